/*
 * Shows one hotel search's paged results and keeps the list, loading, empty, error and status
 * panels, the sort and filter tabs and the map button in step with a HotelViewModel taken from the
 * navigation graph. D1 builds the list and binds listeners. It then applies the view model's
 * current values and registers callbacks, so later changes go through renderSearchResource,
 * renderUiState and the smaller setters. e1 reads the search and extra parameters from the Bundle
 * that h0() returns, passes them to the view model, starts the search, records tracking and fills
 * the sort menu. A session timer set from the view model's expiration value shows a dialog when it
 * runs out.
 */
package com.dalrorix.app.hotel.presentation.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.SimpleAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.dalrorix.app.ViewIds
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelAvailableParam
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.hotel.domain.model.HotelItem
import com.dalrorix.app.hotel.presentation.fragment.state.HotelUiState
import com.dalrorix.app.hotel.ui.adapter.HotelListAdapter
import com.dalrorix.app.hotel.ui.adapter.action.HotelClickAction
import com.dalrorix.app.internationalhotel.repository.model.HotelExtraSearchParams
import com.dalrorix.app.internationalhotel.view.activity.hoteldetail.HotelDetailActivity
import com.dalrorix.app.promotion.data.model.PageType
import com.dalrorix.app.promotion.presentation.TrackingViewModel
import com.dalrorix.app.search.sort.model.HotelSortType
import com.dalrorix.app.shapeshifter.presenter.promotionmessage.PromotionMessageListView
import com.dalrorix.app.tracker.Tracker
import com.dalrorix.app.tracker.TrackerUtils
import com.dalrorix.app.tracker.TrackingEvent
import com.dalrorix.app.utils.AppUtils
import com.dalrorix.app.utils.CommonUtils

import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.LoadMoreFinished
import com.dalrorix.core.resource.LoadingMore
import com.dalrorix.core.resource.LoadingResource
import com.dalrorix.core.resource.NoResults
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import com.dalrorix.uikit.adapter.BaseAction
import com.dalrorix.uikit.adapter.decoration.addItemSpacing
import com.dalrorix.uikit.extensions.dpToPx
import com.dalrorix.uikit.extensions.view.WindowInsetsHelper
import com.dalrorix.uikit.extensions.view.gone
import com.dalrorix.uikit.extensions.view.visible
import com.dalrorix.uikit.extensions.view.visibleIf
import com.dalrorix.uikit.pagination.EndlessScrollListener

import ir.jalvetix.R

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.koin.getViewModel

class HotelFragment : Fragment(R.layout.fragment_hotel) {

    companion object {
        /**
         * The same two keys are used to read this screen's Bundle and to write the extras of the
         * detail intent, so both screens must agree on them.
         */
        private const val HOTEL_SEARCH_PARAMS_KEY = "hotel_search_params_key"
        private const val HOTEL_EXTRA_PARAMS = "hotel_extra_params"
    }

    // Shared with the other screens of the hotel navigation graph.
    private val hotelViewModel: HotelViewModel by lazy {
        // The view model is created on first access, and any call to getViewModel() triggers it.
        // Its store comes from the graph entry for hotel_available, not from this fragment.
        val navGraphId = R.id.hotel_available
        val owner = findNavController()

        val navGraph = owner.p(navGraphId)
        val viewModelStore = navGraph.y()

        val scope = getKoin()
        // The Bundle from h0() goes to the view model as its parameter bundle. An empty Bundle is
        // used when h0() returns null, so creation never gets a null.
        val params = h0() ?: Bundle()

        scope.getViewModel(
            ViewModelParameter(
                HotelViewModel::class,
                null,
                null,
                params,
                viewModelStore,
                null
            )
        )
    }
    /**
     * Scoped to this fragment, unlike hotelViewModel. It supplies the promotion messages shown
     * above the list.
     */
    private val trackingViewModel: TrackingViewModel by viewModel()

