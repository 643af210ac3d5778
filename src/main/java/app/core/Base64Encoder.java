/*
 * Encodes a byte array into unpadded base64-style output. Each 3-byte group becomes four 6-bit
 * indices into the byte table at io.sentry.vendor.a_2.c, which therefore needs at least 64
 * entries. A trailing 1 or 2 bytes become 2 or 3 indices, with no padding.
 */
package app.core;

public abstract class Base64Encoder {
    public static byte[] encodeBase64Lines(byte[] input) {
        int inputLength = input.length;
        byte[] base64Chars = io.sentry.vendor.a_2.c;
        // Example: 5 input bytes give 4 for the one full group plus 3 for the two bytes left over,
        // 7 in all.
        int outputLength = ((inputLength / 3) * 4) + (inputLength % 3 != 1 ? inputLength % 3 == 2 ? 3 : 0 : 2);
        byte[] output = new byte[outputLength];

        int i = 0, j = 0, lineNum = -1;
        while (i + 3 <= inputLength) {
            int foo = (input[i] & 255) << 16 | (input[i + 1] & 255) << 8 | (input[i + 2] & 255);
            output[j++] = base64Chars[(foo >> 18) & 63];
            output[j++] = base64Chars[(foo >> 12) & 63];
            output[j++] = base64Chars[(foo >> 6) & 63];
            output[j++] = base64Chars[foo & 63];
            i += 3;
            lineNum--;
            if (lineNum == 0) {
                output[j++] = 10;
                lineNum = 19;
            }
        }

        // One leftover byte 0xFF becomes 4080 after the shift, giving indices 63 and 48.
        if (i == inputLength - 1) {
            int foo = (input[i] & 255) << 4;
            output[j++] = base64Chars[(foo >> 6) & 63];
            output[j++] = base64Chars[foo & 63];
        } else if (i == inputLength - 2) {
            int foo = (input[i] & 255) << 10 | (input[i + 1] & 255) << 2;
            output[j++] = base64Chars[(foo >> 12) & 63];
            output[j++] = base64Chars[(foo >> 6) & 63];
            output[j++] = base64Chars[foo & 63];
        }

        return output;
    }
}
