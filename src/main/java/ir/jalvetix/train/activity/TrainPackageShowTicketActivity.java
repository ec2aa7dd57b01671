/*
 * Shows the ticket of a train package order in three ways: an HTML ticket page, a downloadable
 * PDF, and route details taken from the package invoice. Opening the ticket externally and loading
 * it in the web view both use buildTicketUrl, which reads the user's uunToken from the local
 * database on each call. downloadTicketPdf saves the PDF as orderId.pdf under
 * AppConfig.downloadPath, and only after the save succeeds does it mark the ticket downloaded and
 * open it. fetchTicketInfo loads the package invoice and copies the route, provider and date
 * fields into inherited fields, setting the return fields only for a two-segment order.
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
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.model.train.TrainInvoiceResponse;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.helper.retrofit.api.PdfApi;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.ViewUtils;

public class TrainPackageShowTicketActivity extends BaseTicketActivity {

    @Override
    protected void openTicketUrl() {
        LoginUtils.openUrl(buildTicketUrl(), this);
    }

    @Override
    protected void showCalendarHint() {
        ViewUtils.showMessage(findViewById(R.id.root),
                getString(R.string.train_package_detail_add_to_calendar));
    }

    @Override
    protected void loadTicketPage() {
        ticketWebView.loadUrl(buildTicketUrl());
    }

    @Override
    protected void downloadTicketPdf() {
        // The token is read from the user profile DAO when the request is built, so getUser must
        // return a profile at that point.
        RetrofitApi.getInstance().createService(PdfApi.class).getTrainPackageTicket(orderId,
                AppDatabase.getInstance().getUserProfileDao().getUser().getUunToken(), "PDF")
                .enqueue(new RetrofitCallback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response, String message) {
                        // Both callbacks hide the progress view first, whatever the outcome.
                        progressView.setVisibility(View.GONE);
                        if (response.body() != null) {
                            try {
                                // On a save error the exception is logged, a snackbar reports the
                                // failure, and return skips the lines below, so ticketDownloaded
                                // stays unchanged and nothing is opened.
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
                            // Opens the saved file with BusinessType.DomesticTrain's value, the
                            // same value the single-train ticket screen passes.
                            ViewUtils.openTicket(TrainPackageShowTicketActivity.this
                                    , orderId, BusinessType.DomesticTrain.getValue());

                        } else {
                            // A null body shows the callback's message in a snackbar, not the
                            // download-failed text used for exceptions and network failures.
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
        RetrofitApi.getInstance().createService(InvoiceService.class).getTrainPackageInvoice(orderId)
                .enqueue(new RetrofitCallback<TrainInvoiceResponse>() {
                    @Override
                    public void onResponse(Call<TrainInvoiceResponse> call
                            , Response<TrainInvoiceResponse> response, String message) {

                        if (response.body() != null) {
                            TrainInvoiceResponse trainResponse = response.body();
                            if (trainResponse.isSuccess()) {
                                bindTicketInfo(trainResponse);
                            } else {
                                // Prefers a non-empty server error message and otherwise falls
                                // back to the callback message; for example, an empty server
                                // message makes TextUtils.isEmpty true, so message is shown.
                                showErrorMessage(trainResponse.getError() != null &&
                                        !TextUtils.isEmpty(trainResponse.getError().getMessage()) ?
                                        trainResponse.getError().getMessage() : message);
                            }
                        } else {

                            showResponseError(message);
                        }
                    }

                    @Override
                    public void onFailure(Call<TrainInvoiceResponse> call, Throwable t, String message) {
                        showThrowableError(message);
                    }
                });
    }

    /**
     * The departure fields always come from segment 0's first departure train. The return fields
     * and isTwoWay are set only for exactly two segments, and isTwoWay is never reset to false
     * here.
     */
    private void bindTicketInfo(TrainInvoiceResponse trainResponse) {

        originCityName = trainResponse.getData().getSegments().get(0).getOriginCityName();
        destinationCityName = trainResponse.getData().getSegments().get(0).getDestinationCityName();
        providerNameDeparture = trainResponse.getData().getSegments().get(0).getTrains().getDepartureTrains().get(0).getProviderName();
        departureDateTime = trainResponse.getData().getSegments().get(0).getDepartureDateTime();
        if (trainResponse.getData().getSegments().size() == 2) {
            returnDateTime = trainResponse.getData().getSegments().get(1).getDepartureDateTime();
            provideNameReturn = trainResponse.getData().getSegments().get(1).getTrains().getReturnTrains().get(0).getProviderName();
            isTwoWay = true;
        }
    }

    /**
     * All three error helpers pass their message straight to the inherited showError.
     */
    protected void showErrorMessage(String message) {
        showError(message);
    }

    private void showThrowableError(String message) {
        showError(message);
    }

    private void showResponseError(String message) {
        showError(message);
    }

    private String buildTicketUrl() {
        // AppConfig.getBaseUrl() is joined directly to "api/v1/...", so it must end with a slash.
        // For example, orderId 42 yields
        // <base>api/v1/coordinator/order/42/tickets/train-package?uunToken=<token>&format=HTML.
        return AppConfig.getBaseUrl() + "api/v1/coordinator/order/" + orderId + "/tickets/train-package?uunToken=" +
                AppDatabase.getInstance().getUserProfileDao().getUser().getUunToken() + "&format=HTML";
    }
}
