package com.gallalor.renvozo;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the native detector, whose input is set by initBitmap, initYUV or
 * initWithSubtractingBitmap.
 */
public class RenvoZoNative {

    static {
        System.loadLibrary("renvozo-native");
    }

    public native String version();

    private native void init(Bitmap bitmap);

    public native void initYUV(byte[] yuv, int width, int height);

    public native Markers detectMarkers();

    /**
     * @param windowSize Window size around hotspots.
     * @param threshold Threshold for hotspots.
     * @param subtract Subtract the second bitmap, ensure that initWithSubtractingBitmap was called before.
     * @return set of hotspots denoting the regions of interest.
     */
    public native Hotspot[] findHotspots(final int windowSize, final double threshold,
                                         final boolean subtract);

    public void initBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and leaves any earlier native input in place.
        if (bitmap == null) return;
        final Bitmap checkedBitmap = checkBitmapConfig(bitmap);
        init(checkedBitmap);
    }

    private native void initWithSubtracting(Bitmap bitmap, Bitmap subtractBitmap);

    /**
     * initialization with check whether the bitmaps are not null
     */
    public void initWithSubtractingBitmap(Bitmap bitmap, Bitmap subtractBitmap) {
        // If either bitmap is null, both are ignored and nothing is sent to native code.
        if (bitmap == null || subtractBitmap == null) return;
        final Bitmap checkedBitmap = checkBitmapConfig(bitmap);
        final Bitmap checkedSubBitmap = checkBitmapConfig(subtractBitmap);
        initWithSubtracting(checkedBitmap, checkedSubBitmap);
    }

    public native Hotspot approximateHotspot(Hotspot[] hotspots);

    public native void close();

    public native Point computeOverlayPosition(Hotspot strip, double scaleFactor, int offset, Size overlaySize);

    public native Point convertOverlayToViewportPosition(Point overlayPosition);

    public native boolean isOverlayPositionValid(Point overlayPosition, Size overlaySize, Size viewportSize,
                                                 Rect margins);

    /**
     * Fixed defaults: scale 2.0, offset 50 and a 600x200 overlay.
     */
    public Point computeOverlayPosition(Hotspot strip) {
        final double scaleFactor = 2.0;
        final int offset = 50;
        final Size overlaySize = new Size(600, 200);
        return computeOverlayPosition(strip, scaleFactor, offset, overlaySize);
    }

    public List<Hotspot> hotspotList() {
        final List<Hotspot> arrayList = new ArrayList<Hotspot>();
        // The list comes from findHotspots with the default window of 11 and threshold of 0.06.
        final Hotspot hotspots[] = findHotspots();
        Collections.addAll(arrayList, hotspots);
        return arrayList;
    }

    /**
     * Finds hotspots with the default window size and threshold, without subtraction.
     */
    public Hotspot[] findHotspots() {
        final int windowSize = 11;
        final double threshold = 0.06;
        final boolean subtract = false;
        Hotspot[] arr = findHotspots(windowSize, threshold, subtract);
        return arr;
    }

    public List<Hotspot> hotspotList(int windowSize, double threshold, boolean subtract) {
        final List<Hotspot> arrayList = new ArrayList<Hotspot>();
        final Hotspot hotspots[] = findHotspots(windowSize, threshold, subtract);
        Collections.addAll(arrayList, hotspots);
        return arrayList;
    }

    /**
     * Finds hotspots with the default window size and threshold, with subtraction.
     */
    public Hotspot[] findHotspotsWithSubtraction() {
        // Subtraction needs initWithSubtractingBitmap to have been called first.
        final int windowSize = 11;
        final double threshold = 0.06;
        final boolean subtract = true;
        final Hotspot arr[] = findHotspots(windowSize, threshold, subtract);
        return arr;
    }

    /**
     * Makes sure that the Android Bitmap has the argb format
     * 8 bits per channel (RGB), and 8 bits for the alpha channel, i.e., 4 bytes
     */
    private Bitmap checkBitmapConfig(Bitmap bitmap) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            final Bitmap bmConverted = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            // The caller's original bitmap is recycled, so it must not be used after conversion.
            bitmap.recycle();
            bitmap = bmConverted;
        }
        return bitmap;
    }
}
