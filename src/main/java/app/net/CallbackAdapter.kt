/*
 * Bridges an asynchronous Retrofit call to a suspended coroutine that expects a non-null body:
 * success codes resume it with the body, while other codes and transport failures resume it with
 * an exception.
 */
package app.net

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

internal class CallbackAdapter(
    private val continuation: CancellableContinuation<Any>
) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // Codes 200 through 299 count as success, so a 204 with no body yields the
        // KotlinNullPointerException naming the service method taken from the request's Invocation
        // tag, while a 404 yields HttpException.
        when (response.code()) {
            in 200..299 -> response.body()?.let { continuation.resume(it) } ?: continuation.resumeWithException(
                KotlinNullPointerException("Response from ${call.request().tag(Invocation::class.java)!!.method().run { "${declaringClass.name}.$name" }} was null but response body type was declared as non-null")
            )
            else -> continuation.resumeWithException(HttpException(response))
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
