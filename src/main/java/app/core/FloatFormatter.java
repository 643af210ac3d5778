package app.core;

public abstract class FloatFormatter {
    /**
     * Falls back to String.valueOf, for example 1.5f formats as "1.5".
     */
    public String format2(float f) {
        return formatDefault(f);
    }

    public String formatDefault(float f) {
        return String.valueOf(f);
    }

    /**
     * The text of an axis label, by default the plain format.
     */
    public String formatAxisLabel(float f) {
        return formatDefault(f);
    }
}
