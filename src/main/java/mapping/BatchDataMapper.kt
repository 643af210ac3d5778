package mapping

import app.measurement.BatchData
import com.gallalor.mobile.payload.AppStateResponse5
import com.gallalor.mobile.payload.BatchType
import com.gallalor.mobile.payload.CameraCheck
import com.gallalor.mobile.payload.Concentration
import com.gallalor.mobile.payload.Meta
import com.gallalor.mobile.payload.Metrics
import com.gallalor.mobile.payload.Workflow
import kotlinx.datetime.Instant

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

/** The batch of a stored row, as the backend's app state lists it (the scan screens check barcodes against it). */
fun BatchData.toBatchData5(): AppStateResponse5.BatchData5 = AppStateResponse5.BatchData5(
    batchCode,
    Meta(batchCode, BatchType.valueOf(type), ean, Instant.parse(modified), Instant.parse(expiration), enabled,
        Workflow.valueOf(workflow), useLsd, firebaseMl),
    CameraCheck(expectedConcentration, concentrationDelta),
    AppStateResponse5.BatchData5.Signal5(
        bandCount.toInt(), (bandWeights as List<Number>).map { it.toFloat() }, bandWidth.toInt(), movingAverage.toInt(),
        referenceHeightRatio.toFloat(), vpLinesThresholdParam.toFloat(), vpMinLineLengthParam.toFloat(),
        vpMaxLineGapParam.toFloat(), vpWidth.toInt(), vpHeight.toInt(), vpWidthToReference.toFloat(),
        vpHeightToWidthRatio.toFloat(), vpX.toFloat(), vpY.toFloat(), vpCropLeft.toInt(), vpCropRight.toInt(),
        vpCropTop.toInt(), vpCropBottom.toInt(), cXExpected.toInt(), featureToViewportAngle.toInt(), purgeKSize.toInt(),
        cannySigma.toFloat(), cBandRelPosRoughPos.toFloat(), cBandRelOffset.toFloat(), cBandHeightOffset.toFloat(),
        searchCBandStart, cBandChangeFactor.toFloat(), cBandHeightFactor.toFloat(),
    ),
    Metrics(cMinSignal.toInt(), blurrynessThreshold, reflectanceThreshold, gradientThreshold, brightnessTopThreshold,
        brightnessBottomThreshold),
    Concentration(calibrationParamA, calibrationParamB, calibrationParamC, calibrationParamD, min, max),
)
