// Stand-in of the Cognito client library's request and response types (com.liftric.cognito.idp.core);
// the library is not served. Only the members that the project reads.
package com.liftric.cognito.idp.core

import io.ktor.http.HttpStatusCode

data class UserAttribute(val Name: String, val Value: String)

data class MfaSettings(val Enabled: Boolean, val PreferredMfa: Boolean)

data class CodeDeliveryDetails(val attributeName: String, val deliveryMedium: String, val destination: String?)

data class AuthenticationResult(val accessToken: String?, val expiresIn: Int, val idToken: String?, val refreshToken: String?, val tokenType: String)

/** Either tokens, or a challenge (name and session) that respondToAuthChallenge answers. */
data class SignInResponse(val authenticationResult: AuthenticationResult?, val challengeName: String?, val session: String?)

data class SignUpResponse(val codeDeliveryDetails: CodeDeliveryDetails?, val userConfirmed: Boolean, val userSub: String)

data class ResendConfirmationCodeResponse(val codeDeliveryDetails: CodeDeliveryDetails)

data class ForgotPasswordResponse(val codeDeliveryDetails: CodeDeliveryDetails)

data class UpdateUserAttributesResponse(val codeDeliveryDetailsList: List<CodeDeliveryDetails>)

data class AssociateSoftwareTokenResponse(val secretCode: String, val session: String?)

data class VerifySoftwareTokenResponse(val status: String, val session: String?)

/** An error answer of the user pool, with the HTTP status it came with. */
sealed class IdentityProviderException(val status: HttpStatusCode, message: String) : Exception(message) {
    class CodeMismatch(message: String) : IdentityProviderException(HttpStatusCode.BadRequest, message)
    class ExpiredCode(message: String) : IdentityProviderException(HttpStatusCode.BadRequest, message)
    class NotAuthorized(message: String) : IdentityProviderException(HttpStatusCode.BadRequest, message)
    class UserNotConfirmed(message: String) : IdentityProviderException(HttpStatusCode.BadRequest, message)
    class UserNotFound(message: String) : IdentityProviderException(HttpStatusCode.BadRequest, message)
    class Unknown(status: HttpStatusCode, message: String) : IdentityProviderException(status, message)
}
