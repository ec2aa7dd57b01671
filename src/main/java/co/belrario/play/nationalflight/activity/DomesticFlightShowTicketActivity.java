/*
 * Fills in the domestic-flight behaviour of the ticket screen defined by BaseTicketActivity.
 * loadOrderDetails fetches the order and copies its first item, and its second item on a round
 * trip, into the base class's route, airline and date fields. downloadTicketPdf saves the ticket
 * as a PDF file and opens it, while getTicketUrl builds the HTML form of the same ticket for the
 * web view and openTicketUrl. The download and the URL both use the logged-in user's token from
 * the local database. The navigation button is gated on coarse location permission before the
 * flight map opens.
 */
package co.belrario.play.nationalflight.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import co.belrario.play.global.activity.BaseTicketActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.PermissionId;
import co.belrario.play.helper.AirportCodeMapper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.OrderService;
import co.belrario.play.helper.retrofit.service.TicketApi;
import co.belrario.play.nationalflight.cache.CityCache;
import co.belrario.play.nationalflight.fragment.MapFragment;
import co.belrario.play.nationalflight.model.OrderDetailResponse;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.PermissionHelper;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import f.ad;

import h.b_2;
import h.l;

import ir.jalvetix.R;

public class DomesticFlightShowTicketActivity extends BaseTicketActivity {
  @Override
  protected void downloadTicketPdf() {
    // The token is read from the database on each call, so a logged-in user must exist or this
    // throws before any request is sent.
    RetrofitApi.getInstance()
        .createPrimaryService(TicketApi.class)
        .downloadTicket(orderId,
            AppDatabase.getInstance().getTransactionDao().getLoggedInUser().getUunToken(),
            "PDF")
        .a(new ApiCallback<ad>() {
          @Override
          public void onResponse(b_2<ad> call, l<ad> response, String error) {
            // The progress bar is hidden on every result, success or failure.
            progressBar.setVisibility(View.GONE);
            // When response.e() is null, the callback's error text is shown and nothing is saved.
            if (response.e() == null) {
              ViewUtils.showSnackbar(findViewById(R.id.root), error);
            } else {
              try {
                // The file name is the order id plus ".pdf"; order 12345 is saved as 12345.pdf in
                // the download directory.
                FileUtils.saveFile(response.e(), AppConstants.DOWNLOAD_DIRECTORY,
                    orderId + ".pdf");
              } catch (Exception e) {
                Crashlytics.logException(e);
                ViewUtils.showSnackbar(findViewById(R.id.root),
                    getString(R.string.download_ticket_failed));
                // Returning here keeps ticketDownloaded false and the button text unchanged, so a
                // failed save can be tried again.
                return;
              }

              ticketDownloaded = true;
              actionButton.setText(getString(R.string.open_ticket));
              ViewUtils.openTicket(DomesticFlightShowTicketActivity.this, orderId,
                  BusinessType.DomesticFlight.getValue());
            }
          }

          @Override
          public void onFailure(b_2<ad> call, Throwable t, String error) {
            progressBar.setVisibility(View.GONE);
            ViewUtils.showSnackbar(findViewById(R.id.root),
                getString(R.string.download_ticket_failed));
          }
        });
  }

