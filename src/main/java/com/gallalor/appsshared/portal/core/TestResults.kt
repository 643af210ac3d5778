/*
 * Holds a serializable list of TestResult items together with the count, size, number and
 * first/last flags describing it.
 */
package com.gallalor.appsshared.portal.core

import kotlinx.serialization.Serializable

/**
 * Only content and totalElements have defaults, so decoding without those keys still succeeds,
 * giving an empty list and zero.
 */
@Serializable
data class TestResults(
    val content: List<TestResult> = emptyList(),
    val totalElements : Int = 0,
    val totalPages: Int,
    val last: Boolean,
    val first: Boolean,
    val sort: Sort,
    val size: Int,
    val number: Int,
    val numberOfElements: Int,
    val empty: Boolean
)
