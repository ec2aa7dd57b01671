/*
 * Shows an international hotel order as an invoice. fetchOrderDetail asks the order service for
 * the order by orderId and stores the reply in orderDetail; on success it builds the invoice,
 * hotel header, cancellation rules, mandatory fee and instruction sections into their containers.
 * The base invoice class calls the overridden hooks for prices, passenger list, analytics and
 * payment, and those hooks read orderDetail, so they depend on a fetch having stored a response
 * body first. goToPayment hands the order, the discount and loyalty state and this screen's extras
 * to the payment screen and waits for its result. Flight-only parts of the shared invoice layout
 * are hidden, and no flight detail bundle is supplied.
 */
package com.dalrorix.app.internationalhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.databinding.CancellationBinding;
import com.dalrorix.app.databinding.HotelHeaderBinding;
import com.dalrorix.app.databinding.InstructionBinding;
import com.dalrorix.app.databinding.MandatoryFeeBinding;
import com.dalrorix.app.global.activity.BaseInvoiceActivity;
import com.dalrorix.app.global.adapter.PassengerAdapter;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.InvoicePaxType;
import com.dalrorix.app.global.enums.RequestCode;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.OrderService;
import com.dalrorix.app.internationalhotel.adapter.CancellationAdapter;
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams;
import com.dalrorix.app.internationalhotel.model.IntHotelOrderDetailModel;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This activity shows order detail for International Hotel.
 *
 */

public class InternationalHotelInvoiceActivity extends BaseInvoiceActivity {

    /**
     * Set from the response body in fetchOrderDetail and null until then; the price getters,
     * passenger list and section builders dereference it without a null check.
     */
    protected IntHotelOrderDetailModel orderDetail;

