/*
 * Lets the user pick saved passengers for a chosen international flight and then books them. Each
 * tap runs onPassengerClicked, which checks English names, birth date and passport data, refuses
 * duplicates of passengers already picked, and caps picks per age type and in total against the
 * adult, child and infant counts of the search. Picks are kept in the selectedPassengers map and
 * the paxTypeCounts totals, both shared with the base class. onSubmitClicked turns the picks into
 * an AddPassengersRequest for the chosen proposal. It then chains two network calls: the contact
 * call runs only after the passenger call succeeds with an order id, and its own success opens the
 * invoice screen.
 */
package ir.jalvetix.internationalflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BasePassengerListActivity;
import ir.jalvetix.global.adapter.PassengerAdapter.ViewHolder;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.global.enums.NameTitle;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.model.passenger.passport.PassportInfo;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.AddPassengerApi;
import ir.jalvetix.helper.retrofit.api.InvoiceApi;
import ir.jalvetix.helper.retrofit.request.invoice.InvoiceRequest;
import ir.jalvetix.helper.retrofit.request.passenger.AddPassengersRequest;
import ir.jalvetix.helper.retrofit.request.passenger.PassengerInfo;
import ir.jalvetix.helper.retrofit.response.invoice.InvoiceResponse;
import ir.jalvetix.helper.retrofit.response.passenger.AddPassengersResponse;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel.IdentificationItem;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel.PassengerItem;
import ir.jalvetix.internationalflight.enums.PaxType;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.FlightValidator;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uses members it does not declare, and so gets from BasePassengerListActivity: flightDate,
 * selectedPassengers keyed by passenger id, paxTypeCounts, passengerListHelper, loadingView and
 * submitButton.
 */
public class InternationalAddPassengerActivity extends BasePassengerListActivity {

    /**
     * Built anew on each submit, one PassengerInfo per picked passenger in the order
     * getSelectedPassengers returns them.
     */
    private ArrayList<PassengerInfo> passengers;

