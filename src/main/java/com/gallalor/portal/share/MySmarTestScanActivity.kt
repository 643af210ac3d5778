/*
 * Shows a live back-camera preview with a barcode overlay and passes each analyzed frame's
 * barcodes to a listener. The listener takes the first value, asks PortalClient for demand data
 * off the main thread, and then either opens MySmarTestCompetenceCenterActivity with that data as
 * JSON or shows an error dialog. The activity and the listener share the scanInProgress flag: the
 * listener sets it when it takes a barcode, and showError and onResume clear it. errorDialogShown
 * keeps a second dialog from stacking over an open one. bindViews has to fill the lateinit binding
 * before onCreate reaches the overlay setup.
 */
package com.gallalor.portal.share

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.ui2.BaseActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.gallalor.portal.R
import com.gallalor.portal.databinding.ActivityScanBinding
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.common.Barcode
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.appsshared.portal.core.DemandData
import com.gallalor.appsshared.portal.core.ShareError
import app.portal.toolbar.ToolbarBinding
import de.gallalor.shared.views.MarkdownTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.kodein.di.instance
import app.overlay.BarcodeOverlayConfig
import timber.log.Timber
import util.isScreenshotTest

/**
 * Started by the button on MySmarTestScanInstructionActivity.
 */
class MySmarTestScanActivity : BaseActivity() {

    private lateinit var binding: ActivityScanBinding
    /**
     * Resolved through Kodein on first access, and the listener below reads it from the activity
     * only when a barcode is looked up.
     */
    private val portalClient by instance<PortalClient>()
    /**
     * Kept as a field so the listener added in onCreate hands this same future to setupCamera.
     */
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    /**
     * Set on the main thread when a barcode is taken, and while it is true any further detected
     * barcodes are ignored; showError and onResume clear it, so coming back to this screen allows
     * a new scan.
     */
    private var scanInProgress = false
    /**
     * True while an error dialog is open; the dialog's OK button and its dismiss listener clear
     * it.
     */
    private var errorDialogShown = false

