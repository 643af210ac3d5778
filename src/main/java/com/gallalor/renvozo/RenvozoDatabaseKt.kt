@file:JvmName("RenvozoDatabaseKt")

package com.gallalor.renvozo

import B5.ListConverter
import D5.SqlDatabase
import com.gallalor.renvozo.db.model.ValidationImage

internal val intArrayAdapter = object : ListConverter<List<Int>, String>() {
	// An empty string stands for an empty list because splitting it would give one empty entry
	// that cannot be parsed as an integer.
	override fun decode(databaseValue: String) =
			if (databaseValue == "") listOf() else databaseValue.split(";").map{it.toInt()}
	override fun encode(value: List<Int>) = value.joinToString(separator = ";")
}


fun createDatabase(driver: SqlDatabase): RenvozoDatabase {
    return RenvozoDatabase(
			driver = driver,
			ValidationImageAdapter = ValidationImage.Adapter(
			intArrayAdapter = intArrayAdapter
			)
    )
}
