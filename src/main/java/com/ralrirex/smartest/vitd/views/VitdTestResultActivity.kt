package com.ralrirex.smartest.vitd.views

import android.os.Bundle
import de.gallalor.base.views.result.ExpandableResultActivity
import org.kodein.di.instance
import O4.BatchDataService

class VitdTestResultActivity : ExpandableResultActivity() {
    private val batchService: BatchDataService by instance()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Replaces the base button action and restarts testing with the current limits and payment
        // selection.
        nextButton.setOnClickListener {
            startTestsByType(
                lower = this.lower,
                upper = this.upper,
                selectedPayment = this.selectedPayment
            )
        }
    }
}
