/*
 * Lets the user pick a passenger for a domestic bus booking and hands that passenger to a basket
 * dialog. onCreate reads the chosen seats and the selected trip from the launching intent.
 * initViews then fills the fields the base passenger list relies on and shows how many passengers
 * to add, so loadIntentData must run first. Tapping a passenger toggles selection after
 * validation. onSubmit turns the first passenger into BusBasketParams with the seat numbers and
 * proposal id and opens BusBasketDialogFragment.
 */
package com.dalrorix.app.domesticbus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.domesticbus.fragment.BusBasketDialogFragment;
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.activity.BasePassengerListActivity;
import com.dalrorix.app.global.adapter.ItemAdapter;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.retrofit.model.basket.BusBasketParams;
import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NumberUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class BusAddPassengerActivity extends BasePassengerListActivity {

    /**
     * Held per instance, so each screen keeps its own list; loadIntentData sets it in onCreate and
     * buildPassengerModel passes it as the seat numbers.
     */
    private ArrayList<Integer> selectedSeats = new ArrayList<>();
    /**
     * The trip picked on the earlier screen. It supplies the available seats for the base class
     * and the proposal id for the basket, and it is forwarded to the dialog under the same key it
     * arrived with.
     */
    private BusAvailableResult availableResult;
    private String origin;
    private String destination;

    /**
     * Screen tracking fires on every start, including returns from other screens, while the view
     * event in onCreate is recorded once per creation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.BUS_ADD_PASSENGER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentData();
        initViews();
        Analytics.record(AnalyticsEvent.BUS_ADD_PASSENGER_VIEW);
    }

    private void loadIntentData() {
        selectedSeats = this.getIntent().getIntegerArrayListExtra("bus_selected_seat_key");
        availableResult = this.getIntent().getParcelableExtra("bus_departure_select_product_key");
    }

    /**
     * Sets the base class state for a one-way domestic bus trip. The status line joins you_text,
     * the seat count in local digits and the passenger caption; three selected seats, for example,
     * show 3 in local digits between the two strings.
     */
    private void initViews() {
        this.businessType = BusinessType.DomesticBus;
        this.departureSeats = this.availableResult.getAvailableSeats();
        roundedTrip = false;
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(String.format(Locale.ENGLISH, "%s %s %s", getString(R.string.you_text) , NumberUtils.toLocalDigits(String.valueOf(selectedSeats.size())), getString(R.string.bus_caption_passenger_text)));
        ((android.widget.TextView) findViewById(R.id.toolbar_title)).setText(R.string.bus_passenger_title);
        this.departureDate = this.getIntent().getStringExtra(AppConstants.KEY_DEPARTURE_DATE);
        origin = this.getIntent().getStringExtra(AppConstants.KEY_ORIGIN);
        destination = this.getIntent().getStringExtra(AppConstants.KEY_DESTINATION);
    }

    @Override
    public void onPassengerClick(PassengerData.Passenger data, ItemAdapter.ItemHolder holder) {
        // A passenger missing from addedPassengers is being selected; otherwise the tap unselects
        // them.
        if (addedPassengers.get(data.getId()) == null) {
            if (!validateNameFields(data) || !validateTitle(data)) {
                return;
            }

            if (!validateDocuments(data)) {
                return;
            }

            // Clearing first drops any earlier selection from addedPassengers before the new one
            // is added, and the list refresh below lets the other rows redraw.
            addedPassengers.clear();

            // Selected
            addPassenger(data);
            passengerStatus.setIconState(GlobalApplication.appContext, holder.iconView, R.drawable.circle_shape_waite, R.drawable.ic_hotel_selected_pass);
            adapter.notifyDataSetChanged();
        }
        else {
            // Un-selected
            removePassenger(data);
            passengerStatus.setIconState(GlobalApplication.appContext, holder.iconView, R.drawable.blue_gray_circle, R.drawable.ic_person);
            adapter.notifyDataSetChanged();
        }
    }

    private BusBasketParams buildPassengerModel(PassengerData.Passenger data) {
        BusBasketParams busBasket = new BusBasketParams();
        // Persian names are used only when both Latin fields are empty; if either Latin field has
        // text, the Latin pair is used even when the other one is empty.
        if (TextUtils.isEmpty(data.getName()) && TextUtils.isEmpty(data.getLastName())) {
            busBasket.setFirstName(data.getNamePersian());
            busBasket.setLastName(data.getLastNamePersian());
        }
        else {
            busBasket.setFirstName(data.getName());
            busBasket.setLastName(data.getLastName());
        }
        busBasket.setSeatNumbers(selectedSeats);
        // The gender check ignores case: "Male" lowercases to "male" and gives Mr, and any other
        // value gives Ms.
        busBasket.setTitle(data.getGender().toLowerCase().equals("male") ? "Mr" : "Ms");
        return busBasket;
    }

    private void showBasketDialog(BusBasketParams params) {
        BusBasketDialogFragment basketDialog = new BusBasketDialogFragment();
        Bundle args = new Bundle();
        // The passenger count sent to the dialog is the number of selected seats, not the number
        // of passenger entries.
        args.putInt(AnalyticsEvent.PASSENGER_COUNT_KEY, selectedSeats.size());
        args.putParcelable("bus_basket_params", params);
        args.putParcelable("bus_departure_select_product_key", availableResult);
        basketDialog.setArguments(args);

        basketDialog.show(getSupportFragmentManager(),"TAG");
    }

    /**
     * Only the first passenger from getPassengers builds the basket. The proposal id is added
     * once, and a second time only when roundedTrip is set, which initViews leaves false. The
     * status line is cleared after the dialog is shown.
     */
    @Override
    public void onSubmit() {
        if (!isInputValid())
            return;

        ArrayList<PassengerData.Passenger> passengerDataList = getPassengers();

        List<String> productIds = new LinkedList<>();
        productIds.add(availableResult.getProposalId());
        if (super.roundedTrip)
            productIds.add(availableResult.getProposalId());

        BusBasketParams param = buildPassengerModel(passengerDataList.get(0));
        param.setSeatNumbers(selectedSeats);
        param.setTitle(passengerDataList.get(0).getGender().toLowerCase().equals("male") ? "Mr" : "Ms");
        param.setProposalIds(productIds);

        showBasketDialog(param);

        statusText.setText("");
        statusText.setVisibility(View.INVISIBLE);
    }
}
