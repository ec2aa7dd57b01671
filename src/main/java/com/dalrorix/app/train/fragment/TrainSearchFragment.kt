/*
 * Runs the train search form. It builds one SearchTrainRequest from several sources: navigation
 * arguments, a recent-search tap, the nav-graph ViewModel, the passenger dialog or the calendar.
 * It shows that request in the origin, destination, date and passenger fields, checks the fields,
 * and then navigates to the train list with the request. The inflated layout is kept in rootView,
 * so text watchers are added and arguments are read only on the first onCreateView. searchParam is
 * the request that every input path either replaces or edits in place, and fill() creates it
 * before anything reads it. Calendar picks arrive through a static listener on CalendarActivity
 * and are drawn again on the next onResume, while analytics events record searches, errors, swaps
 * and completion time.
 */
package com.dalrorix.app.train.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.dalrorix.app.common.BundleChecker
import com.dalrorix.app.common.DateFormatter
import com.dalrorix.app.databinding.FragmentBaseSearchBinding
import com.dalrorix.app.databinding.FragmentTrainSearchBinding
import com.dalrorix.app.databinding.MessageLayoutBinding
import com.dalrorix.app.global.dialog.ClearRecentSearchDialog
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.fragment.BaseSearchFragment
import com.dalrorix.app.helper.CalendarHelper
import com.dalrorix.app.homepage.validation.ValidationResult
import com.dalrorix.app.homepage.validator.CityValidator
import com.dalrorix.app.splash.ConfigureRepositoryLegacy
import com.dalrorix.app.analytics.AnalyticsTracker
import com.dalrorix.app.tracking.TrackingConstants
import com.dalrorix.app.tracking.core.AnalyticsParams
import com.dalrorix.app.analytics.tracking.ScreenTracker
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider
import com.dalrorix.app.tracking.params.BusFirebaseParams
import com.dalrorix.app.tracking.params.TrainFirebaseParams
import com.dalrorix.app.train.action.RecentSearchAction
import com.dalrorix.app.train.adapter.TrainRecentSearchAdapter
import com.dalrorix.app.train.dialog.PassengerDialog
import com.dalrorix.app.train.domain.model.TrainRecentSearchModel
import com.dalrorix.app.train.domain.model.toSearchTrainRequest
import com.dalrorix.app.train.enums.TrainPassengerKind
import com.dalrorix.app.train.model.SearchTrainRequest
import com.dalrorix.app.train.viewmodel.SearchCityTrainViewModel
import com.dalrorix.app.train.viewmodel.SearchTrainViewModel
import com.dalrorix.app.utils.AppConstants
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.utils.ViewUtils
import com.dalrorix.app.widget.CustomScrollView
import com.dalrorix.core.view.ViewState
import com.dalrorix.uikit.adapter.BaseAction
import com.dalrorix.uikit.adapter.decoration.RecyclerViewHelper
import com.dalrorix.uikit.extensions.setVisible
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import dalrorix.calendar.activity.CalendarActivity
import dalrorix.calendar.enums.CalendarType
import dalrorix.calendar.interfaces.ICallbackSelectDay
import dalrorix.calendar.manager.CalendarTypeProvider
import dalrorix.calendar.utils.AbstractDate
import dalrorix.calendar.dates.GregorianDate
import java.util.LinkedHashMap

/**
 * Implements ICallbackSelectDay so CalendarActivity can hand its selected days straight to this
 * fragment once onCreateView has registered it.
 */
class TrainSearchFragment : BaseSearchFragment(), ICallbackSelectDay {

