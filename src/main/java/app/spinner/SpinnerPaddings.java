/*
 * Mutable set of four padding values, each 0 until assigned, compared and hashed by value. Because
 * the fields are public, changing one also changes the hash code.
 */
package app.spinner;

/**
 * スピナパディング。
 */
public final class SpinnerPaddings {

    public int top = 0;
    public int start = 0;
    public int end = 0;
    public int bottom = 0;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpinnerPaddings)) return false;
        SpinnerPaddings that = (SpinnerPaddings) o;
        if (top != that.top) return false;
        if (start != that.start) return false;
        if (end != that.end) return false;
        return bottom == that.bottom;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, in the same order equals compares them. For
        // example, top 1, start 2, end 3 and bottom 4 give ((1*31+2)*31+3)*31+4 = 31810.
        int result = top;
        result = 31 * result + start;
        result = 31 * result + end;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "PowerSpinnerPaddings(" +
                "top=" + top +
                ", start=" + start +
                ", end=" + end +
                ", bottom=" + bottom +
                ')';
    }
}
