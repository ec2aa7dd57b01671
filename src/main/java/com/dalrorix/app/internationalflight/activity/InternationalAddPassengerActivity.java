/*
 * Drives passenger selection and checkout for one international flight proposal on top of the
 * shared passenger list screen. The search request and proposal arrive as intent extras and set
 * the requested count per age type, the dates and the seats. Tapping a passenger toggles selection
 * after a chain of checks. onSubmit validates the whole selection, asks for a contact email
 * through PassengerDialog when none is known, and posts the passengers; a successful booking is
 * then turned into an order and the invoice screen opens. The email entered in the dialog comes
 * back through onContactEmailChanged, which stores it and runs onSubmit again.
 */
package com.dalrorix.app.internationalflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.activity.BasePassengerListActivity;
import com.dalrorix.app.global.adapter.ItemAdapter.ItemHolder;
import com.dalrorix.app.global.callback.PassengerCallback;
import com.dalrorix.app.global.dialog.PassengerDialog;
import com.dalrorix.app.global.enums.AgeType;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.IdentificationType;
import com.dalrorix.app.global.enums.NameTitle;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.booking.model.document.PassportInfo;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.service.FlightDetailService;
import com.dalrorix.app.helper.retrofit.service.PassengerService;
import com.dalrorix.app.helper.retrofit.model.contact.ContactRequest;
import com.dalrorix.app.helper.retrofit.model.passenger.PassengerRequest;
import com.dalrorix.app.helper.retrofit.model.passenger.PassengerSubmitRequest;
import com.dalrorix.app.helper.retrofit.response.booking.BookingResponse;
import com.dalrorix.app.helper.retrofit.response.order.OrderResponse;
import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData.Identification;
import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData.Passenger;
import com.dalrorix.app.internationalflight.model.Proposal;
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ir.jalvetix.R;
import retrofit2.Call;
import retrofit2.Response;

public class InternationalAddPassengerActivity extends BasePassengerListActivity implements PassengerCallback {

    private SearchInternationalFlightRequest searchRequest;
    private Proposal proposal;
    /**
     * Analytics attributes received from the previous screen; checkout adds the order id to them,
     * and they are forwarded to the invoice screen.
     */
    private Map<String, Object> mappedSelectedAttributes;
    /**
     * Empty until a contact email is entered; a non-empty value takes priority over the stored
     * user's email.
     */
    private String contactEmail = "";

