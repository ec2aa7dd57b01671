/*
 * Shows the result of a domestic hotel booking, after a bank payment or when opened from a
 * reservation list or a notification. Intent extras decide whether it parses the bank's return URL
 * or fetches the order at once; a successful fetch then fills in the hotel, stay, passenger and
 * rules details. From there the user can download and open the voucher, receipt or invoice PDFs,
 * open the hotel on a map, call the hotel, or cancel the reserve with or without a penalty. The
 * receipt, invoice and cancel flows share one progress dialog whose views are held in fields. The
 * downloadType field carries the chosen document through the permission prompt into the download
 * callbacks.
 */
package co.belrario.play.hotel.activity;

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
import android.provider.Settings;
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

import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.analytics.TrackingEvent;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.HotelApiService;
import co.belrario.play.helper.retrofit.api.TicketApi;
import co.belrario.play.helper.retrofit.request.hotel.CancelReserveRequest;
import co.belrario.play.helper.retrofit.response.hotel.CancelReserveResponse;
import co.belrario.play.helper.retrofit.response.hotel.HotelVoucherResponse;
import co.belrario.play.hotel.adapter.PassengerAdapter;
import co.belrario.play.hotel.enums.CancelReserveType;
import co.belrario.play.hotel.model.SelectedRoom;
import co.belrario.play.nationalflight.activity.MainActivity;
import co.belrario.play.nationalflight.fragment.MapFragment;
import co.belrario.play.nationalflight.fragment.RulesFragment;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;

import ir.jalvetix.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own view clicks in onClick, which switches on the id of the clicked view.
 */
public class HotelVoucherAfterBankActivity extends BaseActivity implements View.OnClickListener {

    public TextView percentText;
    /**
     * paymentStatus holds the text "true" once payment succeeded, set either for a credit purchase
     * or from the return URL's successful parameter; issuanceId and reference are read from the
     * URL only in that case.
     */
    private String paymentStatus = null, issuanceId = null, reference = null, returnUrl;
    /**
     * orderId comes from the intent extra or the return URL and keys every server call and saved
     * file name; amount is filled only from the return URL, goes into the purchase analytics and
     * stays 0 otherwise.
     */
    private long orderId, amount;
    private Button navigateButton, saveVoucherButton, showPdfButton, errorButton;
    private RelativeLayout rulesInfoLayout,progressDownloadLayout, loadingLayout, errorLayout, stepperLayout;
    private RecyclerView passengerInfoLayout;
    private TextView hotelNameView, supportNumbers, addressView, reserveCode, titleView;
    private ImageView oneStar, twoStar, threeStar, fourStar, fiveStar, touchBack, imgMore;
    private TextView hotelAddress, hotelPhone, checkInDate, checkOutDate, nightsText, rulesView, rulesWebsite, errorText;
    private PassengerAdapter passengerAdapter;
    private LatLng hotelLatLng;
    /**
     * Set only after a successful order fetch and null until then; the phone click checks it for
     * null, while the map screens and bindOrderDetail read it directly.
     */
    private HotelVoucherResponse hotelVoucherResponse;
    /**
     * errorMessage comes from the return URL and replaces the error layout's text;
     * cancellationPenalty is copied from the intent when that extra is non-empty.
     */
    private String errorMessage, cancellationPenalty;
    private TextView totalPrice;
    private ProgressBar progressBar;
    private ImageView icDone;
    /**
     * Filled in onCreate and later used to turn the popup width from dp into pixels.
     */
    private DisplayMetrics displayMetrics;
    private View anchor;
    /**
     * Rows of the options popup, each a map with a "title" key. onCreate adds two fixed rows at
     * positions 0 and 1, and bindOrderDetail appends the cancel row at position 2 when the cancel
     * status is 203; the position checks in showOptionsMenu depend on this order.
     */
    private List<HashMap<String, Object>> pageItems = new ArrayList<>();
    /**
     * Holds the dialog from this screen's latest
     * showDownloadDialog call, which the download and cancel callbacks update and dismiss.
     */
    private AlertDialog loadingDialog;
    /**
     * downloadTitle, showPdfButton, icDone and progressBar point into the views of the latest
     * progress dialog, because showDownloadDialog rebinds them on each call; the receipt, invoice
     * and cancel callbacks write to them.
     */
    private TextView downloadTitle;
    private Context context;
    /**
     * Request codes for the location and storage prompts. onRequestPermissionsResult can use them
     * as case labels because final fields with constant initialisers are compile-time constants.
     */
    private final int locationRequestCode = 100;
    private final int storageRequestCode = 124;
    /**
     * Code of the document being fetched: "1" voucher, "2" receipt, "3" invoice, as
     * getDocumentName maps them. It is set before a permission prompt so that a later grant
     * resumes the same document, and the download callbacks read it rather than their own argument
     * to pick which UI to update.
     */
    private String downloadType = "1";
    private String rulesString;
    /**
     * Each flag is set once its PDF is saved or found on disk, so the next tap opens the file
     * instead of downloading again.
     */
    public boolean voucherDownloaded = false;
    public boolean receiptDownloaded = false;
    public boolean invoiceDownloaded = false;
    /**
     * Status code from the intent; it stays 0 when the extra is absent, and only 407 changes
     * onCreate's path.
     */
    private int statusCode;
    private boolean cancelable;
    private boolean isPendingCancelStatus = true;
    /**
     * True only after a successful order fetch. While it is false the error button retries the
     * fetch; once it is true the button goes back, unless the screen was opened from the
     * reservation list, which always retries.
     */
    private boolean hotelLoaded = false;
    /**
     * Set to 405 when a no-penalty cancel is confirmed, so that the cancel response shows the
     * processing message; reset to 0 after any non-null cancel response.
     */
    private int pendingCancelStatus = 0;

