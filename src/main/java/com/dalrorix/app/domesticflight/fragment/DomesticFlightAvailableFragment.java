/*
 * Shows the available flights for one leg of a domestic flight search, along with a seven-day
 * cheapest-price strip, train and bus price suggestions, sorting, filtering and a price alert
 * button. onCreateView runs the setup chain once per binding. It reads the arguments into the
 * activity-scoped DomesticFlightViewModel and a search request, then asks the view model for
 * results and for strip prices, handling each LiveData reply through a callback observer. Each
 * reply is filtered with the filter params held in the view model, sorted with the current
 * sortType and shown through a fresh adapter. Day buttons and strip taps rerun the search for a
 * new date and write that date back into searchRequest, while a flight tap stores the leg's choice
 * and navigates to the detail screen with a bundle.
 */
package com.dalrorix.app.domesticflight.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.dalrorix.app.databinding.FlightAvailableBinding;
import com.dalrorix.app.domesticbus.model.BestPriceBusModel;
import com.dalrorix.app.domesticflight.adapter.CheapestAdapter;
import com.dalrorix.app.domesticflight.enums.AttrKeyNameType;
import com.dalrorix.app.domesticflight.enums.SortType;
import com.dalrorix.app.domesticflight.model.CheapestFlight;
import com.dalrorix.app.domesticflight.model.DomesticFlightAvailable;
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightAvailableFilterInputModel;
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightFilter;
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightFilterParamsModel;
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel;
import com.dalrorix.app.domesticflight.util.DomesticFlightDialogUtil;
import com.dalrorix.app.domesticflight.util.DomesticFlightFilterUtil;
import com.dalrorix.app.domesticflight.util.DomesticFlightSortUtil;
import com.dalrorix.app.domesticflight.viewmodel.DomesticFlightViewModel;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.adapter.AvailableListAdapter;
import com.dalrorix.app.global.callback.ResultCallback;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.SortTypeMenuItem;
import com.dalrorix.app.global.model.AvailableBaseModel;
import com.dalrorix.app.global.repository.model.AvailableSortQueryParams;
import com.dalrorix.app.global.repository.model.ClientAvailableParams;
import com.dalrorix.app.global.repository.model.Configure;
import com.dalrorix.app.global.observer.CallbackObserver;
import com.dalrorix.app.global.utils.SortMenu;
import com.dalrorix.app.global.utils.SortMenuPopup;
import com.dalrorix.app.global.utils.SuggestionUtils;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem;
import com.dalrorix.app.helper.retrofit.model.pricealert.PriceAlertResponse;
import com.dalrorix.app.homepage.helper.EmptyStateHelper;
import com.dalrorix.app.deeplink.DeepLinkNavigator;
import com.dalrorix.app.pricealert.manager.PriceAlertManager;
import com.dalrorix.app.splash.ConfigureRepositoryLegacy;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.tracking.analytics.DomesticRecentSearchAnalytics;
import com.dalrorix.app.tracking.analytics.PriceAlertAnalytics;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingParams;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.ItemClickListener;
import com.dalrorix.app.widget.CheapestItemListener;

import java.io.Serializable;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ir.jalvetix.R;
import kotlin.jvm.functions.Function0;

/**
 * Receives taps from both lists: onItemClick comes from the flight list adapter that setAdapter
 * registers, and onCheapestClick comes from the strip adapter that setCheapestAdapter registers.
 */
public class DomesticFlightAvailableFragment extends Fragment implements ItemClickListener, CheapestItemListener {

    private FlightAvailableBinding binding;
    /**
     * Obtained from the activity rather than this fragment, so other fragments of the same
     * activity get the same instance with its results, filter and date range.
     */
    private DomesticFlightViewModel viewModel;
    /**
     * Holds the whole trip. On the return leg, origin and destination are not swapped here, so
     * each request swaps them itself, and onDateSelected writes the newly chosen date of the
     * current leg back into this object.
     */
    private DomesticFlightSearchRequestModel searchRequest;
    /**
     * Read from the arguments and copied into the view model. Most code asks
     * viewModel.isReturnFlight() instead, while onDateSelected uses this field to decide which
     * date to store.
     */
    private boolean isReturnFlight = false;
    private Handler handler;
    /**
     * A strip poll is scheduled only while retryCount is at most this value.
     */
    private int maxRetries = 4;
    /**
     * Shared by every strip fetch, and reset to 0 only when runWithRetry stops polling, either
     * because every day is complete or because the limit is reached.
     */
    private int retryCount = 0;
    /**
     * daysBefore and daysAfter hold the window sent with the last strip fetch. They always add up
     * to 6, so both being 0 means no fetch has been made yet.
     */
    private int daysAfter = 0;
    private int daysBefore = 0;
    // 10 means the index of the searched date in the cheapest list is not known yet
    private int cheapestStartIndex = 10;
    /**
     * Position of the searched day inside the week, taken from DateUtils.getDayIndex;
     * getDaysBefore and getDaysAfter turn it into the window sizes.
     */
    private int dayOfWeekIndex;
    /**
     * False until changeDay first copies selectedDate into selectedCalendar, because initCalendar
     * starts the calendar at the current time rather than at the searched day.
     */
    private boolean dateInitialized = false;
    /**
     * Lets the first request keep the filter params that setupFilterObserver built from the
     * arguments. Every later request starts from new, empty params.
     */
    private boolean firstLoad = true;
    /**
     * False while a results request is running. For round trips, onItemClick ignores taps until it
     * turns true.
     */
    private boolean searchCompleted = false;
    private boolean trainFeatureEnabled = true;
    private boolean busFeatureEnabled = true;
    private boolean comeFromTrain = false;
    private boolean comeFromBus = false;
    /**
     * busSuggestionShown is true only while the first suggestion slot shows a price, and
     * trainSuggestionShown only while the second does. resetSuggestionViews clears both, and the
     * click handlers do nothing while they are false.
     */
    private boolean busSuggestionShown = false;
    private boolean trainSuggestionShown = false;
    private AvailableListAdapter availableAdapter;
    /**
     * The day shown in the title, as zero-padded year-month-day. searchFlights sends this date,
     * and the strip highlights it.
     */
    private String selectedDate;
    private FlightItem departureInfo;
    private FlightItem returnInfo;
    /**
     * Working copy of the selected day. changeDay steps it by one day and onCheapestClick sets it;
     * a rejected day is undone, so it stays in line with selectedDate.
     */
    private Calendar selectedCalendar;
    private Map<String, Object> selectedAttributes;
    private BestPriceBusModel bestPriceBus;
    /**
     * Counts week moves of the strip. The distance event in onCheapestClick is sent only while
     * this is 0, the week where cheapestStartIndex was recorded.
     */
    private int weekOffset = 0;
    /**
     * Index of the selected day in the strip's result list. setSelectedPrice writes the leg's
     * selected price onto that entry, and skips it when the index is out of range.
     */
    private int selectedIndex;
    /**
     * Last sort applied. sortResults updates it, so refiltering after a filter change or a new
     * reply keeps the order picked from the sort menu.
     */
    private SortType sortType = SortType.Default;
    private SortMenuPopup sortMenu;
    /**
     * Reused by getItemWidth, which fills it with the current display size on each call.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(ScreenTracker.Screen.DOMESTIC_FLIGHT_AVAILABLE);
    }

    /**
     * Drops retry polls still queued on the last handler so they do not run after this point, and
     * stops observing the filter params.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (viewModel != null) {
            viewModel.getFilterParams().removeObserver(filterParamsObserver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every call, including when the view is recreated, and pushed into the view model
        // when one already exists. On the first call viewModel is still null, and readArguments
        // sets the flag instead.
        if (getArguments() != null) {
            isReturnFlight = getArguments().getBoolean("domestic_flight_return_key", false);
        }
        if (viewModel != null) {
            viewModel.setReturnFlight(isReturnFlight);
        }

        // The binding is kept across view recreation, so the setup below, including the first
        // search, runs only once per fragment instance; later calls return the same root view.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_domestic_flight_available, container, false);
            binding.setFragment(this);
            WindowUtils.setupWindow(binding.getRoot());
            // Order matters: the view model must exist before the other steps use it.
            // applyBusSortConfig runs before readArguments so that a "sort" argument replaces the
            // configured sort params.
            initViewModel();
            applyBusSortConfig();
            readArguments();
            // Reads the sort params that readArguments stored; updateHeader may then override the
            // result with AscendPrice.
            initSortType();
            initCalendar();
            updateHeader(viewModel.isReturnFlight(), searchRequest);
            setupFilterObserver();
            updateSuggestions(searchRequest.getDepartureDate(), viewModel.isReturnFlight());
            // On the return leg, loadResults uses the list already in the view model; on the
            // departure leg it sends a request. showCheapestLoading then loads the strip around
            // the leg's searched date.
            loadResults(viewModel.isReturnFlight());
            showCheapestLoading(viewModel.isReturnFlight());

            bindClickListeners();

            Analytics.log(AnalyticsEvent.DOMESTIC_FLIGHT);

            // The departure summary bar shows only on the return leg, where readArguments read
            // departureInfo from the arguments.
            if (viewModel.isReturnFlight()) {
                showDepartureInfo(departureInfo);
            }

        }

        return binding.getRoot();
    }

    /**
     * Stores the configured bus sort params in the view model as the starting sort. The view model
     * is left unchanged when there is no config or the config has no such params.
     */
    private void applyBusSortConfig() {
        Configure configure = ConfigureRepositoryLegacy.getInstance().getConfigure();

        if (configure == null) {
            return;
        }
        
        AvailableSortQueryParams availableSortQueryParams = configure.getBusSortModel();
        
        if (availableSortQueryParams == null) {
            return;
        }

        viewModel.setSortParams(availableSortQueryParams);
    }

