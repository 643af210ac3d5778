/*
 * Runs the SQL for validationCapture rows: fetching the last inserted row id, listing the captures
 * of a step, and inserting one capture. Each Query built here keeps its listeners in one of the
 * two CopyOnWriteArrayLists. After an insert, notifyQueries signals the findByStep listeners so
 * that live queries re-run; inside a transaction, TransacterImpl holds that signal until commit.
 */
package com.gallalor.renvozo.renvozo

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl

import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

import com.gallalor.renvozo.db.model.ValidationCapture
import com.gallalor.renvozo.db.model.ValidationCaptureQueries

import java.util.concurrent.CopyOnWriteArrayList

internal class ValidationCaptureQueriesImpl(
  private val database: RenvozoDatabaseImpl,
  driver: SqlDriver,
) : TransacterImpl(driver), ValidationCaptureQueries {
  private val driver: SqlDriver = driver

  internal val lastInsertRowId: MutableList<Query<*>> = CopyOnWriteArrayList()

  internal val findByStep: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * last_insert_rowid() is tracked per connection, so it returns the id from
   * insertValidationCapture only when both calls run on the same connection, for example inside
   * one transaction.
   */
  public override fun lastInsertRowId(): Query<Long> = Query(-1_020_801_672, lastInsertRowId, driver,
      "ValidationCapture.sq", "lastInsertRowId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The default mapper turns the two columns into a ValidationCapture.
   */
  public override fun findByStep(validationStepId: Long): Query<ValidationCapture> =
      findByStep(validationStepId) { id_, validation_step_id ->
    ValidationCapture(
      id_,
      validation_step_id
    )
  }

  /**
   * Positions 0 and 1 follow the table's column order under SELECT *. The !! operators rely on
   * both columns being NOT NULL.
   */
  public override fun <T : Any> findByStep(validationStepId: Long,
      mapper: (id_: Long, validation_step_id: Long) -> T): Query<T> = FindByStepQuery(validationStepId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!
    )
  }

  public override fun insertValidationCapture(validationStepId: Long): Unit {
    // The id is left out so that SQLite assigns the INTEGER PRIMARY KEY. The same identifier lets
    // the driver cache the statement and tags the notification below.
    driver.execute(422_970_726, """INSERT INTO validationCapture(validation_step_id) VALUES (?)""", 1) {
          bindLong(1, validationStepId)
        }
    notifyQueries(422_970_726) { database.validationCaptureQueries.findByStep }
  }

  /**
   * The step id is bound on every execute, so a re-run after a notification reads fresh rows for
   * the same step.
   */
  private inner class FindByStepQuery<out T : Any>(
    public val validationStepId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(findByStep, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(30_744_330,
        """SELECT * FROM validationCapture WHERE validation_step_id = ?""", 1) {
          bindLong(1, validationStepId)
        }

    public override fun toString(): String = "ValidationCapture.sq:findByStep"
  }
}
