package de.gallalor.analysis.activity

import data.HistoryRepository
import org.kodein.type.TypeReference

// Captures the generic type for a Kodein instance lookup.
class SpecialHistoryRepositoryTypeRef : TypeReference<HistoryRepository>()
