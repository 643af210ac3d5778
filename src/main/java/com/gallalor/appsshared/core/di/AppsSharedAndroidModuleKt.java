package com.gallalor.appsshared.core.di;

import T8.c_2;

/**
 * Named dependency module for the Android-specific shared parts.
 */
public abstract class AppsSharedAndroidModuleKt {
    /** Module for apps shared android */
    public static final c_2 appsSharedAndroidModule = new c_2("apps-shared-android", AppsSharedAndroidModuleKt$appsSharedAndroidModule$1.Q);
}
