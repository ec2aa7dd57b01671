/*
 * Shows domestic bus search results for a route and date taken from the fragment arguments, with
 * sorting, filtering, day-by-day navigation, flight and train price suggestions and promotions. A
 * one-time setup builds the search request, starts the search through BusAvailableViewModel and
 * observes that view model's filter params live data. Responses may arrive incomplete, and the
 * rebinds after a response or a filter change sort and filter viewModel.getResults() using the
 * shared sortType field. Day changes reset filters and reload both results and suggestions.
 * Tapping a bus that has seats opens DomesticBusInfoActivity.
 */
package com.dalrorix.app.domesticbus.view.fragment.busavailable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.s0;
import androidx.navigation.b0;
import androidx.navigation.w;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.dalrorix.app.bus.helper.BusResultSorter;
import com.dalrorix.app.bus.helper.filter.BusFilterHelper;
import com.dalrorix.app.common.view.emptystate.EmptyStateHelper;
import com.dalrorix.app.config.repository.ConfigRepository;
import com.dalrorix.app.databinding.FragmentAvailableBusBinding;
import com.dalrorix.app.deeplink.DeepLinkNavigator;
import com.dalrorix.app.domesticbus.repository.model.BusAvailableFilterQueryParam;
import com.dalrorix.app.domesticbus.repository.model.BusAvailableModel;
import com.dalrorix.app.domesticbus.repository.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.repository.model.BusFilterModel;
import com.dalrorix.app.domesticbus.repository.model.BusFilterParamsModel;
import com.dalrorix.app.domesticbus.repository.model.SearchDomesticBusRequest;
import com.dalrorix.app.domesticbus.view.activity.domesticbusinfo.DomesticBusInfoActivity;
import com.dalrorix.app.domesticflight.repository.enums.SortType;
import com.dalrorix.app.domesticflight.repository.model.ResponseCity;
import com.dalrorix.app.global.adapter.available.BusResultsAdapter;
import com.dalrorix.app.global.callback.ResponseCallback;
import com.dalrorix.app.global.observer.ResponseObserver;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.SortTypeMenuItem;
import com.dalrorix.app.global.repository.model.AvailableBaseModel;
import com.dalrorix.app.global.repository.model.AvailableSortQueryParams;
import com.dalrorix.app.global.repository.model.ClientAvailableParams;
import com.dalrorix.app.global.repository.model.Configure;
import com.dalrorix.app.global.utils.SortMenuListener;
import com.dalrorix.app.global.utils.SortPopupWindow;
import com.dalrorix.app.global.utils.SuggestionUtils;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.retrofit.response.train.city.CityResult;
import com.dalrorix.app.monitoring.AppTrace;
import com.dalrorix.app.monitoring.TraceKeys;
import com.dalrorix.app.promotion.data.model.PageType;
import com.dalrorix.app.promotion.data.model.PromotionClickEvent;
import com.dalrorix.app.promotion.data.model.PromotionMessage;
import com.dalrorix.app.promotion.data.model.PromotionResult;
import com.dalrorix.app.promotion.viewmodel.PlpViewModel;
import com.dalrorix.app.tracker.Tracker;
import com.dalrorix.app.tracker.TrackerBundleHelper;
import com.dalrorix.app.tracker.TrackerScreenEvent;
import com.dalrorix.app.tracker.firebase.bus.BusEventMapper;
import com.dalrorix.app.tracker.util.PageTracker;
import com.dalrorix.app.tracker.util.TrackerPropertyUtils;
import com.dalrorix.app.tracker.util.type.TrackerType;
import com.dalrorix.app.tracker.util.type.TripType;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.ErrorLogger;
import com.dalrorix.app.utils.IntentExtras;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.utils.date.DateFormatter;
import com.dalrorix.app.widget.OnAvailableItemClickListener;

import core.base.data.result.Failure;
import core.base.data.result.Loading;
import core.base.data.result.Resource;
import core.base.data.result.Success;
import core.base.ui.text.format.DigitConverter;
import core.base.ui.view.setup.ViewInitializer;
import ir.jalvetix.R;
import kotlin.Unit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Item clicks from the results adapter arrive through onItemClick, because every adapter built by
 * bindResults gets this fragment as its listener.
 */
public class BusAvailableFragment extends Fragment implements OnAvailableItemClickListener {

    /**
     * Inflated once; while it is non-null, h1 skips the setup on later calls and returns the same
     * view.
     */
    private FragmentAvailableBusBinding binding;
    private BusAvailableViewModel viewModel;
    private PlpViewModel plpViewModel;
    /**
     * Built from the arguments in readArguments. changeDate rewrites its departure date in place,
     * and the same object is passed to the detail screen.
     */
    private SearchDomesticBusRequest searchRequest;
    /**
     * False until the first day change, which loads the departure date into calendar; after that,
     * calendar is only stepped one day at a time.
     */
    private boolean dateInitialized = false;
    private Calendar calendar;
    /**
     * Copy of the request's date, used by the suggestion screens opened from the suggestion bar.
     */
    private String departureDate;
    private BusResultsAdapter adapter;
    /**
     * Set from the client params; when either is true, the suggestion bar is hidden and results
     * default to ascending price.
     */
    private boolean comeFromTrain = false;
    private boolean comeFromFlight = false;
    private SortPopupWindow sortPopup;

