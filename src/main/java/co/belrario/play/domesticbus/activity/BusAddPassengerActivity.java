/*
 * Passenger step of a domestic bus booking. The user picks one saved passenger, who must have
 * usable names and a gender; submitPassengers then sends an add-passenger order request. On
 * success, openInvoice requests the invoice and opens the invoice screen. The selection map,
 * adapter, loading view and input views come from PassengerBaseActivity, while the route, chosen
 * bus, contact and customer data are read from SearchSession. The loading overlay stays on from
 * submit until the invoice call finishes or either call fails.
 */
package co.belrario.play.domesticbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import co.belrario.play.global.activity.PassengerBaseActivity;
import co.belrario.play.global.adapter.PassengerItems;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.request.invoice.InvoiceRequest;
import co.belrario.play.helper.retrofit.request.order.AddPassengerRequest;
import co.belrario.play.helper.retrofit.response.invoice.InvoiceResponse;
import co.belrario.play.helper.retrofit.response.order.AddPassengerResponse;
import co.belrario.play.helper.retrofit.response.passenger.PassengerSearch;
import co.belrario.play.helper.retrofit.service.BusOrderService;
import co.belrario.play.helper.retrofit.service.InvoiceService;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import h.l;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BusAddPassengerActivity extends PassengerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.bus_passenger_title);
        GlobalApplication.sendScreen("PassengerList");
        AnalyticsTracker.track(TrackingEvent.PASSENGER_LIST_VIEW);
    }

    @Override
    public void onPassengerToggled(PassengerSearch.PassengerInfo passengerInfo, PassengerItems.PassengerItemHolder holder) {
        // A passenger missing from selectedPassengers is being selected and must pass the check
        // below; a passenger already present is being deselected and gets the default icon back.
        if (selectedPassengers.get(passengerInfo.getId()) == null) {
            // names must be filled, Latin names need Latin English names, and a gender must be set
            if (!(TextUtils.isEmpty(passengerInfo.getFirstName()) && TextUtils.isEmpty(passengerInfo.getFirstNameEn())
                    || TextUtils.isEmpty(passengerInfo.getLastName()) && TextUtils.isEmpty(passengerInfo.getLastNameEn())
                    || passengerInfo.getFirstName().matches("[a-zA-Z ]+") && !passengerInfo.getFirstNameEn().matches("[a-zA-Z ]+")
                    || passengerInfo.getLastName().matches("[a-zA-Z ]+") && !passengerInfo.getLastNameEn().matches("[a-zA-Z ]+")
                    || TextUtils.isEmpty(passengerInfo.getGender()))) {
                // Clearing before the put keeps at most one passenger selected, so tapping a
                // second valid passenger replaces the first.
                selectedPassengers.clear();
                selectedPassengers.put(passengerInfo.getId(), passengerInfo);
                passengerAdapter.updateHolder(GlobalApplication.getAppContext(), holder.icon, R.drawable.circle_shape_waite, R.drawable.ic_hotel_selected_pass);
                passengerAdapter.notifyDataSetChanged();
            } else {
                // A failed check leaves the current selection untouched and only shows the hint.
                ViewUtils.showMessage(findViewById(R.id.root), String.format("%s", getString(R.string.please_enter_passenger_info_correctly)));
            }
        } else {
            selectedPassengers.remove(passengerInfo.getId());
            passengerAdapter.updateHolder(GlobalApplication.getAppContext(), holder.icon, R.drawable.blue_gray_circle, R.drawable.ic_person_white_24dp);
            passengerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void submitPassengers() {
        ArrayList<PassengerSearch.PassengerInfo> passengers = getSelectedPassengers();
        // A null or empty selection shows the minimum-passenger message and sends no request.
        if (passengers != null && passengers.size() > 0) {
            ViewUtils.setLoading(loadingView, true);
            List<String> contacts = new LinkedList<>();
            // The selected bus id is listed once, and a second time for round trips, so a round
            // trip sends two identical entries.
            contacts.add(SearchSession.getSelectedBus().getBusId());
            if (SearchSession.getRoute().isRoundTrip()) {
                contacts.add(SearchSession.getSelectedBus().getBusId());
            }
            AddPassengerRequest req = new AddPassengerRequest();
            // Only the first selected passenger names the order. When both of that passenger's
            // native-script names are empty, the English names are used instead.
            if (TextUtils.isEmpty(passengers.get(0).getFirstName()) && TextUtils.isEmpty(passengers.get(0).getLastName())) {
                req.setFirstName(passengers.get(0).getFirstNameEn());
                req.setLastName(passengers.get(0).getLastNameEn());
            } else {
                req.setFirstName(passengers.get(0).getFirstName());
                req.setLastName(passengers.get(0).getLastName());
            }
            req.setEmail(SearchSession.getContactPhone());
            // Gender is lower-cased before the comparison: "Male" gives "Mr", and any other value,
            // such as "female", gives "Ms".
            req.setTitle(String.valueOf((passengers.get(0).getGender().toLowerCase().equals("male") ? "Mr" : "Ms")));
            req.setContacts(contacts);

            // The session passenger list is replaced with the current selection, so later screens
            // read the same passengers.
            SearchSession.getPassengers().clear();
            SearchSession.setPassengers(passengers);
            // The input is cleared and the submit button hidden before the request, so the button
            // also stays hidden after a failed request.
            inputField.setText("");
            submitButton.setVisibility(View.INVISIBLE);
            sendCheckoutEvent();
            // Analytics errors are caught and logged so they never stop the order request below.
            try {
                AnalyticsHelper.logEvent("add_passenger_domestic_bus", AnalyticsHelper.getCommonParams());
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            RetrofitApi.getInstance().createPrimaryService(BusOrderService.class).addPassenger(req).a(new ApiCallback<AddPassengerResponse>() {
                @Override
                public void onResponse(h.b_2<AddPassengerResponse> call, l<AddPassengerResponse> response, String message) {
                    // A missing response body ends the flow here: the loading view is turned off
                    // and the callback's message is shown.
                    if (response.e() == null) {
                        ViewUtils.setLoading(loadingView, false);
                        ViewUtils.showMessage(findViewById(R.id.root), message);
                        return;
                    }
                    AddPassengerResponse addPassengerResponse = response.e();
                    // On success the loading view is left on, because openInvoice turns it off
                    // when its own call completes.
                    if (addPassengerResponse.isSuccess()) {
                        openInvoice(addPassengerResponse.getData().getOrderId());
                    } else {
                        ViewUtils.setLoading(loadingView, false);
                        // The server's error message is preferred; the generic false_service
                        // string is the fallback when the error or its message is null.
                        ViewUtils.showMessage(findViewById(R.id.root), addPassengerResponse.getError() != null && addPassengerResponse.getError().getMessage() != null ?
                                addPassengerResponse.getError().getMessage() : getString(R.string.false_service));
                    }
                }

                @Override
                public void onFailure(h.b_2<AddPassengerResponse> call, Throwable t, String message) {
                    ViewUtils.setLoading(loadingView, false);
                    ViewUtils.showMessage(findViewById(R.id.root), message);
                }
            });
        } else {
            ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.min_passenger_count_bus_message));
        }
    }

    /**
     * Requests the invoice for the order just created, using the token of the stored transaction
     * session, the session customer id and an empty comment. On success it opens
     * DomesticBusInvoiceActivity with the returned order id and the DomesticBus business type
     * name.
     */
    private void openInvoice(long orderId) {
        InvoiceRequest invoiceRequest = new InvoiceRequest();
        invoiceRequest.setToken(AppDatabase.getInstance().getTransactionDao().getSession().getToken());
        invoiceRequest.setCustomerId(SearchSession.getCustomerId());
        invoiceRequest.setComment("");
        RetrofitApi.getInstance().createPrimaryService(InvoiceService.class).getInvoice(orderId, invoiceRequest).a(new ApiCallback<InvoiceResponse>() {
            @Override
            public void onResponse(h.b_2<InvoiceResponse> call, l<InvoiceResponse> response, String message) {
                // Loading is cleared first, so every outcome of this callback leaves the screen
                // interactive.
                ViewUtils.setLoading(loadingView, false);
                if (response.e() == null) {
                    ViewUtils.showMessage(findViewById(R.id.root), message);
                    return;
                }
                InvoiceResponse invoiceResponse = response.e();
                if (invoiceResponse.isSuccess()) {
                    Intent intent = new Intent(BusAddPassengerActivity.this, DomesticBusInvoiceActivity.class);
                    intent.putExtra("orderId", invoiceResponse.getData().getOrderId());
                    intent.putExtra("__businessType", BusinessType.DomesticBus.name());
                    startActivity(intent);
                } else {
                    ViewUtils.showMessage(findViewById(R.id.root), invoiceResponse.getError() != null && invoiceResponse.getError().getMessage() != null ?
                            invoiceResponse.getError().getMessage() : getString(R.string.false_service));
                }
            }

            @Override
            public void onFailure(h.b_2<InvoiceResponse> call, Throwable t, String message) {
                ViewUtils.showMessage(findViewById(R.id.root), message);
                ViewUtils.setLoading(loadingView, false);
            }
        });
    }

    /**
     * Logs begin_checkout with the checkout parameters for the DomesticBus business type;
     * exceptions go to Crashlytics so submission continues.
     */
    private void sendCheckoutEvent() {
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getCheckoutParams(BusinessType.DomesticBus));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }

}
