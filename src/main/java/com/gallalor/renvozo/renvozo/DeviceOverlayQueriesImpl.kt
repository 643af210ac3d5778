package com.gallalor.renvozo.renvozo

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

import com.gallalor.renvozo.db.model.DeviceOverlay
import com.gallalor.renvozo.db.model.DeviceOverlayQueries

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The queries of the deviceOverlay table (the device's calibrated overlay, the head of a
 * qualification run); deleting an overlay deletes its steps, captures and images by cascade.
 */
internal class DeviceOverlayQueriesImpl(
  private val database: RenvozoDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), DeviceOverlayQueries {
  internal val lastInsertRowId: MutableList<Query<*>> = CopyOnWriteArrayList()

  internal val findById: MutableList<Query<*>> = CopyOnWriteArrayList()

  override fun <T : Any> findById(id: Long, mapper: (
    Long, Long, Long, Long, Double, Long, Boolean, Long, Long,
    String, String, String, String, String, Long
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

  override fun findById(id: Long): Query<DeviceOverlay> = findById(id, ::DeviceOverlay)

  override fun insertDeviceOverlayObject(overlay: DeviceOverlay) {
    driver.execute(-1_528_364_112, """
        |INSERT INTO deviceOverlay(exposure_compensation, translation_x, translation_y, scale, app_id, validation_successful, failed_attempts, timestamp, app_version, device_quali_version, renvozo_native_version, analysis_version, algore_version, os_version)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 14) {
      bindLong(1, overlay.exposure_compensation)
      bindLong(2, overlay.translation_x)
      bindLong(3, overlay.translation_y)
      bindDouble(4, overlay.scale)
      bindLong(5, overlay.app_id)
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
    notifyQueries(-1_528_364_112) { database.deviceOverlayQueries.findById }
  }

  override fun lastInsertRowId(): Query<Long> = Query(-700_911_508, lastInsertRowId, driver,
      "DeviceOverlay.sq", "lastInsertRowId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  override fun setExposure(exposure_compensation: Long, id: Long) {
    driver.execute(1_207_164_877, """UPDATE deviceOverlay SET exposure_compensation = ? WHERE id = ?""", 2) {
      bindLong(1, exposure_compensation)
      bindLong(2, id)
    }
    notifyQueries(1_207_164_877) { database.deviceOverlayQueries.findById }
  }

  override fun delete(id: Long) {
    driver.execute(-1_036_441_239, """DELETE FROM deviceOverlay WHERE id = ?""", 1) {
      bindLong(1, id)
    }
    notifyQueries(-1_036_441_239) {
      database.deviceOverlayQueries.findById + database.validationStepQueries.findByOverlay +
          database.validationStepQueries.findById + database.validationCaptureQueries.findByStep +
          database.validationImageQueries.findByCapture
    }
  }

  override fun setValidation(validation_successful: Boolean, id: Long) {
    driver.execute(655_402_139, """UPDATE deviceOverlay SET validation_successful = ? WHERE id = ?""", 2) {
      bindLong(1, if (validation_successful) 1L else 0L)
      bindLong(2, id)
    }
    notifyQueries(655_402_139) { database.deviceOverlayQueries.findById }
  }

  private inner class FindByIdQuery<out T : Any>(
    val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(findById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1_410_732_007,
        """SELECT * FROM deviceOverlay WHERE id = ?""", 1) {
      bindLong(1, id)
    }

    override fun toString(): String = "DeviceOverlay.sq:findById"
  }
}
