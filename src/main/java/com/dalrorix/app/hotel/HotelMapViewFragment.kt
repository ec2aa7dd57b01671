/*
 * Shows hotel search results as clustered markers on a Google map, with a detail card for the
 * selected hotel. The map arrives asynchronously through `MapReadyCallback`. Observers of the
 * hotel list and of the selected marker call back into the public helpers here to fill the cluster
 * manager, redraw markers and fill the card. Both view models are scoped to the `hotel_available`
 * navigation graph, so this screen shares them with other destinations in that graph. `binding`
 * must be inflated in `onCreateView`, and `clusterManager` must be assigned elsewhere, before any
 * helper uses them.
 */
package com.dalrorix.app.hotel

import androidx.core.content.ContextCompat
import app.log.Logger
import com.dalrorix.app.databinding.FragmentMapHotelBinding
import org.koin.androidx.navigation.koinNavGraphViewModel
import com.dalrorix.app.hotel.presentation.list.HotelListViewModel
import com.dalrorix.app.search.sort.model.HotelSortType
import com.dalrorix.app.utils.NumberUtils

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.gms.maps.SupportMapFragment
import com.google.maps.android.clustering.ClusterManager
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam




import ir.jalvetix.R

import java.util.ArrayList
import java.util.HashMap






class HotelMapViewFragment : Fragment(R.layout.fragment_map_hotel) {

    /**
     * `koinNavGraphViewModel` ties the instance to the nav graph's back stack entry, not to this
     * fragment, so its data outlives this fragment's view.
     */
    val mapViewModel: MapViewModel by koinNavGraphViewModel(R.id.hotel_available)
    val hotelViewModel: HotelListViewModel by koinNavGraphViewModel(R.id.hotel_available)

    /** Binding */
    lateinit var binding: FragmentMapHotelBinding

    /**
     * It is not assigned in this class, so `getClusterManager` and `updateMarkerCluster` throw if
     * they are called before the map setup assigns it.
     */
    internal lateinit var clusterManager: ClusterManager<HotelMarker>

    /** Sort items */
    private val sortItems = ArrayList<HashMap<String, Any>>()
    /**
     * It is an index into `sortItems`, and 0 matches `MAX_SCORE`, the entry that `onCreate` adds
     * first with the tick icon.
     */
    private var selectedSortPosition: Int = 0
    private val titleKey = "title"
    private val iconKey = "icon"

    /** Default value is the first item of the sort list */
    private var sortType: HotelSortType = HotelSortType.MAX_SCORE

    /** Markers */
    private var selectedMarker: HotelMarker? = null

    /** Search and tracking variables */
    private var searchParam: HotelSearchParam? = null

    private var isMapInitialized = true

    /**
     * The selection flag is cleared on the last selected marker when the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        selectedMarker?.selected = false
    }

    /**
     * `binding` is already set here, because the framework calls `onCreateView` before this
     * method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        hide(binding.filterLayout.nextDay)
        hide(binding.filterLayout.previousDay)

        // This is a non-null cast, so it throws if the layout holds no `SupportMapFragment` with
        // this id.
        val mapFragment = childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        mapFragment.getMapAsync(MapReadyCallback(this))


        /** Observer of markers */
        hotelViewModel.hotels.observe(viewLifecycleOwner, MapObserver(this))

        /** Observer of clicking each marker */
        mapViewModel.selectedMarkerLiveData?.observe(viewLifecycleOwner, MarkerObserver(this))

        /** Toolbar close button */
        binding.toolbar.backButton.setOnClickListener(StartClickListener(9, this))

        binding.filterLayout.filter.setOnClickListener(FilterClickListener(14, this))

