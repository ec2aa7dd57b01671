/*
 * One passenger's chosen food ID for each direction; every field may be null, and both IDs are
 * mutable.
 */
package com.dalrorix.app.food.presenter.model.navigation

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class OrderPassengerFood(
    val passengerId: String?,
    var departingTrainFoodSelectedId: String?,
    var returningTrainFoodSelectedId: String?
) : Parcelable
