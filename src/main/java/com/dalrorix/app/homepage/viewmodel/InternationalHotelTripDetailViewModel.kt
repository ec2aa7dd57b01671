package com.dalrorix.app.homepage.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.internationalhotel.TripDetailInternationalHotelResponse
import com.dalrorix.app.helper.retrofit.service.MyTripsService
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.UserProfile
import com.dalrorix.app.useraccountmanager.UserAccountManager
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * An international hotel order's trip detail: the signed-in user's stored profile, the order from the
 * server, and its voucher, downloaded from the server into the hotel vouchers' folder.
 */
class InternationalHotelTripDetailViewModel(val orderId: String) : ViewModel() {

    private val db = AppDatabase.getInstance()

    private val service = RetrofitClient.getInstance().create(MyTripsService::class.java)

    val profile: LiveData<UserProfile?> =
        db.invalidationTracker.createLiveData(arrayOf("user_profile"), false) { db.userDao().getUser() }

    private val voucherFile = File(BusinessType.Hotel.downloadPath, "$orderId.pdf")

    val ticketImageUri: Uri = Uri.fromFile(voucherFile)

    /** The order, asked for again on each call. */
    fun getOrder(): LiveData<DataWrapper<TripDetailInternationalHotelResponse>> {
        val target = MutableLiveData<DataWrapper<TripDetailInternationalHotelResponse>>()
        service.getInternationalHotelTripDetail("Bearer " + UserAccountManager.getToken(), orderId)
            .enqueue(object : Callback<TripDetailInternationalHotelResponse> {
                override fun onResponse(
                    call: Call<TripDetailInternationalHotelResponse>, response: Response<TripDetailInternationalHotelResponse>
                ) {
                    target.postValue(if (response.isSuccessful) DataWrapper(response.body())
                    else DataWrapper(Exception(response.message()), ApiCallback.errorMessage(response)))
                }

                override fun onFailure(call: Call<TripDetailInternationalHotelResponse>, t: Throwable) {
                    target.postValue(DataWrapper(Exception(t), t.message ?: t.toString()))
                }
            })
        return target
    }

    /** Whether the voucher is on the device. */
    fun checkTicketDownloaded(): LiveData<Boolean> = MutableLiveData(voucherFile.exists())

    /** The voucher written to its file (true), or not (false); one already on the device is kept. */
    fun downloadTicket(): LiveData<Boolean> =
        saveTicket(service.getInternationalHotelVoucher("Bearer " + UserAccountManager.getToken(), orderId), voucherFile)
}

/** The ticket the call downloads, written to the file (true), or not (false), told to the target; one already on the device is kept. */
internal fun saveTicket(ticket: Call<ResponseBody>, file: File, target: MutableLiveData<Boolean> = MutableLiveData()): LiveData<Boolean> {
    if (file.exists()) {
        target.value = true
        return target
    }
    ticket.enqueue(object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            val body = response.body()
            target.postValue(response.isSuccessful && body != null && runCatching {
                file.parentFile?.mkdirs()
                body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            }.onFailure { file.delete() }.isSuccess)
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            target.postValue(false)
        }
    })
    return target
}
