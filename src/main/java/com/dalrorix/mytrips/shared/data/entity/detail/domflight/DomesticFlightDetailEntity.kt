package com.dalrorix.mytrips.shared.data.entity.detail.domflight

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.detail.domflight.DomesticFlightDetailModel

@Keep
data class DomesticFlightDetailEntity(
    @JsonName("aircraft") val aircraft: String?,
    @JsonName("airlineLogo") val airlineLogo: String?,
    @JsonName("airlineName") val airlineName: String?,
    @JsonName("cancelationPolicies") val cancelationPolicies: List<CancelationPolicyEntity?>?,
    @JsonName("destinationAirport") val destinationAirport: String?,
    @JsonName("destinationDate") val destinationDate: String?,
    @JsonName("destinationTerminal") val destinationTerminal: String?,
    @JsonName("duration") val duration: String?,
    @JsonName("flightClass") val flightClass: String?,
    @JsonName("flightNumber") val flightNumber: String?,
    @JsonName("flightType") val flightType: String?,
    @JsonName("originAirport") val originAirport: String?,
    @JsonName("originDate") val originDate: String?,
    @JsonName("originTerminal") val originTerminal: String?,
    @JsonName("sectionName") val sectionName: String?,
    @JsonName("weightLimit") val weightLimit: String?
) {
    /**
     * A null policy list stays null, and null entries stay null in place, so [p, null] maps to
     * [model, null] with the same size. The model always gets empty strings, never null, for
     * originCity and destinationCity. aircraft and airlineLogo are not passed to the model.
     */
    fun toModel(): DomesticFlightDetailModel = DomesticFlightDetailModel(
        airlineName = airlineName,
        cancelationPolicies = cancelationPolicies?.map { it?.toModel() },
        destinationAirport = destinationAirport,
        destinationCity = "",
        destinationDate = destinationDate,
        destinationTerminal = destinationTerminal,
        duration = duration,
        flightClass = flightClass,
        flightNumber = flightNumber,
        flightType = flightType,
        originAirport = originAirport,
        originCity = "",
        originDate = originDate,
        originTerminal = originTerminal,
        sectionName = sectionName,
        weightLimit = weightLimit
    )
}
