/*
 * Copies every row of the history table in an older SQLite database named "database" into the
 * current database, then removes the old file. migrate reads the rows in _id order, builds a
 * History from each one and stores it through HistoryServiceImpl, then closes the old database,
 * starts checkOldDatabase on an IO scope and deletes the file. parseDate and parseDateWithFallback
 * turn the stored date text into epoch milliseconds, trying a six-digit fraction first, then
 * milliseconds, then whole seconds. migrate returns false and changes nothing when the old
 * database is absent.
 */
package com.gallalor.appsshared.persistence.db;

import app.core.CoroutineScopes;
import app.core.CoroutineLauncher;

import app.measurement.History;

import storage.DatabaseHolder;
import storage.LegacyDatabaseHelper;

import app.database.schema.DatabaseInstance;

import geometry.BoundingBox;

import logsinks.LogSink;
import logsinks.LogSinks;

import kotlinx.coroutines.flow.MutableStateFlow;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.gallalor.appsshared.persistence.databaseservice.persistence.HistoryQueriesImpl;
import com.gallalor.appsshared.persistence.history.HistoryService;
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl;
import com.gallalor.appsshared.utils.logging.Level;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.ArraysKt;

import kotlinx.coroutines.Dispatchers;

import timber.log.Timber;

public final class LegacyHistoryMigrator {
    /**
     * Z patterns read RFC 822 offsets such as +0200, while X patterns read ISO 8601 offsets such
     * as Z, +02 or +02:00.
     */
    public final String isoFormatMillisZ;
    public final String isoFormatZ;
    public final String isoFormatMillisX;
    public final String isoFormatX;
    public final Context context;
    public final String databaseName;

    /**
     * databaseName is fixed, so migrate always looks for the same file.
     */
    public LegacyHistoryMigrator(Context context) {
        super();
        this.context = (Context) context;
        this.databaseName = "database";
        this.isoFormatMillisZ = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        this.isoFormatZ = "yyyy-MM-dd'T'HH:mm:ssZ";
        this.isoFormatMillisX = "yyyy-MM-dd'T'HH:mm:ss.SSSX";
        this.isoFormatX = "yyyy-MM-dd'T'HH:mm:ssX";
    }