    /**
     * Mark whether a price has arrived for the first and second suggestion slot. The first-slot
     * flag is also set by a train price when train is the only suggestion shown, so clicks are
     * gated per slot, not per mode.
     */
    private boolean flightSuggestionFound = false;
    private boolean trainSuggestionFound = false;
    private boolean flightSuggestionEnabled = true;
    private boolean trainSuggestionEnabled = true;
    /**
     * Lets the first load keep the filter params; every later load replaces them with an empty
     * model in beforeLoad.
     */
    private boolean firstLoad = true;

    /**
     * Current sort, replaced each time sortResults runs, so later rebinds and the sort menu reuse
     * the last choice.
     */
    private SortType sortType = SortType.Default;
    private ResponseCity.Result originCity = null;
    private ResponseCity.Result destinationCity = null;
    private CityResult trainOrigin;
    private CityResult trainDestination;
    /**
     * Replaced on each successful response that carries messages, and forwarded to the detail
     * screen.
     */
    private ArrayList<PromotionMessage> promotionMessages = new ArrayList<>();


    /**
     * Setup runs only once, and its order matters. The view model must exist before
     * applyConfigSort writes to it. The config sort comes before readArguments, so a sort argument
     * overrides it. readArguments must fill searchRequest before any view or load uses it.
     * setupViews can override the sort read by loadSortType. loadBuses runs before observeFilters,
     * so its beforeLoad uses up firstLoad without clearing filters, and observeFilters then sets
     * the initial filter.
     */
    @androidx.annotation.Nullable
    @Override
    public View h1(final LayoutInflater inflater,
                   final @androidx.annotation.Nullable ViewGroup container,
                   final @androidx.annotation.Nullable Bundle savedInstanceState) {

        // Sent on every call, including calls that reuse the existing binding.
        trackScreen();

        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_available_bus, container, false);
            binding.M(this);
            ViewInitializer.INSTANCE.setup(binding.r());
            initViewModels();
            applyConfigSort();
            readArguments();
            loadSortType();
            setupViews();
            updateSuggestions(searchRequest.getDepartureDate());
            loadBuses(searchRequest.getOrigin(), searchRequest.getDestination(), searchRequest.getDepartureDate());
            setClickListeners();
            observeFilters();
            // The trace ends only after the first search is issued and all listeners are attached.
            AppTrace.stopTrace(TraceKeys.BUS_AVAILABLE);
        }

        return binding.r();
    }

    /**
     * Each call records the bus results page as the current page in PageTracker, after the
     * superclass call.
     */
    @Override
    public void A1() {
        super.A1();
        PageTracker.setCurrentPage(PageTracker.Page.BUS_AVAILABLE);
    }

    /**
     * Applies the bus sort from remote config when present; a missing config or a missing sort
     * model leaves the view model's sort params untouched.
     */
    private void applyConfigSort() {
        Configure configure = ConfigRepository.getInstance().getConfigure();
        if (configure == null) return;
        AvailableSortQueryParams config = configure.getBusSortModel();
        if (config == null) return;
        viewModel.setSortQueryParams(config);
    }

    /**
     * Resolves cities by show name separately for flight and train, since each mode has its own
     * city list and codes, then starts the matching price request. The resolved cities are kept in
     * fields so the click handlers open a search with the same pair.
     */
    private void loadSuggestionCities(boolean isFlightSuggestionEnabled, boolean isTrainSuggestionEnabled, String departureDate) {
        if (isFlightSuggestionEnabled) {
            originCity = SuggestionUtils.findFlightCity(searchRequest.getOriginShowName());
            destinationCity = SuggestionUtils.findFlightCity(searchRequest.getDestinationShowName());
            loadFlightSuggestion(departureDate, originCity.getDomainCode(), destinationCity.getDomainCode());
        }
        if (isTrainSuggestionEnabled) {
            trainOrigin = SuggestionUtils.findTrainCity(searchRequest.getOriginShowName());
            trainDestination = SuggestionUtils.findTrainCity(searchRequest.getDestinationShowName());
            loadTrainSuggestion(departureDate, trainOrigin.getDomainCode(), trainDestination.getDomainCode());
        }
    }

    /**
     * Derives the sort from the filter and sort query params; when g0() is null, nothing changes
     * and the default sort stays.
     */
    private void loadSortType() {
        if (g0() == null) return;
        sortType = BusResultSorter.INSTANCE.getSortType(viewModel.getFilterQueryParam(), viewModel.getSortQueryParams());
    }

    /**
     * The calendar is created here at the current time; it only takes the departure date on the
     * first day change.
     */
    private void setupViews() {
        if (b0() == null) return;
        binding.toolbar.originText.setText(searchRequest.getOriginShowName());
        binding.toolbar.destinationText.setText(searchRequest.getDestinationShowName());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(i0(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setHasFixedSize(true);

        departureDate = searchRequest.getDepartureDate();
        showDate();
        calendar = Calendar.getInstance();

        // Results reached from a flight or train flow open sorted by ascending price, overriding
        // the sort from the query params.
        if (comeFromTrain || comeFromFlight) {
            sortType = SortType.AscendPrice;
        }
    }

    /**
     * Re-run on each day change, so suggestion prices are reloaded for the new date. Each kind is
     * turned off by its key in the configured disabled-features list. The bar shows only when at
     * least one kind is on and the search did not come from a flight or train flow.
     */
    private void updateSuggestions(String departureDate) {
        flightSuggestionEnabled = !getDisabledFeatures().contains("FlightSugInBus");
        trainSuggestionEnabled = !getDisabledFeatures().contains("TrainSugInBus");

        if (!(comeFromFlight || comeFromTrain) && (trainSuggestionEnabled || flightSuggestionEnabled)) {
            setupSuggestionViews(departureDate);
        } else {
            binding.suggestionHeader.setVisibility(View.GONE);
            binding.suggestion.r().setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty list when no config is loaded, so contains() is false and both suggestion
     * kinds count as enabled.
     */
    private List<String> getDisabledFeatures() {
        if (ConfigRepository.getInstance().getConfigure() == null) return new LinkedList<>();
        return ConfigRepository.getInstance().getConfigure().getDisabledFeatures();
    }

    /**
     * Clears both prices and both found flags before any new request, so a click cannot open a
     * suggestion whose price belongs to the previous date.
     */
    private void setupSuggestionViews(String departureDate) {
        binding.suggestion.firstProgress.setVisibility(View.VISIBLE);
        binding.suggestion.firstPrice.setText("");
        binding.suggestion.secondPrice.setText("");

        flightSuggestionFound = false;
        trainSuggestionFound = false;

        // With both kinds on, flight takes the first slot and train the second, each with its own
        // progress indicator.
        if (flightSuggestionEnabled && trainSuggestionEnabled) {
            binding.suggestion.firstIcon.setImageResource(R.drawable.ic_plane_filled);
            binding.suggestion.firstIcon.setRotation(-45);
            binding.suggestion.firstTitle.setText(C0(R.string.flight));
            binding.suggestion.secondIcon.setImageResource(R.drawable.ic_train_filled);
            binding.suggestion.secondTitle.setText(C0(R.string.train));
            binding.suggestion.secondProgress.setVisibility(View.VISIBLE);
        } else {
            // Only one suggestion is shown, so the first slot takes the whole width
            binding.suggestion.firstTitle.getLayoutParams().width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            // In the single-slot layout, the first slot's progress view gets a fixed 40dp width
            // with a 16dp left margin.
            ConstraintLayout.LayoutParams fftsParams = new ConstraintLayout.LayoutParams(ViewUtils.dpToPx(40), ConstraintLayout.LayoutParams.MATCH_PARENT);
            fftsParams.leftMargin = ViewUtils.dpToPx(16);
            binding.suggestion.firstProgress.setLayoutParams(fftsParams);
            binding.suggestion.secondTitle.setVisibility(View.GONE);
            binding.suggestion.secondIcon.setVisibility(View.GONE);
            binding.suggestion.secondProgress.setVisibility(View.GONE);
            binding.suggestion.secondUnit.setVisibility(View.GONE);
            binding.suggestion.secondPrice.setVisibility(View.GONE);
            binding.suggestion.divider.setVisibility(View.GONE);
            // This branch is reached only with exactly one kind enabled; train takes the first
            // slot when flight is the disabled one.
            if (!flightSuggestionEnabled) {
                binding.suggestion.firstIcon.setImageResource(R.drawable.ic_train_filled);
                binding.suggestion.firstTitle.setText(C0(R.string.train));
            } else {
                binding.suggestion.firstIcon.setImageResource(R.drawable.ic_plane_filled);
                binding.suggestion.firstIcon.setRotation(-45);
                binding.suggestion.firstTitle.setText(C0(R.string.flight));
            }
        }

        loadSuggestionCities(flightSuggestionEnabled, trainSuggestionEnabled, departureDate);
    }

    /**
     * Builds the starting filter from the view model's defaults and the filter query param. It
     * then observes the filter live data with b0() as owner, and each new value is handled by
     * onFilterChanged.
     */
    private void observeFilters() {
        if (b0() == null) {
            return;
        }
        viewModel.setFilterParams(BusFilterHelper.createInitialFilter(viewModel.getDefaultFilterParams(), viewModel.getFilterQueryParam()));
        viewModel.getFilterParamsLiveData().h(b0(), this::onFilterChanged);
    }

    /**
     * The arguments carry client params, filter and sort as JSON strings, plus plain route fields.
     * A filter or sort string that fails to parse is logged and skipped, leaving an empty filter
     * query param or the config sort in place.
     */
    private void readArguments() {
        if (g0() != null) {
            ClientAvailableParams clientAvailableParams = new Gson().fromJson(g0().getString("client"), ClientAvailableParams.class);
            BusAvailableFilterQueryParam busAvailableFilterQueryParam = new BusAvailableFilterQueryParam();
            try {
                busAvailableFilterQueryParam = new Gson().fromJson(g0().getString("filter"), BusAvailableFilterQueryParam.class);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            try {
                AvailableSortQueryParams sortParams = new Gson().fromJson(g0().getString("sort"), AvailableSortQueryParams.class);
                if (sortParams != null) {
                    viewModel.setSortQueryParams(sortParams);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            viewModel.setFilterQueryParam(busAvailableFilterQueryParam);
            // Missing client params become a fresh instance, so the comeFrom flags below can
            // always be read.
            viewModel.setClientParams(clientAvailableParams != null ? clientAvailableParams : new ClientAvailableParams());
            comeFromTrain = viewModel.getClientParams().getComeFromTrain();
            comeFromFlight = viewModel.getClientParams().getComeFromFlight();

            searchRequest = createRequest(g0());
        }
    }

    /**
     * Every field is read as a string. need-visa goes through Boolean.parseBoolean, so only a
     * case-insensitive "true" gives true, and a missing value gives false.
     */
    private SearchDomesticBusRequest createRequest(Bundle bundle) {
        SearchDomesticBusRequest request = new SearchDomesticBusRequest();
        request.setOrigin(bundle.getString("origin-domain-code"));
        request.setDestination(bundle.getString("destination-domain-code"));
        request.setOriginShowName(bundle.getString("origin-name"));
        request.setDestinationShowName(bundle.getString("destination-name"));
        request.setDepartureDate(bundle.getString("departing"));
        request.setNeedVisa(Boolean.parseBoolean(bundle.getString("need-visa")));
        return request;
    }

    private void trackScreen() {
        TrackerScreenEvent event = TrackerBundleHelper.getScreenEvent(g0());
        Tracker.INSTANCE.trackScreen(event);
    }

    /**
     * The same properties are sent under both a generic and a bus-specific Firebase event name.
     */
    private void trackSearch() {
        Map<String, Object> properties = BusEventMapper.createSearchParams(searchRequest);
        Tracker tracker = Tracker.INSTANCE;
        tracker.track(TrackerType.FIREBASE, BusinessType.DomesticBus, "search", properties);
        tracker.track(TrackerType.FIREBASE, BusinessType.DomesticBus, "search_domestic_bus", properties);
    }

    /**
     * Requests promotions for the listing page with the route and date; the outcome arrives
     * through the observer set in observePlp.
     */
    private void trackPageView() {
        if (plpViewModel != null) {
            plpViewModel.loadPromotions(PageType.PLP.getPageName(), BusinessType.DomesticBus.getBusinessName(), searchRequest.getOrigin(), searchRequest.getDestination(), searchRequest.getDepartureDate(), null, null);
        }
    }

    /**
     * Properties for the search event sent on a day change; the trip is always one way.
     */
    private Map<String, Object> buildSearchParams() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Type", TripType.ONE_WAY.getName());
        properties.put("Departure City", TrackerPropertyUtils.formatCity(searchRequest.getOriginShowName()));
        properties.put("Arrival City", TrackerPropertyUtils.formatCity(searchRequest.getDestinationShowName()));
        properties.put("Departure Date", DateFormatter.formatTrackingDate(searchRequest.getDepartureDate()));
        return properties;
    }

    private void trackBusSelected(BusAvailableResult selectedBus) {
        Tracker.INSTANCE.track(TrackerType.WEB_ENGAGE, BusinessType.DomesticBus, "Selected - Bus", TrackerPropertyUtils.createSelectedBusProperties(null, selectedBus));
    }

    /**
     * Sent under both the generic and the bus-specific selection event, together with the item's
     * position in the list.
     */
    private void trackSelectProduct(BusAvailableResult selectedBus, int adapterPosition) {
        Map<String, Object> properties = BusEventMapper.createSelectProductParams(selectedBus, adapterPosition, false);
        Tracker.INSTANCE.track(TrackerType.FIREBASE, BusinessType.DomesticBus, "select_content", properties);
        Tracker.INSTANCE.track(TrackerType.FIREBASE, BusinessType.DomesticBus, "select_product_domestic_bus", properties);
    }

    /**
     * Both view models stay unset when b0() is null. The bus view model is obtained with b0() as
     * owner, the same owner used for the filter observer.
     */
    private void initViewModels() {
        if (b0() == null) {
            return;
        }
        plpViewModel = (PlpViewModel) n.a.f.a.e(PlpViewModel.class).getValue();
        viewModel = s0.c(b0()).a(BusAvailableViewModel.class);
    }

    private void showDate() {
        binding.toolbar.dateText.setText(DateFormatter.formatDisplayDate(searchRequest.getDepartureDate()));
    }

    /**
     * Steps the search by one day. The calendar is loaded from departureDate only once: the year,
     * month and day parts are split on dashes, and the month is lowered by one for Calendar, so a
     * month part of 03 becomes 2.
     */
    private void changeDate(boolean add) {

        if (!this.dateInitialized) {
            calendar.set(Integer.valueOf(departureDate.split("-")[0]), Integer.valueOf(departureDate.split("-")[1]) - 1,
                    Integer.valueOf(departureDate.split("-")[2]));
            this.dateInitialized = true;
        }

        // The day is moved before validation. If ViewUtils.validateDate rejects it, the opposite
        // step undoes the move, so calendar stays equal to the shown date.
        calendar.add(Calendar.DATE, add ? 1 : -1);
        if (ViewUtils.validateDate(calendar, binding.r(), searchRequest.getDepartureDate(), "", false, false)) {
            // The English locale makes the pattern produce ASCII digits, the same year-month-day
            // text form the request was read in.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            searchRequest.setDepartureDate(dateFormat.format(calendar.getTime()));
            departureDate = searchRequest.getDepartureDate();
            // Drops the old day's list by binding an adapter built from null before the new search
            // starts.
            bindResults(null);
            showDate();
            loadBuses(searchRequest.getOrigin(), searchRequest.getDestination(), searchRequest.getDepartureDate());
            updateSuggestions(departureDate);
            Tracker.INSTANCE.track(TrackerType.WEB_ENGAGE, BusinessType.DomesticBus, "Searched - Bus", buildSearchParams());
            trackSearch();
        } else {
            calendar.add(Calendar.DATE, add ? -1 : 1);
        }
    }

    /**
     * Shows the loading layout and hides the action bar while a search runs, and hides any earlier
     * message toast.
     */
    private void beforeLoad() {
        setContentVisible(false);
        // The first load keeps whatever filter is set. Later loads, from day changes and retries,
        // start with an empty params model, because results for a new search need a fresh filter.
        if (firstLoad) {
            firstLoad = false;
        } else {
            viewModel.setFilterParams(new BusFilterParamsModel());
        }
        ViewUtils.hideMessage(binding.toast.toastLayout);
    }

    /**
     * The loading layout and the bottom action bar alternate: one is visible exactly when the
     * other is gone.
     */
    private void setContentVisible(boolean hasResult) {
        binding.loadingLayout.setVisibility(hasResult ? View.GONE : View.VISIBLE);
        binding.bottomBar.actionsLayout.setVisibility(hasResult ? View.VISIBLE : View.GONE);
    }

    private void loadTrainSuggestion(String date, String originCode, String destinationCode) {
        // The price comes back as a string to onTrainSuggestionResult, where an empty value means
        // no suggestion.
        SuggestionUtils.getTrainPrice(originCode, destinationCode, date, 1, 0, 0).h(I0(), this::onTrainSuggestionResult);
    }

    private void loadFlightSuggestion(String date, String originCode, String destinationCode) {
        SuggestionUtils.getFlightPrice(originCode, destinationCode, date).h(I0(), this::onFlightSuggestionResult);
    }

    /**
     * Results are read from viewModel.getResults(), not from the response object, so every
     * callback decision depends on what the view model holds.
     */
    private void loadBuses(String originCode, String destinationCode, String departureDate) {
        beforeLoad();
        viewModel.searchBuses(originCode, destinationCode, departureDate, 1).h(I0(), new ResponseObserver<>(new ResponseCallback<BusAvailableModel>() {
            @Override
            public void onSuccess(final BusAvailableModel data) {
                // Shows no buses when the response or its result is null, or when the search is
                // complete with nothing collected. An incomplete response with no results yet
                // falls to the else branch and keeps loading.
                if (data == null || data.getResult() == null || (data.getCompleted() && viewModel.getResults().size() == 0)) {
                    showError(C0(R.string.not_found_bus));
                    setContentVisible(true);
                } else {
                    // The loading layout stays up until a response is completed, while each
                    // partial response still refreshes the list.
                    setContentVisible(data.getCompleted());
                    showResults(data.getCompleted());
                    // Messages are replaced only when the response carries some, so a response
                    // without them keeps the previous list.
                    if (data.getPromotionMessages() != null) {
                        promotionMessages.clear();
                        promotionMessages.addAll(data.getPromotionMessages());
                    }
                }
            }

            @Override
            public void onError(final Exception exception, final String message) {
                // After an error, whatever was already collected is shown as if the search had
                // completed; the message appears only when nothing was collected.
                setContentVisible(true);
                if (viewModel.getResults().size() == 0) {
                    showError(message);
                } else {
                    showResults(true);
                }
            }
        }));
    }

    /**
     * The toast is suppressed whenever results exist, so an error message never covers a partial
     * list.
     */
    private void showError(String message) {
        setContentVisible(true);
        if (viewModel.getResults().size() == 0) {
            ViewUtils.showMessage(binding.toast.toastLayout, binding.toast.toastIcon, binding.toast.toastText, R.drawable.ic_info_circle, message);
        }
    }

    /**
     * On completion, the filter is rebuilt from the full results and the query filter, and the
     * result-view events are sent. Whenever results exist, the list is sorted by the current sort
     * and then filtered by the current filter params before binding.
     */
    private void showResults(boolean completed) {
        if (completed) {
            viewModel.setFilterParams(BusFilterHelper.createFilterFromResults(viewModel.toFilterModel(viewModel.getFilterQueryParam()), viewModel.getResults()));
            Tracker.INSTANCE.track(TrackerType.FIREBASE, BusinessType.DomesticBus, "view_search_results", null);
            Tracker.INSTANCE.track(TrackerType.FIREBASE, BusinessType.DomesticBus, "search_result_domestic_bus", null);
            if (viewModel.getResults().size() == 0) {
                ViewUtils.showMessage(binding.toast.toastLayout, binding.toast.toastIcon, binding.toast.toastText, R.drawable.ic_info_circle, C0(R.string.no_bus_available_in_this_date));
            }
        }
        if (viewModel.getResults().size() != 0) {
            bindResults(BusFilterHelper.applyFilter(viewModel.getFilterParamsLiveData().e(), sortResults(sortType, viewModel.getResults())));
        }
    }

    /**
     * A new adapter is built on every bind instead of updating the old one, and this fragment is
     * set as its item listener.
     */
    private void bindResults(List<BusAvailableResult> uiModels) {
        adapter = new BusResultsAdapter(BusinessType.DomesticBus, uiModels);
        adapter.setOnItemClickListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Also stores the sort type, so a later rebind by onFilterChanged or showResults keeps the
     * user's choice.
     */
    private List<BusAvailableResult> sortResults(SortType sortType, List<BusAvailableResult> resultList) {
        this.sortType = sortType;
        return BusResultSorter.INSTANCE.sort(sortType, resultList);
    }

    /**
     * The toast doubles as a retry button, and the two suggestion titles handle the first and
     * second slot.
     */
    private void setClickListeners() {
        binding.emptyState.clearFiltersButton.setOnClickListener(this::onResetFilters);
        binding.toolbar.backButton.setOnClickListener(this::onBackClick);
        binding.bottomBar.nextDayButton.setOnClickListener(this::onNextDay);
        binding.bottomBar.previousDayButton.setOnClickListener(this::onPrevDay);
        binding.bottomBar.sortButton.setOnClickListener(this::onSortClick);
        binding.bottomBar.filterButton.setOnClickListener(this::onFilterClick);
        binding.bottomBar.sortButton.setOnClickListener(this::onSortAvailable);
        binding.suggestion.firstTitle.setOnClickListener(this::onSuggestionClick);
        binding.suggestion.secondTitle.setOnClickListener(this::onTrainClick);
        binding.toast.toastLayout.setOnClickListener(this::onRetryClick);
    }

    private void onTrainClick(View view) {
        if (trainSuggestionFound) {
            openTrainSuggestion();
        }
    }

    /**
     * Retry reloads the same search only while no filter indicator is showing.
     */
    private void onRetryClick(View view) {
        if (binding.bottomBar.filterIndicator.getVisibility() == View.GONE) {
            loadBuses(searchRequest.getOrigin(), searchRequest.getDestination(), searchRequest.getDepartureDate());
        }
    }

    /**
     * Swaps an empty filter model into the current params object and hands that object back to the
     * filter live data, so the observer re-filters with nothing active.
     */
    private void onResetFilters(View view) {
        BusFilterParamsModel filterParams = viewModel.getFilterParamsLiveData().e();
        filterParams.setFilterModel(new BusFilterModel());
        viewModel.getFilterParamsLiveData().l(filterParams);
        showEmptyState(false);
    }

    private void onBackClick(View view) {
        if (b0() != null) {
            b0().onBackPressed();
        }
    }

    private void onNextDay(View view) {
        changeDate(true);
    }

    private void onPrevDay(View view) {
        changeDate(false);
    }

    private void onSortClick(View view) {
        if (viewModel.getResults().size() != 0) {
            showSortMenu(binding.bottomBar.sortAnchor, i0());
        }
    }

    /**
     * Filtering stays reachable while a filter is active, even if the view model holds no results.
     */
    private void onFilterClick(View view) {
        if (viewModel.getResults().size() != 0 || binding.bottomBar.filterIndicator.getVisibility() == View.VISIBLE) {
            navigateToFilter();
        }
    }

    private void navigateToFilter() {
        w.b(binding.r()).r(R.id.action_busAvailableFragment_to_busFilterFragment);
    }

    /**
     * Sorts the adapter's current items, which are already filtered, so a new sort keeps the
     * filter. The popup is kept in sortPopup because the menu callback dismisses it after
     * rebinding; show() assigns the field before any item can be picked.
     */
    private void showSortMenu(View anchor, Context context) {
        sortPopup = new SortMenuListener() {
            @Override
            public void onItemSelected(SortTypeMenuItem item) {
                bindResults(sortResults(item.getType(), (List<BusAvailableResult>) adapter.getItems()));
                sortPopup.dismiss();
            }
        }.show(context, anchor, SortMenuListener.MenuItems.create(sortType));
    }

    /**
     * Opens the menu only when an adapter has been bound and its h() is non-zero.
     */
    private void onSortAvailable(View view) {
        if (adapter != null && adapter.h() != 0) {
            showSortMenu(binding.bottomBar.sortAnchor, i0());
        }
    }

    /**
     * flightSuggestionFound tracks the first slot, which holds the train suggestion when flight is
     * disabled, so the enabled mode decides which screen to open.
     */
    private void onSuggestionClick(View view) {
        if (flightSuggestionFound) {
            if (flightSuggestionEnabled) {
                openFlightSuggestion();
            } else {
                openTrainSuggestion();
            }
        }
    }

    /**
     * A null or empty price puts the no-suggestion state in the first slot.
     */
    private void onFlightSuggestionResult(String price) {
        if (TextUtils.isEmpty(price)) {
            showNoSuggestion(true);
        } else {
            showSuggestion(price, true);
        }
    }

    // The train suggestion uses the first slot when it is the only one shown
    private void onTrainSuggestionResult(String price) {
        if (TextUtils.isEmpty(price)) {
            showNoSuggestion(!flightSuggestionEnabled || !trainSuggestionEnabled);
        } else {
            showSuggestion(price, !flightSuggestionEnabled || !trainSuggestionEnabled);
        }
    }

    /**
     * Uses the flight cities resolved in loadSuggestionCities and the current departure date,
     * after sending a feature event keyed by the origin and destination codes.
     */
    private void openFlightSuggestion() {
        GlobalApplication.sendEvent("Feature", "FlightSuggestion", String.format(Locale.ENGLISH, "%s - %s", originCity.getDomainCode(), destinationCity.getDomainCode()), 0L);
        SuggestionUtils.openFlightSearch(originCity.getDomainCode(), destinationCity.getDomainCode(), originCity.getName(), destinationCity.getName(), departureDate, false, true, binding.r());
    }

    /**
     * Builds the train search arguments from the resolved train cities and the current date, then
     * navigates to R.id.train_navigation.
     */
    private void openTrainSuggestion() {
        GlobalApplication.sendEvent("Feature", "TrainSuggestion", String.format(Locale.ENGLISH, "%s - %s", trainOrigin.getDomainCode(), trainDestination.getDomainCode()), 0L);
        Bundle arguments = SuggestionUtils.createTrainBundle(trainOrigin, trainDestination, departureDate, BusinessType.DomesticBus);
        b0.a(H0()).s(R.id.train_navigation, arguments);
    }

    /**
     * The parameter picks the slot: true means the first slot and false the second. The slot shows
     * a smaller gray no-suggestion text, and its found flag is cleared so its click does nothing.
     */
    private void showNoSuggestion(boolean flight) {
        if (flight) {
            binding.suggestion.firstPrice.setTextColor(w0().getColor(R.color.gray_300));
            binding.suggestion.firstPrice.setText(C0(R.string.no_suggestion));
            binding.suggestion.firstUnit.setText("");
            binding.suggestion.firstProgress.setVisibility(View.GONE);
            binding.suggestion.firstPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            flightSuggestionFound = false;
        } else {
            binding.suggestion.secondPrice.setTextColor(w0().getColor(R.color.gray_300));
            binding.suggestion.secondPrice.setText(C0(R.string.no_suggestion));
            binding.suggestion.secondUnit.setText("");
            binding.suggestion.secondProgress.setVisibility(View.GONE);
            binding.suggestion.secondPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            trainSuggestionFound = false;
        }
    }

    /**
     * Shows the price with converted digits and the currency name in the chosen slot, and sets
     * that slot's found flag so its click opens the search.
     */
    private void showSuggestion(String rawPrice, boolean flight) {
        if (flight) {
            binding.suggestion.firstPrice.setTextColor(w0().getColor(R.color.secondary_300));
            binding.suggestion.firstPrice.setText(DigitConverter.convert(NumberUtils.formatPrice(rawPrice)));
            binding.suggestion.firstUnit.setText(CurrencyUtils.getCurrencyName());
            binding.suggestion.firstProgress.setVisibility(View.GONE);
            binding.suggestion.firstPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            flightSuggestionFound = true;
        } else {
            binding.suggestion.secondPrice.setTextColor(w0().getColor(R.color.secondary_300));
            binding.suggestion.secondPrice.setText(DigitConverter.convert(NumberUtils.formatPrice(rawPrice)));
            binding.suggestion.secondUnit.setText(CurrencyUtils.getCurrencyName());
            binding.suggestion.secondProgress.setVisibility(View.GONE);
            binding.suggestion.secondPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            trainSuggestionFound = true;
        }
    }

    /**
     * Handles each new filter params value. A clear request shows all results in the current sort;
     * otherwise results are filtered, then sorted. The empty state shows only when results exist
     * but the filter leaves none, which keeps "filtered out" apart from "no buses".
     */
    private void onFilterChanged(BusFilterParamsModel model) {
        if (model == null) {
            return;
        }
        if (model.isClearFilters()) {
            bindResults(sortResults(sortType, viewModel.getResults()));
            showEmptyState(false);
        } else {
            List<BusAvailableResult> filteredData = BusFilterHelper.applyFilter(model, viewModel.getResults());
            bindResults(sortResults(sortType, filteredData));
            if (viewModel.getResults().size() != 0 && adapter.h() == 0) {
                showEmptyState(true);
            } else {
                showEmptyState(false);
            }
        }

        // The indicator reflects whether the model has any active filter; onRetryClick and
        // onFilterClick both read it.
        binding.bottomBar.filterIndicator.setVisibility(BusFilterHelper.hasActiveFilter(model) ? View.VISIBLE : View.GONE);

        // Stores the h() of the adapter just bound as the filtered size on the live data's current
        // params, when there are any.
        if (viewModel.getFilterParamsLiveData().e() == null) {
            return;
        }

        viewModel.getFilterParamsLiveData().e().setFilteredSize(adapter.h());
    }

    /**
     * Failures while setting up the empty state are logged, not thrown.
     */
    private void showEmptyState(boolean show) {
        try {
            EmptyStateHelper.setup(binding.emptyState, show, C0(R.string.not_found_bus_with_filter_parmas_deep_link), C0(R.string.please_change_filter), C0(R.string.clear_all_filters_params), R.drawable.empty_state_trip_tour);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * A bus with zero available seats shows a snackbar instead of opening the detail screen.
     */
    @Override
    public void onItemClick(final AvailableBaseModel availableBaseModel, final int adapterPosition) {
        BusAvailableResult selectedBus = (BusAvailableResult) availableBaseModel;
        if (selectedBus.getAvailableSeats() != 0) {
            trackBusSelected(selectedBus);
            trackSelectProduct(selectedBus, adapterPosition);
            // The detail screen gets the search request, the chosen bus, the latest promotion
            // messages and the tracking extras read from g0().
            Intent intent = new Intent(b0(), DomesticBusInfoActivity.class)
                    .putExtra(IntentExtras.SEARCH_REQUEST, searchRequest)
                    .putExtra("bus_departure_select_product_key", selectedBus);
            if (promotionMessages != null) {
                intent.putExtra("promotion_key", promotionMessages);
            }
            intent.putExtras(TrackerBundleHelper.getTrackingExtras(g0()));
            v2(intent);
        } else {
            ViewUtils.showSnackbar(binding.r(), C0(R.string.full_seat_domestic_bus_message));
        }
    }

    /**
     * Promotion loading and its observer start here, once the view exists.
     */
    @Override
    public void C1(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.C1(view, savedInstanceState);
        trackPageView();
        observePlp();
    }

    private void observePlp() {
        if (plpViewModel != null) {
            plpViewModel.getPromotionState().h(I0(), this::onPlpStateChanged);
        }
    }

    /**
     * Only a Success state shows the promotion view; Loading, Failure and any other state hide it.
     */
    private void onPlpStateChanged(Resource state) {
        if (state instanceof Success) {
            PromotionResult model = (PromotionResult) ((Success) state).getData();
            binding.promotionView.bind(model.getPromotions(), this::onPromotionAction);
            binding.promotionView.setVisibility(View.VISIBLE);
        } else if (state instanceof Loading) {
            binding.promotionView.setVisibility(View.GONE);
        } else if (state instanceof Failure) {
            binding.promotionView.setVisibility(View.GONE);
        } else {
            binding.promotionView.setVisibility(View.GONE);
        }
    }

    /**
     * A promotion click opens its deep link through DeepLinkNavigator.
     */
    private Unit onPromotionAction(PromotionClickEvent promotionCardEvent) {
        openUrl(promotionCardEvent.getDeepLink());
        return null;
    }

    private void openUrl(final String url) {
        DeepLinkNavigator.INSTANCE.navigate(w.b(H0()), e2(), url);
    }

    /**
     * Passes b0() to n() on the filter live data, the same owner that observeFilters used.
     */
    @Override
    public void i1() {
        super.i1();
        viewModel.getFilterParamsLiveData().n(b0());
    }
}