    /**
     * Read from the "hotel_extra_params" extra; getMandatoryFeeText uses its hotel business type
     * to choose which language of the fee text is shown.
     */
    private HotelExtraSearchParams extraSearchParams;

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.INTERNATIONAL_HOTEL_INVOICE_PREVIEW);
        // Reassigned from the same intent extra each time the screen starts.
        extraSearchParams = getIntent().getParcelableExtra("hotel_extra_params");
    }

    /**
     * track checkout state.
     */
    @Override
    protected void logCheckoutEvents() {
        Analytics.track(AnalyticsEvent.CHECKOUT);
        // The same checkout parameters are logged twice, once under a hotel-specific event name
        // and once under the generic checkout progress name.
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.Hotel, "checkout_hotel", getCheckoutParams());
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.Hotel, "checkout_progress", getCheckoutParams());
    }

    /**
     * track order confirmation.

     */
    @Override
    protected void logConfirmInvoiceEvents() {
        Map<String, Object> params = new HashMap<>();
        // The confirmed value is the paid amount, not the total price, and it comes from
        // orderDetail, so a fetched order is needed here.
        params.put("value", getPaidAmount());
        params.put("currency", "USD");
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.Hotel, "confirm_invoice_hotel", params);
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.Hotel, "confirm_invoice", params);
    }

    /**
     * Return the total price of order.
     * @return long
     */
    @Override
    protected long getTotalPrice() {
        // Throws NullPointerException if called before fetchOrderDetail has stored a response
        // body.
        return this.orderDetail.getResult().getTotalPrice();
    }
    /**
     * Return the paid amount of order.
     * @return long
     */
    @Override
    protected long getPaidAmount() {
        return this.orderDetail.getResult().getPaidAmount();
    }

    /**
     * Start payment activity.
     */
    @Override
    protected void goToPayment() {
        // The payment screen receives the fetched orderDetail itself along with the discount,
        // loyalty and order status state held by the base class.
        final Intent intent = new Intent(this, InternationalHotelPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.Hotel.name());
        intent.putExtra("order_status_in_payment", orderStatus);
        intent.putExtra("order_detail_object_key", orderDetail);
        intent.putExtra("is_discount_applied_key", isDiscountApplied);
        intent.putExtra("is_loyalty_active_ley", isLoyaltyActive);
        intent.putExtra("is_loyalty_activated_key", isLoyaltyActivated);
        intent.putExtra("discount_code_key", discountCode);
        // Copies every extra of this screen's intent into the new one; for a key present in both,
        // the value from this screen's intent replaces the one put above.
        intent.putExtras(getIntent());
        // Reads back the hotel params that the copy above just brought in from this screen's
        // intent and stores them again under the same key.
        intent.putExtra("hotel_extra_params", (HotelExtraSearchParams) intent.getParcelableExtra("hotel_extra_params"));
        intent.putExtra("is_auto_discounted", isAutoDiscounted);
        // This copy comes after every putExtra, so any key above that this screen's intent also
        // carries, including is_auto_discounted, ends up with the incoming value.
        intent.putExtras(getIntent());
        // The request code identifies the order-status result when the payment screen returns to
        // this one.
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    /**
     * fetch order detail from server to show order's detail.
     */
    @Override
    protected void fetchOrderDetail() {
        // The loading indicator stays on until the callback runs; both onResponse and the failure
        // path through showFetchError turn it off.
        ViewUtils.setLoading(binding.progressLayout.progress, true);
        RetrofitClient
                .getInstance()
                .create(OrderService.class)
                .getInternationalHotelOrder(orderId)
                .enqueue(new ApiCallback<IntHotelOrderDetailModel>() {
                    @Override
                    public void onResponse(Call<IntHotelOrderDetailModel> call, Response<IntHotelOrderDetailModel> response, String message) {
                        ViewUtils.setLoading(binding.progressLayout.progress, false);

                        // Retrofit gives no body for unsuccessful HTTP responses, so that case
                        // shows the callback's message and leaves orderDetail at its earlier
                        // value.
                        if (response.body() == null)
                            showDetailError(message);
                        else {
                            //set object
                            orderDetail = response.body();
                            //check success
                            if (orderDetail.isSuccess()) {
                                showOrderDetails();
                            } else {
                                // When the order reply reports failure, the server's error message
                                // is shown, or a generic service-error string if that message is
                                // null.
                                showInfoMessage(orderDetail.getError().getMessage() != null ? orderDetail.getError().getMessage() : getString(R.string.false_service));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IntHotelOrderDetailModel> call, Throwable throwable, String message) {
                        // onResponse is not called on failure, so showFetchError also clears the
                        // loading indicator.
                        showFetchError(message);
                    }
                });
    }

    /**
     * Hide bottom panel and divider.
     */
    protected void hideSections() {
        binding.actionLayout.setVisibility(View.GONE);
    }


    /**
     * Set up passenger list.
     */
    @Override
    protected void setupPassengerList() {
        // Besides the order result, the adapter gets the number of rooms in the order, read from
        // the same result.
        final PassengerAdapter passengerAdapter = new PassengerAdapter(this.orderDetail.getResult(),
                this.orderDetail.getResult().getDetails().getDetail().getRooms().size(), InvoicePaxType.InternationalHotel);
        binding.passengerList.setAdapter(passengerAdapter);
    }

    /**
     * Shows error for get order request fail.
     *
     * @param message Message of server error
     */
    private void showFetchError(String message) {
        ViewUtils.setLoading(binding.progressLayout.progress, false);
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, message);
    }

    /**
     * Shows message getting from server.
     *
     * @param message Message from error
     */
    private void showInfoMessage(String message) {
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, message);
    }

    /**
     * Shows error message if the order detail response has no body.
     */
    private void showDetailError(String message) {
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, message);
    }

    /**
     * fill views with order details.
     */
    private void showOrderDetails() {
        // Each add method appends a freshly inflated view to its container without clearing it
        // first, so every successful fetch that reaches this point adds one more copy of each
        // section.
        showInvoiceDetail();
        addHotelHeaderView();
        addCancellationView();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);

        addMandatoryFeeView();
        addInstructionView();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);
        // The discount section is hidden for this hotel invoice, while the three containers filled
        // above are made visible.
        binding.discountLayout.getRoot().setVisibility(View.GONE);
        binding.cancellationContainer.setVisibility(View.VISIBLE);
        binding.feeContainer.setVisibility(View.VISIBLE);
        binding.instructionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * show mandatory fee view.
     */
    private void addMandatoryFeeView() {
        MandatoryFeeBinding feeBinding = MandatoryFeeBinding.inflate(LayoutInflater.from(this), null, false);
        feeBinding.feeText.setText(NumberUtils.localize(getMandatoryFeeText()));
        binding.feeContainer.addView(feeBinding.getRoot());
    }

    /**
     * return mandatory fee text by language based on business type.
     * @return String
     */
    private String getMandatoryFeeText() {
        // A domestic business type picks the fa text of the mandatory fee and any other type the
        // en text; extraSearchParams must already have been read from the intent.
        if (NetworkUtils.isDomesticBusiness(extraSearchParams.getHotelBusinessType())) {
            return orderDetail.getResult().getDetails().getDetail().getHotel().getMandatoryFee().getFa();
        } else {
            return orderDetail.getResult().getDetails().getDetail().getHotel().getMandatoryFee().getEn();
        }
    }

    /**
     * show hotel instruction view
     */
    private void addInstructionView() {
        InstructionBinding instructionBinding = InstructionBinding.inflate(LayoutInflater.from(this), null, false);
        // The instruction shows only the en text, whatever the business type.
        instructionBinding.instructionText.setText(NumberUtils.localize(orderDetail.getResult().getDetails().getDetail().getHotel().getInstruction().getEn()));
        binding.instructionContainer.addView(instructionBinding.getRoot());
    }

    /**
     * add cancellation view.
     */
    private void addCancellationView() {
        CancellationBinding cancellationBinding = CancellationBinding.inflate(LayoutInflater.from(this), null, false);
        // A non-refundable order gets a fixed message and no list; otherwise the order's
        // cancellation entries fill the RecyclerView.
        if (orderDetail.getResult().getDetails().getDetail().isNonRefundable()) {
            cancellationBinding.refundText.setText(getString(R.string.no_refundable));
        } else {
            setupCancellationList(cancellationBinding);
        }
        binding.cancellationContainer.addView(cancellationBinding.getRoot());
    }

    /**
     * set cancellation list.
     * @param cancellationBinding instance of CancellationBinding class.
     */
    private void setupCancellationList(final CancellationBinding cancellationBinding) {
        cancellationBinding.cancellationList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // With nested scrolling off, the list moves with the surrounding page instead of scrolling
        // on its own.
        cancellationBinding.cancellationList.setNestedScrollingEnabled(false);
        cancellationBinding.cancellationList.setAdapter(new CancellationAdapter(orderDetail.getResult().getDetails().getDetail().getCancelation()));
    }

    /**
     * show Hotel Header view.
     */
    private void addHotelHeaderView() {
        final HotelHeaderBinding headerBinding = HotelHeaderBinding.inflate(LayoutInflater.from(this), null, false);
        // Image and star rating come from the launching intent rather than from the order; with no
        // star extra the rating is 0.
        ViewUtils.loadImage(getIntent().getStringExtra("int_hotel_header_image_key"), headerBinding.headerImage);
        headerBinding.hotelName.setText(orderDetail.getResult().getDetails().getDetail().getHotel().getName().getEn());
        headerBinding.addressText.setText(orderDetail.getResult().getDetails().getDetail().getHotel().getAddress().trim());
        // Nights are counted from the order's check-in and check-out, turned into a string and
        // localized by NumberUtils before being joined with the night label.
        headerBinding.nightsText.setText(String.format(Locale.ENGLISH, "%s %s", NumberUtils.localize(String.valueOf(ViewUtils.countNights(orderDetail.getResult().getDetails().getDetail().getCheckIn(), orderDetail.getResult().getDetails().getDetail().getCheckOut()))), getString(R.string.night)));
        headerBinding.checkInText.setText(String.format(Locale.ENGLISH, "%s: %s", getString(R.string.check_in_date), NumberUtils.localize(DateUtils.formatDate(orderDetail.getResult().getDetails().getDetail().getCheckIn()))));
        headerBinding.checkOutText.setText(String.format(Locale.ENGLISH, "%s: %s", getString(R.string.check_out_date), NumberUtils.localize(DateUtils.formatDate(orderDetail.getResult().getDetails().getDetail().getCheckOut()))));
        ViewUtils.setStarRating(getIntent().getFloatExtra("int_hotel_star_key", 0), headerBinding.starsLayout.star1, headerBinding.starsLayout.star2, headerBinding.starsLayout.star3, headerBinding.starsLayout.star4, headerBinding.starsLayout.star5);
        binding.headerContainer.addView(headerBinding.getRoot());
    }

    @Override
    protected Bundle getFlightDetailBundle(boolean fromPayment) {
        // A hotel invoice has no flight details, so callers receive null.
        return null;
    }

    /** A stay has no legs: the hotel's header (addHotelHeaderView) stands in for the trip's summary. */
    @Override
    protected void bindFlightSummary() {
        binding.departureTitleText.setVisibility(View.GONE);
        binding.departureDateText.setVisibility(View.GONE);
        binding.returnLayout.setVisibility(View.GONE);
        binding.seatsLabelText.setVisibility(View.GONE);
        binding.seatsText.setVisibility(View.GONE);
        binding.extraInfoLayout.setVisibility(View.GONE);
    }
}
