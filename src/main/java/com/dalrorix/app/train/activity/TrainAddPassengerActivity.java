/*
 * Collects passengers for a domestic train booking and submits them. onCreate reads the search
 * request and the train and food extras into fields that the later steps share. Each tap on a
 * passenger either runs a chain of checks and a seat-capacity limit before adding that passenger,
 * or removes a passenger already added. onSubmit turns the selected passengers into
 * PassengerDetail records and then does one of two things. If food is offered, it hands them to
 * SelectFoodActivity. Otherwise it posts the order, then posts contact data for the returned order
 * id and opens the invoice. Firebase and WebEngage events are sent on submit and after the order
 * succeeds.
 */
package com.dalrorix.app.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.tracking.core.AnalyticsParams;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.activity.BasePassengerListActivity;
import com.dalrorix.app.global.adapter.ItemAdapter;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.IdentificationType;
import com.dalrorix.app.global.repository.model.PassengerValidation;
import com.dalrorix.app.helper.RuleHelper;
import com.dalrorix.app.helper.data.train.food.FoodResponse;
import com.dalrorix.app.helper.data.train.order.passenger.PassengerDetail;
import com.dalrorix.app.helper.data.train.order.passenger.PassengerDocumentDetail;
import com.dalrorix.app.helper.data.train.available.model.TrainInfo;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.model.train.AddPassengerRequest;
import com.dalrorix.app.helper.retrofit.model.contact.ContactRequest;
import com.dalrorix.app.helper.retrofit.response.booking.BookingResponse;
import com.dalrorix.app.helper.retrofit.response.order.OrderResponse;
import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData;
import com.dalrorix.app.helper.retrofit.service.TrainService;
import com.dalrorix.app.helper.retrofit.service.PassengerService;
import com.dalrorix.app.splash.ConfigureRepositoryLegacy;
import com.dalrorix.app.train.enums.TrainPassengerKind;
import com.dalrorix.app.train.model.SearchTrainRequest;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ir.jalvetix.R;

import retrofit2.Call;
import retrofit2.Response;

public class TrainAddPassengerActivity extends BasePassengerListActivity
{

