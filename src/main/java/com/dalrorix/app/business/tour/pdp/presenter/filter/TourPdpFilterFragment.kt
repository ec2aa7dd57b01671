/*
 * Builds a filter screen from a tour filter model passed in through navigation arguments, showing
 * one selectable group per non-empty category of that model. onCreateView looks up the layout's
 * child views by hand and fails fast if any is missing, then onViewCreated copies any non-null
 * arguments into the shared view model and fills the filter group component from the view model's
 * filter. Each group forwards selection changes to a listener object that holds this fragment, and
 * a count listener drives updateFilterButton to keep the footer button's label and the toolbar's
 * second end button in step. The binding is set in onCreateView, so every later step depends on
 * that call having completed.
 */
package com.dalrorix.app.business.tour.pdp.presenter.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy

import com.google.android.material.button.MaterialButton
import com.dalrorix.uikit.component.filtergroup.FilterGroupComponent
import com.dalrorix.uikit.component.toolbar.ToolbarComponent

import com.dalrorix.app.business.tour.plp.presenter.filter.ChoiceListData
import com.dalrorix.app.business.tour.plp.presenter.filter.FilterChoiceItem
import com.dalrorix.app.business.tour.plp.presenter.filter.FilterHeaderData
import com.dalrorix.app.business.tour.plp.presenter.filter.FilterHeaderItem
import com.dalrorix.app.databinding.TourPdpFilterBinding
import com.dalrorix.uikit.component.choicegroup.model.ChoiceItem
import com.dalrorix.uikit.component.toolbar.model.ButtonItem
import com.dalrorix.uikit.component.toolbar.model.ButtonStyle
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem

import ir.jalvetix.R

import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Locale

class TourPdpFilterFragment : Fragment(R.layout.fragment_tour_pdp_filter) {

