/*
 * Retrofit adapter that reports the given body type and wraps each call in NetworkResponseCall, so
 * results arrive as Result.
 */
package app.network.call

import app.result.Result
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

internal class ResponseCallAdapter<S : Any>(
    private val responseType: Type,
) : CallAdapter<S, Call<Result<S>>> {

    override fun responseType() = responseType

    override fun adapt(call: Call<S>): Call<Result<S>> {
        return NetworkResponseCall(delegate = call)
    }
}
