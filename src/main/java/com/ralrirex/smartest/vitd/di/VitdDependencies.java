/*
 * Exposes the vitd DI module, built once at class load.
 */
package com.ralrirex.smartest.vitd.di;

import org.kodein.di.DI;

public abstract class VitdDependencies {

    public static final DI.Module vitdModule = VitdModuleKt.getVitdModule();
}
