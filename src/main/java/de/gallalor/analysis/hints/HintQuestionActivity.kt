/*
 * Shows a blocking hint screen after a rejected scan and reports the rejection to analytics.
 * onCreate reads three intent extras: the ScanError kind, the current BatchType and the last
 * scanned barcode. It then picks one branch that fills the title, body, subtitle and icon, and
 * tracks an event carrying the barcode. Both buttons close the screen. The primary button returns
 * RESULT_OK and the secondary returns RESULT_CANCELED, so the caller can tell a retry from an
 * abort.
 */
package de.gallalor.analysis.hints

import events.C_BAND
import events.EXPIRED
import events.RECALLED
import events.WRONG_COMPONENT
import events.WRONG_PRODUCT

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View

import com.gallalor.mobile.payload.BatchType

import settings.ConfigHolder

import de.gallalor.analysis.activity.AbstractCameraActivity.ScanError

import databinding.HintQuestionBinding

import de.gallalor.shared.views.BaseActivity as LongClickHost

import java.io.Serializable

import org.kodein.di.instance

class HintQuestionActivity : LongClickHost() {

	private val config by instance<ConfigHolder>()

	/**
	 * Assigned in bindViews and read throughout onCreate, so bindViews must run before onCreate
	 * touches any view, or lateinit throws.
	 */
	lateinit var binding: HintQuestionBinding

	override fun getLayoutId(): Int {
		return R.layout.hint_question
	}

	override fun bindViews(view: View) {
		binding = HintQuestionBinding.bind(view)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding.toolbar.title.text = getString(R.string.product_not_allowed)

		// The typed getSerializableExtra overload exists only from API 33. Older devices use the
		// deprecated untyped call. Either way, a missing extra yields null.
		val hintType: Serializable? = if(Build.VERSION.SDK_INT >= 33) {
			intent.getSerializableExtra("HINT_TYPE", ScanError::class.java)
		} else {
			@Suppress("DEPRECATION")
			intent.getSerializableExtra("HINT_TYPE")
		}

		val currentBatchType: Serializable? = if(Build.VERSION.SDK_INT >= 33) {
			intent.getSerializableExtra("CURRENT", BatchType::class.java)
		} else {
			@Suppress("DEPRECATION")
			intent.getSerializableExtra("CURRENT")
		}

		// A missing barcode becomes "", so each tracked event still gets a non-null string.
		var lastScannedBarcode = intent.getStringExtra("HINT_LAST_BARCODE") ?: ""

		// A null or unknown hintType matches no branch, so the layout's default texts stay and
		// nothing is tracked.
		when (hintType) {
			ScanError.C_BAND -> {

				binding.titleText.text = getString(R.string.test_set_already_used)
				binding.bodyText.text = getString(R.string.c_band_was_scanned)
				binding.subtitleText.text = getString(R.string.scan_different_c_band)
				binding.iconImage.setImageResource(de.gallalor.analysis.R.drawable.ic_icon_c_band_bottom)
				analytics.track(C_BAND(lastScannedBarcode))
			}
			ScanError.WRONG_PRODUCT -> {

				binding.titleText.text = getString(R.string.test_set_not_allowed)
				binding.bodyText.text = getString(R.string.this_test_set_is_no_longer_allowed)
				binding.subtitleText.text = getString(R.string.switch_to_an_allowed_test_set)
				binding.iconImage.setImageResource(R.drawable.ic_light_close)

				// Only this branch relabels the buttons; the other branches keep the layout's
				// labels.
				binding.primaryButton.setText(R.string.scan_alternative_test_kit)
				binding.secondaryButton.setText(R.string.cancel)

				analytics.track(WRONG_PRODUCT(lastScannedBarcode))
			}
			ScanError.WRONG_COMPONENT -> {
				// Only BatchType.test takes the first text pair. Any other value, including null,
				// shows the tray wording.
				if (currentBatchType == BatchType.test) {
					binding.titleText.text = getString(R.string.wrong_test_component)
					binding.bodyText.text = getString(R.string.this_test_is_no_tray)
				} else {
					binding.titleText.text = getString(R.string.wrong_tray_component)
					binding.bodyText.text = getString(R.string.this_tray_is_no_test)
				}

				// This branch sets no subtitle, so the layout's subtitle text stays.
				binding.iconImage.setImageResource(R.drawable.ic_light_close)

				analytics.track(WRONG_COMPONENT(lastScannedBarcode))
			}
			ScanError.RECALLED -> {
				binding.titleText.text = getString(R.string.test_recalled)
				binding.bodyText.text = getString(R.string.this_test_set_was_recalled)
				binding.subtitleText.text = getString(R.string.scan_a_different_test)
				binding.iconImage.setImageResource(R.drawable.recalled_large)

				analytics.track(RECALLED(lastScannedBarcode))
			}
			ScanError.EXPIRED -> {
				binding.titleText.text = getString(R.string.test_set_expired)
				binding.bodyText.text = getString(R.string.the_minimum_life_time_was_exceeded)
				binding.subtitleText.text = getString(R.string.scan_a_different_test)
				binding.iconImage.setImageResource(R.drawable.ic_expired_product)

				analytics.track(EXPIRED(lastScannedBarcode))
			}
		}

		binding.primaryButton.setOnClickListener {
			setResult(Activity.RESULT_OK)
			finish()
		}
		binding.secondaryButton.setOnClickListener {
			setResult(Activity.RESULT_CANCELED)
			finish()
		}
	}
}
