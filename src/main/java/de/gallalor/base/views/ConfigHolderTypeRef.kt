/*
 * Subclassing Kodein's TypeReference keeps ConfigHolder's full type for lookups at runtime.
 */
package de.gallalor.base.views

import config.ConfigHolder
import org.kodein.type.TypeReference

class ConfigHolderTypeRef: TypeReference<ConfigHolder>()
