/*
 * Shows a hint that the scan time ran out, tints the status bar and offers one button that closes
 * the screen.
 */
package de.gallalor.analysis.hints

import viewbinding.ExpiredHintBinding

import android.os.Bundle
import android.view.View

import settings.ConfigHolder

import de.gallalor.shared.views.BaseActivity as LongClickHost

import org.kodein.di.instance

class ScanTimeExpiredActivity : LongClickHost() {

	private val config by instance<ConfigHolder>()

	private lateinit var binding: ExpiredHintBinding

	override fun getLayoutId(): Int {
		return R.layout.hint_expired
	}

	override fun bindViews(view: View) {
		binding = ExpiredHintBinding.bind(view)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val studyResultsUploadService by instance<Any>()
		setStatusBarColor(2131100479)
		// finish() runs without setResult, so a caller waiting for a result receives
		// RESULT_CANCELED.
		binding.button.setOnClickListener { finish() }
	}
}
