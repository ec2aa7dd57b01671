/*
 * Shows the available train trips for a search and lets the user step the travel date by a day,
 * edit the search, filter and sort. onCreate builds a SearchTrainRequest from the fragment
 * arguments and passes it, with the parsed sort and filter JSON, to TrainViewModel. It then starts
 * the search through PlpViewModel. onViewCreated hands the binding to the holder objects, attaches
 * click listeners, the list and LiveData observers, and logs a page view. The day buttons go
 * through changeDate, which checks the shifted date before updating the view model and sending
 * analytics through trackSearch.
 */
package com.dalrorix.app.train.plp.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.analytics.AnalyticsTracker
import com.dalrorix.app.analytics.tracking.ScreenTracker
import com.dalrorix.app.common.WindowUtils
import com.dalrorix.app.databinding.TrainBinding
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.pax.paxlist.presenter.list.PageNames
import com.dalrorix.app.tracker.BusSearchPageViewModel
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider
import com.dalrorix.app.train.enums.TrainPassengerKind
import com.dalrorix.app.train.model.SearchTrainRequest
import com.dalrorix.app.train.repository.model.FilterModel
import com.dalrorix.app.train.repository.model.SortModel
import com.dalrorix.app.utils.ViewUtils
import com.google.gson.JsonSyntaxException
import ir.jalvetix.R
import java.util.Calendar
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ViewModelParameter

class TrainFragment : Fragment(R.layout.fragment_train){

    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var trainAdapter : TrainAdapter
    var dialogController: DialogController? = null
    /**
     * Set in onCreateView, which runs before onViewCreated, where every holder below receives it.
     */
    lateinit var binding: TrainBinding
    val stickyHolder = StickyHolder()
    val inputValidator = BusInputValidator()
    val argumentsHolder = ArgumentsHolder()
    val contextHolder = ViewContextHolder(5, 0)
    val headerHolder = HeaderHolder()
    val bottomSheetHolder = BottomSheetHolder()

