/*
 * Holds one availability payload: departing and returning flight lists, messages, an id, and
 * completion and label flags, with every list allowed to be null.
 */
package com.dalrorix.app.domesticflight.available.list.data.entity.available

import androidx.annotation.Keep

import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterMessageItemModel

import com.dalrorix.app.helper.retrofit.model.flight.FlightItem

@Keep
data class Result(
    var hasLabel: Boolean,
    var id: String?,
    var isCompleted: Boolean,
    var departing: List<FlightItem>?,
    var messages: List<ShapeShifterMessageItemModel>?,
    var returning: List<FlightItem>?
)
