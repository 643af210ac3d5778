/*
 * Serves as the launch screen. A fresh start installs the system splash screen and posts a delayed
 * runnable, while a recreated instance goes straight to routing. Routing tracks a launch event,
 * opens RoutingActivity in a cleared task without animation and finishes this screen, and portal
 * sync starts first when the app is bootstrapped and the feature is enabled.
 */
package de.gallalor.base.views

import analytics.LaunchEvent
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.appcompat.app.AppCompatActivity
import com.gallalor.portal.sync.PortalSyncServiceImpl
import com.gallalor.appsshared.core.analytics.Analytics
import de.gallalor.base.R
import de.gallalor.base.service.BaseAppState
import de.gallalor.shared.service.AndroidAppState
import features.FeatureFlags
import kotlin.jvm.internal.Ref
import app.listeners2.SplashExitAnimator
import app.listeners2.ViewActionRunnable
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import portalsync.PortalSyncServiceApi

class LaunchscreenActivity : AppCompatActivity(), DIAware {
    override val di by closestDI()
    private val appState: AndroidAppState by instance()

    private val analytics: Analytics by instance()
    val featureSelector: FeatureFlags by instance()
    fun navigateToRouting() {
        analytics.track(LaunchEvent)
        val mainIntent = Intent(this@LaunchscreenActivity, RoutingActivity::class.java)
        // These flags clear the existing task so RoutingActivity starts as its only activity, and
        // they suppress the launch animation.
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The routing screen routes (RoutingActivity.onResume): the route's PIN step restarts that screen
        // under the PIN, and its results come back to it, so this screen, which finishes now, routes nothing.
        startActivity(mainIntent)
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.nothing, R.anim.nothing)
        finish()
    }

    /**
     * A reentry into this screen also goes on to routing.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        navigateToRouting()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts assume the injected implementations, BaseAppState and PortalSyncServiceImpl,
        // and a different binding would throw ClassCastException.
        if ((appState as BaseAppState).bootstrapped && featureSelector.isPortalSyncEnabled()) {
            val portalSyncService: PortalSyncServiceApi by instance()
            (portalSyncService as PortalSyncServiceImpl).startSync()
        }

        if (savedInstanceState != null) {
            navigateToRouting()
        } else {
            val splashScreen = installSplashScreen()

            // The exit animator and the runnable posted 500 ms later share this flag object, so
            // each sees the value the other sets.
            val splashDisplayed = Ref.BooleanRef()
            splashScreen.setOnExitAnimationListener(SplashExitAnimator(splashDisplayed,this))

            Handler(mainLooper).postDelayed(
                ViewActionRunnable(splashDisplayed,2, this),
                500L
            )
        }
    }
}
