package com.gallalor.appsshared.portal

/**
 * Build-time values of the portal (client id, origin, bucket); the placeholders stay placeholders,
 * and the stand-ins accept them. The origin is the setting `portal.url` when a run or a test sets it
 * (the portal stand-in's url), else the placeholder.
 */
object BuildKonfig {
    val SMARTEST_CLIENT_ID_DEV: String = "YOUR_CLIENT_ID"
    val SMARTEST_CLIENT_ORIGIN_DEV: String get() = System.getProperty("portal.url") ?: "https://portal-dev.example"
    val S3_BUCKET_REGION: String = "eu-west-1"
    val S3_BUCKET_ORIGIN: String = "example-bucket"
}
