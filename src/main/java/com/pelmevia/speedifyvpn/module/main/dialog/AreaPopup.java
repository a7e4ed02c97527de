/*
 * Bottom sheet for choosing a server area from a fixed list of six. onCreate marks the row whose
 * name equals the area stored under "area" in SharedPrefs, with America as the default, and shows
 * a banner in main_adbg. A row click moves the mark, saves that row's AreaData, closes the sheet
 * and requests a random "areaslt" ad. The back icon closes the sheet and requests the "area"
 * interstitial.
 */
package com.pelmevia.speedifyvpn.module.main.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.max.AdManager;

import app.ui.adapter.AreaAdapter;

import app.util.SharedPrefs;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.model.AreaData;

import java.util.ArrayList;
import java.util.List;

public class AreaPopup extends BottomPopupView {

    public Activity activity;
    public AreaAdapter areaAdapter;

    public AreaPopup(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_area;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> onBackClick(v));

        RecyclerView rcyArea = findViewById(R.id.rcy_area);
        rcyArea.setLayoutManager(new LinearLayoutManager(activity));

        areaAdapter = new AreaAdapter();
        List<AreaData> dataList = new ArrayList<>();

        // 基础数据
        dataList.add(new AreaData(R.drawable.america, "America", false));
        dataList.add(new AreaData(R.drawable.england, "England", false));
        dataList.add(new AreaData(R.drawable.france, "France", false));
        dataList.add(new AreaData(R.drawable.germany, "Germany", false));
        dataList.add(new AreaData(R.drawable.japen, "Japen", false));
        dataList.add(new AreaData(R.drawable.korea, "Korea", false));

        // The stored value is cast to AreaData, so whatever is saved under "area" must be one.
        // ConnectInfoPopup reads the same key with the same default.
        AreaData appArea = (AreaData) SharedPrefs.get("area", new AreaData(R.drawable.america, "America", true));

        // 设置选中状态
        for (AreaData data : dataList) {
            // Matching is by name only: a stored "France" marks just France, and a stored name
            // outside the six marks no row.
            data.setStatus(data.getName().equals(appArea.getName()));
        }

        areaAdapter.setList(dataList);
        rcyArea.setAdapter(areaAdapter);

        // 点击事件
        areaAdapter.setOnItemClickListener((adapter, view, position) -> onAreaSelected(dataList, adapter, view, position) );
        FrameLayout flMain = findViewById(R.id.main_adbg);
        AdManager.showBannerAd("area", activity, flMain);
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
     * The popup is closed with dismiss() before the interstitial is requested.
     */
    private void onBackClick(View v) {
        dismiss();
        AdManager.showInterstitialAd(activity, "area");
    }

    private void onAreaSelected(List<AreaData> dataList, BaseQuickAdapter adapter, View view, int position) {
        // 更新列表状态
        for (AreaData data : dataList) {
            data.setStatus(false);
        }
        dataList.get(position).setStatus(true);
        adapter.notifyDataSetChanged();

        // 保存数据
        SharedPrefs.put("area", dataList.get(position));

        // 关闭弹窗
        dismiss();

        // 显示广告
        AdManager.showAdRandomly(activity, "areaslt");
    }

}
