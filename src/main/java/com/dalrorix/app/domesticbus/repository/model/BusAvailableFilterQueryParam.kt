/*
 * Parcelable bus filter state with separate departing and returning filters, both defaulting to an
 * empty BusFilterModel.
 */
package com.dalrorix.app.domesticbus.repository.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BusAvailableFilterQueryParam(
    var departing: BusFilterModel? = BusFilterModel(),
    var returning: BusFilterModel? = BusFilterModel()
) : Parcelable
