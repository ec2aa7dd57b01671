package com.dalrorix.app.domesticflight.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.domesticflight.model.CheapestFlight
import com.dalrorix.app.domesticflight.model.DomesticFlightAvailable
import com.dalrorix.app.domesticflight.model.DomesticFlightRequestIdModel
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.domesticflight.repository.DomesticFlightService
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightAvailableFilterInputModel
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightCheapestRequestBody
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightFilter
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightFilterParamsModel
import com.dalrorix.app.global.repository.model.AvailableSortQueryParams
import com.dalrorix.app.global.repository.model.ClientAvailableParams
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The domestic flight results of the screens of one activity: the leg shown, the flights found for
 * it, the filter and sort chosen, and the days of the cheapest-fare strip.
 */
class DomesticFlightViewModel : ViewModel() {

    /** The days of the cheapest-fare strip: the first and last day loaded and their fares. */
    class DateRange {
        var startDate: Calendar = Calendar.getInstance()
        var endDate: Calendar = Calendar.getInstance()
        var results: MutableList<CheapestFlight.Result> = ArrayList()
        val today: Calendar get() = Calendar.getInstance()
    }

    var isReturnFlight = false
    var sortParams: AvailableSortQueryParams = AvailableSortQueryParams()
    var clientParams: ClientAvailableParams = ClientAvailableParams()
    /** The search and the legs chosen, as the detail screen gets them. */
    var searchRequest: DomesticFlightSearchRequestModel? = null
    var departureInfo: FlightItem? = null
    var returnFlightInfo: FlightItem? = null
    private var filter = DomesticFlightFilter()
    val filterParams = MutableLiveData<DomesticFlightFilterParamsModel>()
    val dateRange = DateRange()
    /** The current leg's flights found so far. */
    val availableList: MutableList<FlightItem> = ArrayList()
    private val handler = Handler(Looper.getMainLooper())
    private var search = 0

    fun getFilter(): DomesticFlightFilter = filter

    /** The flight the detail screen shows: the return leg's when that leg is chosen, else the departure's. */
    fun getDetailItem(): FlightItem? = if (isReturnFlight) returnFlightInfo else departureInfo

    /** A filter none was given for is an empty one. */
    fun setFilter(filter: DomesticFlightFilter?) {
        this.filter = filter ?: DomesticFlightFilter()
    }

    fun setFilterParams(params: DomesticFlightFilterParamsModel) {
        filterParams.value = params
    }

    /** The chosen leg's filter choices. */
    fun getRouteFilter(isReturn: Boolean): DomesticFlightAvailableFilterInputModel =
        if (isReturn) filter.returning else filter.departing

    /** The lowest adult fare of the flights found, -1 with none. */
    fun getSelectedPrice(): Long = availableList.minOfOrNull { it.price } ?: -1

    /**
     * Asks the server for a search's request id, then for the flights found for it until the search
     * is completed; each reply is posted, with the leg's flights so far in availableList. A
     * search started later drops the earlier one's replies.
     */
    fun loadAvailable(origin: String?, destination: String?, date: String?, returnDate: String?, isRound: Boolean,
                      adults: Int, children: Int, infants: Int, isReturn: Boolean): LiveData<DataWrapper<DomesticFlightAvailable>> {
        val data = MutableLiveData<DataWrapper<DomesticFlightAvailable>>()
        val current = ++search
        availableList.clear()
        val body = JsonObject().apply {
            addProperty("origin", origin)
            addProperty("destination", destination)
            addProperty("departureDate", date)
            addProperty("returnDate", returnDate)
            addProperty("twoWay", isRound && !isReturn)
            addProperty("adult", adults)
            addProperty("child", children)
            addProperty("infant", infants)
        }
        service().requestAvailable(body).enqueue(object : ApiCallback<DomesticFlightRequestIdModel>() {
            override fun onResponse(call: Call<DomesticFlightRequestIdModel>, response: Response<DomesticFlightRequestIdModel>, message: String) {
                val requestId = response.body()?.result?.requestId
                if (current != search) return
                if (requestId == null) {
                    // A search the server refuses says why in its envelope.
                    val reason = response.body()?.error?.message ?: message
                    data.postValue(DataWrapper(IllegalStateException(reason), reason))
                } else poll(requestId, current, data)
            }

            override fun onFailure(call: Call<DomesticFlightRequestIdModel>, t: Throwable, message: String) {
                data.postValue(DataWrapper(Exception(t), message))
            }
        })
        return data
    }

    private fun poll(requestId: String, current: Int, data: MutableLiveData<DataWrapper<DomesticFlightAvailable>>) {
        service().getAvailable(requestId).enqueue(object : ApiCallback<DomesticFlightAvailable>() {
            override fun onResponse(call: Call<DomesticFlightAvailable>, response: Response<DomesticFlightAvailable>, message: String) {
                if (current != search) return
                val body = response.body()
                if (body?.result == null) {
                    data.postValue(DataWrapper(IllegalStateException(message), message))
                    return
                }
                handler.post {
                    if (current != search) return@post
                    availableList.clear()
                    availableList.addAll((if (isReturnFlight) body.result.returning else body.result.departing).orEmpty())
                    data.value = DataWrapper(body)
                    if (body.result.isCompleted != true) handler.postDelayed({ poll(requestId, current, data) }, POLL_DELAY)
                }
            }

            override fun onFailure(call: Call<DomesticFlightAvailable>, t: Throwable, message: String) {
                data.postValue(DataWrapper(Exception(t), message))
            }
        })
    }

    /** The cheapest fare of each day from daysBefore before the date to daysAfter after it, kept as the strip's range. */
    fun loadCheapestPrices(origin: String?, destination: String?, date: String?, daysAfter: Int, daysBefore: Int): LiveData<DataWrapper<CheapestFlight>> {
        val data = MutableLiveData<DataWrapper<CheapestFlight>>()
        val body = DomesticFlightCheapestRequestBody().apply {
            setOrigin(origin)
            setDestination(destination)
            setReferenceDate(date)
            setForwardDay(daysAfter)
            setBackwardDay(daysBefore)
        }
        service().getCheapest(body).enqueue(object : ApiCallback<CheapestFlight>() {
            override fun onResponse(call: Call<CheapestFlight>, response: Response<CheapestFlight>, message: String) {
                val cheapest = response.body()
                if (cheapest?.result != null && cheapest.result.isNotEmpty()) {
                    handler.post {
                        dateRange.results = cheapest.result
                        dateRange.startDate = day(cheapest.result.first().departureDateTime)
                        dateRange.endDate = day(cheapest.result.last().departureDateTime)
                    }
                }
                data.postValue(DataWrapper(cheapest))
            }

            override fun onFailure(call: Call<CheapestFlight>, t: Throwable, message: String) {
                data.postValue(DataWrapper(Exception(t), message))
            }
        })
        return data
    }

    override fun onCleared() {
        search++
        handler.removeCallbacksAndMessages(null)
    }

    private fun day(date: String): Calendar = Calendar.getInstance().apply {
        time = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date.substring(0, 10))!!
    }

    private fun service() = RetrofitClient.getInstance().create(DomesticFlightService::class.java)

    private companion object {
        const val POLL_DELAY = 1000L
    }
}
