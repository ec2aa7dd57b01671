/*
 * Shows the available domestic flights for one leg of a search and lets the user change the day,
 * filter, sort and pick a flight. onCreate reads the shared SearchSession request and starts three
 * loads through AvailableViewModel: a search id followed by repeated result polls, a strip of
 * cheapest prices around the chosen day, and train and bus price suggestions. Partial and final
 * results are made promoted-first, written back into SearchSession, and copied into the flights
 * list that the BusListAdapter shows. SearchSession and PrefsHelper hold the state that links the
 * departure and return legs, the filter fragment and the passenger screen. A two-way search runs
 * this activity twice, once per leg.
 */
package co.belrario.play.nationalflight.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import co.belrario.play.domesticbus.model.BusSuggestion;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.adapter.BusListAdapter;
import co.belrario.play.global.api.BaseResponse;
import co.belrario.play.global.api.RequestIdResult;
import co.belrario.play.global.api.RequestParams;
import co.belrario.play.global.api.ResultCallback;
import co.belrario.play.global.config.ConfigManager;
import co.belrario.play.global.data.SortOptionsProvider;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.FlightAgeType;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.global.model.CheapestBaseModel;
import co.belrario.play.global.observer.LiveDataObserver;
import co.belrario.play.global.utils.BlurHelper;
import co.belrario.play.global.utils.JustifyTextView;
import co.belrario.play.global.utils.SuggestionHelper;
import co.belrario.play.global.viewmodel.AvailableViewModel;
import co.belrario.play.helper.Analytics;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.model.city.CityResponse;
import co.belrario.play.nationalflight.adapter.CheapestPriceAdapter;
import co.belrario.play.nationalflight.enums.PromotedType;
import co.belrario.play.nationalflight.enums.SortType;
import co.belrario.play.nationalflight.fragment.FlightFilterFragment;
import co.belrario.play.nationalflight.listener.FlightItemClickListener;
import co.belrario.play.nationalflight.model.CheapestFlight;
import co.belrario.play.nationalflight.model.CheapestRequestBodyBaseModel;
import co.belrario.play.nationalflight.model.DomesticFlightAvailable;
import co.belrario.play.nationalflight.model.DomesticFlightCheapestRequestBody;
import co.belrario.play.nationalflight.model.DomesticFlightRequestIdModel;
import co.belrario.play.nationalflight.model.DomesticFlightSearchRequestModel;
import co.belrario.play.nationalflight.model.ResponseCity;
import co.belrario.play.storage.KeyValueStore;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.useraccountmanager.AuthenticatorActivity;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.DateValidator;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.TextHelper;
import co.belrario.play.utils.ViewUtils;
import co.belrario.play.utils.persianmaterialdatetimepicker.FontUtils;
import co.belrario.play.widget.ItemClickListener;
import co.belrario.play.widget.OnRecyclerItemClickListener;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for header buttons, flight rows, the cheapest-price strip and the
 * info icon on each row. Most handlers branch on isReturnTrip, which decides whether the departing
 * or the returning list in SearchSession is read and written.
 */
public class FlightListActivity extends BaseActivity implements View.OnClickListener, FlightItemClickListener, OnRecyclerItemClickListener, ItemClickListener {

    /**
     * Created once by updateAdapter around the flights list itself, so later changes to flights
     * only need a notify call.
     */
    private BusListAdapter flightAdapter;
    /**
     * Filled in initData and used to size the cheapest-price columns and the sort popup.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Day currently shown, as year-month-day with dashes. Parsing code splits it on "-" and
     * expects three numeric parts.
     */
    private String selectedDate;
    private TextView fromView, toView, dateView, nextDayButton, previousDayButton, filterButton, sortButton, errorMessageTop,
            nextMonthButton, preMonthButton, departureFlightInfo, departurePrice, departureCurrency;
    private RecyclerView flightsRecycler;
    private ImageView nextWeekButton, preWeekButton, blueDotFilter, blurImage, arrowIcon, errorBackgroundImage;
    private RelativeLayout departureLayout;
    private View touchBackView, fakeSortView;
    private RelativeLayout cheapestErrorLayout;
    /**
     * The list the adapter displays. Filtering and sorting change its contents in place and never
     * replace the list object.
     */
    private List<DomesticFlightAvailable.FlightInfo> flights = new ArrayList<>();
    private DomesticFlightAvailable domesticAvailable;
    /**
     * Set to this activity in initData and passed to each new CheapestPriceAdapter so that day
     * taps reach onRecyclerViewItemClicked.
     */
    private OnRecyclerItemClickListener itemListener;
    private Button retryCheapestButton;
    private CheapestPriceAdapter cheapestAdapter;
    private RecyclerView cheapestPriceRecycler;
    private RelativeLayout cheapLayout, errorLayout;

    /**
     * Most recent successful cheapest-price response. Its result list runs from the first to the
     * last day shown in the strip.
     */
    private CheapestFlight cheapestFlight;
    /**
     * minPrice and maxPrice are -1 when no future, non-empty day has a price. visibleCount starts
     * at 10, and findSelectedIndex replaces that starting value with the first matched index.
     * weekOffset counts week jumps so analytics can tell whether a day tap happened on the first
     * strip.
     */
    private int minPrice = -1, maxPrice = -1, columnWidth, forwardDay, backwardDay, dayOfWeek, selectedPosition, visibleCount = 10, weekOffset;
    /**
     * calendarMin and calendarMax bound the days the cheapest strip covers. calendarSelected
     * follows the next and previous day buttons. The rest are scratch calendars reused for date
     * arithmetic.
     */
    private Calendar calendarCurrent, calendarMin, calendarMax, calendarNextWeek, calendarPreWeek, calendarSelected;
    private ListPopupWindow sortPopup;
    private List<HashMap<String, Object>> sortItems = new ArrayList<>();
    /**
     * Static so the dismiss listener created inside showCharterAlert can reach the dialog it
     * belongs to.
     */
    public static AlertDialog charterAlertDialog;
    private View anchorView;
    private BusSuggestion busSuggestionResult;
    private TextView titleProgress;
    private RelativeLayout horizontalProgressLayout;
    /**
     * Index into SortType.values(). initData may replace it with the configured default, or with
     * DescendPrice when the user arrives from train or bus.
     */
    private int sortType = SortType.Default.getValue();
    private boolean hasSortedOnce = false;
    private boolean isDataRefreshed = false;
    private AlertDialog infoDialog;
    private Handler retryHandler;
    private int retryCount;
    /**
     * Delays in milliseconds before each result poll. The first retry waits 2000, the second 3000,
     * and every later one 4000. maxRetries is 7 and canRetry allows retryCount up to and including
     * 7, so one search schedules at most eight polls: 2000 + 3000 + 6 × 4000 = 29000 ms of waiting
     * in total.
     */
    private int firstRetryDelay = 2000, secondRetryDelay = 3000, thirdRetryDelay = 4000, maxRetries = 7, lastItemCount = 0;
    /**
     * Set once changeDate has copied selectedDate into calendarSelected. After that, day steps
     * build on the calendar instead of re-parsing the string.
     */
    private boolean calendarInitialized = false;
    /**
     * Never reassigned here. Each callback compares it with the type the request was made for and
     * ignores the result when they differ.
     */
    private BusinessType businessType = BusinessType.DomesticFlight;
    private boolean isReturnTrip = false;
    /**
     * Same object as SearchSession.getSearchRequest(), so setting its dates in selectDate also
     * changes the session's request.
     */
    private DomesticFlightSearchRequestModel searchRequest;
    private AvailableViewModel viewModel;
    private boolean isComeFromTrain = false;
    private boolean isComeFromBus = false;
    private String requestId;
    /**
     * True once loading has finished and the filter, sort and day buttons are usable. This is not
     * the visibility of the suggestion panel.
     */
    private boolean suggestionsEnabled = false;
    private boolean hasLabel;
    private CityResponse.CityItem trainSuggestion;
    private CityResponse.CityItem busSuggestion;
    private View suggestionDivider;
    private boolean trainSuggestionAvailable = false, busSuggestionAvailable = false;

    private TextView firstSuggestionView, secondSuggestionView, firstSuggestionPrice, secondSuggestionPrice, firstSuggestionCurrency, secondSuggestionCurrency;
    private ConstraintLayout transportationSuggestion;
    private RelativeLayout secondLoadingLayout;
    private View suggestionElevation;
    private ImageView trainSuggestionIcon, busSuggestionIcon;
    private ProgressBar trainSuggestionLoading, busSuggestionLoading;

