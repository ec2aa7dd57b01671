/*
 * Runs the passenger step of a train booking, where saved passengers are toggled on and off. Each
 * passenger is checked against name, document, contact, age and capacity rules before it is added.
 * On continue, the selected passengers become train Passenger models with at most one identity
 * document each. They then go to the food-selection screen when food data came in the intent, or
 * else they are submitted to the server. A successful submission returns an id that is turned into
 * an order, which is handed to onOrderCreated. All later steps share the state read once in
 * onCreate: the train infos, food responses, search request, class and capacities.
 */
package com.dalrorix.app.train.view.activity.trainaddpassenger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.analytics.AnalyticsHelper;
import com.dalrorix.app.analytics.ScreenName;
import com.dalrorix.app.config.remote.ConfigManager;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.IdentificationType;
import com.dalrorix.app.global.repository.model.PassengerValidation;
import com.dalrorix.app.global.repository.model.ShapeShifterRequiredDataModel;
import com.dalrorix.app.global.ui.activity.BaseAddPassengerActivity;
import com.dalrorix.app.global.view.adapter.passenger.PassengerViewHolder;
import com.dalrorix.app.helper.RuleValidator;
import com.dalrorix.app.helper.model.train.passenger.item.Passenger;
import com.dalrorix.app.helper.model.train.passenger.item.PassengerDocument;
import com.dalrorix.app.helper.model.train.schedule.item.TrainInfo;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.request.train.FoodOrderRequest;
import com.dalrorix.app.helper.network.request.train.FoodSubmitRequest;
import com.dalrorix.app.helper.network.service.FoodOrderService;
import com.dalrorix.app.helper.network.service.SubmitFoodService;
import com.dalrorix.app.helper.restapi.trainservice.service.TrainServiceResultLegacy;
import com.dalrorix.app.helper.retrofit.response.order.FoodOrderResponse;
import com.dalrorix.app.helper.retrofit.response.passenger.data.PaxData;
import com.dalrorix.app.helper.retrofit.response.submit.SubmitFoodResponse;
import com.dalrorix.app.tracker.Tracker;
import com.dalrorix.app.tracker.analytics.ScreenTracker;
import com.dalrorix.app.tracker.analytics.TrackingParams;
import com.dalrorix.app.tracker.analytics.provider.TrackerProvider;
import com.dalrorix.app.train.repository.model.SearchTrainRequest;
import com.dalrorix.app.train.view.activity.selectfood.SelectFoodActivity;
import com.dalrorix.app.utils.IntentKeys;
import com.dalrorix.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ir.jalvetix.R;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Extends the shared add-passenger screen. Fields such as departureClass, ticketType, the
 * capacities, isReturn and addedPassengers belong to the base class and are filled in here.
 */
public class TrainAddPassengerActivity extends BaseAddPassengerActivity {

    private TrainInfo departureTrain = null;
    /**
     * Stays null on one-way searches, and the code only reads it when the search is a return trip.
     */
    private TrainInfo returnTrain = null;
    /**
     * Food data for each leg, as passed in the intent. In onContinueClick, a null here means that
     * leg offers no food step, which decides between opening the food screen and submitting
     * directly.
     */
    private TrainServiceResultLegacy departingFoodResponse = null;
    private TrainServiceResultLegacy returningFoodResponse = null;
    private SearchTrainRequest searchRequest;

    /**
     * Validates with the passenger rules from the remote config, using the birth date, departure
     * class, ticket type and passenger category. It shows the rule's message on failure and
     * returns the same validity flag to the caller.
     */
    protected boolean validatePassenger(PaxData passengerRequest) {

        PassengerValidation result = RuleValidator.INSTANCE.forRules(ConfigManager.getInstance().getConfig().getPaxRules())
                .validate(passengerRequest.getBirthDate(), this.departureClass, this.ticketType, passengerRequest.getPassengerCategory());

        if (!result.isValid()) {
            showError(result.getMessage());
        }

        return result.isValid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before readTrainExtras, which calls searchRequest.isReturn() and
        // getTicketType(). With the two lines swapped, searchRequest would still be null there and
        // the call would throw.
        searchRequest = getIntent().getParcelableExtra(IntentKeys.SEARCH_REQUEST);
        readTrainExtras();

        AnalyticsHelper.logScreen(ScreenName.ADD_PASSENGER);
    }

