package com.pelmevia.speedifyvpn.module.main.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;


import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.pelmevia.speedifyvpn.R;

/**
 * Bottom popup holding a WebView with a fixed page and a back icon that calls dismiss().
 */
public class WebPopup extends BottomPopupView {
    public Context context;

    public WebPopup(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_web;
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
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        WebView web = findViewById(R.id.web);
        // The page is requested again on every call to onCreate(). Showing it needs network access.
        web.loadUrl("https://github.com/");
    }

    private void onBackClick(View view) {
        WebPopup.this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
