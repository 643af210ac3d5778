/*
 * Gives RenvozoDatabase's class object two entry points: `schema` returns the shared Schema
 * object, and `newInstance` builds the implementation from a driver and the image adapter.
 */
@file:JvmName("RenvozoDatabaseImplKt")

package com.gallalor.renvozo.renvozo

import com.squareup.sqldelight.db.SqlDriver

import kotlin.reflect.KClass

import com.gallalor.renvozo.RenvozoDatabase
import com.gallalor.renvozo.db.model.ValidationImage

public val KClass<RenvozoDatabase>.schema: SqlDriver.Schema
  get() = RenvozoDatabaseImpl.Schema

public fun KClass<RenvozoDatabase>.newInstance(driver: SqlDriver,
    validationImageAdapter: ValidationImage.Adapter): RenvozoDatabase =
    RenvozoDatabaseImpl(driver, validationImageAdapter)
