/*
 * Recent train searches are kept as one JSON list in the preferences. Init reads it once, and
 * every change goes through store, which writes the whole list and then calls publish, so the
 * stored list, recentSearchItems and both LiveData always agree.
 */
package com.dalrorix.app.train.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.prefs.PrefsHolder
import com.dalrorix.app.train.domain.model.TrainRecentSearchModel
import com.dalrorix.app.train.model.SearchTrainRequest
import com.dalrorix.core.view.ViewState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The train search form's recent searches, kept in the app's preferences: newest first, at most
 * five, a repeated search moved to the front; the list shows only while it has items.
 */
class SearchTrainViewModel : ViewModel() {

    val recentSearches = MutableLiveData<ViewState<List<TrainRecentSearchModel>>>()
    val recentSearchVisibility = MutableLiveData<Boolean>()
    var recentSearchItems: List<TrainRecentSearchModel> = emptyList()
        private set

    init {
        val stored = PrefsHolder.getPreferences().getString(KEY, null)
        publish(stored?.let { Gson().fromJson<List<TrainRecentSearchModel>>(it, listType) } ?: emptyList())
    }

    fun saveRecentSearch(request: SearchTrainRequest?, journeyType: String, isGregorian: Boolean) {
        request ?: return
        // The return date is kept only for a return trip with a non-empty date; otherwise it is
        // null.
        val item = TrainRecentSearchModel(
            request.origin, request.destination, request.fromShowName, request.toShowName,
            request.departureDate, request.returnDate?.takeIf { request.isReturn && it.isNotEmpty() }, request.isReturn,
            request.adult, request.child, request.infant, request.ticketType, request.isExclusiveCompartment,
            journeyType, isGregorian
        )
        // Copying each old item with the new item's journeyType and isGregorian means those two
        // fields are ignored when matching, so a search differing only in them replaces the old
        // one. For example, saving C over A,B,C,D,E gives C,A,B,D,E; saving a new F gives
        // F,A,B,C,D.
        val items = recentSearchItems.filterNot { it.copy(journeyType = item.journeyType, isGregorian = item.isGregorian) == item }
        store((listOf(item) + items).take(LIMIT))
    }

    fun onClearAllClick() = store(emptyList())

    private fun store(items: List<TrainRecentSearchModel>) {
        PrefsHolder.getPreferences().edit().putString(KEY, Gson().toJson(items)).apply()
        publish(items)
    }

    private fun publish(items: List<TrainRecentSearchModel>) {
        recentSearchItems = items
        recentSearches.value = ViewState.Success(items)
        recentSearchVisibility.value = items.isNotEmpty()
    }

    private companion object {
        const val KEY = "train_recent_searches"
        const val LIMIT = 5
        /**
         * Gson needs this TypeToken to know the list's element type when reading the stored JSON
         * back.
         */
        val listType = object : TypeToken<List<TrainRecentSearchModel>>() {}.type
    }
}
