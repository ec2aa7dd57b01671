/*
 * Runs the domestic bus search screen, which collects origin, destination and departure date,
 * validates them and opens the results through a deep link. Route values arrive as navigation
 * arguments in onCreateView. They are parsed into searchParam and pushed into the nav-graph-scoped
 * SearchViewModel. After that, listener, watcher and observer classes defined elsewhere call back
 * into the public methods here (setDate, animateSwap, validateCitiesDiffer, onSearchClick,
 * openCitySelection). searchParam holds the codes and display names, while the EditTexts hold the
 * visible text, and onSearchClick needs both to agree. Analytics timing fields measure the time
 * from screen entry to a successful search and are reset on the next resume after submission.
 */
package com.dalrorix.app.bus.search.presentation

import analytics.AnalyticsTracker
import analyticsprovider.AnalyticsProvider
import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import busanalytics.BusAnalyticsParams
import bussearch.BusRecentSearchAdapterListener
import bussearch.BusSearchViewModel
import bussearch.CalendarClickListener
import bussearch.CalendarResultObserver
import bussearch.DateTextWatcher
import bussearch.DestinationSuggestionObserver
import bussearch.DestinationTextWatcher
import bussearch.OriginClickListener
import bussearch.OriginSuggestionObserver
import bussearch.OriginTextWatcher
import bussearch.PageStateObserver
import bussearch.SearchClickListener
import bussearch.SearchParamsObserver
import bussearch.SwapClickListener
import bussearch.TimetableClickListener
import calendar.JalaliDate
import citysearch.SearchViewModel
import clicks.ClearRecentSearchesClickListener
import com.dalrorix.app.domesticbus.repository.model.SearchDomesticBusRequest
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.global.repository.model.ClientAvailableParams
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.widget.CustomScrollView
import common.BundleKeys
import common.PriceFormatter
import config.ConfigManager
import databinding.FragmentBusSearchBinding
import databinding.MessageLayoutBinding
import deeplink.DeepLinkNavigator
import extensions.BundleUtils
import extensions.EditTextUtils
import extensions.LayoutUtils
import extensions.ViewStateUtils
import ir.jalvetix.R
import observers.RecentSearchesObserver
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pageinfo.BusSearchPageViewModel
import pagenames.PageNames
import recentsearch.RecentSearchAdapter
import routing.ViewUtils
import screentracking.BusScreenTracker
import toolbar.SearchToolbarBinding
import tracking.ScreenTracker
import validation.BusInputValidator
import validationresult.ValidationResult

/**
 * Domestic bus search screen: origin, destination and departure date input,
 * recent searches and the search action.
 */
class BusSearchFragment : BaseFragment() {

    /**
     * Assigned only inside the rootLayout == null branch of onCreateView, so it lives as long as
     * the fragment instance rather than one view lifecycle.
     */
    private lateinit var binding: FragmentBusSearchBinding
    private lateinit var busRecentSearchAdapter: RecentSearchAdapter

    // ── Analytics timing state ─────────────────────────────────────────
    private var startTimeMillis = System.currentTimeMillis()
    /**
     * Counts failed search attempts, both validation failures and offline clicks, since the timer
     * last started. It is reported with the completion time and reset in onResume.
     */
    private var errorCount = 0
    /**
     * Set after a successful search so that the next onResume starts a fresh timing window instead
     * of continuing the old one.
     */
    private var searchSubmitted = false

    // ── Search state ───────────────────────────────────────────────────
    private var searchParam: SearchDomesticBusRequest? = null

    /** Scoped to the bus_search navigation graph. */
    val searchViewModel: SearchViewModel by navGraphViewModels(R.id.bus_search)

    // ── Calendar / date state ──────────────────────────────────────────
    private var calendarType: String? = null
    /**
     * Departure date in milliseconds, taken from the departing argument or from the calendar
     * result. It stays 0 until either one supplies a value.
     */
    private var selectedDateMillis: Long = 0L
    /**
     * Passed back through setDate on every restore. It stays 0 until a calendar result provides
     * it.
     */
    private var maxDateMillis: Long = 0L

