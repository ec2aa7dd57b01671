/*
 * Runs one flight search screen that switches between domestic and international modes, swapping
 * the BaseFlightSearch implementation and re-pointing the recent-search observers for each mode.
 * onCreateView inflates the layout once, adds the text watchers and picks the starting tab from
 * the "business-type" argument. onViewCreated starts loading both recent-search lists, builds the
 * horizontal recent-search row and wires the click listeners. The current BaseFlightSearch is
 * attached in onResume and detached in onPause, and a tab switch while resumed re-attaches the new
 * one itself. The public styling, validation and lockout helpers are here for the listener and
 * watcher objects, each of which is constructed with this fragment.
 */
package com.dalrorix.app.global.fragment.baseflightsearch

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import basefragment.BaseFragment
import bindings.FlightSearchBinding
import bindings.MessageLayoutBinding
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.widget.CustomScrollView
import config.ConfigManager
import domesticflight.DomesticFlightSearch
import drawableutils.DrawableUtils
import fieldclick.CalendarClickListener
import fieldclick.InternationalTimetableClickListener
import fieldclick.PassengersClickListener
import fieldclick.ReverseClickListener
import fieldclick.TimetableClickListener
import flightsearch.BaseFlightSearch
import flightviewmodel.DomesticFlightViewModel
import flightviewmodel.InternationalFlightViewModel
import flightwatchers.CalendarTextWatcher
import flightwatchers.DestinationTextWatcher
import flightwatchers.OriginTextWatcher
import flightwatchers.RecentSearchItemListener
import fonts.TypefaceLoader
import internationalflight.InternationalFlightSearch
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import recentsearch.PageNames
import recentsearch.RecentSearchItem
import recentsearchadapter.RecentSearchAdapter
import resource.Resource
import resource.Success
import screentracking.trackScreen
import searchclick.ButtonClickListener
import searchclick.DestinationClickListener
import searchclick.OriginClickListener
import searchpage.BusSearchPageViewModel
import spacing.applyItemSpacing
import styling.dpToPx
import styling.toBackground
import tabclick.NavigationClickListener
import tabclick.StartClickListener
import tabclick.TabClickListener
import toolbar.ToolbarBinding
import tripclick.TwoWaysClickListener
import validation.ValidationResult2
import viewext.findNavController
import viewext.visible

/**
 * Base fragment which handle common tasks between both internal and domestic flight search fragment
 */
class BaseFlightSearchFragment : BaseFragment() {

    /**
     * Koin-provided view model whose recentSearches and recentSearchVisible streams drive the
     * recent-search row only while the domestic tab is active.
     */
    private val domesticViewModel by viewModel<DomesticFlightViewModel>()

    /**
     * Counterpart of domesticViewModel, observed only while the international tab is active.
     */
    private val internationalViewModel by viewModel<InternationalFlightViewModel>()

    /**
     * Assigned only on the first inflation in onCreateView and kept, together with rootLayout,
     * across later view recreations.
     */
    lateinit var binding: FlightSearchBinding

    /**
     * Cached root view; once non-null, onCreateView returns it instead of inflating again, so
     * watchers and the initial tab are set up only once.
     */
    private var rootLayout: ConstraintLayout? = null

    /**
     * Mode-specific search logic, replaced by the tab switch methods; onResume and onPause rely on
     * one of those switches having assigned it during onCreateView.
     */
    lateinit var baseFlightSearch: BaseFlightSearch
    private lateinit var flightRecentSearchAdapter: RecentSearchAdapter

    private val recentSearchViewModel by viewModel<BusSearchPageViewModel>()

    /**
     * Filled in place by recentSearchViewModel in onViewCreated and handed to the matching search
     * object when it is built, so both sides must keep sharing these same instances.
     */
    private var domesticRecentSearches = MutableLiveData<Resource<RecentSearchItem>>()
    private var internationalRecentSearches = MutableLiveData<Resource<RecentSearchItem>>()

    /**
     * Created lazily by disableControls on the main looper; onDestroyView drops its pending
     * callbacks.
     */
    private var handler: Handler? = null

    /**
     * Set to true by markSelectedTab for the current mode and only ever set to true here; the
     * switch methods copy the matching flag into wasTabSelected before calling refreshTabs.
     */
    private var domesticSelected: Boolean = false
    private var internationalSelected: Boolean = false

    /**
     * Starts as DomesticFlight and is reassigned by the switch methods; it chooses pageMessage,
     * the observed view model and the clear-all listener.
     */
    private var businessType: BusinessType = BusinessType.DomesticFlight

