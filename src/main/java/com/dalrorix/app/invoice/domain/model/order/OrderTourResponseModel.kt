package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/**
 * data class for the response of a tour order
 */
@Keep
data class OrderTourResponseModel(

    val rooms : Any ,

    val transportation : Any ,

    val hotel : Any ,

    val counterInfo : Any ,

    val originCityName : Any ,

    val destinationCityName : Any ,

    val totalPrice : Long ,

    val paidAmount : Long ,

    val discountAmount : Double ,

    val tourTitle : Any ,

    val orderId : Long ,

    val indraOrderId : Long ,

    val redeemableScores : RedeemableScoresOrderTourResponseModel ,

    val discountUsed : Boolean ,

    val mainProductType : Any ,
)
