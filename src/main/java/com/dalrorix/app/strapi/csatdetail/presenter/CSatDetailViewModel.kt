package com.dalrorix.app.strapi.csatdetail.presenter

import androidx.lifecycle.ViewModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.strapi.csatdetail.data.datasource.remote.CSatApi
import com.dalrorix.app.strapi.csatdetail.data.entity.CSatRequestEntity
import com.dalrorix.app.strapi.csatdetail.data.entity.CSatResponseEntity
import com.dalrorix.app.strapi.csatdetail.domain.model.CSatAttributesModel
import com.dalrorix.app.strapi.csatdetail.domain.model.CSatReason
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The rating dialog of an order: the product's reasons for the rating chosen (its unsatisfied ones
 * below SATISFIED stars, else its satisfied ones), those the user picks, and the rating sent.
 */
class CSatDetailViewModel : ViewModel() {

    sealed class ViewState {
        object Loading : ViewState()
        object Error : ViewState()
        data class ShowRatingContents(val rateResponse: List<CSatReason>) : ViewState()
        object Finish : ViewState()
    }

    private val state = MutableStateFlow<ViewState>(ViewState.Loading)
    val uiState: StateFlow<ViewState> = state

    private var business: String? = null
    private var score = 0
    private var attributes: CSatAttributesModel? = null
    private var call: Call<*>? = null

    /** Shows the product's reasons for the rating; the product's questions are fetched once. */
    fun loadData(business: String, rating: Int) {
        // The dialog asks again on each composition: the same request, answered or under way, stands.
        if (business == this.business && rating == score && state.value != ViewState.Error) return
        val known = attributes?.takeIf { business == this.business }
        this.business = business
        score = rating
        if (known != null) {
            show(known)
            return
        }
        load(business)
    }

    fun selectReason(index: Int) {
        val shown = state.value as? ViewState.ShowRatingContents ?: return
        state.value = ViewState.ShowRatingContents(shown.rateResponse.mapIndexed { i, reason ->
            if (i == index) reason.copy(isSelected = !reason.isSelected) else reason
        })
    }

    /** Sends the rating of the order with the reasons picked; Finish once the server keeps it. */
    fun rateBus(orderId: String) {
        val shown = state.value as? ViewState.ShowRatingContents ?: return
        val request = CSatRequestEntity(
            abChannel = CHANNEL,
            description = null,
            orderId = orderId,
            product = business,
            reasons = shown.rateResponse.filter { it.isSelected }.map { it.key },
            score = score,
            source = attributes?.source,
        )
        state.value = ViewState.Loading
        enqueue(RetrofitClient.getInstance().create(CSatApi::class.java).sendRating(request)) { response ->
            state.value = if (response?.isSuccessful == true) ViewState.Finish else ViewState.Error
        }
    }

    private fun load(business: String) {
        state.value = ViewState.Loading
        enqueue(RetrofitClient.getInstance().create(CSatApi::class.java).getCSats(business)) { response ->
            val found = response?.body()?.takeIf { response.isSuccessful }?.responseList
                ?.firstOrNull { it.attributes?.product == business }?.toModel()?.attributes
            attributes = found
            if (found == null) state.value = ViewState.Error else show(found)
        }
    }

    private fun show(attributes: CSatAttributesModel) {
        val reasons = if (score < SATISFIED) attributes.unsatisfactionReasons else attributes.satisfactionReasons
        state.value = ViewState.ShowRatingContents(reasons.orEmpty().filterNotNull().map {
            CSatReason(it.key.orEmpty(), it.text.orEmpty(), it.isSelected)
        })
    }

    /** Runs the call, the last one only: its response, or null when it failed. */
    private fun <T> enqueue(request: Call<T>, done: (Response<T>?) -> Unit) {
        call?.cancel()
        call = request
        request.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (!call.isCanceled) done(response)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                if (!call.isCanceled) done(null)
            }
        })
    }

    override fun onCleared() {
        call?.cancel()
    }

    private companion object {
        /** From this many stars the user is asked what satisfied them. */
        const val SATISFIED = 4
        const val CHANNEL = "android"
    }
}