    @Override
    protected void onStart() {
        super.onStart();
        // Tracked on every start, so returning to this screen counts again, unlike the one-time
        // event logged in onCreate.
        ScreenTracker.trackScreen(ScreenTracker.Screen.INTERNATIONAL_FLIGHT_ADD_PASSENGER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentExtras();
        Analytics.track(AnalyticsEvent.INTERNATIONAL_FLIGHT_ADD_PASSENGER);
    }

    /**
     * EXTRA_SEARCH_REQUEST and EXTRA_PROPOSAL must both be present, because their getters are
     * called right away. The return date and seats are set only for a two-way search, and the
     * return seats reuse the proposal's single seat count.
     */
    private void loadIntentExtras() {
        businessType = BusinessType.InternationalFlight;

        searchRequest = getIntent().getParcelableExtra(AppConstants.EXTRA_SEARCH_REQUEST);
        proposal = getIntent().getParcelableExtra(AppConstants.EXTRA_PROPOSAL);
        departureDate = searchRequest.getDepartureDate();
        departureSeats = proposal.getSeat();
        roundedTrip = searchRequest.isTwoWays();
        mappedSelectedAttributes = (Map<String, Object>) getIntent().getSerializableExtra("flightMappedSelectedAttr");

        if (roundedTrip) {
            returnDate = searchRequest.getReturnDate();
            returnSeats = proposal.getSeat();
        }
    }

    /**
     * Selecting runs each check in turn and stops at the first failure with its own message.
     * Tapping a passenger who is already added removes them without any check, and both paths
     * refresh the summary.
     */
    @Override
    public void onPassengerClick(Passenger passenger, ItemHolder view) {

        // addedPassengers is looked up by passenger id, so a null result means the passenger is
        // not selected yet.
        if (addedPassengers.get(passenger.getId()) == null) {

            if (TextUtils.isEmpty(passenger.getBirthdate())) {
                showError(getString(R.string.edit_birthday_date));
                return;
            }

            if (!validateNameFields(passenger))
                return;

            if (!validateDocuments(passenger))
                return;

            if (!validateTitle(passenger)) {
                showError(getString(R.string.please_enter_passenger_info_correctly));
                return;
            }

            if (!isPassportExpiryValid(passenger, departureDate)) {
                showError(getString(R.string.passport_expiration_date_invalid));
                return;
            }

            // The age type comes from the birth date measured on the departure date, so the age on
            // the flight day decides which limit applies.
            AgeType ageType = AgeType.valueOf(ViewUtils.getAgeType(passenger.getBirthdate(), departureDate).toUpperCase(Locale.ROOT));

            if (!validateAge(passenger))
                return;

            if (!validatePassengerNationality(passenger))
                return;

            // Per-type limit. With 2 adults requested and 2 adults already added, a third adult
            // gives 2 + 1 > 2 and is refused.
            if (getSelectedPassengerCount(ageType) + 1 > getPassengerCount(ageType)) {
                showError(String.format(getString(R.string.selected_passengers_exceeded_from_requested_by_agetype), ageType.farsiLabel()));
                return;
            }

            // Overall limit. With 2 adults + 1 child + 0 infants requested and 3 passengers
            // already added, the total 3 equals the added count, so nobody more is accepted.
            if (getPassengerCount(AgeType.CHILD) + getPassengerCount(AgeType.ADULT) + getPassengerCount(AgeType.INFANT) == addedPassengers.size()) {
                showError(getString(R.string.selected_passengers_exceeded_from_requested));
                return;
            }

            addPassenger(passenger);
            passengerStatus.setIconState(GlobalApplication.appContext, view.iconView, R.drawable.circle_shape_green, R.drawable.ic_done_24dp);

        } else {
            removePassenger(passenger);
            passengerStatus.setIconState(GlobalApplication.appContext, view.iconView, R.drawable.blue_gray_circle, R.drawable.ic_person);
        }
        updateSummary();
    }

    /**
     * The counts are stored as strings on the search request and parsed here, so they must be
     * numeric; any age type other than these three counts as 0.
     */
    protected int getPassengerCount(AgeType ageType) {
        switch (ageType) {
            case ADULT:
                return Integer.valueOf(searchRequest.getAdult());
            case CHILD:
                return Integer.valueOf(searchRequest.getChild());
            case INFANT:
                return Integer.valueOf(searchRequest.getInfant());
            default:
                return 0;
        }
    }

    /** The added passengers of that age type on the departure date. */
    private int getSelectedPassengerCount(AgeType ageType) {
        int count = 0;
        // Each added passenger's age type is recomputed against the departure date, the same way
        // onPassengerClick classifies a newcomer, and compared to the enum's label.
        for (Passenger added : addedPassengers.values())
            if (ageType.label().equals(ViewUtils.getAgeType(added.getBirthdate(), departureDate)))
                count++;
        return count;
    }

    /** The passport is sent with the passenger's nationality, so one must be given. */
    private boolean validatePassengerNationality(Passenger passenger) {
        if (!TextUtils.isEmpty(passenger.getNationality()))
            return true;
        showError(getString(R.string.please_enter_passenger_info_correctly));
        return false;
    }

    /**
     * Maps one selected passenger to the API request. The passport info carries the passenger's
     * nationality, and a passenger without a passport identification is sent with a null passport.
     */
    private PassengerRequest toPassengerRequest(Passenger passenger) {

        PassengerRequest request = new PassengerRequest();
        request.setFirstName(passenger.getName());
        request.setLastName(passenger.getLastName());
        request.setPersianFirstName(passenger.getNamePersian());
        request.setPersianLastName(passenger.getLastNamePersian());
        request.setAgeType(ViewUtils.getAgeType(passenger.getBirthdate(), departureDate));
        request.setPassengerId(passenger.getId());
        request.setTitle(parseNameTitle(passenger.getGender()));
        request.setBirthDate(passenger.getBirthdate());

        PassportInfo passportInfo = findPassportInfo(passenger.getIdentifications());
        if (passportInfo != null)
            passportInfo.setNationality(passenger.getNationality());
        request.setPassport(passportInfo);

        return request;
    }

    /**
     * Checks the whole selection before any network call. Every early return leaves the request
     * unsent, and of these exits only the count mismatch re-enables the submit button.
     */
    @Override
    public void onSubmit() {
        if (!isInputValid())
            return;

        ArrayList<Passenger> passengers = getPassengers();
        if (passengers == null)
            return;

        // The selection must match the requested total exactly. For example, 2 passengers chosen
        // out of 3 requested are refused here, even though onPassengerClick accepted each of them.
        if (getPassengerCount(AgeType.CHILD) + getPassengerCount(AgeType.ADULT) + getPassengerCount(AgeType.INFANT) != passengers.size()) {
            showError(getString(R.string.passenger_no_is_invalid));
            submitButton.setClickable(true);
            return;
        }

        // With no stored or typed email, the dialog collects one, and onContactEmailChanged calls
        // onSubmit again, so all the checks above run a second time.
        if (hasNoContactInfo()) {
            showCheckoutDialog();
            return;
        }

        // If the requested total is zero and the list is empty, nothing is sent.
        if (passengers.size() > 0) {
            PassengerSubmitRequest submitRequest = new PassengerSubmitRequest();

            ArrayList<PassengerRequest> listOfPassengers = new ArrayList<PassengerRequest>(passengers.size());
            for (Passenger p : passengers) {
                listOfPassengers.add(toPassengerRequest(p));
            }
            submitRequest.setPassengers(listOfPassengers);

            List<String> proposalIds = new ArrayList<>();
            // Only this screen's single proposal is booked.
            proposalIds.add(proposal.getProposalId());
            submitRequest.setProposalIds(proposalIds);

            submitPassengerRequest(submitRequest);

        }
    }

    private void showCheckoutDialog() {
        new PassengerDialog(this, this).createDialog().show();
    }

    /**
     * True only when both the stored user email and the typed email are empty.
     */
    private boolean hasNoContactInfo() {
        return TextUtils.isEmpty(AppDatabase.getInstance().userDao().getUser().getEmail()) && contactEmail.isEmpty();
    }

    /**
     * Builds the info from the first identification of type Passport only, ignores other
     * documents, and returns null when no passport exists.
     */
    private PassportInfo findPassportInfo(List<Identification> passengerDocument) {
        for (int i = 0; i < passengerDocument.size(); i++) {
            if (passengerDocument.get(i).getType() == IdentificationType.Passport) {
                PassportInfo passportInfo = new PassportInfo();
                passportInfo.setNumber(passengerDocument.get(i).getCode());
                passportInfo.setExpirationDate(passengerDocument.get(i).getExpiryDate());
                passportInfo.setIssuingCountry(passengerDocument.get(i).getPlaceOfIssue());
                passportInfo.setType(passengerDocument.get(i).getType());
                return passportInfo;
            }
        }
        return null;
    }

    /**
     * Case is ignored, so "Male" maps to MR and "FEMALE" to MS; any other value gives INVALID.
     * genderString must not be null.
     */
    private NameTitle parseNameTitle(String genderString) {
        if (genderString.toLowerCase().equals("male"))
            return NameTitle.MR;
        else if (genderString.toLowerCase().equals("female"))
            return NameTitle.MS;
        return NameTitle.INVALID;
    }

    /**
     * The typed email wins when it is non-empty; otherwise the stored user's email is used.
     */
    private String getContactEmail() {
        return TextUtils.isEmpty(contactEmail) ? AppDatabase.getInstance().userDao().getUser().getEmail() : contactEmail;
    }

    /**
     * First of two chained calls. On a successful booking, the booking id goes to bookOrder, which
     * hides the loader itself; each failure path here hides the loader and re-enables the button.
     */
    private void submitPassengerRequest(PassengerSubmitRequest submitRequest) {
        trackBeginCheckout();

        ViewUtils.setLoadingVisible(progressView, true);

        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "add_passenger_international_flight", null);

        RetrofitClient.getInstance().create(FlightDetailService.class).addPassengers(submitRequest).enqueue(new ApiCallback<BookingResponse>() {
            @Override
            public void onSuccess(Call<BookingResponse> call, Response<BookingResponse> response, String tag) {
                // An empty body is reported using the callback tag as the message.
                if (response.body() == null) {
                    ViewUtils.setLoadingVisible(progressView, false);
                    submitButton.setClickable(true);
                    showError(tag);
                    return;
                }

                BookingResponse bookingResponse = response.body();
                if (bookingResponse.isSuccess()) {
                    bookOrder(bookingResponse.getResult().getId());
                } else {
                    ViewUtils.setLoadingVisible(progressView, false);
                    submitButton.setClickable(true);
                    // Falls back to the generic service error when the server sends no message.
                    showError(bookingResponse.getError() != null && bookingResponse.getError().getMessage() != null
                            ? bookingResponse.getError().getMessage()
                            : getString(R.string.false_service));
                }
            }

            @Override
            public void onError(Call<BookingResponse> call, Throwable t, String tag) {
                showError(tag);
                ViewUtils.setLoadingVisible(progressView, false);
                submitButton.setClickable(true);
            }
        });
    }

