/*
 * Result sheet shown after a connect attempt, built with the MainActivity whose connectTime it
 * reads. While open, it is registered as a VpnStatus byte-count listener, and the counts it
 * receives set the down and up speed texts. On success with a non-empty connectTime, an
 * IntervalTimer also rewrites the elapsed time each second. dismiss() undoes both. Closing
 * requests the "conninfo" interstitial only when showStats was passed as true.
 */
package com.pelmevia.speedifyvpn.module.main.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.max.AdManager;

import app.util.DateUtils;
import app.util.IntervalTimer;
import app.util.SharedPrefs;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.activity.MainActivity;
import com.pelmevia.speedifyvpn.module.main.model.AreaData;

import net.sfdev.oplib.core.VpnStatus;

/**
 * Result sheet after a connect attempt. It shows the success or failure layout and offers a
 * change of area; on success it also shows live speeds and elapsed time.
 */
public class ConnectInfoPopup extends BottomPopupView implements VpnStatus.ByteCountListener {

    public MainActivity mainActivity;
    public TextView tvDown, tvUp;
    /**
     * success picks the layout and gates speed updates; showStats only decides whether closing
     * requests an interstitial.
     */
    public boolean success, showStats;

    public ConnectInfoPopup(@NonNull MainActivity mainActivity, boolean success, boolean showStats) {
        super(mainActivity);
        this.mainActivity = mainActivity;
        this.success = success;
        this.showStats = showStats;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_connect_info;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        findViewById(R.id.iv_back).setOnClickListener(this::onCloseClick);
        findViewById(R.id.tv_btn).setOnClickListener(this::onChangeAreaClick);

        LinearLayout llSuccess = findViewById(R.id.ll_success);
        LinearLayout llFailed = findViewById(R.id.ll_failed);
        if (success) {
            llSuccess.setVisibility(View.VISIBLE);
            llFailed.setVisibility(View.GONE);
        } else {
            llSuccess.setVisibility(View.GONE);
            llFailed.setVisibility(View.VISIBLE);
        }
        tvDown = findViewById(R.id.tv_down);
        tvUp = findViewById(R.id.tv_up);

        // Registered even on failure. updateByteCount then returns early, and dismiss() is where
        // the listener is removed.
        VpnStatus.addByteCountListener(this);

        // 成功界面，状态跟新
        TextView tvDate = findViewById(R.id.tv_date);
        if (success) {
            String connectTime = mainActivity.connectTime;
            if (connectTime != null && !connectTime.equals("")) {
                // The tick value is not used. Each tick recomputes the difference between
                // connectTime and the current clock, so the text stays correct even if a tick is
                // delayed.
                IntervalTimer.start(1000, (l) -> {
                    updateDate(tvDate, l);
                });
            }
        }
        // Same key and default as AreaPopup, so the icon and name match the last area chosen
        // there, or America if none was saved.
        AreaData appArea = (AreaData) SharedPrefs.get("area", new AreaData(R.drawable.america, "America", true));
        ImageView ivIcon = findViewById(R.id.iv_icon);
        TextView tvNode = findViewById(R.id.tv_node);
        Glide.with(this).load(appArea.getIcon()).into(ivIcon);
        tvNode.setText(appArea.getName());
        FrameLayout flMain = findViewById(R.id.main_adbg);
        AdManager.showBannerAd("connect", mainActivity, flMain);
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
    public void updateByteCount(long downSpeed, long upSpeed, long downTotal, long upTotal) {
        // 未连接成功，不进行状态更新
        if (!success) return;
        // Text updates are posted through runOnUiThread so the views are touched on the UI thread,
        // whatever thread delivers the counts.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String down = " 1 Kbps";
                // Units are decimal with integer division: 999 shows " 1 Kbps", 45600 shows " 45
                // Kbps", exactly 1000000 shows " 1000 Kbps", and 2500000 shows " 2 Mbps".
                if (downSpeed < 1000L) {
                    down = " 1 Kbps";
                } else if (downSpeed >= 1000L && downSpeed <= 1000000L) {
                    down = " " + downSpeed / 1000L + " Kbps";
                } else {
                    down = " " + downSpeed / 1000000L + " Mbps";
                }
                tvDown.setText(down);

                String up = " 1 Kbps";
                // Same scale as the download text; values under 1000 keep the preset " 1 Kbps".
                if (upSpeed >= 1000L) {
                    if (upSpeed >= 1000L && upSpeed <= 1000000L) {
                        up = " " + upSpeed / 1000L + " Kbps";
                    } else {
                        up = " " + upSpeed / 1000000L + " Mbps";
                    }
                }
                tvUp.setText(up);
            }
        });
    }
    /**
     * Besides the base dismiss(), this unregisters the byte-count listener and cancels
     * IntervalTimer, so nothing updates the views after closing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        VpnStatus.removeByteCountListener(this);
        IntervalTimer.cancel();
    }
    private void onCloseClick(View v) {
        dismiss();
        // The interstitial follows dismiss(), so the listener and timer are already released when
        // it is requested.
        if (this.showStats) {
            AdManager.showInterstitialAd(mainActivity, "conninfo");
        }
    }

    /**
     * dismiss() runs first, so the listener and timer are released before the area popup opens.
     */
    private void onChangeAreaClick(View v) {
        dismiss();
        mainActivity.showAreaPopup();
    }
    private void updateDate(TextView tvDate, long time) {
        String now = DateUtils.getCurrentDateTime();
        String formattedDifference = DateUtils.formatTimeDifference(mainActivity.connectTime, now, "yyyy-MM-dd HH:mm:ss");
        tvDate.setText(formattedDifference);
    }
}
