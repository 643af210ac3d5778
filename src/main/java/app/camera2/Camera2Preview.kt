/*
 * Runs a Camera2 preview inside a base camera view. It inflates a layout that holds a texture
 * view, then changes exposure, focus and torch by editing one shared CaptureRequest.Builder. After
 * each edit, the builder is pushed to the live session by calling onConfigured on
 * captureSessionCallback with the current session. So every control method needs both
 * previewBuilder and mCaptureSession to be set; otherwise it changes nothing and returns false. A
 * HandlerThread is started when the object is built, and closeCamera tears down the session,
 * device, thread and image reader in that order while holding cameraOpenCloseLock.
 */
package app.camera2

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import app.camera.BaseCameraView
import app.core.MathHelper
import de.gallalor.analysis.R
import de.gallalor.analysis.activity.AbstractCameraActivity
import com.gallalor.appsshared.core.analysis.overlay.GenericOverlay
import de.gallalor.analysis.cameraview.v2.AutoFitTextureView
import app.geometry.NormalizedRect
import app.helpers.DayNightHelper
import app.preview.PreviewSurfaceListener
import app.barcode.BarcodeScanner
import app.tasks.DelayedTask
import io.sentry.hints.h_2
import java.util.concurrent.Semaphore
import app.touch.TouchFocusListener
import app.session.SessionStateCallback
import timber.log.Timber

