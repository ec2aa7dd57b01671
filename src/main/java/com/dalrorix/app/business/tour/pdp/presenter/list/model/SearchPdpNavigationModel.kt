/*
 * Bundles a search's origin, destination, date, rooms, passenger count, key and chosen hotel into
 * one Parcelable value, nesting a HotelPdpNavigationModel for the hotel. Only minPrice may be
 * null, and it defaults to null when a caller leaves it out.
 */
package com.dalrorix.app.business.tour.pdp.presenter.list.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.business.tour.homesearch.search.domain.model.RoomModel
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.CitySelected
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.DateSelected
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class SearchPdpNavigationModel(
    val origin: CitySelected,
    val destination: CitySelected,
    val date: DateSelected,
    val rooms: ArrayList<RoomModel>,
    val passengerCount: Int,
    val key: String,
    val hotel: HotelPdpNavigationModel,
    val minPrice: Int? = null
) : Parcelable {
    /**
     * Prints nested values through their own toString, so the hotel appears with all its fields.
     */
    override fun toString(): String {
        return "SearchPdpNavigationModel(origin=$origin, destination=$destination, date=$date, rooms=$rooms, passengerCount=$passengerCount, key=$key, hotel=$hotel, minPrice=$minPrice)"
    }
}
