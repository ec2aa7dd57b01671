/*
 * Collects guest details for each room of a chosen international hotel package and then runs the
 * booking request chain. onCreate reads the package, search parameters and tracking data from the
 * launching Intent, builds one RoomPax per package room with adult and child slots, and shows them
 * through PassengerAdapter, which reports edits back through onPassengerUpdated. Pressing accept
 * when every room is filled opens a dialog that asks for a lead passenger and a phone number.
 * Three calls then run one after another, each started from the previous one's success callback:
 * bookAvailable, then createBasketItem, then navigateToInvoice, which opens the invoice screen.
 * Every failure branch hides the loading overlay and shows a snackbar.
 */
package com.dalrorix.app.internationalhotel.view.activity.internationalhotelpassenger;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.analytics.AnalyticsHelper;
import com.dalrorix.app.analytics.ScreenName;
import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.GenderType;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.model.request.FoodOrderRequest;
import com.dalrorix.app.helper.network.service.FoodOrderService;
import com.dalrorix.app.helper.network.service.HotelService;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.BookAvailableRequestBody;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.IntHotelBasketItemBodyRequest;
import com.dalrorix.app.helper.retrofit.response.hotel.HotelDetailResponse;
import com.dalrorix.app.helper.retrofit.response.order.FoodOrderResponse;
import com.dalrorix.app.internationalflight.repository.enums.PaxType;
import com.dalrorix.app.internationalhotel.repository.model.BasketItemModel;
import com.dalrorix.app.internationalhotel.repository.model.BookAvailableModel;
import com.dalrorix.app.internationalhotel.repository.model.HotelExtraSearchParams;
import com.dalrorix.app.internationalhotel.repository.model.PassengerAge;
import com.dalrorix.app.internationalhotel.repository.model.RoomPax;
import com.dalrorix.app.internationalhotel.view.activity.internationalhotelinvoice.InternationalHotelInvoiceActivity;
import com.dalrorix.app.internationalhotel.view.activity.internationalhotelpassenger.adapter.PassengerAdapter;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.shared.listener.PassengerUpdateListener;
import com.dalrorix.app.tracker.BundleTracker;
import com.dalrorix.app.tracker.ScreenData;
import com.dalrorix.app.tracker.Tracker;
import com.dalrorix.app.tracker.model.provider.TrackerProvider;
import com.dalrorix.app.utils.DigitUtils;
import com.dalrorix.app.utils.FileUtils;
import com.dalrorix.app.utils.NoDefaultSpinner;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.validation.phone.PhoneValidator;

import h.h.k.t;

import ui.design.core.window.insets.StatusBarHelper;

import ir.jalvetix.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers itself as the PassengerUpdateListener handed to PassengerAdapter, so passenger edits
 * made in the list come back through onPassengerUpdated.
 */
public class InternationalHotelPassengerActivity extends BaseActivity implements PassengerUpdateListener {

    private RecyclerView rootRecyclerView;
    private TextView titleView;
    private Button acceptButton;
    private ImageView backImage;
    /**
     * Package chosen on the previous screen; its room list sets how many RoomPax entries are built
     * and how many rooms are sent to the booking call.
     */
    private HotelDetailResponse.PackageDetail selectedPackage;
    /**
     * Room code to room title, filled once from two parallel resource arrays by initRoomTitles.
     */
    private SparseArray<String> roomTitles;
    /**
     * One entry per package room, in package order; buildRooms and getPassengerNameList read it by
     * index, so that order must be kept.
     */
    private ArrayList<RoomPax> roomPaxList;
    private PassengerAdapter passengerAdapter;
    private RelativeLayout loadingLayout;
    private HotelSearchParam searchParams;
    private String hotelId;
    private String sessionId;
    private HotelExtraSearchParams extraSearchParams;
    /**
     * Tracking attributes from the Intent; an "Order Id" entry is added before the checkout event
     * and the whole map is forwarded to the invoice screen.
     */
    private Map<String, Object> selectedAttributes;
    /**
     * Starts as the stored user's number, is replaced by whatever the dialog accepts, and is then
     * sent in the booking body.
     */
    private String phoneNumber;
    /**
     * -1 means no lead passenger picked yet. The value survives closing the dialog, so reopening
     * it restores the previous pick.
     */
    private int selectedSpinnerPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order. The Intent extras must be read before
        // setupRoomList reads searchParams and extraSearchParams. findViews must run before
        // initPhoneNumber sets titleView. initRoomTitles must run before buildRoomPaxList reads
        // roomTitles.
        super.onCreate(savedInstanceState);

