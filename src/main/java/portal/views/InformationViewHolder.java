/*
 * Row holder that keeps the row's ItemBinding, so binding reaches the title, text and image views
 * without looking them up again.
 */
package portal.views;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import binding.ItemBinding;

public final class InformationViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public InformationViewHolder(ItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
