/*
 * Builds the tour list filter screen from the filters model passed in the navigation arguments,
 * and hands the user's choices to the presenter through listener objects that hold this fragment.
 * onViewCreated first copies the key and filters arguments into the presenter. Only when the
 * presenter then holds a filters model does it ask the presenter to load filters and add
 * hotel-star, passenger-rate and transport sections to the filter group component. Changes to the
 * selected count come back through updateFilterButton, which relabels the apply button and toggles
 * the toolbar's second end button.
 */
package com.dalrorix.app.business.tour.plp.presenter.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.dalrorix.app.business.tour.homesearch.citysearch.presentation.prepareRootView
import com.dalrorix.app.business.tour.plp.domain.model.search.FilterItem
import com.dalrorix.app.databinding.TourPlpFilterBinding
import com.dalrorix.uikit.component.choicegroup.model.ChoiceItem
import com.dalrorix.uikit.component.toolbar.model.ButtonItem
import com.dalrorix.uikit.component.toolbar.model.ButtonStyle
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class TourPlpFilterFragment : Fragment(R.layout.fragment_tour_plp_filter) {

    /**
     * navArgs reads the fragment arguments lazily, on first access, so the lookup happens inside
     * onViewCreated.
     */
    private val argumentsViewModel by navArgs<ArgumentsViewModel>()
    val presenter by viewModel<TourPlpFilterPresenter>()
    /**
     * Set in onCreateView; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: TourPlpFilterBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        binding = TourPlpFilterBinding.inflate(inflater, container, false)
        prepareRootView(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.apply {
            // A null argument leaves the presenter's existing value in place, so a recreated view
            // keeps what the presenter already holds.
            argumentsViewModel.key?.let {
                filterKey = it
            }

            argumentsViewModel.filters?.let {
                filtersModel = it
            }
        }

        // When no filters model exists, no sections are built, but the toolbar and filter button
        // below are still bound.
        presenter.filtersModel?.let { filters ->
            presenter.loadFilters(presenter.filterKey)

            // start filters
            val stars = mutableListOf<ChoiceItem>()
            filters.stars.forEach {
                // Ids "3", "4" and "5" become star chips. Every other id overwrites zeroStarItem,
                // so with several such ids only the last one's checked state is kept.
                if (it.id == "3" || it.id == "4" || it.id == "5") {
                    stars.add(ChoiceItem(it.value, it.isChecked, it))
                } else {
                    presenter.zeroStarItem =
                        FilterItem("0", "0", 0L, "", it.isChecked)
                }
            }

            // The header depends on the raw star list, so it is added even when no id is 3, 4 or 5
            // and the chip list is empty.
            if (filters.stars.isNotEmpty()) {
                binding.filterGroupComponent.addItem(
                    FilterHeaderItem(
                        requireContext(),
                        FilterHeaderData(getString(R.string.tour_plp_filter_hotel_star))
                    )
                )

                (stars.toMutableList() as? ArrayList<ChoiceItem>)?.let {
                    binding.filterGroupComponent.addItem(
                        FilterChoiceItem(
                            requireContext(),
                            ChoiceListData(it, StarsListener(this))
                        )
                    )
                }

                // The zero-star toggle appears only if some star item has the id "0". orZero
                // covers a null model or star list.
                if (presenter.filtersModel?.stars?.count { item ->
                        item.id == "0"
                    }.orZero() > 0) {
                    binding.filterGroupComponent.addItem(
                        FilterSelectableItem(
                            requireContext(),
                            SelectableListData(
                                arrayListOf(
                                    SelectableItem(
                                        resources.getString(R.string.tour_plp_filter_show_zero_star_hotels),
                                        presenter.zeroStarItem?.isChecked ?: false,
                                        data = presenter.zeroStarItem
                                    )
                                ),
                                ZeroStarListener(this)
                            )
                        )
                    )
                }
            }
            // end filters

            // start popularity
            val popularities = mutableListOf<SelectableItem>()
            filters.popularities.forEach {
                // Worked example: "Excellent (4.5)" gives score "4.5" and name "Excellent ", so
                // the label is "4.5 - Excellent ". Without "(" both calls return the whole value,
                // so "Good" becomes "Good - Good".
                val score = it.value.substringAfter("(").substringBefore(")")
                val name = it.value.split("(")[0]
                popularities.add(SelectableItem((score + " - " + name), it.isChecked, data = it))
            }

            if (popularities.isNotEmpty()) {
                binding.filterGroupComponent.addItem(
                    FilterHeaderItem(
                        requireContext(), FilterHeaderData(getString(R.string.tour_plp_filter_passenger_rate))
                    )
                )

                binding.filterGroupComponent.addItem(
                    FilterSelectableItem(
                        requireContext(),
                        SelectableListData(popularities, PopularityListener(this))
                    )
                )
            }
            // end popularity

            // start transport
            val transports = mutableListOf<ChoiceItem>()
            filters.transports.forEach {
                // For id "r-1" the item's own value is ignored and a fixed label is shown in its
                // place.
                if (it.id == "r-1") {
                    transports.add(ChoiceItem("هواپیما", it.isChecked, it))
                } else {
                    transports.add(ChoiceItem(it.value, it.isChecked, it))
                }
            }

            if (transports.isNotEmpty()) {
                binding.filterGroupComponent.addItem(
                    FilterHeaderItem(
                        requireContext(), FilterHeaderData(getString(R.string.tour_plp_filter_kind_of_transports))
                    )
                )

                binding.filterGroupComponent.addItem(
                    FilterChoiceItem(
                        requireContext(),
                        ChoiceListData(transports, TransportListener(this))
                    )
                )
            }
            // end transport

            binding.filterGroupComponent.itemsSelectedCountListener = SelectedCountListener(this)

            updateFilterButton(binding.filterGroupComponent.getSelectedCount())
        }

        // The observer is tied to the view lifecycle, so it detaches when the view is destroyed.
        // Nothing is observed when the LiveData is null.
        presenter.popularityLiveData?.observe(viewLifecycleOwner, FiltersObserver(this))

        binding.toolbar.bindContent(
            title = getString(R.string.tour_plp_filter_toolbar_title),
            subtitle = "",
            startArea = StartAreaItem(R.drawable.ic_arrow_right_filled, FilterIconClickListener(this)),
            button = ButtonItem(
                text = getString(R.string.tour_plp_filter_toolbar_remove_filter_button),
                actionButton = RemoveFilterClickListener(this),
                style = ButtonStyle.TEXT_AND_ICON_BLUE
            ),
            backgroundColor = R.color.white
        )

        binding.filterButton.setOnClickListener(NavigationClickListener(3, this))
    }

    /**
     * A count equal to defaultIndex shows the plain label and disables the toolbar's second end
     * button. Any other count, for example 2, is formatted into the numbered label and enables
     * that button.
     */
    fun updateFilterButton(selectedCount: Int?) {
        binding.filterButton.text = if (selectedCount == defaultIndex) {
            binding.toolbar.setSecondEndButtonEnable(false)
            getString(R.string.tour_plp_filter_filter_done)
        } else {
            binding.toolbar.setSecondEndButtonEnable(true)
            getString(
                R.string.tour_plp_filter_filter_done_whit_numbers,
                selectedCount
            )
        }
    }

    companion object {
        /**
         * Compared against the selected count; 0 means no filter is selected.
         */
        private const val defaultIndex = 0
    }
}
