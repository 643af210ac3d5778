/*
 * Holds four corner sizes for a shape as final fields, plus a shared zero-size corner constant.
 */
package app.material.button;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.AbsoluteCornerSize;

public final class ShapeAppearanceCorners {
    public final CornerSize bottomLeft;
    public final CornerSize bottomRight;
    public static final AbsoluteCornerSize ZERO_CORNER = new AbsoluteCornerSize(0.0f);
    public final CornerSize topLeft;
    public final CornerSize topRight;

    /**
     * The arguments come in the order top-left, bottom-left, top-right, bottom-right, which
     * differs from the field declaration order.
     */
    public ShapeAppearanceCorners(CornerSize topLeft, CornerSize bottomLeft, CornerSize topRight,
                                  CornerSize bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
