/*
 * ArrayList subtype whose constructor takes an initial capacity, defaulting to zero.
 */
package com.badoo.reaktive.utils

internal class SharedList<T> : ArrayList<T> {
    constructor(capacity: Int = 0) : super(capacity)
}
