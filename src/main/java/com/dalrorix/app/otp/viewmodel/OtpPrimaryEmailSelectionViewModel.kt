/*
 * Handles a phone number that older accounts share. fetchRelatedAccount lists those accounts for a
 * temp token, and setPrimaryEmail sends the chosen email and posts the server's message.
 * fetchUserProfile stores the signed-in user, then copies the server profile's email into it.
 * Everything else comes from OtpNewPasswordViewModel, so fetchUserProfile relies on the username
 * that requestOtpToken saved there.
 */
package com.dalrorix.app.otp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dalrorix.app.global.model.UserProfileResponse
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.otp.RelatedAccountModel
import com.dalrorix.app.helper.retrofit.model.otp.TempTokenRequestModel
import com.dalrorix.app.helper.retrofit.response.otp.OTPInvocationResponse
import com.dalrorix.app.helper.retrofit.service.ProfileService
import com.dalrorix.app.room.database.AppDatabase
import retrofit2.Call
import retrofit2.Response

/** A number that older accounts name: lists their emails, keeps the one chosen as primary, then signs in as [OtpNewPasswordViewModel] does. */
class OtpPrimaryEmailSelectionViewModel : OtpNewPasswordViewModel() {

    val relatedAccountResponse = MutableLiveData<DataWrapper<RelatedAccountModel>>()
    val primaryEmailResponse = MutableLiveData<DataWrapper<String>>()
    /**
     * The parent's private profile LiveData under another name; it is the same object
     * getProfileData returns.
     */
    val profileMessage get() = getProfileData()

    fun fetchRelatedAccount(request: TempTokenRequestModel) {
        service.relatedAccounts(request).enqueue(object : ApiCallback<RelatedAccountModel>() {
            override fun onResponse(call: Call<RelatedAccountModel>, response: Response<RelatedAccountModel>, message: String) =
                relatedAccountResponse.postValue(if (response.isSuccessful) DataWrapper(response.body()) else DataWrapper(null, message))

            override fun onFailure(call: Call<RelatedAccountModel>, t: Throwable, message: String) =
                relatedAccountResponse.postValue(DataWrapper(null, message))
        })
    }

    fun setPrimaryEmail(email: String?, tempToken: String?, username: String?) {
        // Null arguments are sent as empty strings, not left out of the body.
        val body = mapOf("email" to email.orEmpty(), "tempToken" to tempToken.orEmpty(), "username" to username.orEmpty())
        service.setPrimaryEmail(body).enqueue(object : ApiCallback<OTPInvocationResponse>() {
            override fun onResponse(call: Call<OTPInvocationResponse>, response: Response<OTPInvocationResponse>, message: String) =
                primaryEmailResponse.postValue(if (response.isSuccessful) DataWrapper(response.body()?.result?.message) else DataWrapper(null, message))

            override fun onFailure(call: Call<OTPInvocationResponse>, t: Throwable, message: String) =
                primaryEmailResponse.postValue(DataWrapper(null, message))
        })
    }

    /** Keeps the signed-in user, then gives it the email the server's profile names (the primary one chosen). */
    fun fetchUserProfile() {
        // Runs first so the stored user exists; the profile request below reads its phone back
        // from the database.
        loadProfile()
        val dao = AppDatabase.getInstance().userDao()
        RetrofitClient.getInstance().create(ProfileService::class.java).getProfile(dao.getUser()?.phone)
            .enqueue(object : ApiCallback<UserProfileResponse>() {
                override fun onResponse(call: Call<UserProfileResponse>, response: Response<UserProfileResponse>, message: String) {
                    // No email in the answer, or no stored user, leaves the stored profile as it
                    // is.
                    val email = response.body()?.result?.email ?: return
                    dao.getUser()?.let { dao.insert(it.apply { this.email = email }) }
                }
            })
    }
}
