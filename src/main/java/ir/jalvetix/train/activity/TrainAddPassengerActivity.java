/*
 * Runs the passenger-selection step of a domestic train booking: the user taps saved passengers,
 * each tap is validated and toggles the passenger in or out of the selection, and confirming turns
 * the selection into order items. togglePassenger checks names, identification, duplicates,
 * capacity and the gender-specific ticket rules before it updates the inherited
 * selectedPassengers, identificationTypes and passengerKindCounts. confirmPassengers reads those
 * same maps and stores the order items in SearchSession. It then either opens SelectFoodActivity
 * or calls submitBooking. On success submitBooking chains into requestInvoiceNumber and then
 * openInvoiceActivity, logging analytics on the way.
 */
package ir.jalvetix.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import retrofit2.Response;

import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BasePassengerListActivity;
import ir.jalvetix.global.adapter.passenger.PassengerViewHolder;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.helper.EcommerceTracker;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.booking.train.passenger.model.PassengerOrderItem;
import ir.jalvetix.helper.booking.train.passenger.model.PassengerRequestItem;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.InvoiceApi;
import ir.jalvetix.helper.retrofit.api.TrainApi;
import ir.jalvetix.helper.retrofit.request.train.AddPassengersRequest;
import ir.jalvetix.helper.retrofit.request.invoice.InvoiceRequest;
import ir.jalvetix.helper.retrofit.response.invoice.InvoiceResponse;
import ir.jalvetix.helper.retrofit.response.passenger.AddPassengersResponse;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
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
 * Builds on BasePassengerListActivity for the list UI and the shared selection state it uses
 * throughout (selectedPassengers, identificationTypes, passengerKindCounts, capacity,
 * maxPassengerCount, isNormalSale, isCompartmentSale, passengerKind, departureDate,
 * passengerHelper and the confirm, error and progress views).
 */
public class TrainAddPassengerActivity extends BasePassengerListActivity {

    //region Fields

    private SearchTrainRequest searchRequest;

    // The older passenger form (IranianPassengerFragment, InternationalPassengerFragment) reads and
    // updates the passenger book of its host through these.
    public boolean isShowingAddPassengerFragment, isAddNewPassengerEditMode;
    public ir.jalvetix.train.model.PhoneBook phoneBookEditModeObject;
    public ArrayList<ir.jalvetix.train.model.PhoneBook> passengers_list_filtered = new ArrayList<>(), passengers_origin = new ArrayList<>();
    public ir.jalvetix.train.adapter.TrainAddPassengerAdapter passengerListAdapter;
    public android.support.v7.widget.RecyclerView recyclerView;
    public android.widget.RelativeLayout relativeLayoutNoPassenger;
    public android.widget.EditText editTextSearch;
    public ir.jalvetix.train.model.AvailableTrain mOneWayTrain;
    // The older passenger list (TrainAddPassengerAdapter) reads the saved search and records the
    // row being deleted here.
    public android.content.SharedPreferences prefs;
    public int deletePassengerPosition;

    //endregion

