/*
 * Builds and submits a domestic train search from one mutable SearchTrainRequest held in
 * searchParam. The request is filled from navigation arguments, recent-search taps, the calendar
 * result and the origin/destination swap. Each change is mirrored into the form fields and
 * published to the nav-graph-scoped TrainSearchViewModel through setSearchRequest. The view is
 * inflated once and reused, so the form and searchParam survive trips to the city, calendar and
 * passenger screens. submitSearch validates the field texts, stores a recent search, logs
 * analytics and navigates to results. startTimeMillis, errorCount and navigatedToResults measure
 * each search attempt and restart after returning from results.
 */
package com.dalrorix.app.train.view.fragment.trainsearch

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.train.repository.enums.TrainPassengerKind
import com.dalrorix.app.train.repository.model.SearchTrainRequest
import com.dalrorix.app.widget.CustomScrollView
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import a0.BundleUtils
import a0.EditTextUtils
import a0.LayoutUtils
import a0.ViewStateUtils
import a9.BusInputValidator
import a90.CalendarTextWatcher
import a90.DestinationTextWatcher
import a90.OriginTextWatcher
import a90.TrainRecentSearchViewModel
import a90.TrainSearchViewModel
import aq.BaseFragment
import f90.BundleKeys
import f90.FileUtils
import f90.PriceFormatter
import il0.CalendarDate
import j60.PageNames
import jf.SearchToolbarBinding
import l60.BusSearchPageViewModel
import o70.AnalyticsTracker
import q70.BusAnalyticsParams
import q70.SearchErrorParams
import s70.BusScreenTracker
import s70.TrainEventParams
import ss.ValidationResult
import t70.AnalyticsProvider
import uq.RecentSearchAdapter
import wk.FragmentTrainSearchBinding
import wk.MessageLayoutBinding
import x60.ConfigManager
import z1.ScreenTracker
import zc0.TypefaceLoader

/**
 * BaseFragment receives this screen's background, toolbar, message layout and scroll view through
 * the overridden properties below.
 */
class TrainSearchFragment : BaseFragment() {

    // ---------------------------------------------------------------------------------------------
    // View
    // ---------------------------------------------------------------------------------------------
    private lateinit var binding: FragmentTrainSearchBinding
    /**
     * Stays null until the first onCreateView. After that, later onCreateView calls return this
     * same view without inflating again or re-reading arguments.
     */
    private var rootLayout: ConstraintLayout? = null

    // ---------------------------------------------------------------------------------------------
    // State
    // ---------------------------------------------------------------------------------------------
    private var searchParam: SearchTrainRequest? = null
    /**
     * Filled only from a yyyy-MM-dd "departing" argument. 0L means no date was parsed.
     */
    private var departureTimestamp: Long = 0L
    /**
     * Filled from the "returning" argument and set back to 0L by resetToOneWay.
     */
    private var returnTimestamp: Long = 0L
    /**
     * Counts submit attempts that failed, either with no network or with invalid fields, since
     * startTimeMillis was last set. It is sent with the completion-time event only when above
     * zero.
     */
    private var errorCount = DEFAULT_INT_VALUE
    private lateinit var trainRecentSearchAdapter: RecentSearchAdapter
    /**
     * Set right after navigating to results. onResume reads it once to restart the timer and the
     * error count, then clears it.
     */
    private var navigatedToResults = false
    /**
     * Any callbacks and messages still pending on it are removed in onDestroy.
     */
    private var handler: Handler? = null
    /**
     * Start of the measured search duration. It is set when the fragment is constructed and reset
     * in onResume after a results visit.
     */
    private var startTimeMillis: Long = System.currentTimeMillis()

    // ---------------------------------------------------------------------------------------------
    // ViewModel
    // ---------------------------------------------------------------------------------------------
    private val searchViewModel: TrainSearchViewModel by navGraphViewModels(R.id.train_navigation)
    /**
     * Scoped to this fragment through Koin; it supplies and stores the recent searches.
     */
    private val recentSearchViewModel: TrainRecentSearchViewModel by viewModel()
    private val analyticsViewModel: BusSearchPageViewModel by viewModel()

    companion object {
        // Starting value of errorCount.
        private const val DEFAULT_INT_VALUE = 0
    }

    // ---------------------------------------------------------------------------------------------
    // Override
    // ---------------------------------------------------------------------------------------------

