/*
 * Checked-style exception that carries only a message, with no cause or extra fields.
 */
package com.gallalor.appsshared.portal.core

class AppDeviceDataException(message: String) : Exception(message)
