package com.dalrorix.app.hotel.presentation.detail.place

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.hotel.domain.model.HotelDetail
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import ir.jalvetix.R

/** The places screen's back button: back to the hotel's page. */
class PlaceBackClickListener(private val fragment: HotelDetailPlaceFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}

/** Lists the places around the loaded hotel (none while the page loads or when it failed). */
class PlaceObserver(private val fragment: HotelDetailPlaceFragment) : Observer<Resource<HotelDetail>?> {
    override fun onChanged(value: Resource<HotelDetail>?) {
        val list = fragment.binding.recyclerView
        if (list.adapter == null) list.adapter = fragment.adapter
        fragment.adapter.submit((value as? Success<HotelDetail>)?.data?.places.orEmpty())
    }
}

/** Shows the hotel and the places around it on the map. */
class NavigationClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().navigate(R.id.hotelDetailMapPlaceFragment)
    }
}

/** The map's list button: shows the places' list, or hides it to show the whole map. */
class ButtonClickListener(private val fragment: HotelDetailMapPlaceFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val list = fragment.binding.placesListRv
        list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}

/** The map's close button: back to the places' list. */
class ViewClickListener(private val fragment: HotelDetailMapPlaceFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().popBackStack()
    }
}

/** Keeps [edgeSpacing] before the first and after the last card, [itemSpacing] between cards. */
class MapPlaceSpacingDecoration(private val edgeSpacing: Int, private val itemSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) edgeSpacing else itemSpacing / 2
        outRect.right = if (position == state.itemCount - 1) edgeSpacing else itemSpacing / 2
    }
}

/**
 * The map is ready: the places around the loaded hotel get a marker each (their id as its
 * snippet), in the list's order, then the hotel's own marker; the camera opens on the hotel. A
 * tapped place's marker is focused and its card shown.
 */
class MapReadyCallback(private val fragment: HotelDetailMapPlaceFragment) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        fragment.googleMap = map
        val detail = (fragment.viewModel.hotelInfo.value as? Success<HotelDetail>)?.data ?: return
        fragment.adapter.submit(detail.places)
        fragment.markers.clear()
        detail.places.forEach { place ->
            val location = place.location ?: return@forEach
            map.addMarker(
                MarkerOptions().position(LatLng(location[1], location[0])).title(place.name).snippet(place.id)
                    .icon(fragment.getMarkerIcon(false)).zIndex(1f)
            )?.let { fragment.markers.add(it) }
        }
        map.setOnMarkerClickListener { marker ->
            val index = detail.places.indexOfFirst { it.id == marker.snippet }
            if (marker.snippet != HOTEL && index >= 0) {
                fragment.focusPlace(marker.snippet!!)
                fragment.binding.placesListRv.smoothScrollToPosition(index)
            }
            true
        }
        val hotel = detail.location ?: return
        val position = LatLng(hotel[1], hotel[0])
        map.addMarker(MarkerOptions().position(position).title(detail.details?.name).snippet(HOTEL))
            ?.let { fragment.markers.add(it) }
        map.moveCamera(com.dalrorix.app.room.converter.CameraUpdateHelper.newLatLngZoom(position, 15f))
    }

    private companion object {
        const val HOTEL = "HOTEL"
    }
}

/** A map icon of this bitmap. */
fun Bitmap.fromBitmap(): BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(this)
