package c.f.b;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

import c.f.b.d.c_2;
import c.f.b.d.h_2;

/**
 * Stand-in for XPopup's entry point (the library is not served here), under the names the code
 * calls. a_3 is its builder: g(callback) sets the callback of the popup it builds; c(popup) takes a
 * custom popup; a(..) builds a confirm popup and d(text) a loading popup.
 */
public final class a_2 {
    public static final class a_3 {
        private final Context context;
        private h_2 callback;

        public a_3(Context context) {
            this.context = context;
        }

        public a_3 g(h_2 callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView c(BasePopupView popup) {
            popup.callback = callback;
            return popup;
        }

        public BasePopupView a(CharSequence title, CharSequence content, CharSequence cancel, CharSequence confirm,
                               c_2 onConfirm, c.f.b.d.a_2 onCancel, boolean hideCancel) {
            return c(new ConfirmPopupView(context, title, content, cancel, confirm, onConfirm, onCancel, hideCancel));
        }

        public BasePopupView d(CharSequence text) {
            return c(new LoadingPopupView(context, text));
        }
    }
}
