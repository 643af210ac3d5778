/*
 * Groups one barcode's outline, its scan rectangle and its type; the overlay drawable strokes the
 * outline in white and strokes the scan rectangle only while scanning-rect drawing is on.
 */
package app.overlay2;

import com.gallalor.appsshared.core.analysis.barcode.BarcodeType;

public final class BarcodeRegion {

    public final NormalizedRect outline;
    public final NormalizedRect scanRect;
    public final BarcodeType barcodeType;

    public BarcodeRegion(NormalizedRect outline, NormalizedRect scanRect, BarcodeType barcodeType) {
        this.outline = outline;
        this.scanRect = scanRect;
        this.barcodeType = barcodeType;
    }

}
