/*
 * Requests the app state from the mobile backend and copies it into the shared app state, the PIN
 * store and the batch database. It returns success, or the error it met, as a Result. Overlay
 * settings are applied only when the backend does not report CameraX; otherwise the device is
 * marked unknown. Any exception thrown along the way is caught and returned as a failure.
 */
package com.gallalor.appsshared.core.configuration.appState

import com.gallalor.appsshared.backend.AppStateAPIException
import com.gallalor.appsshared.backend.AppStateAPIExceptionType
import com.gallalor.appsshared.backend.mobile.MobileBackendClient
import com.gallalor.appsshared.persistence.databaseservice.persistence.BatchDataQueriesImpl
import com.gallalor.mobile.payload.AppStateRequest
import com.gallalor.mobile.payload.AppStateResponse6
import com.liftric.cognito.idp.core.IdentityProviderException
import com.liftric.cognito.idp.core.Result
import de.gallalor.base.service.BaseAppState
import kotlinx.datetime.Clock
import mapping.toBatchData
import security.PinStore
import kotlinx.coroutines.launch
import timber.log.Timber

class AppStateFetcher {

  suspend fun fetchAppState(
    mobileClient: MobileBackendClient,
    pinStore: PinStore,
    requestPayload: AppStateRequest,
    appState: BaseAppState,
    database: BatchDataQueriesImpl
  ): Result<Unit> {
    Timber.d("fetching app state")
    try {
      val result = mobileClient.getAppState(requestPayload)


      // A failure that carries no exception still becomes DeviceNotEnabled, so callers always
      // receive an error value.
      if (result.isFailure) {
        result.exceptionOrNull()?.let {
          if (it is IdentityProviderException) {
            Timber.d("Status code: ${it.status.value}")
          }
          return Result.failure(it)
        }
        Timber.e("onSuccess and onFailure not called. This should never happen!")
        return Result.failure(
          AppStateAPIException(
            AppStateAPIExceptionType.DeviceNotEnabled
          )
        )
      }

      // The cast throws if the response is of another type, and the catch below turns that into a
      // failure.
      val receivedAppState = result.value as AppStateResponse6

      with(pinStore) {
        val overlay = receivedAppState.overlay
        if (overlay?.useCameraX == true) {
          val log =
            "Backend is using CameraX, but legacy binding " +
              "is enforced. Device: ${requestPayload.device.identifier}"
          Timber.w(log)
          appState.setDeviceKnown(false)
        } else {
          appState.setDeviceKnown(receivedAppState.deviceKnown)

          overlay?.run {
            appState.setOverlayX(pos.x)
            appState.setOverlayY(pos.y)
            appState.setOverlayScale(pos.scale.toDouble())
            appState.setOverlayExposure(pos.exposure.toDouble())
            // These writes are launched in appState's scope, so they may finish after this
            // function has returned.
            appState.scope.launch { persistOverlayModified(meta.modified.toString()) }
            appState.setOverlayUseCameraX(useCameraX)
            appState.scope.launch { persistCameraType(cameraType) }
          }
        }
      }

      // Each batch entry is inserted in turn, so a failing insert jumps to the catch and leaves
      // the last-fetch time unchanged.
      receivedAppState.batchData.forEach {
        val batchData = it.toBatchData()
        database.insertBatchObject(batchData)
      }

      val instant = Clock.System.now()

      // The timestamp is stored in whole seconds since the epoch.
      val timestamp = instant.epochSeconds
      appState.timestamp = timestamp
      appState.scope.launch { persistLastFetch(timestamp) }

      return Result.success(Unit)
    } catch (e: Exception) {
      Timber.d(e)
      return Result.failure(e)
    }
  }
}
