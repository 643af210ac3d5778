/*
 * Gives the build values without a Context; AndroidConfigHolder supplies them from the installed
 * package.
 */
package settings

/**
 * The running app's build values (version name and code, debug build) that an upload falls back to
 * where a stored result lacks them.
 */
interface ConfigHolder {
    val currentVersionName: String
    val currentVersionCode: String
    val isDebugBuild: Boolean
}
