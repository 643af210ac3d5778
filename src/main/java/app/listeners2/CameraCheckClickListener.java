/*
 * Handles clicks on CameraCheckFailedActivity, with behaviour picked by kind. Kind 0 closes the
 * activity with RESULT_OK (-1) and kind 1 with RESULT_CANCELED (0), each with an empty intent, so
 * the launching activity can tell the two buttons apart. Any other kind keeps the activity open,
 * fades out the quote image and replays the quote animation.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import de.gallalor.base.views.CameraCheckFailedActivity;
import de.gallalor.shared.views.IDKLottieAnimationView;

import app.util.Checks;

public final class CameraCheckClickListener implements View.OnClickListener
{

  public final CameraCheckFailedActivity activity;
  public final int kind;

  public CameraCheckClickListener(CameraCheckFailedActivity activity, int kind)
  {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    switch (kind) {
      case 0:
        final CameraCheckFailedActivity this$0 = activity;

        Checks.checkNotNull("this$0", this$0);
        this$0.setResult(-1, new Intent());
        this$0.finish();
        break;

      case 1:
        final CameraCheckFailedActivity cancelledActivity = activity;

        Checks.checkNotNull("this$0", cancelledActivity);
        cancelledActivity.setResult(0, new Intent());
        cancelledActivity.finish();
        break;

      default:
        final CameraCheckFailedActivity retryActivity = activity;

        Checks.checkNotNull("this$0", retryActivity);
        // Fades the quote image from full to zero opacity over 300 ms, accelerating towards the
        // end.
        AlphaAnimation alphaanimation = new AlphaAnimation(1.0F, 0.0F);
        alphaanimation.setInterpolator(new AccelerateInterpolator());
        alphaanimation.setDuration(300L);
        // Listener kind 1 sets the quote image to INVISIBLE when the fade ends, so it stays hidden
        // instead of snapping back to full opacity.
        alphaanimation.setAnimationListener(new ViewVisibilityAnimationListener(retryActivity, 1));

        retryActivity.getBinding().ivQuote.startAnimation(alphaanimation);
        // Rewinding to frame 0 first makes the animation restart from its beginning on every
        // click.
        retryActivity.getBinding().lavQuote.setFrame(0);
        retryActivity.getBinding().lavQuote.playAnimation();
        break;
    }
  }
}
