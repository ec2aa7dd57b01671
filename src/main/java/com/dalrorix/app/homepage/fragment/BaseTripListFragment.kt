/*
 * Provides a shared trip-list screen that subclasses specialise with a business type, a product
 * deep link, an empty-state image and their own observers. onCreateView builds everything once:
 * the binding, the paged adapter, toolbar and empty-state listeners, and the subclass observers.
 * The protected entry points onOrderPageResult and onNetworkMessageResult switch the screen
 * between skeleton, list and empty states. Card taps open an order-detail deep link, and long
 * presses or "more" taps open OrderActionBottomSheet. isRetry links a failed fetch on an empty
 * list to the empty-state button, which then refetches instead of opening the product page.
 */
package com.dalrorix.app.homepage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalrorix.app.common.WindowUtils
import com.dalrorix.app.databinding.FragmentTripListBinding
import com.dalrorix.app.deeplink.BusinessTypeMapper
import com.dalrorix.app.deeplink.DeepLinkBuilder
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.homepage.adapter.TripAdapter
import com.dalrorix.app.homepage.helper.EmptyStateHelper
import com.dalrorix.app.homepage.helper.OrderActionBottomSheet
import com.dalrorix.app.homepage.interfaces.ICallbackActionTripModal
import com.dalrorix.app.homepage.interfaces.TripClickHandler
import com.dalrorix.app.room.entity.OrderDetail
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.utils.UiUtils
import ir.jalvetix.R

