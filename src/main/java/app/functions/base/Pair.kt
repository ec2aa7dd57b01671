/*
 * Immutable, serializable two-value tuple whose toString prints "(first, second)".
 */
package app.functions.base

import java.io.Serializable

data class Pair<out A, out B>(val first: A, val second: B) : Serializable {
    override fun toString(): String = "($first, $second)"
}
