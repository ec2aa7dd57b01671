/*
 * Sends a code to the email the sheet gives and posts the outcome to emailResult: a wrapper
 * holding the answer's result with its temp token, or one holding null and the error message.
 */
package com.dalrorix.app.otp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.response.otp.OTPInvocationResponse
import com.dalrorix.app.helper.retrofit.service.OtpService
import retrofit2.Call
import retrofit2.Response

/** A signed-in user's new email: a code is sent to it, and [emailResult] gets the send's temp token or the failure. */
class EditEmailViewModel : ViewModel() {

    /**
     * Posted from the network callback with postValue, so observers get it on the main thread.
     */
    val emailResult = MutableLiveData<DataWrapper<OTPInvocationResponse.Result>>()

    fun sendCode(email: String) {
        RetrofitClient.getInstance().create(OtpService::class.java).sendCode(mapOf("username" to email))
            .enqueue(object : ApiCallback<OTPInvocationResponse>() {
                override fun onResponse(call: Call<OTPInvocationResponse>, response: Response<OTPInvocationResponse>, message: String) {
                    val result = response.body()?.result
                    // A successful status whose body has no result counts as a failure and carries
                    // the callback's message.
                    emailResult.postValue(if (result != null) DataWrapper(result) else DataWrapper(null, message))
                }

                override fun onFailure(call: Call<OTPInvocationResponse>, t: Throwable, message: String) =
                    emailResult.postValue(DataWrapper(null, message))
            })
    }
}
