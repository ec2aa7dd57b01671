/*
 * Shows the invoice for a domestic flight order before payment by filling in the hooks that
 * BaseInvoiceActivity declares. fetchOrderDetail loads the order by orderId into orderDetail,
 * whose items list holds the departure leg at index 0 and the return leg at index 1.
 * readIntentProducts takes the selected departure and return products from intent extras, and they
 * supply the per-leg details that the order items lack. A successful response runs setupViews and
 * reveals the content, openPaymentPage passes the order and discount and loyalty state on to
 * DomesticFlightPaymentActivity, and the remaining overrides feed prices and analytics events.
 */
package com.dalrorix.app.domesticflight.view.activity.domesticflightinvoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrorix.app.analytics.AnalyticsHelper;
import com.dalrorix.app.analytics.ScreenName;
import com.dalrorix.app.domesticflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.domesticflight.view.activity.domesticflightpayment.DomesticFlightPaymentActivity;
import com.dalrorix.app.global.adapter.passenger.InvoicePassengerAdapter;
import com.dalrorix.app.global.base.invoice.BaseInvoiceActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.InvoicePaxType;
import com.dalrorix.app.global.repository.enums.RequestCode;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.service.OrderDetailService;
import com.dalrorix.app.helper.retrofit.response.domesticflight.DomesticFlightProduct;
import com.dalrorix.app.tracker.Tracker;
import com.dalrorix.app.tracker.core.ScreenTracker;
import com.dalrorix.app.tracker.core.provider.TrackerProvider;
import com.dalrorix.app.utils.DigitUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.utils.date.DateUtils;
import com.dalrorix.app.widget.ItemDecoration;

