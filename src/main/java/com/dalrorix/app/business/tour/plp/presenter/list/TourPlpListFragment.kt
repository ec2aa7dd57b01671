/*
 * Shows tour search results as a vertical list. The navigation arguments supply the search model,
 * which goes into the view model. Search model, filter, tours and state data from the view model
 * are observed through listener objects that hold this fragment. The filter result key, the filter
 * button and the sort dropdown are also handled by listener classes that receive this fragment.
 * onCreateView must run before onViewCreated, which reads the binding it assigns.
 */
package com.dalrorix.app.business.tour.plp.presenter.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.databinding.FragmentTourPlpListBinding
import com.dalrorix.uikit.component.dropdown.DropdownItem
import ir.jalvetix.R
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.fragment.app.setFragmentResultListener
import com.dalrorix.app.utils.ViewUtils

class TourPlpListFragment : Fragment(R.layout.fragment_tour_plp_list) {

    private val navArgs: TourPlpListFragmentArgs by navArgs()

    val viewModel: TourPlpListViewModel by viewModel()

    /**
     * Assigned in onCreateView, so reading it before that throws; every use here is in
     * onViewCreated or later.
     */
    lateinit var binding: FragmentTourPlpListBinding
    /**
     * Built on first access in onViewCreated and kept for the fragment's lifetime, so a recreated
     * view reattaches the same adapter.
     */
    val adapter by lazy { TourPlpListAdapter(TourPlpListItemListener(this)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, so the navigation arguments replace any search model the
        // view model already held.
        viewModel.searchModel.value = navArgs.model

        setFragmentResultListener("ARGUMENT_KEY_FILTER_RESULT", FilterResultListener(this))

        //initialize recyclerView
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Sixteen dp converted to pixels for the current screen density.
        val itemDecoration = SpaceItemDecoration(ViewUtils.dpToPx(16))
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter = adapter

        viewModel.searchModel?.observe(viewLifecycleOwner, SearchModelObserver(this))
        viewModel.filter?.observe(viewLifecycleOwner, FilterObserver(this))
        viewModel.tours?.observe(viewLifecycleOwner, ToursObserver(this))
        viewModel.state?.observe(viewLifecycleOwner, StateObserver(this))

        binding.filterButton.setOnClickListener(IndexedClickListener(2, this))

        binding.sortDropDown.apply {
            setHint(getString(R.string.tour_plp_list_sort))
            val sortCriteriaList = listOf(
                DropdownItem(
                    title = getString(R.string.tour_plp_list_sort_selected),
                    isSelected = false,
                    value = null
                ),
                DropdownItem(
                    title = getString(R.string.tour_plp_list_sort_price_asc),
                    isSelected = false,
                    value = "price_asc"
                ),
                DropdownItem(
                    title = getString(R.string.tour_plp_list_sort_max_view),
                    isSelected = false,
                    value = "max_view"
                ),
                DropdownItem(
                    title = getString(R.string.tour_plp_list_sort_best_hotel),
                    isSelected = false,
                    value = "best_hotel"
                )
            )

            setItems(sortCriteriaList)
            // Starts with the first entry, whose value is null, shown as selected.
            setItemSelectedByValue(sortCriteriaList[0])
            setOnItemSelectedListener(SortItemSelectedListener(this@TourPlpListFragment))
        }

        //first call
        if (!viewModel.isFirstCallDone) {
            // The flag lives on the view model, so when the view is recreated while the view model
            // survives, the first search is not sent again; it is set before the call.
            viewModel.isFirstCallDone = true
            viewModel.search(viewModel.searchModel.value)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTourPlpListBinding.inflate(inflater, container, false)
        Logger.log(binding.root)
        return binding.root
    }
}
