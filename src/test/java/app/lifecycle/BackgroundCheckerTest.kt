package app.lifecycle

import android.os.Looper
import com.ralrirex.smartest.vitd.VitD
import de.gallalor.base.service.BaseAppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The app's background check as VitD wires it: the app state's listener asks for the PIN again after a real background. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class BackgroundCheckerTest {
    private val di = (RuntimeEnvironment.getApplication() as VitD).di.direct
    private val checker = di.instance<BackgroundChecker>()
    private val state = di.instance<BaseAppState>()

    @Test
    fun onlyAPauseLongerThanHalfASecondCountsAsBackground() {
        checker.onActivityResumed(null)
        state.pinUnlocked = true

        // Another screen of the app resumes within the delay: still foreground.
        checker.onActivityPaused(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        checker.onActivityResumed(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(0L, state.backgroundedAt)
        assertTrue(state.pinUnlocked)

        checker.onActivityPaused(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(state.backgroundedAt > 0L)
        assertFalse(checker.foreground)
        checker.onActivityResumed(null)
        assertFalse(state.pinUnlocked)
    }
}
