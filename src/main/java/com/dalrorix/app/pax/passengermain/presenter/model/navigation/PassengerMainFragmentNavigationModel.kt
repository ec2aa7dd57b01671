/*
 * Bundles the arguments for opening the passenger main screen into one Parcelable value that can
 * travel inside an Android Bundle.
 */
package com.dalrorix.app.pax.passengermain.presenter.model.navigation

import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model.PassengerRulesModel
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.passengermain.presenter.model.navigation.PassengerStateMode
import kotlinx.parcelize.Parcelize

/**
 * Only the rules model and state mode are required; passenger and list position default to null,
 * and profile mode defaults to false.
 */
@Keep
@Parcelize
data class PassengerMainFragmentNavigationModel(
    val passengerRulesModel: PassengerRulesModel,
    val passengerStateMode: PassengerStateMode,
    val passenger: PassengerModel? = null,
    val positionInList: Int? = null,
    val isProfileMode: Boolean = false
) : Parcelable
