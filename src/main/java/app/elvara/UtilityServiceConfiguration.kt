package app.elvara

/**
 * Both times default to 0 when a configuration leaves them out.
 */
data class UtilityServiceConfiguration(
    val initialConfigTime: Long = 0,
    val lastUpdateConfigTime: Long = 0,
)
