/*
 * Loads the app state only when the internet permissions are granted. On creation it checks them
 * off the main thread and either fetches the state at once or asks the user for them. The
 * permission result fetches the state only if every permission was granted. Dependencies come from
 * the nearest Kodein container. Each resume asks the app state to lock the app.
 */
package de.gallalor.base.views

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.listeners2.PermissionGroups
import com.gallalor.appsshared.core.analytics.Analytics
import app.config.AppConfig
import de.gallalor.shared.service.AndroidAppState
import de.gallalor.shared.service.FetchAppStateCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import app.permissions.PermissionUtils

class RoutingActivity : AppCompatActivity(), DIAware {
    /**
     * Resolved from the closest DI container in the Android context hierarchy; the instance()
     * properties below are looked up through it.
     */
    override val di: DI by closestDI()
    override val diContext: DIContext<*>
        get() = super.diContext
    private val appState: AndroidAppState by instance()
    private val analytics: Analytics by instance()
    private val config: AppConfig by instance()

    /**
     * With no trigger, each instance() property is resolved on its first access rather than all at
     * once.
     */
    override val diTrigger: DITrigger?
        get() = null

    companion object {
        const val PIN_REQUEST_CODE = 3
        const val WELCOME_REQUEST_CODE = 1

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on an IO-dispatched coroutine so that the permission check and the fetch stay off
        // the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            if (PermissionUtils.hasPermissions(
                    this@RoutingActivity,
                    *PermissionGroups.internetPermissions
                )
            ) {
                appState.fetchAppState(false, FetchAppStateCallback)
            } else {
                // Request code 5 is handled in onRequestPermissionsResult
                ActivityCompat.requestPermissions(
                    this@RoutingActivity,
                    PermissionGroups.internetPermissions, 5
                )
            }
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the request code passed in onCreate is handled; if any permission is denied,
        // nothing is fetched and nothing else happens here.
        if (requestCode == 5) {
            if (PermissionUtils.allGranted(*grantResults)) {
                appState.fetchAppState(false, FetchAppStateCallback)
            }
        }


    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the first one right after onCreate, so it may run
        // before the background fetch has finished.
        appState.lockApp(this@RoutingActivity)
    }

}
