/*
 * Models an API response carrying one optional PassengerEntity as its result, on top of
 * IndraApiRoot.
 */
package com.dalrorix.app.pax.passengermain.presenter.passenger.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pax.paxlist.data.entity.PassengerEntity
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class PassengerResponseEntity(
    val result: PassengerEntity?
) : IndraApiRoot()
