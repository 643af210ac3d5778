/*
 * Turns a stream of camera frames into one measured result. Each frame goes through process: it is
 * dropped while another frame is in analysis or once no result is awaited. Otherwise the first
 * acceptable barcode is checked against the batch, its strip is measured, and the values are
 * stored as an ImageEntity in capturedImages. Refusals raise the shared scanErrors counters that
 * the periodic hint checks read. Lifecycle calls pair up: onResume posts the ticks and starts the
 * time limit, onPause removes them and pauses the camera, and onDestroy releases the camera and
 * the overlay.
 */
package de.gallalor.analysis.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.analysis.SignalAnalyzer
import app.barcode2.DetectedBarcode
import app.camera.BaseCameraView
import app.listeners.ActivityActionRunnable
import app.listeners.HandlerTickRunnable
import barcode.BarcodeScanner
import com.gallalor.algore.AlgoreBitmapHelper
import com.gallalor.appsshared.core.analysis.overlay.GenericOverlay
import com.gallalor.appsshared.core.analytics.AnalyticsEvent
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import com.gallalor.appsshared.utils.SettingsStore
import com.gallalor.mobile.payload.AppStateResponse5
import com.gallalor.mobile.payload.BatchType
import de.gallalor.analysis.R
import de.gallalor.analysis.cameraview.v1.CameraView
import de.gallalor.analysis.hints.ScanTimeExpiredActivity
import de.gallalor.shared.dto.ImageEntity
import de.gallalor.shared.views.BaseActivity
import geometry.BoundingBox
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.kodein.di.instance
import results.ScanState
import timber.log.Timber

/**
 * The base of the scan screens. Its camera view hands each frame with the barcodes found in it to
 * processImageData (or processBitmapFrame); a barcode that fits the overlay and passes the batch
 * checks has its strip measured by the SignalAnalyzer. Every refused frame is counted under its
 * ScanError, and checkThresholds (every 4 s) lets the screen show hints from those counts. Once
 * IMAGES_PER_RESULT frames are measured, the median one is the result and exitCaptureUnit runs.
 */
abstract class AbstractCameraActivity : BaseActivity() {

    /**
     * Why a frame was refused. The hint screens pick their hint by ordinal: bright light, no light,
     * mirroring, grey area, rotation, centre, barcode, size and marker keep their places.
     */
    enum class ScanError {
        BRIGHTNESS,
        DARKNESS,
        REFLECTANCE,
        GRADIENT,
        BLURRYNESS,
        ROTATION,
        DISTANCE,
        POSITION,
        BARCODE,
        C_BAND,
        WRONG_PRODUCT,
        WRONG_COMPONENT,
        BARCODE_SIZE,
        MARKER,
        RECALLED,
        EXPIRED,
    }

    /** The colour of the overlay's frame: white and black, refused, accepted. */
    enum class COLORS { RESET, RED, GREEN }

    /**
     * Resolved from the DI container on first read.
     */
    val batchDataService: BatchDataService by instance()

    /** Counts per reason since the last reset; shared with the SignalAnalyzer. */
    val scanErrors: EnumMap<ScanError, AtomicInteger> =
        EnumMap<ScanError, AtomicInteger>(ScanError::class.java).apply { ScanError.values().forEach { put(it, AtomicInteger()) } }

    /**
     * Built over the same map as the activity, so the analyzer's counts and the activity's land in
     * one set of counters, and resetCounters clears both. Every ScanError key holds a counter from
     * construction, so a lookup in scanErrors never gives null.
     */
    private val signalAnalyzer by lazy { SignalAnalyzer(scanErrors) }

    var batchType: BatchType = BatchType.test

    /** The batch of the last accepted barcode (set by checkBarcode). */
    var batchData: AppStateResponse5.BatchData5? = null
    var lastBarcode: String? = null
    var barcodeAccepted = false
    var cBandDetected = false

    var overlay: GenericOverlay? = null
    var cameraView: BaseCameraView? = null
    var previewLayout: ViewGroup? = null

    /** Set while one frame is analysed; frames that come meanwhile are dropped. */
    @Volatile
    var processingLock = false

