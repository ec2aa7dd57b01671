/*
 * Handles the passenger-selection step of a domestic flight booking, then turns the chosen
 * passengers into a basket and an invoice. Tapping a passenger row runs onPassengerClick, which
 * either deselects the passenger or runs a chain of name, document, duplicate, count, capacity and
 * age checks before adding it to the inherited selectedPassengers, identificationTypes and
 * passengerCounts maps. submitPassengers later reads those maps to build AddBasketParams and sends
 * the add-basket request. A successful basket response leads to goToInvoice, which requests an
 * invoice and opens DomesticFlightInvoiceActivity. Analytics events are sent just before the
 * basket request.
 */
package ir.jalvetix.nationalflight.activity;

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
import ir.jalvetix.global.adapter.PassengerListAdapter.PassengerViewHolderBase;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.FlightAgeType;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.helper.EcommerceTracker;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.BasketApi;
import ir.jalvetix.helper.retrofit.api.InvoiceApi;
import ir.jalvetix.helper.retrofit.request.invoice.InvoiceRequest;
import ir.jalvetix.helper.retrofit.response.invoice.InvoiceResponse;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel.IdentificationItem;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel.PassengerItem;
import ir.jalvetix.nationalflight.model.AddBasketParams;
import ir.jalvetix.nationalflight.model.BasketIdResponse;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.FlightSession;
import ir.jalvetix.utils.FlightValidator;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Activity to handle adding passengers to basket for domestic flights.
 */