    /**
     * Reads the intent extras, adds the popup's fixed rows and picks the first action. A
     * statusCode of 407 either fetches the order, when the reserve is cancelable, or shows the
     * not-refundable dialog at once. The reservation list and credit payments fetch the order
     * directly, and any other entry parses the bank's return URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_voucher_after_bank);

        // The screen metrics are read before any popup can open, since showOptionsMenu scales its
        // width by the density.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Kept so that dialogs and anonymous listeners can reach the activity as a Context.
        context = this;

        returnUrl = getIntent().getStringExtra("returnUrl");

        isPendingCancelStatus = getIntent().getBooleanExtra("isPendingCancelStatus", false);

        findViews();

        titleView.setText("واچر");

        setClickListeners();

        //add item to popup menu
        addPopupItem("رسید");
        addPopupItem("فاکتور رسمی");

        // An absent or empty extra leaves orderId at 0, and parseReturnUrl may fill it in later
        // from the URL; a non-numeric value would throw here.
        if (getIntent().getStringExtra("orderId") != null && !getIntent().getStringExtra("orderId").equals("")) {
            orderId = Long.parseLong(getIntent().getStringExtra("orderId"));
        }

        if (getIntent().getStringExtra("StatusCode") != null && !getIntent().getStringExtra("StatusCode").equals("")) {
            statusCode = Integer.valueOf(getIntent().getStringExtra("StatusCode"));
        }

        if (getIntent().getStringExtra("CancellationPenalty") != null && !getIntent().getStringExtra("CancellationPenalty").equals("")) {
            cancellationPenalty = getIntent().getStringExtra("CancellationPenalty");
        }

        cancelable = getIntent().getBooleanExtra("Cancelable", false);

        // Screens opened from the reservation list or a notification hide the booking stepper and
        // report no screen. A fresh booking reports a credit or an online payment, and a credit
        // payment counts as already paid because it has no bank return URL.
        if (getIntent().getBooleanExtra("isReserveList", false) || getIntent().getBooleanExtra("isFromNotification", false)) {
            stepperLayout.setVisibility(View.GONE);
        } else {
            if (getIntent().getBooleanExtra("isCredit", false)) {
                //send screen
                GlobalApplication.sendScreen("DomesticHotelVoucherCreditPay");
                paymentStatus = "true";
            } else {
                //send screen
                GlobalApplication.sendScreen("DomesticHotelVoucherOnlinePay");
            }

        }

        // The 407 check comes before isReserveList, so a 407 status overrides every other entry.
        // When the reserve is not cancelable the dialog gets null penalty and order id, which it
        // never reads in that case.
        if (statusCode == 407) {
            if (cancelable) {
                fetchOrderDetail();
            } else {
                showCancelPenaltyDialog(null, null, cancelable);
            }
        } else if (getIntent().getBooleanExtra("isReserveList", false)) {
            fetchOrderDetail();
        } else if (getIntent().getBooleanExtra("isCredit", false)) {
            fetchOrderDetail();
        } else {
            parseReturnUrl();
        }
    }

    /**
     * imgMore is not wired here; fetchOrderDetail attaches its listener only after a successful
     * load, so the options menu cannot open before there is an order.
     */
    private void setClickListeners() {
        navigateButton.setOnClickListener(this);
        hotelPhone.setOnClickListener(this);
        saveVoucherButton.setOnClickListener(this);
        hotelAddress.setOnClickListener(this);
        touchBack.setOnClickListener(this);
        errorButton.setOnClickListener(this);
        rulesInfoLayout.setOnClickListener(this);
    }

