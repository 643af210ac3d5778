/*
 * Reads every barcode area of an overlay from one camera frame, with one reader per area. The
 * constructor turns each area from the overlay's barcode list into a ZxingBarcodeReader, clamps
 * its pixel rectangle to the preview size, and pairs it with a validator source for that area.
 * Both scan methods walk these pairs in list order. Each reader's first hit gets a validation
 * result from a freshly created validator and is collected. Areas with no hit add nothing, so the
 * result holds at most one barcode per area, and its positions need not match the area order.
 */
package barcode;

import app.core.PreviewConfig;
import app.core.RectUtils;

import app.overlay2.BarcodeRegion;

import app.barcode2.BarcodeValidatorBase;
import app.barcode2.DetectedBarcode;

import com.gallalor.appsshared.core.analysis.barcode.BarcodeType;
import com.gallalor.appsshared.core.analysis.overlay.GenericOverlay;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import timber.log.Timber;

public final class OverlayPresenter extends BarcodeScanner {
    /**
     * Holds kotlin Pairs of (ZxingBarcodeReader, BarcodeValidatorBase), one per overlay barcode
     * area, in the overlay's list order; it is filled only in the constructor.
     */
    public final ArrayList readers;

    public OverlayPresenter(GenericOverlay overlay, Context context) {
        this.readers = new ArrayList();
        for (BarcodeRegion barcodeRegion : (List<BarcodeRegion>) overlay.getBarcodeList()) {
            // An area whose type is EAN_8 gets a reader restricted to that format; every other
            // type gets the general TRY_HARDER reader.
            ZxingBarcodeReader zxingBarcodeReader = new ZxingBarcodeReader(context, barcodeRegion.barcodeType == BarcodeType.EAN_8);
            zxingBarcodeReader.region = RectUtils.toNormalizedRect(barcodeRegion.scanRect);
            // Keep the scan area inside the preview frame.
            if (zxingBarcodeReader.region != null) {
                // Each edge is clamped on its own side only. If maxWidth were 1080, a region with
                // left -12 and right 1100 becomes left 0 and right 1080, while top and bottom stay
                // unchanged when they are already in range.
                double top = zxingBarcodeReader.region.top;
                if (top < 0.0d) {
                    zxingBarcodeReader.region.top = 0.0d;
                }
                double left = zxingBarcodeReader.region.left;
                if (left < 0.0d) {
                    zxingBarcodeReader.region.left = 0.0d;
                }
                double bottom = zxingBarcodeReader.region.bottom;
                double maxHeight = PreviewConfig.maxHeight;
                if (bottom > maxHeight) {
                    zxingBarcodeReader.region.bottom = maxHeight;
                }
                double right = zxingBarcodeReader.region.right;
                double maxWidth = PreviewConfig.maxWidth;
                if (right > maxWidth) {
                    zxingBarcodeReader.region.right = maxWidth;
                }
            }
            zxingBarcodeReader.region = zxingBarcodeReader.region;
            // The second flag passed to BarcodeValidatorBase is always true here.
            this.readers.add(new Pair(zxingBarcodeReader, new BarcodeValidatorBase(barcodeRegion, true)));
        }
    }

    @Override // barcode.BarcodeScanner
    public List scanBitmap(Bitmap bitmap) {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.readers.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            // ZxingBarcodeReader returns either one barcode or an empty list, so firstOrNull
            // yields that barcode or null.
            DetectedBarcode detectedBarcode = (DetectedBarcode) CollectionsKt.firstOrNull(((ZxingBarcodeReader) pair.getFirst()).scanBitmap(bitmap));
            if (detectedBarcode != null) {
                // A new validator is created for each detected barcode rather than reused between
                // frames.
                detectedBarcode.validation = ((BarcodeValidatorBase) pair.getSecond()).createValidator().validate(detectedBarcode);
                arrayList.add(detectedBarcode);
            }
        }
        return arrayList;
    }

    @Override // barcode.BarcodeScanner
    public List scanByteArray(byte[] data, int width, int height) {
        Timber.i("getBarcodeFromByteArray(): data.size=" + data.length);
        ArrayList arrayList = new ArrayList();
        Iterator it = this.readers.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            // Each reader converts the NV21 frame to a bitmap on its own, so a frame is converted
            // once per area.
            DetectedBarcode detectedBarcode = (DetectedBarcode) CollectionsKt.firstOrNull(((ZxingBarcodeReader) pair.getFirst()).scanByteArray(data, width, height));
            if (detectedBarcode != null) {
                detectedBarcode.validation = ((BarcodeValidatorBase) pair.getSecond()).createValidator().validate(detectedBarcode);
                arrayList.add(detectedBarcode);
            }
        }
        return arrayList;
    }
}
