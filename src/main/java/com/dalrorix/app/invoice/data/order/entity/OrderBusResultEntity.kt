/*
 * Carries one bus order result as it arrives in the data layer, with every field nullable, and
 * turns it into a domain model with no nulls. toModel is the only method: missing strings become
 * empty strings, missing amounts become zero and a missing discountUsed becomes false. Each seat
 * and the redeemable scores are converted through their own toModel calls. A summary is also built
 * from the same totals and seat list, so the model's top-level prices and its summary start out
 * equal.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderBusResultSummary
import com.dalrorix.app.invoice.domain.model.order.OrderBusResultModel
import com.dalrorix.app.invoice.domain.model.order.RedeemableScoresModel

@Keep
data class OrderBusResultEntity(        val leadPassengerFirstName : String?,
                                        val leadPassengerLastName : String?,
                                        val gender : String?,
                                        val seatsList : List<SeatsEntity>?,
                                        val companyName : String?,
                                        val companyCode : String?,
                                        val departureDate : String?,
                                        val departureTime : String?,
                                        val busType : String?,
                                        val orginCityName : String?,
                                        val originCityCode : String?,
                                        val destinationCityName : String?,
                                        val destinationCityCode : String?,
                                        val unitPrice : Long?,
                                        val totalPrice : Long?,
                                        val paidAmount : Long?,
                                        val discountAmount : Long?,
                                        val description : String?,
                                        val orginTerminal : String?,
                                        val destinationTerminal : String?,
                                        val redeemableScores : RedeemableScoresEntity?,
                                        val discountUsed : Boolean?,
                                        val mainProductType : String?) {
    // If seatsList is null, the model gets an empty list and the summary's seat count is 0; with
    // three seats, the count is 3. The summary's third argument is always 0, and its last argument
    // is a new empty mutable list on each call. Missing scores fall back to a fixed
    // RedeemableScoresModel. A null and an actual zero or empty value look the same after
    // conversion.
    fun toModel() = OrderBusResultModel(
        leadPassengerFirstName = leadPassengerFirstName ?: "",
        leadPassengerLastName = leadPassengerLastName ?: "",
        gender = gender ?: "",
        seatsList = seatsList?.map { it.toModel() }?: listOf(),
        companyName = companyName ?: "",
        companyCode = companyCode ?: "",
        departureDate = departureDate ?: "",
        departureTime = departureTime?: "",
        busType = busType ?: "",
        orginCityName = orginCityName ?: "",
        originCityCode = originCityCode ?: "",
        destinationCityName = destinationCityName ?: "",
        destinationCityCode = destinationCityCode ?: "",
        unitPrice = unitPrice ?: 0,
        totalPrice = totalPrice ?: 0,
        paidAmount = paidAmount ?: 0,
        discountAmount = discountAmount ?: 0,
        description = description ?: "",
        orginTerminal = orginTerminal ?: "",
        destinationTerminal = destinationTerminal ?: "",
        redeemableScores = redeemableScores?.toModel() ?: RedeemableScoresModel(false,false,0,0.0,0),
        discountUsed = discountUsed ?: false,
        mainProductType = mainProductType ?: "",
        summary = OrderBusResultSummary(
            totalPrice?:0,
            paidAmount?:0,
            0,
            seatsList?.size ?: 0,
            mutableListOf()
        )
    )
}
