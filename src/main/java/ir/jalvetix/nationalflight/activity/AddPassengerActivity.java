/*
 * Lets the user pick saved passengers for the chosen domestic flight (or both legs of a return
 * trip), checks each one when tapped, and then books them. togglePassenger checks a tapped
 * passenger's names, identity papers, duplicates, seat capacity and age rules, and on success
 * records it in the inherited passengerMap, identificationTypes and passengerCounts.
 * submitPassengers turns the selection into AddBasketParams and posts it to BasketApi; on success
 * requestInvoice creates an invoice and opens DomesticFlightInvoiceActivity. The submit button is
 * disabled while the calls run and re-enabled by their callbacks. The class also keeps the state
 * of an older passenger screen: keepFlights stores the picked flights in SharedPreferences, and
 * the phone book callbacks refresh that screen's lists.
 */
package ir.jalvetix.nationalflight.activity;

import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.EditText;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BasePassengerListActivity;
import ir.jalvetix.global.adapter.PassengerListAdapter;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.FlightAgeType;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.helper.EcommerceTracker;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.BasketApi;
import ir.jalvetix.helper.retrofit.api.InvoiceApi;
import ir.jalvetix.helper.retrofit.request.invoice.InvoiceRequest;
import ir.jalvetix.helper.retrofit.response.invoice.InvoiceResponse;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
import ir.jalvetix.nationalflight.model.AddBasketParams;
import ir.jalvetix.nationalflight.model.Order;
import ir.jalvetix.nationalflight.model.PhoneBook;
import ir.jalvetix.nationalflight.model.BasketIdResponse;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.FlightSession;
import ir.jalvetix.utils.FlightValidator;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Fields it reads but does not declare, such as passengerMap, identificationTypes,
 * passengerCounts, passengerValidator, flightDate, returnDate, the two capacities, the charter
 * flags and the views, are inherited from BasePassengerListActivity.
 */
public class AddPassengerActivity extends BasePassengerListActivity {

    /**
     * Rebuilt from scratch on each submit that passes validation, and read by
     * countPassengersByAge; it is null until the first such submit.
     */
    private ArrayList<AddBasketParams.Passenger> passengers;

    // The older passenger screen's state, which its passenger forms (IranianPassengerFragment,
    // InternationalPassengerFragment, AddPassengerFragment) and its services read and write: the
    // saved passengers (phone book) as loaded and as filtered, the form's modes and the passenger
    // being edited.
    public boolean isAddNewPassengerEditMode, isFilterPassenger, isShowingAddPassengerFragment;
    public String filterToDate;
    public SharedPreferences prefs;
    public PhoneBook phoneBookEditModeObject;
    public ArrayList<PhoneBook> passengers_origin = new ArrayList<>(), passengers_list_filtered = new ArrayList<>();
    public ir.jalvetix.nationalflight.adapter.AddPassengerAdapter passengerListAdapter;
    public RelativeLayout relativeLayoutNoPassenger;
    public EditText editTextSearch;
    // The older passenger list (AddPassengerAdapter) reads the chosen flights' seats from these
    // (one way, or both legs) and names the passenger its delete dialog removes.
    public ir.jalvetix.nationalflight.model.AvailableFlight mOneWayFlight, mDepartureFlight, mReturnFlight;
    public int deletePassengerPosition;

    /** Opens the passenger form over the list, to edit phoneBookEditModeObject. */
    public void showEditPassengerFragment() {
        // The form edits phoneBookEditModeObject, so that field has to point at the passenger
        // before this is called.
        showPassengerFragment(true);
    }

