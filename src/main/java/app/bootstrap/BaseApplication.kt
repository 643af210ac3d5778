/*
 * Application base that, after the shared start-up, removes earlier log trees and starts Sentry
 * with the app's error-reporting options. appstate comes from the DI container.
 */
package app.bootstrap

import app.ErrorReportingConfiguration
import de.gallalor.shared.SharedApplication
import de.gallalor.shared.service.AndroidAppState
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import org.kodein.di.instance
import timber.log.Timber

abstract class BaseApplication : SharedApplication()
{
    val appstate: AndroidAppState by instance()

    fun appState(): AndroidAppState = appstate

    override fun onCreate()
    {
        super.onCreate()

        // Removes every Timber tree planted so far, so only trees planted later receive logs.
        Timber.uprootAll()
        // Runs after super.onCreate; the configuration passed here reads the DI container and the
        // app state.
        SentryAndroid.init(this, AndroidLogger(), ErrorReportingConfiguration(this))
    }
}
