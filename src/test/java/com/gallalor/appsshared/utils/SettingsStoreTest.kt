/*
 * Checks that SettingsStore carries values over from the app's old SharedPreferences file into its
 * DataStore-backed store, and that writes and deletes reach the file on disk. It also checks that
 * getters read a number stored under another numeric type and rewrite it. The first test reads the
 * written file back through a separate DataStoreSettings over a copy of it.
 */
package com.gallalor.appsshared.utils

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.russhwolf.settings.datastore.DataStoreSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** On a plain Application: the app's own start would set the store up before the old preferences are written. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun valueKeptAcrossNewStoreInstance() = runBlocking {
        // a value of the old SharedPreferences file is carried over by the migration
        context.getSharedPreferences(context.packageName, 0).edit().putString("app_mode", "prod").commit()
        SettingsStore.init(context)
        // Reading the value back through SettingsStore shows that init copied it out of the
        // SharedPreferences file.
        assertEquals("prod", SettingsStore.getStringValue("app_mode"))
        SettingsStore.setString("app_workflow", "Home1")
        SettingsStore.setBoolean("privacy_consent", true)
        SettingsStore.delete("app_mode")

        // a second store over the written file (copied, as DataStore allows one store a file) reads it back
        val file = context.preferencesDataStoreFile(context.packageName)
        file.copyTo(context.preferencesDataStoreFile("copy"))
        val copy = DataStoreSettings(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("copy") })
        assertEquals("Home1", copy.getStringOrNull("app_workflow"))
        assertEquals(true, copy.getBooleanOrNull("privacy_consent"))
        // A key deleted through SettingsStore must be gone from the file itself, not just hidden
        // by the store.
        assertNull(copy.getStringOrNull("app_mode"))
    }

    @Test
    fun numberStoredUnderAnotherTypeIsReadAndRewritten() = runBlocking {
        SettingsStore.init(context)
        SettingsStore.setLong("scan_count", 7L)
        // The value was written as a Long, yet getIntValue returns it as an Int.
        assertEquals(7, SettingsStore.getIntValue("scan_count"))
        // Reading the raw store as an Int afterwards also gives 7, so the getter rewrote the value
        // under the Int type.
        assertEquals(7, SettingsStore.store.getIntOrNull("scan_count"))
        SettingsStore.setString("overlay_scale", "x")
        // A string under a key read as a double gives null instead of an exception.
        assertNull(SettingsStore.getDoubleValue("overlay_scale"))
    }
}
