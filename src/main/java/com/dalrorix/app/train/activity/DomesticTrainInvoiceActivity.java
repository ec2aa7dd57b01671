/*
 * Shows the invoice preview for a domestic train order by filling in the hooks of
 * BaseInvoiceActivity. fetchOrderDetail loads the invoice for orderId and stores it in the invoice
 * field. It then reveals the content, while the summary, passenger-list, detail-bundle and price
 * hooks read from that field. Arrival times, company codes, compartment flags and capacities come
 * instead from the TrainInfo extras read in onCreate. goToPayment passes the invoice and the
 * discount and loyalty state on to the payment screen. Analytics hooks log the checkout and
 * confirm events under two event names each.
 */
package com.dalrorix.app.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.adapter.PassengerAdapter;
import com.dalrorix.app.global.activity.BaseInvoiceActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.InvoicePaxType;
import com.dalrorix.app.global.enums.RequestCode;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.helper.data.train.available.model.TrainInfo;
import com.dalrorix.app.helper.data.train.order.TicketResponse;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.OrderService;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.ItemDecoration;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticTrainInvoiceActivity extends BaseInvoiceActivity {

    /**
     * Stays null until a response body arrives. The getters and bind hooks that read it assume a
     * response has been stored.
     */
    protected TicketResponse invoice;

    /**
     * Read from the starting intent. getFlightDetailBundle uses returnTrain only when it is asked
     * for the return leg.
     */
    private TrainInfo departureTrain, returnTrain;

    @Override
    protected void onStart() {
        super.onStart();

        // Placed in onStart, so the screen is tracked again each time the activity becomes
        // visible, not just once on creation.
        ScreenTracker.trackScreen(ScreenTracker.Screen.TRAIN_INVOICE_PREVIEW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        departureTrain = getIntent().getParcelableExtra("departureTrainInfo");
        returnTrain = getIntent().getParcelableExtra("returnTrainInfo");
    }

    @Override
    protected void logCheckoutEvents() {
        Analytics.track(AnalyticsEvent.INVOICE);

        // The same checkout parameters are sent under a train-specific event name and under a
        // generic one.
        AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticTrain, "checkout_domestic_train", getCheckoutParams());
        AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticTrain, "checkout_progress", getCheckoutParams());
    }

    @Override
    protected void logConfirmInvoiceEvents() {
        Map<String, Object> firebaseParams = new HashMap<>();
        // The value is the amount actually paid, not the total price, and the currency is always
        // the fixed string "USD".
        firebaseParams.put("value", getPaidAmount());
        firebaseParams.put("currency", "USD");

        AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticTrain, "confirm_invoice_domestic_train", firebaseParams);
        AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticTrain, "confirm_invoice", firebaseParams);
    }

    @Override
    protected long getTotalPrice() {
        return invoice.getResult().getTotalPrice();
    }

    @Override
    protected long getPaidAmount() {
        return invoice.getResult().getPaidAmount();
    }

    @Override
    protected void goToPayment() {
        // Carries the invoice together with the order, discount and loyalty state so the payment
        // screen does not need to fetch them again.
        Intent intent = new Intent(DomesticTrainInvoiceActivity.this, DomesticTrainPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.DomesticTrain.name());
        intent.putExtra("order_status_in_payment", orderStatus);
        intent.putExtra("order_detail_object_key", invoice);
        intent.putExtra("is_discount_applied_key", isDiscountApplied);
        intent.putExtra("is_loyalty_active_ley", isLoyaltyActive);
        intent.putExtra("is_loyalty_activated_key", isLoyaltyActivated);
        intent.putExtra("discount_code_key", discountCode);
        intent.putExtra("is_auto_discounted", isAutoDiscounted);
        // Copies every extra of this activity's own intent, including the TrainInfo extras.
        // Because this comes after the puts above, an incoming extra with the same key replaces
        // the value set here.
        intent.putExtras(getIntent());
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    @Override
    protected void fetchOrderDetail() {
        // The spinner is cleared on both paths: directly in onResponse, and through
        // showFetchFailure when the call fails.
        ViewUtils.setLoading(binding.progressLayout.progress, true);

        RetrofitClient.getInstance().create(OrderService.class).getInvoice(orderId).enqueue(new ApiCallback<TicketResponse>() {

            @Override
            public void onResponse(Call<TicketResponse> call, Response<TicketResponse> response, String errorMessage) {
                ViewUtils.setLoading(binding.progressLayout.progress, false);

                // A missing body shows the callback's error text. A body that reports failure
                // shows its own message, or the false_service text when that message is null.
                if (response.body() == null) {
                    showErrorMessage(errorMessage);
                } else {
                    // The body is stored even when it reports failure. A non-null invoice
                    // therefore does not mean the content was shown.
                    invoice = response.body();

                    if (invoice.isSuccess()) {
                        showContent();
                    } else {
                        showInfoMessage(invoice.getError().getMessage() != null ? invoice.getError().getMessage() : getString(R.string.false_service));
                    }
                }
            }

            @Override
            public void onFailure(Call<TicketResponse> call, Throwable t, String errorMessage) {
                showFetchFailure(errorMessage);
            }
        });
    }

    /**
     * Unlike the other two helpers, this also clears the spinner, because onFailure has not done
     * so. All three show the same info layout and icon.
     */
    private void showFetchFailure(String errorMessage){
        ViewUtils.setLoading(binding.progressLayout.progress, false);
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, errorMessage);
    }

    private void showInfoMessage(String infoMessage) {
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, infoMessage);
    }

    private void showErrorMessage(String errorMessage) {
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, errorMessage);
    }

    private void showContent() {
        // The content and action layouts are revealed only after a successful invoice has been
        // stored and its details bound.
        showInvoiceDetail();

        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindFlightSummary() {
        // Journey 0 is the departure and journey 1, when present, is the return. Each title reads
        // its provider from the first ticket of that leg's ticket list.
        if (invoice.getResult().getJourneys().size() > 1) {
            // Builds "origin to destination - provider", with the word "to" taken from resources.
            // For example, "A to B - P".
            binding.returnTitleText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s",
                    invoice.getResult().getJourneys().get(1).getOriginName(),
                    getString(R.string.to),
                    invoice.getResult().getJourneys().get(1).getDestinationName(),
                    invoice.getResult().getJourneys().get(1).getTrainDetails().getReturnTickets().get(0).getProviderName()
            ));
            binding.returnDateText.setText(String.format(Locale.ENGLISH, "%s، %s %s",
                    DateUtils.formatDate(invoice.getResult().getJourneys().get(1).getDepartureDateTime()),
                    getString(R.string.hour),
                    DateUtils.formatTime(invoice.getResult().getJourneys().get(1).getDepartureDateTime())
            ));

            binding.returnLayout.setVisibility(View.VISIBLE);
        } else {
            binding.returnLayout.setVisibility(View.GONE);
        }

        binding.departureTitleText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s",
                invoice.getResult().getJourneys().get(0).getOriginName(),
                getString(R.string.to),
                invoice.getResult().getJourneys().get(0).getDestinationName(),
                invoice.getResult().getJourneys().get(0).getTrainDetails().getDepartureTickets().get(0).getProviderName()
        ));
        binding.departureDateText.setText(String.format(Locale.ENGLISH, "%s، %s %s",
                DateUtils.formatDate(invoice.getResult().getJourneys().get(0).getDepartureDateTime()),
                getString(R.string.hour),
                DateUtils.formatTime(invoice.getResult().getJourneys().get(0).getDepartureDateTime())
        ));
    }

    @Override
    protected void setupPassengerList() {
        // The adapter is given the full result and the passenger count read from that result.
        PassengerAdapter passengerAdapter = new PassengerAdapter(invoice.getResult(), invoice.getResult().getPassengers().size(), InvoicePaxType.DomesticTrain);
        binding.passengerList.setAdapter(passengerAdapter);
        binding.passengerList.addItemDecoration(new ItemDecoration(this));
    }

    @Override
    protected Bundle getFlightDetailBundle(boolean isReturn) {
        Bundle destinationPaymentBundle = new Bundle();

        // Index 1 is used for the return leg and index 0 for the departure. The departure time
        // comes from the invoice, but the arrival time comes from the TrainInfo extra.
        destinationPaymentBundle.putString("date_time_key", DateUtils.formatDateTime(invoice.getResult().getJourneys().get(isReturn ? 1 : 0).getDepartureDateTime()));
        destinationPaymentBundle.putInt("__businessType", businessType.getValue());
        destinationPaymentBundle.putString("originCityName", invoice.getResult().getJourneys().get(isReturn ? 1 : 0).getOriginName());
        destinationPaymentBundle.putString("destinationCityName", invoice.getResult().getJourneys().get(isReturn ? 1 : 0).getDestinationName());
        destinationPaymentBundle.putString("leave_time_key", DateUtils.formatTime(invoice.getResult().getJourneys().get(isReturn ? 1 : 0).getDepartureDateTime()));
        destinationPaymentBundle.putString("arrival_tme_key", isReturn ? DateUtils.formatTime(returnTrain.getArrivalDateTime()) : DateUtils.formatTime(departureTrain.getArrivalDateTime()));
        // The duration runs from the invoice's departure time to the TrainInfo arrival time, so it
        // mixes the two sources.
        destinationPaymentBundle.putString("duration_key", DateUtils.getDuration(invoice.getResult().getJourneys().get(isReturn ? 1 : 0).getDepartureDateTime(), isReturn ? returnTrain.getArrivalDateTime() : departureTrain.getArrivalDateTime()));
        destinationPaymentBundle.putString("provider_name_key", isReturn ?
                invoice.getResult().getJourneys().get(isReturn ? 1 : 0).getTrainDetails().getReturnTickets().get(0).getProviderName() :
                invoice.getResult().getJourneys().get(isReturn ? 1 : 0).getTrainDetails().getDepartureTickets().get(0).getProviderName());
        destinationPaymentBundle.putString("providerLogo", isReturn ? ViewUtils.getLogoUrl(returnTrain.getCompanyCode()) : ViewUtils.getLogoUrl(departureTrain.getCompanyCode()));

        // Joins the salon numbers with the word "person", after converting the digits to local
        // form.
        destinationPaymentBundle.putString("comparnment_capacity_key", String.format(Locale.ENGLISH, "%s %s", isReturn ?
                NumberUtils.localizeDigits(String.valueOf(invoice.getResult().getJourneys().get(1).getTrainDetails().getReturnTickets().get(0).getSalonNumbers())) :
                NumberUtils.localizeDigits(String.valueOf(invoice.getResult().getJourneys().get(0).getTrainDetails().getDepartureTickets().get(0).getSalonNumbers())), getString(R.string.person)));

        // This value is overwritten by the later put under the same key, so the formatSalonInfo
        // text is what the bundle finally holds.
        destinationPaymentBundle.putString("train_salon_name", isReturn ?
                NumberUtils.localizeDigits(invoice.getResult().getJourneys().get(1).getTrainDetails().getReturnTickets().get(0).getSalonName()) :
                NumberUtils.localizeDigits(invoice.getResult().getJourneys().get(0).getTrainDetails().getDepartureTickets().get(0).getSalonName()));

        // The salon numbers and seat numbers of the leg's first ticket are paired by
        // buildSeatNames. The compartment flag picks the seat label.
        destinationPaymentBundle.putStringArrayList("train_reserve_seat_name_key", buildSeatNames(isReturn ?
                invoice.getResult().getJourneys().get(isReturn ? 1 : 0).getTrainDetails().getReturnTickets().get(0).getSalonNumbers() :
                invoice.getResult().getJourneys().get(isReturn ? 1 : 0).getTrainDetails().getDepartureTickets().get(0).getSalonNumbers(),
                isReturn ? String.valueOf(invoice.getResult().getJourneys().get(1).getTrainDetails().getReturnTickets().get(0).getSeatNumbers()) : String.valueOf(invoice.getResult().getJourneys().get(0).getTrainDetails().getDepartureTickets().get(0).getSeatNumbers()),
                isReturn ? returnTrain.isCompartment() : departureTrain.isCompartment()
        ));

        // The capacity comes from TrainInfo, not from the invoice, and fills the number in the
        // second line.
        destinationPaymentBundle.putString("train_salon_name", formatSalonInfo(isReturn ?
                NumberUtils.localizeDigits(invoice.getResult().getJourneys().get(1).getTrainDetails().getReturnTickets().get(0).getSalonName()) :
                NumberUtils.localizeDigits(invoice.getResult().getJourneys().get(0).getTrainDetails().getDepartureTickets().get(0).getSalonName()), isReturn ? returnTrain.isCompartment() : departureTrain.isCompartment(), isReturn ? returnTrain.getCapacity() : departureTrain.getCapacity()));

        return destinationPaymentBundle;
    }

    private String formatSalonInfo(String salonName, boolean isCoupe, int salonNumber) {
        // For example, salon "3", compartment true and capacity 4 give "3 \n" followed by the
        // copei text, " 4 " and the nafareh text, with all digits in local form.
        return String.format(Locale.ENGLISH, "%s \n%s %s %s", NumberUtils.localizeDigits(salonName), getString(isCoupe ? R.string.copei : R.string.saloni), NumberUtils.localizeDigits(String.valueOf(salonNumber)), getString(isCoupe ? R.string.nafareh : R.string.radifeh));
    }

    private ArrayList<String> buildSeatNames(String salonName, String seatNumber, boolean isCopei) {
        // Both inputs are comma-separated lists matched by position. An empty string splits into
        // one empty item, which still yields one entry.
        String[] salonNames = salonName.split(",");
        String[] seatNumbers = seatNumber.split(",");
        ArrayList<String> seatText = new ArrayList<>();
        // Stops at the shorter list, so extra items are dropped. For example, "2,2" and "14,15,16"
        // give two entries, salon 2 seat 14 and salon 2 seat 15, and 16 is dropped.
        for (int i = 0; i < Math.min(salonNames.length, seatNumbers.length); i++) {
            seatText.add(String.format(Locale.ENGLISH, "%s %s - %s %s",
                    getString(R.string.salon), NumberUtils.localizeDigits(salonNames[i]),
                    getString(isCopei ? R.string.coupe : R.string.radif), NumberUtils.localizeDigits(seatNumbers[i])));
        }
        return seatText;
    }

}
