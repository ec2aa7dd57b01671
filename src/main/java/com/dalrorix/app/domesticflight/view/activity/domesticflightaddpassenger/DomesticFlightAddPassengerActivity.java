/*
 * Collects and validates passengers for a selected domestic flight, one-way or round trip, then
 * books them. In onCreate, readIntentExtras must run before initSearchFields, which copies dates,
 * seat counts and trip type into base-class fields. Each passenger is checked on its own in
 * validateAndAddPassenger. submitPassengers converts the list into basket parameters and calls
 * addToBasket. On success it calls startCheckout with the returned basket id, and a successful
 * checkout opens the invoice screen. Both network steps disable the submit button while running
 * and re-enable it on failure.
 */
package com.dalrorix.app.domesticflight.view.activity.domesticflightaddpassenger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.analytics.AnalyticsHelper;
import com.dalrorix.app.analytics.ScreenName;
import com.dalrorix.app.domesticflight.repository.model.AddBasketParams;
import com.dalrorix.app.domesticflight.repository.model.BasketIdResponse;
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightSearchRequestModel;
import com.dalrorix.app.domesticflight.view.activity.domesticflightinvoice.DomesticFlightInvoiceActivity;
import com.dalrorix.app.global.adapter.passenger.holder.ItemHolder;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.IdentificationType;
import com.dalrorix.app.global.repository.model.ShapeShifterRequiredDataModel;
import com.dalrorix.app.global.view.activity.BaseActivity;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.model.request.FoodOrderRequest;
import com.dalrorix.app.helper.network.service.BasketService;
import com.dalrorix.app.helper.network.service.FoodOrderService;
import com.dalrorix.app.helper.retrofit.response.domesticflight.DomesticFlightProduct;
import com.dalrorix.app.helper.retrofit.response.order.FoodOrderResponse;
import com.dalrorix.app.helper.retrofit.response.passenger.model.PaxData;
import com.dalrorix.app.tracker.Tracker;
import com.dalrorix.app.tracker.analytics.ScreenTracker;
import com.dalrorix.app.tracker.analytics.provider.TrackerProvider;
import com.dalrorix.app.utils.IntentKeys;
import com.dalrorix.app.utils.TextValidator;
import com.dalrorix.app.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ir.jalvetix.R;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The base-class fields (isEditMode, passengers, passengerRules, seat counts, dates, views) are
 * read and written here without being declared, so these methods share that state with
 * BaseActivity.
 */
public class DomesticFlightAddPassengerActivity extends BaseActivity {

    /**
     * Parcelable products read from the launching intent; their provider item ids become the
     * basket items and the products are forwarded to the invoice screen.
     */
    private DomesticFlightProduct departureProduct;
    /**
     * Read only when the search is a round trip, so it stays null for one-way searches and in edit
     * mode.
     */
    private DomesticFlightProduct returnProduct;

