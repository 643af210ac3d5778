/*
 * Passing 0 asks for no extra package details; the annotation limits callers to API 33 and above.
 */
package packages

import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The flags that package-info look-ups pass from API 33 on. */
object PackageFlags {
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun defaultPackageInfoFlags(): PackageManager.PackageInfoFlags = PackageManager.PackageInfoFlags.of(0)
}
