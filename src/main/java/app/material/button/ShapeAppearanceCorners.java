package app.material.button;

import shape.CornerSize;
import shape.FixedCornerSize;

public final class ShapeAppearanceCorners {
    public final CornerSize bottomLeft;
    public final CornerSize bottomRight;
    /**
     * A fixed size of zero gives a square corner.
     */
    public static final FixedCornerSize ZERO_CORNER = new FixedCornerSize(0.0f);
    public final CornerSize topLeft;
    public final CornerSize topRight;

    /**
     * Parameters come in the order top-left, bottom-left, top-right, bottom-right, not the field
     * order.
     */
    public ShapeAppearanceCorners(CornerSize topLeft, CornerSize bottomLeft, CornerSize topRight,
                                  CornerSize bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
