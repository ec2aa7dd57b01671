/*
 * Shows a summary of a chosen international hotel package and keeps its accept button disabled
 * until a cancellation policy arrives. onCreate reads the saved search criteria and package from
 * preferences as JSON, fills the header, room list and guest counts, then builds requestBody for
 * the policy request. Results tagged IntHotelRefund come into onServiceResult, which either shows
 * an error with a retry button or fills in the refund rules and enables accept. Accepting saves
 * the package, now carrying those rules, back to preferences and opens the passenger screen with
 * the same searchId.
 */
package co.belrario.play.internationalhotel.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.belrario.play.global.enums.ServiceTagName;
import co.belrario.play.global.callback.ActivityListener;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.response.hotel.PackageResponse;
import co.belrario.play.internationalhotel.adapter.RoomAdapter;
import co.belrario.play.internationalhotel.model.CancellationPolicy;
import co.belrario.play.internationalhotel.model.PackageDetails;
import co.belrario.play.internationalhotel.model.SearchInfo;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.ViewUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectedPackageInfoActivity extends BaseInternationalActivity implements View.OnClickListener, ActivityListener {
    private Button acceptButton, retryButton;
    private ProgressBar progressBar;
    private RecyclerView roomList;
    private ImageView hotelImage, backButton, oneStarImage, twoStarImage, threeStarImage, fourStarImage,
            fiveStarImage, oneRateImage, twoRateImage, threeRateImage, fourRateImage, fiveRateImage;
    private TextView hotelNameText, addressText, enterDateText, exitDateText, discountText, nightsText, adultCountText,
            roomCountText, childCountText, titleText, refundRulesText, totalPriceText, loadingText, errorText;
    private RelativeLayout headerLayout, cancellationLoadingLayout;
    /**
     * Copy of the package's rooms, filled once in onCreate and handed to RoomAdapter.
     */
    private ArrayList<PackageResponse.RoomItem> rooms = new ArrayList<>();
    private PackageDetails packageDetails;
    /**
     * Set in bindHotelInfo; everything that reads the criteria runs after that.
     */
    public SearchInfo searchInfo;
    /**
     * Filled by buildSearchRequest; it stays empty up to the step that failed if building throws.
     */
    private JSONObject requestBody = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_package_info);
        // Order matters: views first, then bindHotelInfo, which parses searchInfo and
        // packageDetails that buildSearchRequest and the room adapter read.
        findViews();
        bindClickListeners();
        bindHotelInfo();

        buildSearchRequest();

        roomList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rooms.addAll(packageDetails.getRooms());
        // The adapter gets the number of rooms in the search criteria, not the number of package
        // rooms.
        roomList.setAdapter(new RoomAdapter(SelectedPackageInfoActivity.this, SelectedPackageInfoActivity.this, rooms, searchInfo.getCriteria().getRooms().size()));
        roomList.setNestedScrollingEnabled(false);
        // The image height is matched to the header once the header has been laid out; before
        // layout getHeight() returns 0.
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Both branches do the same work; removing the listener first keeps it to one run,
                // and the older method name is needed below Jelly Bean, where the newer one does
                // not exist.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    hotelImage.getLayoutParams().height = headerLayout.getHeight();
                } else {
                    headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    hotelImage.getLayoutParams().height = headerLayout.getHeight();

                }
            }
        });
    }

    private void bindClickListeners() {
        acceptButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void findViews() {
        acceptButton = findViewById(R.id.accept_btn);
        roomList = findViewById(R.id.package_room);
        hotelImage = findViewById(R.id.hotel_image);
        hotelNameText = findViewById(R.id.hotel_name);
        addressText = findViewById(R.id.address);
        enterDateText = findViewById(R.id.enter_date);
        exitDateText = findViewById(R.id.exit_date);
        discountText = findViewById(R.id.hotel_discount);
        oneStarImage = findViewById(R.id.one_star);
        twoStarImage = findViewById(R.id.two_star);
        threeStarImage = findViewById(R.id.three_star);
        fourStarImage = findViewById(R.id.four_star);
        fiveStarImage = findViewById(R.id.five_star);
        oneRateImage = findViewById(R.id.one_rate);
        twoRateImage = findViewById(R.id.two_rate);
        threeRateImage = findViewById(R.id.three_rate);
        fourRateImage = findViewById(R.id.four_rate);
        fiveRateImage = findViewById(R.id.five_rate);
        nightsText = findViewById(R.id.nights);
        adultCountText = findViewById(R.id.number_adult);
        childCountText = findViewById(R.id.number_child);
        roomCountText = findViewById(R.id.number_room);
        headerLayout = findViewById(R.id.hotel_info_header);
        titleText = findViewById(R.id.title);
        refundRulesText = findViewById(R.id.refund_rules);
        totalPriceText = findViewById(R.id.total_price);
        cancellationLoadingLayout = findViewById(R.id.cancellation_loading_layout);
        progressBar = findViewById(R.id.progress);
        loadingText = findViewById(R.id.loading_text);
        errorText = findViewById(R.id.error_text);
        retryButton = findViewById(R.id.retry_cancellation_policy);
        backButton = findViewById(R.id.touch_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accept_btn:
                // packageDetails holds the refund rules set in onServiceResult, and accept is
                // enabled only there, so the saved JSON carries them.
                PrefsHelper.setSelectedPackage(new Gson().toJson(packageDetails));
                // searchId is passed on unchanged from the intent that opened this screen.
                startActivity(new Intent(new Intent(this, InternationalHotelPassengerActivity.class).putExtra("searchId", getIntent().getStringExtra("searchId"))));
                break;
            case R.id.retry_cancellation_policy:
                // Puts the policy area back into its loading state before asking again.
                retryButton.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                requestCancellationPolicy();
                break;
            case R.id.touch_back:
                finish();
                break;
        }
    }

    private void bindHotelInfo() {
        // Accept stays disabled until a successful cancellation policy arrives in onServiceResult.
        acceptButton.setEnabled(false); //default state
        // Both preferences must hold JSON saved by earlier screens; Gson returns null for a null
        // string, and the lines below would then fail.
        searchInfo = new Gson().fromJson(PrefsHelper.getSearchInfo(), SearchInfo.class);
        packageDetails = new Gson().fromJson(PrefsHelper.getSelectedPackage(), PackageDetails.class);

        hotelNameText.setText(packageDetails.getHotelName());
        addressText.setText(packageDetails.getAddress());
        enterDateText.setText("تاریخ ورود: " + NumberFormatter.format(ViewUtils.formatDate(searchInfo.getCriteria().getCheckIn())));
        exitDateText.setText("تاریخ خروج: " + NumberFormatter.format(ViewUtils.formatDate(searchInfo.getCriteria().getCheckOut())));
        nightsText.setText(NumberFormatter.format(String.valueOf(ViewUtils.daysBetween(searchInfo.getCriteria().getCheckIn(), searchInfo.getCriteria().getCheckOut()))) + " شب");
        // Star and rating images are passed from five down to one.
        ViewUtils.showStars(Integer.valueOf(packageDetails.getStars()), fiveStarImage,
                fourStarImage, threeStarImage, twoStarImage, oneStarImage);
        ViewUtils.showRating(String.valueOf(packageDetails.getRating()), fiveRateImage,
                fourRateImage, threeRateImage, twoRateImage, oneRateImage);
        ViewUtils.loadImage("https://inh.jabama.ir/HotelImages/" + packageDetails.getImage(), hotelImage);

        // A zero discount hides the label; e.g. 15 shows as 15% followed by the discount word.
        if (packageDetails.getDiscount() != 0) {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(String.valueOf(packageDetails.getDiscount()) + "% تخفیف");
        } else {
            discountText.setVisibility(View.GONE);
        }

        adultCountText.setText(NumberFormatter.format(String.valueOf(countAdults())));
        childCountText.setText(NumberFormatter.format(String.valueOf(countChildren())));
        // The room count comes from the criteria's own count, while the adult and child totals are
        // summed over its room list.
        roomCountText.setText(NumberFormatter.format(String.valueOf(searchInfo.getCriteria().getRoomCount())));
        titleText.setText("اطلاعات سفارش");
        totalPriceText.setText(ViewUtils.formatPrice(NumberFormatter.format(String.valueOf(packageDetails.getTotalPrice()))));
    }

    /**
     * Example: rooms with 2 and 1 adults give 3; an empty room list gives 0.
     */
    private int countAdults() {
        int count = 0;
        for (int i = 0; i < searchInfo.getCriteria().getRooms().size(); i++)
            count += searchInfo.getCriteria().getRooms().get(i).getAdultCount();
        return count;
    }

    /**
     * Same sum as countAdults but over child counts, e.g. rooms with 1 and 0 children give 1.
     */
    private int countChildren() {
        int count = 0;
        for (int i = 0; i < searchInfo.getCriteria().getRooms().size(); i++)
            count += searchInfo.getCriteria().getRooms().get(i).getChildCount();
        return count;
    }

    private void requestCancellationPolicy() {
    }

    private void buildSearchRequest() {
        List<String> keys = new ArrayList<>();
        JSONObject request = new JSONObject();
        JSONObject roomOption = new JSONObject();
        JSONObject roomMap = new JSONObject();
        JSONArray roomMapArray = new JSONArray();

        // Takes the roomIndex of the first getRoomCount() package rooms, so the package must have
        // at least that many rooms; this loop sits outside the try, so an index error here is not
        // caught below.
        for (int i = 0; i < searchInfo.getCriteria().getRoomCount(); i++)
            keys.add(packageDetails.getRooms().get(i).getRoomIndex());

        try {
            // Gson writes the keys as JSON array text, which is parsed back into an org.json
            // array. Example: keys "1" and "3" become "roomIndex":["1","3"].
            roomMap.put("roomIndex", new JSONArray(new Gson().toJson(keys, new TypeToken<ArrayList<String>>() {
            }.getType())));
            // One room map holds all the indexes and the option picked by getSelectedOption().
            roomMap.put("OptionId", packageDetails.getRoomOption().getOptions().get(packageDetails.getSelectedOption()).getOptionId());
            roomMapArray.put(roomMap);
            roomOption.put("Rooms", roomMapArray);
            roomOption.put("fixedFormat", packageDetails.getRoomOption().getFixedFormat());
            request.put("BaseHotelId", packageDetails.getBaseHotelId());
            request.put("RoomOption", roomOption);
            // Resulting shape:
            // {"Request":{"BaseHotelId":…,"RoomOption":{"Rooms":[{"roomIndex":[…],"OptionId":…}],"fixedFormat":…}},"SearchId":…}.
            requestBody.put("Request", request);
            requestBody.put("SearchId", getIntent().getStringExtra("searchId"));
        } catch (Exception e) {
            // On failure retry stays hidden and requestCancellationPolicy is skipped, so accept
            // stays disabled on this screen.
            retryButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("خطا در دریافت اطلاعات");
            return;
        }
        requestCancellationPolicy();
    }

    @Override
    public void onServiceResult(Object result, ServiceTagName tagName) {
        // Results with any other tag are ignored.
        if (tagName == ServiceTagName.IntHotelRefund) {
            // A null result gets the connection error and a retry button.
            if (result == null) {
                retryButton.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                errorText.setText("خطا در برقراری ارتباط");
            } else {
                // The result is read through toString(), so it must print as the policy JSON.
                CancellationPolicy refundRules = new Gson().fromJson(result.toString(), CancellationPolicy.class);
                if (refundRules.isSuccessful()) {
                    cancellationLoadingLayout.setVisibility(View.GONE);
                    // The only place accept is enabled and restyled.
                    acceptButton.setEnabled(true);
                    acceptButton.setBackgroundResource(R.drawable.radious_accent_btn);
                    String rules = "";
                    for (int i = 0; i < refundRules.getResult().getPolicies().size(); i++) {
                        rules = rules +
                                "از تاریخ " + refundRules.getResult().getPolicies().get(i).getFromDate() +
                                " تا تاریخ " + refundRules.getResult().getPolicies().get(i).getToDate() +
                                " هزینه کنسلی " + ViewUtils.formatPrice(ViewUtils.formatAmount(refundRules.getResult().getPolicies().get(i).getAmount())) +
                                refundRules.getResult().getPolicies().get(i).getCurrency() +
                                " برابرمی باشد." + "\n";
                    }
                    // The displayed text comes from buildRefundRules with the package total price,
                    // and the same text is copied into packageDetails so accept saves it.
                    refundRulesText.setText(ViewUtils.buildRefundRules(refundRules, packageDetails.getTotalPrice()));
                    packageDetails.setRefundRules(refundRulesText.getText().toString());

                } else {
                    retryButton.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                    // The server's message is shown when present, otherwise a generic error text.
                    errorText.setText(refundRules.getMessage() != null ? refundRules.getMessage() : "خطا در دریافت اطلاعات");

                }
            }
        }
    }
}
