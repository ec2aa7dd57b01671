/*
 * Shows one leg of a domestic train search by running two server lookups side by side. First,
 * searchTrains posts the search and gets a request id, and searchTrainPackages polls that id
 * (backed off by scheduleSearchRetry) until the result is complete; the result is then stored in
 * SearchSession and renderSearchResults fills the list. Second, requestSearchKey goes through the
 * view model to fetchTrainList, which feeds the horizontal package strip. The listed trains sit in
 * departureTrains on either leg, while returnTrains and returnPackages hold filtered copies, and
 * the visible filter dot (bindOneWayIcons) decides which pair sort, pin and click code reads. The
 * return leg of a round trip reuses the response already in SearchSession and sends no new search
 * when it opens.
 */
package ir.jalvetix.train.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.adapter.BusListAdapter;
import ir.jalvetix.global.callback.ResultCallback;
import ir.jalvetix.global.repository.ConfigManager;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.observer.CallbackObserver;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.train.model.AvailableTrain;
import ir.jalvetix.helper.api.train.model.available.TrainSearchResponse;
import ir.jalvetix.helper.api.train.model.search.TrainListResponse;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.BasketApi;
import ir.jalvetix.helper.retrofit.api.TrainApi;
import ir.jalvetix.helper.retrofit.model.train.AvailableTrainsRequest;
import ir.jalvetix.helper.retrofit.model.train.AvailableTrainsResponse;
import ir.jalvetix.helper.retrofit.model.train.TrainDetailResponse;
import ir.jalvetix.helper.retrofit.model.train.TrainPackageResult.TrainPackage;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.fragment.CompareListener;
import ir.jalvetix.nationalflight.model.CheapestFlight;
import ir.jalvetix.nationalflight.model.CheapestRequestBodyBaseModel;
import ir.jalvetix.nationalflight.model.DomesticFlightCheapestRequestBody;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.train.adapter.TrainPackageAdapter;
import ir.jalvetix.train.enums.SortType;
import ir.jalvetix.train.enums.TrainPassengerKind;
import ir.jalvetix.train.fragment.TrainCompareFragment;
import ir.jalvetix.train.fragment.TrainFilterFragment;
import ir.jalvetix.train.listener.FilterListener;
import ir.jalvetix.train.model.DomesticTrainSearchRequestBody;
import ir.jalvetix.train.model.FilterParamsDomesticTrainModel;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.train.viewmodel.DomesticTrainAvailableViewModel;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.DataLoadListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists the available domestic trains for one leg, together with a horizontal package strip and a
 * cheapest-flight suggestion. It also offers sort, filter, pin-to-compare and previous/next day.
 * Search state is shared with other screens through SearchSession and SessionHelper.
 */
