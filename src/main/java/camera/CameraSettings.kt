/*
 * A single mutable global starting at 0. @JvmField exposes it to Java as a static field.
 */
package camera

/** The camera settings that the device validation calibrates: the exposure compensation step that the scans use. */
object CameraSettings {
    @JvmField var exposure = 0
}
