/*
 * Backs the review sheet: the rate and app id come from the screen's arguments, and the typed
 * feedback is sent with them to the review endpoint. send posts asynchronously with the user's
 * bearer token; both callbacks clear loading, then report an error message or pass the stored
 * review to done. done thanks the user, emits a market link for a high rate and closes the sheet.
 * The events are exposed as LiveData and set through casts to MutableLiveData, so only this class
 * posts them.
 */
package com.dalrorix.app.marketreview.presenter.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.marketreview.data.datasource.remote.MarketReviewApi
import com.dalrorix.app.marketreview.data.entity.MarketReviewRequestEntity
import com.dalrorix.app.marketreview.data.entity.MarketReviewResponseEntity
import com.dalrorix.app.marketreview.domain.model.MarketReviewModel
import com.dalrorix.app.marketreview.domain.model.MarketReviewResultModel
import com.dalrorix.app.useraccountmanager.UserAccountManager
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The review sheet: the rate the user gave the app, the feedback typed, sent to the server; a kept
 * review of a high rate opens the app's market page, then the sheet closes.
 */
class MarketReviewViewModel(private val application: Application) : ViewModel() {

    val model = ObservableField<MarketReviewModel>()
    val feedback = ObservableField("")
    val loading = ObservableBoolean(false)
    val closeEvent: LiveData<Boolean> = MutableLiveData()
    val marketEvent: LiveData<String> = MutableLiveData()
    val messageEvent: LiveData<String> = MutableLiveData()

    private var rate = 0
    private var appId = 0

    fun onAttachedScreen(arguments: Bundle?) {
        // A missing key reads as 0, and so do null arguments.
        rate = arguments?.getInt("rate") ?: 0
        appId = arguments?.getInt("id") ?: 0
        // A rate of 4 or 5 shows the happy text; 3 or less shows the unhappy one.
        val description = if (rate >= HIGH_RATE) R.string.market_review_happy else R.string.market_review_unhappy
        model.set(MarketReviewModel(application.getString(R.string.market_review_rate, rate), application.getString(description)))
    }

    fun send() {
        // A second tap while a request is in flight does nothing.
        if (loading.get()) return
        loading.set(true)
        RetrofitClient.getInstance().create(MarketReviewApi::class.java)
            .sendReview("Bearer " + UserAccountManager.getToken(), MarketReviewRequestEntity(rate, feedback.get(), appId))
            .enqueue(object : Callback<MarketReviewResponseEntity> {
                override fun onResponse(call: Call<MarketReviewResponseEntity>, response: Response<MarketReviewResponseEntity>) {
                    loading.set(false)
                    val body = response.body()
                    // A reply counts only when it is HTTP-successful and its success flag is true;
                    // a null flag or a null result falls to the error branch.
                    val result = body?.takeIf { response.isSuccessful && it.success == true }?.result
                    // The server's own error message is preferred, with ApiCallback's message for
                    // the response as the fallback.
                    if (result == null) {
                        (messageEvent as MutableLiveData).value = body?.error?.message ?: ApiCallback.errorMessage(response)
                        return
                    }
                    // The rate comes back as text, and a missing rate or feedback becomes an empty
                    // string.
                    done(MarketReviewResultModel(result.rate?.toString().orEmpty(), result.feedback.orEmpty()))
                }

                override fun onFailure(call: Call<MarketReviewResponseEntity>, t: Throwable) {
                    // A request that never got a response gets the generic failure text; loading
                    // is cleared so the send button works again.
                    loading.set(false)
                    (messageEvent as MutableLiveData).value = application.getString(R.string.market_review_failed)
                }
            })
    }

    fun close() {
        (closeEvent as MutableLiveData).value = true
    }

    private fun done(review: MarketReviewResultModel) {
        (messageEvent as MutableLiveData).value = application.getString(R.string.market_review_thanks)
        // Uses the rate the server returned: "5" opens the market page for this package, while an
        // empty or non-numeric rate counts as 0 and opens nothing.
        if ((review.rate.toIntOrNull() ?: 0) >= HIGH_RATE) {
            (marketEvent as MutableLiveData).value = "market://details?id=" + application.packageName
        }
        // Closes after the thanks and any market link have been posted, in that order.
        close()
    }

    /**
     * HIGH_RATE picks both the happy text in onAttachedScreen and whether done emits the market
     * link.
     */
    private companion object {
        /** From this rate up the user is asked to rate the app on its market too. */
        const val HIGH_RATE = 4
    }
}
