package com.dalrorix.app.train.plp.presentation

import actions.DepartDateClickListener
import adapter.TrainAdapter
import analytics.AnalyticsTracker
import analytics.Injector
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.i_2
import androidx.fragment.app.o_2
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.ArgumentsHolder
import clickhandlers.EditSearchClickListener
import clickhandlers.ReturnDateClickListener
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.train.repository.enums.TrainPassengerKind
import com.dalrorix.app.train.repository.model.FilterModel
import com.dalrorix.app.train.repository.model.SearchTrainRequest
import com.dalrorix.app.train.repository.model.SortModel
import com.uxcam.internals.d_2
import common.BundleUtils
import common.LayoutUtils
import dialogs.DialogController
import events.ScreenTracker
import events.SearchEventDetails
import formatting.BundleKeys
import formatting.PriceFormatter
import header.HeaderHolder
import injection.ViewModelParameters
import input.BusInputValidator
import ir.jalvetix.R
import java.util.Calendar
import json.JsonConverter
import json.JsonReadException
import listeners.BackClickListener
import listeners.FilterClickListener
import listeners.NextDayClickListener
import listeners.PreviousDayClickListener
import listeners.SortClickListener
import ownership.StoreOwnerHolder
import pages.PageNames
import pagetracking.BusSearchPageViewModel
import providers.AnalyticsProvider
import searchparams.SearchParamsBuilder
import sheet.BottomSheetHolder
import trainplp.DepartDateAction
import trainplp.DepartTripsObserver
import trainplp.ErrorStateObserver
import trainplp.FilterStateObserver
import trainplp.LoadingStateObserver
import trainplp.NavigationEventObserver
import trainplp.PlpViewModel
import trainplp.ReturnDateAction
import trainplp.ReturnTripsObserver
import trainplp.SortStateObserver
import trainplp.TrackingEventObserver
import trainplp.TrainBackPressedCallback
import trainplp.TrainItemClickHandler
import trainplp.TrainItemsObserver
import trainplp.TrainViewModel
import ui.ViewUtils
import viewbinding.TrainBinding
import viewmodels.KoinExtensions
import viewstate.ViewContextHolder

class TrainFragment : o_2(R.layout.fragment_train){

