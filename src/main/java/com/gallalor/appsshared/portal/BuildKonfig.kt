package com.gallalor.appsshared.portal

/**
 * Platform-specific values for the expected BuildKonfig; each member here must match an expected
 * declaration.
 */
actual object BuildKonfig {
    actual val SMARTEST_CLIENT_ID_DEV: String = "YOUR_CLIENT_ID"
    actual val SMARTEST_CLIENT_ORIGIN_DEV: String = "https://portal-dev.example"
    actual val S3_BUCKET_REGION: String = "eu-west-1"
    actual val S3_BUCKET_ORIGIN: String = "example-bucket"
}
