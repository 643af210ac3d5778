/*
 * Immutable value holding two ZXing result points and an int count, set once by the constructor;
 * toString joins them as first/second/count.
 */
package app.barcode3;

import com.google.zxing.ResultPoint;

/** A ResultPointPair holds two ResultPoints and a count. */
public final class ResultPointPair {

  public final ResultPoint first;
  public final ResultPoint second;
  public final int count;

  public ResultPointPair(ResultPoint first, ResultPoint second, int count) {
    this.first = first;
    this.second = second;
    this.count = count;
  }

  @Override
  public final String toString() {
    return first + "/" + second + '/' + count;
  }

}
