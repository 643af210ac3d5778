/*
 * Returns the incoming object cast to byte[]; any non-array value throws ClassCastException, and
 * null passes through unchanged.
 */
package app.core;

import events.ValueTransformer;

public final class ByteArrayTransform implements ValueTransformer {
  public static final ByteArrayTransform INSTANCE = new ByteArrayTransform();

  @Override
  public final Object transform(Object obj) {
    return (byte[]) obj;
  }
}
