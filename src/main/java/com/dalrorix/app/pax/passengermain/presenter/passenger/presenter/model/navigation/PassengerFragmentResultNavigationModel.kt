/*
 * Parcelable result returned from a passenger screen. It holds the state mode plus an optional
 * passenger and an optional message.
 */
package com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.navigation

import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import kotlinx.parcelize.Parcelize
import com.dalrorix.app.pax.passengermain.presenter.model.navigation.PassengerStateMode

@Keep
@Parcelize
data class PassengerFragmentResultNavigationModel(
    val passengerStateMode: PassengerStateMode,
    val passenger: PassengerModel? = null,
    val message: Int? = null
) : Parcelable