    /**
     * Reading this property performs the navigation; its value is only Unit.
     */
    override val navigateBack: Unit
        get() {
            findNavController().navigateUp()
        }

    /**
     * Yields null when the config or its message is missing, and an empty string for any other
     * business type.
     */
    override val pageMessage: String?
        get() = when (businessType) {
            BusinessType.DomesticFlight -> {
                ConfigManager.instance().config?.domesticFlightMessageInfo
            }
            BusinessType.InternationalFlight -> {
                ConfigManager.instance().config?.internationalFlightMessageInfo
            }
            else -> ""
        }

    override val backgroundView: View
        get() = binding.colorfulBackground

    override val toolbar: ToolbarBinding
        get() = binding.searchToolbar

    override val messageLayout: MessageLayoutBinding
        get() = binding.messageLayout

    override val scrollView: CustomScrollView
        get() = binding.scrollView

    /**
     * Marks the destination field with an error when both fields are filled and origin equals destination.
     */
    fun validateOriginDestination(shouldValidate: Boolean) {
        // Exact string equality with no trimming, so "ABC" and "ABC " count as different; if
        // either field is empty, the destination's earlier error and background are left
        // untouched.
        if (shouldValidate) {
            if (binding.flightOrigin.text.toString().isNotEmpty() &&
                binding.flightDestination.text.toString().isNotEmpty()
            ) {
                val result = if (binding.flightOrigin.text.toString() == binding.flightDestination.text.toString()) {
                    ValidationResult2(
                        false,
                        GlobalApplication.context.getString(R.string.from_equal_to_error)
                    )
                } else {
                    ValidationResult2(true)
                }
                // Both outcomes write the error and the background, so a later valid pair
                // overwrites an earlier mismatch mark.
                binding.inputLayoutDestination.error = result.errorMessage
                binding.flightDestination.background = result.isValid.toBackground()
            }
        }
    }

