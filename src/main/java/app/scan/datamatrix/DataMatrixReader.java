/*
 * Decodes a Data Matrix symbol from a binarised image into a ZXing Result. With the PURE_BARCODE
 * hint it assumes the black pixels form one axis-aligned symbol and samples one bit per module
 * straight from the black matrix. Otherwise a ZXing Detector locates the symbol and supplies a
 * sampled grid and corner points. Both paths feed the same MatrixDecoder, whose text, raw bytes
 * and any metadata become the Result.
 */
package app.scan.datamatrix;

import app.decoding.MatrixDecoder;
import app.imaging.BinaryImage;
import app.imaging.DetectionResult;
import app.matrix.BitGrid;
import app.matrix.DecoderResult;
import app.reading.BarcodeReader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.datamatrix.detector.Detector;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements BarcodeReader {

    /**
     * Shared empty point array for the pure path, which finds no corner points to report.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    public final MatrixDecoder decoder = new MatrixDecoder(28);

    /**
     * Nothing to clear, since decode keeps no state between calls beyond the decoder.
     */
    @Override
    public final void reset() {}

    @Override
    public final Result decode(BinaryImage image, Map hints)
            throws NotFoundException, ChecksumException, FormatException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitGrid bits = image.getBlackMatrix();
            int[] leftTopBlack = bits.getTopLeftOnBit();
            int[] rightBottomBlack = bits.getBottomRightOnBit();
            // An image with no on bits has nothing to measure.
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw NotFoundException.S;
            }

            // The module size is the length of the black run starting at the top-left corner
            int scanX = leftTopBlack[0];
            int scanY = leftTopBlack[1];
            int width;
            // The scan stops at the first off bit or at the right edge; reaching the edge means
            // the run never ended, so no module size can be taken.
            while (true) {
                width = bits.width;
                if (scanX >= width || !bits.get(scanX, scanY)) {
                    break;
                }
                scanX++;
            }
            if (scanX == width) {
                throw NotFoundException.S;
            }

            int left = leftTopBlack[0];
            int moduleSize = scanX - left;
            // Guards the divisions below, which would fail on a zero module size.
            if (moduleSize == 0) {
                throw NotFoundException.S;
            }

            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            // Integer division rounds down: a symbol spanning x 10 to 109 with 5-pixel modules
            // gives (109 - 10 + 1) / 5 = 20 columns, and a span shorter than one module gives 0,
            // which is rejected.
            int matrixWidth = (rightBottomBlack[0] - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.S;
            }

            // Push in the "border" by half the module width so that we start
            // sampling in the middle of the module. Just in case the image is a
            // little off, this will help recover.
            int nudge = moduleSize / 2;
            // With 5-pixel modules the nudge is 2, so columns are sampled at left + 2, left + 7,
            // left + 12 and so on.
            top += nudge;
            left += nudge;

            // Now just read off the bits
            BitGrid bits2 = new BitGrid(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                // Row y is sampled y module sizes below the nudged top, mirroring the column rule.
                int iOffset = y * moduleSize + top;
                for (int x = 0; x < matrixWidth; x++) {
                    if (bits.get(x * moduleSize + left, iOffset)) {
                        bits2.set(x, y);
                    }
                }
            }
            decoderResult = decoder.decode(bits2);
            points = NO_POINTS;
        } else {
            BitGrid bits = image.getBlackMatrix();
            DetectionResult det = new Detector(bits).detect();
            // The detector returns an already sampled grid together with the corner points it
            // found in the image.
            decoderResult = decoder.decode((BitGrid) det.bits);
            points = (ResultPoint[]) det.points;
        }
        BarcodeFormat fmt_b = BarcodeFormat.DATA_MATRIX;
        String text_b = decoderResult.text;
        byte[] ba = decoderResult.rawBytes;
        Result result = new Result(text_b , ba, points, fmt_b);
        List byteSegments = decoderResult.byteSegments;
        // Metadata is attached only when the decoder produced it, so callers must treat both keys
        // as optional.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }
}
