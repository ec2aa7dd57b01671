/*
 * Shows the voucher of an international hotel reservation and lets the user save or view its PDF
 * documents, navigate to the hotel and call it. onCreate reads the payment extras, wires the views
 * and calls reloadReserves, whose Retrofit callback sends both success and failure into
 * onServiceResult under the IntHotelBook tag. That handler fills the screen and sets reservation,
 * orderId and latLng, which the map, phone and file-path code read later. Documents are keyed by a
 * type string ("1" voucher, "2" receipt, "3" official invoice, "4" a wait state), and downloadType
 * carries the chosen type across a permission request into startDownload and into the download
 * branch of onServiceResult. On API 23 and up, map and download actions first pass a location or
 * storage permission check, whose answer returns through onRequestPermissionsResult.
 */
package ir.jalvetix.internationalhotel.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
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

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ir.jalvetix.R;
import ir.jalvetix.global.listener.ServiceCallback;
import ir.jalvetix.global.enums.ServiceTagName;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.HotelApi;
import ir.jalvetix.helper.retrofit.model.response.HotelReservationResponse;
import ir.jalvetix.hotel.enums.CancelReserveType;
import ir.jalvetix.nationalflight.activity.MainActivity;
import co.belrario.play.nationalflight.fragment.MapFragment;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class InternationalHotelVoucherActivity extends BaseInternationalActivity implements View.OnClickListener, ServiceCallback {

    /**
     * Read from the isPendingCancelStatus extra in onCreate, so the initial true is replaced with
     * false whenever the extra is absent.
     */
    private boolean pendingCancelStatus = true;
    /**
     * Set to 405 when the user confirms a cancellation without penalty in showCancelDialog.
     */
    private int cancelStatusCode = 0;

    private RecyclerView passengerInfoList;
    /**
     * Parsed from a successful reservation reply and null until then, yet the phone, map and
     * hotel-name code all dereference it.
     */
    private HotelReservationResponse reservation;
    /**
     * Hotel coordinates from the same reply, passed to the map screen under the Latlng extra.
     */
    private LatLng latLng;
    private TextView hotelName, hotelPhone, hotelAddress, checkInDate, checkOutDate, nights, referenceCode, addressText, rulesText
            , supportNumbers, reserveCode, titleText, totalPrice, rulesWebsite;
    private ImageView oneStar, twoStar, threeStar, fourStar, fiveStar;
    private ImageView ovalOne, ovalTwo, ovalThree, ovalFour;
    private ImageView moreButton;
    /**
     * Reassigned by every showDownloadDialog call, so onServiceResult and the show-pdf
     * handler always act on the most recently created download dialog.
     */
    private AlertDialog dialog;
    private Button navigateButton, saveVoucherButton, showPdfButton, errorButton;
    private PercentRelativeLayout stepperRoot;
    private RelativeLayout errorLayout, loadingLayout, progressDownloadLayout, rulesInfoLayout;
    private TextView errorText, dialogTitle;
    public TextView percentText;
    /**
     * Loading-dots animation built in findViews from the four oval views, started in onCreate and
     * cancelled on back.
     */
    public AnimatorSet animatorSet;
    private ProgressBar downloadProgressBar;
    private ImageView doneIcon;
    /**
     * Payment return URL from the intent; when it is null and the payment was not on credit,
     * creditFlag stays null.
     */
    private String returnUrl;
    /**
     * Taken from the parsed reservation and used to name the PDF files as orderId_Label.pdf, so it
     * is 0 until the reservation arrives.
     */
    private long orderId;
    private View anchorView;
    /**
     * Filled in onCreate; its density converts the popup width from dp to pixels.
     */
    private DisplayMetrics displayMetrics;

    private ImageView touchBack;

    /**
     * Both codes are used as case labels in onRequestPermissionsResult, which compiles because a
     * final field with a constant initializer is a compile-time constant; they must differ so each
     * result reaches its own branch.
     */
    private final int locationRequestCode = 100;
    private final int storageRequestCode = 124;

    /**
     * Holds "true" for a credit payment or the raw successful query value from the return URL;
     * onBackPressed compares it to true case-insensitively.
     */
    private String creditFlag = null;
    private String pendingStatus = null;

    private String cancelCode = null;

    /**
     * Rows of the overflow popup, each a map whose title key is bound to the row's text view by
     * the adapter in showPopupMenu.
     */
    private List<HashMap<String, Object>> popupItems = new ArrayList<>();

    /**
     * Document type of the latest download request, written before any permission request, so the
     * storage branch of onRequestPermissionsResult and the download branch of onServiceResult know
     * which document and which UI to handle.
     */
    private String downloadType = "1";

    private Context context;

    /**
     * Set once the matching PDF is known to be on disk, either by a successful download result or
     * by isVoucherCached; the save button and popup then open the file instead of downloading
     * again.
     */
    public boolean voucherDownloaded = false;
    public boolean receiptDownloaded = false;
    public boolean factorDownloaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_hotel_voucher);

        // Must be filled before showPopupMenu reads its density.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        context = this;

        returnUrl = getIntent().getStringExtra("returnUrl");
        // A credit payment is made at once; a bank's return URL says in its "successful" pair.
        creditFlag = getIntent().getBooleanExtra("isCredit", false) ? "true"
                : returnUrl != null ? Uri.parse(returnUrl).getQueryParameter("successful") : null;

        pendingCancelStatus = getIntent().getBooleanExtra("isPendingCancelStatus" , false);

        findViews();

        // Runs the loading dots while the reservation request started below is in flight.
        startAnimation();

        titleText.setText("واچر");

        setClickListeners();

        // Two rows are added, so popup row 0 is the receipt and row 1 the official invoice.
        addPopupItem("رسید");
        addPopupItem("فاکتور رسمی");

        // The reply arrives asynchronously in onServiceResult; until then reservation, latLng and
        // orderId hold their defaults.
        reloadReserves();
    }

    private void startAnimation() {
        animatorSet.start();
    }

    private void setClickListeners() {

        navigateButton.setOnClickListener(this);
        hotelPhone.setOnClickListener(this);
        saveVoucherButton.setOnClickListener(this);
        hotelAddress.setOnClickListener(this);
        touchBack.setOnClickListener(this);
        errorButton.setOnClickListener(this);
        rulesInfoLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);

    }

    // Builds the cancel request parameters; nothing is sent
    private void buildCancelParams(final String paxId, final int type, final String penalty, boolean isAccept) {

        // Keys are OrderId, Type (the cancel type number as a string), Penalty and IsAccept; a
        // JSONException from put is only printed.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("OrderId", paxId);
            jsonParam.put("Type", String.valueOf(type));
            jsonParam.put("Penalty", penalty);
            jsonParam.put("IsAccept",isAccept);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run before setClickListeners and before any use of the view fields; it also builds
     * animatorSet, which startAnimation depends on.
     */
    private void findViews() {

        passengerInfoList = (RecyclerView) findViewById(R.id.passenger_info_layout);
        hotelName = (TextView) findViewById(R.id.hotel_name);
        hotelPhone = (TextView) findViewById(R.id.hotel_phone);
        hotelAddress = (TextView) findViewById(R.id.hotel_address);
        checkInDate = (TextView) findViewById(R.id.check_in_date);
        checkOutDate = (TextView) findViewById(R.id.check_out_date);
        nights = (TextView) findViewById(R.id.nights);
        rulesText = (TextView) findViewById(R.id.rules);
        supportNumbers = (TextView) findViewById(R.id.support_numbers);
        referenceCode = (TextView) findViewById(R.id.reference_code);
        addressText = (TextView) findViewById(R.id.address);
        reserveCode = (TextView) findViewById(R.id.reserve_code);

        titleText = (TextView) findViewById(R.id.title);

        oneStar = (ImageView) findViewById(R.id.one_star);
        twoStar = (ImageView) findViewById(R.id.two_star);
        threeStar = (ImageView) findViewById(R.id.three_star);
        fourStar = (ImageView) findViewById(R.id.four_star);
        fiveStar = (ImageView) findViewById(R.id.five_star);

        moreButton = (ImageView) findViewById(R.id.imgMore);

        anchorView = findViewById(R.id.anchor);

        navigateButton = (Button) findViewById(R.id.navigate);
        saveVoucherButton = (Button) findViewById(R.id.save_voucher);
        ovalOne = (ImageView) findViewById(R.id.oval_1);
        ovalTwo = (ImageView) findViewById(R.id.oval_2);
        ovalThree = (ImageView) findViewById(R.id.oval_3);
        ovalFour = (ImageView) findViewById(R.id.oval_4);

        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        progressDownloadLayout = (RelativeLayout) findViewById(R.id.progress_download_layout);
        errorText = (TextView) findViewById(R.id.error_text);
        percentText = (TextView) findViewById(R.id.percent);
        touchBack = (ImageView) findViewById(R.id.touch_back);
        // The stepper root is looked up inside the included stepper view, not in the whole layout.
        stepperRoot = ((PercentRelativeLayout) findViewById(R.id.stepper).findViewById(R.id.rv_stepper_root));
        errorButton = (Button) findViewById(R.id.error_button);

        totalPrice = (TextView) findViewById(R.id.total_price);
        rulesWebsite = (TextView) findViewById(R.id.rules_website);
        rulesInfoLayout = ((RelativeLayout) findViewById(R.id.rules_info_layout));
        animatorSet = ViewUtils.loadingDots(ovalOne, ovalTwo, ovalThree, ovalFour);
    }

    @Override
    public void onBackPressed() {
        // Stops the loading dots so the animation does not keep running after the screen leaves.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // After a successful payment reached from the management screen or on credit, back
        // restarts MainActivity with CLEAR_TOP and NEW_TASK instead of popping to the previous
        // screen. For example, a return URL whose query has successful=True gives creditFlag True,
        // which lowercases to true and takes this path.
        if ((getIntent().getBooleanExtra("isFromManagementSchemeActivity", false) ||
                getIntent().getBooleanExtra("isCredit", false)) &&
                creditFlag != null && creditFlag.toLowerCase().equals("true")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // Needs reservation, which is only set after a successful reservation reply.
            case R.id.hotel_phone:
                LoginUtils.callNumber(context, reservation.getHotelInfo().getPhoneNumber());
                break;

            // When the screen was opened from the reserve list the request is retried; otherwise
            // the error button acts as back.
            case R.id.error_button:
                if (getIntent().getBooleanExtra("isReserveList", false)) {
                    reloadReserves();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.navigate: {

                // On API 23 and up the coarse location permission is checked first; older versions
                // grant it at install time, so the map opens directly.
                if (Build.VERSION.SDK_INT >= 23) {

                    checkLocationPermission();

                } else {

                    openMapDirect();
                }
                break;
            }
            case R.id.save_voucher: {


                // The first tap downloads the voucher, after a storage check on API 23 and up;
                // once voucherDownloaded is set, later taps open the saved PDF.
                if (!voucherDownloaded) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkStoragePermission("1");
                    } else {
                        // downloadType is set here too, because onServiceResult reads it to decide
                        // that the voucher UI is the one to update.
                        downloadType = "1";
                        startDownload("1");
                    }
                } else {
                    openDocument("1");
                }
                break;
            }
            // Tapping the address navigates exactly like the navigate button.
            case R.id.hotel_address: {

                if (Build.VERSION.SDK_INT >= 23) {

                    checkLocationPermission();

                } else {
                    openMapDirect();
                }
                break;
            }
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.imgMore:
                showPopupMenu();
                break;
        }
    }

    /**
     * The voucher uses the inline progress layout and disables its button against repeat taps
     * until onServiceResult re-enables it; every other type gets the modal download dialog.
     */
    private void startDownload(String type) {

        if (type.equals("1")) {
            progressDownloadLayout.setVisibility(View.VISIBLE);
            saveVoucherButton.setClickable(false);
            downloadType = "1";
        } else {
            showDownloadDialog(type);
        }

        refreshDownloadState(type);
    }

    /**
     * Requests the reservation for the session's order id and routes the reply into
     * onServiceResult; a transport failure passes null, which onServiceResult shows as the error
     * layout, so both outcomes hide the loading layout.
     */
    private void reloadReserves()
    {
        // Clears an earlier error so a retry from the error button starts from the loading state.
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        JsonObject request = new JsonObject();
        request.addProperty("orderId", SessionHelper.getOrderId());
        RetrofitApi.getInstance().createService(HotelApi.class).getReservation(request).enqueue(new RetrofitCallback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response, String errorMessage) {
                onServiceResult(response.body(), ServiceTagName.IntHotelBook);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t, String errorMessage) {
                onServiceResult(null, ServiceTagName.IntHotelBook);
            }
        });
    }

    private void refreshDownloadState(String type)
    {

    }

    /**
     * Maps a document type to its file-name suffix; for example "2" gives Receipt, so order 42's
     * receipt is 42_Receipt.pdf. Type "4" and any unknown value give Non.
     */
    private String typeLabel(String type)
    {

        switch (type) {
            case "1":
                return "Voucher";
            case "2":
                return "Receipt";
            case "3":
                return "Factor";
            default:
                return "Non";
        }
    }

    /**
     * The title key must match the from array in showPopupMenu, or the row text will not bind.
     */
    private void addPopupItem(String title)
    {

        HashMap<String, Object> item = new HashMap<>();
        item.put("title", title);
        popupItems.add(item);
    }

    /**
     * Builds a fresh popup on each tap, anchored to anchorView and listing popupItems.
     */
    private void showPopupMenu() {

        final ListPopupWindow popupWindow = new ListPopupWindow(this);

        // Only the title key feeds a row's text view; the icon slot has a null key.
        String[] from = {"title", null};
        int[] to = {R.id.tv, R.id.icon};

        SimpleAdapter adapter = new SimpleAdapter(this, popupItems, R.layout.custom_popup_hotel_view, from, to);

        popupWindow.setAnchorView(anchorView);
        popupWindow.setAdapter(adapter);
        // Converts 140 dp to pixels, rounded to nearest by the added 0.5: at density 2.0 this is
        // 280.5, which the cast truncates to 280, and at 1.5 it is 210.5, giving 210.
        popupWindow.setWidth((int) (140 * displayMetrics.density + 0.5));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 is the receipt, handled like the voucher button: download after the
                // storage check, or open the file once receiptDownloaded is set.
                if (position == 0) {
                    if (!receiptDownloaded) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            checkStoragePermission("2");
                        } else {
                            downloadType = "2";
                            startDownload("2");
                        }
                    } else {
                        openDocument("2");
                    }
                } else if (position == 1) {
                    // Row 1 offers to call support about the official invoice instead of
                    // downloading it.
                    showFactorDialog();
                } else if (position == 2) {
                    showCancelDialog();
                }

                // Dismissed after every row tap, whatever the branch did.
                popupWindow.dismiss();
            }
        });
        // The offset is in pixels and is not scaled by density.
        popupWindow.setHorizontalOffset(50);
        popupWindow.show();
    }

    /**
     * Checks whether the PDF for type is already in the HotelVoucher folder on external storage
     * and, as a side effect, sets the matching downloaded flag; for the voucher it also relabels
     * the save button to view. With orderId 42 and type "1" it looks for 42_Voucher.pdf. Any other
     * type, such as "4", returns false even if a file exists.
     */
    private boolean isVoucherCached(String type) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher/" + String.valueOf(orderId) + "_" + typeLabel(type) + ".pdf");
        if (file.exists() && type.equals("1")) {
            voucherDownloaded = true;
            saveVoucherButton.setText("مشاهده واچر");
            return true;
        } else if (file.exists() && type.equals("2")) {
            receiptDownloaded = true;
            return true;
        } else if (file.exists() && type.equals("3")) {
            factorDownloaded = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The folder and file name must match those built in isVoucherCached, or a document reported
     * as cached will not be found here.
     */
    private void openDocument(String type) {

        Intent targetShareIntent = new Intent(Intent.ACTION_VIEW);

        File voucherDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher");

        File voucherFile = new File(voucherDirectory, String.valueOf(orderId) + "_" + typeLabel(type) + ".pdf");
        // From API 24, handing a file URI to another app throws FileUriExposedException, so a
        // FileProvider content URI with a read grant is used; the authority must match the
        // provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(this, "ir.jalvetix.fileprovider", voucherFile);
            targetShareIntent.setDataAndType(uri, "application/pdf");
            targetShareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            targetShareIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher/", String.valueOf(orderId) + "_" + typeLabel(type) + ".pdf")), "application/pdf");
        }

        // If no installed app can view PDFs, a send intent carries the file as a stream so the
        // user can still hand it to another app.
        if (targetShareIntent.resolveActivityInfo(getPackageManager(), 0) != null) {
            startActivity(targetShareIntent);
        } else {

            Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);

            emailIntent.setType("application/pdf");

            // The stream extra follows the same choice between a content URI and a file URI.
            if (Build.VERSION.SDK_INT >= 24) {

                Uri uri = FileProvider.getUriForFile(context, "ir.jalvetix.fileprovider", new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher/", String.valueOf(orderId) + "_" + typeLabel(type) + ".pdf"));

                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher/", String.valueOf(orderId) + "_" + typeLabel(type) + ".pdf")));
            }

            startActivity(emailIntent);
        }
    }

    /**
     * Opens the map when coarse location is already granted; otherwise an explanation dialog is
     * shown first and its OK button starts the request, whose answer arrives in
     * onRequestPermissionsResult under locationRequestCode.
     */
    public void checkLocationPermission() {

        List<String> permissions = new ArrayList<>();
        List<String> dms = new ArrayList<>();

        if (!checkAndCollectPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            dms.add("Coarse Location");
        }

        if (permissions.size() > 0) {

            if (dms.size() > 0) {

                showMessageDialog("برای مسیریابی به هتل، نیاز به دسترسی مختصات کنونی شما می باشیم",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // permissions is read inside this listener, so it must stay
                                // effectively final.
                                requestPermissions(permissions.toArray(new String[permissions.size()]), locationRequestCode);
                            }
                        });
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]), locationRequestCode);
            }
        } else {
            openMap();
        }
    }

    /**
     * Returns true when name is granted; otherwise adds it to permissions and returns false. When
     * shouldShowRequestPermissionRationale is false, which holds before the first request and
     * after the user chose not to be asked again, a snackbar also offers to open the app's
     * settings page.
     */
    private boolean checkAndCollectPermission(List<String> permissions, String name) {

        if (ContextCompat.checkSelfPermission(this, name) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(name);

            if (!shouldShowRequestPermissionRationale(name)) {

                Snackbar.make(findViewById(R.id.root), "عدم اجازه دسترسی به جی پی اس", Snackbar.LENGTH_LONG).setAction("دسترسی", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The package: URI targets this app's details screen, and NEW_TASK starts
                        // it outside this activity's task.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
            }

            return false;
        }

        return true;
    }

    /**
     * The OK button runs okListener; the dialog stays cancelable by default, and cancelling it
     * makes no permission request.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener okListener) {

        new AlertDialog.Builder(InternationalHotelVoucherActivity.this)
                .setMessage(message)
                .setPositiveButton("خُب", okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Routes on the request code; any other code goes to the superclass.
        switch (requestCode) {

            case locationRequestCode: {

                // Seeded as denied: coarse location is requested only while it is missing, so an
                // interrupted request with empty arrays does not open the map. Results from the
                // system overwrite the seed, which also keeps the get below from unboxing null.
                Map<String, Integer> perms = new HashMap<>();

                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_DENIED);

                // Each reported result overwrites the seeded value under its permission name.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    openMap();
                }
                break;
            }
            case storageRequestCode: {

                // Both storage permissions are seeded as granted because checkStoragePermission
                // requests only those still missing, so one granted earlier and left out of the
                // request must still count. For example, if only WRITE_EXTERNAL_STORAGE was
                // requested and granted, READ keeps its seed and the download starts.
                Map<String, Integer> perms = new HashMap<>();

                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    // Uses downloadType, saved before the request, because the permission result
                    // carries no document type.
                    startDownload(downloadType);
                }

                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reached once coarse location is granted and sends the hotel's coordinates and display name
     * to the map screen; it needs reservation and latLng from the reservation reply.
     */
    private void openMap() {
        Intent intent = new Intent(this, MapFragment.class);
        intent.putExtra("Latlng", latLng);
        intent.putExtra("nav_type", "hotel");
        intent.putExtra("hotel_name", reservation.getHotelInfo().getName() + " " + reservation.getHotelInfo().getNameSuffix());
        startActivity(intent);
    }

    /**
     * Used by the onClick paths for API levels below 23, where no runtime permission check runs.
     */
    private void openMapDirect() {
        Intent intent = new Intent(this, MapFragment.class);
        intent.putExtra("Latlng", latLng);
        intent.putExtra("nav_type", "hotel");
        intent.putExtra("hotel_name", reservation.getHotelInfo().getName() + " " + reservation.getHotelInfo().getNameSuffix());
        startActivity(intent);
    }


    /**
     * Same flow as checkLocationPermission, but for both storage permissions; when both are
     * already granted the download starts at once.
     */
    private void checkStoragePermission(String type) {

        // Stored first so the asynchronous permission result can resume the right download.
        downloadType = type;

        List<String> permissions = new ArrayList<>();
        List<String> dms = new ArrayList<>();

        if (!checkAndCollectStoragePermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            dms.add("Read Storage");
        }

        if (!checkAndCollectStoragePermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dms.add("Write Storage");
        }

        if (permissions.size() > 0) {

            if (dms.size() > 0) {

                showMessageDialog("برای استفاده از این امکان اجازه دسترسی به کارت حافظه نیاز می باشد",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(permissions.toArray(new String[permissions.size()]), storageRequestCode);
                            }
                        });
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]), storageRequestCode);
            }
        } else {

            startDownload(type);
        }
    }

    /**
     * Same rule as checkAndCollectPermission, with a storage message, but it checks the permission
     * against the base context instead of the activity.
     */
    private boolean checkAndCollectStoragePermission(List<String> permissions, String name) {

        if (ContextCompat.checkSelfPermission(getBaseContext(), name) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(name);

            if (!shouldShowRequestPermissionRationale(name)) {

                Snackbar.make(findViewById(R.id.root), "عدم اجازه دسترسی به کارت حافظه", Snackbar.LENGTH_LONG).setAction("دسترسی", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
            }

            return false;
        }

        return true;
    }

    /**
     * Its title, button, icon and progress bar are also stored in fields, so the download branch
     * of onServiceResult can update them.
     */
    private void showDownloadDialog(final String type) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View content = LayoutInflater.from(context).inflate(R.layout.download_dialog, null);
        dialogBuilder.setView(content);
        // Stays non-cancelable until a download result in onServiceResult makes it cancelable, so
        // the user cannot dismiss it mid-download.
        dialogBuilder.setCancelable(false);

        dialogTitle = (TextView) content.findViewById(R.id.title);
        showPdfButton = (Button) content.findViewById(R.id.show_pdf);
        doneIcon = (ImageView) content.findViewById(R.id.ic_done);
        downloadProgressBar = (ProgressBar) content.findViewById(R.id.pr_send_request);

        // Type "1" has no branch here because startDownload never sends the voucher to this
        // dialog.
        if (type.equals("2")) {
            dialogTitle.setText("درحال دانلود رسید");
        } else if (type.equals("3")) {
            dialogTitle.setText("درحال دانلود فاکتور رسمی");
        } else if (type.equals("4")) {
            dialogTitle.setText("لطفا صبر کنید ...");
        }

        showPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button serves as view after success and as retry after failure: a file
                // already on disk opens and the dialog closes; otherwise types 2 and 3 return to
                // the downloading state and ask again, and type 4 just closes.
                if (isVoucherCached(type)) {
                    openDocument(type);
                    dialog.dismiss();
                } else {
                    if (type.equals("2")) {
                        dialogTitle.setText("درحال دانلود رسید");
                        showPdfButton.setVisibility(View.GONE);
                        doneIcon.setVisibility(View.GONE);
                    } else if (type.equals("3")) {
                        dialogTitle.setText("درحال دانلود فاکتور رسمی");
                        showPdfButton.setVisibility(View.GONE);
                        doneIcon.setVisibility(View.GONE);
                    } else if (type.equals("4")) {
                        dialog.dismiss();
                    }
                    if (!type.equals("4")) {
                        refreshDownloadState(type);
                    }
                }

            }
        });

        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Asks the user to confirm a cancellation without penalty.
     */
    private void showCancelDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View content = LayoutInflater.from(context).inflate(R.layout.hotel_cancel_reserve_without_penalty_dialog, null);
        Button positiveButton = (Button) content.findViewById(R.id.positive);
        Button negativeButton = (Button) content.findViewById(R.id.negative);
        dialogBuilder.setView(content);
        final AlertDialog cancelDialog = dialogBuilder.create();
        cancelDialog.show();

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The wait dialog of type 4 is shown before the parameters are built; its button
                // only dismisses it, since isVoucherCached never reports type 4 as cached.
                cancelDialog.cancel();

                InternationalHotelVoucherActivity.this.showDownloadDialog("4");
                buildCancelParams(String.valueOf(orderId), CancelReserveType.WithoutPenalty.getValue(), "0", true);
                cancelStatusCode = 405;
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.cancel();
            }
        });

    }


    /**
     * Offers to call support about an official invoice and shows the formatted support number.
     */
    public void showFactorDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(InternationalHotelVoucherActivity.this);
        View content = LayoutInflater.from(InternationalHotelVoucherActivity.this).inflate(R.layout.orginal_factor_layout, null);
        Button positiveButton = (Button) content.findViewById(R.id.positive);
        Button negativeButton = (Button) content.findViewById(R.id.negative);
        TextView phoneNumber = (TextView) content.findViewById(R.id.phone_number);

        phoneNumber.setText(TextFormatter.formatNumber(AppConfig.supportPhone));

        dialogBuilder.setView(content);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dashes are stripped before dialing, so 12-34 becomes 1234.
                LoginUtils.callNumber(context,AppConfig.supportPhone.replace("-","") );
                dialog.cancel();

            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }


    /**
     * IntHotelBook fills the screen from the reservation reply; IntHotelDownloadVoucher updates
     * the download UI chosen by downloadType, where a non-null result means success.
     */
    @Override
    public void onServiceResult(Object result, ServiceTagName name) {
        if (name == ServiceTagName.IntHotelBook) {
            loadingLayout.setVisibility(View.GONE);
            JsonObject reply = (JsonObject) result;
            // A null reply or success false shows the error layout and leaves reservation unset.
            if (reply == null || !reply.get("success").getAsBoolean()) {
                errorText.setText(getString(R.string.error_message_service));
                errorLayout.setVisibility(View.VISIBLE);
                return;
            }
            // The result member is parsed with Gson; the orderId and latLng taken from it feed the
            // PDF file names and the map screen.
            reservation = new Gson().fromJson(reply.get("result"), HotelReservationResponse.class);
            orderId = reservation.getOrderId();
            HotelReservationResponse.HotelInfo hotel = reservation.getHotelInfo();
            latLng = new LatLng(hotel.getLatitude(), hotel.getLongitude());
            hotelName.setText(hotel.getName() + " " + hotel.getNameSuffix());
            hotelAddress.setText(hotel.getAddress());
            checkInDate.setText("تاریخ ورود: " + TextFormatter.localizeDigits(ViewUtils.formatDate(reservation.getCheckIn())));
            checkOutDate.setText("تاریخ خروج: " + TextFormatter.localizeDigits(ViewUtils.formatDate(reservation.getCheckOut())));
            // Nights are computed from the check-in and check-out values and shown with localized
            // digits.
            nights.setText(TextFormatter.localizeDigits(String.valueOf(ViewUtils.getNights(reservation.getCheckIn(), reservation.getCheckOut()))) + " شب");
            reserveCode.setText(reservation.getReserveCode());
            totalPrice.setText(ViewUtils.formatPrice(TextFormatter.localizeDigits(String.valueOf(reservation.getTotalPrice()))));
        } else if (name == ServiceTagName.IntHotelDownloadVoucher) {

            if (result != null) {
                // A voucher success re-enables the save button, hides the inline progress and
                // relabels the button to view, so the next tap opens the file.
                if (downloadType.equals("1")) {
                    saveVoucherButton.setClickable(true);
                    progressDownloadLayout.setVisibility(View.GONE);
                    voucherDownloaded = true;
                    saveVoucherButton.setText("مشاهده واچر");
                } else if (downloadType.equals("2")) {
                    // A receipt or invoice success makes the dialog dismissible, shows the green
                    // check and turns the dialog's button into view.
                    dialog.setCancelable(true);
                    dialogTitle.setText("رسید دانلود شد");
                    doneIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                    doneIcon.setVisibility(View.VISIBLE);
                    showPdfButton.setVisibility(View.VISIBLE);
                    showPdfButton.setText("مشاهده");
                    receiptDownloaded = true;
                } else if (downloadType.equals("3")) {
                    dialog.setCancelable(true);
                    dialogTitle.setText("فاکتور رسمی دانلود شد");
                    doneIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                    doneIcon.setVisibility(View.VISIBLE);
                    showPdfButton.setVisibility(View.VISIBLE);
                    showPdfButton.setText("مشاهده");
                    factorDownloaded = true;
                }
            } else {

                // On failure the voucher button goes back to its download-and-save label, so the
                // next tap downloads again.
                if (downloadType.equals("1")) {
                    saveVoucherButton.setClickable(true);
                    progressDownloadLayout.setVisibility(View.GONE);
                    voucherDownloaded = false;
                    saveVoucherButton.setText("دانلود و ذخیره واچر");
                } else if (downloadType.equals("2")) {
                    // For a receipt or invoice failure the button becomes retry, which the
                    // show-pdf handler turns into a new download attempt.
                    dialog.setCancelable(true);
                    dialogTitle.setText(getString(R.string.error_message_service));
                    doneIcon.setImageResource(R.drawable.ic_cancel_red_24dp);
                    doneIcon.setVisibility(View.VISIBLE);
                    showPdfButton.setVisibility(View.VISIBLE);
                    showPdfButton.setText("تلاش مجدد");
                    receiptDownloaded = false;
                } else if (downloadType.equals("3")) {
                    dialog.setCancelable(true);
                    dialogTitle.setText(getString(R.string.error_message_service));
                    doneIcon.setImageResource(R.drawable.ic_cancel_red_24dp);
                    doneIcon.setVisibility(View.VISIBLE);
                    showPdfButton.setVisibility(View.VISIBLE);
                    showPdfButton.setText("تلاش مجدد");
                    factorDownloaded = false;
                }
            }
        }
    }

}