    /**
     * This function will use to blink and trim two fields when application try to reverse origin
     * field and destination field
     * @param v the field which require to blink, it was origin field or destination field
     */
    fun blinkAndTrimFields(v: View) {
        // Fades the view to 10% alpha over 500 ms, then the listener fades it back over another
        // 500 ms, so one blink takes about a second.
        val blinkLoop = ObjectAnimator.ofFloat(v, "alpha", 1f, 0.1f).apply {
            duration = 500
            repeatCount = 0
        }
        val blinkLoopReverse = ObjectAnimator.ofFloat(v, "alpha", 0.1f, 1f).apply {
            duration = 500
        }
        blinkLoop.repeatCount = 0
        blinkLoop.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}
            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
            // The fade-in always starts, but the swap runs only when the blinking view is the
            // origin field; blinking the destination field only animates it.
            override fun onAnimationEnd(p0: Animator) {
                blinkLoopReverse.start()

                // The trim predicate drops leading and trailing spaces and control characters, so
                // "  ABC\n" becomes "ABC" before the two texts trade places.
                if (v == binding.flightOrigin) {
                    // set trimmed field origin
                    val textOrigin = binding.flightOrigin.text.toString()
                        .trim { it <= ' ' }.toString()
                    // set trimmed field destination
                    val textDestination = binding.flightDestination.text.toString()
                        .trim { it <= ' ' }.toString()
                    binding.flightOrigin.setText(textDestination)
                    binding.flightDestination.setText(textOrigin)
                    // Called after both setText calls so the search object sees the final swapped
                    // values; the reverse button is then re-enabled, and disableControls also
                    // re-enables it after its delay.
                    baseFlightSearch.notifyFieldsSwapped()
                    binding.flightReverseOriginDestination.isEnabled = true
                }
            }
        })

        blinkLoop.start()
    }   // blinkAndTrimFields

    /**
     * Selected trip type gets the primary background and gray_600 text, the other gets the white
     * background and gray_400, and the calendar hint names which dates are being picked.
     */
    fun styleOneWayLayout() {
        binding.apply {
            inputLayoutCalendar.hint = getString(R.string.departure_date)

            btnOneWay.setBackgroundResource(R.drawable.shape_rect_primary_24dp)
            tvOneWay.setTextColor(DrawableUtils.getColor(requireContext(), R.color.gray_600))
            btnTwoWays.setBackgroundResource(R.drawable.shape_rect_white_gray_100_20dp)
            tvTwoWays.setTextColor(DrawableUtils.getColor(requireContext(), R.color.gray_400))
        }   // binding
    }

    fun styleRoundTripLayout() {
        binding.apply {
            inputLayoutCalendar.hint = getString(R.string.departure_return_date)

            btnTwoWays.setBackgroundResource(R.drawable.shape_rect_primary_24dp)
            tvTwoWays.setTextColor(DrawableUtils.getColor(requireContext(), R.color.gray_600))
            btnOneWay.setBackgroundResource(R.drawable.shape_rect_white_gray_100_20dp)
            tvOneWay.setTextColor(DrawableUtils.getColor(requireContext(), R.color.gray_400))
            // Round trip also switches the selected label to the medium font and the other to the
            // regular font.
            tvTwoWays.setTypeface(TypefaceLoader.load(requireActivity(), R.font.iran_sans_medium), Typeface.NORMAL)
            tvOneWay.setTypeface(TypefaceLoader.load(requireActivity(), R.font.iran_sans_regular), Typeface.NORMAL)
        }   // binding
    }

    fun applyActiveTabStyle(textView: TextView) {
        // Clears any tint from the label's compound drawables; empty drawable slots are null and
        // skipped by the safe call.
        textView.setTextColor(this.resources.getColor(R.color.gray_600))
        textView.compoundDrawables.forEach { it?.clearColorFilter() }
    }

    fun applyInactiveTabStyle(textView: TextView) {
        textView.setTextColor(this.resources.getColor(R.color.gray_400))
        // SRC_ATOP keeps each icon's shape but paints it gray_300, so inactive tab icons look
        // greyed out.
        textView.compoundDrawables.forEach {
            it?.colorFilter = PorterDuffColorFilter(
                DrawableUtils.getColor(requireContext(), R.color.gray_300),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Clears the errors of the TextInputLayouts and restores the default field backgrounds.
     */
    fun resetFieldStyles() {
        binding.inputLayoutOrigin.error = null
        binding.inputLayoutDestination.error = null
        binding.inputLayoutCalendar.error = null
        // true.toBackground() is the same valid-state background validateOriginDestination sets
        // for a valid pair.
        binding.flightOrigin.background = true.toBackground()
        binding.flightDestination.background = true.toBackground()
        binding.flightCalendar.background = true.toBackground()
        binding.flightPassengers.background = true.toBackground()
    }

    fun switchToDomesticTab() {
        resetFieldStyles()

        // Rebuilds only on a real mode change or on the very first call; re-selecting the active
        // tab keeps the fields and search object but still reapplies hints, styles, observers and
        // the clear-all listener.
        if (businessType != BusinessType.DomesticFlight || !::baseFlightSearch.isInitialized) {
            clearInputFields()
            businessType = BusinessType.DomesticFlight
            // On the first call from onCreateView the fragment is not resumed, so the
            // uninitialized baseFlightSearch is never touched; when resumed, the old object is
            // detached before the new one is attached, taking over onPause and onResume's job.
            if (isResumed) baseFlightSearch.detachView()
            baseFlightSearch = DomesticFlightSearch(this, binding, domesticRecentSearches)
            if (isResumed) baseFlightSearch.attachView(this)
        }

        binding.inputLayoutPassengers.setHint(getString(R.string.title_train_select_passenger))

        applyActiveTabStyle(binding.tvDomesticFlightTab)
        applyInactiveTabStyle(binding.tvInternationalFlightTab)

        // Tells refreshTabs whether this mode was marked selected earlier, through the inherited
        // wasTabSelected.
        wasTabSelected = domesticSelected
        refreshTabs()
        // Removes all four recent-search observers first, so only the domestic streams reach the
        // adapter.
        observeDomesticViewModel()

        // Replaces the international clear-all listener, since one view serves both modes.
        binding.textViewClearAll.setOnClickListener(TimetableClickListener(5, this));
    }

    fun switchToInternationalTab() {
        resetFieldStyles()

        // Mirrors switchToDomesticTab with the international search object, LiveData, passenger
        // hint and view model.
        if (businessType != BusinessType.InternationalFlight || !::baseFlightSearch.isInitialized) {
            clearInputFields()
            businessType = BusinessType.InternationalFlight
            if (isResumed) baseFlightSearch.detachView()
            baseFlightSearch = InternationalFlightSearch(this, binding, internationalRecentSearches)
            if (isResumed) baseFlightSearch.attachView(this)
        }

        binding.inputLayoutPassengers.setHint(getString(R.string.title_flight_select_passenger))

        applyInactiveTabStyle(binding.tvDomesticFlightTab)
        applyActiveTabStyle(binding.tvInternationalFlightTab)

        wasTabSelected = internationalSelected
        refreshTabs()
        observeInternationalViewModel()

        binding.textViewClearAll.setOnClickListener(InternationalTimetableClickListener(9, this));
    }

    fun clearInputFields() {
        // setText fires the text watchers added in onCreateView for origin, destination and
        // calendar.
        binding.flightOrigin.setText("")
        binding.flightDestination.setText("")
        binding.flightCalendar.setText("")
        binding.flightPassengers.setText("")
    }

    override fun markSelectedTab() {
        // Marks only the current mode; other business types are ignored.
        when (businessType) {
            BusinessType.DomesticFlight -> domesticSelected = true
            BusinessType.InternationalFlight -> internationalSelected = true
            else -> {}
        }
    }

    /**
     * disableControls temporarily disables all input fields, buttons, and other interactive UI elements.
     */
    fun disableControls() {
        // Locks every input, tab and button, and the posted callback unlocks them after 500 ms.
        binding.apply {
            tvInternationalFlightTab.isEnabled = false
            tvDomesticFlightTab.isEnabled = false
            tvTwoWays.isEnabled = false
            tvOneWay.isEnabled = false
            flightOrigin.isEnabled = false
            flightDestination.isEnabled = false
            flightCalendar.isEnabled = false
            flightReverseOriginDestination.isEnabled = false
            flightPassengers.isEnabled = false
            btnSearch.isEnabled = false
            textViewClearAll.isEnabled = false
        }

        // Reused across calls, so calls at 0 ms and 300 ms queue two unlocks, at 500 ms and 800
        // ms, and the controls come back at 500 ms.
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }

        // onDestroyView removes this pending unlock along with any others still queued.
        handler?.postDelayed({
            binding.apply {
                tvInternationalFlightTab.isEnabled = true
                tvDomesticFlightTab.isEnabled = true
                tvTwoWays.isEnabled = true
                tvOneWay.isEnabled = true
                flightOrigin.isEnabled = true
                flightDestination.isEnabled = true
                flightCalendar.isEnabled = true
                flightReverseOriginDestination.isEnabled = true
                flightPassengers.isEnabled = true
                btnSearch.isEnabled = true
                textViewClearAll.isEnabled = true
            }
        }, 500)
    }

    private fun removeRecentSearchObservers() {
        // Removes observers from both modes' LiveData; a null LiveData is skipped by the safe
        // call.
        domesticViewModel.recentSearches?.removeObservers(this)
        domesticViewModel.recentSearchVisible?.removeObservers(this)
        internationalViewModel.recentSearches?.removeObservers(this)
        internationalViewModel.recentSearchVisible?.removeObservers(this)
    }

    /**
     * Registers against the fragment itself as lifecycle owner; the casts assume the streams carry
     * Resource<RecentSearchItem> and Boolean values.
     */
    fun observeDomesticViewModel() {
        removeRecentSearchObservers()
        domesticViewModel.recentSearches?.observe(
            this, object : Observer<Any?> {
                override fun onChanged(p0: Any?) {
                    updateRecentSearches(p0 as Resource<RecentSearchItem>)
                }
            })

        domesticViewModel.recentSearchVisible?.observe(this, object : Observer<Any?> {
            override fun onChanged(p0: Any?) {
                setRecentSearchVisible(p0 as Boolean)
            }

        })
    }

    /**
     * Same wiring as observeDomesticViewModel, pointed at the international view model.
     */
    fun observeInternationalViewModel() {
        removeRecentSearchObservers()
        internationalViewModel.recentSearches?.observe(
            this, object : Observer<Any?> {
                override fun onChanged(p0: Any?) {
                    updateRecentSearches(p0 as Resource<RecentSearchItem>)
                }
            })

        internationalViewModel.recentSearchVisible?.observe(this, object : Observer<Any?> {
            override fun onChanged(p0: Any?) {
                setRecentSearchVisible(p0 as Boolean)
            }

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loads both modes' histories regardless of the active tab, into the LiveData instances
        // the search objects already hold.
        recentSearchViewModel.apply {
            loadRecentSearches(domesticRecentSearches,
                PageNames.SEARCH.pageName, BusinessType.DomesticFlight.businessName)

            loadRecentSearches(internationalRecentSearches,
                PageNames.SEARCH.pageName, BusinessType.InternationalFlight.businessName)
        }

        // The item listener is given this fragment, so tapping a recent search is handled through
        // it.
        flightRecentSearchAdapter = RecentSearchAdapter().apply {
            listener = RecentSearchItemListener(this@BaseFlightSearchFragment)
        }

        val linearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL,
            false)

        binding.recyclerViewRecentSearch.layoutManager = linearLayoutManager
        binding.recyclerViewRecentSearch.applyItemSpacing(
            resources.getDimensionPixelSize(R.dimen.spacing_m)
        )

        binding.recyclerViewRecentSearch.adapter = flightRecentSearchAdapter

        // Re-registers observers for the current mode; the earlier removal inside these methods
        // prevents duplicates from the call made during onCreateView.
        if (businessType == BusinessType.DomesticFlight) {
            observeDomesticViewModel()
        }
        else if (businessType == BusinessType.InternationalFlight) {
            observeInternationalViewModel()
        }

        // Same mode-specific clear-all listener the switch methods set, chosen here from
        // businessType.
        if (businessType == BusinessType.DomesticFlight) {
            binding.textViewClearAll.setOnClickListener(TimetableClickListener(5, this));
        }
        else if (businessType == BusinessType.InternationalFlight) {
            binding.textViewClearAll.setOnClickListener(InternationalTimetableClickListener(9, this));
        }

        // Every listener receives this fragment and calls back into it.
        binding.domesticTabView.setOnClickListener(NavigationClickListener(6, this))
        binding.internationalTabView.setOnClickListener(TabClickListener(6, this))
        binding.btnTwoWays.setOnClickListener(TwoWaysClickListener(11, this))
        binding.btnOneWay.setOnClickListener(StartClickListener(6, this))
        binding.btnSearch.setOnClickListener(ButtonClickListener(8, this))
        binding.flightOrigin.setOnClickListener(OriginClickListener(7, this))
        binding.flightDestination.setOnClickListener(DestinationClickListener(7, this))
        binding.flightCalendar.setOnClickListener(CalendarClickListener(7, this))
        binding.flightPassengers.setOnClickListener(PassengersClickListener(9, this))
        binding.flightReverseOriginDestination.setOnClickListener(ReverseClickListener(7, this))

        (binding.searchToolbar.title as TextView).text = getString(R.string.flight)
    }   // onViewCreated

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // On later calls, such as a return from the back stack, the cached root and binding come
        // back unchanged, watchers are not added twice and the current tab is kept.
        if (rootLayout == null) {
            val view = inflater.inflate(
                R.layout.fragment_flight_search, container, false
            )
            binding = FlightSearchBinding.bind(view)
            rootLayout = binding.root

            binding.flightOrigin.addTextChangedListener(OriginTextWatcher(this))
            binding.flightDestination.addTextChangedListener(DestinationTextWatcher(this))
            binding.flightCalendar.addTextChangedListener(CalendarTextWatcher(this))

            // business type passed in the arguments, domestic by default
            val type = arguments?.get("business-type")

            // Only "international-flight" picks the international tab; a missing or different
            // value falls back to domestic.
            if (type == "international-flight")
                switchToInternationalTab()
            else
                switchToDomesticTab()
        }

        return rootLayout as ConstraintLayout
    }

    override fun onDestroyView() {
        // Passing null removes every pending callback, including the disableControls unlock.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onPause() {
        // Detaching here is mirrored by attachView in onResume.
        super.onPause()
        // This pairs with attachView in onResume.
        baseFlightSearch.detachView()
        context.trackScreen()
    }

    override fun onResume() {
        super.onResume()
        // baseFlightSearch is lateinit, and onResume depends on onCreateView having already
        // run one of the switch methods. On first inflation those methods always assign it.
        baseFlightSearch.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        val resources = context?.resources!!

        val statusBarHeight: Int
        // API 21 uses a zero status bar height; otherwise the framework's status_bar_height dimen
        // is read, with 0 when the identifier is not found.
        if (Build.VERSION.SDK_INT == 21) {
            statusBarHeight = 0
        }
        else {
            val resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(
                resourceId
            ) else 0
        }

        this.statusBarHeight = statusBarHeight

        val colorfulLp = backgroundView.layoutParams
        // For example, if 36.dpToPx() returns 72 px, the status bar is 48 px and toolbarHeight is
        // 112 px, the background becomes 72 + 48 + 112 = 232 px tall.
        colorfulLp.height = 36.dpToPx().plus(this.statusBarHeight + toolbarHeight)
    }

    /**
     * Submits successfully loaded recent searches to the adapter.
     */
    fun updateRecentSearches(resource: Resource<RecentSearchItem>) {
        // Only a Success replaces the adapter items; any other state leaves the previous list on
        // screen.
        if (resource is Success<*>) {
            val searches = resource.data as List<RecentSearchItem>
            flightRecentSearchAdapter.items = searches
        }
    }

    fun setRecentSearchVisible(visible: Boolean){
        // Container and list are toggled together so the row header never shows without its list.
        binding.layoutRecentSearchRoot.visible = visible
        binding.recyclerViewRecentSearch.visible = visible
    }

}   // BaseFlightSearchFragment
