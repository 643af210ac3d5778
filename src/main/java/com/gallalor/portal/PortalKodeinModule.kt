/*
 * Registers portal bindings with Kodein: one shared sync service and a new PortalClient built on
 * each retrieval.
 */
package com.gallalor.portal

import app.config.AppConfig

import com.gallalor.appsshared.portal.PortalClient

import com.gallalor.portal.sync.PortalSyncServiceImpl

import portalsync.PortalSyncServiceApi

import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import org.kodein.di.bind

val portalModule = DI.Module("portal") {
    bind<PortalSyncServiceApi>() with singleton {
        PortalSyncServiceImpl(instance())
    }

    bind<PortalClient>() with provider {
        // Throws when AppConfig lacks portal config, so the failure appears whenever PortalClient
        // is retrieved, not when the module loads.
        PortalClient(instance<AppConfig>().portalConfig ?: throw Exception("Missing portal config"))
    }
}