    companion object{

        const val DEFAULT_VALUE = 0

        // This method convert calendar to String
        @JvmStatic
        fun Calendar.formatDate(): String {
            // Calendar.MONTH counts from zero, so one is added: MONTH 0 becomes 1 before padding.
            // The result is year-month-day joined by hyphens, with ViewUtils.padZero applied to
            // month and day.
            return "${this.get(Calendar.YEAR)}-${ViewUtils.padZero((this.get(Calendar.MONTH) + 1).toString())}-${ViewUtils.padZero(this.get(
                Calendar.DAY_OF_MONTH).toString())}"
        }
    }

    // view model scoped to the train_available navigation graph
    val trainViewModelLazy: Lazy<TrainViewModel> = lazy {
        // The store belongs to the train_available back stack entry. The Navigation library throws
        // IllegalArgumentException if that destination is not on the back stack when this lazy is
        // first read, which happens in onCreate.
        val store = findNavController().getViewModelStoreOwner(R.id.train_available).viewModelStore
        LayoutUtils.resolveViewModel(
            Injector.rootScope(),
            ViewModelParameter(TrainViewModel::class, null, null, arguments ?: Bundle(), store, null)
        )
    }
    /**
     * Each read goes through the lazy, so the view model is resolved once and shared with every
     * fragment scoped to the same graph entry.
     */
    val trainViewModel: TrainViewModel get() = trainViewModelLazy.value

    /**
     * Injected eagerly when the fragment is constructed, unlike the two lazily resolved view
     * models.
     */
    val trackingViewModel: BusSearchPageViewModel =
        Injector.inject(BusSearchPageViewModel::class.java).value as BusSearchPageViewModel

    val plpViewModelLazy: Lazy<PlpViewModel> = run {
        // The activity is the store owner, so every fragment of that activity that uses this owner
        // gets the same PlpViewModel instance.
        val ownerProducer = { ViewModelOwner.from(requireActivity(), this) }
        // NONE skips synchronisation, so the first read must stay on one thread; here that is the
        // main thread in onCreate.
        lazy(LazyThreadSafetyMode.NONE) {
            KoinExtensions.getViewModel(this, ownerProducer, PlpViewModel::class, null)
        }
    }
    val plpViewModel: PlpViewModel get() = plpViewModelLazy.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Left null when the fragment has no arguments.
        ScreenParams.params = arguments?.let { BundleUtils.toParams(it) }
        // stickyHolder must hold the binding before the date buttons below, which cast
        // stickyHolder.binding back to TrainBinding.
        stickyHolder.binding = binding
        stickyHolder.context = binding.root.context
        headerHolder.binding = binding
        bottomSheetHolder.binding = binding
        contextHolder.binding = binding
        contextHolder.context = binding.root.context
        WindowUtils.setupWindow(view)
        binding.toolbar.buttonBack.setOnClickListener(BackClickListener(20, this))
        binding.filterLayout.buttonFilter.setOnClickListener(FilterClickListener(19, this))
        binding.filterLayout.buttonSort.setOnClickListener(SortClickListener(18, this))
        binding.filterLayout.buttonPreviousDay.setOnClickListener(PreviousDayClickListener(23, this))
        binding.filterLayout.buttonNextDay.setOnClickListener(NextDayClickListener(17, this))
        binding.viewTrainSticky.buttonEditSearch.setOnClickListener(EditSearchClickListener(18, this))
        val departDateAction = DepartDateAction(this)
        (stickyHolder.binding as TrainBinding).viewTrainSticky.layoutDates.buttonDepartDate
            .setOnClickListener(DepartDateClickListener(25, departDateAction))
        val returnDateAction = ReturnDateAction(this)
        (stickyHolder.binding as TrainBinding).viewTrainSticky.layoutDates.buttonReturnDate
            .setOnClickListener(ReturnDateClickListener(13, returnDateAction))
        // Tied to viewLifecycleOwner, so the callback is dropped when the view is destroyed. While
        // the view exists, it runs before callbacks added earlier.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, TrainBackPressedCallback(this))
        val newAdapter = TrainAdapter()
        newAdapter.onItemClick = TrainItemClickHandler(this)
        trainAdapter = newAdapter
        requireContext()
        val manager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewTrain.layoutManager = manager
        // Without an item animator, list updates are applied with no change animations.
        binding.recyclerViewTrain.itemAnimator = null
        LayoutUtils.addItemSpacing(resources.getDimensionPixelSize(R.dimen.spacing_s), binding.recyclerViewTrain)
        binding.recyclerViewTrain.adapter = trainAdapter

        val trainItemsObserver = TrainItemsObserver(this)
        // Every observer below uses viewLifecycleOwner, so it stops receiving updates once the
        // view is destroyed and is attached again when the view is recreated.
        trainViewModel.getTrainItems().observe(viewLifecycleOwner) { trainItemsObserver(it) }
        val loadingStateObserver = LoadingStateObserver(this)
        trainViewModel.getLoadingState().observe(viewLifecycleOwner) { loadingStateObserver(it) }
        val navigationEventObserver = NavigationEventObserver(this)
        trainViewModel.getNavigationEvent().observe(viewLifecycleOwner) { navigationEventObserver(it) }
        val departTripsObserver = DepartTripsObserver(this)
        plpViewModel.getDepartTrips().observe(viewLifecycleOwner) { departTripsObserver(it) }
        val returnTripsObserver = ReturnTripsObserver(this)
        plpViewModel.getReturnTrips().observe(viewLifecycleOwner) { returnTripsObserver(it) }
        val errorStateObserver = ErrorStateObserver(this)
        plpViewModel.getErrorState().observe(viewLifecycleOwner) { errorStateObserver(it) }
        val trackingEventObserver = TrackingEventObserver(this)
        trackingViewModel.pageViewEvent.observe(viewLifecycleOwner) { trackingEventObserver(it) }
        val filterStateObserver = FilterStateObserver(this)
        trainViewModel.getFilterState().observe(viewLifecycleOwner) { filterStateObserver(it) }
        val sortStateObserver = SortStateObserver(this)
        trainViewModel.getSortState().observe(viewLifecycleOwner) { sortStateObserver(it) }

        // The page view uses the request as the view model holds it after onCreate, including any
        // sort and filter it has applied.
        val request = trainViewModel.createSearchRequest()
        trackingViewModel.trackPageView(
            PageNames.PLP.pageName,
            BusinessType.DomesticTrain.name,
            request.origin,
            request.destination,
            request.departureDate,
            request.returnDate,
            request.passengers
        )
    }

    /**
     * Rebuilt on every read. A parcelled request under BundleKeys.SEARCH_REQUEST wins. Otherwise
     * the fields are read from string arguments, and with no bundle at all a default
     * SearchTrainRequest is returned.
     */
    val searchRequest: SearchTrainRequest
        get() {
            var request = argumentsHolder.bundle?.getParcelable<SearchTrainRequest>(BundleKeys.SEARCH_REQUEST)
            if (request == null) {
                request = SearchTrainRequest()
                argumentsHolder.bundle?.apply {
                    val adultValue = getString("adult")
                    val childValue = getString("child")
                    val infantValue = getString("infant")
                    val destinationNameValue = getString("destination-name")
                    val originNameValue = getString("origin-name")
                    val originValue = getString("origin-domain-code")
                    val destinationValue = getString("destination-domain-code")
                    // With no ticket-type the family kind is used. An unknown name makes valueOf
                    // throw IllegalArgumentException.
                    val ticketType = getString("ticket-type")?: TrainPassengerKind.family.name
                    val ticketKind = TrainPassengerKind.valueOf(ticketType)
                    val isExclusiveValue = getString("is-exclusive")
                    val returningValue = getString("returning")
                    val departureValue = getString("departing")
                    val isReturningValue = getString("round-trip")
                    request.apply {
                        // Missing counts default to 1 adult, 0 children and 0 infants. A
                        // non-numeric string makes toInt throw NumberFormatException.
                        adult = if (adultValue == null) 1 else adultValue.toInt()
                        child = if (childValue == null) 0 else childValue.toInt()
                        infant = if (infantValue == null) 0 else infantValue.toInt()
                        toShowName = destinationNameValue ?: ""
                        fromShowName = originNameValue ?: ""
                        origin = originValue ?: ""
                        destination = destinationValue ?: ""
                        this.ticketType = ticketKind
                        // Sums the three counts. For example adult "2", child "1" and no infant
                        // give adult 2, child 1, infant 0 and passengers 3.
                        this.passengers = adult + child + infant
                        // Kotlin's String?.toBoolean is true only for "true" in any letter case,
                        // so null or any other text gives false. The same holds for isReturn.
                        this.isExclusiveCompartment = isExclusiveValue.toBoolean()
                        this.returnDate = returningValue
                        this.departureDate = departureValue
                        this.isReturn = isReturningValue.toBoolean()
                    }
                }
            }
            return request
        }

    /**
     * Moves the selected calendar by one day, forward when isIncrement is true.
     * ViewUtils.isValidDate decides whether the new day is kept.
     */
    fun changeDate(isIncrement: Boolean) {
        val calendar = trainViewModel.getSelectedCalendar()
        val isGo = trainViewModel.isGo()
        val departureDate = trainViewModel.getDepartureDateText()
        val returnDate = trainViewModel.getReturnDateText()
        val isRoundTrip = trainViewModel.isRoundTrip()
        // With isIncrement true the calendar gains one day. If that day is rejected, the matching
        // branch below takes one day off, leaving the calendar where it started.
        calendar.add(Calendar.DAY_OF_MONTH, if (isIncrement) 1 else -1)
        if (isGo) {
            // The last flag is the inverse of isGo and is passed as the return-leg flag, so it is
            // false on this branch.
            if (ViewUtils.isValidDate(calendar, view, departureDate, returnDate, !isGo, isRoundTrip)) {
                trainViewModel.updateDepartureDate(calendar.formatDate())
                trackSearch(trainViewModel.createSearchRequest())
            } else {
                // the new date is not allowed, so go back to the previous one
                calendar.add(Calendar.DAY_OF_MONTH, if (!isIncrement) 1 else -1)
            }
        } else if (ViewUtils.isValidDate(calendar, view, departureDate, returnDate, !isGo, isRoundTrip)) {
            trainViewModel.updateDepartureDate(calendar.formatDate())
            // The search is rerun here with the same origin flags as in onCreate; each defaults to
            // false when the argument or bundle is missing.
            plpViewModel.searchTrains(
                trainViewModel.createSearchRequest(),
                argumentsHolder.bundle?.getBoolean("isComeFromFlight", false) ?: false,
                argumentsHolder.bundle?.getBoolean("isComeFromBus", false) ?: false
            )
            trackSearch(trainViewModel.createSearchRequest())
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, if (!isIncrement) 1 else -1)
        }
    }

    /**
     * This must mirror the nine observe calls in B0. An observer added there but not removed here
     * stays attached to viewLifecycleOwner.
     */
    fun removeObservers(){
        trainViewModel.getTrainItems().removeObservers(viewLifecycleOwner)
        trainViewModel.getLoadingState().removeObservers(viewLifecycleOwner)
        trainViewModel.getNavigationEvent().removeObservers(viewLifecycleOwner)
        plpViewModel.getDepartTrips().removeObservers(viewLifecycleOwner)
        plpViewModel.getReturnTrips().removeObservers(viewLifecycleOwner)
        plpViewModel.getErrorState().removeObservers(viewLifecycleOwner)
        trackingViewModel.pageViewEvent.removeObservers(viewLifecycleOwner)
        trainViewModel.getFilterState().removeObservers(viewLifecycleOwner)
        trainViewModel.getSortState().removeObservers(viewLifecycleOwner)
    }

    /**
     * Sends three events for one search: one to WebEngage with SearchEventDetails, and two
     * Firebase events ("search" and "search_domestic_train").
     */
    fun trackSearch(searchTrainRequest: SearchTrainRequest) {
        val type = BusinessType.DomesticTrain
        AnalyticsTracker.track(
            AnalyticsProvider.WEB_ENGAGE, type, "Searched - Domestic Train",
            SearchEventDetails.build(searchTrainRequest)
        )
        // Built once and reused for both Firebase events, so they carry the same parameters.
        val detail = SearchParamsBuilder.build(searchTrainRequest)

        AnalyticsTracker.track(
            AnalyticsProvider.FIREBASE,
            type,
            "search",
            detail
        )
        AnalyticsTracker.track(
            AnalyticsProvider.FIREBASE,
            type,
            "search_domestic_train",
            detail
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Must run before searchRequest is read, because that getter takes its values from
        // argumentsHolder.bundle.
        argumentsHolder.bundle = arguments
        // searchRequest is read again for the search below, so the view model and PlpViewModel
        // each get a separately built request from the same arguments.
        trainViewModel.setSearchRequest(searchRequest)
        // Malformed sort JSON is logged and passed on as null. Only JsonSyntaxException is caught.
        trainViewModel.setSort(argumentsHolder.bundle?.getString("sort")?.let {
                try {
                    JsonConverter().parse(
                        SortModel::class.java,
                        it
                    ) as SortModel
                } catch (exception: JsonSyntaxException) {
                    exception.printStackTrace()
                    null
                }
            })
        trainViewModel.setFilter(argumentsHolder.bundle?.getString("filter")?.let {
            try {
                JsonConverter().parse(
                    FilterModel::class.java,
                    it
                ) as FilterModel
            } catch (exception: JsonSyntaxException) {
                exception.printStackTrace()
                null
            }
        })
        // Called after the request, sort and filter are set, so initialisation sees all three.
        trainViewModel.initialize()
        // Runs once per fragment creation. The flags read missing keys as false.
        plpViewModel.searchTrains(searchRequest,
            argumentsHolder.bundle?.getBoolean("isComeFromFlight", false) ?: false,
            argumentsHolder.bundle?.getBoolean("isComeFromBus", false) ?: false
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Because this override builds the view from TrainBinding, the layout id given to the
        // Fragment constructor is not inflated by the default onCreateView.
        return TrainBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen from another one logs the screen
        // again.
        ScreenTracker.trackScreen(ScreenTracker.Screen.TRAIN_AVAILABLE)
    }

}
