/*
 * Holds six Long values copied by cast from a Sextet's six slots in order; a non-Long slot throws
 * ClassCastException, while null slots stay null.
 */
package app.core;

import values.Sextet;

public final class LongSextet {
  public final Long first;
  public final Long second;
  public final Long third;
  public final Long fourth;
  public final Long fifth;
  public final Long sixth;

  public LongSextet(Sextet source) {
    this.first = (Long) source.first;
    this.second = (Long) source.second;
    this.third = (Long) source.third;
    this.fourth = (Long) source.fourth;
    this.fifth = (Long) source.fifth;
    this.sixth = (Long) source.sixth;
  }
}
