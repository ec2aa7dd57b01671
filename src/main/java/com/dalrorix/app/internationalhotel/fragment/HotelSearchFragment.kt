/*
 * Runs the hotel search form: it collects a destination, a check-in/check-out range and a list of
 * rooms, then opens a hotel list or a single hotel's screen. The form's state lives in the
 * nav-graph-scoped cityViewModel, which this fragment fills from deep-link arguments, defaults, a
 * tapped recent search, a place picked in city search, or the calendar callback. A change of hotel
 * kind (domestic or international) clears the form, fills it once from arguments if none was
 * applied yet, and rebuilds the room list. A search validates the inputs, sends analytics events,
 * saves a recent search and starts the next activity. The next resume after that resets the timing
 * and error counts used in those events.
 */
package com.dalrorix.app.internationalhotel.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel
import com.dalrorix.app.citysearch.presentation.SearchViewModel
import com.dalrorix.app.internationalhotel.repository.model.Suggestion
import com.dalrorix.app.databinding.FragmentBaseSearchBinding
import com.dalrorix.app.databinding.FragmentHotelSearchBinding
import com.dalrorix.app.databinding.MessageLayoutBinding
import com.dalrorix.app.extension.hasDeepLinkData
import org.koin.androidx.navigation.koinNavGraphViewModel
import com.dalrorix.app.extension.toOrdinalText
import com.dalrorix.app.common.DateFormatter
import com.dalrorix.app.global.dialog.ClearRecentSearchDialog
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.fragment.BaseSearchFragment
import com.dalrorix.app.global.repository.model.RoomValidation
import com.dalrorix.app.helper.CalendarHelper
import com.dalrorix.app.hotel.presentation.detail.editsearch.PriceFormatter
import com.dalrorix.app.helper.RuleHelper
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room
import com.dalrorix.app.homepage.validation.ValidationResult
import com.dalrorix.app.homepage.validator.CityValidator
import com.dalrorix.app.internationalhotel.action.HotelRecentSearchClickAction
import com.dalrorix.app.internationalhotel.activity.HotelDetailActivity
import com.dalrorix.app.internationalhotel.activity.InternationalHotelListActivity
import com.dalrorix.app.internationalhotel.adapter.HotelRecentSearchAdapter
import com.dalrorix.app.hotel.presentation.detail.editsearch.RoomAdapter
import com.dalrorix.app.hotel.presentation.detail.editsearch.RoomOccupancyDialog
import com.dalrorix.app.internationalhotel.domain.model.HotelRecentSearchModel
import com.dalrorix.app.internationalhotel.domain.model.toHotelExtraSearchParams
import com.dalrorix.app.internationalhotel.domain.model.toHotelSearchParam
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType
import com.dalrorix.app.hotel.presentation.detail.editsearch.RoomListener
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams
import com.dalrorix.app.internationalhotel.viewmodel.SearchHotelViewModel
import com.dalrorix.app.splash.ConfigureRepositoryLegacy
import com.dalrorix.app.analytics.AnalyticsTracker
import com.dalrorix.app.tracker.MetrixEvents
import com.dalrorix.app.analytics.params.HotelFirebaseParams
import com.dalrorix.app.analytics.tracking.ScreenTracker
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider
import com.dalrorix.app.tracker.webengage.enums.DestinationType
import com.dalrorix.app.utils.ViewUtils
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.utils.DateTimeUtils
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.app.widget.CustomScrollView
import com.dalrorix.core.view.ViewState
import com.dalrorix.uikit.adapter.BaseAction
import com.dalrorix.uikit.adapter.decoration.RecyclerViewHelper
import com.dalrorix.uikit.extensions.setVisible
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import dalrorix.calendar.activity.CalendarActivity
import dalrorix.calendar.manager.CalendarTypeProvider
import dalrorix.calendar.enums.CalendarType
import dalrorix.calendar.interfaces.ICallbackSelectDay
import dalrorix.calendar.utils.AbstractDate
import dalrorix.calendar.dates.GregorianDate
import dalrorix.calendar.dates.CalendarDate
import dalrorix.calendar.dates.PersianDate
import java.util.Locale

/**
 * Implements RoomListener so the room list can remove or edit rooms. Implements ICallbackSelectDay
 * so CalendarActivity can hand back the chosen stay.
 */
