/*
 * Shows the details of one international hotel order on top of the shared TripDetailFragment.
 * fetchOrderDetail loads the order and keeps the response. It takes the hotel coordinates into
 * location and name.fa into hotelName before calling showOrderDetail. location decides in
 * getModalActions whether navigation is offered, and navigateToHotel passes it on with hotelName.
 * addTripReminder reads the check-in and check-out dates from orderDetailResponse, so it depends
 * on a completed fetch.
 */
package com.dalrorix.app.homepage.view.fragment.tripdetailinternationalhotel

import android.net.Uri
import androidx.core.content.ContextCompat
import callback.ResultCallback
import com.google.android.gms.maps.model.LatLng
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.global.repository.enums.NavigationType
import com.dalrorix.app.global.repository.enums.TripDetailCardItemType
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel
import com.dalrorix.app.helper.retrofit.model.internationalhotel.TripDetailInternationalHotelResponse
import extrainfo.TripExtraInfo
import hoteldetail.InternationalHotelViewModel
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import reminder.TripReminderHelper
import result.ResultObserver
import ticket.TicketAction
import ticket.TicketType
import tripdetail.TripDetailFragment
import utils.BundleUtils

class TripDetailInternationalHotelFragment : TripDetailFragment() {

    val viewModel: InternationalHotelViewModel by viewModel {
        parametersOf(arguments?.getString("orderId", "") ?: "")
    }

    public var orderDetailResponse: TripDetailInternationalHotelResponse? = null
    /**
     * Stays at (0, 0) when the response has no hotel location; getModalActions treats that value
     * as no location.
     */
    public var location: LatLng = LatLng(0.0, 0.0)
    /**
     * Empty until a fetch with details succeeds; passed to the navigation call.
     */
    public var hotelName: String = ""

    override fun fetchOrderDetail() {
        viewModel.repository.getOrderDetail(viewModel.orderId).observe(this, ResultObserver(object : ResultCallback {
            override fun onError(message: String?) {
                showErrorMessage(message)
            }

            override fun onSuccess(result: Any?) {
                val response = result as TripDetailInternationalHotelResponse?
                if (response != null) {
                    if (response.isSuccess) {
                        orderDetailResponse = response
                        // A successful response without details still shows the unknown error,
                        // although orderDetailResponse has already been set.
                        if (response.result.details != null) {
                            // When the location is null, the previous value is kept. Each
                            // coordinate passes through toFloat, so it is rounded to float
                            // precision before becoming a Double.
                            if (response.result.details.detail.hotel.location != null) {
                                // Coordinates are ordered as longitude, latitude
                                location = LatLng(
                                    response.result.details.detail.hotel.location.coordinates[1].toFloat().toDouble(),
                                    response.result.details.detail.hotel.location.coordinates[0].toFloat().toDouble()
                                )
                            }
                            // Set before showOrderDetail so the stored name and location belong to
                            // this order when the detail is shown.
                            hotelName = response.result.details.detail.hotel.name.fa
                            showOrderDetail(response.result)
                        } else {
                            showUnknownError()
                        }
                    } else {
                        showIndraError(response.error)
                    }
                } else {
                    showUnknownError()
                }
            }
        }))
    }

    override fun observeOrderDetail() {
        viewModel.state.orderLiveData.observe(this) { showOrderDetailState(it) }
    }

    override fun observeVoucher() {
        viewModel.state.voucherLiveData.observe(this) { showVoucher(it) }
    }

    /**
     * The button offers to show a downloaded voucher, otherwise to download it, and swaps the text
     * and icon to match.
     */
    override fun updateVoucherButton() {
        if (isVoucherDownloaded()) {
            binding.voucherButton.text = getString(R.string.show_voucher)
            // Needs an attached fragment for the drawable lookup; the !! throws otherwise.
            binding.voucherButton.icon = ContextCompat.getDrawable(context!!, TicketAction.SHOW_TICKET.icon)
        } else {
            binding.voucherButton.text = getString(R.string.download_voucher)
            binding.voucherButton.icon = ContextCompat.getDrawable(context!!, TicketAction.DOWNLOAD_TICKET.icon)
        }
    }

    override fun observeState() {
        viewModel.hotelState.stateLiveData.observe(this) { handleState(it) }
    }

    override fun getBusinessType(): BusinessType = BusinessType.Hotel
    override fun getVoucherType(): TicketType = TicketType.HOTEL_VOUCHER
    override fun getShareUri(): Uri = viewModel.state.shareUri
    override fun getOrderId(): String = viewModel.orderNumberLiveData.value.toString()
    override fun getVoucherText(): String = getString(R.string.downloading_voucher)
    /**
     * Hotels have no flight to add, so this does nothing.
     */
    override fun addFlightToCalendar(isForReturn: Boolean) = Unit
    override fun getModalActions(): ArrayList<TicketAction> {
        // For example, a location of (0.0, 0.0) gives share and refund, while (35.7, 51.4) adds
        // NAVIGATE_HOTEL between them. A hotel located exactly at (0, 0) would also hide
        // navigation.
        val latitude = location.latitude
        // Navigation is left out while the location is still the (0, 0) default, which is the case
        // when the response gave no hotel location.
        return if (latitude == 0.0 && location.longitude == 0.0)
            arrayListOf(TicketAction.SHARE_TICKET, TicketAction.REFUND)
        else
            arrayListOf(TicketAction.SHARE_TICKET, TicketAction.NAVIGATE_HOTEL, TicketAction.REFUND)
    }

    /**
     * Hotels have no delete-reminder text, so an empty string is returned.
     */
    override fun getDeleteReminderText(): String = ""
    override fun getExtraInfo(): TripExtraInfo? = null

    override fun getCardItemTypes(): ArrayList<TripDetailCardItemType> = arrayListOf(
        TripDetailCardItemType.INTERNATIONAL_HOTEL_HEADER,
        TripDetailCardItemType.HOTEL_ROOM_DETAIL, TripDetailCardItemType.REFUND_INTERNATIONAL_HOTEL,
        TripDetailCardItemType.SUPPORT
    )

    /**
     * Always empty; the hotel card list has no passenger card.
     */
    override fun buildPassengerList(model: OrderBaseModel): ArrayList<Any> = arrayListOf()

    /**
     * The action argument is not read; every call opens navigation to hotelName at location using
     * the HOTEL navigation type's value as text.
     */
    override fun navigateToHotel(moadalActionType: TicketAction) {
        BundleUtils.openNavigation(
            context!!, hotelName,
            location,
            NavigationType.HOTEL.value.toString()
        )
    }

    override fun addTripReminder(showMessage: Boolean) {
        val currentContext = context!!
        // Each !! throws NullPointerException if no fetch has stored a response with details.
        val checkIn = orderDetailResponse?.result?.details?.detail?.checkIn!!
        val checkOut = orderDetailResponse?.result?.details?.detail?.checkOut!!
        val orderId = orderDetailResponse?.result?.id!!
        // result.id and details.orderId are separate fields; the helper receives the first as the
        // order id and the second as the order code.
        val orderCode = orderDetailResponse?.result?.details?.orderId!!
        TripReminderHelper.addStayReminder(orderId, currentContext, checkIn, checkOut, orderCode)
    }

    companion object {

    }
}
