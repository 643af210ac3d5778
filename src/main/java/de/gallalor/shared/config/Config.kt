package de.gallalor.shared.config

/**
 * The app's own settings of the shared screens, bound by the app's DI module. The device validation shows the
 * failure animation when the app has one, else a warning icon.
 */
open class Config(
    val deviceQualityValidationInfoFailedRes: Int? = null,
)
