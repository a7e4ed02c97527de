package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.model.AreaData;

import f.g.b.d_2;

public final class AreaAdapter extends c.c.a.a.a.a_2<AreaData, BaseViewHolder> {

    public AreaAdapter() {
        super(R.layout.item_area, null, 2, null);
    }

    /**
     * Overrides only to check the view argument before passing the click on unchanged.
     */
    @Override
    public void H(View view, int i2) {
        d_2.e(view, "v");
        super.H(view, i2);

    }

    @Override
    public void e(final BaseViewHolder holder, AreaData item) {
        d_2.e(holder, "holder");
        d_2.e(item, "item");

        // The icon and name are reloaded on every bind.
        c.b.a.b_2.t(l())
                .q(item.getIcon())
                .q0((ImageView) holder.getView(R.id.img));

        holder.setText(R.id.name, item.getName());


        // Both branches set the status image on every bind, so a holder never shows the previous
        // row's status.
        if (item.getStatus()) {

            d_2.d(c.b.a.b_2.t(l())
                            .q(R.drawable.speed_node_btn1)
                            .q0((ImageView) holder.getView(R.id.status)),
                    "Glide.with(context).load\u2026<ImageView>(R.id.status))");
        } else {

            if (!item.getStatus()) {

                c.b.a.b_2.t(l())
                        .q(R.drawable.speed_node_btn0)
                        .q0((ImageView) holder.getView(R.id.status));

            }


        }
    }

}
