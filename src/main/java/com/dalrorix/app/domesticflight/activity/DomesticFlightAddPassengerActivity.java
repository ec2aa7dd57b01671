/*
 * Runs the domestic-flight passenger step, or a plain passenger list when passengerListMode is
 * set. onCreate reads the search request and the chosen flights from the intent, then copies dates
 * and seat counts into inherited state. onPassengerClick uses that state to validate each
 * passenger before selecting them. onSubmit builds basket parameters from the selected passengers
 * and posts them. On success, proceedToInvoice sends a contact update, fires checkout analytics
 * and opens the invoice screen with the flight extras.
 */
package com.dalrorix.app.domesticflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.domesticflight.repository.model.AddBasketParams;
import com.dalrorix.app.domesticflight.repository.model.BasketIdResponse;
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel;
import com.dalrorix.app.global.activity.BasePassengerListActivity;
import com.dalrorix.app.global.adapter.ItemAdapter;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.IdentificationType;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.model.contact.ContactRequest;
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem;
import com.dalrorix.app.helper.retrofit.response.order.OrderResponse;
import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData;
import com.dalrorix.app.helper.retrofit.service.BasketService;
import com.dalrorix.app.helper.retrofit.service.PassengerService;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.utils.AgeValidator;
import com.dalrorix.app.utils.AppConstants;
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
 * Gets documents, age rules and seat limits checked by its own code or by the base class, and runs
 * two chained network calls that turn the selection into an order.
 */
public class DomesticFlightAddPassengerActivity extends BasePassengerListActivity {
    /**
     * Holds the outbound flight from the intent. It stays null in list mode, and onSubmit and
     * proceedToInvoice read it without a check.
     */
    private FlightItem departureProduct;
    /**
     * Holds the return flight. It is read from the intent only when the search is a round trip, so
     * it is null for one-way searches.
     */
    private FlightItem returnProduct;
    private DomesticFlightSearchRequestModel searchRequest;
    /**
     * Carries the attributes passed in from the previous screen. buildCheckoutEventParams adds
     * checkout keys to this same map, and it is then forwarded to the invoice screen.
     */
    private Map<String, Object> mappedSelectedAttributes;

