/*
 * Holds one serializable page of unconverted test results with its paging fields, and turns it
 * into TestResults by converting each entry while copying every paging field unchanged.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

/**
 * Only content and totalElements have defaults, so decoding fails if any other field is missing.
 */
@Serializable
data class UnparsedTestResults(
    val content: List<UnparsedTestResult> = emptyList(),
    val totalElements: Int = 0,
    val totalPages: Int,
    val last: Boolean,
    val first: Boolean,
    val sort: Sort,
    val size: Int,
    val number: Int,
    val numberOfElements: Int,
    val empty: Boolean
) {
    /**
     * Arguments are passed by position, so their order must match the TestResults constructor.
     */
    fun toTestResults(): TestResults =
        TestResults(
            content.map { it.toTestResult() },
            totalElements,
            totalPages,
            last,
            first,
            sort,
            size,
            number,
            numberOfElements,
            empty
        )
}
