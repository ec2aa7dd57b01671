/*
 * Lets the user pick saved passengers for an international flight booking, then submits them and
 * requests an invoice for the order that comes back. Tapping a row toggles the passenger. Adding
 * one runs checks on English names, passport completeness and expiry, duplicates against
 * passengers already picked, per-age-type and total counts, and infant age, and only then updates
 * the inherited selectedPassengers, paxTypeCounts and the row's look. Submitting turns the picked
 * passengers into submit items with the current proposal id, logs funnel analytics, posts them,
 * and on success chains into the invoice request, which opens the invoice screen.
 */
package ir.jalvetix.internationalflight.activity;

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
import ir.jalvetix.global.activity.BaseAddPassengerActivity;
import ir.jalvetix.global.adapter.PassengerListAdapter.PassengerViewHolderBase;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.global.enums.NameTitle;
import ir.jalvetix.helper.EcommerceTracker;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.InvoiceApi;
import ir.jalvetix.helper.retrofit.api.PassengerApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.request.passenger.PassengerSubmitItem;
import ir.jalvetix.helper.retrofit.request.passenger.PassengerSubmitRequest;
import ir.jalvetix.helper.retrofit.request.invoice.InvoiceRequest;
import ir.jalvetix.helper.retrofit.response.passenger.AddPassengersResponse;
import ir.jalvetix.helper.retrofit.response.invoice.InvoiceResponse;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
import ir.jalvetix.helper.model.passenger.passport.PassportInfo;
import ir.jalvetix.internationalflight.enums.PaxType;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SessionUtils;
import ir.jalvetix.utils.FlightValidator;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uses state inherited from BaseAddPassengerActivity: selectedPassengers keyed by passenger id,
 * paxTypeCounts keyed by the age-type string, passengerValidator, calendar, submitButton and
 * loadingView.
 */
