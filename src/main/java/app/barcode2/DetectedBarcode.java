package app.barcode2;

import app.barcode.Detection;

import com.gallalor.appsshared.core.analysis.barcode.BarcodeType;

public final class DetectedBarcode {
    public final Detection detection;
    // Set by the scanner: whether the barcode's size and position fit its overlay region.
    public boolean validation;
    public boolean reversed;
    public final String text;
    public final BarcodeType type;

    public DetectedBarcode(String text, Detection detection, BarcodeType type, boolean z, int i) {
        // When bit 8 of i is set, z is ignored and reversed starts as false.
        z = (i & 8) != 0 ? false : z;
        this.text = text;
        this.detection = detection;
        this.type = type;
        this.reversed = z;
    }

    public final String toString() {
        return this.text + " " + this.detection;
    }
}
