/*
 * Session capture callback overriding nothing, so capture events are ignored.
 */
package app.camera2;

import android.hardware.camera2.CameraCaptureSession;

public final class SessionCaptureCallback extends CameraCaptureSession.CaptureCallback {
}