    /** Frames are measured while a result is awaited. */
    var waitingForResult = true
    var resultReady = false

    /** The frames measured for the current result, and how many of them there are. */
    val capturedImages = ArrayList<ImageEntity>()
    var pageIndex = 0

    /** The median of the captured frames, once there are IMAGES_PER_RESULT of them. */
    var currentImage: ImageEntity? = null
    var lastImage: Bitmap? = null
    var attemptCount = 0
    var stopped = false

    /**
     * Both handlers use the main looper, so the ticks run on the UI thread. No Handler exists
     * until the first resume or pause reads one.
     */
    val thresholdHandler = lazy { Handler(Looper.getMainLooper()) }
    val counterHandler = lazy { Handler(Looper.getMainLooper()) }
    /**
     * The ticks are posted only by onResume, after 4000 ms and 5000 ms, and removed by pauseScan,
     * so no tick is pending while the screen is paused.
     */
    private val thresholdTick by lazy { HandlerTickRunnable(this, 0) }
    private val overlayTick by lazy { HandlerTickRunnable(this, 1) }

    /** The scan's time limit; onTimeout when it runs out. */
    val timer: CountDownTimer by lazy {
        // The interval equals the duration, so onTick does nothing and only onFinish matters.
        // start counts the full 300000 ms again, so each onResume gives the scan a fresh five
        // minutes.
        object : CountDownTimer(SCAN_TIMEOUT_MS, SCAN_TIMEOUT_MS) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() = onTimeout()
        }
    }

    var hintVisible = false
    lateinit var hint: View
    lateinit var hintText: TextView
    lateinit var excMark: View
    lateinit var title: TextView
    lateinit var subtitle: TextView
    lateinit var cameraHelperText: TextView
    lateinit var progressBar: ProgressBar
    var indicatorView: ImageView? = null

    /** Adds the scan's hint fragments over the screen (the test strip's hint of CameraActivity). */
    val dispatcher by lazy { FragmentDispatcher(this) }

    class FragmentDispatcher(private val activity: AbstractCameraActivity) {
        fun addFragment(fragment: androidx.fragment.app.Fragment) {
            // commitAllowingStateLoss lets the add go through even after the activity's state was
            // saved. The fragment may then be missing if that state is restored.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_analysis_camera

    override fun bindViews(view: View) {
        previewLayout = view.findViewById(R.id.preview_display_layout)
        hint = view.findViewById(R.id.hint)
        hintText = view.findViewById(R.id.hintText)
        excMark = view.findViewById(R.id.excMark)
        title = view.findViewById(R.id.title)
        subtitle = view.findViewById(R.id.subtitle)
        cameraHelperText = view.findViewById(R.id.cameraHelperText)
        progressBar = view.findViewById(R.id.progressBar)
        indicatorView = view.findViewById(R.id.indicatorView)
    }

    fun hintView(): View = hint

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme affects only views inflated after it, so it must come before super.onCreate.
        setTheme(themeResId())
        super.onCreate(savedInstanceState)
        // batchType is set before createOverlay, and the overlay must exist before the camera view
        // is built with it and its outline.
        initBatchType()
        createOverlay()
        // previewLayout comes from bindViews; when it is null no camera view is made and no frames
        // arrive.
        previewLayout?.let { layout ->
            cameraView = CameraView(this, 0, overlay, createBarcodeScanner(), overlay?.outline).also {
                it.createView()
                layout.addView(it)
                it.updateOverlay()
            }
            // The overlay and the C band indicator take the places of the batch type.
            layout.post(ActivityActionRunnable(this, 3))
        }
        getInfoTextId().takeIf { it != 0 }?.let { cameraHelperText.setText(it) }
        findViewById<View>(R.id.skipButton)?.let { skip ->
            skip.visibility = if (skippable) View.VISIBLE else View.GONE
            skip.setOnClickListener { completeCheck() }
        }
        onExtraHook()
    }

    /** The screen's helper text above the preview; 0 keeps the layout's. */
    open fun getInfoTextId(): Int = 0

    /** Whether the skip button shows; it completes the check with what was measured. */
    open val skippable: Boolean
        get() = false

    /** A screen's own set-up step, run at the end of onCreate. */
    open fun onExtraHook() {}

    /**
     * Runs on every resume. It clears stopped so frames are accepted again, resumes the camera,
     * posts both ticks and restarts the scan timer from its full length.
     */
    override fun onResume() {
        super.onResume()
        stopped = false
        cameraView?.onResumeCamera()
        thresholdHandler.value.postDelayed(thresholdTick, THRESHOLD_INTERVAL_MS)
        counterHandler.value.postDelayed(overlayTick, OVERLAY_INTERVAL_MS)
        timer.start()
    }

    override fun onPause() {
        // Pausing is undone by onResume, which posts the ticks and starts the timer again.
        pauseScan()
        super.onPause()
    }

    override fun onDestroy() {
        cameraView?.onDestroyCamera()
        cameraView?.closeCamera()
        overlay?.closeDrawable()
        super.onDestroy()
    }

    /** Whether the screen reads upright frames (the scans do); the camera view turns the camera's landscape frames for it. */
    open fun readsUprightFrames(): Boolean = true

    /** The screen's theme, set before its views inflate. */
    open fun themeResId(): Int = R.style.AnalyzerActivityDark

    /** The batch type that the screen scans: the intent's "type", the test otherwise. */
    open fun initBatchType() {
        // An unknown type string makes BatchType.valueOf throw an IllegalArgumentException. A
        // missing extra or intent falls back to the test.
        batchType = intent?.getStringExtra("type")?.let { BatchType.valueOf(it) } ?: BatchType.test
    }

    /** The overlay that the barcode regions and viewports of the batch type come from. */
    abstract fun createOverlay()

    /** The reader of the overlay's barcode regions, which marks each barcode that fits its region. */
    abstract fun createBarcodeScanner(): BarcodeScanner

    /** The batch checks of a barcode that fits the overlay; true sets batchData. */
    open fun checkBarcode(barcode: DetectedBarcode): Boolean = true

    /** Whether a barcode may be measured: by default, when it fits its overlay region. */
    open fun acceptsCode(barcode: DetectedBarcode?): Boolean = barcode?.validation == true

    /** Looks at the counted scan errors; the hint screens' subclasses show their hints. */
    open fun checkScanErrors() {}

    open fun fadeOutHintView() {}

    open fun showExplanation() {}

    /** Sets every scan error count back to zero. */
    open fun resetCounters() {
        // set keeps the same counter objects, so the SignalAnalyzer, which holds this map, sees
        // the zeros.
        scanErrors.values.forEach { it.set(0) }
    }

    fun resetScanErrors() = resetCounters()

    /** Runs every 4 s while the screen is shown. */
    open fun checkThresholds() {
        checkScanErrors()
    }

    open fun onBatchDetected() {}
    open fun checkTorchSupport() {}
    open fun onCameraPaused() {}

    /** A result is complete: the screen stores it, by default it completes the check. */
    open fun exitCaptureUnit() {
        completeCheck()
    }

    open fun openSupport() {}

    /** The confirm button of a dialog that asks to adjust the overlay (DialogActionListener kind 1); no screen shows one yet. */
    open fun onAdjustOverlayConfirmed() {}

    /** The confirm button of a test scan's permission dialog (DialogActionListener kind 2); no screen shows one yet. */
    open fun onPermissionDialogConfirmed() {}

    /** Judges the result of a check (the camera check compares it with the batch's expected value). */
    open fun completeCheck() {}
    open fun cancel() {
        finish()
    }

    /** The scan took too long: the scan stops, then the time-expired screen tells so (started last, it shows over the screen that cancel opens). */
    open fun onTimeout() {
        Timber.i("scan timed out")
        stopScan()
        startActivity(Intent(this, ScanTimeExpiredActivity::class.java))
    }

    open fun onResultCanceled() {
        stopScan()
    }

    open fun updateProgress(incrementStep: Int) {
        // Sets the bar to the step it is given; capture passes the count of captured frames, 1 to
        // 7.
        progressBar.progress = incrementStep
    }

    fun setFrameColor(color: COLORS) {
        when (color) {
            COLORS.RESET -> overlay?.resetColor()
            COLORS.RED -> overlay?.red()
            COLORS.GREEN -> overlay?.green()
        }
    }

    /** Moves the overlay over the preview by the given offsets (px) and scales it. */
    fun setOverlayOffset(x: Int, y: Int, scale: Double) {
        cameraView?.setOverlayOffset(x, y, scale)
    }

    /**
     * Clears everything collected for a result and reopens the gate in process, then asks the
     * camera view for a frame. The timer and the ticks are left as they are.
     */
    fun restartScan() {
        resetCounters()
        capturedImages.clear()
        pageIndex = 0
        resultReady = false
        stopped = false
        waitingForResult = true
        cameraView?.requestFrame()
    }

    fun stopScan() {
        // Sets both flags that make process drop frames and cancels the time limit, then calls
        // cancel, which by default finishes the activity.
        stopped = true
        waitingForResult = false
        timer.cancel()
        cancel()
    }

    fun pauseScan() {
        thresholdHandler.value.removeCallbacks(thresholdTick)
        counterHandler.value.removeCallbacks(overlayTick)
        timer.cancel()
        cameraView?.onPauseCamera()
        onCameraPaused()
    }

    /** A camera frame in NV21 with the barcodes found in it. */
    open fun processImageData(codes: MutableList<DetectedBarcode>, data: ByteArray, width: Int, height: Int) {
        // keep runs only for a measured frame, so the NV21-to-bitmap conversion is done for
        // accepted frames alone.
        process(codes, { lastImage = bytesToBitmap(data, width, height) }) { barcode, batch ->
            signalAnalyzer.analyze(data, barcode, batch, false)
        }
        // The next frame is requested after every frame, including dropped and refused ones.
        cameraView?.requestFrame()
    }

    /** A camera frame as a bitmap with the barcodes found in it. */
    open fun processBitmapFrame(codes: MutableList<DetectedBarcode>, bitmap: Bitmap) {
        // The bitmap is turned into bytes only inside measure, so refused frames skip that step.
        // This path requests no next frame itself.
        process(codes, { lastImage = bitmap }) { barcode, batch ->
            signalAnalyzer.analyze(AlgoreBitmapHelper.bitmapToByteArray(bitmap), barcode, batch, true)
        }
    }

    /**
     * Handles one frame: it gates, picks a barcode, checks it, measures it and records the result.
     * The lock is set before the try, so every return inside the try still reaches finally and
     * frees the lock.
     */
    private fun process(codes: List<DetectedBarcode>, keep: () -> Unit, measure: (DetectedBarcode, AppStateResponse5.BatchData5) -> HashMap<*, *>?) {
        // A frame is dropped unless no other frame is in analysis, a result is awaited and the
        // scan isn't stopped. Dropped frames add to no counter and leave the colour unchanged.
        if (processingLock || !waitingForResult || stopped) return
        processingLock = true
        try {
            // Only the first acceptable barcode is used; a second fitting code in the same frame
            // is ignored.
            val barcode = codes.firstOrNull { acceptsCode(it) }
            if (barcode == null) {
                // Nothing read counts as a barcode error, a barcode that does not fit its region as a size error.
                scanErrors[if (codes.isEmpty()) ScanError.BARCODE else ScanError.BARCODE_SIZE]?.incrementAndGet()
                // No codes leave the frame neutral; codes that are read but don't fit turn it red.
                setFrameColor(if (codes.isEmpty()) COLORS.RESET else COLORS.RED)
                return
            }
            // These are set before the batch checks, so they record a barcode that fit the overlay
            // even when checkBarcode then refuses it.
            lastBarcode = barcode.text
            barcodeAccepted = true
            if (!checkBarcode(barcode)) return
            // checkBarcode is what sets batchData; without a batch the frame stops here with no
            // colour change and no count.
            val batch = batchData ?: return
            onBatchDetected()
            val values = measure(barcode, batch)
            // A null from the analyzer means no measured values, and the frame turns red.
            if (values == null) {
                setFrameColor(COLORS.RED)
                return
            }
            setFrameColor(COLORS.GREEN)
            cBandDetected = true
            // keep runs only after a successful measurement, so lastImage is the latest measured
            // frame when capture saves it.
            keep()
            capture(barcode, values)
        } finally {
            processingLock = false
        }
    }

    private fun capture(barcode: DetectedBarcode, values: HashMap<*, *>) {
        // A missing key reads as 0.0; a value that is present but not a Double throws a
        // ClassCastException.
        fun value(key: String) = (values[key] as Double?) ?: 0.0
        // The signal holds two ints per band, peak then trapz, and the last band is named c. With
        // 3 bands the keys are t1_peak, t1_trapz, t2_peak, t2_trapz, c_peak, c_trapz. With no
        // batch signal, bands is 0 and the array is empty.
        val bands = batchData?.signal?.bandCount ?: 0
        val signal = IntArray(bands * 2) { i ->
            val band = i / 2
            val name = if (band == bands - 1) "c" else "t${band + 1}"
            value(if (i % 2 == 0) "${name}_peak" else "${name}_trapz").toInt()
        }
        capturedImages.add(
            ImageEntity(
                barcode.text, barcode.type.name, signal, value("concentration"),
                BoundingBox(value("blurryness"), value("brightness"), value("reflectance"), value("gradientness")),
                false, null, value("x1").toInt(), value("y1").toInt(), value("x2").toInt(), value("y2").toInt(),
                value("x3").toInt(), value("y3").toInt(),
            )
        )
        // pageIndex counts the frames captured for this result.
        pageIndex++
        updateProgress(pageIndex)
        // Reached once per result: after the seventh frame waitingForResult turns false and
        // process drops every further frame. The median is index size / 2, which is 3 of 0..6 for
        // seven frames, in ImageEntity's own ordering.
        if (capturedImages.size >= IMAGES_PER_RESULT) {
            // A test's result keeps the last measured frame as its photo (the history row's imageFilename).
            currentImage = capturedImages.sorted()[capturedImages.size / 2].let {
                if (batchType == BatchType.test) saveImage().let { name -> it.copy(imageSaved = name != null, imageName = name) } else it
            }
            // Both flags change before exitCaptureUnit, so the screen sees a finished result when
            // it handles it.
            waitingForResult = false
            resultReady = true
            exitCaptureUnit()
        }
    }

    /** Writes lastImage as a PNG into the app's private imageDir; its file name, or null when it can't be written. */
    private fun saveImage(): String? = try {
        val name = "scan_${System.currentTimeMillis()}.png"
        // use closes the stream even if compress throws. Only IOException is caught; other
        // exceptions reach the caller.
        FileOutputStream(File(getDir("imageDir", MODE_PRIVATE), name)).use { lastImage?.compress(Bitmap.CompressFormat.PNG, 100, it) }
        name
    } catch (e: IOException) {
        Timber.w(e)
        null
    }

    /** An NV21 frame as a bitmap. */
    fun bytesToBitmap(data: ByteArray, width: Int, height: Int): Bitmap {
        val out = ByteArrayOutputStream()
        // data must be NV21 of width by height, which is width*height*3/2 bytes. The frame passes
        // through a quality-100 JPEG because BitmapFactory cannot decode raw NV21.
        YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 100, out)
        val bytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    companion object {
        /** Measured frames that make one result. */
        const val IMAGES_PER_RESULT = 7
        /**
         * Five minutes, 300000 ms, counted by timer from each start.
         */
        const val SCAN_TIMEOUT_MS = 5 * 60 * 1000L
        const val THRESHOLD_INTERVAL_MS = 4000L
        const val OVERLAY_INTERVAL_MS = 5000L

        @JvmStatic
        fun logEvent(activity: AbstractCameraActivity, event: AnalyticsEvent) {
            activity.analytics.track(event)
        }

        /** Keeps the state of the running scan for the main screen. */
        @JvmStatic
        fun saveScanState(activity: Activity, state: ScanState) {
            // runBlocking holds the calling thread until the store has written the state's enum
            // name under SCAN_STATE_KEY.
            runBlocking { SettingsStore.setString(SCAN_STATE_KEY, state.name) }
        }

        const val SCAN_STATE_KEY = "scan_state"
    }
}
