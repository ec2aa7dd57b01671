/*
 * Shows the chosen hotel, stay dates and selected rooms, collects a head guest for each room, and
 * sends the hotel reservation. onCreate loads the selected hotel and hotel details as JSON from
 * SessionHelper and reads dates and city from static fields of HotelSearchParams, so earlier
 * screens must have filled both. SelectedRoomAdapter holds the per-room forms, and a saved
 * passenger picked on another screen comes back through onActivityResult and is handed to the
 * adapter. The accept button validates through the adapter, turns each room's master data into a
 * DomesticHotelGuest and posts a ReserveRequest. On success it stores the order id and opens
 * HotelFactorActivity.
 */
package ir.jalvetix.hotel.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.global.enums.ServiceTagName;
import ir.jalvetix.global.listener.ServiceCallback;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.CityApi;
import ir.jalvetix.helper.retrofit.request.hotel.ReserveRequest;
import ir.jalvetix.hotel.adapter.SelectedRoomAdapter;
import ir.jalvetix.hotel.fragment.HotelSearchParams;
import ir.jalvetix.hotel.listener.HotelReserveCallback;
import ir.jalvetix.hotel.model.DomesticHotelDetail;
import ir.jalvetix.hotel.model.DomesticHotelGuest;
import ir.jalvetix.hotel.model.PhoneBook;
import ir.jalvetix.hotel.model.ReserveResponseModel;
import co.belrario.play.hotel.model.SelectedHotelInfo;
import co.belrario.play.hotel.model.SelectedRoom;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;

public class HotelPassengersActivity extends BaseActivity implements View.OnClickListener, ServiceCallback, HotelReserveCallback {

    private RecyclerView passengersRecyclerView;
    private TextView nightsText;
    private TextView enterDateText;
    private TextView exitDateText;
    private TextView addressText;
    private TextView hotelNameText;
    private ImageView hotelImage;
    private Button acceptButton;
    private ImageView backButton;
    private TextView titleText;
    /**
     * Room list taken from selectedHotelInfo and passed to the adapter; it is set back into
     * selectedHotelInfo before the hotel is saved after a successful reservation.
     */
    private ArrayList<SelectedRoom> selectedRooms;
    private ScrollView scrollView;

    private String placeName;
    private SelectedHotelInfo selectedHotelInfo = new SelectedHotelInfo();
    private ArrayList<DomesticHotelDetail> hotelDetails = new ArrayList<>();
    private Gson gson = new Gson();
    private SelectedRoomAdapter passengersAdapter;
    /**
     * Category chosen through onReserveChecked; 0 means none has been chosen, and the category is
     * then left out of the request.
     */
    private int selectedCategory = 0;
    private RelativeLayout loadingLayout;
    private RelativeLayout hotelInfoHeader;
    private RelativeLayout starLayout;
    private boolean isLoading = false;

