/*
 * Registers Kodein bindings for app state, the shared database and batch data access. AppState and
 * BatchDataService are each built once per container. The database provider runs on every request,
 * initialising DatabaseHolder with the bound Context before reading its database.
 */
package com.gallalor.appsshared.core.di

import android.content.Context
import app.database.schema.DatabaseInstance
import com.gallalor.appsshared.core.configuration.appState.AppState
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import com.gallalor.appsshared.persistence.batchData.BatchDataServiceImpl
import com.gallalor.appsshared.persistence.db.SharedDatabaseError
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import storage.DatabaseHolder

object AppsSharedAndroidModuleBindings : (DI.Builder) -> Unit {

    override fun invoke(binding: DI.Builder) {
        with(binding) {
            bind<AppState>() with singleton { AppState() }
            bind<DatabaseInstance>() with provider {
                // Makes sure the shared database is created before handing it out
                DatabaseHolder.init(instance<Context>())
                // If the database is still null after init, this throws SharedDatabaseError rather
                // than handing null to callers.
                DatabaseHolder.database ?: throw SharedDatabaseError("Not instantiated")
            }
            bind<BatchDataService>() with singleton {
                // Resolved through the provider above, so building this service needs a Context
                // binding and may throw SharedDatabaseError; the singleton then keeps those
                // batchDataQueries for the container's life.
                val database: DatabaseInstance = instance()
                BatchDataServiceImpl(database.batchDataQueries)
            }
        }
    }
}
