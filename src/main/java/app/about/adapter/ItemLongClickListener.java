package app.about.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2;
import com.mikepenz.aboutlibraries.ui.item.b_2;

import java.util.Iterator;

import app.display.DisplayHelper;
import app.hooks.ItemHolder;
import app.items.LibraryItem;
import app.libraries.LibraryEntry;
import app.libraries.SourceLink;
import app.selection.LongClickHook;
import app.selection.SelectionItem;
import app.selection.SelectionTracker;

public final class ItemLongClickListener implements View.OnLongClickListener {

   /**
    * Decides which branch runs, and so how data and target are cast.
    */
   public final int type;

   public final Object data;

   public final Object target;

   public ItemLongClickListener(Object data, int type, Object target) {
      this.type = type;
      this.data = data;
      this.target = target;
   }

   @Override
   public final boolean onLongClick(View view) {
      int type = this.type;
      // Fallback link used when an entry has no usable website or source url.
      String url = "";
      Object target = this.target;
      Object data = this.data;
      switch (type) {
         case 0: {
            b_2 item = (b_2) data;
            Context context = (Context) target;
            String website = item.c.website;
            if (website == null) {
               website = url;
            }

            // A failed launch, such as no activity for the URI, is swallowed and the press still
            // counts as handled.
            try {
               context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(website)));
               return true;
            } catch (Exception e) {
               return true;
            }
         }
         case 1: {
            b_2 item = (b_2) data;
            Context context = (Context) target;
            LibraryEntry entry = item.c;
            String link = entry.website;
            if (link != null) {
               // An empty website counts as missing, so a website of "" with a source url set
               // opens the source url.
               if (link.length() == 0) {
                  link = null;
               }
            }

            // Fall back to the source link when no website is set.
            if (link == null) {
               SourceLink source = entry.source;
               if (source != null) {
                  link = source.url;
               }

               if (link == null) {
                  link = url;
               }
            }

            try {
               context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
               return true;
            } catch (Exception e) {
               return true;
            }
         }
         case 2: {
            b_2 item = (b_2) data;
            Context context = (Context) target;
            b_2.e(context, item.d, item.c);
            return true;
         }
         default: {
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) data;
            ItemHolder holder = (ItemHolder) target;
            // Rows without a SelectionTracker tag skip selection handling and return false.
            Object tag = viewHolder.itemView.getTag(2131362129);
            SelectionTracker tracker = null;
            if (tag instanceof SelectionTracker) {
               tracker = (SelectionTracker) tag;
            }

            if (tracker != null) {
               int mode = SelectionTracker.mode;
               int position = viewHolder.getAdapterPosition();
               // -1 is RecyclerView.NO_POSITION, meaning the holder is not bound, so no lookup is
               // made.
               if (position != -1) {
                  mode = SelectionTracker.mode;
                  SelectionItem selectionItem = DisplayHelper.itemOf(viewHolder);
                  if (selectionItem != null) {
                     LongClickHook hook = (LongClickHook) holder;
                     if (((LibraryItem) selectionItem).enabled && tracker.getAt(position) != null) {
                        Iterator iterator = tracker.registry.values().iterator();
                        if (iterator.hasNext()) {
                           p0_2.w(iterator.next());
                           throw null;
                        }
                     }
                  }
               }
            }
            // false reports the long press as not consumed.
            return false;
         }
      }
   }
}
