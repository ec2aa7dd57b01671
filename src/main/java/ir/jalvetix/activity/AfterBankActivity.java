/*
 * Shows the outcome of a flight ticket purchase after the user comes back from payment, and issues
 * or fetches the ticket. onCreate reads the returned URL, the stored passenger list and flight
 * details, then takes one of two paths. If stored passengers remain, handleReturnUrl parses the
 * payment result and calls issueTicket. Otherwise fetchTicket is called directly. The public
 * onTicketResult and onTicketResultSimple methods each show a missing, failed or successful
 * result, then clear the stored passengers and schedule timers that onDestroy cancels.
 * SharedPreferences keys such as "isid", "passengers", "totalpaydiscount" and "sendothers" carry
 * state between these steps.
 */
package ir.jalvetix.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.fragment.TicketWebFragment;
import ir.jalvetix.helper.AnalyticsApplication;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.model.AvailableFlight;
import ir.jalvetix.model.IssueFlightTicket;
import ir.jalvetix.model.Order;
import ir.jalvetix.model.Passenger;
import ir.jalvetix.service.CreditTicketService;
import ir.jalvetix.service.TicketIssueTask;
import ir.jalvetix.utils.ApiConfig;
import ir.jalvetix.utils.CurrencyFormatter;
import ir.jalvetix.utils.NetworkUtils;
import ir.jalvetix.widget.IRANSansTextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen state is kept in fields because results arrive later through the public result methods,
 * not during onCreate.
 */
public class AfterBankActivity extends BaseActivity {

    private ProgressBar progressBar;
    private String ticketUrl;
    private TextView ticketButton;
    private String returnUrl;
    private RelativeLayout successLayout;
    private TextView referenceCodeView;
    private TextView priceView;
    private CurrencyFormatter currencyFormatter;
    private RelativeLayout failLayout;
    private TextView tryPayButton;
    private TextView errorMessageView;
    private RelativeLayout progressLayout;
    private Context context;
    /**
     * One Gson instance reads the passenger list and flight JSON, and writes the empty passenger
     * list back.
     */
    private final Gson gson = new Gson();
    private String errorMessage;
    private String passengersJson;
    /**
     * Used only for its size in analytics labels. It starts empty, so a missing "passengers"
     * preference gives a count of 0.
     */
    private List<Passenger> passengers;
    private DataBaseHelper dataBaseHelper;
    private CardView card;
    private View touchBack;
    private AvailableFlight flight;
    private Order order;
    /**
     * Holds every Timer this activity schedules, so onDestroy can cancel pending UI updates that
     * would otherwise run after the screen is gone.
     */
    private final List<Timer> timers = new ArrayList<>();
    /**
     * Starts true, and both issueTicket and fetchTicket set it to false when a request is sent.
     */
    private boolean ticketRequested = true;

