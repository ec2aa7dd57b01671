package app.net

import retrofit2.Call

internal class CancelOnErrorAction2(
    private val call: Call<*>
) : (Throwable?) -> Unit {
    /**
     * Cancels the call for any error, including a null one.
     */
    override fun invoke(error: Throwable?) {
        this@CancelOnErrorAction2.call.cancel()
    }
}
