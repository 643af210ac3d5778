/*
 * Holds a title row; the constructor leaves the public titleView field null until assigned.
 */
package app.about.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {

   public TextView titleView;

   public TitleViewHolder(View view) {
      super(view);
   }
}