    /**
     * Sends a cancel request for the order and reports the outcome in the shared progress dialog,
     * so showDownloadDialog("4") must have run first, as each caller does just before. A null body
     * dismisses the dialog and shows a snackbar. A failed result shows the error icon with the
     * server's message or a default. A success shows the check icon and a message. In both result
     * cases the dialog becomes cancelable and its button reads OK.
     */
    private void cancelReserve(String orderId, int cancelType, String reason, boolean refund) {
        CancelReserveRequest cancelReserveRequest = new CancelReserveRequest();
        cancelReserveRequest.setOrderId(orderId);
        cancelReserveRequest.setCancelType(String.valueOf(cancelType));
        cancelReserveRequest.setReason(reason);
        cancelReserveRequest.setRefund(refund);

        Call<CancelReserveResponse> call = RetrofitApi.getInstance()
                .createResellerService(HotelApiService.class)
                .cancelReserve(cancelReserveRequest);

        call.enqueue(new ApiCallback<CancelReserveResponse>() {
            @Override
            public void onResponse(Call<CancelReserveResponse> call, Response<CancelReserveResponse> response, String requestTag) {
                CancelReserveResponse cancelReserveResponse = response.body();

                if (cancelReserveResponse == null) {
                    loadingDialog.dismiss();
                    ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.error_message_service));
                } else {
                    if (!cancelReserveResponse.isSuccess()) {
                        loadingDialog.setCancelable(true);
                        progressBar.setVisibility(View.GONE);
                        icDone.setImageResource(R.drawable.ic_error_red_24dp);
                        icDone.setVisibility(View.VISIBLE);
                        // An empty or null server message falls back to the generic cancellation
                        // failure text.
                        downloadTitle.setText(TextUtils.isEmpty(cancelReserveResponse.getMessage()) ? getString(R.string.cancellation_penalty_false_message) : cancelReserveResponse.getMessage());
                        showPdfButton.setVisibility(View.VISIBLE);
                        showPdfButton.setText(R.string.mdtp_ok);
                    } else if (cancelReserveResponse.isSuccess()) {
                        loadingDialog.setCancelable(true);
                        progressBar.setVisibility(View.GONE);
                        icDone.setImageResource(R.drawable.ic_check_circle_green_24dp);
                        icDone.setVisibility(View.VISIBLE);

                        // A no-penalty cancel shows the processing message whatever text the
                        // server sends; other successes use the server message when non-empty.
                        if (pendingCancelStatus == 405) {
                            downloadTitle.setText(R.string.cancellation_is_processing_msg);
                        } else if (cancelReserveResponse.getMessage() != null && !cancelReserveResponse.getMessage().isEmpty()) {
                            downloadTitle.setText(cancelReserveResponse.getMessage());
                        } else {
                            downloadTitle.setText(R.string.cancel_has_error);
                        }

                        showPdfButton.setVisibility(View.VISIBLE);
                        showPdfButton.setText(R.string.mdtp_ok);
                    }
                    pendingCancelStatus = 0;
                }
            }

            @Override
            public void onFailure(Call<CancelReserveResponse> call, Throwable t, String requestTag) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.error_message_service));
            }
        });
    }

    /**
     * Reopens the penalty dialog only when the given order id, compared as text, equals this
     * screen's orderId; any other id is ignored. The cancelType argument fills the dialog's
     * penalty slot.
     */
    public void retryCancel(String orderId, String cancelType, boolean cancelable) {
        if (orderId.equals(String.valueOf(this.orderId))) {
            showCancelPenaltyDialog(cancelType, orderId, cancelable);
        }
    }

    /**
     * Must run before any other method touches a view field; onCreate calls it right after
     * setContentView.
     */
    private void findViews() {
        passengerInfoLayout = findViewById(R.id.passenger_info_layout);
        hotelNameView = findViewById(R.id.hotel_name);
        hotelPhone = findViewById(R.id.hotel_phone);
        hotelAddress = findViewById(R.id.hotel_address);
        checkInDate = findViewById(R.id.check_in_date);
        checkOutDate = findViewById(R.id.check_out_date);
        nightsText = findViewById(R.id.nights);
        rulesView = findViewById(R.id.rules);
        supportNumbers = findViewById(R.id.support_numbers);
        addressView = findViewById(R.id.address);
        reserveCode = findViewById(R.id.reserve_code);
        titleView = findViewById(R.id.title);

        oneStar = findViewById(R.id.one_star);
        twoStar = findViewById(R.id.two_star);
        threeStar = findViewById(R.id.three_star);
        fourStar = findViewById(R.id.four_star);
        fiveStar = findViewById(R.id.five_star);

        imgMore = findViewById(R.id.imgMore);
        anchor = (View) findViewById(R.id.anchor);

        navigateButton = findViewById(R.id.navigate);

        saveVoucherButton = findViewById(R.id.save_voucher);

        errorLayout = findViewById(R.id.error_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        progressDownloadLayout = findViewById(R.id.progress_download_layout);

        errorText = findViewById(R.id.error_text);
        percentText = findViewById(R.id.percent);

        touchBack = findViewById(R.id.touch_back);

        // The stepper is reached through the included layout's root and then looked up again by
        // the same id inside it.
        stepperLayout = (RelativeLayout) findViewById(R.id.include_stepper_one_way).findViewById(R.id.include_stepper_one_way);

        errorButton = findViewById(R.id.error_button);
        totalPrice = findViewById(R.id.total_price);

        rulesWebsite = findViewById(R.id.rules_website);
        rulesInfoLayout = findViewById(R.id.rules_info_layout);
    }

    /**
     * Lights stars starting from fiveStar and moving toward oneStar, so a rating of 3 lights the
     * fifth, fourth and third views. Case 5 lights all five and then falls into case 0, which does
     * nothing. A rating of 0, or any value outside 1 to 5, leaves every star as laid out.
     */
    private void setStarRating(int stars) {
        switch (stars) {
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

            case 0:

                break;
        }
    }

    /**
     * Back does not pop this screen: it brings up MainActivity with CLEAR_TOP, which also removes
     * any activities stacked above an existing MainActivity. The back arrow and the error button's
     * back path lead here too.
     */
    @Override
    public void onBackPressed() {
        Intent gotoMain = new Intent(this, MainActivity.class);
        gotoMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(gotoMain);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigate:
                // From Android 6.0 the location permission is checked first; older versions grant
                // it at install time and go straight to the map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestLocationPermission();
                } else {
                    openMapLegacy();
                }
                break;
            case R.id.save_voucher:
                // The first tap downloads and later taps open the saved file; checkFileExists also
                // sets voucherDownloaded when the PDF is already on disk.
                if (!voucherDownloaded) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestStoragePermission("1");
                    } else {
                        downloadType = "1";
                        downloadVoucher("1");
                    }
                } else {
                    openPdf("1");
                }

                break;

            case R.id.touch_back:
                onBackPressed();
                break;

            case R.id.hotel_phone:
                if (hotelVoucherResponse != null) {
                    FileUtils.dialNumber(context, hotelVoucherResponse.getData().getPhone());
                }
                break;

            case R.id.error_button:
                // Retries the fetch when the screen came from the reservation list or the order
                // never loaded; otherwise it goes back to the main screen.
                if (getIntent().getBooleanExtra("isReserveList", false) || !hotelLoaded) {
                    fetchOrderDetail();
                } else {
                    onBackPressed();
                }
                break;

            case R.id.imgMore:
                showOptionsMenu();
                break;

            case R.id.rules_info_layout:
                // Shows the rules screen in the first_fragment container over this layout.
                ViewUtils.showFragment(this, new RulesFragment(), R.id.first_fragment);
                break;

        }
    }

    /**
     * The voucher ("1") uses the inline progress bar and disables the save button, so a second tap
     * cannot start a duplicate request; the receipt and the invoice open the progress dialog,
     * which the callbacks fill in later.
     */
    private void downloadVoucher(String vouchertype) {
        if (vouchertype.equals("1")) {
            progressDownloadLayout.setVisibility(View.VISIBLE);
            saveVoucherButton.setClickable(false);
            downloadType = "1";
        } else {
            showDownloadDialog(vouchertype);
        }

        fetchVoucherPdf(vouchertype);
    }

    /**
     * Downloads the PDF of the given type and saves it as "<orderId>_<name>.pdf"; for order 5001
     * and type "2" that is 5001_Receipt.pdf. checkFileExists and openPdf build the same name to
     * find the file later. The UI update is picked by downloadType, not by vouchertype, so both
     * must name the same document when this runs.
     */
    private void fetchVoucherPdf(final String vouchertype) {
        Call<ResponseBody> call = RetrofitApi.getInstance()
                .createResellerService(TicketApi.class)
                .downloadVoucher(orderId, vouchertype);

        call.enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response, String requestTag) {
                if (response.body() != null) {
                    // A failed save logs the exception and shows a snackbar, returning before any
                    // success state is set, so the downloaded flag stays as it was.
                    try {
                        FileUtils.saveFile(response.body(), AppConstants.HOTEL_VOUCHER_DIR, orderId + "_" + getDocumentName(vouchertype) + ".pdf");
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                        return;
                    }

                    // For the voucher, the inline button comes back as a view button; for the
                    // receipt and the invoice, the dialog shows a check icon and a button that
                    // opens the file.
                    if (downloadType.equals("1")) {
                        saveVoucherButton.setClickable(true);
                        progressDownloadLayout.setVisibility(View.GONE);
                        voucherDownloaded = true;
                        saveVoucherButton.setText(R.string.see_voucher);
                    } else if (downloadType.equals("2")) {
                        loadingDialog.setCancelable(true);
                        downloadTitle.setText(R.string.receipt_downloded);
                        icDone.setImageResource(R.drawable.ic_check_circle_green_24dp);
                        icDone.setVisibility(View.VISIBLE);
                        showPdfButton.setVisibility(View.VISIBLE);
                        showPdfButton.setText(R.string.see);
                        receiptDownloaded = true;
                    } else if (downloadType.equals("3")) {
                        loadingDialog.setCancelable(true);
                        downloadTitle.setText(R.string.invoice_downloaded);
                        icDone.setImageResource(R.drawable.ic_check_circle_green_24dp);
                        icDone.setVisibility(View.VISIBLE);
                        showPdfButton.setVisibility(View.VISIBLE);
                        showPdfButton.setText(R.string.see);
                        invoiceDownloaded = true;
                    }
                } else {
                    resetDownloadState();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t, String requestTag) {
                resetDownloadState();
            }
        });
    }

    /**
     * Returns the current downloadType to a retryable state. The voucher button gets its download
     * label back, while the receipt or invoice dialog shows the error icon and a retry button;
     * clicking that button fetches again through showDownloadDialog's listener. The flags are
     * cleared, so the next tap downloads instead of opening a file.
     */
    private void resetDownloadState(){
        if (downloadType.equals("1")) {
            saveVoucherButton.setClickable(true);
            progressDownloadLayout.setVisibility(View.GONE);
            voucherDownloaded = false;
            saveVoucherButton.setText(R.string.download_save_voucher);
        } else if (downloadType.equals("2")) {
            loadingDialog.setCancelable(true);
            downloadTitle.setText(getString(R.string.error_message_service));
            icDone.setImageResource(R.drawable.ic_cancel_red_24dp);
            icDone.setVisibility(View.VISIBLE);
            showPdfButton.setVisibility(View.VISIBLE);
            showPdfButton.setText(R.string.retry);
            receiptDownloaded = false;
        } else if (downloadType.equals("3")) {
            loadingDialog.setCancelable(true);
            downloadTitle.setText(getString(R.string.error_message_service));
            icDone.setImageResource(R.drawable.ic_cancel_red_24dp);
            icDone.setVisibility(View.VISIBLE);
            showPdfButton.setVisibility(View.VISIBLE);
            showPdfButton.setText(R.string.retry);
            invoiceDownloaded = false;
        }
    }

    /**
     * Maps a document code to the name part of its saved file; any other code, including the
     * cancel dialog's "4", gives "Non".
     */
    private String getDocumentName(String type) {
        String documentName;

        switch (type) {
            case "1":
                documentName = "Voucher";
                break;

            case "2":
                documentName = "Receipt";
                break;

            case "3":
                documentName = "Factor";
                break;

            default:
                documentName = "Non";
                break;
        }

        return documentName;
    }

    /**
     * The "title" key is the one that showOptionsMenu's SimpleAdapter binds to each row's text
     * view.
     */
    private void addPopupItem(String title) {

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("title", title);

        pageItems.add(hashMap);
    }

    /**
     * Builds a new popup from pageItems on each open, anchored to the anchor view, so a row
     * appended after a load appears the next time the menu opens.
     */
    private void showOptionsMenu() {

        final ListPopupWindow listPopup = new ListPopupWindow(this);
        SimpleAdapter adapter = new SimpleAdapter(this, pageItems, R.layout.custom_popup_hotel_view, new String[]{"title", null}, new int[]{R.id.tv, R.id.icon});

        listPopup.setAnchorView(anchor);
        listPopup.setAdapter(adapter);
        // Converts 140 dp to pixels, rounded to the nearest pixel: at density 2.0, 140 * 2.0 + 0.5
        // = 280.5, which the cast turns into 280.
        listPopup.setWidth((int) (140 * displayMetrics.density + 0.5));
        listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of pageItems: 0 downloads or opens the receipt, 1
                // opens the factor dialog, and 2 is the no-penalty cancel row, present only when
                // bindOrderDetail added it.
                if (position == 0) {
                    if (!receiptDownloaded) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestStoragePermission("2");
                        } else {
                            downloadType = "2";
                            downloadVoucher("2");
                        }
                    } else {
                        openPdf("2");
                    }

                } else if (position == 1) {
                    showFactorDialog();
                } else if (position == 2) {
                    showCancelNoPenaltyDialog();
                }

                listPopup.dismiss();
            }
        });
        listPopup.setHorizontalOffset(50);
        listPopup.show();
    }

    /**
     * Reads the payment outcome from the bank's return URL, which is URL-decoded, trimmed and
     * split on '&'. Each parameter is matched without regard to case against the first key it
     * contains, in the order below. Keyed values are cut after a fixed prefix length equal to the
     * key plus '=', so "orderId=5001" gives substring(8) = "5001". The result decides between
     * fetching the order and showing the error layout.
     */
    private void parseReturnUrl() {
        try {
            returnUrl = URLDecoder.decode(returnUrl, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String[] parameters = returnUrl.split("&");

        // Any exception inside the loop, such as a non-numeric orderId or amount, ends parsing
        // silently; values set so far are kept and later parameters stay unread.
        try {
            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i].toLowerCase().contains("successful")) {
                    String[] status = parameters[i].split("=");
                    // A value is taken only when the parameter splits into exactly two parts, so
                    // "successful=", which splits into one part, or a value holding a second '='
                    // is skipped.
                    if (status.length == 2) {
                        paymentStatus = status[1].trim();
                    }
                } else if (parameters[i].toLowerCase().contains("error" + "message")) {
                    String[] error = parameters[i].split("=");
                    if (error.length == 2) {
                        errorMessage = error[1].trim();
                    }
                } else if (parameters[i].toLowerCase().contains("issuanceid")) {
                    // issuanceId is kept, and saved to preferences, only once paymentStatus is
                    // "true", so it depends on the successful parameter coming earlier in the URL;
                    // the same holds for reference below.
                    if (paymentStatus.equals("true")) {
                        if (parameters[i].length() > 11) {
                            issuanceId = parameters[i].substring(11);

                            PrefsHelper.saveIssuanceId(issuanceId);
                        }
                    }
                } else if (parameters[i].toLowerCase().contains("reference")) {
                    if (paymentStatus.equals("true")) {
                        if (parameters[i].length() > 10) {
                            reference = parameters[i].substring(10);
                        }
                    }
                } else if (parameters[i].toLowerCase().contains("orderid")) {
                    // An orderId found here replaces any value taken from the intent, since
                    // parsing runs after onCreate read the extra.
                    if (parameters[i].length() > 8) {
                        orderId = Long.parseLong(parameters[i].substring(8));
                    }
                } else if (parameters[i].toLowerCase().contains("amount")) {
                    if (parameters[i].length() > 7) {
                        amount = Long.parseLong(parameters[i].substring(7));
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // If no "successful" parameter was found, paymentStatus is null and the error layout is
        // shown.
        try {
            if ("true".equals(paymentStatus)) {
                fetchOrderDetail();
            } else {
                imgMore.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                errorButton.setText(getString(R.string.back_to_search_page));

                // Without an errorMessage parameter the layout's default error text stays.
                if (errorMessage != null) {
                    errorText.setText(errorMessage);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads the order's voucher data and drives the screen from it. The loading layout shows
     * during the call. A success stores the response, binds it and enables the options menu, while
     * a null body, an unsuccessful result or a network failure shows the error layout with a retry
     * button and leaves hotelLoaded false.
     */
    private void fetchOrderDetail() {

        ViewUtils.setLoading(loadingLayout, true);

        Call<HotelVoucherResponse> call = RetrofitApi.getInstance()
                .createResellerService(HotelApiService.class)
                .getHotelVoucher(String.valueOf(orderId));

        call.enqueue(new ApiCallback<HotelVoucherResponse>() {

            @Override
            public void onResponse(Call<HotelVoucherResponse> call, Response<HotelVoucherResponse> response, String requestTag) {

                // The local transaction list is refreshed before the body is examined, so this
                // runs on every server response, successful or not, whenever storage is available.
                if (FileUtils.isStorageAvailable()) {
                    AppDatabase.getInstance().getTransactionDao().getAll().refresh();
                }

                HotelVoucherResponse hotelVoucherResponse = response.body();

                ViewUtils.setLoading(loadingLayout, false);

                if (hotelVoucherResponse == null) {
                    hotelLoaded = false;
                    errorLayout.setVisibility(View.VISIBLE);
                    errorButton.setText(getString(R.string.retry));
                } else if (hotelVoucherResponse.isSuccess()) {
                    hotelLoaded = true;
                    imgMore.setOnClickListener(HotelVoucherAfterBankActivity.this);

                    // The field must be set before binding, because bindOrderDetail reads the
                    // hotel phone from the field rather than from its parameter.
                    HotelVoucherAfterBankActivity.this.hotelVoucherResponse = hotelVoucherResponse;
                    bindOrderDetail(hotelVoucherResponse);

                    // Purchase analytics are sent only for a booking just completed, not when the
                    // screen is revisited from the reservation list or a notification; an
                    // exception there is logged and does not affect the screen.
                    if (!getIntent().getBooleanExtra("isReserveList", false) && !getIntent().getBooleanExtra("isFromNotification", false)) {
                        try {
                            AnalyticsTracker.setEvent(TrackingEvent.HOTEL_PURCHASE);
                            AnalyticsTracker.setEventTime(System.currentTimeMillis());

                            AnalyticsHelper.sendEvent("purchase_domestic_hotel", AnalyticsHelper.buildPurchaseParams(BusinessType.DomesticHotel, orderId, amount));
                            AnalyticsHelper.sendEvent("ecommerce_purchase", AnalyticsHelper.buildPurchaseParams(BusinessType.DomesticHotel, orderId, amount));
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                    }
                } else {
                    hotelLoaded = false;
                    errorLayout.setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.error_message_service));
                    errorButton.setText(getString(R.string.retry));
                }
            }

            @Override
            public void onFailure(Call<HotelVoucherResponse> call, Throwable t, String requestTag) {
                hotelLoaded = false;
                ViewUtils.setLoading(loadingLayout, false);
                errorLayout.setVisibility(View.VISIBLE);
                errorButton.setText(getString(R.string.retry));
            }
        });

    }

    /**
     * Fills every detail view from the voucher data, rebuilds the passenger list, records the
     * hotel position for the map, marks PDFs already saved, adds the cancel row for status 203 and
     * opens the penalty dialog for 407. It assumes that the data, the cancel info, both dates and
     * the rooms list are present.
     */
    private void bindOrderDetail(HotelVoucherResponse voucherResponse) {
        // Price, reserve code and dates each pass through NumberFormatter for display; the reserve
        // code comes from the cancel info rather than from the orderId field.
        totalPrice.setText(ViewUtils.formatPrice(NumberFormatter.format(String.valueOf(voucherResponse.getData().getTotalPrice()))));
        reserveCode.setText(NumberFormatter.format(String.valueOf(voucherResponse.getData().getCancelInfo().getOrderId())));
        checkInDate.setText(NumberFormatter.format(ViewUtils.formatDate(voucherResponse.getData().getCheckInDate())));
        checkOutDate.setText(NumberFormatter.format(ViewUtils.formatDate(voucherResponse.getData().getCheckOutDate())));

        if (voucherResponse.getData().getAddressSuffix() != null) {
            hotelAddress.setText(voucherResponse.getData().getAddress() + " " + voucherResponse.getData().getAddressSuffix());
        } else {
            hotelAddress.setText(voucherResponse.getData().getAddress());
        }

        // Nights are counted between the date parts before 'T' of the check-in and check-out
        // timestamps, then formatted and followed by a fixed suffix.
        nightsText.setText(NumberFormatter.format(String.valueOf(ViewUtils.daysBetween(voucherResponse.getData().getCheckInDate().split("T")[0], voucherResponse.getData().getCheckOutDate().split("T")[0]))) + " شب");

        // A single support number is shown with its '+' moved to the end. Several numbers are
        // joined after a leading space, each followed by "+ - ", so two numbers A and B give " A+
        // - B+ - ".
        if (AppConstants.SUPPORT_NUMBERS.size() == 1) {
            supportNumbers.setText(NumberFormatter.format(AppConstants.SUPPORT_NUMBERS.get(0)).replace("+", "") + "+");
        } else {
            String addressText = " ";
            for (int i = 0; i < AppConstants.SUPPORT_NUMBERS.size(); i++) {
                addressText += NumberFormatter.format(AppConstants.SUPPORT_NUMBERS.get(i).replace("+", "")) + "+ - ";
            }
            supportNumbers.setText(addressText);
        }

        addressView.setText("نشانی: خیابان نمونه، پلاک ۱۲، آژانس مسافرتی نمونه");

        // The name line joins both hotel name fields, followed by the city and the country.
        hotelNameView.setText(voucherResponse.getData().getHotelNameFa() + " " + voucherResponse.getData().getHotelNameEn() + "، " + voucherResponse.getData().getCity() + " - " + voucherResponse.getData().getCountry());
        hotelPhone.setText(NumberFormatter.format(hotelVoucherResponse.getData().getPhone()));

        setStarRating(voucherResponse.getData().getStars());

        passengerInfoLayout.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Each room becomes one SelectedRoom carrying its lead guest's name, phone and national
        // code and the room's title, service and price, in the order the server lists them.
        ArrayList<SelectedRoom> selectedRooms = new ArrayList<SelectedRoom>();
        for (int i = 0; i < voucherResponse.getData().getRooms().size(); i++) {

            SelectedRoom tempSelectedRoom = new SelectedRoom();

            tempSelectedRoom.setMasterName(voucherResponse.getData().getRooms().get(i).getMaster().getName());
            tempSelectedRoom.setMasterFamilyName(voucherResponse.getData().getRooms().get(i).getMaster().getFamilyName());
            tempSelectedRoom.setRoomTitle(voucherResponse.getData().getRooms().get(i).getRoomTitle());
            tempSelectedRoom.setmRoomservice(voucherResponse.getData().getRooms().get(i).getRoomService());
            tempSelectedRoom.setMasterPhoneNumber(voucherResponse.getData().getRooms().get(i).getMaster().getPhone());
            tempSelectedRoom.setRoomPrice(String.valueOf(voucherResponse.getData().getRooms().get(i).getPrice()));
            tempSelectedRoom.setMasterNationalCode(String.valueOf(voucherResponse.getData().getRooms().get(i).getMaster().getNationalCode()));

            selectedRooms.add(tempSelectedRoom);
        }

        passengerAdapter = new PassengerAdapter(this, this, selectedRooms);

        passengerInfoLayout.setAdapter(passengerAdapter);
        passengerInfoLayout.setHasFixedSize(true);
        passengerInfoLayout.setNestedScrollingEnabled(false);

        // Kept for openMap and openMapLegacy, which pass it to the map screen.
        hotelLatLng = new LatLng(voucherResponse.getData().getLatitude(), voucherResponse.getData().getLongitude());

        // Marks documents already on disk so that their buttons open the files instead of
        // downloading; the voucher button is also relabelled here.
        checkFileExists("1");
        checkFileExists("2");
        checkFileExists("3");

        if (voucherResponse.getData().getCancelInfo().getStatusCode() == 203) {
            addPopupItem(getString(R.string.cancel_reserve));
        }

        // Status 407 opens the penalty dialog right away with the server's cancel request id and
        // cancelable flag.
        if (voucherResponse.getData().getCancelInfo().getStatusCode() == 407) {
            showCancelPenaltyDialog(voucherResponse.getData().getCancelInfo().getCancelRequest().getCancelRequestId(), String.valueOf(voucherResponse.getData().getCancelInfo().getOrderId()), voucherResponse.getData().getCancelInfo().getCancelRequest().getCancelable());
        }

        // When both ages are non-zero, the text is built from both values. A zero minimum age
        // gives either the no-rule string or the free-stay text for the maximum age. With the
        // minimum set but the maximum zero, neither branch runs and rulesString keeps its earlier
        // value, which is null on the first bind.
        if (voucherResponse.getData().getChildMaxAge() != 0 && voucherResponse.getData().getChildMinAge() != 0) {
            rulesString = "هزینه اقامت کودکان خردسال تا سن " + NumberFormatter.format(String.valueOf(voucherResponse.getData().getChildMaxAge())) + " سال رایگان محاسبه خواهد شد. برای کودکان بین " + NumberFormatter.format(String.valueOf(voucherResponse.getData().getChildMaxAge())) + " تا " +
                    NumberFormatter.format(String.valueOf(voucherResponse.getData().getChildMinAge())) + " سال، در صورت عدم استفاده از سرویس اضافه، هزینه اقامت نیم‌بها محاسبه می‌گردد. این مبلغ در هتل دریافت خواهد شد.";
        } else if (voucherResponse.getData().getChildMinAge() == 0) {
            if (voucherResponse.getData().getChildMaxAge() == 0) {
                rulesString = getString(R.string.no_hotel_rule_for_children);
            } else {
                rulesString = "هزینه اقامت کودک خردسال‌تان تا سن " + NumberFormatter.format(String.valueOf(voucherResponse.getData().getChildMaxAge())) + " سال رایگان محاسبه می‌شود.";
            }
        }

        rulesView.setText(rulesString);

        // The agreement text is three strings joined by single spaces, and both spans cover the
        // second part plus the space after it. For part lengths 10 and 5 the start is 10 + 1 = 11
        // and the end is 10 + 5 + 2 = 17, covering characters 11 to 16.
        SpannableString webViewText = new SpannableString(getString(R.string.accept_rules_part11_hotel) + " " + getString(R.string.accept_rules_part21_hotel)
                + " " + getString(R.string.accept_rules_part31_hotel));

        webViewText.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8d4")),
                getString(R.string.accept_rules_part11_hotel).length() + 1,
                getString(R.string.accept_rules_part11_hotel).length() + getString(R.string.accept_rules_part21_hotel).length() + 2,
                0);

        webViewText.setSpan(new StyleSpan(Typeface.BOLD),
                getString(R.string.accept_rules_part11_hotel).length() + 1,
                getString(R.string.accept_rules_part11_hotel).length() + getString(R.string.accept_rules_part21_hotel).length() + 2,
                0);

        rulesWebsite.setText(webViewText);
    }

    /**
     * Looks for "<orderId>_<name>.pdf" in the hotel voucher folder on external storage; when the
     * file exists it sets the matching downloaded flag and returns true. Only codes "1" to "3" can
     * return true, so "4" always gives false, and the progress dialog's button then dismisses
     * after a cancel.
     */
    private boolean checkFileExists(String type) {
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher/" + String.valueOf(orderId) + "_" + getDocumentName(type) + ".pdf");

        if (path.exists() && type.equals("1")) {
            voucherDownloaded = true;
            saveVoucherButton.setText("مشاهده واچر");
            return true;
        } else if (path.exists() && type.equals("2")) {
            receiptDownloaded = true;
            return true;
        } else if (path.exists() && type.equals("3")) {
            invoiceDownloaded = true;
            return true;
        }

        return false;
    }

    private void openPdf(String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher");
        File newFile = new File(file, orderId + "_" + getDocumentName(type) + ".pdf");

        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", newFile), "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher/", orderId + "_" + getDocumentName(type) + ".pdf")), "application/pdf");
        }

        PackageManager pm = getPackageManager();
        // resolveActivityInfo returns null when no installed app can view a PDF, which selects the
        // share fallback.
        ActivityInfo info = intent.resolveActivityInfo(pm, 0);

        if (info != null) {
            startActivity(intent);
        } else {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("application/pdf");
            if (Build.VERSION.SDK_INT >= 24) {
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", newFile));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher/", orderId + "_" + getDocumentName(type) + ".pdf")));
            }
            startActivity(share);
        }
    }

    /**
     * When coarse location is missing, a dialog explains why and the request is made once OK is
     * pressed; the result arrives in onRequestPermissionsResult under locationRequestCode. When
     * the permission is already granted, the map opens at once.
     */
    public void requestLocationPermission() {

        List<String> permissionNeeded = new ArrayList<String>();
        final List<String> permissionList = new ArrayList<String>();

        if (!checkPermission(permissionList, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionNeeded.add("Coarse Location");
        }

        if (permissionList.size() > 0) {
            if (permissionNeeded.size() > 0) {
                showPermissionDialog(getString(R.string.we_need_your_location), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(permissionList.toArray(new String[permissionList.size()]), locationRequestCode);
                    }
                });
                return;
            }
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), locationRequestCode);
            return;
        }

        openMap();
    }

    /**
     * Adds a missing permission to permissionList and returns false. When the system would not
     * show a rationale, as on a first request or after "don't ask again", a snackbar also offers a
     * shortcut to the app's settings page.
     */
    private boolean checkPermission(List<String> permissionList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                Snackbar.make(findViewById(R.id.root), R.string.no_gps_access, Snackbar.LENGTH_LONG)
                        .setAction(R.string.access, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
            return false;
        }
        return true;
    }

    /**
     * Offers only an OK button; dismissing the dialog any other way makes no permission request.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener onOkClickListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.khob_mesage, onOkClickListener)
                .create()
                .show();
    }

    /**
     * Each case starts from a map in which the permissions it needs count as granted and then
     * overwrites them with the actual results, so a permission left out of this request counts as
     * granted. If only WRITE_EXTERNAL_STORAGE was requested and granted, READ keeps its preset
     * value and the download for downloadType resumes. A denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case locationRequestCode: {
                Map<String, Integer> perms = new HashMap<String, Integer>();

                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    openMap();
                }
            }
            break;

            case storageRequestCode: {
                Map<String, Integer> perms = new HashMap<String, Integer>();

                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloadVoucher(downloadType);
                }
            }
            break;

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;

        }
    }

    /**
     * Starts the map screen with the hotel position, a hotel navigation type and both hotel name
     * fields; it reads hotelVoucherResponse, so the order must have loaded.
     */
    private void openMap() {
        Intent mapIntent = new Intent(this, MapFragment.class);
        mapIntent.putExtra("Latlng", hotelLatLng);
        mapIntent.putExtra("nav_type", "hotel");
        mapIntent.putExtra("hotel_name", hotelVoucherResponse.getData().getHotelNameFa() + " " + hotelVoucherResponse.getData().getHotelNameEn());
        startActivity(mapIntent);
    }

    /**
     * Builds the same intent as openMap, for versions without runtime permissions.
     */
    private void openMapLegacy() {
        Intent mapIntent = new Intent(this, MapFragment.class);
        mapIntent.putExtra("Latlng", hotelLatLng);
        mapIntent.putExtra("nav_type", "hotel");
        mapIntent.putExtra("hotel_name", hotelVoucherResponse.getData().getHotelNameFa() + " " + hotelVoucherResponse.getData().getHotelNameEn());
        startActivity(mapIntent);
    }

    /**
     * Stores the type in downloadType before anything else, so a grant that arrives later in
     * onRequestPermissionsResult resumes the same document. Missing read and write permissions are
     * explained in one dialog and requested together; with both granted the download starts at
     * once.
     */
    private void requestStoragePermission(String type) {
        downloadType = type;

        List<String> permissionNeeded = new ArrayList<String>();
        final List<String> permissionList = new ArrayList<String>();

        if (!checkStoragePermission(permissionList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionNeeded.add("Read Storage");
        }

        if (!checkStoragePermission(permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionNeeded.add("Write Storage");
        }

        if (permissionList.size() > 0) {
            if (permissionNeeded.size() > 0) {
                showPermissionDialog(getString(R.string.need_memory_access), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(permissionList.toArray(new String[permissionList.size()]), storageRequestCode);
                    }
                });
                return;
            }
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), storageRequestCode);
            return;
        }

        downloadVoucher(type);
    }

    /**
     * Works like checkPermission, with the storage snackbar text and a check against the base
     * context.
     */
    private boolean checkStoragePermission(List<String> permissionList, String permission) {
        if (ContextCompat.checkSelfPermission(getBaseContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                Snackbar.make(findViewById(R.id.root), R.string.no_access_to_storage, Snackbar.LENGTH_LONG)
                        .setAction(R.string.access, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
            return false;
        }
        return true;
    }

    /**
     * Creates the non-cancelable progress dialog used by the receipt, invoice and cancel flows and
     * points loadingDialog and the shared view fields at it, replacing the references to any
     * earlier dialog. The callbacks later make it cancelable and reveal showPdfButton. Its click
     * opens the saved file and dismisses the dialog, retries the download when the file is
     * missing, or just dismisses for type "4".
     */
    private void showDownloadDialog(final String type) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogLayout = inflater.inflate(R.layout.download_dialog, null);
        builder.setView(dialogLayout);
        builder.setCancelable(false);

        downloadTitle = dialogLayout.findViewById(R.id.title);
        showPdfButton = dialogLayout.findViewById(R.id.show_pdf);
        icDone = dialogLayout.findViewById(R.id.ic_done);
        progressBar = dialogLayout.findViewById(R.id.pr_send_request);

        // The title names the document being fetched; "4" marks a cancel request and gets a
        // generic wait message.
        if (type.equals("2")) {
            downloadTitle.setText(R.string.downloading_receipt);
        } else if (type.equals("3")) {
            downloadTitle.setText(R.string.downloading_invoice);
        } else if (type.equals("4")) {
            downloadTitle.setText(R.string.please_wait);
        }

        showPdfButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkFileExists also sets the downloaded flag when the file is found, so a later
                // tap in the popup opens the file directly.
                if (!checkFileExists(type)) {
                    if (type.equals("2")) {
                        downloadTitle.setText(R.string.downloading_receipt);
                        showPdfButton.setVisibility(View.GONE);
                        icDone.setVisibility(View.GONE);
                    } else if (type.equals("3")) {
                        downloadTitle.setText(R.string.downloading_invoice);
                        showPdfButton.setVisibility(View.GONE);
                        icDone.setVisibility(View.GONE);
                    } else if (type.equals("4")) {
                        loadingDialog.dismiss();
                    }

                    // A retry reuses downloadType from the first attempt, which still names this
                    // type.
                    if (!type.equals("4")) {
                        fetchVoucherPdf(type);
                    }
                } else {
                    openPdf(type);
                    loadingDialog.dismiss();
                }
            }
        });

        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * Asks the user to confirm a cancellation. When the reserve is cancelable, the penalty is
     * shown as an amount and both buttons send a with-penalty cancel: the positive one with refund
     * true, the negative one with refund false. Otherwise a not-refundable message appears, the
     * negative button is hidden and the positive button closes the screen. Back and outside taps
     * do not dismiss the dialog.
     */
    private void showCancelPenaltyDialog(final String cancellationPenalty, final String orderId, final boolean cancelable) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogLayout = inflater.inflate(R.layout.hotel_cancel_reserve_with_penalty_dialog, null);

        Button positiveButton = dialogLayout.findViewById(R.id.positive);
        Button negativeButton = dialogLayout.findViewById(R.id.negative);
        TextView dialogText = dialogLayout.findViewById(R.id.message);

        builder.setView(dialogLayout);

        final AlertDialog dialog = builder.create();

        dialog.setCancelable(false);
        dialog.show();

        if (cancelable) {
            // cancellationPenalty must be a non-null number when cancelable. Commas are stripped
            // and the value is parsed as a double, then truncated to a long before formatting, so
            // "1,250,000.75" becomes 1250000.
            dialogText.setText(String.format("جریمه کنسلی رزرو شما %s  ریال میباشد.", NumberFormatter.format(ViewUtils.formatPrice(String.valueOf((long) Double.valueOf(cancellationPenalty.replace(",", "")).doubleValue())))));
        } else {
            dialogText.setText(R.string.dialogs_order_not_refundable);
            negativeButton.setVisibility(View.GONE);
        }


        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

                if (cancelable) {
                    showDownloadDialog("4");
                    // The request uses this screen's orderId field rather than the orderId
                    // argument and sends the penalty text as the request's reason.
                    cancelReserve(String.valueOf(HotelVoucherAfterBankActivity.this.orderId), CancelReserveType.WithPenalty.getValue(), cancellationPenalty, true);
                } else {
                    finish();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

                if (cancelable) {
                    showDownloadDialog("4");
                    cancelReserve(String.valueOf(HotelVoucherAfterBankActivity.this.orderId), CancelReserveType.WithPenalty.getValue(), cancellationPenalty, false);
                }
            }
        });
    }


    /**
     * Confirms a cancellation without penalty, reached from the third popup row. On confirm it
     * opens the progress dialog, sends the cancel with reason "0" and refund true, and sets
     * pendingCancelStatus to 405 so that the result reads as still being processed.
     */
    private void showCancelNoPenaltyDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogLayout = inflater.inflate(R.layout.hotel_cancel_reserve_without_penalty_dialog, null);

        Button positiveButton = dialogLayout.findViewById(R.id.positive);
        Button negativeButton = dialogLayout.findViewById(R.id.negative);

        builder.setView(dialogLayout);

        final AlertDialog dialog = builder.create();

        dialog.show();

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

                showDownloadDialog("4");
                cancelReserve(String.valueOf(HotelVoucherAfterBankActivity.this.orderId), CancelReserveType.WithoutPenalty.getValue(), "0", true);
                // The flag is set after the call is queued; the response callback reads it when
                // the result comes back.
                pendingCancelStatus = 405;
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Shows the factor phone number formatted for display; the positive button dials it with
     * dashes removed and closes the dialog.
     */
    public void showFactorDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogLayout = inflater.inflate(R.layout.orginal_factor_layout, null);

        Button positiveButton = (Button) dialogLayout.findViewById(R.id.positive);
        Button negativeButton = (Button) dialogLayout.findViewById(R.id.negative);
        TextView dialogText = dialogLayout.findViewById(R.id.phone_number);

        dialogText.setText(NumberFormatter.format(AppConstants.FACTOR_PHONE));

        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();

        dialog.show();

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileUtils.dialNumber(context, AppConstants.FACTOR_PHONE.replace("-", ""));
                dialog.cancel();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

    }

    /**
     * Hides the stepper again on each resume for reservation-list and notification entries, as
     * onCreate does.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("isReserveList", false) || getIntent().getBooleanExtra("isFromNotification", false)) {
            stepperLayout.setVisibility(View.GONE);
        }
    }
}
