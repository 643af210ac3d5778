/*
 * Runs a camera screen that finds one light hotspot against detected markers and turns it into an
 * overlay position saved for this device. Each frame arrives through processBitmapFrame or
 * processImageData and passes lock checks, a resolution check against OverlayConfig, and
 * DeviceAdjustment's marker size, angle and position checks, which set the frame color. Only green
 * frames are searched for hotspots. Once ten frames have each given a single hotspot, the samples
 * are approximated into a position, and exit() writes it to OverlayConfig, appState and a new
 * DeviceOverlay row. processingLock, flickerLock, waitingForTorchFrame and torchBitmap are shared
 * by both frame handlers and the torch switches.
 */
package com.gallalor.android.renvozo.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import app.barcode2.DetectedBarcode
import com.gallalor.algore.AlgoreNative
import com.gallalor.android.renvozo.R
import com.gallalor.appsshared.core.configuration.AppMode
import com.gallalor.appsshared.utils.SettingsStore
import com.gallalor.renvozo.DeviceAdjustment
import com.gallalor.renvozo.RenvoZoNative
import com.gallalor.renvozo.RenvozoDatabase
import com.gallalor.renvozo.Hotspot
import com.gallalor.renvozo.KmmMarkers
import com.gallalor.renvozo.Markers
import com.gallalor.renvozo.QualiOverlay
import com.gallalor.renvozo.db.model.DeviceOverlay
import com.gallalor.renvozo.service.RenvoZoAnalyticsEvent
import com.gallalor.mobile.payload.BatchType
import config.OverlayConfig
import de.gallalor.analysis.activity.AbstractCameraActivity
import de.gallalor.analysis.activity.AbstractCameraActivity.COLORS
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.kodein.di.instance
import renvozo.listeners.ResetFlagTask
import barcode.BarcodeScanner
import barcode.ZxingBarcodeReader
import timber.log.Timber

/**
 * This activity is used to align the overlay of the device quali with the device.
 */
class OverlayAdjustmentActivity : AbstractCameraActivity() {

    /**
     * Injected through Kodein's instance() delegate; only exit() uses it, through
     * deviceOverlayQueries.
     */
    val db: RenvozoDatabase by instance()
    private val settingsStore = SettingsStore

    /**
     * Once set it stays true for the rest of the screen; from then on each hotspot search needs a
     * pair of frames taken with the torch in two states.
     */
    private var torchMode = false
    @JvmField var flickerLock = false
    /**
     * Counts frames that gave more than one hotspot. torchMode turns on at the twelfth such frame,
     * because the check runs before the increment: on the eleventh frame it reads 10, and on the
     * twelfth it reads 11.
     */
    private var hotspotAttempts = 0
    /**
     * Counts approximations that returned the point (-1337, 1337). On the sixth one, the screen
     * finishes with result -2.
     */
    private var failedPositionCount = 0
    /**
     * True between storing the first frame of a torch pair and processing the second one.
     */
    private var waitingForTorchFrame = false
    /**
     * The first frame of a torch pair. It is kept until the next green frame is subtracted from
     * it, then set back to null.
     */
    private var torchBitmap: Bitmap? = null

    /**
     * Holds the single hotspot from each qualifying frame; the frames need not be consecutive. It
     * is emptied only after a failed position, so a retry needs ten new samples.
     */
    private val hotspotSamples = ArrayList<Hotspot>()

    private val deviceAdjustment = DeviceAdjustment()

