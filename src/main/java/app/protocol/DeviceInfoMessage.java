/*
 * Defines a small message type with name, label and description strings and an integer mode code.
 * It is built like BarcodeScanMessage: one default instance made at class load and passed to
 * N_2.h, and an n method that answers operation codes. Unlike BarcodeScanMessage, code 1 always
 * yields the byte 1, and code 2 returns null without storing anything. The layout object it builds
 * includes KnownValueVerifier.INSTANCE, which accepts the same three codes getMode maps.
 */
package app.protocol;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.x0_2;

public final class DeviceInfoMessage extends N_2 implements n0_2 {
    private static final DeviceInfoMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int modeCode_;
    private String name_ = "";
    private String label_ = "";
    private String description_ = "";

    static {
        DeviceInfoMessage deviceInfoMessage = new DeviceInfoMessage();
        DEFAULT_INSTANCE = deviceInfoMessage;
        N_2.h(DeviceInfoMessage.class, deviceInfoMessage);
    }

    public static DeviceInfoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DeviceInfoMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    // Dispatches the message runtime's operations by their code.
    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.N_2
    public final Object n(N_2 message, int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new x0_2(DEFAULT_INSTANCE, "", new Object[]{"", "", KnownValueVerifier.INSTANCE, "", "", ""});
            case 3:
                return new DeviceInfoMessage();
            case 4:
                return new MessageBuilder(10);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final String getName() {
        return this.name_;
    }

    public final String getDescription() {
        return this.description_;
    }

    public final String getLabel() {
        return this.label_;
    }

    // Maps the stored code 0, 1, 2 to 1, 2, 3; unknown codes fall back to 1.
    public final int getMode() {
        int int32Value = this.modeCode_;
        // Example: a stored 7 fails all three tests, so mode becomes 0, and the check below turns
        // that into 1. The result is therefore always 1, 2 or 3.
        int mode = 1;
        if (int32Value != 0) {
            if (int32Value != 1) {
                mode = int32Value != 2 ? 0 : 3;
            } else {
                mode = 2;
            }
        }
        if (mode == 0) {
            return 1;
        }
        return mode;
    }
}
