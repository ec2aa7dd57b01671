/*
 * Carries the tour details screen's arguments as a Parcelable, so they can travel in a Bundle or
 * as a navigation argument. @Parcelize generates the parcel code from the constructor properties.
 */
package com.dalrorix.app.business.tour.details.presenter.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.business.tour.homesearch.search.domain.model.RoomModel
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.CitySelected
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.DateSelected
import com.dalrorix.app.business.tour.pdp.presenter.list.model.HotelPdpNavigationModel
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class TourDetailsNavigationModel(
    val searchKey: String,
    var id: String,
    var totalPrice: Double,
    val origin: CitySelected,
    val destination: CitySelected,
    val date: DateSelected,
    val rooms: ArrayList<RoomModel>,
    val passengerCount: Int,
    val isNeedGoServices: Boolean,
    val hotel: HotelPdpNavigationModel,
    val city: CitySelected
): Parcelable
