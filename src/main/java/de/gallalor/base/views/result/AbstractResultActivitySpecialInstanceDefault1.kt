/*
 * Kodein type token for HistoryService, for resolving that type by reference.
 */
package de.gallalor.base.views.result

import com.gallalor.appsshared.persistence.history.HistoryService
import org.kodein.type.TypeReference

class AbstractResultActivitySpecialInstanceDefault1 : TypeReference<HistoryService>()