    @Override
    protected void onStart() {

        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.TRAIN_ADD_PASSENGER);
    }

    @Override
    public void onContinueClick() {

        // An invalid form returns here before the button is disabled, so nothing needs restoring.
        if (!validateForm())
            return;

        ArrayList<PaxData> items = getPassengers();
        ArrayList<Passenger> passengers = new ArrayList<>();
        ArrayList<String> trainKeys = new ArrayList<>();

        messageView.setText("");

        progressView.setVisibility(View.INVISIBLE);
        // Disabling the button blocks a second submit while work is under way. It is made
        // clickable again on each path below or in the network callbacks.
        nextButton.setClickable(false);

        for (int i = 0; i < items.size(); i++) {
            PaxData item = items.get(i);
            passengers.add(buildPassengerModel(item));
        }

        // Train ids go in departure-then-return order. The same leg order is used for the
        // exclusive flags in submitPassengers and for the required flags of each passenger. For
        // example, a return trip gives two keys, two exclusive flags and two flag entries.
        trainKeys.add(this.departureTrain.getTrainId().toString());
        if (this.searchRequest.isReturn())
            trainKeys.add(this.returnTrain.getTrainId().toString());

        // On a return trip, food data on either leg opens the food screen, and only when both are
        // null are passengers submitted directly. For example, a null departing response with a
        // present returning response still opens food selection. One-way trips look at the
        // departing response only.
        if (this.searchRequest.isReturn()) {
            if (departingFoodResponse == null && returningFoodResponse == null) {
                submitPassengers(trainKeys, passengers);
            } else {
                nextButton.setClickable(true);
                openFoodSelection(passengers);
            }
        } else if (departingFoodResponse == null) {
            submitPassengers(trainKeys, passengers);
        } else {
            nextButton.setClickable(true);
            openFoodSelection(passengers);
        }

    }

    /**
     * Converts one selected passenger into the model sent to the server. The identification type
     * comes from passengerIdentificationTypes, which onPassengerItemClick fills when the passenger
     * is added. If there is no entry, id is null, no document matches, and the passenger is built
     * without documents.
     */
    private Passenger buildPassengerModel(PaxData item) {
        IdentificationType id = passengerIdentificationTypes.get(item.getPaxId());

        Passenger passenger = new Passenger();

        passenger.setPaxId(item.getPaxId());
        // Both the type and its label come from the birth date and the departure class, even on
        // return trips.
        passenger.setPassengerType(ViewUtils.calculatePassengerType(item.getBirthDate(), departureClass));
        passenger.setDateOfBirth(item.getBirthDate());
        passenger.setNationality(item.getNationality());
        passenger.setPassengerTypeLabel(getPassengerType(item.getBirthDate(), departureClass).label());

        passenger.setFirstName(item.getFirstName());
        passenger.setLastName(item.getLastName());
        passenger.setGender(item.getGender());
        passenger.setPhone(item.getPhone());

        // Only the first document that matches the chosen type and has a non-empty number is
        // copied; the break stops after it. Passports also need an expiry and a country code.
        // Name, gender and phone are set before this loop, so an empty document list still
        // carries them.
        for (int i = 0; i < item.getDocuments().size(); i++) {

            PassengerDocument passengerDocument = new PassengerDocument();

            // For a national-number match with an empty number, no document is added and the loop
            // moves on to the next document instead of stopping.
            if (item.getDocuments().get(i).getType() == IdentificationType.NationalNumber && id == IdentificationType.NationalNumber) {
                if (!TextUtils.isEmpty(item.getDocuments().get(i).getNumber())) {

                    passengerDocument.setIssueDate(item.getDocuments().get(i).getIssueDate());
                    passengerDocument.setNumber(item.getDocuments().get(i).getNumber());
                    passengerDocument.setType(item.getDocuments().get(i).getType());

                    passenger.addDocument(passengerDocument);
                    break;
                }
            } else if (item.getDocuments().get(i).getType() == IdentificationType.Passport && id == IdentificationType.Passport
                    && !TextUtils.isEmpty(item.getDocuments().get(i).getNumber())
                    && !TextUtils.isEmpty(item.getDocuments().get(i).getExpiry())
                    && !TextUtils.isEmpty(item.getDocuments().get(i).getCountryCode())) {

                passengerDocument.setIssueDate(item.getDocuments().get(i).getIssueDate());
                passengerDocument.setNumber(item.getDocuments().get(i).getNumber());
                passengerDocument.setType(item.getDocuments().get(i).getType());
                passengerDocument.setExpiry(item.getDocuments().get(i).getExpiry());
                passengerDocument.setCountryCode(item.getDocuments().get(i).getCountryCode());

                passenger.addDocument(passengerDocument);
                break;
            }
        }

        // one empty entry per trip leg
        List<Integer> flags = new ArrayList<>();
        flags.add(null);
        if (this.searchRequest.isReturn())
            flags.add(null);
        passenger.setRequiredFlags(flags);
        return passenger;
    }

    /**
     * The search request goes in first, then every extra of this screen's intent is copied,
     * including both food responses. The train infos and passenger list are put after the copy, so
     * they win over any same-named keys it brought.
     */
    private void openFoodSelection(ArrayList<Passenger> passengers) {
        Intent intent = new Intent(this, SelectFoodActivity.class);
        intent.putExtra(IntentKeys.SEARCH_REQUEST, searchRequest);
        intent.putExtras(getIntent());
        intent.putExtra("departureTrainInfo", this.departureTrain);
        intent.putExtra("returnTrainInfo", this.returnTrain);
        intent.putExtra("passengerList", passengers);
        startActivity(intent);
    }

    /**
     * Shows the loading layout for the whole submit-then-order chain. The exclusive-compartment
     * flag is set once per leg from the single search-level value, matching the order of
     * trainKeys.
     */
    private void submitPassengers(List<String> trainKeys, ArrayList<Passenger> passengers) {
        ViewUtils.showLoading(loadingLayout, true);
        FoodSubmitRequest request = new FoodSubmitRequest();
        // The train id list built in onContinueClick is what this request carries as its id list.
        request.setPassengerIds(trainKeys);
        List<Boolean> exclusives = new ArrayList<>();
        exclusives.add(this.searchRequest.isExclusiveCompartment());
        if (this.searchRequest.isReturn())
            exclusives.add(this.searchRequest.isExclusiveCompartment());
        request.setExclusive(exclusives);
        request.setPassengers(passengers);

        trackAddPassenger();

        // Moves on to createOrder only when there is a body, a result and a success flag, and it
        // leaves loading visible until the order callback ends. Any other case hides loading,
        // re-enables the button and shows the server's error message, the false_service text, or
        // the raw response string.
        ApiClient.getInstance().create(SubmitFoodService.class).submit(request).enqueue(new ApiCallback<SubmitFoodResponse>() {

            @Override
            public void onSuccess(Call<SubmitFoodResponse> call, Response<SubmitFoodResponse> response, String stringResponse) {
                SubmitFoodResponse submitFoodResponse = response.body();
                if (submitFoodResponse != null && submitFoodResponse.getResult() != null) {
                    if (submitFoodResponse.isSuccess()) {
                        createOrder(submitFoodResponse.getResult().getId());

                        nextButton.setClickable(true);
                    } else {
                        ViewUtils.showLoading(loadingLayout, false);
                        nextButton.setClickable(true);
                        showError(submitFoodResponse.getError().getMessage() != null ? submitFoodResponse.getError().getMessage()
                                : getString(R.string.false_service));
                    }

                } else {
                    ViewUtils.showLoading(loadingLayout, false);
                    nextButton.setClickable(true);
                    showError(stringResponse);
                }
            }

            @Override
            public void onFailure(Call<SubmitFoodResponse> call, Throwable th, String stringResponse) {
                ViewUtils.showLoading(loadingLayout, false);
                showError(stringResponse);
                nextButton.setClickable(true);
            }
        });
    }

    /**
     * Creates the order from the id returned by the submission. That id is the only value here
     * that comes from earlier steps.
     */
    private void createOrder(Long parsedId) {
        FoodOrderRequest request = new FoodOrderRequest();
        request.setTrainNumber("");
        request.setTrainId("");
        request.setToken("");

        ApiClient.getInstance().create(FoodOrderService.class).orderFood(parsedId, request).enqueue(new ApiCallback<FoodOrderResponse>() {
            @Override
            public void onSuccess(Call<FoodOrderResponse> call, Response<FoodOrderResponse> response, String stringResponse) {
                FoodOrderResponse serviceAddFoodResponse = response.body();
                // Loading is hidden and the button enabled before the body is checked, so every
                // success-callback outcome leaves the screen usable. The failure callback below
                // only hides loading, since the button was already re-enabled after submission.
                ViewUtils.showLoading(loadingLayout, false);
                nextButton.setClickable(true);
                if (serviceAddFoodResponse != null && serviceAddFoodResponse.getResult() != null) {
                    if (serviceAddFoodResponse.isSuccess()) {
                        // Tracking runs before handing the response to onOrderCreated in the base
                        // class.
                        trackCheckoutStarted(serviceAddFoodResponse.getResult().getOrderId());
                        onOrderCreated(serviceAddFoodResponse);
                    } else {
                        showError(serviceAddFoodResponse.getError().getMessage() != null ? serviceAddFoodResponse.getError().getMessage()
                                : getString(R.string.false_service));
                    }
                } else {
                    showError(stringResponse);
                }
            }

            @Override
            public void onFailure(Call<FoodOrderResponse> call, Throwable th, String stringResponse) {
                ViewUtils.showLoading(loadingLayout, false);
                showError(stringResponse);
            }
        });
    }

    @Override
    public void onPassengerItemClick(PaxData passengerRequest, PassengerViewHolder holder) {
        if (this.addedPassengers.get(passengerRequest.getPaxId()) == null) {

            if (TextUtils.isEmpty(passengerRequest.getBirthDate())) {
                showError(getString(R.string.edit_birthday_date));
                return;
            }

            if (!this.validateName(passengerRequest))
                return;

            if (!this.validateFields(passengerRequest)) {
                showError(getString(R.string.please_enter_passenger_info_correctly));
                return;
            }

            if (this.isPassport(passengerRequest)) {
                if (!this.validatePassport(passengerRequest))
                    return;
            }

            if (this.isNationalId(passengerRequest)) {
                if (!this.validateNationalId(passengerRequest))
                    return;
            }

            if (!this.validateEmail(passengerRequest))
                return;

            if (!this.validatePhone(passengerRequest))
                return;

            if (!this.validateGender(passengerRequest))
                return;

            if (!validatePassenger(passengerRequest))
                return;

            // One-way trips are limited by the departure capacity. Return trips are limited by the
            // smaller of the two legs. For example, with departure 5, return 3 and three
            // passengers already added, 3 + 1 = 4 > 3, so the fourth is rejected.
            if (!this.isReturn) {
                if (addedPassengers.size() + 1 > departureCapacity) {
                    showError(getString(R.string.selected_passengers_exceeded_from_available_capacity));
                    return;
                }
            } else {
                int minCapacity = Math.min(returnCapacity, departureCapacity);
                if (addedPassengers.size() + 1 > minCapacity) {
                    showError(getString(R.string.selected_passengers_exceeded_from_available_capacity));
                    return;
                }
            }

            addPassenger(passengerRequest);
            // Records the document type used later by buildPassengerModel. Any passenger not
            // recognised as a national-id holder is recorded as a passport holder.
            passengerIdentificationTypes.put(passengerRequest.getPaxId(), isNationalId(passengerRequest) ? IdentificationType.NationalNumber : IdentificationType.Passport);
            iconHelper.setIcon(holder.itemView.getContext(), holder.iconView, R.drawable.shape_circle_success_300_white,
                    R.drawable.ic_tick);
        } else {
            removePassenger(passengerRequest);
            iconHelper.setIcon(holder.itemView.getContext(), holder.iconView, R.drawable.shape_circle_secondary_100,
                    R.drawable.ic_person);
        }
    }

    /**
     * Copies intent extras into fields and marks the business type as domestic train. The
     * departure train must be present because its class, date, exclusive flag and capacity are
     * read directly. Return-leg values are read only when the search is a return trip.
     */
    private void readTrainExtras() {
        this.businessType = BusinessType.DomesticTrain;
        this.departureTrain = getIntent().getParcelableExtra("departureTrainInfo");
        this.returnTrain = getIntent().getParcelableExtra("returnTrainInfo");
        this.departingFoodResponse = getIntent().getParcelableExtra("departingResponseTrainFood");
        this.returningFoodResponse = getIntent().getParcelableExtra("returningResponseTrainFood");
        this.departureClass = departureTrain.getTrainClass();
        this.departureDate = departureTrain.getDate();
        this.isReturn = searchRequest.isReturn();
        // values are unboxed but not used
        departureTrain.getExclusiveCompartment().booleanValue();
        departureTrain.getCapacity().intValue();
        this.ticketType = searchRequest.getTicketType();
        this.departureCapacity = departureTrain.getCapacity().intValue();

        if (this.isReturn) {
            this.returnClass = returnTrain.getTrainClass();
            this.returnDate = returnTrain.getDate();
            returnTrain.getExclusiveCompartment().booleanValue();
            returnTrain.getCapacity().intValue();
            returnCapacity = returnTrain.getCapacity().intValue();
        }
    }

    /**
     * Summarises the route for the base screen: origin, destination, both dates and the total
     * passenger count as text. For example, 2 adults, 1 child and 1 infant give "4". The return
     * date is passed as the search holds it, even on one-way trips.
     */
    @Override
    public ShapeShifterRequiredDataModel getShapeShifterRequiredData() {

        int count = searchRequest.getAdult() + searchRequest.getChild()
                + searchRequest.getInfant();

        String from = searchRequest.getOrigin();
        String to = searchRequest.getDestination();
        String departDate = searchRequest.getDepartureDate();
        String returnDate = searchRequest.getReturnDate();
        return new ShapeShifterRequiredDataModel(from, to, departDate, returnDate, String.valueOf(count));
    }

    /**
     * Sends two events, each with its own freshly built parameter map.
     */
    private void trackAddPassenger() {
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.DomesticFlight, "add_passenger_domestic_train", buildCheckoutParams());
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.DomesticFlight, "begin_checkout", buildCheckoutParams());
    }

    /**
     * Marks checkout step 1. Both the quantity and the passenger-count keys carry the same
     * getPassengerCount() value.
     */
    private Map<String, Object> buildCheckoutParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("checkout_step", 1);
        map.put("quantity", this.getPassengerCount());
        map.put("number_of_passengers", this.getPassengerCount());
        return map;
    }

    /**
     * Adds the order id as a number, so "12345" becomes 12345L. If parsing fails, the stack trace
     * is printed and the event is still sent without the "Order Id" key.
     */
    private void trackCheckoutStarted(String orderID) {
        Map<String, Object> obj = TrackingParams.buildTrainParams(this.departureTrain, this.returnTrain, this.searchRequest.isReturn(), this.searchRequest);
        try {
            long parsedFactorId = Long.parseLong(orderID);
            obj.put("Order Id", parsedFactorId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Tracker.INSTANCE.trackEvent(TrackerProvider.WEB_ENGAGE, BusinessType.DomesticTrain, "Checkout Started - Domestic Train", obj);
    }
}
