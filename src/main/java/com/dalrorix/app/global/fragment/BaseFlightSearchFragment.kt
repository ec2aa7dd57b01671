/*
 * Runs a flight search form with a domestic tab and an international tab. Each tab click swaps the
 * form logic into a BaseFlightSearch implementation built from this fragment and the shared
 * binding. On first inflation, the deep link in the arguments picks the starting tab. The active
 * tab's view model feeds recent searches into one shared horizontal adapter. Tapping a recent item
 * logs an analytics event and fills the form. The search then runs after a 500 ms delay with the
 * inputs disabled, and each finished search is saved back as a recent search. Text watchers
 * validate origin, destination and date as the user edits them.
 */
package com.dalrorix.app.global.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.analytics.AnalyticsTracker
import com.dalrorix.app.tracking.analytics.DomesticRecentSearchAnalytics
import com.dalrorix.app.tracking.analytics.InternationalFlightFirebaseParams
import com.dalrorix.app.tracking.core.TrackingProvider
import com.dalrorix.app.databinding.FragmentBaseSearchBinding
import com.dalrorix.app.databinding.FragmentFlightSearchBinding
import com.dalrorix.app.databinding.MessageLayoutBinding
import com.dalrorix.app.domesticflight.action.DomesticRecentSearchAction
import com.dalrorix.app.domesticflight.action.InternationalRecentSearchAction
import com.dalrorix.app.domesticflight.adapter.FlightRecentSearchAdapter
import com.dalrorix.app.domesticflight.dialog.DomesticFlightSearchPage
import com.dalrorix.app.domesticflight.fragment.DomesticFlightSearch
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.domesticflight.recent.entity.DomesticRecentSearchMapper
import com.dalrorix.app.domesticflight.viewmodel.SearchDomesticFlightViewModel
import com.dalrorix.app.extension.ResourcesExtensions
import com.dalrorix.app.global.dialog.ClearRecentSearchDialog
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.homepage.epoxy.deeplink.DeepLinkDefaults
import com.dalrorix.app.homepage.validation.CityValidator
import com.dalrorix.app.internationalflight.dialog.InternationalFlightSearchPage
import com.dalrorix.app.internationalflight.fragment.InternationalFlightSearch
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest
import com.dalrorix.app.internationalflight.recent.entity.InternationalRecentSearchMapper
import com.dalrorix.app.internationalflight.viewmodel.SearchInternationalFlightViewModel
import com.dalrorix.app.splash.ConfigureRepositoryLegacy
import com.dalrorix.app.utils.ViewUtils
import com.dalrorix.app.widget.CustomScrollView
import com.dalrorix.core.view.ViewState
import com.dalrorix.uikit.adapter.BaseAction
import com.dalrorix.uikit.recycler.decoration.SpacingItemDecoration
import com.dalrorix.uikit.extensions.setVisible
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import dalrorix.calendar.enums.CalendarType

/**
 * Supplies the base search screen with its scroll view, toolbar binding, colored background,
 * message layout and per-tab business message, and records which tab's message was dismissed.
 */
class BaseFlightSearchFragment : BaseSearchFragment() {
    /**
     * Caches the inflated root. When the view is recreated, onCreateView returns this same view,
     * so the binding, text watchers and argument handling are set up once for the fragment's
     * lifetime.
     */
    private var rootView: View? = null
    private lateinit var binding: FragmentFlightSearchBinding
    /**
     * Only domesticTabClick and internationalTabClick assign this. Each tab switch replaces it, so
     * any form state held inside the old instance is dropped.
     */
    private lateinit var baseFlightSearch: BaseFlightSearch
    /**
     * Starts as DomesticFlight, but the tab click methods still build baseFlightSearch when it is
     * not yet initialized, even if this value already matches.
     */
    private var businessType: BusinessType = BusinessType.DomesticFlight

    /**
     * The navigation deep-link intent's data string replaces this default. readArguments opens a
     * tab only while this value is non-null.
     */
    private var deepLink: String? = DeepLinkDefaults.defaultDeepLink()
    /**
     * There is one dismissal flag per tab. setBusinessTypeMessageDismissd sets the flag for the
     * current tab, and the tab click passes it to initBusinessMessage, so dismissing one tab's
     * message leaves the other's in place.
     */
    private var isDomesticFlightBusinessMessageDismissed = false
    private var isInternationalFlightBusinessMessageDismissed = false

