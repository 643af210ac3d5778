/*
 * A FrameLayout base for camera previews. Subclasses implement the camera calls and feed each NV21
 * frame to onFrame, which rotates it when the listener wants upright frames, scans it for barcodes
 * and passes the results to the listener activity. The overlay drawable sits above the preview in
 * an ImageView that is added on first use. onResumeCamera opens the camera before it asks for the
 * first frame.
 */
package app.camera

import android.hardware.Camera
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

    /**
     * onExtremeBrightness calls turnOffTorch only while this is true.
     */
    @JvmField
    var torchOn = false

    /** Set while the listener handles a frame. */
    @Volatile
    var isProcessingImage = false

    /**
     * Created with the view but added as a child only by the first updateOverlay that has a
     * drawable.
     */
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

    /**
     * The camera must be open before a frame is requested.
     */
    open fun onResumeCamera() {
        openCamera()
        requestFrame()
    }

    open fun onPauseCamera() {}

    open fun onDestroyCamera() {}

    /** The sensor's orientation: the clockwise turn that makes the camera's frames upright. */
    private val sensorOrientation by lazy { Camera.CameraInfo().also { Camera.getCameraInfo(cameraIndex, it) }.orientation }

    /**
     * A frame in NV21 as the camera delivers it (in the sensor's orientation, landscape), turned upright for the
     * screens that read upright frames: its barcodes are read and the frame goes to the scan screen.
     */
    fun onFrame(data: ByteArray, width: Int, height: Int) {
        // The finally block clears the flag even when the detector or the listener throws, so a
        // failed frame does not stay marked as in progress.
        isProcessingImage = true
        try {
            // Screens that take frames as the camera delivers them get a turn of 0, and rotateNv21
            // then returns the same array without copying.
            val turn = if (listener.readsUprightFrames()) sensorOrientation else 0
            val frame = rotateNv21(data, width, height, turn)
            // A quarter turn swaps the sides: 1280x720 at 90 degrees becomes 720x1280.
            val (w, h) = if (turn % 180 == 0) width to height else height to width
            // Only results that are DetectedBarcode reach the listener.
            val codes = detector.scanByteArray(frame, w, h).filterIsInstance<DetectedBarcode>().toMutableList()
            listener.processImageData(codes, frame, w, h)
        } finally {
            isProcessingImage = false
        }
    }

    /** Draws the overlay over the preview again. */
    fun updateOverlay() {
        // With no overlay or no drawable, nothing changes.
        val drawable = overlay?.getOverlayDrawable(context) ?: return
        // The parent check adds the view only once; later calls only replace the drawable.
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

/** An NV21 frame of width x height turned clockwise by degrees (0, 90, 180 or 270). */
fun rotateNv21(data: ByteArray, width: Int, height: Int, degrees: Int): ByteArray {
    // Any multiple of 360, including 0, returns the input array itself rather than a copy.
    if (degrees % 360 == 0) return data
    val out = ByteArray(data.size)
    // Moves each sample (a luma byte, or a V/U pair of the half-size chroma plane after the luma) to its turned place.
    fun turn(w: Int, h: Int, offset: Int, size: Int) {
        val turnedWidth = if (degrees == 180) w else h
        for (y in 0 until h) for (x in 0 until w) {
            // Example at 90 degrees on a 4x2 plane: sample (x 0, y 0) goes to tx 1, ty 0, which is
            // index 0*2+1 = 1. Any value other than 90 or 180 takes the 270 mapping.
            val tx = when (degrees) { 90 -> h - 1 - y; 180 -> w - 1 - x; else -> y }
            val ty = when (degrees) { 90 -> x; 180 -> h - 1 - y; else -> w - 1 - x }
            System.arraycopy(data, offset + (y * w + x) * size, out, offset + (ty * turnedWidth + tx) * size, size)
        }
    }
    turn(width, height, 0, 1)
    // Chroma follows the width*height luma bytes as (width/2)x(height/2) V/U pairs; copying two
    // bytes at a time keeps each pair in order.
    turn(width / 2, height / 2, width * height, 2)
    return out
}
