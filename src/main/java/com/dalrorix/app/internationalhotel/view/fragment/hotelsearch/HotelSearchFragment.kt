/*
 * Runs the hotel search form: it inflates the view once, connects LiveData observers to a shared
 * view model, and turns the chosen destination, dates and rooms into a saved search, analytics
 * events and a navigation step. Form state lives in cityViewModel, which is scoped to the hotel
 * navigation graph; the fragment itself keeps only UI flags, an error count and a start time for
 * measuring search duration. A business-type change runs setupSearchParams, which resets the form
 * and, on its first run, fills it from the fragment arguments. onSearchClicked checks the network
 * and the fields, records analytics, stores the search and then opens either the result list or a
 * hotel page, and returning from that page restarts the timer in onResume.
 */
package com.dalrorix.app.internationalhotel.view.fragment.hotelsearch

import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import calendar.CalendarResult
import city.CityViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType
import com.dalrorix.app.internationalhotel.repository.model.HotelExtraSearchParams
import com.dalrorix.app.widget.CustomScrollView
import databinding.FragmentHotelSearchBinding
import databinding.MessageLayoutBinding
import dates.getUTCDateFormat
import deeplink.isDeepLink
import extensions.applyPadding
import extensions.applyValidity
import extensions.copy
import extensions.isEmptyText
import extensions.refresh
import extensions.toDisplayNumber
import guestpicker.GuestPickerDialog
import ir.jalvetix.R
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.koin.getViewModel
import pagename.PageNames
import pageview.BusSearchPageViewModel
import recentsearch.RecentSearchAdapter
import roomadapter.BusinessTypeAdapter
import rooms.HotelSearchView
import screen.ScreenTracker
import screentracking.BusScreenTracker
import searchrequest.DestinationKey
import searchrequest.RoomKey
import searchrequest.SearchRequest
import searchui.AnalyticsObserver
import searchui.DateTextWatcher
import searchui.DestinationTextWatcher
import searchui.GuestPickerCallback
import searchui.HotelRecentSearchCallback
import searchui.HotelSearchDestinationObserver
import searchui.HotelSearchObserver
import searchui.HotelSearchParamsObserver
import searchui.HotelSearchParamsObserver2
import searchui.HotelSearchViewModel
import searchui.SearchTextObserver
import toolbar.SearchToolbar
import tracking.AnalyticsProvider
import tracking.DestinationType
import utils.background
import utils.format
import utils.isNetworkAvailable
import utils.nights
import utils.pad
import validation.ValidationResult2
import java.util.Locale

/**
 * The lint suppression covers the LiveData observers below, which take the fragment itself rather
 * than its view lifecycle owner as their lifecycle owner.
 */
@SuppressLint("FragmentLiveDataObserve")
class HotelSearchFragment : BaseFragment(), HotelSearchView {

    // Shared with the other screens of the hotel navigation graph
    val cityViewModel: CityViewModel by lazy {
        // The store comes from the back stack entry of the hotel graph, so first access needs the
        // fragment to be attached to a navigation controller holding that graph; being lazy, the
        // lookup happens once and is then reused.
        val viewModelStore = findNavController().getViewModelStoreOwner(R.id.hotel).viewModelStore
        getKoin().getViewModel(
            ViewModelParameter(CityViewModel::class, null, null, arguments ?: Bundle(), viewModelStore, null)
        )
    }

    private val searchViewModel: HotelSearchViewModel by viewModel()
    private val analyticsViewModel: BusSearchPageViewModel by viewModel()
    /**
     * Set only after navigating to the hotel page, and read and cleared in onResume.
     */
    private var pendingPdpReturn = false

    override fun onNavigateBack() {
        findNavController().popBackStack()
    }

    override fun getSearchTitle(): String {
        return cityViewModel.searchSession.title()
    }

    private var rootView: View? = null

