package com.dalrorix.app.homepage.model

/** A passenger of a trip, as a trip detail's passenger card lists them. */
class TripPaxItemModel(val fullName: String, val identificationCode: String?)
