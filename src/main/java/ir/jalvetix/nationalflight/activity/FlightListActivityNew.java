/*
 * Shows domestic flight search results in one list, or in two tabbed lists (return and departure)
 * for a round trip, and hands the chosen flights on to passenger entry. onCreate sends a search
 * built from the request stored in SearchSession; its reply gives a request id, which is then
 * polled with loadResultsByQuery until the service reports the search complete or the retry budget
 * runs out, with delays from calculateSleepTime. Each poll result is stored back in SearchSession
 * and copied into the fragments' flight lists; progress bars stay up and refreshList is skipped
 * until a result is treated as final. Selection state lives in SearchSession as the departure and
 * return flights, and onFlightSelected, switchTab and onBackPressed read it to change tabs, open
 * the next screen or ask before leaving.
 */
package ir.jalvetix.nationalflight.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.global.dialog.ExitDialog;
import ir.jalvetix.global.enums.AvailableTitleTab;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.network.ApiResponse;
import ir.jalvetix.global.network.ApiResult;
import ir.jalvetix.global.network.FlightRequestParams;
import ir.jalvetix.global.callback.ResultCallback;
import ir.jalvetix.global.observer.CallbackObserver;
import ir.jalvetix.global.viewmodel.AvailableViewModel;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.nationalflight.adapter.FlightListState;
import ir.jalvetix.nationalflight.listener.FlightListView;
import ir.jalvetix.nationalflight.fragment.FlightListFragment;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.nationalflight.model.DomesticFlightRequestIdModel;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.DataLoadListener;
import ir.jalvetix.widget.FlightSelectListener;

import java.util.Locale;

/**
 * onFlightSelected is the FlightListView callback; the remaining methods drive the search, the
 * polling and the tab headers.
 */
public class FlightListActivityNew extends AppCompatActivity implements FlightListView {

  private TabLayout tabLayout;
  private ViewPager viewPager;
  private ImageView touchBack;
  private ImageView ic_arrow;
  private TextView from;
  private TextView to;
  private TextView date;
  private TextView departureTitle;
  private TextView returnTitle;
  /**
   * Last poll reply cast to DomesticFlightAvailable; null when the service returned nothing for
   * that poll.
   */
  private DomesticFlightAvailable result;

  /**
   * Page order follows the order of addFragment calls in setupTabs.
   */
  private FlightListState pagerAdapter;
  /**
   * The departure list is always created; flightListReturnFragment is created only when the search
   * is a round trip.
   */
  private FlightListFragment flightListFragment;
  private FlightListFragment flightListReturnFragment;

  /**
   * True while the return page is selected; set by the page listener and read by updateHeaderTexts
   * and the exit dialog.
   */
  private boolean isReturnTab = false;

  private String currentDate;
  private ImageView departureDoneImg;
  private ImageView returnDoneImg;
  /**
   * Search read from SearchSession in onCreate; its isTwoWay decides whether the return fragment
   * and its tab exist.
   */
  private DomesticFlightSearchRequestModel searchRequestModel;

  /**
   * Created lazily by retryRequest; onDestroy removes its pending polls.
   */
  private Handler handler;
  public AvailableViewModel viewModel;

  /**
   * Chooses the passenger screen in openAddPassenger; every assignment in this class sets it to
   * false.
   */
  private boolean use_edited_design = false;
  /**
   * Id from the first search reply, reused by every delayed poll of the same search.
   */
  private String requestId;
  /**
   * Polls scheduled so far for the current search; reset to 0 when results are treated as final or
   * nothing was found.
   */
  public int retryCount;
  /**
   * Delays in milliseconds used by calculateSleepTime: first retry 2000, second 3000, every later
   * one 4000.
   */
  private int sleepShort = 2000;
  private int sleepMedium = 3000;
  private int sleepLong = 4000;

  /**
   * shouldRetry allows polling while retryCount <= 7; since retryRequest increments first, at most
   * eight delayed polls run, waiting 2000 + 3000 + 6 × 4000 = 29000 ms in total.
   */
  private int maxRetryCount = 7;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    setContentView(R.layout.activity_flight_list_new);
    // Clears any flight chosen on an earlier visit so this search starts with nothing selected.
    SearchSession.setDepartureFlight((DomesticFlightAvailable.FlightInfo) null);
    SearchSession.setReturnFlight((DomesticFlightAvailable.FlightInfo) null);

