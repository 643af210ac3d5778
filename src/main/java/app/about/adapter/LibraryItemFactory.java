/*
 * Describes one FastAdapter item type with a fixed type id and layout resource, and wraps each
 * inflated view in an EmptyViewHolder.
 */
package app.about.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;

public final class LibraryItemFactory extends AbstractItem {

   @Override
   public final int getType() {
      return 2131362302;
   }

   @Override
   public final int getLayoutRes() {
      return 2131558536;
   }

   @Override
   public final RecyclerView.ViewHolder getViewHolder(View view) {
      return new EmptyViewHolder(view);
   }
}
