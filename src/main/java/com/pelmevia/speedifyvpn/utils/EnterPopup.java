/*
 * Bottom sheet built from popup_enter with the same colored title as the EnterPopup in the dialog
 * package. Here the link opens a WebPopup instead of the store, and the cancel icon only
 * dismisses. Accept stores "isOk" as true through SharedPrefs before dismissing.
 */
package com.pelmevia.speedifyvpn.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.SharedPrefs;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.dialog.WebPopup;

public class EnterPopup extends BottomPopupView {

    /**
     * Passed to XPopup.Builder and WebPopup when the link is tapped; unlike in the other
     * EnterPopup, it is never cast to Activity.
     */
    public Context context;

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_enter;
    }

    public EnterPopup(@NonNull Context context) {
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
        TextView tvTitle = findViewById(R.id.tv_title);
        // API 24 and up use the fromHtml overload that takes a flag, and older devices fall back
        // to the single-argument overload for the same markup.
        tvTitle.setText(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N? Html.fromHtml("<font color='#666666'>Hotspot</font><font color='#0061FE'> Proxy </font><font color='#666666'> VPN </font>",Html.FROM_HTML_MODE_LEGACY):
                Html.fromHtml("<font color='#666666'>Hotspot</font><font color='#0061FE'> Proxy </font><font color='#666666'> VPN </font>"));
        findViewById(R.id.tv_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds and shows a new WebPopup, and this popup is not dismissed.
                new XPopup.Builder(context).asCustom(new WebPopup(context)).show();
            }
        });
        findViewById(R.id.tv_accept).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisted through SharedPrefs; nothing in this class reads the flag back.
                SharedPrefs.put("isOk", Boolean.TRUE);
                EnterPopup.this.dismiss();
            }
        });
        findViewById(R.id.iv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls dismiss() just as accept does, but leaves "isOk" unset.
                EnterPopup.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
