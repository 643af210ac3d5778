/*
 * Reads the version name, the version code and the debuggable flag from the package manager each
 * time a property is read; nothing is cached.
 */
package settings

import android.content.Context
import android.content.pm.ApplicationInfo

/** The build values of the installed app, read from its package. */
class AndroidConfigHolder(private val context: Context) : ConfigHolder {
    private val packageInfo get() = context.packageManager.getPackageInfo(context.packageName, 0)

    /**
     * The package may carry no version name; the empty string is returned then.
     */
    override val currentVersionName: String get() = packageInfo.versionName ?: ""

    @Suppress("DEPRECATION")
    override val currentVersionCode: String get() = packageInfo.versionCode.toString()

    /**
     * True only when the installed package is marked debuggable.
     */
    override val isDebugBuild: Boolean get() = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
