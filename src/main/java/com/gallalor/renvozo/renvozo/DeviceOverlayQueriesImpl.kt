/*
 * Runs the deviceOverlay table's statements through a SqlDriver and keeps the queries it hands out
 * observable. findById and lastInsertRowId return Query objects that register in the matching
 * listener list and run their SQL again on every execute. Each write runs its statement and then
 * notifies the listed queries, so their listeners re-query. To learn a new overlay's id, call
 * insertDeviceOverlayObject and then lastInsertRowId on the same connection.
 */
package com.gallalor.renvozo.renvozo

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl

import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

import com.gallalor.renvozo.db.model.DeviceOverlay
import com.gallalor.renvozo.db.model.DeviceOverlayQueries

import java.util.concurrent.CopyOnWriteArrayList

internal class DeviceOverlayQueriesImpl(
  private val database: RenvozoDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), DeviceOverlayQueries {
  /**
   * Copy-on-write lists let queries be added or removed while a notification is iterating over
   * them.
   */
  internal val findById: MutableList<Query<*>> = CopyOnWriteArrayList()

  internal val lastInsertRowId: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Column indexes assume SELECT * returns the columns in table order, id first and os_version
   * last, and the !! makes a NULL in any column throw. Column 6 reads as true only for 1, so a
   * stored 2 would map to false.
   */
  public override fun <T : Any> findById(id: Long, mapper: (
    id: Long,
    exposure_compensation: Long,
    translation_x: Long,
    translation_y: Long,
    scale: Double,
    app_id: Long,
    validation_successful: Boolean,
    failed_attempts: Long,
    timestamp: Long,
    app_version: String,
    device_quali_version: String,
    renvozo_native_version: String,
    analysis_version: String,
    algore_version: String,
    os_version: Long,
  ) -> T): Query<T> = FindByIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getDouble(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getLong(14)!!
    )
  }

  /**
   * The DeviceOverlay constructor serves as the mapper, so its parameter order must match the
   * fifteen columns above.
   */
  public override fun findById(id: Long): Query<DeviceOverlay> = findById(id, ::DeviceOverlay)

  /**
   * last_insert_rowid() belongs to the connection: it gives the rowid of that connection's latest
   * successful INSERT, or 0 if there was none.
   */
  public override fun lastInsertRowId(): Query<Long> = Query(-1_372_157_003, lastInsertRowId, driver,
      "DeviceOverlay.sq", "lastInsertRowId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The overlay's own id is left out and assigned by SQLite; read it with lastInsertRowId.
   */
  public override fun insertDeviceOverlayObject(overlay: DeviceOverlay): Unit {
    // Placeholders are one-based and follow the column list, and 14 is the bind count; adding a
    // column means changing the list, VALUES, the count and the binds together.
    driver.execute(-1_541_405_251,
        """
        |INSERT INTO deviceOverlay(exposure_compensation, translation_x, translation_y, scale, app_id, validation_successful, failed_attempts, timestamp, app_version, device_quali_version, renvozo_native_version, analysis_version, algore_version, os_version)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 14) {
          bindLong(1, overlay.exposure_compensation)
          bindLong(2, overlay.translation_x)
          bindLong(3, overlay.translation_y)
          bindDouble(4, overlay.scale)
          bindLong(5, overlay.app_id)
          // Booleans are stored as 1 or 0, the form that the mapper's column 6 check expects.
          bindLong(6, if (overlay.validation_successful) 1L else 0L)
          bindLong(7, overlay.failed_attempts)
          bindLong(8, overlay.timestamp)
          bindString(9, overlay.app_version)
          bindString(10, overlay.device_quali_version)
          bindString(11, overlay.renvozo_native_version)
          bindString(12, overlay.analysis_version)
          bindString(13, overlay.algore_version)
          bindLong(14, overlay.os_version)
        }
    // Only findById queries are told, since an insert leaves the step, capture and image tables as
    // they were.
    notifyQueries(-1_541_405_251) { database.deviceOverlayQueries.findById }
  }

  public override fun setExposure(exposure_compensation: Long, id: Long): Unit {
    // An id with no row updates nothing and raises no error, yet findById listeners are still
    // notified.
    driver.execute(1_045_212_771, """UPDATE deviceOverlay SET exposure_compensation = ? WHERE id = ?""", 2) {
      bindLong(1, exposure_compensation)
      bindLong(2, id)
    }
    notifyQueries(1_045_212_771) { database.deviceOverlayQueries.findById }
  }

  public override fun setValidation(validation_successful: Boolean, id: Long): Unit {
    driver.execute(-318_265_614, """UPDATE deviceOverlay SET validation_successful = ? WHERE id = ?""", 2) {
      bindLong(1, if (validation_successful) 1L else 0L)
      bindLong(2, id)
    }
    notifyQueries(-318_265_614) { database.deviceOverlayQueries.findById }
  }

  /**
   * With foreign keys on, the overlay's steps, captures and images go with it.
   */
  public override fun delete(id: Long): Unit {
    driver.execute(1_804_950_012, """DELETE FROM deviceOverlay WHERE id = ?""", 1) {
      bindLong(1, id)
    }
    // The listener lists of the step, capture and image queries are joined to this one, so their
    // observers re-query as well.
    notifyQueries(1_804_950_012) { database.deviceOverlayQueries.findById +
        database.validationStepQueries.findById + database.validationStepQueries.findByOverlay +
        database.validationCaptureQueries.findByStep + database.validationImageQueries.findByCapture }
  }

  private inner class FindByIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(findById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1_190_335_842,
        """SELECT * FROM deviceOverlay WHERE id = ?""", 1) {
          bindLong(1, id)
        }

    public override fun toString(): String = "DeviceOverlay.sq:findById"
  }
}
