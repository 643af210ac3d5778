/*
 * Holds references to a license card's views and a ColorStateList. The constructor only passes the
 * view to RecyclerView.ViewHolder, so every public field is null until assigned.
 */
package app.about.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class LicenseViewHolder extends RecyclerView.ViewHolder {

   public MaterialCardView card;
   public ColorStateList colors;
   public View divider;
   public TextView nameView;
   public TextView versionView;
   public View separator;
   public TextView authorView;
   public View spacer;
   public TextView licenseView;
   public TextView descriptionView;

   public LicenseViewHolder(View view) {
      super(view);
   }
}
