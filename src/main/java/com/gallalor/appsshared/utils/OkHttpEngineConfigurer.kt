/*
 * Applies LegacyTlsConfigurer to the OkHttp builder behind a Ktor OkHttp engine configuration.
 */
package com.gallalor.appsshared.utils

import io.ktor.client.engine.okhttp.OkHttpConfig

internal object OkHttpEngineConfigurer : (OkHttpConfig) -> Unit {
    override fun invoke(config: OkHttpConfig) {
        config.config(LegacyTlsConfigurer)
    }
}
