/*
 * Another Kodein TypeReference for SyncService, the same type that SyncServiceTypeRef captures.
 */
package de.gallalor.base.views

import sync.SyncService
import org.kodein.type.TypeReference

class NotificationActivitySyncServiceTypeRef: TypeReference<SyncService>()
