/*
 * Holds fixed arrays of attribute resource ids, each kept in ascending numeric order.
 */
package app.ui;

public abstract class StyleableAttrs {
    public static final int[] attrsPreference =
            {16843247, 16843248, 16843249, 2130968989, 2130969773, 2130969774};

    /**
     * Values that look alike in different arrays are the same ids, so several arrays overlap.
     */
    public static final int[] attrsPreferenceHeader =
            {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968982, 2130968983,
                    2130968984, 2130968988, 2130969519, 2130969579
            };

    /**
     * This single id is also the last entry of attrsSwitch.
     */
    public static final int[] attrsCheckable =
            {2130969964};

    public static final int[] attrsSwitch =
            {16842930, 16843256, 2130969045, 2130969046, 2130969964};

    /**
     * Same as attrsSwitch minus its last entry, the id held alone in attrsCheckable.
     */
    public static final int[] attrsSwitchCompat =
            {16842930, 16843256, 2130969045, 2130969046};

    /**
     * The largest array; 16842994 here also appears in attrsSpinner.
     */
    public static final int[] attrsView =
            {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
                    16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968634, 2130968636,
                    2130968975, 2130968978, 2130969030, 2130969032, 2130969143, 2130969172, 2130969177, 2130969206, 2130969237,
                    2130969249, 2130969534, 2130969562, 2130969643, 2130969661, 2130969681, 2130969772, 2130969908, 2130969982
            };

    public static final int[] attrsSlider =
            {16843239, 2130969200, 2130969535};

    public static final int[] attrsSwipe =
            {16843039, 16843040, 2130969424, 2130969429};

    public static final int[] attrsSpinner =
            {16842994, 16843062, 2130968629, 2130969453, 2130969640, 2130969669, 2130969959};

    /**
     * Starts with all six ids of attrsPreference mixed with four more.
     */
    public static final int[] attrsFont =
            {16843247, 16843248, 16843249, 16843627, 16843628, 2130968989, 2130969773, 2130969774,
                    2130969781, 2130969782
            };

    /**
     * Element for element identical to attrsFont, but a separate array object.
     */
    public static final int[] attrsFontFamily =
            {16843247, 16843248, 16843249, 16843627, 16843628, 2130968989, 2130969773, 2130969774,
                    2130969781, 2130969782
            };
}
