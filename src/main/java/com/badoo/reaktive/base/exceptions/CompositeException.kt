package com.badoo.reaktive.base.exceptions

class CompositeException(
    val cause1: Throwable,
    val cause2: Throwable?
) : RuntimeException() {

    init {
        initCause(cause1)

        // Appends cause2 to the end of cause1's chain unless it is already part of it
        run {
            var e: Throwable? = cause1
            while (e != null) {
                if (e === cause2) {
                    return@run
                }

                e = e.cause
            }

            // Walks to the end of cause1's chain; initCause there throws IllegalStateException if
            // that throwable's cause was already initialised.
            e = cause1
            while (true) {
                val cause = e!!.cause
                if (cause != null) {
                    e = cause
                } else {
                    e.initCause(cause2)
                    break
                }
            }
        }
    }
}
