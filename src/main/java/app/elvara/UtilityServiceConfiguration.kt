/*
 * Carries the two times that ConfigHolder copies into each pending gate.
 */
package app.elvara

data class UtilityServiceConfiguration(
    @JvmField val initialConfigTime: Long = 0,
    @JvmField val lastUpdateConfigTime: Long = 0,
)
