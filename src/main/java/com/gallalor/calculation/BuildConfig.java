package com.gallalor.calculation;

public final class BuildConfig {
    // Fields from build type: release
    public static final String BUILD_TYPE = "release";
    public static final String CALCULATION_VERSION = "1.3.2";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.gallalor.calculation";
}
