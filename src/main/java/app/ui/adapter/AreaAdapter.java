/*
 * Binds AreaData items into R.layout.item_area rows. Glide loads the item's icon into the img
 * view, its name goes into the name text, and the status image shows one of two drawables chosen
 * by getStatus().
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.model.AreaData;

import kotlin.jvm.internal.Intrinsics;

public final class AreaAdapter extends BaseQuickAdapter<AreaData, BaseViewHolder> {

    /**
     * Passes the row layout to the base adapter, which inflates it for each holder.
     */
    public AreaAdapter() {
        super(R.layout.item_area);
    }

    @Override
    public void setOnItemClick(View view, int position) {
        // The Kotlin-style check throws if view is null, before the base click handling runs.
        Intrinsics.checkNotNullParameter(view, "v");
        super.setOnItemClick(view, position);

    }

    @Override
    public void convert(final BaseViewHolder holder, AreaData item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");

        Glide.with(getContext())
                .load(item.getIcon())
                .into((ImageView) holder.getView(R.id.img));

        holder.setText(R.id.name, item.getName());


        // True loads speed_node_btn1 and false loads speed_node_btn0. Both go into the same status
        // view, so each bind replaces whatever image a reused row showed.
        if (item.getStatus()) {

            // This throws only if into() returns null; the string is just the failure message.
            Intrinsics.checkNotNullExpressionValue(Glide.with(getContext())
                            .load(R.drawable.speed_node_btn1)
                            .into((ImageView) holder.getView(R.id.status)),
                    "Glide.with(context).load\u2026<ImageView>(R.id.status))");
        } else {

            if (!item.getStatus()) {

                Glide.with(getContext())
                        .load(R.drawable.speed_node_btn0)
                        .into((ImageView) holder.getView(R.id.status));

            }


        }
    }

}
