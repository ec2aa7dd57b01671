/*
 * Drives a new user's account through registration, the session request and storing the profile.
 * Each result reaches its LiveData through postValue from the network callback. loadProfile
 * depends on requestOtpToken having run first, since it reads the username that call saved.
 * Subclasses reuse the service getter and loadProfile.
 */
package com.dalrorix.app.otp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.global.repository.model.LoginResponse
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.otp.OtpRequestModel
import com.dalrorix.app.helper.retrofit.model.otp.OtpTokenModel
import com.dalrorix.app.helper.retrofit.model.otp.RegisterByOtpModel
import com.dalrorix.app.helper.retrofit.model.otp.RegisterByOtpRequest
import com.dalrorix.app.helper.retrofit.service.OtpService
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.UserProfile
import com.dalrorix.app.useraccountmanager.UserAccountManager
import retrofit2.Call
import retrofit2.Response

/** A new user's account: registers the chosen password, then asks for the session and keeps the user. */
open class OtpNewPasswordViewModel : ViewModel() {

    /**
     * A getter, so each use creates a new service from the shared Retrofit client.
     */
    protected val service get() = RetrofitClient.getInstance().create(OtpService::class.java)
    val registerByOtpResponse = MutableLiveData<DataWrapper<RegisterByOtpModel?>>()
    val otpTokenResponse = MutableLiveData<DataWrapper<OtpTokenModel>>()
    val userProfile = MutableLiveData<UserProfile>()
    private val profileData = MutableLiveData<DataWrapper<String?>>()
    /**
     * Set by requestOtpToken and read by loadProfile; until a token request is made it is empty,
     * and the stored profile then gets an empty phone and username.
     */
    private var username = ""

    fun registerByOtp(request: RegisterByOtpRequest) {
        service.registerByOtp(request).enqueue(object : ApiCallback<RegisterByOtpModel>() {
            override fun onResponse(call: Call<RegisterByOtpModel>, response: Response<RegisterByOtpModel>, message: String) =
                registerByOtpResponse.postValue(if (response.isSuccessful) DataWrapper(response.body()) else DataWrapper(null, message))

            override fun onFailure(call: Call<RegisterByOtpModel>, t: Throwable, message: String) =
                registerByOtpResponse.postValue(DataWrapper(null, message))
        })
    }

    fun requestOtpToken(request: OtpRequestModel) {
        username = request.username.orEmpty()
        service.requestToken(request).enqueue(object : ApiCallback<LoginResponse>() {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>, message: String) =
                otpTokenResponse.postValue(DataWrapper(OtpTokenModel(response.code(), response.body(), message.ifEmpty { null })))

            override fun onFailure(call: Call<LoginResponse>, t: Throwable, message: String) =
                otpTokenResponse.postValue(DataWrapper(null, message))
        })
    }

    fun getProfileData(): LiveData<DataWrapper<String?>> = profileData

    /** Keeps the signed-in user's profile and hands it to [userProfile]. */
    fun loadProfile() {
        val user = username
        val profile = UserProfile().apply {
            phone = user
            username = user
            // The profile gets whatever session token UserAccountManager holds at this moment.
            uunToken = UserAccountManager.getToken()
        }
        AppDatabase.getInstance().userDao().insert(profile)
        userProfile.postValue(profile)
    }
}
