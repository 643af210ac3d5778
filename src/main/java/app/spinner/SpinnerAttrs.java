/*
 * Holds a fixed table of 29 consecutive attribute IDs, each one greater than the last. The table
 * is built once at class load and shared through a public static array.
 */
package app.spinner;

public abstract class SpinnerAttrs
{
    /**
     * 属性 ID のリスト。
     */
    public static final int[] attributeIds =
    {
            2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698,
            2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705,
            2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712,
            2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719,
            2130969720
    };
}
