/*
 * Shows the invoice for a train-package order, which combines train legs and a hotel stay.
 * loadOrderDetail fetches the order by orderId and keeps the response in invoice. Only a
 * successful response leads to showDetails, so the price, summary, passenger, header and bundle
 * overrides all assume that field is already set. The departures list is read as index 0 for the
 * outbound leg and index 1 for the return leg. openPayment passes the stored response to
 * TrainPackagePaymentActivity under "order_detail_object_key", and that activity reads it back
 * under the same key.
 */
package co.belrario.play.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.global.adapter.InvoicePaxAdapter;
import co.belrario.play.global.activity.BaseInvoiceActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.InvoicePaxType;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.OrderService;
import co.belrario.play.helper.retrofit.model.trainpackage.TrainOrderResponse;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.ViewUtils;

import h.l;

import ir.jalvetix.R;

import java.util.Locale;

public class TrainPackageInvoiceActivity extends BaseInvoiceActivity {

  /**
   * Assigned only inside loadOrderDetail's response callback, so it stays null until a response
   * with a non-null body arrives. Every override below dereferences it without a check.
   */
  protected TrainOrderResponse invoice;

  @Override
  protected void trackScreen() {
    GlobalApplication.sendScreen("DomesticTrainPackageInvoice");
    AnalyticsTracker.trackEvent(TrackingEvent.TRAIN_PACKAGE_INVOICE);
    AnalyticsHelper.logEvent("checkout_progress", null);
    AnalyticsHelper.logEvent("checkout_train_package", null);
  }

  @Override
  protected void trackConfirm() {
    AnalyticsHelper.logEvent("confirm_invoice_train_package", null);
    AnalyticsHelper.logEvent("confirm_invoice", null);
  }

  /**
   * Both price getters read the server's figures straight from the result, with no local
   * arithmetic.
   */
  @Override
  protected long getTotalPrice() {
    return invoice.getResult().getTotalPrice();
  }

  @Override
  protected long getPayablePrice() {
    return invoice.getResult().getPayablePrice();
  }

  /**
   * The extra keys here must match the ones TrainPackagePaymentActivity reads,
   * "order_detail_object_key" and "discount_code_key" among them. The business type sent is
   * DomesticTrain's name, not a separate package value. The result comes back under
   * RequestCode.GetOrderStatus.
   */
  @Override
  protected void openPayment() {
    Intent intent = new Intent(this, TrainPackagePaymentActivity.class);
    intent.putExtra("orderId", orderId);
    intent.putExtra("__businessType", BusinessType.DomesticTrain.name());
    intent.putExtra("order_status_in_payment", orderStatus);
    intent.putExtra("order_detail_object_key", invoice);
    intent.putExtra("is_discount_applied_key", isDiscountApplied);
    intent.putExtra("discount_code_key", discountCode);
    startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
  }