    private void readArguments() {
        if (getArguments() != null) {
            // Gson returns null for a null JSON string, so a missing "client" argument becomes a
            // new default ClientAvailableParams below.
            ClientAvailableParams clientParams = new Gson().fromJson(getArguments().getString("client"), ClientAvailableParams.class);
            viewModel.setReturnFlight(isReturnFlight);
            try {
                // A malformed "filter" or "sort" argument is logged and skipped, so the screen
                // still opens with the view model's current values.
                viewModel.setFilter(new Gson().fromJson(getArguments().getString("filter"), DomesticFlightFilter.class));
            } catch (Exception e) {
                NetworkUtils.logException(e);
            }
            try {
                AvailableSortQueryParams availableSortQueryParams = new Gson().fromJson(getArguments().getString("sort"), AvailableSortQueryParams.class);
                if (availableSortQueryParams != null) {
                    viewModel.setSortParams(availableSortQueryParams);
                }
            } catch (Exception e) {
                NetworkUtils.logException(e);
            }
            // comeFromTrain and comeFromBus come from the client params. When either is set, the
            // suggestions are hidden and results are sorted by ascending price.
            viewModel.setClientParams(clientParams == null ? new ClientAvailableParams() : clientParams);
            comeFromTrain = viewModel.getClientParams().getComeFromTrain();
            comeFromBus = viewModel.getClientParams().getComeFromBus();
            // The return leg receives the whole search request and the chosen departure flight as
            // parcelables. The departure leg builds the request from separate string arguments.
            if (viewModel.isReturnFlight()) {
                searchRequest = getArguments().getParcelable("domestic_flight_search_param");
                departureInfo = (FlightItem) getArguments().getParcelable("domestic_flight_departure_info_key");
            } else {
                searchRequest = createSearchRequest(getArguments());
            }
        }

    }

    /**
     * Builds a new request from the string arguments. "round-trip" goes through
     * Boolean.parseBoolean, so a missing or non-"true" value means one-way, and no return date is
     * read.
     */
    private DomesticFlightSearchRequestModel createSearchRequest(Bundle bundle) {
        DomesticFlightSearchRequestModel searchRequestModel = new DomesticFlightSearchRequestModel();
        searchRequestModel.setOrigin(bundle.getString("origin-iata"));
        searchRequestModel.setDestination(bundle.getString("destination-iata"));
        searchRequestModel.setOriginName(bundle.getString("origin-name"));
        searchRequestModel.setDestinationName(bundle.getString("destination-name"));
        searchRequestModel.setDepartureDate(bundle.getString("departing"));
        searchRequestModel.setRoundedTrip(Boolean.parseBoolean(bundle.getString("round-trip")));
        if (Boolean.parseBoolean(bundle.getString("round-trip"))) {
            searchRequestModel.setReturnDate(bundle.getString("returning"));
        }
        // Passenger counts default to 1 adult, 0 children and 0 infants when absent. A non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        searchRequestModel.setAdult(Integer.parseInt(bundle.getString("adult", "1")));
        searchRequestModel.setChild(Integer.parseInt(bundle.getString("child", "0")));
        searchRequestModel.setInfant(Integer.parseInt(bundle.getString("infant", "0")));
        return searchRequestModel;
    }

    private void initViewModel() {
        if (getActivity() == null) {
            return;
        }
        viewModel = ViewModelProviders.of(getActivity()).get(DomesticFlightViewModel.class);
    }

    /**
     * Without arguments, sortType keeps its default; otherwise it comes from the leg and the
     * stored sort params.
     */
    private void initSortType() {
        if (getArguments() == null) {
            return;
        }
        sortType = DomesticFlightSortUtil.INSTANCE.getSortType(viewModel.isReturnFlight(), viewModel.getSortParams());
    }

    private void initCalendar() {
        selectedCalendar = Calendar.getInstance();
    }