    override val colorfulBackground: View
        get() = binding.colorfulBackground
    /**
     * These overrides read the lateinit binding. They may only be used after onCreateView has
     * inflated it, or an UninitializedPropertyAccessException is thrown.
     */
    override val searchToolbar: SearchToolbarBinding
        get() = binding.searchToolbar
    override val messageLayout: MessageLayoutBinding
        get() = binding.messageLayout
    override val scrollView: CustomScrollView
        get() = binding.scrollView

    /**
     * Runs on every start, including a return from another screen, so the screen is tracked each
     * time it becomes visible.
     */
    override fun onStart() {
        super.onStart()
        BusScreenTracker.track(BusScreenTracker.Screen.TRAIN_SEARCH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested once per fragment instance, for the search page of the domestic train
        // business. The loaded messages reach promotionView through the observer in onViewCreated.
        analyticsViewModel.loadPageMessages(
            PageNames.SEARCH.pageName,
            BusinessType.DomesticTrain.businessName
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The first call sets up the binding, watchers and request. Later calls skip this block,
        // so watchers are not added twice and user edits are not overwritten by the arguments.
        if (rootLayout == null) {
            binding = FragmentTrainSearchBinding.inflate(inflater, container, false)
            rootLayout = binding.root

            // The watchers are given this fragment and are attached before any setText below, so
            // the text set while restoring the request also passes through them.
            binding.trainOrigin.addTextChangedListener(OriginTextWatcher(this))
            binding.trainDestination.addTextChangedListener(DestinationTextWatcher(this))
            binding.trainCalendar.addTextChangedListener(CalendarTextWatcher(this))

            // Each fragment instance starts from its own copy of a default request.
            searchParam = SearchTrainRequest().clone()

            // Restore the search from the arguments when they carry one
            val arg = arguments
            // Arguments are read only when hasSearchArguments accepts the bundle. Otherwise the
            // defaults in the else branch apply.
            if (arg != null && BusInputValidator.hasSearchArguments(arg)) {
                // Extract arguments with safe defaults
                val departingDateTime = arg.getString("departing") ?: ""
                val returningDateTime = arg.getString("returning") ?: ""
                val adultStr = arg.getString("adult")
                val childStr = arg.getString("child")
                val infantStr = arg.getString("infant")
                val destinationName = arg.getString("destination-name") ?: ""
                val originName = arg.getString("origin-name") ?: ""
                val originDomainCode = arg.getString("origin-domain-code") ?: ""
                val destinationDomainCode = arg.getString("destination-domain-code") ?: ""
                val ticketTypeStr =
                    arg.getString("ticket-type") ?: TrainPassengerKind.family.name
                // String.toBoolean is true only for "true", ignoring case. Any other text or a
                // missing value gives false.
                val isExclusiveStr = arg.getString("is-exclusive")?.toBoolean() ?: false
                val isReturn = arg.getString("round-trip")?.toBoolean() ?: false

                // Apply to request model
                searchParam!!.apply {
                    // A count string that is not an integer makes toInt throw
                    // NumberFormatException. A ticket-type name outside TrainPassengerKind makes
                    // valueOf throw IllegalArgumentException.
                    this.adult = adultStr?.toInt() ?: 1
                    this.child = childStr?.toInt() ?: 0
                    this.infant = infantStr?.toInt() ?: 0
                    this.toShowName = destinationName
                    this.fromShowName = originName
                    this.origin = originDomainCode
                    this.destination = destinationDomainCode
                    this.ticketType = TrainPassengerKind.valueOf(ticketTypeStr)
                    // The total is computed inside apply after the three counts above are
                    // assigned. For example, adult 2, child 1 and infant 0 gives 3.
                    this.passengers = adult + child + infant
                    this.isExclusiveCompartment = isExclusiveStr
                    this.returnDate = returningDateTime
                    this.departureDate = departingDateTime
                    this.isReturn = isReturn
                }

                // Convert the yyyy-MM-dd dates to timestamps
                if (departingDateTime.isNotEmpty()) {
                    // The date must have three dash-separated integers, year first. Fewer parts
                    // make parts[2] throw, and a non-numeric part makes toInt throw.
                    val parts = departingDateTime.split("-")
                    departureTimestamp = CalendarDate(
                        parts[0].toInt(), parts[1].toInt(), parts[2].toInt()
                    ).toTimestamp()
                }
                if (returningDateTime.isNotEmpty()) {
                    val parts = returningDateTime.split("-")
                    returnTimestamp = CalendarDate(
                        parts[0].toInt(), parts[1].toInt(), parts[2].toInt()
                    ).toTimestamp()
                }

                // The request is published before bindSearchParams. bindSearchParams then calls
                // resetToOneWay or resetToTwoWays, which publish it again after adjusting
                // isReturn.
                searchViewModel.setSearchRequest(searchParam)
                bindSearchParams()
            } else {
                // Default state
                resetToOneWay()
                searchParam!!.ticketType = TrainPassengerKind.family
                searchParam!!.adult = 1
                searchParam!!.isReturn = false
            }

            // Runs on both paths. Both have set ticketType by now, which the !! inside
            // buildPassengerSummary requires.
            binding.trainPassengers.setText(buildPassengerSummary())
        }

        // The same root view is returned on every call after the first.
        return rootLayout!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new adapter is created each time a view is attached. Tapping a recent search loads a
        // clone of it, so later edits leave the listed item unchanged.
        trainRecentSearchAdapter = RecentSearchAdapter().apply {
            onItemClickListener = { request: SearchTrainRequest ->
                searchParam = request.clone()
                searchViewModel.setSearchRequest(searchParam)
                bindSearchParams()
            }
        }

        // Recent searches scroll horizontally, with spacing_m between items.
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.recyclerViewRecentSearch.layoutManager = layoutManager
        LayoutUtils.addHorizontalSpacing(
            binding.recyclerViewRecentSearch,
            resources.getDimensionPixelSize(R.dimen.spacing_m)
        )
        binding.recyclerViewRecentSearch.adapter = trainRecentSearchAdapter

        // The observer is skipped when the LiveData itself is null. The list is hidden when it is
        // empty.
        recentSearchViewModel.recentSearches?.observe(
            viewLifecycleOwner,
            Observer {
                it?.content?.let { recentSearchList ->
                    binding.recyclerViewRecentSearch.visibility =
                        if (recentSearchList.isNullOrEmpty()) View.GONE else View.VISIBLE

                    trainRecentSearchAdapter.submitList(recentSearchList)
                }
            }
        )

        // The count controls the whole recent-search section, header and clear-all included, not
        // just the list.
        recentSearchViewModel.recentSearchCount?.observe(
            viewLifecycleOwner,
            Observer {
                it?.content?.let { recentSearchSize ->
                    binding.layoutRecentSearchRoot.visibility =
                        if (recentSearchSize > 0) View.VISIBLE else View.GONE
                }
            }
        )

        // getContentIfNotHandled hands out each event only once. A later count update can change
        // the same visibility again.
        searchViewModel.showRecentSearches?.observe(
            viewLifecycleOwner, Observer {
                it?.getContentIfNotHandled()?.let { flag ->
                    binding.layoutRecentSearchRoot.visibility =
                        if (flag) View.VISIBLE else View.GONE
                }
            }
        )

        // Any true value, including the current one delivered when this observer registers, runs
        // submitSearch again.
        searchViewModel.retrySearch.observe(
            viewLifecycleOwner, Observer { retry ->
                if (retry == true) {
                    submitSearch()
                }
            }
        )

        // Each onViewCreated replaces these listeners rather than adding more, because
        // setOnClickListener keeps only one listener.
        binding.textViewClearAll.setOnClickListener { recentSearchViewModel.clearRecentSearches() }
        binding.btnTwoWays.setOnClickListener { resetToTwoWays() }
        binding.btnOneWay.setOnClickListener { resetToOneWay() }
        binding.btnSearch.setOnClickListener { submitSearch() }

        // The flag tells the city screen whether the origin or the destination is being chosen.
        binding.trainOrigin.setOnClickListener { navigateToCitySelection(true) }
        binding.trainDestination.setOnClickListener { navigateToCitySelection(false) }

        // Both branches pass the current dates to the calendar. The return date is required only
        // when the request is a round trip, and the field hint is switched to match before
        // navigating.
        binding.trainCalendar.setOnClickListener {
            if (searchParam!!.isReturn) {
                binding.inputLayoutCalendar.hint = getString(R.string.departure_return_date)
                val action =
                    TrainSearchFragmentDirections.actionTrainSearchFragmentToPersianCalender(
                        departure = searchParam!!.departureDate,
                        returning = searchParam!!.returnDate,
                        isReturn = searchParam!!.isReturn,
                        clearCalendar = false,
                        departureRequired = true,
                        returnRequired = true
                    )
                rootLayout!!.findNavController().navigate(action)
            } else {
                binding.inputLayoutCalendar.hint = getString(R.string.departure_date)
                val action =
                    TrainSearchFragmentDirections.actionTrainSearchFragmentToPersianCalender(
                        departure = searchParam!!.departureDate,
                        returning = searchParam!!.returnDate,
                        isReturn = searchParam!!.isReturn,
                        clearCalendar = false,
                        departureRequired = true,
                        returnRequired = false
                    )
                rootLayout!!.findNavController().navigate(action)
            }
        }

        // ticketType is forced non-null with !!. Both paths in onCreateView set it before this
        // listener can run.
        binding.trainPassengers.setOnClickListener {
            val action =
                TrainSearchFragmentDirections.actionTrainSearchFragmentToPassengerNumberFragment(
                    childCount = searchParam!!.child,
                    adultCount = searchParam!!.adult,
                    infantCount = searchParam!!.infant,
                    ticketType = searchParam!!.ticketType!!
                )
            rootLayout!!.findNavController().navigate(action)
        }

        // Both fields fade. Only the origin field's animation carries out the swap, so it happens
        // once per tap.
        binding.trainReverseOriginDestination.setOnClickListener {
            blinkView(binding.trainOrigin)
            blinkView(binding.trainDestination)
        }

        // Listen for result from calendar navigation
        val backStackEntry = findNavController().currentBackStackEntry
        backStackEntry?.savedStateHandle?.getLiveData<List<String>>("KEY_CALENDER_RESULT")
            ?.observe(
                viewLifecycleOwner,
                Observer { selectedDate ->
                    searchParam!!.apply {
                        // The dates are stored as returned. updateDateText then shows them
                        // according to isReturn.
                        departureDate = selectedDate[0]
                        returnDate = selectedDate[1]
                    }

                    // Update calendar text
                    updateDateText(departureDate = selectedDate[0], returnDate = selectedDate[1])

                    // Published after the dates change, so the shared ViewModel holds the new
                    // dates.
                    searchViewModel.setSearchRequest(searchParam)
                }
            )

        // The promotion view shows whatever page messages were loaded in onCreate.
        analyticsViewModel.pageMessages.observe(
            viewLifecycleOwner,
            Observer { messages ->
                binding.promotionView.setMessages(messages)
            })

        // Set title for this toolbar
        (binding.searchToolbar.toolbarTitle as TextView).text = getString(R.string.train)
    }

    /**
     * ScreenTracker is told on every resume. The timer and error count restart only on the first
     * resume after a results navigation.
     */
    override fun onResume() {
        super.onResume()
        ScreenTracker.onScreenResumed(activity)
        if (navigatedToResults) {
            startTimeMillis = System.currentTimeMillis()
            errorCount = 0
            navigatedToResults = false
        }
    }

    /**
     * Pending handler work is dropped before the fragment is destroyed.
     */
    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Back leaves this screen by popping the navigation stack.
     */
    override fun onBackNavigation() {
        findNavController().popBackStack()
    }

    // ---------------------------------------------------------------------------------------------
    // Fun
    // ---------------------------------------------------------------------------------------------
    override val domesticTrainMessage: String?
        get() = ConfigManager.getInstance().getConfigure()?.domesticTrainMessageInfo

    /**
     * The check runs only when asked for and only when both fields have text. It compares the
     * exact, untrimmed field texts and reports the result on the destination field.
     */
    fun validateSameOriginDestination(shouldValidate: Boolean) {
        if (shouldValidate) {
            if (EditTextUtils.textLength(binding.trainOrigin) > 0 &&
                EditTextUtils.textLength(binding.trainDestination) > 0
            ) {
                val result = if (binding.trainOrigin.text.toString() == binding.trainDestination.text.toString()) {
                    ValidationResult(
                        false,
                        GlobalApplication.context.getString(R.string.from_equal_to_error)
                    )
                } else {
                    ValidationResult(true)
                }
                binding.inputLayoutDestination.error = result.message
                ViewStateUtils.setValidState(result.valid, binding.trainDestination)
            }
        }
    }

    /**
     * The view fades from alpha 1 to 0.1 over 500 ms, then back to 1 over another 500 ms. The cast
     * makes this usable only with AppCompatEditText views, and any other view throws
     * ClassCastException.
     */
    private fun blinkView(view: View) {
        val animatorOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f).apply {
            duration = 500L
            repeatCount = 0
        }

        val animatorIn = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f).apply {
            duration = 500L
        }
        animatorOut.repeatCount = 0
        val editText: View = view as AppCompatEditText
        animatorOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            // The fade-in starts when the fade-out ends. The swap below runs at the same moment,
            // while the field is nearly invisible.
            override fun onAnimationEnd(animator: Animator) {
                animatorIn.start()
                // The origin field's animation swaps origin and destination
                if (editText == binding.trainOrigin) {
                    val origin = binding.trainOrigin.text.toString().trim { it <= ' ' }
                    val destination = binding.trainDestination.text.toString().trim { it <= ' ' }
                    // The ViewModel is told the trimmed names before setText changes the fields.
                    // setText also fires the text watchers for both fields.
                    searchViewModel.onCitiesSwapped(origin, destination)
                    binding.trainOrigin.setText(destination)
                    binding.trainDestination.setText(origin)

                    // Codes and names are swapped through temporaries so neither value is lost.
                    // When searchParam is null, none of these assignments run.
                    val tempCity = searchParam?.origin
                    val tempCityName = searchParam?.fromShowName
                    searchParam?.let { it.origin = it.destination }
                    searchParam?.let { it.fromShowName = it.toShowName }
                    searchParam?.destination = tempCity
                    searchParam?.toShowName = tempCityName
                }
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        animatorOut.start()
    }

    /**
     * Removes the error text from the three validated layouts and resets all four input
     * backgrounds with the same argument.
     */
    private fun clearErrors() {
        binding.inputLayoutOrigin.error = null
        binding.inputLayoutDestination.error = null
        binding.inputLayoutCalendar.error = null
        binding.trainOrigin.background = PriceFormatter.inputBackground(true)
        binding.trainDestination.background = PriceFormatter.inputBackground(true)
        binding.trainCalendar.background = PriceFormatter.inputBackground(true)
        binding.trainPassengers.background = PriceFormatter.inputBackground(true)
    }

    // ===== Search Request Binding =====
    private fun bindSearchParams() {
        // The trip mode is applied first. resetToOneWay clears returnDate before it is read below,
        // so a one-way request shows only its departure. Then the dates, cities, passengers and
        // exclusive-compartment checkbox are filled.
        if (searchParam != null) {
            if (searchParam!!.isReturn) {
                resetToTwoWays()
            } else {
                resetToOneWay()
            }
        } else {
            resetToOneWay()
        }

        val departureDate = searchParam!!.departureDate
        val returnDate = searchParam!!.returnDate
        updateDateText(departureDate, returnDate)
        updateCityFields()
        updatePassengerText()
        if (searchParam != null) binding.exclusiveCheckbox.isChecked =
            searchParam!!.isExclusiveCompartment
    }


    /**
     * The sum is converted to Persian digits and followed by the ticket type's Persian title. For
     * example, 2 adults, 1 child and 0 infants gives 3 followed by that title, wrapped with an RTL
     * mark.
     */
    private fun buildPassengerSummary(): String {
        val totalPassengers = searchParam!!.adult + searchParam!!.child + searchParam!!.infant

        val text = PriceFormatter.toPersianDigits(totalPassengers.toString()) + " " +
            searchParam!!.ticketType!!.persianTitle
        return PriceFormatter.addRtlMark(text)
    }

    // region == Search Operation ==
    private fun submitSearch() {
        // Checks run in order: network, each field, the route, then the city codes. Only a request
        // that passes all of them is recorded, logged and opened in the results screen.
        val isNetworkAvailable = PriceFormatter.isNetworkAvailable(context)

        // With no network, a long Snackbar offers a link to the system settings. The error is
        // logged and counted, and no field is validated.
        if (!isNetworkAvailable) {
            Snackbar.make(
                rootLayout!!.findViewById<View>(R.id.root),
                getString(R.string.NonetMessage),
                Snackbar.LENGTH_LONG
            ).apply {
                setActionTextColor(
                    ContextCompat.getColor(this@TrainSearchFragment.context!!, R.color.primary)
                )
                setAction(getString(R.string.setting)) {
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                }
                show()
            }

            logSearchError(getString(R.string.NonetMessage))
            errorCount++
            return
        }

        // Each validator's message is shown on its field even when empty. An empty message means
        // no error and is not logged, so one submit can log several errors.
        val originValidation =
            BusInputValidator.validateOrigin(binding.trainOrigin.text?.toString() ?: "")
        binding.inputLayoutOrigin.error = originValidation.message
        if (originValidation.message != "") {
            logSearchError(originValidation.message)
        }

        val destinationValidation =
            BusInputValidator.validateDestination(binding.trainDestination.text?.toString() ?: "")
        binding.inputLayoutDestination.error = destinationValidation.message
        if (destinationValidation.message != "") {
            logSearchError(destinationValidation.message)
        }


        // The date rule follows the trip mode. It checks the displayed calendar text, not the
        // dates stored in searchParam.
        val calendarValidation = if (searchParam!!.isReturn) {
            BusInputValidator.validateRoundTripDate(
                binding.trainCalendar.text?.toString() ?: ""
            )
        } else {
            BusInputValidator.validateDepartureDate(binding.trainCalendar.text?.toString() ?: "")
        }
        binding.inputLayoutCalendar.error = calendarValidation.message
        if (calendarValidation.message != "") {
            logSearchError(calendarValidation.message)
        }

        val routeValidation = BusInputValidator.validateOriginDestination(
            binding.trainOrigin.text?.toString() ?: "",
            binding.trainDestination.text?.toString() ?: ""
        )

        // The route error replaces the destination error only when both cities passed on their
        // own. Otherwise the destination keeps its own error and state.
        if (originValidation.valid && destinationValidation.valid) {
            binding.inputLayoutDestination.error = routeValidation.message
            if (routeValidation.message != "") {
                logSearchError(routeValidation.message)
            }
            ViewStateUtils.setValidState(routeValidation.valid, binding.trainDestination)
        } else {
            ViewStateUtils.setValidState(destinationValidation.valid, binding.trainDestination)
        }

        ViewStateUtils.setValidState(originValidation.valid, binding.trainOrigin)
        ViewStateUtils.setValidState(calendarValidation.valid, binding.trainCalendar)

        // routeValidation counts toward the result even when its message was not shown.
        var isValid =
            originValidation.valid && destinationValidation.valid && calendarValidation.valid && routeValidation.valid

        // A missing city code is not counted as a search error
        if (isValid && searchParam?.origin.isNullOrEmpty()) {
            // The origin text passed validation but no code was chosen. The text is cleared and
            // re-validated to show the empty-field message, and this case does not raise
            // errorCount.
            binding.trainOrigin.setText("")
            binding.inputLayoutOrigin.error =
                BusInputValidator.validateOrigin(binding.trainOrigin.text?.toString() ?: "").message
            isValid = false
        } else if (isValid && searchParam?.destination.isNullOrEmpty()) {
            // Reached only when the origin code is present. At most one missing code is reported
            // per submit.
            binding.trainDestination.setText("")
            binding.inputLayoutDestination.error = BusInputValidator.validateDestination(
                binding.trainDestination.text?.toString() ?: ""
            ).message
            isValid = false
        } else if (!isValid) {
            // Example: two invalid submits followed by a valid one send errorCount 2 with the
            // completion-time event.
            errorCount++
        }
        if (!isValid) return

        // The shared ViewModel gets the request before the exclusive flag below is copied from the
        // checkbox.
        searchViewModel.setSearchRequest(searchParam)

        searchParam?.apply {
            // The checkbox is read only here, so toggling it has no effect until a search is
            // submitted.
            isExclusiveCompartment = binding.exclusiveCheckbox.isChecked
            val tripTypeLabel = if (searchParam?.isReturn == true) {
                getString(R.string.train_two_ways)
            } else {
                getString(R.string.train_one_way)
            }

            // Dates are always shown in the Persian calendar
            val isGregorian = false
            // Saved with the localized trip-type label; dates are treated as non-Gregorian.
            recentSearchViewModel.addRecentSearch(searchParam, tripTypeLabel, isGregorian)

            // Built once and shared by the two search events that follow.
            var searchAnalyticsParam = searchParam?.let {
                BusAnalyticsParams.searchParams(it)
            }

            AnalyticsTracker.logEvent(
                AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "search",
                searchAnalyticsParam
            )

            AnalyticsTracker.logEvent(
                AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "search_domestic_train",
                searchAnalyticsParam
            )

            // This event is sent with no parameters.
            AnalyticsTracker.logEvent(
                AnalyticsProvider.METRIX,
                BusinessType.DomesticTrain,
                "rukjy",
                null
            )

            // Whole seconds, using integer division. For example, 61,900 ms gives 61.
            val duration = (System.currentTimeMillis() - startTimeMillis) / 1000

            AnalyticsTracker.logEvent(
                AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "train_search_completion_time",
                mutableMapOf<String, Any>("duration" to duration).apply {
                    // errorCount is added only when at least one attempt failed.
                    if (errorCount > 0) {
                        put("errorCount", errorCount)
                    }
                }
            )

            val originName = searchParam!!.fromShowName

            // Both suggested-city events depend on the same check that cityQuery is null or empty,
            // so they are always sent together or not at all.
            if (searchViewModel.cityQuery.value.isNullOrEmpty()) {
                AnalyticsTracker.logEvent(
                    AnalyticsProvider.FIREBASE,
                    BusinessType.DomesticTrain,
                    "train_search_suggested_origin_city",
                    mutableMapOf<String, Any>("suggestedOriginCity" to originName)
                )
            }

            val destinationName = searchParam!!.toShowName

            if (searchViewModel.cityQuery.value.isNullOrEmpty()) {
                AnalyticsTracker.logEvent(
                    AnalyticsProvider.FIREBASE,
                    BusinessType.DomesticTrain,
                    "train_search_suggested_destination_city",
                    mutableMapOf<String, Any>(
                        "suggestedDestinationCity" to destinationName
                    )
                )
            }

            val adult = searchParam!!.adult
            val child = searchParam!!.child
            val infant = searchParam!!.infant
            val ticketTypeValue = searchParam!!.ticketType

            // The baseline is 1 adult, no children, no infants and the family ticket. Any
            // difference is logged.
            val isDefault =
                adult == 1 && child == 0 && infant == 0 && ticketTypeValue == TrainPassengerKind.family

            // Only changed values are included. For example, 2 adults, 0 children, 1 infant and
            // family gives adultPassengerChanges 2 and infantPassengerChanges 1.
            val passengerParams: MutableMap<String, Any>? = if (!isDefault) {
                val params = mutableMapOf<String, Any>()
                if (adult != 1) params["adultPassengerChanges"] = adult
                if (child != 0) params["childPassengerChanges"] = child
                if (infant != 0) params["infantPassengerChanges"] = infant
                if (ticketTypeValue != TrainPassengerKind.family) {
                    params["ticketPassengerKindChanges"] = ticketTypeValue!!.value
                }
                params
            } else null

            if (passengerParams != null) {
                AnalyticsTracker.logEvent(
                    AnalyticsProvider.FIREBASE,
                    BusinessType.DomesticTrain,
                    "train_passenger_changes",
                    passengerParams
                )
            }

            // An exception while building or sending this event is caught here, so navigation to
            // results still happens.
            try {
                AnalyticsTracker.logEvent(
                    AnalyticsProvider.WEB_ENGAGE,
                    BusinessType.DomesticTrain,
                    "Searched - Domestic Train",
                    TrainEventParams.webEngageSearchParams(searchParam)
                )
            } catch (e: Exception) {
                FileUtils.logger
            }

            // Each listed control is enabled before leaving the screen.
            val button = this@TrainSearchFragment.binding

            button.tvOneWay.isEnabled = true
            button.tvTwoWays.isEnabled = true
            button.trainOrigin.isEnabled = true
            button.trainDestination.isEnabled = true
            button.trainCalendar.isEnabled = true
            button.trainReverseOriginDestination.isEnabled = true
            button.trainPassengers.isEnabled = true
            button.exclusiveCheckbox.isEnabled = true
            button.btnSearch.isEnabled = true
            button.textViewClearAll.isEnabled = true


            // The results screen gets a clone of the request. The fragment's own arguments are
            // copied in afterward, so an argument with the same key would replace it.
            val bundle = Bundle()
            bundle.putParcelable(BundleKeys.SEARCH_REQUEST, clone())
            arguments?.let { bundle.putAll(BundleUtils.copyOf(it)) }
            findNavController().navigate(R.id.action_trainSearchFragment_to_train_available, bundle, null)
            // Lets the next onResume restart the timer and error count.
            navigatedToResults = true
        }
    }

    // endregion

    // region == Navigation ==
    private fun navigateToCitySelection(isOrigin: Boolean) {
        // The city screen receives the origin/destination flag and the current request.
        val bundle = bundleOf(
            BundleKeys.IS_ORIGIN to isOrigin,
            BundleKeys.SEARCH_REQUEST to searchParam
        )
        rootLayout!!.findNavController()
            .navigate(R.id.action_trainSearchFragment_to_trainSearchCityFragment, bundle, null)
    }

    // endregion

    // region == UI Updates ==
    private fun updatePassengerText() {
        // setText runs only when the summary differs, which avoids firing the text watchers for an
        // unchanged value.
        if (binding.trainPassengers.text.toString() != buildPassengerSummary()) {
            binding.trainPassengers.setText(buildPassengerSummary())
        }
    }

    /**
     * A round trip needs both dates and shows them as "departure - return". A one-way trip needs
     * only the departure. Any other case leaves the field text unchanged, and a null searchParam
     * throws at the !!.
     */
    private fun updateDateText(departureDate: String?, returnDate: String?) {
        // Dates are always shown in the Persian calendar
        val isGregorian = false
        if (searchParam?.isReturn!! &&
            !departureDate.isNullOrEmpty() &&
            !returnDate.isNullOrEmpty()
        ) {

            val newText = PriceFormatter.addRtlMark(
                LayoutUtils.formatDate(departureDate, isGregorian) + " - " +
                    LayoutUtils.formatDate(returnDate, isGregorian)
            )

            if (binding.trainCalendar.text.toString() != newText) {
                binding.trainCalendar.setText(newText)
            }
        } else if (!searchParam?.isReturn!! && !departureDate.isNullOrEmpty()) {
            val newText = PriceFormatter.addRtlMark(LayoutUtils.formatDate(departureDate, isGregorian))

            if (binding.trainCalendar.text.toString() != newText) {
                binding.trainCalendar.setText(newText)
            }
        }
    }

    /**
     * The calendar text is cleared only when switching away from a round trip. The return date and
     * returnTimestamp are cleared in every case. The active button gets the primary background,
     * gray_600 text and the medium font, and the inactive one the opposite.
     */
    private fun resetToOneWay() {
        searchViewModel.tripTypeState.value = false
        clearErrors()
        if (searchParam?.isReturn!!) {
            binding.trainCalendar.setText("")
        }
        binding.inputLayoutCalendar.hint = getString(R.string.departure_date)
        searchParam?.isReturn = false
        searchParam?.returnDate = ""
        binding.btnOneWay.setBackgroundResource(R.drawable.shape_rect_primary_24dp)
        binding.tvOneWay.setTextColor(ContextCompat.getColor(context!!, R.color.gray_600))
        binding.btnTwoWays.setBackgroundResource(R.drawable.shape_rect_white_gray_100_20dp)
        binding.tvTwoWays.setTextColor(ContextCompat.getColor(context!!, R.color.gray_400))
        binding.tvOneWay.setTypeface(
            TypefaceLoader.load(context, R.font.iran_sans_medium),
            Typeface.NORMAL
        )
        binding.tvTwoWays.setTypeface(
            TypefaceLoader.load(context, R.font.iran_sans_regular),
            Typeface.NORMAL
        )
        returnTimestamp = 0L
        searchViewModel.setSearchRequest(searchParam)
    }

    /**
     * The calendar text is cleared only when switching from one-way, and the stored return date is
     * left as it is. The button styling mirrors resetToOneWay with the roles swapped.
     */
    private fun resetToTwoWays() {
        searchViewModel.tripTypeState.value = false
        clearErrors()
        if (!searchParam?.isReturn!!) {
            binding.trainCalendar.setText("")
        }
        binding.inputLayoutCalendar.hint = getString(R.string.departure_return_date)
        searchParam?.isReturn = true
        binding.btnTwoWays.setBackgroundResource(R.drawable.shape_rect_primary_24dp)
        binding.tvTwoWays.setTextColor(ContextCompat.getColor(context!!, R.color.gray_600))
        binding.btnOneWay.setBackgroundResource(R.drawable.shape_rect_white_gray_100_20dp)
        binding.tvOneWay.setTextColor(ContextCompat.getColor(context!!, R.color.gray_400))
        binding.tvTwoWays.setTypeface(
            TypefaceLoader.load(context, R.font.iran_sans_medium),
            Typeface.NORMAL
        )
        binding.tvOneWay.setTypeface(
            TypefaceLoader.load(context, R.font.iran_sans_regular),
            Typeface.NORMAL
        )
        searchViewModel.setSearchRequest(searchParam)
    }

    /**
     * A field is updated only when the request has a non-empty name that differs from the current
     * text. An empty name leaves the typed text in place.
     */
    private fun updateCityFields() {
        if (!searchParam?.fromShowName.isNullOrEmpty() &&
            searchParam?.fromShowName?.equals(binding.trainOrigin.text.toString()) != true
        ) {
            binding.trainOrigin.setText(searchParam?.fromShowName)
        }
        if (!searchParam?.toShowName.isNullOrEmpty() &&
            searchParam?.toShowName?.equals(binding.trainDestination.text.toString()) != true
        ) {
            binding.trainDestination.setText(searchParam?.toShowName)
        }
    }

    // endregion

    // region == Analytics ==
    private fun logSearchError(message: String) {
        // Each message becomes its own train_search_error event, with parameters built by
        // SearchErrorParams.errorParams.
        val paramsMap = SearchErrorParams.errorParams(message)
        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.DomesticTrain,
            "train_search_error",
            paramsMap
        )
    }
    // endregion

}
