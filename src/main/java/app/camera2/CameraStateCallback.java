/*
 * Handles the camera device lifecycle for Camera2Preview. On open it stores the device on the
 * controller, starts the focus listener and sizes the preview texture. It then builds a capture
 * request aimed at the preview surface and the image reader surface, optionally with an autofocus
 * region, and asks the device to create a session reporting to controller.sessionCallback.
 * Disconnect and error both release cameraLock, close the device and clear the controller's
 * reference, while close clears cameraOpened.
 */
package app.camera2;

import app.core.PreviewConfig;

import geometry.NormalizedRect;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;

import app.listeners.PlatformHelper;

import sessions.SessionConfigHelper;

import executors.LooperExecutor;

import timber.log.Timber;

public final class CameraStateCallback extends CameraDevice.StateCallback {

    /**
     * Shared state: these callbacks write cameraDevice, cameraOpened, previewRequestBuilder and
     * sessionConfigured on it.
     */
    public final Camera2Preview controller;

    /**
     * Autofocus area for the request; null, or any negative side, leaves the region unset.
     */
    public final NormalizedRect meteringArea;

    public CameraStateCallback(Camera2Preview camera2Preview, NormalizedRect meteringArea) {
        this.controller = camera2Preview;
        this.meteringArea = meteringArea;
    }

    @Override
    public final void onClosed(CameraDevice camera) {
        super.onClosed(camera);
        // cameraOpened is cleared only here, so it stays true after a disconnect or error until
        // the device reports it is closed.
        this.controller.cameraOpened = false;
    }

    @Override
    public final void onDisconnected(CameraDevice cameraDevice) {
        Timber.a.i("Camera got disconnected");
        // cameraLock is released in every callback here except onClosed, so a failed open does not
        // leave it held.
        this.controller.cameraLock.release();
        cameraDevice.close();
        this.controller.cameraDevice = null;
    }

    @Override
    public final void onError(CameraDevice cameraDevice, int i) {
        // Arrays.copyOf only wraps the code as the single format argument, e.g. code 3 logs
        // "Camera Error: 3".
        Timber.a.c(String.format("Camera Error: %d", Arrays.copyOf(new Object[]{i}, 1)));
        this.controller.cameraLock.release();
        cameraDevice.close();
        this.controller.cameraDevice = null;
    }

    @Override
    public final void onOpened(CameraDevice camera) {

        final Camera2Preview controller = this.controller;

        // The lock, device and flag are set first, so they hold even if the request or session
        // setup below throws.
        controller.cameraLock.release();
        controller.cameraDevice = camera;
        controller.cameraOpened = true;
        controller.focusListener.start();

        try {

            // Get surface texture
            SurfaceTexture surfaceTexture2;
            // Initializes the texture buffer with the preview size from PreviewConfig
            if (controller.textureView != null) {
                surfaceTexture2 = controller.textureView.getSurfaceTexture();
            } else {
                surfaceTexture2 = null;
            }

            // With no texture view or texture, no buffer size is set and the session is built from
            // whatever surfaces exist.
            if (surfaceTexture2 != null) {
                surfaceTexture2.setDefaultBufferSize(PreviewConfig.previewWidth, PreviewConfig.previewHeight);
            }

            // Session outputs; each surface here is also added as a request target below, and the
            // two must stay in step because a request may only target configured outputs.
            final ArrayList<Surface> surfaceList = new ArrayList<>();

            if (controller.previewSurface != null) {
                surfaceList.add(controller.previewSurface);
            }

            if (controller.imageReader != null) {
                Surface surface = controller.imageReader.getSurface();
                if (surface != null) {
                    surfaceList.add(surface);
                }
            }

            // Create the preview request
            Camera2Preview controller2 = this.controller;
            controller2.previewRequestBuilder = camera.createCaptureRequest(1);

            if (controller2.previewRequestBuilder != null) {
                controller2.previewRequestBuilder.set(CaptureRequest.FLASH_MODE, 2);
            }
            if (controller2.previewRequestBuilder != null) {
                controller2.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
            }

            if (this.meteringArea != null) {
                double d2 = this.meteringArea.left;
                double d3 = this.meteringArea.top;
                double d4 = this.meteringArea.right;
                double d5 = this.meteringArea.bottom;

                // Coordinates are truncated to int and used as given, e.g. 10.7, 20.2, 110.9, 80
                // becomes Rect(10, 20, 110, 80) with weight 1000.
                if (d2 >= (double) 0 && d3 >= (double) 0 && d4 >= (double) 0 && d5 >= (double) 0) {
                    MeteringRectangle[] listOfRect = new MeteringRectangle[1];
                    listOfRect[0] = new MeteringRectangle(
                            new Rect(((int) d2), ((int) d3), ((int) d4), ((int) d5)), 1000);
                    Camera2Preview controller3 = this.controller;
                    if (controller3.previewRequestBuilder != null) {
                        controller3.previewRequestBuilder.set(
                                CaptureRequest.CONTROL_AF_REGIONS, listOfRect);
                    }
                }
            }

            Camera2Preview controller4 = this.controller;
            if (controller4.previewRequestBuilder != null) {
                controller4.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 4);
            }
            Camera2Preview controller5 = this.controller;
            if (controller5.previewRequestBuilder != null) {
                controller5.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
            }
            // Set the configured image reader and texture view as output targets
            if (this.controller.previewSurface != null) {
                if (this.controller.previewRequestBuilder != null) {
                    this.controller.previewRequestBuilder.addTarget(this.controller.previewSurface);
                }
            }

            if (this.controller.imageReader != null) {
                Surface surface2 = this.controller.imageReader.getSurface();
                if (surface2 != null) {
                    if (this.controller.previewRequestBuilder != null) {
                        this.controller.previewRequestBuilder.addTarget(surface2);
                    }
                }
            }
            // Deliver session callbacks on the current thread's looper
            Looper currentThreadLooper = Looper.myLooper();
            if (currentThreadLooper != null) {
                // SDK 29 and up pass output configurations and an executor on this looper; older
                // versions use the surface-list overload with a Handler on the same looper.
                if (Build.VERSION.SDK_INT > 28) {
                    ArrayList outputConfigurations =
                            new ArrayList<>();
                    for (Surface surface : surfaceList) {
                        PlatformHelper.doNothing();
                        outputConfigurations.add(
                                PlatformHelper.createOutputConfiguration(surface)
                        );
                    }

                    SessionConfigHelper.prepare();
                    camera.createCaptureSession(
                            SessionConfigHelper.create(
                                    outputConfigurations,
                                    new LooperExecutor(currentThreadLooper),
                                    this.controller.sessionCallback
                            )
                    );
                } else {

                    camera.createCaptureSession(
                            surfaceList,
                            this.controller.sessionCallback,
                            new Handler(currentThreadLooper)
                    );
                }
                // Set as soon as creation is requested; the session itself is configured later
                // through sessionCallback.
                this.controller.sessionConfigured = true;
            } else {
                // With no looper on this thread the open is treated as an error, which releases
                // the lock again, closes the device and clears it.
                onError(camera, 5);
            }

        } catch (CameraAccessException e) {
            // An access failure is only logged; cameraDevice stays set and cameraOpened stays
            // true.
            Timber.a.d(e);
        }
    }
}
