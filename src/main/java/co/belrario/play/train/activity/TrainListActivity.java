/*
 * Shows the domestic train results for one leg of a trip and lets the user sort, filter, move the
 * day and pick a train or a train package. For a first leg, searchTrains asks for a search. When
 * its callback gets a request id, fetchAvailability and retryAvailability poll that id until the
 * result is complete or the attempts run out. checkTrainResults then fills the list from the
 * availability stored in SearchSession. Alongside this, observeTrains and loadTrainList fetch
 * packages through the view model into a horizontal strip. The return leg of a round trip reads
 * the stored availability at once, while sortType and the visibility of filterDot steer sorting,
 * filtering and click lookups for both lists.
 */
package co.belrario.play.train.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.belrario.play.domesticbus.model.BusSuggestion;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.adapter.BusListAdapter;
import co.belrario.play.global.callback.ResultCallback;
import co.belrario.play.global.config.AppConfigHolder;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.observer.LiveDataObserver;
import co.belrario.play.global.utils.SuggestionHelper;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.data.train.domestic.availability.TrainAvailabilityResponse;
import co.belrario.play.helper.data.train.domestic.availability.TrainItem;
import co.belrario.play.helper.data.train.domestic.search.TrainSearchResponse;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.TrainApi;
import co.belrario.play.helper.retrofit.model.train.AvailabilityResponse;
import co.belrario.play.helper.retrofit.model.train.TrainListResponse;
import co.belrario.play.helper.retrofit.model.train.TrainPackageResponse;
import co.belrario.play.helper.retrofit.model.train.TrainSearchBody;
import co.belrario.play.nationalflight.model.ResponseCity;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.train.adapter.TrainPackageAdapter;
import co.belrario.play.train.enums.SortType;
import co.belrario.play.train.enums.TrainPassengerKind;
import co.belrario.play.train.fragment.TrainFilterFragment;
import co.belrario.play.train.listener.TrainFilterListener;
import co.belrario.play.train.model.DomesticTrainSearchRequestBody;
import co.belrario.play.train.model.FilterParamsDomesticTrainModel;
import co.belrario.play.train.model.SearchTrainRequest;
import co.belrario.play.train.viewmodel.DomesticTrainAvailableViewModel;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.TextHelper;
import co.belrario.play.utils.ViewUtils;
import co.belrario.play.widget.OnRecyclerItemClickListener;

import com.crashlytics.android.Crashlytics;

import h.l;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Implements the view click, filter and list item listener interfaces itself, so this one instance
 * receives taps from its views, results from the filter fragment and item clicks from both
 * adapters.
 */
public class TrainListActivity extends BaseActivity implements View.OnClickListener, TrainFilterListener, OnRecyclerItemClickListener {
    /**
     * Kept so searchTrains and onDestroy can reach the last search call before it is replaced or
     * the screen closes.
     */
    private h.b_2<TrainSearchResponse> searchCall;
    private h.b_2<TrainAvailabilityResponse> availabilityCall;
    /**
     * Replaced on each searchTrains call; cancel() is called on the previous one first, and again
     * in onDestroy.
     */
    private ApiCallback<TrainSearchResponse> searchCallback;
    private ApiCallback<TrainAvailabilityResponse> availabilityCallback;
    /**
     * Supplies the LiveData for the package search: fetchTrainsByFilter for the request id and
     * fetchTrains for the package list.
     */
    private DomesticTrainAvailableViewModel viewModel;


    /**
     * Package results with their server position stamped by assignIndexes; the Default package
     * sort uses those indexes to restore server order.
     */
    private ArrayList<TrainPackageResponse.TrainPackageItem> packages = new ArrayList();

    private TextView destinationCity;

    // true while the return train of a round trip is being chosen
    private boolean isSelectingReturn = false;

    private TextView dateText;
    /**
     * The calendar is seeded from currentDate only on the first day change; after that the
     * calendar leads and buildDate rewrites currentDate from it.
     */
    private boolean isCalendarSet = false;

    private TextView previousDayButton;

    private TextView sortHighPriceButton;
    private TextView sortTimeButton;

    private ImageView sortTimeIcon;
    private ImageView lowPriceIcon;
    private ImageView highPriceIcon;
    private ImageView backButton;
    private TextView sortButton;
    private ImageView filterDot;
    private TextView filterButton;
    /**
     * Set when the return day is changed; tells the availability handlers to store the fetched
     * list as the returning trains of the saved response instead of replacing the whole response.
     */
    private boolean isReturnDateChanged = false;

    private RelativeLayout sortLayout;
    private RelativeLayout departureLayout;
    private RelativeLayout errorLayout;
    private ProgressBar flightSuggestionLoading;
    private ProgressBar busSuggestionLoading;
    private TextView flightSuggestionPrice;
    private TextView errorMessage;

    /**
     * Read from the intent extras; with isComeFromBus it hides the suggestions, forces the
     * DescendPrice sort, and lets onBackPressed set the previous business type back.
     */
    private boolean isComeFromFlight = false;

    private boolean isComeFromBus = false;
    /**
     * Holds the last setLoading argument: true means loading has ended and the controls are
     * enabled.
     */
    private boolean isLoaded = false;
    /**
     * Set by onFilterCleared and consumed at the end of the next onFilterApplied, which then hides
     * filterDot again.
     */
    private boolean isFilterCleared = false;
    /**
     * Both flags gate the suggestion taps in onClick and are set only once a suggestion with a
     * price has arrived.
     */
    private boolean hasFlightSuggestion = false;
    private boolean hasBusSuggestion = false;


    /**
     * Filled only in onFilterApplied; used in place of packages for sorting and click lookups
     * while filterDot is visible.
     */
    private ArrayList<TrainPackageResponse.TrainPackageItem> filteredPackages = new ArrayList();
    /**
     * The last params reported by the filter fragment, handed to each new fragment so it reopens
     * with them; reset at the start of every availability poll.
     */
    private FilterParamsDomesticTrainModel filterParams = new FilterParamsDomesticTrainModel();
    private TrainFilterFragment filterFragment;

    private ImageView errorImage;

    private RelativeLayout progressLayout;
    private RecyclerView packageList;
    private RecyclerView trainList;
    private TextView originCity = (TextView) null;
    private TextView nextDayButton = (TextView) null;
    private TextView sortLowPriceButton = (TextView) null;
    /**
     * The day on screen in the year-month-day form that buildDate writes; changeDay parses it by
     * splitting on '-'.
     */
    private String currentDate = (String) null;
    /**
     * The request loaded from SearchSession in initData; searchByDate writes the newly chosen
     * departure or return date into this object.
     */
    private SearchTrainRequest searchRequest = (SearchTrainRequest) null;
    /**
     * Rebuilt on every setTicketAdapter call, so it always wraps the list bound most recently.
     */
    private BusListAdapter trainAdapter = (BusListAdapter) null;
    private Calendar calendar = (Calendar) null;
    /**
     * The trains of the current leg, copied from the availability stored in SearchSession; cleared
     * before each poll and on day changes.
     */
    private ArrayList<TrainItem> trains = new ArrayList();
    private ArrayList<TrainItem> filteredTrains = new ArrayList();
    /**
     * Used only to count results for the progress title; cleared before each poll.
     */
    private List<TrainItem> foundTrains = new ArrayList();
    /**
     * Created lazily in retryAvailability; onDestroy removes its pending posts.
     */
    private Handler handler = (Handler) null;
    /**
     * Number of polls made for the current request id; reset when a new search starts and when
     * polling gives up.
     */
    private int retryCount = 0;
    /**
     * The last availability answer; onFailure passes it on to retryAvailability, so it may come
     * from an earlier poll or be null.
     */
    private TrainAvailabilityResponse availabilityResponse = (TrainAvailabilityResponse) null;
    /**
     * Initialised in initData from the settings index or forced by the entry flags; applySort and
     * loadTrainList read it.
     */
    private SortType sortType = SortType.Default;
    /**
     * Looked up by display name in searchSuggestions and reused when the flight suggestion is
     * tapped.
     */
    private ResponseCity.Result flightOrigin = null;
    private ResponseCity.Result flightDestination = null;
    /**
     * Always DomesticTrain here; passed to the adapter, the date range check and the suggestion
     * searches.
     */
    private BusinessType businessType = BusinessType.DomesticTrain;
    /**
     * Set in showBusSuggestion together with hasBusSuggestion; its origin and destination codes
     * are used when the bus suggestion is tapped.
     */
    private BusSuggestion busSuggestion = (BusSuggestion) null;
    /**
     * Created once and attached to the package list on every showTrainList call.
     */
    private SnapHelper snapHelper;
    private ImageView defaultSortIcon;
    private TextView departureTrainInfo;
    private TextView departureCurrency;
    private TextView departurePrice;
    private TextView defaultSortTitle;
    private ConstraintLayout suggestionLayout;
    private ImageView arrowIcon;
    private TextView progressTitle;
    private TextView ticketTitle;
    private View suggestionElevation;
    private View departingElevation;
    private TextView busSuggestionPrice;
    private TextView flightSuggestionTitle;
    private TextView busSuggestionTitle;
    private TextView flightSuggestionCurrency;
    private TextView busSuggestionCurrency;
    private ImageView flightSuggestionIcon;
    private ImageView busSuggestionIcon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData, which writes to them, and initData must run before
        // prepareSearch because it loads searchRequest.
        super.onCreate(savedInstanceState);
        this.setContentView(ir.jalvetix.R.layout.activity_train_list);
        this.viewModel = ViewModelProviders.of(this).get(DomesticTrainAvailableViewModel.class);