    private lateinit var binding: FragmentHotelSearchBinding
    private var domesticSelected: Boolean = false
    private var internationalSelected: Boolean = false
    private lateinit var hotelRecentSearchAdapter: RecentSearchAdapter
    /**
     * Counts failed search attempts (no network or invalid fields) since the timer last started;
     * it is sent with the completion-time event and reset in onResume after a hotel-page return.
     */
    private var errorCount: Int = 0
    private var uiHandler: Handler? = null
    /**
     * Compared with the lowercased destination type to choose DestinationType.CITY in the search
     * analytics.
     */
    private val cityDestinationType = "city"

    private var searchAdapter: BusinessTypeAdapter? = null
    /**
     * Makes the argument-driven prefill in setupSearchParams run only once per fragment instance.
     */
    private var deepLinkApplied: Boolean = false

    override fun onViewCreated(view: View) {
        // Rebuilt each time the view is set up, so the adapter and its callback always belong to
        // the current binding.
        hotelRecentSearchAdapter = RecentSearchAdapter(1)
        hotelRecentSearchAdapter.callback = HotelRecentSearchCallback(this)

        // Recent searches scroll sideways in one row.
        binding.recyclerViewRecentSearch.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        binding.recyclerViewRecentSearch.applyPadding(
            resources.getDimensionPixelSize(R.dimen.spacing_m)
        )
        binding.recyclerViewRecentSearch.adapter = hotelRecentSearchAdapter

        // Both view model streams are nullable and are skipped when absent.
        searchViewModel.recentSearches?.observe(
            this,
            HotelSearchObserver(this)
        )

        searchViewModel.destinations?.observe(
            this,
            HotelSearchDestinationObserver(this)
        )

        binding.searchButton.setOnClickListener { onSearchClicked() }

        analyticsViewModel.tracker.observe(
            this,
            AnalyticsObserver(this)
        )
    }

    override fun onRoomRemoved(index: Int) {
        // Removing an item inside the LiveData value does not by itself notify observers, so the
        // list is refreshed and the adapter redrawn after it.
        cityViewModel.searchParams.value?.rooms?.removeAt(index)
        cityViewModel.searchParams.refresh()
        searchAdapter?.notifyDataSetChanged()
    }

    override fun onRoomEditClicked(index: Int) {
        showGuestPicker(index, false)
    }

    override fun getColorfulBackground(): View = binding.colorfulBackground

    override fun getSearchToolbar(): SearchToolbar = binding.searchToolbar

    override fun getMessageLayout(): MessageLayoutBinding = binding.messageLayout

    override fun getScrollView(): CustomScrollView = binding.scrollView

    override fun updateBusinessTypeFlags() {
        // Throws if no business type was set; onCreateView sets one before any observer can run.
        // The flags are only ever set to true here, never back to false.
        when (cityViewModel.businessType.value!!) {
            HotelBusinessType.DOMESTIC -> domesticSelected = true
            HotelBusinessType.INTERNATIONAL -> internationalSelected = true
            else -> {}
        }
    }

    fun updateDestinationText() {
        // An empty or missing show name leaves the current text as it is instead of clearing it.
        if (!(cityViewModel.hotelExtraSearchParams.value?.destinationShowName.isNullOrEmpty())) {
            binding.destinationText.setText(
                cityViewModel.hotelExtraSearchParams.value?.destinationShowName
            )
        }
    }

    fun buildSearchEventParams(
        destinationType: DestinationType,
        keyword: String,
        country: String,
        city: String,
        search: HotelSearchParam,

        ): HashMap<String, Any?> = HashMap<String, Any?>().apply {
        // Check-in and check-out go out in UTC format and nights are derived from the same two
        // dates.
        put("Destination Type", destinationType.getName())
        put("Check-in", getUTCDateFormat(search.checkIn))
        put("Check-out", getUTCDateFormat(search.checkOut))
        put("Number of Nights", nights(search.checkIn, search.checkOut))
        put("Number of Rooms", search.rooms.size)
        put("Keyword", keyword)
        put("Country", country)
        // Falls back to the typed keyword when no city is known, so the event always carries a
        // place.
        put("City", if (city.isEmpty()) keyword else city)
        // Counts every adult and child in every room; for rooms of (2 adults, 1 child) and (1
        // adult) this gives 4.
        put("Passenger Count", search.rooms.sumOf { it.adults.size + it.children.size })
    }

