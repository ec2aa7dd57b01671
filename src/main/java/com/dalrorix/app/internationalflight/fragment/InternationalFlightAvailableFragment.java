/*
 * Shows the results of an international flight search and lets the user sort, filter, step the
 * day, open a proposal or set a price alert. The first onCreateView reads the search from the
 * arguments, fills the toolbar and calls setDepartureDate, which runs a two-step fetch:
 * searchFlights returns a request id, then getFlightList is polled every 4 s until the data is
 * complete or 90 s have passed since requestFlights. Each polled batch is appended to proposals
 * and allProposals, and the adapter is rebuilt. When the data is complete, the current sort is
 * applied, best-flight ids are fetched and a price alert may be requested. An activity-scoped
 * InternationalFlightFilterViewModel shares filter params and proposal lists with the filter
 * screen. setLoading(false) locks the bottom bar while a request runs, and setLoading(true)
 * unlocks it.
 */
package com.dalrorix.app.internationalflight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.dalrorix.app.databinding.FragmentInternationalFlightAvailableBinding;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.pricealert.manager.PriceAlertManager;
import com.dalrorix.app.pricealert.model.PriceAlertRequest;
import com.dalrorix.app.global.callback.ResultCallback;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.RequestCode;
import com.dalrorix.app.global.repository.enums.RouteType;
import com.dalrorix.app.global.observer.CallbackObserver;
import ir.jalvetix.global.utils.JustifyTextView;
import com.dalrorix.app.helper.StateHelper;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.tracking.analytics.InternationalFlightFirebaseParams;
import com.dalrorix.app.tracking.analytics.PriceAlertAnalytics;
import com.dalrorix.app.tracking.event.CartTrackingHelper;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.service.FlightDetailService;
import com.dalrorix.app.helper.retrofit.response.internationalflight.BestFlightResponse;
import com.dalrorix.app.helper.retrofit.response.internationalflight.FlightListResponse;
import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalDetail;
import com.dalrorix.app.helper.retrofit.model.pricealert.PriceAlertResponse;
import com.dalrorix.app.helper.retrofit.model.internationalflight.FlightListRequest;
import com.dalrorix.app.helper.retrofit.model.internationalflight.FlightSearchResponse;
import com.dalrorix.app.internationalflight.adapter.ProposalAdapter;
import com.dalrorix.app.internationalflight.activity.InternationalFlightInfoActivity;
import com.dalrorix.app.internationalflight.enums.PaxType;
import com.dalrorix.app.internationalflight.enums.SortType;
import com.dalrorix.app.internationalflight.viewmodel.InternationalFlightFilterViewModel;
import com.dalrorix.app.internationalflight.repository.model.InternationalFlightFilterParamsModel;
import com.dalrorix.app.internationalflight.model.Proposal;
import com.dalrorix.app.internationalflight.model.ProposalViewObject;
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest;
import com.dalrorix.app.splash.ConfigureRepositoryLegacy;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.CalendarHelper;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ir.jalvetix.R;
import retrofit2.Call;
import retrofit2.Response;

