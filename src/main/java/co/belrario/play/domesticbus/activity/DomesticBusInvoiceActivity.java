/*
 * Shows the invoice for one domestic bus order before payment. loadInvoice fetches the order by
 * orderId through OrderService. When the reply succeeds it stores it in invoice and reveals the
 * content and footer; otherwise the error view shows a message. The overridden price, bundle and
 * view hooks all read the stored invoice, so a loaded invoice must exist before any of them runs.
 * openPayment hands the invoice, order status and discount state to DomesticBusPaymentActivity. A
 * back press either pops a single back-stack entry or asks the server to cancel the order and
 * closes the screen.
 */
package co.belrario.play.domesticbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.analytics.TrackingEvent;
import co.belrario.play.domesticbus.model.DomesticBusOrderResponse;
import co.belrario.play.global.activity.BaseInvoiceActivity;
import co.belrario.play.global.adapter.InvoicePaxAdapter;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.InvoicePaxType;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.BusOrderService;
import co.belrario.play.helper.retrofit.service.OrderService;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import h.b_2;
import h.l;

import ir.jalvetix.R;

import java.util.List;
import java.util.Locale;

public class DomesticBusInvoiceActivity extends BaseInvoiceActivity {

    /**
     * Assigned only in loadInvoice's onResponse, and only when a body is present. Every hook below
     * dereferences getResult() on it, so calling one before that assignment would throw a
     * NullPointerException.
     */
    protected DomesticBusOrderResponse invoice;

