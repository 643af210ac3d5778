/*
 * Makes a function reference usable as a (Throwable) -> Unit that passes each error to onError on
 * its receiver, cast to BatchDataQueriesImpl.
 */
package com.badoo.reaktive.base

import queries.BatchDataQueriesImpl

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubscribeSafeFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        (receiver as BatchDataQueriesImpl).onError(p1)
    }
}