    /**
     * Both tabs share this adapter. Which list it shows depends on which view model's observers
     * are registered at the moment.
     */
    private lateinit var flightRecentSearchAdapter: FlightRecentSearchAdapter

    /**
     * Created on the first delayed search and reused after that. onDestroy clears any search still
     * pending on it.
     */
    private var handler: Handler? = null

    private val domesticFlightViewModel: SearchDomesticFlightViewModel by viewModel()
    private val internationalFlightViewModel: SearchInternationalFlightViewModel by viewModel()

    //region lifecycle
    override fun onStart() {
        super.onStart()
        initViewDimension()
    }

    override fun onResume() {
        super.onResume()
        // Requires baseFlightSearch to be assigned already, which happens when readArguments opens
        // a tab or when a tab is clicked.
        baseFlightSearch.resetFormFields()
        ViewUtils.hideKeyboard(activity)
    }

    override fun onDestroy() {
        // Drops a search that may still be queued by searchWithDelay, so it cannot run against the
        // binding after the fragment is gone.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated only while no root is cached. Repeated view creations skip this
        // block and reuse the views and listeners set up the first time.
        if (rootView == null) {
            binding = FragmentFlightSearchBinding.inflate(inflater, container, false)
            binding.fragment = this
            rootView = binding.root
            // Text watchers are attached only here. Attaching them on every onCreateView would
            // stack duplicate validators on the reused views.
            setTextWatcher()
            // Must run after the binding exists, because the tab click it triggers writes to
            // binding fields and builds the search helper from the binding.
            readArguments()
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the block above, these three run on every view creation. A new adapter and fresh
        // observers and listeners are attached to the reused views each time.
        setupAdapter()
        setupObservers()
        setupClickListener()
    }
    //endregion

    //region setup
    private fun setupAdapter() {
        flightRecentSearchAdapter = FlightRecentSearchAdapter().apply {
            setAction { action -> observeRecentSearchClicks(action) }
        }
        val linearLayoutManager: LinearLayoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.recyclerViewRecentSearch.layoutManager = linearLayoutManager
        // The RecyclerView survives view recreation, so this check keeps spacing decorations from
        // piling up when setupAdapter runs again.
        if (binding.recyclerViewRecentSearch.itemDecorationCount == 0) {
            binding.recyclerViewRecentSearch.addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.spacing_m)))
        }
        binding.recyclerViewRecentSearch.adapter = flightRecentSearchAdapter
    }

    private fun setupDomesticFlightObservers() {
        // The fragment itself is the lifecycle owner, not the view's, so these observers stay
        // registered until the other tab is set up or the fragment is destroyed. Both types feed
        // the same adapter.
        internationalFlightViewModel.recentSearches?.removeObservers(this)
        internationalFlightViewModel.recentSearchVisibility?.removeObservers(this)
        domesticFlightViewModel.recentSearches?.observe(this) { state ->
            observeRecentSearches(state)
        }

        domesticFlightViewModel.recentSearchVisibility?.observe(this) { visible ->
            observeRecentSearchVisibility(visible)
        }
    }

    private fun setupInternationalFlightObservers() {
        // Mirrors the domestic setup. The other type's observers are removed first, so only one
        // view model's list and visibility reach the shared adapter and layout.
        domesticFlightViewModel.recentSearches?.removeObservers(this)
        domesticFlightViewModel.recentSearchVisibility?.removeObservers(this)
        internationalFlightViewModel.recentSearches?.observe(this) { state ->
            observeRecentSearches(state)
        }

        internationalFlightViewModel.recentSearchVisibility?.observe(this) { visible ->
            observeRecentSearchVisibility(visible)
        }
    }

    private fun setupObservers() {
        // Any business type other than the two flight types registers nothing.
        if (businessType == BusinessType.DomesticFlight) {
            setupDomesticFlightObservers()
        } else if (businessType == BusinessType.InternationalFlight) {
            setupInternationalFlightObservers()
        }
    }

    private fun setupClickListener() {
        if (businessType == BusinessType.DomesticFlight) {
            setupDomesticFlightClickListeners()
        } else if (businessType == BusinessType.InternationalFlight) {
            setupInternationalFlightClickListeners()
        }
    }

    private fun setupDomesticFlightClickListeners() {
        // A view holds a single click listener, so this replaces any listener set for the other
        // tab.
        binding.textViewClearAll.setOnClickListener {
            onClearAllRecentSearchClicked {
                domesticFlightViewModel.clearAllRecentSearches()
            }
        }
    }

    private fun setupInternationalFlightClickListeners() {
        binding.textViewClearAll.setOnClickListener {
            onClearAllRecentSearchClicked {
                internationalFlightViewModel.clearAllRecentSearches()
            }
        }
    }

    private fun onClearAllRecentSearchClicked(listener: () -> Unit) {
        // Nothing is shown while the fragment is detached and context is null. The clear action is
        // handed to the dialog rather than run directly.
        context?.let {
            ClearRecentSearchDialog(it,listener).show()
        }
    }
    //endregion

    //region internal logic
    private fun observeRecentSearches(recentSearches: ViewState<out List<Any>>) {
        // Only Success updates the list. Any other state leaves the adapter showing its previous
        // items.
        when (recentSearches) {
            is ViewState.Success -> flightRecentSearchAdapter.submitList(recentSearches.data)
        }
    }

    private fun observeRecentSearchVisibility(status: Boolean) {
        // The header layout and the list are shown or hidden together from the same flag.
        binding.layoutRecentSearchRoot.setVisible(status)
        binding.recyclerViewRecentSearch.setVisible(status)
    }

    private fun observeRecentSearchClicks(action: BaseAction) {
        // The action's concrete type decides which mapper, analytics event and form setter are
        // used. Actions of any other type are ignored.
        if (action is DomesticRecentSearchAction) {
            val searchItem = action.item
            // The analytics event is sent before the form is filled and the delayed search is
            // scheduled.
            sendRecentSearchEventDomestic()
            setDomesticFlightToView(searchItem.isGregorian, DomesticRecentSearchMapper.map(searchItem))
        } else if (action is InternationalRecentSearchAction) {
            val searchItem = action.item
            sendRecentSearchEventInternational()
            setInternationalFlightToView(searchItem.isGregorian, InternationalRecentSearchMapper.map(searchItem))
        }
    }

    private fun sendRecentSearchEventDomestic() {
        // The event parameters come from the view model's current recent-search items, not only
        // from the tapped item.
        val map = DomesticRecentSearchAnalytics.map(
            domesticFlightViewModel.recentSearchItems()
        )
        AnalyticsTracker.track(
            TrackingProvider.AnalyticsProvider.FIREBASE,
            BusinessType.DomesticFlight,
            "domesticFlight_recent_search_items",
            map
        )
    }

    private fun sendRecentSearchEventInternational() {
        val map = InternationalFlightFirebaseParams.map(
            internationalFlightViewModel.recentSearchItems()
        )
        AnalyticsTracker.track(
            TrackingProvider.AnalyticsProvider.FIREBASE,
            BusinessType.InternationalFlight,
            "internationalFlight_recent_search_items",
            map
        )
    }
    //endregion

    private fun setDomesticFlightToView(
        isGregorian: Boolean,
        data: DomesticFlightSearchRequestModel
    ) {
        // The item's isGregorian flag selects the calendar, GREGORIAN when true and SHAMSI
        // otherwise. The calendar is set before the request is handed to the search helper.
        baseFlightSearch.setDateType(if (isGregorian) CalendarType.GREGORIAN else CalendarType.SHAMSI)
        baseFlightSearch.setDomesticFlightRequest(data)
        searchWithDelay()
    }

    private fun setInternationalFlightToView(
        isGregorian: Boolean,
        data: SearchInternationalFlightRequest
    ) {
        baseFlightSearch.setDateType(if (isGregorian) CalendarType.GREGORIAN else CalendarType.SHAMSI)
        baseFlightSearch.setInternationalFlightRequest(data)
        searchWithDelay()
    }

    private fun clearErrors() {
        // Clears the three input-layout errors and resets all four fields, passengers included, to
        // the valid background style.
        binding.inputLayoutOrigin.error = null
        binding.inputLayoutDestination.error = null
        binding.inputLayoutCalendar.error = null
        binding.flightOrigin.background = ViewUtils.background(true)
        binding.flightDestination.background = ViewUtils.background(true)
        binding.flightCalendar.background = ViewUtils.background(true)
        binding.flightPassengers.background = ViewUtils.background(true)
    }

    private fun initViewDimension() {
        // Stays 0 below Lollipop, and also when the activity or its resources are null.
        var statusBarHeight = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = activity?.resources?.let { ResourcesExtensions.statusBarHeight(it) } ?: 0
            setStatusBarHeight(statusBarHeight)
        }
        val margin: Int = ViewUtils.dp(36)
        // The colored background's height is the scroll view height plus the message height plus
        // the margin. For example, a scroll view of 600, a message of 100 and a ViewUtils.dp(36)
        // result of 108 give 808.
        getColorfulView().layoutParams.height = scrollViewHeight() + messageHeight() + margin
    }

    //region code for animate tabs domestic and services
    private fun activeTab(tv: TextView) {
        TextViewCompat.setTextAppearance(tv, R.style.Bold_Headline3)
        tv.setTextColor(resources.getColor(R.color.dark_gray))

        // Clearing the filter on each compound drawable restores its own colors. Empty drawable
        // slots are null and are skipped.
        for (drawable in tv.compoundDrawables) {
            drawable?.clearColorFilter()
        }
    }

    private fun deActiveTab(tv: TextView) {
        TextViewCompat.setTextAppearance(tv, R.style.Regular_Headline3)
        tv.setTextColor(resources.getColor(R.color.gray))

        // Inactive tab icons are tinted medium_gray with SRC_ATOP, which keeps each drawable's
        // shape and replaces its color.
        for (drawable in tv.compoundDrawables) {
            drawable?.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.medium_gray),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }
    //endregion

    // region animation of change cities
    private fun changeCityAnimation(view: View?) {
        // The view fades from full opacity to 0.1 over 500 ms, then fadeIn brings it back to 1
        // over another 500 ms.
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, .1f)
        fadeOut.duration = 500
        fadeOut.repeatCount = 0
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", .1f, 1f)
        fadeIn.duration = 500
        fadeOut.repeatCount = 0
        fadeOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Both fields animate, but only the origin's fade-out end swaps the texts and calls
            // the helper, so the swap happens once per changeCity. It also re-enables the reverse
            // button that changeCity disabled.
            override fun onAnimationEnd(animation: Animator) {
                fadeIn.start()

                if (view == binding.flightOrigin) {
                    changeText()
                    baseFlightSearch.changeCity()
                    binding.flightReverseOriginDestination.isEnabled = true
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        fadeOut.start()
    }

    private fun changeText() {
        // The predicate trims every leading and trailing character at or below a space, which
        // covers whitespace and control characters.
        val oldOrigin = binding.flightOrigin.text.toString().trim { it <= ' ' }
        val oldDestination =
            binding.flightDestination.text.toString().trim { it <= ' ' }
        // Setting the text fires the origin and destination text watchers, so both swapped values
        // are validated again.
        binding.flightOrigin.setText(oldDestination)
        binding.flightDestination.setText(oldOrigin)
    }
    // endregion

    fun domesticTabClick() {
        clearErrors()
        // The helper is rebuilt and the fields cleared only on a real type switch or on the first
        // call. Clicking the active tab keeps the form contents but still refreshes the labels,
        // message, observers and listener.
        if (businessType != BusinessType.DomesticFlight || !(::baseFlightSearch.isInitialized)) {
            setDefaultValues()
            businessType = BusinessType.DomesticFlight
            // The new helper receives this fragment and the shared binding, so it works on the
            // same views the previous helper used.
            baseFlightSearch = DomesticFlightSearch(this, binding)
        }
        binding.inputLayoutPassengers.hint = getString(R.string.title_train_select_passenger)
        activeTab(binding.tvDomesticFlightTab)
        deActiveTab(binding.tvInternationalFlightTab)
        // The domestic flag is passed here, so a message dismissed on this tab stays hidden when
        // the user comes back to it.
        initBusinessMessage(isDomesticFlightBusinessMessageDismissed)
        updateMessageLayout()
        setupDomesticFlightObservers()
        setupDomesticFlightClickListeners()
    }

    fun internationalTabClick() {
        clearErrors()
        if (businessType != BusinessType.InternationalFlight || !(::baseFlightSearch.isInitialized)) {
            setDefaultValues()
            businessType = BusinessType.InternationalFlight
            baseFlightSearch = InternationalFlightSearch(this, binding)
        }
        // Same sequence as domesticTabClick, with the international passenger hint, tab styling,
        // dismissal flag, observers and clear listener.
        binding.inputLayoutPassengers.hint = getString(R.string.title_flight_select_passenger)
        deActiveTab(binding.tvDomesticFlightTab)
        activeTab(binding.tvInternationalFlightTab)
        initBusinessMessage(isInternationalFlightBusinessMessageDismissed)
        updateMessageLayout()
        setupInternationalFlightObservers()
        setupInternationalFlightClickListeners()
    }

    fun setDefaultValues() {
        // Setting empty text does fire the watchers, but each of them skips validation when its
        // field is empty.
        binding.flightOrigin.setText("")
        binding.flightDestination.setText("")
        binding.flightCalendar.setText("")
        binding.flightPassengers.setText("")
    }

    // region animation change tabs oneWay and twoWays
    fun oneWayClick() {
        clearErrors()
        oneWayTabActive()
        // The toggle styling updates even before a search helper exists. The helper is told only
        // once it has been assigned.
        if (::baseFlightSearch.isInitialized) {
            baseFlightSearch.oneWay()
        }
    }

    fun twoWaysClick() {
        clearErrors()
        twoWaysTabActivie()
        if (::baseFlightSearch.isInitialized) {
            baseFlightSearch.twoWays()
        }
    }

    fun oneWayTabActive() {
        // One-way shows a single departure-date hint. twoWaysTabActivie switches it to the
        // departure and return date hint.
        binding.inputLayoutCalendar.hint = getString(R.string.departure_date)
        binding.buttonOneWay.setBackgroundResource(R.drawable.selected_button_background)
        binding.textViewOneWay.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.taupe
            )
        )
        binding.buttonTwoWays.setBackgroundResource(R.drawable.deselect_button_background)
        binding.textViewTwoWays.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.dim_gray
            )
        )

        // The selected option gets the medium weight font and the other option gets the regular
        // one. twoWaysTabActivie applies the reverse.
        binding.textViewOneWay.setTypeface(
            ViewUtils.font(
                R.font.iran_sans_medium,
                "iran_sans_medium"
            ), Typeface.NORMAL
        )
        binding.textViewTwoWays.setTypeface(
            ViewUtils.font(
                R.font.iran_sans_regular,
                "iran_sans_regular"
            ), Typeface.NORMAL
        )
    }

    fun twoWaysTabActivie() {
        binding.inputLayoutCalendar.hint = getString(R.string.departure_return_date)
        binding.buttonTwoWays.setBackgroundResource(R.drawable.selected_button_background)
        binding.textViewTwoWays.setTextColor(
            ContextCompat.getColor(
                requireActivity(), R.color.taupe
            )
        )

        binding.buttonOneWay.setBackgroundResource(R.drawable.deselect_button_background)
        binding.textViewOneWay.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.dim_gray
            )
        )

        binding.textViewTwoWays.setTypeface(
            ViewUtils.font(
                R.font.iran_sans_medium,
                "iran_sans_medium"
            ), Typeface.NORMAL
        )

        binding.textViewOneWay.setTypeface(
            ViewUtils.font(
                R.font.iran_sans_regular,
                "iran_sans_regular"
            ), Typeface.NORMAL
        )
    }

    /**
     * Sets only the toggle styling and hint. Unlike oneWayClick and twoWaysClick, it neither
     * clears errors nor calls the helper.
     */
    fun initTabUi(isRoundTrip: Boolean) {
        if (isRoundTrip) {
            twoWaysTabActivie()
        } else {
            oneWayTabActive()
        }
    }
    // endregion

    fun changeCity() {
        // Disabled for the length of the fade-out so a second tap cannot start overlapping swaps.
        // The origin animation's end listener re-enables it.
        binding.flightReverseOriginDestination.isEnabled = false
        changeCityAnimation(binding.flightOrigin)
        changeCityAnimation(binding.flightDestination)
    }

    private fun searchWithDelay() {
        // The inputs stay disabled from here until the search callback in search runs
        // enableLayouts.
        disableLayouts()
        if (handler == null)
            handler = Handler(Looper.getMainLooper())
        // The search runs 500 ms after a recent item has filled the form. onDestroy removes it if
        // it is still pending.
        handler?.postDelayed({
            search()
        }, 500)
    }

    fun search() {
        // The helper passes the built request to this callback. Its runtime type selects which
        // overload saves it, and a request of any other type only re-enables the inputs.
        baseFlightSearch.search { searchRequest ->
            enableLayouts()
            if (searchRequest is DomesticFlightSearchRequestModel) {
                saveSearchAsRecentSearch(searchRequest)
            } else if (searchRequest is SearchInternationalFlightRequest){
                saveSearchAsRecentSearch(searchRequest)
            }
        }
    }

    private fun saveSearchAsRecentSearch(domesticFlightSearchRequestModel: DomesticFlightSearchRequestModel) {
        // The trip type label and the calendar flag are read from the helper when the search
        // completes, not from the recent item that filled the form.
        domesticFlightViewModel.saveRecentSearch(
            source = domesticFlightSearchRequestModel,
            flightType = getString(if (baseFlightSearch.isRoundTrip()) R.string.flight_two_ways else R.string.flight_one_way),
            isGregorian = baseFlightSearch.getSelectedCalendar() == CalendarType.GREGORIAN
        )
    }

    /**
     * The international counterpart stores the same trip type and calendar details through the
     * international view model.
     */
    private fun saveSearchAsRecentSearch(searchInternationalFlightRequest: SearchInternationalFlightRequest) {
        internationalFlightViewModel.saveRecentSearch(
            source = searchInternationalFlightRequest,
            flightType = getString(if (baseFlightSearch.isRoundTrip()) R.string.flight_two_ways else R.string.flight_one_way),
            isGregorian = baseFlightSearch.getSelectedCalendar() == CalendarType.GREGORIAN
        )
    }

    fun initCalendar() {
        baseFlightSearch.initCalendar()
    }

    fun selectCity(isOrigin: Boolean) {
        baseFlightSearch.selectCity(isOrigin)
    }

    /**
     * The helper's resetForm runs only when no passenger page fragment of either type is already
     * in the activity's fragment manager.
     */
    fun kindPassengerDialog() {
        if (canOpenKindPassengerDialog()) {
            baseFlightSearch.resetForm()
        }
    }

    // The passenger dialog opens only when neither passenger page is already shown
    private fun canOpenKindPassengerDialog(): Boolean {
        if (requireActivity().supportFragmentManager.findFragmentByTag(DomesticFlightSearchPage::class.java.name) == null) {
            if (requireActivity().supportFragmentManager.findFragmentByTag(InternationalFlightSearchPage::class.java.name) == null) {
                return true
            }
        }
        return false
    }

    fun getTitle(): String {
        return getString(R.string.flight)
    }

    private fun readArguments() {
        // When the navigation arguments carry no deep-link intent or the intent has no data,
        // deepLink keeps its default value.
        arguments?.getParcelable<Intent>(NavController.KEY_DEEP_LINK_INTENT)?.dataString?.let { deepLink = it }
        if (deepLink != null) {
            val intentAction: String? = activity?.intent?.getStringExtra("action")
            val intentData: String? = activity?.intent?.dataString
            val deeplinkUri = Uri.parse(deepLink)
            // The last path segment names the tab: "/flights/international-flight" and
            // "/international-flight" give "international-flight". Any other path falls back to
            // the domestic tab.
            val firstSegment = deeplinkUri.lastPathSegment.orEmpty()
            if (firstSegment.isNotEmpty() && firstSegment == "international-flight") {
                internationalTabClick()
            } else {
                domesticTabClick()
            }
        }
    }

    //region text watcher
    private fun setTextWatcher() {
        setupOriginTextChange()
        setupDestinationTextChange()
        setupDateTextChange()
    }

    private fun setupOriginTextChange() {
        binding.flightOrigin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An emptied field is not validated, so its previous error and background remain
                // until clearErrors runs.
                if (binding.flightOrigin.text.toString().isNotEmpty()) {
                    val result =
                        CityValidator.validateOrigin(binding.flightOrigin.text.toString())
                    binding.inputLayoutOrigin.error = result.message
                    binding.flightOrigin.background =
                        ViewUtils.background(result.isValid)
                    // A valid origin goes on to the origin-versus-destination check, whose result
                    // is written to the destination field.
                    checkSameCityValidation(result.isValid)
                }
            }

        })
    }

    private fun setupDestinationTextChange() {
        binding.flightDestination.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Same flow as the origin watcher, using validateDestination and the destination's
                // own error and background.
                if (binding.flightDestination.text.toString().isNotEmpty()) {
                    val result =
                        CityValidator.validateDestination(binding.flightDestination.text.toString())
                    binding.inputLayoutDestination.error = result.message
                    binding.flightDestination.background =
                        ViewUtils.background(result.isValid)
                    checkSameCityValidation(result.isValid)
                }
            }
        })
    }

    /**
     * Runs only when the field that just changed passed its own check and both fields have text.
     * The pair result then overwrites the destination's error and background. For example, if the
     * origin is edited to match the destination, the destination field shows the pair error even
     * though it passed its own check.
     */
    private fun checkSameCityValidation(previousValidation: Boolean) {
        if (previousValidation) {
            val origin = binding.flightOrigin.text.toString()
            if (origin.isNotEmpty() && binding.flightDestination.text.toString().isNotEmpty()) {
                val result =
                    CityValidator.validateOriginAndDestination(
                        origin,
                        binding.flightDestination.text.toString()
                    )
                binding.inputLayoutDestination.error = result.message
                binding.flightDestination.background =
                    ViewUtils.background(result.isValid)
            }
        }
    }

    private fun setupDateTextChange() {
        binding.flightCalendar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only non-empty dates are checked. The outcome sets the calendar's error text and
                // background, and there is no cross-field check.
                if (binding.flightCalendar.text.toString().isNotEmpty()) {
                    val result =
                        CityValidator.validateDate(binding.flightCalendar.text.toString())
                    binding.inputLayoutCalendar.error = result.message
                    binding.flightCalendar.background =
                        ViewUtils.background(result.isValid)
                }
            }
        })
    }
    //endregion

    override fun getScrollView(): CustomScrollView {
        return binding.scrollView
    }

    override fun backPressed() {
        // Back navigation pops this destination through the fragment's NavController.
        findNavController().navigateUp()
    }

    override fun getFragmentBaseSearchBinding(): FragmentBaseSearchBinding {
        return binding.searchToolbar
    }

    override fun getColorfulView(): View {
        return binding.colorfulBackground
    }

    override fun getMessageLayoutBinding(): MessageLayoutBinding {
        return binding.messageLayout
    }

    override fun getBusinessMessage(): String? {
        // Starts as an empty string. It stays empty for any other business type, and becomes null
        // if the repository has no config loaded.
        var businessMessage: String? = ""
        when (businessType) {
            BusinessType.DomesticFlight -> {
                businessMessage =
                    ConfigureRepositoryLegacy.getInstance().config?.domesticFlightMessageInfo
            }
            BusinessType.InternationalFlight -> {
                businessMessage =
                    ConfigureRepositoryLegacy.getInstance().config?.internationalFlightMessageInfo
            }
            else -> {}
        }
        return businessMessage
    }

    override fun setBusinessTypeMessageDismissd() {
        // Only the current tab's flag is set. Business types other than the two flight types
        // change nothing.
        when (businessType) {
            BusinessType.DomesticFlight -> {
                isDomesticFlightBusinessMessageDismissed = true
            }
            BusinessType.InternationalFlight -> {
                isInternationalFlightBusinessMessageDismissed = true
            }
            else -> {}
        }
    }

    /**
     * Re-enables exactly the views that disableLayouts turns off, including the clear-all button
     * and both tab and trip-type toggles.
     */
    private fun enableLayouts() {
        binding.tvInternationalFlightTab.isEnabled = true
        binding.tvDomesticFlightTab.isEnabled = true
        binding.tvTwoWays.isEnabled = true
        binding.tvOneWay.isEnabled = true
        binding.flightOrigin.isEnabled = true
        binding.flightDestination.isEnabled = true
        binding.flightCalendar.isEnabled = true
        binding.flightReverseOriginDestination.isEnabled = true
        binding.flightPassengers.isEnabled = true
        binding.btnSearch.isEnabled = true
        binding.textViewClearAll.isEnabled = true
    }

    /**
     * Locks the tabs, trip toggles, fields, reverse button, search and clear-all while a delayed
     * search is pending. This keeps the form and the tab from changing before the search runs.
     */
    private fun disableLayouts() {
        binding.tvInternationalFlightTab.isEnabled = false
        binding.tvDomesticFlightTab.isEnabled = false
        binding.tvTwoWays.isEnabled = false
        binding.tvOneWay.isEnabled = false
        binding.flightOrigin.isEnabled = false
        binding.flightDestination.isEnabled = false
        binding.flightCalendar.isEnabled = false
        binding.flightReverseOriginDestination.isEnabled = false
        binding.flightPassengers.isEnabled = false
        binding.btnSearch.isEnabled = false
        binding.textViewClearAll.isEnabled = false
    }
}
