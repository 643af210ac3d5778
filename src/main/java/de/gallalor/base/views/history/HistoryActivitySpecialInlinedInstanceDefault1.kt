/*
 * Subclass that keeps HistoryRepository as a runtime generic type for Kodein.
 */
package de.gallalor.base.views.history

import app.repository.HistoryRepository
import org.kodein.type.TypeReference

class HistoryActivitySpecialInlinedInstanceDefault1 : TypeReference<HistoryRepository>()
