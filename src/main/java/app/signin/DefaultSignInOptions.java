/*
 * Sign-in options with no state of their own, shared through a single instance. Equality checks
 * only the type and ObjectUtils.areEqual on null pairs, so no field is read.
 */
package app.signin;

import app.api.ClientOptions;
import app.common.ObjectUtils;

import java.util.Arrays;

public final class DefaultSignInOptions implements ClientOptions {
   public static final DefaultSignInOptions INSTANCE = new DefaultSignInOptions();

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof DefaultSignInOptions)) {
         return false;
      } else {
         ((DefaultSignInOptions)other).getClass();

         if (!ObjectUtils.areEqual(null, null)) {
            return false;
         } else if (!ObjectUtils.areEqual(null, null)) {
            return false;
         } else if (!ObjectUtils.areEqual(null, null)) {
            return false;
         } else if (!ObjectUtils.areEqual(null, null)) {
            return false;
         } else {
            return ObjectUtils.areEqual(null, null);
         }
      }
   }

   @Override
   public final int hashCode() {
      // A fixed array of false and null values, so every instance hashes to the same number.
      return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
   }
}
