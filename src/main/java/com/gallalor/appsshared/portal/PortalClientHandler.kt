/*
 * Wraps a Portal.Config as a no-argument function that builds a new BackendHandler from that
 * config on each call.
 */
package com.gallalor.appsshared.portal

import com.gallalor.appsshared.portal.core.BackendHandler
import com.gallalor.appsshared.portal.core.Portal

internal class PortalClientHandler(private val config: Portal.Config) : () -> BackendHandler {
    override fun invoke(): BackendHandler {
        return BackendHandler(config)
    }
}
