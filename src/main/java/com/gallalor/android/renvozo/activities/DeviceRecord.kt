/*
 * deviceInfo builds a fresh record on each call from DeviceInfo's make and model. The two classes
 * only carry the resulting number.
 */
package com.gallalor.android.renvozo.activities

import app.camera.DeviceInfo

/** The device that runs the qualification as the overlay row records it (deviceInfo().device.modelId). */
class DeviceRecord(val device: DeviceModel)

/** No catalogue of model ids exists here: the id is the hash of the device's make and model. */
class DeviceModel(val modelId: Long)

/**
 * The id is the String hash of manufacturer and model joined by one space, widened from Int to
 * Long. It can therefore be negative, and two different names can share an id.
 */
fun deviceInfo(): DeviceRecord = DeviceRecord(DeviceModel("${DeviceInfo.manufacturer} ${DeviceInfo.model}".hashCode().toLong()))
