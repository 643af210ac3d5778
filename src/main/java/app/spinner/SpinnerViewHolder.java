/*
 * Holds one spinner item row for RecyclerView. The binding is kept, and its root serves as the
 * item view; the root must be an AppCompatTextView, or construction throws ClassCastException.
 */
package app.spinner;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingHolder;

/**
 * Spinner の項目のView保持クラス。
 */
public final class SpinnerViewHolder extends RecyclerView.ViewHolder
{

    /**
     * 項目Viewのバインディング。
     */
    public final BindingHolder binding;

    /**
     * プライマリコンストラクタ。
     */
    public SpinnerViewHolder(BindingHolder binding)
    {
        super((AppCompatTextView) binding.root);
        this.binding = binding;
    }

}