    /**
     * Order matters here. bindViews must come before initData, which writes into bound views.
     * initData must come before updateStepper, which needs searchRequest, the calendars and
     * isReturnTrip. The loads started in updateStepper deliver through LiveData, which only calls
     * observers once the activity is started, so setupHeader has given the recycler its layout
     * manager before any result arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_list);
        bindViews();
        initViewModel();
        initData();
        updateStepper();
        setupHeader();
        setListeners();
        initApplication();
        AnalyticsTracker.track(TrackingEvent.FLIGHT_LIST);
    }

    /**
     * Logs the two search-result analytics events once a result set is final. Failures are only
     * reported to Crashlytics, so analytics problems cannot stop the list from showing.
     */
    private void bindOneWayStepperViews() {
        try {
            AnalyticsHelper.logEvent("view_search_results", AnalyticsHelper.getSearchParams(BusinessType.DomesticFlight));
            AnalyticsHelper.logEvent("search_result_domestic_flight", AnalyticsHelper.getSearchParams(BusinessType.DomesticFlight));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void initApplication() {
        GlobalApplication.sendScreen("DomesticFlightAvailable");
    }

    /**
     * Starts the suggestions, the flight search, the cheapest strip and the sort option list, in
     * that order. On the return leg loadFlights searches nothing and shows the list already stored
     * in the session.
     */
    private void updateStepper() {
        refreshSuggestions(searchRequest.getDepartureDate());
        loadFlights();
        clearCurrentActivity();
        loadSortOptions();
    }

    /**
     * Shows the cheapest strip and loads it around the return date on the return leg, or the
     * departure date otherwise.
     */
    private void clearCurrentActivity() {
        cheapLayout.setVisibility(View.VISIBLE);
        loadCheapest(isReturnTrip ? searchRequest.getReturnDate() : searchRequest.getDepartureDate());
    }

    /**
     * The train and bus panel is hidden on the return leg, on any two-way search, and when the
     * user came from a train or bus search. Otherwise suggestions for the given day are loaded,
     * and any exception is only logged so the flight search continues.
     */
    private void refreshSuggestions(String date) {
        if (isReturnTrip || isComeFromTrain || isComeFromBus || searchRequest.isTwoWay()) {
            suggestionElevation.setVisibility(View.GONE);
            transportationSuggestion.setVisibility(View.GONE);
        } else {
            try {
                loadSuggestions(date);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * True means loading has finished: the horizontal progress bar is hidden and the filter, sort
     * and day buttons become fully opaque and clickable. False shows the progress bar and fades
     * the buttons to 30% opacity and disables them, so the user cannot change the day or sort
     * while results are still arriving.
     */
    private void setSuggestionsEnabled(boolean toShowSuggestion) {
        suggestionsEnabled = toShowSuggestion;
        if (suggestionsEnabled) {
            horizontalProgressLayout.setVisibility(View.GONE);
            filterButton.setAlpha(1.0f);
            sortButton.setAlpha(1.0f);
            nextDayButton.setAlpha(1.0f);
            previousDayButton.setAlpha(1.0f);
            filterButton.setEnabled(true);
            sortButton.setEnabled(true);
            nextDayButton.setEnabled(true);
            previousDayButton.setEnabled(true);
        } else {
            horizontalProgressLayout.setVisibility(View.VISIBLE);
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

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(AvailableViewModel.class);
    }

    /**
     * On the return leg the flights were fetched by the departure leg's search, so they are only
     * shown. Otherwise a new search is built from the session request with its own dates and trip
     * type.
     */
    private void loadFlights() {
        if (isReturnTrip) {
            showFlights(true);
        } else {
            onSearchRequest(buildSearchRequest(
                    searchRequest.getOrigin(),
                    searchRequest.getDestination(),
                    searchRequest.getDepartureDate(),
                    searchRequest.getReturnDate(),
                    searchRequest.isTwoWay()
            ));
        }
    }

    /**
     * Both suggestion cities are resolved by name through SuggestionHelper.findTrainCity, and
     * their codes drive the train price lookup. The bus half of the panel is hidden, and the train
     * half stretched to full width, when the config disables the bus suggestion feature or the
     * key-value store flag is set. Otherwise the bus price is requested with the domain codes of
     * the search cities. The availability flags are reset first, so taps are ignored until a price
     * arrives.
     */
    private void loadSuggestions(String departureDate) {
        trainSuggestion = SuggestionHelper.findTrainCity(searchRequest.getOrigin().getName());
        busSuggestion = SuggestionHelper.findTrainCity(searchRequest.getDestination().getName());
        trainSuggestionLoading.setVisibility(View.VISIBLE);
        trainSuggestionIcon.setImageResource(R.drawable.ic_train_black_24dp);
        firstSuggestionView.setText(getString(R.string.train));
        trainSuggestionAvailable = false;
        busSuggestionAvailable = false;

        observeTrainSuggestion(trainSuggestion.getCode(), busSuggestion.getCode(), departureDate);

        if (ConfigManager.getInstance().getConfig().getDisabledFeatures().contains("busSuggestionInDomesticFlight") || KeyValueStore.getInstance().getBoolean("will_purchase_domestic_flight")) {
            firstSuggestionView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            secondSuggestionView.setVisibility(View.GONE);
            busSuggestionIcon.setVisibility(View.GONE);
            busSuggestionLoading.setVisibility(View.GONE);
            secondSuggestionCurrency.setVisibility(View.GONE);
            secondSuggestionPrice.setVisibility(View.GONE);
            suggestionDivider.setVisibility(View.GONE);
        } else {
            busSuggestionLoading.setVisibility(View.VISIBLE);
            busSuggestionIcon.setImageResource(R.drawable.ic_directions_bus_black_24dp);
            secondSuggestionView.setText(getString(R.string.bus));

            observeBusSuggestion(searchRequest.getOrigin().getDomainCode(),
                    searchRequest.getDestination().getDomainCode(), departureDate);
        }
    }

    /**
     * Observes the train price LiveData. An empty or null string shows the no-suggestion text; any
     * other value is shown as a formatted price.
     */
    private void observeTrainSuggestion(String source, String destination, String date) {
        SuggestionHelper.getTrainPrice(source, destination, date).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String price) {
                handleTrainSuggestion(price);
            }

            public void handleTrainSuggestion(@Nullable String price) {
                if (TextUtils.isEmpty(price)) {
                    showTrainSuggestionEmpty();
                } else {
                    showTrainSuggestion(price);
                }
            }
        });
    }

    /**
     * Observes the bus suggestion LiveData. A null value shows the no-suggestion text; otherwise
     * the price is shown and the whole object is kept for the codes that openBusSearch needs.
     */
    private void observeBusSuggestion(String source, String destination, String date) {
        SuggestionHelper.getBusSuggestion(source, destination, date).observe(this, new Observer<BusSuggestion>() {
            @Override
            public void onChanged(@Nullable BusSuggestion busSuggestion) {
                handleBusSuggestion(busSuggestion);
            }

            public void handleBusSuggestion(@Nullable BusSuggestion busSuggestion) {
                if (busSuggestion == null) {
                    showBusSuggestionEmpty();
                } else {
                    showBusSuggestion(busSuggestion);
                }
            }
        });
    }

    /**
     * Formats the price with thousands grouping and Persian digits, hides the spinner and makes
     * the train half clickable.
     */
    private void showTrainSuggestion(String price) {
        firstSuggestionPrice.setText(ViewUtils.toPersianDigits(NumberFormatter.format(price)));
        firstSuggestionCurrency.setText(TextHelper.getCurrency());
        trainSuggestionLoading.setVisibility(View.GONE);
        trainSuggestionAvailable = true;
    }

    /**
     * Keeps the suggestion in busSuggestionResult because the second_suggestion click reads its
     * origin and destination codes from there.
     */
    private void showBusSuggestion(BusSuggestion busSuggestion) {
        busSuggestionResult = busSuggestion;
        secondSuggestionPrice.setText(ViewUtils.toPersianDigits(NumberFormatter.format(busSuggestion.getPrice())));
        secondSuggestionCurrency.setText(TextHelper.getCurrency());
        busSuggestionLoading.setVisibility(View.GONE);
        busSuggestionAvailable = true;
    }

    /**
     * Shrinks the price field to 13sp to fit the message, clears the currency and leaves the train
     * half unclickable.
     */
    private void showTrainSuggestionEmpty() {
        firstSuggestionPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        firstSuggestionPrice.setText(getString(R.string.no_suggestion));
        firstSuggestionCurrency.setText("");
        trainSuggestionLoading.setVisibility(View.GONE);
        trainSuggestionAvailable = false;
    }

    private void showBusSuggestionEmpty() {
        secondSuggestionPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        secondSuggestionPrice.setText(getString(R.string.no_suggestion));
        secondSuggestionCurrency.setText("");
        busSuggestionLoading.setVisibility(View.GONE);
        busSuggestionAvailable = false;
    }

    /**
     * Called after the filter screen finishes. Success restores the full unfiltered list for the
     * current leg and applies the current sort. Failure applies the filters saved in SearchSession
     * through bindStepperViews. Either way, the size of filteredFlights is recorded as the leg's
     * result count in SearchSession.
     */
    @Override
    public void onFetchComplete(boolean success) {
        ViewUtils.clearError(errorLayout);
        if (success) {
            flights.clear();
            filteredFlights.clear();
            flights.addAll(currentFlights());
            flightAdapter.notifyDataSetChanged();
            blueDotFilter.setVisibility(View.GONE);
            sortFlights(sortType);

        } else {
            bindStepperViews();
        }

        if (isReturnTrip) {
            SearchSession.setReturnResultCount(filteredFlights.size());
        } else {
            SearchSession.setDepartureResultCount(filteredFlights.size());
        }
    }

    /**
     * Maps the retry number to a delay: 1 gives firstRetryDelay, 2 gives secondRetryDelay, and
     * anything else gives thirdRetryDelay.
     */
    private int getRetryDelay(int retryCount) {
        return retryCount == 1 ? firstRetryDelay : (retryCount == 2 ? secondRetryDelay : thirdRetryDelay);
    }

    private boolean canRetry() {
        return retryCount <= maxRetries;
    }

    /**
     * The handler is created lazily and reused, so onDestroy can drop every pending poll with a
     * single call. retryCount is incremented before the delay is chosen, so the first scheduled
     * poll uses the delay for retry 1. The poll reuses the requestId stored by handleRequestId.
     */
    private void scheduleRetry() {
        if (retryHandler == null)
            retryHandler = new Handler();
        retryCount++;
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchFlightsFor(requestId);
            }
        }, getRetryDelay(retryCount));
    }

