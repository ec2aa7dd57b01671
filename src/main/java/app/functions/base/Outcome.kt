/*
 * Outcome itself holds no state. Its Failure wrapper carries a Throwable, and exceptionOrNull
 * returns that Throwable for any value that is a Failure and null for anything else.
 */
package app.functions.base

import java.io.Serializable

class Outcome<out T> : Serializable {

    data class Failure(val exception: Throwable): Serializable {
        override fun toString(): String = "Failure($exception)"
    }

    companion object {
        fun exceptionOrNull(value: Any?): Throwable? =
            if (value is Outcome.Failure) value.exception else null
    }
}
