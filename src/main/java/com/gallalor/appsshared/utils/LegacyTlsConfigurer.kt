/*
 * On devices below API 26, makes an OkHttp client builder use the SSL socket factory and trust
 * manager from OkHttpEngine's handshake certificates; newer devices keep the builder's default TLS
 * setup.
 */
package com.gallalor.appsshared.utils

import android.os.Build
import okhttp3.OkHttpClient

internal object LegacyTlsConfigurer : (OkHttpClient.Builder) -> Unit {
    override fun invoke(builder: OkHttpClient.Builder) {
        // API levels below 26 use the bundled handshake certificates
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.sslSocketFactory(
                OkHttpEngine.handshakeCertificates.sslSocketFactory(),
                OkHttpEngine.handshakeCertificates.trustManager,
            )
        }
    }
}
