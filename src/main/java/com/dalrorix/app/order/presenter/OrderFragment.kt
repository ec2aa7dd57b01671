/*
 * Hosts the order flow: it inflates the order layout by hand, binds five required child views and
 * keeps a nested NavHostFragment whose controller drives the sub-screens. On view creation it
 * picks a navigation model for the view model, either from Safe Args or by decoding a URL-safe
 * Base64 JSON "orderData" extra plus sibling string extras. It then registers one destination
 * listener and observers that each receive this fragment, so they can reach binding,
 * navHostFragment and the graphs. onCreateView must run before onViewCreated, and the listener
 * added there is removed in onDestroyView.
 */
package com.dalrorix.app.order.presenter

import com.dalrorix.uikit.extensions.setVisible

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings


import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.TicketOrderNavigationModel
import com.dalrorix.uikit.component.breadcrumb.BreadcrumbComponent
import com.dalrorix.uikit.component.stateview.StateViewComponent
import com.dalrorix.uikit.component.toolbar.ToolbarComponent

import com.dalrorix.app.databinding.FragmentOrderBinding

import ir.jalvetix.R

import com.dalrorix.app.order.presenter.model.navigation.business.OrderConfirmRequestModel

import org.koin.androidx.viewmodel.ext.android.viewModel

import com.google.gson.Gson
import screen.ScreenTracker
import logging.Logger

class OrderFragment : Fragment() {

    lateinit var binding: FragmentOrderBinding
    /**
     * Assigned only in onViewCreated; reading it, or either lazy graph, earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navHostFragment: NavHostFragment
    private val args: OrderFragmentArgs by navArgs()
    /**
     * Renames the JVM getter so it does not clash with the explicit getViewModel() below.
     */
    @get:JvmName("orderViewModel")
    private val viewModel: OrderViewModel by viewModel()
    var currentIndex = DEFAULT_INDEX

    /**
     * Lazy so that exactly one instance exists; onDestroyView can only remove the listener if it
     * passes the same instance that onViewCreated added.
     */
    private val destinationChangedListener by lazy { OrderDestinationChangedListener(this) }

    /**
     * Inflated on first access and then cached for the fragment's lifetime, even across view
     * recreation; first access must come after navHostFragment is set.
     */
    private val orderSubGraph by lazy {
        navHostFragment.navController.navInflater.inflate(R.xml.order_sub)
    }

    val paymentGraph by lazy {
        navHostFragment.navController.navInflater.inflate(R.xml.payment)
    }


    /**
     * Exposes the order sub graph; the first read triggers its inflation.
     */
    val navController: NavGraph get() = orderSubGraph

