package com.gallalor.portal;

import app.di.DiModule;

public abstract class PortalModuleHolder {

    /**
     * Built once at class load and shared, registered under the name "portal".
     */
    public static final DiModule portalModule = new DiModule("portal", PortalKodeinModuleKt$portalModule$1.INSTANCE);
}