import ir.jalvetix.R;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticFlightInvoiceActivity extends BaseInvoiceActivity {

    /**
     * Null until fetchOrderDetail receives a body. The display, segment, payment and price methods
     * all read it without a null check.
     */
    protected OrderDetailResponse orderDetail;

    /**
     * Read from the intent in readIntentProducts. Supplies arrival time, refund identity,
     * aircraft, stop flag, class and flight system for the departure leg.
     */
    private DomesticFlightProduct departureProduct;
    /**
     * Set only when the "isTwoWay" extra is true and stays null otherwise, so
     * buildSegmentArguments(true) depends on a two-way intent.
     */
    private DomesticFlightProduct returnProduct;

    /**
     * The adapter gets the whole order result plus the passenger count. Each call adds another
     * ItemDecoration to the RecyclerView.
     */
    @Override
    protected void setupPassengerList() {
        InvoicePassengerAdapter adapter = new
                InvoicePassengerAdapter(orderDetail.getResult(),
                orderDetail.getResult().getPassengers().size(), InvoicePaxType.DomesticFlight);
        binding.passengersRecyclerView.setAdapter(adapter);
        binding.passengersRecyclerView.addItemDecoration(new ItemDecoration(this));
    }

    /**
     * The return row is filled from items[1] only when there are two or more items, and is hidden
     * otherwise. The departure row always reads items[0], so an empty items list throws.
     */
    @Override
    protected void showFlightInfo() {
        if (orderDetail.getResult().getItems().size() > 1) {
            // Produces "origin <to> destination - airline", with the "to" word taken from
            // resources; the date line below is "formatted date، <hour> time".
            binding.returnRouteTextView.setText(String.format(Locale.ENGLISH, "%s %s %s - %s", orderDetail.getResult().getItems().get(1).getOriginName(), getString(R.string.to), orderDetail.getResult().getItems().get(1).getDestinationName(), orderDetail.getResult().getItems().get(1).getAirline()));
            binding.returnDateTextView.setText(String.format(Locale.ENGLISH, "%s، %s %s", DateUtils.formatDate(orderDetail.getResult().getItems().get(1).getDepartureDateTime()), getString(R.string.hour), DateUtils.getTime(orderDetail.getResult().getItems().get(1).getDepartureDateTime())));
        } else {
            binding.returnFlightLayout.setVisibility(View.GONE);
        }
        binding.departureRouteTextView.setText(String.format(Locale.ENGLISH, "%s %s %s - %s", orderDetail.getResult().getItems().get(0).getOriginName(), getString(R.string.to), orderDetail.getResult().getItems().get(0).getDestinationName(), orderDetail.getResult().getItems().get(0).getAirline()));
        binding.departureDateTextView.setText(String.format(Locale.ENGLISH, "%s، %s %s", DateUtils.formatDate(orderDetail.getResult().getItems().get(0).getDepartureDateTime()), getString(R.string.hour), DateUtils.getTime(orderDetail.getResult().getItems().get(0).getDepartureDateTime())));
    }

    @Override
    protected void readIntentProducts() {
        // The base class reads its extras first, and the flight products are added afterwards.
        super.readIntentProducts();
        if (getIntent().getBooleanExtra("isTwoWay", false))
            returnProduct = getIntent().getParcelableExtra("domestic_flight_return_select_product_key");
        departureProduct = getIntent().getParcelableExtra("domestic_flight_departure_select_product_key");
    }

    /**
     * Hands the invoice state to the payment screen. DomesticFlightPaymentActivity reads the order
     * back from "order_detail_object_key" and the code from "discount_code_key".
     */
    @Override
    protected void openPaymentPage() {
        Intent intent = new Intent(this, DomesticFlightPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.DomesticFlight.name());
        intent.putExtra("order_status_in_payment", orderStatus);
        intent.putExtra("order_detail_object_key", orderDetail);
        intent.putExtra("is_discount_applied_key", isDiscountApplied);
        intent.putExtra("is_loyalty_active_ley", isLoyaltyActive);
        intent.putExtra("is_loyalty_activated_key", isLoyaltyActivated);
        intent.putExtra("discount_code_key", discountCode);
        intent.putExtra("is_auto_discounted",isAutoDiscounted);
        // Copies every extra of the intent that opened this screen, replacing any key above with
        // the same name.
        intent.putExtras(getIntent());
        // The payment screen is started for a result under the GetOrderStatus request code.
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    /**
     * Builds the detail arguments for one leg. Item index 1 and returnProduct are used when
     * isReturn is true, and index 0 and departureProduct otherwise. "stop_key" is only present
     * when the product has a stop.
     */
    @Override
    protected Bundle buildSegmentArguments(boolean isReturn) {

        Bundle bundle = new Bundle();
        bundle.putInt("__businessType", businessType.getValue());
        bundle.putString("originCityName", orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getOriginName());
        bundle.putString("destinationCityName", orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDestinationName());
        bundle.putString("leave_time_key", DateUtils.getTime(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()));
        if (isReturn) {
            // An arrival time equal to the departure time is treated as unknown and sent as an
            // empty string, for example both "10:00" gives "".
            if(returnProduct.getArrivalDateTime().equals(returnProduct.getDepartureDateTime()))
                bundle.putString("arrival_tme_key", "");
            else
                bundle.putString("arrival_tme_key", ViewUtils.extractTime(returnProduct.getArrivalDateTime()));
            bundle.putString("duration_key", DateUtils.calculateDuration(ViewUtils.extractTime(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()), ViewUtils.extractTime(returnProduct.getArrivalDateTime())));
            bundle.putString("refund_identity_key", returnProduct.getRefundIdentity());
            bundle.putString("aircraft_key", returnProduct.getAircraft());
            if (returnProduct.hasStop())
                bundle.putString("stop_key", getString(R.string.connection_with_dash));
        } else {
            if(departureProduct.getArrivalDateTime().equals(departureProduct.getDepartureDateTime()))
                bundle.putString("arrival_tme_key", "");
            else
                bundle.putString("arrival_tme_key", ViewUtils.extractTime(departureProduct.getArrivalDateTime()));
            bundle.putString("duration_key", DateUtils.calculateDuration(ViewUtils.extractTime(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()), ViewUtils.extractTime(departureProduct.getArrivalDateTime())));
            bundle.putString("refund_identity_key", departureProduct.getRefundIdentity());
            bundle.putString("aircraft_key", departureProduct.getAircraft());
            if (departureProduct.hasStop())
                bundle.putString("stop_key", getString(R.string.connection_with_dash));
        }
        // Replaces the duration set in the branches above
        bundle.putString("duration_key", DateUtils.calculateDuration(ViewUtils.extractTime(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()), isReturn ? DateUtils.getTime(returnProduct.getArrivalDateTime()) : DateUtils.getTime(departureProduct.getArrivalDateTime())));
        bundle.putString("provider_name_key", orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getAirline());
        bundle.putString("providerLogo",ViewUtils.getAirlineLogoUrl(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getAirlineCode()));
        bundle.putString("flight_number_key", orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getFlightNumber());
        bundle.putString("flight_class_key", (isReturn ? returnProduct : departureProduct).getFlightClass());
        bundle.putString("date_time_key", DateUtils.formatDateTime(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()));
        // A baggage of 20 gives the localized digits of "20" followed by the kilogram string, and
        // a baggage of 0 gives the "unknown" string.
        bundle.putString("baggage_key", orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getBaggage() != 0 ? String.format(Locale.ENGLISH, "%s %s", DigitUtils.localizeDigits(String.valueOf(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getBaggage())), getString(R.string.kilogram)) : getString(R.string.unknown));
        // The flight system comes from the product of the same leg, not from the order item.
        bundle.putString("flight_system_key", ViewUtils.getFlightSystemName((!isReturn ? departureProduct : returnProduct).getFlightSystem()));

        return bundle;
    }

    @Override
    protected long getPaidAmount() {
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected long getTotalPrice() {
        return orderDetail.getResult().getTotalPrice();
    }

    /**
     * Runs on every start, so the preview screen is tracked again when the user comes back from
     * payment.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackInvoicePreview(ScreenTracker.InvoicePreviewScreen.DOMESTIC_FLIGHT_INVOICE_PREVIEW);
    }

    @Override
    protected void trackConfirmInvoice() {
        // The events are sent with the value and currency parameters
        Bundle bundle = new Bundle();
        // The value is the paid amount, not the total price.
        bundle.putLong("value", getPaidAmount());
        bundle.putString("currency", "USD");
        // The same bundle is logged under a domestic-flight event name and then under the generic
        // "confirm_invoice" name.
        Tracker.INSTANCE.logEvent(TrackerProvider.FIREBASE, BusinessType.DomesticFlight, "confirm_invoice_domestic_flight", bundle);
        Tracker.INSTANCE.logEvent(TrackerProvider.FIREBASE, BusinessType.DomesticFlight, "confirm_invoice", bundle);
    }

    @Override
    protected void trackCheckout() {
        // getCheckoutParams is called once for each event, so each event gets its own parameter
        // object.
        AnalyticsHelper.logCheckpoint(ScreenName.DOMESTIC_FLIGHT_INVOICE);
        Tracker.INSTANCE.logEvent(TrackerProvider.FIREBASE, BusinessType.DomesticFlight, "checkout_domestic_flight", getCheckoutParams());
        Tracker.INSTANCE.logEvent(TrackerProvider.FIREBASE, BusinessType.DomesticFlight, "checkout_progress", getCheckoutParams());
    }

    /**
     * Shows the loading view, then requests the order detail for orderId. A network failure hides
     * the loading view and shows the error state, and a null body shows the server message.
     */
    @Override
    protected void fetchOrderDetail() {
        ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, true);
        ApiClient.getInstance().createService(OrderDetailService.class)
                .getOrderDetail(orderId)
                .enqueue(new ApiCallback<OrderDetailResponse>() {
                    @Override
                    public void onFailure(Call<OrderDetailResponse> call, Throwable t, String message) {
                        hideLoadingAndShowFailure(message);
                    }

                    @Override
                    public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String message) {
                        ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, false);
                        if (response.body() == null)
                            showServerError(message);
                        else {
                            // The body is stored before its success flag is checked, so an
                            // unsuccessful response still replaces orderDetail.
                            orderDetail = response.body();
                            if (orderDetail.isSuccess())
                                showContent();
                            else
                                showErrorMessage(orderDetail.getError().getMessage() != null ? orderDetail.getError().getMessage() : getString(R.string.false_service));
                        }
                    }
                });
    }

    /**
     * Also hides the loading view, because onFailure is reached without the onResponse branch that
     * hides it.
     */
    private void hideLoadingAndShowFailure(String message) {
        ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, false);
        ViewUtils.showErrorState(binding.errorLayout.errorContainer, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, R.drawable.ic_info_circle_filled, message);
    }

    private void showErrorMessage(String message) {
        ViewUtils.showErrorState(binding.errorLayout.errorContainer, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, R.drawable.ic_info_circle_filled, message);
    }

    private void showServerError(String message) {
        ViewUtils.showErrorState(binding.errorLayout.errorContainer, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, R.drawable.ic_info_circle_filled, message);
    }

    /**
     * setupViews runs before the layouts are made visible, so the content appears already filled
     * with the loaded order.
     */
    private void showContent() {
        setupViews();

        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.footerLayout.setVisibility(View.VISIBLE);
    }

}
