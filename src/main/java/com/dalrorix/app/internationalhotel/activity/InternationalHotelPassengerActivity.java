/*
 * Runs the guest-entry step of an international hotel booking. It builds one passenger list per
 * booked room from the intent's package and search parameters and shows them through
 * RoomPaxAdapter. The adapter reports edits back through onRoomPaxUpdated. Accepting requires
 * every room to be filled, then a dialog for choosing the master passenger and a contact value.
 * After that, three chained network calls run in order (book, add to basket, send contact), each
 * fed by the id returned from the previous one. Success opens InternationalHotelInvoiceActivity.
 * roomPaxes, selectedMasterIndex and phoneNumber are the state these steps share.
 */
package com.dalrorix.app.internationalhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.activity.BaseActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.GenderType;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.service.InternationalHotelService;
import com.dalrorix.app.helper.retrofit.service.PassengerService;
import com.dalrorix.app.helper.retrofit.response.order.OrderResponse;
import com.dalrorix.app.helper.retrofit.response.hotel.HotelDetailResponse;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.BookAvailableRequestBody;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.IntHotelBasketItemBodyRequest;
import com.dalrorix.app.helper.retrofit.model.contact.ContactRequest;
import com.dalrorix.app.homepage.validator.CityValidator;
import com.dalrorix.app.internationalflight.enums.PaxType;
import com.dalrorix.app.internationalhotel.adapter.RoomPaxAdapter;
import com.dalrorix.app.internationalhotel.view.PassengerView;
import com.dalrorix.app.internationalhotel.model.BasketItemModel;
import com.dalrorix.app.internationalhotel.model.BookAvailableModel;
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams;
import com.dalrorix.app.internationalhotel.model.PassengerAge;
import com.dalrorix.app.internationalhotel.model.RoomPax;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NoDefaultSpinner;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements PassengerView so the room adapter can push edited room data back into this activity's
 * roomPaxes list.
 */
