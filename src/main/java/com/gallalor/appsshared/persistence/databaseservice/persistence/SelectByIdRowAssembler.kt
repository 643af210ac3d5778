/*
 * Builds a History from the 33 values produced for a by-id row, casting each slot in select column
 * order (id at 0, timezone at 32) and handing the results by name to historyOf. The mapper that
 * fills the array and this cast list must stay aligned: a value in the wrong slot throws
 * ClassCastException when the types differ, or fills the wrong field when both slots are String?.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import app.measurement.History
import geometry.BoundingBox
import kotlin.jvm.functions.FunctionN
import kotlin.jvm.internal.Lambda

/**
 * Lambda(33) plus FunctionN gives a function with 33 parameters, above Kotlin's fixed limit of 22,
 * so it is invoked with one vararg array.
 */
internal object SelectByIdRowAssembler: Lambda<Any>(33), FunctionN<Any> {
    override fun invoke(
        vararg values:
            Any?,
    ): Any {
        // The length check runs first, so a wrong column count fails with IllegalArgumentException
        // and a clear message rather than at a shifted cast.
        require(
            value
                =
                values.size
                == 33,
        ) { "Expected 33 arguments" }
        // id, value and date are read via Number, so an Int 7 becomes 7L or 7.0. The nullable
        // fields cast with as T? and let null through, while a non-null value of the wrong type
        // throws. valid, cameraCheckValid, imageSaved, uploaded and edited must be non-null
        // Booleans.
        return historyOf(
            id
                = (values[0] as Number).toLong(),
            valid
                = values[1] as Boolean,
            device
                = values[2] as String,
            value
                = (values[3] as Number).toDouble(),
            batchCode
                = values[4] as String,
            cameraCheckValid
                = values[5] as Boolean,
            date
                = (values[6] as Number).toLong(),
            name
                = values[7] as String?,
            imageSaved
                = values[8] as Boolean,
            imageFilename
                = values[9] as String?,
            questionnaireId
                = values[10]
                as Long?,
            uploaded
                = values[11] as Boolean,
            portalUuid
                = values[12] as String?,
            appVersion
                = values[13] as String?,
            appVersionCode
                = values[14] as String?,
            algoVersion
                = values[15] as String?,
            calculationVersion
                = values[16] as String?,
            renvoZoVersion
                = values[17] as String?,
            x1
                = values[18]
                as Long?,
            y1
                = values[19]
                as Long?,
            x2
                = values[20]
                as Long?,
            y2
                = values[21]
                as Long?,
            x3
                = values[22]
                as Long?,
            y3
                = values[23]
                as Long?,
            signal
                = values[24]
                as List<
                        Measurement,
                        >?,
            metrics
                = values[25]
                as BoundingBox?,
            lastFetch
                = values[26]
                as Long?,
            osType
                = values[27] as String?,
            osVersion
                = values[28] as String?,
            barcodeType
                = values[29] as String?,
            additionalInformation
                = values[30] as String?,
            edited
                = values[31] as Boolean,
            timezone
                = values[32] as String?,
        )
    }
}
