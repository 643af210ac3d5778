/*
 * Kodein type token for PortalSyncServiceApi, for resolving that type by reference.
 */
package de.gallalor.base.views.result

import org.kodein.type.TypeReference
import portalsync.PortalSyncServiceApi

class AbstractResultActivityOnCreateInstanceDefault1 : TypeReference<PortalSyncServiceApi>()