  @Override
  protected void loadOrderDetails() {
    RetrofitApi.getInstance()
        .createPrimaryService(OrderService.class)
        .getOrderDetail(orderId)
        .a(new ApiCallback<OrderDetailResponse>() {
          @Override public void onResponse(b_2<OrderDetailResponse> call,
              l<OrderDetailResponse> res, String error) {
            if (res.e() == null) {
              ViewUtils.showSnackbar(findViewById(R.id.root), error);
            } else {
              OrderDetailResponse response = res.e();
              if (response.isSuccess()) {
                // All outbound fields come from item 0, which the order must contain.
                originName = response.getResult().getItems().get(0).getOriginName();
                destinationName = response.getResult().getItems().get(0).getDestinationName();
                airlineName = response.getResult().getItems().get(0).getAirline();
                departureDateTime = response.getResult().getItems().get(0).getDepartureDateTime();
                originCode = response.getResult().getItems().get(0).getOrigin();
                destinationCode = response.getResult().getItems().get(0).getDestination();
                // The return fields and hasReturnFlight are set only for exactly two items. A
                // one-way response leaves them as they were and never clears hasReturnFlight.
                if (response.getResult().getItems().size() == 2) {
                  returnDateTime = response.getResult().getItems().get(1).getDepartureDateTime();
                  returnAirlineName = response.getResult().getItems().get(1).getAirline();
                  hasReturnFlight = true;
                }
                contentView.setVisibility(View.VISIBLE);
              } else {
                // Prefers a non-empty API message and falls back to the callback's error text; the
                // content stays hidden.
                ViewUtils.showSnackbar(findViewById(R.id.root),
                    response.getError() != null && !TextUtils.isEmpty(response.getError()
                        .getMessage()) ? response.getError().getMessage() : error);
              }
            }
          }

          @Override public void onFailure(b_2<OrderDetailResponse> call, Throwable t,
              String error) {
            ViewUtils.showSnackbar(findViewById(R.id.root), error);
          }
        });
  }

  @Override
  protected void openTicketUrl() {
    FileUtils.openTicketFile(getTicketUrl(), this);
  }

  @Override
  protected void showAddToCalendarMessage() {
    ViewUtils.showSnackbar(findViewById(R.id.root),
        getString(R.string.flight_detail_add_to_calendar));
  }

  @Override
  protected void loadTicketWebView() {
    webView.loadUrl(getTicketUrl());
  }

  @Override
  public void onDownloadStateChanged(Boolean isDownloaded) {
    super.onDownloadStateChanged(isDownloaded);
    // The Boolean is unboxed here, so a null argument throws.
    if (isDownloaded) {
      actionButton.setText(getString(R.string.show_ticket));
    } else {
      actionButton.setText(getString(R.string.download_ticket));
    }
  }

  @Override
  public void onTicketReady() {
    super.onTicketReady();
    secondaryButton.setText(getString(R.string.show_ticket));
  }

  @Override
  protected void onNavigationRequested(String x, String y, String leavingName, String leavingDate) {
    super.onNavigationRequested(x, y, leavingName, leavingDate);
    // Only x is mapped to a marker, and y and leavingDate go only to super. The origin is always
    // this order's originCode, and leavingName is passed as the destination.
    String marker = AirportCodeMapper.getInstance().mapAirportCode(x);
    String origin = originCode;
    String destination = leavingName;
    FileUtils.launchNavigation(this, marker, origin, destination);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.navigation) {
      // Without coarse location permission, a request is made with the rationale text instead, and
      // the map is not opened in this call.
      if (PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
        openFlightMap();
      } else {
        PermissionHelper.requestPermission(this, PermissionId.LOCATION.getValue(),
            AppConstants.LOCATION_PERMISSION_REQUEST, getString(R.string.location_rationale_text));
      }
    }
  }

  private void openFlightMap() {
    Intent intent = new Intent(this, MapFragment.class);
    // With a selected city cached, the map opens at once. Otherwise the origin code must resolve
    // to something other than "notFound", or a no-airport snackbar is shown. Both paths pass
    // originCode as the IATACODE extra.
    if (CityCache.getInstance().getSelectedCity() != null) {
      intent.putExtra("IATACODE", originCode);
      startActivity(intent);
    } else {
      if (!ViewUtils.lookupAirport(originCode).equals("notFound")) {
        intent.putExtra("IATACODE", originCode);
        startActivity(intent);
      } else {
        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.no_airport_found));
      }
    }
  }

  protected String getTicketUrl() {
    // Uses the same order and token as the PDF download but asks for format=HTML. The token is
    // read fresh on each call.
    return AppConstants.getBaseUrl()
        + "api/v1/coordinator/order/"
        + orderId
        + "/tickets/domestic-flights?uunToken="
        + AppDatabase.getInstance().getTransactionDao().getLoggedInUser().getUunToken()
        + "&format=HTML";
  }
}
