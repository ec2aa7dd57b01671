/*
 * Logs a granted audio permission; the result code goes unused.
 */
package app.pwa

import app.log.Logger

object AudioGrantLogger : (Int) -> Unit {
    override fun invoke(code: Int) {
        Logger.log("@SD setupAudioCapture: Permission grant")
    }
}
