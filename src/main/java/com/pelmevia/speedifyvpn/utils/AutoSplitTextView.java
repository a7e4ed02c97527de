/*
 * TextView that rewrites its own text with explicit line breaks placed by measured character
 * widths, so lines break between any two characters, not at word boundaries. onMeasure calls
 * insertLineBreaks only when both measure modes are EXACTLY, the view already has a nonzero width
 * and height, and autoSplit is on. The returned string then replaces the text through setText.
 * setAutoSplitEnabled turns this step off.
 */
package com.pelmevia.speedifyvpn.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {
    public boolean autoSplit = true;

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context) {
        super(context);
    }

    /**
     * @param view      TextView
     * @return String   将原始的字符串加上换行符
     */
    public final String insertLineBreaks(TextView view) {
        String originalText = view.getText().toString();
        Paint textPaint = view.getPaint();
        // If the padding exceeds the width this is negative, and each nonempty line then ends up
        // with one character per line.
        float maxWith = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        // Carriage returns are dropped and the text is split on existing line breaks, so each
        // paragraph is wrapped on its own.
        String[] strings = originalText.replaceAll("\r", "").split("\n");

        StringBuilder buffer = new StringBuilder();
        for (String str : strings) {
            if (textPaint.measureText(str) <= maxWith) {
                buffer.append(str);
            } else {
                float currentWidth = 0;
                for (int index = 0; index != str.length(); index++) {
                    char curChar = str.charAt(index);
                    float charWidth = textPaint.measureText(curChar + "");
                    currentWidth += charWidth;
                    // A char wider than the whole line is kept, alone on its line, and not retried.
                    if (currentWidth <= maxWith || currentWidth == charWidth) {
                        buffer.append(curChar);
                    } else {
                        buffer.append("\n");
                        // Steps back so the character that overflowed is measured again as the
                        // first on the new line. Example: width 100 and characters 30 wide each;
                        // after three characters the fourth makes 120, so a break is inserted and
                        // that character starts the next line at 30.
                        index--;
                        currentWidth = 0;
                    }
                }
            }
            buffer.append("\n");
        }
        // Each paragraph got a trailing break above, and the last one is removed unless the source
        // text ended with a break.
        if(!originalText.endsWith("\n")) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            //开始分词，输出的语句中已经包含换行符了
            if (getWidth() > 0 && getHeight() > 0 && autoSplit) {
                String text = insertLineBreaks(this);
                // Runs inside measurement and uses getWidth() from the previous layout pass, which
                // is why the nonzero size check above is needed.
                if (!TextUtils.isEmpty(text)) setText(text);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 控制是否根据控件宽度自动断行，默认开启
     */
    public void setAutoSplitEnabled(boolean autoSplit) {
        this.autoSplit = autoSplit;
    }
}
