package com.gallalor.appsshared.core.configuration

/** The app that an AppConfig configures (AppConfig.app); nothing reads its members yet. */
class App
