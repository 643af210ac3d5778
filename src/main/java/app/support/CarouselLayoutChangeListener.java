/*
 * Layout-change listener that posts a DelayedLibraryTask of kind 0 for its CarouselLayoutManager
 * whenever the view's bounds differ from their previous values; both kind branches behave the
 * same.
 */
package app.support;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final CarouselLayoutManager manager;

    public CarouselLayoutChangeListener(CarouselLayoutManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int kind = this.kind;
        CarouselLayoutManager manager = this.manager;
        switch (kind) {
            case 0: {
                manager.getClass();
                // Example: bounds (0, 0, 100, 50) after (0, 0, 100, 40) differ in bottom, so the
                // task is posted, while identical bounds post nothing.
                boolean changed = (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) ? false : true;
                if (changed) {
                    // Posting defers the task to the view's message queue instead of running it
                    // inside the layout callback.
                    view.post(new DelayedLibraryTask(0, manager));
                    return;
                }
                return;
            }
            default: {
                manager.getClass();
                boolean changed = (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) ? false : true;
                if (changed) {
                    view.post(new DelayedLibraryTask(0, manager));
                    return;
                }
                return;
            }
        }
    }
}
