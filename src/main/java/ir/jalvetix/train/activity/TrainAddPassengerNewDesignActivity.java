/*
 * Lets the user pick saved passengers for a domestic train booking, then turns the picks into an
 * order and submits it. selectPassenger toggles one passenger in the inherited selectedPassengers
 * map. Before adding, it runs name, identification, duplicate, capacity and gender/age checks,
 * records in identificationTypes whether the passenger will travel on a national number or a
 * passport, and updates the per-age-group passengerCounts. submitPassengers reads those maps,
 * builds PassengerOrderItem entries and stores them in SearchSession, then either opens
 * SelectFoodActivity when meals are offered or calls sendBookingRequest. A successful booking
 * response feeds requestTrainOrder, which creates an invoice and passes it to openInvoice;
 * submitButton is made unclickable while the order is built and made clickable again as results
 * come back.
 */
package ir.jalvetix.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BasePassengerListActivity;
import ir.jalvetix.global.adapter.PassengerListAdapter;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.helper.EcommerceTracker;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.booking.train.passenger.model.PassengerRequestItem;
import ir.jalvetix.helper.booking.train.passenger.model.PassengerOrderItem;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.InvoiceApi;
import ir.jalvetix.helper.retrofit.api.TrainApi;
import ir.jalvetix.helper.retrofit.request.train.AddPassengersRequest;
import ir.jalvetix.helper.retrofit.request.invoice.InvoiceRequest;
import ir.jalvetix.helper.retrofit.response.passenger.AddPassengersResponse;
import ir.jalvetix.helper.retrofit.response.invoice.InvoiceResponse;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel.IdentificationItem;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel.PassengerItem;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.train.enums.TrainPassengerKind;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.FlightValidator;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Train variant of the passenger list: it adds train-specific validation, order building and the
 * booking/invoice request chain on top of the inherited selection state.
 */
