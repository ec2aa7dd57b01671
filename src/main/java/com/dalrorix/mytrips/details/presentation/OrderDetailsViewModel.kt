package com.dalrorix.mytrips.details.presentation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.service.MyTripsService
import com.dalrorix.app.useraccountmanager.UserAccountManager
import com.dalrorix.mytrips.details.data.DetailResponseEntity
import com.dalrorix.mytrips.details.domain.domflight.DetailResponseModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * An order's details, asked for once by its id (again after a failed call): held for the activity,
 * so that the order's price and ticket screens show the order its details screen loaded.
 */
class OrderDetailsViewModel : ViewModel() {

    /** The order's details, null until they arrive. */
    var details: DetailResponseModel? by mutableStateOf(null)
        private set

    /** Why the details could not be read, null while none failed. */
    var message: String? by mutableStateOf(null)
        private set

    private var orderId: String? = null

    fun load(orderId: String) {
        if (orderId == this.orderId) return
        this.orderId = orderId
        details = null
        message = null
        RetrofitClient.getInstance().create(MyTripsService::class.java)
            .getDomesticFlightOrderDetails("Bearer " + UserAccountManager.getToken(), orderId)
            .enqueue(object : Callback<DetailResponseEntity> {
                override fun onResponse(call: Call<DetailResponseEntity>, response: Response<DetailResponseEntity>) {
                    if (orderId != this@OrderDetailsViewModel.orderId) return
                    val body = response.body()
                    if (response.isSuccessful && body != null) details = body.toModel()
                    else message = ApiCallback.errorMessage(response)
                }

                override fun onFailure(call: Call<DetailResponseEntity>, t: Throwable) {
                    if (orderId != this@OrderDetailsViewModel.orderId) return
                    message = t.message ?: t.toString()
                    // A call that failed (offline) is made again when the order is opened again.
                    this@OrderDetailsViewModel.orderId = null
                }
            })
    }
}