    companion object {
        /**
         * Selected-item count that means "nothing chosen"; updateFilterButton compares against it
         * to pick the plain label and disable the toolbar's second end button.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned only at the end of onCreateView once every required child view is found; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: TourPdpFilterBinding
    /**
     * Resolved lazily on first access, which happens in onViewCreated; a fragment shown without an
     * arguments bundle fails there with IllegalStateException.
     */
    private val args: FilterArguments by NavArgsLazy(FilterArguments::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    /**
     * Koin creates the view model lazily, and the public getter below exposes it to the listener
     * objects that receive this fragment.
     */
    private val lazyViewModel: Lazy<FilterViewModel> = viewModel()
    val viewModel: FilterViewModel
        get() = lazyViewModel.value

    /**
     * Inflates the layout itself with attachToRoot false and builds the binding from five
     * looked-up children plus the root, returning the root as the fragment's view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tour_pdp_filter, container, false)
        // Tracks the view currently looked up so a missing one can be reported
        var missingId = R.id.bottomShadowView
        val bottomShadowView = ViewUtils.findChildViewById(view, R.id.bottomShadowView)
        if (bottomShadowView != null) {
            missingId = R.id.filterButton
            val filterButton = ViewUtils.findChildViewById(view, R.id.filterButton) as MaterialButton?
            if (filterButton != null) {
                missingId = R.id.filterGroupComponent
                val filterGroupComponent =
                    ViewUtils.findChildViewById(view, R.id.filterGroupComponent) as FilterGroupComponent?
                if (filterGroupComponent != null) {
                    missingId = R.id.footerBackgroundView
                    val footerBackgroundView = ViewUtils.findChildViewById(view, R.id.footerBackgroundView)
                    if (footerBackgroundView != null) {
                        missingId = R.id.toolbar
                        val toolbar = ViewUtils.findChildViewById(view, R.id.toolbar) as ToolbarComponent?
                        if (toolbar != null) {
                            // The root is cast without a check, so the layout's top element has to
                            // be a ConstraintLayout or this throws ClassCastException.
                            val root = view as ConstraintLayout
                            binding = TourPdpFilterBinding(
                                root,
                                bottomShadowView,
                                filterButton,
                                filterGroupComponent,
                                footerBackgroundView,
                                toolbar
                            )
                            Logger.log(root)
                            return binding.root
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; getResourceName turns the recorded
        // id into its full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Order matters here: arguments are copied into the view model first, then the filter groups
     * are built from the view model's fields, and only after all groups exist is the count
     * listener attached and the button label set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            with(args) {
                // Each argument overwrites the view model field only when it is non-null, so a
                // null argument leaves whatever value the view model already holds.
                filterKey?.let { pdpFilters = it }
                navigationModel?.let { pdpBoards = it }
                filtersModel?.let { pdpFilter = it }
            }

            // Everything that builds groups runs only when the view model holds a filter; with
            // none, no groups, count listener or initial button label are set up, though the
            // toolbar and footer click handler below still are.
            pdpFilter?.let { tourPdpFilterModel ->
                initFilters(pdpFilters, pdpBoards, pdpFilter)
                with(tourPdpFilterModel) {
                    // Groups are added in a fixed order (boards, views, services, transports,
                    // translines), and any category whose list is empty adds neither a header nor
                    // a group.
                    if (boards.isNotEmpty()) {
                        val items = mutableListOf<FilterItem>()
                        // The board's icon code is lowercased with the default locale and matched
                        // to a tint; an unrecognised code, such as "xx", falls through to
                        // gray_500, the same tint as "ro". A null isSelected counts as not
                        // selected.
                        boards.forEach { board ->
                            items.add(
                                FilterItem(
                                    text = board.value,
                                    isSelected = board.isSelected ?: false,
                                    leftIcon = null,
                                    rightIcon = IconSpec(
                                        id = board.icon,
                                        tint = when (board.icon.lowercase(Locale.getDefault())) {
                                            "fb" -> R.color.success_500
                                            "ro" -> R.color.gray_500
                                            "bb" -> R.color.secondary_400
                                            "hb" -> R.color.warning_500
                                            "al" -> R.color.alert_400
                                            "uall" -> R.color.warning_700
                                            else -> R.color.gray_500
                                        }
                                    ),
                                    data = board
                                )
                            )
                        }
                        // The header and its group are added back to back, so the header sits
                        // directly above the items it titles.
                        binding.filterGroupComponent.apply {
                            addItem(
                                FilterHeaderItem(
                                    requireContext(),
                                    FilterHeaderData(getString(R.string.tour_pdp_filter_boards))
                                )
                            )
                            addItem(
                                FilterItemGroupView(
                                    requireContext(),
                                    FilterItemGroup(
                                        items,
                                        BoardSelectionListener(this@TourPdpFilterFragment)
                                    )
                                )
                            )
                        }
                    }

                    if (views.isNotEmpty()) {
                        val items = mutableListOf<FilterItem>()
                        // The lambda parameter named view hides onViewCreated's view parameter
                        // inside this loop.
                        views.forEach { view ->
                            items.add(
                                FilterItem(
                                    text = view.value,
                                    isSelected = view.isSelected ?: false,
                                    leftIcon = null,
                                    rightIcon = null,
                                    data = view
                                )
                            )
                        }
                        binding.filterGroupComponent.apply {
                            addItem(
                                FilterHeaderItem(
                                    requireContext(),
                                    FilterHeaderData(getString(R.string.tour_pdp_filter_views))
                                )
                            )
                            addItem(
                                FilterItemGroupView(
                                    requireContext(),
                                    FilterItemGroup(
                                        items,
                                        ViewSelectionListener(this@TourPdpFilterFragment)
                                    )
                                )
                            )
                        }
                    }

                    if (services.isNotEmpty()) {
                        val items = mutableListOf<FilterItem>()
                        services.forEach { service ->
                            items.add(
                                FilterItem(
                                    text = service.value,
                                    isSelected = service.isSelected ?: false,
                                    leftIcon = null,
                                    rightIcon = null,
                                    data = service
                                )
                            )
                        }
                        binding.filterGroupComponent.apply {
                            addItem(
                                FilterHeaderItem(
                                    requireContext(),
                                    FilterHeaderData(getString(R.string.tour_pdp_filter_services))
                                )
                            )
                            addItem(
                                FilterItemGroupView(
                                    requireContext(),
                                    FilterItemGroup(
                                        items,
                                        ServiceSelectionListener(this@TourPdpFilterFragment)
                                    )
                                )
                            )
                        }
                    }

                    // Transports use ChoiceItem inside a FilterChoiceItem instead of the
                    // FilterItem rows the other categories use, with the transport itself kept as
                    // the item's value.
                    if (transports.isNotEmpty()) {
                        val items = mutableListOf<ChoiceItem>()
                        transports.forEach { transport ->
                            // Transport "r-1" is shown with a fixed label instead of its value
                            if (transport.id == "r-1") {
                                items.add(
                                    ChoiceItem(
                                        label = "هواپیما",
                                        isSelected = transport.isSelected ?: false,
                                        value = transport
                                    )
                                )
                            } else {
                                items.add(
                                    ChoiceItem(
                                        label = transport.value,
                                        isSelected = transport.isSelected ?: false,
                                        value = transport
                                    )
                                )
                            }
                        }
                        binding.filterGroupComponent.apply {
                            addItem(
                                FilterHeaderItem(
                                    requireContext(),
                                    FilterHeaderData(getString(R.string.tour_pdp_filter_transports))
                                )
                            )
                            addItem(
                                FilterChoiceItem(
                                    requireContext(),
                                    ChoiceListData(
                                        items,
                                        TransportSelectionListener(this@TourPdpFilterFragment)
                                    )
                                )
                            )
                        }
                    }

                    // Unlike the other categories, translines get no header item, and their icon
                    // goes on the left side of each row.
                    if (translines.isNotEmpty()) {
                        val items = mutableListOf<FilterItem>()
                        translines.forEach { transline ->
                            items.add(
                                FilterItem(
                                    text = transline.value,
                                    isSelected = transline.isSelected ?: false,
                                    leftIcon = transline.icon,
                                    rightIcon = null,
                                    data = transline
                                )
                            )
                        }
                        binding.filterGroupComponent.apply {
                            addItem(
                                FilterItemGroupView(
                                    requireContext(),
                                    FilterItemGroup(
                                        items,
                                        TranslineSelectionListener(this@TourPdpFilterFragment)
                                    )
                                )
                            )
                        }
                    }
                }
                // Attached only after every group is in place, so the listener reports changes
                // made from now on; the explicit call that follows sets the label for the starting
                // selection.
                binding.filterGroupComponent.itemsSelectedCountListener =
                    ItemsSelectedCountListener(this@TourPdpFilterFragment)
                // Uses the component's count of items already marked selected, so preselected
                // entries from the model show up in the button label straight away.
                updateFilterButton(binding.filterGroupComponent.getSelectedCount())
            }

            // Observes with the fragment's view lifecycle as owner.
            state?.observe(viewLifecycleOwner, JourneyObserver(this@TourPdpFilterFragment))
        }

        // The toolbar gets a back action at the start and a remove-filter text button; an empty
        // subtitle is passed explicitly.
        with(binding) {
            toolbar.apply {
                bindContent(
                    getString(R.string.tour_plp_filter_toolbar_title),
                    subtitle = "",
                    startArea = StartAreaItem(
                        icon = R.drawable.ic_arrow_right_filled,
                        actionButton = BackClickListener(this@TourPdpFilterFragment)
                    ),
                    button = ButtonItem(
                        text = getString(R.string.tour_plp_filter_toolbar_remove_filter_button),
                        style = ButtonStyle.TEXT_AND_ICON_BLUE,
                        actionButton = RemoveFilterListener(this@TourPdpFilterFragment)
                    ),
                    backgroundColor = R.color.white
                )
            }
            // The footer button's clicks go to a listener holding this fragment together with the
            // constant 2.
            filterButton.setOnClickListener(NavigationClickListener(2, this@TourPdpFilterFragment))
        }
    }

    /**
     * Called with the initial count from onViewCreated and afterwards through the count listener.
     * The toolbar button's enabled state is set as a side effect while the label is chosen, before
     * the text is assigned. For example, a count of 0 shows the plain done label and disables the
     * toolbar's second end button, while 3 formats 3 into the numbered label and enables it.
     */
    fun updateFilterButton(selectedCount: Int?) {
        binding.filterButton.text =
            if (selectedCount == DEFAULT_VALUE) {
                binding.toolbar.setSecondEndButtonEnable(false)
                getString(R.string.tour_plp_filter_filter_done)
            } else {
                binding.toolbar.setSecondEndButtonEnable(true)
                getString(R.string.tour_plp_filter_filter_done_whit_numbers, selectedCount)
            }
    }

}
