/*
 * Writes every field of one BatchData into the 51 positional parameters of a prepared statement,
 * as the binder SQLDelight runs before executing it. Booleans become 1L or 0L, and the nullable
 * band weight list is turned into a string through the database's list adapter.
 * SelectByBatchcodeMapper later reads the row back column by column, and its column k matches
 * parameter k + 1 here.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import app.measurement.BatchData
import com.squareup.sqldelight.db.SqlPreparedStatement

private class InsertBatchObjectBind(
    private val data: BatchData,
    private val queries: BatchDataQueriesImpl,
) : (SqlPreparedStatement) -> Unit {
    /**
     * Parameter indices start at 1 and must follow the placeholder order of the statement.
     * Swapping two lines that use the same bind method puts values into the wrong columns with no
     * type error.
     */
    override fun invoke(statement: SqlPreparedStatement): Unit {
        statement.bindString(1, data.batchCode)
        statement.bindString(2, data.type)
        statement.bindString(3, data.workflow)
        // Flags are stored as integers: true becomes 1L and false becomes 0L. The mapper turns
        // them back into a Boolean by comparing with 1L.
        statement.bindLong(4, if (data.ean) 1L else 0L)
        statement.bindString(5, data.modified)
        statement.bindString(6, data.expiration)
        statement.bindLong(7, if (data.enabled) 1L else 0L)
        statement.bindLong(8, if (data.useLsd) 1L else 0L)
        statement.bindLong(9, if (data.firebaseMl) 1L else 0L)
        statement.bindDouble(10, data.expectedConcentration)
        statement.bindDouble(11, data.concentrationDelta)
        statement.bindLong(12, data.bandCount)
        // A null list binds NULL because let is skipped. Otherwise the list, for example [0.5,
        // 1.0], is encoded to one string by the shared list adapter, and the mapper decodes that
        // string from column 12.
        statement.bindString(13, data.bandWeights?.let { queries.`database`.adapters.listAdapter.encode(it as List<Double>) })
        statement.bindLong(14, data.bandWidth)
        statement.bindLong(15, data.movingAverage)
        statement.bindDouble(16, data.referenceHeightRatio)
        statement.bindDouble(17, data.vpLinesThresholdParam)
        statement.bindDouble(18, data.vpMinLineLengthParam)
        statement.bindDouble(19, data.vpMaxLineGapParam)
        statement.bindLong(20, data.vpWidth)
        statement.bindLong(21, data.vpHeight)
        statement.bindDouble(22, data.vpWidthToReference)
        statement.bindDouble(23, data.vpHeightToWidthRatio)
        statement.bindDouble(24, data.vpX)
        statement.bindDouble(25, data.vpY)
        statement.bindLong(26, data.vpCropLeft)
        statement.bindLong(27, data.vpCropRight)
        statement.bindLong(28, data.vpCropTop)
        statement.bindLong(29, data.vpCropBottom)
        statement.bindLong(30, data.cXExpected)
        statement.bindLong(31, data.featureToViewportAngle)
        statement.bindLong(32, data.purgeKSize)
        statement.bindDouble(33, data.cannySigma)
        statement.bindDouble(34, data.cBandRelPosRoughPos)
        statement.bindDouble(35, data.cBandRelOffset)
        statement.bindDouble(36, data.cBandHeightOffset)
        statement.bindLong(37, data.cMinSignal)
        statement.bindDouble(38, data.blurrynessThreshold)
        statement.bindDouble(39, data.reflectanceThreshold)
        statement.bindDouble(40, data.gradientThreshold)
        statement.bindDouble(41, data.brightnessTopThreshold)
        statement.bindDouble(42, data.brightnessBottomThreshold)
        statement.bindDouble(43, data.calibrationParamA)
        statement.bindDouble(44, data.calibrationParamB)
        statement.bindDouble(45, data.calibrationParamC)
        statement.bindDouble(46, data.calibrationParamD)
        statement.bindDouble(47, data.min)
        statement.bindDouble(48, data.max)
        statement.bindLong(49, if (data.searchCBandStart) 1L else 0L)
        statement.bindDouble(50, data.cBandChangeFactor)
        statement.bindDouble(51, data.cBandHeightFactor)
    }
}
