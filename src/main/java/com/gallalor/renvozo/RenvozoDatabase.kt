/*
 * Defines the SQLDelight database that exposes four query groups and transaction support over one
 * driver. The companion builds an instance through the generated newInstance, passing the driver
 * and the ValidationImage column adapter. It also exposes Schema, which the driver needs in order
 * to create or open the tables.
 */
package com.gallalor.renvozo

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransactionWithReturn
import com.squareup.sqldelight.TransactionWithoutReturn
import com.squareup.sqldelight.db.SqlDriver
import com.gallalor.renvozo.db.model.DeviceOverlayQueries
import com.gallalor.renvozo.db.model.ValidationCaptureQueries
import com.gallalor.renvozo.db.model.ValidationImage
import com.gallalor.renvozo.db.model.ValidationImageQueries
import com.gallalor.renvozo.db.model.ValidationStepQueries
import com.gallalor.renvozo.renvozo.schema
import com.gallalor.renvozo.renvozo.newInstance

interface RenvozoDatabase: Transacter {
	val validationImageQueries: ValidationImageQueries
	
	val validationStepQueries: ValidationStepQueries
	
	val deviceOverlayQueries: DeviceOverlayQueries
	
	val validationCaptureQueries: ValidationCaptureQueries
	override fun <R> transactionWithResult(noEnclosing: kotlin.Boolean, bodyWithReturn: TransactionWithReturn<R>.() -> R): R
	
	override fun transaction(noEnclosing: kotlin.Boolean, body: TransactionWithoutReturn.() -> Unit)

	companion object {
		// A ValidationImage.Adapter is mandatory; createDatabase supplies one that maps the signal
		// column.
		operator fun invoke(
			driver: SqlDriver,
			ValidationImageAdapter: ValidationImage.Adapter
		): RenvozoDatabase = RenvozoDatabase::class.newInstance(driver,
				ValidationImageAdapter)
		// Schema is fetched from the generated class on each access.
		val Schema: SqlDriver.Schema
			get() = RenvozoDatabase::class.schema
	}
}
