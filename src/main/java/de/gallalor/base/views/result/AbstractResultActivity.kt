/*
 * Base screen for result views that restores whether a stored history entry is shown and its id,
 * taking saved state first and otherwise the launch extras, then starts a portal upload only for a
 * fresh result when the feature flag allows it. onSaveInstanceState writes both values back under
 * the same keys that onCreate reads.
 */
package de.gallalor.base.views.result

import com.gallalor.appsshared.persistence.history.HistoryService
import features.FeatureFlags
import app.listeners2.BackPressedCallback
import android.os.Bundle
import portalsync.PortalSyncServiceApi
import app.ui2.BaseActivity
import org.kodein.di.instance

abstract class AbstractResultActivity : BaseActivity() {

    @JvmField
    var showHistory = false
    var historyId = 0L

    val historyService: HistoryService by instance()
    val features: FeatureFlags by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenBackground(R.drawable.bg_gradient_result)
        // Saved state is checked before the intent so that a recreated screen keeps its restored
        // values.
        if (savedInstanceState != null) {
            showHistory = savedInstanceState.getBoolean("history", false)
            historyId = savedInstanceState.getLong("historyId")
        } else {
            intent.extras?.let {
                showHistory = it.getBoolean("history")
                historyId = it.getLong("historyId")
            }
        }
        toolbar.setTitle(null)
        // start the upload of a new result
        if (!showHistory && features.isPortalSyncEnabled()) {
            val uploadService: PortalSyncServiceApi by instance()
            uploadService.startUpload(historyId)
        }
        if (showHistory) {
            setNavigationIcon(R.drawable.ic_chevron_left_24)
        }
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 6))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("history", showHistory)
        outState.putLong("historyId", historyId)
    }
}
