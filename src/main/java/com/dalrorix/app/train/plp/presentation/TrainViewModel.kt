package com.dalrorix.app.train.plp.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrorix.app.helper.restapi.trainservice.available.data.TrainAvailableDeparting
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.train.model.SearchTrainRequest
import com.dalrorix.app.train.pdp.data.datasource.TrainServicesApi
import com.dalrorix.app.train.pdp.presentation.main.TrainPdpSelection
import com.dalrorix.app.train.repository.model.DomesticTrainSearchRequestBody
import com.dalrorix.app.train.repository.model.FilterModel
import com.dalrorix.app.train.repository.model.Order
import com.dalrorix.app.train.repository.model.Sort
import com.dalrorix.app.train.repository.model.SortBy
import com.dalrorix.app.train.repository.model.SortModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The results' search: the trains the server finds for a search, both legs, or why none could be
 * had. Shared by the results screens of one activity.
 */
class PlpViewModel : ViewModel() {

    private val departTrips = MutableLiveData<List<TrainAvailableDeparting>>()
    private val returnTrips = MutableLiveData<List<TrainAvailableDeparting>>()
    private val errorState = MutableLiveData<String?>()

    fun getDepartTrips(): LiveData<List<TrainAvailableDeparting>> = departTrips
    fun getReturnTrips(): LiveData<List<TrainAvailableDeparting>> = returnTrips
    fun getErrorState(): LiveData<String?> = errorState

    /** Searches the route and days; the trains found come in until the server says it is done. */
    fun searchTrains(request: SearchTrainRequest, isComeFromFlight: Boolean, isComeFromBus: Boolean) {
        val body = DomesticTrainSearchRequestBody().apply {
            setOrigin(request.origin)
            setDestination(request.destination)
            setDepartureDate(request.departureDate)
            setReturnDate(if (request.isReturn) request.returnDate else "")
            setIsExclusiveCompartment(request.isExclusiveCompartment)
            setAdult(request.adult)
            setChild(request.child)
            setInfant(request.infant)
            setPassengerCount(request.passengers)
            setTicketType(request.ticketType?.name)
        }
        errorState.value = null
        viewModelScope.launch {
            try {
                val api = RetrofitClient.getInstance().create(TrainServicesApi::class.java)
                val search = api.search(body)
                if (!search.isSuccess || search.requestId == null) {
                    errorState.value = search.error?.message.orEmpty()
                    return@launch
                }
                var available = api.available(search.requestId!!)
                while (available.result?.isCompleted == false) {
                    delay(1000)
                    available = api.available(search.requestId!!)
                }
                departTrips.value = available.result?.departing.orEmpty()
                returnTrips.value = available.result?.returning.orEmpty()
            } catch (e: Exception) {
                errorState.value = e.message ?: e.toString()
            }
        }
    }
}

/**
 * The results of one search: its request and the leg being chosen, the filter and sort on it, and
 * the trains of that leg as listed. Scoped to the results' graph.
 */
class TrainViewModel(private val selection: TrainPdpSelection) : ViewModel() {

    private var request = SearchTrainRequest()
    private var sort: SortModel? = null
    private var filter: FilterModel? = null
    private var departing: List<TrainAvailableDeparting> = emptyList()
    private var returning: List<TrainAvailableDeparting> = emptyList()
    private val calendar: Calendar = Calendar.getInstance()
    private val trainItems = MutableLiveData<List<TrainAvailableDeparting>>()
    private val loadingState = MutableLiveData<Boolean>()
    private val navigationEvent = MutableLiveData<SearchTrainRequest?>()
    private val filterState = MutableLiveData<Boolean>()
    private val sortState = MutableLiveData<SortBy?>()

    init {
        // A new results graph: no train of an earlier search is picked
        selection.departingTrain = null
        selection.returningTrain = null
    }

