/*
 * Shows a bus seat map, lets the user pick available seats up to a configured limit while a
 * running price total is kept, and then hands the chosen seats on to passenger entry. onCreate
 * binds the views, wires the click listeners, and builds the grid from the search session's seat
 * map, using a row count passed in the intent. Seat taps update the parallel selectedSeats list,
 * selectedCount and totalPrice together. The accept button first makes sure the user is logged in
 * with a valid token. It then writes the seat numbers and bus id into BookingSession and asks for
 * a cellphone number before the passenger screen opens.
 */
package ir.jalvetix.domesticbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.domesticbus.adapter.SeatAdapter;
import ir.jalvetix.domesticbus.enums.SeatStatus;
import ir.jalvetix.domesticbus.model.Seat;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.repository.ConfigManager;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.BookingSession;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.DataLoadListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DomesticBusSelectSeatActivity extends BaseActivity implements View.OnClickListener,
        DataLoadListener {

    /**
     * Filled from the default display in initApplication. Its density sizes the rule panel's
     * expand and collapse heights, so those clicks rely on initApplication having run.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Starts true, so the first tap on the expand icon collapses the rules.
     */
    private boolean rulesExpanded = true;
    private ImageView touchBackView, expandRuleView;
    /**
     * rowCount comes from the intent extra and defaults to 0, which gives an empty grid.
     * seatsPerRow is 5, matching both the grid span and the literal 5 used to size the lists in
     * buildSeatGrid.
     */
    private int rowCount, seatsPerRow;
    private TextView titleView, totalPriceView, currencyView, priceDescriptionView, rulesView;
    /**
     * Indexed by adapter position and kept parallel to selectedSeats. Both lists have rowCount * 5
     * cells.
     */
    private List<Seat> seats;
    private RecyclerView seatMapList;
    /**
     * Chooses which passenger screen opens after the cellphone is accepted. The shown code only
     * ever sets it to false.
     */
    private boolean newDesign;
    /**
     * selectedCount and totalPrice follow selectedSeats: each selection adds the bus price once,
     * and each deselection takes it off again.
     */
    private int selectedCount;
    private Button acceptButton;
    private long totalPrice;
    private List<Boolean> selectedSeats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_seat_bus);

        newDesign = false;

        displayMetrics = new DisplayMetrics();
        seatsPerRow = 5;
        selectedCount = 0;

        // Views must be bound before bindTwoWayIcons sets listeners on them and before
        // initApplication fills them.
        bindOneWayIcons();
        bindTwoWayIcons();

        initApplication();

        GlobalApplication.sendScreenView("DomesticBusSelectSeat");
        AnalyticsTracker.track(AnalyticsEvent.DOMESTIC_BUS_SELECT_SEAT);
    }


    private void setupWindow() {

        try {
            AnalyticsHelper.logEvent("add_to_cart",AnalyticsHelper.getDefaultParams());
            AnalyticsHelper.logEvent("select_seat_domestic_bus",AnalyticsHelper.getDefaultParams());
        }catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    private void bindOneWayIcons() {

        titleView = findViewById(R.id.title);
        totalPriceView = findViewById(R.id.total_price);
        touchBackView = findViewById(R.id.touch_back);
        acceptButton = findViewById(R.id.accept);
        currencyView = findViewById(R.id.currency);
        expandRuleView = findViewById(R.id.expand_rule);
        rulesView = findViewById(R.id.rules);
        seatMapList = findViewById(R.id.seat_map_list);
        priceDescriptionView = findViewById(R.id.price_description);
    }

    private void bindTwoWayIcons() {

        acceptButton.setOnClickListener(this);
        touchBackView.setOnClickListener(this);
        expandRuleView.setOnClickListener(this);
    }

    private void initApplication() {

        titleView.setText(R.string.select_seat);
        currencyView.setText(CurrencyUtil.getCurrency());

        // Must be read before buildSeatGrid runs, because the grid size is derived from it.
        rowCount = getIntent().getIntExtra("rowCount", 0);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The span equals seatsPerRow, so each grid row shows one bus row of five cells.
        seatMapList.setLayoutManager(new GridLayoutManager(GlobalApplication.getAppContext(),
                seatsPerRow));
        seatMapList.setHasFixedSize(true);
        seatMapList.setNestedScrollingEnabled(false);
        // Taps on seat cells come back to onRecyclerViewItemClicked with the adapter position,
        // which indexes seats and selectedSeats.
        SeatAdapter seatAdapter = new SeatAdapter(buildSeatGrid(SearchSession.getSeatMap().getSeats()));
        seatAdapter.setItemClickListener(this);
        seatMapList.setAdapter(seatAdapter);

        // With nothing selected yet, this shows a total of 0 and the plain total-price label.
        updateStepper();

        newDesign = false;
    }

    /**
     * Redraws the total in local digits. For example, with two seats at 150000 each it shows
     * 300000 followed by the label "total price for 2 seat" (built from string resources).
     */
    private void updateStepper() {

        totalPriceView.setText(ViewUtils.formatPrice(TextFormatter.toLocalDigits(String.valueOf(totalPrice))));
        if (selectedCount == 0) {
            priceDescriptionView.setText(String.format(Locale.ENGLISH, "%s",
                    getString(R.string.total_price)));
        } else {
            priceDescriptionView.setText(String.format(Locale.ENGLISH, "%s %s %s %s",
                    getString(R.string.total_price),
                    getString(R.string.for_keyword),
                    TextFormatter.toLocalDigits(String.valueOf(selectedCount)),
                    getString(R.string.seat)));
        }
    }

    /**
     * The cell index works out to row * 5 - column, so columns are mirrored within each row. For
     * example, row 1 column 1 goes to 4, row 1 column 5 goes to 0, and row 2 column 3 goes to 7. A
     * later seat with the same row and column overwrites an earlier one.
     */
    private List<Seat> buildSeatGrid(List<Seat> sourceSeatList) {

        seats = Arrays.asList(new Seat[rowCount * 5]);
        selectedSeats = new ArrayList<>(Arrays.asList(new Boolean[rowCount * 5]));
        // Every cell starts unselected. The Boolean array would otherwise hold nulls, and those
        // would fail when unboxed in the click handlers.
        Collections.fill(selectedSeats, false);

        // One shared Blank seat object fills every empty cell. It is not Available, so tapping it
        // shows the cannot-select message.
        Seat emptySeat = new Seat();
        emptySeat.setStatus(SeatStatus.Blank.name());

        // Place each seat by its row and mirrored column; remaining cells become blank
        for (int i = 0; i < sourceSeatList.size(); i++)
            seats.set((sourceSeatList.get(i).getRow() - 1) * seatsPerRow
                    - (sourceSeatList.get(i).getColumn() - seatsPerRow - 1) - 1, sourceSeatList.get(i));

        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i) == null) {
                seats.set(i, emptySeat);
            }
        }

        return seats;
    }

    /**
     * Repaints only the tapped item view that was passed in, instead of refreshing the adapter.
     * The green frame means selected; the accent frame means unselected.
     */
    private void updateSeatBackground(View view, int position) {

        RelativeLayout root = view.findViewById(R.id.root);

        if (selectedSeats.get(position))
            root.setBackgroundResource(R.drawable.green_frame_gender_bus);
        else
            root.setBackgroundResource(R.drawable.frame_accent_bus);
    }

    /**
     * Opens a dialog that cannot be cancelled and asks for a cellphone number. The flow continues
     * only through the accept button; reject just dismisses the dialog and leaves the seat choice
     * in BookingSession.
     */
    private void clearCurrentActivity() {

        AlertDialog.Builder materialDialog = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialoge_bus_cellphone, null);
        materialDialog.setView(view);
        final AlertDialog dialog = materialDialog.create();
        dialog.setCancelable(false);
        dialog.show();

        Button acceptCellphone = view.findViewById(R.id.accept_cellphone);
        Button rejectCellphone = view.findViewById(R.id.reject_cellphone);

        final EditText cellphone = view.findViewById(R.id.cellphone);
        final TextInputLayout textInputLayout = view.findViewById(R.id.text_input_layout_cell_phone);


        // Prefills the number stored in the user profile, shown in local digits.
        String tmp =  AppDatabase.getInstance().getUserProfileDao().getUser().getPhone();
        cellphone.setText(TextFormatter.toLocalDigits(tmp));

        rejectCellphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        acceptCellphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Converts digits to English before both validating and storing. A null result
                // from validateCellphone means the number is valid; otherwise its message is shown
                // on the input field.
                String error = ViewUtils.validateCellphone(TextFormatter.toEnglishDigits(cellphone.getText().toString().trim()));
                if (error == null) {
                    BookingSession.setCellphone(TextFormatter.toEnglishDigits(cellphone.getText().toString().trim()));
                    textInputLayout.setError(null);
                    dialog.dismiss();

                    // Analytics events are logged only after a valid number has been stored.
                    setupWindow();

                    Intent intent = new Intent(DomesticBusSelectSeatActivity.this,
                            newDesign ? BusAddPassengerNewDesignActivity.class : BusAddPassengerActivity.class);
                    startActivity(intent);

                } else {
                    textInputLayout.setError(error);
                }
            }
        });


    }

    /**
     * Does nothing but show a message when no seat is selected. Otherwise it rebuilds
     * BookingSession's seat numbers in grid-index order, records the bus id, and moves on to the
     * cellphone dialog.
     */
    private void confirmSeatSelection() {

        if (selectedSeats.contains(true)) {
            // Clearing first means that a repeat confirmation, for example after returning from
            // passenger entry, does not accumulate old seat numbers.
            BookingSession.getSelectedSeatNumbers().clear();
            for (int i = 0; i < selectedSeats.size(); i++)
                if (selectedSeats.get(i))
                    BookingSession.getSelectedSeatNumbers().add(seats.get(i).getSeatNumber());
            // the seats are held on this bus: its order is made in its session
            BookingSession.setSessionKey(SearchSession.getSelectedBus().getBusId());

            clearCurrentActivity();
        } else {
            ViewUtils.showSnackbar(findViewById(R.id.root),
                    getString(R.string.min_seat_count_bus_mssage));
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.accept:

                // A user who is not logged in goes to the login screen. Seat confirmation resumes
                // in onActivityResult only when the login succeeds.
                if (!LoginUtils.isLoggedIn()) {
                    Intent intent = new Intent(DomesticBusSelectSeatActivity.this, AuthenticatorActivity.class);
                    startActivityForResult(intent, RequestCode.Login.getValue());
                } else if (!LoginUtils.isTokenValid(true)) {
                    LoginUtils.handleExpiredToken(DomesticBusSelectSeatActivity.this);
                } else {
                    confirmSeatSelection();
                }
                break;

            case R.id.expand_rule:
                if (rulesExpanded) {
                    rulesExpanded = false;
                    // Heights are given in dp and rounded to pixels. For example, at density 2.0
                    // the collapsed height is (int)(48 * 2 + 0.5) = 96 px and the expanded height
                    // is (int)(88 * 2 + 0.5) = 176 px, each animated over 700 ms.
                    ViewUtils.collapseView(rulesView, 700, (int) (48 * displayMetrics.density + 0.5));
                    expandRuleView.setRotation(0);
                } else {
                    rulesExpanded = true;
                    ViewUtils.expandView(rulesView, 700, (int) (88 * displayMetrics.density + 0.5));
                    expandRuleView.setRotation(180);
                }
                break;

            case R.id.touch_back:
                finish();
                break;
        }
    }

    /**
     * The branch is chosen by the seat's status and its selection flag. An Available, unselected
     * seat is selected, and an Available, selected seat is deselected. Any other seat, such as a
     * Blank one, only shows a message.
     */
    @Override
    public void onRecyclerViewItemClicked(int position, int viewId, View view) {
        switch (viewId) {
            case R.id.root:

                if (seats.get(position).getStatus().equals(SeatStatus.Available.name()) &&
                        !selectedSeats.get(position)) {
                    selectedCount++;
                    // The count is raised before the check so that the limit test sees the new
                    // total, and it is lowered again when the test fails. The break leaves the
                    // whole switch, skipping the price update and the accept-button refresh, since
                    // the selection has not changed.
                    if (isSeatLimitExceeded()) {
                        selectedCount--;
                        break;
                    }

                    totalPrice += SearchSession.getSelectedBus().getPrice();
                    updateStepper();
                    selectedSeats.set(position, true);
                    updateSeatBackground(view, position);
                } else if (seats.get(position).getStatus().equals(SeatStatus.Available.name()) &&
                        selectedSeats.get(position)) {
                    selectedCount--;

                    totalPrice -= SearchSession.getSelectedBus().getPrice();
                    updateStepper();
                    selectedSeats.set(position, false);
                    updateSeatBackground(view, position);
                } else {
                    ViewUtils.showSnackbar(findViewById(R.id.root),
                            getString(R.string.can_not_select_seat_bus));
                }

                // Only the button's look follows the selection. confirmSeatSelection checks again
                // whether any seat is selected.
                if (selectedSeats.contains(true))
                    acceptButton.setBackground(getResources().getDrawable(R.drawable.accent_btn_selector));
                else
                    acceptButton.setBackground(getResources().getDrawable(R.drawable.accept_btn_disable));

                break;
        }
    }


    /**
     * Fails only when the count goes past the limit. For example, with a limit of 4, the fifth
     * seat makes selectedCount 5, which is greater than 4, so it is rejected.
     */
    private boolean isSeatLimitExceeded() {
        if (selectedCount > ConfigManager.getInstance().getConfig().getMaxSeatBusLimit()) {
            ViewUtils.showSnackbar(findViewById(R.id.root),
                    String.format(Locale.ENGLISH, "%s", getString(R.string.max_seat_limit_message)));
            return true;
        }
        return false;
    }

    /**
     * Only a successful return from the login screen continues to seat confirmation; other results
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RequestCode.Login.getValue() && resultCode == RESULT_OK)
            confirmSeatSelection();

    }
}
