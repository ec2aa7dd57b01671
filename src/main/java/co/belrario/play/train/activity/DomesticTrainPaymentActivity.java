/*
 * Runs the domestic-train version of the base payment screen. It either takes the invoice passed
 * by the invoice screen (loadOrderFromIntent) or refetches the order by orderId
 * (fetchOrderDetails), then binds the order and reveals the payment views. The tracking overrides
 * report analytics labelled by whether credit payment is selected, and each one logs any exception
 * to Crashlytics instead of letting it propagate. buildPaymentBundle summarises the order, and
 * adds return-leg fields only when there are exactly two trains.
 */
package co.belrario.play.train.activity;

import android.os.Bundle;
import android.view.View;

import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.analytics.TrackingEvent;
import co.belrario.play.global.activity.BasePaymentActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.CheckoutType;
import co.belrario.play.global.enums.FunnelStep;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.model.order.train.TrainInvoiceResponse;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.OrderService;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import h.b_2;
import h.l;

import ir.jalvetix.R;

public class DomesticTrainPaymentActivity extends BasePaymentActivity {

    /**
     * Filled either by deserialising the intent extra or by the network fetch; the cost and bundle
     * methods read it directly.
     */
    protected TrainInvoiceResponse invoice;

    @Override
    protected void trackPaymentScreen() {
        AnalyticsTracker.trackEvent(TrackingEvent.DOMESTIC_TRAIN_PAYMENT);
        GlobalApplication.sendScreen("DomesticTrainPayment");

    }

