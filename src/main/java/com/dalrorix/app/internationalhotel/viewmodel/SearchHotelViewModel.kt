/*
 * Reads the stored list once when created and publishes it. Every later change goes through store,
 * which saves the whole list as JSON in preferences and then publishes it, so items, the state
 * LiveData and the visibility flag all show the last list stored. Gson needs the TypeToken type to
 * rebuild the generic list.
 */
package com.dalrorix.app.internationalhotel.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.prefs.PrefsHolder
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.internationalhotel.domain.model.HotelRecentSearchModel
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams
import com.dalrorix.core.view.ViewState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The hotel search form's recent searches, kept in the app's preferences: newest first, at most
 * five, a repeated search moved to the front; the list shows only while it has items.
 */
class SearchHotelViewModel : ViewModel() {

    val recentSearchState = MutableLiveData<ViewState<List<HotelRecentSearchModel>>>()
    val recentSearchVisibility = MutableLiveData<Boolean>()
    private var items: List<HotelRecentSearchModel> = emptyList()

    init {
        val stored = PrefsHolder.getPreferences().getString(KEY, null)
        // With no stored value the list is empty, so it starts hidden.
        publish(stored?.let { Gson().fromJson<List<HotelRecentSearchModel>>(it, listType) } ?: emptyList())
    }

    fun getRecentSearchItems() = items

    /** Keeps the search the form is about to run; nothing without its params. */
    fun saveRecentSearch(param: HotelSearchParam?, extra: HotelExtraSearchParams?, title: String, isGregorian: Boolean) {
        param ?: return
        // The rooms are copied into a new list, so later edits to the form's room list do not
        // change the saved entry.
        val item = HotelRecentSearchModel(
            title, param.destination.id, param.destination.type, param.checkIn, param.checkOut, param.rooms.toList(),
            extra?.city, extra?.country, extra?.destinationShowName, extra?.hotelBusinessType, isGregorian
        )
        // An older entry is dropped when it equals the new one once its calendar flag is set to
        // match, so the same search in the other calendar is not kept twice. The new item goes
        // first and take keeps at most LIMIT; e.g. a sixth distinct search pushes out the oldest.
        store((listOf(item) + items.filterNot { it.copy(isGregorian = item.isGregorian) == item }).take(LIMIT))
    }

    fun onClearAllRecentSearches() = store(emptyList())

    private fun store(list: List<HotelRecentSearchModel>) {
        // apply() writes to storage in the background; publish runs without waiting for it.
        PrefsHolder.getPreferences().edit().putString(KEY, Gson().toJson(list)).apply()
        publish(list)
    }

    private fun publish(list: List<HotelRecentSearchModel>) {
        items = list
        recentSearchState.value = ViewState.Success(list)
        recentSearchVisibility.value = list.isNotEmpty()
    }

    private companion object {
        const val KEY = "hotel_recent_searches"
        const val LIMIT = 5
        val listType = object : TypeToken<List<HotelRecentSearchModel>>() {}.type
    }
}
