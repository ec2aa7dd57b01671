/*
 * Shows one hotel's detail screen: an image gallery, four tabbed pages, a price box and two
 * toolbars. On view creation it first turns deep-link navigation arguments into search parameters
 * on the search view model and resets the detail state. It then picks the hotel id from the
 * navigation args or the search view model's selected hotel and passes it to the detail view
 * model, or pops back when neither has one. The three view models are created lazily through Koin
 * and scoped to navigation-graph back-stack entries, so fragments in those graphs share them.
 * LiveData observers tied to the view lifecycle pass hotel, room and room-state updates to helper
 * classes, and a pager callback shows or hides the price box as pages change.
 */
package com.dalrorix.app.hotel.presentation.detail

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.dalrorix.app.databinding.FragmentHotelDetailBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room
import com.dalrorix.app.hotel.domain.model.HotelImage
import com.dalrorix.app.hotel.presentation.detail.review.HotelDetailReviewFragment
import com.dalrorix.app.hotel.presentation.detail.room.HotelRoomsFragment
import com.dalrorix.app.hotel.presentation.detail.room.HotelRoomsViewModel
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams
import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel
import androidx.core.content.ContextCompat
import app.log.Logger
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import com.dalrorix.uikit.extensions.setVisible
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class HotelDetailFragment : Fragment(R.layout.fragment_hotel_detail) {

    val args: HotelDetailFragmentArgs by navArgs()

    // hotel id from the arguments, or the selected hotel's id when none was passed
    val hotelId: String?
        get() {
            // A value that is missing or not a String becomes null through the safe cast, and null
            // or empty both take the fallback; reading the fallback creates the search view model
            // if nothing has read it yet.
            val argumentHotelId = arguments?.get("hotelId") as? String
            return if (argumentHotelId.isNullOrEmpty()) searchViewModel.getSelectedHotel().id else argumentHotelId
        }

    // to initialize these view-models in lazy way
    val detailViewModel: HotelDetailViewModel by lazy(DetailViewModelProvider(this))
    /**
     * Each provider is a function object given to lazy, so the Koin lookup and findNavController
     * run on first access and need the fragment to sit in a NavHost; search uses the hotel graph's
     * store, while detail and rooms share the hotel_pdp graph's store.
     */
    val searchViewModel: HotelSearchViewModel by lazy(SearchViewModelProvider(this))
    val resultsViewModel: HotelRoomsViewModel by lazy(ResultsViewModelProvider(this))
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentHotelDetailBinding
    lateinit var hotelSearchParam: HotelSearchParam
    val pageChangeCallback = PageChangeCallback()
    /**
     * Read by showImages: false hides toolbarSecond and the second end image and recolours that
     * button's layers.
     */
    var showSecondToolbar = false
    var isSearchPending = false

    val onHotelDataChanged = FragmentCallback(10, this)
    val onFlagChanged = FragmentListener(11, this)
    val onRoomsChanged = FragmentObserver(13, this)

    /**
     * Overriding this replaces the superclass's inflation of the constructor's layout id; the
     * binding inflates the layout without attaching it, and the container attaches the returned
     * root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHotelDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    /*All initial setups of view are inside this function*/
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before the hotelId check. It clears the arguments, so the argument hotel
        // id is read from args, which keeps it. It also resets the detail state before the
        // observers below attach.
        val argumentHotelId = args.hotelId
        readDeepLinkArgs()
        // Example: with args.hotelId empty, the getter finds no id in the bundle, whether it was
        // cleared or never had one, and falls back to the search view model's selected hotel id.
        val resolvedHotelId = if (argumentHotelId.isNullOrEmpty()) hotelId else argumentHotelId

        // Null or an empty string means neither source had a hotel, so the screen leaves instead
        // of loading.
        if (!resolvedHotelId.isNullOrEmpty()) {
            detailViewModel.hotelId = resolvedHotelId
        } else {
            findNavController().popBackStack()
        }

        binding.imageViewGallery.setSupportFragmentManager(parentFragmentManager)
        // These observers use viewLifecycleOwner, so they are removed when the view is destroyed
        // and a recreated view does not register them twice.
        detailViewModel.hotelInfo.observe(viewLifecycleOwner, Observer(HotelDetailObserver(this)))
        searchViewModel.hotel.observe(viewLifecycleOwner, Observer(HotelObserver(this)))
        Logger.log(binding.root.toString())
        resultsViewModel.rooms.observe(viewLifecycleOwner, Observer(RoomsObserver(this)))
        resultsViewModel.roomsState.observe(viewLifecycleOwner, Observer(RoomsStateObserver(this)))
        binding.imageViewGallery.reportImageCallback = ReportImageCallback(this)
        binding.imageViewGallery.currentImageIndexCallback = CurrentImageIndexCallback(this)

        // This order fixes the tab indices: 0 info, 1 map, 2 review, 3 rooms; the titles below and
        // the index checked in PageChangeCallback depend on it.
        val fragments = ArrayList<Fragment>()
        fragments.add(HotelInfoFragment())
        fragments.add(HotelMapFragment())
        fragments.add(HotelDetailReviewFragment())
        fragments.add(HotelRoomsFragment())
        val titles = listOf(
            getString(R.string.hotel_details),
            getString(R.string.map_text),
            getString(R.string.review_text),
            getString(R.string.rooms)
        )
        val adapter = HotelDetailPagerAdapter(fragments, childFragmentManager, lifecycle)
        binding.viewPagerHotelPdp.adapter = adapter
        // The mediator names each tab from titles by position, so titles must keep the same count
        // and order as fragments.
        TabLayoutMediator(binding.tabLayout, binding.viewPagerHotelPdp) { tab, position ->
            tab.text = titles[position]
        }.attach()
        binding.tabLayout.getTabAt(0)?.select()
        binding.viewPagerHotelPdp.registerOnPageChangeCallback(pageChangeCallback)
        // A limit of 4 pages on each side covers every page, so all four pages are created and
        // kept alive instead of being rebuilt on swipe.
        binding.viewPagerHotelPdp.offscreenPageLimit = fragments.size
        binding.appBar.addOnOffsetChangedListener(AppBarOffsetListener(this))

        binding.toolbar.bindContent(
            title = "",
            startArea = StartAreaItem(
                R.drawable.layer_list_ic_arrow_right_filled_white_has_background_black_alpha_65,
                BackClickListener(this)
            ),
            showShadow = false
        )
        binding.toolbarSecond.adjustTopInset()
    }

    // builds the search params from the deep link arguments when a destination is given
    private fun readDeepLinkArgs() {
        // Without a destination id nothing below runs and the arguments keep their values.
        val hasDestination = !args.destinationId.isNullOrEmpty()
        // Both dates must be present; if only one is given, both fall back to today and tomorrow.
        val hasDates = !args.checkIn.isNullOrEmpty() && !args.checkOut.isNullOrEmpty()
        if (hasDestination) {
            val destination = Destination(args.destinationId ?: "", args.destinationName ?: "")
            val checkIn = if (hasDates) {
                // hasDates already showed both dates to be non-empty, so these !! do not throw.
                args.checkIn!!
            } else {
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale; the day comes
                // from the device's default time zone.
                SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())
            }
            val checkOut = if (hasDates) {
                args.checkOut!!
            } else {
                // Adds 86,400,000 ms to the current time before formatting, which gives the next
                // day in the same format.
                SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date().apply {
                    // one day ahead
                    time += TimeUnit.DAYS.toMillis(1)
                })
            }
            val rooms = if (args.rooms.isNullOrEmpty()) {
                val room = Room()
                room.adults = arrayListOf(30, 30)
                room.children = ArrayList()
                arrayListOf(room)
            } else {
                // The rooms argument is parsed as a JSON array of Room; malformed JSON throws from
                // Gson and is not caught here.
                Gson().fromJson<List<Room>>(args.rooms, object : TypeToken<List<Room>>() {}.type).toMutableList()
            }
            val hotelSearchParam = HotelSearchParam(destination, checkIn, checkOut, rooms)
            // The country is lowercased before comparing, so "IR" and "ir" both select DOMESTIC,
            // and a null country selects INTERNATIONAL.
            val isDomestic = args.country?.lowercase() == "ir"
            val businessType = if (isDomestic) HotelBusinessType.DOMESTIC else HotelBusinessType.INTERNATIONAL
            // The built search model keeps the city's and the hotel's names (no city or provider id).
            val extraSearchParams = HotelExtraSearchParams().apply {
                setDomestic(isDomestic)
                setHotelBusinessType(businessType)
                city = args.cityName ?: ""
                name = args.vendorName ?: ""
            }
            // The search view model gets its params before the detail state is reset;
            // extraSearchParams is set through value, which LiveData allows only on the main
            // thread.
            searchViewModel.setHotelSearchParam(hotelSearchParam)
            searchViewModel.extraSearchParams.value = extraSearchParams
            detailViewModel.isDataLoaded = false
            detailViewModel.uiState.value = ResetEvent()
            LiveDataUtils.reset(detailViewModel.hotelInfo)
            // After this the hotelId getter, and any view model created later from the arguments,
            // see an empty bundle.
            arguments?.clear()
        }
    }

    fun showImages(images: List<HotelImage>) {
        // Null image URLs become empty strings, so the gallery keeps one entry per image.
        binding.imageViewGallery.setData(images.map { it.url ?: "" })
        binding.toolbarSecond.setVisible(showSecondToolbar)
        run {
            // Each safe cast yields null when the icon is not a LayerDrawable or lacks the
            // background layer, and the recolouring below then does nothing.
            val layerDrawable = binding.toolbar.binding.secondEndMaterialButton.icon as? LayerDrawable
            val background = layerDrawable?.findDrawableByLayerId(R.id.background) as? GradientDrawable
            // Index 1 is the layer list's second layer, which is the one tinted here.
            val icon = layerDrawable?.getDrawable(1)
            // Colours change only in this branch; the visible branch leaves them as they were.
            if (!showSecondToolbar) {
                binding.toolbar.setVisibilityForSecondEndImage(View.GONE)
                background?.setColor(
                    ColorBlender.blend(
                        1.0f,
                        ContextCompat.getColor(requireContext(), R.color.black_alpha_65),
                        ContextCompat.getColor(requireContext(), R.color.transparent)
                    )
                )
                icon?.setTint(
                    ColorBlender.blend(
                        1.0f,
                        ContextCompat.getColor(requireContext(), R.color.white),
                        ContextCompat.getColor(requireContext(), R.color.black)
                    )
                )
            } else {
                binding.toolbar.setVisibilityForSecondEndImage(View.VISIBLE)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // INNER CLASSES

    // class for handling Search View Model
    class SearchViewModelProvider(private val fragment: Fragment) : () -> HotelSearchViewModel {
        override fun invoke(): HotelSearchViewModel {
            // getViewModelStoreOwner throws when the hotel graph is not on the back stack; when it
            // is, every fragment using this store gets the same instance.
            val viewModelStore = fragment.findNavController().getViewModelStoreOwner(R.id.hotel).viewModelStore
            val scope = GlobalContext.get()
            val request = ViewModelParameter(HotelSearchViewModel::class, null, null, fragment.arguments ?: Bundle(), viewModelStore, null)
            return scope.getViewModel(request)
        }
    }

    // class for handling Detail View Model
    class DetailViewModelProvider(private val fragment: Fragment) : () -> HotelDetailViewModel {
        override fun invoke(): HotelDetailViewModel {
            // Same hotel_pdp store as ResultsViewModelProvider, so both view models share that
            // graph entry's lifetime.
            val viewModelStore = fragment.findNavController().getViewModelStoreOwner(R.id.hotel_pdp).viewModelStore
            val scope = GlobalContext.get()
            val request = ViewModelParameter(HotelDetailViewModel::class, null, null, fragment.arguments ?: Bundle(), viewModelStore, null)
            return scope.getViewModel(request)
        }
    }

    // class for handling Result View Model
    class ResultsViewModelProvider(private val fragment: Fragment) : () -> HotelRoomsViewModel {
        override fun invoke(): HotelRoomsViewModel {
            val viewModelStore = fragment.findNavController().getViewModelStoreOwner(R.id.hotel_pdp).viewModelStore
            val scope = GlobalContext.get()
            val request = ViewModelParameter(HotelRoomsViewModel::class, null, null, fragment.arguments ?: Bundle(), viewModelStore, null)
            return scope.getViewModel(request)
        }
    }

    /**
     * Inner so it can read the fragment's binding; it is registered on the pager in onViewCreated.
     */
    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // the price box is hidden on the fourth tab
            val defaultViewMode = binding.viewPagerHotelPdp.currentItem != 3
            binding.apply {
                priceBox.setVisible(defaultViewMode)
                shadowOwner.setVisible(defaultViewMode)
            }
        }
    }
}
