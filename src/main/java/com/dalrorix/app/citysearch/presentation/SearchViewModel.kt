package com.dalrorix.app.citysearch.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.hotel.data.api.HotelApi
import com.dalrorix.app.internationalhotel.enums.DestinationType
import com.dalrorix.app.internationalhotel.repository.model.Suggestion
import core.common.data.state.LoadingResource
import core.common.data.state.NoResults
import core.common.data.state.Resource
import core.common.data.state.Success
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The hotel graph's city and hotel search: the keyword typed is searched on the server (the places
 * of the form's tab, cities first) into results; the place picked is selectedItem, after which
 * the search goes on to the stay's dates (the calendar), or closes when the pick is cleared.
 */
class SearchViewModel : ViewModel() {

    /** The places the form's tab asks for: the home country's cities (domestic) or any (international). */
    var destinationType = DestinationType.DOMESTIC_CITY.value

    val keyword: LiveData<String> = MutableLiveData("")

    private val state = MediatorLiveData<Resource<Any>?>().apply { addSource(keyword) { search() } }
    val results: LiveData<Resource<Any>?> = state

    val selectedItem = MutableLiveData<Any?>()

    val navigationEvents: LiveData<SearchNavigationEvent>? =
        selectedItem.map { if (it != null) SearchNavigationEvent.Calendar else SearchNavigationEvent.Dismiss }

    /** Searches the keyword: nothing to show under two letters, else the places the server finds. */
    fun search() {
        val text = keyword.value.orEmpty().trim()
        if (text.length < 2) {
            state.value = Success(emptyList<Suggestion.NestedResult>())
            return
        }
        state.value = LoadingResource
        RetrofitClient.getInstance().create(HotelApi::class.java)
            .getSuggestions(text, destinationType)
            .enqueue(object : Callback<Suggestion> {
                override fun onResponse(call: Call<Suggestion>, response: Response<Suggestion>) {
                    if (text != keyword.value.orEmpty().trim()) return
                    val places = response.body()?.result.orEmpty().flatMap { it.result.orEmpty() }
                    state.value = if (places.isEmpty()) NoResults else Success(places)
                }

                override fun onFailure(call: Call<Suggestion>, t: Throwable) {
                    if (text == keyword.value.orEmpty().trim()) state.value = NoResults
                }
            })
    }
}

/** Where the search goes after a pick: on to the calendar, or closed. */
sealed class SearchNavigationEvent {
    object Calendar : SearchNavigationEvent()
    object Dismiss : SearchNavigationEvent()
}
