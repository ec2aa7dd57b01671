/*
 * Carries the passengers and the departing and returning train food lists as a Parcelable
 * argument, which FoodFragment copies into its view model when present.
 */
package com.dalrorix.app.food.presenter.model.navigation

import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderServiceFood
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class FoodFragmentNavigationModel(
    var passengers: List<PassengerModel>,
    val departingTrainFoods: List<TrainOrderServiceFood>?,
    val returningTrainFoods: List<TrainOrderServiceFood>?
): Parcelable
