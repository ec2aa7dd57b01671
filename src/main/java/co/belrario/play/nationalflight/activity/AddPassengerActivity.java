/*
 * Lets the user pick stored passengers for a domestic flight booking, checks each pick, and then
 * turns the picks into a basket and an invoice. onPassengerSelected toggles one passenger. On
 * select it checks names, identity documents, birth date, duplicates, passenger count, seat
 * capacity and infant rules, then records the passenger, its document type and its age-type count
 * in the inherited maps. On deselect it removes the passenger and lowers the count.
 * submitPassengers reads those maps, builds AddBasketParams, logs analytics and calls addToBasket,
 * and a returned basket id goes to checkoutBasket, which creates an invoice and opens
 * DomesticFlightInvoiceActivity.
 */
package co.belrario.play.nationalflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import co.belrario.play.global.activity.PassengerBaseActivity;
import co.belrario.play.global.adapter.PassengerAdapter;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.FlightAgeType;
import co.belrario.play.global.enums.FunnelStep;
import co.belrario.play.global.enums.IdentificationType;
import co.belrario.play.helper.Analytics;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.AddBasketApi;
import co.belrario.play.helper.retrofit.api.InvoiceService;
import co.belrario.play.helper.retrofit.request.invoice.InvoiceRequest;
import co.belrario.play.helper.retrofit.response.invoice.InvoiceResponse;
import co.belrario.play.helper.retrofit.response.passenger.PassengerSearch;
import co.belrario.play.nationalflight.model.AddBasketParams;
import co.belrario.play.nationalflight.model.BasketIdResponse;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.DateValidator;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import h.l;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AddPassengerActivity extends PassengerBaseActivity {

    /**
     * Request rows built in submitPassengers and read afterwards by countPassengerTypes; it is
     * replaced by a new list on every submit, so it only holds the latest attempt.
     */
    private ArrayList<AddBasketParams.Passenger> passengers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the screen as "PassengerList" and logs the matching tracking event once per
        // creation, after the base class has set up the inherited state.
        GlobalApplication.sendScreen("PassengerList");

        AnalyticsTracker.logEvent(TrackingEvent.PASSENGER_LIST);

    }

    @Override
    public void onPassengerSelected(final PassengerSearch.PassengerInfo passengerInfo, PassengerAdapter.PassengerItemHolder holder) {
        // A passenger not yet in selectedPassengers is validated and added; one already there is
        // removed without any checks. Every validation failure returns early, so the summary at
        // the end is only refreshed on a real change.
        if (selectedPassengers.get(passengerInfo.getId()) == null) {
            HashMap<IdentificationType, PassengerSearch.PassengerIdentification> map = new HashMap<>();
            boolean isIranianPassport = false;
            boolean isForeignerPassport = false;
            boolean isIranian = false;

            // Both flags start true only when the English first and last names exist and hold
            // nothing but Latin letters and spaces. For example, "Sara Jane" passes, while "Sara2"
            // or an empty last name leaves both flags false.
            if (!TextUtils.isEmpty(passengerInfo.getFirstName()) && !TextUtils.isEmpty(passengerInfo.getLastName())) {
                if (passengerInfo.getFirstName().matches("[a-zA-Z ]+") && (passengerInfo.getLastName().matches("[a-zA-Z ]+"))) {
                    isIranian = true;
                    isForeignerPassport = true;
                }
            }

            // Travelling with a national id also needs a non-Latin Persian name
            if (TextUtils.isEmpty(passengerInfo.getFirstNamePersian()) || TextUtils.isEmpty(passengerInfo.getLastNamePersian())
                    || passengerInfo.getFirstNamePersian().matches("[a-zA-Z ]+") || (passengerInfo.getLastNamePersian().matches("[a-zA-Z ]+"))) {
                // National-id travel is ruled out when either Persian name is empty or is written
                // in Latin letters, even if the English names passed.
                isIranian = false;
            }

            // Both flags are still false only when the English names failed the Latin check, so
            // such a passenger is asked to edit their details first.
            if (!isIranian && !isForeignerPassport) {
                showEditInfoWarning();
                return;
            }

            if (passengerInfo.getIdentifications() == null || passengerInfo.getIdentifications().size() == 0) {
                showEditInfoWarning();
                return;
            }

            if (TextUtils.isEmpty(passengerInfo.getBirthDate())) {
                showEditInfoWarning();
                return;
            }


            // Keyed by identification type, so when a passenger has two documents of the same
            // type, the later one in the list overwrites the earlier one.
            for (PassengerSearch.PassengerIdentification identificationItem : passengerInfo.getIdentifications()) {
                map.put(identificationItem.getType(), identificationItem);
            }

            // National-id travel needs a NationalNumber entry whose code is non-empty and passes
            // ViewUtils.isValidNationalCode; a missing entry or an empty or rejected code clears
            // isIranian.
            if (map.get(IdentificationType.NationalNumber) != null) {
                if (TextUtils.isEmpty(map.get(IdentificationType.NationalNumber).getCode())) {
                    isIranian = false;
                } else if (!ViewUtils.isValidNationalCode(map.get(IdentificationType.NationalNumber).getCode())) {
                    isIranian = false;
                }
            } else {
                isIranian = false;
            }

            if (map.get(IdentificationType.Passport) != null) {
                // Place of issue is compared exactly against "IRN" and "iran"; any other spelling,
                // such as "IRAN", is treated as a foreign passport.
                if (!("IRN".equals(map.get(IdentificationType.Passport).getPlaceOfIssue()) || "iran".equals(map.get(IdentificationType.Passport).getPlaceOfIssue()))) {
                    // A foreign passport counts only when its code, expiry date and place of issue
                    // are filled, the passenger's place of birth is filled, and
                    // FileUtils.isDateValid accepts the yyyy-MM-dd expiry against departureDate.
                    if (!TextUtils.isEmpty(map.get(IdentificationType.Passport).getCode()) && !TextUtils.isEmpty(map.get(IdentificationType.Passport).getExpiryDate()) && !TextUtils.isEmpty(map.get(IdentificationType.Passport).getPlaceOfIssue()) && !TextUtils.isEmpty(passengerInfo.getPlaceOfBirth())) {
                        if (!FileUtils.isDateValid(map.get(IdentificationType.Passport).getExpiryDate(), departureDate, "yyyy-MM-dd")) {
                            isForeignerPassport = false;
                        }
                    } else {
                        isForeignerPassport = false;
                    }
                } else {
                    // Iranian passports cannot be used for domestic flights
                    isIranianPassport = true;
                    isForeignerPassport = false;
                }
            } else {
                isForeignerPassport = false;
            }

            // Neither document route is left. The Iranian-passport case gets its own toast; every
            // other failure shows the passport expiry message.
            if (!isIranian && !isForeignerPassport) {
                if (isIranianPassport) {
                    Toast.makeText(this, "اتباع ایرانی ملزم به خرید بلیط پروازهای داخلی با کارت شناسایی ملی می باشند", Toast.LENGTH_LONG).show();
                } else {
                    ViewUtils.showMessage((findViewById(R.id.root)), "تاریخ انقضای پاسپورت معتبر نمیباشد!");

                }
                return;
            }

            // Compares the candidate with each passenger already selected. A shared national id
            // blocks only when the candidate travels on national id, and a shared passport only
            // when it travels on passport. Matching Persian or English full names always block.
            for (HashMap.Entry<Long, PassengerSearch.PassengerInfo> entry : selectedPassengers.entrySet()) {
                IdentificationType type = viewHelper.findDuplicateIdentification(passengerInfo, entry.getValue());
                if (type != null) {
                    if (isIranian && type.equals(IdentificationType.NationalNumber)) {
                        ViewUtils.showMessage((findViewById(R.id.root)), GlobalApplication.getAppContext().getString(R.string.DoubleNationalId));
                        return;
                    } else if (isForeignerPassport && type.equals(IdentificationType.Passport)) {
                        ViewUtils.showMessage((findViewById(R.id.root)), GlobalApplication.getAppContext().getString(R.string.DoublePassportId));
                        return;
                    }
                }

                if (viewHelper.hasSamePersianName(passengerInfo, entry.getValue())) {
                    ViewUtils.showMessage((findViewById(R.id.root)), GlobalApplication.getAppContext().getString(R.string.DoublePersianNameAndLastName));
                    return;
                }

                if (viewHelper.hasSameEnglishName(passengerInfo, entry.getValue())) {
                    ViewUtils.showMessage((findViewById(R.id.root)), GlobalApplication.getAppContext().getString(R.string.DoubleEnglishNameAndLastName));
                    return;
                }
            }


            // Tests the count the selection would reach, so the check uses size + 1; the message
            // shows a limit of 9.
            if (!DateValidator.isValidPassengerCount(selectedPassengers.size() + 1)) {
                String message = String.format("%s %s %s", "مجموع تعداد مسافر نباید بیشتر از", 9, "باشد.");
                ViewUtils.showMessage((findViewById(R.id.root)), message);
                return;
            }

            // Without separate capacities, the single departureCapacity caps the passenger count;
            // with them, the cap is built from both legs below.
            if (!viewHelper.getHasSeparateCapacity) {
                if (selectedPassengers.size() + 1 > departureCapacity) {
                    String message = "تعداد مسافران از ظرفیت پرواز بیشتر می باشد.";
                    Toast.makeText(GlobalApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                // Zero counts as no capacity figure for that leg. For example, departure 5 and
                // return 0 gives maxCapacity 5, while both zero leave it at 0, and the check at
                // the next step then lets the selection through.
                int maxCapacity = 0;
                if (departureCapacity != 0 && returnCapacity != 0) {
                    maxCapacity = ViewUtils.getMinimum(departureCapacity, returnCapacity);
                } else {
                    if (departureCapacity != 0 && returnCapacity == 0) {
                        maxCapacity = departureCapacity;
                    } else if (departureCapacity == 0 && returnCapacity != 0) {
                        maxCapacity = returnCapacity;
                    }
                }

                if ((selectedPassengers.size() + 1) > maxCapacity) {
                    if (maxCapacity != 0) {
                        // The leg whose capacity equals maxCapacity names the message. For
                        // example, departure 4 and return 4 picks the departure message, and
                        // departure 6 and return 3 picks the return one.
                        String message = departureCapacity == maxCapacity ? "تعداد مسافران از ظرفیت پرواز رفت بیشتر می باشد." : "تعداد مسافران از ظرفیت پرواز برگشت بیشتر می باشد.";
                        Toast.makeText(GlobalApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
                        return;
                    }

                }
            }

            // Runs after the duplicate and capacity checks, so an infant that is too young is only
            // reported once those have passed; the message shows a minimum of 10 days.
            if (!DateValidator.isInfantOldEnough(passengerInfo.getBirthDate(), departureDate)) {
                String message = String.format("%s %s %s", "حداقل سن مجاز برای نوزاد", 10, "روز می باشد.");
                Toast.makeText(GlobalApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
                return;
            }

            if (viewHelper.getHasSeparateCapacity) {
                // With separate capacities the age type is worked out at both the departure and
                // return dates, and each leg passes the charter label only when that leg is
                // charter, so either leg can reject the passenger.
                if (!DateValidator.isAllowedForCharter(ViewUtils.getFlightAgeType(passengerInfo.getBirthDate(), departureDate), departureCharter ? "چارتر" : "") || !DateValidator.isAllowedForCharter(ViewUtils.getFlightAgeType(passengerInfo.getBirthDate(), returnDate), returnCharter ? "چارتر" : "")) {
                    Toast.makeText(GlobalApplication.getAppContext(), "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                if (!DateValidator.isAllowedForCharter(ViewUtils.getFlightAgeType(passengerInfo.getBirthDate(), departureDate), departureCharter ? "چارتر" : "")) {
                    Toast.makeText(GlobalApplication.getAppContext(), "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Age type is always taken at departureDate. Deselect recomputes it from the same
            // inputs, so it lowers the same passengerCounts key this line raises.
            String type = ViewUtils.getFlightAgeType(passengerInfo.getBirthDate(), departureDate);
            selectedPassengers.put(passengerInfo.getId(), passengerInfo);
            // The chosen document route is stored here and read again in submitPassengers to
            // decide which identification goes into the basket request.
            identificationTypes.put(passengerInfo.getId(), isIranian ? IdentificationType.NationalNumber : IdentificationType.Passport);
            // Unboxes the current count for this age-type key, so passengerCounts must already
            // hold an entry for every age type getFlightAgeType can return.
            int oldCount = passengerCounts.get(type);
            int newCount = oldCount + 1;
            passengerCounts.put(type, newCount);

            viewHelper.setPassengerIcon(GlobalApplication.getAppContext(), holder.passengerIcon, R.drawable.circle_shape_green, R.drawable.ic_done_24dp);
        } else {
            String type = ViewUtils.getFlightAgeType(passengerInfo.getBirthDate(), departureDate);
            selectedPassengers.remove(passengerInfo.getId());
            int oldCount = passengerCounts.get(type);
            int newCount = oldCount - 1;
            passengerCounts.put(type, newCount);
            viewHelper.setPassengerIcon(GlobalApplication.getAppContext(), holder.passengerIcon, R.drawable.blue_gray_circle, R.drawable.ic_person_white_24dp);
        }

        // Refreshes the summary with the updated counts after both a select and a deselect.
        viewHelper.summaryView.update(passengerCounts);
    }

    /**
     * Shows the prompt to edit the passenger's details before selecting; it is used for missing
     * names, documents and birth date.
     */
    private void showEditInfoWarning() {
        ViewUtils.showMessage((findViewById(R.id.root)),
                String.format("%s", "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید"));
    }

    @Override
    public void submitPassengers() {
        final ArrayList<PassengerSearch.PassengerInfo> selectedPassengers = getSelectedPassengers();
        // Uses the base-class list of selected passengers, and an empty or null list stops here
        // before anything is locked.
        if (selectedPassengers == null || selectedPassengers.size() <= 0) {
            ViewUtils.showMessage((findViewById(R.id.root)),
                    getString(R.string.min_passenger_count_bus_message));
            return;
        }

        // Adult and infant rules are judged at departureDate. These two branches re-enable the
        // submit button, while the other early returns leave it as it was.
        if (!DateValidator.hasAdult(selectedPassengers, departureDate)) {
            ViewUtils.showMessage((findViewById(R.id.root)), getString(R.string.one_adult_reqirement));
            submitButton.setClickable(true);
            return;
        } else if (!DateValidator.isInfantCountValid(selectedPassengers, departureDate)) {
            ViewUtils.showMessage((findViewById(R.id.root)),
                    getString(R.string.equals_infant_adult));
            submitButton.setClickable(true);
            return;
        }

        // A separate check on the inherited counts map, not on the list, since the counts drive
        // the summary.
        if (!FileUtils.hasPassengers(passengerCounts)) {
            ViewUtils.showMessage((findViewById(R.id.root)),
                    getString(R.string.error_message_select_passenger));
            return;
        }


        passengers = new ArrayList<>();
        List<String> providerItemIds = new LinkedList<>();
        AddBasketParams params = new AddBasketParams();
        // Shows loading, hides the price and disables submit before the network call, so a second
        // tap cannot start another basket. Each callback path restores the button.
        ViewUtils.setLoading(progressView, true);
        priceText.setText("");
        priceContainer.setVisibility(View.INVISIBLE);
        submitButton.setClickable(false);

        for (int ii = 0; ii < selectedPassengers.size(); ii++){
            IdentificationType type = identificationTypes.get(selectedPassengers.get(ii).getId());
            AddBasketParams.Passenger passenger = new AddBasketParams.Passenger();
            passenger.setId(selectedPassengers.get(ii).getId());
            passenger.setFlightAgeType(ViewUtils.getFlightAgeType(selectedPassengers.get(ii).getBirthDate(), departureDate));

            // Persian names are sent only for passengers stored with the national-id route;
            // passport passengers send English names only.
            if (type == IdentificationType.NationalNumber) {
                passenger.setNamePersian(selectedPassengers.get(ii).getFirstNamePersian());
                passenger.setLastNamePersian(selectedPassengers.get(ii).getLastNamePersian());
            }

            passenger.setName(selectedPassengers.get(ii).getFirstName());
            passenger.setLastName(selectedPassengers.get(ii).getLastName());
            passenger.setBirthdate(selectedPassengers.get(ii).getBirthDate());
            // Any gender value other than exactly "Male" is sent as "MS".
            passenger.setTitle(selectedPassengers.get(ii).getGender().equals("Male") ? "MR" : "MS");

            // Attaches the first identification that matches the stored route and has the fields
            // that route needs, then stops. If none qualifies, the passenger is sent without an
            // identification.
            for (int jj = 0; jj < selectedPassengers.get(ii).getIdentifications().size(); jj++) {
                AddBasketParams.Identification identification = new AddBasketParams.Identification();
                if (selectedPassengers.get(ii).getIdentifications().get(jj).getType() == IdentificationType.NationalNumber && type == IdentificationType.NationalNumber) {
                    if (!TextUtils.isEmpty(selectedPassengers.get(ii).getIdentifications().get(jj).getCode())) {
                        identification.setId(selectedPassengers.get(ii).getIdentifications().get(jj).getId());
                        identification.setCode(selectedPassengers.get(ii).getIdentifications().get(jj).getCode());
                        identification.setType(selectedPassengers.get(ii).getIdentifications().get(jj).getType());
                        passenger.setIdentification(identification);
                        break;
                    }
                } else if (selectedPassengers.get(ii).getIdentifications().get(jj).getType() == IdentificationType.Passport && type == IdentificationType.Passport) {
                    if (!TextUtils.isEmpty(selectedPassengers.get(ii).getIdentifications().get(jj).getCode()) &&
                            !TextUtils.isEmpty(selectedPassengers.get(ii).getIdentifications().get(jj).getExpiryDate()) &&
                            !TextUtils.isEmpty(selectedPassengers.get(ii).getIdentifications().get(jj).getPlaceOfIssue())) {
                        identification.setId(selectedPassengers.get(ii).getIdentifications().get(jj).getId());
                        identification.setCode(selectedPassengers.get(ii).getIdentifications().get(jj).getCode());
                        identification.setType(selectedPassengers.get(ii).getIdentifications().get(jj).getType());
                        identification.setExpiryDate(selectedPassengers.get(ii).getIdentifications().get(jj).getExpiryDate());
                        identification.setPlaceOfIssue(selectedPassengers.get(ii).getIdentifications().get(jj).getPlaceOfIssue());
                        // Place of birth comes from the passenger record, not from the passport
                        // entry.
                        identification.setPlaceOfBirth(selectedPassengers.get(ii).getPlaceOfBirth());
                        passenger.setIdentification(identification);
                        break;
                    }
                }
            }


            passengers.add(passenger);
        }

        // The departure proposal id always comes first, and the return proposal id is added only
        // for a two-way search, in that order.
        providerItemIds.add(SearchSession.getDepartureProposal().getProposalId());
        if (SearchSession.getSearchRequest().isTwoWay()) {
            providerItemIds.add(SearchSession.getReturnProposal().getProposalId());
        }

        params.setPassengers(passengers);
        params.setProviderItemIds(providerItemIds);
        // Must run after the loop above, because it counts the passengers list built there.
        countPassengerTypes();
        sendBeginCheckoutEvent();

        // Analytics failures are caught and logged to Crashlytics so they cannot stop the basket
        // request.
        try {
            AnalyticsHelper.logEvent("add_passenger_domestic_flight", AnalyticsHelper.getAddPassengerParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        RetrofitApi.getClient().a(AddBasketApi.class).addToBasket(params).a(new ApiCallback<BasketIdResponse>() {
            @Override
            public void onSuccess(h.b_2<BasketIdResponse> call, l<BasketIdResponse> response, String message) {
                // When response.e() is null, the message passed to the callback is shown and the
                // screen is unlocked.
                if (response.e() == null) {
                    ViewUtils.setLoading(progressView, false);
                    submitButton.setClickable(true);
                    Toast.makeText(AddPassengerActivity.this, message, Toast.LENGTH_LONG).show();
                } else {
                    BasketIdResponse basketIdResponse = response.e();
                    if (basketIdResponse.getSuccess()) {
                        // On success, loading stays on and the button stays disabled, because
                        // checkoutBasket takes over and restores them when the invoice call
                        // returns.
                        final long basketId = Long.parseLong(basketIdResponse.getResult().getBasketId());
                        checkoutBasket(basketId);
                    } else {
                        ViewUtils.setLoading(progressView, false);
                        submitButton.setClickable(true);
                        // Shows the server's error message when one is present, and the generic
                        // service error otherwise.
                        Toast.makeText(AddPassengerActivity.this, ((basketIdResponse.getError() != null && basketIdResponse.getError().getMessage() != null) ? basketIdResponse.getError().getMessage() : getString(R.string.false_service)), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(h.b_2<BasketIdResponse> call, Throwable t, String message) {
                Toast.makeText(AddPassengerActivity.this, message, Toast.LENGTH_LONG).show();
                ViewUtils.setLoading(progressView, false);
                submitButton.setClickable(true);
            }
        });


    }

    /**
     * Creates an invoice for the basket using the logged-in user's email and cell number from the
     * local database, with an empty discount code.
     */
    private void checkoutBasket(long basketId) {
        InvoiceRequest invoiceRequest = new InvoiceRequest();
        invoiceRequest.setEmail(AppDatabase.getInstance().userLoggedInDao().getUser().getEmail());
        invoiceRequest.setCellNumber(AppDatabase.getInstance().userLoggedInDao().getUser().getCellNumber());
        invoiceRequest.setDiscountCode("");
        RetrofitApi.getClient().a(InvoiceService.class).createInvoice(basketId, invoiceRequest).a(new ApiCallback<InvoiceResponse>() {
            @Override
            public void onSuccess(h.b_2<InvoiceResponse> call, l<InvoiceResponse> response, String message) {
                // Loading is cleared first on every success path, whatever the response holds.
                ViewUtils.setLoading(progressView, false);
                if (response.e() == null) {
                    Toast.makeText(AddPassengerActivity.this, getString(R.string.failed_message), Toast.LENGTH_LONG).show();
                    submitButton.setClickable(true);

                } else {
                    InvoiceResponse invoiceResponse = response.e();
                    if (invoiceResponse.isSuccess()) {
                        Intent intent = new Intent(AddPassengerActivity.this, DomesticFlightInvoiceActivity.class);
                        // The invoice screen receives the order id and the DomesticFlight business
                        // type name under the keys it is started with here.
                        intent.putExtra("orderId", invoiceResponse.getResult().getOrderId());
                        intent.putExtra("__businessType", BusinessType.DomesticFlight.name());
                        startActivity(intent);
                    } else {
                        Toast.makeText(AddPassengerActivity.this, ((invoiceResponse.getError() != null && invoiceResponse.getError().getMessage() != null) ? invoiceResponse.getError().getMessage() : getString(R.string.false_service)), Toast.LENGTH_LONG).show();
                    }

                    // Re-enabled after both a started invoice screen and a failed response, so
                    // returning to this screen leaves submit usable.
                    submitButton.setClickable(true);
                }
            }

            @Override
            public void onError(h.b_2<InvoiceResponse> call, Throwable t, String message) {
                // Same unlock as the basket error path, so a failed invoice call can be retried
                // from this screen.
                Toast.makeText(AddPassengerActivity.this, message, Toast.LENGTH_LONG).show();
                ViewUtils.setLoading(progressView, false);
                submitButton.setClickable(true);
            }
        });
    }

    /**
     * Resets the three shared AnalyticsHelper counters and then tallies passengers by age type,
     * comparing names case-insensitively, so a value matching no type is skipped. For example, two
     * adults and one infant send "add" and "checkout" events for ADULT with 2 and for INFANT with
     * 1, and nothing for CHILD.
     */
    private void countPassengerTypes() {
        AnalyticsHelper.setAdultCount(0);
        AnalyticsHelper.setChildCount(0);
        AnalyticsHelper.setInfantCount(0);

        for (int i = 0; i < passengers.size(); i++) {
            if (passengers.get(i).getFlightAgeType().toLowerCase().equals(FlightAgeType.ADULT.name().toLowerCase())) {
                AnalyticsHelper.setAdultCount(AnalyticsHelper.getAdultCount() + 1);
            } else if (passengers.get(i).getFlightAgeType().toLowerCase().equals(FlightAgeType.CHILD.name().toLowerCase())) {
                AnalyticsHelper.setChildCount(AnalyticsHelper.getChildCount() + 1);
            } else if (passengers.get(i).getFlightAgeType().toLowerCase().equals(FlightAgeType.INFANT.name().toLowerCase())) {
                AnalyticsHelper.setInfantCount(AnalyticsHelper.getInfantCount() + 1);
            }
        }

        if (AnalyticsHelper.getAdultCount() != 0) {
            sendPassengerEvent(FlightAgeType.ADULT, AnalyticsHelper.getAdultCount(), "add");
            sendPassengerEvent(FlightAgeType.ADULT, AnalyticsHelper.getAdultCount(), "checkout");
        }
        if (AnalyticsHelper.getChildCount() != 0) {
            sendPassengerEvent(FlightAgeType.CHILD, AnalyticsHelper.getChildCount(), "add");
            sendPassengerEvent(FlightAgeType.CHILD, AnalyticsHelper.getChildCount(), "checkout");
        }
        if (AnalyticsHelper.getInfantCount() != 0) {
            sendPassengerEvent(FlightAgeType.INFANT, AnalyticsHelper.getInfantCount(), "add");
            sendPassengerEvent(FlightAgeType.INFANT, AnalyticsHelper.getInfantCount(), "checkout");
        }

    }

    /**
     * Logs begin_checkout with DomesticFlight parameters; any exception is sent to Crashlytics
     * instead of being thrown.
     */
    private void sendBeginCheckoutEvent() {
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getCheckoutParams(BusinessType.DomesticFlight));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends one product action for the departure proposal and, for a two-way search, a second one
     * for the return proposal, both tagged with the given step, the DomesticFlight business type
     * and the AddPassenger funnel step.
     */
    private void sendPassengerEvent(FlightAgeType ageType, int passengerCount, String step) {
        Analytics.sendProductAction(AnalyticsHelper.buildProduct(SearchSession.getDepartureProposal(), ageType, passengerCount, ""), new com.google.android.gms.analytics.a.b_2(step).b(BusinessType.DomesticFlight.name()).a(FunnelStep.AddPassenger.getValue()), "PassengerList");

        if (SearchSession.getSearchRequest().isTwoWay()) {
            Analytics.sendProductAction(AnalyticsHelper.buildProduct(SearchSession.getReturnProposal(), ageType, passengerCount, ""), new com.google.android.gms.analytics.a.b_2(step).b(BusinessType.DomesticFlight.name()).a(FunnelStep.AddPassenger.getValue()), "PassengerList");
        }
    }

}
