package payloadmapping

import app.barcode.SharedPoint
import app.camera.CameraCheckObject
import app.obrelin.payload.CameraCheckWithMetadataRequest
import app.obrelin.payload.Point
import com.gallalor.mobile.payload.BatchType
import com.gallalor.mobile.payload.OsType
import java.util.UUID
import kotlinx.datetime.Instant

/**
 * A stored camera check as the backend's failed-camera-check upload takes it (its check time is in
 * seconds). The app is not part of the stored check: the upload names it in its own appUuid part, so
 * the payload's appId stays the nil UUID.
 */
fun CameraCheckObject.toPayload(osType: OsType): CameraCheckWithMetadataRequest =
    CameraCheckWithMetadataRequest(
        UUID(0L, 0L),
        appVersion,
        deviceIdentifier,
        osType,
        UUID.fromString(userId),
        valid,
        measurementResult.toFloat(),
        expectedConcentration.toFloat(),
        concentrationDelta.toFloat(),
        batchCode,
        BatchType.valueOf(cameraCheckType),
        duringSetup,
        barcodeCoordinates.map { (it as SharedPoint).let { p -> Point(p.x, p.y) } },
        Instant.fromEpochSeconds(checkTime),
    )
