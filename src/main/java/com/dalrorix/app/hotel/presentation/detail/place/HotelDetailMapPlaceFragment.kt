/*
 * Shows places near a hotel as a horizontally snapping row of cards over a Google map, and keeps
 * the highlighted marker in step with the card the row settles on. When scrolling stops, the
 * scroll listener passes the place id of the first fully visible card to focusPlace. focusPlace
 * matches that id against marker snippets, moves the highlight from the previous marker to the new
 * one and animates the camera there. selectedMarker is the only record of the highlight, so every
 * change must go through deselectMarker and selectMarker.
 */
package com.dalrorix.app.hotel.presentation.detail.place

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.log.Logger
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.dalrorix.app.room.converter.CameraUpdateHelper
import ir.jalvetix.R
import com.dalrorix.app.databinding.FragmentMapHotelDetailBinding
import com.dalrorix.app.hotel.presentation.detail.HotelDetailViewModel
import org.koin.androidx.navigation.koinNavGraphViewModel
import java.util.ArrayList

class HotelDetailMapPlaceFragment : Fragment(R.layout.fragment_map_hotel_detail) {

    lateinit var binding: FragmentMapHotelDetailBinding

    val viewModel by koinNavGraphViewModel<HotelDetailViewModel>(R.id.hotel_pdp)

    val adapter = PlaceAdapter()

    /** The places' markers (each place's id as its snippet), then the hotel's. */
    val markers = ArrayList<Marker>()

    /**
     * While this is null, moveCameraToMarker still builds the camera update but returns null
     * without moving anything.
     */
    var googleMap: GoogleMap? = null

    /**
     * The marker currently drawn with the selected icon and z-index 2. It is null when no marker
     * is highlighted.
     */
    var selectedMarker: Marker? = null
    var lastMarker: Marker? = null


