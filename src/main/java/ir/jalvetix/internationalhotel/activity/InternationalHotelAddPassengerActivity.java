/*
 * Lets the user pick saved passengers for one hotel room and hands them back to the caller. On
 * create, it reads the adult and child counts of one room from the stored search JSON and loads
 * the passenger list from the server into a filterable adapter. Confirm checks the selection size
 * against that count. It then writes the chosen passengers into the shared room list and opens a
 * dialog to choose a master passenger. The dialog's accept button reports the room through the
 * static listener and leaves the screen. The static room list, index and listener come from
 * setRoomList and setRoomSelection and must be set before launch, since the adapter and the
 * confirm path read them.
 */
package ir.jalvetix.internationalhotel.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.global.interfaces.PassengerSelectionCallback;
import ir.jalvetix.global.utils.WrapContentLinearLayoutManager;
import ir.jalvetix.global.utils.BounceInterpolator;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.PassengerApi;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
import ir.jalvetix.internationalhotel.adapter.MasterPassengerAdapter;
import ir.jalvetix.internationalhotel.adapter.PassengerAdapter;
import ir.jalvetix.internationalhotel.listener.RoomSelectionListener;
import ir.jalvetix.internationalhotel.model.HotelRoom;
import ir.jalvetix.internationalhotel.model.HotelSearchResponse;
import ir.jalvetix.utils.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;

public class InternationalHotelAddPassengerActivity extends BaseInternationalActivity implements PassengerSelectionCallback {

