package com.dalrorix.app.hotel

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.hotel.data.entity.available.HotelEntity
import com.dalrorix.app.room.converter.CameraUpdateHelper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import ir.jalvetix.R

/** The list's hotels that have a place, as map pins. */
fun List<HotelEntity>.toMarkers() = mapNotNull { hotel ->
    val coordinates = hotel.location?.coordinates?.takeIf { it.size >= 2 } ?: return@mapNotNull null
    HotelMarker(
        HotelMarker.Hotel(
            hotel.id, hotel.image, hotel.minPrice, hotel.score, hotel.maxScore, hotel.star,
            HotelMarker.Location(hotel.name?.en, hotel.name?.fa)
        ),
        LatLng(coordinates[1], coordinates[0])
    )
}

/**
 * The map is ready: its pins are clustered, a tapped pin becomes the map's selected one, the
 * header shows the list's title and subtitle, and the camera opens on the list's first hotel.
 */
class MapReadyCallback(private val fragment: HotelMapViewFragment) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        val manager = ClusterManager<HotelMarker>(fragment.requireContext(), map)
        map.setOnCameraIdleListener(manager)
        map.setOnMarkerClickListener(manager)
        manager.setOnClusterItemClickListener { marker ->
            fragment.mapViewModel.selectedMarkerLiveData?.value = marker
            true
        }
        fragment.clusterManager = manager
        val list = fragment.hotelViewModel.header
        fragment.mapViewModel.headerInfo = MapViewModel.HeaderInfo(list.title(), list.subtitle())
        fragment.bindHeader(fragment.binding)
        fragment.hotelViewModel.hotels.value.orEmpty().toMarkers().firstOrNull()?.let {
            map.moveCamera(CameraUpdateHelper.newLatLngZoom(it.position, 13f))
        }
    }
}

/** Pins the list's hotels on the map. */
class MapObserver(private val fragment: HotelMapViewFragment) : Observer<List<HotelEntity>> {
    override fun onChanged(value: List<HotelEntity>) {
        val manager = fragment.getClusterManager()
        manager.clearItems()
        manager.addItems(value.toMarkers())
        manager.cluster()
    }
}

/** The pin tapped is drawn selected (the one before no longer) and its hotel's card shows. */
class MarkerObserver(private val fragment: HotelMapViewFragment) : Observer<HotelMarker?> {
    override fun onChanged(value: HotelMarker?) {
        val marker = value ?: return
        fragment.getClusterManager().algorithm.items.filter { it.selected && it !== marker }
            .forEach { fragment.updateMarkerCluster(it, false) }
        fragment.updateMarkerCluster(marker, true)
        fragment.showDetailCard(marker)
    }
}

/** The card of a pin: opens its hotel's page. */
class MarkerClickListener(private val fragment: HotelMapViewFragment, private val marker: HotelMarker, val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().navigate(R.id.hotel_pdp, bundleOf("hotelId" to marker.hotel.id))
    }
}

/** The map's close button: back to the list. */
class StartClickListener(val id: Int, private val fragment: HotelMapViewFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().popBackStack()
    }
}

/** The map's filter button: the list's filter. */
class FilterClickListener(val id: Int, private val fragment: HotelMapViewFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.hotelViewModel.onFilterClicked()
}

/** The map's sort button: the list's next order. */
class SortClickListener(val id: Int, private val fragment: HotelMapViewFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.hotelViewModel.onSortClicked()
}

/** A guest score's rank: its whole number (8.9 ranks 8). */
object RatingUtils {
    fun rank(score: Float) = score.toInt()
}

fun hide(view: View) {
    view.visibility = View.GONE
}

fun show(view: View) {
    view.visibility = View.VISIBLE
}
