/*
 * Runs an international flight search and shows the results as a list that grows while the server
 * is still searching. onCreate binds the views and calls updateStepper, which reads the saved
 * search from SearchSession and calls searchFlights. setupWindow starts the server search, then
 * fetchSearchResult and processSearchResult poll every retryDelayMs until the result is finished
 * or maxWaitMs has passed. handleProposals appends each page to proposals and originalProposals
 * and rebuilds the adapter, and once the search is finished fetchBestFlights moves the server's
 * best picks to the top. Sorting, filtering through a fragment and a local broadcast, day-by-day
 * date changes, pinning for comparison and choosing a proposal all work on these shared lists,
 * while setLoading switches the progress bar and controls around each network step.
 */
package ir.jalvetix.internationalflight.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.utils.JustifyTextView;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.model.flight.FlightListResponse;
import ir.jalvetix.helper.retrofit.model.flight.FlightSearchRequest;
import ir.jalvetix.helper.retrofit.response.flight.BestFlightsResponse;
import ir.jalvetix.helper.retrofit.response.flight.FlightSearchResponse;
import ir.jalvetix.helper.retrofit.response.internationalflight.proposal.detail.FlightDetail;
import ir.jalvetix.helper.retrofit.service.FlightService;
import ir.jalvetix.internationalflight.adapter.ProposalAdapter;
import ir.jalvetix.internationalflight.fragment.InternationalFlightFilterFragment;
import ir.jalvetix.internationalflight.fragment.PinListFragment;
import ir.jalvetix.internationalflight.enums.PaxType;
import ir.jalvetix.internationalflight.enums.SortType;
import ir.jalvetix.internationalflight.model.InternationalFlightProposalGroup;
import ir.jalvetix.internationalflight.model.Proposal;
import ir.jalvetix.internationalflight.model.ProposalViewObject;
import ir.jalvetix.internationalflight.model.SearchInternationalFlightRequest;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.PersianCalendar;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered as the click listener for every control wired in initData, so onClick dispatches on
 * the view id instead of each view having its own listener.
 */
