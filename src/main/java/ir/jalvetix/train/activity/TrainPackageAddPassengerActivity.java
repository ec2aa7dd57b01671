/*
 * Lets the user pick passengers for the train package held in SearchSession and turns that pick
 * into an order and invoice. Tapping a passenger toggles selection: selecting runs checks on
 * names, identity documents, duplicates against already-selected passengers and the configured
 * maximum, and records which document type the passenger will travel on. Submit checks for an
 * adult, the configured minimum and at least two adults or children, then builds order items,
 * stores them in SearchSession and posts them to the train add-passengers endpoint. A successful
 * reply starts invoice creation, whose order id is saved in SearchSession before the invoice
 * screen opens.
 */
package ir.jalvetix.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BasePassengerListActivity;
import ir.jalvetix.global.adapter.PassengerAdapter;
import ir.jalvetix.global.repository.ConfigManager;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.global.enums.PassengerAgeType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.booking.train.passenger.model.PassengerOrderItem;
import ir.jalvetix.helper.booking.train.passenger.model.PassengerRequestItem;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.InvoiceApi;
import ir.jalvetix.helper.retrofit.api.TrainApi;
import ir.jalvetix.helper.retrofit.request.train.AddPassengersRequest;
import ir.jalvetix.helper.retrofit.request.invoice.InvoiceRequest;
import ir.jalvetix.helper.retrofit.response.passenger.AddPassengersResponse;
import ir.jalvetix.helper.retrofit.response.invoice.InvoiceResponse;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.FlightValidator;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Selection state (selectedPassengers, selectedIdentificationTypes, ageTypeCounts), referenceDate
 * and the adapter are not declared here, so they come from BasePassengerListActivity.
 */
