/*
 * Sets Sentry's options at start-up by reading the DSN from the DI container and the enabled flag
 * from the app state, so both must be available when Sentry initialises.
 */
package app

import app.bootstrap.BaseApplication
import app.config.AppConfig
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroidOptions
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Sentry's options for the app: the DSN is the app configuration's Sentry key (none is built in, so
 * Sentry stays off), and reporting is on only while the user has not opted out of crash reports.
 */
class ErrorReportingConfiguration(private val application: BaseApplication) :
    Sentry.OptionsConfiguration<SentryAndroidOptions> {
    override fun configure(options: SentryAndroidOptions) {
        options.dsn = application.di.direct.instance<AppConfig>().apiKeys.sentryKey
        // A user who opted out sends nothing, even when a DSN is set.
        options.isEnabled = !application.appState().crashlyticsOptedOut
    }
}
