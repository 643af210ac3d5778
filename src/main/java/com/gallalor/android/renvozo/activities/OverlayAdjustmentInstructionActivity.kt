/*
 * Shows an instruction animation ahead of the overlay adjustment, lets the user continue once the
 * camera permission is granted, and then reacts to the adjustment's result. onCreate places an
 * AnimationView in the video container and passes the animation's click and the continue button's
 * click to OverlayPermissionClickListener, with codes 0 and 1. A granted permission request with
 * code 0 opens the adjustment through overlayLauncher, and its result reaches onOverlayResult,
 * which shows a pass or failure banner. A pass moves on to openValidation one second later.
 * onCreate reads the lateinit binding right after super.onCreate, so bindViews must have run by
 * then or the access throws.
 */
package com.gallalor.android.renvozo.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import renvozo.listeners.DeferredStartCallback
import renvozo.listeners.DialogActionListener
import renvozo.listeners.DismissDialogListener
import renvozo.listeners.FadeInRestartListener
import renvozo.listeners.FadeOutClickListener
import renvozo.listeners.OverlayPermissionClickListener
import renvozo.listeners.PermissionConstants
import renvozo.listeners.StartStopClickListener
import com.gallalor.renvozo.service.RenvoZoAnalyticsEvent
import de.gallalor.shared.views.IDKLottieAnimationView
import databinding.OverlayInstructionBinding
import de.gallalor.shared.config.Config
import display.DisplayHelper
import org.kodein.di.instance
import app.permissions.PermissionUtils
import app.ui2.AnimationView
import app.ui2.BaseActivity
import app.ui2.VideoActionCallback

class OverlayAdjustmentInstructionActivity : BaseActivity() {
    val config: Config by instance()

    // raw resource id
    val animationResId = 2131951640

