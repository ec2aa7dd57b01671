package app.scope

class RootScope: ScopeValue {
    override val value: String = "-Root-"
    /**
     * Value is a fixed constant, so any two RootScope instances are equal.
     */
    override fun equals(other: Any?) = this === other || (other is RootScope && value == other.value)
    override fun hashCode() = value.hashCode()
    override fun toString() = value
}
