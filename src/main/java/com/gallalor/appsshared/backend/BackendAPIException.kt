/*
 * Base type for backend errors; it carries only a message string.
 */
package com.gallalor.appsshared.backend

abstract class BackendAPIException(message: String) : Exception(message)
