/*
 * Shared base for screens that list paged orders. Subclasses supply the title, business type,
 * empty icon, listener setup, refresh toggle, reload and content display. This class owns the
 * binding, the adapter and the empty, error, guest and progress states. onCreateView must run
 * first, because it creates the binding and adapter that every other method reads. Data enters
 * through showTrips and showEmptyOrErrorState, and taps come back through the listener overrides,
 * which open the order menu, a share link or an order-detail deep link.
 */
package com.dalrorix.app.homepage.view.fragment.basetriplist

import adapter.TripAdapter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.room.entity.OrderDetail
import com.dalrorix.app.room.entity.TicketDetail
import databinding.FragmentTripListBinding
import deeplink.DeepLinkNavigator
import extensions.bindEmptyState
import extensions.findNavigationController
import ir.jalvetix.R
import listener.MessageListener
import listener.TripListListener
import logging.Logger
import menu.OrderMenu
import utils.FileUtils
import utils.UiUtils

/**
 * The fragment is itself the TripListListener passed to TripAdapter and OrderMenu, so taps from
 * both come back to the overrides below; onRefresh is left for subclasses to implement.
 */
abstract class BaseTripListFragment : Fragment(), TripListListener, MessageListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Lateinit: reading it before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentTripListBinding:FragmentTripListBinding
    private lateinit var tripAdapter:TripAdapter
    /**
     * Null means the view has not been built yet; it is assigned as the last step of onCreateView.
     */
    protected var rootView:ConstraintLayout?=null

 /**
  * Set to true only when an error fills an empty list; nothing in this class resets it.
  */
 protected var emptyErrorShown = false

    abstract fun getTripTitle():String
    abstract fun getBusinessType():BusinessType
    abstract fun setupListeners()
    abstract fun setRefreshEnabled(enable:Boolean)
    abstract fun reloadTrips()
    abstract fun getEmptyIconRes():Int
    abstract fun showContent()

// The view is inflated once and reused on later calls
final override fun onCreateView(inflater:LayoutInflater,container:ViewGroup?,savedInstanceState:Bundle?):View?{
  if(rootView==null){
      fragmentTripListBinding=FragmentTripListBinding.inflate(inflater,container,false )
      Logger.logView(fragmentTripListBinding.root)
      // Logged-in users see the updating header while loading, while guests go straight to
      // showContent.
      if(FileUtils.isLoggedIn(false)){
          val message=getString(R.string.updating_my_trips)
          showHeaderMessage(message)
      }else{
          showContent()
      }
      tripAdapter= TripAdapter(this)
      with(fragmentTripListBinding.tripList){
          layoutManager= LinearLayoutManager(context)
          setHasFixedSize(true)
          adapter=tripAdapter
      }
      // The header action and the empty-state button both trigger the subclass reload.
      fragmentTripListBinding.headerState.action.setOnClickListener { reloadTrips() }
      fragmentTripListBinding.emptyState.actionButton.setOnClickListener { reloadTrips() }
      fragmentTripListBinding.emptyState.bindEmptyState(false)
      // Pull-to-refresh stays off until showTrips receives a non-empty list.
      setRefreshEnabled(false)
      setupListeners()
      rootView=fragmentTripListBinding.root

  }
    return rootView
}


fun showTrips(tripList:PagedList<OrderDetail>?){
 // A null or empty result shows the spinner only when the adapter holds no rows, so rows already
 // shown stay visible.
 if(!tripList.isNullOrEmpty()){
   tripAdapter.submitList(tripList)
     fragmentTripListBinding.emptyState.bindEmptyState(false)
     showProgress(false)
     // The refresh listener is attached only here, so swiping does nothing before the first
     // non-empty page.
     fragmentTripListBinding.swipeRefresh.setOnRefreshListener(this)
     fragmentTripListBinding.swipeRefresh.isEnabled=true
     fragmentTripListBinding.swipeRefresh.isRefreshing=false
 }else if(tripAdapter.itemCount==0){
 showProgress(true)

 }
}

fun showHeaderMessage(text:String){
 fragmentTripListBinding.headerState.text.setText(text)
}

fun showOrderMenu(position:Int,isGuest:Boolean){
    val currentList=tripAdapter.currentList
    // Position indexes the adapter's current PagedList; if that list is null, every value derived
    // below is null.
    val orderData=currentList?.get(position)
    val status=orderData?.orderStatus.toString()

    // A true result means the status was already handled there, so no menu opens.
    if (FileUtils.handleOrderStatusMessage(fragmentTripListBinding.errorContainer, fragmentTripListBinding.root, status)) return
    // Exactly two details mark a return trip; for example, size 2 gives true and size 1 gives
    // false.
    val hasReturn=orderData?.details?.size==2
    val businessType=orderData?.businessType
    // Guest requests read index 1, so they need at least two details; other requests read index 0.
    val ticketDetail:TicketDetail?=if(isGuest){
        orderData?.details?.get(1)
    }else{
        orderData?.details?.get(0)
    }
    // A full refund replaces the status name with the refunded label.
    val typeText=if (UiUtils.isFullRefund(orderData?.refundStatus))getString(R.string.refunded_text)else UiUtils.getStatusName(orderData?.orderStatus)
    val orderType=orderData?.orderType
    val fragmentManager=requireActivity().supportFragmentManager
    // The first argument is 1 for guests and 0 otherwise.
    OrderMenu(if (isGuest) 1 else 0,hasReturn,businessType,ticketDetail,typeText,orderType,fragmentManager,this).show()

}


