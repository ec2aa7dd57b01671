/*
 * Shows the domestic flight results list with a horizontal price calendar, a filter and sort bar,
 * a departure-flight header for the return leg, and train or bus suggestion buttons. onCreate
 * rebuilds the client params, filter and search request from the fragment arguments. It then
 * starts a fresh search or, for a return leg, reuses the departure model, and asks for cheapest
 * prices. onViewCreated wires adapters, click listeners and LiveData observers bound to
 * viewLifecycleOwner. The observer and listener classes receive the fragment itself and call back
 * through its public getters. filterState and dateHolder carry the picked calendar date into later
 * suggestion loads.
 */
package com.dalrorix.app.domesticflight.available.list.presentation.view

import alertevents.PriceAlertEvents
import alerts.PriceAlertType
import alerttracking.BusInputValidator
import analytics.AnalyticsTracker
import analytics.ScopeProvider
import analyticsplatform.AnalyticsPlatform
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import availability.DomesticFlightAvailableViewModel
import availableadapter.AvailableAdapter
import bindings.DomesticFlightAvailableBinding
import bindings.ViewModelParams
import busprice.BusCheapestManager
import busprice.KoinExtensions
import calendaradapter.CalendarAdapter
import com.dalrorix.app.domesticflight.available.list.presentation.view.CheapestCalendarSupplier
import cheapeststate.LoadingState
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightFilter
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.global.repository.model.AvailableSortQueryParams
import com.dalrorix.app.global.repository.model.ClientAvailableParams
import com.dalrorix.app.pricealert.domain.model.InputModel
import dates.DateHolder
import extensions.getNavController
import extensions.gone
import extensions.setVisible
import extensions.visible
import flightavailable.AvailableParamsState
import flightavailable.BusSearchMapper
import flightavailable.CalendarClickListener
import flightavailable.CalendarItemDecorationListener
import flightavailable.CalendarScrollListener
import flightavailable.CalendarSelectionListener
import flightavailable.CheapestPriceObserver
import flightavailable.DataObserver
import flightavailable.ErrorObserver
import flightavailable.FlightInfoObserver
import flightavailable.ListObserver
import flightavailable.MutableLiveDataObserver
import flightavailable.PriceCalendarDateListener
import flightavailable.PriceCalendarScrollListener
import flightavailable.ProgressObserver
import flightavailable.StateObserver
import flightavailable.SuggestionObserver
import flightinfo.FlightInfoModel
import formatting.dpToPx
import formatting.getDate
import formatting.getImageUrl
import formatting.getPrice
import formatting.getTime
import helpers.AnalyticsProvider
import helpers.LayoutUtils
import ir.jalvetix.R
import java.text.SimpleDateFormat
import java.util.Locale
import json.JsonParser
import pages.PageNames
import pageviews.BusSearchPageViewModel
import pricecalendar.PriceCalendarViewModel
import suggestions.BusSuggestionCallback
import suggestions.CheapestSuggestionCallback
import suggestions.FilterState
import suggestions.SecondSuggestionClickListener
import suggestions.SuggestionClickListener
import tracking.Tracker
import trainroutes.Navigator
import trainroutes.PriceCalendarRepository
import viewlogging.Logger
import viewmodelowner.ScopeStoreProvider

/**
 * The layout id given to Fragment is not what builds the view here, because onCreateView is
 * overridden and inflates the same layout itself.
 */
