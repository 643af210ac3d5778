package de.gallalor.analysis.activity

import org.kodein.type.TypeReference

// Captures the generic type for a Kodein instance lookup.
class ProcessTestResultTypeRef : TypeReference<Any>()
