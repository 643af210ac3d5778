/*
 * Holds the vertical pixel extent an overlay has reached on screen. The start values, top at
 * Float.MAX_VALUE and bottom at 0, mean that any caller keeping the smaller top and the larger
 * bottom takes both from the first rectangle it reports.
 */
package app.overlay2;

public abstract class OverlayBounds {
    public final float getOverlayBottomPosition() {
        return this.overlayBottomPosition;
    }

    public final float getOverlayTopPosition() {
        return this.overlayTopPosition;
    }

    public final void setOverlayBottomPosition(float overlayBottomPosition) {
        this.overlayBottomPosition = overlayBottomPosition;
    }

    public final void setOverlayTopPosition(float overlayTopPosition) {
        this.overlayTopPosition = overlayTopPosition;
    }

    private float overlayBottomPosition;
    private float overlayTopPosition = Float.MAX_VALUE;
}
