/*
 * Decodes a MaxiCode symbol from an image that holds nothing but the barcode. It takes the
 * bounding box of all black pixels and samples a 33-row by 30-column grid with odd rows shifted.
 * The sampled bits are mapped to 144 six-bit codewords through MaxiCodeTables.POSITIONS, error
 * correction runs, and the text is formatted by the mode held in codeword 0. The reader keeps no
 * per-image state, so reset does nothing.
 */
package app.maxicode;

import app.bridge.CounterHolder;
import app.common.BinaryBitmap;
import app.matrix.BitMatrix;
import app.reader.BarcodeReader;
import app.tables.MaxiCodeTables;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

public final class MaxiCodeDecoder implements BarcodeReader {
    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    public final CounterHolder errorCorrector = new CounterHolder(21);

    @Override // app.reader.BarcodeReader
    public final void reset() {
    }

    @Override // app.reader.BarcodeReader
    public final Result decode(BinaryBitmap image, Map hints) throws ChecksumException, FormatException, NotFoundException {
        int copyLength;
        int messageLength;
        int[] bounds;
        // Without the PURE_BARCODE hint the image is rejected, because the symbol is located only
        // by the extent of black pixels, which any other dark content would widen.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            throw NotFoundException.S;
        }
        BitMatrix blackMatrix = image.getBlackMatrix();
        int width = blackMatrix.width;
        int right = -1;
        int left = width;
        int height = blackMatrix.height;
        int bottom = -1;
        int top = height;
        for (int y = 0; y < height; y++) {
            int[] bits = blackMatrix.bits;
            int rowSize = blackMatrix.rowSize;
            for (int word = 0; word < rowSize; word++) {
                int theBits = bits[(rowSize * y) + word];
                if (theBits != 0) {
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                    int wordX = word * 32;
                    if (wordX < left) {
                        int bit = 0;
                        // Shifting left by 31 - bit gives a nonzero value once bit reaches the
                        // lowest set bit, the leftmost black pixel in the word; theBits = 8 stops
                        // at bit 3, so left becomes wordX + 3.
                        while ((theBits << (31 - bit)) == 0) {
                            bit++;
                        }
                        if (wordX + bit < left) {
                            left = wordX + bit;
                        }
                    }
                    if (wordX + 31 > right) {
                        int bit = 31;
                        // This loop finds the highest set bit, the rightmost black pixel; theBits
                        // = 8 again gives bit 3.
                        while ((theBits >>> bit) == 0) {
                            bit--;
                        }
                        if (wordX + bit > right) {
                            right = wordX + bit;
                        }
                    }
                }
            }
        }
        // An all-white image leaves right at -1 and left at width, so no box is formed and
        // decoding fails below.
        if (right < left || bottom < top) {
            bounds = null;
        } else {
            bounds = new int[]{left, top, (right - left) + 1, (bottom - top) + 1};
        }
        if (bounds == null) {
            throw NotFoundException.S;
        }
        int boundLeft = bounds[0];
        int boundTop = bounds[1];
        int boundWidth = bounds[2];
        int boundHeight = bounds[3];
        int[] sampled = new int[33];
        for (int row = 0; row < 33; row++) {
            // Each row is sampled at the centre of its band; with boundHeight 330, row 0 reads y =
            // boundTop + 165 / 33 = boundTop + 5.
            int sampleY = boundTop + (((row * boundHeight) + (boundHeight / 2)) / 33);
            // With boundWidth 300, column 0 samples x = boundLeft + 150 / 30 = boundLeft + 5 on
            // even rows and boundLeft + 300 / 30 = boundLeft + 10 on odd rows.
            for (int column = 0; column < 30; column++) {
                // odd rows are shifted by half a module
                int sampleX = boundLeft + ((((row & 1) * boundWidth / 2) + (boundWidth / 2) + (column * boundWidth)) / 30);
                if (blackMatrix.get(sampleX, sampleY)) {
                    // column stays below 30, so column / 32 is always 0 and each row's samples fit
                    // in one int, with the bit number equal to the column.
                    sampled[row + (column / 32)] |= 1 << (column & 31);
                }
            }
        }
        CounterHolder counterHolder = this.errorCorrector;
        byte[] codewords = new byte[144];
        for (int row = 0; row < 33; row++) {
            int[] positions = MaxiCodeTables.POSITIONS[row];
            for (int column = 0; column < 30; column++) {
                int bitNumber = positions[column];
                // Negative table entries mark grid cells that carry no codeword bit.
                if (bitNumber >= 0) {
                    if (((sampled[(column / 32) + row] >>> (column % 32)) & 1) != 0) {
                        // Bits fill each six-bit codeword from its top bit down; bitNumber 13 sets
                        // the value 16 in codewords[2].
                        int index = bitNumber / 6;
                        codewords[index] = (byte) ((1 << (5 - (bitNumber % 6))) | codewords[index]);
                    }
                }
            }
        }
        // Correction runs on the codewords before the mode is read from codeword 0, so the mode
        // comes from corrected data.
        counterHolder.correctErrors(codewords, 0, 10, 10, 0);
        int mode = codewords[0] & 15;
        // Only modes 2 through 5 are accepted; modes 2, 3 and 4 share one correction layout, and
        // mode 5 uses another.
        if (mode != 2 && mode != 3 && mode != 4) {
            if (mode != 5) {
                throw FormatException.getFormatInstance();
            }
            counterHolder.correctErrors(codewords, 20, 68, 56, 1);
            counterHolder.correctErrors(codewords, 20, 68, 56, 2);
            copyLength = 68;
            messageLength = 78;
        } else {
            counterHolder.correctErrors(codewords, 20, 84, 40, 1);
            counterHolder.correctErrors(codewords, 20, 84, 40, 2);
            copyLength = 84;
            messageLength = 94;
        }
        // The message keeps codewords 0 to 9, then copyLength codewords from index 20, skipping 10
        // to 19; mode 4 gives 10 + 84 = 94 bytes and mode 5 gives 10 + 68 = 78.
        byte[] message = new byte[messageLength];
        System.arraycopy(codewords, 0, message, 0, 10);
        System.arraycopy(codewords, 20, message, 10, copyLength);
        StringBuilder sb = new StringBuilder(144);
        if (mode == 2 || mode == 3) {
            String postcode;
            if (mode == 2) {
                // A six-bit length read next sets how many zeros the pattern has, so length 5 and
                // number 1234 format as 01234.
                int postcodeNumber = MaxiCodeTables.readNumber(message, new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2});
                postcode = new DecimalFormat("0000000000".substring(0, MaxiCodeTables.readNumber(message, new byte[]{39, 40, 41, 42, 31, 32}))).format(postcodeNumber);
            } else {
                // In mode 3 the postcode is six characters, each a six-bit index into
                // MaxiCodeTables.CHARS[0].
                postcode = String.valueOf(new char[]{MaxiCodeTables.CHARS[0].charAt(MaxiCodeTables.readNumber(message, new byte[]{39, 40, 41, 42, 31, 32})), MaxiCodeTables.CHARS[0].charAt(MaxiCodeTables.readNumber(message, new byte[]{33, 34, 35, 36, 25, 26})), MaxiCodeTables.CHARS[0].charAt(MaxiCodeTables.readNumber(message, new byte[]{27, 28, 29, 30, 19, 20})), MaxiCodeTables.CHARS[0].charAt(MaxiCodeTables.readNumber(message, new byte[]{21, 22, 23, 24, 13, 14})), MaxiCodeTables.CHARS[0].charAt(MaxiCodeTables.readNumber(message, new byte[]{15, 16, 17, 18, 7, 8})), MaxiCodeTables.CHARS[0].charAt(MaxiCodeTables.readNumber(message, new byte[]{9, 10, 11, 12, 1, 2}))});
            }
            NumberFormat threeDigits = new DecimalFormat("000");
            // Country and service are ten-bit numbers padded to three digits, so 7 becomes 007.
            String country = threeDigits.format(MaxiCodeTables.readNumber(message, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
            String service = threeDigits.format(MaxiCodeTables.readNumber(message, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
            sb.append(MaxiCodeTables.readText(message, 10, 84));
            // When the text opens with this header, the postcode, country and service fields go in
            // after its first nine characters; otherwise they lead the text, each followed by
            // character 29.
            if (sb.toString().startsWith("[)>\u001e01\u001d")) {
                sb.insert(9, postcode + (char) 29 + country + (char) 29 + service + (char) 29);
            } else {
                sb.insert(0, postcode + (char) 29 + country + (char) 29 + service + (char) 29);
            }
        } else if (mode != 4) {
            if (mode == 5) {
                sb.append(MaxiCodeTables.readText(message, 1, 77));
            }
        } else {
            sb.append(MaxiCodeTables.readText(message, 1, 93));
        }
        String text = sb.toString();
        String ecLevel = String.valueOf(mode);
        ResultPoint[] resultPoints = EMPTY_POINTS;
        // The result carries the corrected message bytes, no result points, and the mode as its
        // error correction level.
        Result result = new Result(text, message, resultPoints, BarcodeFormat.MAXICODE);
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }
}
