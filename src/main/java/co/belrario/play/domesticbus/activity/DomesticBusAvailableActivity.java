/*
 * Shows domestic bus trips for the query held in SearchSession, polling the bus search service
 * until the server marks the result complete or the retries run out, and shows the cheapest flight
 * and train prices for the same cities next to them. onCreate reads the query, then search()
 * enqueues a call whose result lands in onSearchResult, which either polls again through
 * scheduleRetry with growing delays or hands the final list to applyResponse. Sorting, filtering
 * and item clicks all read the shared trips list by position. The final response is stored in
 * SearchSession as the unfiltered source that filters and sorting start from. The day arrows move
 * a lazily set calendar and restart both searches, and onDestroy drops pending polls and cancels
 * the call.
 */
package co.belrario.play.domesticbus.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import co.belrario.play.domesticbus.enums.BusSortType;
import co.belrario.play.domesticbus.fragment.BusFilterFragment;
import co.belrario.play.domesticbus.model.BusSearchQuery;
import co.belrario.play.domesticbus.model.BusSearchResponse;
import co.belrario.play.domesticbus.model.DomesticBusTrip;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.global.adapter.BusListAdapter;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.config.AppConfigHolder;
import co.belrario.play.global.model.Configure;
import co.belrario.play.global.utils.SuggestionHelper;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.BusOrderService;
import co.belrario.play.helper.retrofit.model.city.CityResponse;
import co.belrario.play.nationalflight.listener.FlightItemClickListener;
import co.belrario.play.nationalflight.model.ResponseCity;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.TextHelper;
import co.belrario.play.utils.ViewUtils;
import co.belrario.play.widget.OnRecyclerItemClickListener;

import com.crashlytics.android.Crashlytics;

import ir.jalvetix.R;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener for the header controls, as the FlightItemClickListener whose
 * onFilterChanged the filter fragment reaches, and as the item listener handed to every
 * BusListAdapter it creates.
 */
public class DomesticBusAvailableActivity extends BaseActivity implements View.OnClickListener, FlightItemClickListener, OnRecyclerItemClickListener {

  private RecyclerView busList;
  private TextView fromText;
  private TextView toText;
  private TextView dateText;
  private TextView nextDayText;
  private TextView previousDayText;
  private TextView filterText;
  private TextView sortText;
  private TextView errorMessageText;

  private ImageView touchBack;
  private ImageView errorIcon;
  private ImageView blueDotFilter;
  private View anchorView;
  private View fakeViewSort;
  /**
   * Latest body passed to onSearchResult. It is reset to null at the start of each search() so a
   * poll never reads the previous one.
   */
  private BusSearchResponse searchResponse;
  private ListPopupWindow sortPopup;
  /**
   * Both the callback and the call are kept so a new search, or onDestroy, can stop the one still
   * in flight before starting another.
   */
  private ApiCallback<BusSearchResponse> searchCallback;
  private Call<BusSearchResponse> searchCall;
  /**
   * Created lazily by scheduleRetry. It is kept so onDestroy can remove every pending poll at
   * once.
   */
  private Handler handler;

  private RelativeLayout horizontalProgressBar;
  private RelativeLayout errorLayout;
  private BusListAdapter busListAdapter;
  /**
   * Rows currently shown and the list item clicks index into. It is refilled by applyResponse,
   * applyFilters and onFilterChanged, and sorted in place.
   */
  private List<DomesticBusTrip> trips = new ArrayList<>();
  private BusSearchQuery searchQuery;
  private Calendar calendar;
  /**
   * False until changeDate first parses searchDate into calendar. After that, calendar alone
   * carries the shifted day.
   */
  private boolean dateInitialized = false;
  private String searchDate;
  private TextView titleProgressText;
  private boolean loading = false;
  private boolean comeFromTrain = false;
  private boolean comeFromFlight = false;
  private boolean flightSuggestionReady = false;
  private boolean trainSuggestionReady = false;
  /**
   * Integer value of a BusSortType. It starts as Default, may be replaced by the remote config in
   * initSearch, and is forced to DescendPrice when arriving from flight or train.
   */
  private int sortType = BusSortType.Default.getValue();
  private int defaultRetryLimit = 7;
  private int retryCount = 0;
  /**
   * canRetry allows polling while retryCount <= maxRetry. Starting from 0, that gives eight
   * scheduled polls (counts 1 to 8) before a null or incomplete result is treated as final.
   */
  private int maxRetry = 7;
  /**
   * Delays in milliseconds, picked by retryDelay: 2 s before the first poll, 3 s before the second
   * and 4 s before every later one. With eight polls that adds up to 2 + 3 + 6 × 4 = 29 s.
   */
  private int firstRetryDelay = 2 * 1000;
  private int secondRetryDelay = 3 * 1000;
  private int laterRetryDelay = 4 * 1000;

  /**
   * Map keys shared by addSortItem and the SimpleAdapter in showSortPopup. They bind each entry's
   * title to R.id.tv and its icon to R.id.icon.
   */
  private String titleKey = "title";
  private String iconKey = "icon";

