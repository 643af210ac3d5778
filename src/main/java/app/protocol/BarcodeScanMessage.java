/*
 * Defines a message type on the bundled barcode library's base class N_2 that exposes only
 * getters. It holds title, subtitle and summary text, four point-list fields, an options field and
 * a byte that n reads and writes. A single default instance is created when the class loads and
 * passed to N_2.h, and getDefaultInstance and getInstance both return it. n answers integer
 * operation codes with that byte, a layout object naming DeviceInfoMessage among its types, a
 * fresh instance, a MessageBuilder or the default instance.
 */
package app.protocol;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.w0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.x0_2;

public final class BarcodeScanMessage extends N_2 implements n0_2 {
    private static final BarcodeScanMessage DEFAULT_INSTANCE;
    private int bitField0;
    private q_2 options;
    /**
     * Starts at 2 and is changed only in n, to 1 when the argument is non-null and to 0 when it is
     * null.
     */
    private byte memoizedIsInitialized = 2;
    private String title = "";
    private String subtitle = "";
    /**
     * All four point lists start as the shared w0_2.T value rather than null.
     */
    private V_2 firstPoints = w0_2.T;
    private V_2 secondPoints = w0_2.T;
    private V_2 thirdPoints = w0_2.T;
    private V_2 fourthPoints = w0_2.T;
    private String summary = "";

    static {
        BarcodeScanMessage barcodeScanMessage = new BarcodeScanMessage();
        DEFAULT_INSTANCE = barcodeScanMessage;
        N_2.h(BarcodeScanMessage.class, barcodeScanMessage);
    }

    public static BarcodeScanMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static BarcodeScanMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    // Dispatches the message runtime's operations by their code.
    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.N_2
    public final Object n(N_2 message, int i) {
        // Codes start at 1, so code 1 reaches case 0 and code 6 reaches case 5. Code 2 and every
        // code outside 1 to 6 take the shared branch that updates the byte and returns null.
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
            default:
                this.memoizedIsInitialized = (byte) (message == null ? 0 : 1);
                break;
            case 2:
                return new x0_2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", s_2.class, "", DeviceInfoMessage.class, "", "", p_2.class, ""});
            case 3:
                return new BarcodeScanMessage();
            case 4:
                return new MessageBuilder(8);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final V_2 getFourthPoints() {
        return this.fourthPoints;
    }

    public final V_2 getSecondPoints() {
        return this.secondPoints;
    }

    public final V_2 getFirstPoints() {
        return this.firstPoints;
    }

    public final V_2 getThirdPoints() {
        return this.thirdPoints;
    }

    public final q_2 getOptions() {
        q_2 currentOptions = this.options;
        // Falls back to q_2.p() while options has never been set.
        return currentOptions == null ? q_2.p() : currentOptions;
    }
}
