/*
 * Serializable, immutable pair of integer x and y coordinates.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

@Serializable
data class Position(val x: Int,val y: Int)
