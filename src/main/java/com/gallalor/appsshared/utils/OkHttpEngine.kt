/*
 * Factory and shared engine in one object. create applies OkHttpEngineConfigurer first and the
 * caller's block after it, and engine is created once, on first use.
 */
package com.gallalor.appsshared.utils

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import okhttp3.tls.HandshakeCertificates

/**
 * The Ktor OkHttp engine that the app's HTTP clients share, set up by OkHttpEngineConfigurer.
 */
object OkHttpEngine : HttpClientEngineFactory<OkHttpConfig> {

    /** Certificates that older devices use for TLS (see LegacyTlsConfigurer). */
    val handshakeCertificates: HandshakeCertificates by lazy {
        // Built only on first access, from the platform's trusted roots; later reads return the
        // same object.
        HandshakeCertificates.Builder().addPlatformTrustedCertificates().build()
    }

    override fun create(block: OkHttpConfig.() -> Unit): HttpClientEngine = OkHttp.create {
        OkHttpEngineConfigurer(this)
        // Runs after the configurer, so the block wins where both set the same option.
        block()
    }

    /** One engine for all clients. */
    val engine: HttpClientEngine by lazy { create() }

    val instance: HttpClientEngine get() = engine
}
