/*
 * Searches a tree of TreeNode values with a FetchResult predicate, using the caller's holder as
 * both output and stop signal. A Ref.ObjectRef holder is filled in afterChildren and ends the
 * search once it is non-null. A BooleanArray holder is set in beforeChildren and ends the search
 * once slot 0 is true.
 */
package app.descriptors

import functions.FetchResult
import kotlin.jvm.internal.Ref
import traversal.TreeVisitor
import nodes.TreeNode

/**
 * Depth-first visitor that either keeps the first node matching [predicate] (object reference state)
 * or flags whether any node matches (boolean array state).
 */
class PredicateSearchVisitor<T : TreeNode, C> private constructor(
    private val state: Any,
    private val predicate: FetchResult
) : TreeVisitor<T, C, Any?>() {

    constructor(predicate: FetchResult, found: BooleanArray) : this(found, predicate)

    /**
     * The upcast to Any makes the delegation pick the private constructor instead of this one.
     */
    constructor(result: Ref.ObjectRef<*>, predicate: FetchResult) : this(result as Any, predicate)

    override fun beforeChildren(node: T): Boolean {
        return when (state) {
            is Ref.ObjectRef<*> -> state.element == null
            is BooleanArray -> {
                // The predicate's result is cast to Boolean, so a non-Boolean result throws
                // ClassCastException.
                if (predicate(node) as Boolean) {
                    state[0] = true
                }
                !state[0]
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun afterChildren(node: T) {
        when (state) {
            is Ref.ObjectRef<*> -> {
                @Suppress("UNCHECKED_CAST")
                val result = state as Ref.ObjectRef<Any?>
                // The null check keeps the first stored node, so later matches never overwrite it.
                if (result.element == null && predicate(node) as Boolean) {
                    result.element = node
                }
            }
            else -> super.afterChildren(node)
        }
    }

    /**
     * Returns the matched node, or null if none matched, for a reference holder; returns slot 0
     * for an array holder.
     */
    override fun result(): Any? {
        return when (state) {
            is Ref.ObjectRef<*> -> state.element
            is BooleanArray -> state[0]
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
