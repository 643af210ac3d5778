/*
 * Base camera activity that turns one scanned test result into a history record. onCreate loads
 * the timer named by the intent's "active_timer" extra, and createOverlay picks the overlay setup
 * from the batch type. createBarcodeScanner relies on that overlay already being set, since it
 * dereferences it with !!. processTestResult is guarded by the resultProcessed flag: it cancels
 * the timer's alarms, marks the timer completed, sends a scan count to the backend, consumes the
 * stored questionnaire id and returns a History built from the current image.
 */
package de.gallalor.analysis.activity

import android.os.Build
import android.os.Bundle
import app.barcode2.DetectedBarcode
import app.measurement.History
import app.overlay.BarcodeOverlayConfig
import app.timer.TimerService
import barcode.BarcodeScanner
import barcode.OverlayPresenter
import com.gallalor.algore.AlgoreNative
import com.gallalor.appsshared.backend.BackendUploader
import com.gallalor.appsshared.backend.mobile.dto.SelroZaRequest
import com.gallalor.appsshared.persistence.history.HistoryService
import com.gallalor.appsshared.utils.SettingsStore
import com.gallalor.calculation.CalculationNative
import com.gallalor.mobile.payload.BatchType
import com.gallalor.selroza.payload.ScanType
import com.gallalor.appsshared.persistence.timer.Timer
import de.gallalor.shared.service.NotificationService
import kotlinx.coroutines.sync.Mutex
import org.kodein.di.instance
import settings.ConfigHolder
import timber.log.Timber
import util.isEmulator
import workflow.WorkflowSelector
import java.time.ZoneId

abstract class AbstractResultHandleCameraActivity : BarcodeScanActivity() {
    val historyService: HistoryService by instance()
    val config by instance<ConfigHolder>()
    val workflowSelector: WorkflowSelector by instance()
    val timerService: TimerService by instance()
    /** The alarms of the timers. */
    val timerStore: NotificationService by instance()

    /**
     * Set on the first call to processTestResult and never reset in this class, so every later
     * call returns null straight away.
     */
    var resultProcessed = false

    internal val processingMutex = Mutex()

    /** The timer of the test being scanned (the intent's "active_timer"), if any. */
    var activeTimer: Timer? = null

    /**
     * Handles the scanned result only once: closes the running timer, reports the scan
     * and builds the history entry for it.
     *
     * @return the history entry, or null if the result was already processed or is missing
     */
    internal suspend fun processTestResult(timerRepository: NotificationService, timerService: TimerService): History? {
        if (resultProcessed) {
            return null
        }
        resultProcessed = true

        // The timer's alarms are cancelled before the overdue check, but timerValid still reads the
        // in-memory activeTimer captured on the next line.
        activeTimer?.let { timerRepository.cancel(it.id) }
        val timer = activeTimer

        // A scan without a timer counts as valid; with a timer, validity depends only on
        // isOverdue.
        val timerValid = timer == null || !timer.isOverdue()
        // A missing result returns null, yet resultProcessed stays true, so no later call can
        // retry.
        if (currentImage == null) {
            Timber.e("This should never happen, result is null")
        }
        val result = currentImage ?: return null
        // Completion is recorded only after a result exists, so a missing image leaves the timer's
        // alarms cancelled but the timer not marked completed.
        activeTimer?.let {
            timerService.setCompleted(it.id)
        }

        // The scan count is reported as a test scan for the resolved workflow and barcode, before
        // the history entry is built.
        BackendUploader(appConfig.backendConfig.backend.apiUrl, appConfig.backendConfig, this).sendScanCount(
            SelroZaRequest(
                ScanType.test,
                result.barcode,
                workflowSelector.resolveWorkflow(),
                true
            )
        )
        // The questionnaire id is read and then deleted, so it attaches to this one entry only.
        val questionnaireDatabaseId: Long? = SettingsStore.getLongValue("questionnaireDatabaseId")
        SettingsStore.delete("questionnaireDatabaseId")

        // With no timer the label falls back to an empty string; the corner coordinates are
        // widened to Long and the signal becomes a new list.
        val h = History(
            0L,
            timerValid,
            Build.MODEL,
            result.concentration,
            result.barcode,
            appState.cameraFunctional,
            System.currentTimeMillis(),
            timer?.label ?: "",
            result.imageSaved,
            result.imageName,
            questionnaireDatabaseId,
            false,
            null,
            config.currentVersionName,
            config.currentVersionCode,
            AlgoreNative().version,
            CalculationNative.version(),
            null,
            result.x1.toLong(),
            result.y1.toLong(),
            result.x2.toLong(),
            result.y2.toLong(),
            result.x3.toLong(),
            result.y3.toLong(),
            result.signal.toList(),
            result.metrics,
            null,
            "Android",
            Build.VERSION.SDK_INT.toString(),
            result.barcodeType,
            null,
            false,
            ZoneId.systemDefault().id,
        )
        // The entry is only returned here, not stored through historyService.
        return h
    }

    override fun createBarcodeScanner(): BarcodeScanner {
        return OverlayPresenter(overlay!!, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra defaults to -1, and any negative value means no timer, so activeTimer stays
        // null; for example, 0 looks up timer 0.
        activeTimer = intent.getLongExtra("active_timer", -1L).takeIf { it >= 0 }?.let { timerService.getTimerById(it) }
        // On an emulator, a long press on the helper text calls exitCaptureUnit and returns true
        // to consume the click.
        if (isEmulator()) {
            Timber.i("emulator: adding skip functionality to cameraHelperText")
            cameraHelperText.setOnLongClickListener {
                exitCaptureUnit()
                true
            }
        }
    }

    override fun createOverlay() {
        // test and cameraCheck1/cameraCheck2 map to configs 0, 1 and 2, and every other batch type
        // falls back to 0.
        overlay = when (batchType) {
            BatchType.test -> BarcodeOverlayConfig(0)
            BatchType.cameraCheck1 -> BarcodeOverlayConfig(1)
            BatchType.cameraCheck2 -> BarcodeOverlayConfig(2)
            else -> BarcodeOverlayConfig(0)
        }
    }
}
