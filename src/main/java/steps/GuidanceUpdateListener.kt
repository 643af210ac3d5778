/*
 * Applies each animated Int to the guidance action button, as its text colour or as its width,
 * chosen by type; any type but 0 means width.
 */
package steps

import android.animation.ValueAnimator
import de.gallalor.base.views.guidance.GuidanceActivity

/** Animator updates of the action button: type 0 its text colour, type 1 its width. */
class GuidanceUpdateListener(private val activity: GuidanceActivity, private val type: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast holds only for animators built with int values; a float animator would throw
        // ClassCastException here.
        val value = animation.animatedValue as Int
        val button = activity.binding.actionButton
        if (type == 0) button.setTextColor(value)
        else button.layoutParams = button.layoutParams.apply { width = value }
    }
}
