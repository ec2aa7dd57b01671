/*
 * Fills the hooks of the base ticket screen for bus orders, working with inherited state such as
 * orderId, webView, progressBar, actionButton, ticketDownloaded and titleText. Viewing uses an
 * HTML ticket URL built from the order id and the stored user token. That same URL is loaded in
 * the web view and also opened through NetworkUtils.openUrl. downloadTicket fetches a PDF of the
 * ticket, saves it, and switches the action button to open it. loadOrderDetail fills the origin,
 * destination, company and departure fields for the base class's calendar support.
 */
package com.dalrorix.app.domesticbus.activity;

import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.domesticbus.model.OrderDetailModel;
import com.dalrorix.app.global.activity.BaseTicketActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.service.OrderService;
import com.dalrorix.app.helper.retrofit.api.TicketApi;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticBusShowTicketActivity extends BaseTicketActivity {

    @Override
    protected void openTicket() {
        NetworkUtils.openUrl(getTicketUrl(), this);
    }

    @Override
    protected void showAddToCalendarMessage() {
        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.bus_detail_add_to_calendar));
    }

    @Override
    protected void loadTicketWebView() {
        webView.loadUrl(getTicketUrl());
    }

    @Override
    protected void downloadTicket() {
        // Requests the PDF using the stored user token. Both callbacks hide the progress bar,
        // whatever the outcome.
        RetrofitClient.getInstance().create(TicketApi.class).downloadTicket(orderId, AppDatabase.getInstance().userDao().getUser().getUunToken(), "PDF").enqueue
                (new ApiCallback<ResponseBody>() {
                    @Override
                    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response, final String message) {

                        progressBar.setVisibility(View.GONE);
                        // An empty body is treated as failure and shows the message passed to the
                        // callback.
                        if (response.body() == null) {
                            ViewUtils.showSnackbar(findViewById(R.id.root), message);
                        } else {
                            try {
                                // Saved as "<orderId>.pdf". On an exception the method returns
                                // early, so ticketDownloaded stays false and the button label is
                                // left unchanged.
                                NetworkUtils.saveFile(response.body(), AppConstants.DOWNLOAD_DIRECTORY, orderId + ".pdf");
                            } catch (Exception e) {
                                NetworkUtils.logException(e);
                                ViewUtils.showSnackbar(findViewById(R.id.root),
                                        getString(R.string.download_ticket_failed));
                                return;
                            }
                            // These run only after the save succeeds: the flag is set, the label
                            // changes, and then the saved ticket is opened through
                            // ViewUtils.showTicket.
                            ticketDownloaded = true;
                            actionButton.setText(getString(R.string.open_ticket));
                            ViewUtils.showTicket(DomesticBusShowTicketActivity.this, orderId, BusinessType.DomesticBus.getValue());
                        }
                    }

                    @Override
                    public void onFailure(final Call<ResponseBody> call, final Throwable t,
                                  final String message) {
                        progressBar.setVisibility(View.GONE);
                        ViewUtils.showSnackbar(findViewById(R.id.root),
                                getString(R.string.download_ticket_failed));
                    }
                });
    }

    @Override
    protected void loadOrderDetail() {
        RetrofitClient.getInstance().create(OrderService.class).getOrderDetail(orderId).enqueue(
                new ApiCallback<OrderDetailModel>() {
                    @Override
                    public void onResponse(final Call<OrderDetailModel> call, final Response<OrderDetailModel> result,
                            final String message) {
                        if (result.body() == null) {
                            ViewUtils.showSnackbar(findViewById(R.id.root), message);
                        } else {
                            OrderDetailModel busOrderDetail = result.body();

                            if (busOrderDetail.isSuccess()) {
                                originName = busOrderDetail.getResult().getOrginCityName();
                                destinationName = busOrderDetail.getResult().getDestinationCityName();
                                departureAirline = busOrderDetail.getResult().getCompanyName();
                                // Joins the ISO date and the time with "T" to make an
                                // ISO-8601-style date-time string.
                                departureDateTime = DateUtils.toIsoDate(busOrderDetail.getResult().getDepartureDate())
                                        + "T" + busOrderDetail.getResult().getDepartureTime();
                            } else {
                                // Shows the server's error text when it is present and non-empty,
                                // and otherwise the callback's message.
                                ViewUtils.showSnackbar(findViewById(R.id.root), busOrderDetail.getError() != null &&
                                        !TextUtils.isEmpty(busOrderDetail.getError().getMessage()) ?
                                        busOrderDetail.getError().getMessage() : message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Call<OrderDetailModel> call, final Throwable t,
                            final String message) {
                        ViewUtils.showSnackbar(findViewById(R.id.root), message);
                    }
                });
    }

    protected String getTicketUrl() {
        // The same URL is used by openTicket and loadTicketWebView, and it asks for the HTML
        // format with the user token passed as a query parameter.
        return AppConstants.getBaseUrl() + "api/v1/coordinator/order/" + orderId +
                "/tickets/bus?uunToken=" + AppDatabase.getInstance().userDao().getUser().getUunToken() + "&format=HTML";
    }

    @Override
    public void updateActionButton(Boolean isTicketDownloaded) {
        // The superclass runs first so the label set here overrides whatever it sets.
        super.updateActionButton(isTicketDownloaded);

        if (isTicketDownloaded) {
            actionButton.setText(getString(R.string.show_ticket));
        } else {
            actionButton.setText(getString(R.string.download_ticket));
        }
    }

    @Override
    public void initTitle() {
        super.initTitle();

        // Set after super.initTitle so this title takes precedence.
        titleText.setText(getString(R.string.show_ticket));
    }
}
