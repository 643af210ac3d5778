package de.gallalor.analysis.activity

import B8.InstantFormatter
import B8.SessionProvider
import C2.CoroutineScopes
import Q4.History
import U4.TimerService
import com.gallalor.algore.AlgoreNative
import com.gallalor.appsshared.backend.mobile.dto.SelroZaRequest
import com.gallalor.appsshared.persistence.timer.TimerServiceImpl
import com.gallalor.calculation.CalculationNative
import com.gallalor.mobile.payload.BatchType
import com.gallalor.selroza.payload.ScanType
import d6.ConfigHolder
import de.gallalor.base.service.BaseAppState
import f6.TimerStore
import io.sentry.L0_2
import java.time.Clock
import kotlinx.coroutines.sync.Mutex
import N4.WorkflowSelector
import N5.BarcodeScanner
import T4.HistoryRepository
import android.os.Build
import android.os.Bundle
import org.kodein.di.instance
import timber.log.Timber

abstract class AbstractResultHandleCameraActivity : BarcodeScanActivity() {
    private val historyService: HistoryRepository by instance()
    private val config by instance<ConfigHolder>()
    private val workflowSelector: WorkflowSelector by instance()

    internal var resultProcessed = false

    private val processingMutex = Mutex()

    /**
     * Handles the scanned result only once: closes the running timer, reports the scan
     * and builds the history entry for it.
     *
     * @return the history entry, or null if the result was already processed or is missing
     */
    internal suspend fun processTestResult(timerRepository: TimerStore, timerService: TimerService): History? {
        // The flag is set before any suspension or early return, so a second call returns null
        // even when the first one found no result.
        if (resultProcessed) {
            return null
        }
        resultProcessed = true

        // The stored timer is deleted before the overdue check, but timerValid still reads the
        // in-memory activeTimer captured on the next line.
        activeTimer?.let { timerRepository.deleteTimer(it.id) }
        val timer = activeTimer

        // No timer counts as valid; only a running timer that is already overdue marks the result
        // invalid.
        val timerValid = timer == null || !timer.isOverdue()
        // A missing result clears state and returns null, yet resultProcessed stays true, so no
        // later call can retry.
        if (result == null) {
            Timber.e("This should never happen, result is null")
            clearState()
        }
        val result = result ?: return null
        // This cast assumes the injected TimerService is a TimerServiceImpl; any other
        // implementation throws ClassCastException here.
        activeTimer?.let {
            (timerService as TimerServiceImpl).setCompleted(it.id)
        }

        L0_2(environment().api.baseUrl, environment().backendConfig, this).h(
            SelroZaRequest(
                ScanType.test,
                result.barcode,
                workflowSelector.resolveWorkflow(),
                true
            )
        )
        val settings = settingsRepository()
        // The questionnaire id is read once and removed, so it attaches to this history entry only
        // and not to later scans.
        val questionnaireDatabaseId: Long? = settings.getLongValue("questionnaireDatabaseId")
        settings.delete("questionnaireDatabaseId")

        val h = History(
            device = Build.MODEL,
            concentration = result.concentration,
            barcode = result.barcode,
            cameraCheckValid = (appState() as BaseAppState).isCameraFunctional,
            timestamp = InstantFormatter(Clock.systemUTC().instant()).epoch,
            sessionId = sessionId,
            imageSaved = result.imageSaved,
            imageName = result.imageName,
            questionnaireDatabaseId = questionnaireDatabaseId,
            timerValid = timerValid,
            appVersion = config.versionName,
            appVersionCode = config.versionCode.toString(),
            algoreVersion = AlgoreNative().version,
            calculationVersion = CalculationNative.version(),
            x1 = result.x1,
            y1 = result.y1,
            x2 = result.x2,
            y2 = result.y2,
            x3 = result.x3,
            y3 = result.y3,
            signal = result.signal.toList(),
            metrics = result.metrics,
            basePhotoFlash = appState().getFlashState(),
            os = "Android",
            osVersion = Build.VERSION.SDK_INT.toString(),
            barcodeType = result.barcodeType,
            deviceId = SessionProvider.current().zone.id,
        )
        return h
    }

    override fun createOverlayPresenter(): BarcodeScanner {
        return baseConfig().createOverlayPresenter(overlay, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on an emulator, a long press on the helper text runs the activity's execute path
        // without a scan.
        if (CoroutineScopes.isEmulator()) {
            Timber.i("emulator: adding skip functionality to cameraHelperText")
            cameraHelperText().setOnLongClickListener {
                assureActivity().execute()
                true
            }
        }
    }

    override fun selectOverlayForBatch() {
        // Any batch type other than the two camera checks falls back to the test overlay.
        overlay = when (batchType()) {
            BatchType.test -> environment().overlays.test
            BatchType.cameraCheck1 -> environment().overlays.cameraCheck1
            BatchType.cameraCheck2 -> environment().overlays.cameraCheck2
            else -> environment().overlays.test
        }
    }
}
