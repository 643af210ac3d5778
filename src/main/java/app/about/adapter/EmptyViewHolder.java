/*
 * Holds a row view for RecyclerView without binding any child views.
 */
package app.about.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {

   public EmptyViewHolder(View view) {
      super(view);
   }
}
