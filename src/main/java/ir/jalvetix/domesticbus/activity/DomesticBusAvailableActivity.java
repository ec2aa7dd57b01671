/*
 * Shows the domestic bus search results for the query held in SearchSession, and lets the user
 * sort, filter and step the departure date by one day. onCreate binds views, reads the query and
 * the configured sort mode, builds the sort menu and starts the search. searchBuses enqueues a
 * Retrofit call; onSearchResponse shows partial results and polls again through a Handler until
 * the result is complete or the retry budget runs out, then handleSearchResult stores it in
 * SearchSession. The buses list is shared by the adapter, the sorts and the filters, and is always
 * rebuilt from the stored result.
 */
package ir.jalvetix.domesticbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.domesticbus.enums.BusSortType;
import ir.jalvetix.domesticbus.fragment.DomesticBusFilterFragment;
import ir.jalvetix.domesticbus.model.DomesticBusItem;
import ir.jalvetix.domesticbus.model.DomesticBusSearchQuery;
import ir.jalvetix.domesticbus.model.DomesticBusSearchResult;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.adapter.BusListAdapter;
import ir.jalvetix.global.repository.ConfigManager;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.model.Configure;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.service.DomesticBusApi;
import ir.jalvetix.nationalflight.listener.RecyclerItemClickListener;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.DataLoadListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the header controls, the list rows and the filter fragment's
 * callbacks (onFilterChanged).
 */
