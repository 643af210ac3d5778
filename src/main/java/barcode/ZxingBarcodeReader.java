/*
 * Decodes at most one barcode from a bitmap or an NV21 camera frame with ZXing. The scan methods
 * make up to three decodeRegion attempts: the configured region, the same region on a sharpened
 * copy, then the whole original bitmap. decodeRegion maps the result's points back into bitmap
 * pixels and derives a tilt angle. The ean8Mode flag, fixed at construction, chooses which of the
 * two MultiFormatReader instances and which hint set every call uses.
 */
package barcode;

import app.core.RectUtils;

import app.overlay2.NormalizedRect;

import app.barcode.Detection;
import app.barcode.SharedPoint;
import app.barcode2.DetectedBarcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.gallalor.appsshared.core.analysis.barcode.BarcodeType;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicConvolve3x3;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.math.MathKt;

import timber.log.Timber;

public final class ZxingBarcodeReader extends BarcodeScanner {
    public final Context context;
    /**
     * Used only when ean8Mode is true; its hints are set once in the constructor and are reused by
     * decodeWithState.
     */
    public final MultiFormatReader eanReader;
    public final boolean ean8Mode;
    /**
     * Passed on each decode call to qrReader; it stays empty when ean8Mode is true, and otherwise
     * holds only TRY_HARDER.
     */
    public final EnumMap<DecodeHintType, Object> hints;
    public final MultiFormatReader qrReader;

    public ZxingBarcodeReader(Context context, boolean ean8Mode) {
        this.ean8Mode = ean8Mode;
        this.context = context;
        this.qrReader = new MultiFormatReader();
        this.eanReader = new MultiFormatReader();
        BarcodeFormat format = BarcodeFormat.EAN_8;
        this.hints = new EnumMap<>(DecodeHintType.class);
        DecodeHintType decodeHintType = DecodeHintType.TRY_HARDER;
        // The early return leaves hints empty and gives eanReader a format list holding only
        // EAN_8.
        if (ean8Mode) {
            // EAN-8 regions use a decoder restricted to that format.
            EnumMap enumMap = new EnumMap(DecodeHintType.class);
            ArrayList arrayList = new ArrayList();
            arrayList.add(format);
            enumMap.put(DecodeHintType.POSSIBLE_FORMATS, arrayList);
            enumMap.put(decodeHintType, Boolean.TRUE);
            this.eanReader.setHints(enumMap);
            return;
        }
        this.hints.put(decodeHintType, Boolean.TRUE);
    }

    @Override // barcode.BarcodeScanner
    public List scanBitmap(Bitmap bitmap) {
        // A null region here decodes the whole bitmap at the first attempt, and the same
        // full-bitmap pass is then repeated at the end.
        DetectedBarcode detectedBarcodeDecodeRegion = decodeRegion(bitmap, this.region);
        if (detectedBarcodeDecodeRegion != null) {
            return CollectionsKt.listOf(detectedBarcodeDecodeRegion);
        }
        // Retry on a sharpened copy of the bitmap.
        Context context = this.context;
        // A RenderScript context is created and destroyed on every failed first attempt; the
        // output bitmap has the input's size and config.
        RenderScript renderScriptCreate = RenderScript.create(context);
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Allocation allocationCreateFromBitmap = Allocation.createFromBitmap(renderScriptCreate, bitmap);
        Allocation allocationCreateFromBitmap2 = Allocation.createFromBitmap(renderScriptCreate, bitmapCreateBitmap);
        ScriptIntrinsicConvolve3x3 scriptIntrinsicConvolve3x3Create = ScriptIntrinsicConvolve3x3.create(renderScriptCreate, Element.U8_4(renderScriptCreate));
        scriptIntrinsicConvolve3x3Create.setInput(allocationCreateFromBitmap);
        // The sharpening kernel's weights sum to 1, so flat areas keep their value while edges
        // gain contrast: a uniform patch of 100 gives 5*100 - 4*100 = 100.
        scriptIntrinsicConvolve3x3Create.setCoefficients(new float[]{0.0f, -1.0f, 0.0f, -1.0f, 5.0f, -1.0f, 0.0f, -1.0f, 0.0f});
        scriptIntrinsicConvolve3x3Create.forEach(allocationCreateFromBitmap2);
        allocationCreateFromBitmap2.copyTo(bitmapCreateBitmap);
        // The pixels are copied into the output bitmap before the context is destroyed, because
        // the allocations belong to that context.
        renderScriptCreate.destroy();
        DetectedBarcode detectedBarcodeDecodeRegion2 = decodeRegion(bitmapCreateBitmap, this.region);
        if (detectedBarcodeDecodeRegion2 != null) {
            return CollectionsKt.listOf(detectedBarcodeDecodeRegion2);
        }
        // Last attempt: the whole original bitmap.
        DetectedBarcode detectedBarcodeDecodeRegion3 = decodeRegion(bitmap, null);
        return detectedBarcodeDecodeRegion3 != null ? CollectionsKt.listOf(detectedBarcodeDecodeRegion3) : EmptyList.INSTANCE;
    }

