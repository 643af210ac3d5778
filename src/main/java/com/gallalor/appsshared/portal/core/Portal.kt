/*
 * Portal only groups a three-member UserType enum and an immutable Config whose origin may be
 * null.
 */
package com.gallalor.appsshared.portal.core

class Portal {

    enum class UserType {
        DEFAULT,
        RESTRICTED,
        PROFESSIONAL
    }

    data class Config(
        val origin: String?,
        val testType: String,
        val userType: UserType
    )
}