public class DomesticFlightAddPassengerNewDesignActivity extends BasePassengerListActivity {
    /**
     * Basket passenger models built by submitPassengers; a new list replaces the old one on each
     * submit attempt, and sendPassengerCountTracking reads it, so that method must run after the
     * list is filled.
     */
    private ArrayList<AddBasketParams.Passenger> passengers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class sets things up first; the screen view and the passenger-list event are
        // then logged once per creation.
        super.onCreate(savedInstanceState);
        GlobalApplication.sendScreenView("PassengerList");
        AnalyticsTracker.track(AnalyticsEvent.PASSENGER_LIST);
    }

    @Override
    public void onPassengerClick(PassengerItem passenger, PassengerViewHolderBase holder) {
        // selectedPassengers is keyed by passenger id, so an existing entry means this tap
        // deselects the passenger and skips every validation below.
        final boolean isRemoval = selectedPassengers.get(passenger.getId()) != null;

        if (!isRemoval) {

            Map<IdentificationType, IdentificationItem> identificationMap = new HashMap<>();

            boolean isIranianNormal = false;
            boolean isForeignNormal = false;
            // The two flags track whether the passenger can travel on a national id or on a
            // passport; the alert flag only picks which error message is shown when both paths
            // fail.
            boolean showIranianPassportAlert = false;
            // a latin name is required for every passenger
            if (!TextUtils.isEmpty(passenger.getName()) && !TextUtils.isEmpty(passenger.getLastName()) && passenger.getName().matches("[a-zA-Z ]+")
                    && passenger.getLastName().matches("[a-zA-Z ]+")) {
                // Both paths start as possible only when the English first and last names are
                // non-empty and use only ASCII letters and spaces, e.g. "Ali Reza" passes but
                // "Ali2" does not.
                isIranianNormal = true;
                isForeignNormal = true;
            }

            // a national id booking also needs a non-latin (Persian) name
            if (TextUtils.isEmpty(passenger.getNamePersian()) || TextUtils.isEmpty(passenger.getLastNamePersian()) ||
                    passenger.getNamePersian().matches("[a-zA-Z ]+") || passenger.getLastNamePersian().matches("[a-zA-Z ]+")) {
                // Empty Persian names, or Persian fields that contain only latin letters, rule out
                // the national id path but still leave the passport path open.
                isIranianNormal = false;
            }


            if (!isIranianNormal && !isForeignNormal) {
                // Rejects early when neither path is possible, so the document checks below never
                // run for a passenger without a usable name.
                showEditPassengerInfoError();
                return;
            }


            if (passenger.getIdentifications() == null || passenger.getIdentifications().size() == 0) {

                // A passenger without any stored identification cannot qualify for either path.
                showEditPassengerInfoError();
                return;
            } else {
                if (TextUtils.isEmpty(passenger.getBirthDate())) {
                    // The birth date is required here because the age type, the infant age check
                    // and the charter check below are all derived from it.
                    showEditPassengerInfoError();
                    return;
                }

                for (IdentificationItem item : passenger.getIdentifications()) {
                    // Indexes identifications by type; if two items share a type, the later one in
                    // the list wins.
                    identificationMap.put(item.getType(), item);
                }

                if (identificationMap.get(IdentificationType.NationalNumber) == null
                        || TextUtils.isEmpty(identificationMap.get(IdentificationType.NationalNumber).getCode())
                        || !ViewUtils.isValidNationalCode(identificationMap.get(IdentificationType.NationalNumber).getCode())) {
                    // The national id path needs a NationalNumber item whose code is non-empty and
                    // passes ViewUtils.isValidNationalCode.
                    isIranianNormal = false;
                }

                if (identificationMap.get(IdentificationType.Passport) != null) {

                    // The issuing place is compared by exact, case-sensitive equality with "IRN"
                    // or "iran"; on a match the passport path is closed and the alert flag is set.
                    if ("IRN".equals(identificationMap.get(IdentificationType.Passport).getPlaceOfIssue())
                            || "iran".equals(identificationMap.get(IdentificationType.Passport).getPlaceOfIssue())) {
                        showIranianPassportAlert = true;
                        isForeignNormal = false;
                    } else if (TextUtils.isEmpty(identificationMap.get(IdentificationType.Passport).getCode())
                            || TextUtils.isEmpty(identificationMap.get(IdentificationType.Passport).getExpiryDate())
                            || TextUtils.isEmpty(identificationMap.get(IdentificationType.Passport).getPlaceOfIssue())
                            || TextUtils.isEmpty(passenger.getPlaceOfBirth())
                            || !LoginUtils.isDateAfter(identificationMap.get(IdentificationType.Passport).getExpiryDate(), flightDate, "yyyy-MM-dd"))
                        isForeignNormal = false;
                } else {
                    // Without a Passport item, only the national id path can remain open.
                    isForeignNormal = false;
                }


            }


            if (!isIranianNormal && !isForeignNormal) {
                // The Iranian-passport toast is shown only when that flag was set; every other
                // double failure shows the passport-validity snackbar.
                if (showIranianPassportAlert)
                    Toast.makeText(this, "اتباع ایرانی ملزم به خرید بلیط پروازهای داخلی با کارت شناسایی ملی می باشند", Toast.LENGTH_LONG).show();
                else
                    Snackbar.make(findViewById(R.id.root), "تاریخ انقضای پاسپورت معتبر نمیباشد!", Snackbar.LENGTH_LONG).show();
                return;
            }


            // Set inside the loop so the method can return after the loop has ended; the name
            // checks in the same loop return at once instead.
            boolean hasDuplicateIdentification = false;
            for (Map.Entry<Long, PassengerItem> entry : selectedPassengers.entrySet()) {
                // Each already selected passenger is compared with the candidate for a shared
                // identification type.
                final IdentificationType duplicate = passengerHelper.findDuplicateIdentification(passenger, entry.getValue());
                if (duplicate != null) {

                    // A shared id only blocks the candidate when it is the kind of document the
                    // candidate can use; e.g. a shared passport is ignored when only the national
                    // id path is open.
                    if (isIranianNormal && duplicate.equals(IdentificationType.NationalNumber)) {
                        Snackbar.make(findViewById(R.id.root),
                                GlobalApplication.getAppContext().getString(R.string.DoubleNationalId), Snackbar.LENGTH_LONG).show();

                        hasDuplicateIdentification = true;
                        break;
                    }

                    if (isForeignNormal && duplicate.equals(IdentificationType.Passport)) {
                        Snackbar.make(findViewById(R.id.root),
                                GlobalApplication.getAppContext().getString(R.string.DoublePassportId), Snackbar.LENGTH_LONG).show();
                        hasDuplicateIdentification = true;
                        break;
                    }

                }

                // Name clashes are checked against every selected passenger, Persian names first,
                // then English names, whether or not a document clash was found.
                if (passengerHelper.hasSamePersianName(passenger, entry.getValue())) {
                    Snackbar.make(findViewById(R.id.root),
                            GlobalApplication.getAppContext().getString(R.string.DoublePersianNameAndLastName), Snackbar.LENGTH_LONG).show();
                    return;
                } else if (passengerHelper.hasSameEnglishName(passenger, entry.getValue())) {
                    Snackbar.make(findViewById(R.id.root),
                            GlobalApplication.getAppContext().getString(R.string.DoubleEnglishNameAndLastName), Snackbar.LENGTH_LONG).show();
                    return;
                }
            }


            if (hasDuplicateIdentification) {
                return;
            }


            // The candidate is not in the map yet, so the count it would reach is size + 1.
            if (!FlightValidator.isPassengerCountAllowed(selectedPassengers.size() + 1)) {
                Snackbar.make(findViewById(R.id.root),
                        String.format("%s %s %s", "مجموع تعداد مسافر نباید بیشتر از", Integer.valueOf(9), "باشد."), Snackbar.LENGTH_LONG).show();
                return;
            }

            //check capacity
            if (passengerHelper.twoWay) {
                // For a round trip the limit is the smaller non-zero capacity of the two legs; if
                // one leg reports zero, the other leg's capacity is used alone.
                int withMinCapacity = 0;
                if (outboundCapacity != 0 && returnCapacity != 0) {
                    withMinCapacity = ViewUtils.min(outboundCapacity, returnCapacity);
                } else if (outboundCapacity != 0 && returnCapacity == 0) {
                    withMinCapacity = outboundCapacity;
                } else if (outboundCapacity == 0 && returnCapacity != 0) {
                    withMinCapacity = returnCapacity;
                }

                int min = withMinCapacity;

                // When both capacities are zero, withMinCapacity stays 0 and the capacity check is
                // skipped. Example: outbound 5 and return 3 give a limit of 3, so a fourth
                // passenger is rejected.
                if (selectedPassengers.size() + 1 > min && withMinCapacity != 0) {

                    // The message names the outbound leg whenever its capacity equals the limit,
                    // including when both legs are equal; otherwise it names the return leg.
                    String capacityMessage = outboundCapacity == withMinCapacity
                            ? "تعداد مسافران از ظرفیت پرواز رفت بیشتر می باشد."
                            : "تعداد مسافران از ظرفیت پرواز برگشت بیشتر می باشد.";
                    Toast.makeText(GlobalApplication.getAppContext(), capacityMessage, Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (selectedPassengers.size() + 1 > outboundCapacity) {
                Toast.makeText(GlobalApplication.getAppContext(), "تعداد مسافران از ظرفیت پرواز بیشتر می باشد.", Toast.LENGTH_LONG).show();
                return;
            }

            //check age limit for infants
            if (!FlightValidator.isInfantOldEnough(passenger.getBirthDate(), flightDate)) {
                Toast.makeText(GlobalApplication.getAppContext(),
                        String.format("%s %s %s", "حداقل سن مجاز برای نوزاد", Integer.valueOf(10), "روز می باشد."),
                        Toast.LENGTH_LONG).show();
                return;
            }


            if (passengerHelper.twoWay) {

                // For a round trip each leg is checked with the age type computed for its own date
                // and its own charter flag, since a passenger's age type can differ between the
                // two dates.
                if (!FlightValidator.isTicketAllowedForAge(ViewUtils.getFlightAgeType(passenger.getBirthDate(), flightDate), outboundCharter ? "چارتر" : "") ||
                        !FlightValidator.isTicketAllowedForAge(ViewUtils.getFlightAgeType(passenger.getBirthDate(), returnDate), returnCharter ? "چارتر" : "")) {
                    Toast.makeText(GlobalApplication.getAppContext(),
                            "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.", Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (!FlightValidator.isTicketAllowedForAge(ViewUtils.getFlightAgeType(passenger.getBirthDate(), flightDate), outboundCharter ? "چارتر" : "")) {
                Toast.makeText(GlobalApplication.getAppContext(),
                        "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.", Toast.LENGTH_LONG).show();
                return;
            }

            // The age type stored in passengerCounts always comes from the outbound flightDate, so
            // selection and deselection update the same bucket.
            final String ageType = ViewUtils.getFlightAgeType(passenger.getBirthDate(), flightDate);
            selectedPassengers.put(passenger.getId(), passenger);
            // The national id is preferred when both paths are valid; submitPassengers uses this
            // choice to decide which identification and names to send.
            identificationTypes.put(passenger.getId(), isIranianNormal ? IdentificationType.NationalNumber : IdentificationType.Passport);

            // passengerCounts must already hold an entry for every age type that getFlightAgeType
            // can return, because the value is unboxed and incremented directly.
            passengerCounts.put(ageType, passengerCounts.get(ageType) + 1);
            passengerHelper.setPassengerIcon(GlobalApplication.getAppContext(), holder.icon, R.drawable.circle_selected_passenger, R.drawable.ic_done_green_24dp);
            holder.checkmark.setVisibility(View.GONE);
            holder.label.setBackground(getResources().getDrawable(R.drawable.selected_pax_type_background));
            holder.label.setTextColor(getResources().getColor(R.color.white));
        } else {
            final String ageType = ViewUtils.getFlightAgeType(passenger.getBirthDate(), flightDate);
            // Deselection leaves the passenger's entry in identificationTypes; it is overwritten
            // the next time the passenger is selected.
            selectedPassengers.remove(passenger.getId());
            passengerCounts.put(ageType, passengerCounts.get(ageType) - 1);
            passengerHelper.setPassengerIcon(GlobalApplication.getAppContext(), holder.icon, R.drawable.isable_line_circle, R.drawable.ic_passenger_list_item);
            holder.checkmark.setVisibility(View.VISIBLE);
            holder.label.setBackground(getResources().getDrawable(R.drawable.pax_type_background));
            holder.label.setTextColor(getResources().getColor(R.color.rich_electric_blue));
        }
        // Reached on both the select and the deselect path, but not after any rejection, so
        // listeners see counts only when they change.
        passengerHelper.passengerCountListener.onPassengerCountChanged(passengerCounts);
    }

    /**
     * Shared message for a passenger whose saved details lack a usable name, identification or
     * birth date.
     */
    private void showEditPassengerInfoError() {
        Snackbar.make(findViewById(R.id.root), String.format("%s", "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void submitPassengers() {
        // Works on the base class's list of selected passengers, which shadows the inherited map
        // of the same name inside this method.
        final ArrayList<PassengerItem> selectedPassengers = getSelectedPassengers();

        // Validation runs in order: at least one passenger, at least one adult, enough adults for
        // the infants, and then a non-empty passengerCounts.
        if (selectedPassengers == null || selectedPassengers.size() <= 0)
            ViewUtils.showMessage(findViewById(R.id.root),
                    getString(R.string.min_passenger_count_bus_message));
        else if (!FlightValidator.hasAdult(selectedPassengers, flightDate)) {
            Snackbar.make(findViewById(R.id.root), getString(R.string.one_adult_reqirement), Snackbar.LENGTH_LONG).show();
            submitButton.setClickable(true);
        } else if (!FlightValidator.hasEnoughAdultsForInfants(selectedPassengers, flightDate)) {
            Snackbar.make(findViewById(R.id.root), getString(R.string.equals_infant_adult), Snackbar.LENGTH_LONG).show();
            submitButton.setClickable(true);
        } else if (!LoginUtils.hasSelectedPassenger(passengerCounts))
            Snackbar.make(findViewById(R.id.root), getString(R.string.error_message_select_passenger), Snackbar.LENGTH_LONG).show();
        else {
            passengers = new ArrayList<>();
            List<String> proposalIds = new LinkedList<>();
            AddBasketParams addBasketParams = new AddBasketParams();
            ViewUtils.setLoading(progressView, true);
            errorText.setText("");
            // The button stays disabled until one of the network callbacks re-enables it, which
            // blocks repeated taps during the request.
            submitButton.setClickable(false);

            for (int i = 0; i < selectedPassengers.size(); i++) {

                final IdentificationType identificationType = identificationTypes.get(selectedPassengers.get(i).getId());

                AddBasketParams.Passenger passenger = new AddBasketParams.Passenger();
                passenger.setId(selectedPassengers.get(i).getId());
                // The age type is recomputed from the birth date against the outbound flightDate,
                // matching how the counts were kept.
                passenger.setFlightAgeType(ViewUtils.getFlightAgeType(selectedPassengers.get(i).getBirthDate(), flightDate));
                if (identificationType == IdentificationType.NationalNumber) {
                    // Persian names are sent only for passengers booked on a national id; passport
                    // passengers carry only the English names.
                    passenger.setNamePersian(selectedPassengers.get(i).getNamePersian());
                    passenger.setLastNamePersian(selectedPassengers.get(i).getLastNamePersian());
                }
                passenger.setName(selectedPassengers.get(i).getName());
                passenger.setLastName(selectedPassengers.get(i).getLastName());
                passenger.setBirthdate(selectedPassengers.get(i).getBirthDate());
                // Any gender value other than exactly "Male" maps to the title "MS".
                passenger.setTitle(selectedPassengers.get(i).getGender().equals("Male") ? "MR" : "MS");

                // Takes the first identification whose type matches the chosen document and whose
                // required fields are filled; if none matches, the passenger is sent with no
                // identification set.
                for (int j = 0; j < selectedPassengers.get(i).getIdentifications().size(); j++) {
                    AddBasketParams.Identification identification = new AddBasketParams.Identification();
                    if (selectedPassengers.get(i).getIdentifications().get(j).getType() == IdentificationType.NationalNumber &&
                            identificationType == IdentificationType.NationalNumber) {
                        if (!TextUtils.isEmpty(selectedPassengers.get(i).getIdentifications().get(j).getCode())) {
                            identification.setId(selectedPassengers.get(i).getIdentifications().get(j).getId());
                            identification.setCode(selectedPassengers.get(i).getIdentifications().get(j).getCode());
                            identification.setType(selectedPassengers.get(i).getIdentifications().get(j).getType());
                            passenger.setIdentification(identification);
                            break;
                        }
                    } else if (selectedPassengers.get(i).getIdentifications().get(j).getType() == IdentificationType.Passport
                            && identificationType == IdentificationType.Passport) {
                        if (!TextUtils.isEmpty(selectedPassengers.get(i).getIdentifications().get(j).getCode()) &&
                                !TextUtils.isEmpty(selectedPassengers.get(i).getIdentifications().get(j).getExpiryDate()) &&
                                !TextUtils.isEmpty(selectedPassengers.get(i).getIdentifications().get(j).getPlaceOfIssue())) {
                            identification.setId(selectedPassengers.get(i).getIdentifications().get(j).getId());
                            identification.setCode(selectedPassengers.get(i).getIdentifications().get(j).getCode());
                            identification.setType(selectedPassengers.get(i).getIdentifications().get(j).getType());
                            identification.setExpiryDate(selectedPassengers.get(i).getIdentifications().get(j).getExpiryDate());
                            identification.setPlaceOfIssue(selectedPassengers.get(i).getIdentifications().get(j).getPlaceOfIssue());
                            // The place of birth lives on the passenger rather than the passport
                            // item, so it is copied in here to complete the passport data.
                            identification.setPlaceOfBirth(selectedPassengers.get(i).getPlaceOfBirth());
                            passenger.setIdentification(identification);
                            break;
                        }
                    }
                }
                passengers.add(passenger);
            }

            // The departure proposal comes first and the return proposal is added only for a round
            // trip.
            proposalIds.add(FlightSession.getDepartureFlight().getProposalId());
            if (FlightSession.getSearchParams().isTwoWay()) {
                proposalIds.add(FlightSession.getReturnFlight().getProposalId());
            }

            addBasketParams.setPassengers(passengers);
            addBasketParams.setProviderItemIds(proposalIds);

            // Tracking runs before the request, so these events are sent even if the basket call
            // later fails.
            sendPassengerCountTracking();
            sendBeginCheckoutEvent();

            RetrofitApi.getInstance().createService(BasketApi.class).addBasket(addBasketParams).enqueue(new RetrofitCallback<BasketIdResponse>() {
                @Override
                public void onResponse(Call<BasketIdResponse> call, Response<BasketIdResponse> response, String errorMessage) {
                    // On a missing body the loading view is stopped and the button re-enabled so
                    // the user can retry.
                    if (response.body() == null) {
                        ViewUtils.setLoading(progressView, false);
                        submitButton.setClickable(true);
                        Toast.makeText(DomesticFlightAddPassengerNewDesignActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        return;
                    }
                    BasketIdResponse basketIdResponse = response.body();
                    if (basketIdResponse.getSuccess()) {
                        // On success the loading view stays on, because goToInvoice turns it off
                        // when its own call returns; the basket id arrives as a string and is
                        // parsed to a long.
                        goToInvoice(Long.parseLong(basketIdResponse.getResult().getBasketId()));
                    } else {
                        ViewUtils.setLoading(progressView, false);
                        submitButton.setClickable(true);
                        // Shows the server's error message when present, otherwise a generic
                        // service-failure string.
                        Toast.makeText(DomesticFlightAddPassengerNewDesignActivity.this, basketIdResponse.getError() != null
                                && basketIdResponse.getError().getMessage() != null ? basketIdResponse.getError().getMessage() :
                                getString(R.string.false_service), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<BasketIdResponse> call, Throwable t, String errorMessage) {
                    // Network or transport failures also restore the loading view and the button
                    // so another submit is possible.
                    Toast.makeText(DomesticFlightAddPassengerNewDesignActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    ViewUtils.setLoading(progressView, false);
                    submitButton.setClickable(true);
                }
            });
        }
    }

    private void goToInvoice(long basketId) {

        InvoiceRequest invoiceRequest = new InvoiceRequest();
        // The user id and mobile number come from the most recent transaction stored in the local
        // database, which is looked up once for each field.
        invoiceRequest.setUserId(AppDatabase.getInstance().getTransactionDao().getLastTransaction().getUserUniqueNumber());
        invoiceRequest.setMobile(AppDatabase.getInstance().getTransactionDao().getLastTransaction().getMobile());
        // The invoice is requested with an empty coupon code.
        invoiceRequest.setCoupon("");

        RetrofitApi.getInstance().createService(InvoiceApi.class).getInvoice(basketId, invoiceRequest).enqueue(new RetrofitCallback<InvoiceResponse>() {
            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response, String errorMessage) {
                // The loading view started in submitPassengers is stopped here on any response.
                ViewUtils.setLoading(progressView, false);
                if (response.body() == null) {
                    Toast.makeText(DomesticFlightAddPassengerNewDesignActivity.this, getString(R.string.failed_message), Toast.LENGTH_LONG).show();
                    submitButton.setClickable(true);
                    return;
                }
                InvoiceResponse invoiceResponse = response.body();
                if (invoiceResponse.isSuccess()) {
                    // The order id is stored in FlightSession and also passed to the invoice
                    // screen as an extra, together with the business type name.
                    FlightSession.setOrderId(invoiceResponse.getResult().getOrderId());
                    Intent intent = new Intent(DomesticFlightAddPassengerNewDesignActivity.this, DomesticFlightInvoiceActivity.class);
                    intent.putExtra("orderId", invoiceResponse.getResult().getOrderId());
                    intent.putExtra("__businessType", BusinessType.DomesticFlight.name());
                    startActivity(intent);
                } else {
                    Toast.makeText(DomesticFlightAddPassengerNewDesignActivity.this, invoiceResponse.getError() != null
                            && invoiceResponse.getError().getMessage() != null ? invoiceResponse.getError().getMessage() :
                            getString(R.string.false_service), Toast.LENGTH_LONG).show();
                }
                // Reached after both success and server error, so returning to this screen leaves
                // the button usable.
                submitButton.setClickable(true);
            }

            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t, String errorMessage) {
                Toast.makeText(DomesticFlightAddPassengerNewDesignActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                ViewUtils.setLoading(progressView, false);
                submitButton.setClickable(true);
            }
        });
    }

    private void sendPassengerCountTracking() {
        // The shared counters are reset first so totals from an earlier submit do not carry over.
        AnalyticsHelper.setAdultCount(0);
        AnalyticsHelper.setChildCount(0);
        AnalyticsHelper.setInfantCount(0);
        for (int i = 0; i < this.passengers.size(); i++) {
            // Age types are compared with the enum names case-insensitively, e.g. "adult" or
            // "ADULT" both count as adults; a value that matches none of the three names is not
            // counted.
            if (passengers.get(i).getFlightAgeType().toLowerCase().equals(FlightAgeType.ADULT.name().toLowerCase())) {
                AnalyticsHelper.setAdultCount(AnalyticsHelper.getAdultCount() + 1);
            } else if (passengers.get(i).getFlightAgeType().toLowerCase().equals(FlightAgeType.CHILD.name().toLowerCase())) {
                AnalyticsHelper.setChildCount(AnalyticsHelper.getChildCount() + 1);
            } else if (passengers.get(i).getFlightAgeType().toLowerCase().equals(FlightAgeType.INFANT.name().toLowerCase())) {
                AnalyticsHelper.setInfantCount(AnalyticsHelper.getInfantCount() + 1);
            }
        }

        // Only non-zero groups are reported, and each group sends both an "add" and a "checkout"
        // action with the same count.
        if (AnalyticsHelper.getAdultCount() != 0) {
            sendPassengerAnalytics(FlightAgeType.ADULT, AnalyticsHelper.getAdultCount(), "add");
            sendPassengerAnalytics(FlightAgeType.ADULT, AnalyticsHelper.getAdultCount(), "checkout");
        }

        if (AnalyticsHelper.getChildCount() != 0) {
            sendPassengerAnalytics(FlightAgeType.CHILD, AnalyticsHelper.getChildCount(), "add");
            sendPassengerAnalytics(FlightAgeType.CHILD, AnalyticsHelper.getChildCount(), "checkout");
        }

        if (AnalyticsHelper.getInfantCount() != 0) {
            sendPassengerAnalytics(FlightAgeType.INFANT, AnalyticsHelper.getInfantCount(), "add");
            sendPassengerAnalytics(FlightAgeType.INFANT, AnalyticsHelper.getInfantCount(), "checkout");
        }
    }

    private void sendBeginCheckoutEvent() {
        try {
            // Any exception here is only logged, so the basket request that follows still runs.
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getBusinessBundle(BusinessType.DomesticFlight));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void sendPassengerAnalytics(FlightAgeType passengerType, int count, String action)
    {
        // One product action is sent for the departure flight, tagged with the AddPassenger
        // checkout step and the "PassengerList" screen.
        EcommerceTracker.sendProductAction(AnalyticsHelper.createProduct(FlightSession.getDepartureFlight(), passengerType, count, ""),
                new com.google.android.gms.analytics.ecommerce.ProductAction(action)
                        .setProductActionList("DomesticFlight")
                        .setCheckoutStep(FunnelStep.AddPassenger.getValue()), "PassengerList");

        // A round trip sends a second action for the return flight, so for example two adults on a
        // round trip produce four events from sendPassengerCountTracking.
        if (FlightSession.getSearchParams().isTwoWay()) {
            EcommerceTracker.sendProductAction(AnalyticsHelper.createProduct(FlightSession.getReturnFlight(), passengerType, count, ""),
                    new com.google.android.gms.analytics.ecommerce.ProductAction(action)
                            .setProductActionList("DomesticFlight")
                            .setCheckoutStep(FunnelStep.AddPassenger.getValue()), "PassengerList");
        }
    }
}