  /**
   * isReturn picks the leg: false reads departures.get(0) and its departure trains, true reads
   * departures.get(1) and its return trains. Only the first train of each list is used. The
   * provider logo and compartment capacity come from the SearchSession tickets rather than the
   * invoice, so the session must still hold the matching departure or return ticket.
   */
  @Override
  protected Bundle buildInvoiceBundle(boolean isReturn) {
    Bundle bundle = new Bundle();
    bundle.putInt("__businessType", businessType.getValue());
    bundle.putString("originCityName",
        invoice.getResult().getDepartures().get(isReturn ? 1 : 0).getOriginCityName());
    bundle.putString("destinationCityName",
        invoice.getResult().getDepartures().get(isReturn ? 1 : 0).getDestinationCityName());
    bundle.putString("leave_time_key", DateUtils.formatTime(
        invoice.getResult().getDepartures().get(isReturn ? 1 : 0).getDepartureDateTime()));
    bundle.putString("arrival_tme_key", DateUtils.formatTime(
        invoice.getResult().getDepartures().get(isReturn ? 1 : 0).getArrivalDateTime()));
    // The duration is derived from the same leg's departure and arrival strings, which are parsed
    // back into date values before DateUtils.formatDuration measures the gap.
    bundle.putString("duration_key", DateUtils.formatDuration(
        ViewUtils.parseDateTime(
            invoice.getResult().getDepartures().get(isReturn ? 1 : 0).getDepartureDateTime()),
        ViewUtils.parseDateTime(
            invoice.getResult().getDepartures().get(isReturn ? 1 : 0).getArrivalDateTime())));
    bundle.putString("provider_name_key", isReturn ?
        invoice.getResult().getDepartures().get(isReturn ? 1 : 0).getTrains().getReturnTrains()
            .get(0).getProviderName() :
        invoice.getResult().getDepartures().get(isReturn ? 1 : 0).getTrains().getDepartureTrains()
            .get(0).getProviderName());
    bundle.putString("providerLogo", isReturn ?
        ViewUtils.getProviderLogoUrl(SearchSession.getInstance().getReturnTicket().getCompanyCode()) :
        ViewUtils.getProviderLogoUrl(SearchSession.getInstance().getDepartureTicket().getProviderCode()));
    // The compartment number is converted to a String first because NumberFormatter.toLocalDigits
    // is given text here.
    bundle.putString("compartment_number_key", isReturn ?
        NumberFormatter.toLocalDigits(String.valueOf(invoice.getResult().getDepartures().get(1)
            .getTrains().getReturnTrains().get(0).getCompartmentNumber())) :
        NumberFormatter.toLocalDigits(String.valueOf(invoice.getResult().getDepartures().get(0)
            .getTrains().getDepartureTrains().get(0).getCompartmentNumber())));
    bundle.putString("wagon_number_key", isReturn ?
        NumberFormatter.toLocalDigits(invoice.getResult().getDepartures().get(isReturn ? 1 : 0)
            .getTrains().getReturnTrains().get(0).getWagonNumber()) :
        NumberFormatter.toLocalDigits(invoice.getResult().getDepartures().get(isReturn ? 1 : 0)
            .getTrains().getDepartureTrains().get(0).getWagonNumber()));
    // The result has the form "<capacity in local digits> <person>", with the unit word taken from
    // resources.
    bundle.putString("comparnment_capacity_key", String.format(Locale.ENGLISH, "%s %s", isReturn ?
            NumberFormatter.toLocalDigits(SearchSession.getInstance().getReturnTicket().getCompartmentCapacity()) :
            NumberFormatter.toLocalDigits(SearchSession.getInstance().getDepartureTicket().getCompartmentCapacity()),
        getString(R.string.person)));
    bundle.putString("train_salon_name", isReturn ?
        NumberFormatter.toLocalDigits(invoice.getResult().getDepartures().get(1)
            .getTrains().getReturnTrains().get(0).getSalonName()) :
        NumberFormatter.toLocalDigits(invoice.getResult().getDepartures().get(0)
            .getTrains().getDepartureTrains().get(0).getSalonName()));

    // This is the full date and time of the leg's departure, separate from the time-only value
    // stored under "leave_time_key".
    bundle.putString("date_time_key", DateUtils.formatDateTime(
        invoice.getResult().getDepartures().get(isReturn ? 1 : 0).getDepartureDateTime()));
    return bundle;
  }

  /**
   * The loading view is hidden as soon as any response arrives; on the failure path showFetchError
   * hides it instead. A null response.e() shows the callback message as a network error. A body
   * whose isSuccess is false shows the server's error message, or R.string.false_service when that
   * message is null.
   */
  @Override
  protected void loadOrderDetail() {
    ViewUtils.setLoading(binding.loadingLayout.progressView, true);
    RetrofitApi.getInstance().createPrimaryService(OrderService.class)
        .getTrainPackageOrder(orderId)
        .a(new ApiCallback<TrainOrderResponse>() {
          @Override
          public void onResponse(h.b_2<TrainOrderResponse> call, l<TrainOrderResponse> response,
                                 String message) {
            ViewUtils.setLoading(binding.loadingLayout.progressView, false);
            if (response.e() == null) {
              showNetworkError(message);
            } else {
              invoice = response.e();

              if (invoice.isSuccess()) {
                showDetails();
              } else {
                showServiceError(invoice.getError().getMessage() != null ?
                    invoice.getError().getMessage() :
                    getString(R.string.false_service));
              }
            }
          }

          @Override
          public void onFailure(h.b_2<TrainOrderResponse> call, Throwable e, String message) {
            showFetchError(message);
          }
        });
  }

