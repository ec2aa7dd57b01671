/*
 * Shows the invoice for a domestic train order and reports each checkout step to analytics,
 * filling in the hooks of BaseCheckoutActivity. fetchInvoice loads the invoice for orderId over
 * Retrofit and stores it in invoiceResponse. On success it binds the invoice and reveals the
 * invoice and payment layouts; on failure it shows a message in the shared error views. The
 * header, passenger, bundle and amount hooks all read invoiceResponse. In it, item 0 is the
 * departure trip and item 1, when present, the return trip, each read through the seat list for
 * its direction. Arrival times, capacity, provider logos and the payment choice come from the
 * tickets and flags held in SearchSession.
 */
package ir.jalvetix.train.activity;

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
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.InvoicePaxType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.model.train.TrainInvoiceResponse;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.Locale;

public class DomesticTrainInvoiceActivity extends BaseCheckoutActivity {

    /**
     * Assigned in fetchInvoice whenever a response has a body, even one whose isSuccess is false.
     * Until then it is null, and every method that reads it would throw.
     */
    protected TrainInvoiceResponse invoiceResponse;

    /**
     * Each logEvent call is inside a try, so an analytics failure is only sent to Crashlytics and
     * does not stop the screen from starting.
     */
    @Override
    protected void trackInitialScreen() {

        GlobalApplication.sendScreenView("DomesticTrainInvoice");
        //Analytics
        AnalyticsTracker.track(AnalyticsEvent.DOMESTIC_TRAIN_INVOICE);
        try {
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.getBusinessBundle(BusinessType.DomesticTrain));
            AnalyticsHelper.logEvent("checkout_domestic_train", AnalyticsHelper.getBusinessBundle(BusinessType.DomesticTrain));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }

    /**
     * Builds the extras for one trip leg. isReturn selects item 1 and its return seats; otherwise
     * item 0 and its departure seats are used. Provider, compartment, wagon and salon come from
     * the first seat of that list. Pass true only when the invoice has two items, because with one
     * item get(1) throws.
     */
    @Override
    protected Bundle createInvoiceBundle(boolean isReturn) {

        Bundle bundle = new Bundle();
        bundle.putInt("__businessType", businessType.getValue());
        bundle.putString("originCityName", invoiceResponse.getResult().getItems().get(isReturn ? 1 : 0).getOriginCityName());
        bundle.putString("destinationCityName", invoiceResponse.getResult().getItems().get(isReturn ? 1 : 0).getDestinationCityName());
        bundle.putString("leave_time_key", DateFormatter.formatTime(invoiceResponse.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()));
        // Arrival time comes from the tickets held by SearchSession, not from the invoice
        // response.
        bundle.putString("arrival_tme_key", isReturn ? DateFormatter.formatTime(SearchSession.getReturnTicket().getArrivalDateTime()) : DateFormatter.formatTime(SearchSession.getDepartureTicket().getArrivalDateTime()));
        // The duration is computed from the invoice departure time and the ticket arrival time.
        // The arrival time is passed already formatted by DateFormatter.formatTime, the same
        // string stored under arrival_tme_key.
        bundle.putString("duration_key", DateFormatter
                .getDuration(ViewUtils.getTime(invoiceResponse.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()), isReturn ? DateFormatter.formatTime(SearchSession.getReturnTicket().getArrivalDateTime()) : DateFormatter.formatTime(SearchSession.getDepartureTicket().getArrivalDateTime())));
        bundle.putString("provider_name_key", isReturn ? invoiceResponse.getResult().getItems().get(isReturn ? 1 : 0).getSeats().getReturnSeats().get(0).getProviderName() : invoiceResponse.getResult().getItems().get(isReturn ? 1 : 0).getSeats().getDepartureSeats().get(0).getProviderName());
        bundle.putString("providerLogo", isReturn ? ViewUtils.getProviderLogoUrl(SearchSession.getReturnTicket().getProviderLogo()) : ViewUtils.getProviderLogoUrl(SearchSession.getDepartureTicket().getProviderLogo()));
        // Compartment and salon read the return seats of item 1 or the departure seats of item 0;
        // the capacity is the chosen ticket's, held by SearchSession.
        bundle.putString("compartment_number_key", isReturn ? TextFormatter.formatNumber(String.valueOf(invoiceResponse.getResult().getItems().get(1).getSeats().getReturnSeats().get(0).getCompartmentNumber())) : TextFormatter.formatNumber(String.valueOf(invoiceResponse.getResult().getItems().get(0).getSeats().getDepartureSeats().get(0).getCompartmentNumber())));
        bundle.putString("wagon_number_key", isReturn ? TextFormatter.formatNumber(invoiceResponse.getResult().getItems().get(isReturn ? 1 : 0).getSeats().getReturnSeats().get(0).getWagonNumber()) : TextFormatter.formatNumber(invoiceResponse.getResult().getItems().get(isReturn ? 1 : 0).getSeats().getDepartureSeats().get(0).getWagonNumber()));
        // The text is the formatted capacity, a space, then the person label. For example, a
        // capacity of 4 gives the formatted 4 followed by that label.
        bundle.putString("comparnment_capacity_key", String.format(Locale.ENGLISH, "%s %s",
                isReturn ? TextFormatter.formatNumber(SearchSession.getReturnTicket().getCompartmentCapacity())
                        : TextFormatter.formatNumber(SearchSession.getDepartureTicket().getCompartmentCapacity()), getString(R.string.person)));

        bundle.putString("train_salon_name", isReturn ? TextFormatter.formatNumber(invoiceResponse.getResult().getItems().get(1).getSeats().getReturnSeats().get(0).getSalonName()) :
                TextFormatter.formatNumber(invoiceResponse.getResult().getItems().get(0).getSeats().getDepartureSeats().get(0).getSalonName()));
        bundle.putString("date_time_key", DateFormatter.formatDateTime(invoiceResponse.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()));

        return bundle;
    }

