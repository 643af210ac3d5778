/*
 * Gives Kodein a reified type token for looking up ConfigHolder.
 */
package de.gallalor.base.views.result

import org.kodein.type.TypeReference
import settings.ConfigHolder

class ConfigHolderTypeReference : TypeReference<ConfigHolder>()
