package app.portal.listeners;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.m0_2;

import app.rows.RowBinding;

/**
 * Holds one row binding; the row's root RelativeLayout is the item view given to the base holder.
 */
public final class ShareViewHolder extends m0_2 {
    public final DemandAdapter adapter;
    public final RowBinding binding;
    public static final int viewType = 0;

    public ShareViewHolder(DemandAdapter demandAdapter, RowBinding bindingAdapter) {
        super((RelativeLayout) bindingAdapter.root);
        this.adapter = demandAdapter;
        this.binding = bindingAdapter;
    }
}
