package barcode;

import app.overlay2.NormalizedRect;

import android.graphics.Bitmap;

import java.util.List;

public abstract class BarcodeScanner {
    // Area of the bitmap to scan, in pixels; null scans the whole bitmap.
    public NormalizedRect region;

    /**
     * Implementations here return an empty list, never null, when nothing is decoded.
     */
    public abstract List scanBitmap(Bitmap bitmap);

    public abstract List scanByteArray(byte[] data, int width, int height);
}
