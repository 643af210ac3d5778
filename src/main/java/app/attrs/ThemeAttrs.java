/*
 * Holds two fixed arrays of attribute identifiers as shared static constants for other code to
 * read.
 */
package app.attrs;

public abstract class ThemeAttrs {
    public static final int[] primaryAttrs = {2130969240, 2130969752};
    public static final int[] styleableAttrs = {
            16842931,
            2130969253,
            2130969254,
            2130969255,
            2130969304,
            2130969314,
            2130969315
    };
}
