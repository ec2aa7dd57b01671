/*
 * Shows the pre-invoice for an international hotel booking and asks the server to reserve it.
 * bindData fills hotel name, address, dates, nights, stars, rating, image, discount, price and the
 * selected rooms from the search and factor JSON stored in SessionHelper. retryReserve then posts
 * the intent's searchId. Its outcome goes through onServiceResult, which either opens the payment
 * sheet or shows an error layout whose retry button sends the same request again. onCreate finds
 * views before binding listeners and data, and bindData creates bottomSheetBehavior before any
 * reserve reply can expand it.
 */
package ir.jalvetix.internationalhotel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.ServiceTagName;
import ir.jalvetix.global.listener.ServiceCallback;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.HotelApi;
import ir.jalvetix.internationalhotel.adapter.RoomAdapter;
import ir.jalvetix.internationalhotel.model.HotelReservation;
import ir.jalvetix.internationalhotel.model.HotelRoom;
import ir.jalvetix.internationalhotel.model.HotelSearchResponse;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class InternationalHotelFactorActivity extends BaseInternationalActivity implements View.OnClickListener, ServiceCallback {

    private ImageView backButton;
    private TextView titleText, addressText, nightsText, enterDateText, exitDateText, payableWithDiscountText, reserveCodeText, payablePriceText, discountText, acceptRulesText;
    private RecyclerView roomRecycler;
    private Button retryButton, creditPayButton, onlinePayButton, redeemButton;
    private ScrollView scrollView;
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout paymentBottomSheet, loadingSheet, errorWaitingLayout, lawLayout, hotelInfoHeader;
    private TextView reserveDescText;
    private EditText redeemCodeEdit;
    private ImageView hotelImage;
    private TextView hotelNameText;
    private ArrayList<HotelRoom> selectedRooms;
    private Gson gson = new Gson();
    /**
     * Parsed from the session's factor JSON in bindData; it supplies hotel details, price,
     * discount and the rooms JSON.
     */
    private HotelReservation hotelFactor;
    private HotelSearchResponse reservationRequest;
    private ImageView oneStarImage, twoStarImage, threeStarImage, fourStarImage, fiveStarImage, oneRateImage, twoRateImage, threeRateImage, fourRateImage, fiveRateImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_hotel_factor);
        // Marks the session as an international hotel flow before anything else on this screen
        // runs.
        SearchSession.setBusinessType(BusinessType.InternationalHotel);
        findViews();
        setClickListeners();
        bindData();
        // The reserve request goes out as soon as the screen is built, without a user action.
        retryReserve();
    }

    private void bindData() {
        String fullText = getString(R.string.accept_rules_part1_hotel) + " " +
                getString(R.string.accept_rules_part2_hotel) + " " +
                getString(R.string.accept_rules_part3_hotel);
        SpannableString str1 = new SpannableString(fullText);
        // Colours and bolds the middle part of the rules text. The span starts right after part
        // one and its space and ends after part two's length plus 2, exclusive. With parts of 10
        // and 5 characters, it covers indexes 11 to 16, which is part two and the space after it.
        str1.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8d4")), getString(R.string.accept_rules_part1_hotel).length() + 1, getString(R.string.accept_rules_part1_hotel).length() + getString(R.string.accept_rules_part2_hotel).length() + 2, 0);
        str1.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.accept_rules_part1_hotel).length() + 1, getString(R.string.accept_rules_part1_hotel).length() + getString(R.string.accept_rules_part2_hotel).length() + 2, 0);
        acceptRulesText.setText(str1);
        titleText.setText("اطلاعات پیش فاکتور");
        reservationRequest = new Gson().fromJson(SessionHelper.getHotelSearchJson(), HotelSearchResponse.class);
        hotelFactor = new Gson().fromJson(SessionHelper.getHotelFactorJson(), HotelReservation.class);
        // The rooms arrive as a JSON string inside the factor, so they are parsed separately. The
        // TypeToken keeps the element type HotelRoom for Gson.
        selectedRooms = gson.fromJson(hotelFactor.getRoomsJson(), new TypeToken<ArrayList<HotelRoom>>() {
        }.getType());
        roomRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        roomRecycler.setAdapter(new RoomAdapter(this, this, selectedRooms, hotelFactor));
        bottomSheetBehavior = BottomSheetBehavior.from(paymentBottomSheet);
        hotelNameText.setText(hotelFactor.getHotelName());
        addressText.setText(hotelFactor.getAddress());
        enterDateText.setText("تاریخ ورود: " + TextFormatter.localizeDigits(ViewUtils.formatDate(reservationRequest.getSearchInfo().getCheckInDate())));
        exitDateText.setText("تاریخ خروج: " + TextFormatter.localizeDigits(ViewUtils.formatDate(reservationRequest.getSearchInfo().getCheckOutDate())));
        // The night count comes from the search's check-in and check-out dates and is shown with
        // localized digits and a nights suffix.
        nightsText.setText(TextFormatter.localizeDigits(String.valueOf(ViewUtils.getNights(reservationRequest.getSearchInfo().getCheckInDate(), reservationRequest.getSearchInfo().getCheckOutDate()))) + " شب");
        // Stars are a string in the factor and are parsed as an integer only when present; the
        // rating is always passed as a string.
        if (hotelFactor.getStars() != null)
            ViewUtils.setStars(Integer.parseInt(hotelFactor.getStars()), fiveStarImage, fourStarImage, threeStarImage, twoStarImage, oneStarImage);
        ViewUtils.setRating(String.valueOf(hotelFactor.getRate()), fiveRateImage, fourRateImage, threeRateImage, twoRateImage, oneRateImage);
        // The image URL is the site address, a fixed HotelImages path and the factor's image name.
        Glide.with(this).load(AppConfig.SITE_URL + "/HotelImages/" + hotelFactor.getImage()).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(hotelImage);
        // The discount label shows the percentage only when it is non-zero; otherwise the label is
        // hidden.
        if (hotelFactor.getDiscount() != 0) {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(hotelFactor.getDiscount() + "% تخفیف");
        } else {
            discountText.setVisibility(View.GONE);
        }
        // This replaces the title set at the start of the method, so this text is the one shown.
        titleText.setText("اطلاعات سفارش");
        payablePriceText.setText(ViewUtils.formatPrice(TextFormatter.localizeDigits(String.valueOf(hotelFactor.getPrice()))));
        // After the header's first layout, the image height is set to the header's height, for
        // example 300 px for a 300 px header. The listener removes itself on that first call, so
        // this happens once. Below Jelly Bean, the older removal method is used.
        hotelInfoHeader.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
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
        // Brings the page back to the top once it is filled.
        scrollView.smoothScrollTo(0, 0);
    }

    private void findViews() {
        hotelImage = findViewById(R.id.hotel_image);
        scrollView = findViewById(R.id.scroll_view);
        backButton = findViewById(R.id.touch_back);
        titleText = findViewById(R.id.title);
        nightsText = findViewById(R.id.nights);
        addressText = findViewById(R.id.address);
        roomRecycler = findViewById(R.id.selected_room_rv);
        paymentBottomSheet = findViewById(R.id.payment_bottom_sheet_layout);
        loadingSheet = findViewById(R.id.loading_sheet);
        errorWaitingLayout = findViewById(R.id.error_waiting_time);
        retryButton = findViewById(R.id.retry_reserve_service);
        reserveDescText = findViewById(R.id.reserve_des);
        acceptRulesText = findViewById(R.id.accept_rules);
        reserveCodeText = findViewById(R.id.reserve_code_online);
        payablePriceText = findViewById(R.id.payablePrice);
        payableWithDiscountText = findViewById(R.id.payable_price_with_discount);
        lawLayout = findViewById(R.id.law_layout);
        creditPayButton = findViewById(R.id.credit_pay);
        onlinePayButton = findViewById(R.id.online_pay);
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
        hotelInfoHeader = findViewById(R.id.hotel_info_header);
        titleText = findViewById(R.id.title);
        redeemButton = findViewById(R.id.do_redeem_code);
        redeemCodeEdit = findViewById(R.id.redeem_code);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        paymentBottomSheet.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        lawLayout.setOnClickListener(this);
        creditPayButton.setOnClickListener(this);
        onlinePayButton.setOnClickListener(this);
        redeemButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back finishes the screen, tapping the payment sheet toggles it between expanded and
        // collapsed, and retry swaps the error layout for the loading sheet and resends the
        // reservation. Only the online pay button opens the voucher screen.
        switch (view.getId()) {
            case R.id.touch_back:
                finish();
                break;
            case R.id.payment_bottom_sheet_layout:
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.retry_reserve_service:
                errorWaitingLayout.setVisibility(View.GONE);
                loadingSheet.setVisibility(View.VISIBLE);
                retryReserve();
                break;
            case R.id.online_pay:
                startActivity(new Intent(InternationalHotelFactorActivity.this, InternationalHotelVoucherActivity.class));
        }
    }

    private void retryReserve() {
        // The request body is a JSON object with a single searchId taken from the intent; a
        // missing extra sends null.
        JsonObject request = new JsonObject();
        request.addProperty("searchId", getIntent().getStringExtra("searchId"));
        RetrofitApi.getInstance().createService(HotelApi.class).reserve(request).enqueue(new RetrofitCallback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response, String errorMessage) {
                JsonObject reply = response.body();
                // Counts as reserved only with a non-null body whose success field is true. The
                // order id is then read from result.orderId.
                boolean reserved = reply != null && reply.get("success").getAsBoolean();
                // The voucher reads the reserved order from the session.
                if (reserved)
                    SessionHelper.setOrderId(reply.getAsJsonObject("result").get("orderId").getAsString());
                // Only a reserved reply is passed on as the sender; anything else is passed as
                // null, the same as a network failure, so onServiceResult shows the error layout.
                onServiceResult(reserved ? reply : null, ServiceTagName.IntHotelPayment);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t, String errorMessage) {
                onServiceResult(null, ServiceTagName.IntHotelPayment);
            }
        });
    }

    /**
     * Only an IntHotelPayment callback reacts. A non-null sender hides the loading sheet and
     * expands the payment sheet; a null sender shows the error layout. All other tags are ignored.
     */
    @Override
    public void onServiceResult(Object sender, ServiceTagName serviceTag) {
        if (serviceTag == ServiceTagName.IntHotelPayment) {
            if (sender != null) {
                loadingSheet.setVisibility(View.GONE);
                errorWaitingLayout.setVisibility(View.GONE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            } else {
                loadingSheet.setVisibility(View.GONE);
                errorWaitingLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
