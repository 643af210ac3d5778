package com.gallalor.appsshared.backend.mobile.dto

import com.gallalor.mobile.payload.Meta
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// Compares calendar days in the system's time zone, so it expires only after the expiration day has passed.
fun Meta.isExpired(): Boolean {
    // Both instants are cut to dates in the same zone, so a device zone change can shift which day
    // counts as the expiration day.
    val expirationDate = this.expiration.toLocalDateTime(TimeZone.currentSystemDefault()).date
    val nowDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    // Strict less-than keeps the expiration day itself valid, e.g. expiring today returns false.
    return expirationDate < nowDate
}