    // One room with two adults as the default selection
    fun createDefaultRooms(): MutableList<Room> = mutableListOf(
        Room().apply {
            // Two adult entries and no children; the room-change analytics in onSearchClicked
            // treats exactly this shape as the unchanged default.
            adults = mutableListOf(30, 30)
            children = ArrayList()
        }
    )

    fun validateDestination(): ValidationResult2 = when {
        // Valid only when the destination field has text; the error message comes from the
        // application context.
        binding.destinationText.isEmptyText() -> ValidationResult2(
            false,
            GlobalApplication.context.getString(R.string.hotel_destination_selection_error)
        )

        else -> ValidationResult2(true)
    }

    fun validateDate(): ValidationResult2 = when {
        binding.dateText.isEmptyText() -> ValidationResult2(
            false,
            GlobalApplication.context.getString(R.string.hotel_selection_date_error)
        )

        else -> ValidationResult2(true)
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    fun showGuestPicker(index: Int, isNew: Boolean) {
        // The dialog title numbers the room: for a new room it is the adapter count, or the
        // current room count when there is no adapter, plus one, so with two rooms a new one is
        // titled as room 3; for an edit it is index + 1. A new room starts from a fresh default
        // room, while an edit passes the existing room at index.
        activity?.supportFragmentManager?.let { fragmentManager ->
            GuestPickerDialog(
                String.format(
                    Locale.ENGLISH, "%s %s", getString(R.string.room),
                    (if (isNew) (searchAdapter?.itemCount ?: cityViewModel.currentRooms().size) + 1 else index + 1).toDisplayNumber().format()
                ),
                if (isNew) createDefaultRooms()[0] else cityViewModel.currentRooms()[index],
                GuestPickerCallback(isNew, this, index)
            ).show(fragmentManager, GuestPickerDialog::class.java.name)
        }
    }

    fun onSearchClicked() {
        with(binding) {
            // Every form control is re-enabled before the checks, so a failed attempt leaves the
            // form usable.
            arrayOf(
                destinationText,
                dateText,
                searchGuestField,
                searchTypeField,
                searchCityField,
                searchButton
            ).forEach { it.isEnabled = true }
        }

        // Without a network the error is logged, a snackbar with a settings action is shown and
        // the attempt counts as an error; rootView must already be set by onCreateView.
        val netWorkResult = if (!isNetworkAvailable(context)) {
            logSearchError(getString(R.string.NonetMessage))
            Snackbar.make(
                rootView!!.findViewById(R.id.root),
                getString(R.string.NonetMessage),
                Snackbar.LENGTH_LONG
            )
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.primary))
                .setAction(getString(R.string.setting)) { openSettings() }
                .show()
            errorCount++
            false
        } else true

        if (!netWorkResult) return

        // Both fields are validated before combining, so each layout shows its own error at the
        // same time instead of stopping at the first failure.
        val destinationResult = validateDestination().apply {
            binding.destinationLayout.error = message
            if (message != "") logSearchError(message)
        }
        val dateResult = validateDate().apply {
            binding.dateLayout.error = message
            if (message != "") logSearchError(message)
        }

        applyValidity(destinationResult.valid, binding.destinationText)
        applyValidity(dateResult.valid, binding.dateText)

        val valid = destinationResult.valid && dateResult.valid

