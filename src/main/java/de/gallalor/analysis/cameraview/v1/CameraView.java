/*
 * Camera view on the legacy Camera API that opens the device camera, hands it to a CameraPreview
 * child for display, and passes single preview frames to a background coroutine for analysis. The
 * opened camera sits in a static field shared by all instances while the preview keeps its own
 * reference; closeCamera clears both, and the stopping flag makes openCamera wait while a close
 * runs. Frames are pulled one at a time: requestFrame arms a one-shot callback, onPreviewFrame
 * re-arms it while the feature flag is on or focus is in progress, and frameProcessing stops a
 * second analysis from being launched while one is marked running. Torch, exposure and focus area
 * are changed by reading the camera parameters, editing them and writing them back.
 */
package de.gallalor.analysis.cameraview.v1;

import app.core.CoroutineScopes;
import app.core.FeatureFlags;
import app.core.MathHelper;
import app.core.CoroutineLauncher;

import app.overlay2.NormalizedRect;

import app.camera.BaseCameraView;

import barcode.BarcodeScanner;

import app.util.Checks;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.gallalor.appsshared.core.analysis.overlay.GenericOverlay;

import de.gallalor.analysis.activity.AbstractCameraActivity;

import java.util.ArrayList;

import kotlinx.coroutines.Dispatchers;

import timber.log.Timber;

public final class CameraView extends BaseCameraView implements Camera.PreviewCallback {
  /**
   * Static, so one camera is shared by every view; null means no camera is open.
   */
  public static Camera camera;

  public CameraPreview preview;

  /**
   * True only while closeCamera runs; openCamera polls it.
   */
  public boolean stopping;

  /**
   * Last exposure accepted by setExposure, in the caller's units rather than the camera index;
   * starts at 0.
   */
  public int exposureCompensation;

  /**
   * While true, onPreviewFrame drops frames without launching another analysis.
   */
  public boolean frameProcessing;

  @Override
  public final void autoFocus() {
    CameraPreview cameraPreview = preview;
    if (cameraPreview == null) {
      return;
    }
    try {
      Camera camera = cameraPreview.camera;
      if (camera != null) {
        // The preview is passed as callback, so its onAutoFocus records the finished pass.
        camera.autoFocus(cameraPreview);
      }

    } catch (RuntimeException e) {
      Timber.Forest.d(e);
    }
  }

  @Override
  public final boolean turnOffTorch() {
    // Returns false and leaves torchOn unchanged when no camera is open; otherwise the flash mode
    // is written back and torchOn follows it.
    Camera camera2 = camera;
    Camera.Parameters parameters = camera2 != null ? camera2.getParameters() : null;
    if (parameters == null) {
      return false;
    }
    parameters.setFlashMode("off");
    Camera camera3 = camera;
    if (camera3 != null) {
      camera3.setParameters(parameters);
    }
    torchOn = false;
    return true;
  }

  @Override
  public final boolean turnOnTorch() {
    Camera camera2 = camera;
    Camera.Parameters parameters = camera2 != null ? camera2.getParameters() : null;
    if (parameters == null) {
      return false;
    }
    parameters.setFlashMode("torch");
    Camera camera3 = camera;
    if (camera3 != null) {
      camera3.setParameters(parameters);
    }
    torchOn = true;
    return true;
  }

  @Override
  public final void requestFrame() {
    // With the flag on, frames are driven by onPreviewFrame re-arming itself, so no request is
    // made here.
    if (FeatureFlags.enabled) {
      return;
    }
    Camera camera2 = camera;
    // No frame is requested while closeCamera is running.
    if (camera2 != null && !stopping && camera2 != null) {
      camera2.setOneShotPreviewCallback(this);
    }
  }

  @Override
  public final boolean setExposure(int newExposure) {
    Camera.Parameters parameters;
    if (camera == null)
      return false;
    int i2 = exposureCompensation;
    // Asking for the value already stored returns false without any camera call.
    if (newExposure == i2)
      return false;
    Timber.Forest.d("change exposure from " + i2 + " to " + newExposure);
    Camera camera2 = camera;
    parameters = camera2 != null ? camera2.getParameters() : null;
    if (parameters == null)
      return false;
    int minExposureCompensation = parameters.getMinExposureCompensation();
    // The requested value is in thirds of a stop; e.g. 3 with a step of 1/3 gives index 3. Values
    // outside the camera range are refused and the stored exposure is kept.
    int s = MathHelper.roundToInt(newExposure / 3f / parameters.getExposureCompensationStep());
    // With a step of 0.5, a request of 4 gives 4 / 3 / 0.5 = 2.67, rounded to index 3, which is
    // then checked against the camera range.
    if (s < minExposureCompensation || s > parameters.getMaxExposureCompensation())
      return false;
    // The stored value changes only after the range check passes.
    exposureCompensation = newExposure;

    parameters.setExposureCompensation(s);
    Camera camera3 = camera;
    if (camera3 != null) {
      camera3.setParameters(parameters);
    }
    return true;
  }