    @Override
    protected void trackCheckoutConfirm() {
        // Ecommerce tracking and event logging sit in separate try blocks, so a failure in the
        // first still lets the events be logged.
        try {
            AnalyticsHelper.trackEcommerce(getCheckoutProducts());
            // The checkout option is labelled "Credit" or "Bank" here, while the event bundles
            // below use CheckoutType.Credit or Online.
            AnalyticsHelper.trackCheckoutStep(AnalyticsHelper.createProduct(SearchSession.getDepartureTrain(), AnalyticsHelper.getDefaultProductOptions()), new com.google.android.gms.analytics.a.b_2("checkout_option").b("DomesticTrain").a(FunnelStep.Confirm.getValue()).a(isCreditPayment() ? "Credit" : "Bank"), "DomesticTrainInvoice");
            // The return train is reported as a second product only when the session's search
            // request is a round trip.
            if (SearchSession.getSearchRequest().isReturn())
                AnalyticsHelper.trackCheckoutStep(AnalyticsHelper.createProduct(SearchSession.getReturnTrain(), AnalyticsHelper.getDefaultProductOptions()), new com.google.android.gms.analytics.a.b_2("checkout_option").b("DomesticTrain").a(FunnelStep.Confirm.getValue()).a(isCreditPayment() ? "Credit" : "Bank"), "DomesticTrainInvoice");
        }
        catch (Exception e){
            Crashlytics.logException(e);
        }
        try {
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.getCheckoutBundle(BusinessType.DomesticTrain, isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
            AnalyticsHelper.logEvent("confirm_domestic_train", AnalyticsHelper.getCheckoutBundle(BusinessType.DomesticTrain, isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        }catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackBeginConfirm() {
        try {
            AnalyticsHelper.logEvent("begin_confirm_domestic_train", AnalyticsHelper.getCheckoutBundle(BusinessType.DomesticTrain, isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        }catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackPaymentStep() {
        try {
            AnalyticsHelper.logEvent("payment_domestic_train", AnalyticsHelper.getCheckoutBundle(BusinessType.DomesticTrain, isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        }catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void fetchOrderDetails() {
        // Same fetch flow as the invoice screen: the spinner stays on until onResponse clears it
        // or showFetchError runs.
        ViewUtils.setLoading(binding.loadingLayout.progressBar, true);
        RetrofitApi.getInstance().createPrimaryService(OrderService.class)
                .getTrainOrderDetail(orderId).a(new ApiCallback<TrainInvoiceResponse>() {
            @Override
            public void onResponse(b_2<TrainInvoiceResponse> call, l<TrainInvoiceResponse> response, String originalError) {
                ViewUtils.setLoading(binding.loadingLayout.progressBar, false);
                if(response.e() == null){
                    showServiceError(originalError);
                }
                else {
                    invoice = response.e();
                    if(invoice.isSuccess()){
                        showPaymentContent();
                    } else {
                        // Uses the server message, or the generic false_service string when that
                        // message is null.
                        showErrorMessage(invoice.getError().getMessage() != null ? invoice.getError().getMessage():getString(R.string.false_service));
                    }
                }
            }

            @Override
            public void onFailure(b_2<TrainInvoiceResponse> call, Throwable t, String originalError) {
                showFetchError(originalError);
            }
        });
    }

    private void showFetchError(String originalError){
        ViewUtils.setLoading(binding.loadingLayout.progressBar, false);
        ViewUtils.showError(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorText,
                R.drawable.ic_info_24dp, originalError);
    }

    private void showErrorMessage(String message) {
        ViewUtils.showError(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorText,
                R.drawable.ic_info_24dp, message);
    }

    private void showServiceError(String originalError){
        ViewUtils.showError(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorText,
                R.drawable.ic_info_24dp, originalError);
    }

    /**
     * Used after a fetch and after loading from the intent, so both paths end with the same
     * visible content.
     */
    private void showPaymentContent() {
        bindOrderDetails();
        binding.paymentContainer.setVisibility(View.VISIBLE);
        binding.bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bundle buildPaymentBundle(boolean fromInvoice) {
        Bundle bundle = new Bundle();
        bundle.putString("providerNameDeparture", invoice.getResult().getTrains().get(0).getCarriageInfo().getDepartureCarriages().get(0).getProviderName());
        bundle.putString("businessType", businessType.name());
        bundle.putString("departureDateTime", invoice.getResult().getTrains().get(0).getDepartureDateTime());
        bundle.putString("originCityName", invoice.getResult().getTrains().get(0).getOriginCityName());
        bundle.putString("destinationCityName", invoice.getResult().getTrains().get(0).getDestinationCityName());
        // isTwoWay is true only for exactly two trains, the same test that guards the return
        // fields below.
        bundle.putBoolean("isTwoWay", invoice.getResult().getTrains().size() == 2);
        bundle.putString("orderId", orderId);
        bundle.putString("totalPaidAmount", String.valueOf(invoice.getResult().getPayablePrice()));
        // Credit is reported only when it is both selected and available through hasCredit.
        bundle.putBoolean("is_credit_payment", isCreditPayment() && hasCredit);
        bundle.putBoolean("isDirectFromInvoice", fromInvoice);
        // With two trains, train 1 adds its departure time and the provider of its first return
        // carriage.
        if(invoice.getResult().getTrains().size() == 2) {
            bundle.putString("returnDateTime", invoice.getResult().getTrains().get(1).getDepartureDateTime());
            bundle.putString("provideNameReturn", invoice.getResult().getTrains().get(1).getCarriageInfo().getReturnCarriages().get(0).getProviderName());
        }
        return bundle;
    }

    @Override
    protected long getDepartureCost() {
        // Returns the result's full total price, which loadOrderFromIntent subtracts the payable
        // price from.
        return invoice.getResult().getTotalPrice();
    }

    @Override
    protected long getTotalCost() {
        return invoice.getResult().getPayablePrice();
    }


    @Override
    protected void loadOrderFromIntent() {
        // Reads the object openPayment stored under this key and shows it at once, with no network
        // request.
        invoice = (TrainInvoiceResponse)getIntent().getSerializableExtra("order_detail_object_key");
        showPaymentContent();
        if (isDiscountApplied) {
            // The discount is the difference between the full and the payable price
            showDiscount(getDepartureCost() - getTotalCost());
            // The code text comes from the same intent that set isDiscountApplied, under the key
            // openPayment writes.
            binding.discountLayout.discountCodeText.setText(getIntent().getStringExtra("discount_code_key"));
        }
    }

}
