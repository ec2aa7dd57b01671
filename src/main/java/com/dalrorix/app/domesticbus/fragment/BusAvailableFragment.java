/*
 * Shows the available domestic bus trips for one route and date, and lets the user re-sort,
 * filter, move the date by a day or jump to a flight or train search for the same cities. In
 * onCreateView the fragment reads its arguments into an activity-scoped view model and a search
 * request, then starts the bus search and the flight and train price suggestions. Search results
 * land in the view model. Sorting and the filter held in the view model's filter LiveData then
 * decide what the list adapter shows. Because the filter LiveData is observed with the activity as
 * owner, a filter screen sharing the same view model can push changes back, and onDestroy detaches
 * that observer.
 */
package com.dalrorix.app.domesticbus.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.params.BusFirebaseParams;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.analytics.tracking.TrackingHelper;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.analytics.tracking.model.TripType;
import com.dalrorix.app.databinding.FragmentAvailableBusBinding;
import com.dalrorix.app.domesticbus.activity.DomesticBusInfoActivity;
import com.dalrorix.app.domesticbus.helper.BusFilterHelper;
import com.dalrorix.app.domesticbus.helper.BusSortUtils;
import com.dalrorix.app.domesticbus.repository.model.BusAvailableFilterQueryParam;
import com.dalrorix.app.domesticbus.model.BusAvailableModel;
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.repository.model.BusFilterModel;
import com.dalrorix.app.domesticbus.model.BusFilterParamsModel;
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest;
import com.dalrorix.app.domesticbus.viewmodel.BusAvailableViewModel;
import com.dalrorix.app.domesticflight.enums.SortType;
import com.dalrorix.app.domesticflight.repository.model.ResponseCity;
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
import com.dalrorix.app.helper.retrofit.response.train.CityTrainResponse;
import com.dalrorix.app.homepage.helper.EmptyStateHelper;
import com.dalrorix.app.splash.ConfigureRepositoryLegacy;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.AvailableItemClickListener;

