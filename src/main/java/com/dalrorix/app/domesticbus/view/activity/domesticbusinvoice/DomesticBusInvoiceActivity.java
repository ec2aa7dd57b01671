/*
 * Shows the invoice of a domestic bus order before payment. loadOrderDetail fetches the order by
 * orderId, stores the body in orderDetail and then shows either the content or an error view. The
 * overridden hooks, such as setupPassengerList, bindTripInfo, getTripInfoBundle and the price
 * getters, read orderDetail without a null check, so they expect a successful load first.
 * selectedBus comes from the launching intent in readIntentExtras and is used for the
 * dropping-point text and forwarded to payment. openPayment hands the order, discount and loyalty
 * flags and the selected bus to DomesticBusPaymentActivity, and back navigation can cancel the
 * sale and close the screen.
 */
package com.dalrorix.app.domesticbus.view.activity.domesticbusinvoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.checkout.CheckoutTracker;
import com.dalrorix.app.checkout.ScreenName;
import com.dalrorix.app.databinding.ErrorLayoutBinding;
import com.dalrorix.app.domesticbus.repository.model.BusCancelSaleModel;
import com.dalrorix.app.domesticbus.repository.model.OrderDetailModel;
import com.dalrorix.app.domesticbus.view.activity.domesticbuspayment.DomesticBusPaymentActivity;
import com.dalrorix.app.global.activity.invoice.BaseInvoiceActivity;
import com.dalrorix.app.global.adapter.invoice.InvoicePaxAdapter;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.InvoicePaxType;
import com.dalrorix.app.global.repository.enums.RequestCode;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.service.BusCancelSaleService;
import com.dalrorix.app.helper.network.service.OrderDetailService;
import com.dalrorix.app.tracker.EventTracker;
import com.dalrorix.app.tracker.analytics.ScreenTracker;
import com.dalrorix.app.tracker.analytics.model.AnalyticsProvider;
import com.dalrorix.app.utils.AppUtils;
import com.dalrorix.app.utils.ListUtils;
import com.dalrorix.app.utils.TimeUtils;
import com.dalrorix.app.utils.date.DateUtils;
import com.dalrorix.app.widget.ListDividerDecoration;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticBusInvoiceActivity extends BaseInvoiceActivity {

    /**
     * Set only from a non-null response body in loadOrderDetail; it is also passed whole to the
     * payment screen as an intent extra.
     */
    protected OrderDetailModel orderDetail;
    /**
     * Read from the launching intent and sent on to payment under the same key, so both screens
     * see the same selected bus.
     */
    private BusAvailableResult selectedBus;

    // Cancels the sale without waiting for the result, then closes the screen
    private void cancelSaleAndFinish() {
        ApiClient.getInstance()
                .create(BusCancelSaleService.class)
                .cancelSale(orderId)
                .enqueue(new ApiCallback<BusCancelSaleModel>() {
                    // Both callbacks are empty, so neither a successful nor a failed cancellation
                    // changes the UI or is reported.
                    @Override
                    public void onFailure(Call<BusCancelSaleModel> call, Throwable throwable, String message) {
                    }

                    @Override
                    public void onResponse(Call<BusCancelSaleModel> call, Response<BusCancelSaleModel> response, String message) {
                    }
                });
        finish();
    }

    /**
     * Returns a final-destination label only when the last dropping point differs from the
     * destination terminal. For points [A, B, C] and destination D it returns the label with C;
     * for [A, B, D] and D, or for a null or empty list, it returns an empty string.
     */
    private String getFinalDestinationText(List<String> droppingPoints, String destination) {
        if (droppingPoints != null && droppingPoints.size() != 0 && !droppingPoints.get(droppingPoints.size() - 1).equals(destination)) {
            return String.format("مقصد نهایی : %s", droppingPoints.get(droppingPoints.size() - 1));
        } else {
            return "";
        }
    }

    /**
     * The network-failure path must hide the loading view itself, because onResponse, which
     * normally hides it, is not called on failure.
     */
    private void onOrderDetailFailure(String message) {
        AppUtils.showLoading(binding.loadingView.loadingContainer, false);
        ErrorLayoutBinding errorView = binding.errorView;
        AppUtils.showErrorView(errorView.errorLayout, errorView.errorIcon, errorView.errorText, R.drawable.ic_info_circle_filled, message);
    }

    /**
     * The loading view is already hidden by onResponse before this runs, so only the error view is
     * shown.
     */
    private void onOrderDetailError(String message) {
        ErrorLayoutBinding errorView = binding.errorView;
        AppUtils.showErrorView(errorView.errorLayout, errorView.errorIcon, errorView.errorText, R.drawable.ic_info_circle_filled, message);
    }

    private void onEmptyOrderDetail(String message) {
        ErrorLayoutBinding errorView = binding.errorView;
        AppUtils.showErrorView(errorView.errorLayout, errorView.errorIcon, errorView.errorText, R.drawable.ic_info_circle_filled, message);
    }

    /**
     * The value 0 passed to setVisibility is View.VISIBLE, so the content and the bottom bar are
     * revealed after showContent.
     */
    private void onOrderDetailLoaded() {
        showContent();
        binding.contentLayout.setVisibility(0);
        binding.bottomLayout.setVisibility(0);
    }

    @Override
    protected void setupPassengerList() {
        // Passenger rows are built from the order result, so this needs orderDetail to be loaded
        // already.
        InvoicePaxAdapter adapter = new InvoicePaxAdapter(orderDetail.getResult(), 1, InvoicePaxType.DomesticBus);
        binding.passengerList.setAdapter(adapter);
        binding.passengerList.addItemDecoration(new ListDividerDecoration(this));
    }

    @Override
    protected void bindTripInfo() {
        // Rewrites the departure date in place on the shared result, so "a/b/c" becomes "a-b-c".
        // The parse calls here and in getTripInfoBundle, and the order object forwarded to
        // payment, all then see the dashed form.
        orderDetail.getResult().setDepartureDate(orderDetail.getResult().getDepartureDate().replace("/", "-"));
        binding.titleText.setText(String.format(Locale.ENGLISH, "%s %s - %s", getString(R.string.go_to), orderDetail.getResult().getDestinationCityName(), orderDetail.getResult().getCompanyName()));
        // Builds the text as "display date، hour-label formatted time". The date is parsed from
        // the dashed string set just above.
        binding.dateTimeText.setText(String.format(Locale.ENGLISH, "%s، %s %s", DateUtils.toDisplayDate(AppUtils.parseDate(orderDetail.getResult().getDepartureDate())), getString(R.string.hour), TimeUtils.formatTime(orderDetail.getResult().getDepartureTime())));
        binding.seatLabelText.setText(getString(R.string.seat_numbers));
        // The seat numbers of the order are joined into one text for the seat row.
        binding.seatNumbersText.setText(ListUtils.join(orderDetail.getResult().getSeatsList()));
        binding.extraInfoLayout.setVisibility(View.GONE);
    }

    @Override
    protected void openPayment() {
        Intent intent = new Intent(DomesticBusInvoiceActivity.this, DomesticBusPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.DomesticBus.name());
        intent.putExtra("order_status_in_payment", orderStatus);
        intent.putExtra("order_detail_object_key", orderDetail);
        intent.putExtra("is_discount_applied_key", isDiscountApplied);
        intent.putExtra("is_loyalty_active_ley", isLoyaltyActive);
        intent.putExtra("is_loyalty_activated_key", isLoyaltyActivated);
        intent.putExtra("is_auto_discounted", isAutoDiscounted);
        intent.putExtra("discount_code_key", discountCode);
        intent.putExtra("bus_phone_number_key", getIntent().getStringExtra("bus_phone_number_key"));
        // Copies every extra of the launching intent into this one. Any of those keys overwrites
        // the matching value set above, so selectedBus is put afterwards to make sure the field's
        // value is the one sent.
        intent.putExtras(getIntent());
        intent.putExtra("bus_departure_select_product_key", selectedBus);
        // Started for a result under the GetOrderStatus request code, so the payment screen can
        // report the order status back.
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    @Override
    protected Bundle getTripInfoBundle(boolean isSuccessful) {

        Bundle b = new Bundle();
        b.putInt("__businessType", businessType.getValue());
        b.putString("originCityName", orderDetail.getResult().getOrginCityName());
        b.putString("destinationCityName", orderDetail.getResult().getDestinationCityName());
        b.putString("leave_time_key", TimeUtils.formatTime(orderDetail.getResult().getDepartureTime()));
        b.putString("provider_name_key", orderDetail.getResult().getCompanyName());
        // The company code is upper-cased before the logo URL is built from it.
        b.putString("providerLogo", AppUtils.getProviderLogoUrl(orderDetail.getResult().getCompanyCode().toUpperCase()));

        b.putString("date_time_key", DateUtils.toShortDisplayDate(AppUtils.parseDate(orderDetail.getResult().getDepartureDate())));

        b.putString("bus_description_key", orderDetail.getResult().getDescription());
        b.putString("bus_type_key", orderDetail.getResult().getBusType());
        // selectedBus is dereferenced here, so this bundle needs the intent to have carried the
        // bus extra.
        b.putString("bus_dropping_point_key", getFinalDestinationText(selectedBus.getDroppingPoints(), selectedBus.getDestinationTerminal()));

        return b;
    }

    @Override
    protected long getPaidAmount() {
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected long getTotalPrice() {
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    public void onBackPressed() {

        // With exactly one fragment on the back stack, the fragment manager handles back.
        // Otherwise the loading view is shown and the sale is cancelled before the activity
        // finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            getSupportFragmentManager().K0();
        else {
            AppUtils.showLoading(binding.loadingView.loadingContainer, true);
            cancelSaleAndFinish();
        }

    }

    @Override
    protected void onStart() {

        super.onStart();
        ScreenTracker.track(ScreenTracker.InvoicePreviewScreen.BUS_INVOICE_PREVIEW);

    }

    @Override
    protected void trackConfirmInvoice() {

        Map<String, Object> params = new HashMap<>();
        // Both confirm events share this one map, whose value is the amount paid on the order.
        params.put("value", getPaidAmount());
        params.put("currency", "USD");
        EventTracker.INSTANCE.trackEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "confirm_invoice_domestic_bus", params);
        EventTracker.INSTANCE.trackEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "confirm_invoice", params);

    }

    @Override
    protected void trackCheckout() {

        CheckoutTracker.trackScreen(ScreenName.CheckoutInvoicePage);
        // getCheckoutTrackingParams is called separately for each of the two events.
        EventTracker.INSTANCE.trackEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "checkout_domestic_bus", getCheckoutTrackingParams());
        EventTracker.INSTANCE.trackEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "checkout_progress", getCheckoutTrackingParams());

    }

    @Override
    protected void loadOrderDetail() {

        AppUtils.showLoading(binding.loadingView.loadingContainer, true);
        ApiClient.getInstance()
                .create(OrderDetailService.class)
                .getOrderDetail(orderId)
                .enqueue(new ApiCallback<OrderDetailModel>() {
                    @Override
                    public void onFailure(Call<OrderDetailModel> call, Throwable throwable, String message) {
                        onOrderDetailFailure(message);
                    }

                    @Override
                    public void onResponse(Call<OrderDetailModel> call, Response<OrderDetailModel> response, String message) {
                        AppUtils.showLoading(binding.loadingView.loadingContainer, false);
                        // A response without a body goes to the empty-order handler with the
                        // callback's message.
                        if (response.body() == null) {
                            onEmptyOrderDetail(message);
                        } else {
                            orderDetail = response.body();
                            if (orderDetail.isSuccess()) {
                                onOrderDetailLoaded();
                            } else {
                                // Uses the server's error message when it has one, and the generic
                                // false_service string when it is null.
                                onOrderDetailError(orderDetail.getError().getMessage() != null ? orderDetail.getError().getMessage() : getString(R.string.false_service));
                            }
                        }
                    }
                });

    }

    @Override
    protected void readIntentExtras() {

        super.readIntentExtras();
        // Runs after the base class has read its own extras.
        selectedBus = getIntent().getParcelableExtra("bus_departure_select_product_key");

    }

}
