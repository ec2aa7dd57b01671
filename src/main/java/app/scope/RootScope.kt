/*
 * A Koin qualifier whose instances are all equal, because equality and hashing use only the fixed
 * value.
 */
package app.scope

import org.koin.core.qualifier.Qualifier

class RootScope: Qualifier {
    override val value: String = "-Root-"
    override fun equals(other: Any?) = this === other || (other is RootScope && value == other.value)
    override fun hashCode() = value.hashCode()
    override fun toString() = value
}
