/*
 * One listener class serves two animator ends, picked by the type fixed at construction; any type
 * other than 0 takes the step-change branch.
 */
package steps

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.guidance.animations.GuidanceStepRunnable
import de.gallalor.base.views.guidance.GuidanceActivity

/**
 * Animator ends of the guidance screen: type 0 hides the reveal view once it has shrunk (onResume),
 * type 1 runs the step change (progress and slide-out) once the action button has shrunk (onNextClicked).
 */
class GuidanceAnimatorListener(private val activity: GuidanceActivity, private val type: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // INVISIBLE keeps the reveal view's layout space, so hiding it does not shift the rest of
        // the screen.
        if (type == 0) activity.binding.revealView.visibility = View.INVISIBLE
        else GuidanceStepRunnable(activity, 2).run()
    }
}