public class DomesticBusAvailableActivity extends BaseActivity
        implements View.OnClickListener, RecyclerItemClickListener, DataLoadListener {

    /**
     * The order matters: views are bound before listeners and data, and setUpData reads the
     * configured sortMode before initApplication places the sort checkmark.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_domestic_bus);
        bindTwoWayIcons();
        bindClickListeners();
        setUpData();
        initApplication();
        searchBuses();
        GlobalApplication.sendScreenView("DomesticBusAvailable");
        AnalyticsTracker.trackEvent(AnalyticsEvent.DOMESTIC_BUS_AVAILABLE);
    }

    /**
     * Despite the name, looks up every view this screen uses; all later methods assume these
     * fields are non-null.
     */
    private void bindTwoWayIcons() {
        from = (TextView) findViewById(R.id.from);
        to = (TextView) findViewById(R.id.to);
        date = (TextView) findViewById(R.id.date);
        next_day = (TextView) findViewById(R.id.next_day);
        previous_day = (TextView) findViewById(R.id.previous_day);
        filter = (TextView) findViewById(R.id.filter);
        sort = (TextView) findViewById(R.id.sort);
        touchBack = (ImageView) findViewById(R.id.touch_back);
        errorMessage = (TextView) findViewById(R.id.error_message);
        errorIcon = (ImageView) findViewById(R.id.error_icon);
        recyclerView = (RecyclerView) findViewById(R.id.bus_list);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        anchor = (View) findViewById(R.id.anchor);
        blueDotFilter = (ImageView) findViewById(R.id.blue_dot_filter);
        fake_view_sort = findViewById(R.id.fake_view_sort);
        title_progress = (TextView) findViewById(R.id.title_progress);
        progressBarLayout = (RelativeLayout) findViewById(R.id.horizontal_progressbar_rv);
    }

    /**
     * Builds the sort popup rows at indexes 0 to 3. The clicked position is passed straight to
     * applySortOption as a sort number, so this order must match the BusSortType values.
     */
    private void initApplication() {
        String title = getString(R.string.default_sort);
        int s = R.drawable.ic_done_green_24dp;
        add(title, s);
        add(getString(R.string.leave_time), R.drawable.ic_invisible);
        add(getString(R.string.lowest_price), R.drawable.ic_invisible);
        add(getString(R.string.highest_price), R.drawable.ic_invisible);
        // The checkmark follows sortMode, which the configuration may already have set.
        map_list.get(0).put(MAP_LIST_ICON, R.drawable.ic_invisible);
        map_list.get(sortMode).put(MAP_LIST_ICON, s);
    }

    /**
     * Each row is a map keyed by MAP_LIST_TITLE and MAP_LIST_ICON, the keys SimpleAdapter binds to
     * R.id.tv and R.id.icon.
     */
    private void add(String title, int icon) {
        HashMap<String, Object> item = new HashMap<>();
        item.put(MAP_LIST_TITLE, title);
        item.put(MAP_LIST_ICON, icon);
        map_list.add(item);
    }

    private void showSortPopup(View anchor) {
        popup = new ListPopupWindow(this);
        SimpleAdapter adapter = new SimpleAdapter(this, map_list,
                R.layout.custom_popup_window_sort, new String[]{
                MAP_LIST_TITLE, MAP_LIST_ICON}, new int[]{
                R.id.tv, R.id.icon});
        popup.setAnchorView(anchor);
        popup.setAdapter(adapter);
        // Converts 178dp to pixels with rounding, e.g. density 2.0 gives 356.5, which truncates to
        // 356.
        popup.setWidth((int) ((178 * displayMetrics.density) + .5));

        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applySortOption(position);
                fake_view_sort.setVisibility(View.GONE);
                popup.dismiss();
            }
        });
        // A full-screen view is shown behind the popup so a tap outside it dismisses it (see the
        // fake_view_sort case in onClick).
        fake_view_sort.setVisibility(View.VISIBLE);
        popup.show();
    }

    /**
     * Moves the checkmark, then reorders buses in place and rebuilds the adapter. Default does not
     * sort: it reloads the unsorted result only when no filter is active (blue dot hidden); with a
     * filter it leaves the current filtered order untouched and returns.
     */
    private void applySortOption(int sortNumber) {
        updateSortSelection(sortNumber);
        sortMode = sortNumber;

        if (sortNumber == BusSortType.Default.getValue()) {
            if (blueDotFilter.getVisibility() == View.GONE) {
                updateStepper();
            }
            return;
        } else if (sortNumber == BusSortType.DescendDeparture.getValue()) {
            clearCurrentActivity();
        } else if (sortNumber == BusSortType.DescendPrice.getValue()) {
            isStepVisible(1);
        } else if (sortNumber == BusSortType.AscendPrice.getValue()) {
            isStepVisible(-1);
        }
        showBusList(buses);
    }

    /**
     * Restores the server order by copying the stored result back into buses, leaving buses empty
     * if no result is stored.
     */
    private void updateStepper() {
        buses.clear();
        if (SearchSession.getBusResult() != null && SearchSession.getBusResult().getItems() != null)
            buses.addAll(SearchSession.getBusResult().getItems());
        showBusList(buses);
    }

    /**
     * Despite the name, sorts buses by departure time. A bus with no seats goes after any bus that
     * has seats. Otherwise the time part after "T" is compared as text without colons, e.g.
     * "08:30:00" becomes "083000", which orders correctly only because the field has a fixed
     * width.
     */
    private void clearCurrentActivity() {
        Collections.sort(buses, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareByTime((DomesticBusItem) o1, (DomesticBusItem) o2);
            }

            public int compareByTime(DomesticBusItem f1, DomesticBusItem f2) {
                // If either bus has 0 seats, seat counts are compared in reverse, e.g. 0 against 5
                // gives -1 * -1 = 1, so the full bus moves later; two full buses compare equal.
                if (f1.getAvailableSeats() == 0 || f2.getAvailableSeats() == 0) {
                    return f1.getAvailableSeats().compareTo(f2.getAvailableSeats()) * -1;
                }

                return (f1.getDepartureDateTime().split("T")[1].replace(":", "").compareTo
                        (f2.getDepartureDateTime().split("T")[1].replace(":", "")));
            }
        });
    }

    /**
     * Sorts buses by price with full buses last, as in the time sort. type 1 orders cheapest first
     * and -1 orders dearest first; applySortOption passes 1 for DescendPrice and -1 for
     * AscendPrice.
     */
    public void isStepVisible(final int type) {
        Collections.sort(buses, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareByPrice((DomesticBusItem) o1, (DomesticBusItem) o2);
            }

            public int compareByPrice(DomesticBusItem f1, DomesticBusItem f2) {

                if (f1.getAvailableSeats() == 0 || f2.getAvailableSeats() == 0) {
                    return f1.getAvailableSeats().compareTo(f2.getAvailableSeats()) * -1;
                }

                // Prices go through their string form into Float, so the comparison is numeric,
                // not textual.
                Float getPrice = Float.parseFloat(String.valueOf(f1.getPrice()));
                Float getPrice2 = Float.parseFloat(String.valueOf(f2.getPrice()));
                return type * getPrice.compareTo(getPrice2);
            }
        });
    }

    /**
     * Swaps the checkmark icon from the old sortMode row to the new one; choosing the current mode
     * again changes nothing.
     */
    private void updateSortSelection(int sortNumber) {
        if (sortNumber != sortMode) {
            HashMap<String, Object> map = map_list.get(sortNumber);
            map.put(MAP_LIST_ICON, R.drawable.ic_done_green_24dp);
            map_list.set(sortNumber, map);

            HashMap<String, Object> map1 = map_list.get(sortMode);
            map1.put(MAP_LIST_ICON, R.drawable.ic_invisible);
            map_list.set(sortMode, map1);

            sortMode = sortNumber;
        }
    }

    private void bindClickListeners() {
        touchBack.setOnClickListener(this);
        next_day.setOnClickListener(this);
        previous_day.setOnClickListener(this);
        filter.setOnClickListener(this);
        sort.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        fake_view_sort.setOnClickListener(this);
    }

    /**
     * Clears the company lists and filters in SearchSession, which the filter fragment reads, so
     * nothing from an earlier search carries over. It also fills displayMetrics for the popup
     * width.
     */
    private void setUpData() {
        SearchSession.getCompanyIds().clear();
        SearchSession.getCompanyNames().clear();
        ViewUtils.resetFilters();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        searchQuery = SearchSession.getBusSearchQuery();
        from.setText(searchQuery.getOriginName());
        to.setText(searchQuery.getDestinationName());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        dateString = searchQuery.getDepartureDate();
        calendar = Calendar.getInstance();

        // A configured default sort overrides BusSortType.Default when a configuration is loaded.
        Configure configure = ConfigManager.getInstance().getConfigure();
        if (configure != null) {
            sortMode = configure.getDomesticBusSort();
        }
        updateDateHeader();
    }

    private void updateDateHeader() {
        date.setText(DateFormatter.formatDate(searchQuery.getDepartureDate()));
        title_progress.setText(R.string.alibaba_is_Searching_domestic_bus);
    }

    /**
     * Replaces buses with the response items and shows them. Only a final (isSuccess) response is
     * stored in SearchSession, sorted and used to fill the filter data, and only then does loading
     * end.
     */
    private void handleSearchResult(DomesticBusSearchResult response, boolean isSuccess) {
        List<DomesticBusItem> newItems = null;
        buses.clear();
        if (response != null && response.getItems() != null && response.getItems().size() != 0) {
            newItems = response.getItems();
            buses.addAll(newItems);
            showBusList(buses);

            if (isSuccess) {
                // The result is stored before applySortOption because the Default sort reloads
                // buses from SearchSession.
                SearchSession.setBusResult(response);
                searchQuery.setRequestId(response.getRequestId());
                // Sorting runs after the stored result is in place, and saveSearchResults then
                // derives company and price filter data from the sorted list.
                applySortOption(sortMode);
                saveSearchResults();

                try {
                    AnalyticsHelper.logEvent("view_search_results", AnalyticsHelper.getBusinessTypeParams(BusinessType.DomesticBus));
                    AnalyticsHelper.logEvent("search_result_domestic_bus", AnalyticsHelper.getBusinessTypeParams(BusinessType.DomesticBus));
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }
        if (isSuccess) {
            retryCount = 0;
            setLoading(true);
            // Shows the empty message only after the final result, so partial empty polls do not
            // flash an error.
            if (buses.size() == 0) {
                ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp,
                        getString(R.string.no_bus_available_in_this_date));
            }
        }
    }

    /**
     * Creates a new adapter on each call; passing the buses list itself means later in-place
     * changes to buses reach the adapter through notifyDataSetChanged.
     */
    private void showBusList(List<DomesticBusItem> items) {
        busAdapter = new BusListAdapter(businessType, false, items, false);
        busAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(busAdapter);
    }

    private void showLoadingIndicator() {
        setLoading(false);
    }

    /**
     * Cancels any in-flight request before a new one, so a late reply from an earlier date or poll
     * cannot call onSearchResponse. It then resets the error view, the filters and the filter
     * indicator, and shows the progress bar.
     */
    private void searchBuses() {
        if (retrofitCallback != null)
            retrofitCallback.cancel();

        if (searchCall != null && !searchCall.isCanceled()) {
            searchCall.cancel();
        }

        setLoading(false);
        title_progress.setText(R.string.alibaba_is_Searching_domestic_bus);
        searchResult = null;
        ViewUtils.hideError(errorLayout);
        ViewUtils.resetFilters();
        blueDotFilter.setVisibility(View.GONE);
        filteredBuses.clear();
        showLoadingIndicator();

        // The callback is kept in a field so that the next search and onDestroy can cancel it.
        retrofitCallback = new RetrofitCallback<DomesticBusSearchResult>(false) {
            @Override
            public void onSuccess(Call<DomesticBusSearchResult> call,
                                  Response<DomesticBusSearchResult> response, String message) {
                onSearchResponse(response.body());
            }

            @Override
            public void onFailure(Call<DomesticBusSearchResult> call, Throwable t, String message) {
                showSearchError(message);
            }
        };

        // Departure date, origin and destination come from searchQuery; the last argument is a
        // fixed 1.
        searchCall = RetrofitApi.getInstance()
                .createService(DomesticBusApi.class)
                .getAvailableBuses(searchQuery.getOrigin(), searchQuery.getDestination(), searchQuery.getDepartureDate(), 1);
        searchCall.enqueue(retrofitCallback);
    }

    /**
     * Handles a network failure: ends loading and resets the retry count, and shows the message
     * only when no buses are already on screen.
     */
    private void showSearchError(String message) {
        retryCount = 0;
        setLoading(true);
        if (buses.size() == 0) {
            ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp,
                    message);
        }
    }

    /**
     * With a null body and retries left, it schedules another poll and clears buses; once retries
     * run out it stops loading and shows "not found" if nothing is listed. A successful but
     * incomplete result is shown and polled again while retries are left; a complete one, or one
     * arriving after retries run out, is handled as final.
     */
    private void onSearchResponse(DomesticBusSearchResult response) {
        searchResult = response;
        if (searchResult == null) {
            if (canRetry()) {
                scheduleRetry();
                handleSearchResult(searchResult, false);
            } else {
                if (buses.size() == 0) {
                    setLoading(true);
                    ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp,
                            getString(R.string.not_found_bus));
                    retryCount = 0;
                } else {
                    setLoading(true);
                    retryCount = 0;
                }
            }
            return;
        }

        if (searchResult.isSuccess()) {
            // An incomplete result is shown and polled again while retries are left
            if (!searchResult.isComplete() && (searchResult.isComplete() || canRetry())) {
                if (canRetry()) {
                    handleSearchResult(searchResult, false);
                    scheduleRetry();
                }
            } else {
                handleSearchResult(searchResult, true);
                retryCount = 0;
            }
        } else {
            setLoading(true);
            retryCount = 0;
            // When buses are already shown, they stay on screen instead of the error.
            if (buses.size() == 0)
                ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp,
                        response.getError().getMessage() != null ? response.getError().getMessage() :
                                getString(R.string.false_service));

        }
        // After any response with buses listed, the progress title shows the count between the two
        // fixed strings.
        if (buses != null && buses.size() != 0) {
            title_progress.setText(String.format("%s %d %s", TO_COUNT, buses.size(), TO_FOUND));
        }
    }

    /**
     * Creates the Handler lazily on first use; onDestroy removes any pending poll from it.
     */
    private void scheduleRetry() {
        if (handler == null)
            handler = new Handler();
        // The count is raised before the delay is looked up, so the first poll waits
        // longRetryDelayFirst (2000 ms), the second 3000 ms, and each later one 4000 ms.
        retryCount += 1;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBuses();
            }
        }, getRetryDelay(retryCount));
    }

    private int getRetryDelay(int retryCount) {
        if (retryCount == 1)
            return longRetryDelayFirst;
        else if (retryCount == 2)
            return longRetryDelaySecond;
        else
            return longRetryDelayLast;
    }

    /**
     * Polling is allowed while retryCount is at most retryLimit; the count is checked before it is
     * raised, so counts 0 to 7 each allow one more poll, giving up to 8 before it stops.
     */
    private boolean canRetry() {
        return retryCount <= retryLimit;
    }

    /**
     * Moves the departure date one day forward (true) or back (false) and searches again. When
     * ViewUtils.isValidDate rejects the new day, the calendar change is undone and nothing else
     * happens.
     */
    public void updateStepperLayout(boolean type) {
        title_progress.setText(R.string.alibaba_is_Searching_domestic_bus);
        // The calendar is seeded from dateString only once, splitting "year-month-day" on "-" and
        // subtracting 1 from the month because Calendar months start at 0; later steps build on
        // the calendar itself.
        if (!dateInitialized) {
            calendar.set(Integer.valueOf(dateString.split("-")[0]),
                    Integer.valueOf(dateString.split("-")[1]) - 1,
                    Integer.valueOf(dateString.split("-")[2]));
            dateInitialized = true;
        }
        calendar.add(Calendar.DAY_OF_MONTH, type ? 1 : -1);
        if (ViewUtils.isValidDate(calendar, findViewById(R.id.root),
                searchQuery.getDepartureDate(), searchQuery.getReturnDate(), false, businessType)) {

            DomesticBusSearchQuery query = SearchSession.getBusSearchQuery();
            // The new date is written without zero padding, e.g. month 3 and day 5 give "-3-5" at
            // the end.
            query.setDepartureDate(String.valueOf(calendar.get(Calendar.YEAR)) + "-"
                    + String.valueOf((calendar.get(Calendar.MONTH) + 1)) + "-"
                    + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

            SearchSession.setBusSearchQuery(query);
            // Clears the stored result and the list before the new search, so sort and filter stay
            // unavailable until the new result arrives.
            SearchSession.setBusResult(null);
            dateString = query.getDepartureDate();
            showBusList(null);
            updateDateHeader();
            searchBuses();
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, type ? -1 : 1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.next_day:
                updateStepperLayout(true);
                break;
            case R.id.previous_day:
                updateStepperLayout(false);
                break;
            // Filter and sort open only once a final result with items is stored in SearchSession.
            case R.id.filter:
                if (SearchSession.getBusResult() != null
                        && SearchSession.getBusResult().getItems().size() != 0)
                    ViewUtils.addFragment(this, new DomesticBusFilterFragment(this), R.id.first_fragment);
                break;
            case R.id.error_layout:
                // A tap on the error view retries the search only when no filter is active; with a
                // filter it holds the no-match message instead.
                if (blueDotFilter.getVisibility() == View.GONE)
                    searchBuses();
                break;
            case R.id.sort:
                if (SearchSession.getBusResult() != null
                        && SearchSession.getBusResult().getItems().size() != 0)
                    showSortPopup(anchor);
                break;
            case R.id.fake_view_sort:
                if (popup != null)
                    popup.dismiss();
                fake_view_sort.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * position indexes buses, which is the same list the current adapter shows.
     */
    @Override
    public void onRecyclerViewItemClicked(int position, int clickedViewId, View clickedView) {
        switch (clickedViewId) {
            case R.id.root:
                // Buses with no free seats are not opened; a snackbar explains instead.
                if (buses.get(position).getAvailableSeats() != 0) {
                    try {
                        AnalyticsHelper.logEvent("select_content", AnalyticsHelper.getItemParams(buses.get(position), position, false));
                        AnalyticsHelper.logEvent("select_product_domestic_bus",
                                AnalyticsHelper.getItemParams(buses.get(position), position, false));
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    SearchSession.setSelectedBus(buses.get(position));
                    startActivity(new Intent(this, DomesticBusInfoActivity.class));
                } else {
                    ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.full_seat_domestic_bus_message));
                }
                break;
        }
    }

    /**
     * Fills the session data the filter fragment uses: company lists, then prices.
     */
    private void saveSearchResults() {
        saveBusIds();
        setupWindow();
    }

    /**
     * Collects one entry per distinct company id, adding its lowercase code, its name and an
     * unchecked flag at the same index in their parallel lists.
     */
    private void saveBusIds() {
        SearchSession.getCompanyCodes().clear();
        SearchSession.getCompanyNames().clear();
        SearchSession.getCompanyIds().clear();
        for (int i = 0; i < buses.size(); i++) {
            if (!SearchSession.getCompanyIds().contains(buses.get(i).getCompanyId())) {
                SearchSession.getCompanyIds().add(buses.get(i).getCompanyId());
                SearchSession.getCompanyCodes().add(buses.get(i).getCompanyCode().toLowerCase());
                SearchSession.getCompanyNames().add(buses.get(i).getCompanyName());
                SearchSession.getCompanyChecks().add(false);
            }
        }
    }

    /**
     * Despite the name, collects the integer prices of buses that still have seats, for the price
     * filter's range.
     */
    public void setupWindow() {
        SearchSession.getPrices().clear();
        for (int i = 0; i < buses.size(); i++) {
            if (buses.get(i).getAvailableSeats() != 0)
                SearchSession.getPrices().add((int) buses.get(i).getPrice());
        }
    }

    /**
     * Despite the name, applies the filters to the full stored result: first company ids, then the
     * price range, then the departure hour. It writes the outcome into buses and re-sorts it.
     */
    public void bindOneWayIcons() {
        buses.clear();
        filteredBuses.clear();
        tempBuses.clear();

        ArrayList<String> idFilters = new ArrayList<>();
        idFilters.addAll(SearchSession.getCompanyFilter());
        filteredBuses.addAll(SearchSession.getBusResult().getItems());

        int getMinFilter = SearchSession.getMinPriceFilter();
        int getMaxFilter = SearchSession.getMaxPriceFilter();


        if (idFilters.size() > 0) {
            // Filter ids form the outer loop, so the matches are grouped by the order of the
            // filter ids, not by the server order.
            for (int i = 0; i < idFilters.size(); i++) {
                for (int j = 0; j < filteredBuses.size(); j++) {
                    if (filteredBuses.get(j).getCompanyId().equals(idFilters.get(i))) {
                        tempBuses.add(filteredBuses.get(j));
                    }
                }
            }

            filteredBuses.clear();
            filteredBuses.addAll(tempBuses);
            tempBuses.clear();

        }

        // A price range of 0 to 0 means no price filter; otherwise both bounds are inclusive.
        if (!(getMinFilter == 0 && getMaxFilter == 0)) {

            for (int i = 0; i < filteredBuses.size(); i++) {
                if (Integer.valueOf(String.valueOf(filteredBuses.get(i).getPrice())) >= getMinFilter &&
                        Integer.valueOf(String.valueOf(filteredBuses.get(i).getPrice())) <= getMaxFilter) {
                    tempBuses.add(filteredBuses.get(i));
                }

            }
            filteredBuses.clear();
            filteredBuses.addAll(tempBuses);
            tempBuses.clear();
        }


        // The hour filter is always applied; its bounds come from SearchSession.
        tempBuses.addAll(filterByTime(filteredBuses));
        filteredBuses.clear();
        filteredBuses.addAll(tempBuses);
        tempBuses.clear();

        buses.clear();
        buses.addAll(filteredBuses);
        // busAdapter wraps buses itself, so notifying it is enough to show the new contents.
        busAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(busAdapter);

        if (busAdapter.getItemCount() == 0) {
            errorMessage.setText(String.format(Locale.ENGLISH, "%s %s",
                    getString(R.string.no_bus_found_with_this_filter),
                    getString(R.string.please_change_filter)));
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        // The blue dot is set before sorting so that a Default sort keeps the filtered list rather
        // than reloading the full result.
        blueDotFilter.setVisibility(View.VISIBLE);
        applySortOption(sortMode);
    }

    /**
     * Keeps items whose departure hour falls within the session hour bounds, both inclusive; e.g.
     * "14:30:00" has hour 14, which passes bounds 6 to 18.
     */
    public List<DomesticBusItem> filterByTime(List<DomesticBusItem> listData) {
        List<DomesticBusItem> getList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            if (Integer.parseInt(listData.get(i).getDepartureDateTime().split("T")[1].split(":")[0])
                    >= SearchSession.getMinHourFilter() &&
                    Integer.parseInt(listData.get(i).getDepartureDateTime().split("T")[1].split(":")[0])
                            <= SearchSession.getMaxHourFilter())
                getList.add(listData.get(i));
        }
        return getList;
    }

    @Override
    public void onFilterChanged(boolean isFilterCanceled) {
        ViewUtils.hideError(errorLayout);
        if (isFilterCanceled) {
            buses.clear();
            buses.addAll(SearchSession.getBusResult().getItems());
            filteredBuses.clear();
            showBusList(buses);
            applySortOption(sortMode);
            blueDotFilter.setVisibility(View.GONE);
        } else {
            bindOneWayIcons();
            blueDotFilter.setVisibility(View.VISIBLE);
        }
        SearchSession.setFilteredCount(buses.size());
    }

    @Override
    protected void onDestroy() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (retrofitCallback != null)
            retrofitCallback.cancel();
        if (searchCall != null)
            searchCall.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the sort popup first, then any fragment such as the filter screen, and only
        // then leaves the activity.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            fake_view_sort.setVisibility(View.GONE);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() != 0)
                getSupportFragmentManager().popBackStackImmediate();
            else
                super.onBackPressed();
        }
    }

    /**
     * true ends loading: it hides the progress bar and enables the filter, sort and day buttons at
     * full opacity. false shows the progress bar and disables them at 0.3 alpha.
     */
    private void setLoading(boolean mode) {
        loading = mode;
        if (loading) {
            progressBarLayout.setVisibility(View.GONE);
            filter.setAlpha(1f);
            sort.setAlpha(1f);
            next_day.setAlpha(1f);
            previous_day.setAlpha(1f);
            filter.setEnabled(true);
            sort.setEnabled(true);
            next_day.setEnabled(true);
            previous_day.setEnabled(true);
        } else {
            progressBarLayout.setVisibility(View.VISIBLE);
            filter.setAlpha(0.3f);
            sort.setAlpha(0.3f);
            next_day.setAlpha(0.3f);
            previous_day.setAlpha(0.3f);
            filter.setEnabled(false);
            sort.setEnabled(false);
            next_day.setEnabled(false);
            previous_day.setEnabled(false);
        }
    }

    //views
    private View anchor, fake_view_sort;
    private TextView from, to, date, next_day, previous_day, filter, sort, errorMessage, title_progress;
    private ImageView touchBack, errorIcon, blueDotFilter;
    private RelativeLayout errorLayout, progressBarLayout;


    private RecyclerView recyclerView;
    private BusListAdapter busAdapter;
    private String dateString;
    /**
     * The working list shown on screen; sorts and filters change it in place, and it is rebuilt
     * from SearchSession's stored result.
     */
    private List<DomesticBusItem> buses = new ArrayList<>();
    private DomesticBusSearchQuery searchQuery;
    private BusinessType businessType = BusinessType.DomesticBus;
    private Calendar calendar;
    private Handler handler;
    private Call<DomesticBusSearchResult> searchCall;
    private RetrofitCallback<DomesticBusSearchResult> retrofitCallback;
    /**
     * The latest response body, cleared at the start of each search.
     */
    private DomesticBusSearchResult searchResult;
    /**
     * Set once the calendar has been seeded from dateString in updateStepperLayout.
     */
    private boolean dateInitialized = false;
    private boolean loading = false;
    //Sort
    private ListPopupWindow popup;
    /**
     * The index of the checked sort row, which also serves as the BusSortType value passed to
     * applySortOption.
     */
    private int sortMode = BusSortType.Default.getValue();

    /**
     * The retry budget that canRetry checks against retryCount.
     */
    private int retryLimit = 7;
    /**
     * The number of polls scheduled since the last final result or error; searchBuses does not
     * reset it.
     */
    private int retryCount = 0;
    private int maxRetries = 7;
    private int longRetryDelayFirst = 2000;
    private int longRetryDelaySecond = 3000;
    private int longRetryDelayLast = 4000;

    private String MAP_LIST_TITLE = "title";//List title
    private String MAP_LIST_ICON = "icon";//List icon
    /**
     * The rows of the sort popup, one map per sort option, as built by initApplication.
     */
    private List<HashMap<String, Object>> map_list = new ArrayList<>();
    /**
     * Scratch lists used to apply the filters in sequence before the result is copied into buses.
     */
    private List<DomesticBusItem> filteredBuses = new ArrayList<>();
    private List<DomesticBusItem> tempBuses = new ArrayList<>();
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * The text placed before and after the bus count in the progress title.
     */
    private final String TO_COUNT = "\u062a\u0627\u06a9\u0646\u0648\u0646";
    private final String TO_FOUND = "\u0627\u062a\u0648\u0628\u0648\u0633 \u06cc\u0627\u0641\u062a \u0634\u062f\u0647 \u0627\u0633\u062a ...";
}
