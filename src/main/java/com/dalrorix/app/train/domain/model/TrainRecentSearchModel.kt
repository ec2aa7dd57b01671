/*
 * Holds a past train search and turns it back into a SearchTrainRequest. The conversion copies
 * each field across, recomputes the passenger total and replaces a missing ticket kind with
 * family. journeyType and isGregorian are used only for display and are not copied.
 */
package com.dalrorix.app.train.domain.model

import com.dalrorix.app.train.enums.TrainPassengerKind
import com.dalrorix.app.train.model.SearchTrainRequest

/** A train search the user made, kept to be run again from the form. Dates are "yyyy-MM-dd". */
data class TrainRecentSearchModel(
    val origin: String?,
    val destination: String?,
    val fromShowName: String?,
    val toShowName: String?,
    val departureDate: String,
    val returnDate: String?,
    val isReturn: Boolean,
    val adult: Int,
    val child: Int,
    val infant: Int,
    val ticketType: TrainPassengerKind?,
    val isExclusiveCompartment: Boolean,
    val journeyType: String,
    val isGregorian: Boolean
)

fun TrainRecentSearchModel.toSearchTrainRequest() = SearchTrainRequest().also {
    it.origin = origin
    it.destination = destination
    it.fromShowName = fromShowName
    it.toShowName = toShowName
    it.departureDate = departureDate
    it.returnDate = returnDate
    it.isReturn = isReturn
    it.adult = adult
    it.child = child
    it.infant = infant
    /**
     * The total is recomputed rather than stored; for example 2 adults, 1 child and 0 infants give
     * 3.
     */
    it.passengers = adult + child + infant
    /**
     * A saved search with no ticket kind runs again as family.
     */
    it.ticketType = ticketType ?: TrainPassengerKind.family
    it.isExclusiveCompartment = isExclusiveCompartment
}
