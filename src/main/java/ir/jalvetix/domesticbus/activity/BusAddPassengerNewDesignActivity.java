/*
 * Lets the user choose one saved passenger for a domestic bus booking in the newer passenger list
 * layout, then books in two network steps. onPassengerSelected validates the passenger, toggles it
 * in the inherited selectedPassengers map and restyles the row's icon, action view and passenger
 * type label. submitBooking builds an AddPassengersRequest from the first checked passenger,
 * stores the passengers in BookingSession and posts it; on success confirmOrder turns the returned
 * request id into an order and opens the invoice screen. begin_checkout is logged when the booking
 * is submitted and again when the order is created. The submit button stays unclickable and the
 * progress view stays on until a step fails or the order call answers.
 */
package ir.jalvetix.domesticbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.adapter.NewDesignPassengerAdapter;
import ir.jalvetix.global.activity.BaseNewDesignPassengerActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.service.DomesticBusApi;
import ir.jalvetix.helper.retrofit.api.InvoiceApi;
import ir.jalvetix.helper.retrofit.request.booking.AddPassengersRequest;
import ir.jalvetix.helper.retrofit.request.invoice.InvoiceRequest;
import ir.jalvetix.helper.retrofit.response.passenger.AddPassengersResponse;
import ir.jalvetix.helper.retrofit.response.invoice.InvoiceResponse;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.BookingSession;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BusAddPassengerNewDesignActivity extends BaseNewDesignPassengerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.bus_passenger_title);
        GlobalApplication.sendScreenView("PassengerList");
        AnalyticsTracker.trackEvent(AnalyticsEvent.BUS_PASSENGER_LIST);
    }

    /**
     * A passenger already in selectedPassengers is removed; otherwise it must pass validation and
     * then replaces any earlier selection.
     */
    @Override
    public void onPassengerSelected(PassengerRequestModel.PassengerItem passenger, NewDesignPassengerAdapter.ViewHolder holder) {
        if (selectedPassengers.get(passenger.getId()) == null) {
            // Requires some first and last name in either field and a gender. A primary name made
            // only of Latin letters and spaces is rejected unless its secondary name is Latin too.
            // Example: last name "Smith" with secondary last name "اسمیت" fails, since the
            // secondary value does not match the Latin pattern.
            boolean valid = (!TextUtils.isEmpty(passenger.getFirstName()) || !TextUtils.isEmpty(passenger.getSecondaryFirstName()))
                    && (!TextUtils.isEmpty(passenger.getPersianLastName()) || !TextUtils.isEmpty(passenger.getSecondaryLastName()))
                    && !(passenger.getFirstName().matches("[a-zA-Z ]+") && !passenger.getSecondaryFirstName().matches("[a-zA-Z ]+"))
                    && !(passenger.getPersianLastName().matches("[a-zA-Z ]+") && !passenger.getSecondaryLastName().matches("[a-zA-Z ]+"))
                    && !TextUtils.isEmpty(passenger.getGender());
            // Nothing is selected or restyled for an invalid passenger; only the snackbar appears.
            if (!valid) {
                String message = String.format("%s", getString(R.string.please_enter_passenger_info_correctly));
                Snackbar.make(findViewById(R.id.root), message, Snackbar.LENGTH_LONG).show();
                return;
            }
            // Clearing first keeps at most one passenger selected.
            selectedPassengers.clear();
            selectedPassengers.put(passenger.getId(), passenger);
            passengerAdapter.setIconStyle(GlobalApplication.getAppContext(), holder.iconView, R.drawable.circle_shape_waite, R.drawable.ic_hotel_selected_pass);
            // A selected row hides its action view and shows the passenger type label in the
            // selected colours.
            holder.actionView.setVisibility(View.GONE);
            holder.paxTypeText.setBackground(getResources().getDrawable(R.drawable.selected_pax_type_background));
            holder.paxTypeText.setTextColor(getResources().getColor(R.color.white));
            passengerAdapter.notifyDataSetChanged();
        } else {
            // Deselecting reverses each style change made on selection: icon, action view
            // visibility and label colours.
            selectedPassengers.remove(passenger.getId());
            passengerAdapter.setIconStyle(GlobalApplication.getAppContext(), holder.iconView, R.drawable.isable_line_circle, R.drawable.ic_passenger_list_item);
            holder.actionView.setVisibility(View.VISIBLE);
            holder.paxTypeText.setBackground(getResources().getDrawable(R.drawable.pax_type_background));
            holder.paxTypeText.setTextColor(getResources().getColor(R.color.rich_electric_blue));
            passengerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the checked passengers to the bus booking service and continues to confirmOrder on
     * success; with no checked passenger it only shows the minimum count message.
     */
    @Override
    public void submitBooking() {
        // Prevents double submission; every failure branch and both confirmOrder callbacks make
        // the button clickable again.
        submitButton.setClickable(false);
        ArrayList<PassengerRequestModel.PassengerItem> passengers = getCheckedPassengers();
        if (passengers != null && passengers.size() > 0) {
            ViewUtils.setLoading(progressView, true);
            List<String> phones = new LinkedList<>();
            phones.add(BookingSession.getUser().getPhoneNumber());
            if (BookingSession.getPreferences().isSecondContactEnabled()) {
                phones.add(BookingSession.getUser().getPhoneNumber());
            }
            AddPassengersRequest request = new AddPassengersRequest();
            // Only the first checked passenger names the booking. Secondary names are sent only
            // when both primary first and last names are empty, so a passenger with just a primary
            // last name still sends the primary pair.
            if(TextUtils.isEmpty(passengers.get(0).getFirstName()) && TextUtils.isEmpty(passengers.get(0).getPersianLastName())){
                request.setFirstName(passengers.get(0).getSecondaryFirstName());
                request.setLastName(passengers.get(0).getSecondaryLastName());
            } else {
                request.setFirstName(passengers.get(0).getFirstName());
                request.setLastName(passengers.get(0).getPersianLastName());
            }

            request.setContactDetails(BookingSession.getContactDetails());
            // Any gender lowercasing to "male" maps to "Mr" and anything else to "Ms", so "Male"
            // gives Mr and "FEMALE" gives Ms.
            request.setTitle(String.valueOf(passengers.get(0).getGender().toLowerCase().equals("male") ? "Mr" : "Ms"));
            request.setPhones(phones);
            // The session passenger list is replaced before the network call, so it reflects this
            // selection whatever the call returns.
            BookingSession.getPassengers().clear();
            BookingSession.addPassengers(passengers);
            inputText.setText("");
            logBeginCheckout();
            // The request is asynchronous, and on success the progress view is left on for
            // confirmOrder, whose callbacks turn it off.
            RetrofitApi.getInstance().createService(DomesticBusApi.class).addPassengers(request).enqueue(new RetrofitCallback<AddPassengersResponse>() {
                @Override
                public void onResponse(Call<AddPassengersResponse> call, Response<AddPassengersResponse> response, String message) {
                    // A response with no body counts as a failure: loading stops, the button
                    // unlocks and the callback's message is shown.
                    if (response.body() == null) {
                        ViewUtils.setLoading(progressView, false);
                        submitButton.setClickable(true);
                        ViewUtils.showMessage(findViewById(R.id.root), message);
                        return;
                    }
                    AddPassengersResponse requestResponse = response.body();
                    if (requestResponse.isSuccess()) {
                        confirmOrder(requestResponse.getResult().getRequestId());
                    } else {
                        submitButton.setClickable(true);
                        ViewUtils.setLoading(progressView, false);
                        // Prefers the server's error message and falls back to the generic
                        // false_service string.
                        ViewUtils.showMessage(findViewById(R.id.root),
                                requestResponse.getError() != null && requestResponse.getError().getMessage() != null
                                        ? requestResponse.getError().getMessage() : getString(R.string.false_service)
                        );
                    }
                }

                // Called when the request cannot complete; it unlocks the form and shows the
                // supplied message.
                @Override
                public void onFailure(Call<AddPassengersResponse> call, Throwable t, String message) {
                    ViewUtils.setLoading(progressView, false);
                    submitButton.setClickable(true);
                    ViewUtils.showMessage(findViewById(R.id.root), message);
                }
            });
        } else {
            submitButton.setClickable(true);
            ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.min_passenger_count_bus_message));
        }
    }

    /**
     * Second booking step: creates an order through InvoiceApi for the request id from
     * addPassengers, with the stored user's token as transaction value, the session key and an
     * empty note.
     */
    private void confirmOrder(long requestId) {
        InvoiceRequest request = new InvoiceRequest();
        request.setTransactionValue(AppDatabase.getInstance().getUserProfileDao().getUser().getUunToken());
        request.setSessionKey(BookingSession.getSessionKey());
        request.setNote("");
        RetrofitApi.getInstance().createService(InvoiceApi.class).createOrder(requestId, request).enqueue(new RetrofitCallback<InvoiceResponse>() {

            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response, String message) {
                // Loading always ends here, since the order call is the last step of the flow.
                ViewUtils.setLoading(progressView, false);
                if (response.body() == null) {
                    submitButton.setClickable(true);
                    ViewUtils.showMessage(findViewById(R.id.root), message);
                    return;
                }
                InvoiceResponse requestResponse = response.body();
                if (requestResponse.isSuccess()) {
                    // The new order id is kept in BookingSession and passed to the invoice screen
                    // together with the domestic bus business type name.
                    BookingSession.setOrderId(requestResponse.getResult().getOrderId());
                    logBeginCheckout();
                    Intent intent = new Intent(BusAddPassengerNewDesignActivity.this, DomesticBusInvoiceActivity.class);
                    intent.putExtra("orderId", requestResponse.getResult().getOrderId());
                    intent.putExtra("__businessType", BusinessType.DomesticBus.name());
                    startActivity(intent);
                } else {
                    ViewUtils.showMessage(findViewById(R.id.root),
                            requestResponse.getError() != null && requestResponse.getError().getMessage() != null
                                    ? requestResponse.getError().getMessage() : getString(R.string.false_service)
                    );
                }
                // Unlocked after both branches, so the user can submit again after returning from
                // the invoice screen.
                submitButton.setClickable(true);
            }

            // On a failed order call the message is shown before loading stops and the button
            // unlocks.
            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t, String message) {
                ViewUtils.showMessage(findViewById(R.id.root), message);
                ViewUtils.setLoading(progressView, false);
                submitButton.setClickable(true);
            }
        });
    }

    /**
     * Sends begin_checkout with domestic bus parameters; an exception is logged to Crashlytics
     * instead of interrupting the booking.
     */
    private void logBeginCheckout(){
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getBusinessParams(BusinessType.DomesticBus));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
