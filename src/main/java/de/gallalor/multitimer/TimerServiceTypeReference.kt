/*
 * Wraps the TimerService type as a Kodein type token for lookups.
 */
package de.gallalor.multitimer

import org.kodein.type.TypeReference
import app.timer.TimerService

class TimerServiceTypeReference : TypeReference<TimerService>() {
}
