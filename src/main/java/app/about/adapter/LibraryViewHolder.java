/*
 * Holds references to a library row's icon, texts, dividers and three buttons; the constructor
 * only passes the view up, so each field is null until assigned.
 */
package app.about.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LibraryViewHolder extends RecyclerView.ViewHolder {

   public ImageView icon;
   public TextView name;
   public View divider;
   public Button primaryButton;
   public Button secondaryButton;
   public Button tertiaryButton;
   public TextView version;
   public View bottomDivider;
   public TextView description;

   public LibraryViewHolder(View view) {
      super(view);
   }
}
