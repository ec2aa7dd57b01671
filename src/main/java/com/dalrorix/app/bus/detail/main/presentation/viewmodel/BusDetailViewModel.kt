package com.dalrorix.app.bus.detail.main.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.domesticbus.model.BusSeatMapModel
import com.dalrorix.app.domesticbus.model.CancellationPolicyModel
import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.api.BusApi
import retrofit2.Call
import retrofit2.Response

/** What a load gave: its items, or the message of its failure. */
data class BusDetailState<T>(val items: List<T>? = null, val message: String? = null)

/**
 * The bus detail's data, shared by its tabs: the chosen bus's seat map and its cancellation
 * policy, each loaded once from the server.
 */
class BusDetailViewModel : ViewModel() {

    val seatMap = MutableLiveData<BusDetailState<BusSeatMapResult>>()
    val policy = MutableLiveData<BusDetailState<String>>()

    private val api get() = RetrofitClient.getInstance().create(BusApi::class.java)

    /** A successful reply with no seats is a failure, with the server's message where it gave one. */
    fun loadSeatMap(proposalId: String?) {
        if (seatMap.value?.items != null) return
        api.getSeatMap(proposalId).enqueue(object : ApiCallback<BusSeatMapModel>() {
            override fun onSuccess(call: Call<BusSeatMapModel>, response: Response<BusSeatMapModel>, message: String) {
                val body = response.body()
                val seats = body?.result?.filterNotNull()
                seatMap.value = if (body != null && body.isSuccess && !seats.isNullOrEmpty()) BusDetailState(seats)
                else BusDetailState(message = body?.error?.message ?: message)
            }

            override fun onError(call: Call<BusSeatMapModel>, throwable: Throwable, message: String) {
                seatMap.value = BusDetailState(message = message)
            }
        })
    }

    fun loadPolicy(proposalId: String?, origin: String?, destination: String?) {
        if (policy.value?.items != null) return
        api.getCancellationPolicy(proposalId, destination, origin).enqueue(object : ApiCallback<CancellationPolicyModel>() {
            override fun onSuccess(call: Call<CancellationPolicyModel>, response: Response<CancellationPolicyModel>, message: String) {
                val body = response.body()
                policy.value = if (body != null && body.isSuccess) BusDetailState(body.result.orEmpty())
                else BusDetailState(message = body?.error?.message ?: message)
            }

            override fun onError(call: Call<CancellationPolicyModel>, throwable: Throwable, message: String) {
                policy.value = BusDetailState(message = message)
            }
        })
    }
}
