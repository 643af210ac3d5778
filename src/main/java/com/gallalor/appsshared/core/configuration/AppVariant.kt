package com.gallalor.appsshared.core.configuration

/** The variant of the app that an AppConfig configures (AppConfig.appVariant); nothing reads its members yet. */
class AppVariant