    //region Page Events

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search request is cached once here and read later only for its exclusive-compartment
        // flag; logAddPassengerFunnel reads SearchSession again on each call instead.
        searchRequest = SearchSession.getSearchTrainRequest();
        GlobalApplication.sendScreenView("PassengerList");
        AnalyticsTracker.trackEvent(AnalyticsEvent.TRAIN_ADD_PASSENGER);
    }

    //endregion

    //region On Pax Click

    @Override
    public void togglePassenger(PassengerRequestModel.PassengerItem item, PassengerViewHolder viewHolder) {
        // A passenger already in the map is deselected without any checks. Every other tap runs
        // the full validation chain, and each failed check shows a message and leaves the
        // selection unchanged.
        if (selectedPassengers.get(item.getId()) == null) {
            Map<IdentificationType, PassengerRequestModel.IdentificationItem> identificationMap = new HashMap<>();
            // The English name counts only when both parts are non-empty and made of Latin letters
            // and spaces alone, e.g. "Ali Reza" passes and "Ali-Reza" does not.
            boolean EnglishNameInfoValid = !TextUtils.isEmpty(item.getEnglishFirstName()) && !TextUtils.isEmpty(item.getEnglishLastName())
                    && item.getEnglishFirstName().matches("[a-zA-Z ]+")
                    && item.getEnglishLastName().matches("[a-zA-Z ]+");
            // The Persian name test is the inverse of the English pattern: any non-empty first and
            // last name that is not made only of Latin letters and spaces counts as Persian.
            boolean PersianNameInfoValid = !TextUtils.isEmpty(item.getPersianFirstName()) && !TextUtils.isEmpty(item.getPersianLastName())
                    && !item.getPersianFirstName().matches("[a-zA-Z ]+")
                    && !item.getPersianLastName().matches("[a-zA-Z ]+");

            // At least one of the two name forms must be usable before identification is even
            // looked at.
            if (!PersianNameInfoValid && !EnglishNameInfoValid) {
                showIncompleteInfoError();
                return;
            }

            // Null and empty identification lists are both rejected here, so the loop below and
            // the map lookups can rely on the list being present.
            if (item.getIdentifications() == null || item.getIdentifications().size() == 0) {
                showIncompleteInfoError();
                return;
            }

            if (TextUtils.isEmpty(item.getBirthDate())) {
                showIncompleteInfoError();
                return;
            }

            // Keyed by type, so if a passenger has two identifications of the same type, the later
            // one in the list replaces the earlier one.
            for (PassengerRequestModel.IdentificationItem temp : item.getIdentifications()) {
                identificationMap.put(temp.getType(), temp);
            }

            // a national id counts only together with a valid persian name
            boolean nationalIdCheck = PersianNameInfoValid;
            // These two flags only choose the error message at the end: nationalIdFilled is false
            // when a national-number entry exists with no number, and nationalIdCheckLength is
            // false when the number fails ViewUtils.isValidNationalCode.
            boolean nationalIdCheckLength = true;
            boolean nationalIdFilled = true;
            // A passport counts only with number, country, expiry date, the passenger's
            // nationality and a valid English name. A national number counts only with a valid
            // Persian name and a code accepted by ViewUtils.isValidNationalCode.
            boolean passportCheck;

            //check national id
            if (identificationMap.get(IdentificationType.NationalNumber) != null) {
                if (TextUtils.isEmpty(identificationMap.get(IdentificationType.NationalNumber).getNumber())) {
                    nationalIdCheck = false;
                    nationalIdFilled = false;
                } else if (!ViewUtils.isValidNationalCode(identificationMap.get(IdentificationType.NationalNumber).getNumber())) {
                    nationalIdCheck = false;
                    nationalIdCheckLength = false;
                }
            } else {
                nationalIdCheck = false;
            }

            //check passport fields
            passportCheck = identificationMap.get(IdentificationType.Passport) != null //passport not null
                    && !TextUtils.isEmpty(identificationMap.get(IdentificationType.Passport).getNumber())
                    && !TextUtils.isEmpty(identificationMap.get(IdentificationType.Passport).getCountry())
                    && !TextUtils.isEmpty(identificationMap.get(IdentificationType.Passport).getExpireDate())
                    && !TextUtils.isEmpty(item.getNationality()) && EnglishNameInfoValid;

            // Either kind of identification is enough. The duplicate checks then compare the new
            // passenger with every already selected one and stop at the first clash: same
            // identification, then same Persian name, then same English name.
            if (nationalIdCheck || passportCheck) {
                for (Map.Entry<Long, PassengerRequestModel.PassengerItem> p : selectedPassengers.entrySet()) {
                    // Only a NationalNumber or Passport result stops the loop here; any other
                    // non-null type falls through to the name comparisons.
                    IdentificationType duplicateDiffernt = passengerHelper.findDuplicateIdentification(item, p.getValue());
                    if (duplicateDiffernt != null) {
                        if (duplicateDiffernt == IdentificationType.NationalNumber) {
                            Snackbar.make(findViewById(ir.jalvetix.R.id.root),
                                    GlobalApplication.getAppContext().getString(ir.jalvetix.R.string.DoubleNationalId),
                                    Snackbar.LENGTH_LONG)
                                    .show();
                            return;
                        } else if (duplicateDiffernt == IdentificationType.Passport) {
                            Snackbar.make(findViewById(ir.jalvetix.R.id.root),
                                    GlobalApplication.getAppContext().getString(ir.jalvetix.R.string.DoublePassportId),
                                    Snackbar.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    }

                    // The name checks run even when the identifications differ, so two selected
                    // passengers can never share a full Persian or English name.
                    if (passengerHelper.hasSamePersianName(item, p.getValue())) {
                        Snackbar.make(findViewById(ir.jalvetix.R.id.root), GlobalApplication.getAppContext().getString(ir.jalvetix.R.string.DoublePersianNameAndLastName), Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (passengerHelper.hasSameEnglishName(item, p.getValue())) {
                        Snackbar.make(findViewById(ir.jalvetix.R.id.root), GlobalApplication.getAppContext().getString(ir.jalvetix.R.string.DoubleEnglishNameAndLastName), Snackbar.LENGTH_LONG).show();
                        return;
                    }
                }

                // Compartment and row sales both cap the selection at capacity and differ only in
                // their message. A normal sale caps it at the smaller of capacity and
                // maxPassengerCount. The count includes the passenger being added, so with
                // capacity 4 and 4 already selected, the fifth tap is refused.
                if (!this.isNormalSale) {
                    if (this.isCompartmentSale) {
                        int selectPassengerCapacityByOneCompartment = selectedPassengers.size() + 1;
                        if (selectPassengerCapacityByOneCompartment > this.capacity) {
                            Snackbar.make(findViewById(ir.jalvetix.R.id.root),
                                    "تعداد مسافران انتخابی از ظرفیت خرید یک کوپه بیشتر است",
                                    Snackbar.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        int selectPassengerCapacityByOneOneRow = selectedPassengers.size() + 1;
                        if (selectPassengerCapacityByOneOneRow > this.capacity) {
                            Snackbar.make(findViewById(ir.jalvetix.R.id.root),
                                    "تعداد مسافران انتخابی از ظرفیت خرید در یک ردیف بیشتر است",
                                    Snackbar.LENGTH_LONG).show();
                            return;
                        }
                    }
                } else {
                    // Example: capacity 8 and maxPassengerCount 5 give max 5, so a sixth passenger
                    // is refused; capacity 3 gives max 3.
                    int max = this.capacity > maxPassengerCount ? maxPassengerCount : this.capacity;
                    int selectPassengerCapacity = selectedPassengers.size() + 1;
                    if (selectPassengerCapacity > max) {
                        Snackbar.make(findViewById(ir.jalvetix.R.id.root),
                                "تعداد مسافران انتخابی از ظرفیت خرید بیشتر است",
                                Snackbar.LENGTH_LONG).show();
                        return;
                    }
                }

                //check passenger kind and age
                if (passengerKind.name().equals(TrainPassengerKind.Male.name())) {
                    // On a Male-kind ticket only passengers whose lower-cased gender is "ms" or
                    // "female" are checked; FlightValidator.isAllowedInBrothersTicket decides from
                    // birth date and departure date, and other genders pass untouched.
                    if (item.getGender().toLowerCase().equals("ms") || item.getGender().toLowerCase().equals("female")) {
                        // maxAge only fills the message text; the accept or reject decision comes
                        // from the FlightValidator call.
                        int maxAge = 12;
                        if (!FlightValidator.isAllowedInBrothersTicket(item.getBirthDate(), departureDate)) {
                            Snackbar.make(findViewById(ir.jalvetix.R.id.root), String.format("%s %s %s", "حداکثر سن مجاز خانم ها برای بلیط ویژه برادران", maxAge, "سال می باشد."), Snackbar.LENGTH_LONG).show();
                            return;
                        }
                    }
                } else if (passengerKind.name().equals(TrainPassengerKind.Female.name())) {
                    if (item.getGender().toLowerCase().equals("mr") || item.getGender().toLowerCase().equals("male")) {
                        // Integer division makes this 6. As above, it feeds only the message,
                        // while isAllowedInSistersTicket makes the decision for "mr" or "male"
                        // passengers on a Female-kind ticket.
                        int maxAge = 12 / 2;
                        if (!FlightValidator.isAllowedInSistersTicket(item.getBirthDate(), departureDate)) {
                            Snackbar.make(findViewById(ir.jalvetix.R.id.root), String.format("%s %s %s", "حداکثر سن مجاز آقایان برای بلیط ویژه خواهران", maxAge, "سال می باشد."), Snackbar.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                // The kind name comes from birth date against departure date, so the same
                // passenger can fall into different kinds for different travel dates.
                String newPassengerKindName = ViewUtils.getPassengerKindName(item.getBirthDate(), departureDate);
                selectedPassengers.put(item.getId(), item);
                // When both identifications are valid, the national number wins; confirmPassengers
                // later uses this choice to pick which identification goes into the order.
                this.identificationTypes.put(item.getId(), nationalIdCheck ? IdentificationType.NationalNumber : IdentificationType.Passport);
                // The Integer read here is unboxed, so passengerKindCounts must already hold an
                // entry for every kind name ViewUtils.getPassengerKindName can return.
                this.passengerKindCounts.put(newPassengerKindName, this.passengerKindCounts.get(newPassengerKindName) + 1);
                passengerHelper.setPassengerIcon(GlobalApplication.getAppContext(), viewHolder.iconView, ir.jalvetix.R.drawable.circle_shape_green, ir.jalvetix.R.drawable.ic_done_24dp);
            } else if (nationalIdCheckLength && nationalIdFilled) {
                // The generic message is shown when the national number is missing or is filled
                // and valid but the rest of the data fails. Below it, a separate message covers a
                // national number that is present but empty or rejected by the code check.
                showIncompleteInfoError();
            } else {
                Snackbar.make(findViewById(ir.jalvetix.R.id.root), String.format("%s", "لطفا قبل از انتخاب ، کد ملی را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();
            }
        } else {
            // The kind name is worked out again from the same birth and departure dates, so the
            // decrement hits the entry the selection incremented.
            String newPassengerKindName = ViewUtils.getPassengerKindName(item.getBirthDate(), departureDate);
            selectedPassengers.remove(item.getId());
            this.passengerKindCounts.put(newPassengerKindName, this.passengerKindCounts.get(newPassengerKindName) - 1);
            passengerHelper.setPassengerIcon(GlobalApplication.getAppContext(), viewHolder.iconView, ir.jalvetix.R.drawable.blue_gray_circle, ir.jalvetix.R.drawable.ic_person_white_24dp);
        }

        // Reached after a selection, a deselection and the two message-only branches above, but
        // not after the early returns, so the listener may get unchanged counts.
        passengerHelper.countListener.onCountChanged(this.passengerKindCounts);
    }

    /**
     * Shared by every check that finds missing passenger data, so all of them show the same
     * message.
     */
    private void showIncompleteInfoError() {
        Snackbar.make(findViewById(ir.jalvetix.R.id.root), String.format("%s", "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();
    }

    //endregion

    //region Next & Back Button Clicked

    @Override
    public void confirmPassengers() {
        // A null or empty selection skips straight to the minimum-passenger message at the end of
        // the method.
        ArrayList<PassengerRequestModel.PassengerItem> passengerItems = getSelectedPassengers();
        if (passengerItems != null && passengerItems.size() > 0) {

            // Check at least one adult selected to proceed
            if (!FlightValidator.hasAdultPassenger(passengerItems, departureDate)) {
                Snackbar.make(findViewById(ir.jalvetix.R.id.root), getString(ir.jalvetix.R.string.one_adult_reqirement), Snackbar.LENGTH_LONG).show();
                // Clickable again so the user can change the selection and retry; further down the
                // button is disabled while the request is built.
                confirmButton.setClickable(true);
                return;
            }

            ArrayList<PassengerOrderItem> passengerOrderItems = new ArrayList<>();
            List<String> passengerContactList = new ArrayList<>();

            errorTextView.setText("");
            errorView.setVisibility(View.INVISIBLE);
            confirmButton.setClickable(false);

            //create passenger contact and order items
            for (int i = 0 ; i<passengerItems.size() ; i++){

                // The type recorded by togglePassenger for this passenger decides which
                // identification is copied into the order item.
                IdentificationType identificationType = identificationTypes.get(passengerItems.get(i).getId());

                PassengerOrderItem passengerOrderItem = new PassengerOrderItem();
                passengerOrderItem.setPassengerId(passengerItems.get(i).getId());
                passengerOrderItem.setPassengerKindCode(ViewUtils.getPassengerKindCode(passengerItems.get(i).getBirthDate(), departureDate));
                passengerOrderItem.setBirthDate(passengerItems.get(i).getBirthDate());
                passengerOrderItem.setGender(passengerItems.get(i).getGender());
                passengerOrderItem.setPassengerKind(ViewUtils.getPassengerKindName(passengerItems.get(i).getBirthDate(), departureDate));


                // The Persian name is preferred whenever both its parts are non-empty; otherwise
                // the English name is sent.
                if(!TextUtils.isEmpty(passengerItems.get(i).getPersianFirstName()) && !TextUtils.isEmpty(passengerItems.get(i).getPersianLastName())){
                    passengerOrderItem.setFirstName(passengerItems.get(i).getPersianFirstName());
                    passengerOrderItem.setLastName(passengerItems.get(i).getPersianLastName());
                }else {
                    passengerOrderItem.setFirstName(passengerItems.get(i).getEnglishFirstName());
                    passengerOrderItem.setLastName(passengerItems.get(i).getEnglishLastName());
                }

                // Only the first identification that matches the recorded type and has its
                // required fields is copied, and the loop then breaks. If none matches, the order
                // item carries no identification.
                for (int j = 0 ; j < passengerItems.get(i).getIdentifications().size() ; j++){
                    PassengerRequestItem passengerRequestItem = new PassengerRequestItem();

                    if(passengerItems.get(i).getIdentifications().get(j).getType() == IdentificationType.NationalNumber
                            && identificationType == IdentificationType.NationalNumber){
                        if(!TextUtils.isEmpty(passengerItems.get(i).getIdentifications().get(j).getNumber())){
                            passengerRequestItem.setId(passengerItems.get(i).getIdentifications().get(j).getId());
                            passengerRequestItem.setNumber(passengerItems.get(i).getIdentifications().get(j).getNumber());
                            passengerRequestItem.setType(passengerItems.get(i).getIdentifications().get(j).getType());
                            passengerOrderItem.setIdentification(passengerRequestItem);
                            break;
                        }
                    }else if(passengerItems.get(i).getIdentifications().get(j).getType() == IdentificationType.Passport
                            && identificationType == IdentificationType.Passport){
                        if(!TextUtils.isEmpty(passengerItems.get(i).getIdentifications().get(j).getNumber()) && !TextUtils.isEmpty(passengerItems.get(i).getIdentifications().get(j).getCountry())
                                && !TextUtils.isEmpty(passengerItems.get(i).getIdentifications().get(j).getExpireDate())){
                            passengerRequestItem.setId(passengerItems.get(i).getIdentifications().get(j).getId());
                            passengerRequestItem.setNumber(passengerItems.get(i).getIdentifications().get(j).getNumber());
                            passengerRequestItem.setType(passengerItems.get(i).getIdentifications().get(j).getType());
                            passengerRequestItem.setCountry(passengerItems.get(i).getIdentifications().get(j).getCountry());
                            passengerRequestItem.setExpireDate(passengerItems.get(i).getIdentifications().get(j).getExpireDate());
                            passengerOrderItem.setIdentification(passengerRequestItem);
                            break;
                        }
                    }
                }

                // One null accommodation per leg: one-way gives [null], two-way gives [null,
                // null].
                List<Integer> tempAccommodationList = new ArrayList<>();
                tempAccommodationList.add(null);

                if (SearchSession.isTwoWay())
                    tempAccommodationList.add(null);

                passengerOrderItem.setAccommodations(tempAccommodationList);
                passengerOrderItems.add(passengerOrderItem);
            }

            // Departure proposal id first, then the return one for two-way trips, so the order
            // matches the accommodation and exclusive-compartment lists.
            passengerContactList.add(SearchSession.getDepartureTrain().getProposalId().toString());
            if (SearchSession.isTwoWay())
                passengerContactList.add(SearchSession.getReturnTrain().getProposalId().toString());

            // The stored list is emptied and then replaced, so SearchSession holds exactly this
            // confirmation's passengers before either branch below runs.
            SearchSession.getOrderPassengers().clear();
            SearchSession.setOrderPassengers(passengerOrderItems);

            // For two-way trips the booking is submitted here only when neither leg has food
            // options. Otherwise this screen opens SelectFoodActivity instead of submitting and
            // leaves the passengers stored in SearchSession above.
            if (SearchSession.isTwoWay()) {
                if (SearchSession.getDepartureFoods() == null && SearchSession.getReturnFoods() == null) {
                    submitBooking(passengerContactList, passengerOrderItems);
                } else {
                    confirmButton.setClickable(true);
                    startActivity(new Intent(this, SelectFoodActivity.class));
                }
            } else {
                // One-way trips only look at departure foods.
                if (SearchSession.getDepartureFoods() == null) {
                    submitBooking(passengerContactList, passengerOrderItems);
                } else {
                    confirmButton.setClickable(true);

                    startActivity(new Intent(this, SelectFoodActivity.class));
                }
            }
        } else
            ViewUtils.showMessage(findViewById(ir.jalvetix.R.id.root), getString(ir.jalvetix.R.string.min_passenger_count_bus_message));


    }

    /**
     * Shows the progress view and posts the passengers. The progress view stays visible through
     * the invoice call on success, and requestInvoiceNumber's callbacks hide it.
     */
    private void submitBooking(List<String> passengerContactList, ArrayList<PassengerOrderItem> passengerOrderItems) {

        ViewUtils.setProgressVisibility(progressView, true);

        // One flag per leg, both copied from the same cached search request. A two-way trip gives
        // two equal entries and a one-way trip gives one, so the list is as long as the proposal
        // list.
        List<Boolean> extraChargeList = new ArrayList<>();
        if (SearchSession.isTwoWay())
            extraChargeList.add(searchRequest.isExclusiveCompartment());

        extraChargeList.add(searchRequest.isExclusiveCompartment());

        AddPassengersRequest addPassengersRequest = new AddPassengersRequest();
        addPassengersRequest.setProposalIds(passengerContactList);
        addPassengersRequest.setExclusiveCompartments(extraChargeList);
        addPassengersRequest.setPassengers(passengerOrderItems);

        // Analytics are recorded before the request is sent, so they count attempts whether or not
        // the booking succeeds.
        AnalyticsHelper.setPassengerCount(getSelectedPassengers().size());

        //log funnel & checkout
        logAddPassengerFunnel("add");
        logAddPassengerFunnel("checkout");
        logCheckoutFunnel();

        // The callback's error string is what gets shown when the body or its result is missing,
        // and on transport failure.
        RetrofitApi.getInstance().<TrainApi>createService(TrainApi.class)
                .addPassengers(addPassengersRequest).enqueue(new RetrofitCallback<AddPassengersResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AddPassengersResponse> call, Response<AddPassengersResponse> response, String error) {
                AddPassengersResponse addPassengersResponse = response.body();

                // A body with a result can still report failure; its error message is shown, or
                // the generic service message when that message is null.
                if (addPassengersResponse != null && addPassengersResponse.getResult() != null) {

                    if (!addPassengersResponse.isSuccess()) {
                        ViewUtils.setProgressVisibility(progressView, false);
                        confirmButton.setClickable(true);
                        ViewUtils.showMessage(findViewById(ir.jalvetix.R.id.root), addPassengersResponse.getError().getMessage() == null
                                ? getString(ir.jalvetix.R.string.false_service)
                                : addPassengersResponse.getError().getMessage()
                        );
                    } else {
                        // The order id from the add-passengers result is the key for the invoice
                        // request.
                        requestInvoiceNumber(addPassengersResponse.getResult().getOrderId());
                        confirmButton.setClickable(true);
                    }

                } else {
                    // A missing body or result is treated like a failed call: the progress view is
                    // hidden, the button is clickable again and the callback's error text is
                    // shown.
                    ViewUtils.setProgressVisibility(progressView, false);
                    confirmButton.setClickable(true);
                    ViewUtils.showMessage(findViewById(ir.jalvetix.R.id.root), error);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AddPassengersResponse> call, Throwable t, String error) {
                // Hides the progress view and shows the callback's error so the user can retry
                // from this screen.
                ViewUtils.setProgressVisibility(progressView, false);
                ViewUtils.showMessage(findViewById(ir.jalvetix.R.id.root), error);
                confirmButton.setClickable(true);
            }
        });
    }

    //endregion

    //region Invoice Call

    private void requestInvoiceNumber(Long orderId) {
        // The invoice contact details come from the stored user profile: email always, mobile only
        // when non-empty, and the discount code is sent as an empty string.
        InvoiceRequest invoiceRequest = new InvoiceRequest();
        invoiceRequest.setEmail(AppDatabase.getInstance().getUserProfileDao().getUser().getEmail());

        if (!TextUtils.isEmpty(AppDatabase.getInstance().getUserProfileDao().getUser().getMobile())) {
            invoiceRequest.setMobile(AppDatabase.getInstance().getUserProfileDao().getUser().getMobile());
        }

        invoiceRequest.setDiscountCode("");

        RetrofitApi.getInstance().<InvoiceApi>createService(InvoiceApi.class)
                .createInvoice(orderId, invoiceRequest).enqueue(new RetrofitCallback<InvoiceResponse>() {
            @Override
            public void onResponse(retrofit2.Call<InvoiceResponse> call, Response<InvoiceResponse> response, String error) {
                InvoiceResponse invoiceResponse = response.body();
                // The progress view is hidden and the button re-enabled on every response, before
                // the result is checked.
                ViewUtils.setProgressVisibility(progressView, false);
                confirmButton.setClickable(true);

                if (invoiceResponse != null && invoiceResponse.getResult() != null) {
                    if (invoiceResponse.isSuccessful()) {
                        // The invoice id is stored in SearchSession first and then passed to the
                        // invoice screen as its "orderId" extra.
                        SearchSession.setOrderId(invoiceResponse.getResult().getId());
                        openInvoiceActivity(invoiceResponse);
                    } else
                        ViewUtils.showMessage(findViewById(ir.jalvetix.R.id.root), invoiceResponse.getErrorResult().getErrorMessage() == null ? getString(ir.jalvetix.R.string.false_service) : invoiceResponse.getErrorResult().getErrorMessage());
                } else
                    ViewUtils.showMessage(findViewById(ir.jalvetix.R.id.root), error);
            }

            @Override
            public void onFailure(retrofit2.Call<InvoiceResponse> call, Throwable t, String error) {
                ViewUtils.setProgressVisibility(progressView, false);
                ViewUtils.showMessage(findViewById(ir.jalvetix.R.id.root), error);
            }
        });
    }

    //endregion

    //region Helper Methods

    private void openInvoiceActivity(InvoiceResponse invoiceResponse) {
        // Guards against a null response by showing a toast instead of starting the invoice
        // screen.
        if (invoiceResponse == null) {
            Toast.makeText(this, getString(ir.jalvetix.R.string.failed_message), Toast.LENGTH_LONG).show();
            return;
        }

        // The business type travels as the enum name so the invoice screen receives DomesticTrain
        // as text.
        Intent intent = new Intent(this, DomesticTrainInvoiceActivity.class);
        intent.putExtra("orderId", invoiceResponse.getResult().getId());
        intent.putExtra("__businessType", BusinessType.DomesticTrain.name());
        startActivity(intent);
    }

    //endregion

    //region Analytic Tag Methods

    private void logCheckoutFunnel() {
        // Any exception while logging is sent to Crashlytics and swallowed, so analytics problems
        // never stop the booking call that follows.
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getBusinessParams(BusinessType.DomesticTrain));
            AnalyticsHelper.logEvent("add_passenger_domestic_train", AnalyticsHelper.getDefaultParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends one product action for the departure train and, when the search is a return trip, a
     * second one for the return train, both tagged with the AddPassenger checkout step.
     */
    private void logAddPassengerFunnel(String action) {
        EcommerceTracker.sendProductAction(AnalyticsHelper.createProduct(SearchSession.getDepartureTrain(), ""), new com.google.android.gms.analytics.ecommerce.ProductAction(action)
                .setProductActionList("DomesticTrain")
                .setCheckoutStep(FunnelStep.AddPassenger.getValue()), "PassengerList");

        // The return leg is chosen by the search request's isReturn flag, not by
        // SearchSession.isTwoWay as elsewhere in this class.
        if (SearchSession.getSearchTrainRequest().isReturn()) {
            EcommerceTracker.sendProductAction(AnalyticsHelper.createProduct(SearchSession.getReturnTrain(), ""), new com.google.android.gms.analytics.ecommerce.ProductAction(action)
                    .setProductActionList("DomesticTrain")
                    .setCheckoutStep(FunnelStep.AddPassenger.getValue()), "PassengerList");
        }
    }

    //endregion

    /** The older booking services answer here; this screen books through the basket API instead. */
    public void afterSaveTrainTicketService(ir.jalvetix.train.model.ResponseSaveTrainTicket response) {
    }

    public void afterTrainConfirmOrderService(ir.jalvetix.train.model.ResponseTrainConfirmOrder response, String message) {
    }

    /**
     * Both overloads do nothing, and this class itself never fills the public list fields declared
     * at the top.
     */
    public void afterPhoneBookService(java.util.ArrayList<ir.jalvetix.train.model.PhoneBook> phoneBooks) {
    }

    public void afterPhoneBookService(ir.jalvetix.train.model.PhoneBook phoneBook) {
    }

    /** The older passenger list opens its edit form here; this screen edits through its own list. */
    public void showEditPassengerFragment() {
    }
}
