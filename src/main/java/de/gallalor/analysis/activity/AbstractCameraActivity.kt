package de.gallalor.analysis.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the scan screens: the camera view, the barcode and strip checks, and the scan errors
 * counted per reason for the hint screens.
 */
abstract class AbstractCameraActivity : AppCompatActivity() {

    /**
     * Why a frame was refused. The hint screens pick their hint by ordinal: bright light, no light,
     * mirroring, grey area, rotation, centre, barcode, size and marker keep their places.
     */
    enum class ScanError {
        BRIGHTNESS,
        DARKNESS,
        REFLECTANCE,
        GRADIENT,
        BLURRYNESS,
        ROTATION,
        DISTANCE,
        POSITION,
        BARCODE,
        C_BAND,
        WRONG_PRODUCT,
        WRONG_COMPONENT,
        BARCODE_SIZE,
        MARKER,
        RECALLED,
        EXPIRED,
    }
}
