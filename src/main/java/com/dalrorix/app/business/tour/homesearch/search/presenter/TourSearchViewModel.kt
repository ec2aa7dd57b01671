package com.dalrorix.app.business.tour.homesearch.search.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.business.tour.homesearch.roompax.presenter.RoomPaxDefinitions
import com.dalrorix.app.business.tour.homesearch.search.domain.model.RoomModel
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.CitySelected
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.DateSelected
import com.dalrorix.app.business.tour.plp.presenter.list.model.SearchPlpListNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import com.dalrorix.app.splash.ConfigureRepositoryLegacy

/**
 * The tour search form, shared by the screens of the tour graph: origin, destination, the days,
 * the rooms, which fields a search still misses, and the one-shot navigation and search events.
 */
class TourSearchViewModel : ViewModel() {

    /** Whether the stored config lets the business be searched. */
    val tourState = MutableLiveData<Boolean>()
    val origin = MutableLiveData<CitySelected?>()
    val destination = MutableLiveData<CitySelected?>()
    val calendar = MutableLiveData<DateSelected?>()
    val rooms = MutableLiveData(arrayListOf(RoomModel(2, ArrayList())))
    val error = MutableLiveData<Set<TourSearchField>>(emptySet())
    val searchEvent = MutableLiveData<SearchPlpListNavigationModel?>()
    val navigation = MutableLiveData<TourSearchNavigation?>()
    /** The labels and starting counts of a room's passengers, where the business gives them. */
    var paxDefinitions: RoomPaxDefinitions? = null
    private var editedRoom = 0

    /** The origin, as the city search reads and sets it. */
    val selectedOriginCity get() = origin

    fun loadBusinessConfig(source: OrderSource) {
        val disabled = ConfigureRepositoryLegacy.getInstance().getConfigure()?.disabledFeatures.orEmpty()
        tourState.value = disabled.none { it.equals(source.name, ignoreCase = true) }
    }

    fun onOriginClick() {
        navigation.value = TourSearchNavigation.City(null, true)
    }

    fun onDestinationClick() {
        navigation.value = TourSearchNavigation.City(origin.value?.cityId, false)
    }

    fun onRoomClick(index: Int) {
        val room = rooms.value?.getOrNull(index) ?: return
        editedRoom = index
        navigation.value = TourSearchNavigation.Room(room, index + 1)
    }

    fun addRoom() {
        rooms.value = ArrayList(rooms.value.orEmpty()).apply { add(RoomModel(1, ArrayList())) }
    }

    /** The room its sheet confirmed, in place of the one it edited. */
    fun setRoom(room: RoomModel) {
        rooms.value = ArrayList(rooms.value.orEmpty()).apply { if (editedRoom < size) set(editedRoom, room) else add(room) }
    }

    fun setOrigin(city: CitySelected) {
        val previous = origin.value
        origin.value = city
        // A destination picked for another origin may not be toured from this one
        if ((previous != null && previous.cityId != city.cityId) || destination.value?.cityId == city.cityId) destination.value = null
        clearError(TourSearchField.ORIGIN)
    }

    fun setDestination(city: CitySelected) {
        destination.value = city
        clearError(TourSearchField.DESTINATION)
    }

    fun setDate(date: DateSelected) {
        calendar.value = date
        clearError(TourSearchField.DATE)
    }

    fun totalPassengerCount() = rooms.value.orEmpty().sumOf { it.adultCount + it.childrenAge.size }

    /** Hands the search to the list, or names the fields it misses. */
    fun search() {
        val missing = mutableSetOf<TourSearchField>()
        if (origin.value == null) missing += TourSearchField.ORIGIN
        if (destination.value == null) missing += TourSearchField.DESTINATION
        if (calendar.value == null) missing += TourSearchField.DATE
        error.value = missing
        if (missing.isEmpty()) {
            searchEvent.value = SearchPlpListNavigationModel(
                origin.value!!, destination.value!!, calendar.value!!, ArrayList(rooms.value.orEmpty()), totalPassengerCount()
            )
        }
    }

    private fun clearError(field: TourSearchField) {
        error.value = error.value.orEmpty() - field
    }
}

enum class TourSearchField { ORIGIN, DESTINATION, DATE }

/** Where the form asks to go: a city search (for the origin or the destination) or a room's passengers. */
sealed class TourSearchNavigation {
    data class City(val cityId: Int?, val isOrigin: Boolean) : TourSearchNavigation()
    data class Room(val room: RoomModel, val roomNumber: Int) : TourSearchNavigation()
}