    /**
     * Views, intent data and preferences are all read before fillContactInfo and the request path
     * run, because those steps use progressLayout, returnUrl and the stored lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorMessage = null;
        passengers = new ArrayList<>();
        setContentView(R.layout.activity_after_bank);
        dataBaseHelper = new DataBaseHelper(this);
        context = this;
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        currencyFormatter = new CurrencyFormatter(context);
        // handleReturnUrl calls toLowerCase on this value outside any try block, so the payment
        // path needs the intent to carry "returnUrl".
        returnUrl = getIntent().getStringExtra("returnUrl");
        card = (CardView) findViewById(R.id.card);
        passengersJson = preferences.getString("passengers", null);
        // These parse static JSON strings held on FactorActivity, so that screen must have set
        // them first. Every result branch reads flight.getId().
        flight = gson.fromJson(FactorActivity.flightJson, AvailableFlight.class);
        order = gson.fromJson(FactorActivity.orderJson, Order.class);
        progressBar = (ProgressBar) findViewById(R.id.load_ticket_progreess);

        touchBack = findViewById(R.id.touch_back);

        progressBar.setVisibility(View.GONE);
        ticketButton = (TextView) findViewById(R.id.ticket);
        referenceCodeView = (TextView) findViewById(R.id.refrenceCode);
        priceView = (TextView) findViewById(R.id.price);
        tryPayButton = (TextView) findViewById(R.id.tryPayBtn);
        errorMessageView = (TextView) findViewById(R.id.e_message);
        passengersJson = preferences.getString("passengers", null);
        if (passengersJson != null) {
            // The anonymous TypeToken subclass keeps the generic type ArrayList<Passenger> at
            // runtime, so Gson builds Passenger objects rather than generic maps.
            passengers = gson.fromJson(passengersJson,
                    new com.google.gson.reflect.TypeToken<ArrayList<Passenger>>() {
                    }.getType());
        }
        fillContactInfo();
        // A missing key defaults to "[]", so a fresh install and a cleared list both go to
        // fetchTicket. Any stored non-empty list means a payment return to process. For example,
        // "[{...}]" goes to handleReturnUrl.
        if (!preferences.getString("passengers", "[]").equals("[]")) {
            handleReturnUrl();
        } else {
            fetchTicket();
        }
        // Same rule as onBackPressed. With no fragment on the back stack, leave to MainActivity;
        // otherwise pop the ticket fragment.
        touchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    // commit() writes synchronously, so the reset flag is saved before
                    // MainActivity starts and reads preferences.
                    preferences.edit()
                            .putBoolean("sendothers", false)
                            .commit();
                    Intent intent = new Intent(AfterBankActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // Closes the ticket fragment. From then on, touchBack keeps the same rule.
                    getSupportFragmentManager().popBackStack();
                    resetBackButton();
                }
            }

        });
        AnalyticsApplication.sendScreenView("After bank page");
    }

    /**
     * Display user and contact info on page
     */
    private void fillContactInfo() {
        // The success and fail layouts are looked up here, so fillContactInfo must run before any
        // result method shows or hides them.
        successLayout = (RelativeLayout) findViewById(R.id.successLy);
        failLayout = (RelativeLayout) findViewById(R.id.failLy);
        TextView email = (TextView) findViewById(R.id.email);
        TextView mobile = (TextView) findViewById(R.id.mobile);
        //user chose to send ticket for others
        if (preferences.getBoolean("sendothers", false)) {
            email.setText(getString(R.string.mobile) + " : " + preferences.getString("mobile", ""));
            mobile.setText(getString(R.string.email) + " : " + preferences.getString("email", ""));
        } else {
            email.setText(getString(R.string.mobile) + " : " + dataBaseHelper.getUser().getCellPhone());
            mobile.setText(getString(R.string.email) + " : " + dataBaseHelper.getUser().getMailAddress());
        }
    }

    /**
     * Requests issuing the ticket for the stored issuance id
     */
    private void issueTicket() {
        // Sends the issuance id saved by handleReturnUrl. If no id was parsed, it sends an empty
        // string as IssuanceId.
        ticketRequested = false;
        RequestParams params = new RequestParams();
        // "isid" may be empty here, which sends an empty IssuanceId. A user must exist in the
        // database, or getUser() fails before the request is sent.
        params.put("IssuanceId", preferences.getString("isid", ""));
        params.put("PrivateKey", dataBaseHelper.getUser().getPrivateKey());
        new TicketIssueTask().issueTicket(this, context, params);

    }

    /**
     * Requests the ticket for the stored issuance id
     */
    private void fetchTicket() {
        // Used both for the no-payment path from onCreate and for retries after a missing result,
        // so it re-sends the issuance id saved by an earlier payment.
        ticketRequested = false;
        RequestParams params = new RequestParams();
        params.put("IssuanceId", preferences.getString("isid", ""));
        params.put("PrivateKey", dataBaseHelper.getUser().getPrivateKey());
        new CreditTicketService().issueTicket(this, context, params);

    }

