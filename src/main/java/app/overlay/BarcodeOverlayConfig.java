/*
 * Supplies fixed normalized overlay geometry for barcode scanning, chosen by the variant given at
 * construction. Each getter switches on that value, so adding a variant means adding a case to all
 * four.
 */
package app.overlay;

import app.overlay2.BarcodeRegion;
import app.overlay2.NormalizedRect;

import com.gallalor.appsshared.core.analysis.barcode.BarcodeType;
import com.gallalor.appsshared.core.analysis.overlay.GenericOverlay;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

/**
 * Configuration for Barcode scanning overlays.
 * 
 * Variant 0 has detection regions for an EAN-8 barcode and a QR Code, along with
 * specific placement rectangles/viewports; other variants have a single QR Code region.
 */
public final class BarcodeOverlayConfig extends GenericOverlay {
    /**
     * Only 0 has its own case; every other value, negative ones included, takes the default
     * branch.
     */
    public final int variant;

    public BarcodeOverlayConfig(int variant) {
        this.variant = variant;
    }

    @Override
    public final List getBarcodeList() {
        switch (this.variant) {
            case 0:
                // In both regions the second rectangle surrounds the first on all four sides, e.g.
                // for the EAN-8 region 0.543 < 0.5875 and 0.692 > 0.643.
                return CollectionsKt.listOf(new BarcodeRegion[]{new BarcodeRegion(new NormalizedRect(0.5875d, 0.5078125d, 0.6430555555555556d, 0.70859375d, 48), new NormalizedRect(0.5430555555555555d, 0.4828125d, 0.6916666666666667d, 0.73515625d, 48), BarcodeType.EAN_8), new BarcodeRegion(new NormalizedRect(0.4465277777777778d, 0.3408854166666667d, 0.5534722222222223d, 0.3994791666666667d, 48), new NormalizedRect(0.41597222222222224d, 0.3223958333333333d, 0.5854166666666667d, 0.4200520833333334d, 48), BarcodeType.QR_CODE)});
            default:
                // The single region's second rectangle is all zeros, unlike variant 0.
                return CollectionsKt.listOf(new BarcodeRegion(new NormalizedRect(0.2d, 0.2d, 0.8d, 0.5375d, 48), new NormalizedRect(0.0d, 0.0d, 0.0d, 0.0d, 48), BarcodeType.QR_CODE));
        }
    }

    @Override
    public final List getDrawingList() {
        switch (this.variant) {
            case 0:
                // This six-argument rectangle ends in two equal values instead of the int 48.
                return CollectionsKt.listOf(new NormalizedRect(0.4816666666666667d, 0.6328125000000002d, 0.5205555555555555d, 0.6773437500000001d, 0.1388888888888889d, 0.1388888888888889d));
            default:
                // Other variants draw nothing extra.
                return EmptyList.INSTANCE;
        }
    }

    @Override
    public final NormalizedRect getOutline() {
        switch (this.variant) {
            case 0:
                return new NormalizedRect(0.35d, 0.2390625000000001d, 0.6513888888888889d, 0.7429687500000001d, 0.058333333333333334d, 0.058333333333333334d);
            default:
                // Matches the default barcode region's first rectangle exactly, so outline and
                // detection area coincide.
                return new NormalizedRect(0.2d, 0.2d, 0.8d, 0.5375d, 48);
        }
    }

    @Override
    public final List getViewports() {
        switch (this.variant) {
            case 0:
                // The first pair, 0.475 and 0.525, is centred on 0.5.
                return CollectionsKt.listOf(new NormalizedRect(0.475d, 0.4549479166666668d, 0.525d, 0.5447916666666668d, 0.013888888888888888d, 0.013888888888888888d));
            default:
                return CollectionsKt.listOf(new NormalizedRect(0.0d, 0.0d, 0.0d, 0.0d, 48));
        }
    }
}
