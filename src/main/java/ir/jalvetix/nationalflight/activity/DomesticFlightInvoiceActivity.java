/*
 * Fills in the domestic-flight parts of a checkout invoice screen whose flow is driven by
 * BaseCheckoutActivity through the overridden hooks here. loadOrderDetail fetches the order by
 * orderId. Once the server returns a body it is kept in orderDetail, and on success
 * showInvoiceContent binds and reveals the invoice. The other hooks read orderDetail, so they rely
 * on a successful load having happened first. Order items are indexed 0 for the outbound leg and 1
 * for the return leg. Names, airline, flight number and baggage come from those items, while
 * arrival times, class, aircraft and charter flags come from BookingSession's departure and return
 * flights. Every AnalyticsHelper.logEvent call is wrapped so an exception is sent to Crashlytics
 * instead of reaching the caller.
 */
package ir.jalvetix.nationalflight.activity;

import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.adapter.PassengerInvoiceAdapter;
import ir.jalvetix.global.activity.BaseCheckoutActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.CheckoutType;
import ir.jalvetix.global.enums.FlightAgeType;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.InvoicePaxType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.internationalflight.model.OrderDetailResponse;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.BookingSession;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.Locale;

public class DomesticFlightInvoiceActivity extends BaseCheckoutActivity {

    /**
     * Assigned whenever the server returns a body, even when isSuccess() is false, so a non-null
     * value alone does not mean the load succeeded.
     */
    protected OrderDetailResponse orderDetail;

