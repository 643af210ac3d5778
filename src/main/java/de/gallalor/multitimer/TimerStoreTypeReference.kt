/*
 * Wraps the TimerStore type as a Kodein type token for lookups.
 */
package de.gallalor.multitimer

import org.kodein.type.TypeReference
import services.TimerStore

class TimerStoreTypeReference : TypeReference<TimerStore>() {
}
