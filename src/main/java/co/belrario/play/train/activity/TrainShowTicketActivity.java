/*
 * Shows a train order's ticket by supplying the train-specific steps that the base ticket activity
 * calls. fetchTicketInfo loads the order and copies into inherited fields the origin, destination,
 * carriage number and departure time of the first journey, plus the return leg's values when there
 * are exactly two journeys. downloadTicket saves the PDF and then sets ticketDownloaded and
 * relabels the action button. The web view and the open action both use the HTML ticket URL from
 * getTicketUrl, which carries the stored user's token. Adding to the calendar only shows a
 * message.
 */
package co.belrario.play.train.activity;

import android.text.TextUtils;
import android.view.View;

import co.belrario.play.global.activity.BaseTicketActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.helper.api.model.train.TrainInvoiceResponse;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.OrderService;
import co.belrario.play.helper.retrofit.service.TicketApi;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;

public class TrainShowTicketActivity extends BaseTicketActivity {
    @Override
    protected void downloadTicket() {
       // A user row must already exist in the local database, because its token is read here, on
       // the calling thread, before the request is queued.
       RetrofitApi.getInstance().
               createPrimaryService(TicketApi.class).getTicket(orderId,
               AppDatabase.getInstance().userDao().getUser().getToken(),
               "PDF")
               .enqueue(new ApiCallback<ResponseBody>() {
           @Override
           public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, String errorMessage) {
               // The progress bar is hidden first, so it goes away whether the body is missing,
               // the write fails or the download succeeds.
               progressBar.setVisibility(View.GONE);
               // A missing body, for example on an error status, shows the message supplied by
               // ApiCallback and writes no file.
               if (response.body() == null){
                   ViewUtils.showMessage(findViewById(R.id.root), errorMessage);
               } else {
                   try {
                       // For example, orderId 1234 gives the file name "1234.pdf" in
                       // AppConstants.DOWNLOAD_DIRECTORY.
                       String fileName = orderId + ".pdf";
                       FileUtils.writeResponseToFile(response.body(), AppConstants.DOWNLOAD_DIRECTORY, fileName);
                   } catch (Exception e) {
                       // A failed write is logged to Crashlytics and reported to the user, and the
                       // return skips the success state below, so the button keeps its old label.
                       Crashlytics.logException(e);
                       ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                       return;
                   }
                   // This is reached only after the file was written without an exception.
                   ticketDownloaded = true;
                   actionButton.setText(getString(R.string.open_ticket));
                   // The notification is tagged with the DomesticTrain business type value.
                   ViewUtils.notifyTicketReady(TrainShowTicketActivity.this, orderId, BusinessType.DomesticTrain.getValue());
               }

           }

           @Override
           public void onFailure(Call<ResponseBody> call, Throwable t, String errorMessage) {
               progressBar.setVisibility(View.GONE);
               ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.download_ticket_failed));
           }
       });
    }

    @Override
    protected void fetchTicketInfo() {
        // Unlike downloadTicket, neither callback here changes the progress bar.
        RetrofitApi.getInstance().
                createPrimaryService(OrderService.class).getTrainOrder(orderId)
                .enqueue(new ApiCallback<TrainInvoiceResponse>() {
                    @Override
                    public void onSuccess(Call<TrainInvoiceResponse> call, Response<TrainInvoiceResponse> response, String errorMessage) {
                        if (response.body() == null){
                            ViewUtils.showMessage(findViewById(R.id.root), errorMessage);
                        } else {
                            TrainInvoiceResponse responseBody = response.body();
                            if (responseBody.isSuccess()){
                                // This expects at least one journey, and that the first journey's
                                // carriage list is not empty, because both are read at index 0.
                                origin = responseBody.getData().getJourneys().get(0).getOrigin();
                                destination = responseBody.getData().getJourneys().get(0).getDestination();
                                carriageNumber = responseBody.getData().getJourneys().get(0).getCarriageGroup().getCarriageList().get(0).getCarriageNumber();
                                departureTime = responseBody.getData().getJourneys().get(0).getDepartureTime();
                                // A second journey is the return leg of a round trip
                                if (responseBody.getData().getJourneys().size() == 2){
                                    returnDepartureTime = responseBody.getData().getJourneys().get(1).getDepartureTime();
                                    // The return carriage number comes from the first entry of the
                                    // seat list, not from the carriage list used for the outbound
                                    // leg.
                                    returnCarriageNumber = responseBody.getData().getJourneys().get(1).getCarriageGroup().getSeatList().get(0).getCarriageNumber();
                                    // This flag is set only when there are exactly two journeys;
                                    // any other count leaves the return fields untouched here.
                                    hasReturnJourney = true;
                                }
                            } else {
                                // The server's own error message is used when the error object
                                // exists and its message is not empty; otherwise the callback's
                                // message is shown.
                                ViewUtils.showMessage(findViewById(R.id.root), responseBody.getError() != null
                                        && !TextUtils.isEmpty(responseBody.getError().getMessage()) ? responseBody.getError().getMessage() : errorMessage);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TrainInvoiceResponse> call, Throwable t, String errorMessage) {
                        ViewUtils.showMessage(findViewById(R.id.root), errorMessage);
                    }
                });
    }

    @Override
    protected void openTicket() {
        // This opens the same HTML URL that the web view loads, not the downloaded PDF.
        FileUtils.openUrl(getTicketUrl(), this);
    }

    @Override
    protected void addToCalendar() {
        // Only a message is shown; no calendar entry is created here.
        ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.train_detail_add_to_calendar));
    }

    @Override
    protected void loadTicketPage() {
        String url = getTicketUrl();
        webView.loadUrl(url);
    }

    /**
     * With orderId 42 this appends
     * "api/v1/coordinator/order/42/tickets/train?uunToken=<token>&format=HTML" to
     * AppConstants.getBaseUrl(), so the base must end with a slash.
     */
    protected String getTicketUrl(){
        StringBuilder builder = new StringBuilder();
        builder.append(AppConstants.getBaseUrl()).append("api/v1/coordinator/order/").append(orderId).append("/tickets/train").append("?uunToken=")
                .append(AppDatabase.getInstance().userDao().getUser().getToken()).append("&format=HTML");
        return builder.toString();
    }

    @Override
    public void updateTicketButton(Boolean isTicketReady){
        // The label is set after the base call, so this text is the one that stays.
        super.updateTicketButton(isTicketReady);
        if (isTicketReady) {
            actionButton.setText(getString(R.string.show_ticket));
        } else {
            actionButton.setText(getString(R.string.download_ticket));
        }
    }

    @Override
    public void showTicketButtonText(){
        super.showTicketButtonText();
        // The label is set after the base call, so this text is the one that stays.
        actionLabel.setText(getString(R.string.show_ticket));
    }
}
