/*
 * Models an API response whose result may be any value or null, on top of IndraApiRoot.
 */
package com.dalrorix.app.pax.passengermain.presenter.passenger.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class PassengerDeleteResponseEntity(val result: Any?) : IndraApiRoot()
