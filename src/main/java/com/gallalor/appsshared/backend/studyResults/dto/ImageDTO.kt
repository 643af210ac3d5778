/*
 * Serializable image payload: three integer x/y point pairs plus an integer signal list.
 */
package com.gallalor.appsshared.backend.studyResults.dto

import kotlinx.serialization.Serializable

@Serializable
data class ImageDTO(
    val x1: Int,
    val y1: Int,
    val x2: Int,
    val y2: Int,
    val x3: Int,
    val y3: Int,
    val signal: List<Int>,
)