        // A failed validation counts once, however many fields failed.
        if (!valid) errorCount++
        if (!valid) return
        try {
            // The event name depends on the domestic flag, and any destination type other than
            // city, including a missing one, is reported as HOTEL.
            AnalyticsTracker.track(
                AnalyticsProvider.WEB_ENGAGE,
                BusinessType.Hotel,
                if (cityViewModel.hotelExtraSearchParams.value?.domestic == true) "Searched - Domestic Hotel" else "Searched - International Hotel",
                buildSearchEventParams(
                    destinationType = when (cityViewModel.searchParams.value?.destination?.type?.lowercase()) {
                        cityDestinationType -> DestinationType.CITY
                        else -> DestinationType.HOTEL
                    },
                    binding.destinationText.text.toString(), cityViewModel.hotelExtraSearchParams.value?.country
                        ?: "", cityViewModel.hotelExtraSearchParams.value?.city
                        ?: "", cityViewModel.searchParams.value!!
                )
            )
            AnalyticsTracker.track(AnalyticsProvider.METRIX, BusinessType.Hotel, "dnigk", null)
        } catch (e: Exception) {
            // analytics failures do not block the search
        }
        // Throws if the search parameters were never set; the deep-link path in onCreateView sets
        // fresh ones before this can run.
        val search = cityViewModel.searchParams.value!!
        val extra = cityViewModel.hotelExtraSearchParams.value

        // Insertion order of these keys is kept by the linked map; a country code is sent only for
        // domestic searches.
        val hashMap3 = linkedMapOf<String, Any?>(
            "item_id" to search.destination.type,
            "country_code" to if (extra?.domestic == true) "IR" else "",
            "is_domestic" to (extra?.domestic ?: false),
            "state" to (extra?.state ?: ""),
            "country" to (extra?.country ?: ""),
            "item_category" to BusinessType.Hotel.name,
            "destination" to (extra?.name ?: ""),
            "number_of_rooms" to search.rooms.size.toLong(),
            "number_of_nights" to nights(search.checkIn, search.checkOut).toLong(),
            "number_of_passengers" to search.rooms.sumOf { it.adults.size + it.children.size }
                .toLong()
        )

        val startTime1 = startTime
        val errorCount1 = errorCount

        // Duration is whole seconds since startTime, by integer division: 95,400 ms gives 95.
        // startTime is set when the fragment is created and again on each return from the hotel
        // page.
        val completionTimeParams = linkedMapOf<String, Any?>(
            "duration" to (System.currentTimeMillis() - startTime1) / 1000
        )
        if (errorCount1 > 0) completionTimeParams["errorCount"] = errorCount1

