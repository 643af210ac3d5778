package com.ralrirex.smartest.vitd.di;

import modules.FeatureModule;

public abstract class VitdDependencies {

    /**
     * Registers the feature module under the name "vitd".
     */
    public static final FeatureModule vitdModule = new FeatureModule("vitd", VitdModuleKt$vitdModule$1.INSTANCE);
}
