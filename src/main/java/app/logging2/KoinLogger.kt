/*
 * Sends Koin messages to the Android log under the "[Koin]" tag. A message is written only when
 * the configured level is not above its own level, and levels other than DEBUG and INFO are logged
 * as errors.
 */
package app.logging2

import android.util.Log
import app.logging.LogLevel
import app.logging.Logger

internal class KoinLogger(level: LogLevel) : Logger(level) {

    override fun write(msg: String, level: LogLevel) {
        if (this.level <= level) {
            when (level) {
                LogLevel.DEBUG -> Log.d("[Koin]", msg)
                LogLevel.INFO -> Log.i("[Koin]", msg)
                LogLevel.ERROR -> Log.e("[Koin]", msg)
                else -> Log.e("[Koin]", msg)
            }
        }
    }
}
