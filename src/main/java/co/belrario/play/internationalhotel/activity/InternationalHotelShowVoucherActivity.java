/*
 * Shows and downloads the voucher of an international hotel order by filling in hooks of
 * BaseTicketActivity, using its inherited orderId, webView, loadingLayout and buttons.
 * bindStepperViews downloads the PDF with the current transaction token, writes it to the download
 * folder and opens it, while showTwoWayStepper loads the HTML voucher into the web view.
 * updateVoucherButton and a successful download switch actionButton between the download and show
 * labels.
 */
package co.belrario.play.internationalhotel.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.belrario.play.global.activity.BaseTicketActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.TicketApi;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import f.ad;

import h.l;

import ir.jalvetix.R;

public class InternationalHotelShowVoucherActivity extends BaseTicketActivity {

    @Override
    protected void bindOneWayStepperViews() {

    }

    @Override
    protected void setupWindow() {
        // Opens the downloaded voucher file; the HTML address carries the token, so only the web view loads it.
        ViewUtils.openVoucher(this, orderId, BusinessType.InternationalHotel.getValue());
    }

    @Override
    protected void showOneWayStepper() {
        // Shows only a message with the add-to-calendar text; nothing else happens in this step.
        ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.flight_detail_add_to_calendar));
    }

    @Override
    protected void showTwoWayStepper() {
        // Loads the HTML form of the voucher; getVoucherUrl builds the address.
        webView.loadUrl(getVoucherUrl());
    }

    @Override
    protected void bindStepperViews() {
        // The token is read from the current transaction at the moment the request is made.
        RetrofitApi.getInstance().createPrimaryService(TicketApi.class).downloadTickets(orderId, AppDatabase.getInstance().getTransactionDao().getCurrent().getToken(), "PDF")
                .a(new ApiCallback<ad>() {
                    @Override
                    public void onSuccess(h.b_2<ad> call, l<ad> response, String message) {
                        // Hidden first in both callbacks, before any outcome is handled.
                        loadingLayout.setVisibility(View.GONE);
                        // With no value from e(), the callback's message is shown and nothing is
                        // written.
                        if (response.e() == null) {
                            ViewUtils.showMessage(findViewById(R.id.root), message);
                            return;
                        } else {
                            try {
                                // Saved as <orderId>.pdf, e.g. order 1234 becomes 1234.pdf under
                                // DOWNLOAD_PATH.
                                FileUtils.writeToFile(response.e(), AppConstants.DOWNLOAD_PATH, orderId + ".pdf");
                            } catch (Exception e) {
                                // A failed write is logged and reported, and voucherShown and the
                                // button label keep their previous state.
                                Crashlytics.logException(e);
                                ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.download_voucher_failed));
                                return;
                            }
                            // Set only after the file is written; the file is then opened right
                            // away.
                            voucherShown = true;
                            actionButton.setText(getString(R.string.show_voucher));
                            ViewUtils.openVoucher(InternationalHotelShowVoucherActivity.this, orderId, BusinessType.InternationalHotel.getValue());
                        }
                    }

                    @Override
                    public void onFailure(h.b_2<ad> call, Throwable t, String message) {
                        loadingLayout.setVisibility(View.GONE);
                        ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.download_voucher_failed));
                    }
                });
    }

    private String getVoucherUrl() {
        // Example: order 42 gives
        // <base>api/v1/coordinator/order/42/tickets/international-hotels?uunToken=<token>&format=HTML,
        // so the base URL has to end with a slash.
        return AppConstants.getBaseUrl() + "api/v1/coordinator/order/" + orderId + "/tickets/international-hotels?uunToken=" + AppDatabase.getInstance().getTransactionDao().getCurrent().getToken() + "&format=HTML";
    }

    @Override
    public void updateVoucherButton(Boolean isDownloaded) {
        super.updateVoucherButton(isDownloaded);
        // isDownloaded is unboxed here, so it must not be null.
        if (isDownloaded)
            actionButton.setText(getString(R.string.show_voucher));
        else
            actionButton.setText(getString(R.string.download_voucher));
    }

    @Override
    public void updateStepper() {
        super.updateStepper();
        // Set after super, so this label replaces any the base set.
        showButton.setText(getString(R.string.show_voucher));
    }

    @Override
    public void configureLayout() {
        super.configureLayout();
        hiddenButton.setVisibility(View.GONE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The new params carry no RelativeLayout rules, so rules the button had from its layout
        // are dropped, and the button's parent has to be a RelativeLayout. Example: the button
        // becomes full width and 40 dp high, with 16 dp side margins, 8 dp above and none below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(metrics, 40));
        params.setMargins(ViewUtils.dpToPx(metrics, 16), ViewUtils.dpToPx(metrics, 8), ViewUtils.dpToPx(metrics, 16), ViewUtils.dpToPx(metrics, 0));
        actionButton.setLayoutParams(params);
    }
}