public class InternationalAddPassengerNewDesignActivity extends BaseAddPassengerActivity {
    /**
     * Rebuilt on every submit from the current selection; inside the add-passengers callback a
     * local of the same name refers to the response instead.
     */
    private ArrayList<PassengerSubmitItem> passengers;
    /**
     * Sum of the searched adult, child and infant counts, set in onCreate; for example 2 adults, 1
     * child and 0 infants give 3. Both the selection cap and the submit check compare against it.
     */
    int totalPassengerCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ages and passport expiry are judged on the international flight's day.
        calendar = SessionUtils.getSearchParams().getDepartureDate();
        totalPassengerCount = Integer.valueOf(SessionUtils.getSearchParams().getAdult()) + Integer.valueOf(SessionUtils.getSearchParams().getChild()) + Integer.valueOf(SessionUtils.getSearchParams().getInfant());
        GlobalApplication.sendScreenView("PassengerList");
        AnalyticsTracker.track(AnalyticsEvent.PASSENGER_LIST);
    }

    @Override
    public void onPassengerClick(PassengerRequestModel.PassengerItem item, PassengerViewHolderBase viewHolder) {
        if (selectedPassengers.get(item.getId()) == null){

            // international bookings need English names, a birth date and complete passport details
            boolean isNameEnglish = !TextUtils.isEmpty(item.getFirstNameEn()) &&
                    !TextUtils.isEmpty(item.getLastNameEn()) &&
                    !TextUtils.isEmpty(item.getBirthDate()) &&
                    item.getFirstNameEn().matches("[a-zA-Z ]+") &&
                    item.getLastNameEn().matches("[a-zA-Z ]+");

            // foundPassport turns true whenever any identification exists and is cleared only by
            // an incomplete passport entry. So a list holding only non-passport identifications
            // keeps it true while isPassportDateValid stays false, and the user gets the expiry
            // message.
            boolean foundPassport = false;
            boolean isPassportDateValid = false;
            if (item.getIdentifications() != null && item.getIdentifications().size() != 0){
                foundPassport = true;
                if (isNameEnglish) {
                    for (int i = 0; i < item.getIdentifications().size(); i++) {
                        if (item.getIdentifications().get(i).getType() == IdentificationType.Passport) {
                            if (TextUtils.isEmpty(item.getIdentifications().get(i).getNumber()) ||
                                    TextUtils.isEmpty(item.getIdentifications().get(i).getExpiryDate()) ||
                                    TextUtils.isEmpty(item.getIdentifications().get(i).getIssueDate()) ||
                                    TextUtils.isEmpty(item.getNationality()))
                                foundPassport = false;
                            // The expiry is checked for each passport entry that has a number, so
                            // when there are several, the last such entry decides
                            // isPassportDateValid. The date is parsed as yyyy-MM-dd and must fall
                            // after the departure day.
                            if (!TextUtils.isEmpty(item.getIdentifications().get(i).getNumber()))
                                isPassportDateValid = LoginUtils.isDateAfter(item.getIdentifications().get(i).getExpiryDate(), calendar, "yyyy-MM-dd");
                        }
                    }
                }
            }

            // Missing English data or an incomplete passport gives the edit prompt first; only a
            // complete passport is then tested for expiry.
            if (!isNameEnglish || !foundPassport) {
                Snackbar.make(findViewById(R.id.root), String.format("%s", "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();
                return;
            }else if (foundPassport && !isPassportDateValid) {
                Snackbar.make(findViewById(R.id.root), R.string.passport_expiration_date_invalid, Snackbar.LENGTH_LONG).show();
                return;
            } else {
                // The age category on the departure day; it is the key into paxTypeCounts and is
                // compared with each selected passenger's category below.
                String type = ViewUtils.getFlightAgeType(item.getBirthDate(), calendar);
                int count = 0;
                // Compares the candidate with every passenger already selected. A duplicate
                // national number or passport, a duplicate Persian full name or a duplicate
                // English full name each abort with its own message. Otherwise the loop counts
                // selected passengers of the same age type.
                for (Map.Entry<Long, PassengerRequestModel.PassengerItem> it : selectedPassengers.entrySet()){
                    IdentificationType identificationType = passengerValidator.findDuplicateIdentification(item, it.getValue());
                    if (identificationType != null){
                        if (identificationType == IdentificationType.NationalNumber){
                            Snackbar.make(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.DoubleNationalId), Snackbar.LENGTH_LONG).show();
                            return;
                        }else if (identificationType == IdentificationType.Passport){
                            Snackbar.make(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.DoublePassportId), Snackbar.LENGTH_LONG).show();
                            return;
                        }
                    }

                    boolean duplicatePersianName = passengerValidator.isDuplicatePersianName(item, it.getValue());
                    if (duplicatePersianName){
                        Snackbar.make(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.DoublePersianNameAndLastName), Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    boolean duplicateEnglishName = passengerValidator.isDuplicateEnglishName(item, it.getValue());
                    if (duplicateEnglishName){
                        Snackbar.make(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.DoubleEnglishNameAndLastName), Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (type.equals(ViewUtils.getFlightAgeType(it.getValue().getBirthDate(), calendar))){
                        count ++;
                    }
                }
                // Adds the candidate itself. Example: a search for 2 adults with 2 adults already
                // selected gives 2 from the loop, plus 1 makes 3, which exceeds 2, so the tap is
                // rejected.
                count ++;
                // reject when more passengers of this type are selected than were searched for
                if (count>(type.toLowerCase().matches("adl|adult")?Integer.valueOf(SessionUtils.getSearchParams().getAdult()):type.toLowerCase().matches("chd|child")?Integer.valueOf(SessionUtils.getSearchParams().getChild()):Integer.valueOf(SessionUtils.getSearchParams().getInfant()))){
                    String str=type.toLowerCase().matches("adl|adult")?"بزرگسال":type.toLowerCase().matches("chd|child")?"کودک":"نوزاد";
                    Snackbar.make(findViewById(R.id.root),String.format("تعداد %s انتخابی بیشتر از درخواست شما میباشد!",str), Snackbar.LENGTH_LONG).show();
                    return;
                }

                // This runs before the put, so a size equal to the total means the list is already
                // full. For example, with a total of 3 and 3 selected, a fourth tap is refused.
                if (totalPassengerCount == selectedPassengers.size()) {
                    Snackbar.make(findViewById(R.id.root),"تعداد مسافرین انتخابی بیشتر از درخواست شما میباشد!", Snackbar.LENGTH_LONG).show();
                    return;
                }

                // Runs for every age type, not only infants. The rejection text states a minimum
                // infant age of 10 days.
                boolean isAgeValid = FlightValidator.isInfantOldEnough(item.getBirthDate(), calendar);
                if (!isAgeValid) {
                    String msg = String.format("%s %s %s", "حداقل سن مجاز برای نوزاد", 10, "روز می باشد.");
                    Toast.makeText(GlobalApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
                    return;
                }

                // Selection state changes only after every check has passed. The type's tally goes
                // up by one, and the count adapter shows that tally.
                selectedPassengers.put(item.getId(),item);
                paxTypeCounts.put(type,paxTypeCounts.get(type)+1);


                // Switches the row to its selected look: done icon, hidden select icon and a
                // filled type label.
                passengerValidator.updateIcon(GlobalApplication.getAppContext(), viewHolder.iconView, R.drawable.circle_selected_passenger, R.drawable.ic_done_green_24dp);
                viewHolder.selectIcon.setVisibility(View.GONE);
                viewHolder.typeLabel.setBackground(getResources().getDrawable(R.drawable.selected_pax_type_background));
                viewHolder.typeLabel.setTextColor(getResources().getColor(R.color.white));

            }


        }else {
            // The type is recomputed from the birth date and calendar, so the decrement hits the
            // same tally key the selection raised, as long as calendar has not changed in between.
            String type = ViewUtils.getFlightAgeType(item.getBirthDate(), calendar);
            selectedPassengers.remove(item.getId());

            paxTypeCounts.put(type,paxTypeCounts.get(type)-1);
            passengerValidator.updateIcon(GlobalApplication.getAppContext(), viewHolder.iconView, R.drawable.isable_line_circle, R.drawable.ic_passenger_list_item);
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            viewHolder.typeLabel.setBackground(getResources().getDrawable(R.drawable.pax_type_background));
            viewHolder.typeLabel.setTextColor(getResources().getColor(R.color.rich_electric_blue));
        }
        // Refreshes the per-type counts display after either a selection or a removal.
        passengerValidator.countAdapter.update(paxTypeCounts);


    }
    @Override
    public void onSubmitClick() {
        // A null from collectPassengers ends the submit silently. Otherwise the count must match
        // the search total exactly, and the button is made clickable again so the user can retry.
        ArrayList<PassengerRequestModel.PassengerItem> selectedPaxList = collectPassengers();
        if (selectedPaxList == null) return;
        if (totalPassengerCount != selectedPaxList.size()) {
            Snackbar.make(findViewById(R.id.root), R.string.passenger_no_is_invalid, Snackbar.LENGTH_LONG).show();
            submitButton.setClickable(true);
            return;
        }

        if (selectedPaxList != null && selectedPaxList.size() > 0) {

            PassengerSubmitRequest request = new PassengerSubmitRequest();
            passengers = new ArrayList<>(selectedPaxList.size());

            // Each passenger becomes one submit item. The English names go in as the main names
            // and the Persian names are kept alongside. The pax type comes from the birth date on
            // the departure day, the title from the gender, and the passport from the first
            // passport identification plus the passenger's nationality.
            for (PassengerRequestModel.PassengerItem passenger : selectedPaxList) {
                PassengerSubmitItem item = new PassengerSubmitItem();
                item.setFirstName(passenger.getFirstNameEn());
                item.setLastName(passenger.getLastNameEn());
                item.setFirstNameFa(passenger.getFirstNameFa());
                item.setLastNameFa(passenger.getLastNameFa());
                item.setPaxType(ViewUtils.getPaxType(passenger.getBirthDate(), calendar));
                item.setPassengerId(passenger.getId());
                item.setTitle(toNameTitle(passenger.getGender()));
                item.setBirthDate(passenger.getBirthDate());
                PassportInfo passport = buildPassportInfo(passenger.getIdentifications());
                passport.setNationality(passenger.getNationality());
                item.setPassport(passport);
                passengers.add(item);
            }

            request.setPassengers(passengers);
            List<String> proposalIds = new ArrayList<>();
            // The request carries a single proposal id, taken from the current flight selection.
            proposalIds.add(SessionUtils.getFlightSelection().getProposalId());
            request.setProposalIds(proposalIds);

            submitPassengers(request);
        }
    }

    /**
     * Copies the first identification of type Passport: its number, issue and expiry dates,
     * issuing country and type. Returns null when the list holds none; the caller adds the
     * nationality afterwards.
     */
    private PassportInfo buildPassportInfo(List<PassengerRequestModel.IdentificationItem> identificationItemList) {
        for (int i = 0; i < identificationItemList.size(); i++) {
            if (identificationItemList.get(i).getType() == IdentificationType.Passport) {
                PassportInfo passport = new PassportInfo();
                passport.setNumber(identificationItemList.get(i).getNumber());
                passport.setExpiryDate(identificationItemList.get(i).getExpiryDate());
                passport.setIssuingCountry(identificationItemList.get(i).getIssuingCountry());
                passport.setIssueDate(identificationItemList.get(i).getIssueDate());
                passport.setType(identificationItemList.get(i).getType());
                return passport;
            }
        }
        return null;
    }

    /**
     * Maps gender case-insensitively, so "Male" gives MR, "FEMALE" gives MS and any other string
     * gives INVALID. The argument must be non-null because toLowerCase is called on it.
     */
    private NameTitle toNameTitle(String nameTitle) {
        if (nameTitle.toLowerCase().equals("male"))
            return NameTitle.MR;
        else if (nameTitle.toLowerCase().equals("female"))
            return NameTitle.MS;
        else
            return NameTitle.INVALID;
    }

    /**
     * Logs the funnel analytics before the network call, then shows the loading view and posts the
     * passengers. On success the loading view stays visible, because the invoice callback is the
     * one that hides it.
     */
    private void submitPassengers(PassengerSubmitRequest request) {

        logAddAndCheckoutForAllPaxTypes();

        logBeginCheckout();
        ViewUtils.setLoading(loadingView, true);

        RetrofitApi.getInstance().createService(PassengerApi.class).addPassengers(request).enqueue(new RetrofitCallback<AddPassengersResponse>() {
            @Override
            public void onResponse(Call<AddPassengersResponse> call, Response<AddPassengersResponse> response, String errorMessage) {
                // No body means a transport or HTTP-level problem; the message shown is the
                // errorMessage that RetrofitCallback supplies.
                if (response.body() == null) {
                    ViewUtils.setLoading(loadingView, false);
                    submitButton.setClickable(true);
                    Toast.makeText(InternationalAddPassengerNewDesignActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    return;
                }
                AddPassengersResponse passengers = response.body();
                if (passengers.isSuccess()) {
                    // The order id from the add-passengers response is the only input to the
                    // invoice step; loading and the button stay as they are until that step
                    // finishes.
                    requestInvoiceForOrder(passengers.getData().getOrderId());
                } else {
                    ViewUtils.setLoading(loadingView, false);
                    submitButton.setClickable(true);
                    // Falls back to the generic service-failure string when the error object or
                    // its message is missing.
                    Toast.makeText(InternationalAddPassengerNewDesignActivity.this, passengers.getError() == null || passengers.getError().getMessage() == null ?
                            getString(R.string.false_service) : passengers.getError().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddPassengersResponse> call, Throwable t, String errorMessage) {
                Toast.makeText(InternationalAddPassengerNewDesignActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                ViewUtils.setLoading(loadingView, false);
                submitButton.setClickable(true);
            }
        });
    }

    /**
     * Second step of submission: asks for an invoice on the order just created. It runs only after
     * the add-passengers call succeeds.
     */
    private void requestInvoiceForOrder(long orderId) {
        InvoiceRequest invoiceRequest = new InvoiceRequest();
        // Email and phone come from the stored user profile, which must exist.
        invoiceRequest.setEmail(AppDatabase.getInstance().getUserProfileDao().getUser().getEmail());
        invoiceRequest.setPhone(AppDatabase.getInstance().getUserProfileDao().getUser().getPhone());
        // The description is sent as an empty string.
        invoiceRequest.setDescription("");

        RetrofitApi.getInstance().createService(InvoiceApi.class).requestInvoice(orderId, invoiceRequest).enqueue(new RetrofitCallback<InvoiceResponse>() {
            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response, String errorMessage) {
                // Hides the loading view first, so every response branch below leaves it hidden.
                ViewUtils.setLoading(loadingView, false);
                if (response.body() == null) {
                    Toast.makeText(InternationalAddPassengerNewDesignActivity.this, getString(R.string.failed_message), Toast.LENGTH_LONG).show();
                    submitButton.setClickable(true);
                    return;
                }

                InvoiceResponse invoiceResponse = response.body();
                if (invoiceResponse.isSuccess()) {
                    // The invoice response's order id is saved in the session and also passed to
                    // the invoice screen as the "orderId" extra, together with the business type
                    // name.
                    SessionUtils.saveOrderId(invoiceResponse.getData().getOrderId());
                    Intent intent = new Intent(InternationalAddPassengerNewDesignActivity.this, InternationalFlightInvoiceActivity.class);
                    intent.putExtra("orderId", invoiceResponse.getData().getOrderId());
                    intent.putExtra("__businessType", BusinessType.InternationalFlight.name());
                    startActivity(intent);
                } else {
                    Toast.makeText(InternationalAddPassengerNewDesignActivity.this, invoiceResponse.getError() != null && invoiceResponse.getError().getMessage() != null ? invoiceResponse.getError().getMessage() : getString(R.string.false_service), Toast.LENGTH_LONG).show();
                }
                // Re-enabled after both the success and the error paths; a null body returns
                // before this line and re-enables it itself.
                submitButton.setClickable(true);
            }

            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t, String errorMessage) {
                Toast.makeText(InternationalAddPassengerNewDesignActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                ViewUtils.setLoading(loadingView, false);
                submitButton.setClickable(true);
            }
        });
    }


    /**
     * For each passenger type searched with a non-zero count, sends an "add" and then a "checkout"
     * product action. For example, 1 adult, 0 children and 1 infant give 4 calls to
     * logPaxFunnelEvent, which is 8 product actions on a two-way search.
     */
    private void logAddAndCheckoutForAllPaxTypes() {
        if (Integer.valueOf(SessionUtils.getSearchParams().getAdult()) != 0) {
            logPaxFunnelEvent(PaxType.Adult, "add");
            logPaxFunnelEvent(PaxType.Adult, "checkout");
        }

        if (Integer.valueOf(SessionUtils.getSearchParams().getChild()) != 0) {
            logPaxFunnelEvent(PaxType.Child, "add");
            logPaxFunnelEvent(PaxType.Child, "checkout");
        }

        if (Integer.valueOf(SessionUtils.getSearchParams().getInfant()) != 0) {
            logPaxFunnelEvent(PaxType.Infant, "add");
            logPaxFunnelEvent(PaxType.Infant, "checkout");
        }
    }

    /**
     * Sends the begin_checkout event; any exception is reported to Crashlytics so that analytics
     * cannot stop the submission.
     */
    private void logBeginCheckout() {
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getBusinessParams(BusinessType.InternationalFlight));
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Sends one product action for the leaving flight group and, on a two-way search, a second one
     * for the returning group. Both use the AddPassenger funnel step, the "InternationalFlight"
     * list and the "PassengerList" screen name.
     */
    private void logPaxFunnelEvent(PaxType paxType, String action) {
        AnalyticsHelper.sendProductAction(AnalyticsHelper.createProduct(SessionUtils.getFlightSelection().getLeavingFlightGroup(), paxType, ""),
                new ProductAction(action)
                        .setProductActionList("InternationalFlight")
                        .setCheckoutStep(FunnelStep.AddPassenger.getValue()), "PassengerList");
        if (SessionUtils.getSearchParams().isTwoWays()) {
            AnalyticsHelper.sendProductAction(AnalyticsHelper.createProduct(SessionUtils.getFlightSelection().getReturningFlightGroup(), paxType, ""),
                    new ProductAction(action)
                            .setProductActionList("InternationalFlight")
                            .setCheckoutStep(FunnelStep.AddPassenger.getValue()), "PassengerList");
        }
    }
}