    private DomesticFlightSearchRequestModel searchRequest;
    /**
     * Tracking attributes passed in by the previous screen; buildCheckoutAttributes later adds
     * entries to this same map before it is forwarded to the invoice screen.
     */
    private Map<String, Object> selectedAttributes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initSearchFields dereferences searchRequest and the products, so the intent must be read
        // first.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initSearchFields();
        AnalyticsHelper.trackScreen(ScreenName.DOMESTIC_FLIGHT_ADD_PASSENGER);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Edit mode reports the passenger-list screen instead of the add-passenger screen.
        if (!isEditMode) {
            ScreenTracker.trackScreen(ScreenTracker.DomesticFlightScreen.DOMESTIC_FLIGHT_ADD_PASSENGER);
        } else {
            ScreenTracker.trackScreen(ScreenTracker.PassengerListScreen.PASSENGER_LIST);
        }
    }

    @Override
    public ShapeShifterRequiredDataModel buildShapeShifterData() {
        // Without a search request every field is null, including the passenger count.
        if (searchRequest == null) {
            return new ShapeShifterRequiredDataModel(null, null, null, null, null);
        }
        // The passenger count is the sum of all three age groups, for example 2 adults, 1 child
        // and 1 infant gives "4".
        int passCount = searchRequest.getAdult() + searchRequest.getChild() + searchRequest.getInfant();
        String origin = searchRequest.getOrigin();
        String dest = searchRequest.getDestination();
        String depDate = searchRequest.getDepartureDate();
        String returnDate = searchRequest.getReturnDate();

        return new ShapeShifterRequiredDataModel(origin, dest, depDate, returnDate, String.valueOf(passCount));
    }

    private void initSearchFields() {
        // The business type is set even in edit mode; only the search-derived values depend on it.
        businessType = BusinessType.DomesticFlight;
        // In edit mode departureDate, departureSeats and isRoundedTrip are not overwritten here,
        // so their existing base-class values are used.
        if (!isEditMode) {
            departureDate = searchRequest.getDepartureDate();
            departureSeats = departureProduct.getAvailableSeats();
            isRoundedTrip = searchRequest.isRoundedTrip();
        }


        // Return values are filled only for round trips, so a one-way search leaves returnSeats
        // untouched.
        if (isRoundedTrip) {
            returnDate = searchRequest.getReturnDate();
            returnSeats = returnProduct.getAvailableSeats();
        }
    }

    private void readIntentExtras() {

        // Edit mode reads no extras, which leaves searchRequest, both products and
        // selectedAttributes null.
        if (isEditMode)
            return;

        searchRequest = getIntent().getParcelableExtra(IntentKeys.SEARCH_REQUEST_KEY);

        // The return product key is read only for round trips, matching the keys startCheckout
        // writes for the invoice screen.
        if (searchRequest.isRoundedTrip())
            returnProduct = getIntent().getParcelableExtra("domestic_flight_return_select_product_key");

        departureProduct = getIntent().getParcelableExtra("domestic_flight_departure_select_product_key");

        // This is an unchecked cast of whatever serializable map the caller stored under this key.
        selectedAttributes = (Map<String, Object>) getIntent().getSerializableExtra("flightMappedSelectedAttr");
    }

    @Override
    public void submitPassengers() {

        // If any passenger fails validation, nothing is sent and the UI stays unlocked.
        if (!validatePassengers())
            return;


        ArrayList<PaxData> passengerList = getPassengerList();

        ArrayList<AddBasketParams.Passenger> passengers = new ArrayList<>();
        List<String> providerItemIds = new LinkedList<>();

        AddBasketParams addBasketParams = new AddBasketParams();

        // The loading view is shown, the error cleared and the button disabled before the request,
        // so a second tap cannot enqueue a duplicate basket; each failure path below re-enables
        // the button.
        ViewUtils.setLoadingVisible(progressView, true);
        errorText.setText("");
        bottomBar.setVisibility(View.INVISIBLE);
        submitButton.setClickable(false);

        for (PaxData item : passengerList) {
            passengers.add(toPassengerModel(item));
        }
        // The departure item is always added first; the return item follows only for round trips,
        // so the list holds one or two ids.
        providerItemIds.add(departureProduct.getProviderItemId());
        if (isRoundedTrip) {
            providerItemIds.add(returnProduct.getProviderItemId());
        }

        addBasketParams.setPassengers(passengers);
        addBasketParams.setProviderItemIds(providerItemIds);

        // The begin-checkout events fire before the basket request, so they are recorded even if
        // the request fails.
        trackBeginCheckout();
        ApiClient.getInstance().create(BasketService.class)
                .addToBasket(addBasketParams).enqueue(new ApiCallback<BasketIdResponse>() {
            @Override
            public void onFailure(Call<BasketIdResponse> call, Throwable t, String m) {
                // The message comes from ApiCallback, and the loading view and button are restored
                // so the user can retry.
                showError(m);
                ViewUtils.setLoadingVisible(progressView, false);
                submitButton.setClickable(true);
            }

            @Override
            public void onResponse(Call<BasketIdResponse> call, Response<BasketIdResponse> response, String m) {
                // An empty body is handled like a failure, using the callback's message.
                if (response.body() == null) {
                    ViewUtils.setLoadingVisible(progressView, false);
                    submitButton.setClickable(true);
                    showError(m);
                    return;
                }

                BasketIdResponse addBasketResponse = response.body();
                if (addBasketResponse.getSuccess()) {
                    // The basket id arrives as a string and is parsed to a long, then passed to
                    // startCheckout as the order id.
                    startCheckout(Long.parseLong(addBasketResponse.getResult().getBasketId()));
                } else {
                    ViewUtils.setLoadingVisible(progressView, false);
                    submitButton.setClickable(true);
                    // The server's own error message is preferred, with the generic service error
                    // string used when the error or its message is null.
                    showError(addBasketResponse.getError() != null
                            && addBasketResponse.getError().getMessage() != null ? addBasketResponse.getError().getMessage()
                            : getString(R.string.false_service));
                }
            }
        });
    }

    private void trackBeginCheckout() {
        // Each call builds a fresh attribute map, so the two events carry identical but separate
        // maps.
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.DomesticFlight, "add_passenger_domestic_flight", buildBeginCheckoutAttributes());
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.DomesticFlight, "begin_checkout", buildBeginCheckoutAttributes());
    }

    private Map<String, Object> buildBeginCheckoutAttributes() {
        Map<String, Object> map = new HashMap<>();
        map.put("checkout_step", 1);
        // Quantity and number of passengers are both the total passenger count.
        map.put("quantity", getTotalPassengerCount());
        map.put("number_of_passengers", getTotalPassengerCount());
        return map;
    }


    private AddBasketParams.Passenger toPassengerModel(PaxData paxData) {

        // The identification type chosen for this passenger id decides both the Persian-name
        // fields and which stored identification is sent.
        IdentificationType identificationType = identificationTypes.get(paxData.getId());

        AddBasketParams.Passenger passenger = new AddBasketParams.Passenger();
        passenger.setId(paxData.getId());

        // Age type is computed from the birth date relative to the departure date, not the return
        // date.
        passenger.setFlightAgeType(ViewUtils.getFlightAgeType(paxData.getBirthDate(), departureDate));
        if (identificationType == IdentificationType.NationalNumber) {
            passenger.setNamePersian(paxData.getPersianFirstName());
            passenger.setLastNamePersian(paxData.getPersianLastName());
        }

        passenger.setName(paxData.getFirstName());
        passenger.setLastName(paxData.getLastName());
        passenger.setBirthdate(paxData.getBirthDate());
        // Any gender other than exactly "Male" maps to "MS".
        passenger.setTitle(paxData.getGender().equals("Male") ? "MR" : "MS");


        // the first complete identification matching the passenger's type is used
        for (int i = 0; i < paxData.getIdentifications().size(); i++) {
            AddBasketParams.Identification identification = new AddBasketParams.Identification();
            // A national-number entry needs only a non-empty code.
            if (paxData.getIdentifications().get(i).getType() == IdentificationType.NationalNumber
                    && identificationType == IdentificationType.NationalNumber) {
                if (!TextUtils.isEmpty(paxData.getIdentifications().get(i).getCode())) {
                    identification.setId(paxData.getIdentifications().get(i).getId());
                    identification.setCode(paxData.getIdentifications().get(i).getCode());
                    identification.setType(paxData.getIdentifications().get(i).getType());
                    passenger.setIdentification(identification);
                    return passenger;
                }
            } else if (paxData.getIdentifications().get(i).getType() == IdentificationType.Passport
                    && identificationType == IdentificationType.Passport) {

                // A passport entry is used only when code, expiry date and place of issue are all
                // non-empty; otherwise the loop moves on to the next identification.
                if (!(TextUtils.isEmpty(paxData.getIdentifications().get(i).getCode()))
                        && !(TextUtils.isEmpty(paxData.getIdentifications().get(i).getExpiryDate()))
                        && !(TextUtils.isEmpty(paxData.getIdentifications().get(i).getPlaceOfIssue()))) {
                    identification.setId(paxData.getIdentifications().get(i).getId());
                    identification.setCode(paxData.getIdentifications().get(i).getCode());
                    identification.setType(paxData.getIdentifications().get(i).getType());
                    identification.setExpiryDate(paxData.getIdentifications().get(i).getExpiryDate());
                    identification.setPlaceOfIssue(paxData.getIdentifications().get(i).getPlaceOfIssue());
                    // Place of birth comes from the passenger record itself rather than from the
                    // identification.
                    identification.setPlaceOfBirth(paxData.getPlaceOfBirth());
                    passenger.setIdentification(identification);
                    return passenger;
                }
            }
        }


        // Reached when no identification matches or none is complete, so the passenger is returned
        // without an identification.
        return passenger;
    }

    private void startCheckout(long orderId) {

        // The checkout request is sent with an empty note, address and name.
        FoodOrderRequest request = new FoodOrderRequest();
        request.setNote("");
        request.setAddress("");
        request.setName("");


        ApiClient.getInstance().create(FoodOrderService.class).beginCheckout(orderId, request).enqueue(new ApiCallback<FoodOrderResponse>() {
            @Override
            public void onFailure(Call<FoodOrderResponse> call, Throwable t, String m) {
                showError(m);
                ViewUtils.setLoadingVisible(progressView, false);
                submitButton.setClickable(true);
            }

            @Override
            public void onResponse(Call<FoodOrderResponse> call, Response<FoodOrderResponse> response, String m) {
                // The loading view is hidden for every response outcome; the button is re-enabled
                // at the end of this method.
                ViewUtils.setLoadingVisible(progressView, false);

                if (response.body() == null) {
                    submitButton.setClickable(true);
                    // If the callback's message is empty, the generic failed message is shown
                    // instead.
                    showError(TextUtils.isEmpty(m) ? getString(R.string.failed_message) : m);
                    return;
                }

                FoodOrderResponse foodOrderResponse = response.body();

                if (foodOrderResponse.isSuccess()) {
                    Tracker.INSTANCE.trackEvent(TrackerProvider.WEB_ENGAGE, BusinessType.DomesticFlight, "Checkout Started - Domestic Flights",
                            buildCheckoutAttributes(foodOrderResponse.getResult().getOrderId()));
                    Intent intent = new Intent(DomesticFlightAddPassengerActivity.this, DomesticFlightInvoiceActivity.class);
                    intent.putExtra("orderId", foodOrderResponse.getResult().getOrderId());
                    intent.putExtra("__businessType", BusinessType.DomesticFlight.name());
                    intent.putExtra("isTwoWay", searchRequest.isRoundedTrip());
                    intent.putExtra("domestic_flight_departure_select_product_key", departureProduct);

                    if (searchRequest.isRoundedTrip())
                        intent.putExtra("domestic_flight_return_select_product_key", returnProduct);

                    intent.putExtra("flightMappedSelectedAttr", (Serializable) selectedAttributes);
                    // This copies all extras of the launching intent last, so any key it shares
                    // with the extras put above replaces them.
                    intent.putExtras(getIntent());
                    startActivity(intent);
                } else {
                    String message = foodOrderResponse.getError() != null
                            && foodOrderResponse.getError().getMessage() != null ? foodOrderResponse.getError().getMessage() :
                            getString(R.string.false_service);
                    showError(message);
                }
                submitButton.setClickable(true);
            }
        });

    }

    private Map<String, Object> buildCheckoutAttributes(String orderId) {
        Map<String, Object> addPassengerAttributes = new HashMap<>();
        // The count is the size of the base-class passengers collection, which holds the accepted
        // passengers.
        addPassengerAttributes.put("Passenger Count", passengers.size());

        try {
            // If the order id does not parse as a long, the key is simply omitted and the stack
            // trace is printed.
            addPassengerAttributes.put("Order Id", Long.parseLong(orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The attributes are merged into selectedAttributes and that same map is returned, rather
        // than a copy.
        selectedAttributes.putAll(addPassengerAttributes);
        return selectedAttributes;
    }

    @Override
    public void validateAndAddPassenger(PaxData paxData, ItemHolder holder) {

        // Only passengers not yet in the collection are validated; an existing id goes straight to
        // updatePassenger with no checks.
        if (passengers.get(paxData.getId()) == null) {

            // Checks run in a fixed order and stop at the first failure, each showing its own
            // message.
            if (TextUtils.isEmpty(paxData.getBirthDate())) {
                showError(getString(R.string.edit_birthday_date));
                return;
            }
            if (!validateNames(paxData))
                return;

            // The national code is validated only for passengers that isIranian reports as true.
            if ((isIranian(paxData)) && !validateNationalCode(paxData))
                return;

            if (!validateGender(paxData))
                return;

            if (!validateNationality(paxData))
                return;

            // A passenger that both isIranianNationality and isIranian report as true must have a
            // national code.
            if (!hasNationalCode(paxData) && isIranianNationality(paxData) && isIranian(paxData)) {
                showError(getString(R.string.national_code_is_required_for_iranians));
                return;
            }

            // Passport expiry is checked against the departure date only when there is no national
            // code and the passenger is not Iranian.
            if (!hasNationalCode(paxData) && !isPassportExpiryValid(paxData, departureDate) && (!isIranian(paxData))) {
                showError(getString(R.string.passport_expiration_date_invalid));
                return;
            }

            if (!validatePassportNumber(paxData))
                return;

            if (!validatePassportCountry(paxData))
                return;

            if (passengerRules.isTwoWay) {

                // smallest non-zero seat count of the selected flights
                int remainedSeats = 0;
                // Example: departure 5 and return 0 take the else branch and give 5, while both
                // zero give 0.
                if (departureSeats != 0 && returnSeats != 0)
                    remainedSeats = ViewUtils.minPositive(departureSeats, returnSeats);
                else
                    remainedSeats = departureSeats != 0 ? departureSeats : (returnSeats != 0 ? returnSeats : 0);


                // When both seat counts are zero, remainedSeats is 0 and the check is skipped. The
                // departure message is chosen when the departure count equals remainedSeats, for
                // example departure 3 and return 0.
                if (passengers.size() + 1 > ViewUtils.minPositive(departureSeats, returnSeats) && remainedSeats != 0) {
                    String message = departureSeats == remainedSeats ?
                            getString(R.string.passengers_numbers_exceeded_departure_flight_seats)
                            : getString(R.string.passengers_numbers_exceeded_return_flight_seats);

                    showError(message);
                    return;
                }


            } else {
                // For one-way trips the new total must fit the departure seats, so a departure
                // count of 0 refuses every new passenger.
                if (passengers.size() + 1 > departureSeats) {
                    showError(getString(R.string.passengers_numbers_exceeded_flight_available_seats));
                    return;
                }
            }
            // charter tickets are not issued for infants
            if (passengerRules.isTwoWay) {
                // For round trips the age type is checked against both dates with each leg's
                // charter flag, so a passenger must pass for both legs.
                if (!(TextValidator.isValid(ViewUtils.getFlightAgeType(paxData.getBirthDate(), departureDate), isDepartureCharter ? "چارتر" : "") &&
                        TextValidator.isValid(ViewUtils.getFlightAgeType(paxData.getBirthDate(), returnDate), isReturnCharter ? "چارتر" : ""))) {
                    showError("بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.");
                    return;
                }

            } else {
                // Passes the charter label string only when the departure flight is charter,
                // otherwise an empty string.
                if (!TextValidator.isValid(ViewUtils.getFlightAgeType(paxData.getBirthDate(), departureDate), isDepartureCharter ? "چارتر" : "")) {
                    showError("بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.");
                    return;
                }
            }
            // The status icon changes to the tick shape only after every check has passed and the
            // passenger is added.
            addPassenger(paxData);
            passengerRules.setStatusIcon(GlobalApplication.appContext, holder.statusIcon, ir.jalvetix.R.drawable.shape_circle_success_300_white, ir.jalvetix.R.drawable.ic_tick);
        } else {
            updatePassenger(paxData);
            // Updating an existing passenger sets the person icon instead of the tick.
            passengerRules.setStatusIcon(GlobalApplication.appContext, holder.statusIcon, ir.jalvetix.R.drawable.shape_circle_secondary_100, ir.jalvetix.R.drawable.ic_person);
        }
    }
}
