/*
 * Shows the hotel search results list and switches the screen among the list, a filtered-empty
 * panel and a plain empty panel. Two view models are shared through navigation-graph stores: each
 * search parameter from the search model starts a search in the list model, and the list model's
 * LiveData drives the panels, the title, the map button and whether sort and filter are enabled.
 * Button taps go back to the list model. When a refresh interval is set, onResume re-posts a
 * pending refresh runnable for the part of its interval that is left.
 */
package com.dalrorix.app.hotel.presentation.list

import com.dalrorix.app.utils.NetworkUtils.setupActivity
import analytics.AnalyticsManager
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext
import com.dalrorix.app.databinding.FragmentHotelBinding
import com.dalrorix.uikit.adapter.decoration.RecyclerViewHelper
import analytics.readSearchSource
import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel
import ir.jalvetix.R
import com.dalrorix.app.utils.ViewUtils
import com.dalrorix.app.pax.paxlist.presenter.list.PageNames
import com.dalrorix.app.tracker.BusSearchPageViewModel
import com.dalrorix.app.search.sort.model.HotelSortType
import com.dalrorix.uikit.extensions.hide
import com.dalrorix.uikit.extensions.show

class HotelFragment : Fragment(R.layout.fragment_hotel) {


    lateinit var binding: FragmentHotelBinding

    // Shared with the other screens of the hotel_available navigation graph.
    val listViewModel: HotelListViewModel by lazy {
        // The first access needs a NavController whose back stack holds this graph; otherwise
        // getViewModelStoreOwner throws. Fragment arguments, or an empty Bundle, are passed as the
        // view model state.
        val store = findNavController().getViewModelStoreOwner(R.id.hotel_available).viewModelStore
        GlobalContext.get().getViewModel(
            ViewModelParameter(HotelListViewModel::class, null, null, arguments ?: Bundle(), store, null)
        )
    }

    // Shared with the other screens of the hotel navigation graph.
    val searchViewModel: HotelSearchViewModel by lazy {
        val store = findNavController().getViewModelStoreOwner(R.id.hotel).viewModelStore
        GlobalContext.get().getViewModel(
            ViewModelParameter(HotelSearchViewModel::class, null, null, arguments ?: Bundle(), store, null)
        )
    }

