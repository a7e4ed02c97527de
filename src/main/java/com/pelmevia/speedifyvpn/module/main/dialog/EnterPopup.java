/*
 * Bottom sheet built from popup_enter that sets a grey, blue and grey title and wires three
 * controls. The link opens this app's store listing, accept stores "isOk" as true and dismisses,
 * and the cancel icon finishes the host activity and ends the process. The context given to the
 * constructor is kept in a public field. The click handlers use it for the package name, to start
 * the store activity and as the activity to finish.
 */
package com.pelmevia.speedifyvpn.module.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.SharedPrefs;


import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.pelmevia.speedifyvpn.R;
import com.safedk.android.utils.Logger;

public class EnterPopup extends BottomPopupView {

    /**
     * The cancel handler casts this to Activity, so the popup must be built with an Activity
     * context or cancel throws ClassCastException.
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
        // From API 24 (N) the overload that takes a flag is used, and older devices get the
        // single-argument one; both parse the same markup into three colored spans.
        tvTitle.setText(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N? Html.fromHtml("<font color='#666666'>Hotspot</font><font color='#0061FE'> Proxy </font><font color='#666666'> VPN </font>",Html.FROM_HTML_MODE_LEGACY):
                Html.fromHtml("<font color='#666666'>Hotspot</font><font color='#0061FE'> Proxy </font><font color='#666666'> VPN </font>"));
        findViewById(R.id.tv_web).setOnClickListener(new View.OnClickListener() {
            // Logs the call through SafeDK and starts the activity, skipping a null intent
            private void startActivityWithLog(Context target, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                target.startActivity(intent);
            }

            @Override
            public void onClick(View v) {
                try {
                    // A market: URI with this app's package name. If no activity can handle the
                    // intent, startActivity throws and the catch below only prints the trace,
                    // leaving the popup open.
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (!TextUtils.isEmpty("com.android.vending")) {
                        intent.setPackage("com.android.vending");
                    }
                    // Lets the start work even when context is not an Activity, since starting an
                    // activity from any other context needs this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityWithLog(context, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.tv_accept).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before dismissing; nothing in this class reads the flag back.
                SharedPrefs.put("isOk", Boolean.TRUE);
                EnterPopup.this.dismiss();
            }
        });
        findViewById(R.id.iv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
                // Runs after finish() and ends the whole process, so every activity and any
                // pending work stop, not only the host of this popup.
                System.exit(0);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
