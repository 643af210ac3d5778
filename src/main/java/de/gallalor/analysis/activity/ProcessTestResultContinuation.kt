/*
 * Holds the paused state of a processTestResult call. The spilled fields keep values across a
 * suspension, label records where the call should continue, and result carries the value the call
 * was resumed with. On resumption, invokeSuspend stores that outcome and calls processTestResult
 * again, passing this object so the call can pick up its saved state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package de.gallalor.analysis.activity

import data.BoundingBox
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Keeps the suspended state of processTestResult between resumptions.
@Suppress("UNCHECKED_CAST")
internal class ProcessTestResultContinuation(
    val processor: AbstractResultHandleCameraActivity,
    completion: Continuation<*>?
) :
    ContinuationImpl(completion as Continuation<Any?>?) {

    var spilledObject0: Any? = null
    var spilledComparable: Comparable<*>? = null
    var spilledObject1: Any? = null
    var spilledString0: String? = null
    var spilledString1: String? = null
    var spilledString2: String? = null
    var spilledString3: String? = null
    var spilledString4: String? = null
    var spilledString5: String? = null
    var spilledString6: String? = null
    var spilledList: List<*>? = null
    var spilledBoundingBox: BoundingBox? = null
    var spilledString7: String? = null
    var spilledString8: String? = null
    var spilledFlag0: Boolean = false
    var spilledFlag1: Boolean = false
    var spilledFlag2: Boolean = false
    var spilledDouble: Double = 0.0
    var spilledLong0: Long = 0L
    var spilledLong1: Long = 0L
    var spilledLong2: Long = 0L
    var spilledLong3: Long = 0L
    var spilledLong4: Long = 0L
    var spilledLong5: Long = 0L
    var spilledLong6: Long = 0L
    var spilledLong7: Long = 0L
    var result: Any? = null

    /**
     * Starts at 0, and every resume sets the sign bit; for example, label 2 becomes 2 or
     * Integer.MIN_VALUE, which is -2147483646.
     */
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The raw value of a Result is either the resumed value or a failure wrapper, so errors
        // also reach processTestResult through this field.
        this.result = result.value
        this.label = this.label or Integer.MIN_VALUE
        // The high bit of label tells processTestResult to resume with this continuation.
        return (processor::processTestResult as (String?, TestResult?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