public class InternationalFlightAvailableFragment extends Fragment implements View.OnClickListener {
    private FragmentInternationalFlightAvailableBinding binding;
    /**
     * Filled from the default display in initSearchData. Its density converts dp to pixels for the
     * 16 dp row gap and the 228 dp sort popup width.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private String departureDate;
    public ProposalAdapter adapter;
    private CalendarHelper dateFormatter;
    public SearchInternationalFlightRequest flightSearch;
    /**
     * changeDate seeds calendar from the departure date only on its first call. Later presses move
     * the same calendar one day at a time.
     */
    boolean dateInitialized = false;
    /**
     * Year, month and day of the normalized departure date, split on "/". buildDateText reads
     * indexes 1 and 2, and changeDate overwrites the three elements in place.
     */
    public String[] departureParts;
    public String[] returnParts;
    private Gson gson = new Gson();
    private Calendar calendar = new GregorianCalendar();
    /**
     * The list the adapter is built on. Each poll batch is appended here, and the view model
     * observer replaces it with any non-null list the filter screen publishes.
     */
    public ArrayList<ProposalViewObject> proposals = new ArrayList<>();
    /**
     * A second list holding the proposals in arrival order. The Default sort copies it back into
     * the adapter, and getLowestAdultPrice scans it.
     */
    private ArrayList<ProposalViewObject> allProposals = new ArrayList<>();
    public ArrayList<ProposalViewObject> filteredProposals = new ArrayList<>();
    protected Handler handler;
    /**
     * One row per sort option, each a map with "title" and "icon" keys for SimpleAdapter. The icon
     * key holds the check mark on the selected row and an invisible drawable on the others.
     */
    private final List<HashMap<String, Object>> sortItems = new ArrayList<>();
    private ListPopupWindow sortPopup;
    /**
     * Index of the sort row that currently shows the check mark. updateSortIcon moves the mark
     * away from this index.
     */
    private int selectedSortIndex = 0;
    /**
     * Starts from the configured ordinal in initSearchData. applySort updates it, and it is
     * applied again whenever a search completes or the filtered list changes.
     */
    private SortType sortType = SortType.Default;
    private Proposal selectedProposal;
    /**
     * True means the list has finished loading and the bottom bar is enabled. False means a
     * request is in flight.
     */
    private boolean loading = false;
    /**
     * Stays 100 until the layout listener measures the views. A ProposalAdapter built before then
     * receives 100 and 0.
     */
    private int primaryWidth = 100;
    private int secondaryWidth;
    private String flightListId;
    /**
     * Set in requestFlights. The polling thread compares elapsed time against timeoutMillis, so a
     * day change restarts the 90 s budget.
     */
    private long searchStartTime;
    private final int retryDelayMillis = 4000;
    private final int timeoutMillis = 90000;
    /**
     * Static, so it is shared by every instance of this fragment. It holds the charter dialog,
     * which the static onCharterCancel can reach only through this field.
     */
    public static AlertDialog alertDialog;
    /**
     * Local copy of the filter settings. The view model observer replaces it with any non-null
     * value, and resetFilterParams edits it in place before publishing it again.
     */
    private InternationalFlightFilterParamsModel filterParams = new InternationalFlightFilterParamsModel();
    private FlightListRequest searchRequest;
    public FlightSearchResponse searchResponse;
    private InternationalFlightFilterViewModel viewModel;
    @Nullable
    private Map<String, String> flightNameLogoMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding survives view destruction, so this setup and the first search run only once.
        // A view recreated from the back stack reuses the loaded list without searching again.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_international_flight_available, container, false);
            binding.setLifecycleOwner(this);
            WindowUtils.setupWindow(binding.getRoot());
            // Must come before resetFilterParams and initSearchData, because both call
            // viewModel.setFilterParams.
            setupViewModels();
            resetFilterParams();
            setClickListeners();
            initSearchData();
            // Measures primaryView first, then secondaryView, and stores the space left for the
            // primary column. Example at density 2: primary 700 px, secondary 200 px, gap (int)(32
            // + 0.5) = 32, giving 468.
            binding.primaryView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    primaryWidth = binding.primaryView.getWidth();
                    // Removing the listener at once makes each measurement run a single time
                    // rather than on every layout pass.
                    binding.primaryView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    binding.secondaryView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            secondaryWidth = binding.secondaryView.getWidth();
                            binding.secondaryView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            primaryWidth = (primaryWidth - secondaryWidth) - (int) (((16 * displayMetrics.density) + 0.5));
                        }
                    });
                }
            });
            Analytics.log(AnalyticsEvent.VIEW_FLIGHT_LIST);
        }
        // Runs on every view creation, so a reused root takes focus again and keeps receiving the
        // back key.
        initFocus();
        return binding.getRoot();
    }

    void initFocus() {
        binding.getRoot().setFocusableInTouchMode(true);
        binding.getRoot().requestFocus();
        binding.getRoot().setOnKeyListener((v, keyCode, event) -> {
            return onKey(v, keyCode, event);
        });

    }
    /**
     * Consumes both the down and up events of the back key so the activity does not handle the key
     * a second time. handleBack runs only on ACTION_UP, once per press.
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                handleBack();
            return true;
        }
        return false;
    }
    private void logSearchResultEvents() {
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "search_result_international_flight", null);
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "view_search_results", null);
    }

    /**
     * The shared lists and filter defaults are reset before the popup check, so this happens on
     * every back press. The press then closes the sort popup and overlay if they are open, and
     * otherwise leaves through the activity.
     */
    void handleBack() {
        viewModel.getFilteredProposals().setValue(null);
        viewModel.getProposals().setValue(null);
        if (viewModel.getFilterParams().getValue() != null) {
            viewModel.getFilterParams().getValue().setDefaultValue();
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            binding.fakeView.setVisibility(View.GONE);
        } else {
            requireActivity().onBackPressed();
        }
    }
    /**
     * Observers are bound to the activity, so they outlive this view. Every proposal feeds
     * setProposals, and the filter screen's list feeds setFilteredProposals, which also refreshes
     * the empty state and the filter badge.
     */
    private void setupViewModels() {
        // Scoping to the activity makes this the same view model instance the filter screen gets,
        // which is how the two screens share state.
        viewModel = ViewModelProviders.of(requireActivity()).get(InternationalFlightFilterViewModel.class);

        viewModel.getFilterParams().observe(requireActivity(), model -> {
            setFilterParams(model);
        });
        viewModel.getProposals().observe(requireActivity(), proposals -> {
            this.setProposals(proposals);
        });
        viewModel.getFilteredProposals().observe(requireActivity(), filteredProposals -> {
            this.setFilteredProposals(filteredProposals);
        });
    }
    /**
     * A null value is ignored, so handleBack's null resets leave the local field unchanged.
     */
    private void setFilterParams(InternationalFlightFilterParamsModel filterParamsModel) {
        if (filterParamsModel != null) {
            this.filterParams = filterParamsModel;
        }
    }

    private void setProposals(ArrayList<ProposalViewObject> proposals) {
        if (proposals != null) {
            this.proposals = proposals;
        }
    }
    /**
     * Only a non-null list replaces the field and triggers updateEmptyState, which then reads both
     * view model values.
     */
    private void setFilteredProposals(ArrayList<ProposalViewObject> filteredProposals) {
        if (filteredProposals != null) {
            this.filteredProposals = filteredProposals;
            updateEmptyState();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(ScreenTracker.Screen.INTERNATIONAL_FLIGHT_AVAILABLE);
    }
    /**
     * All seven views share this fragment as listener, and onClick tells them apart by view id.
     */
    private void setClickListeners() {
        binding.bottomBar.filter.setOnClickListener(this);
        binding.bottomBar.sort.setOnClickListener(this);
        binding.toolbar.touchBack.setOnClickListener(this);
        binding.bottomBar.nextDay.setOnClickListener(this);
        binding.bottomBar.previousDay.setOnClickListener(this);
        binding.fakeView.setOnClickListener(this);
        binding.priceAlert.setOnClickListener(this);
    }

    private void initSearchData() {
        // The config value is used as an ordinal into SortType.values(), so it must lie within the
        // enum's range or the lookup throws.
        int sortType = ConfigureRepositoryLegacy.getInstance().getConfig().getInternationalFlightSort();
        this.sortType=SortType.values()[sortType];
        handler = new Handler();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Clears every checkbox filter before the params are first published to the view model.
        Collections.fill(filterParams.getCheckboxArrayFilter(), false);
        viewModel.setFilterParams(filterParams);
        dateFormatter = new CalendarHelper();
        searchRequest = new FlightListRequest();
        // The search arrives as a Parcelable under EXTRA_SEARCH_REQUEST. Later edits such as
        // changeDate's new date are made on the value clone returns.
        flightSearch = SearchInternationalFlightRequest.clone(getArguments().getParcelable(AppConstants.EXTRA_SEARCH_REQUEST));
        // On round trips the previous and next day buttons are hidden, because changeDate moves
        // only the departure date.
        if (flightSearch.isTwoWays()) {
            departureParts = ViewUtils.normalizeDate(flightSearch.getDepartureDate()).split("/");
            returnParts = ViewUtils.normalizeDate(flightSearch.getReturnDate()).split("/");
            updatePassengerText(flightSearch.isTwoWays());
            binding.toolbar.routeIcon.setImageResource(R.drawable.ic_two_way);
            binding.bottomBar.nextDay.setVisibility(View.GONE);
            binding.bottomBar.previousDay.setVisibility(View.GONE);
        } else {
            departureParts = ViewUtils.normalizeDate(flightSearch.getDepartureDate()).split("/");
            updatePassengerText(flightSearch.isTwoWays());
        }

        String secondPlace;
        String thirdPlace;

        // Picks the city label. The first display name is used if its language is "fa-IR",
        // otherwise the second if present, otherwise the first. Example: entries [en, fa-IR] give
        // the second value. An empty display-name list throws on get(0).
        if (flightSearch.getOriginCityModel().getCity().getDisplayName().get(0).getLanguage().equals("fa-IR"))
            secondPlace = flightSearch.getOriginCityModel().getCity().getDisplayName().get(0).getValue();
        else {
            if (flightSearch.getOriginCityModel().getCity().getDisplayName().size() > 1)
                secondPlace = flightSearch.getOriginCityModel().getCity().getDisplayName().get(1).getValue();
            else
                secondPlace = flightSearch.getOriginCityModel().getCity().getDisplayName().get(0).getValue();
        }
        if (flightSearch.getDestinationCityModel().getCity().getDisplayName().get(0).getLanguage().equals("fa-IR"))
            thirdPlace = flightSearch.getDestinationCityModel().getCity().getDisplayName().get(0).getValue();
        else {
            if (flightSearch.getDestinationCityModel().getCity().getDisplayName().size() > 1)
                thirdPlace = flightSearch.getDestinationCityModel().getCity().getDisplayName().get(1).getValue();
            else
                thirdPlace = flightSearch.getDestinationCityModel().getCity().getDisplayName().get(0).getValue();
        }

        // An empty chosen label falls back to the city's plain name.
        binding.toolbar.originTitle.setText(secondPlace.isEmpty()?flightSearch.getOriginCityModel().getCity().getName():secondPlace);
        binding.toolbar.destinationTitle.setText(thirdPlace.isEmpty()?flightSearch.getDestinationCityModel().getCity().getName():thirdPlace);

        departureDate = flightSearch.getDepartureDate();
        // This first setDepartureDate call builds searchRequest and starts the initial search.
        setDepartureDate(departureDate);
        addSortItems();
        // Sets the route icon by trip type, replacing the icon set in the round-trip branch above.
        binding.toolbar.routeIcon.setImageResource(flightSearch.isTwoWays()
                ? R.drawable.ic_two_way
                : R.drawable.ic_chevron_left_black_24dp);
    }

    /**
     * Builds the subtitle: the date text, a separator, then the sum of the adult, child and infant
     * counts in Persian digits followed by a fixed label. Both branches produce the same text.
     * Example: 2 adults, 1 child, 0 infants give 3. A non-numeric count throws
     * NumberFormatException.
     */
    private void updatePassengerText(boolean TwoWays) {
        if (!TwoWays)
            binding.toolbar.subtitle.setText(buildDateText(flightSearch.isTwoWays()) + "، " + NumberUtils.toPersianNumber(String.valueOf(Integer.valueOf(flightSearch.getAdult()) + Integer.valueOf(flightSearch.getChild()) + Integer.valueOf(flightSearch.getInfant()))) + " مسافر");
        else
            binding.toolbar.subtitle.setText(buildDateText(flightSearch.isTwoWays()) + "، " + NumberUtils.toPersianNumber(String.valueOf(Integer.valueOf(flightSearch.getAdult()) + Integer.valueOf(flightSearch.getChild()) + Integer.valueOf(flightSearch.getInfant()))) + " مسافر");
    }


    /**
     * One-way trips show the weekday, day and month name for the departure date. Round trips show
     * two such parts joined by a dash and drop a leading zero digit from each day, so 07 becomes
     * 7.
     */
    private String buildDateText(boolean isTwoWays) {
        String text;
        if (!isTwoWays) {
            String day = departureParts[2];
            text = formatWeekday(ViewUtils.normalizeDate(flightSearch.getDepartureDate())) + "  " + NumberUtils.toPersianNumber(day + " " + ViewUtils.getMonthName(requireContext(), departureParts[1]));
        } else {
            String departureDay = departureParts[2];
            String returnDay = returnParts[2];
            // The zero is compared in the form NumberUtils.toPersianNumber produces. replace
            // removes every such digit, but a day that starts with zero (01 to 09) has no other
            // zero.
            if(departureDay.startsWith(NumberUtils.toPersianNumber("0"))){
                departureDay=departureDay.replace(NumberUtils.toPersianNumber("0"),"");
            }
            if(returnDay.startsWith(NumberUtils.toPersianNumber("0"))){
                returnDay=returnDay.replace(NumberUtils.toPersianNumber("0"),"");
            }
            text = formatWeekday(ViewUtils.normalizeDate(flightSearch.getDepartureDate())) + "  " + NumberUtils.toPersianNumber(departureDay + " " + ViewUtils.getMonthName(requireContext(), departureParts[1])) + "  -  " + formatWeekday(ViewUtils.normalizeDate(flightSearch.getReturnDate())) + "  " + NumberUtils.toPersianNumber(returnDay + " " + ViewUtils.getMonthName(requireContext(), returnParts[1]));
        }
        return text;
    }

    /**
     * Starts a search for the given date. It clears the error view, locks the bar, and empties the
     * lists in place so the adapter shows nothing until new data arrives. It then fills
     * searchRequest with "/" separators, leaving the return date empty for one-way trips.
     */
    private void setDepartureDate(String departureDate) {
        ViewUtils.hideError(binding.errorLayout.errorContainer);
        setLoading(false);
        this.departureDate = departureDate;
        if (proposals != null) {
            proposals.clear();
        }
        if (allProposals != null) {
            allProposals.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Emptying the logo map makes the next buildFlightNameLogoMap call rebuild it from the new
        // date's proposals.
        if (flightNameLogoMap != null) {
            flightNameLogoMap.clear();
        }
        searchRequest.setOrigin(flightSearch.getOriginCityModel().getDomainCode());
        searchRequest.setDestination(flightSearch.getDestinationCityModel().getDomainCode());
        searchRequest.setDepartureDate(this.departureDate.replace("-", "/"));
        searchRequest.setAdult(Integer.valueOf(flightSearch.getAdult()));
        searchRequest.setChild(Integer.valueOf(flightSearch.getChild()));
        searchRequest.setInfant(Integer.valueOf(flightSearch.getInfant()));
        searchRequest.setClassType(String.valueOf(flightSearch.getClassType()));
        if (flightSearch.isTwoWays())
            searchRequest.setReturnDate((flightSearch.getReturnDate()).replace("-", "/"));
        else
            searchRequest.setReturnDate("");
        requestFlights();
    }
    /**
     * The price alert button stays hidden on a null response, an unsuccessful response or an
     * error. Only a successful response reaches handlePriceAlert.
     */
    private CallbackObserver<PriceAlertResponse> priceAlertCallback = new CallbackObserver<>(new ResultCallback<PriceAlertResponse>() {
        @Override public void onSuccess(PriceAlertResponse response) {
            if (response == null) {
                hidePriceAlert();
            } else if (response.isSuccess()) {
                handlePriceAlert(response);
            } else {
                hidePriceAlert();
            }
        }
        @Override public void onError(Exception e, String message) {
            hidePriceAlert();
        }
    });
    /**
     * Step one of the search. A successful body with a request id stores it in flightListId, which
     * is later used for best flights, and starts the list fetch. Any other body unlocks the bar
     * and shows a server error with the server's message, or a fallback string if there is none.
     */
    private ApiCallback<FlightListResponse> flightSearchCallback = new ApiCallback<FlightListResponse>() {
        @Override public void onSuccess(Call<FlightListResponse> call, Response<FlightListResponse> response, String message) {
            if (response.body() == null) {
                onFlightsLoaded(null, message);
            }else {
                FlightListResponse body = response.body();
                if (!body.isSuccess() || body.getData() == null || body.getData().getRequestId() == null) {
                    setLoading(true);
                    ViewUtils.showErrorState(binding.errorLayout.errorContainer, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, AppConstants.ERROR_TYPE_SERVER, (body.getError() != null && body.getError().getMessage() !=null)?body.getError().getMessage():getString(R.string.false_service));
                } else{
                    flightListId = body.getData().getRequestId();
                    fetchFlightList(body.getData().getRequestId());
                }
            }
        }
        @Override public void onFailure(Call<FlightListResponse> call, Throwable t, String displayErrorText) {
            setLoading(true);
            ViewUtils.showErrorState(binding.errorLayout.errorContainer, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, AppConstants.ERROR_TYPE_SERVER, displayErrorText);
        }
    };

    /**
     * Handles each polled list response. A failure unlocks the bar and shows a message but
     * schedules no further poll, so polling ends there.
     */
    private ApiCallback<FlightSearchResponse> flightListCallback = new ApiCallback<FlightSearchResponse>() {
        @Override public void onSuccess(Call<FlightSearchResponse> call, Response<FlightSearchResponse> response, String message) {
            handleSearchResponse(response.body(), message);
        }
        @Override public void onFailure(Call<FlightSearchResponse> call, Throwable t, String displayErrorText) {
            setLoading(true);
            NetworkUtils.logError(t);
            ViewUtils.showMessage(binding.getRoot(), displayErrorText);
        }
    };
    /**
     * Resets the polling clock, hides the price alert button until a complete result brings it
     * back, and sends step one of the search.
     */
    public void requestFlights() {
        setLoading(false);
        searchStartTime = System.currentTimeMillis();
        setPriceAlertVisible(false);
        RetrofitClient.getInstance().createService(FlightDetailService.class)
                .searchFlights(searchRequest).enqueue(flightSearchCallback);
    }
    public void fetchFlightList(String requestId) {
        RetrofitClient.getInstance().createService(FlightDetailService.class)
                .getFlightList(requestId).enqueue(flightListCallback);
    }
    /**
     * Every non-empty response is shown at once through onFlightsLoaded. An incomplete one then
     * schedules another poll from a background thread, and UI work goes back through
     * runOnUiThread.
     */
    private void handleSearchResponse(FlightSearchResponse response, String errorText) {
        if (response == null || response.getData() == null) {
            onFlightsLoaded(null, errorText);
        } else {
            onFlightsLoaded(response, "");
            if (!response.getData().isComplete()) {
                // Poll again until the result is complete or the timeout passes
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Elapsed time is checked before sleeping. Example: at 88 s the thread
                            // sleeps 4 s and polls again at about 92 s, and the next check exceeds
                            // 90000 ms and reports failure.
                            long elapsed = System.currentTimeMillis() - searchStartTime;
                            if (elapsed <= timeoutMillis) {
                                Thread.sleep(retryDelayMillis);
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Polls with the request id carried by this response
                                        // rather than flightListId.
                                        fetchFlightList(response.getData().getRequestId());
                                    }
                                });
                            } else {
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reports through onFlightsLoaded(null, ...), which shows
                                        // the not-found state only when no proposal has been
                                        // loaded. Any partial list stays on screen.
                                        onFlightsLoaded(null, getString(R.string.failed_get_flight_list));
                                    }
                                });
                            }
                        } catch (Exception e) {
                            NetworkUtils.logError(e);
                        }
                    }
                }).start();
            } else {
                setLoading(true);
            }
        }
    }
    /**
     * Built when the price alert button is tapped, from the search cities and dates plus the
     * lowest adult price found. The price is -1 when no adult price exists.
     */
    private PriceAlertRequest buildPriceAlertRequest() {
        PriceAlertRequest request = new PriceAlertRequest();
        request.setOrigin(flightSearch.getOriginCityModel().getDomainCode());
        request.setDestination(flightSearch.getDestinationCityModel().getDomainCode());
        request.setOriginCode(flightSearch.getOriginCityModel().getIataCode());
        request.setDestinationCode(flightSearch.getDestinationCityModel().getIataCode());
        request.setDepartureDate(flightSearch.getDepartureDate());
        request.setLowestPrice(Long.parseLong(String.valueOf(getLowestAdultPrice())));
        request.setReturnDate(flightSearch.isTwoWays() ? flightSearch.getReturnDate() : "");
        RouteType routeType = flightSearch.isTwoWays() ? RouteType.TWO_WAY : RouteType.ONE_WAY;
        request.setRouteType(routeType.getValue());
        request.setBusinessType(BusinessType.InternationalFlight);
        return request;
    }
    /**
     * For each proposal, takes the per-passenger amount of the first price entry whose pax type is
     * Adult, then returns the minimum. Example: adult prices 500, 420 and 610 give 420. It returns
     * -1 if there are no proposals or none has an adult price.
     */
    private long getLowestAdultPrice() {
        ArrayList<Long> price = new ArrayList<>();
        if (allProposals.size() != 0) {
            for (int i = 0; i < allProposals.size(); i++) {
                for (int j = 0; j < allProposals.get(i).getPrices().size(); j++) {
                    if (allProposals.get(i).getPrices().get(j).getPaxType() == PaxType.Adult.getValue()) {
                        price.add(allProposals.get(i).getPrices().get(j).getPerPassenger());
                        break;
                    }
                }
            }
            if (price.size() == 0)
                return -1;
            else if (price.size() == 1)
                return price.get(0);
            else {
                return (long) Collections.min(price);
            }
        }
        return -1;
    }
    /**
     * A price alert is requested only when a positive lowest price exists and PriceAlertManager
     * allows it for this trip type. The manager also receives whether
     * "InternationalFlightPriceAlert" is listed among the config's disabled features.
     */
    private void checkPriceAlert() {
        long localMinimum = getLowestAdultPrice();
        if (localMinimum > 0) {
           List<String> disableFeatures = ConfigureRepositoryLegacy.getInstance().getConfig().getDisabledFeatures();
            boolean disabled = disableFeatures.contains("InternationalFlightPriceAlert");
            if (PriceAlertManager.Companion.getInstance().isPriceAlertAvailable(flightSearch.isTwoWays(), disabled)) {
                requestPriceAlert();
            }
        }
    }
    /**
     * The result of fetchPriceAlert is observed with this fragment as owner and feeds
     * priceAlertCallback.
     */
    private void requestPriceAlert() {
        PriceAlertManager.Companion.getInstance().fetchPriceAlert(
                        flightSearch.getOriginCityModel().getDomainCode(),
                        flightSearch.getDestinationCityModel().getDomainCode(),
                        BusinessType.InternationalFlight)
                .observe(this, priceAlertCallback);
    }
    private void hidePriceAlert() {
        setPriceAlertVisible(false);
    }
    /**
     * The button is shown only when an alert object exists and is active, and the showcase hint is
     * shown each time that happens. Every other case hides the button.
     */
    private void handlePriceAlert(PriceAlertResponse response) {
        if (response.getAlert() != null) {
            if (response.getAlert().isActive()) {
                setPriceAlertVisible(true);
                ViewUtils.showShowcase(requireActivity(), binding.priceAlert,
                        getString(R.string.price_alert_show_case),
                        getString(R.string.headline_price_alert_show_case),
                        getString(R.string.sub_headline_price_alert_show_case));

            } else {
                setPriceAlertVisible(false);
            }
        } else {
            setPriceAlertVisible(false);
        }
    }
    private void setPriceAlertVisible(boolean isVisible) {
        binding.priceAlert.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    /**
     * Routes clicks by view id. fake_view is the overlay shown behind the sort popup, and tapping
     * it closes both.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fake_view:
                if (binding.fakeView.getVisibility() == View.VISIBLE) {
                    binding.fakeView.setVisibility(View.GONE);
                    if (sortPopup != null)
                        sortPopup.dismiss();
                }
                break;
            case R.id.filter:
                // The logo map is built and the current proposals are pushed to the view model
                // before navigating, so the filter screen starts from this list.
                buildFlightNameLogoMap();
                viewModel.setProposals(proposals);
                Navigation.findNavController(binding.getRoot())
                        .navigate(R.id.action_internationalFlightAvailableFragment_to_internationalFlightFilterFragment);
                break;
            case R.id.next_day:
                changeDate(true, departureDate);
                break;
            case R.id.previous_day:
                changeDate(false, departureDate);
                break;
            // Opens the price alert sheet with a freshly built request and logs the click with the
            // origin, destination and business type.
            case R.id.price_alert:
                PriceAlertManager.Companion.getInstance().show(
                        requireActivity().getSupportFragmentManager(), buildPriceAlertRequest());
                AnalyticsTracker.INSTANCE.logEvent(
                        TrackingProvider.AnalyticsProvider.FIREBASE, "price_alert_click",
                        PriceAlertAnalytics.INSTANCE.buildParams(
                                flightSearch.getOriginCityModel().getDomainCode(),
                                flightSearch.getDestinationCityModel().getDomainCode(),
                                BusinessType.InternationalFlight.name()));
                break;
            case R.id.sort:
                binding.fakeView.setVisibility(View.VISIBLE);
                showSortPopup(binding.bottomBar.sortAnchor);
                break;
            case R.id.touch_back:
                handleBack();
                break;
        }
    }
    /**
     * Moves the departure one day forward or back. The date string may use "-" or "/" and must be
     * year-month-day with a one-based month. The date argument is read only on the first call, and
     * later calls step the stored calendar.
     */
    public void changeDate(boolean isIncrement, String date) {
        if (date.contains("/"))
            date = date.replace("/", "-");
        String[] dateTime = date.split("-");
        if (!dateInitialized) {
            calendar.set(Integer.valueOf(dateTime[0]), Integer.valueOf(dateTime[1]) - 1, Integer.valueOf(dateTime[2]));
            dateInitialized = true;
        }
        if (isIncrement)
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        else
            calendar.add(Calendar.DAY_OF_MONTH, 1 - 2);

        // A day before the current moment is rejected. validateDate then shows the limit message,
        // and the step is undone so the calendar stays on the shown date.
        if (validateDate(calendar)) {
            // The filters and badge are reset because the new day's proposals replace the old
            // ones.
            resetFilterParams();
            binding.bottomBar.filterBadge.setVisibility(View.GONE);
            binding.recyclerView.getRecycledViewPool().clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The padded form (month 3, day 7 become "03" and "07") is kept in the search and searched.
            this.departureDate = (calendar.get(Calendar.YEAR) + "-" + ViewUtils.padZero(String.valueOf(calendar.get(Calendar.MONTH) + 1)) + "-" + ViewUtils.padZero(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))));
            flightSearch.setDepartureDate(this.departureDate);
            String departureDate=ViewUtils.normalizeDate(flightSearch.getDepartureDate());
            // The shared array is updated in place, so buildDateText uses the new day when
            // updatePassengerText runs after the search starts.
            departureParts[0]=departureDate.split("/")[0];
            departureParts[1]=departureDate.split("/")[1];
            departureParts[2]=departureDate.split("/")[2];
            setDepartureDate(this.departureDate);
            updatePassengerText(flightSearch.isTwoWays());

            Map<String, Object> params = buildSearchEventParams();
            AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.WEB_ENGAGE, BusinessType.InternationalFlight,
                    "Searched - International Flights", params);
        } else {
            if (isIncrement) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            } else{
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    /**
     * Restores the defaults: no airline selected, every checkbox off, and the departure, return
     * and stop ranges each set to 0 through 23. The params object is then published to the view
     * model.
     */
    private void resetFilterParams(){
        filterParams.getSelectedAirline().clear();
        Collections.fill(filterParams.getCheckboxArrayFilter(), false);
        filterParams.setStartDepartureTimeRange(0);
        filterParams.setEndDepartureTimeRange(23);
        filterParams.setStartReturnTimeRange(0);
        filterParams.setEndReturnTimeRange(23);
        filterParams.setStartStopTimeRange(0);
        filterParams.setEndStopTimeRange(23);
        viewModel.setFilterParams(filterParams);
    }

    /**
     * The only event parameter is the departure date, formatted for display after turning "/" into
     * "-".
     */
    private Map<String, Object> buildSearchEventParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("Departure Date", DateUtils.formatDisplayDate(flightSearch.getDepartureDate().replace("/", "-")));
        return params;
    }

    /**
     * Compares full timestamps, including the calendar's time of day, against the current time.
     * Only a result of true lets changeDate search.
     */
    public boolean validateDate(Calendar dateToValidate) {
        long currentTimeMillis = System.currentTimeMillis();
        long targetTimeMillis = dateToValidate.getTimeInMillis();
        if (targetTimeMillis >= currentTimeMillis) {
            return true;
        } else {
            showMessage(getString(R.string.time_limitaion_international_flight));
            return false;
        }
    }
    public void showMessage(String message) {
        ViewUtils.showMessage(binding.getRoot(), message);
    }

    /**
     * Splits a "/"-separated year/month/day, sets dateFormatter with the month minus one, and
     * passes the first three characters of getTime().toString() to ViewUtils.getWeekdayName.
     */
    @NonNull
    private String formatWeekday(String date) {
        dateFormatter.set(Integer.valueOf(date.split("/")[0]), Integer.valueOf(date.split("/")[1]) - 1, Integer.valueOf(date.split("/")[2]));
        return ViewUtils.getWeekdayName(dateFormatter.getTime().toString().substring(0, 3));
    }
    /**
     * Row order must match the positions handled in showSortPopup. The return-time row is added
     * only for round trips because its comparator reads the returning flight group. The first row
     * starts checked, matching selectedSortIndex 0.
     */
    private void addSortItems() {
        addSortItem("پیش فرض", R.drawable.ic_done_green_24dp);
        addSortItem("کمترین مدت زمان سفر", R.drawable.ic_invisible);
        addSortItem("کمترین قیمت", R.drawable.ic_invisible);
        addSortItem("بیشترین قیمت", R.drawable.ic_invisible);
        addSortItem("زمان پرواز رفت", R.drawable.ic_invisible);
        if (flightSearch.isTwoWays())
            addSortItem("زمان پرواز برگشت", R.drawable.ic_invisible);

    }
    private void addSortItem(String title, int icon) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("icon", icon);
        sortItems.add(item);
    }

    /**
     * A new popup is built on each tap over the shared sortItems, so moved check marks show the
     * next time it opens. The width is 228 dp, for example (int)(228 * 3 + 0.5) = 684 px at
     * density 3.
     */
    private void showSortPopup(View anchor) {
        sortPopup = new ListPopupWindow(requireContext());
        SimpleAdapter adapter = new SimpleAdapter(requireContext(), sortItems, R.layout.custom_popup_window_sort, new String[]{"title", "icon"}, new int[]{R.id.tv, R.id.icon});
        sortPopup.setAnchorView(anchor);
        sortPopup.setAdapter(adapter);
        sortPopup.setWidth((int) (228 * displayMetrics.density + 0.5));

        sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 5 map to Default, DescendDurationTime, DescendPrice, AscendPrice,
                // DescendDepartureTime and DescendReturnTime. updateSortIcon already updates
                // selectedSortIndex, so the extra assignments repeat its value.
                switch (position) {
                    case 0:
                        updateSortIcon(position);
                        selectedSortIndex = position;
                        applySort(SortType.Default);
                        break;
                    case 1:
                        updateSortIcon(position);
                        applySort(SortType.DescendDurationTime);
                        break;
                    case 2:
                        updateSortIcon(position);
                        selectedSortIndex = position;
                        applySort(SortType.DescendPrice);
                        break;
                    case 3:
                        updateSortIcon(position);
                        applySort(SortType.AscendPrice);
                        break;
                    case 4:
                        updateSortIcon(position);
                        applySort(SortType.DescendDepartureTime);
                        break;
                    case 5:
                        updateSortIcon(position);
                        applySort(SortType.DescendReturnTime);
                        break;
                }
                sortPopup.dismiss();
                binding.fakeView.setVisibility(View.GONE);
            }
        });
        sortPopup.show();
    }
    /**
     * Moves the check mark by editing the stored maps in place: the new row gets the done icon and
     * the old row the invisible one. Choosing the already selected row changes nothing.
     */
    private void updateSortIcon(int newIndex) {
        if (newIndex != selectedSortIndex) {
            HashMap<String, Object> item = new HashMap<>();
            item = sortItems.get(newIndex);
            item.put("icon", R.drawable.ic_done_green_24dp);
            sortItems.set(newIndex, item);

            item = new HashMap<>();
            item = sortItems.get(selectedSortIndex);
            item.put("icon", R.drawable.ic_invisible);
            sortItems.set(selectedSortIndex, item);
            selectedSortIndex = newIndex;
        }
    }
    /**
     * Sorts the adapter's items and refreshes them. Any non-default sort also unlocks the bar, and
     * the sort button is enabled in every case.
     */
    private void applySort(SortType sortType) {
        this.sortType = sortType;
        sortProposals(sortType);
        adapter.notifyDataSetChanged();
        if (SortType.Default != sortType)
            setLoading(true);
        binding.bottomBar.sort.setEnabled(true);
    }

    /**
     * Sorts adapter.getItems() in place and then re-attaches the adapter so every row rebinds. The
     * enum names do not give the direction, so the comparator of each case decides it.
     */
    private void sortProposals(SortType sortType) {
        switch (sortType) {
            case DescendDurationTime:
                Collections.sort(adapter.getItems(), new Comparator<Proposal>() {
                    @Override
                    public int compare(Proposal lhs, Proposal rhs) {
                        // Shortest trip first, summing both legs when both proposals have a return
                        // group. Example: 300+280 = 580 against 320+250 = 570 is positive, so the
                        // 570 proposal comes first.
                        if (lhs.getReturningFlightGroup() != null && rhs.getReturningFlightGroup() != null) {
                            return ((lhs.getLeavingFlightGroup().getDurationMin() + lhs.getReturningFlightGroup().getDurationMin()) - (rhs.getLeavingFlightGroup().getDurationMin() + rhs.getReturningFlightGroup().getDurationMin()));
                        } else
                            return (lhs.getLeavingFlightGroup().getDurationMin() - rhs.getLeavingFlightGroup().getDurationMin());
                    }
                });
                break;
            // highest price first
            case AscendPrice:
                Collections.sort(adapter.getItems(), new Comparator<Proposal>() {
                    @Override
                    public int compare(Proposal lhs, Proposal rhs) {
                        // Both price cases compare only the first price entry of each proposal,
                        // whatever its pax type.
                        return (lhs.getPrices().get(0).getPerPassenger().compareTo(rhs.getPrices().get(0).getPerPassenger())) * -1;
                    }
                });
                break;
            // lowest price first
            case DescendPrice:
                Collections.sort(adapter.getItems(), new Comparator<Proposal>() {
                    @Override
                    public int compare(Proposal lhs, Proposal rhs) {
                        return (lhs.getPrices().get(0).getPerPassenger().compareTo(rhs.getPrices().get(0).getPerPassenger()));
                    }
                });
                break;
            case DescendReturnTime:
                Collections.sort(adapter.getItems(), new Comparator<Proposal>() {
                    @Override
                    public int compare(Proposal lhs, Proposal rhs) {
                        // Earliest return departure first. A date that DateUtils cannot parse
                        // makes the pair compare equal.
                        Date date1 = DateUtils.parseDate(lhs.getReturningFlightGroup().getDepartureDateTime());
                        Date date2 = DateUtils.parseDate(rhs.getReturningFlightGroup().getDepartureDateTime());
                        if (date1 == null || date2 == null) {
                            return 0;
                        } else {
                            return date1.compareTo(date2);
                        }
                    }
                });
                break;
            case DescendDepartureTime:
                Collections.sort(adapter.getItems(), new Comparator<Proposal>() {
                    @Override
                    public int compare(Proposal lhs, Proposal rhs) {
                        // The names are swapped twice (rhs into date1, lhs into date2, then
                        // date2.compareTo(date1)), so the net order is the earliest outbound
                        // departure first.
                        Date date1 = DateUtils.parseDate(rhs.getLeavingFlightGroup().getDepartureDateTime());
                        Date date2 = DateUtils.parseDate(lhs.getLeavingFlightGroup().getDepartureDateTime());
                        if (date2 == null || date1 == null) {
                            return 0;
                        } else {
                            return date2.compareTo(date1);
                        }
                    }
                });
                break;
            case Default:
                // Default restores arrival order by copying allProposals back into the adapter's
                // list.
                adapter.getItems().clear();
                adapter.getItems().addAll(allProposals);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Shows a non-cancelable notice about charter flights. Accept opens the proposal at the given
     * position and cancel only closes the dialog. The dialog is kept in the static alertDialog so
     * openFlightInfo and onDestroyView can dismiss it.
     */
    public void showCharterAlert(int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.international_charter_alert, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        alertDialog = dialogBuilder.create();
        alertDialog.show();

        TextView accept = (TextView) dialogView.findViewById(R.id.accept);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        TextView title = dialogView.findViewById(R.id.title);
        JustifyTextView desc = (JustifyTextView) dialogView.findViewById(R.id.description);

        title.setText(R.string.for_charter_flight_buyers);
        desc.setTypeFace(ResourcesCompat.getFont(requireContext(), R.font.iran_sans_regular));
        desc.setAlpha((float) 0.54);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Converts 6 dp to pixels for the description's line spacing. The description is also set
        // to 13 sp and 0.54 alpha.
        int spaceInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        desc.setLineSpacing(spaceInPixel);
        desc.setText(R.string.charter_flight_dialog_msg);


        accept.setOnClickListener(
                view -> {
                    onCharterAccept(position, view);
                });
        cancel.setOnClickListener(
                view -> {
                    onCharterCancel(view);
                }
        );
    }

    private void onCharterAccept(int position, View view) {
        openFlightInfo(position);
    }

    private static void onCharterCancel(View view) {
        alertDialog.dismiss();
    }

    /**
     * Closes any charter dialog first. selectedProposal changes only when the position is within
     * range, otherwise the previous selection is kept.
     */
    public void openFlightInfo(int position) {
        if (alertDialog != null)
            alertDialog.dismiss();

        if (adapter != null && adapter.getItems().size() > position)
            selectedProposal = adapter.getItems().get(position);

        // Tracking is wrapped so a failure while building or sending events is logged and the
        // flight info screen still opens.
        try {
            this.trackProposalSelected(selectedProposal);

            Map<String, Object> event = InternationalFlightFirebaseParams.INSTANCE.build(adapter.getItems().get(position).getLeavingFlightGroup(),
                    flightSearch,
                    position,
                    adapter.getItems().get(position).getTotal());
            AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "select_content", event);
            AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "select_product_international_flight", event);
        } catch (Exception e) {
            NetworkUtils.logError(e);
        }

        // Starts the detail screen with the search, the selected proposal and its proposal id,
        // using the isMoreInfoCalled request code.
        Intent intent = new Intent(requireContext(), InternationalFlightInfoActivity.class);
        intent.putExtra(AppConstants.EXTRA_SEARCH_REQUEST, flightSearch);
        intent.putExtra(AppConstants.EXTRA_PROPOSAL, selectedProposal);
        intent.putExtra("internationalFlightProposalId", adapter.getItems().get(position).getProposalId());
        startActivityForResult(intent, RequestCode.isMoreInfoCalled.getValue());
    }

    /**
     * Sends the selected event with parameters built from this proposal and the search.
     */
    private void trackProposalSelected(Proposal proposal) {
        String eventName = "Selected - International Flights";
        Map<String, Object> params = CartTrackingHelper.buildSelectedParams(null, proposal, flightSearch.isTwoWays(), flightSearch);
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.WEB_ENGAGE, BusinessType.InternationalFlight, eventName, params);
    }

    /**
     * A null response shows the not-found state only if nothing is listed yet, then unlocks the
     * bar. A complete response with no proposals at all shows the no-path state. Otherwise the
     * batch is appended and the adapter rebuilt. Example: 12 incomplete then 8 complete gives 20
     * rows, and only the second call runs the completion steps.
     */
    private void onFlightsLoaded(FlightSearchResponse response, String errorText) {
        if (response == null) {
            if (proposals.size() == 0)
                ViewUtils.showErrorState(binding.errorLayout.errorContainer, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, AppConstants.ERROR_TYPE_NOT_FOUND, errorText);
            setLoading(true);
        } else if (response.getData().isComplete() && proposals.size() == 0 && response.getData().getProposals().size() == 0) {
            ViewUtils.showErrorState(binding.errorLayout.errorContainer, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, AppConstants.ERROR_TYPE_NOT_FOUND, getString(R.string.no_path_found));
            setLoading(true);
        } else {
            if (response.getData().getProposals().size() > 0) {
                for (int i = 0; i < response.getData().getProposals().size(); i++) {
                    Proposal proposal = response.getData().getProposals().get(i);
                    ProposalViewObject proposalViewObject = new ProposalViewObject(proposal);
                    proposals.add(proposalViewObject);
                    allProposals.add(proposalViewObject);
                }
            }
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            searchResponse = response;
            // The adapter is rebuilt on every batch with the measured widths, and the secondary
            // width is padded by the same 16 dp gap removed from primaryWidth.
            adapter = new ProposalAdapter(this, flightSearch.isTwoWays(), proposals, binding.recyclerView, primaryWidth, secondaryWidth + (int) (16 * displayMetrics.density + 0.5));
            binding.recyclerView.setAdapter(adapter);
            binding.recyclerView.setVisibility(View.VISIBLE);
                // The completion steps run only on the final response: sort, best-flight request,
                // analytics, unlocking the bar, and the price alert check.
                if (response.getData().isComplete()) {
                    applySort(sortType);
                    requestBestFlights(flightListId);
                    logSearchResultEvents();
                    setLoading(true);
                    checkPriceAlert();
                }
        }
    }
    /**
     * A null body or a network failure still unlocks the bar, so the completed list stays usable
     * without best-flight marks.
     */
    private ApiCallback<BestFlightResponse> bestFlightCallback = new ApiCallback<BestFlightResponse>() {
        @Override public void onSuccess(Call<BestFlightResponse> call, Response<BestFlightResponse> response, String message) {
            if (response.body() == null){
                setLoading(true);
            }else{
                handleBestFlights(response.body());
            }
        }
        @Override public void onFailure(Call<BestFlightResponse> call, Throwable t, String displayErrorText) {
            NetworkUtils.logError(t);
            setLoading(true);
        }
    };


    private void requestBestFlights(String flightListId) {
        RetrofitClient.getInstance().createService(FlightDetailService.class)
                .getBestFlights(flightListId).enqueue(bestFlightCallback);
    }
    /**
     * Marks each proposal whose id appears in the best-flight id list, stopping at the first
     * match. It then refills allProposals with the current order of proposals and publishes the
     * filter params with the logo map, plus the proposals, to the view model. The bar is unlocked
     * whether or not the response was usable.
     */
    private void handleBestFlights(BestFlightResponse bestFlightResponse) {
        if (bestFlightResponse != null && bestFlightResponse.isSuccess() &&
                bestFlightResponse.getData()!=null && bestFlightResponse.getData().getProposalIds()!=null
                && bestFlightResponse.getData().getProposalIds().size()!=0) {
            for(int i=0; i<proposals.size(); i++){
                for(int j=0;j<bestFlightResponse.getData().getProposalIds().size();j++){
                    if(proposals.get(i).getProposalId().equals(bestFlightResponse.getData().getProposalIds().get(j))){
                        proposals.get(i).setBestFlight(true);
                        break;
                    }
                }
            }
            ArrayList<ProposalViewObject> all = new ArrayList<>();
            all.addAll(proposals);
            allProposals.clear();
            allProposals.addAll(all);

            // model is the same object as filterParams, so setting the logo map changes the local
            // field too.
            InternationalFlightFilterParamsModel model = filterParams;
            model.setFlightNameLogoMap(getFlightNameLogoMap());
            viewModel.setFilterParams(model);
            viewModel.setProposals(proposals);
            adapter.notifyDataSetChanged();
        }
        setLoading(true);
    }
    @Override public void onPause() {
        StateHelper.setActive(false);
        super.onPause();
    }

    /**
     * The four request callbacks are cancelled and pending handler messages removed when the view
     * goes away. The static dialog is dismissed and cleared so no later view can reach it.
     */
    @Override public void onDestroyView() {
        allProposalsCallbacksCancel();
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
    private void allProposalsCallbacksCancel() {
        flightListCallback.cancel();
        bestFlightCallback.cancel();
        flightSearchCallback.cancel();
        priceAlertCallback.cancel();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requires both view model values to be non-null. The badge shows whenever the filtered count
     * differs from the full count. Example with 20 proposals: a filter leaving 0 shows the "no
     * flight with this filter" state, one leaving 5 shows those 5 and re-applies a non-default
     * sort, and 0 of 0 only hides the error.
     */
    private void updateEmptyState(){
        if (viewModel.getFilteredProposals().getValue().size() != viewModel.getProposals().getValue().size()) {
            binding.bottomBar.filterBadge.setVisibility(View.VISIBLE);
        } else {
            binding.bottomBar.filterBadge.setVisibility(View.GONE);
        }
        if (filteredProposals != null) {
            if (filteredProposals.size() == 0 && viewModel.getFilteredProposals().getValue().size() != viewModel.getProposals().getValue().size()) {
                try {
                    ViewUtils.showErrorState(binding.errorLayout.errorContainer, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, AppConstants.ERROR_TYPE_NOT_FOUND, getString(R.string.no_flight_found_with_this_filter));
                } catch (Exception e) {
                    NetworkUtils.logError(e);
                }
            } else if (filteredProposals.size() == 0 && viewModel.getFilteredProposals().getValue().size() == viewModel.getProposals().getValue().size()) {
                binding.errorLayout.errorContainer.setVisibility(View.GONE);
            } else {
                if (viewModel.getFilteredProposals().getValue().size() != 0)
                    binding.errorLayout.errorContainer.setVisibility(View.GONE);
                adapter.setItems(filteredProposals);
                adapter.notifyDataSetChanged();
                if (sortType != SortType.Default)
                    applySort(sortType);
            }
        }
    }

    /**
     * Built once from the outbound flights of the current proposals, mapping airline name to logo
     * URL. Later calls return at once while the map is non-empty; setDepartureDate clears it so a
     * new date rebuilds it. For a duplicate name, the last logo wins.
     */
    private void buildFlightNameLogoMap(){
       if(flightNameLogoMap==null){
           flightNameLogoMap = new HashMap<>();
       }else if(flightNameLogoMap!=null && flightNameLogoMap.size()>0){
           return;
       }
       flightNameLogoMap.clear();
        for(ProposalViewObject proposalViewObject:proposals){
            Proposal proposal = proposalViewObject;
            // Only the outbound group's flight details feed the map, so airlines that appear only
            // on return legs are not listed.
            for(InternationalFlightProposalDetail flightDetailItem:proposal.getLeavingFlightGroup().getFlightDetails()){
                flightNameLogoMap.put(flightDetailItem.getAirlineName(),flightDetailItem.getAirlineLogo());
            }
        }
    }
    /**
     * Builds the map on first use or after it was emptied, then returns the shared instance
     * itself.
     */
    public Map<String, String> getFlightNameLogoMap() {
        buildFlightNameLogoMap();
        return flightNameLogoMap;
    }
    /**
     * true means loading has finished: the loading view hides and the filter, sort and day buttons
     * return to full opacity and become enabled. false shows the loading view and dims those four
     * buttons to 0.3 and disables them. The price alert button is not touched.
     */
    private void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            binding.loadingView.setVisibility(View.GONE);
            binding.bottomBar.filter.setAlpha(1f);
            binding.bottomBar.sort.setAlpha(1f);
            binding.bottomBar.nextDay.setAlpha(1f);
            binding.bottomBar.previousDay.setAlpha(1f);
            binding.bottomBar.filter.setEnabled(true);
            binding.bottomBar.sort.setEnabled(true);
            binding.bottomBar.nextDay.setEnabled(true);
            binding.bottomBar.previousDay.setEnabled(true);
        } else {
            binding.loadingView.setVisibility(View.VISIBLE);
            binding.bottomBar.filter.setAlpha(0.3f);
            binding.bottomBar.sort.setAlpha(0.3f);
            binding.bottomBar.nextDay.setAlpha(.3f);
            binding.bottomBar.previousDay.setAlpha(.3f);
            binding.bottomBar.filter.setEnabled(false);
            binding.bottomBar.sort.setEnabled(false);
            binding.bottomBar.nextDay.setEnabled(false);
            binding.bottomBar.previousDay.setEnabled(false);
        }
        // The bottom progress bar follows the same state as the loading view, visible only while
        // loading is false.
        binding.bottomBar.bottomProgress.setVisibility(this.loading ? View.GONE : View.VISIBLE);
    }
}
