/*
 * Keyline that also keeps an orientation and a CarouselLayoutManager from which it reads scroll
 * bounds.
 */
package app.support;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class StartKeyline extends Keyline {
    public final int orientation;
    public final CarouselLayoutManager layoutHelper;

    public StartKeyline(int keylineIndex, CarouselLayoutManager layoutHelper, int orientation) {
        super(keylineIndex);
        this.orientation = orientation;
        this.layoutHelper = layoutHelper;
    }

    public final int getScrollBound() {
        // Orientation 0 subtracts D() from n, any other returns n; for example, n 1080 and D() 48
        // give 1032.
        return this.orientation == 0 ? this.layoutHelper.n - this.layoutHelper.D() : this.layoutHelper.n;
    }
}
