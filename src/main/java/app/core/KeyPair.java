/*
 * Immutable key built from a Pair2, holding a zzoq and an Integer, with value equality and hashing
 * over both.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzoq;

import common.Equality;
import java.util.Arrays;

public final class KeyPair {
  public final zzoq first;
  public final Integer second;

  public KeyPair(Pair2 pair) {
    // Either cast throws ClassCastException if the pair holds other types; null values pass
    // through.
    this.first = (zzoq) pair.first;
    this.second = (Integer) pair.second;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof KeyPair)) {
      return false;
    }
    KeyPair that = (KeyPair) other;
    return Equality.equal(first, that.first)
        && Equality.equal(second, that.second)
        && Equality.equal(null, null)
        && Equality.equal(null, null);
  }

  @Override
  public final int hashCode() {
    // Arrays.hashCode folds each slot as 31*h plus the slot hash with null counting as 0, so the
    // two null slots multiply the hash of first and second by 961.
    return Arrays.hashCode(new Object[] {first, second, null, null});
  }
}
