/*
 * A View.OnClickListener bound to one position that forwards each click, with that position and
 * the clicked view, to an ItemClickHandler.
 */
package widget.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    public final ItemClickHandler listener;
    public final int position;

    public PositionClickListener(ItemClickHandler listener, int position) {
        this.listener = listener;
        // The position is fixed at construction and does not follow later changes to the list.
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(position, v);
    }

    public interface ItemClickHandler {
        void onItemClick(int position, View view);
    }
}
