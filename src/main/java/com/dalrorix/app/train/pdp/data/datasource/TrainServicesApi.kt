/*
 * Retrofit calls for the train screens, each one a suspend function. search posts the query body.
 * available fetches the trains for the request id the caller supplies. getServices and getStations
 * take a train's proposal id as a Long and return its amenities and menu, and its stop list.
 */
package com.dalrorix.app.train.pdp.data.datasource

import com.dalrorix.app.helper.data.train.available.response.TrainListResponse
import com.dalrorix.app.train.model.TrainStationListModel
import com.dalrorix.app.train.plp.data.entity.TrainAvailableResponseEntity
import com.dalrorix.app.train.repository.model.DomesticTrainSearchRequestBody
import retrofit2.http.Body
import com.dalrorix.app.train.pdp.data.entity.BaseTrainServicesEntity
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The newer results' search and its trains, and the train detail's calls: a chosen train's wagon, amenities and menu, and its stations. */
interface TrainServicesApi {

    @POST("api/v1/domestic-train/available")
    suspend fun search(@Body body: DomesticTrainSearchRequestBody): TrainListResponse

    @GET("api/v1/domestic-train/available/{requestId}")
    suspend fun available(@Path("requestId") requestId: String): TrainAvailableResponseEntity

    /**
     * The proposal id is put into the URL path, so the same train id is used both here and in
     * getStations.
     */
    @GET("api/v1/domestic-train/trains/{proposalId}/services")
    suspend fun getServices(@Path("proposalId") proposalId: Long): BaseTrainServicesEntity

    @GET("api/v1/domestic-train/trains/{proposalId}/stations")
    suspend fun getStations(@Path("proposalId") proposalId: Long): TrainStationListModel
}
