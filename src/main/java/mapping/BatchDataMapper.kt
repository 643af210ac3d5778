package mapping

import app.measurement.BatchData
import com.gallalor.mobile.payload.AppStateResponse5

/**
 * The database row of a batch that the backend's app state lists: the columns in BatchData's order;
 * thresholds and factors that the backend leaves out are stored as 0 (false for searchCBandStart).
 */
fun AppStateResponse5.BatchData5.toBatchData(): BatchData = BatchData(
    batchCode, meta.type.name, meta.workflow.name, meta.ean, meta.modified.toString(),
    meta.expiration.toString(), meta.enabled, meta.useLSD, meta.firebaseML,
    cameraCheck.expectedConcentration, cameraCheck.concentrationDelta,
    signal.bandCount.toLong(), signal.bandWeights.map { it.toDouble() }, signal.bandWidth.toLong(),
    signal.movingAverage.toLong(), signal.referenceHeightRatio.toDouble(),
    signal.vpLinesThresholdParam.toDouble(), signal.vpMinLineLengthParam.toDouble(),
    signal.vpMaxLineGapParam.toDouble(), signal.vpWidth.toLong(), signal.vpHeight.toLong(),
    signal.vpWidthToReference.toDouble(), signal.vpHeightToWidthRatio.toDouble(),
    signal.vpX.toDouble(), signal.vpY.toDouble(), signal.vpCropLeft.toLong(),
    signal.vpCropRight.toLong(), signal.vpCropTop.toLong(), signal.vpCropBottom.toLong(),
    signal.cXExpected.toLong(), signal.featureToViewportAngle.toLong(), signal.purgeKSize.toLong(),
    signal.cannySigma.toDouble(), signal.cBandRelPosRoughPos.toDouble(),
    signal.cBandRelOffset.toDouble(), signal.cBandHeightOffset.toDouble(),
    metrics.cMinSignal.toLong(), metrics.blurrynessThreshold ?: 0.0,
    metrics.reflectanceThreshold ?: 0.0, metrics.gradientThreshold ?: 0.0,
    metrics.brightnessTopThreshold ?: 0.0, metrics.brightnessBottomThreshold ?: 0.0,
    concentration.calibrationParamA, concentration.calibrationParamB,
    concentration.calibrationParamC, concentration.calibrationParamD,
    concentration.min, concentration.max, signal.searchCBandStart ?: false,
    (signal.cBandChangeFactor ?: 0f).toDouble(), (signal.cBandHeightFactor ?: 0f).toDouble(),
)
