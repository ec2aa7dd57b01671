/*
 * Shows the domestic bus availability list for one origin, destination and departure date, and
 * offers flight or train suggestions for the same trip. onCreate reads the navigation arguments
 * into a SearchDomesticBusRequest, picks the starting sort, starts the search and seeds the filter
 * parameters on a view model shared across the bus_available graph. onViewCreated observes that
 * view model: sorted results go to the adapter, and filter changes are re-applied to the loaded
 * list in the current sort order. Error and empty states swap the list for a state view. Page
 * messages are loaded for the route and mixed into each submitted list.
 */
package com.dalrorix.app.bus.available.list.presentation.fragment

import adapter.BusAvailableAdapter

import analytics.PageLogger

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import api.DomesticFlightApi

import args.AvailableArgumentsHolder

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult
import com.dalrorix.app.domesticbus.repository.model.BusAvailableFilterQueryParam
import com.dalrorix.app.domesticbus.repository.model.BusFilterModel
import com.dalrorix.app.domesticbus.repository.model.BusFilterParamsModel
import com.dalrorix.app.domesticbus.repository.model.SearchDomesticBusRequest
import com.dalrorix.app.domesticflight.repository.enums.SortType
import com.dalrorix.app.domesticflight.repository.model.CheapestFlight
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightCheapestRequestBody
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.global.repository.model.AvailableSortQueryParams
import com.dalrorix.app.global.repository.model.ClientAvailableParams
import com.dalrorix.app.global.repository.model.Configure
import com.dalrorix.app.room.converter.ViewColorUtils
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterMessageItemModel

import config.ConfigureManager

import coordinator.RequestCoordinator

import databinding.FragmentListBusBinding

import date.DateUtils

import display.DisplayUtils

import domestic.BusFilterUtils
import domestic.CheapestFlightCallback
import domestic.DomesticFlightRepository

import extension.gone
import extension.visible

import helper.BusAvailableViewHelper
import helper.SuggestionHelper

import holder.BindingHolder

import ir.jalvetix.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import json.JsonConverter

import location.LocationUtils

import network.ApiClient

import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext

import page.PageType

import retrofit2.Call

import screen.ScreenArguments

import shapeshifter.ShapeShifterViewModel

import sort.SortOptionsBuilder

import state.EmptyState
import state.EmptyStateModel
import state.StateButtonModel

import toolbar.ToolbarAction

import tracker.ScreenTracker

import ui.RootViewHelper

import util.BundleUtils
import util.RecyclerViewUtils

import viewmodel.BusAvailableViewModel

class BusAvailableFragment : Fragment() {

    /**
     * Set in onCreateView and then copied into bindingHelper and bindingHolder, so all three refer
     * to the same inflated layout.
     */
    private lateinit var binding: FragmentListBusBinding

    /**
     * Holds the raw argument bundle plus the filter and sort query parameters parsed from its
     * "filter" and "sort" JSON strings.
     */
    private val argumentsHolder = AvailableArgumentsHolder()
    /**
     * Gives showEmptyState and applyFilterParams the binding; it is filled in onViewCreated,
     * before any observer or click listener can call them.
     */
    private val bindingHolder = BindingHolder<FragmentListBusBinding>()
    /**
     * Gives setupToolbar and updatePastDateState the binding; it is assigned in onViewCreated
     * before either one runs.
     */
    private val bindingHelper = BusAvailableViewHelper()

    private val requestCoordinator = RequestCoordinator()
    private val sortOptionsBuilder = SortOptionsBuilder()


    /** Suggestion state management */
    private val suggestionState = SuggestionHelper()

    companion object {
        // Passed to the recycler view's i0 call after every list submission.
        const val DEFAULT_INDEX = 0
    }

    private var firstLoad = true
    /**
     * Keeps the departure date string taken from the request in onViewCreated, and is the input
     * used to build busDateCalendar.
     */
    private var departureDateText: String = ""
    /**
     * Read each time a list is sorted for display; the sort dropdown replaces it, and onCreate
     * sets its first value from the client arguments.
     */
    private var currentSortType: SortType = SortType.Default
    /**
     * Comes from the view model for the departure date, and is formatted as yyyy-MM-dd to decide
     * whether the previous-day button is enabled.
     */
    private lateinit var busDateCalendar: Calendar

    /**
     * Built once in onCreate from the arguments; the toolbar, the page messages and the
     * suggestions all read their route and date from it.
     */
    private lateinit var searchDomesticBusRequest: SearchDomesticBusRequest

