package com.gallalor.appsshared.core.di

import app.camera.CameraCheckEntity
import app.config.AppConfig
import database.AppDatabase
import history.HistoryRepository
import storage.AppDatabaseImpl
import app.timer.TimerService
import com.gallalor.appsshared.persistence.cameraCheck.CameraCheckRepository
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl
import com.gallalor.appsshared.persistence.timer.TimerServiceImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val appsSharedModule = DI.Module(appsSharedModuleName) {
    bind<TimerService> {
        singleton {
            // The database is resolved before the config.
            val database = instance<AppDatabase>()
            // The cast ties this binding to AppDatabaseImpl: any other AppDatabase bound in the
            // container makes this singleton throw ClassCastException on first resolution.
            TimerServiceImpl(instance<AppConfig>().timerConfig, (database as AppDatabaseImpl).timerEventQueries)
        }
    }
    // Singleton means one HistoryServiceImpl, built lazily on first request, shares the same
    // historyQueries for the container's lifetime.
    bind<HistoryRepository> { singleton { HistoryServiceImpl((instance<AppDatabase>() as AppDatabaseImpl).historyQueries) } }
    // Bound under CameraCheckEntity, so callers must request that type; asking for
    // CameraCheckRepository finds no binding.
    bind<CameraCheckEntity> { singleton { CameraCheckRepository((instance<AppDatabase>() as AppDatabaseImpl).cameraCheckQueries) } }
}
