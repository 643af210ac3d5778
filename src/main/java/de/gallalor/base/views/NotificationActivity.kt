/*
 * Shows a full-screen status notice, built either from intent extras the caller supplies or from
 * the app state's flags. With custom=true, the extras set the heading, text, image and the
 * visibility of the heading and button. Without it, a fetched app state gives a green success
 * screen that moves on by itself. An unfetched state shows the first check that fails, tracks its
 * analytics event and starts a portal sync. The button's listener code is 0 by default and becomes
 * 1 wherever showNextButton runs.
 */
package de.gallalor.base.views

import app.fragment.callbacks.BackPressedCallback
import app.listeners2.NotificationClickListener
import app.listeners2.ViewActionRunnable
import workflow.AppBlocked
import workflow.AppNotEligible
import workflow.AppNotReady
import workflow.AppStateFetched
import workflow.DeviceNotEligible
import workflow.OsNotEligible
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.gallalor.shared.views.IDKLottieAnimationView
import databinding.ActivityNotificationBinding
import de.gallalor.shared.views.BaseActivity as LongClickHost
import portalsync.PortalSyncServiceApi
import de.gallalor.base.service.BaseAppState
import org.kodein.di.instance

open class NotificationActivity : LongClickHost() {

    /**
     * Kodein resolves this lazily on first use, and only onboardingFlow reads it.
     */
    private val batchService: PortalSyncServiceApi by instance()
    /**
     * This is set only by bindViews; onCreate reads it right after super.onCreate, and any read
     * before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityNotificationBinding
    lateinit var nextButton: Button

    // Never invoked on this screen.
    fun proceed() {
        throw NullPointerException()
    }

    /**
     * Turns the screen into the red sync-error notice and shows the button; it leaves the click
     * listener as it is, so the listener keeps code 0 when onCreate calls this.
     */
    fun showErrorState() {
        (binding.heading as TextView).visibility = View.VISIBLE
        (binding.heading as TextView).text = getString(R.string.sync_error_title)
        (binding.text as TextView).text = getString(R.string.sync_error_text)
        (binding.icon as IDKLottieAnimationView).setImageResource(R.drawable.ic_error)
        (binding.button as Button).visibility = View.VISIBLE
        (binding.layoutRoot as RelativeLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.red))
    }

    /**
     * Shows the continue button and replaces the code-0 listener set in onCreate with code 1, so
     * every failing-check branch ends with code 1.
     */
    fun showNextButton() {
        nextButton.visibility = View.VISIBLE
        nextButton.setText(R.string.btn_continue)
        nextButton.setOnClickListener(NotificationClickListener(this, 1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses go to BackPressedCallback code 25; registering with this activity as owner
        // ties the callback to its lifecycle.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 25))

        // The status bar is red by default, and only the success branch switches it to white.
        setStatusBarColor(R.color.red)
        // The same views as the binding's (bound in bindViews).
        nextButton = binding.button
        val heading: TextView? = binding.heading
        val text: TextView? = binding.text
        val image: ImageView? = binding.icon
        val container: RelativeLayout = binding.layoutRoot

        nextButton.setOnClickListener(NotificationClickListener(this, 0))

        val b = intent.extras
        // If there are no extras, or custom is false, the state-driven path runs instead. In the
        // custom path, a missing visibility defaults to GONE and a missing resource id to 0.
        if (b != null && b.getBoolean("custom", false)) {
            heading?.setText(b.getInt("heading"))
            // For example, checkState's sync-error intent passes VISIBLE for both the heading and
            // the button, so both show.
            heading?.visibility = b.getInt("headingVisibility", View.GONE)
            text?.setText(b.getInt("text"))
            image?.setImageResource(b.getInt("image"))
            nextButton.visibility = b.getInt("buttonVisibility", View.GONE)
        } else {
            // Success path: a green check animation, an AppStateFetched event, and 500 ms later
            // ViewActionRunnable code 4 runs on the container.
            if (appState().appStateFetched) {
                setStatusBarColor(android.R.color.white)
                text?.setText(R.string.setup_complete_text)
                text?.setTextColor(ContextCompat.getColor(this, R.color.idk_green))
                image?.setImageResource(R.drawable.ic_done_green)
                ((image?.drawable) as Animatable).start()
                container?.setBackgroundColor(ContextCompat.getColor(this, R.color.idk_green_light))
                analytics.track(AppStateFetched)
                container.postDelayed(ViewActionRunnable(this, 4, container), 500)
            } else {
                // A sync starts before any check runs; each branch below that finds bootstrapped
                // set calls it again, so startSync runs twice there.
                onboardingFlow()
                // Checks run in a fixed order and only the first failing one is shown: device, OS,
                // version, blacklist, known app, setup, onboarding. For example, an app that is
                // both OS-ineligible and blacklisted shows the OS notice and tracks only
                // OsNotEligible.
                if (!appState().deviceEligible) {
                    analytics.track(DeviceNotEligible)
                    heading?.setText(R.string.eligibilty_device_title)
                    heading?.visibility = View.VISIBLE
                    text?.setText(R.string.eligibilty_device_text)
                    image?.setImageResource(R.drawable.ic_error)
                    if (appState().bootstrapped) {
                        onboardingFlow()
                    }
                    showNextButton()
                } else if (!appState().osEligible) {
                    analytics.track(OsNotEligible)
                    heading?.setText(R.string.eligibilty_os_title)
                    heading?.visibility = View.VISIBLE
                    text?.setText(R.string.eligibilty_os_text)
                    image?.setImageResource(R.drawable.ic_error)
                    nextButton.visibility = View.VISIBLE
                    if (appState().bootstrapped) {
                        onboardingFlow()
                    }
                    showNextButton()
                } else if (!appState().versionEligible) {
                    analytics.track(AppNotEligible)
                    heading?.setText(R.string.eligibilty_app_title)
                    heading?.visibility = View.VISIBLE
                    text?.setText(R.string.eligibilty_app_text)
                    image?.setImageResource(R.drawable.ic_error)
                    nextButton.visibility = View.VISIBLE
                    if (appState().bootstrapped) {
                        onboardingFlow()
                    }
                    showNextButton()
                } else if (appState().blacklisted) {
                    analytics.track(AppBlocked)
                    heading?.setText(R.string.app_blocked_title)
                    heading?.visibility = View.VISIBLE
                    text?.setText(R.string.app_blocked_text)
                    image?.setImageResource(R.drawable.ic_error)
                    nextButton.visibility = View.VISIBLE
                    if (appState().bootstrapped) {
                        onboardingFlow()
                    }
                    showNextButton()
                } else if (!appState().appKnown) {
                    analytics.track(AppNotEligible)
                    heading?.setText(R.string.eligibilty_app_title)
                    heading?.visibility = View.VISIBLE
                    text?.setText(R.string.eligibilty_app_text)
                    image?.setImageResource(R.drawable.ic_error)
                    nextButton.visibility = View.VISIBLE
                    showNextButton()
                } else if (!appState().isAppSetUp()) {
                    analytics.track(AppNotReady)
                    heading?.setText(R.string.not_ready_title)
                    heading?.visibility = View.VISIBLE
                    text?.setText(R.string.not_ready_text)
                    image?.setImageResource(R.drawable.ic_error)
                    if (appState().bootstrapped) {
                        onboardingFlow()
                    }
                    showNextButton()
                } else if (!appState().onboardingStarted) {
                    showErrorState()
                } else {
                    // Everything is in order, so the notice closes at once.
                    finish()
                }
            }
        }
    }

    /**
     * Reads the flags again at click time. A fetched state runs ViewActionRunnable code 5 on the
     * clicked view after 500 ms; otherwise the method ends like onCreate's last two branches.
     */
    fun onNextClicked(v: View) {
        if (appState().appStateFetched) {
            v.postDelayed(ViewActionRunnable(this, 5, v), 500)
        } else if (!appState().onboardingStarted) {
            showErrorState()
        } else {
            finish()
        }
    }

    /** The app state with the flags of the onboarding that this screen reports on. */
    private fun appState() = appState as BaseAppState

    /**
     * View binding generates ActivityNotificationBinding from this layout's ids heading, text,
     * icon, button and layoutRoot.
     */
    override fun getLayoutId(): Int = R.layout.activity_notification

    override fun bindViews(root: View) {
        // onCreate and showErrorState both depend on this assignment.
        binding = ActivityNotificationBinding.bind(root)
    }

    /**
     * The sync that the status checks start: the screen's sync service (otherwise unused here)
     * brings the portal's state in step.
     */
    private fun onboardingFlow() {
        batchService.startSync()
    }
}
