/*
 * Tests DeviceValidation's coefficient-of-variation check, which depends on the step, and its
 * recovery check against a batch's expected concentration.
 */
package com.gallalor.renvozo

import app.config.RenvoZoConfig
import com.gallalor.mobile.payload.AppStateResponse5.BatchData5
import com.gallalor.mobile.payload.AppStateResponse5.BatchData5.Signal5
import com.gallalor.mobile.payload.BatchType
import com.gallalor.mobile.payload.CameraCheck
import com.gallalor.mobile.payload.Concentration
import com.gallalor.mobile.payload.Meta
import com.gallalor.mobile.payload.Metrics
import com.gallalor.mobile.payload.Workflow
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviceValidationTest {
    /**
     * Everything is fixed except CameraCheck(expected, delta), which the recovery checks vary.
     */
    private fun batch(expected: Double?, delta: Double?) = BatchData5(
        "0500040000020010",
        Meta("0500040000020010", BatchType.cameraCheck1, false, Instant.fromEpochMilliseconds(0),
            Instant.fromEpochMilliseconds(0), true, Workflow.Home1, true, false),
        CameraCheck(expected, delta),
        Signal5(2, emptyList(), 6, 3, 0.5f, 0f, 0f, 0f, 108, 32, 2f, 0.3f, -0.5f, 2f, 4, 4, 4, 4, 76, 0, 3, 0f,
            0f, 0f, 0f, null, null, null),
        Metrics(30, null, null, null, null, null),
        Concentration(0.0, 1.0, 1.0, 100.0, 0.0, 100.0),
    )

    @Test
    fun theSecondStepToleratesLessSpread() {
        // Mean 40, sample sd 9.13: a CV of 22.8 %.
        val results = listOf(30.0, 35.0, 45.0, 50.0)
        // The squared deviations 100, 25, 25 and 100 sum to 250; divided by n − 1 = 3 this gives
        // 83.3, whose root 9.13 over 40 is 22.8 %. Step One accepts that, step Two does not.
        assertTrue(DeviceValidation(RenvoZoConfig(), DeviceValidation.Step.One).checkCV(results).first)
        assertFalse(DeviceValidation(RenvoZoConfig(), DeviceValidation.Step.Two).checkCV(results).first)
        assertEquals(22.8, DeviceValidation(RenvoZoConfig(), DeviceValidation.Step.fromNumber(2)).checkCV(results).second, 0.1)
    }

    @Test
    fun recoveryIsTheMedianAgainstTheBatchsExpectedConcentration() {
        val validation = DeviceValidation(RenvoZoConfig(), DeviceValidation.Step.One)
        // Expected 40 give or take 8: medians from 0.8 to 1.2 pass; of four results the upper middle one.
        assertEquals(Triple(true, 1.15, 0.2), validation.checkRecovery(listOf(30.0, 45.0, 46.0, 50.0), batch(40.0, 8.0)))
        // The median 52 gives 1.3, above 1.2.
        assertFalse(validation.checkRecovery(listOf(50.0, 52.0, 55.0), batch(40.0, 8.0)).first)
        assertEquals(Triple(false, -1.0, -1.0), validation.checkRecovery(listOf(40.0), batch(null, 8.0)))
    }
}