    lateinit var trainAdapter : TrainAdapter
    var dialogController: DialogController? = null
    lateinit var binding: TrainBinding
    val stickyHolder = i_2()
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
            // Calendar.MONTH is zero-based, so 1 is added: a MONTH field of 2 is written as 3.
            // Month and day go through padZero, but the year is written as is.
            return "${this.get(Calendar.YEAR)}-${PriceFormatter.padZero((this.get(Calendar.MONTH) + 1).toString())}-${PriceFormatter.padZero(this.get(
                Calendar.DAY_OF_MONTH).toString())}"
        }
    }

    // view model scoped to the train_available navigation graph
    val trainViewModelLazy: Lazy<TrainViewModel> = lazy {
        val store = d_2.c(this, R.id.train_available,
            "findNavController().getV\u2026avGraphId).viewModelStore")
        // Falls back to an empty Bundle when none is present.
        LayoutUtils.resolveViewModel(
            Injector.rootScope(),
            ViewModelParameters(TrainViewModel::class, null, null, g_4 ?: Bundle(), store, null)
        ) as TrainViewModel
    }
    val trainViewModel: TrainViewModel get() = trainViewModelLazy.value

    /**
     * Unlike the two view models above and below, this one is resolved while the fragment is being
     * constructed.
     */
    val trackingViewModel: BusSearchPageViewModel =
        Injector.inject(BusSearchPageViewModel::class.java).value as BusSearchPageViewModel

    val plpViewModelLazy: Lazy<PlpViewModel> = run {
        val ownerProducer = { StoreOwnerHolder(w(), this) }
        // The lazy has no synchronization, so its first access must come from a single thread.
        lazy(LazyThreadSafetyMode.NONE) {
            KoinExtensions.getViewModel(this, ownerProducer, PlpViewModel::class, null) as PlpViewModel
        }
    }
    val plpViewModel: PlpViewModel get() = plpViewModelLazy.value

    override fun B0(view: View) {
        AnalyticsTracker.screenParams = g_4?.let { BundleUtils.toParams(it) }
        // stickyHolder must hold the binding before the date buttons below, which cast
        // stickyHolder.a back to TrainBinding.
        stickyHolder.a = binding
        stickyHolder.b = binding.root.context
        headerHolder.binding = binding
        bottomSheetHolder.binding = binding
        contextHolder.binding = binding
        contextHolder.context = binding.root.context
        ViewUtils.prepare(view)
        binding.toolbar.buttonBack.setOnClickListener(BackClickListener(20, this))
        binding.filterLayout.buttonFilter.setOnClickListener(FilterClickListener(19, this))
        binding.filterLayout.buttonSort.setOnClickListener(SortClickListener(18, this))
        binding.filterLayout.buttonPreviousDay.setOnClickListener(PreviousDayClickListener(23, this))
        binding.filterLayout.buttonNextDay.setOnClickListener(NextDayClickListener(17, this))
        binding.viewTrainSticky.buttonEditSearch.setOnClickListener(EditSearchClickListener(18, this))
        val departDateAction = DepartDateAction(this)
        (stickyHolder.a as TrainBinding).viewTrainSticky.layoutDates.buttonDepartDate
            .setOnClickListener(DepartDateClickListener(25, departDateAction))
        val returnDateAction = ReturnDateAction(this)
        (stickyHolder.a as TrainBinding).viewTrainSticky.layoutDates.buttonReturnDate
            .setOnClickListener(ReturnDateClickListener(13, returnDateAction))
        T()?.h?.addCallback(b0(), TrainBackPressedCallback(this))
        val newAdapter = TrainAdapter()
        newAdapter.onItemClick = TrainItemClickHandler(this)
        // trainAdapter is lateinit and is assigned here, before the RecyclerView is given it
        // below.
        trainAdapter = newAdapter
        V()
        val manager = LinearLayoutManager(1, false)
        binding.recyclerViewTrain.layoutManager = manager
        // A null item animator turns off RecyclerView item change animations.
        binding.recyclerViewTrain.itemAnimator = null
        LayoutUtils.addItemSpacing(Y().getDimensionPixelSize(R.dimen.spacing_s), binding.recyclerViewTrain)
        binding.recyclerViewTrain.adapter = trainAdapter

        val trainItemsObserver = TrainItemsObserver(this)
        trainViewModel.getTrainItems().observe(b0()) { trainItemsObserver(it) }
        val loadingStateObserver = LoadingStateObserver(this)
        trainViewModel.getLoadingState().observe(b0()) { loadingStateObserver(it) }
        val navigationEventObserver = NavigationEventObserver(this)
        trainViewModel.getNavigationEvent().observe(b0()) { navigationEventObserver(it) }
        val departTripsObserver = DepartTripsObserver(this)
        plpViewModel.getDepartTrips().observe(b0()) { departTripsObserver(it) }
        val returnTripsObserver = ReturnTripsObserver(this)
        plpViewModel.getReturnTrips().observe(b0()) { returnTripsObserver(it) }
        val errorStateObserver = ErrorStateObserver(this)
        plpViewModel.getErrorState().observe(b0()) { errorStateObserver(it) }
        val trackingEventObserver = TrackingEventObserver(this)
        trackingViewModel.trackingEvent.observe(b0()) { trackingEventObserver(it) }
        val filterStateObserver = FilterStateObserver(this)
        trainViewModel.getFilterState().observe(b0()) { filterStateObserver(it) }
        val sortStateObserver = SortStateObserver(this)
        trainViewModel.getSortState().observe(b0()) { sortStateObserver(it) }

        // The page view is tracked with the request as the view model builds it, after all
        // observers are attached.
        val request = trainViewModel.createSearchRequest()
        trackingViewModel.trackPageView(
            PageNames.PLP.pageName,
            BusinessType.DomesticTrain.businessName,
            request.origin,
            request.destination,
            request.departureDate,
            request.returnDate,
            request.passengers
        )
    }

    val searchRequest: SearchTrainRequest
        get() {
            // A parcelled request under SEARCH_REQUEST wins. Otherwise a new request is built from
            // string extras on every access, so each read returns a separate instance. With no
            // bundle at all, the result is a bare SearchTrainRequest().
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
                    val ticketType = getString("ticket-type")?: TrainPassengerKind.family.getPersianTitle()
                    // valueOf throws IllegalArgumentException when the ticket-type text matches no
                    // TrainPassengerKind constant name.
                    val ticketKind = TrainPassengerKind.valueOf(ticketType)
                    val isExclusiveValue = getString("is-exclusive")
                    val returningValue = getString("returning")
                    val departureValue = getString("departing")
                    val isReturningValue = getString("round-trip")
                    request.apply {
                        // Missing counts default to 1 adult, 0 children and 0 infants. A present
                        // but non-numeric value throws NumberFormatException from toInt.
                        adult = if (adultValue == null) 1 else adultValue.toInt()
                        child = if (childValue == null) 0 else childValue.toInt()
                        infant = if (infantValue == null) 0 else infantValue.toInt()
                        toShowName = destinationNameValue ?: ""
                        fromShowName = originNameValue ?: ""
                        origin = originValue ?: ""
                        destination = destinationValue ?: ""
                        this.ticketType = ticketKind
                        // This must run after the three counts are set. For example, 2 adults, 1
                        // child and 0 infants give 3 passengers.
                        this.passengers = adult + child + infant
                        // Kotlin's String?.toBoolean is true only for "true" in any case, so a
                        // missing or other value gives false.
                        this.isExclusiveCompartment = isExclusiveValue.toBoolean()
                        this.returnDate = returningValue
                        this.departureDate = departureValue
                        this.isReturn = isReturningValue.toBoolean()
                    }
                }
            }
            return request
        }

    fun changeDate(isIncrement: Boolean) {
        val calendar = trainViewModel.getSelectedCalendar()
        val isGo = trainViewModel.isGo()
        val departureDate = trainViewModel.getDepartureDateText()
        val returnDate = trainViewModel.getReturnDateText()
        val isRoundTrip = trainViewModel.isRoundTrip()
        // The calendar is moved in place before the check. Each rejected branch applies the
        // opposite step, so a refused day leaves it where it started.
        calendar.add(Calendar.DAY_OF_MONTH, if (isIncrement) 1 else -1)
        if (isGo) {
            if (PriceFormatter.isDateAllowed(calendar, G, departureDate, returnDate, isRoundTrip, isGo)) {
                trainViewModel.updateDepartureDate(calendar.formatDate())
                trackSearch(trainViewModel.createSearchRequest())
            } else {
                // the new date is not allowed, so go back to the previous one
                calendar.add(Calendar.DAY_OF_MONTH, if (!isIncrement) 1 else -1)
            }
        } else if (PriceFormatter.isDateAllowed(calendar, G, departureDate, returnDate, isRoundTrip, isGo)) {
            // Unlike the departure branch, this branch also starts a new search with the origin
            // flags, which default to false when absent.
            trainViewModel.updateDepartureDate(calendar.formatDate())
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
     * stays attached to b0().
     */
    fun removeObservers(){
        trainViewModel.getTrainItems().removeObservers(b0())
        trainViewModel.getLoadingState().removeObservers(b0())
        trainViewModel.getNavigationEvent().removeObservers(b0())
        plpViewModel.getDepartTrips().removeObservers(b0())
        plpViewModel.getReturnTrips().removeObservers(b0())
        plpViewModel.getErrorState().removeObservers(b0())
        trackingViewModel.trackingEvent.removeObservers(b0())
        trainViewModel.getFilterState().removeObservers(b0())
        trainViewModel.getSortState().removeObservers(b0())
    }

    /**
     * One search sends three events. The two Firebase events share the same detail built by
     * SearchParamsBuilder.
     */
    fun trackSearch(searchTrainRequest: SearchTrainRequest) {
        val type = BusinessType.DomesticTrain
        AnalyticsTracker.track(
            AnalyticsProvider.WEB_ENGAGE, type, "Searched - Domestic Train",
            SearchEventDetails.build(searchTrainRequest)
        )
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

    override fun m0(bundle: Bundle?) {
        super.m0(bundle)
        // This must be set before searchRequest is read below, since that getter reads
        // argumentsHolder.bundle.
        argumentsHolder.bundle = g_4
        trainViewModel.setSearchRequest(searchRequest)
        // Malformed sort JSON is logged and passed on as null. Only JsonReadException is caught.
        trainViewModel.setSort(argumentsHolder.bundle?.getString("sort")?.let {
                try {
                    JsonConverter().parse(
                        SortModel::class.java,
                        it
                    ) as SortModel
                } catch (exception: JsonReadException) {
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
            } catch (exception: JsonReadException) {
                exception.printStackTrace()
                null
            }
        })
        // This runs after the request, sort and filter are set on the view model, and before the
        // trains are searched.
        trainViewModel.initialize()
        // This reads searchRequest again, which may build a second instance separate from the one
        // given to setSearchRequest.
        plpViewModel.searchTrains(searchRequest,
            argumentsHolder.bundle?.getBoolean("isComeFromFlight", false) ?: false,
            argumentsHolder.bundle?.getBoolean("isComeFromBus", false) ?: false
        )
    }

    override fun n0(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TrainBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun z0() {
        super.z0()
        ScreenTracker.report(ScreenTracker.Screen.TRAIN_AVAILABLE)
    }

}
