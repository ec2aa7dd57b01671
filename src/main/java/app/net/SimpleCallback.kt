/*
 * Resumes a coroutine with the response body, which may be null, for codes 200 through 299, and
 * with an HttpException for any other code.
 */
package app.net

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

internal class SimpleCallback(private val continuation: CancellableContinuation<Any?>) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // A 204 resumes with null, while a 300 falls outside the range and throws HttpException.
        when (response.code()) {
            in 200..299 -> continuation.resume(response.body())
            else -> continuation.resumeWithException(HttpException(response))
        }
    }

    /**
     * Transport failures are passed on unchanged.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
