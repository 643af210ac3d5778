/*
 * Describes the backend connection as plain data: BackendConfig wraps a CosmosConfig with the
 * product name, fromSettings assembles both from JVM system properties, and Credentials carry each
 * user's name and password.
 */
package app.backend

/**
 * Where the app's backend is, the users that its calls authenticate with and the product that the
 * backend knows the app by.
 */
data class BackendConfig(val backend: CosmosConfig, val productName: String = "vitd") {
    companion object {
        /**
         * The backend of this run, from the settings `backend.url`, `backend.user`,
         * `backend.password` and `backend.product` (system properties). Without them it is the
         * stand-in backend on this machine.
         */
        @JvmStatic
        fun fromSettings(): BackendConfig {
            // One Credentials object serves as all three users, so a configuration built here
            // never has different logging, camera-check and overlay users.
            val user = Credentials(
                System.getProperty("backend.user") ?: "vitd",
                System.getProperty("backend.password") ?: "vitd",
            )
            return BackendConfig(
                CosmosConfig(System.getProperty("backend.url") ?: "http://127.0.0.1:8080", user, user, user),
                System.getProperty("backend.product") ?: "vitd",
            )
        }
    }
}

/**
 * The backend's address and users: `loggingUser` for the app id and scan counts,
 * `failedCameraChecksUser` for camera checks, `overlayUser` for device-qualification overlays.
 */
data class CosmosConfig(
    val apiUrl: String,
    val loggingUser: Credentials,
    val failedCameraChecksUser: Credentials,
    val overlayUser: Credentials?,
    val tenant: String = "vitd",
)

data class Credentials(val username: String, val password: String)

/**
 * These are aliases only: both names are Credentials itself, so the compiler does not keep them
 * apart.
 */
typealias ScanCountCredentials = Credentials
typealias FailedCameraChecksCredentials = Credentials
