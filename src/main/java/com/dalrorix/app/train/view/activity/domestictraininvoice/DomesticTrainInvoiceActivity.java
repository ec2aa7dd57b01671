/*
 * Shows a domestic train order invoice on top of BaseInvoiceActivity and passes the order on to
 * the train payment screen. loadOrderDetail fetches the order into orderDetail. showContent then
 * runs bindInvoice and reveals the content and confirm layouts, and the hooks implemented here,
 * such as bindTripInfo, setupPassengerList and the amount getters, read that model. The departure
 * and return train summaries read from the intent in onCreate supply arrival times, logos,
 * compartment flags and capacities to getTripBundle. That method picks between the outbound leg
 * (order item 0 with departureTrain) and the return leg (item 1 with returnTrain) according to its
 * flag.
 */
package com.dalrorix.app.train.view.activity.domestictraininvoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrorix.app.analytics.AnalyticsEvent;
import com.dalrorix.app.analytics.AnalyticsLogger;
import com.dalrorix.app.global.adapter.invoice.InvoicePassengerAdapter;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.InvoicePaxType;
import com.dalrorix.app.global.repository.enums.RequestCode;
import com.dalrorix.app.global.view.invoice.BaseInvoiceActivity;
import com.dalrorix.app.helper.model.train.order.TrainOrderDetailModel;
import com.dalrorix.app.helper.model.train.search.result.AvailableTrain;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.api.OrderApi;
import com.dalrorix.app.tracker.EventTracker;
import com.dalrorix.app.tracker.core.ScreenTracker;
import com.dalrorix.app.tracker.core.enums.TrackerType;
import com.dalrorix.app.train.view.activity.domestictrainpayment.DomesticTrainPaymentActivity;
import com.dalrorix.app.utils.AppUtils;
import com.dalrorix.app.utils.DigitUtils;
import com.dalrorix.app.utils.date.DateUtils;
import com.dalrorix.app.widget.ListDivider;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticTrainInvoiceActivity extends BaseInvoiceActivity {

    /**
     * Used only by getTripBundle's outbound branch, together with order item 0.
     */
    private AvailableTrain departureTrain;
    /**
     * Null when the intent carries no return train; only the isExpire branch of getTripBundle
     * reads it.
     */
    private AvailableTrain returnTrain;

    protected TrainOrderDetailModel orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read after super.onCreate; these two parcelables are the only source here of arrival
        // times, logos and capacity.
        departureTrain = getIntent().getParcelableExtra("departureTrainInfo");
        returnTrain = getIntent().getParcelableExtra("returnTrainInfo");
    }

    @Override
    protected void logConfirmInvoice() {
        // One map is shared by both events, so the train-specific and generic confirm events carry
        // the same value and currency.
        Map<String, Object> map = new HashMap<>();
        map.put("value", getPaidAmount());
        map.put("currency", "USD");
        EventTracker.INSTANCE.logEvent(TrackerType.FIREBASE, BusinessType.DomesticTrain, "confirm_invoice_domestic_train", map);
        EventTracker.INSTANCE.logEvent(TrackerType.FIREBASE, BusinessType.DomesticTrain, "confirm_invoice", map);
    }

    @Override
    protected void setupPassengerList() {
        // The adapter receives the order result and is sized by the number of passengers on it.
        InvoicePassengerAdapter adapter = new InvoicePassengerAdapter(orderDetail.getResult(),orderDetail.getResult().getPassengers().size(), InvoicePaxType.DomesticTrain);
        binding.passengerList.setAdapter(adapter);

        binding.passengerList.h(new ListDivider(this));
    }

    @Override
    protected void bindTripInfo() {

        // A second order item is treated as the return leg: its card is built from item 1 and its
        // first returning train, and otherwise the return card is hidden.
        if(orderDetail.getResult().getItems().size()>1) {
            binding.returnTitle.setText(
                    String.format(Locale.ENGLISH, "%s %s %s - %s",
                            orderDetail.getResult().getItems().get(1).getOriginName(),
                            getString(R.string.to),
                            orderDetail.getResult().getItems().get(1).getDestinationName(),
                            orderDetail.getResult().getItems().get(1).getTrains().getReturning().get(0).getCompanyName()
                    )
            );

            binding.returnDate.setText(
                    String.format(Locale.ENGLISH, "%s، %s %s",
                            DateUtils.formatDate(orderDetail.getResult().getItems().get(1).getDepartureDateTime()),
                            getString(R.string.hour),
                            DateUtils.formatTime(orderDetail.getResult().getItems().get(1).getDepartureDateTime())
                            )
            );
            // Shown only in this branch, so a one-item order never displays stale return text.
            binding.returnLayout.setVisibility(View.VISIBLE);
        } else {
            binding.returnLayout.setVisibility(View.GONE);
        }

        // The departure card always uses item 0 and its first departing train, so the order needs
        // at least one item with a departing train.
        binding.departureTitle.setText(
                String.format(Locale.ENGLISH, "%s %s %s - %s",
                        orderDetail.getResult().getItems().get(0).getOriginName(),
                        getString(R.string.to),
                        orderDetail.getResult().getItems().get(0).getDestinationName(),
                        orderDetail.getResult().getItems().get(0).getTrains().getDeparting().get(0).getCompanyName()
                )
        );

        binding.departureDate.setText(
                String.format(Locale.ENGLISH, "%s، %s %s",
                        DateUtils.formatDate(orderDetail.getResult().getItems().get(0).getDepartureDateTime()),
                        getString(R.string.hour),
                        DateUtils.formatTime(orderDetail.getResult().getItems().get(0).getDepartureDateTime())
                )
        );
    }

    @Override
    protected void logCheckout() {
        AnalyticsLogger.log(AnalyticsEvent.DOMESTIC_TRAIN_CHECKOUT);
        EventTracker.INSTANCE.logEvent(TrackerType.FIREBASE, BusinessType.DomesticTrain, "checkout_domestic_train", getCheckoutParams());
        EventTracker.INSTANCE.logEvent(TrackerType.FIREBASE, BusinessType.DomesticTrain, "checkout_progress", getCheckoutParams());
    }

    @Override
    protected void loadOrderDetail() {
        AppUtils.setLoading(binding.loadingLayout.progress, true);
        ApiClient.getInstance().create(OrderApi.class).getDomesticTrainOrderDetail(orderId).enqueue(new ApiCallback<TrainOrderDetailModel>() {
            @Override
            public void onError(Call<TrainOrderDetailModel> call, Throwable t, String noError) {
                showRequestError(noError);
            }

            @Override
            public void onResult(Call<TrainOrderDetailModel> call, Response<TrainOrderDetailModel> response, String badRequest) {

                // Loading is cleared before branching, so the spinner stops for empty, failed and
                // successful replies alike.
                AppUtils.setLoading(binding.loadingLayout.progress, false);
                if (response.body() == null) {
                    showEmptyBodyError(badRequest);
                } else {
                    // Stored even for a failed reply, so orderDetail then holds the error model
                    // rather than staying null.
                    orderDetail = response.body();
                    if (orderDetail.isSuccess()) {
                        showContent();
                    } else {
                        // Falls back to the generic service-failure string when the server error
                        // has no message.
                        showServiceError(orderDetail.getError().getMessage()!=null? orderDetail.getError().getMessage() : getString(R.string.false_service));

                    }
                }
            }
        });
    }

    @Override
    protected void openPayment() {
        Intent intent = new Intent(this, DomesticTrainPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.DomesticTrain.name());
        intent.putExtra("order_status_in_payment", orderStatus);
        // Passes the fetched order model itself, along with the order status and the discount and
        // loyalty state held by the base class.
        intent.putExtra("order_detail_object_key", orderDetail);
        intent.putExtra("is_discount_applied_key", discountApplied);
        intent.putExtra("is_loyalty_active_ley", loyaltyActive);
        intent.putExtra("is_loyalty_activated_key", loyaltyActivated);
        intent.putExtra("discount_code_key", discountCode);
        intent.putExtra("is_auto_discounted", autoDiscounted);
        // Copied after the explicit extras, so any same-named key from this screen's launch intent
        // overrides the value set above.
        intent.putExtras(getIntent());
        // Started for a result under the GetOrderStatus request code, so the payment outcome
        // returns to this activity.
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    @Override
    protected Bundle getTripBundle(boolean isExpire) {
        Bundle bundle = new Bundle();
        // isExpire selects the leg: true reads order item 1 with returnTrain, and false reads item
        // 0 with departureTrain.
        bundle.putString("date_time_key", DateUtils.formatDateTime(orderDetail.getResult().getItems().get(isExpire ? 1 : 0).getDepartureDateTime()));
        bundle.putInt("__businessType", businessType.getValue());
        bundle.putString("originCityName", orderDetail.getResult().getItems().get(isExpire ? 1 : 0).getOriginName());
        bundle.putString("destinationCityName", orderDetail.getResult().getItems().get(isExpire ? 1 : 0).getDestinationName());
        bundle.putString("leave_time_key", DateUtils.formatTime(orderDetail.getResult().getItems().get(isExpire ? 1 : 0).getDepartureDateTime()));
        bundle.putString("arrival_tme_key", isExpire ? DateUtils.formatTime(returnTrain.getArrivalDateTime()) : DateUtils.formatTime(departureTrain.getArrivalDateTime()));
        // Duration runs from the order item's departure time to the arrival time of the matching
        // train summary.
        bundle.putString("duration_key", (DateUtils.formatDuration(orderDetail.getResult().getItems().get(isExpire ? 1 : 0).getDepartureDateTime(), isExpire ? returnTrain.getArrivalDateTime() : departureTrain.getArrivalDateTime())));
        bundle.putString("provider_name_key", isExpire ? orderDetail.getResult().getItems().get(isExpire ? 1 : 0).getTrains().getReturning().get(0).getCompanyName() : orderDetail.getResult().getItems().get(isExpire ? 1 : 0).getTrains().getDeparting().get(0).getCompanyName());
        bundle.putString("providerLogo", isExpire ? AppUtils.getLogoUrl(returnTrain.getCompanyLogo()) : AppUtils.getLogoUrl(departureTrain.getCompanyLogo()));
        // Formats the wagon numbers of the chosen leg's first train in local digits, followed by
        // the person string.
        bundle.putString("comparnment_capacity_key", String.format(Locale.ENGLISH, "%s %s",
                isExpire ? DigitUtils.toLocalDigits(String.valueOf(orderDetail.getResult().getItems().get(1).getTrains().getReturning().get(0).getWagonNumbers())) : DigitUtils.toLocalDigits(String.valueOf(orderDetail.getResult().getItems().get(0).getTrains().getDeparting().get(0).getWagonNumbers())),
                getString(R.string.person)
        ));
        bundle.putString("train_salon_name", isExpire ? DigitUtils.toLocalDigits(orderDetail.getResult().getItems().get(1).getTrains().getReturning().get(0).getSalonName()) : DigitUtils.toLocalDigits(orderDetail.getResult().getItems().get(0).getTrains().getDeparting().get(0).getSalonName()));
        // Pairs the chosen leg's wagon list with its seat-number list, labelled by whether that
        // leg's train summary is a compartment train.
        bundle.putStringArrayList("train_reserve_seat_name_key", (getSeatNames(isExpire ? orderDetail.getResult().getItems().get(isExpire ? 1 : 0).getTrains().getReturning().get(0).getWagonNumbers() : orderDetail.getResult().getItems().get(isExpire ? 1 : 0).getTrains().getDeparting().get(0).getWagonNumbers(), isExpire ? String.valueOf(orderDetail.getResult().getItems().get(1).getTrains().getReturning().get(0).getSeatNumbers()) : String.valueOf(orderDetail.getResult().getItems().get(0).getTrains().getDeparting().get(0).getSeatNumbers()), isExpire ? returnTrain.isCompartment() : departureTrain.isCompartment())));
        // Overwrites the train_salon_name entry set just above, so the bundle ends up with the
        // compartment description rather than the bare salon name.
        bundle.putString("train_salon_name", getCompartmentDescription(isExpire ? DigitUtils.toLocalDigits(orderDetail.getResult().getItems().get(1).getTrains().getReturning().get(0).getSalonName()) : DigitUtils.toLocalDigits(orderDetail.getResult().getItems().get(0).getTrains().getDeparting().get(0).getSalonName()), isExpire ? returnTrain.isCompartment() : departureTrain.isCompartment(), isExpire ? returnTrain.getCapacity() : departureTrain.getCapacity()));
        return bundle;
    }

    /**
     * Splits both comma-separated lists and pairs them by position, stopping at the shorter list;
     * for "3,4" and "12" it yields one entry, for wagon 3 and seat 12. The flag picks the coupe
     * label instead of radif, and both strings must be non-null because split is called on them.
     */
    private ArrayList<String> getSeatNames(String compType, String seatList, boolean isInferior) {
        String[] compNumbers = compType.split(",");
        String[] chunkSeatNum = seatList.split(",");
        ArrayList<String> bestSeatList = new ArrayList<>();
        for (int i = 0; i < Math.min(compNumbers.length, chunkSeatNum.length); i++) {
            bestSeatList.add(String.format(Locale.ENGLISH, "%s %s - %s %s", getString(R.string.salon), DigitUtils.toLocalDigits(compNumbers[i]), getString(isInferior ? R.string.coupe : R.string.radif), DigitUtils.toLocalDigits(chunkSeatNum[i])));
        }

        return bestSeatList;
    }

    private String getCompartmentDescription(String compType, boolean isInferior, int radif) {
        // Builds the salon text, a line break, then a label, the count in local digits and a unit
        // label; isInferior true with radif 4 gives the copei string, a local-digit 4 and the
        // nafareh string.
        return String.format(Locale.ENGLISH, "%s \n%s %s %s", DigitUtils.toLocalDigits(compType), getString(isInferior ? R.string.copei : R.string.saloni), DigitUtils.toLocalDigits(String.valueOf(radif)), getString(isInferior ? R.string.nafareh : R.string.radifeh));
    }

    private void showRequestError(String noError) {
        // The network-failure path clears loading itself, because onError does not go through
        // onResult.
        AppUtils.setLoading(binding.loadingLayout.progress, false);
        AppUtils.showError(binding.errorLayout.errorLayout, binding.errorLayout.errorImage, binding.errorLayout.errorText, R.drawable.ic_info_circle_filled, noError);
    }

    private void showServiceError(String message) {
        AppUtils.showError(binding.errorLayout.errorLayout, binding.errorLayout.errorImage, binding.errorLayout.errorText, R.drawable.ic_info_circle_filled, message);
    }

    private void showEmptyBodyError(String badRequest) {
        AppUtils.showError(binding.errorLayout.errorLayout, binding.errorLayout.errorImage, binding.errorLayout.errorText, R.drawable.ic_info_circle_filled, badRequest);
    }

    private void showContent() {
        bindInvoice();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.confirmLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected long getPaidAmount() {
        // Also supplies the value field of the confirm events in logConfirmInvoice.
        return orderDetail.getResult().getPaidAmount();
    }


    @Override
    protected long getTotalPrice() {
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackTrainScreen(ScreenTracker.TrainScreen.TRAIN_INVOICE_PREVIEW);

    }
}
