/*
 * Keeps the international recent searches as one JSON list in SharedPreferences. Each change
 * rewrites the whole list and then republishes it. saveRecentSearch maps the request to an entity,
 * puts it first and drops any older entry with the same id. Construction publishes what is stored,
 * so the form can show the list at once. Each publish updates both the list and a flag telling
 * whether it is empty.
 */
package com.dalrorix.app.internationalflight.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest
import com.dalrorix.app.internationalflight.recent.entity.InternationalRecentSearchEntity
import com.dalrorix.app.internationalflight.recent.entity.InternationalRecentSearchMapper
import com.dalrorix.core.view.ViewState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The flight search form's international tab: the recent searches it shows (newest first, each
 * search once), kept in the app's preferences so they outlive the screen.
 */
class SearchInternationalFlightViewModel(private val prefs: SharedPreferences) : ViewModel() {

    /**
     * Always wraps a Success state; nothing here sets a loading or error state.
     */
    private val items = MutableLiveData<ViewState<List<InternationalRecentSearchEntity>>>()
    private val visibility = MutableLiveData<Boolean>()

    /**
     * Exposed read-only, so changes go through save and clear, which also write the preferences.
     */
    val recentSearches: LiveData<ViewState<List<InternationalRecentSearchEntity>>>? = items
    val recentSearchVisibility: LiveData<Boolean>? = visibility

    init {
        // Reads on construction, so the form's first observer gets the stored list.
        publish(read())
    }

    /**
     * Parses the preferences on each call, not the published value.
     */
    fun recentSearchItems(): List<InternationalRecentSearchEntity> = read()

    fun saveRecentSearch(source: SearchInternationalFlightRequest, flightType: String, isGregorian: Boolean) {
        val item = InternationalRecentSearchMapper.map(source, flightType, isGregorian)
        // For stored ids [A, B, C], saving B gives [B, A, C]; saving a new D gives [D, A, B, C].
        write(listOf(item) + read().filter { it.id != item.id })
    }

    fun clearAllRecentSearches() = write(emptyList())

    private fun read(): List<InternationalRecentSearchEntity> =
        prefs.getString(KEY, null)?.let {
            Gson().fromJson<List<InternationalRecentSearchEntity>>(it, LIST_TYPE)
        } ?: emptyList()

    private fun write(list: List<InternationalRecentSearchEntity>) {
        // apply writes in the background, while the new list is published right away.
        prefs.edit().putString(KEY, Gson().toJson(list, LIST_TYPE)).apply()
        publish(list)
    }

    private fun publish(list: List<InternationalRecentSearchEntity>) {
        items.value = ViewState.Success(list)
        // The flag lets the form hide the recent searches section when the list is empty.
        visibility.value = list.isNotEmpty()
    }

    private companion object {
        const val KEY = "InternationalFlightRecentSearches"
        /**
         * TypeToken keeps the element type Gson needs to rebuild the generic list.
         */
        val LIST_TYPE = object : TypeToken<List<InternationalRecentSearchEntity>>() {}.type
    }
}
