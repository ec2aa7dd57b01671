/*
 * Declaration order sets severity, and Logger writes only messages at or above its own level.
 */
package app.logging

enum class LogLevel {
    DEBUG,
    INFO,
    ERROR,
    NONE,
}