    /**
     * With NONE the lazy is not synchronized, so it must only be touched from one thread; here
     * that is the main thread in lifecycle callbacks and observers.
     */
    val analyticsViewModel: BusSearchPageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(null, BusSearchPageViewModel::class, null)
    }

    var searchParam: HotelSearchParam? = null
    lateinit var hotelAdapter: HotelAdapter

    /**
     * onResume reads refreshHandler, refreshRunnable, refreshIntervalMs and pausedAtMs together to
     * re-post a refresh. An interval of zero or less turns that off.
     */
    var hotelScrollListener: HotelScrollListener? = null
    /**
     * Index 0 matches MAX_SCORE, the first item onCreate adds and the only one given the tick
     * icon.
     */
    var selectedFilterIndex = 0
    val filterItems = ArrayList<HashMap<String, Any>>()
    var maxScoreSort: HotelSortType = HotelSortType.MAX_SCORE
    var retryHandler: Handler? = null
    var refreshHandler: Handler? = null
    var refreshRunnable: Runnable? = null
    var refreshIntervalMs: Long = 0
    var pausedAtMs: Long = 0

    companion object {
        const val REQUEST_CODE = 0
    }


    val titleKey = "title"
    val iconKey = "icon"


    /**
     * Each entry maps titleKey to the label and iconKey to a drawable resource id, in the order
     * the items were added.
     */
    fun addFilterItem(drawable: Int, title: String) {
        filterItems.add(hashMapOf(Pair(titleKey, title), Pair(iconKey, drawable)))
    }

    fun dimPagingButtons() {
        binding.filterLayout.sortButton.alpha = 0.5f
        binding.filterLayout.filterButton.alpha = 0.5f
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The buttons stay dimmed until isLoading reports false.
        dimPagingButtons()
        binding.filterLayout.nextDay.hide()
        binding.filterLayout.previousDay.hide()

        setupActivity(requireActivity())

        hotelAdapter = HotelAdapter().apply {
            itemClickListener = HotelItemClickListener(this@HotelFragment)
            // This is true when there are no extra params, when the type is null, or when the type
            // is DOMESTIC.
            isDomestic =
                searchViewModel.extraSearchParams.value?.hotelBusinessType == null ||
                searchViewModel.extraSearchParams.value?.hotelBusinessType == HotelBusinessType.DOMESTIC
        }

        binding.viewHotel.recyclerViewHotel.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Without an animator, list swaps from submitItems show at once with no change
            // animation.
            itemAnimator = null
            RecyclerViewHelper.addItemSpacing(this, this@HotelFragment.resources.getDimensionPixelSize(R.dimen.spacing_s))
        }

        // The cast relies on the LinearLayoutManager set just above, so that assignment must come
        // first.
        hotelScrollListener = HotelScrollListener(
            binding.viewHotel.recyclerViewHotel.layoutManager as LinearLayoutManager,
            this
        )

        hotelScrollListener?.let { binding.viewHotel.recyclerViewHotel.addOnScrollListener(it) }

        binding.viewHotel.recyclerViewHotel.adapter = hotelAdapter


        // This applies the list model's current values at once when the view is recreated, so the
        // saved list and panels show before any observer fires.
        listViewModel.hotels.value?.let {
            showHotelList()
            hotelAdapter.submitItems(it)
        }

        listViewModel.isLoading.value?.let { setPagingEnabled(it) }
        listViewModel.isMapButtonVisible.value?.let { setMapButtonVisible(it) }

        if (listViewModel.state.value is ErrorState) {
            binding.fabShowMap.hide()
            if (listViewModel.isFilterApplied.value == true) {
                showEmptyState()
            } else {
                showErrorState()
            }
        }

        // LiveData redelivers its latest value to each new observer, so recreating the view runs
        // search again with the same parameter.
        searchViewModel.searchParam.observe(viewLifecycleOwner) { param ->
            searchParam = param
            listViewModel.search(param, searchViewModel.extraSearchParams.value)
        }

        // Only ErrorState changes the panels here; other states leave the current panel as it is.
        listViewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is ErrorState) {
                binding.fabShowMap.hide()
                if (listViewModel.isFilterApplied.value == true) {
                    showEmptyState()
                } else {
                    showErrorState()
                }
            }
        }

        // True means loading, which disables and dims sort and filter.
        listViewModel.isLoading.observe(viewLifecycleOwner) {
            setPagingEnabled(it)
        }

        listViewModel.isMapButtonVisible.observe(viewLifecycleOwner) {
            setMapButtonVisible(it)
        }

        listViewModel.headerChanged.observe(viewLifecycleOwner) {
            bindTitles(binding.root)
        }

        listViewModel.title.observe(viewLifecycleOwner) {
            binding.toolbar.textViewTitle.text = it
        }


        // Each page replaces the adapter items and shows the list panel.
        listViewModel.pagedHotels.observe(viewLifecycleOwner) {
            hideProgress()
            showHotelList()
            hotelAdapter.submitItems(it)
        }

        // On error, true shows the panel whose button clears filters. Otherwise the plain empty
        // panel is shown.
        listViewModel.isFilterApplied.observe(viewLifecycleOwner) {
            // A filter change outside ErrorState leaves the panels alone.
            if (listViewModel.state.value !is ErrorState) return@observe
            if (it == true) {
                showEmptyState()
            } else {
                showErrorState()
            }
        }

        binding.toolbar.imageViewBack.setOnClickListener { parentFragmentManager.popBackStack() }

        binding.viewEmptyHotelWithFilters.retryButton.setOnClickListener {
            listViewModel.clearFilters()
        }

        binding.viewErrorHotel.retryButton.setOnClickListener {
            listViewModel.handleOnRetryVisible()
        }

        binding.filterLayout.filterButton.setOnClickListener {
            listViewModel.onFilterClicked()
        }

        binding.filterLayout.sortButton.setOnClickListener {
            listViewModel.onSortClicked()
        }

        // This fires only for taps that no child view handles.
        binding.root.setOnClickListener {
            listViewModel.handleOnRetryVisible()
        }

        binding.fabShowMap.setOnClickListener {
            findNavController().navigate(HotelFragmentDirections.startHotelMap())
        }

        analyticsViewModel.pageViewEvent.observe(viewLifecycleOwner) {
            analyticsViewModel.sendPageView(it)
        }
    }


    /**
     * The view argument is not used. A null title or subtitle leaves the previous text in place.
     */
    fun bindTitles(view: View) {
        ViewUtils.hideKeyboard(activity)


        listViewModel.header.title()?.let { binding.toolbar.textViewTitle.text = it }

        listViewModel.header.subtitle()?.let { binding.toolbar.textViewSubtitle.text = it }


    }

    /**
     * Each of the panel methods shows one of the five panels and hides the other four. This one
     * shows viewEmptyHotel.
     */
    fun showErrorState() {
        binding.viewHotel.root.hide()
        binding.viewHotelLoading.root.hide()
        binding.viewEmptyHotel.root.show()
        binding.viewErrorHotel.root.hide()
        binding.viewEmptyHotelWithFilters.root.hide()
    }

    fun showEmptyState() {
        binding.viewHotel.root.hide()
        binding.viewHotelLoading.root.hide()
        binding.viewEmptyHotel.root.hide()
        binding.viewErrorHotel.root.hide()
        binding.viewEmptyHotelWithFilters.root.show()
    }

    fun hideProgress() {
        binding.linearProgress.hide()
    }

    /**
     * This clears only retryHandler; refreshHandler is cleared in onDestroyView.
     */
    fun cancelRefresh() {
        retryHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * The flag means loading, so the result is inverted. For example, true gives isEnabled false
     * and alpha 0.5, and false gives isEnabled true and alpha 1.0.
     */
    fun setPagingEnabled(shouldEnabled: Boolean) {
        binding.filterLayout.sortButton.isEnabled = !shouldEnabled
        binding.filterLayout.filterButton.isEnabled = !shouldEnabled
        if (shouldEnabled)
            dimPagingButtons()
        else {
            binding.filterLayout.sortButton.alpha = 1.0f
            binding.filterLayout.filterButton.alpha = 1.0f
        }
    }

    fun setMapButtonVisible(shouldBeVisible: Boolean) {
        if (shouldBeVisible) binding.fabShowMap.show() else binding.fabShowMap.hide()
    }

    fun showHotelList() {
        binding.viewHotel.root.show()
        binding.viewHotelLoading.root.hide()
        binding.viewEmptyHotel.root.hide()
        binding.viewErrorHotel.root.hide()
        binding.viewEmptyHotelWithFilters.root.hide()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The source is set on the shared AnalyticsManager before the page view below is tracked.
        AnalyticsManager.source = readSearchSource(arguments)

        // The order here fixes each sort type's position in filterItems: MAX_SCORE 0, MIN_PRICE 1,
        // MAX_PRICE 2.
        HotelSortType.MAX_SCORE.nameFa.let { addFilterItem(R.drawable.ic_tick_filled, it) }
        HotelSortType.MIN_PRICE.nameFa.let { addFilterItem(R.drawable.ic_invisible, it) }
        HotelSortType.MAX_PRICE.nameFa.let { addFilterItem(R.drawable.ic_invisible, it) }

        // This builds searchViewModel before any view exists. The passenger count is null if no
        // search parameter has been emitted yet.
        analyticsViewModel.trackPageView(
            PageNames.PLP.pageName,
            BusinessType.Hotel.name,
            null,
            searchViewModel.destination().id,
            searchViewModel.checkInDate(),
            searchViewModel.checkOutDate(),
            searchViewModel.searchParam.value?.countOfPassengers()
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding must exist before onViewCreated, which uses it from its first line.
        binding = FragmentHotelBinding.inflate(inflater, container, false)

        return binding.root
    }


    override fun onDestroyView() {
        // This drops queued refresh callbacks so none of them runs after the view is gone.
        refreshHandler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        cancelRefresh()
    }

    override fun onResume() {
        super.onResume()
        if (refreshIntervalMs <= 0) return
        // Handler() with no arguments binds to the calling thread's looper, which is the main
        // thread here.
        if (refreshHandler == null) refreshHandler = Handler()
        // Re-post the pending refresh for whatever is left of its interval.
        val elapsed = SystemClock.elapsedRealtime() - pausedAtMs
        // For example, an interval of 30000 with 12000 elapsed since pausedAtMs gives 18000. If
        // 30000 or more have elapsed, remaining is zero or less and nothing is posted.
        val remaining = refreshIntervalMs - elapsed
        if (remaining > 0 && refreshRunnable != null) {
            // Clearing first keeps a single pending refresh instead of stacking one more on each
            // resume.
            refreshHandler?.removeCallbacksAndMessages(null)
            refreshHandler?.postDelayed(refreshRunnable!!, remaining)
        }
    }
}
