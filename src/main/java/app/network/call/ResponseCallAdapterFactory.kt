package app.network.call

import app.net.Call
import app.net.CallAdapter
import app.net.RetrofitBuilder
import app.net.Utils
import app.result.Result
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

// The constructor argument is not used.
internal class ResponseCallAdapterFactory(
    @Suppress("UNUSED_PARAMETER") ignored: Int
) : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: RetrofitBuilder
    ): CallAdapter<*, *>? {

        // Returning null lets other factories handle return types that are not Call.
        if (Call::class.java != Utils.getRawType(returnType)) {
            return null
        }

        // A Call without type arguments throws here instead of falling through.
        val upperBound0 = when (returnType) {
            is ParameterizedType -> {
                Utils.getParameterUpperBound(0, returnType)
            }
            else -> {
                error("error")
            }
        }

        val isResponse = Utils.getRawType(upperBound0) == Result::class.java

        if (isResponse.not()) {
            return null
        }

        // For Call<Result<User>>, upperBound0 is Result<User> and successBodyType is User. A raw
        // Result throws.
        val successBodyType = when (upperBound0) {
            is ParameterizedType -> {
                Utils.getParameterUpperBound(0, upperBound0)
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
