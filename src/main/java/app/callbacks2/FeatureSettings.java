/*
 * Holds a camera mode and a required maximum bit depth as an immutable pair, with equality by both
 * fields, a hash built from both and a readable string form.
 */
package app.callbacks2;

public final class FeatureSettings {
    public final int cameraMode;
    public final int requiredMaxBitDepth;

    public FeatureSettings(int cameraMode, int requiredMaxBitDepth) {
        this.cameraMode = cameraMode;
        this.requiredMaxBitDepth = requiredMaxBitDepth;
    }

    @Override
    public final boolean equals(Object obj) {
        int i2;
        int i;
        if (obj == this) {
            return true;
        }
        // Objects of any other class are unequal, even if they carry the same numbers.
        if (obj instanceof FeatureSettings) {
            FeatureSettings featureSettings = (FeatureSettings) obj;
            if (this.cameraMode == featureSettings.cameraMode) {
                i = this.requiredMaxBitDepth;
                i2 = featureSettings.requiredMaxBitDepth;

                return i == i2;
            }

            return false;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int mode = this.cameraMode;
        // Int arithmetic wraps: for mode 1 and depth 8, (1 ^ 1000003) is 1000002, times 1000003
        // wraps to -722379962, and XOR 8 gives -722379954.
        return (mode ^ 1000003) * 1000003 ^ this.requiredMaxBitDepth;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FeatureSettings{cameraMode=");
        sb.append(this.cameraMode);
        sb.append(", requiredMaxBitDepth=");
        return com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.n(sb, this.requiredMaxBitDepth, "}");
    }
}
