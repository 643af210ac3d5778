/*
 * Runs the worker tests under an Application whose Kodein container binds CameraCheckEntity to one
 * CameraCheckServiceImpl. Kodein builds that singleton on first lookup, so DatabaseHolder.database
 * must be set before a worker resolves it, or the !! throws.
 */
package com.gallalor.appsshared.backend

import android.app.Application
import app.camera.CameraCheckEntity
import com.gallalor.appsshared.persistence.cameraCheck.CameraCheckServiceImpl
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.singleton
import storage.DatabaseHolder

/** The application of the worker tests: it hands the camera-check store to the workers as the app's DI does. */
class BackendTestApplication : Application(), DIAware {
    override val di = DI {
        bind<CameraCheckEntity> { singleton { CameraCheckServiceImpl(DatabaseHolder.database!!.cameraCheckQueries) } }
    }
}
