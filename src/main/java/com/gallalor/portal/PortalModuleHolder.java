/*
 * Exposes the portal dependency-injection module as a static constant, fetched once from
 * PortalKodeinModuleKt when the class is initialised.
 */
package com.gallalor.portal;

import org.kodein.di.DI;

public abstract class PortalModuleHolder {

    public static final DI.Module portalModule = PortalKodeinModuleKt.getPortalModule();
}
