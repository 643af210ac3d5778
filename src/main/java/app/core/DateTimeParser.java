/*
 * Converts an ISO-8601 string to a java.util.Date. It first parses the string as an instant with
 * an offset. If that fails, it parses it as a local date-time taken as UTC. When neither form
 * parses, it logs an error and returns null.
 */
package app.core;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;

import java.util.Date;

import kotlinx.datetime.ConvertersKt;
import kotlinx.datetime.DateTimeFormatException;
import kotlinx.datetime.Instant;
import kotlinx.datetime.format.DateTimeComponents;

import timber.log.Timber;

public abstract class DateTimeParser {
    public static Date parseDateTime(String dateTime) {
        app.util.Checks.checkNotNullParameter("dateTime", dateTime);
        Date date = null;
        try {
            // The kotlinx parse requires an offset in the text, and its Instant is converted to
            // java.time.Instant for Date.from.
            date = Date.from(ConvertersKt.toJavaInstant(Instant.Companion.parse(dateTime, DateTimeComponents.Formats.INSTANCE.getISO_DATE_TIME_OFFSET())));
        } catch (Exception e) {
            // Falls back to a local date-time without offset, read as UTC
            try {
                // The first failure is only a warning, because the fallback may still succeed.
                Timber.w(e);
                try {
                    date = Date.from(LocalDateTime.parse(dateTime).atOffset(ZoneOffset.UTC).toInstant());
                } catch (DateTimeParseException parseException) {
                    // Rethrown so the outer catch handles it: it is logged as an error and the
                    // method returns null, so callers must handle null.
                    throw new DateTimeFormatException(parseException);
                }
            } catch (Exception fallbackException) {
                Timber.e(fallbackException);
                return null;
            }
        }
        return date;
    }
}
