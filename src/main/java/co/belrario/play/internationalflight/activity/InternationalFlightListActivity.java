/*
 * Shows the international flight results for the search request held in SearchSession. The search
 * runs in two stages and keeps polling until the server marks it complete. onCreate binds the
 * views and calls updateStepper, which fills the header, builds the sort menu and starts
 * searchFlights. setupWindow posts the search, then fetchProposalDetails and
 * handleProposalResponse poll for proposals every few seconds. showProposals appends each batch to
 * proposalList and allProposals and rebuilds the adapter. Once the search is complete, the stored
 * sort is applied and loadBestFlights moves the server's best proposals to the top, while the
 * filter fragment, sort popup and day-step buttons work on these shared lists.
 */
package co.belrario.play.internationalflight.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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

import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.config.AppConfigHolder;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.utils.JustifyTextView;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.model.internationalflight.ProposalListResponse;
import co.belrario.play.helper.retrofit.model.internationalflight.SearchRequestBody;
import co.belrario.play.helper.retrofit.response.internationalflight.BestFlightsResponse;
import co.belrario.play.helper.retrofit.response.internationalflight.SearchResponse;
import co.belrario.play.helper.retrofit.response.internationalflight.proposal.detail.FlightDetailInfo;
import co.belrario.play.helper.retrofit.service.AddPassengerService;
import co.belrario.play.internationalflight.adapter.ProposalAdapter;
import co.belrario.play.internationalflight.enums.PaxType;
import co.belrario.play.internationalflight.enums.SortType;
import co.belrario.play.internationalflight.fragment.FilterFragment;
import co.belrario.play.internationalflight.model.InternationalFlightProposalGroup;
import co.belrario.play.internationalflight.model.Proposal;
import co.belrario.play.internationalflight.model.ProposalViewObject;
import co.belrario.play.internationalflight.model.SearchInternationalFlightRequest;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.PersianCalendar;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;
import co.belrario.play.utils.persianmaterialdatetimepicker.FontUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.e_2;

import h.l;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the result state shared by the network callbacks, the sort popup, the filter fragment and
 * the adapter. Lists and views are touched on the UI thread; the polling thread only sleeps and
 * reads searchStartTime before posting work back.
 */