    /**
     * AndroidX requires launchers to be registered before the activity is started; as a property
     * initializer this registration runs during construction.
     */
    val overlayLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        onOverlayResult(activityResult)
    }

    override fun getLayoutId(): Int = R.layout.activity_overlay_instruction

    override fun getTitleResId(): Int = R.string.overlay_adjustment_instruction_headline

    override fun bindViews(view: View) {
        binding = OverlayInstructionBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The continue button starts disabled and hidden; apart from its click listener, it is
        // referenced here only by the VideoActionCallback below.
        binding.adjustOverlayContinueButton.isEnabled = false //initially disabled
        binding.adjustOverlayContinueButton.visibility = View.INVISIBLE
        animationView = AnimationView(this)
        binding.qualiVideoLayout.addView(animationView)

        val windowManager = windowManager
        DisplayHelper.adjustLayout(windowManager, binding.qualiVideoLayout)

        animationView.completionCallback =
            VideoActionCallback(animationView, binding.adjustOverlayContinueButton)

        animationView.readyCallback = DeferredStartCallback(this, 1)

        // The animation and the continue button share one listener type and differ only in the
        // second argument, 0 versus 1.
        animationView.bindClickListener(OverlayPermissionClickListener(this, 0))

        binding.adjustOverlayContinueButton.setOnClickListener(OverlayPermissionClickListener(this, 1))


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 0 is handled, and any other code gets nothing beyond the super call.
        when (requestCode) {
            0 -> {
                // grantResults is spread into allGranted's varargs, and a grant opens the
                // adjustment screen for a result that is delivered to onOverlayResult.
                if (PermissionUtils.allGranted(*grantResults)) {
                    val overlayIntent =
                        Intent(this@OverlayAdjustmentInstructionActivity, OverlayAdjustmentActivity::class.java)
                    overlayLauncher.launch(overlayIntent)
                    // Called right after launch, so the transition animations apply to the switch
                    // into the adjustment screen.
                    overridePendingTransition(R.anim.to_right, R.anim.to_left)
                } else {
                    // Both branches show the same camera title: with no rationale due the button
                    // is "open settings" through DialogActionListener(0, this), and otherwise it
                    // is an OK button backed by DismissDialogListener(0).
                    if (!PermissionUtils.shouldShowPermissionRationale(
                            this,
                            *PermissionConstants.cameraPermissions
                        )
                    ) {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle(R.string.txt_camera_info)
                        builder.setPositiveButton(
                            R.string.text_open_settings, DialogActionListener(0, this)
                        )
                        builder.show()
                    } else {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle(R.string.txt_camera_info)
                        builder.setPositiveButton(
                            R.string.text_ok,
                            DismissDialogListener(0)
                        )
                        builder.show()
                    }
                }
            }
        }
    }

    /**
     * The overlay adjustment's result. -1 (RESULT_OK) shows the pass banner and, 1000 ms later, opens the device
     * validation; -2 (no overlay position found) shows the failure banner with its animation and a button that closes
     * it; 0 (cancelled) is only tracked; any other code changes nothing.
     */
    fun onOverlayResult(activityResult: ActivityResult) {
        // These three banner views are looked up on every result because the pass and failure
        // branches both use them.
        val iDKLottieAnimationView = findViewById<IDKLottieAnimationView>(2131362471)
        val textView = findViewById<TextView>(2131362478)
        val relativeLayout = findViewById<RelativeLayout>(2131362467)
        when (activityResult.resultCode) {
            RESULT_CANCELED -> analytics.track(RenvoZoAnalyticsEvent.qualiCanceled)
            RESULT_OK -> {
                // The follow-up is posted on the banner, so it only runs while that view is attached.
                analytics.track(RenvoZoAnalyticsEvent.qualiPassed)
                iDKLottieAnimationView.setImageResource(2131231183)
                relativeLayout.visibility = View.VISIBLE
                relativeLayout.bringToFront()
                textView.text = getString(2132017302)
                // For example, an OK result at time t runs openValidation at t + 1000 ms with the
                // same ActivityResult, so the overlayId that result carries reaches the next
                // screen.
                relativeLayout.postDelayed({ openValidation(activityResult) }, 1000L)
            }
            -2 -> {
                analytics.track(RenvoZoAnalyticsEvent.qualiFailed)
                val textView2 = findViewById<TextView>(2131362470)
                val button = findViewById<Button>(2131362465)
                val button2 = findViewById<Button>(2131362468)
                val imageView = findViewById<ImageView>(2131362634)
                // The click listener and the animation listener are registered before the banner is made visible.
                imageView.setOnClickListener(FadeOutClickListener(this, imageView, iDKLottieAnimationView, 1))
                iDKLottieAnimationView.setAnimation(2131951618)
                iDKLottieAnimationView.playAnimation()
                iDKLottieAnimationView.addAnimatorListener(FadeInRestartListener(this, imageView, 1))
                textView2.visibility = View.VISIBLE
                textView2.text = getString(2132017306)
                textView.text = getString(2132017791)
                button.text = getString(2132017871)
                button.visibility = View.VISIBLE
                relativeLayout.visibility = View.VISIBLE
                relativeLayout.bringToFront()
                // The closing button gets a StartStopClickListener that holds the banner, the
                // second text, both buttons and 0; button2's text and visibility are left as they
                // are here.
                button.setOnClickListener(StartStopClickListener(relativeLayout, textView2, button, button2, 0))
            }
        }
    }

    /** Opens the device validation for the overlay that the adjustment stored, in place of this screen. */
    fun openValidation(result: ActivityResult) {
        val intent = Intent(this, DeviceValidationExplanationActivity::class.java)
        // CLEAR_TOP removes any activities above an existing DeviceValidationExplanationActivity
        // in the task, and finish() below also removes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Without a result intent the extra is a null Long; without the extra it is 0.
        intent.putExtra("overlayId", result.data?.getLongExtra("overlayId", 0L))
        startActivity(intent)
        finish()
        // Called after finish() so the animations apply to leaving this screen.
        overridePendingTransition(2130772001, 2130772020)
    }

    /**
     * Set only in bindViews, and read from onCreate onward.
     */
    lateinit var binding: OverlayInstructionBinding
    /**
     * Created in onCreate, so it must not be touched before onCreate runs.
     */
    lateinit var animationView: AnimationView
    var permissionPending = false
    @JvmField var animationStarted = false


}
