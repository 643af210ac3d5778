package app.core;

import datetime.InstantParser;
import datetime.LocalDateTimeHolder;

import j$.time.LocalDateTime;
import j$.time.ZoneOffset;
import j$.time.format.DateTimeParseException;
import j$.util.DesugarDate;

import java.util.Date;

import kotlinx.datetime.DateTimeFormatException;

import timber.log.Timber;

/**
 * Parses date-time strings, accepting either an offset instant or a bare local date-time.
 */
public abstract class DateTimeParser {
    /**
     * Returns null, rather than throwing, when neither form parses. A local value without an
     * offset is taken as UTC.
     */
    public static Date parseDateTime(String dateTime) {
        intrinsics.Checks.checkNotNullParameter("dateTime", dateTime);
        Date date = null;
        try {
            date = DesugarDate.from(InstantParser.parse(dateTime).value);
        } catch (Exception e) {
            // Falls back to a local date-time without offset, read as UTC
            try {
                // The first failure is only logged; parsing continues with the local date-time
                // form.
                Timber.a.j(e);
                try {
                    date = DesugarDate.from(new LocalDateTimeHolder(LocalDateTime.parse(dateTime)).value.atOffset(ZoneOffset.UTC).toInstant());
                } catch (DateTimeParseException parseException) {
                    // Rethrown so the outer catch logs it and returns null.
                    throw new DateTimeFormatException(parseException);
                }
            } catch (Exception fallbackException) {
                Timber.a.d(fallbackException);
                return null;
            }
        }
        return date;
    }
}
