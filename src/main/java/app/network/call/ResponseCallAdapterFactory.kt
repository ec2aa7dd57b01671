/*
 * Retrofit factory that claims only service methods returning Call<Result<X>> and builds an
 * adapter whose body type is X. Returning null lets Retrofit try its other factories.
 */
package app.network.call

import app.result.Result
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

// The constructor argument is not used.
internal class ResponseCallAdapterFactory(
    @Suppress("UNUSED_PARAMETER") ignored: Int
) : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {

        if (Call::class.java != getRawType(returnType)) {
            return null
        }

        // A raw Call without type arguments fails here with an IllegalStateException instead of
        // being skipped.
        val upperBound0 = when (returnType) {
            is ParameterizedType -> {
                getParameterUpperBound(0, returnType)
            }
            else -> {
                error("error")
            }
        }

        val isResponse = getRawType(upperBound0) == Result::class.java

        if (isResponse.not()) {
            return null
        }

        // For Call<Result<User>>, this yields User, which is the type Retrofit converts the body
        // into.
        val successBodyType = when (upperBound0) {
            is ParameterizedType -> {
                getParameterUpperBound(0, upperBound0)
            }
            else -> {
                error("error")
            }
        }

        return ResponseCallAdapter<Any>(
            responseType = successBodyType
        )
    }
}
