/*
 * Runs one camera-based device validation step and returns the id of its stored result row to the
 * caller. onCreate reads the step number, overlay id and batch type from the intent and inserts a
 * validation step row. For the first camera check it then calibrates exposure: exitCaptureUnit
 * lowers the exposure after each sample, and computeExposure picks and saves the best exposure.
 * After that, or straight away for the second check, each capture's images and concentration are
 * stored until resultThreshold results allow the recovery and CV checks. The flags and counters
 * below are shared by checkThresholds, exitCaptureUnit and updateProgress, and decide which phase
 * each callback serves.
 */
package com.gallalor.android.renvozo.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import camera.CameraSettings
import com.gallalor.appsshared.backend.mobile.dto.SelroZaRequest
import com.gallalor.appsshared.core.configuration.AppMode
import com.gallalor.renvozo.DeviceValidation
import com.gallalor.renvozo.RenvozoDatabase
import com.gallalor.renvozo.db.model.ValidationImage
import com.gallalor.mobile.payload.BatchType
import com.gallalor.selroza.payload.ScanType
import de.gallalor.analysis.activity.AbstractCameraActivity
import de.gallalor.analysis.activity.AbstractResultHandleCameraActivity
import renvozo.listeners.ExposureResult as ExposureSample
import renvozo.listeners.ValidationResetTask
import com.gallalor.appsshared.backend.BackendUploader
import org.kodein.di.instance
import timber.log.Timber
import kotlin.math.abs

class DeviceValidationActivity : AbstractResultHandleCameraActivity() {

    /**
     * Counts finished non-calibration captures; reaching resultThreshold ends the step.
     */
    private var resultCount = 0

    /**
     * True only for the first camera check; computeExposure clears it, switching exitCaptureUnit
     * to result collection.
     */
    private var calibrating = false

    /**
     * Exposure offset applied during calibration. It starts at 0 and drops by one per sample, so
     * samples are taken at 0, -1, -2 and -3 before computeExposure runs.
     */
    private var exposureStep = 0
    /**
     * Only assigned when the intent carries extras, and onCreate reads it right after to build the
     * DeviceValidation.
     */
    private lateinit var stepNumber: DeviceValidation.Step
    private var overlayId: Long = 0L

    /**
     * Row id of the step inserted in onCreate; captures and performance are linked to it, and it
     * is returned as the activity result.
     */
    private var validationStepId = 0L
    private lateinit var validation: DeviceValidation
    val db: RenvozoDatabase by instance()
    /**
     * DARKNESS errors gathered during calibration. It resets with each accepted sample, and more
     * than 15 ends calibration.
     */
    private var darknessCount = 0

    private val resultThreshold = 10

    /**
     * Pairs each calibration exposure with the concentration measured at it.
     */
    private val exposureSamples = arrayListOf<ExposureSample>()

    override fun getInfoTextId(): Int = 2132017972

    override val skippable: Boolean
        get() = false

    override fun onExtraHook() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intentExtras = intent?.extras
        if (intent != null && intentExtras != null) {
            stepNumber = DeviceValidation.Step.fromNumber(
                intent.getLongExtra(
                    "stepNumber",
                    DeviceValidation.Step.One.number
                )
            )
            overlayId = intent.getLongExtra("overlayId", 0)
            when {
                BatchType.cameraCheck1.toString() == intent.extras?.getString("type") -> {
                    subtitle.setText(2132017239)
                    title.text = getString(R.string.renvozo_alignment_title)
                    // 4 measuring and camera exposure determination + results
                    progressBar.max = resultThreshold * 7 + 4 * 7
                    calibrating = true
                }
                BatchType.cameraCheck2.toString() == intent.extras?.getString("type") -> {
                    subtitle.setText(2132017240)
                    title.text = getString(R.string.renvozo_test_title)
                    // results
                    progressBar.max = resultThreshold * 7
                }
            }
        }

