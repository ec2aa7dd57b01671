/*
 * Serves the profile screen. getUserProfile builds one Room LiveData over user_profile the first
 * time it is called and returns that same instance afterwards. refreshBalance asks the server for
 * the wallet balance. A successful reply updates both balance and refresh, while a failure updates
 * only refresh, so getBalance keeps its last value.
 */
package com.dalrorix.app.global.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.restapi.globalservice.balance.ProfileBalanceBaseResponse
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.service.WalletService
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.Balance
import com.dalrorix.app.room.entity.UserProfile
import retrofit2.Call
import retrofit2.Response

/**
 * The profile's data: the signed-in user's stored profile (null for a guest, kept up to date) and
 * the wallet's balance, refreshed from the server (its result, or the call's error, for the screen).
 */
class UserProfileViewModel : ViewModel() {

    /**
     * Stays null until loadUserProfile runs.
     */
    private var userProfile: LiveData<UserProfile?>? = null
    private val balance = MutableLiveData<Balance?>()
    private val refresh = MutableLiveData<DataWrapper<String>>()

    fun loadUserProfile() {
        // The null check keeps one LiveData per ViewModel, so repeated calls don't create further
        // table observers.
        if (userProfile == null) {
            val db = AppDatabase.getInstance()
            userProfile = db.invalidationTracker.createLiveData(arrayOf("user_profile"), false) { db.userDao().getUser() }
        }
    }

    fun getUserProfile(): LiveData<UserProfile?> {
        loadUserProfile()
        // loadUserProfile has just set the field, so the !! cannot fail.
        return userProfile!!
    }

    fun getBalance(): LiveData<Balance?> = balance

    fun refreshBalance(): LiveData<DataWrapper<String>> {
        RetrofitClient.getInstance().create(WalletService::class.java).getBalance()
            .enqueue(object : ApiCallback<ProfileBalanceBaseResponse>() {
                override fun onResponse(call: Call<ProfileBalanceBaseResponse>, response: Response<ProfileBalanceBaseResponse>, message: String) {
                    // success is a nullable flag, and only true counts, so false or null leads to
                    // the error branch.
                    val result = response.body()?.takeIf { it.success == true }?.result
                    if (result != null) {
                        balance.postValue(result)
                        refresh.postValue(DataWrapper(result.balance.toString()))
                    } else {
                        refresh.postValue(DataWrapper(Exception(message), message))
                    }
                }

                override fun onFailure(call: Call<ProfileBalanceBaseResponse>, t: Throwable, message: String) {
                    refresh.postValue(DataWrapper(Exception(t), message))
                }
            })
        // Every call returns the same refresh LiveData, so an observer added on the first call
        // also receives later refreshes.
        return refresh
    }
}