    // Views must be bound before ic_arrow and tabLayout are used just below.
    findViews();

    viewModel = ViewModelProviders.of(this).get(AvailableViewModel.class);

    use_edited_design = false;
    // The stored search is dereferenced without a null check, so an earlier screen must have put
    // it in SearchSession.
    searchRequestModel = SearchSession.getFlightSearchRequest();
    ic_arrow.setImageResource(R.drawable.ic_flight_white_24dp);
    ic_arrow.setRotation(-90);
    // A one-way search has a single page, so the tab strip is hidden.
    if (!searchRequestModel.isTwoWay()) {
      tabLayout.setVisibility(View.GONE);
    }

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageSelected(int position) {
        // In a round trip the return fragment is page 0 and departure page 1 (see setupTabs), so
        // the last page is departure and the one before it is return; with one page, page 0 is
        // both last and departure.
        if (position == pagerAdapter.getCount() - 1) {

          isReturnTab = false;
          departureTitle.setTextColor(getResources().getColor(R.color.white));
          returnTitle.setTextColor(getResources().getColor(R.color.de_select_tab));
        } else {
          if (position == pagerAdapter.getCount() - 2) {

            isReturnTab = true;
            departureTitle.setTextColor(getResources().getColor(R.color.de_select_tab));
            returnTitle.setTextColor(getResources().getColor(R.color.white));
          }
        }
        // Header origin, destination and date follow the direction just selected.
        updateHeaderTexts();
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });

    // Fragments are created here, before the search is sent, because every result handler writes
    // into them.
    setupTabs();
    logScreenView();
    updateHeaderTexts();

    // A fresh request keeps the route, dates and trip type of the stored one but fixes the
    // passenger count at one adult.
    DomesticFlightSearchRequestModel domesticFlightSearchRequestModel =
        createSearchRequest(searchRequestModel.getOrigin(), searchRequestModel.getDestination(),
            searchRequestModel.getDepartureDate(), searchRequestModel.getReturnDate(),
            searchRequestModel.isTwoWay());
    observeResults(domesticFlightSearchRequestModel);

    AnalyticsTracker.track(AnalyticsEvent.FLIGHT_LIST);
    // Analytics failures are only reported to Crashlytics, so they can't stop the screen from
    // opening.
    try {
      AnalyticsHelper.logEvent("view_search_results", AnalyticsHelper.buildBusinessParams(BusinessType.DomesticFlight));
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Copies only the given fields plus one adult into a new model; any other field keeps the
   * model's default value.
   */
  public DomesticFlightSearchRequestModel createSearchRequest(ResponseCity.Result origin,
      ResponseCity.Result destination, String departure, String returnDate, boolean twoWay) {
    DomesticFlightSearchRequestModel searchRequestModel = new DomesticFlightSearchRequestModel();

    searchRequestModel.setOrigin(origin);
    searchRequestModel.setDestination(destination);
    searchRequestModel.setDepartureDate(departure);
    searchRequestModel.setReturnDate(returnDate);
    searchRequestModel.setTwoWay(twoWay);
    searchRequestModel.setAdult(1);

    return searchRequestModel;
  }

  /**
   * True for retryCount 0 through 7; it is checked before retryRequest increments, so the count
   * can reach 8.
   */
  private boolean shouldRetry() {
    return retryCount <= maxRetryCount;
  }

  private void retryRequest() {
    if (handler == null) {
      handler = new Handler();
    }
    // The count is raised before the delay is chosen, so the first retry waits
    // calculateSleepTime(1) = 2000 ms.
    retryCount += 1;
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        // The poll reads the requestId field when it runs, so it uses the id stored by
        // handleResponse.
        loadByQuery(requestId);
      }
    }, calculateSleepTime(retryCount));
  }

  /**
   * Each poll subscribes a new observer through observeQuery.
   */
  private void loadByQuery(String requestId) {
    observeQuery(requestId, BusinessType.DomesticFlight);
  }

  // The delay grows with the number of retries
  private int calculateSleepTime(int retryCount) {
    // Example: retryCount 1 gives 2000, 2 gives 3000, and 3 up to 8 give 4000.
    if (retryCount == 1) {
      return sleepShort;
    } else if (retryCount == 2) {
      return sleepMedium;
    }
    return sleepLong;
  }

  /**
   * Handles the first reply, which carries only a request id: on success polling starts at once;
   * otherwise both lists show an error and their progress bars are hidden.
   */
  private void handleResponse(ApiResponse response) {
    // The cast assumes loadResults delivers a DomesticFlightRequestIdModel for this business type;
    // a null reply goes to the generic error below.
    DomesticFlightRequestIdModel domesticFlightRequestIdModel = (DomesticFlightRequestIdModel) response;

    if (domesticFlightRequestIdModel == null) {
      ViewUtils.showErrorState(flightListFragment.errorLayout, flightListFragment.errorImage, flightListFragment.errorText, AppConfig.ERROR_TYPE, "");
      ViewUtils.setVisible(flightListFragment.progressBar, false);

      // The return list exists only for round trips, so it is touched only then.
      if (searchRequestModel.isTwoWay()) {
        ViewUtils.showErrorState(flightListReturnFragment.errorLayout, flightListReturnFragment.errorImage, flightListReturnFragment.errorText,
            AppConfig.ERROR_TYPE, "");
        ViewUtils.setVisible(flightListReturnFragment.progressBar, false);
      }
    } else {

      if (domesticFlightRequestIdModel.isSuccess()) {
        // Stored so retryRequest can poll the same search later.
        requestId = domesticFlightRequestIdModel.getResult().getRequestId();
        loadByQuery(requestId);
      } else {
        ViewUtils.setVisible(flightListFragment.progressBar, false);
        // Falls back to the false_service string when the reply has no error or the error has no
        // message.
        ViewUtils.showErrorState(flightListFragment.errorLayout, flightListFragment.errorImage, flightListFragment.errorText, AppConfig.ERROR_TYPE,
            (domesticFlightRequestIdModel.getError() != null && domesticFlightRequestIdModel.getError().getMessage() != null) ? domesticFlightRequestIdModel.getError()
                .getMessage() : getString(R.string.false_service));

        if (searchRequestModel.isTwoWay()) {
          ViewUtils.setVisible(flightListReturnFragment.progressBar, false);
          ViewUtils.showErrorState(flightListReturnFragment.errorLayout, flightListReturnFragment.errorImage, flightListReturnFragment.errorText,
              AppConfig.ERROR_TYPE,
              (domesticFlightRequestIdModel.getError() != null && domesticFlightRequestIdModel.getError().getMessage() != null) ? domesticFlightRequestIdModel.getError()
                  .getMessage() : getString(R.string.false_service));
        }
      }
    }
  }

  /**
   * Observes with this activity as lifecycle owner; success goes through onResponse to
   * handleResponse, failure to showSearchError.
   */
  private void observeResults(FlightRequestParams params) {
    viewModel.loadResults(BusinessType.DomesticFlight, params)
        .observe(this, new CallbackObserver<>(new ResultCallback<ApiResponse>() {

          @Override public void onSuccess(ApiResponse data) {
            onResponse(data);
          }

          @Override public void onError(Exception ex, String message) {
            showSearchError(message);
          }
        }));
  }

  private void observeQuery(String requestId, BusinessType availableBusinessType) {
    // Same pattern for each poll: success goes through onResult to handleResult, failure to
    // onResultsError.
    viewModel.loadResultsByQuery(availableBusinessType, requestId)
        .observe(this, new CallbackObserver<>(new ResultCallback<ApiResult>() {

          @Override public void onSuccess(ApiResult data) {
            onResult(data);
          }

          @Override public void onError(Exception ex, String message) {
            onResultsError(message);
          }
        }));
  }

  public void onResultsError(String responseBody) {
    // Only when the departure list is still empty does a failed poll end the search with the
    // message on both lists.
    if (flightListFragment.flights.size() == 0) {
      ViewUtils.setVisible(flightListFragment.progressBar, false);
      ViewUtils.showErrorState(flightListFragment.errorLayout, flightListFragment.errorImage, flightListFragment.errorText, AppConfig.ERROR_TYPE,
          responseBody);

      if (searchRequestModel.isTwoWay()) {
        ViewUtils.setVisible(flightListReturnFragment.progressBar, false);
        ViewUtils.showErrorState(flightListReturnFragment.errorLayout, flightListReturnFragment.errorImage, flightListReturnFragment.errorText,
            AppConfig.ERROR_TYPE, responseBody);
      }
    } else {
      // Once flights are listed, a query error schedules another poll instead of replacing the
      // list with an error. When retries are used up, the listed flights are finalized.
      if (shouldRetry()) {
        retryRequest();
      } else {
        finishResults();
      }
    }
  }

  /** Shows the collected flights as the final list and ends the loading; retryCount is reset for a later search. */
  private void finishResults() {
    // The session copy is used because the failing poll brought no new data.
    showResults(SearchSession.getFlightAvailable(), true);

    ViewUtils.setVisible(flightListFragment.progressBar, false);
    if (searchRequestModel.isTwoWay()) {
      ViewUtils.setVisible(flightListReturnFragment.progressBar, false);
    }
    retryCount = 0;
  }

  /**
   * Used when the initial search call fails; polling hasn't started, so both lists just show the
   * message.
   */
  private void showSearchError(String message) {
    ViewUtils.showErrorState(flightListFragment.errorLayout, flightListFragment.errorImage, flightListFragment.errorText, AppConfig.ERROR_TYPE,
        message);
    ViewUtils.setVisible(flightListFragment.progressBar, false);

    if (searchRequestModel.isTwoWay()) {
      ViewUtils.showErrorState(flightListReturnFragment.errorLayout, flightListReturnFragment.errorImage, flightListReturnFragment.errorText,
          AppConfig.ERROR_TYPE, message);
      ViewUtils.setVisible(flightListReturnFragment.progressBar, false);
    }
  }

  private void onResponse(ApiResponse response) {

    handleResponse(response);
  }

  public void onResult(ApiResult response) {

    handleResult(response);
  }

  /**
   * Decides after each poll whether to wait again, show partial data or end the search. Example:
   * an incomplete reply at retryCount 3 is shown as partial data and the next poll is scheduled
   * with retryCount 4, 4000 ms later; at retryCount 8 the same reply is shown as final.
   */
  private void handleResult(ApiResult response) {
    result = (DomesticFlightAvailable) response;

    // Service returns null or nothing
    if (result == null) {

      // More waiting is needed
      if (shouldRetry() == true) {
        retryRequest();
        // Between empty polls, flights already collected are pushed again from the session as
        // partial data.
        if (flightListFragment.flights.size() > 0) {
          showResults(SearchSession.getFlightAvailable(), false);
        }
      }
      // Retries exhausted
      else {
        if (flightListFragment.flights.size() == 0) {
          ViewUtils.setVisible(flightListFragment.progressBar, false);
          ViewUtils.showErrorState(flightListFragment.errorLayout, flightListFragment.errorImage, flightListFragment.errorText, AppConfig.ERROR_TYPE, getString(R.string.no_flight_found));

          if (searchRequestModel.isTwoWay()) {
            ViewUtils.setVisible(flightListReturnFragment.progressBar, false);
            ViewUtils.showErrorState(flightListReturnFragment.errorLayout, flightListReturnFragment.errorImage, flightListReturnFragment.errorText,
                AppConfig.ERROR_TYPE, getString(R.string.no_flight_found));
          }
          retryCount = 0;
        } else {
          finishResults();
        }
      }
      // Service returns a response
    } else {

      if (result.getSuccess()) {
        // More waiting is needed
        if (result.getResult().getIsCompleted() == false && (result.getResult().getIsCompleted() == true || shouldRetry() == true)) {

          if (shouldRetry()) {
            // Partial data fills the lists but leaves progress bars up and skips refreshList,
            // since forceShowData is false.
            showResults(result, false);
            retryRequest();
          }
          // Search is complete or retries are exhausted
        } else {
          // Reached when the search is complete, or incomplete with no retries left; either way
          // the data is shown as final.
          showResults(result, true);
          retryCount = 0;
        }

        // Service returns an error
      } else {
        // A failed reply stops polling: this branch schedules no retry.
        ViewUtils.setVisible(flightListFragment.progressBar, false);
        if (searchRequestModel.isTwoWay()) {
          ViewUtils.setVisible(flightListReturnFragment.progressBar, false);
        }
        // Nothing has been shown yet
        if (flightListFragment.flights.size() == 0) {

          ViewUtils.showErrorState(flightListFragment.errorLayout, flightListFragment.errorImage, flightListFragment.errorText, AppConfig.ERROR_TYPE,
              result.getError() == null || result.getError().getMessage() == null
                  ? getString(R.string.false_service)
                  : result.getError().getMessage());
          if (searchRequestModel.isTwoWay()) {
            ViewUtils.showErrorState(flightListReturnFragment.errorLayout, flightListReturnFragment.errorImage, flightListReturnFragment.errorText,
                AppConfig.ERROR_TYPE, (result.getError() == null || result.getError().getMessage() == null)
                    ? getString(R.string.false_service)
                    : result.getError().getMessage());
          }
        }

        else {

          // The failed reply is passed to showResults as final, which stores it in SearchSession
          // and lists flights only if it carries a result with flights.
          showResults(result, true);
        }
      }
    }
  }

  /**
   * Stores the reply in SearchSession, then shows an error or rebuilds the lists from it; a round
   * trip needs flights in both directions, a one-way search only departing ones.
   */
  private void showResults(DomesticFlightAvailable result, boolean forceShowData) {
    SearchSession.setFlightAvailable(result);
    if (searchRequestModel.isTwoWay() && result.getResult() != null) {
      SearchSession.getFlightAvailable().getResult().setReturning(result.getResult().getReturning());
    }

    // With no result body there is nothing to list; progress bars are left as they are.
    if (SearchSession.getFlightAvailable().getResult() == null) {
      ViewUtils.showErrorState(flightListFragment.errorLayout, flightListFragment.errorImage, flightListFragment.errorText, AppConfig.ERROR_TYPE, getString(R.string.no_flight_found));
      if (searchRequestModel.isTwoWay()) {
        ViewUtils.showErrorState(flightListReturnFragment.errorLayout, flightListReturnFragment.errorImage, flightListReturnFragment.errorText, AppConfig.ERROR_TYPE,
            getString(R.string.no_flight_found));
      }
    } else {

      if (searchRequestModel.isTwoWay()) {
        // Both directions need flights
        if (SearchSession.getFlightAvailable().getResult().getReturning() == null ||
            SearchSession.getFlightAvailable().getResult().getReturning().size() == 0 ||
            SearchSession.getFlightAvailable().getResult().getDeparting() == null ||
            SearchSession.getFlightAvailable().getResult().getDeparting().size() == 0) {
          // Both tabs get the same message even when only one direction is empty.
          ViewUtils.showErrorState(flightListFragment.errorLayout, flightListFragment.errorImage, flightListFragment.errorText, AppConfig.ERROR_TYPE, getString(R.string.no_exist_flight));
          ViewUtils.showErrorState(flightListReturnFragment.errorLayout, flightListReturnFragment.errorImage, flightListReturnFragment.errorText, AppConfig.ERROR_TYPE,
              getString(R.string.no_exist_flight));
        } else {

          populateAdapters(forceShowData);
        }
      } else {

        if (SearchSession.getFlightAvailable().getResult().getDeparting() == null ||
            SearchSession.getFlightAvailable().getResult().getDeparting().size() == 0) {
          ViewUtils.showErrorState(flightListFragment.errorLayout, flightListFragment.errorImage, flightListFragment.errorText, AppConfig.ERROR_TYPE, getString(R.string.no_exist_flight));
        } else {

          populateAdapters(forceShowData);
        }
      }
    }
  }

  /**
   * Rebuilds the lists from SearchSession; clearing first keeps repeated polls from duplicating
   * flights.
   */
  private void populateAdapters(boolean forceShowData) {
    flightListFragment.flights.clear();
    if (searchRequestModel.isTwoWay())
      flightListReturnFragment.flights.clear();
    fillFlightLists();

    if (SearchSession.getFlightAvailable().getResult() != null) {
      flightListFragment.hasLabel = SearchSession.getFlightAvailable().getResult().getHasLabel();
      if (searchRequestModel.isTwoWay()) flightListReturnFragment.hasLabel = SearchSession.getFlightAvailable().getResult().getHasLabel();
    }

    flightListFragment.setupAdapter();
    if (searchRequestModel.isTwoWay()) flightListReturnFragment.setupAdapter();

    // The fragments are cast to the listener interfaces, so FlightListFragment must implement
    // DataLoadListener and FlightSelectListener.
    flightListFragment.adapter.setDataLoadListener((DataLoadListener) flightListFragment);
    flightListFragment.adapter.setFlightSelectListener((FlightSelectListener) flightListFragment);
    if (searchRequestModel.isTwoWay()) {
      flightListReturnFragment.adapter.setDataLoadListener((DataLoadListener) flightListReturnFragment);
      flightListReturnFragment.adapter.setFlightSelectListener((FlightSelectListener) flightListReturnFragment);
    }

    // Only a final result hides the progress bars and refreshes, filters and shows the lists;
    // partial data just waits in them.
    if (forceShowData) {
      ViewUtils.setVisible(flightListFragment.progressBar, false);
      if (searchRequestModel.isTwoWay()) {
        ViewUtils.setVisible(flightListReturnFragment.progressBar, false);
      }

      flightListFragment.refreshList();
      flightListFragment.refreshFilters();
      flightListFragment.showList();
      if (searchRequestModel.isTwoWay()) {
        flightListReturnFragment.refreshList();
        flightListReturnFragment.refreshFilters();
        flightListReturnFragment.showList();
      }
    }
  }

  /**
   * Appends without clearing, so populateAdapters clears first; it needs a non-null result with
   * non-null lists, which showResults checks before calling.
   */
  public void fillFlightLists() {

    if (searchRequestModel.isTwoWay()) {
      flightListReturnFragment.flights.addAll(SearchSession.getFlightAvailable().getResult().getReturning());
    }
    flightListFragment.flights.addAll(SearchSession.getFlightAvailable().getResult().getDeparting());
  }

  public void setDateText(String date) {
    // The stored date goes through DateFormatter.getPersianDate before display.
    date = DateFormatter.getPersianDate(date);
    this.date.setText(date);
  }

  /**
   * On the return page origin and destination swap places and the return date is shown; otherwise
   * the outbound route and departure date.
   */
  private void updateHeaderTexts() {

    if (SearchSession.getFlightSearchRequest().isTwoWay() && isReturnTab) {
      from.setText(String.format(Locale.ENGLISH, "%s ", searchRequestModel.getDestination().getName()));
      to.setText(String.format(Locale.ENGLISH, "%s", searchRequestModel.getOrigin().getName()));
      currentDate = searchRequestModel.getReturnDate();
    } else if (SearchSession.getFlightSearchRequest().isTwoWay() && !isReturnTab) {
      from.setText(String.format(Locale.ENGLISH, "%s ", searchRequestModel.getOrigin().getName()));
      to.setText(String.format(Locale.ENGLISH, "%s", searchRequestModel.getDestination().getName()));
      currentDate = searchRequestModel.getDepartureDate();
    } else {
      from.setText(String.format(Locale.ENGLISH, "%s ", searchRequestModel.getOrigin().getName()));
      to.setText(String.format(Locale.ENGLISH, "%s", searchRequestModel.getDestination().getName()));
      currentDate = searchRequestModel.getDepartureDate();
    }

    setDateText(currentDate);
  }

  /**
   * Binds only the header views; tab titles and done icons come from the custom tab layouts in
   * setupTabs.
   */
  private void findViews() {
    tabLayout = findViewById(R.id.root_tab_layout);
    viewPager = findViewById(R.id.root_viewpager);
    touchBack = findViewById(R.id.touch_back);
    from = findViewById(R.id.from);
    to = findViewById(R.id.to);
    date = findViewById(R.id.date);
    ic_arrow = findViewById(R.id.ic_arrow);
  }

  /**
   * Each fragment learns its direction from the isReturn argument. For a round trip the return
   * fragment is added first, so it becomes page 0 and departure page 1; a one-way search has only
   * departure at page 0.
   */
  private void setupTabs() {
    pagerAdapter = new FlightListState(getSupportFragmentManager());
    // Linked before the adapter is set; getTabAt is used only after setAdapter, once the tabs
    // exist.
    tabLayout.setupWithViewPager(viewPager);
    Bundle bundle = new Bundle();
    bundle.putBoolean("isReturn", false);
    flightListFragment = new FlightListFragment();
    flightListFragment.setArguments(bundle);

    View tabDeparture = null;

    if (searchRequestModel.isTwoWay()) {
      Bundle returnBundle = new Bundle();
      returnBundle.putBoolean("isReturn", true);

      flightListReturnFragment = new FlightListFragment();
      flightListReturnFragment.setArguments(returnBundle);

      // The view held in tabDeparture carries the return title and done icon; it becomes tab 0,
      // matching the return page.
      tabDeparture = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custome_tab_layout, null, false);

      returnTitle = tabDeparture.findViewById(R.id.tab_title);
      returnDoneImg = tabDeparture.findViewById(R.id.done_img);

      returnTitle.setText(R.string.return_flight);

      pagerAdapter.addFragment(flightListReturnFragment, getString(R.string.return_flight));
    }

    // The view held in tabReturn carries the departure title and done icon; it becomes the tab of
    // the departure page.
    View tabReturn = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custome_tab_layout, null, false);

    departureTitle = tabReturn.findViewById(R.id.tab_title);
    departureDoneImg = tabReturn.findViewById(R.id.done_img);

    departureTitle.setText(R.string.departure_flight);

    pagerAdapter.addFragment(flightListFragment, getString(R.string.departure_flight));

    viewPager.setAdapter(pagerAdapter);

    if (searchRequestModel.isTwoWay()) {
      tabLayout.getTabAt(0).setCustomView(tabDeparture);
      tabLayout.getTabAt(1).setCustomView(tabReturn);
      viewPager.setCurrentItem(AvailableTitleTab.DEPARTURE.getCode());
    } else {
      tabLayout.getTabAt(0).setCustomView(tabReturn);
    }

    setupToolbar();
  }

  /**
   * Walks the TabLayout's first child and each tab's direct children, giving any TextView the
   * shabna_bold typeface, then wires the back icon to onBackPressed.
   */
  private void setupToolbar() {
    ViewGroup root = (ViewGroup) tabLayout.getChildAt(0);
    for (int i = 0, len = root.getChildCount(); i < len; i++) {
      ViewGroup tab = (ViewGroup) root.getChildAt(i);
      for (int j = 0, len1 = tab.getChildCount(); j < len1; j++) {
        View v = tab.getChildAt(j);
        if (v instanceof TextView) {
          TextView tabTextView = (TextView) v;
          tabTextView.setTypeface(ViewUtils.getTypeface(this, "shabna_bold"));
        }
      }
    }

    touchBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        FlightListActivityNew.this.onBackPressed();
      }
    });
  }

  private void logScreenView() {
    GlobalApplication.trackScreen("DomesticFlightAvailable");
  }

  @Override protected void onDestroy() {
    // Drops pending retry polls so none runs after the activity is gone.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

  /**
   * Back closes, in order: an open popup on the departure list, then one on the return list, then
   * a fragment back stack entry; only after that does it ask or leave.
   */
  @Override public void onBackPressed() {

    if (flightListFragment.popupWindow != null && flightListFragment.popupWindow.isShowing()) {

      flightListFragment.dimView.setVisibility(View.GONE);
      flightListFragment.popupWindow.dismiss();
      return;
    } else {
      if (searchRequestModel.isTwoWay() && flightListReturnFragment.popupWindow != null &&
          flightListReturnFragment.popupWindow.isShowing()) {

        flightListReturnFragment.dimView.setVisibility(View.GONE);
        flightListReturnFragment.popupWindow.dismiss();
        return;
      }
    }

    if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
      getSupportFragmentManager().popBackStackImmediate();
    } else {
      // In a round trip with either flight chosen, the exit dialog is shown instead of leaving.
      if (searchRequestModel.isTwoWay() && (SearchSession.getReturnFlight() != null || SearchSession.getDepartureFlight() != null)) {
        showExitDialog();
      } else {
        // Leaving resets the selection flags and chosen flights so the next visit starts with
        // nothing selected.
        SessionHelper.setDepartureSelected(false);
        SessionHelper.setReturnSelected(false);
        SessionHelper.setPassengerConfirmed(false);
        SearchSession.setDepartureFlight((DomesticFlightAvailable.FlightInfo) null);
        SearchSession.setReturnFlight((DomesticFlightAvailable.FlightInfo) null);
        super.onBackPressed();
      }
    }
  }

  private void showExitDialog() {
    // Moves to the page of a direction already chosen before the dialog is built, so the
    // isReturnTab passed to it follows that page.
    switchTab(true);

    new ExitDialog(this, isReturnTab).show();
  }

  /**
   * isComplete false marks the departure list done and true the return list. A round trip opens
   * passenger entry once both flights are in SearchSession; otherwise, after one second,
   * switchTab(false) moves to the direction still open. A one-way search goes straight on.
   */
  @Override public void onFlightSelected(boolean isComplete) {
    if (!isComplete) {
      flightListFragment.onSelectionDone();
      departureDoneImg.setVisibility(View.VISIBLE);
    } else {
      flightListReturnFragment.onSelectionDone();
      returnDoneImg.setVisibility(View.VISIBLE);
    }

    if (searchRequestModel.isTwoWay()) {
      if (SearchSession.getDepartureFlight() != null && SearchSession.getReturnFlight() != null) {
        openAddPassenger();
      } else {
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            switchTab(false);
          }
        }, 1000);
      }
    } else {
      openAddPassenger();
    }
  }

  /**
   * With isBackTab true it moves to the page of a direction already chosen; with false it moves
   * from a chosen direction's page to the other one. Example: departure chosen while on the
   * departure page, false moves to the return page; if neither condition holds, nothing changes.
   */
  private void switchTab(boolean isBackTab) {

    if (isBackTab) {
      if (SearchSession.getDepartureFlight() != null && viewPager.getCurrentItem() == AvailableTitleTab.RETURN.getCode()) {
        viewPager.setCurrentItem(AvailableTitleTab.DEPARTURE.getCode());
      } else if (SearchSession.getReturnFlight() != null && viewPager.getCurrentItem() == AvailableTitleTab.DEPARTURE.getCode()) {
        viewPager.setCurrentItem(AvailableTitleTab.RETURN.getCode());
      }
    } else {
      if (SearchSession.getDepartureFlight() != null && viewPager.getCurrentItem() == AvailableTitleTab.DEPARTURE.getCode()) {
        viewPager.setCurrentItem(AvailableTitleTab.RETURN.getCode());
      } else if (SearchSession.getReturnFlight() != null && viewPager.getCurrentItem() == AvailableTitleTab.RETURN.getCode()) {
        viewPager.setCurrentItem(AvailableTitleTab.DEPARTURE.getCode());
      }
    }
  }

  /**
   * Undoes one direction's choice: hides its done icon, clears the fragment's selection and
   * removes the flight from SearchSession. Passing true needs the return fragment, which exists
   * only for round trips.
   */
  public void clearFlightSelection(boolean isReturn) {
    if (!isReturn) {
      departureDoneImg.setVisibility(View.GONE);
      flightListFragment.clearSelection();
      SearchSession.setDepartureFlight((DomesticFlightAvailable.FlightInfo) null);
    } else {
      returnDoneImg.setVisibility(View.GONE);
      flightListReturnFragment.clearSelection();
      SearchSession.setReturnFlight((DomesticFlightAvailable.FlightInfo) null);
    }
  }

  public void openAddPassenger() {
    // use_edited_design is false here, so AddPassengerActivity starts; no extras are put on the
    // Intent.
    startActivity(new Intent(this,
        use_edited_design ? DomesticFlightAddPassengerNewDesignActivity.class : AddPassengerActivity.class));
  }
}
