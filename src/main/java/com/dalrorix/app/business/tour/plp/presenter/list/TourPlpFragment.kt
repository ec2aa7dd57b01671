/*
 * Shows a tour product list screen: it feeds the navigation arguments into TourPlpViewModel,
 * builds a toolbar that sums up the search, and renders the list items and load states that the
 * view model pushes through LiveData. User actions end in a call to loadItems or applyFilter on
 * the view model, whose LiveData then drives handleResult and updateItems. These actions are pull
 * to refresh, retry, sort taps and filters arriving through the back stack's SavedStateHandle.
 * init(args) must run before anything reads navigationModel(). The binding exists only from
 * onCreateView onward, so every view access goes through a safe call.
 */
package com.dalrorix.app.business.tour.plp.presenter.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.business.tour.plp.presenter.list.adapter.PlpAdapter
import com.dalrorix.app.business.tour.plp.presenter.list.adapter.decoration.SpacingItemDecoration
import com.dalrorix.app.business.tour.plp.presenter.list.model.SearchPlpNavigationModel
import com.dalrorix.app.feature.tour.R
import com.dalrorix.app.feature.tour.data.remote.model.plp.PlpFiltersModel
import com.dalrorix.app.feature.tour.data.remote.model.plp.PlpItemModel
import com.dalrorix.app.feature.tour.databinding.TourPlpBinding
import com.dalrorix.uikit.component.stateview.model.empty.EmptyState
import com.dalrorix.uikit.component.stateview.model.empty.EmptyStateModel
import com.dalrorix.uikit.component.stateview.model.loading.LoadingState
import com.dalrorix.uikit.component.toolbar.model.EndAction
import com.dalrorix.uikit.component.toolbar.model.StartAction
import core.common.data.result.Empty
import core.common.data.result.Failure
import core.common.data.result.Loading
import core.common.data.result.Resource
import core.common.data.result.Success
import core.common.data.util.DateUtil
import core.common.ui.component.dialog.ExpirationDialogComponent
import core.common.ui.util.dp
import core.common.ui.util.view.ViewUtil
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

