package com.dalrorix.app.homepage.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.train.TripDetailTrainResponse
import com.dalrorix.app.helper.retrofit.service.MyTripsService
import com.dalrorix.app.helper.retrofit.service.TrainService
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.UserProfile
import com.dalrorix.app.train.model.TrainStationListModel
import com.dalrorix.app.useraccountmanager.UserAccountManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * A train order's trip detail: the signed-in user's stored profile, the order from the server (asked
 * for once, when first observed), the stations of each leg's train, and its ticket, downloaded from the
 * server into the train tickets' folder.
 */
class TrainTripDetailViewModel(private val orderId: String) : ViewModel() {

    private val db = AppDatabase.getInstance()

    private val userProfile: LiveData<UserProfile?> =
        db.invalidationTracker.createLiveData(arrayOf("user_profile"), false) { db.userDao().getUser() }

    private val order: LiveData<DataWrapper<TripDetailTrainResponse>> by lazy {
        MutableLiveData<DataWrapper<TripDetailTrainResponse>>().also {
            enqueue(RetrofitClient.getInstance().create(MyTripsService::class.java)
                .getTrainTripDetail("Bearer " + UserAccountManager.getToken(), orderId), it)
        }
    }

    private val ticketFile = File(BusinessType.DomesticTrain.downloadPath, "$orderId.pdf")

    private val ticketUri: Uri = Uri.fromFile(ticketFile)

    private val refreshEvent = MutableLiveData<Unit>()

    private val ticketDeepLink = MutableLiveData<String>()

    fun getUserProfile() = userProfile

    fun getOrderDetail() = order

    fun getTicketUri() = ticketUri

    fun getRefreshEvent(): LiveData<Unit> = refreshEvent

    fun getTicketDeepLink(): LiveData<String> = ticketDeepLink

    fun getOrderId() = orderId

    /** The ticket downloaded from the server into its file (true), or not (false); one already on the device is kept. */
    fun downloadTicket(): LiveData<Boolean> = saveTicket(RetrofitClient.getInstance().create(MyTripsService::class.java)
        .getTrainTicket("Bearer " + UserAccountManager.getToken(), orderId), ticketFile)

    /** The stations of the leg's train, in their order along the route. */
    fun getStationList(proposalId: String): LiveData<DataWrapper<TrainStationListModel>> =
        MutableLiveData<DataWrapper<TrainStationListModel>>().also {
            enqueue(RetrofitClient.getInstance().create(TrainService::class.java).getStations(proposalId), it)
        }

    private fun <T> enqueue(call: Call<T>, target: MutableLiveData<DataWrapper<T>>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                target.postValue(if (response.isSuccessful) DataWrapper(response.body())
                else DataWrapper(Exception(response.message()), ApiCallback.errorMessage(response)))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                target.postValue(DataWrapper(Exception(t), t.message ?: t.toString()))
            }
        })
    }
}
