package com.pelmevia.speedifyvpn.module.main.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;


import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.pelmevia.speedifyvpn.R;

/**
 * Centered popup whose only handler is the OK button, wired in onCreate().
 */
public class NoServicePopup extends CenterPopupView {
    public Context context;

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_no_service;
    }

    public NoServicePopup(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public int getPopupHeight(){
        return 0;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The method reference is bound to this instance, so a click calls dismiss() on the same
        // popup that wired it.
        findViewById(R.id.tv_ok).setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View view) {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
