/*
 * Row holder that keeps a history item binding and its adapter; the binding's root, cast to
 * RelativeLayout, becomes the item view that RecyclerView recycles.
 */
package app.history;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import bindings.HistoryItemBinding;

import de.gallalor.base.views.history.HistoryAdapter;

public final class AdapterViewHolder extends RecyclerView.ViewHolder  {

    public final HistoryAdapter adapter;

    public final HistoryItemBinding binding;

    public AdapterViewHolder( HistoryAdapter adapter, HistoryItemBinding binding) {
        super((RelativeLayout) binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
