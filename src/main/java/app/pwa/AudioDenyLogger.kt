/*
 * Logs a denied audio permission; the result code is ignored.
 */
package app.pwa

import app.log.Logger

object AudioDenyLogger : (Int) -> Unit {
    override fun invoke(code: Int) {
        Logger.log("@SD setupAudioCapture: Permission Deny")
    }
}
