/*
 * Shows the invoice for an international hotel order and leads on to payment. fetchInvoice loads
 * the order detail for the inherited orderId and stores it in invoice. On success it fills the
 * base layout: the hotel header, refund rules, price and total rows, and flight-only sections
 * hidden. Any other result shows the shared error layout. getOrderId, getTotalPrice, setupPaxList
 * and openPayment all read invoice, so they rely on a successful load; openPayment passes the
 * invoice to the payment screen and waits for a result.
 */
package co.belrario.play.internationalhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import co.belrario.play.analytics.AnalyticsEvent;
import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.databinding.HotelInvoiceFooterBinding;
import co.belrario.play.databinding.InvoicePriceRowBinding;
import co.belrario.play.databinding.InvoiceRefundRuleBinding;
import co.belrario.play.databinding.InvoiceTotalRowBinding;
import co.belrario.play.global.activity.BaseInvoiceActivity;
import co.belrario.play.global.adapter.InvoicePassengerAdapter;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.InvoicePaxType;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.InternationalHotelApi;
import co.belrario.play.internationalhotel.adapter.RefundRuleAdapter;
import co.belrario.play.internationalhotel.model.InternationalHotelOrderResponse;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.EventLogger;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.TextHelper;
import co.belrario.play.utils.ViewUtils;

import h.b_2;
import h.l;

import ir.jalvetix.R;

import java.util.Locale;

public class InternationalHotelInvoiceActivity extends BaseInvoiceActivity {

  /**
   * Null until a successful fetchInvoice sets it; every builder and getter below reads it.
   */
  protected InternationalHotelOrderResponse invoice;

  @Override
  protected void trackCheckoutView() {
    GlobalApplication.sendScreen("InternationalHotelInvoice");
    AnalyticsTracker.trackEvent(AnalyticsEvent.INTERNATIONAL_HOTEL_INVOICE);
    EventLogger.logEvent("checkout_progress", (Bundle) null);
    EventLogger.logEvent("checkout_international_hotel", (Bundle) null);
  }

  @Override
  protected void trackConfirmView() {
    EventLogger.logEvent("confirm_invoice_international_hotel", (Bundle) null);
    EventLogger.logEvent("confirm_invoice", (Bundle) null);
  }

  /**
   * Requires invoice to be loaded; the base class gets the order id and total from here.
   */
  @Override
  protected long getOrderId() {
    return invoice.getResult()
        .getOrderId();
  }

  @Override
  protected long getTotalPrice() {
    return invoice.getResult()
        .getTotalPrice();
  }

  @Override
  protected void openPayment() {
    // These extra keys must match what the payment activity reads; its result comes back under the
    // GetOrderStatus request code.
    Intent paymentIntent = new Intent(this, InternationalHotelPaymentActivity.class);
    paymentIntent.putExtra("orderId", orderId);
    paymentIntent.putExtra("__businessType", BusinessType.InternationalHotel.name());
    paymentIntent.putExtra("order_status_in_payment", orderStatus);

    paymentIntent.putExtra("order_detail_object_key", invoice);
    paymentIntent.putExtra("is_discount_applied_key", isDiscountApplied);
    paymentIntent.putExtra("discount_code_key", discountCode);
    startActivityForResult(paymentIntent, RequestCode.GetOrderStatus.getValue());
  }

  @Override
  protected void fetchInvoice() {
    // The progress view is shown before the request and hidden on success or through
    // showNetworkError.
    ViewUtils.showView(binding.loadingLayout.progressView, true);
    RetrofitApi.getClient()
        .a(InternationalHotelApi.class)
        .getOrderDetail(orderId)
        .a(new ApiCallback<InternationalHotelOrderResponse>() {
          @Override
          public void onSuccess(b_2<InternationalHotelOrderResponse> call, l<InternationalHotelOrderResponse> response,
              String errorMessage) {
            ViewUtils.showView(binding.loadingLayout.progressView, false);
            // Three outcomes: a null response.e() shows the empty-response message; a loaded
            // invoice that is not successful shows its error message, or the false_service string
            // when that message is null; otherwise the content is built.
            if (response.e() == null) {
              showEmptyResponse(errorMessage);
            } else {
              invoice = response.e();
              if (invoice.isSuccess()) {
                showInvoiceContent();
              } else {
                showApiError(invoice.getError()
                    .getMessage() != null
                    ? invoice.getError()
                    .getMessage()
                    : getString(R.string.false_service));
              }
            }
          }

          @Override
          public void onError(b_2<InternationalHotelOrderResponse> call, Throwable t, String errorMessage) {
            // Network failures show the message supplied by the callback.
            showNetworkError(errorMessage);
          }
        });
  }

