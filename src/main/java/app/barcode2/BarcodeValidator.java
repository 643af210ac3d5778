/*
 * Decides whether a detected barcode's corner points fit the size and position of its on-screen
 * overlay region, logging the reason for each rejection. The mode is fixed at construction. Mode 0
 * checks width and height separately against the region and the third corner against the region's
 * top-left. Any other mode expects a square of about the region's height, optionally inset and
 * shrunk when mirrored, and checks the second corner. Region bounds come from the normalized
 * outline, rounded to ints; the rest comes from the base class.
 */
package app.barcode2;

import app.barcode.Detection;
import app.barcode.SharedPoint;
import app.core.RectUtils;
import app.overlay2.BarcodeRegion;
import app.overlay2.NormalizedRect;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import logs.BarcodeLog;

public final class BarcodeValidator extends BarcodeValidatorBase {
    /**
     * Chosen by createValidator from the barcode type.
     */
    public final int mode;

    public BarcodeValidator(BarcodeRegion region, boolean z, int i) {
        super(region, z);
        this.mode = i;
    }

    /**
     * Returns true only when every size, shape and position check passes; each failure logs a
     * warning and returns false.
     */
    public final boolean validate(DetectedBarcode detectedBarcode) {
        int i = this.mode;
        BarcodeRegion region = this.overlay;
        switch (i) {
            case 0: {
                NormalizedRect rect = RectUtils.normalize(region.outline);
                // Width and height bounds are ±30%, truncated; e.g. a 100×100 region accepts
                // 70..130 on each axis.
                int iRoundDoubleToInt = MathKt.roundToInt(rect.right - rect.left);
                int i2 = (int) (iRoundDoubleToInt * 0.7d);
                int i3 = (int) (iRoundDoubleToInt * 1.3d);
                int size = getSize();
                int i4 = (int) (size * 0.7d);
                int i5 = (int) (size * 1.3d);
                Detection detection = detectedBarcode.detection;
                int i6 = detection.first.x;
                int i7 = detection.third.x;
                // Measured width runs from the third corner to the first, and height from the
                // first to the second; negative values fall into the too-small branch.
                int i8 = i6 - i7;
                int i9 = detection.second.y;
                SharedPoint sharedPoint = detection.first;
                int i10 = i9 - sharedPoint.y;
                // Too big is tested first, so a detection oversized on one axis and undersized on
                // the other is reported as too big.
                if (i10 > i5 || i8 > i3) {
                    String s = new StringBuilder("Barcode is too big: ").append(i8).append(" ").append(i10).append(" ").append(i3)
                            .append(" ").append(i5).toString();
                    BarcodeLog.warn("BarcodeValidator", s);
                } else if (i10 < i4 || i8 < i2) {
                    String s = new StringBuilder("Barcode is too small: ").append(i8).append(" ").append(i10).append(" ").append(i2)
                            .append(" ").append(i4).toString();
                    BarcodeLog.warn("BarcodeValidator", s);
                } else {
                    // Position tolerance is 80% of the region height; e.g. a height of 100 allows
                    // the third corner within 80 px of the rounded left and top.
                    int size2 = (int) (size * 0.8d);
                    BarcodeRegion barcodeRegion = this.overlay;
                    switch (this.mode) {
                        case 0:
                            i10 = MathKt.roundToInt(RectUtils.normalize(barcodeRegion.outline).left);
                            break;
                        default:
                            i10 = MathKt.roundToInt(RectUtils.normalize(barcodeRegion.outline).left);
                            break;
                    }
                    float f = i10;
                    BarcodeRegion barcodeRegion2 = this.overlay;
                    switch (this.mode) {
                        case 0:
                            i10 = MathKt.roundToInt(RectUtils.normalize(barcodeRegion2.outline).top);
                            break;
                        default:
                            i10 = MathKt.roundToInt(RectUtils.normalize(barcodeRegion2.outline).top);
                            break;
                    }
                    float f2 = i10;
                    SharedPoint sharedPoint2 = detection.third;
                    int i11 = sharedPoint2.x;
                    // z is true when the third corner's x lies outside left ± tolerance.
                    boolean z = ((float) i11) < f - ((float) size2) || ((float) i11) > ((float) size2) + f;
                    int i12 = sharedPoint2.y;
                    if (((float) i12) >= f2 - ((float) size2) && ((float) i12) <= f2 + ((float) size2) && !z) {
                        return true;
                    }
                    String s = "Barcode location error: top right is not within fuzzy matching " + detection + " " + i11
                            + " " + f + " " + i12 + " " + f2 + " fuzzy: " + size2;
                    BarcodeLog.warn("BarcodeValidator", s);
                }
                return false;
            }
            default: {
                boolean mirrored = this.mirrored;
                double size3;
                // When mirrored, the expected corner moves inward by 19% of the region height and
                // the expected side shrinks to 69%; e.g. a height of 100 gives an inset of 19 and
                // a side of 69.
                if (mirrored) {
                    size3 = getSize() * 0.19d;
                } else {
                    size3 = 0.0d;
                }
                double scale = mirrored ? 0.69d : 1.0d;
                Detection detection2 = detectedBarcode.detection;
                int thirdX = detection2.third.x;
                SharedPoint first = detection2.first;
                // In this mode, width is third.x minus first.x and height is first.y minus
                // second.y, so the axis directions differ from mode 0.
                int i14 = thirdX - first.x;
                int secondY = detection2.second.y;
                int i15 = first.y - secondY;
                int i10;
                BarcodeRegion barcodeRegion3 = this.overlay;
                switch (this.mode) {
                    case 0:
                        i10 = MathKt.roundToInt(RectUtils.normalize(barcodeRegion3.outline).top);
                        break;
                    default:
                        i10 = MathKt.roundToInt(RectUtils.normalize(barcodeRegion3.outline).top);
                        break;
                }
                double f3 = (float) i10 + size3;
                BarcodeRegion barcodeRegion4 = this.overlay;
                switch (this.mode) {
                    case 0:
                        i10 = MathKt.roundToInt(RectUtils.normalize(barcodeRegion4.outline).left);
                        break;
                    default:
                        i10 = MathKt.roundToInt(RectUtils.normalize(barcodeRegion4.outline).left);
                        break;
                }
                double f4 = (float) i10 + size3;
                double expectedSize = getSize() * scale;
                double one = 1;
                // Size bounds are ±20%, truncated; e.g. a side of 69 gives 55..82. The untruncated
                // 82.8 is also the position tolerance.
                int i16 = (int) ((one - 0.2d) * expectedSize);
                double fuzzy = (one + 0.2d) * expectedSize;
                int i17 = (int) fuzzy;
                // The aspect tolerance is 20% of the smaller side, truncated; e.g. 100 by 95
                // allows a difference of 19.
                int iMin = (int) Math.min(i14 * 0.2d, i15 * 0.2d);
                SharedPoint second = detection2.second;
                BarcodeLog.debug("BarcodeValidator",
                        new StringBuilder("Barcode actual position (").append(second.x).append(",").append(second.y).append(") and height (")
                        .append(i15).append(")").toString());
                BarcodeLog.debug("BarcodeValidator",
                        "Barcode expected position (" + f4 + "," + f3 + ") and height (" + expectedSize + ")");
                if (i15 <= i17 && i14 <= i17 && i15 >= i16 && i14 >= i16) {
                    int diff = i14 - i15;
                    if (Math.abs(diff) > iMin) {
                        BarcodeLog.warn("BarcodeValidator", "Barcode width and height differ too much: " + Math.abs(diff) + " " + iMin);
                    } else {
                        SharedPoint sharedPoint3 = detection2.second;
                        int i18 = sharedPoint3.x;
                        // The second corner must lie within ± fuzzy of the expected left (f4) and
                        // top (f3).
                        boolean z2 = ((double) i18) < f4 - fuzzy || ((double) i18) > f4 + fuzzy;
                        int i19 = sharedPoint3.y;
                        if (!z2 && !(((double) i19) < f3 - fuzzy) && !(((double) i19) > f3 + fuzzy)) {
                            return true;
                        }
                        BarcodeLog.warn("BarcodeValidator", "Barcode location error: top right is not within fuzzy matching " + detection2 + " " + i18 + " " + f4 + " " + i19 + " " + f3 + " fuzzy: " + fuzzy);
                        NormalizedRect rect3 = RectUtils.normalize(region.outline);
                        // Logs the region's bounds as [left,top][right,bottom] alongside the
                        // position failure.
                        String string2 = new StringBuilder(32).append('[').append(rect3.left).append(',').append(rect3.top)
                                .append("][").append(rect3.right).append(',').append(rect3.bottom).append(']').toString();
                        Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
                        BarcodeLog.warn("BarcodeValidator", string2);
                    }
                } else {
                    BarcodeLog.warn("BarcodeValidator", "Barcode size is not valid: actual size=" + i15);
                    BarcodeLog.warn("BarcodeValidator", "Barcode size is not valid: expected size=" + expectedSize + " with delta=0.2, minSize=" + i16 + ", maxSize-" + i17);
                }
                return false;
            }
        }
    }
}
