/*
 * Holds one domestic flight segment as Gson deserializes it, and turns it into the domain
 * DomesticFlightDetailModel. Every field is nullable because any JSON key may be missing from the
 * response. toModel copies the matching fields across and sends each cancellation policy through
 * CancelationPolicyEntity.toModel, so both entity classes feed a single model conversion.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.domflight

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.detail.domflight.DomesticFlightDetailModel

@Keep
data class DomesticFlightDetailEntity(
    @SerializedName("aircraft") val aircraft: String?,
    @SerializedName("airlineLogo") val airlineLogo: String?,
    @SerializedName("airlineName") val airlineName: String?,
    @SerializedName("cancelationPolicies") val cancelationPolicies: List<CancelationPolicyEntity?>?,
    @SerializedName("destinationAirport") val destinationAirport: String?,
    @SerializedName("destinationDate") val destinationDate: String?,
    @SerializedName("destinationTerminal") val destinationTerminal: String?,
    @SerializedName("duration") val duration: String?,
    @SerializedName("flightClass") val flightClass: String?,
    @SerializedName("flightNumber") val flightNumber: String?,
    @SerializedName("flightType") val flightType: String?,
    @SerializedName("originAirport") val originAirport: String?,
    @SerializedName("originDate") val originDate: String?,
    @SerializedName("originTerminal") val originTerminal: String?,
    @SerializedName("sectionName") val sectionName: String?,
    @SerializedName("weightLimit") val weightLimit: String?
) {
    /**
     * A null policy list stays null, and null entries stay null in the mapped list, because both
     * the list and each item use safe calls; aircraft and airlineLogo are not passed on.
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
