/*
 * A Kodein TypeReference that keeps DeviceStateService's type for injection lookups.
 */
package de.gallalor.base.views

import device.DeviceStateService
import org.kodein.type.TypeReference

class DeviceStateTypeRef: TypeReference<DeviceStateService>()
