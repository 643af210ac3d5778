/*
 * Holds mutable calibration values in a singleton; @JvmField makes each property a plain static
 * field, so Java and Kotlin callers read and write them directly.
 */
package config

/**
 * The device's overlay calibration, which the device qualification measures and the scans draw with: the camera
 * resolution it is measured in (the 1280 x 720 frames that the qualification asks the camera for), the overlay's
 * offset and scale, and the overlay's id.
 */
object OverlayConfig {
    @JvmField var cameraWidth = 1280
    @JvmField var cameraHeight = 720
    @JvmField var overlayX = 0
    @JvmField var overlayY = 0
    @JvmField var overlayScale = 1.0
    @JvmField var serverId = 0L
}
