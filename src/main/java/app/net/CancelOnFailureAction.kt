/*
 * Cancels the held Retrofit call on invocation, ignoring the throwable argument entirely.
 */
package app.net

import retrofit2.Call

internal class CancelOnFailureAction(
    private val call: Call<*>
) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        this@CancelOnFailureAction.call.cancel()
    }
}
