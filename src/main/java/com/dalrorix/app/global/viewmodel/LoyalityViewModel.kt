package com.dalrorix.app.global.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.global.repository.model.LoyaltyScoreHistoriesResponse
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.service.LoyaltyService
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.LoyaltyScoreMilestone
import com.dalrorix.app.room.entity.UserProfile
import com.dalrorix.app.room.entity.loyalty.LoyaltyHistoryEntity
import retrofit2.Call
import retrofit2.Response

/**
 * The loyalty page's data: the stored profile (whether someone is signed in), the head (score and
 * level) and the score history. Each kind has one LiveData, which every call posts to, so a retry
 * or the next page reaches the observer the first call got.
 */
class LoyalityViewModel : ViewModel() {

    private val histories = MutableLiveData<DataWrapper<LoyaltyScoreHistoriesResponse.Result>>()
    private val header = MutableLiveData<DataWrapper<LoyaltyHistoryEntity>>()

    /** The stored profile (null when nobody is signed in), read off the main thread and again at each change. */
    val userProfile: LiveData<UserProfile?> by lazy {
        AppDatabase.getInstance().invalidationTracker.createLiveData(arrayOf("user_profile"), false) {
            AppDatabase.getInstance().userDao().getUser()
        }
    }

    private val service get() = RetrofitClient.getInstance().create(LoyaltyService::class.java)

    /** A page (from 1) of the score history. */
    fun fetchHistories(pageSize: Int, pageNo: Int): LiveData<DataWrapper<LoyaltyScoreHistoriesResponse.Result>> {
        service.getHistories(pageSize, pageNo).enqueue(object : ApiCallback<LoyaltyScoreHistoriesResponse>() {
            override fun onResponse(call: Call<LoyaltyScoreHistoriesResponse>, response: Response<LoyaltyScoreHistoriesResponse>, message: String) {
                val result = response.body()?.takeIf { it.isSuccess }?.result
                histories.postValue(if (result != null) DataWrapper(result) else DataWrapper(IllegalStateException(message), message))
            }

            override fun onFailure(call: Call<LoyaltyScoreHistoriesResponse>, t: Throwable, message: String) {
                histories.postValue(DataWrapper(Exception(t), message))
            }
        })
        return histories
    }

    /** The head: score, level and the levels' milestones. */
    fun getHeader(): LiveData<DataWrapper<LoyaltyHistoryEntity>> {
        service.getMilestone().enqueue(object : ApiCallback<LoyaltyScoreMilestone>() {
            override fun onResponse(call: Call<LoyaltyScoreMilestone>, response: Response<LoyaltyScoreMilestone>, message: String) {
                val result = response.body()?.takeIf { it.isSuccess }?.result
                header.postValue(if (result != null) DataWrapper(LoyaltyHistoryEntity(result)) else DataWrapper(IllegalStateException(message), message))
            }

            override fun onFailure(call: Call<LoyaltyScoreMilestone>, t: Throwable, message: String) {
                header.postValue(DataWrapper(Exception(t), message))
            }
        })
        return header
    }
}
