package app.camera

import android.widget.FrameLayout
import android.widget.ImageView
import app.barcode2.DetectedBarcode
import app.overlay2.NormalizedRect
import barcode.BarcodeScanner
import com.gallalor.appsshared.core.analysis.overlay.GenericOverlay
import de.gallalor.analysis.activity.AbstractCameraActivity

/**
 * The camera preview of a scan screen (Camera1 in cameraview.v1, Camera2 in app.camera2): it shows
 * the overlay over the preview, reads the barcodes of each frame with its detector and hands the
 * frame to its listener, the scan screen.
 */
abstract class BaseCameraView(
    val listener: AbstractCameraActivity,
    val cameraIndex: Int,
    val overlay: GenericOverlay?,
    val detector: BarcodeScanner,
    @JvmField var focusRect: NormalizedRect?,
) : FrameLayout(listener) {

    @JvmField
    var torchOn = false

    /** Set while the listener handles a frame. */
    @Volatile
    var isProcessingImage = false

    private val overlayView = ImageView(context)

    /** Builds the preview and adds it to this view. */
    abstract fun createView()

    @Throws(InterruptedException::class)
    open fun openCamera() {}

    abstract fun closeCamera()

    /** Asks the camera for the next frame. */
    open fun requestFrame() {}

    /** The exposure compensation in thirds of a stop; false when it can't be set. */
    abstract fun setExposure(newExposure: Int): Boolean

    abstract fun autoFocus()

    open fun setFocusArea() {}

    abstract fun turnOnTorch(): Boolean

    abstract fun turnOffTorch(): Boolean

    open fun onResumeCamera() {
        openCamera()
        requestFrame()
    }

    open fun onPauseCamera() {}

    open fun onDestroyCamera() {}

    /** A frame in NV21: its barcodes are read and the frame goes to the scan screen. */
    fun onFrame(data: ByteArray, width: Int, height: Int) {
        isProcessingImage = true
        try {
            val codes = detector.scanByteArray(data, width, height).filterIsInstance<DetectedBarcode>().toMutableList()
            listener.processImageData(codes, data, width, height)
        } finally {
            isProcessingImage = false
        }
    }

    /** Draws the overlay over the preview again. */
    fun updateOverlay() {
        val drawable = overlay?.getOverlayDrawable(context) ?: return
        if (overlayView.parent == null) addView(overlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        overlayView.setImageDrawable(drawable)
        overlayView.bringToFront()
        drawable.invalidateSelf()
    }

    /** Moves the overlay by the given offsets (px) and scales it. */
    fun setOverlayOffset(x: Int, y: Int, scale: Double) {
        overlayView.translationX = x.toFloat()
        overlayView.translationY = y.toFloat()
        overlayView.scaleX = scale.toFloat()
        overlayView.scaleY = scale.toFloat()
    }

    /** A barcode was refused: the overlay turns red. */
    fun onScanFailed() {
        overlay?.red()
    }

    /** Too much light on the strip: the torch goes off. */
    fun onExtremeBrightness() {
        if (torchOn) turnOffTorch()
    }
}