abstract class BaseTripListFragment : Fragment(),
    SwipeRefreshLayout.OnRefreshListener, TripClickHandler, ICallbackActionTripModal {

    protected lateinit var fragmentTripListBinding: FragmentTripListBinding
    private lateinit var tripAdapter: TripAdapter
    /**
     * Set to true only when onNetworkMessageResult shows the retry empty state on an empty list;
     * retryGetOrders clears it before refetching.
     */
    private var isRetry = false
    /**
     * Caches the inflated view so a second onCreateView call on the same fragment instance reuses
     * it instead of setting up observers and listeners again.
     */
    private var rootView: View? = null

    abstract fun getBusinessType(): BusinessType
    abstract fun getProductPageDeeplink(): String
    abstract fun getEmptyStateImage(): Int
    abstract fun setupProfileObserver()

    abstract fun setupTitle()
    abstract fun setupOrderObserver(retryFetch: Boolean)
    abstract fun setupNetworkMessageObserver()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On any later call, the binding, adapter and observers from the first call are kept and
        // nothing in this block runs again.
        if (rootView == null) {
            fragmentTripListBinding = FragmentTripListBinding.inflate(inflater, container, false)
            fragmentTripListBinding.handler = this
            WindowUtils.setupWindow(fragmentTripListBinding.root)

            // When online, a temporary "updating" title stays until onNetworkMessageResult calls
            // setupTitle; when offline, the subclass title is set at once.
            if (NetworkUtils.isNetworkAvailable()) {
                setTitle(getString(R.string.updating_my_trips))
            } else {
                setupTitle()
            }

            // tripAdapter is lateinit, so setupTripList must run before the observers, whose
            // results reach onOrderPageResult and onNetworkMessageResult and read the adapter.
            setupTripList()
            handleBackAction()
            handleCtaActionClick()
            EmptyStateHelper.showEmptyState(fragmentTripListBinding.emptyState, show = false)
            // false marks the initial fetch; retryGetOrders passes true when the user retries.
            setupOrderObserver(false)
            setupNetworkMessageObserver()

            rootView = fragmentTripListBinding.root
        }
        return rootView
    }

    protected fun setTitle(title: String) {
        fragmentTripListBinding.toolbar.title.text = title
    }

    private fun updateUiRetry(message: String) {
        UiUtils.showToast(message)
    }

    private fun setupTripList() {
        tripAdapter = TripAdapter(this)
        fragmentTripListBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = tripAdapter
        }
    }

    /**
     * Returns true so the long click is reported as handled.
     */
    private fun handleOnLongClick(position: Int, isReturn: Boolean): Boolean {
        setupBottomSheet(position, isReturn)
        return true
    }

    private fun handleOnClick(position: Int, isReturn: Boolean) {
        setupBottomSheet(position, isReturn)
    }

    private fun setupBottomSheet(position: Int, isReturn: Boolean) {
        // A null list or order yields the status text "null". If checkOrderStatus returns true,
        // the method stops here and no sheet is shown.
        val orderDetail = tripAdapter.currentList?.get(position)
        val orderStatus = orderDetail?.orderStatus.toString()
        if (NetworkUtils.checkOrderStatus(orderStatus, fragmentTripListBinding.loadingOverlay, fragmentTripListBinding.root)) return
        // Two details means an outbound and a return leg; isReturn picks index 1 for the return
        // leg, otherwise index 0.
        val isDoubleItem = orderDetail?.details?.size == 2
        val productName = orderDetail?.businessType
        val orderItem = orderDetail?.details?.get(if (isReturn) 1 else 0)
        // A full refund overrides the regular order status label shown in the sheet.
        val status = if (UiUtils.isFullRefund(orderDetail?.refundStatus)) getString(R.string.refunded_text) else UiUtils.getOrderStatusName(orderDetail?.orderStatus)
        val bookingCode = orderDetail?.orderId
        OrderActionBottomSheet(
            if (isReturn) 1 else 0,
            isDoubleItem,
            productName,
            orderItem,
            status,
            bookingCode,
            childFragmentManager
        ).show()
    }

    override fun onICallbackAddToCalendar(message: String) {
        UiUtils.showToast(message)
    }

    override fun onICallbackRemoveFromCalendar(message: String) {
        UiUtils.showToast(message)
    }

    /**
     * Applies the same status gate as the bottom sheet, then builds an order-detail deep link from
     * the order id and the subclass's mapped business type.
     */
    override fun cardItemClick(position: Int, isReturn: Boolean) {
        val order = tripAdapter.currentList?.get(position)
        val orderStatus = order?.orderStatus.toString()
        if (NetworkUtils.checkOrderStatus(orderStatus, fragmentTripListBinding.loadingOverlay, fragmentTripListBinding.root)) return
        val navController = Navigation.findNavController(fragmentTripListBinding.root)
        val orderId: String = tripAdapter.currentList?.get(position)!!.orderId
        val linkNavigator = BusinessTypeMapper.mapBusinessType(getBusinessType())
        val deepLink = DeepLinkBuilder.buildOrderDetailLink(orderId, linkNavigator)
        DeepLinkNavigator(navController, deepLink).navigate()
    }

    override fun cardItemLongClick(position: Int, isReturn: Boolean): Boolean {
        return handleOnLongClick(position, isReturn)
    }

    override fun actionMoreClick(position: Int, isReturn: Boolean) {
        handleOnClick(position, isReturn)
    }

    /**
     * Called back from the bottom sheet with a ready deep link, which is navigated from this
     * fragment's root view.
     */
    override fun onICallbackActionDetail(deepLink: String) {
        val navController = Navigation.findNavController(fragmentTripListBinding.root)
        DeepLinkNavigator(navController, deepLink).navigate()
    }

    protected fun onOrderPageResult(orderDetails: PagedList<OrderDetail>?) {
        // A null or empty page shows the skeleton only while nothing is displayed, so an already
        // shown list is never blanked by an empty page.
        if (orderDetails.isNullOrEmpty()) {
            if (tripAdapter.itemCount == 0) {
                showSkeleton(true)
            }
        } else {
            tripAdapter.submitList(orderDetails)
            EmptyStateHelper.showEmptyState(fragmentTripListBinding.emptyState, show = false)
            showSkeleton(false)
            // Pull-to-refresh gets its listener and is enabled only here, so it becomes usable
            // after the first non-empty page arrives.
            fragmentTripListBinding.pullToRefresh.setOnRefreshListener(this)
            fragmentTripListBinding.pullToRefresh.isEnabled = true
            fragmentTripListBinding.pullToRefresh.isRefreshing = false
        }
    }

    protected fun showSkeleton(show: Boolean) {
        UiUtils.toggleShimmer(fragmentTripListBinding.skeleton.shimmerLayout, fragmentTripListBinding.skeleton.container, show)
    }

    /**
     * Example: with the "no orders" text there is no toast, and a search empty state appears whose
     * button, while online and with isRetry false, opens the product page. Any other message shows
     * a toast and, if the list is empty, a retry state.
     */
    protected fun onNetworkMessageResult(message: String?) {
        if (!message.isNullOrEmpty()) {
            if (message != getString(R.string.you_do_not_have_any_order)) {
                updateUiRetry(message)
            }
            if (message == getString(R.string.you_do_not_have_any_order)) {
                EmptyStateHelper.showEmptyState(fragmentTripListBinding.emptyState, show = true,
                    title = getString(R.string.no_trip_exist),
                    description = getString(R.string.first_search_for_buying),
                    buttonText = getString(R.string.search),
                    imageRes = getEmptyStateImage())
            } else {
                // When items are already listed, a failure message only produces the toast and the
                // existing list stays visible.
                if (tripAdapter.itemCount == 0) {
                    isRetry = true
                    EmptyStateHelper.showEmptyState(fragmentTripListBinding.emptyState, show = true,
                        title = message,
                        description = getString(R.string.please_try_agian),
                        buttonText = getString(R.string.retry),
                        imageRes = R.drawable.ic_guest_trip)
                }
            }
            showSkeleton(false)
            fragmentTripListBinding.pullToRefresh.isRefreshing = false
            setupTitle()
        } else {
            // A null or empty message with no items while offline shows the guest login prompt; in
            // every other case only the subclass title is restored.
            if (tripAdapter.itemCount == 0 && !NetworkUtils.isNetworkAvailable()) {
                showSkeleton(false)
                EmptyStateHelper.showEmptyState(fragmentTripListBinding.emptyState, show = true,
                    title = getString(R.string.please_login_or_register),
                    description = getString(R.string.guest_description_my_trip),
                    buttonText = getString(R.string.login_or_register_account),
                    imageRes = R.drawable.ic_guest_trip)
            } else {
                setupTitle()
            }
        }
    }

    /**
     * Shows the login prompt but leaves isRetry unchanged, so the button follows the network and
     * isRetry checks in retryGetOrders.
     */
    protected fun setupLoginEmptyState() {
        EmptyStateHelper.showEmptyState(fragmentTripListBinding.emptyState, show = true,
            title = getString(R.string.please_login_or_register),
            description = getString(R.string.empty_string),
            buttonText = getString(R.string.login_sing_up),
            imageRes = R.drawable.ic_empty_state_trip_tour)
    }

    private fun handleCtaActionClick() {
        fragmentTripListBinding.emptyState.actionButton.setOnClickListener {
            retryGetOrders()
        }
    }

    // Empty-state button: opens login, reloads after a failed fetch, or opens the product page.
    private fun retryGetOrders() {
        // The network check comes first, so while offline the button opens the forced login deep
        // link even if isRetry is set, and isRetry stays true. The subclass profile observer is
        // registered before navigating.
        if (!NetworkUtils.isNetworkAvailable()) {
            setupProfileObserver()
            val navController = Navigation.findNavController(fragmentTripListBinding.root)
            val loginDeepLink = DeepLinkBuilder.getLoginDeepLink(force = true)
            DeepLinkNavigator(navController, loginDeepLink).navigate()
        } else if (isRetry) {
            isRetry = false
            // true tells the subclass that this fetch is a retry rather than the initial load.
            setupOrderObserver(true)
        } else {
            val navController = Navigation.findNavController(fragmentTripListBinding.root)
            DeepLinkNavigator(navController, getProductPageDeeplink()).navigate()
        }
    }

    private fun handleBackAction() {
        fragmentTripListBinding.toolbar.backButton.setOnClickListener {
            // Delegates to the host activity's back handling; nothing happens if the fragment is
            // detached.
            activity?.onBackPressed()
        }
    }
}
