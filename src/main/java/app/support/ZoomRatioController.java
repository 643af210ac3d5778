/*
 * Zoom callback for a Camera2 capture that keeps a zoom ratio and writes it into a capture request
 * as CONTROL_ZOOM_RATIO when applyTo is called. It reports the ratio limits and the sensor area
 * from the camera characteristics.
 */
package app.support;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Range;

import app.callbacks2.ZoomCallback;

import app.request.CaptureRequestBuilder;

import app.cameracompat.CameraCharacteristicsWrapper;

public final class ZoomRatioController implements ZoomCallback {
    public float zoomRatio;
    public float baseZoomRatio;
    public Object characteristics;
    public Object zoomRange;

    public ZoomRatioController(CameraCharacteristicsWrapper cameraCharacteristicsWrapper) {
        zoomRatio = 1.0f;
        baseZoomRatio = 1.0f;
        characteristics = cameraCharacteristicsWrapper;
        // The range is read once here; getMinZoom and getMaxZoom return its lower and upper
        // bounds, for example 0.6 and 10 for a range of [0.6, 10].
        zoomRange = (Range) cameraCharacteristicsWrapper.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
    }

    @Override
    public void onCaptureCompleted(TotalCaptureResult totalCaptureResult) {
    }

    @Override
    public void applyTo(CaptureRequestBuilder captureRequestBuilder) {
        captureRequestBuilder.setOption(CaptureRequest.CONTROL_ZOOM_RATIO, zoomRatio);
    }

    @Override
    public Rect getSensorRect() {
        Rect rect = (Rect) ((CameraCharacteristicsWrapper) characteristics).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // getClass() forces a NullPointerException when the characteristics report no active array
        // size.
        rect.getClass();
        return rect;
    }

    @Override
    public float getMaxZoom() {
        return ((Float) ((Range) zoomRange).getUpper()).floatValue();
    }

    @Override
    public float getMinZoom() {
        return ((Float) ((Range) zoomRange).getLower()).floatValue();
    }

    @Override
    public void reset() {
        // Only the ratio returns to 1; baseZoomRatio is left as it is.
        zoomRatio = 1.0f;
    }

    public ZoomRatioController() {
    }
}
