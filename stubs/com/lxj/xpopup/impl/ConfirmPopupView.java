package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Stand-in for XPopup's confirm popup (the library is not served here): a title, a content text,
 * and cancel and confirm buttons that dismiss it and then call their listener.
 */
public class ConfirmPopupView extends CenterPopupView {
    public final TextView titleView, contentView, cancelView, confirmView;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancel,
                            CharSequence confirm, OnConfirmListener onConfirm, OnCancelListener onCancel, boolean hideCancel) {
        super(context);
        titleView = text(title);
        contentView = text(content);
        cancelView = text(cancel);
        confirmView = text(confirm);
        // Only a null title is hidden here, while XPopup also hides an empty one.
        titleView.setVisibility(title == null ? GONE : VISIBLE);
        cancelView.setVisibility(hideCancel ? GONE : VISIBLE);
        cancelView.setOnClickListener(v -> {
            // Dismisses before the listener runs, while XPopup's confirm popup calls the listener
            // first and then dismisses.
            dismiss();
            if (onCancel != null) {
                onCancel.onCancel();
            }
        });
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (onConfirm != null) {
                onConfirm.onConfirm();
            }
        });
    }

    private TextView text(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(32, 24, 32, 24);
        return view;
    }

    @Override
    protected View createContent() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(cancelView);
        buttons.addView(confirmView);
        content.addView(titleView);
        content.addView(contentView);
        content.addView(buttons);
        return content;
    }
}
