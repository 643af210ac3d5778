/*
 * Sets up a SQLDelight database in which one driver is shared by the transacter and by four query
 * objects, each of which is given this database instance. Through that instance, the shown query
 * objects reach the image adapter and each other's listener lists. The nested Schema creates four
 * tables at version 1. Their cascading foreign keys chain images to captures, captures to steps,
 * and steps to device overlays.
 */
package com.gallalor.renvozo.renvozo

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

import com.gallalor.renvozo.RenvozoDatabase
import com.gallalor.renvozo.db.model.ValidationImage

/**
 * The driver goes to TransacterImpl and to every query object. The validationImageAdapter is kept
 * here so that ValidationImageQueriesImpl can read it through the database when it encodes and
 * decodes the signal column.
 */
internal class RenvozoDatabaseImpl(
  driver: SqlDriver,
  internal val validationImageAdapter: ValidationImage.Adapter,
) : TransacterImpl(driver), RenvozoDatabase {
  /**
   * The query objects receive `this` while construction is still running. The capture and image
   * query classes only store that reference and read other database members later, when a
   * statement runs.
   */
  public override val deviceOverlayQueries: DeviceOverlayQueriesImpl =
      DeviceOverlayQueriesImpl(this, driver)

  public override val validationCaptureQueries: ValidationCaptureQueriesImpl =
      ValidationCaptureQueriesImpl(this, driver)

  public override val validationImageQueries: ValidationImageQueriesImpl =
      ValidationImageQueriesImpl(this, driver)

  public override val validationStepQueries: ValidationStepQueriesImpl =
      ValidationStepQueriesImpl(this, driver)

  public object Schema : SqlDriver.Schema {
    // The driver compares this number with the stored schema version to choose between create and
    // migrate.
    public override val version: Int
      get() = 1

    // validationCapture and validationImage are created before the tables they reference, which
    // SQLite allows. In SQLite, foreign keys and ON DELETE CASCADE take effect only when the
    // connection enables them.
    public override fun create(driver: SqlDriver): Unit {
      // A null identifier means this one-off statement is not cached by the driver, and the 0
      // means it has no parameters.
      driver.execute(null,
          """
          |CREATE TABLE validationCapture(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    validation_step_id INTEGER NOT NULL,
          |    FOREIGN KEY (validation_step_id) REFERENCES validationStep(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // signal is TEXT because the adapter stores a List<Int> as a string.
      driver.execute(null,
          """
          |CREATE TABLE validationImage(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    barcode TEXT NOT NULL,
          |    signal TEXT NOT NULL,
          |    concentration REAL NOT NULL,
          |    blurryness REAL NOT NULL,
          |    brightness REAL NOT NULL,
          |    reflectance REAL NOT NULL,
          |    gradientness REAL NOT NULL,
          |    validation_capture_id INTEGER NOT NULL,
          |    FOREIGN KEY (validation_capture_id) REFERENCES validationCapture(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // valid becomes 0 when an insert leaves it out.
      driver.execute(null,
          """
          |CREATE TABLE validationStep(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    step_number INTEGER NOT NULL,
          |    cv REAL NOT NULL,
          |    median_recovery REAL NOT NULL,
          |    accepted_cv REAL NOT NULL,
          |    accepted_min_recovery REAL NOT NULL,
          |    accepted_max_recovery REAL NOT NULL,
          |    valid INTEGER NOT NULL DEFAULT 0,
          |    device_overlay_id INTEGER NOT NULL,
          |    FOREIGN KEY (device_overlay_id) REFERENCES deviceOverlay(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // This is the root of the cascade chain: deleting an overlay removes its steps, then their
      // captures, then their images.
      driver.execute(null,
          """
          |CREATE TABLE deviceOverlay(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    exposure_compensation INTEGER NOT NULL,
          |    translation_x INTEGER NOT NULL,
          |    translation_y INTEGER NOT NULL,
          |    scale REAL NOT NULL,
          |    app_id INTEGER NOT NULL,
          |    validation_successful INTEGER NOT NULL DEFAULT 0,
          |    failed_attempts INTEGER NOT NULL,
          |    timestamp INTEGER NOT NULL,
          |    app_version TEXT NOT NULL,
          |    device_quali_version TEXT NOT NULL,
          |    renvozo_native_version TEXT NOT NULL,
          |    analysis_version TEXT NOT NULL,
          |    algore_version TEXT NOT NULL,
          |    os_version INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
    }

    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int,
    ): Unit {
    }
  }
}