  /**
   * Backing data for the sort popup. A popup position is used directly as a BusSortType value, so
   * entry order must match those values.
   */
  private List<HashMap<String, Object>> itemList = new ArrayList<>();
  /**
   * Scratch lists for applyFilters. Each filter stage writes into tempTrips and then copies the
   * result back into filteredTrips.
   */
  private List<DomesticBusTrip> filteredTrips = new ArrayList<>();
  private List<DomesticBusTrip> tempTrips = new ArrayList<>();
  private DisplayMetrics displayMetrics = new DisplayMetrics();
  private BusinessType businessType = BusinessType.DomesticBus;
  private TextView firstSuggestionPrice;
  private TextView secondSuggestionPrice;
  private TextView firstSuggestion;
  private TextView secondSuggestion;
  private ImageView firstSuggestionIcon;
  private ImageView secondSuggestionIcon;
  private TextView firstSuggestionCurrency;
  private TextView secondSuggestionCurrency;
  private ResponseCity.Result fromCityResult = null;
  private ResponseCity.Result toCityResult = null;
  private CityResponse.CityItem fromCity;
  private CityResponse.CityItem toCity;
  private ProgressBar firstSuggestionLoading;
  private ProgressBar secondSuggestionLoading;
  private ConstraintLayout transportationSuggestion;
  private View secondElevation;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // findViews must run before setClickListeners and initSearch, because both use the found
    // views. initSearch must run before searchIfNeeded and search, because it loads searchQuery
    // and the arrival flags.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_available_domestic_bus);
    findViews();
    setClickListeners();
    initSearch();
    searchIfNeeded(searchQuery.getDate());
    addSortOptions();
    search();
    GlobalApplication.sendScreen("DomesticBusAvailable");
    AnalyticsTracker.track(TrackingEvent.DOMESTIC_BUS_AVAILABLE);
  }

  private void searchIfNeeded(String searchDate) {
    // String.valueOf of a boolean is "true" only when the flag is set, so this is a plain flag
    // test. Suggestions run only when the user came from neither flight nor train and the query
    // does not ask to hide them.
    if (!String.valueOf(comeFromFlight).equals("true") && !String.valueOf(comeFromTrain).equals("true") && !searchQuery.shouldHideSuggestions()) {
      runSearch(searchDate);
    } else {
      // When suggestions are skipped, the whole suggestion panel and its separator are hidden
      // rather than left loading.
      transportationSuggestion.setVisibility(View.GONE);
      secondElevation.setVisibility(View.GONE);
    }
  }

  private void runSearch(String currentTabDate) {
    // Both ready flags are cleared first so a tap on a suggestion does nothing until a new price
    // for this date arrives.
    flightSuggestionReady = false;
    trainSuggestionReady = false;
    // Flight codes come from ResponseCity results and train codes from CityResponse items, both
    // looked up by the query's city names. The same objects are reused later when a suggestion is
    // tapped.
    fromCityResult = SuggestionHelper.getFlightCity(searchQuery.getOriginName());
    toCityResult = SuggestionHelper.getFlightCity(searchQuery.getDestinationName());
    fromCity = SuggestionHelper.getTrainCity(searchQuery.getOriginName());
    toCity = SuggestionHelper.getTrainCity(searchQuery.getDestinationName());
    firstSuggestionLoading.setVisibility(View.VISIBLE);
    secondSuggestionLoading.setVisibility(View.VISIBLE);
    firstSuggestionIcon.setImageResource(R.drawable.ic_flight_white_24dp);
    firstSuggestionIcon.setRotation(-45);
    firstSuggestion.setText(getString(R.string.flight));
    secondSuggestionIcon.setImageResource(R.drawable.ic_train_black_24dp);
    secondSuggestion.setText(getString(R.string.train));
    observeFlightSuggestions(currentTabDate, fromCityResult.getDomainCode(), toCityResult.getDomainCode());
    observeTrainSuggestions(currentTabDate, fromCity.getCode(), toCity.getCode());
  }

  private void observeFlightSuggestions(String currentTabDate, String fromCode, String toCode) {
    // Observed with this activity as lifecycle owner, so updates arrive only while the activity is
    // alive. An empty or null price turns the slot into the no-suggestion state.
    SuggestionHelper.getFlightMinPrice(fromCode, toCode, currentTabDate).observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable String s) {
        handleFlightSuggestion(s);
      }

      public void handleFlightSuggestion(@Nullable String minPrice) {
        if (TextUtils.isEmpty(minPrice)) {
          clearFlightSuggestion();
        } else {
          showFlightSuggestion(minPrice);
        }
      }
    });
  }

  private void observeTrainSuggestions(String currentTabDate, String fromCode, String toCode) {
    // Mirrors the flight observer for the second slot: an empty or null price clears it, and
    // anything else is shown as a price.
    SuggestionHelper.getTrainMinPrice(fromCode, toCode, currentTabDate).observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable String s) {
        handleTrainSuggestion(s);
      }

      public void handleTrainSuggestion(@Nullable String minPrice) {
        if (TextUtils.isEmpty(minPrice)) {
          clearTrainSuggestion();
        } else {
          showTrainSuggestion(minPrice);
        }
      }
    });
  }

  private void showFlightSuggestion(String minPrice) {
    // The price string is parsed to a number and then formatted for display. Only after this does
    // a tap on the first slot open a flight search.
    firstSuggestionPrice.setText(ViewUtils.formatPrice(NumberFormatter.parse(minPrice)));
    firstSuggestionCurrency.setText(TextHelper.getCurrency());
    firstSuggestionLoading.setVisibility(View.GONE);
    flightSuggestionReady = true;

  }

  private void showTrainSuggestion(String minPrice) {
    // Same as the flight slot, but for the second suggestion. Setting trainSuggestionReady enables
    // a tap to open the train search.
    secondSuggestionPrice.setText(ViewUtils.formatPrice(NumberFormatter.parse(minPrice)));
    secondSuggestionCurrency.setText(TextHelper.getCurrency());
    secondSuggestionLoading.setVisibility(View.GONE);
    trainSuggestionReady = true;
  }

  private void clearFlightSuggestion() {
    // Unit 2 is the SP unit, so the no-suggestion text is drawn at 13sp. The currency label is
    // emptied and the ready flag cleared so taps are ignored.
    firstSuggestionPrice.setTextSize(2, 13);
    firstSuggestionPrice.setText(getString(R.string.no_suggestion));
    firstSuggestionCurrency.setText("");
    firstSuggestionLoading.setVisibility(View.GONE);
    flightSuggestionReady = false;
  }

  private void clearTrainSuggestion() {
    // Same reset as clearFlightSuggestion, applied to the train slot.
    secondSuggestionPrice.setTextSize(2, 13);
    secondSuggestionPrice.setText(getString(R.string.no_suggestion));
    secondSuggestionCurrency.setText("");
    secondSuggestionLoading.setVisibility(View.GONE);
    trainSuggestionReady = false;
  }

  private void findViews() {
    fromText = findViewById(R.id.from);
    toText = findViewById(R.id.to);
    dateText = findViewById(R.id.date);
    nextDayText = findViewById(R.id.next_day);
    previousDayText = findViewById(R.id.previous_day);
    filterText = findViewById(R.id.filter);
    sortText = findViewById(R.id.sort);
    touchBack = findViewById(R.id.touch_back);
    errorMessageText = findViewById(R.id.error_message);
    errorIcon = findViewById(R.id.error_icon);
    busList = findViewById(R.id.bus_list);
    errorLayout = findViewById(R.id.error_layout);
    anchorView = findViewById(R.id.anchor);
    blueDotFilter = findViewById(R.id.blue_dot_filter);
    fakeViewSort = findViewById(R.id.fake_view_sort);
    titleProgressText = findViewById(R.id.title_progress);
    horizontalProgressBar = findViewById(R.id.horizontal_progressbar_rv);
    firstSuggestionPrice = findViewById(R.id.first_suggestion_price);
    secondSuggestionPrice = findViewById(R.id.second_suggestion_price);
    firstSuggestion = findViewById(R.id.first_suggestion);
    secondSuggestion = findViewById(R.id.second_suggestion);
    firstSuggestionCurrency = findViewById(R.id.first_suggestion_currency);
    secondSuggestionCurrency = findViewById(R.id.second_suggestion_currency);
    firstSuggestionIcon = findViewById(R.id.first_suggestion_icon);
    secondSuggestionIcon = findViewById(R.id.second_suggestion_icon);
    firstSuggestionLoading = findViewById(R.id.first_suggestion_loading);
    secondSuggestionLoading = findViewById(R.id.second_suggestion_loading);
    transportationSuggestion = findViewById(R.id.transportation_suggestion);
    secondElevation = findViewById(R.id.second_elevation);
  }

  /**
   * Appends four entries in the order default, departure, lowest price, highest price. Only the
   * first carries the check icon, and the others get an invisible one.
   */
  private void addSortOptions() {

    addSortItem(getString(R.string.default_sort), R.drawable.ic_done_green_24dp);
    addSortItem(getString(R.string.leave_time), R.drawable.ic_invisible);
    addSortItem(getString(R.string.lowest_price), R.drawable.ic_invisible);
    addSortItem(getString(R.string.highest_price), R.drawable.ic_invisible);
  }

  private void addSortItem(String title, int icon) {

    // A fresh map per entry holds the label under titleKey and the drawable id under iconKey.
    HashMap<String, Object> item = new HashMap<>();
    item.put(titleKey, title);
    item.put(iconKey, icon);
    itemList.add(item);

  }

  private void showSortPopup(View v) {

    // A new popup and adapter are built on each open, so they always reflect the current itemList.
    sortPopup = new ListPopupWindow(this);
    ListAdapter adapter = new SimpleAdapter(
            this,
            (List<? extends Map<String, ?>>) itemList,
            R.layout.custom_popup_window_sort,
            new String[]{titleKey, iconKey},
            new int[]{R.id.tv, R.id.icon});
    sortPopup.setAnchorView(v);
    sortPopup.setAdapter(adapter);
    // Converts 178dp to pixels, with +0.5 for rounding. At density 2.0 this gives 356.5, cast to
    // 356 px. displayMetrics is filled in initSearch.
    sortPopup.setWidth((int) (178 * displayMetrics.density + 0.5));
    sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked position is passed as the new sort type. The transparent overlay is hidden
        // together with the popup.
        sortTrips(position, trips);
        fakeViewSort.setVisibility(View.GONE);
        sortPopup.dismiss();
      }
    });
    // The overlay catches taps outside the popup. onClick's fake_view_sort case dismisses the
    // popup from there.
    fakeViewSort.setVisibility(View.VISIBLE);
    sortPopup.show();
  }

  private void sortTrips(int sortType, List<DomesticBusTrip> data) {

    // itemList is regenerated for the chosen type so the next popup is built from it. The list is
    // rebound to the adapter after sorting.
    this.sortType = sortType;
    itemList = ViewUtils.getSortItems(this.sortType, BusinessType.DomesticBus);

    if (this.sortType == BusSortType.Default.getValue()) {

      sortByIndex(1, data);

    } else if (this.sortType == BusSortType.DescendDeparture.getValue()) {

      sortByDescendDeparture();


    } else if (this.sortType == BusSortType.DescendPrice.getValue()) {

      sortByPrice(1);

    } else if (this.sortType == BusSortType.AscendPrice.getValue()) {

      sortByPrice(-1);

    }
    bindAdapter(data);
  }

  private void sortByDescendDeparture() {

    Collections.sort(trips, new Comparator<DomesticBusTrip>() {

      @Override
      public int compare(DomesticBusTrip o1, DomesticBusTrip o2) {

        // If either trip has zero seats, the seat counts are compared in reverse so sold-out trips
        // go last. For example, 0 seats against 5 gives -1 × -1 = 1, placing the empty one after.
        // Otherwise the trips are ordered by departure time.
        if (o1.getAvailableSeats() == 0 || o2.getAvailableSeats() == 0) {

          return o1.getAvailableSeats().compareTo(o2.getAvailableSeats()) * -1;

        } else {

          // Keeps the part after "T" and drops the colons, so "08:30:00" becomes "083000" and
          // sorts before "140500". This string comparison is correct only while the time fields
          // have equal width.
          String s1 = o1.getDepartureDateTime().split("T")[1].replace(":", "");
          String s2 = o2.getDepartureDateTime().split("T")[1].replace(":", "");
          return s1.compareTo(s2);
        }
      }
    });

  }

  public void sortByPrice(final int flag) {

    Collections.sort(trips, new Comparator<DomesticBusTrip>() {

      @Override
      public int compare(DomesticBusTrip o1, DomesticBusTrip o2) {

        // Uses the same sold-out rule as the departure sort. Among trips with seats, prices are
        // parsed as floats, and flag 1 puts lower prices first while -1 puts higher first.
        if (o1.getAvailableSeats() == 0 || o2.getAvailableSeats() == 0) {

          return o1.getAvailableSeats().compareTo(o2.getAvailableSeats()) * -1;

        } else {

          Float f1 = Float.parseFloat(String.valueOf(o1.getPrice()));
          Float f2 = Float.parseFloat(String.valueOf(o2.getPrice()));
          return flag * f1.compareTo(f2);
        }
      }
    });
  }

  private void setClickListeners() {
    touchBack.setOnClickListener(this);
    nextDayText.setOnClickListener(this);
    previousDayText.setOnClickListener(this);
    filterText.setOnClickListener(this);
    sortText.setOnClickListener(this);
    errorLayout.setOnClickListener(this);
    fakeViewSort.setOnClickListener(this);
    firstSuggestion.setOnClickListener(this);
    secondSuggestion.setOnClickListener(this);
  }

  private void initSearch() {
    // The arrival flags are read only when the intent carries extras, and both default to false.
    if (getIntent().getExtras() != null) {
      comeFromFlight = getIntent().getBooleanExtra("isComeFromFlight", false);
      comeFromTrain = getIntent().getBooleanExtra("isComeFromTrain", false);
    }

    // Company selections and filter state left from an earlier search are cleared before this one
    // starts.
    SearchSession.getCompanyIds().clear();
    SearchSession.getCompanyNames().clear();
    ViewUtils.resetFilters();

    // Fills displayMetrics, which showSortPopup later uses to convert the popup width.
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    searchQuery = SearchSession.getBusSearchQuery();
    fromText.setText(searchQuery.getOriginName());
    toText.setText(searchQuery.getDestinationName());
    busList.setLayoutManager(new LinearLayoutManager(DomesticBusAvailableActivity.this, LinearLayoutManager.VERTICAL, false));
    busList.setHasFixedSize(true);
    searchDate = searchQuery.getDate();
    calendar = Calendar.getInstance();
    Configure config = AppConfigHolder.getInstance().getConfigure();
    if (config != null) {
      sortType = config.getDomesticBusSort();
    }
    // When arriving from flight or train, the configured sort is overridden with the DescendPrice
    // value.
    if (comeFromTrain || comeFromFlight) {
      sortType = BusSortType.DescendPrice.getValue();
    }
    itemList = ViewUtils.getSortItems(sortType, BusinessType.DomesticBus);
    showDateAndTitle();
  }

  private void showDateAndTitle() {
    dateText.setText(DateUtils.formatDate(searchQuery.getDate()));
    titleProgressText.setText(R.string.alibaba_is_Searching_domestic_bus);
  }

  private void applyResponse(BusSearchResponse searchResponse, boolean isFinal) {

    // trips is emptied on every call, including a null or empty response, before any new rows are
    // added.
    trips.clear();
    if (searchResponse != null && searchResponse.getTrips() != null && searchResponse.getTrips().size() != 0) {
      // Trips are indexed in server order so the Default sort can restore that order later.
      trips.addAll(copyWithIndex(searchResponse.getTrips()));
      bindAdapter(trips);
      // Partial results are only bound. Only the final result is stored in SearchSession, sorted,
      // saved into the company and fare lists for the filter, and logged. Logging failures go to
      // Crashlytics so they cannot interrupt the list.
      if (isFinal) {
        SearchSession.setBusSearchResponse(searchResponse);
        sortTrips(sortType, trips);
        saveResults();
        try {
          AnalyticsHelper.logEvent("view_search_results", AnalyticsHelper.getSearchParams(BusinessType.DomesticBus));
          AnalyticsHelper.logEvent("search_result_domestic_bus", AnalyticsHelper.getSearchParams(BusinessType.DomesticBus));
        } catch (Exception e) {
          Crashlytics.logException(e);
        }
      }
    }

    // A final result ends polling. The retry counter is reset, setLoading(true) hides the progress
    // bar and enables the controls, and an empty list shows the no-bus message.
    if (isFinal) {
      retryCount = 0;
      setLoading(true);
      if (trips.size() == 0) {
        ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_info_outline_black_24dp, getString(R.string.no_bus_available_in_this_date));
      }
    }
  }

  public List<DomesticBusTrip> sortByIndex(final int flag, List<DomesticBusTrip> list) {
    Collections.sort(list, new Comparator<DomesticBusTrip>() {
      @Override
      public int compare(DomesticBusTrip o1, DomesticBusTrip o2) {
        // Applies the sold-out-last rule, then compares the indexes given by copyWithIndex, so
        // flag 1 restores server order.
        if (o1.getAvailableSeats() == 0 || o2.getAvailableSeats() == 0) {
          return o1.getAvailableSeats().compareTo(o2.getAvailableSeats()) * -1;
        } else {
          if (o1.getAvailableSeats() == 0 || o2.getAvailableSeats() == 0) {
            return o1.getAvailableSeats().compareTo(o2.getAvailableSeats()) * -1;
          } else {
            Integer i1 = o1.getIndex();
            Integer i2 = o2.getIndex();
            return flag * i1.compareTo(i2);
          }
        }
      }
    });
    return list;
  }

  /**
   * The new list holds the same trip objects, so setIndex writes the position onto the response's
   * own trips. Index i matches the trip's position in the server list.
   */
  private List<DomesticBusTrip> copyWithIndex(List<DomesticBusTrip> list) {
    List<DomesticBusTrip> result = new ArrayList<>();
    result.addAll(list);
    for (int i = 0; i < list.size(); i++) {
      result.get(i).setIndex(i);
    }
    return result;
  }

  private void bindAdapter(List<DomesticBusTrip> trips) {
    // A new adapter is created on each call over the given list, and this activity is set as its
    // item listener. changeDate passes null to clear the list.
    busListAdapter = new BusListAdapter(businessType, false, trips, false);
    busListAdapter.setOnItemClickListener(this);
    busList.setAdapter(busListAdapter);
  }

  private void resetLoading() {
    setLoading(false);
  }

  private void search() {
    // Any running request is stopped before a new one starts, so a late reply from an earlier poll
    // or date cannot reach onSearchResult. An existing call is passed to b() only when c() returns
    // false.
    if (searchCallback != null) {
      searchCallback.cancel();
    }

    if (searchCall != null && !searchCall.c()) {
      searchCall.b();
    }

    // Puts the screen into its busy state: progress bar shown, day, filter and sort controls
    // dimmed and disabled. It also clears the error and any filters, since a fresh search replaces
    // the data they applied to.
    setLoading(false);
    titleProgressText.setText(R.string.alibaba_is_Searching_domestic_bus);
    searchResponse = null;
    ViewUtils.hideError(errorLayout);
    ViewUtils.resetFilters();
    blueDotFilter.setVisibility(View.GONE);
    filteredTrips.clear();
    resetLoading();
    searchCallback = new ApiCallback<BusSearchResponse>(false) {
      @Override
      public void onSuccess(Call<BusSearchResponse> call, Response<BusSearchResponse> response, String message) {
        onSearchResult(response.e());
      }

      @Override
      public void onError(Call<BusSearchResponse> call, Throwable t, String message) {
        onSearchError(message);
      }
    };
    // The query's origin code, destination code and date go to the bus search service. The
    // callback's success and error paths lead to onSearchResult and onSearchError.
    searchCall = RetrofitApi.getInstance().createPrimaryService(BusOrderService.class).searchBuses(searchQuery.getOriginCode(), searchQuery.getDestinationCode(), searchQuery.getDate(), 1);
    searchCall.enqueue(searchCallback);

  }

  private void onSearchError(String message) {
    // A transport error ends polling. The error layout, which can be tapped to search again, is
    // shown only when there are no trips to keep on screen.
    retryCount = 0;
    setLoading(true);
    if (trips.size() == 0) {
      ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_info_outline_black_24dp, message);
    }
  }

  private void onSearchResult(BusSearchResponse searchResponse) {
    this.searchResponse = searchResponse;
    // A null body is retried while retries remain. In that case applyResponse with null empties
    // trips without rebinding the list. Once retries are used up, the not-found message appears
    // only if trips is empty, and the counter is reset.
    if (this.searchResponse == null) {
      if (canRetry()) {
        scheduleRetry();
        applyResponse(this.searchResponse, false);
      } else {
        if (trips.size() == 0) {
          setLoading(true);
          ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_info_outline_black_24dp, getString(R.string.not_found_bus));
          retryCount = 0;
        } else {
          setLoading(true);
          retryCount = 0;
        }
      }
      return;
    }

    // A successful but incomplete response is shown as partial and another poll is scheduled. A
    // completed response, or one arriving after the last retry, goes through the final path.
    if (this.searchResponse.isSuccess()) {
      // keep polling while the search is not completed and retries are left
      if (!this.searchResponse.isCompleted() && canRetry()) {
        if (canRetry()) {
          applyResponse(this.searchResponse, false);
          scheduleRetry();
        }
      } else {
        applyResponse(this.searchResponse, true);
        retryCount = 0;
      }
    } else {
      // A response without success ends loading. The error layout shows the server's message, or
      // the false_service text when it has none, but only if no trips are shown yet.
      setLoading(true);
      if (trips.size() == 0) {
        ViewUtils.showError(
                errorLayout,
                errorIcon,
                errorMessageText,
                R.drawable.ic_info_outline_black_24dp,
                searchResponse.getError().getMessage() != null ? searchResponse.getError().getMessage() : getString(R.string.false_service)
        );
      } else {
        retryCount = 0;
      }
    }
    // While results exist, the progress title shows the current trip count placed between two
    // fixed phrases.
    if (trips != null && trips.size() != 0) {
      titleProgressText.setText(
              String.format("%s %d %s", "تاکنون", trips.size(), "اتوبوس یافت شده است ...")
      );
    }
  }

  private void scheduleRetry() {
    if (handler == null) {
      handler = new Handler();
    }

    // The counter goes up before the delay is chosen, so the first poll waits 2 s, the second 3 s,
    // and polls three to eight wait 4 s each. Each poll reruns search() from the start.
    retryCount += 1;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        search();
      }
    }, retryDelay(retryCount));
  }

  private int retryDelay(int retryCount) {
    if (retryCount == 1) {
      return firstRetryDelay;
    } else if (retryCount == 2) {
      return secondRetryDelay;
    } else {
      return laterRetryDelay;
    }
  }

  private boolean canRetry() {
    return this.retryCount <= maxRetry;
  }

  public void changeDate(boolean addToDate) {
    titleProgressText.setText(R.string.alibaba_is_Searching_domestic_bus);

    // On the first day shift, searchDate is split into year, month and day. The month is reduced
    // by 1 because Calendar months start at 0, so month 3 becomes index 2.
    if (!dateInitialized) {
      calendar.set(
              Integer.valueOf(searchDate.split("-")[0]),
              Integer.valueOf(searchDate.split("-")[1]) - 1,
              Integer.valueOf(searchDate.split("-")[2])
      );
      dateInitialized = true;
    }
    // The day is moved first and then validated. If the date is rejected, the opposite step below
    // puts the calendar back where it was.
    calendar.add(Calendar.DATE, addToDate ? 1 : -1);
    if (ViewUtils.isDateValid(calendar, findViewById(R.id.root), searchQuery.getDate(), this.searchQuery.getReturnDate(), false, businessType)) {
      BusSearchQuery newSearchQuery = SearchSession.getBusSearchQuery();
      // The new date is written without zero padding, for example month 3 and day 5 become
      // "Y-3-5". The stored response is cleared so filter and sort stay disabled until the new
      // final result.
      newSearchQuery.setDate(calendar.get(Calendar.YEAR) + "-" +
              (calendar.get(Calendar.MONTH) + 1) + "-" +
              calendar.get(Calendar.DATE));
      SearchSession.setBusSearchQuery(newSearchQuery);
      SearchSession.setBusSearchResponse(null);
      searchDate = newSearchQuery.getDate();
      // The list is emptied, then the title is refreshed and both the bus search and the
      // suggestion search are started for the new date.
      bindAdapter(null);
      showDateAndTitle();
      search();
      searchIfNeeded(searchDate);
    } else {
      calendar.add(Calendar.DATE, addToDate ? -1 : +1);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.next_day:
        changeDate(true);
        break;
      case R.id.previous_day:
        changeDate(false);
        break;
      case R.id.touch_back:
        onBackPressed();
        break;
      case R.id.filter:
        // Filtering and sorting need the stored final response with at least one trip. Otherwise
        // the tap does nothing.
        if (SearchSession.getBusSearchResponse() == null || SearchSession.getBusSearchResponse().getTrips().size() == 0) {

        } else {
          BusFilterFragment filterFragment = new BusFilterFragment(this);
          ViewUtils.addFragment(this, filterFragment, R.id.first_fragment);
        }
        break;
      case R.id.sort:
        if (SearchSession.getBusSearchResponse() == null || SearchSession.getBusSearchResponse().getTrips().size() == 0) {

        } else {
          showSortPopup(anchorView);
        }
        break;
      case R.id.error_layout:
        // A tap on the error layout retries the search only when no filter is active. While a
        // filter is active, the layout shows the filter's no-result message instead.
        if (blueDotFilter.getVisibility() == View.GONE) {
          search();
        }
        break;
      case R.id.fake_view_sort:
        if (sortPopup != null) {
          sortPopup.dismiss();
        }
        fakeViewSort.setVisibility(View.GONE);
        break;
      case R.id.first_suggestion:
        // Taps open the other search only after that slot has shown a price. Each tap first sends
        // an event with the city codes of the route.
        if (flightSuggestionReady) {
          GlobalApplication.sendEventRaw("Feature", "FlightSuggestion", String.format(Locale.ENGLISH, "%s - %s", fromCityResult.getDomainCode(), toCityResult.getDomainCode()), 0L);
          SuggestionHelper.openFlightSearch(this, fromCityResult, toCityResult, searchDate, businessType);
        }
        break;
      case R.id.second_suggestion:
        if (trainSuggestionReady) {
          GlobalApplication.sendEventRaw("Feature", "TrainSuggestion", String.format(Locale.ENGLISH, "%s - %s", fromCity.getCode(), toCity.getCode()), 0L);
          SuggestionHelper.openTrainSearch(this, fromCity, toCity, searchDate, businessType);
        }
        break;
    }

  }

  @Override
  public void onRecyclerViewItemClicked(int position, int itemId, View view) {
    if (itemId == R.id.root) {
      // position indexes trips, the list the adapter was bound with. A sold-out trip shows a
      // message instead of opening details.
      if (trips.get(position).getAvailableSeats() == 0) {
        ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.full_seat_domestic_bus_message));
      } else {
        try {
          AnalyticsHelper.logEvent("select_content", AnalyticsHelper.getProductParams(trips.get(position), position, false));
          AnalyticsHelper.logEvent("select_product_domestic_bus", AnalyticsHelper.getProductParams(trips.get(position), position, false));
        } catch (Exception e) {
          Crashlytics.logException(e);
        }
        // The chosen trip is passed to DomesticBusInfoActivity through SearchSession rather than
        // the intent.
        SearchSession.setSelectedBusTrip(trips.get(position));
        startActivity(new Intent(this, DomesticBusInfoActivity.class));
      }
    }
  }

  private void saveResults() {
    saveSearchLists();
    saveFares();
  }

  private void saveSearchLists() {

    // Builds the filter's company lists from the final trips. Each company id is added once, and
    // its lowercase key, name and an unchecked flag are added at the same position.
    SearchSession.getCompanyKeys().clear();
    SearchSession.getCompanyNames().clear();
    SearchSession.getCompanyIds().clear();
    for (int i = 0; i < trips.size(); i++) {
      if (!SearchSession.getCompanyIds().contains(trips.get(i).getCompanyId())) {
        SearchSession.getCompanyIds().add(trips.get(i).getCompanyId());
        SearchSession.getCompanyKeys().add(trips.get(i).getCompanyKey().toLowerCase());
        SearchSession.getCompanyNames().add(trips.get(i).getCompanyName());
        SearchSession.getCompanyChecks().add(false);
      }
    }
  }

  public void saveFares() {
    // Collects the price of every trip with seats, cast to int, for the filter's fare range.
    // Sold-out trips are left out.
    SearchSession.getFares().clear();
    for (int i = 0; i < trips.size(); i++) {
      if (trips.get(i).getAvailableSeats() == 0) {
      } else {
        SearchSession.getFares().add((int) trips.get(i).getPrice());
      }
    }
  }

  public void applyFilters() {

    // Filtering always starts from the stored final response, not from the rows currently shown,
    // so repeated filters never narrow an already-filtered list.
    trips.clear();
    filteredTrips.clear();
    tempTrips.clear();

    int minFare = 0;
    int maxFare = 0;
    List<String> companiesId = new ArrayList<>();

    companiesId.addAll(SearchSession.getSelectedCompanyIds());

    filteredTrips.addAll(SearchSession.getBusSearchResponse().getTrips());

    minFare = SearchSession.getMinFare();
    maxFare = SearchSession.getMaxFare();

    // With companies selected, trips are gathered company by company in selection order, so the
    // result is grouped by company. An empty selection keeps every company.
    if (companiesId.size() > 0) {

      for (int i = 0; i < companiesId.size(); i++) {
        for (int j = 0; j < filteredTrips.size(); j++) {
          if (filteredTrips.get(j).getCompanyId().equals(companiesId.get(i))) {
            tempTrips.add(filteredTrips.get(j));
          }
        }
      }
      filteredTrips.clear();
      filteredTrips.addAll(tempTrips);
      tempTrips.clear();
    }

    // filter basedOn Price
    if (minFare == 0 && maxFare == 0) {
      // nothing
    } else {
      for (int i = 0; i < filteredTrips.size(); i++) {
        if (Integer.valueOf(String.valueOf(filteredTrips.get(i).getPrice())) >= minFare &&
                Integer.valueOf(String.valueOf(filteredTrips.get(i).getPrice())) <= maxFare) {
          tempTrips.add(filteredTrips.get(i));
        }
      }
      filteredTrips.clear();
      filteredTrips.addAll(tempTrips);
      tempTrips.clear();
    }

    // Every trip then passes the departure-hour filter, which is applied even when no other filter
    // is set.
    tempTrips.addAll(filterByTime(filteredTrips));

    filteredTrips.clear();
    filteredTrips.addAll(tempTrips);
    tempTrips.clear();

    trips.clear();
    trips.addAll(filteredTrips);
    // The message and its visibility are set directly on the error views, and the blue dot marks
    // that a filter is active. sortTrips then sorts the result and binds it.
    if (busListAdapter.getItemCount() == 0) {
      errorMessageText.setText(
              String.format(Locale.ENGLISH, "%s %s", getString(R.string.no_bus_found_with_this_filter), getString(R.string.please_change_filter))
      );
      errorLayout.setVisibility(View.VISIBLE);
    } else {
      errorLayout.setVisibility(View.GONE);
    }
    blueDotFilter.setVisibility(View.VISIBLE);
    sortTrips(sortType, trips);

  }

  public List<DomesticBusTrip> filterByTime(List<DomesticBusTrip> list) {
    List<DomesticBusTrip> data = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      // The hour is the text between "T" and the first ":" of the departure time. It must lie
      // within the session's minimum and maximum hours, both inclusive.
      if (
              Integer.parseInt(list.get(i).getDepartureDateTime().split("T")[1].split(":")[0]) >= SearchSession.getMinDepartureHour() &&
                      Integer.parseInt(list.get(i).getDepartureDateTime().split("T")[1].split(":")[0]) <= SearchSession.getMaxDepartureHour()
              ) {
        data.add(list.get(i));
      }
    }
    return data;
  }

  @Override
  public void onFilterChanged(boolean removeFilters) {
    ViewUtils.hideError(errorLayout);
    // Removing filters restores the final response's trips, re-sorts them with the current type
    // and hides the blue dot. The result count stored in SearchSession matches the rows now shown.
    if (removeFilters) {
      trips.clear();
      trips.addAll(SearchSession.getBusSearchResponse().getTrips());
      filteredTrips.clear();
      sortTrips(sortType, trips);
      blueDotFilter.setVisibility(View.GONE);
    } else {
      applyFilters();
      blueDotFilter.setVisibility(View.VISIBLE);
    }
    SearchSession.setResultCount(trips.size());
  }

  @Override
  protected void onDestroy() {
    // Passing null removes every queued poll, so search() never runs after the activity is gone.
    // The callback and call are then cancelled as well.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    if (searchCallback != null) {
      searchCallback.cancel();
    }
    if (searchCall != null) {
      searchCall.b();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // An open sort popup is closed first, together with its overlay, and the back press stops
    // there.
    if (sortPopup != null) {
      if (sortPopup.isShowing()) {
        sortPopup.dismiss();
        fakeViewSort.setVisibility(View.GONE);
        return;
      }
    }
    // With no fragment on the back stack the activity closes, first restoring the flight or train
    // business type if the user came from there. Otherwise the top fragment, such as the filter,
    // is popped.
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      if (comeFromFlight) {
        SearchSession.setBusinessType(BusinessType.DomesticFlight);
      } else if (comeFromTrain) {
        SearchSession.setBusinessType(BusinessType.DomesticTrain);
      }
      super.onBackPressed();
    } else {
      getSupportFragmentManager().popBackStackImmediate();
    }
  }

  private void setLoading(boolean loadingState) {
    loading = loadingState;
    // true means loading has finished: the progress bar is hidden and the day, filter and sort
    // controls are fully visible and enabled. false shows the bar and dims those controls to 0.3
    // alpha while disabling them.
    if (loading) {
      horizontalProgressBar.setVisibility(View.GONE);
      nextDayText.setAlpha(1f);
      previousDayText.setAlpha(1f);
      filterText.setAlpha(1f);
      sortText.setAlpha(1f);
      filterText.setEnabled(true);
      sortText.setEnabled(true);
      nextDayText.setEnabled(true);
      previousDayText.setEnabled(true);
    } else {
      horizontalProgressBar.setVisibility(View.VISIBLE);
      nextDayText.setAlpha(0.3f);
      previousDayText.setAlpha(0.3f);
      filterText.setAlpha(0.3f);
      sortText.setAlpha(0.3f);
      filterText.setEnabled(false);
      sortText.setEnabled(false);
      nextDayText.setEnabled(false);
      previousDayText.setEnabled(false);
    }
  }
}
