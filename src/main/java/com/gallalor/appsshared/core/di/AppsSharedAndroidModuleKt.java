/*
 * Exposes a Kodein DI module named "apps-shared-android" whose bindings come from
 * AppsSharedAndroidModuleBindings.INSTANCE.
 */
package com.gallalor.appsshared.core.di;

import org.kodein.di.DI;

public abstract class AppsSharedAndroidModuleKt {
    /** Module for apps shared android */
    public static final DI.Module appsSharedAndroidModule = new DI.Module("apps-shared-android", false, "", AppsSharedAndroidModuleBindings.INSTANCE);
}