    private lateinit var hotelAdapter: HotelListAdapter
    private lateinit var scrollListener: EndlessScrollListener
    /**
     * Rows of the sort popup, each a map holding titleKey and iconKey. Index 0 to 2 is MAX_SCORE,
     * MIN_PRICE and MAX_PRICE, in the order addDefaultSortItems appends them.
     */
    private val sortItems = arrayListOf<HashMap<String, Any>>()
    /**
     * Index in sortItems of the row that has the tick. It starts at 0 to match the tick given to
     * MAX_SCORE and the initial selectedSort.
     */
    private var sortPosition = 0
    private var selectedSort: HotelSortType = HotelSortType.MAX_SCORE
    private val titleKey = "title"
    private val iconKey = "icon"
    private var sessionHandler: Handler? = null
    private var statusHandler: Handler? = null
    private var sessionRunnable: Runnable? = null
    /**
     * Zero means no session timer is pending. B1 returns early in that case, and the expiry
     * runnable resets this field to zero after it shows its dialog.
     */
    private var sessionTimeoutMillis = 0L
    /**
     * elapsedRealtime reading taken when the timer was set. B1 subtracts it from the current
     * reading to work out how much time is left.
     */
    private var sessionStartTime = 0L

    override fun D1(view: View, bundle: Bundle?) {
        super.D1(view, bundle)
        // The sort and filter tabs start at half opacity. restoreTabAlpha brings them back only
        // when setControlsEnabled receives false.
        dimTabs()
        bindHeaderTitles(view)
        hideDayButtons()
        hideKeyboard()
        // Must run before renderState and observeViewModel. Both use the lateinit hotelAdapter and
        // scrollListener, which would throw if they were still unset.
        setupHotelList()
        // Applies values the view model already holds before any callback arrives, so the screen
        // does not stay blank until the next change.
        renderState()
        observeViewModel()
        bindClickListeners(view)
        observePromotions()
    }

    override fun e1(bundle: Bundle?) {
        super.e1(bundle)
        // Tracking is sent even when the parameters are missing and the screen closes right after.
        sendSearchTracking()

        val params = getSearchParams()
        val extraParams = getExtraParams()

        // Both objects are needed. If either is missing or has a different type, the as? casts in
        // the getters yield null and the else branch runs.
        if (params != null && extraParams != null) {
            getViewModel().setSearchParams(params,extraParams)
            getViewModel().startSearch()
        } else {
            // Without search parameters there is nothing to show.
            findNavController().E()
        }

        // Runs on both branches. Each call appends three more rows to sortItems.
        addDefaultSortItems()
        trackPageView()
    }

    private fun getSearchParams(): HotelSearchParam? {
        val bundle = this.h0()
        // The safe cast turns a missing key or a value of another type into null instead of
        // throwing.
        return bundle?.get(HOTEL_SEARCH_PARAMS_KEY) as? HotelSearchParam
    }

    private fun getViewModel() = this.hotelViewModel

    private fun getTrackingViewModel() = this.trackingViewModel

    private fun getExtraParams(): HotelExtraSearchParams? {
        val bundle = this.h0()
        return bundle?.get(HOTEL_EXTRA_PARAMS) as? HotelExtraSearchParams
    }

    private fun dimTabs() {
        // Half opacity marks the tabs as unavailable until loading ends.
        requireView().findViewById<TextView>(ViewIds.textSort).setAlpha(0.5f)
        requireView().findViewById<TextView>(ViewIds.textFilter)
            .setAlpha(0.5f)
    }

    private fun hideDayButtons() {
        requireView().findViewById<MaterialButton>(ViewIds.next_day).gone()
        requireView().findViewById<MaterialButton>(ViewIds.previous_day).gone()
    }

    private fun bindClickListeners(view: View) {

        view.findViewById<AppCompatImageView>(ViewIds.imageBack)
            .setOnClickListener {
                findNavController().E()
            }

        requireView().findViewById<MaterialButton>(ViewIds.buttonRetry)
            .setOnClickListener {
                // Retry and both change-search controls only call the view model. What happens
                // next reaches this screen through the registered callbacks.
                getViewModel().retrySearch()
            }

        requireView().findViewById<MaterialButton>(ViewIds.buttonChangeSearch)
            .setOnClickListener {
                getViewModel().changeSearch()
            }

        requireView().findViewById<TextView>(ViewIds.textFilter).setOnClickListener {
            openFilterScreen()
        }

        requireView().findViewById<TextView>(ViewIds.textSort).setOnClickListener {
            showSortPopup()
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.textChangeSearch)
            .setOnClickListener {
                getViewModel().changeSearch()
            }

        requireView().findViewById<ExtendedFloatingActionButton>(ViewIds.fabShowMap)
            .setOnClickListener {
                // Opens the map screen, which can reach the same view model because it is scoped
                // to the navigation graph.
                findNavController().r(R.id.hotelMapViewFragment)
            }
    }

