/*
 * Shows the invoice for one chosen flight and lets the user reserve it, either through bank
 * payment or from account credit. onCreate parses the flight and order JSON from the intent, fills
 * the header and calls bindFlightDetails. bindFlightDetails reads the stored passenger list, sums
 * their prices, shows the order total and the derived discount, and wires both pay buttons. A tap
 * calls requestReservation, which shows a blocking wait dialog and sends the reserve request.
 * handleReserveResponse retries null results, logs analytics and then either opens the bank or
 * credit follow-up screen or shows an error, leaving several values in preferences for those
 * screens.
 */
package ir.jalvetix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.adapter.InvoicePassengerAdapter;
import ir.jalvetix.helper.AnalyticsApplication;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.model.AvailableFlight;
import ir.jalvetix.model.Order;
import ir.jalvetix.model.Passenger;
import ir.jalvetix.model.Reserve;
import ir.jalvetix.service.ReserveService;
import ir.jalvetix.utils.CurrencyFormatter;
import ir.jalvetix.utils.NetworkUtils;
import ir.jalvetix.widget.IRANSansTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Relies on the inherited preferences field for all values read and written here.
 */
public class FactorActivity extends BaseActivity {
    private static final String TAG = FactorActivity.class.getSimpleName();

    /**
     * Static, so the latest onCreate overwrites them and other classes can read the JSON of the
     * invoice currently shown.
     */
    public static String flightJson;
    public static String orderJson;

