/*
 * Switches the quote image of a CameraCheckFailedActivity when a view animation ends. Kind 0 makes
 * the image visible, as used after the fade-in started by FadeAnimatorListener. Every other kind
 * hides it, as used after the fade-out started by CameraCheckClickListener. Start and repeat
 * callbacks only check the animation for null.
 */
package app.listeners2;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import de.gallalor.base.views.CameraCheckFailedActivity;

import app.util.Checks;

public final class ViewVisibilityAnimationListener
  implements Animation.AnimationListener
{

  public final CameraCheckFailedActivity activity;
  public final int kind;

  public ViewVisibilityAnimationListener(CameraCheckFailedActivity activity, int kind)
  {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    switch (kind) {
      // Listing the default before case 0 does not change which branch runs; every kind other than
      // 0 lands here.
      default:
        CameraCheckFailedActivity hidingActivity = activity;
        Checks.checkNotNull("animation", animation);
        ((ImageView) hidingActivity.getBinding().ivQuote).setVisibility(View.INVISIBLE);
        break;

      case 0:
        CameraCheckFailedActivity showingActivity = activity;

        Checks.checkNotNull("animation", animation);
        ((ImageView) showingActivity.getBinding().ivQuote).setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  switch (kind) {
        case 0:
          Checks.checkNotNull("animation", animation);
          break;

        default:
          Checks.checkNotNull("animation", animation);
          break;
      }  
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  switch (kind) {
    case 0:
      Checks.checkNotNull("animation", animation);
      break;

    default:
      Checks.checkNotNull("animation", animation);
      break;
  }
  }


}
