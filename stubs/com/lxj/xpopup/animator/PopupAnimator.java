package com.lxj.xpopup.animator;

/**
 * Stand-in for XPopup's popup animator (the library is not served here). The stand-in's popups
 * show and hide at once, so an animator only names a popup's animation.
 */
public abstract class PopupAnimator {
}
