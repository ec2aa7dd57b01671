package app.logging

/**
 * Level based logger.
 */
abstract class Logger(var level: LogLevel) {

    /**
     * Logs a message with the given log level.
     * @param message Message to log.
     * @param logLevel Log level of the message.
     */
    fun log(message: String, logLevel: LogLevel) {
      // Compares enum order: at level INFO, INFO and ERROR pass and DEBUG is dropped. At NONE,
      // only messages logged at NONE pass.
      if (level <= logLevel) write(message, logLevel)
    }

    /**
     * Logs a message with the DEBUG log level.
     * @param msg Message to log.
     */
    fun debug(msg: String) {
      log(msg, LogLevel.DEBUG)
    }

    /**
     * Writes a log with given log level. Write means that the message will be logged regardless of the current level of
     * the logger.
     *
     * @param message Message to log.
     * @param logLevel Level of message.
     */
    abstract fun write(message: String, logLevel: LogLevel)

    /**
     * Determines whether this level is enabled or not.
     */
    fun isEnabled(lvl: LogLevel) = level <= lvl
}
