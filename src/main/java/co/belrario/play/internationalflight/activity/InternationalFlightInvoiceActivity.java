/*
 * Shows the invoice of an international flight order and supplies the hooks BaseInvoiceActivity
 * calls. fetchOrderDetail loads the order by orderId into orderDetail; on success showInvoice runs
 * bindInvoice and reveals the invoice and action layouts. The price getters, fillInvoiceDetails,
 * setupPassengers and openPayment all read orderDetail, so they depend on that fetch having
 * succeeded. openPayment sends the order data to InternationalFlightPaymentActivity and waits for
 * a GetOrderStatus result.
 */
package co.belrario.play.internationalflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.global.activity.BaseInvoiceActivity;
import co.belrario.play.global.adapter.InvoicePaxAdapter;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.InvoicePaxType;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.OrderService;
import co.belrario.play.internationalflight.model.OrderDetailResponse;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import h.l;

import ir.jalvetix.R;

import java.util.Locale;

public class InternationalFlightInvoiceActivity extends BaseInvoiceActivity {
    /**
     * Set only by a fetch whose response is not null; null before that, so the methods that read
     * it would throw if called first.
     */
    protected OrderDetailResponse orderDetail;

    @Override
    protected void trackScreen() {
        GlobalApplication.sendScreen("InternationalFlightInvoice");
        AnalyticsTracker.track(TrackingEvent.INTERNATIONAL_FLIGHT_INVOICE);
        AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.getCheckoutBundle(BusinessType.InternationalFlight));
        AnalyticsHelper.logEvent("checkout_international_flight", AnalyticsHelper.getCheckoutBundle(BusinessType.InternationalFlight));
    }

    @Override
    protected long getTotalPrice2() {
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected void trackConfirmInvoice() {
        AnalyticsHelper.logEvent("confirm_invoice_international_flight", (Bundle) null);
        AnalyticsHelper.logEvent("confirm_invoice", (Bundle) null);
    }

    @Override
    protected void fillInvoiceDetails() {
        // Route names come from the SearchSession request, not the order; each falls back to ""
        // when the request or its city model is null.
        String fromCity = SearchSession.getSearchRequest() != null ? ViewUtils.getCityName(SearchSession.getSearchRequest().getOriginCityModel()) : "";
        String toCity = SearchSession.getSearchRequest() != null ? ViewUtils.getCityName(SearchSession.getSearchRequest().getDestinationCityModel()) : "";
        String origin = (SearchSession.getSearchRequest() != null && SearchSession.getSearchRequest().getOriginCityModel() != null) ? SearchSession.getSearchRequest().getOriginCityModel().getCode() : "";
        String destination = (SearchSession.getSearchRequest() != null && SearchSession.getSearchRequest().getDestinationCityModel() != null) ? SearchSession.getSearchRequest().getDestinationCityModel().getCode() : "";
        // The first flight detail of item 0 gives the departure; its date-time is split on "T",
        // then on "-", so index 2 is the day and index 1 minus one is the month index;
        // "...-03-09T..." gives day "09" and month index 2.
        String departureDate = String.format("%s (%s %s)", DateUtils.getDayName(orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime()),
                orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime().split("T")[0].split("-")[2],
                ViewUtils.getMonthNameAt(Integer.parseInt(orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime().split("T")[0].split("-")[1]) - 1));
        // A second order item is treated as the return leg; with only one item the return layout
        // is hidden.
        if (orderDetail.getResult().getItems().size() > 1) {
            String destinationDate = String.format("%s (%s %s)", DateUtils.getDayName(orderDetail.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime()),
                    orderDetail.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime().split("T")[0].split("-")[2],
                    ViewUtils.getMonthNameAt(Integer.parseInt(orderDetail.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime().split("T")[0].split("-")[1]) - 1));
            // Return route, followed by the code of its arrival city
            binding.returnRouteText.setText(String.format(Locale.ENGLISH, "%s %s %s  %s", toCity, getString(R.string.to),
                    fromCity, origin));
            // The return line is weekday, day and month, then the hour label and the time of day
            // of item 1's first flight.
            binding.returnDateText.setText(String.format(Locale.ENGLISH, "%s، %s %s", destinationDate, getString(R.string.hour),
                    DateUtils.getTimeOfDay(orderDetail.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime())));
        } else {
            binding.returnLayout.setVisibility(View.GONE);
        }
        // The departure route reads from-city, to, to-city, followed by the destination code.
        binding.departureRouteText.setText(String.format(Locale.ENGLISH, "%s %s %s  %s", fromCity, getString(R.string.to), toCity, destination));
        binding.departureDateText.setText(String.format(Locale.ENGLISH, "%s، %s %s", departureDate, getString(R.string.hour),
                DateUtils.getTimeOfDay(orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime())));
        // The optional info block is hidden for every international flight invoice.
        binding.optionalInfoLayout.setVisibility(View.GONE);
    }

    @Override
    protected long getPaidAmount2() {
        // Paid amount straight from the fetched order result.
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected void openPayment() {
        // The payment screen gets the order id, status, full order detail and discount state; its
        // result comes back under the GetOrderStatus request code.
        Intent intent = new Intent(InternationalFlightInvoiceActivity.this, InternationalFlightPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.InternationalFlight.name());
        intent.putExtra("order_status_in_payment", orderStatus);
        intent.putExtra("order_detail_object_key", orderDetail);
        intent.putExtra("is_discount_applied_key", isDiscountApplied);
        intent.putExtra("discount_code_key", discountCode);
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    @Override
    protected Bundle createPaymentArgs(boolean applyDiscount) {
        // The bundle holds only the business type's numeric value.
        Bundle args = new Bundle();
        args.putInt("__businessType", businessType.getValue());
        return args;
    }

    @Override
    protected void fetchOrderDetail() {

        ViewUtils.showLoading(binding.loading.loadingContainer, true);
        RetrofitApi.getInstance()
                .createPrimaryService(OrderService.class)
                .getOrderDetail(orderId)
                .a(new ApiCallback<OrderDetailResponse>() {
                    @Override
                    public void onResponse(h.b_2<OrderDetailResponse> call, l<OrderDetailResponse> response, String failureMessage) {
                        ViewUtils.showLoading(binding.loading.loadingContainer, false);
                        // A null response shows failureMessage; an unsuccessful order shows the
                        // server message, or false_service when that is null.
                        if (response.e() == null)
                            showNetworkError(failureMessage);
                        else {
                            orderDetail = response.e();
                            if (orderDetail.isSuccess()) {
                                showInvoice();
                            } else {
                                showErrorMessage(orderDetail.getError().getMessage() != null ? orderDetail.getError().getMessage() : getString(R.string.false_service));
                            }
                        }
                    }

                    @Override
                    public void onFailure(h.b_2<OrderDetailResponse> call, Throwable e, String failureMessage) {
                        showFetchError(failureMessage);
                    }
                });
    }

    /**
     * Used for transport failures; unlike the other two error helpers it also hides the loading
     * view, because onResponse is not called on that path.
     */
    private void showFetchError(String failureMessage) {
        ViewUtils.showLoading(binding.loading.loadingContainer, false);
        ViewUtils.showError(binding.error.errorLayout, binding.error.errorIcon, binding.error.errorMessage,
                R.drawable.ic_info_24dp, failureMessage);
    }

    private void showErrorMessage(String errorMessage) {
        ViewUtils.showError(binding.error.errorLayout, binding.error.errorIcon, binding.error.errorMessage,
                R.drawable.ic_info_24dp, errorMessage);
    }

    private void showNetworkError(String networkError) {
        ViewUtils.showError(binding.error.errorLayout, binding.error.errorIcon, binding.error.errorMessage,
                R.drawable.ic_info_24dp, networkError);
    }

    /**
     * Binds the invoice before making it visible, so the layouts never appear empty.
     */
    private void showInvoice() {
        bindInvoice();
        binding.invoiceLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupPassengers() {
        // The adapter gets the whole order result and its passenger count, typed as an
        // international flight invoice.
        InvoicePaxAdapter adapter = new InvoicePaxAdapter(orderDetail.getResult(),
                orderDetail.getResult().getPassengers().size(), InvoicePaxType.InternationalFlight);
        binding.passengersList.setAdapter(adapter);
    }
}