    private fun bindHeaderTitles(view: View) {

        // Applies window insets to the root view before the header texts are set.
        WindowInsetsHelper.applyTo(view)

        // A null title or subtitle leaves the layout's own text in place.
        getViewModel().getTitle()?.let {
            view.findViewById<AppCompatTextView>(ViewIds.textTitle)
                .text = it
        }

        getViewModel().getSubtitle()?.let {
            view.findViewById<AppCompatTextView>(ViewIds.textSubtitle)
                .text = it
        }
    }

    private fun setupHotelList() {

        hotelAdapter = HotelListAdapter()
        // Every adapter action goes to observeHotelClicks, which acts only on HotelClickAction.
        hotelAdapter.setOnActionListener {
            observeHotelClicks(it)
        }
        val hotelBusinessType = getViewModel().getExtraSearchParams()?.hotelBusinessType
        // A missing extra params object or business type passes null to resolveHotelType, which
        // then picks the type.
        hotelAdapter.setHotelType(AppUtils.resolveHotelType(hotelBusinessType))

        val linearLayoutManager = LinearLayoutManager(
            j0(),
            RecyclerView.VERTICAL,
            false
        )

        requireView().findViewById<RecyclerView>(ViewIds.recyclerViewHotel).let { recyclerView ->

            recyclerView.layoutManager = linearLayoutManager
            // With no item animator, replacing the list or adding or removing the loading footer
            // changes the rows without animation.
            recyclerView.itemAnimator = null
            recyclerView.addItemSpacing(
                x0()
                    .getDimensionPixelSize(R.dimen.spacing_s)
            )

            // When the list scrolls near its end, this asks the view model for the next page.
            // reset() clears its paging state after a sort change or a reset signal.
            scrollListener = object : EndlessScrollListener(linearLayoutManager) {

                override fun onLoadMore() {
                    getViewModel().loadNextPage()
                }
            }

            // The listener is passed to l before the adapter is attached.
            recyclerView.l(scrollListener)

            recyclerView.adapter = hotelAdapter
        }
    }

    private fun hideKeyboard() {
        CommonUtils.hideKeyboard(d2())
    }

    private fun renderState() {

        // Each holder's value from e() is applied only when it is non-null, so holders with no
        // value yet leave the layout's defaults.
        getViewModel().getHotels()
            .e()?.let {

                showHotelList()

                hotelAdapter.setItems(it)
            }

        // A true value disables and dims the sort and filter tabs; false enables them and restores
        // full opacity.
        getViewModel().getIsLoading()
            .e()
            ?.let { isLoading ->
                setControlsEnabled(isLoading)
            }

        getViewModel().getIsMapVisible()
            .e()
            ?.let { isVisible ->
                setFabShowMapVisible(isVisible)
            }

        // Same NoResults handling as in renderSearchResource; keep the two in step. A null filter
        // flag counts as no filters and shows the plain empty panel.
        if (getViewModel().getHotelsResource().e() is NoResults) {
            requireView().findViewById<ExtendedFloatingActionButton>(ViewIds.fabShowMap).gone()

            if (getViewModel().getHasFilters().e() != true)
                showEmptyHotel()
            else
                showEmptyHotelWithFilters()
        }
    }

