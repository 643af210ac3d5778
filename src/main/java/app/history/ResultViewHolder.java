/*
 * Row holder for a spinner item; the binding's root, cast to AppCompatTextView, serves as the
 * recycled item view.
 */
package app.history;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import databinding.SpinnerItemBinding;

public final class ResultViewHolder extends RecyclerView.ViewHolder {

    public final SpinnerItemBinding binding;

    public ResultViewHolder(SpinnerItemBinding binding) {
        super((AppCompatTextView) binding.rootView);
        this.binding = binding;
    }
}
