package com.gallalor.appsshared.core.configuration

/**
 * The app that an AppConfig configures (AppConfig.app): the portal upload sends its versionCode as the
 * app id; the backend knows it by its productName.
 */
class App(val versionCode: Int, val productName: String)