        val hashMap6 = cityViewModel.hotelExtraSearchParams.value?.destinationShowName ?: ""
        val str: String = cityViewModel.lastSearchText.value ?: ""
        // Sent only when no search text was typed, reporting the show name that was used instead.
        val hashMap5 =
            if (str.isEmpty()) linkedMapOf("suggestedCity" to hashMap6) else null
        // Null, so no event is sent, when the form still has its default shape of one room with
        // two adults and no children. Otherwise roomChanges holds the room count when it is not 1,
        // and peopleChanges holds the head count of the first room only; two rooms whose first
        // still has two adults give just roomChanges = 2. The check expects at least one room.
        val hashMap =
            if ((search.rooms.size == 1 && search.rooms[0].adults.size == 2) && search.rooms[0].children.size == 0)
                null
            else
                linkedMapOf<String, Any?>().apply {
                    if (search.rooms.size != 1) put("roomChanges", search.rooms.size)
                    if (search.rooms[0].adults.size != 2 || search.rooms[0].children.size != 0)
                        put("peopleChanges", search.rooms[0].adults.size + search.rooms[0].children.size)
                }

        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.Hotel, "search", hashMap3)

        // Cleared after the first search event and before navigating, so the next screen starts a
        // new session.
        cityViewModel.searchSession.clear()

        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.Hotel, "search_hotel", hashMap3)
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.Hotel, "hotel_search_completion_time", completionTimeParams)
        hashMap5?.let { AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.Hotel, "hotel_search_suggested_city", it) }
        hashMap?.let { AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.Hotel, "hotel_search_room_changes", it) }
        // A label built from the city, used as the request key only when the destination is not a
        // city and a city is known; otherwise the key is empty.
        val key = getString(R.string.hotel_in_, cityViewModel.hotelExtraSearchParams.value?.city)
        searchViewModel.let {
            val searchRequest = cityViewModel.searchParams.value
            val item = cityViewModel.hotelExtraSearchParams.value
            // The search is stored only when both the parameters and the extra parameters exist;
            // navigation below happens either way.
            if (searchRequest != null && item != null) {
                it.search(
                    SearchRequest(
                        destination = searchRequest.destination.let {
                            DestinationKey(
                                it.id,
                                it.type
                            )
                        },
                        checkIn = searchRequest.checkIn,
                        checkOut = searchRequest.checkOut,
                        rooms = searchRequest.rooms.map { RoomKey(it.adults, it.children) },
                        key = if (searchRequest.destination.type.lowercase() != "city" && !item.city.isNullOrEmpty()
                        ) key else "",
                        isGregorian = false,
                        name = item.name,
                        country = item.country,
                        isDomestic = item.domestic,
                        state = item.state,
                        city = item.city,
                        destinationShowName = item.destinationShowName,
                        businessType = item.hotelBusinessType.name
                    )
                )
            }
        }


        // City destinations open the result list; any other type opens a single hotel page. Both
        // get a copy of this fragment's arguments.
        when (cityViewModel.businessTypeOrNull().type.lowercase()) {
            "city" -> {
                findNavController()
                    .navigate(
                        R.id.action_hotelSearchFragment_to_hotel_available,
                        Bundle(0).apply {
                            putAll(arguments?.copy())
                        },
                        null
                    )
            }

            else -> {

                findNavController()
                    .navigate(
                        R.id.hotel_pdp,
                        Bundle(0).apply {
                            putAll(arguments?.copy())
                        },
                        null
                    )
                // Lets onResume tell that the user came back from the hotel page.
                pendingPdpReturn = true
            }
        }
    }

    fun logSearchError(errorText: String) {
        AnalyticsTracker.track(
            AnalyticsProvider.FIREBASE,
            BusinessType.Hotel,
            "hotel_search_error",
            linkedMapOf<String, Any?>("errorText" to errorText)
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun setupSearchParams(isDomestic: Boolean) {
        // Chooses the domestic or international flag kept by updateBusinessTypeFlags.
        selectedBusinessFlag = if (isDomestic) domesticSelected else internationalSelected
        refreshSearchForm()
        // Clears destination, texts, rooms and extra parameters, then installs the one-room
        // default, so switching business type always starts from an empty form.
        cityViewModel.setDestination(Destination(), true)
        cityViewModel.setDestinationText("", true)
        cityViewModel.setDateText("", true)
        cityViewModel.setRooms(emptyList(), true)
        cityViewModel.setRoomsList(createDefaultRooms() as ArrayList<Room>)
        cityViewModel.hotelExtraSearchParams.value = HotelExtraSearchParams()
        binding.destinationText.text?.clear()
        binding.dateText.text?.clear()
        searchAdapter?.notifyDataSetChanged()

        (binding.searchToolbar.titleView as TextView).text = getString(R.string.hotel_title)

        // Runs on the first call whether or not the arguments came from a deep link; a missing
        // argument becomes an empty string, and a missing room list becomes the default room.
        if (!deepLinkApplied) {
            cityViewModel.setRooms(emptyList(), true)
            val checkOut = arguments?.getString("check-out") ?: ""
            val checkIn = arguments?.getString("check-in") ?: ""
            cityViewModel.setDestination(
                Destination(
                    arguments?.getString("destination-id") ?: "",
                    arguments?.getString("destination-type") ?: ""
                ),
                true
            )
            cityViewModel.setDestinationText(checkIn, true)
            cityViewModel.setDateText(checkOut, true)
            cityViewModel.apply {
                setRoomsList(
                    when {
                        // A room argument is parsed as a JSON list of rooms with Gson.
                        arguments?.getString("room").isNullOrEmpty() -> createDefaultRooms()
                        else -> Gson().fromJson<List<Room>>(
                            arguments?.getString("room"),
                            object : TypeToken<List<Room>>() {}.type
                        ).toMutableList()
                    } as ArrayList<Room>
                )
            }
            // Mutates the extra parameters in place; the value is never null here because
            // onCreateView assigns it on both branches before this observer can run.
            val params = cityViewModel.hotelExtraSearchParams.value!!.apply {
                name = arguments?.getString("name") ?: ""
                country = arguments?.getString("country") ?: ""
                state = arguments?.getString("state") ?: ""
                city = arguments?.getString("city") ?: ""
                // A search counts as domestic only when the country-code argument is exactly IR.
                domestic = (arguments?.getString("country-code") ?: "") == "IR"
            }

            val type: String = cityViewModel.businessTypeOrNull().type
            val city = params.city
            val country = params.country
            val name = params.name
            val hotelBusinessType = cityViewModel.businessType.value!!

            // Builds the show name from the non-empty parts, joined by the separator in the
            // literals. For a city destination with only a country set, the result is just the
            // country.
            params.destinationShowName = when (type) {
                DestinationType.CITY.label -> when {
                    !city.isNullOrEmpty() && !country.isNullOrEmpty() -> "$city، $country"
                    !country.isNullOrEmpty() -> country
                    !city.isNullOrEmpty() -> city
                    else -> ""
                }

                // International hotels show the name alone. Other hotels take the first
                // combination that matches, in this order: name, city and country; city and
                // country, dropping the name; name and country; name and city; country; city;
                // otherwise the name, or an empty-string resource when there is no name.
                DestinationType.HOTEL.label -> when (hotelBusinessType) {
                    HotelBusinessType.INTERNATIONAL ->
                        if (name.isNullOrEmpty()) getString(R.string.empty_string) else name

                    else -> when {
                        !city.isNullOrEmpty() && !country.isNullOrEmpty() && !name.isNullOrEmpty() ->
                            "$name، $city، $country"

                        !country.isNullOrEmpty() && !city.isNullOrEmpty() -> "$city، $country"

                        !country.isNullOrEmpty() && !name.isNullOrEmpty() -> "$name، $country"

                        !city.isNullOrEmpty() && !name.isNullOrEmpty() -> "$name، $city"

                        !country.isNullOrEmpty() -> country

                        !city.isNullOrEmpty() -> city

                        name.isNullOrEmpty() -> getString(R.string.empty_string)

                        else -> name
                    }
                }

                else -> getString(R.string.empty_string)
            }

            // Uses the same IR test as the domestic flag above, so the two always agree.
            params.hotelBusinessType =
                if (arguments?.getString("country-code") == "IR") HotelBusinessType.DOMESTIC else HotelBusinessType.INTERNATIONAL
            updateDestinationText()
            searchAdapter?.notifyDataSetChanged()
            deepLinkApplied = true
        }

        binding.destinationText.background = true.background()
        binding.dateText.background = true.background()
        // Removes any validation errors left over from the previous form.
        binding.destinationLayout.error = null
        binding.dateLayout.error = null
    }

    override fun onResume() {
        super.onResume()
        ScreenTracker.track(activity)
        // Returning from the hotel page starts a new search-duration measurement
        if (pendingPdpReturn) {
            startTime = System.currentTimeMillis()
            errorCount = 0
            pendingPdpReturn = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports the session as it is when the screen is left.
        BusScreenTracker.track(cityViewModel.searchSession.value())
    }

    /**
     * Set when the fragment object is created, so the first duration measurement also covers the
     * time before the view is shown.
     */
    private var startTime = System.currentTimeMillis()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsViewModel.track(
            PageNames.SEARCH.pageName,
            BusinessType.Hotel.businessName
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view and all observers are created only once per fragment instance; when the
        // fragment is recreated from the back stack the cached rootView is reused and observers
        // are not added twice.
        if (rootView == null) {
            binding = FragmentHotelSearchBinding.inflate(inflater, container, false).apply {
                lifecycleOwner = this@HotelSearchFragment
            }
            rootView = binding.root
            cityViewModel.searchParams.observe(
                this, HotelSearchParamsObserver(this)
            )
            // Every business-type change runs a full form reset through setupSearchParams.
            cityViewModel.businessType.observe(
                this, Observer { setupSearchParams(it == HotelBusinessType.DOMESTIC) }
            )
            cityViewModel.hotelExtraSearchParams.observe(
                this, Observer { updateDestinationText() }
            )
            cityViewModel.searchParams.observe(
                this, HotelSearchParamsObserver2(this)
            )
            cityViewModel.searchState.observe(
                this, SearchTextObserver(this)
            )

            // A deep link starts from empty parameters and takes its business type from the
            // country code; a normal start is domestic. Both branches assign the extra parameters,
            // which setupSearchParams relies on.
            if (arguments?.isDeepLink() == true) {
                cityViewModel.setSearchParams(HotelSearchParam())
                cityViewModel.hotelExtraSearchParams.value = HotelExtraSearchParams()
                cityViewModel.setBusinessType(
                    when (arguments?.getString("country-code") == "IR") {
                        true -> HotelBusinessType.DOMESTIC
                        else -> HotelBusinessType.INTERNATIONAL
                    }
                )
            } else {
                cityViewModel.setBusinessType(HotelBusinessType.DOMESTIC)
                cityViewModel.hotelExtraSearchParams.value =
                    HotelExtraSearchParams(hotelBusinessType = HotelBusinessType.DOMESTIC)

            }
            binding.destinationText.addTextChangedListener(DestinationTextWatcher(this))
            binding.dateText.addTextChangedListener(DateTextWatcher(this))
        }

        // Rebound on every call, because the binding is reused across view recreations.
        binding.viewModel = cityViewModel
        rootView = binding.root
        findNavController().currentBackStackEntry?.savedStateHandle?.apply {
            // The calendar screen returns its result through the saved-state handle of this back
            // stack entry.
            getLiveData<CalendarResult>("KEY_CALENDER_RESULT").observe(
                this@HotelSearchFragment, Observer { calenderResult ->
                    updateTravelDates(calenderResult)
                    findNavController().currentBackStackEntry?.savedStateHandle?.apply {
                        // Removing the result after handling it stops the same dates from being
                        // applied again when the view is recreated and observes the handle once
                        // more.
                        remove<CalendarResult>("KEY_CALENDER_RESULT")
                    }
                })
        }
        return rootView
    }

    private fun updateTravelDates(calenderResult: CalendarResult) {
        // The first entry is required and the second is optional; each is split on hyphens, with
        // the second and third parts passed through pad. The text of each entry must therefore
        // have at least three hyphen-separated parts.
        val startTime = calenderResult.list[0].toString()
        val endTime = if (calenderResult.list.size > 1) calenderResult.list[1].toString() else null

        cityViewModel.setDestinationText(
            "${
                startTime.split(
                    "-"
                )[0]
            }-${pad(startTime.split("-")[1])}-${pad(startTime.split("-")[2])}",
            true
        )

        // With only one date chosen, the second field is left untouched.
        if (endTime != null) cityViewModel.setDateText(
            "${
                endTime.split(
                    "-"
                )[0]
            }-${pad(endTime.split("-")[1])}-${pad(endTime.split("-")[2])}",
            true
        )

    }

    override fun onDestroyView() {
        uiHandler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
