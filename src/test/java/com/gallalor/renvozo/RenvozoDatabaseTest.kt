/*
 * Opens the RenvoZo SQLDelight database through its DI module, with the Robolectric application as
 * the Context. storeValidation writes an overlay with one step, capture and image. The tests check
 * that these are read back, that an empty signal list survives, that deleting the overlay removes
 * its rows, and that they convert into the backend's overlay request. Each test builds its own DI,
 * and the shared reference in RenvozoDatabaseObject is cleared after it.
 */
package com.gallalor.renvozo

import android.content.Context
import app.backend.BackendConfig
import com.gallalor.android.renvozo.di.RenvoZoDatabaseHolder
import com.gallalor.appsshared.backend.mobile.MobileBackendClient
import com.gallalor.renvozo.backend.toRequestPayload
import com.gallalor.renvozo.db.model.DeviceOverlay
import com.gallalor.renvozo.db.model.ValidationImage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

/** The RenvoZo database as the DI module opens it, and the overlay it uploads to the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class RenvozoDatabaseTest {
    /**
     * Context is bound before the module is imported, so the module's database binding can resolve
     * it.
     */
    private val di = DI {
        bind<Context>() with singleton { RuntimeEnvironment.getApplication() }
        import(RenvoZoDatabaseHolder.renvoZoModule)
    }
    private val db: RenvozoDatabase = di.direct.instance()

    /**
     * Clears the database reference that RenvozoDatabaseObject holds, so it does not carry over
     * into the next test.
     */
    @After
    fun close() = RenvozoDatabaseObject.dbClearReference()

    /** Stores an overlay with one validation step, capture and image, as the validation screens do. */
    private fun storeValidation(): Long {
        // Insert and lastInsertRowId share one transaction, so the id read back is that of the row
        // just inserted on the same connection.
        val overlayId = db.deviceOverlayQueries.transactionWithResult {
            // The id 0 is replaced by the row id. translation_x 12 and translation_y −7 are
            // checked later, and "2.0.7" is the version the backend app enables.
            db.deviceOverlayQueries.insertDeviceOverlayObject(DeviceOverlay(0L, 1L, 12L, -7L, 1.25, 3L, false, 2L,
                1_700_000_000_000L, "2.0.7", "1.2.1", "0.1", "1.4.2", "0.2", 35L))
            db.deviceOverlayQueries.lastInsertRowId().executeAsOne()
        }
        // Each child row points at its parent's new id: step to overlay, capture to step, image to
        // capture.
        val stepId = db.validationStepQueries.transactionWithResult {
            db.validationStepQueries.insertValidationStep(1L, 0.25, overlayId)
            db.validationStepQueries.lastInsertRowId().executeAsOne()
        }
        val captureId = db.validationCaptureQueries.transactionWithResult {
            db.validationCaptureQueries.insertValidationCapture(stepId)
            db.validationCaptureQueries.lastInsertRowId().executeAsOne()
        }
        db.validationImageQueries.insertImageObject(
            ValidationImage(0L, "B7", listOf(3, 0, 12), 31.5, 0.1, 0.5, 0.2, 0.3, captureId))
        // Sets cv 0.12, median recovery 0.98 and accepted recovery 0.85 to 1.15, and marks the
        // step valid. The accepted CV of 0.25 comes from the insert.
        db.validationStepQueries.setPerformance(0.12, 0.98, 0.85, 1.15, true, stepId)
        db.deviceOverlayQueries.setValidation(true, overlayId)
        return overlayId
    }

    @Test
    fun storedValidationIsReadBack() {
        val overlayId = storeValidation()
        val overlay = db.deviceOverlayQueries.findById(overlayId).executeAsOne()
        assertEquals(12L, overlay.translation_x)
        assertEquals(true, overlay.validation_successful)
        val step = db.validationStepQueries.findByOverlay(overlayId).executeAsList().single()
        assertEquals(0.12, step.cv, 0.0)
        assertEquals(0.98, step.median_recovery, 0.0)
        assertEquals(0.25, step.accepted_cv, 0.0)
        assertEquals(1.15, step.accepted_max_recovery, 0.0)
        assertTrue(step.valid)
        val capture = db.validationCaptureQueries.findByStep(step.id).executeAsList().single()
        val image = db.validationImageQueries.findByCapture(capture.id).executeAsList().single()
        assertEquals(listOf(3, 0, 12), image.signal)
        assertEquals(0.3, image.gradientness, 0.0)
    }

    @Test
    fun imageWithoutSignalIsReadBackWithAnEmptySignal() {
        val stepId = db.validationStepQueries.findByOverlay(storeValidation()).executeAsOne().id
        val captureId = db.validationCaptureQueries.findByStep(stepId).executeAsOne().id
        db.validationImageQueries.insertImageObject(ValidationImage(0L, "B8", emptyList(), 0.0, 0.0, 0.0, 0.0, 0.0, captureId))
        val images = db.validationImageQueries.findByCapture(captureId).executeAsList()
        // The signals are compared in insertion order: the first image's list, then the empty one.
        assertEquals(listOf(listOf(3, 0, 12), emptyList<Int>()), images.map { it.signal })
    }

    @Test
    fun deletingTheOverlayDeletesItsStepsCapturesAndImages() {
        val overlayId = storeValidation()
        val stepId = db.validationStepQueries.findByOverlay(overlayId).executeAsOne().id
        val captureId = db.validationCaptureQueries.findByStep(stepId).executeAsOne().id
        // Only the overlay is deleted; the checks below expect the schema to remove the step,
        // capture and image rows under it.
        db.deviceOverlayQueries.delete(overlayId)
        assertNull(db.deviceOverlayQueries.findById(overlayId).executeAsOneOrNull())
        assertTrue(db.validationStepQueries.findByOverlay(overlayId).executeAsList().isEmpty())
        assertTrue(db.validationImageQueries.findByCapture(captureId).executeAsList().isEmpty())
    }

    @Test
    fun storedOverlayIsUploadedWithItsValidation() = runBlocking {
        // The app is registered with "2.0.7" enabled, matching the overlay's version string. The
        // server URL is set before BackendConfig.fromSettings builds the client's configuration.
        val backend = BackendStandIn()
        val app = backend.addApp(BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7")))
        System.setProperty("backend.url", backend.start())
        try {
            val overlay = db.deviceOverlayQueries.findById(storeValidation()).executeAsOne()
            val client = MobileBackendClient("vitd", BackendConfig.fromSettings())
            // toRequestPayload reads the overlay's steps, captures and images from db and adds the
            // app's uuid.
            assertTrue(client.createOverlay(overlay.toRequestPayload(db, app.uuid)).isSuccess)
            val uploaded = backend.overlays.single().payload
            assertEquals(-7, uploaded.getValue("translationY").jsonPrimitive.int)
            // Each level is a one-element array, so single() also checks that nothing was
            // duplicated.
            val image = uploaded.getValue("validationSteps").jsonArray.single().jsonObject
                .getValue("captures").jsonArray.single().jsonObject.getValue("images").jsonArray.single().jsonObject
            assertEquals(listOf(3, 0, 12), image.getValue("signal").jsonArray.map { it.jsonPrimitive.int })
        } finally {
            backend.stop()
            System.clearProperty("backend.url")
        }
    }
}
