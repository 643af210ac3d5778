/*
 * Wraps the DeviceStateHolder type as a Kodein type token for lookups.
 */
package de.gallalor.multitimer

import org.kodein.type.TypeReference
import services.DeviceStateHolder

class DeviceStateTypeReference : TypeReference<DeviceStateHolder>() {
}
