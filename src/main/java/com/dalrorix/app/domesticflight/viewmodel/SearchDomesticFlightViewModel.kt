/*
 * Keeps the recent searches as one JSON string under KEY in the given SharedPreferences. Each save
 * or clear reads the stored list, builds the new one, writes it back, and publishes it to both
 * LiveData. recentSearchItems parses the stored string again on each call.
 */
package com.dalrorix.app.domesticflight.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.domesticflight.recent.entity.DomesticRecentSearchEntity
import com.dalrorix.app.domesticflight.recent.entity.DomesticRecentSearchMapper
import com.dalrorix.core.view.ViewState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The flight search form's domestic tab: the recent searches it shows (newest first, each
 * search once), kept in the app's preferences so they outlive the screen.
 */
class SearchDomesticFlightViewModel(private val prefs: SharedPreferences) : ViewModel() {

    private val items = MutableLiveData<ViewState<List<DomesticRecentSearchEntity>>>()
    private val visibility = MutableLiveData<Boolean>()

    val recentSearches: LiveData<ViewState<List<DomesticRecentSearchEntity>>>? = items
    val recentSearchVisibility: LiveData<Boolean>? = visibility

    init {
        // Publishes at once with setValue, so the model must be built on the main thread.
        publish(read())
    }

    fun recentSearchItems(): List<DomesticRecentSearchEntity> = read()

    fun saveRecentSearch(source: DomesticFlightSearchRequestModel, flightType: String, isGregorian: Boolean) {
        val item = DomesticRecentSearchMapper.map(source, flightType, isGregorian)
        // The new entry goes first, and any stored entry with the same id is dropped, so repeating
        // a search moves it to the top: stored [B, A] plus A gives [A, B].
        write(listOf(item) + read().filter { it.id != item.id })
    }

    fun clearAllRecentSearches() = write(emptyList())

    private fun read(): List<DomesticRecentSearchEntity> =
        prefs.getString(KEY, null)?.let {
            Gson().fromJson<List<DomesticRecentSearchEntity>>(it, LIST_TYPE)
        } ?: emptyList()

    private fun write(list: List<DomesticRecentSearchEntity>) {
        // apply writes in the background, so publish does not wait for the disk.
        prefs.edit().putString(KEY, Gson().toJson(list, LIST_TYPE)).apply()
        publish(list)
    }

    private fun publish(list: List<DomesticRecentSearchEntity>) {
        items.value = ViewState.Success(list)
        visibility.value = list.isNotEmpty()
    }

    private companion object {
        const val KEY = "DomesticFlightRecentSearches"
        val LIST_TYPE = object : TypeToken<List<DomesticRecentSearchEntity>>() {}.type
    }
}
