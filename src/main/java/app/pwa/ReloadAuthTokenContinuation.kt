package app.pwa

import android.webkit.CookieManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Flushes [cookies] once a second for 30 seconds while the scope stays active.
 */
@OptIn(InternalCoroutinesApi::class)
suspend fun CoroutineScope.reloadAuthToken(cookies: CookieManager) {
    val totalSeconds = 30
    repeat(totalSeconds) {
        coroutineContext[Job]?.takeIf { !it.isActive }?.let { throw it.getCancellationException() }
        delay(1000L)
        cookies.flush()
    }
}
