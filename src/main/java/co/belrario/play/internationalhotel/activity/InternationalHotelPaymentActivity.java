/*
 * Fills in the payment-screen hooks of BasePaymentActivity for an international hotel order. Order
 * details arrive either from a network fetch in requestPayment or as a serialized object in the
 * intent via loadOrderFromIntent; both store them in invoice. The amount getters and
 * buildPaymentArgs read their values from invoice. Each analytics hook logs its events and sends
 * any exception to Crashlytics instead of interrupting the payment flow.
 */
package co.belrario.play.internationalhotel.activity;

import android.os.Bundle;
import android.view.View;

import co.belrario.play.global.activity.BasePaymentActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.OrderService;
import co.belrario.play.internationalhotel.model.OrderDetailResponse;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import ir.jalvetix.R;

import retrofit2.Call;
import retrofit2.Response;

public class InternationalHotelPaymentActivity extends BasePaymentActivity {

    /**
     * Must be set before getPayableAmount, getPaidAmount or buildPaymentArgs is called, since each
     * of them dereferences it directly.
     */
    public OrderDetailResponse invoice;

    @Override
    protected void logScreenView() {
        AnalyticsTracker.track(TrackingEvent.INTERNATIONAL_HOTEL_PAYMENT);
        GlobalApplication.sendScreen("InternationalHotelPayment");
    }

    @Override
    protected void trackCheckoutProgress() {
        try {
            co.belrario.play.utils.AnalyticsHelper.logEvent(FirebaseAnalytics.Event.CHECKOUT_PROGRESS, null);
            co.belrario.play.utils.AnalyticsHelper.logEvent("confirm_international_hotel", null);

        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    @Override
    protected void trackConfirmBegin() {
        try {
            co.belrario.play.utils.AnalyticsHelper.logEvent("begin_confirm_international_hotel", null);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    @Override
    protected void trackPaymentBegin() {
        try {
            co.belrario.play.utils.AnalyticsHelper.logEvent("payment_international_hotel", null);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    @Override
    protected void requestPayment() {
        // The overlay is hidden on every outcome. onResponse hides it first, and onFailure hides
        // it through showRequestError.
        ViewUtils.showLoading(views.loading.container, true);
        OrderService service = RetrofitApi.getInstance().createPrimaryService(OrderService.class);
        service.getOrderDetail(orderId).enqueue(new ApiCallback<OrderDetailResponse>() {
            @Override
            public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String message) {
                ViewUtils.showLoading(views.loading.container, false);
                if (response.body() == null) {
                    showNetworkError(message);
                } else {
                    // invoice is stored even when the response reports failure. Only a successful
                    // response reveals the payment content.
                    invoice = response.body();
                    if (invoice.isSuccess()) {
                        showPaymentDetails();
                    } else {
                        // Uses the server's message when present, otherwise the generic
                        // false_service text.
                        showServerError(invoice.getError() != null && invoice.getError().getMessage() != null ?
                                invoice.getError().getMessage() : getString(R.string.false_service));
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetailResponse> call, Throwable t, String error) {
                showRequestError(error);
            }
        });
    }

    /**
     * Unlike the other two error helpers, this one also hides the overlay, because the failure
     * callback does not hide it beforehand.
     */
    private void showRequestError(String errorMessage) {
        ViewUtils.showLoading(views.loading.container, false);
        ViewUtils.showInfo(views.info.container, views.info.message, views.info.button, R.drawable.ic_info_24dp,
                errorMessage);
    }

    private void showServerError(String errorMessage) {
        ViewUtils.showInfo(views.info.container, views.info.message, views.info.button, R.drawable.ic_info_24dp,
                errorMessage);
    }

    private void showNetworkError(String errorMessage) {
        ViewUtils.showInfo(views.info.container, views.info.message, views.info.button, R.drawable.ic_info_24dp,
                errorMessage);
    }

    private void showPaymentDetails() {
        refreshPaymentDetails();
        views.contentLayout.setVisibility(View.VISIBLE);
        views.footerLayout.setVisibility(View.VISIBLE);
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    protected Bundle buildPaymentArgs(boolean isCreditOnly) {
        Bundle bundle = new Bundle();
        bundle.putString("providerNameDeparture", invoice.getData().getInvoice().getOrder().getHotel().getProvider().getName());
        bundle.putString("businessType", BusinessType.InternationalHotel.name());
        bundle.putString("originCityName", invoice.getData().getInvoice().getOrder().getHotel().getProvider().getName());
        bundle.putBoolean("isDirectFromInvoice", isCreditOnly);
        bundle.putString("orderId", orderId);
        bundle.putString("totalPaidAmount", String.valueOf(invoice.getData().getPaidAmount()));
        bundle.putBoolean("is_credit_payment", isCreditAllowed() && creditPaymentEnabled);
        return bundle;
    }

    @Override
    protected long getPayableAmount() {
        return invoice.getData().getPayableAmount();
    }

    @Override
    protected long getPaidAmount() {
        return invoice.getData().getPaidAmount();
    }

    @Override
    protected void loadOrderFromIntent() {
        // The serialized detail replaces any earlier value and is shown at once, without a network
        // request.
        invoice = (OrderDetailResponse) getIntent().getSerializableExtra("order_detail_object_key");
        showPaymentDetails();

        if (hasDiscount) {
            // The discount shown is the payable amount minus the paid amount. For example, payable
            // 1200000 and paid 1000000 gives applyDiscount(200000).
            applyDiscount(getPayableAmount() - getPaidAmount());
            views.discount.codeField.setText(getIntent().getStringExtra("discount_code_key"));
        }
    }
}
