/*
 * Shows the domestic train search results for one leg of a trip, lets the user sort, filter,
 * change the day and pick a train, and offers flight and bus price suggestions for the same route.
 * On the departing leg, a search request returns a request id, and fetchTrains then polls the
 * results for that id, retrying on a timer until they are complete. On the return leg of a round
 * trip, the fragment reads the last cached response instead. The trains go into two lists, trains
 * and filteredTrains, and the visibility of the filter indicator decides which one is sorted,
 * shown and clicked. An activity-scoped TrainViewModel shares the trains and filter params with
 * the filter screen and sends back filtered lists or a reset.
 */
package com.dalrorix.app.train.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.tracking.core.AnalyticsParams;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.tracking.params.TrainFirebaseParams;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.databinding.FragmentTrainListBinding;
import com.dalrorix.app.domesticbus.model.BestPriceBusModel;
import com.dalrorix.app.domesticflight.repository.model.ResponseCity;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.adapter.AvailableListAdapter;
import com.dalrorix.app.global.callback.ResultCallback;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.SortTypeMenuItem;
import com.dalrorix.app.global.model.AvailableBaseModel;
import com.dalrorix.app.global.repository.model.Configure;
import com.dalrorix.app.global.observer.CallbackObserver;
import com.dalrorix.app.global.utils.SortMenu;
import com.dalrorix.app.global.utils.SortMenuPopup;
import com.dalrorix.app.global.utils.SuggestionUtils;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.data.train.available.model.TrainInfo;
import com.dalrorix.app.helper.data.train.available.model.TrainResponse;
import com.dalrorix.app.helper.data.train.available.response.TrainListResponse;
import com.dalrorix.app.helper.data.train.food.FoodResponse;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.service.TrainService;
import com.dalrorix.app.homepage.helper.EmptyStateHelper;
import com.dalrorix.app.splash.ConfigureRepositoryLegacy;
import com.dalrorix.app.train.enums.TrainPassengerKind;
import com.dalrorix.app.train.helper.FilterHelper;
import com.dalrorix.app.train.helper.SortHelper;
import com.dalrorix.app.train.repository.model.DomesticTrainSearchRequestBody;
import com.dalrorix.app.train.repository.model.FilterModel;
import com.dalrorix.app.train.model.FilterParamsDomesticTrainModel;
import com.dalrorix.app.train.repository.model.Order;
import com.dalrorix.app.train.model.SearchTrainRequest;
import com.dalrorix.app.train.repository.model.Sort;
import com.dalrorix.app.train.repository.model.SortBy;
import com.dalrorix.app.train.repository.model.SortModel;
import com.dalrorix.app.train.repository.TrainRepository;
import com.dalrorix.app.train.viewmodel.TrainViewModel;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.ItemClickListener;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TrainListFragment extends Fragment implements View.OnClickListener, ItemClickListener {

    /**
     * Kept across view recreation: onCreateView builds it only once, so coming back from the
     * filter or info screen reuses the same views and state.
     */
    private FragmentTrainListBinding binding;

    private TrainViewModel viewModel;

    /**
     * True when this instance lists the return leg of a round trip. It comes from the "isReturn"
     * argument and decides which result list, header cities and sort/filter model apply.
     */
    private boolean isReturn = false;

    /**
     * Becomes true once the calendar has been set from currentDate. After that, the day buttons
     * only step the calendar.
     */
    private boolean dateInitialized = false;

    /**
     * Set when the return leg is searched again for a new day as a one-way trip. onTrainsFetched
     * then moves the departing results into the returning slot.
     */
    private boolean returnPending = false;

    private boolean isComeFromFlight = false;

    private boolean isComeFromBus = false;

    private boolean isLoading = false;
    /**
     * Full, unfiltered list of the current leg, used when the filter indicator is hidden.
     */
    private ArrayList<TrainInfo> trains = new ArrayList<>();
    /**
     * Filtered subset, used when the filter indicator is visible.
     */
    private ArrayList<TrainInfo> filteredTrains = new ArrayList<>();
    private List<TrainInfo> allTrains = new ArrayList<>();
    private AvailableListAdapter trainAdapter;
    private TrainResponse trainResponse;
    /**
     * Created on the first retry. It is cleared in onDestroy so no pending poll runs afterwards.
     */
    private Handler handler;
    /**
     * Number of polls scheduled since the last searchTrains call. It decides the delay and when
     * polling stops.
     */
    private int retryCount = 0;
    private String currentDate;
    /**
     * The request in flight and its callback. Both are cancelled when a new search starts, so an
     * older day's answer is not applied.
     */
    private Call<TrainListResponse> searchCall;
    private ApiCallback<TrainListResponse> searchCallback;
    private SortMenuPopup sortPopup;
    private FilterParamsDomesticTrainModel filterParams;

    /**
     * Default sort before config, arguments or the source screen override it in initArguments.
     */
    private Sort sort = new Sort(SortBy.Default, null);

    /**
     * Working day for the next/previous buttons. It is synced from currentDate only once (see
     * dateInitialized).
     */
    private Calendar calendar;

    /**
     * Flight cities matched to the shown names. openFlightSuggestion reuses them.
     */
    private ResponseCity.Result fromCity = null, toCity = null;

    private BusinessType businessType = BusinessType.DomesticTrain;
    private SearchTrainRequest searchRequest;

    private boolean isFlightSuggestionEnabled = true;

    private boolean isBusSuggestionEnabled = true;

    /**
     * Last bus price suggestion received. openBusSearch needs its domain codes.
     */
    private BestPriceBusModel bestPriceBus;

    /**
     * Whether the first and second suggestion slots show a price. A click on a slot only does
     * something while its flag is true.
     */
    private boolean firstSuggestionShown = false;

    private boolean secondSuggestionShown = false;

    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Train chosen on the departing leg, passed in when this instance shows the return leg. It is
     * shown in the header card and forwarded on selection.
     */
    private TrainInfo departingTrain = null;

    /**
     * Logs the screen view each time the fragment becomes visible, not only on first creation.
     */
    @Override
    public void onStart() {
        super.onStart();
        // data layer screen view
        ScreenTracker.trackScreen(ScreenTracker.Screen.TRAIN_AVAILABLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup runs only on the first view creation. The order matters: the ViewModel must exist
        // before initArguments calls setReturn, and searchRequest must exist before
        // setupSuggestions reads its date.
        if (binding == null) {

            binding = FragmentTrainListBinding.inflate(inflater, container, false);
            WindowUtils.setupWindow(binding.rootLayout);

            observeViewModel();

            setClickListeners();

            initArguments();

            setupSuggestions(searchRequest.getDepartureDate());

            Analytics.log(AnalyticsEvent.TRAIN_LIST);
        }

        return binding.rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The ViewModel is scoped to the activity, so the filter fragment gets the same instance. The
     * observers are tied to this fragment's lifecycle.
     */
    private void observeViewModel() {

        this.viewModel = new ViewModelProvider(requireActivity()).get(TrainViewModel.class);

        this.viewModel.getResetFilter().observe(this, this::onResetChanged);
        this.viewModel.getFilterApplied().observe(this, this::onTrainsChanged);
    }

    /**
     * Runs when the filter screen asks to clear all filters. A false value is ignored.
     */
    private void onResetChanged(Boolean isReset) {

        if (isReset) resetTrainList();
    }

    private void onTrainsChanged(Boolean isTrainsChange) {

        // Only a true value triggers a refresh. That lets the flag be reset to false below without
        // re-running this method's work.
        if (isTrainsChange) {
            showTrains(this.viewModel.getFilteredTrains().getValue());
            // Taken here, so a list made later (the return leg) does not show these trains again
            this.viewModel.getFilterApplied().setValue(false);
        }
    }

    /**
     * Hiding the indicator first makes isListVisible false, so sortTrains below sorts and shows
     * the full trains list again.
     */
    private void resetTrainList() {

        binding.errorLayout.getRoot().setVisibility(View.GONE);
        binding.toolsLayout.filterIndicator.setVisibility(View.GONE);

        this.filteredTrains.clear();

        showEmptyState(false);

        sortTrains(this.sort);
    }

    /**
     * Setting the indicator visible first makes isListVisible true. That is what lets the filtered
     * list be copied in and sorted here.
     */
    private void showTrains(List<TrainInfo> list) {

        binding.toolsLayout.filterIndicator.setVisibility(View.VISIBLE);

        this.filteredTrains.clear();

        if (isListVisible()) this.filteredTrains.addAll(list);

        sortTrains(this.sort);

        // The result header is hidden when the filter leaves nothing. It is not shown again here
        // when a later filter returns items.
        if (list.size() == 0) binding.resultHeader.setVisibility(View.GONE);

        // This is checked after sortTrains, because sortTrains builds a new adapter from
        // filteredTrains.
        if (this.trainAdapter.getListSize() == 0) {

            showEmptyState(true);
        } else {

            showEmptyState(false);
        }
    }

    private void showEmptyState(boolean isShown) {

        // Errors from the helper or from getString (for example when the fragment is detached) are
        // logged instead of crashing the list.
        try {
            EmptyStateHelper.INSTANCE.showEmptyState(binding.emptyState, isShown,
                    getString(R.string.no_train_found_with_this_filter),
                    getString(R.string.please_change_filter),
                    getString(R.string.clear_all_filters_params),
                    R.drawable.ic_empty_state_trip_tour);
        } catch (Exception e) {
            NetworkUtils.logException(e);
        }
    }

    /**
     * Logs the two Firebase result events. It is called once results are shown, from the cached
     * return-leg path and from a completed poll.
     */
    private void trackSearchResults() {

        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticTrain,
                "search_result_domestic_train", null);

        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticTrain,
                "view_search_results", null);
    }

    // ===========================================================================================================

    /**
     * these sections are for bus and flight suggestions
     */

    private void setupSuggestions(String date) {

        // The suggestions are on unless the remote config lists their names among the disabled
        // features.
        this.isFlightSuggestionEnabled = !ConfigureRepositoryLegacy.getInstance().getConfigure().getDisabledFeatures().contains("FlightSugInTrain");
        this.isBusSuggestionEnabled = !ConfigureRepositoryLegacy.getInstance().getConfigure().getDisabledFeatures().contains("BusSugInTrain");

        // Suggestions are hidden on the return leg, when the user came from a flight or bus
        // search, for any round trip, or when both kinds are disabled. `&&` binds tighter than
        // `||`, so the last test needs both flags off.
        if (this.isReturn || this.isComeFromFlight || this.isComeFromBus || this.searchRequest.isReturn() || !this.isBusSuggestionEnabled && !this.isFlightSuggestionEnabled) {

            binding.suggestionTitle.setVisibility(View.GONE);
            binding.suggestionLayout.getRoot().setVisibility(View.GONE);
        } else {

            showSuggestions(date);
        }
    }

    /**
     * Resets both slots to a loading state, lays them out for one or two suggestions, then starts
     * the price requests.
     */
    private void showSuggestions(String date) {

        binding.suggestionLayout.firstSuggestionLoading.setVisibility(View.VISIBLE);

        binding.suggestionLayout.firstSuggestionPrice.setText("");
        binding.suggestionLayout.secondSuggestionPrice.setText("");

        this.firstSuggestionShown = false;
        this.secondSuggestionShown = false;

        // With both kinds on, flight takes the first slot and bus takes the second.
        if (this.isFlightSuggestionEnabled && this.isBusSuggestionEnabled) {

            binding.suggestionLayout.firstSuggestionIcon.setImageResource(R.drawable.ic_flight_white_24dp);
            binding.suggestionLayout.firstSuggestionIcon.setRotation(-45);
            binding.suggestionLayout.firstSuggestion.setText(getString(R.string.flight));

            binding.suggestionLayout.secondSuggestionIcon.setImageResource(R.drawable.ic_directions_bus_black_24dp);
            binding.suggestionLayout.secondSuggestion.setText(getString(R.string.bus));
            binding.suggestionLayout.secondSuggestionLoading.setVisibility(View.VISIBLE);
        } else {

            // With only one kind on, the first slot stretches to full width, its spinner gets a
            // fixed 40dp width and a 16dp left margin, and every view of the second slot is
            // hidden.
            binding.suggestionLayout.firstSuggestion.getLayoutParams().width = -1; // (-1 = match_parent and -2 = wrap_content)
            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ViewUtils.dpToPx(getResources().getDisplayMetrics(), 40), -1);
            param.leftMargin = ViewUtils.dpToPx(getResources().getDisplayMetrics(), 16);
            binding.suggestionLayout.firstSuggestionLoading.setLayoutParams(param);

            binding.suggestionLayout.secondSuggestion.setVisibility(View.GONE);
            binding.suggestionLayout.secondSuggestionIcon.setVisibility(View.GONE);
            binding.suggestionLayout.secondSuggestionLoading.setVisibility(View.GONE);
            binding.suggestionLayout.secondSuggestionCurrency.setVisibility(View.GONE);
            binding.suggestionLayout.secondSuggestionPrice.setVisibility(View.GONE);
            binding.suggestionLayout.suggestionDivider.setVisibility(View.GONE);

            if (!this.isFlightSuggestionEnabled) {

                binding.suggestionLayout.firstSuggestionIcon.setImageResource(R.drawable.ic_directions_bus_black_24dp);
                binding.suggestionLayout.firstSuggestion.setText(getString(R.string.bus));

            } else {

                binding.suggestionLayout.firstSuggestionIcon.setImageResource(R.drawable.ic_flight_white_24dp);
                binding.suggestionLayout.firstSuggestionIcon.setRotation(-45);
                binding.suggestionLayout.firstSuggestion.setText(getString(R.string.flight));
            }
        }

        loadSuggestions(this.isFlightSuggestionEnabled, this.isBusSuggestionEnabled, date);
    }

    /**
     * Each kind is requested only when its flag is on. The flight request works from shown city
     * names, the bus request from the search's origin and destination codes.
     */
    private void loadSuggestions(boolean showFlightSuggestion, boolean showBusSuggestion, String date) {

        if (showFlightSuggestion) {

            // Maps the shown city names to flight cities. A name with no matching city gets an
            // empty domain code, which shows no flight suggestion.
            this.fromCity = SuggestionUtils.findCity(this.searchRequest.getFromShowName());
            this.toCity = SuggestionUtils.findCity(this.searchRequest.getToShowName());

            loadFlightSuggestion(date, this.fromCity.getDomainCode(), this.toCity.getDomainCode());
        }

        if (showBusSuggestion) loadBusSuggestion(date, this.searchRequest.getOrigin(), this.searchRequest.getDestination());
    }

    private void loadFlightSuggestion(String date, String originDomainCode, String destinationDomainCode) {

        // An empty or null price means no flight price was found, so the first slot shows the
        // no-suggestion text. Flight always uses the first slot.
        SuggestionUtils.getFlightBestPrice(originDomainCode, destinationDomainCode, date).observe(this, new Observer<String>() {

            @Override
            public void onChanged(String price) {

                if (TextUtils.isEmpty(price)) {

                    showNoSuggestion(true);
                } else {

                    showSuggestionPrice(price, true);
                }
            }
        });
    }

    private void loadBusSuggestion(String date, String originDomainCode, String destinationDomainCode) {

        // The bus result goes into the first slot only when the flight suggestion is off (one kind
        // shown). Otherwise it goes into the second slot.
        SuggestionUtils.getBusBestPrice(originDomainCode, destinationDomainCode, date).observe(this, new Observer<BestPriceBusModel>() {

            @Override
            public void onChanged(BestPriceBusModel bestPriceBusModel) {

                if (bestPriceBusModel == null) {

                    showNoSuggestion(!(isFlightSuggestionEnabled && isBusSuggestionEnabled));
                } else {

                    // Stored so openBusSuggestion can use its domain codes. It is set before the
                    // shown flag becomes true.
                    bestPriceBus = bestPriceBusModel;

                    showSuggestionPrice(bestPriceBusModel.getPrice(), !(isFlightSuggestionEnabled && isBusSuggestionEnabled));
                }
            }
        });
    }

    /**
     * Fills a slot with the formatted, localized price and the currency. It stops its spinner and
     * marks it clickable through the shown flag.
     */
    private void showSuggestionPrice(String price, boolean isFirst) {

        if (isFirst) {

            binding.suggestionLayout.firstSuggestionPrice.setTextColor(getResources().getColor(R.color.Azure));
            binding.suggestionLayout.firstSuggestionPrice.setText(ViewUtils.localizeDigits(NumberUtils.formatPrice(price)));
            binding.suggestionLayout.firstSuggestionCurrency.setText(CurrencyUtils.getCurrency());

            binding.suggestionLayout.firstSuggestionPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            binding.suggestionLayout.firstSuggestionLoading.setVisibility(View.GONE);

            this.firstSuggestionShown = true;
        } else {

            binding.suggestionLayout.secondSuggestionPrice.setTextColor(getResources().getColor(R.color.Azure));
            binding.suggestionLayout.secondSuggestionPrice.setText(ViewUtils.localizeDigits(NumberUtils.formatPrice(price)));
            binding.suggestionLayout.secondSuggestionCurrency.setText(CurrencyUtils.getCurrency());

            binding.suggestionLayout.secondSuggestionPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            binding.suggestionLayout.secondSuggestionLoading.setVisibility(View.GONE);

            this.secondSuggestionShown = true;
        }
    }

    /**
     * Shows the gray no-suggestion text in smaller type and clears the currency. Clearing the
     * shown flag makes clicks on that slot do nothing.
     */
    private void showNoSuggestion(boolean isFirst) {

        if (isFirst) {

            binding.suggestionLayout.firstSuggestionPrice.setTextColor(getResources().getColor(R.color.medium_gray));
            binding.suggestionLayout.firstSuggestionPrice.setText(getString(R.string.no_suggestion));

            binding.suggestionLayout.firstSuggestionPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            binding.suggestionLayout.firstSuggestionCurrency.setText("");

            binding.suggestionLayout.firstSuggestionLoading.setVisibility(View.GONE);

            this.firstSuggestionShown = false;
        } else {

            binding.suggestionLayout.secondSuggestionPrice.setTextColor(getResources().getColor(R.color.medium_gray));
            binding.suggestionLayout.secondSuggestionPrice.setText(getString(R.string.no_suggestion));

            binding.suggestionLayout.secondSuggestionPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            binding.suggestionLayout.secondSuggestionCurrency.setText("");

            binding.suggestionLayout.secondSuggestionLoading.setVisibility(View.GONE);

            this.secondSuggestionShown = false;
        }
    }

    // ===========================================================================================================

    private void setClickListeners() {

        binding.toolsLayout.filter.setOnClickListener(this);
        binding.toolbar.touchBack.setOnClickListener(this);
        binding.toolsLayout.sort.setOnClickListener(this);
        binding.toolsLayout.nextDay.setOnClickListener(this);
        binding.toolsLayout.previousDay.setOnClickListener(this);

        binding.suggestionLayout.getRoot().setOnClickListener(this);
        binding.suggestionLayout.firstSuggestion.setOnClickListener(this);
        binding.suggestionLayout.secondSuggestion.setOnClickListener(this);

        binding.emptyState.emptyCta.setOnClickListener(this);
    }

    /**
     * Public so other code can change the header day. The raw date string goes through DateUtils
     * for display.
     */
    public void setHeaderDate(String date) {
        binding.toolbar.dateText.setText(DateUtils.formatHeaderDate(date));
    }

    /**
     * initialize arguments and fields
     */
    private void initArguments() {

        // Without arguments nothing is set up, including searchRequest.
        if (getArguments() == null) return;

        this.isReturn = getArguments().getBoolean("isReturn", false);

        // The filter screen reads this flag from the shared ViewModel to know which leg it
        // filters.
        this.viewModel.setReturn(this.isReturn);

        this.departingTrain = getArguments().getParcelable("departingSelectedTrain");

        this.calendar = Calendar.getInstance();

        if (getArguments().getParcelable(AppConstants.SEARCH_REQUEST) != null) {

            // A full request object in the arguments takes priority. Otherwise the request is
            // built from the individual string arguments.
            this.searchRequest = SearchTrainRequest.clone(getArguments().getParcelable(AppConstants.SEARCH_REQUEST));
        } else {

            buildRequestFromArgs();
        }

        // Filter and sort are read after searchRequest exists, because the filter needs its
        // exclusive-compartment flag. Sort precedence is: config default, then the "sort"
        // argument, then the price ascending order forced below when coming from a flight or bus
        // search.
        loadFilterFromArgs();

        loadDefaultSort();

        loadSortFromArgs();

        this.isComeFromFlight = getArguments().getBoolean("isComeFromFlight", false);

        this.isComeFromBus = getArguments().getBoolean("isComeFromBus", false);

        if (this.isComeFromBus || this.isComeFromFlight)
            this.sort = new Sort(SortBy.Price, Order.Ascend);

        binding.trainList.setHasFixedSize(true);

        binding.trainList.setNestedScrollingEnabled(false);

        binding.trainList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Return leg of a round trip: no new request is made. The last cached response, which the
        // departing search filled with both legs, is shown at once. The cities are swapped in the
        // toolbar and the departing train is shown in a card. departingTrain must be present here.
        if (this.searchRequest.isReturn() && this.isReturn) {

            // setLoading(true) hides the spinner and enables the tools, because the data is
            // already at hand.
            setLoading(true);

            binding.departingTrainLayout.setVisibility(View.VISIBLE);

            loadCachedResponse();

            showTrainsOrError();

            setHeaderDate(this.searchRequest.getReturnDate());
            this.currentDate = this.searchRequest.getReturnDate();

            binding.toolbar.originText.setText(this.searchRequest.getToShowName());
            binding.toolbar.destinationText.setText(this.searchRequest.getFromShowName());

            binding.departingTrainTitle.setText(String.format(Locale.ENGLISH, "%s - %s", this.departingTrain.getTrainTitle(), DateUtils.formatDate(this.departingTrain.getDepartureDateTime())));
            binding.departingTrainCurrency.setText(CurrencyUtils.getCurrency());
            binding.departingTrainPrice.setText(String.format(Locale.ENGLISH, "%s ", ViewUtils.localizeDigits(NumberUtils.formatPrice(String.valueOf(this.departingTrain.getPrice())))));

            trackSearchResults();

        } else if (this.searchRequest.isReturn() && !this.isReturn) {

            setLoading(false);

            binding.departingTrainLayout.setVisibility(View.GONE);

            // changeModel false sends the request's own origin, destination and both dates
            // unchanged.
            searchTrains(this.searchRequest.getDepartureDate(), this.searchRequest.getReturnDate(), false);

            setHeaderDate(this.searchRequest.getDepartureDate());
            this.currentDate = this.searchRequest.getDepartureDate();

            binding.toolbar.originText.setText(this.searchRequest.getFromShowName());
            binding.toolbar.destinationText.setText(this.searchRequest.getToShowName());

        } else {

            // One-way search: same request as the departing leg, with whatever return date the
            // request holds.
            setLoading(false);

            searchTrains(this.searchRequest.getDepartureDate(), this.searchRequest.getReturnDate(), false);

            setHeaderDate(this.searchRequest.getDepartureDate());
            this.currentDate = this.searchRequest.getDepartureDate();

            binding.toolbar.originText.setText(this.searchRequest.getFromShowName());
            binding.toolbar.destinationText.setText(this.searchRequest.getToShowName());
        }
    }

    /**
     * Takes the departing or returning sort from the remote config. A missing config or model
     * keeps the current sort.
     */
    private void loadDefaultSort() {

        Configure configure = ConfigureRepositoryLegacy.getInstance().getConfigure();
        if (configure == null) return;

        SortModel model = configure.getTrainSortModel();
        if (model == null) return;

        this.sort = isReturn ? model.getReturning() : model.getDeparting();
    }

    /**
     * A "sort" JSON argument overrides the config sort. Malformed JSON is printed and ignored, and
     * so is a null parse, so the previous sort stays.
     */
    private void loadSortFromArgs() {

        String sortJsonModel = getArguments().getString("sort");
        if (sortJsonModel == null) return;

        SortModel model = null;

        try {

            model = new Gson().fromJson(sortJsonModel, SortModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (model == null) return;

        this.sort = isReturn ? model.getReturning() : model.getDeparting();
    }

    /**
     * A "filter" JSON argument preselects filters for this leg. Bad JSON, or no model for this
     * leg, leaves filterParams null, and the list is then only sorted.
     */
    private void loadFilterFromArgs() {

        String filterModelJson = getArguments().getString("filter");
        if (filterModelJson == null) return;

        FilterModel filterModel = null;

        try {

            filterModel = new Gson().fromJson(filterModelJson, FilterModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (filterModel == null) return;

        this.filterParams = this.isReturn ? filterModel.getReturning() : filterModel.getDeparting();

        if (this.filterParams == null) return;

        // In exclusive-compartment mode, only compartment trains are allowed, so that filter is
        // forced on and salon off.
        if (this.searchRequest.isExclusiveCompartment()) {

            this.filterParams.setCompartment(true);
            this.filterParams.setSalon(false);
        }
    }

    /**
     * Builds the request from deep-link style string arguments. Missing values fall back to 1
     * adult, 0 children, 0 infants, empty names and codes, and the family ticket type.
     */
    private void buildRequestFromArgs() {

        this.searchRequest = new SearchTrainRequest();

        if (getArguments() == null) return;

        String adult = getArguments().getString("adult");
        String children = getArguments().getString("child");
        String infant = getArguments().getString("infant");
        String destinationName = getArguments().getString("destination-name");
        String originName = getArguments().getString("origin-name");
        String originDomainCode = getArguments().getString("origin-domain-code");
        String destinationDomainCode = getArguments().getString("destination-domain-code");
        String ticketTypeTitleString = getArguments().getString("ticket-type");
        // Enum valueOf throws IllegalArgumentException on a name that does not match a
        // TrainPassengerKind constant.
        TrainPassengerKind ticketType = TrainPassengerKind.valueOf(ticketTypeTitleString == null ? TrainPassengerKind.family.name() : ticketTypeTitleString);
        // Boolean.parseBoolean returns false for null or for anything other than "true" (case
        // ignored), so a missing flag means not exclusive and not a round trip.
        boolean isExclusive = Boolean.parseBoolean(getArguments().getString("is-exclusive"));
        String returnDate = getArguments().getString("returning");
        String departureDate = getArguments().getString("departing");
        boolean isReturn = Boolean.parseBoolean(getArguments().getString("round-trip"));

        // Integer.parseInt throws NumberFormatException for non-numeric counts.
        this.searchRequest.setAdult(adult != null ? Integer.parseInt(adult) : 1);
        this.searchRequest.setChild(children != null ? Integer.parseInt(children) : 0);
        this.searchRequest.setInfant(infant != null ? Integer.parseInt(infant) : 0);
        this.searchRequest.setToShowName(destinationName == null ? "" : destinationName);
        this.searchRequest.setFromShowName(originName == null ? "" : originName);
        this.searchRequest.setOrigin(originDomainCode == null ? "" : originDomainCode);
        this.searchRequest.setDestination(destinationDomainCode == null ? "" : destinationDomainCode);
        this.searchRequest.setTicketType(ticketType);
        // The passenger total includes infants. For example, adult "2", no child argument and
        // infant "1" give 2 + 0 + 1 = 3.
        this.searchRequest.setPassengers(this.searchRequest.getAdult() + this.searchRequest.getChild() + this.searchRequest.getInfant());
        this.searchRequest.setExclusiveCompartment(isExclusive);
        this.searchRequest.setReturnDate(returnDate);
        this.searchRequest.setDepartureDate(departureDate);
        this.searchRequest.setReturn(isReturn);
    }

    private void loadCachedResponse() {

        // The return-leg screen relies on the repository cache still holding the departing
        // search's response.
        this.trainResponse = TrainRepository.cache.getLastResult().getData();
    }

    /**
     * Shows the list of the current leg, or the no-train error when the response, its result, or
     * that leg's list is missing or empty.
     */
    private void showTrainsOrError() {

        if (this.trainResponse != null && this.trainResponse.getResult() != null) {

            if (this.isReturn) {

                if (this.trainResponse.getResult().getReturning() == null || this.trainResponse.getResult().getReturning().size() == 0) {

                    ViewUtils.showError(binding.errorLayout.getRoot(), binding.errorLayout.errorImage, binding.errorLayout.errorText, AppConstants.ERROR_STATE, getString(R.string.no_exist_train));
                } else {

                    applyTrains();
                }
            } else {

                if (this.trainResponse.getResult().getDeparting() == null || this.trainResponse.getResult().getDeparting().size() == 0) {

                    ViewUtils.showError(binding.errorLayout.getRoot(), binding.errorLayout.errorImage, binding.errorLayout.errorText, AppConstants.ERROR_STATE, getString(R.string.no_exist_train));
                } else {

                    applyTrains();
                }
            }
        } else {

            ViewUtils.showError(binding.errorLayout.getRoot(), binding.errorLayout.errorImage, binding.errorLayout.errorText, AppConstants.ERROR_STATE, getString(R.string.no_exist_train));
        }
    }

    private void showTrainList() {

        binding.trainList.setVisibility(View.VISIBLE);
    }

    /**
     * Publishes the full list and the filter params to the ViewModel for the filter screen. It
     * then shows either the filtered result of the preset filter or the whole sorted list.
     */
    private void applyTrains() {

        addAllTrains();

        showTrainList();

        this.trains.clear();

        if (this.isReturn) this.trains.addAll(this.trainResponse.getResult().getReturning());
        else this.trains.addAll(this.trainResponse.getResult().getDeparting());

        // An empty filter model is posted when no filter was preset, so the filter screen always
        // has params to edit.
        this.viewModel.getFilterParams().setValue(this.filterParams == null ? new FilterParamsDomesticTrainModel() : this.filterParams);
        this.viewModel.getTrains().setValue(this.trains);

        // showTrains makes the filter indicator visible, so later sorting and clicks use
        // filteredTrains.
        if (this.filterParams != null)
            showTrains(FilterHelper.INSTANCE.filter(this.filterParams, this.trains));
        else sortTrains(this.sort);

        // The tools are made clickable only when there is at least one train.
        if (this.trains.size() != 0) {

            binding.toolsLayout.filter.setClickable(true);
            binding.toolsLayout.sort.setClickable(true);
        }
    }

    /**
     * A new adapter is built on every sort or reset. A null list is passed on day change to clear
     * the screen while the new search runs.
     */
    private void setAdapter(List<TrainInfo> list) {

        this.trainAdapter = new AvailableListAdapter(this.businessType, list);
        this.trainAdapter.setOnItemClickListener(this);
        binding.trainList.setAdapter(this.trainAdapter);
    }

    private void addAllTrains() {

        if (this.isReturn) this.allTrains.addAll(this.trainResponse.getResult().getReturning());
        else this.allTrains.addAll(this.trainResponse.getResult().getDeparting());
    }

    /**
     * With changeModel true on the return leg, origin and destination are swapped and the return
     * date is emptied. The return leg is then searched as a one-way trip from the destination back
     * to the origin. Otherwise the request's own cities and the given dates are sent.
     */
    private DomesticTrainSearchRequestBody buildSearchBody(String selectedDepartureDate, String selectedReturnDate, boolean changeModel) {

        DomesticTrainSearchRequestBody body = new DomesticTrainSearchRequestBody();

        body.setTicketType(this.searchRequest.getTicketType().name());

        if (changeModel) {

            body.setOrigin(isReturn ? this.searchRequest.getDestination() : this.searchRequest.getOrigin());
            body.setDestination(isReturn ? this.searchRequest.getOrigin() : this.searchRequest.getDestination());

            body.setDepartureDate(selectedDepartureDate);
            body.setReturnDate(isReturn ? "" : selectedReturnDate);
        } else {

            body.setOrigin(this.searchRequest.getOrigin());
            body.setDestination(this.searchRequest.getDestination());

            body.setDepartureDate(selectedDepartureDate);
            body.setReturnDate(selectedReturnDate);
        }

        body.setIsExclusiveCompartment(this.searchRequest.isExclusiveCompartment());
        body.setAdult(this.searchRequest.getAdult());
        body.setChild(this.searchRequest.getChild());
        body.setInfant(this.searchRequest.getInfant());
        body.setPassengerCount(this.searchRequest.getPassengers());

        return body;
    }

    /**
     * Starts a two-step search. This request only returns a request id, and fetchTrains then polls
     * the results for that id. Any earlier request and callback are cancelled first, and the poll
     * counter restarts at 0.
     */
    public void searchTrains(String requestDate, String returnDate, boolean changeModel) {

        if (this.searchCallback != null) this.searchCallback.cancel();

        if (this.searchCall != null && !this.searchCall.isCanceled()) this.searchCall.cancel();

        this.retryCount = 0;

        // setLoading(false) shows the spinner and disables the tools until a result or error
        // arrives.
        setLoading(false);

        this.searchCallback = new ApiCallback<TrainListResponse>() {

            @Override
            public void onResponse(Call<TrainListResponse> call, Response<TrainListResponse> response, String message) {

                TrainListResponse model = response.body();

                // A null body, an unsuccessful model or a missing request id all end the search
                // with an error. The server's message is used when present, else a generic service
                // error.
                if (model == null) {

                    setLoading(true);

                    ViewUtils.showError(binding.errorLayout.getRoot(), binding.errorLayout.errorImage, binding.errorLayout.errorText, AppConstants.ERROR_STATE, message);

                } else if (!model.isSuccess()) {

                    setLoading(true);

                    ViewUtils.showError(binding.errorLayout.getRoot(), binding.errorLayout.errorImage, binding.errorLayout.errorText, AppConstants.ERROR_STATE,
                            (model.getError().getMessage() != null ? model.getError().getMessage() : getString(R.string.false_service)));
                } else {

                    if (model.getRequestId() == null) {

                        setLoading(true);

                        ViewUtils.showError(binding.errorLayout.getRoot(), binding.errorLayout.errorImage, binding.errorLayout.errorText, AppConstants.ERROR_STATE,
                                (model.getError().getMessage() != null ? model.getError().getMessage() : getString(R.string.false_service)));
                    } else {

                        // The request id is passed where fetchTrains and the retry path expect
                        // their date parameter, so polls repeat with this id.
                        fetchTrains(model.getRequestId());
                    }
                }
            }

            @Override
            public void onFailure(Call<TrainListResponse> call, Throwable t, String message) {

                setLoading(true);

                ViewUtils.showError(binding.errorLayout.getRoot(), binding.errorLayout.errorImage, binding.errorLayout.errorText, AppConstants.ERROR_STATE, message);
            }
        };

        // Enqueued asynchronously. The callback runs later, on the main thread, through Retrofit's
        // Android executor.
        this.searchCall = RetrofitClient.getInstance().create(TrainService.class)
                .searchDomesticTrain(buildSearchBody(requestDate, returnDate, changeModel));

        this.searchCall.enqueue(this.searchCallback);
    }

    /*** Formats the calendar day as year-month-day and shows it in the header.*/
    private String formatCurrentDate() {

        // Calendar.MONTH is zero-based, hence the + 1. Month and day go through padZero and are
        // joined with dashes as year-month-day, the same format changeDay splits.
        String currentSelectedDate = this.calendar.get(Calendar.YEAR) + "-" + ViewUtils.padZero(String.valueOf(this.calendar.get(Calendar.MONTH) + 1))
                + "-" + ViewUtils.padZero(String.valueOf(this.calendar.get(Calendar.DAY_OF_MONTH)));

        setHeaderDate(currentSelectedDate);

        this.currentDate = currentSelectedDate;

        return this.currentDate;
    }

    /**
     * Departing leg: the new departure date keeps any return date, so a round trip still gets both
     * legs. Return leg: only the return date changes, it is searched as a one-way trip, and
     * returnPending moves the result into the returning list.
     */
    private void onDateSelected(String date) {

        this.trains.clear();

        if (!this.isReturn) {

            this.searchRequest.setDepartureDate(date);

            searchTrains(date, this.searchRequest.getReturnDate(), true);
        } else {

            this.searchRequest.setReturnDate(date);

            searchTrains(date, "", true);

            this.returnPending = true;
        }
    }

    /**
     * Moves the shown day by one. A day the validity check rejects is undone, so the calendar
     * stays in step with the header.
     */
    private void changeDay(boolean isNext) {

        ViewUtils.hideError(binding.errorLayout.getRoot());

        // On the first use, the calendar is loaded from currentDate split on dashes. For example,
        // a month part of 7 becomes Calendar index 6.
        if (!this.dateInitialized) {

            this.calendar.set(
                    Integer.valueOf(this.currentDate.split("-")[0]),
                    Integer.valueOf(this.currentDate.split("-")[1]) - 1,
                    Integer.valueOf(this.currentDate.split("-")[2]));

            this.dateInitialized = true;
        }

        this.calendar.add(Calendar.DAY_OF_MONTH, isNext ? 1 : -1);

        if (this.searchRequest.isReturn()) {

            if (ViewUtils.isValidDate(this.calendar, binding.rootLayout, this.searchRequest.getDepartureDate(), this.searchRequest.getReturnDate(), this.isReturn, this.searchRequest.isReturn())) {

                // Clears the list, the filters and the indicator before the new search, so results
                // of the old day and the preset filter are not reused.
                setAdapter(null);
                resetSearchState();
                onDateSelected(formatCurrentDate());

                binding.toolsLayout.filterIndicator.setVisibility(View.GONE);

                trackSearch();
            } else {

                // Undo the step, because the new day failed the check against the trip's dates.
                this.calendar.add(Calendar.DAY_OF_MONTH, isNext ? -1 : 1);
            }
        } else {

            if (ViewUtils.isValidDate(this.calendar, binding.rootLayout, this.searchRequest.getDepartureDate(), this.searchRequest.getReturnDate(), this.isReturn, this.searchRequest.isReturn())) {

                // The date is formatted first, because setupSuggestions reads currentDate, which
                // formatCurrentDate updates.
                String date = formatCurrentDate();

                setupSuggestions(this.currentDate);

                setAdapter(null);
                resetSearchState();
                onDateSelected(date);

                binding.toolsLayout.filterIndicator.setVisibility(View.GONE);

                trackSearch();
            } else {

                this.calendar.add(Calendar.DAY_OF_MONTH, isNext ? -1 : 1);
            }
        }
    }

    /**
     * Logs one search to WebEngage and two to Firebase. It is called only when the day changes.
     */
    private void trackSearch() {

        trackWebEngage();

        trackFirebase();
    }

    private void trackWebEngage() {

        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.WEB_ENGAGE, BusinessType.DomesticTrain, "Searched - Domestic Train", buildSearchEvent());
    }

    private void trackFirebase() {

        Map<String, Object> trackData = TrainFirebaseParams.INSTANCE.searchParams(this.searchRequest);

        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticTrain, "search", trackData);

        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticTrain, "search_domestic_train", trackData);
    }

    /**
     * Builds the WebEngage payload. The return date is added only for round trips.
     */
    private Map<String, Object> buildSearchEvent() {

        Map<String, Object> eventMap = new HashMap<>();

        eventMap.put("Departure Date", DateUtils.toAnalyticsDate(this.searchRequest.getDepartureDate()));

        if (this.searchRequest.isReturn()) eventMap.put("Return Date", DateUtils.toAnalyticsDate(this.searchRequest.getReturnDate()));

        return eventMap;
    }

    /**
     * Drops both lists and the preset filter, so the next result is shown unfiltered.
     */
    private void resetSearchState() {

        this.filteredTrains.clear();
        this.filterParams = null;
        this.trains.clear();
    }

    /**
     * Polling back-off. Calls 1 to 7 schedule another fetch after 2, 3, then 4 seconds, about 25
     * seconds in all. The 8th call gives up, shows whatever trainResponse holds, and resets the
     * counter.
     */
    private void scheduleRetry(String date, TrainResponse response) {

        if (this.handler == null) this.handler = new Handler();

        this.retryCount++;

        if (this.retryCount > 7) {

            setLoading(true);
            showTrainsOrError();
            this.retryCount = 0;
        } else {

            int delay = getRetryDelay(this.retryCount);
            // The handler is built on the main looper, so the retry runs on the UI thread, and
            // onDestroy can cancel it.
            this.handler.postDelayed(() -> retrySearch(date), delay);
        }
    }

    private void retrySearch(String date) {

        fetchTrains(date);
    }

    /**
     * Polls the results for the given request id. Both lists are emptied and the indicator is
     * hidden right away, so the next result replaces the old one in full.
     */
    private void fetchTrains(String date) {

        TrainRepository.remote.getAvailable(date).observe(this, new CallbackObserver<>(new ResultCallback<TrainResponse>() {

            @Override
            public void onSuccess(TrainResponse response) {

                onTrainsFetched(response, date);
            }

            @Override
            public void onError(Exception e, String message) {

                onFetchError(e, message, date);
            }
        }));

        this.allTrains.clear();
        this.trains.clear();

        binding.toolsLayout.filterIndicator.setVisibility(View.GONE);
    }

    /**
     * With no trains held, the error is shown at once. Otherwise another poll is scheduled. Either
     * way the spinner is hidden and the tools are enabled.
     */
    private void onFetchError(Exception e, String message, String date) {

        if (this.trains.size() == 0) {

            ViewUtils.showError(binding.errorLayout.getRoot(), binding.errorLayout.errorImage, binding.errorLayout.errorText, AppConstants.ERROR_STATE, message);
        } else {

            scheduleRetry(date, this.trainResponse);
        }

        setLoading(true);
    }

    /**
     * Completed results are stamped, shown and tracked. A result that is not completed yet is
     * polled again. An unsuccessful result is shown as an error when the list is empty, and
     * otherwise retried.
     */
    private void onTrainsFetched(TrainResponse response, String date) {

        this.trainResponse = response;

        if (this.trainResponse.isSuccess()) {

            if (this.trainResponse.getResult().isCompleted()) {

                // Every train is stamped with the passenger count used for pricing, which leaves
                // infants out, and with the exclusive mode. For example, 2 adults, 1 child and 1
                // infant give 3.
                for (int i = 0; i < this.trainResponse.getResult().getDeparting().size(); i++) {

                    this.trainResponse.getResult().getDeparting().get(i).setPassengerCount(this.searchRequest.getAdult() + this.searchRequest.getChild());
                    this.trainResponse.getResult().getDeparting().get(i).setExclusiveMode(this.searchRequest.isExclusiveCompartment());
                }

                if (this.trainResponse.getResult().getReturning() != null && !this.trainResponse.getResult().getReturning().isEmpty())
                    for (int i = 0; i < this.trainResponse.getResult().getReturning().size(); i++) {
                        this.trainResponse.getResult().getReturning().get(i).setPassengerCount(this.searchRequest.getAdult() + this.searchRequest.getChild());
                        this.trainResponse.getResult().getReturning().get(i).setExclusiveMode(this.searchRequest.isExclusiveCompartment());
                    }

                setLoading(true);

                // The one-way return search put its trains under departing. They are copied to
                // returning so showTrainsOrError, which reads returning on the return leg, finds
                // them.
                if (this.returnPending) {

                    // the return leg was searched as a one-way trip, so its trains arrive as departing
                    this.trainResponse.getResult().setReturning(this.trainResponse.getResult().getDeparting());
                    this.returnPending = false;
                }

                showTrainsOrError();

                trackSearchResults();
            } else {

                scheduleRetry(date, this.trainResponse);
            }
        } else {

            if (this.trains.size() == 0) {

                setLoading(true);

                ViewUtils.showError(binding.errorLayout.getRoot(), binding.errorLayout.errorImage, binding.errorLayout.errorText, AppConstants.ERROR_STATE, this.trainResponse.getError().getMessage() != null ? this.trainResponse.getError().getMessage() :
                        getString(R.string.false_service));
            } else {

                scheduleRetry(date, this.trainResponse);
            }
        }
    }

    /**
     * The filter indicator's visibility doubles as the flag for which list is active. Visible
     * means filteredTrains, hidden means the full trains list.
     */
    public boolean isListVisible() {

        return binding.toolsLayout.filterIndicator.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the bus search for the shown day, using the bus suggestion's own domain codes and the
     * train's shown city names.
     */
    private void openBusSuggestion() {

        GlobalApplication.trackEvent("Feature", "BusSuggestion", String.format(Locale.ENGLISH, "%s - %s", this.searchRequest.getOrigin(), this.searchRequest.getDestination()), 0L);

        SuggestionUtils.openBusSearch(this.searchRequest.getFromShowName(), this.searchRequest.getToShowName(), this.bestPriceBus.getOriginDomainCode(), this.bestPriceBus.getDestinationDomainCode(), this.currentDate, true, false, binding.rootLayout);
    }

    /**
     * Opens the flight search with the cities found in loadSuggestions and the shown day.
     */
    private void openFlightSuggestion() {

        GlobalApplication.trackEvent("Feature", "FlightSuggestion", String.format(Locale.ENGLISH, "%s - %s", this.searchRequest.getOrigin(), this.searchRequest.getDestination()), 0L);

        SuggestionUtils.openFlightSearch(this.fromCity.getDomainCode(), this.toCity.getDomainCode(), this.fromCity.getName(), this.toCity.getName(), this.currentDate, true, false, binding.rootLayout);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.sort:
                this.showSortMenu(binding.toolsLayout.sort, this.getContext());
                break;

            case R.id.previous_day:
                this.changeDay(false);
                break;

            case R.id.filter:
                // The filter screen opens only when a filter is active or trains are listed. The
                // leg flag is set again so the filter screen reads the right leg.
                if (this.binding.toolsLayout.filterIndicator.getVisibility() == View.VISIBLE || (this.trains != null && this.trains.size() != 0)) {

                    Bundle bundle = new Bundle();

                    bundle.putParcelable(AppConstants.SEARCH_REQUEST, this.searchRequest);
                    bundle.putBoolean("isExclusiveCompartment", this.searchRequest.isExclusiveCompartment());

                    this.viewModel.setReturn(this.isReturn);

                    Navigation.findNavController(getView()).navigate(R.id.action_trainListFragment_to_trainFilterFragment, bundle);
                }
                break;

            case R.id.next_day:
                this.changeDay(true);
                break;

            case R.id.first_suggestion:
                // The first slot holds the flight suggestion whenever flight is enabled, and the
                // bus suggestion otherwise.
                if (this.firstSuggestionShown) {

                    if (this.isFlightSuggestionEnabled) this.openFlightSuggestion();
                    else this.openBusSuggestion();
                }
                break;

            case R.id.second_suggestion:
                if (this.secondSuggestionShown) this.openBusSuggestion();
                break;

            case R.id.touch_back:
                Navigation.findNavController(getView()).navigateUp();
                break;

            // Clears the filter on this screen and sends empty params to the ViewModel, so the
            // filter screen starts blank too.
            case R.id.empty_cta:
                this.resetTrainList();
                this.viewModel.getFilterParams().setValue(new FilterParamsDomesticTrainModel());
                this.showEmptyState(false);
                break;
        }
    }

    /**
     * The popup reference comes from show(), and the item callback uses it to close the popup
     * after sorting.
     */
    private void showSortMenu(View view, Context context) {

        this.sortPopup = new SortMenu() {

            @Override
            public void onItemSelected(SortTypeMenuItem item) {

                sortTrains(item.getSortType());
                sortPopup.dismiss();
            }
        }.show(context, view, SortMenu.Companion.findSelectedItem(this.sort));
    }

    /**
     * Sorts whichever list is active and stores the sort for later refreshes. It then rebuilds the
     * adapter on that list.
     */
    private void sortTrains(Sort sort) {

        this.sort = sort;

        List<TrainInfo> sortedList = SortHelper.INSTANCE.sort(sort, isListVisible() ? this.filteredTrains : this.trains);

        // The result is copied before the active list is cleared, so clearing cannot also empty it
        // if the helper handed back the same list object.
        sortedList = new ArrayList<>(sortedList);

        if (isListVisible()) {

            this.filteredTrains.clear();
            this.filteredTrains.addAll(sortedList);
        } else {

            this.trains.clear();
            this.trains.addAll(sortedList);
        }

        setAdapter(isListVisible() ? this.filteredTrains : this.trains);
    }

    @Override
    public void onItemClick(AvailableBaseModel item, int position) {

        // The position indexes the active list, the same one given to the adapter by sortTrains.
        ArrayList<TrainInfo> trainResponseList = isListVisible() ? this.filteredTrains : this.trains;

        TrainInfo selectedItem = trainResponseList.get(position);

        // The checks run in order: no seats, a salon train in exclusive mode, too many passengers,
        // too few passengers. The first failing check shows its message. The train's own max/min
        // message is used when not empty, else a generic one.
        if (selectedItem.getCapacity() == 0) {

            ViewUtils.showMessage(this.binding.rootLayout, getString(R.string.full_seat_train));
        } else if (this.searchRequest.isExclusiveCompartment() && !selectedItem.isCompartment()) {

            ViewUtils.showMessage(this.binding.rootLayout, getString(R.string.can_not_by_train_salon_in_exclusive_mode));
        } else if (Integer.valueOf(this.searchRequest.getPassengers()) > selectedItem.getMaxPassengers()) {

            ViewUtils.showMessage(this.binding.rootLayout, (!selectedItem.getMaxPassengersMessage().isEmpty() ? selectedItem.getMaxPassengersMessage() : getString(R.string.you_can_not_select_this_train)));
        } else if (Integer.valueOf(this.searchRequest.getPassengers()) < selectedItem.getMinPassengers()) {

            ViewUtils.showMessage(this.binding.rootLayout, (!selectedItem.getMinPassengersMessage().isEmpty() ? selectedItem.getMinPassengersMessage() : getString(R.string.you_can_not_select_this_train)));
        } else {

            Bundle bundle = new Bundle();

            bundle.putParcelable(AppConstants.SEARCH_REQUEST, this.searchRequest);

            // On the return leg, the picked train is the return train, and the departing train
            // comes from the arguments. On any other leg, the picked train is the departing one
            // and there is no return train.
            TrainInfo departureTrainInfo = this.searchRequest.isReturn() && this.isReturn ? null : selectedItem;
            TrainInfo returnTrainInfo = this.searchRequest.isReturn() && this.isReturn ? selectedItem : null;
            FoodResponse responseTrainFood = this.getArguments() != null ? this.getArguments().getParcelable("departingResponseTrainFood") : null;

            bundle.putParcelable("departureTrainInfo", departureTrainInfo != null ? departureTrainInfo : this.departingTrain);
            bundle.putParcelable("returnTrainInfo", returnTrainInfo);
            bundle.putParcelable("departingResponseTrainFood", responseTrainFood);
            // The sort and filter JSON are passed on, so the next list screen (the return leg)
            // starts with the same presets.
            bundle.putString("sort", this.getArguments().getString("sort"));
            bundle.putString("filter", this.getArguments().getString("filter"));

            trackSelectedWebEngage(returnTrainInfo, departureTrainInfo != null ? departureTrainInfo : this.departingTrain);

            trackSelectTrain(position, departureTrainInfo != null ? departureTrainInfo : this.departingTrain, returnTrainInfo);

            Navigation.findNavController(getView()).navigate(R.id.action_trainListFragment_to_trainInfoFragment, bundle);
        }
    }

    private void trackSelectTrain(int position, TrainInfo selected, TrainInfo returning) {

        Map<String, Object> trackData = TrainFirebaseParams.INSTANCE.selectParams(this.searchRequest, selected, returning, position, this.isReturn);

        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticTrain, "select_content", trackData);

        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticTrain, "select_product_domestic_train", trackData);
    }

    /**
     * Skipped on the departing leg of a round trip, so the selection event fires once, with both
     * legs, when the return train is chosen.
     */
    private void trackSelectedWebEngage(TrainInfo returning, TrainInfo selected) {

        if (this.searchRequest.isReturn() && !this.isReturn) return;

        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.WEB_ENGAGE, BusinessType.DomesticTrain, "Selected - Domestic Train", AnalyticsParams.selectedTrainParams(null,
                selected, returning, this.searchRequest.isReturn(), this.searchRequest));
    }

    /**
     * true hides the spinner and enables the four tools at full opacity. false shows the spinner,
     * dims the tools to 30% opacity and disables them.
     */
    private void setLoading(boolean isLoading) {

        this.isLoading = isLoading;

        if (isLoading) {

            binding.loading.setVisibility(View.GONE);

            binding.toolsLayout.filter.setAlpha(1f);
            binding.toolsLayout.sort.setAlpha(1f);
            binding.toolsLayout.nextDay.setAlpha(1f);
            binding.toolsLayout.previousDay.setAlpha(1f);

            binding.toolsLayout.filter.setEnabled(true);
            binding.toolsLayout.sort.setEnabled(true);
            binding.toolsLayout.nextDay.setEnabled(true);
            binding.toolsLayout.previousDay.setEnabled(true);
        } else {

            binding.loading.setVisibility(View.VISIBLE);

            binding.toolsLayout.filter.setAlpha(0.3f);
            binding.toolsLayout.sort.setAlpha(0.3f);
            binding.toolsLayout.nextDay.setAlpha(0.3f);
            binding.toolsLayout.previousDay.setAlpha(0.3f);

            binding.toolsLayout.filter.setEnabled(false);
            binding.toolsLayout.sort.setEnabled(false);
            binding.toolsLayout.nextDay.setEnabled(false);
            binding.toolsLayout.previousDay.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Removes pending poll retries, so none runs after the fragment is destroyed.
        if (handler != null) {

            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Delay in milliseconds for a poll attempt. Attempt 1 waits 2000, attempt 2 waits 3000, and
     * later attempts wait 4000.
     */
    private int getRetryDelay(int retryAttempt) {

        if (retryAttempt == 1) return 2000;
        else if (retryAttempt == 2) return 3000;
        else return 4000;
    }
}
