/*
 * Subclasses Kodein's TypeReference so the TimerSource type is kept at runtime.
 */
package de.gallalor.base.views.guidance

import org.kodein.type.TypeReference
import timers.TimerSource

class TimerSourceTypeReference : TypeReference<TimerSource>()