        // Screen data comes from the Intent extras, so it can be set before the layout is
        // inflated.
        trackScreen();

        setContentView(R.layout.activity_international_hotel_passenger);

        StatusBarHelper.INSTANCE.setupWindow(getWindow(), getWindow().getDecorView()
                .getRootView());

        readIntentExtras();
        findViews();
        initPhoneNumber();
        initRoomTitles();
        buildRoomPaxList();
        setupRoomList(roomPaxList);
        bindClickListeners();

        AnalyticsHelper.logScreen(ScreenName.INTERNATIONAL_HOTEL_PASSENGER);
    }

    @Override
    public void onPassengerUpdated(RoomPax roomPax) {
        // Matches the edited room by room number and replaces the first match only. If no room
        // matches, the list stays the same but the checks below still run.
        for (int i = 0; i < roomPaxList.size(); i++) {
            if (roomPaxList.get(i)
                    .getRoomNumber()
                    .equals(roomPax.getRoomNumber())) {
                this.roomPaxList.set(i, roomPax);
                break;
            }
        }

        // Runs again after every edit so the accept button's look follows the fill state.
        checkAllPaxFilled();
        passengerAdapter.refreshItems();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onAcceptClick(View v) {
        // Blocks the dialog until every room reports its passengers are filled; otherwise a
        // snackbar asks the user to pick passengers.
        if (checkAllPaxFilled()) {
            showMasterDialog();
        } else {
            ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.select_pax_of_room));
        }
    }

    private void onDialogAccept(EditText phoneEt, TextView phoneErrorTv, TextView masterErrorTv, AlertDialog dialog, View v) {

        // Normalizes digits before validating, so the stored number and the one sent to the server
        // are the normalized form.
        phoneNumber = DigitUtils.normalizeDigits(phoneEt.getText().toString());

        // On failure the dialog stays open with the error views showing, so the user can correct
        // the input and tap accept again.
        if (!validatePhoneInput(phoneNumber, selectedSpinnerPosition, phoneErrorTv, masterErrorTv)) {
            return;
        }

        // The dialog is dismissed and the loading overlay shown before the network chain begins.
        // Each failure callback in that chain hides the overlay again.
        dialog.dismiss();
        ViewUtils.setVisible(loadingLayout, true);
        trackCheckoutEvents();

        bookAvailable();
    }

    /**
     * Checks run in a fixed order and return at the first failure: no lead passenger shows only
     * the lead-passenger error, and a bad phone shows the validator's message while hiding the
     * lead-passenger error. Only a full pass hides both errors.
     */
    private boolean validatePhoneInput(String phone, int spinnerPosition, TextView phoneError, TextView masterError) {
        // Check Master Spinner
        if (spinnerPosition == -1) {
            masterError.setVisibility(View.VISIBLE);
            return false;
        }

        // Validate Phone
        if (!PhoneValidator.INSTANCE.validate(phone).isValid()) {
            phoneError.setText(PhoneValidator.INSTANCE.validate(phone).getMessage());
            phoneError.setVisibility(View.VISIBLE);
            masterError.setVisibility(View.GONE);
            return false;
        }

        masterError.setVisibility(View.GONE);
        phoneError.setVisibility(View.GONE);
        return true;
    }

    private void bindClickListeners() {
        backImage.setOnClickListener(v -> onBackClick(v));
        acceptButton.setOnClickListener(v -> onAcceptClick(v));
    }

    private void trackCheckoutEvents() {
        // Both events are logged each time the dialog input passes validation, before the booking
        // result is known.
        Tracker.INSTANCE.logEvent(
                TrackerProvider.FIREBASE,
                BusinessType.Hotel,
                "begin_checkout",
                null
        );

        Tracker.INSTANCE.logEvent(
                TrackerProvider.FIREBASE,
                BusinessType.Hotel,
                "add_passenger_hotel",
                null
        );
    }

    /**
     * Precondition: searchParams.getRooms() has at least as many entries as the package has rooms,
     * matched by index. Each room's ages become Pax entries, adults first and then children. For
     * example, adults [30, 28] and children [5] give three passengers in the order Adult 30, Adult
     * 28, Child 5.
     */
    private void buildRoomPaxList() {
        roomPaxList = new ArrayList<>();
        for (int i = 0; i < selectedPackage.getRooms().size(); i++) {
            RoomPax roomPax = new RoomPax();
            roomPax.setRoomTitle(selectedPackage.getRooms().get(i).getTitle());
            roomPax.setPassengers(new ArrayList<>());
            List<PassengerAge> passengerAgeList = new ArrayList<>();
            for (int j = 0; j < searchParams.getRooms().get(i).getAdults().size(); j++) {
                PassengerAge passengerAge = new PassengerAge();
                passengerAge.setPaxType(PaxType.Adult);
                passengerAge.setAge(searchParams.getRooms().get(i).getAdults().get(j));

                roomPax.getPassengers().add(new RoomPax.Pax(passengerAge));
                passengerAgeList.add(passengerAge);
            }

            for (int j = 0; j < searchParams.getRooms().get(i).getChildren().size(); j++) {
                PassengerAge passengerAge = new PassengerAge();
                passengerAge.setPaxType(PaxType.Child);
                passengerAge.setAge(searchParams.getRooms().get(i).getChildren().get(j));

                roomPax.getPassengers().add(new RoomPax.Pax(passengerAge));
                passengerAgeList.add(passengerAge);
            }

            // The title is built from the same age list as the passengers, so it covers the room's
            // adults and children together.
            roomPax.setPassengerTitle(FileUtils.getPassengerTitle(passengerAgeList));
            // Looks up the title stored under key i, the room's zero-based index, in the map keyed
            // by room codes.
            roomPax.setRoomNumber(roomTitles.get(i));

            roomPaxList.add(roomPax);

        }
    }

    private void initRoomTitles() {
        // The null check means the resource arrays are read at most once per activity instance.
        if (roomTitles == null) {
            roomTitles = new SparseArray<>();
            int[] roomCode = getResources().getIntArray(R.array.room_code);
            String[] roomTitle = getResources().getStringArray(R.array.room_title);

            // The loop is driven by the room_code array, so room_title must have at least as many
            // entries as room_code.
            for (int i = 0; i < roomCode.length; i++) {
                roomTitles.put(roomCode[i], roomTitle[i]);
            }
        }
    }

    private void setupMasterSpinner(NoDefaultSpinner masterSpn) {
        // The entries come from getPassengerNameList, so spinner position p is the p-th passenger
        // across all rooms in room order.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                R.layout.simple_spinner_dropdown_item,
                getPassengerNameList()
        );

        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        masterSpn.setAdapter(adapter);
        masterSpn.setPrompt(getString(R.string.master));
        // Restores an earlier pick when the dialog is shown again. It is skipped while nothing has
        // been picked.
        if (selectedSpinnerPosition != -1) {
            masterSpn.setSelection(selectedSpinnerPosition);
        }

        masterSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is kept. Here it is compared with -1 in validatePhoneInput.
                selectedSpinnerPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void trackOrderStarted(String orderId) {
        // A non-numeric order id throws NumberFormatException, which is caught here. The "Order
        // Id" attribute is then left out, but the event below is still logged.
        try {
            selectedAttributes.put("Order Id", Long.parseLong(orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Tracker.INSTANCE.logEvent(
                TrackerProvider.WEB_ENGAGE,
                BusinessType.Hotel,
                "Checkout Started - International Hotel",
                selectedAttributes
        );
    }

    private void createBasketItem(String orderId) {

        IntHotelBasketItemBodyRequest body = new IntHotelBasketItemBodyRequest();
        // The order id returned by bookAvailable becomes the provider item id of the basket item.
        body.setProviderItemId(orderId);

        ApiClient.getInstance().create(HotelService.class)
                .addBasketItem(body)
                .enqueue(new ApiCallback<BasketItemModel>() {
                    @Override
                    public void onError(Call<BasketItemModel> call, Throwable t, String msg) {
                        ViewUtils.showSnackbar(findViewById(R.id.root), msg);
                        ViewUtils.setVisible(loadingLayout, false);
                    }

                    @Override
                    public void onResult(Call<BasketItemModel> call, Response<BasketItemModel> result, String msg) {
                        // A null from a() is treated as a failed response: the overlay is hidden
                        // and msg from the callback is shown.
                        if (result.a() == null) {
                            ViewUtils.setVisible(loadingLayout, false);
                            ViewUtils.showSnackbar(findViewById(R.id.root), msg);
                            return;
                        }

                        BasketItemModel basketItemModel = result.a();
                        if (basketItemModel.isSuccess()) {
                            // Moves to the last step, passing the basket id.
                            navigateToInvoice(basketItemModel.getResult().getBasketId());
                        } else {
                            ViewUtils.setVisible(loadingLayout, false);
                            // Shows the server's error message when one is present and not empty;
                            // otherwise shows the generic false_service text.
                            ViewUtils.showSnackbar(findViewById(R.id.root),
                                    basketItemModel.getError() != null && !TextUtils.isEmpty(
                                            basketItemModel.getError()
                                                    .getMessage()
                                    ) ?
                                            basketItemModel.getError()
                                                    .getMessage() :
                                            getString(R.string.false_service)
                            );
                        }

                    }
                });
    }

    private void bookAvailable() {
        ApiClient.getInstance().create(HotelService.class)
                .bookAvailable(buildBookAvailableBody())
                .enqueue(new ApiCallback<BookAvailableModel>() {
                    @Override
                    public void onError(Call<BookAvailableModel> call, Throwable t, String msg) {
                        ViewUtils.showSnackbar(findViewById(R.id.root), msg);
                        ViewUtils.setVisible(loadingLayout, false);
                    }

                    @Override
                    public void onResult(Call<BookAvailableModel> call, Response<BookAvailableModel> result, String msg) {
                        if (result.a() == null) {
                            ViewUtils.setVisible(loadingLayout, false);
                            ViewUtils.showSnackbar(findViewById(R.id.root), msg);
                            return;
                        }

                        // Continues only when isError() is false and a result exists. Otherwise
                        // the callback's msg is shown rather than an error taken from the body.
                        if (!result.a().isError() && result.a().getResult() != null) {
                            BookAvailableModel bookAvailableModel = result.a();
                            createBasketItem(bookAvailableModel.getResult().getOrderId());
                        } else {
                            ViewUtils.setVisible(loadingLayout, false);
                            ViewUtils.showSnackbar(findViewById(R.id.root), msg);
                        }
                    }
                });
    }

    private void navigateToInvoice(Long id) {
        ApiClient.getInstance().create(FoodOrderService.class)
                .createOrder(id, createEmptyRequest())
                .enqueue(new ApiCallback<FoodOrderResponse>() {
                    @Override
                    public void onError(Call<FoodOrderResponse> call, Throwable t, String msg) {
                        ViewUtils.showSnackbar(findViewById(R.id.root), msg);
                        ViewUtils.setVisible(loadingLayout, false);
                    }

                    @Override
                    public void onResult(Call<FoodOrderResponse> call, Response<FoodOrderResponse> result, String msg) {
                        if (result.a() == null) {
                            ViewUtils.setVisible(loadingLayout, false);
                            ViewUtils.showSnackbar(findViewById(R.id.root), msg);
                            return;
                        }

                        FoodOrderResponse foodOrderResponse = result.a();
                        if (foodOrderResponse.isSuccess()) {
                            // Runs before the Intent is built, so the "Order Id" attribute added
                            // there is part of the map forwarded below.
                            trackOrderStarted(foodOrderResponse.getResult().getOrderId());

                            Intent invoiceIntent = new Intent(
                                    InternationalHotelPassengerActivity.this,
                                    InternationalHotelInvoiceActivity.class
                            );
                            // The same order id used for tracking is passed to the invoice screen.
                            invoiceIntent.putExtra("orderId", foodOrderResponse.getResult().getOrderId());
                            invoiceIntent.putExtra(
                                    "__businessType",
                                    BusinessType.Hotel.name()
                            );
                            invoiceIntent.putExtra("int_hotel_header_image_key",
                                    getIntent().getStringExtra("int_hotel_header_image_key")
                            );
                            // A missing star rating is forwarded as 0.
                            invoiceIntent.putExtra("int_hotel_star_key",
                                    getIntent().getFloatExtra("int_hotel_star_key", 0)
                            );
                            invoiceIntent.putExtra(
                                    "hotel_extra_params",
                                    extraSearchParams
                            );
                            invoiceIntent.putExtra(
                                    "hotel_search_params_key",
                                    searchParams
                            );
                            // The cast is needed for putExtra to accept the map as a Serializable.
                            invoiceIntent.putExtra(
                                    "hotelMappedSelectedAttr",
                                    (Serializable) selectedAttributes
                            );
                            // Adds the tracking extras derived from this screen's own Intent, so
                            // tracking context carries over to the invoice screen.
                            invoiceIntent.putExtras(BundleTracker.getTrackingExtras(getIntent().getExtras()));
                            startActivity(invoiceIntent);
                            // The overlay is hidden after startActivity, so it is not showing if
                            // the user comes back to this screen.
                            ViewUtils.setVisible(loadingLayout, false);
                        } else {
                            ViewUtils.setVisible(loadingLayout, false);
                            ViewUtils.showSnackbar(findViewById(R.id.root),
                                    foodOrderResponse.getError() != null && !TextUtils.isEmpty(foodOrderResponse.getError()
                                            .getMessage()) ?
                                            foodOrderResponse.getError()
                                                    .getMessage() :
                                            getString(R.string.false_service)
                            );
                        }
                    }
                });
    }

    private FoodOrderRequest createEmptyRequest() {
        // All three fields are set to empty strings, so no discount, description or referral is
        // applied to the order.
        FoodOrderRequest request = new FoodOrderRequest();
        request.setDiscountCode("");
        request.setDescription("");
        request.setReferralCode("");
        return request;
    }

    private void initPhoneNumber() {
        // Needs findViews to have run first, since titleView is assigned there.
        titleView.setText(getString(R.string.select_passenger));
        // Pre-fills the dialog's phone field with the stored user's number.
        phoneNumber = AppDatabase.getInstance().userDao().getUser().getPhoneNumber();
    }

    private void showMasterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each accept press inflates a new dialog view, so the spinner and listeners are set up
        // again every time.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_select_master_int_hotel, null);
        builder.o(view);

        AlertDialog dialog = builder.a();
        dialog.show();

        NoDefaultSpinner masterSpn = (NoDefaultSpinner) view.findViewById(R.id.passenger_name_spinner);
        EditText phoneEt = (EditText) view.findViewById(R.id.phone_et);
        Button acceptBtn = (Button) view.findViewById(R.id.accept);
        TextView selectMasterTv = (TextView) view.findViewById(R.id.select_master_error);
        TextView phoneErrorTv = (TextView) view.findViewById(R.id.phone_number_error);

        // Set up after show(), using the views of the dialog just inflated.
        setupMasterSpinner(masterSpn);

        // Only fills the field when a number exists, so an empty one leaves the field's default
        // content.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEt.setText(phoneNumber);
        }

        // The lambda captures this dialog's views, so validation writes its errors into the dialog
        // currently shown.
        acceptBtn.setOnClickListener(v -> onDialogAccept(phoneEt, phoneErrorTv, selectMasterTv, dialog, v));
    }

    private void trackScreen() {
        ScreenData screenData =
                BundleTracker.getScreenData(getIntent().getExtras());
        Tracker.INSTANCE.setScreenData(screenData);
    }

    private void findViews() {
        rootRecyclerView = findViewById(R.id.root_rc);
        titleView = findViewById(R.id.title);
        backImage = findViewById(R.id.touch_back);
        acceptButton = findViewById(R.id.accept_btn);
        loadingLayout = findViewById(R.id.loading_layout);
    }

    /**
     * The loop does not stop early and checks every room. An empty room list counts as filled.
     */
    private boolean checkAllPaxFilled() {
        boolean result = true;

        for (int i = 0; i < roomPaxList.size(); i++) {
            if (!roomPaxList.get(i).isFillPax()) {
                result = false;
            }
        }

        // Every room is filled: tint the accept button
        if (result) {
            t.p0(acceptButton, ContextCompat.e(this, R.color.gray_600));
        }

        return result;
    }

    /**
     * Keeps only Adult passengers, in their order within the room. Name, last name, national id
     * and a gender title are copied into the request shape.
     */
    private List<BookAvailableRequestBody.Adult> buildAdults(List<RoomPax.Pax> passengers) {
        List<BookAvailableRequestBody.Adult> adults = new LinkedList<>();
        for (int i = 0; i < passengers.size(); i++) {
            if (passengers.get(i)
                    .getPassengerAge()
                    .getPaxType() == PaxType.Adult) {
                BookAvailableRequestBody.Adult adult = new BookAvailableRequestBody.Adult();
                adult.setFirstName(passengers.get(i)
                        .getName());
                adult.setLastName(passengers.get(i)
                        .getLastName());
                adult.setNationalId(passengers.get(i)
                        .getNationalId());
                adult.setTitle(getTitleForGender(passengers.get(i)
                        .getGenderType()));

                adults.add(adult);
            }
        }

        return adults;
    }

    /**
     * The Child counterpart of buildAdults, with the same field mapping. Children set aside by
     * buildAdults are picked up here.
     */
    private List<BookAvailableRequestBody.Child> buildChildren(List<RoomPax.Pax> passengers) {
        List<BookAvailableRequestBody.Child> children = new LinkedList<>();
        for (int i = 0; i < passengers.size(); i++) {
            if (passengers.get(i)
                    .getPassengerAge()
                    .getPaxType() == PaxType.Child) {
                BookAvailableRequestBody.Child child = new BookAvailableRequestBody.Child();
                child.setFirstName(passengers.get(i)
                        .getName());
                child.setLastName(passengers.get(i)
                        .getLastName());
                child.setNationalId(passengers.get(i)
                        .getNationalId());
                child.setTitle(getTitleForGender(passengers.get(i)
                        .getGenderType()));

                children.add(child);
            }
        }

        return children;
    }

    /**
     * Female maps to "MS" and every other value to "MR". A null gender throws at the switch, so
     * each passenger needs a gender set.
     */
    private String getTitleForGender(GenderType genderType) {
        switch (genderType) {
            case Female:
                return "MS";

            default:
                return "MR";
        }
    }

    /**
     * Builds the flat list the lead-passenger spinner shows, with entries formatted as "name
     * lastName". For example, rooms with 2 and 1 passengers give 3 entries, and position 2 is the
     * first passenger of the second room.
     */
    private List<String> getPassengerNameList() {
        List<String> namesList = new ArrayList<>();

        for (int i = 0; i < roomPaxList.size(); i++) {
            for (int j = 0; j < roomPaxList.get(i)
                    .getPassengers()
                    .size(); j++) {
                namesList.add(String.format(
                        "%s %s",
                        roomPaxList.get(i)
                                .getPassengers()
                                .get(j)
                                .getName(),
                        roomPaxList.get(i)
                                .getPassengers()
                                .get(j)
                                .getLastName()
                ));
            }
        }

        return namesList;
    }

    private BookAvailableRequestBody buildBookAvailableBody() {

        BookAvailableRequestBody body = new BookAvailableRequestBody();

        body.setHotelId(hotelId);
        // The option id comes from the selected package and the session id from the Intent, so the
        // booking applies to the offer shown on the previous screen.
        body.setOptionId(selectedPackage.getOptionId());
        body.setPhoneNumber(phoneNumber);
        // Rooms are built from the package and the current roomPaxList.
        body.setRooms(buildRooms(selectedPackage));
        body.setSessionId(sessionId);

        return body;
    }

    private void readIntentExtras() {
        // Every value here comes from extras set by the launching screen. Later steps read the
        // package, search parameters and extra parameters without null checks.
        selectedPackage = getIntent().getParcelableExtra("selected_package_key");
        searchParams = getIntent().getParcelableExtra("hotel_search_params_key");
        extraSearchParams = getIntent().getParcelableExtra("hotel_extra_params");
        sessionId = getIntent().getStringExtra("sessionId");
        hotelId = getIntent().getStringExtra("hotelId");
        // The unchecked cast assumes the extra holds a String-keyed map.
        selectedAttributes = (Map<String, Object>) getIntent().getSerializableExtra("hotelMappedSelectedAttr");
    }

    private List<BookAvailableRequestBody.Room> buildRooms(HotelDetailResponse.PackageDetail packageDetail) {
        List<BookAvailableRequestBody.Room> result = new LinkedList<>();

        // Loops over the package's rooms and reads roomPaxList at the same index. This holds
        // because buildRoomPaxList made one entry per package room in the same order.
        for (int i = 0; i < packageDetail.getRooms().size(); i++) {
            BookAvailableRequestBody.Room room = new BookAvailableRequestBody.Room();
            room.setAdults(buildAdults(roomPaxList.get(i).getPassengers()));
            room.setChildren(buildChildren(roomPaxList.get(i).getPassengers()));
            result.add(room);
        }

        return result;
    }

    private void setupRoomList(ArrayList<RoomPax> roomPaxList) {

        // The adapter gets this activity as its update listener, together with the stay dates, the
        // domestic flag and the hotel id taken from the Intent data.
        passengerAdapter = new PassengerAdapter(this, roomPaxList, searchParams.getCheckIn(), searchParams.getCheckOut(), extraSearchParams.getDomestic(), hotelId);

        rootRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rootRecyclerView.setAdapter(passengerAdapter);
        // Nested scrolling is turned off, which lets the list scroll together with the surrounding
        // layout instead of scrolling on its own.
        rootRecyclerView.setNestedScrollingEnabled(false);
    }
}
