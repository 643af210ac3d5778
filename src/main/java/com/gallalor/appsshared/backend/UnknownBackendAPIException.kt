/*
 * Backend error that carries a message supplied by the caller instead of a predefined type.
 */
package com.gallalor.appsshared.backend

class UnknownBackendAPIException(message: String) : BackendAPIException(message)
