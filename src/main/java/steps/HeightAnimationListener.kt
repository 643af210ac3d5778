/*
 * Feeds each animated Int into the video container's height, one layout pass per animation frame.
 */
package steps

import android.animation.ValueAnimator
import de.gallalor.base.views.guidance.GuidanceActivity

/** Sets the guidance video container's height to each animated value (GuidanceActivity.animateHeight). */
class HeightAnimationListener(private val height: Int, private val activity: GuidanceActivity, private val width: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val layout = activity.binding.videoLayout
        // Assigning the params back, not only changing them, triggers the relayout; an animator
        // with non-Int values fails the cast.
        layout.layoutParams = layout.layoutParams.apply { this.height = animation.animatedValue as Int }
    }
}