    // Shared with the other screens of the bus_available navigation graph
    val viewModel: BusAvailableViewModel by lazy {
        val navGraphStore = findNavController().getViewModelStoreOwner(R.id.bus_available).viewModelStore
        GlobalContext.get().getViewModel(
            ViewModelParameter(BusAvailableViewModel::class, null, null, arguments ?: Bundle(), navGraphStore, null)
        )
    }
    private val pageViewModel: ShapeShifterViewModel by viewModel()
    /**
     * Holds the latest page messages; each new emission clears it and copies in the full list.
     */
    private val shapeShifterItems: ArrayList<ShapeShifterMessageItemModel> = ArrayList()

    /**
     * Created lazily, so the click handler only reaches the view model and nav controller once the
     * list is attached in onViewCreated.
     */
    val adapter by lazy {
        BusAvailableAdapter().apply {
            // Passes the nav controller, the clicked item's gotTicket flag and its position to the
            // view model, which decides what navigation follows.
            onItemClick = { position, gotTicket ->
                viewModel.onCheckNeedPassengerInfo(findNavController(), gotTicket, position)
            }
        }
    }

    /**
     * Asks the page view model for PLP messages for domestic bus on this route and date; it needs
     * searchDomesticBusRequest, so it only works after onCreate.
     */
    fun trackPageView() {
        pageViewModel.loadMessages(
            PageType.PLP.getPageName(),
            BusinessType.DomesticBus.getBusinessName(),
            searchDomesticBusRequest.getOrigin(),
            searchDomesticBusRequest.getDestination(),
            searchDomesticBusRequest.getDepartureDate()
        )
    }

