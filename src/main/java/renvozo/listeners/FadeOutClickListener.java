/*
 * On click, fades the ImageView out over 300 ms and at the same time restarts the animation view
 * from frame 0. The two index branches build identical fades and differ only in the
 * VisibilityAnimationListener index, 1 or 3. Both of those leave the image INVISIBLE after the
 * fade.
 */
package renvozo.listeners;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.ui2.BaseActivity;
import de.gallalor.shared.views.IDKLottieAnimationView;

public final class FadeOutClickListener implements View.OnClickListener {
    public final int index;
    public final BaseActivity host;
    public final ImageView imageView;
    public final IDKLottieAnimationView animation;

    public FadeOutClickListener(BaseActivity host, ImageView imageView, IDKLottieAnimationView animation, int index) {
        this.index = index;
        this.host = host;
        this.imageView = imageView;
        this.animation = animation;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                // An AlphaAnimation only changes how the view is drawn while it runs, so the
                // listener that sets INVISIBLE at the end is what keeps the image hidden
                // afterwards.
                Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                fadeOut.setInterpolator(new AccelerateInterpolator());
                fadeOut.setDuration(300L);
                fadeOut.setAnimationListener(new VisibilityAnimationListener(imageView, 1));
                imageView.startAnimation(fadeOut);
                // The frame is reset to 0 before playAnimation so playback starts from the
                // beginning on each click.
                animation.setFrame(0);
                animation.playAnimation();
                return;
            }
            default: {
                Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                fadeOut.setInterpolator(new AccelerateInterpolator());
                fadeOut.setDuration(300L);
                fadeOut.setAnimationListener(new VisibilityAnimationListener(imageView, 3));
                imageView.startAnimation(fadeOut);
                animation.setFrame(0);
                animation.playAnimation();
                return;
            }
        }
    }
}