        // Without the Renvozo config the activity cannot build its validation, so it throws here.
        val modelValidationParams =
            (appConfig.renvoZoConfig

                ?: throw NullPointerException("Renvozo config missing in appconfig")
                    )
        validation = DeviceValidation(modelValidationParams, stepNumber)
        val validationStepQueries = db.validationStepQueries
        // The insert and lastInsertRowId run in one transaction, so the returned id belongs to the
        // row just inserted.
        val transaction =
            validationStepQueries.transactionWithResult(noEnclosing = false) {
                db.validationStepQueries.insertValidationStep(stepNumber.number, validation.maxCV, overlayId)
                validationStepQueries.lastInsertRowId().executeAsOne()
            }
        validationStepId = transaction

        // In dev mode the skip button finishes without setting a result.
        if (appState.appMode == AppMode.dev) {
            findViewById<Button>(R.id.skipButton).run {
                this.text = "Skip"
                visibility = View.VISIBLE
                this.bringToFront()
                setOnClickListener {
                    finish()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        Handler(mainLooper).postDelayed(ValidationResetTask(this, 0), 100)
    }

    override fun onCameraPaused() {
    }

    fun setCameraFlag(b: Boolean) {
    }

    /**
     * One concentration per finished result capture, passed to the recovery and CV checks.
     */
    private val concentrations = arrayListOf<Double>()

    override fun checkThresholds() {
        if (calibrating) {
            // Moves the new DARKNESS count into darknessCount and zeroes the source, so each call
            // adds only errors since the last call.
            darknessCount += scanErrors[AbstractCameraActivity.ScanError.DARKNESS]?.get() ?: 0
            scanErrors[AbstractCameraActivity.ScanError.DARKNESS]?.set(0)
            if (darknessCount > 15) {
                resultReady = true
                computeExposure()
                scanErrors.clear()
                return
            } else if (exposureStep < 0) {
                if ((scanErrors[AbstractCameraActivity.ScanError.BARCODE]?.get()
                        ?: 0) > 30
                ) {
                    resultReady = true
                    computeExposure()
                    scanErrors.clear()
                    return
                }
            }
        }
        super.checkThresholds()
    }

    override fun exitCaptureUnit() {
        if (calibrating) {
            darknessCount = 0
            // A sample is recorded only when a result image exists. At exposure -3 the fourth
            // sample triggers computeExposure; otherwise the camera steps down and captures again.
            currentImage?.let {
                exposureSamples.add(ExposureSample(exposureStep, it.concentration))
                if (exposureStep < -2)
                    computeExposure()
                else {
                    exposureStep--
                    cameraView?.setExposure(exposureStep)
                    restartCapture()
                }
            }
        } else {
            // The workflow is set from the batch data once, on the first result capture of
            // cameraCheck1.
            if (pendingCameraCheck && batchType == BatchType.cameraCheck1 && batchData != null) {
                pendingCameraCheck = false
                workflowSelector.setWorkflow(batchData!!)
            }
            val captureId = db.validationCaptureQueries.transactionWithResult(noEnclosing = false) {
                db.validationCaptureQueries.insertValidationCapture(validationStepId)
                db.validationCaptureQueries.lastInsertRowId().executeAsOne()
            }
            capturedImages.forEach {
                db.validationImageQueries.run {
                    insertImageObject(
                        ValidationImage(
                            id = 0L,
                            barcode = it.barcode,
                            signal = it.signal.toList(),
                            concentration = it.concentration,
                            blurryness = it.metrics.blurryness,
                            brightness = it.metrics.brightness,
                            reflectance = it.metrics.reflectance,
                            gradientness = it.metrics.gradientness,
                            validation_capture_id = captureId
                        )
                    )
                }
            }
            capturedImages.clear()
            currentImage?.let {
                concentrations.add(it.concentration)

                // Pre-increment, so the tenth capture triggers evaluation.
                if (++resultCount >= resultThreshold) {
                    // Without batch data the step fails, with recovery and tolerance set to -1.0.
                    val (success: Boolean, recovery: Double, tolerance: Double) = batchData?.let {
                        validation.checkRecovery(concentrations, it)
                    } ?: run {
                        Timber.w("Checking results, but currentBatchdata empty")
                        Triple(false, -1.0, -1.0)
                    }
                    val (cvSuccess, cvMean) = validation.checkCV(concentrations)
                    val passed = success && cvSuccess

                    db.validationStepQueries.setPerformance(
                        cv = cvMean,
                        medianRecovery = recovery,
                        acceptedMinRecovery = 1.0 - tolerance,
                        acceptedMaxRecovery = 1.0 + tolerance,
                        valid = passed,
                        id = validationStepId
                    )

                    // Reports the qualification outcome, sending an empty barcode when there is no
                    // current image.
                    BackendUploader(appConfig.backendConfig.backend.apiUrl, appConfig.backendConfig, this).sendScanCount(
                        SelroZaRequest(
                            ScanType.deviceQualification,
                            currentImage?.barcode ?: "",
                            workflow = workflowSelector.resolveWorkflow(),
                            isSuccess = passed
                        )
                    )

                    // The caller receives validationStepId under "result".
                    val intent = Intent()
                    intent.putExtra("result", validationStepId)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    overridePendingTransition(R.anim.renvozo_fade_in, R.anim.renvozo_fade_out)
                } else {
                    restartCapture()
                }
            }
        }
    }

    /**
     * Clears the page and image state, then schedules the reset task after 500 ms so the next
     * capture starts fresh.
     */
    fun restartCapture() {
        waitingForResult = true
        pageIndex = 0
        capturedImages.clear()
        currentImage = null
        Handler(mainLooper).postDelayed(ValidationResetTask(this, 0), 500)
    }

    private fun restartCaptureDelayed() {

    }

    /**
     * Scores each sample as (|result - expected| / tolerance + 1) * (|exposure| / 3 + 1), which
     * penalises distance from the expected concentration and strong exposure offsets. With
     * expected 5.0 and tolerance 1.0, a sample of 6.0 at exposure 0 scores 2.0 and a sample of 5.5
     * at -3 scores 3.0, so exposure 0 wins.
     */
    private fun computeExposure() {
        val expectedConcentration = batchData?.cameraCheck?.expectedConcentration ?: 0.0
        val tolerance = batchData?.cameraCheck?.concentrationDelta ?: 0.0
        val exposures = arrayListOf<ExposureSample>()
        exposureSamples.forEach {
            val deviation = abs(it.result - expectedConcentration) / tolerance + 1.0
            exposures.add(ExposureSample(it.exposure, deviation * (abs(it.exposure.toDouble()) * (1.0 / 3.0) + 1.0)))
        }
        // lowest score first
        exposures.sortWith(compareBy { it.result })
        // If no sample was taken, for example when darkness ended calibration early, exposure 0 is
        // used.
        val exposureStep = exposures.firstOrNull()?.exposure ?: 0
        cameraView?.setExposure(exposureStep)
        // Stored globally and on the overlay row so later camera sessions can reuse it.
        CameraSettings.exposure = exposureStep

        db.deviceOverlayQueries.setExposure(exposureStep.toLong(), overlayId)

        calibrating = false
        capturedImages.clear()
        restartCapture()
    }

    override fun updateProgress(incrementStep: Int) {
        // Progress is counted from the images taken rather than from increments. cameraCheck1
        // results start after the 28 calibration units.
        val progressByImages = if (calibrating) {
            exposureSamples.size * 7
        } else {
            when (batchType) {
                BatchType.cameraCheck1 -> {
                    28 + resultCount * 7
                }
                else -> {
                    resultCount * 7
                }
            }
        }
        super.updateProgress(progressByImages + incrementStep)
    }

    /**
     * Starts true and is cleared after the workflow has been set once in exitCaptureUnit.
     */
    private var pendingCameraCheck = true
}