    /**
     * Returns epoch milliseconds, or null when no pattern fits. Example:
     * "2020-05-01T12:00:00.123456+0200" is trimmed to ".123+0200" and parsed here as 123 ms;
     * unlike the fallbacks, this pattern uses the device locale.
     */
    public final Long parseDate(String value) {
        // With SimpleDateFormat, "SSSSSS" and "SSS" read the digits as a millisecond count, so a
        // six-digit fraction is cut to its first three digits for every pattern: ".123456" gives
        // 123 ms.
        value = value.replaceFirst("(\\.\\d{3})\\d{3}(?!\\d)", "$1");
        Long result = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ",
                                                         Locale.getDefault());
            Date date = format.parse(value);
            if (date != null) {
                result = date.getTime();
            }
        } catch (ParseException e) {
            // On a parse failure, the already trimmed string goes on to the fallback.
            return parseDateWithFallback(value);
        }

        return result;
    }

    /**
     * Tries a pattern with milliseconds first, then one with whole seconds; text that matches
     * neither is logged and gives null instead of an exception.
     */
    public final Long parseDateWithFallback(String s) {
        try {
            Long r = null;

            // The X pattern needs API 24; older versions pad the offset to fit Z instead.
            if (Build.VERSION.SDK_INT < 24) {
                // Appending "00" turns an hour-only offset such as +02 into +0200, which the Z
                // pattern can read; on API 24 and later the X pattern reads +02 as it stands.
                final Date date = new SimpleDateFormat(this.isoFormatMillisZ, Locale.US)
                        .parse(new StringBuilder(s).insert(s.length(), "00").toString());
                if (date != null) {
                    r = date.getTime();
                }
            } else {
                SimpleDateFormat format = new SimpleDateFormat(this.isoFormatMillisX, Locale.US);
                final Date date = format.parse(s);
                if (date != null) {
                    r = date.getTime();
                }
            }

            return r;
        } catch (ParseException e) {
            // The second attempt uses the same offset handling without the .SSS fraction, for
            // values like "2020-05-01T12:00:00+02".
            try {
                Long r = null;

                if (Build.VERSION.SDK_INT < 24) {
                    final Date date = new SimpleDateFormat(this.isoFormatZ, Locale.US)
                            .parse(new StringBuilder(s).insert(s.length(), "00").toString());
                    if (date != null) {
                        r = date.getTime();
                    }
                } else {
                    SimpleDateFormat format = new SimpleDateFormat(this.isoFormatX, Locale.US);
                    final Date date = format.parse(s);
                    if (date != null) {
                        r = date.getTime();
                    }
                }

                return r;
            } catch (ParseException e2) {
                MutableStateFlow loggers = LogSinks.sinks;
                Level[] levels = Level.values();
                new Date().toString();
                e2.getMessage();
                Iterable iterable = (Iterable) LogSinks.sinks.getValue();
                // Matching sinks are collected first and logged afterwards, each getting the
                // current date text and the exception message.
                ArrayList list = new ArrayList<>();
                Iterator iterator = iterable.iterator();
                // The error goes to every log sink that takes errors.
                while (iterator.hasNext()) {
                    LogSink sink = (LogSink) iterator.next();
                    if (sink.isEnabled(Level.ERROR)) {
                        list.add(sink);
                    }
                }
                Iterator listIterator = list.iterator();
                while (listIterator.hasNext()) {
                    ((LogSink) listIterator.next()).log(Level.ERROR, new Date().toString(), e2.getMessage());
                }

                // Timber also receives the exception at debug level before the caller gets null.
                Timber.Forest.d(e2);
                return null;
            }
        }
    }

    /**
     * Returns true once the old file has been found, copied and deleted, and false when
     * context.databaseList has no entry named databaseName.
     */
    public final boolean migrate() {
        String[] databases = this.context.databaseList();
        if (ArraysKt.contains(databases, this.databaseName)) {
            // Opening through SQLiteOpenHelper with version 15 means its onCreate or onUpgrade
            // runs first if the file's stored version differs.
            SQLiteOpenHelper dbHelper = new LegacyDatabaseHelper(this.context, this.databaseName, null, 15);
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            sqLiteDatabase.getVersion();
            // Values are read back by position below, so this column array must stay in step with
            // indices 0 to 29 in the loop; "_id ASC" makes rows reach the new table in their old
            // order.
            Cursor cursor = sqLiteDatabase
                    .query("history",
                           new String[]{"_id", "valid", "device", "value", "batchCode",
                                   "camera_check_valid", "date", "name", "imageSaved",
                                   "imageFilename", "questionnaireId", "uploaded",
                                   "portalUUID", "appversion", "appversion_code",
                                   "algoversion", "calculationversion", "devicequaliversion",
                                   "x1", "y1", "x2", "y2", "x3", "y3", "signal",
                                   "metrics", "last_fetch", "os_type", "os_version",
                                   "barcode_type"},
                           (String) null,
                           (String[]) null,
                           (String) null,
                           (String) null,
                           "_id ASC");
            // The new database is set up only when there are rows to copy; an empty table goes
            // straight to closing and deleting.
            if (cursor.getCount() > 0) {

                DatabaseHolder.init(this.context);
                DatabaseInstance database = DatabaseHolder.database;
                // If DatabaseHolder still has no database after init, SharedDatabaseError ends the
                // migration before any row is copied, and the old file is kept.
                if (database == null) {
                    throw new SharedDatabaseError("Not instantiated");
                }
                HistoryQueriesImpl historyQueries = database.historyQueries;
                HistoryService historyService = new HistoryServiceImpl(historyQueries);

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    // Columns 1 to 9 are read without a null check; a flag is true only when
                    // stored as exactly 1, so 0, 2 or any other value becomes false.
                    boolean valid = cursor.getInt(1) == 1;
                    String device = cursor.getString(2);
                    float value = cursor.getFloat(3);
                    String batchCode = cursor.getString(4);
                    boolean camera_check_valid = cursor.getInt(5) == 1;
                    // date is null when parseDate fails, and History then gets 0L for it.
                    Long date = this.parseDate(cursor.getString(6));
                    String name = cursor.getString(7);
                    boolean imageSaved = cursor.getInt(8) == 1;
                    String imageFilename = cursor.getString(9);
                    // From column 10 on, each value is read only when it is not SQL NULL, so
                    // missing data stays null in History.
                    Long questionnaireId = cursor.isNull(10) ? null : cursor.getLong(10);
                    boolean uploaded = cursor.getInt(11) == 1;
                    String portalUUID = cursor.isNull(12) ? null : cursor.getString(12);
                    String appversion = cursor.isNull(13) ? null : cursor.getString(13);
                    String appversion_code = cursor.isNull(14) ? null : cursor.getString(14);
                    String algoversion = cursor.isNull(15) ? null : cursor.getString(15);
                    String calculationversion = cursor.isNull(16) ? null : cursor.getString(16);
                    String devicequaliversion = cursor.isNull(17) ? null : cursor.getString(17);
                    Long x1 = cursor.isNull(18) ? null : cursor.getLong(18);
                    Long y1 = cursor.isNull(19) ? null : cursor.getLong(19);
                    Long x2 = cursor.isNull(20) ? null : cursor.getLong(20);
                    Long y2 = cursor.isNull(21) ? null : cursor.getLong(21);
                    Long x3 = cursor.isNull(22) ? null : cursor.getLong(22);
                    Long y3 = cursor.isNull(23) ? null : cursor.getLong(23);
                    String signalString = cursor.isNull(24) ? null : cursor.getString(24);
                    String metricsString = cursor.isNull(25) ? null : cursor.getString(25);
                    // last_fetch also goes through parseDate, so text that cannot be parsed ends
                    // as null, just like a NULL column.
                    Long lastFetch = cursor.isNull(26) ? null : this.parseDate(cursor.getString(26));
                    String os_type = cursor.isNull(27) ? null : cursor.getString(27);
                    String os_version = cursor.isNull(28) ? null : cursor.getString(28);
                    String barcode_type = cursor.isNull(29) ? null : cursor.getString(29);

                    // The old _id at index 0 is not carried over: each row gets -1L as its id, the
                    // signal and metrics text is decoded with DatabaseHolder's adapters, and the
                    // last three arguments are fixed to null, false and null.
                    History history = new History(
                            -1L,
                            valid,
                            device,
                            value,
                            batchCode,
                            camera_check_valid,
                            date != null ? date : 0L,
                            name,
                            imageSaved,
                            imageFilename,
                            questionnaireId,
                            uploaded,
                            portalUUID,
                            appversion,
                            appversion_code,
                            algoversion,
                            calculationversion,
                            devicequaliversion,
                            x1,
                            y1,
                            x2,
                            y2,
                            x3,
                            y3,
                            signalString != null ? (List) DatabaseHolder.signalAdapter.decode(signalString) : null,
                            metricsString != null ? (BoundingBox) DatabaseHolder.metricsAdapter.decode(metricsString) : null,
                            lastFetch,
                            os_type,
                            os_version,
                            barcode_type,
                            null,
                            false,
                            null
                    );
                    // If addTestResult throws, the exception leaves migrate before deleteDatabase,
                    // so the old file stays in place.
                    historyService.addTestResult(history);

                    // Moving past the last row makes isAfterLast true, which ends the loop.
                    cursor.moveToNext();
                }
            }

            // The cursor and the helper are closed before deleteDatabase, so this class holds no
            // open handle on the file being removed.
            cursor.close();
            dbHelper.close();
            CoroutineLauncher.launch(
                    CoroutineScopes.create(Dispatchers.getIO()),
                    null,
                    null,
                    (scope, continuation) -> MigrationHelperKt.checkOldDatabase(continuation),
                    3);
            // Deletion also happens when the history table was empty; once it succeeds, a later
            // call finds no entry and returns false.
            this.context.deleteDatabase(this.databaseName);
            return true;
        } else {
            return false;
        }
    }
}
