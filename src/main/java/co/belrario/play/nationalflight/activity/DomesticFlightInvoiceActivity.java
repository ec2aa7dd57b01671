/*
 * Invoice screen for a domestic flight order, filling in BaseInvoiceActivity's hooks.
 * fetchOrderDetail loads the order by orderId through OrderService. On success it stores
 * orderDetail and calls showInvoice, which runs the base's onInvoiceLoaded and reveals the invoice
 * and confirm layouts; empty bodies, unsuccessful results and network failures go to the error
 * layout. Prices, summary, passengers and flight-detail bundles all read orderDetail, and the
 * detail bundle also takes times, class, aircraft and labels from SearchSession. startPayment
 * hands the order to DomesticFlightPaymentActivity and waits for its result.
 */
package co.belrario.play.nationalflight.activity;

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
import co.belrario.play.nationalflight.model.OrderDetailResponse;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;

import java.util.Locale;

public class DomesticFlightInvoiceActivity extends BaseInvoiceActivity {

    /**
     * Set from the response body in fetchOrderDetail and null until then. It is also passed whole
     * to the payment screen as an intent extra.
     */
    protected OrderDetailResponse orderDetail;

    @Override
    protected void logInvoiceView() {
        GlobalApplication.trackScreen("DomesticFlightInvoice");
        AnalyticsTracker.track(TrackingEvent.DOMESTIC_FLIGHT_INVOICE);
        // Both checkout events carry the same parameters built for the DomesticFlight business
        // type.
        AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.getCheckoutParams(BusinessType.DomesticFlight));
        AnalyticsHelper.logEvent("checkout_domestic_flight", AnalyticsHelper.getCheckoutParams(BusinessType.DomesticFlight));
    }

    @Override
    protected long getTotalPrice() {
        // Reads the loaded order, so it relies on fetchOrderDetail having stored orderDetail.
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected void logConfirmInvoice() {
        AnalyticsHelper.logEvent("confirm_invoice_domestic_flight", (Bundle) null);
        AnalyticsHelper.logEvent("confirm_invoice", (Bundle) null);
    }

    @Override
    protected long getPaidAmount() {
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected void startPayment() {

        // Passes the order id, status, loaded detail and discount state; the payment screen
        // answers under the GetOrderStatus request code.
        Intent intent = new Intent(DomesticFlightInvoiceActivity.this, DomesticFlightPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.DomesticFlight.name());
        intent.putExtra("order_status_in_payment", orderStatus);
        intent.putExtra("order_detail_object_key", orderDetail);
        intent.putExtra("is_discount_applied_key", isDiscountApplied);
        intent.putExtra("discount_code_key", discountCode);
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    @Override
    protected Bundle getFlightDetailBundle(boolean isReturned) {
        Bundle bundle = new Bundle();
        bundle.putInt("__businessType", businessType.getValue());
        bundle.putString("originCityName", orderDetail.getResult().getItems().get(isReturned ? 1 : 0).getOriginName());
        bundle.putString("destinationCityName", orderDetail.getResult().getItems().get(isReturned ? 1 : 0).getDestinationName());
        bundle.putString("leave_time_key", DateUtils.getTime(orderDetail.getResult().getItems().get(isReturned ? 1 : 0).getDepartureDateTime()));

        // setDurationAndStop
        if (isReturned) {
            // An arrival time equal to the leave time is shown as blank instead of a clock time.
            if (SearchSession.getReturnFlight().getArrivalDateTime().equals(SearchSession.getReturnFlight().getLeaveDateTime())) {
                bundle.putString("arrival_tme_key", "");
            } else {
                bundle.putString("arrival_tme_key", ViewUtils.extractTime(SearchSession.getReturnFlight().getArrivalDateTime()));
            }
            // Duration is taken from the order's departure time to the session flight's arrival
            // time, both reduced to times of day.
            bundle.putString("duration_key", DateUtils.getDuration(ViewUtils.extractTime(orderDetail.getResult().getItems().get(isReturned ? 1 : 0).getDepartureDateTime()), ViewUtils.extractTime(SearchSession.getReturnFlight().getArrivalDateTime())));
            bundle.putString("refund_identity_key", SearchSession.getReturnFlight().getClass_());
            bundle.putString("aircraft_key", SearchSession.getReturnFlight().getAircraft());
            // stop_key is written only for connecting flights, so the bundle has no such key
            // otherwise.
            if (SearchSession.getReturnFlight().getHasConnection()) {
                bundle.putString("stop_key", getString(R.string.connection_with_dash));
            }
        } else {
            if (SearchSession.getDepartureFlight().getArrivalDateTime().equals(SearchSession.getDepartureFlight().getLeaveDateTime())) {
                bundle.putString("arrival_tme_key", "");
            } else {
                bundle.putString("arrival_tme_key", ViewUtils.extractTime(SearchSession.getDepartureFlight().getArrivalDateTime()));
            }
            bundle.putString("duration_key", DateUtils.getDuration(ViewUtils.extractTime(orderDetail.getResult().getItems().get(isReturned ? 1 : 0).getDepartureDateTime()), ViewUtils.extractTime(SearchSession.getDepartureFlight().getArrivalDateTime())));
            bundle.putString("refund_identity_key", SearchSession.getDepartureFlight().getClass_());
            bundle.putString("aircraft_key", SearchSession.getDepartureFlight().getAircraft());
            if (SearchSession.getDepartureFlight().getHasConnection()) {
                bundle.putString("stop_key", getString(R.string.connection_with_dash));
            }
        }

        // Overwrites the duration_key written in the branch above, this time taking the arrival
        // through DateUtils.getTime; this is the value the returned bundle carries.
        bundle.putString("duration_key", DateUtils.getDuration(ViewUtils.extractTime(orderDetail.getResult().getItems().get(isReturned ? 1 : 0).getDepartureDateTime()), isReturned ? DateUtils.getTime(SearchSession.getReturnFlight().getArrivalDateTime()) : DateUtils.getTime(SearchSession.getDepartureFlight().getArrivalDateTime())));
        bundle.putString("provider_name_key", orderDetail.getResult().getItems().get(isReturned ? 1 : 0).getAirline());
        bundle.putString("providerLogo", ViewUtils.getAirlineLogoUrl(orderDetail.getResult().getItems().get(isReturned ? 1 : 0).getAirlineCode()));
        bundle.putString("flight_number_key", orderDetail.getResult().getItems().get(isReturned ? 1 : 0).getFlightNumber());
        bundle.putString("flight_class_key", (isReturned) ? SearchSession.getReturnFlight().getClassTypeName() : SearchSession.getDepartureFlight().getClassTypeName());
        bundle.putString("date_time_key", DateUtils.getDateTime(orderDetail.getResult().getItems().get(isReturned ? 1 : 0).getDepartureDateTime()));
        // A baggage weight of 0 shows the unknown string; any other value, for example 20, becomes
        // the formatted number followed by the kilogram string.
        bundle.putString("baggage_key", orderDetail.getResult().getItems().get(isReturned ? 1 : 0).getBaggage() != 0 ? String.format(Locale.ENGLISH, "%s %s", NumberFormatter.format(String.valueOf(orderDetail.getResult().getItems().get(isReturned ? 1 : 0).getBaggage())), getString(R.string.kilogram)) : getString(R.string.unknown));
        // The charter or system label is filled only when the available-flights result has labels;
        // otherwise it is an empty string.
        if (SearchSession.getAvailableFlights().getResult().getHasLabel()) {
            if (!isReturned) {
                bundle.putString("flight_system_key", SearchSession.getDepartureFlight().getIsCharter() ? getString(R.string.charter) : getString(R.string.system));
            } else {
                bundle.putString("flight_system_key", SearchSession.getReturnFlight().getIsCharter() ? getString(R.string.charter) : getString(R.string.system));
            }
        } else {
            bundle.putString("flight_system_key", "");
        }
        return bundle;
    }

    @Override
    protected void fetchOrderDetail() {

        // Loading shows before the request; onResponse and showConnectionError are what hide it
        // again.
        ViewUtils.setLoading(binding.progressLayout.progressView, true);

        RetrofitApi.getInstance()
                .createPrimaryService(OrderService.class)
                .getOrderDetail(orderId)
                .enqueue(new ApiCallback<OrderDetailResponse>() {
                    @Override
                    public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String message) {

                        ViewUtils.setLoading(binding.progressLayout.progressView, false);

                        // A missing body shows the message supplied by ApiCallback.
                        if (response.body() == null) {

                            //show error
                            showResponseError(message);

                        } else {

                            orderDetail = response.body();

                            if (orderDetail.isSuccess()) {

                                showInvoice();

                            } else {

                                // Failed result: shows the server's error message, or the generic
                                // false_service string when that message is null.
                                showServerError(orderDetail.getError().getMessage() == null ? getString(R.string.false_service) : orderDetail.getError().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderDetailResponse> call, Throwable t, String message) {

                        // Network failure; showConnectionError also clears the loading state,
                        // which this path has not done.
                        showConnectionError(message);
                    }
                });
    }

    @Override
    protected void showFlightSummary() {
        //detail flight
        if (orderDetail.getResult().getItems().size() > 1) {

            binding.returnRouteText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s",
                    orderDetail.getResult().getItems().get(1).getOriginName(),
                    getString(R.string.to),
                    orderDetail.getResult().getItems().get(1).getDestinationName(),
                    orderDetail.getResult().getItems().get(1).getAirline()));

            binding.returnDateText.setText(String.format(Locale.ENGLISH, "%s\u060c %s %s",
                    DateUtils.getDate(orderDetail.getResult().getItems().get(1).getDepartureDateTime()),
                    getString(R.string.hour),
                    DateUtils.getTime(orderDetail.getResult().getItems().get(1).getDepartureDateTime())));

        } else {
            binding.returnFlightLayout.setVisibility(View.GONE);
        }

        binding.departRouteText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s",
                orderDetail.getResult().getItems().get(0).getOriginName(),
                getString(R.string.to),
                orderDetail.getResult().getItems().get(0).getDestinationName(),
                orderDetail.getResult().getItems().get(0).getAirline()));

        binding.departDateText.setText(String.format(Locale.ENGLISH, "%s\u060c %s %s",
                DateUtils.getDate(orderDetail.getResult().getItems().get(0).getDepartureDateTime()),
                getString(R.string.hour),
                DateUtils.getTime(orderDetail.getResult().getItems().get(0).getDepartureDateTime())));

    }

    @Override
    protected void showPassengers() {

        // The adapter receives the whole result plus the passenger count taken from it.
        InvoicePaxAdapter invoicePaxAdapter = new InvoicePaxAdapter(orderDetail.getResult(),
                orderDetail.getResult().getPassengers().size(), InvoicePaxType.DomesticFlight);

        binding.passengerRecyclerView.setAdapter(invoicePaxAdapter);
    }

    private void showConnectionError(String message) {

        ViewUtils.setLoading(binding.progressLayout.progressView, false);

        ViewUtils.showError(binding.errorLayout.errorContainer,
                binding.errorLayout.errorIcon,
                binding.errorLayout.errorMessage,
                R.drawable.ic_info_24dp, message);
    }

    private void showServerError(String errorMessage) {

        // No loading reset here, because onResponse has already cleared it before this is called.
        ViewUtils.showError(binding.errorLayout.errorContainer,
                binding.errorLayout.errorIcon,
                binding.errorLayout.errorMessage,
                R.drawable.ic_info_24dp, errorMessage);
    }

    private void showResponseError(String message) {

        ViewUtils.showError(binding.errorLayout.errorContainer,
                binding.errorLayout.errorIcon,
                binding.errorLayout.errorMessage,
                R.drawable.ic_info_24dp, message);
    }

    private void showInvoice() {

        // Base bookkeeping runs before the invoice and confirm layouts become visible.
        onInvoiceLoaded();
        binding.invoiceLayout.setVisibility(View.VISIBLE);
        binding.confirmLayout.setVisibility(View.VISIBLE);
    }
}
