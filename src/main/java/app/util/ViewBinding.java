package app.util;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The views of the animation player's layout (kind 10, layout_89): the Lottie view, the video's texture and the
 * overlay image shown over them.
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
