/*
 * getValue suspends, so it can only be called from a coroutine or another suspend function.
 */
package cache

/**
 * A value that is computed on first use and computed again once it is old.
 */
interface LazyRefreshCache<T> {
    suspend fun getValue(): T
}
