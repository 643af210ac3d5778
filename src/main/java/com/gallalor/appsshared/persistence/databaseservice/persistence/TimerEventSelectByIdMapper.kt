/*
 * A function from one row's eleven columns to a TimerEvent, which is the shape a row mapper takes;
 * it adds no conversion of its own.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence

import app.measurement.TimerEvent

/**
 * Passes each column straight into TimerEvent in the same order it was read.
 */
private object TimerEventSelectByIdMapper : Function11<Long, Long, Long, String?, Long, Long, Boolean,
    Boolean, String?, Boolean, Long?, TimerEvent> {
    /**
     * Only name, additionalInformation and parentId may be null, and they pass through as null.
     * The Boolean and Long columns arrive already typed.
     */
    override fun invoke(
        id: Long,
        startDate: Long,
        type: Long,
        name: String?,
        passiveDuration: Long,
        activeDuration: Long,
        cancelled: Boolean,
        expired: Boolean,
        additionalInformation: String?,
        recurring: Boolean,
        parentId: Long?,
    ): TimerEvent = TimerEvent(id, startDate, type, name, passiveDuration, activeDuration, cancelled,
        expired, additionalInformation, recurring, parentId)
}