    /**
     * The phone always comes from the stored user and the email from getContactEmail; the comment
     * is sent empty.
     */
    private ContactRequest buildContactRequest() {
        ContactRequest contactRequest = new ContactRequest();

        String email = getContactEmail();
        contactRequest.setEmail(email);
        contactRequest.setPhoneNumber(AppDatabase.getInstance().userDao().getUser().getPhone());
        contactRequest.setComment("");

        return contactRequest;
    }

    /**
     * The loader is hidden as soon as any response arrives. The submit button is re-enabled on
     * every outcome, including after the invoice screen has started.
     */
    private void bookOrder(long id) {
        RetrofitClient.getInstance().create(PassengerService.class).createOrder(id, buildContactRequest()).enqueue(new ApiCallback<OrderResponse>() {
            @Override
            public void onSuccess(Call<OrderResponse> call, Response<OrderResponse> response, String tag) {

                ViewUtils.setLoadingVisible(progressView, false);
                if (response.body() == null) {
                    showError(getString(R.string.failed_message));
                    submitButton.setClickable(true);
                    return;
                }

                OrderResponse orderResponse = response.body();
                if (orderResponse.isSuccess()) {

                    trackCheckout(orderResponse.getResult().getOrderId());

                    // Extras are set one by one, and then putExtras copies all extras of this
                    // screen's own intent on top, so a key present in both ends up with the
                    // incoming value.
                    Intent intent = new Intent(InternationalAddPassengerActivity.this, InternationalFlightInvoiceActivity.class);
                    intent.putExtra("orderId", orderResponse.getResult().getOrderId());
                    intent.putExtra("__businessType", BusinessType.InternationalFlight.name());
                    intent.putExtra(AppConstants.EXTRA_SEARCH_REQUEST, searchRequest);
                    intent.putExtra(AppConstants.EXTRA_PROPOSAL, proposal);
                    intent.putExtra("flightMappedSelectedAttr", (Serializable) mappedSelectedAttributes);
                    intent.putExtras(getIntent());
                    startActivity(intent);
                } else {
                    showError(orderResponse.getError() != null && orderResponse.getError().getMessage()!=null ? orderResponse.getError().getMessage() : getString(R.string.false_service));
                }
                submitButton.setClickable(true);
            }

            @Override
            public void onError(Call<OrderResponse> call, Throwable t, String tag) {
                showError(tag);
                ViewUtils.setLoadingVisible(progressView, false);
                submitButton.setClickable(true);
            }
        });
    }

    /**
     * Adds the order id as a long. If that step throws, for example on a non-numeric id, the
     * exception is printed and the event is still logged with the attributes as they stand.
     */
    private void trackCheckout(String orderId) {
        try {
            mappedSelectedAttributes.put("Order Id", Long.parseLong(orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsTracker.logEvent(AnalyticsProvider.WEB_ENGAGE, BusinessType.InternationalFlight, "Checkout Started - International Flights", mappedSelectedAttributes);
    }

    private void trackBeginCheckout() {
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "begin_checkout", null);
    }

    /**
     * Stores the entered contact email and runs onSubmit again, so checkout continues without
     * another tap on the button.
     */
    @Override
    public void onContactEmailChanged(String email) {
        contactEmail = email;
        onSubmit();
    }
}