public class InternationalHotelPassengerActivity extends BaseActivity implements PassengerView {
    private RecyclerView roomRecycler;
    private TextView titleView;
    private ImageView backButton;
    /**
     * One entry per room item of the selected package, in the same order. buildRooms relies on
     * that order when it reads entries by room index.
     */
    private ArrayList<RoomPax> roomPaxes;
    private Button acceptButton;
    private HotelDetailResponse.HotelPackageItem selectedPackage;
    private HotelSearchParam searchParams;
    private String sessionId;
    private String hotelId;
    private HotelExtraSearchParams extraSearchParams;
    private RoomPaxAdapter adapter;
    /**
     * Maps each integer from the room_code array to the string at the same position in room_title.
     * buildRoomPaxes then looks rooms up by their list index.
     */
    private SparseArray<String> roomTitles;
    private RelativeLayout loadingLayout;
    /**
     * Holds -1 until the master spinner reports a selection. Otherwise it is a position in the
     * flattened passenger list from buildPassengerNames.
     */
    private int selectedMasterIndex = -1;
    /**
     * Starts as the stored user's phone, then is replaced by the normalized text confirmed in the
     * master dialog. buildBookRequest sends that value.
     */
    private String phoneNumber;
    /**
     * Analytics attributes passed through from the previous screen. The "Order Id" key is added
     * after checkout succeeds, and the map is forwarded to the invoice screen.
     */
    private Map<String, Object> mappedSelectedAttrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_hotel_passenger);
        WindowUtils.setupWindow(getWindow(), getWindow().getDecorView().getRootView());
        //init view and action
        readIntentExtras();
        bindViews();
        setTitleAndPhone();
        // Room titles must exist before buildRoomPaxes runs, because it assigns each room number
        // from roomTitles.
        initRoomTitles();
        buildRoomPaxes();
        // Needs searchParams and extraSearchParams from readIntentExtras, since the adapter takes
        // the check-in date and the domestic flag from them.
        setupRecycler(roomPaxes);
        setClickListeners();

        Analytics.track(AnalyticsEvent.INTERNATIONAL_HOTEL_PASSENGER);
    }

    /**
     * Logs two Firebase hotel events with no parameters. It runs only after the master dialog
     * validates, just before the booking request starts.
     */
    private void initGlobalApplication() {

        AnalyticsTracker.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE,
                BusinessType.Hotel,
                "begin_checkout",
                null);
        AnalyticsTracker.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE,
                BusinessType.Hotel,
                "add_passenger_hotel",
                null);
    }

    /**
     * Room i pairs package room item i with search room i. The search must therefore list at least
     * as many rooms as the package has room items. Adults are added before children. For example,
     * adults with ages 30 and 28 and one child aged 5 give passengers in the order Adult 30, Adult
     * 28, Child 5.
     */
    private void buildRoomPaxes() {
        roomPaxes = new ArrayList<>();
        for (int i = 0; i < selectedPackage.getRoomItems().size(); i++) {
            RoomPax roomPax = new RoomPax();
            roomPax.setRoomTitle(selectedPackage.getRoomItems().get(i).getTitle());
            roomPax.setPassengers(new ArrayList<>());
            List<PassengerAge> totalPassenger = new ArrayList<>();
            for (int a = 0; a < searchParams.getRooms().get(i).getAdults().size(); a++) {
                PassengerAge passengerAge = new PassengerAge();
                passengerAge.setPaxType(PaxType.Adult);
                passengerAge.setAge(searchParams.getRooms().get(i).getAdults().get(a));
                roomPax.getPassengers().add(new RoomPax.Pax(passengerAge));
                totalPassenger.add(passengerAge);
            }

            for (int c = 0; c < searchParams.getRooms().get(i).getChildren().size(); c++) {
                PassengerAge passengerAge = new PassengerAge();
                passengerAge.setPaxType(PaxType.Child);
                passengerAge.setAge(searchParams.getRooms().get(i).getChildren().get(c));
                roomPax.getPassengers().add(new RoomPax.Pax(passengerAge));
                totalPassenger.add(passengerAge);
            }

            // The passenger title is derived from all ages of this room, adults and children
            // together, through NetworkUtils.buildPassengerTitle.
            roomPax.setPassengerTitle(NetworkUtils.buildPassengerTitle(totalPassenger));
            // Looks up the index as a key in the SparseArray. If room_code holds no value equal to
            // i, the room number is null.
            roomPax.setRoomNumber(roomTitles.get(i));
            roomPaxes.add(roomPax);
        }
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this::onBackClicked);
        acceptButton.setOnClickListener(this::onAcceptClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * The master dialog opens only when every room reports its passengers as filled. Otherwise a
     * snackbar-style message is shown on the root view.
     */
    private void onAcceptClicked(View view) {
        if (checkAllPaxFilled()) {
            showMasterDialog();
        } else ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.select_pax_of_room));
    }

    private void setTitleAndPhone() {
        titleView.setText(getString(R.string.select_passenger));
        // Reads the current user from the Room database on the calling thread. The dialog
        // pre-fills this phone when it is not empty.
        phoneNumber = AppDatabase.getInstance().userDao().getUser().getPhone();
    }

    private void bindViews() {
        roomRecycler = findViewById(R.id.root_rc);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.touch_back);
        acceptButton = findViewById(R.id.accept_btn);
        loadingLayout = findViewById(R.id.loading_layout);
    }

    private void readIntentExtras() {
        selectedPackage = getIntent().getParcelableExtra("selected_package_key");
        searchParams = getIntent().getParcelableExtra("international_hotel_search_params_key");
        extraSearchParams = getIntent().getParcelableExtra("hotel_extra_params");
        sessionId = getIntent().getStringExtra("sessionId");
        hotelId = getIntent().getStringExtra("hotelId");
        // Unchecked cast of the serializable extra. It is null when the extra is absent.
        mappedSelectedAttrs= (Map<String, Object>) getIntent().getSerializableExtra("hotelMappedSelectedAttr");
    }

    private void setupRecycler(ArrayList<RoomPax> list) {
        adapter = new RoomPaxAdapter(this, list, searchParams.getCheckIn(), extraSearchParams.getDomestic());
        roomRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        roomRecycler.setAdapter(adapter);
        roomRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * The dialog is shown before its views are looked up, which works because the views come from
     * dialogView, inflated here with no parent.
     */
    private void showMasterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_master_int_hotel, null);
        builder.setView(dialogView);
        final AlertDialog masterDialog = builder.create();
        masterDialog.show();

        NoDefaultSpinner passengerSpinner = dialogView.findViewById(R.id.passenger_name_spinner);
        EditText phoneEt = dialogView.findViewById(R.id.phone_et);
        Button accept = dialogView.findViewById(R.id.accept);
        TextView mastersError = dialogView.findViewById(R.id.select_master_error);
        TextView phoneError = dialogView.findViewById(R.id.phone_number_error);

        // The spinner lists every passenger name entered so far, and it reselects the previously
        // chosen master if there is one.
        setupMasterSpinner(passengerSpinner);
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEt.setText(phoneNumber);
        }
        // Only this button confirms. The dialog stays open when validation fails, so error labels
        // can be shown inside it.
        accept.setOnClickListener(masterListener -> onMasterConfirmed(phoneEt, phoneError, mastersError, masterDialog, masterListener));
    }

    private void onMasterConfirmed(EditText phoneEt, TextView phoneError, TextView mastersError, AlertDialog masterDialog, View masterListener) {
        // Normalizes the digits of the typed text and stores the result in the field, so the
        // booking request uses the confirmed value even if validation later fails.
        phoneNumber = NumberUtils.normalizeDigits(phoneEt.getText().toString());
        if (validatePhone(phoneNumber, selectedMasterIndex, phoneError, mastersError)) {
            masterDialog.dismiss();
            // The loading overlay goes on before the chain starts. Every failure branch of
            // requestBook, requestBasket and requestInvoice turns it off again.
            ViewUtils.setLoading(loadingLayout, true);
            initGlobalApplication();
            requestBook();
        }
    }

    /**
     * Checks the master first, so at most one error label is made visible per call. The phone is
     * checked with CityValidator.EmailValidator only once a master index is set. The master error
     * is hidden on both later branches.
     */
    private boolean validatePhone(String phoneNumber, int masterId, TextView phoneError, TextView mastersError) {
        boolean isValid = true;
        if (masterId == -1) {
            mastersError.setVisibility(View.VISIBLE);
            isValid = false;
        } else if (!CityValidator.EmailValidator.validate(phoneNumber).isValid()) {
            // validate is called a second time here just to read the message for the error label.
            phoneError.setText(CityValidator.EmailValidator.validate(phoneNumber).getMessage());
            phoneError.setVisibility(View.VISIBLE);
            mastersError.setVisibility(View.GONE);
            isValid = false;
        } else {
            mastersError.setVisibility(View.GONE);
            phoneError.setVisibility(View.GONE);
        }
        return isValid;
    }

    /**
     * Flattens all rooms in room order into "name lastName" strings. Spinner positions therefore
     * count across rooms: with two adults in room one, position 2 is the first passenger of room
     * two.
     */
    private List<String> buildPassengerNames() {
        List<String> passengerName = new ArrayList<>();
        for (int i = 0; i < roomPaxes.size(); i++) {
            for (int y = 0; y < roomPaxes.get(i).getPassengers().size(); y++) {
                passengerName.add(String.format("%s %s", roomPaxes.get(i).getPassengers().get(y).getName(), roomPaxes.get(i).getPassengers().get(y).getLastName()));
            }
        }

        return passengerName;
    }

    private void setupMasterSpinner(NoDefaultSpinner spinner) {
        // The same layout is used for the closed spinner and for the dropdown rows.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_dropdown_item, buildPassengerNames());
        arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setPrompt(getString(R.string.master));
        // Restores the last choice when the dialog is reopened. A fresh dialog otherwise shows the
        // prompt with nothing selected.
        if (selectedMasterIndex != -1) {
            spinner.setSelection(selectedMasterIndex);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored immediately, so a choice survives dismissing the dialog
                // without confirming.
                selectedMasterIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Scans every room rather than stopping at the first unfilled one. The result is true only
     * when every isFillPax call returns true.
     */
    private boolean checkAllPaxFilled() {
        boolean isAcceptable = true;
        for (int i = 0; i < roomPaxes.size(); i++) {
            if (!roomPaxes.get(i).isFillPax()) {
                isAcceptable = false;
            }
        }
        if (isAcceptable) {
            // The tint is applied only when all rooms are filled. This method does not reset it
            // here.
            ViewCompat.setBackgroundTintList(acceptButton, ContextCompat.getColorStateList(this, R.color.dark_gray));
        }
        return isAcceptable;
    }

    @Override
    public void onRoomPaxUpdated(RoomPax roomPax) {
        // Finds the entry whose room number equals the updated one and replaces only the first
        // match. Matching assumes the incoming room number is non-null and that room numbers
        // differ between rooms.
        for (int i = 0; i < roomPaxes.size(); i++) {
            if (roomPaxes.get(i).getRoomNumber().equals(roomPax.getRoomNumber())) {
                roomPaxes.set(i, roomPax);
                break;
            }
        }
        checkAllPaxFilled();
        // Refreshes the adapter after the check, so the list redraws with the replaced entry.
        adapter.refresh();
    }

    private void initRoomTitles() {
        // Built once per activity instance. Later calls keep the existing map.
        if (roomTitles == null) {
            roomTitles = new SparseArray<>();
            int intArray[] = getResources().getIntArray(R.array.room_code);
            String titles[] = getResources().getStringArray(R.array.room_title);

            // Pairs the two arrays by position. The title array must be at least as long as the
            // code array, or indexing titles throws ArrayIndexOutOfBoundsException.
            for (int j = 0; j < intArray.length; j++) {
                roomTitles.put(intArray[j], titles[j]);
            }
        }
    }

    /**
     * Combines the intent's hotel id and session id, the selected package id, the confirmed phone,
     * and per-room guest lists.
     */
    private BookAvailableRequestBody buildBookRequest() {
        BookAvailableRequestBody bookAvailableRequestBody = new BookAvailableRequestBody();
        bookAvailableRequestBody.setHotelId(hotelId);
        bookAvailableRequestBody.setOptionId(selectedPackage.getPackageId());
        bookAvailableRequestBody.setPhoneNumber(phoneNumber);
        bookAvailableRequestBody.setRooms(buildRooms(selectedPackage));
        bookAvailableRequestBody.setSessionId(sessionId);
        return bookAvailableRequestBody;
    }

    private List<BookAvailableRequestBody.Room> buildRooms(HotelDetailResponse.HotelPackageItem selectedPackage) {
        List<BookAvailableRequestBody.Room> rooms = new LinkedList<>();
        // Loops over package room items and reads roomPaxes at the same index. This stays in
        // bounds because buildRoomPaxes created one entry per room item.
        for (int r = 0; r < selectedPackage.getRoomItems().size(); r++) {
            BookAvailableRequestBody.Room room = new BookAvailableRequestBody.Room();
            room.setAdults(buildAdults(roomPaxes.get(r).getPassengers()));
            room.setChildren(buildChildren(roomPaxes.get(r).getPassengers()));
            rooms.add(room);
        }
        return rooms;
    }

    private List<BookAvailableRequestBody.Adult> buildAdults(List<RoomPax.Pax> passengers) {
        List<BookAvailableRequestBody.Adult> adults = new LinkedList<>();
        for (int p = 0; p < passengers.size(); p++) {
            // Adults and children are split by PaxType, so each room's passengers become two lists
            // that keep their original relative order.
            if (passengers.get(p).getPassengerAge().getPaxType() == PaxType.Adult) {
                BookAvailableRequestBody.Adult adult = new BookAvailableRequestBody.Adult();
                adult.setFirstName(passengers.get(p).getName());
                adult.setLastName(passengers.get(p).getLastName());
                adult.setNationalId(passengers.get(p).getNationalId());
                adult.setTitle(titleOf(passengers.get(p).getGenderType()));
                adults.add(adult);
            }
        }
        return adults;
    }

    /**
     * Female maps to "MS" and every other value to "MR". A null gender makes the switch throw
     * NullPointerException.
     */
    private String titleOf(GenderType genderType) {
        switch (genderType) {
            case Female:
                return "MS";
            default:
                return "MR";
        }
    }

    private List<BookAvailableRequestBody.Child> buildChildren(List<RoomPax.Pax> passengers) {
        List<BookAvailableRequestBody.Child> children = new LinkedList<>();
        for (int p = 0; p < passengers.size(); p++) {
            if (passengers.get(p).getPassengerAge().getPaxType() == PaxType.Child) {
                BookAvailableRequestBody.Child child = new BookAvailableRequestBody.Child();
                child.setFirstName(passengers.get(p).getName());
                child.setLastName(passengers.get(p).getLastName());
                child.setNationalId(passengers.get(p).getNationalId());
                child.setTitle(titleOf(passengers.get(p).getGenderType()));
                children.add(child);
            }
        }
        return children;
    }

    /**
     * The first call of the chain. A non-null body with no error flag and a non-null result passes
     * its order id to requestBasket.
     */
    private void requestBook() {
        RetrofitClient.getInstance()
                .create(InternationalHotelService.class)
                .bookAvailable(buildBookRequest())
                .enqueue(new ApiCallback<BookAvailableModel>() {
                    @Override
                    public void onResponse(Call<BookAvailableModel> call, Response<BookAvailableModel> response, String errorBody) {
                        // No body means the server returned no parseable payload, so the error
                        // body text from ApiCallback is shown instead.
                        if (response.body() == null) {
                            ViewUtils.setLoading(loadingLayout, false);
                            ViewUtils.showMessage(findViewById(R.id.root), errorBody);
                            return;
                        }
                        // An error flag and a missing result are handled alike: the loading
                        // overlay is cleared and the error body is shown.
                        if (response.body().isError() || response.body().getResult() == null) {
                            ViewUtils.setLoading(loadingLayout, false);
                            ViewUtils.showMessage(findViewById(R.id.root), errorBody);
                        } else {
                            String orderId = response.body().getResult().getOrderId();
                            requestBasket(orderId);
                        }
                    }

                    @Override
                    public void onFailure(Call<BookAvailableModel> call, Throwable t, String message) {
                        ViewUtils.showMessage(findViewById(R.id.root), message);
                        ViewUtils.setLoading(loadingLayout, false);
                    }
                });
    }

    /**
     * The order id from booking becomes the basket item's provider item id.
     */
    private void requestBasket(String orderId) {
        IntHotelBasketItemBodyRequest intHotelBasketItemBodyRequest = new IntHotelBasketItemBodyRequest();
        intHotelBasketItemBodyRequest.setProviderItemId(orderId);
        RetrofitClient.getInstance()
                .create(InternationalHotelService.class)
                .addBasket(intHotelBasketItemBodyRequest)
                .enqueue(new ApiCallback<BasketItemModel>() {

                    @Override
                    public void onResponse(Call<BasketItemModel> call, Response<BasketItemModel> response, String errorBody) {
                        if (response.body() == null) {
                            ViewUtils.setLoading(loadingLayout, false);
                            ViewUtils.showMessage(findViewById(R.id.root), errorBody);
                            return;
                        }
                        BasketItemModel basketItemModel = response.body();
                        // On success the basket id goes to requestInvoice. Otherwise the server's
                        // error message is shown, or the false_service string when the error or
                        // its message is null or empty.
                        if (basketItemModel.isSuccess()) {
                            requestInvoice(basketItemModel.getResult().getBasketId());
                        } else {
                            ViewUtils.setLoading(loadingLayout, false);
                            ViewUtils.showMessage(findViewById(R.id.root), basketItemModel.getError() == null ||
                                    TextUtils.isEmpty(basketItemModel.getError().getMessage()) ?
                                getString(R.string.false_service) : basketItemModel.getError().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<BasketItemModel> call, Throwable t, String message) {
                        ViewUtils.showMessage(findViewById(R.id.root), message);
                        ViewUtils.setLoading(loadingLayout, false);
                    }
                });
    }

    /**
     * Contact fields are set to empty strings. The request's only other input is the basket id
     * passed with this body.
     */
    private ContactRequest buildEmptyBody() {
        ContactRequest contactRequest = new ContactRequest();
        contactRequest.setEmail("");
        contactRequest.setPhone("");
        contactRequest.setName("");
        return contactRequest;
    }

    private void requestInvoice(Long basketId) {
        RetrofitClient.getInstance()
                .create(PassengerService.class)
                .sendContact(basketId.longValue(), buildEmptyBody())
                .enqueue(new ApiCallback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response, String message) {
                        if (response.body() == null) {
                            ViewUtils.setLoading(loadingLayout, false);
                            ViewUtils.showMessage(findViewById(R.id.root), message);
                            return;
                        }
                        OrderResponse responseBody = response.body();
                        // On success it records analytics, starts the invoice screen with the new
                        // order id, and only then clears loading.
                        if (responseBody.isSuccess()) {
                            trackOrderStarted(responseBody.getResult().getOrderId());
                            Intent intent = new Intent(InternationalHotelPassengerActivity.this, InternationalHotelInvoiceActivity.class);
                            intent.putExtra("orderId", responseBody.getResult().getOrderId());
                            intent.putExtra("__businessType", BusinessType.Hotel.name());
                            // Image and star rating are copied from this activity's own intent.
                            // The rating defaults to 0.0 when it is absent.
                            intent.putExtra("int_hotel_header_image_key", getIntent().getStringExtra("int_hotel_header_image_key"));
                            intent.putExtra("int_hotel_star_key", getIntent().getFloatExtra("int_hotel_star_key", 0.0F));
                            intent.putExtra("hotel_extra_params", extraSearchParams);
                            // The map is cast back to Serializable for the extra after
                            // trackOrderStarted has added the order id.
                            intent.putExtra("hotelMappedSelectedAttr", (Serializable) mappedSelectedAttrs);
                            startActivity(intent);
                            ViewUtils.setLoading(loadingLayout, false);
                        } else {
                            ViewUtils.setLoading(loadingLayout, false);
                            ViewUtils.showMessage(findViewById(R.id.root), (responseBody.getError() == null || TextUtils.isEmpty(responseBody.getError().getMessage())) ? getString(R.string.false_service) : responseBody.getError().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t, String message) {
                        ViewUtils.showMessage(findViewById(R.id.root), message);
                        ViewUtils.setLoading(loadingLayout, false);
                    }
                });
    }

    private void trackOrderStarted(String orderId) {
        try {
            // Any exception, such as NumberFormatException for a non-numeric order id, is caught
            // and printed. The event below is still logged without the "Order Id" entry.
            mappedSelectedAttrs.put("Order Id", Long.parseLong(orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the checkout-started event to WebEngage with the whole attribute map as its
        // properties.
        AnalyticsTracker.logEvent(TrackingProvider.AnalyticsProvider.WEB_ENGAGE,
                BusinessType.Hotel,
                "Checkout Started - International Hotel",
                mappedSelectedAttrs);
    }
}
