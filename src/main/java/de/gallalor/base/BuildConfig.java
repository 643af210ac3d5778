package de.gallalor.base;

/** The base module's build constants: the app is built in its VitD flavour. */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "de.gallalor.base";
    public static final String FLAVOR = "vitd";
}
