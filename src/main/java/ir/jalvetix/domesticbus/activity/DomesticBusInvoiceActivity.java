/*
 * Supplies the domestic bus behaviour for the hooks of BaseCheckoutActivity. loadInvoice fetches
 * the ticket for orderId and stores the body in invoice; on success the invoice views and action
 * buttons are revealed. The bundle builders, header binding, reservation id and total price all
 * dereference invoice, so they need that load to have stored a body first. Several hooks only log
 * analytics events, tagged Credit or Online from SearchSession. Pressing back either pops a single
 * fragment or releases the reservation and closes the screen.
 */
package ir.jalvetix.domesticbus.activity;

import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.domesticbus.model.TicketResponse;
import ir.jalvetix.global.activity.BaseCheckoutActivity;
import ir.jalvetix.global.adapter.PassengerInvoiceAdapter;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.CheckoutType;
import ir.jalvetix.global.enums.InvoicePaxType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.service.DomesticBusApi;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.BookingSession;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.List;
import java.util.Locale;

public class DomesticBusInvoiceActivity extends BaseCheckoutActivity {
    /**
     * Null until loadInvoice receives a body. It is stored for unsuccessful replies too, before
     * the success check.
     */
    protected TicketResponse invoice;

    /**
     * Analytics only. Any exception from the helper is sent to Crashlytics instead of propagating.
     */
    @Override
    protected void setupWindow() {
        GlobalApplication.sendScreenView("DomesticBusInvoice");
        AnalyticsTracker.trackEvent(AnalyticsEvent.VIEW_INVOICE);

        try {
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.createBusinessBundle(BusinessType.DomesticBus));
            AnalyticsHelper.logEvent("checkout_domestic_bus", AnalyticsHelper.createBusinessBundle(BusinessType.DomesticBus));
        } catch (Exception throwable) {
            Crashlytics.logException(throwable);
        }
    }

    @Override
    protected Bundle buildInvoiceBundle(boolean een) {
        Bundle arguments = new Bundle();
        arguments.putInt("__businessType", this.businessType.getValue());
        arguments.putString("originCityName", this.invoice.getTicket().getOriginName());
        arguments.putString("destinationCityName", this.invoice.getTicket().getDestinationName());
        arguments.putString("leave_time_key", TextFormatter.formatText(this.invoice.getTicket().getLeaveTime()));
        arguments.putString("provider_name_key", this.invoice.getTicket().getProviderName());
        // Same logo rule as the bus detail screen: the provider code is uppercased to build the
        // URL.
        arguments.putString("providerLogo", ViewUtils.getLogoUrl(this.invoice.getTicket().getProviderCode().toUpperCase()));
        // The ticket's departure date is parsed by ViewUtils and then reformatted as date-time
        // text.
        arguments.putString("date_time_key", DateFormatter.formatDateTime(ViewUtils.parseDate(this.invoice.getTicket().getDepartureDate())));
        arguments.putString("bus_description_key", this.invoice.getTicket().getDescription());
        arguments.putString("bus_type_key", this.invoice.getTicket().getBusType());
        // Stops and destination city come from the selected bus in SearchSession, not from the
        // invoice ticket.
        arguments.putString("bus_dropping_point_key", buildDestinationText(SearchSession.getSelectedBus().getStops(), SearchSession.getSelectedBus().getDestinationCity()));
        return arguments;
    }

    /**
     * Returns "" when the stop list is null or empty or ends at the destination. Otherwise it
     * returns a fixed label plus the last stop. For example, stops [A, B] with destination C give
     * the label followed by " : B"; stops [A, C] give "".
     */
    private String buildDestinationText(List<String> list, String destination) {
        return (list == null || list.size() == 0 || list.get(list.size() - 1).equals(destination)) ?
                "" : String.format("مقصد نهایی : %s", new Object[]{list.get(list.size() - 1)});
    }

    @Override
    protected void bindOneWayIcons() {
        this.headerNote.setVisibility(View.GONE);
        // Rewrites the date stored in the ticket itself, so this call and any later parseDate on
        // the same ticket see "-" separators; "a/b/c" becomes "a-b-c".
        this.invoice.getTicket().setDepartureDate(this.invoice.getTicket().getDepartureDate().replace("/", "-"));
        // Title is the go_to string, then the destination, then the provider name.
        this.headerTitle.setText(String.format(Locale.ENGLISH, "%s %s - %s", new Object[]{getString(R.string.go_to), this.invoice.getTicket().getDestinationName(), this.invoice.getTicket().getProviderName()}));
        this.headerSubtitle.setText(String.format(Locale.ENGLISH, "%s، %s %s", new Object[]{DateFormatter.formatDate(ViewUtils.parseDate(this.invoice.getTicket().getDepartureDate())), getString(R.string.hour), TextFormatter.formatText(this.invoice.getTicket().getLeaveTime())}));
    }

    @Override
    protected void bindTwoWayIcons() {
        // Builds the passenger list from the loaded ticket using the DomesticBus pax type.
        PassengerInvoiceAdapter adapter = new PassengerInvoiceAdapter(this.invoice.getTicket(), 1, InvoicePaxType.DomesticBus);
        this.passengerList.setAdapter(adapter);
    }

    @Override
    protected void initApplication() {
        try {
            // The checkout type is Credit when SearchSession reports a credit payment,
            // otherwise Online.
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.createCheckoutBundle(BusinessType.DomesticBus, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
            AnalyticsHelper.logEvent("confirm_domestic_bus", AnalyticsHelper.createCheckoutBundle(BusinessType.DomesticBus, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception throwable) {
            Crashlytics.logException(throwable);
        }
    }

    /**
     * Logs only the begin-confirm event, tagged with the current checkout type.
     */
    @Override
    protected void updateStepper() {
        try {
            AnalyticsHelper.logEvent("begin_confirm_domestic_bus", AnalyticsHelper.createCheckoutBundle(BusinessType.DomesticBus, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception throwable) {
            Crashlytics.logException(throwable);
        }
    }

    /**
     * Logs only the payment-method event; nothing is cleared here.
     */
    @Override
    protected void clearCurrentActivity() {
        try {
            AnalyticsHelper.logEvent("payment_method_domestic_bus", AnalyticsHelper.createCheckoutBundle(BusinessType.DomesticBus, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception throwable) {
            Crashlytics.logException(throwable);
        }
    }

    /**
     * Logs the payment event; exceptions from the helper are sent to Crashlytics.
     */
    @Override
    protected void logPayment() {
        try {
            AnalyticsHelper.logEvent("payment_domestic_bus", AnalyticsHelper.createCheckoutBundle(BusinessType.DomesticBus, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception throwable) {
            Crashlytics.logException(throwable);
        }
    }

    @Override
    protected void loadInvoice() {
        ViewUtils.setLoadingVisible(this.loadingLayout, true);
        RetrofitApi.getInstance().createService(InvoiceService.class).getBusTicket(this.orderId).enqueue(new RetrofitCallback<TicketResponse>() {
            @Override
            public void onResponse(Call<TicketResponse> call, Response<TicketResponse> response, String message) {
                ViewUtils.setLoadingVisible(DomesticBusInvoiceActivity.this.loadingLayout, false);
                // With no body there is nothing to store, so the callback message is shown and
                // invoice keeps its previous value.
                if (response.body() == null) {
                    DomesticBusInvoiceActivity.this.showNoResponseError(message);
                    return;
                }
                DomesticBusInvoiceActivity.this.invoice = response.body();
                if (DomesticBusInvoiceActivity.this.invoice.isSuccess()) {
                    DomesticBusInvoiceActivity.this.showInvoiceContent();
                } else {
                    // An unsuccessful reply shows the server's message, or false_service when the
                    // error or its message is missing.
                    DomesticBusInvoiceActivity.this.showServerError(DomesticBusInvoiceActivity.this.invoice.getError() != null
                            && DomesticBusInvoiceActivity.this.invoice.getError().getMessage() != null ?
                            DomesticBusInvoiceActivity.this.invoice.getError().getMessage() : DomesticBusInvoiceActivity.this.getString(R.string.false_service));
                }
            }

            @Override
            public void onFailure(Call<TicketResponse> call, Throwable throwable, String message) {
                // Failure goes through showLoadError, which also hides the loading layout.
                DomesticBusInvoiceActivity.this.showLoadError(message);
            }
        });
    }

    private void showLoadError(String message) {
        ViewUtils.setLoadingVisible(this.loadingLayout, false);
        ViewUtils.showError(this.errorLayout, this.errorIcon, this.errorMessageText, R.drawable.ic_info_24dp, message);
    }

    /**
     * Unlike showLoadError, this and showNoResponseError leave loading alone, because onResponse
     * has already hidden it.
     */
    private void showServerError(String message) {
        ViewUtils.showError(this.errorLayout, this.errorIcon, this.errorMessageText, R.drawable.ic_info_24dp, message);
    }

    private void showNoResponseError(String message) {
        ViewUtils.showError(this.errorLayout, this.errorIcon, this.errorMessageText, R.drawable.ic_info_24dp, message);
    }

    /**
     * initInvoiceViews runs first; only then are the content and action buttons made visible.
     */
    private void showInvoiceContent() {
        initInvoiceViews();
        this.invoiceContent.setVisibility(View.VISIBLE);
        this.actionButtons.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bundle buildPaymentBundle(boolean direct) {
        Bundle bundle = new Bundle();
        bundle.putString("providerNameDeparture", this.invoice.getTicket().getProviderName());
        bundle.putString("businessType", BusinessType.DomesticBus.name());
        bundle.putString("departureDateTime", SearchSession.getSelectedBus().getDepartureDateTime());
        bundle.putString("originCityName", this.invoice.getTicket().getOriginName());
        bundle.putString("destinationCityName", this.invoice.getTicket().getDestinationName());
        bundle.putBoolean("isDirectFromInvoice", direct);
        bundle.putString("orderId", this.orderId);
        bundle.putString("totalPaidAmount", String.valueOf(this.invoice.getTicket().getTotalPrice()));
        bundle.putBoolean("isTwoWay", false);
        bundle.putString("provideNameReturn", "");
        return bundle;
    }

    @Override
    public void onBackPressed() {
        // With exactly one back-stack entry, only that fragment is popped and the screen stays.
        // With zero or several entries, loading is shown and the pending order is released.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            getSupportFragmentManager().popBackStackImmediate();
        else {
            ViewUtils.setLoadingVisible(this.loadingLayout, true);
            cancelPendingOrder();
        }
    }

    // Fire-and-forget release of the pending reservation, then leave the screen
    private void cancelPendingOrder() {
        // Uses the order id from BookingSession, not this activity's orderId. Both callbacks are
        // empty, so the outcome of the release is ignored.
        RetrofitApi.getInstance().createService(DomesticBusApi.class)
                .releaseReservation(BookingSession.getOrderId()).enqueue(new RetrofitCallback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response, String message) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable th, String message) {
            }
        });
        // Runs right after enqueueing, without waiting for the release request to finish.
        finish();
    }

    @Override
    protected long getReservationId() {
        // Reads from the loaded ticket, so invoice must already be set.
        return this.invoice.getTicket().getReservationId();
    }

    @Override
    protected long getTotalPrice() {
        return this.invoice.getTicket().getTotalPrice();
    }
}
