/*
 * Shows the user's orders as a paged vertical list, a horizontal row of business shortcuts and a
 * guest state for signed-out users. The first onCreateView inflates the binding once and caches
 * its root in rootLayout, so later calls reuse the same views, adapter and observer. Orders reach
 * the screen through the view model's orders LiveData, watched by a FragmentStateObserver. Taps on
 * items come back through the listener interfaces and, unless the order status is blocked, either
 * open TripOptionsDialog or navigate to an order-detail deep link. onResume either reloads the
 * orders or clears the list, depending on the stored current user.
 */
package com.dalrorix.app.homepage.view.fragment.mytrips

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import adapter.TripAdapter

import business.BusinessAdapter

import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.room.database.AppDatabase

import databinding.FragmentMyTripsBinding

import deeplink.DeepLinkNavigator

import dialog.TripOptionsDialog

import ir.jalvetix.R

import listeners.TripItemListener
import listeners.TripViewListener

import logging.Logger

import navigation.findNavController

import observers.FragmentStateObserver

import trips.BusinessItemListener
import trips.MyTripsViewModel
import trips.TripsScrollListener

import utils.FileUtils
import utils.UiUtils

class MyTripsFragment : Fragment(), TripItemListener, TripViewListener,
    SwipeRefreshLayout.OnRefreshListener {


    /**
     * Both the binding and the adapter are assigned only inside the first onCreateView, so
     * touching them before then throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentMyTripsBinding: FragmentMyTripsBinding
    lateinit var tripAdapter: TripAdapter

    var isLoaded = false

    /**
     * The view model is scoped to this fragment and created on first access, so it outlives view
     * recreation.
     */
    val viewModel: MyTripsViewModel by lazy {
        ViewModelProvider(this).get(MyTripsViewModel::class.java)
    }

    /**
     * Wherever the list is cleared, this is reset to DEFAULT_PAGE and viewModel.paging.page is set
     * to 1, so both counters restart together.
     */
    var pageNumber = DEFAULT_PAGE
    /**
     * Starts at 0L and is compared in onResume with the stored user's number to decide between
     * reloading and clearing.
     */
    var userUniqueNumber = 0L
    /**
     * Non-null after the first onCreateView, and returned as-is on every later call.
     */
    var rootLayout: ConstraintLayout? = null

    companion object {
        private const val DEFAULT_PAGE = 0
    }


    /**
     * Pull-to-refresh shows the updating text first, then asks the view model to reload with true.
     */
    override fun onRefresh() {
        setStatusText(getString(R.string.updating_my_trips))
        viewModel.loadOrders(true)
    }

    /**
     * Primary and order actions both open the same options dialog.
     */
    override fun onPrimaryAction(itemScreenPosition: Int, isHorizontal: Boolean) {
        showTripDialog(itemScreenPosition, isHorizontal)

    }

    override fun onOrderAction(itemScreenPosition: Int, isHorizontal: Boolean) {
        showTripDialog(itemScreenPosition, isHorizontal)
    }
    fun setStatusText(statusText: String) {
        fragmentMyTripsBinding.title.text = statusText
    }
    /**
     * Looks up the tapped order by adapter position and returns early if the status is blocked.
     * For example, an order with two details tapped with isHorizontal true passes index 1,
     * details[1] and a visible cancel button to the dialog.
     */
    fun showTripDialog(itemScreenPosition: Int, isHorizontal: Boolean) {
        val itemPosition = tripAdapter.currentList?.get(itemScreenPosition)
        // This is true only for exactly two details; a null list or null details compares null ==
        // 2, which gives false.
        val showCancelBtn = itemPosition?.details?.size == 2
        // A null order or status becomes the string "null" here, and that string is what the
        // blocked check receives.
        val orderStatus: String = itemPosition?.orderStatus.toString()
        val detailPanel = fragmentMyTripsBinding.root
        val snackBarAnchor = fragmentMyTripsBinding.snackBarAnchor

        if (FileUtils.isOrderStatusBlocked(
                snackBarAnchor,
                detailPanel,
                orderStatus
            )
        ) return


        val businessType = itemPosition?.businessType
        // When isHorizontal is true, this needs at least two detail entries, otherwise get(1)
        // throws.
        val itemDetail = itemPosition?.details?.get(if (isHorizontal) 1 else 0)

        // A full refund overrides the order status in the label shown by the dialog.
        val status =  if (UiUtils.isFullRefund(itemPosition?.refundStatus)){
            getString(R.string.refunded_text)
        }else{
            UiUtils.getStatusName(itemPosition?.orderStatus)
        }

        val orderType = itemPosition?.orderType
        val fm = requireActivity().supportFragmentManager
        TripOptionsDialog(
            if (isHorizontal) 1 else 0,
            showCancelBtn,
            businessType,
            itemDetail,
            status,
            orderType,
            fm,
            this
        ).show()
    }

    fun setShimmerVisible(isVisible: Boolean) = with(fragmentMyTripsBinding.skeleton) {
        UiUtils.toggleShimmer(shimmerviewContainer, rootSkeleton, isVisible)
    }

    /**
     * Hiding also clears the adapter, resets both page counters and disables pull-to-refresh; the
     * visible branch leaves pullToRefresh.isEnabled unchanged.
     */
    fun setContentVisible(visible: Boolean) {
        if (visible) {
            fragmentMyTripsBinding.recentTripList.visibility = View.VISIBLE
            fragmentMyTripsBinding.toolbarBackground.visibility = View.VISIBLE
            fragmentMyTripsBinding.guestTitle.visibility = View.GONE
            fragmentMyTripsBinding.businessList.visibility = View.VISIBLE
            fragmentMyTripsBinding.listTitle.visibility = View.VISIBLE
        } else {
            pageNumber = DEFAULT_PAGE
            tripAdapter.submitList(null)
            viewModel.paging.page = 1
            fragmentMyTripsBinding.recentTripList.visibility = View.GONE
            fragmentMyTripsBinding.toolbarBackground.visibility = View.GONE
            fragmentMyTripsBinding.guestTitle.visibility = View.VISIBLE
            fragmentMyTripsBinding.businessList.visibility = View.GONE
            fragmentMyTripsBinding.listTitle.visibility = View.GONE
            fragmentMyTripsBinding.pullToRefresh.isEnabled = false
        }
    }

    /**
     * Error and warning messages both appear as the same snackbar, anchored to snackBarAnchor.
     */
    override fun showErrorMessage(message: String) {
        UiUtils.showSnackBar(fragmentMyTripsBinding.snackBarAnchor,fragmentMyTripsBinding.root,message)
    }

    override fun showWarningMessage(message: String) {
        UiUtils.showSnackBar(fragmentMyTripsBinding.snackBarAnchor,fragmentMyTripsBinding.root,message)
    }

    /**
     * Info messages are treated as deep-link strings and passed to the navigator instead of being
     * displayed.
     */
    override fun showInfoMessage(message: String?) {
        DeepLinkNavigator.navigate(fragmentMyTripsBinding.getRoot().findNavController(), requireContext(), message)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflation, observer registration and adapter setup run only on the first call, so the
        // LiveData observer is added once.
        if (rootLayout == null) {
            fragmentMyTripsBinding = FragmentMyTripsBinding.inflate(inflater, container, false)

            Logger.logView(fragmentMyTripsBinding.getRoot())
            // The fragment itself is the lifecycle owner here, which matches the view being cached
            // across onCreateView calls.
            viewModel.ordersState.orders.observe(this, FragmentStateObserver(3, this))
            tripAdapter = TripAdapter(this)

            //last trips list
            fragmentMyTripsBinding.recentTripList.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                adapter = tripAdapter
                addOnScrollListener(TripsScrollListener(this@MyTripsFragment, fragmentMyTripsBinding))
            }
            // In the empty state, the sign-in button navigates to the sign-in destination.
            fragmentMyTripsBinding.emptyStateTrip.signInButton.setOnClickListener {
                findNavController().navigate(R.id.signInFragment)
            }

            fragmentMyTripsBinding.businessList.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = BusinessAdapter(BusinessItemListener(this@MyTripsFragment))
            }
            setStatusText(getString(R.string.updating_my_trips))
            rootLayout = fragmentMyTripsBinding.root
        }
        return rootLayout
    }

    override fun onOrderClick(itemScreenPosition: Int) {
        val status: String = tripAdapter.currentList
            ?.get(itemScreenPosition)?.orderStatus.toString()
        val detailPanel = fragmentMyTripsBinding.root
        val snackBarAnchor = fragmentMyTripsBinding.snackBarAnchor
        if (FileUtils.isOrderStatusBlocked(
                snackBarAnchor,
                detailPanel,
                status
            )
        ) return

        DeepLinkNavigator.navigate(
            fragmentMyTripsBinding.root.findNavController(),
            requireContext(),
            Uri.parse("tripapp://app/").buildUpon()
                .appendPath("order-detail")
                .appendPath(
                    when (BusinessType.findEnumByName(
                        tripAdapter.currentList
                            ?.get(itemScreenPosition)?.businessType
                    )) {
                        BusinessType.DomesticFlight -> "domestic-flight"
                        BusinessType.Hotel -> "hotel"
                        BusinessType.InternationalFlight -> "international-flight"
                        BusinessType.Tour -> "tour"
                        BusinessType.DomesticTrain -> "train"
                        BusinessType.DomesticBus -> "bus"
                        BusinessType.TrainPackage -> "train-package"
                        BusinessType.Unknown -> "unknown"
                    }
                )
                .appendQueryParameter(
                    "order-id",
                    tripAdapter.currentList
                        ?.get(itemScreenPosition)!!.orderId
                )
                .build().toString()
        )
    }

    override fun onResume() {
        super.onResume()
        // Nothing happens when the user is not logged in. With a stored user whose number differs,
        // the list and paging are cleared without loading. With the same number, orders reload.
        // With no stored user, the list is cleared.
        if (FileUtils.isLoggedIn(false)) {
            if (AppDatabase.getInstance().userDao().getCurrentUser() != null) {
                if (userUniqueNumber != AppDatabase.getInstance().userDao()
                        .getCurrentUser().userUniqueNumber
                ) {
                    pageNumber = DEFAULT_PAGE
                    tripAdapter.submitList(null)
                    viewModel.paging.page = 1
                } else {
                    setStatusText(getString(R.string.updating_my_trips))
                    viewModel.loadOrders(true)
                }
            } else {
                pageNumber = DEFAULT_PAGE
                tripAdapter.submitList(null)
                viewModel.paging.page = 1
            }

        }
    }

}