    // ── Root layout ────────────────────────────────────────────────────
    private var rootLayout: ConstraintLayout? = null

    /**
     * Cleared in [onDestroy].
     */
    private var handler: Handler? = null

    companion object {
        /**
         * Value errorCount returns to when a new timing window begins.
         */
        private const val INITIAL_ERROR_COUNT = 0
    }

    /**
     * Uses NONE thread-safety because the fragment reads it only from lifecycle callbacks and view
     * listeners on the main thread. getViewModel scopes it to this fragment.
     */
    private val pageViewModel: BusSearchPageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<BusSearchPageViewModel>()
    }

    private val busSearchViewModel: BusSearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<BusSearchViewModel>()
    }

    // ── Lifecycle ──────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the page name and business type in onCreate, so they exist before any view observer
        // reads pageState.
        pageViewModel.setPageInfo(PageNames.SEARCH.pageName, BusinessType.DomesticBus.businessName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout is kept across view recreation, for example on returning from the
        // city picker or the results. Argument parsing, the initial searchParams push and the text
        // watchers therefore run once per fragment instance, not once per view.
        if (rootLayout == null) {
            // ── Bind views ──────────────────────────────────────────
            binding = FragmentBusSearchBinding.inflate(inflater, container, false)
            rootLayout = binding.root

            // ── Setup view state from arguments ─────────────────────
            searchParam = SearchDomesticBusRequest()
            // An empty string stands in for a missing argument, so every searchParam field below
            // is non-null text and a missing date skips the parsing block.
            val departing = arguments?.getString("departing") ?: ""
            searchParam?.apply {
                destinationShowName = arguments?.getString("destination-name") ?: ""
                originShowName = arguments?.getString("origin-name") ?: ""
                origin = arguments?.getString("origin-domain-code") ?: ""
                destination = arguments?.getString("destination-domain-code") ?: ""
                departureDate = departing
            }

            // Departure date arrives as year-month-day
            if (departing.isNotEmpty()) {
                with(departing.split("-")) {
                    val jDate = JalaliDate(this[0].toInt(), this[1].toInt(), this[2].toInt())
                    selectedDateMillis = jDate.toMillis()
                }
            }
            // Puts the parsed date and the argument city names into the fields. If departing was
            // empty, setDate skips the date text and only the city names are written.
            restoreDate()

            // Notify ViewModel of initial state
            searchViewModel.searchParams.value = searchParam

            // Text watchers
            binding.busOrigin.addTextChangedListener(OriginTextWatcher(this))
            // These watchers are added once with the retained layout. Adding them in onViewCreated
            // would stack another copy on each view recreation.
            binding.busDestination.addTextChangedListener(DestinationTextWatcher(this))
            binding.busCalendar.addTextChangedListener(DateTextWatcher(this))
        }

        return rootLayout
    }

    /**
     * Runs on every view creation, including recreations that reuse the retained layout. So the
     * adapter and observers are rebuilt here each time against the new viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ── Recent searches list ────────────────────────────────
        busRecentSearchAdapter = RecentSearchAdapter().apply {
            listener = BusRecentSearchAdapterListener(this@BusSearchFragment)
        }
        binding.recyclerViewRecentSearch.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // The RecyclerView survives view recreation, so the spacing decoration is added only on
        // the first pass. Without this check, each return to the screen would double the gaps.
        if (binding.recyclerViewRecentSearch.itemDecorationCount == 0) LayoutUtils.addItemSpacing(
            binding.recyclerViewRecentSearch,
            resources.getDimensionPixelSize(R.dimen.spacing_m)
        )
        binding.recyclerViewRecentSearch.adapter = busRecentSearchAdapter

        // ── Observers ───────────────────────────────────────────
        with(busSearchViewModel) {
            originSuggestions?.observe(viewLifecycleOwner, OriginSuggestionObserver(this@BusSearchFragment))
            destinationSuggestions?.observe(viewLifecycleOwner, DestinationSuggestionObserver(this@BusSearchFragment))
        }

        // SearchParamsObserver reacts both to the value pushed in onCreateView and to values the
        // city screen writes into the shared nav-graph ViewModel.
        searchViewModel.searchParams?.observe(
            viewLifecycleOwner,
            SearchParamsObserver(this@BusSearchFragment)
        )

        searchViewModel.recentSearches.observe(viewLifecycleOwner, RecentSearchesObserver(this))

        // ── Wire interactions ───────────────────────────────────
        binding.textViewClearAll.setOnClickListener(ClearRecentSearchesClickListener(this))
        binding.busOrigin.setOnClickListener(OriginClickListener(this))
        binding.busCalendar.setOnClickListener(CalendarClickListener(this))
        binding.busSearchBtn.setOnClickListener(SearchClickListener(this))
        binding.busReverseOriginDestination.setOnClickListener(SwapClickListener(this))
        binding.busDestination.setOnClickListener(TimetableClickListener(this))

        (binding.searchToolbar.titleText as TextView).text = getString(R.string.bus)

        // ── Date picker result listener ─────────────────────────
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any>("KEY_CALENDER_RESULT")
            ?.observe(viewLifecycleOwner, CalendarResultObserver(this))

        pageViewModel.pageState.observe(viewLifecycleOwner, PageStateObserver(this))
    }

    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        ScreenTracker.track(activity)
        // Only after a submitted search does returning to this screen restart the duration clock
        // and zero errorCount. Ordinary resumes keep accumulating into the same window.
        if (searchSubmitted) {
            startTimeMillis = System.currentTimeMillis()
            errorCount = INITIAL_ERROR_COUNT
            searchSubmitted = false
        }
    }

    override fun onStart() {
        super.onStart()
        BusScreenTracker.track(BusScreenTracker.Screen.BUS_SEARCH)
    }

    // ── BaseFragment overrides ──────────────────────────────────────────

    /** Leaves the search screen. */
    override fun navigateBack() {
        findNavController().navigateUp()
    }

    /** Returns the configured domestic bus message info. */
    override fun getDomesticBusMessage(): String? {
        // Returns null when the configuration has not been loaded, as well as when the message
        // field is absent.
        return ConfigManager.getInstance().configure?.domesticBusMessageInfo
    }

    /** Returns the colorful background view. */
    override fun getColorfulBackground(): View = binding.colorfulBackground

    // ── Search toolbar binding implementation ───────────────────────────

    override val searchToolbar: SearchToolbarBinding
        get() = binding.searchToolbar

    override val messageLayout: MessageLayoutBinding
        get() = binding.messageLayout

    override val scrollView: CustomScrollView
        get() = binding.scrollView

    /**
     * Marks the destination invalid when origin and destination hold the same text.
     *
     * @param shouldValidate Nothing is checked when false.
     */
    fun validateCitiesDiffer(shouldValidate: Boolean) {
        // Compares the visible texts, not the city codes. Two different codes shown with the same
        // name therefore count as equal, and nothing changes while either field is empty. Worked
        // case: origin text "A" and destination text "A" show from_equal_to_error on the
        // destination layout, while "A" and "B" clear it with a null message.
        if (shouldValidate) {
            if (EditTextUtils.textLength(binding.busOrigin) > 0 &&
                EditTextUtils.textLength(binding.busDestination) > 0) {
                val result = if (binding.busOrigin.text.toString() == binding.busDestination.text.toString()) {
                    ValidationResult(false, GlobalApplication.context.getString(R.string.from_equal_to_error))
                } else {
                    ValidationResult(true)
                }
                binding.inputLayoutDestination.error = result.message
                ViewStateUtils.setValid(result.isValid, binding.busDestination)
            }
        }
    }

    /**
     * Fades the given field out and in; for the destination field the origin and
     * destination are swapped once the fade-out ends.
     */
    fun animateSwap(view: View) {
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.1f)
        fadeOut.duration = 500L
        fadeOut.repeatCount = 0
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1.0f)
        fadeIn.duration = 500L
        fadeOut.repeatCount = 0
        // The cast means any view passed in must be an AppCompatEditText, otherwise a
        // ClassCastException is thrown. The equality check below then decides whether a swap
        // happens.
        val targetView: View = view as AppCompatEditText
        fadeOut.addListener(object : Animator.AnimatorListener {
            // Fade-in starts first and the swap is applied while the field is faded. Only the
            // destination field triggers the swap, so animating the origin field alone just
            // flashes it.
            override fun onAnimationEnd(animator: Animator) {
                fadeIn.start()
                if (targetView == binding.busDestination) {
                    // Both texts are read before clearing, because clearing origin first would
                    // lose its text for the destination.
                    val originText = binding.busOrigin.text.toString()
                    val destinationText = binding.busDestination.text.toString()
                    searchViewModel.onCitiesSwapped(originText, destinationText)
                    binding.busOrigin.text?.clear()
                    binding.busDestination.text?.clear()
                    binding.busOrigin.setText(destinationText)
                    binding.busDestination.setText(originText)
                    // Origin values are captured before being overwritten so they can be written
                    // into destination. Example: origin X/"CityX" and destination Y/"CityY" end as
                    // origin Y/"CityY" and destination X/"CityX".
                    val origin = searchParam?.origin
                    val originShowName = searchParam?.originShowName
                    searchParam?.let { it.origin = it.destination }
                    searchParam?.let { it.originShowName = it.destinationShowName }
                    searchParam?.destination = origin
                    searchParam?.destinationShowName = originShowName
                }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        fadeOut.start()
    }

    /**
     * Stores the selected date and shows it in the date field.
     *
     * @param departureMillis Selected departure date in milliseconds.
     * @param maxDateMillis   Second date value kept for the calendar.
     * @param date            Date string; "/" separators are stored as "-".
     * @param calendarType    Calendar type used to display the date.
     */
    fun setDate(departureMillis: Long, maxDateMillis: Long, date: String, calendarType: String) {
        this.calendarType = calendarType
        selectedDateMillis = departureMillis
        this.maxDateMillis = maxDateMillis
        // Slashes are stored as hyphens, the separator onCreateView splits on when a departing
        // argument is read.
        searchParam?.departureDate = date.replace("/", "-")

        // Any calendarType other than "GREGORIAN", including the "SHAMSI" default from
        // restoreDate, is parsed as non-Gregorian. An empty date updates the stored state but
        // leaves the field text untouched.
        val isGregorian = this.calendarType == "GREGORIAN"
        if (!date.isNullOrEmpty()) {
            val formattedDate = PriceFormatter.formatDisplay(LayoutUtils.parseDate(date, isGregorian))
            // setText is skipped when the text already matches, so DateTextWatcher does not fire
            // for an unchanged value.
            if (binding.busCalendar.text.toString() != formattedDate) {
                binding.busCalendar.setText(formattedDate)
            }
        }
    }

    /** Restores city fields from search param on init or after config change. */
    fun updateCityFields() {
        // Writes a name only when it is non-empty and differs from the field. This keeps typed
        // text when the param has no name and avoids triggering the city text watchers needlessly.
        if (!searchParam?.originShowName.isNullOrEmpty() &&
            searchParam?.originShowName != binding.busOrigin.text.toString()) {
            binding.busOrigin.setText(searchParam?.originShowName)
        }
        if (!searchParam?.destinationShowName.isNullOrEmpty() &&
            searchParam?.destinationShowName != binding.busDestination.text.toString()) {
            binding.busDestination.setText(searchParam?.destinationShowName)
        }
    }

    /** Restores date fields from search param on init or after config change. */
    fun restoreDate() {
        // Does nothing while searchParam is null, that is, before onCreateView has built it.
        searchParam?.let { state ->
            setDate(selectedDateMillis, maxDateMillis, state.departureDate, calendarType ?: "SHAMSI")
            updateCityFields()
        }
    }

    /**
     * Re-enables every input, then validates only when a network is available. Each field error is
     * shown and reported separately, so one click can send several bus_search_error events. The
     * search proceeds only when all four results are valid and both city codes are set.
     */
    fun onSearchClick() {
        with(binding) {
            busOrigin.isEnabled = true
            busDestination.isEnabled = true
            busCalendar.isEnabled = true
            busReverseOriginDestination.isEnabled = true
            busSearchBtn.isEnabled = true
            textViewClearAll.isEnabled = true
        }

        if (PriceFormatter.isNetworkAvailable(activity)) {
            val validateOrigin = BusInputValidator.validateOrigin(binding.busOrigin.text?.toString().orEmpty())
            binding.inputLayoutOrigin.error = validateOrigin.message
            // An empty message means the check passed. Only non-empty messages are sent to
            // analytics.
            if (validateOrigin.message != "") {
                trackSearchError(validateOrigin.message)
            }
            val validateDestination = BusInputValidator.validateDestination(binding.busDestination.text?.toString().orEmpty())
            binding.inputLayoutDestination.error = validateDestination.message
            if (validateDestination.message != "") {
                trackSearchError(validateDestination.message)
            }
            var validateRoute =
                BusInputValidator.validateRoute(binding.busOrigin.text?.toString().orEmpty(), binding.busDestination.text?.toString().orEmpty())
            // The route result replaces the destination error only when both fields have text.
            // With an empty field, the destination's own message set above stays visible.
            if (binding.busOrigin.text?.toString().orEmpty().isNotEmpty() && binding.busDestination.text?.toString().orEmpty().isNotEmpty()) {
                binding.inputLayoutDestination.error = validateRoute.message
                if (validateRoute.message != "") {
                    trackSearchError(validateRoute.message)
                }
            }
            val validateDate = BusInputValidator.validateDate(binding.busCalendar.text?.toString().orEmpty())
            binding.inputLayoutDate.error = validateDate.message
            if (validateDate.message != "") {
                trackSearchError(validateDate.message)
            }

            // When everything passes, the destination field takes its state from the route result.
            // Otherwise it takes it from the destination check, so a route-only failure leaves the
            // destination marked valid here.
            val isAllValidated = validateOrigin.isValid && validateDestination.isValid && validateDate.isValid && validateRoute.isValid

            if (isAllValidated) {
                ViewStateUtils.setValid(validateOrigin.isValid, binding.busOrigin)
                ViewStateUtils.setValid(validateRoute.isValid, binding.busDestination)
                ViewStateUtils.setValid(validateDate.isValid, binding.busCalendar)
            } else if (!isAllValidated) {
                ViewStateUtils.setValid(validateOrigin.isValid, binding.busOrigin)
                ViewStateUtils.setValid(validateDestination.isValid, binding.busDestination)
                ViewStateUtils.setValid(validateDate.isValid, binding.busCalendar)
            }

            var isValidated =
                validateOrigin.isValid && validateDestination.isValid && validateDate.isValid && validateRoute.isValid

            // A typed city without a selected code is cleared and blocks the search
            if (isValidated && (searchParam?.origin.isNullOrEmpty())) {
                binding.busOrigin.setText("")
                validateRoute =
                    BusInputValidator.validateOrigin(binding.busOrigin.text?.toString().orEmpty())
                binding.inputLayoutOrigin.error = validateRoute.message
                isValidated = false
            } else if (isValidated && (searchParam?.destination.isNullOrEmpty())) {
                binding.busDestination.setText("")
                validateRoute =
                    BusInputValidator.validateDestination(binding.busDestination.text?.toString().orEmpty())
                binding.inputLayoutDestination.error = validateRoute.message
                isValidated = false
            } else if (!isValidated) errorCount++

            if (isValidated) {
                // The non-null assertions below rely on onCreateView having created searchParam
                // before any click can reach this point.
                busSearchViewModel.saveRecentSearch(searchParam, getString(R.string.bus_one_way), calendarType)

                val busSearchParamsMap = BusAnalyticsParams.toMap(searchParam!!)
                val provider = AnalyticsProvider.FIREBASE
                val business = BusinessType.DomesticBus
                AnalyticsTracker.track(provider, business, "search", busSearchParamsMap)
                AnalyticsTracker.track(provider, business, "search_domestic_bus", busSearchParamsMap)

                // Elapsed time is in whole seconds by integer division, so 3,500 ms gives 3.
                // filterValues drops zero entries. With duration 0 and errorCount 2 only
                // errorCount is sent, and with both zero the event carries an empty map.
                val endTimeMillis = System.currentTimeMillis()
                AnalyticsTracker.track(
                    provider,
                    business,
                    "bus_search_completion_time",
                    mapOf(
                        "duration" to (endTimeMillis - startTimeMillis) / 1000,
                        "errorCount" to errorCount
                    ).filterValues { it != 0 && it != 0L }
                )

                // Both suggested-city events fire only when suggestedCityName has no value. They
                // carry the chosen display names, not codes.
                if (searchViewModel.suggestedCityName.value.isNullOrEmpty())
                    AnalyticsTracker.track(
                        provider,
                        business,
                        "bus_search_suggested_origin_city",
                        mapOf("suggestedOriginCity" to searchParam!!.originShowName)
                    )

                if (searchViewModel.suggestedCityName.value.isNullOrEmpty())
                    AnalyticsTracker.track(
                        provider,
                        business,
                        "bus_search_suggested_destination_city",
                        mapOf("suggestedDestinationCity" to searchParam!!.destinationShowName)
                    )

                AnalyticsTracker.track(AnalyticsProvider.METRIX, business, "lgzel", null)

                // The deep link is built from a clone of searchParam together with all navigation
                // arguments converted to a map, then opened on this fragment's NavController.
                val deepLink = ViewUtils.buildDeepLink(
                    BusinessType.DomesticBus.deepLinkPathName,
                    searchParam!!.clone(),
                    ClientAvailableParams(),
                    arguments?.let { BundleUtils.toMap(it) }
                )
                DeepLinkNavigator.open(findNavController(), requireActivity(), deepLink)

                // Setting this last means the timing reset in onResume happens only after a search
                // that actually navigated.
                searchSubmitted = true
            }
        } else {
            // Being offline is reported like a validation error and counted in errorCount, and the
            // user sees a snackbar instead of field errors.
            val message = getString(R.string.internet_needed)
            trackSearchError(message)
            errorCount++
            PriceFormatter.showSnackbar(binding.root, getString(R.string.internet_needed))
        }
    }

    /**
     * Track a search validation error to analytics.
     *
     * @param message The error message to report.
     */
    fun trackSearchError(message: String) {
        AnalyticsTracker.track(
            AnalyticsProvider.FIREBASE,
            BusinessType.DomesticBus,
            "bus_search_error",
            BusAnalyticsParams.toErrorMap(message)
        )
    }

    /**
     * Navigate to the city selection screen.
     *
     * @param isOrigin If true, selects origin city; otherwise destination city.
     */
    fun openCitySelection(isOrigin: Boolean) {
        // The current searchParam goes along with the origin/destination flag, so the city screen
        // knows which side it is filling. bundleOf throws IllegalArgumentException if the request
        // type cannot be stored in a Bundle.
        val direction = bundleOf(
            "bus_search_params" to searchParam,
            BundleKeys.IS_ORIGIN to isOrigin
        )
        Navigation.findNavController(binding.root)
            .navigate(R.id.action_busSearchFragment_to_busSearchCityFragment, direction, null)
    }
}
