/*
 * Accepts only the integers 0, 1 and 2, and returns false for anything else, such as -1 or 3.
 */
package app.protocol;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.Q_2;

public final class KnownValueVerifier implements Q_2 {
    public static final KnownValueVerifier INSTANCE = new KnownValueVerifier();

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.Q_2
    public final boolean a(int i) {
        if (i != 0 && i != 1 && i != 2) {
            return false;
        }
        return true;
    }
}