public class InternationalFlightListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pause in milliseconds between polls of an unfinished search, set to 4000 in the constructor.
     */
    private final int retryDelayMs;
    /**
     * Limit in milliseconds, 90000 from the constructor, measured from searchStartTime; past it
     * processSearchResult reports a failure instead of scheduling another poll.
     */
    private final int maxWaitMs;
    /**
     * Filled from the default display in updateStepper; its density converts dp sizes to pixels,
     * rounded by adding 0.5 before the int cast, e.g. 16dp at density 2.0 gives (int) 32.5 = 32.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Becomes true after changeDate first loads calendar from the date string; later day changes
     * step from the calendar's own value and ignore the string.
     */
    boolean calendarInitialized = false;
    private Gson serializer = new Gson();
    /**
     * Holds the day being viewed once changeDate has run; it moves one day per tap and is moved
     * back when the new day fails isValidTime.
     */
    private Calendar calendar = new GregorianCalendar();
    /**
     * Accumulated proposals of the current search in display order; filled page by page in
     * handleProposals, reordered by applyBestFlights, and handed to the adapter, the filter
     * fragment and the selection tracking.
     */
    public ArrayList<ProposalViewObject> proposals = new ArrayList<>();
    /**
     * The same proposal objects as proposals, in the order received with best flights moved first;
     * the Default sort restores the adapter's list from it.
     */
    private ArrayList<ProposalViewObject> originalProposals = new ArrayList<>();
    /**
     * applyFilter puts this list into the adapter; how an empty list is treated depends on
     * filterApplied.
     */
    public ArrayList<ProposalViewObject> filteredProposals = new ArrayList<>();
    /**
     * Leaving-leg departure hour window, inclusive, with 0 to 23 as the default that excludes no
     * hour; bindOneWayIcons puts all eight hour bounds back to these defaults.
     */
    public int departureMinHour = 0;
    public int departureMaxHour = 23;
    public int arrivalMinHour = 0;
    public int arrivalMaxHour = 23;
    /**
     * Eight entries that start as null because a new Boolean array holds nulls; updateStepper and
     * bindOneWayIcons set every entry to false.
     */
    public List<Boolean> selectedFilters = new ArrayList(Arrays.asList(new Boolean[8]));
    /**
     * The same hour windows for the return leg, relevant to round trips.
     */
    public int returnDepartureMinHour = 0;
    public int returnDepartureMaxHour = 23;
    public int returnArrivalMinHour = 0;
    public int returnArrivalMaxHour = 23;
    /**
     * Static so that selectProposal and onDestroy can reach the dialog built in isStepVisible;
     * onDestroy dismisses it and sets it back to null.
     */
    public static AlertDialog charterDialog;
    /**
     * Last result page passed to handleProposals, replaced on every poll.
     */
    public FlightListResponse response;
    /**
     * Loaded from SearchSession in updateStepper; changeDate writes the new departure date into it
     * and saves it, and selectProposal stores it back in SearchSession.
     */
    public SearchInternationalFlightRequest searchRequest;

    private ImageView dashLineDeparture;
    private TextView arrivalTimeText;
    private TextView fromText, toText;
    private TextView dateText;
    private TextView filterText;
    private TextView previousDayText;
    private ListPopupWindow sortPopup;
    private View anchorView;
    public ImageView blueDotFilter;
    protected Handler handler;
    /**
     * Year, month and day of the Persian departure date split on "/"; buildDateLabel reads index 1
     * as the month and index 2 as the day, and changeDate overwrites all three in place.
     */
    public String[] departureDateParts;
    /**
     * The same parts for the return date, set for round trips.
     */
    public String[] returnDateParts;
    public TextView pinNumber;
    /**
     * Date of the running search; changeDate reads it and accepts either "/" or "-" as separator.
     */
    private String currentDate;
    private ImageView touchBack;
    /**
     * One PersianCalendar reused by formatDate for every weekday lookup.
     */
    private PersianCalendar dateFormatter;
    private RecyclerView flightsRecyclerView;
    /**
     * Replaced on every call of handleProposals; applyFilter can swap its item list for
     * filteredProposals, so adapter.getItems() is not necessarily proposals.
     */
    public ProposalAdapter adapter;
    /**
     * Cleared by bindOneWayIcons along with the other filter state.
     */
    public ArrayList<String> selectedFilterKeys = new ArrayList<>();
    private Context context;
    private TextView nextDayText;
    private TextView sortText;
    /**
     * Full-area view shown while the sort popup is open; a tap on it reaches onClick, which closes
     * the popup.
     */
    private View fakeView;
    /**
     * One map per sort option with the keys "title" and "icon" for the SimpleAdapter; list
     * positions match the cases in showSortPopup.
     */
    private final List<HashMap<String, Object>> sortItems = new ArrayList<>();
    /**
     * Position of the option that shows the check icon; starts at 0 to match the icon given to the
     * first option in addSortOptions.
     */
    private int selectedSortIndex = 0;
    /**
     * Proposals pinned for comparison; new pages are matched to them by unique id, so they stay
     * marked as pinned across pages and date changes.
     */
    public ArrayList<ProposalViewObject> pinnedProposals = new ArrayList<>();
    public JSONObject jsonResult = null;
    private ImageView errorBackgroundImage;
    private RelativeLayout errorLayout;
    /**
     * Kept so that applyFilter can run a non-default sort again on the filtered list.
     */
    private SortType sortType = SortType.Default;
    private TextView errorMessageTop;
    private Fragment currentFragment;
    /**
     * Space in pixels for the dashed line in list rows; it stays 100 until both layout listeners
     * in onCreate have run, and the adapter gets whatever value it holds when handleProposals
     * creates it.
     */
    private int dashLineWidth = 100;
    private boolean loading = false;
    private RelativeLayout progressBarLayout;
    private TextView titleProgress;
    private View pinList;
    /**
     * Request id returned by createSearch, used by fetchBestFlights once the results are finished.
     */
    private String searchId;
    /**
     * Width in pixels of the arrival time text, measured in onCreate.
     */
    private int dashLineWidthPx;

    private String requestTimestamp;
    /**
     * Reused request object; searchFlights overwrites each of its fields before every search.
     */
    private FlightSearchRequest searchParams;
    /**
     * Start time of the current search, set in setupWindow; processSearchResult measures maxWaitMs
     * from it.
     */
    private long searchStartTime;

    /**
     * Set through updateStepperLayout; decides whether applyFilter shows the blue dot and the
     * no-result error.
     */
    private boolean filterApplied = false;

    /**
     * Obtained lazily, when the filter opens or in onDestroy.
     */
    private LocalBroadcastManager localBroadcastManager;

    public InternationalFlightListActivity() {
        retryDelayMs = 4000;
        maxWaitMs = 90000;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_flight_list);
        clearCurrentActivity();
        initData();
        updateStepper();

        // Widths are known only after layout. The dash line is measured first, then, from inside
        // that callback, the arrival time text; each listener removes itself so that it runs once.
        dashLineDeparture.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dashLineWidth = dashLineDeparture.getWidth();
                dashLineDeparture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                arrivalTimeText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        dashLineWidthPx = arrivalTimeText.getWidth();
                        arrivalTimeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Leaves room for the arrival time and a 16dp margin, e.g. a 300px line, a
                        // 60px text and density 2.0 give 300 - 60 - 32 = 208.
                        dashLineWidth = dashLineWidth - dashLineWidthPx - (int) ((16 * displayMetrics.density) + 0.5);
                    }
                });
            }
        });

        GlobalApplication.sendScreenView("InternationalFlightAvailable");
        AnalyticsTracker.trackEvent(AnalyticsEvent.INTERNATIONAL_FLIGHT_LIST);
    }

    /**
     * Logs the search-results events after a search finishes; any exception from the analytics
     * calls goes to Crashlytics instead of interrupting the result handling.
     */
    private void initApplication() {
        try {
            AnalyticsHelper.logEvent("view_search_results", AnalyticsHelper.getBusinessParams(BusinessType.InternationalFlight));
            AnalyticsHelper.logEvent("search_result_international_flight", AnalyticsHelper.getBusinessParams(BusinessType.InternationalFlight));
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Looks up every view field from the layout, including arrowIcon, which is declared further
     * down; this must run before any other setup method.
     */
    private void clearCurrentActivity() {
        touchBack = (ImageView) findViewById(R.id.touch_back);
        filterText = (TextView) findViewById(R.id.filter);
        sortText = (TextView) findViewById(R.id.sort);
        fromText = (TextView) findViewById(R.id.from);
        toText = (TextView) findViewById(R.id.to);
        dateText = (TextView) findViewById(R.id.date);
        nextDayText = (TextView) findViewById(R.id.next_day);
        previousDayText = (TextView) findViewById(R.id.previous_day);
        pinNumber = (TextView) findViewById(R.id.pin_number);
        flightsRecyclerView = (RecyclerView) findViewById(R.id.flights_recycler_view);
        blueDotFilter = (ImageView) findViewById(R.id.blue_dot_filter);
        pinList = findViewById(R.id.pin_list);
        arrowIcon = (ImageView) findViewById(R.id.ic_arrow);
        fakeView = findViewById(R.id.fake_view);
        anchorView = findViewById(R.id.anchor);
        dashLineDeparture = (ImageView) findViewById(R.id.dash_line_departure);
        arrivalTimeText = (TextView) findViewById(R.id.arrival_time);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        errorBackgroundImage = (ImageView) findViewById(R.id.error_background_image);
        errorMessageTop = ((TextView) findViewById(R.id.error_message_top));
        titleProgress = (TextView) findViewById(R.id.title_progress);
        progressBarLayout = (RelativeLayout) findViewById(R.id.horizontal_progressbar_rv);
    }

    /**
     * Sends taps on the seven controls to onClick.
     */
    private void initData() {
        filterText.setOnClickListener(this);
        sortText.setOnClickListener(this);
        touchBack.setOnClickListener(this);
        nextDayText.setOnClickListener(this);
        previousDayText.setOnClickListener(this);
        fakeView.setOnClickListener(this);
        pinList.setOnClickListener(this);
    }

    /**
     * Runs once from onCreate. It sets the context, handler and display metrics, resets the filter
     * flags, reads the saved search, fills the header and starts the first search.
     */
    private void updateStepper() {
        requestTimestamp = String.valueOf(System.currentTimeMillis());
        handler = new Handler();
        context = this;
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Collections.fill(selectedFilters, false);
        dateFormatter = new PersianCalendar();
        searchParams = new FlightSearchRequest();

        pinNumber.setText(TextFormatter.toPersianDigits("0"));
        searchRequest = SearchSession.getInternationalFlightSearch();
        String mOriginForView = "";
        String mDestinationForView = "";
        // Round trips show the two-way arrow and hide the previous and next day buttons, so
        // changeDate cannot be reached through onClick for them.
        if (searchRequest.isTwoWays()) {
            departureDateParts = (ViewUtils.toPersianDate(searchRequest.getDepartureDate())).split("/");
            returnDateParts = (ViewUtils.toPersianDate(searchRequest.getReturnDate())).split("/");

            setDateLabel(searchRequest.isTwoWays());
            arrowIcon.setImageResource(R.drawable.ic_two_way);
            nextDayText.setVisibility(View.GONE);
            previousDayText.setVisibility(View.GONE);
        } else {

            departureDateParts = (ViewUtils.toPersianDate(searchRequest.getDepartureDate())).split("/");
            setDateLabel(searchRequest.isTwoWays());

        }

        // Uses the first translation when its language is "fa-IR" and the second one otherwise, so
        // a city whose first translation is in another language needs at least two entries.
        if (searchRequest.getOriginCityModel().getCity().getTranslations().get(0).getLanguage()
                .equals("fa-IR")) {
            mOriginForView = searchRequest.getOriginCityModel().getCity().getTranslations().get(0).getValue();
        } else
            mOriginForView = searchRequest.getOriginCityModel().getCity().getTranslations().get(1).getValue();

        if (searchRequest.getDestinationCityModel().getCity().getTranslations().get(0).getLanguage()
                .equals("fa-IR")) {
            mDestinationForView = searchRequest.getDestinationCityModel().getCity().getTranslations().get(0).getValue();
        } else
            mDestinationForView = searchRequest.getDestinationCityModel().getCity().getTranslations().get(1).getValue();

        // An empty translated name falls back to the city's title.
        fromText.setText(mOriginForView.isEmpty() ? searchRequest.getOriginCityModel().getCity().getTitle() : mOriginForView);
        toText.setText(mDestinationForView.isEmpty() ? searchRequest.getDestinationCityModel().getCity().getTitle() : mDestinationForView);

        currentDate = searchRequest.getDepartureDate();
        searchFlights(currentDate);
        // Sort options are added only after the search request is known, because the sixth option
        // depends on isTwoWays.
        addSortOptions();
        titleProgress.setText(R.string.alibaba_is_searching_flight);
    }

    /**
     * Builds the header from the buildDateLabel text, an Arabic comma (U+060C) and the sum of
     * adult, child and infant counts in Persian digits with a fixed suffix, e.g. counts "2", "1"
     * and "0" give 3. The counts are strings parsed with Integer.valueOf, so a non-numeric count
     * throws NumberFormatException.
     */
    private void setDateLabel(boolean isTwoWaySearch) {

        if (!isTwoWaySearch) {
            dateText.setText(
                    buildDateLabel(searchRequest.isTwoWays())
                            + "\u060c " +
                            (                            TextFormatter.toPersianDigits(
                                    String.valueOf((Integer.valueOf(searchRequest.getAdult()) +
                                            Integer.valueOf(searchRequest.getChild()) +
                                            Integer.valueOf(searchRequest.getInfant()))))


                            ) + " مسافر"
            );
        } else {
            dateText.setText(
                    buildDateLabel(searchRequest.isTwoWays())
                            + "\u060c " +
                            (                            TextFormatter.toPersianDigits(
                                    String.valueOf((Integer.valueOf(searchRequest.getAdult()) +
                                            Integer.valueOf(searchRequest.getChild()) +
                                            Integer.valueOf(searchRequest.getInfant()))))


                            ) + " مسافر"
            );
        }
    }

    /**
     * A one-way search gives the weekday, two spaces, then the day and month name. A round trip
     * gives the same for departure and return, joined by "  -  ". departureDateParts, and
     * returnDateParts for round trips, must be set first.
     */
    private String buildDateLabel(boolean isTwoWaySearch) {
        StringBuilder dateLabel = new StringBuilder();
        String departureDateDay;
        if (!isTwoWaySearch) {
            //one way

            departureDateDay = departureDateParts[2];
            dateLabel.append(formatDate(ViewUtils.toPersianDate(searchRequest.getDepartureDate())))
                    .append("  ")
                    .append(TextFormatter.toPersianDigits(departureDateDay + " " + ViewUtils.getMonthName(this, departureDateParts[1])));

        } else {
            String returnDateDay;
            //round way
            departureDateDay = departureDateParts[2];
            returnDateDay = returnDateParts[2];
            // replace removes every Persian zero, not only the first, but a day that starts with
            // zero runs from 01 to 09 and has no other zero, so 05 becomes 5. The one-way label
            // keeps the leading zero.
            if (departureDateDay.startsWith(TextFormatter.toPersianDigits("0")))
                departureDateDay = departureDateDay.replace(TextFormatter.toPersianDigits("0"), "");
            if (returnDateDay.startsWith(TextFormatter.toPersianDigits("0")))
                returnDateDay = returnDateDay.replace(TextFormatter.toPersianDigits("0"), "");
            dateLabel.append(formatDate(ViewUtils.toPersianDate(searchRequest.getDepartureDate())))
                    .append("  ")
                    .append(TextFormatter.toPersianDigits(departureDateDay + " " + ViewUtils.getMonthName(this, departureDateParts[1])))
                    .append("  -  ")
                    .append(formatDate(ViewUtils.toPersianDate(searchRequest.getReturnDate())))
                    .append("  ")
                    .append(TextFormatter.toPersianDigits(returnDateDay + " " + ViewUtils.getMonthName(this, returnDateParts[1])));
        }
        return dateLabel.toString();
    }

    /**
     * Resets the screen and the accumulated state for a new search, copies the saved search into
     * searchParams and hands off to setupWindow. setLoading(false) keeps the screen busy until a
     * result or an error ends that state.
     */
    private void searchFlights(final String date) {
        ViewUtils.hideError(errorLayout);
        setLoading(false);
        titleProgress.setText(R.string.alibaba_is_searching_flight);
        currentDate = date;

        // Both lists are cleared because each search rebuilds them page by page in
        // handleProposals, and the airline map so the filter builds it from the new results.
        if (proposals != null)
            proposals.clear();
        if (originalProposals != null)
            originalProposals.clear();
        if (flightDetailsMap != null)
            flightDetailsMap.clear();

        searchParams.setOrigin(searchRequest.getOriginCityModel().getCode());
        searchParams.setDestination(searchRequest.getDestinationCityModel().getCode());
        // Dates are sent with "/" separators; changeDate passes its date with "-", which is
        // converted here.
        searchParams.setDepartureDate(currentDate.replace("-", "/"));
        searchParams.setAdult(Integer.valueOf(searchRequest.getAdult()));
        searchParams.setChild(Integer.valueOf(searchRequest.getChild()));
        searchParams.setInfant(Integer.valueOf(searchRequest.getInfant()));
        searchParams.setClassType(String.valueOf(searchRequest.getClassType()));
        if (searchRequest.isTwoWays()) {
            searchParams.setReturnDate(searchRequest.getReturnDate().replace("-", "/"));
        } else {
            // One-way searches send an empty return date.
            searchParams.setReturnDate("");
        }
        setupWindow();
    }

    /**
     * Starts the server-side search and records searchStartTime for the polling limit. A
     * successful body with a request id starts polling through fetchSearchResult; a body without
     * success or an id shows the server's error message, or a generic one when it has none.
     */
    public void setupWindow() {
        setLoading(false);
        final FlightSearchRequest finalRequest = searchParams;

        searchStartTime = System.currentTimeMillis();

        RetrofitApi.getInstance().createService(FlightService.class)
                .createSearch(finalRequest)
                .enqueue(new RetrofitCallback<FlightSearchResponse>(false) {
                    @Override
                    public void onResponse(Call<FlightSearchResponse> call, final Response<FlightSearchResponse> response, String message) {
                        // A missing body goes through handleProposals, so the no-result error
                        // shows only when no proposals were collected.
                        if (response.body() == null) {
                            handleProposals(null, message);
                        } else {
                            FlightSearchResponse searchResponse = response.body();
                            if (searchResponse.isSuccess() && searchResponse.getData() != null
                                    && searchResponse.getData().getRequestId() != null) {
                                searchId = searchResponse.getData().getRequestId();
                                fetchSearchResult(searchResponse.getData().getRequestId());
                            } else {
                                setLoading(true);
                                ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop,
                                        AppConfig.SERVICE_ERROR,
                                        searchResponse.getError() != null && searchResponse.getError().getMessage() != null ? searchResponse.getError().getMessage() :
                                                getString(R.string.false_service));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FlightSearchResponse> call, Throwable t, String message) {
                        setLoading(true);
                        ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop,
                                AppConfig.SERVICE_ERROR, message);
                    }
                });
    }

    /**
     * Fetches one page of results for the search id and lets processSearchResult decide whether to
     * poll again. A transport failure ends the busy state, logs the error and shows the message
     * without retrying.
     */
    public void fetchSearchResult(final String searchId) {

        RetrofitApi.getInstance().createService(FlightService.class)
                .getSearchResult(searchId)
                .enqueue(new RetrofitCallback<FlightListResponse>(false) {
                    @Override
                    public void onResponse(Call<FlightListResponse> call, final Response<FlightListResponse> response, String message) {
                        processSearchResult(response.body(), message);
                    }

                    @Override
                    public void onFailure(Call<FlightListResponse> call, Throwable t, String message) {
                        setLoading(true);
                        Crashlytics.logException(t);
                        ViewUtils.showMessage(message, findViewById(R.id.root));
                    }
                });
    }

    /**
     * Each page is shown before another poll is decided, so proposals appear while the server
     * keeps searching.
     */
    private void processSearchResult(final FlightListResponse response, String message) {

        if (response == null || response.getResult() == null) {
            handleProposals(null, message);
        } else {
            handleProposals(response, "");
            if (!response.getResult().isFinished()) {
                // poll again after a short delay until the search finishes or the wait limit passes
                Thread mThread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            if (System.currentTimeMillis() - searchStartTime <= maxWaitMs) {
                                Thread.sleep(retryDelayMs);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        fetchSearchResult(response.getResult().getRequestId());
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Passing null makes handleProposals show the error only
                                        // when no proposals arrived; otherwise it just ends the
                                        // busy state and keeps the partial list.
                                        handleProposals(null, getString(R.string.failed_get_flight_list));
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                    }
                });
                mThread.start();
            } else {
                // The finished case ends the busy state here as well as in handleProposals.
                setLoading(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back: {
                onBackPressed();
                break;
            }
            case R.id.sort: {
                // fakeView is made visible first, so a tap outside the popup lands on it and
                // closes the popup in the fake_view case.
                fakeView.setVisibility(View.VISIBLE);
                showSortPopup(anchorView);
                break;
            }
            case R.id.filter: {
                // The airline map must exist before the filter opens. The receiver is registered
                // at each opening, so the filter's broadcast runs applyFilter, which unregisters
                // it again.
                buildFlightDetailsMap();
                InternationalFlightFilterFragment filterFragment = new InternationalFlightFilterFragment();
                filterFragment.setProposals(proposals);
                showFragment(filterFragment, R.id.first_fragment, "international_flight_filter_fragment");
                if (localBroadcastManager == null)
                    localBroadcastManager = LocalBroadcastManager.getInstance(context);
                localBroadcastManager.registerReceiver(filterReceiver, new IntentFilter("__international_filter_bc_action"));

                break;
            }
            case R.id.next_day: {
                titleProgress.setText(R.string.alibaba_is_searching_flight);
                // Steps from currentDate; setLoading(false) disables these buttons while a search
                // runs.
                changeDate(true, currentDate);
                break;
            }
            case R.id.previous_day: {
                titleProgress.setText(R.string.alibaba_is_searching_flight);
                changeDate(false, currentDate);
                break;
            }
            case R.id.fake_view: {
                if (fakeView.getVisibility() == View.VISIBLE) {
                    fakeView.setVisibility(View.GONE);
                    if (sortPopup != null)
                        sortPopup.dismiss();
                }
                break;
            }
            case R.id.pin_list: {
                GlobalApplication.sendEvent("Feature", "Compare", SearchSession.getBusinessType().name(), pinnedProposals.size());

                // With nothing pinned, the tap only sends the analytics event. The comparison
                // fragment goes into the second container and joins the back stack, so Back closes
                // it.
                if (pinnedProposals.size() > 0) {
                    pinList.setClickable(false);
                    PinListFragment pinFragment = new PinListFragment();
                    pinFragment.setSearchRequest(searchRequest);
                    pinFragment.setPinnedProposals(pinnedProposals);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                    fragmentTransaction.replace(R.id.second_fragment, pinFragment, pinFragment.toString());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    pinList.setClickable(true);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            fakeView.setVisibility(View.GONE);
            return;
        }

        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            if (getSupportFragmentManager().findFragmentByTag("international_flight_filter_fragment") != null)
                applyFilter();
            getSupportFragmentManager().popBackStackImmediate();
        } else
            super.onBackPressed();
    }

    /**
     * Runs applyFilter when the filter fragment broadcasts its action; it is registered in onClick
     * and unregistered in applyFilter and onDestroy.
     */
    private BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent callbackIntent) {
            if (callbackIntent.getAction().equals("__international_filter_bc_action")) {
                applyFilter();
            }
        }
    };

    /**
     * Clears all filter choices and puts the eight hour bounds back to the full 0 to 23 range;
     * changeDate calls it so that filters from one day do not carry over to the next.
     */
    public void bindOneWayIcons() {
        jsonResult = null;
        selectedFilterKeys.clear();
        Collections.fill(selectedFilters, false);
        departureMinHour = 0;
        departureMaxHour = 23;
        arrivalMinHour = 0;
        arrivalMaxHour = 23;
        returnDepartureMinHour = 0;
        returnDepartureMaxHour = 23;
        returnArrivalMinHour = 0;
        returnArrivalMaxHour = 23;
    }

    /**
     * Moves the search one day forward or back and runs it again, refusing days that are already
     * past.
     */
    public void changeDate(boolean isForward, String currentLeavingDate) {
        String[] date;
        if (currentLeavingDate.contains("/"))
            currentLeavingDate = currentLeavingDate.replace("/", "-");
        date = currentLeavingDate.split("-");
        if (!calendarInitialized) {
            // Calendar months start at 0, so month 3 from the string becomes index 2.
            calendar.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
            calendarInitialized = true;
        }
        // calendar.add rolls over the ends of months and years, e.g. a step forward from the last
        // day of a month lands on the 1st of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, isForward ? 1 : -1);


        // isValidTime compares with the current instant, and set(year, month, day) keeps the
        // calendar's time of day, so the outcome for today's date depends on that time.
        if (isValidTime(calendar)) {
            bindOneWayIcons();
            blueDotFilter.setVisibility(View.GONE);
            flightsRecyclerView.getRecycledViewPool().clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Stored with "/" separators and without zero padding, then saved through
            // SessionHelper, so the new day is kept in the saved search.
            searchRequest.setDepartureDate((String.valueOf(calendar.get(Calendar.YEAR)) + "/" + String.valueOf(calendar.get(Calendar.MONTH) + 1)
                    + "/" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))));
            String mDepartureDate = ViewUtils.toPersianDate(searchRequest.getDepartureDate());


            SessionHelper.saveSearchRequest(serializer.toJson(searchRequest));

            departureDateParts[0] = mDepartureDate.split("/")[0];
            departureDateParts[1] = mDepartureDate.split("/")[1];
            departureDateParts[2] = mDepartureDate.split("/")[2];
            setDateLabel(searchRequest.isTwoWays());

            // The search uses a zero-padded "year-MM-dd" string, e.g. month 3 and day 5 end in
            // "-03-05"; searchFlights turns the dashes into slashes.
            String newDate = String.valueOf(calendar.get(Calendar.YEAR)) + "-" + ViewUtils.padZero(String.valueOf(calendar.get(Calendar.MONTH) + 1))
                    + "-" + ViewUtils.padZero(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            searchFlights(newDate);
        } else {
            // Undoes the step so the calendar stays on the last accepted day.
            if (isForward)
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            else
                calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Returns true when the calendar's instant is not before now; otherwise it shows the limit
     * message in a snackbar and returns false.
     */
    public boolean isValidTime(Calendar calendar) {
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            showSnackbar(getString(R.string.time_limitaion_international_flight));
            return false;
        }
        return true;
    }

    private ImageView arrowIcon;

    public void showSnackbar(String text) {
        Snackbar.make(findViewById(R.id.root), text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Expects a "year/month/day" string and sets dateFormatter with the month reduced by one.
     * Date.toString begins with the three-letter English weekday, e.g. "Mon", and that is what
     * getDayName receives.
     */
    private String formatDate(String date) {
        dateFormatter.set(Integer.valueOf(date.split("/")[0]), Integer.valueOf(date.split("/")[1]) - 1,
                Integer.valueOf(date.split("/")[2]));
        return ViewUtils.getDayName(((dateFormatter.getTime()).toString()).substring(0, 3));
    }

    /**
     * Replaces the container's content and adds the change to the back stack, so onBackPressed
     * pops it; currentFragment keeps the last fragment shown.
     */
    public void showFragment(Fragment destinationFragment, int containerId, String fragmentTag) {
        currentFragment = destinationFragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        fragmentTransaction.replace(containerId, destinationFragment, fragmentTag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Order matters: positions 0 to 5 map to Default, DescendDurationTime, DescendPrice,
     * AscendPrice, DescendDepartureTime and DescendReturnTime in showSortPopup, and the sixth
     * option exists for round trips only. Its one caller, updateStepper, runs once, so the list is
     * not duplicated.
     */
    private void addSortOptions() {
        addSortOption("پیش فرض", R.drawable.ic_done_green_24dp); // Default selected
        addSortOption("کمترین مدت زمان سفر", R.drawable.ic_invisible);
        addSortOption("کمترین قیمت", R.drawable.ic_invisible);
        addSortOption("بیشترین قیمت", R.drawable.ic_invisible);
        addSortOption("زمان پرواز رفت", R.drawable.ic_invisible);
        if (searchRequest.isTwoWays())
            addSortOption("زمان پرواز برگشت", R.drawable.ic_invisible);
    }

    private void addSortOption(String title, int icon) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("icon", icon);
        sortItems.add(item);
    }

    /**
     * A new popup is created at each opening, but its adapter wraps the shared sortItems, so the
     * check icon moved by updateSortIcons shows the next time. The width is 228dp in pixels, e.g.
     * 684 at density 3.0.
     */
    private void showSortPopup(View anchorView) {
        sortPopup = new ListPopupWindow(context);
        SimpleAdapter adapter = new SimpleAdapter(this, sortItems, R.layout.custom_popup_window_sort,
                new String[]{"title", "icon"}, new int[]{R.id.tv, R.id.icon});

        sortPopup.setAnchorView(anchorView);
        sortPopup.setAdapter(adapter);
        sortPopup.setWidth((int) ((228 * displayMetrics.density) + 0.5));
        sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every case moves the check icon before sorting, so the popup reflects the choice
                // the next time it opens.
                switch (position) {
                    case 0: {
                        updateSortIcons(position);
                        selectedSortIndex = position;
                        applySort(SortType.Default);
                        break;
                    }
                    case 1: {
                        updateSortIcons(position);
                        applySort(SortType.DescendDurationTime);
                        break;
                    }
                    case 2: {
                        updateSortIcons(position);
                        selectedSortIndex = position;
                        applySort(SortType.DescendPrice);
                        break;
                    }
                    case 3: {
                        updateSortIcons(position);
                        applySort(SortType.AscendPrice);
                        break;
                    }
                    case 4: {
                        updateSortIcons(position);
                        applySort(SortType.DescendDepartureTime);
                        break;
                    }
                    case 5: {
                        updateSortIcons(position);
                        applySort(SortType.DescendReturnTime);
                        break;
                    }
                }
                // Popup and overlay close after any choice.
                sortPopup.dismiss();
                fakeView.setVisibility(View.GONE);
            }
        });

        sortPopup.show();
    }


    /**
     * Moves the check icon from selectedSortIndex to newPosition and records the new index;
     * choosing the current option changes nothing. The maps are edited in place, so the
     * SimpleAdapter sees the change.
     */
    private void updateSortIcons(int newPosition) {
        if (newPosition != selectedSortIndex) {
            HashMap<String, Object> selectedItem = new HashMap<>();
            selectedItem = sortItems.get(newPosition);
            selectedItem.put("icon", R.drawable.ic_done_green_24dp);
            sortItems.set(newPosition, selectedItem);

            HashMap<String, Object> previouslySelected = new HashMap<>();
            previouslySelected = sortItems.get(selectedSortIndex);
            previouslySelected.put("icon", R.drawable.ic_invisible);
            sortItems.set(selectedSortIndex, previouslySelected);

            selectedSortIndex = newPosition;
        }
    }

    /**
     * Sorts the adapter's current list, which may be the filtered one, and redraws it. A
     * non-default sort also ends the busy state, and the sort button is enabled again.
     */
    private void applySort(SortType sortType) {
        this.sortType = sortType;
        sortProposals(sortType);
        adapter.notifyDataSetChanged();
        if (SortType.Default != sortType) {
            setLoading(true);
        }
        sortText.setEnabled(true);
    }


    /**
     * Each case sorts adapter.getItems() in place; the order that each case produces is noted at
     * its comparator.
     */
    private void sortProposals(SortType type) {
        switch (type) {
            case DescendDurationTime: {
                // Shortest total trip first: leaving plus returning duration when both proposals
                // have a return group, otherwise the leaving duration only, e.g. 300+280 comes
                // before 320+290.
                Collections.sort(adapter.getItems(), new Comparator<Proposal>() {
                    public int compare(Proposal o1, Proposal o2) {
                        if (o1.getReturningFlightGroup() != null && o2.getReturningFlightGroup() != null) {
                            return (o1.getLeavingFlightGroup().getDurationMin() + o1.getReturningFlightGroup().getDurationMin()) - (o2.getLeavingFlightGroup().getDurationMin() + o2.getReturningFlightGroup().getDurationMin());
                        } else {
                            return o1.getLeavingFlightGroup().getDurationMin() - o2.getLeavingFlightGroup().getDurationMin();
                        }
                    }
                });
                break;
            }
            case AscendPrice: {
                // Highest total price first, since o2 minus o1 is positive when o2 costs more.
                Collections.sort(adapter.getItems(), new Comparator<Proposal>() {
                    public int compare(Proposal o1, Proposal o2) {
                        return (o2.getTotal() - o1.getTotal());
                    }
                });
                break;
            }
            case DescendPrice: {
                // Lowest total price first.
                Collections.sort(adapter.getItems(), new Comparator<Proposal>() {
                    public int compare(Proposal o1, Proposal o2) {
                        return (o1.getTotal() - o2.getTotal());
                    }
                });
                break;
            }
            case Default: {
                // Restores the received order, with best flights on top, from originalProposals.
                adapter.getItems().clear();
                adapter.getItems().addAll(originalProposals);
                adapter.notifyDataSetChanged();
                break;
            }
            case DescendReturnTime: {
                // Earliest return departure first; a pair where either time does not parse
                // compares equal and keeps its relative order, because Collections.sort is stable.
                Collections.sort(adapter.getItems(), new Comparator<Proposal>() {
                    public int compare(Proposal o1, Proposal o2) {
                        Date t1 = DateFormatter.parseDateTime(o1.getReturningFlightGroup().getDepartureDateTime());
                        Date t2 = DateFormatter.parseDateTime(o2.getReturningFlightGroup().getDepartureDateTime());
                        if (t1 != null && t2 != null)
                            return t1.compareTo(t2);
                        else
                            return 0;
                    }
                });
                break;
            }
            case DescendDepartureTime: {
                // Earliest leaving departure first: the two times are read in swapped order and
                // compared in swapped order again, so the net comparison is o1 against o2.
                Collections.sort(adapter.getItems(), new Comparator<Proposal>() {
                    public int compare(Proposal o1, Proposal o2) {
                        Date t1 = DateFormatter.parseDateTime(o2.getLeavingFlightGroup().getDepartureDateTime());
                        Date t2 = DateFormatter.parseDateTime(o1.getLeavingFlightGroup().getDepartureDateTime());
                        if (t1 != null && t2 != null)
                            return t2.compareTo(t1);
                        else
                            return 0;
                    }
                });
                break;
            }
        }
    }

    /**
     * Shows a confirmation dialog for a charter proposal that cannot be cancelled from outside;
     * accepting continues with selectProposal for the same index, and cancelling only closes the
     * dialog.
     */
    public void isStepVisible(final int charterIndex) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.international_charter_alert, null);

        dialogBuilder.setView(v);
        dialogBuilder.setCancelable(false);
        charterDialog = dialogBuilder.create();
        charterDialog.show();
        TextView accept = (TextView) v.findViewById(R.id.accept);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        TextView txtrules = (TextView) v.findViewById(R.id.title);
        JustifyTextView txt_what_we_do = (JustifyTextView) v.findViewById(R.id.description);
        txtrules.setText(R.string.for_charter_flight_buyers);
        txt_what_we_do.setTypeFace(ViewUtils.getTypeface(this, "shabnam"));
        txt_what_we_do.setAlpha(0.54f);
        txt_what_we_do.applyTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 6dp converted to pixels for the line spacing.
        txt_what_we_do.setLineSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        txt_what_we_do.setText(R.string.charter_flight_dialog_msg);

        accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectProposal(charterIndex);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                charterDialog.dismiss();
            }
        });
    }

    /**
     * Saves the search and the chosen proposal into SearchSession, logs analytics, tracks the
     * chosen groups and opens InternationalFlightInfoActivity.
     */
    public void selectProposal(int index) {
        if (charterDialog != null)
            charterDialog.dismiss();
        SearchSession.setInternationalFlightSearch(searchRequest);
        if (adapter != null && adapter.getItems().size() > index)
            SearchSession.setSelectedProposal(adapter.getItems().get(index));

        try {
            AnalyticsHelper.logEvent("select_content", AnalyticsHelper.getItemParams(index));
            AnalyticsHelper.logEvent("select_product_international_flight", AnalyticsHelper.getItemParams(index));
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }

        // tracking select flight
        trackSelectedGroup(proposals.get(index).getLeavingFlightGroup(), index);

        // record return selection
        if (SearchSession.getInternationalFlightSearch().isTwoWays())
            trackSelectedGroup(proposals.get(index).getReturningFlightGroup(), index);

        Intent intent = new Intent(this, InternationalFlightInfoActivity.class);
        // The next screen receives the proposal id as its extra.
        intent.putExtra("internationalFlightProposalId", adapter.getItems().get(index).getProposalId());
        startActivity(intent);
    }

    /**
     * Sends one product event for each passenger type with a non-zero count, e.g. 2 adults, 0
     * children and 1 infant give an Adult event and an Infant event for the same group.
     */
    private void trackSelectedGroup(InternationalFlightProposalGroup group, int index) {
        if (Integer.valueOf(SearchSession.getInternationalFlightSearch().getAdult()) != 0) {
            trackPaxGroup(group, index, PaxType.Adult);
        }
        if (Integer.valueOf(SearchSession.getInternationalFlightSearch().getChild()) != 0) {
            trackPaxGroup(group, index, PaxType.Child);
        }
        if (Integer.valueOf(SearchSession.getInternationalFlightSearch().getInfant()) != 0) {
            trackPaxGroup(group, index, PaxType.Infant);
        }
    }

    /**
     * Sets the list position, then sends a click product action for the group and passenger type
     * under the list name used for this screen.
     */
    private void trackPaxGroup(InternationalFlightProposalGroup group, int index, PaxType paxType) {
        AnalyticsHelper.setPosition(index);
        AnalyticsHelper.sendProductAction(
                AnalyticsHelper.createProduct(group, paxType, ""),
                new ProductAction("click")
                        .setProductActionList("InternationalFlight"),
                "InternationalFlightAvailable");
    }

    /**
     * Called once per result page. A null response ends the busy state and shows the no-result
     * message only when nothing was collected earlier; a finished search with no proposals at all
     * shows the no-path message. Otherwise the page is appended and the adapter is rebuilt.
     */
    private void handleProposals(FlightListResponse response, String message) {

        if (response == null) {
            if (proposals.size() == 0) {
                ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop, AppConfig.NO_RESULT, message);
            }
            setLoading(true);
            return;
        } else if (response.getResult().isFinished() && proposals.size() == 0 && response.getResult().getProposals().size() == 0) {
            ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop, AppConfig.NO_RESULT, getString(R.string.no_path_found));
            setLoading(true);
            return;
        }

        int index;
        if (response.getResult().getProposals().size() > 0) {
            for (index = 0; index < response.getResult().getProposals().size(); index++) {
                Proposal proposal = response.getResult().getProposals().get(index);
                // Each new proposal is marked as pinned when its unique id matches a pinned one,
                // so pins survive a new search.
                ProposalViewObject proposalViewObject = new ProposalViewObject(proposal);

                for (int i = 0; i < pinnedProposals.size(); i++) {
                    if (pinnedProposals.get(i).getUniqueId().equals(response.getResult().getProposals().get(index).getUniqueId())) {
                        proposalViewObject.setPined(true);
                        break;
                    }
                }
                // Both lists get the same objects, so later flag changes show in either list.
                proposals.add(proposalViewObject);
                originalProposals.add(proposalViewObject);
            }
        }


        // A second pass marks every accumulated proposal again against the pinned list.
        if (proposals.size() > 0) {
            ProposalViewObject proposal;
            for (index = 0; index < pinnedProposals.size(); index++) {
                for (int j = 0; j < proposals.size(); j++) {
                    if (pinnedProposals.get(index).getUniqueId().equals(proposals.get(j).getUniqueId())) {
                        proposal = proposals.get(j);
                        proposal.setPined(true);
                    }
                }
            }
        }


        // A new layout manager and adapter are created for every page, each over the shared
        // proposals list; the last width adds the 16dp margin back to the arrival text width.
        flightsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.response = response;

        adapter = new ProposalAdapter(
                this,
                this,
                searchRequest.isTwoWays(),
                proposals,
                flightsRecyclerView,
                pinnedProposals,
                dashLineWidth,
                dashLineWidthPx + (int) ((16 * displayMetrics.density) + 0.5));

        flightsRecyclerView.setAdapter(adapter);
        flightsRecyclerView.setVisibility(View.VISIBLE);

        // Only a finished search asks for best flights and logs the result analytics.
        if (response.getResult().isFinished()) {
            fetchBestFlights(searchId);
            initApplication();
            setLoading(true);
        }

        // Shows the running count of proposals between a fixed prefix and suffix, e.g. 12 after
        // pages of 5 and 7.
        if (proposals != null && proposals.size() != 0) {

            titleProgress.setText(String.format("%s %d %s", "تاکنون", proposals.size(),
                    "\u067e\u0631\u0648\u0627\u0632 \u06cc\u0627\u0641\u062a \u0634\u062f\u0647 \u0627\u0633\u062a ..."));
        }

    }

    /**
     * Asks for the server's best proposal ids for this search; every outcome ends the busy state,
     * either directly or through applyBestFlights.
     */
    private void fetchBestFlights(String searchId) {
        RetrofitApi.getInstance().createService(FlightService.class)
                .getBestFlights(searchId)
                .enqueue(new RetrofitCallback<BestFlightsResponse>(false) {
                    @Override
                    public void onResponse(Call<BestFlightsResponse> call, final Response<BestFlightsResponse> response, String message) {
                        if (response.body() == null) {
                            setLoading(true);
                        } else {
                            applyBestFlights(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<BestFlightsResponse> call, Throwable t, String message) {
                        Crashlytics.logException(t);
                        setLoading(true);
                    }
                });
    }

    /**
     * Moves proposals whose id is among the best ids to the front, in their current order rather
     * than the order of the ids, and marks them as best.
     */
    private void applyBestFlights(BestFlightsResponse response) {
        List<ProposalViewObject> bestFlights = new ArrayList<>();
        if (response != null && response.isSuccess() && response.getData() != null &&
                response.getData().getProposalIds() != null && response.getData().getProposalIds().size() != 0) {

            Iterator<ProposalViewObject> proposalIterator = proposals.iterator();

            // The walk stops once as many proposals have been moved as there are ids. E.g. with
            // proposals A, B, C, D and ids C, A, the walk moves A and C, stops at C, and the
            // result is A, C, B, D.
            while (proposalIterator.hasNext() && response.getData().getProposalIds().size() != bestFlights.size()) {
                ProposalViewObject proposalViewObject = proposalIterator.next();
                for (int i = 0; i < response.getData().getProposalIds().size(); i++) {
                    if (proposalViewObject.getProposalId().equals(response.getData().getProposalIds().get(i))) {
                        proposalViewObject.setBestFlight(true);
                        bestFlights.add(proposalViewObject);
                        proposalIterator.remove();
                    }
                }
            }

            // best flights are moved to the top of the list
            ArrayList<ProposalViewObject> newProposals = new ArrayList<>();
            newProposals.addAll(bestFlights);
            newProposals.addAll(proposals);

            // Both lists are rebuilt, so the Default sort also shows best flights first.
            proposals.clear();
            originalProposals.clear();

            proposals.addAll(newProposals);
            originalProposals.addAll(newProposals);
            adapter.notifyDataSetChanged();
        }
        // Runs whether or not any best flights were found.
        setLoading(true);
    }

    @Override
    protected void onResume() {
        SessionHelper.setSessionFlag(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the filter receiver, getting the manager if the filter was never opened, and
        // clears the static dialog so it does not outlive the activity.
        super.onDestroy();
        if (localBroadcastManager == null)
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(filterReceiver);
        if (charterDialog != null) {
            charterDialog.dismiss();
            charterDialog = null;
        }
    }

    /**
     * Shows the outcome of the filter fragment. The receiver is unregistered first because onClick
     * registers it again at the next opening. With an empty result and a filter set, the error
     * shows and the adapter gets the empty list; with an empty result and no filter, only the
     * error is hidden and the list stays as it was.
     */
    private void applyFilter() {
        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(filterReceiver);
        if (filterApplied)
            blueDotFilter.setVisibility(View.VISIBLE);
        else
            blueDotFilter.setVisibility(View.GONE);
        if (filteredProposals != null) {
            if (filteredProposals.size() == 0 && filterApplied) {
                ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop, AppConfig.NO_RESULT,
                        getString(R.string.no_flight_found_with_this_filter));
            } else if (filteredProposals.size() == 0 && !filterApplied) {
                errorLayout.setVisibility(View.GONE);
                return;
            }

            if (!filterApplied || (filterApplied && filteredProposals.size() > 0))
                errorLayout.setVisibility(View.GONE);

            adapter.setItems(filteredProposals);
            adapter.notifyDataSetChanged();
            // A non-default sort is applied again to the filtered list.
            if (sortType != SortType.Default)
                applySort(sortType);
        }
    }


    /**
     * Maps airline codes to names for the filter; null until first needed, and cleared but kept by
     * searchFlights.
     */
    private Map<String, String> flightDetailsMap;

    /**
     * The map is built once a search, from its first non-empty proposals list, and reused until
     * searchFlights clears it. If it was built while proposals was empty, it stays empty and is
     * rebuilt on the next call. Only leaving-leg airlines are collected, keyed by code, and a
     * repeated code keeps the last name seen.
     */
    private void buildFlightDetailsMap() {
        if (flightDetailsMap == null) {
            flightDetailsMap = new HashMap<>();
        } else if (flightDetailsMap != null && flightDetailsMap.size() > 0) {
            return;
        }
        flightDetailsMap.clear();
        Iterator<ProposalViewObject> proposalViewObjectIterator = proposals.iterator();
        while (proposalViewObjectIterator.hasNext()) {
            Proposal pvo = proposalViewObjectIterator.next();
            for (FlightDetail fd : pvo.getLeavingFlightGroup().getFlightDetails()) {
                flightDetailsMap.put(fd.getAirlineCode(), fd.getAirlineName());
            }
        }
    }

    /**
     * Returns the activity's own map instance, built on demand, so a caller sees it cleared by the
     * next search.
     */
    public Map<String, String> bindTwoWayIcons() {
        buildFlightDetailsMap();
        return flightDetailsMap;
    }

    /**
     * Stores the flag that applyFilter reads.
     */
    public void updateStepperLayout(boolean filterApplied) {
        this.filterApplied = filterApplied;
    }

    /**
     * Passing true ends the busy state: it hides the progress bar and enables the filter, sort and
     * day buttons at full opacity. Passing false shows the progress bar and disables those buttons
     * at 30% opacity, so they cannot be used while a search runs.
     */
    private void setLoading(boolean l) {
        loading = l;
        if (loading) {
            progressBarLayout.setVisibility(View.GONE);
            filterText.setAlpha(1);
            sortText.setAlpha(1);
            nextDayText.setAlpha(1);
            previousDayText.setAlpha(1);
            filterText.setEnabled(true);
            sortText.setEnabled(true);
            nextDayText.setEnabled(true);
            previousDayText.setEnabled(true);
        } else {
            progressBarLayout.setVisibility(View.VISIBLE);
            filterText.setAlpha(0.3f);
            sortText.setAlpha(0.3f);
            nextDayText.setAlpha(0.3f);
            previousDayText.setAlpha(0.3f);
            filterText.setEnabled(false);
            sortText.setEnabled(false);
            nextDayText.setEnabled(false);
            previousDayText.setEnabled(false);
        }
    }
}