    /**
     * Runs every result list, which may be null, through pageViewModel.addMessages so page
     * messages are merged in before the adapter gets the items.
     */
    fun submitResults(list: ArrayList<BusAvailableResult>?) {
        adapter.submitItems(pageViewModel.addMessages(list))
        binding.availableRecyclerView.i0(DEFAULT_INDEX)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        argumentsHolder.apply {
            // requireArguments throws when the fragment has no arguments, so this screen must
            // always be opened with a bundle.
            bundle = requireArguments()
            filterQueryParam = JsonConverter().fromJson(BusAvailableFilterQueryParam::class.java, bundle?.getString("filter"))
        }

        searchDomesticBusRequest = SearchDomesticBusRequest().apply {
            setOrigin(argumentsHolder.bundle?.getString("origin-domain-code"))
            setDestination(argumentsHolder.bundle?.getString("destination-domain-code"))
            setOriginShowName(argumentsHolder.bundle?.getString("origin-name"))
            setDestinationShowName(argumentsHolder.bundle?.getString("destination-name"))
            setDepartureDate(argumentsHolder.bundle?.getString("departing"))
            // Kotlin's String?.toBoolean gives true only for "true" in any letter case; a missing
            // "need-visa" (null) or a value such as "1" gives false.
            setNeedVisa(argumentsHolder.bundle?.getString("need-visa").toBoolean())
        }

        // Determine the initial sort type based on whether the search is coming from a flight or train
        currentSortType = when {
            // The "client" JSON is parsed once per condition; for example, comeFromFlight false
            // and comeFromTrain true skips this branch and still picks AscendPrice through the
            // next one.
            JsonConverter().fromJson(
                ClientAvailableParams::class.java, argumentsHolder.bundle?.getString("client")
            )?.comeFromFlight ?: false -> SortType.AscendPrice

            JsonConverter().fromJson(
                ClientAvailableParams::class.java, argumentsHolder.bundle?.getString("client")
            )?.comeFromTrain ?: false -> SortType.AscendPrice

            else -> SortType.Default
        }

        // Starts the search in onCreate, before any view exists; the results arrive later through
        // sortedList and availableResult, which are observed in onViewCreated.
        viewModel.search(
            searchDomesticBusRequest.getOrigin(),
            searchDomesticBusRequest.getDestination(),
            searchDomesticBusRequest.getDepartureDate()
        )

        val filterQueryParam = argumentsHolder.filterQueryParam
        // With no "filter" argument the model gets an empty BusFilterModel; with a departing
        // filter, isClearFilters is set false and that filter is used; a filter argument without
        // departing leaves both fields as the model creates them.
        viewModel.setFilterParams(BusFilterParamsModel().apply {
            if (filterQueryParam == null) {
                filterModel = BusFilterModel()
            }
            if (filterQueryParam?.getDeparting() != null) {
                isClearFilters = false
                filterModel = filterQueryParam.getDeparting()!!
            }
        })

        val configure: Configure? = ConfigureManager.getInstance().getConfigure()
        // The "sort" argument is only parsed when the remote configuration has a bus sort model;
        // otherwise sortQueryParam stays as it was.
        if (configure?.getBusSortModel() != null) {
            argumentsHolder.sortQueryParam =
                JsonConverter().fromJson(AvailableSortQueryParams::class.java, argumentsHolder.bundle?.getString("sort"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentListBusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Publishes the arguments as a map through ScreenArguments before the rest of the screen
        // is set up.
        ScreenArguments.value = BundleUtils.toMap(arguments)
        RootViewHelper.setup(binding.root)
        PageLogger.log("domesticBusAvailable")
        departureDateText = searchDomesticBusRequest.getDepartureDate()

        // Initialize the busDateCalendar
        busDateCalendar = viewModel.getCalendar(departureDateText)

        bindingHelper.binding = binding

        setupToolbar(searchDomesticBusRequest)


        binding.availableRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size,
            // so it can skip a full relayout when items change.
            setHasFixedSize(true)
            RecyclerViewUtils.addSpacing(
                this@BusAvailableFragment.resources.getDimensionPixelSize(R.dimen.spacing_s),
                this
            )
            adapter = this@BusAvailableFragment.adapter
        }

        // Every sorted list from the view model goes straight to the adapter, with page messages
        // merged in by submitResults.
        viewModel.sortedList.observe(viewLifecycleOwner) {
            submitResults(it)
        }

        // Any new availability result restores the normal list view; showEmptyState hides the
        // state views rather than showing one.
        viewModel.availableResult.observe(viewLifecycleOwner) {
            showEmptyState()
        }

        // Each filter change is applied to the currently loaded list; applyFilterParams does
        // nothing when the value is null.
        viewModel.filterParams.observe(viewLifecycleOwner) {
            applyFilterParams(it)
        }

        // An error replaces the content with the state view, and the state object chooses what it
        // shows.
        viewModel.errorState.observe(viewLifecycleOwner) {
            binding.stateView.visible()
            binding.stateView.setState(it)
        }

        bindingHolder.binding = binding

        binding.viewBusFilterSort.filterButton.setOnClickListener {
            viewModel.onFilterClicked()
        }

        (binding.filterSortLayout.previousDayLayout as ConstraintLayout).setOnClickListener {
            viewModel.onPreviousDayClicked()
        }

        binding.filterSortLayout.nextDayLayout.setOnClickListener {
            viewModel.onNextDayClicked()
        }

        trackPageView()

        // The sort options come from SortOptionsBuilder using this fragment's resources.
        binding.viewBusFilterSort.sortDropdown.setHint(getString(R.string.ordering))
        binding.viewBusFilterSort.sortDropdown.apply {
            setItems(
                sortOptionsBuilder.build(resources)
            )
            setOnItemSelectedListener { item ->
                currentSortType = item.sortType
                // Choosing a sort re-applies the current filter to the loaded list and submits it
                // in the new order.
                if (viewModel.getAvailableList() != null) {
                    // Filtering again also sorts again, because applyFilterParams always sorts
                    // with currentSortType before submitting; the null check matters because
                    // applyFilterParams uses non-null assertions on the loaded list.
                    applyFilterParams(viewModel.filterParams.value)
                }
            }
        }

        // Check if coming from a flight or train
        val comeFromFlight = JsonConverter().fromJson(
            ClientAvailableParams::class.java,
            argumentsHolder.bundle?.getString("client")
        )?.comeFromFlight ?: false

        // Parsed the same way as in onCreate; a missing or unparsable "client" value counts as
        // false for both flags.
        val comeFromTrain = JsonConverter().fromJson(
            ClientAvailableParams::class.java,
            argumentsHolder.bundle?.getString("client")
        )?.comeFromTrain ?: false

        // Called on every view creation, so each new view resets the suggestion state and may send
        // a new cheapest-flight request.
        loadTransportationSuggestions(
            comeFromFlight,
            comeFromTrain,
            binding,
            view,
            viewLifecycleOwner,
            searchDomesticBusRequest
        )

        // Only the local copy is refreshed here; merging messages into the results happens inside
        // pageViewModel.addMessages when a list is submitted.
        pageViewModel.messages.observe(viewLifecycleOwner) { messages ->
            shapeShifterItems.clear()
            shapeShifterItems.addAll(messages)
        }
        // A fixed locale keeps the formatted yyyy-MM-dd string independent of the device's locale
        // settings.
        updatePastDateState(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(busDateCalendar.time))
    }

    /**
     * Builds the toolbar title from the origin and destination display names, and a subtitle from
     * the formatted departure date with an empty first format argument.
     */
    fun setupToolbar(searchDomesticBusRequest: SearchDomesticBusRequest) {
        bindingHelper.apply {
            val title = binding.root.context.getString(
                R.string.bus_plp_list_toolbar,
                searchDomesticBusRequest.getOriginShowName(),
                searchDomesticBusRequest.getDestinationShowName()
            )
            val subtitles = arrayListOf(
                binding.root.context.getString(
                    R.string.bus_plp_list_sub_toolbar_date,
                    "",
                    DateUtils.formatDate(searchDomesticBusRequest.getDepartureDate())
                )
            )
            // Only a start action is set, which calls onBackClicked; there is no end action, and
            // the background is white.
            binding.toolbar.setup(
                title = title,
                subtitles = subtitles,
                startAction = ToolbarAction(resIdStartAction = R.drawable.ic_arrow_right_filled, action = {
                    onBackClicked()
                }),
                endAction = null,
                backgroundColor = R.color.white
            )

            (binding.filterSortLayout.dateText as AppCompatTextView).text =
                DateUtils.formatDate(searchDomesticBusRequest.getDepartureDate())
        }
    }

    /**
     * Checks if the selected date is in the past or is today
     * If it is, disables the previous day button and changes its appearance
     *
     * @param date Date in yyyy-MM-dd format
     */
    fun updatePastDateState(date: String) {
        // Today is formatted and then parsed again, so it is compared in the same form as the
        // parsed selected date; if either parse returns null, the current Date is used instead.
        bindingHelper.apply {
            // Get current date (today) at the beginning of the day
            val today = DateUtils.parseDate(
                SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().time)
            ) ?: Date()

            // Get selected date
            val selectedDateObj = DateUtils.parseDate(date) ?: Date()

            // Compare dates
            val isDateInPastOrToday = selectedDateObj.before(today) || selectedDateObj == today

            // If the selected date is today, equality holds and the button is disabled and shown
            // in gray_200. If it is the day after today, both tests are false and the button is
            // enabled and shown in gray_700. SRC_IN tints the whole icon with the chosen color.
            if (isDateInPastOrToday) {
                // Disable previous day button and gray it out
                (binding.filterSortLayout.previousDayLayout as ConstraintLayout).isEnabled = false
                (binding.filterSortLayout.previousDayText as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.gray_200
                    )
                )
                (binding.filterSortLayout.previousDayIcon as AppCompatImageView).setColorFilter(
                    ViewColorUtils.getColor(
                        (binding.filterSortLayout.previousDayLayout as ConstraintLayout).rootView.rootView,
                        R.color.gray_200
                    ),
                    PorterDuff.Mode.SRC_IN
                )
            } else {
                // Enable previous day button
                (binding.filterSortLayout.previousDayLayout as ConstraintLayout).isEnabled = true
                (binding.filterSortLayout.previousDayText as AppCompatTextView).setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.gray_700
                    )
                )
                (binding.filterSortLayout.previousDayIcon as AppCompatImageView).setColorFilter(
                    ViewColorUtils.getColor(
                        (binding.filterSortLayout.previousDayLayout as ConstraintLayout).rootView.rootView,
                        R.color.gray_700
                    ),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    /**
     * Despite its name, this shows the results: it hides both state views and the main state view,
     * and makes the list and both filter and sort bars visible.
     */
    fun showEmptyState() {
        bindingHolder.binding.apply {
            stateView.gone()
            availableRecyclerView.visible()
            viewBusFilterSort.root.visible()
            filterSortLayout.root.visible()
            filterStateView.gone()
            filterSortLayoutStateView.gone()
        }
    }

    /**
     * The non-null assertions expect the view model to already hold a loaded list. A clear-filters
     * model submits the whole list, sorted. A non-empty list is filtered and then sorted. An empty
     * filter result shows a state view with a clear-filters button. An empty loaded list submits
     * nothing.
     */
    private fun applyFilterParams(model: BusFilterParamsModel?) {
        if (model == null) return

        if (model.isClearFilters) {
            submitResults(viewModel.sortList(currentSortType, viewModel.getAvailableList()!!))
            return
        }

        if (viewModel.getAvailableList()!!.isNotEmpty()) {
            val filterFinalList = BusFilterUtils.filter(model, viewModel.getAvailableList()!!)

            if (filterFinalList.isEmpty()) {
                bindingHolder.binding.apply {
                    stateView.visible()
                    stateView.setState(
                        EmptyState(
                            EmptyStateModel(
                                root.context.getString(R.string.unfortunately_did_not_found_available_bus_with_filter),
                                root.context.getString(R.string.you_can_delete_filter_in_bus),
                                R.drawable.empty_state_hotel_plp,
                                StateButtonModel(root.context.getString(R.string.clear_filters)),
                                {
                                    // The button restores the list view and submits the full
                                    // loaded list in the current sort order; it does not change
                                    // the view model's filter parameters.
                                    showEmptyState()
                                    submitResults(viewModel.sortList(currentSortType, viewModel.getAvailableList()!!))
                                }
                            )
                        )
                    )
                }
            } else {
                submitResults(viewModel.sortList(currentSortType, filterFinalList))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Records the screen on every resume, including returns from screens opened on top of this
        // one.
        ScreenTracker.track(ScreenTracker.Screen.BUS_AVAILABLE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers here are removed for the activity as owner, while the observers in
        // onViewCreated are registered on viewLifecycleOwner.
        viewModel.availableResult.removeObservers(requireActivity())
    }


    /**
     * Loads transportation suggestions for the available bus list
     *
     * @param comeFromFlight Whether the user came from a flight
     * @param comeFromTrain Whether the user came from a train
     * @param busBinding The binding for the bus list containing suggestion layouts
     * @param view The root view of the fragment
     * @param lifecycleOwner The lifecycle owner for LiveData observations
     * @param searchParams The search parameters containing origin, destination and date
     */
    fun loadTransportationSuggestions(
        comeFromFlight: Boolean,
        comeFromTrain: Boolean,
        busBinding: FragmentListBusBinding,
        view: View,
        lifecycleOwner: LifecycleOwner,
        searchParams: SearchDomesticBusRequest,
    ) {
        // Every flag set below is stored on this shared SuggestionHelper, and its bind and click
        // methods read them later.
        val suggestion = suggestionState

        // Suggestions closed by the user are listed in the closed-suggestions flags
        suggestion.isFlightAvailable = !SuggestionHelper.getClosedSuggestions().contains("FlightSugInBus")
        // A suggestion the user closed stays hidden; for example, with "FlightSugInBus" in the
        // closed list, isFlightAvailable becomes false.
        suggestion.isTrainAvailable = !SuggestionHelper.getClosedSuggestions().contains("TrainSugInBus")

        // Check if we should show any suggestions
        val shouldShowSuggestions = !comeFromFlight &&
                !comeFromTrain &&
                (suggestion.isTrainAvailable || suggestion.isFlightAvailable)

        if (shouldShowSuggestions) {
            // Reset prices and prepare UI for suggestion
            busBinding.transportationSuggestion.run {
                firstSuggestionLoading.visible()
                // Prices are cleared and the loaded flags are reset before new requests start, so
                // values from an earlier load are never shown.
                firstSuggestionPrice.text = ""
                secondSuggestionPrice.text = ""
            }
            suggestion.isFlightPriceLoaded = false
            suggestion.isTrainPriceLoaded = false

            // When both are open, flight takes the first slot and train the second, and each slot
            // shows its own loading indicator.
            if (suggestion.isFlightAvailable && suggestion.isTrainAvailable) {
                // Both train and flight suggestions available
                busBinding.transportationSuggestion.run {
                    firstSuggestionIcon.setImageResource(R.drawable.ic_plane_filled)
                    firstSuggestionIcon.rotation = -45F
                    firstSuggestion.text = view.context.getString(R.string.flight)

                    secondSuggestionIcon.setImageResource(R.drawable.ic_train_filled)
                    secondSuggestion.text = view.context.getString(R.string.train)
                    secondSuggestionLoading.visible()
                }
            } else {
                // Only one suggestion available
                busBinding.transportationSuggestion.run {
                    // With one suggestion, the first slot takes the full width and its loading
                    // view gets a fixed 40dp width and a 16dp left margin, while every second-slot
                    // view and the divider are hidden.
                    firstSuggestion.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    val loadingParams: ViewGroup.MarginLayoutParams =
                        ConstraintLayout.LayoutParams(DisplayUtils.dpToPx(40), ViewGroup.LayoutParams.MATCH_PARENT)
                    loadingParams.leftMargin = DisplayUtils.dpToPx(16)
                    firstSuggestionLoading.layoutParams = loadingParams

                    // Hide second suggestion
                    secondSuggestion.gone()
                    secondSuggestionIcon.gone()
                    secondSuggestionLoading.gone()
                    secondSuggestionCurrency.gone()
                    secondSuggestionPrice.gone()
                    suggestionVerticalDivider.gone()

                    // Configure based on which suggestion is available
                    if (!suggestion.isFlightAvailable) {
                        firstSuggestionIcon.setImageResource(R.drawable.ic_train_filled)
                        firstSuggestion.text = view.context.getString(R.string.train)
                    } else {
                        firstSuggestionIcon.setImageResource(R.drawable.ic_plane_filled)
                        firstSuggestionIcon.rotation = -45F
                        firstSuggestion.text = view.context.getString(R.string.flight)
                    }
                }
            }

            // Load flight suggestion data if available
            if (suggestion.isFlightAvailable) {
                val departureDate = searchParams.getDepartureDate()
                // Origin and destination airports are found by the bus cities' display names, not
                // by the bus domain codes.
                val originDomainCode = LocationUtils.findAirport(searchParams.getOriginShowName()).domainCode
                val destinationDomainCode = LocationUtils.findAirport(searchParams.getDestinationShowName()).domainCode
                val repository = DomesticFlightRepository.getInstance()
                val body = DomesticFlightCheapestRequestBody().apply {
                    setReferenceDate(departureDate)
                    // Forward and backward day counts of zero limit the cheapest-flight query to
                    // the reference date itself.
                    setForwardDay(0)
                    setBackwardDay(0)
                    setOrigin(originDomainCode)
                    setDestination(destinationDomainCode)
                }

                // Cancel the previous cheapest flight request
                val previousCallback = repository.cheapestCallback
                // The earlier callback is marked cancelled and the earlier call is cancelled if
                // still active, so the repository holds only the newest request's callback and
                // call.
                if (previousCallback != null) {
                    previousCallback.isCancelled = true
                }
                val previousCall: Call<CheapestFlight>? = repository.cheapestCall
                if (previousCall != null && !previousCall.isCanceled) {
                    previousCall.cancel()
                }
                repository.cheapestCallback = CheapestFlightCallback(repository)
                val cheapestCall = ApiClient.getInstance().create(DomesticFlightApi::class.java).getCheapestFlight(body)
                repository.cheapestCall = cheapestCall
                // The new callback and call are saved on the repository before enqueueing, so the
                // next load can cancel them.
                cheapestCall.enqueue(repository.cheapestCallback)

                // A fresh LiveData is put on the repository for each load, and only this view's
                // observer is attached to it; each value is bound into the suggestion layout.
                val cheapestFlightLiveData = MutableLiveData<CheapestFlight>()
                repository.cheapestFlightLiveData = cheapestFlightLiveData
                cheapestFlightLiveData.observe(lifecycleOwner) {
                    suggestion.bindFlightSuggestion(busBinding, it)
                }
            }

            // Load train suggestion data if available
            if (suggestion.isTrainAvailable) {
                val departureDate = searchParams.getDepartureDate()
                // Train stations are also found by the cities' display names, and the departure
                // date is passed through unchanged.
                val trainSuggestion = LocationUtils.getTrainSuggestion(
                    LocationUtils.findTrainStation(searchParams.getOriginShowName()).domainCode,
                    1,
                    LocationUtils.findTrainStation(searchParams.getDestinationShowName()).domainCode,
                    0,
                    0,
                    departureDate
                )
                trainSuggestion.observe(lifecycleOwner) {
                    suggestion.bindTrainSuggestion(busBinding, it)
                }
            }
        } else {
            busBinding.transportationSuggestion.root.gone()
        }

        // Set up click listeners for suggestions
        busBinding.transportationSuggestion.firstSuggestion.setOnClickListener {
            suggestion.onFirstSuggestionClicked(searchParams, busBinding, view)
        }
        busBinding.transportationSuggestion.secondSuggestion.setOnClickListener {
            suggestion.onSecondSuggestionClicked(searchParams, view)
        }
    }
}
