/*
 * Singleton function that builds an IdentityProviderClient from an AwsConfig, using the region and
 * user pool web client id of its auth section and OkHttpEngine.instance as the engine; every call
 * makes a new client.
 */
package com.gallalor.appsshared.portal

import com.gallalor.appsshared.portal.core.AwsConfig
import com.gallalor.appsshared.utils.OkHttpEngine
import com.liftric.cognito.idp.IdentityProviderClient

internal object PortalClientProvider : (AwsConfig) -> IdentityProviderClient {

    override fun invoke(config: AwsConfig): IdentityProviderClient {
        return IdentityProviderClient(
            config.auth.region,
            config.auth.userPoolWebClientId,
            OkHttpEngine.instance
        )
    }
}
