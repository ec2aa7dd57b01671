/*
 * Fills the bus-specific parts of the shared ticket screen. It builds the HTML ticket URL from the
 * order id and the stored user token, downloads the PDF version into the app's download path, and
 * loads ticket details into the event fields kept by the base class. The web view, the external
 * open and the PDF download all identify the order by the base class's orderId. Network results
 * come back through RetrofitCallback, whose request id is shown when no better error text is
 * available.
 */
package ir.jalvetix.domesticbus.activity;

import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.domesticbus.model.TicketResponse;
import ir.jalvetix.global.activity.BaseTicketActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.helper.retrofit.api.PdfApi;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.ViewUtils;

public class DomesticBusShowTicketActivity extends BaseTicketActivity {

    /**
     * Opens the same HTML ticket URL that loadTicketPage shows in the web view.
     */
    @Override
    protected void openTicketUrl() {
        LoginUtils.openUrl(buildTicketUrl(), this);
    }

    @Override
    protected void showCalendarHint() {
        ViewUtils.showSnackbar(findViewById(R.id.root),
                getString(R.string.bus_detail_add_to_calendar));
    }

    @Override
    protected void loadTicketPage() {
        ticketWebView.loadUrl(buildTicketUrl());
    }

    /**
     * Asks for the order's ticket in PDF format, authorised by the token of the stored user
     * profile. The progress view is hidden on every outcome.
     */
    @Override
    protected void downloadTicketPdf() {

        RetrofitApi.getInstance().createService(PdfApi.class)
                .downloadTicket(orderId, AppDatabase.getInstance().getUserProfileDao().getUser().getUunToken(), "PDF").enqueue(new RetrofitCallback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response, String requestId) {
                progressView.setVisibility(View.GONE);

                // An empty body is reported by showing the request id rather than an error
                // message.
                if (response.body() == null)
                    Snackbar.make(findViewById(R.id.root), requestId, Snackbar.LENGTH_SHORT).show();
                else {
                    try {
                        // Saved as "<orderId>.pdf" under AppConfig.downloadPath. If the save
                        // fails, the early return leaves ticketDownloaded false and the button
                        // text unchanged.
                        LoginUtils.saveFile(response.body(), AppConfig.downloadPath, orderId + ".pdf");
                    } catch (Exception ex) {
                        Crashlytics.logException(ex);
                        Snackbar.make(findViewById(R.id.root), getString(R.string.download_ticket_failed),
                                Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                    // Only a saved file marks the ticket as downloaded. The button then switches
                    // to its open-ticket label, and the file is opened at once.
                    ticketDownloaded = true;
                    openTicketButton.setText(getString(R.string.open_ticket));
                    ViewUtils.openTicket(DomesticBusShowTicketActivity.this,
                            orderId, BusinessType.DomesticBus.getValue());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t, String requestId) {
                progressView.setVisibility(View.GONE);
                Snackbar.make(findViewById(R.id.root), getString(R.string.download_ticket_failed),
                        Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the event title, description, location and start time from the order's ticket details.
     * Errors are shown instead when the body is missing, the request fails, or the server reports
     * failure.
     */
    @Override
    protected void fetchTicketInfo() {

        RetrofitApi.getInstance().createService(InvoiceService.class).getBusTicket(orderId).enqueue(new RetrofitCallback<TicketResponse>() {
            @Override
            public void onResponse(Call<TicketResponse> call, Response<TicketResponse> response,
                                   String requestId) {
                if (response.body() == null)
                    showError(requestId);
                else {
                    TicketResponse busTicketResultResponse = response.body();
                    // For example, a departure date of "yyyy-MM-ddT00:00:00" and a time of "08:30"
                    // give "yyyy-MM-ddT08:30". A null departure date leaves the start time null.
                    // On failure, a non-empty server error message is shown, and otherwise the
                    // request id.
                    if (busTicketResultResponse.isSuccess()) {
                        eventTitle = busTicketResultResponse.getResult().getTitle();
                        eventDescription = busTicketResultResponse.getResult().getDescription();
                        eventLocation = busTicketResultResponse.getResult().getLocation();
                        // The departure day (as the server sends it) and time are joined with "T",
                        // the date-time form the calendar's begin time is read from.
                        eventStartTime = busTicketResultResponse.getResult().getDepartureDate() == null ? null
                                : busTicketResultResponse.getResult().getDepartureDate().split("T")[0] + "T"
                                + busTicketResultResponse.getResult().getDepartureTime();

                    } else
                        showError((busTicketResultResponse.getError() != null &&
                                !TextUtils.isEmpty(busTicketResultResponse.getError().getMessage())) ?
                                busTicketResultResponse.getError().getMessage() :
                                requestId);

                }
            }

            // A transport failure carries no server message, so only the request id is shown.
            @Override
            public void onFailure(Call<TicketResponse> call, Throwable t, String requestId) {
                showError(requestId);
            }
        });
    }


    /**
     * Built from the configured base URL, the order id, the stored user's token as a query
     * parameter and the HTML format. The token is read anew from the database on each call.
     */
    protected String buildTicketUrl() {
        return AppConfig.getBaseUrl() + "api/v1/coordinator/order/" + orderId
                + "/tickets/bus?uunToken="
                + AppDatabase.getInstance().getUserProfileDao().getUser().getUunToken()
                + "&format=HTML";
    }

}