    override fun getLayoutId(): Int = R.layout.activity_scan
    /**
     * Looks the required views up one by one, and id always holds the one just tried. When a
     * lookup returns null, the nested ifs fall through and the exception names exactly that view;
     * for example, if scan_overlay is absent, the message carries the resource name of
     * R.id.scan_overlay.
     */
    override fun bindViews(root: View) {
        var id = R.id.bottom_hint_description
        val hintDescription = ViewBindings.findChildViewById<MarkdownTextView>(root, id)
        if (hintDescription != null) {
            id = R.id.bottom_hint_title
            val hintTitle = ViewBindings.findChildViewById<TextView>(root, id)
            if (hintTitle != null) {
                id = R.id.bottom_hint_view
                val hintLayout = ViewBindings.findChildViewById<RelativeLayout>(root, id)
                if (hintLayout != null) {
                    id = R.id.preview_container
                    val previewContainer = ViewBindings.findChildViewById<FrameLayout>(root, id)
                    if (previewContainer != null) {
                        id = R.id.scan_overlay
                        val overlay = ViewBindings.findChildViewById<ImageView>(root, id)
                        if (overlay != null) {
                            id = R.id.scan_preview
                            val preview = ViewBindings.findChildViewById<PreviewView>(root, id)
                            if (preview != null) {
                                id = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById<View>(root, id)
                                if (toolbar != null) {
                                    val toolbarBinding = ToolbarBinding.bind(toolbar)
                                    // The cast expects the layout root to be a ConstraintLayout,
                                    // and any other root throws ClassCastException here instead of
                                    // the missing-view exception.
                                    binding = ActivityScanBinding(
                                        root as ConstraintLayout, hintDescription,
                                        hintTitle, hintLayout, previewContainer, overlay, preview, toolbarBinding
                                    )
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getTitleResId() = R.string.scan_title

    /**
     * Clears scanInProgress before the dialog check, so even an error dropped because a dialog is
     * already open lets the next barcode be tried.
     */
    private fun showError(error: ShareError) {
        scanInProgress = false
        // Only one error dialog at a time; later errors are dropped until the dialog closes.
        if (errorDialogShown) return

        errorDialogShown = true

        // Each case yields a title resource and an already resolved message string; the when has
        // no else branch, so it compiles only while it covers every ShareError value.
        val (title, message) = when (error) {
            ShareError.EMPTY_BARCODE -> Pair(R.string.error_empty_barcode_title, getString(R.string.error_empty_barcode_message))
            ShareError.INVALID_BARCODE_CONTENT -> Pair(R.string.error_scanned_barcode_invalid_message_title, getString(R.string.error_scanned_barcode_invalid_message))
            ShareError.ACCESS_DEMAND_NOT_FOUND -> Pair(R.string.error_access_demand_not_found_title, getString(R.string.error_access_demand_not_found_message))
            ShareError.NETWORK_ERROR -> Pair(R.string.error_network_title, getString(R.string.error_network_message))
            ShareError.SESSION_EXPIRED -> Pair(R.string.error_session_expired_title, getString(R.string.error_session_expired_message))
            ShareError.BACKEND_ERROR -> Pair(R.string.error_backend_title, getString(R.string.error_backend_message))
            ShareError.UNKNOWN_ERROR -> Pair(R.string.error_unknown_title, getString(R.string.error_unknown_message))
            // This message is formatted with the R.string.smartest_name text as its argument.
            ShareError.USED_ACCESS_DEMAND -> Pair(
                R.string.error_access_demand_used_title,
                getString(R.string.error_access_demand_used_message, getString(R.string.smartest_name))
            )

            // Competence errors reuse the unknown-error title with their own message.
            ShareError.COMPETENCE_ERROR -> Pair(R.string.error_unknown_title, getString(R.string.error_competence_message))
        }

        MaterialDialog(this).show {
            title(title)
            message(text = message)
            positiveButton(R.string.ok) {
                dismiss()
                errorDialogShown = false
            }
            // However the dialog closes (OK, back, a tap outside), the next error may show again.
            setOnDismissListener { errorDialogShown = false }
            // Cancel leaves the scanner instead of letting the user scan again.
            negativeButton(R.string.cancel) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // First use of binding in onCreate, so bindViews must already have run during
        // super.onCreate.
        binding.scanOverlay.setImageDrawable(
            BarcodeOverlayConfig(1).getOverlayDrawable(this)
        )

        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // In screenshot tests no listener is added, so the camera is never bound and only the
        // static layout shows.
        if (!isScreenshotTest()) {
            // Runs on the main executor once the provider future completes, so the get() inside
            // setupCamera returns without waiting.
            cameraProviderFuture.addListener(
                { setupCamera(this, cameraProviderFuture, true) },
                ContextCompat.getMainExecutor(this)
            )
        }

        setToolbarIcon(R.drawable.ic_back_white_24dp)
        navigationButton.setOnClickListener {
            finish()
        }

        // System back finishes the screen, the same as the toolbar arrow.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    /** Binds the preview and, when asked, the barcode analysis to this screen's lifecycle once the provider is ready. */
    private fun setupCamera(activity: MySmarTestScanActivity, future: ListenableFuture<ProcessCameraProvider>, analyze: Boolean) {
        val provider = future.get()
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(binding.preview.surfaceProvider) }
        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, so the
        // analyzer always receives the newest frame.
        val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
        // The analyzer is called on the main executor.
        if (analyze) analysis.setAnalyzer(ContextCompat.getMainExecutor(activity), BarcodeAnalyzer(activity))
        // Clears earlier use cases so that only this preview and analysis stay bound after the
        // call below.
        provider.unbindAll()
        // Bound to the activity's lifecycle, the camera stops and restarts with it without further
        // calls here.
        provider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
    }

    /**
     * After returning, for example from the competence screen, a new barcode may be taken again.
     */
    override fun onResume() {
        super.onResume()
        scanInProgress = false
    }

    /**
     * Callback for one frame's detected barcodes; it gets that frame's ImageProxy and closes it
     * after scheduling its work, whatever the barcodes hold.
     */
    class BarcodeReaderAnalyzeListener(
        private val proxy: ImageProxy,
        private val analyzer: BarcodeAnalyzer
    ) : (List<Barcode>) -> Unit {
        override fun invoke(barcodes: List<Barcode>) {
            // An empty list schedules nothing, and the frame is still closed below.
            if (barcodes.isNotEmpty()) {
                // The check and the set of scanInProgress both run in this main-thread coroutine,
                // so two frames cannot both get past it.
                CoroutineScope(Dispatchers.Main).launch {
                    val activity = analyzer.activity
                    // Only the first barcode of a frame is used.
                    val barcode = barcodes.first()

                    if (activity.scanInProgress) return@launch
                    activity.scanInProgress = true

                    val barcodeValue = barcode.rawValue

                    // A null rawValue is reported as EMPTY_BARCODE, and showError then clears
                    // scanInProgress again.
                    if (barcodeValue == null) {
                        activity.showError(ShareError.EMPTY_BARCODE)
                        return@launch
                    }

                    // The lookup runs on the IO dispatcher so the network call stays off the main
                    // thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val result = activity.portalClient.fetchTestDemandData(barcodeValue)

                            // Back on UI thread
                            CoroutineScope(Dispatchers.Main).launch {
                                // If the user left during the lookup, the result is dropped, so
                                // neither a new activity nor a dialog is started from a closing
                                // screen.
                                if (activity.isFinishing || activity.isDestroyed) return@launch
                                if (result.isSuccess) {
                                    // On success the demand data travels as a JSON string under
                                    // the key demandData, encoded with DemandData.serializer().
                                    val app = Intent(
                                        activity,
                                        MySmarTestCompetenceCenterActivity::class.java
                                    ).apply {
                                        putExtra(
                                                "demandData",
                                                Json.encodeToString(DemandData.serializer(), result.demandData!!)
                                        )
                                    }
                                    activity.startActivity(app)
                                    activity.overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out)
                                } else {
                                    // A failed result without an error value is shown as
                                    // UNKNOWN_ERROR.
                                    activity.showError(result.error ?: ShareError.UNKNOWN_ERROR)
                                }
                            }
                        } catch (e: Exception) {
                            // Exceptions thrown by the lookup are only logged, and no dialog is
                            // shown for them.
                            Timber.d(e)
                        }
                    }
                }
            }
            // Closing the frame here, before the coroutines finish, lets CameraX deliver the next
            // frame; the coroutines use only the barcode list, not the image.
            proxy.close()
        }
    }
}
