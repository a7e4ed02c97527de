package app.ui.adapter;

import android.annotation.SuppressLint;
import android.widget.CheckBox;
import android.widget.ImageView;

import c.b.a.o.e_2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.model.PackageData;

import f.g.b.d_2;

public final class PackageAdapter extends c.c.a.a.a.a_2<PackageData, BaseViewHolder> {

    public ItemClickListener itemClick;

    public interface ItemClickListener {
        void onItemClick();
    }

    public PackageAdapter() {
        super(R.layout.item_app, null, 2, null);
    }

    @SuppressLint("CheckResult")
    @Override
    public void e(final BaseViewHolder holder, PackageData item) {
        d_2.e(holder, "holder");
        d_2.e(item, "item");
        // Holders are kept out of recycling, so each row's checkbox listener stays tied to the
        // item it was bound with.
        holder.setIsRecyclable(false);

        c.b.a.o.a_2<e_2> options = new e_2();
        options.Z(false);
        options.f();
        com.pelmevia.speedifyvpn.R(item.getInfo().applicationInfo.loadIcon(l().getPackageManager()));
        c.b.a.b_2.t(l())
                .p(item.getInfo().applicationInfo.loadIcon(l().getPackageManager()))
                .a(options)
                .q0((ImageView) holder.getView(R.id.iv_img));

        holder.setText(com.facebook.R.id.title, item.getInfo().applicationInfo.loadLabel(l().getPackageManager()).toString());

        CheckBox view = holder.getView(R.id.cb_status);
        Boolean isCheck = item.isCheck;
        d_2.d(isCheck, "item.isCheck");
        // The saved state is applied before this bind's listener is attached, so restoring it is
        // not reported as a user toggle.
        view.setChecked(isCheck.booleanValue());
        // Each toggle writes straight into the item and then notifies the optional adapter-level
        // listener, which receives neither position nor new value.
        view.setOnCheckedChangeListener((compoundButton, b) -> {
            item.isCheck = b;
            ItemClickListener listener = getItemClick();
            if (listener != null) {
                listener.onItemClick();
            }
        });

    }

    public final ItemClickListener getItemClick() {
        return this.itemClick;
    }

    public final void setItemClick(ItemClickListener itemClickListener) {
        d_2.e(itemClickListener, "itemClick");
        this.itemClick = itemClickListener;
    }

}
