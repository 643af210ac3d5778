/*
 * Describes one range of the test value scale as an immutable value: start and end bounds, two
 * inclusivity flags and optional title and text. The start is always inclusive, while the caller
 * chooses whether the end is. equals, hashCode and toString cover all six fields.
 */
package app.config;

import androidx.annotation.NonNull;

import app.util.Checks;

public final class Segment {
    public final double start;
    public final double end;
    public final boolean startInclusive;
    public final boolean endInclusive;
    public final String title;
    public final String text;

    /**
     * Shorthand for a closed range with no title or text. For example, Segment(5, 100) covers 5.0
     * through 100.0 with both ends included.
     */
    public Segment(double start, double end) {
        this(start, end, true, null, null);
    }

    public Segment(double start, double end, boolean endInclusive, String title, String text) {
        this.start = start;
        this.end = end;
        // Set to true by every constructor, so two segments can differ in inclusivity only at the
        // end.
        this.startInclusive = true;
        this.endInclusive = endInclusive;
        this.title = title;
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Segment)) return false;
        Segment segment = (Segment) o;
        // Double.compare keeps equality consistent with the raw-bit hashing of start and end.
        if (Double.compare(start, segment.start) != 0) return false;
        if (Double.compare(end, segment.end) != 0) return false;
        if (startInclusive != segment.startInclusive) return false;
        if (endInclusive != segment.endInclusive) return false;
        if (!Checks.areEqual(title, segment.title))
            return false;
        if (!Checks.areEqual(text, segment.text))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final long doubleToLongBits = Double.doubleToLongBits(start);
        final int i = ((int)(doubleToLongBits ^ (doubleToLongBits >>> 32))) * 31;
        final long doubleToLongBits2 = Double.doubleToLongBits(end);
        // Folds in end, then the two flags, multiplying by 31 after each step. A flag adds 1231
        // for true and 1237 for false, as Boolean.hashCode does.
        final int i2 = (((i + (int)(doubleToLongBits2 ^ (doubleToLongBits2 >>> 32))) * 31 + (startInclusive ? 1231 : 1237)) * 31 + (endInclusive ? 1231 : 1237)) * 31;
        final String title = this.title;
        final int n = 0;
        int n2;
        // A null title or text contributes 0, so either may be absent.
        if (title == null) {
            n2 = 0;
        } else {
            n2 = title.hashCode();
        }
        final int n3 = (i2 + n2) * 31;
        int hashCode = n;
        if (text != null) {
            hashCode = text.hashCode();
        }
        return n3 + hashCode;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Segment(start=");
        sb.append(start);
        sb.append(", end=");
        sb.append(end);
        sb.append(", startInclusive=");
        sb.append(startInclusive);
        sb.append(", endInclusive=");
        sb.append(endInclusive);
        sb.append(", title=");
        sb.append(title);
        sb.append(", text=");
        sb.append(text);
        sb.append(")");
        return sb.toString();
    }
}
