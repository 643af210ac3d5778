/*
 * A Kodein TypeReference that keeps SyncService's type for injection lookups.
 */
package de.gallalor.base.views

import sync.SyncService
import org.kodein.type.TypeReference

class SyncServiceTypeRef: TypeReference<SyncService>()
