// Stand-in of the Cognito client library's result type (com.liftric.cognito.idp.core.Result); the
// library is not served. Written from the project's calls: a success value or a Failure.
package com.liftric.cognito.idp.core

@Suppress("UNCHECKED_CAST")
class Result<out T> @PublishedApi internal constructor(val value: Any?) {
    class Failure(val exception: Throwable)

    val isSuccess: Boolean get() = value !is Failure
    val isFailure: Boolean get() = value is Failure

    fun getOrNull(): T? = if (value is Failure) null else value as T
    fun exceptionOrNull(): Throwable? = (value as? Failure)?.exception

    inline fun <R> fold(onSuccess: (T) -> R, onFailure: (Throwable) -> R): R =
        exceptionOrNull()?.let(onFailure) ?: onSuccess(value as T)

    override fun toString(): String = if (value is Failure) "Failure(${value.exception})" else "Success($value)"

    companion object {
        fun <T> success(value: T): Result<T> = Result(value)
        fun <T> failure(exception: Throwable): Result<T> = Result(Failure(exception))
    }
}

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
inline fun <T, R> Result<T>.fold(onSuccess: (T) -> R, onFailure: (Throwable) -> R): R =
    exceptionOrNull()?.let(onFailure) ?: onSuccess(getOrThrow())

@Suppress("UNCHECKED_CAST")
fun <T> Result<T>.getOrThrow(): T = exceptionOrNull()?.let { throw it } ?: value as T

inline fun <T> Result<T>.getOrElse(onFailure: (Throwable) -> T): T = exceptionOrNull()?.let(onFailure) ?: getOrThrow()

inline fun <T, R> Result<T>.map(transform: (T) -> R): Result<R> =
    exceptionOrNull()?.let { Result.failure(it) } ?: Result.success(transform(getOrThrow()))

inline fun <T, R> Result<T>.mapCatching(transform: (T) -> R): Result<R> =
    exceptionOrNull()?.let { Result.failure(it) } ?: com.liftric.cognito.idp.core.runCatching { transform(getOrThrow()) }

inline fun <R> runCatching(block: () -> R): Result<R> =
    try { Result.success(block()) } catch (e: Throwable) { Result.failure(e) }

inline fun <T, R> T.runCatching(block: T.() -> R): Result<R> =
    try { Result.success(block()) } catch (e: Throwable) { Result.failure(e) }
