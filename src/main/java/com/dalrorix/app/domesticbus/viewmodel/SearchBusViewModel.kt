/*
 * Keeps the bus form's recent searches as a JSON list in the app's preferences. The list is read
 * once when the view model is made and rewritten by each search or clearAll. Every change goes
 * through store, which writes to preferences and then publishes, so the in-memory list, the list
 * LiveData and the visibility flag are set together.
 */
package com.dalrorix.app.domesticbus.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.prefs.PrefsHolder
import com.dalrorix.app.domesticbus.domain.model.BusRecentSearchModel
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest
import com.dalrorix.core.view.ViewState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dalrorix.calendar.enums.CalendarType

/**
 * The bus search form's recent searches, kept in the app's preferences: newest first, at most
 * five, a repeated search moved to the front; the list shows only while it has items.
 */
class SearchBusViewModel : ViewModel() {

    val recentSearches = MutableLiveData<ViewState<List<BusRecentSearchModel>>>()
    val recentSearchVisibility = MutableLiveData<Boolean>()
    private var items: List<BusRecentSearchModel> = emptyList()

    init {
        val stored = PrefsHolder.getPreferences().getString(KEY, null)
        // With nothing stored yet, the list is empty, which also sets it hidden.
        publish(stored?.let { Gson().fromJson<List<BusRecentSearchModel>>(it, listType) } ?: emptyList())
    }

    fun getRecentSearchItems() = items

    /** Keeps the search the form is about to run. */
    fun search(param: SearchDomesticBusRequest?, selectedRadioButtonName: String, calendarType: CalendarType?) {
        param ?: return
        val item = BusRecentSearchModel(
            param.origin, param.destination, param.originShowName, param.destinationShowName,
            param.departureDate.orEmpty(), selectedRadioButtonName, calendarType == CalendarType.GREGORIAN
        )
        // Old entries are compared after taking the new entry's journey type and calendar flag, so
        // a search with the same cities, names and day replaces the old one even if those two
        // differ. With five already kept and a new distinct search, the new one goes first and the
        // oldest drops off.
        store((listOf(item) + items.filterNot { it.copy(journeyType = item.journeyType, isGregorian = item.isGregorian) == item }).take(LIMIT))
    }

    fun clearAll() = store(emptyList())

    private fun store(list: List<BusRecentSearchModel>) {
        PrefsHolder.getPreferences().edit().putString(KEY, Gson().toJson(list)).apply()
        publish(list)
    }

    private fun publish(list: List<BusRecentSearchModel>) {
        items = list
        recentSearches.value = ViewState.Success(list)
        recentSearchVisibility.value = list.isNotEmpty()
    }

    private companion object {
        const val KEY = "bus_recent_searches"
        const val LIMIT = 5
        val listType = object : TypeToken<List<BusRecentSearchModel>>() {}.type
    }
}
