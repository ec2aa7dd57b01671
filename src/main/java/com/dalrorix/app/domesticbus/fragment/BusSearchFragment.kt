/*
 * Runs the bus search form: origin, destination and departure-date fields, plus a horizontal list
 * of recent searches. The mutable searchParam holds the request. getArgs seeds it from the
 * fragment arguments, the nav-graph-scoped SearchCityBusViewModel replaces it through its
 * searchParam LiveData, a recent-search click swaps it whole, and the swap and calendar flows edit
 * it in place. The calendar returns its choice through the static
 * CalendarActivity.selectDayListener, which updates the fields at once and queues one more view
 * refresh for onResume. Text watchers recheck each field as it changes, while search() runs every
 * check, counts failures for analytics and, if all pass, saves the search and navigates to a
 * deep-link URL.
 */
package com.dalrorix.app.domesticbus.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.analytics.AnalyticsTracker
import com.dalrorix.app.analytics.PurchaseEventType
import com.dalrorix.app.analytics.tracking.ScreenTracker
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider
import com.dalrorix.app.analytics.params.BusFirebaseParams
import com.dalrorix.app.databinding.FragmentBaseSearchBinding
import com.dalrorix.app.databinding.FragmentBusSearchBinding
import com.dalrorix.app.databinding.MessageLayoutBinding
import com.dalrorix.app.common.DateFormatter
import com.dalrorix.app.deeplink.LoyaltyRouteBuilder
import com.dalrorix.app.domesticbus.action.RecentSearchItemClick
import com.dalrorix.app.domesticbus.adapter.BusRecentSearchAdapter
import com.dalrorix.app.domesticbus.domain.model.BusRecentSearchMapper
import com.dalrorix.app.domesticbus.domain.model.BusRecentSearchModel
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest
import com.dalrorix.app.domesticbus.viewmodel.SearchBusViewModel
import com.dalrorix.app.domesticbus.viewmodel.SearchCityBusViewModel
import com.dalrorix.app.global.dialog.ClearRecentSearchDialog
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.fragment.BaseSearchFragment
import com.dalrorix.app.global.repository.model.ClientAvailableParams
import com.dalrorix.app.helper.CalendarHelper
import com.dalrorix.app.homepage.validator.CityValidator
import com.dalrorix.app.splash.ConfigureRepositoryLegacy
import com.dalrorix.app.utils.AppConstants
import com.dalrorix.app.utils.ViewUtils
import com.dalrorix.app.widget.CustomScrollView
import com.dalrorix.core.view.ViewState.Success
import com.dalrorix.core.view.ViewState
import com.dalrorix.uikit.adapter.BaseAction
import com.dalrorix.uikit.adapter.decoration.RecyclerViewHelper
import com.dalrorix.uikit.extensions.setVisible
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import dalrorix.calendar.activity.CalendarActivity
import dalrorix.calendar.enums.CalendarType
import dalrorix.calendar.manager.CalendarTypeProvider
import dalrorix.calendar.interfaces.ICallbackSelectDay
import dalrorix.calendar.utils.AbstractDate
import dalrorix.calendar.dates.GregorianDate

/**
 * Implements ICallbackSelectDay so the calendar screen can send the chosen dates back through
 * onCallbackSelect.
 */
class BusSearchFragment : BaseSearchFragment(), ICallbackSelectDay {

    /**
     * Assigned only on the first onCreateView, so every later view callback uses this same binding
     * and the same views.
     */
    private lateinit var binding: FragmentBusSearchBinding

    /**
     * Cached view; once it is non-null, onCreateView skips inflating, reading arguments and adding
     * text watchers, so each of these happens once per fragment instance.
     */
    private var rootView: View? = null
    /**
     * Request being built; null until getArgs creates one. observePlaces and recent-search clicks
     * replace it whole, while setDate and changeBusText change its fields in place, so the object
     * shared with the view model in getArgs sees those edits too.
     */
    private var searchParam: SearchDomesticBusRequest? = null

    /**
     * Scoped to the R.id.bus navigation graph, so every fragment in that graph that asks for it
     * gets this same instance and its LiveData.
     */
    private val searchCityViewModel: SearchCityBusViewModel by navGraphViewModels(R.id.bus)

