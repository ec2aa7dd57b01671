/*
 * Drives the train passenger-selection screen: it checks each tapped passenger before adding them
 * to the selection, then turns the selection into booking items and places the train order.
 * togglePassenger keeps three shared maps in step, keyed by passenger id or age group: the
 * selected passengers, the document type chosen for each, and the count per age group.
 * submitPassengers reads those maps to build the items. It either opens the food screen or calls
 * sendPassengerOrder. That method books the journeys, and on success it chains into confirmOrder
 * and then openInvoiceActivity. Analytics and the funnel hits are sent just before the booking
 * call.
 */
package co.belrario.play.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.global.adapter.PassengerListAdapter;
import co.belrario.play.global.activity.PassengerBaseActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.FunnelStep;
import co.belrario.play.global.enums.IdentificationType;
import co.belrario.play.helper.Analytics;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.data.model.booking.passenger.PassengerDocument;
import co.belrario.play.helper.data.model.booking.passenger.PassengerItem;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.response.booking.AddPassengerResponse;
import co.belrario.play.helper.retrofit.response.invoice.InvoiceResponse;
import co.belrario.play.helper.retrofit.response.passenger.PassengerSearch;
import co.belrario.play.helper.retrofit.request.order.BookingRequest;
import co.belrario.play.helper.retrofit.request.order.InvoiceRequest;
import co.belrario.play.helper.retrofit.service.InvoiceService;
import co.belrario.play.helper.retrofit.service.TrainApi;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.train.enums.TrainPassengerKind;
import co.belrario.play.train.model.SearchTrainRequest;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.DateValidator;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import h.l;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainAddPassengerActivity extends PassengerBaseActivity {
    /**
     * Search parameters read from SearchSession in onCreate; sendPassengerOrder later reads its
     * exclusive-compartment setting for every journey leg.
     */
    private SearchTrainRequest searchTrainRequest;

    /**
     * Caches the train search request before anything can trigger a booking, then reports the
     * screen name and the passenger-list tracking event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchTrainRequest = SearchSession.getSearchTrainRequest();
        GlobalApplication.sendScreen("PassengerList");
        AnalyticsTracker.trackEvent(TrackingEvent.PASSENGER_LIST);
    }

    /**
     * Toggles a passenger in or out of the selection, keyed by passenger id in passengerMap. A
     * selection is only made after every check passes, and each failing check shows a message and
     * returns without touching any map. The age-group summary view is refreshed on both paths.
     */
    @Override
    public void togglePassenger(final PassengerSearch.PassengerInfo passenger, PassengerListAdapter.PassengerItemHolder holder) {
        if (passengerMap.get(passenger.getId()) == null) {
            //Passenger is not selected, check if we can select or not?
            Map<IdentificationType, PassengerSearch.PassengerIdentification> identifications = new HashMap<>();

            // First check, Name & LastName should be provided
            boolean hasPersianName = !TextUtils.isEmpty(passenger.getPersianFirstName()) &&
                    !TextUtils.isEmpty(passenger.getPersianLastName()) &&
                    !passenger.getPersianFirstName().matches("[a-zA-Z ]+") &&
                    !passenger.getPersianLastName().matches("[a-zA-Z ]+");

            // An English name is the mirror case: both parts must consist only of Latin letters
            // and spaces, so "Ali2" fails here.
            boolean hasEnglishName = !TextUtils.isEmpty(passenger.getEnglishFirstName()) &&
                    !TextUtils.isEmpty(passenger.getEnglishLastName()) &&
                    passenger.getEnglishFirstName().matches("[a-zA-Z ]+") &&
                    passenger.getEnglishLastName().matches("[a-zA-Z ]+");

            if (!hasPersianName && !hasEnglishName) {
                showEditPassengerWarning();
                return;
            }

            // Second check, An identification should be available.
            if (passenger.getIdentifications() == null || passenger.getIdentifications().size() == 0) {
                showEditPassengerWarning();
                return;
            }

            // Third check, birthdate.
            if (TextUtils.isEmpty(passenger.getBirthDate())) {
                showEditPassengerWarning();
                return;
            }

            // Indexes the documents by type so the checks below can look each one up directly; if
            // two documents share a type, the later one replaces the earlier.
            for (PassengerSearch.PassengerIdentification identification : passenger.getIdentifications()) {
                identifications.put(identification.getType(), identification);
            }

            // Fourth check, Identification check
            // A Persian name is only usable together with a filled and valid national number
            boolean nationalIdValid;
            // The three national-number cases are handled as follows. An empty number drops the
            // Persian name but still counts as valid and filled. An invalid number drops the
            // Persian name and is marked invalid. A valid number keeps it. With no national-number
            // document at all, the Persian name is dropped but the flags stay valid and filled,
            // which leads to the generic edit warning.
            boolean nationalIdFilled;
            if (identifications.get(IdentificationType.NationalNumber) != null) {
                if (TextUtils.isEmpty(identifications.get(IdentificationType.NationalNumber).getNumber())) {
                    nationalIdValid = true;
                    hasPersianName = false;
                    nationalIdFilled = false;
                } else if (!ViewUtils.isValidNationalNumber(identifications.get(IdentificationType.NationalNumber).getNumber())) {
                    nationalIdValid = false;
                    hasPersianName = false;
                    nationalIdFilled = true;
                } else {
                    nationalIdValid = true;
                    nationalIdFilled = true;
                }
            } else {
                nationalIdValid = true;
                hasPersianName = false;
                nationalIdFilled = true;
            }

            // A passport counts only when its number, issue date and expiry date are all present
            // and the passenger has a nationality.
            boolean hasValidPassportId = (identifications.get(IdentificationType.Passport) != null &&
                    !TextUtils.isEmpty(identifications.get(IdentificationType.Passport).getNumber()) &&
                    !TextUtils.isEmpty(identifications.get(IdentificationType.Passport).getIssueDate()) &&
                    !TextUtils.isEmpty(identifications.get(IdentificationType.Passport).getExpireDate()) &&
                    !TextUtils.isEmpty(passenger.getNationality()));
            // An English name is only usable together with a complete passport
            if (!hasValidPassportId) {
                hasEnglishName = false;
            }


            if (!hasPersianName && !hasEnglishName) {
                // Only a filled but invalid national number gets the specific message; every other
                // unusable combination gets the generic edit-passenger warning.
                if (nationalIdValid && nationalIdFilled) {
                    showEditPassengerWarning();
                } else {
                    ViewUtils.showMessage(findViewById(R.id.root), String.format("%s",
                            "لطفا قبل از انتخاب ، کد ملی را ویرایش بفرمایید"));
                }
                return;
            }

            // Compares the candidate with every passenger already selected and rejects the first
            // clash it finds. Clashes are checked in this order: a shared national number or
            // passport, then an identical Persian full name, then an identical English full name.
            for (Map.Entry<Long, PassengerSearch.PassengerInfo> selectedPassenger : passengerMap.entrySet()) {
                IdentificationType identificationType = PassengerListHelper.findConflictingIdentification(passenger, selectedPassenger.getValue());
                if (identificationType != null) {
                    if (identificationType == IdentificationType.NationalNumber) {
                        ViewUtils.showMessage(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.DoubleNationalId));
                        return;
                    } else if (identificationType == IdentificationType.Passport) {
                        ViewUtils.showMessage(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.DoublePassportId));
                        return;
                    }
                }

                if (PassengerListHelper.hasDuplicatePersianName(passenger, selectedPassenger.getValue())) {
                    ViewUtils.showMessage(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.DoublePersianNameAndLastName));
                    return;
                }

                if (PassengerListHelper.hasDuplicateEnglishName(passenger, selectedPassenger.getValue())) {
                    ViewUtils.showMessage(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.DoubleEnglishNameAndLastName));
                    return;
                }
            }

            //check selected passengers count against purchase capacity:
            if (!capacityLimited) {
                // Without a capacity limit, both branches reject when one more passenger would
                // exceed maxPassengers, and sameRowSeats only chooses the wording. For example,
                // with maxPassengers 4 and four selected, 5 > 4 is rejected.
                if (sameRowSeats && ((passengerMap.size() + 1) > maxPassengers)) {
                    ViewUtils.showMessage(findViewById(R.id.root), "تعداد مسافران انتخابی از ظرفیت خرید یک کوپه بیشتر است");
                    return;
                } else if (!sameRowSeats && ((passengerMap.size() + 1) > maxPassengers)) {
                    ViewUtils.showMessage(findViewById(R.id.root), "تعداد مسافران انتخابی از ظرفیت خرید در یک ردیف بیشتر است");
                    return;
                }
            } else {
                // With a capacity limit, the ceiling is the smaller of maxPassengers and
                // MAX_CAPACITY.
                int maxAllowed = maxPassengers > MAX_CAPACITY ? MAX_CAPACITY : maxPassengers;
                if ((passengerMap.size() + 1) > maxAllowed) {
                    ViewUtils.showMessage(findViewById(R.id.root), "تعداد مسافران انتخابی از ظرفیت خرید بیشتر است");
                    return;
                }
            }

            // Title comparisons are lower-cased, so "MS" and "Female" both match. For a Male-only
            // ticket kind, a female passenger must pass the child-age check against calendar; for
            // a Female-only kind, a male passenger must pass the adult-age check. Passengers whose
            // title matches the ticket kind skip both checks.
            if (passengerKind.name().equals(TrainPassengerKind.Male.name()) && (passenger.getTitle().toLowerCase().equals("ms") || passenger.getTitle().toLowerCase().equals("female"))) {
                if (!DateValidator.isValidChildAge(passenger.getBirthDate(), calendar)) {
                    ViewUtils.showMessage(findViewById(R.id.root), String.format("%s %s %s", "حداکثر سن مجاز خانم ها برای بلیط ویژه برادران",
                            12, "سال می باشد."));
                    return;
                }
            } else if (passengerKind.name().equals(TrainPassengerKind.Female.name()) && (passenger.getTitle().toLowerCase().equals("mr") || passenger.getTitle().toLowerCase().equals("male"))) {
                if (!DateValidator.isValidAdultAge(passenger.getBirthDate(), calendar)) {
                    Snackbar.make(findViewById(R.id.root), String.format("%s %s %s", "حداکثر سن مجاز آقایان برای بلیط ویژه خواهران",
                            6, "سال می باشد."), Snackbar.LENGTH_LONG).show();
                    return;
                }
            }

            //prepare partialPassengerCount
            String ageGroup = ViewUtils.formatBirthDate(passenger.getBirthDate(), calendar);


            //Passenger can be selected.
            passengerMap.put(passenger.getId(), passenger);
            // The document type submitted later is national number whenever the Persian name
            // survived the checks above, and passport otherwise. For example, a passenger with a
            // valid national number and a full passport is submitted with the national number.
            identificationTypes.put(passenger.getId(), (hasPersianName ? IdentificationType.NationalNumber : IdentificationType.Passport));
            // The age-group count is increased from its stored value, so partialPassengerCount
            // must already hold an entry for every group formatBirthDate can return.
            partialPassengerCount.put(ageGroup, partialPassengerCount.get(ageGroup) + 1);
            PassengerListHelper.setPassengerItemState(GlobalApplication.getAppContext(), holder.view, R.drawable.circle_shape_green, R.drawable.ic_done_24dp);
        } else {
            //Passenger is already selected, unselect passenger
            String ageGroup = ViewUtils.formatBirthDate(passenger.getBirthDate(), calendar);
            // On deselection the identificationTypes entry is left in place; a later selection
            // overwrites it.
            passengerMap.remove(passenger.getId());
            partialPassengerCount.put(ageGroup, partialPassengerCount.get(ageGroup) - 1);
            PassengerListHelper.setPassengerItemState(GlobalApplication.getAppContext(), holder.view, R.drawable.blue_gray_circle, R.drawable.ic_person_white_24dp);
        }
        PassengerListHelper.summaryView.update(partialPassengerCount);
    }

    /**
     * The shared generic warning used by several failed checks in togglePassenger.
     */
    private void showEditPassengerWarning() {
        ViewUtils.showMessage(findViewById(R.id.root), String.format("%s", "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید"));
    }

    /**
     * Builds one PassengerItem per selected passenger and stores them in SearchSession. If food is
     * on offer for any leg it moves to the food screen; otherwise it books directly. The confirm
     * button is disabled while the items are built, and re-enabled on each branch that leaves the
     * screen waiting for user action.
     */
    @Override
    public void submitPassengers() {
        final ArrayList<PassengerSearch.PassengerInfo> passengers = getSelectedPassengers();
        if (passengers != null && passengers.size() > 0) {
            // The passenger-count rule checked against calendar must hold before any item is
            // built; on failure the button is made clickable again so the user can retry.
            if (!DateValidator.isValidPassengerCount(passengers, calendar)) {
                ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.one_adult_reqirement));
                confirmButton.setClickable(true);
                return;
            }
            final ArrayList<PassengerItem> items = new ArrayList<>();
            final String depJourneyId;
            final String returnTrainId;
            final ArrayList<String> journeyIds = new ArrayList<>();
            errorText.setText("");
            footerView.setVisibility(View.INVISIBLE);
            confirmButton.setClickable(false);
            for (int i = 0; i < passengers.size(); i++) {
                IdentificationType identificationType = identificationTypes.get(passengers.get(i).getId());
                PassengerItem item = new PassengerItem();
                item.setId(passengers.get(i).getId());
                item.setAge(ViewUtils.calculateAge(passengers.get(i).getBirthDate(), calendar));
                item.setBirthDate(passengers.get(i).getBirthDate());
                item.setTitle(passengers.get(i).getTitle());
                item.setAgeGroup(ViewUtils.formatBirthDate(passengers.get(i).getBirthDate(), calendar));
                // Persian names are preferred whenever both parts are non-empty, even for a
                // passenger whose chosen document is the passport; otherwise English names are
                // used.
                if (!(TextUtils.isEmpty(passengers.get(i).getPersianFirstName()) || TextUtils.isEmpty(passengers.get(i).getPersianLastName()))) {
                    item.setFirstName(passengers.get(i).getPersianFirstName());
                    item.setLastName(passengers.get(i).getPersianLastName());
                } else {
                    item.setFirstName(passengers.get(i).getEnglishFirstName());
                    item.setLastName(passengers.get(i).getEnglishLastName());
                }
                // Attaches the first document that matches the type chosen in togglePassenger and
                // has its required fields filled (a number for a national id; a number, issue date
                // and expiry date for a passport). If none qualifies, the item is left without an
                // identification.
                for (int j = 0; j < passengers.get(i).getIdentifications().size(); j++) {
                    PassengerDocument document = new PassengerDocument();
                    if (passengers.get(i).getIdentifications().get(j).getType() == IdentificationType.NationalNumber && identificationType == IdentificationType.NationalNumber &&
                            !TextUtils.isEmpty(passengers.get(i).getIdentifications().get(j).getNumber())) {
                        document.setId(passengers.get(i).getIdentifications().get(j).getId());
                        document.setNumber(passengers.get(i).getIdentifications().get(j).getNumber());
                        document.setType(passengers.get(i).getIdentifications().get(j).getType());
                        item.setIdentification(document);
                        break;
                    } else if (passengers.get(i).getIdentifications().get(j).getType() == IdentificationType.Passport && identificationType == IdentificationType.Passport &&
                            !(TextUtils.isEmpty(passengers.get(i).getIdentifications().get(j).getNumber()) || TextUtils.isEmpty(passengers.get(i).getIdentifications().get(j).getIssueDate())
                                    || TextUtils.isEmpty(passengers.get(i).getIdentifications().get(j).getExpireDate()))) {
                        document.setId(passengers.get(i).getIdentifications().get(j).getId());
                        document.setNumber(passengers.get(i).getIdentifications().get(j).getNumber());
                        document.setType(passengers.get(i).getIdentifications().get(j).getType());
                        document.setIssueDate(passengers.get(i).getIdentifications().get(j).getIssueDate());
                        document.setExpireDate(passengers.get(i).getIdentifications().get(j).getExpireDate());
                        item.setIdentification(document);
                        break;
                    }
                }
                // Holds one meal-price slot per journey leg, all null: one for a one-way trip and
                // two for a round trip, in the same order as journeyIds.
                List<Integer> mealPrice = new ArrayList<>();
                mealPrice.add(null);
                if (SearchSession.isRoundTrip()) {
                    mealPrice.add(null);
                }
                item.setMealPrices(mealPrice);
                items.add(item);
            }
            // Journey ids are ordered departure first, then return, matching the meal slots and
            // the exclusive flags.
            depJourneyId = SearchSession.getDepartureTrip().getId().toString();
            journeyIds.add(depJourneyId);
            if (SearchSession.isRoundTrip()) {
                returnTrainId = SearchSession.getReturnTrip().getId().toString();
                journeyIds.add(returnTrainId);
            }
            // The previous passenger list in the session is emptied before the new items are
            // stored, so the food screen and the booking see only this selection.
            SearchSession.getPassengers().clear();
            SearchSession.setPassengers(items);
            if (SearchSession.isRoundTrip()) {
                // For a round trip, the food screen opens if either leg offers food; a one-way
                // trip checks only the departure leg.
                if (SearchSession.getDepartureFood() != null || SearchSession.getReturnFood() != null) {
                    confirmButton.setClickable(true);
                    Intent intent = new Intent(TrainAddPassengerActivity.this, SelectFoodActivity.class);
                    startActivity(intent);
                } else {
                    sendPassengerOrder(journeyIds, items);
                }
            } else {
                if (SearchSession.getDepartureFood() != null) {
                    confirmButton.setClickable(true);
                    Intent intent = new Intent(TrainAddPassengerActivity.this, SelectFoodActivity.class);
                    startActivity(intent);
                } else {
                    sendPassengerOrder(journeyIds, items);
                }
            }
        } else {
            ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.min_passenger_count_bus_message));
        }
    }

    /**
     * Books the given journeys for the given items and starts the loading indicator. The indicator
     * stays on through the success path until confirmOrder's callback clears it. Every failure
     * path clears it here and re-enables the confirm button.
     */
    private void sendPassengerOrder(List<String> journeyIds, ArrayList<PassengerItem> items) {
        ViewUtils.setLoading(loadingView, true);
        List<Boolean> exclusiveFlags = new ArrayList<>();
        // Builds one exclusive-compartment flag per leg, two for a round trip, both taken from the
        // same search setting.
        if (SearchSession.isRoundTrip())
            exclusiveFlags.add(searchTrainRequest.isExclusiveCompartment());
        exclusiveFlags.add(searchTrainRequest.isExclusiveCompartment());
        BookingRequest trainBookingRequest = new BookingRequest();
        trainBookingRequest.setJourneyIds(journeyIds);
        trainBookingRequest.setExclusiveFlags(exclusiveFlags);
        trainBookingRequest.setPassengers(items);
        // Analytics are recorded before the network call, so they are counted even if the booking
        // later fails.
        AnalyticsHelper.setPassengerCount(getSelectedPassengers().size());
        trackFunnelStep("add");
        trackFunnelStep("checkout");
        logCheckoutAnalytics();
        RetrofitApi.getInstance().createPrimaryService(TrainApi.class).bookTrain(trainBookingRequest).a(new ApiCallback<AddPassengerResponse>() {
            @Override
            public void onResponse(h.b_2<AddPassengerResponse> call, l<AddPassengerResponse> response, String message) {
                AddPassengerResponse addPassengerResponse = response.e();
                // A missing response object or missing data is treated as a failure and shows the
                // message passed to the callback.
                if (addPassengerResponse == null || addPassengerResponse.getData() == null) {
                    ViewUtils.setLoading(loadingView, false);
                    confirmButton.setClickable(true);
                    ViewUtils.showMessage(findViewById(R.id.root), message);
                    return;
                }
                if (!addPassengerResponse.isSuccess()) {
                    ViewUtils.setLoading(loadingView, false);
                    confirmButton.setClickable(true);
                    // Falls back to the generic service-failure string when the server error
                    // carries no message.
                    String errorMessage = (addPassengerResponse.getError().getMessage() != null) ? addPassengerResponse.getError().getMessage() : getString(R.string.false_service);
                    ViewUtils.showMessage(findViewById(R.id.root), errorMessage);
                } else {
                    // Only the order id is carried forward; the invoice request uses it to submit
                    // the invoice.
                    confirmOrder(addPassengerResponse.getData().getOrderId());
                    confirmButton.setClickable(true);
                }
            }

            @Override
            public void onFailure(h.b_2<AddPassengerResponse> call, Throwable throwable, String message) {
                ViewUtils.setLoading(loadingView, false);
                ViewUtils.showMessage(findViewById(R.id.root), message);
                confirmButton.setClickable(true);
            }
        });
    }

    /**
     * Submits the invoice for a booked order. The user id comes from the first row of the
     * transaction table, and the email is added only when that row has a non-empty one. Each
     * callback path clears the loading indicator that sendPassengerOrder started.
     */
    private void confirmOrder(final Long orderId) {
        InvoiceRequest request = new InvoiceRequest();
        request.setUserId(AppDatabase.getInstance().getTransactionDao().getFirst().getUserId());
        if (!TextUtils.isEmpty(AppDatabase.getInstance().getTransactionDao().getFirst().getEmail()))
            request.setEmail(AppDatabase.getInstance().getTransactionDao().getFirst().getEmail());
        request.setDescription("");
        RetrofitApi.getInstance().createPrimaryService(InvoiceService.class).submitInvoice(orderId, request).a(new ApiCallback<InvoiceResponse>() {
            @Override
            public void onResponse(h.b_2<InvoiceResponse> call, l<InvoiceResponse> response, String message) {
                InvoiceResponse invoiceResponse = response.e();
                ViewUtils.setLoading(loadingView, false);
                confirmButton.setClickable(true);
                // A successful response with data opens the invoice. Data present with a failure
                // flag shows the server error or the fallback string. Any other case shows the
                // callback message.
                if (invoiceResponse != null && invoiceResponse.getData() != null && invoiceResponse.isSuccess()) {
                    openInvoiceActivity(invoiceResponse);
                } else if (invoiceResponse != null && invoiceResponse.getData() != null && !invoiceResponse.isSuccess()) {
                    String errorMessage = (invoiceResponse.getError().getMessage() != null) ? invoiceResponse.getError().getMessage() : getString(R.string.false_service);
                    ViewUtils.showMessage(findViewById(R.id.root), errorMessage);
                } else {
                    ViewUtils.showMessage(findViewById(R.id.root), message);
                }
            }

            @Override
            public void onFailure(h.b_2<InvoiceResponse> call, Throwable throwable, String message) {
                ViewUtils.setLoading(loadingView, false);
                ViewUtils.showMessage(findViewById(R.id.root), message);
            }
        });
    }

    /**
     * Opens the train invoice screen for the order, passing the order id and the business-type
     * name under the keys that screen reads. A null response shows a toast instead.
     */
    private void openInvoiceActivity(InvoiceResponse invoiceResponse) {
        if (invoiceResponse == null) {
            Toast.makeText(this, getString(R.string.failed_message), Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(this, DomesticTrainInvoiceActivity.class);
        intent.putExtra("orderId", invoiceResponse.getData().getOrderId());
        intent.putExtra("__businessType", BusinessType.DomesticTrain.name());
        startActivity(intent);
    }


    /**
     * Exceptions from either analytics event are caught and logged to Crashlytics, so an analytics
     * failure cannot stop the booking.
     */
    private void logCheckoutAnalytics() {
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getBusinessParams(BusinessType.DomesticTrain));
            AnalyticsHelper.logEvent("add_passenger_domestic_train", AnalyticsHelper.getDefaultParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends one funnel hit for the departure trip, and a second for the return trip when the
     * session's search request is a return search. Each hit is built from the step name, the
     * "DomesticTrain" label and the AddPassenger funnel value, under the "PassengerList" screen.
     */
    private void trackFunnelStep(String step) {
        Analytics.sendHit(AnalyticsHelper.buildParams(SearchSession.getDepartureTrip(), ""),
                new com.google.android.gms.analytics.a.b_2(step).b("DomesticTrain").a(FunnelStep.AddPassenger.getValue()), "PassengerList");

        if (SearchSession.getSearchTrainRequest().isReturn()) {
            Analytics.sendHit(AnalyticsHelper.buildParams(SearchSession.getReturnTrip(), ""),
                    new com.google.android.gms.analytics.a.b_2(step).b("DomesticTrain").a(FunnelStep.AddPassenger.getValue()), "PassengerList");
        }
    }
}
