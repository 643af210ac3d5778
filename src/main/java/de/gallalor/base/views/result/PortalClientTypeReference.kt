/*
 * Gives Kodein a reified type token for looking up PortalClient.
 */
package de.gallalor.base.views.result

import com.gallalor.appsshared.portal.PortalClient
import org.kodein.type.TypeReference

class PortalClientTypeReference : TypeReference<PortalClient>()
