/*
 * An immutable value object: the constructor fixes fourteen values, and only the image and the
 * three corner coordinates have getters. The constructor takes corners in the order x3, y3, x1,
 * y1, x2, y2, while the getters are named by number. Callers must therefore follow the parameter
 * names, not the positions, when passing points.
 */
package com.gallalor.algore;

/**
 * Input of AlgoreNative.init and initYUV: the camera frame, its size, three corners of the detected
 * barcode and where the strip's viewport lies relative to that barcode (the batch's signal
 * settings vpWidthToReference, vpHeightToWidthRatio, vpX, vpY and featureToViewportAngle).
 */
public class InitInput {
    /**
     * The array is stored as given, with no copy, so later changes the caller makes to it show
     * through getImage.
     */
    private final byte[] image;
    private final int width;
    private final int height;
    private final int x3;
    private final int y3;
    private final int x1;
    private final int y1;
    private final int x2;
    private final int y2;
    private final float vpWidthToReference;
    private final float vpHeightToWidthRatio;
    private final float vpX;
    private final float vpY;
    private final int featureToViewportAngle;

    /**
     * Example: corner 3 at (10, 20) goes into the first two corner slots as x3 = 10 and y3 = 20.
     */
    public InitInput(byte[] image, int width, int height, int x3, int y3, int x1, int y1, int x2, int y2,
                     float vpWidthToReference, float vpHeightToWidthRatio, float vpX, float vpY,
                     int featureToViewportAngle) {
        this.image = image;
        this.width = width;
        this.height = height;
        this.x3 = x3;
        this.y3 = y3;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.vpWidthToReference = vpWidthToReference;
        this.vpHeightToWidthRatio = vpHeightToWidthRatio;
        this.vpX = vpX;
        this.vpY = vpY;
        this.featureToViewportAngle = featureToViewportAngle;
    }

    public byte[] getImage() {
        return image;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public int getX2() {
        return x2;
    }

    public int getY2() {
        return y2;
    }

    public int getX3() {
        return x3;
    }

    public int getY3() {
        return y3;
    }
}