  @Override
  protected void hideExtraViews() {
    binding.discountLayout.setVisibility(View.GONE);
    binding.discountDivider.setVisibility(View.GONE);
  }

  @Override
  protected void setupPaxList() {
    // The passenger adapter gets the order detail and its number of rooms, tagged with the
    // InternationalHotel pax type.
    InvoicePassengerAdapter adapter = new InvoicePassengerAdapter(invoice.getResult()
        .getOrder()
        .getDetail(), invoice.getResult()
        .getOrder()
        .getDetail()
        .getRooms()
        .size(), InvoicePaxType.InternationalHotel);
    binding.passengerList.setAdapter(adapter);
  }

  private void showNetworkError(String errorMessage) {
    ViewUtils.showView(binding.loadingLayout.progressView, false);
    ViewUtils.showError(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage,
        R.drawable.ic_info_24dp,
        errorMessage);
  }

  /**
   * Same as showNetworkError but leaves the progress view alone, since onSuccess has already
   * hidden it.
   */
  private void showApiError(String errorMessage) {
    ViewUtils.showError(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage,
        R.drawable.ic_info_24dp,
        errorMessage);
  }

  /**
   * Identical to showApiError; it is kept separate for the empty-response case.
   */
  private void showEmptyResponse(String errorMessage) {
    ViewUtils.showError(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage,
        R.drawable.ic_info_24dp,
        errorMessage);
  }

  /**
   * Builds the header, refund block, price row and total row in that order, then shows their
   * containers and hides the flight-only sections. Each builder adds a new view to its container.
   */
  private void showInvoiceContent() {
    showContentLayout();
    addHotelHeader();
    addRefundInfo();
    binding.priceLayout.setVisibility(View.VISIBLE);
    binding.confirmButton.setVisibility(View.VISIBLE);
    addPriceRow();
    addTotalRow();
    binding.priceLayout.setVisibility(View.VISIBLE);
    binding.confirmButton.setVisibility(View.VISIBLE);
    binding.extraInfoLayout.setVisibility(View.GONE);
    binding.travelInfoLayout.setVisibility(View.GONE);
    binding.returnInfoLayout.setVisibility(View.GONE);
    binding.routeInfoLayout.setVisibility(View.GONE);
    binding.refundContainer.setVisibility(View.VISIBLE);
    binding.priceContainer.setVisibility(View.VISIBLE);
    binding.totalContainer.setVisibility(View.VISIBLE);
  }

  /**
   * The price row shows the hotel info's price amount, formatted by TextHelper.formatPrice.
   */
  private void addPriceRow() {
    InvoicePriceRowBinding priceRowBinding = InvoicePriceRowBinding.inflate(LayoutInflater
            .from(this),
        null, false);
    priceRowBinding.priceText.setText(TextHelper.formatPrice(invoice.getResult()
        .getOrder()
        .getDetail()
        .getHotelInfo()
        .getPrice()
        .getAmount()));
    binding.priceContainer.addView(priceRowBinding.getRoot());
  }

  /**
   * The total row uses the hotel info's total amount, formatted the same way as the price.
   */
  private void addTotalRow() {
    InvoiceTotalRowBinding totalRowBinding = InvoiceTotalRowBinding
        .inflate(LayoutInflater.from(this), null, false);
    totalRowBinding.totalText.setText(TextHelper.formatPrice(invoice.getResult()
        .getOrder()
        .getDetail()
        .getHotelInfo()
        .getTotal()
        .getAmount()));
    binding.totalContainer.addView(totalRowBinding.getRoot());
  }

