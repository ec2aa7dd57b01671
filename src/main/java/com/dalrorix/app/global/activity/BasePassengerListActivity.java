/*
 * Loads the user's saved passengers through SavedPassengerService into an ItemAdapter, then leaves
 * each tap to the subclass's onPassengerClick. That method can run the validate and has-document
 * helpers here before calling addPassenger or removePassenger. Those two keep addedPassengers and
 * identificationTypes in step, both keyed by passenger id, and refresh the count shown in
 * statusText. onSubmit, also the subclass's, reads the added passengers through getPassengers and
 * getPassengerCount, and isInputValid guards the empty case. Every failing check writes its
 * message to statusText and also shows it in a snackbar through showError.
 */
package com.dalrorix.app.global.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.adapter.ItemAdapter;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.IdentificationType;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData;
import com.dalrorix.app.helper.retrofit.service.SavedPassengerService;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The passengers of a booking: the user's saved passengers are listed, and the product's screen
 * adds or removes each one a tap names (after its checks, which are here) and submits the ones
 * added. Opened from the profile's menu ("isSideMenu") it only lists the passengers
 * (passengerListMode).
 */
public abstract class BasePassengerListActivity extends BaseActivity implements ItemAdapter.OnPassengerClickListener {

    /** The trip's shape the product's checks read; isCombinedFlight is a round trip of two flights. */
    public static class PassengerStatus {
        public boolean isCombinedFlight;

        /** Shows whether a passenger is added: the row's icon and its background. */
        public void setIconState(Context context, ImageView icon, int backgroundRes, int iconRes) {
            // ItemAdapter reads this background and image back from the ImageView right after
            // onPassengerClick returns and replays them whenever the row is rebound, so both must
            // be set before the click handler finishes.
            icon.setBackgroundResource(backgroundRes);
            icon.setImageResource(iconRes);
        }
    }

    protected BusinessType businessType = BusinessType.Unknown;
    protected boolean passengerListMode;
    protected String departureDate;
    protected String returnDate;
    protected int departureSeats;
    protected int returnSeats;
    protected boolean roundedTrip;
    protected boolean isDepartureCharter;
    protected boolean nationalCodeRequired;
    protected boolean isReturnCharter;
    /**
     * Insertion-ordered, so getPassengers returns passengers in the order they were first added;
     * adding an id that is already present replaces its Passenger but keeps its place.
     */
    protected final Map<Long, PassengerData.Passenger> addedPassengers = new LinkedHashMap<>();
    /**
     * The document each added passenger travels on, written by validateDocuments and cleared by
     * removePassenger; validatePassportFields treats a passenger with no entry as not travelling
     * on a passport.
     */
    protected final Map<Long, IdentificationType> identificationTypes = new HashMap<>();
    protected final PassengerStatus passengerStatus = new PassengerStatus();
    protected RecyclerView recyclerView;
    protected ItemAdapter adapter;
    protected View progressView;
    protected TextView statusText;
    protected TextView totalPriceView;
    protected Button submitButton;

    @Override
    public abstract void onPassengerClick(PassengerData.Passenger passenger, ItemAdapter.ItemHolder holder);