    val viewModel: SearchBusViewModel by viewModel()

    private lateinit var busRecentSearchAdapter: BusRecentSearchAdapter
    /**
     * Stays null until a date is set or a recent search is applied; setPlaces falls back to SHAMSI
     * while it is null.
     */
    private var calendarType: CalendarType? = null
    /**
     * Range handed to CalendarHelper as the preselected days; 0 until set. setDepartureDate stores
     * GregorianDate millis here, while setDate stores whatever the calendar callback passes.
     */
    private var firstJdnDate: Long = 0
    private var secondJdnDate: Long = 0

    /**
     * Created lazily by searchWithDelay and reused; onDestroy drops its pending callbacks.
     */
    private var handler: Handler? = null
    /**
     * Set after navigating to results, so the next onResume resets the timing and error count
     * exactly once.
     */
    private var isUserGoesToAvailable = false
    /**
     * Deferred view update queued by onCallbackSelect and run at most once by onResume.
     */
    private var isViewAvailableForUpdate: (() -> Unit)? = null

    /**
     * Counts failed search attempts (invalid input or no network) since the last reset; sent with
     * the completion-time event.
     */
    private var errorCounter = 0
    /**
     * Start of the timed search session; set when the fragment is constructed and restarted by
     * resetFirebaseParams.
     */
    private var startTimeInMillis = System.currentTimeMillis()

