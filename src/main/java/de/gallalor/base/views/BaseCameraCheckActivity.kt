/*
 * Drives a camera check screen: bindViews collects the overlay's views into binding, then onCreate
 * hides the header image and places an AnimationView in the explanation layout. It also wires that
 * view's callbacks and the skip and next buttons, and reads a repeat flag from the intent. When
 * the permission request with code 0 comes back fully granted, cameraTest runs setupLayout on the
 * main thread. setupLayout shows the result panel and records in BaseAppState whether the camera
 * counts as functional. binding must be set before onCreate's body runs, while the result views
 * are looked up by id again in setupLayout.
 */
package de.gallalor.base.views

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.guidance.animations.GuidanceCallback as AnimationViewCallback
import bindings.ButtonBinding
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import androidx.activity.result.contract.ActivityResultContracts
import de.gallalor.base.service.BaseAppState
import de.gallalor.shared.service.DeviceState
import display.fitToScreen
import renvozo.listeners.DeferredStartCallback as CameraCheckCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import layouts.OverlayBinding
import app.fragment.callbacks.BackPressedCallback
import org.kodein.di.instance
import app.permissions.PermissionUtils
import app.listeners2.PermissionGroups
import androidx.appcompat.app.AlertDialog
import app.listeners2.ActivityResultListener
import app.listeners2.DialogClickListener
import app.portal.toolbar.ToolbarBinding
import tracking.CameraCheckPage
import app.ui2.AnimationView
import app.ui2.BaseActivity

abstract class BaseCameraCheckActivity : BaseActivity() {

    /**
     * Assigned only in bindViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: OverlayBinding

    val batchService by instance<BatchDataService>()

    @JvmField var isPaused = false
    /**
     * isRepeatFlow and isRepeat are set together from the intent's repeat extra in onCreate.
     */
    @JvmField var isRepeatFlow = false
    @JvmField var isRepeat = false

    /**
     * Chooses between the success and the no-detection result in setupLayout; true picks success.
     */
    @JvmField var isFirstRun = true
    @JvmField val isVideoEnabled = true

    /** Set once the ready callback has started the animation, so a later ready call does not start it again. */
    @JvmField var animationStarted = false

    private val deviceState by instance<DeviceState>()

    override fun getLayoutId(): Int = R.layout.portal_camera_check

    lateinit var animationView: AnimationView

    private var isVisible = false

    /** The result overlay's button (the last view of its binding). */
    private val nextButton: Button
        get() = (binding.resultLayout as OverlayBinding).toolbar as Button

