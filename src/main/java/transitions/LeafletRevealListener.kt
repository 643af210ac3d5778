/*
 * Starts the leaflet activity only once the reveal has finished, so the covering animation plays
 * in full first.
 */
package transitions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent

/**
 * End of the circular reveal that covers the guidance screen from its leaflet button: the leaflet
 * opens over the covered screen (the guidance screen shrinks the reveal again on its return).
 */
class LeafletRevealListener(private val intent: Intent, private val activity: Activity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Also runs after a cancelled animation, since Android calls onAnimationEnd after
        // onAnimationCancel.
        activity.startActivity(intent)
    }
}
