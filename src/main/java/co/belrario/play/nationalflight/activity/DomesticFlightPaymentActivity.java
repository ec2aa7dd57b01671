/*
 * Supplies the domestic-flight parts of a payment screen whose flow lives in BasePaymentActivity:
 * loading the order, exposing its prices, building the result bundle and logging analytics. The
 * order is either fetched by order id in getOrderDetails or read from the launching intent in
 * initOrderInfo. Both store it in orderDetail, which buildPaymentBundle, getTotalPrice and
 * getPaidAmount read without a null check, so one of the two must have filled it first. The first
 * order item is treated as the outbound leg, and a second item, when present, as the return leg.
 */
package co.belrario.play.nationalflight.activity;

import android.os.Bundle;
import android.view.View;

import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import co.belrario.play.global.activity.BasePaymentActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.CheckoutType;
import ir.jalvetix.global.enums.FlightAgeType;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.internationalflight.model.OrderDetailResponse;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.BookingSession;
import ir.jalvetix.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;

public class DomesticFlightPaymentActivity extends BasePaymentActivity {
  /**
   * Holds null until an order has been fetched or read from the intent, and is read by every price
   * and bundle method below.
   */
  public OrderDetailResponse orderDetail;

  @Override
  protected Bundle buildPaymentBundle(boolean isDirectFromInvoice) {
    // Outbound data always comes from item 0, so the order must hold at least one item or get(0)
    // throws.
    Bundle bundle = new Bundle();
    bundle.putString("providerNameDeparture",
        orderDetail.getResult().getItems().get(0).getAirline());
    bundle.putString("businessType", BusinessType.DomesticFlight.name());
    bundle.putString("departureDateTime",
        orderDetail.getResult().getItems().get(0).getDepartureDateTime());
    bundle.putString("originCityName",
        orderDetail.getResult().getItems().get(0).getOriginName());
    bundle.putString("destinationCityName",
        orderDetail.getResult().getItems().get(0).getDestinationName());
    // Exactly two items mark a round trip. One item or three give false, and the return keys below
    // are then left out of the bundle.
    bundle.putBoolean("isTwoWay", orderDetail.getResult().getItems().size() == 2);
    bundle.putBoolean("isDirectFromInvoice", isDirectFromInvoice);
    bundle.putString("orderId", orderId);
    // Credit is reported only when the checkout is a credit checkout and a credit payment was also
    // requested; either one alone gives false.
    bundle.putBoolean("is_credit_payment", isCreditCheckout() && creditPaymentRequested);
    // The paid amount is sent as its decimal string, so 1500000 becomes "1500000".
    bundle.putString("totalPaidAmount", String.valueOf(orderDetail.getResult().getPaidAmount()));
    if (orderDetail.getResult().getItems().size() == 2) {
      bundle.putString("returnDateTime",
          orderDetail.getResult().getItems().get(1).getDepartureDateTime());
      bundle.putString("provideNameReturn",
          orderDetail.getResult().getItems().get(1).getAirline());
    }
    return bundle;
  }

