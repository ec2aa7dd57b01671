package com.dalrorix.app.pricealert.data.repository

import androidx.lifecycle.MutableLiveData
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.pricealert.data.entity.AlertEntity
import com.dalrorix.app.pricealert.data.entity.SubmitEntity
import com.dalrorix.app.pricealert.domain.model.AlertRequestModel
import com.dalrorix.app.pricealert.domain.model.AlertResultModel
import com.dalrorix.app.pricealert.domain.model.AlertSubmitModel
import com.dalrorix.app.pricealert.domain.model.SubmitRequestModel
import com.dalrorix.core.network.entity.IndraApiRoot
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The price alert's calls, and what its screens share: the field being picked in the list screen
 * and the server's answer to the last registration.
 */
class PriceAlertRepository {

    interface Service {
        @POST("api/v1/price-alerts/inputs")
        fun inputs(@Body request: AlertRequestModel): Call<AlertEntity>

        @POST("api/v1/price-alerts")
        fun submit(@Body request: SubmitRequestModel): Call<SubmitEntity>
    }

    var current: AlertResultModel? = null
    val submitted = MutableLiveData<AlertSubmitModel>()

    /** The fields the alert of a route can be narrowed by, or the error's message. */
    fun inputs(request: AlertRequestModel, done: (List<AlertResultModel>?, String?) -> Unit) =
        enqueue(service().inputs(request), { it.result.map { field -> field.toModel() } }, done)

    /** Registers the alert with the values picked; the answer is kept for the result screen. */
    fun submit(request: SubmitRequestModel, done: (AlertSubmitModel?, String?) -> Unit) =
        enqueue(service().submit(request), { it.result?.toModel() }) { answer, error ->
            answer?.let { submitted.value = it }
            done(answer, error)
        }

    private fun <T : IndraApiRoot, R> enqueue(call: Call<T>, map: (T) -> R?, done: (R?, String?) -> Unit) =
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val result = response.body()?.takeIf { response.isSuccessful && it.isSuccess }?.let(map)
                done(result, if (result == null) ApiCallback.errorMessage(response) else null)
            }

            override fun onFailure(call: Call<T>, t: Throwable) = done(null, t.message ?: t.toString())
        })

    private fun service() = RetrofitClient.getInstance().create(Service::class.java)
}
