/*
 * Drives passenger selection and booking for an international flight. onPassengerToggled checks a
 * candidate's English names, passport data and expiry, duplicates in the current selection, the
 * per-type and total counts of the flight search, and infant age, then updates
 * selectedPassengerMap and the summary. submitPassengers turns the selection into an
 * AddPassengerRequest; submitBooking posts it and, on success, requestInvoice creates an invoice
 * and opens InternationalFlightInvoiceActivity. The selection map, paxCounts, departureDate,
 * adapter, loading view and submit button are inherited from PassengerBaseActivity and shared by
 * all these steps.
 */
package co.belrario.play.internationalflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import co.belrario.play.global.activity.PassengerBaseActivity;
import co.belrario.play.global.adapter.PassengerAdapter.PassengerItemHolder;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.FunnelStep;
import co.belrario.play.global.enums.IdentificationType;
import co.belrario.play.global.enums.NameTitle;
import co.belrario.play.global.utils.BounceCycleInterpolator;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.model.passenger.document.PassportInfo;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.request.invoice.InvoiceRequest;
import co.belrario.play.helper.retrofit.request.passenger.AddPassengerRequest;
import co.belrario.play.helper.retrofit.request.passenger.PassengerDetail;
import co.belrario.play.helper.retrofit.response.booking.AddPassengerResponse;
import co.belrario.play.helper.retrofit.response.invoice.InvoiceResponse;
import co.belrario.play.helper.retrofit.response.passenger.PassengerSearch;
import co.belrario.play.helper.retrofit.service.AddPassengerService;
import co.belrario.play.helper.retrofit.service.InvoiceService;
import co.belrario.play.internationalflight.enums.PaxType;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.DateValidator;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import h.l;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InternationalAddPassengerActivity extends PassengerBaseActivity
{

    /**
     * Filled by submitPassengers with request-ready copies of the chosen passengers; it is
     * replaced on each submit.
     */
    private ArrayList<PassengerDetail> selectedPassengers;
    /**
     * Sum of the adult, child and infant counts in the current flight search; a submit must select
     * exactly this many passengers, and toggling stops adding once the map holds this many.
     */
    int totalPassengers=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The search request stores the counts as strings, so each is parsed and a non-numeric
        // value throws NumberFormatException here; for example 2 adults, 1 child and 0 infants
        // give 3.
        totalPassengers=Integer.valueOf(SearchSession.getFlightSearchRequest().getAdult())+ Integer.valueOf(SearchSession.getFlightSearchRequest().getChild())+ Integer.valueOf(SearchSession.getFlightSearchRequest().getInfant());

        GlobalApplication.sendScreen("PassengerList");
        AnalyticsTracker.track(TrackingEvent.INTERNATIONAL_FLIGHT_PASSENGER_LIST);
    }







    /**
     * Toggles a passenger in or out of the selection. Adding runs its checks in a fixed order and
     * returns at the first failure with a message, leaving the map and counts untouched; removing
     * has no checks. Both successful paths end by refreshing the summary and notifying the
     * adapter's pax count listener.
     */
    @Override
    public void onPassengerToggled(PassengerSearch.PassengerInfo passengerInfo, PassengerItemHolder holder) {
        // No map entry means the passenger is not selected yet, so this branch tries to add them.
        if (selectedPassengerMap.get(passengerInfo.getId()) == null) {
            // documentsIsValid starts true, so a passenger with no passport entry passes the
            // document check; the expiry flag starts false, so such a passenger is still rejected
            // further down by the expiry message.
            boolean basicInfoIsValid = false;
            boolean documentsIsValid = true;
            boolean passportExpirationDateIsValid = false;
            // Basic info needs non-empty English first name, last name and birth date, with both
            // names made only of ASCII letters and spaces; "Anna Maria" passes, "Anna-Maria"
            // fails.
            if (!TextUtils.isEmpty(passengerInfo.getEnglishFirstName()) && !TextUtils.isEmpty(passengerInfo.getEnglishLastName()) && !TextUtils.isEmpty(passengerInfo.getBirthDate()) && passengerInfo.getEnglishFirstName().matches("[a-zA-Z ]+") && passengerInfo.getEnglishLastName().matches("[a-zA-Z ]+")) {
                basicInfoIsValid = true;
            }

            // Documents are inspected only when the identification list is non-empty and basic
            // info passed; with no identifications the else branch marks basic info invalid, so
            // the generic message is shown.
            if (passengerInfo.getIdentifications() != null && passengerInfo.getIdentifications().size() != 0) {
                if (basicInfoIsValid) {
                    // Every passport entry is checked: any incomplete one clears the document
                    // flag, while the last one that has a number decides the expiry flag.
                    for (int iii = 0; iii < passengerInfo.getIdentifications().size(); iii++) {
                        if (passengerInfo.getIdentifications().get(iii).getType() == IdentificationType.Passport) {
                            // Nationality is read from the passenger rather than the document, but
                            // a missing one still fails the passport check.
                            if (TextUtils.isEmpty(passengerInfo.getIdentifications().get(iii).getNumber()) || TextUtils.isEmpty(passengerInfo.getIdentifications().get(iii).getExpirationDate()) || TextUtils.isEmpty(passengerInfo.getIdentifications().get(iii).getIssuingCountry()) || TextUtils.isEmpty(passengerInfo.getNationality())) {
                                documentsIsValid = false;
                            }
                            if (!TextUtils.isEmpty(passengerInfo.getIdentifications().get(iii).getNumber())) {
                                // The expiry is compared with departureDate using the yyyy-MM-dd
                                // pattern; the exact rule lives in
                                // FileUtils.isValidExpirationDate.
                                passportExpirationDateIsValid = FileUtils.isValidExpirationDate(passengerInfo.getIdentifications().get(iii).getExpirationDate(), departureDate, "yyyy-MM-dd");
                            }
                        }
                    }

                }
            } else {
                basicInfoIsValid = false;
                documentsIsValid = true;
                passportExpirationDateIsValid = false;
            }

            // Missing or malformed data is reported before expiry, so a passenger with both
            // problems sees only this message.
            if (!basicInfoIsValid || !documentsIsValid) {
                Snackbar.make(findViewById(R.id.root),
                        String.format("%s", getString(R.string.please_enter_passenger_info_correctly)),
                        Snackbar.LENGTH_LONG
                ).show();
                return;
            }

            // Reaching this point means both flags above passed, so this reduces to the expiry
            // check.
            if (documentsIsValid) {
                if (!passportExpirationDateIsValid) {
                    Snackbar.make(findViewById(R.id.root), R.string.passport_expiration_date_invalid, Snackbar.LENGTH_LONG).show();
                    return;
                }
            }


            // _count collects how many already-selected passengers share the new passenger's pax
            // type, which is derived from the birth date relative to departureDate rather than
            // stored.
            int _count = 0;
            //getting paxType before adding to passengers list
            String paxType = ViewUtils.getPaxTypeName(passengerInfo.getBirthDate(), departureDate);

            // Each selected passenger is compared in turn, and the first match found by
            // findDuplicateIdentification, hasSamePersianName or hasSameEnglishName aborts the add
            // with its own message.
            for (Map.Entry<Long, PassengerSearch.PassengerInfo> entry : selectedPassengerMap.entrySet()) {
                IdentificationType identificationType = passengerAdapter.findDuplicateIdentification(passengerInfo, entry.getValue());
                // A duplicate of any other identification type is ignored and the loop goes on.
                if (identificationType != null) {
                    if (identificationType == IdentificationType.NationalNumber) {
                        Snackbar.make(findViewById(R.id.root),
                                GlobalApplication.getAppContext().getString(R.string.DoubleNationalId),
                                Snackbar.LENGTH_LONG).show();
                        return;
                    } else if (identificationType == IdentificationType.Passport) {
                        Snackbar.make(findViewById(R.id.root),
                                GlobalApplication.getAppContext().getString(R.string.DoublePassportId),
                                Snackbar.LENGTH_LONG).show();
                        return;
                    }
                }
                if (passengerAdapter.hasSamePersianName(passengerInfo, entry.getValue())) {
                    Snackbar.make(findViewById(R.id.root),
                            GlobalApplication.getAppContext().getString(R.string.DoublePersianNameAndLastName),
                            Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (passengerAdapter.hasSameEnglishName(passengerInfo, entry.getValue())) {
                    Snackbar.make(findViewById(R.id.root),
                            GlobalApplication.getAppContext().getString(R.string.DoubleEnglishNameAndLastName),
                            Snackbar.LENGTH_LONG).show();
                    return;
                }


                // Counting happens in the same loop, so an entry is counted only after it passed
                // the duplicate checks.
                if (paxType.equals(ViewUtils.getPaxTypeName(entry.getValue().getBirthDate(), departureDate))) {
                    _count++;
                }


            }

            //checking adult|child|nozad limit

            int limit = 0;
            // The type name is lowercased and matched against both short and long forms; anything
            // that is neither adult nor child falls to the infant limit.
            if (paxType.toLowerCase().matches("adl|adult")) {
                limit = Integer.valueOf(SearchSession.getFlightSearchRequest().getAdult());
            } else if (paxType.toLowerCase().matches("chd|child")) {
                limit = Integer.valueOf(SearchSession.getFlightSearchRequest().getChild());
            } else {
                limit = Integer.valueOf(SearchSession.getFlightSearchRequest().getInfant());
            }

            // Adding one more must not exceed the searched count for that type; with 1 child
            // requested and 1 child already selected, 1 + 1 > 1 rejects the new child.
            if (_count + 1 > limit) {
                // The message embeds a type label chosen by the same matching used for the limit.
                String _name = "";
                if (paxType.toLowerCase().matches("adl|adult")) {
                    _name = "\u0628\u0632\u0631\u06af\u0633\u0627\u0644";
                } else if (paxType.toLowerCase().matches("chd|child")) {
                    _name = "\u06a9\u0648\u062f\u06a9";
                } else {
                    _name = "\u0646\u0648\u0632\u0627\u062f";
                }

                Snackbar.make(findViewById(R.id.root),
                        String.format("\u062a\u0639\u062f\u0627\u062f %s \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0634\u0645\u0627 \u0645\u06cc\u0628\u0627\u0634\u062f!", _name),
                        Snackbar.LENGTH_LONG).show();
                return;
            }

            // Caps the whole selection in addition to the per-type limit: once the map already
            // holds totalPassengers entries, nobody else is added.
            if (totalPassengers==selectedPassengerMap.size()) {

                Snackbar.make(findViewById(R.id.root),
                        "\u062a\u0639\u062f\u0627\u062f \u0645\u0633\u0627\u0641\u0631\u06cc\u0646 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0634\u0645\u0627 \u0645\u06cc\u0628\u0627\u0634\u062f!",
                        Snackbar.LENGTH_LONG).show();

                return;
            }

            // Runs for every passenger whatever the pax type, using DateValidator.isValidInfantAge
            // on the birth date against departureDate; a failure shows a toast instead of a
            // snackbar.
            if (!DateValidator.isValidInfantAge(passengerInfo.getBirthDate(), departureDate)) {
                String minAgeForNovadMsg = "\u062d\u062f\u0627\u0642\u0644 \u0633\u0646 \u0645\u062c\u0627\u0632 \u0628\u0631\u0627\u06cc \u0646\u0648\u0632\u0627\u062f";
                String allowDay = "\u0631\u0648\u0632 \u0645\u06cc \u0628\u0627\u0634\u062f.";
                Toast.makeText(GlobalApplication.getAppContext(), String.format("%s %s %s", minAgeForNovadMsg, 10, allowDay), 1).show();
                return;
            }


            // Only after every check passes is the passenger stored, keyed by id.
            selectedPassengerMap.put(passengerInfo.getId(), passengerInfo);

            // paxCounts.get(paxType) is unboxed, so the key must already hold a value;
            // countPassengersByType seeds Adult, Child and Infant with 0.
            paxCounts.put(paxType, paxCounts.get(paxType) + 1);
            passengerAdapter.setStatusIcon(GlobalApplication.getAppContext(), holder.selectedCircle,
                    R.drawable.circle_shape_green, R.drawable.ic_done_24dp);

        } else {//already passengerInfo selected



            // The type is recomputed from the birth date, so removal decrements the same key the
            // add incremented as long as departureDate has not changed.
            String paxType = ViewUtils.getPaxTypeName(passengerInfo.getBirthDate(), departureDate);

            selectedPassengerMap.remove(passengerInfo.getId());
            paxCounts.put(paxType, paxCounts.get(paxType) - 1);
            passengerAdapter.setStatusIcon(GlobalApplication.getAppContext(), holder.selectedCircle, R.drawable.blue_gray_circle, R.drawable.ic_person_white_24dp);

        }

        // updatePaxCounts recounts paxCounts from getSelectedPassengers() through
        // countPassengersByType, so the increment or decrement above is replaced by a fresh count
        // before the summary text is built.
        updatePaxCounts(paxCounts);
        // The listener receives the same map object that was just recounted.
        passengerAdapter.paxCountListener.onPaxCountChanged(paxCounts);

    }



    /**
     * Returns silently when getSelectedPassengers() gives null, and shows a message and re-enables
     * submitButton when the count differs from totalPassengers; otherwise builds the request and
     * starts the booking chain.
     */
    @Override
    public void submitPassengers() {

        ArrayList<PassengerSearch.PassengerInfo> result = getSelectedPassengers();

        if (result == null) {
            return;
        }

        if (totalPassengers!=result.size()) {
            Snackbar.make(findViewById(R.id.root),
                    R.string.passenger_no_is_invalid,
                    Snackbar.LENGTH_LONG).show();
            submitButton.setClickable(true);
            return;
        }

        // With the size check above, this block is skipped only when totalPassengers is 0 and
        // nothing is selected.
        if (result != null && result.size() > 0) {
            AddPassengerRequest addPassengerRequest = new AddPassengerRequest();
            selectedPassengers = new ArrayList<>(result.size());
            for (PassengerSearch.PassengerInfo p : result) {
                PassengerDetail passengerDetail = new PassengerDetail();
                passengerDetail.setEnglishFirstName(p.getEnglishFirstName());
                passengerDetail.setEnglishLastName(p.getEnglishLastName());
                passengerDetail.setFirstName(p.getFirstName());
                passengerDetail.setLastName(p.getLastName());
                // Pax type is derived again from the birth date against departureDate, here
                // through ViewUtils.getPaxType rather than the name form used for counting.
                passengerDetail.setPaxType(ViewUtils.getPaxType(p.getBirthDate(), departureDate));
                passengerDetail.setId(p.getId());
                // Gender maps to a title through parseNameTitle, which calls toLowerCase on it and
                // so throws on a null gender.
                passengerDetail.setTitle(parseNameTitle(p.getGender()));
                passengerDetail.setBirthDate(p.getBirthDate());
                // The passport copy comes from the identifications, while nationality comes from
                // the passenger record.
                PassportInfo passportInfo = findPassport(p.getIdentifications());
                passportInfo.setNationality(p.getNationality());
                passengerDetail.setPassport(passportInfo);
                selectedPassengers.add(passengerDetail);
            }
            addPassengerRequest.setPassengers(selectedPassengers);
            // The request carries a single proposal id, that of the proposal selected in the
            // search session.
            List<String> shoppingCartId = new ArrayList<>();
            shoppingCartId.add(SearchSession.getSelectedProposal().getProposalId());

            addPassengerRequest.setProposalIds(shoppingCartId);
            submitBooking(addPassengerRequest);

        }
    }

    /**
     * Copies the first Passport identification into a new PassportInfo; later passports are
     * ignored, and null is returned when none exists.
     */
    private PassportInfo findPassport(List<PassengerSearch.PassengerIdentification> identifications) {
        for (int i = 0; i < identifications.size(); i++) {
            if (identifications.get(i).getType() == IdentificationType.Passport) {
                PassportInfo passportInfo = new PassportInfo();
                passportInfo.setNumber(identifications.get(i).getNumber());
                passportInfo.setExpirationDate((Object) identifications.get(i).getExpirationDate());
                passportInfo.setId(identifications.get(i).getId());
                passportInfo.setIssuingCountry(identifications.get(i).getIssuingCountry());
                passportInfo.setType(identifications.get(i).getType());
                return passportInfo;
            }
        }
        return null;
    }

    /**
     * Matches gender case-insensitively: "male" gives MR, "female" gives MS, anything else
     * INVALID.
     */
    private NameTitle parseNameTitle(String title) {
        if (title.toLowerCase().equals("male"))
            return NameTitle.MR;
        else if (title.toLowerCase().equals("female")) {
            return NameTitle.MS;
        } else
            return NameTitle.INVALID;
    }

    /**
     * First step of submission: records analytics, shows loading and posts the request. Every
     * failure path hides loading and re-enables submitButton, while success keeps loading visible
     * and passes the order id to requestInvoice.
     */
    private void submitBooking(AddPassengerRequest addPassengerRequest)
    {
        trackPaxAdded();
        trackBeginCheckout();

        ViewUtils.setLoading(loadingView, true);
        // Analytics errors are only logged to Crashlytics, so they cannot stop the booking call.
        try {
            AnalyticsHelper.logEvent("add_passenger_international_flight", AnalyticsHelper.getDefaultParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        AddPassengerService addPassengerService = RetrofitApi.getInstance().createService(AddPassengerService.class);

        addPassengerService.addPassengers(addPassengerRequest).a(new ApiCallback<AddPassengerResponse>()
        {
            @Override
            public void onApiResponse(h.b_2<AddPassengerResponse> call, l<AddPassengerResponse> response, String errorMessage)
            {
                // A null response.e() is treated as a failed call and shows the callback's
                // errorMessage.
                if (response.e() == null) {
                    ViewUtils.setLoading(loadingView, false);
                    submitButton.setClickable(true);
                    Toast.makeText(InternationalAddPassengerActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    return;
                }

                AddPassengerResponse addPassengerResponse = response.e();


                if (addPassengerResponse.isSuccess()) {
                    requestInvoice(addPassengerResponse.getResult().getOrderId());
                } else {
                    ViewUtils.setLoading(loadingView, false);
                    submitButton.setClickable(true);
                    // Prefers the server's error message, falling back to a generic string when
                    // the error or its message is missing.
                    Toast.makeText(InternationalAddPassengerActivity.this, (addPassengerResponse.getError() != null && addPassengerResponse.getError().getMessage() != null) ? addPassengerResponse.getError().getMessage() : getString(R.string.false_service), 1).show();
                }
            }

            @Override
            public void onApiFailure(h.b_2<AddPassengerResponse> call, Throwable t, String errorMessage)
            {
                Toast.makeText(InternationalAddPassengerActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                ViewUtils.setLoading(loadingView, false);
                submitButton.setClickable(true);
            }
        });

    }

    /**
     * Second step: asks for an invoice for the order, with email and phone read from the stored
     * transaction record and an empty discount code, and on success opens
     * InternationalFlightInvoiceActivity with the returned order id and the business type.
     */
    private void requestInvoice(long orderid)
    {
        InvoiceRequest invoiceRequest = new InvoiceRequest();
        // The stored transaction record is queried separately for email and phone, and both
        // queries must return a record.
        invoiceRequest.setEmail(AppDatabase.getInstance().getTransactionDao().get().getEmail());
        invoiceRequest.setPhoneNumber(AppDatabase.getInstance().getTransactionDao().get().getPhoneNumber());
        invoiceRequest.setDiscountCode("");

        InvoiceService invoiceService = RetrofitApi.getInstance().createService(InvoiceService.class);

        invoiceService.createInvoice(orderid, invoiceRequest).a(new ApiCallback<InvoiceResponse>() {
            @Override
            public void onApiResponse(h.b_2<InvoiceResponse> call, l<InvoiceResponse> response, String errorMessage) {
                // Loading is hidden on every response, whatever its outcome; submitButton is
                // re-enabled on each path, including after the invoice screen starts.
                ViewUtils.setLoading(loadingView, false);

                if (response.e() == null) {
                    Toast.makeText(InternationalAddPassengerActivity.this, getString(R.string.failed_message), 1).show();
                    submitButton.setClickable(true);
                    return;
                }

                InvoiceResponse invoiceResponse = response.e();

                if (invoiceResponse.isSuccess()) {
                    Intent intent = new Intent(InternationalAddPassengerActivity.this, InternationalFlightInvoiceActivity.class);
                    intent.putExtra("orderId", invoiceResponse.getResult().getOrderId());
                    // The business type travels as the enum name string under "__businessType".
                    intent.putExtra("__businessType", BusinessType.InternationalFlight.name());
                    startActivity(intent);
                } else {
                    Toast.makeText(InternationalAddPassengerActivity.this, (invoiceResponse.getError() != null && invoiceResponse.getError().getMessage() != null) ? invoiceResponse.getError().getMessage() : getString(R.string.false_service), 1).show();
                }
                submitButton.setClickable(true);
            }

            @Override
            public void onApiFailure(h.b_2<InvoiceResponse> call, Throwable t, String errorMessage) {
                Toast.makeText(InternationalAddPassengerActivity.this, errorMessage, 1).show();
                ViewUtils.setLoading(loadingView, false);
                submitButton.setClickable(true);
            }
        });
    }

    /**
     * For each pax type with a non-zero searched count, reports an add and a checkout action, so
     * up to six calls to trackPassengerAction, each sending one or two product actions; the counts
     * come from the search request, not from the selection.
     */
    private void trackPaxAdded() {
        if (Integer.valueOf(SearchSession.getFlightSearchRequest().getAdult()) != 0) {
            trackPassengerAction(PaxType.Adult, "add");
            trackPassengerAction(PaxType.Adult, "checkout");
        }
        if (Integer.valueOf(SearchSession.getFlightSearchRequest().getChild()) != 0) {
            trackPassengerAction(PaxType.Child, "add");
            trackPassengerAction(PaxType.Child, "checkout");
        }
        if (Integer.valueOf(SearchSession.getFlightSearchRequest().getInfant()) != 0) {
            trackPassengerAction(PaxType.Infant, "add");
            trackPassengerAction(PaxType.Infant, "checkout");
        }
    }

    /**
     * Logs begin_checkout with the international flight business type; failures go to Crashlytics
     * only.
     */
    private void trackBeginCheckout() {
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getBusinessTypeParams(BusinessType.InternationalFlight));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    // reports the action for the leaving flight and, on round trips, for the returning flight
    private void trackPassengerAction(PaxType type, String action) {
        AnalyticsHelper.trackProductAction(AnalyticsHelper.createProduct(SearchSession.getSelectedProposal().getLeavingFlightGroup(), type, ""),
                new com.google.android.gms.analytics.a.b_2(action).b("InternationalFlight")
                        .a(FunnelStep.AddPassenger.getValue()), "PassengerList");
        if (SearchSession.getFlightSearchRequest().isTwoWays()) {
            AnalyticsHelper.trackProductAction(AnalyticsHelper.createProduct(SearchSession.getSelectedProposal().getReturningFlightGroup(), type, ""),
                    new com.google.android.gms.analytics.a.b_2(action).b("InternationalFlight")
                            .a(FunnelStep.AddPassenger.getValue()), "PassengerList");
        }
    }



    /**
     * Drops the id from the selection and refreshes the list when it was selected; the summary is
     * updated either way.
     */
    @Override
    public void onPassengerDeleted(long id) {
        if (selectedPassengerMap.get(id) != null) {
            selectedPassengerMap.remove(id);
            refreshPassengers();

        }
        // paxCounts is recounted inside updatePaxCounts, so the summary stays consistent even when
        // the id was not selected.
        updatePaxCounts(paxCounts);
    }

    /**
     * Handled exactly like onPassengerDeleted.
     */
    @Override
    public void onPassengerRemoved(long id) {
        if (selectedPassengerMap.get(id) != null) {
            selectedPassengerMap.remove(id);
            refreshPassengers();

        }
        updatePaxCounts(paxCounts);
    }

    /**
     * Recounts paxCounts first and only then reads from counts; callers in this class pass
     * paxCounts itself, so the text reflects the fresh count.
     */
    @Override
    public void updatePaxCounts(HashMap<String, Integer> counts) {
        countPassengersByType();
        // hide the summary when no passenger is selected
        if (counts.get(PaxType.Adult.name()) == 0 && counts.get(PaxType.Child.name()) == 0 && counts.get(PaxType.Infant.name()) == 0) {
            passengerCountText.setText("");
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
            // Adds a label for each non-zero type in adult, child, infant order, inserting the
            // separator only when something precedes it; 2 adults and 1 infant give two parts with
            // one separator.
            String message = "";
            if (counts.get(PaxType.Adult.name()) != 0)
                message += String.format("%s \u0628\u0632\u0631\u06af\u0633\u0627\u0644", NumberFormatter.format(counts.get(PaxType.Adult.name())));
            if (counts.get(PaxType.Child.name()) != 0) {
                if (!message.trim().isEmpty()) {
                    message += "\u060c ";
                }
                message += String.format("%s \u06a9\u0648\u062f\u06a9", NumberFormatter.format(counts.get(PaxType.Child.name())));
            }
            if (counts.get(PaxType.Infant.name()) != 0) {
                if (!message.trim().isEmpty()) {
                    message += "\u060c ";
                }
                message += String.format("%s \u0646\u0648\u0632\u0627\u062f", NumberFormatter.format(counts.get(PaxType.Infant.name())));
            }

            //Check for passengersCount change before bounce animation...
            if (!passengerCountText.getText().toString().trim().equals(message.trim())) {
                passengerCountText.setText(message);
                Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                myAnim.setInterpolator(new BounceCycleInterpolator(0.2, 15.0));
                passengerCountText.startAnimation(myAnim);
            }
        }
    }

    /**
     * Resets the three counts to zero and recounts from getSelectedPassengers(), skipping null
     * entries and passengers without a birth date; each counted passenger's type comes from
     * getPaxTypeName against departureDate.
     */
    public void countPassengersByType() {
        paxCounts.put("Adult", 0);
        paxCounts.put("Child", 0);
        paxCounts.put("Infant", 0);
        List<PassengerSearch.PassengerInfo> result = getSelectedPassengers();
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                PassengerSearch.PassengerInfo p = result.get(i);
                if (p != null && !TextUtils.isEmpty(p.getBirthDate())) {
                    String paxType = ViewUtils.getPaxTypeName(p.getBirthDate(), departureDate);
                    paxCounts.put(paxType, paxCounts.get(paxType) + 1);
                }
            }
        }
    }

}
