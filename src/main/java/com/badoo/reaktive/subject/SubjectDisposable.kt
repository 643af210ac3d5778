/*
 * Disposable that removes one observer's wrapper from a subject's list, using its own atomic flag
 * so removal happens at most once.
 */
package com.badoo.reaktive.subject

import disposables.Disposable
import observers.ObservableObserver
import subjects.Subject
import wrappers.ImmutableWrapper

import java.util.concurrent.atomic.AtomicBoolean

internal class SubjectDisposable(
    private val subject: Subject<*>,
    private val observer: ObservableObserver<*>
) : AtomicBoolean(), Disposable {

    override fun dispose() {
        // Only the first caller flips the flag, so later or concurrent calls do nothing.
        if (compareAndSet(false, true)) {
            subject.list.remove(ImmutableWrapper(observer))
        }
    }
}
