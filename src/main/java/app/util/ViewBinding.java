/*
 * Holds one inflated animation layout for AnimationView. The root is typed as a FrameLayout, while
 * the three child views are plain Objects, so reaching their own methods takes a cast. kind is
 * kept next to them, and getRoot returns the root.
 */
package app.util;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The view binding of the guidance animation's layout, as AnimationView builds it: the root and
 * its Lottie, video and overlay views (kind is the layout's number among the bindings of this shape).
 */
public final class ViewBinding implements androidx.viewbinding.ViewBinding {
    public final FrameLayout root;
    public final Object lottieView;
    public final Object textureView;
    public final Object overlayView;
    public final int kind;

    public ViewBinding(FrameLayout root, Object lottieView, Object textureView, Object overlayView, int kind) {
        this.root = root;
        this.lottieView = lottieView;
        this.textureView = textureView;
        this.overlayView = overlayView;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
