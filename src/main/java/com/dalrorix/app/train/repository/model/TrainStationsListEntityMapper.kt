package com.dalrorix.app.train.repository.model

import c80.TrainStation
import c80.TrainStationsList

/**
 * Keeps element order and count; isSuccess and error pass through unchanged.
 */
fun TrainStationListEntity.map(): TrainStationsList =
    TrainStationsList(
        isSuccess,
        error,
        result.map {
            it.map()
        }
    )

fun TrainStationListResult.map(): TrainStation = TrainStation(
    stationCode,
    stationName,
    time,
    index
)
