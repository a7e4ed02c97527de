package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup's popup callback. BasePopupView calls its methods in this order: onCreated,
 * beforeShow before each show, onShow once shown, beforeDismiss before a dismiss, onDismiss once
 * dismissed; onBackPressed on a back press, handled when it returns true.
 */
public interface XPopupCallback {
    void onCreated(BasePopupView popupView);

    boolean onBackPressed(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);
}
