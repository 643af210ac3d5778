/*
 * Builds exponent and logarithm tables for a binary finite field of a given size, reduced by a
 * given primitive value, and performs element multiplication and inversion by table lookup.
 * GaloisPoly uses these tables for its coefficient arithmetic and in toString. Each field owns its
 * own zero and one polynomials, and several fields are kept as shared constants.
 */
package reedsolomon;

public final class GaloisField {
    public static final GaloisField FIELD_4201 = new GaloisField(4201, 4096, 1);
    public static final GaloisField FIELD_1033 = new GaloisField(1033, 1024, 1);
    public static final GaloisField FIELD_67 = new GaloisField(67, 64, 1);
    public static final GaloisField FIELD_19 = new GaloisField(19, 16, 1);
    public static final GaloisField FIELD_285 = new GaloisField(285, 256, 0);
    public static final GaloisField FIELD_301 = new GaloisField(301, 256, 1);
    public static final GaloisField FIELD_DEFAULT = FIELD_301;
    public static final GaloisField FIELD_SMALL = FIELD_67;

    /**
     * expTable[i] is the i-th power of 2 in the field. Its last entry wraps back to 1, which
     * inverse relies on.
     */
    public final int[] expTable;
    public final int[] logTable;
    public final int size;
    public final int generatorBase;
    public final GaloisPoly zero;
    public final GaloisPoly one;
    public final int primitive;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        // Powers of two, reduced by the primitive polynomial once they leave the field
        int x = 1;
        // For GF(16) with primitive 19, the table runs 1, 2, 4, 8, then 16 XOR 19 masked to 3,
        // then 6, 12, 11 and so on, ending with expTable[15] = 1.
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            x *= 2;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        // The loop stops at size - 2 so that the wrap-around entry does not overwrite logTable[1]
        // with 15 instead of 0. logTable[0] stays 0, which is not a valid logarithm.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GaloisPoly(this, new int[]{0});
        this.one = new GaloisPoly(this, new int[]{1});
    }

    /**
     * Coefficients run from the highest degree down, so (2, 5) gives [5, 0, 0], which is 5x^2. A
     * zero coefficient yields the shared zero polynomial.
     */
    public final GaloisPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPoly(this, coefficients);
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // In GF(16), a = 2 has log 1, so its inverse is expTable[14] = 9, and 2 times 9 gives 1.
        return this.expTable[this.size - this.logTable[a] - 1];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Logarithms add modulo size - 1. In GF(16), 3 (log 4) times 5 (log 8) is expTable[12] =
        // 15.
        return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
    }
}