    /** Books the added passengers. */
    public abstract void onSubmit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_list);
        // Read before setupRecyclerView because it decides which listener the adapter gets; a
        // missing extra means booking mode.
        passengerListMode = getIntent().getBooleanExtra("isSideMenu", false);
        recyclerView = findViewById(R.id.passenger_list);
        progressView = findViewById(R.id.passenger_progress);
        statusText = findViewById(R.id.passenger_status);
        totalPriceView = findViewById(R.id.passenger_total_price);
        submitButton = findViewById(R.id.passenger_submit);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.passengers);
        findViewById(R.id.touch_back).setOnClickListener(view -> onBackPressed());
        // The adapter must exist before loadPassengers, because its callback hands the result to
        // adapter.setItems.
        setupRecyclerView();
        // There is nothing to submit in list mode, so the button is hidden there; its listener is
        // still set, but a gone view cannot be tapped.
        submitButton.setVisibility(passengerListMode ? View.GONE : View.VISIBLE);
        submitButton.setOnClickListener(view -> onSubmit());
        loadPassengers();
    }

    protected void setupRecyclerView() {
        // The list mode only lists: a tap there adds no passenger, so no booking's check runs.
        adapter = new ItemAdapter(passengerListMode ? (passenger, holder) -> { } : this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /** A passenger was added to (or removed from) the user's saved passengers. */
    public void onPassengerAdded(long pid) {
    }

    public void onPassengerRemoved(long pid) {
    }

    private void loadPassengers() {
        ViewUtils.setLoading(progressView, true);
        // The callback runs after onCreate returns, and the loading view stays on until one of the
        // two branches below turns it off.
        RetrofitClient.getInstance().create(SavedPassengerService.class).getPassengers().enqueue(new ApiCallback<PassengerData>() {
            @Override
            public void onResponse(Call<PassengerData> call, Response<PassengerData> response, String message) {
                ViewUtils.setLoading(progressView, false);
                // A reply with no body, or a body that reports failure, is shown as an error with
                // the callback's message, and the list keeps what it had, which is empty on the
                // first load.
                if (response.body() == null || !response.body().isSuccess()) {
                    showError(message);
                    return;
                }
                // Replaces the whole list in the adapter.
                adapter.setItems(response.body().getResult());
            }

            @Override
            public void onFailure(Call<PassengerData> call, Throwable t, String message) {
                ViewUtils.setLoading(progressView, false);
                showError(message);
            }
        });
    }

    protected void showError(String message) {
        // statusText also shows the added count, so the next addPassenger or removePassenger
        // overwrites this message there.
        statusText.setText(message);
        ViewUtils.showSnackbar(findViewById(R.id.root), message);
    }

    protected void addPassenger(PassengerData.Passenger passenger) {
        // Keyed by id, so adding the same passenger a second time does not raise the count.
        addedPassengers.put(passenger.getId(), passenger);
        updateSummary();
    }

    protected void removePassenger(PassengerData.Passenger passenger) {
        addedPassengers.remove(passenger.getId());
        // The document type is dropped as well, so a passenger added again must pass
        // validateDocuments again before validatePassportFields sees a type for it.
        identificationTypes.remove(passenger.getId());
        updateSummary();
    }

    protected void updateSummary() {
        statusText.setText(getString(R.string.added_passengers_count, addedPassengers.size()));
    }

    protected ArrayList<PassengerData.Passenger> getPassengers() {
        // A copy, so the caller can change the list without touching addedPassengers.
        return new ArrayList<>(addedPassengers.values());
    }

    protected int getPassengerCount() {
        return addedPassengers.size();
    }

    /** At least one passenger is added. */
    protected boolean isInputValid() {
        if (addedPassengers.isEmpty()) {
            showError(getString(R.string.please_select_passenger));
            return false;
        }
        return true;
    }

    protected boolean validateNameFields(PassengerData.Passenger passenger) {
        // TextUtils.isEmpty checks only null and length, so a name made only of spaces passes.
        if (TextUtils.isEmpty(passenger.getName()) || TextUtils.isEmpty(passenger.getLastName())) {
            showError(getString(R.string.edit_passenger_name));
            return false;
        }
        return true;
    }

    protected boolean validateTitle(PassengerData.Passenger passenger) {
        // Only presence is checked; any non-empty gender value passes.
        if (TextUtils.isEmpty(passenger.getGender())) {
            showError(getString(R.string.edit_passenger_gender));
            return false;
        }
        return true;
    }

    /** A birth date (yyyy-MM-dd…) that is not after today. */
    protected boolean validateAge(PassengerData.Passenger passenger) {
        String birthdate = passenger.getBirthdate();
        // The first ten characters are compared as text with today's ISO date (yyyy-MM-dd), which
        // orders the same way as the dates when both use that form. A birth date of today passes,
        // one a day later fails, and any value shorter than ten characters fails.
        if (TextUtils.isEmpty(birthdate) || birthdate.length() < 10 || birthdate.substring(0, 10).compareTo(java.time.LocalDate.now().toString()) > 0) {
            showError(getString(R.string.edit_birthday_date));
            return false;
        }
        return true;
    }

    /** A passenger with no nationality is taken as Iranian. */
    protected boolean isIranian(PassengerData.Passenger passenger) {
        // The comparison ignores case, so "ir" also counts.
        return TextUtils.isEmpty(passenger.getNationality()) || "IR".equalsIgnoreCase(passenger.getNationality());
    }

    protected boolean hasNationalCode(PassengerData.Passenger passenger) {
        // Only a national-number entry with a non-empty code counts; whether that code is
        // well-formed is left to validateNationalCode.
        return document(passenger, IdentificationType.NationalNumber) != null;
    }

    protected boolean hasPassport(PassengerData.Passenger passenger) {
        PassengerData.Identification passport = document(passenger, IdentificationType.Passport);
        // A passport counts only with a non-empty code (checked in document), an expiry date and a
        // place of issue.
        return passport != null && !TextUtils.isEmpty(passport.getExpiryDate()) && !TextUtils.isEmpty(passport.getPlaceOfIssue());
    }

    /** An Iranian national code: ten digits whose last is the check digit of the nine before it. */
    protected boolean validateNationalCode(PassengerData.Passenger passenger) {
        PassengerData.Identification national = document(passenger, IdentificationType.NationalNumber);
        // A missing document gives an empty code, which fails the ten-digit match below.
        String code = national == null ? "" : national.getCode();
        boolean valid = code.matches("\\d{10}");
        if (valid) {
            int sum = 0;
            // Weights run from 10 down to 2 over the first nine digits; for 1234567891 they give
            // 1×10 + 2×9 + … + 9×2 = 210.
            for (int i = 0; i < 9; i++) {
                sum += (code.charAt(i) - '0') * (10 - i);
            }
            // 210 % 11 = 1, and a remainder below 2 must equal the check digit, so 1234567891
            // passes; a remainder of 4 would instead need a check digit of 11 − 4 = 7.
            int rest = sum % 11;
            int check = code.charAt(9) - '0';
            valid = rest < 2 ? check == rest : check == 11 - rest;
        }
        if (!valid) {
            showError(getString(R.string.invalid_national_code));
        }
        return valid;
    }

    /** The passport is still valid on the travel date (yyyy-MM-dd…). */
    protected boolean isPassportExpiryValid(PassengerData.Passenger passenger, String travelDate) {
        PassengerData.Identification passport = document(passenger, IdentificationType.Passport);
        if (passport == null || TextUtils.isEmpty(passport.getExpiryDate()) || TextUtils.isEmpty(travelDate)) {
            return false;
        }
        // Both values are cut to at most ten characters and compared as text, and the expiry must
        // be strictly later: an expiry equal to the travel date returns false. Unlike the validate
        // methods, this one shows no message.
        return passport.getExpiryDate().substring(0, Math.min(10, passport.getExpiryDate().length()))
                .compareTo(travelDate.substring(0, Math.min(10, travelDate.length()))) > 0;
    }

    /** A passenger travelling on a passport has the passport's number, expiry and place of issue. */
    protected boolean validatePassportFields(PassengerData.Passenger passenger) {
        // Only a passenger whose recorded type is Passport is checked; one with no entry in
        // identificationTypes passes.
        if (identificationTypes.get(passenger.getId()) == IdentificationType.Passport && !hasPassport(passenger)) {
            showError(getString(R.string.passport_info_required));
            return false;
        }
        return true;
    }

    /** Picks the document the passenger travels on: the national number of an Iranian who has one, else the passport. */
    protected boolean validateDocuments(PassengerData.Passenger passenger) {
        // Nationality alone is not enough: an Iranian with no national-number code falls back to
        // the passport, and a non-Iranian always does.
        IdentificationType type = isIranian(passenger) && hasNationalCode(passenger) ? IdentificationType.NationalNumber : IdentificationType.Passport;
        if (type == IdentificationType.Passport && !hasPassport(passenger)) {
            showError(getString(R.string.passport_info_required));
            return false;
        }
        // The type is recorded only when the check passes, so a passenger that fails keeps
        // whatever type was recorded for it before.
        identificationTypes.put(passenger.getId(), type);
        return true;
    }

    private static PassengerData.Identification document(PassengerData.Passenger passenger, IdentificationType type) {
        // Returns the first entry in list order that has the wanted type and a non-empty code,
        // skipping entries of that type whose code is empty.
        for (PassengerData.Identification identification : passenger.getIdentifications()) {
            if (identification.getType() == type && !TextUtils.isEmpty(identification.getCode())) {
                return identification;
            }
        }
        return null;
    }
}
