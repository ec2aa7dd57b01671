/*
 * Shows the booking summary for a chosen international hotel and turns the rooms listed on screen
 * into a booking request. onCreate loads the saved search and hotel detail from SessionHelper
 * JSON, fills the header and builds one HotelRoom per searched room for HotelRoomAdapter. The
 * accept button shows the loading view and calls submitBooking, which posts the request. Both the
 * reply and any failure come back through onServiceResult. On a non-null reply, the rooms are
 * written into the hotel detail and saved to the session, and then
 * InternationalHotelFactorActivity opens with the same searchId.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.ServiceTagName;
import ir.jalvetix.global.listener.ServiceCallback;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.HotelApi;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
import ir.jalvetix.internationalhotel.adapter.HotelRoomAdapter;
import ir.jalvetix.internationalhotel.fragment.SearchParams;
import ir.jalvetix.internationalhotel.model.BookingRequest;
import ir.jalvetix.internationalhotel.model.HotelReservation;
import ir.jalvetix.internationalhotel.model.HotelRoom;
import ir.jalvetix.internationalhotel.model.HotelSearchResponse;
import ir.jalvetix.internationalhotel.model.ReservationResponse;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class InternationalHotelPassengerActivity extends BaseInternationalActivity implements View.OnClickListener, ServiceCallback {
    public static ArrayList<PassengerRequestModel.PassengerItem> passengers;
    public static boolean isSubmitted;
    private TextView titleView;
    private HotelSearchResponse searchResult;
    private RecyclerView roomList;
    private ImageView touchBack;
    private Button acceptButton;
    private TextView hotelName, address, enterDate, exitDate, hotelDiscount, nights;
    private RelativeLayout hotelInfoHeader;
    private ArrayList<HotelRoom> rooms;
    private ImageView hotelImage, oneStar, twoStar, threeStar, fourStar, fiveStar, oneRate, twoRate, threeRate, fourRate, fiveRate;
    private HotelRoomAdapter roomAdapter;
    private HotelReservation hotelDetail;
    private View loadingView;
    private ScrollView scrollView;
    private String searchId;

    /**
     * The order of the calls below matters. bindViews fills the view fields that every later step
     * touches. bindHotelInfo loads hotelDetail, and setupRoomList reads hotelDetail to title each
     * room.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_hotel_passenger);

        bindViews();
        setListeners();
        bindHotelInfo();
        setupRoomList();
        // Scrolls back to the top, so the hotel header is visible first rather than any position
        // the list layout might leave.
        scrollView.smoothScrollTo(0, 0);
        // The header's height is only known after the first layout pass. This one-shot listener
        // copies that height onto the hotel image so that the image exactly covers the header.
        hotelInfoHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before Jelly Bean, only the older removeGlobalOnLayoutListener name exists. Both
                // branches remove the listener before resizing, so the resize runs once and later
                // layouts never undo manual changes.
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

    /**
     * Builds a booking request from the rooms in the list. Each room becomes one room group, in
     * list order, and its room index is also added to the single option's index list, so the two
     * lists line up. For example, two rooms give groups at positions 0 and 1 and a two-entry index
     * list in the same order. The request is then sent, and its reply handed to onServiceResult.
     */
    private void submitBooking() {
        // Header, Body, Option, Passenger and RoomGroup are inner classes, so each one needs an
        // enclosing BookingRequest instance. That is why a throwaway new BookingRequest() appears
        // before every .new call.
        BookingRequest request = new BookingRequest();
        request.setRoomGroups(new ArrayList());
        request.setHeader(new BookingRequest().new Header());
        request.getHeader().setBody(new BookingRequest().new Body());
        request.getHeader().getBody().setOptions(new ArrayList());
        request.getHeader().getBody().getOptions().add(new BookingRequest().new Option());
        request.getHeader().getBody().getOptions().get(0).setRoomIndexes(new ArrayList());
        for (int i = 0; i < rooms.size(); i++) {
            ArrayList<BookingRequest.Passenger> passengers1 = new ArrayList<>();
            for (int j = 0; j < rooms.get(i).getPassengers().size(); j++) {
                BookingRequest.Passenger passenger = new BookingRequest().new Passenger();
                passenger.setFirstName(rooms.get(i).getPassengers().get(j).getFirstName());
                passenger.setLastName(rooms.get(i).getPassengers().get(j).getLastName());
                passenger.setAge(rooms.get(i).getPassengers().get(j).getAge());
                passenger.setGender(rooms.get(i).getPassengers().get(j).getGender());
                passenger.setChild(rooms.get(i).getPassengers().get(j).isChild());
                passenger.setType(rooms.get(i).getPassengers().get(j).getType());
                passenger.setNationality(rooms.get(i).getPassengers().get(j).getNationality());
                // Only children send their stored birth date. Adults always send an empty string,
                // so whatever birth date an adult room entry holds is ignored.
                if (passenger.isChild())
                    passenger.setBirthDate(rooms.get(i).getPassengers().get(j).getBirthDate());
                else passenger.setBirthDate("");
                passengers1.add(passenger);
            }
            // i always equals the current list size here, so inserting at position i is an append,
            // and group i stays paired with rooms.get(i).
            request.getRoomGroups().add(i, new BookingRequest().new RoomGroup());
            request.getRoomGroups().get(i).setPassengers(passengers1);
            request.getRoomGroups().get(i).setRoomIndex(rooms.get(i).getRoomIndex());
            request.getHeader().getBody().getOptions().get(0).getRoomIndexes().add(rooms.get(i).getRoomIndex());
        }
        // Nationality and residency come from static SearchParams fields, not from the session
        // JSON, so they reflect whatever the search screen last set.
        request.getHeader().getBody().setFixedFormat(hotelDetail.getRoomOption().isFixedFormat());
        request.getHeader().setSearchId(searchId);
        request.setNationality(SearchParams.nationality);
        request.setResidency(SearchParams.residency);
        // The cast to long drops any fractional part of the total price.
        request.setTotalPrice((long) hotelDetail.getTotalPrice());
        request.setHotelName(hotelDetail.getHotelName());
        request.setUserInfo(SessionHelper.getUserInfo());
        request.setExtra((BookingRequest.Extra) null);
        request.setAdditionalData((Object) null);
        // Both callbacks funnel into onServiceResult with the IntHotelConfirm tag. A failed call
        // passes null, so the caller only has to handle the result in one place.
        RetrofitApi.getInstance().createService(HotelApi.class).book(request).enqueue(new RetrofitCallback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response, String errorMessage) {
                onServiceResult(response.body(), ServiceTagName.IntHotelConfirm);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t, String errorMessage) {
                onServiceResult(null, ServiceTagName.IntHotelConfirm);
            }
        });
    }

    /**
     * Reads both the search and the chosen hotel from session JSON written by earlier screens. The
     * searchId comes from the intent extra. Missing session data would make the getters below
     * throw.
     */
    private void bindHotelInfo() {
        searchResult = new Gson().fromJson(SessionHelper.getHotelSearchJson(), HotelSearchResponse.class);
        hotelDetail = new Gson().fromJson(SessionHelper.getHotelDetailJson(), HotelReservation.class);
        searchId = getIntent().getStringExtra("searchId");

        hotelName.setText(hotelDetail.getHotelName());
        address.setText(hotelDetail.getAddress());
        // Check-in and check-out are formatted as dates, then their digits are converted by
        // TextFormatter.formatDigits. The night count is derived from the same two values, so all
        // three labels always agree.
        enterDate.setText("تاریخ ورود: " + ir.jalvetix.utils.TextFormatter.formatDigits(ViewUtils.formatDate(searchResult.getSearchInfo().getCheckIn())));
        exitDate.setText("تاریخ خروج: " + ir.jalvetix.utils.TextFormatter.formatDigits(ViewUtils.formatDate(searchResult.getSearchInfo().getCheckOut())));
        nights.setText(TextFormatter.formatDigits(ViewUtils.countNights(searchResult.getSearchInfo().getCheckIn(), searchResult.getSearchInfo().getCheckOut()) + "") + " شب");

        // A null star value leaves the star images untouched. A non-numeric string makes parseInt
        // throw NumberFormatException.
        if (hotelDetail.getStars() != null)
            ViewUtils.setStars(Integer.parseInt(hotelDetail.getStars()), fiveStar, fourStar, threeStar, twoStar, oneStar);
        // Appending an empty string turns the rating into text for setRating, whatever its numeric
        // type.
        ViewUtils.setRating(hotelDetail.getRating() + "", fiveRate, fourRate, threeRate, twoRate, oneRate);
        Glide.with(this).load(AppConfig.SITE_URL + "/HotelImages/" + hotelDetail.getImageName()).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(hotelImage);

        // A zero discount hides the badge entirely. Any other value is shown with a percent sign,
        // for example 15 becomes "15% ...".
        if (hotelDetail.getDiscount() != 0) {
            hotelDiscount.setVisibility(View.VISIBLE);
            hotelDiscount.setText(hotelDetail.getDiscount() + "% تخفیف");
        } else hotelDiscount.setVisibility(View.GONE);
        titleView.setText("اطلاعات سفارش");
    }

    /**
     * Builds one list entry per room in the original search. Entry i takes its title and roomIndex
     * from hotelDetail room i, so hotelDetail must hold at least as many rooms as the search asked
     * for, or get(i) throws.
     */
    private void setupRoomList() {
        rooms = new ArrayList<>();
        // Parses the search JSON again instead of reusing searchResult, but both parses read the
        // same session value.
        HotelSearchResponse tmp = new Gson().fromJson(SessionHelper.getHotelSearchJson(), HotelSearchResponse.class);
        for (int i = 0; i < tmp.getSearchInfo().getRooms().size(); i++) {
            HotelRoom room = new HotelRoom();
            // The index is the position in this list, 0, 1, 2, and so on. RoomIndex is the hotel's
            // own room identifier that the booking request sends.
            room.setIndex(i);
            room.setTitle(hotelDetail.getRooms().get(i).getTitle());
            room.setRoomIndex(hotelDetail.getRooms().get(i).getRoomIndex());
            rooms.add(room);
        }

        roomList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives this activity twice, as context and as a second callback argument,
        // and it shares the same rooms list that submitBooking later reads.
        roomAdapter = new HotelRoomAdapter(this, this, rooms);
        roomList.setAdapter(roomAdapter);
    }

    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        acceptButton = (Button) findViewById(R.id.accept_btn);
        touchBack = (ImageView) findViewById(R.id.touch_back);
        roomList = (RecyclerView) findViewById(R.id.selected_room_rv);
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
        hotelInfoHeader = (RelativeLayout) findViewById(R.id.hotel_info_header);
        titleView = (TextView) findViewById(R.id.title);
        loadingView = findViewById(R.id.loading_view);
    }

    private void setListeners() {
        acceptButton.setOnClickListener(this);
        touchBack.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
    }

    /**
     * Only the back and accept views are registered, so other ids never reach this switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                finish();
                break;
            case R.id.accept_btn:
                // The loading view stays up until onServiceResult hides it, whether the call
                // succeeded or failed.
                loadingView.setVisibility(View.VISIBLE);
                submitBooking();
                break;
        }
    }

    @Override
    public void onServiceResult(Object obj, ServiceTagName serviceTag) {
        // Only the booking tag is handled. Any other tag is ignored.
        if (serviceTag == ServiceTagName.IntHotelConfirm) {
            loadingView.setVisibility(View.GONE);
            // A null result, from a failed call or an empty body, only hides the loading view. The
            // user stays on this screen and can press accept again.
            if (obj != null) {
                ReservationResponse reservationResponse = new Gson().fromJson(obj.toString(), ReservationResponse.class);
                // The rooms are serialised into hotelDetail before it is saved, so the next screen
                // receives them in the factor JSON. The searchId is forwarded from this activity's
                // own intent.
                hotelDetail.setRoomsJson(new Gson().toJson(rooms));
                SessionHelper.setFactorHotelJson(new Gson().toJson(hotelDetail));
                startActivity(new Intent(this, InternationalHotelFactorActivity.class).putExtra("searchId", getIntent().getStringExtra("searchId")));
            }
        }
    }
}
