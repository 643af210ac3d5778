/*
 * RecyclerView row holder for a competence center item. The binding's root RelativeLayout becomes
 * the item view, and the holder keeps the binding and its owning DemandAdapter so binding code can
 * reach both.
 */
package app.portal.listeners;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import binding.CompetenceCenterItemBinding;

public final class ShareViewHolder extends RecyclerView.ViewHolder {
    public final DemandAdapter adapter;
    public final CompetenceCenterItemBinding binding;
    public static final int viewType = 0;

    public ShareViewHolder(DemandAdapter demandAdapter, CompetenceCenterItemBinding bindingAdapter) {
        super((RelativeLayout) bindingAdapter.root);
        this.adapter = demandAdapter;
        this.binding = bindingAdapter;
    }
}
