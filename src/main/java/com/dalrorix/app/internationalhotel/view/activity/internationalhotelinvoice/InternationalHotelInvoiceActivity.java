/*
 * Shows a read-only invoice preview for an international hotel order and hands it off to payment.
 * fetchOrderDetail requests the order by orderId, stores the parsed body in orderDetail and, on
 * success, showOrderDetails inflates the hotel info, cancellation, mandatory fee and instruction
 * sub-layouts into their containers on the shared binding. The price getters, the passenger
 * adapter, the tracking hooks and goToPayment all read orderDetail, so they only work after a
 * successful fetch has assigned it. searchParams comes from the launching intent in onStart and is
 * read only when choosing the mandatory fee language.
 */
package com.dalrorix.app.internationalhotel.view.activity.internationalhotelinvoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.analytics.AnalyticsHelper;
import com.dalrorix.app.analytics.ScreenName;
import com.dalrorix.app.databinding.ActivityInvoiceCancellationBinding;
import com.dalrorix.app.databinding.ActivityInvoiceFeeBinding;
import com.dalrorix.app.databinding.ActivityInvoiceHotelInfoBinding;
import com.dalrorix.app.databinding.ActivityInvoiceInstructionBinding;
import com.dalrorix.app.global.base.activity.BaseActivity2;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.InvoicePaxType;
import com.dalrorix.app.global.repository.enums.RequestCode;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.service.OrderDetailService;
import com.dalrorix.app.internationalhotel.repository.model.HotelExtraSearchParams;
import com.dalrorix.app.internationalhotel.repository.model.IntHotelOrderDetailModel;
import com.dalrorix.app.internationalhotel.view.activity.internationalhotelpayment.InternationalHotelPaymentActivity;
import com.dalrorix.app.tracker.Tracker;
import com.dalrorix.app.tracker.analytics.ScreenTracker;
import com.dalrorix.app.tracker.analytics.ScreenTracker.InvoicePreviewScreen;
import com.dalrorix.app.tracker.analytics.provider.TrackerProvider;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.DigitUtils;
import com.dalrorix.app.utils.HotelTypeUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.utils.date.DateUtils;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class InternationalHotelInvoiceActivity extends BaseActivity2 {
    /**
     * Parsed order response; null until onResult receives a body. It is also passed whole to the
     * payment screen as an intent extra.
     */
    protected IntHotelOrderDetailModel orderDetail;
    /**
     * Read from the intent in onStart; only getMandatoryFeeText uses it.
     */
    private HotelExtraSearchParams searchParams;

    @Override
    protected void trackConfirmInvoice() {
        // One map feeds both events: value is the paid amount, not the total price, and currency
        // is always the literal "USD".
        Map<String, Object> analyticsParams = new HashMap<>();
        analyticsParams.put("value", getPaidAmount());
        analyticsParams.put("currency","USD");
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.Hotel,
                "confirm_invoice_hotel", analyticsParams);
        // Same parameters as the hotel-specific event above, sent again under the generic event
        // name.
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.Hotel,
                "confirm_invoice", analyticsParams);
    }

    @Override
    protected void trackCheckout() {
        // Each checkout event gets its own map, because getCheckoutEventParams is called once per
        // event.
        AnalyticsHelper.trackScreen(ScreenName.INTERNATIONAL_HOTEL_INVOICE);
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.Hotel,
                "checkout_hotel", getCheckoutEventParams());

        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.Hotel,
                "checkout_progress", getCheckoutEventParams());
    }

    @Override
    protected Bundle getEventBundle(boolean isLoginRedirect) {
        // Always null, so this screen supplies no event bundle whatever the login-redirect flag
        // is.
        return null;
    }

    @Override
    protected long getTotalPrice() {
        // Throws NullPointerException if called before a successful fetch has set orderDetail;
        // getPaidAmount below has the same precondition.
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected long getPaidAmount() {
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackScreen(InvoicePreviewScreen.INTERNATIONAL_HOTEL_INVOICE_PREVIEW);
        // Read again on every onStart from the same intent; if the extra is missing this is null
        // and getMandatoryFeeText would throw.
        searchParams = getIntent().getParcelableExtra("hotel_extra_params");

    }

    @Override
    protected void fetchOrderDetail() {
        // The loading view is shown before the request; the error path hides it inside
        // showFetchFailure and the result path hides it directly.
        ViewUtils.setVisible(binding.loading.loadingView, true);

        ApiClient.getInstance().createService(OrderDetailService.class)
                .getOrderDetail(orderId)
                .o0(new ApiCallback<IntHotelOrderDetailModel>() {
                    @Override
                    public void onError(Call<IntHotelOrderDetailModel> call, Throwable t, String message) {
                        // Transport-level failure: hides loading and shows the callback's message.
                        showFetchFailure(message);
                    }

                    @Override
                    public void onResult(Call<IntHotelOrderDetailModel> call, Response<IntHotelOrderDetailModel> response, String message) {
                        ViewUtils.setVisible(binding.loading.loadingView, false);

                        // With no body, orderDetail keeps its previous value and only the
                        // callback's message is shown.
                        if (response.body() == null) {
                            showResponseError(message);
                        } else {

                            // Assigned before the success check, so an unsuccessful response still
                            // replaces orderDetail.
                            orderDetail = response.body();
                            if (orderDetail.isSuccess()) {

                                showOrderDetails();

                            } else {
                                // Uses the server's error text when present, otherwise the generic
                                // false_service string.
                                showErrorMessage(orderDetail.getError().getMessage() != null
                                        ? orderDetail.getError().getMessage()
                                        : getString(R.string.false_service));
                            }
                        }
                    }
                });
    }

    @Override
    protected void setupPassengerAdapter() {
        // The second argument is the number of rooms in the order detail, passed next to the full
        // result object.
        com.dalrorix.app.global.invoice.adapter.InvoicePassengerAdapter invoicePassengerAdapter =
                new com.dalrorix.app.global.invoice.adapter.InvoicePassengerAdapter(orderDetail.getResult(), orderDetail.getResult().getDetails().getDetail().getRooms().size(), InvoicePaxType.InternationalHotel);
        // set adapter with passengers list
        binding.passengerRecyclerView.setAdapter(invoicePassengerAdapter);
    }

    @Override
    protected void hideUnusedSections() {
        // The extra info block and its divider have no content for this business type.
        binding.extraInfoLayout.setVisibility(View.GONE);
        binding.extraInfoDivider.setVisibility(View.GONE);
    }

    private String getMandatoryFeeText() {
        // A domestic hotel business type picks the getFa text of the mandatory fee; every other
        // type picks getEn.
        if (HotelTypeUtils.isDomestic(searchParams.getHotelBusinessType())) {
            return orderDetail.getResult().getDetails().getDetail().getHotel()
                    .getMandatoryFee().getFa();
        } else {
            return orderDetail.getResult().getDetails().getDetail().getHotel()
                    .getMandatoryFee().getEn();
        }
    }

    private void showFetchFailure(String string) {
        // Unlike the two helpers below, this also hides the loading view, because onError does not
        // hide it itself.
        ViewUtils.setVisible(binding.loading.loadingView, false);
        ViewUtils.showError(binding.error.errorContainer, binding.error.errorIcon, binding.error.errorMessage, R.drawable.ic_info_circle_filled, string);
    }

    private void showErrorMessage(String string) {
        // Same display as showResponseError; by this point onResult has already hidden the loading
        // view.
        ViewUtils.showError(binding.error.errorContainer, binding.error.errorIcon, binding.error.errorMessage, R.drawable.ic_info_circle_filled, string);
    }

    private void showResponseError(String string) {
        ViewUtils.showError(binding.error.errorContainer, binding.error.errorIcon, binding.error.errorMessage, R.drawable.ic_info_circle_filled, string);
    }

    private void showOrderDetails() {
        // Each add* helper appends a freshly inflated view with addView, so running this method
        // twice would stack duplicate sections in the containers.
        fillBaseInvoiceViews();

        // fill hotel info views
        addHotelInfoView();

        // fill cancellation info views
        addCancellationView();
        binding.invoiceDetailsLayout.setVisibility(View.VISIBLE);
        binding.priceDetailsLayout.setVisibility(View.VISIBLE);

        // fill mandatory fee views
        addMandatoryFeeView();

        // fill instruction
        addInstructionView();

        // show details section
        binding.invoiceDetailsLayout.setVisibility(View.VISIBLE);
        binding.priceDetailsLayout.setVisibility(View.VISIBLE);

        // hide redundant views
        binding.insuranceLayout.setVisibility(View.GONE);
        // Insurance, extra services, certificate and coupon sections are hidden because this
        // invoice has nothing to show in them.
        binding.extraServicesLayout.setVisibility(View.GONE);
        binding.certificateLayout.setVisibility(View.GONE);
        binding.couponLayout.setVisibility(View.GONE);

        // show necessary views
        binding.cancellationContainer.setVisibility(View.VISIBLE);
        binding.mandatoryFeeContainer.setVisibility(View.VISIBLE);
        binding.instructionContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Called only for refundable orders; the adapter gets the cancellation entries from the order
     * detail.
     */
    private void setupCancellationList(ActivityInvoiceCancellationBinding cancellationBinding) {

        // set layout manager for the cancellation list
        cancellationBinding.cancellationRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // disable nested scrolling for the cancellation list
        cancellationBinding.cancellationRecyclerView.setNestedScrollingEnabled(false);
        // set adapter
        cancellationBinding.cancellationRecyclerView.setAdapter(new com.dalrorix.app.internationalhotel.view.activity.internationalhotelinvoice.adapter.CancellationPolicyAdapter(orderDetail.getResult().getDetails().getDetail().getCancelation()));
    }

    /**
     * Inflated with a null parent and attachToRoot false, then attached explicitly to
     * mandatoryFeeContainer.
     */
    private void addMandatoryFeeView() {
        // init binding
        ActivityInvoiceFeeBinding mandatoryFeeBinding = ActivityInvoiceFeeBinding.inflate(LayoutInflater.from(this), null, false);
        // set mandatory fee text
        mandatoryFeeBinding.mandatoryFeeText.setText(CurrencyUtils.toStyledText(getMandatoryFeeText()));
        // add mandatoryFeeBinding to the parent view
        binding.mandatoryFeeContainer.addView(mandatoryFeeBinding.getRoot());
    }

    private void addCancellationView() {
        // init binding
        ActivityInvoiceCancellationBinding cancellationBinding = ActivityInvoiceCancellationBinding.inflate(LayoutInflater.from(this), null, false);

        // A non-refundable order shows only the fixed no_refundable text, and its recycler view
        // never gets an adapter.
        if (orderDetail.getResult().getDetails().getDetail().isNonRefundable()) {
            cancellationBinding.cancellationText.setText(getString(R.string.no_refundable));

        } else {
            setupCancellationList(cancellationBinding);
        }
        // add cancellationBinding to the parent view
        binding.cancellationContainer.addView(cancellationBinding.getRoot());
    }

    private void addHotelInfoView() {
        // init binding
        ActivityInvoiceHotelInfoBinding hotelInfoBinding = ActivityInvoiceHotelInfoBinding.inflate(LayoutInflater.from(this), null, false);
        // set header image
        ViewUtils.loadImage(getIntent().getStringExtra("int_hotel_header_image_key"), hotelInfoBinding.headerImage);
        // set hotel name
        hotelInfoBinding.hotelNameText.setText(orderDetail.getResult().getDetails().getDetail().getHotel().getName().getEn());
        // set address
        hotelInfoBinding.addressText.setText(orderDetail.getResult().getDetails().getDetail().getHotel().getAddress().trim());
        // set nights
        hotelInfoBinding.nightCountText.setText(String.format(Locale.ENGLISH, "%s %s",
                DigitUtils.convertDigits(String.valueOf(ViewUtils.daysBetween(orderDetail.getResult().getDetails().getDetail().getCheckIn(),
                        orderDetail.getResult().getDetails().getDetail().getCheckOut())))
                , getString(R.string.night)));
        // set check in date
        hotelInfoBinding.checkInText.setText(String.format(Locale.ENGLISH, "%s: %s",
                getString(R.string.check_in_date),
                DigitUtils.convertDigits(DateUtils.formatDate(orderDetail.getResult().getDetails().getDetail().getCheckIn()))));
        // set check out date
        hotelInfoBinding.checkOutText.setText(String.format(Locale.ENGLISH, "%s: %s",
                getString(R.string.check_out_date),
                DigitUtils.convertDigits(DateUtils.formatDate(orderDetail.getResult().getDetails().getDetail().getCheckOut()))));

        // Defaults to 0f when the launching intent carries no star extra, then the value is boxed
        // into a Float for setStarRating.
        Float starRating = getIntent().getFloatExtra("int_hotel_star_key", 0f);
        ViewUtils.setStarRating(starRating, hotelInfoBinding.starRating.star1, hotelInfoBinding.starRating.star2, hotelInfoBinding.starRating.star3, hotelInfoBinding.starRating.star4, hotelInfoBinding.starRating.star5);
        // add hotelInfoBinding to the parent view
        binding.headerContainer.addView(hotelInfoBinding.getRoot());
    }

    private void addInstructionView() {
        // init binding
        ActivityInvoiceInstructionBinding instructionBinding = ActivityInvoiceInstructionBinding.inflate(LayoutInflater.from(this), null, false);
        // set instruction text
        instructionBinding.instructionText.setText(CurrencyUtils.toStyledText(orderDetail.getResult().getDetails().getDetail().getHotel().getInstruction().getEn()));
        // add instructionBinding to the parent view
        binding.instructionContainer.addView(instructionBinding.getRoot());
    }


    @Override
    protected void goToPayment() {
        // Collects the order, its status and the discount and loyalty flags into the extras for
        // the payment screen.
        Intent confirmIntent = new Intent(this, InternationalHotelPaymentActivity.class);
        confirmIntent.putExtra("orderId", orderId);
        confirmIntent.putExtra("__businessType", BusinessType.Hotel.name());
        confirmIntent.putExtra("order_status_in_payment", orderStatus);
        confirmIntent.putExtra("order_detail_object_key", orderDetail);
        confirmIntent.putExtra("is_discount_applied_key", isDiscountApplied);
        confirmIntent.putExtra("is_loyalty_active_ley", isLoyaltyActive);
        confirmIntent.putExtra("is_loyalty_activated_key", isLoyaltyActivated);
        confirmIntent.putExtra("discount_code_key", discountCode);
        // putExtras(Intent) copies every extra of the launching intent, so any key it shares with
        // the extras above overwrites them.
        confirmIntent.putExtras(getIntent());
        // Reads the search params back from the merged extras and stores them again under the same
        // key.
        HotelExtraSearchParams hotelExtraSearchParams = confirmIntent.getParcelableExtra("hotel_extra_params");
        confirmIntent.putExtra("hotel_extra_params", hotelExtraSearchParams);
        confirmIntent.putExtra("is_auto_discounted", isAutoDiscounted);
        // A second copy of the launching intent's extras; it again overwrites any shared key,
        // including is_auto_discounted if present.
        confirmIntent.putExtras(getIntent());
        // Started for a result tagged with the GetOrderStatus request code value.
        startActivityForResult(confirmIntent, RequestCode.GetOrderStatus.getValue());
    }
}