  @Override
  protected void trackCheckout() {
    // One product event is logged per age group with passengers, and a group with a zero count is
    // skipped. Two adults and no children log only the adult event, plus its return-leg event when
    // the search is two-way.
    if (AnalyticsHelper.getAdultCount() != 0) {
      trackPassengerCheckout(FlightAgeType.ADULT, AnalyticsHelper.getAdultCount());
    }

    if (AnalyticsHelper.getChildCount() != 0) {
      trackPassengerCheckout(FlightAgeType.CHILD, AnalyticsHelper.getChildCount());
    }

    if (AnalyticsHelper.getInfantCount() != 0) {
      trackPassengerCheckout(FlightAgeType.INFANT, AnalyticsHelper.getInfantCount());
    }

    // Both events share parameters built from the checkout type. Any exception from building or
    // logging is only reported to Crashlytics, so checkout goes on.
    try {
      AnalyticsHelper.logEvent("checkout_progress",
          AnalyticsHelper.buildCheckoutParams(BusinessType.DomesticFlight,
              isCreditCheckout() ? CheckoutType.Credit : CheckoutType.Online));
      AnalyticsHelper.logEvent("confirm_domestic_flight",
          AnalyticsHelper.buildCheckoutParams(BusinessType.DomesticFlight,
              isCreditCheckout() ? CheckoutType.Credit : CheckoutType.Online));
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  @Override
  protected void beginCheckoutEvent() {
    try {
      AnalyticsHelper.logEvent("begin_confirm_domestic_flight",
          AnalyticsHelper.buildCheckoutParams(BusinessType.DomesticFlight,
              isCreditCheckout() ? CheckoutType.Credit : CheckoutType.Online));
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  @Override
  protected void trackPayment() {
    try {
      AnalyticsHelper.logEvent("payment_domestic_flight",
          AnalyticsHelper.buildCheckoutParams(BusinessType.DomesticFlight,
              isCreditCheckout() ? CheckoutType.Credit : CheckoutType.Online));
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  @Override
  protected void getOrderDetails() {
    // Loading stays visible until the callback: onResponse hides it first on every path, and
    // onFailure hides it through showNetworkError.
    ViewUtils.setLoading(binding.loadingLayout.loadingView, true);
    Call<OrderDetailResponse> response =
        RetrofitApi.getInstance().createService(InvoiceService.class).getOrderDetail(orderId);
    response.enqueue(new RetrofitCallback<OrderDetailResponse>() {
      @Override
      public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> res,
          String error) {
        ViewUtils.setLoading(binding.loadingLayout.loadingView, false);
        // A missing body shows the callback's error text. A body whose success flag is false shows
        // the API's own message, falling back to the false_service string when the error or its
        // message is null.
        if (res.body() == null) {
          showEmptyResponseError(error);
        } else {
          // Stored before the success check, so even a failed response replaces any earlier order.
          orderDetail = res.body();
          if (orderDetail.isSuccess()) {
            showOrderContent();
          } else {
            showApiError(orderDetail.getError() != null
                && orderDetail.getError().getMessage() != null ?
                orderDetail.getError().getMessage() : getString(R.string.false_service));
          }
        }
      }

      @Override
      public void onFailure(Call<OrderDetailResponse> call, Throwable t, String error) {
        showNetworkError(error);
      }
    });
  }

  /**
   * Sets the checkout id first so the product events carry it. The return leg is tracked only when
   * the current search is two-way, which is decided by BookingSession, not by the order's item
   * count.
   */
  private void trackPassengerCheckout(FlightAgeType type, int count) {
    AnalyticsHelper.setCheckoutContext(getCheckoutContext());
    AnalyticsHelper.trackProductAction(
        AnalyticsHelper.buildProduct(BookingSession.getDepartureFlight(), type, count,
            AnalyticsHelper.getCurrency()),
        new ProductAction("checkout_option")
            .setProductActionList("DomesticFlight")
                .setCheckoutStep(FunnelStep.Confirm.getValue()).setCheckoutOptions(isCreditCheckout() ? "Credit" : "Bank"),
        "DomesticFlightInvoice");

    if (BookingSession.getSearchRequest().isTwoWay()) {
      AnalyticsHelper.trackProductAction(
          AnalyticsHelper.buildProduct(BookingSession.getReturnFlight(), type, count,
              AnalyticsHelper.getCurrency()),
          new ProductAction("checkout_option")
              .setProductActionList("DomesticFlight")
                  .setCheckoutStep(FunnelStep.Confirm.getValue())
                  .setCheckoutOptions(isCreditCheckout() ? "Credit" : "Bank"), "DomesticFlightInvoice");
    }
  }

  /**
   * Also hides the loading view, because this path is reached from onFailure, where nothing else
   * does so.
   */
  private void showNetworkError(String error) {
    ViewUtils.setLoading(binding.loadingLayout.loadingView, false);
    ViewUtils.showError(binding.errorLayout.errorView, binding.errorLayout.errorTitle,
        binding.errorLayout.errorButton, R.drawable.ic_info_24dp, error);
  }

  private void showApiError(String error) {
    ViewUtils.showError(binding.errorLayout.errorView, binding.errorLayout.errorTitle,
        binding.errorLayout.errorButton, R.drawable.ic_info_24dp, error);
  }

  private void showEmptyResponseError(String error) {
    ViewUtils.showError(binding.errorLayout.errorView, binding.errorLayout.errorTitle,
        binding.errorLayout.errorButton, R.drawable.ic_info_24dp, error);
  }

  private void showOrderContent() {
    // The error layout is hidden before the content and footer are made visible, so the two never
    // show together.
    hideErrorLayout();

    binding.contentView.setVisibility(View.VISIBLE);
    binding.footerView.setVisibility(View.VISIBLE);
  }

  @Override
  protected long getTotalPrice() {
    return orderDetail.getResult().getTotalPrice();
  }

  @Override
  protected long getPaidAmount() {
    return orderDetail.getResult().getPaidAmount();
  }

  @Override
  protected void sendAnalytics() {
    AnalyticsTracker.track(AnalyticsEvent.PAYMENT_PAGE);
    GlobalApplication.sendScreenView("DomesticFlightPayment");
  }

  @Override
  protected void initOrderInfo() {
    // The intent extra must hold a serialized OrderDetailResponse; content is shown at once
    // without checking it.
    orderDetail =
        (OrderDetailResponse) getIntent().getSerializableExtra("order_detail_object_key");
    showOrderContent();
    // The discount is the gap between total price and paid amount: a total of 1200000 with 1000000
    // paid applies 200000. The code entered earlier is echoed from the intent.
    if (discountApplied) {
      applyDiscount(getTotalPrice() - getPaidAmount());
      binding.discountLayout.discountCodeText.setText(
          getIntent().getStringExtra("discount_code_key"));
    }
  }
}
