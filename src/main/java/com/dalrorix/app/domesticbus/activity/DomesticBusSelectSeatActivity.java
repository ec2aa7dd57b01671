/*
 * Shows a bus seat grid, lets the user toggle available seats while keeping a running seat count
 * and price, and then passes the chosen seat numbers on to the passenger screen. onCreate must
 * read the intent extras before setupSeatMap, because buildSeatGrid and the price logic depend on
 * the seat results, the row count and the product. buildSeatGrid fills seatMap and seatSelected,
 * two lists indexed by the same grid position. onItemClick changes seatSelected, passengerCount
 * and totalPrice together. The accept button runs the login and profile checks first, and then
 * confirmSeatSelection turns the selected flags into seat numbers for openPassengerScreen.
 */
package com.dalrorix.app.domesticbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.domesticbus.adapter.SeatAdapter;
import com.dalrorix.app.domesticbus.enums.SeatStatus;
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult;
import com.dalrorix.app.global.activity.BaseActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.otp.bottomsheet.OtpBottomSheetBase;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.splash.ConfigureRepositoryLegacy;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.OnItemClickListener;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DomesticBusSelectSeatActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Static, so every instance of this activity shares it. confirmSeatSelection clears and
     * refills it just before it is put into the passenger screen intent.
     */
    private static ArrayList<Integer> selectedSeatNumbers = new ArrayList<>();
    private TextView titleTxT, totalPriceTxT, currencyTxT, priceDescription;
    private ImageView backImg;
    private Button acceptBtn;
    private RecyclerView seatList;
    /**
     * Both lists hold rowCount * 5 entries, one for each grid cell, and seatSelected.get(i) refers
     * to seatMap.get(i).
     */
    private List<BusSeatMapResult> seatMap;
    private List<Boolean> seatSelected;
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * buildSeatGrid uses a literal 5 as the row stride and columnCount to mirror columns, so the
     * two values must stay equal for the index math to hold.
     */
    private int columnCount = 5, rowCount;
    private int passengerCount = 0;
    /**
     * Always equals passengerCount times product.getPrice(), because each seat toggle adds or
     * subtracts exactly one price.
     */
    private long totalPrice;
    private BusAvailableResult product;
    private List<BusSeatMapResult> seatMapResults = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_seat_bus);
        WindowUtils.setupWindow(getWindow(), getWindow().getDecorView().getRootView());
        initGlobalApplication();
        bindViews();
        setClickListeners();
        setupSeatMap();

        Analytics.track(AnalyticsEvent.DOMESTIC_BUS_SELECT_SEAT);
    }

    private void initGlobalApplication() {
        // Both fields are used later in setupSeatMap and buildAnalyticsParams, which is why
        // onCreate calls this before them.
        product = getIntent().getParcelableExtra("bus_departure_select_product_key");
        seatMapResults = getIntent().getParcelableArrayListExtra("bus_seat_map_key");
    }

    private void sendAddToCartEvents() {
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "add_to_cart",
                buildAnalyticsParams());
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "select_seat_domestic_bus",
                buildAnalyticsParams());
    }

    private Map<String, Object> buildAnalyticsParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("number_of_passengers", passengerCount);
        params.put("quantity", passengerCount);
        // Total for the tracked seats, e.g. 3 passengers at a price of 120000 gives 360000.
        params.put("value", passengerCount * product.getPrice());
        params.put("currency", "USD");

        return params;
    }

    private void bindViews() {
        titleTxT = findViewById(R.id.title);
        totalPriceTxT = findViewById(R.id.total_price);
        backImg = findViewById(R.id.touch_back);
        acceptBtn = findViewById(R.id.accept);
        currencyTxT = findViewById(R.id.currency);
        seatList = findViewById(R.id.seat_map_list);
        priceDescription = findViewById(R.id.price_description);
    }

    private void setClickListeners() {
        acceptBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    private void setupSeatMap() {
        titleTxT.setText(R.string.select_seat);
        currencyTxT.setText(CurrencyUtils.getCurrencyTitle());
        // Sets the grid size that buildSeatGrid allocates. When the extra is absent, the value is
        // 0 and the grid has no cells.
        rowCount = getIntent().getIntExtra("rowCount", 0);
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        seatList.setLayoutManager(new GridLayoutManager(GlobalApplication.appContext, columnCount));
        seatList.setHasFixedSize(true);
        seatList.setNestedScrollingEnabled(false);
        SeatAdapter seatAdapter = new SeatAdapter(buildSeatGrid(seatMapResults));
        seatAdapter.setOnItemClickListener(this);
        seatList.setAdapter(seatAdapter);

        updatePriceText();
    }

    private void updatePriceText() {
        // Shows the running total converted to local digits, so it reads 0 before any seat is
        // picked.
        totalPriceTxT.setText(ViewUtils.formatPrice(NumberUtils.toLocalDigits(String.valueOf(totalPrice))));

        // With no seats selected, the description shows only the "total price" label, without a
        // seat count.
        if (passengerCount == 0) {
            priceDescription.setText(String.format(Locale.ENGLISH, "%s", getString(R.string.total_price)));
        } else {
            priceDescription.setText(String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.total_price),
                    getString(R.string.for_keyword), NumberUtils.toLocalDigits(String.valueOf(passengerCount)), getString(R.string.seat)));
        }
    }

    private List<BusSeatMapResult> buildSeatGrid(final List<BusSeatMapResult> seatMapResults) {
        // Arrays.asList gives a fixed-size list, so set works but add and remove would throw.
        // seatSelected is copied into an ArrayList and starts as all false.
        seatMap = Arrays.asList(new BusSeatMapResult[rowCount * 5]);
        seatSelected = new ArrayList<>(Arrays.asList(new Boolean[rowCount * 5]));
        Collections.fill(seatSelected, false);
        int index;
        BusSeatMapResult emptyItem = new BusSeatMapResult();
        emptyItem.setStatus(SeatStatus.Blank.name());
        // seats are laid out right to left within each row
        for (int i = 0; i < seatMapResults.size(); i++) {
            // Row and column are 1-based. For row 2, column 1: (2-1)*5 + (5-1+1) - 1 = 9, the last
            // cell of the second row. Column 5 of that row maps to 5, its first cell.
            index = ((seatMapResults.get(i).getRow() - 1) * 5) + (columnCount - seatMapResults.get(i).getColumn() + 1) - 1;
            seatMap.set(index, seatMapResults.get(i));
        }
        // Any cell that received no seat gets the same shared Blank item, so the adapter never
        // sees null.
        for (int i = 0; i < seatMap.size(); i++) {
            if (seatMap.get(i) == null) {
                seatMap.set(i, emptyItem);
            }
        }
        return seatMap;
    }

    /**
     * Chooses the drawable from the flag already stored in seatSelected, so callers must update
     * the flag before calling this.
     */
    private void updateSeatBackground(View viewClicked, int position) {
        View background = viewClicked.findViewById(R.id.root);

        if (seatSelected.get(position)) {
            background.setBackgroundResource(R.drawable.green_frame_gender_bus);
        } else {
            background.setBackgroundResource(R.drawable.frame_accent_bus);
        }
    }

    private void openPassengerScreen() {
        sendAddToCartEvents();
        Intent addPassengerIntent = new Intent(DomesticBusSelectSeatActivity.this,
                BusAddPassengerActivity.class)
                .putExtra(AppConstants.SEARCH_REQUEST_KEY, getIntent().getStringExtra(AppConstants.SEARCH_REQUEST_KEY))
                .putExtra(AppConstants.ORIGIN_KEY, getIntent().getStringExtra(AppConstants.ORIGIN_KEY))
                .putExtra("bus_departure_select_product_key", product)
                .putIntegerArrayListExtra("bus_selected_seat_key", selectedSeatNumbers)
                .putExtra(AppConstants.DESTINATION_KEY, getIntent().getStringExtra(AppConstants.DESTINATION_KEY));
        startActivity(addPassengerIntent);
    }

    private void confirmSeatSelection() {
        // With nothing selected, a snackbar is shown and no navigation happens.
        if (seatSelected.contains(true)) {
            // Rebuilt from scratch each time, so seats deselected since the last confirm are not
            // carried over.
            selectedSeatNumbers.clear();

            for (int i = 0; i < seatSelected.size(); i++) {
                if (seatSelected.get(i))
                    selectedSeatNumbers.add(seatMap.get(i).getNumber());
            }
            openPassengerScreen();
        } else {
            ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.min_seat_count_bus_mssage));
        }
    }

    @Override
    public void onClick(View viewClicked) {
        switch (viewClicked.getId()) {
            case R.id.touch_back:
                finish();
                break;

            case R.id.accept:
                // Accept is gated in this order: a login sheet if the user is not logged in, then
                // the complete-profile screen, and only then confirmation. After logging in or
                // completing the profile, the user has to press accept again.
                if (!NetworkUtils.isLoggedIn()) {
                    OtpBottomSheetBase fragment = new OtpLoginBottomSheet();
                    Bundle completeProfileBundle = new Bundle();
                    completeProfileBundle.putString("complete-profile", "false");
                    fragment.setArguments(completeProfileBundle);
                    fragment.show(getSupportFragmentManager(), fragment.getTag());
                } else if (!NetworkUtils.isProfileCompleted(true)) {
                    NetworkUtils.openCompleteProfile(this);
                } else
                    confirmSeatSelection();
                break;
        }
    }

    @Override
    public void onItemClick(int position, int itemId, View viewClicked) {
        switch (itemId) {
            case R.id.root:
                // Selecting an available seat first increments the count so the limit can be
                // checked, and rolls the increment back if the limit is exceeded. In that case the
                // price and flag stay unchanged.
                if ((seatMap.get(position).getStatus().equals(SeatStatus.Available.name())) && !seatSelected.get(position)) {
                    passengerCount++;

                    if (exceedsSeatLimit()) {
                        passengerCount--;
                        break;
                    }

                    totalPrice += product.getPrice();
                    updatePriceText();
                    seatSelected.set(position, true);
                    updateSeatBackground(viewClicked, position);
                } else if ((seatMap.get(position).getStatus().equals(SeatStatus.Available.name())) && seatSelected.get(position)){
                    passengerCount--;
                    totalPrice -= product.getPrice();
                    updatePriceText();
                    seatSelected.set(position, false);
                    updateSeatBackground(viewClicked, position);
                } else {
                    ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.can_not_select_seat_bus));
                }
                // Runs after every tap on a cell, so the accept button is enabled exactly while at
                // least one seat is selected.
                setAcceptEnabled(seatSelected.contains(true));
                break;
        }
    }

    public void setAcceptEnabled(boolean enabled) {
        int colorId = enabled ? R.color.dark_gray : R.color.medium_gray;
        acceptBtn.setEnabled(enabled);
        ViewCompat.setBackgroundTintList(acceptBtn, ContextCompat.getColorStateList(this, colorId));
    }

    private boolean exceedsSeatLimit() {
        // Checked after the increment. With a limit of 4, the fifth seat makes the count 5, which
        // is greater than 4, so this returns true and the caller undoes the increment.
        if (passengerCount > ConfigureRepositoryLegacy.getInstance().getConfigure().getMaxSeatBusLimit()) {
            ViewUtils.showSnackbar(findViewById(R.id.root), String.format(Locale.ENGLISH,
                    "%s", getString(R.string.max_seat_limit_message)));
            return true;
        }

        return false;
    }
}
