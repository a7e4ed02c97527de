/*
 * Bottom sheet that asks for a star rating and, on submit, sends ratings of 4 or 5 to this app's
 * store listing before closing. The RatingBar listener keeps the latest value in the rating field,
 * and onSubmitClick reads it; the back icon closes without reading it. The store activity is
 * started through the static startActivityWithLog helper, which logs and then calls startActivity
 * on the stored context.
 */
package com.pelmevia.speedifyvpn.module.main.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;


import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.pelmevia.speedifyvpn.R;
import com.safedk.android.utils.Logger;

public class RateUsPopup extends BottomPopupView {

    public Context context;

    public RateUsPopup(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Stays 0 until the user moves the bar, so submitting without touching it only dismisses.
     */
    public int rating=0;

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_rate_us;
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
        findViewById(R.id.tv_submit).setOnClickListener(this::onSubmitClick);
        RatingBar ratingBar = findViewById(R.id.rb_rate);
        // Set before the listener is attached, so this reset does not reach onRatingChanged and
        // the rating field keeps its current value.
        ratingBar.setRating(0);
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> onRatingChanged(ratingBar1, rating, fromUser));
    }

    private void onRatingChanged(RatingBar ratingBar1, float rating, boolean fromUser) {
        // The cast truncates toward zero, so 4.5 stars becomes 4 and opens the store, while 3.9
        // becomes 3 and does not. fromUser is ignored, so changes made from code after the
        // listener is set count too.
        this.rating=(int)rating;
    }

    private void onSubmitClick(View view) {
        try {
            // Only 4 and 5 open the store listing. Lower ratings go straight to dismiss().
            if (rating>3) {
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty("com.android.vending")) {
                    intent.setPackage("com.android.vending");
                }
                // Lets the start work from a context that is not an Activity. If no activity
                // handles the market URI, the exception is caught below and the popup still
                // dismisses.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityWithLog(context, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs for every rating, after the store intent when one was sent, even when sending it
        // threw.
        RateUsPopup.this.dismiss();
    }

    private void onBackClick(View view) {
        RateUsPopup.this.dismiss();
    }

    // Logs the call through SafeDK and starts the activity, skipping a null intent
    public static void startActivityWithLog(Context target, Intent intent) {
        // Logging happens before the null check, so a skipped null intent is still logged.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        target.startActivity(intent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
