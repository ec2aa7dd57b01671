/*
 * Shows the selected hotel package and fetches its cancellation policy before the user may
 * continue. setupViews loads the search and hotel detail from SessionHelper JSON and fills the
 * summary. buildRequest then builds a JSON body from the chosen rooms and option and starts the
 * policy call. The accept button stays disabled until onServiceResult gets a successful policy,
 * and the retry button resends the same body. Accept saves hotelDetail, now holding the refund
 * text, back to the session and opens InternationalHotelPassengerActivity, which reads that JSON.
 */
package ir.jalvetix.internationalhotel.activity;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.ServiceTagName;
import ir.jalvetix.global.listener.ServiceCallback;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.HotelApi;
import ir.jalvetix.helper.retrofit.hotel.rooms.RoomsModel;
import ir.jalvetix.internationalhotel.adapter.SelectedRoomAdapter;
import ir.jalvetix.internationalhotel.model.CancellationPolicyResponse;
import ir.jalvetix.internationalhotel.model.HotelReservation;
import ir.jalvetix.internationalhotel.model.HotelSearchResponse;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SelectedPackageInfoActivity extends BaseInternationalActivity implements View.OnClickListener, ServiceCallback {
    private TextView titleView, refundRules, totalPrice, loadingText, errorText;
    private RecyclerView roomList;
    private ImageView touchBack, hotelImage, oneStar, twoStar, threeStar, fourStar, fiveStar, oneRate, twoRate, threeRate, fourRate, fiveRate;
    private Button acceptButton, retryButton;
    private TextView hotelName, address, enterDate, exitDate, hotelDiscount, nights, adultCountView, childCountView, roomCountView;
    private RelativeLayout hotelInfoHeader;
    private ProgressBar progressBar;
    /**
     * This field is public, unlike the others. setupViews sets it, and buildRequest and the room
     * adapter read it afterwards.
     */
    public HotelSearchResponse searchResult;
    private RelativeLayout loadingLayout;
    private HotelReservation hotelDetail;
    /**
     * Filled in onCreate from hotelDetail's rooms and handed to SelectedRoomAdapter.
     */
    private ArrayList<RoomsModel.RoomItem> selectedRooms = new ArrayList<>();
    /**
     * Built once by buildRequest and reused unchanged by every retry.
     */
    private JSONObject requestBody = new JSONObject();

    /**
     * setupViews must run before buildRequest and the adapter setup, because it is the step that
     * sets searchResult and hotelDetail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_package_info);

        bindViews();
        setListeners();
        setupViews();
        buildRequest();
        // The adapter also receives the searched room count and the whole search response, apart
        // from the room list itself.
        roomList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        selectedRooms.addAll(hotelDetail.getRooms());
        roomList.setAdapter(new SelectedRoomAdapter(this, this, selectedRooms, searchResult.getSearchInfo().getRooms().size(), searchResult));
        // Nested scrolling is turned off so the list scrolls with the surrounding page rather than
        // on its own.
        roomList.setNestedScrollingEnabled(false);
        // A one-shot listener. After the first layout it sizes the hotel image to the header's
        // measured height and unregisters itself, using the older removal name before Jelly Bean.
        hotelInfoHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    hotelInfoHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    hotelImage.getLayoutParams().height = hotelInfoHeader.getHeight();
                } else {
                    hotelInfoHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    hotelImage.getLayoutParams().height = hotelInfoHeader.getHeight();
                }
            }
        });
    }

    private void setListeners() {
        acceptButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        touchBack.setOnClickListener(this);
    }

    private void bindViews() {
        acceptButton = (Button) findViewById(R.id.accept_btn);
        roomList = (RecyclerView) findViewById(R.id.package_room);
        hotelImage = (ImageView) findViewById(R.id.hotel_image);
        hotelName = (TextView) findViewById(R.id.hotel_name);
        address = (TextView) findViewById(R.id.address);
        enterDate = (TextView) findViewById(R.id.enter_date);
        exitDate = (TextView) findViewById(R.id.exit_date);
        hotelDiscount = (TextView) findViewById(R.id.hotel_discount);
        oneStar = (ImageView) findViewById(R.id.one_star);
        twoStar = (ImageView) findViewById(R.id.two_star);
        threeStar = (ImageView) findViewById(R.id.three_star);
        fourStar = (ImageView) findViewById(R.id.four_star);
        fiveStar = (ImageView) findViewById(R.id.five_star);
        oneRate = (ImageView) findViewById(R.id.one_rate);
        twoRate = (ImageView) findViewById(R.id.two_rate);
        threeRate = (ImageView) findViewById(R.id.three_rate);
        fourRate = (ImageView) findViewById(R.id.four_rate);
        fiveRate = (ImageView) findViewById(R.id.five_rate);
        nights = (TextView) findViewById(R.id.nights);
        adultCountView = (TextView) findViewById(R.id.number_adult);
        childCountView = (TextView) findViewById(R.id.number_child);
        roomCountView = (TextView) findViewById(R.id.number_room);
        hotelInfoHeader = (RelativeLayout) findViewById(R.id.hotel_info_header);
        titleView = (TextView) findViewById(R.id.title);
        refundRules = (TextView) findViewById(R.id.refund_rules);
        totalPrice = (TextView) findViewById(R.id.total_price);
        loadingLayout = (RelativeLayout) findViewById(R.id.cancellation_loading_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        loadingText = (TextView) findViewById(R.id.loading_text);
        errorText = (TextView) findViewById(R.id.error_text);
        retryButton = (Button) findViewById(R.id.retry_cancellation_policy);
        touchBack = (ImageView) findViewById(R.id.touch_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                finish();
                break;
            // Puts the loading state back, with the spinner and text shown and the error and retry
            // hidden, then resends the stored request body.
            case R.id.retry_cancellation_policy:
                retryButton.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                requestRefundPolicy();
                break;
            // The button is only enabled after a successful policy reply, so the saved hotelDetail
            // already carries the refund rules set in onServiceResult.
            case R.id.accept_btn:
                SessionHelper.setHotelDetailJson(new Gson().toJson(hotelDetail));
                // The searchId received from the previous screen is forwarded to the passenger
                // screen unchanged.
                startActivity(new Intent(new Intent(this, InternationalHotelPassengerActivity.class).putExtra("searchId", getIntent().getStringExtra("searchId"))));
                break;
        }
    }

    private void setupViews() {
        // The button starts disabled and is enabled only in onServiceResult after a successful
        // cancellation policy.
        acceptButton.setEnabled(false);
        searchResult = new Gson().fromJson(SessionHelper.getHotelSearchJson(), HotelSearchResponse.class);
        hotelDetail = new Gson().fromJson(SessionHelper.getHotelDetailJson(), HotelReservation.class);

        hotelName.setText(hotelDetail.getHotelName());
        address.setText(hotelDetail.getAddress());
        enterDate.setText("تاریخ ورود: " + ir.jalvetix.utils.TextFormatter.formatDigits(ViewUtils.formatDate(searchResult.getSearchInfo().getCheckIn())));
        exitDate.setText("تاریخ خروج: " + ir.jalvetix.utils.TextFormatter.formatDigits(ViewUtils.formatDate(searchResult.getSearchInfo().getCheckOut())));
        nights.setText(TextFormatter.formatDigits(ViewUtils.countNights(searchResult.getSearchInfo().getCheckIn(), searchResult.getSearchInfo().getCheckOut()) + "") + " شب");

        // A null star value explicitly clears the stars by passing 0. A non-numeric string makes
        // Integer.valueOf throw.
        if (hotelDetail.getStars() != null)
            ViewUtils.setStars(Integer.valueOf(hotelDetail.getStars()), fiveStar, fourStar, threeStar, twoStar, oneStar);
        else
            ViewUtils.setStars(0, fiveStar, fourStar, threeStar, twoStar, oneStar);
        ViewUtils.setRating(hotelDetail.getRating() + "", fiveRate, fourRate, threeRate, twoRate, oneRate);
        Glide.with(this).load(AppConfig.SITE_URL + "/HotelImages/" + hotelDetail.getImageName()).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(hotelImage);
        // A zero discount hides the badge. Any other value is shown followed by a percent sign.
        if (hotelDetail.getDiscount() != 0) {
            hotelDiscount.setVisibility(View.VISIBLE);
            hotelDiscount.setText(hotelDetail.getDiscount() + "% تخفیف");
        } else hotelDiscount.setVisibility(View.GONE);

        adultCountView.setText(TextFormatter.formatDigits(String.valueOf(countAdults())));
        childCountView.setText(TextFormatter.formatDigits(String.valueOf(countChildren())));
        // The room count comes from the search's own count, while the adult and child totals are
        // summed over its rooms list. The two sources can differ.
        roomCountView.setText(TextFormatter.formatDigits(String.valueOf(searchResult.getSearchInfo().getRoomCount())));
        titleView.setText("اطلاعات سفارش");
        totalPrice.setText(ViewUtils.formatPrice(TextFormatter.formatDigits(String.valueOf(hotelDetail.getTotalPrice()))));
    }

    /**
     * Sums adult counts over every searched room. For example, rooms with 2 and 1 adults give 3,
     * and an empty room list gives 0.
     */
    private int countAdults() {
        int adultCounter = 0;
        for (int i = 0; i < searchResult.getSearchInfo().getRooms().size(); i++) {
            adultCounter += searchResult.getSearchInfo().getRooms().get(i).getAdultCount();
        }
        return adultCounter;
    }

    /**
     * Sums child counts over every searched room in the same way as countAdults, giving 0 when
     * there are no rooms.
     */
    private int countChildren() {
        int childCounter = 0;
        for (int i = 0; i < searchResult.getSearchInfo().getRooms().size(); i++) {
            childCounter += searchResult.getSearchInfo().getRooms().get(i).getChildCount();
        }
        return childCounter;
    }

    /**
     * Builds
     * {"Request":{"BaseHotelId":…,"RoomOption":{"Rooms":[{"roomIndex":[…],"OptionId":…}],"fixedFormat":…}},"SearchId":…}.
     * All chosen rooms share a single room group under the selected option.
     */
    private void buildRequest() {
        List list = new ArrayList<>();
        JSONObject req = new JSONObject();
        JSONObject option = new JSONObject();
        JSONObject roomObj = new JSONObject();
        JSONArray roomGroup = new JSONArray();
        // Takes roomIndex from the first getRoomCount() hotel rooms. With two rooms whose indexes
        // are 3 and 5, the list becomes [3,5]. Fewer hotel rooms than that count makes get(j)
        // throw before the try block.
        for (int j = 0; j < searchResult.getSearchInfo().getRoomCount(); j++) {
            list.add(hotelDetail.getRooms().get(j).getRoomIndex());
        }
        try {
            // Gson turns the integer list into JSON text, and org.json parses that text back into
            // a JSONArray so it can go into roomObj.
            roomObj.put("roomIndex", new JSONArray(new Gson().toJson(list, new com.google.gson.reflect.TypeToken<ArrayList<Integer>>() {
            }.getType())));
            // The option id is taken from the option at hotelDetail's selected option index. An
            // index out of range throws and lands in the catch block below.
            roomObj.put("OptionId", hotelDetail.getRoomOption().getOptions().get(hotelDetail.getSelectedOptionIndex()).getOptionId());
            roomGroup.put(roomObj);
            option.put("Rooms", roomGroup);
            option.put("fixedFormat", hotelDetail.getRoomOption().isFixedFormat());
            req.put("BaseHotelId", hotelDetail.getBaseHotelId());
            req.put("RoomOption", option);
            requestBody.put("Request", req);
            requestBody.put("SearchId", getIntent().getStringExtra("searchId"));
        } catch (Exception e) {
            retryButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("خطا در دریافت اطلاعات");
            return;
        }
        requestRefundPolicy();
    }

    /**
     * Converts the org.json body to a Gson JsonObject by reparsing its text, because the service
     * takes a Gson object. Failure passes null, so onServiceResult shows the retry state.
     */
    private void requestRefundPolicy() {
        RetrofitApi.getInstance().createService(HotelApi.class).getCancellationPolicy(JsonParser.parseString(requestBody.toString()).getAsJsonObject())
                .enqueue(new RetrofitCallback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response, String errorMessage) {
                        onServiceResult(response.body(), ServiceTagName.IntHotelRefund);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t, String errorMessage) {
                        onServiceResult(null, ServiceTagName.IntHotelRefund);
                    }
                });
    }

    /**
     * Only the refund-policy tag is handled. A null result means the call failed or had no body,
     * and it shows a connection error with retry.
     */
    @Override
    public void onServiceResult(Object obj, ServiceTagName serviceTag) {
        if (serviceTag == ServiceTagName.IntHotelRefund) {
            if (obj == null) {
                retryButton.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                errorText.setText("خطا در برقراری ارتباط");
            } else {
                String response = "";
                CancellationPolicyResponse cancellationPolicyResponse = new Gson().fromJson(obj.toString(), CancellationPolicyResponse.class);
                // On success, the loading overlay is removed and the accept button is enabled and
                // restyled. The displayed rules come from ViewUtils.buildRefundRules using the
                // total price.
                if (cancellationPolicyResponse.isSuccess()) {
                    loadingLayout.setVisibility(View.GONE);
                    acceptButton.setEnabled(true);
                    acceptButton.setBackgroundResource(R.drawable.radious_accent_btn);
                    for (int i = 0; i < cancellationPolicyResponse.getPolicy().getItems().size(); i++) {
                        response += "از تاریخ " + cancellationPolicyResponse.getPolicy().getItems().get(i).getFromDate() + " تا تاریخ "
                                + cancellationPolicyResponse.getPolicy().getItems().get(i).getToDate() + " هزینه کنسلی "
                                + ViewUtils.formatPrice(ViewUtils.toAmountString(cancellationPolicyResponse.getPolicy().getItems().get(i).getAmount())) + cancellationPolicyResponse.getPolicy().getItems().get(i).getCurrency()
                                + " برابرمی باشد.\n";
                    }
                    refundRules.setText(ViewUtils.buildRefundRules(cancellationPolicyResponse, hotelDetail.getTotalPrice()));
                    // Copies the shown rule text into hotelDetail so it travels to the next screen
                    // when accept saves hotelDetail to the session.
                    hotelDetail.setRefundRules(refundRules.getText().toString());
                } else {
                    retryButton.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                    // An unsuccessful reply shows the server's message when there is one,
                    // otherwise a fixed fallback, and offers retry.
                    errorText.setText(cancellationPolicyResponse.getMessage() != null ? cancellationPolicyResponse.getMessage() : "خطا در دریافت اطلاعات");
                }
            }
        }
    }
}
