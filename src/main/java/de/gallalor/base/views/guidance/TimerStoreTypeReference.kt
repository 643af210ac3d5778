/*
 * Subclasses Kodein's TypeReference so the TimerStore type is kept at runtime.
 */
package de.gallalor.base.views.guidance

import org.kodein.type.TypeReference
import timers.TimerStore

class TimerStoreTypeReference : TypeReference<TimerStore>()
