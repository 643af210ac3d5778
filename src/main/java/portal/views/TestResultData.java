/*
 * Value holder that bundles a test history entry, a flow of live history updates and batch data,
 * with equality and hashing over those three.
 */
package portal.views;

import app.util.Checks;

import app.measurement.BatchData;
import app.measurement.History;

import kotlinx.coroutines.flow.Flow;


public final class TestResultData {
    /**
     * May be null: equals and hashCode both handle a null history, as they do a null batchData.
     */
    public final History testValue;
    /**
     * Hashed without a null check, so this must be non-null when hashCode runs or it throws
     * NullPointerException.
     */
    public final Flow<History> liveTestValue;
    public final BatchData batchData;

    public TestResultData(History history, Flow<History> liveHistoryFlow, BatchData batchData) {
        this.testValue = history;
        this.liveTestValue = liveHistoryFlow;
        this.batchData = batchData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TestResultData)) {
            return false;
        }
        TestResultData testResultData = (TestResultData) obj;
        History testValue = testResultData.testValue;
        return Checks.areEqual(this.testValue, testValue) && Checks.areEqual(this.liveTestValue, testResultData.liveTestValue) && Checks.areEqual(this.batchData, testResultData.batchData) && Checks.areEqual(null, null);
    }

    @Override
    public final int hashCode() {
        History history = this.testValue;
        int hashCode = (history == null ? 0 : history.hashCode()) * 31;
        return (((this.liveTestValue.hashCode() + hashCode) * 31) + (this.batchData != null ? this.batchData.hashCode() : 0)) * 31;
    }

    @Override
    public final String toString() {
        // The string always ends with questionnaireData=null, as the class has no such field.
        return "TestResultData(testValue=" + this.testValue + ", liveTestValue=" + this.liveTestValue + ", batchData=" + this.batchData + ", questionnaireData=null)";
    }
}
