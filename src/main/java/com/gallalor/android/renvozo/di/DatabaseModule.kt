package com.gallalor.android.renvozo.di

import android.content.Context
import com.gallalor.renvozo.RenvozoDatabase
import com.gallalor.renvozo.RenvozoDatabaseObject
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance

/**
 * Every request runs the setup check, and the block always returns the shared
 * RenvozoDatabaseObject.instance, so the factory argument is ignored.
 */
val renvoZoDatabaseModule = DI.Module("renvoZoDatabaseModule") {
    bind<RenvozoDatabase>() with factory { _: Any ->
        // The database is set up lazily on first request
        if (!RenvozoDatabaseObject.ready) {
            RenvozoDatabaseObject.dbSetup(instance<Context>())
        }
        RenvozoDatabaseObject.instance
    }
}
