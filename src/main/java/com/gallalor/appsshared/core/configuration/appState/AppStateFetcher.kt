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
import timber.log.Timber

class AppStateFetcher {

  suspend fun fetchAppState(
    mobileClient: MobileBackendClient,
    pinStore: PinStore,
    requestPayload: AppStateRequest,
    appState: BaseAppState,
    database: BatchDataQueriesImpl
  ): Result<Unit> {
    Timber.a("fetching app state")
    try {
      val result = mobileClient.getAppState(requestPayload)

      result.onSuccess {
        with(pinStore) {
          if (!it.deviceKnown) {
          }
        }
      }

      // A failed result returns its exception; the fallback failure covers a failure result that
      // carries no exception.
      if (result.isFailure) {
        result.exceptionOrNull()?.let {
          if (it is IdentityProviderException) {
            Timber.a("Status code: ${it.status.value}")
          }
          return Result.failure(it)
        }
        Timber.c("onSuccess and onFailure not called. This should never happen!")
        return Result.failure(
          AppStateAPIException(
            AppStateAPIExceptionType.DeviceNotEnabled
          )
        )
      }

      // Assumes the backend reply is the AppStateResponse6 payload; any other type throws and is
      // returned as a failure by the catch below.
      val receivedAppState = result.value as AppStateResponse6

      with(pinStore) {
        val overlay = receivedAppState.overlay
        // A CameraX overlay marks the device unknown and leaves the stored overlay values
        // untouched, since legacy binding is enforced.
        if (overlay?.useCameraX == true) {
          val log =
            "Backend is using CameraX, but legacy binding " +
              "is enforced. Device: ${requestPayload.device.identifier}"
          Timber.c(log)
          appState.deviceKnown = false
        } else {
          appState.deviceKnown = receivedAppState.deviceKnown

          // Without an overlay only deviceKnown is updated; earlier overlay values stay as they
          // were.
          overlay?.run {
            appState.overlayX = pos.x
            appState.overlayY = pos.y
            appState.overlayScale = pos.scale
            appState.overlayExposure = pos.exposure
            appState.overlayModified = meta.modified.toString()
            appState.overlayUseCameraX = useCameraX
            appState.cameraType = cameraType
          }
        }
      }

      // Every batch entry is inserted in order; an insert that throws aborts the fetch and
      // lastFetch is not updated.
      receivedAppState.batchData.forEach {
        val batchData = it.toBatchData()
        database.insertBatchObject(batchData)
      }

      val instant = Clock.System.now()

      // lastFetch is in whole seconds since the Unix epoch and is set only after a complete
      // successful fetch.
      val timestamp = instant.epochSeconds
      appState.lastFetch = timestamp

      return Result.success(Unit)
    } catch (e: Exception) {
      Timber.d(e)
      return Result.failure(e)
    }
  }
}