import ir.jalvetix.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BusAvailableFragment extends Fragment implements AvailableItemClickListener
{
    /**
     * Created once and kept for the fragment's lifetime, so onCreateView can return the same view
     * when the fragment comes back from the back stack without searching again.
     */
    private FragmentAvailableBusBinding binding;
    private AvailableListAdapter adapter;
    private BusAvailableViewModel viewModel;
    /**
     * Departure date as a "year-month-day" string split on '-'; changeDate parses it and rewrites
     * it after each accepted day change.
     */
    private String departureDate;
    /**
     * Set to the current time in setupViews. It is overwritten from departureDate only on the
     * first changeDate call and then moved one day per call.
     */
    private Calendar calendar;
    private SearchDomesticBusRequest searchRequest;
    /**
     * Guards the one-time copy of departureDate into calendar, so later day changes build on the
     * calendar instead of re-parsing the string.
     */
    private boolean dateInitialized = false;
    private boolean comeFromTrain = false;
    private boolean comeFromFlight = false;
    /**
     * True only while the first suggestion slot shows a price. That slot holds the flight price,
     * or the train price when flight suggestions are disabled. Taps on the slot are ignored while
     * it is false.
     */
    private boolean originSuggestionShown = false;
    /**
     * True only while the second, train-only slot shows a price.
     */
    private boolean destinationSuggestionShown = false;
    private boolean flightSuggestionEnabled = true;
    private boolean trainSuggestionEnabled = true;
    private SortType sortType = SortType.Default;
    private SortMenuPopup sortPopup;
    /**
     * Makes the first resetSearchState keep the filter params that observeFilter built from the
     * arguments; every later search replaces them with empty params.
     */
    private boolean firstLoad = true;

    private CityTrainResponse.CityItem originSuggestion, destinationSuggestion;
    private ResponseCity.Result flightOrigin = null, flightDestination = null;

    @Override
    public void onStart()
    {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.BUS_AVAILABLE);
    }

    /**
     * The steps run in a fixed order. The view model must exist before the sort config and
     * arguments are stored in it. The filter query must be parsed before resolveSortType reads it.
     * setupViews may then override the resolved sort with ascending price when the user arrived
     * from a train or flight search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (binding == null)
        {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_available_bus, container, false);
            binding.setFragment(this);
            WindowUtils.setupWindow(binding.getRoot());
            initViewModel();
            applySortConfig();
            parseArguments();
            resolveSortType();
            setupViews();

            updateSuggestions(searchRequest.getDepartureDate());
            searchBuses(searchRequest.getOrigin(), searchRequest.getDestination(), searchRequest.getDepartureDate());
            setClickListeners();
            observeFilter();
            Analytics.send(AnalyticsEvent.BUS_AVAILABLE);
        }
        return binding.getRoot();
    }

    /**
     * Stores the bus sort params from the remote configure object as the default. parseArguments
     * runs afterwards and replaces them when the arguments carry a decodable "sort" entry.
     */
    private void applySortConfig()
    {
        Configure configure = ConfigureRepositoryLegacy.getInstance().getConfigure();

        if (configure == null)
            return;

        AvailableSortQueryParams sortParams = configure.getBusSortModel();

        if (sortParams == null)
            return;

        viewModel.setSortParams(sortParams);
    }

    /**
     * Works out the sort from the parsed filter query and the sort params. It runs only when
     * arguments exist, otherwise the sortType field keeps SortType.Default.
     */
    private void resolveSortType()
    {
        Bundle arguments = getArguments();
        if (arguments == null)
            return;

        sortType = BusSortUtils.INSTANCE.resolveSortType(viewModel.getFilterQuery(), viewModel.getSortParams());
    }

    /**
     * The view model is taken from the activity's provider, so every fragment of the same activity
     * gets this instance and can share results and filter state.
     */
    private void initViewModel()
    {
        if (getActivity() == null)
            return;

        viewModel = ViewModelProviders.of(getActivity()).get(BusAvailableViewModel.class);
    }

    /**
     * Each JSON argument is decoded on its own so that a malformed "filter" or "sort" entry is
     * logged and skipped without losing the rest. A failed filter decode keeps the freshly made
     * empty filter object.
     */
    private void parseArguments()
    {
        if (getArguments() != null)
        {
            ClientAvailableParams clientParams = new Gson().fromJson(getArguments().getString("client"), ClientAvailableParams.class);
            BusAvailableFilterQueryParam filterParams = new BusAvailableFilterQueryParam();
            try
            {
                filterParams = new Gson().fromJson(getArguments().getString("filter"), BusAvailableFilterQueryParam.class);
            } catch (Exception e)
            {
                NetworkUtils.logException(e);
            }

            try
            {
                AvailableSortQueryParams sortParams = new Gson().fromJson(getArguments().getString("sort"), AvailableSortQueryParams.class);
                if (sortParams != null)
                    viewModel.setSortParams(sortParams);
            } catch (Exception e)
            {
                NetworkUtils.logException(e);
            }

            viewModel.setFilterQuery(filterParams);
            // Falls back to default client params when the "client" entry decodes to null. The
            // come-from flags read on the next lines therefore come from the default object.
            viewModel.setClientParams(clientParams == null ? new ClientAvailableParams() : clientParams);
            comeFromTrain = viewModel.getClientParams().getComeFromTrain();
            comeFromFlight = viewModel.getClientParams().getComeFromFlight();
            searchRequest = buildRequest(getArguments());
        }
    }

    private SearchDomesticBusRequest buildRequest(Bundle arguments)
    {
        SearchDomesticBusRequest request = new SearchDomesticBusRequest();
        request.setOrigin(arguments.getString("origin-domain-code"));
        request.setDestination(arguments.getString("destination-domain-code"));
        request.setOriginShowName(arguments.getString("origin-name"));
        request.setDestinationShowName(arguments.getString("destination-name"));
        request.setDepartureDate(arguments.getString("departing"));
        // Boolean.parseBoolean yields true only for the text "true" in any letter case; a missing
        // entry or any other text gives false.
        request.setNeedVisa(Boolean.parseBoolean(arguments.getString("need-visa")));
        return request;
    }

    private void setClickListeners()
    {
        // The empty-state action button clears the filters.
        binding.emptyState.actionButton.setOnClickListener(this::onClearFilterClick);
        binding.toolbar.backButton.setOnClickListener(this::onBackClick);
        binding.bottomBar.nextDayButton.setOnClickListener(this::onNextDayClick);
        binding.bottomBar.previousDayButton.setOnClickListener(this::onPreviousDayClick);
        binding.bottomBar.sortButton.setOnClickListener(this::onSortClick);
        binding.bottomBar.filterButton.setOnClickListener(this::onFilterClick);
        binding.bottomBar.sortButton.setOnClickListener(this::onSortMenuClick);
        binding.suggestion.flightButton.setOnClickListener(this::onFlightSuggestionClick);
        binding.suggestion.trainButton.setOnClickListener(this::onTrainSuggestionClick);
        binding.errorLayout.errorContainer.setOnClickListener(this::onRefreshDateClick);
    }

    /**
     * Replaces the filter model with a fresh one and sets the same params object back on the
     * LiveData, so the observer calls applyFilter again and shows the unfiltered list.
     */
    private void onClearFilterClick(View view)
    {
        BusFilterParamsModel filterParams = viewModel.getFilterLiveData().getValue();
        filterParams.setFilterModel(new BusFilterModel());
        viewModel.getFilterLiveData().setValue(filterParams);
        showEmptyState(false);
    }

    private void onBackClick(View view)
    {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    private void onNextDayClick(View view)
    {
        changeDate(true);
    }

    private void onPreviousDayClick(View view)
    {
        changeDate(false);
    }

    /**
     * Does nothing while the view model holds no results, so the sort menu never opens over an
     * empty list.
     */
    private void onSortClick(View view)
    {
        if (viewModel.getResults().size() == 0)
            return;
        showSortMenu(binding.bottomBar.sortAnchor, getContext());
    }

    /**
     * Opens the filter screen when results exist, or when the badge shows an active filter. That
     * second case covers a filter that hides every result.
     */
    private void onFilterClick(View view)
    {
        if (viewModel.getResults().size() != 0 || binding.bottomBar.filterBadge.getVisibility() == View.VISIBLE)
            openFilterScreen();
    }

    private void onSortMenuClick(View view)
    {
        if (adapter == null || adapter.getResultCount() == 0)
            return;
        showSortMenu(binding.bottomBar.sortAnchor, getContext());
    }

    /**
     * With only train suggestions enabled, the first slot is laid out as the train button, so a
     * tap there opens the train search instead of the flight search.
     */
    private void onFlightSuggestionClick(View view)
    {
        if (originSuggestionShown)
        {
            if (flightSuggestionEnabled)
                openFlightSuggestion();
            else
                openTrainSuggestion();
        }
    }

    private void onTrainSuggestionClick(View view)
    {
        if (destinationSuggestionShown)
            openTrainSuggestion();
    }

    /**
     * Retries the same search only when no filter is active, judged by the filter badge being
     * gone.
     */
    private void onRefreshDateClick(View v)
    {
        //refresh click
        if (binding.bottomBar.filterBadge.getVisibility() == View.GONE)
            searchBuses(searchRequest.getOrigin(), searchRequest.getDestination(), searchRequest.getDepartureDate());
    }

    private void openFilterScreen()
    {
        Navigation.findNavController(binding.getRoot()).navigate(R.id.action_busAvailableFragment_to_busFilterFragment, new Bundle());
    }

    /**
     * The suggestion row stays hidden when the user came here from a train or flight search, or
     * when the remote config disables both the "FlightSugInBus" and "TrainSugInBus" features.
     */
    private void updateSuggestions(String date)
    {
        flightSuggestionEnabled = !getDisabledFeatureList().contains("FlightSugInBus");
        trainSuggestionEnabled = !getDisabledFeatureList().contains("TrainSugInBus");

        if (!comeFromFlight && !comeFromTrain && (trainSuggestionEnabled || flightSuggestionEnabled))
            showSuggestionHeader(date);
        else
        {
            binding.suggestionHeader.setVisibility(View.GONE);
            binding.suggestion.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty list when no configure object is loaded, so both suggestions count as
     * enabled.
     */
    private List<String> getDisabledFeatureList()
    {
        Configure configure = ConfigureRepositoryLegacy.getInstance().getConfigure();
        if (configure == null)
            return new LinkedList<>();
        return ConfigureRepositoryLegacy.getInstance().getConfigure().getDisabledFeatures();
    }

    /**
     * Clears old prices and flags before new results arrive, so a stale price from an earlier date
     * is never shown or tappable. With both kinds enabled the row has two slots. Otherwise the
     * first slot is widened to full width and takes the icon and label of whichever kind is
     * enabled, and every train-slot view is hidden.
     */
    private void showSuggestionHeader(String date)
    {
        binding.suggestion.flightProgress.setVisibility(View.VISIBLE);
        //clear old data
        binding.suggestion.flightPrice.setText("");
        binding.suggestion.trainPrice.setText("");
        originSuggestionShown = false;
        destinationSuggestionShown = false;

        if (flightSuggestionEnabled && trainSuggestionEnabled)
        {
            //flight layout
            binding.suggestion.flightIcon.setImageResource(R.drawable.ic_flight_white_24dp);
            binding.suggestion.flightIcon.setRotation(-45f);
            binding.suggestion.flightButton.setText(getString(R.string.flight));
            //train layout
            binding.suggestion.trainIcon.setImageResource(R.drawable.ic_train_black_24dp);
            binding.suggestion.trainButton.setText(getString(R.string.train));
            binding.suggestion.trainProgress.setVisibility(View.VISIBLE);
        } else
        {
            binding.suggestion.flightButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewUtils.dpToPx(40), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = ViewUtils.dpToPx(16);
            binding.suggestion.flightProgress.setLayoutParams(layoutParams);

            binding.suggestion.trainButton.setVisibility(View.GONE);
            binding.suggestion.trainIcon.setVisibility(View.GONE);
            binding.suggestion.trainProgress.setVisibility(View.GONE);
            binding.suggestion.trainCurrency.setVisibility(View.GONE);
            binding.suggestion.trainPrice.setVisibility(View.GONE);
            binding.suggestion.trainSeparator.setVisibility(View.GONE);

            if (!flightSuggestionEnabled)
            {
                binding.suggestion.flightIcon.setImageResource(R.drawable.ic_train_black_24dp);
                binding.suggestion.flightButton.setText(getString(R.string.train));
            } else
            {
                binding.suggestion.flightIcon.setImageResource(R.drawable.ic_flight_white_24dp);
                binding.suggestion.flightIcon.setRotation(-45f);
                binding.suggestion.flightButton.setText(getString(R.string.flight));
            }
        }

        loadSuggestions(flightSuggestionEnabled, trainSuggestionEnabled, date);
    }

    /**
     * Looks up matching flight and train cities by the bus cities' display names and requests the
     * lowest price for the route and date. The city results are kept in fields because the open
     * methods reuse their codes and names.
     */
    private void loadSuggestions(boolean fetchFlight, boolean fetchTrain, String date)
    {
        if (fetchFlight)
        {
            flightOrigin = SuggestionUtils.findFlightCity(searchRequest.getOriginShowName());
            flightDestination = SuggestionUtils.findFlightCity(searchRequest.getDestinationShowName());
            loadFlightSuggestion(date, flightOrigin.getDomainCode(), flightDestination.getDomainCode());
        }

        if (fetchTrain)
        {
            originSuggestion = SuggestionUtils.findTrainCity(searchRequest.getOriginShowName());
            destinationSuggestion = SuggestionUtils.findTrainCity(searchRequest.getDestinationShowName());
            loadTrainSuggestion(date, originSuggestion.getDomainCode(), destinationSuggestion.getDomainCode());
        }
    }

    /**
     * Observed on the view lifecycle, so a result arriving after the view is destroyed is not
     * delivered.
     */
    private void loadFlightSuggestion(String departure, String origin, String destination)
    {
        SuggestionUtils.getFlightLowestPrice(origin, destination, departure)
                .observe(getViewLifecycleOwner(), this::onFlightSuggestionLoaded);
    }

    /**
     * An empty or null price string counts as no suggestion.
     */
    private void onFlightSuggestionLoaded(String suggestion)
    {
        if (TextUtils.isEmpty(suggestion))
            showNoSuggestion(true);
        else
            showSuggestionResult(suggestion, true);
    }

    /**
     * Asks for the lowest train price; the trailing numeric arguments are passed as fixed values.
     */
    private void loadTrainSuggestion(String departure, String origin, String destination)
    {
        SuggestionUtils.getTrainLowestPrice(origin, destination, departure, 1, 0, 0)
                .observe(getViewLifecycleOwner(), this::onTrainSuggestionLoaded);
    }

    /**
     * The slot flag picks where the train result goes. With both kinds enabled it is false and the
     * second slot is used. With only train enabled it is true, so the result fills the first slot,
     * which showSuggestionHeader labelled as train.
     */
    private void onTrainSuggestionLoaded(String price)
    {
        if (TextUtils.isEmpty(price))
            showNoSuggestion(!flightSuggestionEnabled || !trainSuggestionEnabled);
        else
            showSuggestionResult(price, !flightSuggestionEnabled || !trainSuggestionEnabled);
    }

    /**
     * Shows the price in the accent color at 14sp, with digits normalized before formatting, and
     * marks the slot as tappable. The flag decides the slot, not the trip kind.
     */
    private void showSuggestionResult(String price, boolean isFlight)
    {
        if (isFlight)
        {
            binding.suggestion.flightPrice.setTextColor(getResources().getColor(R.color.Azure));
            binding.suggestion.flightPrice.setText(ViewUtils.formatPrice(NumberUtils.normalizeDigits(price)));
            binding.suggestion.flightCurrency.setText(CurrencyUtils.getCurrencyTitle());
            binding.suggestion.flightProgress.setVisibility(View.GONE);
            binding.suggestion.flightPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            originSuggestionShown = true;
        } else
        {
            binding.suggestion.trainPrice.setTextColor(getResources().getColor(R.color.Azure));
            binding.suggestion.trainPrice.setText(ViewUtils.formatPrice(NumberUtils.normalizeDigits(price)));
            binding.suggestion.trainCurrency.setText(CurrencyUtils.getCurrencyTitle());
            binding.suggestion.trainProgress.setVisibility(View.GONE);
            binding.suggestion.trainPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            destinationSuggestionShown = true;
        }
    }

    /**
     * Shows the no-suggestion text in gray at 12sp, blanks the currency and marks the slot as not
     * tappable.
     */
    private void showNoSuggestion(boolean isFlight)
    {
        if (isFlight)
        {
            binding.suggestion.flightPrice.setTextColor(getResources().getColor(R.color.medium_gray));
            binding.suggestion.flightPrice.setText(getString(R.string.no_suggestion));
            binding.suggestion.flightCurrency.setText("");
            binding.suggestion.flightProgress.setVisibility(View.GONE);
            binding.suggestion.flightPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            originSuggestionShown = false;
        } else
        {
            binding.suggestion.trainPrice.setTextColor(getResources().getColor(R.color.medium_gray));
            binding.suggestion.trainPrice.setText(getString(R.string.no_suggestion));
            binding.suggestion.trainCurrency.setText("");
            binding.suggestion.trainProgress.setVisibility(View.GONE);
            binding.suggestion.trainPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            destinationSuggestionShown = false;
        }
    }

    /**
     * The popup returned by show is kept in sortPopup so the selection callback can dismiss it.
     * Sorting works on the adapter's current items, which are already filtered, so choosing a sort
     * keeps the active filter.
     */
    private void showSortMenu(View sortView, Context context)
    {
        sortPopup = new SortMenu()
        {
            @Override
            public void onSortSelected(SortTypeMenuItem item)
            {
                setResults(sortResults(item.getType(), (List<BusAvailableResult>) adapter.getItems()));
                sortPopup.dismiss();
            }
        }.show(context, sortView, SortMenu.Companion.fromSortType(sortType));
    }

    /**
     * Also records the chosen type, so later filter changes, searches and date changes reuse it.
     */
    private List<BusAvailableResult> sortResults(SortType type, List<BusAvailableResult> results)
    {
        this.sortType = type;
        return BusSortUtils.INSTANCE.sort(type, results);
    }

    /**
     * Returns early without an activity, which leaves calendar unset for changeDate.
     */
    private void setupViews()
    {
        if (getActivity() == null)
            return;
        binding.toolbar.originText.setText(searchRequest.getOriginShowName());
        binding.toolbar.destinationText.setText(searchRequest.getDestinationShowName());

        binding.busList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.busList.setHasFixedSize(true);

        departureDate = searchRequest.getDepartureDate();
        setDateTitle();
        calendar = Calendar.getInstance();

        // Users coming from a train or flight search see the cheapest trips first, whatever
        // resolveSortType chose.
        if (comeFromTrain || comeFromFlight)
            sortType = SortType.AscendPrice;
    }

    private void setDateTitle()
    {
        binding.toolbar.dateText.setText(DateUtils.formatDisplayDate(searchRequest.getDepartureDate()));
    }

    /**
     * Runs on partial and on complete results. Only the completed case merges the result set into
     * the filter params, logs the search-result events and shows the no-bus message when nothing
     * came back. Whenever results exist they are sorted first and then filtered by the current
     * LiveData value before display.
     */
    private void onSearchResult(boolean isCompleted)
    {
        if (isCompleted)
        {
            viewModel.setFilterParams(BusFilterHelper.INSTANCE.mergeWithResults(viewModel.toFilterParams(viewModel.getFilterQuery()), viewModel.getResults()));

            AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "view_search_results", null);
            AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "search_result_domestic_bus", null);

            if (viewModel.getResults().size() == 0)
                ViewUtils.showError(
                        binding.errorLayout.errorContainer,
                        binding.errorLayout.errorIcon,
                        binding.errorLayout.errorMessage,
                        R.drawable.ic_info_outline_black_24dp,
                        getString(R.string.no_bus_available_in_this_date)
                );
        }

        if (viewModel.getResults().size() != 0)
            setResults(BusFilterHelper.INSTANCE.filter(viewModel.getFilterLiveData().getValue(), sortResults(sortType, viewModel.getResults())));
    }

    /**
     * A new adapter is made on every call rather than updating the old one; changeDate passes null
     * to empty the list while the next search runs.
     */
    private void setResults(List<BusAvailableResult> results)
    {
        adapter = new AvailableListAdapter(BusinessType.DomesticBus, results);
        adapter.setOnItemClickListener(this);
        binding.busList.setAdapter(adapter);
    }

    /**
     * The first call after creation keeps the filter params built from the arguments. Later
     * searches reset them, because filter ranges taken from one date's results do not apply to
     * another date.
     */
    private void resetSearchState()
    {
        setLoading(false);
        if (firstLoad)
            firstLoad = false;
        else
            viewModel.setFilterParams(new BusFilterParamsModel());
        ViewUtils.hideError(binding.errorLayout.errorContainer);
    }

    /**
     * The LiveData is observed with the fragment itself as owner. onSuccess can be called more
     * than once as partial results arrive, and setLoading's argument means finished. A completed
     * response with no stored results, or a response without a result, shows the not-found
     * message. On error, results already gathered are still shown as if complete.
     */
    private void searchBuses(String ogApi, String dsApi, String date)
    {
        resetSearchState();
        viewModel.searchBuses(ogApi, dsApi, date, 1)
                .observe(this, new CallbackObserver<>(new ResultCallback<BusAvailableModel>()
                {
                    @Override
                    public void onSuccess(BusAvailableModel result)
                    {
                        if (result != null && result.getResult() != null && (result.getCompleted() && viewModel.getResults().size() == 0))
                        {
                            showError(getString(R.string.not_found_bus));
                            setLoading(true);
                        } else if (result != null && result.getResult() != null)
                        {
                            setLoading(result.getCompleted());
                            onSearchResult(result.getCompleted());
                        } else
                        {
                            showError(getString(R.string.not_found_bus));
                            setLoading(true);
                        }
                    }

                    @Override
                    public void onError(Exception exception, String errorMessage)
                    {
                        setLoading(true);
                        if (viewModel.getResults().size() == 0)
                            showError(errorMessage);
                        else
                            onSearchResult(true);
                    }
                }));
    }

    /**
     * Shows the message only when there are no results to display, so an error never hides a list
     * that already has results.
     */
    private void showError(String message)
    {
        setLoading(true);
        if (viewModel.getResults().size() == 0)
            ViewUtils.showError(
                    binding.errorLayout.errorContainer,
                    binding.errorLayout.errorIcon,
                    binding.errorLayout.errorMessage,
                    R.drawable.ic_info_outline_black_24dp,
                    message
            );
    }

    /**
     * The calendar is moved one day, then ViewUtils.isDateSelectable decides whether the new day
     * is allowed. If it is not, the same day is subtracted back and nothing else changes. If it
     * is, the list is cleared and the search and suggestions are rerun for the new date.
     */
    private void changeDate(boolean isForward)
    {
        if (!dateInitialized)
        {
            // Calendar months start at zero, so a month part of "3" becomes index 2; the year and
            // day parts are used as they are.
            calendar.set(
                    Integer.valueOf(departureDate.split("-")[0]),
                    Integer.valueOf(departureDate.split("-")[1]) - 1,
                    Integer.valueOf(departureDate.split("-")[2]));

            dateInitialized = true;
        }

        calendar.add(Calendar.DAY_OF_MONTH, isForward ? 1 : -1);

        if (ViewUtils.isDateSelectable(calendar, binding.getRoot(), searchRequest.getDepartureDate(), "", false, false))
        {
            // Fields are written without zero padding, so month index 8 becomes "9" rather than
            // "09". Locale.ENGLISH keeps the digits Western in every device locale.
            searchRequest.setDepartureDate(String.format(Locale.ENGLISH, "%s-%s-%s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            departureDate = searchRequest.getDepartureDate();
            setResults(null);
            setDateTitle();
            searchBuses(searchRequest.getOrigin(), searchRequest.getDestination(), searchRequest.getDepartureDate());

            updateSuggestions(departureDate);

            AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.WEB_ENGAGE, BusinessType.DomesticBus, "Searched - Bus", buildSearchParams());
            trackSearch();
        } else
            calendar.add(Calendar.DAY_OF_MONTH, isForward ? -1 : 1);
    }

    /**
     * Logs the same parameter map under both a generic and a bus-specific Firebase event name.
     */
    private void trackSearch()
    {
        Map<String, Object> eventMap = BusFirebaseParams.INSTANCE.buildSearchParams(searchRequest);
        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "search", eventMap);
        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "search_domestic_bus", eventMap);
    }

    /**
     * Builds the attribute map for the WebEngage "Searched - Bus" event; every search here is
     * logged as one-way.
     */
    private Map<String, Object> buildSearchParams()
    {
        Map<String, Object> map = new HashMap<>();

        map.put("Type", TripType.ONE_WAY.getName());
        map.put("Departure City", TrackingHelper.formatCity(searchRequest.getOriginShowName()));
        map.put("Arrival City", TrackingHelper.formatCity(searchRequest.getDestinationShowName()));
        map.put("Departure Date", DateUtils.formatEventDate(searchRequest.getDepartureDate()));

        return map;
    }

    /**
     * Reuses the flight cities found by loadSuggestions, so it needs a flight suggestion to have
     * loaded first, which the click handler checks through originSuggestionShown.
     */
    private void openFlightSuggestion()
    {
        GlobalApplication.trackEvent("Feature", "FlightSuggestion", String.format(Locale.ENGLISH, "%s - %s", flightOrigin.getDomainCode(), flightDestination.getDomainCode()), 0L);
        SuggestionUtils.openFlightSearch(
                flightOrigin.getDomainCode(), flightDestination.getDomainCode(),
                flightOrigin.getName(), flightDestination.getName(),
                departureDate, false, true, binding.getRoot()
        );
    }

    /**
     * Hands the train cities found by loadSuggestions and the current departure date to the train
     * navigation graph.
     */
    private void openTrainSuggestion()
    {
        GlobalApplication.trackEvent("Feature", "TrainSuggestion", String.format(Locale.ENGLISH, "%s - %s", originSuggestion.getDomainCode(), destinationSuggestion.getDomainCode()), 0L);
        Bundle arguments = SuggestionUtils.buildTrainBundle(originSuggestion, destinationSuggestion, departureDate, BusinessType.DomesticBus);
        Navigation.findNavController(requireView()).navigate(R.id.train_navigation, arguments);
    }

    /**
     * A trip with zero available seats shows a message instead of opening. Otherwise the selection
     * is logged and the details activity gets the current search request and the chosen result.
     */
    @Override
    public void onItemClick(AvailableBaseModel item, int position)
    {
        BusAvailableResult result = (BusAvailableResult) item;

        if (result.getAvailableSeats() == 0)
            ViewUtils.showMessage(binding.getRoot(), getString(R.string.full_seat_domestic_bus_message));
        else
        {
            trackSelection(result);
            trackSelectContent(result, position);
            startActivity(new Intent(getActivity(), DomesticBusInfoActivity.class)
                    .putExtra(AppConstants.EXTRA_SEARCH_REQUEST, searchRequest)
                    .putExtra("bus_departure_select_product_key", result));
        }
    }

    private void trackSelection(BusAvailableResult item)
    {
        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.WEB_ENGAGE, BusinessType.DomesticBus, "Selected - Bus", TrackingHelper.buildBusAttributes(null, item));
    }

    private void trackSelectContent(BusAvailableResult result, int position)
    {
        Map<String, Object> map = BusFirebaseParams.INSTANCE.buildSelectParams(result, position, false);
        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "select_content", map);
        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "select_product_domestic_bus", map);
    }

    /**
     * Builds the initial filter params from the filter model and the parsed query before
     * observing, so the first applyFilter call sees the argument filters. The activity is the
     * owner because the filter screen updates the same LiveData.
     */
    private void observeFilter()
    {
        if (getActivity() == null)
            return;

        viewModel.setFilterParams(BusFilterHelper.INSTANCE.buildFilterParams(viewModel.getFilterModel(), viewModel.getFilterQuery()));
        viewModel.getFilterLiveData().observe(getActivity(), this::applyFilter);
    }

    /**
     * A clear-filters model shows every result sorted. Otherwise the results are filtered, then
     * sorted, and the filter empty state appears only when results exist but none pass the filter.
     * The shown count is written back to the LiveData value for other screens to read.
     */
    private void applyFilter(BusFilterParamsModel model)
    {
        if (model == null)
            return;

        if (model.isClearFilters())
        {
            setResults(sortResults(sortType, viewModel.getResults()));
            showEmptyState(false);
        } else
        {
            List<BusAvailableResult> result = BusFilterHelper.INSTANCE.filter(model, viewModel.getResults());
            setResults(sortResults(sortType, result));
            if (viewModel.getResults().size() != 0 && adapter.getResultCount() == 0)
                showEmptyState(true);
            else
                showEmptyState(false);
        }

        binding.bottomBar.filterBadge.setVisibility(!BusFilterHelper.INSTANCE.hasActiveFilter(model) ? View.GONE : View.VISIBLE);

        if (viewModel.getFilterLiveData().getValue() == null)
            return;

        viewModel.getFilterLiveData().getValue().setFilteredSize(adapter.getResultCount());
    }

    /**
     * The argument means loading has finished, so true hides both the progress bar and the
     * bottom-bar indicator.
     */
    private void setLoading(boolean isFinished)
    {
        binding.progressBar.setVisibility(isFinished ? View.GONE : View.VISIBLE);
        binding.bottomBar.loadingIndicator.setVisibility(isFinished ? View.GONE : View.VISIBLE);
    }

    /**
     * Any exception from drawing the empty state is logged and not rethrown.
     */
    private void showEmptyState(boolean isFilterEmpty)
    {
        try
        {
            EmptyStateHelper.showEmptyState(
                    binding.emptyState,
                    isFilterEmpty,
                    getString(R.string.not_found_bus_with_filter_parmas_deep_link),
                    getString(R.string.please_change_filter),
                    getString(R.string.clear_all_filters_params),
                    R.drawable.ic_empty_state_trip_tour
            );
        } catch (Exception e)
        {
            NetworkUtils.logException(e);
        }
    }

    /**
     * Removes every observer of the filter LiveData that has the activity as owner, because the
     * activity outlives this fragment and would otherwise keep calling applyFilter on it.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        viewModel.getFilterLiveData().removeObservers(getActivity());
    }
}
