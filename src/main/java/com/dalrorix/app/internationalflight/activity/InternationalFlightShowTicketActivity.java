/*
 * Shows and downloads the ticket for an international flight order on top of BaseTicketActivity.
 * loadOrderDetail fetches the order and fills the base class's route, airline and date fields; the
 * return fields are filled only when the order has exactly two items. The ticket is shown as HTML
 * from a URL that carries the stored user's uunToken, either inside the web view or outside it. It
 * can also be downloaded as a PDF named after the order id, and a successful save flags it as
 * downloaded and relabels the action button.
 */
package com.dalrorix.app.internationalflight.activity;

import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.global.activity.BaseTicketActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.OrderService;
import com.dalrorix.app.helper.retrofit.api.TicketApi;
import com.dalrorix.app.internationalflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class InternationalFlightShowTicketActivity extends BaseTicketActivity {



    @Override
    protected void openTicket() {
        // Opens the same HTML ticket URL as loadTicketWebView, but outside the web view.
        NetworkUtils.openUrl(buildTicketUrl(), this);
    }

    @Override
    protected void showAddToCalendarMessage() {
        // Only a snackbar message is shown here; no calendar entry is created in this class.
        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.flight_detail_add_to_calendar));
    }

    @Override
    protected void loadTicketWebView() {
        // Loads the same URL that openTicket passes outside the app.
        webView.loadUrl(buildTicketUrl());
    }

    @Override
    protected void downloadTicket() {
        // The order id must be numeric, or parseLong throws before any request is sent. The token
        // is read from the stored user at call time.
        RetrofitClient.getInstance()
                .create(TicketApi.class)
                .downloadTicket(Long.parseLong(orderId), AppDatabase.getInstance().userDao().getUser().getUunToken(), "PDF")
                .enqueue(new ApiCallback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response, String errorMessage) {
                        // The progress bar is hidden on both the response path and the failure
                        // path.
                        progressBar.setVisibility(View.GONE);

                        if (response.body() == null)
                            ViewUtils.showSnackbar(findViewById(R.id.root), errorMessage);
                        else {
                            try {
                                // The file is saved as the order id plus ".pdf" in the ticket
                                // directory. Any exception here shows a failure message and
                                // returns before the ticket is marked as downloaded.
                                NetworkUtils.saveResponseBody(response.body(), AppConstants.TICKET_DIRECTORY, orderId + ".pdf");

                            } catch (Exception e) {
                                NetworkUtils.logError(e);
                                ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                                return;
                            }

                            // The flag and the button label change only after the file was saved.
                            ticketDownloaded = true;
                            actionButton.setText(getString(R.string.open_ticket));

                            // Opens the file that was just saved, looked up by order id and
                            // business type.
                            ViewUtils.openTicketFile(InternationalFlightShowTicketActivity.this, orderId, BusinessType.InternationalFlight.getValue());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable, String errorMessage) {
                        progressBar.setVisibility(View.GONE);

                        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                    }
                });
    }

    @Override
    protected void loadOrderDetail() {
        // This call only fills the base class's fields; a failed call leaves them as they were and
        // shows a snackbar.
        RetrofitClient.getInstance()
                .create(OrderService.class)
                .getInternationalFlightOrder(orderId)
                .enqueue(new ApiCallback<OrderDetailResponse>() {
                    @Override
                    public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String errorMessage) {
                        if (response.body() == null)
                            ViewUtils.showSnackbar(findViewById(R.id.root), errorMessage);
                        else {
                            OrderDetailResponse orderDetailResponse = response.body();

                            if (orderDetailResponse.isSuccess()) {
                                // Uses the city names and the airline code, unlike the payment
                                // screen, which uses the origin name and the airline.
                                originName = orderDetailResponse.getResult().getItems().get(0).getOriginCityName();
                                destinationName = orderDetailResponse.getResult().getItems().get(0).getDestinationCityName();
                                departureAirline = orderDetailResponse.getResult().getItems().get(0).getAirlineCode();
                                departureDateTime = orderDetailResponse.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime();

                                // Any item count other than two leaves hasReturnFlight and the
                                // return fields untouched.
                                if (orderDetailResponse.getResult().getItems().size() == 2) {
                                    returnDateTime = orderDetailResponse.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime();
                                    returnAirline = orderDetailResponse.getResult().getItems().get(1).getAirlineCode();
                                    hasReturnFlight = true;
                                }

                            } else
                                ViewUtils.showSnackbar(findViewById(R.id.root), orderDetailResponse.getError() != null && !TextUtils.isEmpty(orderDetailResponse.getError().getMessage()) ? orderDetailResponse.getError().getMessage() : errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderDetailResponse> call, Throwable throwable, String errorMessage) {
                        ViewUtils.showSnackbar(findViewById(R.id.root), errorMessage);
                    }
                });
    }

    /**
     * For order 42 this yields base +
     * "api/v1/coordinator/order/42/tickets/international-flights?uunToken=<token>&format=HTML".
     */
    protected String buildTicketUrl() {
        return AppConstants.getBaseUrl()
                + "api/v1/coordinator/order/"
                + orderId
                + "/tickets/international-flights?uunToken="
                + AppDatabase.getInstance().userDao().getUser().getUunToken()
                + "&format="
                + "HTML";
    }

    @Override
    public void updateActionButton(Boolean isDownloaded) {
        super.updateActionButton(isDownloaded);

        // Runs after the base update, so these labels replace whatever text the base class set.
        if (isDownloaded)
            actionButton.setText(getString(R.string.show_ticket));
        else
            actionButton.setText(getString(R.string.download_ticket));
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Set after super.initTitle, so this title replaces the base class's title.
        titleText.setText(getString(R.string.show_ticket));
    }

}