    /**
     * Shows the success or failure layout for the result of a ticket request.
     *
     * @param ticket the result, or null if none was received
     */
    public void onTicketResult(final IssueFlightTicket ticket) {
        // Three outcomes: null means no usable response, not successful means the server returned
        // an error message, and successful means a ticket exists. The last check is only a
        // readable restatement.
        if (ticket == null) {
            // The label joins mail, passenger count, flight id, amount and issuance id. For
            // example, with 2 passengers and totalpaydiscount "1,250,000", the label is
            // "mail_2_id_1250000 ریال_isid". Commas are stripped before parseNumber, and a missing
            // value defaults to " ".
            AnalyticsApplication.sendEvent("Ticket",
                    "IssueTicket_OnlineBuy_" + -1,
                    String.format("%s_%d_%s_%s_%s",
                            dataBaseHelper.getUser().getMailAddress(),
                            passengers.size(),
                            flight.getId(),
                            NetworkUtils.parseNumber(
                                    preferences
                                            .getString("totalpaydiscount", " ")
                                            .replace(",", ""))
                                    + " ریال", preferences.getString("isid", "")), (long) 1);
            AnalyticsApplication.sendIssueTicketEventFirebase("IssueTicket-OnlineBuy_" + -1,
                    dataBaseHelper.getUser().getMailAddress(),
                    String.valueOf(passengers.size()),
                    flight.getId(),
                    NetworkUtils.parseNumber(
                            preferences
                                    .getString("totalpaydiscount", " ")
                                    .replace(",", ""))
                            + " ریال", "", preferences.getString("isid", ""));
            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            tryPayButton.setText("تلاش مجدد");
            errorMessageView.setText(getString(R.string.failed_response));
            // Retry does not request at once. It shows the progress layout, waits 12000 ms on a
            // Timer thread, then runs fetchTicket on the UI thread.
            tryPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);

                    // The timer is added to timers so onDestroy can cancel the delayed fetch if
                    // the activity closes during the 12-second wait.
                    final Timer timer = new Timer();
                    timers.add(timer);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            AfterBankActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.INVISIBLE);

