package com.dalrorix.app.train.pdp.data.datasource

import com.dalrorix.app.train.model.TrainStationListModel
import com.dalrorix.app.train.pdp.data.entity.BaseTrainServicesEntity
import retrofit2.http.GET
import retrofit2.http.Path

/** The train detail's calls: a chosen train's wagon, amenities and menu, and its stations. */
interface TrainServicesApi {

    @GET("api/v1/domestic-train/trains/{proposalId}/services")
    suspend fun getServices(@Path("proposalId") proposalId: Long): BaseTrainServicesEntity

    @GET("api/v1/domestic-train/trains/{proposalId}/stations")
    suspend fun getStations(@Path("proposalId") proposalId: Long): TrainStationListModel
}
