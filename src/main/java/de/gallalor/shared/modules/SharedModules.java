package de.gallalor.shared.modules;

import app.di.DiModule;

public abstract class SharedModules {
    /**
     * Dependency module registered under the name "shared".
     */
    public static final DiModule sharedModule = new DiModule("shared", SharedModuleKt$sharedModule$1.INSTANCE);
}