fun showGuestState() {
    fragmentTripListBinding.emptyState.apply {
        title.setText(getString(R.string.please_login_or_register))
        description.setText(getString(R.string.empty_string))
        actionButton.setText(getString(R.string.login_sing_up))
        R.drawable.empty_state_trip_tour.let {
            image.setImageResource(it)
        }
        this.container.visibility = View.VISIBLE
    }
}

  fun showEmptyOrErrorState(message:String?){
     if(!message.isNullOrEmpty()){
         // The no-order message is matched against the resource string. It gets its own empty
         // screen, while any other message is shown as a toast.
         if(message!=getString(R.string.you_do_not_have_any_order)){
             UiUtils.showToast(message)
         }
        if(message==getString(R.string.you_do_not_have_any_order)){
            fragmentTripListBinding.emptyState.apply {
                title.setText(getString(R.string.no_trip_exist))
                description.setText(getString(R.string.first_search_for_buying))
                actionButton.setText(getString(R.string.search))
                getEmptyIconRes().let {
                    image.setImageResource(it)
                }
                container.visibility = View.VISIBLE
            }
        }else if (tripAdapter.itemCount==0){
            emptyErrorShown=true
            fragmentTripListBinding.emptyState.apply {
                title.setText(message)
                description.setText(getString(R.string.please_try_agian))
                actionButton.setText(getString(R.string.retry))
                R.drawable.empty_state_guest_trip.let {
                    image.setImageResource(it)
                }
                container.visibility = View.VISIBLE
            }
        }
        // After any non-empty message, the spinner and the refresh indicator stop and content is
        // shown.
        showProgress(false)
        fragmentTripListBinding.swipeRefresh.isRefreshing=false
        showContent()

     }else{
         // With no message, a guest with no rows gets the login prompt; all other cases call
         // showContent.
         if(tripAdapter.itemCount==0 && !FileUtils.isLoggedIn(false)){
             showProgress(false)
             fragmentTripListBinding.emptyState.apply {
                 title.setText(getString(R.string.please_login_or_register))
                 description.setText(getString(R.string.guest_description_my_trip))
                 actionButton.setText(getString(R.string.login_or_register_account))
                 R.drawable.empty_state_guest_trip.let {
                     image.setImageResource(it)
                 }
                 container.visibility = View.VISIBLE

             }
         }else{
             showContent()
         }
     }

  }

 fun showProgress(isVisible:Boolean){
   fragmentTripListBinding.apply {
       progressState.progressBar.let {
           UiUtils.setProgressVisible(it,progressState.progressOverlay,isVisible)

       }
   }
 }

    final override fun onErrorMessage(message: String) {
        UiUtils.showToast(message)
    }

    final override fun onInfoMessage(message: String) {
        UiUtils.showToast(message)
    }

    /**
     * Both menu callbacks route to showOrderMenu with the same arguments.
     */
    final override fun onOrderMenuRequested(position: Int, isGuest: Boolean) {
        showOrderMenu(position,isGuest)

    }

    /**
     * The url is passed on unchanged, including null.
     */
    final override fun openShareLink(url: String?) {
        DeepLinkNavigator.navigate(
            fragmentTripListBinding.getRoot().findNavigationController(),
            requireContext(),
            url)
    }

    final override fun openOrderDetail(position: Int) {
        val orderStatus=tripAdapter.currentList?.get(position)?.orderStatus.toString()
        // Uses the same status gate as showOrderMenu before navigating.
        if (FileUtils.handleOrderStatusMessage(fragmentTripListBinding.errorContainer, fragmentTripListBinding.root, orderStatus)) return
        val navController=fragmentTripListBinding.root.findNavigationController()
        val context=requireContext()
        // Requires a non-null current list and item at this position, or the !! throws.
        val orderId=tripAdapter.currentList?.get(position)!!.orderId
        DeepLinkNavigator.navigate(
            navController,
            context,
            Uri.parse("abtrvls://app/").buildUpon()
                .appendPath("order-detail")
                .appendPath(
                    when(getBusinessType()){
                        // The when is an expression, so it must cover every BusinessType; a new
                        // enum constant stops compilation until it is mapped here.
                        BusinessType.DomesticFlight -> "domestic-flight"
                        BusinessType.TrainPackage -> "train-package"
                        BusinessType.DomesticTrain -> "train"
                        BusinessType.DomesticBus -> "bus"
                        BusinessType.Hotel -> "hotel"
                        BusinessType.InternationalFlight -> "international-flight"
                        BusinessType.Tour -> "tour"
                        BusinessType.Unknown -> "unknown"
                    })
                .appendQueryParameter("order-id", orderId)
                .build()
                .toString()
        )
    }

    final override fun onTicketMenuRequested(pos: Int, isGuest: Boolean) {
        showOrderMenu(pos, isGuest)
    }
}
