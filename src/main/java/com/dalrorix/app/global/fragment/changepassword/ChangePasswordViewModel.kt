package com.dalrorix.app.global.fragment.changepassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.global.model.UserProfileResponse
import com.dalrorix.app.global.observer.Event
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.user.UserInfo
import com.dalrorix.app.helper.retrofit.response.account.ChangePasswordResult
import com.dalrorix.app.helper.retrofit.service.ProfileService
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.useraccountmanager.UserAccountManager
import retrofit2.Call
import retrofit2.Response

/**
 * The signed-in user's password change: the server checks the current password and keeps the new
 * one; a change it accepts is handed on once, a refusal or a failed call as its message.
 */
class ChangePasswordViewModel : ViewModel() {

    /** The message of a call the server refused or that did not complete. */
    class ErrorHandler {
        val serverError = MutableLiveData<String?>()
    }

    val errorHandler = ErrorHandler()
    val changePasswordResponse = MutableLiveData<Event<ChangePasswordResult>>()

    private val service get() = RetrofitClient.getInstance().create(ProfileService::class.java)

    fun changePassword(user: UserInfo) {
        service.changePassword("Bearer " + UserAccountManager.getToken(), user).enqueue(object : ApiCallback<ChangePasswordResult>() {
            override fun onResponse(call: Call<ChangePasswordResult>, response: Response<ChangePasswordResult>, message: String) {
                val result = response.body()
                if (result != null && result.isSuccess) changePasswordResponse.postValue(Event(result))
                else errorHandler.serverError.postValue(message)
            }

            override fun onFailure(call: Call<ChangePasswordResult>, t: Throwable, message: String) =
                errorHandler.serverError.postValue(message)
        })
    }

    /** The empty state's retry: asks for the signed-in user's profile again; a refusal shows its message. */
    fun getInfo() {
        service.getProfile(AppDatabase.getInstance().userDao().getUser()?.phone).enqueue(object : ApiCallback<UserProfileResponse>() {
            override fun onResponse(call: Call<UserProfileResponse>, response: Response<UserProfileResponse>, message: String) {
                if (!response.isSuccessful) errorHandler.serverError.postValue(message)
            }

            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable, message: String) =
                errorHandler.serverError.postValue(message)
        })
    }
}
