/*
 * Shows a bus order's ticket in the shared web-view screen, adding bus-specific loading,
 * downloading and labels. fetchOrderDetail fills the inherited city, company and departure fields
 * from the order-detail API, or shows an error snackbar. loadTicketPage and openTicketUrl both use
 * an HTML ticket URL carrying the stored user's token, while downloadTicketFile saves a PDF named
 * by the order id and then relabels the download button and sets isTicketDownloaded.
 * onTicketFileChecked and setupButtons set the button captions.
 */
package com.dalrorix.app.domesticbus.view.activity.domesticbusshowticket;

import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.domesticbus.repository.model.OrderDetailModel;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.ui.ticket.AbstractWebViewActivity;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.service.OrderDetailService;
import com.dalrorix.app.helper.network.service.TicketApi;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.utils.FileUtils;
import com.dalrorix.app.utils.IntentKeys;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.utils.date.DateUtils;

import ir.jalvetix.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticBusShowTicketActivity extends AbstractWebViewActivity {

    @Override
    public void onTicketFileChecked(Boolean token) {
        super.onTicketFileChecked(token);

        // True shows the open-ticket label on the download button; false shows the download-ticket
        // label.
        if (token) {
            downloadButton.setText(getString(R.string.open_ticket));
        } else {
            downloadButton.setText(getString(R.string.download_ticket));
        }
    }

    @Override
    public void setupButtons() {
        super.setupButtons();

        showTicketButton.setText(getString(R.string.show_ticket));
    }

    /**
     * With orderId 42 this yields the base URL plus
     * "api/v1/coordinator/order/42/tickets/bus?uunToken=" and the token, ending in "&format=HTML";
     * the token is read from the stored user on every call.
     */
    protected String getTicketUrl() {
        return IntentKeys.getBaseUrl() + "api/v1/coordinator/order/" + orderId + "/tickets/bus" + "?uunToken=" + AppDatabase.getInstance().userDao().getUser().getToken() +
                "&format=HTML";
    }

    @Override
    protected void fetchOrderDetail() {
        ApiClient.getInstance().create(OrderDetailService.class).getOrderDetail(orderId).enqueue(new ApiCallback<OrderDetailModel>() {
            @Override
            public void onError(Call<OrderDetailModel> call, Throwable t, String errorMsg) {

                ViewUtils.showSnackbar(findViewById(R.id.root), errorMsg);
            }

            @Override
            public void onSuccess(Call<OrderDetailModel> call, Response<OrderDetailModel> response, String successMsg) {

                // A response with no body reports the callback's message text instead of
                // populating fields.
                if (response.body() == null) {
                    ViewUtils.showSnackbar(findViewById(R.id.root), successMsg);
                } else {
                    OrderDetailModel m = response.body();

                    if (m.isSuccess()) {
                        originCityName = m.getResult().getOrginCityName();
                        destinationCityName = m.getResult().getDestinationCityName();
                        companyName = m.getResult().getCompanyName();
                        // The formatted date and the raw time are joined with a literal "T" into
                        // one date-time string.
                        departureDateTime = DateUtils.formatIsoDate(m.getResult().getDepartureDate()) + "T" + m.getResult().getDepartureTime();
                    } else {
                        String msg;
                        // The server's error message is preferred when present and non-empty;
                        // otherwise the callback message is shown.
                        if (m.getError() != null && !TextUtils.isEmpty(m.getError().getMessage())) {
                            msg = m.getError().getMessage();
                        } else {
                            msg = successMsg;
                        }

                        ViewUtils.showSnackbar(findViewById(R.id.root), msg);
                    }
                }
            }
        });
    }

    @Override
    protected void loadTicketPage() {

        webView.loadUrl(getTicketUrl());
    }

    @Override
    protected void downloadTicketFile() {
        // Download the ticket as a PDF file
        ApiClient.getInstance().create(TicketApi.class).downloadTicket(orderId, AppDatabase.getInstance().userDao().getUser().getToken(), "PDF").enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onError(Call<ResponseBody> call, Throwable t, String errorMsg) {
                // The progress view is hidden on both failure and success paths.
                progressView.setVisibility(View.GONE);
                ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, String successMsg) {

                progressView.setVisibility(View.GONE);
                if (response.body() == null) {
                    ViewUtils.showSnackbar(findViewById(R.id.root), successMsg);
                } else {
                    try {
                        // Saved as "<orderId>.pdf" in the ticket download directory; on any
                        // exception the error is logged, the failure message shown and the method
                        // returns, so isTicketDownloaded stays unchanged.
                        FileUtils.saveResponseBody(response.body(), IntentKeys.TICKET_DOWNLOAD_DIR, orderId + ".pdf");
                    } catch (Exception exception) {
                        FileUtils.logException(exception);
                        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                        return;
                    }

                    // Set only after the file was saved; the button then shows the same
                    // open-ticket label onTicketFileChecked uses for true.
                    isTicketDownloaded = true;
                    downloadButton.setText(getString(R.string.open_ticket));
                    ViewUtils.showDownloadNotification(DomesticBusShowTicketActivity.this, orderId, BusinessType.DomesticBus.getValue());
                }
            }
        });
    }

    @Override
    protected void openTicketUrl() {
        // Opens the same HTML ticket URL used by the web view through FileUtils.openUrl.
        FileUtils.openUrl(getTicketUrl(), this);
    }

    @Override
    protected void onAddedToCalendar() {
        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.bus_detail_add_to_calendar));
    }
}
