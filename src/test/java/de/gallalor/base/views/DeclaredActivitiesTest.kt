/*
 * Creates every activity the manifest declares, with the extras its callers pass, and checks that
 * each one starts and shows a layout. The list comes from PackageManager. Each screen is built
 * from an explicit intent and run through Robolectric's setup. Every failure, thrown or missing
 * layout, is collected as a line of text, so one assertion reports all broken screens together.
 * The servers run so screens that contact the backend or portal while starting have somewhere to
 * connect.
 */
package de.gallalor.base.views

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.os.bundleOf
import com.gallalor.android.renvozo.activities.DeviceValidationActivity
import com.gallalor.appsshared.portal.core.CompetenceCenterResponse
import com.gallalor.appsshared.portal.core.DemandData
import com.gallalor.portal.share.MySmarTestShareSelectActivity
import com.ralrirex.smartest.vitd.VitD
import de.gallalor.shared.views.BaseActivity
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Every activity that the manifest declares, created as its callers start it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class DeclaredActivitiesTest {
    private val start = AppStart()

    @Before
    fun setUp() = start.startServers()

    @After
    fun tearDown() = start.stopServers()

    /** The extras that a screen's callers always hand it (the portal demand as JSON). */
    private val extrasFromCallers = mapOf(
        MySmarTestShareSelectActivity::class.java.name to bundleOf("demandData" to Json.encodeToString(
            DemandData(CompetenceCenterResponse("c1", "Lab"), "2026-12-01", "Lab", "d1", emptyList(), listOf("t1", "t2"))
        ))
    )

    @Test
    fun everyDeclaredActivityIsCreatedWithItsLayout() {
        val app = RuntimeEnvironment.getApplication()
        // GET_ACTIVITIES fills the activities array. The !! fails if the manifest returns none.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val failures = mutableListOf<String>()
        // The validation scan needs a stored overlay (its step rows refer to it): DeviceValidationActivityTest creates it with one.
        for (info in declared.filter { it.name != DeviceValidationActivity::class.java.name }) {
            try {
                val screenClass = Class.forName(info.name).asSubclass(Activity::class.java)
                val intent = Intent(app, screenClass).putExtras(extrasFromCallers[info.name] ?: Bundle())
                val screen = Robolectric.buildActivity(screenClass, intent).setup().get()
                // The app's screens set their layout in BaseActivity.onCreate; the launch and routing screens have none.
                if (screen is BaseActivity && screen.findViewById<android.view.ViewGroup>(android.R.id.content).childCount == 0) {
                    failures += "${info.name}: no layout"
                }
            } catch (e: Throwable) {
                failures += "${info.name}: $e"
            }
        }
        // Comparing against an empty list makes the assertion message list every failure.
        assertEquals(emptyList<String>(), failures)
    }
}
