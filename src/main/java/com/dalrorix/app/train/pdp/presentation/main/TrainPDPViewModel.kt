package com.dalrorix.app.train.pdp.presentation.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrorix.app.helper.restapi.trainservice.available.data.TrainAvailableDeparting
import com.dalrorix.app.helper.restapi.trainservice.service.TrainServiceData
import com.dalrorix.app.helper.restapi.trainservice.service.TrainServiceFood
import com.dalrorix.app.helper.restapi.trainservice.service.TrainServiceResultLegacy
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.train.model.SearchTrainRequest
import com.dalrorix.app.train.pdp.data.datasource.TrainServicesApi
import com.dalrorix.app.train.pdp.data.entity.TrainServicesDataEntity
import com.dalrorix.app.train.repository.model.TrainStationListResult
import kotlinx.coroutines.launch

/**
 * The trains picked on the results: the search, its departing train and, on a round trip, the
 * returning one once chosen. The results write it; the detail shows the leg last picked.
 */
class TrainPdpSelection {
    var request: SearchTrainRequest = SearchTrainRequest()
    var departingTrain: TrainAvailableDeparting? = null
    var returningTrain: TrainAvailableDeparting? = null
    var departingService: TrainServiceResultLegacy? = null
    var returningService: TrainServiceResultLegacy? = null
}

/** What the detail shows of the train: its wagon and amenities, menu and stations. */
data class TrainPdpDetails(
    val train: TrainAvailableDeparting,
    val services: TrainServicesDataEntity?,
    val stations: List<TrainStationListResult>,
)

/** The detail's load: under way, done, or failed with the message to show. */
data class TrainPdpStatus(val loading: Boolean, val error: String? = null)

/** The train detail: loads the shown train's services and stations, and keeps the picked legs. */
class TrainPDPViewModel(private val selection: TrainPdpSelection) : ViewModel() {

    private val details = MutableLiveData<TrainPdpDetails>()
    private val status = MutableLiveData<TrainPdpStatus>()

    /** The leg shown: the returning train once one is picked, else the departing one. */
    private val shown get() = selection.returningTrain ?: selection.departingTrain

    fun loadData() {
        val train = shown ?: return
        status.value = TrainPdpStatus(true)
        viewModelScope.launch {
            try {
                val api = RetrofitClient.getInstance().create(TrainServicesApi::class.java)
                val services = api.getServices(train.proposalId ?: 0)
                if (!services.isSuccess) {
                    status.value = TrainPdpStatus(false, services.error?.message.orEmpty())
                    return@launch
                }
                val data = services.result?.data
                val foods = TrainServiceResultLegacy(TrainServiceData(data?.optionalServices?.map {
                    TrainServiceFood().apply {
                        optionalServiceId = it.optionalServiceId
                        serviceTypeName = it.serviceTypeName
                        showMoney = it.showMoney
                        description = it.description
                    }
                }))
                if (train === selection.returningTrain) selection.returningService = foods
                else selection.departingService = foods
                val stations = api.getStations(train.proposalId ?: 0).result.orEmpty()
                details.value = TrainPdpDetails(train, data, stations)
                status.value = TrainPdpStatus(false)
            } catch (e: Exception) {
                status.value = TrainPdpStatus(false, e.message ?: e.toString())
            }
        }
    }

    fun detailsLiveData(): LiveData<TrainPdpDetails>? = details

    fun statusLiveData(): LiveData<TrainPdpStatus>? = status

    /** Continuing from the returning train's detail completes the round trip. */
    fun onContinueClicked() {
        returnSelected = selection.returningTrain != null
    }

    private var returnSelected = false

    fun searchRequest(): SearchTrainRequest = selection.request

    fun isReturnTrainSelected() = returnSelected

    fun departingTrain() = selection.departingTrain

    fun returningTrain() = selection.returningTrain

    fun departingService() = selection.departingService

    fun returningService() = selection.returningService
}
