package app.result

/**
 * The outcome of a call: the value it returned, or the error it failed with.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()

    data class Error(val error: Throwable) : Result<Nothing>()
}
