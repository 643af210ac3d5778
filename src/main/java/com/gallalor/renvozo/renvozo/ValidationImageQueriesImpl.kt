/*
 * Reads and writes validationImage rows. The signal column holds a List<Int> as text:
 * insertImageObject encodes it through the adapter kept on the database, and findByCapture decodes
 * it on read, so both directions depend on that one adapter. Queries from findByCapture register
 * in the findByCapture list. After each insert, that list is notified so live queries re-run.
 */
package com.gallalor.renvozo.renvozo

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl

import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

import com.gallalor.renvozo.db.model.ValidationImage
import com.gallalor.renvozo.db.model.ValidationImageQueries

import java.util.concurrent.CopyOnWriteArrayList

internal class ValidationImageQueriesImpl(
  private val database: RenvozoDatabaseImpl,
  driver: SqlDriver,
) : TransacterImpl(driver), ValidationImageQueries {
  private val driver: SqlDriver = driver

  internal val findByCapture: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * The default mapper passes the columns straight into a ValidationImage in table order.
   */
  public override fun findByCapture(validationCaptureId: Long): Query<ValidationImage> =
      findByCapture(validationCaptureId) { id_, barcode, signal, concentration, blurryness,
      brightness, reflectance, gradientness, validation_capture_id ->
    ValidationImage(
      id_,
      barcode,
      signal,
      concentration,
      blurryness,
      brightness,
      reflectance,
      gradientness,
      validation_capture_id
    )
  }

  /**
   * Cursor index i is table column i under SELECT *: 0 is id, 1 is barcode, 2 is signal, and so on
   * up to 8, validation_capture_id. Adding or reordering columns in the schema shifts every index.
   * The !! operators rely on all nine columns being NOT NULL.
   */
  public override fun <T : Any> findByCapture(validationCaptureId: Long,
      mapper: (
    id_: Long,
    barcode: String,
    signal: List<Int>,
    concentration: Double,
    blurryness: Double,
    brightness: Double,
    reflectance: Double,
    gradientness: Double,
    validation_capture_id: Long,
  ) -> T): Query<T> = FindByCaptureQuery(validationCaptureId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      database.validationImageAdapter.signalAdapter.decode(cursor.getString(2)!!),
      cursor.getDouble(3)!!,
      cursor.getDouble(4)!!,
      cursor.getDouble(5)!!,
      cursor.getDouble(6)!!,
      cursor.getDouble(7)!!,
      cursor.getLong(8)!!
    )
  }

  public override fun insertImageObject(validationImage: ValidationImage): Unit {
    // The id is omitted so that SQLite assigns it. The eight placeholders are bound 1-based, in
    // the order of the column list.
    driver.execute(1_272_589_982,
        """
        |INSERT INTO validationImage(barcode, signal, concentration, blurryness, brightness, reflectance, gradientness, validation_capture_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(1, validationImage.barcode)
          // The same adapter decodes this text in findByCapture.
          bindString(2, database.validationImageAdapter.signalAdapter.encode(validationImage.signal))
          bindDouble(3, validationImage.concentration)
          bindDouble(4, validationImage.blurryness)
          bindDouble(5, validationImage.brightness)
          bindDouble(6, validationImage.reflectance)
          bindDouble(7, validationImage.gradientness)
          // This must name an existing capture when foreign keys are enforced.
          bindLong(8, validationImage.validation_capture_id)
        }
    // Every findByCapture listener is notified, whatever its capture id. For example, inserting an
    // image for capture 5 also re-runs a query for capture 3.
    notifyQueries(1_272_589_982) { database.validationImageQueries.findByCapture }
  }

  private inner class FindByCaptureQuery<out T : Any>(
    public val validationCaptureId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(findByCapture, mapper) {
    /**
     * The capture id is bound anew on each execution.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-273_354_157,
        """SELECT * FROM validationImage WHERE validation_capture_id = ?""", 1) {
          bindLong(1, validationCaptureId)
        }

    public override fun toString(): String = "ValidationImage.sq:findByCapture"
  }
}