  /**
   * Unlike the other two error helpers, this one also clears the loading view, because the
   * onFailure path has not done so.
   */
  private void showFetchError(String message) {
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

  /**
   * showInvoice runs before the invoice container and pay bar become visible, so their contents
   * are filled in by the time they appear.
   */
  private void showDetails() {
    showInvoice();
    binding.invoiceContainer.setVisibility(View.VISIBLE);
    binding.payLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Reads departures at index 0 and index 1 unconditionally, so it needs an order with both an
   * outbound and a return leg. A title comes out as "Origin <to> Destination - Provider". A date
   * line comes out as "<full date>، <hour> <time>", using the Arabic-script comma.
   */
  @Override
  protected void fillSummary() {
    binding.returnTitle.setText(String.format(Locale.ENGLISH, "%s %s %s - %s",
        invoice.getResult().getDepartures().get(1).getOriginCityName(),
        getString(R.string.to),
        invoice.getResult().getDepartures().get(1).getDestinationCityName(),
        invoice.getResult().getDepartures().get(1).getTrains().getReturnTrains().get(0)
            .getProviderName()));

    binding.returnDateTime.setText(String.format(Locale.ENGLISH, "%s، %s %s",
        DateUtils.formatFullDate(invoice.getResult().getDepartures().get(1).getDepartureDateTime()),
        getString(R.string.hour),
        DateUtils.formatTime(invoice.getResult().getDepartures().get(1).getDepartureDateTime())));

    binding.departureTitle.setText(String.format(Locale.ENGLISH, "%s %s %s - %s",
        invoice.getResult().getDepartures().get(0).getOriginCityName(),
        getString(R.string.to),
        invoice.getResult().getDepartures().get(0).getDestinationCityName(),
        invoice.getResult().getDepartures().get(0).getTrains().getDepartureTrains().get(0)
            .getProviderName()));

    binding.departureDateTime.setText(String.format(Locale.ENGLISH, "%s، %s %s",
        DateUtils.formatFullDate(invoice.getResult().getDepartures().get(0).getDepartureDateTime()),
        getString(R.string.hour),
        DateUtils.formatTime(invoice.getResult().getDepartures().get(0).getDepartureDateTime())));
  }

  /**
   * The adapter receives the whole result and the passenger count, and works in
   * DomesticTrainPackage mode. Nested scrolling is turned off so the list scrolls together with
   * its enclosing container.
   */
  @Override
  protected void setupPassengers() {
    InvoicePaxAdapter invoicePaxAdapter =
        new InvoicePaxAdapter(invoice.getResult(), invoice.getResult().getPassengers().size(),
            InvoicePaxType.DomesticTrainPackage);
    binding.passengerList.setAdapter(invoicePaxAdapter);
    binding.passengerList.setNestedScrollingEnabled(false);
    binding.passengerList.setLayoutManager(
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
  }

  /**
   * After the base header is filled, this adds the hotel block. The star rating is spread over
   * five star views. Check-in and check-out dates are converted to local digits. Stay info has the
   * form "N <night> - M <room>", for example "2 <night> - 1 <room>". The hotel layout and its
   * divider are made visible only at the end.
   */
  @Override
  public void fillHeader() {
    super.fillHeader();

    ViewUtils.showStars(invoice.getResult().getHotel().getStarRating(), binding.hotelStar1,
        binding.hotelStar2, binding.hotelStar3, binding.hotelStar4,
        binding.hotelStar5);

    binding.hotelName.setText(invoice.getResult().getHotel().getName());
    binding.checkInDate.setText(NumberFormatter.toLocalDigits(
        DateUtils.formatDate(invoice.getResult().getHotel().getCheckInDate())));
    binding.checkOutDate.setText(NumberFormatter.toLocalDigits(
        DateUtils.formatDate(invoice.getResult().getHotel().getCheckOutDate())));
    binding.stayInfo.setText(String.format(Locale.ENGLISH, "%s %s - %s %s",
        NumberFormatter.toLocalDigits(String.valueOf(invoice.getResult().getHotel().getNightCount())),
        getString(R.string.night),
        NumberFormatter.toLocalDigits(String.valueOf(invoice.getResult().getHotel().getRoomCount())),
        getString(R.string.room)));
    binding.hotelLayout.setVisibility(View.VISIBLE);
    binding.hotelDivider.setVisibility(View.VISIBLE);
  }
}