public class TrainPackageAddPassengerActivity extends BasePassengerListActivity {
    /**
     * Lower and upper passenger-count bounds for a train package, read from app config in
     * onCreate; minPax is checked on submit and maxPax on each selection.
     */
    private int minPax;
    private int maxPax;
    /**
     * Search snapshot taken at creation; submitPassengers reads only its exclusive-compartment
     * flag from it.
     */
    private SearchTrainRequest searchRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchRequest = SearchSession.getSearchTrainRequest();
        minPax = ConfigManager.getInstance().getAppConfig().getTrainPackageMinPax();
        maxPax = ConfigManager.getInstance().getAppConfig().getTrainPackageMaxPax();
        GlobalApplication.setScreenName("PassengerList");
        AnalyticsTracker.trackEvent(AnalyticsEvent.PASSENGER_LIST);
    }


    @Override
    public void onPassengerSelected(PassengerRequestModel.PassengerItem passengerItem, PassengerAdapter.ViewHolder viewHolder) {
        // An id not yet in selectedPassengers means a select attempt, which is validated; an id
        // already present means deselect, which runs no checks.
        if (selectedPassengers.get(passengerItem.getId()) == null) {

            Map<IdentificationType, PassengerRequestModel.IdentificationItem> identificationItemMap = new HashMap<>();

            boolean isValidEnglishName = false;

            // English name counts only when both parts are non-empty and made of ASCII letters and
            // spaces, so "Ali Reza" passes but "Ali-Reza" fails.
            if (!TextUtils.isEmpty(passengerItem.getEnglishFirstName()) && !TextUtils.isEmpty(passengerItem.getEnglishLastName()) && passengerItem.getEnglishFirstName().matches("[a-zA-Z ]+") && passengerItem.getEnglishLastName().matches("[a-zA-Z ]+")) {
                isValidEnglishName = true;
            }

            boolean isValidPersianNameAndLastName = false;
            // Persian name counts when both parts are non-empty and neither consists only of ASCII
            // letters and spaces; any other character, such as a Persian letter, makes a part
            // pass.
            if (!TextUtils.isEmpty(passengerItem.getPersianFirstName()) && !TextUtils.isEmpty(passengerItem.getPersianLastName()) && !passengerItem.getPersianFirstName().matches("[a-zA-Z ]+") && !passengerItem.getPersianLastName().matches("[a-zA-Z ]+")) {
                isValidPersianNameAndLastName = true;
            }

            // At least one of the two name forms must be usable, otherwise the user is sent to
            // edit the passenger.
            if(!isValidPersianNameAndLastName && !isValidEnglishName){
                showEditPassengerWarning();
                return;
            }

            if (passengerItem.getIdentifications() == null || passengerItem.getIdentifications().size() == 0) {
                showEditPassengerWarning();
                return;
            }

            if(TextUtils.isEmpty(passengerItem.getBirthDate())){
                showEditPassengerWarning();
                return;
            }

            // Documents are keyed by type, so if a passenger has two of the same type the later
            // one in the list replaces the earlier.
            for (PassengerRequestModel.IdentificationItem identificationItem : passengerItem.getIdentifications())
                identificationItemMap.put(identificationItem.getType(), identificationItem);

            // A national code is usable only with a Persian name, a passport only with an English name
            boolean isValidIdentityForPersian = isValidPersianNameAndLastName;
            boolean isNationalCodeFilled = true;
            boolean isNationalCodeValid = true;
            // A missing national-number entry, an empty number, or one rejected by
            // ViewUtils.isValidNationalCode each rules out the Persian route; the two flags record
            // empty versus invalid so the message below can be chosen.
            if (identificationItemMap.get(IdentificationType.NationalNumber) != null) {
                if (TextUtils.isEmpty(identificationItemMap.get(IdentificationType.NationalNumber).getNumber())) {
                    isValidIdentityForPersian = false;
                    isNationalCodeFilled = false;
                }
                else if (!ViewUtils.isValidNationalCode(identificationItemMap.get(IdentificationType.NationalNumber).getNumber())) {
                    isValidIdentityForPersian = false;
                    isNationalCodeValid = false;
                }
            }
            else {
                isValidIdentityForPersian = false;
            }

            boolean isValidEnglishPassport = isValidEnglishName;
            // The passport route needs a valid English name plus a passport with number, expiry
            // date and issuing country, and a nationality on the passenger itself.
            if (identificationItemMap.get(IdentificationType.Passport) == null
                    || TextUtils.isEmpty(identificationItemMap.get(IdentificationType.Passport).getNumber())
                    || TextUtils.isEmpty(identificationItemMap.get(IdentificationType.Passport).getExpireDate())
                    || TextUtils.isEmpty(identificationItemMap.get(IdentificationType.Passport).getIssuingCountry())
                    || TextUtils.isEmpty(passengerItem.getNationality())) {
                isValidEnglishPassport = false;
            }

            // With neither route usable, the national-code message appears only when a
            // national-number entry exists but is empty or invalid; a missing entry falls to the
            // generic edit warning.
            if (!isValidIdentityForPersian && !isValidEnglishPassport) {
                if (!isNationalCodeFilled || !isNationalCodeValid) {
                    Snackbar.make(findViewById(R.id.root), String.format("%s", getString(R.string.please_edit_your_national_code)), Snackbar.LENGTH_LONG).show();
                }
                else {
                    showEditPassengerWarning();
                }
                return;
            }

            // The candidate is compared with every already-selected passenger; the first duplicate
            // document, Persian name or English name found aborts with its own message.
            for (Map.Entry<Long, PassengerRequestModel.PassengerItem> pair : selectedPassengers.entrySet()) {

                IdentificationType identificationType = passengerAdapter.getDuplicateIdentificationType(passengerItem, pair.getValue());
                // A duplicate type other than NationalNumber or Passport does not abort here and
                // falls through to the name checks.
                if (identificationType != null)
                    if (identificationType == IdentificationType.NationalNumber) {
                        Snackbar.make(findViewById(R.id.root), GlobalApplication.getContext().getString(R.string.DoubleNationalId), Snackbar.LENGTH_LONG).show();
                        return;
                    } else if (identificationType == IdentificationType.Passport) {
                        Snackbar.make(findViewById(R.id.root), GlobalApplication.getContext().getString(R.string.DoublePassportId), Snackbar.LENGTH_LONG).show();
                        return;
                    }
                if (passengerAdapter.hasSamePersianName(passengerItem, pair.getValue())) {
                    Snackbar.make(findViewById(R.id.root), GlobalApplication.getContext().getString(R.string.DoublePersianNameAndLastName), Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (passengerAdapter.hasSameEnglishName(passengerItem, pair.getValue())) {
                    Snackbar.make(findViewById(R.id.root), GlobalApplication.getContext().getString(R.string.DoubleEnglishNameAndLastName), Snackbar.LENGTH_LONG).show();
                    return;
                }
            }

            // Example: with maxPax 4 and four already selected, 4 + 1 > 4, so the fifth is
            // refused.
            if (selectedPassengers.size() + 1 > maxPax) {
                Snackbar.make(findViewById(R.id.root), String.format(Locale.ENGLISH, "%s %s %s", getString(R.string.max_pax_count_train_package_previous_text), TextFormatter.format(String.valueOf(maxPax)), getString(R.string.be_person)), Snackbar.LENGTH_LONG).show();
                return;
            }

            String passengerAgeType = ViewUtils.getAgeTypeName(passengerItem.getBirthDate(), referenceDate);
            selectedPassengers.put(passengerItem.getId(), passengerItem);
            // When both routes are valid the national number wins; onSubmitClicked uses this
            // stored type to decide which document goes into the order.
            selectedIdentificationTypes.put(passengerItem.getId(), isValidIdentityForPersian ? IdentificationType.NationalNumber : IdentificationType.Passport);

            // Relies on ageTypeCounts already holding a count for the age type name returned here,
            // since the stored value is unboxed before adding one.
            ageTypeCounts.put(passengerAgeType, ageTypeCounts.get(passengerAgeType) + 1);
            passengerAdapter.setAvatar(GlobalApplication.getContext(), viewHolder.avatarView, R.drawable.circle_shape_green,
                    R.drawable.ic_done_24dp);
        } else {
            // The age type is recomputed from the same birth date and referenceDate, so the
            // decrement hits the same bucket that was incremented on select.
            String passengerAgeType = ViewUtils.getAgeTypeName(passengerItem.getBirthDate(), referenceDate);
            // The stored identification type is left behind; a later reselect overwrites it.
            selectedPassengers.remove(passengerItem.getId());
            ageTypeCounts.put(passengerAgeType, ageTypeCounts.get(passengerAgeType) - 1);
            passengerAdapter.setAvatar(GlobalApplication.getContext(), viewHolder.avatarView, R.drawable.blue_gray_circle,
                    R.drawable.ic_person_white_24dp);
        }

        // Reached after both a successful select and a deselect; every validation failure returns
        // earlier, so counts are only published when they changed.
        passengerAdapter.countListener.onCountsChanged(ageTypeCounts);
    }

    /**
     * Generic prompt used whenever a passenger's stored data is incomplete for selection.
     */
    private void showEditPassengerWarning() {
        Snackbar.make(findViewById(R.id.root), String.format("%s", getString(R.string.please_edit_pasenger_before_select)), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onSubmitClicked() {
        ArrayList<PassengerRequestModel.PassengerItem> passengerItems = getSelectedPassengerList();

        // A null or empty selection skips straight to the minimum-passenger message at the end.
        if (passengerItems != null && passengerItems.size() > 0) {

            // This rejection puts the submit button back to clickable before returning.
            if (!FlightValidator.hasAdultPassenger(passengerItems, referenceDate)) {
                Snackbar.make(findViewById(R.id.root), getString(R.string.one_adult_reqirement), Snackbar.LENGTH_LONG).show();
                submitButton.setClickable(true);
                return;
            }

            // Example: with minPax 2 and one passenger selected, the minimum message is shown and
            // nothing is sent.
            if (selectedPassengers.size() < minPax) {
                Snackbar.make(findViewById(R.id.root), String.format(Locale.ENGLISH, "%s %s %s", getString(R.string.min_pax_count_train_package_previous_text), TextFormatter.format(String.valueOf(minPax)), getString(R.string.be_person)), Snackbar.LENGTH_LONG).show();
                return;
            }

            int countOfAdults = 0;
            int countOfChildren = 0;

            // Only adults and children are counted; any other age type adds to neither counter.
            for (int i = 0; i < selectedPassengers.size(); i++) {
                if (ViewUtils.getAgeTypeName(passengerItems.get(i).getBirthDate(), referenceDate).equals(PassengerAgeType.Adult.name()))
                    countOfAdults++;
                else if (ViewUtils.getAgeTypeName(passengerItems.get(i).getBirthDate(), referenceDate).equals(PassengerAgeType.Child.name()))
                    countOfChildren++;
                else
                    ViewUtils.getAgeTypeName(passengerItems.get(i).getBirthDate(), referenceDate).equals(PassengerAgeType.Infant.name());
            }

            // Example: one adult plus one infant gives 1 + 0 < 2 and is refused; one adult plus
            // one child gives 2 and passes.
            if ((countOfAdults + countOfChildren) < 2) {
                Snackbar.make(findViewById(R.id.root), getString(R.string.max_pax_limit_train_package_message), Snackbar.LENGTH_LONG).show();
                return;
            }

            ArrayList<PassengerOrderItem> passengerOrderItems = new ArrayList<>();
            List<String> passengerIds = new ArrayList<>();

            errorText.setText("");
            errorLayout.setVisibility(View.INVISIBLE);

            // Submit stays unclickable while the request chain runs; the network callbacks turn it
            // back on.
            submitButton.setClickable(false);

            for (int i = 0; i < passengerItems.size(); i++) {
                // The document type chosen when the passenger was selected decides which
                // identification is copied below.
                IdentificationType identificationType = selectedIdentificationTypes.get(passengerItems.get(i).getId());
                PassengerOrderItem passengerItem = new PassengerOrderItem();
                passengerItem.setId(passengerItems.get(i).getId());
                passengerItem.setAgeTypeValue(ViewUtils.getAgeTypeValue(passengerItems.get(i).getBirthDate(), referenceDate));
                passengerItem.setBirthDate(passengerItems.get(i).getBirthDate());
                passengerItem.setGender(passengerItems.get(i).getGender());
                passengerItem.setAgeTypeName(ViewUtils.getAgeTypeName(passengerItems.get(i).getBirthDate(), referenceDate));
                // The order name is Persian when both Persian parts are present and English
                // otherwise, independent of the document type chosen.
                if (!TextUtils.isEmpty(passengerItems.get(i).getPersianFirstName()) && !TextUtils.isEmpty(passengerItems.get(i).getPersianLastName())) {
                    passengerItem.setFirstName(passengerItems.get(i).getPersianFirstName());
                    passengerItem.setLastName(passengerItems.get(i).getPersianLastName());
                } else {
                    passengerItem.setFirstName(passengerItems.get(i).getEnglishFirstName());
                    passengerItem.setLastName(passengerItems.get(i).getEnglishLastName());
                }

                // Takes the first document matching the chosen type whose required fields are
                // filled and stops; if none qualifies, the order item gets no identification.
                for (int j = 0; j < passengerItems.get(i).getIdentifications().size(); j++) {
                    PassengerRequestItem passengerRequestItem = new PassengerRequestItem();
                    if (passengerItems.get(i).getIdentifications().get(j).getType() == IdentificationType.NationalNumber && identificationType == IdentificationType.NationalNumber) {
                        if (!TextUtils.isEmpty(passengerItems.get(i).getIdentifications().get(j).getNumber())) {
                            passengerRequestItem.setId(passengerItems.get(i).getIdentifications().get(j).getId());
                            passengerRequestItem.setNumber(passengerItems.get(i).getIdentifications().get(j).getNumber());
                            passengerRequestItem.setType(passengerItems.get(i).getIdentifications().get(j).getType());
                            passengerItem.setIdentification(passengerRequestItem);
                            break;
                        }
                    } else if (passengerItems.get(i).getIdentifications().get(j).getType() == IdentificationType.Passport && identificationType == IdentificationType.Passport) {
                        if (!TextUtils.isEmpty(passengerItems.get(i).getIdentifications().get(j).getNumber()) && !TextUtils.isEmpty(passengerItems.get(i).getIdentifications().get(j).getExpireDate()) && !TextUtils.isEmpty(passengerItems.get(i).getIdentifications().get(j).getIssuingCountry())) {
                            passengerRequestItem.setId(passengerItems.get(i).getIdentifications().get(j).getId());
                            passengerRequestItem.setNumber(passengerItems.get(i).getIdentifications().get(j).getNumber());
                            passengerRequestItem.setType(passengerItems.get(i).getIdentifications().get(j).getType());
                            passengerRequestItem.setExpireDate(passengerItems.get(i).getIdentifications().get(j).getExpireDate());
                            passengerRequestItem.setIssuingCountry(passengerItems.get(i).getIdentifications().get(j).getIssuingCountry());
                            passengerItem.setIdentification(passengerRequestItem);
                            break;
                        }
                    }
                }

                // One wagon id slot per leg, left null: one slot for one-way, two for a round
                // trip.
                List<Integer> passengerWagonIds = new ArrayList<>();
                passengerWagonIds.add(null);

                if (SearchSession.isTwoWay()) {
                    passengerWagonIds.add(null);
                }

                passengerItem.setWagonIds(passengerWagonIds);

                passengerOrderItems.add(passengerItem);
            }

            // The list carries the single id of the package held in SearchSession.
            passengerIds.add(SearchSession.getTrainPackage().getId());
            // The session passenger list is emptied and then replaced with the new order items, so
            // it holds only this submission.
            SearchSession.getPassengers().clear();
            SearchSession.setPassengers(passengerOrderItems);
            submitPassengers(passengerIds, passengerOrderItems);
        } else {
            // Shown when no passenger is selected at all.
            ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.min_passenger_count_bus_message));
        }
    }

    /**
     * The id list holds only the package id from SearchSession, despite the parameter name.
     */
    private void submitPassengers(List<String> passengerId, ArrayList<PassengerOrderItem> passengerOrderItems) {
        ViewUtils.setLoading(loadingView, true);
        // One exclusive-compartment flag per leg, all copied from the same search request; a round
        // trip therefore sends two identical values.
        List<Boolean> exclusiveCompartment = new ArrayList<>();
        if (SearchSession.isTwoWay()) {
            exclusiveCompartment.add(searchRequest.isExclusiveCompartment());
        }
        exclusiveCompartment.add(searchRequest.isExclusiveCompartment());
        AddPassengersRequest addPassengersRequest = new AddPassengersRequest();
        addPassengersRequest.setPackageIds(passengerId);
        addPassengersRequest.setExclusiveCompartments(exclusiveCompartment);
        addPassengersRequest.setPassengers(passengerOrderItems);
        // Analytics passenger count is read from a fresh call to getSelectedPassengerList rather
        // than from the order items.
        AnalyticsHelper.setPassengerCount(getSelectedPassengerList().size());
        logCheckoutEvents();
        sendAddPassengersRequest(addPassengersRequest);
    }

    private void sendAddPassengersRequest(AddPassengersRequest addPassengersRequest) {
        // The request is sent asynchronously; the outcome is handled only in the callbacks below.
        RetrofitApi.getInstance().createService(TrainApi.class).addPassengers(addPassengersRequest).enqueue(new RetrofitCallback<AddPassengersResponse>() {
            @Override
            public void onResult(Call<AddPassengersResponse> call, Response<AddPassengersResponse> response, String message) {
                AddPassengersResponse addPassengersResponse = response.body();
                // A body with a result leads to either the server error (or a fallback text) or
                // invoice creation; a missing body or result ends in the callback's own message.
                if (addPassengersResponse != null) {
                    if (addPassengersResponse.getResult() != null) {
                        if (!addPassengersResponse.isSuccess()) {
                            ViewUtils.setLoading(loadingView, false);
                            submitButton.setClickable(true);
                            ViewUtils.showMessage(findViewById(R.id.root), addPassengersResponse.getError().getMessage() != null ? addPassengersResponse.getError().getMessage() : getString(R.string.false_service));
                        } else {
                            // The loading view stays on here; the invoice request callbacks switch
                            // it off.
                            requestTrainPackageOrder(addPassengersResponse.getResult().getId());
                            submitButton.setClickable(true);
                        }
                        return;
                    }
                }

                ViewUtils.setLoading(loadingView, false);
                submitButton.setClickable(true);
                ViewUtils.showMessage(findViewById(R.id.root), message);
            }

            @Override
            public void onError(Call<AddPassengersResponse> call, Throwable t, String errorMessage) {
                // Network failure clears loading, shows the callback's message and re-enables
                // submit.
                ViewUtils.setLoading(loadingView, false);
                ViewUtils.showMessage(findViewById(R.id.root), errorMessage);
                submitButton.setClickable(true);
            }
        });
    }

    /**
     * orderId is the id returned by the add-passengers result.
     */
    private void requestTrainPackageOrder(Long orderId) {
        InvoiceRequest invoiceRequest = new InvoiceRequest();
        // Contact details come from the stored user profile; the phone is sent only when
        // non-empty.
        invoiceRequest.setEmail(AppDatabase.getInstance().getUserProfileDao().getUser().getEmail());

        if (!TextUtils.isEmpty(AppDatabase.getInstance().getUserProfileDao().getUser().getPhone())) {
            invoiceRequest.setPhoneNumber(AppDatabase.getInstance().getUserProfileDao().getUser().getPhone());
        }

        // An empty discount code is always sent.
        invoiceRequest.setDiscountCode("");

        RetrofitApi.getInstance().createService(InvoiceApi.class).createInvoice(orderId, invoiceRequest).enqueue(new RetrofitCallback<InvoiceResponse>() {
            @Override
            public void onResult(Call<InvoiceResponse> call, Response<InvoiceResponse> response, String message) {
                InvoiceResponse invoiceResponse = response.body();

                // Loading is cleared and submit enabled before branching, so every onResult
                // outcome leaves the screen usable.
                ViewUtils.setLoading(loadingView, false);
                submitButton.setClickable(true);
                if (invoiceResponse != null && invoiceResponse.getResult() != null) {
                    if (invoiceResponse.isSuccess()) {
                        // The order id is stored in SearchSession before the invoice screen opens.
                        SearchSession.setOrderId(invoiceResponse.getResult().getOrderId());
                        openInvoice(invoiceResponse);
                    } else {
                        ViewUtils.showMessage(findViewById(R.id.root), invoiceResponse.getError().getMessage() != null ? invoiceResponse.getError().getMessage() : getString(R.string.false_service));
                    }
                } else {
                    ViewUtils.showMessage(findViewById(R.id.root), message);
                }
            }

            @Override
            public void onError(Call<InvoiceResponse> call, Throwable t, String errorMessage) {
                // Submit was already made clickable right after this request was queued, so only
                // loading is cleared here.
                ViewUtils.setLoading(loadingView, false);
                ViewUtils.showMessage(findViewById(R.id.root), errorMessage);
            }
        });
    }

    /**
     * Opens the invoice screen with the order id and a DomesticTrain business type name as extras;
     * a null response shows a toast instead.
     */
    private void openInvoice(InvoiceResponse invoiceResponse) {
        if (invoiceResponse == null) {
            Toast.makeText(TrainPackageAddPassengerActivity.this, getString(R.string.failed_message), Toast.LENGTH_LONG).show();
            return;
        }

        Intent invoiceIntent = new Intent(TrainPackageAddPassengerActivity.this, TrainPackageInvoiceActivity.class);
        invoiceIntent.putExtra("orderId", invoiceResponse.getResult().getOrderId());
        invoiceIntent.putExtra("__businessType", BusinessType.DomesticTrain.name());
        startActivity(invoiceIntent);
    }

    /**
     * Analytics failures are caught and reported to Crashlytics so they never stop checkout.
     */
    private void logCheckoutEvents() {
        try {

            AnalyticsHelper.logEvent("begin_checkout", null);
            AnalyticsHelper.logEvent("add_passenger_train_package", null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

}
