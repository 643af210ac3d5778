package com.gallalor.appsshared.portal

import app.camera.PreferenceStore
import app.camera.SecretProvider
import com.gallalor.appsshared.utils.LazyRefreshCacheImpl
import com.liftric.cognito.idp.core.CodeDeliveryDetails
import com.liftric.cognito.idp.core.Result
import com.liftric.cognito.idp.core.SignInResponse
import com.liftric.cognito.idp.core.fold
import com.liftric.cognito.idp.core.getOrElse

class PortalClient(
    private val provider: SecretProvider
) {

    suspend fun resendSignUpVerificationCode(): Result<CodeDeliveryDetails> {
        // The cast to LazyRefreshCacheImpl throws ClassCastException for any other SecretProvider,
        // so every method here requires that implementation; a failed cache load returns early as
        // a failure instead of calling the client.
        val client = (provider as LazyRefreshCacheImpl).getValue().getOrElse { return Result.failure(it) }
        val username = username ?: run {
            return Result.failure(Throwable("Failed to get the username from SecretStore"))
        }
        return client.resendConfirmationCode(username).fold(
            onSuccess = {
                PreferenceStore.store.preferences.edit().putBoolean("EMAIL_VERIFIED", false).commit()
                it.codeDeliveryDetails.destination?.let { destination ->
                    PreferenceStore.store.preferences.edit().putString("DESTINATION", destination).commit()
                }
                Result.success(it.codeDeliveryDetails)
            },
            onFailure = { Result.failure(it) }
        )
    }

    suspend fun refreshTokens(refreshToken: String): Result<SignInResponse> {
        val client = (provider as LazyRefreshCacheImpl).getValue().getOrElse { return Result.failure(it) }
        return client.refresh(refreshToken).fold(
            onSuccess = { signInResponse ->
                signInResponse.authenticationResult?.let { storeAuthenticationResult(it) }
                Result.success(signInResponse)
            },
            onFailure = { Result.failure(it) }
        )
    }

    suspend fun respondToMfaChallenge(
        username: String,
        session: String,
        code: String
    ): Result<SignInResponse> {
        val client = (provider as LazyRefreshCacheImpl).getValue().getOrElse { return Result.failure(it) }
        // The challenge name and the USERNAME and SOFTWARE_TOKEN_MFA_CODE keys are sent as literal
        // strings, so they must match what the identity service expects for a software token MFA
        // response.
        return client.m(
            "SOFTWARE_TOKEN_MFA",
            session,
            mapOf(
                "USERNAME" to username,
                "SOFTWARE_TOKEN_MFA_CODE" to code
            )
        ).fold(
            onSuccess = { signInResponse ->
                signInResponse.authenticationResult?.let { storeAuthenticationResult(it) }
                PreferenceStore.store.preferences.edit().putBoolean("MFA_ENABLED", true).commit()
                Result.success(signInResponse)
            },
            onFailure = { Result.failure(it) }
        )
    }

    suspend fun signIn(username: String, password: String): Result<SignInResponse> {
        val client = (provider as LazyRefreshCacheImpl).getValue().getOrElse { return Result.failure(it) }
        return client.signIn(username, password).fold(
            onSuccess = { handleSignInResponse(username, password, it) },
            onFailure = { Result.failure(it) }
        )
    }

    suspend fun signInAfterConfirmSignUp(): Result<SignInResponse> {
        val client = (provider as LazyRefreshCacheImpl).getValue().getOrElse { return Result.failure(it) }
        // Copying the properties into locals lets the null check smart-cast them for the sign-in
        // call.
        val username = username
        val password = password
        if (username == null || password == null) {
            return Result.failure(Throwable("Failed to get username or password from SecretStore"))
        }
        return client.signIn(username, password).fold(
            onSuccess = { handleSignInResponse(username, password, it) },
            onFailure = { Result.failure(it) }
        )
    }

    /**
     * Clears every stored account key, including tokens and credentials, so no later call can
     * reuse the previous session.
     */
    fun removeData() {
        PreferenceStore.remove("EMAIL_VERIFIED")
        PreferenceStore.remove("SAVEDATE")
        PreferenceStore.remove("SAVECOUNT")
        PreferenceStore.remove("USERNAME")
        PreferenceStore.remove("PASSWORD")
        PreferenceStore.remove("SUBID")
        PreferenceStore.remove("EMAIL")
        PreferenceStore.remove("NEW_EMAIL")
        PreferenceStore.remove("DESTINATION")
        PreferenceStore.remove("ACCESSTOKEN")
        PreferenceStore.remove("REFRESHTOKEN")
        PreferenceStore.remove("IDTOKEN")
        PreferenceStore.remove("ACCESSTOKEN_VALIDUNTIL")
        PreferenceStore.remove("MFA_ENABLED")
    }

    fun removeNewEmailFromSecretStore() {
        // The contains check skips the commit when there is no pending new email.
        if (PreferenceStore.store.contains("NEW_EMAIL")) {
            PreferenceStore.store.preferences.edit().remove("NEW_EMAIL").commit()
        }
    }

}
