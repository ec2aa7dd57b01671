package com.dalrorix.app.hotel

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/** A hotel of the list as a pin of its map; [selected] when its card is shown. */
class HotelMarker(val hotel: Hotel, private val position: LatLng) : ClusterItem {

    var selected = false

    /** What the pin's card shows: image, price of the stay, score out of ratingCount, stars and names. */
    data class Hotel(
        val id: String?,
        val imageUrl: String?,
        val price: Long?,
        val rating: Float?,
        val ratingCount: Int?,
        val stars: Float?,
        val location: Location?
    )

    /** The hotel's name in English (name) and Persian (localName). */
    data class Location(val name: String?, val localName: String?)

    override fun getPosition() = position

    override fun getTitle() = hotel.location?.localName ?: hotel.location?.name

    override fun getSnippet() = hotel.id
}
