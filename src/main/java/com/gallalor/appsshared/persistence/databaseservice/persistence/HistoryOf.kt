package com.gallalor.appsshared.persistence.databaseservice.persistence

import app.measurement.History
import geometry.BoundingBox

/** A value of the history signal column. */
internal typealias Measurement = Int

/**
 * History's constructor under the parameter names that the row assemblers pass (Kotlin takes no
 * named arguments for a Java constructor).
 */
internal fun historyOf(
    id: Long, valid: Boolean, device: String, value: Double, batchCode: String, cameraCheckValid: Boolean,
    date: Long, name: String?, imageSaved: Boolean, imageFilename: String?, questionnaireId: Long?,
    uploaded: Boolean, portalUuid: String?, appVersion: String?, appVersionCode: String?,
    algoVersion: String?, calculationVersion: String?, renvoZoVersion: String?, x1: Long?, y1: Long?,
    x2: Long?, y2: Long?, x3: Long?, y3: Long?, signal: List<Measurement>?, metrics: BoundingBox?,
    lastFetch: Long?, osType: String?, osVersion: String?, barcodeType: String?,
    additionalInformation: String?, edited: Boolean, timezone: String?,
): History = History(
    id, valid, device, value, batchCode, cameraCheckValid, date, name, imageSaved, imageFilename,
    questionnaireId, uploaded, portalUuid, appVersion, appVersionCode, algoVersion, calculationVersion,
    renvoZoVersion, x1, y1, x2, y2, x3, y3, signal, metrics, lastFetch, osType, osVersion, barcodeType,
    additionalInformation, edited, timezone,
)