    public RelativeLayout addLayout;
    private Button confirmButton;
    public EditText searchEditText;
    private ImageView searchIcon;
    private ImageView clearIcon;
    private RelativeLayout searchLayout;
    private View divider1, divider2;
    public ArrayList<PassengerRequestModel.PassengerItem> passengers, allPassengers;
    public PassengerAdapter passengerAdapter;
    private Toolbar toolbar;
    private RecyclerView passengerRecycler;
    public RelativeLayout noPassengerLayout, loadingLayout;
    /**
     * Static, so these hold the caller's listener, rooms and room index across instances and after
     * this screen finishes; each launch uses whatever the setters last stored.
     */
    private static RoomSelectionListener roomSelectionListener;
    private static ArrayList<HotelRoom> roomList;
    private static int roomIndex;
    private AlertDialog masterDialog = null;
    public boolean isDialogShown = false;
    public PassengerRequestModel selectedPassenger = null;
    public int selectedIndex = -1;
    private String currentFilter = null;
    private LinearLayoutManager layoutManager;
    private Gson gson;
    private ArrayList<PassengerRequestModel.PassengerItem> selectedList;
    /**
     * requiredCount is the room's adults plus children; infants are not added. For example, 2
     * adults and 1 child give 3, and confirm then needs exactly 3 selected passengers.
     */
    private int requiredCount = 0, roomAdults = 0, roomChildren = 0;
    private HotelSearchResponse searchRequest;
    private RelativeLayout checkPersonLayout;
    private TextView personCountText;
    private InternationalHotelAddPassengerActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_hotel_add_passenger);
        currentActivity = this;
        gson = new Gson();
        searchRequest = new Gson().fromJson(SessionHelper.getHotelSearchJson(), HotelSearchResponse.class);
        // The room comes from the "RoomNumber" extra, defaulting to 0 when it is absent. Both
        // counts are read from the same room of the stored search.
        roomAdults = searchRequest.getSearchInfo().getRooms().get(getIntent().getIntExtra("RoomNumber", 0)).getAdultCount();
        roomChildren = searchRequest.getSearchInfo().getRooms().get(getIntent().getIntExtra("RoomNumber", 0)).getChildCount();
        requiredCount = roomAdults + roomChildren;
        bindViews();
        setClickListeners();
        setupSearch();
        // The loading layout stays visible until showPassengers hides it. The failure callback
        // calls showPassengers with no response, which shows the empty state, and tells of the
        // failure.
        loadingLayout.setVisibility(View.VISIBLE);
        loadPassengers();
    }

    /**
     * Stores the listener that receives the finished room and the index into roomList that confirm
     * fills and reports.
     */
    public static void setRoomSelection(RoomSelectionListener listener, int index) {
        roomSelectionListener = listener;
        roomIndex = index;
    }

    public static void setRoomList(ArrayList<HotelRoom> list) {
        roomList = list;
    }

    private void bindViews() {
        addLayout = findViewById(R.id.relativeAdd);
        confirmButton = findViewById(R.id.passengerConfirmBtn);
        searchIcon = findViewById(R.id.search_view);
        searchLayout = findViewById(R.id.linearSearch);
        searchEditText = findViewById(R.id.tvSearch);
        clearIcon = findViewById(R.id.imgClear);
        divider1 = findViewById(R.id.viewLine1);
        divider2 = findViewById(R.id.viewLine2);
        toolbar = findViewById(R.id.toolbar);
        passengerRecycler = findViewById(R.id.passenger_rv);
        noPassengerLayout = findViewById(R.id.no_passenger);
        loadingLayout = findViewById(R.id.loading_layout);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        checkPersonLayout = findViewById(R.id.rv_check_person);
        personCountText = findViewById(R.id.tv_check_person);
    }

    /**
     * One request to the passenger API with the arguments shown. A success hands its body to
     * showPassengers as is, so a null body takes the same empty-state path as a failure.
     */
    private void loadPassengers() {
        PassengerApi passengerApi = RetrofitApi.getInstance().createService(PassengerApi.class);
        retrofit2.Call<PassengerRequestModel> passengerCall = passengerApi.getPassengers(1, 1000, null, null);
        passengerCall.enqueue(new RetrofitCallback<PassengerRequestModel>() {
            @Override
            public void onSuccess(retrofit2.Call<PassengerRequestModel> call, Response<PassengerRequestModel> response, String message) {
                PassengerRequestModel request = response.body();
                showPassengers(request);
            }

            @Override
            public void onFailure(retrofit2.Call<PassengerRequestModel> call, Throwable error, String message) {
                showPassengers(null);
                Snackbar.make(findViewById(R.id.root), getString(R.string.failed_message), Snackbar.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Each call builds fresh lists and a fresh adapter, so nothing from an earlier load survives.
     * allPassengers keeps every loaded item for getSelectedPassengers, while passengers is the
     * list given to the adapter. Items are added after the adapter is attached, into the same list
     * object it holds.
     */
    private void showPassengers(PassengerRequestModel request) {
        loadingLayout.setVisibility(View.GONE);
        gson = new Gson();
        passengers = new ArrayList<>();
        allPassengers = new ArrayList<>();
        passengerAdapter = new PassengerAdapter(this, this, passengers, passengerRecycler, this, roomList);
        passengerRecycler.setHasFixedSize(true);
        WrapContentLinearLayoutManager itemLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        passengerRecycler.setLayoutManager(itemLayoutManager);
        passengerRecycler.setAdapter(passengerAdapter);
        // With no response, the recycler still gets its empty adapter, so the search filter and
        // selection checks have an adapter to work with.
        if (request == null) {
            noPassengerLayout.setVisibility(View.VISIBLE);
            return;
        }
        allPassengers.addAll(request.getResult().getItems());
        passengers.addAll(allPassengers);
        // An empty result also shows the empty-state layout, but the lists and adapter are already
        // in place.
        if (request.getResult().getItems().size() == 0)
            noPassengerLayout.setVisibility(View.VISIBLE);
    }

    private void setClickListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the search fires the TextWatcher, which restores the header views and
                // filters the adapter with an empty string before the selection is read.
                searchEditText.setText("");
                searchLayout.setVisibility(View.INVISIBLE);
                // Clicking is disabled so the handler cannot run twice. It is re-enabled on a
                // count mismatch or when the master dialog is cancelled.
                confirmButton.setClickable(false);
                selectedList = new ArrayList<>(getSelectedPassengers());
                if (requiredCount != selectedList.size()) {
                    Snackbar.make(findViewById(R.id.root), "تعداد مسافرین انتخاب شده کمتر از تعداد درخواستی می باشد!", Snackbar.LENGTH_LONG).show();
                    confirmButton.setClickable(true);
                    return;
                }
                // The selection is handed to InternationalHotelPassengerActivity through its
                // static fields before the dialog opens, so it is set even if the dialog is later
                // cancelled.
                InternationalHotelPassengerActivity.passengers = selectedList;
                InternationalHotelPassengerActivity.isSubmitted = true;
                // The room's passenger list is replaced with the chosen passengers and its index is
                // stamped before the master dialog is built from this room.
                roomList.get(roomIndex).setPassengers(new ArrayList<HotelRoom.RoomPassenger>());
                for (PassengerRequestModel.PassengerItem passenger : selectedList)
                    roomList.get(roomIndex).getPassengers().add(new HotelRoom.RoomPassenger(passenger));
                roomList.get(roomIndex).setRoomIndex(roomIndex);
                showMasterDialog(roomList.get(roomIndex));
            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogShown = false;
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchLayout.setVisibility(View.VISIBLE);
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text present, the icon only clears it; with an empty field, it acts as the
                // back button.
                if (searchEditText.getText().toString().length() > 0)
                    searchEditText.setText("");
                else
                    onBackPressed();
            }
        });
        findViewById(R.id.touch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Marks the first passenger as master before the list is shown, so the room must hold at least
     * one passenger here. The dialog's list is built from this same room object, which is the
     * entry in roomList that the accept button reads.
     */
    private void showMasterDialog(HotelRoom room) {
        room.getPassengers().get(0).setMaster(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(InternationalHotelAddPassengerActivity.this);
        LayoutInflater inflater = LayoutInflater.from(InternationalHotelAddPassengerActivity.this);
        View view = inflater.inflate(R.layout.custome_layout_international_hotel_select_master_dialog, null);
        alertDialog.setView(view);
        RecyclerView rc = view.findViewById(R.id.rc);
        Button btn = view.findViewById(R.id.master_accept_btn);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rc.setLayoutManager(linearLayoutManager);
        rc.setAdapter(new MasterPassengerAdapter(InternationalHotelAddPassengerActivity.this, room, this));
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                confirmButton.setClickable(true);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts only when some passenger is master and has a non-blank trimmed name. The
                // first such passenger reports the room, closes the dialog and goes back. If none
                // qualifies, the click does nothing and the dialog stays open.
                for (int i = 0; i < roomList.get(roomIndex).getPassengers().size(); i++)
                    if (roomList.get(roomIndex).getPassengers().get(i).isMaster())
                        if (roomList.get(roomIndex).getPassengers().get(i).getName() != null)
                            if (!roomList.get(roomIndex).getPassengers().get(i).getName().trim().isEmpty()) {
                                roomSelectionListener.onRoomSelected(roomList.get(roomIndex));
                                masterDialog.dismiss();
                                onBackPressed();
                                break;
                            }
            }
        });
        // The window size is set after show(), once the window exists. Width is 85% of the screen.
        // Height is 432 dp turned into pixels and rounded: on a 1080 px wide screen with density
        // 2.0 this gives 918 by 864 px.
        masterDialog = alertDialog.create();
        masterDialog.show();
        Window window = masterDialog.getWindow();
        final float Density = displayMetrics.density;
        final float Width = Density * 432;
        window.setLayout((int) (displayWidth * 0.85), (int) (Width + 0.5));
    }

    /**
     * Walks allPassengers rather than the shown list, so passengers selected and then hidden by a
     * search still count. The result keeps load order and is empty when nothing has loaded yet.
     */
    private ArrayList<PassengerRequestModel.PassengerItem> getSelectedPassengers() {
        ArrayList<PassengerRequestModel.PassengerItem> selectedList = new ArrayList<>();
        if (allPassengers == null)
            return selectedList;
        for (int i = 0; i < allPassengers.size(); i++) {
            PassengerRequestModel.PassengerItem item = allPassengers.get(i);
            if (passengerAdapter.isSelected(item))
                selectedList.add(item);
        }
        return selectedList;
    }

    private void setupSearch() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty. Empty text restores the arrow icon,
                // dividers, add layout and header; any text switches to the close icon and hides
                // them. The adapter is filtered with the trimmed text once it exists, since it is
                // null until the load finishes.
                if (searchEditText.getText().toString().trim().equals("")) {
                    clearIcon.setImageResource(R.drawable.ic_arrow_forward_black_24dp);
                    divider1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);
                    getHeaderView().setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setImageResource(R.drawable.ic_close_black_24dp);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    getHeaderView().setVisibility(View.GONE);
                }
                if (passengerAdapter != null)
                    passengerAdapter.getFilter().filter(searchEditText.getText().toString().trim());
            }
        });
    }

    /**
     * The adapter reports counts under the keys ADL, CHD and INF, and this screen only turns them
     * into the summary label.
     */
    @Override
    public void onPassengerCountChanged(HashMap<String, Integer> map) {
        updatePassengerText(map);
    }


    private void updatePassengerText(HashMap<String, Integer> map) {
        // When all three counts are zero, the label is emptied and its layout hidden. That empty
        // text also lets the next non-zero summary count as a change and animate.
        if (map.get("ADL") == 0 && map.get("CHD") == 0 && map.get("INF") == 0) {
            String textPerson = "";
            personCountText.setText(textPerson);
            checkPersonLayout.setVisibility(View.GONE);
        } else {
            checkPersonLayout.setVisibility(View.VISIBLE);
            String textPerson = "";
            // Each non-zero count adds a localized number and its label, joined by a Persian
            // comma. For example, ADL 2, CHD 0 and INF 1 give an adult part, a comma and an infant
            // part, with no child part.
            if (map.get("ADL") != 0) {
                textPerson += String.format("%s بزرگسال", TextFormatter.localizeNumber(map.get("ADL")));
            }
            if (map.get("CHD") != 0) {
                if (!textPerson.trim().isEmpty())
                    textPerson += "، ";
                textPerson += String.format("%s کودک", TextFormatter.localizeNumber(map.get("CHD")));
            }
            if (map.get("INF") != 0) {
                if (!textPerson.trim().isEmpty())
                    textPerson += "، ";
                textPerson += String.format("%s نوزاد", TextFormatter.localizeNumber(map.get("INF")));
            }
            // The text is replaced and bounced only when it differs from what is shown, so
            // repeated reports with the same counts do not replay the animation.
            if (!personCountText.getText().toString().trim().equals(textPerson.trim())) {
                personCountText.setText(textPerson);
                Animation bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                final double amplitude = 0.2;
                final double frequency = 15;
                BounceInterpolator interpolator = new BounceInterpolator(amplitude, frequency);
                bounceAnim.setInterpolator(interpolator);
                personCountText.startAnimation(bounceAnim);
            }
        }
    }
}
