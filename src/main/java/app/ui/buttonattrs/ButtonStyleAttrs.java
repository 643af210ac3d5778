/*
 * Holds one shared array of thirteen int constants, listed in ascending numeric order.
 */
package app.ui.buttonattrs;

public abstract class ButtonStyleAttrs {
    public static final int[] ATTRS = {
            16843071,
            16843072,
            2130968749,
            2130968750,
            2130968751,
            2130968753,
            2130968754,
            2130968755,
            2130968919,
            2130968920,
            2130968922,
            2130968923,
            2130968925
    };
}
