/*
 * Extension mappers turning station list entities into domain station lists, copying success,
 * error and each result item.
 */
package com.dalrorix.app.train.repository.model

import com.dalrorix.app.train.domain.model.TrainStation
import com.dalrorix.app.train.domain.model.TrainStationsList

fun TrainStationListEntity.map(): TrainStationsList =
    TrainStationsList(
        isSuccess,
        error,
        result.orEmpty().map {
            it.map()
        }
    )

fun TrainStationListResult.map(): TrainStation = TrainStation(
    stationCode,
    stationName,
    time,
    index
)
