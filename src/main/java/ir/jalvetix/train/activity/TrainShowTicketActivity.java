/*
 * Shows the ticket of a single train order in the same three ways as the package ticket screen,
 * but through the plain train endpoints: the train PDF, the train invoice and the tickets/train
 * HTML page. downloadTicketPdf saves the PDF as orderId.pdf under AppConfig.downloadPath, and only
 * after the save succeeds does it flag the ticket downloaded, relabel the button and open the
 * file. fetchTicketInfo copies the departure fields from segment 0 into inherited fields, and
 * copies the return fields only when there are exactly two segments. buildTicketUrl feeds both the
 * external open and the web view, reading the user's uunToken from the local database on each
 * call.
 */
package ir.jalvetix.train.activity;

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
import ir.jalvetix.helper.retrofit.model.train.TrainInvoiceResponse;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.helper.retrofit.api.PdfApi;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.ViewUtils;

public class TrainShowTicketActivity extends BaseTicketActivity {

    @Override
    protected void downloadTicketPdf() {
        // The PDF request sends the stored user's uunToken and the "PDF" format argument, so the
        // user profile must exist when this runs.
        RetrofitApi.getInstance().createService(PdfApi.class).getTrainTicket(orderId,
                AppDatabase.getInstance().getUserProfileDao().getUser().getUunToken(), "PDF")
                .enqueue(new RetrofitCallback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response, String message) {
                        // Both callbacks hide the progress view first.
                        progressView.setVisibility(View.GONE);
                        if (response.body() != null) {
                            try {
                                // Saving is guarded: on an exception the code logs it, shows
                                // download_ticket_failed and returns before ticketDownloaded is
                                // set or the file is opened.
                                LoginUtils.saveFile(response.body()
                                        , AppConfig.downloadPath, orderId + ".pdf");
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Snackbar.make(findViewById(R.id.root)
                                        , getString(R.string.download_ticket_failed)
                                        , Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                            ticketDownloaded = true;
                            openTicketButton.setText(getString(R.string.open_ticket));
                            ViewUtils.openTicket(TrainShowTicketActivity.this
                                    , orderId, BusinessType.DomesticTrain.getValue());

                        } else {
                            // A missing body surfaces the callback's message rather than the
                            // download-failed text used for save exceptions and network failures.
                            Snackbar.make(findViewById(R.id.root), message, Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t, String message) {
                        progressView.setVisibility(View.GONE);
                        Snackbar.make(findViewById(R.id.root), getString(R.string.download_ticket_failed)
                                , Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void fetchTicketInfo() {
        RetrofitApi.getInstance().createService(InvoiceService.class).getTrainInvoice(orderId)
                .enqueue(new RetrofitCallback<TrainInvoiceResponse>() {
                    @Override
                    public void onResponse(Call<TrainInvoiceResponse> call
                            , Response<TrainInvoiceResponse> response, String message) {

                        if (response.body() != null) {
                            TrainInvoiceResponse trainResponse = response.body();
                            if (trainResponse.isSuccess()) {
                                // The departure data comes from segment 0 and its first departure
                                // train. The return pair and isTwoWay are set only when there are
                                // exactly two segments, and isTwoWay is not reset for a
                                // one-segment order.
                                originCityName = trainResponse.getData().getSegments().get(0).getOriginCityName();
                                destinationCityName = trainResponse.getData().getSegments().get(0).getDestinationCityName();
                                providerNameDeparture = trainResponse.getData().getSegments().get(0).getTrains()
                                        .getDepartureTrains().get(0).getProviderName();
                                departureDateTime = trainResponse.getData().getSegments().get(0).getDepartureDateTime();
                                if (trainResponse.getData().getSegments().size() == 2) {
                                    returnDateTime = trainResponse.getData().getSegments().get(1).getDepartureDateTime();
                                    provideNameReturn = trainResponse.getData().getSegments().get(1).getTrains()
                                            .getReturnTrains().get(0).getProviderName();
                                    isTwoWay = true;
                                }
                            } else {
                                // A failed result uses the server's error text when it is present
                                // and non-empty; otherwise it uses the callback message, which is
                                // also shown for a null body or a network failure.
                                String error = trainResponse.getError() != null && !TextUtils.isEmpty(trainResponse.getError().getMessage()) ?
                                        trainResponse.getError().getMessage() : message;

                                showError(error);
                            }
                        } else {
                            showError(message);
                        }

                    }

                    @Override
                    public void onFailure(Call<TrainInvoiceResponse> call, Throwable t, String message) {
                        showError(message);
                    }
                });
    }

    @Override
    protected void openTicketUrl() {
        LoginUtils.openUrl(buildTicketUrl(), this);
    }

    @Override
    protected void showCalendarHint() {
        // Uses the train calendar hint string, whereas the package screen shows its own package
        // string.
        ViewUtils.showMessage(findViewById(R.id.root),
                getString(R.string.train_detail_add_to_calendar));
    }

    @Override
    protected void loadTicketPage() {
        ticketWebView.loadUrl(buildTicketUrl());
    }

    protected String buildTicketUrl() {
        // The same pattern as the package URL but with the tickets/train path. The base URL is
        // concatenated directly, so it must end with a slash; for example, orderId 7 gives
        // <base>api/v1/coordinator/order/7/tickets/train?uunToken=<token>&format=HTML.
        return AppConfig.getBaseUrl() + "api/v1/coordinator/order/" + orderId + "/tickets/train?uunToken=" +
                AppDatabase.getInstance().getUserProfileDao().getUser().getUunToken() + "&format=HTML";
    }
}
