/*
 * Subclass that keeps SyncService as a runtime generic type for Kodein.
 */
package de.gallalor.base.views.history

import app.sync.SyncService
import org.kodein.type.TypeReference

class HistoryActivitySpecialInlinedInstanceDefault2 : TypeReference<SyncService>()
