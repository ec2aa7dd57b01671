/*
 * Shows the trip detail screen for an international hotel order, on top of the shared trip detail
 * base fragment. When a non-null profile arrives, the fragment shows loading and asks its view
 * model for the order. A successful response is kept, the hotel's coordinates and name are taken
 * from it, and the result goes to bindOrder. The stored coordinates then decide whether the pop-up
 * menu offers hotel navigation, and the saved response feeds the calendar reminder. The voucher's
 * download state from the view model sets the download button's label and icon.
 */
package com.dalrorix.app.homepage.fragment

import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.model.LatLng
import com.dalrorix.app.calendar.CalendarEventHelper
import com.dalrorix.app.common.NavigationHelper
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.repository.enums.NavigationType
import com.dalrorix.app.global.repository.enums.TripDetailCardItemType
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel
import com.dalrorix.app.helper.retrofit.model.internationalhotel.TripDetailInternationalHotelResponse
import com.dalrorix.app.homepage.enums.ModalActionType
import com.dalrorix.app.homepage.enums.TicketType
import com.dalrorix.app.homepage.model.RouteDetailModel
import com.dalrorix.app.homepage.model.TripPaxItemModel
import com.dalrorix.app.homepage.viewmodel.BusTripDetailViewModelFactory
import com.dalrorix.app.homepage.viewmodel.InternationalHotelTripDetailViewModel
import com.dalrorix.app.utils.NetworkUtils
import ir.jalvetix.R

class TripDetailInternationalHotelFragment : BaseTripDetailFragment() {

    /**
     * Built on first access from the "orderId" argument, where a missing key yields "". With no
     * arguments at all, the factory passed to ViewModelProviders is null.
     */
    val viewModel: InternationalHotelTripDetailViewModel by lazy {
        val factory = arguments?.getString("orderId", "")
            ?.let { BusTripDetailViewModelFactory(it) }
        ViewModelProviders.of(this, factory).get(InternationalHotelTripDetailViewModel::class.java)
    }

    private var response: TripDetailInternationalHotelResponse? = null
    /**
     * (0.0, 0.0) means "no coordinates". It stays that way when the response has no hotel
     * location, and getPopUpMenuItems checks for exactly this value.
     */
    private var location: LatLng = LatLng(0.0, 0.0)
    private var name: String = ""

    override fun getBusinessType(): BusinessType = BusinessType.Hotel

    override fun getCardItems(): List<TripDetailCardItemType> = listOf(
        TripDetailCardItemType.INTERNATIONAL_HOTEL_HEADER,
        TripDetailCardItemType.HOTEL_ROOM_DETAIL,
        TripDetailCardItemType.REFUND_INTERNATIONAL_HOTEL,
        TripDetailCardItemType.SUPPORT
    )

    override fun getDeleteCalendarMessage(): String = ""

    override fun getOrderId(): String = viewModel.orderId

    override fun getTicketType(): TicketType = TicketType.HOTEL_VOUCHER

    override fun getDownloadingText(): String = getString(R.string.downloading_voucher)

    override fun getPopUpMenuItems(): List<ModalActionType> =
        when (location.latitude == 0.0 && location.longitude == 0.0) {
            true -> listOf(ModalActionType.SHARE_TICKET, ModalActionType.REFUND)
            else -> listOf(ModalActionType.SHARE_TICKET, ModalActionType.NAVIGATE_HOTEL, ModalActionType.REFUND)
        }

    override fun checkIsTicketDownloaded() {
        // Each emission only refreshes the button, and the emitted value is not read here.
        viewModel.checkTicketDownloaded().observe(this, Observer {
            updateDownloadButton()
        })
    }

    override fun updateDownloadButton() {
        // A downloaded voucher switches the button to show it; otherwise the button offers the
        // download. Each case sets the matching action icon.
        when (isTicketDownloaded()) {
            true -> {
                fragmentTripDetailBinding.downloadTicket.text = getString(R.string.show_voucher)
                fragmentTripDetailBinding.downloadTicket.icon =
                    ContextCompat.getDrawable(context!!, ModalActionType.SHOW_TICKET.icon)
            }
            false -> {
                fragmentTripDetailBinding.downloadTicket.text = getString(R.string.download_voucher)
                fragmentTripDetailBinding.downloadTicket.icon =
                    ContextCompat.getDrawable(context!!, ModalActionType.DOWNLOAD_TICKET.icon)
            }
        }
    }

    override fun getOrder() {
        viewModel.getOrder().observe(this, CallbackObserver(object : ResultCallback<TripDetailInternationalHotelResponse> {
            override fun onSuccess(response: TripDetailInternationalHotelResponse?) {
                if (response != null) {
                    if (response.isSuccess) {
                        this@TripDetailInternationalHotelFragment.response = response
                        // Without a location, the previous value (initially 0,0) is kept, which
                        // hides navigation.
                        if(response.result.details.detail.hotel.location!=null){
                            // coordinates are stored as [longitude, latitude]
                            val latitude = response.result.details.detail.hotel.location.coordinates[1].toDouble()
                            val longitude = response.result.details.detail.hotel.location.coordinates[0].toDouble()
                            location = LatLng(latitude, longitude)
                        }
                        // The fa variant of the hotel name is kept as the label for navigation.
                        name = response.result.details.detail.hotel.name.fa
                        bindOrder(response.result)
                    } else {
                        // A reply that is not successful shows its error and skips binding.
                        showError(response.error)
                    }
                } else {
                    // A null reply skips both binding and the error display.
                    onEmptyResponse()
                }
            }

            override fun onError(exception: Exception?, message: String?) {
                // A failed call only shows its message; setLoading is not called on this path.
                showMessage(message)
            }
        }))
    }

    override fun openMap(moadalActionType: ModalActionType) {
        super.openMap(moadalActionType)
        // Runs after the base handling and passes the stored name and coordinates, with the HOTEL
        // navigation type converted to a string.
        NavigationHelper.navigate(
            requireActivity(),
            name,
            location,
            NavigationType.HOTEL.value.toString()
        )
    }
    override fun setupProfileObserver() {
        viewModel.profile.observe(this, Observer {
            if (it != null) {
                // Passes true to setAllowDownload only while NetworkUtils reports no connection.
                // Every non-null profile emission then shows loading and fetches the order again.
                setAllowDownload(!NetworkUtils.isConnected())
                setLoading(true)
                getOrder()
            }
        })
    }
    override fun addReminder(isReturn: Boolean) {
        // isReturn is not used. Each !! throws if the order has not loaded yet or lacks check-in,
        // check-out, id or order id.
        CalendarEventHelper.addEvent(
            context!!,
            response?.result?.details?.detail?.checkIn!!,
            response?.result?.details?.detail?.checkOut!!,
            response?.result?.id!!,
            response?.result?.details?.orderId!!
        )
    }

    /**
     * For hotel orders, the route, deep link and passenger list overrides return null or empty
     * values.
     */
    override fun getRouteDetail(): RouteDetailModel? {
        return null
    }

    override fun generateTicketViewDeepLink(): String {
        return ""
    }
    override fun getTicketUri(): Uri {
        return viewModel.ticketImageUri
    }
    override fun openRefundPage(isReturn: Boolean) {
    }
    override fun download() {
        // The download result from the view model is passed straight to onTicketDownloaded.
        viewModel.downloadTicket().observe(this, Observer {
            onTicketDownloaded(it)
        })
    }
    override fun getPaxList(orderBaseModel: OrderBaseModel): List<TripPaxItemModel> {
        return ArrayList()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