    fun getTrainItems(): LiveData<List<TrainAvailableDeparting>> = trainItems
    fun getLoadingState(): LiveData<Boolean> = loadingState
    /** A search to run again: the day moved on the departing leg. */
    fun getNavigationEvent(): LiveData<SearchTrainRequest?> = navigationEvent
    fun getFilterState(): LiveData<Boolean> = filterState
    fun getSortState(): LiveData<SortBy?> = sortState

    fun setSearchRequest(request: SearchTrainRequest) {
        this.request = request
        selection.request = request
    }

    fun setSort(sort: SortModel?) {
        this.sort = sort
    }

    fun setFilter(filter: FilterModel?) {
        this.filter = filter
    }

    /** The leg's day on the calendar, the filter and sort shown, and the search under way. */
    fun initialize() {
        (if (isGo()) request.departureDate else request.returnDate)?.let { day ->
            runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(day.take(10)) }.getOrNull()?.let { calendar.time = it }
        }
        loadingState.value = true
        filterState.value = leg(filter) != null
        sortState.value = leg(sort)?.sortBy
        list()
    }

    fun createSearchRequest() = request

    fun getSelectedCalendar() = calendar

    /** The departing leg is being chosen: a one-way search, or no departing train picked yet. */
    fun isGo() = !request.isReturn || selection.departingTrain == null

    fun getDepartureDateText(): String? = request.departureDate

    fun getReturnDateText(): String? = request.returnDate

    fun isRoundTrip() = request.isReturn

    /** The leg's new day; on the departing leg the search runs again for it. */
    fun updateDepartureDate(date: String) {
        loadingState.value = true
        if (isGo()) {
            request.departureDate = date
            navigationEvent.value = request
        } else {
            request.returnDate = date
        }
    }

    private var loaded = false

    fun setDepartTrips(trains: List<TrainAvailableDeparting>) {
        loaded = true
        departing = trains
        list()
    }

    fun setReturnTrips(trains: List<TrainAvailableDeparting>) {
        returning = trains
        list()
    }

    fun onError() {
        loadingState.value = false
        trainItems.value = emptyList()
    }

    /** The sort button: by price, by departure time, then as the server lists them. */
    fun nextSort() {
        val next = when (leg(sort)?.sortBy) {
            SortBy.Price -> SortBy.DepartureTime
            SortBy.DepartureTime -> SortBy.Default
            else -> SortBy.Price
        }
        val legSort = Sort(next, Order.Ascend)
        sort = if (isGo()) SortModel(legSort, sort?.returning) else SortModel(sort?.departing, legSort)
        sortState.value = next
        list()
    }

    /** The filter button: compartments only, or all trains again. */
    fun toggleCompartmentFilter() {
        val compartment = leg(filter)?.compartment != true
        val params = com.dalrorix.app.train.model.FilterParamsDomesticTrainModel().apply { this.compartment = compartment }
        filter = if (isGo()) FilterModel(params, filter?.returning) else FilterModel(filter?.departing, params)
        filterState.value = compartment
        list()
    }

    private fun leg(model: SortModel?) = if (isGo()) model?.departing else model?.returning

    private fun leg(model: FilterModel?) = if (isGo()) model?.departing else model?.returning

    /** The leg's trains, filtered and sorted as set. */
    private fun list() {
        val params = leg(filter)
        var trains = (if (isGo()) departing else returning).filter { train ->
            params == null || ((params.compartment != true || train.isCompartment == true) &&
                (params.salon != true || train.isCompartment != true) &&
                (params.selectedTrainRailway.isNullOrEmpty() || train.companyName in params.selectedTrainRailway))
        }
        val legSort = leg(sort)
        trains = when (legSort?.sortBy) {
            SortBy.Price -> trains.sortedBy { it.cost }
            SortBy.DepartureTime -> trains.sortedBy { it.departureDateTime }
            else -> trains
        }
        if (legSort?.order == Order.Descend) trains = trains.reversed()
        if (loaded) loadingState.value = false
        trainItems.value = trains
    }
}