  @Override
  public final void setFocusArea() {
    NormalizedRect normalizedRect = focusRect;
    if (normalizedRect == null) {
      return;
    }
    Camera.Parameters parameters;
    // The normalized rect's fields are truncated to int and used with weight 10 as the only focus
    // area.
    Rect rect = new Rect((int) normalizedRect.left, (int) normalizedRect.top, (int) normalizedRect.right, (int) normalizedRect.bottom);
    Camera.Area area = new Camera.Area(rect, 10);
    ArrayList<Camera.Area> arrayList = new ArrayList<>();
    arrayList.add(area);
    CameraPreview cameraPreview = preview;
    if (cameraPreview == null) {
      return;
    }
    try {
      Camera camera = cameraPreview.camera;
      parameters = camera != null ? camera.getParameters() : null;
      if (parameters != null) {
        parameters.setFocusAreas(arrayList);
      }
      Camera camera2 = cameraPreview.camera;
      if (camera2 != null) {
        camera2.setParameters(parameters);
      }
    } catch (Exception e) {
      Timber.Forest.d(e);
    }
  }

  @Override
  public final void createView() {
    Context context = getContext();
    Checks.checkNotNullValue("getContext(...)", context);
    CameraPreview cameraPreview = new CameraPreview(context);
    // previewRunning is preset so openCamera only requests a layout and the camera start waits for
    // surfaceChanged.
    cameraPreview.previewRunning = true;
    preview = cameraPreview;
    addView(cameraPreview);
    // torchOn starts true, matching the torch flash mode that setupCameraParameters applies.
    torchOn = true;
  }

  @Override
  public final void openCamera() throws InterruptedException {
    // Wait until a running close has finished
    while (stopping) {
      // Sleeps in 100 ms steps on the calling thread until closeCamera resets stopping; an
      // interrupt ends the wait with InterruptedException.
      Thread.sleep(100);
    }
    // An already open shared camera is kept, and in that case the preview is not given the camera
    // or callback here.
    if (camera != null)
      return;
    Camera open;
    // Camera.open() opens the first back-facing camera and returns null if there is none; the
    // preview then gets null and the method returns at the check below.
    open = Camera.open();
    camera = open;
    CameraPreview cameraPreview = preview;
    if (cameraPreview != null) {
      cameraPreview.camera = open;
      cameraPreview.previewCallback = this;
    }
    CameraPreview cameraPreview2 = preview;
    if (cameraPreview2 == null) {
      return;
    }
    if (cameraPreview2.camera == null) {
      return;
    }
    // Registering the preview as surface callback lets its surfaceChanged start the camera once
    // the surface is ready.
    cameraPreview2.getHolder().addCallback(cameraPreview2);
    cameraPreview2.getHolder().setType(3);
    // When previewRunning is already set, as createView does, only a layout pass is requested;
    // otherwise the camera is started at once.
    if (cameraPreview2.previewRunning) {
      cameraPreview2.requestLayout();
    } else {
      cameraPreview2.startCamera();
    }
  }

  @Override
  public final void closeCamera() {
    // The shared camera is cleared even if stopCamera logged a failure, and resetting stopping at
    // the end lets a waiting openCamera continue.
    stopping = true;
    CameraPreview cameraPreview = preview;
    if (cameraPreview != null)
      cameraPreview.stopCamera();

    camera = null;
    stopping = false;
  }

  @Override
  public final void onPreviewFrame(byte[] bArr, Camera camera) {
    if (bArr == null) {
      return;
    }
    // With the flag on, each frame only re-arms the callback and no analysis runs.
    if (FeatureFlags.enabled) {
      if (camera != null) {
        camera.setOneShotPreviewCallback(this);
      }
      return;
    }
    CameraPreview cameraPreview = preview;
    // Frames arriving during a focus pass are skipped, but the callback is re-armed so the next
    // frame still arrives.
    if (cameraPreview != null && cameraPreview.focusing) {
      if (camera != null) {
        camera.setOneShotPreviewCallback(this);
      }
      return;
    }
    Camera.Parameters parameters = camera != null ? camera.getParameters() : null;
    Camera.Size previewSize = parameters != null ? parameters.getPreviewSize() : null;
    if (previewSize == null) {
      return;
    }
    int i = previewSize.height;
    int i2 = previewSize.width;
    // This path and the launch below do not re-arm the callback, so the next frame only comes
    // through another requestFrame.
    if (frameProcessing) {
      return;
    }
    frameProcessing = true;
    // The task gets the frame bytes with width before height and runs on the default dispatcher; a
    // 1280x720 preview passes 1280 then 720.
    CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getDefault()), null, null, CameraViewOnPreviewFrame1Kt.onPreviewFrameTask(this, bArr, i2, i), 3);
  }

  public CameraView(AbstractCameraActivity abstractCameraActivity, int i, GenericOverlay genericOverlay, BarcodeScanner barcodeScanner, NormalizedRect normalizedRect) {
    super(abstractCameraActivity, i, genericOverlay, barcodeScanner, normalizedRect);
  }
}
