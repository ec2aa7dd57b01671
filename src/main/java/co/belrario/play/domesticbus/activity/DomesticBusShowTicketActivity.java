/*
 * Shows one domestic bus order's ticket by filling in the hooks of BaseTicketActivity. The ticket
 * page address is built from the order id and the stored user's token, and that one address feeds
 * both the embedded web view and the external link. Order details are fetched asynchronously and
 * copied into inherited fields: origin, destination, boarding point and a combined departure
 * date-time. Downloading asks the ticket service for a PDF, saves it under the download folder and
 * then opens it. Both network paths report problems through a snackbar on the root view.
 */
package co.belrario.play.domesticbus.activity;

import android.text.TextUtils;
import android.view.View;

import co.belrario.play.domesticbus.model.DomesticBusOrderResponse;
import co.belrario.play.global.activity.BaseTicketActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.OrderService;
import co.belrario.play.helper.retrofit.service.TicketApi;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;

public class DomesticBusShowTicketActivity extends BaseTicketActivity {

    @Override
    protected void openTicketLink() {
        // Opens the same HTML ticket address that loadTicket shows in the web view, but outside
        // the app.
        FileUtils.openLink(this.getTicketUrl(), this);
    }

    @Override
    protected void addToCalendar() {
        // Only shows a snackbar with the calendar message; nothing is written to a calendar here.
        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.bus_detail_add_to_calendar));
    }

    @Override
    protected void loadTicket() {
        this.webView.loadUrl(this.getTicketUrl());
    }

    @Override
    protected void downloadTicket() {
        // getToken() is called on whatever getUser() returns, so a stored user must be present
        // before this request can be built.
        RetrofitApi.getInstance()
                .createPrimaryService(TicketApi.class)
                .getTicket(this.orderId, AppDatabase.getInstance().userDao().getUser().getToken(), "PDF")
                .enqueue(new ApiCallback<ResponseBody>() {
                    @Override
                    public void onApiResponse(Call<ResponseBody> call, Response<ResponseBody> response, String message) {
                        // The progress bar is hidden in both callbacks, whatever the outcome.
                        progressBar.setVisibility(View.GONE);
                        if (response.body() == null) {
                            ViewUtils.showSnackbar(findViewById(R.id.root), message);
                        } else {

                            try {
                                // The file is named after the order id, so order 123 is saved as
                                // 123.pdf in the download folder.
                                FileUtils.saveFile(response.body(), AppConstants.DOWNLOAD_PATH, orderId + ".pdf");
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                                // Returning here leaves ticketDownloaded false and the button
                                // label unchanged when saving fails.
                                return;
                            }
                            // Marked only after a successful save; the button then switches to its
                            // open-ticket label and the saved file is opened with the domestic bus
                            // business type.
                            ticketDownloaded = true;
                            actionButton.setText(getString(R.string.open_ticket));
                            ViewUtils.openTicket(DomesticBusShowTicketActivity.this, orderId, BusinessType.DomesticBus.getValue());
                        }
                    }

                    @Override
                    public void onApiFailure(Call<ResponseBody> call, Throwable throwable, String message) {
                        progressBar.setVisibility(View.GONE);
                        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                    }
                });
    }

    @Override
    protected void fetchOrderDetail() {
        RetrofitApi.getInstance()
                .createPrimaryService(OrderService.class)
                .getBusOrder(orderId)
                .enqueue(new ApiCallback<DomesticBusOrderResponse>() {

                    @Override
                    public void onApiResponse(Call<DomesticBusOrderResponse> call, Response<DomesticBusOrderResponse> response, String message) {
                        if (response.body() == null) {
                            ViewUtils.showSnackbar(findViewById(R.id.root), message);
                        } else {
                            DomesticBusOrderResponse result = response.body();
                            if (result.isSuccess()) {
                                origin = result.getResult().getOrigin();
                                destination = result.getResult().getDestination();
                                boardingPoint = result.getResult().getBoardingPoint();
                                // The formatted date and the raw time from the response are joined
                                // with a "T" between them into one string.
                                departureDateTime = DateUtils.formatDate(result.getResult().getDepartureDate()) + "T" + result.getResult().getDepartureTime();
                            } else {
                                // Prefers the server's own error text and falls back to the
                                // callback's message when the error object is missing or its
                                // message is empty.
                                String msg = result.getError() == null || TextUtils.isEmpty(result.getError().getMessage()) ? message : result.getError().getMessage();
                                ViewUtils.showSnackbar(findViewById(R.id.root), msg);
                            }
                        }
                    }

                    @Override
                    public void onApiFailure(Call<DomesticBusOrderResponse> call, Throwable throwable, String message) {
                        ViewUtils.showSnackbar(findViewById(R.id.root), message);
                    }
                });
    }

    protected String getTicketUrl() {
        // Address of the HTML rendering of this order's bus tickets, with the current user's token
        // passed as the uunToken query parameter.
        return AppConstants.getBaseUrl() +
                "api/v1/coordinator/order/" + this.orderId + "/tickets/bus?" +
                "uunToken=" + AppDatabase.getInstance().userDao().getUser().getToken() +
                "&format=HTML";
    }

    @Override
    public void updateDownloadState(Boolean show) {
        // After the base update, the action button reads the show-ticket label when show is true
        // and the download label otherwise.
        super.updateDownloadState(show);
        if (show) {
            actionButton.setText(getString(R.string.show_ticket));
        } else {
            actionButton.setText(getString(R.string.download_ticket));
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        showTicketButton.setText(getString(R.string.show_ticket));
    }
}
