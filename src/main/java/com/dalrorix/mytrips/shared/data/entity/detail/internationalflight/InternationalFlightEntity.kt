/*
 * Holds one international flight record as Gson reads it from JSON: leaving and returning flight
 * groups plus a list of flight groups, prices for each passenger type, totals, tax, seat data and
 * booking flags.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.internationalflight

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class InternationalFlightEntity(

    @SerializedName("ancillaryService") val ancillaryService: AncillaryServiceEntity?,
    @SerializedName("displayIndex") val displayIndex: Int?,
    @SerializedName("flightGroups") val flightGroups: List<FlightGroupEntity?>?,
    @SerializedName("isCharter") val isCharter: Boolean?,
    @SerializedName("isMultiDestination") val isMultiDestination: Boolean?,
    @SerializedName("IsOstrich") val isOstrich: Boolean?,
    @SerializedName("isPoint") val isPoint: Boolean?,
    @SerializedName("isRealiablePrice") val isRealiablePrice: Boolean?,
    @SerializedName("isRefundable") val isRefundable: Boolean?,
    @SerializedName("isReservable") val isReservable: Boolean?,
    @SerializedName("leavingFlightGroup") val leavingFlightGroup: FlightGroupEntity?,
    @SerializedName("netPrice") val netPrice: Int?,
    @SerializedName("prices") val prices: List<PriceEntity?>?,
    @SerializedName("proposalId") val proposalId: String?,
    @SerializedName("providerMetaData") val providerMetaData: String?,
    @SerializedName("returningFlightGroup") val returningFlightGroup: FlightGroupEntity?,
    @SerializedName("seat") val seat: Int?,
    @SerializedName("total") val total: Int?,
    @SerializedName("totalDurationMinutes") val totalDurationMinutes: Int?,
    @SerializedName("totalTax") val totalTax: Int?,
    @SerializedName("unavailableSeat") val unavailableSeat: Boolean?,
    @SerializedName("uniqueId") val uniqueId: String?
)
