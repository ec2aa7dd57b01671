/*
 * Lets the user pick seats on the selected bus trip. onCreate binds views and wires clicks, then
 * lays the session's seat map out in a five-column grid. Each seat tap toggles an entry in the
 * parallel lists seats and selectedSeats, keeping selectedSeatCount and totalPrice in step and
 * enforcing the configured seat limit. Accept requires a login and complete user info. It then
 * writes the chosen seat numbers to SearchSession and opens a cellphone dialog. A valid number is
 * stored and the passenger screen opens. A successful login result resumes the same step.
 */
package co.belrario.play.domesticbus.activity;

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

import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.analytics.TrackingEvent;
import co.belrario.play.domesticbus.adapter.SeatAdapter;
import co.belrario.play.domesticbus.enums.SeatStatus;
import co.belrario.play.domesticbus.model.BusSeat;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.config.AppConfigHolder;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.useraccountmanager.AuthenticatorActivity;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.TextHelper;
import co.belrario.play.utils.ViewUtils;
import co.belrario.play.widget.OnRecyclerItemClickListener;

import com.crashlytics.android.Crashlytics;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DomesticBusSelectSeatActivity extends BaseActivity implements View.OnClickListener, OnRecyclerItemClickListener {

    /**
     * Starts true, meaning the rules text is expanded. Each expand_rule click flips it and picks
     * collapse or expand.
     */
    private boolean rulesExpanded = true;
    private boolean seatMapReady = false;
    /**
     * Filled in bindStepperViews. Its density converts dp heights to pixels in onClick.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Number of grid columns. buildSeatGrid uses a literal 5 as the row stride but spanCount to
     * mirror columns, so the two must stay equal.
     */
    private int spanCount = 5;
    /**
     * Read from the "rowCount" intent extra, defaulting to 0. It sizes both seat lists as rowCount
     * * 5, so 0 gives an empty grid.
     */
    private int rowCount;
    /**
     * selectedSeatCount and totalPrice change only in onRecyclerViewItemClicked, one seat price
     * per toggle.
     */
    private int selectedSeatCount = 0;
    private long totalPrice;
    /**
     * seats and selectedSeats have the same length and are indexed by grid position, which is the
     * adapter position.
     */
    private List<BusSeat> seats;
    private List<Boolean> selectedSeats;
    private TextView title;
    private TextView totalPriceView;
    private TextView currencyView;
    private TextView rulesView;
    private TextView priceDescriptionView;
    private ImageView touchBackView;
    private ImageView expandRuleView;
    private Button acceptButton;
    private RecyclerView seatMapList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are found first, then listeners are attached to them, then they are
        // filled. Any other order would dereference null views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_seat_bus);
        showOneWayStepper();
        showTwoWayStepper();
        bindStepperViews();
        GlobalApplication.sendScreen("DomesticBusSelectSeat");
        AnalyticsTracker.track(TrackingEvent.BUS_SELECT_SEAT);
    }

    /**
     * Called only after a valid cellphone is accepted. Analytics failures are logged and never
     * block opening the passenger screen.
     */
    private void setupWindow() {
        try {
            AnalyticsHelper.logEvent("add_to_cart", AnalyticsHelper.createCartBundle());
            AnalyticsHelper.logEvent("select_seat_domestic_bus", AnalyticsHelper.createCartBundle());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Only looks up views. Every other setup method relies on these fields being non-null.
     */
    private void showOneWayStepper() {
        title = (TextView) findViewById(R.id.title);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        touchBackView = (ImageView) findViewById(R.id.touch_back);
        acceptButton = (Button) findViewById(R.id.accept);

        currencyView = (TextView) findViewById(R.id.currency);
        expandRuleView = (ImageView) findViewById(R.id.expand_rule);
        rulesView = (TextView) findViewById(R.id.rules);
        seatMapList = (RecyclerView) findViewById(R.id.seat_map_list);
        priceDescriptionView = (TextView) findViewById(R.id.price_description);
    }

    private void showTwoWayStepper() {
        acceptButton.setOnClickListener(this);
        touchBackView.setOnClickListener(this);
        expandRuleView.setOnClickListener(this);
    }

    private void bindStepperViews() {
        title.setText(R.string.select_seat);
        currencyView.setText(TextHelper.getCurrency());
        // rowCount must be read before buildSeatGrid, because it sizes the grid lists.
        rowCount = getIntent().getIntExtra("rowCount", 0);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        seatMapList.setLayoutManager(new GridLayoutManager(GlobalApplication.getAppContext(), spanCount));
        seatMapList.setHasFixedSize(true);
        seatMapList.setNestedScrollingEnabled(false);
        SeatAdapter seatAdapter = new SeatAdapter(buildSeatGrid(SearchSession.getSeatMap().getSeats()));
        seatAdapter.setOnItemClickListener(this);
        seatMapList.setAdapter(seatAdapter);
        bindOneWayStepperViews();
        seatMapReady = false;
    }

    private void bindOneWayStepperViews() {
        // With no seats selected the description shows only the total-price label. Otherwise it
        // adds the seat count, e.g. 2 seats gives "total price for 2 seat" in the string
        // resources' wording.
        totalPriceView.setText(ViewUtils.formatPrice(NumberFormatter.toDisplayDigits(String.valueOf(totalPrice))));
        if (selectedSeatCount == 0) {
            priceDescriptionView.setText(String.format(Locale.ENGLISH, "%s", getString(R.string.total_price)));
        } else {
            priceDescriptionView.setText(String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.total_price), getString(R.string.for_keyword), NumberFormatter.toDisplayDigits(String.valueOf(selectedSeatCount)), getString(R.string.seat)));
        }
    }

    // Places each seat into a grid of five columns per row, numbering columns from the right; empty cells become blank seats
    private List<BusSeat> buildSeatGrid(List<BusSeat> seatList) {
        // Arrays.asList gives a fixed-size list: set works, but add or remove would throw.
        seats = Arrays.asList(new BusSeat[rowCount * 5]);
        // selectedSeats is filled with false, because a new Boolean[] holds nulls and unboxing one
        // in get() would throw.
        selectedSeats = new ArrayList<>(Arrays.asList(new Boolean[rowCount * 5]));
        Collections.fill(selectedSeats, false);
        BusSeat empty = new BusSeat();
        empty.setStatus(SeatStatus.Blank.name());
        for (int i = 0; i < seatList.size(); i++) {
            // Rows and columns are 1-based, and columns are mirrored. Row 2, column 1 maps to
            // (1*5) + (5-1+1) - 1 = 9, the last cell of row 2. Row 1, column 5 maps to 0. A row or
            // column outside the grid throws IndexOutOfBoundsException.
            seats.set((((seatList.get(i).getRow() - 1) * 5) + (spanCount - seatList.get(i).getColumn() + 1) - 1), seatList.get(i));
        }
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i) == null) {
                // Every blank cell shares this single empty instance.
                seats.set(i, empty);
            }
        }
        return seats;
    }

    /**
     * The background reflects selectedSeats at this position, so the list must be updated before
     * this call.
     */
    private void updateSeatBackground(View view, int position) {
        RelativeLayout root = (RelativeLayout) view.findViewById(R.id.root);
        if (selectedSeats.get(position)) {
            root.setBackgroundResource(R.drawable.green_frame_gender_bus);
        } else {
            root.setBackgroundResource(R.drawable.frame_accent_bus);
        }
    }

    private void initApplication() {
        // The dialog cannot be cancelled. Only its two buttons close it, and reject just dismisses
        // it and leaves the seat selection intact.
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.dialoge_bus_cellphone, null);
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.setCancelable(false);
        dialog.show();

        final Button acceptCellphone = (Button) mView.findViewById(R.id.accept_cellphone);
        Button rejectCellphone = (Button) mView.findViewById(R.id.reject_cellphone);
        final EditText cellphoneInput = (EditText) mView.findViewById(R.id.cellphone);
        final TextInputLayout cellphoneLayout = (TextInputLayout) mView.findViewById(R.id.text_input_layout_cell_phone);
        // Prefilled with the stored user's cellphone, converted to display digits.
        cellphoneInput.setText(NumberFormatter.toDisplayDigits(AppDatabase.getInstance().userDao().getUser().getCellphone()));

        rejectCellphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        acceptCellphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Digits are converted to Latin form before validation and before storing. A null
                // return from validateCellphone means the number is valid.
                String cellphoneError = ViewUtils.validateCellphone(NumberFormatter.toLatinDigits(cellphoneInput.getText().toString().trim()));
                if (cellphoneError == null) {
                    SearchSession.setCellphone(NumberFormatter.toLatinDigits(cellphoneInput.getText().toString().trim()));
                    cellphoneLayout.setError(null);
                    dialog.dismiss();
                    setupWindow();
                    Intent intent = new Intent(DomesticBusSelectSeatActivity.this, BusAddPassengerActivity.class);
                    startActivity(intent);
                } else {
                    cellphoneLayout.setError(cellphoneError);
                }
            }
        });
    }

    private void updateStepper() {
        // The session list is cleared and refilled in grid order with the seat number of each
        // selected cell. With nothing selected, only a snackbar is shown.
        if (selectedSeats.contains(true)) {
            SearchSession.getSelectedSeatNumbers().clear();
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (selectedSeats.get(i)) {
                    SearchSession.getSelectedSeatNumbers().add(seats.get(i).getSeatNumber());
                }
            }
            initApplication();
        } else {
            ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.min_seat_count_bus_mssage));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                finish();
                break;
            case R.id.expand_rule:
                if (rulesExpanded) {
                    rulesExpanded = false;
                    // The target height is 48 dp in pixels, rounded down after adding 0.5. At
                    // density 2.0 that is (int) 96.5 = 96. The expand branch uses 88 dp the same
                    // way.
                    ViewUtils.collapse(rulesView, 700, (int) (48 * displayMetrics.density + 0.5));
                    expandRuleView.setRotation(0F);
                } else {
                    rulesExpanded = true;
                    ViewUtils.expand(rulesView, 700, (int) (88 * displayMetrics.density + 0.5));
                    expandRuleView.setRotation(180);
                }
                break;
            case R.id.accept:
                // Without a login, the user is sent to sign in, and the result comes back to
                // onActivityResult. A logged-in user with incomplete info is asked for it. Only
                // complete users proceed to updateStepper.
                if (FileUtils.isLoggedIn()) {
                    if (FileUtils.isUserInfoComplete(true)) {
                        updateStepper();
                    } else {
                        FileUtils.requestUserInfo(this);
                    }
                } else {
                    startActivityForResult(new Intent(this, AuthenticatorActivity.class), RequestCode.Login.getValue());
                }
                break;
        }
    }

    @Override
    public void onRecyclerViewItemClicked(int position, int id, View view) {
        if (id == R.id.root) {
            // Three cases: an available, unselected seat is selected; an available, selected seat
            // is deselected; any other status only shows a snackbar.
            if (seats.get(position).getStatus().equals(SeatStatus.Available.name()) && !selectedSeats.get(position)) {
                // The count goes up first so the limit check sees the new total. If the limit is
                // exceeded it is rolled back and nothing else changes.
                selectedSeatCount++;
                if (clearCurrentActivity()) {
                    selectedSeatCount--;
                    return;
                }
                // Each seat adds the selected trip's single seat price, and deselecting subtracts
                // the same amount.
                totalPrice += SearchSession.getSelectedTrip().getSeatPrice();
                bindOneWayStepperViews();
                selectedSeats.set(position, true);
                updateSeatBackground(view, position);
            } else if (seats.get(position).getStatus().equals(SeatStatus.Available.name()) && selectedSeats.get(position)) {
                selectedSeatCount--;
                totalPrice -= SearchSession.getSelectedTrip().getSeatPrice();
                bindOneWayStepperViews();
                selectedSeats.set(position, false);
                updateSeatBackground(view, position);
            } else {
                ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.can_not_select_seat_bus));
            }
            // The accept button looks enabled whenever at least one seat is selected, but clicks
            // are handled in every state.
            if (selectedSeats.contains(true)) {
                acceptButton.setBackground(getResources().getDrawable(R.drawable.accent_btn_selector));
            } else {
                acceptButton.setBackground(getResources().getDrawable(R.drawable.accept_btn_disable));
            }
        }
    }

    // Returns true and warns the user when the selected seats exceed the configured limit
    private boolean clearCurrentActivity() {
        // The comparison is strict, so the limit itself is allowed. With a limit of 4, the fifth
        // tap makes the count 5, which returns true and cancels that selection.
        if (selectedSeatCount > AppConfigHolder.getInstance().getConfig().getMaxSeatBusLimit()) {
            ViewUtils.showSnackbar(findViewById(R.id.root), String.format(Locale.ENGLISH, "%s", getString(R.string.max_seat_limit_message)));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login result continues. It goes straight to updateStepper, and any
        // other request code or result is ignored here.
        if (requestCode == RequestCode.Login.getValue() && resultCode == RESULT_OK) {
            updateStepper();
        }
    }
}
