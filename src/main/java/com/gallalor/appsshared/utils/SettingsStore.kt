package com.gallalor.appsshared.utils

import android.content.Context
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.russhwolf.settings.datastore.DataStoreSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import java.io.File
import timber.log.Timber

/**
 * An asynchronous key-value store using DataStore
 */
object SettingsStore {

    /** The store itself, under the name its callers use. */
    @JvmField
    val instance: SettingsStore = this

    /**
     * Assigned only by init; any getter or setter called before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var store: DataStoreSettings
    /**
     * Every call switches to the IO dispatcher, so callers may use these from the main thread.
     */
    private val dispatcher = Dispatchers.IO

    suspend fun setBoolean(key: String, value: Boolean) = withContext(dispatcher) {
        store.putBoolean(key, value)
    }

    suspend fun setDouble(key: String, value: Double) = withContext(dispatcher) {
        store.putDouble(key, value)
    }

    suspend fun setInt(key: String, value: Int) = withContext(dispatcher) {
        store.putInt(key, value)
    }

    suspend fun setLong(key: String, value: Long) = withContext(dispatcher) {
        store.putLong(key, value)
    }

    suspend fun setString(key: String, value: String) = withContext(dispatcher) {
        store.putString(key, value)
    }

    suspend fun clear() = withContext(dispatcher) {
        store.clear()
    }

    suspend fun delete(key: String) = withContext(dispatcher) {
        store.remove(key)
    }

    suspend fun getBooleanValue(key: String): Boolean? = withContext(dispatcher) {
        store.getBooleanOrNull(key)
    }

    suspend fun getDoubleValue(key: String): Double? = withContext(dispatcher) {
        try {
            store.getDoubleOrNull(key)
        } catch (e: ClassCastException) {
            // the value may have been stored as a Float; migrate it to a Double
            try {
                val value = store.getFloatOrNull(key)?.toDouble()
                value?.run {
                    // Rewriting the key as a Double means later reads take the fast path without
                    // the ClassCastException.
                    setDouble(key, this)
                }
                value
            } catch (e: ClassCastException) {
                Timber.w("Could not get Double for $key")
                // A key holding neither type reads as null, the same as a missing key.
                null
            }
        }
    }

    suspend fun getIntValue(key: String): Int? = withContext(dispatcher) {
        try {
            store.getIntOrNull(key)
        } catch (e: ClassCastException) {
            // the value may have been stored as a Long; migrate it to an Int
            try {
                // toInt keeps only the low 32 bits, so a Long outside the Int range comes back
                // changed and is written back changed, e.g. 4294967297 becomes 1.
                val value = store.getLongOrNull(key)?.toInt()
                value?.run {
                    setInt(key, this)
                }
                value
            } catch (e: ClassCastException) {
                Timber.w("Could not get Int for $key")
                null
            }
        }
    }

    suspend fun getLongValue(key: String): Long? = withContext(dispatcher) {
        try {
            store.getLongOrNull(key)
        } catch (e: ClassCastException) {
            // the value may have been stored as an Int; migrate it to a Long
            try {
                // Widening an Int to a Long never loses a value, so this migration is exact.
                val value = store.getIntOrNull(key)?.toLong()
                value?.run {
                    setLong(key, this)
                }
                value
            } catch (e: ClassCastException) {
                Timber.w("Could not get Long for $key")
                null
            }
        }
    }

    suspend fun getStringValue(key: String): String? = withContext(dispatcher) {
        store.getStringOrNull(key)
    }

    /** The file of the current store: DataStore allows one active store a file, so a second init for it keeps the store. */
    private var storeFile: File? = null

    fun init(context: Context) {
        val file = context.applicationContext.preferencesDataStoreFile(context.packageName)
        if (file == storeFile) return
        storeFile = file

        // The migration copies the shared preferences file named after the package into this store
        // once, so values saved before DataStore are still readable by the same keys.
        val dataStore = PreferenceDataStoreFactory.create(
            migrations = listOf(SharedPreferencesMigration(context, context.packageName)),
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            produceFile = { file },
        )

        store = DataStoreSettings(dataStore)
    }
}