    override fun onCreate(savedBundleInstanceState: Bundle?) {
        super.onCreate(savedBundleInstanceState)
        // Lets the window extend past the screen's bounds.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setContentView(2131558495)

        previewLayout = findViewById(R.id.preview_display_layout)
        // The camera view moves into the layout that the screen shows (the base put it into its own), or it gets no surface.
        cameraView?.let { view -> (view.parent as ViewGroup?)?.removeView(view); previewLayout?.addView(view) }
        setTitle(titleResId())
        // The position starts at the origin with scale 1.0. Nothing here changes the scale, so
        // exit() always stores 1.0.
        OverlayConfig.overlayX = 0
        OverlayConfig.overlayY = 0
        OverlayConfig.overlayScale = 1.0

        // In dev mode only, a skip button returns RESULT_OK with an empty Intent, so the caller
        // gets no overlayId extra.
        if (appState.appMode == AppMode.dev) {
            (findViewById<Button>(R.id.skipButton)).apply {
                visibility = View.VISIBLE
                text = "Skip"
                bringToFront()
                setOnClickListener {
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        }

        // Back finishes without setResult, so the caller gets Android's default RESULT_CANCELED.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    /** The screen's title (the camera screens keep the dark analyzer theme). */
    fun titleResId(): Int {
        return 2132017841
    }

    /** The adjustment measures the camera's frames as they come (landscape, OverlayConfig's camera size). */
    override fun readsUprightFrames(): Boolean = false

    override fun createBarcodeScanner(): BarcodeScanner {
        return ZxingBarcodeReader(applicationContext, false)
    }

    override fun createOverlay() {
        overlay = QualiOverlay()
    }

    override fun initBatchType() {
        batchType = BatchType.test
    }

    fun onValidPositions() {
    }

    override fun onBatchDetected() {
    }

    fun onPayloadDetected() {
    }

    fun onTorchSwitchedOff() {
    }

    fun onTorchStateChanged() {
    }

    override fun checkTorchSupport() {
        appConfig
    }

    // The adjustment ends in exit() with the overlay's position; it measures no capture units.
    override fun exitCaptureUnit() {
    }

    /**
     * Frames come here as bitmaps. Unlike processImageData, the early returns in this method
     * request no new frame.
     */
    override fun processBitmapFrame(codes: MutableList<DetectedBarcode>, bitmap: Bitmap) {
        if (flickerLock) {
            Timber.d("waiting for flicker lock")
            return
        }
        // While a frame is being processed, a new frame is admitted only as the second frame of a
        // torch pair, and only if the camera view exists and is not processing an image.
        if (processingLock) {
            if (!waitingForTorchFrame) {
                Timber.d("waiting for processing lock")
                return
            } else {
                if (cameraView == null || cameraView?.isProcessingImage == true) {
                    Timber.d("waiting for processing lock")
                    return
                }
            }
        }
        // With no torch pair pending, the frame is dropped when a camera view exists and reports
        // that it is not processing an image.
        if (!waitingForTorchFrame && cameraView != null && cameraView?.isProcessingImage == false) {
            Timber.d("waiting for torch")
            return
        }
        // Held from here on. resetDetection or the failed-position branch releases it. The success
        // path keeps it, so no further frame is measured while exit() saves the result.
        processingLock = true
        val width = bitmap.width
        val height = bitmap.height

        // Any size other than OverlayConfig's camera size ends the screen at once, after a toast
        // and an analytics event, with no result set.
        if (width != OverlayConfig.cameraWidth || height != OverlayConfig.cameraHeight) {
            Toast.makeText(
                this,
                "Camera resolution is not the requested ${OverlayConfig.cameraWidth} X ${OverlayConfig.cameraHeight}, but instead $width X $height",
                Toast.LENGTH_SHORT
            ).show()
            analytics.track(
                RenvoZoAnalyticsEvent.cameraResolutionDifferentQuali(
                    OverlayConfig.cameraWidth,
                    OverlayConfig.cameraHeight,
                    width,
                    height
                )
            )
            finish()
            return
        }


        // measurement and calculation
        var renvoZoNative = RenvoZoNative()
        // A new native instance is made for each frame, and every path below closes it before
        // returning.
        renvoZoNative.initBitmap(bitmap)
        val currentMarkers = renvoZoNative.detectMarkers()
        // conversion of the markers to the shared KMM representation
        val currentMarkersKMM = currentMarkers.toKmmMarkers()
        // single frame analysis
        if (!deviceAdjustment.checkMarkersSize(currentMarkersKMM)) { // check marker size
            setFrameColor(COLORS.RESET)
            resetDetection(renvoZoNative)
            return
        }
        if (!deviceAdjustment.checkAngle(currentMarkersKMM)) { // check angle
            setFrameColor(COLORS.RED)
            resetDetection(renvoZoNative)
            return
        }
        if (!deviceAdjustment.checkPosition(currentMarkersKMM)) { // check position
            setFrameColor(COLORS.RED)
            resetDetection(renvoZoNative)
            return
        }
        setFrameColor(COLORS.GREEN)
        // find hotspot in frame
        if (torchMode && !waitingForTorchFrame) {
            waitingForTorchFrame = true
            switchTorchOff()
            torchBitmap = bitmap
            Timber.i("Waiting for non torch image")
            renvoZoNative.close()
            return
        } else if (torchMode) {
            waitingForTorchFrame = false
            switchTorchOn()
            renvoZoNative.close()
            renvoZoNative = RenvoZoNative()
            renvoZoNative.initWithSubtractingBitmap(torchBitmap, bitmap)
            torchBitmap = null
        }
        val hotspots = renvoZoNative.findHotspots(27, 0.1, torchMode)
        // Frames with several hotspots count toward torch mode. Frames with none only fall through
        // to the reset at the end.
        if (hotspots.size > 1) {
            if (hotspotAttempts > 10) {
                torchMode = true
            }
            hotspotAttempts++
        }
        if (hotspots.size == 1) {
            val o = hotspots.first()
            hotspotSamples.add(o)
            // Samples one to nine only restart detection; the tenth triggers the approximation
            // below.
            if (hotspotSamples.size < 10) {
                resetDetection(renvoZoNative)
                return
            }
            // The collected samples of all single-hotspot frames are passed in, so the position
            // is approximated from all of them.
            val overlay = renvoZoNative.approximateHotspot(hotspotSamples.toTypedArray())
            val overlayPosition = renvoZoNative.computeOverlayPosition(
                overlay, 1.5, 50,
                Size(600, 200)
            )
            val viewportPosition = renvoZoNative.convertOverlayToViewportPosition(overlayPosition)
            renvoZoNative.close()

            Timber.d("New overlay position is about: (%d, %d)", overlayPosition.x, overlayPosition.y)
            // This point is handled as a failed position: the samples are dropped and the lock is
            // released so that measuring starts over, until the sixth such failure ends the
            // screen.
            if (overlayPosition.x == -1337 && overlayPosition.y == 1337) {
                if (++failedPositionCount > 5) {
                    setResult(-2, Intent())
                    finish()
                }
                else {
                    hotspotSamples.clear()
                    processingLock = false
                }
                return
            }
            // The success path keeps processingLock held and hands the viewport position to
            // exit().
            exit(viewportPosition)
            return
        }
        Timber.i("Too many or no hotspots found: ${hotspots.size}")

        resetDetection(renvoZoNative)
    }

    /**
     * Closes the frame's native instance, releases processingLock and asks the camera view for the
     * next frame, so that measuring goes on.
     */
    private fun resetDetection(oldQuali: RenvoZoNative) {
        oldQuali.close()
        processingLock = false
        cameraView?.requestFrame()
    }

    /**
     * Blocks frame processing during the torch change and posts ResetFlagTask with 0 after one
     * second on the main looper.
     */
    fun switchTorchOff() {
        flickerLock = true
        cameraView?.turnOffTorch()
        Handler(mainLooper).postDelayed(ResetFlagTask(this, 0), 1000)
    }

    /**
     * The same as switchTorchOff, but it turns the torch on and posts ResetFlagTask with 1.
     */
    fun switchTorchOn() {
        flickerLock = true
        cameraView?.turnOnTorch()
        Handler(mainLooper).postDelayed(ResetFlagTask(this, 1), 1000)
    }

    /**
     * Saves the measured position in three places: OverlayConfig, appState, and a new
     * DeviceOverlay row whose id is returned to the caller.
     */
    fun exit(point: Point) {
        OverlayConfig.overlayX = point.x
        OverlayConfig.overlayY = point.y

        appState.setOverlayX(OverlayConfig.overlayX)
        appState.setOverlayY(OverlayConfig.overlayY)
        appState.setOverlayScale(OverlayConfig.overlayScale)
        appState.setServerId(OverlayConfig.serverId)
        val state = appState
        checkTorchSupport()
        // The stored state always records the torch as unused, even if torch mode ran.
        state.setTorchUsed(false)
        val deviceOverlayQueries = db.deviceOverlayQueries
        // Runs on the main thread's coroutine scope. failedValidationAttempts defaults to 0 when
        // the setting has no value.
        MainScope().launch {
            val failedValidationAttempts = settingsStore.getLongValue("failedValidationAttempts") ?: 0L
            // The insert and lastInsertRowId run in the same transaction, so the returned id is
            // the id of the row just inserted.
            val overlayId = deviceOverlayQueries.transactionWithResult {
                deviceOverlayQueries.insertDeviceOverlayObject(
                    DeviceOverlay(
                        0L,
                        OverlayConfig.serverId,
                        OverlayConfig.overlayX.toLong(),
                        OverlayConfig.overlayY.toLong(),
                        OverlayConfig.overlayScale,
                        deviceInfo().device.modelId,
                        false,
                        failedValidationAttempts,
                        System.currentTimeMillis(),
                        "2.0.7",
                        "1.2.1",
                        RenvoZoNative().version(),
                        "1.4.2",
                        AlgoreNative().getVersion(),
                        Build.VERSION.SDK_INT.toLong(),
                    )
                )
                deviceOverlayQueries.lastInsertRowId().executeAsOne()
            }

            val intent = Intent().apply {
                putExtra("overlayId", overlayId)
            }
            // The result is set only after the database work completes, which is why the screen
            // finishes inside the coroutine and not right after exit() is called.
            setResult(RESULT_OK, intent)
            finish()
            overridePendingTransition(2130772001, 2130772020)
        }
    }

    /**
     * Every barcode is accepted; the adjustment looks at markers and hotspots, not at codes.
     */
    override fun acceptsCode(barcode: DetectedBarcode?): Boolean {
        return true
    }

    /**
     * Frames come here as raw bytes, and rotation and rotation2 are taken as the frame's width and
     * height. The pipeline matches processBitmapFrame, except that every early return asks the
     * camera view for another frame.
     */
    override fun processImageData(codes: MutableList<DetectedBarcode>, data: ByteArray, rotation: Int, rotation2: Int) {
        if (flickerLock) {
            cameraView?.requestFrame()
            Timber.d("waiting for flicker lock")
            return
        }
        if (processingLock) {
            if (!waitingForTorchFrame || cameraView == null || cameraView?.isProcessingImage == true) {
                cameraView?.requestFrame()
                Timber.d("waiting for processing lock")
                return
            }
        }
        if (!waitingForTorchFrame && cameraView != null && cameraView?.isProcessingImage == false) {
            cameraView?.requestFrame()
            Timber.d("waiting for torch")
            return
        }
        processingLock = true
        val width = rotation
        val height = rotation2
        if (width != OverlayConfig.cameraWidth || height != OverlayConfig.cameraHeight) {
            Toast.makeText(
                this,
                "Camera resolution is not the requested ${OverlayConfig.cameraWidth} X ${OverlayConfig.cameraHeight}, but instead $width X $height",
                Toast.LENGTH_SHORT
            ).show()
            analytics.track(
                RenvoZoAnalyticsEvent.cameraResolutionDifferentQuali(
                    OverlayConfig.cameraWidth,
                    OverlayConfig.cameraHeight,
                    width,
                    height
                )
            )
            finish()
            return
        }
        // measurement and calculation
        var renvoZoNative = RenvoZoNative()
        // The raw frame is converted once. The resulting bitmap is both measured and, in torch
        // mode, kept as torchBitmap.
        val bitmap = bytesToBitmap(data, width, height)
        renvoZoNative.initBitmap(bitmap)

        val currentMarkers = renvoZoNative.detectMarkers()
        // conversion of the markers to the shared KMM representation
        val currentMarkersKMM = currentMarkers.toKmmMarkers()
        // single frame analysis
        if (!deviceAdjustment.checkMarkersSize(currentMarkersKMM)) { // check marker size
            setFrameColor(COLORS.RESET)
            resetDetection(renvoZoNative)
            return
        }
        if (!deviceAdjustment.checkAngle(currentMarkersKMM)) { // check angle
            setFrameColor(COLORS.RED)
            resetDetection(renvoZoNative)
            return
        }
        if (!deviceAdjustment.checkPosition(currentMarkersKMM)) { // check position
            setFrameColor(COLORS.RED)
            resetDetection(renvoZoNative)
            return
        }
        setFrameColor(COLORS.GREEN)
        // find hotspot in frame
        if (torchMode && !waitingForTorchFrame) {
            waitingForTorchFrame = true
            switchTorchOff()
            torchBitmap = bitmap
            Timber.i("Waiting for non torch image")
            renvoZoNative.close()
            // The next frame is requested here because resetDetection is skipped on this path.
            cameraView?.requestFrame()

            return
        } else if (torchMode) {
            waitingForTorchFrame = false
            switchTorchOn()
            renvoZoNative.close()
            renvoZoNative = RenvoZoNative()
            renvoZoNative.initWithSubtractingBitmap(torchBitmap, bitmap)
            torchBitmap = null
        }
        val hotspots = renvoZoNative.findHotspots(27, 0.1, torchMode)
        if (hotspots.size > 1) {
            if (hotspotAttempts > 10) {
                torchMode = true
            }
            hotspotAttempts++
        }
        if (hotspots.size == 1) {
            val o = hotspots.first()
            hotspotSamples.add(o)
            if (hotspotSamples.size < 10) {
                resetDetection(renvoZoNative)
                return
            }
            val overlay = renvoZoNative.approximateHotspot(hotspotSamples.toTypedArray())
            val overlayPosition = renvoZoNative.computeOverlayPosition(overlay,1.5,50, Size(600, 200))
            val viewportPosition = renvoZoNative.convertOverlayToViewportPosition(overlayPosition)
            renvoZoNative.close()

            Timber.d("New overlay position is about: (%d, %d)", overlayPosition.x, overlayPosition.y)
            // The failure handling is the same as in processBitmapFrame, but it also requests a
            // frame, since this path would otherwise receive none.
            if (overlayPosition.x == -1337 && overlayPosition.y == 1337) {
                if (++failedPositionCount > 5) {
                    setResult(-2, Intent())
                    finish()
                }
                else {
                    hotspotSamples.clear()
                    processingLock = false
                    cameraView?.requestFrame()
                }
                return
            }
            exit(viewportPosition)
            return
        }
        Timber.i("Too many or no hotspots found: ${hotspots.size}")

        resetDetection(renvoZoNative)
    }

    companion object {
        /**
         * Copies each marker's id, its x, y and z rotations, and its corners as PointF values into
         * the KMM model that DeviceAdjustment checks, keeping the marker order.
         */
        fun Markers.toKmmMarkers(): KmmMarkers {
            return KmmMarkers(
                this.markers.map {
                    KmmMarkers.Marker(
                        it.id,
                        it.xRotation, it.yRotation, it.zRotation,
                        it.corners.map {
                            KmmMarkers.Marker.PointF(it.x, it.y)
                        }
                    )
                }
            )
        }
    }
}
