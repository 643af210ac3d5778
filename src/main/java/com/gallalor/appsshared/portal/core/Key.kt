/*
 * Constant string keys for user account fields, session tokens and a destination. Keeping them in
 * one object gives every caller the same spelling.
 */
package com.gallalor.appsshared.portal.core

object Key {
    const val Username = "USERNAME"
    const val Email = "EMAIL"
    const val NewEmail ="NEW_EMAIL"
    const val Password = "PASSWORD"
    /**
     * The string is SAVEDATE, which differs from the property name.
     */
    const val LastSaveData = "SAVEDATE"
    const val LastSaveCount = "SAVECOUNT"
    const val SubId = "SUBID"
    const val EmailVerified = "EMAIL_VERIFIED"
    const val MfaEnabled = "MFA_ENABLED"

    const val AccessToken = "ACCESSTOKEN"
    const val AccessTokenValidUntil = "ACCESSTOKEN_VALIDUNTIL"
    const val RefreshToken = "REFRESHTOKEN"
    const val IdToken = "IDTOKEN"
    const val Destination = "DESTINATION"
}