        binding.filterLayout.sort.setOnClickListener(SortClickListener(9, this))
        // The sort listener is attached, but the button is hidden straight away, so sorting cannot
        // be reached from this screen while it stays hidden.
        hide(binding.filterLayout.sort)

    }

    /**
     * Each entry is a map with a title key and an icon key, and the call order sets the order of
     * the list.
     */
    fun addSortItem(icon: Int, title: String) {

        val map = HashMap<String, Any>()
        map[titleKey] = title
        map[iconKey] = icon
        sortItems.add(map)

    }

    /** Helper methods for observer classes */
    fun getClusterManager(): ClusterManager<HotelMarker> {
        // This throws if `clusterManager` has not been assigned yet.
        return clusterManager
    }

    /** Binding on header details */
    fun bindHeader(binding: FragmentMapHotelBinding) {

        Logger.log(binding.root.toString())

        // The close icon goes on the fragment's own binding, while title and subtitle go on the
        // binding passed in. A null title or subtitle leaves the previous text in place.
        this.binding.toolbar.backButton.setImageResource(R.drawable.ic_close)

        mapViewModel.headerInfo.title?.let {
            binding.toolbar.titleTextView.text = it
        }

        mapViewModel.headerInfo.subtitle?.let {
            binding.toolbar.subtitleTextView.text = it
        }

    }

    fun showDetailCard(marker: HotelMarker) {

        /** Detail card of selected pin layout */
        show(binding.detailCard)

        // The listener captures this marker, so each call replaces the previous card's target.
        binding.detailCard.setOnClickListener(MarkerClickListener(this, marker, 6))

        val markerHotel = marker.hotel

        // Add data to detail card
        // Image view of markerHotel
        markerHotel.imageUrl?.let {
            Glide.with(requireContext())
                .load(it)
                .centerCrop()
                .placeholder(R.drawable.vector_photo_place_holder)
                .into(binding.hotelImageView)
        }

        // Price of markerHotel
        markerHotel.price?.let {

            // Build text of price for selected hotel card in map, with thousands separators
            val text = SpannableStringBuilder().append(NumberUtils.formatPrice(it.toLong().toString()))
            // Both spans are set before the currency word is appended, so only the number is
            // enlarged and grayed. For example, a price of 1250000.0 becomes "1250000" through
            // `toLong`, and then gets formatted with separators.
            text.setSpan(RelativeSizeSpan(2f), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_600
                    ) ),
                0, text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text.append(" ").append(requireContext().getString(R.string.rial))

            binding.textViewPrice.text = text

        }

        // Rating for markerHotel
        binding.textViewHotelRate.text = null
        // The rating text was cleared just above, so a hotel without a rating does not show the
        // text left from a previously selected hotel.
        markerHotel.rating?.let { rating ->

            val roundedRate = rating.toFloat()

            // Rating text is set only when both rating and ratingCount exist. Otherwise the view
            // stays empty.
            markerHotel.ratingCount?.let { rateCount ->

                show(binding.textViewHotelRate)
                show(binding.textViewHotelRate)

                val textTotal = "/$rateCount"

                // Ranks 9 and 10 share one label, and any rank outside 6 to 10 falls back to
                // acceptable.
                val textRate: String = when (RatingUtils.rank(roundedRate)) {
                    9, 10 -> requireContext().getString(R.string.extra_ordinary)
                    8 -> requireContext().getString(R.string.too_great)
                    7 -> requireContext().getString(R.string.great)
                    6 -> requireContext().getString(R.string.good)
                    else -> requireContext().getString(R.string.acceptable)
                }

                // Build text of rating layout for selected hotel card in map
                val text = SpannableStringBuilder()

                // A whole rating drops its decimals: 8.0 shows as "8", while 8.5 stays "8.5".
                val number = if (roundedRate > roundedRate.toInt()) roundedRate.toString()
                else roundedRate.toInt().toString()

                text.append(number)
                    .setSpan(RelativeSizeSpan(1.5f), 0, number.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The color span runs from 0 to the current length, so it covers the number and
                // "/count" but not the label added next. For example, a rating of 8.5 with 120
                // ratings gives "8.5/120" colored, followed by the label.
                text.append(textTotal).setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.secondary_400
                        ) ),
                    0, text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text.append(" ").append(textRate)

                binding.textViewHotelRate.text = text

            }

        }

        // Stars count for markerHotel
        val stars = markerHotel.stars ?: 0f
        // A missing value counts as 0. A whole value prints without decimals (4.0 shows as "4"),
        // and a fractional value such as 3.5 stays as it is.
        val starText = if (stars == stars.toInt().toFloat()) stars.toInt().toString()
        else stars.toString()

        binding.textViewStar.text = starText + " " + requireContext().getString(R.string.star) // Add stars to star layout

        // Title text for markerHotel
        binding.hotelTitleTextView.text = markerHotel.location?.let { location ->
            if (location.localName.isNullOrEmpty())
                // The card falls back to `name` when `localName` is null or empty, and the title
                // becomes null when `location` is missing.
                location.name
            else
                location.localName
        }

    }

    /**
     * The marker's `selected` flag is changed while it is out of the cluster manager. It is then
     * added back and reclustered, so the renderer draws it again with its new state.
     */
    fun updateMarkerCluster(data: HotelMarker, selected: Boolean) {
        clusterManager.removeItem(data)
        data.selected = selected
        clusterManager.addItem(data)
        clusterManager.cluster()
    }

    /**
     * Sort entries are built here, once per fragment instance, not on each view recreation. Only
     * `MAX_SCORE` gets the tick icon, which matches the default `sortType`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        addSortItem(R.drawable.ic_tick_filled, HotelSortType.MAX_SCORE.nameFa)
        addSortItem(R.drawable.ic_invisible, HotelSortType.MIN_PRICE.nameFa)
        addSortItem(R.drawable.ic_invisible, HotelSortType.MAX_PRICE.nameFa)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The parent is passed only for layout params and is not attached, because the fragment
        // framework adds the returned root view itself.
        binding = FragmentMapHotelBinding.inflate(inflater, container, false)
        return binding.root

    }
}