    /**
     * Toggles the shared loading style on the layout and also sets its visibility explicitly.
     */
    private void setCheapestLoading(boolean loading) {
        ViewUtils.toggleLoading(secondLoadingLayout, loading);
        if (loading)
            secondLoadingLayout.setVisibility(View.VISIBLE);
        else
            secondLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Writes one poll's result into SearchSession and updates the screen. completed says whether
     * this is the final result. Error messages and re-enabled controls only appear on the final
     * result; partial results are shown without finishing. A null response only shows the
     * session's current list, and only when final.
     */
    private void handleResult(
            DomesticFlightAvailable available,
            boolean completed
    ) {
        if (available == null) {
            if (completed)
                showFlights(true);
            return;
        }
        // The return leg's search is built in selectDate as a one-way request from destination to
        // origin, and its departing list becomes the session's returning list. The session's
        // stored departure response stays in place. On the departure leg, both lists of the new
        // response are made promoted-first and the response replaces the stored one.
        if (isReturnTrip) {
            SearchSession.getAvailable().getResult().setReturning(promotedFirst(available.getResult().getDeparting()));
        } else {
            available.getResult().setDeparting(promotedFirst(available.getResult().getDeparting()));
            if (available.getResult().getReturning() != null)
                available.getResult().setReturning(promotedFirst(available.getResult().getReturning()));
            SearchSession.setAvailable(available);
        }

        if (SearchSession.getAvailable().getResult() == null) {
            if (completed) {
                setSuggestionsEnabled(true);
                ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop,
                        AppConstants.DEFAULT_ERROR, getString(R.string.no_flight_found));
            }
        } else if (isReturnTrip) {
            if (SearchSession.getAvailable().getResult().getReturning() == null
                    || SearchSession.getAvailable().getResult().getReturning().size() == 0) {
                if (completed) {
                    setSuggestionsEnabled(true);
                    ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop,
                            AppConstants.DEFAULT_ERROR, getString(R.string.no_exist_flight));
                }
            } else {
                showFlights(completed);
            }
        } else {
            if (SearchSession.getAvailable().getResult().getDeparting() == null
                    || SearchSession.getAvailable().getResult().getDeparting().size() == 0) {
                if (completed) {
                    setSuggestionsEnabled(true);
                    ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop,
                            AppConstants.DEFAULT_ERROR, getString(R.string.no_exist_flight));
                }
            } else
                showFlights(completed);
        }

        // Updates the running count in the progress title on every poll, whether or not it is
        // final.
        updateResultTitle(available);
    }

    /**
     * Counts the departing list on the departure leg and the returning list on the return leg. The
     * progress title is left unchanged when the count is zero.
     */
    private void updateResultTitle(DomesticFlightAvailable available) {
        int count = 0;
        if (available.getResult() != null) {
            if (!isReturnTrip && available.getResult().getDeparting() != null) {
                count = available.getResult().getDeparting().size();
            }
            if (isReturnTrip && available.getResult().getReturning() != null) {
                count = available.getResult().getReturning().size();
            }
        }

        if (count != 0)
            titleProgress.setText(String.format("%s %d %s", "تاکنون", count,
                    "پرواز یافت شده است ..."));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every branch that starts a new search or a new day first resets the progress title
            // to the searching message.
            case R.id.touch_back: {
                onBackPressed();
                break;
            }
            // Ignored until a train price has arrived. The event label is the origin and
            // destination domain codes joined by " - ".
            case R.id.first_suggestion: {
                if (trainSuggestionAvailable) {
                    GlobalApplication.sendEventRaw("Feature", "TrainSuggestion",
                            String.format(Locale.ENGLISH, "%s - %s", searchRequest.getOrigin().getDomainCode(),
                                    searchRequest.getDestination().getDomainCode()), 0L);
                    SuggestionHelper.openTrainSearch(FlightListActivity.this, trainSuggestion, busSuggestion, selectedDate, businessType);
                }
                break;
            }
            case R.id.second_suggestion: {
                if (busSuggestionAvailable) {
                    GlobalApplication.sendEventRaw("Feature", "BusSuggestion",
                            String.format(Locale.ENGLISH, "%s - %s", searchRequest.getOrigin().getDomainCode(),
                                    searchRequest.getDestination().getDomainCode()), 0L);
                    SuggestionHelper.openBusSearch(FlightListActivity.this,
                            searchRequest.getOrigin().getName(),
                            searchRequest.getDestination().getName(),
                            busSuggestionResult.getOriginCode(), busSuggestionResult.getDestinationCode(), selectedDate, businessType);
                }
                break;
            }
            // Retries only the cheapest strip, for the current leg's date from the session
            // request.
            case R.id.retry_current_cheapest: {
                titleProgress.setText(R.string.alibaba_is_searching_flight);
                cheapestErrorLayout.setVisibility(View.GONE);
                setCheapestLoading(true);
                loadCheapest(isReturnTrip ? searchRequest.getReturnDate() : searchRequest.getDepartureDate());
                break;
            }
            // A transparent overlay shown under the sort popup. Tapping it closes the popup the
            // same way a choice would.
            case R.id.fake_view_sort: {
                fakeSortView.setVisibility(View.GONE);
                if (sortPopup != null)
                    sortPopup.dismiss();
                break;
            }
            // Tapping the error area retries the search for selectedDate, but only when no filter
            // is active. With an active filter, the error means that the filter removed every
            // flight rather than that the search failed. On the return leg the cities are swapped
            // and the return date dropped, as in selectDate.
            case R.id.error_layout: {
                titleProgress.setText(R.string.alibaba_is_searching_flight);
                if (blueDotFilter.getVisibility() == View.GONE) {
                    ViewUtils.clearError(errorLayout);
                    onSearchRequest(buildSearchRequest(
                            isReturnTrip ? searchRequest.getDestination() : searchRequest.getOrigin(),
                            isReturnTrip ? searchRequest.getOrigin() : searchRequest.getDestination(),
                            selectedDate,
                            isReturnTrip ? null : searchRequest.getReturnDate(),
                            searchRequest.isTwoWay()
                    ));
                }
                break;
            }
            // The filter screen can open while the list is empty if a filter is active, so a
            // filter that removed every flight can still be changed.
            case R.id.filter: {
                if (flights.size() != 0 || blueDotFilter.getVisibility() == View.VISIBLE)
                    ViewUtils.addFragment(FlightListActivity.this,
                            new FlightFilterFragment(FlightListActivity.this), R.id.first_frag);
                break;
            }
            case R.id.sort: {
                if (flights.size() != 0)
                    showSortPopup(anchorView);
                break;
            }
            case R.id.next_day: {
                titleProgress.setText(R.string.alibaba_is_searching_flight);
                changeDate(true);
                break;
            }
            case R.id.previous_day: {
                titleProgress.setText(R.string.alibaba_is_searching_flight);
                changeDate(false);
                break;
            }
            // Requests the strip for the day after its current last day. calendarMax is copied
            // into the scratch calendar so that the range bounds stay as they are until the new
            // response arrives.
            case R.id.next_week: {
                weekOffset++;
                GlobalApplication.sendEventRaw("Feature", "CheapestNextPre", getString(R.string.next_week), 0L);
                calendarNextWeek.set(calendarMax.get(Calendar.YEAR), calendarMax.get(Calendar.MONTH), calendarMax.get(Calendar.DAY_OF_MONTH));
                calendarNextWeek.add(Calendar.DAY_OF_MONTH, 1);
                loadCheapest(String.format(Locale.ENGLISH, "%s-%s-%s", calendarNextWeek.get(Calendar.YEAR), String.valueOf(calendarNextWeek.get(Calendar.MONTH) + 1), ViewUtils.padZero(String.valueOf(calendarNextWeek.get(Calendar.DAY_OF_MONTH)))));
                break;
            }
            // Moves back only while the first day of the strip is still in the future, so the
            // strip cannot be paged into past days. It requests the day before calendarMin.
            case R.id.pre_week: {
                GlobalApplication.sendEventRaw("Feature", "CheapestNextPre", String.valueOf(getString(R.string.previous_week)), 0L);
                if (calendarMin.getTimeInMillis() > System.currentTimeMillis()) {
                    weekOffset--;
                    calendarPreWeek.set(calendarMin.get(Calendar.YEAR), calendarMin.get(Calendar.MONTH), calendarMin.get(Calendar.DAY_OF_MONTH));
                    calendarPreWeek.add(Calendar.DAY_OF_MONTH, -1);
                    loadCheapest(String.format(Locale.ENGLISH, "%s-%s-%s", calendarPreWeek.get(Calendar.YEAR), ViewUtils.padZero(String.valueOf(calendarPreWeek.get(Calendar.MONTH) + 1)), ViewUtils.padZero(String.valueOf(calendarPreWeek.get(Calendar.DAY_OF_MONTH)))));
                }
                break;
            }
        }
    }

    /**
     * Records the list position and sends an ecommerce click product action for one adult ticket.
     */
    private void logFlightSelect(DomesticFlightAvailable.FlightInfo flightInfo, int position) {
        AnalyticsHelper.setListPosition(position);
        Analytics.sendProductAction(AnalyticsHelper.buildProduct(flightInfo, FlightAgeType.ADULT, 1, ""),
                new ProductAction("click").b("DomesticFlight"), "DomesticFlightAvailable");
    }

    /**
     * Handles both flight rows (root) and days in the cheapest strip (day_layout).
     */
    @Override
    public void onRecyclerViewItemClicked(int position, int viewID, View viewSrp) {
        if (viewID == R.id.root) {
            // Flight rows cannot be opened on a two-way search until loading has finished. Rows
            // with no seats only show a message.
            if (searchRequest.isTwoWay() && !suggestionsEnabled)
                return;
            if (flights.get(position).getSeat() == 0) {
                ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.full_seat_flight));
            } else {
                try {
                    logFlightSelect(flights.get(position), position);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
                Intent oneWayFlightDetail = new Intent(FlightListActivity.this, DomesticFlightDetailActivity.class);
                // On a two-way search, charter flights and airlines that DateValidator rejects are
                // refused outright. On the return leg, the chosen flight must also be combinable
                // with the departure flight's charter type. The flight passes these checks before
                // it is stored in the session for the detail screen.
                if (SearchSession.getSearchRequest().isTwoWay()) {
                    if (!DateValidator.isCharterAllowed(flights.get(position).getIsCharter()) || !DateValidator.isAirlineAllowed(flights.get(position).getAirlineCode())) {
                        showCharterAlert();
                        return;
                    } else if (isReturnTrip) {
                        if (!DateValidator.canCombineCharter(SearchSession.getDepartureFlight().getIsCharter(), flights.get(position).getIsCharter())) {
                            showCharterAlert();
                            return;
                        } else {
                            SearchSession.setReturnFlight(flights.get(position));
                        }
                    } else {
                        SearchSession.setDepartureFlight(flights.get(position));
                    }
                } else {
                    SearchSession.setDepartureFlight(flights.get(position));
                }

                try {
                    AnalyticsHelper.logEvent("select_content",
                            AnalyticsHelper.getSelectContentParams(flights.get(position), position, isReturnTrip));
                    AnalyticsHelper.logEvent("select_product_domestic_flight",
                            AnalyticsHelper.getSelectContentParams(flights.get(position), position, isReturnTrip));
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }

                // From Lollipop on, the airline logo and name are shared elements with the detail
                // screen. Both sides need the same transition names, taken from string resources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    View transitionImageView = viewSrp.findViewById(R.id.airline_logo);
                    View transitionTextView = viewSrp.findViewById(R.id.airline);
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(this,
                                    Pair.create(transitionImageView, getString(R.string.airplane_transition)),
                                    Pair.create(transitionTextView, getString(R.string.airplane_transition_text)));
                    startActivity(oneWayFlightDetail, options.toBundle());
                } else {
                    startActivity(oneWayFlightDetail);
                }
            }
        } else if (viewID == R.id.day_layout) {
            // The tapped day's date is parsed as year-month-day, and the month is shifted to the
            // 0-based Calendar month. Setting the time to 23:59 means a tap on today is still
            // accepted until the day is over, while past days are ignored.
            titleProgress.setText(R.string.alibaba_is_searching_flight);
            Calendar today = Calendar.getInstance();
            today.set(
                    Integer.parseInt(cheapestFlight.getResult().get(position).getDepartureDate().split("-")[0]),
                    Integer.parseInt(cheapestFlight.getResult().get(position).getDepartureDate().split("-")[1]) - 1,
                    Integer.parseInt(cheapestFlight.getResult().get(position).getDepartureDate().split("-")[2]), 23, 59);
            GlobalApplication.sendEventRaw("Feature", "CheapestClickPosition", String.format(Locale.ENGLISH, "%s", String.valueOf(position)), 0L);
            // Only on the first strip, with no week jumps, is the distance from the initially
            // selected index reported.
            if (weekOffset == 0)
                GlobalApplication.sendEventRaw("Feature", "DistanceCheapestClickPosition", String.format(Locale.ENGLISH, "%s )", String.valueOf(position - visibleCount)), 0L);
            if (today.getTimeInMillis() > System.currentTimeMillis()) {
                calendarSelected.set(Integer.valueOf(cheapestFlight.getResult().get(position).getDepartureDate().split("-")[0]), Integer.valueOf(cheapestFlight.getResult().get(position).getDepartureDate().split("-")[1]) - 1, Integer.valueOf(cheapestFlight.getResult().get(position).getDepartureDate().split("-")[2]));
                // If ViewUtils.isDateValid rejects the day, calendarSelected is restored from
                // selectedDate so the day buttons keep working from the shown day. Otherwise the
                // strip, header, suggestions and search all move to the tapped day, and the retry
                // budget starts again from zero.
                if (ViewUtils.isDateValid(calendarSelected, findViewById(R.id.root_layout), searchRequest.getDepartureDate(), searchRequest.getReturnDate(), isReturnTrip, businessType)) {
                    retryCount = 0;
                    selectedDate = cheapestFlight.getResult().get(position).getDepartureDate();
                    setCheapestAdapter();
                    showDate(cheapestFlight.getResult().get(position).getDepartureDate());
                    errorLayout.setVisibility(View.GONE);
                    setSuggestionsEnabled(false);
                    suggestionElevation.setVisibility(View.VISIBLE);
                    selectDate(cheapestFlight.getResult().get(position).getDepartureDate(), true);
                    refreshSuggestions(cheapestFlight.getResult().get(position).getDepartureDate());
                    selectedPosition = position;
                } else
                    calendarSelected.set(Integer.valueOf(selectedDate.split("-")[0]), Integer.valueOf(selectedDate.split("-")[1]) - 1, Integer.valueOf(selectedDate.split("-")[2]));
            }
        }
    }

    /**
     * Closes in priority order: the sort popup, then the top fragment such as the filter screen,
     * then the activity itself. Leaving the departure leg also clears the two-way and
     * return-flight flags and restores the business type of a train or bus search the user came
     * from.
     */
    @Override
    public void onBackPressed() {
        if (sortPopup != null && sortPopup.isShowing()) {
            fakeSortView.setVisibility(View.GONE);
            sortPopup.dismiss();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                getSupportFragmentManager().popBackStackImmediate();
            } else {
                if (isReturnTrip) {
                    PrefsHelper.setReturnTrip(false);
                    super.onBackPressed();
                } else {
                    PrefsHelper.setReturnTrip(false);
                    PrefsHelper.setTwoWayState(false);
                    PrefsHelper.setReturnFlightSelected(false);

                    if (isComeFromTrain) {
                        SearchSession.setBusinessType(BusinessType.DomesticTrain);
                    } else if (isComeFromBus) {
                        SearchSession.setBusinessType(BusinessType.DomesticBus);
                    }

                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Tapping a row's info area opens the detail dialog over a blurred copy of the screen.
     */
    @Override
    public void onItemClick(int position, int viewId, View viewSrp) {
        showFlightInfo(true, position);
    }

    /**
     * Shows a non-cancelable dialog that explains the two-way charter and airline restriction. The
     * accept button is hidden, and the cancel button, labelled as accept, dismisses the dialog.
     */
    private void showCharterAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FlightListActivity.this);
        LayoutInflater inflater = LayoutInflater.from(FlightListActivity.this);
        View flightAlert = inflater.inflate(R.layout.international_charter_alert, null);

        alertDialogBuilder.setView(flightAlert);
        alertDialogBuilder.setCancelable(false);
        charterAlertDialog = alertDialogBuilder.create();
        charterAlertDialog.show();
        TextView acceptView = (TextView) flightAlert.findViewById(R.id.accept);
        TextView cancelView = (TextView) flightAlert.findViewById(R.id.cancel);
        TextView titleView = (TextView) flightAlert.findViewById(R.id.title);
        JustifyTextView descView = (JustifyTextView) flightAlert.findViewById(R.id.description);

        titleView.setText(getString(R.string.domestic_flight_two_way_alert));

        Typeface typeface = FontUtils.getTypeface(this, "iran_sans");
        descView.setTypeFace(typeface);
        descView.setAlpha(0.54f);
        descView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, 13);
        descView.setLineSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        descView.setText(getString(R.string.donot_allow_charter_and_mahan_two_ways));

        acceptView.setVisibility(View.GONE);
        cancelView.setText(getString(R.string.accept));

        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //nothing
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                charterAlertDialog.dismiss();
            }
        });
    }

    /**
     * Reads the unfiltered list for the current leg from the session's stored response. The caller
     * must ensure that the stored response has a result.
     */
    private List<DomesticFlightAvailable.FlightInfo> currentFlights() {
        return isReturnTrip ? SearchSession.getAvailable().getResult().getReturning() : SearchSession.getAvailable().getResult().getDeparting();
    }

    private void bindViews() {
        fromView = (TextView) findViewById(R.id.from);
        toView = (TextView) findViewById(R.id.to);
        dateView = (TextView) findViewById(R.id.date);
        touchBackView = findViewById(R.id.touch_back);
        nextDayButton = (TextView) findViewById(R.id.next_day);
        previousDayButton = (TextView) findViewById(R.id.previous_day);
        nextWeekButton = (ImageView) findViewById(R.id.next_week);
        preWeekButton = (ImageView) findViewById(R.id.pre_week);
        flightsRecycler = (RecyclerView) findViewById(R.id.flights_recycler_view);
        departureLayout = (RelativeLayout) findViewById(R.id.departure_layout);
        nextMonthButton = (TextView) findViewById(R.id.next_month);
        preMonthButton = (TextView) findViewById(R.id.pre_month);
        filterButton = (TextView) findViewById(R.id.filter);
        sortButton = (TextView) findViewById(R.id.sort);
        blueDotFilter = (ImageView) findViewById(R.id.blue_dot_filter);
        errorMessageTop = (TextView) findViewById(R.id.error_message_top);
        cheapestErrorLayout = (RelativeLayout) findViewById(R.id.cheapest_error_layout);
        retryCheapestButton = (Button) findViewById(R.id.retry_current_cheapest);
        anchorView = findViewById(R.id.anchor);
        blurImage = (ImageView) findViewById(R.id.blur);
        cheapestPriceRecycler = (RecyclerView) findViewById(R.id.cheapest_price_rv);
        cheapLayout = (RelativeLayout) findViewById(R.id.cheap_layout);
        errorBackgroundImage = (ImageView) findViewById(R.id.error_background_image);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        departureFlightInfo = (TextView) findViewById(R.id.departure_flight_info);
        departureCurrency = (TextView) findViewById(R.id.departure_currency);
        departurePrice = (TextView) findViewById(R.id.departure_price);
        transportationSuggestion = (ConstraintLayout) findViewById(R.id.transportation_suggestion);
        suggestionElevation = findViewById(R.id.suggestion_elevation);
        fakeSortView = findViewById(R.id.fake_view_sort);
        arrowIcon = (ImageView) findViewById(R.id.ic_arrow);
        horizontalProgressLayout = (RelativeLayout) findViewById(R.id.horizontal_progressbar_rv);
        titleProgress = (TextView) findViewById(R.id.title_progress);
        secondLoadingLayout = (RelativeLayout) findViewById(R.id.second_loading_layout);

        firstSuggestionPrice = (TextView) findViewById(R.id.first_suggestion_price);
        secondSuggestionPrice = (TextView) findViewById(R.id.second_suggestion_price);
        firstSuggestionView = (TextView) findViewById(R.id.first_suggestion);
        secondSuggestionView = (TextView) findViewById(R.id.second_suggestion);
        firstSuggestionCurrency = (TextView) findViewById(R.id.first_suggestion_currency);
        secondSuggestionCurrency = (TextView) findViewById(R.id.second_suggestion_currency);
        trainSuggestionIcon = (ImageView) findViewById(R.id.first_suggestion_icon);
        busSuggestionIcon = (ImageView) findViewById(R.id.second_suggestion_icon);
        trainSuggestionLoading = (ProgressBar) findViewById(R.id.first_suggestion_loading);
        busSuggestionLoading = (ProgressBar) findViewById(R.id.second_suggestion_loading);
        suggestionDivider = findViewById(R.id.suggestion_vertical_divider);
    }

    /**
     * nextMonthButton and preMonthButton are bound only as labels and get no click listener.
     */
    private void setListeners() {
        touchBackView.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        previousDayButton.setOnClickListener(this);
        nextWeekButton.setOnClickListener(this);
        preWeekButton.setOnClickListener(this);
        retryCheapestButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        transportationSuggestion.setOnClickListener(this);
        fakeSortView.setOnClickListener(this);
        firstSuggestionView.setOnClickListener(this);
        secondSuggestionView.setOnClickListener(this);
    }

    /**
     * On the return leg of a two-way search the header shows destination to origin, shows the
     * chosen departure flight, and starts from the return date. Every other case shows origin to
     * destination from the departure date.
     */
    private void setupHeader() {
        if (SearchSession.getSearchRequest().isTwoWay() && isReturnTrip) {
            departureLayout.setVisibility(View.VISIBLE);
            fromView.setText(String.format(Locale.ENGLISH, "%s ", searchRequest.getDestination().getName()));
            toView.setText(String.format(Locale.ENGLISH, "%s", searchRequest.getOrigin().getName()));
            selectedDate = searchRequest.getReturnDate();
        } else if (SearchSession.getSearchRequest().isTwoWay() && !isReturnTrip) {
            departureLayout.setVisibility(View.GONE);
            fromView.setText(String.format(Locale.ENGLISH, "%s ", searchRequest.getOrigin().getName()));
            toView.setText(String.format(Locale.ENGLISH, "%s", searchRequest.getDestination().getName()));
            selectedDate = searchRequest.getDepartureDate();
        } else {
            departureLayout.setVisibility(View.GONE);
            fromView.setText(String.format(Locale.ENGLISH, "%s ", searchRequest.getOrigin().getName()));
            toView.setText(String.format(Locale.ENGLISH, "%s", searchRequest.getDestination().getName()));
            selectedDate = searchRequest.getDepartureDate();
        }

        flightsRecycler.setHasFixedSize(true);
        flightsRecycler.setLayoutManager(new LinearLayoutManager(this));
        showDate(selectedDate);
    }

    /**
     * Observes one result poll for a request id. Success and error are both passed on with the
     * business type the request was made for.
     */
    private void fetchFlights(String requestId, final BusinessType type) {
        viewModel.getResult(type, requestId)
                .observe(this, new LiveDataObserver<>(new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        onAvailableResult(result, type);
                    }

                    @Override
                    public void onError(Exception error, String errorMessage) {
                        onCheapestError(errorMessage, type);
                    }
                }));
    }

    private void fetchFlightsFor(String requestId) {
        fetchFlights(requestId, businessType);
    }

    /**
     * Keeps flights whose departure hour lies within the leg's hour range in SearchSession, bounds
     * inclusive. The hour is the two digits after "T" in the leave date-time; for example
     * "…T14:30:00" gives 14, which passes a range of 6 to 14.
     */
    public List<DomesticFlightAvailable.FlightInfo> filterByTime(List<DomesticFlightAvailable.FlightInfo> flights) {
        List<DomesticFlightAvailable.FlightInfo> filterFlights = new ArrayList<>();
        if (isReturnTrip) {
            for (int i = 0; i < flights.size(); i++) {
                if (Integer.parseInt(flights.get(i).getLeaveDateTime().split("T")[1].split(":")[0]) >= SearchSession.getReturnMinHour() && Integer.parseInt(flights.get(i).getLeaveDateTime().split("T")[1].split(":")[0]) <= SearchSession.getReturnMaxHour()) {
                    filterFlights.add(flights.get(i));
                }
            }
        } else {
            for (int i = 0; i < flights.size(); i++) {
                if (Integer.parseInt(flights.get(i).getLeaveDateTime().split("T")[1].split(":")[0]) >= SearchSession.getDepartureMinHour() && Integer.parseInt(flights.get(i).getLeaveDateTime().split("T")[1].split(":")[0]) <= SearchSession.getDepartureMaxHour()) {
                    filterFlights.add(flights.get(i));
                }
            }
        }
        return filterFlights;
    }

    /**
     * Formats calendarSelected as year-month-day, padding the 0-based Calendar month plus one and
     * the day to two digits. January, month index 0, becomes "01". It then stores that string in
     * selectedDate, rebuilds the strip so it highlights that day, updates the header and returns
     * the string.
     */
    public String setupWindow() {
        selectedDate = calendarSelected.get(Calendar.YEAR) + "-" + ViewUtils.padZero(String.valueOf(calendarSelected.get(Calendar.MONTH) + 1)) + "-" + ViewUtils.padZero(String.valueOf(calendarSelected.get(Calendar.DATE)));
        cheapestAdapter = new CheapestPriceAdapter(cheapestFlight, minPrice, maxPrice, columnWidth, selectedDate, businessType, false);
        cheapestAdapter.setListener(this);
        cheapestPriceRecycler.setAdapter(cheapestAdapter);
        showDate(selectedDate);
        return selectedDate;
    }

    public void showDate(String departureDate) {
        dateView.setText(DateUtils.formatDate(departureDate));
    }

    /**
     * Clears the visible list, starts a search for the given day and writes that day into the
     * shared request. The return leg swaps the cities and sends no return date. haveCheapest set
     * to true reloads the strip around the day. False only rebuilds the strip from the data it
     * already has.
     */
    public void selectDate(String selectedDate, boolean haveCheapest) {
        ViewUtils.clearError(errorLayout);
        flights.clear();
        if (flightAdapter != null)
            flightAdapter.notifyDataSetChanged();
        if (!isReturnTrip) {
            onSearchRequest(buildSearchRequest(
                    searchRequest.getOrigin(),
                    searchRequest.getDestination(),
                    selectedDate,
                    searchRequest.isTwoWay() ? searchRequest.getReturnDate() : null,
                    searchRequest.isTwoWay()
            ));
            searchRequest.setDepartureDate(selectedDate);
        } else {
            onSearchRequest(buildSearchRequest(
                    searchRequest.getDestination(),
                    searchRequest.getOrigin(),
                    selectedDate,
                    null,
                    searchRequest.isTwoWay()
            ));
            searchRequest.setReturnDate(selectedDate);
        }
        //if there is no cheapest flight
        if (haveCheapest)
            loadCheapest(selectedDate);
        else {
            cheapestAdapter = new CheapestPriceAdapter(cheapestFlight, minPrice, maxPrice, columnWidth, FlightListActivity.this.selectedDate, businessType, false);
            cheapestAdapter.setListener(itemListener);
            cheapestPriceRecycler.setAdapter(cheapestAdapter);
        }
    }

    /**
     * Resets the screen for a new search: the controls are locked, filtered lists and the filter
     * dot are cleared, and the previous response is dropped. It then requests a search id, and
     * results arrive later through handleRequestId and handleAvailable.
     */
    public void onSearchRequest(DomesticFlightSearchRequestModel searchRequest) {
        this.setSuggestionsEnabled(false);
        ViewUtils.prepareSearch(isReturnTrip);
        flights.clear();
        filteredFlights.clear();
        blueDotFilter.setVisibility(View.GONE);
        suggestionElevation.setVisibility(View.VISIBLE);
        domesticAvailable = null;

        requestSearchId(searchRequest, businessType);
    }

    /**
     * Every request built here is for one adult.
     */
    private DomesticFlightSearchRequestModel buildSearchRequest(
            ResponseCity.Result origin,
            ResponseCity.Result destination,
            String departureDate,
            String returnDate,
            boolean isTwoWay
    ) {
        DomesticFlightSearchRequestModel request = new DomesticFlightSearchRequestModel();
        request.setOrigin(origin);
        request.setDestination(destination);
        request.setDepartureDate(departureDate);
        request.setReturnDate(returnDate);
        request.setTwoWay(isTwoWay);
        request.setAdult(1);
        return request;
    }

    /**
     * Step one of a search: the id returned here is then polled in fetchFlights.
     */
    private void requestSearchId(RequestParams requestParams, final BusinessType type) {
        viewModel.getRequestId(type, requestParams)
                .observe(this, new LiveDataObserver<>(new ResultCallback<RequestIdResult>() {
                    @Override
                    public void onSuccess(RequestIdResult result) {
                        onRequestIdResult(result, type);
                    }

                    @Override
                    public void onError(Exception error, String errorMessage) {
                        onFetchError(errorMessage, type);
                    }
                }));
    }

    /**
     * Shows the error for a failed id request and unlocks the controls.
     */
    private void onFetchError(String errorMessage, BusinessType type) {
        if (businessType == type) {
            ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop,
                    AppConstants.DEFAULT_ERROR, errorMessage);
            setSuggestionsEnabled(true);
        }
    }

    /**
     * Handles a failed result poll. The controls are unlocked, but the error only replaces the
     * list when nothing is shown yet, so flights from earlier polls stay visible. For any other
     * business type, only the train suggestion is set to empty.
     */
    private void onCheapestError(String errorMessage, BusinessType type
    ) {
        if (businessType == type) {
            setSuggestionsEnabled(true);

            if (flights.size() == 0) {
                ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop,
                        AppConstants.DEFAULT_ERROR, errorMessage);
            }
        } else {
            showTrainSuggestionEmpty();
        }
    }

    private void onRequestIdResult(
            RequestIdResult result, BusinessType type
    ) {
        if (businessType == type) {
            handleRequestId(result);
        }

    }

    private void onAvailableResult(
            BaseResponse result, BusinessType type
    ) {
        if (businessType == type) {
            handleAvailable(result);
        }
    }

    /**
     * Decides between another poll and a final result. A null response is retried while the budget
     * lasts; after that it shows the error, or finalizes what is already listed. A successful
     * response that is not yet complete is shown as partial and polled again; once complete, or
     * out of retries, it is shown as final. retryCount returns to 0 whenever a result is final. An
     * unsuccessful response shows the server's message, or a generic one, only when the list is
     * empty.
     */
    private void handleAvailable(
            BaseResponse result
    ) {
        domesticAvailable = (DomesticFlightAvailable) result;

        if (domesticAvailable == null) {
            if (canRetry()) {
                scheduleRetry();
                handleResult(domesticAvailable, false);
            } else {
                if (flights.size() == 0) {
                    setSuggestionsEnabled(true);
                    ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop,
                            AppConstants.DEFAULT_ERROR, getString(R.string.no_flight_found));
                    retryCount = 0;
                } else {
                    handleResult(domesticAvailable, true);
                    setSuggestionsEnabled(true);
                    retryCount = 0;
                }
            }
            return;
        }

        if (domesticAvailable.getSuccess()) {
            if (domesticAvailable.getResult().getIsCompleted()) {
                handleResult(domesticAvailable, true);
                retryCount = 0;
            } else {
                if (canRetry()) {
                    handleResult(domesticAvailable, false);
                    scheduleRetry();
                } else {
                    handleResult(domesticAvailable, true);
                    retryCount = 0;
                }
            }
        } else {
            setSuggestionsEnabled(true);
            if (flights.size() == 0) {
                ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop, AppConstants.DEFAULT_ERROR,
                        (domesticAvailable.getError() != null && domesticAvailable.getError().getMessage() != null)
                                ? domesticAvailable.getError().getMessage() : getString(R.string.false_service));
            } else {
                handleResult(domesticAvailable, true);
            }
        }
    }

    /**
     * On success the id is kept in the requestId field because scheduled retries read it later. A
     * null or failed response shows an error and unlocks the controls.
     */
    private void handleRequestId(RequestIdResult result) {
        DomesticFlightRequestIdModel requestId = (DomesticFlightRequestIdModel) result;

        if (requestId == null) {
            ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop,
                    AppConstants.DEFAULT_ERROR, "");
            setSuggestionsEnabled(true);
        } else if (requestId.isSuccess()) {
            this.requestId = requestId.getResult().getRequestId();
            fetchFlightsFor(this.requestId);
        } else {
            setSuggestionsEnabled(true);
            ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop, AppConstants.DEFAULT_ERROR,
                    (requestId.getError() != null && requestId.getError().getMessage() != null) ? requestId.getError().getMessage() : getString(R.string.false_service));
        }
    }

    /**
     * Parses the day at 23:58, which falls between calendarMin (00:01 on the first day) and
     * calendarMax (23:59 on the last day), so the first and last days of the strip count as inside
     * it. The first call, and any day outside the current strip, fetch a new strip. The window
     * reaches previousIndex(d) = d - 1 days back and daysToWeekEnd(d) = 7 - d days forward, where
     * d is the day index from DateUtils; d = 3 gives 2 back and 4 forward. A day inside the strip
     * only hides the loader.
     */
    private void loadCheapest(String selectedDate) {
        calendarCurrent.set(Integer.valueOf(selectedDate.split("-")[0]), Integer.valueOf(selectedDate.split("-")[1]) - 1, Integer.valueOf(selectedDate.split("-")[2]), 23, 58);
        dayOfWeek = DateUtils.getDayIndex(calendarCurrent.get(Calendar.DAY_OF_WEEK));
        if (backwardDay == 0 && forwardDay == 0) {
            backwardDay = previousIndex(dayOfWeek);
            forwardDay = daysToWeekEnd(dayOfWeek);
            setCheapestLoading(true);
            fetchCheapest(buildCheapestRequest(isReturnTrip, searchRequest.getOrigin().getDomainCode(),
                    searchRequest.getDestination().getDomainCode(), selectedDate));
        } else {
            // outside the range already shown by the cheapest list
            if (calendarCurrent.getTimeInMillis() < calendarMin.getTimeInMillis() || calendarCurrent.getTimeInMillis() > calendarMax.getTimeInMillis()) {
                backwardDay = previousIndex(dayOfWeek);
                forwardDay = daysToWeekEnd(dayOfWeek);
                setCheapestLoading(true);
                fetchCheapest(buildCheapestRequest(isReturnTrip, searchRequest.getOrigin().getDomainCode(), searchRequest.getDestination().getDomainCode(), selectedDate));
            } else
                setCheapestLoading(false);
        }
    }

    /**
     * A null response, an unsuccessful one, or an empty result list shows the strip's retry area.
     * A usable one is bound. The loader is hidden in every case.
     */
    private void fetchCheapest(CheapestRequestBodyBaseModel requestBodyBaseModel) {
        viewModel.getCheapest(businessType, requestBodyBaseModel)
                .observe(this, new LiveDataObserver<>(new ResultCallback<CheapestBaseModel>() {
                    @Override
                    public void onSuccess(CheapestBaseModel result) {
                        setCheapestLoading(false);
                        if (result == null) {
                            cheapestErrorLayout.setVisibility(View.VISIBLE);
                        } else {
                            cheapestFlight = (CheapestFlight) result;
                            if (cheapestFlight.getSuccess() && cheapestFlight.getResult() != null && cheapestFlight.getResult().size() != 0)
                                bindCheapest();
                            else
                                cheapestErrorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Exception error, String errorMessage) {
                        cheapestErrorLayout.setVisibility(View.VISIBLE);
                        setCheapestLoading(false);
                    }
                }));
    }

    /**
     * Recomputes the price colour range, puts the cheapest live fare into the selected day, and
     * rebuilds the strip. The month labels are taken from the month number after the first dash in
     * the Jalali date of the first and last days. calendarMin and calendarMax then become 00:01 on
     * the first day and 23:59 on the last.
     */
    private void bindCheapest() {
        updateCheapestRange();
        updateCheapestPrice();
        findSelectedIndex();
        setCheapestAdapter();
        nextMonthButton.setText(DateUtils.getMonthName(Integer.parseInt(cheapestFlight.getResult().get(cheapestFlight.getResult().size() - 1).getJalaliDate().split("-")[1])));
        preMonthButton.setText(DateUtils.getMonthName(Integer.parseInt(cheapestFlight.getResult().get(0).getJalaliDate().split("-")[1])));
        calendarMin.set(Integer.valueOf(cheapestFlight.getResult().get(0).getDepartureDate().split("-")[0]), Integer.valueOf(cheapestFlight.getResult().get(0).getDepartureDate().split("-")[1]) - 1, Integer.valueOf(cheapestFlight.getResult().get(0).getDepartureDate().split("-")[2]), 0, 1);
        calendarMax.set(Integer.valueOf(cheapestFlight.getResult().get(cheapestFlight.getResult().size() - 1).getDepartureDate().split("-")[0]), Integer.valueOf(cheapestFlight.getResult().get(cheapestFlight.getResult().size() - 1).getDepartureDate().split("-")[1]) - 1, Integer.valueOf(cheapestFlight.getResult().get(cheapestFlight.getResult().size() - 1).getDepartureDate().split("-")[2]), 23, 59);
        dayOfWeek = DateUtils.getDayIndex(calendarCurrent.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Creates a new adapter each time, with a horizontal layout, because the range, prices and
     * selected day are passed in through the constructor.
     */
    private void setCheapestAdapter() {
        cheapestAdapter = new CheapestPriceAdapter(cheapestFlight, minPrice, maxPrice, columnWidth, selectedDate, businessType, false);
        cheapestAdapter.setListener(itemListener);
        cheapestPriceRecycler.setLayoutManager(new LinearLayoutManager(FlightListActivity.this, LinearLayoutManager.HORIZONTAL, false));
        cheapestPriceRecycler.setAdapter(cheapestAdapter);
    }

    /**
     * The return leg asks for prices in the reverse direction, from destination to origin.
     */
    private DomesticFlightCheapestRequestBody buildCheapestRequest(
            boolean isReturnTrip, String origin, String destination, String referenceDate) {
        DomesticFlightCheapestRequestBody request = new DomesticFlightCheapestRequestBody();
        request.setReferenceDate(referenceDate);
        request.setForwardDay(forwardDay);
        request.setBackwardDay(backwardDay);
        request.setOrigin(isReturnTrip ? destination : origin);
        request.setDestination(isReturnTrip ? origin : destination);
        return request;

    }

    /**
     * columnWidth fits seven day cells across the screen, each reduced by a 14dp margin rounded to
     * pixels. On a 1080 px wide screen at density 3, that is 1080 / 7 = 154 minus 42, which gives
     * 112 px. Filter states for the current leg are all cleared, so each visit starts unfiltered.
     */
    private void initData() {
        hasSortedOnce = false;
        isDataRefreshed = false;
        itemListener = this;
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        columnWidth = displayMetrics.widthPixels / 7 - (int) (14 * displayMetrics.density + 0.5);
        if (ConfigManager.getInstance().getConfig() != null)
            this.sortType = ConfigManager.getInstance().getConfig().getDomesticFlightSort();
        // The leg is taken from PrefsHelper, which selectFlight sets before it starts the activity
        // again for the return leg.
        isReturnTrip = PrefsHelper.isReturnTrip();
        arrowIcon.setImageResource(R.drawable.ic_flight_white_24dp);
        arrowIcon.setRotation(-90);

        searchRequest = SearchSession.getSearchRequest();
        calendarCurrent = Calendar.getInstance();
        calendarMin = Calendar.getInstance();
        calendarMax = Calendar.getInstance();
        calendarNextWeek = Calendar.getInstance();
        calendarPreWeek = Calendar.getInstance();
        calendarSelected = Calendar.getInstance();
        calendarSelected = Calendar.getInstance();

        if (getIntent().getExtras() != null) {
            isComeFromTrain = getIntent().getExtras().getBoolean("isComeFromTrain", false);
            isComeFromBus = getIntent().getExtras().getBoolean("isComeFromBus", false);
        }

        if (isComeFromBus || isComeFromTrain)
            sortType = SortType.DescendPrice.getValue();

        if (isReturnTrip) {
            Collections.fill(SearchSession.getReturnFilterStates(), false); //Reset filters
        } else {
            Collections.fill(SearchSession.getDepartureFilterStates(), false); //Reset filters
        }

        // The return leg shows the already chosen departure flight's airline, time and adult price
        // above the list.
        if (isReturnTrip) {
            departureFlightInfo.setText(String.format(Locale.ENGLISH, "%s  %s", SearchSession.getDepartureFlight().getAirlineName(), DateUtils.getTime(SearchSession.getDepartureFlight().getLeaveDateTime())));
            departureCurrency.setText(TextHelper.getCurrency());
            departurePrice.setText(String.format(Locale.ENGLISH, "%s ", ViewUtils.toPersianDigits(NumberFormatter.format(SearchSession.getDepartureFlight().getPriceAdult()))));
        }
        titleProgress.setText(R.string.alibaba_is_searching_flight);
    }

    /**
     * Moves calendarSelected one day forward or back. A day that fails validation is undone. If
     * the new day lies strictly inside the strip, selectedPosition moves with it and the existing
     * strip is only redrawn; otherwise selectDate is told to load a new strip. setupWindow formats
     * and stores the day before the search starts.
     */
    public void changeDate(final boolean increase) {
        if (!calendarInitialized) {
            calendarSelected.set(Integer.valueOf(selectedDate.split("-")[0]), Integer.valueOf(selectedDate.split("-")[1]) - 1, Integer.valueOf(selectedDate.split("-")[2]));
            calendarInitialized = true;
        }

        calendarSelected.add(Calendar.DAY_OF_MONTH, increase ? 1 : -1);

        if (ViewUtils.isDateValid(calendarSelected, findViewById(R.id.root_layout), searchRequest.getDepartureDate(), searchRequest.getReturnDate(), isReturnTrip, businessType)) {
            retryCount = 0;
            boolean haveCheapest = false;
            if (calendarSelected.getTimeInMillis() > calendarMin.getTimeInMillis() && calendarSelected.getTimeInMillis() < calendarMax.getTimeInMillis()) {
                haveCheapest = true;
                if (increase)
                    selectedPosition++;
                else
                    selectedPosition--;
            }
            selectDate(setupWindow(), !haveCheapest);
            refreshSuggestions(selectedDate);
        } else {
            calendarSelected.add(Calendar.DAY_OF_MONTH, increase ? -1 : 1);
        }
    }

    private void loadSortOptions() {
        sortItems = SortOptionsProvider.getSortOptions(businessType);
    }

    /**
     * The flag set to true captures the content view, blurs it and shows it under the info dialog.
     * False hides the blur.
     */
    public void showFlightInfo(boolean flag, int position) {
        if (flag) {
            Bitmap bitmap = ViewUtils.takeScreenshot(getWindow().getDecorView().findViewById(android.R.id.content));
            Bitmap blurredBitmap = BlurHelper.blur(bitmap, getApplicationContext());
            blurImage.setImageDrawable(new BitmapDrawable(getResources(), blurredBitmap));
            blurImage.setVisibility(View.VISIBLE);
            showFlightInfoDialog(position);
        } else
            blurImage.setVisibility(View.GONE);
    }

    /**
     * The dialog's dim is kept at 0.1 because the blurred screenshot is already behind it.
     * Cancelling the dialog also removes the blur.
     */
    private void showFlightInfoDialog(int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View flightDialogView = inflater.inflate(R.layout.flight_info_dialog, null);

        alertDialogBuilder.setView(flightDialogView);

        bindFlightInfo(flightDialogView, position);

        infoDialog = alertDialogBuilder.create();
        infoDialog.show();
        if (infoDialog.getWindow() != null)
            infoDialog.getWindow().setDimAmount(0.1f);

        infoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                blurImage.setVisibility(View.GONE);
            }
        });

        infoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Fills the dialog from flights at the given position. Prices are shown with Persian digits
     * and grouping, and times are taken from the leave and arrival date-times.
     */
    private void bindFlightInfo(View flightInfoDialog, final int position) {
        Button selectFlightButton;
        ImageView airlineIcon, shareFlightButton, firstStar, secondStar, thirdStar, fourthStar, fifthStar;
        TextView airline, systemKey, leaveTime, arrivalTime, fromCity, toCity, fromAirport, toAirport, aircraft, flightNumber, adultPriceInfo, childPriceInfo, infantPriceInfo, flightClass, ticketClass, specialService, durationTime;

        airlineIcon = (ImageView) flightInfoDialog.findViewById(R.id.airlineIcon);
        shareFlightButton = (ImageView) flightInfoDialog.findViewById(R.id.share_flight);
        firstStar = (ImageView) flightInfoDialog.findViewById(R.id.first_star);
        secondStar = (ImageView) flightInfoDialog.findViewById(R.id.second_star);
        thirdStar = (ImageView) flightInfoDialog.findViewById(R.id.third_star);
        fourthStar = (ImageView) flightInfoDialog.findViewById(R.id.fourth_star);
        fifthStar = (ImageView) flightInfoDialog.findViewById(R.id.fifth_star);
        airline = (TextView) flightInfoDialog.findViewById(R.id.airline);
        systemKey = (TextView) flightInfoDialog.findViewById(R.id.systemKeyName);
        leaveTime = (TextView) flightInfoDialog.findViewById(R.id.LeaveTime);
        arrivalTime = (TextView) flightInfoDialog.findViewById(R.id.ArrivalTime);
        fromCity = (TextView) flightInfoDialog.findViewById(R.id.FromCity);
        toCity = (TextView) flightInfoDialog.findViewById(R.id.ToCity);
        fromAirport = (TextView) flightInfoDialog.findViewById(R.id.from_city_airport);
        toAirport = (TextView) flightInfoDialog.findViewById(R.id.to_city_airport);
        aircraft = (TextView) flightInfoDialog.findViewById(R.id.aircraft);
        flightNumber = (TextView) flightInfoDialog.findViewById(R.id.flightNumber);
        adultPriceInfo = (TextView) flightInfoDialog.findViewById(R.id.adultPrice);
        childPriceInfo = (TextView) flightInfoDialog.findViewById(R.id.childPrice);
        infantPriceInfo = (TextView) flightInfoDialog.findViewById(R.id.childPriceInfant);
        flightClass = (TextView) flightInfoDialog.findViewById(R.id.flight_class);
        ticketClass = (TextView) flightInfoDialog.findViewById(R.id.ticketClassInfo);
        specialService = (TextView) flightInfoDialog.findViewById(R.id.special_service);
        durationTime = (TextView) flightInfoDialog.findViewById(R.id.duration);
        selectFlightButton = (Button) flightInfoDialog.findViewById(R.id.select_ticket);

        airline.setText(flights.get(position).getAirlineCode());
        systemKey.setText(String.format(Locale.ENGLISH, "%s", flights.get(position).getIsCharter() ? getString(R.string.charter) : getString(R.string.system)));
        aircraft.setText(flights.get(position).getAircraft());
        flightNumber.setText(flights.get(position).getFlightNumber());
        flightClass.setText(ViewUtils.getClassTypeTitle(flights.get(position).getClassType()));
        ticketClass.setText(flights.get(position).getClass_());
        specialService.setText("");
        airlineIcon.setImageDrawable(ViewUtils.getAirlineDrawable(FlightListActivity.this, ViewUtils.getAirlineLogo(flights.get(position).getAirlineCode())));

        adultPriceInfo.setText(NumberFormatter.format(ViewUtils.toPersianDigits(flights.get(position).getPriceAdult())));
        childPriceInfo.setText(NumberFormatter.format(ViewUtils.toPersianDigits(flights.get(position).getPriceChild())));
        infantPriceInfo.setText(NumberFormatter.format(ViewUtils.toPersianDigits(flights.get(position).getPriceInfant())));
        leaveTime.setText(ViewUtils.extractTime(flights.get(position).getLeaveDateTime()));
        arrivalTime.setText(ViewUtils.extractTime(flights.get(position).getArrivalDateTime()));
        durationTime.setText(DateUtils.getDuration(flights.get(position).getLeaveDateTime(), flights.get(position).getArrivalDateTime()));
        fromCity.setText(String.format(Locale.ENGLISH, "%s - ", flights.get(position).getOriginName()));
        toCity.setText(String.format(Locale.ENGLISH, "%s - ", flights.get(position).getDestinationName()));
        fromAirport.setText(flights.get(position).getOrigin());
        toAirport.setText(flights.get(position).getDestination());

        // Selecting requires a logged-in user with a complete profile. Otherwise the login or
        // profile screen opens instead. Each path closes the dialog and its blur before it moves
        // on.
        selectFlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FileUtils.isLoggedIn()) {//false: not sign in
                    Intent loginIntent = new Intent(FlightListActivity.this, AuthenticatorActivity.class);
                    startActivityForResult(loginIntent, RequestCode.Login.getValue());
                    infoDialog.dismiss();
                    blurImage.setVisibility(View.GONE);
                } else {
                    if (!FileUtils.isProfileComplete(true)) { // Check profile
                        FileUtils.openProfile(FlightListActivity.this);
                        infoDialog.dismiss();
                        blurImage.setVisibility(View.GONE);
                    } else {
                        infoDialog.dismiss();
                        blurImage.setVisibility(View.GONE);
                        selectFlight(position);
                    }
                }
            }
        });

        // For charter flights, when DateValidator says the infant fare is hidden, the infant
        // price, its labels and divider are removed and a charter notice is shown in their place.
        if (DateValidator.isCharterInfantHidden() && flights.get(position).getIsCharter()) {
            infantPriceInfo.setVisibility(View.GONE);
            TextView textInfant = (TextView) flightInfoDialog.findViewById(R.id.txt_rials_3);
            TextView textInfantPrice = (TextView) flightInfoDialog.findViewById(R.id.ticket_price_infant);
            View divider = flightInfoDialog.findViewById(R.id.second_divider);
            textInfant.setVisibility(View.GONE);
            textInfantPrice.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

            RelativeLayout charterInfo = (RelativeLayout) flightInfoDialog.findViewById(R.id.charter_info);
            charterInfo.setVisibility(View.VISIBLE);
        }

        // The share button is hidden, so its click listener below cannot be reached from the
        // dialog.
        shareFlightButton.setVisibility(View.GONE);


        shareFlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_flight_text) + AppConstants.getBaseUrl() + "api/GetFlightStatusByID?flightID=" + flights.get(position).getFlightId());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });

        List<ImageView> stars = new ArrayList<>();
        stars.add(firstStar);
        stars.add(secondStar);
        stars.add(thirdStar);
        stars.add(fourthStar);
        stars.add(fifthStar);

        // A star count of 0 hides all five stars. Otherwise the first n stars are yellow and the
        // rest grey, so 3 gives three yellow and two grey.
        if (flights.get(position).getStars() != 0) {
            for (int i = 0; i < 5; i++) {
                if (i < flights.get(position).getStars())
                    stars.get(i).setImageResource(R.drawable.yelow_star);
                else
                    stars.get(i).setImageResource(R.drawable.gray_star);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                stars.get(i).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Applies the same two-way charter and airline checks as a row tap, with toasts instead of a
     * dialog. Then the flow branches. On the return leg, the return choice is marked and the
     * passenger screen opens. On a two-way departure leg, the return flag is set and a new
     * instance of this activity opens for the return leg. A one-way search goes straight to
     * passengers.
     */
    public void selectFlight(int position) {
        if (SearchSession.getSearchRequest().isTwoWay()) {
            if (!DateValidator.isCharterAllowed(flights.get(position).getIsCharter()) || !DateValidator.isAirlineAllowed(flights.get(position).getAirlineCode())) {
                Toast.makeText(FlightListActivity.this, R.string.donot_allow_charter_and_mahan_two_ways, Toast.LENGTH_LONG).show();
                return;
            } else if (isReturnTrip) {
                if (!DateValidator.canCombineCharter(SearchSession.getDepartureFlight().getIsCharter(), flights.get(position).getIsCharter())) {
                    Toast.makeText(FlightListActivity.this, R.string.do_not_allow_to_buy_system_charter_flight_ticket, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    SearchSession.setReturnFlight(flights.get(position));
                }
            } else {
                SearchSession.setDepartureFlight(flights.get(position));
            }
        } else {
            SearchSession.setDepartureFlight(flights.get(position));
        }

        //if is return trip
        if (SearchSession.getSearchRequest().isTwoWay() && isReturnTrip) {
            PrefsHelper.setReturnFlightSelected(true);
            showOneWayStepper();
        } else if (SearchSession.getSearchRequest().isTwoWay() && !isReturnTrip) { //if is departure trip
            PrefsHelper.setReturnTrip(true);
            startActivity(new Intent(this, FlightListActivity.class)); // next is return trip
        } else { //if is one way trip
            showOneWayStepper();
        }
    }

    /**
     * Removes pending polls, so no fetch runs after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (retryHandler != null)
            retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode.Login.getValue()) {
        }
    }

    public void showOneWayStepper() {
        Intent addPassengers = new Intent(FlightListActivity.this, AddPassengerActivity.class);
        startActivity(addPassengers);
    }

    /**
     * Copies the leg's list from the session into flights and refreshes the adapter. When finish
     * is true, the controls are unlocked, the list is sorted, the filter options are rebuilt, the
     * strip is redrawn with the real cheapest fare, and analytics are logged. Partial results skip
     * all of this.
     */
    private void showFlights(boolean finish) {
        flights.clear();
        flights.addAll(currentFlights());
        if (SearchSession.getAvailable().getResult() != null)
            hasLabel = SearchSession.getAvailable().getResult().getHasLabel();
        updateAdapter(flights, hasLabel);

        flightAdapter.setRecyclerItemClickListener(this);
        flightAdapter.setItemClickListener(this);

        if (finish) {
            this.setSuggestionsEnabled(true);
            sortFlights(sortType);
            refreshFilterLists();

            if (cheapestFlight != null && cheapestFlight.getResult() != null && cheapestFlight.getResult().size() != 0) {
                updateCheapestRange();
                updateCheapestPrice();
                setCheapestAdapter();
            }
        }

        if (finish) {
            bindOneWayStepperViews();
        }
    }

    /**
     * Stable partition: flights whose promoted value equals Promoted2 come first, then those whose
     * value is not 2, each group in its original order. Each flight's display index is set to its
     * new position. For A, B, C where only B matches, the result is B, A, C with indices 0, 1, 2.
     */
    private List<DomesticFlightAvailable.FlightInfo> promotedFirst(List<DomesticFlightAvailable.FlightInfo> flights) {
        List<DomesticFlightAvailable.FlightInfo> promotedFirst = new LinkedList<>();

        for (int i = 0; i < flights.size(); i++) {
            if (flights.get(i).getPromoted() == PromotedType.Promoted2.getValue()) {
                promotedFirst.add(flights.get(i));
                flights.get(i).setDisplayIndex(promotedFirst.size() - 1);
            }
        }

        for (int i = 0; i < flights.size(); i++) {
            if (flights.get(i).getPromoted() != 2) {
                promotedFirst.add(flights.get(i));
                flights.get(i).setDisplayIndex(promotedFirst.size() - 1);
            }
        }

        return promotedFirst;
    }

    /**
     * The same partition as promotedFirst, but display indices are left unchanged. The sort
     * methods use it after sorting, so promoted flights stay on top.
     */
    private List<DomesticFlightAvailable.FlightInfo> filterPromoted(List<DomesticFlightAvailable.FlightInfo> flights) {
        List<DomesticFlightAvailable.FlightInfo> promotedFirst = new LinkedList<>();

        for (int i = 0; i < flights.size(); i++) {
            if (flights.get(i).getPromoted() == PromotedType.Promoted2.getValue()) {
                promotedFirst.add(flights.get(i));
            }
        }

        for (int i = 0; i < flights.size(); i++) {
            if (flights.get(i).getPromoted() != 2) {
                promotedFirst.add(flights.get(i));
            }
        }
        return promotedFirst;
    }

    /**
     * Collects prices of non-empty days whose end is still in the future and takes their minimum
     * and maximum. Both stay at -1 when no day qualifies, and both equal the single price when
     * only one day does.
     */
    private void updateCheapestRange() {
        minPrice = -1;
        maxPrice = -1;
        ArrayList<Integer> range = new ArrayList<>();
        for (int i = 0; i < cheapestFlight.getResult().size(); i++) {
            if (!cheapestFlight.getResult().get(i).getIsEmpty()) {
                if (toMillis(cheapestFlight.getResult().get(i).getDepartureDate()) > System.currentTimeMillis()) {
                    range.add(Integer.parseInt(cheapestFlight.getResult().get(i).getPrice()));
                }
            }
        }

        if (range.size() == 1) {
            minPrice = range.get(0);
            maxPrice = range.get(0);
        } else if (range.size() > 1) {
            minPrice = Collections.min(range);
            maxPrice = Collections.max(range);
        }
    }

    /**
     * Returns 23:59 on the given year-month-day, so a day stays in the future until it ends.
     */
    private long toMillis(String date) {
        Calendar now = Calendar.getInstance();
        now.set(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1]) - 1, Integer.parseInt(date.split("-")[2]), 23, 59);
        return now.getTimeInMillis();
    }

    /**
     * Finds the strip entry whose date, before any "T", equals the current leg's date. The first
     * match also replaces the starting visibleCount of 10 with that index.
     */
    private void findSelectedIndex() {
        for (int i = 0; i < cheapestFlight.getResult().size(); i++) {
            if (cheapestFlight.getResult().get(i).getDepartureDate().split("T")[0].equals(isReturnTrip ? searchRequest.getReturnDate() : searchRequest.getDepartureDate())) {
                selectedPosition = i;
                if (visibleCount == 10)
                    visibleCount = selectedPosition;
                break;
            }
        }

    }

    /**
     * Puts the lowest live fare into the selected day of the strip and marks the day as non-empty,
     * then recomputes the colour range and redraws. Nothing changes when no flight has seats or
     * the index is outside the strip.
     */
    private void updateCheapestPrice() {
        int minPrice = minSeatPrice();
        if (minPrice != -1 && selectedPosition >= 0 && selectedPosition < cheapestFlight.getResult().size()) {
            if (cheapestFlight.getResult().get(selectedPosition).getIsEmpty()) {
                cheapestFlight.getResult().get(selectedPosition).setPrice(String.valueOf(minPrice));
                cheapestFlight.getResult().get(selectedPosition).setIsEmpty(false);
            } else if (cheapestFlight.getResult().size() > 0) {
                cheapestFlight.getResult().get(selectedPosition).setPrice(String.valueOf(minPrice));
            }

            updateCheapestRange();
            setCheapestAdapter();
        }
    }

    /**
     * Returns the lowest adult price among flights with seats, or -1 when the list is empty or
     * every flight is full.
     */
    private int minSeatPrice() {
        if (flights.size() != 0) {
            ArrayList<Integer> priceList = new ArrayList<>();
            for (int i = 0; i < flights.size(); i++) {
                if (flights.get(i).getSeat() != 0) {
                    priceList.add(Integer.valueOf(flights.get(i).getPriceAdult()));
                }
            }
            if (priceList.size() == 0)
                return -1;
            else if (priceList.size() == 1)
                return priceList.get(0);
            else
                return Collections.min(priceList);
        }
        return -1;
    }

    /**
     * Rebuilds the session lists that the filter screen reads, from the flights now shown.
     */
    private void refreshFilterLists() {
        updateAirlineFilters();
        updateAircraftFilters();
        showTwoWayStepper();
    }

    /**
     * Codes, names and check flags are kept index-aligned, with one entry per distinct lower-cased
     * airline code and every check starting as false.
     */
    private void updateAirlineFilters() {
        if (isReturnTrip) {
            SearchSession.getReturnAirlineCodes().clear();
            SearchSession.getReturnAirlineNames().clear();
            SearchSession.getReturnAirlineChecks().clear();
            for (int i = 0; i < flights.size(); i++) {
                if (!SearchSession.getReturnAirlineCodes().contains(flights.get(i).getAirlineCode().toLowerCase())) {
                    SearchSession.getReturnAirlineCodes().add(flights.get(i).getAirlineCode().toLowerCase());
                    SearchSession.getReturnAirlineNames().add(flights.get(i).getAirlineName());
                    SearchSession.getReturnAirlineChecks().add(false);
                }
            }
        } else {
            SearchSession.getDepartureAirlineCodes().clear();
            SearchSession.getDepartureAirlineNames().clear();
            SearchSession.getDepartureAirlineChecks().clear();
            for (int i = 0; i < flights.size(); i++) {
                if (!SearchSession.getDepartureAirlineCodes().contains(flights.get(i).getAirlineCode().toLowerCase())) {
                    SearchSession.getDepartureAirlineCodes().add(flights.get(i).getAirlineCode().toLowerCase());
                    SearchSession.getDepartureAirlineNames().add(flights.get(i).getAirlineName());
                    SearchSession.getDepartureAirlineChecks().add(false);
                }
            }
        }
    }

    /**
     * Only aircraft names longer than two characters become filter options. New options append a
     * false flag to the shared aircraft check list.
     */
    private void updateAircraftFilters() {
        if (isReturnTrip) {
            SearchSession.getReturnAircrafts().clear();
            for (int i = 0; i < flights.size(); i++) {
                if (!SearchSession.getReturnAircrafts().contains(flights.get(i).getAircraft()) && flights.get(i).getAircraft().length() > 2) {
                    SearchSession.getReturnAircrafts().add(flights.get(i).getAircraft());
                    SearchSession.getAircraftChecks().add(false);
                }
            }
        } else {
            SearchSession.getDepartureAircrafts().clear();
            for (int i = 0; i < flights.size(); i++) {
                if (!SearchSession.getDepartureAircrafts().contains(flights.get(i).getAircraft()) && flights.get(i).getAircraft().length() > 2) {
                    SearchSession.getDepartureAircrafts().add(flights.get(i).getAircraft());
                    SearchSession.getAircraftChecks().add(false);
                }
            }
        }
    }

    /**
     * Stores the adult prices of flights with seats for the current leg. The prices must be
     * numeric strings, and surrounding spaces are trimmed.
     */
    public void showTwoWayStepper() {
        if (isReturnTrip) {
            SearchSession.getReturnPrices().clear();
            for (int i = 0; i < flights.size(); i++) {
                if (flights.get(i).getSeat() != 0) {
                    SearchSession.getReturnPrices().add(Integer.parseInt(flights.get(i).getPriceAdult().trim()));
                }
            }
        } else {
            SearchSession.getDeparturePrices().clear();
            for (int i = 0; i < flights.size(); i++) {
                if (flights.get(i).getSeat() != 0) {
                    SearchSession.getDeparturePrices().add(Integer.parseInt(flights.get(i).getPriceAdult().trim()));
                }
            }

        }
    }

    /**
     * Scratch lists for bindStepperViews. Each filter reads filteredFlights, collects matches into
     * tempFlights, then copies them back and empties tempFlights.
     */
    private List<DomesticFlightAvailable.FlightInfo> filteredFlights = new ArrayList<>();
    private List<DomesticFlightAvailable.FlightInfo> tempFlights = new ArrayList<>();
    /**
     * Class codes compared against each flight's class type by filterByClass.
     */
    private String classEconomy = "E",
            classBusiness = "B",
            classFirst = "F";

    /**
     * Applies the saved filters for the current leg to the full session list in a fixed order:
     * charter type, class, airline, aircraft, price, then departure hour. The result is sorted and
     * shown, and the filter dot is turned on. An empty result shows a message asking the user to
     * change the filters. Price bounds are read into locals here, because the fields of the same
     * names hold the cheapest strip's range.
     */
    public void bindStepperViews() {
        flights.clear();
        filteredFlights.clear();
        tempFlights.clear();
        int minPrice, maxPrice;
        List<Boolean> filterStates = new ArrayList<>();

        if (isReturnTrip) {
            filteredFlights.addAll(SearchSession.getAvailable().getResult().getReturning());
            filterStates.addAll(SearchSession.getReturnFilterStates());
            minPrice = SearchSession.getReturnMinPriceFilter();
            maxPrice = SearchSession.getReturnMaxPriceFilter();
        } else {
            filteredFlights.addAll(SearchSession.getAvailable().getResult().getDeparting());
            filterStates.addAll(SearchSession.getDepartureFilterStates());
            minPrice = SearchSession.getDepartureMinPriceFilter();
            maxPrice = SearchSession.getDepartureMaxPriceFilter();
        }

        filterByCharter(filterStates);
        filterByClass(filterStates);
        filterByAirline();
        filterByAircraft();
        filterByPrice(minPrice, maxPrice);

        addFiltered(filteredFlights);
        filteredFlights.clear();
        filteredFlights.addAll(tempFlights);
        tempFlights.clear();
        flights.clear();

        flights.addAll(filteredFlights);
        blueDotFilter.setVisibility(View.VISIBLE);
        sortFlights(sortType);

        flightAdapter.notifyDataSetChanged();
        flightsRecycler.setAdapter(flightAdapter);

        if (flightAdapter.getItemCount() == 0) {
            errorMessageTop.setText(String.format(Locale.ENGLISH, "%s %s",
                    getString(R.string.no_flight_found_with_this_filter),
                    getString(R.string.please_change_filter)));
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * State 0 keeps charter flights and state 1 keeps non-charter flights. With neither set, this
     * filter is skipped.
     */
    private void filterByCharter(List<Boolean> filterStates) {
        if (filterStates.get(0) || filterStates.get(1)) {
            //Filter Type
            for (int i = 0; i < filteredFlights.size(); i++) {
                if ((filteredFlights.get(i).getIsCharter() && filterStates.get(0)) || (!filteredFlights.get(i).getIsCharter() && filterStates.get(1))) {
                    tempFlights.add(filteredFlights.get(i));
                }
            }
            filteredFlights.clear();
            filteredFlights.addAll(tempFlights);
            tempFlights.clear();
        }
    }

    /**
     * States 2, 3 and 4 keep economy, business and first class respectively. With none set, this
     * filter is skipped.
     */
    private void filterByClass(List<Boolean> filterStates) {
        if (filterStates.get(2) || filterStates.get(3) ||
                filterStates.get(4)) {
            for (int i = 0; i < filteredFlights.size(); i++) {
                if ((filteredFlights.get(i).getClassType().equals(classEconomy) && filterStates.get(2)) ||
                        (filteredFlights.get(i).getClassType().equals(classBusiness) && filterStates.get(3)) ||
                        (filteredFlights.get(i).getClassType().equals(classFirst) && filterStates.get(4))) {
                    tempFlights.add(filteredFlights.get(i));
                }
            }
            filteredFlights.clear();
            filteredFlights.addAll(tempFlights);
            tempFlights.clear();
        }
    }

    /**
     * Matches the lower-cased airline code against each selected code. Results are grouped by the
     * order of the selected airlines.
     */
    private void filterByAirline() {
        List<String> filterAirline = new ArrayList<>();
        filterAirline.addAll(isReturnTrip ? SearchSession.getReturnSelectedAirlines() : SearchSession.getDepartureSelectedAirlines());

        if (filterAirline.size() > 0) {
            for (int i = 0; i < filterAirline.size(); i++) {
                for (int j = 0; j < filteredFlights.size(); j++) {
                    if (filteredFlights.get(j).getAirlineCode().toLowerCase().equals(filterAirline.get(i)))
                        tempFlights.add(filteredFlights.get(j));
                }
            }
            filteredFlights.clear();
            filteredFlights.addAll(tempFlights);
            tempFlights.clear();
        }
    }

    private void filterByAircraft() {
        List<String> filterAircraft = new ArrayList<>();
        filterAircraft.addAll(isReturnTrip ? SearchSession.getReturnSelectedAircrafts() : SearchSession.getDepartureSelectedAircrafts());

        if (filterAircraft.size() > 0) {
            for (int i = 0; i < filterAircraft.size(); i++) {
                for (int j = 0; j < filteredFlights.size(); j++) {
                    if (filteredFlights.get(j).getAircraft().equals(filterAircraft.get(i)))
                        tempFlights.add(filteredFlights.get(j));
                }
            }

            filteredFlights.clear();
            filteredFlights.addAll(tempFlights);
            tempFlights.clear();
        }
    }

    /**
     * Keeps adult prices within the bounds, inclusive. The filter is skipped only when both bounds
     * are 0.
     */
    private void filterByPrice(int minPrice, int maxPrice) {
        if (minPrice != 0 || maxPrice != 0) {
            for (int i = 0; i < filteredFlights.size(); i++) {
                if (Integer.valueOf(filteredFlights.get(i).getPriceAdult()) >= minPrice && Integer.valueOf(filteredFlights.get(i).getPriceAdult()) <= maxPrice)
                    tempFlights.add(filteredFlights.get(i));
            }
            filteredFlights.clear();
            filteredFlights.addAll(tempFlights);
            tempFlights.clear();
        }
    }

    /**
     * Writes the time-filtered flights into tempFlights, which bindStepperViews then copies back
     * as the final list.
     */
    private void addFiltered(List<DomesticFlightAvailable.FlightInfo> flights) {
        tempFlights.addAll(filterByTime(flights));
    }

    /**
     * The popup is created once and reused. The adapter is rebuilt on each open from sortItems,
     * which sortFlights refreshes so the current choice is marked. The width is 178dp converted to
     * pixels. The transparent overlay is shown so an outside tap can close the popup.
     */
    private void showSortPopup(View anchor) {
        if (sortPopup == null) {
            sortPopup = new ListPopupWindow(this);
        }

        SimpleAdapter sortAdapter = new SimpleAdapter(this, sortItems, R.layout.custom_popup_window_sort,
                new String[]{getString(R.string.title), getString(R.string.icon)}, new int[]{R.id.tv, R.id.icon});

        sortPopup.setAnchorView(anchor);
        sortPopup.setAdapter(sortAdapter);
        sortPopup.setWidth((int) (178 * displayMetrics.density + 0.5));
        sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                sortFlights(position);
                fakeSortView.setVisibility(View.GONE);
                sortPopup.dismiss();
            }
        });

        fakeSortView.setVisibility(View.VISIBLE);
        sortPopup.show();
    }

    /**
     * The second argument is passed to the adapter's constructor only when the adapter is created.
     * After that, calls only notify. lastItemCount remembers the size for the next range
     * notification.
     */
    private void updateAdapter(List<DomesticFlightAvailable.FlightInfo> result, boolean finish) {
        if (flightAdapter == null) {
            ((SimpleItemAnimator) flightsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
            flightAdapter = new BusListAdapter(businessType, hasSortedOnce, result, finish);
            flightsRecycler.setAdapter(flightAdapter);
        } else {
            flightAdapter.notifyItemRangeInserted(lastItemCount, flights.size());
            flightAdapter.notifyDataSetChanged();
        }
        lastItemCount = flights.size();
    }


    /**
     * The argument is an index into SortType.values() and must be in range. The default order is
     * applied only when no filter is active, because sortDefault reloads the unfiltered session
     * list. Every path finishes with the promoted-first partition.
     */
    private void sortFlights(int sortType) {
        this.sortType = sortType;
        sortItems = ViewUtils.getSortItems(this.sortType, BusinessType.DomesticFlight);

        switch (SortType.values()[this.sortType]) {
            case Default: {
                if (blueDotFilter.getVisibility() == View.GONE) {
                    sortDefault();
                }
                break;
            }
            case DescendDeparture: {
                sortByDeparture();
                break;
            }
            case DescendPrice: {
                sortByPrice(1);
                break;
            }
            case AscendPrice: {
                sortByPrice(-1);
                break;
            }
        }
    }

    /**
     * Restores the server order for the current leg, with promoted flights first.
     */
    private void sortDefault() {
        flights.clear();
        flights.addAll(currentFlights());

        List<DomesticFlightAvailable.FlightInfo> promoted =
                new LinkedList<>();
        promoted.addAll(filterPromoted(flights));
        flights.clear();
        flights.addAll(promoted);
        updateAdapter(flights, hasLabel);
    }

    /**
     * When both flights have seats, departure times are compared as digit strings with colons
     * removed, so "07:30" → "0730" sorts before "14:15" → "1415". If either flight has no seats,
     * the one with more seats comes first, which puts full flights at the end.
     */
    private void sortByDeparture() {
        Collections.sort(flights, new Comparator<DomesticFlightAvailable.FlightInfo>() {
            @Override
            public int compare(DomesticFlightAvailable.FlightInfo lhs, DomesticFlightAvailable.FlightInfo rhs) {
                if (lhs.getSeat() != 0 && rhs.getSeat() != 0) {
                    return DateUtils.getTime(lhs.getLeaveDateTime()).replace(":", "").compareTo(ViewUtils.extractTime(rhs.getLeaveDateTime()).replace(":", ""));
                } else {
                    return lhs.getSeat().compareTo(rhs.getSeat()) * (-1);
                }
            }
        });

        List<DomesticFlightAvailable.FlightInfo> promoted =
                new LinkedList<>();
        promoted.addAll(filterPromoted(flights));
        flights.clear();
        flights.addAll(promoted);
        flightAdapter.notifyDataSetChanged();
        flightsRecycler.setAdapter(flightAdapter);
    }

    /**
     * sort is 1 or -1. With 1, cheaper adult fares come first, and -1 reverses the order. When
     * either flight has no seats or a price of "0", the one with more seats comes first, so full
     * flights move to the end.
     */
    public void sortByPrice(final int sort) {
        Collections.sort(flights, new Comparator<DomesticFlightAvailable.FlightInfo>() {
            @Override
            public int compare(DomesticFlightAvailable.FlightInfo lhs, DomesticFlightAvailable.FlightInfo rhs) {
                if (lhs.getSeat() != 0 && rhs.getSeat() != 0 && !lhs.getPriceAdult().equals("0") && !rhs.getPriceAdult().equals("0")) {
                    Float lhsPrice = Float.valueOf(lhs.getPriceAdult());
                    Float rhsPrice = Float.valueOf(rhs.getPriceAdult());
                    return (sort * lhsPrice.compareTo(rhsPrice));
                } else {
                    return lhs.getSeat().compareTo(rhs.getSeat()) * (-1);
                }
            }
        });

        List<DomesticFlightAvailable.FlightInfo> promoted =
                new LinkedList<>();

        promoted.addAll(filterPromoted(flights));
        flights.clear();
        flights.addAll(promoted);
        flightAdapter.notifyDataSetChanged();
        flightsRecycler.setAdapter(flightAdapter);
    }

    private int previousIndex(int index) {
        return index - 1;
    }

    private int daysToWeekEnd(int dayOfWeek) {
        return 7 - dayOfWeek;
    }
}
