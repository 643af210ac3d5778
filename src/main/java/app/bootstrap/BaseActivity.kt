package app.bootstrap

import de.gallalor.shared.SharedApplication
import de.gallalor.shared.service.AndroidAppState
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import org.kodein.di.instance
import timber.log.Timber

abstract class BaseActivity : SharedApplication()
{
    val appstate: AndroidAppState by instance()


    override fun onCreate()
    {
        super.onCreate()

        // Removes every Timber tree planted so far, so only trees planted later receive logs.
        Timber.uprootAll()
        SentryAndroid.init(this, AndroidLogger(), SentryInitCallback(this))
    }
}