    fun getViewModel(): OrderViewModel {
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stays null unless the bundle fallback below builds a model.
        var orderDataModel: OrderFragmentNavigationModel? = null

        // A Safe Args model takes precedence, and the bundle is consulted only when it is null.
        if (args.navigationModel != null) {
            val model = args.navigationModel
            getViewModel().setNavigationModel(model!!)
        } else {
            // If "orderData" is missing or blank, no navigation model is set at all.
            arguments?.let { bundle ->
                bundle.getString("orderData")?.let { data: String ->
                    if (data.isNotBlank()) {
                        // Reads the same key again, now trimmed; blank values were already
                        // excluded.
                        val urlDecodedS = bundle.getString("orderData")?.trim() ?: ""

                        // Base64 (URL_SAFE) decoding, then the platform default charset, then Gson
                        // parsing; malformed Base64 or JSON throws out of onViewCreated.
                        val kmap: OrderConfirmRequestModel =
                            Gson().fromJson(
                                String(
                                    Base64.decode(
                                        urlDecodedS.toString().toByteArray(), Base64.URL_SAFE
                                    )
                                ),
                                OrderConfirmRequestModel::class.java
                            )
                        // The flags arrive as strings: toBoolean() yields true only for "true" in
                        // any case, so "TRUE" gives true, while "1" or a missing key give false;
                        // amount defaults to "", and the other three stay nullable.
                        orderDataModel = OrderFragmentNavigationModel(
                            kmap.businessType, OrderDataModel.TicketOrderDataModel(
                                TicketOrderNavigationModel(
                                    kmap,
                                    bundle.getString("successful")?.toBoolean()
                                        ?: false,
                                    bundle.getString("issuesuccessful")
                                            ?.toBoolean() ?: false,
                                    bundle.getString("reserveNumber"),
                                    bundle.getString("amount") ?: "",
                                    bundle.getString("errormessage"),
                                    bundle.getString("referenceNumber"),
                                )
                            )
                        )
                        getViewModel().setNavigationModel(orderDataModel!!)
                    }
                }
            }
        }
        // The base_container child must be a NavHostFragment, or this cast throws
        // ClassCastException.
        navHostFragment = childFragmentManager.findFragmentById(R.id.base_container) as NavHostFragment
        navHostFragment.navController.addOnDestinationChangedListener(destinationChangedListener)
        // Observers are tied to viewLifecycleOwner, so they are dropped when the view is destroyed
        // and added again on recreation; the first five LiveData are null-checked and skipped when
        // null, while the last two are observed unconditionally.
        viewModel.navigationUiModel?.observe(viewLifecycleOwner, NavigationUiModelObserver(this))
        viewModel.navigationEvent?.observe(viewLifecycleOwner, NavigationEventObserver(this))
        viewModel.loadingEvent?.observe(viewLifecycleOwner, LoadingEventObserver(this))
        viewModel.paymentEvent?.observe(viewLifecycleOwner, PaymentEventObserver(this))
        viewModel.stateEvent?.observe(viewLifecycleOwner, StateEventObserver(this))
        viewModel.invoiceEvent.observe(viewLifecycleOwner, InvoiceEventObserver(this))
        viewModel.furtherInformationEvent.observe(viewLifecycleOwner, FurtherInformationEventObserver(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ScreenTracker.setup(requireActivity())
        val view = inflater.inflate(R.layout.fragment_order, container, false)

        // Bind the required child views; the first one that is missing is reported by its resource name
        var missingId = R.id.base_container
        val baseContainer = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.base_container)
        if (baseContainer != null) {
            missingId = R.id.breadcrumb_component
            val breadcrumbComponent =
                ViewBindings.findChildViewById<BreadcrumbComponent>(view, R.id.breadcrumb_component)
            if (breadcrumbComponent != null) {
                missingId = R.id.shadowView
                val shadowView = ViewBindings.findChildViewById<View>(view, R.id.shadowView)
                if (shadowView != null) {
                    missingId = R.id.stateView
                    val stateView = ViewBindings.findChildViewById<StateViewComponent>(view, R.id.stateView)
                    if (stateView != null) {
                        missingId = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<ToolbarComponent>(view, R.id.toolbar)
                        if (toolbar != null) {
                            // Assumes the layout root is a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val root = view as ConstraintLayout
                            binding = FragmentOrderBinding(
                                root,
                                baseContainer,
                                breadcrumbComponent,
                                shadowView,
                                stateView,
                                toolbar
                            )
                            Logger.log(root)
                            return binding.root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the container and breadcrumb
        // are found but shadowView is not, missingId is R.id.shadowView.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        // Runs before super so the controller stops notifying this fragment once its view is torn
        // down.
        navHostFragment.navController.removeOnDestinationChangedListener(destinationChangedListener)
        super.onDestroyView()
    }

    companion object {
        /**
         * Initial value of currentIndex.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Needs binding from onCreateView; calling it earlier throws because binding is lateinit. The
     * toolbar and the breadcrumb are always shown or hidden together.
     */
    fun setToolbarAndBreadcrumbVisibility(isVisible: Boolean) {
        with(binding) {
            toolbar.setVisible(
                isVisible
            )
            binding.breadcrumbComponent.setVisible(
                isVisible
            )
        }
    }
}
