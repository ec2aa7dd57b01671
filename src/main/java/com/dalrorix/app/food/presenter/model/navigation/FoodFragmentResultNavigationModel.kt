/*
 * Parcelable result holding each passenger's chosen food IDs, read by FoodFragment from saved
 * state.
 */
package com.dalrorix.app.food.presenter.model.navigation

import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class FoodFragmentResultNavigationModel(
    val passengerFoods: ArrayList<OrderPassengerFood>
): Parcelable