    @Override
    protected void logCheckoutStart() {
        GlobalApplication.trackScreen("DomesticFlightInvoice");
        AnalyticsTracker.track(AnalyticsEvent.SCREEN);
        try {
            // Unlike the confirm and payment events below, these bundles carry only the business
            // type, with no credit/online checkout type.
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.createBusinessBundle(BusinessType.DomesticFlight));
            AnalyticsHelper.logEvent("checkout_domestic_flight", AnalyticsHelper.createBusinessBundle(BusinessType.DomesticFlight));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected Bundle getFlightDetailBundle(boolean isReturn) {
        Bundle flightBundle = new Bundle();
        flightBundle.putInt("__businessType", businessType.getValue());
        flightBundle.putString("originCityName", this.orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getOriginName());
        flightBundle.putString("destinationCityName", this.orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDestinationName());
        flightBundle.putString("leave_time_key", DateFormatter.getTime(this.orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()
        ));
        if (isReturn) {
            // When the session flight's arrival and leave timestamps are equal, an empty arrival
            // string is stored instead of an extracted time.
            if (BookingSession.getReturnFlight().getArrivalDateTime().equals(BookingSession.getReturnFlight().getLeaveDateTime())) {
                flightBundle.putString("arrival_tme_key", "");
            } else {
                flightBundle.putString("arrival_tme_key", ViewUtils.extractTime(BookingSession.getReturnFlight().getArrivalDateTime()));
            }
            // Duration is derived from two sources: the departure time of the order item and the
            // arrival time of the session flight, each reduced to a time by extractTime.
            flightBundle.putString("duration_key", DateFormatter.getDuration(ViewUtils.extractTime(this.orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()), ViewUtils.extractTime(BookingSession.getReturnFlight().getArrivalDateTime())));
            flightBundle.putString("refund_identity_key", BookingSession.getReturnFlight().getClass_());
            flightBundle.putString("aircraft_key", BookingSession.getReturnFlight().getAircraft());
            // stop_key is written only for flights with a connection, so a reader sees the key as
            // absent on direct flights.
            if (BookingSession.getReturnFlight().getHasConnection()) {
                flightBundle.putString("stop_key", getString(R.string.connection_with_dash));
            }
        } else {
            if (BookingSession.getDepartureFlight().getArrivalDateTime().equals(BookingSession.getDepartureFlight().getLeaveDateTime())) {
                flightBundle.putString("arrival_tme_key", "");
            } else {
                flightBundle.putString("arrival_tme_key", ViewUtils.extractTime(BookingSession.getDepartureFlight().getArrivalDateTime()));
            }
            flightBundle.putString("duration_key", DateFormatter.getDuration(ViewUtils.extractTime(this.orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()), ViewUtils.extractTime(BookingSession.getDepartureFlight().getArrivalDateTime())));
            flightBundle.putString("refund_identity_key", BookingSession.getDepartureFlight().getClass_());
            flightBundle.putString("aircraft_key", BookingSession.getDepartureFlight().getAircraft());
            if (BookingSession.getDepartureFlight().getHasConnection()) {
                flightBundle.putString("stop_key", getString(R.string.connection_with_dash));
            }
        }
        // Bundle.putString replaces an existing key, so this value, which uses
        // DateFormatter.getTime for the arrival, is the one the bundle carries for duration_key.
        flightBundle.putString("duration_key", DateFormatter.getDuration(ViewUtils.extractTime(this.orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()), isReturn ? DateFormatter.getTime(BookingSession.getReturnFlight().getArrivalDateTime()) : DateFormatter.getTime(BookingSession.getDepartureFlight().getArrivalDateTime())));
        flightBundle.putString("provider_name_key", this.orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getAirline());
        flightBundle.putString("providerLogo", ViewUtils.getAirlineLogoUrl(this.orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getAirlineCode()));
        flightBundle.putString("flight_number_key", this.orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getFlightNumber());
        flightBundle.putString("flight_class_key", isReturn ? BookingSession.getReturnFlight().getClassTypeName() : BookingSession.getDepartureFlight().getClassTypeName());
        flightBundle.putString("date_time_key", DateFormatter.getDateTime(this.orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()));
        // A baggage value of 0 yields the "unknown" string. Any other value is number-formatted
        // and followed by a space and the kilogram label: 20 becomes formatNumber("20") plus " "
        // plus the kilogram string.
        flightBundle.putString("baggage_key", this.orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getBaggage() != 0 ? String.format(Locale.ENGLISH, "%s %s", TextFormatter.formatNumber(String.valueOf(this.orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getBaggage())), getString(R.string.kilogram)) : getString(R.string.unknown));
        // The charter/system label is filled only when the flight search result has labels;
        // otherwise an empty string is stored so the key is always present.
        if (BookingSession.getFlightResponse().getResult().getHasLabel()) {
            if (!isReturn) {
                flightBundle.putString("flight_system_key", BookingSession.getDepartureFlight().getIsCharter() ? getString(R.string.charter) : getString(R.string.system));
            } else {
                flightBundle.putString("flight_system_key", BookingSession.getReturnFlight().getIsCharter() ? getString(R.string.charter) : getString(R.string.system));
            }
        } else {
            flightBundle.putString("flight_system_key", "");
        }
        return flightBundle;
    }

    @Override
    protected void bindFlightSummary() {
        // More than one item means a return leg, which fills the return route and date from item
        // 1; otherwise the whole return container is hidden.
        if (this.orderDetail.getResult().getItems().size() > 1) {
            returnRouteText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s", this.orderDetail.getResult().getItems().get(1).getOriginName(), getString(R.string.to), this.orderDetail.getResult().getItems().get(1).getDestinationName(), this.orderDetail.getResult().getItems().get(1).getAirline()));
            returnDateText.setText(String.format(Locale.ENGLISH, "%s\u060c %s %s", DateFormatter.getDate(this.orderDetail.getResult().getItems().get(1).getDepartureDateTime()), getString(R.string.hour), DateFormatter.getTime(this.orderDetail.getResult().getItems().get(1).getDepartureDateTime())));
        } else {
            returnContainer.setVisibility(View.GONE);
        }
        routeText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s", this.orderDetail.getResult().getItems().get(0).getOriginName(), getString(R.string.to), this.orderDetail.getResult().getItems().get(0).getDestinationName(), this.orderDetail.getResult().getItems().get(0).getAirline()));
        dateText.setText(String.format(Locale.ENGLISH, "%s\u060c %s %s", DateFormatter.getDate(this.orderDetail.getResult().getItems().get(0).getDepartureDateTime()), getString(R.string.hour), DateFormatter.getTime(this.orderDetail.getResult().getItems().get(0).getDepartureDateTime())));
    }

    @Override
    protected void setupPassengerList() {
        // The adapter receives the whole order result plus the passenger count taken from its
        // passenger list size.
        PassengerInvoiceAdapter passengerInvoiceAdapter = new PassengerInvoiceAdapter(this.orderDetail.getResult(), this.orderDetail.getResult().getPassengers().size(), InvoicePaxType.DomesticFlight);
        recyclerView.setAdapter(passengerInvoiceAdapter);
    }

    @Override
    protected void logConfirm() {
        // Item-level checkout logging runs once per age group with a non-zero count from
        // AnalyticsHelper. With 2 adults, 0 children and 1 infant, it runs for ADULT and INFANT
        // only. These calls sit outside the try block below.
        if (AnalyticsHelper.getAdultCount() != 0) logPassengerCheckout(FlightAgeType.ADULT, AnalyticsHelper.getAdultCount());
        if (AnalyticsHelper.getChildCount() != 0) logPassengerCheckout(FlightAgeType.CHILD, AnalyticsHelper.getChildCount());
        if (AnalyticsHelper.getInfantCount() != 0) logPassengerCheckout(FlightAgeType.INFANT, AnalyticsHelper.getInfantCount());
        try {
            // The checkout type is Credit when the session uses credit payment and Online
            // otherwise. The same bundle shape is used by the begin-confirm, payment-method and
            // payment events.
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.createBundle(BusinessType.DomesticFlight, BookingSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
            AnalyticsHelper.logEvent("confirm_domestic_flight", AnalyticsHelper.createBundle(BusinessType.DomesticFlight, BookingSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void logBeginConfirm() {
        try {
            AnalyticsHelper.logEvent("begin_confirm_domestic_flight", AnalyticsHelper.createBundle(BusinessType.DomesticFlight, BookingSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void logPaymentMethod() {
        try {
            AnalyticsHelper.logEvent("payment_method_domestic_flight", AnalyticsHelper.createBundle(BusinessType.DomesticFlight, BookingSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void logPayment() {
        try {
            AnalyticsHelper.logEvent("payment_domestic_flight", AnalyticsHelper.createBundle(BusinessType.DomesticFlight, BookingSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void loadOrderDetail() {
        // The loading view is shown before the request and hidden in both the response path and,
        // through hideLoadingAndShowError, the failure path.
        ViewUtils.setLoading(loadingView, true);
        RetrofitApi.getInstance().createService(InvoiceService.class).getOrderDetail(orderId).enqueue(new RetrofitCallback<OrderDetailResponse>() {
            @Override
            public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String error) {
                ViewUtils.setLoading(loadingView, false);
                // A missing body shows the callback's error text. A body reporting failure shows
                // the server's message, or the false_service string when that message is null.
                if (response.body() == null) {
                    showFailureMessage(error);
                } else {
                    orderDetail = response.body();
                    if (orderDetail.isSuccess()) showInvoiceContent();
                    else showErrorMessage(orderDetail.getError().getMessage() != null ? orderDetail.getError().getMessage() : getString(R.string.false_service));
                }
            }

            @Override
            public void onFailure(Call<OrderDetailResponse> call, Throwable t, String error) {
                hideLoadingAndShowError(error);
            }
        });
    }

    /**
     * Used only for transport failures; the response path hides the loading view itself before
     * choosing between its error helpers.
     */
    private void hideLoadingAndShowError(String message) {
        ViewUtils.setLoading(loadingView, false);
        ViewUtils.showError(rootView, errorTitle, errorButtonText, R.drawable.ic_info_24dp, message);
    }

    private void showErrorMessage(String message) {
        ViewUtils.showError(rootView, errorTitle, errorButtonText, R.drawable.ic_info_24dp, message);
    }

    private void showFailureMessage(String message) {
        ViewUtils.showError(rootView, errorTitle, errorButtonText, R.drawable.ic_info_24dp, message);
    }

    private void showInvoiceContent() {
        // bindInvoice runs before the containers are made visible, so the invoice is filled before
        // the user sees it.
        bindInvoice();
        invoiceContainer.setVisibility(View.VISIBLE);
        actionsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bundle getPaymentResultBundle(boolean fromInvoice) {
        final Bundle bundle = new Bundle();
        bundle.putString("providerNameDeparture", orderDetail.getResult().getItems().get(0).getAirline());
        bundle.putString("businessType", BusinessType.DomesticFlight.name());
        bundle.putString("departureDateTime", orderDetail.getResult().getItems().get(0).getDepartureDateTime());
        bundle.putString("originCityName", orderDetail.getResult().getItems().get(0).getOriginName());
        bundle.putString("destinationCityName", orderDetail.getResult().getItems().get(0).getDestinationName());
        bundle.putBoolean("isTwoWay", orderDetail.getResult().getItems().size() == 2);
        bundle.putBoolean("isDirectFromInvoice", fromInvoice);
        bundle.putString("orderId", orderId);
        bundle.putLong("totalPaidAmount", orderDetail.getResult().getPaidAmount());
        if (orderDetail.getResult().getItems().size() == 2) {
            bundle.putString("returnDateTime", orderDetail.getResult().getItems().get(1).getDepartureDateTime());
            bundle.putString("provideNameReturn", orderDetail.getResult().getItems().get(1).getAirline());
        }
        return bundle;
    }

    /**
     * Sets the checkout context, then logs the departure flight as an item at the Confirm funnel
     * step, with option "Credit" or "Bank". A second item is logged for the return flight when the
     * session's search request was two-way, so a two-way confirm with adults logs two items for
     * ADULT.
     */
    private void logPassengerCheckout(FlightAgeType ageType, int passengerCount) {
        AnalyticsHelper.setCheckoutContext(getCheckoutContext());
        AnalyticsHelper.logItems(AnalyticsHelper.createItem(BookingSession.getDepartureFlight(), ageType, passengerCount, AnalyticsHelper.getPromoCode()), new ProductAction("checkout_option").setProductActionList("DomesticFlight").setCheckoutStep(FunnelStep.Confirm.getValue()).setCheckoutOptions(BookingSession.isCreditPayment() ? "Credit" : "Bank"), "DomesticFlightInvoice");
        if (BookingSession.getSearchRequest().isTwoWay()) {
            AnalyticsHelper.logItems(AnalyticsHelper.createItem(BookingSession.getReturnFlight(), ageType, passengerCount, AnalyticsHelper.getPromoCode()), new ProductAction("checkout_option").setProductActionList("DomesticFlight").setCheckoutStep(FunnelStep.Confirm.getValue()).setCheckoutOptions(BookingSession.isCreditPayment() ? "Credit" : "Bank"), "DomesticFlightInvoice");
        }
    }

    @Override
    protected long getTotalPrice() {
        // Both totals come from the loaded order result, not from BookingSession.
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected long getPaidAmount() {
        return orderDetail.getResult().getPaidAmount();
    }
}
