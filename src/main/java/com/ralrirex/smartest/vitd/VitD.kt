/*
 * Starts the application: it builds the dependency container from seven imported modules, then
 * runs one-time start work in onCreate. A background coroutine stores a default workflow once the
 * app is bootstrapped. Meanwhile, on the main thread, a history and timer migration runs until the
 * app state records it as done. The injected database and config are only read inside that
 * migration.
 */
package com.ralrirex.smartest.vitd

import app.bootstrap.BaseApplication
import app.config.AppConfig
import app.database.schema.DatabaseInstance
import com.gallalor.android.renvozo.di.RenvoZoDatabaseHolder
import com.gallalor.appsshared.core.di.AppsSharedAndroidModuleKt
import com.gallalor.appsshared.core.di.appsSharedModule
import com.gallalor.appsshared.persistence.db.LegacyHistoryMigrator
import com.gallalor.appsshared.persistence.timer.TimerMigrationHelper
import com.gallalor.appsshared.utils.SettingsStore
import com.gallalor.portal.PortalModuleHolder
import com.ralrirex.smartest.vitd.di.VitdDependencies
import de.gallalor.base.service.BaseAppState
import de.gallalor.shared.modules.SharedModules
import org.kodein.di.DI
import org.kodein.di.android.x.androidXModule
import org.kodein.di.instance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The main app class for VitD
 *
 */
class VitD : BaseApplication() {

    /**
     * Built on first access rather than at construction, so the instance() delegates at the end of
     * the class resolve against it only when something reads them.
     */
    override val di: DI = DI.lazy {
        import(androidXModule(this@VitD))
        import(AppsSharedAndroidModuleKt.appsSharedAndroidModule)
        import(appsSharedModule)
        import(SharedModules.sharedModule)
        import(RenvoZoDatabaseHolder.renvoZoModule)
        import(PortalModuleHolder.portalModule)
        import(VitdDependencies.vitdModule)
    }

    override fun onCreate() {
        super.onCreate()

        // Runs off the main thread with no ordering against the migration below, so neither step
        // may rely on the other having finished.
        CoroutineScope(Dispatchers.IO).launch {
            // Before bootstrapping nothing is written; the default is stored on a later start,
            // once the flag is true.
            if(!(appState() as BaseAppState).bootstrapped) {
                return@launch
            }

            // set the default workflow if none is stored yet
            if(SettingsStore.getStringValue("app_workflow") == null) {
                SettingsStore.setString("app_workflow", "Home1")
            }
        }

        // The flag is set only after both migrations finish, so a crash between them leaves it
        // false and the whole block runs again on the next start.
        if (!appState().dbMigrated) {
            if (LegacyHistoryMigrator(this@VitD).migrate()) {
                // a history exists, so the respective states are set
                appState().updateState()
            }

            // The timer migration needs the injected database's timer events.
            val roomDb = sharedDatabase
            // Both durations come from the injected timer config, converted to milliseconds.
            TimerMigrationHelper(
                this@VitD, roomDb.timerEventQueries,
                config.timerConfig.incubationTime.milliSeconds,
                config.timerConfig.measurementTime.milliSeconds
            ).migrateSingleTimer()

            appState().setDbMigrated(true)
        }
    }

    private val sharedDatabase: DatabaseInstance by instance()
    private val config: AppConfig by instance()
}
