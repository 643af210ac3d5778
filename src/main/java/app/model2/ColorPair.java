/*
 * Groups two StyleValues and a ColorValue, with null-aware equality, a matching hash and a
 * readable string form. Two pairs are equal when each of the three fields is equal or both are
 * null. The hash XORs the three field hashes, using 0 for null, so equal pairs hash alike.
 */
package app.model2;

import app.model.ColorValue;
import app.model.StyleValue;

public final class ColorPair {

   public final StyleValue firstValue;

   public final StyleValue secondValue;

   public final ColorValue thirdValue;

   public ColorPair(StyleValue firstValue, StyleValue secondValue, ColorValue thirdValue) {
      this.firstValue = firstValue;
      this.secondValue = secondValue;
      this.thirdValue = thirdValue;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof ColorPair)) {
         return false;
      } else {
         ColorPair pair = (ColorPair) other;
         StyleValue first = this.firstValue;
         boolean firstEqual;
         if (first == null) {
            firstEqual = pair.firstValue == null;
         } else {
            firstEqual = first.equals(pair.firstValue);
         }
         // Fields are compared in order, and the check stops at the first mismatch and returns
         // false.
         if (firstEqual) {
            StyleValue second = this.secondValue;
            boolean secondEqual;
            if (second == null) {
               secondEqual = pair.secondValue == null;
            } else {
               secondEqual = second.equals(pair.secondValue);
            }
            if (secondEqual) {
               ColorValue third = this.thirdValue;
               if (third != null) {
                  return third.equals(pair.thirdValue);
               }

               return pair.thirdValue == null;
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      StyleValue style = this.firstValue;
      int thirdHash = 0;
      int hash;
      if (style == null) {
         hash = 0;
      } else {
         hash = style.hashCode();
      }

      style = this.secondValue;
      int secondHash;
      if (style == null) {
         secondHash = 0;
      } else {
         secondHash = style.hashCode();
      }

      // XOR ignores order, so (A, B, c) and (B, A, c) share a hash, while equals still tells them
      // apart.
      hash ^= secondHash;
      ColorValue color = this.thirdValue;
      if (color != null) {
         thirdHash = color.hashCode();
      }

      return hash ^ thirdHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("[ ");
      builder.append(this.firstValue);
      builder.append(" , ");
      builder.append(this.secondValue);
      builder.append(" : ");
      ColorValue color = this.thirdValue;
      Object thirdText;
      if (color == null) {
         thirdText = "null";
      } else {
         // The color appears as its int value rather than through its toString, so a value of 255
         // prints as "[ a , b : 255 ]".
         thirdText = Integer.valueOf(color.value);
      }

      builder.append(thirdText);
      builder.append(" ]");
      return builder.toString();
   }
}
