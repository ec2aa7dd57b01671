/*
 * Shows the tour package options for one hotel. Navigation arguments go into a Koin view model,
 * and the view is built from its search model: a toolbar summary, a hotel header, a sort dropdown
 * and a paged RecyclerView. onCreateView must run first, because it sets the binding that
 * onViewCreated uses throughout. Results, errors, loading state and filter results come back
 * through LiveData observers tied to the view lifecycle. The first list load is guarded by a flag
 * on the view model, so a rebuilt view does not reload.
 */
package com.dalrorix.app.business.tour.pdp.presenter.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dalrorix.app.business.tour.plp.presenter.list.SpaceItemDecoration
import com.dalrorix.uikit.component.dropdown.DropdownItem
import com.dalrorix.uikit.extensions.dp
import com.dalrorix.uikit.extensions.hide
import androidx.navigation.fragment.findNavController
import ir.jalvetix.R
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.app.business.tour.homesearch.citysearch.presentation.prepareRootView
import com.dalrorix.uikit.component.toolbar.model.EndAreaItem
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpFiltersModel
import com.dalrorix.app.databinding.TourPdpListFragmentBinding

/**
 * The layout id passed to the constructor is not what creates the view here, because onCreateView
 * inflates the same layout itself.
 */
class TourPdpListFragment : Fragment(R.layout.fragment_tour_pdp_list) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val args by navArgs<PdpListArgs>()

    val viewModel by viewModel<PdpListViewModel>()

    /**
     * Created on first access, which is when it is attached to the RecyclerView below; both
     * listeners hold this fragment.
     */
    val adapter by lazy {
        PdpListAdapter(
            ItemClickListener(this),
            ItemSelectListener(this)
        )
    }
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TourPdpListFragmentBinding
    /**
     * Assigned in onViewCreated, together with the layout manager it is built from.
     */
    private lateinit var scrollListener: PdpScrollListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! throws if the navigation argument has no model. It is assigned before any other
        // view-model call in this method.
        viewModel.navigationModel = args.model!!

        // Another destination can post a filter result into this entry's saved state under this
        // key. If there is no current back-stack entry, no observer is registered.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<TourPdpFiltersModel>("ARGUMENT_KEY_FILTER_RESULT")
            ?.observe(viewLifecycleOwner, FilterResultObserver(this))

        val searchModel = viewModel.searchNavigation()

        val from = parseCalendar(searchModel.date?.from, "yyyy-MM-dd")
        val to = parseCalendar(searchModel.date?.to, "yyyy-MM-dd")

        // If "from" or "to" is missing the span is 0. The difference is in milliseconds: ends three
        // days apart give 259,200,000.
        var nightTime = if (to != null && from != null) to.timeInMillis - from.timeInMillis else 0

        // toDays truncates, so 259,200,000 ms gives 3 nights and a 2.5-day span gives 2. If "to"
        // is before "from", the count is negative.
        viewModel.nights = TimeUnit.MILLISECONDS.toDays(nightTime)

        binding.toolbar.bindContent(
            title = getString(
                R.string.invoice_tour_toolbar_title,
                searchModel.origin?.cityName,
                searchModel.destination?.cityName
            ),
            items = arrayListOf(
                "${searchModel.date?.fromPersian} ${getString(R.string.invoice_all_until)} ${searchModel.date?.toPersian}",
                "${viewModel.nights} ${getString(R.string.all_night)}",
                "${searchModel.passengerCount} ${getString(R.string.all_passenger)}",
                "${searchModel.rooms?.size} ${getString(R.string.all_room)}"
            ),
            startArea = StartAreaItem(
                icon = R.drawable.ic_arrow_right_filled,
                actionButton = BackClickListener(this)
            ),
            endArea = EndAreaItem(
                R.drawable.layer_list_ic_magnifier_filled_has_primary_background,
                actionButton = SearchClickListener(this)
            ),
            backgroundColor = R.color.white
        )

        // One LinearLayoutManager instance is shared by the scroll listener and the RecyclerView,
        // so the listener reads the layout the list really uses.
        with(LinearLayoutManager(context)) {
            scrollListener = PdpScrollListener(this, this@TourPdpListFragment)
            this.run {
                binding.recyclerView.layoutManager = this
                binding.recyclerView.addItemDecoration(
                    SpaceItemDecoration(
                        binding.recyclerView.context.dp(16)
                    )
                )
            }
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(scrollListener)
        // If the view model returns null for any of these LiveData, that stream gets no observer.
        viewModel.resultLiveData?.observe(viewLifecycleOwner, ResultObserver(this))
        viewModel.errorLiveData?.observe(viewLifecycleOwner, ErrorObserver(this))
        viewModel.loadingLiveData?.observe(viewLifecycleOwner, LoadingObserver(this))

        val hotel = viewModel.searchNavigation().hotel
        // The image is center-cropped first, then its corners are rounded by 4 dp. The placeholder
        // shows until loading finishes.
        with(Glide.with(requireContext()).load(hotel.image)) {
            this.transform(
                CenterCrop(),
                RoundedCorners(requireContext().dp(4))
            ).placeholder(R.drawable.vector_photo_place_holder)
                .into(binding.hotelImageView)
        }
        binding.nameTextView.text = hotel.name
        binding.starTextView.text = getString(R.string.invoice_tour_star_hotel, hotel.start)
        // The score is truncated, not rounded, so 8.7 shows as "8"; a null score shows as an empty
        // string.
        binding.scoreNumberTextView.text = hotel.score?.toInt()?.toString().orEmpty()

        // With no usable detail URL, the button is hidden, though its click action is still set
        // below.
        if (hotel.absoluteDetailURL.isNullOrBlank()) {
            binding.hotelDetailButton.hide()
        }

        binding.hotelDetailButton.setOnClickListener(
            HotelDetailClickAction(4, hotel)
        )

        binding.filterButton.setOnClickListener(FilterClickAction(1, this))

        binding.sortDropDown.setHint(getString(R.string.tour_plp_list_sort))

        // The first entry has a null value and is the one preselected. The other values are plain
        // strings handed on through the selection listener.
        val listSortItemTour = listOf(
            DropdownItem(
                title = requireContext().getString(R.string.tour_pdp_list_sort_selected),
                isSelected = false,
                value = null
            ),
            DropdownItem(
                title = requireContext().getString(R.string.tour_pdp_list_sort_price_asc),
                isSelected = false,
                value = "price_asc"
            ),
            DropdownItem(
                title = requireContext().getString(R.string.tour_pdp_list_sort_max_service),
                isSelected = false,
                value = "max_service"
            ),
            DropdownItem(
                title = requireContext().getString(R.string.tour_pdp_list_sort_best_provider),
                isSelected = false,
                value = "best_provider"
            )
        )

        binding.sortDropDown.setItems(listSortItemTour)
        binding.sortDropDown.setItemSelectedByValue(listSortItemTour[0])
        binding.sortDropDown.setOnItemSelectedListener(SortSelectListener(this))

        // The view model outlives the fragment's view, so this flag makes the first page load once
        // per view model, not once per view creation.
        if (!viewModel.initialized) {
            viewModel.initialized = true
            viewModel.loadList(viewModel.searchNavigation(), viewModel.pageIndex, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The returned binding.root is the view just inflated; binding is assigned inside the also
        // block so onViewCreated can use it.
        return inflater.inflate(R.layout.fragment_tour_pdp_list, container, false).also {
            binding = TourPdpListFragmentBinding.bind(it)
            prepareRootView(it)
        }.let { binding.root }
    }
}