    /**
     * Sends the screen name and a tracked event, then two analytics events that share the same
     * DomesticBus business bundle.
     */
    @Override
    protected void trackScreen() {
        GlobalApplication.sendScreen("DomesticBusInvoice");
        AnalyticsTracker.track(TrackingEvent.BUS_INVOICE);
        AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.createBusinessBundle(BusinessType.DomesticBus));
        AnalyticsHelper.logEvent("checkout_domestic_bus", AnalyticsHelper.createBusinessBundle(BusinessType.DomesticBus));
    }

    /**
     * Paired with getPayablePrice. The payment screen displays the base price minus the payable
     * price as the discount.
     */
    @Override
    protected long getBasePrice() {
        return invoice.getResult().getTotalAmount();
    }

    @Override
    protected void trackConfirm() {
        AnalyticsHelper.logEvent("confirm_invoice_domestic_bus", (Bundle) null);
        AnalyticsHelper.logEvent("confirm_invoice", (Bundle) null);
    }

    @Override
    protected long getPayablePrice() {
        return invoice.getResult().getPayableAmount();
    }

    /**
     * The extras use keys that DomesticBusPaymentActivity reads back in restoreOrderState
     * ("order_detail_object_key", "discount_code_key"). The whole invoice travels as a
     * serializable extra, and the result returns under the GetOrderStatus request code.
     */
    @Override
    protected void openPayment() {
        Intent intent = new Intent(this, DomesticBusPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.DomesticBus.name());
        intent.putExtra("order_status_in_payment", orderStatus);
        intent.putExtra("order_detail_object_key", invoice);
        intent.putExtra("is_discount_applied_key", isDiscountApplied);
        intent.putExtra("discount_code_key", discountCode);
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    @Override
    protected Bundle buildBundle(boolean isFromInvoice) {
        Bundle args = new Bundle();
        args.putInt("__businessType", businessType.getValue());
        args.putString("originCityName", invoice.getResult().getOriginCityName());
        args.putString("destinationCityName", invoice.getResult().getDestinationCityName());
        args.putString("leave_time_key", NumberFormatter.toDisplayDigits(invoice.getResult().getDepartureTime()));
        args.putString("provider_name_key", invoice.getResult().getProviderName());
        args.putString("providerLogo", ViewUtils.getProviderLogo(invoice.getResult().getProviderCode().toUpperCase()));
        args.putString("date_time_key", DateUtils.formatDateTime(ViewUtils.parseDate(invoice.getResult().getDepartureDate())));
        args.putString("bus_description_key", invoice.getResult().getDescription());
        args.putString("bus_type_key", invoice.getResult().getBusType());
        args.putString("bus_dropping_point_key", getDroppingPointText(SearchSession.getSelectedTrip().getDroppingPoints(), SearchSession.getSelectedTrip().getDestinationName()));
        return args;
    }

    // Shows the final dropping point only when it differs from the destination city
    private String getDroppingPointText(List<String> droppingPoint, String destinationCityName) {
        // Example: points [A, B, C] with destination B give the labelled text for C. Destination
        // C, a null list or an empty list all give "".
        String text = "";
        if (droppingPoint != null && droppingPoint.size() != 0) {
            if (!(droppingPoint.get(droppingPoint.size() - 1)).equals(destinationCityName)) {
                text = String.format("مقصد نهایی : %s", droppingPoint.get(droppingPoint.size() - 1));
            }
        }
        return text;
    }

    /**
     * Used for transport failures. It hides the spinner itself because onFailure does nothing
     * else, whereas onResponse hides it before calling the other two helpers.
     */
    private void showLoadFailure(String message) {
        ViewUtils.showLoading(binding.loadingLayout.loadingView, false);
        ViewUtils.showErrorView(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorText, R.drawable.ic_info_24dp, message);
    }

    private void showServerError(String errorMessage) {
        ViewUtils.showErrorView(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorText, R.drawable.ic_info_24dp, errorMessage);
    }

    private void showEmptyResponse(String message) {
        ViewUtils.showErrorView(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorText, R.drawable.ic_info_24dp, message);
    }

    @Override
    protected void loadInvoice() {
        // The spinner stays on until one of the callbacks runs.
        ViewUtils.showLoading(binding.loadingLayout.loadingView, true);
        OrderService service = RetrofitApi.getInstance().createPrimaryService(OrderService.class);
        service.getBusOrder(orderId)
                .a(new ApiCallback<DomesticBusOrderResponse>() {
                    @Override
                    public void onResponse(b_2<DomesticBusOrderResponse> call, l<DomesticBusOrderResponse> response, String message) {
                        // Hidden before branching so that error and content views alike appear
                        // without the spinner.
                        ViewUtils.showLoading(binding.loadingLayout.loadingView, false);
                        DomesticBusInvoiceActivity activity = DomesticBusInvoiceActivity.this;
                        // When there is nothing in response.e(), the message passed to the
                        // callback is shown instead of an invoice.
                        if (response.e() == null) {
                            activity.showEmptyResponse(message);
                            return;
                        }
                        activity.invoice = response.e();
                        if (activity.invoice.isSuccess()) {
                            activity.showInvoice();
                        } else {
                            // Falls back to the false_service string when the server's error
                            // carries no message.
                            activity.showServerError((activity.invoice.getError().getMessage() != null) ? activity.invoice.getError().getMessage() : activity.getString(R.string.false_service));
                        }
                    }

                    @Override
                    public void onFailure(b_2<DomesticBusOrderResponse> call, Throwable throwable, String message) {
                        DomesticBusInvoiceActivity.this.showLoadFailure(message);
                    }
                });
    }

    /**
     * Content and footer stay hidden on every error path, so they become visible only here, after
     * initInvoiceViews.
     */
    private void showInvoice() {
        initInvoiceViews();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void populateInvoice() {
        // Rewrites the stored departure date in place, so a value a/b/c becomes a-b-c, and later
        // readers of the invoice see the dashed form. Repeating the call changes nothing, because
        // no slashes remain.
        invoice.getResult().setDepartureDate(invoice.getResult().getDepartureDate().replace("/", "-"));
        // The title reads: go_to text, destination city, then provider name.
        binding.titleText.setText(
                String.format(Locale.ENGLISH, "%s %s - %s",
                        getString(R.string.go_to),
                        invoice.getResult().getDestinationCityName(),
                        invoice.getResult().getProviderName()
                )
        );
        // Formatted date, then the character given by code point 0x060c through %c, the hour
        // label, and the departure time in display digits.
        binding.dateTimeText.setText(
                String.format(Locale.ENGLISH, "%s%c %s %s",
                        DateUtils.formatDate(ViewUtils.parseDate(invoice.getResult().getDepartureDate())), 0x060c,
                        getString(R.string.hour),
                        NumberFormatter.toDisplayDigits(invoice.getResult().getDepartureTime())
                )
        );
        binding.seatNumbersLabel.setText(getString(R.string.seat_numbers));
        binding.seatNumbersText.setText(
                FileUtils.getSeatNumbers(invoice.getResult())
        );
        // The bus invoice has no extra-info section, so that layout is hidden.
        binding.extraInfoLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setupPassengerList() {
        InvoicePaxAdapter adapter = new InvoicePaxAdapter(invoice.getResult(), 1, InvoicePaxType.DomesticBus);
        binding.passengerList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            ViewUtils.showLoading(binding.loadingLayout.loadingView, true);
            cancelOrder();
        }
    }

    // Notifies the server about leaving the order without waiting for the result
    private void cancelOrder() {
        // Both callbacks are empty, and finish() runs right after the request is queued, so the
        // screen closes without waiting for, or reacting to, the cancel result.
        RetrofitApi.getInstance().createPrimaryService(BusOrderService.class)
                .cancelOrder(orderId)
                .a(new ApiCallback<Object>() {
                    @Override
                    public void onResponse(b_2<Object> call, l<Object> response, String message) {

                    }

                    @Override
                    public void onFailure(b_2<Object> call, Throwable throwable, String message) {

                    }
                });
        finish();
    }

}