    /**
     * Both launchers are registered in field initializers, which run during construction, so
     * registration happens before the activity starts, as the Activity Result API requires.
     */
    val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultListener(this, 0))

    @JvmField val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultListener(this, 1))

    override fun bindViews(view: View) {
        // The first missing view ends the binding with an exception naming its id
        var id = R.id.animationContainer
        val animationContainer = ViewBindings.findChildViewById<LinearLayout>(view, id)
        if (animationContainer != null) {
            id = R.id.animationLayout
            val animationLayout = ViewBindings.findChildViewById<ScrollView>(view, id)
            if (animationLayout != null) {
                id = R.id.header
                val header = ViewBindings.findChildViewById<ImageView>(view, id)
                if (header != null) {
                    id = R.id.headerSkip
                    val headerSkipView = ViewBindings.findChildViewById<View>(view, id)
                    if (headerSkipView != null) {
                        val skipButton = headerSkipView as Button
                        val headerSkip = ButtonBinding(skipButton, 14, skipButton)
                        id = R.id.headerText
                        val headerText = ViewBindings.findChildViewById<TextView>(view, id)
                        if (headerText != null) {
                            id = R.id.ccExplanationVideoLayout
                            val ccExplanationVideoLayout = ViewBindings.findChildViewById<LinearLayout>(view, id)
                            if (ccExplanationVideoLayout != null) {
                                id = R.id.resultLayout
                                val resultLayoutView = ViewBindings.findChildViewById<View>(view, id)
                                if (resultLayoutView != null) {
                                    val resultLayout = OverlayBinding.bind(resultLayoutView)
                                    id = R.id.toolbarContainer
                                    val toolbarView = ViewBindings.findChildViewById<View>(view, id)
                                    if (toolbarView != null) {
                                        val toolbar = ToolbarBinding.bind(toolbarView)
                                        // All nine views were found, so the root is cast to
                                        // FrameLayout and the full binding is stored; the early
                                        // return skips the exception below.
                                        binding = OverlayBinding(
                                            view as FrameLayout,
                                            animationContainer,
                                            animationLayout,
                                            header,
                                            headerSkip,
                                            headerText,
                                            ccExplanationVideoLayout,
                                            resultLayout,
                                            toolbar
                                        )
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last id looked up, which is the one that returned null; for example,
        // a layout without headerText reports that id's resource name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getTitleResId(): Int = R.string.camera_check_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this activity's lifecycle, so it stops receiving back presses
        // once the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 24))

        (binding.header as ImageView).visibility = View.GONE
        (binding.ccExplanationVideoLayout as LinearLayout).visibility = View.VISIBLE
        // The animation view is created in code and added to the explanation layout, which is made
        // visible while the header image is hidden.
        animationView = AnimationView(this)
        (binding.ccExplanationVideoLayout as LinearLayout).addView(animationView)

        fitToScreen(windowManager, binding.ccExplanationVideoLayout as LinearLayout)
        // Ready, click and completion callbacks are attached here, before onResume makes the view
        // visible.
        animationView.readyCallback = CameraCheckCallback(this, 2)
        animationView.bindClickListener(CameraCheckClickListener(this, 0))
        animationView.completionCallback = AnimationViewCallback(animationView, 1)

        (binding.headerText as TextView).setText(R.string.camera_check_calibration)

        val extras = intent.extras
        // A missing extras bundle and a missing repeat key both count as false, leaving both
        // repeat flags off and the header icon unchanged.
        if (extras != null && extras.getBoolean("repeat", false)) {
            isRepeatFlow = true
            isRepeat = true
            setHeaderIcon(R.drawable.head_eye)
        }

        // Start is tracked on every creation, including recreations after a configuration change.
        analytics.track(CameraCheckPage.Start)

        ((binding.headerSkip as ButtonBinding).button as Button).setOnClickListener(CameraCheckClickListener(this, 1))
        // nextButton reads binding, so this must stay after bindViews has assigned it.
        nextButton.setOnClickListener(CameraCheckClickListener(this, 2))
    }

    private fun cameraTest() {
        // MainScope uses the main dispatcher, so setupLayout's view changes run on the UI thread;
        // each call creates a new scope.
        MainScope().launch {
            setupLayout()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 0 is handled here; other codes reach only the super implementation.
        if (requestCode == 0) {
            if (PermissionUtils.allGranted(*grantResults)) {
                cameraTest()
            } else if (!PermissionUtils.shouldShowPermissionRationale(this, *PermissionGroups.cameraPermissions)) {
                val dialog = AlertDialog.Builder(this)
                dialog.setMessage(R.string.support_tile_label)
                dialog.setPositiveButton(R.string.permission_cancel, DialogClickListener(2, this))
                dialog.show()
            } else {
                val dialog = AlertDialog.Builder(this)
                dialog.setMessage(R.string.confirm_action)
                dialog.setPositiveButton(R.string.try_again_action, null)
                dialog.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the main thread through MainScope, so the animation view becomes visible after
        // every resume, including the first.
        MainScope().launch {
            animationView.visibility = View.VISIBLE
        }
    }

    override fun setupLayout() {
        setStatusBarColor(R.color.greyLighter)
        // These views are found through the activity rather than binding, so they must exist in
        // the current layout; findViewById returns null otherwise and the calls below fail.
        val headerText = findViewById<TextView>(R.id.resultText)
        val headerImage = findViewById<ImageView>(R.id.resultImage)
        val calibrationLayout = findViewById<RelativeLayout>(R.id.resultLayout)

        // Both branches mark the camera as checked; only the functional flag, text and image
        // differ. For example, with isFirstRun false, functional is stored as false and the
        // careful image is shown.
        if (isFirstRun) {
            headerText.setText(R.string.camera_check_start_text)
            headerImage.setImageResource(R.drawable.visual_ok)
            (appState as BaseAppState).setCameraChecked(true)
            (appState as BaseAppState).setCameraFunctional(true)
        } else {
            (appState as BaseAppState).setCameraChecked(true)
            (appState as BaseAppState).setCameraFunctional(false)
            headerText.setText(R.string.camera_check_no_detection)
            headerImage.setImageResource(R.drawable.visual_careful)
        }
        calibrationLayout.visibility = View.VISIBLE
        // bringToFront lifts the result panel above its siblings, so it covers the animation
        // layout.
        calibrationLayout.bringToFront()
        analytics.track(CameraCheckPage.Result)
        // isVisible turns true 1000 ms after the panel appears, not at once.
        calibrationLayout.postDelayed({
            isVisible = true
        }, 1000L)
    }

}
