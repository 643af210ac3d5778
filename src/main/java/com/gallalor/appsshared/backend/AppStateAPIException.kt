/*
 * Backend error whose message is taken from the given AppStateAPIExceptionType.
 */
package com.gallalor.appsshared.backend

class AppStateAPIException(type: AppStateAPIExceptionType) : BackendAPIException(type.message)