    /**
     * Filled from intent extras in loadIntentExtras. The return leg is read only for a round trip,
     * but startSelectFood and trackCheckoutStarted pass returnTrainInfo along even when it is
     * null.
     */
    private TrainInfo departureTrainInfo = null;
    private TrainInfo returnTrainInfo = null;
    /**
     * A null food response means no food is offered for that leg. onSubmit uses this to choose
     * between the food screen and direct order submission.
     */
    private FoodResponse departureFood = null;
    private FoodResponse returnFood = null;
    private SearchTrainRequest searchRequest;
    private Integer departureTrainNo, returnTrainNo;
    private boolean departureCarriage, returnCarriage;
    private int departureSeat, returnSeat;
    /**
     * Taken from the search request and passed to the passenger rule validator together with the
     * birth date and gender.
     */
    private TrainPassengerKind ticketType;

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.TRAIN_ADD_PASSENGER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be read before loadIntentExtras, which calls isReturn and getTicketType on it.
        searchRequest = getIntent().getParcelableExtra(AppConstants.EXTRA_SEARCH_REQUEST);
        loadIntentExtras();
        Analytics.track(AnalyticsEvent.PASSENGER_PAGE_VIEW);
    }



    private void loadIntentExtras() {

        // businessType, departureDate, roundedTrip, departureSeats and returnSeats are inherited
        // from BasePassengerListActivity and are set here. The departure TrainInfo extra must be
        // present, because getParcelableExtra returns null for a missing key and the calls below
        // would then throw.
        businessType = BusinessType.DomesticTrain;
        departureTrainInfo = getIntent().getParcelableExtra("departureTrainInfo");
        returnTrainInfo = getIntent().getParcelableExtra("returnTrainInfo");
        departureFood = getIntent().getParcelableExtra("departingResponseTrainFood");
        returnFood = getIntent().getParcelableExtra("returningResponseTrainFood");

        departureDate = departureTrainInfo.getDepartureDate();
        departureTrainNo = departureTrainInfo.getTrainNumber();
        roundedTrip = searchRequest.isReturn();
        departureCarriage = departureTrainInfo.isCompartment();
        departureSeat = departureTrainInfo.getCapacity();
        ticketType = searchRequest.getTicketType();
        // departureSeats is the cap that onPassengerClick checks against.
        departureSeats = departureTrainInfo.getCapacity();

        // For a one-way trip the return block is skipped, so returnTrainInfo may be absent.
        if(roundedTrip) {
            returnDate = returnTrainInfo.getDepartureDate();
            returnTrainNo = returnTrainInfo.getTrainNumber();
            returnCarriage = returnTrainInfo.isCompartment();
            returnSeat = returnTrainInfo.getCapacity();
            returnSeats = returnTrainInfo.getCapacity();

        }

    }


    /**
     * Applies the configured passenger rules to the birth date, measured against departureDate,
     * and to the ticket type. It shows the rule's message when invalid and returns the same
     * verdict.
     */
    protected boolean validatePassenger(PassengerData.Passenger passenger) {
        PassengerValidation validatePassenger = RuleHelper.instance
                .getValidator(ConfigureRepositoryLegacy.getInstance().getConfig().getPaxRules())
                .validate(passenger.getBirthdate(), departureDate, ticketType, passenger.getGender());
        if(!validatePassenger.isValid())
            showError(validatePassenger.getMessage());


        return  validatePassenger.isValid();
    }


    @Override
    public void onPassengerClick(PassengerData.Passenger item, ItemAdapter.ItemHolder itemHolder) {
        // addedPassengers is keyed by passenger id, so a missing entry means this tap selects the
        // passenger and an existing one means it deselects. The checks below stop at the first
        // failure, so their order decides which message the user sees.
        if (addedPassengers.get(item.getId()) == null) {

            // The birth date is checked first because the age check and the rule validation both
            // depend on it.
            if(TextUtils.isEmpty(item.getBirthdate()))
            {
                showError(getString(R.string.edit_birthday_date));
                return;
            }

            if(!validateAge(item))
                return;

            if(!validateNameFields(item))
            {
                showError(getString(R.string.please_enter_passenger_info_correctly));
                return;
            }

            // Passport expiry is measured against the departure date and only checked when the
            // passenger has a passport.
            if(hasPassport(item) && !isPassportExpiryValid(item, departureDate))
                return;

            if(hasNationalCode(item) && !validateNationalCode(item))
                return;

            if(!validateTitle(item))
                return;

            if(!validateDocuments(item))
                return;

            if(!validatePassportFields(item))
                return;

            if(!validatePassenger(item))
                return;

            // A one-way trip is limited by departure seats. A round trip is limited by the smaller
            // leg, because each passenger needs a seat on both. For example, with departure 5,
            // return 3 and 3 passengers already added, 3 + 1 > 3 rejects a fourth.
            if(!roundedTrip) {
                if (addedPassengers.size() + 1 > departureSeats) {
                    showError(getString(R.string.selected_passengers_exceeded_from_available_capacity));
                    return;
                }
            } else {

                int capacity = Math.min(returnSeats, departureSeats);

                if (addedPassengers.size() + 1 > capacity) {
                    showError(getString(R.string.selected_passengers_exceeded_from_available_capacity));
                    return;
                }
            }

                addPassenger(item);
                // A national code wins over a passport when both exist. buildPassengerDetail later
                // uses this recorded type to pick which document to copy.
                identificationTypes.put(item.getId(), hasNationalCode(item) ? IdentificationType.NationalNumber : IdentificationType.Passport);
                passengerStatus.setIconState(itemHolder.itemView.getContext(), itemHolder.iconView, R.drawable.circle_shape_green, R.drawable.ic_done_24dp);

        } else {
            // The identificationTypes entry is left in place here and is overwritten if the
            // passenger is added again.
            removePassenger(item);
            passengerStatus.setIconState(itemHolder.itemView.getContext(), itemHolder.iconView, R.drawable.blue_gray_circle, R.drawable.ic_person);
        }
    }


    /**
     * Age and passenger type are computed against departureDate. At most one document is
     * copied: the first whose type matches the recorded identification type and whose required
     * fields are filled. If none qualifies, the detail carries no document. Fields set inside the
     * loop are only set when the passenger has at least one document.
     */
    private PassengerDetail buildPassengerDetail(PassengerData.Passenger passenger) {
        IdentificationType identificationType = identificationTypes.get(passenger.getId());

        PassengerDetail passengerDetail = new PassengerDetail();
        passengerDetail.setPassengerId(passenger.getId());
        // Age and passenger type use the departure date, not today. A birthday that falls between
        // now and departure therefore already counts.
        passengerDetail.setAge(ViewUtils.calculateAge(passenger.getBirthdate(), departureDate));
        passengerDetail.setBirthDate(passenger.getBirthdate());
        passengerDetail.setTitle(passenger.getGender());
        passengerDetail.setPassengerType(ViewUtils.getAgeType(passenger.getBirthdate(), departureDate));


        for(int i = 0; i < passenger.getIdentifications().size(); i++) {
            PassengerDocumentDetail passengerDocumentDetail = new PassengerDocumentDetail();

            passengerDetail.setFirstName(passenger.getName());
            passengerDetail.setLastName(passenger.getLastName());
            passengerDetail.setGender(passenger.getGender());
            passengerDetail.setNationality(passenger.getNationality());

            // A national number document needs only a non-empty code. If the code is empty, the
            // loop moves on to the next document.
            if(passenger.getIdentifications().get(i).getType() == IdentificationType.NationalNumber && identificationType == IdentificationType.NationalNumber) {
                if(!TextUtils.isEmpty(passenger.getIdentifications().get(i).getCode())) {
                    passengerDocumentDetail.setDocumentId(passenger.getIdentifications().get(i).getId());
                    passengerDocumentDetail.setDocumentNumber(passenger.getIdentifications().get(i).getCode());
                    passengerDocumentDetail.setDocumentType(passenger.getIdentifications().get(i).getType());
                    passengerDetail.addDocument(passengerDocumentDetail);
                    break;
                }

            } else if(passenger.getIdentifications().get(i).getType() == IdentificationType.Passport && identificationType == IdentificationType.Passport){

                // A passport qualifies only when code, expiry date and place of issue are all
                // non-empty. Otherwise the loop keeps looking.
                if(!TextUtils.isEmpty(passenger.getIdentifications().get(i).getCode()) && !TextUtils.isEmpty(passenger.getIdentifications().get(i).getExpiryDate()) && !TextUtils.isEmpty(passenger.getIdentifications().get(i).getPlaceOfIssue())) {
                    passengerDocumentDetail.setDocumentId(passenger.getIdentifications().get(i).getId());
                    passengerDocumentDetail.setDocumentNumber(passenger.getIdentifications().get(i).getCode());
                    passengerDocumentDetail.setDocumentType(passenger.getIdentifications().get(i).getType());
                    passengerDocumentDetail.setExpireDate(passenger.getIdentifications().get(i).getExpiryDate());
                    passengerDocumentDetail.setCountry(passenger.getIdentifications().get(i).getPlaceOfIssue());
                    passengerDetail.addDocument(passengerDocumentDetail);
                    break;
                }

            }
        }



        // One empty entry per leg of the trip
        List<Integer> ids = new ArrayList<>();
        ids.add(null);
        if(searchRequest.isReturn())
            ids.add(null);

        passengerDetail.setIds(ids);
        return passengerDetail;
    }

    @Override
    public void onSubmit() {
        if (!isInputValid()) {
            return;
        }

        ArrayList<PassengerData.Passenger> selectedPassengers = getPassengers();
        ArrayList<PassengerDetail> passengerDetails = new ArrayList<>();
        ArrayList<String> trainCodes = new ArrayList<String>();
        // The submit button is disabled so a second tap cannot start another submission. The food
        // branch re-enables it at once, and the order callbacks re-enable it when they finish.
        statusText.setText("");
        progressView.setVisibility(View.INVISIBLE);
        submitButton.setClickable(false);


        // One PassengerDetail per selected passenger, in the order getPassengers returns them.
        for (PassengerData.Passenger item : selectedPassengers) {
            passengerDetails.add(buildPassengerDetail(item));
        }

        // The departure train id comes first and the return id second. This matches the per-leg
        // order of exclusiveCompartments and of the ids list in each PassengerDetail.
        trainCodes.add(String.valueOf(departureTrainInfo.getTrainId()));
        if (searchRequest.isReturn()) {
            trainCodes.add(String.valueOf(returnTrainInfo.getTrainId()));
        }


            // Food selection comes first when food is offered, otherwise the order is submitted directly
            if(searchRequest.isReturn() && (departureFood != null || returnFood != null)){
                submitButton.setClickable(true);
                // This activity stays in the back stack after startActivity, so the button is
                // re-enabled for when the user returns. For example, a round trip where only
                // returnFood is non-null still goes to the food screen.
                startSelectFood(passengerDetails);
            } else if(!searchRequest.isReturn() && departureFood != null) {
                submitButton.setClickable(true);
                startSelectFood(passengerDetails);
            } else {
                submitOrder(trainCodes, passengerDetails);
            }



    }

    private void startSelectFood(ArrayList<PassengerDetail> passengerDetails) {

        Intent intent = new Intent(this, SelectFoodActivity.class);
        intent.putExtra(AppConstants.EXTRA_SEARCH_REQUEST, searchRequest);
        // Copies this screen's own extras, so both food responses travel along. The two TrainInfo
        // entries are then put explicitly.
        intent.putExtras(getIntent());
        intent.putExtra("departureTrainInfo", departureTrainInfo);
        intent.putExtra("returnTrainInfo", returnTrainInfo);
        intent.putExtra("passengerList",passengerDetails);
        startActivity(intent);

    }

    private void submitOrder(List<String> trainCodes, ArrayList<PassengerDetail> passengerDetails) {
        ViewUtils.setLoading(progressView, true);

        AddPassengerRequest ensureBookingRequest = new AddPassengerRequest();
        ensureBookingRequest.setTrainCodes(trainCodes);
        // One flag per leg, both taken from the same search request value, kept parallel to
        // trainCodes.
        List<Boolean> exclusiveCompartments = new ArrayList<Boolean>();
        exclusiveCompartments.add(searchRequest.isExclusiveCompartment());
        if (searchRequest.isReturn())
            exclusiveCompartments.add(searchRequest.isExclusiveCompartment());
        ensureBookingRequest.setExclusiveCompartments(exclusiveCompartments);
        ensureBookingRequest.setPassengers(passengerDetails);

        // Sent before the request, so these events fire even if the booking later fails.
        trackAddPassenger();

        RetrofitClient.getInstance().create(TrainService.class).submitOrder(ensureBookingRequest).enqueue(new ApiCallback<BookingResponse>() {
            @Override
            public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response, String message) {
                BookingResponse bookingResponse = response.body();
                // A missing body or result shows the message supplied by ApiCallback and lets the
                // user try again.
                if (bookingResponse == null || bookingResponse.getResult() == null) {
                    ViewUtils.setLoading(progressView, false);
                    submitButton.setClickable(true);
                    showError(message);
                } else {
                    if (!bookingResponse.isSuccess()) {
                        // The server's error message is preferred, and the generic false_service
                        // text is used when it is null.
                        String msg = bookingResponse.getError().getMessage() != null ? bookingResponse.getError().getMessage() : getString(R.string.false_service);
                        ViewUtils.setLoading(progressView, false);
                        submitButton.setClickable(true);
                        showError(msg);
                    } else {
                        // Loading stays visible while contact data is submitted; the contact
                        // callbacks turn it off.
                        submitContactInfo(bookingResponse.getResult().getOrderId());
                        submitButton.setClickable(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<BookingResponse> call, Throwable t, String message) {
                ViewUtils.setLoading(progressView, false);
                showError(message);
                submitButton.setClickable(true);
            }
        });
    }

    private void submitContactInfo(Long orderId) {

        // Email, mobile and address are all sent as empty strings for this order.
        ContactRequest contactRequest = new ContactRequest();
        contactRequest.setEmail("");
        contactRequest.setMobile("");
        contactRequest.setAddress(""
        );

        PassengerService apiService = RetrofitClient.getInstance().create(PassengerService.class);
        retrofit2.Call<OrderResponse> call = apiService.submitContact(orderId, contactRequest);

        call.enqueue(new ApiCallback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response, String message) {
                OrderResponse submitPassengerResponse = response.body();
                // Loading is cleared before the body is inspected, so every response path ends
                // with the spinner hidden.
                ViewUtils.setLoading(progressView, false);
                submitButton.setClickable(true);
                if (submitPassengerResponse == null || submitPassengerResponse.getResult() == null) {
                    showError(message);
                } else {
                    if (submitPassengerResponse.isSuccess()) {
                        // On success the order opens in its invoice, as the food screen opens it.
                        trackCheckoutStarted(submitPassengerResponse.getResult().getOrderId());
                        trackAddPassengerOrder(submitPassengerResponse);
                        SelectFoodActivity.openInvoice(TrainAddPassengerActivity.this, submitPassengerResponse.getResult().getOrderId());
                    } else {
                        String msg = submitPassengerResponse.getError().getMessage() != null ?
                                submitPassengerResponse.getError().getMessage() : getString(R.string.false_service);

                        showError(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t, String message) {
                // The submit button was already re-enabled after the booking succeeded, so only
                // loading is cleared here.
                ViewUtils.setLoading(progressView, false);
                showError(message);
            }
        });
    }

    private void trackCheckoutStarted(String orderId) {
        Map<String, Object> params = AnalyticsParams.selectedTrainParams(null, 
                departureTrainInfo, returnTrainInfo, searchRequest.isReturn(), searchRequest);
        try {
            // The order id arrives as a string. If Long.parseLong fails, the stack trace is
            // printed and the event is sent without "Order Id".
            params.put("Order Id", Long.parseLong(orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsTracker.INSTANCE.track(
                TrackingProvider.AnalyticsProvider.WEB_ENGAGE,
                BusinessType.DomesticTrain,
                "Checkout Started - Domestic Train",
                params);
    }

    /** The order the booking became, as a Firebase event with the passenger counts. */
    private void trackAddPassengerOrder(OrderResponse orderResponse) {
        Map<String, Object> params = buildTrackingParams();
        // Added to a fresh map from buildTrackingParams, so this key does not leak into other
        // events.
        params.put("transaction_id", orderResponse.getResult().getOrderId());
        AnalyticsTracker.INSTANCE.track(
                TrackingProvider.AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "add_passenger_order_domestic_train",
                params);
    }

    private void trackAddPassenger(){
        // Two Firebase events, each built with its own new params map.
        AnalyticsTracker.INSTANCE.track(
                TrackingProvider.AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "add_passenger_domestic_train",
                buildTrackingParams());
        AnalyticsTracker.INSTANCE.track(
                TrackingProvider.AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "begin_checkout",
                buildTrackingParams());
    }


    private Map<String, Object> buildTrackingParams(){
        // A new map on each call, so callers may add keys freely. checkout_step is fixed at 1, and
        // quantity and number_of_passengers both carry the same passenger count.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("checkout_step", 1);
        params.put("quantity", getPassengerCount());
        params.put("number_of_passengers", getPassengerCount());
        return params;
    }


}
