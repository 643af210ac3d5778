package vitd

import app.config.AppConfig
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import com.ralrirex.smartest.vitd.views.history.VitDHistoryActivity
import de.gallalor.base.service.BaseAppState
import de.gallalor.base.views.history.HistoryAdapter
import features.FeatureFlags
import org.kodein.di.direct
import org.kodein.di.instance

/** VitD's history list: its rows read their batch's range from the batch data. */
class VitDHistoryAdapter(
    activity: VitDHistoryActivity,
    val batchData: BatchDataService,
    appConfig: AppConfig,
    val spectrometerConfig: AppConfig,
    sem: BaseAppState,
) : HistoryAdapter(activity, appConfig, sem, activity.direct.instance<FeatureFlags>())
