/*
 * Exposes one shared encoder whose class initializer builds descriptors tagging fields 1 to 9 of
 * Message, each with zzff.DEFAULT. The ProtoBuilder calls nest nine deep: the innermost start
 * seeds FieldTag(1), and every enclosing field call adds the next number, so 9 is added by the
 * outermost step just before build. encode takes value and target as plain Objects, passes the
 * value to p0_2.w and casts the target to EncodeContext.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

import encoders.EncodeContext;
import encoders.ProviderScope;
import util.ProtoBuilder;

public final class NineFieldEncoder implements ProviderScope {
  /**
   * Assigned before the descriptor block runs, since static initializers execute in source order;
   * the nine descriptors are therefore built once per class load, after this instance exists.
   */
  public static final NineFieldEncoder INSTANCE = new NineFieldEncoder();

  static {
    // Descriptors for fields 1 to 9.
    ProtoBuilder.build(
        ProtoBuilder.start(Message.class,
            ProtoBuilder.field(
                ProtoBuilder.start(Message.class,
                    ProtoBuilder.field(
                        ProtoBuilder.start(Message.class,
                            ProtoBuilder.field(
                                ProtoBuilder.start(Message.class,
                                    ProtoBuilder.field(
                                        ProtoBuilder.start(Message.class,
                                            ProtoBuilder.field(
                                                ProtoBuilder.start(Message.class,
                                                    ProtoBuilder.field(
                                                        ProtoBuilder.start(Message.class,
                                                            ProtoBuilder.field(
                                                                ProtoBuilder.start(Message.class,
                                                                    ProtoBuilder.field(
                                                                        ProtoBuilder.start(Message.class, new FieldTag(1, zzff.DEFAULT)),
                                                                        2, zzff.DEFAULT)),
                                                                3, zzff.DEFAULT)),
                                                        4, zzff.DEFAULT)),
                                                5, zzff.DEFAULT)),
                                        6, zzff.DEFAULT)),
                                7, zzff.DEFAULT)),
                        8, zzff.DEFAULT)),
                9, zzff.DEFAULT)));
  }

  @Override
  public final void encode(Object value, Object target) {
    com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(value);
    // A target that is not an EncodeContext throws ClassCastException here; null passes the cast.
    EncodeContext context = (EncodeContext) target;
    // This encoder always fails.
    throw null;
  }
}
