package com.dalrorix.app.homepage.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.internationalflight.TripDetailInternationalFlightResponse
import com.dalrorix.app.helper.retrofit.service.MyTripsService
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.UserProfile
import com.dalrorix.app.useraccountmanager.UserAccountManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * An international flight order's trip detail: the signed-in user's stored profile, the order from
 * the server (asked for once, when first observed), and its ticket, downloaded from the server into the
 * flight tickets' folder.
 */
class InternationalFlightTripDetailViewModel(val orderId: String) : ViewModel() {

    private val db = AppDatabase.getInstance()

    val userProfile: LiveData<UserProfile?> =
        db.invalidationTracker.createLiveData(arrayOf("user_profile"), false) { db.userDao().getUser() }

    val orderDetail: LiveData<DataWrapper<TripDetailInternationalFlightResponse>> by lazy {
        MutableLiveData<DataWrapper<TripDetailInternationalFlightResponse>>().also { load(it) }
    }

    private val ticketFile = File(BusinessType.InternationalFlight.downloadPath, "$orderId.pdf")

    val ticketUri: Uri = Uri.fromFile(ticketFile)

    /** Holds a value once the ticket asked for has been downloaded (true), or could not be (false). */
    val ticketDownloaded = MutableLiveData<Boolean>()

    /** The order whose ticket the download button asks for. */
    val downloadLink: LiveData<String> = MutableLiveData(orderId)

    /** Downloads the ticket from the server into its file (one already on the device is kept); ticketDownloaded tells the end. */
    fun downloadTicket() {
        saveTicket(RetrofitClient.getInstance().create(MyTripsService::class.java)
            .getInternationalFlightTicket("Bearer " + UserAccountManager.getToken(), orderId), ticketFile, ticketDownloaded)
    }

    private fun load(target: MutableLiveData<DataWrapper<TripDetailInternationalFlightResponse>>) {
        RetrofitClient.getInstance().create(MyTripsService::class.java)
            .getInternationalFlightTripDetail("Bearer " + UserAccountManager.getToken(), orderId)
            .enqueue(object : Callback<TripDetailInternationalFlightResponse> {
                override fun onResponse(
                    call: Call<TripDetailInternationalFlightResponse>, response: Response<TripDetailInternationalFlightResponse>
                ) {
                    target.postValue(if (response.isSuccessful) DataWrapper(response.body())
                    else DataWrapper(Exception(response.message()), ApiCallback.errorMessage(response)))
                }

                override fun onFailure(call: Call<TripDetailInternationalFlightResponse>, t: Throwable) {
                    target.postValue(DataWrapper(Exception(t), t.message ?: t.toString()))
                }
            })
    }
}
