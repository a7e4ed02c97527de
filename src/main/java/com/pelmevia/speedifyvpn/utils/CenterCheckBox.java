/*
 * CheckBox that, when gravity is exactly CENTER, moves its left compound drawable so the drawable
 * and the text share the leftover width evenly. The bounds are set after super.onDraw has painted,
 * so the new position shows on the next draw.
 */
package com.pelmevia.speedifyvpn.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CenterCheckBox extends AppCompatCheckBox {

    public static final String TAG = CenterCheckBox.class.getSimpleName();

    public CenterCheckBox(Context context) {
        super(context);
    }

    public CenterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Index 0 is the left drawable, which must be set because it is used without a null check.
        Drawable drawable = getCompoundDrawables()[0];

        int drawableWidth = drawable.getIntrinsicWidth();

        int drawableHeight = drawable.getIntrinsicHeight();

        int bodyWidth = 0;

        int gravity = getGravity();
        if(gravity == Gravity.CENTER) {

            float textWidth = getPaint().measureText(getText().toString());

            // Example: width 200, drawable 40 and text 100 leave 60, which is halved to a left
            // offset of 30.
            bodyWidth = (int) (getWidth()-drawableWidth - textWidth);

            bodyWidth = bodyWidth/2;

        }

        drawable.setBounds(bodyWidth, 0, bodyWidth + drawableWidth, drawableHeight);

    }

}