public class InternationalFlightListActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RecyclerView flightsRecyclerView;
    private ImageView arrowIcon;
    /**
     * Persian-calendar departure date split on "/" into year, month and day. updateSummary reads
     * the month and day from it, and changeDate overwrites its three entries in place.
     */
    public String[] departureParts;
    /**
     * Only assigned for two-way searches; updateSummary reads it only in its two-way branch.
     */
    public String[] returnParts;
    /**
     * Search id from the first search response, stored before the first poll; loadBestFlights
     * sends it once the proposals are complete.
     */
    private String searchId;
    private String requestId;
    private SearchRequestBody proposalRequest;
    private ListPopupWindow sortPopup;
    private TextView filterButton, sortButton, fromText, toText
            , dateText, nextDayButton, previousDayButton;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Measured width of the arrival time view; showProposals passes it, plus the 16dp margin, to
     * each new adapter.
     */
    private int arrivalWidth;
    private View anchorView, fakeView;
    private Fragment currentFragment;
    public ImageView blueDotFilter;
    private ImageView dashLineDeparture;
    private TextView arrivalTimeView;
    private String departureDate;
    private LocalBroadcastManager localBroadcastManager;

    private PersianCalendar persianCalendar;
    /**
     * Airline code to airline name, built lazily by buildFlightDetailsMap and emptied by
     * searchFlights for each new search.
     */
    private Map<String, String> flightDetailsMap;


    /**
     * Set on the first day step so the calendar is seeded from the departure date only once; later
     * steps move the same calendar further.
     */
    boolean dateInitialized = false;
    private ImageView backButton, errorBackgroundImage;
    private RelativeLayout errorLayout, horizontalProgressBar;
    private TextView errorMessageTop, titleProgress;
    private e_2 gson = new e_2();
    /**
     * Working date for the day-step buttons. It is created with the current time, and the
     * time-of-day fields survive the later set call in changeDate.
     */
    private Calendar calendar = new GregorianCalendar();

    /**
     * Proposals as currently shown. It is handed to each adapter and to FilterFragment, and each
     * poll appends to it.
     */
    public ArrayList<ProposalViewObject> proposalList = new ArrayList<>();
    public SearchInternationalFlightRequest searchFlightRequest;
    public ProposalAdapter flightAdapter;
    public ProposalListResponse lastResponse;

    /**
     * Every proposal of the current search, in arrival order or with best flights first after
     * markBestFlights; the Default sort refills the adapter from it.
     */
    private ArrayList<ProposalViewObject> allProposals = new ArrayList<>();
    /**
     * Read by applyFilter; when it is non-empty, or a filter is applied, it replaces the adapter's
     * items.
     */
    public ArrayList<ProposalViewObject> filteredList = new ArrayList<>();

    /**
     * A range of 0 to 23 covers the whole day, so these defaults place no time restriction;
     * showOneWayStepper restores them.
     */
    public int departureStartHour = 0, departureEndHour = 23, returnStartHour = 0, returnEndHour = 23;
    /**
     * The eight slots start as null and updateStepper fills them with false before any filter
     * reads them.
     */
    public List<Boolean> selectedFilterFlags = new ArrayList<>(Arrays.asList(new Boolean[8]));
    public int transitStartHour = 0, transitEndHour = 23, layoverStartHour = 0, layoverEndHour = 23;
    public ArrayList<String> selectedAirlines = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; onDestroy dismisses it and sets it back to null.
     */
    public static AlertDialog charterDialog;
    /**
     * One map per sort popup row, with "title" and "icon" keys matching the SimpleAdapter
     * from-array; a row's index is its popup position.
     */
    private final List<HashMap<String, Object>> sortItems = new ArrayList<>();
    /**
     * Index of the row that carries the check icon; it starts at 0, the row clearCurrentActivity
     * adds with that icon.
     */
    private int selectedSortIndex = 0;
    public JSONObject filterJson = null;
    protected Handler handler;
    /**
     * Replaced in updateStepper by the value from the settings; it is reapplied when a search
     * completes and after filtering.
     */
    private SortType sortType = SortType.Default;
    /**
     * Set when the search request is sent; the polling thread measures its time budget from here.
     */
    private long searchStartTime;
    /**
     * Pause in milliseconds between polls for more proposals.
     */
    private final int shortDelay = 4000;
    /**
     * Polling budget in milliseconds; once this much time has passed since searchStartTime, no new
     * poll is scheduled.
     */
    private final int maxWaitTime = 90000;
    /**
     * Last value given to setLoadingState; true means loading has finished and the controls are
     * enabled.
     */
    private boolean loading = false;
    /**
     * Usable card width passed to ProposalAdapter. It stays 100 until the layout listeners in
     * onCreate measure the real width.
     */
    private int cardWidthValue = 100;
    /**
     * Set from outside through setFilterApplied; applyFilter uses it to pick the blue dot state
     * and the empty-result message.
     */
    private boolean filterApplied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_flight_list);
        // Views must be found before initApplication and updateStepper run, since both of them use
        // the fields set here.
        bindOneWayStepperViews();
        initApplication();
        // Starts the first search, so the later layout listeners may fire after the first response
        // has already arrived.
        updateStepper();

        // Widths are zero before layout, so the listener waits for the first global layout before
        // reading the dash line.
        dashLineDeparture.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // measure the dash line width once it is laid out
                cardWidthValue = dashLineDeparture.getWidth();
                // Removed after the first call so later layouts don't measure again and reset the
                // width.
                dashLineDeparture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Registered only after the dash line is measured, so the subtraction below always
                // works on a measured value.
                arrivalTimeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // subtract the arrival time width and a 16dp margin
                        arrivalWidth = arrivalTimeView.getWidth();
                        arrivalTimeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // With a 600 px dash line, a 120 px arrival view and density 2.0, the
                        // margin is (int)(32 + 0.5) = 32 and the width becomes 448 px. Adapters
                        // created before this runs keep the value they got.
                        cardWidthValue = cardWidthValue - arrivalWidth - (int) ((16f * displayMetrics.density) + 0.5);
                    }

                });
            }

        });

        GlobalApplication.sendScreen("InternationalFlightAvailable");

        AnalyticsTracker.trackEvent(TrackingEvent.INTERNATIONAL_FLIGHT_LIST);
    }

    /**
     * Called from showProposals each time a search completes. Exceptions are only logged, so an
     * analytics failure doesn't stop the results from showing.
     */
    private void bindStepperViews() {
        try {
            AnalyticsHelper.logEvent("view_search_results", AnalyticsHelper.createBusinessParams(BusinessType.InternationalFlight));
            AnalyticsHelper.logEvent("search_result_international_flight", AnalyticsHelper.createBusinessParams(BusinessType.InternationalFlight));
        } catch (Exception exception) {
            Crashlytics.logException(exception);
        }
    }


    // finds views
    private void bindOneWayStepperViews() {
        // These views are later used without null checks, so each id must exist in the inflated
        // layout.
        backButton = findViewById(R.id.touch_back);
        filterButton = findViewById(R.id.filter);
        sortButton = findViewById(R.id.sort);
        fromText = findViewById(R.id.from);
        toText = findViewById(R.id.to);
        dateText = findViewById(R.id.date);
        nextDayButton = findViewById(R.id.next_day);
        previousDayButton = findViewById(R.id.previous_day);
        flightsRecyclerView = findViewById(R.id.flights_recycler_view);
        blueDotFilter = findViewById(R.id.blue_dot_filter);
        arrowIcon = findViewById(R.id.ic_arrow);
        fakeView = findViewById(R.id.fake_view);
        anchorView = findViewById(R.id.anchor);
        dashLineDeparture = findViewById(R.id.dash_line_departure);
        arrivalTimeView = findViewById(R.id.arrival_time);
        errorLayout = findViewById(R.id.error_layout);
        errorBackgroundImage = findViewById(R.id.error_background_image);
        errorMessageTop = findViewById(R.id.error_message_top);
        titleProgress = findViewById(R.id.title_progress);
        horizontalProgressBar = findViewById(R.id.horizontal_progressbar_rv);
    }

    // set click listeners
    private void initApplication() {
        filterButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        previousDayButton.setOnClickListener(this);
        // fakeView is made visible together with the sort popup, and a click on it closes the
        // popup.
        fakeView.setOnClickListener(this);
    }


    private void updateStepper() {

        // The stored int is used as an index into SortType.values(), so it must lie between 0 and
        // the number of constants minus one.
        sortType = SortType.values()[AppConfigHolder.getInstance().getSettings().getInternationalFlightSort()];
        requestId = String.valueOf(System.currentTimeMillis());
        handler = new Handler();
        context = InternationalFlightListActivity.this;
        // Fills displayMetrics before any density-based size is computed in the layout listeners,
        // showSortPopup or showProposals.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Turns the eight null slots into false so filter code can read them as booleans.
        Collections.fill(selectedFilterFlags, false);
        persianCalendar = new PersianCalendar();
        proposalRequest = new SearchRequestBody();
        // Read at once below, so the session must hold a request before this activity starts.
        searchFlightRequest = SearchSession.getSearchRequest();

        // check both way and oneway
        if (searchFlightRequest.isTwoWays()) {
            // Two-way searches split both dates. The day-step buttons are hidden, so changeDate
            // runs only for one-way searches.
            departureParts = ViewUtils.toPersianDate(searchFlightRequest.getDepartureDate()).split("/");
            returnParts = ViewUtils.toPersianDate(searchFlightRequest.getReturnDate()).split("/");

            updateSummary(searchFlightRequest.isTwoWays());
            arrowIcon.setImageResource(R.drawable.ic_two_way);

            nextDayButton.setVisibility(View.GONE);
            previousDayButton.setVisibility(View.GONE);
        } else {
            departureParts = ViewUtils.toPersianDate(searchFlightRequest.getDepartureDate()).split("/");

            updateSummary(searchFlightRequest.isTwoWays());
        }

        String fromCityInEnglish, toCityInEnglish;
        // Takes the name of translation 0 when its language is "fa-IR", otherwise translation 1,
        // so a city whose first translation isn't "fa-IR" needs at least two entries.
        if (searchFlightRequest.getOriginCityModel().getCity().getTranslations().get(0).getLanguage().equals("fa-IR")) {
            fromCityInEnglish = searchFlightRequest.getOriginCityModel().getCity().getTranslations().get(0).getName();
        } else {
            fromCityInEnglish = searchFlightRequest.getOriginCityModel().getCity().getTranslations().get(1).getName();
        }
        if (searchFlightRequest.getDestinationCityModel().getCity().getTranslations().get(0).getLanguage().equals("fa-IR")) {
            toCityInEnglish = searchFlightRequest.getDestinationCityModel().getCity().getTranslations().get(0).getName();
        } else {
            toCityInEnglish = searchFlightRequest.getDestinationCityModel().getCity().getTranslations().get(1).getName();
        }

        // Falls back to the city's own name when the chosen translation name is empty.
        fromText.setText(fromCityInEnglish.isEmpty() ? searchFlightRequest.getOriginCityModel().getCity().getName() : fromCityInEnglish);
        toText.setText(toCityInEnglish.isEmpty() ? searchFlightRequest.getDestinationCityModel().getCity().getName() : toCityInEnglish);

        // Kept in request form; searchFlights replaces "-" with "/" before sending it.
        departureDate = searchFlightRequest.getDepartureDate();
        searchFlights(departureDate);

        // Appends the sort rows to sortItems, so it runs once per activity; a second call would
        // duplicate the rows.
        clearCurrentActivity();

        titleProgress.setText(R.string.alibaba_is_searching_flight);
    }

    /**
     * Builds the header line from a weekday label, the day and the month name for each date,
     * followed by the passenger total.
     */
    private void updateSummary(boolean isTwoWays) {

        if (!isTwoWays) {
            String departureDay = departureParts[2];

            String dateString =
                    formatDate(ViewUtils.toPersianDate(searchFlightRequest.getDepartureDate())) +
                            "  " +
                            NumberFormatter.toPersianDigits(departureDay + " " + ViewUtils.getMonthName(InternationalFlightListActivity.this, departureParts[1]));
            dateText.setText(dateString + "\u060c " + NumberFormatter.toPersianDigits(String.valueOf(Integer.valueOf(searchFlightRequest.getAdult()) + Integer.valueOf(searchFlightRequest.getChild()) + Integer.valueOf(searchFlightRequest.getInfant()))) + " مسافر");
        } else {
            String departureDay = departureParts[2];
            String returnDay = returnParts[2];
            // cut zero
            if (departureDay.startsWith(NumberFormatter.toPersianDigits("0"))) {
                departureDay = departureDay.replace(NumberFormatter.toPersianDigits("0"), "");
            }
            if (returnDay.startsWith(NumberFormatter.toPersianDigits("0"))) {
                returnDay = returnDay.replace(NumberFormatter.toPersianDigits("0"), "");
            }

            String dateString =
                    formatDate(ViewUtils.toPersianDate(searchFlightRequest.getDepartureDate())) +
                            "  " +
                            NumberFormatter.toPersianDigits(departureDay + " " + ViewUtils.getMonthName(InternationalFlightListActivity.this, departureParts[1])) +
                            "  -  " +
                            formatDate(ViewUtils.toPersianDate(searchFlightRequest.getReturnDate())) +
                            "  " +
                            NumberFormatter.toPersianDigits(returnDay + " " + ViewUtils.getMonthName(InternationalFlightListActivity.this, returnParts[1]));
            dateText.setText(dateString + "\u060c " + NumberFormatter.toPersianDigits(String.valueOf(Integer.valueOf(searchFlightRequest.getAdult()) + Integer.valueOf(searchFlightRequest.getChild()) + Integer.valueOf(searchFlightRequest.getInfant()))) + " مسافر");
        }

    }

    private void searchFlights(String departureDate) {

        // Hides any earlier error so a new search starts from a clean list view.
        ViewUtils.hideError(errorLayout);
        // Shows the progress bar and disables filter, sort and the day buttons while the search
        // runs.
        setLoadingState(false);
        titleProgress.setText(getString(R.string.alibaba_is_searching_flight));

        // Remembered for the day-step buttons, which seed the calendar from it on their first
        // step.
        this.departureDate = departureDate;

        // Results of the previous search are cleared before the new request, because showProposals
        // appends to both lists; the airline map is cleared so the filter builds it from the new
        // results.
        if (proposalList != null) {
            proposalList.clear();
        }
        if (allProposals != null) {
            allProposals.clear();
        }
        if (flightDetailsMap != null) {
            flightDetailsMap.clear();
        }

        // Rebuilds the shared request body. The counts are parsed from strings, so a non-numeric
        // count throws NumberFormatException here.
        proposalRequest.setOrigin(searchFlightRequest.getOriginCityModel().getCode());
        proposalRequest.setDestination(searchFlightRequest.getDestinationCityModel().getCode());
        // changeDate passes a "-" separated date, so it is rewritten with "/" separators before
        // sending.
        proposalRequest.setDepartureDate(departureDate.replace("-", "/"));
        proposalRequest.setAdult(Integer.valueOf(searchFlightRequest.getAdult()));
        proposalRequest.setChild(Integer.valueOf(searchFlightRequest.getChild()));
        proposalRequest.setInfant(Integer.valueOf(searchFlightRequest.getInfant()));
        proposalRequest.setFlightClass(String.valueOf(searchFlightRequest.getClassType()));
        // check oneway or two
        if (searchFlightRequest.isTwoWays()) {
            proposalRequest.setReturnDate(searchFlightRequest.getReturnDate().replace("-", "/"));
        } else {
            // An empty return date marks the request as one-way.
            proposalRequest.setReturnDate("");
        }

        setupWindow();
    }

    public void setupWindow() {

        setLoadingState(false);

        // The polling budget counts from the moment the search request is sent, so the first round
        // trip is included in maxWaitTime.
        searchStartTime = System.currentTimeMillis();

        RetrofitApi.getInstance().createPrimaryService(AddPassengerService.class).searchInternationalFlight(proposalRequest).a(new ApiCallback<SearchResponse>(false) {
            @Override
            public void onResponse(h.b_2<SearchResponse> call, l<SearchResponse> response, String s) {
                // When response.e() returns null, showProposals(null, s) shows s as a not-found
                // error, but only if no proposals are shown yet.
                if (response.e() == null) {
                    showProposals(null, s);
                } else {

                    SearchResponse searchResponse = response.e();

                    // A failed flag, a missing result or a missing search id all count as failure,
                    // and no polling starts.
                    if (!searchResponse.isSuccess() || searchResponse.getResult() == null || searchResponse.getResult().getSearchId() == null) {

                        // Re-enables the controls so the user can step to another day or leave.
                        setLoadingState(true);

                        ViewUtils.showError(
                                errorLayout,
                                errorBackgroundImage,
                                errorMessageTop,
                                AppConstants.ERROR_TYPE_SERVICE,
                                (searchResponse.getError() != null && searchResponse.getError().getMessage() != null) ? searchResponse.getError().getMessage() : getString(R.string.false_service)
                        );
                    } else {
                        // if response is ok
                        searchId = searchResponse.getResult().getSearchId();
                        // Starts the first poll with the new search id.
                        fetchProposalDetails(searchResponse.getResult().getSearchId());
                    }
                }
            }

            @Override
            public void onFailure(h.b_2<SearchResponse> call, Throwable throwable, String s) {
                setLoadingState(true);

                ViewUtils.showError(
                        errorLayout,
                        errorBackgroundImage,
                        errorMessageTop,
                        AppConstants.ERROR_TYPE_SERVICE,
                        s
                );
            }
        });
    }


    public void fetchProposalDetails(final String sid) {
        // Called first by setupWindow, and again by the polling thread through runOnUiThread for
        // each later round.
        RetrofitApi.getInstance().createPrimaryService(AddPassengerService.class).getInternationalFlightProposals(sid).a(new ApiCallback<ProposalListResponse>(false) {
            @Override
            public void onResponse(h.b_2<ProposalListResponse> call, l<ProposalListResponse> response, String s) {
                // Passes on a possibly null result; handleProposalResponse decides between showing
                // an error and polling again.
                handleProposalResponse(response.e(), s);
            }

            @Override
            public void onFailure(h.b_2<ProposalListResponse> call, Throwable throwable, String s) {

                // No further poll is scheduled after a failed request. The message goes to a
                // snackbar instead of the error layout, so any results already shown stay visible.
                setLoadingState(true);

                Crashlytics.logException(throwable);
                ViewUtils.showSnackbar(
                        (View) findViewById(R.id.root),
                        s
                );
            }
        });
    }

    /**
     * Shows each batch first, then either schedules one more poll, ends loading on completion, or
     * reports failure when the time budget is spent.
     */
    private void handleProposalResponse(final ProposalListResponse proposalListResponse, String s) {

        // A null response or result goes to the failure path of showProposals, which shows the
        // error only when the list is still empty.
        if (proposalListResponse == null || proposalListResponse.getResult() == null) {
            showProposals(null, s);
        } else {
            showProposals(proposalListResponse, "");
            if (!proposalListResponse.getResult().isCompleted()) {
                // keep polling until the search completes or the wait time runs out
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The budget is checked before sleeping: a check at 88 s passes, so
                            // the next poll starts near 92 s, and the check after that fails and
                            // reports the failure.
                            if (System.currentTimeMillis() - searchStartTime <= maxWaitTime) {
                                Thread.sleep(shortDelay);
                                // The next poll is posted back to the UI thread because it ends up
                                // changing views and the shared lists.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchProposalDetails(proposalListResponse.getResult().getSearchId());
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Ends loading. The error layout appears only when nothing
                                        // was found in the earlier polls.
                                        showProposals(null, getString(R.string.failed_get_flight_list));
                                    }
                                });
                            }
                        } catch (Exception exception) {
                            // An interruption or any other exception is only logged, and polling
                            // then stops without ending the loading state.
                            Crashlytics.logException(exception);
                        }
                    }
                }).start();
            } else {
                // The search is complete, so no further poll is scheduled.
                setLoadingState(true);
            }
        }
    }

    /**
     * Asks the server which proposals of this search count as best flights; any failure just ends
     * loading and leaves the order unchanged.
     */
    private void loadBestFlights(String sid) {

        RetrofitApi.getInstance().createPrimaryService(AddPassengerService.class).getBestInternationalFlights(sid).a(new ApiCallback<BestFlightsResponse>(false) {
            @Override
            public void onResponse(h.b_2<BestFlightsResponse> call, l<BestFlightsResponse> response, String s) {
                if (response.e() == null) {
                    setLoadingState(true);
                } else {
                    markBestFlights(response.e());
                }
            }

            @Override
            public void onFailure(h.b_2<BestFlightsResponse> call, Throwable throwable, String s) {

                Crashlytics.logException(throwable);
                setLoadingState(true);
            }
        });
    }

    /**
     * Moves the matched proposals to the front, keeping their order in proposalList rather than
     * the order of the ids. With list [A, B, C, D] and best ids [C, A], the result is [A, C, B,
     * D], with A and C flagged.
     */
    private void markBestFlights(BestFlightsResponse bestFlightsResponse) {
        final List<ProposalViewObject> bestFlights = new ArrayList<>();

        if (bestFlightsResponse != null
                && bestFlightsResponse.isSuccess()
                && bestFlightsResponse.getResult() != null
                && bestFlightsResponse.getResult().getProposalIds() != null
                && bestFlightsResponse.getResult().getProposalIds().size() != 0) {

            for (int i = 0; i < proposalList.size(); i++) {

                for (int k = 0; k < bestFlightsResponse.getResult().getProposalIds().size(); k++) {
                    if (proposalList.get(i).getProposalId().equals(bestFlightsResponse.getResult().getProposalIds().get(k))) {
                        bestFlights.add(proposalList.get(i));
                        bestFlights.get(bestFlights.size() - 1).setBestFlight(true);
                        proposalList.remove(i);
                        // the next proposal moved into this index
                        i--;

                        // Each proposal is matched at most once, so duplicate ids don't add it
                        // twice.
                        break;
                    }
                }
            }

            ArrayList<ProposalViewObject> tempList = new ArrayList<>();
            tempList.addAll(bestFlights);
            tempList.addAll(proposalList);

            proposalList.clear();
            // allProposals is rebuilt with the same order so a later Default sort keeps the best
            // flights on top.
            allProposals.clear();

            proposalList.addAll(tempList);
            allProposals.addAll(tempList);
            flightAdapter.notifyDataSetChanged();
        }

        // Loading ends whether or not any best flights were found.
        setLoadingState(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.next_day:
                titleProgress.setText(getString(R.string.alibaba_is_searching_flight));
                // Passes the stored date, which changeDate uses only on its first step.
                changeDate(true, departureDate);
                break;
            case R.id.previous_day:
                titleProgress.setText(getString(R.string.alibaba_is_searching_flight));
                changeDate(false, departureDate);
                break;
            case R.id.filter:

                // Builds the airline map from the current proposals before the fragment opens;
                // showTwoWayStepper returns this map.
                buildFlightDetailsMap();


                FilterFragment filterFragment = new FilterFragment();
                filterFragment.setProposals(proposalList);
                // The tag lets onBackPressed recognise the filter fragment and apply the filter as
                // it closes.
                showFragment(filterFragment, R.id.first_fragment, "international_flight_filter_fragment");

                if (localBroadcastManager == null) {
                    localBroadcastManager = LocalBroadcastManager.getInstance(context);
                }
                // Registered each time the filter opens; applyFilter unregisters it again, so it
                // only listens while the fragment is up.
                localBroadcastManager.registerReceiver(
                        filterReceiver,
                        new IntentFilter("__international_filter_bc_action")
                );

                break;
            case R.id.sort:
                // The overlay is shown before the popup so a tap outside the popup reaches
                // fakeView and closes both.
                fakeView.setVisibility(View.VISIBLE);
                showSortPopup(anchorView);
                break;
            case R.id.fake_view:

                if (fakeView.getVisibility() == View.VISIBLE) {
                    fakeView.setVisibility(View.GONE);
                    if (sortPopup != null) {
                        sortPopup.dismiss();
                    }
                }

                break;
        }
    }

    /**
     * Back closes the sort popup first, then pops a fragment, applying the filter if the filter
     * fragment is present, and only then leaves the activity.
     */
    @Override
    public void onBackPressed() {

        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            fakeView.setVisibility(View.GONE);
        } else if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            if (getSupportFragmentManager().findFragmentByTag("international_flight_filter_fragment") != null) {
                // Applied before the pop so the list already reflects the filter when the fragment
                // is gone.
                applyFilter();
            }
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    // reset all filter values
    public void showOneWayStepper() {
        // Also called from changeDate, so a new day's results start without the previous day's
        // filters.
        filterJson = null;
        selectedAirlines.clear(); //clear selectedAirlines list
        Collections.fill(selectedFilterFlags, false);
        departureStartHour = 0;
        departureEndHour = 23;
        returnStartHour = 0;
        returnEndHour = 23;
        transitStartHour = 0;
        transitEndHour = 23;
        layoverStartHour = 0;
        layoverEndHour = 23;
    }

    // change date and search on new date
    public void changeDate(boolean isForward, String currentDate) {

        // Accepts "/" or "-" separators and expects year, month and day in that order.
        String date = currentDate.contains("/") ? currentDate.replace("/", "-") : currentDate;
        String[] dateParts = date.split("-");

        if (!dateInitialized) {
            // Calendar months start at 0, hence the minus one. After this first seeding, later
            // calls ignore currentDate and move the calendar from where it is.
            calendar.set(Integer.valueOf(dateParts[0]), Integer.valueOf(dateParts[1]) - 1, Integer.valueOf(dateParts[2]));
            dateInitialized = true;
        }

        if (isForward) {
            calendar.add(Calendar.DATE, 1);
        } else {
            calendar.add(Calendar.DATE, -1);
        }

        // A step that lands before the current moment is undone in the else branch, leaving both
        // the calendar and the search unchanged.
        if (isDateValid(calendar)) {
            showOneWayStepper();

            // The blue dot is hidden because the filters were just reset.
            blueDotFilter.setVisibility(View.GONE);

            // Clears cached item views so no card from the old day's results is reused.
            flightsRecyclerView.getRecycledViewPool().clear();
            if (flightAdapter != null) {
                flightAdapter.notifyDataSetChanged();
            }

            // The request keeps an unpadded "/" form, and the request with its new date is saved
            // through PrefsHelper.
            searchFlightRequest.setDepartureDate(
                    String.valueOf(calendar.get(Calendar.YEAR)) + "/" +
                            String.valueOf(calendar.get(Calendar.MONTH) + 1) + "/" +
                            String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
            );
            String departureDate1 = ViewUtils.toPersianDate(searchFlightRequest.getDepartureDate());
            PrefsHelper.saveInternationalFlightSearch(gson.a(searchFlightRequest));

            // The three entries are updated in place so updateSummary can read the new day and
            // month from them.
            departureParts[0] = departureDate1.split("/")[0];
            departureParts[1] = departureDate1.split("/")[1];
            departureParts[2] = departureDate1.split("/")[2];

            updateSummary(searchFlightRequest.isTwoWays());

            // Builds the "-" separated form, with month and day passed through ViewUtils.padZero,
            // that searchFlights turns into the request date.
            String validFlightDate =
                    String.valueOf(calendar.get(Calendar.YEAR))
                            + "-" + ViewUtils.padZero(String.valueOf(calendar.get(Calendar.MONTH) + 1))
                            + "-" + ViewUtils.padZero(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

            searchFlights(validFlightDate);
        } else {
            // Reverses the step just made, so repeated taps past the limit never move the
            // calendar.
            if (isForward) {
                calendar.add(Calendar.DATE, -1);
            } else {
                calendar.add(Calendar.DATE, 1);
            }
        }
    }

    public boolean isDateValid(Calendar calendar) {
        // Compares a full timestamp, including the calendar's time-of-day fields, against the
        // current time rather than comparing dates alone.
        if (calendar.getTimeInMillis() >= System.currentTimeMillis()) {
            return true;
        } else {
            showMessage(getString(R.string.time_limitaion_international_flight));
            return false;
        }
    }

    public void showMessage(String message) {
        ViewUtils.showSnackbar(
                (View) findViewById(R.id.root),
                message
        );
    }

    private String formatDate(String rawDate) {

        // Sets persianCalendar from the "/" separated Persian year, month and day, with the month
        // made zero-based.
        persianCalendar.set(Integer.valueOf(rawDate.split("/")[0]), Integer.valueOf(rawDate.split("/")[1]) - 1, Integer.valueOf(rawDate.split("/")[2]));

        // The first three characters of the time's string form are passed to ViewUtils.getDayName,
        // and the result is used as the weekday label in the summary.
        return ViewUtils.getDayName(persianCalendar.getTime().toString().substring(0, 3));
    }

    public void showFragment(Fragment fragment, int id, String name) {
        // Each call replaces the fragment in the container and adds a back stack entry, which
        // onBackPressed then uses.
        currentFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        transaction.replace(id, fragment, name);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void clearCurrentActivity() {
        // Row order must match the positions handled in showSortPopup. The first row starts
        // checked, and a sixth row is added only for two-way searches.
        addSortOption("پیش فرض", R.drawable.ic_done_green_24dp);
        addSortOption("کمترین مدت زمان سفر", R.drawable.ic_invisible);
        addSortOption("کمترین قیمت", R.drawable.ic_invisible);
        addSortOption("بیشترین قیمت", R.drawable.ic_invisible);
        addSortOption("زمان پرواز رفت", R.drawable.ic_invisible);

        if (searchFlightRequest.isTwoWays()) {
            addSortOption("زمان پرواز برگشت", R.drawable.ic_invisible);
        }
    }

    private void addSortOption(String title, int resId) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("icon", resId);
        sortItems.add(item);
    }

    private void showSortPopup(View anchorView) {
        // A new popup is created on every open. It reads sortItems directly, so icon changes made
        // by updateSortSelection show the next time it opens.
        sortPopup = new ListPopupWindow(context);

        SimpleAdapter sortArrayAdapter = new SimpleAdapter(
                InternationalFlightListActivity.this,
                sortItems,
                R.layout.custom_popup_window_sort,
                new String[]{"title", "icon"},
                new int[]{R.id.tv, R.id.icon}
        );

        sortPopup.setAnchorView(anchorView);
        sortPopup.setAdapter(sortArrayAdapter);
        // Width is 228dp in pixels; at density 3.0 that is (int)(684 + 0.5) = 684 px.
        sortPopup.setWidth((int) ((228f * displayMetrics.density) + 0.5));
        sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Popup position picks the SortType: 0 Default, 1 DescendDurationTime, 2
                // DescendPrice, 3 AscendPrice, 4 DescendDepartureTime, 5 DescendReturnTime.
                switch (position) {
                    case 0:
                        updateSortSelection(position);
                        selectedSortIndex = position;
                        sortProposals(SortType.Default);
                        break;
                    case 1:
                        updateSortSelection(position);
                        sortProposals(SortType.DescendDurationTime);
                        break;
                    case 2:
                        updateSortSelection(position);
                        selectedSortIndex = position;
                        sortProposals(SortType.DescendPrice);
                        break;
                    case 3:
                        updateSortSelection(position);
                        sortProposals(SortType.AscendPrice);
                        break;
                    case 4:
                        updateSortSelection(position);
                        sortProposals(SortType.DescendDepartureTime);
                        break;
                    case 5:
                        updateSortSelection(position);
                        sortProposals(SortType.DescendReturnTime);
                        break;
                }
                // The popup and the overlay close after any choice.
                sortPopup.dismiss();
                fakeView.setVisibility(View.GONE);
            }
        });

        sortPopup.show();
    }

    private void updateSortSelection(int position) {

        // With row 0 checked, tapping row 2 puts the check icon on row 2, hides it on row 0 and
        // sets selectedSortIndex to 2. The maps are changed in place before being set back.
        if (position != selectedSortIndex) { // if selected old position, do nothing, else update selected position
            HashMap<String, Object> newPosition = new HashMap<>();
            newPosition = sortItems.get(position);
            newPosition.put("icon", R.drawable.ic_done_green_24dp);
            sortItems.set(position, newPosition);

            HashMap<String, Object> oldPosition = new HashMap<>();
            oldPosition = sortItems.get(selectedSortIndex);
            oldPosition.put("icon", R.drawable.ic_invisible);
            sortItems.set(selectedSortIndex, oldPosition);

            selectedSortIndex = position;
        }
    }

    private void sortProposals(SortType sort) {

        // Stored so showProposals and applyFilter can reapply the same sort later.
        sortType = sort;

        applySortType(sort);

        flightAdapter.notifyDataSetChanged();

        // Only a non-default sort ends the loading state here; the Default path leaves it to the
        // caller.
        if (SortType.Default != sort) {
            setLoadingState(true);
        }

        // Re-enables the sort button even while other controls may still be disabled.
        sortButton.setEnabled(true);
    }

    private void applySortType(SortType sort) {
        // Default refills the adapter items from allProposals; every other case sorts the adapter
        // items in place.
        switch (sort) {
            case Default:
                flightAdapter.getItems().clear();
                flightAdapter.getItems().addAll(allProposals);
                flightAdapter.notifyDataSetChanged();
                break;
            case AscendPrice:
                Collections.sort(flightAdapter.getItems(), new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareProposals((Proposal) o1, (Proposal) o2);
                    }

                    public int compareProposals(Proposal p1, Proposal p2) {
                        // The comparison is negated, so larger first-price amounts come first.
                        return p1.getPrices().get(0).getAmount().compareTo(p2.getPrices().get(0).getAmount()) * -1;
                    }
                });
                break;
            case DescendPrice:
                Collections.sort(flightAdapter.getItems(), new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareProposals((Proposal) o1, (Proposal) o2);
                    }

                    public int compareProposals(Proposal p1, Proposal p2) {
                        // Smaller first-price amounts come first.
                        return p1.getPrices().get(0).getAmount().compareTo(p2.getPrices().get(0).getAmount());
                    }
                });
                break;
            case DescendDepartureTime:
                Collections.sort(flightAdapter.getItems(), new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareProposals((Proposal) o1, (Proposal) o2);
                    }

                    public int compareProposals(Proposal p1, Proposal p2) {
                        // Both the arguments and the compareTo call are swapped, which together
                        // give earlier departures first. Dates that DateUtils can't parse compare
                        // as equal.
                        Date i1 = DateUtils.toDate(p2.getLeavingFlightGroup().getDepartureDateTime());
                        Date i2 = DateUtils.toDate(p1.getLeavingFlightGroup().getDepartureDateTime());
                        if (i2 != null && i1 != null) {
                            return i2.compareTo(i1);
                        }
                        return 0;
                    }
                });
                break;
            case DescendReturnTime:
                Collections.sort(flightAdapter.getItems(), new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareProposals((Proposal) o1, (Proposal) o2);
                    }

                    public int compareProposals(Proposal p1, Proposal p2) {
                        // Earlier return departures come first, and unparsable dates compare as
                        // equal; this reads each proposal's returning group.
                        Date i1 = DateUtils.toDate(p1.getReturningFlightGroup().getDepartureDateTime());
                        Date i2 = DateUtils.toDate(p2.getReturningFlightGroup().getDepartureDateTime());
                        if (i1 != null && i2 != null) {
                            return i1.compareTo(i2);
                        }
                        return 0;
                    }
                });
                break;
            case DescendDurationTime:
                Collections.sort(flightAdapter.getItems(), new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareProposals((Proposal) o1, (Proposal) o2);
                    }

                    public int compareProposals(Proposal p1, Proposal p2) {
                        // Two-way durations are summed only when both proposals have a returning
                        // group. For 300 + 320 = 620 against 280 + 400 = 680, the result is -60,
                        // so the first proposal comes first.
                        boolean hasReturningFlightGroup = p1.getReturningFlightGroup() != null && p2.getReturningFlightGroup() != null;
                        if (hasReturningFlightGroup) {
                            return p1.getLeavingFlightGroup().getDurationMin() + p1.getReturningFlightGroup().getDurationMin() - (p2.getLeavingFlightGroup().getDurationMin() + p2.getReturningFlightGroup().getDurationMin());
                        } else {
                            // Otherwise only the leaving durations are compared, shortest first.
                            return p1.getLeavingFlightGroup().getDurationMin() - p2.getLeavingFlightGroup().getDurationMin();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Shows a confirmation before a charter proposal is selected. Accepting goes through
     * selectProposal, which dismisses the dialog.
     */
    public void showCharterDialog(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.international_charter_alert, null);

        builder.setView(mView);
        // Not cancelable, so only the accept and cancel buttons close it.
        builder.setCancelable(false);
        charterDialog = builder.create();
        charterDialog.show();

        TextView acceptButton = mView.findViewById(R.id.accept);
        TextView cancelButton = mView.findViewById(R.id.cancel);
        TextView title = mView.findViewById(R.id.title);
        JustifyTextView description = mView.findViewById(R.id.description);

        title.setText(R.string.for_charter_flight_buyers);
        description.setTypeFace(FontUtils.getTypeface(context, "iran_sans"));
        description.setAlpha(0.54f);
        description.setJustifiedTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        // Converts 6dp of line spacing into pixels with the resources' own display metrics.
        description.setLineSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, getResources().getDisplayMetrics()));
        description.setText(R.string.charter_flight_dialog_msg);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectProposal(position);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                charterDialog.dismiss();
            }
        });
    }

    /**
     * Stores the search and the chosen proposal in SearchSession, logs analytics and opens the
     * info activity for that proposal.
     */
    public void selectProposal(int position) {
        if (charterDialog != null) {
            charterDialog.dismiss();
        }

        // The session must be updated before the next activity starts, since it reads the request
        // from there.
        SearchSession.setSearchRequest(searchFlightRequest);
        if(flightAdapter != null && flightAdapter.getItems().size() > position) {
            // The selected proposal is stored only when the position is inside the adapter's item
            // list.
            SearchSession.setSelectedProposal((Proposal) flightAdapter.getItems().get(position));
        }
        try {
            AnalyticsHelper.logEvent("select_content", AnalyticsHelper.createPositionParams(position));
            AnalyticsHelper.logEvent("select_product_international_flight", AnalyticsHelper.createPositionParams(position));
        } catch (Exception exception) {
            Crashlytics.logException(exception);
        }
        // The leaving group is always tracked; the returning group is tracked too for two-way
        // searches.
        trackGroupSelection(proposalList.get(position).getLeavingFlightGroup(), position);
        if(SearchSession.getSearchRequest().isTwoWays())
            trackGroupSelection(proposalList.get(position).getReturningFlightGroup(), position);
        Intent informationActivity = new Intent(this, InternationalFlightInfoActivity.class);
        // The info activity gets the proposal id under the key "internationalFlightProposalId".
        informationActivity.putExtra("internationalFlightProposalId", ((ProposalViewObject) flightAdapter.getItems().get(position)).getProposalId());
        startActivity(informationActivity);
    }


    private void trackGroupSelection(InternationalFlightProposalGroup flightProposalGroup, int position) {
        // Sends one product action per passenger type with a non-zero count. With 2 adults, 0
        // children and 1 infant, that is two actions per group, or four for a two-way search.
        if (Integer.valueOf(SearchSession.getSearchRequest().getAdult()) != 0) {
            trackPaxSelection(flightProposalGroup, position, PaxType.Adult);
        }
        if (Integer.valueOf(SearchSession.getSearchRequest().getChild()) != 0) {
            trackPaxSelection(flightProposalGroup, position, PaxType.Child);
        }
        if (Integer.valueOf(SearchSession.getSearchRequest().getInfant()) != 0) {
            trackPaxSelection(flightProposalGroup, position, PaxType.Infant);
        }
    }

    private void trackPaxSelection(InternationalFlightProposalGroup flightProposalGroup, int position, PaxType paxType) {
        // The list position is set before the product action so the click is reported at that
        // position.
        AnalyticsHelper.setPosition(position);
        AnalyticsHelper.trackProductAction(
                AnalyticsHelper.createProduct(flightProposalGroup, paxType, ""),
                new com.google.android.gms.analytics.a.b_2("click").b("InternationalFlight"),
                "InternationalFlightAvailable"
        );
    }

    private void showProposals(ProposalListResponse proposalListResponse, String s) {
        // Only a failure with an empty list shows the error, so a failed poll after earlier
        // results leaves those results on screen.
        if (proposalListResponse == null) {  // request failed
            if (this.proposalList.size() == 0) {
                ViewUtils.showError(
                        errorLayout,
                        errorBackgroundImage,
                        errorMessageTop,
                        AppConstants.ERROR_TYPE_NOT_FOUND,
                        s
                );
            }
            setLoadingState(true);
            return;
        }
        // A completed search with no proposals, now or in earlier batches, shows the no-route
        // message.
        if (proposalListResponse.getResult().isCompleted() && this.proposalList.size() == 0 && proposalListResponse.getResult().getProposals().size() == 0) { // search completed without any proposal
            ViewUtils.showError(
                    errorLayout,
                    errorBackgroundImage,
                    errorMessageTop,
                    AppConstants.ERROR_TYPE_NOT_FOUND,
                    getString(R.string.no_path_found)
            );
            setLoadingState(true);
            return;
        }
        // Each proposal is wrapped once and the same object goes into both lists.
        if (proposalListResponse.getResult().getProposals().size() > 0) {
            for (int i = 0; i < proposalListResponse.getResult().getProposals().size(); i++) {
                Proposal proposal = proposalListResponse.getResult().getProposals().get(i);
                ProposalViewObject proposalViewObject = new ProposalViewObject(proposal);
                this.proposalList.add(proposalViewObject);
                this.allProposals.add(proposalViewObject);
            }
        }
        // The layout manager and adapter are recreated for every batch, each time over the same
        // proposalList and the current card widths.
        flightsRecyclerView.setLayoutManager(new LinearLayoutManager(InternationalFlightListActivity.this, LinearLayoutManager.VERTICAL, false));
        lastResponse = proposalListResponse;
        flightAdapter = new ProposalAdapter(
                this,
                this,
                searchFlightRequest.isTwoWays(),
                proposalList,
                flightsRecyclerView,
                cardWidthValue,
                arrivalWidth + (int) ((16f * displayMetrics.density) + 0.5)
        );
        flightsRecyclerView.setAdapter(flightAdapter);
        flightsRecyclerView.setVisibility(View.VISIBLE);
        // On completion the stored sort is applied, best flights are requested, the result
        // analytics are logged and loading ends.
        if (proposalListResponse.getResult().isCompleted()) {
            sortProposals(sortType);
            loadBestFlights(searchId);
            bindStepperViews();
            setLoadingState(true);
        }
        if (proposalList != null && proposalList.size() != 0) {
            // The title shows a running count of the proposals found so far.
            titleProgress.setText(String.format("%s %d %s", "تاکنون", proposalList.size(), "پرواز یافت شده است ..."));
        }
    }

    @Override
    protected void onResume() {
        // The refresh flag is cleared each time the screen comes back to the foreground.
        PrefsHelper.setShouldRefresh(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Gets the manager even if the filter was never opened, so unregistering always has an
        // instance; context is set in updateStepper.
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
        }
        localBroadcastManager.unregisterReceiver(filterReceiver);
        // The static dialog is dismissed and cleared so it doesn't outlive this activity.
        if (charterDialog != null) {
            charterDialog.dismiss();
            charterDialog = null;
        }
    }


    public void setFilterApplied(boolean filterApplied) {
        this.filterApplied = filterApplied;
    }

    private void applyFilter() {

        // Unregistering first ties the receiver's lifetime to one opening of the filter fragment.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(filterReceiver);
        }
        if (filterApplied) {
            blueDotFilter.setVisibility(View.VISIBLE);
        } else {
            blueDotFilter.setVisibility(View.GONE);
        }

        if (filteredList != null) {

            // An applied filter with no match shows an error and sets the empty list. With no
            // filter and an empty list, the error is hidden and the adapter is left as it was.
            if (filteredList.size() == 0 && filterApplied) {
                ViewUtils.showError(
                        errorLayout,
                        errorBackgroundImage,
                        errorMessageTop,
                        AppConstants.ERROR_TYPE_NOT_FOUND,
                        getString(R.string.no_flight_found_with_this_filter)
                );
            } else if (filteredList.size() == 0 && !filterApplied) {
                errorLayout.setVisibility(View.GONE);
                return;
            }
            if (!filterApplied || filteredList.size() > 0) {
                errorLayout.setVisibility(View.GONE);
            }

            // The adapter now shows filteredList instead of its earlier items.
            flightAdapter.setItems(filteredList);
            flightAdapter.notifyDataSetChanged();

            // A non-default sort is reapplied to the new items; the Default order is left as
            // filteredList holds it.
            if (sortType != SortType.Default)
                sortProposals(sortType);

        }
    }

    private void buildFlightDetailsMap() {

        // Filled once a search from proposalList. Later calls return the same map unchanged until
        // searchFlights clears it. Only leaving-flight airlines are collected, and a repeated
        // airline code keeps the last name seen.
        if (flightDetailsMap == null) {
            flightDetailsMap = new HashMap<>();
        } else if (flightDetailsMap != null && flightDetailsMap.size() > 0) {
            return;
        }
        flightDetailsMap.clear();

        for (ProposalViewObject proposalViewModel : proposalList) {
            for (FlightDetailInfo flightDetailInfo :
                    proposalViewModel.getLeavingFlightGroup().getFlightDetails()) {
                // Each proposal needs a leaving group with a flight details list, since both are
                // read without null checks.
                flightDetailsMap.put(flightDetailInfo.getAirlineCode(), flightDetailInfo.getAirlineName());
            }
        }

    }

    /**
     * Returns the same map instance, which searchFlights empties when the next search starts.
     */
    public Map<String, String> showTwoWayStepper() {
        buildFlightDetailsMap();

        return flightDetailsMap;
    }

    /**
     * true hides the progress bar and enables filter, sort and both day buttons at full opacity;
     * false shows the bar and disables them at 0.3 alpha.
     */
    private void setLoadingState(boolean state) {
        loading = state;
        if (loading) {
            horizontalProgressBar.setVisibility(View.GONE);
            filterButton.setAlpha(1f);
            sortButton.setAlpha(1f);
            nextDayButton.setAlpha(1f);
            previousDayButton.setAlpha(1f);
            filterButton.setEnabled(true);
            sortButton.setEnabled(true);
            nextDayButton.setEnabled(true);
            previousDayButton.setEnabled(true);
        } else {
            horizontalProgressBar.setVisibility(View.VISIBLE);
            filterButton.setAlpha(0.3f);
            sortButton.setAlpha(0.3f);
            nextDayButton.setAlpha(0.3f);
            previousDayButton.setAlpha(0.3f);
            filterButton.setEnabled(false);
            sortButton.setEnabled(false);
            nextDayButton.setEnabled(false);
            previousDayButton.setEnabled(false);
        }
    }

    /**
     * Runs applyFilter when the filter broadcast arrives, and applyFilter unregisters this
     * receiver again.
     */
    private final BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("__international_filter_bc_action")) {
                applyFilter();
            }
        }
    };

}
