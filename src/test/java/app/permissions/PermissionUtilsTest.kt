/*
 * hasPermissions holds only when every named permission is granted; allGranted is false for no
 * results at all and true only when every result is 0.
 */
package app.permissions

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionUtilsTest {
    @Test
    fun grantedOnlyWhenEveryPermissionIsGranted() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("android.permission.CAMERA")
        assertTrue(PermissionUtils.hasPermissions(app, "android.permission.CAMERA"))
        // The camera is granted but location is not, so the pair is refused.
        assertFalse(PermissionUtils.hasPermissions(app, "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION"))
    }

    @Test
    fun noGrantResultsAreNoGrant() {
        // An empty result array counts as not granted, which is what Android delivers for an
        // interrupted request.
        assertFalse(PermissionUtils.allGranted())
        assertTrue(PermissionUtils.allGranted(0, 0))
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so one denial refuses the whole
        // set.
        assertFalse(PermissionUtils.allGranted(0, -1))
    }
}