    @Override
    protected void updateHeaderTexts() {

        //Return Train
        if (invoiceResponse.getResult().getItems().size() > 1) {
            // More than one item means a round trip. The return header reads origin, the to label,
            // destination, a dash and the provider of item 1's first return seat, and the date
            // line reads date, the hour label and time. With a single item the return layout is
            // hidden.
            returnRouteText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s", invoiceResponse.getResult().getItems().get(1).getOriginCityName(), getString(R.string.to),
                    invoiceResponse.getResult().getItems().get(1).getDestinationCityName(), invoiceResponse.getResult().getItems().get(1).getSeats().getReturnSeats().get(0).getProviderName()));
            returnDateText.setText(String.format(Locale.ENGLISH, "%s، %s %s", DateFormatter.formatDate(invoiceResponse.getResult().getItems().get(1).getDepartureDateTime()), getString(R.string.hour),
                    DateFormatter.formatTime(invoiceResponse.getResult().getItems().get(1).getDepartureDateTime())));
            returnTicketLayout.setVisibility(View.VISIBLE);
        } else {
            returnTicketLayout.setVisibility(View.GONE);
        }

        //Departure Train
        departureRouteText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s", invoiceResponse.getResult().getItems().get(0).getOriginCityName(), getString(R.string.to),
                invoiceResponse.getResult().getItems().get(0).getDestinationCityName(), invoiceResponse.getResult().getItems().get(0).getSeats().getDepartureSeats().get(0).getProviderName()));
        departureDateText.setText(String.format(Locale.ENGLISH, "%s، %s %s", DateFormatter.formatDate(invoiceResponse.getResult().getItems().get(0).getDepartureDateTime()), getString(R.string.hour),
                DateFormatter.formatTime(invoiceResponse.getResult().getItems().get(0).getDepartureDateTime())));

    }

    /**
     * Passes the invoice result, its passenger count and the DomesticTrain invoice type to the
     * adapter.
     */
    @Override
    protected void setupPassengerAdapter() {

        //Passengers
        PassengerInvoiceAdapter adapter = new PassengerInvoiceAdapter(invoiceResponse.getResult(),
                invoiceResponse.getResult().getPassengers().size(), InvoicePaxType.DomesticTrain);

        passengersRecyclerView.setAdapter(adapter);
    }


    /**
     * Sends the checkout products, then a checkout_option action at the Confirm funnel step for
     * the departure ticket. A second action is sent for the return ticket only when the train
     * search was a round trip. The option is Credit for credit payment and Bank otherwise.
     */
    @Override
    protected void trackConfirm() {

        try {
            //Analytics
            AnalyticsHelper.setCheckoutProducts(getCheckoutProducts());

            AnalyticsHelper.trackProductAction(AnalyticsHelper.createProduct(SearchSession.getDepartureTicket(), AnalyticsHelper.getProductQuantity()),
                    new ProductAction("checkout_option").setProductActionList("DomesticTrain").setCheckoutStep(FunnelStep.Confirm.getValue()).setCheckoutOptions(SearchSession.isCreditPayment() ? "Credit" : "Bank"), "DomesticTrainInvoice");

            // The round trip check uses the search request in SearchSession, not the invoice item
            // count used by the other hooks.
            if (SearchSession.getTrainSearchRequest().isReturn()) {
                AnalyticsHelper.trackProductAction(AnalyticsHelper.createProduct(SearchSession.getReturnTicket(), AnalyticsHelper.getProductQuantity()),
                        new ProductAction("checkout_option").setProductActionList("DomesticTrain").setCheckoutStep(FunnelStep.Confirm.getValue()).setCheckoutOptions(SearchSession.isCreditPayment() ? "Credit" : "Bank"), "DomesticTrainInvoice");
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        //Analytics events
        try {
            // These events label the payment as CheckoutType.Credit or Online rather than Credit
            // or Bank. A separate try keeps them firing even when the product tracking above
            // throws.
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.getCheckoutBundle(BusinessType.DomesticTrain, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
            AnalyticsHelper.logEvent("confirm_domestic_train", AnalyticsHelper.getCheckoutBundle(BusinessType.DomesticTrain, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * The begin-confirm, payment-method and payment hooks each log one event with the same
     * checkout bundle and differ only in the event name. Each failure goes to Crashlytics.
     */
    @Override
    protected void trackBeginConfirm() {

        try {
            AnalyticsHelper.logEvent("begin_confirm_domestic_train", AnalyticsHelper.getCheckoutBundle(BusinessType.DomesticTrain, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackPaymentMethod() {
        try {
            AnalyticsHelper.logEvent("payment_method_domestic_train", AnalyticsHelper.getCheckoutBundle(BusinessType.DomesticTrain, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackPayment() {
        try {
            AnalyticsHelper.logEvent("payment_domestic_train", AnalyticsHelper.getCheckoutBundle(BusinessType.DomesticTrain, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void fetchInvoice() {

        // The loading indicator stays on until the callback runs. The response path turns it off
        // directly and the failure path turns it off through showNetworkError.
        ViewUtils.setLoading(loadingView, true);

        RetrofitApi.getInstance().createService(InvoiceService.class)
                .getTrainInvoice(orderId)
                .enqueue(new RetrofitCallback<TrainInvoiceResponse>() {
                    @Override
                    public void onResponse(Call<TrainInvoiceResponse> call, Response<TrainInvoiceResponse> response, String message) {

                        ViewUtils.setLoading(loadingView, false);

                        // Retrofit gives a null body for non-2xx responses. In that case the
                        // message from RetrofitCallback is shown and invoiceResponse keeps its
                        // previous value.
                        if (response.body() == null) {
                            showInvoiceError(message);
                            return;
                        }

                        invoiceResponse = response.body();

                        // A body whose isSuccess is false shows the server's error message, or the
                        // false_service string when that message is null.
                        if (invoiceResponse.isSuccess())
                            showInvoiceContent();
                        else
                            showServiceError(invoiceResponse.getError().getMessage() != null ? invoiceResponse.getError().getMessage() : getString(R.string.false_service));
                    }

                    // Transport failures arrive here, with a message prepared by RetrofitCallback.
                    @Override
                    public void onFailure(Call<TrainInvoiceResponse> call, Throwable throwable, String message) {
                        showNetworkError(message);
                    }
                });
    }

    /**
     * The three show*Error helpers show a message with the same info icon in the shared error
     * layout. Only this one clears loading, because onFailure has not done so.
     */
    private void showNetworkError(String message) {

        ViewUtils.setLoading(loadingView, false);
        ViewUtils.showMessage(errorLayout, errorImage, errorText, R.drawable.ic_info_24dp, message);
    }

    private void showServiceError(String message) {
        ViewUtils.showMessage(errorLayout, errorImage, errorText, R.drawable.ic_info_24dp, message);
    }

    private void showInvoiceError(String message) {
        ViewUtils.showMessage(errorLayout, errorImage, errorText, R.drawable.ic_info_24dp, message);
    }

    /**
     * Binds the invoice first, so the invoice and payment layouts are already filled when they are
     * revealed.
     */
    private void showInvoiceContent() {

        bindInvoice();

        invoiceLayout.setVisibility(View.VISIBLE);
        paymentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the tracking extras from the departure trip. It reads the provider from item 0's
     * first departure seat and adds orderId, the paid amount and isDirectFromInvoice.
     */
    @Override
    protected Bundle createTrackingBundle(boolean isDirectFromInvoice) {

        Bundle bundle = new Bundle();
        bundle.putString("providerNameDeparture", invoiceResponse.getResult().getItems().get(0).getSeats().getDepartureSeats().get(0).getProviderName());
        bundle.putString("businessType", businessType.name());
        bundle.putString("departureDateTime", invoiceResponse.getResult().getItems().get(0).getDepartureDateTime());
        bundle.putString("originCityName", invoiceResponse.getResult().getItems().get(0).getOriginCityName());
        bundle.putString("destinationCityName", invoiceResponse.getResult().getItems().get(0).getDestinationCityName());
        // isTwoWay is true only for exactly two items. For example, a list of 1 gives false, and
        // the return keys below are then left out.
        bundle.putBoolean("isTwoWay", invoiceResponse.getResult().getItems().size() == 2);
        bundle.putString("orderId", orderId);
        bundle.putString("totalPaidAmount", String.valueOf(invoiceResponse.getResult().getPaidAmount()));
        bundle.putBoolean("isDirectFromInvoice", isDirectFromInvoice);

        if (invoiceResponse.getResult().getItems().size() == 2) {
            bundle.putString("returnDateTime", invoiceResponse.getResult().getItems().get(1).getDepartureDateTime());
            bundle.putString("provideNameReturn", invoiceResponse.getResult().getItems().get(1).getSeats().getReturnSeats().get(0).getProviderName());
        }

        return bundle;
    }

    /**
     * The payable amount is the invoice total price, and getPaidAmount returns the amount already
     * paid. Both read the most recently fetched result.
     */
    @Override
    protected long getPayableAmount() {
        return invoiceResponse.getResult().getTotalPrice();
    }

    @Override
    protected long getPaidAmount() {
        return invoiceResponse.getResult().getPaidAmount();
    }
}
