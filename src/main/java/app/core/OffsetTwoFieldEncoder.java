/*
 * Shared encoder whose class initializer builds descriptors for Message fields 3, 4 and 5,
 * numbering from 3 rather than 1: start seeds FieldTag(3), then field adds 4 and 5. encode passes
 * the value to p0_2.w and casts the target to EncodeContext.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

import encoders.EncodeContext;
import encoders.ProviderScope;
import util.ProtoBuilder;

public final class OffsetTwoFieldEncoder implements ProviderScope {
  public static final OffsetTwoFieldEncoder INSTANCE = new OffsetTwoFieldEncoder();

  static {
    // Descriptors for fields 3 to 5.
    ProtoBuilder.build(
        ProtoBuilder.start(Message.class,
            ProtoBuilder.field(
                ProtoBuilder.start(Message.class,
                    ProtoBuilder.field(
                        ProtoBuilder.start(Message.class, new FieldTag(3, zzff.DEFAULT)),
                        4, zzff.DEFAULT)),
                5, zzff.DEFAULT)));
  }

  @Override
  public final void encode(Object value, Object target) {
    com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(value);
    // Other target types throw ClassCastException at this cast.
    EncodeContext context = (EncodeContext) target;
    // This encoder always fails.
    throw null;
  }
}
