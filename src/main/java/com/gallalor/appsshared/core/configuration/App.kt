package com.gallalor.appsshared.core.configuration

/** The app that an AppConfig configures (AppConfig.app); the portal upload sends its versionCode as the app id. */
class App(val versionCode: Int)
