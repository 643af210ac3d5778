/*
 * Pairs one PIN entry TextView with its position and a mutable last value, with value-style
 * equality over all three fields.
 */
package app.listeners2;

import android.widget.TextView;

import app.util.Checks;

public final class PinTextView {
    /**
     * Starts as null and can be reassigned. Because equals and hashCode include it, an instance
     * must not change it while stored in a HashSet or used as a HashMap key.
     */
    public String lastValue;
    public final int position;
    public final TextView textView;

    public PinTextView(TextView tv, int i10) {
        this.textView = tv;
        this.lastValue = null;
        this.position = i10;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PinTextView)) {
            return false;
        }
        PinTextView pinTextView = (PinTextView) obj;
        if (!Checks.areEqual(this.textView, pinTextView.textView)) {
            return false;
        }
        if (Checks.areEqual(this.lastValue, pinTextView.lastValue)) {
            return this.position == pinTextView.position;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the multiplier 31, using 0 for a null lastValue. For example,
        // with lastValue null and position 2, the result is textView.hashCode() * 961 + 2.
        int hashCode = this.textView.hashCode() * 31;
        String str = this.lastValue;
        return ((hashCode + (str == null ? 0 : str.hashCode())) * 31) + this.position;
    }

    @Override
    public final String toString() {
        String str = this.lastValue;
        StringBuilder sb2 = new StringBuilder("PinTextView(textView=");
        sb2.append(this.textView);
        sb2.append(", lastValue=");
        sb2.append(str);
        sb2.append(", position=");
        return sb2.append(this.position).append(")").toString();
    }
}
