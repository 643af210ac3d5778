/*
 * Runs one preview frame through the camera view, then clears its frameProcessing flag.
 */
package de.gallalor.analysis.cameraview.v1

import kotlinx.coroutines.CoroutineScope

internal fun onPreviewFrameTask(cameraView: CameraView, bytes: ByteArray, width: Int, height: Int): suspend CoroutineScope.() -> Unit = {
    cameraView.onFrame(bytes, width, height)
    cameraView.frameProcessing = false
}
