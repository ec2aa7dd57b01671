/*
 * Parcelable filter for one bus leg: provider names, a time window defaulting to 0 through 23, and
 * a price range.
 */
package com.dalrorix.app.domesticbus.repository.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BusFilterModel(
    var providers: MutableList<String> = mutableListOf(),
    var endTime: Int = 23,
    var startPrice: Long = 0,
    var endPrice: Long = 0,
    var startTime: Int = 0
) : Parcelable
