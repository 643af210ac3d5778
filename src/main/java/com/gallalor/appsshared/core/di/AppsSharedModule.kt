package com.gallalor.appsshared.core.di

import app.camera.CameraCheckEntity
import app.config.AppConfig
import app.database.schema.DatabaseInstance
import app.timer.TimerService
import com.gallalor.appsshared.persistence.cameraCheck.CameraCheckServiceImpl
import com.gallalor.appsshared.persistence.history.HistoryService
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl
import com.gallalor.appsshared.persistence.timer.TimerServiceImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/** The module's name, under which the app imports it. */
const val appsSharedModuleName = "apps-shared"

val appsSharedModule = DI.Module(appsSharedModuleName) {
    bind<TimerService> {
        singleton {
            // The database is resolved before the config.
            val database = instance<DatabaseInstance>()
            TimerServiceImpl(instance<AppConfig>().timerConfig, database.timerEventQueries)
        }
    }
    // Singleton means one HistoryServiceImpl, built lazily on first request, shares the same
    // historyQueries for the container's lifetime.
    bind<HistoryService> { singleton { HistoryServiceImpl(instance<DatabaseInstance>().historyQueries) } }
    // Bound under CameraCheckEntity, so callers must request that type; asking for
    // CameraCheckServiceImpl finds no binding.
    bind<CameraCheckEntity> { singleton { CameraCheckServiceImpl(instance<DatabaseInstance>().cameraCheckQueries) } }
}
