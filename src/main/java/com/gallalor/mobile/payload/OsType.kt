package com.gallalor.mobile.payload

import kotlinx.serialization.Serializable

/**
 * Operating system of a device, as the backend names it.
 */
@Serializable
enum class OsType { android, ios }