    private ImageView airlineIcon;
    private TextView leaveTimeText, arrivalTimeText, fromText, toText, payByCreditButton,
            accountDiscountText, systemKeyText, aircraftText, flightNumberText, availableText,
            dateText, confirmButton;
    private CurrencyFormatter numberHelper;
    private AvailableFlight flight;
    private IRANSansTextView passengersCountText;
    private ArrayList<Passenger> passengers = new ArrayList<>();
    private String passengersJson;
    private Gson gson;
    private Order order;
    private Dialog waitDialog;
    private View touchBackView;
    /**
     * Counts consecutive null responses for the current tap; requestReservation resets it only on
     * a fresh, non-retry call.
     */
    private int retryCount = 0;
    private DataBaseHelper dataBaseHelper;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor);
        dataBaseHelper = new DataBaseHelper(this);
        context = this;

        flightJson = this.getIntent().getStringExtra("flight");
        orderJson = this.getIntent().getStringExtra("OrderConfirm");

        // The raw flight JSON is stored as received, before parsing.
        preferences.edit().putString("buyedTicked", flightJson).apply();

        gson = new Gson();
        // Both extras must be present: flight and order are dereferenced below without null
        // checks.
        flight = gson.fromJson(flightJson, AvailableFlight.class);
        order = gson.fromJson(orderJson, Order.class);

        numberHelper = new CurrencyFormatter(this);

        passengersCountText = (IRANSansTextView) findViewById(R.id.number_of_passengers);
        airlineIcon = (ImageView) findViewById(R.id.airlineIcon);
        leaveTimeText = (TextView) findViewById(R.id.LeaveTime);
        arrivalTimeText = (TextView) findViewById(R.id.ArrivalTime);
        fromText = (TextView) findViewById(R.id.from);
        toText = (TextView) findViewById(R.id.to);
        systemKeyText = (TextView) findViewById(R.id.systemKeyName);
        aircraftText = (TextView) findViewById(R.id.aircraft);
        flightNumberText = (TextView) findViewById(R.id.flightNumber);
        availableText = (TextView) findViewById(R.id.available);
        accountDiscountText = (TextView) findViewById(R.id.account_discount);
        TextView credit_text = (TextView) findViewById(R.id.credit);

        credit_text.setText(numberHelper.localizeDigits(order.getUserCredit()));
        // Temporary value; bindFlightDetails later replaces it with the difference between the
        // passenger sum and the order total.
        accountDiscountText.setText(order.getTotalDiscount());
        payByCreditButton = (TextView) findViewById(R.id.pay_by_credit);
        touchBackView = findViewById(R.id.touch_back);

        // The credit button's enabled state and background both follow the order's flag, so they
        // never disagree on first display.
        if (!order.getCanUseCredit()) {
            payByCreditButton.setEnabled(false);
            payByCreditButton.setBackgroundResource(R.drawable.pay_by_credit_disable);
        } else {
            payByCreditButton.setEnabled(true);
            payByCreditButton.setBackgroundResource(R.drawable.pay_by_credit);
        }

        // Must run after numberHelper, gson and payByCreditButton are set above, since it uses all
        // three.
        bindFlightDetails();

        dateText = (TextView) findViewById(R.id.date);

        // The Persian date is split as year/month/day, so index 2 is the day, 1 the month and 0
        // the year.
        String[] leaveDate = flight.getLeaveDateFa().split("/");
        String day = leaveDate[2];
        // Drops a localized leading zero so that day "05" is shown as "5".
        if (day.startsWith(numberHelper.localizeDigits("0"))) {
            day = day.replace(numberHelper.localizeDigits("0"), "");
        }
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Builds "weekday, day month-name year", with the month number turned into a name by
        // NetworkUtils.
        dateText.setText(flight.getDayOfWeek() + " \u060c " +
                numberHelper.localizeDigits(day + " " + NetworkUtils.getMonthName(this, leaveDate[1]) +
                        " " + leaveDate[0]));

        touchBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AnalyticsApplication.sendScreenView("Factor page");
    }

    /**
     * Fills the flight fields, loads passengers from preferences, computes the price totals and
     * discount, and attaches the click handlers for both pay buttons.
     */
    private void bindFlightDetails() {
        IRANSansTextView airlineText = (IRANSansTextView) findViewById(R.id.airline);

        String leaveTime;
        String time = flight.getLeaveTime();
        if (time.isEmpty()) {
            leaveTime = "";
        } else if (time.contains("+")) {
            leaveTime = numberHelper.localizeDigits(time.substring(0, 2)) + ":" +
                    numberHelper.localizeDigits(time.substring(2, 4));
        } else {
            leaveTime = numberHelper.localizeDigits(time.substring(0, 2)) + ":" +
                    numberHelper.localizeDigits(time.substring(2, 4));
        }

        // "HHMM" is shown as "HH:MM", so "0930" becomes "09:30"; with "+", the "+" part is not
        // shown. The string needs at least 4 chars.
        if (!flight.getLeaveTime().isEmpty()) {
            String leaveString = flight.getLeaveTime();
            String ltime;
            ltime = numberHelper.localizeDigits(leaveString.substring(0, 2)) + ":" +
                    numberHelper.localizeDigits(leaveString.substring(2, 4));
            leaveTimeText.setText(ltime);
        } else {
            leaveTimeText.setText("");
        }

        // Arrival is expected as colon-separated fields, optionally followed by "+" and a day
        // offset; e.g. "00:14:30+1" gives diff "1+", and the text becomes "1+14:30". An empty
        // arrival leaves the view unchanged.
        if (!flight.getArrivalTime().trim().isEmpty()) {
            String arrivalTime, diff;
            if (flight.getArrivalTime().contains("+")) {
                String[] arrival = flight.getArrivalTime().split("\\+");
                diff = arrival[1] + "+";
                arrivalTime = arrival[0];
            } else {
                diff = "";
                arrivalTime = flight.getArrivalTime();
            }
            // Needs at least three fields, because the second and third are shown and the first is
            // dropped.
            String[] parts = arrivalTime.split("\\:");

            if (parts[1].trim().length() != 0) {
                arrivalTimeText.setText(numberHelper.localizeDigits(diff + parts[1].trim() + ":" + parts[2].trim()));
            } else {
                arrivalTimeText.setText("");
            }
        }

        fromText.setText(flight.getFromShowName());
        toText.setText(flight.getToShowName());
        systemKeyText.setText(flight.getSystemKeyName());
        airlineText.setText(flight.getAirLine());

        TextView payablePriceView = (TextView) findViewById(R.id.payablePrice);
        airlineIcon.setImageDrawable(NetworkUtils.getAirlineIcon(getApplicationContext(),
                NetworkUtils.getAirlineIconId(flight.getAirLineEnglish())));
        ListView passengerListView = (ListView) findViewById(R.id.passengerList);
        // Passengers come from an earlier screen through preferences; without the key the list is
        // empty and the totals below are zero.
        passengersJson = preferences.getString("passengers", null);
        if (passengersJson != null) {
            Type collectionType = new com.google.gson.reflect.TypeToken<ArrayList<Passenger>>() {
            }.getType();
            ArrayList<Passenger> gsonPassengers =
                    gson.fromJson(passengersJson, collectionType);
            passengers.clear();
            passengers.addAll(gsonPassengers);
        } else {
            passengers = new ArrayList<>();
        }
        passengerListView.setAdapter(new InvoicePassengerAdapter(this, passengers, flight));

        // The count is localized before the fixed suffix is appended.
        passengersCountText.setText(numberHelper.localizeDigits(String.valueOf(passengers.size())) + " \u0645\u0633\u0627\u0641\u0631");

        // Stored for later screens to read.
        preferences.edit().putInt("passengersCount", passengers.size()).apply();

        long totalPrice = 0;

        // Adults store a plain price; other age types store "label:price"
        for (int j = 0; j < passengers.size(); j++) {

            if (passengers.get(j).getAgeType().equalsIgnoreCase("ADL")) {
                // E.g. an adult "1500000" plus a passenger "X:750000" gives a total of 2250000.
                totalPrice = totalPrice + Long.parseLong(passengers.get(j).getClassPrice().trim());
            } else {
                totalPrice = totalPrice +
                        Long.parseLong(passengers.get(j).getClassPrice().split(":")[1].trim());
            }
            // Done after the price has been added, so each passenger's class price ends up as the
            // flight price.
            passengers.get(j).setClassPrice(flight.getPrice());
        }
        payablePriceView.setText(numberHelper.localizeDigits(order.getTotalPrice()) + " \u0631\u06cc\u0627\u0644");
        // The long total is narrowed to int for storage.
        preferences.edit().putInt("totalpay", (int) totalPrice).apply();
        preferences.edit().putString("totalpaydiscount", order.getTotalPrice()).apply();
        // Order total with commas removed, e.g. a passenger sum of 3200000 and an order total of
        // "3,000,000" gives d = 200000.
        long d = totalPrice - Integer.valueOf(order.getTotalPrice().replace(",", ""));
        accountDiscountText.setText(numberHelper.localizeDigits(NetworkUtils.formatPrice(String.valueOf(d))));
        availableText.setVisibility(View.VISIBLE);
        availableText.setText(flight.getKind());

        confirmButton = (TextView) findViewById(R.id.confirmBtn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // Blocks repeat taps while the request runs; handleReserveResponse makes it
                    // clickable again.
                    confirmButton.setClickable(false);
                    requestReservation(true, false);
                } else {
                    showSnackbar(getString(R.string.NonetMessage));
                }
            }
        });

        payByCreditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // Disabled for the same reason; a failed request after all retries enables it
                    // again.
                    payByCreditButton.setEnabled(false);
                    requestReservation(false, false);
                } else {
                    showSnackbar(getString(R.string.NonetMessage));
                }
            }
        });

        aircraftText.setText(flight.getAircraft());
        flightNumberText.setText(flight.getFlightNumber());
    }

    /**
     * Sends one reserve request for the current order; isPurchase picks bank payment (true) or
     * credit (false), and afterFail marks a retry that reuses the open dialog.
     */
    private void requestReservation(boolean isPurchase, boolean afterFail) {
        // Only a fresh request resets the retry count and builds the non-cancelable wait dialog,
        // so retries do not stack dialogs.
        if (!afterFail) {
            retryCount = 0;
            waitDialog = new Dialog(FactorActivity.this);
            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            waitDialog.setCancelable(false);
            waitDialog.setContentView(R.layout.dialog_please_wait);
            waitDialog.show();
        }

        RequestParams params = new RequestParams();
        params.put("sellerId", flight.getSellerId());
        params.put("sellerReference", flight.getSellerReference());
        // Authenticates with the private key of the user stored in the local database.
        params.put("privateKey", dataBaseHelper.getUser().getPrivateKey());
        params.put("ReserveRequestId", order.getReserveRequestId());
        // The same flag is passed to reserveTicket so the response can be routed back with it.
        params.put("BankPayment", isPurchase);

        ReserveService reserveService = new ReserveService();
        reserveService.reserveTicket(this, context, params, isPurchase);
    }

    /**
     * Handles the outcome of a reservation request, where null means the request failed and a
     * non-null Reserve carries success, error message, payment address and issuance id.
     */
    public void handleReserveResponse(Reserve reserve, boolean isPurchase) {
        // Retry a failed request up to three times before reporting the error
        if (reserve == null) {
            // Trace: nulls raise the count to 1, 2 and 3, each triggering a retry; the fourth null
            // gives 4, which falls through to the error report.
            retryCount++;
            if (retryCount <= 3) {
                requestReservation(isPurchase, true);
                return;
            } else {
                // The count is reset here and at each button tap, so the next button tap starts
                // with three fresh retries.
                retryCount = 0;
            }
        }

        // Reached once per tap, after success, a service error, or the last retry, so the dialog
        // from the first call is closed here.
        waitDialog.dismiss();

        if (reserve == null) {
            AnalyticsApplication.sendEvent("Ticket", "ReserveTicket_-1",
                    String.format("%s_%d_%s", dataBaseHelper.getUser().getMailAddress(), passengers.size(), flight.getId()), 1L);

            AnalyticsApplication.sendReserveTicketEventFirebase("ReserveTicket_-1",
                    dataBaseHelper.getUser().getMailAddress(), String.valueOf(passengers.size()), flight.getId(), "");

            // Re-enables both buttons so the user can try again.
            payByCreditButton.setEnabled(true);
            confirmButton.setClickable(true);
            showSnackbar(getString(R.string.error_message_service));
        } else if (reserve.isSuccessful()) {
            AnalyticsApplication.sendEvent("Ticket", "ReserveTicket_1",
                    String.format("%s_%d_%s", dataBaseHelper.getUser().getMailAddress(), passengers.size(), flight.getId()), 1L);

            AnalyticsApplication.sendReserveTicketEventFirebase("ReserveTicket_1",
                    dataBaseHelper.getUser().getMailAddress(), String.valueOf(passengers.size()), flight.getId(), "");

            confirmButton.setClickable(true);
            payByCreditButton.setClickable(true);

            // Saved for BankActivity, which is opened below when paying by bank.
            String bankUrl = reserve.getPaymentAddress();
            preferences.edit().putString("bankUrl", bankUrl).apply();
            // Requires the flight price to be a plain integer string.
            preferences.edit().putInt("priceticket", Integer.parseInt(flight.getPrice())).apply();

            if (isPurchase) {
                // Bank payment continues in BankActivity with the saved URL.
                startActivity(new Intent(this, BankActivity.class));
            } else {
                // Credit payment skips the bank and stores the issuance id for
                // AfterCreditActivity.
                preferences.edit().putString("isid", reserve.getIssuanceId()).apply();
                Intent i = new Intent(this, AfterCreditActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing AfterCreditActivity in the task and
                // removes activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }
        } else {
            // The service's error message is appended to the event label and shown to the user.
            AnalyticsApplication.sendEvent("Ticket", "ReserveTicket_0",
                    String.format("%s_%d_%s_%s", dataBaseHelper.getUser().getMailAddress(), passengers.size(), flight.getId(), reserve.getErrorMessage()), 1L);

            AnalyticsApplication.sendReserveTicketEventFirebase("ReserveTicket_0",
                    dataBaseHelper.getUser().getMailAddress(), String.valueOf(passengers.size()), flight.getId(), reserve.getErrorMessage());
            showSnackbar(reserve.getErrorMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reads flight, which onCreate has set before the menu is created.
        getMenuInflater().inflate(R.menu.menu_flight_list, menu);
        MenuItem dateItem = menu.findItem(R.id.action_date);
        View view = dateItem.getActionView();
        TextView dateText = (TextView) view.findViewById(R.id.date);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        String[] leaveDate = flight.getLeaveDateFa().split("/");
        String day = leaveDate[2];
        if (day.startsWith(numberHelper.localizeDigits("0"))) {
            day = day.replace(numberHelper.localizeDigits("0"), "");
        }
        // Same date text as onCreate, but joined with a plain comma.
        dateText.setText(flight.getDayOfWeek() + "," +
                numberHelper.localizeDigits(day + " " + NetworkUtils.getMonthName(this, leaveDate[1]) +
                        " " + leaveDate[0]));

        return true;
    }

    public void showSnackbar(String text) {
        // Duration 0 is Snackbar.LENGTH_LONG; the snackbar is anchored to the confirm layout.
        Snackbar.make(findViewById(R.id.confirmLy), text, 0).show();
    }
}
