/*
 * Loads the user's passengers once, keeps them in allPassengers, and refills shownPassengers in
 * place whenever the search text or the list changes; the adapter is built over that same list.
 * Each tap is passed to every tap hook in turn, and each submit to every submit hook, so only the
 * overrides act. The selection, identification types and age-type counts each live in one map
 * reached through several alias fields, so changes made through any name are seen by filter and
 * getSelectedPassengers. readTrip fills the trip fields before the adapter's two-way flag is set
 * and before loading starts.
 */
package ir.jalvetix.global.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.adapter.NewDesignPassengerAdapter;
import ir.jalvetix.global.adapter.PassengerAdapter;
import ir.jalvetix.global.adapter.PassengerListAdapter;
import ir.jalvetix.global.adapter.passenger.PassengerViewHolder;
import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.PassengerApi;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel.PassengerItem;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;
import ir.jalvetix.train.enums.TrainPassengerKind;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A booking's passenger screen: the user's saved passengers are listed (a search narrows them), a
 * tap hands one to the product's screen, which checks it and selects or deselects it, and the
 * submit button hands the selection on. The trip's facts the checks need (dates, capacities, the
 * train's passenger kind …) are read from the search and selection in SearchSession.
 * <p>
 * The products name this screen's members differently (selectedPassengers/passengerMap,
 * submitButton/confirmButton/mChooseTv, the tap hook togglePassenger/onPassengerSelected/… and
 * the submit hook submitPassengers/submitBooking/…): every name is declared here; a product
 * overrides one tap hook and one submit hook.
 */
public abstract class BasePassengerListActivity extends BaseActivity implements PassengerAdapter.OnPassengerClickListener {

    /** Counts per age type; a type not counted yet is 0. */
    public static class CountMap extends HashMap<String, Integer> {
        @Override
        public Integer get(Object key) {
            Integer count = super.get(key);
            // Only get is overridden, so counts.get(type) + 1 works for a type not yet counted.
            // Other lookups, such as containsKey, still see the type as absent.
            return count == null ? 0 : count;
        }
    }