class DomesticFlightAvailableFragment :
    Fragment(R.layout.fragment_domestic_flight_available) {
    companion object {
        /**
         * Position that resetListState passes to the results list's i0, so 0 refers to the first
         * row.
         */
        const val FIRST_INDEX: Int = 0
    }

    lateinit var binding: DomesticFlightAvailableBinding
    lateinit var navigator: Navigator
    /**
     * Stored in the ViewModelStore of the R.id.domestic_available navigation graph, so every
     * destination in that graph gets the same instance. Navigation throws if that graph is not on
     * the back stack, and the store must be read once the fragment has a NavController, which is
     * why this is lazy and first touched in onCreate. The fragment arguments, or an empty Bundle
     * when there are none, are passed into the view model params.
     */
    private val viewModel: DomesticFlightAvailableViewModel by lazy {
        val viewModelStore = findNavController().getViewModelStoreOwner(R.id.domestic_available).viewModelStore
        val scope = ScopeProvider.getScope()
        val params = ViewModelParams(
            DomesticFlightAvailableViewModel::class, null, null, arguments ?: Bundle(), viewModelStore, null
        )
        LayoutUtils.getViewModel(scope, params)
    }
    /**
     * Scoped to this fragment's own viewModelStore, unlike the shared view model above.
     * LazyThreadSafetyMode.NONE means it must only be first read from one thread, here the main
     * thread.
     */
    private val analyticsViewModel: BusSearchPageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        KoinExtensions.resolveViewModel(this, { ScopeStoreProvider(viewModelStore, this) }, BusSearchPageViewModel::class, null)
    }
    private val priceCalendarViewModel: PriceCalendarViewModel by lazy(LazyThreadSafetyMode.NONE) {
        KoinExtensions.resolveViewModel(this, { ScopeStoreProvider(viewModelStore, this) }, PriceCalendarViewModel::class, null)
    }
    /**
     * Each callback gets the fragment itself so it can reach back into it. Both adapters are
     * created once per fragment instance and reused across view recreations.
     */
    private val calendarAdapter: CalendarAdapter by lazy {
        CalendarAdapter().apply {
            callback = CalendarCallbackImpl(this@DomesticFlightAvailableFragment)
        }
    }
    private val availableAdapter: AvailableAdapter by lazy {
        AvailableAdapter().apply {
            callback = AvailableCallbackImpl(this@DomesticFlightAvailableFragment)
        }
    }
    private val dataMapper: CheapestCalendarSupplier by lazy { CheapestCalendarSupplier() }
    private val bundleReader = LayoutUtils()
    private val jsonParser = JsonParser()
    private val tracker = Tracker()
    private val priceAlertTracker = BusInputValidator()
    private val dateHolder = DateHolder()
    /**
     * Shared by reference with the suggestion callbacks and click listeners built in
     * showSuggestions. The selectedDate written by onDateSelected therefore decides which date
     * later suggestion requests use.
     */
    private val filterState = FilterState()
    private var isFirstLoad: Boolean = true

