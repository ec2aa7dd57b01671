/*
 * Bundles the arguments for navigating to a passenger screen into one object. @Parcelize generates
 * the Parcelable code so the object can be passed in a Bundle.
 */
package com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.navigation

import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model.FieldsModel
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import kotlinx.parcelize.Parcelize
import com.dalrorix.app.pax.passengermain.presenter.model.navigation.PassengerStateMode

@Keep
@Parcelize
data class PassengerFragmentNavigationModel(
    val passengerStateMode: PassengerStateMode,
    val passenger: PassengerModel? = null,
    val segment: PassengerSegmentEnum,
    val fields: List<FieldsModel>,
    val fieldRules: String
) : Parcelable
