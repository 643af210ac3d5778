/*
 * Row holder for the test-type selection list that keeps the row's ButtonGroupBinding and the
 * adapter that made it, so binding can reach that adapter's activity and items.
 */
package app.portal.listeners;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import layouts.ButtonGroupBinding;

public final class SelectionViewHolder
        extends RecyclerView.ViewHolder {
    public static final int $stable;
    public final DemandAdapter adapter;
    public final ButtonGroupBinding binding;

    static {
        $stable = 0;
    }

    public SelectionViewHolder(DemandAdapter adapter, ButtonGroupBinding binding) {
        // The row's item view is the binding root, cast to RelativeLayout.
        super((RelativeLayout) binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