                                    ticketButton.setClickable(true);
                                    ticketButton.setBackgroundColor(getResources().getColor(
                                            R.color.myaccentcolor));
                                    fetchTicket();
                                }
                            });
                        }
                    }, 12000);

                }
            });
        } else if (!ticket.isSuccessful()) {
            // This label has six fields. The server error message sits between the amount and the
            // issuance id.
            AnalyticsApplication.sendEvent(
                    "Ticket",
                    "IssueTicket_OnlineBuy_" + 0,
                    String.format("%s_%d_%s_%s_%s_%s",
                            dataBaseHelper.getUser().getMailAddress(),
                            passengers.size(),
                            flight.getId(),
                            NetworkUtils.parseNumber(
                                    preferences
                                            .getString("totalpaydiscount", " ")
                                            .replace(",", ""))
                                    + " ریال", ticket.getErrorMessage(), preferences.getString("isid", "")), (long) 1);
            AnalyticsApplication.sendIssueTicketEventFirebase("IssueTicket_OnlineBuy_" + 0,
                    dataBaseHelper.getUser().getMailAddress(),
                    String.valueOf(passengers.size()),
                    flight.getId(),
                    NetworkUtils.parseNumber(
                            preferences
                                    .getString("totalpaydiscount", " ")
                                    .replace(",", ""))
                            + " ریال", ticket.getErrorMessage(), preferences.getString("isid", ""));
            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            // Calls toString on the error message, so a failed ticket with a null message would
            // throw here.
            errorMessageView.setText(ticket.getErrorMessage().toString());
            tryPayButton.setText("تماس با پشتیبانی");
            // The button now dials support instead of retrying. The try block ignores any
            // exception from startActivity, such as a device with no dialer, and nothing else
            // happens.
            tryPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:+980000000000")));
                    } catch (Exception e) {
                    }
                }
            });

        } else if (ticket.isSuccessful()) {
            // When the ticket was sent to other people, an extra event pairs the account mail with
            // the recipient mail stored in preferences.
            if (preferences.getBoolean("sendothers", false)) {
                AnalyticsApplication.sendEvent("SendToOthers", dataBaseHelper.getUser().getMailAddress(), preferences.getString("email", ""), (long) 1);
                AnalyticsApplication.sendToOthersEventFirebase(dataBaseHelper.getUser().getMailAddress(), preferences.getString("email", ""));
            }
            AnalyticsApplication.sendEvent(
                    "Ticket",
                    "IssueTicket_OnlineBuy_" + 1,
                    String.format("%s_%d_%s_%s_%s",
                            dataBaseHelper.getUser().getMailAddress(),
                            passengers.size(),
                            flight.getId(),
                            NetworkUtils.parseNumber(
                                    preferences
                                            .getString("totalpaydiscount", " ")
                                            .replace(",", ""))
                                    + " ریال", preferences.getString("isid", "")), (long) 1);
            AnalyticsApplication.sendIssueTicketEventFirebase("IssueTicket_OnlineBuy_" + 1,
                    dataBaseHelper.getUser().getMailAddress(),
                    String.valueOf(passengers.size()),
                    flight.getId(),
                    NetworkUtils.parseNumber(
                            preferences
                                    .getString("totalpaydiscount", " ")
                                    .replace(",", ""))
                            + " ریال", "", preferences.getString("isid", ""));
            progressLayout.setVisibility(View.GONE);
            // Shows the paid amount. For example, "1,250,000" becomes "1250000", is parsed, then
            // reformatted by CurrencyFormatter with the currency suffix added.
            priceView
                    .setText(currencyFormatter.format(NetworkUtils.parseNumber(""
                            + preferences.getString("totalpaydiscount", " ")
                            .replace(",", ""))) + " ریال");
            IRANSansTextView supportNumber = (IRANSansTextView) findViewById(R.id.support_number);
            supportNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:+980000000000")));
                    } catch (Exception e) {
                    }
                }
            });
            referenceCodeView.setText(ticket.getReferenceCode());
            successLayout.setVisibility(View.VISIBLE);
            card.setVisibility(View.VISIBLE);

            // Clearing the stored passengers makes a later onCreate take the fetchTicket path
            // instead of processing the payment URL again.
            preferences.edit()
                    .putString("passengers", "[]")
                    .apply();
            // The listener builds the ticket screen only when tapped, so ticketUrl stays null
            // until the first tap.
            ticketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uri.parse then string concatenation appends the parsed address's text to the
                    // base URL. getTicketUrl returns this value.
                    ticketUrl = ApiConfig.getBaseUrl() + Uri.parse(ticket.getTicketAddress());
                    // An empty leave time is shown as a single space rather than left blank.
                    String leaveTime = "";
                    if (!"".equals(flight.getLeaveTime())) {
                        leaveTime = flight.getLeaveTime();
                        // A leave time is read as HHMM, so "0930" becomes "09:30"; a "+" part is
                        // not used. A value shorter than 4 characters throws
                        // StringIndexOutOfBoundsException here.
                        leaveTime = leaveTime.substring(0, 2) + ":" + leaveTime.substring(2, 4);
                    } else {
                        leaveTime = " ";
                    }
                    // These values are passed as arguments to TicketWebFragment. The key names
                    // must match what the fragment reads.
                    Bundle bundle = new Bundle();
                    bundle.putString("from", flight.getFromShowName());
                    bundle.putString("to", flight.getToShowName());
                    bundle.putString("leave_time", leaveTime);
                    bundle.putString("flight_date", flight.getLeaveDateFa());
                    bundle.putString("airline", flight.getAirLine());
                    bundle.putString("ticket_number", ticket.getReferenceCode());
                    Fragment newFragment = new TicketWebFragment();
                    newFragment.setArguments(bundle);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                    transaction.replace(R.id.Webview_Ticket, newFragment, newFragment.toString());
                    // Adding to the back stack lets onBackPressed and touchBack pop the fragment
                    // instead of leaving the activity.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
            // Only the latest ticket is kept, as "referenceCode&&ticketAddress". Each success
            // overwrites the previous entry.
            preferences.edit()
                    .putString("history", ticket.getReferenceCode() + "&&" + ticket.getTicketAddress())
                    .apply();
            // Gson writes an empty list as "[]", the same value stored above, which keeps the
            // onCreate routing check on the fetch path.
            List<Passenger> clearedPassengers = new ArrayList<Passenger>();
            String passengersJson = gson.toJson(clearedPassengers);
            preferences.edit()
                    .putString("passengers", passengersJson)
                    .apply();
            // The ticket button stays unclickable with the progress bar visible for 10000 ms. Then
            // the timer restores it on the UI thread and sets the accent colour.
            ticketButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            /**
             * loading ticket button for a few second
             */
            final Timer timer = new Timer();
            timers.add(timer);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AfterBankActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.INVISIBLE);
                            ticketButton.setClickable(true);
                            ticketButton.setBackgroundColor(getResources().getColor(
                                    R.color.myaccentcolor));
                        }
                    });
                }
            }, 10000);

        }
    }

    /**
     * Like onTicketResult, but opens the ticket page without flight details
     * and retries at once after a missing result.
     */
    public void onTicketResultSimple(final IssueFlightTicket ticket) {
        // Analytics labels here have five fields in every branch. The failed branch does not
        // include the server error message.
        if (ticket == null) {
            AnalyticsApplication.sendEvent("Ticket",
                    "IssueTicket_OnlineBuy_" + -1,
                    String.format("%s_%d_%s_%s_%s",
                            dataBaseHelper.getUser().getMailAddress(),
                            passengers.size(),
                            flight.getId(),
                            NetworkUtils.parseNumber(
                                    preferences
                                            .getString("totalpaydiscount", " ")
                                            .replace(",", ""))
                                    + " ریال", preferences.getString("isid", "")), (long) 1);
            AnalyticsApplication.sendIssueTicketEventFirebase("IssueTicket-OnlineBuy_" + -1,
                    dataBaseHelper.getUser().getMailAddress(),
                    String.valueOf(passengers.size()),
                    flight.getId(),
                    NetworkUtils.parseNumber(
                            preferences
                                    .getString("totalpaydiscount", " ")
                                    .replace(",", ""))
                            + " ریال", "", preferences.getString("isid", ""));
            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            tryPayButton.setText("تلاش مجدد");
            errorMessageView.setText(getString(R.string.failed_response));
            // This variant retries at once, with no delay and no change to the ticket button.
            tryPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    fetchTicket();
                }
            });
        } else if (!ticket.isSuccessful()) {
            AnalyticsApplication.sendEvent(
                    "Ticket",
                    "IssueTicket_OnlineBuy_" + 0,
                    String.format("%s_%d_%s_%s_%s",
                            dataBaseHelper.getUser().getMailAddress(),
                            passengers.size(),
                            flight.getId(),
                            NetworkUtils.parseNumber(
                                    preferences
                                            .getString("totalpaydiscount", " ")
                                            .replace(",", ""))
                                    + " ریال", preferences.getString("isid", "")), (long) 1);
            AnalyticsApplication.sendIssueTicketEventFirebase("IssueTicket-OnlineBuy_" + 0,
                    dataBaseHelper.getUser().getMailAddress(),
                    String.valueOf(passengers.size()),
                    flight.getId(),
                    NetworkUtils.parseNumber(
                            preferences
                                    .getString("totalpaydiscount", " ")
                                    .replace(",", ""))
                            + " ریال", "", preferences.getString("isid", ""));
            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            // Calls toString on the error message, so a failed ticket with a null message would
            // throw here.
            errorMessageView.setText(ticket.getErrorMessage().toString());
            tryPayButton.setText("تماس با پشتیبانی");
            tryPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:+980000000000")));
                    } catch (Exception e) {
                    }
                }
            });

        } else if (ticket.isSuccessful()) {
            if (preferences.getBoolean("sendothers", false)) {
                AnalyticsApplication.sendEvent("SendToOthers", dataBaseHelper.getUser().getMailAddress(), preferences.getString("email", ""), (long) 1);
                AnalyticsApplication.sendToOthersEventFirebase(dataBaseHelper.getUser().getMailAddress(), preferences.getString("email", ""));
            }
            // Same success handling as onTicketResult: analytics, price, reference code, cleared
            // passengers, saved history and a 10-second button lock.
            AnalyticsApplication.sendEvent(
                    "Ticket",
                    "IssueTicket_OnlineBuy_" + 1,
                    String.format("%s_%d_%s_%s_%s",
                            dataBaseHelper.getUser().getMailAddress(),
                            passengers.size(),
                            flight.getId(),
                            NetworkUtils.parseNumber(
                                    preferences
                                            .getString("totalpaydiscount", " ")
                                            .replace(",", ""))
                                    + " ریال", preferences.getString("isid", "")), (long) 1);
            AnalyticsApplication.sendIssueTicketEventFirebase("IssueTicket-OnlineBuy_" + 1,
                    dataBaseHelper.getUser().getMailAddress(),
                    String.valueOf(passengers.size()),
                    flight.getId(),
                    NetworkUtils.parseNumber(
                            preferences
                                    .getString("totalpaydiscount", " ")
                                    .replace(",", ""))
                            + " ریال", "", preferences.getString("isid", ""));
            progressLayout.setVisibility(View.GONE);
            // Shows the paid amount. Commas are stripped from "totalpaydiscount" before parsing,
            // and the result is formatted with the currency suffix.
            priceView
                    .setText(currencyFormatter.format(NetworkUtils.parseNumber(""
                            + preferences.getString("totalpaydiscount", " ")
                            .replace(",", ""))) + " ریال");
            IRANSansTextView supportNumber = (IRANSansTextView) findViewById(R.id.support_number);
            supportNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:+980000000000")));
                    } catch (Exception e) {
                    }
                }
            });
            referenceCodeView.setText(ticket.getReferenceCode());
            successLayout.setVisibility(View.VISIBLE);
            card.setVisibility(View.VISIBLE);

            // Clearing the stored passengers makes a later onCreate take the fetchTicket path.
            preferences.edit()
                    .putString("passengers", "[]")
                    .apply();
            ticketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ticketUrl is set on each tap, so getTicketUrl returns null until the ticket
                    // button is first used.
                    ticketUrl = ApiConfig.getBaseUrl() + Uri.parse(ticket.getTicketAddress());
                    // The fragment gets no arguments bundle here, unlike in onTicketResult.
                    Fragment newFragment = new TicketWebFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                    transaction.replace(R.id.Webview_Ticket, newFragment, newFragment.toString());
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
            // Overwrites the single saved history entry with "referenceCode&&ticketAddress".
            preferences.edit()
                    .putString("history", ticket.getReferenceCode() + "&&" + ticket.getTicketAddress())
                    .apply();
            List<Passenger> clearedPassengers = new ArrayList<Passenger>();
            String passengersJson = gson.toJson(clearedPassengers);
            preferences.edit()
                    .putString("passengers", passengersJson)
                    .apply();
            // The ticket button stays locked for 10000 ms. The timer is tracked so onDestroy
            // cancels it.
            ticketButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            /**
             * loading ticket button for a few second
             */
            final Timer timer = new Timer();
            timers.add(timer);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AfterBankActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.INVISIBLE);
                            ticketButton.setClickable(true);
                            ticketButton.setBackgroundColor(getResources().getColor(
                                    R.color.myaccentcolor));
                        }
                    });
                }
            }, 10000);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancelling each tracked timer stops pending tasks, so they never touch views or send
     * requests from a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        for (Timer t : timers) {
            t.cancel();
        }
        super.onDestroy();
    }

    /**
     * Process the callback url from bank. Display a proper layout based on the
     * success or failure of bank payment
     */
    private void handleReturnUrl() {
        // Stays null if no "successful" pair is found, and every later check treats null as
        // failure.
        String isSuccess = null;
        // Pairs are split on "&" from the lower-cased URL plus a trailing space. The space keeps
        // an empty final value such as "successful=" as two parts, so index 1 exists and trims to
        // "".
        String[] codes = (returnUrl.toLowerCase() + " ").split("&");
        // Any exception, such as a pair with no "=", ends the loop. Values found before that pair
        // are kept.
        try {
            for (int i = 0; i < codes.length; i++) {
                // Matching uses contains, not equality, and pairs are read in order. An
                // "issuanceid" pair is saved unless an earlier pair has already set successful to
                // "false". For example, "issuanceid=x&successful=false" still saves "x=".
                if (codes[i].contains("successful")) {
                    isSuccess = codes[i].split("=")[1].trim();
                } else if (codes[i].contains("errormessage")) {
                    errorMessage = codes[i].split("=")[1].trim();
                } else if (codes[i].contains("issuanceid")
                        && !"false".equals(isSuccess)) {
                    String isid = codes[i].split("=")[1].trim();
                    isid = isid + "=";
                    // The id is taken from the original returnUrl, so it keeps its case. It is the
                    // value of this same pair. Splitting drops "=" characters,
                    // so one "=" is appended. For example, "successful=true&issuanceid=AbC" gives
                    // "AbC=".
                    isid = (returnUrl + " ").split("&")[i].split("=")[1].trim() + "=";
                    preferences.edit()
                            .putString("isid", isid)
                            .apply();

                }
            }
        } catch (Exception e) {
        }
        // Boolean.valueOf gives true only for "true", ignoring case, and false for null. So the
        // event is "AfterBank_1" only on a true flag, and the label is the account mail plus the
        // full return URL.
        AnalyticsApplication
                .sendEvent(
                        "Ticket",
                        String.format("AfterBank_%d", Boolean.valueOf(isSuccess) ? 1
                                : 0), String.format("%s_%s", dataBaseHelper
                                        .getUser().getMailAddress(), returnUrl),
                        (long) 1);
        AnalyticsApplication.sendAfterBankEventFirebase(String.format("AfterBank_%d",
                Boolean.valueOf(isSuccess) ? 1
                        : 0),
                returnUrl,
                dataBaseHelper.getUser().getMailAddress());
        // The try block catches a decoding failure from URLDecoder, in which case the fail layout
        // may be left only partly set.
        try {
            // A null isSuccess (no "successful" pair) takes the failure branch.
            if ("true".equals(isSuccess)) {

                issueTicket();
                AnalyticsApplication.sendScreenView("After bank page(Success)");
            } else {
                AnalyticsApplication.sendScreenView("After bank page(Failed)");
                // The card is hidden in this branch, so only the failure details and the button
                // are shown.
                progressLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                card.setVisibility(View.INVISIBLE);

                tryPayButton.setText("برگشت به صفحه فاکتور");
                // The message comes from the lower-cased URL, so it is shown in lower case after
                // URL decoding. With no message, a string resource is shown.
                errorMessageView.setText(errorMessage != null ? URLDecoder.decode(errorMessage,
                        "UTF-8") : getString(R.string.failed_response));
                // finish() closes this activity and returns to the screen below it on the stack.
                tryPayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

            }
        } catch (Exception e) {
        }
    }

    /**
     * super is not called, so system back never just finishes this activity. It either pops the
     * ticket fragment or starts MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // The "sendothers" flag is reset with a synchronous commit before leaving, so the next
            // purchase starts with the user's own contact details.
            preferences.edit()
                    .putBoolean("sendothers", false)
                    .commit();
            Intent intent = new Intent(AfterBankActivity.this, MainActivity.class);
            // CLEAR_TOP removes the activities above an existing MainActivity, including this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // popBackStack runs asynchronously, so the back stack count has not dropped yet when
            // resetBackButton installs the new listener.
            getSupportFragmentManager().popBackStack();
            resetBackButton();
        }
    }

    /**
     * Replaces the touchBack listener with one that pops an open ticket fragment and otherwise
     * leaves to MainActivity.
     */
    public void resetBackButton() {
        // This listener checks for a fragment first: if one is open, it pops it and stops;
        // otherwise it resets "sendothers" and starts MainActivity.
        touchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    return;
                }
                preferences.edit()
                        .putBoolean("sendothers", false)
                        .commit();
                Intent intent = new Intent(AfterBankActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        });
    }

    /**
     * Returns the last URL built by a ticket button tap, or null before any tap.
     */
    public String getTicketUrl() {
        return ticketUrl;
    }
}
