/*
 * A Scroller whose scrolls always last the stored duration in milliseconds, 800 unless setDuration
 * changes it, whatever duration a caller passes.
 */
package app.scroll;

import android.content.Context;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    public int duration = 800;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public DurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored in favour of the field, so both overloads end in the
        // same fixed-length scroll.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
