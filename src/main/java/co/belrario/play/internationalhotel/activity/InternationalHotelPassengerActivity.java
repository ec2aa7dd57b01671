/*
 * Collects passenger names for each room of a chosen hotel package, then places the order through
 * three chained network calls. onCreate reads the package and search parameters from the intent
 * and builds one entry per room, with adult slots and then child slots seeded from the searched
 * ages. It hands that list to PassengerAdapter, which reports edits back through
 * onPassengerUpdated; updateAcceptState enables the accept button once each room reports
 * completed. Accepting opens a dialog for choosing a lead passenger and a phone number. A valid
 * confirmation shows a loading overlay and runs create order, request order and invoice creation
 * in turn, opening the invoice screen at the end; a failing step hides the overlay and shows a
 * message.
 */
package co.belrario.play.internationalhotel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.GenderType;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.InternationalHotelService;
import co.belrario.play.helper.retrofit.api.InvoiceService;
import co.belrario.play.helper.retrofit.request.internationalhotel.HotelSearchParams;
import co.belrario.play.helper.retrofit.request.internationalhotel.OrderIdRequest;
import co.belrario.play.helper.retrofit.request.invoice.InvoiceRequest;
import co.belrario.play.helper.retrofit.response.internationalhotel.HotelDetailResponse;
import co.belrario.play.helper.retrofit.response.invoice.InvoiceResponse;
import co.belrario.play.internationalflight.enums.PaxType;
import co.belrario.play.internationalhotel.adapter.PassengerAdapter;
import co.belrario.play.internationalhotel.listener.PassengerUpdateListener;
import co.belrario.play.internationalhotel.model.InternationalHotelPassengerAgeParam;
import co.belrario.play.internationalhotel.model.OrderIdResponse;
import co.belrario.play.internationalhotel.model.OrderResponse;
import co.belrario.play.internationalhotel.model.PassengerDetail;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NoDefaultSpinner;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements PassengerUpdateListener so the adapter can push edited rooms back into roomList.
 */