        this.bindViews();
        this.bindClickListeners();
        this.initData();
        // Suggestions are keyed by the departure date of the saved request.
        this.prepareSearch(this.searchRequest.getDepartureDate());
        GlobalApplication.sendScreen("DomesticTrainAvailable");
        AnalyticsTracker.trackEvent(TrackingEvent.DOMESTIC_TRAIN_AVAILABLE);
    }

    /**
     * Starts the package search: fetchTrainsByFilter yields an AvailabilityResponse whose request
     * id goes to loadTrainList. A null response, a failure flag, a missing id or an error hides
     * the package strip instead.
     */
    private void observeTrains(String departureDate, String returnDate) {
        this.viewModel
                .fetchTrainsByFilter(this.buildTrainSearchBody(departureDate, returnDate))
                .observe(this
                        ,
                        new LiveDataObserver<AvailabilityResponse>(new ResultCallback<AvailabilityResponse>() {
                            @Override
                            public void onSuccess(AvailabilityResponse response) {
                                if (response != null && response.isSuccess() && response.getRequestId() != null) {
                                    TrainListActivity.this.loadTrainList(response.getRequestId());
                                } else {
                                    TrainListActivity.this.hidePackageList();
                                }

                            }

                            @Override
                            public void onError(Exception e, String message) {
                                TrainListActivity.this.hidePackageList();
                            }
                        })
                );
    }

    /**
     * Builds the package search body from searchRequest. Trip count stays 1 and child and infant
     * counts stay 0. The adult count of 1 is only a placeholder, because the parsed passenger
     * count overwrites it below.
     */
    private TrainSearchBody buildTrainSearchBody(String departureDate, String returnDate) {
        TrainSearchBody body = new TrainSearchBody();
        body.setAdultCount(1);
        body.setTripCount(1);
        body.setChildCount(0);
        body.setInfantCount(0);

        body.setDepartureDate(departureDate);
        body.setReturnDate(returnDate);
        body.setExclusiveCompartment(this.searchRequest.isExclusiveCompartment());
        body.setOrigin(this.searchRequest.getOrigin());
        body.setDestination(this.searchRequest.getDestination());
        body.setAdultCount(Integer.parseInt(this.searchRequest.getPassengers()));
        // The ticket type is read as an ordinal into TrainPassengerKind, so a ticket type of "2"
        // picks values()[2]; a non-numeric or out-of-range value throws.
        body.setPassengerKind(TrainPassengerKind.values()[Integer.parseInt(this.searchRequest.getTicketType())].name());
        return body;

    }

    /**
     * Fetches the packages for a request id. A non-empty list is indexed and kept in packages.
     * With a non-default sort, sortPackages orders and shows it; otherwise the response list is
     * shown in server order. An empty list or an error hides the strip.
     */
    private void loadTrainList(String token) {
        this.viewModel.fetchTrains(token).observe(this, new LiveDataObserver<TrainListResponse>(new ResultCallback<TrainListResponse>() {
            @Override
            public void onSuccess(TrainListResponse response) {
                if (response.isSuccess() && response.isSuccess() && response.getResult().getPackages() != null && response.getResult().getPackages().size() != 0) {
                    // assignIndexes stamps each package with its server position before any sort,
                    // so sortPackagesByIndex can bring that order back later.
                    TrainListActivity.this.packages = TrainListActivity.this.assignIndexes(response.getResult().getPackages());
                    if (TrainListActivity.this.sortType != SortType.Default) {
                        TrainListActivity.this.sortPackages(TrainListActivity.this.sortType, TrainListActivity.this.packages);
                    } else {
                        // The response list holds the same items in the same order as packages, so
                        // click positions looked up in packages match what is shown.
                        TrainListActivity.this.showTrainList(response.getResult().getPackages());
                    }
                } else {
                    TrainListActivity.this.hidePackageList();
                }
            }


            @Override
            public void onError(Exception e, String message) {
                TrainListActivity.this.hidePackageList();
            }
        }));

    }

    /**
     * Copies the list and stamps each item with its position, so three packages get indexes 0, 1
     * and 2. The copy holds the same item objects, so the input list's items are stamped too.
     */
    private ArrayList<TrainPackageResponse.TrainPackageItem> assignIndexes(ArrayList<TrainPackageResponse.TrainPackageItem> items) {
        ArrayList<TrainPackageResponse.TrainPackageItem> clonedResult = new ArrayList<>();
        clonedResult.addAll(items);

        for (int i = 0; i < items.size(); i++) {
            clonedResult.get(i).setIndex(i);
        }

        return clonedResult;
    }

    /**
     * Shows packages in a horizontal list that snaps to items, titled with the origin and
     * destination display names. A new layout manager and adapter are set on each call. The strip
     * is made visible only for a non-empty list; hiding it for an empty list is left to the
     * callers.
     */
    private void showTrainList(List<TrainPackageResponse.TrainPackageItem> itemList) {
        packageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        packageList.setHasFixedSize(true);

        if (snapHelper == null)
            snapHelper = new LinearSnapHelper();

        snapHelper.attachToRecyclerView(packageList);


        this.setupPackageAdapter(itemList);

        ticketTitle.setText((String.format(Locale.ENGLISH, "%s %s - %s",
                getString(ir.jalvetix.R.string.tickets_of),
                searchRequest.getFromShowName(),
                searchRequest.getToShowName())));

        if (itemList.size() != 0)
            this.showPackageList();
    }

    private void showPackageList() {
        packageList.setVisibility(View.VISIBLE);
        ticketTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Dropping the adapter as well as hiding the strip matters to onFilterApplied, which reads a
     * null adapter as having no packages.
     */
    private void hidePackageList() {
        packageList.setAdapter(null);
        packageList.setVisibility(View.GONE);
        ticketTitle.setVisibility(View.GONE);
    }

    /**
     * Each card is the screen width minus 72 dp converted to pixels and rounded. For example, at
     * density 3.0 on a 1080 px wide screen the margin is (int)(216 + 0.5) = 216 px, so each card
     * is 864 px wide. Clicks go to onRecyclerViewItemClicked.
     */
    private void setupPackageAdapter(List<TrainPackageResponse.TrainPackageItem> itemList) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int marginSize = (int) ((displayMetrics.density * 72f) + 0.5);

        TrainPackageAdapter trainPackageAdapter = new TrainPackageAdapter(width - marginSize);
        trainPackageAdapter.setOnItemClickListener(this::onRecyclerViewItemClicked);
        packageList.setAdapter(trainPackageAdapter);
        trainPackageAdapter.setItems(itemList);
    }

    /**
     * Logs two search-result events. Any exception from analytics is caught and sent to
     * Crashlytics, so a logging failure does not stop the result flow that calls this.
     */
    private void logSearchResults() {
        try {
            AnalyticsHelper.logEvent("view_search_results", AnalyticsHelper.getSearchResultParams(BusinessType.DomesticTrain));
            AnalyticsHelper.logEvent("search_result_domestic_train", AnalyticsHelper.getSearchResultParams(BusinessType.DomesticTrain));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    // flight and bus suggestions are only shown for a plain one way search
    private void prepareSearch(String from) {
        // changeDay calls this again on a one-way day change with the new date, so the suggestions
        // reload for that day.
        if (isSelectingReturn || isComeFromFlight || isComeFromBus || searchRequest.isReturn()) {
            suggestionElevation.setVisibility(View.GONE);
            suggestionLayout.setVisibility(View.GONE);

        } else {
            this.searchSuggestions(from);
        }
    }

    /**
     * Resets both suggestion flags, looks up the flight cities by display name, restores the icons
     * and titles, and starts both lookups for the given date. The spinners stay until each lookup
     * answers.
     */
    private void searchSuggestions(String from) {
        hasFlightSuggestion = false;
        hasBusSuggestion = false;
        flightOrigin = SuggestionHelper.findCity(searchRequest.getFromShowName());
        flightDestination = SuggestionHelper.findCity(searchRequest.getToShowName());
        flightSuggestionLoading.setVisibility(View.VISIBLE);
        busSuggestionLoading.setVisibility(View.VISIBLE);
        flightSuggestionIcon.setImageResource(ir.jalvetix.R.drawable.ic_flight_white_24dp);
        flightSuggestionIcon.setRotation(-45);
        flightSuggestionTitle.setText(getString(ir.jalvetix.R.string.flight));
        busSuggestionIcon.setImageResource(ir.jalvetix.R.drawable.ic_directions_bus_black_24dp);
        busSuggestionTitle.setText(getString(ir.jalvetix.R.string.bus));
        // Flights are looked up with the domain codes of the matched cities, while buses use the
        // train search's own origin and destination codes.
        observeFlightSuggestion(from, flightOrigin.getDomainCode(), flightDestination.getDomainCode());
        observeBusSuggestion(from, searchRequest.getOrigin(), searchRequest.getDestination());
    }

    /**
     * The LiveData value is cast to a price string; an empty or null string counts as no flight
     * suggestion.
     */
    private void observeFlightSuggestion(String from, String origin, String destination) {
        SuggestionHelper.getFlightSuggestion(origin, destination, from)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        applyFlightSuggestion((String) o);
                    }

                    public void applyFlightSuggestion(@Nullable String str) {
                        if (TextUtils.isEmpty(str)) {
                            TrainListActivity.this.showNoFlightSuggestion();
                        } else {
                            TrainListActivity.this.showFlightSuggestion(str);
                        }
                    }
                });
    }

    /**
     * A null value means no bus suggestion; any other value is kept in busSuggestion for a later
     * tap.
     */
    private void observeBusSuggestion(String from, String origin, String destination) {
        SuggestionHelper.getBusSuggestion(origin, destination, from).observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                applyBusSuggestion((BusSuggestion) o);
            }

            public void applyBusSuggestion(@Nullable BusSuggestion busSuggestion) {
                if (busSuggestion == null) {
                    TrainListActivity.this.showNoBusSuggestion();
                } else {
                    TrainListActivity.this.showBusSuggestion(busSuggestion);
                }
            }
        });
    }

    private void showFlightSuggestion(String price) {
        // The price string goes through NumberFormatter.addThousandSeparator and then
        // ViewUtils.toPersianNumber, in that order.
        flightSuggestionPrice.setText(ViewUtils.toPersianNumber(NumberFormatter.addThousandSeparator(price)));
        flightSuggestionCurrency.setText(TextHelper.getCurrencyName());
        flightSuggestionLoading.setVisibility(View.GONE);
        // Setting the flag makes the flight suggestion tap open a flight search.
        hasFlightSuggestion = true;
    }

    private void showBusSuggestion(BusSuggestion item) {
        busSuggestion = item;
        busSuggestionPrice.setText(ViewUtils.toPersianNumber(NumberFormatter.addThousandSeparator(item.getPrice())));
        busSuggestionCurrency.setText(TextHelper.getCurrencyName());
        busSuggestionLoading.setVisibility(View.GONE);
        hasBusSuggestion = true;
    }

    private void showNoFlightSuggestion() {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the message is drawn at 13 sp.
        flightSuggestionPrice.setTextSize(2, 13);
        flightSuggestionPrice.setText(getString(ir.jalvetix.R.string.no_suggestion));
        flightSuggestionCurrency.setText("");
        flightSuggestionLoading.setVisibility(View.GONE);
        // Clearing the flag makes later taps on the flight suggestion do nothing.
        hasFlightSuggestion = false;
    }

    private void showNoBusSuggestion() {
        busSuggestionPrice.setTextSize(2, 13);
        busSuggestionPrice.setText(getString(ir.jalvetix.R.string.no_suggestion));
        busSuggestionCurrency.setText("");
        busSuggestionLoading.setVisibility(View.GONE);
        hasBusSuggestion = false;
    }

    /**
     * Looks up every view the activity uses; it must run before any other method touches them. The
     * first_suggestion views hold the flight suggestion and the second_suggestion views hold the
     * bus suggestion.
     */
    private void bindViews() {
        backButton = findViewById(ir.jalvetix.R.id.touch_back);

        trainList = findViewById(ir.jalvetix.R.id.train_recycler_view);

        originCity = findViewById(ir.jalvetix.R.id.origin_city);

        progressLayout = findViewById(ir.jalvetix.R.id.horizontal_progressbar_rv);

        sortButton = findViewById(ir.jalvetix.R.id.sort);

        destinationCity = findViewById(ir.jalvetix.R.id.destination_city);

        filterButton = findViewById(ir.jalvetix.R.id.filter);

        busSuggestionLoading = findViewById(ir.jalvetix.R.id.second_suggestion_loading);

        filterDot = findViewById(ir.jalvetix.R.id.blue_dot_filter);

        errorMessage = findViewById(ir.jalvetix.R.id.error_message_top);

        ticketTitle = findViewById(ir.jalvetix.R.id.train_ticket_title);

        errorImage = findViewById(ir.jalvetix.R.id.error_background_image);

        departureLayout = findViewById(ir.jalvetix.R.id.departure_layout);


        errorLayout = findViewById(ir.jalvetix.R.id.error_layout);


        sortLayout = findViewById(ir.jalvetix.R.id.main_layout_sort);

        busSuggestionTitle = findViewById(ir.jalvetix.R.id.second_suggestion);

        flightSuggestionCurrency = findViewById(ir.jalvetix.R.id.first_suggestion_currency);

        flightSuggestionIcon = findViewById(ir.jalvetix.R.id.first_suggestion_icon);

        flightSuggestionTitle = findViewById(ir.jalvetix.R.id.first_suggestion);

        flightSuggestionLoading = findViewById(ir.jalvetix.R.id.first_suggestion_loading);

        suggestionLayout = findViewById(ir.jalvetix.R.id.transportation_suggestion);

        busSuggestionCurrency = findViewById(ir.jalvetix.R.id.second_suggestion_currency);

        defaultSortTitle = findViewById(ir.jalvetix.R.id.default_title);

        highPriceIcon = findViewById(ir.jalvetix.R.id.icon_high_price);

        packageList = findViewById(ir.jalvetix.R.id.package_list);

        flightSuggestionPrice = findViewById(ir.jalvetix.R.id.first_suggestion_price);

        busSuggestionPrice = findViewById(ir.jalvetix.R.id.second_suggestion_price);

        lowPriceIcon = findViewById(ir.jalvetix.R.id.icon_low_price);

        sortTimeIcon = findViewById(ir.jalvetix.R.id.icon_sort_time);


        arrowIcon = findViewById(ir.jalvetix.R.id.ic_arrow);

        departureCurrency = findViewById(ir.jalvetix.R.id.departure_currency);

        busSuggestionIcon = findViewById(ir.jalvetix.R.id.second_suggestion_icon);

        previousDayButton = findViewById(ir.jalvetix.R.id.previous_day);

        departureTrainInfo = findViewById(ir.jalvetix.R.id.departure_train_info);

        sortLowPriceButton = findViewById(ir.jalvetix.R.id.sort_low_price);

        sortTimeButton = findViewById(ir.jalvetix.R.id.sort_time);

        nextDayButton = findViewById(ir.jalvetix.R.id.next_day);

        sortHighPriceButton = findViewById(ir.jalvetix.R.id.sort_high_price);

        progressTitle = findViewById(ir.jalvetix.R.id.title_progress);

        departingElevation = findViewById(ir.jalvetix.R.id.departing_elevation);

        departurePrice = findViewById(ir.jalvetix.R.id.departure_price);

        dateText = findViewById(ir.jalvetix.R.id.date);

        defaultSortIcon = findViewById(ir.jalvetix.R.id.icon_sort_default);

        suggestionElevation = findViewById(ir.jalvetix.R.id.suggestion_elevation);
    }

    /**
     * Sends every tap to onClick, which switches on the view id. suggestionLayout has no case
     * there, so its taps reach the empty default branch.
     */
    private void bindClickListeners() {
        filterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        previousDayButton.setOnClickListener(this);
        sortLowPriceButton.setOnClickListener(this);
        sortHighPriceButton.setOnClickListener(this);
        sortTimeButton.setOnClickListener(this);
        defaultSortTitle.setOnClickListener(this);
        suggestionLayout.setOnClickListener(this);
        flightSuggestionTitle.setOnClickListener(this);
        busSuggestionTitle.setOnClickListener(this);
    }

    /**
     * Expects the year-month-day form that buildDate and the search request use, and shows it
     * through DateUtils.toPersianDate.
     */
    public void setDateText(String str) {
        String date = DateUtils.toPersianDate(str);
        this.dateText.setText(date);
    }

    /**
     * Reads the leg flag, the saved request, the sort setting and the entry flags, then starts the
     * right leg. isSelectingReturn comes from the departing-train-selected flag in PrefsHelper,
     * which onBackPressed clears.
     */
    private void initData() {
        this.arrowIcon.setImageResource(ir.jalvetix.R.drawable.ic_train_arrow_white);

        this.isSelectingReturn = PrefsHelper.isDepartingTrainSelected();
        this.calendar = Calendar.getInstance();
        this.searchRequest = SearchSession.getTrainSearchRequest();
        // The sort setting is an index into SortType.values(), so it must lie within the enum's
        // range.
        this.sortType = SortType.values()[AppConfigHolder.getInstance().getSettings().getDomesticTrainSort()];
        if (this.getIntent().getExtras() != null) {
            this.isComeFromFlight = this.getIntent().getExtras().getBoolean("isComeFromFlight", false);
            this.isComeFromBus = this.getIntent().getExtras().getBoolean("isComeFromBus", false);
        }

        // Arriving from a flight or bus search replaces the setting with DescendPrice, which lists
        // the lowest fare first through sortTrainsByPrice(1).
        if (isComeFromBus || isComeFromFlight)
            sortType = SortType.DescendPrice;

        this.trainList.setHasFixedSize(true);
        this.trainList.setNestedScrollingEnabled(false);
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        this.trainList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        if (SearchSession.isRoundTrip() && this.isSelectingReturn) {
            // round trip with the departing train already chosen: list the return trains
            this.setLoading(true);
            this.departureLayout.setVisibility(View.VISIBLE);
            // Reads the response the departing leg's poll stored in SearchSession, taking its
            // returning trains.
            this.checkTrainResults();
            this.setDateText(this.searchRequest.getReturnDate());
            this.currentDate = this.searchRequest.getReturnDate();
            this.originCity.setText(this.searchRequest.getToShowName());
            this.destinationCity.setText(this.searchRequest.getFromShowName());
            this.departureTrainInfo.setText(String.format(Locale.ENGLISH, "%s - %s", SearchSession.getDepartingTrain().getTrainName(), DateUtils.getTime(SearchSession.getDepartingTrain().getDepartureDateTime())));
            this.departureCurrency.setText(TextHelper.getCurrencyName());
            // The departing train's price goes through the same thousand-separator and digit
            // conversion as the suggestion prices.
            this.departurePrice.setText(String.format(Locale.ENGLISH, "%s ", ViewUtils.toPersianNumber(NumberFormatter.addThousandSeparator(String.valueOf(SearchSession.getDepartingTrain().getPrice())))));
            logSearchResults();
        } else if (SearchSession.isRoundTrip() && !this.isSelectingReturn) {
            // round trip, departing leg
            this.setLoading(false);
            this.progressTitle.setText(ir.jalvetix.R.string.alibaba_is_searching_domestic_train);
            this.departureLayout.setVisibility(View.GONE);
            this.searchTrains(searchRequest.getDepartureDate(), searchRequest.getReturnDate(), false);
            this.observeTrains(searchRequest.getDepartureDate(), searchRequest.getReturnDate());
            this.setDateText(searchRequest.getDepartureDate());
            this.currentDate = searchRequest.getDepartureDate();
            this.originCity.setText(this.searchRequest.getFromShowName());
            this.destinationCity.setText(this.searchRequest.getToShowName());


        } else {
            // one way search
            this.setLoading(false);
            this.progressTitle.setText(ir.jalvetix.R.string.alibaba_is_searching_domestic_train);
            this.searchTrains(searchRequest.getDepartureDate(), searchRequest.getReturnDate(), false);
            this.observeTrains(searchRequest.getDepartureDate(), searchRequest.getReturnDate());
            this.setDateText(searchRequest.getDepartureDate());
            this.currentDate = searchRequest.getDepartureDate();
            this.originCity.setText(this.searchRequest.getFromShowName());
            this.destinationCity.setText(this.searchRequest.getToShowName());
        }

        // The default sort icon is shown at start; the first applySort call, in showTrainsResult,
        // switches the icons to the actual sortType.
        this.defaultSortIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses between the list and the no-train error using the availability stored in
     * SearchSession: the returning trains while isSelectingReturn, otherwise the departing trains.
     * A null response, a null result and a null or empty list all show the same error.
     */
    private void checkTrainResults() {
        if (SearchSession.getAvailabilityResponse() == null) {
            ViewUtils.showError(this.errorLayout, this.errorImage, this.errorMessage, AppConstants.NO_RESULT_ERROR, this.getString(ir.jalvetix.R.string.no_exist_train));
        } else if (SearchSession.getAvailabilityResponse().getResult() == null) {
            ViewUtils.showError(this.errorLayout, this.errorImage, this.errorMessage, AppConstants.NO_RESULT_ERROR, this.getString(ir.jalvetix.R.string.no_exist_train));
        } else {
            if (this.isSelectingReturn) {
                if (SearchSession.getAvailabilityResponse().getResult().getReturningTrains() != null && SearchSession.getAvailabilityResponse().getResult().getReturningTrains().size() != 0) {
                    this.showTrainsResult();
                } else {
                    ViewUtils.showError(this.errorLayout, this.errorImage, this.errorMessage, AppConstants.NO_RESULT_ERROR, this.getString(ir.jalvetix.R.string.no_exist_train));
                }
            } else if (SearchSession.getAvailabilityResponse().getResult().getDepartingTrains() != null && SearchSession.getAvailabilityResponse().getResult().getDepartingTrains().size() != 0) {
                this.showTrainsResult();
            } else {
                ViewUtils.showError(this.errorLayout, this.errorImage, this.errorMessage, AppConstants.NO_RESULT_ERROR, this.getString(ir.jalvetix.R.string.no_exist_train));
            }
        }
    }

    private void showTrainRecycler() {
        this.trainList.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the current leg's trains from the stored response into trains, then sorts and binds
     * them. updateCountTitle runs first and appends to foundTrains, which fetchAvailability clears
     * before each poll.
     */
    private void showTrainsResult() {
        this.updateCountTitle();
        this.showTrainRecycler();
        this.trains.clear();
        if (this.isSelectingReturn) {
            this.trains.addAll(SearchSession.getAvailabilityResponse().getResult().getReturningTrains());
        } else {
            this.trains.addAll(SearchSession.getAvailabilityResponse().getResult().getDepartingTrains());
        }

        // This binds the unsorted list; applySort binds again right after with the sorted or
        // filtered list.
        this.setTicketAdapter(this.trains);
        this.applySort(this.sortType);
        // Filter and sort become clickable only once there is something to act on.
        if (trains.size() != 0) {
            filterButton.setClickable(true);
            sortButton.setClickable(true);

        }
    }

    /**
     * Makes a new adapter over the given list on every call, including null when a day change
     * clears the screen. Click positions are looked up in trains or filteredTrains, so the bound
     * list must be the one isFilterApplied selects.
     */
    private void setTicketAdapter(ArrayList<TrainItem> items) {
        this.trainAdapter = new BusListAdapter(this.businessType, false, items, false);
        trainAdapter.setOnItemClickListener(this);
        this.trainList.setAdapter(this.trainAdapter);
    }

    /**
     * Adds the current leg's trains to foundTrains and puts their count between two fixed phrases.
     * For example, 12 trains gives the first phrase, then 12, then the second. This format call
     * uses the default locale.
     */
    private void updateCountTitle() {
        if (this.isSelectingReturn) {
            foundTrains.addAll(SearchSession.getAvailabilityResponse().getResult().getReturningTrains());
        } else {
            foundTrains.addAll(SearchSession.getAvailabilityResponse().getResult().getDepartingTrains());
        }

        this.progressTitle.setText(String.format("%s %d %s", "تاکنون", foundTrains.size(), "قطار یافت شده است ..."));
    }

    /**
     * With isOneWay false, the body carries the search's origin, destination and both dates as
     * given. With isOneWay true, which day changes use, the return leg swaps origin and
     * destination and sends an empty return date. The departing leg keeps the order and the given
     * return date.
     */
    private DomesticTrainSearchRequestBody buildSearchRequestBody(String departureDate, String returnDate, boolean isOneWay) {
        DomesticTrainSearchRequestBody requestBody = new DomesticTrainSearchRequestBody();
        requestBody.setTicketType(this.searchRequest.getTicketType());
        if (isOneWay) {
            requestBody.setOrigin(this.isSelectingReturn ? this.searchRequest.getDestination() : this.searchRequest.getOrigin());
            requestBody.setDestination(this.isSelectingReturn ? this.searchRequest.getOrigin() : this.searchRequest.getDestination());
            requestBody.setDepartureDate(departureDate);
            requestBody.setReturnDate(this.isSelectingReturn ? "" : returnDate);
        } else {
            requestBody.setOrigin(this.searchRequest.getOrigin());
            requestBody.setDestination(this.searchRequest.getDestination());
            requestBody.setDepartureDate(departureDate);
            requestBody.setReturnDate(returnDate);
        }

        requestBody.setIsExclusiveCompartment(this.searchRequest.isExclusiveCompartment());
        // Integer.valueOf throws if the stored passenger count is not a number.
        requestBody.setPassengerCount(Integer.valueOf(this.searchRequest.getPassengers()));
        return requestBody;
    }

    /**
     * Replaces any running search: cancel() is called on the previous callback and the previous
     * call is dealt with before a new call is built. retryCount is reset so polling for the new id
     * starts at attempt one. A usable request id leads to fetchAvailability, while any other
     * outcome ends loading and shows an error.
     */
    public void searchTrains(String departureDate, String returnDate, boolean isOneWay) {
        if (this.searchCallback != null) {
            this.searchCallback.cancel();
        }

        if (this.searchCall != null && !this.searchCall.c()) {
            this.searchCall.b();
        }

        this.progressTitle.setText(ir.jalvetix.R.string.alibaba_is_searching_domestic_train);
        this.setLoading(false);
        this.retryCount = 0;
        this.searchCallback = new ApiCallback<TrainSearchResponse>(false) {
            @Override
            public void onResponse(h.b_2<TrainSearchResponse> call, l<TrainSearchResponse> response, String errMsg) {
                TrainSearchResponse trainSearchResponse = response.e();
                if (trainSearchResponse == null) {
                    TrainListActivity.this.setLoading(true);
                    ViewUtils.showError(TrainListActivity.this.errorLayout, TrainListActivity.this.errorImage, TrainListActivity.this.errorMessage, AppConstants.NO_RESULT_ERROR, errMsg);
                } else if (!trainSearchResponse.isSuccess()) {
                    TrainListActivity.this.setLoading(true);
                    ViewUtils.showError(TrainListActivity.this.errorLayout, TrainListActivity.this.errorImage, TrainListActivity.this.errorMessage, AppConstants.NO_RESULT_ERROR, trainSearchResponse.getError().getMessage() != null ? trainSearchResponse.getError().getMessage() : TrainListActivity.this.getString(ir.jalvetix.R.string.false_service));
                } else if (trainSearchResponse.getRequestId() == null) {
                    TrainListActivity.this.setLoading(true);
                    // Falls back to the generic service error text when the response carries no
                    // message.
                    ViewUtils.showError(TrainListActivity.this.errorLayout, TrainListActivity.this.errorImage, TrainListActivity.this.errorMessage, AppConstants.NO_RESULT_ERROR, trainSearchResponse.getError() != null && trainSearchResponse.getError().getMessage() != null ? trainSearchResponse.getError().getMessage() : TrainListActivity.this.getString(ir.jalvetix.R.string.false_service));
                } else {
                    TrainListActivity.this.fetchAvailability(trainSearchResponse.getRequestId());
                }
            }

            @Override
            public void onFailure(h.b_2<TrainSearchResponse> call, Throwable t, String errMsg) {
                TrainListActivity.this.setLoading(true);
                ViewUtils.showError(TrainListActivity.this.errorLayout, TrainListActivity.this.errorImage, TrainListActivity.this.errorMessage, AppConstants.NO_RESULT_ERROR, errMsg);
            }
        };
        // The isOneWay argument decides which leg and dates the body carries; see
        // buildSearchRequestBody.
        this.searchCall = RetrofitApi.getInstance().createPrimaryService(TrainApi.class).search(this.buildSearchRequestBody(departureDate, returnDate, isOneWay));
        this.searchCall.a(this.searchCallback);
    }

    /**
     * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, hence the
     * + 1, and month and day are padded with padWithZero. It also updates currentDate and the date
     * label.
     */
    private String buildDate() {
        this.currentDate = this.calendar.get(1) + "-" + ViewUtils.padWithZero(String.valueOf(this.calendar.get(2) + 1)) + "-" + ViewUtils.padWithZero(String.valueOf(this.calendar.get(5)));
        this.setDateText(this.currentDate);
        return this.currentDate;
    }

    /**
     * Starts a new search for one day. On the departing leg the date becomes the departure date
     * and both the train and package searches restart. On the return leg the date becomes the
     * return date and only the train search runs, with no return date. isReturnDateChanged then
     * makes the result go into the stored response's returning trains.
     */
    private void searchByDate(String date) {
        this.trains.clear();
        if (!this.isSelectingReturn) {
            this.searchRequest.setDepartureDate(date);

            this.searchTrains(date, this.searchRequest.getReturnDate(), true);
            this.observeTrains(date, searchRequest.getReturnDate());
        } else {
            this.searchRequest.setReturnDate(date);
            this.searchTrains(date, "", true);
            this.isReturnDateChanged = true;
        }
    }

    // trains without free seats go to the end
    public void sortTrainsByDeparture() {
        // Sorts whichever list is on screen: filteredTrains while filterDot is visible, otherwise
        // trains.
        List list = this.isFilterApplied() ? this.filteredTrains : this.trains;
        Collections.sort(list, new Comparator<TrainItem>() {
            public int compare(TrainItem first, TrainItem second) {
                // When either train has capacity 0, capacities are compared in descending order. A
                // full train therefore falls behind one with seats, and two full trains compare
                // equal. Otherwise the times are compared as digit strings, so 09:30 becomes 0930
                // and sorts before 1415.
                if (first.getCapacity() == 0 || second.getCapacity() == 0 || first.getCapacity() == 0 || second.getCapacity() == 0) {
                    return first.getCapacity().compareTo(second.getCapacity()) * -1;
                }
                String firstTime = DateUtils.getTime(first.getDepartureDateTime()).replace(":", "");
                String secondTime = DateUtils.getTime(second.getDepartureDateTime()).replace(":", "");
                return firstTime.compareTo(secondTime);
            }
        });
    }

    /**
     * Applies the same rule as sortTrainsByDeparture to packages, using each package's departure
     * time. It sorts the given list in place and returns that same list.
     */
    public List<TrainPackageResponse.TrainPackageItem> sortPackagesByDeparture(List<TrainPackageResponse.TrainPackageItem> items) {
        Collections.sort(items, new Comparator<TrainPackageResponse.TrainPackageItem>() {
            public int compare(TrainPackageResponse.TrainPackageItem first, TrainPackageResponse.TrainPackageItem second) {
                if (first.getCapacity() == 0 || second.getCapacity() == 0 || first.getCapacity() == 0 || second.getCapacity() == 0) {
                    return first.getCapacity().compareTo(second.getCapacity()) * -1;
                }
                String firstTime = DateUtils.getTime(first.getDeparture().getDateTime()).replace(":", "");
                String secondTime = DateUtils.getTime(second.getDeparture().getDateTime()).replace(":", "");
                return firstTime.compareTo(secondTime);
            }
        });
        return items;
    }

    /**
     * price is a direction, not an amount: 1 puts the lowest fare first and -1 the highest first.
     * For fares 300 and 200, compareTo gives 1, so 1 × 1 puts 200 first and -1 × 1 puts 300 first.
     * The capacity rule is not multiplied by the direction, so full trains go last either way.
     */
    public void sortTrainsByPrice(int price) {
        List list = this.isFilterApplied() ? this.filteredTrains : this.trains;
        Collections.sort(list, new Comparator<TrainItem>() {
            public int compare(TrainItem first, TrainItem second) {
                if (first.getCapacity() == 0 || second.getCapacity() == 0 || first.getCapacity() == 0 || second.getCapacity() == 0) {
                    return first.getCapacity().compareTo(second.getCapacity()) * -1;
                }
                Long firstPrice = first.getPrice();
                Long secondPrice = second.getPrice();
                return price * firstPrice.compareTo(secondPrice);
            }
        });
    }

    /**
     * Called with 1 to restore the order set by assignIndexes. Full packages are still moved
     * behind those with seats, so the result can differ from the server order.
     */
    public List<TrainPackageResponse.TrainPackageItem> sortPackagesByIndex(final int price, List<TrainPackageResponse.TrainPackageItem> items) {
        Collections.sort(items, new Comparator<TrainPackageResponse.TrainPackageItem>() {
            public int compare(TrainPackageResponse.TrainPackageItem first, TrainPackageResponse.TrainPackageItem second) {
                if (first.getCapacity() == 0 || second.getCapacity() == 0 || first.getCapacity() == 0 || second.getCapacity() == 0) {
                    return first.getCapacity().compareTo(second.getCapacity()) * -1;
                }
                Integer firstIndex = first.getIndex();
                Integer secondIndex = second.getIndex();
                return price * firstIndex.compareTo(secondIndex);
            }
        });
        return items;
    }

    /**
     * Same direction rule as sortTrainsByPrice: 1 puts the cheapest package first and -1 the
     * dearest first. Full packages go last in both cases, and the list is sorted in place.
     */
    public List<TrainPackageResponse.TrainPackageItem> sortPackagesByPrice(final int price, List<TrainPackageResponse.TrainPackageItem> items) {
        Collections.sort(items, new Comparator<TrainPackageResponse.TrainPackageItem>() {
            public int compare(TrainPackageResponse.TrainPackageItem first, TrainPackageResponse.TrainPackageItem second) {
                if (first.getCapacity() == 0 || second.getCapacity() == 0 || first.getCapacity() == 0 || second.getCapacity() == 0) {
                    return first.getCapacity().compareTo(second.getCapacity()) * -1;
                }
                Long firstPrice = first.getPrice();
                Long secondPrice = second.getPrice();
                return price * firstPrice.compareTo(secondPrice);
            }
        });
        return items;
    }

    /**
     * Moves the shown day by one. The calendar is moved first and moved back if
     * ViewUtils.isDateInRange rejects the new day, so a refused step leaves the date as it was. An
     * accepted step clears the adapter, all lists and the packages, hides the filter dot and
     * searches the new day.
     */
    private void changeDay(boolean increase) {
        ViewUtils.hideError(this.errorLayout);
        if (!this.isCalendarSet) {
            // calendar.set takes a zero-based month, hence the - 1; a currentDate ending in -03-15
            // sets month 2, day 15.
            this.calendar.set(Integer.valueOf(this.currentDate.split("-")[0]), Integer.valueOf(this.currentDate.split("-")[1]) - 1, Integer.valueOf(this.currentDate.split("-")[2]));
            this.isCalendarSet = true;
        }

        // Field 5 is Calendar.DAY_OF_MONTH; add carries over month and year ends.
        this.calendar.add(5, increase ? 1 : -1);
        if (SearchSession.isRoundTrip()) {
            if (ViewUtils.isDateInRange(this.calendar, this.findViewById(ir.jalvetix.R.id.root), this.searchRequest.getDepartureDate(), this.searchRequest.getReturnDate(), this.isSelectingReturn, this.businessType)) {
                this.setTicketAdapter((ArrayList) null);
                this.clearLists();
                this.hidePackageList();
                // buildDate runs before the search so currentDate and the label already show the
                // new day.
                this.searchByDate(this.buildDate());
                // Hiding the dot turns isFilterApplied off, so the new results are shown
                // unfiltered.
                this.filterDot.setVisibility(View.GONE);
            } else {
                // Steps the calendar back so it again matches the date on screen.
                this.calendar.add(5, increase ? -1 : 1);
            }
        } else if (ViewUtils.isDateInRange(this.calendar, this.findViewById(ir.jalvetix.R.id.root), this.searchRequest.getDepartureDate(), this.searchRequest.getReturnDate(), this.isSelectingReturn, this.businessType)) {
            String date = this.buildDate();
            // Only one-way searches reload suggestions; prepareSearch reads the currentDate that
            // buildDate has just set.
            this.prepareSearch(this.currentDate);
            this.setTicketAdapter((ArrayList) null);
            this.clearLists();
            this.hidePackageList();
            this.searchByDate(date);
            this.filterDot.setVisibility(View.GONE);
        } else {
            this.calendar.add(5, increase ? -1 : 1);
        }
    }

    /**
     * Empties all four lists in place, so every reference to these lists held elsewhere sees them
     * empty too.
     */
    private void clearLists() {
        this.packages.clear();
        this.filteredPackages.clear();
        this.filteredTrains.clear();
        this.trains.clear();
    }

    // polls the availability again with a growing delay, up to seven times
    private void retryAvailability(String token, TrainAvailabilityResponse response) {
        // Each call counts one attempt. Attempts 1 to 7 schedule another fetch after 2, 3 and then
        // 4 seconds, about 25 seconds in all (2 + 3 + 5 × 4). The eighth call stops polling,
        // stores the last response it was given even if incomplete, and shows what it holds.
        // retryCount is set back to zero on this path and when a new search starts.
        if (this.handler == null) {
            // Created on first use and reused for every later retry of this activity.
            this.handler = new Handler();
        }

        ++this.retryCount;
        if (this.retryCount > 7) {
            this.setLoading(true);
            if (this.isReturnDateChanged) {
                // After a return-day change the search ran from destination to origin, so the
                // fetched trains sit in getDepartingTrains and are stored as the returning trains.
                // A null response stores null there, and checkTrainResults then shows the no-train
                // error.
                SearchSession.getAvailabilityResponse().getResult().setReturningTrains(response != null && response.getResult() != null ? response.getResult().getDepartingTrains() : null);
                this.isReturnDateChanged = false;
            } else {
                SearchSession.setAvailabilityResponse(response);
            }
            this.checkTrainResults();
            this.retryCount = 0;
        } else {
            int delay = this.retryDelay(this.retryCount);
            // Each post polls the same token again; onDestroy removes any post still waiting.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchAvailability(token);
                }
            }, delay);
        }
    }

    /**
     * Makes one availability poll for a request id. A successful answer that is complete ends
     * loading, stores the result, shows it and logs it; an incomplete one goes to
     * retryAvailability. A null body, a failure flag or a transport failure shows an error only
     * while trains is empty, and otherwise goes to retryAvailability.
     */
    private void fetchAvailability(String token) {
        if (this.availabilityCallback != null) {
            this.availabilityCallback.cancel();
        }

        if (this.availabilityCall != null && !this.availabilityCall.c()) {
            this.availabilityCall.b();
        }

        this.availabilityCallback = new ApiCallback<TrainAvailabilityResponse>(false) {
            @Override
            public void onResponse(h.b_2<TrainAvailabilityResponse> call, l<TrainAvailabilityResponse> response, String errMsg) {
                TrainListActivity.this.availabilityResponse = response.e();
                if (TrainListActivity.this.availabilityResponse == null) {
                    // After a null body, loading ends and no further poll is scheduled on this
                    // path.
                    if (TrainListActivity.this.trains.size() == 0) {
                        ViewUtils.showError(TrainListActivity.this.errorLayout, TrainListActivity.this.errorImage, TrainListActivity.this.errorMessage, AppConstants.NO_RESULT_ERROR, getString(ir.jalvetix.R.string.false_service));
                    }

                    TrainListActivity.this.setLoading(true);
                } else if (TrainListActivity.this.availabilityResponse.isSuccess()) {
                    if (TrainListActivity.this.availabilityResponse.getResult().isCompleted()) {
                        TrainListActivity.this.setLoading(true);
                        if (TrainListActivity.this.isReturnDateChanged) {
                            // The return-day search ran from destination to origin, so its
                            // departing trains become the stored response's returning trains and
                            // the departing leg's data is kept.
                            SearchSession.getAvailabilityResponse().getResult().setReturningTrains(TrainListActivity.this.availabilityResponse.getResult().getDepartingTrains());
                            TrainListActivity.this.isReturnDateChanged = false;
                        } else {
                            SearchSession.setAvailabilityResponse(TrainListActivity.this.availabilityResponse);
                        }

                        TrainListActivity.this.checkTrainResults();
                        TrainListActivity.this.logSearchResults();
                    } else {
                        // An unfinished result is passed on so retryAvailability can either
                        // schedule another poll or give up and show what it holds.
                        TrainListActivity.this.retryAvailability(token, TrainListActivity.this.availabilityResponse);
                    }
                } else if (TrainListActivity.this.trains.size() == 0) {
                    TrainListActivity.this.setLoading(true);
                    ViewUtils.showError(TrainListActivity.this.errorLayout, TrainListActivity.this.errorImage, TrainListActivity.this.errorMessage, AppConstants.NO_RESULT_ERROR, TrainListActivity.this.availabilityResponse.getError().getMessage() != null ? TrainListActivity.this.availabilityResponse.getError().getMessage() : getString(ir.jalvetix.R.string.false_service));
                } else {
                    TrainListActivity.this.retryAvailability(token, TrainListActivity.this.availabilityResponse);
                }

            }

            @Override
            public void onFailure(h.b_2<TrainAvailabilityResponse> call, Throwable t, String errMsg) {
                // setLoading(true) runs after both branches, so the controls are enabled even
                // while a retry is still scheduled.
                if (TrainListActivity.this.trains.size() == 0) {
                    ViewUtils.showError(TrainListActivity.this.errorLayout, TrainListActivity.this.errorImage, TrainListActivity.this.errorMessage, AppConstants.NO_RESULT_ERROR, errMsg);
                } else {
                    TrainListActivity.this.retryAvailability(token, TrainListActivity.this.availabilityResponse);
                }

                TrainListActivity.this.setLoading(true);
            }
        };
        // These resets run before every poll, retries included, so any filter is dropped and the
        // lists are emptied until the final result refills them.
        this.filterParams = new FilterParamsDomesticTrainModel();
        this.foundTrains.clear();
        this.trains.clear();
        this.filterDot.setVisibility(View.GONE);
        // The same token is used for every poll of one search; only searchTrains obtains a new
        // one.
        this.availabilityCall = RetrofitApi.getInstance().createPrimaryService(TrainApi.class).getAvailable(token);
        this.availabilityCall.a(this.availabilityCallback);
    }

    /**
     * The filter state has no field of its own: filterDot's visibility is the flag.
     * onFilterApplied sets it, while onFilterCleared, fetchAvailability and accepted day changes
     * clear it.
     */
    public boolean isFilterApplied() {
        return this.filterDot.getVisibility() == View.VISIBLE ? true : false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case ir.jalvetix.R.id.default_title:
                // Each sort choice reorders both the train list and the package list on screen,
                // picking the filtered packages while a filter is active.
                this.applySort(SortType.Default);
                sortPackages(SortType.Default, isFilterApplied() ? filteredPackages : packages);
                break;
            case ir.jalvetix.R.id.filter:
                // Opens the filter only while a filter is active or trains are listed. The
                // fragment gets the full, unfiltered lists and the last params.
                if (this.filterDot.getVisibility() == View.VISIBLE || this.trains != null && this.trains.size() != 0) {
                    this.filterFragment = new TrainFilterFragment();
                    this.filterFragment.setFilterData(this.trains, this.packages, this.filterParams, this.searchRequest.isExclusiveCompartment());
                    this.filterFragment.setFilterListener(this);
                    ViewUtils.addFragment(this, this.filterFragment, ir.jalvetix.R.id.first_frag);
                }
                break;
            case ir.jalvetix.R.id.first_suggestion:
                // Taps count only once a priced flight suggestion has arrived; the search opens
                // for the matched cities on the day on screen.
                if (this.hasFlightSuggestion) {
                    GlobalApplication.sendEventRaw("Feature", "FlightSuggestion", String.format(Locale.ENGLISH, "%s - %s", this.searchRequest.getOrigin(), this.searchRequest.getDestination()), 0L);
                    SuggestionHelper.openFlightSearch(this, this.flightOrigin, this.flightDestination, this.currentDate, this.businessType);
                }
                break;
            case ir.jalvetix.R.id.main_layout_sort:
                this.sortLayout.setVisibility(View.GONE);
                break;
            case ir.jalvetix.R.id.next_day:
                this.changeDay(true);
                break;
            case ir.jalvetix.R.id.previous_day:
                this.changeDay(false);
                break;
            case ir.jalvetix.R.id.second_suggestion:
                // hasBusSuggestion is set only together with busSuggestion, so busSuggestion is
                // non-null here.
                if (this.hasBusSuggestion) {
                    GlobalApplication.sendEventRaw("Feature", "BusSuggestion", String.format(Locale.ENGLISH, "%s - %s", this.searchRequest.getOrigin(), this.searchRequest.getDestination()), 0L);
                    SuggestionHelper.openBusSearch(this, this.searchRequest.getFromShowName(), this.searchRequest.getToShowName(), this.busSuggestion.getOriginCode(), this.busSuggestion.getDestinationCode(), this.currentDate, this.businessType);
                }
                break;
            case ir.jalvetix.R.id.sort:
                this.sortLayout.setVisibility(View.VISIBLE);
                break;
            // AscendPrice sorts with direction -1, so this button lists the highest fare first.
            case ir.jalvetix.R.id.sort_high_price:
                this.applySort(SortType.AscendPrice);
                sortPackages(SortType.AscendPrice, isFilterApplied() ? filteredPackages : packages);
                break;
            // DescendPrice sorts with direction 1, so this button lists the lowest fare first.
            case ir.jalvetix.R.id.sort_low_price:
                this.applySort(SortType.DescendPrice);
                sortPackages(SortType.DescendPrice, isFilterApplied() ? filteredPackages : packages);
                break;
            // DescendDeparture sorts by departure time, earliest first.
            case ir.jalvetix.R.id.sort_time:
                this.applySort(SortType.DescendDeparture);
                sortPackages(SortType.DescendDeparture, isFilterApplied() ? filteredPackages : packages);
                break;
            case ir.jalvetix.R.id.touch_back:
                this.onBackPressed();
            default:
        }
    }

    /**
     * Sorts the on-screen list with the highest fare first and shows only the high-price icon;
     * applySort rebinds the list afterwards.
     */
    private void sortByHighPrice() {
        this.sortTrainsByPrice(-1);
        this.defaultSortIcon.setVisibility(View.GONE);
        this.sortTimeIcon.setVisibility(View.GONE);
        this.lowPriceIcon.setVisibility(View.GONE);
        this.highPriceIcon.setVisibility(View.VISIBLE);
        this.sortLayout.setVisibility(View.GONE);
    }

    /**
     * Sorts the on-screen list with the lowest fare first and shows only the low-price icon.
     */
    private void sortByLowPrice() {
        this.sortTrainsByPrice(1);
        this.defaultSortIcon.setVisibility(View.GONE);
        this.sortTimeIcon.setVisibility(View.GONE);
        this.lowPriceIcon.setVisibility(View.VISIBLE);
        this.highPriceIcon.setVisibility(View.GONE);
        this.sortLayout.setVisibility(View.GONE);
    }

    /**
     * Sorts the on-screen list by departure time and shows only the time icon.
     */
    private void sortByDeparture() {
        this.sortTrainsByDeparture();
        this.defaultSortIcon.setVisibility(View.GONE);
        this.sortTimeIcon.setVisibility(View.VISIBLE);
        this.lowPriceIcon.setVisibility(View.GONE);
        this.highPriceIcon.setVisibility(View.GONE);
        this.sortLayout.setVisibility(View.GONE);
    }

    /**
     * With no filter, trains is reloaded from the stored response for the current leg, giving
     * server order. With a filter, filteredTrains is bound as it stands, in whatever order earlier
     * sorts left it.
     */
    private void showDefaultSort() {
        if (this.isFilterApplied()) {
            this.setTicketAdapter(this.filteredTrains);
        } else {
            this.trains.clear();
            if (this.isSelectingReturn) {
                this.trains.addAll(SearchSession.getAvailabilityResponse().getResult().getReturningTrains());
            } else {
                this.trains.addAll(SearchSession.getAvailabilityResponse().getResult().getDepartingTrains());
            }

            this.setTicketAdapter(this.trains);
        }

        this.defaultSortIcon.setVisibility(View.VISIBLE);
        this.sortTimeIcon.setVisibility(View.GONE);
        this.lowPriceIcon.setVisibility(View.GONE);
        this.highPriceIcon.setVisibility(View.GONE);
        this.sortLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the choice, sorts through the matching helper and then rebinds the list
     * isFilterApplied selects. Rebinding keeps the adapter and the click lookups in step with the
     * sorted list.
     */
    private void applySort(SortType type) {
        this.sortType = type;
        switch (type) {
            case AscendPrice:
                this.sortByHighPrice();
                break;
            case Default:
                this.showDefaultSort();
                break;
            case DescendDeparture:
                this.sortByDeparture();
                break;
            case DescendPrice:
                this.sortByLowPrice();
                break;
        }
        this.setTicketAdapter(this.isFilterApplied() ? this.filteredTrains : this.trains);
    }

    /**
     * Sorts the given list in place and shows it through showTrainList. Default restores index
     * order, DescendDeparture sorts by time, DescendPrice puts the cheapest first and AscendPrice
     * the dearest first.
     */
    private void sortPackages(SortType type, List<TrainPackageResponse.TrainPackageItem> packages) {
        switch (type) {
            case Default:
                this.showTrainList(this.sortPackagesByIndex(1, packages));
                break;
            case DescendDeparture:
                this.showTrainList(this.sortPackagesByDeparture(packages));
                break;
            case DescendPrice:
                this.showTrainList(this.sortPackagesByPrice(1, packages));
                break;
            case AscendPrice:
                this.showTrainList(this.sortPackagesByPrice(-1, packages));
                break;
        }
    }

    /**
     * Closes the nearest layer first: the sort sheet, then an open fragment, then the activity.
     * The fragment's filter is reset when it has changed. Leaving the return leg clears only the
     * departing-selected flag. Leaving the first leg clears both flags and, if opened from a
     * flight or bus search, sets that business type back.
     */
    @Override
    public void onBackPressed() {
        if (this.sortLayout.getVisibility() == View.VISIBLE) {
            this.sortLayout.setVisibility(View.GONE);
        } else if (this.getSupportFragmentManager().getBackStackEntryCount() != 0) {
            if (this.filterFragment != null && this.filterFragment.isFilterChanged()) {
                this.filterFragment.resetFilter();
            }

            this.getSupportFragmentManager().popBackStackImmediate();
        } else {
            if (this.isSelectingReturn) {
                PrefsHelper.setDepartingTrainSelected(false);
                super.onBackPressed();
            } else {
                if (this.isComeFromFlight) {
                    SearchSession.setBusinessType(BusinessType.DomesticFlight);
                } else if (this.isComeFromBus) {
                    SearchSession.setBusinessType(BusinessType.DomesticBus);
                }

                PrefsHelper.setDepartingTrainSelected(false);
                PrefsHelper.setReturnTrainSelected(false);
                super.onBackPressed();
            }

        }
    }

    /**
     * Handles taps from both adapters, told apart by item id. A train is refused with a snackbar
     * when it is full, when an exclusive compartment was asked for and the train is not one, or
     * when the passenger count is outside its limits. For example, 5 passengers against a maximum
     * of 4 shows the train's own message, or a generic one if that is empty.
     */
    @Override
    public void onRecyclerViewItemClicked(int position, int itemId, View view) {
        if (itemId == ir.jalvetix.R.id.root) {
            // The lookup list must match the list bound in the adapter, which applySort keeps in
            // step.
            final TrainItem train = (TrainItem) (this.isFilterApplied() ? this.filteredTrains : this.trains).get(position);
            if (train.getCapacity() == 0) {
                ViewUtils.showSnackBar(this.findViewById(ir.jalvetix.R.id.root), this.getString(ir.jalvetix.R.string.full_seat_train));
            } else if (SearchSession.getTrainSearchRequest().isExclusiveCompartment() && !train.isCompartment()) {
                ViewUtils.showSnackBar(this.findViewById(ir.jalvetix.R.id.root), this.getString(ir.jalvetix.R.string.can_not_by_train_salon_in_exclusive_mode));
            } else if (Integer.valueOf(searchRequest.getPassengers()) > train.getMaxPassengers()) {
                ViewUtils.showSnackBar(this.findViewById(ir.jalvetix.R.id.root), !train.getMaxPassengersMessage().isEmpty() ? train.getMaxPassengersMessage() : this.getString(ir.jalvetix.R.string.you_can_not_select_this_train));
            } else if (Integer.valueOf(searchRequest.getPassengers()) < train.getMinPassengers()) {
                ViewUtils.showSnackBar(this.findViewById(ir.jalvetix.R.id.root), !train.getMinPassengersMessage().isEmpty() ? train.getMinPassengersMessage() : this.getString(ir.jalvetix.R.string.you_can_not_select_this_train));
            } else {
                this.trackSelectItem(train, position);
                final Intent intent = new Intent(this, TrainInfoActivity.class);
                // On a round trip the stored departing-selected flag decides which leg this train
                // fills; a one-way trip always stores it as the departing train.
                if (SearchSession.isRoundTrip()) {
                    if (PrefsHelper.isDepartingTrainSelected()) {
                        SearchSession.setReturningTrain(train);
                    } else {
                        SearchSession.setDepartingTrain(train);
                    }
                } else {
                    SearchSession.setDepartingTrain(train);
                }

                try {
                    AnalyticsHelper.logEvent("select_content", AnalyticsHelper.getSelectContentParams(position, this.isSelectingReturn));
                    AnalyticsHelper.logEvent("select_product_domestic_train", AnalyticsHelper.getSelectContentParams(position, this.isSelectingReturn));
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }

                // Shared-element transitions need API 21; the logo and name views of the tapped
                // row are paired with transition names from the string resources.
                if (Build.VERSION.SDK_INT >= 21) {
                    View logoView = view.findViewById(ir.jalvetix.R.id.train_logo);
                    View nameView = view.findViewById(ir.jalvetix.R.id.train_name);
                    this.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, new Pair[]{Pair.create(logoView, this.getString(ir.jalvetix.R.string.airplane_transition)), Pair.create(nameView, this.getString(ir.jalvetix.R.string.airplane_transition_text))}).toBundle());
                } else {
                    this.startActivity(intent);
                }
            }
        } else if (itemId == ir.jalvetix.R.id.root_package) {
            // Full packages are refused; any other is stored in SearchSession before its detail
            // screen opens.
            TrainPackageResponse.TrainPackageItem packageItem = (this.isFilterApplied() ? filteredPackages : packages).get(position);
            if (packageItem.getCapacity() == 0) {
                ViewUtils.showSnackBar(this.findViewById(ir.jalvetix.R.id.root), this.getString(ir.jalvetix.R.string.full_seat_train_package));
            } else {
                SearchSession.setSelectedPackage(packageItem);
                try {
                    AnalyticsHelper.logEvent("select_product_train_package", (Bundle) null);
                    AnalyticsHelper.logEvent("select_content", (Bundle) null);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }

                this.startActivity(new Intent(this, TrainPackageInfoActivity.class));
            }
        }

    }

    /**
     * Records the tapped position and sends a click product action for the train, with
     * DomesticTrainAvailable as the list name.
     */
    private void trackSelectItem(TrainItem train, int position) {
        AnalyticsHelper.setSelectedPosition(position);
        AnalyticsHelper.sendProductAction(
                AnalyticsHelper.createProduct(train, ""),
                new com.google.android.gms.analytics.a.b_2("click").b("DomesticTrain"),
                "DomesticTrainAvailable");

    }

    /**
     * true ends loading: the progress layout hides and the filter, sort and day buttons become
     * opaque and enabled. false shows the progress layout, dims those buttons to 0.3 alpha and
     * disables them, so the day or sort cannot change during a search.
     */
    private void setLoading(boolean bool) {
        this.isLoaded = bool;
        if (this.isLoaded) {
            this.progressLayout.setVisibility(View.GONE);
            this.filterButton.setAlpha(1.0F);
            this.sortButton.setAlpha(1.0F);
            this.nextDayButton.setAlpha(1.0F);
            this.previousDayButton.setAlpha(1.0F);
            this.filterButton.setEnabled(true);
            this.sortButton.setEnabled(true);
            this.nextDayButton.setEnabled(true);
            this.previousDayButton.setEnabled(true);
        } else {
            this.progressLayout.setVisibility(View.VISIBLE);
            this.filterButton.setAlpha(0.3F);
            this.sortButton.setAlpha(0.3F);
            this.nextDayButton.setAlpha(0.3F);
            this.previousDayButton.setAlpha(0.3F);
            this.filterButton.setEnabled(false);
            this.sortButton.setEnabled(false);
            this.nextDayButton.setEnabled(false);
            this.previousDayButton.setEnabled(false);
        }

    }

    /**
     * Takes the fragment's results. The dot is shown first, so isFilterApplied is true for the
     * copy and the sort below. The package strip hides for an empty package list, and the title
     * hides too when no trains pass. A clear made before this call hides the dot again at the end.
     */
    @Override
    public void onFilterApplied(ArrayList<TrainItem> trains, List<TrainPackageResponse.TrainPackageItem> packages) {
        this.filterDot.setVisibility(View.VISIBLE);

        this.filteredTrains.clear();
        this.filteredPackages.clear();
        // Always true right after the dot is shown, so both filtered lists are refilled from the
        // fragment's results.
        if (this.isFilterApplied()) {
            this.filteredTrains.addAll(trains);
            this.filteredPackages.addAll(packages);
        }
        this.applySort(this.sortType);
        // The fragment's own package list is sorted and shown here.
        this.sortPackages(this.sortType, packages);
        if (packages != null && packages.size() == 0) {
            this.ticketTitle.setVisibility(View.GONE);
            this.packageList.setVisibility(View.GONE);
        } else {
            this.ticketTitle.setVisibility(View.VISIBLE);
            this.packageList.setVisibility(View.VISIBLE);
        }

        if (trains.size() == 0) {
            this.ticketTitle.setVisibility(View.GONE);
        }

        // applySort has just rebuilt trainAdapter over the filtered trains. The no-match message
        // shows when it is empty and the package adapter is missing or also empty.
        if (this.trainAdapter.getItemCount() == 0) {
            if (this.packageList.getAdapter() != null) {
                if (this.packageList.getAdapter().getItemCount() == 0) {
                    this.errorMessage.setText(String.format(Locale.ENGLISH, "%s %s", this.getString(ir.jalvetix.R.string.no_train_found_with_this_filter), this.getString(ir.jalvetix.R.string.please_change_filter)));
                    this.errorLayout.setVisibility(View.VISIBLE);
                }
            } else {
                this.errorMessage.setText(String.format(Locale.ENGLISH, "%s %s", this.getString(ir.jalvetix.R.string.no_train_found_with_this_filter), this.getString(ir.jalvetix.R.string.please_change_filter)));
                this.errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.errorLayout.setVisibility(View.GONE);
        }

        // After a clear, the lists keep the fragment's results but the dot is hidden, so
        // isFilterApplied reads false from here on.
        if (this.isFilterCleared) {
            this.isFilterCleared = false;
            this.filterDot.setVisibility(View.GONE);
        }
    }


    @Override
    public void onFilterParamsChanged(FilterParamsDomesticTrainModel params) {
        // Keeps the latest params so the next filter fragment opens with them.
        this.filterParams = params;
    }

    @Override
    public void onFilterCleared() {
        // Drops the filtered lists and hides the dot; isFilterCleared stays set until the next
        // onFilterApplied consumes it.
        this.filterDot.setVisibility(View.GONE);
        this.filteredPackages.clear();
        this.filteredTrains.clear();
        this.isFilterCleared = true;
    }

    @Override
    public void onDestroy() {
        // Removing all pending posts stops any scheduled poll from running after the activity is
        // gone.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        // Each callback gets cancel() and each call is dealt with before the superclass finishes
        // the teardown.
        if (this.availabilityCallback != null) {
            this.availabilityCallback.cancel();
        }

        if (this.availabilityCall != null) {
            this.availabilityCall.b();
        }

        if (this.searchCallback != null) {
            this.searchCallback.cancel();
        }

        if (this.searchCall != null) {
            this.searchCall.b();
        }

        super.onDestroy();
    }

    /**
     * Maps an attempt number to milliseconds: 1 gives 2000, 2 gives 3000, and any other value, 0
     * or negatives included, gives 4000.
     */
    private int retryDelay(int attempt) {
        return attempt == 1 ? 2000 : (attempt == 2 ? 3000 : 4000);
    }

}
