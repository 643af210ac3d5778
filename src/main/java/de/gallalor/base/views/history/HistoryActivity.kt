/*
 * Shows the stored measurement history in a list and exports it as a CSV file handed to a share
 * chooser. onCreate wires the toolbar buttons to the export, builds the adapter, then loads every
 * history entry on an IO coroutine and hands it to the adapter on the main thread. exportCsv works
 * on whatever items the adapter holds when it runs, so it reflects the stored history only once
 * that load has finished. A permission result for request code 2 retries the export when granted
 * and otherwise shows a dialog.
 */
package de.gallalor.base.views.history

import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.ui2.BaseActivity
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import com.gallalor.appsshared.persistence.history.HistoryService
import com.gallalor.mobile.payload.Workflow
import com.ralrirex.smartest.vitd.views.history.VitDHistoryActivity
import de.gallalor.base.R
import de.gallalor.base.databinding.ActivityHistoryBinding
import formatting.testValue
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.kodein.di.instance
import app.permissions.PermissionUtils
import de.gallalor.base.service.BaseAppState
import timber.log.Timber
import vitd.VitDHistoryAdapter
import app.measurement.History

abstract class HistoryActivity : BaseActivity() {
    /**
     * Resolved lazily from the Kodein container on first access, like the two fields below.
     */
    val historyService: HistoryService by instance()
    private val batchService: BatchDataService by instance()
    private val sem: BaseAppState by instance()

    final override fun getLayoutId(): Int
        = R.layout.activity_history_big

    final override fun getTitleResId(): Int
        = R.string.message_history

    /**
     * Assigned in bindViews; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityHistoryBinding
    final override fun bindViews(view: View) {
        binding = ActivityHistoryBinding.bind(view)
    }

    /**
     * Set in onCreate; exportCsv casts it to VitDHistoryAdapter to reach its spectrometer config
     * and batch data.
     */
    lateinit var adapter: HistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // custom toolbar: its end button exports the history
        toolbar.setBackgroundColor(ContextCompat.getColor(this, 2131100495))
        endButton.setImageResource(2131230883)
        endButton.visibility = View.VISIBLE
        endButton.setOnClickListener { exportCsv() }

        // Only the ProfUse1 workflow gets this second button, which starts the same export as the
        // end button.
        if (sem.workflowSelector.resolveWorkflow() == Workflow.ProfUse1) {
            startButton.visibility = View.VISIBLE
            startButton.setImageResource(R.drawable.ic_email)
            startButton.background = null
            startButton.setOnClickListener { exportCsv() }
        }

        adapter = VitDHistoryAdapter(this as VitDHistoryActivity, batchService, appConfig, appConfig, sem)

        val resultList = binding.resultList
        val noResultsText = binding.noResultsText
        // readAll runs off the main thread, and the view updates switch back to Main because views
        // may only be touched there.
        CoroutineScope(Dispatchers.IO).launch {
            val history = historyService.readAll()
            withContext(Dispatchers.Main) {
                adapter.items = history
                adapter.notifyDataSetChanged()
                resultList.adapter = adapter

                // The empty-list text is only ever shown here, never hidden again.
                if (adapter.itemCount == 0) {
                    noResultsText.visibility = View.VISIBLE
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 2 is handled; any other code gets just the base class handling.
        when (requestCode) {
            2 -> {
                if (PermissionUtils.allGranted(*grantResults)) {
                    exportCsv()
                } else {
                    AlertDialog.Builder(this).apply {
                        setMessage(getString(R.string.message_permission_denied))
                        setPositiveButton(R.string.action_ok) { _, _ -> }
                    }.show()
                }
            }
        }
    }

    fun exportCsv() {
        // Header row; the value column carries the unit from the spectrometer config.
        var csvString = "Name,Value (${(adapter as VitDHistoryAdapter).spectrometerConfig.unit}),Date\n"

        adapter.items.forEach { history ->
            history as History

            // A missing or unreachable batch record yields null, so the limits below fall back to
            // the config values.
            val bData = try {
                (adapter as VitDHistoryAdapter).batchData.getBatchDataByBarcode(history.batchCode)
            } catch (e: IllegalStateException) {
                Timber.i("couldn't access database in export csv: ${e.message}")
                null
            }
            val testValueConfig = (adapter as VitDHistoryAdapter).spectrometerConfig.testValueConfig
            // Batch limits take precedence; either missing limit falls back independently to the
            // configured one.
            val min = bData?.min ?: testValueConfig.min
            val max = bData?.max ?: testValueConfig.max
            val value = testValueConfig.testValue(history.value, min, max)

            // Dates are stored as epoch milliseconds and are written in the device's current
            // time zone.
            val dateTime = Instant.fromEpochMilliseconds(history.date)
            val curDateTime = dateTime.toLocalDateTime(TimeZone.currentSystemDefault())

            // Each entry adds one row of name, formatted value and the local date-time in ISO-8601
            // form.
            csvString += "${history.name},$value,$curDateTime\n"
        }

        // Always the same file in the app-specific Documents directory, named after the product,
        // so each export replaces the previous one.
        val externalDataDir = File(
            getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
            "${appConfig.app.productName}.csv"
        )

        (externalDataDir.parentFile)?.mkdirs()
        // Returns false when the file already exists; FileOutputStream then truncates it anyway.
        externalDataDir.createNewFile()

        try {
            val stream = FileOutputStream(externalDataDir)
            val outputStreamWriter = OutputStreamWriter(stream)
            outputStreamWriter.append(csvString)
            // Closing the writer flushes its buffered characters into the stream before the file
            // is shared.
            outputStreamWriter.close()

            stream.flush()
            stream.close()

            // The authority string must match a FileProvider declared in the manifest, or this
            // throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(this, getString(R.string.authority), externalDataDir)

            val share = Intent(Intent.ACTION_SEND).apply {
                // Putting the URI in clipData lets the read-permission flag reach the app chosen
                // from the chooser.
                clipData = ClipData.newRawUri("", uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "text/csv"
                putExtra(Intent.EXTRA_STREAM, uri)
            }
            startActivity(Intent.createChooser(share, getString(R.string.message_history_email)))
        } catch (e: IOException) {
            Timber.d(e)
        }
    }
}
