package com.gallalor.appsshared.core.configuration

/**
 * The app that an AppConfig configures (AppConfig.app); the portal upload sends its versionCode as the app id, the
 * overlay upload looks the app up at the backend by its productName.
 */
class App(val versionCode: Int, val productName: String = "vitd")
