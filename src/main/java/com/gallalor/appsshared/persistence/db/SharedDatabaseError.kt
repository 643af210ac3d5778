/*
 * Extends Error rather than Exception, so catch (e: Exception) handlers do not catch it.
 */
package com.gallalor.appsshared.persistence.db

class SharedDatabaseError(message: String) : Error(message)