    @Override
    protected void onStart() {
        super.onStart();
        // List mode and booking mode share this activity, so the screen reported to tracking
        // depends on which mode is active.
        if (!passengerListMode) {
            ScreenTracker.trackScreen(ScreenTracker.Screen.DOMESTIC_FLIGHT_ADD_PASSENGER);
        } else {
            ScreenTracker.trackScreen(ScreenTracker.Screen.PASSENGER_LIST);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initSearchState, which reads searchRequest, departureProduct and
        // returnProduct from the fields filled here.
        readIntentExtras();
        initSearchState();
        Analytics.track(AnalyticsEvent.PASSENGER_PAGE_VIEW);
    }

    private void readIntentExtras() {
        // In list mode nothing is read, so the flight fields and searchRequest stay null.
        if (passengerListMode)
            return;

        // In booking mode the intent must carry the search request, because it is dereferenced on
        // the next line.
        searchRequest = getIntent().getParcelableExtra(AppConstants.SEARCH_REQUEST);

        if (searchRequest.isRoundedTrip())
            returnProduct = getIntent().getParcelableExtra("domestic_flight_return_select_product_key");

        departureProduct = getIntent().getParcelableExtra("domestic_flight_departure_select_product_key");
        mappedSelectedAttributes = (Map<String, Object>) getIntent().getSerializableExtra("flightMappedSelectedAttr");
    }

    private void initSearchState() {
        businessType = BusinessType.DomesticFlight;

        // Dates, seat counts and the round-trip flag are only taken from the search in booking
        // mode; otherwise they keep whatever the base class holds.
        if (!passengerListMode) {
            departureDate = searchRequest.getDepartureDate();
            departureSeats = departureProduct.getSeats();
            roundedTrip = searchRequest.isRoundedTrip();
        }

        // The return date and seats come from searchRequest and returnProduct, which only
        // readIntentExtras fills.
        if (roundedTrip) {
            returnDate = searchRequest.getReturnDate();
            returnSeats = returnProduct.getSeats();
        }
    }

    @Override
    public void onPassengerClick(PassengerData.Passenger passenger, ItemAdapter.ItemHolder holder) {
        // Toggles selection. A passenger not yet in addedPassengers goes through every check, and
        // the first failing check shows its message and leaves them unselected. A passenger
        // already added is removed with no checks.
        if (addedPassengers.get(passenger.getId()) == null) {
            if (TextUtils.isEmpty(passenger.getBirthdate())) {
                showError(getString(R.string.edit_birthday_date));
                return;
            }

            if (!validateNameFields(passenger))
                return;

            // Only passengers that isIranian accepts have their national code validated here.
            if (isIranian(passenger) && !validateNationalCode(passenger))
                return;
            if (!validateTitle(passenger))
                return;

            if (!validateAge(passenger))
                return;
            // A passenger accepted by isIranian who has neither a passport nor a national code is
            // refused.
            if (!hasPassport(passenger) && !hasNationalCode(passenger) && isIranian(passenger)) {
                showError(getString(R.string.national_code_is_required_for_iranians));
                return;
            }
            if (!hasPassport(passenger) && !isPassportExpiryValid(passenger, departureDate) && !isIranian(passenger)) {
                showError(getString(R.string.passport_expiration_date_invalid));
                return;
            }
            if (!validatePassportFields(passenger))
                return;
            if (!validateDocuments(passenger))
                return;

            // For combined flights the limit comes from both legs. A leg whose count is 0 is
            // ignored, and the smaller non-zero count wins.
            if (passengerStatus.isCombinedFlight) {
                int seatLimit = 0;
                if (departureSeats != 0 && returnSeats != 0) {
                    seatLimit = ViewUtils.minOf(departureSeats, returnSeats);
                } else if (departureSeats != 0 && returnSeats == 0) {
                    seatLimit = departureSeats;
                } else if (departureSeats == 0 && returnSeats != 0) {
                    seatLimit = returnSeats;
                }

                // The seat check compares against seatLimit, which also decides whether to
                // report and which leg to name. For example, departure 5 and
                // return 3 give a limit of 3, so the fourth passenger is refused with the
                // return-flight message. When both counts are 0, seatLimit stays 0 and nothing is
                // reported.
                boolean exceedSeat = addedPassengers.size() + 1 > seatLimit;
                if (exceedSeat && seatLimit != 0) {
                    showError(departureSeats == seatLimit ?
                            getString(R.string.passengers_numbers_exceeded_departure_flight_seats) :
                            getString(R.string.passengers_numbers_exceeded_return_flight_seats));
                    return;
                }
            } else {
                // Other flights are bounded by departureSeats alone. For example, with 2 seats and
                // two passengers already added, the third click gives 3 > 2 and is refused.
                if ((addedPassengers.size() + 1) > departureSeats) {
                    showError(getString(R.string.passengers_numbers_exceeded_flight_available_seats));
                    return;
                }
            }

            // The age type is worked out from the birthdate against each leg's date. Each leg is
            // passed to AgeValidator with a fixed label when that leg is charter and an empty
            // string otherwise. Both legs must pass for combined flights, and only the departure
            // leg for others.
            if (passengerStatus.isCombinedFlight) {
                if (!(AgeValidator.matches(ViewUtils.getAgeType(passenger.getBirthdate(), departureDate), isDepartureCharter ? "چارتر" : "")
                        && (AgeValidator.matches(ViewUtils.getAgeType(passenger.getBirthdate(), returnDate), isReturnCharter ? "چارتر" : "")))) {
                    showError("بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.");
                    return;
                }
            } else {
                if (!AgeValidator.matches(ViewUtils.getAgeType(passenger.getBirthdate(), departureDate), isDepartureCharter ? "چارتر" : "")) {
                    showError("بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.");
                    return;
                }
            }

            addPassenger(passenger);
            // The row icon changes only after addPassenger succeeds here, so a refused passenger
            // keeps the unselected look.
            passengerStatus.setIconState(GlobalApplication.context, holder.iconView, R.drawable.circle_shape_green, R.drawable.ic_done_24dp);
        } else {
            removePassenger(passenger);
            passengerStatus.setIconState(GlobalApplication.context, holder.iconView, R.drawable.blue_gray_circle, R.drawable.ic_person_white_24dp);
        }
    }

    /**
     * Maps a stored passenger to the basket payload. The identification kind comes from the
     * identificationTypes entry for this passenger's id, and the flight age type is always worked
     * out against the departure date.
     */
    private AddBasketParams.Passenger buildPassenger(PassengerData.Passenger passenger) {
        IdentificationType type = identificationTypes.get(passenger.getId());
        AddBasketParams.Passenger p = new AddBasketParams.Passenger();
        p.setId(passenger.getId());
        p.setFlightAgeType(ViewUtils.getAgeType(passenger.getBirthdate(), departureDate));

        // Persian names are only sent when the passenger is booked by national number.
        if (type == IdentificationType.NationalNumber) {
            p.setNamePersian(passenger.getNamePersian());
            p.setLastNamePersian(passenger.getLastNamePersian());
        }

        p.setName(passenger.getName());
        p.setLastName(passenger.getLastName());
        p.setBirthdate(passenger.getBirthdate());
        // Any gender value other than exactly "Male" gives "MS".
        p.setTitle(passenger.getGender().equals("Male") ? "MR" : "MS");

        // Takes the first identification that matches the chosen kind and has its required fields
        // filled: the code for a national number, or the code, expiry and issue place for a
        // passport. The break stops at that match. If none qualifies, the payload has no
        // identification set.
        for (int i = 0; i < passenger.getIdentifications().size(); i++) {
            AddBasketParams.Identification identification = new AddBasketParams.Identification();

            if (passenger.getIdentifications().get(i).getType() == IdentificationType.NationalNumber && type == IdentificationType.NationalNumber) {
                if (!TextUtils.isEmpty(passenger.getIdentifications().get(i).getCode())) {
                    identification.setId(passenger.getIdentifications().get(i).getId());
                    identification.setCode(passenger.getIdentifications().get(i).getCode());
                    identification.setType(passenger.getIdentifications().get(i).getType());
                    p.setIdentification(identification);

                    break;
                }
            } else if (passenger.getIdentifications().get(i).getType() == IdentificationType.Passport && type == IdentificationType.Passport) {
                if (!TextUtils.isEmpty(passenger.getIdentifications().get(i).getCode()) &&
                        !TextUtils.isEmpty(passenger.getIdentifications().get(i).getExpiryDate()) &&
                        !TextUtils.isEmpty(passenger.getIdentifications().get(i).getPlaceOfIssue())) {
                    identification.setId(passenger.getIdentifications().get(i).getId());
                    identification.setCode(passenger.getIdentifications().get(i).getCode());
                    identification.setType(passenger.getIdentifications().get(i).getType());
                    identification.setExpiryDate(passenger.getIdentifications().get(i).getExpiryDate());
                    identification.setPlaceOfIssue(passenger.getIdentifications().get(i).getPlaceOfIssue());
                    // Place of birth is read from the passenger rather than from the
                    // identification record.
                    identification.setPlaceOfBirth(passenger.getPlaceOfBirth());
                    p.setIdentification(identification);

                    break;
                }
            }
        }

        return p;
    }

    @Override
    public void onSubmit() {
        // When the base-class input check fails, no request is made and the UI is left as it was.
        if (!isInputValid())
            return;

        ArrayList<PassengerData.Passenger> passengers = getPassengers();
        ArrayList<AddBasketParams.Passenger> passengerList = new ArrayList<>();
        List<String> providerItemIds = new LinkedList<>();
        final AddBasketParams addBasketParams = new AddBasketParams();

        // Loading is shown and the button disabled before the request, so repeated taps can't post
        // a second basket. Every failure branch below undoes both.
        ViewUtils.setLoading(progressView, true);
        statusText.setText("");
        totalPriceView.setVisibility(View.INVISIBLE);
        submitButton.setClickable(false);

        for (PassengerData.Passenger p : passengers) {
            passengerList.add(buildPassenger(p));
        }

        // Provider item ids keep leg order: departure first, then return for round trips.
        providerItemIds.add(departureProduct.getProviderItemId());
        if (roundedTrip)
            providerItemIds.add(returnProduct.getProviderItemId());

        addBasketParams.setPassengers(passengerList);
        addBasketParams.setProviderItemIds(providerItemIds);

        // Begin-checkout events are sent before the basket call, so they are recorded even if it
        // fails.
        trackBeginCheckout();

        RetrofitClient.getInstance().create(BasketService.class).addBasket(addBasketParams).enqueue(new ApiCallback<BasketIdResponse>() {
            @Override
            public void onResponse(Call<BasketIdResponse> call, Response<BasketIdResponse> response, String message) {
                if (response.body() == null) {
                    ViewUtils.setLoading(progressView, false);
                    submitButton.setClickable(true);
                    showError(message);
                } else {
                    BasketIdResponse basketIdResponse = response.body();
                    // On success the loading state is left on on purpose, because proceedToInvoice
                    // turns it off when the contact update returns. The basket id arrives as a
                    // string and is parsed to a long here.
                    if (basketIdResponse.getSuccess()) {
                        proceedToInvoice(Long.parseLong(basketIdResponse.getResult().getBasketId()));
                    } else {
                        ViewUtils.setLoading(progressView, false);
                        submitButton.setClickable(true);
                        // Falls back to the generic service message when the error or its message
                        // is missing.
                        showError(basketIdResponse.getError() == null || basketIdResponse.getError().getMessage() == null ? getString(R.string.false_service) : basketIdResponse.getError().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<BasketIdResponse> call, Throwable throwable, String message) {
                showError(message);
                ViewUtils.setLoading(progressView, false);
                submitButton.setClickable(true);
            }
        });
    }

    private void proceedToInvoice(long basketId) {
        ContactRequest contactRequest = new ContactRequest();
        // The contact update is sent with empty email, phone and name. The order response it
        // returns is what supplies the order id.
        contactRequest.setEmail("");
        contactRequest.setPhone("");
        contactRequest.setName("");

        RetrofitClient.getInstance().create(PassengerService.class).updateContact(basketId, contactRequest).enqueue(new ApiCallback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response, String message) {
                ViewUtils.setLoading(progressView, false);

                if (response.body() == null) {
                    submitButton.setClickable(true);
                    showError(TextUtils.isEmpty(message) ? getString(R.string.failed_message) : message);
                } else {
                    OrderResponse orderResponse = response.body();
                    if (orderResponse.isSuccess()) {
                        // The checkout event runs before the intent is built. Because of that, the
                        // attributes map already holds "Passenger Count" and "Order Id" when it is
                        // put on the intent below.
                        AnalyticsTracker.INSTANCE.track(
                                AnalyticsProvider.WEB_ENGAGE,
                                BusinessType.DomesticFlight,
                                "Checkout Started - Domestic Flights",
                                buildCheckoutEventParams(orderResponse.getResult().getOrderId()));

                        Intent intent = new Intent(DomesticFlightAddPassengerActivity.this, DomesticFlightInvoiceActivity.class);
                        intent.putExtra("orderId", orderResponse.getResult().getOrderId());
                        intent.putExtra("__businessType", BusinessType.DomesticFlight.name());
                        intent.putExtra("isTwoWay", searchRequest.isRoundedTrip());
                        intent.putExtra("domestic_flight_departure_select_product_key", departureProduct);

                        if (searchRequest.isRoundedTrip()) {
                            intent.putExtra("domestic_flight_return_select_product_key", returnProduct);
                        }
                        intent.putExtra("flightMappedSelectedAttr", (Serializable) mappedSelectedAttributes);
                        // Intent.putExtras copies every extra from the incoming intent after the
                        // ones set above, so incoming values replace any extras with the same
                        // keys.
                        intent.putExtras(getIntent());
                        startActivity(intent);
                    } else {
                        String errorMessage = orderResponse.getError() != null && orderResponse.getError().getMessage() != null ? orderResponse.getError().getMessage() :
                                getString(R.string.false_service);
                        showError(errorMessage);
                    }

                    // Runs after both success and error responses. The button is usable again when
                    // the user returns from the invoice screen.
                    submitButton.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable throwable, String message) {
                showError(message);
                ViewUtils.setLoading(progressView, false);
                submitButton.setClickable(true);
            }
        });
    }

    /**
     * Adds the passenger count, and the order id as a number, to the shared attributes map and
     * returns that same map rather than a copy.
     */
    private Map<String, Object> buildCheckoutEventParams(String orderId) {
        Map<String, Object> checkoutEventParams = new HashMap<>();
        checkoutEventParams.put("Passenger Count", addedPassengers.size());

        try {
            // A non-numeric order id is logged and skipped, so the event is still sent, just
            // without "Order Id".
            checkoutEventParams.put("Order Id", Long.parseLong(orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mappedSelectedAttributes.putAll(checkoutEventParams);

        return mappedSelectedAttributes;
    }

    /**
     * Sends two Firebase events, and each gets its own freshly built parameter map.
     */
    private void trackBeginCheckout() {
        AnalyticsTracker.INSTANCE.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "add_passenger_domestic_flight", buildFirebaseParams());
        AnalyticsTracker.INSTANCE.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "begin_checkout", buildFirebaseParams());
    }

    /**
     * "quantity" and "number_of_passengers" both carry getPassengerCount(), and the step is fixed
     * at 1 for this screen.
     */
    private Map<String, Object> buildFirebaseParams() {
        Map<String, Object> firebaseParams = new HashMap<>();
        firebaseParams.put("checkout_step", 1);
        firebaseParams.put("quantity", getPassengerCount());
        firebaseParams.put("number_of_passengers", getPassengerCount());
        return firebaseParams;
    }
}