    /**
     * Holds the inflated layout across view recreations. onCreateView inflates and fills only
     * while this is null, so the form keeps its text and searchParam when the fragment comes back
     * from the back stack.
     */
    private var rootView: View? = null
    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the city picker or the train list reports the
        // screen again.
        ScreenTracker.trackScreen(ScreenTracker.Screen.TRAIN_SEARCH)
    }

    //region Class Variable
    private var calendarType: CalendarType? = null
    /**
     * The request being edited. setSearchParam replaces it whole (recent search, passenger dialog,
     * shared ViewModel). The trip-type, date and swap methods change it in place. The object held
     * here is the one that is saved and passed to the train list.
     */
    private var searchParam: SearchTrainRequest? = null
    private lateinit var binding: FragmentTrainSearchBinding
    private lateinit var trainRecentSearchAdapter: TrainRecentSearchAdapter
    /**
     * Departure and return days in millis, set from the calendar's fromDate/toDate or from
     * GregorianDate.millis(). They are handed to CalendarHelper so the calendar reopens with them
     * selected. 0 means no day is set.
     */
    private var firstJdnDate: Long = 0
    private var secondJdnDate: Long = 0
    /**
     * View update queued by onCallbackSelect and run once by onResume.
     */
    private var isViewAvailableForUpdate: (() -> Unit)? = null
    /**
     * Set after navigating to the train list so the next onResume restarts the completion clock
     * and the error count.
     */
    private var isUserGoesToAvailable = false
    /**
     * Failed search attempts (offline or invalid fields) since the last reset. Sent with the
     * completion-time event.
     */
    private var errorCounter = 0
    /**
     * Created lazily on the main looper by disableAndScheduleSearch.
     */
    private var handler: Handler? = null

    //endregion

    //region Functions
    override fun onDestroy() {
        // Removes any pending delayed search, so the enable-and-search runnable does not run after
        // the fragment is destroyed.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only on the first call. Because rootView is reused later, the watchers are not
        // added twice and the arguments do not overwrite the user's later edits.
        if (rootView == null) {
            binding = FragmentTrainSearchBinding.inflate(inflater, container, false)
            binding.fragment = this
            rootView = binding.root
            setupTextWatchers()
            fill()
        }
        // Set again on each view creation because the listener is a static field on
        // CalendarActivity.
        CalendarActivity.selectDayListener = this
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These run on every view creation, including when the cached rootView is reused. The
        // adapter is rebuilt each time and the listeners are attached again.
        setupAdapter()
        observeViewModels()
        setupClearAllClick()
        // Listens on the activity's fragment manager because kindPassengerDialog shows the dialog
        // there. Tying it to viewLifecycleOwner removes it with the view. The result replaces
        // searchParam whole, and then the passenger text is rewritten.
        requireActivity().supportFragmentManager.setFragmentResultListener(PassengerDialog.RESULT, viewLifecycleOwner) { _, result ->
            setSearchParam(result.getParcelable(PassengerDialog.REQUEST)!!)
            updatePassengersText()
        }
    }

    private fun observeViewModels() {
        // Recent-search data and visibility come from this screen's ViewModel. The search request
        // comes from the ViewModel scoped to the train_navigation graph, which every destination
        // in that graph shares.
        viewModel.recentSearches?.observe(this, Observer { state ->
            setRecentSearches(state)
        })
        viewModel.recentSearchVisibility?.observe(this, Observer { isVisible ->
            setRecentSearchVisibility(isVisible)
        })
        // A request posted to the shared ViewModel replaces searchParam and rewrites only the city
        // fields. Dates, passengers and the trip-type buttons are not redrawn here.
        sharedViewModel.searchRequest?.observe(this, Observer { request ->
            applySearchRequest(request)
        })
    }

    private fun setupAdapter() {
        trainRecentSearchAdapter = TrainRecentSearchAdapter().apply {
            setActionListener(this@TrainSearchFragment::onRecentSearchAction)
        }
        binding.recyclerViewRecentSearch.apply {
            layoutManager = LinearLayoutManager(this@TrainSearchFragment.context, LinearLayoutManager.HORIZONTAL, false)
            // The itemDecorationCount check keeps the spacing from stacking when the same
            // RecyclerView is set up again on a later view creation.
            if (itemDecorationCount == 0) RecyclerViewHelper.addItemSpacing(this, this@TrainSearchFragment.resources.getDimensionPixelSize(R.dimen.spacing_m))
            adapter = trainRecentSearchAdapter
        }
    }

    /**
     * A recent-search tap fills the form, locks the inputs and searches 500 ms later. The inputs
     * are re-enabled when the delayed search runs.
     */
    private fun onRecentSearchAction(action: BaseAction) {
        // Action types other than RecentSearchAction are ignored.
        if (action is RecentSearchAction) {
            applyRecentSearchData(action.item)
            disableAndScheduleSearch()
            logRecentSearchEvent()
        }
    }

    private fun logRecentSearchEvent() {
        // The event carries the recent-search items the ViewModel holds at the moment of the tap.
        val firebaseParam = TrainFirebaseParams.recentSearchParams(viewModel.recentSearchItems)
        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.DomesticTrain,
            "train_recent_search_items",
            firebaseParam
        )
    }

    private fun setRecentSearches(state: ViewState<List<TrainRecentSearchModel>>) {
        // Other states leave the current items in place.
        if (state is ViewState.Success) {
            trainRecentSearchAdapter.setItems(state.data)
        }
    }

    private fun setRecentSearchVisibility(isVisible: Boolean) {
        // The header and the list are shown or hidden together.
        binding.layoutRecentSearchRoot.setVisible(isVisible)
        binding.recyclerViewRecentSearch.setVisible(isVisible)
    }

    private fun setupClearAllClick() {
        binding.textViewClearAll
            .setOnClickListener { showClearRecentDialog() }
    }

    private fun showClearRecentDialog() {
        // Shows nothing once detached. The dialog receives the ViewModel's onClearAllClick as the
        // callback to run.
        val context = context ?: return
        ClearRecentSearchDialog(context, viewModel::onClearAllClick).show()
    }

    private fun applySearchRequest(request: SearchTrainRequest) {
        setSearchParam(request)
        setPlacesToView()
    }

    private fun clearFieldErrors() {
        // Clears errors on the origin, destination and date layouts, and draws all four inputs,
        // passengers included, with the valid background. Both trip-type switches use this.
        binding.inputLayoutOrigin.error = null
        binding.inputLayoutDestination.error = null
        binding.inputLayoutCalendar.error = null
        binding.trainOrigin.background = ViewUtils.getInputBackground(true)
        binding.trainDestination.background = ViewUtils.getInputBackground(true)
        binding.trainCalendar.background = ViewUtils.getInputBackground(true)
        binding.trainPassengers.background = ViewUtils.getInputBackground(true)
    }

    fun getTitle(): String {
        return getString(R.string.train)
    }

    override fun backPressed() {
        findNavController().navigateUp()
    }

    /**
     * These overrides hand BaseSearchFragment the views from this layout that it works on.
     */
    override fun getColorfulView(): View {
        return binding.colorfulBackground
    }

    override fun getFragmentBaseSearchBinding(): FragmentBaseSearchBinding {
        return binding.searchToolbar
    }

    override fun getScrollView(): CustomScrollView {
        return binding.scrollView
    }

    private fun setupTextWatchers() {
        setupOriginWatcher()
        setupDestinationWatcher()
        setupCalendarWatcher()
    }

    /**
     * Checks only non-empty text, so clearing the field keeps whatever error was shown before. A
     * valid origin also re-checks the same-city rule, and that result goes to the destination
     * field.
     */
    private fun setupOriginWatcher() {
        binding.trainOrigin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (binding.trainOrigin.getText().toString().length > 0) {
                    val valid =
                        CityValidator.validateOrigin(binding.trainOrigin.getText().toString())
                    binding.inputLayoutOrigin.error = valid.message
                    binding.trainOrigin.background = ViewUtils.getInputBackground(valid.isValid)
                    refreshDestinationError(valid.isValid)
                }
            }
        })
    }

    private fun setupDestinationWatcher() {
        binding.trainDestination.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Same as the origin watcher. A valid destination is then checked against the
                // origin, and the same-city result replaces the message just set.
                if (binding.trainDestination.getText().toString().length > 0) {
                    val valid =
                        CityValidator.validateDestination(binding.trainDestination.getText().toString())
                    binding.inputLayoutDestination.error = valid.message
                    binding.trainDestination.background = ViewUtils.getInputBackground(valid.isValid)
                    refreshDestinationError(valid.isValid)
                }
            }
        })
    }

    /**
     * Runs the same-city check only when the caller's field passed and both fields have text. The
     * result always goes to the destination field, whichever field triggered the check.
     */
    private fun refreshDestinationError(valid: Boolean) {
        if (valid && binding.trainOrigin.getText().toString().length > 0 && binding.trainDestination.getText()
                .toString().length > 0
        ) {
            val cityValidatorResult = CityValidator.validateSameCity(
                binding.trainOrigin.getText().toString(),
                binding.trainDestination.getText().toString()
            )
            binding.inputLayoutDestination.error = cityValidatorResult.message
            binding.trainDestination.background = ViewUtils.getInputBackground(cityValidatorResult.isValid)
        }
    }

    /**
     * Always applies the single-date rule while typing. search() applies validateRoundTripDates
     * instead when isReturn is set.
     */
    private fun setupCalendarWatcher() {
        binding.trainCalendar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (binding.trainCalendar.getText().toString().length > 0) {
                    val valid =
                        CityValidator.validateDepartureDate(binding.trainCalendar.getText().toString())
                    binding.inputLayoutCalendar.error = valid.message
                    binding.trainCalendar.background = ViewUtils.getInputBackground(valid.isValid)
                }
            }
        })
    }

    /**
     * searchParam must already exist, which fill() ensures on the first onCreateView. The dialog
     * starts from the current request.
     */
    fun kindPassengerDialog() {
        // Nothing opens if the fragment is detached. The dialog's result (heard from onViewCreated)
        // replaces searchParam and refreshes the passenger text.
        activity?.supportFragmentManager?.let { fragmentManager ->
            val dialog = PassengerDialog.newInstance(searchParam!!)
            dialog.show(fragmentManager, dialog.tag)
        }
    }

    /**
     * Both fields fade out and back in. The swap itself happens in the origin field's fade-out end
     * callback. The direction event is logged right away, before the swap runs.
     */
    fun changeCity() {
        sendErrorHighlight(binding.trainOrigin)
        sendErrorHighlight(binding.trainDestination)
        sendChangeDirectionEvent()
    }

    /**
     * Builds two 500 ms alpha animators, from 1.0 down to 0.1 and then back to 1.0. The second is
     * started from the first one's end, so one call takes about one second.
     */
    private fun sendErrorHighlight(view: View?) {
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, .1f)
        fadeOut.setDuration(500)
        fadeOut.repeatCount = 0
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", .1f, 1f)
        fadeIn.setDuration(500)
        fadeOut.repeatCount = 0
        fadeOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                fadeIn.start()
                // Swap the cities once the origin field has faded out
                if (view == binding.trainOrigin) {
                    reverseOriginDestination()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        fadeOut.start()
    }

    fun search() {
        // The network check runs first, so an offline attempt counts one error and skips field
        // validation. Only a form that passes every check navigates.
        if (!checkNetwork()) return
        if (!validateInputs()) return
        navigateToTrainList()
    }

    private fun navigateToTrainList() {
        // Does nothing if searchParam is null. The checkbox value is copied in before saving, so
        // the recent search and analytics see it. Layouts are enabled again before navigating,
        // which undoes a lock from a recent-search tap. isUserGoesToAvailable is set last so the
        // next onResume restarts the timing.
        searchParam?.apply {
            isExclusiveCompartment = binding.exclusiveCheckbox.isChecked
            saveSearchAsRecentSearch()
            sendSearchAnalytics()
            sendWebEngageSearchEvent()
            enableLayouts()
            this@TrainSearchFragment.findNavController()
                .navigate(
                    R.id.action_trainSearchFragment_to_trainListFragment, bundleOf(
                        AppConstants.SEARCH_PARAM to searchParam
                    )
                )
            isUserGoesToAvailable = true
        }
    }

    private fun saveSearchAsRecentSearch() {
        // The journey type is saved as a localized label. The boolean records whether the dates
        // were picked in Gregorian, which applyRecentSearchData later uses to restore the calendar
        // type.
        val which = if (searchParam?.isReturn == true) R.string.train_two_ways else R.string.train_one_way
        val journeyType = getString(which)
        viewModel.saveRecentSearch(searchParam, journeyType, calendarType == CalendarType.GREGORIAN)
    }

    private fun sendWebEngageSearchEvent() {
        // Any exception while building or sending this event is logged, and the search goes on.
        try {
            val params = AnalyticsParams.searchTrainParams(searchParam)
            AnalyticsTracker.logEvent(
                AnalyticsProvider.WEB_ENGAGE,
                BusinessType.DomesticTrain,
                "Searched - Domestic Train",
                params
            )
        } catch (e: Exception) {
            NetworkUtils.logException(e)
        }
    }

    private fun sendSearchAnalytics() {
        // The same parameters are sent under two event names, then a search event with no
        // parameters. From the suggestion events on, searchParam must be non-null.
        val firebaseParams = searchParam?.let { TrainFirebaseParams.searchParams(it) }
        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.DomesticTrain,
            "search",
            firebaseParams
        )
        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.DomesticTrain,
            "search_domestic_train",
            firebaseParams
        )
        AnalyticsTracker.logEvent(
                AnalyticsProvider.METRIX,
                BusinessType.DomesticTrain,
                TrackingConstants.Metrix.Train.SEARCH,
                null
            )

        // startTimeInMillis is set when the fragment is created and reset after each return from
        // the train list. The event therefore measures time from opening the screen, or from the
        // last search, up to this one, together with the errors in between.
        val completionTimeParams = TrainFirebaseParams.completionTimeParams(startTimeInMillis, errorCounter)
            AnalyticsTracker.logEvent(
                AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "train_search_completion_time",
                completionTimeParams
            )

            val originSuggestionParams =
                TrainFirebaseParams.originSuggestionParams(searchParam!!.fromShowName, sharedViewModel.suggestedCity.value)
            // Suggested-city and passenger-change events are sent only when their builders return
            // non-null parameters.
            if (originSuggestionParams != null) {
                AnalyticsTracker.logEvent(
                    AnalyticsProvider.FIREBASE,
                    BusinessType.DomesticTrain,
                    "train_search_suggested_origin_city",
                    originSuggestionParams
                )
            }
            val destinationSuggestionParams =
                TrainFirebaseParams.destinationSuggestionParams(searchParam!!.toShowName, sharedViewModel.suggestedCity.value)
            if (destinationSuggestionParams != null) {
                AnalyticsTracker.logEvent(
                    AnalyticsProvider.FIREBASE,
                    BusinessType.DomesticTrain,
                    "train_search_suggested_destination_city",
                    destinationSuggestionParams
                )
            }
            val passengerParams = TrainFirebaseParams.passengerChangeParams(searchParam!!)
            if (passengerParams != null) {
                AnalyticsTracker.logEvent(
                    AnalyticsProvider.FIREBASE,
                    BusinessType.DomesticTrain,
                    "train_passenger_changes",
                    passengerParams
                )
            }
    }

    private fun sendErrorToFirebase(message: String) {
        // Builds the payload with BusFirebaseParams but logs it under the train business type.
        val errorParams = BusFirebaseParams.errorParams(message)
        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.DomesticTrain,
            "train_search_error",
            errorParams
        )
    }

    private fun sendChangeDirectionEvent() {
        val firebaseParams = LinkedHashMap<String, Any>()
        // Always 1: the event only marks that a swap happened.
        firebaseParams["isUserChangedDirection"] = 1
        AnalyticsTracker.logEvent(
            AnalyticsProvider.FIREBASE,
            BusinessType.DomesticTrain,
            "train_search_change_direction",
            firebaseParams
        )
    }

    private fun checkNetwork(): Boolean {
        // When offline, shows a long snackbar on the view with id root. Its action opens Wi-Fi
        // settings. The message is also logged and counted as one error. This needs rootView and
        // context, so it must run while attached.
        if (ViewUtils.isNetworkAvailable(context)) return true
        Snackbar.make(
            rootView!!.findViewById(R.id.root),
            getString(R.string.NonetMessage),
            Snackbar.LENGTH_LONG
        )
            .setActionTextColor(ContextCompat.getColor(context!!, R.color.primary))
            .setAction(
                getString(R.string.setting)
            ) { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }
            .show()
        sendErrorToFirebase(getString(R.string.NonetMessage))
        errorCounter++
        return false
    }

    private fun validateInputs(): Boolean {
        // Every check runs and sets its own field's error even when an earlier one failed, so all
        // problems show at once. Each message that is not empty is also logged.
        val cityOriginValidation =
            CityValidator.validateOrigin(binding.trainOrigin.getText().toString())
        binding.inputLayoutOrigin.error = cityOriginValidation.message
        if (cityOriginValidation.message != "") sendErrorToFirebase(cityOriginValidation.message)
        val cityDestinationValidation =
            CityValidator.validateDestination(binding.trainDestination.getText().toString())
        binding.inputLayoutDestination.error = cityDestinationValidation.message
        if (cityDestinationValidation.message != "") sendErrorToFirebase(cityDestinationValidation.message)
        val departureDateValidation: ValidationResult
        // Round trips check the same text field with the two-date rule. searchParam must be
        // non-null here.
        departureDateValidation = if (searchParam!!.isReturn) {
            CityValidator.validateRoundTripDates(binding.trainCalendar.getText().toString())
        } else {
            CityValidator.validateDepartureDate(binding.trainCalendar.getText().toString())
        }
        binding.inputLayoutCalendar.error = departureDateValidation.message
        if (departureDateValidation.message != "") sendErrorToFirebase(departureDateValidation.message)
        val sameOriginDestinationValidation = CityValidator.validateSameCity(

            binding.trainOrigin.text.toString(), binding.trainDestination.text.toString()
        )

        // The same-city message is shown only when both cities pass on their own, so it never
        // hides a city's own error. Its result still counts toward isValid below either way.
        if (cityOriginValidation.isValid && cityDestinationValidation.isValid) {
            binding.inputLayoutDestination.error =
                sameOriginDestinationValidation.message
            if (sameOriginDestinationValidation.message != "") sendErrorToFirebase(
                sameOriginDestinationValidation.message
            )
            binding.trainDestination.background =
                ViewUtils.getInputBackground(sameOriginDestinationValidation.isValid)
        } else {
            binding.trainDestination.background =
                ViewUtils.getInputBackground(cityDestinationValidation.isValid)
        }
        binding.trainOrigin.background =
            ViewUtils.getInputBackground(cityOriginValidation.isValid)

        binding.trainCalendar.background =
            ViewUtils.getInputBackground(departureDateValidation.isValid)
        // For example, if origin, destination and date pass but validateSameCity fails, isValid is
        // false, errorCounter goes up by one, and search() does not navigate.
        val isValid =
            (cityOriginValidation.isValid && cityDestinationValidation.isValid && departureDateValidation
                .isValid
                    && sameOriginDestinationValidation.isValid)
        if (!isValid) errorCounter++
        return isValid
    }

    /**
     * Switches to one-way. It clears the date-selected flag and the field errors, empties the date
     * text only when leaving a round trip, and drops returnDate and secondJdnDate so the calendar
     * reopens with a single day. searchParam must be set, since isReturn!! throws on null.
     */
    fun setOneWayParameters() {
        sharedViewModel.isDateSelected.setValue(false)
        clearFieldErrors()
        if (searchParam?.isReturn!!) {
            binding.trainCalendar.setText("")
        }
        binding.inputLayoutCalendar.hint = getString(R.string.departure_date)
        searchParam?.isReturn = false
        searchParam?.returnDate = ""

        binding.btnOneWay.setBackgroundResource(R.drawable.selected_button_background)
        binding.tvOneWay.setTextColor(ContextCompat.getColor(context!!, R.color.taupe))

        binding.btnTwoWays.setBackgroundResource(R.drawable.deselect_button_background)
        binding.tvTwoWays.setTextColor(ContextCompat.getColor(context!!, R.color.dim_gray))

        // The selected label gets the medium font and the other one the regular font.
        // setTwoWaysParameters does the reverse.
        binding.tvOneWay.setTypeface(ViewUtils.getTypeface(R.font.iran_sans_medium, "iran_sans_medium"), Typeface.NORMAL)
        binding.tvTwoWays.setTypeface(ViewUtils.getTypeface(R.font.iran_sans_regular, "iran_sans_regular"), Typeface.NORMAL)

        secondJdnDate = 0
    }

    /**
     * Mirrors setOneWayParameters but keeps returnDate and secondJdnDate. The date text is cleared
     * only when switching from one-way.
     */
    fun setTwoWaysParameters() {
        sharedViewModel.isDateSelected.setValue(false)
        clearFieldErrors()
        if (!searchParam?.isReturn!!) {
            binding.trainCalendar.setText("")
        }
        binding.inputLayoutCalendar.hint = getString(R.string.departure_return_date)
        searchParam?.isReturn = true

        binding.btnTwoWays.setBackgroundResource(R.drawable.selected_button_background)
        binding.tvTwoWays.setTextColor(ContextCompat.getColor(context!!, R.color.taupe))

        binding.btnOneWay.setBackgroundResource(R.drawable.deselect_button_background)
        binding.tvOneWay.setTextColor(ContextCompat.getColor(context!!, R.color.dim_gray))

        binding.tvTwoWays.setTypeface(ViewUtils.getTypeface(R.font.iran_sans_medium, "iran_sans_medium"), Typeface.NORMAL)
        binding.tvOneWay.setTypeface(ViewUtils.getTypeface(R.font.iran_sans_regular, "iran_sans_regular"), Typeface.NORMAL)
    }

    /**
     * Opens the city picker with the current request and a flag telling it which end of the trip
     * is being chosen.
     */
    fun selectCity(isFrom: Boolean) {
        val bundle = bundleOf(
            AppConstants.IS_FROM to isFrom,
            AppConstants.SEARCH_PARAM to searchParam
        )
        Navigation.findNavController(rootView!!).navigate(R.id.action_trainSearchFragment_to_trainSearchCityFragment, bundle)
    }

    private fun fill() {
        // Always starts from a fresh request. It is then filled from arguments that BundleChecker
        // accepts, or given defaults. The passenger text comes last because it needs ticketType,
        // and both paths set it.
        setSearchParam(SearchTrainRequest())
        val bundle = arguments
        if (bundle != null && BundleChecker.hasSearchParams(bundle)) {
            fillFromArguments()
        } else {
            setDefaultValues()
        }
        binding.trainPassengers.setText(passengersTitle)
    }

    private fun setDefaultValues() {
        // Runs on the fresh request, whose isReturn it reads, before the defaults are applied. The
        // defaults give one adult with a family ticket.
        setOneWayParameters()
        searchParam!!.ticketType = TrainPassengerKind.family
        searchParam!!.adult = 1
        searchParam!!.isReturn = false
    }

    private fun fillFromArguments() {
        fillSearchParamFromArgument()
        fillFromSearchParam()
    }

    /**
     * Every value arrives as a string. Counts go through toInt and flags through toBoolean, so a
     * non-numeric count throws, and an unknown ticket-type name makes valueOf throw. Missing keys
     * fall back to one adult, no children or infants, a family ticket, one-way and not exclusive.
     */
    private fun fillSearchParamFromArgument() {
        // Departure Date
        val departingDate = arguments?.getString("departing") ?: ""

        // Returning Date
        val returningDate = arguments?.getString("returning") ?: ""

        // adult
        val adult = arguments?.getString("adult")?.toInt() ?: 1
        searchParam?.adult = adult

        // child
        val child = arguments?.getString("child")?.toInt() ?: 0
        searchParam?.child = child

        // infant
        val infant = arguments?.getString("infant")?.toInt() ?: 0
        searchParam?.infant = infant

        // Destination Name
        searchParam?.toShowName = arguments?.getString("destination-name") ?: ""

        // Origin Name
        searchParam?.fromShowName = arguments?.getString("origin-name") ?: ""

        // Origin domain Code
        searchParam?.origin = arguments?.getString("origin-domain-code") ?: ""

        // destination domain Code
        searchParam?.destination = arguments?.getString("destination-domain-code") ?: ""

        // TicketType Name
        val ticketType =
            arguments?.getString("ticket-type") ?: TrainPassengerKind.family.name
        searchParam?.ticketType = TrainPassengerKind.valueOf(ticketType)

        // Passengers
        searchParam?.passengers = searchParam!!.adult + searchParam!!.child + searchParam!!.infant

        // Exclusive Compartment
        val exclusiveCompartment = arguments?.getString("is-exclusive")?.toBoolean() ?: false
        searchParam?.isExclusiveCompartment = exclusiveCompartment

        // Return Date
        searchParam?.returnDate = returningDate

        // Departure Date
        searchParam?.departureDate = departingDate

        // isReturn
        val roundTrip = arguments?.getString("round-trip")?.toBoolean() ?: false
        searchParam?.isReturn = roundTrip

        //region Departure Date
        if (departingDate.isNotEmpty()) {
            // Dates are split on '-' into year, month and day. Fewer than three parts throws on
            // the index access, and non-numeric parts throw in toInt.
            val dateItems = departingDate.split("-").toTypedArray()
            setDepartureDate(dateItems[0], dateItems[1], dateItems[2])
        }
        //endregion

        //region Return Date
        if (returningDate.isNotEmpty()) {
            val dateItems = returningDate.split("-").toTypedArray()
            setReturnDate(dateItems[0], dateItems[1], dateItems[2])
        }
        //endregion

        sharedViewModel.searchRequest.setValue(searchParam)
    }

    /**
     * Trip type comes first because the switch may clear the date text and setDatesToView reads
     * isReturn. Dates, cities, passengers and the checkbox follow.
     */
    private fun fillFromSearchParam() {
        if (searchParam != null && searchParam!!.isReturn) {
            setTwoWaysParameters()
        } else {
            setOneWayParameters()
        }
        setDatesToView(searchParam!!.departureDate, searchParam!!.returnDate)
        setPlacesToView()
        updatePassengersText()
        restoreExclusiveCheckbox()
    }

    private fun applyRecentSearchData(recentSearchModel: TrainRecentSearchModel) {
        // The calendar type is set first because setDatesToView formats with it. The dates are
        // parsed into the stored days so the calendar can preselect them. Last, the shared
        // ViewModel is told a recent search was applied.
        setCalendarType(recentSearchModel.isGregorian)
        setSearchParam(recentSearchModel.toSearchTrainRequest())
        setDepartureDateString(recentSearchModel.departureDate)
        setReturnDateString(recentSearchModel.returnDate)
        fillFromSearchParam()
        sharedViewModel.onRecentSearchApplied()
    }

    private fun setDepartureDateString(s: String) {
        val dateItems = s.split("-").toTypedArray()
        setDepartureDate(dateItems[0], dateItems[1], dateItems[2])
    }

    /**
     * A null return date leaves secondJdnDate as it was.
     */
    private fun setReturnDateString(s: String?) {
        s?.let {
            val dateItems = s.split("-").toTypedArray()
            setReturnDate(dateItems[0], dateItems[1], dateItems[2])
        }
    }

    private fun setDepartureDate(year: String, month: String, day: String) {
        val departure = GregorianDate(year.toInt(), month.toInt(), day.toInt())
        // The day (epoch millis) is kept only to preselect days when the calendar is reopened (see
        // initCalendar).
        firstJdnDate = departure.millis()
    }

    /**
     * Same conversion as setDepartureDate, for the calendar's second selected day.
     */
    private fun setReturnDate(year: String, month: String, day: String) {
        val returnDate = GregorianDate(year.toInt(), month.toInt(), day.toInt())
        secondJdnDate = returnDate.millis()
    }

    private fun restoreExclusiveCheckbox() {
        searchParam?.let {
            binding.exclusiveCheckbox.isChecked = it.isExclusiveCompartment
        }

    }

    /**
     * The sum of adult, child and infant counts goes through toPersianNumber, followed by the
     * ticket type's persianTitle, all wrapped by toRtl. For example, 2 adults and 1 child give the
     * converted 3 plus the title. Throws if searchParam or ticketType is null.
     */
    private val passengersTitle: String
        get() = ViewUtils.toRtl(
            "${ViewUtils.toPersianNumber("${searchParam!!.adult + searchParam!!.child + searchParam!!.infant}")} ${searchParam!!.ticketType!!.persianTitle}"
        )

    override fun getBusinessMessage(): String? {
        // Null when the repository has no configure object.
        return ConfigureRepositoryLegacy.getInstance().configure?.domesticTrainMessageInfo
    }

    override fun getMessageLayoutBinding(): MessageLayoutBinding {
        return binding.messageLayout
    }

    /**
     * Applies a queued calendar pick once, then restarts timing only if the user came back from
     * the train list.
     */
    override fun onResume() {
        super.onResume()
        ViewUtils.hideKeyboard(activity)
        isViewAvailableForUpdate?.invoke()
        isViewAvailableForUpdate = null
        resetFirebaseParams()
    }

    private fun resetFirebaseParams() {
        if (isUserGoesToAvailable) {
            startTimeInMillis = System.currentTimeMillis()
            errorCounter = 0
            isUserGoesToAvailable = false
        }
    }

    /**
     * Does nothing when detached. CalendarHelper gets single-day mode for one-way trips and the
     * stored days to preselect. CalendarActivity is then started, and the picks come back through
     * onCallbackSelect.
     */
    fun initCalendar() {
        if (activity != null) {
            CalendarHelper().show(
                activity!!, !searchParam!!.isReturn, firstJdnDate, secondJdnDate
            )
            startActivity(Intent(activity, CalendarActivity::class.java))
        }
    }

    override fun onCallbackSelect(
        gregorianSelectedDates: MutableList<AbstractDate>,
        shamsiSelectedDates: MutableList<AbstractDate>,
        gregorianSelectedDatesTitle: MutableList<String>,
        shamsiSelectedDatesTitle: MutableList<String>,
        calendar: CalendarType,
        fromDate: Long,
        toDate: Long
    ) {
        // Always takes the Gregorian list, whatever calendar the user saw. It must hold at least
        // one date or this line throws. A second entry exists only for a range.
        val departureDate = gregorianSelectedDates[0].toString()
        val returnDate = if (gregorianSelectedDates.size > 1) gregorianSelectedDates[1].toString() else null

        // The calendar reports its selection while CalendarActivity is in front, so the view
        // update is held here and run in onResume. onResume clears the lambda after running it, so
        // the selection is applied only once.
        isViewAvailableForUpdate = {
            setDatesToView(departureDate, returnDate)
            sharedViewModel.isDateSelected.setValue(true)
        }

        // Besides the deferred update, setDates writes searchParam, the stored days and the date
        // text right away.
        setDates(departureDate, returnDate, calendar, fromDate, toDate)
    }

    private fun updatePassengersText() {
        // Rewrites the field only when the title changed.
        if (binding.trainPassengers.getText().toString() != passengersTitle) binding.trainPassengers.setText(passengersTitle)
    }

    private fun setPlacesToView() {
        // Writes only non-empty names, and only when they differ from the field. An empty name
        // never clears a field, and an unchanged one does not fire the watcher again.
        if (searchParam?.fromShowName.isNullOrEmpty().not()) {
            val areTheyEqual = searchParam?.fromShowName?.let { it == binding.trainOrigin.text.toString() }
            if (!areTheyEqual!!) {
                binding.trainOrigin.setText(searchParam?.fromShowName)
            }
        }
        if (searchParam?.toShowName.isNullOrEmpty().not()) {
            val areTheyEqual = searchParam?.toShowName?.let { it == binding.trainDestination.text.toString() }
            if (!areTheyEqual!!) {
                binding.trainDestination.setText(searchParam?.toShowName)
            }
        }
    }

    private fun setDates(
        departureDate: String, returnDate: String?, calendar: CalendarType,
        fromDate: Long, toDate: Long
    ) {
        // The calendar's fromDate/toDate replace the stored days. A '/'-separated date from the
        // calendar is stored with '-', the separator that setDepartureDateString splits on.
        setCalendarType(calendar == CalendarType.GREGORIAN)
        firstJdnDate = fromDate
        secondJdnDate = toDate
        searchParam?.departureDate = departureDate.replace("/", "-")
        searchParam?.returnDate = returnDate?.replace("/", "-")
        setDatesToView(departureDate, returnDate)
    }

    private fun setDatesToView(departureDate: String?, returnDate: String?) {
        // A round trip writes "departure - return" only when both dates exist, then returns. When
        // a round-trip date is missing, the field is left as it is, because the second block runs
        // only for one-way. Text is set only when it changes, so the calendar watcher is not fired
        // without need.
        val isGregorian = calendarType == CalendarType.GREGORIAN
        if (searchParam!!.isReturn) {
            if (departureDate.isNullOrEmpty().not() && returnDate.isNullOrEmpty().not()) {
                val date = ViewUtils.toRtl(
                    DateFormatter.format(departureDate, isGregorian) + " - " + DateFormatter.format(returnDate, isGregorian)
                )
                if (binding.trainCalendar.text.toString() != date) {
                    binding.trainCalendar.setText(date)
                }
                return
            }
        }
        if (searchParam?.isReturn == false) {
            if (departureDate.isNullOrEmpty().not()) {
                val date = ViewUtils.toRtl(DateFormatter.format(departureDate, isGregorian))
                if (binding.trainCalendar.text.toString() != date) {
                    binding.trainCalendar.setText(date)
                }
            }
        }
    }

    /**
     * Reads both texts trimmed of characters at or below a space, tells the shared ViewModel the
     * old pair, and swaps the texts, which fires both watchers. It then swaps the stored codes and
     * display names through temporaries.
     */
    private fun reverseOriginDestination() {
        val origin = binding.trainOrigin.text
            .toString()
            .trim { it <= ' ' }
        val destination = binding.trainDestination.text
            .toString()
            .trim { it <= ' ' }

        sharedViewModel.changeDirection(origin, destination)
        binding.trainOrigin.setText(destination)
        binding.trainDestination.setText(origin)
        val originDomain = searchParam?.origin
        val originShow = searchParam?.fromShowName

        searchParam?.origin = searchParam?.destination
        searchParam?.fromShowName = searchParam?.toShowName

        searchParam?.destination = originDomain
        searchParam?.toShowName = originShow
    }
    //endregion

    private fun enableLayouts() {
        binding.tvOneWay.isEnabled=true
        binding.tvTwoWays.isEnabled=true
        binding.trainOrigin.isEnabled=true
        binding.trainDestination.isEnabled=true
        binding.trainCalendar.isEnabled=true
        binding.trainReverseOriginDestination.isEnabled=true
        binding.trainPassengers.isEnabled=true
        binding.exclusiveCheckbox.isEnabled=true
        binding.btnSearch.isEnabled=true
        binding.textViewClearAll.isEnabled=true
    }
    /**
     * Locks the form so no edits land while the delayed search is pending.
     */
    private fun disableLayouts() {
        binding.tvOneWay.isEnabled=false
        binding.tvTwoWays.isEnabled=false
        binding.trainOrigin.isEnabled=false
        binding.trainDestination.isEnabled=false
        binding.trainCalendar.isEnabled=false
        binding.trainReverseOriginDestination.isEnabled=false
        binding.trainPassengers.isEnabled=false
        binding.exclusiveCheckbox.isEnabled=false
        binding.btnSearch.isEnabled=false
        binding.textViewClearAll.isEnabled=false
    }
    /**
     * A tap at time t locks the form. At t + 500 ms the form is unlocked and then search() runs,
     * so a failed network or field check still leaves the form usable.
     */
    private fun disableAndScheduleSearch() {
        disableLayouts()
        if (handler == null) handler = Handler(Looper.getMainLooper())
        handler?.postDelayed({ enableLayouts(); search() }, 500)
    }

    private fun setSearchParam(request: SearchTrainRequest) {
        searchParam = request
    }

    /**
     * Keeps the local type, which date formatting reads, in step with the calendar library's
     * global type.
     */
    private fun setCalendarType(isGregorian: Boolean) {
        calendarType = if (isGregorian) CalendarType.GREGORIAN else CalendarType.SHAMSI
        CalendarTypeProvider.setCalendarType(if (isGregorian) CalendarType.GREGORIAN else CalendarType.SHAMSI)
    }

    /**
     * Set when the fragment is created and reset by resetFirebaseParams. The completion-time event
     * measures from this value.
     */
    private var startTimeInMillis = System.currentTimeMillis()

    // Shared ViewModel
    private val sharedViewModel: SearchCityTrainViewModel by navGraphViewModels(R.id.train_navigation)

    /**
     * Screen-scoped ViewModel from Koin that holds recent searches. sharedViewModel above lives as
     * long as the train_navigation graph.
     */
    private val viewModel: SearchTrainViewModel by viewModel()
}
