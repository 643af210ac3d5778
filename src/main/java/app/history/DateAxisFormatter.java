/*
 * Turns chart axis values into localized date strings. It either treats the value as an index into
 * a list of History entries whose dates are in seconds, or treats the value itself as seconds
 * since the epoch.
 */
package app.history;

import app.core.FloatFormatter;

import app.measurement.History;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.util.Checks;

public final class DateAxisFormatter extends FloatFormatter {

  public final boolean useEntryDates;
  public final float range;
  public final List entries;

  public DateAxisFormatter(float f, List list, boolean z) {
    this.useEntryDates = z;
    this.range = f;
    this.entries = list;
  }

  @Override
  public final String formatAxisLabel(float f) {
    String format;
    DateFormat dateFormat;
    // A positive range truncates f to an index into entries, e.g. 2.7 reads entry 2. Otherwise
    // every label shows the first entry's date, and an empty list throws.
    if (useEntryDates) {
     // Entry dates are in seconds
     if (range > 0) {
         dateFormat = DateFormat.getDateInstance();
         format = dateFormat.format(new Date(((History) this.entries.get((int)f)).date*1000));
     } else {
         dateFormat = DateFormat.getDateInstance();
         format = dateFormat.format(new Date(((History) CollectionsKt.first(this.entries)).date*1000));
     }
       Checks.checkNotNull(format);
        return format;
    } else {
        dateFormat = DateFormat.getDateInstance();
        // Here f is epoch seconds scaled to milliseconds; e.g. 86400.0 becomes 86,400,000 ms, one
        // day after the epoch.
        format = dateFormat.format(new Date((long) (f*1000)));
        Checks.checkNotNull(format);
    }
    return format;
  }
}