class TourPlpFragment : Fragment(R.layout.tour_plp) {
    private var binding: TourPlpBinding? = null
    private val args by navArgs<TourPlpFragmentArgs>()
    private val viewModel by viewModel<TourPlpViewModel>()
    /**
     * Lazy, so the callbacks are built once per fragment instance. A filter tap navigates only
     * when the view model has current filters. A sort tap first stores the sort value and then
     * reapplies the filter with the same search key.
     */
    private val adapter by lazy {
        PlpAdapter(
            onFilterClick = { viewModel.currentFilters()?.let { navigateToFilter(it, viewModel.searchKey()) } },
            onSortClick = { _, value ->
                viewModel.updateSort(value)
                viewModel.applyFilter(viewModel.searchKey())
            },
            onItemClick = {}
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first because the toolbar setup and every loadItems call below read
        // navigationModel(), which init fills from the navigation arguments.
        viewModel.init(args)
        // Registered before any load, so filters stored under the result key are picked up while
        // this view's lifecycle is active.
        observeFilterResult()
        setupToolbar(viewModel.navigationModel())
        setupRecycler()
        setupRefresh()
        // Observers attach with viewLifecycleOwner, so they are dropped when the view is destroyed
        // and attached again when it is recreated.
        observeViewModel()
        viewModel.loadItems(viewModel.navigationModel())
        if (!viewModel.isLoaded()) {
            viewModel.setLoaded(true)
            viewModel.loadItems(viewModel.navigationModel())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = TourPlpBinding.inflate(inflater, container, false)
        ViewUtil.statusBar(binding?.root)
        return binding?.root
    }

    /**
     * After submit, notifyDataSetChanged rebinds every row rather than animating individual
     * changes.
     */
    private fun updateItems(items: List<Any>) {
        adapter.submit(items)
        adapter.notifyDataSetChanged()
    }

    private fun navigateToFilter(filterModel: PlpFiltersModel, searchKey: String) {
        findNavController().navigate(TourPlpFragmentDirections.actionToFilter(filterModel, searchKey))
    }

    /**
     * Loading swaps in the loading layout and leaves the pull-to-refresh spinner as it is.
     * Success, Failure and Empty each stop the spinner before hiding the state view or showing an
     * error or empty state. Any other Resource type is ignored.
     */
    private fun handleResult(result: Resource<List<PlpItemModel>>) {
        if (result is Loading) {
            showLoading()
        } else if (result is Success) {
            binding?.swipeRefresh?.isRefreshing = false
            hideState()
        } else if (result is Failure) {
            binding?.swipeRefresh?.isRefreshing = false
            showError(result.message)
        } else if (result is Empty) {
            binding?.swipeRefresh?.isRefreshing = false
            showEmptyState()
        }
    }

    private fun observeFilterResult() {
        // LiveData hands its latest value to each new observer. A filter result stored under this
        // key is therefore delivered again, and items reload again, whenever the view is recreated
        // while this entry stays on the back stack.
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<PlpFiltersModel>("ARGUMENT_KEY_FILTER_RESULT")
            ?.observe(viewLifecycleOwner) { filters ->
                viewModel.setFilters(filters)
                viewModel.loadItems(viewModel.navigationModel())
            }
    }

    private fun observeViewModel() {
        // Each LiveData getter may return null, in which case that stream is not observed.
        viewModel.resultLiveData()?.observe(viewLifecycleOwner) { handleResult(it) }
        viewModel.itemsLiveData()?.observe(viewLifecycleOwner) { updateItems(it) }
        viewModel.expirationLiveData()?.observe(viewLifecycleOwner) { show -> showExpirationDialog(show) }
    }

    private fun setupRecycler() {
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            // Sixteen dp, converted to pixels for this context's density, sets the gap between
            // rows.
            addItemDecoration(SpacingItemDecoration(16.dp(context)))
            adapter = this@TourPlpFragment.adapter
        }
    }

    private fun setupRefresh() {
        binding?.swipeRefresh?.setOnRefreshListener { viewModel.loadItems(viewModel.navigationModel()) }
    }

    private fun setupToolbar(navigationModel: SearchPlpNavigationModel?) {
        val checkin = DateUtil.toDate(navigationModel?.date?.startDate, "yyyy-MM-dd")
        val checkout = DateUtil.toDate(navigationModel?.date?.endDate, "yyyy-MM-dd")
        // Dates parse with the yyyy-MM-dd pattern; a missing or unparsable checkout leaves
        // duration null, which counts as zero nights.
        val duration = checkout?.time?.minus(checkin?.time ?: 0L)
        // toDays truncates, so 259,200,000 ms gives 3 nights and a 71-hour gap gives 2.
        val durationInNights = TimeUnit.MILLISECONDS.toDays(duration ?: 0)
        // Passengers are adults plus children across every room: one room of 2 adults with 1 child
        // plus one room of 1 adult gives 4, and no rooms gives 0.
        val pax = navigationModel?.rooms?.sumOf { sectionModel ->
            sectionModel.adultCount + sectionModel.children.size
        } ?: 0
        val title = getString(
            R.string.tour_plp_toolbar_title,
            navigationModel?.origin?.cityName,
            navigationModel?.destination?.cityName
        )
        val subtitles = arrayListOf(
            getString(
                R.string.tour_plp_toolbar_date_range,
                navigationModel?.date?.startDateTitle,
                navigationModel?.date?.endDateTitle
            ),
            getString(R.string.tour_plp_toolbar_nights, durationInNights),
            getString(R.string.tour_plp_toolbar_passengers, pax),
            getString(R.string.tour_plp_toolbar_rooms, navigationModel?.rooms?.size)
        )
        binding?.toolbar?.bind(
            title = title,
            subtitles = subtitles,
            start = StartAction(R.drawable.back) {
                findNavController().navigateUp()
            },
            end = EndAction(R.drawable.share) {
                // The shared text is the title followed by each subtitle, one per line, offered
                // through the system chooser.
                val text = (listOf(title) + subtitles).joinToString("\n")
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
            },
            background = R.color.toolbar_background
        )
    }

    private fun showEmptyState() {
        binding?.stateView?.setState(
            EmptyState(emptyStateModel = EmptyStateModel(
                title = getString(R.string.tour_plp_empty_title),
                subtitle = getString(R.string.tour_plp_empty_description),
                illustration = R.drawable.empty_state,
            ))
        )
    }

    /**
     * The retry button repeats the load with the current navigation model.
     */
    private fun showError(message: String) {
        binding?.stateView?.setState(
            EmptyState(emptyStateModel = EmptyStateModel(
                title = message,
                illustration = R.drawable.socket_error,
                buttonText = getString(R.string.retry),
                buttonClickListener = {
                    viewModel.loadItems(viewModel.navigationModel())
                }
            ))
        )
    }

    private fun showExpirationDialog(show: Boolean) {
        // A false emission does nothing; each true emission shows a new dialog under the same tag.
        if (!show) return
        ExpirationDialogComponent.newInstance("dddd", "dsdsd").show(
            parentFragmentManager,
            "ExpirationDialogComponent"
        )
    }

    private fun hideState() {
        binding?.stateView?.hide()
    }

    private fun showLoading() {
        binding?.stateView?.setState(
            LoadingState(R.layout.tour_plp_loading)
        )
    }
}