    /** Opens the passenger form over the list: a new passenger, or (edit) phoneBookEditModeObject. */
    private void showPassengerFragment(boolean edit) {
        // The mode flag is set before the transaction, so the form knows whether it is adding or
        // editing when it is built.
        isAddNewPassengerEditMode = edit;
        android.support.v4.app.Fragment fragment = new ir.jalvetix.nationalflight.fragment.AddPassengerFragment();
        // The form covers the whole content view and goes on the back stack, so Back pops it and
        // the listener registered in onCreate then reloads the list.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end)
                .replace(android.R.id.content, fragment, fragment.toString())
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before keepFlights, which reads the TwoWays flag from these preferences and
        // writes the flights into them.
        prefs = getSharedPreferences("jalvetix.ir", MODE_PRIVATE);
        // Has to run before the adapter is built and before the add button's visibility is set,
        // because both read mOneWayFlight, which keepFlights assigns.
        keepFlights();
        relativeLayoutNoPassenger = findViewById(R.id.no_passenger);
        // editTextSearch is the inherited inputText under the name the older screen uses.
        editTextSearch = inputText;
        // The adapter is handed passengers_list_filtered, which is still empty here, plus the
        // one-way flight whose seats it shows.
        passengerListAdapter = new ir.jalvetix.nationalflight.adapter.AddPassengerAdapter(this, this, passengers_list_filtered, mOneWayFlight, recyclerView);
        // the form checks a new passenger against the flight booked, so it opens on a booking
        findViewById(R.id.relativeAdd).setVisibility(mOneWayFlight == null ? View.GONE : View.VISIBLE);
        // A click opens a blank form, because edit mode is false.
        findViewById(R.id.relativeAdd).setOnClickListener(view -> showPassengerFragment(false));
        // back from the form, the saved passengers are listed again, the one it saved with them
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Only when every back stack entry has been popped, which means the form is closed, is
            // the inherited loadPassengers run again.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0)
                loadPassengers();
        });
        GlobalApplication.sendScreenView("PassengerList");
        AnalyticsTracker.track(AnalyticsEvent.PASSENGER_LIST);
    }

    /**
     * The flights picked, where the passenger forms read them: the setting the older flight list
     * kept them in (its day in the Persian calendar, and whether it is a charter).
     */
    private void keepFlights() {
        // Index 0 holds the departure pick and index 1 the return pick, in the same order as the
        // keys below.
        DomesticFlightAvailable.FlightInfo[] picked = {SearchSession.getDepartureFlight(), SearchSession.getReturnFlight()};
        // A one-way search stores only the departure, under OneWayFlightInfo; a return search
        // stores both legs under their own keys.
        String[] keys = prefs.getBoolean("TwoWays", false) ? new String[]{"DepartureFlightInfo", "ReturnFlightInfo"} : new String[]{"OneWayFlightInfo"};
        ir.jalvetix.nationalflight.model.AvailableFlight[] flights = new ir.jalvetix.nationalflight.model.AvailableFlight[2];
        // The loop stops at the first null pick. On a return search with no return pick, only the
        // departure is written and flights[1] stays null.
        for (int i = 0; i < keys.length && picked[i] != null; i++) {
            flights[i] = new ir.jalvetix.nationalflight.model.AvailableFlight();
            flights[i].setId(picked[i].getFlightId());
            // The first ten characters of the leave date-time are its year-month-day part, and
            // that part is converted to a Persian calendar date.
            flights[i].setLeaveDateFa(UiUtils.getPersianDate(picked[i].getLeaveDateTime().substring(0, 10)));
            // Boolean.TRUE.equals makes a null charter flag count as not charter, so that flight
            // gets the non-charter label.
            flights[i].setSystemKeyName(Boolean.TRUE.equals(picked[i].getIsCharter()) ? "چارتر" : "سیستمی");
            flights[i].setClassCount(String.valueOf(picked[i].getSeat()));
            // Each flight is saved as Gson JSON under its key. apply() writes to disk in the
            // background, but the in-memory preferences change at once.
            prefs.edit().putString(keys[i], new Gson().toJson(flights[i])).apply();
        }
        // The departure doubles as the one-way flight: both fields point to the same object, and
        // both are null when nothing was picked.
        mOneWayFlight = mDepartureFlight = flights[0];
        mReturnFlight = flights[1];
    }

    /**
     * Runs when a passenger row is tapped. An unselected passenger passes through the checks in
     * order and the first failure shows its message and returns, so on that path no counts change
     * and the listener is not called.
     */
    @Override
    public void togglePassenger(PassengerRequestModel.PassengerItem passengerItem, PassengerListAdapter.ViewHolder holder) {

        // An unselected passenger is validated before being added; a selected one is removed
        if (passengerMap.get(passengerItem.getId()) == null) {
            // Maps each identification type to the passenger's document of that type; if two
            // documents share a type, the later one wins.
            Map<IdentificationType, PassengerRequestModel.IdentificationItem> identificationTypeIdentificationItemMap = new HashMap<>();
            boolean validNationalId;

            boolean validPassportId;

            // Both routes start out valid only if the English name and last name are non-empty and
            // contain only Latin letters and spaces. For example, "Ali Reza" passes and "Ali-Reza"
            // fails.
            if (!TextUtils.isEmpty(passengerItem.getName()) &&
                    !TextUtils.isEmpty(passengerItem.getLastName()) && passengerItem.getName().matches("[a-zA-Z ]+") &&
                    passengerItem.getLastName().matches("[a-zA-Z ]+")) {
                validNationalId = true;
                validPassportId = true;
            } else {
                validNationalId = false;
                validPassportId = false;
            }

            // A national id also needs a non-Latin Persian name
            if (TextUtils.isEmpty(passengerItem.getNamePersian()) ||
                    TextUtils.isEmpty(passengerItem.getLastNamePersian()) || passengerItem.getNamePersian().matches("[a-zA-Z ]+") ||
                    passengerItem.getLastNamePersian().matches("[a-zA-Z ]+"))
                validNationalId = false;

            // Without usable Latin names neither route can pass, so the passenger is rejected
            // before its documents are looked at.
            if (!validPassportId && !validNationalId) {
                showInvalidPassengerMessage();
                return;
            }

            // Both the document checks and the age rules need identifications and a birth date, so
            // a missing one is rejected with the same edit message.
            if (passengerItem.getIdentifications() == null || passengerItem.getIdentifications().size() == 0) {
                showInvalidPassengerMessage();
                return;
            }
            if (TextUtils.isEmpty(passengerItem.getBirthDate())) {
                showInvalidPassengerMessage();
                return;

            }

            for (PassengerRequestModel.IdentificationItem identificationItem : passengerItem.getIdentifications()) {
                identificationTypeIdentificationItemMap.put(identificationItem.getType(), identificationItem);
            }
            // The national id route also fails when there is no national number document, when its
            // code is empty, or when ViewUtils.isValidNationalCode rejects that code.
            if (identificationTypeIdentificationItemMap.get(IdentificationType.NationalNumber) == null ||
                    TextUtils.isEmpty(identificationTypeIdentificationItemMap.get(IdentificationType.NationalNumber).getCode()) ||
                    !ViewUtils.isValidNationalCode(identificationTypeIdentificationItemMap.get(IdentificationType.NationalNumber).getCode()))
                validNationalId = false;
            boolean isIrani = false;
            // A passport whose place of issue is exactly "IRN" or "iran" cannot be used, and the
            // passenger is flagged as Iranian so the failure message points to the national id.
            // The match is case-sensitive. A passport with no place of issue fails the emptiness
            // check below.
            if (identificationTypeIdentificationItemMap.get(IdentificationType.Passport) != null) {
                if ("IRN".equals(identificationTypeIdentificationItemMap.get(IdentificationType.Passport).getPlaceOfIssue()) || "iran".equals(identificationTypeIdentificationItemMap.get(IdentificationType.Passport).getPlaceOfIssue())) {
                    isIrani = true;
                    validPassportId = false;
                } else if (!(!TextUtils.isEmpty(identificationTypeIdentificationItemMap.get(IdentificationType.Passport).getCode()) &&
                        !TextUtils.isEmpty(identificationTypeIdentificationItemMap.get(IdentificationType.Passport).getExpiryDate()) &&
                        !TextUtils.isEmpty(identificationTypeIdentificationItemMap.get(IdentificationType.Passport).getPlaceOfIssue()) &&
                        !TextUtils.isEmpty(passengerItem.getPlaceOfBirth()) &&
                        LoginUtils.isDateAfter(identificationTypeIdentificationItemMap.get(IdentificationType.Passport).getExpiryDate(), flightDate, "yyyy-MM-dd")))
                    validPassportId = false;
            } else {
                validPassportId = false;
            }
            // One valid route is enough. When both fail, a passenger flagged Iranian gets the
            // toast about the national id, and everyone else gets the passport expiry snackbar.
            if (!validNationalId && !validPassportId) {
                if (isIrani)
                    Toast.makeText(this, "اتباع ایرانی ملزم به خرید بلیط پروازهای داخلی با کارت شناسایی ملی می باشند", Toast.LENGTH_LONG).show();
                else
                    Snackbar.make(findViewById(R.id.root), "تاریخ انقضای پاسپورت معتبر نمیباشد!", Snackbar.LENGTH_LONG).show();
                return;
            }

            // The candidate is compared with each passenger already selected, and the first clash
            // returns.
            for (Map.Entry<Long, PassengerRequestModel.PassengerItem> stringPassengerItemEntry : passengerMap.entrySet()) {
                IdentificationType doubleIdentiftyType = passengerValidator.findDuplicateIdentification(passengerItem, stringPassengerItemEntry.getValue());

                if (doubleIdentiftyType != null) {
                    // A shared document blocks the passenger only if it is the type the candidate
                    // could travel on. For example, a shared passport does not matter when the
                    // candidate's passport route already failed, but a shared national number
                    // still blocks when the national id is valid.
                    if (validNationalId && doubleIdentiftyType.equals(IdentificationType.NationalNumber)) {
                        Snackbar.make(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.DoubleNationalId), Snackbar.LENGTH_LONG).show();
                        return;
                    } else if (validPassportId && doubleIdentiftyType.equals(IdentificationType.Passport)) {
                        Snackbar.make(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.DoublePassportId), Snackbar.LENGTH_LONG).show();
                        return;
                    }
                }

                if (passengerValidator.isSamePersianName(passengerItem, stringPassengerItemEntry.getValue())) {
                    Snackbar.make(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.DoublePersianNameAndLastName), Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (passengerValidator.isSameEnglishName(passengerItem, stringPassengerItemEntry.getValue())) {
                    Snackbar.make(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.DoubleEnglishNameAndLastName), Snackbar.LENGTH_LONG).show();
                    return;
                }
            }


            // The candidate counts as well, so the limit is checked against the current size plus
            // one.
            if (!FlightValidator.isPassengerCountAllowed(passengerMap.size() + 1)) {

                String message = String.format("%s %s %s", "مجموع تعداد مسافر نباید بیشتر از", 9, "باشد.");
                Snackbar.make(findViewById(R.id.root), message, Snackbar.LENGTH_LONG).show();
                return;
            }

            // For a return trip a capacity of zero is treated as no figure, and the smaller of the
            // non-zero capacities applies. For example, outbound 5 and return 3 give 3, so a
            // fourth passenger is refused with the return-flight message. If both are zero, no
            // limit is checked.
            if (passengerValidator.twoWay) {

                int flightCapacity = 0;

                if (outboundCapacity != 0 && returnCapacity != 0) {
                    flightCapacity = ViewUtils.min(outboundCapacity, returnCapacity);
                } else if (outboundCapacity != 0 && returnCapacity == 0) {
                    flightCapacity = outboundCapacity;
                } else if (outboundCapacity == 0 && returnCapacity != 0) {
                    flightCapacity = returnCapacity;
                }
                if (passengerMap.size() + 1 > flightCapacity && flightCapacity != 0) {
                    // When the two capacities are equal, the outbound one matches flightCapacity,
                    // so the message names the outbound flight.
                    String message = outboundCapacity == flightCapacity ? "تعداد مسافران از ظرفیت پرواز رفت بیشتر می باشد." : "تعداد مسافران از ظرفیت پرواز برگشت بیشتر می باشد.";
                    Toast.makeText(GlobalApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                // Here the outbound capacity is compared as it is: with 0 seats, 0 + 1 > 0 refuses
                // the first passenger.
                if (passengerMap.size() + 1 > outboundCapacity) {
                    Toast.makeText(GlobalApplication.getAppContext(), "تعداد مسافران از ظرفیت پرواز بیشتر می باشد.", Toast.LENGTH_LONG).show();
                    return;
                }
            }


            // The infant minimum age is measured up to flightDate, the departure date.
            if (!FlightValidator.isInfantOldEnough(passengerItem.getBirthDate(), flightDate)) {
                String message = String.format("%s %s %s", "حداقل سن مجاز برای نوزاد",
                        10, "روز می باشد.");
                Toast.makeText(GlobalApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
                return;
            }

            // On a return trip the age type is worked out against each leg's own date, so someone
            // who changes age group between the legs is checked once as each. The charter label is
            // passed only for a charter leg, and an empty string otherwise.
            if (passengerValidator.twoWay) {
                if (!FlightValidator.isTicketAllowedForAge(ViewUtils.getFlightAgeType(passengerItem.getBirthDate(), flightDate), outboundCharter ? "چارتر" : "")
                        || !FlightValidator.isTicketAllowedForAge(ViewUtils.getFlightAgeType(passengerItem.getBirthDate(), returnDate), returnCharter ? "چارتر" : "")) {
                    Toast.makeText(GlobalApplication.getAppContext(), "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                if (!FlightValidator.isTicketAllowedForAge(ViewUtils.getFlightAgeType(passengerItem.getBirthDate(), flightDate), outboundCharter ? "چارتر" : "")) {
                    Toast.makeText(GlobalApplication.getAppContext(), "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // The age type used for the counters always comes from flightDate, even on a return
            // trip.
            String faregeType = ViewUtils.getFlightAgeType(passengerItem.getBirthDate(), flightDate);
            passengerMap.put(passengerItem.getId(), passengerItem);
            // Records which document the passenger will travel on: the national id when valid,
            // otherwise the passport. submitPassengers reads this to pick names and
            // identification.
            identificationTypes.put(passengerItem.getId(), (validNationalId ? IdentificationType.NationalNumber : IdentificationType.Passport));
            // passengerCounts must already have an entry for this age type, or unboxing the null
            // returned by get throws.
            passengerCounts.put(faregeType, passengerCounts.get(faregeType) + 1);
            passengerValidator.setPassengerIcon(GlobalApplication.getAppContext(), holder.iconView, R.drawable.circle_shape_green, R.drawable.ic_done_24dp);
        } else {
            // Deselecting works out the age type from the same flightDate, so the counter that was
            // raised on selection is the one lowered.
            String faregeType = ViewUtils.getFlightAgeType(passengerItem.getBirthDate(), flightDate);
            passengerMap.remove(passengerItem.getId());
            passengerCounts.put(faregeType, passengerCounts.get(faregeType) - 1);
            passengerValidator.setPassengerIcon(GlobalApplication.getAppContext(), holder.iconView, R.drawable.blue_gray_circle, R.drawable.ic_person_white_24dp);
        }
        // Reached only on a successful select or on a deselect, so listeners always see counts
        // that match passengerMap.
        passengerValidator.passengerCountListener.onPassengerCountChanged(passengerCounts);
    }

    /**
     * Used for the checks that ask the user to edit the passenger first: unusable names, no
     * identifications, or no birth date.
     */
    private void showInvalidPassengerMessage() {
        String finalString = String.format("%s", "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید");
        Snackbar.make(findViewById(R.id.root), finalString, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void submitPassengers() {
        // getSelectedPassengers is inherited. An empty or null result falls through to the
        // minimum-passenger message at the end.
        ArrayList<PassengerRequestModel.PassengerItem> proposalIds = getSelectedPassengers();
        if (proposalIds != null && proposalIds.size() > 0) {

            if (!FlightValidator.hasAdult(proposalIds, flightDate)) {
                Snackbar.make(findViewById(R.id.root), getString(R.string.one_adult_reqirement), Snackbar.LENGTH_LONG).show();
                // The button is made clickable again so the user can correct the selection and
                // retry.
                submitButton.setClickable(true);
                return;
            }

            if (!FlightValidator.hasEnoughAdultsForInfants(proposalIds, flightDate)) {
                Snackbar.make(findViewById(R.id.root), getString(R.string.equals_infant_adult), Snackbar.LENGTH_LONG).show();
                submitButton.setClickable(true);
                return;
            }

            if (!LoginUtils.hasSelectedPassenger(passengerCounts)) {
                Snackbar.make(findViewById(R.id.root), getString(R.string.error_message_select_passenger), Snackbar.LENGTH_LONG).show();
                return;
            }
            passengers = new ArrayList<>();
            List<String> providerItemIds = new LinkedList<>();
            AddBasketParams addBasketParams = new AddBasketParams();
            // The loading view is shown and the button disabled until a callback of addBasket or
            // requestInvoice turns them back.
            ViewUtils.setLoading(loadingView, true);
            errorText.setText("");
            progressView.setVisibility(View.INVISIBLE);
            submitButton.setClickable(false);

            for (int i = 0; i < proposalIds.size(); i++) {

                // The document type chosen in togglePassenger decides which names and which
                // identification are sent for this passenger.
                IdentificationType identificationType = identificationTypes.get(proposalIds.get(i).getId());

                AddBasketParams.Passenger passenger = new AddBasketParams.Passenger();

                passenger.setId(proposalIds.get(i).getId());

                passenger.setFlightAgeType(ViewUtils.getFlightAgeType(proposalIds.get(i).getBirthDate(), flightDate));

                // Persian names are sent only for passengers travelling on a national id.
                if (identificationType == IdentificationType.NationalNumber) {
                    passenger.setNamePersian(proposalIds.get(i).getNamePersian());
                    passenger.setLastNamePersian(proposalIds.get(i).getLastNamePersian());
                }

                passenger.setName(proposalIds.get(i).getName());
                passenger.setLastName(proposalIds.get(i).getLastName());

                passenger.setBirthdate(proposalIds.get(i).getBirthDate());
                // A gender of exactly "Male" gives MR; any other value gives MS.
                passenger.setTitle(proposalIds.get(i).getGender().equals("Male") ? "MR" : "MS");

                AddBasketParams.Identification passengerIdentification;

                // The first document of the recorded type with the required fields is attached,
                // and the loop stops there. If none qualifies, no identification is set on the
                // passenger.
                for (int x = 0; x < proposalIds.get(i).getIdentifications().size(); x++) {
                    passengerIdentification = new AddBasketParams.Identification();

                    if (proposalIds.get(i).getIdentifications().get(x).getType() == IdentificationType.NationalNumber && identificationType == IdentificationType.NationalNumber) {
                        if (!TextUtils.isEmpty(proposalIds.get(i).getIdentifications().get(x).getCode())) {
                            passengerIdentification.setId(proposalIds.get(i).getIdentifications().get(x).getId());
                            passengerIdentification.setCode(proposalIds.get(i).getIdentifications().get(x).getCode());
                            passengerIdentification.setType(proposalIds.get(i).getIdentifications().get(x).getType());
                            passenger.setIdentification(passengerIdentification);
                            break;
                        }

                    } else if (proposalIds.get(i).getIdentifications().get(x).getType() == IdentificationType.Passport && identificationType == IdentificationType.Passport) {
                        if (!TextUtils.isEmpty(proposalIds.get(i).getIdentifications().get(x).getCode()) &&
                                !TextUtils.isEmpty(proposalIds.get(i).getIdentifications().get(x).getExpiryDate()) &&
                                !TextUtils.isEmpty(proposalIds.get(i).getIdentifications().get(x).getPlaceOfIssue())) {
                            passengerIdentification.setId(proposalIds.get(i).getIdentifications().get(x).getId());
                            passengerIdentification.setCode(proposalIds.get(i).getIdentifications().get(x).getCode());
                            passengerIdentification.setType(proposalIds.get(i).getIdentifications().get(x).getType());
                            passengerIdentification.setExpiryDate(proposalIds.get(i).getIdentifications().get(x).getExpiryDate());
                            passengerIdentification.setPlaceOfIssue(proposalIds.get(i).getIdentifications().get(x).getPlaceOfIssue());
                            // The place of birth lives on the passenger, but it is sent inside the
                            // passport identification.
                            passengerIdentification.setPlaceOfBirth(proposalIds.get(i).getPlaceOfBirth());
                            passenger.setIdentification(passengerIdentification);
                            break;
                        }

                    }
                }

                passengers.add(passenger);
            }

            // The departure proposal goes first; the return proposal is added only on a return
            // search.
            providerItemIds.add(FlightSession.getDepartureProposal().getProposalId());
            if (FlightSession.getSearchParams().isTwoWay()) {
                providerItemIds.add(FlightSession.getReturnProposal().getProposalId());
            }
            addBasketParams.setPassengers(passengers);
            addBasketParams.setProviderItemIds(providerItemIds);

            // Analytics counts and checkout events are logged before the network call, so they are
            // sent whether or not the booking succeeds.
            countPassengersByAge();
            logBeginCheckout();


            // A failure in analytics is only logged to Crashlytics, so it cannot stop the booking.
            try {
                AnalyticsHelper.logEvent("add_passenger_domestic_flight", AnalyticsHelper.getEventParams());
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

            // Three outcomes are handled: a missing body shows the callback's message, a failure
            // flag shows the server error or a generic one, and success moves on to the invoice.
            RetrofitApi.getInstance().createService(BasketApi.class).addBasket(addBasketParams).enqueue(new RetrofitCallback<BasketIdResponse>() {
                @Override
                public void onResult(Call<BasketIdResponse> call, Response<BasketIdResponse> response, String message) {
                    if (response.body() == null) {
                        ViewUtils.setLoading(loadingView, false);
                        submitButton.setClickable(true);
                        Toast.makeText(AddPassengerActivity.this, message, Toast.LENGTH_LONG).show();
                        return;
                    }
                    BasketIdResponse basketIdResponse = response.body();
                    if (basketIdResponse.getSuccess()) {
                        // On success the loading view stays on; requestInvoice turns it off when
                        // its own call returns. The basket id arrives as a string and is parsed to
                        // a long.
                        requestInvoice(Long.parseLong(basketIdResponse.getResult().getBasketId()));
                    } else {
                        ViewUtils.setLoading(loadingView, false);
                        submitButton.setClickable(true);
                        Toast.makeText(AddPassengerActivity.this, (basketIdResponse.getError() != null && basketIdResponse.getError().getMessage() != null) ? basketIdResponse.getError().getMessage() : getString(R.string.false_service), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Call<BasketIdResponse> call, Throwable t, String message) {
                    // A transport failure shows the callback's message and restores the loading
                    // view and the button, the same as a failed result.
                    Toast.makeText(AddPassengerActivity.this, message, Toast.LENGTH_LONG).show();
                    ViewUtils.setLoading(loadingView, false);
                    submitButton.setClickable(true);
                }
            });

        } else {
            ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.min_passenger_count_bus_message));
        }
    }

    private void requestInvoice(long basketId) {
        InvoiceRequest invoiceRequest = new InvoiceRequest();
        // The invoice's email and mobile come from the last transaction stored in the local
        // database, which is read once for each field.
        invoiceRequest.setEmail(AppDatabase.getInstance().getTransactionDao().getLastTransaction().getEmail());
        invoiceRequest.setMobile(AppDatabase.getInstance().getTransactionDao().getLastTransaction().getMobile());
        invoiceRequest.setNote("");
        RetrofitApi.getInstance().createService(InvoiceApi.class).createInvoice(basketId, invoiceRequest).enqueue(new RetrofitCallback<InvoiceResponse>() {

            @Override
            public void onResult(Call<InvoiceResponse> call, Response<InvoiceResponse> response, String message) {
                // The loading view is turned off in every result case, since this call ends the
                // submit flow.
                ViewUtils.setLoading(loadingView, false);
                if (response.body() == null) {
                    Toast.makeText(AddPassengerActivity.this, getString(R.string.failed_message), Toast.LENGTH_LONG).show();
                    submitButton.setClickable(true);
                } else {
                    InvoiceResponse invoiceResponse = response.body();
                    if (invoiceResponse.isSuccess()) {
                        // The order id is kept in FlightSession and also passed to the invoice
                        // screen along with the DomesticFlight business type name.
                        FlightSession.setOrderId(invoiceResponse.getResult().getOrderId());
                        Intent intent = new Intent(AddPassengerActivity.this, DomesticFlightInvoiceActivity.class);
                        intent.putExtra("orderId", invoiceResponse.getResult().getOrderId());
                        intent.putExtra("__businessType", BusinessType.DomesticFlight.name());
                        startActivity(intent);
                    } else {
                        Toast.makeText(AddPassengerActivity.this, (invoiceResponse.getError() != null && invoiceResponse.getError().getMessage() != null) ? invoiceResponse.getError().getMessage() : getString(R.string.false_service), Toast.LENGTH_LONG).show();
                    }
                    // Re-enabled after success as well, so the user can submit again after coming
                    // back from the invoice screen.
                    submitButton.setClickable(true);
                }
            }

            @Override
            public void onError(Call<InvoiceResponse> call, Throwable t, String message) {
                Toast.makeText(AddPassengerActivity.this, message, Toast.LENGTH_LONG).show();
                ViewUtils.setLoading(loadingView, false);
                submitButton.setClickable(true);
            }
        });
    }

    private void countPassengersByAge() {
        // The AnalyticsHelper counters are shared, so they are reset first to keep earlier submits
        // from adding up.
        AnalyticsHelper.setAdultCount(0);
        AnalyticsHelper.setChildCount(0);
        AnalyticsHelper.setInfantCount(0);

        for (int i = 0; i < passengers.size(); i++) {
            // Age types are compared to the enum names ignoring case, so "Adult" counts as ADULT;
            // a value matching none of the three is not counted.
            if (passengers.get(i).getFlightAgeType().toLowerCase().equals(FlightAgeType.ADULT.name().toLowerCase()))
                AnalyticsHelper.setAdultCount(AnalyticsHelper.getAdultCount() + 1);
            else if (passengers.get(i).getFlightAgeType().toLowerCase().equals(FlightAgeType.CHILD.name().toLowerCase()))
                AnalyticsHelper.setChildCount(AnalyticsHelper.getChildCount() + 1);
            else if (passengers.get(i).getFlightAgeType().toLowerCase().equals(FlightAgeType.INFANT.name().toLowerCase()))
                AnalyticsHelper.setInfantCount(AnalyticsHelper.getInfantCount() + 1);
        }

        // Each age group with at least one passenger sends both an "add" and a "checkout" product
        // action.
        if (AnalyticsHelper.getAdultCount() != 0) {
            logPassengerAnalytics(FlightAgeType.ADULT, AnalyticsHelper.getAdultCount(), "add");
            logPassengerAnalytics(FlightAgeType.ADULT, AnalyticsHelper.getAdultCount(), "checkout");
        }

        if (AnalyticsHelper.getChildCount() != 0) {
            logPassengerAnalytics(FlightAgeType.CHILD, AnalyticsHelper.getChildCount(), "add");
            logPassengerAnalytics(FlightAgeType.CHILD, AnalyticsHelper.getChildCount(), "checkout");
        }

        if (AnalyticsHelper.getInfantCount() != 0) {
            logPassengerAnalytics(FlightAgeType.INFANT, AnalyticsHelper.getInfantCount(), "add");
            logPassengerAnalytics(FlightAgeType.INFANT, AnalyticsHelper.getInfantCount(), "checkout");
        }
    }

    private void logBeginCheckout() {
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getCheckoutParams(BusinessType.DomesticFlight));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void logPassengerAnalytics(FlightAgeType flightAgeType, int passCountByAge, String actionString) {
        // One product action is sent per leg, built from the departure proposal and, on a return
        // search, from the return proposal as well. Both carry the AddPassenger checkout step.
        EcommerceTracker.sendProductAction(AnalyticsHelper.createProduct(FlightSession.getDepartureProposal(), flightAgeType, passCountByAge, ""),
                new ProductAction(actionString).setProductActionList("DomesticFlight").setCheckoutStep(FunnelStep.AddPassenger.getValue()), "PassengerList");
        if (FlightSession.getSearchParams().isTwoWay()) {
            EcommerceTracker.sendProductAction(AnalyticsHelper.createProduct(FlightSession.getReturnProposal(), flightAgeType, passCountByAge, ""),
                    new ProductAction(actionString).setProductActionList("DomesticFlight").setCheckoutStep(FunnelStep.AddPassenger.getValue()), "PassengerList");
        }
    }

    /** The saved passengers as the phone book call gives them: all of them are listed. */
    public void afterPhoneBookService(ArrayList<PhoneBook> phoneBooks) {
        // A null result leaves the lists as they are.
        if (phoneBooks == null)
            return;
        // Both the full list and the filtered list start as copies of the result, so any filter
        // starts from the whole phone book.
        passengers_origin = new ArrayList<>(phoneBooks);
        passengers_list_filtered = new ArrayList<>(phoneBooks);
        if (relativeLayoutNoPassenger != null)
            relativeLayoutNoPassenger.setVisibility(phoneBooks.isEmpty() ? View.VISIBLE : View.GONE);
        if (passengerListAdapter != null)
            passengerListAdapter.notifyDataSetChanged();
    }

    /** One passenger saved to the phone book: it joins the lists. */
    public void afterPhoneBookService(PhoneBook phoneBook) {
        // A null save result changes nothing.
        if (phoneBook == null)
            return;
        // The new passenger is appended to both lists, so it shows whether or not a filter is
        // active, and the adapter is told about the last position.
        passengers_origin.add(phoneBook);
        passengers_list_filtered.add(phoneBook);
        if (passengerListAdapter != null)
            passengerListAdapter.notifyItemInserted(passengers_list_filtered.size() - 1);
    }

    /** The order confirmed for the chosen passengers opens its invoice (FactorActivity); null when it failed. */
    public void afterConfirmOrderService(Order order, String orderJson) {
        // A null order means the confirm call failed, so only the generic service error is shown.
        if (order == null) {
            Toast.makeText(this, getString(R.string.false_service), Toast.LENGTH_LONG).show();
            return;
        }
        // Only the raw JSON of the order is passed on, under the OrderConfirm extra; the parsed
        // order is used just for the null check.
        startActivity(new Intent(this, FactorActivity.class).putExtra("OrderConfirm", orderJson));
    }
}
