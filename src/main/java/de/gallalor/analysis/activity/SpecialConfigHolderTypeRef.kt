package de.gallalor.analysis.activity

import config.ConfigHolder
import org.kodein.type.TypeReference

// Captures the generic type for a Kodein instance lookup.
class SpecialConfigHolderTypeRef : TypeReference<ConfigHolder>()
