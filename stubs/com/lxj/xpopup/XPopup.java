package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Stand-in for XPopup's entry point (the library is not served here), under the names the code
 * calls. Builder.setPopupCallback(callback) sets the callback of the popup it builds;
 * asCustom(popup) takes a custom popup; asConfirm(..) builds a confirm popup and asLoading(text) a
 * loading popup.
 */
public final class XPopup {
    public static final class Builder {
        private final Context context;
        private XPopupCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Only the callback carries over to the popup here, while XPopup's builder hands the popup
         * all of its options.
         */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.callback = callback;
            return popup;
        }

        /**
         * Returns the popup as BasePopupView, while XPopup returns a ConfirmPopupView.
         */
        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancel, CharSequence confirm,
                                       OnConfirmListener onConfirm, OnCancelListener onCancel, boolean hideCancel) {
            return asCustom(new ConfirmPopupView(context, title, content, cancel, confirm, onConfirm, onCancel, hideCancel));
        }

        public BasePopupView asLoading(CharSequence text) {
            return asCustom(new LoadingPopupView(context, text));
        }
    }
}
