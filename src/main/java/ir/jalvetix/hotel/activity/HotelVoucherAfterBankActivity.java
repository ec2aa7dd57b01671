/*
 * Shows a hotel booking's voucher after payment, or when the booking is opened from a reservation
 * list or a notification, and lets the user download its PDFs, open the hotel on a map, call the
 * hotel and request cancellation. onCreate binds the views and reads the order id and status from
 * the intent. It then either parses the bank return URL (online payment) or fetches the order
 * directly (credit payment, list or 407 status). A successful fetch fills the screen in
 * bindReservation and may add a cancel menu row or open the cancellation-penalty dialog. Downloads
 * and cancellations share the downloadType and cancelStatus fields and the dialog views that
 * showDownloadDialog rebinds, so asynchronous callbacks edit whichever dialog was opened last. On
 * API 23 and above, map and download actions first go through runtime permission checks, which
 * resume in onRequestPermissionsResult.
 */
package ir.jalvetix.hotel.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.CityApi;
import ir.jalvetix.helper.retrofit.api.PdfApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.request.hotel.CancelRequest;
import ir.jalvetix.helper.retrofit.response.hotel.CancelResponse;
import ir.jalvetix.helper.retrofit.model.hotel.HotelReservationResponse;
import ir.jalvetix.hotel.adapter.VoucherPassengerAdapter;
import ir.jalvetix.hotel.enums.CancelReserveType;
import co.belrario.play.hotel.model.SelectedRoom;
import ir.jalvetix.nationalflight.activity.MainActivity;
import co.belrario.play.nationalflight.fragment.MapFragment;
import ir.jalvetix.nationalflight.fragment.RulesFragment;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.ViewUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so one onClick switch serves every view registered in
 * initApplication plus the more icon, which is registered only after an order fetch succeeds.
 */
public class HotelVoucherAfterBankActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Value of the errormessage pair in the return URL; shown in the error layout when the payment
     * is not reported as successful.
     */
    private String errorMessage;
    /**
     * Holds the string "true" for a successful payment, set from the return URL's successful pair
     * or directly for credit payments; any other value, including null, sends parseReturnUrl to
     * the error layout instead of fetching the order.
     */
    private String successful = null;
    /**
     * Last successful order response; null until loadReservation succeeds, so the phone click does
     * nothing before then, and bindReservation reads it for the phone number after it is assigned.
     */
    private HotelReservationResponse reservation;
    /**
     * The five star images are filled by isStepVisible from the hotel's rating; the other images
     * are the back arrow and the options icon.
     */
    private ImageView oneStar, twoStar, threeStar, fourStar, fiveStar, backButton, moreImage;
    private TextView hotelPhoneText,titleText, checkInDateText, checkOutDateText, nightsText, rulesText,supportNumbersText,
            referenceCodeText, reserveCodeText, addressText, dialogTitleText,rulesWebsiteText,
            hotelNameText, errorText,hotelAddressText,totalPriceText;
    private RelativeLayout loadingLayout, errorLayout, progressDownloadLayout,rulesInfoLayout;
    private ProgressBar progressBar;
    private ImageView doneIcon;
    private Button saveVoucherButton, navigateButton, showPdfButton,errorButton;
    private RecyclerView passengerRecycler;
    /**
     * orderId comes from the intent extra or the return URL's orderid pair and keys every API call
     * and PDF file name; amount is set only from the return URL, feeds purchase analytics and
     * stays 0 for credit or list openings.
     */
    private long orderId,amount;
    /**
     * Taken from the return URL only when successful was already "true" when their pair was read;
     * issuanceId is also handed to SessionHelper.
     */
    private String issuanceId = null, reference = null;
    /**
     * Raw bank redirect URL from the intent; parseReturnUrl replaces it with its URL-decoded,
     * trimmed form before splitting it.
     */
    private String returnUrl;
    private VoucherPassengerAdapter passengerAdapter;
    private LatLng latLng;
    private Context context;
    /**
     * Rows of the options popup, each a map with a "title" key. showOptionsMenu acts by position,
     * so the receipt and invoice rows added in onCreate must stay at 0 and 1, and the cancel row
     * added by bindReservation for status 203 lands at 2.
     */
    private List<HashMap<String, Object>> popupItems = new ArrayList<>();
    private View anchorView;
    public TextView percentText;
    private RelativeLayout stepperLayout;
    /**
     * Parsed from the StatusCode extra or set by changeStatusFromNotification; 407 means the order
     * is waiting for a decision on a cancellation penalty.
     */
    private int statusCode;
    /**
     * cancellationPenalty is the penalty amount text from the intent or a push, later passed on by
     * handleCancelOrder; childRuleText is rebuilt in bindReservation from the hotel's child age
     * limits.
     */
    private String cancellationPenalty, childRuleText;
    /**
     * This screen's most recent showDownloadDialog call owns it. The download and cancel callbacks
     * dismiss or update whichever dialog it holds at that moment.
     */
    private AlertDialog progressDialog;
    /**
     * Whether the pending cancellation can be accepted with a penalty; false leads straight to the
     * non-refundable dialog, whose only button closes the screen.
     */
    private boolean cancelable;
    /**
     * Document kind of the current download: "1" voucher, "2" receipt, "3" invoice. The download
     * callbacks and clearCurrentActivity read this field, not their own argument, to choose which
     * UI to update, and the storage-permission result resumes the download with it.
     */
    private String downloadType = "1";
    /**
     * Request codes matched in onRequestPermissionsResult to resume either the map or the pending
     * download.
     */
    private final int requestLocation = 100, storagePermissionRequest = 124;
    /**
     * Screen metrics filled in onCreate; their density converts the popup width from dp to pixels.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Set once the matching PDF is known to be on disk, either after a download or by
     * isDocumentDownloaded; when true, the save button or menu row opens the file instead of
     * downloading it again.
     */
    public boolean voucherDownloaded = false, receiptDownloaded = false, invoiceDownloaded = false;
    private boolean pendingCancelStatus = true;
    /**
     * Set to 405 after a no-penalty cancellation is queued so that a successful response shows the
     * processing notice; reset to 0 whenever a cancel response with a body arrives.
     */
    private int cancelStatus = 0;

    /**
     * Views must be bound by updateStepper before the title is set or listeners are attached,
     * since both steps dereference the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_voucher_after_bank);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        context = this;
        returnUrl = getIntent().getStringExtra("returnUrl");
        pendingCancelStatus = getIntent().getBooleanExtra("isPendingCancelStatus", false);
        updateStepper();
        titleText.setText("واچر");
        initApplication();

        // These become popup positions 0 and 1, which showOptionsMenu dispatches by index.
        addPopupItem("رسید");
        addPopupItem("فاکتور رسمی");

        // A missing or empty extra leaves orderId at 0; Long.parseLong throws
        // NumberFormatException for a non-numeric id, and Integer.valueOf does the same for the
        // status.
        if (getIntent().getStringExtra("orderId") != null && !getIntent().getStringExtra("orderId").equals(""))
            orderId = Long.parseLong(getIntent().getStringExtra("orderId"));
        if (getIntent().getStringExtra("StatusCode") != null && !getIntent().getStringExtra("StatusCode").equals(""))
            statusCode = Integer.valueOf(getIntent().getStringExtra("StatusCode"));
        if (getIntent().getStringExtra("CancellationPenalty") != null && !getIntent().getStringExtra("CancellationPenalty").equals(""))
            cancellationPenalty = getIntent().getStringExtra("CancellationPenalty");
        cancelable = getIntent().getBooleanExtra("Cancelable", false);
        // Opened from the reservation list or a notification, the payment stepper is hidden; a
        // credit payment needs no return URL, so it is marked successful here; an online payment
        // only records its screen view.
        if (getIntent().getBooleanExtra("isReserveList", false) || getIntent().getBooleanExtra("isFromNotification", false))
            stepperLayout.setVisibility(View.GONE);
        else if (getIntent().getBooleanExtra("isCredit", false)) {
            GlobalApplication.sendScreenView("DomesticHotelVoucherCreditPay");
            successful = "true";
        } else {
            GlobalApplication.sendScreenView("DomesticHotelVoucherOnlinePay");
        }

        // Status 407: a cancellable order is fetched again, and bindReservation opens the penalty
        // dialog if the server still reports 407; a non-cancellable one goes straight to the
        // dialog, whose non-refundable branch never parses the null amount.
        if (statusCode == 407) {
            if (cancelable) {
                loadReservation();
            } else
                showCancelPenaltyDialog(null, null, cancelable);
        } else {
            // Online payments parse the bank return URL first; credit payments and list openings
            // fetch the order directly.
            if (!getIntent().getBooleanExtra("isReserveList", false)) {
                if (!getIntent().getBooleanExtra("isCredit", false))
                    parseReturnUrl();
                else
                    loadReservation();
            } else
                loadReservation();
        }
    }

    /**
     * A push asking to confirm this order's cancellation (status 407), while this screen is shown:
     * handled as the 407 extras are in onCreate.
     */
    public void changeStatusFromNotification(String notifiedOrderId, String penalty, Boolean isCancelable) {
        // Pushes for any other order are ignored; the ids are compared as decimal strings.
        if (!String.valueOf(orderId).equals(notifiedOrderId))
            return;
        statusCode = 407;
        cancellationPenalty = penalty;
        cancelable = isCancelable;
        if (cancelable) {
            loadReservation();
        } else
            showCancelPenaltyDialog(null, null, cancelable);
    }

    /**
     * The more icon is not registered here; loadReservation registers it after a successful fetch,
     * so the menu cannot open before reservation is set.
     */
    private void initApplication() {
        navigateButton.setOnClickListener(this);
        hotelPhoneText.setOnClickListener(this);
        saveVoucherButton.setOnClickListener(this);
        hotelAddressText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        errorButton.setOnClickListener(this);
        rulesInfoLayout.setOnClickListener(this);
    }

    /**
     * Sends a cancellation for the order. cancellationMode is a CancelReserveType value,
     * penaltyAmount is the amount text ("0" for a no-penalty cancellation) and penalty is sent as
     * the confirm flag. Both callers open showDownloadDialog("4") first, and the response handler
     * relies on that dialog, dismissing it or writing the outcome into its views.
     */
    private void cancelReserve(String orderId, int cancellationMode, String penaltyAmount, boolean penalty) {
        CancelRequest getReserveCodeRequest = new CancelRequest();
        getReserveCodeRequest.setOrderId(orderId);
        getReserveCodeRequest.setCancelType(String.valueOf(cancellationMode));
        getReserveCodeRequest.setPenalty(penaltyAmount);
        getReserveCodeRequest.setConfirm(penalty);

        RetrofitApi.getInstance().createSecondaryService(CityApi.class).cancelReserve(getReserveCodeRequest).enqueue(new RetrofitCallback<CancelResponse>() {
            @Override
            public void onResponse(Call<CancelResponse> call, Response<CancelResponse> response, String message) {
                CancelResponse cancelReserveResponse = response.body();
                // No body: close the progress dialog and report a service error with a Snackbar;
                // cancelStatus is not reset on this path.
                if (cancelReserveResponse == null) {
                    progressDialog.dismiss();
                    Snackbar.make(findViewById(R.id.root), R.string.error_message_service, Snackbar.LENGTH_LONG).show();
                } else {
                    //successfully sent cancel reserve request to API
                    if (!cancelReserveResponse.isSuccess()) {
                        // Failure reported by the server: the dialog becomes dismissable and shows
                        // the server's message, or a default text when it is empty, with the
                        // button relabelled OK.
                        progressDialog.setCancelable(true);
                        progressBar.setVisibility(View.GONE);
                        doneIcon.setImageResource(R.drawable.ic_error_red_24dp);
                        doneIcon.setVisibility(View.VISIBLE);
                        dialogTitleText.setText(TextUtils.isEmpty(cancelReserveResponse.getMessage()) ? getString(R.string.cancellation_penalty_false_message) : cancelReserveResponse.getMessage());
                        showPdfButton.setVisibility(View.VISIBLE);
                        showPdfButton.setText(R.string.mdtp_ok);
                    } else {
                        if (cancelReserveResponse.isSuccess()) {
                            progressDialog.setCancelable(true);
                            progressBar.setVisibility(View.GONE);
                            doneIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                            doneIcon.setVisibility(View.VISIBLE);
                            // A no-penalty cancellation (cancelStatus 405) shows the processing
                            // notice whatever the message; otherwise the server's message is
                            // shown, or a fallback string when it is empty.
                            if (cancelStatus == 405)
                                dialogTitleText.setText(R.string.cancellation_is_processing_msg);
                            else if (cancelReserveResponse.getMessage() != null && !cancelReserveResponse.getMessage().isEmpty())
                                dialogTitleText.setText(cancelReserveResponse.getMessage());
                            else
                                dialogTitleText.setText(R.string.cancel_has_error);
                            showPdfButton.setVisibility(View.VISIBLE);
                            showPdfButton.setText(R.string.mdtp_ok);
                        }
                    }
                    // Reset so that a later cancellation with penalty does not reuse the 405
                    // processing notice.
                    cancelStatus = 0;
                }
            }

            @Override
            public void onFailure(Call<CancelResponse> call, Throwable t, String message) {
                // Network failure: close the progress dialog if one exists and report a service
                // error.
                if (progressDialog != null)
                    progressDialog.dismiss();
                Snackbar.make(findViewById(R.id.root), R.string.error_message_service, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Public entry for a cancel request about a given order; it is ignored unless the id matches
     * this screen's order and uses the penalty text stored from the intent or push.
     */
    public void handleCancelOrder(String orderId, String reserveCode, boolean penalty) {
        if (orderId.equals(String.valueOf(this.orderId)))
            showCancelPenaltyDialog(cancellationPenalty, reserveCode, penalty);
    }

    /**
     * Only binds view fields from the layout; the stepper root is found inside the included
     * stepper view. It must run before any code that touches these fields.
     */
    private void updateStepper() {
        passengerRecycler = (RecyclerView) findViewById(R.id.passenger_info_layout);
        hotelNameText = (TextView) findViewById(R.id.hotel_name);
        hotelPhoneText = (TextView) findViewById(R.id.hotel_phone);
        hotelAddressText = (TextView) findViewById(R.id.hotel_address);
        checkInDateText = (TextView) findViewById(R.id.check_in_date);
        checkOutDateText = (TextView) findViewById(R.id.check_out_date);
        nightsText = (TextView) findViewById(R.id.nights);
        rulesText = (TextView) findViewById(R.id.rules);
        supportNumbersText = (TextView) findViewById(R.id.support_numbers);
        referenceCodeText = (TextView) findViewById(R.id.reference_code);
        addressText = (TextView) findViewById(R.id.address);
        reserveCodeText = (TextView) findViewById(R.id.reserve_code);
        titleText = (TextView) findViewById(R.id.title);

        oneStar = (ImageView) findViewById(R.id.one_star);
        twoStar = (ImageView) findViewById(R.id.two_star);
        threeStar = (ImageView) findViewById(R.id.three_star);
        fourStar = (ImageView) findViewById(R.id.four_star);
        fiveStar = (ImageView) findViewById(R.id.five_star);
        moreImage = (ImageView) findViewById(R.id.imgMore);
        anchorView = findViewById(R.id.anchor);

        navigateButton = (Button) findViewById(R.id.navigate);
        saveVoucherButton = (Button) findViewById(R.id.save_voucher);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        progressDownloadLayout = (RelativeLayout) findViewById(R.id.progress_download_layout);
        errorText = (TextView) findViewById(R.id.error_text);
        percentText = (TextView) findViewById(R.id.percent);
        backButton = (ImageView) findViewById(R.id.touch_back);
        stepperLayout = (RelativeLayout) findViewById(R.id.include_stepper_one_way).findViewById(R.id.stepper_root_percentrv);
        errorButton = (Button) findViewById(R.id.error_button);
        totalPriceText = (TextView)findViewById(R.id.total_price);
        rulesWebsiteText = (TextView)findViewById(R.id.rules_website);
        rulesInfoLayout = (RelativeLayout)findViewById(R.id.rules_info_layout);
    }

    /**
     * Marks stars active for a rating of 1 to 5. Ratings 1 to 4 fill from fiveStar downward (a
     * rating of 2 sets fiveStar and fourStar), rating 5 fills all five, and any other value, such
     * as 0, leaves every star as laid out.
     */
    private void isStepVisible(int numberOfStar) {
        switch (numberOfStar) {
            case 1:
                fiveStar.setImageResource(R.drawable.hotel_star_active);
                break;
            case 2:
                fiveStar.setImageResource(R.drawable.hotel_star_active);
                fourStar.setImageResource(R.drawable.hotel_star_active);
                break;
            case 3:
                fiveStar.setImageResource(R.drawable.hotel_star_active);
                fourStar.setImageResource(R.drawable.hotel_star_active);
                threeStar.setImageResource(R.drawable.hotel_star_active);
                break;
            case 4:
                fiveStar.setImageResource(R.drawable.hotel_star_active);
                fourStar.setImageResource(R.drawable.hotel_star_active);
                threeStar.setImageResource(R.drawable.hotel_star_active);
                twoStar.setImageResource(R.drawable.hotel_star_active);
                break;
            case 5:
                oneStar.setImageResource(R.drawable.hotel_star_active);
                twoStar.setImageResource(R.drawable.hotel_star_active);
                threeStar.setImageResource(R.drawable.hotel_star_active);
                fourStar.setImageResource(R.drawable.hotel_star_active);
                fiveStar.setImageResource(R.drawable.hotel_star_active);
                break;
        }
    }

    /**
     * Goes to MainActivity instead of the previous screen. super is not called, so this screen
     * leaves the stack only through FLAG_ACTIVITY_CLEAR_TOP when MainActivity already sits below
     * it in the task.
     */
    @Override
    public void onBackPressed() {
        Intent newIntent = new Intent(this, MainActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigate:
                // Before API 23 permissions are granted at install time, so the map opens without
                // a runtime check.
                if (Build.VERSION.SDK_INT >= 23)
                    setupWindow();
                else
                    openMapFragmentFallback();
                break;
            case R.id.hotel_phone:
                // Ignored until the order has loaded.
                if (reservation != null)
                    LoginUtils.callNumber(context, reservation.getResult().getPhone());
                break;
            case R.id.save_voucher:
                // The first tap downloads the voucher; once it is on disk, whether downloaded now
                // or found by isDocumentDownloaded, taps open it.
                if (!voucherDownloaded) {
                    if (Build.VERSION.SDK_INT >= 23)
                        downloadWithPermission("1");
                    else {
                        // Set before downloadDocument so the download callback updates the inline
                        // button state.
                        downloadType = "1";
                        downloadDocument("1");
                    }
                } else
                    openDocument("1");
                break;
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.error_button:
                // From the reservation list the error button retries the fetch; otherwise it
                // leaves the screen like Back.
                if (getIntent().getBooleanExtra("isReserveList", false))
                    loadReservation();
                else
                    onBackPressed();
                break;
            case R.id.imgMore:
                showOptionsMenu();
                break;
            case R.id.rules_info_layout:
                // Shows RulesFragment in the first_fragment container.
                ViewUtils.replaceFragment(this, new RulesFragment(), R.id.first_fragment);
                break;
        }
    }

    /**
     * Starts a download: type "1" shows the inline progress layout and locks the save button, and
     * any other type opens a progress dialog. Only "1" is written to the downloadType field here,
     * so callers of types "2" and "3" must set it first, as downloadWithPermission and the pre-23
     * menu branch do.
     */
    private void downloadDocument(String downloadType) {
        if (downloadType.equals("1")) {
            progressDownloadLayout.setVisibility(View.VISIBLE);
            saveVoucherButton.setClickable(false);
            this.downloadType = "1";
        } else
            showDownloadDialog(downloadType);
        downloadVoucher(downloadType);
    }

    /**
     * Fetches the PDF bytes for this order and type and saves them as orderId_Name.pdf under
     * AppConfig.downloadPath; order 1234 with type "2" gives 1234_Receipt.pdf. The UI branch that
     * follows is chosen by the downloadType field.
     */
    private void downloadVoucher(final String voucherType) {
        RetrofitApi.getInstance().createSecondaryService(PdfApi.class).downloadPdf(orderId, voucherType).enqueue(
            new RetrofitCallback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response, String message) {
                    // A response without a body is handled the same way as a network failure.
                    if (response.body() != null) {
                        // A save error is logged to Crashlytics and reported with a Snackbar; the
                        // return skips the success UI below.
                        try {
                            LoginUtils.saveFile(
                                response.body(),
                                AppConfig.downloadPath,
                                orderId + "_" + getDocumentName(voucherType) + ".pdf");
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            Snackbar.make(
                                findViewById(R.id.root),
                                getString(R.string.download_ticket_failed),
                                Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        // Voucher: unlock the button and relabel it to view the file. Receipt or
                        // invoice: the dialog opened by downloadDocument becomes dismissable and
                        // shows a done icon with a button that opens the file.
                        if (downloadType.equals("1")) {
                            saveVoucherButton.setClickable(true);
                            progressDownloadLayout.setVisibility(View.GONE);
                            voucherDownloaded = true;
                            saveVoucherButton.setText(R.string.see_voucher);
                        } else if (downloadType.equals("2")) {
                            progressDialog.setCancelable(true);
                            dialogTitleText.setText(R.string.receipt_downloded);
                            doneIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                            doneIcon.setVisibility(View.VISIBLE);
                            showPdfButton.setVisibility(View.VISIBLE);
                            showPdfButton.setText(R.string.see);
                            receiptDownloaded = true;
                        } else if (downloadType.equals("3")) {
                            progressDialog.setCancelable(true);
                            dialogTitleText.setText(R.string.invoice_downloaded);
                            doneIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                            doneIcon.setVisibility(View.VISIBLE);
                            showPdfButton.setVisibility(View.VISIBLE);
                            showPdfButton.setText(R.string.see);
                            invoiceDownloaded = true;
                        }
                    } else clearCurrentActivity();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t, String message) {
                    // A network failure resets the UI for the current downloadType.
                    clearCurrentActivity();
                }
            });
    }

    /**
     * Resets the UI after a failed download, chosen by downloadType. The voucher button is
     * unlocked and relabelled for download; for a receipt or invoice the dialog shows an error
     * icon and a retry button, whose handler in showDownloadDialog downloads again because the
     * file is still absent.
     */
    private void clearCurrentActivity() {
        if (downloadType.equals("1")) {
            saveVoucherButton.setClickable(true);
            progressDownloadLayout.setVisibility(View.GONE);
            voucherDownloaded = false;
            saveVoucherButton.setText(R.string.download_save_voucher);
        } else if (downloadType.equals("2")) {
            progressDialog.setCancelable(true);
            dialogTitleText.setText(getString(R.string.error_message_service));
            doneIcon.setImageResource(R.drawable.ic_cancel_red_24dp);
            doneIcon.setVisibility(View.VISIBLE);
            showPdfButton.setVisibility(View.VISIBLE);
            showPdfButton.setText(R.string.retry);
            receiptDownloaded = false;
        } else if (downloadType.equals("3")) {
            progressDialog.setCancelable(true);
            dialogTitleText.setText(getString(R.string.error_message_service));
            doneIcon.setImageResource(R.drawable.ic_cancel_red_24dp);
            doneIcon.setVisibility(View.VISIBLE);
            showPdfButton.setVisibility(View.VISIBLE);
            showPdfButton.setText(R.string.retry);
            invoiceDownloaded = false;
        }
    }

    /**
     * Maps a download type to the file-name part shared by saving, the existence check and
     * opening; "4" and any other value give "Non".
     */
    private String getDocumentName(String downloadType) {
        switch (downloadType) {
            case "1":
                return "Voucher";
            case "2":
                return "Receipt";
            case "3":
                return "Factor";
        }
        return "Non";
    }

    /**
     * Appends a popup row; the position it lands at is what showOptionsMenu acts on.
     */
    private void addPopupItem(String title) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", title);
        popupItems.add(item);
    }

    /**
     * Builds the options popup from popupItems, anchored to anchorView, and closes it after any
     * row is handled.
     */
    private void showOptionsMenu() {
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        SimpleAdapter adapter = new SimpleAdapter(this, popupItems, R.layout.custom_popup_hotel_view, new String[]{
                "title", null}, new int[]{R.id.tv, R.id.icon});

        listPopupWindow.setAnchorView(anchorView);
        listPopupWindow.setAdapter(adapter);
        // 140 dp in pixels, rounded by adding 0.5 before truncating: density 1.5 gives 210.5, so
        // 210 px; density 3 gives 420.5, so 420 px.
        listPopupWindow.setWidth((int) ((140 * displayMetrics.density) + 0.5));

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the receipt: download it, asking for storage on API 23+ or setting
                // the type first below that, and open it once it is on disk. Position 1 shows the
                // official-invoice call dialog. Position 2 exists only after bindReservation added
                // the cancel row for status 203.
                if (i == 0) {
                    if (!receiptDownloaded) {
                        if (Build.VERSION.SDK_INT >= 23)
                            downloadWithPermission("2");
                        else {
                            downloadType = "2";
                            downloadDocument("2");
                        }
                    } else
                        openDocument("2");
                } else if (i == 1)
                    bindOneWayIcons();
                else if (i == 2)
                    showCancelWithoutPenaltyDialog();
                listPopupWindow.dismiss();
            }
        });

        // This offset is in raw pixels and is not scaled by density.
        listPopupWindow.setHorizontalOffset(50);
        listPopupWindow.show();
    }

    /**
     * Reads the bank redirect URL: decodes it, splits it on '&', and matches each piece by a
     * case-insensitive substring of its key, tested in the order below, so the first match decides
     * how a piece is read. Values for issuanceid, reference, orderid and amount are cut at a fixed
     * offset equal to the key length plus '='.
     */
    private void parseReturnUrl() {
        try {
            returnUrl = URLDecoder.decode(returnUrl, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A prefix before '?' stays attached to the first piece; it still matches by contains, and
        // "path?successful=true" split on '=' gives two parts, the second being "true".
        String[] data = returnUrl.split("&");
        for (int i = 0; i < data.length; i++) {
            try {
                if (data[i].toLowerCase().contains("successful")) {
                    String[] succ = data[i].split("=");
                    // Only a piece with exactly one '=' sets the value: "successful=" splits into
                    // one part and "a=b=c" into three, so both are skipped.
                    if (succ.length == 2)
                        successful = succ[1].trim();
                } else if (data[i].toLowerCase().contains("errormessage")) {
                    String[] message = data[i].split("=");
                    if (message.length == 2)
                        errorMessage = message[1].trim();
                } else if (data[i].toLowerCase().contains("issuanceid")) {
                    // Read only when successful was already "true" from an earlier piece;
                    // "issuanceId=" is 11 characters, so substring(11) is the id itself.
                    if (successful.equals("true") && data[i].length() > 11) {
                        issuanceId = data[i].substring(11);
                        SessionHelper.setIssuanceId(issuanceId);
                    }
                } else if (data[i].toLowerCase().contains("reference")) {
                    // "reference=" is 10 characters, so substring(10) is the reference value.
                    if (successful.equals("true") && data[i].length() > 10)
                        reference = data[i].substring(10);
                } else if (data[i].toLowerCase().contains("orderid")) {
                    // "orderId=" is 8 characters: "orderId=98765" gives 98765; likewise "amount="
                    // is 7, so "amount=1500" gives 1500. A non-numeric value throws into the catch
                    // below.
                    if (data[i].length() > 8)
                        orderId = Long.parseLong(data[i].substring(8));
                }   else if (data[i].toLowerCase().contains("amount")) {
                    if (data[i].length() > 7)
                        amount = Long.parseLong(data[i].substring(7));
                }
            } catch (Exception e) {
                // Any exception in a piece ends the loop; values read from earlier pieces are
                // kept.
                break;
            }
        }
        // If no successful pair was read, successful is null and the error layout is shown.
        try {
            // Success fetches the order; otherwise the more icon is hidden and the error layout
            // shows the bank's message when one was read.
            if ("true".equals(successful))
                loadReservation();
            else {
                moreImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                if (errorMessage != null)
                    errorText.setText(errorMessage);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the order by orderId with the loading layout shown. On success it stores the result
     * in reservation, enables the options menu and fills the screen; on an empty or unsuccessful
     * result it shows the error layout with a service error text.
     */
    private void loadReservation() {
        ViewUtils.setViewVisibility(loadingLayout, true);
        RetrofitApi.getInstance().createSecondaryService(CityApi.class).getHotelOrder(String.valueOf(orderId)).enqueue(new RetrofitCallback<HotelReservationResponse>() {
            @Override
            public void onResponse(Call<HotelReservationResponse> call, Response<HotelReservationResponse> response, String message) {
                if (LoginUtils.isLoggedIn())
                    AppDatabase.getInstance().getTransactionDao().getAll().clear();
                HotelReservationResponse result = response.body();
                // Loading is hidden before either branch so that the error layout or the content
                // becomes visible.
                ViewUtils.setViewVisibility(loadingLayout, false);
                if (result == null) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.error_message_service));
                } else {
                    // Server Response Ok
                    if (result.isSuccess()) {
                        // Registered only here, so the options menu is unavailable until an order
                        // has loaded.
                        moreImage.setOnClickListener(HotelVoucherAfterBankActivity.this);
                        // Assigned before bindReservation, which reads reservation for the hotel
                        // phone.
                        reservation = result;
                        bindReservation(result);
                        // Purchase analytics are logged only for screens reached right after
                        // payment; a booking opened from the list or a notification is not logged.
                        // For a credit payment amount is still 0.
                        if (!getIntent().getBooleanExtra("isReserveList", false) && !getIntent().getBooleanExtra("isFromNotification", false))
                            try {
                                AnalyticsTracker.setLastEvent(AnalyticsEvent.HOTEL_PURCHASE);
                                AnalyticsTracker.setLastEventTime(System.currentTimeMillis());
                                AnalyticsHelper.logEvent("purchase_domestic_hotel", AnalyticsHelper.buildPurchaseParams(BusinessType.DomesticHotel, orderId, amount));
                                AnalyticsHelper.logEvent("ecommerce_purchase", AnalyticsHelper.buildPurchaseParams(BusinessType.DomesticHotel, orderId, amount));
                            } catch (Exception e) {
                                // Analytics errors are reported to Crashlytics and do not affect
                                // the screen.
                                Crashlytics.logException(e);
                            }
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                        errorText.setText(getString(R.string.error_message_service));
                    }
                }
            }

            @Override
            public void onFailure(Call<HotelReservationResponse> call, Throwable t, String message) {
                // A network failure shows the error layout without changing errorText.
                ViewUtils.setViewVisibility(loadingLayout, false);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fills the screen from a successful order, running after each fetch. Besides refreshing the
     * views, each call appends a cancel row for status 203, may open the penalty dialog for status
     * 407 and rechecks which PDFs are already on disk.
     */
    private void bindReservation(HotelReservationResponse result) {
        totalPriceText.setText(TextFormatter.formatPrice(TextFormatter.format(String.valueOf(result.getResult().getTotalPrice()))));
        reserveCodeText.setText(TextFormatter.format(String.valueOf(result.getResult().getStatus().getReserveCode())));
        checkInDateText.setText(TextFormatter.format(UiUtils.getPersianDate(result.getResult().getCheckIn())));
        checkOutDateText.setText(TextFormatter.format(UiUtils.getPersianDate(result.getResult().getCheckOut())));

        // The address detail is appended after a space only when it is present.
        if (result.getResult().getAddressDetail() != null)
            hotelAddressText.setText(result.getResult().getAddress() + " " + result.getResult().getAddressDetail());
        else
            hotelAddressText.setText(result.getResult().getAddress());

        // Nights are counted between the date parts before 'T' of the check-in and check-out
        // timestamps, then formatted and followed by a Persian unit word.
        nightsText.setText(TextFormatter.format(String.valueOf(UiUtils.computeNights(result.getResult().getCheckIn().split("T")[0], result.getResult().getCheckOut().split("T")[0]))) + " شب");
        // With one call-center number it is formatted, any '+' is dropped and one '+' is put at
        // the end. With several, each gets the same treatment and is followed by " - " after a
        // leading space, so numbers A and B give " A+ - B+ - ".
        if (AppConfig.callCenterNumbers.size() == 1)
            supportNumbersText.setText(TextFormatter.format(AppConfig.callCenterNumbers.get(0)).replace("+", "") + "+");
        else {
            String support = " ";
            for (int i = 0; i < AppConfig.callCenterNumbers.size(); i++)
                support += TextFormatter.format(AppConfig.callCenterNumbers.get(i).replace("+", "")) + "+" + " - ";
            supportNumbersText.setText(support);
        }
        // A fixed address string, not taken from the order.
        addressText.setText("نشانی: خیابان نمونه، پلاک ۱۲۳");

        // Persian name, English name, then city and country of the hotel.
        hotelNameText.setText(result.getResult().getHotelName() + " " + result.getResult().getHotelNameEn() + "، " + result.getResult().getCity() + " - " + result.getResult().getCountry());
        hotelPhoneText.setText(TextFormatter.format(reservation.getResult().getPhone()));
        isStepVisible(result.getResult().getStar());

        // One SelectedRoom per booked room, carrying its guest's name, phone and national code and
        // the room's title, service and price, shown by VoucherPassengerAdapter.
        passengerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        List<SelectedRoom> passengerInfoList = new ArrayList<>();

        for (int i = 0; i < result.getResult().getRooms().size(); i++) {
            SelectedRoom selectedRoom = new SelectedRoom();
            selectedRoom.setMasterName(result.getResult().getRooms().get(i).getGuest().getFirstName());
            selectedRoom.setMasterFamilyName(result.getResult().getRooms().get(i).getGuest().getLastName());
            selectedRoom.setRoomTitle(result.getResult().getRooms().get(i).getTitle());
            selectedRoom.setmRoomservice(result.getResult().getRooms().get(i).getService());
            selectedRoom.setMasterPhoneNumber(result.getResult().getRooms().get(i).getGuest().getPhoneNumber());
            selectedRoom.setRoomPrice(String.valueOf(result.getResult().getRooms().get(i).getPrice()));
            selectedRoom.setMasterNationalCode(String.valueOf(result.getResult().getRooms().get(i).getGuest().getNationalCode()));
            passengerInfoList.add(selectedRoom);
        }

        passengerAdapter = new VoucherPassengerAdapter(this, this, passengerInfoList);
        passengerRecycler.setAdapter(passengerAdapter);
        passengerRecycler.setHasFixedSize(true);
        passengerRecycler.setNestedScrollingEnabled(false);

        // update map location
        latLng = new LatLng(result.getResult().getLatitude(), result.getResult().getLongitude());

        // Checks the disk for each document so that the buttons and menu rows open existing files
        // instead of downloading them again.
        isDocumentDownloaded("1");
        isDocumentDownloaded("2");
        isDocumentDownloaded("3");

        // Status 203 adds the cancel row at position 2; status 407 opens the penalty dialog with
        // the server's penalty amount, reserve code and cancellable flag.
        if (result.getResult().getStatus().getStatusCode() == 203)
            addPopupItem(getString(R.string.cancel_reserve));
        if (result.getResult().getStatus().getStatusCode() == 407)
            showCancelPenaltyDialog(result.getResult().getStatus().getCancelInfo().getPenaltyAmount(), String.valueOf(result.getResult().getStatus().getReserveCode()), result.getResult().getStatus().getCancelInfo().isCancelable());

        // Child rule by age limits: both set gives free stay up to the minimum and half price up
        // to the maximum; both zero gives the no-rule string; only a minimum gives the free-up-to
        // text. Only a maximum (min 0, max nonzero) assigns nothing, so childRuleText keeps its
        // previous value, null on the first bind.
        if (result.getResult().getChildAgeMin() != 0 && result.getResult().getChildAgeMax() != 0)
            childRuleText = "هزینه اقامت کودکان خردسال تا سن " + TextFormatter.format(String.valueOf(result.getResult().getChildAgeMin())) + " سال رایگان محاسبه خواهد شد. برای کودکان بین " + TextFormatter.format(String.valueOf(result.getResult().getChildAgeMin())) + " تا " + TextFormatter.format(String.valueOf(result.getResult().getChildAgeMax())) + " سال، در صورت عدم استفاده از سرویس اضافه، هزینه اقامت نیم‌بها محاسبه می‌گردد. این مبلغ در هتل دریافت خواهد شد.";
        else if (result.getResult().getChildAgeMax() == 0) {
            if (result.getResult().getChildAgeMin() == 0)
                childRuleText = getString(R.string.no_hotel_rule_for_children);
            else
                childRuleText = "هزینه اقامت کودک خردسال‌تان تا سن " + TextFormatter.format(String.valueOf(result.getResult().getChildAgeMin())) + " سال رایگان محاسبه می‌شود.";
        }
        rulesText.setText(childRuleText);

        // The three rule strings are joined by spaces and the middle one is coloured and bolded.
        // The span starts after the first space and ends at len1 + len2 + 2, which also covers the
        // second space: with lengths 5 and 4 the span covers indices 6 to 10.
        SpannableString spannableString = new SpannableString(getString(R.string.accept_rules_part11_hotel) + " " + getString(R.string.accept_rules_part21_hotel) + " " + getString(R.string.accept_rules_part31_hotel));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8d4")), getString(R.string.accept_rules_part11_hotel).length() + 1, getString(R.string.accept_rules_part11_hotel).length() + getString(R.string.accept_rules_part21_hotel).length() + 2, 0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.accept_rules_part11_hotel).length() + 1, getString(R.string.accept_rules_part11_hotel).length() + getString(R.string.accept_rules_part21_hotel).length() + 2, 0);
        rulesWebsiteText.setText(spannableString);
    }

    /**
     * Looks for orderId_Name.pdf in the fixed voucher folder under the external storage root, such
     * as 1234_Voucher.pdf for type "1". A found file sets the matching flag and, for the voucher,
     * relabels the save button; a missing file returns false but leaves a flag that is already
     * true unchanged.
     */
    private boolean isDocumentDownloaded(String downloadType) {
        File voucherFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/Alibaba/HotelVoucher/" + String.valueOf(orderId) + "_" + getDocumentName(downloadType) + ".pdf");
        if (voucherFile.exists() && downloadType.equals("1")) {
            voucherDownloaded = true;
            saveVoucherButton.setText("مشاهده واچر");
            return true;
        } else if (voucherFile.exists() && downloadType.equals("2")) {
            receiptDownloaded = true;
            return true;
        } else if (voucherFile.exists() && downloadType.equals("3")) {
            invoiceDownloaded = true;
            return true;
        }
        return false;
    }

    private void openDocument(String downloadType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File alibabaDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher");
        File voucherFile = new File(alibabaDirectory, orderId + "_" + getDocumentName(downloadType) + ".pdf");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(FileProvider.getUriForFile(this, "ir.jalvetix.fileprovider", voucherFile), "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher/", orderId + "_" + getDocumentName(downloadType) + ".pdf")), "application/pdf");

        PackageManager packageManager = getPackageManager();
        // resolveActivityInfo returns null when no installed app handles viewing a PDF.
        ActivityInfo activityInfo = intent.resolveActivityInfo(packageManager, 0);
        if (activityInfo != null)
            startActivity(intent);
        else {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            if (Build.VERSION.SDK_INT >= 24) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "ir.jalvetix.fileprovider", voucherFile));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher/", orderId + "_" + getDocumentName(downloadType) + ".pdf")));
            startActivity(shareIntent);
        }
    }

    /**
     * Opens the map once coarse location is granted; otherwise asks for it. A missing permission
     * is added to both lists, so the rationale dialog always comes before the system request, and
     * the answer arrives in onRequestPermissionsResult under requestLocation.
     */
    public void setupWindow() {
        List<String> missingPermissions = new ArrayList<>();
        List<String> permissions = new ArrayList<>();
        if (!collectMissingLocationPermission(permissions, android.Manifest.permission.ACCESS_COARSE_LOCATION))
            missingPermissions.add("Coarse Location");
        if (permissions.size() > 0) {
            if (missingPermissions.size() > 0)
                showRationaleDialog(getString(R.string.we_need_your_location), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestPermissions(permissions.toArray(new String[permissions.size()]), requestLocation);
                    }
                });
            else
                requestPermissions(permissions.toArray(new String[permissions.size()]), requestLocation);
        } else
            openMapFragment();
    }

    /**
     * Returns true when the permission is granted; otherwise records it in permissions and returns
     * false. When the system reports no rationale to show, as before the first request or after
     * the user chose not to be asked again, a Snackbar also offers this app's settings page.
     */
    private boolean collectMissingLocationPermission(List<String> permissions, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                Snackbar.make(findViewById(R.id.root), R.string.no_gps_access, Snackbar.LENGTH_LONG).
                        setAction(R.string.access, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent appSettingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(appSettingsIntent);
                            }
                        }).show();
            return false;
        }
        return true;
    }

    /**
     * Message dialog whose positive button runs okListener; leaving it any other way sends no
     * permission request.
     */
    private void showRationaleDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.khob_mesage, okListener).create().show();
    }

    /**
     * Results are merged into a map prefilled with 0, the value of PERMISSION_GRANTED, so the
     * lookups never unbox null, and a permission absent from the result arrays counts as granted.
     * Location resumes openMapFragment; storage needs both read and write and resumes the download
     * for the stored downloadType; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case requestLocation:
                Map<String, Integer> perms = new HashMap<>();
                perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, 0);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == 0)
                    openMapFragment();
                break;
            case storagePermissionRequest:
                Map<String, Integer> perm = new HashMap<>();
                perm.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
                perm.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                for (int i = 0; i < permissions.length; i++)
                    perm.put(permissions[i], grantResults[i]);
                if (perm.get(Manifest.permission.READ_EXTERNAL_STORAGE) == 0 && perm.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0)
                    downloadDocument(downloadType);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Launches MapFragment as an activity with the hotel position and name; reservation must have
     * loaded because its names are read here.
     */
    private void openMapFragment() {
        Intent mapAgentLocation = new Intent(this, MapFragment.class);
        mapAgentLocation.putExtra("Latlng", latLng);
        mapAgentLocation.putExtra("nav_type", "hotel");
        mapAgentLocation.putExtra("hotel_name", reservation.getResult().getHotelName() + " " + reservation.getResult().getHotelNameEn());
        startActivity(mapAgentLocation);
    }

    /**
     * Builds the same intent as openMapFragment, used before API 23 where no runtime permission is
     * requested.
     */
    private void openMapFragmentFallback() {
        Intent mapAgentLocation = new Intent(this, MapFragment.class);
        mapAgentLocation.putExtra("Latlng", latLng);
        mapAgentLocation.putExtra("nav_type", "hotel");
        mapAgentLocation.putExtra("hotel_name", reservation.getResult().getHotelName() + " " + reservation.getResult().getHotelNameEn());
        startActivity(mapAgentLocation);
    }

    /**
     * Stores the type first so that the permission result and the download callbacks know what to
     * update. It then downloads at once if read and write storage are granted, or asks for them
     * after the rationale dialog.
     */
    private void downloadWithPermission(String downloadType) {
        this.downloadType = downloadType;
        List<String> missingPermissions = new ArrayList<>();
        List<String> permissions = new ArrayList<>();

        if (!collectMissingStoragePermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE))
            missingPermissions.add("Read Storage");
        if (!collectMissingStoragePermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            missingPermissions.add("Write Storage");
        if (permissions.size() > 0) {
            if (missingPermissions.size() > 0)
                showRationaleDialog(getString(R.string.need_memory_access), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestPermissions(permissions.toArray(new String[permissions.size()]), storagePermissionRequest);
                    }
                });
            else
                requestPermissions(permissions.toArray(new String[permissions.size()]), storagePermissionRequest);
        } else
            downloadDocument(downloadType);
    }

    /**
     * Same check as collectMissingLocationPermission but for storage, with its own Snackbar text,
     * checked against the base context.
     */
    private boolean collectMissingStoragePermission(List<String> permissions, String permission) {
        if (ContextCompat.checkSelfPermission(getBaseContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                Snackbar.make(findViewById(R.id.root), R.string.no_access_to_storage, Snackbar.LENGTH_LONG).
                        setAction(R.string.access, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent appSettingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(appSettingsIntent);
                            }
                        }).show();
            return false;
        }
        return true;
    }

    /**
     * Opens a non-cancelable progress dialog and rebinds the dialog view fields to it. reserveId
     * is "2" for a receipt, "3" for an invoice or "4" for a cancellation in progress; the download
     * and cancel callbacks make the dialog cancelable once a result arrives.
     */
    private void showDownloadDialog(final String reserveId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View progressDownload = LayoutInflater.from(context).inflate(R.layout.download_dialog, null);
        builder.setView(progressDownload);
        builder.setCancelable(false);

        dialogTitleText = (TextView) progressDownload.findViewById(R.id.title);
        showPdfButton = (Button) progressDownload.findViewById(R.id.show_pdf);
        doneIcon = (ImageView) progressDownload.findViewById(R.id.ic_done);
        progressBar = (ProgressBar) progressDownload.findViewById(R.id.pr_send_request);

        if (reserveId.equals("2"))
            dialogTitleText.setText(R.string.downloading_receipt);
        else if (reserveId.equals("3"))
            dialogTitleText.setText(R.string.downloading_invoice);
        else if (reserveId.equals("4"))
            dialogTitleText.setText(R.string.please_wait);

        // The button shows only after a result. If the file for this type exists it is opened and
        // the dialog closes; otherwise "2" and "3" hide the button and icon and download again,
        // and "4", whose lookup is for orderId_Non.pdf, closes the dialog.
        showPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDocumentDownloaded(reserveId)) {
                    openDocument(reserveId);
                    progressDialog.dismiss();
                    return;
                } else {
                    if (reserveId.equals("2")) {
                        dialogTitleText.setText(R.string.downloading_receipt);
                        showPdfButton.setVisibility(View.GONE);
                        doneIcon.setVisibility(View.GONE);
                    } else if (reserveId.equals("3")) {
                        dialogTitleText.setText(R.string.downloading_invoice);
                        showPdfButton.setVisibility(View.GONE);
                        doneIcon.setVisibility(View.GONE);
                    } else if (reserveId.equals("4"))
                        progressDialog.dismiss();
                    if (!reserveId.equals("4"))
                        downloadVoucher(reserveId);
                }
            }
        });
        // Stored in the field, replacing any earlier dialog reference.
        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * Asks about a cancellation that needs a decision. With penalty true, penaltyAmount must be
     * number text: commas are removed and the value is shown truncated, so "1,250,000.0" becomes
     * 1250000, and both buttons send a with-penalty cancel, OK with confirm true and the other
     * with false. With penalty false the order is shown as non-refundable, only OK remains, and it
     * closes this screen.
     */
    private void showCancelPenaltyDialog(final String penaltyAmount, String reserveCode, final boolean penalty) {
        final AlertDialog.Builder cancelDialog = new AlertDialog.Builder(context);
        final View cancelReserveWithPenaltyDialog = LayoutInflater.from(context).inflate(R.layout.hotel_cancel_reserve_with_penalty_dialog, null);
        Button okButton = (Button) cancelReserveWithPenaltyDialog.findViewById(R.id.positive),
                cancelButton = (Button) cancelReserveWithPenaltyDialog.findViewById(R.id.negative);
        TextView messageText = (TextView) cancelReserveWithPenaltyDialog.findViewById(R.id.message);
        cancelDialog.setView(cancelReserveWithPenaltyDialog);
        final AlertDialog brdDialog = cancelDialog.create();
        // Not cancelable by Back or outside taps, so one of its buttons must be used.
        brdDialog.setCancelable(false);
        brdDialog.show();

        if (penalty) {
            double amount = Double.valueOf(penaltyAmount.replace(",", ""));
            messageText.setText(String.format("جریمه کنسلی رزرو شما %s  ریال میباشد.", TextFormatter.format(TextFormatter.formatPrice(String.valueOf((long) amount)))));
        } else {
            messageText.setText(R.string.dialogs_order_not_refundable);
            cancelButton.setVisibility(View.GONE);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the progress dialog for the request opens.
                brdDialog.cancel();
                if (penalty) {
                    showDownloadDialog("4");
                    cancelReserve(String.valueOf(orderId), CancelReserveType.WithPenalty.getValue(), penaltyAmount, true);
                } else finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brdDialog.cancel();
                if (penalty) {
                    showDownloadDialog("4");
                    cancelReserve(String.valueOf(orderId), CancelReserveType.WithPenalty.getValue(), penaltyAmount, false);
                }
            }
        });
    }

    /**
     * Confirmation for the menu's cancel row. OK opens the progress dialog, sends a
     * without-penalty cancel with "0" as the penalty and confirm true, and marks cancelStatus as
     * 405 so the success text becomes the processing notice; the other button only closes.
     */
    private void showCancelWithoutPenaltyDialog() {
        final AlertDialog.Builder cancelWithoutPenaltyDialogBuilder = new AlertDialog.Builder(context);
        final View cancelReserveWithoutPenaltyDialog = LayoutInflater.from(context).
                inflate(R.layout.hotel_cancel_reserve_without_penalty_dialog, null);
        Button okButton = (Button) cancelReserveWithoutPenaltyDialog.findViewById(R.id.positive),
                cancelButton = (Button) cancelReserveWithoutPenaltyDialog.findViewById(R.id.negative);
        cancelWithoutPenaltyDialogBuilder.setView(cancelReserveWithoutPenaltyDialog);
        final AlertDialog cancelWithoutPenaltyDialog = cancelWithoutPenaltyDialogBuilder.create();
        cancelWithoutPenaltyDialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelWithoutPenaltyDialog.cancel();
                showDownloadDialog("4");
                cancelReserve(String.valueOf(orderId), CancelReserveType.WithoutPenalty.getValue(), "0", true);
                // Set after the request is queued; the response handler reads it when it runs and
                // then resets it.
                cancelStatus = 405;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelWithoutPenaltyDialog.cancel();
            }
        });
    }

    //   **********************************************************
    //         Show toll free call dialog for  Orginal Factor
    //   ***********************************************************
    public void bindOneWayIcons() {

        // Shows the first configured call-center number, formatted; AppConfig.callCenterNumbers
        // must not be empty. OK dials that number with dashes stripped and closes the dialog, and
        // the other button only closes it.
        AlertDialog.Builder factorDialog = new AlertDialog.Builder(HotelVoucherAfterBankActivity.this);
        View layout1 = LayoutInflater.from(HotelVoucherAfterBankActivity.this).inflate(R.layout.orginal_factor_layout, null);
        Button okButton = (Button) layout1.findViewById(R.id.positive);
        Button cancelButton = (Button) layout1.findViewById(R.id.negative);
        TextView phoneNumber = (TextView) layout1.findViewById(R.id.phone_number);
        phoneNumber.setText(TextFormatter.format(AppConfig.callCenterNumbers.get(0)));
        factorDialog.setView(layout1);
        final AlertDialog alertDialog = factorDialog.create();
        alertDialog.show();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtils.callNumber(context, AppConfig.callCenterNumbers.get(0).replace("-", ""));
                alertDialog.cancel();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }
}
