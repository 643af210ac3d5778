/*
 * Builds one query object per table at construction and exposes those objects and the column
 * adapters as fields. Each query object receives this instance, a TransacterImpl, together with
 * the same driver.
 */
package app.database.schema

import app.barcode.SharedPoint
import com.gallalor.appsshared.persistence.databaseservice.persistence.BatchDataQueriesImpl
import com.gallalor.appsshared.persistence.databaseservice.persistence.CameraCheckQueriesImpl
import com.gallalor.appsshared.persistence.databaseservice.persistence.HistoryQueriesImpl
import com.gallalor.appsshared.persistence.databaseservice.persistence.TimerEventQueries
import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.android.AndroidSqliteDriver
import geometry.BoundingBox

/**
 * The app's database (SQLDelight): the queries of its four tables (DatabaseSchema) and the column
 * adapters that they store lists and metrics with. Callers also name it AppDatabase and
 * AppDatabaseImpl; DatabaseHolder holds the one instance.
 */
class DatabaseInstance(driver: AndroidSqliteDriver, @JvmField val adapters: Adapters) : TransacterImpl(driver) {

    /**
     * Band weights as ";"-separated numbers, the history signal likewise, the history metrics as
     * JSON, the camera check's barcode corners as a JSON list of points.
     */
    class Adapters(
        @JvmField val listAdapter: ColumnAdapter<List<Double>, String>,
        @JvmField val signal: ColumnAdapter<List<Int>, String>,
        @JvmField val metrics: ColumnAdapter<BoundingBox, String>,
        @JvmField val listConverter: ColumnAdapter<List<SharedPoint>, String>,
    )

    /**
     * adapters is a constructor property and is assigned before these initialisers run, so it is
     * already set when each query object receives this instance.
     */
    @JvmField val batchDataQueries = BatchDataQueriesImpl(this, driver)
    @JvmField val cameraCheckQueries = CameraCheckQueriesImpl(this, driver)
    @JvmField val historyQueries = HistoryQueriesImpl(this, driver)
    @JvmField val timerEventQueries = TimerEventQueries(this, driver)
}
