/*
 * Writes the model held by a ModelHandle into an EncodeContext under one descriptor named
 * "format", which is built once when the class loads.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzcv;
import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

import encoders.EncodeContext;
import encoders.FieldSpec;
import encoders.ProviderScope;
import java.io.IOException;
import java.util.HashMap;
import util.ProtoBuilder;

public final class FormatEncoder implements ProviderScope {
  public static final FormatEncoder INSTANCE = new FormatEncoder();
  static {
    HashMap map = ProtoBuilder.start(Message.class, new FieldTag(1, zzff.DEFAULT));
    // The map seeded with tag 1 goes through ProtoBuilder.freeze before wrapping, so the
    // descriptor pairs the name "format" with field number 1.
    FORMAT_DESCRIPTOR = new FieldSpec("format", ProtoBuilder.freeze(map));
  }

  /**
   * Declared after the static block but assigned inside it, which Java allows because the block
   * only writes the field.
   */
  public static final FieldSpec FORMAT_DESCRIPTOR;

  @Override
  public final void encode(Object value, Object target) throws IOException {
    // A value of any other type throws ClassCastException here.
    ModelHandle modelHandle = (ModelHandle) value;
    EncodeContext context = (EncodeContext) target;

    zzcv modelType = modelHandle.model;
    context.add(FORMAT_DESCRIPTOR, modelType);
  }
}
