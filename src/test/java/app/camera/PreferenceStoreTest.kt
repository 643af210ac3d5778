/*
 * Writes through PreferenceStore's static helpers, then opens a fresh PreferenceHolder on the same
 * context and mode to check that the values reached the stored preferences and did not only stay
 * in memory.
 */
package app.camera

import app.preferences.PreferenceHolder
import kotlin.UninitializedPropertyAccessException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {
    @Test
    fun valuesKeptAcrossNewHolder() {
        val context = RuntimeEnvironment.getApplication()
        // The store must be assigned before any helper is called; the second test shows what a
        // missing store does.
        PreferenceStore.store = PreferenceHolder(context, 0)
        PreferenceStore.storeEnc("USERNAME", "anna@example.org")
        PreferenceStore.instance.putString("pinKey", "1234")
        PreferenceStore.setSaveCount(3)
        PreferenceStore.setEmailVerified()
        // pinKey was written first and then removed, so the absence check below proves the removal
        // itself.
        PreferenceStore.remove("pinKey")

        val again = PreferenceHolder(context, 0)
        assertEquals("anna@example.org", again.preferences.getString("USERNAME", null))
        assertEquals(3, again.getInt("SAVECOUNT"))
        assertTrue(again.has("EMAIL_VERIFIED"))
        assertFalse(again.contains("pinKey"))
    }

    @Test(expected = UninitializedPropertyAccessException::class)
    fun unassignedStoreThrows() {
        // With no store, the next helper call fails with UninitializedPropertyAccessException
        // rather than NullPointerException.
        PreferenceStore.store = null
        PreferenceStore.setValue("EMAIL", "anna@example.org")
    }
}
