package com.ralrirex.smartest.vitd.views

import android.content.Intent
import android.os.Bundle
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import com.ralrirex.smartest.vitd.views.onboard.VitdTestOnboardActivity
import de.gallalor.base.views.result.ExpandableResultActivity
import org.kodein.di.instance

class VitdTestResultActivity : ExpandableResultActivity() {
    val batchService: BatchDataService by instance()

    // The limits and the payment that a next test starts with: VitD's tests take neither.
    val lower: Double? = null
    val upper: Double? = null
    val selectedPayment: String? = null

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

    /** Starts the next test at its onboarding and closes the result. */
    fun startTestsByType(lower: Double?, upper: Double?, selectedPayment: String?) {
        startActivity(Intent(this, VitdTestOnboardActivity::class.java))
        finish()
    }
}
