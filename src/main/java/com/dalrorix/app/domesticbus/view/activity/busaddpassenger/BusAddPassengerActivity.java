/*
 * Collects the passenger for a bus booking whose seats were already chosen, then hands a filled
 * basket to a passenger dialog. onCreate first pulls the selected seat numbers and departure
 * product from the intent, then uses them to set the base screen's business type, available seats,
 * passenger-count caption and route fields. onPassengerClick keeps at most one passenger selected.
 * onSubmitClick turns the first listed passenger into a BusBasket carrying the seats, a title and
 * proposal ids, and opens PassengerDialog with that basket, the seat count and tracker extras.
 */
package com.dalrorix.app.domesticbus.view.activity.busaddpassenger;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.analytics.AnalyticsHelper;
import com.dalrorix.app.analytics.ScreenName;
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.view.activity.busaddpassenger.dialog.PassengerDialog;
import com.dalrorix.app.global.adapter.passenger.AdapterHolder;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.model.ShapeShifterRequiredDataModel;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.network.model.bus.BusBasket;
import com.dalrorix.app.helper.retrofit.response.passenger.model.PaxData;
import com.dalrorix.app.tracker.TrackerExtras;
import com.dalrorix.app.tracker.events.ScreenTracker;
import com.dalrorix.app.utils.IntentKeys;
import com.dalrorix.app.utils.DigitUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class BusAddPassengerActivity extends com.dalrorix.app.global.addpassenger.base.BaseAddPassengerActivity {
    /**
     * Filled from the intent in setupViews and read only by getShapeShifterData as the source and
     * destination city names.
     */
    private String origin, destination;
    /**
     * Held per instance, so each screen of this activity keeps its own list. readIntentExtras sets
     * it in onCreate, and the basket, dialog and passenger count all read this screen's list.
     */
    private ArrayList<Integer> selectedSeats = new ArrayList<>();
    private BusAvailableResult departureProduct;

    @Override
    public void onSubmitClick() {
        // When the base form check fails, nothing is built and no dialog opens.
        if (!isFormValid())
            return;

        ArrayList<PaxData> passengerList = getPassengerList();
        // Each entry is the departure product's proposal id; a round trip adds the same id a
        // second time. setupViews sets isRoundTrip to false, so after onCreate the list holds one
        // id unless the flag is changed later.
        List<String> seatPrices = new LinkedList<>();
        seatPrices.add(departureProduct.getProposalId());
        if (isRoundTrip)
            seatPrices.add(departureProduct.getProposalId());

        // Title rule: the gender is lowercased and compared with "male", so "MALE" gives "Mr", and
        // any other value, such as "female" or "", gives "Ms".
        BusBasket basket = buildBasket(passengerList.get(0));
        basket.setSeats(selectedSeats);
        basket.setTitle(passengerList.get(0).getGender().toLowerCase().equals("male") ? "Mr" : "Ms");
        basket.setProposalIds(seatPrices);

        showBasketDialog(basket);

        // Runs after the dialog is shown, so the search field and message start clear if the user
        // comes back to this screen.
        searchText.setText("");
        messageText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPassengerClick(PaxData passenger, AdapterHolder.PassengerViewHolder holder) {
        // A null lookup by passenger id means this passenger is not yet selected; otherwise the
        // click deselects it.
        if (selectedPassengers.get(passenger.getId()) == null) {
            if (!isPassengerValid(passenger)) return;
            if (!isPassengerAllowed(passenger)) return;

            // Clearing before selecting keeps at most one passenger selected, so a new pick
            // replaces the old one.
            selectedPassengers.clear();
            selectPassenger(passenger);
            passengerAdapter.updateIcon(GlobalApplication.context, holder.iconView,
                    R.drawable.shape_circle_white_gray_300, R.drawable.vector_hotel_selected_pass);
            passengerAdapter.notifyDataSetChanged();
        } else {
            deselectPassenger(passenger);
            passengerAdapter.updateIcon(GlobalApplication.context, holder.iconView,
                    R.drawable.shape_circle_secondary_100, R.drawable.ic_person);
            passengerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews, which reads departureProduct and selectedSeats; reversing
        // the two would dereference fields that are not yet set.
        readIntentExtras();
        setupViews();

        AnalyticsHelper.trackScreen(ScreenName.DOMESTIC_BUS_ADD_PASSENGER);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.track(ScreenTracker.PassengerPage.BUS_ADD_PASSENGER);
    }

    @Override
    public ShapeShifterRequiredDataModel getShapeShifterData() {
        // The passenger count sent is the number of selected seats, passed on as a string; the
        // fourth constructor argument is left null.
        int psgCount = selectedSeats.size();
        String sourceCityName = origin;
        String destinationCityName = destination;
        String d = departureDate;

        return new ShapeShifterRequiredDataModel(sourceCityName, destinationCityName, d, null, String.valueOf(psgCount));
    }

    private void readIntentExtras() {
        selectedSeats = getIntent().getIntegerArrayListExtra("bus_selected_seat_key");
        departureProduct = getIntent().getParcelableExtra("bus_departure_select_product_key");
    }

    private void showBasketDialog(BusBasket basket) {
        PassengerDialog passengerDialog = new PassengerDialog();
        Bundle params = new Bundle();

        // The dialog gets the seat count as its passenger count, so three seats means three
        // passengers.
        params.putInt(ScreenName.PASSENGER_COUNT, selectedSeats.size());
        params.putParcelable("bus_basket_params", basket);
        params.putParcelable("bus_departure_select_product_key", departureProduct);
        params.putAll(TrackerExtras.copyTrackerExtras(getIntent().getExtras()));

        passengerDialog.setArguments(params);
        passengerDialog.show(getSupportFragmentManager(), "TAG");
    }

    private void setupViews() {
        businessType = BusinessType.DomesticBus;
        // Seats still free on the chosen bus come from the departure product that readIntentExtras
        // loaded.
        availableSeats = departureProduct.getAvailableSeats();
        isRoundTrip = false;

        passengerCountText.setVisibility(View.VISIBLE);
        passengerCountLayout.setVisibility(View.VISIBLE);

        passengerCountText.setText(String.format(Locale.ENGLISH, "%s %s %s",
                getString(R.string.you_text), DigitUtils.localizeDigits(String.valueOf(selectedSeats.size())), getString(R.string.bus_caption_passenger_text)));
        titleText.setText(R.string.bus_passenger_title);
        departureDate = getIntent().getStringExtra(IntentKeys.DEPARTURE_DATE);
        origin = getIntent().getStringExtra(IntentKeys.ORIGIN);
        destination = getIntent().getStringExtra(IntentKeys.DESTINATION);
    }

    private BusBasket buildBasket(PaxData psg) {
        BusBasket basket = new BusBasket();
        // Fallback names are used only when both names are empty; with first "" and last "Doe",
        // the basket keeps "" and "Doe".
        if (TextUtils.isEmpty(psg.getFirstName()) && TextUtils.isEmpty(psg.getLastName())) {
            basket.setFirstName(psg.getFallbackFirstName());
            basket.setLastName(psg.getFallbackLastName());
        } else {
            basket.setFirstName(psg.getFirstName());
            basket.setLastName(psg.getLastName());
        }

        basket.setSeats(selectedSeats);
        basket.setTitle(psg.getGender().toLowerCase().equals("male") ? "Mr" : "Ms");

        return basket;
    }
}
