/*
 * Packs several one-shot UI actions into one Runnable class. The caller picks the action by the
 * integer type and passes the objects it needs as untyped target and extra, which run casts back
 * to the types that action expects. A wrong pairing of type and objects fails only when run
 * executes, with a ClassCastException. Types 2 and 3 both leave the launch screen: 3 after the
 * splash exit animation, and 2 only while the splashing flag is still false.
 */
package app.listeners2

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.splashscreen.SplashScreenViewProvider
import com.gallalor.appsshared.persistence.timer.Timer
import com.gallalor.mobile.payload.BatchType
import com.ralrirex.smartest.vitd.views.TestScanActivity
import com.ralrirex.smartest.vitd.views.VitdMainActivity
import de.gallalor.base.views.BaseCameraCheckActivity
import de.gallalor.base.views.HomeActivity
import de.gallalor.base.views.LaunchscreenActivity
import de.gallalor.base.views.NotificationActivity
import de.gallalor.base.views.PinActivity
import kotlin.jvm.internal.Ref

/**
 * Runs one of several small UI actions, chosen by [type], on [target] with [extra].
 */
class ViewActionRunnable(
    @JvmField val target: Any?,
    @JvmField val type: Int,
    @JvmField val extra: Any?
) : Runnable {
    /**
     * Any type outside 0 to 5 falls to the else branch, which treats target as a PinTextView.
     */
    override fun run() {
        when (type) {
            // Open the test scan for the running timer
            0 -> (target as HomeActivity).run {
                val timer = extra as Timer
                // target must be both a HomeActivity and a VitdMainActivity; the second cast
                // supplies the intent's context. The timer id goes along as active_timer.
                val intent = Intent(this as VitdMainActivity, TestScanActivity::class.java)
                intent.putExtra(
                    "type",
                    BatchType.test.toString()
                )
                intent.putExtra(
                    "active_timer",
                    timer.id
                )
                // The default transition is suppressed, and overridePendingTransition then
                // supplies a slide-in and a fade instead.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(intent)
                overridePendingTransition(
                    R.anim.photoscan_slide_in_right,
                    R.anim.do_fade
                )
                // Re-enables the start-test button once the scan screen has been launched.
                binding.mainStartTestButton.isEnabled = true
            }
            1 -> (target as BaseCameraCheckActivity).run {
                val coordinatorLayout = extra as RelativeLayout
                applyScreenColor(2131100246)
                // Hides the layout passed as extra.
                coordinatorLayout.visibility = View.GONE
            }
            // Leave the launch screen unless the splash screen is still showing
            2 -> {
                val isSplashing = target as Ref.BooleanRef
                val activity = extra as LaunchscreenActivity
                // The flag is read when run executes, so setting it after this runnable was posted
                // still stops the navigation.
                if (!isSplashing.element) {
                    activity.navigateToRouting()
                }
            }
            // Remove the splash screen after its exit animation
            3 -> {
                val splashScreenViewProvider = target as SplashScreenViewProvider
                val activity = extra as LaunchscreenActivity
                // The splash view is removed before navigating.
                splashScreenViewProvider.remove()
                activity.navigateToRouting()
            }
            // Types 4 and 5 both call onNextClicked. Type 4 expects a RelativeLayout and throws
            // NullPointerException on a null extra; type 5 accepts any View.
            4 -> (target as NotificationActivity).run {
                val tvLink = extra as RelativeLayout?
                onNextClicked(tvLink!!)
            }
            5 -> (target as NotificationActivity).run {
                onNextClicked(extra as View)
            }
            // Clear a PIN digit
            else -> (target as PinTextView).textView.run {
                with(extra as PinActivity) {
                    // text and setBackgroundResource resolve to the PIN text view, while
                    // unlockMode comes from the PinActivity. The cleared digit shows a gray dot in
                    // unlock mode and an outline dot otherwise.
                    text = ""
                    setBackgroundResource(
                        if (unlockMode) {
                            R.drawable.dot_gray
                        } else {
                            R.drawable.dot_outline
                        }
                    )
                }
            }
        }
    }
}
