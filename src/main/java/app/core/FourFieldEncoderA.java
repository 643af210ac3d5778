/*
 * Exposes one shared encoder; loading the class builds descriptors tagging fields 1 to 4 of
 * Message with zzff.DEFAULT. The ProtoBuilder calls nest outward: start seeds tag 1, then field
 * adds 2, 3 and 4 in turn before build. encode hands the value to p0_2.w and casts the target to
 * EncodeContext.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

import encoders.EncodeContext;
import encoders.ProviderScope;
import util.ProtoBuilder;

public final class FourFieldEncoderA implements ProviderScope {
  public static final FourFieldEncoderA INSTANCE = new FourFieldEncoderA();

  static {
    // Descriptors for fields 1 to 4.
    ProtoBuilder.build(
        ProtoBuilder.start(Message.class,
            ProtoBuilder.field(
                ProtoBuilder.start(Message.class,
                    ProtoBuilder.field(
                        ProtoBuilder.start(Message.class,
                            ProtoBuilder.field(
                                ProtoBuilder.start(Message.class, new FieldTag(1, zzff.DEFAULT)),
                                2, zzff.DEFAULT)),
                        3, zzff.DEFAULT)),
                4, zzff.DEFAULT)));
  }

  @Override
  public final void encode(Object value, Object target) {
    com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(value);
    // Any target that is not an EncodeContext throws ClassCastException.
    EncodeContext context = (EncodeContext) target;
    // This encoder always fails.
    throw null;
  }
}
