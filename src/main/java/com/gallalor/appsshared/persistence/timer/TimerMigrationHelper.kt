/*
 * Moves a single test start time kept in the settings store into the timer event table.
 * readStartedAt supplies the epoch millis, and migrateSingleTimer inserts one unnamed type-0 row
 * for it inside a transaction.
 */
package com.gallalor.appsshared.persistence.timer

import com.gallalor.appsshared.persistence.databaseservice.persistence.TimerEventQueries

import com.gallalor.appsshared.utils.SettingsStore

    internal suspend fun TimerMigrationHelper.migrateSingleTimer() {
        val startEpochMilli = readStartedAt() ?: return
        // The key is deleted before the age check, so a start that is too old is dropped and never
        // read again.
        SettingsStore.delete(key = "testStart")

        // Started more than half an hour ago
        if (System.currentTimeMillis() - startEpochMilli > 1800000L) return

        val newDatabase = newDatabase as TimerEventQueries
        newDatabase.transaction(false) {
            // the single test timer (type 0), without a name, information or linked timer
            newDatabase.insertItem(
                startEpochMilli,
                0,
                null,
                startMillis,
                endMillis,
                null,
                null
            )
        }
    }

    /**
     * Reads the value as a Long, then as a String parsed to Long; if both casts fail, the result
     * is null and nothing is migrated.
     */
    private suspend fun readStartedAt(): Long? {
        return try {
            (SettingsStore.getLongValue(key = "testStart"))
        } catch (_: ClassCastException) {
            try {
                SettingsStore.getStringValue(key = "testStart")?.toLong()
            } catch (_: ClassCastException) {
                null
            }
        }
    }
