/*
 * Base for overlays: subclasses supply the outline, viewports, barcode regions and extra
 * rectangles, while this class keeps a flag for whether scan rectangles are drawn and derives one
 * box enclosing every viewport. The flag starts false; the setter can change it either way, while
 * drawScanningRect only switches it on.
 */
package app.overlay2;

import app.core.RectUtils;

import java.util.List;

public abstract class AbstractOverlay extends OverlayBounds {
    public final void setDrawScanningRect(boolean drawScanningRect) {
        this.drawScanningRect = drawScanningRect;
    }

    public final void drawScanningRect() {
        this.drawScanningRect = true;
    }

    public final boolean getDrawScanningRect() {
        return this.drawScanningRect;
    }

    public abstract NormalizedRect getOutline();

    public abstract List<NormalizedRect> getViewports();

    public abstract List<BarcodeRegion> getBarcodeList();

    public abstract List<NormalizedRect> getDrawingList();

    public final NormalizedRect getViewportPosition() {
        // Mask 48 clears none of the four edges, so the accumulator starts with left and top at
        // Double.MAX_VALUE and right and bottom at 0. The first viewport therefore sets the
        // minima, while maxima below 0 are never taken.
        NormalizedRect rectLast = new NormalizedRect(Double.MAX_VALUE, Double.MAX_VALUE, 0.0, 0.0, 48);
        for (NormalizedRect current : getViewports()) {
            double left = current.left;
            if (left < rectLast.left) {
                rectLast.left = left;
            }
            double top = current.top;
            if (top < rectLast.top) {
                rectLast.top = top;
            }
            double right = current.right;
            if (right > rectLast.right) {
                rectLast.right = right;
            }
            double bottom = current.bottom;
            if (bottom > rectLast.bottom) {
                rectLast.bottom = bottom;
            }
        }
        // Viewports (0.1, 0.2, 0.5, 0.6) and (0.3, 0.1, 0.9, 0.4) give (0.1, 0.1, 0.9, 0.6) before
        // normalising; with no viewports, RectUtils.normalize receives the untouched start values
        // (MAX, MAX, 0, 0).
        return RectUtils.normalize(rectLast);
    }

    private boolean drawScanningRect;
}