public class InternationalHotelPassengerActivity extends BaseActivity implements PassengerUpdateListener {
    private HotelDetailResponse.HotelPackage selectedPackage;
    private HotelSearchParams searchParams;
    private RecyclerView passengerRecycler;
    private PassengerAdapter passengerAdapter;
    private TextView titleView;
    private ImageView backButton;
    private Button acceptButton;
    private RelativeLayout loadingLayout;
    /**
     * One entry per package room, in the same order as selectedPackage.getRooms() and
     * searchParams.getRooms(). buildRoomRequests depends on this index alignment when it reads
     * names back out.
     */
    private ArrayList<InternationalHotelPassengerAgeParam> roomList;
    /**
     * Maps a room code from resources to a display title. buildRoomList looks it up by room index,
     * so index 0 gets the title whose code is 0.
     */
    private Map<Integer, String> roomTitles;
    /**
     * phoneNumber outlives the dialog, so reopening the dialog pre-fills the last value entered.
     */
    private String sessionId, hotelId, phoneNumber;
    /**
     * -1 means no lead passenger has been picked. Otherwise it is a flat position across every
     * room's passengers, in the order built by buildPassengerLabels.
     */
    private int masterIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_hotel_passenger);
        // readExtras and loadRoomTitles must run before buildRoomList, which dereferences
        // selectedPackage, searchParams and roomTitles. bindViews must run before any step that
        // touches a view.
        readExtras();
        bindViews();
        setupTitle();
        loadRoomTitles();
        buildRoomList();
        setupRecycler(roomList);
        setupListeners();
        GlobalApplication.sendScreen("PassengerList");
        AnalyticsTracker.track(TrackingEvent.INTERNATIONAL_HOTEL_PASSENGER_LIST);
    }


    /**
     * Analytics errors are caught and sent to Crashlytics so that a logging failure cannot stop
     * the order submission that follows.
     */
    private void trackBeginCheckout() {
        try {
            co.belrario.play.utils.AnalyticsHelper.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, null);
            co.belrario.play.utils.AnalyticsHelper.logEvent("add_passenger_international_hotel", null);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Package room i is paired with search room i, so the search parameters must hold at least as
     * many rooms as the package. For example, a search room with adult ages [30, 28] and child
     * ages [5] yields three pax items in the order adult, adult, child.
     */
    private void buildRoomList() {
        roomList = new ArrayList<>();
        for (int i = 0; i < selectedPackage.getRooms().size(); i++) {
            InternationalHotelPassengerAgeParam room = new InternationalHotelPassengerAgeParam();
            room.setRoomId(selectedPackage.getRooms().get(i).getRoomId());
            room.setPassengers(new ArrayList<>());
            // preData gathers the same PassengerDetail objects that were wrapped in pax items, so
            // the room's passenger list starts with the searched types and ages.
            List<PassengerDetail> preData = new ArrayList<>();
            for (int j = 0; j < searchParams.getRooms().get(i).getAdultAges().size(); j++) {
                PassengerDetail detail = new PassengerDetail();
                detail.setPaxType(PaxType.Adult);
                detail.setAge(searchParams.getRooms().get(i).getAdultAges().get(j));
                room.getPaxItems().add(new InternationalHotelPassengerAgeParam.RoomPaxItem(detail));
                preData.add(detail);
            }

            for (int j = 0; j < searchParams.getRooms().get(i).getChildAges().size(); j++) {
                PassengerDetail detail = new PassengerDetail();
                detail.setPaxType(PaxType.Child);
                detail.setAge(searchParams.getRooms().get(i).getChildAges().get(j));
                room.getPaxItems().add(new InternationalHotelPassengerAgeParam.RoomPaxItem(detail));
                preData.add(detail);
            }

            room.setPassengers(FileUtils.copyList(preData));
            // The title is also the key that onPassengerUpdated uses to find this room again, so
            // it must differ between rooms.
            room.setRoomTitle(roomTitles.get(i));
            roomList.add(room);
        }
    }

    private void setupListeners() {
        backButton.setOnClickListener(this::onBackClick);
        acceptButton.setOnClickListener(this::onAcceptClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * The dialog opens on every click. Room completeness is gated only by the button's enabled
     * state.
     */
    private void onAcceptClick(View view) {
        showMasterDialog();
    }

    private void setupTitle() {
        titleView.setText(getString(R.string.select_passenger));
    }

    private void bindViews() {
        passengerRecycler = findViewById(R.id.root_rc);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.touch_back);
        acceptButton = findViewById(R.id.accept_btn);
        loadingLayout = findViewById(R.id.loading_layout);
    }

    private void readExtras() {
        selectedPackage = getIntent().getParcelableExtra("selected_package_key");
        searchParams = getIntent().getParcelableExtra("international_hotel_search_params_key");
        sessionId = getIntent().getStringExtra("sessionId");
        hotelId = getIntent().getStringExtra("hotelId");
    }

    private void setupRecycler(ArrayList<InternationalHotelPassengerAgeParam> rooms) {
        passengerAdapter = new PassengerAdapter(this, rooms, searchParams.getSearchOptions());
        passengerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        passengerRecycler.setAdapter(passengerAdapter);
        passengerRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * The dialog is shown before its views are looked up. The spinner is rebuilt from the current
     * names each time, so names edited since the last opening appear.
     */
    private void showMasterDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_master_int_hotel, null);
        dialogBuilder.setView(dialogView);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        NoDefaultSpinner passengerSpinner = dialogView.findViewById(R.id.passenger_name_spinner);
        EditText phoneET = dialogView.findViewById(R.id.phone_et);
        Button confirmBtn = dialogView.findViewById(R.id.accept);
        TextView selectMaster_error_tv = dialogView.findViewById(R.id.select_master_error);
        TextView phone_error = dialogView.findViewById(R.id.phone_number_error);


        setupMasterSpinner(passengerSpinner);

        // Restores the number from an earlier attempt so it does not have to be typed again.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneET.setText(phoneNumber);
        }

        confirmBtn.setOnClickListener(v -> onMasterConfirmed(phoneET, phone_error, selectMaster_error_tv, alertDialog, v));
    }

    /**
     * The normalized number is stored before validation, so even a rejected value is pre-filled
     * the next time the dialog opens.
     */
    private void onMasterConfirmed(EditText phoneET, TextView phone_error, TextView selectMaster_error_tv, AlertDialog alertDialog, View p) {
        phoneNumber = NumberFormatter.normalizeNumber(phoneET.getText().toString());
        if (validateMaster(phoneNumber, masterIndex, phone_error, selectMaster_error_tv)) {
            alertDialog.dismiss();
            // The overlay stays up through all three network steps. Each failure branch in the
            // chain hides it again.
            ViewUtils.showLoading(loadingLayout, true);
            trackBeginCheckout();
            submitPassengers();
        }
    }

    /**
     * Checks run in order: a lead passenger is chosen, the phone is non-empty, and the phone has
     * at least 8 characters after normalization. Only the first failure is reported. For example,
     * "1234567" (7 characters) shows the invalid-number text and hides the lead-passenger error.
     */
    private boolean validateMaster(String phoneNumber, int masterIndex, TextView phone_error, TextView selectMaster_error_tv) {
        if (masterIndex == -1) {
            selectMaster_error_tv.setVisibility(View.VISIBLE);
            return false;
        } else if (TextUtils.isEmpty(phoneNumber)) {
            phone_error.setText(getString(R.string.please_insert_phone_number));
            phone_error.setVisibility(View.VISIBLE);
            selectMaster_error_tv.setVisibility(View.GONE);
            return false;
        } else if (phoneNumber.length() < 8) {
            phone_error.setText(getString(R.string.please_insert_valid_phone_number));
            phone_error.setVisibility(View.VISIBLE);
            selectMaster_error_tv.setVisibility(View.GONE);
            return false;
        }
        selectMaster_error_tv.setVisibility(View.GONE);
        phone_error.setVisibility(View.GONE);
        return true;
    }

    /**
     * Flattens rooms in order, so two rooms holding 2 and 1 passengers give positions 0 and 1 for
     * room 0 and position 2 for room 1. Spinner positions, and therefore masterIndex, follow this
     * same order.
     */
    private List<String> buildPassengerLabels() {
        List<String> passengerLabels = new ArrayList<>();
        for (int i = 0; i < roomList.size(); i++) {
            for (int j = 0; j < roomList.get(i).getPaxItems().size(); j++) {
                passengerLabels.add(String.format("%s %s",
                        roomList.get(i).getPaxItems().get(j).getFirstName(),
                        roomList.get(i).getPaxItems().get(j).getLastName()));
            }
        }
        return passengerLabels;
    }

    private void setupMasterSpinner(NoDefaultSpinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                buildPassengerLabels());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setPrompt(getString(R.string.master));
        // Re-selects the lead passenger chosen in an earlier dialog so the choice survives a
        // reopen.
        if (masterIndex != -1) {
            spinner.setSelection(masterIndex);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is kept as soon as it is made, even if the dialog is later dismissed
                // without confirming.
                masterIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Enables the button only when every room reports completed. Nothing here turns it back off.
     */
    private void updateAcceptState() {
        boolean enable = true;
        for (int i = 0; i < roomList.size(); i++) {
            if (!roomList.get(i).isCompleted()) {
                enable = false;
            }
        }
        if (enable) {
            acceptButton.setEnabled(true);
            ViewCompat.setBackgroundTintList(acceptButton, ContextCompat.getColorStateList(this, R.color.accent));
        }
    }

    @Override
    public void onPassengerUpdated(InternationalHotelPassengerAgeParam room) {
        for (int i = 0; i < roomList.size(); i++) {
            if (roomList.get(i).getRoomTitle().equals(room.getRoomTitle())) {
                roomList.set(i, room);
                break;
            }
        }

        passengerAdapter.notifyDataSetChanged();
        updateAcceptState();
    }

    private void loadRoomTitles() {
        // The null check limits this to a single load. room_code and room_title are read as
        // parallel arrays, pairing codes[i] with titles[i], so titles must be at least as long as
        // codes.
        if (roomTitles == null) {
            roomTitles = new HashMap<>();
            int[] codes = getResources().getIntArray(R.array.room_code);
            String[] titles = getResources().getStringArray(R.array.room_title);
            for (int i = 0; i < codes.length; i++) {
                roomTitles.put(codes[i], titles[i]);
            }
        }
    }

    /**
     * Packs the hotel, package and session ids with the phone entered in the dialog and the
     * per-room passenger names into one order request.
     */
    private co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest buildOrderRequest() {
        co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest request = new co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest();
        request.setHotelId(hotelId);
        request.setPackageId(selectedPackage.getPackageId());
        request.setPhoneNumber(phoneNumber);
        request.setRooms(buildRoomRequests(selectedPackage));
        request.setSessionId(sessionId);
        return request;
    }

    /**
     * Walks the package rooms by index and reads roomList at the same index. Both lists come from
     * the same package rooms, so their sizes match.
     */
    private List<co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest.RoomRequest> buildRoomRequests(HotelDetailResponse.HotelPackage selectedPackage) {
        List<co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest.RoomRequest> roomRequests = new LinkedList<>();
        for (int i = 0; i < selectedPackage.getRooms().size(); i++) {
            co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest.RoomRequest roomRequest = new co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest.RoomRequest();
            roomRequest.setAdults(buildAdultPassengers(roomList.get(i).getPaxItems()));
            roomRequest.setChildren(buildChildPassengers(roomList.get(i).getPaxItems()));
            roomRequests.add(roomRequest);
        }
        return roomRequests;
    }

    /**
     * Keeps only adult pax items, in their stored order. A room holding adult, adult, child gives
     * two adult requests here, and buildChildPassengers takes the child.
     */
    private List<co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest.AdultPassengerRequest> buildAdultPassengers(List<InternationalHotelPassengerAgeParam.RoomPaxItem> items) {
        List<co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest.AdultPassengerRequest> passengerRequests = new LinkedList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getDetail().getPaxType() == PaxType.Adult) {
                co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest.AdultPassengerRequest request = new co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest.AdultPassengerRequest();
                request.setFirstName(items.get(i).getFirstName());
                request.setLastName(items.get(i).getLastName());
                request.setGender(genderTitle(items.get(i).getGender()));
                passengerRequests.add(request);
            }
        }
        return passengerRequests;
    }

    /**
     * Male maps to "MR", Female maps to "MS", and any other value falls back to "MR".
     */
    private String genderTitle(GenderType genderType) {
        switch (genderType) {
            case Male:
                return "MR";
            case Female:
                return "MS";
            default:
                return "MR";
        }
    }

    /**
     * Mirrors buildAdultPassengers but keeps only child pax items, using the same title mapping.
     */
    private List<co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest.ChildPassengerRequest> buildChildPassengers(List<InternationalHotelPassengerAgeParam.RoomPaxItem> items) {
        List<co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest.ChildPassengerRequest> passengerRequests = new LinkedList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getDetail().getPaxType() == PaxType.Child) {
                co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest.ChildPassengerRequest request = new co.belrario.play.helper.retrofit.request.internationalhotel.HotelOrderRequest.ChildPassengerRequest();
                request.setFirstName(items.get(i).getFirstName());
                request.setLastName(items.get(i).getLastName());
                request.setGender(genderTitle(items.get(i).getGender()));
                passengerRequests.add(request);
            }
        }
        return passengerRequests;
    }

    /**
     * Step one of the chain. A body without an error and with data passes its request id on to
     * requestOrder, leaving the overlay visible. A null body, an error flag or missing data hides
     * the overlay and shows the callback's message.
     */
    private void submitPassengers() {
        InternationalHotelService service = RetrofitApi.getInstance().createPrimaryService(InternationalHotelService.class);
        service.createOrder(buildOrderRequest()).enqueue(new ApiCallback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response, String message) {
                if (response.body() == null) {
                    ViewUtils.showLoading(loadingLayout, false);
                    ViewUtils.showMessage(findViewById(R.id.root), message);
                } else if (!response.body().hasError() && response.body().getData() != null) {
                    requestOrder(response.body().getData().getRequestId());
                } else {
                    ViewUtils.showLoading(loadingLayout, false);
                    ViewUtils.showMessage(findViewById(R.id.root), message);
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t, String error) {
                ViewUtils.showMessage(findViewById(R.id.root), error);
                ViewUtils.showLoading(loadingLayout, false);
            }
        });
    }

    /**
     * Step two turns the request id into an order id. On an unsuccessful response it shows the
     * server's error message when one is present, and otherwise the generic false_service text.
     */
    private void requestOrder(String requestId) {
        OrderIdRequest request = new OrderIdRequest();
        request.setOrderId(requestId);
        InternationalHotelService service = RetrofitApi.getInstance().createPrimaryService(InternationalHotelService.class);

        service.requestOrder(request).enqueue(new ApiCallback<OrderIdResponse>() {
            @Override
            public void onResponse(Call<OrderIdResponse> call, Response<OrderIdResponse> response, String message) {
                if (response.body() == null) {
                    ViewUtils.showLoading(loadingLayout, false);
                    ViewUtils.showMessage(findViewById(R.id.root), message);
                } else {
                    OrderIdResponse orderIdResponse = response.body();
                    if (orderIdResponse.isSuccess()) {
                        openInvoice(orderIdResponse.getData().getOrderId());
                    } else {
                        ViewUtils.showLoading(loadingLayout, false);
                        // Falls back to the generic text when the error object is missing or its
                        // message is empty.
                        ViewUtils.showMessage(findViewById(R.id.root), orderIdResponse.getError() != null && !TextUtils.isEmpty(orderIdResponse.getError().getMessage()) ? orderIdResponse.getError().getMessage() : getString(R.string.false_service));
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderIdResponse> call, Throwable t, String error) {
                ViewUtils.showMessage(findViewById(R.id.root), error);
                ViewUtils.showLoading(loadingLayout, false);
            }
        });
    }

    /**
     * Step three builds the invoice request from the email and mobile of the current transaction
     * record in the local database, not from the phone entered in the dialog. It sends an empty
     * discount code.
     */
    private void openInvoice(Long orderId) {
        InvoiceRequest request = new InvoiceRequest();
        request.setEmail(AppDatabase.getInstance().getTransactionDao().getCurrent().getEmail());
        request.setMobile(AppDatabase.getInstance().getTransactionDao().getCurrent().getMobile());
        request.setDiscountCode("");
        InvoiceService service = RetrofitApi.getInstance().createPrimaryService(InvoiceService.class);
        service.createInvoice(orderId, request).enqueue(new ApiCallback<InvoiceResponse>() {
            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response, String message) {
                if (response.body() == null) {
                    ViewUtils.showLoading(loadingLayout, false);
                    ViewUtils.showMessage(findViewById(R.id.root), message);
                } else {
                    InvoiceResponse invoiceResponse = response.body();
                    if (invoiceResponse.isSuccessful()) {
                        // Forwards the header image and star rating from this screen's own intent.
                        // The star rating defaults to 0.0 when absent.
                        Intent intent = new Intent(InternationalHotelPassengerActivity.this, InternationalHotelInvoiceActivity.class);
                        intent.putExtra("orderId", invoiceResponse.getData().getOrderId());
                        intent.putExtra("__businessType", BusinessType.InternationalHotel.name());
                        intent.putExtra("int_hotel_header_image_key", getIntent().getStringExtra("int_hotel_header_image_key"));
                        intent.putExtra("int_hotel_star_key", getIntent().getFloatExtra("int_hotel_star_key", 0.0F));
                        startActivity(intent);
                        // The overlay is hidden after the invoice screen is started, so returning
                        // here shows the passenger list again.
                        ViewUtils.showLoading(loadingLayout, false);
                    } else {
                        ViewUtils.showLoading(loadingLayout, false);
                        // Same fallback rule as requestOrder: the server message is used if it is
                        // non-empty, otherwise false_service.
                        ViewUtils.showMessage(findViewById(R.id.root), invoiceResponse.getErrorDetail() != null && !TextUtils.isEmpty(invoiceResponse.getErrorDetail().getMessage()) ? invoiceResponse.getErrorDetail().getMessage() : getString(R.string.false_service));
                    }
                }
            }

            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t, String error) {
                ViewUtils.showMessage(findViewById(R.id.root), error);
                ViewUtils.showLoading(loadingLayout, false);
            }
        });
    }


}
