/*
 * Resumes the coroutine with the whole Response for every HTTP status and leaves code checks to
 * the caller; only Retrofit failures, such as I/O errors, resume it with an exception.
 */
package app.net

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PassThroughCallback(private val continuation: CancellableContinuation<Any>) : Callback<Any> {

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
