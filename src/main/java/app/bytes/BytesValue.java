/*
 * Byte-array wrapper that is compared and hashed by content, so two instances holding equal bytes
 * are equal and land on the same hash key. toString renders the bytes in hex.
 */
package app.bytes;

import app.core.Hex;

import java.util.Arrays;

public final class BytesValue {
    public final byte[] data;

    /**
     * Copies the first i bytes, so later writes to bArr do not affect this value; an i past
     * bArr.length makes arraycopy throw.
     */
    public BytesValue(byte[] bArr, int i) {
        byte[] bArr2 = new byte[i];
        this.data = bArr2;
        System.arraycopy(bArr, 0, bArr2, 0, i);
    }

    /**
     * Copies the whole array; null is rejected with an explicit message.
     */
    public static BytesValue wrap(byte[] data) {
        if (data != null) {
            return new BytesValue(data, data.length);
        }
        throw new NullPointerException("data must be non-null");
    }

    public final boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof BytesValue)) {
            return false;
        }
        return Arrays.equals(((BytesValue) o).data, this.data);
    }

    public final int hashCode() {
        return Arrays.hashCode(this.data);
    }

    public final String toString() {
        return "Bytes(" + Hex.toHex(this.data) + ")";
    }
}