    @Override // barcode.BarcodeScanner
    public List scanByteArray(byte[] data, int width, int height) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 17 is the NV21 image format of camera preview frames.
        new YuvImage(data, 17, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // The frame is encoded to JPEG at quality 100 and decoded back into a Bitmap; if decoding
        // fails, the result is an empty list.
        Bitmap bitmapDecodeByteArray = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        return bitmapDecodeByteArray == null ? EmptyList.INSTANCE : scanBitmap(bitmapDecodeByteArray);
    }

    public final DetectedBarcode decodeRegion(Bitmap bitmap, NormalizedRect region) {
        NormalizedRect rect;
        // Without a region, the rectangle spans the full bitmap from its origin.
        if (region == null) {
            double bitmapWidth = bitmap.getWidth();
            double bitmapHeight = bitmap.getHeight();
            rect = new NormalizedRect(0.0, 0.0, bitmapWidth, bitmapHeight, 48);
        } else {
            rect = region;
        }
        // The size comes from rounding the edge differences, and the origin from rounding left and
        // top: left 10.4 and right 110.6 give x 10 and width 100. getPixels needs this rectangle
        // to lie inside the bitmap.
        int width = MathKt.roundToInt(rect.right - rect.left);
        int height = MathKt.roundToInt(rect.bottom - rect.top);
        int x = MathKt.roundToInt(rect.left);
        int y = MathKt.roundToInt(rect.top);
        int[] pixels = new int[width * height];
        // A stride equal to width packs the rows back to back, which is the row-major layout that
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, width, x, y, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        HybridBinarizer binarizer = new HybridBinarizer(source);
        BinaryBitmap image = new BinaryBitmap(binarizer);
        Result result = null;
        // In both branches any decode failure is caught, so result stays null and the method
        // returns null instead of throwing.
        if (this.ean8Mode) {
            try {
                result = this.eanReader.decodeWithState(image);
            } catch (NotFoundException e) {
                Timber.d("Barcode not found");
            } catch (ReaderException e) {
                Timber.w(e);
            } catch (NullPointerException e) {
                Timber.e(e);
            } catch (ArrayIndexOutOfBoundsException e) {
                // ignored
            } catch (NegativeArraySizeException e) {
                Timber.e(e);
            } finally {
                // The reader is reset after every EAN-8 attempt, whether or not it succeeded.
                this.eanReader.reset();
            }
        } else {
            try {
                result = this.qrReader.decode(image, this.hints);
            } catch (NotFoundException e) {
                Timber.d("Barcode not found");
            } catch (ReaderException e) {
                Timber.w(e);
            } catch (NullPointerException e) {
                Timber.e(e);
            } catch (ArrayIndexOutOfBoundsException e) {
                Timber.e(e);
            }
        }
        if (result == null) {
            return null;
        }
        BarcodeFormat format = result.getBarcodeFormat();
        String text = result.getText();
        DetectedBarcode barcode;
        if (format == BarcodeFormat.QR_CODE) {
            ResultPoint[] points = result.getResultPoints();
            // Result points are relative to the scanned region.
            double left = rect.left;
            double top = rect.top;
            Detection detection = new Detection();
            int length = points.length;
            for (int i = 0; i < length; i++) {
                ResultPoint point = points[i];
                if (i == 0) {
                    // ZXing's points are relative to the cropped region, so the region origin is
                    // added back and the sum is truncated: point (12.7, 30.2) in a region at left
                    // 100 and top 50 gives (112, 80).
                    detection.first = new SharedPoint((int) (point.getX() + left), (int) (point.getY() + top));
                }
                if (i == 1) {
                    detection.second = new SharedPoint((int) (point.getX() + left), (int) (point.getY() + top));
                }
                if (i == 2) {
                    detection.third = new SharedPoint((int) (point.getX() + left), (int) (point.getY() + top));
                }
            }
            BarcodeType type = RectUtils.toBarcodeType(format);
            barcode = new DetectedBarcode(text, detection, type, false, 24);
        } else {
            if (format != BarcodeFormat.EAN_8) {
                BarcodeType type = RectUtils.toBarcodeType(format);
                // Formats other than QR and EAN-8 return at once with an empty Detection, which
                // skips the angle computation and the debug log.
                return new DetectedBarcode(text, new Detection(), type, false, 24);
            }
            ResultPoint[] points = result.getResultPoints();
            double left = rect.left;
            double top = rect.top;
            Detection detection = new Detection();
            int length = points.length;
            // For EAN-8 the point at index 0 is the first corner and the point at index 1 is both
            // the second and the third corner.
            for (int i = 0; i < length; i++) {
                ResultPoint point = points[i];
                if (i == 0) {
                    detection.first = new SharedPoint((int) (point.getX() + left), (int) (point.getY() + top));
                }
                if (i == 1) {
                    detection.second = new SharedPoint((int) (point.getX() + left), (int) (point.getY() + top));
                }
                if (i == 1) {
                    detection.third = new SharedPoint((int) (point.getX() + left), (int) (point.getY() + top));
                }
            }
            BarcodeType type = RectUtils.toBarcodeType(format);
            barcode = new DetectedBarcode(text, detection, type, false, 24);
        }
        // The angle is the direction from the first point to the third in degrees, measured with y
        // pointing down: first (100, 200) and third (200, 300) give 45.
        barcode.detection.angle = Math.toDegrees(Math.atan2(barcode.detection.third.y - barcode.detection.first.y, barcode.detection.third.x - barcode.detection.first.x));
        Timber.d(barcode.toString());
        return barcode;
    }
}
