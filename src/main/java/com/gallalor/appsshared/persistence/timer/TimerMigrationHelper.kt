package com.gallalor.appsshared.persistence.timer

import app.measurement.TimerEventSyncable

import com.gallalor.appsshared.utils.SettingsStore

private class TimerMigrationHelper(
    private val newDatabase: TimerEventSyncable,
    private val startMillis: Long,
    private val endMillis: Long,
) {
    suspend fun migrateSingleTimer() {
        val startEpochMilli = readStartedAt() ?: return
        // The key is deleted before the age check, so a stale start is dropped and never migrated
        // again.
        SettingsStore.delete(name = "testStart")

        // Started more than half an hour ago
        if (System.currentTimeMillis() - startEpochMilli > 1800000L) return

        newDatabase.transaction(false) {
            newDatabase.insertItem(
                time = startEpochMilli,
                state = 0,
                name = null,
                timingValue = startMillis,
                timingValueEnd = endMillis,
                info = null,
                parentId = null
            )
        }
    }

    private suspend fun readStartedAt(): Long? {
        return try {
            (SettingsStore.getLongValue(name = "testStart"))
        } catch (_: ClassCastException) {
            try {
                // A non-numeric string throws NumberFormatException here, which is not caught.
                SettingsStore.getStringValue(name = "testStart")?.toLong()
            } catch (_: ClassCastException) {
                null
            }
        }
    }
}
