/*
 * Polynomials over a GaloisField, with coefficients stored from the highest degree down to the
 * constant term. Leading zeros are removed, so the first entry is zero only for the zero
 * polynomial. Addition and subtraction are the same XOR step, and products use the field's
 * table-based multiply. Operations require both sides to share the same field object and return
 * new polynomials, except that the zero and identity shortcuts hand back an existing instance.
 */
package reedsolomon;

public final class GaloisPoly {
    /**
     * Index 0 is the highest degree; getDegree, getCoefficient and isZero all rely on the
     * leading-zero stripping done in the constructor.
     */
    public final int[] coefficients;
    public final GaloisField field;

    public GaloisPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Strip leading zero coefficients
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            // For example, [0, 0, 3, 1] becomes [3, 1], and an all-zero array becomes [0].
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            // Without leading zeros, the caller's array is kept rather than copied, so later
            // changes to it show through.
            this.coefficients = coefficients;
        }
    }

    public final GaloisPoly addOrSubtract(GaloisPoly other) {
        // GaloisField does not override equals, so this is an identity check: two fields built
        // from the same numbers still count as different.
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (this.isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        // The larger polynomial's extra high-degree terms are copied, then the overlapping terms
        // are XORed. For example, [1, 2, 3] plus [5, 6] gives [1, 7, 5]. Equal leading terms
        // cancel, and the constructor strips the resulting zeros.
        int[] sumDiff = new int[largerCoefficients.length];
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }
        return new GaloisPoly(this.field, sumDiff);
    }

    public final int evaluateAt(int a) {
        // At 0 only the constant term survives. At 1 every power is 1, so the value is the XOR of
        // all the coefficients.
        if (a == 0) {
            return this.getCoefficient(0);
        }
        int size = this.coefficients.length;
        if (a == 1) {
            int result = 0;
            for (int coefficient : this.coefficients) {
                result ^= coefficient;
            }
            return result;
        }
        // Horner's method
        int result = this.coefficients[0];
        for (int i = 1; i < size; i++) {
            result = this.field.multiply(a, result) ^ this.coefficients[i];
        }
        return result;
    }

    /**
     * Degree counts from the constant end; a degree above getDegree or below zero indexes outside
     * the array and throws.
     */
    public final int getCoefficient(int degree) {
        return this.coefficients[this.coefficients.length - 1 - degree];
    }

    public final int getDegree() {
        return this.coefficients.length - 1;
    }

    /**
     * This is valid only because the constructor leaves a leading zero solely in the
     * single-element zero polynomial.
     */
    public final boolean isZero() {
        return this.coefficients[0] == 0;
    }

    public final GaloisPoly scale(int scalar) {
        if (scalar == 0) {
            return this.field.zero;
        }
        // Scaling by 1 returns this same instance, not a copy.
        if (scalar == 1) {
            return this;
        }
        int size = this.coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = this.field.multiply(this.coefficients[i], scalar);
        }
        return new GaloisPoly(this.field, product);
    }

    public final GaloisPoly multiply(GaloisPoly other) {
        if (this.field.equals(other.field)) {
            if (!this.isZero() && !other.isZero()) {
                int[] aCoeff = this.coefficients;
                int aLength = aCoeff.length;
                int[] bCoeff = other.coefficients;
                int bLength = bCoeff.length;
                // The product length is aLength + bLength - 1, and terms with equal i + j are
                // XORed together. For example, [1, 1] times [1, 1] gives [1, 0, 1], because the
                // two middle products cancel.
                int[] product = new int[aLength + bLength - 1];
                for (int i = 0; i < aLength; i++) {
                    int aCoefficient = aCoeff[i];
                    for (int j = 0; j < bLength; j++) {
                        product[i + j] ^= this.field.multiply(aCoefficient, bCoeff[j]);
                    }
                }
                return new GaloisPoly(this.field, product);
            }
            return this.field.zero;
        } else {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
    }

    public final GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.field.zero;
        }
        int size = this.coefficients.length;
        // The extra slots at the low-degree end stay 0, shifting every term up: [3, 1] times (2,
        // 2) in GF(16) gives [6, 2, 0, 0].
        int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) {
            product[i] = this.field.multiply(this.coefficients[i], coefficient);
        }
        return new GaloisPoly(this.field, product);
    }

    @Override
    public final String toString() {
        // The initial capacity is only a size hint of eight characters per degree.
        StringBuilder result = new StringBuilder(this.getDegree() * 8);
        for (int degree = this.getDegree(); degree >= 0; degree--) {
            int coefficient = this.getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                // The coefficient is printed as a power of a via logTable and left out when it is
                // 1 on a non-constant term. For example, 6x^2 + x + 1 in GF(16) prints as a^5x^2 +
                // x + 1.
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int alphaPower = this.field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
