/*
 * Handles clicks on a library row's links, choosing by a type code fixed at construction. Type 0
 * opens the entry's website. Type 1 opens a non-empty website, else the source url, else "". Any
 * other type hands the context and the item's d and c fields to b_2.e. Both link types end in an
 * ACTION_VIEW intent whose launch failures are ignored.
 */
package app.about.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mikepenz.aboutlibraries.ui.item.b_2;

import app.libraries.LibraryEntry;
import app.libraries.SourceLink;

public final class LinkClickListener implements View.OnClickListener {

   public final int type;

   public final b_2 item;

   public final Context context;

   public LinkClickListener(b_2 item, Context context, int type) {
      this.type = type;
      this.item = item;
      this.context = context;
   }

   @Override
   public final void onClick(View view) {
      int type = this.type;
      b_2 item = this.item;
      Context context = this.context;
      // Fallback link for type 0 when the website is null.
      String url = "";
      switch (type) {
         case 0:
            String website = item.c.website;
            if (website == null) {
               website = url;
            }

            try {
               context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(website)));
               return;
            } catch (Exception e) {
               return;
            }
         case 1:
            LibraryEntry entry = item.c;
            url = entry.website;
            if (url != null) {
               if (url.length() == 0) {
                  url = null;
               }

               if (url != null) {
                  break;
               }
            }

            // Fall back to the source link when no website is set.
            SourceLink source = entry.source;
            url = null;
            if (source != null) {
               url = source.url;
            }

            if (url != null) {
               break;
            }

            // With no non-empty website and no source url, "" is parsed, and any launch error is
            // swallowed below.
            url = "";
            break;
         default:
            b_2.e(context, item.d, item.c);
            return;
      }

      // Shared exit for type 1: the chosen link is launched here and a failed launch is ignored.
      try {
         context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
         return;
      } catch (Exception e) {
         return;
      }
   }
}
