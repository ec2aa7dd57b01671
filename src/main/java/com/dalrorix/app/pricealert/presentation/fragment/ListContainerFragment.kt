/*
 * Lets the user choose values from a list handed over in the navigation arguments as alertResult.
 * When the user accepts, those choices are copied onto the shared view model's alertResult items
 * and the screen is popped. onCreate reads the arguments and seeds selectedValues from the items
 * already flagged as selected. onViewCreated sets up the toolbar, the list and the accept handler.
 * The adapter reads alertData, so it must not be created before onCreate has run.
 */
package com.dalrorix.app.pricealert.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.pricealert.domain.model.AlertResultModel
import com.dalrorix.app.databinding.ListContainerBinding
import com.dalrorix.app.pricealert.presentation.adapter.InputItemsAdapter
import ir.jalvetix.R
import logging.Logger
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import com.dalrorix.app.pricealert.presentation.viewmodel.AlertResultViewModel

class ListContainerFragment : Fragment(R.layout.fragment_list_container) {
    private lateinit var binding: ListContainerBinding

    // Shared with the other screens of the price alert navigation graph
    private val viewModel: AlertResultViewModel by lazy {
        val viewModelStore =
            findNavController().getViewModelStoreOwner(R.id.price_alert_navigation).viewModelStore
        GlobalContext.get().getViewModel(
            ViewModelParameter(
                AlertResultViewModel::class, null, null, arguments ?: Bundle(), viewModelStore, null
            )
        )
    }

    /**
     * Assigned in onCreate from the navigation arguments.
     */
    private lateinit var alertData: AlertResultModel

    private val argsHolder: ListContainerFragmentArgs by navArgs()

    /**
     * Holds the value strings of the chosen items and is read by the accept handler. It is not
     * private, so code outside this class can read or replace it.
     */
    var selectedValues = arrayListOf<String>()

    /**
     * First accessed in onViewCreated, after onCreate has set alertData. Any earlier access would
     * throw UninitializedPropertyAccessException.
     */
    private val adapter by lazy {
        InputItemsAdapter().also {
            it.listener = ItemListener(this)
            it.multiple = alertData.isMultiple
            if (!alertData.isMultiple) {
                // In single-select mode, indexOfFirst gives -1 when no item is selected, and that
                // -1 is passed on as selectedIndex, as it is for a null inputItems.
                val selectedItem =
                    alertData.inputItems?.indexOfFirst { it.selected } ?: -1
                it.selectedIndex = selectedItem
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Precondition: the arguments must carry a non-null alertResult, or the !! throws.
        alertData = argsHolder.alertResult!!
        // For example, items A (selected), B (not selected) and C (selected) give ["A", "C"]. A
        // null inputItems gives an empty list, and a selected item with a null value throws at the
        // inner !!.
        selectedValues = alertData.inputItems?.filter { it.selected }
            ?.map { it.value!! }?.toCollection(ArrayList()) ?: arrayListOf()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(view)

        binding.toolbar.bindContent(
            title = alertData.persianName,
            startArea = StartAreaItem(
                icon = R.drawable.ic_arrow_right_filled,
                actionButton = BackClickListener(this)
            ),
            endArea = null
        )

        binding.RecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A null item list is shown as an empty list.
        adapter.submitList(alertData.inputItems.orEmpty())
        binding.RecyclerView.adapter = adapter

        binding.accept.setOnClickListener {
            // This walks the view model's items, not alertData's. For example, with selectedValues
            // ["B"], a selected A is cleared and an unselected B is set, and each change is
            // reported to the adapter. Items that already match are left alone. A null list
            // changes nothing, but the screen is still popped.
            viewModel.alertResult.inputItems?.forEach { model ->
                if (model.value in selectedValues && !model.selected) {
                    model.selected = true
                    // The index comes from the view model's list via indexOf, which returns the
                    // first equal element.
                    adapter.notifyItemChanged(viewModel.alertResult.inputItems!!.indexOf(model))
                } else if (model.value !in selectedValues && model.selected) {
                    model.selected = false
                    adapter.notifyItemChanged(viewModel.alertResult.inputItems!!.indexOf(model))
                }
            }
            // Popping happens only after the flags are written, so the previous screen sees the
            // updated items.
            findNavController().popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_list_container, container, false)
        binding = ListContainerBinding.bind(view)
        return binding.root
    }

    companion object {
        private const val INITIAL_STATE = 0
    }
}
