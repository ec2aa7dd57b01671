/*
 * Shows the ticket of a domestic train order, building on AbstractWebViewActivity and working
 * through inherited fields such as orderId, webView, progressBar, ticketButton and the trip
 * fields. One HTML ticket URL, made from the base URL, the order id and the stored user's token,
 * is used both for loading in the web view and for opening in a browser. The PDF download asks the
 * ticket API for the file, writes it to the download directory and only then marks the ticket as
 * downloaded. Fetching ticket info copies trip details from the order detail response into
 * inherited fields.
 */
package com.dalrorix.app.train.view.activity.trainshowticket;

import android.text.TextUtils;

import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.view.activity.AbstractWebViewActivity;
import com.dalrorix.app.helper.model.response.trainorder.TrainOrderDetail;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.service.OrderDetailService;
import com.dalrorix.app.helper.network.service.TicketApi;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.utils.FileUtils;
import com.dalrorix.app.utils.IntentKeys;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class TrainShowTicketActivity extends AbstractWebViewActivity {

    @Override
    protected void showAddToCalendarHint()
    {
        ViewUtils.showSnackbar(findViewById(R.id.root),getString(R.string.train_detail_add_to_calendar));
    }

    /**
     * The URL is rebuilt and the token is read from the local user store on every call. For
     * example, orderId 42 gives the base URL followed by
     * api/v1/coordinator/order/42/tickets/train?uunToken=, then the token and &format=HTML.
     */
    protected String getTicketHtmlUrl()
    {
        return IntentKeys.getBaseUrl()+ "api/v1/coordinator/order/" + orderId + "/tickets/train?uunToken="+ AppDatabase.getInstance().userDao().getUser().getToken()+"&format=HTML";
    }

    @Override
    protected void downloadPdfTicket()
    {
        // The order id, the current user's token and the format string PDF go to the ticket API.
        ApiClient.getInstance().create(TicketApi.class).downloadTicket(orderId,AppDatabase.getInstance().userDao().getUser().getToken(),"PDF")
                .o0(new ApiCallback<ResponseBody>() {
                    @Override
                    public void onError(Call<ResponseBody> call, Throwable t, String errorMessage) {
                        // The progress bar is hidden in both callbacks before anything else, so it
                        // never stays visible after a reply.
                        progressBar.setVisibility(8);
                        ViewUtils.showSnackbar(findViewById(R.id.root),getString(R.string.download_ticket_failed));
                    }

                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, String message) {
                        progressBar.setVisibility(8);
                        // A reply with no body shows the message passed to the callback, and
                        // nothing is saved.
                        if(response.body() == null) {
                            ViewUtils.showSnackbar(findViewById(R.id.root),message);
                    }
                    else
                    {
                        try
                        {
                            // The file takes the order id as its name, so order 42 is saved as
                            // 42.pdf in the download directory.
                            FileUtils.writeResponseBodyToDisk(response.body(),IntentKeys.downloadDirectory, orderId+".pdf");
                        }
                        catch (Exception e)
                        {
                            FileUtils.logException(e);
                            ViewUtils.showSnackbar(findViewById(R.id.root),getString(R.string.download_ticket_failed));
                            // Returning here skips the downloaded flag and the button change, so
                            // after a failed write the button keeps its earlier text.
                            return;
                        }
                        // These steps run only once the write has returned without throwing.
                        isTicketDownloaded = true;
                        ticketButton.setText(getString(R.string.open_ticket));
                        ViewUtils.onTicketDownloaded(TrainShowTicketActivity.this, orderId, BusinessType.DomesticTrain.getValue());
                    }
                    }
                });
    }

    @Override
    protected void fetchTicketInfo()
    {
        // This only fills the trip fields from the reply. On an error, the error message is shown
        // and the fields stay unchanged.
        ApiClient.getInstance().create(OrderDetailService.class).getOrderDetail(orderId)
                .o0(new ApiCallback<TrainOrderDetail>() {
                    @Override
                    public void onError(Call<TrainOrderDetail> call, Throwable t, String errorMessage) {
                        ViewUtils.showSnackbar(findViewById(R.id.root),errorMessage);
                    }

                    @Override
                    public void onSuccess(Call<TrainOrderDetail> call, Response<TrainOrderDetail> response, String message) {
                        if(response.body() == null){
                            ViewUtils.showSnackbar(findViewById(R.id.root),message);
                        }
                        else
                        {
                            TrainOrderDetail trainOrderDetail = response.body();
                            if(trainOrderDetail.isSuccess())
                            {
                                // Index 0 is read without a size check, so a successful result
                                // needs at least one item, and that item needs at least one
                                // departure provider.
                                origin = trainOrderDetail.getResult().getItems().get(0).getOrigin();
                                destination = trainOrderDetail.getResult().getItems().get(0).getDestination();
                                departureProviderName = trainOrderDetail.getResult().getItems().get(0).getProviders().getDepartureList().get(0).getName();
                                departureDateTime = trainOrderDetail.getResult().getItems().get(0).getDepartureDateTime();
                                // a second item holds the return trip
                                if(trainOrderDetail.getResult().getItems().size() == 2){
                                    returnDateTime =trainOrderDetail.getResult().getItems().get(1).getDepartureDateTime();
                                    // For the return leg, the provider name comes from the second
                                    // item's return list, not from its departure list.
                                    returnProviderName = trainOrderDetail.getResult().getItems().get(1).getProviders().getReturnList().get(0).getName();
                                    isRoundTrip = true;
                                }
                            }
                            else
                                ViewUtils.showSnackbar(findViewById(R.id.root),trainOrderDetail.getError() != null && !TextUtils.isEmpty(trainOrderDetail.getError().getMessage()) ? trainOrderDetail.getError().getMessage() : message);
                        }
                    }
                });
    }


    @Override
    protected void loadTicketPage() {
        // Both loadTicketPage and openTicketExternally use getTicketHtmlUrl, so they point at the
        // same address.
        webView.loadUrl(getTicketHtmlUrl());
    }

    @Override
    protected void openTicketExternally() {
        FileUtils.openUrlInBrowser(getTicketHtmlUrl(),TrainShowTicketActivity.this);
    }

    @Override
    public void updateTicketButtonText(Boolean showTicketInWebView) {
        // The superclass runs first, so the text set below replaces anything it set.
        super.updateTicketButtonText(showTicketInWebView);
        // The parameter is a boxed Boolean, so passing null throws a NullPointerException when it
        // is unboxed here.
        if(showTicketInWebView)
            ticketButton.setText(getString(R.string.show_ticket));
        else
            ticketButton.setText(getString(R.string.download_ticket));
    }

    @Override
    public void updateShowTicketLabel(){
        super.updateShowTicketLabel();
        // Calling super first lets this label text replace whatever the superclass wrote.
        showTicketTextView.setText(getString(R.string.show_ticket));
    }
}
