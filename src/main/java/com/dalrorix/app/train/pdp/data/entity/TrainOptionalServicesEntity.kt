/*
 * Optional service offered on a train, with id, type name, display money text and description.
 */
package com.dalrorix.app.train.pdp.data.entity

import androidx.annotation.Keep

@Keep
data class TrainOptionalServicesEntity(
    val optionalServiceId: Int,
    val serviceTypeName:String,
    val showMoney: String,
    val description: String
)
