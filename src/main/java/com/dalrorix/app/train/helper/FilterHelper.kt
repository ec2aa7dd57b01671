package com.dalrorix.app.train.helper

import com.dalrorix.app.helper.data.train.available.model.TrainInfo
import com.dalrorix.app.train.model.FilterParamsDomesticTrainModel

/**
 * The trains a filter leaves: departure hour within its time range, price within its price range
 * (an end of 0 means no upper bound), compartments and/or salons when either is ticked, and the
 * chosen companies when any is chosen.
 */
object FilterHelper {

    fun filter(params: FilterParamsDomesticTrainModel, trains: List<TrainInfo>): List<TrainInfo> = trains.filter { train ->
        val hour = train.departureTime.substringBefore(':').toIntOrNull() ?: 0
        val start = params.startPriceRange ?: 0L
        val end = params.endPriceRange ?: 0L
        val compartment = params.compartment == true
        val salon = params.salon == true
        hour in params.startTimeRange..params.endTimeRange &&
            train.price >= start && (end <= 0L || train.price <= end) &&
            (compartment == salon || train.isCompartment == compartment) &&
            (params.selectedTrainRailway.isEmpty() || train.companyName in params.selectedTrainRailway)
    }
}
