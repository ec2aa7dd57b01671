/*
 * Collects lead-guest details for each room picked in a hotel booking and sends the reservation.
 * onCreate reads the selected hotel info and hotel details as JSON from PrefsHelper and fills the
 * header and stay dates from the current SearchSession. It then hands the selected rooms to a
 * PassengersAdapter for editing. On accept, if the adapter reports no invalid passenger, each room
 * becomes one DomesticHotelGuest and a ReserveRequest is sent. A successful response saves the
 * rooms and order id to prefs and opens HotelFactorActivity. onActivityResult passes a chosen
 * passenger to the adapter, and setCategoryIndex sets the service type sent with the request.
 */
package co.belrario.play.hotel.activity;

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

import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.analytics.TrackingEvent;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.IdentificationType;
import co.belrario.play.global.enums.ServiceTagName;
import co.belrario.play.global.listener.ActivityListener;
import co.belrario.play.global.model.PhoneBook;
import co.belrario.play.global.model.ResponsePassengerModel;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.HotelApiService;
import co.belrario.play.helper.retrofit.request.hotel.ReserveRequest;
import co.belrario.play.hotel.adapter.PassengersAdapter;
import co.belrario.play.hotel.listener.CategoryListener;
import co.belrario.play.hotel.model.DomesticHotelDetail;
import co.belrario.play.hotel.model.DomesticHotelGuest;
import co.belrario.play.hotel.model.ReserveResponseModel;
import co.belrario.play.hotel.model.SelectedHotelInfo;
import co.belrario.play.hotel.model.SelectedRoom;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HotelPassengersActivity extends BaseActivity implements View.OnClickListener, ActivityListener, CategoryListener {
    private RecyclerView selectedRoomsRecycler;
    private TextView nightsText, addressText, enterDateText, exitDateText, hotelNameText;
    private ImageView hotelImage, backButton;
    private Button acceptButton;
    private TextView titleText;
    private ImageView oneStarView, twoStarView, threeStarView, fourStarView, fiveStarView;
    private RelativeLayout loadingLayout, hotelInfoHeader, starLayout;
    /**
     * Replaced in onCreate by the value read from prefs; onClick reads its selected rooms to build
     * the guest list.
     */
    private SelectedHotelInfo selectedHotelInfo = new SelectedHotelInfo();
    private ArrayList<DomesticHotelDetail> hotelDetails = new ArrayList<>();
    private PassengersAdapter passengersAdapter;
    private ScrollView scrollView;
    private Gson gson = new Gson();
    /**
     * Holds what getSelectedRooms returned in onCreate; the adapter is given this list, and it is
     * written back into selectedHotelInfo before that info is saved after a successful
     * reservation.
     */
    private ArrayList<SelectedRoom> selectedRooms;
    /**
     * Zero means no category was chosen, and buildReserveRequest only sets the service type when
     * this is non-zero; setCategoryIndex changes it.
     */
    private int serviceType = 0;
    /**
     * Passed to the adapter; nothing in this class sets it to true.
     */
    private boolean isReadOnly = false;
    private String placeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_passengers);
        // Must run after setContentView and before any view field is used, because it fills every
        // view field through findViewById.
        setupWindow();
        isReadOnly = false;
        // Both values are JSON strings saved by an earlier screen; Gson returns null for a null
        // string, so stored hotel info must exist for the lines below to work.
        selectedHotelInfo = gson.fromJson(PrefsHelper.getSelectedHotelInfo(), SelectedHotelInfo.class);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // DomesticHotelDetail objects rather than maps.
        hotelDetails = gson.fromJson(PrefsHelper.getHotelDetails(), new TypeToken<ArrayList<DomesticHotelDetail>>() {
        }.getType());
        // Used only as the place name in the request body; the header shows the name from
        // selectedHotelInfo instead.
        placeName = getIntent().getStringExtra("PlaceName");
        hotelNameText.setText(selectedHotelInfo.getPlaceName());
        addressText.setText(selectedHotelInfo.getHotelAddress());

        selectedRooms = selectedHotelInfo.getSelectedRooms();
        selectedRoomsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        selectedRoomsRecycler.setHasFixedSize(true);
        passengersAdapter = new PassengersAdapter(this, this, selectedRooms, isReadOnly);
        selectedRoomsRecycler.setAdapter(passengersAdapter);
        selectedRoomsRecycler.setNestedScrollingEnabled(false);

        // Shows the day count between the session's check-in and checkout, formatted by
        // NumberFormatter, followed by a fixed suffix.
        nightsText.setText(NumberFormatter.format(String.valueOf(ViewUtils.daysBetween(SearchSession.getCurrent().getCheckIn(), SearchSession.getCurrent().getCheckout()))) + " شب");
        enterDateText.setText("تاریخ ورود : " + NumberFormatter.format(ViewUtils.formatDate(SearchSession.getCurrent().getCheckIn())));
        exitDateText.setText("تاریخ خروج : " + NumberFormatter.format(ViewUtils.formatDate(SearchSession.getCurrent().getCheckout())));

        ViewUtils.loadImage(selectedHotelInfo.getImageLink(), hotelImage);
        titleText.setText("مسافران");

        // The star value is a string, and parseInt throws on null or non-numeric text. Zero hides
        // the star row, 1 to 5 fill stars, and any other number leaves the star views as the
        // layout sets them.
        if (Integer.parseInt(selectedHotelInfo.getHotelStar()) != 0)
            showStars(Integer.parseInt(selectedHotelInfo.getHotelStar()));
        else
            starLayout.setVisibility(View.GONE);
        acceptButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Match the image height to the header once it has been laid out.
        hotelInfoHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Below API 16 only the deprecated removal method exists; in both branches the
                // listener removes itself on its first call, so the image height is copied once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    hotelInfoHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    hotelImage.getLayoutParams().height = hotelInfoHeader.getHeight();
                } else {
                    hotelInfoHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    hotelImage.getLayoutParams().height = hotelInfoHeader.getHeight();
                }
            }
        });
        // Starts the page at the top, whatever scroll position the layout gives it.
        scrollView.smoothScrollTo(0, 0);

        GlobalApplication.sendScreen("DomesticHotelConfirmLead");
        AnalyticsTracker.track(TrackingEvent.DOMESTIC_HOTEL_PASSENGERS);
    }

    private void setupWindow() {
        selectedRoomsRecycler = (RecyclerView) findViewById(R.id.selected_room_rv);
        nightsText = (TextView) findViewById(R.id.nights);
        enterDateText = (TextView) findViewById(R.id.enter_date);
        exitDateText = (TextView) findViewById(R.id.exit_date);
        addressText = (TextView) findViewById(R.id.address);
        hotelNameText = (TextView) findViewById(R.id.hotel_name);
        hotelImage = (ImageView) findViewById(R.id.hotel_image);
        acceptButton = (Button) findViewById(R.id.accept_btn);
        backButton = (ImageView) findViewById(R.id.touch_back);
        titleText = (TextView) findViewById(R.id.title);
        oneStarView = (ImageView) findViewById(R.id.one_star);
        twoStarView = (ImageView) findViewById(R.id.two_star);
        threeStarView = (ImageView) findViewById(R.id.three_star);
        fourStarView = (ImageView) findViewById(R.id.four_star);
        fiveStarView = (ImageView) findViewById(R.id.five_star);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        hotelInfoHeader = (RelativeLayout) findViewById(R.id.hotel_info_header);
        starLayout = (RelativeLayout) findViewById(R.id.star_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back:
                finish();
                break;
            case R.id.accept_btn:
                // Closes the keyboard before validating, so an open keyboard does not stay over
                // the loading view or a message.
                ViewUtils.hideKeyboard(this);
                // When any passenger is invalid, this method neither sends nor shows anything; the
                // adapter decides what counts as invalid.
                if (!passengersAdapter.hasInvalidPassenger()) {
                    // Stays visible until one of the reservation callbacks hides it.
                    ViewUtils.setLoading(loadingLayout, true);

                    ArrayList<DomesticHotelGuest> guests = new ArrayList<>();

                    // Builds one guest per selected room from that room's master fields, so the
                    // request carries exactly as many guests as rooms, each marked as head.
                    for (int i = 0; i < selectedHotelInfo.getSelectedRooms().size(); i++) {
                        DomesticHotelGuest domesticHotelGuest = new DomesticHotelGuest();
                        domesticHotelGuest.setId(String.valueOf(selectedHotelInfo.getSelectedRooms().get(i).getMasterId()));
                        domesticHotelGuest.setPersianName(selectedHotelInfo.getSelectedRooms().get(i).getMasterName());
                        domesticHotelGuest.setPersianLastName(selectedHotelInfo.getSelectedRooms().get(i).getMasterFamilyName());
                        domesticHotelGuest.setRoomId(String.valueOf(selectedHotelInfo.getSelectedRooms().get(i).getId()));
                        domesticHotelGuest.setRoomIndex(String.valueOf(selectedHotelInfo.getSelectedRooms().get(i).getRoomServiceId()));
                        domesticHotelGuest.setEnglishName(selectedHotelInfo.getSelectedRooms().get(i).getMasterEnglishName());
                        domesticHotelGuest.setEnglishLastName(selectedHotelInfo.getSelectedRooms().get(i).getMasterEnglishLastName());
                        // A non-empty national code marks the guest as Iranian and uses that code
                        // as the ID number. A null or empty code marks the guest as foreign and
                        // uses the passport number instead.
                        if (selectedHotelInfo.getSelectedRooms().get(i).getMasterNationalCode() != null && !selectedHotelInfo.getSelectedRooms().get(i).getMasterNationalCode().equals("")) {
                            domesticHotelGuest.setNational("ایرانی");
                            domesticHotelGuest.setIdNumber(selectedHotelInfo.getSelectedRooms().get(i).getMasterNationalCode());
                            domesticHotelGuest.setIsIranian("true");
                        } else {
                            domesticHotelGuest.setNational("خارجی");
                            domesticHotelGuest.setIdNumber(selectedHotelInfo.getSelectedRooms().get(i).getMasterPassportNumber());
                            domesticHotelGuest.setIsIranian("false");
                        }
                        domesticHotelGuest.setPhoneNumber(selectedHotelInfo.getSelectedRooms().get(i).getMasterPhoneNumber());
                        domesticHotelGuest.setGender(selectedHotelInfo.getSelectedRooms().get(i).getMasterGender());
                        // Splitting on "T" or a space keeps only the date part, so
                        // "1990-05-01T00:00:00" becomes "1990-05-01"; a null birthday would throw
                        // here.
                        domesticHotelGuest.setBirthday(selectedHotelInfo.getSelectedRooms().get(i).getMasterBirthday().split("T| ")[0]);
                        // Age type, empty tour flight fields and the head flag are fixed for every
                        // guest.
                        domesticHotelGuest.setAgeType("0");
                        domesticHotelGuest.setDepartureTourFlight("");
                        domesticHotelGuest.setReturnTourFlight("");
                        domesticHotelGuest.setIsHeadMan("true");
                        guests.add(domesticHotelGuest);
                    }

                    // Analytics is logged before the request is sent, whatever its outcome.
                    showOneWayStepper();
                    // The hotel details read from prefs go into the request as they are; only the
                    // guests are built on this screen.
                    submitReservation(buildReserveRequest(hotelDetails, guests));
                }
                break;
        }
    }

    /**
     * Logs two checkout events; any exception is reported to Crashlytics and swallowed, so an
     * analytics failure does not block the reservation.
     */
    private void showOneWayStepper() {

        try {

            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getBusinessParams(BusinessType.DomesticHotel));
            AnalyticsHelper.logEvent("add_passenger_domestic_hotel", AnalyticsHelper.getDomesticHotelParams());

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void submitReservation(ReserveRequest body) {
        // The call is queued asynchronously; both callbacks hide the loading view before doing
        // anything else, so the screen is usable again whatever the outcome.
        RetrofitApi.getInstance().createResellerService(HotelApiService.class).reserve(body).enqueue(new ApiCallback<ReserveResponseModel>() {
            @Override
            public void onSuccess(Call<ReserveResponseModel> call, Response<ReserveResponseModel> response, String message) {
                ViewUtils.setLoading(loadingLayout, false);
                // The body can be null even on success, which handleReserveResponse checks first.
                handleReserveResponse(response.body());
            }

            @Override
            public void onFailure(Call<ReserveResponseModel> call, Throwable t, String message) {
                ViewUtils.setLoading(loadingLayout, false);
                // Shows the message ApiCallback provides for the failure on the root view.
                ViewUtils.showMessage(findViewById(R.id.root), message);
            }
        });
    }

    private void handleReserveResponse(ReserveResponseModel response) {

        // A missing body shows a generic failure string and goes no further.
        if (response == null) {
            ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.failed_response));
            return;
        }

        if (response.getIsSuccess()) {
            // Registers this activity with HotelFactorActivity before it starts.
            HotelFactorActivity.setPreviousActivity(this);
            Intent intent = new Intent(this, HotelFactorActivity.class);

            // Rooms, hotel info and order id are saved to prefs before startActivity, so the next
            // screen can read them; the order id comes from the response's view model, which must
            // be non-null here.
            selectedHotelInfo.setSelectedRooms(selectedRooms);
            PrefsHelper.setSelectedHotelInfo(gson.toJson(selectedHotelInfo));
            PrefsHelper.setOrderId(String.valueOf(response.getViewModel().getOrderId()));
            startActivity(intent);
        } else if (!response.getIsSuccess())
            ViewUtils.showMessage(findViewById(R.id.root), String.format("%s", response.getMessage() != null ? response.getMessage() : getString(R.string.false_service)));
    }

    /**
     * Combines the given details and guests with session and hotel values into one request.
     */
    private ReserveRequest buildReserveRequest(ArrayList<DomesticHotelDetail> details, ArrayList<DomesticHotelGuest> guests) {
        ReserveRequest body = new ReserveRequest();
        body.setHotelDetails(details);
        body.setGuests(guests);

        if (serviceType != 0)
            body.setServiceType(serviceType);

        body.setCategoryKey(selectedHotelInfo.getCategoryKey());

        body.setPlaceName(placeName);
        body.setPlaceKey(selectedHotelInfo.getPlaceKey());
        // Session dates use dashes and the request uses slashes: "YYYY-MM-DD" becomes
        // "YYYY/MM/DD".
        body.setCheckIn(SearchSession.getCurrent().getCheckIn().replace("-", "/"));
        body.setCheckOut(SearchSession.getCurrent().getCheckout().replace("-", "/"));
        // Description and discount code are always sent as empty strings from this screen.
        body.setDescription("");
        body.setDiscountCode("");

        return body;
    }

    @Override
    public void onServiceResult(Object response, ServiceTagName tagName) {

    }

    // Stars are filled from the right-hand (fifth) view towards the left.
    private void showStars(int stars) {
        // Each case marks the rightmost N views active. Values outside 1 to 5 change nothing, and
        // views left untouched keep the image the layout gives them.
        switch (stars) {
            case 1:
                fiveStarView.setImageResource(R.drawable.hotel_star_active);
                break;
            case 2:
                fiveStarView.setImageResource(R.drawable.hotel_star_active);
                fourStarView.setImageResource(R.drawable.hotel_star_active);
                break;
            case 3:
                fiveStarView.setImageResource(R.drawable.hotel_star_active);
                fourStarView.setImageResource(R.drawable.hotel_star_active);
                threeStarView.setImageResource(R.drawable.hotel_star_active);
                break;
            case 4:
                fiveStarView.setImageResource(R.drawable.hotel_star_active);
                twoStarView.setImageResource(R.drawable.hotel_star_active);
                threeStarView.setImageResource(R.drawable.hotel_star_active);
                fourStarView.setImageResource(R.drawable.hotel_star_active);
                break;
            case 5:
                oneStarView.setImageResource(R.drawable.hotel_star_active);
                twoStarView.setImageResource(R.drawable.hotel_star_active);
                threeStarView.setImageResource(R.drawable.hotel_star_active);
                fourStarView.setImageResource(R.drawable.hotel_star_active);
                fiveStarView.setImageResource(R.drawable.hotel_star_active);
                break;
        }
    }

    @Override
    public void setCategoryIndex(int index) {
        // The index becomes the service type of the next request built; zero leaves it out.
        serviceType = index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK is read as a chosen passenger. valueOf throws if the
        // identification type extra is missing or names no constant, and missing numeric extras
        // default to 0.
        if (resultCode == RESULT_OK) {
            ResponsePassengerModel.Identification identification = new ResponsePassengerModel.Identification();
            identification.setIdentificationType(IdentificationType.valueOf(data.getStringExtra("IdentificationType")));
            identification.setCode(data.getStringExtra("Code"));
            identification.setId(data.getIntExtra("IdentificationId", 0));
            identification.setExpiryDate(data.getStringExtra("ExpiryDate"));
            identification.setPlaceOfIssue(data.getStringExtra("PlaceOfIssue"));

            // The passenger always carries exactly one identification, the one read above.
            List<ResponsePassengerModel.Identification> listIdentification = new LinkedList<>();
            listIdentification.add(identification);

            PhoneBook phoneBook = new PhoneBook();
            // Item is an inner class of PhoneBook, so it needs an enclosing PhoneBook instance to
            // be created.
            PhoneBook.Item item = phoneBook.new Item();
            item.setNamePersian(data.getStringExtra("NamePersian"));
            item.setLastNamePersian(data.getStringExtra("LastNamePersian"));
            item.setId(data.getLongExtra("Id", 0));
            item.setName(data.getStringExtra("Name"));
            item.setLastName(data.getStringExtra("LastName"));
            item.setBirthDate(data.getStringExtra("BirthDate"));
            item.setGender(data.getStringExtra("Gender"));
            item.setIdentifications(listIdentification);

            // The adapter decides which room receives this passenger.
            passengersAdapter.setPassenger(item);
        }
    }
}
