/*
 * Two portal failure cases carrying an optional message; as Error subclasses, a catch of Exception
 * does not catch them.
 */
package com.gallalor.appsshared.portal

sealed class PortalClientException : Error() {
    data class SessionError(
        override val message: String?
    ) : PortalClientException()

    data class WrongRole(override val message: String?) :
        PortalClientException()
}
