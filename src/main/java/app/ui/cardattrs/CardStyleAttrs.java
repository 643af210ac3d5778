/*
 * Holds one shared array of twelve int constants, listed in ascending numeric order.
 */
package app.ui.cardattrs;

public abstract class CardStyleAttrs {
    public static final int[] ATTRS = {
            16842948,
            16842987,
            16842993,
            2130969086,
            2130969087,
            2130969088,
            2130969089,
            2130969090,
            2130969252,
            2130969621,
            2130969688,
            2130969733
    };
}
