package de.gallalor.base.views

import android.app.Activity
import android.content.pm.PackageManager
import com.ralrirex.smartest.vitd.VitD
import de.gallalor.shared.views.BaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Every activity that the manifest declares and the build holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class DeclaredActivitiesTest {
    private val start = AppStart()

    @Before
    fun setUp() = start.startServers()

    @After
    fun tearDown() = start.stopServers()

    @Test
    fun everyDeclaredActivityIsCreatedWithItsLayout() {
        val app = RuntimeEnvironment.getApplication()
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val failures = mutableListOf<String>()
        for (info in declared) {
            val screenClass = try {
                Class.forName(info.name).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                continue
            }
            try {
                val screen = Robolectric.buildActivity(screenClass).setup().get()
                // The app's screens set their layout in BaseActivity.onCreate; the launch and routing screens have none.
                if (screen is BaseActivity && screen.findViewById<android.view.ViewGroup>(android.R.id.content).childCount == 0) {
                    failures += "${info.name}: no layout"
                }
            } catch (e: Throwable) {
                failures += "${info.name}: $e"
            }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
