/*
 * Wraps a call's outcome as success or failure, with helpers that branch on it, and builds a
 * BasicError from a Throwable's message and the Throwable itself.
 */
package app.platform.mobile.core.domain.common

import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * Outcome of a one-shot repository call: a value, or the BasicError that stopped it.
 */
sealed class Result<out T> {
    data class ResultSuccess<out T>(val value: T) : Result<T>()
    data class ResultFailure(val error: BasicError) : Result<Nothing>()

    /**
     * Picks the branch that matches this outcome and returns its result.
     */
    fun <R> fold(onError: (BasicError) -> R, onSuccess: (T) -> R): R = when (this) {
        is ResultSuccess -> onSuccess(value)
        is ResultFailure -> onError(error)
    }

    fun process(onFailure: (BasicError) -> Unit, onSuccess: (T) -> Unit) = fold(onFailure, onSuccess)

    /**
     * Runs the action only on success and returns this, so onSuccess and onError can be chained.
     */
    fun onSuccess(action: (T) -> Unit): Result<T> = apply { if (this is ResultSuccess) action(value) }

    fun onError(action: (BasicError) -> Unit): Result<T> = apply { if (this is ResultFailure) action(error) }
}

object ErrorMapper {
    fun map(throwable: Throwable) = BasicError(throwable.message, throwable)
}
