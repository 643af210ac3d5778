/*
 * Holds a copy of an item list together with a count and an expanded flag.
 */
package app.model2;

import java.util.ArrayList;

public final class ItemList {

   public final ArrayList items;

   public final int count;

   public final boolean expanded;

   public ItemList(int count, ArrayList items) {
      // Copying keeps later changes to the caller's list from showing through here, though the
      // elements themselves are shared.
      this.items = new ArrayList(items);
      this.count = count;
      // The only constructor always sets expanded to false.
      this.expanded = false;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof ItemList)) {
         return false;
      } else {
         ItemList list = (ItemList) other;
         boolean equal;
         // count is left out, so lists with the same items but different counts are equal.
         if (this.items.equals(list.items) && this.expanded == list.expanded) {
            equal = true;
         } else {
            equal = false;
         }

         return equal;
      }
   }

   @Override
   public final int hashCode() {
      int itemsHash = this.items.hashCode();
      return Boolean.valueOf(this.expanded).hashCode() ^ itemsHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("{ ");
      builder.append(this.items);
      builder.append(" }");
      return builder.toString();
   }
}
