/*
 * A Kodein TypeReference that keeps PortalClient's type for injection lookups.
 */
package de.gallalor.base.views

import com.gallalor.appsshared.portal.PortalClient
import org.kodein.type.TypeReference

class PortalClientTypeRef: TypeReference<PortalClient>()