    val scrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The settled card's place id is its marker's snippet; a place without a
                    // location has no marker, and focusPlace then does nothing.
                    val positionItem: Int =
                        (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
                            ?: RecyclerView.NO_POSITION
                    if (positionItem != RecyclerView.NO_POSITION) {
                        // getOrNull returns null for a position past the end of adapter.places, so
                        // that position is ignored.
                        val markId = adapter.places.getOrNull(positionItem)?.id
                        // A card whose id equals HOTEL never changes the focused marker.
                        if (markId != null && markId != HOTEL)
                            focusPlace(markId)
                    }
                }
            }
        }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {
        Logger.log(view.toString())
        (childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment).getMapAsync(
            MapReadyCallback(this@HotelDetailMapPlaceFragment)
        )


        placesListRv.run {
            setHasFixedSize(true)
            addItemDecoration(
                MapPlaceSpacingDecoration(
                    edgeSpacing = requireContext().resources.getDimensionPixelOffset(R.dimen.spacing_s),
                    itemSpacing = requireContext().resources.getDimensionPixelOffset(R.dimen.spacing_xs)
                )
            )

            // The layout manager gets the same two spacing dimensions as the decoration and
            // subtracts them, plus itemPadding, from each card's width. itemPadding is read with
            // getDimensionPixelSize, which rounds, while the spacings use getDimensionPixelOffset,
            // which truncates.
            layoutManager = HotelDetailMapPlaceLayoutManager(
                context = requireContext(),
                edgeSpacing = requireContext().resources.getDimensionPixelOffset(R.dimen.spacing_s),
                itemSpacing = requireContext().resources.getDimensionPixelOffset(R.dimen.spacing_xs),
                itemPadding = requireContext().resources.getDimensionPixelSize(R.dimen.spacing_xs)
            )
            adapter = this@HotelDetailMapPlaceFragment.adapter
            // The snap helper settles each fling on a single card, and the scroll listener added
            // next acts once the scroll is idle.
            PagerSnapHelper().attachToRecyclerView(this)
            addOnScrollListener(scrollListener)

        }



        fabShowMap.setOnClickListener(ButtonClickListener(this@HotelDetailMapPlaceFragment))
        closeMap.setOnClickListener(ViewClickListener(this@HotelDetailMapPlaceFragment))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_map_hotel_detail, container, false).apply {
        binding = FragmentMapHotelDetailBinding.bind(this)
    }.let {
        Logger.log(binding.root.toString())
        binding.root
    }


    fun focusPlace(key: String) {
        val marker =
            markers.firstOrNull { it.snippet == key } ?: return

        // Deselecting must come first. deselectMarker resets whatever selectedMarker holds, so
        // calling it after selectMarker would undo the new highlight.
        deselectMarker()
        selectMarker(marker)
        moveCameraToMarker(marker)
    }


    fun selectMarker(marker: Marker) {
        val index = markers.indexOf(marker)
        // indexOf gives -1 for a marker that is not in markers, and such a marker is left
        // unchanged.
        if ((index >= DEFAULT_VALUE)) {
            selectedMarker = markers[index]
            markers[index].setIcon(getMarkerIcon(true))
            markers[index].setZIndex(2f)
        }
    }

    fun deselectMarker() {
        // This is -1 when nothing is selected or when the selected marker is no longer in markers.
        // In that case selectedMarker keeps its value.
        val index = selectedMarker?.let { markers.indexOf(it) } ?: -1
        if ((index >= DEFAULT_VALUE)) {
            markers[index].setIcon(getMarkerIcon(false))
            markers[index].setZIndex(1f)
            selectedMarker = null
        }
    }

    fun moveCameraToMarker(
        marker: Marker
    ): Unit? {
        val latLng = marker.position
        // The zoom used is the larger of the current zoom and 15. For example, 12 becomes 15, 17
        // stays 17, and with no map the fallback of 0 gives 15.
        val currentZoom = if ((googleMap?.cameraPosition?.zoom
                ?: DEFAULT_VALUE_FLOAT) > DEFAULT_VALUE_FLOAT_15
        ) googleMap?.cameraPosition?.zoom
            ?: DEFAULT_VALUE_FLOAT else DEFAULT_VALUE_FLOAT_15
        val cameraLatLng: CameraUpdate =
            CameraUpdateHelper.newLatLngZoom(latLng = latLng, zoom = currentZoom)
        return googleMap?.animateCamera(cameraLatLng)
    }


    fun getMarkerIcon(isSelected: Boolean): BitmapDescriptor =
        createMarkerIcon(
            context = requireContext(),
            iconRes = when (isSelected) {
                true ->
                    R.drawable.ic_pin_hotel_near_location_blue

                else ->
                    R.drawable.ic_pin_hotel_near_location
            }
        )

    fun createMarkerIcon(context: Context, iconRes: Int): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(context, iconRes)
        // Setting the bounds at the origin with the intrinsic size makes the drawable fill the
        // bitmap created below exactly.
        drawable?.setBounds(
            DEFAULT_VALUE,
            DEFAULT_VALUE,
            drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )

        // iconRes must resolve to a drawable with a positive intrinsic width and height. A null
        // drawable fails at !!, and a zero size makes createBitmap throw. ARGB_8888 keeps the
        // pin's transparent areas.
        val bitmap = Bitmap.createBitmap(
            drawable!!.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        drawable.draw(Canvas(bitmap))
        return bitmap.fromBitmap()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The listener is a field of the fragment, while each RecyclerView belongs to one view.
        // Removing it here detaches it from the destroyed view's list, which binding still points
        // at, before a new view adds it again.
        binding.placesListRv.removeOnScrollListener(scrollListener)
    }

    companion object {
        private const val HOTEL = "HOTEL"
        private const val DEFAULT_VALUE = 0
        private const val DEFAULT_VALUE_FLOAT = 0f
        private const val DEFAULT_VALUE_FLOAT_15 = 15f
    }
}
