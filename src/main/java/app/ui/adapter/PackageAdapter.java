/*
 * Lists installed apps from PackageData items in R.layout.item_app rows, each with an icon, a
 * label and a checkbox. Toggling the checkbox writes isCheck back into the item and then notifies
 * the optional ItemClickListener, so the item list itself holds the selection state.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.model.PackageData;

import kotlin.jvm.internal.Intrinsics;

public final class PackageAdapter extends BaseQuickAdapter<PackageData, BaseViewHolder> {

    public ItemClickListener itemClick;

    public interface ItemClickListener {
        void onItemClick();
    }

    public PackageAdapter() {
        super(R.layout.item_app);
    }

    @SuppressLint("CheckResult")
    @Override
    public void convert(final BaseViewHolder holder, PackageData item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // The RecyclerView will not recycle this holder, so each row keeps its own view and its
        // checkbox listener stays tied to the item bound here.
        holder.setIsRecyclable(false);

        // The memory cache stays enabled and the icon is center-cropped into iv_img.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.centerCrop();
        Glide.with(getContext())
                .load(item.getInfo().applicationInfo.loadIcon(getContext().getPackageManager()))
                .apply(options)
                .into((ImageView) holder.getView(R.id.iv_img));

        holder.setText(R.id.title, item.getInfo().applicationInfo.loadLabel(getContext().getPackageManager()).toString());

        CheckBox view = holder.getView(R.id.cb_status);
        // isCheck is a boxed Boolean; a null value throws here, before it is unboxed.
        Boolean isCheck = item.isCheck;
        Intrinsics.checkNotNullExpressionValue(isCheck, "item.isCheck");
        // setChecked runs before this bind's listener is attached, so restoring the stored state
        // does not trigger the listener added below.
        view.setChecked(isCheck.booleanValue());
        view.setOnCheckedChangeListener((button, isChecked) -> {
            // The toggle updates the model directly. The listener gets no arguments, so it must
            // read isCheck from the items itself.
            item.isCheck = isChecked;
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
        // A null listener is rejected with an exception. Until this is called, getItemClick
        // returns null and the checkbox handler skips the notification.
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClick");
        this.itemClick = itemClickListener;
    }

}
