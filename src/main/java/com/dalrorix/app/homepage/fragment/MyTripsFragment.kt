package com.dalrorix.app.homepage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalrorix.app.common.WindowUtils
import com.dalrorix.app.databinding.FragmentMyTripsBinding
import com.dalrorix.app.deeplink.BusinessTypeMapper
import com.dalrorix.app.deeplink.DeepLinkBuilder
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.global.adapter.ChipsAdapter
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.homepage.adapter.TripAdapter
import com.dalrorix.app.homepage.enums.TripType
import com.dalrorix.app.homepage.helper.EmptyStateHelper
import com.dalrorix.app.homepage.helper.OrderActionBottomSheet
import com.dalrorix.app.homepage.interfaces.ICallbackActionTripModal
import com.dalrorix.app.homepage.interfaces.TripClickHandler
import com.dalrorix.app.homepage.viewmodel.RecentTripViewModel
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.OrderDetail
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.utils.UiUtils
import ir.jalvetix.R

/**
 * [MyTripsFragment] is a fragment to show trips that user bought.
 */
class MyTripsFragment : Fragment(), TripClickHandler, ICallbackActionTripModal,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * The view model is scoped to this fragment, so it outlives view recreation along with the
     * cached root view.
     */
    private val myTripsViewModel: RecentTripViewModel by lazy {
        ViewModelProviders.of(this).get(RecentTripViewModel::class.java)
    }

    private var isRetry: Boolean = false

    private var totalScrolledList = 0

    private var uuNumber: Long = 0

    private lateinit var tripAdapter: TripAdapter

    private lateinit var fragmentMyTripsBinding: FragmentMyTripsBinding

    private var rootView: View? = null

    private var ordersLiveData: LiveData<*>? = null

    private var networkMessageLiveData: LiveData<*>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated only once and reused when the view is recreated, so the observers,
        // adapters and listeners set up below are registered a single time per fragment instance.
        if (rootView == null) {
            fragmentMyTripsBinding = FragmentMyTripsBinding.inflate(
                inflater,
                container,
                false
            )
            fragmentMyTripsBinding.handler = this
            WindowUtils.setupWindow(fragmentMyTripsBinding.root)
            setupReadProfileObserver()
            setupTripList()
            setupRecycleTranslation()
            handleCtaActionClick()
            setupChipsRecyclerView()
            // The title stays on the updating text until a network message arrives.
            setTitle(getString(R.string.updating_my_trips))
            rootView = fragmentMyTripsBinding.root
        }


        return rootView
    }

    /**
     * [setupReadProfileObserver] a observer for userProfile livedata
     * check user is login or out
     * if is login start to call network calls
     */
    private fun setupReadProfileObserver() {

        // A fetch starts only when a profile exists and the list is still empty. Otherwise the
        // else branch handles both guests and logged-in users whose trips are already shown.
        myTripsViewModel.getUserProfile()
            .observe(this, androidx.lifecycle.Observer { userLogin ->
                if (userLogin != null && tripAdapter.itemCount == 0) {
                    updateLoginUi(true)
                    EmptyStateHelper.showEmptyState(
                        emptyState = fragmentMyTripsBinding.emptyStateTrip,
                        show = false
                    )
                    // The skeleton covers the list until the first page or a network message
                    // arrives.
                    showSkeleton(isShow = true)
                    setTitle(getString(R.string.updating_my_trips))
                    setupOrderObserver(false)
                    setupNetworkMessageObserver()
                    // Kept so onStart can tell whether the same user is still logged in. It stays
                    // 0 until a profile has been observed, so a later onStart for any non-zero
                    // user clears the list instead of refreshing it.
                    uuNumber = userLogin.userUniqueNumber
                } else {
                    // The user is still logged in, either with trips already listed or with no
                    // profile stored yet. Only the logged-in layout is restored, and the current
                    // list and empty state are left as they are.
                    if (NetworkUtils.isUserLoggedIn()) {
                        updateLoginUi(true)
                        return@Observer
                    }
                    updateLoginUi(false)
                    EmptyStateHelper.showEmptyState(
                        emptyState = fragmentMyTripsBinding.emptyStateTrip,
                        show = true,
                        title = getString(R.string.please_login_or_register),
                        description = getString(R.string.guest_description_my_trip),
                        buttonText = getString(R.string.login_or_register_account),
                        imageRes = R.drawable.ic_empty_state_trip_tour
                    )
                    showSkeleton(isShow = false)
                }
            })
    }

    /**
     * [setupOrderObserver] is a observer to get data order in network data source.
     */
    private fun setupOrderObserver(refresh: Boolean) {
        ordersLiveData?.removeObservers(this)
        myTripsViewModel.getOrders(refresh)
            .also { ordersLiveData = it }
            .observe(this, androidx.lifecycle.Observer { pageResult ->
                onOrderPageResult(pageResult)
            })
    }

    /**
     * [setupNetworkMessageObserver] an observer to get response of network errors.
     */
    private fun setupNetworkMessageObserver() {
        networkMessageLiveData?.removeObservers(this)
        myTripsViewModel.getNetworkMessage()
            .also { networkMessageLiveData = it }
            .observe(this, androidx.lifecycle.Observer { message ->
                onNetworkMessageResult(message)
            })
    }

    /**
     * [setTitle] shows the given text as the page title.
     */
    private fun setTitle(title: String) {
        fragmentMyTripsBinding.title.text = title
    }

    /**
     * [updateLoginUi] shows and changed view gone and visible if user is login or out.
     */
    private fun updateLoginUi(isLogin: Boolean) {
        if (isLogin) {
            fragmentMyTripsBinding.recentTripList.visibility = View.VISIBLE
            fragmentMyTripsBinding.toolbarBackground.visibility = View.VISIBLE
            fragmentMyTripsBinding.guestTitle.visibility = View.GONE
            fragmentMyTripsBinding.businessList.visibility = View.VISIBLE
            fragmentMyTripsBinding.listTitle.visibility = View.VISIBLE
        } else {
            // On logout the scroll offset, the adapter and the view model's orders are all
            // cleared, so a later login never shows the previous user's trips.
            totalScrolledList = 0
            tripAdapter.submitList(null)
            myTripsViewModel.clearOrders()
            fragmentMyTripsBinding.recentTripList.visibility = View.GONE
            fragmentMyTripsBinding.toolbarBackground.visibility = View.GONE
            fragmentMyTripsBinding.guestTitle.visibility = View.VISIBLE
            fragmentMyTripsBinding.businessList.visibility = View.GONE
            fragmentMyTripsBinding.listTitle.visibility = View.GONE
            // Pull-to-refresh is turned on again only when a non-empty page arrives in
            // onOrderPageResult.
            fragmentMyTripsBinding.pullToRefresh.isEnabled = false
        }
    }

    /**
     * [setupRecycleTranslation] moves the list title along with the trip list scroll
     */
    private fun setupRecycleTranslation() {
        fragmentMyTripsBinding.recentTripList.addOnScrollListener(
            ScrollTranslationListener(
                fragmentMyTripsBinding,
                this
            )
        )
    }

    /**
     * [setupTripList] is a recycler view Adapter for show list of orders
     */
    private fun setupTripList() {
        tripAdapter = TripAdapter(this)
        fragmentMyTripsBinding.recentTripList.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.setHasFixedSize(true)
            it.adapter = tripAdapter
        }
    }

    /**
    *[handleOnLongClick] this method shows BottomSheetDialog of cards
    *if user long clicked
     */
    private fun handleOnLongClick(position: Int, isReturn: Boolean): Boolean {
        setupBottomSheet(position, isReturn)
        return true
    }

    /**
     * [handleOnClick] this method is for clicking the more actions button in myTrips
     */
    private fun handleOnClick(position: Int, isReturn: Boolean) {
        setupBottomSheet(position, isReturn)
    }

    /**
     * [setupBottomSheet] shows the more actions bottom sheet of the order at the given position
     */
    private fun setupBottomSheet(position: Int, isReturn: Boolean) {
        val orderDetail = tripAdapter.currentList?.get(position)
        // Two items mark an order with a return leg. isReturn reads index 1, so it requires such
        // an order.
        val isTwoOrderList = orderDetail?.details?.size == 2
        val orderCode = orderDetail?.orderStatus.toString()
        // When checkOrderStatus returns true, the order is not opened and no sheet is shown.
        if (NetworkUtils.checkOrderStatus(orderCode, fragmentMyTripsBinding.snackbarAnchor, fragmentMyTripsBinding.root)) {
            return
        }
        val orderType = orderDetail?.businessType
        val typeTitle = if (isReturn) orderDetail?.details?.get(1) else orderDetail?.details?.get(0)
        // A full refund replaces the normal status label.
        val typeDate = if (UiUtils.isFullRefund(orderDetail?.refundStatus)) {
            getString(R.string.refunded_text)
        } else {
            UiUtils.getOrderStatusName(orderDetail?.orderStatus)
        }
        val typeNumber = orderDetail?.orderId
        OrderActionBottomSheet(
            if (isReturn) 1 else 0,
            isTwoOrderList,
            orderType,
            typeTitle,
            typeDate,
            typeNumber,
            childFragmentManager
        ).show()
    }

    /**
     * [updateUiRetry] this method is show user message if connection is lost or after post,
     */
    private fun updateUiRetry(message: String) {
        UiUtils.showToast(message)
    }

    /**
     * this method is for showing skeleton layout while the network is loading
     * that shows some shimmer style on view
     */
    private fun showSkeleton(isShow: Boolean) {
        UiUtils.toggleShimmer(
            fragmentMyTripsBinding.skeleton.shimmerLayout,
            fragmentMyTripsBinding.skeleton.container,
            isShow
        )
    }

    /**
     * [onOrderPageResult] shows the loaded orders, or the skeleton while the list is still empty
     */
    private fun onOrderPageResult(orders: PagedList<OrderDetail>?) {
        // Results that arrive after logout are dropped so they cannot refill the guest screen.
        if (!NetworkUtils.isUserLoggedIn()) {
            return
        }
        if (orders != null && orders.size > 0) {
            // The refresh listener is attached only once orders exist, so a swipe on an empty
            // screen does nothing.
            fragmentMyTripsBinding.pullToRefresh.setOnRefreshListener(this)
            fragmentMyTripsBinding.pullToRefresh.isEnabled = true
            fragmentMyTripsBinding.pullToRefresh.isRefreshing = false
            tripAdapter.submitList(orders)
            EmptyStateHelper.showEmptyState(
                emptyState = fragmentMyTripsBinding.emptyStateTrip,
                show = false
            )
            showSkeleton(isShow = false)
            fragmentMyTripsBinding.listTitle.visibility = View.VISIBLE
        } else {
            // A null or empty page shows the skeleton only when nothing is displayed yet, so an
            // already shown list is never covered.
            if (tripAdapter.itemCount == 0) {
                showSkeleton(isShow = true)
            }
        }
    }

    /**
     * [onNetworkMessageResult] gets info about network call result and usererror
     */
    private fun onNetworkMessageResult(message: String?) {
        if (!NetworkUtils.isUserLoggedIn()) {
            return
        }
        // A null or empty message ends loading without touching the empty state, skeleton or
        // refresh indicator.
        if (message.isNullOrEmpty()) {
            setTitle(getString(R.string.my_trips_title))
            return
        }
        // The "no orders" reply is not a failure, so it gets the no-trips empty state instead of a
        // toast.
        if (message != getString(R.string.you_do_not_have_any_order)) {
            updateUiRetry(message)
        }
        if (message == getString(R.string.you_do_not_have_any_order)) {
            EmptyStateHelper.showEmptyState(
                emptyState = fragmentMyTripsBinding.emptyStateTrip,
                show = true,
                title = getString(R.string.no_trip_exist),
                description = getString(R.string.first_search_for_buying),
                buttonText = getString(R.string.search),
                imageRes = R.drawable.ic_empty_state_trip_tour
            )
            fragmentMyTripsBinding.listTitle.visibility = View.GONE
        } else {
            // An error shows the retry empty state only when there is nothing to show. isRetry
            // makes the shared button refetch instead of going back.
            if (tripAdapter.itemCount == 0) {
                isRetry = true
                EmptyStateHelper.showEmptyState(
                    emptyState = fragmentMyTripsBinding.emptyStateTrip,
                    show = true,
                    title = message,
                    description = getString(R.string.please_try_agian),
                    buttonText = getString(R.string.retry),
                    imageRes = R.drawable.ic_empty_state_trip_tour
                )
            }
        }
        // Any non-empty message ends loading: the skeleton is hidden, the title reset and the
        // swipe indicator stopped.
        showSkeleton(isShow = false)
        setTitle(getString(R.string.my_trips_title))
        fragmentMyTripsBinding.pullToRefresh.isRefreshing = false
    }

    /**
     * [setupChipsRecyclerView] is a recycler view for categorise the businesses
     */
    private fun setupChipsRecyclerView() {
        fragmentMyTripsBinding.businessList.let {
            it.setHasFixedSize(true)
            it.layoutManager =
                LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = ChipsAdapter { tripType ->
                run {
                    handleOnclick(tripType)
                }
            }
        }
    }

    /**
     * [handleOnclick] sends deeplink to deeplink processor
     */
    private fun handleOnclick(tripType: TripType) {
        // Each chip opens the business page that matches its trip type.
        sendToDeepLinkProcessor(DeepLinkBuilder.buildBusinessLink(BusinessTypeMapper.mapTripType(tripType)))
    }


    /**
     * [sendToDeepLinkProcessor] send deeplink URL to deeplink processor.
     */
    private fun sendToDeepLinkProcessor(deepLinkURL: String) {
        DeepLinkNavigator(
            Navigation.findNavController(
                fragmentMyTripsBinding.root
            ), deepLinkURL
        ).navigate()
    }

    /**
     * [handleCtaActionClick] handles the empty state button: opens login for guests,
     * retries the order fetch after an error, otherwise goes back.
     */
    private fun handleCtaActionClick() {
        // One button serves three empty states: the guest state opens login, the error state
        // retries, and the no-trips state goes back.
        fragmentMyTripsBinding.emptyStateTrip.actionButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!NetworkUtils.isUserLoggedIn()) {
                    DeepLinkNavigator(
                        Navigation.findNavController(fragmentMyTripsBinding.getRoot()),
                        DeepLinkBuilder.getLoginDeepLink(true)
                    ).navigate()
                } else {
                    if (isRetry) {
                        // Cleared before refetching, so if the retry ends in the no-trips state,
                        // the next click goes back instead of retrying again.
                        isRetry = false
                        EmptyStateHelper.showEmptyState(
                            emptyState =  fragmentMyTripsBinding.emptyStateTrip,
                            show = false
                        )
                        showSkeleton(isShow = true)
                        setTitle(getString(R.string.updating_my_trips))
                        // Passing true forces a fresh load instead of reusing cached pages.
                        setupOrderObserver(true)
                    } else {
                        activity?.onBackPressed()
                    }
                }
            }
        })
    }

    /**
     * [onStart] reloads the orders if the same user is still logged in, otherwise clears the list
     */
    override fun onStart() {
        super.onStart()
        if (!NetworkUtils.isUserLoggedIn()) {
            return
        }
        // Orders are reloaded only when the stored profile matches the user whose trips were
        // loaded. A different or missing profile falls through and clears the list.
        if (AppDatabase.getInstance().userDao().getUser() != null) {
            if (uuNumber == AppDatabase.getInstance().userDao().getUser()!!.userUniqueNumber) {
                setTitle(getString(R.string.updating_my_trips))
                myTripsViewModel.getOrders(true)
                return
            }
        }
        // Same reset as logout, so the next profile emission with an empty adapter starts a full
        // load.
        totalScrolledList = 0
        tripAdapter.submitList(null)
        myTripsViewModel.clearOrders()
    }

    /**
     * this method is a listener for swipe to refresh the order details
     */
    override fun onRefresh() {
        setTitle(getString(R.string.updating_my_trips))
        myTripsViewModel.getOrders(true)
    }

    /**
     * [onICallbackActionDetail] is a listener to interact with bottom sheet trip details
     */
    override fun onICallbackActionDetail(deepLink: String) {
        DeepLinkNavigator(
            Navigation.findNavController(
                fragmentMyTripsBinding.getRoot()
            ), deepLink
        ).navigate()
    }

    /**
     * [onICallbackAddToCalendar] this a trip click more actions override from modal
     * @param message this is shown to the user in a snackbar
     */
    override fun onICallbackAddToCalendar(message: String) {
        UiUtils.showSnackbar(fragmentMyTripsBinding.snackbarAnchor, fragmentMyTripsBinding.root ,message)
    }

    /**
     * [onICallbackRemoveFromCalendar] this a trip click more actions override from modal
     * @param message this is shown to the user in a snackbar
     */
    override fun onICallbackRemoveFromCalendar(message: String) {
        UiUtils.showSnackbar(fragmentMyTripsBinding.snackbarAnchor, fragmentMyTripsBinding.root ,message)
    }

    /**
     *[cardItemClick] this is a trip click item overrides from Adapter
     */
    override fun cardItemClick(position: Int, isReturn: Boolean) {
        val orderDetail = tripAdapter.currentList?.get(position)
        val orderCode = orderDetail?.orderStatus.toString()
        if (NetworkUtils.checkOrderStatus(orderCode, fragmentMyTripsBinding.snackbarAnchor, fragmentMyTripsBinding.root)) {
            return
        }
        DeepLinkNavigator(
            Navigation.findNavController(
                fragmentMyTripsBinding.root
            ),
            DeepLinkBuilder.buildOrderDetailLink(
                tripAdapter.currentList?.get(position)!!.orderId,
                BusinessTypeMapper.mapBusinessType(BusinessType.findEnumByName(
                        tripAdapter.currentList?.get(position)?.businessType)
                )
            )
        ).navigate()
    }

    /**
     *[cardItemLongClick] this is a trip long click item overrides from Adapter
     */
    override fun cardItemLongClick(position: Int, isReturn: Boolean): Boolean {
        return handleOnLongClick(position, isReturn)
    }


    /**
     * [actionMoreClick] this is a trip click more actions override from Adapter
     */
    override fun actionMoreClick(position: Int, isReturn: Boolean) {
        handleOnClick(position, isReturn)
    }

    /**
     * [ScrollTranslationListener] moves the list title along with the scrolled list
     */
    inner class ScrollTranslationListener(
        private val binding: FragmentMyTripsBinding,
        private val fragment: MyTripsFragment
    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The offset accumulates every dy, and the title moves up by the total. For example,
            // scrolls of 30 and then 10 place it at -40. The offset is reset to 0 whenever the
            // list is cleared.
            fragment.totalScrolledList += dy
            binding.listTitle.translationY = -(fragment.totalScrolledList.toFloat())
        }

    }
}
