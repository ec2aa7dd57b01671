/*
 * Shows an international-hotel voucher in two ways. It loads an HTML rendering into the web view
 * from a URL built with the stored user's token, and it downloads a PDF copy to disk on request.
 * The overridden BaseActivity hooks set up the title, the download button's layout and its label.
 * After a successful download, the activity marks the voucher as downloaded, relabels the button
 * to "show" and opens the saved file.
 */
package com.dalrorix.app.internationalhotel.view.activity.internationalhotelshowvoucher;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.room.database.AppDatabase;

import network.Callback;
import network.ServiceGenerator;

import service.VoucherService;

import utils.BundleKeys;
import utils.FileUtils;
import utils.PriceFormatter;

import okhttp.ResponseBody;

import base.BaseActivity;

import ir.jalvetix.R;

import retrofit.Call;
import retrofit.Response;

public class InternationalHotelShowVoucherActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void loadVoucher() {
        // The web view always gets the HTML format. The PDF is fetched only through
        // downloadVoucher.
        webView.loadUrl(getVoucherUrl());
    }

    @Override
    public final void setupExtraViews() {}

    @Override
    public final void setupDownloadButton() {
        // Hiding the secondary view leaves the row to the download button, which then spans the
        // full width.
        secondaryView.setVisibility(View.GONE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 56 dp is converted to pixels with the current display metrics, so the height matches on
        // every screen density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PriceFormatter.dpToPx(displayMetrics,56));
        layoutParams.setMargins(PriceFormatter.dpToPx(displayMetrics,16),PriceFormatter.dpToPx(displayMetrics,8),PriceFormatter.dpToPx(displayMetrics,16),PriceFormatter.dpToPx(displayMetrics,0));
        downloadButton.setLayoutParams(layoutParams);
    }

    @Override
    public final void openVoucherUrl() {
        PriceFormatter.openVoucherFile(this, orderId, BusinessType.Hotel.getValue());
    }

    @Override
    public final void updateDownloadButtonText(Boolean viewVisibility) {
        // The Boolean is unboxed here, so callers must pass true or false, not null.
        if (viewVisibility) {
            downloadButton.setText(getString(R.string.show_voucher));
        } else {
            downloadButton.setText(getString(R.string.download_voucher));
        }
    }

    @Override
    public final void setupTitle() {
        titleView.setText(getString(R.string.show_voucher));
    }

    @Override
    public final void showAddToCalendarMessage() {
        PriceFormatter.showSnackbar(findViewById(R.id.root), getString(R.string.flight_detail_add_to_calendar));
    }

    @Override
    public final void downloadVoucher() {
        // The same user token as the HTML URL authorises the request, and "PDF" selects the file
        // format.
        ServiceGenerator.getInstance().create(VoucherService.class)
                .downloadVoucher(orderId,
                        AppDatabase.getInstance().userDao().getUser().getUunToken(),
                        "PDF")
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public final void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, String message) {
                        // The loading indicator is hidden on every outcome, both here and in
                        // onFailure.
                        loadingView.setVisibility(View.GONE);
                        // A response without a body has no file to save, so the callback's message
                        // is shown instead.
                        if (response.body == null) {
                            PriceFormatter.showSnackbar(findViewById(R.id.root), message);
                        } else {
                            try {
                                // The file is named after the order, so order 123 is saved as
                                // "123.pdf" in the download directory.
                                FileUtils.writeResponseBodyToDisk(response.body, BundleKeys.downloadDirectory, orderId + ".pdf");
                            } catch (Exception e) {
                                PriceFormatter.showSnackbar(findViewById(R.id.root), getString(R.string.download_voucher_failed));
                                // Returning early leaves isVoucherDownloaded false and the button
                                // label unchanged.
                                return;
                            }
                            isVoucherDownloaded = true;
                            downloadButton.setText(getString(R.string.show_voucher));
                            PriceFormatter.openVoucherFile(InternationalHotelShowVoucherActivity.this, orderId, BusinessType.Hotel.getValue());
                        }
                    }

                    @Override
                    public final void onFailure(Call<ResponseBody> call, Throwable t, String message) {
                        loadingView.setVisibility(View.GONE);
                        PriceFormatter.showSnackbar(findViewById(R.id.root), getString(R.string.download_voucher_failed));
                    }
                });
    }

    public final String getVoucherUrl() {
        // For order 123 this yields base +
        // "api/v1/coordinator/order/123/tickets/international-hotels?uunToken=<token>&format=HTML".
        return BundleKeys.getBaseUrl()
                + "api/v1/coordinator/order/" + orderId + "/tickets/international-hotels"
                + "?uunToken=" + AppDatabase.getInstance().userDao().getUser().getUunToken()
                + "&format=HTML";
    }
}
