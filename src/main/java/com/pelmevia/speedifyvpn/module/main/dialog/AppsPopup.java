/*
 * Bottom sheet listing packages as checkable rows with a select-all box. The popup owns the
 * packages list: onCreate fills it through PackageUtils.loadPackages and hands it to
 * PackageAdapter. The select-all box rewrites every entry's isCheck and resets the adapter list,
 * and each adapter item click recomputes the box state through syncSelectAll.
 */
package com.pelmevia.speedifyvpn.module.main.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.ui.adapter.PackageAdapter;

import app.util.PackageUtils;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.model.PackageData;

import java.util.ArrayList;

public class AppsPopup extends BottomPopupView {

    public Context context;
    public ArrayList<PackageData> packages = new ArrayList<>();
    public PackageAdapter adapter;

    public AppsPopup(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public int getImplLayoutId() {
        return R.layout.popup_apps;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        RecyclerView rcvPackages = findViewById(R.id.rcy_apps);
        rcvPackages.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) rcvPackages.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new PackageAdapter();
        PackageUtils.loadPackages(context,packages);
        adapter.setList(packages);
        rcvPackages.setAdapter(adapter);
        CheckBox cbStatus = findViewById(R.id.cb_status);
        cbStatus.setOnClickListener(v -> {
            onSelectAllClick(cbStatus,v);
        });
        adapter.setItemClick(() -> {
            syncSelectAll(cbStatus);
        });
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

    private void onBackClick(View v) {
        dismiss();
    }
    /**
     * The box's state after the click decides the value. For example, checking it with five rows
     * sets all five to true, and setList then redraws them.
     */
    private void onSelectAllClick(CheckBox cbAll, View view) {
        boolean isChecked = cbAll.isChecked();
        if (isChecked) {
            for (PackageData p : packages) {
                p.isCheck = true;
            }
        } else {
            for (PackageData p : packages) {
                p.isCheck = false;
            }
        }
        adapter.setList(packages);
    }
    /**
     * Starts checked and unchecks at the first row whose isCheck is false, so an empty list leaves
     * the box checked. Example: rows true, false, true end unchecked.
     */
    private void syncSelectAll(CheckBox cbAll) {
        boolean isSelectAll = true;
        cbAll.setChecked(isSelectAll);
        for (PackageData p : packages) {
            if (!p.isCheck) {
                isSelectAll = false;
                cbAll.setChecked(isSelectAll);
            }
        }
    }
}
