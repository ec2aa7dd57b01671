/*
 * Supplies the domestic-flight hooks for a ticket screen whose flow lives in BaseTicketActivity.
 * loadTicketDetail fetches the order by orderId and copies the outbound item and, for two-item
 * orders, the return item into inherited fields, then reveals the details and the navigation
 * control. The ticket URL is built from the base URL, orderId and the token of the latest
 * transaction in the local database. That URL is loaded into the web view by loadTicket and passed
 * to LoginUtils.openUrl by openTicketPage. downloadTicketPdf requests a PDF with the same token
 * and saves it under the download directory. Tapping navigation checks coarse location permission
 * before opening a map for the origin airport code.
 */
package ir.jalvetix.nationalflight.activity;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseTicketActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.PermissionId;
import ir.jalvetix.helper.UrlBuilder;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.helper.retrofit.api.PdfApi;
import ir.jalvetix.nationalflight.manager.AirportManager;
import co.belrario.play.nationalflight.fragment.MapFragment;
import ir.jalvetix.internationalflight.model.OrderDetailResponse;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.PermissionUtils;
import ir.jalvetix.utils.ViewUtils;

public class DomesticFlightShowTicketActivity extends BaseTicketActivity {

    @Override
    protected void openTicketPage() {
        LoginUtils.openUrl(getTicketUrl(), this);
    }

    @Override
    protected void logEvent(String action, String category, String label, String value) {
        super.logEvent(action, category, label, value);
    }

    @Override
    protected void showCalendarMessage() {
        ViewUtils.setCalendarLabel((View) findViewById(R.id.root), getString(R.string.flight_detail_add_to_calendar));
    }

    @Override
    protected void loadTicket() {
        webView.loadUrl(getTicketUrl());
    }

    @Override
    protected void downloadTicketPdf() {
        // The token comes from the latest stored transaction, so getLatest() must return a row
        // before this call. The progress bar is hidden in both callbacks whatever the outcome.
        RetrofitApi.getInstance().createService(PdfApi.class).getPdf(orderId, AppDatabase.getInstance().getTransactionDao().getLatest().getToken(), "PDF").enqueue(new RetrofitCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response, String message) {
                progressBar.setVisibility(View.GONE);
                // A missing body shows the callback's message, while a transport failure shows the
                // fixed download_ticket_failed string.
                if (response.body() == null) Snackbar.make(findViewById(R.id.root), message, Snackbar.LENGTH_SHORT).show();
                else {
                    try {
                        // Saved as orderId + ".pdf". If saving throws, the early return leaves
                        // ticketDownloaded unchanged and opens nothing.
                        LoginUtils.saveFile(response.body(), AppConfig.downloadDir, orderId + ".pdf");
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        Snackbar.make(findViewById(R.id.root), getString(R.string.download_ticket_failed), Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                    // Only after a successful save does the flag flip, the label switch to "open
                    // ticket", and the saved file open through ViewUtils.openTicket with the
                    // domestic-flight business type value.
                    ticketDownloaded = true;
                    openTicketText.setText(getString(R.string.open_ticket));
                    ViewUtils.openTicket(DomesticFlightShowTicketActivity.this, orderId, BusinessType.DomesticFlight.getValue());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t, String message) {
                progressBar.setVisibility(View.GONE);
                Snackbar.make(findViewById(R.id.root), getString(R.string.download_ticket_failed), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void loadTicketDetail() {
        RetrofitApi.getInstance().createService(InvoiceService.class).getOrderDetail(orderId).enqueue(new RetrofitCallback<OrderDetailResponse>() {
            @Override
            public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String error) {
                if (response.body() == null) {
                    loadFailed(error);
                } else {
                    OrderDetailResponse orderResponse = response.body();
                    // The server error message is used only when it is non-empty; otherwise the
                    // callback error is shown. detailsView, and the route to the origin
                    // airport, become visible only on success.
                    if (orderResponse.isSuccess()) {
                        // Outbound details always come from item 0; originCode is later used as
                        // the airport code for the map.
                        originName = orderResponse.getResult().getItems().get(0).getOriginName();
                        destinationName = orderResponse.getResult().getItems().get(0).getDestinationName();
                        airline = orderResponse.getResult().getItems().get(0).getAirline();
                        departureDateTime = orderResponse.getResult().getItems().get(0).getDepartureDateTime();
                        originCode = orderResponse.getResult().getItems().get(0).getOrigin();
                        destinationCode = orderResponse.getResult().getItems().get(0).getDestination();
                        // isTwoWay is only ever set to true here, never reset to false by this
                        // method.
                        if (orderResponse.getResult().getItems().size() == 2) {
                            returnDateTime = orderResponse.getResult().getItems().get(1).getDepartureDateTime();
                            returnAirline = orderResponse.getResult().getItems().get(1).getAirline();
                            isTwoWay = true;
                        }
                        detailsView.setVisibility(View.VISIBLE);
                        findViewById(R.id.navigation).setVisibility(View.VISIBLE);
                    } else loadFailed(orderResponse.getError() != null && !TextUtils.isEmpty(orderResponse.getError().getMessage()) ? orderResponse.getError().getMessage() : error);
                }
            }

            @Override
            public void onFailure(Call<OrderDetailResponse> call, Throwable t, String error) {
                loadFailed(error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The base class handles the click first. Without location permission only the permission
        // request is made, using LOCATION_REQUEST_CODE, and no map is opened here.
        if (view.getId() == R.id.navigation) {
            if (PermissionUtils.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                openAirportMap();
            } else {
                PermissionUtils.requestPermission(DomesticFlightShowTicketActivity.this, PermissionId.LOCATION.getValue(), AppConfig.LOCATION_REQUEST_CODE);
            }
        }
    }

    private void openAirportMap() {
        Intent intent = new Intent(this, MapFragment.class);
        // Both branches send originCode under "IATACODE". The lookup is skipped when
        // AirportManager already has a selected airport; otherwise a lookup result of "notFound"
        // shows a snackbar instead of starting the map.
        if (AirportManager.getInstance().getSelectedAirport() != null) {
            intent.putExtra("IATACODE", originCode);
            startActivity(intent);
        } else {
            if (!ViewUtils.lookupAirport(originCode).equals("notFound")) {
                intent.putExtra("IATACODE", originCode);
                startActivity(intent);
            } else {
                Snackbar.make(findViewById(R.id.root), R.string.no_airport_found, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    protected String getTicketUrl() {
        // The path combines the base URL, the order id and the domestic-flights tickets segment.
        // The latest transaction's token is a query parameter, and format=HTML asks for the
        // web-viewable form, unlike the "PDF" format sent by downloadTicketPdf.
        return AppConfig.getBaseUrl() + "api/v1/coordinator/order/" + orderId + "/tickets/domestic-flights?uunToken=" + AppDatabase.getInstance().getTransactionDao().getLatest().getToken() + "&format=HTML";
    }
}
