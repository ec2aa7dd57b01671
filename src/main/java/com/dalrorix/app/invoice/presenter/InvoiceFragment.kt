/*
 * Shows an invoice screen: it builds the view binding, hands any navigation model from the nav
 * arguments to InvoiceViewModel, and fills a spaced RecyclerView through a lazily created adapter.
 * The pay button calls viewModel.pay(). Every LiveData the view model exposes gets an observer
 * bound to the view lifecycle. On the first view creation for a given view model, it dispatches a
 * LoadInvoiceAction built from viewModel.requestArgs.
 */
package com.dalrorix.app.invoice.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ir.jalvetix.R
import com.dalrorix.app.databinding.FragmentInvoiceBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.app.hotel.presentation.detail.review.SpacingItemDecoration
import tracking.track

class InvoiceFragment : Fragment(R.layout.fragment_invoice) {

    /**
     * Assigned in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentInvoiceBinding
    private val argsViewModel: InvoiceArgsViewModel by navArgs()
    val viewModel by viewModel<InvoiceViewModel>()
    private val helper by lazy {
        PriceDetailAdapter()
    }
    /**
     * Built once per fragment instance and reused if the view is recreated; the listener gets the
     * fragment itself.
     */
    private val adapter by lazy {
        InvoiceItemAdapter(ItemListener(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        requireActivity().track()
        return FragmentInvoiceBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs before the load dispatch below, which reads viewModel.requestArgs.
        argsViewModel.navigationModel()?.let {
            viewModel.extractNavigationModel(it)
        }
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpacingItemDecoration(R.dimen.spacing_m, 0))
            adapter = this@InvoiceFragment.adapter
        }

        binding.actionButton.setOnClickListener { viewModel.pay() }

        // Safe calls skip any null LiveData; viewLifecycleOwner detaches these observers when the
        // view is destroyed, so a recreated view does not stack duplicates.
        viewModel.statusData?.observe(viewLifecycleOwner, StatusObserver(this))
        viewModel.itemsData?.observe(viewLifecycleOwner, ItemsObserver(this))
        viewModel.totalData?.observe(viewLifecycleOwner, TotalObserver(this))
        viewModel.stateData?.observe(viewLifecycleOwner, StateObserver(this))
        viewModel.actionData?.observe(viewLifecycleOwner, ActionObserver(this))
        viewModel.paymentData?.observe(viewLifecycleOwner, CompartmentObserver(this))
        viewModel.errorData?.observe(viewLifecycleOwner, ErrorObserver(this))
        viewModel.loadingData?.observe(viewLifecycleOwner, LoadingObserver(this))

        // The invoice is requested only once per view model
        if (!viewModel.isLoadRequest) {
            // The flag is set before dispatching, so later view recreations with the same view
            // model only re-observe data that was already loaded.
            viewModel.isLoadRequest = true
            viewModel.dispatch(
                LoadInvoiceAction(
                    viewModel,
                    viewModel.requestArgs.business,
                    viewModel.requestArgs.orderId,
                    viewModel.requestArgs.invoiceUniqueIdentifier,
                    viewModel.requestArgs.compartment,
                    viewModel.requestArgs.phoneNumber,
                    null
                )
            )
        }
    }
}
