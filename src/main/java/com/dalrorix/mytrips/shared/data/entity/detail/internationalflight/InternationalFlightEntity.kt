package com.dalrorix.mytrips.shared.data.entity.detail.internationalflight

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

@Keep
data class InternationalFlightEntity(

    @JsonName("ancillaryService") val ancillaryService: AncillaryServiceEntity?,
    @JsonName("displayIndex") val displayIndex: Int?,
    @JsonName("flightGroups") val flightGroups: List<FlightGroupEntity?>?,
    @JsonName("isCharter") val isCharter: Boolean?,
    @JsonName("isMultiDestination") val isMultiDestination: Boolean?,
    @JsonName("IsOstrich") val isOstrich: Boolean?,
    @JsonName("isPoint") val isPoint: Boolean?,
    @JsonName("isRealiablePrice") val isRealiablePrice: Boolean?,
    @JsonName("isRefundable") val isRefundable: Boolean?,
    @JsonName("isReservable") val isReservable: Boolean?,
    @JsonName("leavingFlightGroup") val leavingFlightGroup: FlightGroupEntity?,
    @JsonName("netPrice") val netPrice: Int?,
    @JsonName("prices") val prices: List<PriceEntity?>?,
    @JsonName("proposalId") val proposalId: String?,
    @JsonName("providerMetaData") val providerMetaData: String?,
    @JsonName("returningFlightGroup") val returningFlightGroup: FlightGroupEntity?,
    @JsonName("seat") val seat: Int?,
    @JsonName("total") val total: Int?,
    @JsonName("totalDurationMinutes") val totalDurationMinutes: Int?,
    @JsonName("totalTax") val totalTax: Int?,
    @JsonName("unavailableSeat") val unavailableSeat: Boolean?,
    @JsonName("uniqueId") val uniqueId: String?
)
