/*
 * Builds the shared main-thread dispatcher once, around a Handler on the main looper that is made
 * asynchronous when the platform allows it. Messages from an asynchronous handler are not held
 * back by synchronization barriers.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object MainHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    val mainDispatcher: HandlerDispatcher?

    init {
        // Any failure while creating the main dispatcher leaves it null
        mainDispatcher = runCatching {
            AndroidHandlerDispatcher(createMainHandler(Looper.getMainLooper()))
        }.getOrNull()
    }

    private fun createMainHandler(mainLooper: Looper): Handler {
        // From API 28 on, Handler.createAsync is called through reflection.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, mainLooper) as Handler
        } else {
            try {
                // Older releases use the hidden constructor whose boolean sets async mode; when
                // that constructor is missing, a plain synchronous Handler is used instead.
                Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    ).newInstance(mainLooper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(mainLooper)
            }
        }
    }
}
