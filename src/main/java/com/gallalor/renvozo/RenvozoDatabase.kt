package com.gallalor.renvozo

import B5.Transacter
import D5.DatabaseCallback
import D5.SqlDatabase
import com.gallalor.renvozo.db.model.DeviceOverlayQueries
import com.gallalor.renvozo.db.model.ValidationCaptureQueries
import com.gallalor.renvozo.db.model.ValidationImage
import com.gallalor.renvozo.db.model.ValidationImageQueries
import com.gallalor.renvozo.db.model.ValidationStepQueries
import com.gallalor.renvozo.renvozo.getSchema
import com.gallalor.renvozo.renvozo.newInstance
import h7.FetchResult

interface RenvozoDatabase: Transacter {
	val validationImageQueries: ValidationImageQueries
	
	val validationStepQueries: ValidationStepQueries
	
	val deviceOverlayQueries: DeviceOverlayQueries
	
	val validationCaptureQueries: ValidationCaptureQueries
	override fun transactionWithResult(noEnclosing: kotlin.Boolean, bodyWithReturn: FetchResult): kotlin.Any
	
	fun transaction(noEnclosing: kotlin.Boolean, body: FetchResult)

	companion object {
		operator fun invoke(
			driver: SqlDatabase,
			ValidationImageAdapter: ValidationImage.Adapter
		): RenvozoDatabase = newInstance(RenvozoDatabase::class, driver,
				ValidationImageAdapter)
		val Schema: DatabaseCallback
			get() = getSchema(RenvozoDatabase::class)
	}
}
