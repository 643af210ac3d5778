/*
 * Holds the overlay region and mirrored flag shared with BarcodeValidator. getSize gives the
 * region's rounded height, which serves as the expected barcode size. createValidator picks the
 * mode from the region's barcode type: mode 0 for ordinal 0, mode 1 for every other ordinal.
 */
package app.barcode2;

import app.core.RectUtils;
import app.overlay2.BarcodeRegion;
import app.overlay2.NormalizedRect;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public class BarcodeValidatorBase {
    public final boolean mirrored;
    public final BarcodeRegion overlay;

    public BarcodeValidatorBase(BarcodeRegion region, boolean z) {
        // Fails fast with the Kotlin null-parameter check when no region is given.
        Intrinsics.checkNotNullParameter(region, "overlay");
        this.overlay = region;
        this.mirrored = z;
    }

    public final int getSize() {
        NormalizedRect normalize = RectUtils.normalize(this.overlay.outline);
        return MathKt.roundToInt(normalize.bottom - normalize.top);
    }

    public final BarcodeValidator createValidator() {
        BarcodeRegion region = this.overlay;
        int iOrdinal = region.barcodeType.ordinal();
        boolean z = this.mirrored;
        // Ordinal 2 and every other non-zero ordinal both produce mode 1.
        if (iOrdinal != 0) {
            if (iOrdinal != 2) {
                return new BarcodeValidator(region, z, 1);
            }
            return new BarcodeValidator(region, z, 1);
        }
        return new BarcodeValidator(region, z, 0);
    }
}
