package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.lxj.xpopup.animator.PopupAnimator;

import c.f.b.d.h_2;

/**
 * Stand-in for XPopup's base popup (the library is not served here), under the names the code calls:
 * a popup is a view laid over the activity's content. D() shows it: the first time it inflates
 * getImplLayoutId() and runs A(), the subclass's onCreate. q() dismisses it. A back press while it
 * shows goes to the callback's b(), which handles it when it returns true; otherwise the popup is
 * dismissed. The callback's methods come in this order: a() once, after A(); c() before each show;
 * e() once shown; f() before a dismiss; d() once dismissed.
 */
public abstract class BasePopupView extends FrameLayout {
    public h_2 callback;
    public boolean created;
    public boolean showing;
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (callback == null || !callback.b(BasePopupView.this)) {
                q();
            }
        }
    };

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(128, 0, 0, 0));
        setClickable(true);
    }

    public int getImplLayoutId() {
        return 0;
    }

    /** The gravity of the popup's content over the activity. */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    /** The popup's content: its layout, inflated. */
    protected View createContent() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    public void A() {
    }

    public BasePopupView D() {
        if (!created) {
            View content = createContent();
            LayoutParams params = new LayoutParams(content.getLayoutParams());
            params.gravity = getContentGravity();
            addView(content, params);
            created = true;
            A();
            if (callback != null) {
                callback.a(this);
            }
        }
        if (showing) {
            return this;
        }
        if (callback != null) {
            callback.c(this);
        }
        Activity activity = activity();
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        if (callback != null) {
            callback.e(this);
        }
        return this;
    }

    public void q() {
        if (!showing) {
            return;
        }
        if (callback != null) {
            callback.f(this);
        }
        showing = false;
        backCallback.remove();
        ((ViewGroup) getParent()).removeView(this);
        if (callback != null) {
            callback.d(this);
        }
    }

    public int getMaxHeight() {
        return 0;
    }

    public int getMaxWidth() {
        return 0;
    }

    public PopupAnimator getPopupAnimator() {
        return null;
    }

    public int getPopupHeight() {
        return 0;
    }

    public int getPopupWidth() {
        return 0;
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
