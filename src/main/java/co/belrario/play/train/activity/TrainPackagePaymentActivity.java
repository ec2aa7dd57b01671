/*
 * Runs the payment step for a train-package order. readIntentExtras restores the invoice passed in
 * from the invoice screen and shows it at once. requestOrderStatus fetches it again by orderId and
 * replaces the field on success. buildPaymentBundle and the two amount getters read from that same
 * field. Each analytics call made from the tracking overrides sits inside try/catch, so a tracking
 * exception is sent to Crashlytics and does not stop the flow.
 */
package co.belrario.play.train.activity;

import android.os.Bundle;
import android.view.View;

import co.belrario.play.global.activity.BasePaymentActivity;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.enums.SubBusinessType;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.helper.retrofit.model.train.TrainInvoiceResponse;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;

public class TrainPackagePaymentActivity extends BasePaymentActivity {

  /**
   * Filled first from the intent extra in readIntentExtras, then possibly replaced by
   * requestOrderStatus. It must be set before buildPaymentBundle or the amount getters run.
   */
  protected TrainInvoiceResponse invoice;

  /**
   * Any exception from the analytics calls is reported and swallowed here, so checkout continues
   * either way.
   */
  @Override
  protected void trackCheckoutStart() {
    try {
      AnalyticsHelper.logEvent("checkout_progress", null);
      AnalyticsHelper.logEvent("confirm_train_package", null);
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  @Override
  protected void trackBeginConfirm() {
    // tracking the event
    try {
      AnalyticsHelper.logEvent("begin_confirm_train_package", null);
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  @Override
  protected void trackPayment() {
    try {
      AnalyticsHelper.logEvent("payment_train_package", null);
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Unlike the invoice screen, this checks that getError() is non-null before reading its message.
   * It falls back to R.string.false_service when there is no error object or no message.
   */
  @Override
  protected void requestOrderStatus() {
    ViewUtils.setLoading(binding.loadingLayout.progressView, true);
    RetrofitApi.getInstance().createService(InvoiceService.class)
        .getTrainPackageInvoice(orderId)
        .enqueue(new RetrofitCallback<TrainInvoiceResponse>() {
          @Override
          public void onResponse(Call<TrainInvoiceResponse> call, Response<TrainInvoiceResponse> response,
                                 String message) {
            ViewUtils.setLoading(binding.loadingLayout.progressView, false);
            if (response.body() == null) {
              showNetworkError(message);
            } else {
              invoice = response.body();

              if (invoice.isSuccess()) {
                showSuccess();
              } else {
                showServiceError(invoice.getError() != null && invoice.getError().getMessage() != null ?
                    invoice.getError().getMessage() :
                    getString(R.string.false_service));
              }
            }
          }

          @Override
          public void onFailure(Call<TrainInvoiceResponse> call, Throwable e, String message) {
            showRequestFailure(message);
          }
        });
  }

  /**
   * Also hides the loading view, because onFailure does not do so itself.
   */
  private void showRequestFailure(String message) {
    ViewUtils.setLoading(binding.loadingLayout.progressView, false);
    ViewUtils.showErrorState(binding.errorLayout.container, binding.errorLayout.icon,
        binding.errorLayout.message, R.drawable.ic_info_24dp, message);
  }

  private void showServiceError(String message) {
    ViewUtils.showErrorState(binding.errorLayout.container, binding.errorLayout.icon,
        binding.errorLayout.message, R.drawable.ic_info_24dp, message);
  }

  private void showNetworkError(String message) {
    ViewUtils.showErrorState(binding.errorLayout.container, binding.errorLayout.icon,
        binding.errorLayout.message, R.drawable.ic_info_24dp, message);
  }

  private void showSuccess() {
    showPaymentInfo();
    binding.paymentContainer.setVisibility(View.VISIBLE);
    binding.payButtonLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Segment 0 always supplies the outbound fields. isTwoWay is true only when there are exactly
   * two segments. Only in that case are the return date and the return provider (under the key
   * "provideNameReturn", as spelled) added from segment 1's return trains. is_credit_payment is
   * true only when credit is available and useCredit is set.
   */
  @Override
  protected Bundle buildPaymentBundle(boolean fromInvoice) {
    Bundle bundle = new Bundle();
    bundle.putString("providerNameDeparture",
        invoice.getResult().getSegments().get(0).getTrains().getDepartureTrains().get(0)
            .getProviderName());
    bundle.putString("businessType", businessType.name());
    bundle.putString("sub_business_type_key", SubBusinessType.TrainPackage.name());
    bundle.putString("departureDateTime",
        invoice.getResult().getSegments().get(0).getDepartureDateTime());
    bundle.putString("originCityName", invoice.getResult().getSegments().get(0).getOriginCityName());
    bundle.putString("destinationCityName",
        invoice.getResult().getSegments().get(0).getDestinationCityName());
    bundle.putBoolean("isTwoWay", invoice.getResult().getSegments().size() == 2);
    bundle.putString("orderId", orderId);
    bundle.putString("totalPaidAmount", totalPaidAmount);
    bundle.putBoolean("is_credit_payment", isCreditAvailable() && useCredit);
    bundle.putBoolean("isDirectFromInvoice", fromInvoice);

    if (invoice.getResult().getSegments().size() == 2) {
      bundle.putString("returnDateTime",
          invoice.getResult().getSegments().get(1).getDepartureDateTime());
      bundle.putString("provideNameReturn",
          invoice.getResult().getSegments().get(1).getTrains().getReturnTrains().get(0)
              .getProviderName());
    }
    return bundle;
  }

  /**
   * Returns the invoice's total price, whatever the method name says.
   */
  @Override
  protected long getDepartureTimestamp() {
    return invoice.getResult().getTotalPrice();
  }

  /**
   * Returns the amount actually payable, which readIntentExtras subtracts from the total.
   */
  @Override
  protected long getReturnTimestamp() {
    return invoice.getResult().getPaidAmount();
  }

  @Override
  protected void trackPaymentInit() {
    AnalyticsTracker.trackEvent(AnalyticsEvent.TRAIN_PACKAGE_PAYMENT);
  }

  /**
   * The serializable extra must be present, since showSuccess runs right away with no network
   * call. When isDiscountApplied is set, the discount is the total minus the payable amount. For
   * example, 1,200,000 minus 1,000,000 passes 200,000 to applyDiscount. The code field then gets
   * back the text sent under "discount_code_key".
   */
  @Override
  protected void readIntentExtras() {
    invoice = (TrainInvoiceResponse) getIntent().getSerializableExtra(
        "order_detail_object_key");
    showSuccess();

    if (isDiscountApplied) {
      applyDiscount(getDepartureTimestamp() - getReturnTimestamp());
      binding.discountLayout.discountCodeInput.setText(
          getIntent().getStringExtra("discount_code_key"));
    }
  }
}
