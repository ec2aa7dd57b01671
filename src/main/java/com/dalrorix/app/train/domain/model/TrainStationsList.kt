package com.dalrorix.app.train.domain.model

import com.dalrorix.app.global.repository.model.IndraError

/** The stations a train stops at, as the station-list reply maps them (TrainStationsListEntityMapper). */
data class TrainStationsList(
    val isSuccess: Boolean,
    val error: IndraError?,
    val result: List<TrainStation>
)

data class TrainStation(
    val stationCode: String?,
    val stationName: String?,
    val time: String?,
    val index: Int?
)