    private ImageView oneStarImage;
    private ImageView twoStarImage;
    private ImageView threeStarImage;
    private ImageView fourStarImage;
    private ImageView fiveStarImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_passengers);
        // setupWindow binds every view field, so it must run after setContentView and before any
        // view field below is used.
        setupWindow();
        isLoading = false;

        // Both values arrive as JSON strings from SessionHelper; the TypeToken gives Gson the
        // generic list type, which a plain class literal cannot carry.
        selectedHotelInfo = gson.fromJson(SessionHelper.getSelectedHotel(), SelectedHotelInfo.class);
        hotelDetails = gson.fromJson(SessionHelper.getHotelDetails(), new TypeToken<ArrayList<DomesticHotelDetail>>() {
        }.getType());
        // The request uses the PlaceName intent extra, while the header shows the place name
        // stored in selectedHotelInfo.
        placeName = getIntent().getStringExtra("PlaceName");
        hotelNameText.setText(selectedHotelInfo.getPlaceName());
        addressText.setText(selectedHotelInfo.getHotelAddress());
        selectedRooms = selectedHotelInfo.getSelectedRooms();
        this.passengersRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.passengersRecyclerView.setHasFixedSize(true);
        passengersAdapter = new SelectedRoomAdapter(this, this, selectedRooms);
        passengersRecyclerView.setAdapter(passengersAdapter);
        passengersRecyclerView.setNestedScrollingEnabled(false);
        // The night count comes from the static check-in and check-out strings, and its digits are
        // converted to Persian before the word for nights is appended.
        nightsText.setText(TextFormatter.toPersianDigits(String.valueOf(UiUtils.computeNights(HotelSearchParams.checkIn, HotelSearchParams.checkOut))) + " شب");
        enterDateText.setText("تاریخ ورود : " + TextFormatter.toPersianDigits(UiUtils.getPersianDate(HotelSearchParams.checkIn)));
        exitDateText.setText("تاریخ خروج : " + TextFormatter.toPersianDigits(UiUtils.getPersianDate(HotelSearchParams.checkOut)));
        com.bumptech.glide.Glide.with(this).load(selectedHotelInfo.getImageLink()).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(hotelImage);
        titleText.setText("مسافران");
        // hotelStar is a string that has to parse as an integer, since parseInt throws otherwise.
        // Zero hides the star row, and other values go to showHotelStars.
        if(Integer.parseInt(selectedHotelInfo.getHotelStar()) != 0){
            showHotelStars(Integer.parseInt(selectedHotelInfo.getHotelStar()));
        }else{
            starLayout.setVisibility(View.GONE);
        }

        acceptButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The header's height is known only after layout, so this one-shot listener copies it into
        // the image height and then unregisters itself. The API check picks the removal method
        // that exists before Jelly Bean.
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
        scrollView.smoothScrollTo(0, 0);
        GlobalApplication.sendScreenView("DomesticHotelConfirmLead");
        AnalyticsTracker.trackEvent(AnalyticsEvent.HOTEL_PASSENGERS);

    }

    private void setupWindow() {
        passengersRecyclerView = (RecyclerView) findViewById(R.id.selected_room_rv);
        nightsText = (TextView) findViewById(R.id.nights);
        enterDateText = (TextView) findViewById(R.id.enter_date);
        exitDateText = (TextView) findViewById(R.id.exit_date);
        addressText = (TextView) findViewById(R.id.address);
        hotelNameText = (TextView) findViewById(R.id.hotel_name);
        hotelImage = (ImageView) findViewById(R.id.hotel_image);
        acceptButton = (Button) findViewById(R.id.accept_btn);
        backButton = (ImageView) findViewById(R.id.touch_back);
        titleText = (TextView) findViewById(R.id.title);
        oneStarImage = (ImageView) findViewById(R.id.one_star);
        twoStarImage = (ImageView) findViewById(R.id.two_star);
        threeStarImage = (ImageView) findViewById(R.id.three_star);
        fourStarImage = (ImageView) findViewById(R.id.four_star);
        fiveStarImage = (ImageView) findViewById(R.id.five_star);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        hotelInfoHeader = (RelativeLayout) findViewById(R.id.hotel_info_header);
        starLayout = (RelativeLayout) findViewById(R.id.star_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

    }

    @Override
    public void onServiceResult(Object object, ServiceTagName serviceTag) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accept_btn:
                ViewUtils.hideKeyboard(this);
                // validateErrors returns true when a room form has errors, and the click then
                // stops before the loading overlay is shown or any request is built.
                if (passengersAdapter.validateErrors())
                    return;
                // The overlay stays visible until one of the submitReservation callbacks hides it.
                ViewUtils.setViewVisibility(loadingLayout, true);
                ArrayList<DomesticHotelGuest> domesticHotelGuests = new ArrayList<>();
                // One guest is built per selected room from that room's master passenger, and each
                // is marked as head, with age type 0 and empty tour-flight fields.
                for (int i = 0; i < selectedHotelInfo.getSelectedRooms().size(); i++){
                    DomesticHotelGuest domesticHotelGuest = new DomesticHotelGuest();
                    domesticHotelGuest.setId(String.valueOf(selectedHotelInfo.getSelectedRooms().get(i).getMasterId()));
                    domesticHotelGuest.setPersianName(selectedHotelInfo.getSelectedRooms().get(i).getMasterName());
                    domesticHotelGuest.setPersianLastName(selectedHotelInfo.getSelectedRooms().get(i).getMasterFamilyName());
                    domesticHotelGuest.setRoomId(String.valueOf(selectedHotelInfo.getSelectedRooms().get(i).getId()));
                    domesticHotelGuest.setRoomIndex(String.valueOf(selectedHotelInfo.getSelectedRooms().get(i).getRoomServiceId()));
                    domesticHotelGuest.setEnglishName(selectedHotelInfo.getSelectedRooms().get(i).getMasterEnglishName());
                    domesticHotelGuest.setEnglishLastName(selectedHotelInfo.getSelectedRooms().get(i).getMasterEnglishLastName());
                    // A null or empty national code marks the guest as foreign and sends the
                    // passport number as the id number; otherwise the guest is Iranian and the
                    // national code is sent. The Iranian flag is sent as the strings "true" and
                    // "false", not as a boolean.
                    if(selectedHotelInfo.getSelectedRooms().get(i).getMasterNationalCode() == null || selectedHotelInfo.getSelectedRooms().get(i).getMasterNationalCode().equals("")){
                        domesticHotelGuest.setNational("خارجی");
                        domesticHotelGuest.setIdNumber(selectedHotelInfo.getSelectedRooms().get(i).getMasterPassportNumber());
                        domesticHotelGuest.setIsIranian("false");
                    }else {
                        domesticHotelGuest.setNational("ایرانی");
                        domesticHotelGuest.setIdNumber(selectedHotelInfo.getSelectedRooms().get(i).getMasterNationalCode());
                        domesticHotelGuest.setIsIranian("true");
                    }
                    domesticHotelGuest.setPhoneNumber(selectedHotelInfo.getSelectedRooms().get(i).getMasterPhoneNumber());
                    domesticHotelGuest.setGender(selectedHotelInfo.getSelectedRooms().get(i).getMasterGender());
                    // The regex splits on either T or a space, so a value of the form date T time,
                    // or date space time, keeps only the date before the separator.
                    domesticHotelGuest.setBirthday(selectedHotelInfo.getSelectedRooms().get(i).getMasterBirthday().split("T| ")[0]);
                    domesticHotelGuest.setAgeType("0");
                    domesticHotelGuest.setDepartureTourFlight("");
                    domesticHotelGuest.setReturnTourFlight("");
                    domesticHotelGuest.setIsHeadMan("true");
                    domesticHotelGuests.add(domesticHotelGuest);
                }
                // Logs the checkout analytics events; any exception there is sent to Crashlytics
                // and does not stop the reservation.
                bindOneWayIcons();
                ReserveRequest request = buildReserveRequest(hotelDetails, domesticHotelGuests);
                submitReservation(request);
                break;

            case R.id.touch_back:
                finish();
                break;
        }
    }

    private void bindOneWayIcons() {
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.buildBusinessParams(BusinessType.DomesticHotel));
            AnalyticsHelper.logEvent("add_passenger_domestic_hotel", AnalyticsHelper.getDefaultParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void submitReservation(ReserveRequest reserveRequest) {
        // The call runs asynchronously. Both callbacks hide the loading overlay, and a failure
        // shows the message supplied by RetrofitCallback.
        RetrofitApi.getInstance().createSecondaryService(CityApi.class)
                .reserveHotel(reserveRequest)
                .enqueue(new RetrofitCallback<ReserveResponseModel>() {
                    @Override
                    public void onSuccess(Call<ReserveResponseModel> call, Response<ReserveResponseModel> response, String message) {
                        ViewUtils.setViewVisibility(loadingLayout, false);
                        handleReserveResponse(response.body());
                    }

                    @Override
                    public void onFailure(Call<ReserveResponseModel> call, Throwable t, String message) {
                        ViewUtils.setViewVisibility(loadingLayout, false);
                        ViewUtils.showSnackbar(findViewById(R.id.root), message);
                    }
                });
    }

    private void handleReserveResponse(ReserveResponseModel reserveResponseModel) {
        // A null body means no response model could be read, so the generic failed-response text
        // is shown.
        if (reserveResponseModel == null) {
            Snackbar.make(findViewById(R.id.root), getString(R.string.failed_response), Snackbar.LENGTH_LONG).show();
        } else {
            if (reserveResponseModel.getIsSuccess()) {
                // This activity is registered statically with HotelFactorActivity before it
                // starts. The updated hotel info and the order id are written to SessionHelper
                // before startActivity.
                HotelFactorActivity.setHotelCallback(this);
                Intent intent = new Intent(this, HotelFactorActivity.class);
                selectedHotelInfo.setSelectedRooms(selectedRooms);
                SessionHelper.setSelectedHotel(gson.toJson(selectedHotelInfo));
                SessionHelper.setOrderId(String.valueOf(reserveResponseModel.getViewModel().getOrderId()));
                startActivity(intent);
            } else if (!reserveResponseModel.getIsSuccess()) {
                // When the server reports failure, its own message is shown, or the false_service
                // string if it sent none.
                ViewUtils.showSnackbar(findViewById(R.id.root), String.format("%s", reserveResponseModel.getMessage() != null ?
                        reserveResponseModel.getMessage() : getString(R.string.false_service)));
            }
        }
    }

    private ReserveRequest buildReserveRequest(ArrayList<DomesticHotelDetail> domesticHotelDetails, ArrayList<DomesticHotelGuest> domesticHotelGuests) {
        ReserveRequest reserveRequest = new ReserveRequest();
        reserveRequest.setHotelDetails(domesticHotelDetails);
        reserveRequest.setGuests(domesticHotelGuests);
        // selectedCategory stays 0 until onReserveChecked sets it, so a request built before any
        // choice carries no category.
        if (selectedCategory != 0) {
            reserveRequest.setCategory(selectedCategory);
        }
        reserveRequest.setCategoryKey(selectedHotelInfo.getCategoryKey());
        reserveRequest.setPlaceName(placeName);
        reserveRequest.setCityName(HotelSearchParams.city.getDisplayName());
        // Any dashes in the stored check-in and check-out strings become slashes, so YYYY-MM-DD is
        // sent as YYYY/MM/DD.
        reserveRequest.setCheckIn(HotelSearchParams.checkIn.replace("-", "/"));
        reserveRequest.setCheckOut(HotelSearchParams.checkOut.replace("-", "/"));
        reserveRequest.setDescription("");
        reserveRequest.setDiscountCode("");
        return reserveRequest;
    }
    /**
     * Stars fill from fiveStarImage backward: 1 lights the fifth image, 2 lights the fifth and
     * fourth, and 5 lights all of them. Any other value changes nothing and leaves the images as
     * the layout set them.
     */
    private void showHotelStars(int hotelStars) {
        switch (hotelStars){
            case 1:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
            case 2:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
            case 3:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
            case 4:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                twoStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
            case 5:
                oneStarImage.setImageResource(R.drawable.hotel_star_active);
                twoStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                break;

        }
    }

    @Override
    public void onReserveChecked(int category) {
        // The value is only stored here; it reaches the server through buildReserveRequest when
        // the accept button is pressed.
        this.selectedCategory = category;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any RESULT_OK result is read as a picked passenger, using
        // the extra keys that HotelAddPassengerNewDesignActivity.finishWithSelectedPassenger
        // writes.
        if (resultCode == RESULT_OK) {
            PhoneBook phoneBook = new PhoneBook();
            // A missing Id extra becomes 0.
            phoneBook.setId(data.getLongExtra("Id", 0));
            phoneBook.setFirstNamePersian(data.getStringExtra("NamePersian"));
            phoneBook.setLastNamePersian(data.getStringExtra("LastNamePersian"));
            phoneBook.setFirstName(data.getStringExtra("Name"));
            phoneBook.setLastName(data.getStringExtra("LastName"));
            // the pick screen hands the saved passenger's Gregorian ISO date; the guest keeps the Iranian one
            phoneBook.setBirthDate(TextFormatter.toEnglishDigits(ir.jalvetix.utils.DateFormatter.formatDate(data.getStringExtra("BirthDate"))));
            // The gender must equal "Male" exactly; null or any other value gives false.
            phoneBook.setIsMale("Male".equals(data.getStringExtra("Gender")));
            // Only an explicit NationalNumber type fills the national code. A passport type, or no
            // identification extra at all, puts the Code extra into the passport number, and in
            // the last case that value is null.
            if (IdentificationType.NationalNumber.name().equals(data.getStringExtra("IdentificationType")))
                phoneBook.setNationalCode(data.getStringExtra("Code"));
            else
                phoneBook.setPassportNo(data.getStringExtra("Code"));
            // The filled PhoneBook is handed to the adapter, which places it in its room forms.
            passengersAdapter.onCallbackSelectPassenger(phoneBook);
        }
    }
}
