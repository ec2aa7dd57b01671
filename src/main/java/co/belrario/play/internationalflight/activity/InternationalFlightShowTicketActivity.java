/*
 * Shows an international flight ticket for the order in orderId, either as an HTML page or as a
 * downloaded PDF, by filling in the hooks of BaseTicketActivity. buildTicketUrl combines the base
 * URL, orderId and the latest stored transaction token, and both openTicket and loadTicketPage use
 * it. downloadTicketPdf fetches the PDF through TicketApi with the same token and saves it as
 * orderId.pdf, then updates ticketDownloaded and the action button. loadOrderDetails fills the
 * inherited route, airline and date fields, and adds the return values when the order has exactly
 * two items.
 */
package co.belrario.play.internationalflight.activity;

import android.text.TextUtils;
import android.view.View;

import co.belrario.play.global.activity.BaseTicketActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.OrderService;
import co.belrario.play.helper.retrofit.service.TicketApi;
import co.belrario.play.internationalflight.model.OrderDetailResponse;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import f.ad;

import h.l;

import ir.jalvetix.R;

public class InternationalFlightShowTicketActivity extends BaseTicketActivity {
    @Override
    protected void openTicket() {
        // Opens the same HTML ticket URL that loadTicketPage loads into the WebView, handing it to
        // FileUtils.openUrl instead.
        FileUtils.openUrl(buildTicketUrl(), this);
    }

    @Override
    protected void showCalendarPrompt() {
        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.flight_detail_add_to_calendar));
    }

    @Override
    protected void loadTicketPage() {
        webView.loadUrl(buildTicketUrl());
    }

    @Override
    protected void downloadTicketPdf() {
        RetrofitApi.getInstance().createPrimaryService(TicketApi.class)
                .downloadTicket(Long.parseLong(orderId),
                        AppDatabase.getInstance().getTransactionDao().getLatest().getToken(),
                        "PDF")
                .a(new ApiCallback<ad>() {
                    @Override
                    public void onResponse(h.b_2<ad> call, l<ad> response, String message) {
                        progressView.setVisibility(View.GONE);
                        // When response.e() is null, the snackbar shows the message passed to the
                        // callback instead.
                        if (response.e() != null) {
                            try {
                                FileUtils.saveFile(response.e(), AppConstants.DOWNLOAD_DIRECTORY, orderId + ".pdf");
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                                return;
                            }

                            ticketDownloaded = true;
                            actionButton.setText(getString(R.string.open_ticket));
                            ViewUtils.notifyTicketDownloaded(InternationalFlightShowTicketActivity.this, orderId, BusinessType.InternationalFlight.getValue());
                        } else {
                            ViewUtils.showSnackbar(findViewById(R.id.root), message);
                        }
                    }

                    @Override
                    public void onFailure(h.b_2<ad> call, Throwable t, String message) {
                        // The progress view is hidden here as well as in onResponse, so it does
                        // not stay visible after the request ends.
                        progressView.setVisibility(View.GONE);
                        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                    }
                });
    }

    @Override
    protected void loadOrderDetails() {
        RetrofitApi.getInstance().createPrimaryService(OrderService.class)
                .getOrderDetail(orderId)
                .a(new ApiCallback<OrderDetailResponse>() {
                    @Override
                    public void onResponse(h.b_2<OrderDetailResponse> call, l<OrderDetailResponse> response, String message) {
                        if (response.e() == null)
                            ViewUtils.showSnackbar(findViewById(R.id.root), message);
                        else {
                            OrderDetailResponse orderDetailResponse = response.e();
                            if (orderDetailResponse.isSuccess()) {
                                // Route, airline and outbound time all come from item 0, and the
                                // time comes from its first flight detail, so both lists must be
                                // non-empty.
                                originCity = orderDetailResponse.getResult().getItems().get(0).getOriginCityName();
                                destinationCity = orderDetailResponse.getResult().getItems().get(0).getDestinationCityName();
                                airlineCode = orderDetailResponse.getResult().getItems().get(0).getAirlineCode();
                                departureDateTime = orderDetailResponse.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime();
                                // Return values are set only when there are exactly two items.
                                // isTwoWay is only ever set to true here and is never reset to
                                // false.
                                if (orderDetailResponse.getResult().getItems().size() == 2) {
                                    returnDateTime = orderDetailResponse.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime();
                                    returnAirlineCode = orderDetailResponse.getResult().getItems().get(1).getAirlineCode();
                                    isTwoWay = true;
                                }
                            } else {
                                // Uses the server's error message when it is non-empty and falls
                                // back to the callback's message otherwise.
                                ViewUtils.showSnackbar(findViewById(R.id.root),
                                        (orderDetailResponse.getError() != null && !TextUtils.isEmpty(orderDetailResponse.getError().getMessage())
                                                ? orderDetailResponse.getError().getMessage() : message));
                            }
                        }
                    }

                    @Override
                    public void onFailure(h.b_2<OrderDetailResponse> call, Throwable t, String message) {
                        ViewUtils.showSnackbar(findViewById(R.id.root), message);
                    }
                });
    }

    protected String buildTicketUrl() {
        // The path is appended to the base URL with no separator, e.g. orderId 123 gives the base
        // URL followed by
        // api/v1/coordinator/order/123/tickets/international-flights?uunToken=<token>&format=HTML.
        return AppConstants.getBaseUrl()
                + "api/v1/coordinator/order/" + orderId + "/tickets/international-flights"
                + "?uunToken=" + AppDatabase.getInstance().getTransactionDao().getLatest().getToken() + "&format=HTML";
    }

    @Override
    public void onDownloadStateChanged(Boolean isDownloading) {
        // The base handler runs first, then the label is set: true shows show_ticket and false
        // shows download_ticket. The Boolean is unboxed, so null throws.
        super.onDownloadStateChanged(isDownloading);
        if (isDownloading)
            actionButton.setText(getString(R.string.show_ticket));
        else
            actionButton.setText(getString(R.string.download_ticket));
    }

    @Override
    public void onTicketShown() {
        // The base behaviour runs before the title text is changed.
        super.onTicketShown();
        shownTitle.setText(getString(R.string.show_ticket));
    }
}
