/*
 * Shows the flights for a search request read from the intent, for one adult. It sends the search,
 * then polls for flights a number of times set by the search reply; each reply replaces the shown
 * list and advances a progress bar. After the last poll the final list becomes the base that
 * filters work from, the loading overlay fades out and the list is sorted by ascending price.
 * Filter choices arrive through onFilterSelected and are reapplied over that base, and a dialog
 * offers price or departure-time ordering. The filter and sort buttons are made unclickable while
 * polling runs and while the sort dialog is open.
 */
package ir.jalvetix.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.adapter.FilterSelectionListener;
import ir.jalvetix.adapter.FlightListAdapter;
import ir.jalvetix.fragment.FilterFragment;
import ir.jalvetix.helper.AnalyticsApplication;
import ir.jalvetix.model.AvailableFlight;
import ir.jalvetix.model.GetFlightResponse;
import ir.jalvetix.model.SearchFlightRequest;
import ir.jalvetix.model.SearchFlightResponse;
import ir.jalvetix.service.FlightPollService;
import ir.jalvetix.service.SearchSender;
import ir.jalvetix.utils.CurrencyFormatter;
import ir.jalvetix.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FlightListActivity extends BaseActivity {

    /**
     * One Gson instance reads both the request extra and the search reply.
     */
    private final Gson gson = new Gson();
    /**
     * Poll rounds answered so far; hasMorePolls compares it with maxRequests, and it is reset to
     * zero only when a new valid search reply arrives.
     */
    private int requestCount = 0;
    /**
     * Number of poll rounds, parsed from the search reply; startSearch divides 100 by it, so it
     * must be positive.
     */
    private int maxRequests = 0;
    private RecyclerView flightsRecyclerView;
    /**
     * The list the adapter was built with; every change is made in place with clear and addAll, so
     * the adapter keeps the same object, and each change is followed by notifyDataSetChanged.
     */
    private List<AvailableFlight> displayedFlights = new ArrayList<>();
    private TextView flightCountText, dateText;
    private CurrencyFormatter persianFormatter;
    private TextView titleText;

    private ProgressBar loadingSpinner;
    private SearchFlightRequest searchRequest;
    private final List<AvailableFlight> cachedFlights = new ArrayList<>();
    private boolean searching;
    private RelativeLayout filterButton, sortButton;
    private View backButton;
    /**
     * Spinner increment per poll, 100 / maxRequests in integer division: with 3 rounds each step
     * is 33 and the bar ends at 99.
     */
    private int progressStep;
    private Context context;
    /**
     * Filled from the last poll's list once polling ends; applyFilters always filters from here,
     * never from the shown list.
     */
    private final List<AvailableFlight> allFlights = new ArrayList<>();
    private FlightListAdapter adapter;
    /**
     * Static, so it is shared by every instance; onFilterSelected copies it into airlineFilters,
     * and leaving the activity with back clears it.
     */
    public static ArrayList<String> selectedAirlines = new ArrayList<>();
    /**
     * Distinct airline names of the final list, handed to the filter screen.
     */
    private final ArrayList<String> airlineNames = new ArrayList<>();
    /**
     * Holds any of "morning", "noon" and "night"; an empty filter list means that category does
     * not restrict anything.
     */
    private ArrayList<String> timeFilters = new ArrayList<>();
    private ArrayList<String> systemFilters = new ArrayList<>();
    private ArrayList<String> kindFilters = new ArrayList<>();
    private final ArrayList<String> airlineFilters = new ArrayList<>();
    /**
     * Copy of the shown list, taken just before sold-out flights are dropped from it.
     */
    private final List<AvailableFlight> hiddenFlights = new ArrayList<>();
    /**
     * Has an empty click listener, so while it is visible it absorbs taps; it is hidden once
     * results are shown.
     */
    private View fakeView;
    private String flightDate;
    private boolean hasCustomFilter=false;
    private boolean soldOutHidden=false;
    private ImageView noResultImage;
    private ImageView filterIcon;
    private final DisplayMetrics screenMetrics = new DisplayMetrics();
    private int resultCount=0;
    /**
     * flightDate split on "/", read as year, month and day by the date label.
     */
    private String[] dateParts;
    /**
     * 0 for ascending price, 1 for descending price, 2 for leave-time order.
     */
    private int sortMode;
    private RelativeLayout loadingLayout;
    private String dayOfMonth;
    private SearchFlightResponse searchResponse;
    private TextView noResultText;

    private FilterFragment filterFragment;
    /**
     * Runs delayed poll rounds on the thread that created the activity; onDestroy drops any that
     * are pending.
     */
    private final Handler pollHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_list);
        context = this;
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        int width = screenMetrics.widthPixels;
        fakeView = findViewById(R.id.fake_view);
        flightCountText = (TextView) findViewById(R.id.flight_number);
        filterIcon = (ImageView) findViewById(R.id.ic_filter_do);
        titleText = (TextView) findViewById(R.id.title);
        dateText = (TextView) findViewById(R.id.date);
        backButton = findViewById(R.id.touch_back);
        // The empty listener is what lets the overlay swallow taps meant for the views below it.
        fakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        persianFormatter = new CurrencyFormatter(this);
        // The request arrives as JSON under "SearchFlight"; if the extra is absent Gson returns
        // null and the title line below fails.
        String flightString = getIntent().getStringExtra("SearchFlight");
        flightDate = getIntent().getStringExtra("flightDate");
        searchRequest = gson.fromJson(flightString, SearchFlightRequest.class);
        titleText.setText(searchRequest.getFromName() + " " + getString(R.string.to) + " " + searchRequest.getToName());
        noResultImage = (ImageView) findViewById(R.id.img_noresult);
        // Must run after flightDate is read and before requestSearch, since it creates the
        // adapter, spinner and buttons that reply handling uses.
        initViews();
        requestSearch();
        AnalyticsApplication.sendScreenView("Flight List page");
    }

    /**
     * Sends the search; only origin, destination and departure date come from the request, and
     * passenger counts are fixed at one adult, no children and no infants.
     */
    private void requestSearch() {
        // make request parameters
        final RequestParams params = new RequestParams();
        params.put("ffrom", searchRequest.getFromId());
        params.put("fto", searchRequest.getToId());
        params.put("datefrom", searchRequest.getDateFrom());
        params.put("adult", "1");
        params.put("child", "0");
        params.put("infant", "0");

        // do request
        SearchSender search = new SearchSender();
        search.sendSearch(this, context, params);
    }

    /**
     * Handles the raw search reply. Each of the three outcomes sends analytics events whose suffix
     * marks the case: -1 for no reply, 1 for a valid reply, 0 for an invalid one. Both failure
     * cases show an indefinite snackbar whose retry reruns the whole search, not only the polling.
     */
    public void onSearchResponse(String serviceResponse) {
        if (serviceResponse == null) {
            AnalyticsApplication.sendEvent("SearchTicket_-1", String.format("%s->%s", searchRequest.getFromName(), searchRequest.getToName())
                    , searchRequest.getDateFrom(), 1);
            AnalyticsApplication.sendSearchTicketEventFirebase("SearchTicket_-1",searchRequest.getFromName(),searchRequest.getToName(),searchRequest.getDateFrom());
            Snackbar.make(findViewById(R.id.root_layout), getString(R.string.error_message_service), Snackbar.LENGTH_INDEFINITE)
                    .setAction("تلاش مجدد", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestSearch();
                        }
                    })
                    .show();
            return;
        }
        searchResponse = gson.fromJson(serviceResponse, SearchFlightResponse.class);
        if (searchResponse.isValid()) {
            AnalyticsApplication.sendEvent("SearchTicket_1", String.format("%s->%s", searchRequest.getFromName(), searchRequest.getToName())
                    , searchRequest.getDateFrom(), 1);
            AnalyticsApplication.sendSearchTicketEventFirebase("SearchTicket_1",searchRequest.getFromName(),searchRequest.getToName(),searchRequest.getDateFrom());
            // The interval field is used as a count of poll rounds, not as a time; a non-numeric
            // value makes parseInt throw here.
            maxRequests = Integer.parseInt(searchResponse.getInterval());
            requestCount = 0;
            searching = true;
            startSearch();
        } else {
            AnalyticsApplication.sendEvent("SearchTicket_0", String.format("%s->%s", searchRequest.getFromName(), searchRequest.getToName())
                    , searchRequest.getDateFrom(), 1);
            AnalyticsApplication.sendSearchTicketEventFirebase("SearchTicket_0",searchRequest.getFromName(),searchRequest.getToName(),searchRequest.getDateFrom());
            Snackbar.make(findViewById(R.id.root_layout), getString(R.string.error_message_service), Snackbar.LENGTH_INDEFINITE)
                    .setAction("تلاش مجدد", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestSearch();
                        }
                    })
                    .show();
        }
    }

    /**
     * Runs one poll round and locks both buttons until collectAirlines or the fade-out unlocks
     * them. It is also the retry action after a failed round; requestCount is unchanged then, so
     * that round is repeated rather than counted.
     */
    private void startSearch() {
        filterButton.setClickable(false);
        sortButton.setClickable(false);
        // Example: maxRequests 3 gives 100 / 3 = 33; maxRequests 0 would throw
        // ArithmeticException.
        progressStep = 100 / maxRequests;
        FlightPollService flightPollService = new FlightPollService();
        flightPollService.pollFlights(this, context, searchResponse, searchRequest, maxRequests, searching, null);
    }

    /**
     * Handles one poll round. A null reply shows a snackbar whose retry repeats the round through
     * startSearch without advancing requestCount, so the polling still needs maxRequests
     * successful rounds to finish.
     */
    public void onFlightsLoaded(GetFlightResponse response) {
        if (response == null) {
            Snackbar.make(findViewById(R.id.root_layout), getString(R.string.error_message_service), Snackbar.LENGTH_INDEFINITE)
                    .setAction("تلاش مجدد", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startSearch();
                        }
                    })
                    .show();
            return;
        }

        if (flightsRecyclerView.getVisibility() == View.GONE) {
            flightsRecyclerView.setVisibility(View.VISIBLE);
        }

        cachedFlights.addAll(hiddenFlights);
        // Each poll replaces the shown list with that response's flights instead of adding to it.
        // If reading the flights throws, the shown list is kept and the round can be retried.
        final List<AvailableFlight> loadedFlights;
        try {
            loadedFlights = new ArrayList<>(response.getAvailableFlights());
        } catch (Exception ex) {
            // Recursing with null reuses the failure path above: a snackbar, then a retry of the
            // same round.
            onFlightsLoaded(null);
            return;
        }
        // Each round replaces the list rather than adding to it, so after the last round only that
        // round's flights remain.
        displayedFlights.clear();
        displayedFlights.addAll(loadedFlights);

        adapter.notifyDataSetChanged();

        final String parsed = String.format("(%sپرواز)"
                , persianFormatter.format(String.valueOf(displayedFlights.size()).trim()));
        flightCountText.setText(parsed);

        // Only a successful round advances the bar and the counter.
        loadingSpinner.incrementProgressBy(progressStep);
        searching = false;
        requestCount++;

        // The delay is the reply's estimated delay taken as milliseconds: "2000" schedules the
        // next round two seconds later.
        if (hasMorePolls()) {
            pollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSearch();
                }
            }, Long.parseLong(searchResponse.getEstimatedDelay()));
        } else {
            loadingSpinner.setVisibility(View.GONE);
            // Only the last round's list becomes the filter base, because earlier rounds were
            // already replaced in displayedFlights.
            allFlights.addAll(displayedFlights);
            collectAirlines();
            // With no flights, the no-result views are shown at once and the loading layout is
            // hidden without waiting for the fade.
            if (displayedFlights.size() == 0) {
                loadingSpinner.incrementProgressBy(progressStep);
                noResultText.setVisibility(View.VISIBLE);
                noResultImage.setVisibility(View.VISIBLE);
                loadingSpinner.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                resultCount=0;
            }

            // The 800 ms fade runs over later frames, so onAnimationEnd still reaches the listener
            // added just after start.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(loadingLayout, "alpha", 1f, 0.0f).setDuration(800);
            animator.start();

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    loadingLayout.setVisibility(View.GONE);
                    // The first order shown is ascending price, which is why sortMode is set to 0
                    // here.
                    sortByPriceDirection(1);
                    filterButton.setClickable(true);
                    sortButton.setClickable(true);
                    sortMode = 0;
                    flightsRecyclerView.animate().alpha(1.0f).start();
                    fakeView.setVisibility(View.GONE);
                    Calendar now = Calendar.getInstance();
                    int hour = now.get(Calendar.HOUR_OF_DAY);
                    int minute = now.get(Calendar.MINUTE);
                    if (displayedFlights.size() > 0) {
                        // The weekday comes from the first flight after sorting; day, month and
                        // year come from the search date parts.
                        dateText.setText(displayedFlights.get(0).getDayOfWeek() +
                                " ، " + persianFormatter.format(dayOfMonth + " " + NetworkUtils.getHumanMonthName(FlightListActivity.this, dateParts[1]) + " " + dateParts[0]));
                    }
                    // The time is formatted as "%d:%d" without padding, so 9:05 is sent as "9:5".
                    AnalyticsApplication.sendEvent(String.format("%s->%s"
                                    , searchRequest.getFromName(), searchRequest.getToName())
                            , String.valueOf(FlightListActivity.this.displayedFlights.size())
                            , String.format("%d:%d", hour, minute), 1);
                    AnalyticsApplication.sendSearchTicketCountEventFirebase(searchRequest.getFromName(),searchRequest.getToName(),String.valueOf(FlightListActivity.this.displayedFlights.size()));
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Keeps each airline name once, in first-seen order: airlines [A, B, A] give [A, B]. It also
     * unlocks the buttons before the fade has finished.
     */
    private void collectAirlines() {
        airlineNames.clear();
        for (int i = 0; i < displayedFlights.size(); i++) {
            if (!airlineNames.contains(displayedFlights.get(i).getAirLine()))
                airlineNames.add(displayedFlights.get(i).getAirLine());
        }
        filterButton.setClickable(true);
        sortButton.setClickable(true);
    }

    /**
     * With maxRequests 3, rounds continue after counts 1 and 2 and stop when the count reaches 3.
     */
    private boolean hasMorePolls() {
        return requestCount < maxRequests;
    }

    /**
     * Matches categories with AND and values within one category with OR, comparing trimmed
     * airline, kind and system key names. The result follows allFlights order, which was captured
     * before the initial price sort, so a sort chosen earlier is not reapplied.
     */
    private void applyFilters() {
        List<AvailableFlight> filteredFlights = new ArrayList<>();
        // With no filter in any category the full base list is restored; the no-result views are
        // not updated on this path.
        if (timeFilters.size() == 0 && kindFilters.size() == 0 && airlineFilters.size() == 0 && systemFilters.size() == 0) {
            displayedFlights.clear();
            displayedFlights.addAll(allFlights);
            adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < allFlights.size(); i++) {
                //////////////////////////Airline Filter////////////////////////////
                if ((airlineFilters.size() > 0 && airlineFilters.contains(allFlights.get(i).getAirLine().trim())) ||
                        (airlineFilters.size() == 0)) {
                    ///////////////////////////////Kind Filter//////////////////////////////////
                    if ((kindFilters.size() > 0 && kindFilters.contains(allFlights.get(i).getKind().trim())) ||
                            (kindFilters.size() == 0)) {
                        ///////////////////////////System Filter//////////////////////////////////////
                        if ((systemFilters.size() > 0 && systemFilters.contains(allFlights.get(i).getSystemKeyName().trim())) ||
                                (systemFilters.size() == 0)) {
                            ///////////////////////////////Time Filter///////////////////////////////////////////////
                            if (timeFilters.size() > 0) {
                                String time = allFlights.get(i).getLeaveTime();
                                // The hour is the first two characters of the leave time, so times
                                // must be zero-padded like "07:45"; a shorter or non-numeric value
                                // makes this throw.
                                int leaveTimeHour = Integer.parseInt(time.substring(0, 2));

                                // Morning is hours 4 to 11, noon 12 to 17, night 18 to 23 and 0 to
                                // 3: "03:15" gives hour 3 and counts as night, "12:00" counts as
                                // noon.
                                if ((timeFilters.contains("morning") && leaveTimeHour >= 4 && leaveTimeHour < 12) || // Morning
                                        (timeFilters.contains("noon") && leaveTimeHour >= 12 && leaveTimeHour < 18) || // Noon
                                        (timeFilters.contains("night") && (leaveTimeHour >= 18 || leaveTimeHour < 4))) { // Night
                                    //set to displayed flight
                                    filteredFlights.add(allFlights.get(i));
                                }
                            } else {
                                //set to displayed flight
                                filteredFlights.add(allFlights.get(i));
                            }
                        }
                    }
                }
            }
            displayedFlights.clear();
            displayedFlights.addAll(filteredFlights);
            adapter.notifyDataSetChanged();
            // The no-result views follow the filtered count; the spinner is hidden as well so it
            // cannot show over an empty result.
            if (adapter.getItemCount() == 0) {
                noResultText.setVisibility(View.VISIBLE);
                noResultImage.setVisibility(View.VISIBLE);
                loadingSpinner.setVisibility(View.GONE);
            } else {
                noResultText.setVisibility(View.GONE);
                noResultImage.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Binds the views, connects the adapter to displayedFlights and writes the initial date label,
     * then wires the filter and sort buttons.
     */
    private void initViews() {
        loadingSpinner = (ProgressBar) findViewById(R.id.loading_spinner);
        noResultText = (TextView) findViewById(R.id.noResult);
        flightsRecyclerView = (RecyclerView) findViewById(R.id.flights_recycler_view);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingSpinner.setRotation(180);
        flightsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        flightsRecyclerView.setLayoutManager(layoutManager);
        adapter = new FlightListAdapter(this, displayedFlights);
        flightsRecyclerView.setAdapter(adapter);
        // flightDate needs three "/"-separated parts, read as year, month and day; fewer parts
        // make the index below throw.
        dateParts = flightDate.split("/");
        dayOfMonth = dateParts[2];
        // Drops a leading zero in the form the formatter renders it, so "05" becomes "5"; replace
        // removes every such zero, but only days 01 to 09 begin with one.
        if (dayOfMonth.startsWith(persianFormatter.format("0")))
            dayOfMonth = dayOfMonth.replace(persianFormatter.format("0"), "");
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // The month part becomes a name through NetworkUtils, and the whole label then passes
        // through the formatter.
        dateText.setText(persianFormatter.format(dayOfMonth + " " + NetworkUtils.getHumanMonthName(FlightListActivity.this, dateParts[1]) + " " + dateParts[0]));
        filterButton = (RelativeLayout) findViewById(R.id.filterBtn);
        sortButton = (RelativeLayout) findViewById(R.id.sortBtn);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh fragment is built on every click and given the airline names and the
                // current airline filter; adding it to the back stack is what makes onBackPressed
                // pop it instead of leaving.
                filterFragment = new FilterFragment();
                final Bundle b = new Bundle();
                b.putStringArrayList("airline", airlineNames);
                b.putStringArrayList("airline_filter", airlineFilters);
                filterFragment.setArguments(b);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                ft.replace(R.id.first_frag, filterFragment, filterFragment.toString());
                ft.addToBackStack((String) null);
                ft.commit();
            }
        });

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons stay locked until a sort is chosen or the dialog is cancelled.
                filterButton.setClickable(false);
                sortButton.setClickable(false);
                showSortDialog();
            }
        });
    }

    private void showSortDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] items = {"قیمت از کم به زیاد", "قیمت از زیاد به کم", "ساعت از صبح به شب"};
        builder.setTitle("");
        // -1 leaves no option preselected, so each choice runs the matching case below.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // sort by price ASC
                        sortByPriceDirection(1);
                        filterButton.setClickable(true);
                        sortButton.setClickable(true);
                        sortMode = 0;
                        // cancel() also runs the OnCancelListener below, which unlocks the buttons
                        // again.
                        dialog.cancel();
                        break;
                    case 1:
                        // sort by price DESC
                        sortByPriceDirection(-1);
                        filterButton.setClickable(true);
                        sortButton.setClickable(true);
                        sortMode = 1;
                        dialog.cancel();
                        break;
                    case 2:
                        // sort by time
                        sortByPrice();
                        filterButton.setClickable(true);
                        sortButton.setClickable(true);
                        sortMode = 2;
                        dialog.cancel();
                        break;
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                filterButton.setClickable(true);
                sortButton.setClickable(true);
            }
        });
        builder.show();
    }

    /**
     * Orders by leave time when both prices are non-empty, comparing the strings, which is correct
     * only for zero-padded times such as "09:30" before "14:00". When either price is empty it
     * compares the price strings in reverse, so "" against "5000" gives a positive result and
     * flights without a price go last.
     */
    private void sortByPrice() {
        Collections.sort(displayedFlights, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compare((AvailableFlight) o1, (AvailableFlight) o2);
            }

            public int compare(AvailableFlight fruit1, AvailableFlight fruit2) {
                //ascending order
                if (!"".equals(fruit1.getClassPrice()) && !"".equals(fruit2.getClassPrice()))
                    return fruit1.getLeaveTime().compareTo(fruit2.getLeaveTime());
                else
                    return fruit1.getClassPrice().compareTo(fruit2.getClassPrice()) * (-1);
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Direction 1 sorts by ascending price and -1 by descending. Each non-empty price loses its
     * last five characters and the rest is parsed as a Long, so "123400000" compares as 1234; a
     * price of five characters or fewer, or a non-numeric rest, makes the parse throw. Flights
     * without a price go last whatever the direction, since that branch ignores direction.
     */
    private void sortByPriceDirection(final int direction) {
        Collections.sort(displayedFlights, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compare((AvailableFlight) o1, (AvailableFlight) o2);
            }

            public int compare(AvailableFlight fruit1, AvailableFlight fruit2) {
                //ascending order
                if (!"".equals(fruit1.getClassPrice()) && !"".equals(fruit2.getClassPrice())) {
                        return direction * new Long(fruit1.getClassPrice().substring(0, fruit1.getClassPrice().length() - 5)).compareTo(
                                new Long(fruit2.getClassPrice().substring(0, fruit2.getClassPrice().length() - 5)));
                    }
                else
                        return fruit1.getClassPrice().compareTo(fruit2.getClassPrice()) * (-1);
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * With true, it keeps only flights whose class count is neither "0" nor "" and saves the full
     * list in hiddenFlights first; with false the list is left as it is and only the no-result
     * views are refreshed.
     */
    private void filterSoldOut(boolean soldOut) {
        List<AvailableFlight> filteredFlights = new ArrayList<>();
        if (soldOut) {
            for (int i = 0; i < displayedFlights.size(); i++) {
                if (!displayedFlights.get(i).getClassCount().equals("0") && !displayedFlights.get(i).getClassCount().equals(""))
                    filteredFlights.add(displayedFlights.get(i));
            }

            hiddenFlights.clear();
            hiddenFlights.addAll(displayedFlights);
            displayedFlights.clear();
            displayedFlights.addAll(filteredFlights);
            adapter.notifyDataSetChanged();
        }
        if (adapter.getItemCount() == 0) {
            noResultText.setVisibility(View.VISIBLE);
            noResultImage.setVisibility(View.VISIBLE);
            loadingSpinner.setVisibility(View.GONE);
        } else {
            noResultText.setVisibility(View.GONE);
            noResultImage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flight_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the activity just as the back arrow does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback, so a delayed startSearch cannot run after
        // the activity is destroyed.
        pollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With no fragment open, the saved time, system and class preference flags and all filter
        // choices are reset before leaving. Otherwise only the filter screen is popped; the time,
        // system and kind lists are cleared, but the shown list stays filtered until
        // onFilterSelected runs again.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            preferences.edit().putBoolean("morning", false).putBoolean("noon", false).putBoolean("night", false)
                    .putBoolean("system",false).putBoolean("charter",false)
                    .putBoolean("economy",false).putBoolean("business",false)
                    .putBoolean("first",false).apply();
            timeFilters.clear();
            systemFilters.clear();
            kindFilters.clear();
            selectedAirlines.clear();
            super.onBackPressed();
        }else{
            timeFilters.clear();
            systemFilters.clear();
            kindFilters.clear();
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller's changes reach the adapter
     * without a notify call.
     */
    public List<AvailableFlight> getDisplayedFlights() {
        return displayedFlights;
    }


    /**
     * Takes the new time, system and kind choices and copies airline choices from the static
     * selectedAirlines, so that list must be filled before this call. Filtering runs first and
     * sold-out removal second, then the filter screen is closed. The filter icon reflects only
     * time, system and kind choices; an airline-only filter leaves it hidden.
     */
    public void onFilterSelected(FilterSelectionListener listener
            , ArrayList<String> times, ArrayList<String> systems, ArrayList<String> kinds) {
        timeFilters.clear();
        timeFilters.addAll(times);
        systemFilters.clear();
        systemFilters.addAll(systems);
        kindFilters.clear();
        kindFilters.addAll(kinds);
        airlineFilters.clear();
        airlineFilters.addAll(selectedAirlines);
        applyFilters();
        if (soldOutHidden) {
            filterSoldOut(true);
        } else {
            filterSoldOut(false);
        }
        getSupportFragmentManager().popBackStack();
        filterButton.setClickable(true);
        sortButton.setClickable(true);
        if(times.size()==0 && systems.size()==0 && kinds.size()==0)
            filterIcon.setVisibility(View.GONE);
        else
            filterIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the live list, the same object passed to the filter screen in its arguments.
     */
    public ArrayList<String> getAirlineFilters() {
        return airlineFilters;
    }


}
