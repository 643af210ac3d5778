package com.gallalor.renvozo

import com.gallalor.renvozo.db.model.DeviceOverlay
import com.gallalor.renvozo.db.model.ValidationImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RenvozoDatabaseTest {
    @Test
    fun overlayDeleteCascadesToStepsCapturesAndImages() {
        RenvozoDatabaseObject.dbSetup(RuntimeEnvironment.getApplication())
        val db = RenvozoDatabaseObject.instance
        db.deviceOverlayQueries.insertDeviceOverlayObject(
            DeviceOverlay(0, -2, 5, -3, 1.1, 42, false, 0, 1_700_000_000, "2.0.7", "1.0", "0.3", "1.4", "1.2", 34)
        )
        val overlayId = db.deviceOverlayQueries.lastInsertRowId().executeAsOne()
        db.deviceOverlayQueries.setExposure(1, overlayId)
        db.deviceOverlayQueries.setValidation(true, overlayId)
        val overlay = db.deviceOverlayQueries.findById(overlayId).executeAsOne()
        assertEquals(1L, overlay.exposure_compensation)
        assertTrue(overlay.validation_successful)

        db.validationStepQueries.insertValidationStep(1, 0.15, overlayId)
        val stepId = db.validationStepQueries.lastInsertRowId().executeAsOne()
        db.validationStepQueries.setPerformance(0.08, 0.97, 0.8, 1.2, true, stepId)
        val step = db.validationStepQueries.findById(stepId).executeAsOne()
        assertEquals(listOf(0.08, 0.97, 0.15, 0.8, 1.2), listOf(step.cv, step.median_recovery, step.accepted_cv, step.accepted_min_recovery, step.accepted_max_recovery))
        db.validationCaptureQueries.insertValidationCapture(stepId)
        val captureId = db.validationCaptureQueries.lastInsertRowId().executeAsOne()
        db.validationImageQueries.insertImageObject(ValidationImage(0, "B-1", listOf(3, 9, 27), 31.0, 0.1, 0.5, 0.2, 0.3, captureId))
        assertEquals(listOf(3, 9, 27), db.validationImageQueries.findByCapture(captureId).executeAsOne().signal)

        db.deviceOverlayQueries.delete(overlayId)
        assertNull(db.deviceOverlayQueries.findById(overlayId).executeAsOneOrNull())
        assertTrue(db.validationStepQueries.findByOverlay(overlayId).executeAsList().isEmpty())
        assertTrue(db.validationCaptureQueries.findByStep(stepId).executeAsList().isEmpty())
        assertTrue(db.validationImageQueries.findByCapture(captureId).executeAsList().isEmpty())
    }
}