public class TrainAddPassengerNewDesignActivity extends BasePassengerListActivity {
    /**
     * Read once in onCreate from SearchSession; sendBookingRequest uses it only for its
     * exclusive-compartment flag.
     */
    private SearchTrainRequest searchRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Snapshot taken at creation, whereas trackFunnelStep reads the search request from
        // SearchSession afresh each time.
        searchRequest = SearchSession.getSearchTrainRequest();
        GlobalApplication.trackScreen("PassengerList");
        AnalyticsTracker.track(AnalyticsEvent.PASSENGER_LIST);
    }

    /**
     * Toggles a passenger. If the id is not in selectedPassengers it validates and adds; otherwise
     * it removes. Each failed check shows a Snackbar and returns early, so the count listener at
     * the end runs only after a real add or a removal.
     */
    @Override
    public void selectPassenger(PassengerItem passenger, PassengerListAdapter.ViewHolder view) {
        Map<IdentificationType, IdentificationItem> identificationTypeItemMap;
        if (selectedPassengers.get(passenger.getId()) == null) {
            // isIranianValid tracks whether the English name pair is usable; isForeignValid tracks
            // whether the Persian pair is usable and is later also cleared when the national
            // number fails. nationalValid and nationalEntered only select which warning is shown.
            boolean isIranianValid = true;
            boolean isForeignValid = true;
            boolean passportValid;
            boolean nationalValid = true;
            boolean nationalEntered = true;

            identificationTypeItemMap = new HashMap<>();

            // check required English and Persian Name and LastName
            if (TextUtils.isEmpty(passenger.getEnglishFirstName()) || TextUtils.isEmpty(passenger.getEnglishLastName())) {
                isIranianValid = false;
            } else {
                // matches() needs the whole string to be Latin letters or spaces, e.g. "John
                // Smith" passes while "Jöhn" or "John2" fails.
                if (!passenger.getEnglishFirstName().matches("[a-zA-Z ]+") || !passenger.getEnglishLastName().matches("[a-zA-Z ]+")) {
                    isIranianValid = false;
                }
            }

            if (TextUtils.isEmpty(passenger.getPersianFirstName()) || TextUtils.isEmpty(passenger.getPersianLastName())) {
                isForeignValid = false;
            } else {
                // Inverted test: the Persian pair is rejected only when a name is entirely Latin
                // letters or spaces, so "Ali" fails while a Persian-script name or a mixed string
                // such as "Ali1" passes.
                if (passenger.getPersianFirstName().matches("[a-zA-Z ]+") || passenger.getPersianLastName().matches("[a-zA-Z ]+")) {
                    isForeignValid = false;
                }
            }

            // With neither name pair usable there is no identification route left, so the generic
            // edit warning is shown.
            if (!isForeignValid && !isIranianValid) {
                showEditPassengerInfoWarning();
                return;
            } else {
                //check Identification
                if (passenger.getIdentifications() == null || passenger.getIdentifications().size() == 0) {
                    showEditPassengerInfoWarning();
                    return;
                } else {
                    if (TextUtils.isEmpty(passenger.getBirthDate())) {
                        showEditPassengerInfoWarning();
                        return;
                    } else {
                        // Keyed by type, so if two identifications share a type the later one in
                        // the list wins.
                        for (IdentificationItem item : passenger.getIdentifications()) {
                            identificationTypeItemMap.put(item.getType(), item);
                        }

                        // the national number is required for the Persian name to be used
                        if (identificationTypeItemMap.get(IdentificationType.NationalNumber) != null) {
                            if (TextUtils.isEmpty(identificationTypeItemMap.get(IdentificationType.NationalNumber).getNumber())) {
                                isForeignValid = false;
                                nationalEntered = false;
                            } else {
                                if (!ViewUtils.isValidNationalCode(identificationTypeItemMap.get(IdentificationType.NationalNumber).getNumber())) {
                                    isForeignValid = false;
                                    nationalValid = false;
                                }
                            }
                        } else {
                            isForeignValid = false;
                        }

                        // The passport route starts from English-name validity and additionally
                        // needs a passport entry with number, expiration date and issuing country,
                        // plus the passenger's nationality.
                        passportValid = isIranianValid;
                        if (identificationTypeItemMap.get(IdentificationType.Passport) == null ||
                                TextUtils.isEmpty(identificationTypeItemMap.get(IdentificationType.Passport).getNumber())
                                || TextUtils.isEmpty(identificationTypeItemMap.get(IdentificationType.Passport).getExpirationDate())
                                || TextUtils.isEmpty(identificationTypeItemMap.get(IdentificationType.Passport).getIssuingCountry())
                                || TextUtils.isEmpty(passenger.getNationality())) {
                            passportValid = false;
                        }

                        // Reached when neither route works. Example: valid Persian names, a
                        // national number that fails the check, and no passport leads to the
                        // national-code message; a missing national-number entry keeps both flags
                        // true and leads to the generic warning.
                        if (!isForeignValid && !passportValid) {
                            if (nationalValid && nationalEntered) {
                                showEditPassengerInfoWarning();
                            } else {
                                Snackbar.make(findViewById(R.id.relativeRootAddPassenger), String.format("%s", "لطفا قبل از انتخاب ، کد ملی را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();
                            }
                            return;

                        } else {
                            // check is double
                            for (Map.Entry<Long, PassengerItem> listPas : selectedPassengers.entrySet()) {

                                IdentificationType doublePassengerIdentificationType =
                                        passengerValidator.findDuplicateIdentification(passenger, listPas.getValue());
                                if (doublePassengerIdentificationType != null) {
                                    if (doublePassengerIdentificationType == IdentificationType.NationalNumber) {

                                        Snackbar.make(findViewById(R.id.relativeRootAddPassenger), GlobalApplication.getContext().getString(R.string.DoubleNationalId), Snackbar.LENGTH_LONG).show();

                                        return;
                                    } else if (doublePassengerIdentificationType == IdentificationType.Passport) {

                                        Snackbar.make(findViewById(R.id.relativeRootAddPassenger), GlobalApplication.getContext().getString(R.string.DoublePassportId), Snackbar.LENGTH_LONG).show();
                                        return;

                                    }
                                }
                                if (passengerValidator.hasSamePersianName(passenger, listPas.getValue())) {
                                    Snackbar.make(findViewById(R.id.relativeRootAddPassenger), GlobalApplication.getContext().getString(R.string.DoublePersianNameAndLastName), Snackbar.LENGTH_LONG).show();

                                    return;
                                } else if (passengerValidator.hasSameEnglishName(passenger, listPas.getValue())) {
                                    Snackbar.make(findViewById(R.id.relativeRootAddPassenger), GlobalApplication.getContext().getString(R.string.DoubleEnglishNameAndLastName), Snackbar.LENGTH_LONG).show();
                                    return;

                                }
                            }

                            // check selected size
                            if (!hasCapacityLimit) {
                                if (!isSingleRow && selectedPassengers.size() + 1 > maxPassengers) {
                                    Snackbar.make(findViewById(R.id.relativeRootAddPassenger), "تعداد مسافران انتخابی از ظرفیت خرید در یک ردیف بیشتر است", Snackbar.LENGTH_LONG).show();
                                    return;
                                } else {
                                    if (isSingleRow && selectedPassengers.size() + 1 > maxPassengers) {
                                        Snackbar.make(findViewById(R.id.relativeRootAddPassenger), "تعداد مسافران انتخابی از ظرفیت خرید یک کوپه بیشتر است", Snackbar.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            } else {
                                int multiTicketSize = maxPassengers;
                                if (multiTicketSize > maxPassengerLimit) {
                                    multiTicketSize = maxPassengerLimit;
                                }

                                if (selectedPassengers.size() + 1 > multiTicketSize) {
                                    Snackbar.make(findViewById(R.id.relativeRootAddPassenger), "تعداد مسافران انتخابی از ظرفیت خرید بیشتر است", Snackbar.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            // Kinds are compared by enum name. For a Male-only ticket, a passenger
                            // with gender "ms" or "female" (case-insensitive) is allowed only if
                            // FlightValidator.isUnderTwelve holds. For a Female-only ticket, "mr"
                            // or "male" must pass isUnderSix. getGender must not be null here.
                            if (passengerKind.name().equals(TrainPassengerKind.Male.name())) {
                                if (passenger.getGender().toLowerCase().equals("ms") || passenger.getGender().toLowerCase().equals("female")) {
                                    if (!FlightValidator.isUnderTwelve(passenger.getBirthDate(), calendar)) {
                                        Snackbar.make(findViewById(R.id.relativeRootAddPassenger), String.format("%s %s %s", "حداکثر سن مجاز خانم ها برای بلیط ویژه برادران", 12, "سال می باشد."), Snackbar.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            } else if (passengerKind.name().equals(TrainPassengerKind.Female.name())) {
                                if (passenger.getGender().toLowerCase().equals("mr") || passenger.getGender().toLowerCase().equals("male")) {
                                    if (!FlightValidator.isUnderSix(passenger.getBirthDate(), calendar)) {
                                        Snackbar.make(findViewById(R.id.relativeRootAddPassenger), String.format("%s %s %s", "حداکثر سن مجاز آقایان برای بلیط ویژه خواهران", 6, "سال می باشد."), Snackbar.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }

                            // The age-group string comes from the birth date and the inherited
                            // calendar and keys passengerCounts. The map needs an existing entry
                            // for that group, because the stored Integer is unboxed for the +1.
                            String asd = ViewUtils.getAgeGroup(passenger.getBirthDate(), calendar);
                            selectedPassengers.put(passenger.getId(), passenger);
                            // The national number is preferred whenever the Persian route is
                            // valid; otherwise the passenger uses the passport. submitPassengers
                            // relies on this choice when it picks which document to send.
                            identificationTypes.put(passenger.getId(),
                                    isForeignValid ? IdentificationType.NationalNumber : IdentificationType.Passport);
                            passengerCounts.put(asd, passengerCounts.get(asd) + 1);

                            // Switches the row to its selected look: check icon, hidden edit icon
                            // and highlighted type label.
                            passengerValidator.animateSelection(GlobalApplication.getContext(), view.selectionIcon, R.drawable.circle_selected_passenger, R.drawable.ic_done_green_24dp);
                            view.editIcon.setVisibility(View.GONE);
                            view.passengerTypeText.setBackground(getResources().getDrawable(R.drawable.selected_pax_type_background));
                            view.passengerTypeText.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
            }
        } else {
            // The age group is recomputed from the same birth date and calendar, so the decrement
            // hits the same key as the earlier increment. The identificationTypes entry stays in
            // place and is overwritten on the next selection.
            String asd = ViewUtils.getAgeGroup(passenger.getBirthDate(), calendar);
            selectedPassengers.remove(passenger.getId());
            passengerCounts.put(asd, passengerCounts.get(asd) - 1);

            // Restores the unselected look and shows the edit icon again.
            passengerValidator.animateSelection(GlobalApplication.getContext(), view.selectionIcon, R.drawable.isable_line_circle, R.drawable.ic_passenger_list_item);
            view.editIcon.setVisibility(View.VISIBLE);

            view.passengerTypeText.setBackground(getResources().getDrawable(R.drawable.pax_type_background));
            view.passengerTypeText.setTextColor(getResources().getColor(R.color.rich_electric_blue));
        }

        // Reports the updated per-age-group counts to the listener after an add or a removal.
        passengerValidator.countListener.onCountsChanged(passengerCounts);
    }

    /**
     * Shared generic warning for incomplete passenger data, anchored to the root layout.
     */
    private void showEditPassengerInfoWarning() {
        Snackbar.make(findViewById(R.id.relativeRootAddPassenger), String.format("%s", "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();

    }

    /**
     * Validates the selection, builds the order list and routes either to food selection or to the
     * booking request. An empty selection shows the minimum-count message.
     */
    @Override
    public void submitPassengers() {
        ArrayList<PassengerItem> listAllPassenger = getSelectedPassengers();
        if (listAllPassenger != null && listAllPassenger.size() > 0) {
            // At least one adult is required; on failure submitButton is made clickable again so
            // the user can retry.
            if (!FlightValidator.hasAdult(listAllPassenger, calendar)) {
                Snackbar.make(findViewById(R.id.relativeRootAddPassenger), getString(R.string.one_adult_reqirement), Snackbar.LENGTH_LONG).show();
                submitButton.setClickable(true);
            } else {
                ArrayList<PassengerOrderItem> passengers = new ArrayList<>();
                ArrayList<String> clientMobile = new ArrayList<>();
                IdentificationType identificationTypeTmp;
                infoText.setText("");
                // Blocks repeat submits while the order is built. The food branch or the request
                // callbacks make the button clickable again.
                submitButton.setClickable(false);
                // Each passenger gets its id, gender, birth date, age group and age group type.
                // The Persian name pair is used when both parts are present; otherwise the English
                // pair is used.
                for (int indexPassenger = 0; indexPassenger < listAllPassenger.size(); indexPassenger++) {
                    identificationTypeTmp = identificationTypes.get(listAllPassenger.get(indexPassenger).getId());
                    PassengerOrderItem passengerItem = new PassengerOrderItem();
                    passengerItem.setId(listAllPassenger.get(indexPassenger).getId());
                    passengerItem.setAgeGroupType(ViewUtils.getAgeGroupType(listAllPassenger.get(indexPassenger).getBirthDate(), calendar));
                    passengerItem.setBirthDate(listAllPassenger.get(indexPassenger).getBirthDate());
                    passengerItem.setGender(listAllPassenger.get(indexPassenger).getGender());
                    passengerItem.setAgeGroup(ViewUtils.getAgeGroup(listAllPassenger.get(indexPassenger).getBirthDate(), calendar));

                    if (TextUtils.isEmpty(listAllPassenger.get(indexPassenger).getPersianFirstName()) || TextUtils.isEmpty(listAllPassenger.get(indexPassenger).getPersianLastName())) {
                        passengerItem.setFirstName(listAllPassenger.get(indexPassenger).getEnglishFirstName());
                        passengerItem.setLastName(listAllPassenger.get(indexPassenger).getEnglishLastName());
                    } else {
                        passengerItem.setFirstName(listAllPassenger.get(indexPassenger).getPersianFirstName());
                        passengerItem.setLastName(listAllPassenger.get(indexPassenger).getPersianLastName());
                    }
                    // Attaches the first identification that matches the type chosen in
                    // selectPassenger and has its required fields: the number for a national
                    // number, and number, expiration date and issuing country for a passport.
                    // break stops after the first match; if none qualifies, no identification is
                    // set.
                    for (int j = 0; j < listAllPassenger.get(indexPassenger).getIdentifications().size(); j++) {
                        PassengerRequestItem data = new PassengerRequestItem();
                        if (listAllPassenger.get(indexPassenger).getIdentifications().get(j).getType() == IdentificationType.NationalNumber) {
                            if (identificationTypeTmp == IdentificationType.NationalNumber) {
                                if (!TextUtils.isEmpty(listAllPassenger.get(indexPassenger).getIdentifications().get(j).getNumber())) {

                                    data.setId(listAllPassenger.get(indexPassenger).getIdentifications().get(j).getId());
                                    data.setNumber(listAllPassenger.get(indexPassenger).getIdentifications().get(j).getNumber());
                                    data.setType(listAllPassenger.get(indexPassenger).getIdentifications().get(j).getType());
                                    passengerItem.setIdentification(data);
                                    break;
                                }
                            }
                        } else {
                            if (listAllPassenger.get(indexPassenger).getIdentifications().get(j).getType() == IdentificationType.Passport) {
                                if (identificationTypeTmp == IdentificationType.Passport) {
                                    if (!TextUtils.isEmpty(listAllPassenger.get(indexPassenger).getIdentifications().get(j).getNumber()) && !TextUtils.isEmpty(listAllPassenger.get(indexPassenger).getIdentifications().get(j).getExpirationDate()) && !TextUtils.isEmpty(listAllPassenger.get(indexPassenger).getIdentifications().get(j).getIssuingCountry())) {
                                        data.setId(listAllPassenger.get(indexPassenger).getIdentifications().get(j).getId());
                                        data.setNumber(listAllPassenger.get(indexPassenger).getIdentifications().get(j).getNumber());
                                        data.setType(listAllPassenger.get(indexPassenger).getIdentifications().get(j).getType());
                                        data.setExpirationDate(listAllPassenger.get(indexPassenger).getIdentifications().get(j).getExpirationDate());
                                        data.setIssuingCountry(listAllPassenger.get(indexPassenger).getIdentifications().get(j).getIssuingCountry());
                                        passengerItem.setIdentification(data);
                                        break;
                                    }
                                }

                            }
                        }

                    }
                    // One placeholder meal slot per leg, so a one-way trip gives [null] and a
                    // round trip gives [null, null].
                    List<Integer> mealItems = new ArrayList<>();
                    // initial ways
                    mealItems.add(null);
                    if (SearchSession.hasReturnTrain()) {
                        //Initial back ways
                        mealItems.add(null);

                    }

                    passengerItem.setFoodIds(mealItems);

                    passengers.add(passengerItem);
                }
                // Despite its name, this list carries train ids: the departure train first, then
                // the return train when there is one.
                clientMobile.add(SearchSession.getDepartureTrain().getId().toString());
                if (SearchSession.hasReturnTrain()) {
                    clientMobile.add(SearchSession.getReturnTrain().getId().toString());
                }
                // Replaces the session's order passengers so that the next screen, either food
                // selection or the booking path, reads this list.
                SearchSession.getOrderPassengers().clear();
                SearchSession.setOrderPassengers(passengers);
                // continue button for selected food
                boolean isComefrome = false;
                if (SearchSession.hasReturnTrain()) {
                    if (SearchSession.getDepartureFoods() != null || SearchSession.getReturnFoods() != null) {
                        isComefrome = true;
                        submitButton.setClickable(true);
                        Intent intent = new Intent(TrainAddPassengerNewDesignActivity.this, SelectFoodActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if (SearchSession.getDepartureFoods() != null) {
                        isComefrome = true;
                        submitButton.setClickable(true);
                        Intent intent = new Intent(TrainAddPassengerNewDesignActivity.this, SelectFoodActivity.class);
                        startActivity(intent);
                    }
                }

                if (!isComefrome) {
                    sendBookingRequest(clientMobile, passengers);
                }
            }
        } else {
            ViewUtils.showSnackbar((View) findViewById(R.id.relativeRootAddPassenger), getString(R.string.min_passenger_count_bus_message));
        }
    }

    /**
     * Shows progress and sends the train ids, one exclusive-compartment flag per leg and the
     * passengers to TrainApi.addPassengers. A successful result passes its order id to
     * requestTrainOrder; every failure path hides progress, makes submitButton clickable and shows
     * a message.
     */
    private void sendBookingRequest(List<String> clientMobile, ArrayList<PassengerOrderItem> passengers) {

        ViewUtils.showProgress(progressView, true);
        AddPassengersRequest request = null;

        List<Boolean> isCompartmentRequest = new ArrayList<>();

        // add initial isCpompartmentRequest
        if (SearchSession.hasReturnTrain()) {
            isCompartmentRequest.add(searchRequest.isExclusiveCompartment());
        }
        isCompartmentRequest.add(searchRequest.isExclusiveCompartment());
        request = new AddPassengersRequest();
        request.setTrainIds(clientMobile);
        request.setExclusiveCompartments(isCompartmentRequest);
        request.setPassengers(passengers);
        // Analytics are logged before the network call, so they are recorded even if the booking
        // later fails. The "add" step is tracked before "checkout".
        AnalyticsHelper.logPassengerCount(getSelectedPassengers().size());
        trackFunnelStep("add");
        trackFunnelStep("checkout");
        logBeginCheckout();
        RetrofitApi.getClient().create(TrainApi.class).addPassengers(request).enqueue(new RetrofitCallback<AddPassengersResponse>() {

            @Override
            public void onResponse(Call<AddPassengersResponse> call, Response<AddPassengersResponse> response, String message) {
                AddPassengersResponse responseBody = response.body();
                if (responseBody != null && responseBody.getResult() != null) {
                    if (responseBody.isSuccess()) {
                        // Progress stays visible here; the invoice callbacks hide it once the
                        // second request finishes.
                        requestTrainOrder(responseBody.getResult().getOrderId());
                        submitButton.setClickable(true);
                    } else {
                        ViewUtils.showProgress(progressView, false);
                        submitButton.setClickable(true);
                        // Shows the server's error message when it has one, otherwise the
                        // false_service string.
                        ViewUtils.showSnackbar((View) findViewById(R.id.relativeRootAddPassenger), (responseBody.getError().getMessage() != null) ? responseBody.getError().getMessage() : getString(R.string.false_service));
                    }
                } else {
                    ViewUtils.showProgress(progressView, false);
                    submitButton.setClickable(true);
                    // A null body or result shows the message supplied by RetrofitCallback.
                    ViewUtils.showSnackbar((View) findViewById(R.id.relativeRootAddPassenger), message);
                }
            }

            @Override
            public void onFailure(Call<AddPassengersResponse> call, Throwable t, String message) {
                ViewUtils.showProgress(progressView, false);
                ViewUtils.showSnackbar((View) findViewById(R.id.relativeRootAddPassenger), message);
                submitButton.setClickable(true);
            }
        });
    }

    /**
     * Creates the invoice for the booked order using the stored user's email and, only if it is
     * non-empty, the mobile, with an empty discount code. On success it stores the order id in
     * SearchSession and opens the invoice screen.
     */
    private void requestTrainOrder(Long orderId) {
        InvoiceRequest invoiceRequest = new InvoiceRequest();
        invoiceRequest.setEmail(AppDatabase.getInstance().getUserProfileDao().getUser().getEmail());
        if (!TextUtils.isEmpty(AppDatabase.getInstance().getUserProfileDao().getUser().getMobile())) {
            invoiceRequest.setMobile(AppDatabase.getInstance().getUserProfileDao().getUser().getMobile());
        }
        invoiceRequest.setDiscountCode("");
        RetrofitApi.getClient().create(InvoiceApi.class).createInvoice(orderId, invoiceRequest).enqueue(new RetrofitCallback<InvoiceResponse>() {
            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response, String message) {
                InvoiceResponse responseBody = response.body();

                // Progress is hidden and submitButton made clickable before the body is inspected,
                // so every response path ends the wait state.
                ViewUtils.showProgress(progressView, false);
                submitButton.setClickable(true);
                if (responseBody == null || responseBody.getResult() == null) {
                    ViewUtils.showSnackbar((View) findViewById(R.id.relativeRootAddPassenger), message);
                    return;
                }

                if (responseBody.isSuccess()) {
                    SearchSession.setOrderId(responseBody.getResult().getOrderId());
                    openInvoice(responseBody);
                } else {
                    // Shows the server's error message when present, otherwise the false_service
                    // string.
                    ViewUtils.showSnackbar((View) findViewById(R.id.relativeRootAddPassenger), (responseBody.getError().getMessage() != null) ? responseBody.getError().getMessage() : getString(R.string.false_service));
                }
            }

            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t, String message) {
                // The failure path hides progress and shows the message but does not change
                // submitButton's clickable state.
                ViewUtils.showProgress(progressView, false);
                ViewUtils.showSnackbar((View) findViewById(R.id.relativeRootAddPassenger), message);
            }
        });
    }

    /**
     * A null response shows a failure toast. Otherwise DomesticTrainInvoiceActivity is started
     * with the order id under "orderId" and the DomesticTrain business type name under
     * "__businessType".
     */
    private void openInvoice(InvoiceResponse response) {
        if (response == null) {
            Toast.makeText(this, getString(R.string.failed_message), Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(this, DomesticTrainInvoiceActivity.class);
        intent.putExtra("orderId", response.getResult().getOrderId());
        intent.putExtra("__businessType", BusinessType.DomesticTrain.name());

        startActivity(intent);
    }

    /**
     * Any exception from the analytics call is reported to Crashlytics instead of interrupting
     * checkout.
     */
    private void logBeginCheckout() {
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getBusinessTypeParams(BusinessType.DomesticTrain));
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }


    /**
     * Sends an ecommerce product action for the departure train and, for a return search, a second
     * one for the return train. Both are tagged with the "DomesticTrain" list and the AddPassenger
     * funnel step.
     */
    private void trackFunnelStep(String action) {
        EcommerceTracker.trackProductAction(AnalyticsHelper.createProduct(SearchSession.getDepartureTrain(), ""), new ProductAction(action).setProductActionList("DomesticTrain").setCheckoutStep(FunnelStep.AddPassenger.getValue()), "PassengerList");
        if (SearchSession.getSearchTrainRequest().isReturn()) {
            EcommerceTracker.trackProductAction(AnalyticsHelper.createProduct(SearchSession.getReturnTrain(), ""), new ProductAction(action).setProductActionList("DomesticTrain").setCheckoutStep(FunnelStep.AddPassenger.getValue()), "PassengerList");

        }
    }
}
