/*
 * Holds one static value, appsSharedModule, built from the name "apps-shared" and
 * AppsSharedModuleKt$appsSharedModule$1.Q.
 */
package com.gallalor.appsshared.core.di;

import T8.c_2;

public abstract class AppsSharedModuleKt {
    /** Module for apps shared */
    public static final c_2 appsSharedModule = new c_2("apps-shared", AppsSharedModuleKt$appsSharedModule$1.Q);
}
