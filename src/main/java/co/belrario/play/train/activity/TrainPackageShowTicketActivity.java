/*
 * Shows and downloads the ticket of a train-package order. buildTicketUrl makes the HTML ticket
 * address, with the stored user token, and it is either loaded into webView or opened through
 * FileUtils. downloadTicket asks for a PDF, saves it as "<orderId>.pdf" under
 * AppConstants.TICKET_DIRECTORY, then opens it. fetchOrder loads the order, and applyOrder copies
 * route, provider and dates into the base class fields. Every error path here reports through a
 * snackbar on R.id.root.
 */
package co.belrario.play.train.activity;

import android.text.TextUtils;
import android.view.View;

import co.belrario.play.global.activity.BaseTicketActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.OrderService;
import co.belrario.play.helper.retrofit.service.TicketApi;
import co.belrario.play.helper.retrofit.model.trainpackage.TrainOrderResponse;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import f.ad;

import h.l;

import ir.jalvetix.R;

public class TrainPackageShowTicketActivity extends BaseTicketActivity {

    @Override
    protected void openTicket() {
        FileUtils.openUrl(buildTicketUrl(), this);
    }

    @Override
    protected void showAddToCalendarHint() {
        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.train_package_detail_add_to_calendar));
    }

    @Override
    protected void loadTicketPage() {
        webView.loadUrl(buildTicketUrl());
    }

    /**
     * Both callbacks hide progressBar first. If saving fails, the exception is logged and the
     * method returns before isTicketDownloaded is set, so the button keeps its previous label. On
     * success the button reads open_ticket, and the file is opened under DomesticTrain's business
     * value.
     */
    @Override
    protected void downloadTicket() {
        RetrofitApi.getInstance().createPrimaryService(TicketApi.class)
                .downloadTicket(orderId, AppDatabase.getInstance().getTransactionDao().getUser().getToken(), "PDF")
                .a(new ApiCallback<ad>() {
                    @Override
                    public void onResponse(h.b_2<ad> call, l<ad> response, String message) {
                        progressBar.setVisibility(View.GONE);
                        if (response.e() == null) {
                            ViewUtils.showSnackbar(findViewById(R.id.root), message);
                        } else {
                            try {
                                // The file name is the order id plus ".pdf", so "123" becomes
                                // "123.pdf"; downloading the same order again uses the same name.
                                FileUtils.saveToFile(response.e(), AppConstants.TICKET_DIRECTORY, orderId + ".pdf");
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                                return;
                            }

                            isTicketDownloaded = true;
                            TrainPackageShowTicketActivity.this.downloadButton.setText(getString(R.string.open_ticket));

                            ViewUtils.openTicketFile(TrainPackageShowTicketActivity.this, orderId, BusinessType.DomesticTrain.getValue());
                        }
                    }

                    @Override
                    public void onFailure(h.b_2<ad> call, Throwable e, String message) {
                        progressBar.setVisibility(View.GONE);
                        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                    }
                });
    }

    /**
     * If the server's error message is null or empty, TextUtils.isEmpty makes the snackbar show
     * the callback's own message instead. Nothing here shows or hides a loading view.
     */
    @Override
    protected void fetchOrder() {
        RetrofitApi.getInstance().createPrimaryService(OrderService.class)
                .getTrainPackageOrder(orderId)
                .a(new ApiCallback<TrainOrderResponse>() {
                    @Override
                    public void onResponse(h.b_2<TrainOrderResponse> call, l<TrainOrderResponse> response, String message) {
                        if (response.e() == null) {
                            showNetworkError(message);
                        } else {
                            TrainOrderResponse trainOrder = response.e();
                            if (trainOrder.isSuccess()) {
                                applyOrder(trainOrder);
                            } else {
                                showServiceError(trainOrder.getError() != null && !TextUtils.isEmpty(trainOrder.getError().getMessage()) ?
                                        trainOrder.getError().getMessage() : message);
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
     * The outbound fields always come from departures.get(0). The return fields, and isTwoWay =
     * true, are set only when there are exactly two departures. This method never resets isTwoWay
     * to false.
     */
    private void applyOrder(TrainOrderResponse order) {
        originCityName = order.getResult().getDepartures().get(0).getOriginCityName();
        destinationCityName = order.getResult().getDepartures().get(0).getDestinationCityName();
        departureProviderName = order.getResult().getDepartures().get(0).getTrains().getDepartureTrains().get(0).getProviderName();
        departureDateTime = order.getResult().getDepartures().get(0).getDepartureDateTime();

        if (order.getResult().getDepartures().size() == 2) {
            returnDateTime = order.getResult().getDepartures().get(1).getDepartureDateTime();
            returnProviderName = order.getResult().getDepartures().get(1).getTrains().getReturnTrains().get(0).getProviderName();
            isTwoWay = true;
        }
    }

    private void showFetchError(String message) {
        ViewUtils.showSnackbar(findViewById(R.id.root), message);
    }

    private void showServiceError(String message) {
        ViewUtils.showSnackbar(findViewById(R.id.root), message);
    }

    private void showNetworkError(String message) {
        ViewUtils.showSnackbar(findViewById(R.id.root), message);
    }

    /**
     * This URL is used by both openTicket and loadTicketPage, and the token is read from the
     * database on every call. For order 123 it yields base +
     * "api/v1/coordinator/order/123/tickets/train-package?uunToken=<token>&format=HTML".
     */
    private String buildTicketUrl() {
        return AppConstants.getBaseUrl() + "api/v1/coordinator/order/" + orderId + "/tickets/train-package" +
                "?uunToken=" + AppDatabase.getInstance().getTransactionDao().getUser().getToken() + "&format=HTML";
    }

    /**
     * The Boolean is unboxed in the if test, so callers must pass a non-null value. true sets the
     * label to show_ticket, and false sets it back to download_ticket.
     */
    @Override
    public void onDownloadStateChanged(Boolean downloaded) {
        super.onDownloadStateChanged(downloaded);
        if (downloaded) {
            downloadButton.setText(getString(R.string.show_ticket));
        } else {
            downloadButton.setText(getString(R.string.download_ticket));
        }
    }

    /**
     * After the base update runs, the show-ticket button is always given the show_ticket label.
     */
    @Override
    public void updateButtonLabel() {
        super.updateButtonLabel();
        showTicketButton.setText(getString(R.string.show_ticket));
    }

}
