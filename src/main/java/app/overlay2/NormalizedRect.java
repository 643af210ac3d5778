/*
 * Rectangle in normalized coordinates with corner radii rx and ry, compared and hashed by value.
 * The four edges are mutable so that callers such as the viewport bounding box can grow them in
 * place, while the radii stay fixed once built. The masked constructor lets a caller zero selected
 * edges with one bit each.
 */
package app.overlay2;

public final class NormalizedRect {

    public NormalizedRect(double left, double top, double right, double bottom, double rx, double ry) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.rx = rx;
        this.ry = ry;
    }

    public NormalizedRect(double left, double top, double right, double bottom) {
        this(left, top, right, bottom, 0.0, 0.0);
    }

    public NormalizedRect() {
        this(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Bit 1 zeroes left, 2 top, 4 right and 8 bottom, and higher bits are ignored. Mask 5 turns
     * (0.2, 0.3, 0.8, 0.9) into (0, 0.3, 0, 0.9), while mask 48 keeps all four values. The radii
     * are always 0 here.
     */
    public NormalizedRect(double left, double top, double right, double bottom, int mask) {
        this((mask & 1) != 0 ? 0.0 : left, (mask & 2) != 0 ? 0.0 : top, (mask & 4) != 0 ? 0.0 : right, (mask & 8) != 0 ? 0.0 : bottom, 0.0, 0.0);
    }

    /**
     * These edges feed equals and hashCode, so changing one while the rectangle sits in a
     * hash-based set or map leaves it filed under its old hash.
     */
    public double left;
    public double top;
    public double right;
    public double bottom;
    public final double rx;
    public final double ry;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NormalizedRect)) {
            return false;
        }
        NormalizedRect other = (NormalizedRect) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with the bit-pattern hash below.
        if (Double.compare(left, other.left) != 0) {
            return false;
        }
        if (Double.compare(top, other.top) != 0) {
            return false;
        }
        if (Double.compare(right, other.right) != 0) {
            return false;
        }
        if (Double.compare(bottom, other.bottom) != 0) {
            return false;
        }
        if (Double.compare(rx, other.rx) != 0) {
            return false;
        }
        return Double.compare(ry, other.ry) == 0;
    }

    @Override
    public final int hashCode() {
        // Each double's 64-bit pattern is folded to an int by XOR-ing its high and low halves, the
        // same folding as Double.hashCode. The six results are then combined in field order with
        // multiplier 31.
        long leftBits = Double.doubleToLongBits(left);
        long topBits = Double.doubleToLongBits(top);
        long rightBits = Double.doubleToLongBits(right);
        long bottomBits = Double.doubleToLongBits(bottom);
        long rxBits = Double.doubleToLongBits(rx);
        long ryBits = Double.doubleToLongBits(ry);
        return (((((int) (leftBits ^ leftBits >>> 32) * 31
                + (int) (topBits ^ topBits >>> 32)) * 31
                + (int) (rightBits ^ rightBits >>> 32)) * 31
                + (int) (bottomBits ^ bottomBits >>> 32)) * 31
                + (int) (rxBits ^ rxBits >>> 32)) * 31
                + (int) (ryBits ^ ryBits >>> 32);
    }

    @Override
    public final String toString() {
        return "RoundRect(left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ", rx=" + rx + ", ry=" + ry + ")";
    }

}