    // the selection
    protected final Map<Long, PassengerItem> selectedPassengers = new LinkedHashMap<>();
    protected final Map<Long, PassengerItem> passengerMap = selectedPassengers;
    protected final Map<Long, IdentificationType> identificationTypes = new HashMap<>();
    protected final Map<Long, IdentificationType> selectedIdentificationTypes = identificationTypes;
    /**
     * One CountMap shared by four alias names; the adapter's count listener passes counts to
     * showCounts for display.
     */
    protected final Map<String, Integer> passengerCounts = new CountMap();
    protected final Map<String, Integer> passengerKindCounts = passengerCounts;
    protected final Map<String, Integer> paxTypeCounts = passengerCounts;
    protected final Map<String, Integer> ageTypeCounts = passengerCounts;
    // the list and its checks
    protected final List<PassengerItem> allPassengers = new ArrayList<>();
    protected final List<PassengerItem> shownPassengers = new ArrayList<>();
    protected PassengerAdapter passengerAdapter, passengerValidator, passengerHelper, passengerListHelper;
    protected RecyclerView recyclerView;
    // views
    protected TextView titleText, errorText, errorTextView, infoText, countText;
    protected View errorView, errorLayout, messageView;
    protected View progressView, loadingView, mProgressView;
    protected Button submitButton, confirmButton, mChooseTv;
    protected EditText inputText, mSearchIv;
    // the trip: flights
    protected String flightDate, returnDate;
    protected int outboundCapacity, returnCapacity;
    protected boolean outboundCharter, returnCharter;
    // the trip: trains
    protected String departureDate, referenceDate, calendar;
    protected TrainPassengerKind passengerKind = TrainPassengerKind.Normal;
    protected boolean isNormalSale = true, isCompartmentSale, hasCapacityLimit, isSingleRow;
    protected int capacity, maxPassengerCount, maxPassengers, maxPassengerLimit;
    /** The youngest age (years) the product accepts for its passenger (a room's guardian is an adult). */
    protected int ageLimit = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_passenger_list);
        titleText = findViewById(R.id.toolbar_title);
        titleText.setText(R.string.passenger_list_title);
        findViewById(R.id.touch_back).setOnClickListener(view -> onBackPressed());
        errorText = errorTextView = infoText = findViewById(R.id.passenger_list_message);
        errorView = errorLayout = messageView = errorText;
        countText = findViewById(R.id.passenger_list_counts);
        progressView = loadingView = mProgressView = findViewById(R.id.passenger_list_loading);
        submitButton = confirmButton = mChooseTv = findViewById(R.id.passenger_list_submit);
        inputText = mSearchIv = findViewById(R.id.passenger_list_search);
        recyclerView = findViewById(R.id.passenger_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the shownPassengers list object, so filter can refill it in place and
        // only has to call notifyDataSetChanged.
        passengerAdapter = passengerValidator = passengerHelper = passengerListHelper = new PassengerAdapter(shownPassengers, this);
        passengerAdapter.setCountListener(this::showCounts);
        recyclerView.setAdapter(passengerAdapter);
        // Must run before the next line, because the two-way flag depends on the returnDate that
        // readTrip sets.
        readTrip();
        passengerAdapter.twoWay = !TextUtils.isEmpty(returnDate);
        submitButton.setOnClickListener(view -> onSubmit());
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        // Started last, after the search watcher is attached, so a query typed during loading is
        // applied when the list arrives.
        loadPassengers();
    }

    /** The trip's facts from the search and the chosen flight or train. */
    private void readTrip() {
        DomesticFlightSearchRequestModel flightSearch = SearchSession.getFlightSearchRequest();
        if (flightSearch != null) {
            flightDate = flightSearch.getDepartureDate();
            // A one-way search leaves returnDate null, which also stops the return flight from
            // being read below.
            returnDate = flightSearch.isTwoWay() ? flightSearch.getReturnDate() : null;
        }
        DomesticFlightAvailable.FlightInfo departure = SearchSession.getDepartureFlight();
        if (departure != null) {
            // A missing seat count becomes 0, and a charter flag that is null or false counts as
            // not charter.
            outboundCapacity = departure.getSeat() == null ? 0 : departure.getSeat();
            outboundCharter = Boolean.TRUE.equals(departure.getIsCharter());
            if (!TextUtils.isEmpty(departure.getLeaveDateTime()) && departure.getLeaveDateTime().length() >= 10) {
                // When the chosen departure has a leave time of ten or more characters, its first
                // ten characters replace the search's departure date.
                flightDate = departure.getLeaveDateTime().substring(0, 10);
            }
        }
        DomesticFlightAvailable.FlightInfo back = SearchSession.getReturnFlight();
        // The return flight is read only for a two-way search, even if SearchSession still holds a
        // return flight.
        if (back != null && !TextUtils.isEmpty(returnDate)) {
            returnCapacity = back.getSeat() == null ? 0 : back.getSeat();
            returnCharter = Boolean.TRUE.equals(back.getIsCharter());
            if (!TextUtils.isEmpty(back.getLeaveDateTime()) && back.getLeaveDateTime().length() >= 10) {
                returnDate = back.getLeaveDateTime().substring(0, 10);
            }
        }
        SearchTrainRequest trainSearch = SearchSession.getTrainSearchRequest();
        if (trainSearch != null) {
            // the search keeps its day in the Persian calendar; the ages are counted on the train's (or the
            // booked package's train's) Gregorian day
            ir.jalvetix.train.model.AvailableTrain train = "TrainPackage".equals(getIntent().getStringExtra("sub_business_type_key"))
                    && SearchSession.getTrainPackage() != null ? SearchSession.getTrainPackage().getTrain() : SearchSession.getDepartureTrain();
            departureDate = referenceDate = calendar = train != null && !TextUtils.isEmpty(train.getDepartureDate())
                    ? train.getDepartureDate() : trainSearch.getDepartureDate();
            for (TrainPassengerKind kind : TrainPassengerKind.values()) {
                // Matched without regard to case; when no kind matches, including a null ticket
                // type, the default Normal is kept.
                if (kind.name().equalsIgnoreCase(trainSearch.getTicketType())) {
                    passengerKind = kind;
                }
            }
            isCompartmentSale = hasCapacityLimit = trainSearch.isExclusiveCompartment();
            isNormalSale = !isCompartmentSale;
            // Example: " 3 " gives 3 for all four capacity aliases; null or "abc" gives 0.
            capacity = maxPassengerCount = maxPassengers = maxPassengerLimit = parseCount(trainSearch.getPassengers());
        }
        if (departureDate == null) {
            // For a flight booking no train date was set, so the age reference date falls back to
            // the flight date, which may itself be null.
            departureDate = referenceDate = calendar = flightDate;
        }
    }

    private static int parseCount(String count) {
        try {
            return Integer.parseInt(count.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    protected void loadPassengers() {
        ViewUtils.setLoading(loadingView, true);
        // Asks for page 1 with up to 1000 passengers, so a user with more saved passengers sees
        // only the first 1000.
        RetrofitApi.getInstance().createService(PassengerApi.class).getPassengers(1, 1000, null, null).enqueue(new RetrofitCallback<PassengerRequestModel>() {
            @Override
            public void onResponse(Call<PassengerRequestModel> call, Response<PassengerRequestModel> response, String message) {
                ViewUtils.setLoading(loadingView, false);
                PassengerRequestModel body = response.body();
                if (body == null || !body.isSuccess()) {
                    errorText.setText(body != null && body.getError() != null && body.getError().getMessage() != null ? body.getError().getMessage()
                            : (message != null ? message : getString(R.string.false_service)));
                    return;
                }
                allPassengers.clear();
                allPassengers.addAll(body.getResult().getItems());
                // Re-applies the current search text, so the new list is narrowed and selected
                // passengers stay on top.
                filter(inputText.getText().toString());
                // An empty list is still filtered and shown, and the message line explains why
                // nothing is listed.
                if (allPassengers.isEmpty()) {
                    errorText.setText(R.string.passenger_list_empty);
                }
            }

            @Override
            public void onFailure(Call<PassengerRequestModel> call, Throwable t, String message) {
                ViewUtils.setLoading(loadingView, false);
                errorText.setText(message);
            }
        });
    }

    /** Shows the passengers whose names or identification start with the text (selected ones first). */
    private void filter(String text) {
        String query = text.trim().toLowerCase();
        shownPassengers.clear();
        for (PassengerItem passenger : allPassengers) {
            // Selected passengers are shown first whatever the query, so a search never hides a
            // choice already made.
            if (selectedPassengers.containsKey(passenger.getId())) {
                shownPassengers.add(passenger);
            }
        }
        for (PassengerItem passenger : allPassengers) {
            // Unselected passengers follow in load order; an empty query shows them all.
            if (!selectedPassengers.containsKey(passenger.getId()) && (query.isEmpty() || matches(passenger, query))) {
                shownPassengers.add(passenger);
            }
        }
        passengerAdapter.notifyDataSetChanged();
    }

    private static boolean matches(PassengerItem passenger, String query) {
        for (String value : new String[]{passenger.getName(), passenger.getLastName(), passenger.getNamePersian(), passenger.getLastNamePersian(), passenger.getIdNumber()}) {
            // Matches by prefix, ignoring case, on any of the five fields. Example: query "12"
            // matches an id number "1234" but not "5120"; null fields are skipped.
            if (value != null && value.toLowerCase().startsWith(query)) {
                return true;
            }
        }
        return false;
    }

    private void showCounts(Map<String, Integer> counts) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            // Types with a count of 0 are left out and the rest are joined with " - ". Example:
            // adult 2, child 0, infant 1 gives "adult: 2 - infant: 1" (in the map's iteration
            // order).
            if (count.getValue() > 0) {
                text.append(text.length() == 0 ? "" : " - ").append(count.getKey()).append(": ").append(count.getValue());
            }
        }
        countText.setText(text.toString());
    }

    @Override
    public void onPassengerItemClick(PassengerItem passenger, PassengerAdapter.ViewHolder holder) {
        // Every tap hook is called in sequence with the same passenger; the base versions do
        // nothing, so the product's override is the one that acts.
        togglePassenger(passenger, (PassengerListAdapter.ViewHolder) holder);
        togglePassenger(passenger, (PassengerViewHolder) holder);
        selectPassenger(passenger, holder);
        onPassengerToggled(passenger, holder);
        onPassengerSelected(passenger, holder);
        onPassengerSelected(passenger, (NewDesignPassengerAdapter.ViewHolder) holder);
        onPassengerClick(passenger, holder);
        onPassengerClicked(passenger, holder);
    }

    private void onSubmit() {
        // Every submit hook is called in sequence; a product overrides the one it uses to hand the
        // selection on.
        submitPassengers();
        submitBooking();
        confirmPassengers();
        onSubmitClicked();
        onSubmitClick();
        finishWithSelectedPassenger();
    }

    // The tap on a passenger (a product overrides one)
    public void togglePassenger(PassengerItem passenger, PassengerListAdapter.ViewHolder holder) {
    }

    public void togglePassenger(PassengerItem passenger, PassengerViewHolder holder) {
    }

    public void selectPassenger(PassengerItem passenger, PassengerListAdapter.ViewHolder holder) {
    }

    public void onPassengerToggled(PassengerItem passenger, PassengerAdapter.ViewHolder holder) {
    }

    public void onPassengerSelected(PassengerItem passenger, PassengerAdapter.ViewHolder holder) {
    }

    public void onPassengerSelected(PassengerItem passenger, NewDesignPassengerAdapter.ViewHolder holder) {
    }

    public void onPassengerClick(PassengerItem passenger, PassengerListAdapter.PassengerViewHolderBase holder) {
    }

    public void onPassengerClicked(PassengerItem passenger, PassengerAdapter.ViewHolder holder) {
    }

    // The submit button (a product overrides one)
    public void submitPassengers() {
    }

    public void submitBooking() {
    }

    public void confirmPassengers() {
    }

    public void onSubmitClicked() {
    }

    public void onSubmitClick() {
    }

    public void finishWithSelectedPassenger() {
    }

    /** The selected passengers in the order they were picked. */
    protected ArrayList<PassengerItem> getSelectedPassengers() {
        // Returns a new list, so a caller changing it does not change the selection.
        return new ArrayList<>(selectedPassengers.values());
    }

    protected ArrayList<PassengerItem> getCheckedPassengers() {
        return getSelectedPassengers();
    }

    protected ArrayList<PassengerItem> getSelectedPassengerList() {
        return getSelectedPassengers();
    }

    /** The selected passengers, or null (with a message) when none is selected. */
    protected ArrayList<PassengerItem> collectPassengers() {
        // An empty selection shows a prompt on the root view, and the null return tells the caller
        // to stop submitting.
        if (selectedPassengers.isEmpty()) {
            ViewUtils.showMessage(getString(R.string.passenger_list_select), findViewById(R.id.root));
            return null;
        }
        return getSelectedPassengers();
    }
}
