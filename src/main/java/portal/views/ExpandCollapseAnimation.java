/*
 * Animation that sets a view's height on each frame from the interpolated time and requests a new
 * layout so the parent moves around it. targetHeight is the full height in pixels, and mode picks
 * the direction.
 */
package portal.views;

import app.util.Checks;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Mode 0 shrinks the view and hides it at the end; any other mode grows it to wrap_content.
public final class ExpandCollapseAnimation extends Animation {
    public final int mode;
    public final int targetHeight;
    public final View view;

    public ExpandCollapseAnimation(View view, int i, int i2) {
        this.mode = i2;
        this.view = view;
        this.targetHeight = i;
    }

    @Override // android.view.animation.Animation
    public final void applyTransformation(float f, Transformation transformation) {
        int i = this.mode;
        int i2 = this.targetHeight;
        View view = this.view;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter("t", transformation);
                // On the last frame the view is hidden instead of set to height 0, so its height
                // param keeps the value from the frame before.
                if (f == 1.0f) {
                    view.setVisibility(View.GONE);
                    break;
                } else {
                    // With a 200 px target at f = 0.25 the height is 200 - 50 = 150; the int cast
                    // cuts toward zero.
                    view.getLayoutParams().height = i2 - ((int) (i2 * f));
                    view.requestLayout();
                    break;
                }
            default:
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (f == 1.0f) {
                    layoutParams.height = -2;
                } else {
                    // With a 200 px target at f = 0.5 the height is 100; the last frame switches
                    // to content size instead of the exact target.
                    layoutParams.height = (int) (i2 * f);
                }
                view.requestLayout();
                break;
        }
    }

    @Override // android.view.animation.Animation
    public final boolean willChangeBounds() {
        // Returning true tells the animation system that the view's bounds change, so a layout
        // follows and not only a redraw.
        return true;
    }
}
