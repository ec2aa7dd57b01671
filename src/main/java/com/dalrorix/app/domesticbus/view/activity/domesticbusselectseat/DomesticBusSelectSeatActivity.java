/*
 * Lets the user pick bus seats from a seat list passed in the launching intent, keeping a running
 * seat count and price, then forwards the chosen seat numbers to the passenger screen. onCreate
 * reads the departure product and seats, and buildSeatGrid lays them into a flat rowCount ×
 * columnCount grid that backs the adapter. onItemClick toggles selection flags, count and price,
 * all indexed by adapter position. The accept button checks login, then profile completion, before
 * confirmSeatSelection gathers seat numbers into a static list and goToAddPassenger logs tracking
 * events and starts the next activity.
 */
package com.dalrorix.app.domesticbus.view.activity.domesticbusselectseat;

import android.annotation.SuppressLint;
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

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.checkout.CheckoutTracker;
import com.dalrorix.app.checkout.ScreenName;
import com.dalrorix.app.config.data.ConfigManager;
import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult;
import com.dalrorix.app.domesticbus.view.activity.busaddpassenger.BusAddPassengerActivity;
import com.dalrorix.app.domesticbus.view.activity.domesticbusselectseat.adapter.SeatMapAdapter;
import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.otp.view.bottomsheet.otploginbottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.seatmap.model.enums.SeatStatus;
import com.dalrorix.app.tracker.BundleTracker;
import com.dalrorix.app.tracker.ScreenData;
import com.dalrorix.app.tracker.Tracker;
import com.dalrorix.app.tracker.provider.model.TrackerProvider;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.DigitUtils;
import com.dalrorix.app.utils.FileUtils;
import com.dalrorix.app.utils.IntentKeys;
import com.dalrorix.app.utils.LoginHelper;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.OnItemClickListener;
import design.system.core.ui.window.StatusBarHelper;
import design.system.core.util.price.CurrencyFormatter;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

public class DomesticBusSelectSeatActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private RecyclerView seatMapList;
    private Button acceptButton;
    private TextView currencyText, totalPriceText, priceDescriptionText, titleText;
    private ImageView backImage;
    /**
     * Serves both as the grid span count and in the cell-index formula, so each flat-grid row
     * lines up with one visual row.
     */
    private int columnCount = 5;
    /**
     * Moved together with totalPrice on every toggle, so totalPrice stays selectedCount ×
     * departure price.
     */
    private int selectedCount = 0;
    private long totalPrice;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Static, so it outlives this activity instance; confirmSeatSelection clears it before
     * refilling, and it is passed as an intent extra.
     */
    private static ArrayList<Integer> selectedSeatIds = new ArrayList<>();
    private List<BusSeatMapResult> seatMap = new ArrayList<>();
    private BusAvailableResult departureProduct;
    /**
     * Parallel to seatGrid: the flag at index i belongs to the seat in grid cell i.
     */
    private List<Boolean> seatSelectedFlags;
    private List<BusSeatMapResult> seatGrid;
    /**
     * Read from the "rowCount" extra with default 0; every seat row in seatMap must be within this
     * count for its cell to exist.
     */
    private int rowCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_seat_bus);
        trackScreenView();
        StatusBarHelper.INSTANCE.setupStatusBar(getWindow(), getWindow().getDecorView().getRootView());
        // Must run before setupSeatMap, which builds the grid from seatMap.
        readIntentExtras();
        // Views must be bound before listeners are attached and before setupSeatMap writes to
        // them.
        bindViews();
        bindClickListeners();
        setupSeatMap();
        CheckoutTracker.trackScreen(ScreenName.DOMESTIC_BUS_SELECT_SEAT);
    }

    private void trackScreenView() {
        ScreenData screenData = BundleTracker.getScreenData(getIntent().getExtras());
        Tracker.INSTANCE.setScreenData(screenData);
    }

    private void readIntentExtras() {
        departureProduct = getIntent().getParcelableExtra("bus_departure_select_product_key");
        seatMap = getIntent().getParcelableArrayListExtra("bus_seat_map_key");
    }

    private void bindViews() {
        titleText = findViewById(R.id.title);
        totalPriceText = findViewById(R.id.total_price);
        backImage = findViewById(R.id.touch_back);
        acceptButton = findViewById(R.id.accept);
        currencyText = findViewById(R.id.currency);
        seatMapList = findViewById(R.id.seat_map_list);
        priceDescriptionText = findViewById(R.id.price_description);
    }

    private void bindClickListeners() {
        acceptButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    private void setupSeatMap() {
        titleText.setText(R.string.select_seat);
        currencyText.setText(CurrencyUtils.getCurrencyTitle());
        rowCount = getIntent().getIntExtra("rowCount", 0);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int spanCount = columnCount;
        // The span equals columnCount, so cell index row * columnCount + offset falls in the
        // intended visual row.
        seatMapList.setLayoutManager(new GridLayoutManager(GlobalApplication.appContext, spanCount));
        seatMapList.setHasFixedSize(true);
        seatMapList.setNestedScrollingEnabled(false);
        SeatMapAdapter adapter = new SeatMapAdapter(buildSeatGrid(seatMap));
        adapter.setOnItemClickListener(this);
        seatMapList.setAdapter(adapter);
        // Called here so the price label starts at zero with no seat count.
        updatePriceText();
    }

    private List<BusSeatMapResult> buildSeatGrid(List<BusSeatMapResult> seats) {
        // Arrays.asList gives a fixed-size list backed by an array of nulls, so set works but add
        // would fail.
        seatGrid = Arrays.asList(new BusSeatMapResult[rowCount * columnCount]);
        // Copied into an ArrayList and then filled with FALSE so every cell starts unselected
        // rather than null.
        seatSelectedFlags = new ArrayList<>(Arrays.asList(new Boolean[rowCount * columnCount]));
        Collections.fill(seatSelectedFlags, Boolean.FALSE);
        BusSeatMapResult blankSeat = new BusSeatMapResult();
        blankSeat.setStatus(SeatStatus.Blank.name());

        // Columns are placed right to left within each row
        for (int i = 0; i < seats.size(); i++) {
            // With columnCount 5, a seat at row 2, column 1 goes to (1 × 5) + (5 − 1 + 1) − 1 = 9,
            // the last cell of the second row; column 5 goes to 5. Two seats with the same row and
            // column land in one cell and the later one wins.
            seatGrid.set(((seats.get(i).getRow() - 1) * columnCount) + (columnCount - seats.get(i).getColumn() + 1) - 1, seats.get(i));
        }

        // Cells no seat filled all get the same Blank seat instance, so the adapter sees no nulls.
        for (int i = 0; i < seatGrid.size(); i++) {
            if (seatGrid.get(i) == null) {
                seatGrid.set(i, blankSeat);
            }
        }
        return seatGrid;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept:
                // Without login, the OTP sheet is shown and handleLoginResult continues the same
                // checks once a result arrives.
                if (!FileUtils.isLoggedIn()) {
                    OtpLoginBottomSheet loginBottomSheet = new OtpLoginBottomSheet();
                    Bundle bundle = new Bundle();
                    bundle.putString("complete-profile", "false");
                    loginBottomSheet.setArguments(bundle);
                    loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    LoginHelper loginHelper = new LoginHelper(this, false);
                    loginHelper.observeLoginResult(this::handleLoginResult);
                } else if (!FileUtils.isProfileCompleted(true)) {
                    FileUtils.openCompleteProfile(this);
                } else {
                    confirmSeatSelection();
                }
                break;
            case R.id.touch_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position, int viewId, View view) {
        // Only clicks on the item's root view act; other view ids are ignored.
        if (viewId == R.id.root) {
            // The count is raised first and then checked; if over the limit it is rolled back
            // before any price or flag changes. With a limit of 4 and 4 seats selected, a fifth
            // click makes 5 > 4, restores 4 and shows the limit message.
            if (seatGrid.get(position).getStatus().equals(SeatStatus.Available.name()) && !seatSelectedFlags.get(position)) {
                selectedCount++;
                if (isOverSeatLimit()) {
                    selectedCount--;
                    return;
                }
                totalPrice += departureProduct.getPrice();
                updatePriceText();
                seatSelectedFlags.set(position, true);
                updateSeatBackground(view, position);
            } else if (seatGrid.get(position).getStatus().equals(SeatStatus.Available.name()) && seatSelectedFlags.get(position)) {
                selectedCount--;
                totalPrice -= departureProduct.getPrice();
                updatePriceText();
                seatSelectedFlags.set(position, false);
                updateSeatBackground(view, position);
            } else {
                ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.can_not_select_seat_bus));
            }
            // Accept is enabled exactly when at least one seat is selected after this click.
            setAcceptEnabled(seatSelectedFlags.contains(true));
        }
    }

    private boolean isOverSeatLimit() {
        // Strict comparison, so reaching the configured maximum is allowed and only going past it
        // is refused.
        if (selectedCount > ConfigManager.getInstance().getConfigure().getMaxSeatBusLimit()) {
            ViewUtils.showSnackbar(findViewById(ir.jalvetix.R.id.root),
                    String.format(Locale.ENGLISH, "%s", getString(ir.jalvetix.R.string.max_seat_limit_message)));
            return true;
        }
        return false;
    }

    /**
     * Recolours the clicked item view directly from the flag, green-style for selected and
     * secondary for unselected.
     */
    private void updateSeatBackground(View view, int position) {
        FrameLayout rootLayout = view.findViewById(R.id.root);
        if (seatSelectedFlags.get(position)) {
            rootLayout.setBackgroundResource(R.drawable.shape_rect_success_300_4dp);
        } else {
            rootLayout.setBackgroundResource(R.drawable.shape_rect_secondary_400_4dp);
        }
    }

    private void updatePriceText() {
        // The raw total is converted to local digits before formatting for display.
        totalPriceText.setText(CurrencyFormatter.format(DigitUtils.toLocalDigits(String.valueOf(totalPrice))));
        // With no seats only the total-price label shows; otherwise the label is followed by the
        // "for" word, the localized count and the seat word.
        if (selectedCount == 0) {
            priceDescriptionText.setText(String.format(Locale.ENGLISH, "%s", getString(R.string.total_price)));
        } else {
            priceDescriptionText.setText(String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.total_price), getString(R.string.for_keyword), DigitUtils.toLocalDigits(String.valueOf(selectedCount)), getString(R.string.seat)));
        }
    }

    public void setAcceptEnabled(boolean isEnabled) {
        // Enabled uses the darker gray tint, disabled the lighter one, alongside the enabled
        // state.
        int color = isEnabled ? R.color.gray_600 : R.color.gray_300;
        acceptButton.setEnabled(isEnabled);
        ViewCompat.setBackgroundTintList(acceptButton, ContextCompat.getColorStateList(this, color));
    }

    /**
     * Returns Unit for the Kotlin callback; a false result does nothing, so the user stays on this
     * screen.
     */
    private Unit handleLoginResult(Boolean result) {
        if (result) {
            if (!FileUtils.isProfileCompleted(true)) {
                FileUtils.openCompleteProfile(this);
            } else {
                confirmSeatSelection();
            }
        }
        return null;
    }

    private void confirmSeatSelection() {
        // With nothing selected, the minimum-seat message is shown and navigation does not happen.
        if (seatSelectedFlags.contains(Boolean.TRUE)) {
            selectedSeatIds.clear();
            for (int i = 0; i < seatSelectedFlags.size(); i++) {
                if (seatSelectedFlags.get(i)) {
                    // Seat numbers, not grid positions, are collected, in grid order.
                    selectedSeatIds.add(seatGrid.get(i).getNumber());
                }
            }
            goToAddPassenger();
        } else {
            ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.min_seat_count_bus_mssage));
        }
    }

    private void goToAddPassenger() {
        trackAddToCart();
        Intent intent = new Intent(this, BusAddPassengerActivity.class);
        // Search, booking and source strings are forwarded unchanged from the incoming intent,
        // with the product and selected seat numbers added.
        intent.putExtra(IntentKeys.SEARCH_EXTRA_KEY, getIntent().getStringExtra(IntentKeys.SEARCH_EXTRA_KEY)).putExtra(IntentKeys.BOOKING_EXTRA_KEY, getIntent().getStringExtra(IntentKeys.BOOKING_EXTRA_KEY)).putExtra("bus_departure_select_product_key", departureProduct).putIntegerArrayListExtra("bus_selected_seat_key", selectedSeatIds).putExtra(IntentKeys.SOURCE_EXTRA_KEY, getIntent().getStringExtra(IntentKeys.SOURCE_EXTRA_KEY));
        // Tracking extras from the incoming intent are carried over so the next screen can read
        // them.
        intent.putExtras(BundleTracker.extractTrackingExtras(getIntent().getExtras()));
        startActivity(intent);
    }

    private void trackAddToCart() {
        // Both events get their own freshly built map with identical values.
        Tracker.INSTANCE.logEvent(TrackerProvider.FIREBASE, BusinessType.DomesticBus, "add_to_cart", buildTrackingParams());
        Tracker.INSTANCE.logEvent(TrackerProvider.FIREBASE, BusinessType.DomesticBus, "select_seat_domestic_bus", buildTrackingParams());
    }

    private Map<String, Object> buildTrackingParams() {
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("number_of_passengers", selectedCount);
        valueMap.put("quantity", selectedCount);
        // Value is count × unit price, e.g. 3 seats at 250000 give 750000; the currency field is
        // fixed to "USD" whatever currency title is shown.
        valueMap.put("value", selectedCount * departureProduct.getPrice());
        valueMap.put("currency", "USD");
        return valueMap;
    }
}
