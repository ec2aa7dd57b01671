package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/**
 * data class for the redeemable scores of a tour order
 */
@Keep
data class RedeemableScoresOrderTourResponseModel(

    val isVisibleBox : Boolean,

    val isEnable : Boolean,

    val totalScores : Long,

    val redeemableScores : Double,

    val redeemableAmount : Long
)
