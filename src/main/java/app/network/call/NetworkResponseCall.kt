/*
 * Wraps a Retrofit call so that its outcome always reaches the caller as a Result through
 * onResponse, and never through onFailure. enqueue passes the work to the delegate and translates
 * the delegate's callbacks. A 2xx response with a body becomes Result.Success. A non-2xx code, a
 * missing body, a delegate failure, or an exception thrown by the success callback becomes
 * Result.Error. Cancellation, the request, the timeout and the executed state all come straight
 * from the delegate, and only asynchronous use is supported.
 */
package app.network.call

import app.result.Result
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

internal class NetworkResponseCall<S : Any>(
    private val delegate: Call<S>,
) : Call<Result<S>> {
    override fun enqueue(callback: Callback<Result<S>>) {
        delegate.enqueue(
            object : Callback<S> {
                override fun onResponse(call: Call<S>, response: Response<S>) {
                    val body = response.body()
                    val code = response.raw().code

                    // The check uses the raw HTTP status. For example, a 204 reply has no body, so
                    // it still ends as an Error that wraps an HttpException.
                    if (code in 200 until 300) {
                        try {
                            if (body != null)
                                callback.onResponse(
                                    this@NetworkResponseCall,
                                    Response.success(Result.Success(body))
                                )
                            else
                                deliverError(
                                    call = this@NetworkResponseCall,
                                    callback = callback,
                                    e = HttpException(response)
                                )
                        } catch (e: Throwable) {
                            // If the caller's onResponse throws, the same callback is called
                            // again, this time with that throwable wrapped as an Error.
                            deliverError(
                                call = this@NetworkResponseCall,
                                callback = callback,
                                e = e
                            )
                        }
                    } else {
                        deliverError(
                            call = this@NetworkResponseCall,
                            callback = callback,
                            e = HttpException(response)
                        )
                    }
                }

                // Delegate failures also reach the caller through onResponse, wrapped as
                // Result.Error.
                override fun onFailure(call: Call<S>, t: Throwable) {
                    callback.onResponse(
                        this@NetworkResponseCall,
                        Response.success(Result.Error(t))
                    )
                }
            }
        )
    }

    /**
     * Clones the delegate, so the copy can be enqueued on its own.
     */
    override fun clone(): Call<Result<S>> {
        return NetworkResponseCall(
            delegate = delegate.clone()
        )
    }

    /**
     * Synchronous execution is rejected, so callers must use enqueue.
     */
    override fun execute(): Response<Result<S>> {
        throw UnsupportedOperationException(
            "NetworkResponseCall doesn't support execute"
        )
    }

    override fun isExecuted(): Boolean {
        return delegate.isExecuted()
    }

    override fun cancel() {
        return delegate.cancel()
    }

    override fun request(): Request {
        return delegate.request()
    }

    override fun isCanceled(): Boolean {
        return delegate.isCanceled()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    // Errors are delivered as a successful response carrying an error result.
    private fun deliverError(
        call: NetworkResponseCall<S>,
        callback: Callback<Result<S>>,
        e: Throwable
    ) {
        callback.onResponse(
            call,
            Response.success(Result.Error(e))
        )
    }
}
