/*
 * Scores a list of measured values for a validation step. checkCV tests their spread against a
 * ceiling chosen by the step given at construction. checkRecovery tests their median against the
 * batch's expected concentration.
 */
package com.gallalor.renvozo

import app.config.RenvoZoConfig
import com.gallalor.mobile.payload.AppStateResponse5
import timber.log.Timber
import kotlin.math.pow
import kotlin.math.sqrt

class DeviceValidation(renvoZoConfig: RenvoZoConfig, stepNumber: Step) {


    enum class Step(val number: Long) {
        One(1),
        Two(2);

        companion object {
            /**
             * An unknown number falls back to One, which also selects the looser 25 % CV limit.
             */
            fun fromNumber(step: Long): Step {
                return when(step) {
                    One.number -> One
                    Two.number -> Two
                    else -> One
                }
            }
        }
    }

    val maxCV = when(stepNumber) {
        Step.One -> 25.0
        Step.Two -> 20.0
    }

    fun checkCV(results: List<Double>): Pair<Boolean, Double> {
        // This is the coefficient of variation in percent, using the sample standard deviation
        // with n - 1. For example, 9, 10, 11 give mean 10, sd 1 and cv 10, which passes both
        // steps. A single value divides by zero and gives NaN, and NaN never satisfies <=.
        val mean = results.sum() / results.size
        val squared = results.sumByDouble { (it - mean).pow(2) }
        val sd = sqrt(squared / (results.size - 1))
        val cv = sd / mean * 100
        val result = cv <= maxCV

        return Pair(result, cv)
    }

    fun checkRecovery(results: List<Double>, currentBatchdata: AppStateResponse5.BatchData5): Triple<Boolean, Double, Double> {
        var result = false
        val expectedConcentration = currentBatchdata.cameraCheck.expectedConcentration
        val concentrationDelta = currentBatchdata.cameraCheck.concentrationDelta
        var medianNormalizedResult = -1.0
        var acceptableDelta = -1.0

        if(expectedConcentration != null && concentrationDelta != null) {
            // The tolerance becomes a fraction of the expected value, so expected 100 with delta
            // 10 gives the band 0.9..1.1.
            acceptableDelta = concentrationDelta/expectedConcentration
            val lower = 1 - acceptableDelta
            val upper = 1 + acceptableDelta

            val normalizedResults = results.map {
                it/expectedConcentration
            }.sorted()

            // This takes the middle element after sorting, or the upper of the two middle ones for
            // an even count. For example, [0.8, 0.95, 1.05, 1.2] picks index 2, which is 1.05. An
            // empty list throws here.
            medianNormalizedResult = normalizedResults[normalizedResults.size/2]
            result = medianNormalizedResult in lower..upper
        } else {
            Timber.w("Batch ${currentBatchdata.batchCode} missing information expectedConcentration: $expectedConcentration concentrationDelta: $concentrationDelta")
        }
        // When either batch value is missing, the result is false and both numbers stay at -1.
        return Triple(result, medianNormalizedResult, acceptableDelta)
    }
}
