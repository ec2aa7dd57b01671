/*
 * Shows the result of issuing a flight ticket after payment. onCreate reads the flight from
 * FactorActivity.flightJson and the stored passengers, then starts online issuance when the
 * "passengers" preference holds anything but "[]", or credit issuance otherwise.
 * showOnlineTicketResult and showCreditTicketResult take the IssueFlightTicket and switch among
 * the progress, fail and success layouts for a null, unsuccessful or successful ticket, logging
 * analytics each time. On success, tapping the ticket pushes a TicketWebFragment onto the back
 * stack, and the toolbar and back button either pop it or return to MainActivity. State is shared
 * through the preference keys "isid", "totalpaydiscount", "sendothers", "passengers" and
 * "history".
 */
package ir.jalvetix.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.jalvetix.R;
import ir.jalvetix.fragment.TicketWebFragment;
import ir.jalvetix.helper.AnalyticsApplication;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.model.AvailableFlight;
import ir.jalvetix.model.IssueFlightTicket;
import ir.jalvetix.model.Passenger;
import ir.jalvetix.service.CreditTicketService;
import ir.jalvetix.service.TicketIssueTask;
import ir.jalvetix.utils.ApiConfig;
import ir.jalvetix.utils.CurrencyFormatter;
import ir.jalvetix.utils.NetworkUtils;
import ir.jalvetix.widget.IRANSansTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AfterCreditActivity extends BaseActivity {

    /**
     * One Gson instance reads the flight and passenger JSON and writes the emptied passenger list
     * back on success.
     */
    private final Gson gson = new Gson();
    /**
     * Starts empty, so passengers.size() is 0 in the analytics events when the stored JSON is
     * missing or parses to null.
     */
    private List<Passenger> passengers = new ArrayList<>();
    private AvailableFlight flight;
    private DataBaseHelper dbHelper;
    /**
     * Null when the "passengers" key is absent; Gson.fromJson returns null for a null string,
     * which leaves the empty list in place.
     */
    private String passengersJson;

    private CurrencyFormatter priceFormatter;

    private Context context;

    private TextView referenceCodeView;
    private TextView ticketView;
    private TextView priceView;

    private TextView tryPayButton;
    private TextView errorMessageView;

    private RelativeLayout successLayout;
    private RelativeLayout failLayout;
    private RelativeLayout progressLayout;

    private CardView ticketCard;
    /**
     * Assigned only when the ticket view is tapped, so getTicketUrl returns null before the first
     * tap.
     */
    private String ticketUrl;
    private ProgressBar loadTicketProgress;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_credit);
        setToolbarTitle(getString(R.string.payment_info));
        dbHelper = new DataBaseHelper(this);
        context = this;
        priceFormatter = new CurrencyFormatter(context);


        ticketCard = (CardView) findViewById(R.id.card);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        loadTicketProgress = (ProgressBar) findViewById(R.id.load_ticket_progreess);
        // Every analytics event and the ticket click read fields of flight, so
        // FactorActivity.flightJson must hold a parsable flight before this screen opens.
        flight = gson.fromJson(FactorActivity.flightJson, AvailableFlight.class);

        // The ticket spinner stays hidden until a successful result shows it for the unlock delay.
        loadTicketProgress.setVisibility(View.GONE);

        ticketView = (TextView) findViewById(R.id.ticket);
        referenceCodeView = (TextView) findViewById(R.id.refrenceCode);
        priceView = (TextView) findViewById(R.id.price);
        tryPayButton = (TextView) findViewById(R.id.tryPayBtn);
        errorMessageView = (TextView) findViewById(R.id.e_message);

        // This stores the raw JSON and parses it into the passengers list, so
        // passengers.size() in every event is taken from that list.
        passengersJson = preferences.getString("passengers", null);
        List<Passenger> storedPassengers = gson.fromJson(passengersJson, new TypeToken<List<Passenger>>() {
        }.getType());
        if (storedPassengers != null) {
            passengers = storedPassengers;
        }

        // Contact details are bound before issuance starts, and this call also assigns
        // successLayout and failLayout, which the result methods use.
        showContactInfo();

        // getString returns the "[]" default only when the key is absent, so a missing key and a
        // stored "[]" both take the credit route, while any other text, such as "[{...}]", takes
        // the online route. A success writes "[]" back, so recreating this activity afterwards
        // goes the credit route.
        if (!preferences.getString("passengers", "[]").equals("[]")) {
            requestOnlineIssue();
        } else {
            requestCreditIssue();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When getSupportFragmentManager().getBackStackEntryCount() is 0, the tap leaves for MainActivity. Otherwise getSupportFragmentManager().popBackStack() runs and
                // the toolbar is rebound so that its next tap goes straight to MainActivity.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

                    // commit() writes synchronously, so the cleared flag is stored before
                    // MainActivity is started.
                    preferences.edit().putBoolean("sendothers", false).commit();
                    Intent intent = new Intent(AfterCreditActivity.this, MainActivity.class);
                    // CLEAR_TOP finishes the activities above an existing MainActivity in the
                    // task, this one included.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    getSupportFragmentManager().popBackStack();
                    bindNavigationToMain();
                }

            }
        });

        AnalyticsApplication.sendScreenView("After Credit page");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * With "sendothers" true, the labels are filled from the "mobile" and "email" preferences;
     * otherwise both come from the user record in DataBaseHelper, which must hold a user.
     */
    private void showContactInfo() {

        successLayout = (RelativeLayout) findViewById(R.id.successLy);
        failLayout = (RelativeLayout) findViewById(R.id.failLy);

        TextView emailComp = (TextView) findViewById(R.id.email);
        TextView mobileComp = (TextView) findViewById(R.id.mobile);
        if (preferences.getBoolean("sendothers", false)) {
            emailComp.setText(getString(R.string.mobile) + " : " + preferences.getString("mobile", ""));
            mobileComp.setText(getString(R.string.email) + " : " + preferences.getString("email", ""));
        } else {
            emailComp.setText(getString(R.string.mobile) + " : " + dbHelper.getUser().getCellPhone());
            mobileComp.setText(getString(R.string.email) + " : " + dbHelper.getUser().getMailAddress());
        }


    }

    /**
     * Sends the "isid" preference (empty string when absent) as IssuanceId, together with the
     * user's private key, through TicketIssueTask; the result arrives later and is not returned
     * here.
     */
    private void requestOnlineIssue() {
        RequestParams params = new RequestParams();
        params.put("IssuanceId", preferences.getString("isid", ""));
        params.put("PrivateKey", dbHelper.getUser().getPrivateKey());
        TicketIssueTask onlineIssueService = new TicketIssueTask();
        onlineIssueService.issueTicket(this, context, params);
    }

    /**
     * Same parameters as requestOnlineIssue, sent through CreditTicketService; the retry handler
     * in showCreditTicketResult calls this again.
     */
    private void requestCreditIssue() {
        RequestParams params = new RequestParams();
        params.put("IssuanceId", preferences.getString("isid", ""));
        params.put("PrivateKey", dbHelper.getUser().getPrivateKey());
        CreditTicketService creditTicketService = new CreditTicketService();
        creditTicketService.issueTicket(this, context, params);
    }

    /**
     * Only one of the three branches runs: null means no usable response, isSuccessful() false
     * means the server refused, and true means issued. The last else-if repeats a check the
     * earlier branches already settled, so it always matches a non-null successful ticket.
     */
    public void showCreditTicketResult(final IssueFlightTicket ticket) {

        if (ticket == null) {
            // The label is built as mail_count_flightId_amount_isid. For example,
            // "totalpaydiscount" = "1,250,000" has its commas stripped to "1250000", goes through
            // NetworkUtils.normalizeNumber and gets the unit suffix after a space. A missing key
            // gives " " as the amount.
            AnalyticsApplication.sendEvent("Ticket", "IssueTicket_CreditBuy_-1", String.format("%s_%d_%s_%s_%s",
                    dbHelper.getUser().getMailAddress(), passengers.size(), flight.getId(),
                    NetworkUtils.normalizeNumber(preferences.getString("totalpaydiscount", " ").replace(",", "")) + " " + "ریال", preferences.getString("isid", "")), 1L);

            AnalyticsApplication.sendIssueTicketEventFirebase("IssueTicket-CreditBuy_-1",
                    dbHelper.getUser().getMailAddress(), String.valueOf(passengers.size()),
                    flight.getId(), NetworkUtils.normalizeNumber(preferences.getString("totalpaydiscount",
                            " ").replace(",", "")) + " " + "ریال", "",
                    preferences.getString("isid", ""));

            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            tryPayButton.setText("تلاش مجدد");
            errorMessageView.setText(getString(R.string.failed_response));
            // Retry hides the fail layout, shows progress and waits 12 seconds on a Timer thread
            // before it re-requests. The same spinner reset as the success path runs before
            // requestCreditIssue.
            tryPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    failLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // cancel() ends the Timer's background thread once its single task
                            // fires.
                            timer.cancel();
                            // View changes and the new request must run on the main thread, not on
                            // the Timer thread.
                            AfterCreditActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadTicketProgress.setVisibility(View.INVISIBLE);
                                    ticketView.setClickable(true);
                                    ticketView.setBackgroundColor(getResources().getColor(R.color.myaccentcolor));
                                    requestCreditIssue();
                                }
                            });

                        }
                    }, 12000);

                }
            });

        } else if (!ticket.isSuccessful()) {
            // Unlike the null case, this label also carries the server's error message, between
            // the amount and the isid.
            AnalyticsApplication.sendEvent("Ticket", "IssueTicket_CreditBuy_0", String.format("%s_%d_%s_%s_%s_%s",
                    dbHelper.getUser().getMailAddress(), passengers.size(), flight.getId(),
                    NetworkUtils.normalizeNumber(preferences.getString("totalpaydiscount", " ").replace(",", "")) + " " + "ریال",
                    ticket.getErrorMessage(), preferences.getString("isid", "")), 1L);

            AnalyticsApplication.sendIssueTicketEventFirebase("IssueTicket_CreditBuy_0",
                    dbHelper.getUser().getMailAddress(), String.valueOf(passengers.size()), flight.getId(),
                    NetworkUtils.normalizeNumber(preferences.getString("totalpaydiscount", " ").replace(",", "")) + " " + "ریال",
                    ticket.getErrorMessage(), preferences.getString("isid", ""));

            AnalyticsApplication.sendScreenView("After credit page(Failed)");
            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            // getErrorMessage() must be non-null here, or toString() throws.
            errorMessageView.setText(ticket.getErrorMessage().toString());
            tryPayButton.setText("تماس با پشتیبانی");
            // On refusal the button no longer retries; it opens the dialer instead.
            tryPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL throws ActivityNotFoundException when no app handles it; the
                    // exception is swallowed, so the tap then does nothing.
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15555550100")));
                    } catch (Exception ignored) {
                    }
                }
            });
        } else if (ticket.isSuccessful()) {


            // The extra SendToOthers events are sent only when the ticket went to another person's
            // contacts, pairing the user's mail with the "email" preference.
            if (preferences.getBoolean("sendothers", false)) {
                AnalyticsApplication.sendEvent("SendToOthers", dbHelper.getUser().getMailAddress(), preferences.getString("email", ""), 1L);
                AnalyticsApplication.sendToOthersEventFirebase(dbHelper.getUser().getMailAddress(), preferences.getString("email", ""));
            }


            AnalyticsApplication.sendEvent("Ticket", "IssueTicket_CreditBuy_1", String.format("%s_%d_%s_%s_%s",
                    dbHelper.getUser().getMailAddress(), passengers.size(), flight.getId(),
                    NetworkUtils.normalizeNumber(preferences.getString("totalpaydiscount", " ").replace(",", "")) + " " + "ریال",
                    preferences.getString("isid", "")), 1L);

            AnalyticsApplication.sendIssueTicketEventFirebase("IssueTicket_CreditBuy_1",
                    dbHelper.getUser().getMailAddress(), String.valueOf(passengers.size()), flight.getId(),
                    NetworkUtils.normalizeNumber(preferences.getString("totalpaydiscount", " ").replace(",", "")) + " " + "ریال",
                    "", preferences.getString("isid", ""));

            AnalyticsApplication.sendScreenView("After credit page(Success)");

            progressLayout.setVisibility(View.GONE);
            // The same comma-stripped and normalized amount as in the events, formatted by
            // CurrencyFormatter for display.
            priceView.setText(priceFormatter.format(NetworkUtils.normalizeNumber("" + preferences.getString("totalpaydiscount", " ").replace(",", ""))) + " " + "ریال");

            IRANSansTextView support = (IRANSansTextView) findViewById(R.id.support_number);
            support.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15555550100")));
                    } catch (Exception ignored) {
                    }

                }
            });
            referenceCodeView.setText(ticket.getReferenceCode());
            successLayout.setVisibility(View.VISIBLE);
            ticketCard.setVisibility(View.VISIBLE);

            // Resetting to "[]" makes the next onCreate choose credit issuance.
            preferences.edit().putString("passengers", "[]").apply();

            ticketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Joins the API base URL with the Uri's string form of the ticket address,
                    // then keeps it in ticketUrl for getTicketUrl.
                    ticketUrl = ApiConfig.getBaseUrl() + Uri.parse(ticket.getTicketAddress());
                    String leaveTimeStr;
                    // The leave time needs at least 4 characters (a "+" part is not used); a
                    // shorter value throws. For example, "0830" becomes "08:30". An empty value
                    // becomes " ".
                    if (!"".equals(flight.getLeaveTime())) {
                        String leaveTime = flight.getLeaveTime();
                        leaveTimeStr = leaveTime.substring(0, 2) + ":" + leaveTime.substring(2, 4);
                    } else {
                        leaveTimeStr = " ";
                    }
                    // Arguments for TicketWebFragment: route names, formatted leave time,
                    // Persian-calendar date, airline and the reference code as ticket number.
                    Bundle ticketWebViewBundle = new Bundle();
                    ticketWebViewBundle.putString("from", flight.getFromShowName());
                    ticketWebViewBundle.putString("to", flight.getToShowName());
                    ticketWebViewBundle.putString("leave_time", leaveTimeStr);
                    ticketWebViewBundle.putString("flight_date", flight.getLeaveDateFa());
                    ticketWebViewBundle.putString("airline", flight.getAirLine());
                    ticketWebViewBundle.putString("ticket_number", ticket.getReferenceCode());
                    Fragment webViewTicketFragment = new TicketWebFragment();
                    webViewTicketFragment.setArguments(ticketWebViewBundle);
                    FragmentTransaction fragmentTransaction = AfterCreditActivity.this.getSupportFragmentManager().beginTransaction();
                    // Enter and exit animations, then the pop-enter and pop-exit ones used when
                    // back removes the fragment.
                    fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                    fragmentTransaction.replace(R.id.Webview_Ticket, webViewTicketFragment, webViewTicketFragment.toString());
                    // Adding to the back stack makes getBackStackEntryCount() non-zero, which the
                    // toolbar listener and onBackPressed use to pop the fragment instead of
                    // leaving.
                    fragmentTransaction.addToBackStack((String) null);
                    fragmentTransaction.commit();
                }
            });

            // Overwrites any earlier entry, so "history" holds only the latest ticket, e.g.
            // "R123&&/tickets/5".
            preferences.edit().putString("history", ticket.getReferenceCode() + "&&" + ticket.getTicketAddress()).apply();

            List<Passenger> emptyPassengers = new ArrayList<>();
            // Gson writes an empty list as "[]", the same value stored above.
            preferences.edit().putString("passengers", gson.toJson(emptyPassengers)).apply();
            // The ticket stays unclickable with a spinner for 10 seconds, then the timer
            // re-enables it on the UI thread with the accent background.
            ticketView.setClickable(false);
            loadTicketProgress.setVisibility(View.VISIBLE);
            final Timer myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    myTimer.cancel();
                    AfterCreditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            loadTicketProgress.setVisibility(View.INVISIBLE);
                            ticketView.setClickable(true);
                            ticketView.setBackgroundColor(getResources().getColor(R.color.myaccentcolor));
                        }
                    });

                }
            }, (long) 10000);
        }
    }

    /**
     * Follows the same three-way flow as showCreditTicketResult. Retry re-requests at once without
     * a delay, and the failure event carries no error message.
     */
    public void showOnlineTicketResult(final IssueFlightTicket ticket) {
        if (ticket == null) {
            AnalyticsApplication.sendEvent("Ticket", "IssueTicket_OnlineBuy_-1", String.format("%s_%d_%s_%s_%s",
                    dbHelper.getUser().getMailAddress(), passengers.size(), flight.getId(),
                    NetworkUtils.normalizeNumber(preferences.getString("totalpaydiscount", " ").replace(",", "")) + " " + "ریال",
                    preferences.getString("isid", "")), 1L);

            AnalyticsApplication.sendIssueTicketEventFirebase("IssueTicket_OnlineBuy_-1",
                    dbHelper.getUser().getMailAddress(), String.valueOf(passengers.size()), flight.getId(),
                    NetworkUtils.normalizeNumber(preferences.getString("totalpaydiscount", " ").replace(",", "")) + " " + "ریال",
                    "", preferences.getString("isid", ""));

            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            tryPayButton.setText("تلاش مجدد");
            errorMessageView.setText(getString(R.string.failed_response));
            // Hides the fail layout, shows progress and sends a new request straight away.
            tryPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    failLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    requestCreditIssue();
                }
            });

        } else if (!ticket.isSuccessful()) {
            AnalyticsApplication.sendEvent("Ticket", "IssueTicket_OnlineBuy_0", String.format("%s_%d_%s_%s_%s",
                    dbHelper.getUser().getMailAddress(), passengers.size(), flight.getId(),
                    NetworkUtils.normalizeNumber(preferences.getString("totalpaydiscount", " ").replace(",", "")) + " " + "ریال",
                    preferences.getString("isid", "")), 1L);

            AnalyticsApplication.sendIssueTicketEventFirebase("IssueTicket-OnlineBuy_0",
                    dbHelper.getUser().getMailAddress(), String.valueOf(passengers.size()), flight.getId(),
                    NetworkUtils.normalizeNumber(preferences.getString("totalpaydiscount", " ").replace(",", "")) + " " + "ریال",
                    "", preferences.getString("isid", ""));

            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            errorMessageView.setText(ticket.getErrorMessage().toString());
            tryPayButton.setText("تماس با پشتیبانی");
            // Same dialer handoff as in the credit failure branch, with the same swallowed
            // exception when no dialer exists.
            tryPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15555550100")));
                    } catch (Exception ignored) {
                    }

                }
            });
        } else if (ticket.isSuccessful()) {

            if (preferences.getBoolean("sendothers", false)) {
                AnalyticsApplication.sendEvent("SendToOthers", dbHelper.getUser().getMailAddress(), preferences.getString("email", ""), 1L);
                AnalyticsApplication.sendToOthersEventFirebase(dbHelper.getUser().getMailAddress(), preferences.getString("email", ""));
            }


            AnalyticsApplication.sendEvent("Ticket", "IssueTicket_OnlineBuy_1", String.format("%s_%d_%s_%s_%s",
                    dbHelper.getUser().getMailAddress(),
                    passengers.size(), flight.getId(), NetworkUtils.normalizeNumber(preferences.getString("totalpaydiscount",
                            " ").replace(",", "")) + " " + "ریال",
                    preferences.getString("isid", "")), 1L);

            AnalyticsApplication.sendIssueTicketEventFirebase("IssueTicket_OnlineBuy_1",
                    dbHelper.getUser().getMailAddress(), String.valueOf(passengers.size()), flight.getId(),
                    NetworkUtils.normalizeNumber(preferences.getString("totalpaydiscount", " ").replace(",", "")) + " " + "ریال",
                    "", preferences.getString("isid", ""));
            progressLayout.setVisibility(View.GONE);
            // Formats the comma-stripped, normalized "totalpaydiscount" the same way as in the
            // credit branch.
            priceView.setText(priceFormatter.format(NetworkUtils.normalizeNumber("" + preferences.getString("totalpaydiscount", " ").replace(",", ""))) + " " + "ریال");
            IRANSansTextView support = (IRANSansTextView) findViewById(R.id.support_number);
            support.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15555550100")));
                    } catch (Exception ignored) {
                    }

                }
            });
            referenceCodeView.setText(ticket.getReferenceCode());
            successLayout.setVisibility(View.VISIBLE);
            ticketCard.setVisibility(View.VISIBLE);

            // Resetting to "[]" makes the next onCreate choose credit issuance.
            preferences.edit().putString("passengers", "[]").apply();

            ticketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is stored before the fragment is added; this fragment gets no
                    // arguments bundle, unlike the credit branch.
                    ticketUrl = ApiConfig.getBaseUrl() + Uri.parse(ticket.getTicketAddress());
                    Fragment webViewTicketFragment = new TicketWebFragment();
                    FragmentTransaction fragmentTransaction = AfterCreditActivity.this.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                    fragmentTransaction.replace(R.id.Webview_Ticket, webViewTicketFragment, webViewTicketFragment.toString());
                    fragmentTransaction.addToBackStack((String) null);
                    fragmentTransaction.commit();
                }
            });

            // Replaces the previous "history" value with reference code and ticket address joined
            // by "&&".
            preferences.edit().putString("history", ticket.getReferenceCode() + "&&" + ticket.getTicketAddress()).apply();

            List<Passenger> emptyPassengers = new ArrayList<>();
            preferences.edit().putString("passengers", gson.toJson(emptyPassengers)).apply();
            // Locks the ticket view for 10 seconds behind the spinner; the timer re-enables it on
            // the UI thread.
            ticketView.setClickable(false);
            loadTicketProgress.setVisibility(View.VISIBLE);
            final Timer myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    myTimer.cancel();
                    AfterCreditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadTicketProgress.setVisibility(View.INVISIBLE);
                            ticketView.setClickable(true);
                            ticketView.setBackgroundColor(getResources().getColor(R.color.myaccentcolor));
                        }
                    });

                }
            }, (long) 10000);

        }
    }

    /**
     * With getSupportFragmentManager().getBackStackEntryCount() at 0, back leaves for MainActivity with CLEAR_TOP and NEW_TASK, after clearing
     * "sendothers" synchronously. Otherwise getSupportFragmentManager().popBackStack() runs and the toolbar is rebound to
     * MainActivity.
     */
    @Override
    public void onBackPressed() {

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            preferences.edit().putBoolean("sendothers", false).commit();
            Intent intent = new Intent(AfterCreditActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            getSupportFragmentManager().popBackStack();
            bindNavigationToMain();
        }
    }

    /**
     * After this runs, the toolbar navigation no longer checks getSupportFragmentManager().getBackStackEntryCount(). It always clears
     * "sendothers" and opens MainActivity.
     */
    public void bindNavigationToMain() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences.edit().putBoolean("sendothers", false).commit();
                Intent intent = new Intent(AfterCreditActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns the URL from the most recent ticket tap, or null if there has been none.
     */
    public String getTicketUrl() {
        return ticketUrl;
    }

}
