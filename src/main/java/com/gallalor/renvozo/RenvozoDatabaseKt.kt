/*
 * Supplies a column adapter that stores a list of integers as one semicolon-joined string.
 * createDatabase wires it in as the signal column of ValidationImage.
 */
@file:JvmName("RenvozoDatabaseKt")

package com.gallalor.renvozo

import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.db.SqlDriver
import com.gallalor.renvozo.db.model.ValidationImage

internal val intArrayAdapter = object : ColumnAdapter<List<Int>, String> {
	// For example, [3, 14, 15] is stored as "3;14;15". The empty-string case is needed because
	// splitting it would yield one blank element, and toInt would throw on it.
	override fun decode(databaseValue: String) =
			if (databaseValue == "") listOf() else databaseValue.split(";").map{it.toInt()}
	override fun encode(value: List<Int>) = value.joinToString(separator = ";")
}


fun createDatabase(driver: SqlDriver): RenvozoDatabase {
    return RenvozoDatabase(
			driver = driver,
			ValidationImageAdapter = ValidationImage.Adapter(
			signalAdapter = intArrayAdapter
			)
    )
}