    /**
     * Sizes strip items so seven fit across the screen. For a 1080 px wide display, 1080 / 7 = 154
     * px by integer division, minus the pixels for 14 dp. Without an activity, a fixed 40 dp is
     * used.
     */
    private int getItemWidth() {
        if (getActivity() == null) {
            return ViewUtils.dpToPx(40);
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (displayMetrics.widthPixels / 7) - ViewUtils.dpToPx(14);
    }

    /**
     * Fills the departure summary bar with the airline, the formatted departure time, and the
     * price in local digits with the currency name.
     */
    private void showDepartureInfo(FlightItem flight) {
        binding.departureLayout.container.setVisibility(View.VISIBLE);
        binding.departureLayout.titleText.setText(String.format(Locale.ENGLISH, "%s  %s", flight.getAirlineName(), DateUtils.formatDateTime(flight.getDateTime())));
        binding.departureLayout.currencyText.setText(CurrencyUtils.getCurrencyName());
        binding.departureLayout.priceText.setText(String.format(Locale.ENGLISH, "%s ", ViewUtils.toLocalDigits(NumberUtils.format(String.valueOf(flight.getPrice())))));
    }

    private void updateHeader(boolean isReturn, DomesticFlightSearchRequestModel searchRequestModel) {
        // On the return leg, the title date is the first result's date part before "T" when
        // results exist and that time contains "T"; otherwise it is the request's return date. On
        // the departure leg it is the departure date.
        selectedDate = isReturn ? (viewModel.getAvailableList().size() == 0 || !((FlightItem) viewModel.getAvailableList().get(0)).getDateTime().contains("T")) ? searchRequestModel.getReturnDate() : getReturnDateFromResult() : searchRequestModel.getDepartureDate();
        // The return leg flies the other way, so the origin and destination names are swapped in
        // the toolbar.
        binding.toolbar.originText.setText(String.format(Locale.ENGLISH, "%s ", isReturn ? searchRequestModel.getDestinationName() : searchRequestModel.getOriginName()));
        binding.toolbar.destinationText.setText(String.format(Locale.ENGLISH, "%s", isReturn ? searchRequestModel.getOriginName() : searchRequestModel.getDestinationName()));
        binding.flightList.setHasFixedSize(true);
        binding.flightList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.cheapestLayout.cheapestList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        showDateTitle(selectedDate);

        // Arriving from a train or bus screen replaces the sort chosen in initSortType with
        // ascending price.
        if (comeFromTrain || comeFromBus) {
            sortType = SortType.AscendPrice;
        }
    }

    /**
     * Bound once, from onCreateView, because the binding and its views are kept across view
     * recreation.
     */
    private void bindClickListeners() {
        binding.emptyFilterLayout.clearFiltersButton.setOnClickListener(this::onResetFilterClick);
        binding.toolbar.backButton.setOnClickListener(this::onBackClick);
        binding.actionBar.nextDayButton.setOnClickListener(this::onNextDayClick);
        binding.actionBar.previousDayButton.setOnClickListener(this::onPreviousDayClick);
        binding.actionBar.sortButton.setOnClickListener(this::onSortClick);
        binding.actionBar.filterButton.setOnClickListener(this::onFilterOpenClick);
        binding.cheapestLayout.nextWeekButton.setOnClickListener(this::onNextWeekClick);
        binding.cheapestLayout.previousWeekButton.setOnClickListener(this::onPreviousWeekClick);
        // setOnClickListener replaces the listener bound to the sort button above, so taps on that
        // button run onSortMenuClick.
        binding.actionBar.sortButton.setOnClickListener(this::onSortMenuClick);
        binding.suggestionLayout.firstSuggestionButton.setOnClickListener(this::onBusSuggestionClick);
        binding.suggestionLayout.secondSuggestionButton.setOnClickListener(this::onTrainSuggestionClick);
        binding.cheapestLayout.retryButton.setOnClickListener(this::onRetrySearchClick);
        binding.noResultLayout.container.setOnClickListener(this::onEditSearchClick);
    }

    /**
     * Replaces only the filter input model with an empty one and republishes the same params
     * object. setValue notifies filterParamsObserver, which reapplies the now empty filter to the
     * list.
     */
    private void onResetFilterClick(View v) {
        DomesticFlightFilterParamsModel params = (DomesticFlightFilterParamsModel) viewModel.getFilterParams().getValue();
        params.setDomesticFlightAvailableFilterInputModel(new DomesticFlightAvailableFilterInputModel());
        viewModel.getFilterParams().setValue(params);
        showEmptyState(false);
    }

    private void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void onNextDayClick(View v) {
        changeDay(true);
    }

    private void onPreviousDayClick(View v) {
        changeDay(false);
    }

    /**
     * Opens the sort menu only when the view model holds results.
     */
    private void onSortClick(View v) {
        if (viewModel.getAvailableList().size() != 0) {
            openSortMenu(binding.actionBar.sortAnchor, getContext());
        }
    }

    private void onFilterOpenClick(View v) {
        // Also opens when the filter badge is visible, so an active filter can still be changed.
        if (viewModel.getAvailableList().size() != 0 || binding.actionBar.filterBadge.getVisibility() == View.VISIBLE) {
            openFilterScreen();
        }
    }

    private void onNextWeekClick(View v) {
        // Loads the week after the strip's loaded range, starting from the day after its end date.
        goToNextWeek(viewModel.getDateRange().getEndDate());
    }

    private void onPreviousWeekClick(View v) {
        goToPreviousWeek(viewModel.getDateRange().getStartDate());
    }

    /**
     * Relies on availableAdapter having been created by setAdapter. Sorting is offered only when
     * the list shows at least one flight.
     */
    private void onSortMenuClick(View v) {
        if (availableAdapter.getItemCount() != 0) {
            openSortMenu(binding.actionBar.sortAnchor, getContext());
        }
    }

    /**
     * The first slot holds the train when train suggestions are enabled and the bus otherwise,
     * matching the icons set in resetSuggestionViews.
     */
    private void onBusSuggestionClick(View v) {
        if (!busSuggestionShown) {
            return;
        }
        if (trainFeatureEnabled) {
            openTrainSearch(searchRequest, selectedDate);
        } else {
            openBusSearch(searchRequest);
        }
    }

    /**
     * The second slot exists only when both suggestions are enabled, and it then always holds the
     * bus.
     */
    private void onTrainSuggestionClick(View v) {
        if (trainSuggestionShown) {
            openBusSearch(searchRequest);
        }
    }

    /**
     * Hides the error and shows loading before asking again for the strip around the leg's
     * searched date. loadCheapestPrices decides from the loaded range whether to actually fetch.
     */
    private void onRetrySearchClick(View v) {
        binding.cheapestLayout.errorView.setVisibility(View.GONE);
        setCheapestLoading(true);
        loadCheapestPrices(viewModel.isReturnFlight() ? searchRequest.getReturnDate() : searchRequest.getDepartureDate(), viewModel.isReturnFlight(), searchRequest.getOrigin(), searchRequest.getDestination(), getRangeStartMillis(), getRangeEndMillis());
    }

    private void onEditSearchClick(View v) {
        searchFlights(searchRequest, viewModel.isReturnFlight());
    }

    private long getRangeStartMillis() {
        return viewModel.getDateRange().getStartDate().getTimeInMillis();
    }

    private long getRangeEndMillis() {
        return viewModel.getDateRange().getEndDate().getTimeInMillis();
    }

    private void goToNextWeek(Calendar calendar) {
        weekOffset++;
        trackCheapestNavigation(getString(R.string.next_week));
        // The clone keeps add() from changing the Calendar instance returned by the date range.
        calendar = (Calendar) calendar.clone();
        calendar.add(Calendar.DATE, 1);
        loadCheapestPrices(formatDate(calendar), viewModel.isReturnFlight(), searchRequest.getOrigin(), searchRequest.getDestination(), getRangeStartMillis(), getRangeEndMillis());
    }

    private void goToPreviousWeek(Calendar calendar) {
        trackCheapestNavigation(getString(R.string.previous_week));
        // Moving back is allowed only while the loaded range starts after the current time, so the
        // strip never moves entirely into the past. The tracking event is sent even when the move
        // is refused.
        if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
            weekOffset--;
            calendar = (Calendar) calendar.clone();
            calendar.add(Calendar.DATE, -1);
            loadCheapestPrices(formatDate(calendar), viewModel.isReturnFlight(), searchRequest.getOrigin(), searchRequest.getDestination(), getRangeStartMillis(), getRangeEndMillis());
        }
    }