public class TrainListActivity extends BaseActivity implements View.OnClickListener, CompareListener, FilterListener, DataLoadListener {
    private TextView sortLowPrice, sortHighPrice, sortTime, dateText, originCity, destinationCity,
            previousDay, nextDay, sortText, pinNumber, filterText, errorMessage, flightCurrency,
            flightPrice, departureTrainInfo, departureCurrency, departurePrice, lblPrice, defaultTitle,
            progressTitle;
    private ImageView backButton, iconSortTime, iconLowPrice, iconHighPrice, errorBackgroundImage, blueDotFilter, iconSortDefault, arrowIcon;
    private RecyclerView trainRecyclerView;
    /**
     * Trains of the leg on screen, the return leg included. populateTrains and applyDefaultSort
     * rebuild it from SearchSession, and searchTrainPackages clears it before every poll.
     */
    private ArrayList<AvailableTrain> departureTrains = new ArrayList<>();
    /**
     * Filtered trains written by showFilteredResults for either leg. Sort, pin and click code
     * reads this list instead of departureTrains whenever the filter dot is visible.
     */
    private ArrayList<AvailableTrain> returnTrains = new ArrayList<>();
    /**
     * Only feeds the count in the progress title. updateHeaderCount appends to it and
     * searchTrainPackages clears it.
     */
    private List<AvailableTrain> allTrains = new ArrayList<>();
    private BusListAdapter trainAdapter;
    /**
     * Sort picked last. initState replaces it with the configured one, and fetchTrainList,
     * populateTrains and showFilteredResults apply it again to new data.
     */
    private SortType sortType = SortType.Default;
    private RelativeLayout sortLayout, departureLayout, errorLayout, suggestionLayout;
    /**
     * Set in loadSuggestion by matching display names. The suggestion card opens the flight list
     * only when both cities are non-null.
     */
    private ResponseCity.Result fromCity = null;
    private ResponseCity.Result toCity = null;
    private ProgressBar progressBar;
    private View pinList, suggestionElevation;
    /**
     * isReturnTrip is copied from SessionHelper in initState. pendingReturnSearch marks a day
     * change on the return leg, whose one-way result must replace only the session's return
     * trains. pendingFilterReset makes the next showFilteredResults hide the filter dot once.
     * isLoading holds the last setLoading argument.
     */
    private boolean isReturnTrip = false, dateInitialized = false, pendingReturnSearch = false, isFromFlight = false, isLoading = false, pendingFilterReset = false;
    /**
     * Polls made for the current search key. searchTrains resets it, and so does
     * scheduleSearchRetry once it gives up after the eighth poll.
     */
    private int searchRetryCount = 0;
    private BusinessType businessType = BusinessType.DomesticTrain;
    /**
     * The shown date as yyyy-MM-dd. The first day-arrow tap parses it into calendar, and
     * setTodayDate rewrites it after each step.
     */
    private String searchDate;
    /**
     * Only meaningful after updateStepperLayout first seeds it from searchDate; until then it
     * holds the moment the screen opened.
     */
    private Calendar calendar;
    private SearchTrainRequest searchRequest;
    /**
     * These calls and callbacks are kept so the next request of the same kind, or onDestroy, can
     * cancel them.
     */
    private Call<TrainListResponse> listCall;
    private Call<TrainSearchResponse> searchCall;
    private RetrofitCallback<TrainListResponse> listCallback;
    private RetrofitCallback<TrainSearchResponse> searchCallback;
    private Call<CheapestFlight> flightCall;
    private RetrofitCallback<CheapestFlight> flightCallback;
    private TrainFilterFragment filterFragment;
    /**
     * Body of the last poll. It is kept so onError can still hand the previous answer to
     * scheduleSearchRetry.
     */
    private TrainSearchResponse availableResponse;
    /**
     * Parallel to departureTrains: entry i is true when row i is pinned for this leg.
     * markPinnedTrains rebuilds it whenever the list is refilled.
     */
    private List<Boolean> pinnedStates;
    /**
     * Filter choices handed to the filter screen. searchTrainPackages replaces it with a fresh
     * model on every poll, so filters reset with each new search.
     */
    private FilterParamsDomesticTrainModel filterParams = new FilterParamsDomesticTrainModel();
    /**
     * Created lazily on the first retry. onDestroy clears it so no queued poll runs later.
     */
    private Handler handler;
    private DomesticTrainAvailableViewModel viewModel;
    /**
     * Packages of the current key, each carrying its server position as index, which the Default
     * sort restores.
     */
    private ArrayList<TrainPackage> departurePackages = new ArrayList<>();
    /**
     * Filtered packages, read in place of departurePackages while the filter dot is visible.
     */
    private ArrayList<TrainPackage> returnPackages = new ArrayList<>();
    private RecyclerView packageList;
    /**
     * Created once and attached again each time displayPackages runs.
     */
    private SnapHelper snapHelper;
    private RelativeLayout progressBarLayout;
    private TextView tickettitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_list);
        // The view model backs only the package strip (requestSearchKey and fetchTrainList); the
        // train list uses Retrofit calls made here directly.
        viewModel = ViewModelProviders.of(this).get(DomesticTrainAvailableViewModel.class);
        // bindViews must come first because setClickListeners and initState use the view fields.
        bindViews();
        setClickListeners();
        // initState loads searchRequest and isReturnTrip, which the check below reads, and it
        // starts the searches.
        initState();
        // The cheapest-flight suggestion appears only for a one-way outbound search that was not
        // opened from the flight list and that the remote config allows. Otherwise the card and
        // its shadow are hidden.
        if (!isReturnTrip && !isFromFlight && !searchRequest.isReturn() && ConfigManager.getInstance().getConfigure().isTrainSuggestion()) {
            loadSuggestion(searchRequest.getDepartureDate());
        } else {
            suggestionElevation.setVisibility(View.GONE);
            suggestionLayout.setVisibility(View.GONE);
        }
        GlobalApplication.trackScreen("DomesticTrainAvailable");
        AnalyticsTracker.track(AnalyticsEvent.DOMESTIC_TRAIN_LIST);
    }

    /**
     * Sets the flag of every row whose key matches. Stopping at the shorter of the two lists keeps
     * the loop inside pinnedStates even if it lags behind departureTrains.
     */
    private void setPinnedState(String key, boolean pinned) {
        for (int j = 0; j < departureTrains.size() && j < pinnedStates.size(); j++)
            if (key.equals(ViewUtils.getTrainKey(departureTrains.get(j))))
                pinnedStates.set(j, pinned);
    }

    /**
     * Lookup for the package strip only. A null result, a failure flag, a missing request id or an
     * error just empties the strip through updateStepper and leaves the train list and its error
     * view alone.
     */
    private void requestSearchKey(String depDate, String retDate) {
        viewModel.getAvailableTrains(buildAvailableRequest(depDate, retDate))
                .observe(this, new CallbackObserver<>(new ResultCallback<AvailableTrainsResponse>() {
                    @Override
                    public void onSuccess(AvailableTrainsResponse result) {
                        if (result != null && result.isSuccess() && result.getRequestId() != null) {
                            fetchTrainList(result.getRequestId());
                        } else {
                            updateStepper();
                        }
                    }
                    @Override
                    public void onError(Exception error, String errorMessage) {
                        updateStepper();
                    }
                }));
    }

    private AvailableTrainsRequest buildAvailableRequest(String depDate, String retDate) {
        AvailableTrainsRequest request = new AvailableTrainsRequest();
        // The counts set here are defaults. The passenger count of 1 is replaced below by the
        // parsed passengers string, and a non-numeric string throws NumberFormatException.
        request.setPassengerCount(1);
        request.setAdultCount(1);
        request.setChildCount(0);
        request.setInfantCount(0);
        request.setDepartureDate(depDate);
        request.setReturnDate(retDate);
        request.setExclusiveCompartment(this.searchRequest.isExclusiveCompartment());
        request.setOrigin(this.searchRequest.getOrigin());
        request.setDestination(this.searchRequest.getDestination());
        request.setPassengerCount(Integer.parseInt(this.searchRequest.getPassengers()));
        // The ticket type string is read as an index into TrainPassengerKind.values() and that
        // constant's name is sent. For example, "0" sends the first constant's name, while an
        // index past the last constant throws.
        request.setTicketType(TrainPassengerKind.values()[Integer.parseInt(this.searchRequest.getTicketType())].name());
        return request;
    }

    private void fetchTrainList(String searchKey) {
        // Answers arrive through the LiveData observer tied to this activity, so they stop once
        // the activity is destroyed.
        viewModel.getTrainDetail(searchKey).observe(this, new CallbackObserver<>(new ResultCallback<TrainDetailResponse>() {
            @Override
            public void onSuccess(TrainDetailResponse result) {
                // A result counts only when it reports success and carries a non-empty package
                // list; anything else empties the strip.
                if (result.isSuccess() && result.isSuccess() && (result.getResult().getPackages() != null) && (result.getResult().getPackages().size() != 0)) {
                    // Indexes are written before any sorting, so the Default sort can return the
                    // strip to server order later.
                    departurePackages = assignPackageIndexes(result.getResult().getPackages());
                    // A non-default sort is applied to the indexed copy, which also displays it.
                    // The Default path shows the server's own list, whose items got the same
                    // indexes.
                    if (sortType != SortType.Default)
                        applySortToPackages(sortType, departurePackages);
                    else
                        displayPackages(result.getResult().getPackages());
                } else {
                    updateStepper();
                }
            }

            @Override
            public void onError(Exception error, String errorMessage) {
                updateStepper();
            }
        }));
    }

    /**
     * Copies the list and writes each package's position into it as its index. The copy holds the
     * same package objects, so the input's items carry the indexes too. For example, packages P, Q
     * and R get 0, 1 and 2, and sortPackagesByIndex(1) later brings them back to that order, apart
     * from sold-out moves.
     */
    private ArrayList<TrainPackage> assignPackageIndexes(ArrayList<TrainPackage> trainPackageList) {
        ArrayList<TrainPackage> newPackageList = new ArrayList<>();
        newPackageList.addAll(trainPackageList);
        for (int i = 0; i < trainPackageList.size(); i++)
            newPackageList.get(i).setIndex(i);
        return newPackageList;
    }

    private void displayPackages(List<TrainPackage> trainPackageList) {
        // The layout manager and adapter are rebuilt on each call, so every sort or filter draws
        // the strip from scratch.
        packageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        packageList.setHasFixedSize(true);
        // Keeping one LinearSnapHelper and attaching it again makes a horizontal fling settle on
        // an item.
        if (snapHelper == null)
            snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(packageList);
        bindPackageAdapter(trainPackageList);
        // The title joins the tickets_of text with the origin and destination display names, as
        // "text from - to".
        tickettitle.setText(String.format(Locale.ENGLISH, "%s %s - %s", getString(R.string.tickets_of), searchRequest.getFromShowName(), searchRequest.getToShowName()));
        // An empty list leaves the strip's visibility as it was; only a non-empty one turns it on.
        if (trainPackageList.size() != 0)
            showTrainRecycler();
    }

    private void showTrainRecycler() {
        packageList.setVisibility(View.VISIBLE);
        tickettitle.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the adapter, then hides the strip and its title. Every failed package lookup calls
     * it, and so does a day change before its new search.
     */
    private void updateStepper() {
        packageList.setAdapter(null);
        packageList.setVisibility(View.GONE);
        tickettitle.setVisibility(View.GONE);
    }

    private void bindPackageAdapter(List<TrainPackage> trainPackageList) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Item width: screen width minus a 72dp margin.
        int size = width - (int) (72 * displaymetrics.density + 0.5);
        // For example, a 1080 px wide screen at density 3 gives 72 × 3 + 0.5 = 216.5, cast to 216,
        // so each package item is 864 px wide.
        TrainPackageAdapter adapter = new TrainPackageAdapter(size);
        // Package taps reach onRecyclerViewItemClicked, which handles them under the root_package
        // view type.
        adapter.setOnItemClickListener(this::onRecyclerViewItemClicked);
        packageList.setAdapter(adapter);
        adapter.setItems(trainPackageList);
    }

    private void clearCurrentActivity() {
      // Only logs the two result-view analytics events. Any exception goes to Crashlytics, so an
      // analytics failure does not stop the caller.
      try {
          AnalyticsHelper.logEvent("view_search_results", AnalyticsHelper.getBusinessParams(BusinessType.DomesticTrain));
          AnalyticsHelper.logEvent("search_result_domestic_train", AnalyticsHelper.getBusinessParams(BusinessType.DomesticTrain));
      }catch (Exception e){
            Crashlytics.logException(e);
      }
    }

    private void loadSuggestion(String mDate) {
        // The card starts in its waiting state: spinner on, price and label hidden, currency text
        // blank.
        progressBar.setVisibility(View.VISIBLE);
        flightCurrency.setVisibility(View.VISIBLE);
        flightCurrency.setText("");
        flightPrice.setVisibility(View.GONE);
        lblPrice.setVisibility(View.GONE);
        Gson g = new Gson();
        // The cached cities JSON is parsed on every call. A null JSON string makes Gson return
        // null, and the card is then hidden.
        ResponseCity mCities = g.fromJson(SessionHelper.getCitiesJson(), ResponseCity.class);
        if (mCities != null) {
            fromCity = null;
            toCity = null;
            // Matches cities by display name. Because of the else-if, an entry that matches the
            // origin name is never also tried as the destination, and a later match replaces an
            // earlier one.
            for (int i = 0; i < mCities.getResult().size(); i++) {
                if (mCities.getResult().get(i).getName().equals(searchRequest.getFromShowName())) {
                    fromCity = mCities.getResult().get(i);
                } else if (mCities.getResult().get(i).getName().equals(searchRequest.getToShowName()))
                    toCity = mCities.getResult().get(i);
            }
            // Without both cities there is nothing to ask the server for, so the spinner stops and
            // a fixed no-suggestion text is shown at 14sp.
            if (fromCity == null || toCity == null) {
                progressBar.setVisibility(View.GONE);
                lblPrice.setVisibility(View.GONE);
                flightCurrency.setVisibility(View.VISIBLE);
                flightCurrency.setText("");
                flightPrice.setText("بدون پیشنهاد");
                flightPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                flightPrice.setVisibility(View.VISIBLE);
            } else {
                // The server is asked with the cities' domain codes, not the train search's own
                // origin and destination values.
                fetchCheapestFlight(mDate, fromCity.getDomainCode(), toCity.getDomainCode());
            }
        } else {
            suggestionLayout.setVisibility(View.GONE);
            suggestionElevation.setVisibility(View.GONE);
        }
    }

    private CheapestRequestBodyBaseModel buildCheapestRequest(String origin, String destination, String mDate) {
        // The body is built as the domestic subclass behind the base return type, and
        // fetchCheapestFlight casts it back for BasketApi.
        DomesticFlightCheapestRequestBody requestBody = new DomesticFlightCheapestRequestBody();
        requestBody.setReferenceDate(mDate);
        requestBody.setForwardDay(0);
        requestBody.setBackwardDay(0);
        requestBody.setOrigin(origin);
        requestBody.setDestination(destination);
        return requestBody;
    }

    private boolean isFlightResponseValid(Response<CheapestFlight> response) {
        // Valid means a successful body with at least one result entry, the first of which has a
        // price other than "0". Only the first entry is ever shown.
        return (response != null && response.body() != null && response.body().getResult() != null && response.body().getSuccess() && response.body().getResult().size() != 0) && (!response.body().getResult().isEmpty() && !response.body().getResult().get(0).getPrice().equals("0"));
    }

    private void fetchCheapestFlight(String mDate, String origin, String destination) {
        // The previous request is cancelled through both its callback and its Call before a new
        // one starts, so the card is meant to show the latest date's answer.
        if (flightCallback != null)
            flightCallback.cancel();
        if (flightCall != null && !flightCall.isCanceled())
            flightCall.cancel();
        flightCallback = new RetrofitCallback<CheapestFlight>() {
            @Override
            public void onSuccess(Call<CheapestFlight> call, Response<CheapestFlight> response, String message) {
                progressBar.setVisibility(View.GONE);
                // There are three outcomes. An unusable body shows the no-suggestion text with a
                // blank currency. A first entry flagged empty shows the same text with the
                // currency hidden. Otherwise the price appears at 18sp with currency and label.
                // The card is clickable only in the last case.
                if (!isFlightResponseValid(response)) {
                    flightPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    flightPrice.setText(getString(R.string.no_suggestion));
                    flightPrice.setVisibility(View.VISIBLE);
                    flightCurrency.setText("");
                    lblPrice.setVisibility(View.GONE);
                    suggestionLayout.setClickable(false);
                } else if (response.body().getResult().get(0).getIsEmpty()) {
                    flightPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    flightPrice.setText(getString(R.string.no_suggestion));
                    flightPrice.setVisibility(View.VISIBLE);
                    flightCurrency.setVisibility(View.GONE);
                    lblPrice.setVisibility(View.GONE);
                    suggestionLayout.setClickable(false);
                } else {
                    flightPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    flightPrice.setVisibility(View.VISIBLE);
                    // The raw price string is turned into Persian digits first, and
                    // ViewUtils.getPrice then formats it.
                    flightPrice.setText(ViewUtils.getPrice(TextFormatter.toPersianDigits(response.body().getResult().get(0).getPrice())));
                    flightCurrency.setText(CurrencyUtil.getCurrency());
                    flightCurrency.setVisibility(View.VISIBLE);
                    lblPrice.setVisibility(View.VISIBLE);
                    suggestionLayout.setClickable(true);
                }
            }

            @Override
            public void onError(Call<CheapestFlight> call, Throwable throwable, String message) {
                progressBar.setVisibility(View.GONE);
                flightPrice.setText(getString(R.string.no_suggestion));
                flightPrice.setVisibility(View.VISIBLE);
                flightCurrency.setVisibility(View.VISIBLE);
                lblPrice.setVisibility(View.GONE);
                suggestionLayout.setClickable(false);
            }
        };
        // BasketApi takes the domestic request body, hence the cast of the base-typed result.
        flightCall = RetrofitApi.getInstance().createService(BasketApi.class).getCheapestFlights((DomesticFlightCheapestRequestBody) buildCheapestRequest(origin, destination, mDate));
        flightCall.enqueue(flightCallback);
    }

    private void bindViews() {
        sortLowPrice = findViewById(R.id.sort_low_price);
        sortHighPrice = findViewById(R.id.sort_high_price);
        sortTime = findViewById(R.id.sort_time);
        backButton = findViewById(R.id.touch_back);
        trainRecyclerView = findViewById(R.id.train_recycler_view);
        dateText = findViewById(R.id.date);
        originCity = findViewById(R.id.origin_city);
        destinationCity = findViewById(R.id.destination_city);
        nextDay = findViewById(R.id.next_day);
        previousDay = findViewById(R.id.previous_day);
        iconSortTime = findViewById(R.id.icon_sort_time);
        iconLowPrice = findViewById(R.id.icon_low_price);
        iconHighPrice = findViewById(R.id.icon_high_price);
        sortLayout = findViewById(R.id.main_layout_sort);
        sortText = findViewById(R.id.sort);
        filterText = findViewById(R.id.filter);
        blueDotFilter = findViewById(R.id.blue_dot_filter);
        pinNumber = findViewById(R.id.pin_number);
        pinList = findViewById(R.id.pin_list);
        errorMessage = findViewById(R.id.error_message_top);
        errorLayout = findViewById(R.id.error_layout);
        errorBackgroundImage = findViewById(R.id.error_background_image);
        departureLayout = findViewById(R.id.departure_layout);
        departureTrainInfo = findViewById(R.id.departure_train_info);
        departureCurrency = findViewById(R.id.departure_currency);
        departurePrice = findViewById(R.id.departure_price);
        iconSortDefault = findViewById(R.id.icon_sort_default);
        defaultTitle = findViewById(R.id.default_title);
        flightPrice = findViewById(R.id.best_flight_price);
        suggestionLayout = findViewById(R.id.transportation_suggestion);
        progressBar = findViewById(R.id.progress_bar_flight);
        flightCurrency = findViewById(R.id.flight_currency);
        lblPrice = findViewById(R.id.price_title);
        suggestionElevation = findViewById(R.id.suggestion_elevation);
        arrowIcon = findViewById(R.id.ic_arrow);
        progressTitle = findViewById(R.id.title_progress);
        progressBarLayout = findViewById(R.id.horizontal_progressbar_rv);
        packageList = findViewById(R.id.package_list);
        tickettitle = findViewById(R.id.train_ticket_title);
    }

    private void setClickListeners() {
        // Every tap goes to onClick, which switches on the view id.
        filterText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        pinList.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        sortText.setOnClickListener(this);
        nextDay.setOnClickListener(this);
        previousDay.setOnClickListener(this);
        sortLowPrice.setOnClickListener(this);
        sortHighPrice.setOnClickListener(this);
        sortTime.setOnClickListener(this);
        defaultTitle.setOnClickListener(this);
        suggestionLayout.setOnClickListener(this);
    }

    public void setDateText(String date) {
        // The header shows the date through DateFormatter.formatDate, while searchDate keeps the
        // yyyy-MM-dd form.
        dateText.setText(DateFormatter.formatDate(date));
    }

    private void initState() {
        arrowIcon.setImageResource(R.drawable.ic_train_arrow_white);
        isReturnTrip = SessionHelper.isReturnTrip();
        calendar = Calendar.getInstance();
        pinNumber.setText(TextFormatter.toPersianDigits("0"));
        searchRequest = SearchSession.getTrainSearchRequest();
        // The configured sort is stored as an ordinal of SortType; a value outside its range would
        // throw here.
        sortType = SortType.values()[ConfigManager.getInstance().getConfigure().getDomesticTrainSort()];
        // The flag is set only when the starting intent carries isComeFromFlight as true. It hides
        // the suggestion and, on back, switches the session back to flights.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isComeFromFlight", false))
            isFromFlight = true;
        trainRecyclerView.setHasFixedSize(true);
        trainRecyclerView.setNestedScrollingEnabled(false);
        trainRecyclerView.setLayoutManager(new LinearLayoutManager(TrainListActivity.this, LinearLayoutManager.VERTICAL, false));
        // Each opening clears this leg's pinned trains in the session, matching the counter set to
        // 0 above, so markPinnedTrains finds none at first.
        if (isReturnTrip) {
            SearchSession.getReturnPinnedTrains().clear();
        } else {
            SearchSession.getDeparturePinnedTrains().clear();
        }
        // There are three starting cases: the return leg of a round trip, the outbound leg of a
        // round trip, and a one-way trip.
        boolean isRoundTrip =  SearchSession.isTwoWay();
        // On the return leg the response stored by the outbound search, which sent both dates,
        // already holds the return trains. They are rendered at once with the controls enabled,
        // and origin and destination are swapped in the header.
        if (isRoundTrip && isReturnTrip) {
            setLoading(true);
            departureLayout.setVisibility(View.VISIBLE);
            renderSearchResults();
            setDateText(searchRequest.getReturnDate());
            searchDate = searchRequest.getReturnDate();
            originCity.setText(searchRequest.getToShowName());
            destinationCity.setText(searchRequest.getFromShowName());
            // The summary bar shows the chosen departure train's name, time and price from
            // SearchSession.
            departureTrainInfo.setText(String.format(Locale.ENGLISH, "%s - %s", SearchSession.getDepartureTrain().getTrainName(), DateFormatter.formatTime(SearchSession.getDepartureTrain().getDepartureTime())));
            departureCurrency.setText(CurrencyUtil.getCurrency());
            departurePrice.setText(String.format(Locale.ENGLISH, "%s ", ViewUtils.getPrice(TextFormatter.toPersianDigits(String.valueOf(SearchSession.getDepartureTrain().getPrice())))));
            clearCurrentActivity();

        } else if (isRoundTrip && !isReturnTrip) {
            // setLoading(false) shows the progress bar and greys out filter, sort and the day
            // arrows until a search ends.
            setLoading(false);
            progressTitle.setText(R.string.alibaba_is_searching_domestic_train);
            departureLayout.setVisibility(View.GONE);
            // Both lookups start with both dates, so the stored response later serves the return
            // leg as well. The summary bar stays hidden on the outbound leg.
            searchTrains(searchRequest.getDepartureDate(), searchRequest.getReturnDate(), false);
            requestSearchKey(searchRequest.getDepartureDate(),searchRequest.getReturnDate());
            setDateText(searchRequest.getDepartureDate());
            searchDate = searchRequest.getDepartureDate();
            originCity.setText(searchRequest.getFromShowName());
            destinationCity.setText(searchRequest.getToShowName());

        } else {
            // A one-way trip follows the same path as the outbound leg, and the summary bar keeps
            // its layout visibility.
            setLoading(false);
            progressTitle.setText(R.string.alibaba_is_searching_domestic_train);
            searchTrains(searchRequest.getDepartureDate(), searchRequest.getReturnDate(), false);
            requestSearchKey(searchRequest.getDepartureDate(),searchRequest.getReturnDate());
            setDateText(searchRequest.getDepartureDate());
            searchDate = searchRequest.getDepartureDate();
            originCity.setText(searchRequest.getFromShowName());
            destinationCity.setText(searchRequest.getToShowName());
        }
        // The default-sort icon is shown first; setSortType swaps icons once trains are listed.
        iconSortDefault.setVisibility(View.VISIBLE);
    }

    private void renderSearchResults(){
        // A missing response or result shows the no-train error and lists nothing.
        if (SearchSession.getTrainSearchResponse() == null || SearchSession.getTrainSearchResponse().getResult() == null) {
            ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConfig.ERROR_TYPE_TRAIN, getString(R.string.no_exist_train));
            return;
        }

        // Each leg checks its own list: the return leg reads getReturnTrains and the outbound leg
        // getDepartureTrains. An empty or null list also shows the error.
        if (isReturnTrip) {
            if (SearchSession.getTrainSearchResponse().getResult().getReturnTrains() == null || (SearchSession.getTrainSearchResponse().getResult().getReturnTrains().size() == 0)){
                ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConfig.ERROR_TYPE_TRAIN, getString(R.string.no_exist_train));
                return;
            }
        } else {
            if (SearchSession.getTrainSearchResponse().getResult().getDepartureTrains() == null || (SearchSession.getTrainSearchResponse().getResult().getDepartureTrains().size() == 0)) {
                ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConfig.ERROR_TYPE_TRAIN, getString(R.string.no_exist_train));
                return;
            }
        }
        populateTrains();
    }

    private void showTrainRecyclerView(){
        trainRecyclerView.setVisibility(View.VISIBLE);
    }

    private void populateTrains(){
        // The progress title count is updated before the list is filled, from the same session
        // list.
        updateHeaderCount();
        showTrainRecyclerView();
        // Cleared first, so the rows come only from the stored response for this leg.
        departureTrains.clear();
        if (isReturnTrip)
            departureTrains.addAll(SearchSession.getTrainSearchResponse().getResult().getReturnTrains());
        else
            departureTrains.addAll(SearchSession.getTrainSearchResponse().getResult().getDepartureTrains());
        // pinnedStates must be rebuilt after the list is filled because it is sized from
        // departureTrains.
        markPinnedTrains();
        setTrainAdapter(departureTrains);
        // Hands the fresh list to the older filter screen's state.
        fillFilterState();
        // Applies the remembered sort and sets the adapter again on the list that sort works on.
        setSortType(sortType);
        // Filter and sort become clickable only when trains exist; nothing here turns clickability
        // off.
        if (departureTrains.size() != 0) {
            filterText.setClickable(true);
            sortText.setClickable(true);
        }
    }

    private void setTrainAdapter(ArrayList<AvailableTrain> model) {
        // A new adapter is created on each call. A null model is passed on a day change to blank
        // the list.
        trainAdapter = new BusListAdapter(businessType, false, model,false);
        trainAdapter.setOnItemClickListener(this);
        trainRecyclerView.setAdapter(trainAdapter);
    }

    /**
     * Rebuilds pinnedStates parallel to departureTrains, with true where a row's key equals the
     * key of any train pinned for this leg in SearchSession. For example, four rows with only the
     * third pinned give false, false, true, false.
     */
    private void markPinnedTrains() {
        // The Boolean array starts full of nulls, so the fill below is needed before any set or
        // read.
        pinnedStates = new ArrayList<>(Arrays.asList(new Boolean[departureTrains.size()]));
        Collections.fill(pinnedStates, false);
        if (isReturnTrip) {
            for (int i = 0; i < departureTrains.size(); i++) {
                for (int j = 0; j < SearchSession.getReturnPinnedTrains().size(); j++) {
                    if (ViewUtils.getTrainKey(departureTrains.get(i)).equals(ViewUtils.getTrainKey(SearchSession.getReturnPinnedTrains().get(j)))) {
                        pinnedStates.set(i, true);
                    }
                }
            }
        } else {
            for (int i = 0; i < departureTrains.size(); i++) {
                for (int j = 0; j < SearchSession.getDeparturePinnedTrains().size(); j++) {
                    if (ViewUtils.getTrainKey(departureTrains.get(i)).equals(ViewUtils.getTrainKey(SearchSession.getDeparturePinnedTrains().get(j)))) {
                        pinnedStates.set(i, true);
                    }
                }
            }
        }
    }

    private void updateHeaderCount() {
        // Appends to allTrains without clearing it, so the count grows each time this runs before
        // the next poll clears the list.
        if (isReturnTrip) {
            allTrains.addAll(SearchSession.getTrainSearchResponse().getResult().getReturnTrains());
        } else {
            allTrains.addAll(SearchSession.getTrainSearchResponse().getResult().getDepartureTrains());
        }
        // The progress title shows the count of trains gathered, between two fixed phrases.
        progressTitle.setText(String.format("%s %d %s", "تاکنون", allTrains.size(), "قطار یافت شده است ..."));
    }

    /**
     * With days false, the request uses the original origin, destination and both dates. With days
     * true (a day change), the return leg swaps origin and destination and sends an empty return
     * date, while the outbound leg keeps the order and the given return date.
     */
    private DomesticTrainSearchRequestBody buildSearchRequest(String depDate, String retDate, boolean days) {
        DomesticTrainSearchRequestBody requestBody = new DomesticTrainSearchRequestBody();
        requestBody.setTicketType(searchRequest.getTicketType());
        if (days) {
            requestBody.setOrigin(isReturnTrip ? searchRequest.getDestination() : searchRequest.getOrigin());
            requestBody.setDestination(isReturnTrip ? searchRequest.getOrigin() : searchRequest.getDestination());
            requestBody.setDepartureDate(depDate);
            requestBody.setReturnDate(isReturnTrip ? "" : retDate);
        } else {
            requestBody.setOrigin(searchRequest.getOrigin());
            requestBody.setDestination(searchRequest.getDestination());
            requestBody.setDepartureDate(depDate);
            requestBody.setReturnDate(retDate);
        }
        requestBody.setIsExclusiveCompartment(searchRequest.isExclusiveCompartment());
        // The passengers string must be numeric, or Integer.valueOf throws.
        requestBody.setPassengerCount(Integer.valueOf(searchRequest.getPassengers()));
        return requestBody;
    }

    public void searchTrains(String date, String retDate, boolean setHeaderTitle) {
        // Any earlier search is cancelled so its answer cannot start a second poll chain.
        if (listCallback != null)
            listCallback.cancel();
        if (listCall != null && !listCall.isCanceled())
            listCall.cancel();
        progressTitle.setText(R.string.alibaba_is_searching_domestic_train);
        // The progress bar shows and the controls grey out until a result or an error arrives.
        setLoading(false);
        // A new search starts its poll count from zero.
        searchRetryCount = 0;
        listCallback = new RetrofitCallback<TrainListResponse>(false) {
            @Override
            public void onSuccess(Call<TrainListResponse> call, Response<TrainListResponse> response, String message) {
                TrainListResponse trainListResponse = response.body();
                // A missing body shows the message the callback provides. A failure flag shows the
                // server's error message, or the false_service text when that message is null.
                if (trainListResponse == null) {
                    setLoading(true);
                    ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConfig.ERROR_TYPE_TRAIN, message);
                } else if (!trainListResponse.isSuccess()) {
                    setLoading(true);
                    ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConfig.ERROR_TYPE_TRAIN, trainListResponse.getError().getMessage() != null ? trainListResponse.getError().getMessage() : getString(R.string.false_service));
                } else if (trainListResponse.getRequestId() == null) {
                    setLoading(true);
                    ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConfig.ERROR_TYPE_TRAIN, trainListResponse.getError() != null && trainListResponse.getError().getMessage() != null ? trainListResponse.getError().getMessage() : getString(R.string.false_service));
                } else {
                    // The request id starts polling for the actual trains.
                    searchTrainPackages(trainListResponse.getRequestId());
                }
            }

            @Override
            public void onError(Call<TrainListResponse> call, Throwable t, String message) {
                setLoading(true);
                ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConfig.ERROR_TYPE_TRAIN, message);
            }
        };
        // The third argument arrives as the days flag of buildSearchRequest.
        listCall = RetrofitApi.getInstance().createService(TrainApi.class).searchTrains(buildSearchRequest(date, retDate, setHeaderTitle));
        listCall.enqueue(listCallback);
    }

    private String setTodayDate() {
        // Writes calendar's current value, moved by the day arrows, into searchDate as yyyy-MM-dd.
        // Calendar months count from 0, so +1 is needed; for example, month index 2 becomes 3 and
        // toTwoDigits makes it 03.
        searchDate = calendar.get(Calendar.YEAR) + "-" + ViewUtils.toTwoDigits(String.valueOf(calendar.get(Calendar.MONTH) + 1)) + "-" +
                ViewUtils.toTwoDigits(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        setDateText(searchDate);
        return searchDate;
    }

    /**
     * On the outbound leg, both the train search and the package strip are asked again for the new
     * date. On the return leg only a one-way train search runs, and pendingReturnSearch makes its
     * result replace just the session's return trains, so the stored departure list stays.
     */
    private void searchTrainsForDate(String date) {
        departureTrains.clear();
        if (!isReturnTrip) {
            searchTrains(date, searchRequest.getReturnDate(), true);
            requestSearchKey(date,searchRequest.getReturnDate());
        } else {
            searchTrains(date, "", true);
            pendingReturnSearch = true;
        }
    }

    public void setupWindow() {
        // Sorts the filtered or the full list by departure time, with sold-out trains kept apart.
        Collections.sort(bindOneWayIcons() ? returnTrains : departureTrains, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                AvailableTrain trainA = (AvailableTrain) o1;
                AvailableTrain trainB = (AvailableTrain) o2;
                // When either train has no seats left, the two are ordered by remaining seats,
                // highest first, so sold-out trains sink. For example, 0 against 5 gives compareTo
                // −1, times −1, which is 1, and the sold-out train goes after.
                if ((trainA.getRemainingSeats()).intValue() == 0 || (trainB.getRemainingSeats()).intValue() == 0 || (trainA.getRemainingSeats()) == 0 || (trainB.getRemainingSeats()) == 0)
                    return (trainA.getRemainingSeats()).compareTo(trainB.getRemainingSeats()) * -1;
                else {
                    // Otherwise the formatted departure times lose their colon and are compared as
                    // text. For example, "0930" sorts before "1415", so the order follows
                    // formatTime's output.
                    String time1 = DateFormatter.formatTime(trainA.getDepartureTime()).replace(":", "");
                    String time2 = DateFormatter.formatTime(trainB.getDepartureTime()).replace(":", "");
                    return time1.compareTo(time2);
                }
            }
        });
    }

    public List<TrainPackage> sortPackagesByDeparture(List<TrainPackage> trainPackageList) {
        // Same rule as setupWindow, but for packages. A package without a train gets an empty time
        // string, which sorts before any time.
        Collections.sort(trainPackageList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                TrainPackage trainA = (TrainPackage) o1;
                TrainPackage trainB = (TrainPackage) o2;
                if (trainA.getRemainingSeats().intValue() == 0 || trainB.getRemainingSeats().intValue() == 0 || trainA.getRemainingSeats() == 0 || trainB.getRemainingSeats() == 0)
                    return trainA.getRemainingSeats().compareTo(trainB.getRemainingSeats()) * -1;
                else {
                    String time1 = trainA.getTrain() == null ? "" : DateFormatter.formatTime(trainA.getTrain().getDepartureTime()).replace(":", "");
                    String time2 = trainB.getTrain() == null ? "" : DateFormatter.formatTime(trainB.getTrain().getDepartureTime()).replace(":", "");
                    return time1.compareTo(time2);
                }
            }
        });
        return trainPackageList;
    }

    public void sortTrainsByPrice(final int type) {
        // type 1 puts cheaper trains first and −1 dearer ones. Trains with no seats left still go
        // by remaining seats, highest first, whatever the type.
        Collections.sort(bindOneWayIcons() ? returnTrains : departureTrains, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                AvailableTrain trainA = (AvailableTrain) o1;
                AvailableTrain trainB = (AvailableTrain) o2;
                if (trainA.getRemainingSeats().intValue() == 0 || trainB.getRemainingSeats().intValue() == 0 || trainA.getRemainingSeats() == 0 || trainB.getRemainingSeats() == 0) {
                    return trainA.getRemainingSeats().compareTo(trainB.getRemainingSeats()) * -1;
                } else {
                    Long a = trainA.getPrice();
                    Long b = trainB.getPrice();
                    return type * a.compareTo(b);
                }
            }
        });
    }

    public List<TrainPackage> sortPackagesByIndex(final int type, List<TrainPackage> trainPackageList) {
        // With type 1 this restores the index order set by assignPackageIndexes, apart from
        // sold-out packages, which sink below the rest.
        Collections.sort(trainPackageList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                TrainPackage trainA = (TrainPackage) o1;
                TrainPackage trainB = (TrainPackage) o2;
                if (trainA.getRemainingSeats().intValue() == 0 || trainB.getRemainingSeats().intValue() == 0 || trainA.getRemainingSeats() == 0 || trainB.getRemainingSeats() == 0) {
                    return trainA.getRemainingSeats().compareTo(trainB.getRemainingSeats()) * -1;
                } else {
                    Integer a = trainA.getIndex();
                    Integer b = trainB.getIndex();
                    return type * a.compareTo(b);
                }
            }
        });
        return trainPackageList;
    }

    public List<TrainPackage> sortPackagesByPrice(final int type, List<TrainPackage> trainPackageList) {
        // Works like sortTrainsByPrice but on packages: 1 puts cheaper first and −1 dearer.
        Collections.sort(trainPackageList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                TrainPackage trainA = (TrainPackage) o1;
                TrainPackage trainB = (TrainPackage) o2;
                if (trainA.getRemainingSeats().intValue() == 0 || trainB.getRemainingSeats().intValue() == 0 || trainA.getRemainingSeats() == 0 || trainB.getRemainingSeats() == 0) {
                    return trainA.getRemainingSeats().compareTo(trainB.getRemainingSeats()) * -1;
                } else {
                    Long a = trainA.getPrice();
                    Long b = trainB.getPrice();
                    return type * a.compareTo(b);
                }
            }
        });
        return trainPackageList;
    }

    private void updateStepperLayout(boolean status) {
        // Any earlier error view is hidden before the step, even if the step is then refused.
        ViewUtils.hideView(errorLayout);
        if (!dateInitialized) {
            // Only the first step seeds calendar from searchDate. The month is taken down by 1 for
            // Calendar's 0-based months, and later steps build on calendar alone.
            calendar.set(Integer.valueOf(searchDate.split("-")[0]), Integer.valueOf(searchDate.split("-")[1]) - 1, Integer.valueOf(searchDate.split("-")[2]));
            dateInitialized = true;
        }
        // The step is made first and checked afterwards; a refused step is undone by the opposite
        // add below.
        calendar.add(Calendar.DAY_OF_MONTH, status ? 1 : -1);
        if (SearchSession.isTwoWay()) {
            // ViewUtils.isLastAndFirstDate decides whether the new day is allowed for this leg. It
            // is given both search dates and the root view, so any refusal is handled there.
            if (ViewUtils.isLastAndFirstDate(calendar, findViewById(R.id.root), searchRequest.getDepartureDate(), searchRequest.getReturnDate(), isReturnTrip, businessType)) {
                // On an allowed day the list and the strip are emptied before the new date is
                // searched, so nothing from the old day stays on screen.
                setTrainAdapter(null);
                clearLists();
                updateStepper();
                String date = setTodayDate();
                searchTrainsForDate(date);
                blueDotFilter.setVisibility(View.GONE);
            } else {
                // Undoes the step, so calendar keeps the last allowed day.
                calendar.add(Calendar.DAY_OF_MONTH, status ? -1 : 1);
            }
        } else {
            if (ViewUtils.isLastAndFirstDate(calendar, findViewById(R.id.root), searchRequest.getDepartureDate(), searchRequest.getReturnDate(), isReturnTrip, businessType)) {
                String date = setTodayDate();
                // Only a one-way trip reloads the flight suggestion for the new day, and only when
                // not opened from flights and the config allows it.
                if (!isFromFlight && ConfigManager.getInstance().getConfigure().isTrainSuggestion())
                    loadSuggestion(date);
                setTrainAdapter(null);
                clearLists();
                updateStepper();
                searchTrainsForDate(date);
                blueDotFilter.setVisibility(View.GONE);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, status ? -1 : 1);
            }
        }
    }

    private void clearLists() {
        // Empties both the full and the filtered lists of trains and packages.
        departurePackages.clear();
        returnPackages.clear();
        returnTrains.clear();
        departureTrains.clear();
    }

    /**
     * Polling for a search key whose result is not yet complete. The count rises on every call.
     * Once it passes 7, the last response is stored and rendered as it is, even though it may be
     * incomplete, and the count goes back to 0 (as it does when a new search starts). Each
     * earlier retry waits retryDelay(count) before polling the same key again.
     */
    private void scheduleSearchRetry(String key, TrainSearchResponse response) {
        // Created on first use on the thread that runs this callback.
        if (handler == null)
            handler = new Handler();
        searchRetryCount++;
        // After seven polls, stop waiting and show whatever has been found so far.
        if (searchRetryCount > 7) {
            setLoading(true);
            // A day change on the return leg stores only this response's departure trains, as the
            // session's return trains. A null response or result leaves null there, which
            // renderSearchResults reports as no trains.
            if (pendingReturnSearch) {
                SearchSession.getTrainSearchResponse().getResult().setReturnTrains(response != null && response.getResult() != null ? response.getResult().getDepartureTrains() : null);
                pendingReturnSearch = false;
            } else {
                SearchSession.setTrainSearchResponse(response);
            }
            renderSearchResults();
            searchRetryCount = 0;
        } else {
            // The delay is 2 s after the first poll, 3 s after the second, and 4 s from the third
            // to the seventh, so 25 s of waiting in all before the eighth poll gives up.
            int delay = retryDelay(searchRetryCount);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable polls the same key again and holds no other state.
                    searchTrainPackages(key);
                }
            }, delay);
        }
    }

    private void searchTrainPackages(String key) {
        if (searchCallback != null)
            searchCallback.cancel();
        if (searchCall != null && !searchCall.isCanceled())
            searchCall.cancel();
        searchCallback = new RetrofitCallback<TrainSearchResponse>(false) {
            @Override
            public void onSuccess(Call<TrainSearchResponse> call, Response<TrainSearchResponse> response, String message) {
                // Kept in the field so onError can pass the last good answer to
                // scheduleSearchRetry.
                availableResponse = response.body();
                // A missing body shows the false_service error only when no trains are listed,
                // then ends loading without retrying.
                if (availableResponse == null) {
                    if (departureTrains.size() == 0)
                        ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConfig.ERROR_TYPE_TRAIN, getString(R.string.false_service));
                    setLoading(true);
                } else if (availableResponse.isSuccess()) {
                    // Only a completed result is stored and rendered; an incomplete one is polled
                    // again.
                    if (availableResponse.getResult().isCompleted()) {
                        setLoading(true);
                        // Same storage rule as scheduleSearchRetry: a day change on the return leg
                        // fills only the return trains, and any other search replaces the whole
                        // stored response.
                        if (pendingReturnSearch) {
                            SearchSession.getTrainSearchResponse().getResult().setReturnTrains(availableResponse.getResult().getDepartureTrains());
                            pendingReturnSearch = false;
                        } else {
                            SearchSession.setTrainSearchResponse(availableResponse);
                        }
                        renderSearchResults();
                        // Result-view analytics are logged once the full result is on screen.
                        clearCurrentActivity();
                    } else {
                        scheduleSearchRetry(key, availableResponse);
                    }
                } else {
                    // A failure flag ends the search with an error while the list is empty, and
                    // otherwise tries again.
                    if (departureTrains.size() == 0) {
                        setLoading(true);
                        ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConfig.ERROR_TYPE_TRAIN, availableResponse.getError().getMessage() != null ? availableResponse.getError().getMessage() : getString(R.string.false_service));
                    } else {
                        scheduleSearchRetry(key, availableResponse);
                    }
                }

            }

            @Override
            public void onError(Call<TrainSearchResponse> call, Throwable t, String message) {
                // A transport error shows the message while the list is empty and otherwise
                // retries. Loading always ends here, even with a retry pending.
                if (departureTrains.size() == 0)
                    ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConfig.ERROR_TYPE_TRAIN, message);
                else {
                    scheduleSearchRetry(key, availableResponse);
                }
                setLoading(true);
            }
        };
        // Before each poll the filter choices, the count list, the train list and the filter dot
        // are reset, so every answer is rendered from an unfiltered, empty start.
        filterParams = new FilterParamsDomesticTrainModel();
        allTrains.clear();
        departureTrains.clear();
        blueDotFilter.setVisibility(View.GONE);
        searchCall = RetrofitApi.getInstance().createService(TrainApi.class).getAvailableTrains(key);
        searchCall.enqueue(searchCallback);
    }

    /**
     * Reports whether the filter dot is visible. The screen treats this as "a filter is applied"
     * and then reads returnTrains and returnPackages instead of the full lists.
     */
    public boolean bindOneWayIcons() {
        return blueDotFilter.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        // Taps are dispatched by view id.
        switch (view.getId()) {
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.pin_list:
                // The compare screen opens from the pinned list of the current leg. An empty list
                // shows a leg-specific message instead, and the tap is tracked with the pinned
                // count either way.
                if (SearchSession.isTwoWay() && isReturnTrip) {
                    GlobalApplication.trackEvent("Feature", "Compare", SearchSession.getBusinessType().name(), SearchSession.getReturnPinnedTrains().size());
                    if (SearchSession.getReturnPinnedTrains().size() != 0) {
                        TrainCompareFragment mComparedFlight = new TrainCompareFragment();
                        mComparedFlight.setListener(this);
                        ViewUtils.addFragment(this, mComparedFlight, R.id.first_frag);
                    } else
                        ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.no_selected_return_train_for_compare));
                } else if (SearchSession.isTwoWay() && !isReturnTrip) {
                    GlobalApplication.trackEvent("Feature", "Compare", SearchSession.getBusinessType().name(), SearchSession.getDeparturePinnedTrains().size());
                    if (SearchSession.getDeparturePinnedTrains().size() != 0) {
                        TrainCompareFragment mComparedFlight = new TrainCompareFragment();
                        mComparedFlight.setListener(this);
                        ViewUtils.addFragment(this, mComparedFlight, R.id.first_frag);
                    } else
                        ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.no_selected_departure_date_for_compare_train));
                } else if (!SearchSession.isTwoWay()) {
                    GlobalApplication.trackEvent("Feature", "Compare", SearchSession.getBusinessType().name(), SearchSession.getDeparturePinnedTrains().size());
                    if (SearchSession.getDeparturePinnedTrains().size() != 0) {
                        TrainCompareFragment mComparedFlight = new TrainCompareFragment();
                        mComparedFlight.setListener(this);
                        ViewUtils.addFragment(this, mComparedFlight, R.id.first_frag);
                    } else
                        ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.no_selected_train_for_compare));
                }
                break;
            case R.id.main_layout_sort:
                // Tapping the sort panel's background closes it.
                sortLayout.setVisibility(View.GONE);
                break;
            case R.id.filter:
                // The filter screen gets the full train and package lists, the current choices and
                // the exclusive-compartment flag. It answers through showFilteredResults,
                // setFilterParams and bindTwoWayIcons.
                filterFragment = new TrainFilterFragment();
                filterFragment.setData(departureTrains, departurePackages, filterParams,searchRequest.isExclusiveCompartment());
                filterFragment.setListener(this);
                ViewUtils.addFragment(this, filterFragment, R.id.first_frag);
                break;
            case R.id.next_day:
                // The day arrows step one day forward or back through updateStepperLayout.
                updateStepperLayout(true);
                break;
            case R.id.previous_day:
                updateStepperLayout(false);
                break;
            case R.id.sort_low_price:
                // This button puts cheaper trains and packages first: SortType.DescendPrice maps
                // to sortTrainsByPrice(1) and sortPackagesByPrice(1).
                setSortType(SortType.DescendPrice);
                applySortToPackages(SortType.DescendPrice, bindOneWayIcons() ? returnPackages : departurePackages);
                break;
            case R.id.sort_time:
                setSortType(SortType.DescendDeparture);
                applySortToPackages(SortType.DescendDeparture, bindOneWayIcons() ? returnPackages : departurePackages);
                break;
            case R.id.sort_high_price:
                // This button puts dearer trains and packages first: SortType.AscendPrice maps to
                // a type of −1.
                setSortType(SortType.AscendPrice);
                applySortToPackages(SortType.AscendPrice, bindOneWayIcons() ? returnPackages : departurePackages);
                break;
            case R.id.default_title:
                // Default returns the trains to the stored server order and the packages to their
                // index order.
                setSortType(SortType.Default);
                applySortToPackages(SortType.Default, bindOneWayIcons() ? returnPackages : departurePackages);
                break;
            case R.id.sort:
                sortLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.transportation_suggestion:
                // The suggestion opens the flight list only once loadSuggestion has resolved both
                // cities, and it uses the currently shown date.
                if (fromCity != null && toCity != null) {
                    GlobalApplication.trackEvent("Feature", "FlightSuggestion", String.format(Locale.ENGLISH, "%s - %s", searchRequest.getOrigin(), searchRequest.getDestination()), 0L);
                    openFlightSuggestion(searchDate);
                }
                break;
        }
    }

    private void openFlightSuggestion(String date) {
        // Hands over a one-way, one-adult flight search for the same cities and date through
        // SearchSession, and switches the session's business type to flights before starting the
        // flight list.
        Intent intent = new Intent(this, FlightListActivity.class);
        intent.putExtra("isComeFromTrain", true);
        DomesticFlightSearchRequestModel searchRequest = new DomesticFlightSearchRequestModel();
        searchRequest.setOrigin(fromCity);
        searchRequest.setDestination(toCity);
        searchRequest.setTwoWay(false);
        searchRequest.setDepartureDate(date);
        searchRequest.setAdult(1);
        SearchSession.setFlightSearchRequest(searchRequest);
        SearchSession.setBusinessType(BusinessType.DomesticFlight);
        startActivity(intent);
    }

    private void applyAscendPriceSort() {
        // −1 puts dearer trains first. Only the icon of this sort stays visible, and the panel
        // closes.
        sortTrainsByPrice(-1);
        iconSortDefault.setVisibility(View.GONE);
        iconSortTime.setVisibility(View.GONE);
        iconLowPrice.setVisibility(View.GONE);
        iconHighPrice.setVisibility(View.VISIBLE);
        sortLayout.setVisibility(View.GONE);
    }

    private void applyDescendPriceSort() {
        // 1 puts cheaper trains first.
        sortTrainsByPrice(1);
        iconSortDefault.setVisibility(View.GONE);
        iconSortTime.setVisibility(View.GONE);
        iconLowPrice.setVisibility(View.VISIBLE);
        iconHighPrice.setVisibility(View.GONE);
        sortLayout.setVisibility(View.GONE);
    }

    private void applyTimeSort() {
        // setupWindow does the time ordering.
        setupWindow();
        iconSortDefault.setVisibility(View.GONE);
        iconSortTime.setVisibility(View.VISIBLE);
        iconLowPrice.setVisibility(View.GONE);
        iconHighPrice.setVisibility(View.GONE);
        sortLayout.setVisibility(View.GONE);
    }

    private void applyDefaultSort() {
        // With a filter applied, the filtered list is shown as it stands. Without one,
        // departureTrains is refilled from SearchSession, which restores the server order after an
        // earlier sort.
        if (bindOneWayIcons()) {
            setTrainAdapter(returnTrains);
        } else {
            departureTrains.clear();
            if (isReturnTrip)
                departureTrains.addAll(SearchSession.getTrainSearchResponse().getResult().getReturnTrains());
            else
                departureTrains.addAll(SearchSession.getTrainSearchResponse().getResult().getDepartureTrains());
            setTrainAdapter(departureTrains);
        }
        iconSortDefault.setVisibility(View.VISIBLE);
        iconSortTime.setVisibility(View.GONE);
        iconLowPrice.setVisibility(View.GONE);
        iconHighPrice.setVisibility(View.GONE);
        sortLayout.setVisibility(View.GONE);
    }

    private void setSortType(SortType mSortType) {
        // The choice is remembered so later loads and filters apply it again.
        sortType = mSortType;
        switch (mSortType) {
            case Default:
                applyDefaultSort();
                break;
            case AscendPrice:
                applyAscendPriceSort();
                break;
            case DescendPrice:
                applyDescendPriceSort();
                break;
            case DescendDeparture:
                applyTimeSort();
                break;
        }
        // The adapter is set again after every sort, on the filtered list when the filter dot is
        // visible and on the full list otherwise.
        setTrainAdapter(bindOneWayIcons() ? returnTrains : departureTrains);
    }

    private void applySortToPackages(SortType sortType, List<TrainPackage> list) {
        // Each case sorts the given list in place and redraws the strip. Default uses index order,
        // price uses 1 or −1, and departure uses time.
        switch (sortType) {
            case Default:
                List<TrainPackage> packages = sortPackagesByIndex(1, list);
                displayPackages(packages);
                break;
            case AscendPrice:
                packages = sortPackagesByPrice(-1, list);
                displayPackages(packages);
                break;
            case DescendPrice:
                packages = sortPackagesByPrice(1, list);
                displayPackages(packages);
                break;
            case DescendDeparture:
                packages = sortPackagesByDeparture(list);
                displayPackages(packages);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the sort panel, then pops the top fragment. Only after that does it
        // leave the screen.
        if (sortLayout.getVisibility() == View.VISIBLE)
            sortLayout.setVisibility(View.GONE);
        else if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            // Unapplied filter changes are discarded before the filter screen is popped.
            if (filterFragment != null && filterFragment.hasChanges()) {
                filterFragment.discardChanges();
            }
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            // Leaving the return leg only clears the return-trip flag. Leaving the outbound leg
            // also clears the departure choice, and returns the session to flights when opened
            // from the flight list.
            if (isReturnTrip) {
                SessionHelper.setReturnTrip(false);
                super.onBackPressed();
            } else {
                if (isFromFlight)
                    SearchSession.setBusinessType(BusinessType.DomesticFlight);
                SessionHelper.setReturnTrip(false);
                SessionHelper.setDepartureSelected(false);
                super.onBackPressed();
            }
        }
    }

    /**
     * Removes the first pinned train of this leg whose key matches, clears its row flag and
     * returns true. It returns false when nothing matched, which togglePin reads as "pin it".
     */
    private boolean unpinTrain(String key) {
        if (isReturnTrip) {
            for (int i = 0; i < SearchSession.getReturnPinnedTrains().size(); i++) {
                AvailableTrain selectedTrain = SearchSession.getReturnPinnedTrains().get(i);
                if (key.equals(ViewUtils.getTrainKey(selectedTrain))) {
                    SearchSession.getReturnPinnedTrains().remove(i);
                    setPinnedState(key, false);
                    return true;
                }
            }
        } else {
            for (int i = 0; i < SearchSession.getDeparturePinnedTrains().size(); i++) {
                AvailableTrain selectedTrain = SearchSession.getDeparturePinnedTrains().get(i);
                if (key.equals(ViewUtils.getTrainKey(selectedTrain))) {
                    SearchSession.getDeparturePinnedTrains().remove(i);
                    setPinnedState(key, false);
                    return true;
                }
            }
        }
        return false;
    }

    private void togglePin(int position, ImageView pinImage) {
        // The row is read from the filtered or the full list, the same one the adapter was given.
        AvailableTrain train = bindOneWayIcons() ? returnTrains.get(position) : departureTrains.get(position);
        String key = ViewUtils.getTrainKey(train);
        // A matching key means the train was pinned, so it is unpinned; otherwise it is added to
        // this leg's pinned list. The icon and the row flag follow either way.
        if (unpinTrain(key)) {
            pinImage.setImageResource(R.drawable.ic_pin);
        } else {
            if (isReturnTrip)
                SearchSession.getReturnPinnedTrains().add(train);
            else
                SearchSession.getDeparturePinnedTrains().add(train);
            pinImage.setImageResource(R.drawable.ic_pin_copy);
            setPinnedState(key, true);
        }
        trainAdapter.notifyItemChanged(position);
        // The counter shows this leg's pinned total in Persian digits.
        pinNumber.setText(TextFormatter.toPersianDigits(String.valueOf(isReturnTrip ? SearchSession.getReturnPinnedTrains().size() : SearchSession.getDeparturePinnedTrains().size())));
    }

    @Override
    public void onRecyclerViewItemClicked(int position, int viewType, View view) {
        switch (viewType) {
            case R.id.root:
                // A train is opened only if it has seats left, suits exclusive-compartment mode,
                // and allows the searched passenger count between its minimum and maximum. Each
                // refusal shows a message, using the train's own text when that text is not empty.
                AvailableTrain tmpTrain = bindOneWayIcons() ? returnTrains.get(position) : departureTrains.get(position);
                if (tmpTrain.getRemainingSeats().intValue() == 0) {
                    ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.full_seat_train));
                    break;
                }else if(SearchSession.getTrainSearchRequest().isExclusiveCompartment() && !tmpTrain.isCompartment()){
                    ViewUtils.showMessage(findViewById(R.id.root),getString(R.string.can_not_by_train_salon_in_exclusive_mode));
                    return;
                }else if(Integer.valueOf(searchRequest.getPassengers())>tmpTrain.getMaxPassengers()){
                    ViewUtils.showMessage(findViewById(R.id.root),tmpTrain.getMaxPassengersMessage().isEmpty() ? getString(R.string.you_can_not_select_this_train) : tmpTrain.getMaxPassengersMessage());
                    return;
                }else if(Integer.valueOf(searchRequest.getPassengers())<tmpTrain.getMinPassengers()){
                    ViewUtils.showMessage(findViewById(R.id.root),tmpTrain.getMinPassengersMessage().isEmpty() ? getString(R.string.you_can_not_select_this_train) : tmpTrain.getMinPassengersMessage());
                    return;
                }
                // Product-click analytics use the row position.
                trackTrainSelection(tmpTrain, position);
                Intent intent = new Intent(this, TrainInfoActivity.class);

                // The train is stored as departure or return by the session's current return flag,
                // and one-way trips always store it as the departure.
                if (SearchSession.isTwoWay()) {
                    if (SessionHelper.isReturnTrip()) {
                        SearchSession.setReturnTrain(tmpTrain);
                    } else {
                        SearchSession.setDepartureTrain(tmpTrain);
                    }
                } else {
                    SearchSession.setDepartureTrain(tmpTrain);
                }
                try{
                    AnalyticsHelper.logEvent("select_content",AnalyticsHelper.getSelectParams(position,isReturnTrip));
                    AnalyticsHelper.logEvent("select_product_domestic_train",AnalyticsHelper.getSelectParams(position,isReturnTrip));
                }catch (Exception e){
                    Crashlytics.logException(e);
                }

                // From Lollipop on, the logo and name are shared with the next screen for the
                // transition animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    View logo = view.findViewById(R.id.train_logo);
                    View text = view.findViewById(R.id.train_name);
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(this, (Pair<View, String>) Pair.create(logo, getString(R.string.airplane_transition)), (Pair<View, String>) Pair.create(text, getString(R.string.airplane_transition_text)));
                    startActivity(intent, options.toBundle());
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.root_package:
                // A package with no seats left shows a message; otherwise it is stored in
                // SearchSession and its own info screen opens.
                TrainPackage trainPackage = bindOneWayIcons() ? returnPackages.get(position) : departurePackages.get(position);
                if (trainPackage.getRemainingSeats().intValue() == 0) {
                    ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.full_seat_train_package));
                    break;
                }
                else{
                    SearchSession.setSelectedTrainPackage(trainPackage);
                    try {
                        AnalyticsHelper.logEvent("select_product_train_package", null);
                        AnalyticsHelper.logEvent("select_content", null);
                    }
                    catch (Exception e){
                        Crashlytics.logException(e);
                    }
                    startActivity(new Intent(this,TrainPackageInfoActivity.class));
                }
                break;
            case R.id.pin:
                // Pinning applies the same seat, compartment and passenger checks as opening a
                // train, so only a train that could be chosen can be pinned.
                AvailableTrain pinTrain = bindOneWayIcons() ? returnTrains.get(position) : departureTrains.get(position);
                if(pinTrain.getRemainingSeats().intValue() == 0){
                    ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.full_seat_train));
                    return;
                }
                else if(SearchSession.getTrainSearchRequest().isExclusiveCompartment() && !pinTrain.isCompartment()){
                    ViewUtils.showMessage(findViewById(R.id.root),getString(R.string.can_not_by_train_salon_in_exclusive_mode));
                    return;
                }
                else if(Integer.valueOf(searchRequest.getPassengers())>pinTrain.getMaxPassengers()){
                    ViewUtils.showMessage(findViewById(R.id.root),pinTrain.getMaxPassengersMessage().isEmpty() ? getString(R.string.you_can_not_select_this_train) : pinTrain.getMaxPassengersMessage());
                    return;
                }
                else if(Integer.valueOf(searchRequest.getPassengers())<pinTrain.getMinPassengers()){
                    ViewUtils.showMessage(findViewById(R.id.root),pinTrain.getMinPassengersMessage().isEmpty() ? getString(R.string.you_can_not_select_this_train) : pinTrain.getMinPassengersMessage());
                    return;
                }
                // The pin icon is looked up inside the tapped row.
                togglePin(position, (ImageView) view.findViewById(R.id.pin));
                break;
        }
    }

    private void trackTrainSelection(AvailableTrain selectedTrain, int position) {
        // The position is set before the product action is sent.
        AnalyticsHelper.setPosition(position);
        AnalyticsHelper.sendProductAction(AnalyticsHelper.createProduct(selectedTrain, ""),
                new ProductAction("click").setProductActionList("DomesticTrain"), "DomesticTrainAvailable");
    }

    @Override
    public void isStepVisible(int position) {
        // Called from the compare screen with a position in this leg's pinned list. The pinned
        // train is removed, and if that train is on screen its row flag is cleared and the counter
        // updated. index stays 0 when it is not found, so the first row is refreshed.
        int index = 0;
        boolean presentInList = false;
        for (int i = 0; i < departureTrains.size(); i++) {
            if (isReturnTrip) {
                if (ViewUtils.getTrainKey(departureTrains.get(i)).equals(ViewUtils.getTrainKey(SearchSession.getReturnPinnedTrains().get(position)))) {
                    pinnedStates.set(i, false);
                    SearchSession.getReturnPinnedTrains().remove(position);
                    pinNumber.setText(TextFormatter.toPersianDigits(String.valueOf(SearchSession.getReturnPinnedTrains().size())));
                    presentInList = true;
                    index = i;
                    break;
                }
            } else {
                if (ViewUtils.getTrainKey(departureTrains.get(i)).equals(ViewUtils.getTrainKey(SearchSession.getDeparturePinnedTrains().get(position)))) {
                    pinnedStates.set(i, false);
                    SearchSession.getDeparturePinnedTrains().remove(position);
                    pinNumber.setText(TextFormatter.toPersianDigits(String.valueOf(SearchSession.getDeparturePinnedTrains().size())));
                    presentInList = true;
                    index = i;
                    break;
                }
            }
        }
        // A pinned train missing from the current list is still removed from the pinned list, but
        // the counter is not rewritten here.
        if (!presentInList) {
            if (isReturnTrip) {
                SearchSession.getReturnPinnedTrains().remove(position);
            } else {
                SearchSession.getDeparturePinnedTrains().remove(position);
            }
        }
        trainAdapter.notifyItemChanged(index);
    }

    private void setLoading(boolean loading) {
        // true ends loading: it hides the progress bar and enables filter, sort and the day arrows
        // at full alpha. false shows the bar and disables them at 0.3 alpha.
        isLoading = loading;
        if (isLoading) {
            progressBarLayout.setVisibility(View.GONE);
            filterText.setAlpha(1f);
            sortText.setAlpha(1f);
            nextDay.setAlpha(1f);
            previousDay.setAlpha(1f);
            filterText.setEnabled(true);
            sortText.setEnabled(true);
            nextDay.setEnabled(true);
            previousDay.setEnabled(true);
        } else {
            progressBarLayout.setVisibility(View.VISIBLE);
            filterText.setAlpha(0.3f);
            sortText.setAlpha(0.3f);
            nextDay.setAlpha(0.3f);
            previousDay.setAlpha(0.3f);
            filterText.setEnabled(false);
            sortText.setEnabled(false);
            nextDay.setEnabled(false);
            previousDay.setEnabled(false);
        }

    }

    @Override
    public void showFilteredResults(ArrayList<AvailableTrain> filteredList, List<TrainPackage> packages) {
        // The dot is shown first, so bindOneWayIcons below is true and the filtered lists are
        // always copied in.
        blueDotFilter.setVisibility(View.VISIBLE);
        returnTrains.clear();
        returnPackages.clear();
        if (bindOneWayIcons()){
            returnTrains.addAll(filteredList);
            returnPackages.addAll(packages);
        }
        // The trains are sorted and shown with the current sort, and the packages given here are
        // sorted and drawn into the strip.
        setSortType(sortType);
        applySortToPackages(sortType, packages);
        // An empty package list hides the strip, and a null one shows it. The ticket title also
        // hides when no trains passed the filter.
        if ((packages != null && packages.size() == 0)) {
            tickettitle.setVisibility(View.GONE);
            packageList.setVisibility(View.GONE);
        } else {
            tickettitle.setVisibility(View.VISIBLE);
            packageList.setVisibility(View.VISIBLE);
        }
        if (filteredList.size() == 0)
            tickettitle.setVisibility(View.GONE);
        // The no-match message shows only when the train list is empty and the strip either has no
        // adapter or has no items.
        if (trainAdapter.getItemCount() == 0) {
            if (packageList.getAdapter() != null) {
                if (packageList.getAdapter().getItemCount() == 0) {
                    errorMessage.setText(String.format(Locale.ENGLISH, "%s %s", getString(R.string.no_train_found_with_this_filter), getString(R.string.please_change_filter)));
                    errorLayout.setVisibility(View.VISIBLE);
                }
            } else {
                errorMessage.setText(String.format(Locale.ENGLISH, "%s %s", getString(R.string.no_train_found_with_this_filter), getString(R.string.please_change_filter)));
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        // After a reset through bindTwoWayIcons, the dot is hidden again. returnTrains still holds
        // the full list, but because the dot is hidden the screen reads departureTrains.
        if (pendingFilterReset) {
            pendingFilterReset = false;
            blueDotFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFilterParams(FilterParamsDomesticTrainModel filterParams) {
        // Stored so the next opening of the filter screen shows these choices; the next poll
        // replaces them with a fresh model.
        this.filterParams = filterParams;
    }

    @Override
    public void bindTwoWayIcons() {
        // Clears the filter. The filtered lists are emptied, and pendingFilterReset makes the
        // following showFilteredResults hide the dot it shows.
        blueDotFilter.setVisibility(View.GONE);
        returnPackages.clear();
        returnTrains.clear();
        pendingFilterReset = true;
    }

    // The older filter screen (TrainFilter, RailwaysAdapter) and list (TrainListAdapter) keep their
    // choices here: the coach kinds (compartment, salon), the hours, the prices and the railways
    // (by id); allAvailableTrain is what they leave of the leg, allAvailableTrainBackup the whole leg.
    public static SearchTrainRequest mSearchTrainRequest = new SearchTrainRequest();
    /**
     * Index 0 keeps compartment trains and index 1 keeps salon trains; with both false, the coach
     * kind does not filter.
     */
    public final List<Boolean> kindfilterBackup = new ArrayList<>(Arrays.asList(false, false));
    /**
     * Hours 0 to 23 keep every departure hour. Price bounds of 0 and 0 turn the price check off.
     */
    public int mStartTimeRangeBackup = 0, mEndTimeRangeBackup = 23, mStartPriceRangeBackup, mEndPriceRangeBackup, sort;
    /**
     * arrayList holds the listed trains' prices as ints. selectedRailwaysBackup holds railway ids,
     * which are compared with each train's owner parsed as an integer.
     */
    public final ArrayList<Integer> arrayList = new ArrayList<>(), selectedRailwaysBackup = new ArrayList<>();
    public final ArrayList<String> railways = new ArrayList<>();
    public final ArrayList<AvailableTrain> allAvailableTrain = new ArrayList<>(), allAvailableTrainBackup = new ArrayList<>();
    /**
     * The same list object as allAvailableTrainBackup, so it always holds the whole leg.
     */
    public final ArrayList<AvailableTrain> mAvailableTrainCapacity = allAvailableTrainBackup;
    public View mBlueDotFilter, mFilterLayout;

    /** Takes the listed leg's trains, prices and railways for the older filter screen. */
    private void fillFilterState() {
        // A null searchRequest is replaced by an empty request, so the static field never becomes
        // null here.
        mSearchTrainRequest = searchRequest == null ? new SearchTrainRequest() : searchRequest;
        mBlueDotFilter = blueDotFilter;
        mFilterLayout = filterText;
        allAvailableTrainBackup.clear();
        allAvailableTrainBackup.addAll(departureTrains);
        allAvailableTrain.clear();
        allAvailableTrain.addAll(departureTrains);
        arrayList.clear();
        railways.clear();
        // Collects each priced train's price, and each owner only once. For example, trains priced
        // 500 and 700 from the same owner leave arrayList at 500, 700 and railways with one entry.
        for (AvailableTrain train : departureTrains) {
            if (train.getPrice() != null)
                arrayList.add(train.getPrice().intValue());
            if (train.getOwner() != null && !railways.contains(train.getOwner()))
                railways.add(train.getOwner());
        }
    }

    /** Lists the trains the older filter screen's choices leave, and shows how many are left. */
    public void doFilters(android.support.v4.app.Fragment fragment) {
        allAvailableTrain.clear();
        for (AvailableTrain train : allAvailableTrainBackup) {
            // A train counts as salon when its compartment text contains "salon"; a null text
            // counts as compartment.
            boolean salon = train.getIsCompartment() != null && train.getIsCompartment().contains("salon");
            // The hour comes from the formatted time after its digits are converted to English.
            // For example, "08:30" gives 8.
            int hour = Integer.parseInt(TextFormatter.toEnglishDigits(DateFormatter.formatTime(train.getDepartureTime())).split(":")[0]);
            // When either kind flag is set, a train stays only if the flag for its own kind is
            // set. For example, with only the salon flag set, a compartment train reads index 0 as
            // false and is skipped.
            if ((kindfilterBackup.get(0) || kindfilterBackup.get(1)) && !(salon ? kindfilterBackup.get(1) : kindfilterBackup.get(0)))
                continue;
            if (hour < mStartTimeRangeBackup || hour > mEndTimeRangeBackup)
                continue;
            // Trains without a price pass the price check.
            if ((mStartPriceRangeBackup != 0 || mEndPriceRangeBackup != 0) && train.getPrice() != null
                    && (train.getPrice() < mStartPriceRangeBackup || train.getPrice() > mEndPriceRangeBackup))
                continue;
            // With railways selected, a train without an owner is dropped, and an owner that is
            // not numeric makes Integer.valueOf throw.
            if (!selectedRailwaysBackup.isEmpty() && (train.getOwner() == null || !selectedRailwaysBackup.contains(Integer.valueOf(train.getOwner()))))
                continue;
            allAvailableTrain.add(train);
        }
        // The kept trains are shown as a filtered list, together with every package of the leg,
        // since packages are not filtered here.
        showFilteredResults(new ArrayList<>(allAvailableTrain), new ArrayList<>(departurePackages));
        if (fragment instanceof ir.jalvetix.train.fragment.TrainFilter) {
            ir.jalvetix.train.fragment.TrainFilter filter = (ir.jalvetix.train.fragment.TrainFilter) fragment;
            // On the older filter screen, writes the kept and the total counts in Persian digits,
            // then shows the count card.
            filter.mNumberResult.setText(TextFormatter.toPersianDigits(String.format(Locale.ENGLISH, "%d از %d قطار", allAvailableTrain.size(), allAvailableTrainBackup.size())));
            startResultAnim(filter.mResultCard, false);
        }
    }

    /** Back to no filter: every train of the leg is listed again. */
    public void clearFilterPrams() {
        kindfilterBackup.set(0, false);
        kindfilterBackup.set(1, false);
        mStartTimeRangeBackup = 0;
        mEndTimeRangeBackup = 23;
        // Price bounds go back to the lowest and highest listed price so every train passes; with
        // no prices they go to 0 and 0, which switches the check off.
        mStartPriceRangeBackup = arrayList.isEmpty() ? 0 : Collections.min(arrayList);
        mEndPriceRangeBackup = arrayList.isEmpty() ? 0 : Collections.max(arrayList);
        selectedRailwaysBackup.clear();
        // The reset flag must be set before showFilteredResults so that it hides the dot again at
        // the end.
        bindTwoWayIcons();
        showFilteredResults(new ArrayList<>(allAvailableTrainBackup), new ArrayList<>(departurePackages));
    }

    /** Shows (hide false) or hides the filter screen's count of matching trains. */
    public void startResultAnim(android.support.v7.widget.CardView card, boolean hide) {
        // Sets the card's visibility, then ViewUtils animates it to the same state.
        card.setVisibility(hide ? View.GONE : View.VISIBLE);
        ViewUtils.animateVisibility(card, !hide);
    }

    public void mSortTime() {
        // applyTimeSort does not set a new adapter, so the current one is asked to redraw.
        applyTimeSort();
        trainAdapter.notifyDataSetChanged();
    }

    /** 1 puts cheaper trains first, -1 dearer ones. */
    public void sortPrice(int order) {
        sortTrainsByPrice(order);
        trainAdapter.notifyDataSetChanged();
    }

    /** Keeps the search of the train picked on the older list, for the screens after it. */
    public void updateTrainSearchRequest() {
        // Writes the static request back into SearchSession for the screens that follow.
        SearchSession.setTrainSearchRequest(mSearchTrainRequest);
    }

    /** The older train call's result (null when it could not be had): its trains are listed. */
    public void afterGetTrainService(ir.jalvetix.train.model.GetTrainResponse response) {
        if (response == null || !response.isSuccessful() || response.getAvailableTrainList() == null) {
            ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConfig.ERROR_TYPE_TRAIN,
                    response == null || response.getErrorMessage() == null ? getString(R.string.no_exist_train) : response.getErrorMessage());
            return;
        }
        // The list is replaced only on success. The adapter and the older filter state then follow
        // the new trains.
        departureTrains.clear();
        departureTrains.addAll(response.getAvailableTrainList());
        setTrainAdapter(departureTrains);
        fillFilterState();
    }

    @Override
    protected void onDestroy() {
        // A poll still waiting would run against the closed screen.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // Open searches are cancelled so their callbacks do not update this closed screen's views.
        if (listCallback != null)
            listCallback.cancel();
        if (listCall != null)
            listCall.cancel();
        if (searchCallback != null)
            searchCallback.cancel();
        if (searchCall != null)
            searchCall.cancel();
        super.onDestroy();
    }

    private int retryDelay(int retryCount) {
        // Maps a retry count to a delay: 1 gives 2000 ms, 2 gives 3000 ms, and any other count
        // gives 4000 ms. scheduleSearchRetry calls it only with counts from 1 to 7.
        if (retryCount == 1)
            return 2000;
        if (retryCount == 2)
            return 3000;
        return 4000;
    }
}
