/*
 * Runs the domestic-train version of the base invoice screen: it fetches the train order for
 * orderId, stores the response in invoice, and renders the journey, passengers and prices from it.
 * fetchInvoice shows a spinner and sends the request; on a successful response it keeps the result
 * and reveals the invoice views, and otherwise it puts a message into the shared error layout. The
 * price, journey, passenger and ticket-bundle overrides all read invoice without null checks, so
 * they rely on a successful fetch first. openPayment passes the same invoice object, the order
 * status and the discount state on to DomesticTrainPaymentActivity.
 */
package co.belrario.play.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.analytics.TrackingEvent;
import co.belrario.play.global.adapter.InvoicePaxAdapter;
import co.belrario.play.global.activity.BaseInvoiceActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.InvoicePaxType;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.model.order.train.TrainInvoiceResponse;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.OrderService;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import h.b_2;
import h.l;

import ir.jalvetix.R;

import java.util.Locale;

public class DomesticTrainInvoiceActivity extends BaseInvoiceActivity{

    /**
     * Assigned in fetchInvoice whenever response.e() is non-null, even before isSuccess is
     * checked; every override below dereferences it.
     */
    protected TrainInvoiceResponse invoice;

    @Override
    protected void trackInvoiceScreen() {
        // Reports the screen to three analytics sinks; the two logEvent calls share the same
        // business-type bundle, one generic checkout event and one train-specific.
        GlobalApplication.sendScreen("DomesticTrainInvoice");
        AnalyticsTracker.trackEvent(TrackingEvent.DOMESTIC_TRAIN_INVOICE);
        AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.getBusinessTypeBundle(BusinessType.DomesticTrain));
        AnalyticsHelper.logEvent("checkout_domestic_train", AnalyticsHelper.getBusinessTypeBundle(BusinessType.DomesticTrain));
    }

    @Override
    protected void trackConfirmInvoice() {
        // Both confirm events carry no bundle: one is train-specific and one is shared across
        // business types.
        AnalyticsHelper.logEvent("confirm_invoice_domestic_train", (Bundle) null);
        AnalyticsHelper.logEvent("confirm_invoice", (Bundle) null);
    }

    @Override
    protected long getTotalPrice() {
        // Both prices come from the fetched result; the payment screen gets the same invoice and
        // shows the difference between these two values as the discount.
        return invoice.getResult().getTotalPrice();
    }

    @Override
    protected long getPayablePrice() {
        return invoice.getResult().getPayablePrice();
    }

    @Override
    protected void openPayment() {
        // The extra keys must match what DomesticTrainPaymentActivity reads: loadOrderFromIntent
        // reads the invoice back with getSerializableExtra from "order_detail_object_key" and the
        // code from "discount_code_key". Starting it for a result lets this screen receive the
        // order status under GetOrderStatus.
        Intent intent = new Intent(this, DomesticTrainPaymentActivity.class );
        intent.putExtra("orderId",orderId);
        intent.putExtra("__businessType",BusinessType.DomesticTrain.name());
        intent.putExtra("order_status_in_payment", orderStatus);
        intent.putExtra("order_detail_object_key", invoice);
        intent.putExtra("is_discount_applied_key", isDiscountApplied);
        intent.putExtra("discount_code_key",discountCode);
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    @Override
    protected void fetchInvoice() {
        // The spinner is turned off in every onResponse branch, and on failure by showFetchError.
        ViewUtils.setLoading(binding.loadingLayout.progressBar, true);
        RetrofitApi.getInstance().createPrimaryService(OrderService.class)
                .getTrainOrderDetail(orderId).a(new ApiCallback<TrainInvoiceResponse>() {
            @Override
            public void onResponse(b_2<TrainInvoiceResponse> call, l<TrainInvoiceResponse> response, String originalError) {
                ViewUtils.setLoading(binding.loadingLayout.progressBar, false);
                // A null response.e() is reported with originalError; a non-null body that is not
                // successful is still stored in invoice before its error is shown.
                if(response.e() == null){
                    showServiceError(originalError);
                }
                else {
                    invoice = response.e();
                    if(invoice.isSuccess()){
                        showInvoiceContent();
                    } else {
                        // Falls back to the generic false_service string when the server error has
                        // no message.
                        showErrorMessage(invoice.getError().getMessage() != null ? invoice.getError().getMessage():getString(R.string.false_service));
                    }
                }
            }

            @Override
            public void onFailure(b_2<TrainInvoiceResponse> call, Throwable t, String originalError) {
                // Only this path relies on showFetchError to hide the spinner, since onResponse
                // has not run.
                showFetchError(originalError);
            }
        });

    }
    /**
     * Differs from the other two helpers only in that it also clears the loading state.
     */
    private void showFetchError(String originalError){
        ViewUtils.setLoading(binding.loadingLayout.progressBar, false);
        ViewUtils.showError(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorText,
                R.drawable.ic_info_24dp, originalError);
    }

    /**
     * Shows a server- or resource-supplied message rather than the transport error text.
     */
    private void showErrorMessage(String message) {
        ViewUtils.showError(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorText,
                R.drawable.ic_info_24dp,message);
    }

    private void showServiceError(String originalError){
        ViewUtils.showError(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorText,
                R.drawable.ic_info_24dp, originalError);
    }

    /**
     * Reveals the invoice container and bottom bar only after the journey texts are filled, so
     * they never appear empty.
     */
    private void showInvoiceContent() {
        fillJourneyTexts();
        binding.invoiceContainer.setVisibility(View.VISIBLE);
        binding.bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindJourneyInfo() {
        // More than one train means a round trip: index 1 is the return leg, and its provider
        // comes from the first of its return carriages. With one train the return block is hidden.
        if(invoice.getResult().getTrains().size()>1){
            // The title is "origin, to-word, destination - provider", for example Tehran, to,
            // Mashhad and a provider name give "Tehran to Mashhad - provider".
            binding.returnTitleText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s", invoice.getResult().getTrains().get(1).getOriginCityName(),getString(R.string.to),invoice.getResult().getTrains().get(1).getDestinationCityName(), invoice.getResult().getTrains().get(1).getCarriageInfo().getReturnCarriages().get(0).getProviderName()));
            binding.returnDateText.setText(String.format(Locale.ENGLISH, "%s، %s %s",DateUtils.formatDate(invoice.getResult().getTrains().get(1).getDepartureDateTime()),getString(R.string.hour),DateUtils.formatTime(invoice.getResult().getTrains().get(1).getDepartureDateTime())));
            binding.returnLayout.setVisibility(View.VISIBLE);
        }
        else {
            binding.returnLayout.setVisibility(View.GONE);
        }
        // The departure leg is always train 0, with its provider taken from the first departure
        // carriage, so at least one train and one carriage must be present.
        binding.departureTitleText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s",invoice.getResult().getTrains().get(0).getOriginCityName(),getString(R.string.to),invoice.getResult().getTrains().get(0).getDestinationCityName(), invoice.getResult().getTrains().get(0).getCarriageInfo().getDepartureCarriages().get(0).getProviderName()));
        binding.departureDateText.setText(String.format(Locale.ENGLISH, "%s، %s %s",DateUtils.formatDate(invoice.getResult().getTrains().get(0).getDepartureDateTime()), getString(R.string.hour), DateUtils.formatTime(invoice.getResult().getTrains().get(0).getDepartureDateTime())));
    }

    @Override
    protected void bindPassengers() {
        // The adapter gets the whole result plus the passenger count and builds its rows for the
        // domestic-train pax type.
        InvoicePaxAdapter paxAdapter = new InvoicePaxAdapter(invoice.getResult(), invoice.getResult().getPassengers().size(), InvoicePaxType.DomesticTrain);
        binding.passengerRecyclerView.setAdapter(paxAdapter);
    }

        /**
         * isReturn picks train index 1 or 0 for invoice fields. Arrival time, duration, provider
         * logo and compartment capacity come from the train chosen in SearchSession instead, so
         * the session must still hold the selected trains.
         */
        @Override
    protected Bundle getTicketBundle(boolean isReturn) {
        Bundle bundle = new Bundle();
        bundle.putInt("__businessType", businessType.getValue());
        bundle.putString("originCityName", invoice.getResult().getTrains().get(isReturn?1:0).getOriginCityName());
        bundle.putString("destinationCityName", invoice.getResult().getTrains().get(isReturn?1:0).getDestinationCityName());
        bundle.putString("leave_time_key", DateUtils.formatTime(invoice.getResult().getTrains().get(isReturn?1:0).getDepartureDateTime()));
        bundle.putString("arrival_tme_key", (isReturn?DateUtils.formatTime(SearchSession.getReturnTrain().getArrivalDateTime()):DateUtils.formatTime(SearchSession.getDepartureTrain().getArrivalDateTime())));
        // Duration runs from the invoice's departure time to the session train's arrival time.
        bundle.putString("duration_key", DateUtils.getDuration(invoice.getResult().getTrains().get(isReturn ? 1 : 0).getDepartureDateTime(), (isReturn ? SearchSession.getReturnTrain().getArrivalDateTime() : SearchSession.getDepartureTrain().getArrivalDateTime())));
        // The inner isReturn ternaries always resolve the same way as the outer one, so the return
        // branch reads train 1's return carriages and the departure branch reads train 0's
        // departure carriages.
        bundle.putString("provider_name_key",(isReturn?invoice.getResult().getTrains().get(isReturn?1:0).getCarriageInfo().getReturnCarriages().get(0).getProviderName():invoice.getResult().getTrains().get(isReturn?1:0).getCarriageInfo().getDepartureCarriages().get(0).getProviderName()));
        bundle.putString("providerLogo", (isReturn?ViewUtils.getLogoUrl(SearchSession.getReturnTrain().getProviderLogo()): ViewUtils.getLogoUrl(SearchSession.getDepartureTrain().getProviderLogo())));
        bundle.putString("compartment_number_key", (isReturn?NumberFormatter.format(String.valueOf(invoice.getResult().getTrains().get(1).getCarriageInfo().getReturnCarriages().get(0).getCompartmentNumber())):NumberFormatter.format(String.valueOf(invoice.getResult().getTrains().get(0).getCarriageInfo().getDepartureCarriages().get(0).getCompartmentNumber()))));
        bundle.putString("wagon_number_key", (isReturn?NumberFormatter.format(invoice.getResult().getTrains().get(isReturn?1:0).getCarriageInfo().getReturnCarriages().get(0).getWagonNumber()):NumberFormatter.format(invoice.getResult().getTrains().get(isReturn ? 1 : 0).getCarriageInfo().getDepartureCarriages().get(0).getWagonNumber())));
        // Capacity becomes the formatted number, a space and the person word, for example 4 gives
        // "4 " followed by that word.
        bundle.putString("comparnment_capacity_key", String.format(Locale.ENGLISH, "%s %s", (isReturn ? NumberFormatter.format(SearchSession.getReturnTrain().getCompartmentCapacity()) : NumberFormatter.format(SearchSession.getDepartureTrain().getCompartmentCapacity())), getString(R.string.person)));
        bundle.putString("train_salon_name",(isReturn?NumberFormatter.format(invoice.getResult().getTrains().get(1).getCarriageInfo().getReturnCarriages().get(0).getSalonName()):NumberFormatter.format(invoice.getResult().getTrains().get(0).getCarriageInfo().getDepartureCarriages().get(0).getSalonName())));
        // A full date-time of the chosen leg's departure, as well as the separate leave-time
        // field.
        bundle.putString("date_time_key",DateUtils.formatDateTime(invoice.getResult().getTrains().get(isReturn ? 1 : 0).getDepartureDateTime()));
        return bundle;
    }

}
