/*
 * Appends three adjacent Segment entries to the builder's order list, split at 30.0 and 100.0.
 * Each entry pairs a fixed result key with a text key, and the _PR1 variant of the text key is
 * chosen when isPr1 is true.
 */
package com.gallalor.appsshared.core.configuration.apps

import app.config.Segment
import app.config.TestValueBuilder

class AppVitDTestValueConfig1(private val isPr1: Boolean) : Function1<TestValueBuilder, Unit> {

    override fun invoke(config: TestValueBuilder) {
        // The first segment starts at the builder's configured min rather than at a fixed number,
        // so the lowest range follows that setting.
        val minValue = config.config.min
        config.order.add(
            Segment(
                minValue,
                30.0,
                false,
                "result_deficiency",
                if (isPr1) "result_text_deficiency_PR1" else "result_text_deficiency"
            )
        )
        // Starts at 30.0, the previous segment's upper bound, so the ranges touch with no gap and
        // are added in ascending order.
        config.order.add(
            Segment(
                30.0,
                100.0,
                false,
                "result_optimal",
                if (isPr1) "result_text_optimal_PR1" else "result_text_optimal"
            )
        )
        // Last segment has no upper bound
        config.order.add(
            Segment(
                100.0,
                Double.MAX_VALUE,
                true,
                "result_oversupply",
                if (isPr1) "result_text_oversupply_PR1" else "result_text_oversupply"
            )
        )
    }
}
