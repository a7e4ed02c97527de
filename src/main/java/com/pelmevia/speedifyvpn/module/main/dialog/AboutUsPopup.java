/*
 * Bottom sheet with a description line colored through an HTML string. Its back icon closes the
 * sheet and requests the "about" interstitial using the Context it was built with.
 */
package com.pelmevia.speedifyvpn.module.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.max.AdManager;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.pelmevia.speedifyvpn.R;

public class AboutUsPopup extends BottomPopupView{

    /**
     * Kept as passed to the constructor; onBackClick casts it to Activity.
     */
    public Context context;
    public AboutUsPopup(@NonNull Context context){
        super(context);
        this.context=context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_about_us;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        TextView tvDes =  findViewById(R.id.tv_des);
        // Only font color tags are used. Html.fromHtml turns them into spans, so the three words
        // keep separate colors in one TextView.
        String des="<font color='#666666'>Hotspot</font><font color='#0061FE'> Proxy </font><font color='#666666'> VPN </font>";
        Spanned desSpanned;
        // API 24 and up takes a flags argument, while older versions only have the single-argument
        // form, which this branch keeps for them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            desSpanned = Html.fromHtml(des, Html.FROM_HTML_MODE_LEGACY);
        } else {
            desSpanned = Html.fromHtml(des);
        }
        tvDes.setText(desSpanned);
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
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * dismiss() runs before the ad request. The context is cast to Activity, so this popup must be
     * built with an Activity, or a back click throws ClassCastException.
     */
    private void onBackClick(View v){
        dismiss();
        // 显示插屏广告
        AdManager.showInterstitialAd((Activity) context, "about");
    }
}