    /**
     * Builds year-month-day with zero-padded parts. Calendar months are zero-based, so MONTH 0
     * becomes "01", and day 5 becomes "05".
     */
    private String formatDate(Calendar calendar) {
        return String.format(Locale.ENGLISH, "%s-%s-%s", calendar.get(Calendar.YEAR), ViewUtils.padWithZero(String.valueOf(calendar.get(Calendar.MONTH) + 1)), ViewUtils.padWithZero(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))));
    }

    private void trackCheapestNavigation(String direction) {
        GlobalApplication.trackEvent("Feature", "CheapestNextPre", direction, 0L);
    }

    private void searchFlights(DomesticFlightSearchRequestModel searchRequestModel, boolean isReturn) {
        // Runs only while no filter badge shows, since a request that is not the first resets the
        // filter params. On the return leg, no return date is sent.
        if (binding.actionBar.filterBadge.getVisibility() == View.GONE) {
            ViewUtils.hideView(binding.noResultLayout.container);
            requestAvailableFlights(isReturn ? searchRequestModel.getDestination() : searchRequestModel.getOrigin(),
                    isReturn ? searchRequestModel.getOrigin() : searchRequestModel.getDestination(),
                    selectedDate,
                    isReturn ? null : searchRequestModel.getReturnDate(),
                    searchRequestModel.isRoundedTrip(),
                    searchRequestModel.getAdult(),
                    searchRequestModel.getChild(),
                    searchRequestModel.getInfant());
        }
    }

    private void openFilterScreen() {
        new DeepLinkNavigator(Navigation.findNavController(binding.getRoot()), "")
                .navigate(R.id.action_domesticFlightAvailableFragment_to_domesticFlightFilterFragment, new Bundle());
    }

    /**
     * Seeds the filter params from the filter read from the arguments before observing, so the
     * first emission already carries them.
     */
    private void setupFilterObserver() {
        if (getActivity() == null) {
            return;
        }
        viewModel.setFilterParams(DomesticFlightFilterUtil.createFilterParams(viewModel.getFilter(), viewModel.isReturnFlight()));
        // Observes with the activity as lifecycle owner, so the filter screen shown over this one
        // still gets its filtered count; onDestroy removes the observer.
        viewModel.getFilterParams().observe(getActivity(), filterParamsObserver);
    }

    /**
     * Kept in a field so onDestroy can remove this same observer instance.
     */
    private final Observer<DomesticFlightFilterParamsModel> filterParamsObserver = this::applyFilterParams;

    /**
     * Called for every new filter params value; a null value is ignored.
     */
    private void applyFilterParams(DomesticFlightFilterParamsModel params) {
        if (params == null) {
            return;
        }
        // A clear request shows the full list in the current sort and hides the empty state
        // without filtering.
        if (params.isClearFilters()) {
            setAdapter(sortResults(sortType, viewModel.getAvailableList()));
            showEmptyState(false);
        } else {
            List<FlightItem> filteredList = DomesticFlightFilterUtil.filterFlights(params, viewModel.getAvailableList());
            setAdapter(sortResults(sortType, filteredList));
            // The filter empty state shows only when results exist but the filter removes all of
            // them. With no results at all, the no-flight view from showNoFlightState covers the
            // screen instead.
            if (viewModel.getAvailableList().size() != 0 && availableAdapter.getItemCount() == 0) {
                showEmptyState(true);
            } else {
                showEmptyState(false);
            }
        }
        // The badge shows whenever DomesticFlightFilterUtil reports an active filter;
        // searchFlights and onFilterOpenClick both read this visibility.
        binding.actionBar.filterBadge.setVisibility(DomesticFlightFilterUtil.hasActiveFilters(params) ? View.VISIBLE : View.GONE);
        // The filtered count is written into the current params object directly rather than
        // through setValue, so observers are not notified again and no loop forms.
        if (viewModel.getFilterParams().getValue() == null) {
            return;
        }
        ((DomesticFlightFilterParamsModel) viewModel.getFilterParams().getValue()).setFilteredSize(availableAdapter.getItemCount());
    }

    /**
     * Round trips send a separate event name for each leg, while one-way searches send a single
     * name. "view_search_results" is sent in both cases.
     */
    private void trackSearchResultView(boolean isReturn, boolean isRound) {
        if (isRound) {
            AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight,
                    isReturn ? "search_result_return_domestic_flight" : "search_result_departure_domestic_flight", null);
        } else {
            AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight,
                    "search_result_domestic_flight", null);
        }
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight,
                "view_search_results", null);
    }

    /**
     * The flag picks the return date for the return leg and the departure date otherwise. The
     * strip container is made visible before the load starts.
     */
    private void showCheapestLoading(boolean show) {
        binding.cheapestLayout.container.setVisibility(View.VISIBLE);
        loadCheapestPrices(show ? searchRequest.getReturnDate() : searchRequest.getDepartureDate(),
                viewModel.isReturnFlight(),
                searchRequest.getOrigin(),
                searchRequest.getDestination(),
                getRangeStartMillis(),
                getRangeEndMillis());
    }

    /**
     * Feature flags are read from the config on every call. Suggestions are hidden on the return
     * leg, for round trips, after arriving from train or bus, or when both features are disabled.
     */
    private void updateSuggestions(String date, boolean hideSuggestions) {
        trainFeatureEnabled = !getDisabledFeatures().contains("TrainSugInFlight");
        busFeatureEnabled = !getDisabledFeatures().contains("BusSugInFlight");
        if (hideSuggestions || comeFromTrain || comeFromBus || searchRequest.isRoundedTrip() || (!busFeatureEnabled && !trainFeatureEnabled)) {
            binding.suggestionContainer.setVisibility(View.GONE);
            binding.suggestionLayout.container.setVisibility(View.GONE);
        } else {
            resetSuggestionViews();
            if (trainFeatureEnabled) {
                loadTrainSuggestion(date);
            }
            if (busFeatureEnabled) {
                loadBusSuggestion(date, searchRequest.getOrigin(), searchRequest.getDestination());
            }
        }
    }

    /**
     * With no config loaded, the empty list means every feature counts as enabled.
     */
    private List<String> getDisabledFeatures() {
        if (ConfigureRepositoryLegacy.getInstance().getConfigure() == null) {
            return new LinkedList<>();
        }
        return ConfigureRepositoryLegacy.getInstance().getConfigure().getDisabledFeatures();
    }

    /**
     * Also drives the loading views and the round-trip tap guard in onItemClick.
     */
    private void setSearchCompleted(boolean completed) {
        searchCompleted = completed;
        binding.loadingView.setVisibility(searchCompleted ? View.GONE : View.VISIBLE);
        binding.actionBar.progressView.setVisibility(searchCompleted ? View.GONE : View.VISIBLE);
    }

    /**
     * On the return leg, the results already in the view model are shown with no new request.
     * Filter params and strip are rebuilt as for a finished search.
     */
    private void loadResults(boolean isReturn) {
        if (isReturn) {
            refreshFilteredResults(true);
            setSearchCompleted(true);
        } else {
            requestAvailableFlights(searchRequest.getOrigin(), searchRequest.getDestination(), searchRequest.getDepartureDate(), searchRequest.getReturnDate(), searchRequest.isRoundedTrip(), searchRequest.getAdult(), searchRequest.getChild(), searchRequest.getInfant());
        }
    }

    /**
     * Both slots show when both features are enabled, train first and bus second. Otherwise the
     * first slot is widened to full width (-1 is MATCH_PARENT), its progress view gets a 40 dp
     * width with a 16 dp left margin, and the second slot's views are hidden.
     */
    private void resetSuggestionViews() {
        binding.suggestionLayout.firstProgress.setVisibility(View.VISIBLE);
        binding.suggestionLayout.firstPriceText.setText("");
        binding.suggestionLayout.secondPriceText.setText("");
        busSuggestionShown = trainSuggestionShown = false;
        if (trainFeatureEnabled && busFeatureEnabled) {
            binding.suggestionLayout.secondProgress.setVisibility(View.VISIBLE);
            binding.suggestionLayout.firstIcon.setImageResource(R.drawable.ic_train_black_24dp);
            binding.suggestionLayout.firstSuggestionButton.setText(getString(R.string.train));
            binding.suggestionLayout.secondIcon.setImageResource(R.drawable.ic_directions_bus_black_24dp);
            binding.suggestionLayout.secondSuggestionButton.setText(getString(R.string.bus));
        } else {
            binding.suggestionLayout.firstSuggestionButton.getLayoutParams().width = -1;
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewUtils.dpToPx(40), -1);
            params.leftMargin = ViewUtils.dpToPx(16);
            binding.suggestionLayout.firstProgress.setLayoutParams(params);
            binding.suggestionLayout.secondSuggestionButton.setVisibility(View.GONE);
            binding.suggestionLayout.secondIcon.setVisibility(View.GONE);
            binding.suggestionLayout.secondProgress.setVisibility(View.GONE);
            binding.suggestionLayout.secondCurrencyText.setVisibility(View.GONE);
            binding.suggestionLayout.secondPriceText.setVisibility(View.GONE);
            binding.suggestionLayout.divider.setVisibility(View.GONE);
            if (!trainFeatureEnabled) {
                binding.suggestionLayout.firstIcon.setImageResource(R.drawable.ic_directions_bus_black_24dp);
                binding.suggestionLayout.firstSuggestionButton.setText(getString(R.string.bus));
            } else {
                binding.suggestionLayout.firstIcon.setImageResource(R.drawable.ic_train_black_24dp);
                binding.suggestionLayout.firstSuggestionButton.setText(getString(R.string.train));
            }
        }
    }

    /**
     * Train prices are looked up by city domain codes found from the origin and destination names,
     * while bus prices use the request's codes directly.
     */
    private void loadTrainSuggestion(String date) {
        fetchTrainSuggestion(SuggestionUtils.findCity(searchRequest.getOriginName()).getDomainCode(), SuggestionUtils.findCity(searchRequest.getDestinationName()).getDomainCode(), date);
    }

    private void loadBusSuggestion(String date, String origin, String destination) {
        fetchBusSuggestion(origin, destination, date);
    }

    private void fetchTrainSuggestion(String origin, String destination, String date) {
        // Observed with the view lifecycle, so replies that arrive after the view is destroyed are
        // not delivered.
        SuggestionUtils.loadTrainSuggestions(origin, destination, date, searchRequest.getAdult(), searchRequest.getChild(), searchRequest.getInfant()).observe(getViewLifecycleOwner(), this::handleTrainSuggestion);
    }

    /**
     * The train result always goes to the first slot; an empty or null price shows the
     * no-suggestion text there.
     */
    private void handleTrainSuggestion(String price) {
        if (TextUtils.isEmpty(price)) {
            showNoSuggestion(true);
        } else {
            showPriceLabel(price, true);
        }
    }

    private void fetchBusSuggestion(String origin, String destination, String date) {
        SuggestionUtils.getBusBestPrice(origin, destination, date).observe(getViewLifecycleOwner(), this::showBestPrice);
    }

    /**
     * The bus result goes to the first slot when it is the only suggestion, and to the second slot
     * when both are enabled. The model is kept because openBusSearch needs its domain codes.
     */
    private void showBestPrice(BestPriceBusModel model) {
        if (model == null) {
            showNoSuggestion(!trainFeatureEnabled || !busFeatureEnabled);
        } else {
            bestPriceBus = model;
            showPriceLabel(model.getPrice(), !trainFeatureEnabled || !busFeatureEnabled);
        }
    }

    /**
     * A true flag writes into the first slot and sets busSuggestionShown; false writes into the
     * second slot and sets trainSuggestionShown. Text size unit 2 is TypedValue.COMPLEX_UNIT_SP.
     */
    private void showPriceLabel(String price, boolean bus) {
        if (bus) {
            binding.suggestionLayout.firstPriceText.setTextColor(getResources().getColor(R.color.Azure));
            binding.suggestionLayout.firstPriceText.setText(ViewUtils.toLocalDigits(NumberUtils.format(price)));
            binding.suggestionLayout.firstCurrencyText.setText(CurrencyUtils.getCurrencyName());
            binding.suggestionLayout.firstPriceText.setTextSize(2, 14.0f);
            binding.suggestionLayout.firstProgress.setVisibility(View.GONE);
            busSuggestionShown = true;
        } else {
            binding.suggestionLayout.secondPriceText.setTextColor(getResources().getColor(R.color.Azure));
            binding.suggestionLayout.secondPriceText.setText(ViewUtils.toLocalDigits(NumberUtils.format(price)));
            binding.suggestionLayout.secondCurrencyText.setText(CurrencyUtils.getCurrencyName());
            binding.suggestionLayout.secondPriceText.setTextSize(2, 14.0f);
            binding.suggestionLayout.secondProgress.setVisibility(View.GONE);
            trainSuggestionShown = true;
        }
    }

    /**
     * Mirrors showPriceLabel for a missing price: grey no-suggestion text at 12 sp, a cleared
     * currency, and the slot's shown flag set to false so taps on it do nothing.
     */
    private void showNoSuggestion(boolean bus) {
        if (bus) {
            binding.suggestionLayout.firstPriceText.setText(getString(R.string.no_suggestion));
            binding.suggestionLayout.firstPriceText.setTextColor(getResources().getColor(R.color.medium_gray));
            binding.suggestionLayout.firstPriceText.setTextSize(2, 12.0f);
            binding.suggestionLayout.firstCurrencyText.setText("");
            binding.suggestionLayout.firstProgress.setVisibility(View.GONE);
            busSuggestionShown = false;
        } else {
            binding.suggestionLayout.secondPriceText.setText(getString(R.string.no_suggestion));
            binding.suggestionLayout.secondPriceText.setTextColor(getResources().getColor(R.color.medium_gray));
            binding.suggestionLayout.secondPriceText.setTextSize(2, 12.0f);
            binding.suggestionLayout.secondCurrencyText.setText("");
            binding.suggestionLayout.secondProgress.setVisibility(View.GONE);
            trainSuggestionShown = false;
        }
    }

    /**
     * Starts or stops the shimmer, and shows or hides it, in one place.
     */
    private void setCheapestLoading(boolean show) {
        ViewUtils.setLoading((View) binding.cheapestLayout.loadingLayout.shimmer, show);
        binding.cheapestLayout.loadingLayout.shimmer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reached only after a bus price filled a slot, because both click paths check that slot's
     * flag, so bestPriceBus holds a model here. The search uses selectedDate, not the original
     * departure date.
     */
    private void openBusSearch(DomesticFlightSearchRequestModel searchRequestModel) {
        GlobalApplication.trackEvent("Feature", "BusSuggestion", String.format(Locale.ENGLISH, "%s - %s", searchRequestModel.getOrigin(), searchRequestModel.getDestination()), 0L);
        SuggestionUtils.openBusSearch(searchRequestModel.getOriginName(), searchRequestModel.getDestinationName(), bestPriceBus.getOriginDomainCode(), bestPriceBus.getDestinationDomainCode(), selectedDate, false, true, binding.getRoot());
    }

    /**
     * Builds the train search arguments from the cities found by name, then navigates to the train
     * graph.
     */
    private void openTrainSearch(DomesticFlightSearchRequestModel searchRequestModel, String date) {
        GlobalApplication.trackEvent("Feature", "TrainSuggestion", String.format(Locale.ENGLISH, "%s - %s", searchRequestModel.getOrigin(), searchRequestModel.getDestination()), 0L);
        Bundle bundle = SuggestionUtils.buildTrainArgs(SuggestionUtils.findCity(searchRequestModel.getOriginName()), SuggestionUtils.findCity(searchRequestModel.getDestinationName()), date, BusinessType.DomesticFlight);
        Navigation.findNavController(getView()).navigate(R.id.train_navigation, bundle);
    }

    /**
     * Logs the click with the route, then shows the price alert dialog for the search and the view
     * model's selected price. Without an activity, only the log is sent.
     */
    public void trackPriceAlertClick() {
        AnalyticsTracker.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE,
                "price_alert_click",
                PriceAlertAnalytics.INSTANCE.buildParams(searchRequest.getOrigin(),
                        searchRequest.getDestination(),
                        BusinessType.DomesticFlight.name()));
        if (getActivity() != null) {
            PriceAlertManager.Companion.getInstance()
                    .show(getActivity().getSupportFragmentManager(), PriceAlertManager.Companion.getInstance().createDialog(searchRequest, viewModel.getSelectedPrice()));
        }
    }

    private void trackWebEngageSearch() {
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.WEB_ENGAGE, BusinessType.DomesticFlight, "Searched - Domestic Flights", TrackingParams.buildSearchParams(searchRequest));
    }

    private void trackSearchEvents() {
        Map<String, Object> buildSearchMap = DomesticRecentSearchAnalytics.INSTANCE.buildSearchMap(searchRequest);
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "search", buildSearchMap);
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "search_domestic_flight", buildSearchMap);
    }

    @Override
    public void onItemClick(AvailableBaseModel item, int position) {
        FlightItem flight = (FlightItem) item;
        // For round trips, taps are ignored until the search completes.
        if (isRoundTripIncomplete()) {
            return;
        }
        // A seat status of 0 means the flight is full, so it cannot be picked.
        if (isZero(flight.getSeatStatus())) {
            ViewUtils.showSnackbar(binding.getRoot(), getString(R.string.full_seat_flight));
            return;
        }
        // Blocked only on round trips whose restriction value is present and not "true" ignoring
        // case: "false" blocks, while "TRUE" or a missing value does not.
        if (isSelectionBlocked(flight.getRestrictions())) {
            DomesticFlightDialogUtil.showUnavailableDialog(getContext());
            return;
        }
        // The choice is stored per leg, so the detail bundle carries the departure flight and, on
        // the return leg, the return flight too.
        if (viewModel.isReturnFlight()) {
            returnInfo = flight;
        } else {
            departureInfo = flight;
        }

        Map<String, Object> buildSelectMap = DomesticRecentSearchAnalytics
                .INSTANCE.buildSelectMap(searchRequest, viewModel.isReturnFlight() ? returnInfo : departureInfo, position, viewModel.isReturnFlight());
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "select_content", buildSelectMap);
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, getSelectEventName(viewModel.isReturnFlight(), searchRequest.isRoundedTrip()), buildSelectMap);
        // trackSelection runs before openFlightDetail so that selectedAttributes is ready for the
        // bundle.
        trackSelection(searchRequest.isRoundedTrip(), viewModel.isReturnFlight(), searchRequest.getAdult(), searchRequest.getChild(), searchRequest.getInfant());
        openFlightDetail();
    }

    /**
     * Skips the departure leg of a round trip, so the attributes are built once both legs are
     * known, or at once for a one-way trip. When skipped, selectedAttributes keeps its earlier
     * value.
     */
    private void trackSelection(boolean isRound, boolean isReturn, int adults, int children, int infants) {
        if (isRound && !isReturn) {
            return;
        }
        selectedAttributes = TrackingParams.buildSelectParams(departureInfo, returnInfo, searchRequest.isRoundedTrip(), adults, children, infants);
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.WEB_ENGAGE, BusinessType.DomesticFlight, "Selected - Domestic Flights", selectedAttributes);
    }

    @Override
    public void onCheapestClick(int index, CheapestFlight.Result item) {
        Calendar calendar = Calendar.getInstance();
        // Sets the tapped day at 23:59, so a day does not count as past until its end. The day
        // parts come from splitting the date on "-".
        calendar.set(Integer.parseInt(item.getDepartureDateTime().split("-")[0]), Integer.parseInt(item.getDepartureDateTime().split("-")[1]) - 1, Integer.parseInt(item.getDepartureDateTime().split("-")[2]), 23, 59);
        GlobalApplication.trackEvent("Feature", "CheapestClickPosition", String.format(Locale.ENGLISH, "%s", String.valueOf(index)), 0L);
        // The distance from the originally searched day is sent only in the first loaded week,
        // where cheapestStartIndex was recorded.
        if (weekOffset == 0) {
            GlobalApplication.trackEvent("Feature", "DistanceCheapestClickPosition", String.format(Locale.ENGLISH, "%s", String.valueOf(index - cheapestStartIndex)), 0L);
        }
        // Past days are ignored entirely, with no message.
        if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
            selectedCalendar.set(Integer.valueOf(item.getDepartureDateTime().split("-")[0]), Integer.valueOf(item.getDepartureDateTime().split("-")[1]) - 1, Integer.valueOf(item.getDepartureDateTime().split("-")[2]));
            // When isValidDate rejects the day, selectedCalendar is set back to selectedDate so
            // changeDay keeps stepping from the shown day.
            if (ViewUtils.isValidDate(selectedCalendar, binding.getRoot(), searchRequest.getDepartureDate(), searchRequest.getReturnDate(), viewModel.isReturnFlight(), searchRequest.isRoundedTrip())) {
                selectedDate = item.getDepartureDateTime();
                setCheapestAdapter(viewModel.getDateRange().getResults());
                showDateTitle(item.getDepartureDateTime());
                binding.noResultLayout.container.setVisibility(View.GONE);
                // Loading and the suggestion area are shown before onDateSelected starts the
                // request. Passing refreshAll true hands the day to loadCheapestPrices, which
                // fetches only when the day falls outside the loaded range.
                setSearchCompleted(false);
                binding.suggestionContainer.setVisibility(View.VISIBLE);
                onDateSelected(item.getDepartureDateTime(), true);
                updateSuggestions(item.getDepartureDateTime(), viewModel.isReturnFlight());
                // Set only after the strip was rebuilt above from cached results with the new
                // selectedDate.
                selectedIndex = index;
            } else {
                selectedCalendar.set(Integer.valueOf(selectedDate.split("-")[0]), Integer.valueOf(selectedDate.split("-")[1]) - 1, Integer.valueOf(selectedDate.split("-")[2]));
            }
        }
    }

    private boolean isRoundTripIncomplete() {
        return searchRequest.isRoundedTrip() && !searchCompleted;
    }

    private boolean isSelectionBlocked(Map<String, String> attributes) {
        return searchRequest.isRoundedTrip() && attributes != null && !TextUtils.isEmpty(attributes.get(AttrKeyNameType.VALUE.getLabel())) && !Boolean.valueOf(attributes.get(AttrKeyNameType.VALUE.getLabel()));
    }

    /**
     * The search, departure flight, filter, sort and return-leg flag use the same keys that
     * readArguments reads; filter and sort travel as JSON strings.
     */
    private void openFlightDetail() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("domestic_flight_search_param", searchRequest);
        bundle.putParcelable("domestic_flight_departure_info_key", departureInfo);
        bundle.putParcelable("domestic_flight_return_flight_info_key", returnInfo);
        bundle.putString("filter", new Gson().toJson(viewModel.getFilter()));
        bundle.putString("sort", new Gson().toJson(viewModel.getSortParams()));
        bundle.putParcelable("client", viewModel.getClientParams());
        // Can still be null here when trackSelection skipped the departure leg of a round trip on
        // the first selection.
        bundle.putSerializable("flightMappedSelectedAttr", (Serializable) selectedAttributes);
        bundle.putBoolean("domestic_flight_return_key", viewModel.isReturnFlight());
        new DeepLinkNavigator(Navigation.findNavController(binding.getRoot()), "")
                .navigate(R.id.action_domesticFlightAvailableFragment_to_domesticFlightDetailFragment, bundle);
    }

    /**
     * Callers first check that the list is non-empty and that the first result's time contains
     * "T".
     */
    private String getReturnDateFromResult() {
        return ((FlightItem) viewModel.getAvailableList().get(0)).getDateTime().split("T")[0];
    }

    /**
     * Builds the date from the calendar, rebuilds the strip so its highlight follows, and updates
     * the title before returning the new date.
     */
    private String updateSelectedDateFromCalendar() {
        selectedDate = selectedCalendar.get(Calendar.YEAR) + "-" + ViewUtils.padWithZero(String.valueOf(selectedCalendar.get(Calendar.MONTH) + 1)) + "-" + ViewUtils.padWithZero(String.valueOf(selectedCalendar.get(Calendar.DATE)));
        setCheapestAdapter(viewModel.getDateRange().getResults());
        showDateTitle(selectedDate);
        return selectedDate;
    }

    private void showDateTitle(String date) {
        binding.toolbar.dateText.setText(DateUtils.formatTitleDate(date));
    }

    /**
     * Clears the list and the current leg's filter before the new request, so a filter set for one
     * date is not applied to another.
     */
    private void onDateSelected(String selectedDate1, boolean refreshAll) {
        ViewUtils.hideView(binding.noResultLayout.container);
        if (availableAdapter != null) {
            availableAdapter.clear();
        }
        if (viewModel.isReturnFlight())
            viewModel.getFilter().setReturning(new DomesticFlightAvailableFilterInputModel());
        else
            viewModel.getFilter().setDeparting(new DomesticFlightAvailableFilterInputModel());

        // The return leg swaps origin and destination and sends no return date; the departure leg
        // of a round trip sends the stored return date.
        requestAvailableFlights(viewModel.isReturnFlight() ? searchRequest.getDestination() : searchRequest.getOrigin(), viewModel.isReturnFlight() ? searchRequest.getOrigin() : searchRequest.getDestination(), selectedDate1, (viewModel.isReturnFlight() || !searchRequest.isRoundedTrip()) ? null : searchRequest.getReturnDate(), searchRequest.isRoundedTrip(), searchRequest.getAdult(), searchRequest.getChild(), searchRequest.getInfant());

        // Stored after the request is sent, so later strip loads, validity checks and retries use
        // the new date.
        if (isReturnFlight) {
            searchRequest.setReturnDate(selectedDate1);
        } else {
            searchRequest.setDepartureDate(selectedDate1);
        }

        // refreshAll lets loadCheapestPrices fetch a new window when needed. Otherwise the strip
        // is rebuilt from cached results, and only the highlight moves.
        if (refreshAll) {
            loadCheapestPrices(selectedDate1, viewModel.isReturnFlight(), searchRequest.getOrigin(), searchRequest.getDestination(), getRangeStartMillis(), getRangeEndMillis());
        } else {
            setCheapestAdapter(viewModel.getDateRange().getResults());
        }

        trackWebEngageSearch();
        trackSearchEvents();
    }

    /**
     * Order: loading state first, then the filter params reset, the list cleared and the price
     * alert hidden, so no state from the previous date shows while the request runs.
     */
    private void requestAvailableFlights(String origin, String destination, String selectedDate, String returnDate, boolean isRounded, int adults, int children, int infants) {
        setSearchCompleted(false);

        // Setting new params notifies filterParamsObserver with an empty filter.
        if (firstLoad) {
            firstLoad = false;
        } else {
            viewModel.setFilterParams(new DomesticFlightFilterParamsModel());
        }

        binding.suggestionContainer.setVisibility(View.VISIBLE);

        // Replaces the shown flights with an adapter built on null. This is skipped before the
        // first adapter exists.
        if (availableAdapter != null) {
            setAdapter(null);
        }

        setPriceAlertVisible(false);
        executeAvailableRequest(origin, destination, selectedDate, returnDate, isRounded, adults, children, infants);
        showNoFlightState(false, "");
    }

    private void executeAvailableRequest(String origin, String destination, String selectedDate, String returnDate, boolean isRounded, int adults, int children, int infants) {
        // A reply whose result is not completed only refilters the list. A completed reply also
        // rebuilds the filter params, strip and price alert through refreshFilteredResults(true).
        viewModel.loadAvailable(origin, destination, selectedDate, returnDate, isRounded, adults, children, infants, viewModel.isReturnFlight()).observe(getViewLifecycleOwner(), new CallbackObserver(new ResultCallback<DomesticFlightAvailable>() {
            @Override
            public void onSuccess(DomesticFlightAvailable data) {
                // A missing result counts as no flights, and so does a completed reply with an
                // empty list.
                if (data == null || data.getResult() == null || (data.getResult().getIsCompleted() && viewModel.getAvailableList().size() == 0)) {
                    showNoFlightState(true, getString(R.string.no_flight_found));
                    setSearchCompleted(true);
                } else {
                    setSearchCompleted(data.getResult().getIsCompleted());
                    refreshFilteredResults(data.getResult().getIsCompleted());
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                // On error, flights already received stay on screen and are handled as a finished
                // search. The error text shows only when nothing arrived.
                setSearchCompleted(true);
                if (viewModel.getAvailableList().size() == 0) {
                    showNoFlightState(true, errorMessage);
                } else {
                    refreshFilteredResults(true);
                }
            }
        }));
    }

    private void showNoFlightState(boolean show, String message) {
        if (show) {
            ViewUtils.showErrorView(binding.noResultLayout.container, binding.noResultLayout.image, binding.noResultLayout.messageText, AppConstants.ERROR_NO_FLIGHT, message);
        } else {
            ViewUtils.hideView(binding.noResultLayout.container);
        }
    }

    /**
     * Computes the day's position in the week and, from it, a seven-day window. For example, index
     * 3 gives 2 days before and 4 after.
     */
    private void loadCheapestPrices(String date, boolean isReturn, String origin, String destination, long startMillis, long endMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDate(date));
        calendar.set(Calendar.HOUR, 23);
        calendar.set(Calendar.MINUTE, 59);
        dayOfWeekIndex = DateUtils.getDayIndex(calendar.get(Calendar.DAY_OF_WEEK));

        // Only fetch again when nothing is loaded yet or the date is outside the loaded range
        if ((daysBefore != 0 || daysAfter != 0) && calendar.getTimeInMillis() >= startMillis && calendar.getTimeInMillis() <= endMillis) {
            setCheapestLoading(false);
        } else {
            daysBefore = getDaysBefore(dayOfWeekIndex);
            daysAfter = getDaysAfter(dayOfWeekIndex);

            // On the return leg, the strip route is reversed to match the flight search.
            fetchCheapestPrices(isReturn ? destination : origin, isReturn ? origin : destination, date, daysAfter, daysBefore);
        }
    }

    /**
     * Each call, including every retry poll, shows loading and adds a new observer to the view
     * model's LiveData, tied to the view lifecycle.
     */
    private void fetchCheapestPrices(String origin, String destination, String selectedDate, int daysAfter, int daysBefore) {
        setCheapestLoading(true);
        viewModel.loadCheapestPrices(origin, destination, selectedDate, daysAfter, daysBefore).observe(getViewLifecycleOwner(), new CallbackObserver(new ResultCallback<CheapestFlight>() {
            @Override
            public void onSuccess(CheapestFlight data) {
                // A missing body, an unsuccessful flag or an empty list all show the strip error
                // view with its retry button.
                if (data == null) {
                    setCheapestLoading(false);
                    binding.cheapestLayout.errorView.setVisibility(View.VISIBLE);
                } else if (!data.getSuccess() || data.getResult() == null || data.getResult().size() == 0) {
                    setCheapestLoading(false);
                    binding.cheapestLayout.errorView.setVisibility(View.VISIBLE);
                } else {
                    // The first lambda shows the strip and the second fetches again; runWithRetry
                    // picks one based on whether every day is complete.
                    runWithRetry(data.getResult(), () -> {
                        setCheapestLoading(false);
                        updateCheapestList(data.getResult(), selectedDate);
                        return null;
                    }, () -> {
                        fetchCheapestPrices(origin, destination, selectedDate, daysAfter, daysBefore);
                        return null;
                    });
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                binding.cheapestLayout.errorView.setVisibility(View.VISIBLE);
                setCheapestLoading(false);
            }
        }));
    }

    // While some days are still incomplete, polls again with a growing delay up to maxRetries times
    private void runWithRetry(List<CheapestFlight.Result> results, Function0<Void> foregroundAction, Function0<Void> backgroundAction) {
        // A single incomplete day is enough to schedule another poll. With retryCount starting at
        // 0, polls go out after 1000, 2000, 4000, 5000 and 5000 ms, and after that the partial
        // list is shown.
        boolean allCompleted = true;
        for (CheapestFlight.Result result : results) {
            if (!result.isCompleted()) {
                allCompleted = false;
                break;
            }
        }

        if (!allCompleted && retryCount <= maxRetries) {
            retryCount++;
            // Each poll uses a new handler on the main looper; the field keeps only the latest
            // one, for onDestroy().
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> runByCondition(backgroundAction, foregroundAction), getRetryDelay(retryCount));
        } else {
            // Resetting here lets the next strip load start its own retry sequence from the first
            // delay.
            retryCount = 0;
            foregroundAction.invoke();
        }
    }

    /**
     * Runs trueAction when isAdded() returns true and falseAction otherwise. runWithRetry passes the
     * refetch as trueAction and the display as falseAction.
     */
    private void runByCondition(Function0 trueAction, Function0 falseAction) {
        if (isAdded()) {
            trueAction.invoke();
        } else {
            falseAction.invoke();
        }
    }

    /**
     * Writes the selected price into the matching day and finds the searched day. It then rebuilds
     * the strip and labels its first and last months from the month part of each end item's Jalali
     * date.
     */
    private void updateCheapestList(List<CheapestFlight.Result> items, String selectedDate) {
        setSelectedPrice(items, viewModel.getSelectedPrice());
        selectFirstMatchingDate(items);
        setCheapestAdapter(items);
        binding.cheapestLayout.endMonthText.setText(DateUtils.getMonthName(Integer.parseInt(items.get(items.size() - 1).getJalaliDate().split("-")[1])));
        binding.cheapestLayout.startMonthText.setText(DateUtils.getMonthName(Integer.parseInt(items.get(0).getJalaliDate().split("-")[1])));
        dayOfWeekIndex = DateUtils.getDayIndex(Integer.parseInt(selectedDate.split("-")[2]));
    }

    /**
     * Creates a new adapter per call, passing selectedDate for the highlight, the view model's
     * today and the seven-per-screen width; this fragment receives its taps.
     */
    private void setCheapestAdapter(List<CheapestFlight.Result> items) {
        CheapestAdapter cheapestAdapter = new CheapestAdapter(items, viewModel.getDateRange().getToday(), getItemWidth(), selectedDate, BusinessType.DomesticFlight);
        cheapestAdapter.setListener(this);
        binding.cheapestLayout.cheapestList.setAdapter(cheapestAdapter);
    }

    private void changeDay(boolean forward) {
        // Seeds the calendar from selectedDate on the first step only. Later steps continue from
        // the calendar, which onCheapestClick keeps in line.
        if (!dateInitialized) {
            selectedCalendar.set(Integer.valueOf(selectedDate.split("-")[0]), Integer.valueOf(selectedDate.split("-")[1]) - 1, Integer.valueOf(selectedDate.split("-")[2]));
            dateInitialized = true;
        }
        selectedCalendar.add(Calendar.DATE, forward ? 1 : -1);
        if (ViewUtils.isValidDate(selectedCalendar, binding.getRoot(), searchRequest.getDepartureDate(), searchRequest.getReturnDate(), viewModel.isReturnFlight(), searchRequest.isRoundedTrip())) {
            // True when the new day lies strictly between the loaded range's start and end, so
            // cached strip results already cover it and only the index moves. Otherwise
            // onDateSelected is told to refresh the strip.
            boolean fromService = selectedCalendar.getTimeInMillis() > viewModel.getDateRange().getStartDate().getTimeInMillis() && selectedCalendar.getTimeInMillis() < viewModel.getDateRange().getEndDate().getTimeInMillis();
            if (fromService) {
                if (forward)
                    selectedIndex++;
                else
                    selectedIndex--;
            }
            onDateSelected(updateSelectedDateFromCalendar(), !fromService);
            updateSuggestions(selectedDate, viewModel.isReturnFlight());
        } else {
            // A rejected day undoes the step so the calendar matches the shown date again.
            selectedCalendar.add(Calendar.DATE, forward ? -1 : 1);
        }
    }

    /**
     * A new search or a finished reply rebuilds the filter params from the leg's route filter and
     * the full list. It also puts the selected price into the strip, rebuilds the strip, checks
     * the price alert and logs the results view.
     */
    private void refreshFilteredResults(boolean isNewSearch) {
        if (isNewSearch) {
            viewModel.setFilterParams(DomesticFlightFilterUtil.buildFilterParams(viewModel.getRouteFilter(viewModel.isReturnFlight()), viewModel.getAvailableList()));
            setSelectedPrice(viewModel.getDateRange().getResults(), viewModel.getSelectedPrice());
            setCheapestAdapter(viewModel.getDateRange().getResults());
            loadPriceAlert(viewModel.getSelectedPrice());
            trackSearchResultView(viewModel.isReturnFlight(), searchRequest.isRoundedTrip());
        }
        // The list is refiltered with the current params and sorted with the current sort; an
        // empty result list leaves the adapter untouched.
        if (viewModel.getAvailableList().size() != 0) {
            setAdapter(sortResults(sortType, DomesticFlightFilterUtil.filterFlights((DomesticFlightFilterParamsModel) viewModel.getFilterParams().getValue(), viewModel.getAvailableList())));
        }
    }

    /**
     * Needs a positive selected price. The manager then decides from the round-trip flag and the
     * disabled-feature flag.
     */
    private void loadPriceAlert(long selectedPrice) {
        if (selectedPrice <= 0 || !PriceAlertManager.Companion.getInstance().isPriceAlertAvailable(searchRequest.isRoundedTrip(), getDisabledFeatures().contains("DomesticFlightPriceAlert"))) {
            return;
        }
        requestPriceAlert();
    }

    /**
     * A missing body, an unsuccessful reply or an error all hide the button.
     */
    private void requestPriceAlert() {
        PriceAlertManager.Companion.getInstance().fetchPriceAlert(searchRequest.getOrigin(), searchRequest.getDestination(), BusinessType.DomesticFlight).observe(getViewLifecycleOwner(), new CallbackObserver(new ResultCallback<PriceAlertResponse>() {
            @Override
            public void onSuccess(PriceAlertResponse data) {
                if (data == null) {
                    hidePriceAlert();
                } else if (!data.isSuccess()) {
                    hidePriceAlert();
                } else {
                    showPriceAlert(data);
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                hidePriceAlert();
            }
        }));
    }

    private void hidePriceAlert() {
        setPriceAlertVisible(false);
    }

    private void showPriceAlert(PriceAlertResponse data) {
        // The button shows only for an active alert, together with a showcase pointing at it.
        if (data.getAlert() == null || !data.getAlert().isActive()) {
            setPriceAlertVisible(false);
            return;
        }
        setPriceAlertVisible(true);
        ViewUtils.showShowcase(getActivity(), binding.priceAlertButton, getString(R.string.price_alert_show_case), getString(R.string.headline_price_alert_show_case), getString(R.string.sub_headline_price_alert_show_case));
    }

    private void setPriceAlertVisible(boolean visible) {
        binding.priceAlertButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Finds the first day whose date part before "T" equals the leg's searched date. If none
     * matches, selectedIndex keeps its previous value.
     */
    private void selectFirstMatchingDate(List<CheapestFlight.Result> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getDepartureDateTime().split("T")[0].equals(viewModel.isReturnFlight() ? searchRequest.getReturnDate() : searchRequest.getDepartureDate())) {
                selectedIndex = i;
                // Set only while it still holds the sentinel 10, so it keeps the first week's
                // position.
                if (cheapestStartIndex == 10) {
                    cheapestStartIndex = i;
                }
                break;
            }
        }
    }

    private void setSelectedPrice(List<CheapestFlight.Result> items, long selectedPrice) {
        // -1 from the view model means no selected price. An index outside the list leaves the
        // items unchanged.
        if (items == null || items.size() == 0 || selectedPrice == -1 || selectedIndex < 0 || selectedIndex >= items.size()) {
            return;
        }
        // The selected price, cast to int, replaces that day's adult price so the strip shows the
        // price from the result list.
        items.get(selectedIndex).setAdultPrice((int) selectedPrice);
    }

    /**
     * Sorts the flights currently in the adapter, which are already filtered, so the active filter
     * stays applied. The menu opens with the current sort marked.
     */
    private void openSortMenu(View anchor, Context context) {
        sortMenu = new SortMenu() {
            @Override
            public void onItemSelected(SortTypeMenuItem item) {
                // sortResults also stores the chosen type, so later refiltering keeps this order.
                setAdapter(sortResults(item.getType(), (List<FlightItem>) availableAdapter.getItems()));
                sortMenu.dismiss();
            }
        }.show(context, anchor, SortMenu.Items.fromSortType(sortType));
    }

    /**
     * Creates a new adapter per call; the click listener is set every time because the previous
     * adapter is discarded.
     */
    private void setAdapter(List<FlightItem> flights) {
        availableAdapter = new AvailableListAdapter(BusinessType.DomesticFlight, flights);
        binding.flightList.setAdapter(availableAdapter);
        availableAdapter.setOnItemClickListener(this);
    }

    /**
     * Side effect: the given sort becomes the current sortType.
     */
    private List<FlightItem> sortResults(SortType sort, List<FlightItem> flights) {
        sortType = sort;
        return DomesticFlightSortUtil.INSTANCE.sortFlights(sort, flights);
    }

    private void showEmptyState(boolean show) {
        // getString throws IllegalStateException when the fragment is not attached; such failures
        // are logged instead of crashing.
        try {
            EmptyStateHelper.showEmptyState(binding.emptyFilterLayout,
                    show,
                    getString(R.string.not_found_flight_with_filter_parmas_deep_link),
                    getString(R.string.please_change_filter),
                    getString(R.string.clear_all_filters_params),
                    R.drawable.ic_empty_state_trip_tour);

        } catch (Exception e) {
            NetworkUtils.logException(e);
        }
    }

    private boolean isZero(int value) {
        return value == 0;
    }

    /**
     * Round trips name the event per leg, while one-way searches use a single name.
     */
    private String getSelectEventName(boolean isReturn, boolean isRound) {
        if (isRound) {
            return isReturn ? "select_product_return_domestic_flight" : "select_product_departure_domestic_flight";
        }
        return "select_product_domestic_flight";
    }

    /**
     * Day index 1 gives 0 days before, and index 7 gives 6.
     */
    private int getDaysBefore(int dayOfWeek) {
        return dayOfWeek - 1;
    }

    /**
     * Day index 1 gives 6 days after, and index 7 gives 0, so together with getDaysBefore the
     * window always covers seven days.
     */
    private int getDaysAfter(int dayOfWeek) {
        return 7 - dayOfWeek;
    }

    /**
     * Delay before poll number retryCount: 1 s, 2 s and 4 s, then 5 s for any later poll.
     */
    private int getRetryDelay(int retryCount) {
        switch (retryCount) {
            case 1:
                return 1000;
            case 2:
                return 2000;
            case 3:
                return 4000;
            default:
                return 5000;
        }
    }
}
