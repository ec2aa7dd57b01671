package com.dalrorix.app.homepage.model

/** The stations along a trip's route, as a trip detail's route card shows them. */
class RouteDetailModel {
    var isRounded = false
    var departureFacility = ""
    var returnFacility = ""
    var departureStations = ""
    var returnStations = ""
}
