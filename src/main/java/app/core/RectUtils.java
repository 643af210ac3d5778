/*
 * Static helpers that scale an overlay rectangle's fractions by PreviewConfig's current upright
 * size and map ZXing formats onto the app's barcode types. Results depend on what PreviewConfig
 * holds at the time of the call.
 */
package app.core;

import app.overlay2.NormalizedRect;

import com.gallalor.appsshared.core.analysis.barcode.BarcodeType;
import com.google.zxing.BarcodeFormat;

/**
 * Conversions between the overlay's rectangles, which are fractions of the upright frame, and the
 * frame's pixels, and from ZXing's formats to the app's barcode types.
 */
public final class RectUtils {
    private RectUtils() {
    }

    /** The rectangle in pixels of the upright frame (PreviewConfig.width x height). */
    public static NormalizedRect normalize(NormalizedRect rect) {
        // Only the edges are scaled, and rx and ry pass through unchanged. Example: left 0.25 on a
        // 720-wide frame becomes 180.
        return new NormalizedRect(rect.left * PreviewConfig.width, rect.top * PreviewConfig.height,
                rect.right * PreviewConfig.width, rect.bottom * PreviewConfig.height, rect.rx, rect.ry);
    }

    /** The scan region in pixels, or null for an empty rectangle: the reader then scans the whole frame. */
    public static NormalizedRect toNormalizedRect(NormalizedRect rect) {
        // A zero or negative width or height counts as empty, as does null.
        if (rect == null || rect.right <= rect.left || rect.bottom <= rect.top) {
            return null;
        }
        return normalize(rect);
    }

    public static float toFloat(double value) {
        // Narrowing to float can lose precision.
        return (float) value;
    }

    public static BarcodeType toBarcodeType(BarcodeFormat format) {
        // A null format throws NullPointerException from the switch.
        switch (format) {
            case EAN_8:
                return BarcodeType.EAN_8;
            case QR_CODE:
                return BarcodeType.QR_CODE;
            // Every other format, such as CODE_128, maps to OTHER.
            default:
                return BarcodeType.OTHER;
        }
    }
}