  private void addRefundInfo() {
    InvoiceRefundRuleBinding refundInfo = InvoiceRefundRuleBinding.inflate(LayoutInflater.from(this),
        null, false);
    // A non-refundable order shows only the fixed no_refundable text; otherwise the refund rules
    // are listed. The refund view is added in both cases.
    if (invoice.getResult()
        .getOrder()
        .getDetail()
        .isNonRefundable()) {
      //is norefundable
      String message = getString(R.string.no_refundable);
      refundInfo.refundStatusText.setText(message);
    } else {
      //is refundable show refund list
      setupRefundList(refundInfo);
    }
    binding.refundContainer.addView(refundInfo.getRoot());
  }

  private void setupRefundList(InvoiceRefundRuleBinding returnRuleBinding) {
    returnRuleBinding.refundRulesList.setLayoutManager(new LinearLayoutManager(this,
        LinearLayoutManager.VERTICAL, false));
    // Turning off nested scrolling makes the rule list scroll with the enclosing page instead of
    // on its own.
    returnRuleBinding.refundRulesList.setNestedScrollingEnabled(false);
    RefundRuleAdapter refundRuleAdapter = new RefundRuleAdapter(
        invoice.getResult()
            .getOrder()
            .getDetail()
            .getRefundRules());
    returnRuleBinding.refundRulesList.setAdapter(refundRuleAdapter);
  }

  private void addHotelHeader() {
    HotelInvoiceFooterBinding footerBinding = HotelInvoiceFooterBinding
        .inflate(LayoutInflater.from(this), null, false);

    // The header image and the star rating come from intent extras rather than the invoice; the
    // rating defaults to 0 when the extra is missing.
    ViewUtils.loadImage(getIntent().getStringExtra("int_hotel_header_image_key"), footerBinding.hotelImage);

    footerBinding.hotelName.setText(invoice.getResult()
        .getOrder()
        .getDetail()
        .getHotelInfo()
        .getName()
        .getValue());
    footerBinding.hotelAddress.setText(invoice.getResult()
        .getOrder()
        .getDetail()
        .getHotelInfo()
        .getAddress()
        .trim());
    // The night count comes from the check-in and check-out values through
    // ViewUtils.getNightCount, is shown in Persian digits and is followed by the night label.
    footerBinding.nightCount.setText(String.format(Locale.ENGLISH, "%s %s",
        NumberFormatter.toPersianDigits(String.valueOf(
            ViewUtils.getNightCount(invoice.getResult()
                    .getOrder()
                    .getDetail()
                    .getCheckIn(),
                invoice.getResult()
                    .getOrder()
                    .getDetail()
                    .getCheckOut()))),
        getString(R.string.night)));
    // Check-in and check-out dates are formatted by DateUtils.formatDate, put into Persian digits
    // and placed after their labels.
    footerBinding.checkInDate.setText(String.format(Locale.ENGLISH, "%s: %s",
        getString(R.string.check_in_date),
        NumberFormatter.toPersianDigits(DateUtils.formatDate(invoice.getResult()
            .getOrder()
            .getDetail()
            .getCheckIn()))));
    footerBinding.checkOutDate.setText(String.format(Locale.ENGLISH, "%s: %s",
        getString(R.string.check_out_date),
        NumberFormatter.toPersianDigits(DateUtils.formatDate(invoice.getResult()
            .getOrder()
            .getDetail()
            .getCheckOut()))));
    ViewUtils.setStars(getIntent().getFloatExtra("int_hotel_star_key", 0),
        footerBinding.starsLayout.star1,
        footerBinding.starsLayout.star2, footerBinding.starsLayout.star3,
        footerBinding.starsLayout.star4,
        footerBinding.starsLayout.star5);

    binding.footerContainer.addView(footerBinding.getRoot());
  }

  @Override
  protected Bundle getBundleExtras(boolean isFromGoogle) {
    // Returns null whatever the value of isFromGoogle.
    return null;
  }
}