    /**
     * Sum of the adult, child and infant counts of the search. For example 2 adults, 1 child and 0
     * infants gives 3. Submitting needs exactly this many picks, and no more picks are taken once
     * the map holds this many.
     */
    int totalPassengers = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ages and passport expiry are judged on the international flight's day.
        flightDate = SearchSession.getInternationalFlightSearch().getDepartureDate();
        // Read once when the activity is created, so the caps come from the search as it stood at
        // that moment.
        totalPassengers = Integer.valueOf(SearchSession.getInternationalFlightSearch().getAdult()) + Integer.valueOf(SearchSession.getInternationalFlightSearch().getChild()) + Integer.valueOf(SearchSession.getInternationalFlightSearch().getInfant());
        GlobalApplication.sendScreenView("PassengerList");
        AnalyticsTracker.trackEvent(AnalyticsEvent.INTERNATIONAL_PASSENGER_LIST);
    }

    /**
     * Toggles a passenger. An id not yet in selectedPassengers is added only after every check
     * below passes; an id already there is removed with no checks. Each refusal shows a message
     * and returns before the counts, the status icon or the listener are touched.
     */
    @Override
    public void onPassengerClicked(PassengerItem item, ViewHolder holder) {
        // Holds the result of LoginUtils.isDateAfter on the passport expiry and flightDate. It
        // stays false when no passport entry with a number is found.
        boolean passsportIsEmpty = false;
        boolean isValid = true;
        boolean isPassportComplete = true;
        if (selectedPassengers.get(item.getId()) == null) {
            // Both English names must be non-empty and hold only ASCII letters and spaces, so "Ali
            // Reza" passes while "Ali-Reza" or Persian letters fail. An empty birth date also
            // makes the passenger invalid.
            if (!TextUtils.isEmpty(item.getEnglishFirstName()) && !TextUtils.isEmpty(item.getEnglishLastName()) && !TextUtils.isEmpty(item.getBirthDate()) &&
                    (item.getEnglishFirstName().matches("[a-zA-Z ]+") && item.getEnglishLastName().matches("[a-zA-Z ]+"))) {
                isValid = true;
            } else {
                isValid = false;
            }
            // A passenger with a null or empty identification list is invalid whatever the name
            // checks gave.
            if (item.getIdentifications() != null && item.getIdentifications().size() != 0) {
                if (isValid) {
                    for (int i = 0; i < item.getIdentifications().size(); i++) {
                        // Every passport-type entry is examined. One incomplete entry clears
                        // isPassportComplete for good, while passsportIsEmpty keeps the value from
                        // the last entry that has a number. An empty nationality also counts as
                        // incomplete.
                        if (item.getIdentifications().get(i).getType() == IdentificationType.Passport) {
                            if (TextUtils.isEmpty(item.getIdentifications().get(i).getNumber())
                                    || TextUtils.isEmpty(item.getIdentifications().get(i).getExpirationDate())
                                    || TextUtils.isEmpty(item.getIdentifications().get(i).getIssuingCountry()) || TextUtils.isEmpty(item.getNationality()))
                                isPassportComplete = false;
                            // the expiration date is only checked when a passport number exists
                            if (!TextUtils.isEmpty(item.getIdentifications().get(i).getNumber()))
                                passsportIsEmpty = LoginUtils.isDateAfter(item.getIdentifications().get(i).getExpirationDate(), flightDate, "yyyy-MM-dd");
                        }
                    }
                }
            } else {
                isValid = false;
            }
            // Missing names, birth date, identifications or passport fields all end in the same
            // request to edit the passenger first.
            if (!isValid || !isPassportComplete) {
                String isValid_identification = "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید";
                Snackbar.make(findViewById(R.id.root), String.format("%s", isValid_identification), Snackbar.LENGTH_LONG).show();
                return;
            }
            // This is reached only with complete passport data. It refuses when the expiry check
            // returned false, and also when no passport entry set the flag at all.
            if (isPassportComplete && !passsportIsEmpty) {
                Snackbar.make(findViewById(R.id.root), R.string.passport_expiration_date_invalid, Snackbar.LENGTH_LONG).show();
                return;
            }
            // Age type of the tapped passenger on the flight date. The code below lowercases it
            // and matches it against adl/adult and chd/child; any other value takes the infant
            // cap.
            String __uncommon_var = ViewUtils.getFlightAgeType(item.getBirthDate(), flightDate);
            short passengersCount = 0;
            // One pass over the passengers already picked does two jobs. It stops at the first
            // duplicate identification or name, and it counts the picked passengers who share this
            // age type.
            for (Map.Entry<Long, PassengerItem> tmpPassenger : selectedPassengers.entrySet()) {
                IdentificationType doubleIdentificationType = passengerListHelper.findDuplicateIdentification(item, tmpPassenger.getValue());
                // Only duplicate national numbers and passports stop the pick here; any other
                // returned type falls through to the name checks.
                if (doubleIdentificationType != null) {
                    if (doubleIdentificationType == IdentificationType.NationalNumber) {
                        Snackbar.make(findViewById(R.id.root), GlobalApplication.getContext().getString(R.string.DoubleNationalId),
                                Snackbar.LENGTH_LONG).show();
                        return;
                    } else if (doubleIdentificationType == IdentificationType.Passport) {
                        Snackbar.make(findViewById(R.id.root), GlobalApplication.getContext().getString(R.string.DoublePassportId),
                                Snackbar.LENGTH_LONG).show();
                        return;
                    }
                }

                if (passengerListHelper.hasSamePersianName(item, tmpPassenger.getValue())) {
                    Snackbar.make(findViewById(R.id.root), GlobalApplication.getContext().getString(R.string.DoublePersianNameAndLastName),
                            Snackbar.LENGTH_LONG).show();
                    return;
                }

                if (passengerListHelper.hasSameEnglishName(item, tmpPassenger.getValue())) {
                    Snackbar.make(findViewById(R.id.root), GlobalApplication.getContext().getString(R.string.DoubleEnglishNameAndLastName),
                            Snackbar.LENGTH_LONG).show();
                    return;
                }

                if (__uncommon_var.equals(ViewUtils.getFlightAgeType(tmpPassenger.getValue().getBirthDate(), flightDate)))
                    passengersCount++;
            }
            // Adds the tapped passenger to the count. With 2 adults requested and 2 already
            // picked, a third adult gives 3 > 2 and the adult message. With 0 infants requested,
            // the first infant gives 1 > 0.
            passengersCount += 1;
            if (passengersCount > (__uncommon_var.toLowerCase().matches("adl|adult") ? Integer.valueOf(SearchSession.getInternationalFlightSearch().getAdult()) : __uncommon_var.toLowerCase().matches("chd|child")
                    ? Integer.valueOf(SearchSession.getInternationalFlightSearch().getChild()) : Integer.valueOf(SearchSession.getInternationalFlightSearch().getInfant()))) {
                // The label in the message uses the same three-way match as the cap above.
                String passengerName = __uncommon_var.toLowerCase().matches("adl|adult") ? "بزرگسال" : __uncommon_var.toLowerCase().matches("chd|child") ? "کودک" : "نوزاد";
                Snackbar.make(findViewById(R.id.root), String.format("تعداد %s انتخابی بیشتر از درخواست شما میباشد!", passengerName), Snackbar.LENGTH_LONG).show();
                return;
            }

            // The total cap comes after the per-type cap. With 3 passengers requested and 3
            // picked, any further tap is refused even if its own type still has room.
            if (totalPassengers == selectedPassengers.size()) {
                Snackbar.make(findViewById(R.id.root), "تعداد مسافرین انتخابی بیشتر از درخواست شما میباشد!", Snackbar.LENGTH_LONG).show();
                return;
            }

            // FlightValidator runs on every pick, whatever its age type, using the flight date.
            // Its refusal shows a Toast instead of a Snackbar.
            if (!FlightValidator.isInfantOldEnough(item.getBirthDate(), flightDate)) {
                String message = String.format("%s %s %s", "حداقل سن مجاز برای نوزاد", 10, "روز می باشد.");
                Toast.makeText(GlobalApplication.getContext(), message, Toast.LENGTH_LONG).show();
                return;
            }

            // The pick is recorded only after all checks pass. The increment assumes paxTypeCounts
            // already holds an entry for this age-type key.
            selectedPassengers.put(item.getId(), item);
            paxTypeCounts.put(__uncommon_var, paxTypeCounts.get(__uncommon_var) + 1);
            passengerListHelper.setStatusIcon(GlobalApplication.getContext(), holder.statusIcon, R.drawable.circle_shape_green, R.drawable.ic_done_24dp);
        } else {
            // The age type is worked out again from the birth date, so it matches the key used
            // when the passenger was added as long as flightDate has not changed.
            String __uncommon_var = ViewUtils.getFlightAgeType(item.getBirthDate(), flightDate);
            selectedPassengers.remove(item.getId());
            paxTypeCounts.put(__uncommon_var, paxTypeCounts.get(__uncommon_var) - 1);
            passengerListHelper.setStatusIcon(GlobalApplication.getContext(), holder.statusIcon, R.drawable.blue_gray_circle, R.drawable.ic_person_white_24dp);
        }
        // Runs after both add and remove, so the listener always gets the updated per-type totals.
        passengerListHelper.countListener.onCountsChanged(paxTypeCounts);
    }

    /**
     * Needs exactly totalPassengers picks. On a mismatch it shows an error and makes the submit
     * button clickable again so the user can retry.
     */
    @Override
    public void onSubmitClicked() {
        ArrayList<PassengerItem> passengersInformation = getSelectedPassengers();

        // A null selection from the base class ends the submit with no message.
        if (passengersInformation == null) return;
        if (totalPassengers != passengersInformation.size()) {
            Snackbar.make(findViewById(R.id.root), R.string.passenger_no_is_invalid, Snackbar.LENGTH_LONG).show();
            submitButton.setClickable(true);
            return;
        }
        // When nothing is picked and totalPassengers is 0, no request is sent.
        if (passengersInformation != null && passengersInformation.size()>0){
            AddPassengersRequest addPassengersRequest = new AddPassengersRequest();
            passengers = new ArrayList<>(passengersInformation.size());

            for (PassengerItem item : passengersInformation){
                PassengerInfo passengerInfo = new PassengerInfo();
                passengerInfo.setEnglishFirstName(item.getEnglishFirstName());
                passengerInfo.setEnglishLastName(item.getEnglishLastName());
                passengerInfo.setPersianFirstName(item.getPersianFirstName());
                passengerInfo.setPersianLastName(item.getPersianLastName());
                // The pax type comes from the birth date on the flight date, the same basis as the
                // selection caps.
                passengerInfo.setPaxType(ViewUtils.getPaxType(item.getBirthDate(), flightDate));
                passengerInfo.setId(item.getId());
                passengerInfo.setTitle(toNameTitle(item.getGender()));
                passengerInfo.setBirthDate(item.getBirthDate());
                // Passport fields come from the first passport identification; nationality comes
                // from the passenger item itself.
                PassportInfo passportInfo = buildPassportInfo(item.getIdentifications());
                passportInfo.setNationality(item.getNationality());
                passengerInfo.setPassport(passportInfo);
                passengers.add(passengerInfo);
            }
            addPassengersRequest.setPassengers(passengers);
            List<String> proposalIdList = new ArrayList<>();
            // The request carries one proposal id, taken from the proposal chosen in the search
            // session.
            proposalIdList.add(SearchSession.getSelectedProposal().getProposalId());
            addPassengersRequest.setProposalIds(proposalIdList);
            submitPassengers(addPassengersRequest);

        }
    }

    /**
     * Copies the first passport-type identification into a new PassportInfo and returns it at
     * once, so any later passport entries are ignored. Returns null when the list holds no
     * passport entry or is empty.
     */
    private PassportInfo buildPassportInfo (List<IdentificationItem> inputItems){
        PassportInfo passportInfo = null;
        for (int i = 0 ; i < inputItems.size() ; i++){
            if (inputItems.get(i).getType() == IdentificationType.Passport){
                 passportInfo = new PassportInfo();
                 passportInfo.setNumber(inputItems.get(i).getNumber());
                 passportInfo.setExpirationDate((Object) inputItems.get(i).getExpirationDate());
                 passportInfo.setId(inputItems.get(i).getId());
                 passportInfo.setIssuingCountry(inputItems.get(i).getIssuingCountry());
                 passportInfo.setType(inputItems.get(i).getType());
                return  passportInfo;
            }
        }
        return null;
    }

    /**
     * Matches without regard to case: "Male" or "MALE" gives MR, "female" gives MS, and any other
     * text gives INVALID.
     */
    private NameTitle toNameTitle(String name){
        if(name.toLowerCase().equals("male"))
            return NameTitle.MR;
        else if(name.toLowerCase().equals("female"))
            return NameTitle.MS;
        else
            return NameTitle.INVALID;
    }

    /**
     * Sends the analytics events first, then shows loading and posts the request. On success the
     * loading view stays on through the contact call; every other outcome here hides it and makes
     * the submit button clickable again.
     */
    private void submitPassengers(AddPassengersRequest addPassengersRequest) {
        trackAddPassengerEvents();
        trackBeginCheckout();

        ViewUtils.setLoading(loadingView, true);

        // An analytics error is logged to Crashlytics and swallowed, so the submit still goes
        // ahead.
        try {
            AnalyticsHelper.logEvent("add_passenger_international_flight", AnalyticsHelper.getInternationalFlightParams());
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }

        RetrofitApi.getInstance().createService(AddPassengerApi.class)
                .addPassengers(addPassengersRequest)
                .enqueue(new RetrofitCallback<AddPassengersResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<AddPassengersResponse> call, Response<AddPassengersResponse> response, String message) {
                        // An empty body shows the message that RetrofitCallback supplies.
                        if (response.body() == null) {
                            ViewUtils.setLoading(loadingView, false);
                            submitButton.setClickable(true);
                            Toast.makeText(InternationalAddPassengerActivity.this, message, Toast.LENGTH_LONG).show();
                            return;
                        }
                        AddPassengersResponse addPassengersResponse = response.body();
                        // Only a successful result moves on to the contact step, passing the new
                        // order id while loading stays visible.
                        if (addPassengersResponse.isSuccess()) {
                            submitOrderContact(addPassengersResponse.getResult().getOrderId());
                        } else {
                            ViewUtils.setLoading(loadingView, false);
                            submitButton.setClickable(true);
                            // Shows the server's error message when there is one, and otherwise a
                            // generic service error.
                            Toast.makeText(InternationalAddPassengerActivity.this ,
                                    addPassengersResponse.getError() != null && addPassengersResponse.getError().getMessage()!=null ? addPassengersResponse.getError().getMessage() : getString(R.string.false_service),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<AddPassengersResponse> call, Throwable t, String message) {
                        // Network or parsing failure: shows the callback message and unlocks the
                        // screen for a retry.
                        Toast.makeText(InternationalAddPassengerActivity.this, message, Toast.LENGTH_LONG).show();
                        ViewUtils.setLoading(loadingView, false);
                        submitButton.setClickable(true);
                    }
                });
    }

    /**
     * Second step. Attaches the stored user's email and mobile number, with an empty note, to the
     * order the passenger call created.
     */
    private void submitOrderContact(long orderId) {
        InvoiceRequest request = new InvoiceRequest();
        // Reads the profile from the Room database twice and assumes a user row exists.
        request.setEmail(AppDatabase.getInstance().getUserProfileDao().getUser().getEmail());
        request.setMobile(AppDatabase.getInstance().getUserProfileDao().getUser().getPhone());
        request.setNote("");

        RetrofitApi.getInstance().createService(InvoiceApi.class)
                .submitContact(orderId, request)
                .enqueue(new RetrofitCallback<InvoiceResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<InvoiceResponse> call, Response<InvoiceResponse> response, String message) {
                        // Hides loading on every response, before the body is checked.
                        ViewUtils.setLoading(loadingView, false);
                        if (response.body() == null) {
                            Toast.makeText(InternationalAddPassengerActivity.this, getString(R.string.failed_message), Toast.LENGTH_LONG).show();
                            submitButton.setClickable(true);
                            return;
                        } else {
                            InvoiceResponse invoiceResponse = response.body();
                            if (invoiceResponse.isSuccessful()) {
                                // The order id from the invoice response, not the one passed in,
                                // is saved in SearchSession and given to the invoice screen along
                                // with the business type name.
                                SearchSession.setOrderId(invoiceResponse.getResult().getOrderId());
                                Intent intent = new Intent(InternationalAddPassengerActivity.this, InternationalFlightInvoiceActivity.class);
                                intent.putExtra("orderId", invoiceResponse.getResult().getOrderId());
                                intent.putExtra("__businessType", BusinessType.InternationalFlight.name());
                                startActivity(intent);
                            } else
                                Toast.makeText(InternationalAddPassengerActivity.this, invoiceResponse.getError() != null && invoiceResponse.getError().getMessage() != null ? invoiceResponse.getError().getMessage() : getString(R.string.false_service),
                                        Toast.LENGTH_LONG).show();
                        }
                        // The null-body branch returns before this line and re-enables the button
                        // itself. Success and error responses both re-enable the button.
                        submitButton.setClickable(true);
                    }

                    @Override
                    public void onFailure(retrofit2.Call<InvoiceResponse> call, Throwable t, String message) {
                        // Same recovery as the passenger call: show the message, hide loading and
                        // unlock the button.
                        Toast.makeText(InternationalAddPassengerActivity.this, message, Toast.LENGTH_LONG).show();
                        ViewUtils.setLoading(loadingView, false);
                        submitButton.setClickable(true);
                    }
                });
    }

    /**
     * For each pax type with a nonzero count in the search, sends both an add and a checkout
     * product action. For example 2 adults, 0 children and 1 infant gives four actions, or eight
     * on a round trip.
     */
    private void trackAddPassengerEvents() {
        if (Integer.valueOf(SearchSession.getInternationalFlightSearch().getAdult()) != 0) {
            trackPassengerEvent(PaxType.Adult, "add");
            trackPassengerEvent(PaxType.Adult, "checkout");
        }

        if (Integer.valueOf(SearchSession.getInternationalFlightSearch().getChild()) != 0) {
            trackPassengerEvent(PaxType.Child, "add");
            trackPassengerEvent(PaxType.Child, "checkout");
        }

        if (Integer.valueOf(SearchSession.getInternationalFlightSearch().getInfant()) != 0) {
            trackPassengerEvent(PaxType.Infant, "add");
            trackPassengerEvent(PaxType.Infant, "checkout");
        }
    }

    /**
     * Logs begin_checkout with the business parameters; a failure is only reported to Crashlytics.
     */
    private void trackBeginCheckout() {
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getBusinessParams(BusinessType.InternationalFlight));
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Builds a product from the leaving flight group and sends it with a ProductAction named
     * eventName, at the AddPassenger funnel step, under the PassengerList screen.
     */
    private void trackPassengerEvent(PaxType paxType, String eventName) {
        AnalyticsHelper.sendProductAction(AnalyticsHelper.createProduct(SearchSession.getSelectedProposal().getLeavingFlightGroup(), paxType, ""),
                new com.google.android.gms.analytics.ecommerce.ProductAction(eventName)
                        .setProductActionList("InternationalFlight")
                        .setCheckoutStep(FunnelStep.AddPassenger.getValue()),
                "PassengerList");

        // A round-trip search sends a second action for the returning flight group, so each call
        // yields one or two hits.
        if (SearchSession.getInternationalFlightSearch().isTwoWays()) {
            AnalyticsHelper.sendProductAction(AnalyticsHelper.createProduct(SearchSession.getSelectedProposal().getReturningFlightGroup(), paxType, ""),
                    new com.google.android.gms.analytics.ecommerce.ProductAction(eventName)
                            .setProductActionList("InternationalFlight")
                            .setCheckoutStep(FunnelStep.AddPassenger.getValue()),
                    "PassengerList");
        }
    }
}
