package com.gallalor.appsshared.portal

import auth.ClientProvider
import app.camera.PreferenceStore

import com.liftric.cognito.idp.core.CodeDeliveryDetails
import com.liftric.cognito.idp.core.Result
import com.liftric.cognito.idp.core.UserAttribute
import com.liftric.cognito.idp.core.getOrElse
import io.ktor.client.plugins.ResponseException
import java.util.Locale
import java.util.UUID

import v6.w_2

@Suppress("unused")
class PortalClient{
    private val provider: ClientProvider

    suspend fun signOut(): Result<Unit> {
        // 1) Zugriffstoken holen (valid)
        val accessToken = validateAccessToken().getOrElse { return Result.failure(it) }

        suspend fun doSignOut(): Result<Unit> {
            // 2) Cognito Client + SignOut
            val cognito = provider.getClient().getOrElse { return Result.failure(it) }
            cognito.signOut(accessToken).getOrElse { return Result.failure(it) }
            // Local data is removed only after Cognito confirms the sign-out, so a failed call
            // leaves it intact.
            removeData()
            return Result.success(Unit)
        }
        // 3) Erster Versuch
        var result: Result<Unit> =  doSignOut()

        val th = result.exceptionOrNull()
        // Only a ResponseException whose status equals w_2.X triggers re-authentication; every
        // other failure is returned as is.
        val is401 = (th is ResponseException) && (th.response.status == w_2.X)

        if (is401) {
            // 4) Re-Auth
            val reauth = reSignIn()
            if (reauth.isSuccess) {
                // 5) Single-Retry
                result = doSignOut()
            }
        }
        return result
    }

    suspend fun signUp(password: String, email: String): Result<String> {
        // A random UUID serves as the Cognito username, while the email is sent as an attribute;
        // the caller receives this UUID on success.
        val username = UUID.randomUUID().toString()
        // The language code of the default locale is used both for the mail locale attribute and
        // for the patient entity.
        val language = Locale.getDefault().language
        // 1) Cognito SignUp
        val cognito = provider.getClient().getOrElse { return Result.failure(it) }
        val signUp = cognito.signUp(
            username,
            password,
            listOfNotNull(
                UserAttribute("custom:target_group", "ROLE_PATIENT"),
                UserAttribute("custom:cognito_mail_locale", language),
                UserAttribute("email", email)
            ),
            mapOf(
                "fallback_mode" to "false"
            )
        ).getOrElse { return Result.failure(it) }

        // userSub aus der SignUp-Antwort
        val userSub = signUp.userSub

        // 2) Patient anlegen
        handler.createPatientEntity(userSub, language).getOrElse { return Result.failure(it) }

        // 3) Credentials sichern
        secureCredentials(username, password)

        PreferenceStore.setValue("EMAIL", email)
        return Result.success(username)
    }

    suspend fun updateEmail(newEmail: String): Result<List<CodeDeliveryDetails>> {
        val prefs = PreferenceStore

        suspend fun doUpdate(accessToken: String): Result<List<CodeDeliveryDetails>> {
            val cognito = provider.getClient().getOrElse { return Result.failure(it) }
            val response = cognito.updateUserAttributes(
                accessToken,
                listOf(UserAttribute("email", newEmail))
            ).getOrElse { return Result.failure(it) }

            // An empty delivery list counts as failure, so nothing is written to the preferences.
            if (response.codeDeliveryDetailsList.isEmpty()) {
                return Result.failure(NullPointerException())
            }

            // Status & Hinweis speichern
            prefs.putString("NEW_EMAIL", newEmail)
            // Only the first delivery destination is stored, while the full list is returned.
            response.codeDeliveryDetailsList.firstOrNull()?.destination?.let { dest ->
                prefs.putString("DESTINATION", dest)
            }

            return Result.success(response.codeDeliveryDetailsList.toList())
        }

        // 1) Token prüfen
        val accessToken = validateAccessToken().getOrElse { return Result.failure(it) }

        // 2) 1. Versuch
        val first = doUpdate(accessToken)

        // 3) Wenn ResponseException mit passendem Status → re-signIn → Retry
        val is401 = (first.exceptionOrNull() as? ResponseException)
            ?.takeIf { it.response.status == w_2.X } != null

        return if (is401) {
            val re = reSignIn()
            // The retry passes the same accessToken obtained before reSignIn; if re-authentication
            // fails, the first failure is returned unchanged.
            if (re.isSuccess) doUpdate(accessToken) else first
        } else first
    }
}
