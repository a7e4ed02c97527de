/*
 * Robolectric tests for three custom views in utils: AlignTextView's prefix fitting, ellipsizing
 * and line drawing, AutoSplitTextView's inserted line breaks, and CenterCheckBox's drawable
 * position. Each view is built straight on the application context, and expected widths are
 * measured with the view's own paint, so the checks do not depend on font metrics.
 */
package com.pelmevia.speedifyvpn.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void alignTextViewFitsThePrefixAndEllipsizesTheRest() {
        AlignTextView view = new AlignTextView(context);
        TextPaint paint = view.getPaint();
        String text = "abcdefghijkl";
        float five = StaticLayout.getDesiredWidth("abcde", paint);
        // the first prefix that reaches the width overshoots by less than its last character,
        // so that character is dropped
        assertEquals("abcd", view.getFittingPrefix((int) five, text, paint).toString());

        // A width of five characters plus the ellipsis, rounded up, holds exactly "abcde...". Text
        // narrower than the width comes back unchanged.
        float dots = StaticLayout.getDesiredWidth("...", paint);
        assertEquals("abcde...", view.ellipsizeText((int) Math.ceil(five + dots), text, paint).toString());
        assertEquals("abc", view.ellipsizeText(1000, "abc", paint).toString());

        // a line break ends each of the two drawn lines
        List<String> drawn = new ArrayList<>();
        // Each drawText call is recorded as its text, "@", and y minus the text size: "ab" at 0,
        // then "cd..." at 20, and "ef" is never drawn.
        view.drawWrappedLines(1000, "ab\ncd\nef", 20, new Canvas() {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint p) {
                drawn.add(text.subSequence(start, end) + "@" + (int) (y - paint.getTextSize()));
            }
        });
        assertEquals(List.of("ab@0", "cd...@20"), drawn);
    }

    @Test(timeout = 10000)
    public void autoSplitTextViewBreaksLinesAtItsWidth() {
        AutoSplitTextView view = new AutoSplitTextView(context);
        view.setPadding(0, 0, 0, 0);
        // The width holds exactly three 'a's, rounded up so the third one fits.
        int width = (int) Math.ceil(view.getPaint().measureText("aaa"));
        view.layout(0, 0, width, 100);

        view.setText("aaaaaaa");
        // Seven characters break into lines of 3, 3 and 1. The "\r" is dropped, and existing line
        // breaks are kept, including a trailing one.
        assertEquals("aaa\naaa\na", view.insertLineBreaks(view));
        view.setText("aa\r\naa\n");
        assertEquals("aa\naa\n", view.insertLineBreaks(view));
        // padding wider than the view: each character stands alone on its line
        view.setPadding(width, 0, 0, 0);
        view.setText("ab");
        assertEquals("a\nb", view.insertLineBreaks(view));
    }

    @Test
    public void centerCheckBoxCentresItsDrawableOnlyUnderCenterGravity() {
        CenterCheckBox box = new CenterCheckBox(context);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(40);
        drawable.setIntrinsicHeight(40);
        box.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        box.setText("abc");
        box.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 200, 48);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 48, Bitmap.Config.ARGB_8888));

        box.setGravity(Gravity.CENTER);
        box.draw(canvas);
        // The drawable and the text are centred together: (200 - 40 - text width) / 2. For
        // example, text 30 px wide gives a left edge of 65.
        int expected = (int) (200 - 40 - box.getPaint().measureText("abc")) / 2;
        assertEquals(expected, drawable.getBounds().left);

        // Without horizontal centring, the drawable stays at the left edge.
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.draw(canvas);
        assertEquals(0, drawable.getBounds().left);
    }
}