//region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing here runs when the fragment has no arguments. In that case the view model keeps
        // whatever client params, filter and search request it already holds.
        arguments?.let { args ->
            val clientParamsHolder = viewModel.clientParamsHolder
            // The client and sort fields are filled independently, so a bad "client" string does
            // not stop "sort" from being applied.
            val paramsState = AvailableParamsState(0)
            try {
                paramsState.clientParams = Gson().fromJson(args.getString("client"), ClientAvailableParams::class.java)
            } catch (e: Exception) {
                // Unparsable client params are left unset
            }
            try {
                paramsState.sortParams = Gson().fromJson(args.getString("sort"), AvailableSortQueryParams::class.java)
            } catch (e: Exception) {
                // Unparsable sort params are left unset
            }
            // A missing key reads as false, i.e. the departure leg.
            paramsState.isReturnSelected = args.getBoolean("domestic_flight_return_key", false)
            // The params go to clientParamsHolder before isReturnFlight is first called further
            // down, and before the search request is chosen.
            clientParamsHolder.m(paramsState)

            // Malformed JSON makes Gson throw, and the catch falls back to a default
            // DomesticFlightFilter so setFilter always receives a value.
            val filter: DomesticFlightFilter = try {
                Gson().fromJson(args.getString("filter"), DomesticFlightFilter::class.java)
            } catch (e: Exception) {
                DomesticFlightFilter()
            }
            viewModel.setFilter(filter)

            // A return leg reuses the whole parcelled request from the departure screen,
            // defaulting to an empty model if it is absent. A one-way or first leg builds the
            // request field by field from string arguments.
            viewModel.searchRequestModel = if (viewModel.isReturnFlight()) {
                args.getParcelable<DomesticFlightSearchRequestModel>("domestic_flight_search_param")
                    ?: DomesticFlightSearchRequestModel()
            } else {
                DomesticFlightSearchRequestModel().apply {
                    origin = args.getString("origin-iata")
                    destination = args.getString("destination-iata")
                    originName = args.getString("origin-name")
                    destinationName = args.getString("destination-name")
                    departureDate = args.getString("departing")
                    // Kotlin's String?.toBoolean is true only for "true" in any case, so a missing
                    // "round-trip" reads as false and "returning" is then never copied.
                    isRoundedTrip = args.getString("round-trip").toBoolean()
                    if (args.getString("round-trip").toBoolean()) {
                        returnDate = args.getString("returning")
                    }
                    // Absent keys give one adult and no children or infants. A present value is
                    // parsed with toInt, so it must be a plain integer string.
                    adult = args.getString("adult", "1").toInt()
                    child = args.getString("child", "0").toInt()
                    infant = args.getString("infant", "0").toInt()
                }
            }
        }

        // This must run after searchRequestModel is set above, because every branch reads it
        // through getSearchRequest.
        with(viewModel) {
            if (isReturnFlight()) {
                loading.m(true)
                // A return leg requires departureAvailableModel to be set already, otherwise the
                // !! throws. If the mapped model is complete, its results and the stored client
                // params are applied directly; otherwise fetchAvailable loads them.
                val model = mapAvailableModel(departureAvailableModel!!, true, getSearchRequest())
                if (model.isCompleted) {
                    onAvailableLoaded(model, true)
                    applyClientParams(clientParamsHolder.value, true)
                } else {
                    fetchAvailable()
                }
            } else {
                searchAvailable()
            }

            // Runs for both legs. The cheapest state receives LoadingState before the request
            // starts, so the observer attached in onViewCreated first sees the loading state.
            val cheapestModel = cheapestRequestMapper.map(getSearchRequest(), isReturnFlight())
            getCheapestState().m(LoadingState)
            getCheapestPrices(cheapestModel, "NONE", isReturnFlight())
        }

        viewModel.searchHistory.save(viewModel.getSearchRequest())
        // Example: adult 2, child 1, infant 1 gives totalPassenger 4. The page view is reported
        // once per onCreate, not per view recreation.
        val totalPassenger = searchRequest.adult + searchRequest.child + searchRequest.infant
        analyticsViewModel.trackPageView(PageNames.PLP.pageName, BusinessType.DomesticFlight.businessName, searchRequest.origin, searchRequest.destination,
            searchRequest.departureDate, searchRequest.returnDate, totalPassenger)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set before inflation so the screen source from the arguments is in place before the view
        // is logged.
        AnalyticsTracker.screenSource = AnalyticsProvider.getScreenSource(arguments)

        val root = inflater.inflate(R.layout.fragment_domestic_flight_available, container, false)
        // The binding is replaced on each onCreateView. Code that touches it after the view is
        // destroyed holds the previous, detached views.
        binding = DomesticFlightAvailableBinding.bind(root).also { binding ->
            Logger.logView(binding.root)
        }
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        Logger.logView(view)

        // The results list scrolls vertically, while the price calendar below scrolls
        // horizontally.
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.viewAvailable.recyclerViewAvailable.layoutManager = layoutManager

        // The spacing_s dimension is converted to pixels and handed to LayoutUtils.addSpacing for
        // the results list.
        val decoration = resources.getDimensionPixelSize(R.dimen.spacing_s)
        LayoutUtils.addSpacing(decoration, binding.viewAvailable.recyclerViewAvailable)

        binding.viewAvailable.recyclerViewAvailable.adapter = getAvailableAdapter()
        binding.appBar.priceCalendarLayout.recyclerViewPriceCalendar.adapter = getCalendarAdapter()

        // The scroll listener gets the calendar's own layout manager and RecyclerView, plus date
        // and scroll listeners that hold this fragment.
        binding.appBar.priceCalendarLayout.recyclerViewPriceCalendar.apply {
            val calendarLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.layoutManager = calendarLayoutManager
            i(
                CalendarScrollListener(
                    calendarLayoutManager,
                    PriceCalendarDateListener(this@DomesticFlightAvailableFragment),
                    this,
                    PriceCalendarScrollListener(this@DomesticFlightAvailableFragment)
                )
            )
        }

        binding.appBar.priceCalendarLayout.recyclerViewPriceCalendar.g(CalendarItemDecorationListener(this))
        // The selection listener is set on the same adapter instance returned by
        // getCalendarAdapter, so it survives view recreation along with the adapter.
        getCalendarAdapter().selectionListener = CalendarSelectionListener(this)
        binding.stateView.setOnClickListener(CalendarClickListener())
        binding.toolbar.departureButton.setOnClickListener(ViewClickListeners.Departure(this))
        binding.viewFilterSort.filterButton.setOnClickListener(ViewClickListeners.Filter(this))
        binding.viewFilterSort.sortButton.setOnClickListener(ViewClickListeners.Sort(this))
        // The cheapest button uses ButtonClickListener, while the other buttons use the
        // ViewClickListeners variants.
        binding.viewFilterSort.cheapestButton.setOnClickListener(ButtonClickListener(this))
        binding.viewFilterSort.priceButton.setOnClickListener(ViewClickListeners.Price(this))
        binding.appBar.departureFlightLayout.departureTab.setOnClickListener(ViewClickListeners.Tab(this))
        binding.toolbar.backButton.setOnClickListener(ViewClickListeners.Back(this))
        binding.appBar.departureFlightLayout.root.setOnClickListener(ViewClickListeners.Retry(this))

        // These observers are bound to the view's lifecycle, like the ones below. They are
        // removed when the view is destroyed.
        viewModel.getCheapestState()?.observe(viewLifecycleOwner, CheapestPriceObserver(this))

        // The mapper is invoked as a function for each emitted list value.
        val availableListHandler = BusSearchMapper(this)
        viewModel.getAvailableList().observe(viewLifecycleOwner) { availableListHandler(it) }
        viewModel.eventLiveData?.observe(viewLifecycleOwner, MutableLiveDataObserver(this))
        // The aggregated flights LiveData is chosen by leg. It, and the list and error states
        // below, are observed only when the view model returns a non-null LiveData.
        val aggregatedFlightLiveData = viewModel.getAggregatedFlights(viewModel.isReturnFlight())
        aggregatedFlightLiveData?.observe(viewLifecycleOwner, DataObserver(this))
        viewModel.getListState()?.observe(viewLifecycleOwner, ListObserver(this))
        viewModel.getErrorState()?.observe(viewLifecycleOwner, ErrorObserver(this))

        // These three flags are also pushed false in onDateSelected, so their observers see the
        // calendar UI reset before a reload.
        val progressHandler = ProgressObserver(this)
        priceCalendarViewModel.progressVisible.observe(viewLifecycleOwner) { progressHandler(it) }
        val suggestionHandler = SuggestionObserver(this)
        priceCalendarViewModel.suggestionVisible.observe(viewLifecycleOwner) { suggestionHandler(it) }
        val stateHandler = StateObserver(this)
        priceCalendarViewModel.stateVisible.observe(viewLifecycleOwner) { stateHandler(it) }

        // The departure header is filled only when arguments exist. The group holding it is shown
        // for the return leg and hidden otherwise.
        arguments?.let { bundle ->
            with(binding.appBar) {
                val departureInfo = getDepartureInfo(bundle)
                val returnTrip = viewModel.isReturnFlight()
                // The display name falls back to the IATA code and then to an empty string, e.g.
                // originName null with origin "ABC" shows "ABC".
                val origin = searchRequest.originName ?: searchRequest.origin ?: ""
                val destination = searchRequest.destinationName ?: searchRequest.destination ?: ""
                groupedViewDeparture.setVisible(returnTrip)

                departureInfo?.airlineName?.let { departureFlightLayout.textViewAirlineName.text = it }
                // The logo is loaded with Glide only when departure info and its logo are both
                // present, so a missing logo leaves the image view untouched.
                departureInfo?.airlineLogo?.let {
                    Glide.with(root).load(getImageUrl(it)).b().into(departureFlightLayout.imageViewAirlineLogo)
                }
                departureFlightLayout.badgeViewDeparture.bind(
                    root.context.getString(R.string.departure),
                    ContextCompat.getColor(root.context, R.color.info_400),
                    R.drawable.ic_tick_circle_filled,
                    null,
                    null
                )
                departureFlightLayout.textViewOrigin.text = origin
                departureFlightLayout.textViewDestination.text = destination
                // Time and date are both derived from the same departureDateTime, which may be
                // null when the departure info key is absent.
                departureFlightLayout.textViewDepartureTime.text = getTime(departureInfo?.departureDateTime)
                departureFlightLayout.textViewDepartureDate.text = getDate(departureInfo?.departureDateTime)
            }
        }

        // Called after the binding exists, because showSuggestions reads the binding and
        // viewLifecycleOwner.
        showSuggestions()
        val flightInfoHandler = FlightInfoObserver(this)
        analyticsViewModel.trackingState.observe(viewLifecycleOwner) { flightInfoHandler(it) }
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, on the holder of the nav-graph-scoped view model, so the
        // return-selected flag written in onCreate is set back to false when the return list goes
        // away.
        resetReturnFlag()
        super.onDestroy()
    }