class HotelSearchFragment : BaseSearchFragment(),
    RoomListener,
    ICallbackSelectDay {

    /*------------------------ViewModel region-----------------------------*/
    val cityViewModel: HotelSearchViewModel by koinNavGraphViewModel(R.id.hotel)
    /**
     * Fragment-scoped view model that loads, saves and clears the recent searches shown in the
     * horizontal list.
     */
    private val viewModel: SearchHotelViewModel by viewModel()
    /** The place picked in the city search, shared by the hotel graph's screens. */
    private val placeViewModel: SearchViewModel by koinNavGraphViewModel(R.id.hotel)

    /**
     * Caches the inflated view so that a second onCreateView (for example, when the fragment comes
     * back from the back stack) reuses it. The observers and argument handling set up with it
     * therefore run only once per fragment instance.
     */
    private var rootView: View? = null
    private lateinit var binding: FragmentHotelSearchBinding
    /**
     * Counts failed search attempts (no network or invalid inputs) since the last reset. It is
     * sent in the completion-time event and zeroed by resetFirebaseParams.
     */
    private var errorCounter: Int = 0
    /**
     * Set when a search starts the next activity, so that the next onResume restarts the timing
     * and error counts.
     */
    private var isUserGoesToAvailable: Boolean = false
    /**
     * Start of the measured search session. It is reset on the resume after a search and reported
     * by setupEcommerce.
     */
    private var startTimeInMillis: Long = System.currentTimeMillis()
    private var calendarType: CalendarType? = null
    private var selectRoomAdapter: RoomAdapter? = null
    private var isFilledFromArgument: Boolean = false
    /**
     * Millis of the check-in day, handed to the calendar so it opens on the current range. It is
     * set from deep links, recent searches and calendar callbacks.
     */
    private var firstJdnDate: Long = 0
    /**
     * Millis of the check-out day, kept alongside firstJdnDate in the same way.
     */
    private var secondJdnDate: Long = 0
    /**
     * Whether the user dismissed the business message for each hotel kind. setupHotelData passes
     * the matching flag to showBusinessMessage.
     */
    private var isDomesticHotelBusinessMessageDismissed: Boolean = false
    private var isInternationalHotelBusinessMessageDismissed: Boolean = false
    private lateinit var hotelRecentSearchAdapter: HotelRecentSearchAdapter
    /**
     * Created lazily by searchWithDelay on the main looper. Its pending callbacks are dropped in
     * onDestroy.
     */
    private var handler: Handler? = null
    /**
     * Deferred UI update built by onCallbackSelect and run in onResume, once the view is back on
     * screen. It stays set, so it runs again on each later resume.
     */
    private var isViewAvailableForUpdate: (() -> Unit)? = null
    /**
     * Compared with the lowercased destination type to tell city searches from hotel searches in
     * the web-engage event.
     */
    private val cityDestinationType = "city"

    override fun onDestroy() {
        // Removes any search still queued by searchWithDelay, so search() does not run against a
        // destroyed view.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Observers are registered before getInputArgument. The business type and extra params
        // that the arguments set are then delivered to them, and the business-type observer runs
        // setupHotelData.
        if (rootView == null) {
            binding = FragmentHotelSearchBinding.inflate(inflater, container, false)
            binding.listener = this
            rootView = binding.root
            setupSearchParamsObserver()
            setupBusinessTypeObserver()
            setupHotelExtraObserver()
            // A place picked in the city search screen arrives through the shared nav-graph view
            // model and replaces the destination.
            placeViewModel.selectedItem.observe(this, Observer(::setPickedDestination))
            getInputArgument()
            setupDestinationTextWatcher()
            setupDateTextWatcher()
        }
        // Rebound on every call, including when the cached view is reused.
        binding.viewModel = cityViewModel
        rootView = binding.root
        // The calendar activity reports its selection through this listener, so it is set again
        // each time the view is handed out.
        CalendarActivity.selectDayListener = this
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The calendar the city search opens after a pick hands its range back to this screen.
        setFragmentResultListener("CALENDAR_RESULT_KEY") { _, result -> onCalendarResult(result) }
        // These steps use requireView(), so they run here rather than in onCreateView's once-only
        // block.
        setupAdapter()
        setupObservers()
        setupClickListeners()
    }

    private fun setupObservers() {
        // Both LiveData properties are nullable. If one is null, nothing is observed and the
        // recent-search section keeps its layout state.
        viewModel.recentSearchState?.observe(viewLifecycleOwner, Observer {
            observeRecentSearches(it)
        })

        viewModel.recentSearchVisibility?.observe(viewLifecycleOwner, Observer {
            observeRecentSearchVisibility(it)
        })
    }

    /* -------------------------------------------------------------
    RECYCLERVIEW SETUP
    --------------------------------------------------------------*/
    private fun setupAdapter() {

        // A new adapter is made each time the view is created. Click actions come back to
        // observeRecentSearchClicks.
        hotelRecentSearchAdapter = HotelRecentSearchAdapter()
        hotelRecentSearchAdapter.setOnActionListener(this::observeRecentSearchClicks)

        val recentSearchLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewRecentSearch).apply {
            layoutManager = recentSearchLayoutManager
            RecyclerViewHelper.addItemSpacing(
                this, this@HotelSearchFragment.resources.getDimensionPixelSize(R.dimen.spacing_m)
            )
            adapter = hotelRecentSearchAdapter
        }
    }

    /* -------------------------------------------------------------
    HANDLE CLICK
    --------------------------------------------------------------*/
    private fun observeRecentSearchClicks(action: BaseAction) {

        // Only HotelRecentSearchClickAction is handled; any other action is ignored. The form is
        // filled first and the search is queued, so the delayed search reads the restored values.
        when (action) {
            is HotelRecentSearchClickAction -> {
                setRecentSearchData(action.recentSearch)
                searchWithDelay()
                sendRecentSearchEvent()
            }
        }
    }

    private fun sendRecentSearchEvent() {
        // The event carries the whole current recent-search list from the view model, not just the
        // tapped item.
        val params = HotelFirebaseParams.recentSearchItemsParams(
            viewModel.getRecentSearchItems()
        )

        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.Hotel,
            "hotel_recent_search_items",
            params
        )
    }

    /* -------------------------------------------------------------
    DATA OBSERVER
    --------------------------------------------------------------*/
    private fun observeRecentSearches(
        recentSearches: ViewState<List<HotelRecentSearchModel>>
    ) {
        // Loading and error states leave the adapter's current items in place.
        if (recentSearches is ViewState.Success) {
            hotelRecentSearchAdapter.setItems(
                recentSearches.data
            )
        }
    }

    /* -------------------------------------------------------------
    VISIBILITY
    --------------------------------------------------------------*/
    private fun observeRecentSearchVisibility(status: Boolean) {

        // The header layout and the list are shown or hidden together from the same flag.
        requireView()
            .findViewById<ConstraintLayout>(R.id.layoutRecentSearchRoot)
            .setVisible(status)

        requireView()
            .findViewById<RecyclerView>(R.id.recyclerViewRecentSearch)
            .setVisible(status)
    }

    /* -------------------------------------------------------------
    CLEAR ALL
    --------------------------------------------------------------*/
    private fun setupClickListeners() {
        requireView()
            .findViewById<AppCompatTextView>(R.id.text_view_clear_all)
            .setOnClickListener {
                onClearAllRecentSearchClicked()

            }
    }

    private fun onClearAllRecentSearchClicked() {
        // A detached fragment has no context, so the dialog is simply not shown. Confirming the
        // dialog calls the view model's clear-all action.
        val context = context ?: return
        ClearRecentSearchDialog(
            context,
            viewModel::onClearAllRecentSearches
        ).show()
    }

    private fun setRecentSearchData(recentSearchModel: HotelRecentSearchModel) {
        // The calendar type is set first, because setDatesToView formats the dates using it.
        setCalendarType(recentSearchModel.isGregorian)
        setupHotelSearchParams(recentSearchModel.toHotelSearchParam())
        setupHotelExtraSearchParams(recentSearchModel.toHotelExtraSearchParams())
        fillDestinationNameTextView()
        setDatesToView(recentSearchModel.checkIn, recentSearchModel.checkOut)
        selectRoomAdapter?.notifyDataSetChanged()
        // Marks the form as filled, so a later setupFromDeepLink call leaves the recent-search
        // values alone.
        isFilledFromArgument = true
    }


    private fun determineBusinessTypeFromArgument() {
        // Deep-link path: starts from empty params, then sets the hotel kind from the
        // "country-code" argument. The business-type observer then runs setupHotelData, which
        // applies the remaining arguments.
        cityViewModel.setInitialSearchStartData(HotelSearchParam())
        cityViewModel.hotelExtraSearchParams.value = HotelExtraSearchParams()
        cityViewModel.setHotelBusinessType(
            getHotelBusinessType(arguments?.getString("country-code"))
        )
    }

    private fun getHotelBusinessType(type: String?): HotelBusinessType {
        // Maps a country code, or null, to a hotel kind.
        return HotelBusinessType.fromCountryCode(type)
    }

    /*------------------------Setups region-----------------------------*/
    private fun setupSearchParamsObserver() {
        cityViewModel.getHotelSearchParamsLiveData().observe(this, Observer {
            // Any replacement of the search params redraws the room rows, which read their rooms
            // from the view model.
            selectRoomAdapter?.notifyDataSetChanged()
        })
    }

    private fun setupBusinessTypeObserver() {
        // Each emitted kind rebuilds the form through setupHotelData, so switching between
        // domestic and international clears what was entered. A null kind, or any other enum
        // value, is ignored.
        cityViewModel.getBusinessTypeLiveData().observe(this, Observer { businessType ->
            businessType?.let {
                when (it) {
                    HotelBusinessType.DOMESTIC -> { setupHotelData(true) }
                    HotelBusinessType.INTERNATIONAL -> { setupHotelData(false) }
                    else -> Unit
                }
            }
        })
    }

    private fun setupHotelExtraObserver() {
        cityViewModel.hotelExtraSearchParams.observe(this, Observer { extraParams ->
            setDestination(extraParams)
        })
    }

    private fun setDestination(hotelExtraSearchParams: HotelExtraSearchParams) {
        // Writing the same name again is skipped. setText would otherwise fire the destination
        // watcher and re-run validation for no change. An empty name never clears the field here.
        if (
            !hotelExtraSearchParams.destinationShowName.isNullOrEmpty() &&
            hotelExtraSearchParams.destinationShowName != binding.destination.text.toString()
        ) {
            binding.destination.setText(hotelExtraSearchParams.destinationShowName)
        }
    }

    private fun setupRoomAdapter() {
        // Built after clearSearchData and setupFromDeepLink within setupHotelData, so it picks up
        // the rooms those steps put in the view model.
        selectRoomAdapter = RoomAdapter(
            this
        )
        binding.roomList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            isNestedScrollingEnabled = false
            adapter = selectRoomAdapter
        }
        selectRoomAdapter?.rooms = cityViewModel.getRooms()
    }

    private fun getInputArgument() {
        val bundle = arguments
        // Only a bundle with deep-link data triggers the argument path. Any other launch, or a
        // null bundle, starts as a domestic search with empty extra params.
        if (bundle != null && bundle.hasDeepLinkData()) {
            determineBusinessTypeFromArgument()
        } else {
            setDefaultValues()
        }
    }

    private fun setDefaultValues() {
        cityViewModel.setHotelBusinessType(HotelBusinessType.DOMESTIC)
        cityViewModel.hotelExtraSearchParams.value = HotelExtraSearchParams()
        cityViewModel.hotelExtraSearchParams.value?.hotelBusinessType = HotelBusinessType.DOMESTIC
    }

    private fun setupDestinationTextWatcher() {
        binding.destination.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Validation runs only for non-empty text, so clearing the field in
                // clearSearchData does not show a destination error.
                if (!s.isNullOrEmpty()) {
                    binding.inputLayoutDestination.error = getHotelDestinationValidation().message
                    binding.destination.background = ViewUtils.background(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    private fun setupDateTextWatcher() {
        binding.hotelCalendar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // As with the destination, an empty date field is not validated, so clearing the
                // form leaves no date error.
                if (!s.isNullOrEmpty()) {
                    binding.inputLayoutCalendar.error = getHotelSelectedDateValidation().message
                    binding.hotelCalendar.background = ViewUtils.background(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * The default room: one room with two entries in adults and no children. It is used by
     * clearSearchData, a deep link without a room, and the add-room dialog.
     */
    private fun getDefaultRoom(): MutableList<Room>{
        val room = Room()
        room.adults = mutableListOf(30, 30)
        room.children = mutableListOf()
        return mutableListOf(room)
    }

    private fun clearSearchData() {
        // Replaces the params with a fresh object, then gives it the default room, so a cleared
        // form always has one room.
        cityViewModel.getHotelSearchParamsLiveData().value = HotelSearchParam()
        cityViewModel.getHotelSearchParamsLiveData().value?.rooms?.addAll(getDefaultRoom())
        cityViewModel.hotelExtraSearchParams.value = HotelExtraSearchParams()
        // Clearing both fields fires their watchers with empty text, which the watchers skip.
        binding.destination.text?.clear()
        binding.hotelCalendar.text?.clear()
        selectRoomAdapter?.notifyDataSetChanged()
    }

    private fun setTitle() {
        binding.searchToolbar.title.text = getString(R.string.hotel_title)
    }

    private fun setupFromDeepLink() {
        // Deep-link values are applied once per fragment. Later kind switches, or a form already
        // filled from a recent search, skip them.
        if (isFilledFromArgument) { return }
        setupHotelSearchParamsFromDeepLink()
        setupExtraHotelSearchParamsFromDeepLink()
        fillDestinationNameTextView()
        fillDateTextView()
        selectRoomAdapter?.notifyDataSetChanged()
        isFilledFromArgument = true
    }

    private fun setupHotelSearchParams(hotelSearchParams: HotelSearchParam) {
        // Stores the params, then turns their check-in and check-out strings into the millis used
        // to preset the calendar.
        cityViewModel.setHotelSearchParams(hotelSearchParams)
        setCheckInDate(hotelSearchParams.checkIn)
        setCheckOutDate(hotelSearchParams.checkOut)
    }

    private fun setupHotelExtraSearchParams(hotelExtraSearchParams: HotelExtraSearchParams) {
        cityViewModel.setHotelExtraSearchParams(hotelExtraSearchParams)
    }

    private fun setupHotelSearchParamsFromDeepLink() {
        // The rooms are cleared first so the deep-link rooms replace the default room instead of
        // being added after it.
        cityViewModel.getHotelSearchParamsLiveData().value?.rooms?.clear()
        val roomStr = arguments?.getString("room") ?: ""
        val checkOut = arguments?.getString("check-out") ?: ""
        val checkIn = arguments?.getString("check-in") ?: ""
        cityViewModel.getHotelSearchParamsLiveData().value!!.apply {
            destination.id = arguments?.getString("destination-id") ?: ""
            destination.type = arguments?.getString("destination-type") ?: ""
            this.checkOut = checkOut
            this.checkIn = checkIn
            // With no "room" argument, the default room is used. Otherwise the argument is parsed
            // with Gson as a JSON list of Room.
            rooms.addAll(
                if (roomStr.isEmpty()) { getDefaultRoom() } else {
                    Gson().fromJson<List<Room>>(
                        arguments?.getString("room"),
                        object : TypeToken<List<Room>>() {}.type
                    ).toMutableList()
                }
            )
        }

        // With neither date present, the calendar presets keep their previous values.
        if (checkOut.isEmpty() && checkIn.isEmpty()) return

        // The date is read as year-month-day split on dashes. A value without three numeric parts
        // throws here.
        val checkInDates: List<String> = checkIn.split("-")
        firstJdnDate = GregorianDate(
            checkInDates[0].toInt(),
            checkInDates[1].toInt(),
            checkInDates[2].toInt()
        ).millis()

        val checkOutDates: List<String> = checkOut.split("-")
        secondJdnDate = GregorianDate(
            checkOutDates[0].toInt(),
            checkOutDates[1].toInt(),
            checkOutDates[2].toInt()
        ).millis()
    }

    private fun setupExtraHotelSearchParamsFromDeepLink() {
        // Fills the existing extra-params object in place. It relies on setupHotelData having set
        // it through clearSearchData first.
        cityViewModel.hotelExtraSearchParams.value!!.apply {
            name = arguments?.getString("name") ?: ""
            country = arguments?.getString("country") ?: ""
            state = arguments?.getString("state") ?: ""
            city = arguments?.getString("city") ?: ""
            // True only when the "country-code" argument is exactly "IR"; missing arguments count
            // as empty.
            domestic =
                (arguments?.getString("country-code") ?: "") == "IR"
            // The display name depends on the destination type set by
            // setupHotelSearchParamsFromDeepLink just before this, and on the current hotel kind.
            destinationShowName = getShowNameFromDeepLink(
                cityViewModel.getHotelSearchParamsLiveData().value!!.destination.type,
                city,
                country,
                name,
                cityViewModel.getBusinessTypeLiveData().value!!
            )
            hotelBusinessType = getHotelBusinessType(arguments?.getString("country-code"))
        }
    }

    private fun getShowNameFromDeepLink(
        type: String,
        city: String,
        country: String,
        name: String,
        hotelBusinessType: HotelBusinessType): String {
        // Picks the name format by destination type. A type that matches neither label gives the
        // empty-string resource.
        return if (type == DestinationType.CITY.label) {
            setCityTypeShowName(city, country)
        } else if (type == DestinationType.HOTEL.label) {
            setHotelTypeShowName(name, city, country, hotelBusinessType)
        } else {
            getString(R.string.empty_string)
        }
    }

    private fun setCityTypeShowName(city: String?, country: String?): String {
        return when {
            // Parts are joined with the Arabic comma (U+060C). For example, city "A" and country
            // "B" give "A، B". With only one of them present, that part alone is used.
            !city.isNullOrEmpty() && !country.isNullOrEmpty() -> String.format("%s\u060c %s", city, country)
            country.isNullOrEmpty().not() -> country.toString()
            city.isNullOrEmpty().not() -> city.toString()
            else -> ""
        }
    }

    private fun setHotelTypeShowName(hotelName: String?, city: String?, country: String?, hotelBusinessType: HotelBusinessType): String {
        // International hotels show only the hotel name. Other kinds join the non-empty parts of
        // name, city and country, in that priority order.
        return if (hotelBusinessType == HotelBusinessType.INTERNATIONAL) {
            if (hotelName.isNullOrEmpty()) getString(R.string.empty_string) else hotelName
        } else if (!city.isNullOrEmpty() && !country.isNullOrEmpty() && !hotelName.isNullOrEmpty()) {
            // Example: name "H", city "A", country "B" give "H، A، B". If the name is missing, the
            // next branch gives "A، B".
            String.format("%s\u060c %s\u060c %s", hotelName, city, country)
        } else if (!country.isNullOrEmpty() && !city.isNullOrEmpty()) {
            String.format("%s\u060c %s", city, country)
        } else if (!country.isNullOrEmpty() && !hotelName.isNullOrEmpty()) {
            String.format("%s\u060c %s", hotelName, country)
        } else if (!city.isNullOrEmpty() && !hotelName.isNullOrEmpty()) {
            String.format("%s\u060c %s", hotelName, city)
        } else if (!country.isNullOrEmpty()) {
            country.toString()
        } else if (!city.isNullOrEmpty()) {
            city.toString()
        } else if (!hotelName.isNullOrEmpty()) {
            hotelName.toString()
        } else {
            getString(R.string.empty_string)
        }
    }

    /** The place picked in the city search becomes the destination, named as a link's is. */
    private fun setPickedDestination(item: Any?) {
        // Selections that are not Suggestion.NestedResult are ignored.
        val place = item as? Suggestion.NestedResult ?: return
        // The type is lowercased before use. The label comparisons below, and the "city" check in
        // getAvailableOrDetailIntent, depend on that form.
        val type = place.type.orEmpty().lowercase()
        cityViewModel.getHotelSearchParamsLiveData().value?.destination?.apply {
            id = place.id
            this.type = type
        }
        // A new extra-params object is assigned, so the hotel-extra observer writes the new
        // display name into the destination field.
        cityViewModel.hotelExtraSearchParams.value = HotelExtraSearchParams().apply {
            name = place.name
            country = place.country
            state = place.state
            // For a city result, the place's own name is the city. For a hotel result, the city
            // comes from the place's city field.
            city = if (type == DestinationType.CITY.label) place.name else place.city
            domestic = place.countryCode == "IR"
            hotelBusinessType = getHotelBusinessType(place.countryCode)
            // Named by the same rules as a deep-link destination. This reads the city, country,
            // name and hotel kind just set above.
            destinationShowName = getShowNameFromDeepLink(type, city, country, name, hotelBusinessType)
        }
    }

    /** The calendar's chosen range becomes the stay, as the form's own calendar's does. */
    private fun onCalendarResult(result: Bundle) {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val dates = result.getSerializable("EXTRA_SELECTED_DATES") as? List<CalendarDate> ?: return
        if (dates.size < 2) return
        // Each date's millis is rewrapped as a Gregorian date. onCallbackSelect then splits each
        // entry's text on dashes as year, month and day.
        val gregorian = dates.map<CalendarDate, AbstractDate> { dalrorix.calendar.utils.GregorianDate(GregorianDate(it.millis())) }
        // The calendar kind is taken from the first date alone: a PersianDate means Shamsi, and
        // anything else means Gregorian.
        val type = if (dates[0] is PersianDate) CalendarType.SHAMSI else CalendarType.GREGORIAN
        // The Shamsi lists and title lists are passed empty, because onCallbackSelect reads only
        // the Gregorian dates and the millis.
        onCallbackSelect(gregorian.toMutableList(), mutableListOf(), mutableListOf(), mutableListOf(), type, dates[0].millis(), dates[1].millis())
    }

    private fun fillDestinationNameTextView() {
        // Writes the stored display name into the field only when there is one.
        if (!cityViewModel.hotelExtraSearchParams.value?.destinationShowName.isNullOrEmpty()) {
            binding.destination.setText(cityViewModel.hotelExtraSearchParams.value?.destinationShowName)
        }
    }

    private fun fillDateTextView() {
        if (cityViewModel.getHotelSearchParamsLiveData().value == null) return
        // Both dates must be present; one date alone leaves the field as it is.
        if (!cityViewModel.getHotelSearchParamsLiveData().value?.checkIn.isNullOrEmpty() && !cityViewModel.getHotelSearchParamsLiveData().value?.checkOut.isNullOrEmpty()) {
            setDatesToView(cityViewModel.getHotelSearchParamsLiveData().value!!.checkIn, cityViewModel.getHotelSearchParamsLiveData().value!!.checkOut)
        }
    }

    private fun clearError() {
        // Resets both fields to the valid background and removes both error texts. It is used
        // after the form is rebuilt for a new hotel kind.
        binding.destination.background = ViewUtils.background(true)
        binding.hotelCalendar.background = ViewUtils.background(true)
        binding.inputLayoutCalendar.error = null
        binding.inputLayoutDestination.error = null
    }

    private fun setupHotelData(isDomestic: Boolean) {
        // Shows the business message unless it was dismissed for this hotel kind.
        showBusinessMessage(
            if (isDomestic) isDomesticHotelBusinessMessageDismissed else isInternationalHotelBusinessMessageDismissed
        )
        updateTabs()
        // The order matters. The form is cleared, then the deep-link values are applied once, then
        // errors are cleared, and finally the room list is built from the resulting rooms.
        clearSearchData()
        setTitle()
        setupFromDeepLink()
        clearError()
        setupRoomAdapter()
    }

    /** The tab of the form's hotel kind shows selected. */
    private fun updateTabs() {
        // A null kind leaves both tabs unselected.
        val type = cityViewModel.getBusinessTypeLiveData().value
        binding.tabDomesticHotel.isSelected = type == HotelBusinessType.DOMESTIC
        binding.tabInternationalHotel.isSelected = type == HotelBusinessType.INTERNATIONAL
    }

    override fun getScrollView(): CustomScrollView {
        return binding.scrollView
    }

    override fun backPressed() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun getFragmentBaseSearchBinding(): FragmentBaseSearchBinding {
        return binding.searchToolbar
    }

    override fun getColorfulView(): View {
        return binding.colorfulBackground
    }

    private fun setCalendarType(isGregorian: Boolean) {
        // Stored locally for formatting and recent searches, and also set in the shared
        // CalendarTypeProvider.
        calendarType = if (isGregorian) CalendarType.GREGORIAN else CalendarType.SHAMSI
        CalendarTypeProvider.setCalendarType(if (isGregorian) CalendarType.GREGORIAN else CalendarType.SHAMSI)
    }

    /**
     * Stores the chosen range from the calendar. The calendar kind and the millis presets are
     * saved, and the Gregorian dates are written into the view model as zero-padded year-month-day
     * (a date whose text is "Y-3-5" becomes "Y-03-05"). The lambda set at the end runs on the next
     * resume. It posts a fresh HotelSearchParam to lastHotelSearchParams, with the same dates plus
     * the current destination and rooms, and then shows the range in the date field.
     * saveSearchAsRecentSearch later saves that posted value.
     */
    override fun onCallbackSelect(
        gregorianSelectedDates: MutableList<AbstractDate>,
        shamsiSelectedDates: MutableList<AbstractDate>,
        gregorianSelectedDatesTitle: MutableList<String>,
        shamsiSelectedDatesTitle: MutableList<String>,
        calendarType: CalendarType,
        firstJdnDate: Long,
        secondJdnDate: Long
    ) {
        setCalendarType(calendarType == CalendarType.GREGORIAN)
        this.firstJdnDate = firstJdnDate
        this.secondJdnDate = secondJdnDate
        // The first Gregorian date is check-in. The second, if present, is check-out.
        val checkInDate = gregorianSelectedDates[0].toString()
        val checkOutDate = if (gregorianSelectedDates.size > 1) gregorianSelectedDates[1].toString() else null
        cityViewModel.getHotelSearchParamsLiveData().value?.apply {
            val checkInParts = checkInDate.split("-")
            checkIn = checkInParts[0] + "-" + checkInParts[1].padStart(2, '0') + "-" + checkInParts[2].padStart(2, '0')
        }
        cityViewModel.getHotelSearchParamsLiveData().value?.apply {
            val checkOutParts = checkOutDate?.split("-")
            checkOut = checkOutParts!![0]  + "-" + checkOutParts[1].padStart(2, '0') + "-" + checkOutParts[2].padStart(2, '0')
        }
        // Runs in onResume, after returning from the calendar screen
        isViewAvailableForUpdate = {
            val extraParams = HotelSearchParam()
            val checkInParts = checkInDate.split("-")
            extraParams.checkIn = checkInParts[0] + "-" + checkInParts[1].padStart(2, '0') + "-" + checkInParts[2].padStart(2, '0')
            val checkOutParts = checkOutDate?.split("-")
            extraParams.checkOut = checkOutParts!![0] + "-" + checkOutParts[1].padStart(2, '0') + "-" + checkOutParts[2].padStart(2, '0')
            extraParams.destination = cityViewModel.destination()
            extraParams.rooms = cityViewModel.getRooms()
            cityViewModel.lastHotelSearchParams.postValue(extraParams)
            setDatesToView(checkInDate, checkOutDate!!)
        }
    }

    private fun setCheckInDate(checkInDateString: String?) {
        // A null or empty string leaves firstJdnDate unchanged. Otherwise the text is read as
        // year-month-day.
        if (checkInDateString.isNullOrEmpty()) return
        checkInDateString.split("-").let { checkInDates ->
            setCheckInDate(checkInDates[0], checkInDates[1], checkInDates[2])
        }
    }

    private fun setCheckInDate(year: String, month: String, dayOfMonth: String) {
        // Converts the day to millis through GregorianDate. The month is passed as written in the
        // string.
        firstJdnDate = GregorianDate(
            year.toInt(),
            month.toInt(),
            dayOfMonth.toInt()
        ).millis()
    }

    private fun setCheckOutDate(checkOutDateString: String?) {
        // Mirrors setCheckInDate for the check-out preset. A null or empty string leaves
        // secondJdnDate unchanged.
        if (checkOutDateString.isNullOrEmpty()) return
        checkOutDateString.split("-").let { checkOutDates ->
            setCheckOutDate(checkOutDates[0], checkOutDates[1], checkOutDates[2])
        }
    }

    private fun setCheckOutDate(year: String, month: String, dayOfMonth: String) {
        secondJdnDate = GregorianDate(
            year.toInt(),
            month.toInt(),
            dayOfMonth.toInt()
        ).millis()
    }

    private fun setDatesToView(departureDate: String, returnDate: String) {
        // Each date is formatted in the current calendar kind, and the two are joined with " - ".
        val isGregorian = calendarType == CalendarType.GREGORIAN
        if (departureDate.isNotEmpty() && returnDate.isNotEmpty()) {
            val dateString = DateFormatter.format(departureDate, isGregorian) + " - " + DateFormatter.format(returnDate, isGregorian)
            // The field is compared with the normalized text, so an unchanged range does not
            // re-trigger the date watcher.
            if (binding.hotelCalendar.text.toString() != NumberUtils.normalizeDigits(dateString)) {
                binding.hotelCalendar.setText(NumberUtils.normalizeDigits(dateString))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Applies the pending calendar selection now that the view is visible again.
        isViewAvailableForUpdate?.invoke()
        ViewUtils.hideKeyboard(activity)
        // Restarts the search timing only if the last pause followed a search.
        resetFirebaseParams()
    }

    override fun onStart() {
        super.onStart()
        ScreenTracker.trackScreen(cityViewModel.getScreenName())
    }

    /*------------------------Listeners region-----------------------------*/
    fun selectCity() {
        // The current search params go to the city search screen under the same key used for the
        // next activity's intent.
        val bundle: Bundle = bundleOf(
            "international_hotel_search_params_key" to cityViewModel.getHotelSearchParamsLiveData().value
        )
        // rootView is set in onCreateView, so this is meant to be called while the fragment has a
        // view.
        Navigation.findNavController(rootView!!)
            .navigate(R.id.action_hotelSearchFragment_to_searchCityAndHotelFragment, bundle)
    }

    fun initCalendar() {
        // The current millis range is passed to CalendarHelper before CalendarActivity starts. The
        // choice comes back through onCallbackSelect, because this fragment registered itself as
        // the calendar's listener.
        activity?.let {
            CalendarHelper().show(
                it, false,
                firstJdnDate, secondJdnDate
            )
            startActivity(Intent(activity, CalendarActivity::class.java))
        }
    }

    private fun searchWithDelay() {
        // The form is disabled during the 500 ms wait. search() enables it again first, even when
        // the search then stops early.
        disableLayouts()
        if (handler == null) handler = Handler(Looper.getMainLooper())
        handler?.postDelayed({ search() }, 500L)
    }

    fun search() {
        // Network is checked before the inputs. Analytics, saving and navigation happen only when
        // both checks pass.
        enableLayouts()
        if (!checkNetwork()) return
        if (!validateInputs()) return
        setupTracker()
        setupEcommerce(cityViewModel.getHotelSearchParamsLiveData().value!!)
        saveSearchAsRecentSearch()
        setupSearch()
    }

    private fun saveSearchAsRecentSearch() {
        val extraParams = cityViewModel.hotelExtraSearchParams.value
        // The title uses the city from the extra params, which may be null.
        val title: String = getString(R.string.hotel_in_, extraParams?.city)
        // The saved params come from lastHotelSearchParams, which is filled only by a calendar
        // selection's resume update, not from the live search params.
        viewModel.saveRecentSearch(
            cityViewModel.lastHotelSearchParams.value,
            cityViewModel.hotelExtraSearchParams.value,
            title,
            calendarType == CalendarType.GREGORIAN
        )
    }

    private fun checkNetwork(): Boolean {
        // With no network, the error is sent to analytics and shown in a snackbar that can open
        // Wi-Fi settings. The failure adds to errorCounter.
        val checkInternet = ViewUtils.isNetworkAvailable(context)
        if (checkInternet) return true
        val errorMessage = getString(R.string.NonetMessage)
        sendErrorToFirebase(errorMessage)
        Snackbar.make(
            rootView!!.findViewById(R.id.root),
            getString(R.string.NonetMessage), Snackbar.LENGTH_LONG
        )
            .setActionTextColor(ContextCompat.getColor(requireContext(), R.color.primary))
            .setAction(getString(R.string.setting)) { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }
            .show()
        errorCounter++
        return false
    }

    private fun validateInputs(): Boolean {
        // Both checks always run, so both fields show their errors at once. An error is sent to
        // analytics only when its message is not empty.
        val destinationValidation = getHotelDestinationValidation()
        binding.inputLayoutDestination.error = destinationValidation.message
        if (destinationValidation.message != "") {
            sendErrorToFirebase(destinationValidation.message)
        }
        val dateValidation = getHotelSelectedDateValidation()
        binding.inputLayoutCalendar.error = dateValidation.message
        if (dateValidation.message != "") {
            sendErrorToFirebase(dateValidation.message)
        }
        binding.destination.background = ViewUtils.background(destinationValidation.isValid)
        binding.hotelCalendar.background = ViewUtils.background(dateValidation.isValid)
        val isValid = destinationValidation.isValid && dateValidation.isValid
        // One invalid search adds one to errorCounter, even when both fields failed.
        if (!isValid) errorCounter++
        return isValid
    }

    private fun setupSearch() {
        // Both param objects are cast to Parcelable for the intent extras.
        getAvailableOrDetailIntent()
            .putExtra(
                "international_hotel_search_params_key",
                cityViewModel.getHotelSearchParamsLiveData().value as Parcelable?
            )
            .putExtra(
                "hotel_extra_params",
                cityViewModel.hotelExtraSearchParams.value as Parcelable?
            ).also(::startActivity)
        // Makes the next onResume reset the search timing and the error count.
        isUserGoesToAvailable = true
    }

    private fun getAvailableOrDetailIntent(): Intent {
        // Only a lowercased destination type of "city" leads to the hotel list. Every other type,
        // or a missing one, opens the hotel detail screen.
        return if (cityViewModel.getHotelSearchParamsLiveData().value?.destination?.type?.lowercase() == "city") {
            val intent = Intent(activity, InternationalHotelListActivity::class.java)
            intent
        } else {
            val intent = Intent(activity, HotelDetailActivity::class.java)
            intent
        }
    }

    private fun setupTracker() {
        // Any exception while building or logging these events is caught and logged, so tracking
        // does not stop the search.
        try {
            AnalyticsTracker.logEvent(
                AnalyticsProvider.WEB_ENGAGE,
                BusinessType.Hotel,
                "Searched - International Hotel",
                getAttributes(
                    if (cityViewModel.getHotelSearchParamsLiveData().value?.destination?.type?.lowercase() == cityDestinationType) DestinationType.CITY else DestinationType.HOTEL,
                    binding.destination.text.toString(),
                    cityViewModel.hotelExtraSearchParams.value?.country ?: "",
                    cityViewModel.hotelExtraSearchParams.value?.city ?: "",
                    cityViewModel.getHotelSearchParamsLiveData().value!!
                )
            )
            AnalyticsTracker.logEvent(
                AnalyticsProvider.METRIX,
                BusinessType.Hotel,
                MetrixEvents.Hotel.Search.TOKEN,
                null
            )
        } catch (e: Exception) {
            NetworkUtils.logException(e)
        }
    }

    private fun setupEcommerce(hotelSearchParam: HotelSearchParam) {
        // Hotel search param
        val searchParams = HotelFirebaseParams.searchParams(
            hotelSearchParam,
            cityViewModel.hotelExtraSearchParams.value
        )

        // Search completion time
        val searchCompletionTimeParams = HotelFirebaseParams.completionTimeParams(
            startTimeInMillis,
            errorCounter
        )

        // Suggested city
        val suggestedCityName = HotelFirebaseParams.suggestedCityParams(
            cityViewModel.hotelExtraSearchParams.value?.destinationShowName ?: "",
            cityViewModel.suggestedCityName.value
        )

        // Room count change
        val roomChangeParams = HotelFirebaseParams.roomChangeParams(hotelSearchParam)

        // Send firebase event
        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.Hotel,
            "search",
            searchParams
        )
        // The same search params are sent twice: once under "search" and once under the view
        // model's event name.
        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.Hotel,
            cityViewModel.getSearchEventName(),
            searchParams
        )
        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.Hotel,
            "hotel_search_completion_time",
            searchCompletionTimeParams
        )
        // Sent only when suggestedCityParams returns a value.
        suggestedCityName?.let {
            AnalyticsTracker.logEvent(
                AnalyticsProvider.FIREBASE,
                BusinessType.Hotel,
                "hotel_search_suggested_city",
                suggestedCityName
            )
        }
        roomChangeParams?.let {
            AnalyticsTracker.logEvent(
                AnalyticsProvider.FIREBASE,
                BusinessType.Hotel,
                "hotel_search_room_changes",
                roomChangeParams
            )
        }
    }

    private fun sendErrorToFirebase(text: String) {
        // Send error to firebase
        val params = HotelFirebaseParams.errorParams(text)
        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.Hotel,
            "hotel_search_error",
            params
        )
    }

    private fun getAttributes(
        destinationType: DestinationType,
        keyword: String,
        country: String,
        city: String,
        hotelSearchParams: HotelSearchParam
    ): MutableMap<String, Any>? {
        // The keys are the attribute names sent with the web-engage search event.
        val map: MutableMap<String, Any> = HashMap()
        map["Destination Type"] = destinationType.getName()
        map["Check-in"] =
            DateTimeUtils.getUTCDate(hotelSearchParams.checkIn)
        map["Check-out"] =
            DateTimeUtils.getUTCDate(hotelSearchParams.checkOut)
        // The night count is computed from the same check-in and check-out strings as the dates.
        map["Number of Nights"] = PriceFormatter.getNightCount(
            hotelSearchParams.checkIn,
            hotelSearchParams.checkOut
        )
        map["Number of Rooms"] = hotelSearchParams.rooms.size
        map["Keyword"] = keyword
        map["Country"] = country
        map["City"] =
            if (city.isEmpty()) keyword else city
        map["Passenger Count"] =
            hotelSearchParams.rooms.sumOf { it.adults.size + it.children.size }
        return map
    }
    /*------------------------Search and Rooms region-----------------------------*/
    fun addRoom() {
        // The room-count rule is checked for the count after adding. If that fails, its message is
        // shown in a snackbar instead of the dialog.
        val validation = canAddRoom()
        if (validation.isValid) {
            openRoomOccupancyDialog(true)
        } else {
            ViewUtils.showSnackbar(binding.root, validation.message)
        }
    }

    private fun openRoomOccupancyDialog(isAdd: Boolean, position: Int = 0) {
        // Only one occupancy dialog may be open at a time; it is found by its tag in the
        // activity's fragment manager.
        if (!canOpenKindPassengerBottomSheet()) return
        val fragmentManager = activity?.supportFragmentManager ?: return
        // Title is "room" plus an ordinal number shown with localized digits. When adding with 2
        // rooms listed, the ordinal is for 3. When editing position 0, it is for 1.
        val title = String.format(
            Locale.ENGLISH,
            "%s %s",
            getString(R.string.room),
            NumberUtils.localizeDigits(
                (if (isAdd)
                    (selectRoomAdapter?.itemCount?.plus(1))!!
                else
                    position + 1).toOrdinalText()
            )
        )
        // Adding starts from a default room. Editing opens the room stored at that position in the
        // view model.
        val room = if (isAdd) getDefaultRoom()[0] else {
            cityViewModel.getHotelSearchParamsLiveData().value?.rooms?.get(position)!!
        }
        // The dialog's result is added as a new room or replaces the edited one, and then the list
        // is redrawn.
        RoomOccupancyDialog(title, room) {
            if (isAdd) {
                cityViewModel.getHotelSearchParamsLiveData().value?.apply {
                    rooms?.add(it)
                }
            }
            else cityViewModel.getHotelSearchParamsLiveData().value?.apply {
                rooms?.set(position, it)
            }
            selectRoomAdapter?.notifyDataSetChanged()
        }.show(fragmentManager, RoomOccupancyDialog::class.java.name)
    }

    private fun canOpenKindPassengerBottomSheet(): Boolean {
        // The dialog is shown with its class name as its tag, so finding that tag means a dialog
        // is already open.
        val isBottomSheetVisible =
            requireActivity().supportFragmentManager.findFragmentByTag(RoomOccupancyDialog::class.java.name)
        return isBottomSheetVisible == null
    }

    private fun canAddRoom(): RoomValidation {
        // Room limits come from the configured pax rules, read through the legacy configure
        // repository.
        val configure = ConfigureRepositoryLegacy.getInstance().getConfigure()
        return RuleHelper.create(configure?.paxRules)
            .validateRoomCount(
                cityViewModel.getHotelSearchParamsLiveData().value?.rooms?.size?.plus(1)!!,
                BusinessType.Hotel
            )
    }

    private fun getHotelDestinationValidation(): ValidationResult {
        // Validates the text shown in the field, not the stored destination id.
        return CityValidator.validateHotelDestination(binding.destination.text.toString())
    }

    private fun getHotelSelectedDateValidation(): ValidationResult {
        // Validates the formatted date text shown in the field.
        return CityValidator.validateHotelDate(binding.hotelCalendar.text.toString())
    }

    override fun onRemoveRoom(position: Int) {
        // The view model removes the room, and then the whole list is redrawn.
        cityViewModel.removeRoom(position)
        selectRoomAdapter?.notifyDataSetChanged()
    }

    override fun onEditRoom(position: Int) {
        editRoomPassenger(position)
    }

    private fun editRoomPassenger(position: Int) {
        openRoomOccupancyDialog(false, position)
    }

    /*------------------------Utils region-----------------------------*/
    override fun getMessageLayoutBinding(): MessageLayoutBinding {
        // Message area used by the base class for the business message.
        return binding.messageLayout
    }

    override fun getBusinessMessage(): String? {
        return cityViewModel.getBusinessMessage()
    }

    override fun setBusinessTypeMessageDismissd() {
        // Records the dismissal for the current hotel kind only, so the other kind's message can
        // still show.
        when(cityViewModel.getBusinessTypeLiveData().value!!) {
            HotelBusinessType.DOMESTIC -> { isDomesticHotelBusinessMessageDismissed = true }
            HotelBusinessType.INTERNATIONAL -> { isInternationalHotelBusinessMessageDismissed = true }
            else -> Unit
        }
    }


    /*------------------------Widget layout region-----------------------------*/
    private fun disableLayouts() {
        // Disables the inputs, room controls, search button and clear-all link while a delayed
        // search is pending.
        binding.destination.isEnabled = false
        binding.hotelCalendar.isEnabled = false
        requireView().findViewById<RecyclerView>(R.id.room_list).isEnabled = false
        requireView().findViewById<TextView>(R.id.add_room).isEnabled = false
        requireView().findViewById<MaterialButton>(R.id.search).isEnabled = false

        // Recent Search Components
        requireView().findViewById<AppCompatTextView>(R.id.text_view_clear_all).isEnabled = false
    }

    private fun enableLayouts() {
        // Re-enables the same views that disableLayouts turns off.
        binding.destination.isEnabled = true
        binding.hotelCalendar.isEnabled = true
        requireView().findViewById<RecyclerView>(R.id.room_list).isEnabled = true
        requireView().findViewById<TextView>(R.id.add_room).isEnabled = true
        requireView().findViewById<MaterialButton>(R.id.search).isEnabled = true

        // Recent Search Components
        requireView().findViewById<AppCompatTextView>(R.id.text_view_clear_all).isEnabled = true
    }

    /*------------------------Firebase--------------------------*/
    private fun resetFirebaseParams() {
        // Runs only after a search sent the user on. The next search's timing and error count then
        // start from this resume.
        if (isUserGoesToAvailable) {
            startTimeInMillis = System.currentTimeMillis()
            errorCounter = 0
            isUserGoesToAvailable = false
        }
    }
}
