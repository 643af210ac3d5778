package com.gallalor.android.renvozo.activities

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.analysis.stripBatch
import app.backend.BackendConfig
import app.config.AppConfig
import app.config.RenvoZoConfig
import com.gallalor.android.renvozo.di.RenvoZoDatabaseHolder
import com.gallalor.appsshared.core.analytics.Analytics
import com.gallalor.appsshared.core.configuration.App
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import com.gallalor.appsshared.persistence.batchData.BatchDataServiceImpl
import com.gallalor.appsshared.utils.SettingsStore
import com.gallalor.mobile.payload.CameraCheck
import com.gallalor.mobile.payload.BatchType
import com.gallalor.mobile.payload.Workflow
import com.gallalor.renvozo.RenvozoDatabase
import com.gallalor.renvozo.RenvozoDatabaseObject
import com.gallalor.renvozo.db.model.DeviceOverlay
import de.gallalor.shared.dto.ImageEntity
import de.gallalor.shared.service.AndroidAppState
import geometry.BoundingBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.DatabaseHolder

/** The validation scan's services: its database, the app's config and state, the stored batches and the tracker. */
class ValidationTestApplication : Application(), DIAware {
    /**
     * Built lazily, so bindings resolve only when first asked for; BatchDataService needs
     * DatabaseHolder to be initialised by then.
     */
    override val di = DI.lazy {
        bind<Context>() with instance(this@ValidationTestApplication)
        import(RenvoZoDatabaseHolder.renvoZoModule)
        bind<BatchDataService>() with singleton { BatchDataServiceImpl(DatabaseHolder.database!!.batchDataQueries) }
        bind<Analytics>() with singleton { Analytics(instance()) }
        bind<AndroidAppState>() with singleton {
            object : AndroidAppState() {
                override fun clearState() {}
                override fun fetchAppState(force: Boolean, callback: (Boolean) -> Unit) = false
                override fun isAppSetUp() = true
                override fun lockApp(activity: Activity) {}
                override fun setOnboardingDone(done: Boolean) {}
                override fun updateState() {}
            }
        }
        bind<workflow.WorkflowSelector>() with singleton { com.gallalor.appsshared.core.workflowselector.WorkflowSelector(Workflow.Home1) }
        bind<AppConfig>() with singleton {
            AppConfig(App(7, "vitd"), null, "ng/ml", null, null, null, BackendConfig.fromSettings(), null, RenvoZoConfig(),
                null, null, false, null, false, null, null, emptyList(), 0.0, 0)
        }
    }
}

/**
 * The second validation step: ten capture units of the drawn strip's concentration, then the step's precision and
 * recovery stored and the step handed back to the screen that started it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ValidationTestApplication::class)
class DeviceValidationActivityTest {
    private val app = RuntimeEnvironment.getApplication() as ValidationTestApplication

    @After
    fun close() = RenvozoDatabaseObject.dbClearReference()

    @Test
    fun tenCaptureUnitsGiveTheStepResult() {
        SettingsStore.init(app)
        // Reset before init, so the database is opened for this test's application before DI first
        // resolves BatchDataService.
        DatabaseHolder.database = null
        DatabaseHolder.init(app)
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val db = app.di.direct.instance<RenvozoDatabase>()
        // The insert and lastInsertRowId share one transaction, so the id read belongs to this
        // insert's row.
        val overlayId = db.deviceOverlayQueries.transactionWithResult {
            db.deviceOverlayQueries.insertDeviceOverlayObject(DeviceOverlay(0L, 1L, 12L, -7L, 1.25, 3L, false, 0L,
                1_700_000_000_000L, "2.0.7", "1.2.1", "0.1", "1.4.2", "0.2", 35L))
            db.deviceOverlayQueries.lastInsertRowId().executeAsOne()
        }
        val intent = Intent(app, DeviceValidationActivity::class.java)
            .putExtra("overlayId", overlayId).putExtra("type", BatchType.cameraCheck2.toString()).putExtra("stepNumber", 2L)
        // Only created, not started or resumed; the batch and the images are set on it directly.
        val activity = Robolectric.buildActivity(DeviceValidationActivity::class.java, intent).create().get()
        // The camera check expects concentration 10.0, with 2.0 as its second value.
        activity.batchData = stripBatch().copy(cameraCheck = CameraCheck(10.0, 2.0))
        // Even units read 10.0 and odd ones 10.4, five of each; the asserted median recovery 1.04
        // is 10.4 / 10.0.
        repeat(10) { unit ->
            activity.currentImage = ImageEntity("0500040000020010", "QR_CODE", intArrayOf(1, 2), if (unit % 2 == 0) 10.0 else 10.4,
                BoundingBox(0.1, 0.2, 0.3, 0.4), false, null, 0, 0, 0, 0, 0, 0)
            // The tenth call ends the step, storing it and setting the result that the assertions
            // below read.
            activity.exitCaptureUnit()
        }
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        // Falls back to -1 if the extra is missing, in which case findById's executeAsOne throws.
        val stepId = shadow.resultIntent.getLongExtra("result", -1)
        val step = db.validationStepQueries.findById(stepId).executeAsOne()
        assertTrue(step.valid)
        assertEquals(1.04, step.median_recovery, 1e-9)
    }
}