    private fun observeViewModel() {

        // The cast assumes the holder emits Resource<List<HotelItem>>; other value types would
        // fail here at runtime.
        getViewModel().getHotelsResource()?.h(
            J0()
        ) { resource ->
            renderSearchResource(resource as Resource<List<HotelItem>>)
        }

        getViewModel().getIsLoading()?.h(
            J0()
        ) { isLoading ->
            setControlsEnabled(isLoading)
        }

        getViewModel().getIsMapVisible()?.h(
            J0()
        ) { isVisible ->
            setFabShowMapVisible(isVisible)
        }

        getViewModel().getResetPaging()?.h(
            J0()
        ) {
            // The holder's Unit value works only as a signal to restart endless paging.
            resetScrollListener(it)
        }

        getViewModel().getSearchStatus()?.h(
            J0()
        ) {
            renderUiState(it)
        }

        getViewModel().getSessionExpiration()?.h(
            J0()
        ) {
            // The value is a number of seconds until the search session expires. Each new value
            // replaces any pending timer.
            updateSessionTimer(it)
        }

        getViewModel().getHasFilters()?.h(
            J0()
        ) {
            setBlueDotVisible(it)
        }
    }

    /**
     * Each of the five show methods below makes exactly one of the five panels visible and hides
     * the other four, so whichever ran last decides what is seen.
     */
    private fun showEmptyHotel() {

        requireView().findViewById<MotionLayout>(ViewIds.viewHotel).gone()

        requireView().findViewById<ShimmerFrameLayout>(ViewIds.viewHotelLoading)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewEmptyHotel)
            .visible()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewErrorHotel)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewEmptyHotelWithFilters)
            .gone()
    }

    private fun showEmptyHotelWithFilters() {

        requireView().findViewById<MotionLayout>(ViewIds.viewHotel).gone()

        requireView().findViewById<ShimmerFrameLayout>(ViewIds.viewHotelLoading)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewEmptyHotel)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewErrorHotel)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewEmptyHotelWithFilters)
            .visible()
    }

    private fun showLoadingHotels() {

        requireView().findViewById<MotionLayout>(ViewIds.viewHotel).gone()

        requireView().findViewById<ShimmerFrameLayout>(ViewIds.viewHotelLoading)
            .visible()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewEmptyHotel)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewErrorHotel)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewEmptyHotelWithFilters)
            .gone()
    }

    private fun showHotelList() {

        requireView().findViewById<MotionLayout>(ViewIds.viewHotel)
            .visible()

        requireView().findViewById<ShimmerFrameLayout>(ViewIds.viewHotelLoading)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewEmptyHotel)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewErrorHotel)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewEmptyHotelWithFilters)
            .gone()
    }

    private fun showErrorState(message: String) {

        requireView().findViewById<MotionLayout>(ViewIds.viewHotel).gone()

        requireView().findViewById<ShimmerFrameLayout>(ViewIds.viewHotelLoading)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewEmptyHotel)
            .gone()

        // The message is set before the error panel is shown, so the panel never appears with old
        // text.
        requireView().findViewById<AppCompatTextView>(ViewIds.textErrorMessage)
            .text = message

        requireView().findViewById<ConstraintLayout>(ViewIds.viewErrorHotel)
            .visible()

        requireView().findViewById<ConstraintLayout>(ViewIds.viewEmptyHotelWithFilters)
            .gone()
    }

    private fun showSearchingStatus() {

        // The three search-status layouts are shown one at a time; hideSearchStatus hides all
        // three.
        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusFinished)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusError)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusSearching)
            .visible()
    }

    private fun hideSearchStatus() {

        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusSearching)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusFinished)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusError)
            .gone()
    }

    private fun showFinishedStatus() {

        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusError)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusSearching)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusFinished)
            .visible()
    }

    private fun showSearchErrorStatus() {

        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusSearching)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusFinished)
            .gone()

        requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusError)
            .visible()
    }

    private fun showProgress() {

        requireView().findViewById<LinearProgressIndicator>(ViewIds.linearProgress)
            .visible()
    }

    private fun hideProgress() {

        requireView().findViewById<LinearProgressIndicator>(ViewIds.linearProgress)
            .gone()
    }

    private fun cancelStatusHandler() {
        // A null token removes every pending callback, including a status hide that is still
        // queued.
        statusHandler?.removeCallbacksAndMessages(null)
    }

    private fun scheduleStatusHide() {

        if (statusHandler == null)
            // Created lazily on first use and then reused for every later delayed hide.
            statusHandler = Handler()

        // After 3000 ms only the finished layout is hidden; the searching and error layouts are
        // not touched.
        statusHandler?.postDelayed({

            requireView().findViewById<ConstraintLayout>(ViewIds.layoutSearchStatusFinished)
                .gone()
        }, 3000L)
    }

    private fun setControlsEnabled(enabled: Boolean) {

        // The tabs are disabled when the argument is true. For example, a loading value of true
        // turns both tabs off and dims them.
        requireView().findViewById<TextView>(ViewIds.textSort).isEnabled = !enabled

        requireView().findViewById<TextView>(ViewIds.textFilter).isEnabled = !enabled

        if (enabled)
            dimTabs()
        else
            restoreTabAlpha()
    }

    private fun restoreTabAlpha() {

        requireView().findViewById<TextView>(ViewIds.textSort).alpha = 1f

        requireView().findViewById<TextView>(ViewIds.textFilter).alpha = 1f
    }

    private fun setFabShowMapVisible(visible: Boolean) {

        if (visible)

            requireView().findViewById<ExtendedFloatingActionButton>(ViewIds.fabShowMap)
                .visible()

        else

            requireView().findViewById<ExtendedFloatingActionButton>(ViewIds.fabShowMap)
                .gone()
    }

    private fun setBlueDotVisible(visible: Boolean) {

        requireView().findViewById<ImageView>(ViewIds.blue_dot_filter)
            .visibleIf(visible)
    }


    /**
     * The Unit parameter matches the reset-paging holder's value so this method can be its
     * callback.
     */
    private fun resetScrollListener(v:Unit){
        scrollListener.reset()

    }

    private fun openHotelDetail(hotelId: String) {

        // The night count is computed from the check-in and check-out dates held by the view
        // model, then sent as a String extra.
        val numberOfNight = CommonUtils.getNightCount(getViewModel().getSearchParams()?.checkIn, getViewModel().getSearchParams()?.checkOut).toString()

        val intent = Intent(d2(), HotelDetailActivity::class.java)
            .putExtra("sessionId", getViewModel().getSessionId())
            .putExtra("hotelId", hotelId)
            .putExtra("numberOfNight", numberOfNight)
            .putExtra(HotelFragment.HOTEL_SEARCH_PARAMS_KEY, getViewModel().getSearchParams())
            .putExtra(HotelFragment.HOTEL_EXTRA_PARAMS, getViewModel().getExtraSearchParams())

        // Tracking extras from this screen's Bundle are copied into the detail intent when both
        // that Bundle and the extracted extras are non-null.
        val source = h0()
        if (source != null) {
            val trackingExtras = TrackerUtils.extractTrackingExtras(source)
            if (trackingExtras != null) {
                intent.putExtras(trackingExtras)
            }
        }

        w2(intent)
    }

    private fun renderSearchResource(resource: Resource<List<HotelItem>>) {
        // Success replaces the whole list. LoadingMore and LoadMoreFinished only add or remove the
        // footer, so the panels and current rows stay as they are.
        when (resource) {
            is Success -> {
                showHotelList()
                hotelAdapter.setItems(resource.data)
            }

            is ErrorResource -> {
                // An error with a null message changes nothing, and the previous panel stays
                // visible.
                resource.message?.let {
                    showErrorState(it)
                }
            }

            is LoadingResource -> {
                showLoadingHotels()
            }

            is NoResults -> {
                requireView().findViewById<ExtendedFloatingActionButton>(ViewIds.fabShowMap)
                    .gone()

                if (getViewModel().getHasFilters().e() != true)
                    showEmptyHotel()
                else
                    showEmptyHotelWithFilters()
            }

            is LoadingMore -> {
                hotelAdapter.addLoadingFooter()
            }

            is LoadMoreFinished -> {
                hotelAdapter.removeLoadingFooter()
            }
        }
    }

    private fun renderUiState(state: HotelUiState) {
        // Every branch cancels pending status hides first. Only the Loading branch schedules a new
        // one, so at most one hide is pending at a time.
        when (state) {
            is HotelUiState.Ready -> {
                cancelStatusHandler()
                showProgress()
                showSearchingStatus()
            }

            is HotelUiState.Loading -> {
                // The finished status is shown and then hidden after 3000 ms by
                // scheduleStatusHide. The progress bar is hidden at once.
                cancelStatusHandler()
                scheduleStatusHide()
                hideProgress()
                showFinishedStatus()
            }

            is HotelUiState.Empty -> {
                cancelStatusHandler()
                hideProgress()
                showSearchErrorStatus()
            }

            is HotelUiState.Error -> {
                cancelStatusHandler()
                // On error all three status layouts and the progress bar are hidden. The error
                // panel itself comes from the resource holder instead.
                hideSearchStatus()
                hideProgress()
            }
        }
    }

    /** Tracking **/

    private fun sendSearchTracking() {
        // Builds the event from the Bundle that h0() returns, so the tracked search matches the
        // parameters this screen was opened with.
        val event: TrackingEvent = TrackerUtils.getTrackingEvent(h0())
        Tracker.track(event)
    }

    private fun trackPageView(){
        // Every search value comes from the view model and may be null. Origin is always null for
        // the hotel product.
        getTrackingViewModel().loadPromotionMessages(
            pageName = PageType.PLP.pageName,
            productType = BusinessType.Hotel.businessName,
            originIata = null,
            destinationIata = getViewModel().getSearchParams()?.destination?.id,
            departureDate = getViewModel().getSearchParams()?.checkIn,
            returnDate = getViewModel().getSearchParams()?.checkOut,
            passengersCount = getViewModel().getSearchParams()?.countOfPassengers()
        )
    }

    /** Sorting **/

    private fun showSortPopup() {

        // A new popup and adapter are built on every tap, so icon changes made to sortItems are
        // always shown the next time it opens.
        val popupWindow: ListPopupWindow =
            ListPopupWindow(f2())

        val adapter = SimpleAdapter(
            f2(),
            sortItems,
            R.layout.custom_popup_window_sort,
            arrayOf(titleKey, iconKey),
            intArrayOf(R.id.tv, R.id.icon)
        )

        popupWindow.D(
            requireView().findViewById<View>(ViewIds.sortPopupAnchor)
        )

        popupWindow.p(adapter)
        context?.let {
            // The width is 200 dp converted to pixels and is set only while context is non-null.
            popupWindow.Q(dpToPx(200, it))
        }
        popupWindow.L { _, _, position, _ ->

            if (sortPosition != position) {

                selectSortItem(position)

                applySort()

                // Paging must restart because the results are reordered from the first page.
                scrollListener.reset()
            }

            popupWindow.dismiss()
        }

        popupWindow.b()
    }

    private fun selectSortItem(position: Int) {

        val selectedMap = sortItems[position]

        // The new row is ticked before the old row is cleared. The position check in the caller
        // keeps the two from being the same row, so the tick is not erased. For example, going
        // from 0 to 2 ticks row 2, clears row 0 and sets sortPosition to 2.
        selectedMap[iconKey] = R.drawable.ic_tick_filled

        sortItems[position] = selectedMap

        // The sort type is looked up from the row's title text, so the titles must match
        // HotelSortType's nameFa values.
        selectedSort = HotelSortType.findByNameFa(selectedMap[titleKey] as String)

        val previousMap = sortItems[sortPosition]

        previousMap[iconKey] = R.drawable.ic_invisible

        sortItems[sortPosition] = previousMap

        sortPosition = position
    }

    private fun applySort() {

        val sort = HotelAvailableParam.Sort().apply {
            // The view model receives the English name as the sort field together with the type's
            // order.
            field = selectedSort.nameEn
            order = selectedSort.order
        }

        getViewModel().setSort(sort)
    }

    private fun addDefaultSortItems() {

        // Only the first row is ticked, to match the initial sortPosition and selectedSort.
        addSortItem(
            HotelSortType.MAX_SCORE.nameFa,
            R.drawable.ic_tick_filled
        )

        addSortItem(
            HotelSortType.MIN_PRICE.nameFa,
            R.drawable.ic_invisible
        )

        addSortItem(
            HotelSortType.MAX_PRICE.nameFa,
            R.drawable.ic_invisible
        )
    }

    private fun addSortItem(title: String, icon: Int) {

        val item = HashMap<String, Any>()

        item[titleKey] = title

        item[iconKey] = icon

        sortItems.add(item)
    }

    private fun openFilterScreen() {

        // Until the view model has filter options, tapping the filter tab does nothing.
        if (getViewModel().getFilterOptions() != null) {

            findNavController().r(R.id.action_hotel_to_filter)
        }
    }

    /** Session **/

    private fun updateSessionTimer(exp: Int) {
        scheduleSessionTimeout(exp)
    }

    // Shows the session-expired dialog once the search session runs out.
    private fun scheduleSessionTimeout(delaySeconds: Int) {

        // Seconds become milliseconds. For example, 900 seconds gives 900000 ms.
        sessionTimeoutMillis = (delaySeconds * 1000).toLong()

        // elapsedRealtime is used because device time changes do not affect it.
        sessionStartTime = android.os.SystemClock.elapsedRealtime()

        if (sessionHandler == null) {
            sessionHandler =
                Handler(android.os.Looper.getMainLooper())
        }

        // When it runs, it shows the expired dialog; the dialog's button calls E() on the nav
        // controller. Resetting both fields to zero afterwards stops B1 from posting it again.
        sessionRunnable = Runnable {
            try {
                AppUtils.showMessageDialog(
                    D0(R.string.international_hotel_session_expired),
                    D0(R.string.search_again),
                    f2()
                ) { _, _ ->
                    findNavController().E()
                }
                sessionTimeoutMillis = 0L
                sessionStartTime = 0L
            } catch (e: Exception){
                // Any exception from building or showing the dialog is logged and not thrown
                // again.
                AppUtils.logException(e)
            }
        }

        // Any earlier timer is removed first, so only the newest expiration can fire.
        sessionHandler?.removeCallbacksAndMessages(null)

        sessionHandler?.postDelayed(
            sessionRunnable!!,
            sessionTimeoutMillis
        )
    }

    override fun u1() {
        super.u1()
        // Removes any status hide still queued, so it does not run later.
        cancelStatusHandler()
    }

    override fun B1() {
        super.B1()
        // Returns when no timer is set or the dialog has already been shown.
        if (sessionTimeoutMillis <= 0L) return

        if (sessionHandler == null) sessionHandler = Handler()

        val now = SystemClock.elapsedRealtime()
        // For example, a 600000 ms timeout started at 1000000 and checked at 1250000 leaves 350000
        // ms. If the result is zero or less, nothing is posted again.
        val remaining = sessionTimeoutMillis - (now - sessionStartTime)

        if (remaining > 0 && sessionRunnable != null) {
            sessionHandler?.removeCallbacksAndMessages(null)
            sessionHandler?.postDelayed(sessionRunnable!!, remaining)
        }
    }

    override fun l1() {
        // Clears the pending session timer before calling super; B1 later posts it again with the
        // time still left.
        sessionHandler?.removeCallbacksAndMessages(null)
        super.l1()
    }

    private fun observeHotelClicks(action: BaseAction) {
        // The session timer is cleared before the detail screen opens. B1 later posts it again
        // using the original start time.
        sessionHandler?.removeCallbacksAndMessages(null)
        when (action) {
            is HotelClickAction -> openHotelDetail(action.hotel.id)
        }
    }

    /** Observer **/

    private fun observePromotions() {
        getTrackingViewModel().getPromotionMessages()
            .h(this.J0()) { resource ->
                if (resource is Success) {
                    val adapter = this.requireView().findViewById<PromotionMessageListView>(ViewIds.promotionView)
                    // Each message's click opens its deep link; messages without a link do nothing
                    // when tapped.
                    adapter.setMessages(resource.data.messages.toMutableList()) {
                        val url = it.deepLink
                        if (url != null) {
                            this.openDeepLink(url)
                        }
                    }
                    val promotionMessageListView = this.requireView().findViewById<PromotionMessageListView>(ViewIds.promotionView)
                    promotionMessageListView.visible()
                } else {
                    val promotionMessageListView = this.requireView().findViewById<PromotionMessageListView>(ViewIds.promotionView)
                    promotionMessageListView.gone()
                }
            }
    }

    private fun openDeepLink(deepLink: String) {
        // view can be null here, and the navigator receives that null value as it is.
        DeepLinkNavigator.navigate(view?.findNavController(), f2(), deepLink)
    }
}
