/*
 * Wraps a Preferences DataStore as a settings store keyed by plain strings, with suspending typed
 * reads and writes. Each put or remove runs its own edit transaction on a typed key built from the
 * name, and each get or keys call reads one snapshot of dataStore.data. clear builds on keys and
 * remove: it reads the current names once, then removes them one by one.
 */
package com.russhwolf.settings.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first

public class DataStoreSettings(private val dataStore: DataStore<Preferences>) {

    public suspend fun clear() {
        // This runs one edit per key rather than a single batch, so n keys mean n edit
        // transactions, and a key written after the keys() snapshot is left in place.
        keys().forEach { remove(it) }
    }

    public suspend fun keys(): Set<String> {
        // first() waits for the current contents and then stops collecting, so the set is a
        // one-time snapshot rather than a live view.
        return dataStore.data.first().asMap().keys.map { it.name }.toSet()
    }

    public suspend fun remove(key: String) {
        // Removing a name that holds no value leaves the preferences unchanged.
        dataStore.edit { it.remove(stringPreferencesKey(key)) }
    }

    public suspend fun putInt(key: String, value: Int) {
        // Any earlier value under this name is replaced, and edit returns only after the change
        // has been written.
        dataStore.edit { it[intPreferencesKey(key)] = value }
    }

    public suspend fun putLong(key: String, value: Long) {
        dataStore.edit { it[longPreferencesKey(key)] = value }
    }

    public suspend fun putString(key: String, value: String) {
        dataStore.edit { it[stringPreferencesKey(key)] = value }
    }

    public suspend fun putDouble(key: String, value: Double) {
        dataStore.edit { it[doublePreferencesKey(key)] = value }
    }

    public suspend fun putBoolean(key: String, value: Boolean) {
        dataStore.edit { it[booleanPreferencesKey(key)] = value }
    }

    /**
     * Each get reads one snapshot; a value stored under another type throws ClassCastException.
     */
    public suspend fun getIntOrNull(key: String): Int? = dataStore.data.first()[intPreferencesKey(key)]

    public suspend fun getLongOrNull(key: String): Long? = dataStore.data.first()[longPreferencesKey(key)]

    public suspend fun getStringOrNull(key: String): String? = dataStore.data.first()[stringPreferencesKey(key)]

    public suspend fun getFloatOrNull(key: String): Float? = dataStore.data.first()[floatPreferencesKey(key)]

    public suspend fun getDoubleOrNull(key: String): Double? = dataStore.data.first()[doublePreferencesKey(key)]

    public suspend fun getBooleanOrNull(key: String): Boolean? = dataStore.data.first()[booleanPreferencesKey(key)]

}
