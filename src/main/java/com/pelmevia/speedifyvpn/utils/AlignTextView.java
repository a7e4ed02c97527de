package com.pelmevia.speedifyvpn.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Draws text of two or more layout lines as two lines: the first filled to the width, the second
 * ellipsized.
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Finds the first prefix reaching width, or ending at a line break. Example: width 100, a
     * 10-char prefix at 104 whose last char is 8 wide overshoots by 4 < 8, so 9 chars are returned.
     */
    public CharSequence getFittingPrefix(int width, CharSequence text, TextPaint paint) {
        int len = text.length();
        CharSequence sub = null;
        for (int i = 0; i < len; ++i) {
            sub = text.subSequence(0, i);
            float subLen = StaticLayout.getDesiredWidth(sub, paint);
            if (subLen >= width) {
                float shorterd = subLen - width;
                float longered = StaticLayout.getDesiredWidth(text.subSequence(i-1, i), paint);
                if (shorterd < longered) {
                    sub = text.subSequence(0, i-1);
                }
                break;
            }
            if (text.charAt(i) == '\n') {
                break;
            }
        }
        return sub;
    }

    /**
     * 根据TextView的宽度和TextView的text内容截断长字符串
     */
    public CharSequence ellipsizeText(int width, CharSequence text, TextPaint paint) {
        int len = text.length();
        float elecpLen = StaticLayout.getDesiredWidth("...", paint);
        for (int i = 0; i < len; ++i) {
            // Example: width 100 with "..." 12 wide stops at the first prefix wider than 88 and
            // keeps one char less before the dots.
            if (StaticLayout.getDesiredWidth(text.subSequence(0, i), paint) + elecpLen > width) {
                return text.subSequence(0, i-1) + "...";
            }
            // The second line ends at a line break, and the dots stand for what follows it.
            if (text.charAt(i) == '\n') {
                return text.subSequence(0, i) + "...";
            }
        }
        return text;
    }

    public void drawWrappedLines(int width, CharSequence text, int lineHeight, Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        float textLen = StaticLayout.getDesiredWidth(text, paint);
        CharSequence textDraw = null;
        int drawLines = 0;
        int len = text.length();
        float even = paint.getTextSize();
        // Text narrower than the view and without a line break is drawn once at baseline
        // y = text size and skips the split.
        if (textLen < width && TextUtils.indexOf(text, '\n') < 0) {
            canvas.drawText(text, 0, len, 0, even, paint);
            return;
        }
        textDraw = getFittingPrefix(width, text, paint);
        drawLines = textDraw.length();
        canvas.drawText(textDraw, 0, drawLines, 0, even, paint);

        // The second line gets only the characters after the first line's prefix and its line
        // break. It is ellipsized, never wrapped further.
        if (drawLines >= len) {
            return;
        }
        CharSequence etSecond = text.subSequence(text.charAt(drawLines) == '\n' ? drawLines + 1 : drawLines, len);
        textDraw = ellipsizeText(width, etSecond, paint);
        canvas.drawText(textDraw, 0, textDraw.length(), 0, even + lineHeight, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 获取TextView的显示信息类
        Layout layout = getLayout();
        if ( layout==null ) {
            return;
        }

        int lineCount = layout.getLineCount();
        // Single-line layouts use normal drawing. From two lines up, drawWrappedLines draws at
        // most two lines.
        if (lineCount < 2) {
            super.onDraw(canvas);
        } else {

            Paint.FontMetrics fm = getPaint().getFontMetrics();
            int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
            // 每行的间距
            int linePadding = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
            drawWrappedLines(getMeasuredWidth(), getText(), linePadding, canvas);
        }
    }

}
