/*
 * Surface view that owns one legacy android.hardware.Camera preview: it picks a preview size the
 * camera supports, sizes itself to the view height, switches on torch and auto focus, and starts
 * or stops the preview as its surface changes or is destroyed. The camera and previewCallback
 * fields are filled in from outside before the surface is ready; surfaceChanged then starts the
 * camera, and surfaceDestroyed releases it and clears the field. Focus progress is kept in
 * focusing and focused, which onAutoFocus updates when a pass completes, while a DelayedTask is
 * posted one second after start and run on each touch release.
 */
package de.gallalor.analysis.cameraview.v1;

import app.core.FeatureFlags;
import app.core.PreviewConfig;

import app.util.Checks;

import app.support.DelayedTask;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {

  /**
   * Set on the first surfaceChanged with a surface; while it is true, later surface changes do not
   * restart the camera.
   */
  public boolean previewStarted;

  /**
   * Null after a successful stopCamera; every method here checks it before use.
   */
  public Camera camera;

  /**
   * True from startCamera until stopCamera; the owner may also preset it so that opening the
   * camera waits for surfaceChanged to start the preview.
   */
  public boolean previewRunning;

  public boolean focusing;

  /**
   * Armed as a one-shot callback on each startCamera, so it receives only the next frame.
   */
  public Camera.PreviewCallback previewCallback;

  public boolean focused;

  public boolean autoFocusStopped;

  public final void setupCameraParameters() {
    Camera camera = this.camera;
    if (camera == null) {
      return;
    }
    Camera.Parameters parameters = camera.getParameters();
    Camera.Size size = camera.new Size(PreviewConfig.previewWidth, PreviewConfig.previewHeight);
    List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
    // Camera.Size equality compares width and height, so contains matches only the exact
    // configured size.
    if (supportedPreviewSizes.contains(size)) {
      parameters.setPreviewSize(PreviewConfig.previewWidth, PreviewConfig.previewHeight);
    } else {
      // Fall back to a supported size with the same aspect ratio
      double d = (double) PreviewConfig.previewWidth / PreviewConfig.previewHeight;
      ArrayList arrayList = new ArrayList();
      for (Camera.Size size2 : supportedPreviewSizes) {
        // Ratios within 0.01 count as equal; for a configured 1280x720 (1.778), 1920x1080 matches
        // and 640x480 (1.333) does not.
        if (Math.abs((double) size2.width / size2.height - d) < 0.01d) {
          arrayList.add(size2);
        }
      }
      if (!arrayList.isEmpty()) {
        // The widest matching size is chosen and written back to PreviewConfig, so later readers
        // of the configured size see what the camera uses; when nothing matches, no preview size
        // is set here.
        Collections.sort(arrayList, (a, b) -> CameraPreviewSetupCameraParameters1Kt.getSortByWidthDescending().invoke((Camera.Size) a, (Camera.Size) b));
        Object obj = arrayList.get(0);
        Checks.checkNotNullValue("get(...)", obj);
        Camera.Size size2 = (Camera.Size) obj;
        parameters.setPreviewSize(size2.width, size2.height);
        PreviewConfig.previewWidth = size2.width;
        PreviewConfig.previewHeight = size2.height;
      }
    }
    parameters.setWhiteBalance("auto");
    parameters.setFlashMode("torch");
    // Torch, white balance and auto focus go to the camera in the same setParameters call as the
    // preview size.
    parameters.setFocusMode("auto");
    camera.setParameters(parameters);
    int i = PreviewConfig.previewWidth;
    int i2 = PreviewConfig.previewHeight;
    // The x of this point is the view height, so the preview's width is scaled to fill the view
    // height, matching the 90 degree display rotation; a 1280x720 preview in a view 1920 pixels
    // high gives a factor of 1.5 and a layout of 1080x1920.
    float f = new Point(getHeight(), getWidth()).x;
    float f2 = i;
    float f3 = f / f2;
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    layoutParams.width = (int) (i2 * f3);
    layoutParams.height = (int) (f2 * f3);
    setLayoutParams(layoutParams);
  }

  public final void startCamera() {
    Camera camera = this.camera;
    if (camera == null) {
      return;
    }
    try {
      previewRunning = true;
      // A touch focuses again.
      setOnTouchListener((view, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP) new DelayedTask(11, this).run();
        return true;
      });
      setupCameraParameters();
      // Pick the fps range with the lowest maximum
      Iterator<int[]> it = camera.getParameters().getSupportedPreviewFpsRange().iterator();
      int[] iArr = null;
      while (it.hasNext()) {
        int[] next = it.next();
        if (iArr == null || next[1] < iArr[1]) {
          iArr = next;
        }
      }
      if (iArr != null) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters != null) {
          parameters.setPreviewFpsRange(iArr[0], iArr[1]);
        }
      }
      // Portrait rotation, which the layout sizing in setupCameraParameters relies on.
      camera.setDisplayOrientation(90);
      camera.setPreviewDisplay(getHolder());
      camera.setOneShotPreviewCallback(previewCallback);
      camera.startPreview();
      // Any earlier focus pass is cancelled before the delayed task is posted to the main looper a
      // second later.
      camera.cancelAutoFocus();
      new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(11, this), 1000L);
    } catch (Exception e) {
      Timber.Forest.d(e);
    }
  }

  public final void stopCamera() {
    if (camera == null) {
      return;
    }
    try {
      // The steps run in order: stop focusing, drop the frame callback, stop the preview, then
      // release; a released camera cannot be reused, so the field is cleared. If a step throws,
      // the remaining steps are skipped and the field keeps its value.
      previewRunning = false;
      Camera camera = this.camera;
      if (camera != null) {
        camera.cancelAutoFocus();
      }
      Camera camera2 = this.camera;
      if (camera2 != null) {
        camera2.setOneShotPreviewCallback(null);
      }
      Camera camera3 = this.camera;
      if (camera3 != null) {
        camera3.stopPreview();
      }
      Camera camera4 = this.camera;
      if (camera4 != null) {
        camera4.release();
      }
      this.camera = null;
    } catch (Exception e) {
      Timber.Forest.d(e);
    }
  }

  @Override
  public final void onAutoFocus(boolean z, Camera camera) {
    Checks.checkNotNullParameter("camera", camera);
    // focused becomes true after any completed pass, successful or not; the success flag is only
    // logged.
    focused = true;
    focusing = false;
    Timber.Forest.d("focused: %s", z ? "true" : "false");
  }

  @Override
  public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    Checks.checkNotNullParameter("holder", surfaceHolder);
    if (surfaceHolder.getSurface() == null) {
      return;
    }

    Timber.Forest.d("surfaceChanged");
    // Only the first change with a valid surface starts the camera; size changes after that are
    // ignored.
    if (previewStarted) {
      return;
    }
    previewStarted = true;
    // With the feature flag on, any running preview is stopped before startCamera starts it again.
    if (FeatureFlags.enabled) {
      Camera camera = this.camera;
      if (camera != null) {
        camera.stopPreview();
      }
    }
    startCamera();
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    Checks.checkNotNullParameter("holder", surfaceHolder);
    // Releasing here pairs with the start in surfaceChanged; surfaceCreated does nothing beyond
    // its null check.
    stopCamera();
  }

  @Override
  public final void surfaceCreated(SurfaceHolder surfaceHolder) {
    Checks.checkNotNullParameter("holder", surfaceHolder);
  }

  public CameraPreview(Context context) {
    super(context);
  }
}
