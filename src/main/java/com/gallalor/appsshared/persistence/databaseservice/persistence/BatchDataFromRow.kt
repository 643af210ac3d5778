package com.gallalor.appsshared.persistence.databaseservice.persistence

import app.measurement.BatchData

/**
 * Default row mapper for `selectByBatchcode`, building a [BatchData] from the
 * columns in their selected order.
 */
internal val batchDataFromRow: (
    batch_code: String, type: String, comment: String?, isClosed: Boolean, modified: String,
    expiration: String, isLocked: Boolean, isTest: Boolean, isDeleted: Boolean, minValue: Double?,
    maxValue: Double?, count: Long, items: List<Double>?, sizeLimit: Long, capacity: Long,
    weight: Double, ratio: Double, threshold: Double, offset: Double, firstIndex: Long, lastIndex: Long,
    alpha: Double, beta: Double, gamma: Double, delta: Double, epoch: Long,
    runs: Long, steps: Long, cycles: Long, retries: Long, timeoutMs: Long, limitMs: Long,
    scaleA: Double, scaleB: Double, scaleC: Double, scaleD: Double, seqNo: Long, rateA: Double,
    rateB: Double, rateC: Double, rateD: Double, rateE: Double, rateF: Double, rateG: Double,
    rateH: Double, rateI: Double, rateJ: Double, rateK: Double, isFinal: Boolean,
    tolerance: Double, deviation: Double,
) -> BatchData = { batch_code, type, comment, isClosed, modified, expiration, isLocked, isTest,
    isDeleted, minValue, maxValue, count, items, sizeLimit, capacity, weight, ratio, threshold,
    offset, firstIndex, lastIndex, alpha, beta, gamma, delta, epoch, runs, steps, cycles, retries,
    timeoutMs, limitMs, scaleA, scaleB, scaleC, scaleD, seqNo, rateA, rateB, rateC, rateD, rateE,
    rateF, rateG, rateH, rateI, rateJ, rateK, isFinal, tolerance, deviation ->
    BatchData(
        batch_code, type, comment, isClosed, modified, expiration, isLocked, isTest, isDeleted,
        minValue, maxValue, count, items, sizeLimit, capacity, weight, ratio, threshold, offset,
        firstIndex, lastIndex, alpha, beta, gamma, delta, epoch, runs, steps, cycles, retries,
        timeoutMs, limitMs, scaleA, scaleB, scaleC, scaleD, seqNo, rateA, rateB, rateC, rateD, rateE,
        rateF, rateG, rateH, rateI, rateJ, rateK, isFinal, tolerance, deviation
    )
}
