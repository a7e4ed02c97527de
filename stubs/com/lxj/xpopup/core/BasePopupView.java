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
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Stand-in for XPopup's base popup (the library is not served here), under the names the code calls:
 * a popup is a view laid over the activity's content. show() shows it: the first time it inflates
 * getImplLayoutId() and runs onCreate(). dismiss() dismisses it. A back press while it shows goes
 * to the callback's onBackPressed(), which handles it when it returns true; otherwise the popup is
 * dismissed. The callback's methods come in this order: onCreated() once, after onCreate();
 * beforeShow() before each show; onShow() once shown; beforeDismiss() before a dismiss; onDismiss()
 * once dismissed.
 */
public abstract class BasePopupView extends FrameLayout {
    public XPopupCallback callback;
    public boolean created;
    public boolean showing;
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (callback == null || !callback.onBackPressed(BasePopupView.this)) {
                dismiss();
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

    public void onCreate() {
    }

    /**
     * Shows at once with no animation, while XPopup animates the popup in and calls onShow after
     * the animation.
     */
    public BasePopupView show() {
        if (!created) {
            View content = createContent();
            LayoutParams params = new LayoutParams(content.getLayoutParams());
            params.gravity = getContentGravity();
            addView(content, params);
            created = true;
            onCreate();
            if (callback != null) {
                callback.onCreated(this);
            }
        }
        if (showing) {
            return this;
        }
        if (callback != null) {
            callback.beforeShow(this);
        }
        Activity activity = activity();
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        if (callback != null) {
            callback.onShow(this);
        }
        return this;
    }

    /**
     * Removes the popup at once, while XPopup first plays the dismiss animation and calls
     * onDismiss after it.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        if (callback != null) {
            callback.beforeDismiss(this);
        }
        showing = false;
        backCallback.remove();
        ((ViewGroup) getParent()).removeView(this);
        if (callback != null) {
            callback.onDismiss(this);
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
