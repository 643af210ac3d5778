/*
 * Asks the backend for the app state and turns the answer into eligibility flags on BaseAppState.
 * The request carries the app id and the device model and OS release. It goes to AppStateFetcher
 * together with the backend client, the workflow delegate, this state and the batch data queries,
 * and the result is then folded. On success every restriction is cleared and the callback gets
 * true. On failure the matching check is marked false, an AppStateEvent is tracked through the
 * camera controller, and notifications are opened.
 */
package de.gallalor.base.service

import android.os.Build
import appstate.AppNotFound
import appstate.AppStateEvent
import appstate.BlacklistEntryExists
import appstate.DeviceNotEnabled
import appstate.OsNotEnabled
import appstate.UnknownAppStateError
import appstate.UserStateInvalid
import appstate.VersionNotEnabled
import com.gallalor.appsshared.backend.AppStateAPIException
import com.gallalor.appsshared.backend.BackendJsonHolder
import com.gallalor.appsshared.backend.mobile.MobileBackendClient
import com.gallalor.appsshared.core.configuration.appState.AppStateFetcher
import com.gallalor.appsshared.persistence.db.SharedDatabaseError
import com.gallalor.renvozo.model.UUIDSerializer
import com.gallalor.mobile.payload.AppStateRequest
import com.gallalor.mobile.payload.OsType
import com.ralrirex.smartest.vitd.service.VitdService
import logging.Logger
import storage.DatabaseHolder
import timber.log.Timber

internal suspend fun BaseAppState.runAppStateFetch(
    synchronizer: AppStateFetcher,
    callback: (Boolean) -> Unit,
) {
    // The client is built from the workflow's product name and backend config.
    val apiClient = MobileBackendClient(workflow.app.productName, workflow.backendConfig)
    val deviceDTO =
        AppStateRequest.DeviceDTO(Build.MODEL, OsType.android, Build.VERSION.RELEASE)
    // The id comes back as a JSON string and is decoded into a UUID
    val appId = apiClient.getAppId().getOrNull()?.let {
        BackendJsonHolder.json.decodeFromString(UUIDSerializer, it)
    }
    val appStateRequest =
        AppStateRequest(null, appId, "2.0.7", deviceDTO)
    val fetchAppStateTask = synchronizer.fetchAppState(
        apiClient,
        (this as VitdService).workflowDelegate, appStateRequest,
        this,
        (DatabaseHolder.database ?: throw SharedDatabaseError("Not instantiated")).batchDataQueries
    )
    // The first branch resets every flag to its permissive value. The second branch inspects the
    // throwable.
    fetchAppStateTask.fold(
        {
            onboardingStarted = true
            appStateFetched = false
            setEligible(true)
            setVersionEligible(true)
            setAppKnown(true)
            setDeviceEligible(true)
            setOsEligible(true)
            setBlacklisted(false)
            callback(true)
        },
        { throwable ->
            appStateFetched = false
            // This matches on the message alone, whatever type the exception has.
            if (throwable.message == "Device unknown and device quali disabled") {
                setEligible(false)
                setDeviceEligible(false)
                onboardingStarted = true
                (this as VitdService).cameraController.track(DeviceNotEnabled)
                Timber.d("Error message: %s", throwable.message)

                openNotifications()
            } else {
                if (throwable is AppStateAPIException) {
                    onboardingStarted = true
                    // The message selects the when case. If the message is null or unmatched,
                    // handlerTarget stays UnknownAppStateError and only eligible is set false. For
                    // example, "os_not_enabled" sets eligible and OS eligible to false and tracks
                    // OsNotEnabled.
                    val exceptionType = throwable.message
                    setEligible(false)
                    Logger.log("checkIllegibleResponse", "Error message: $exceptionType")
                    var handlerTarget: AppStateEvent = UnknownAppStateError
                    when (exceptionType) {
                        "appversion_not_enabled" -> {
                            setVersionEligible(false)
                            handlerTarget = VersionNotEnabled
                        }

                        "Device unknown and device quali disabled" -> {
                            setDeviceEligible(false)
                            handlerTarget = DeviceNotEnabled
                        }

                        "device_not_enabled" -> {
                            setDeviceEligible(false)
                            handlerTarget = DeviceNotEnabled
                        }

                        "os_not_enabled" -> {
                            setOsEligible(false)
                            handlerTarget = OsNotEnabled
                        }

                        "blacklist_entry_exists" -> {
                            setBlacklisted(true)
                            handlerTarget = BlacklistEntryExists
                        }

                        "app_not_found" -> {
                            setAppKnown(false)
                            handlerTarget = AppNotFound
                        }

                        "user_state_invalid" -> {
                            // No flag besides eligible changes for this case; it is tracked and
                            // also logged as an error.
                            handlerTarget = UserStateInvalid
                            Logger.error("checkIllegibleResponse", exceptionType)
                        }
                    }
                    (this as VitdService).cameraController.track(handlerTarget)
                    openNotifications()
                } else
                    Timber.d("Error message: %s", throwable.message)
                // Reached both after an AppStateAPIException and after any other throwable.
                callback(false)
            }
        },
    )
}
