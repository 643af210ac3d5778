/*
 * Collects the live test value flow into a ResultDataCollector bound to one row. invoke suspends
 * until the flow completes or the launching scope is cancelled.
 */
package de.gallalor.base.views.result

import portal.views.InformationAdapter
import portal.views.TestResultData

class ExpandableResultSetDataItemCoroutine(
  private val testResult: TestResultData,
  private val activity: ExpandableResultActivity,
  private val position: Int,
  private val adapter: InformationAdapter
) {

  suspend fun invoke() {
    val testValue = testResult.liveTestValue
    testValue.collect(ResultDataCollector(activity, position, adapter))
  }
}
