/*
 * Runs the validation-step SQL through a driver and hands reads back as Query objects whose mapper
 * turns each cursor row into the caller's type. Each read query is tied to one listener list.
 * Insert and update run their statement and then call notifyQueries on the findByOverlay and
 * findById lists, so observers of those reads are told to re-query. A new step is stored with -1
 * in its measured and recovery-limit columns until setPerformance writes real values.
 * lastInsertRowId supplies the id that setPerformance needs for that later update.
 */
package com.gallalor.renvozo.renvozo

import com.gallalor.renvozo.db.model.ValidationStep
import com.gallalor.renvozo.db.model.ValidationStepQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

import java.util.concurrent.CopyOnWriteArrayList

internal class ValidationStepQueriesImpl(
  private val database: RenvozoDatabaseImpl,
  private val driver: SqlDriver,
) : ValidationStepQueries, TransacterImpl(driver) {
  /**
   * Listener lists, one per read query. Copy-on-write lets notifyQueries iterate a list while
   * listeners are added or removed.
   */
  internal val lastInsertRowId: MutableList<Query<*>> =
      CopyOnWriteArrayList()

  internal val findByOverlay: MutableList<Query<*>> =
      CopyOnWriteArrayList()

  internal val findById: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Reads columns by position 0–8, so the order of SELECT * must match the table order shown in
   * the mapper. `!!` throws if a column is null. valid is true only for a stored 1, so 0 or 2 both
   * map to false.
   */
  override fun <T : Any> findById(id: Long, mapper: (
    id: Long,
    step_number: Long,
    cv: Double,
    median_recovery: Double,
    accepted_cv: Double,
    accepted_min_recovery: Double,
    accepted_max_recovery: Double,
    valid: Boolean,
    device_overlay_id: Long,
  ) -> T): Query<T> = FindByIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getDouble(2)!!,
      cursor.getDouble(3)!!,
      cursor.getDouble(4)!!,
      cursor.getDouble(5)!!,
      cursor.getDouble(6)!!,
      cursor.getLong(7)!! == 1L,
      cursor.getLong(8)!!
    )
  }

  override fun <T : Any> findByOverlay(deviceOverlayId: Long, mapper: (
    id: Long,
    step_number: Long,
    cv: Double,
    median_recovery: Double,
    accepted_cv: Double,
    accepted_min_recovery: Double,
    accepted_max_recovery: Double,
    valid: Boolean,
    device_overlay_id: Long,
  ) -> T): Query<T> = FindByOverlayQuery(deviceOverlayId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getDouble(2)!!,
      cursor.getDouble(3)!!,
      cursor.getDouble(4)!!,
      cursor.getDouble(5)!!,
      cursor.getDouble(6)!!,
      cursor.getLong(7)!! == 1L,
      cursor.getLong(8)!!
    )
  }

  /**
   * Only step number, accepted CV and overlay are supplied. cv, median_recovery and both accepted
   * recovery bounds start at -1, and valid is left to the column's default.
   */
  override fun insertValidationStep(
    stepNumber: Long,
    acceptedCV: Double,
    deviceOverlayId: Long,
  ) {
    driver.execute(1929615614,
        """
        |INSERT INTO validationStep(step_number, accepted_cv, accepted_min_recovery, accepted_max_recovery, device_overlay_id, cv, median_recovery) VALUES (?, ?, -1, -1, ?, -1, -1)
        """.trimMargin(), 3) {
          bindLong(1, stepNumber)
          bindDouble(2, acceptedCV)
          bindLong(3, deviceOverlayId)
        }
    // The lastInsertRowId listeners are not in this list, so they are not told about the insert.
    notifyQueries(1929615614, { database.validationStepQueries.findByOverlay + database.validationStepQueries.findById })
  }

  /**
   * Returns SQLite's last_insert_rowid() for the connection, which is the id of the row inserted
   * most recently on it.
   */
  override fun lastInsertRowId(): Query<Long> = Query(1803142630, lastInsertRowId,
      driver, "ValidationStep.sq", "lastInsertRowId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Updates the results of the row whose id is stepId. Each write notifies the same two lists as
   * the insert.
   */
  override fun setPerformance(
    cv: Double,
    medianRecovery: Double,
    acceptedMinRecovery: Double,
    acceptedMaxRecovery: Double,
    valid: Boolean,
    stepId: Long,
  ) {
    driver.execute(1363733870,
        """
        |UPDATE validationStep SET cv = ?, median_recovery = ?, accepted_min_recovery = ?, accepted_max_recovery = ?, valid = ? WHERE id = ?
        """.trimMargin(), 6) {
          bindDouble(1, cv)
          bindDouble(2, medianRecovery)
          bindDouble(3, acceptedMinRecovery)
          bindDouble(4, acceptedMaxRecovery)
          // Stored as 1 or 0, matching the read side's `== 1L` check.
          bindLong(5, if (valid) 1L else 0L)
          bindLong(6, stepId)
        }
    notifyQueries(1363733870, { database.validationStepQueries.findByOverlay + database.validationStepQueries.findById })
  }

  /**
   * Builds a ValidationStep from the mapped columns. The lambda names the first column id_ so it
   * does not shadow the id parameter.
   */
  public override fun findById(id: Long): Query<ValidationStep> = findById(id)
      { id_, step_number, cv, median_recovery, accepted_cv, accepted_min_recovery,
          accepted_max_recovery, valid, device_overlay_id ->
    ValidationStep(
      id_,
      step_number,
      cv,
      median_recovery,
      accepted_cv,
      accepted_min_recovery,
      accepted_max_recovery,
      valid,
      device_overlay_id
    )
  }

  public override fun findByOverlay(deviceOverlayId: Long): Query<ValidationStep> =
      findByOverlay(deviceOverlayId)
      { id, step_number, cv, median_recovery, accepted_cv, accepted_min_recovery,
          accepted_max_recovery, valid, device_overlay_id_ ->
    ValidationStep(
      id,
      step_number,
      cv,
      median_recovery,
      accepted_cv,
      accepted_min_recovery,
      accepted_max_recovery,
      valid,
      device_overlay_id_
    )
  }

  /**
   * Binds the captured id again on every execute. Because the query is registered in the findById
   * list, writes reach it.
   */
  inner class FindByIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(findById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-807623637, """SELECT * FROM validationStep WHERE id = ?""", 1) {
      bindLong(1, id)
    }

    public override fun toString(): kotlin.String = "ValidationStep.sq:findById"
  }

  /**
   * Returns every step of one overlay, in whatever row order the database yields, since the SQL
   * has no ORDER BY.
   */
  inner class FindByOverlayQuery<out T : Any>(
    public val deviceOverlayId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(findByOverlay, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(1068209984, """SELECT * FROM validationStep WHERE device_overlay_id = ?""", 1) {
      bindLong(1, deviceOverlayId)
    }

    public override fun toString(): kotlin.String = "ValidationStep.sq:findByOverlay"
  }
}
