/*
 * Holds what the passenger main screen hands back to its caller, as one Parcelable result.
 */
package com.dalrorix.app.pax.passengermain.presenter.model.navigation

import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.passengermain.presenter.model.navigation.PassengerStateMode
import kotlinx.parcelize.Parcelize

/**
 * Only the state mode is required; passenger, list position and message default to null.
 */
@Keep
@Parcelize
data class PassengerMainFragmentResultNavigationModel(
    val passengerStateMode: PassengerStateMode,
    val passenger: PassengerModel? = null,
    val positionInList: Int? = null,
    val message: String? = null
) : Parcelable
