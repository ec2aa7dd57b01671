/*
 * Shows a domestic train order's ticket by filling in the hooks of BaseTicketActivity.
 * loadOrderDetail fetches the invoice and copies train code, name, passenger ids and departure and
 * return times into inherited fields. downloadTicket fetches the PDF with the locally stored user
 * token, saves it under the ticket directory and opens it. openTicket and loadTicketWebView both
 * use the HTML ticket URL from buildTicketUrl.
 */
package com.dalrorix.app.train.activity;

import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.global.activity.BaseTicketActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.helper.data.train.order.TicketResponse;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.OrderService;
import com.dalrorix.app.helper.retrofit.api.TicketApi;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class TrainShowTicketActivity extends BaseTicketActivity {

    @Override
    protected void downloadTicket() {
        TicketApi apiService = RetrofitClient.getInstance().create(TicketApi.class);
        // The token is read from the locally stored user each time, so a stored user is expected
        // to exist.
        String token = AppDatabase.getInstance().userDao().getUser().getUunToken();
        Call<ResponseBody> call = apiService.downloadTicket(orderId, token, "PDF");
        call.enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response, String message) {
                progressBar.setVisibility(View.GONE);
                // An empty body shows the message supplied by ApiCallback and leaves the ticket
                // marked as not downloaded.
                if (response.body() == null) {
                    ViewUtils.showSnackbar(findViewById(R.id.root), message);
                } else {
                    try {
                        // Saved as the order id plus ".pdf". If the save fails, the early return
                        // keeps ticketDownloaded and the button label unchanged.
                        NetworkUtils.saveFile(response.body(), AppConstants.TICKET_DIRECTORY, orderId + ".pdf");
                    } catch (Exception e) {
                        NetworkUtils.logError(e);
                        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                        return;
                    }
                    // The ticket is marked downloaded, the button label is switched to open, and
                    // the saved file is opened right away.
                    ticketDownloaded = true;
                    actionButton.setText(getString(R.string.open_ticket));
                    ViewUtils.openTicketFile(TrainShowTicketActivity.this,orderId,BusinessType.DomesticTrain.getValue());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t, String message) {
                progressBar.setVisibility(View.GONE);
                ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
            }
        });
    }

    @Override
    protected void loadOrderDetail() {
        OrderService orderService = RetrofitClient.getInstance().create(OrderService.class);
        Call<TicketResponse> call = orderService.getInvoice(orderId);
        call.enqueue(new ApiCallback<TicketResponse>() {
            @Override
            public void onResponse(Call<TicketResponse> call, Response<TicketResponse> response, String message) {
                if (response.body() == null) {
                    ViewUtils.showSnackbar(findViewById(R.id.root), message);
                } else {
                    TicketResponse ticketResponse = response.body();
                    if (ticketResponse.isSuccess()) {
                        // The first journey is treated as departure. It needs at least one journey
                        // and at least one departure ticket, or these calls throw.
                        trainCode = ticketResponse.getResult().getJourneys().get(0).getTrainCode();
                        trainName = ticketResponse.getResult().getJourneys().get(0).getTrainName();
                        passengerNationalId = ticketResponse.getResult().getJourneys().get(0).getTrainDetails().getDepartureTickets().get(0).getPassengerId();
                        departureDateTime = ticketResponse.getResult().getJourneys().get(0).getDepartureDateTime();

                        // Exactly two journeys means a return ticket. The second journey's
                        // passenger id comes from its return tickets.
                        if (ticketResponse.getResult().getJourneys().size() == 2) {
                            returnDateTime = ticketResponse.getResult().getJourneys().get(1).getDepartureDateTime();
                            returnPassengerId = ticketResponse.getResult().getJourneys().get(1).getTrainDetails().getReturnTickets().get(0).getPassengerId();
                            hasReturnFlight = true;
                        }
                    } else {
                        // The server's error message is used when it is present and non-empty.
                        // Otherwise the message from ApiCallback is shown.
                        String msg = (ticketResponse.getError() != null && !TextUtils.isEmpty(ticketResponse.getError().getMessage())) ?
                                ticketResponse.getError().getMessage() : message;
                        ViewUtils.showSnackbar(findViewById(R.id.root), msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<TicketResponse> call, Throwable t, String message) {
                ViewUtils.showSnackbar(findViewById(R.id.root), message);
            }
        });
    }

    @Override
    protected void openTicket() {
        // Opens the HTML ticket through NetworkUtils.openUrl, while loadTicketWebView shows the
        // same URL inside the screen.
        NetworkUtils.openUrl(buildTicketUrl(), this);
    }

    @Override
    protected void showAddToCalendarMessage() {
        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.train_detail_add_to_calendar));
    }

    @Override
    protected void loadTicketWebView() {
        webView.loadUrl(buildTicketUrl());
    }

    protected String buildTicketUrl() {
        // For order 42 this gives the base URL followed by
        // "api/v1/coordinator/order/42/tickets/train?uunToken=" plus the stored token and
        // "&format=HTML". The token is read again on each call.
        return AppConstants.getBaseUrl() + "api/v1/coordinator/order/" + orderId + "/tickets/train?uunToken=" +
                AppDatabase.getInstance().userDao().getUser().getUunToken()
                + "&format=HTML";
    }

    @Override
    public void updateActionButton(Boolean ticketState) {
        super.updateActionButton(ticketState);
        // true shows the show_ticket label and false shows the download_ticket label, applied
        // after the base class has handled the state.
        if (ticketState)
            actionButton.setText(getString(R.string.show_ticket));
        else
            actionButton.setText(getString(R.string.download_ticket));
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Replaces whatever title the base class set with the show_ticket text.
        titleText.setText(getString(R.string.show_ticket));
    }
}