    // region [Lifecycle]
    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning from the results screen logs the screen again.
        ScreenTracker.trackScreen(ScreenTracker.Screen.BUS_SEARCH)
    }

    override fun onDestroy() {
        // Removes any delayed search() still queued by searchWithDelay so it cannot run after the
        // fragment is destroyed.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // endregion

    // region [onCreateView]
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (rootView == null) {
            binding = FragmentBusSearchBinding.inflate(inflater, container, false).apply {
                // Passes this fragment to the generated binding before the view is returned.
                setFragment(this@BusSearchFragment)
            }
            rootView = binding.root

            // getArgs fills the origin, destination and date texts before setTextWatcher adds the
            // watchers, so the starting values are not checked as live edits.
            getArgs()
            setTextWatcher()
        }

        // Set on every view creation so the static listener points at the current fragment when
        // the calendar returns a day.
        CalendarActivity.selectDayListener = this
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs for every new view, even when the cached rootView is reused, so the adapter is
        // rebuilt and the observers are bound to the new viewLifecycleOwner.
        setupAdapter()
        setupObservers()
        setupClickListeners()
    }

    private fun setupObservers() {
        // The LiveData properties are nullable, so each observer is attached only when its source
        // exists.
        viewModel.recentSearches?.observe(viewLifecycleOwner, Observer { observeRecentSearches(it) })
        viewModel.recentSearchVisibility?.observe(viewLifecycleOwner, Observer { observeRecentSearchVisibility(it) })
        // LiveData gives its latest value to a new observer, so the request set in getArgs comes
        // straight back through observePlaces.
        searchCityViewModel.searchParam?.observe(viewLifecycleOwner, Observer { observePlaces(it) })
    }
    // endregion

    // region [RecentSearch]
    private fun setupAdapter() {
        busRecentSearchAdapter =
            BusRecentSearchAdapter().apply {
                // Recent-search item clicks come back through observeRecentSearchClicks as
                // BaseAction values.
                setOnItemClick(this@BusSearchFragment::observeRecentSearchClicks)
            }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewRecentSearch.layoutManager = layoutManager
        // Spacing is added only when no decoration exists yet, so rebuilding the adapter on the
        // reused RecyclerView does not stack the gaps.
        if (binding.recyclerViewRecentSearch.itemDecorationCount == 0) RecyclerViewHelper.addItemSpacing(binding.recyclerViewRecentSearch, resources.getDimensionPixelSize(R.dimen.spacing_m))
        binding.recyclerViewRecentSearch.adapter = busRecentSearchAdapter
    }

    private fun observeRecentSearchClicks(action: BaseAction) {
        // Only RecentSearchItemClick is handled; any other action is ignored.
        when (action) {
            is RecentSearchItemClick -> {
                // The shared city state is cleared and then refilled from the clicked entry
                // through setFromRecent inside setRecentSearchData.
                searchCityViewModel.clear()
                setRecentSearchData(action.request)
                // The search starts 500 ms later with the inputs disabled, so the restored values
                // show before navigation.
                searchWithDelay()

                sendRecentSearchEvent()
            }
        }
    }

    private fun sendRecentSearchEvent() {
        // The event carries the whole list held by the view model, not just the clicked entry.
        val params = BusFirebaseParams.fromRecentSearches(viewModel.getRecentSearchItems())
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "bus_recent_search_items", params)
    }

    private fun observeRecentSearches(recentSearches: ViewState<List<BusRecentSearchModel>>) {
        // Loading and error states are ignored, so the adapter keeps its last list until a Success
        // arrives.
        if (recentSearches is Success) {
            busRecentSearchAdapter.submitList(recentSearches.data)
        }
    }

    private fun observeRecentSearchVisibility(status: Boolean) {
        // The header container and the list are shown or hidden together from one flag.
        binding.layoutRecentSearchRoot.setVisible(status)
        binding.recyclerViewRecentSearch.setVisible(status)
    }

    private fun setupClickListeners() {
        binding.textViewClearAll.setOnClickListener {
            onClearAllRecentSearchClicked()
        }
    }

    private fun onClearAllRecentSearchClicked() {
        // Nothing happens when the fragment has no context; otherwise the lambda given to the
        // dialog calls viewModel.clearAll.
        context?.let {
            ClearRecentSearchDialog(it) {
                viewModel.clearAll()
            }.show()
        }
    }
    // endregion

    // region [search]
    private fun observePlaces(searchDomesticBusRequest: SearchDomesticBusRequest) {
        // The emitted object becomes searchParam itself, so later edits here change the view
        // model's object too.
        setSearchParam(searchDomesticBusRequest)
        fillFromSearchParam()
    }

    private fun fillFromSearchParam() {
        // Text is set only for a non-empty name that differs from the field. For example, if the
        // origin field already shows the same name, setText is skipped and the origin watcher does
        // not revalidate.
        if (!searchParam?.originShowName.isNullOrEmpty()) {
            if (searchParam?.originShowName?.equals(binding.busOrigin.text.toString())!!.not()) {
                binding.busOrigin.setText(searchParam?.originShowName)
            }
        }

        if (!searchParam?.destinationShowName.isNullOrEmpty()) {
            if (searchParam?.destinationShowName?.equals(binding.busDestination.text.toString())!!.not()) {
                binding.busDestination.setText(searchParam?.destinationShowName)
            }
        }
    }

    private fun setTextWatcher() {
        setupOriginTextChange()
        setupDestinationTextChange()
        setupDateTextChange()
    }

    private fun getArgs() {
        // Starts from a fresh empty request; any argument that is missing becomes an empty string.
        setSearchParam(SearchDomesticBusRequest())

        val departing = arguments?.getString("departing") ?: ""

        searchParam!!.let {
            it.destinationShowName = arguments?.getString("destination-name") ?: ""
            it.originShowName = arguments?.getString("origin-name") ?: ""
            it.origin = arguments?.getString("origin-domain-code") ?: ""
            it.destination = arguments?.getString("destination-domain-code") ?: ""
            it.departureDate = departing
        }

        // departing must be three dash-separated numbers; fewer parts throw on the index, and
        // parts that are not numbers throw in toInt.
        if (departing.isNotEmpty()) {
            val day = departing.split("-")
            setDepartureDate(day[0], day[1], day[2])
        }

        setPlaces()

        // Publishes the same object, not a copy, so the view model and this fragment share one
        // request.
        searchCityViewModel.searchParam.value = searchParam
    }

    private fun setPlaces() {
        searchParam?.let {
            // Writes the current departureDate back through setDate, which also updates the date
            // field; the stored first and second dates pass through unchanged.
            setDate(it.departureDate, calendarType ?: CalendarType.SHAMSI, firstJdnDate, secondJdnDate)
            fillFromSearchParam()
        }
    }

    private fun setRecentSearchData(recentSearchModel: BusRecentSearchModel) {
        // The calendar type is set first so that setPlaces formats the restored date with the
        // matching calendar.
        setCalendarType(recentSearchModel.isGregorian)
        setSearchParam(BusRecentSearchMapper.map(recentSearchModel))
        searchCityViewModel.setFromRecent(BusRecentSearchMapper.map(recentSearchModel))

        // Only firstJdnDate changes here; secondJdnDate keeps its previous value.
        setDepartureDate(recentSearchModel.date)
        setPlaces()
    }

    private fun setDepartureDate(dateString: String) {
        val day = dateString.split("-")
        setDepartureDate(day[0], day[1], day[2])
    }

    private fun setDepartureDate(year: String, month: String, dayOfMonth: String) {
        // Stores the epoch millis of a GregorianDate built from the three parts; month and day are
        // passed exactly as parsed.
        firstJdnDate = GregorianDate(
            year.toInt(),
            month.toInt(),
            dayOfMonth.toInt()
        ).millis()
    }

    private fun setCalendarType(isGregorian: Boolean) {
        calendarType = if (isGregorian) CalendarType.GREGORIAN
        else CalendarType.SHAMSI
        // Sets the same choice globally in CalendarTypeProvider as well as in this fragment's
        // field.
        CalendarTypeProvider.setCalendarType(if (isGregorian) CalendarType.GREGORIAN else CalendarType.SHAMSI)
    }

    private fun setSearchParam(searchParam: SearchDomesticBusRequest) {
        this.searchParam = searchParam
    }

    private fun initDomesticBusSearch() {
        // Events go out in a fixed order: web engagement, then the Firebase set, then the Metrix
        // search event, all before navigation. searchParam must already be non-null here.
        AnalyticsTracker.track(AnalyticsProvider.WEB_ENGAGE, BusinessType.DomesticBus, "Searched - Bus", BusFirebaseParams.buildSearchParams(searchParam!!))
        firebaseTracker()

        AnalyticsTracker.track(AnalyticsProvider.METRIX, BusinessType.DomesticBus, PurchaseEventType.Metrix.Search, null)

        // Builds a deep-link URL from the bus path name and the current request; navigating by URI
        // lets the nav graph pick the results destination.
        val url = LoyaltyRouteBuilder.build(
            BusinessType.DomesticBus.deepLinkPathName,
            searchParam!!,
            null,
            null,
            ClientAvailableParams(),
        )
        findNavController().navigate(Uri.parse(url))

        // Set after navigating so the next onResume knows the user came back from results.
        isUserGoesToAvailable = true
    }

    private fun firebaseTracker() {
        val params = BusFirebaseParams.buildSearchParams(searchParam!!)

        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "search", params)

        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "search_domestic_bus", params)

        // Reports the time since startTimeInMillis together with the number of failed attempts
        // counted so far.
        val completionTime = BusFirebaseParams.completionTime(startTimeInMillis, errorCounter)
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "bus_search_completion_time", completionTime)

        // Each suggestion event is sent only when its helper returns a non-null parameter map for
        // the entered name and the current suggestion.
        BusFirebaseParams.suggestedOrigin(
            enterOrigin = searchParam!!.originShowName,
            suggestedObject = searchCityViewModel.suggestion.value,
        )?.let { params ->
            AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "bus_search_suggested_origin_city", params)
        }

        BusFirebaseParams.suggestedDestination(
            enterDestination = searchParam!!.destinationShowName,
            suggestedObject = searchCityViewModel.suggestion.value,
        )?.let {
            AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "bus_search_suggested_destination_city", it)
        }
    }

    private fun sendErrorToFirebase(text: String) {
        val params = BusFirebaseParams.fromError(text)
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "bus_search_error", params)
    }

    private fun changeDirectionTracker() {
        // The direction-change event always carries the value 1.
        val params = mutableMapOf<String, Any>()
        params["isUserChangedDirection"] = 1
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "bus_search_change_direction", params)
    }

    private fun changeBusText() {
        val originText = binding.busOrigin.text.toString()
        val destinationText = binding.busDestination.text.toString()

        // The view model gets the texts as they were before the swap.
        searchCityViewModel.swap(originText, destinationText)

        // Each field is cleared and then given the other's text; each change runs that field's
        // watcher again.
        binding.busOrigin.text?.clear()
        binding.busDestination.text?.clear()
        binding.busOrigin.setText(destinationText)
        binding.busDestination.setText(originText)

        // Codes and display names are swapped together so the request matches the swapped fields;
        // nothing changes while searchParam is null.
        val temp = searchParam?.origin
        val tempName = searchParam?.originShowName
        searchParam?.origin = searchParam?.destination
        searchParam?.originShowName = searchParam?.destinationShowName
        searchParam?.destination = temp
        searchParam?.destinationShowName = tempName
    }

    /**
     * Fades the view out to 10% opacity over 500 ms, then back in over 500 ms.
     */
    private fun changeCityAnimation(view: View) {
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.1f)
        fadeOut.duration = 500
        fadeOut.repeatCount = 0

        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1.0f)
        fadeIn.duration = 500
        fadeOut.repeatCount = 0

        fadeOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // Both fields run this animation, so fade-in starts for each, but only the
                // destination's end swaps the text, keeping the swap to once per switch.
                fadeIn.start()
                // The texts are swapped once, when the destination field has faded out
                if (view == binding.busDestination) {
                    changeBusText()
                }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })

        fadeOut.start()
    }
    // endregion

    // region [Users action]
    fun search() {
        // Re-enables the inputs first, since searchWithDelay turns them off before calling this
        // method.
        enableLayouts()

        if (ViewUtils.isNetworkAvailable(activity)) {
            if (isSearchValid()) {
                // The search is saved as recent before navigation starts.
                saveSearchAsRecentSearch()

                initDomesticBusSearch()
            }
        } else {
            // Offline attempts are reported, counted as an error and shown in a snackbar;
            // validation is not run.
            val errorMessage = getString(R.string.internet_needed)
            sendErrorToFirebase(errorMessage)
            errorCounter++

            ViewUtils.showSnackbar(
                binding.root,
                getString(R.string.internet_needed),
            )
        }
    }

    private fun searchWithDelay() {
        // Inputs stay disabled for the 500 ms wait so no new edit or tap lands before the queued
        // search runs.
        disableLayouts()
        if (handler == null) handler = Handler(Looper.getMainLooper())
        handler?.postDelayed({ search() }, 500)
    }

    private fun saveSearchAsRecentSearch() {
        // Always saved with the one-way label and the current calendar type.
        viewModel.search(
            param = searchParam,
            selectedRadioButtonName = getString(R.string.bus_one_way),
            calendarType = calendarType,
        )
    }

    private fun isSearchValid(): Boolean {
        with(binding) {
            // Every check runs even after one fails, so all field errors show and each non-empty
            // message is reported.
            val originValidationResult = CityValidator.validateOrigin(busOrigin.text.toString())
            inputLayoutOrigin.error = originValidationResult.message
            if (originValidationResult.message != "") {
                sendErrorToFirebase(originValidationResult.message)
            }

            val destinationValidationResult = CityValidator.validateDestination(busDestination.text.toString())
            inputLayoutDestination.error = destinationValidationResult.message
            if (destinationValidationResult.message != "") {
                sendErrorToFirebase(destinationValidationResult.message)
            }

            val sameCityValidationResult = CityValidator.validateSameCity(busOrigin.text.toString(), busDestination.text.toString())
            // The same-city check only shows its result when both fields have text and the
            // destination passed its own check, so it never hides the destination error.
            if (busOrigin.text.toString().isNotEmpty()) {
                if (busDestination.text.toString().isNotEmpty() && destinationValidationResult.isValid) {
                    inputLayoutDestination.error = sameCityValidationResult.message
                    if (sameCityValidationResult.message != "") {
                        sendErrorToFirebase(sameCityValidationResult.message)
                    }
                }
            }

            val dateValidationResult = CityValidator.validateDepartureDate(busCalendar.text.toString())
            inputLayoutDate.error = dateValidationResult.message
            if (dateValidationResult.message != "") {
                sendErrorToFirebase(dateValidationResult.message)
            }

            // When all pass, the destination background follows the same-city result; otherwise it
            // follows only the destination's own check.
            if (originValidationResult.isValid && destinationValidationResult.isValid && sameCityValidationResult.isValid && dateValidationResult.isValid) {
                busOrigin.background = ViewUtils.background(originValidationResult.isValid)
                busDestination.background = ViewUtils.background(sameCityValidationResult.isValid)
                busCalendar.background = ViewUtils.background(dateValidationResult.isValid)
            } else {
                busOrigin.background = ViewUtils.background(originValidationResult.isValid)
                busDestination.background = ViewUtils.background(destinationValidationResult.isValid)
                busCalendar.background = ViewUtils.background(dateValidationResult.isValid)
            }

            val isSearchInputsValid = (
                originValidationResult.isValid &&
                    destinationValidationResult.isValid &&
                    dateValidationResult.isValid &&
                    sameCityValidationResult.isValid
                )
            // Counted once per failed search, however many fields failed.
            if (!isSearchInputsValid) {
                errorCounter++
            }

            return isSearchInputsValid
        }
    }

    fun selectCity(isOrigin: Boolean) {
        // The city screen gets the current request object and whether origin or destination is
        // being chosen.
        val bundle = bundleOf(
            AppConstants.SEARCH_PARAM to searchParam,
            AppConstants.IS_ORIGIN to isOrigin,
        )

        Navigation.findNavController(binding.root)
            .navigate(R.id.action_busSearchFragment_to_busSearchCityFragment, bundle)
    }

    fun switchOriginAndDestination() {
        // Both animations start together; the direction event is sent at once, before the 500 ms
        // fade-out ends and the texts swap.
        changeCityAnimation(binding.busOrigin)
        changeCityAnimation(binding.busDestination)

        changeDirectionTracker()
    }

    override fun backPressed() {
        findNavController().navigateUp()
    }

    fun getTitle(): String = getString(R.string.bus)

    fun initCalendar() {
        if (activity != null) {
            // CalendarHelper receives the stored first and second dates, then CalendarActivity is
            // started; the chosen day returns through onCallbackSelect.
            CalendarHelper().show(
                activity = requireActivity(),
                singleDay = true,
                firstDay = firstJdnDate,
                secondDay = secondJdnDate,
            )

            startActivity(Intent(activity, CalendarActivity::class.java))
        }
    }

    override fun onCallbackSelect(
        gregorianSelectedDates: MutableList<AbstractDate>,
        shamsiSelectedDates: MutableList<AbstractDate>,
        gregorianSelectedDatesTitle: MutableList<String>,
        shamsiSelectedDatesTitle: MutableList<String>,
        calendarTypeArg: CalendarType,
        firstJdnDate: Long,
        secondJdnDate: Long,
    ) {
        // Only the first Gregorian date is used; an empty list would throw here.
        val date = gregorianSelectedDates[0].toString()

        // Applied in onResume, once the view is back in front
        isViewAvailableForUpdate = {
            setDateToView(date)
            searchCityViewModel.dateSelected.value = true
        }

        // Updates calendarType, the stored range, the request and the field at once; the queued
        // lambda repeats the view update on resume and then sets dateSelected.
        setDate(date, calendarTypeArg, firstJdnDate, secondJdnDate)
    }

    private fun setDate(
        departureDate: String,
        calendarType: CalendarType,
        firstJdnDate: Long,
        secondJdnDate: Long,
    ) {
        this.calendarType = calendarType
        this.firstJdnDate = firstJdnDate
        this.secondJdnDate = secondJdnDate

        // The request gets dashes in place of slashes, while the display uses the raw string.
        searchParam?.departureDate = departureDate.replace("/", "-")

        setDateToView(departureDate)
    }

    private fun setDateToView(departureDate: String) {
        // Reads the field set just before in setDate, so the format follows the latest calendar
        // choice.
        val isGregorian = calendarType == CalendarType.GREGORIAN

        if (departureDate.isNullOrEmpty().not()) {
            val displayDate = ViewUtils.toRtl(DateFormatter.format(departureDate, isGregorian))

            // setText is skipped when the text already matches, so the date watcher does not fire
            // again for the same value.
            if (binding.busCalendar.text.toString() != displayDate) {
                binding.busCalendar.setText(displayDate)
            }
        }
    }

    private fun checkSameCityValidation(previousValidation: Boolean) {
        // Runs only when the edited field passed its own check and both fields have text; the
        // result replaces the destination's error and background.
        if (previousValidation) {
            if (binding.busOrigin.text.toString().isNotEmpty()) {
                if (binding.busDestination.text.toString().isNotEmpty()) {
                    val result = CityValidator.validateSameCity(binding.busOrigin.text.toString(), binding.busDestination.text.toString())
                    binding.inputLayoutDestination.error = result.message
                    binding.busDestination.background = ViewUtils.background(result.isValid)
                }
            }
        }
    }

    private fun setupOriginTextChange() {
        binding.busOrigin.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // An empty field is skipped, so clearing it leaves its last error and background
                // in place.
                if (binding.busOrigin.text.toString().isNotEmpty()) {
                    val validationResult = CityValidator.validateOrigin(binding.busOrigin.text.toString())
                    binding.inputLayoutOrigin.error = validationResult.message
                    binding.busOrigin.background = ViewUtils.background(validationResult.isValid)

                    // Editing the origin can also set or clear the destination's same-city error.
                    checkSameCityValidation(validationResult.isValid)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }
        })
    }

    private fun setupDestinationTextChange() {
        binding.busDestination.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (binding.busDestination.text.toString().isNotEmpty()) {
                    val validationResult = CityValidator.validateDestination(binding.busDestination.text.toString())
                    binding.inputLayoutDestination.error = validationResult.message
                    binding.busDestination.background = ViewUtils.background(validationResult.isValid)

                    // Same follow-up check as for the origin, after the destination's own result
                    // has been shown.
                    checkSameCityValidation(validationResult.isValid)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }
        })
    }

    private fun setupDateTextChange() {
        binding.busCalendar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Rechecks the date whenever the field has text, including text set by
                // setDateToView.
                if (binding.busCalendar.text.toString().isNotEmpty()) {
                    val validationResult = CityValidator.validateDepartureDate(binding.busCalendar.text.toString())
                    binding.inputLayoutDate.error = validationResult.message
                    binding.busCalendar.background = ViewUtils.background(validationResult.isValid)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }
        })
    }
    // endregion

    // region [BaseSearchFragment]
    override fun getColorfulView(): View = binding.colorfulBackground

    override fun getFragmentBaseSearchBinding(): FragmentBaseSearchBinding = binding.searchToolbar

    override fun getScrollView(): CustomScrollView = binding.scrollView

    override fun getMessageLayoutBinding(): MessageLayoutBinding = binding.messageLayout

    /**
     * Null when the configuration has no bus message.
     */
    override fun getBusinessMessage(): String? = ConfigureRepositoryLegacy.getInstance().config?.domesticBusMessageInfo
    // endregion

    // region [onResume]
    override fun onResume() {
        super.onResume()

        // The pending update is cleared after it runs, so it is applied only once.
        isViewAvailableForUpdate?.invoke()
        isViewAvailableForUpdate = null

        ViewUtils.hideKeyboard(activity)
        // Resets timing only when returning from the results screen.
        resetFirebaseParams()
    }

    private fun resetFirebaseParams() {
        // Clearing the flag keeps later resumes from restarting the timer.
        if (isUserGoesToAvailable) {
            startTimeInMillis = System.currentTimeMillis()
            errorCounter = 0

            isUserGoesToAvailable = false
        }
    }
    // endregion

    private fun enableLayouts() {
        // Called at the start of every search(), even one not reached through searchWithDelay.
        binding.busOrigin.isEnabled = true
        binding.busDestination.isEnabled = true
        binding.busCalendar.isEnabled = true
        binding.busReverseOriginDestination.isEnabled = true
        binding.busSearchBtn.isEnabled = true
        binding.textViewClearAll.isEnabled = true
    }

    private fun disableLayouts() {
        // Turns off the fields, the swap button, the search button and clear-all while a delayed
        // search waits.
        binding.busOrigin.isEnabled = false
        binding.busDestination.isEnabled = false
        binding.busCalendar.isEnabled = false
        binding.busReverseOriginDestination.isEnabled = false
        binding.busSearchBtn.isEnabled = false
        binding.textViewClearAll.isEnabled = false
    }
}
