/*
 * Runs the batchdata table's statements over an Android SQLite driver. clear deletes every row,
 * insertBatchObject writes one BatchData row, and selectByBatchcode returns a query object that
 * reads rows by batch code only when it is executed. After each write, notifyQueries (inherited
 * from TransacterImpl) gets that statement's identifier and a lambda, so registered queries can
 * learn that the table changed.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.TransacterImpl;

import C2.z3_2;

import app.database.schema.DatabaseInstance;

import app.measurement.BatchData;
import app.measurement.BatchEntity;

import com.squareup.sqldelight.db.SqlDriver;

import Z2.h_2;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BatchDataQueriesImpl extends TransacterImpl implements BatchEntity {
    /** The database. */
    public final DatabaseInstance database;
    /** The driver. */
    public final SqlDriver driver;
    /** The listeners. */
    public final CopyOnWriteArrayList<Query<?>> listeners;
    /** The select queries. */
    public final CopyOnWriteArrayList<Query<?>> selectQueries;

    /**
     * Constructs a new instance.
     * @param database the database
     * @param driver the driver
     */
    public BatchDataQueriesImpl(DatabaseInstance database, AndroidSqliteDriver driver) {
        // The same driver goes to TransacterImpl, so the transactions it runs and the statements
        // below share one connection source.
        super(driver);
        h_2.n("database", database);
        this.database = database;
        this.driver = driver;
        this.listeners = new CopyOnWriteArrayList<>();
        // BatchDataSelectByBatchcodeQuery hands this list to its Query superclass; a copy-on-write
        // list lets listeners change while notifications iterate over it.
        this.selectQueries = new CopyOnWriteArrayList<>();
    }

    /**
     * Executes the clear.
     */
    public final void clear() {
        z3_2.g(this.driver, 386661932, "DELETE FROM batchdata");
        // Passes 386661932, the identifier the DELETE above used, so the notification is tied to
        // that statement.
        this.notifyQueries(386661932, (kotlin.jvm.functions.Function0) new ClearLambda(this));
    }

    /**
     * Executes the insert batch object.
     * @param batchData the batch data
     */
    public final void insertBatchObject(BatchData batchData) {
        ((AndroidSqliteDriver)this.driver).execute(-899208193, "INSERT OR REPLACE INTO batchdata\n(batch_code, type, workflow, ean, modified, expiration, enabled, use_lsd, firebase_ml, expected_concentration, concentration_delta, band_count, band_weights, band_width, moving_average, reference_height_ratio, vp_lines_threshold_param, vp_min_line_length_param, vp_max_line_gap_param, vp_width, vp_height, vp_width_to_reference, vp_height_to_width_ratio, vp_x, vp_y, vp_crop_left, vp_crop_right, vp_crop_top, vp_crop_bottom, c_x_expected, feature_to_viewport_angle, purge_k_size, canny_sigma, c_band_rel_pos_rough_pos, c_band_rel_offset, c_band_height_offset, c_min_signal, blurryness_threshold, reflectance_threshold, gradient_threshold, brightness_top_threshold, brightness_bottom_threshold, calibration_param_a, calibration_param_b, calibration_param_c, calibration_param_d, min, max, search_c_band_start, c_band_change_factor, c_band_height_factor)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 51, (kotlin.jvm.functions.Function1) new InsertBatchObjectBind(batchData, this));
        // With INSERT OR REPLACE, a row that clashes on a unique key replaces the old row instead
        // of failing; the binder fills all 51 placeholders, which match the 51 listed columns.
        this.notifyQueries(-899208193, (kotlin.jvm.functions.Function0) new InsertBatchObjectClear(this));
    }

    /**
     * Executes the select by batchcode.
     * @param batchCode the batch code
     * @return com.gallalor.appsshared.persistence.databaseservice.persistence.BatchDataSelectByBatchcodeQuery
     */
    public final BatchDataSelectByBatchcodeQuery selectByBatchcode(String batchCode) {
        h_2.n("batchCode", batchCode);
        h_2.n("mapper", BatchDataFromRowKt.getBatchDataFromRow());
        // Nothing runs here; executing the query runs the batch_code lookup, and the mapper turns
        // each row into a BatchData.
        return new BatchDataSelectByBatchcodeQuery(this, batchCode, new SelectByBatchcodeMapper(BatchDataFromRowKt.getBatchDataFromRow(), this));
    }
}