//endregion

    /**
     * Clears the return selection flag of the client params when this is the return flight list.
     */
    fun resetReturnFlag() {
        // The current params object is mutated in place and the same instance is passed back to
        // the holder. A null value stays null.
        if (viewModel.isReturnFlight()) {
            val newClientParams = viewModel.clientParamsHolder.value
            newClientParams?.isReturnSelected = false
            viewModel.clientParamsHolder.m(newClientParams)
        }
    }

    /**
     * Reads origin, destination and departure date from the current search request at call time,
     * so it follows any date change made through onDateSelected.
     */
    fun fetchCheapestPrices(updateCurrentDate: Boolean) {
        priceCalendarViewModel.fetchCheapestPrices(
            searchRequest.origin,
            searchRequest.destination,
            searchRequest.departureDate,
            updateCurrentDate,
        )
    }

//region Getter Setter Or Abstract Fun
    fun getPriceCalendarViewModel(): PriceCalendarViewModel = priceCalendarViewModel

    fun getCalendarAdapter(): CalendarAdapter = calendarAdapter

    fun getAvailableAdapter(): AvailableAdapter = availableAdapter

    /**
     * Not cached: every read asks the view model, so callers always see the request it currently
     * holds.
     */
    val searchRequest: DomesticFlightSearchRequestModel get() = viewModel.getSearchRequest()

    fun getViewModel(): DomesticFlightAvailableViewModel = viewModel

    /**
     * Hides the filter and sort overlay and the linear progress bar, then passes FIRST_INDEX to
     * the results list's i0.
     */
    fun resetListState() {
        binding.viewFilterSort.imageViewDisableFilterSort.gone()
        binding.appBar.linearProgress.gone()
        val availableResult = viewModel.getAvailableList().value
        binding.viewAvailable.recyclerViewAvailable.i0(FIRST_INDEX)
    }

    /**
     * Opens the PriceAlert screen by building a navigation bundle from current search request data.
     */
    fun openPriceAlert(priceAlertLog: PriceAlertType) {
        // The click event is logged only once a result list has arrived, but navigation below
        // happens either way.
        if (viewModel.getAvailableList().value != null) {
            val searchFlightModel = searchRequest
            AnalyticsTracker.logEvent(
                AnalyticsPlatform.FIREBASE,
                "price_alert_click",
                PriceAlertEvents.buildParams(
                    searchFlightModel.origin,
                    searchFlightModel.destination,
                    BusinessType.DomesticFlight.name
                )
            )
        }

        // The price comes from the cheapest price of the current list, converted to a string and
        // then passed through getPrice. The round-trip flag is copied alongside the dates and
        // passenger counts.
        val bundle = Bundle().apply {
            putParcelable("searchParams", with(searchRequest) {
                InputModel(
                    origin,
                    originName,
                    destination,
                    destinationName,
                    departureDate,
                    returnDate,
                    adult,
                    child,
                    infant,
                    priceAlertLog.getTypeName(),
                    getPrice(viewModel.getCheapestPriceOfAvailableList().toString()),
                    searchRequest.isRoundedTrip
                )
            })
        }
        I0().getNavController().navigate(R.id.action_domesticFlightAvailableFragment_to_PriceAlertFragment, bundle, null)
    }

    /**
     * Applies a date picked in the price calendar and reloads the list for it.
     */
    fun onDateSelected(position: Int, date: String) {
        binding.appBar.priceCalendarLayout.recyclerViewPriceCalendar.p0(position)
        // Slash-separated input, e.g. yyyy/MM/dd, is turned into yyyy-MM-dd so it matches the
        // pattern parsed below.
        val safeDate = if (date.contains("/")) {
            date.replace("/", "-")
        } else {
            date
        }
        // Parsing and then reformatting normalises the text to the API pattern. Text that does not
        // start with a date in that pattern makes parse throw ParseException.
        val sdfApi = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val apiDate = sdfApi.format(sdfApi.parse(safeDate))

        // Stored in dateHolder, and below in filterState.selectedDate, which showSuggestions uses
        // instead of the original departure date.
        dateHolder.date = apiDate

        // Strip the time part
        filterState.selectedDate = if (apiDate.contains("T")) {
            apiDate.split("T").toTypedArray()[0]
        } else {
            apiDate
        }
        // Suggestions are reloaded with the new selectedDate before the flight list itself is
        // reloaded.
        showSuggestions()

        // Old rows and the calendar's suggestion, state and progress flags are cleared first, so
        // onDateChanged starts from an empty list.
        getAvailableAdapter().clearItems()
        priceCalendarViewModel.suggestionVisible.m(false)
        priceCalendarViewModel.stateVisible.m(false)
        priceCalendarViewModel.progressVisible.m(false)
        viewModel.onDateChanged(apiDate)
    }

    /**
     * Returns null when the arguments carry no departure info, which the header code in
     * onViewCreated tolerates.
     */
    fun getDepartureInfo(bundle: Bundle): FlightInfoModel? =
        bundle.getParcelable("domestic_flight_departure_info_key")

    /**
     * Shows the train/bus suggestion buttons for one-way searches and loads their prices.
     */
    fun showSuggestions() {
        // viewLifecycleOwner throws when there is no view, so this returns silently if called
        // before onCreateView or after the view is destroyed.
        if (view != null) {
            val viewLifecycle = viewLifecycleOwner
            val scopedBinding = binding
            val currentRequest = searchRequest
            val retTrip = viewModel.isReturnFlight()
            val currentClientParams = viewModel.clientParamsHolder.value?.clientParams

            // Each kind of suggestion is turned off when its key appears in the disabled
            // suggestions list.
            filterState.isTrainSuggestionEnabled = "TrainSugInFlight" !in FilterState.getDisabledSuggestions()
            filterState.isBusSuggestionEnabled = "BusSugInFlight" !in FilterState.getDisabledSuggestions()

            // Suggestions are shown only for a one-way first leg that did not come from a train or
            // bus screen, and only when at least one kind is enabled. For example, a round trip
            // hides them even with both kinds enabled.
            val shouldShowSuggestion = !retTrip && currentClientParams?.comeFromTrain != true &&
                    currentClientParams?.comeFromBus != true && !currentRequest.isRoundedTrip &&
                    (filterState.isBusSuggestionEnabled || filterState.isTrainSuggestionEnabled)

            if (shouldShowSuggestion) {
                binding.appBar.suggestionLayout.firstSuggestionContainer.visibility = View.VISIBLE
                binding.appBar.suggestionLayout.textViewFirstSuggestionPrice.text = ""
                binding.appBar.suggestionLayout.textViewSecondSuggestionPrice.text = ""

                // Reset tracked state for this session
                filterState.isTrainResultReceived = false
                filterState.isBusResultReceived = false

                with(binding.appBar.suggestionLayout) {
                    // With both kinds enabled, train takes the first slot and bus the second, and
                    // the second slot's loading indicator is shown.
                    when {
                        filterState.isTrainSuggestionEnabled && filterState.isBusSuggestionEnabled -> {
                            secondSuggestionLoading.visible()
                            imageViewFirstSuggestion.setImageResource(R.drawable.ic_train_filled)
                            textViewFirstSuggestion.text = binding.root.context.getString(R.string.train)
                            imageViewSecondSuggestion.setImageResource(R.drawable.ic_bus_filled)
                            textViewSecondSuggestion.text = binding.root.context.getString(R.string.bus)
                        }

                        else -> {
                            // With a single kind, the first container is resized to full width and
                            // 40dp high with a 16dp left margin. Every second-slot view and the
                            // separator are hidden.
                            textViewFirstSuggestion.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(40))
                            params.leftMargin = dpToPx(16)
                            firstSuggestionContainer.layoutParams = params
                            textViewSecondSuggestion.visibility = View.GONE
                            imageViewSecondSuggestion.visibility = View.GONE
                            secondSuggestionLoading.visibility = View.GONE
                            textViewSecondSuggestionPrice.visibility = View.GONE
                            secondSuggestionContainer.visibility = View.GONE
                            suggestionSeparator.visibility = View.GONE

                            // The first slot shows bus when train is the disabled kind, and train
                            // otherwise.
                            if (!filterState.isTrainSuggestionEnabled) {
                                imageViewFirstSuggestion.setImageResource(R.drawable.ic_bus_filled)
                                textViewFirstSuggestion.text = binding.root.context.getString(R.string.bus)
                            } else {
                                imageViewFirstSuggestion.setImageResource(R.drawable.ic_train_filled)
                                textViewFirstSuggestion.text = binding.root.context.getString(R.string.train)
                            }
                        }
                    }
                }

                // 1. Train suggestion API
                if (filterState.isTrainSuggestionEnabled) {
                    // Airports are looked up by display name. The train request is sent only when
                    // both lookups give a domain code.
                    val originIata = PriceCalendarRepository.findAirport(currentRequest.originName).domainCode
                    val destIata = PriceCalendarRepository.findAirport(currentRequest.destinationName).domainCode
                    if (originIata != null && destIata != null) {
                        // The calendar date picked in onDateSelected wins; otherwise the search's
                        // departure date is used.
                        val targetDate = filterState.selectedDate ?: currentRequest.departureDate
                        val cheapestReq = PriceCalendarRepository.fetchCheapest(
                            originIata,
                            currentRequest.adult,
                            destIata,
                            currentRequest.child,
                            currentRequest.infant,
                            targetDate
                        )
                        val trainHandler = CheapestSuggestionCallback(filterState, scopedBinding)
                        cheapestReq.observe(viewLifecycle) { trainHandler(it) }
                    }
                }

                // 2. Bus suggestion
                if (currentRequest.origin != null && currentRequest.destination != null && filterState.isBusSuggestionEnabled) {
                    // The bus price uses the IATA codes, so it is requested only when both are
                    // present, with the same date fallback as the train request.
                    var targetDate = filterState.selectedDate
                    if (targetDate == null) {
                        targetDate = currentRequest.departureDate
                    }
                    // Observed with the view lifecycle captured above, so the observation ends
                    // when this view is destroyed.
                    val busCheapest = BusCheapestManager.getInstance()
                        .getCheapestPrice(currentRequest.origin, currentRequest.destination, targetDate)
                    val busHandler = BusSuggestionCallback(filterState, scopedBinding)
                    busCheapest.observe(viewLifecycle) { busHandler(it) }
                }
            } else {
                binding.appBar.suggestionLayout.root.visibility = View.GONE
                binding.appBar.suggestionDivider.visibility = View.GONE
            }

            // 3. Click Listeners
            val trainClick = SuggestionClickListener(filterState, scopedBinding, currentRequest)
            // Both click listeners are attached even when suggestions are hidden. They capture the
            // request and binding as they are at this call.
            binding.appBar.suggestionLayout.textViewFirstSuggestion.setOnClickListener(trainClick)
            val busClick = SecondSuggestionClickListener(0, filterState, scopedBinding, currentRequest)
            binding.appBar.suggestionLayout.textViewSecondSuggestion.setOnClickListener(busClick)
        }
    }

    /**
     * Shows the available list and hides the state view.
     */
    fun showAvailableList() {
        // The results container is made visible and the state view hidden.
        binding.viewAvailable.root.visible()
        binding.stateView.gone()
    }

//endregion
}
