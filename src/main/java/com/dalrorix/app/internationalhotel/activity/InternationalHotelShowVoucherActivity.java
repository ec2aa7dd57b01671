/*
 * Shows an international hotel voucher in a web view and downloads it as a PDF. loadTicketWebView
 * loads an HTML voucher URL built with the stored user's token. downloadTicket requests the PDF,
 * saves it to the download directory as the order id plus ".pdf", sets ticketDownloaded and opens
 * the saved file. Both paths read the token from the local user table, so a stored user is a
 * precondition. setupLayout hides the spinner and resizes the action button.
 */
package com.dalrorix.app.internationalhotel.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalrorix.app.global.activity.BaseTicketActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.TicketApi;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class InternationalHotelShowVoucherActivity extends BaseTicketActivity {
    @Override
    protected void loadTicketWebView() {
        webView.loadUrl(buildVoucherUrl());
    }

    @Override
    protected void downloadTicket() {
        // The token is read from the local database before the request is queued.
        RetrofitClient.getInstance()
                .create(TicketApi.class)
                .downloadTicket(orderId, AppDatabase.getInstance().userDao().getUser().getUunToken(), "PDF")
                .enqueue(new ApiCallback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response, String errorMessage) {
                        // The spinner is hidden first on every outcome, success or failure.
                        progressBar.setVisibility(View.GONE);
                        if (response.body() == null) {
                            ViewUtils.showSnackbar(findViewById(R.id.root), errorMessage);
                        } else {
                            try {
                                // Example: order 5123 is saved as 5123.pdf under
                                // AppConstants.DOWNLOAD_DIR.
                                NetworkUtils.saveFile(
                                        response.body(),
                                        AppConstants.DOWNLOAD_DIR,
                                        orderId + ".pdf"
                                );
                            } catch (Exception e) {
                                NetworkUtils.logError(e);
                                ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_voucher_failed));
                                // Returning here leaves ticketDownloaded and the button label
                                // unchanged.
                                return;
                            }

                            // Set only after the file is written; then the label flips and the
                            // saved voucher opens right away.
                            ticketDownloaded = true;
                            actionButton.setText(getString(R.string.show_voucher));
                            ViewUtils.showDownloadedVoucher(InternationalHotelShowVoucherActivity.this,orderId,BusinessType.Hotel.getValue());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t, String message) {
                        progressBar.setVisibility(View.GONE);
                        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_voucher_failed));
                    }
                });
    }

    /**
     * For order 42 this yields the base URL, then
     * api/v1/coordinator/order/42/tickets/international-hotels, with the user's token and
     * format=HTML as query parameters.
     */
    private String buildVoucherUrl() {
        // The token travels in the query string, so only the in-app web view loads this URL.
        return AppConstants.getBaseUrl() + "api/v1/coordinator/order/" + orderId + "/tickets/international-hotels?uunToken=" + AppDatabase.getInstance().userDao().getUser().getUunToken() + "&format=HTML";
    }

    @Override
    protected void openTicket() {
        // Opens the previously saved file through the same helper used right after a download.
        ViewUtils.showDownloadedVoucher(this, orderId, BusinessType.Hotel.getValue());
    }

    @Override
    protected void showAddToCalendarMessage() {
        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.flight_detail_add_to_calendar));
    }

    @Override
    protected void loadOrderDetail() {

    }

    @Override
    public void updateActionButton(Boolean status) {
        super.updateActionButton(status);
        // Set after the super call, so these are the button's final text: true shows the
        // open-voucher label, false the download label.
        if (status) {
            actionButton.setText(getString(R.string.show_voucher));
        } else {
            actionButton.setText(getString(R.string.download_voucher));
        }
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Replaces the inherited title text with the show-voucher string after the base setup.
        titleText.setText(getString(R.string.show_voucher));
    }

    /**
     * Gives the action button full width, a 56 dp height, 16 dp side margins, an 8 dp top margin
     * and no bottom margin, converted to pixels with the current display metrics. The button's
     * parent must be a RelativeLayout for these params to apply.
     */
    public void setupLayout() {
        progressBar.setVisibility(View.GONE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(displayMetrics, 56)
        );
        layoutParams.setMargins(
                ViewUtils.dpToPx(displayMetrics, 16),
                ViewUtils.dpToPx(displayMetrics, 8),
                ViewUtils.dpToPx(displayMetrics, 16),
                ViewUtils.dpToPx(displayMetrics, 0)
        );
        actionButton.setLayoutParams(layoutParams);

    }
}