class Camera2Preview(
    activity: AbstractCameraActivity,
    cameraIndex: Int,
    overlay: GenericOverlay?,
    mBarcodeScanner: BarcodeScanner,
    frameRect: NormalizedRect?
) : BaseCameraView(activity, cameraIndex, overlay, mBarcodeScanner,frameRect) {

    var textureView: AutoFitTextureView? = null

    /**
     * These stay null until assigned. The methods here check them for null before use, and
     * closeCamera sets each back to null after releasing it.
     */
    var cameraDevice: CameraDevice? = null
    var previewSurface: Surface? = null
    var previewBuilder: CaptureRequest.Builder? = null
    var imageReader: ImageReader? = null
    var cameraId: String? = null
    var cameraOpen: Boolean = false
    var mCaptureSession: CameraCaptureSession? = null

    /**
     * Supplies the exposure compensation range and step that setExposureCompensation reads; while
     * this is null, that method returns false.
     */
    var cameraCharacteristics: CameraCharacteristics? = null

    /**
     * Held by closeCamera during teardown, so only one caller at a time can close the session and
     * device.
     */
    val cameraOpenCloseLock = Semaphore(1) // lock camera open and close

    // component listeners
    val delayedAfTask = DayNightHelper(this)
    val stateListener = ASProgressPopupContainer(this, frameRect)
    val cameraOpenCloseLocking = Semaphore(1)

    val processCloudAnsRequest = h_2(28)

    val frameListener = ActivityWeakRefHolder( this, mBarcodeScanner )

    val droidFrameListener = SessionCaptureCallback()

    // re-applies the current preview request to the session
    val captureSessionCallback = SessionStateCallback(3, this)

    /**
     * Inflates content_camera2 into this view, then attaches the touch listener and the surface
     * texture listener to the texture view; textureView stays null until this runs.
     */
    override fun createView() {
        addView(LayoutInflater.from(context).inflate(R.layout.content_camera2, null))
        textureView = findViewById<View>(R.id.cameraView) as AutoFitTextureView
        textureView?.setOnTouchListener( TouchFocusListener(2, this) )
        textureView?.surfaceTextureListener = PreviewSurfaceListener(1, this)
    }

    /**
     * Converts the caller's step into device compensation units: step is divided by 3, multiplied
     * by the denominator of CONTROL_AE_COMPENSATION_STEP, then rounded. For example, step 1 with a
     * step size of 1/6 gives 1/3 * 6 = 2. Returns false when the builder, the session or either
     * characteristic is missing.
     */
    override fun setExposureCompensation(step: Int): Boolean {
        val canSetExp = previewBuilder != null
        if ( canSetExp && mCaptureSession != null ) {
            val expRange = cameraCharacteristics?.get( CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE )
            val expStep = cameraCharacteristics?.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP )
            if ( expRange != null && expStep != null ) {
                val computeStep = MathHelper.round((step.toFloat() / 3) * expStep.denominator)
                // A result below the lower bound of the range returns false and leaves the request
                // unchanged; for example, -9 against a range of -6..6.
                if ( computeStep < expRange.lower ) {
                    return false
                }

                // An AE lock that is on is released before the new compensation is set.
                if (previewBuilder?.get(CaptureRequest.CONTROL_AE_LOCK) == true) {
                    previewBuilder?.set(CaptureRequest.CONTROL_AE_LOCK, false)
                }
                previewBuilder?.set( CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, computeStep )
                // update preview
                mCaptureSession?.let { captureSessionCallback.onConfigured(it) }

                return true
            }
        }

        return false
    }

    /**
     * Sets AF to AUTO with a START trigger so the device runs one focus scan, then re-applies the
     * request. The trigger value stays in the builder until something changes it.
     */
    override fun startAutoFocus() {
        // start a single auto focus scan
        if (previewBuilder == null || mCaptureSession == null) {
            return
        }
        val builder = previewBuilder
        builder?.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)
        builder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START)
        // update preview
        mCaptureSession?.let { captureSessionCallback.onConfigured(it) }
        // One second later, a DelayedTask built with 12 and this view runs on the base view's
        // handler, not on backgroundHandler.
        handler.postDelayed(DelayedTask(12, this), 1000)
    }

    /**
     * isTurnLightOn changes only when the OFF flash mode was actually applied; without a builder
     * and session, the flag keeps its value and the method returns false.
     */
    override fun turnLightOff(): Boolean {
        val builder = previewBuilder
        if (builder != null && mCaptureSession != null) {
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            // update preview
            mCaptureSession?.let { captureSessionCallback.onConfigured(it) }
            isTurnLightOn = false
            return true
        }
        return false
    }

    override fun turnLightOn(): Boolean {
        val builder = previewBuilder
        if (builder != null && mCaptureSession != null) {
            // TORCH keeps the flash lit continuously for as long as this request is repeated.
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
            // update preview
            mCaptureSession?.let { captureSessionCallback.onConfigured(it) }
            isTurnLightOn = true
            return true
        }
        return false
    }

    var backgroundThread: HandlerThread? = null
    var backgroundHandler: Handler? = null

    /**
     * Starting the thread at construction means backgroundHandler is non-null from first use until
     * stopBackgroundThread runs.
     */
    init {
        startBackgroundThread()
    }

    /**
     * Starts a background thread and its [Handler].
     */
    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread?.start()
        backgroundThread?.let { backgroundHandler = Handler(it.looper) }
    }

    /**
     * Stops the background thread and its [Handler].
     */
    fun stopBackgroundThread() {
        // quitSafely lets messages that are already due finish, and join then waits for the thread
        // to end. The fields are cleared only after join returns, so an interrupt leaves them set
        // and is only logged.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            Timber.d(e)
        }

    }

    override fun onDestroyCamera() {}

    override fun onResumeCamera() {}

    override fun onPauseCamera() {}

    /**
     * The session is aborted and closed before the device is closed. Each reference is nulled
     * afterwards, so a second call skips parts that are already released. The lock is released in
     * finally.
     */
    override fun closeCamera() {
        try {
            cameraOpenCloseLock.acquire()

            if (mCaptureSession != null) {
                mCaptureSession?.abortCaptures()
                mCaptureSession?.close()
                mCaptureSession = null
            }
            if (null != cameraDevice) {
                cameraDevice?.close()
                cameraDevice = null
            }

            stopBackgroundThread()

            if (imageReader != null) {
                imageReader?.close()
                imageReader = null
            }
        } catch (e: InterruptedException) {
            // If the wait for the lock is interrupted, the thread is still stopped before the
            // interruption is rethrown as a RuntimeException.
            stopBackgroundThread()
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    companion object{
        const val INITIAL_STATE = 0
    }

}
