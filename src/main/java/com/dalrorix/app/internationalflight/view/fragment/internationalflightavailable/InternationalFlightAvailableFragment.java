/*
 * Shows the results of an international flight search and lets the user sort, filter, shift the
 * departure day and open a proposal. A search runs as a chain: searchFlights sends createProposal,
 * ProposalCallback stores the returned requestId and calls availableRequest, and
 * AvailableResponseCallback feeds each batch to handleAvailableResponse, which appends it to
 * proposals and displayedProposals. Once a batch reports completion, the list is sorted, best
 * flights are requested with the stored requestId and marked by BestFlightCallback, and the price
 * alert button's visibility follows the alert detail reply. Filter state and proposal lists are
 * shared with the filter screen through an activity-scoped InternationalFlightSharedViewModel, and
 * setLoading gates the controls while a search runs.
 */
package com.dalrorix.app.internationalflight.view.fragment.internationalflightavailable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.SimpleAdapter;

import androidx.appcompat.widget.z0_2;
import androidx.fragment.app.g0_2;
import androidx.fragment.app.o_2;
import androidx.lifecycle.c1_2;
import androidx.lifecycle.h0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.RequestCode;
import com.dalrorix.app.global.repository.enums.RouteType;
import com.dalrorix.app.helper.retrofit.model.internationalflight.AvailableResponseModel;
import com.dalrorix.app.helper.retrofit.model.internationalflight.ProposalInfo;
import com.dalrorix.app.helper.retrofit.response.internationalflight.InternationalBestFlightModel;
import com.dalrorix.app.helper.retrofit.response.internationalflight.ProposalResponse;
import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalDetail;
import com.dalrorix.app.helper.retrofit.response.pricealert.PriceAlertDetailResponse;
import com.dalrorix.app.internationalflight.repository.enums.PaxType;
import com.dalrorix.app.internationalflight.repository.enums.SortType;
import com.dalrorix.app.internationalflight.repository.model.InternationalFlightFilterParamsModel;
import com.dalrorix.app.internationalflight.repository.model.Proposal;
import com.dalrorix.app.internationalflight.repository.model.ProposalViewObject;
import com.dalrorix.app.internationalflight.repository.model.SearchInternationalFlightRequest;
import com.dalrorix.app.internationalflight.view.activity.internationalflightinfo.InternationalFlightInfoActivity;

import bundle.BundleUtils;

import calendar.DateCalendar;

import config.ConfigManager;

import core.AnalyticsTracker;
import core.Injector;

import databinding.FragmentInternationalFlightAvailableBinding;

import events.BusScreenTracker;
import events.InternationalFlightEventParams;

import flightadapter.InternationalFlightAvailableAdapter;

import flightavailable.AscendPriceComparator;
import flightavailable.BackKeyListener;
import flightavailable.DepartureTimeComparator;
import flightavailable.DescendPriceComparator;
import flightavailable.DurationComparator;
import flightavailable.InternationalFlightSharedViewModel;
import flightavailable.ReturnTimeComparator;
import flightavailable.SortItemClickListener;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

import listener.ResponseListener;

import logging.LogTree;

import nav.NavigationHelper;

import network.ApiCallback;
import network.ApiClient;

import observer.ResponseObserver;

import page.PageNames;

import pageview.BusSearchPageViewModel;

import params.EcommerceParams;
import params.PriceAlertParams;

import prefs.AppPreferences;

import pricealert.PriceAlertManager;

import pricealertdialog.PriceAlertBottomSheet;

import pricealertmodel.PriceAlertDataModel;

import pricealertrepository.PriceAlertDetailCallback;
import pricealertrepository.PriceAlertRepository;

import screenlog.ScreenLogger;

import service.InternationalFlightService;
import service.PriceAlertService;

import tracking.TrackerType;

import uk0.b_2;
import uk0.d0_2;

import util.AppLog;
import util.BundleKeys;
import util.FileUtils;
import util.PriceFormatter;

import viewlog.Logger;

public class InternationalFlightAvailableFragment extends o_2 implements View.OnClickListener {

    public static final int INITIAL_INDEX = 0;
    public InternationalFlightSharedViewModel availableViewModel;
    public FragmentInternationalFlightAvailableBinding binding;
    public BusSearchPageViewModel pageViewModel;
    public SearchInternationalFlightRequest searchRequest;
    public boolean dateInitialized = false;
    public DateCalendar formatCalendar;
    public String departureDate;
    public InternationalFlightAvailableAdapter adapter;
    /**
     * Every proposal received for the current search, in arrival order; searchFlights clears it,
     * and it is handed to each new adapter and to the filter screen.
     */
    public ArrayList<ProposalViewObject> proposals = new ArrayList<>();
    public ArrayList<ProposalViewObject> originalProposals = new ArrayList<>();
    /**
     * Holds the last value passed to setLoading; true means the controls are enabled.
     */
    public boolean isLoading = false;
    public z0_2 popupWindow;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Width handed to each new adapter; it stays 100 until the layout listeners in n0 measure the
     * dash line and arrival time views.
     */
    public int listWidth = 100;
    /**
     * Measured width of the arrival time view; it is also added to the 16 dp offset passed to the
     * adapter.
     */
    public int sideWidth;
    public InternationalFlightFilterParamsModel filterParams = new InternationalFlightFilterParamsModel();
    /**
     * Airline name to logo, built by populateFlightNameLogos and passed to the filter screen
     * inside filterParams.
     */
    public HashMap flightNameLogoMap;
    /**
     * Last proposal opened; it keeps the previous value when openProposalDetail gets a position
     * outside the adapter's list.
     */
    public Proposal selectedProposal;
    /**
     * Year, month and day parts of the converted departure date; buildDateTitle reads indexes 1
     * and 2, and changeDate overwrites all three.
     */
    public String[] departureParts;
    public String[] returnParts;
    public long lastRequestTime;
    public Handler handler;
    /**
     * Current day for the next and previous day buttons; it is seeded from the first date passed
     * to changeDate and then stepped by one day per call.
     */
    public GregorianCalendar dateCalendar = new GregorianCalendar();
    /**
     * Request body for createProposal, created once in n0 and overwritten field by field on each
     * search.
     */
    public ProposalInfo proposalInfo;

    public InternationalFlightAvailableFragment() {
        new zb.j_2();
    }

    /**
     * Moves the tick icon from the previously selected sort row to the row at position, writing
     * both maps back into sortItems. Choosing the row already selected changes nothing. Example:
     * with 0 selected and position 2, row 2 gets ic_tick, row 0 gets ic_invisible, and
     * selectedSortItem becomes 2.
     */
    public static void selectSortItem(InternationalFlightAvailableFragment fragment, int position) {
        if (position != fragment.selectedSortItem) {
            HashMap map = new HashMap();
            map = fragment.sortItems.get(position);
            map.put("icon", R.drawable.ic_tick);
            fragment.sortItems.set(position, map);

            map = new HashMap();
            map = fragment.sortItems.get(fragment.selectedSortItem);
            map.put("icon", R.drawable.ic_invisible);
            fragment.sortItems.set(fragment.selectedSortItem, map);

            fragment.selectedSortItem = position;
        }
    }

    /**
     * Reports the results page to pageViewModel with origin and destination IATA codes, both dates
     * and a passenger total summed from the request's string counts; for example 2 adults, 1 child
     * and 0 infants give 3.
     */
    @Override
    public final void B0(View view) {
        if (pageViewModel != null) {
            int totalPassengers = Integer.valueOf((searchRequest.getAdult())) + Integer.valueOf(searchRequest.getChild()) + Integer.valueOf(searchRequest.getInfant());
            pageViewModel.setPageInfo(PageNames.PLP.getPageName(), BusinessType.InternationalFlight.getBusinessName(), searchRequest.getOriginCityModel().getIataCode(), searchRequest.getDestinationCityModel().getIataCode(), searchRequest.getDepartureDate(), searchRequest.getReturnDate(), totalPassengers);
        }

        if (pageViewModel != null) {
            pageViewModel.pageEvent.f(b0(), event -> {
            });
        }

    }

    /**
     * The keys title and icon must match the from-array of the SimpleAdapter built for the sort
     * popup, which binds them to the text and icon views; selectSortItem also rewrites the icon
     * key.
     */
    public final void addSortItem(int iconDrawable, String itemTitle) {

        HashMap<String, Object> tmpHash = new HashMap<>();
        tmpHash.put("title", itemTitle);
        tmpHash.put("icon", iconDrawable);
        sortItems.add(tmpHash);
    }

    /**
     * Returns every filter to its widest setting (no airline, all checkboxes false, each hour
     * range 0 to 23), then publishes filterParams to the shared view model so its observers
     * refresh.
     */
    public final void resetFilters() {
        //Clear all filters
        filterParams.getSelectedAirline().clear();

        Collections.fill(filterParams.getCheckboxArrayFilter(), false);

        filterParams.setStartDepartureTimeRange(0);
        filterParams.setEndDepartureTimeRange(23);

        filterParams.setStartReturnTimeRange(0);
        filterParams.setEndReturnTimeRange(23);

        filterParams.setStartStopTimeRange(0);
        filterParams.setEndStopTimeRange(23);

        availableViewModel.setFilterParams(filterParams);
    }

    /**
     * The map is built once per search. After it is non-empty, later calls return early until a
     * new search clears it. Only the leaving flight group is read. For a repeated airline name, the last
     * logo wins.
     */
    public final void populateFlightNameLogos() {
        if (flightNameLogoMap == null) {
            flightNameLogoMap = new HashMap();
        } else if (flightNameLogoMap.size() > 0) {
            return;
        }
        flightNameLogoMap.clear();

        // Example: proposals whose leaving legs use airlines X and Y produce two keys, however
        // many proposals share them.
        for (ProposalViewObject p : proposals) {
            Proposal proposalObj = p;
            for (InternationalFlightProposalDetail details : proposalObj.getLeavingFlightGroup().getFlightDetails()) {
                flightNameLogoMap.put(details.getAirlineName(), details.getAirlineLogo());
            }
        }

    }

    /**
     * Expects a y/m/d string from PriceFormatter.convertDate and lowers the month by one to match
     * Calendar's zero-based months. The first three characters of the resulting time string are
     * taken as the day abbreviation and passed to translateDayName. A string with fewer than three
     * slash parts throws ArrayIndexOutOfBoundsException.
     */
    public final String getDayName(String dateStr) {
        formatCalendar.set(Integer.valueOf(dateStr.split("/")[0]), Integer.valueOf(dateStr.split("/")[1]) - 1, Integer.valueOf(dateStr.split("/")[2]));
        String tmpDay = formatCalendar.getTime().toString().substring(0, 3);
        tmpDay = PriceFormatter.translateDayName(tmpDay);
        return tmpDay;
    }

    /**
     * Resets the shared proposal and filter data and the filter settings first, so they are reset
     * even when only the popup closes. When a popup exists and its b() check passes, only the
     * popup and the fake overlay close; otherwise the activity handles back.
     */
    public final void handleBack() {
        availableViewModel.filterParamsData.m(null);
        availableViewModel.flightProposals.m(null);
        if (availableViewModel.filterSettings.d() != null)
            availableViewModel.filterSettings.d().setDefaultValue();
        if (popupWindow != null && popupWindow.b()) {
            popupWindow.dismiss();
            binding.fakeView.setVisibility(View.GONE);
        } else {
            T().onBackPressed();
        }
    }


    /**
     * Builds the toolbar date text from the day name, day number and month name of the departure,
     * plus the return when twoWays is set. Needs departureParts, and for two-way also returnParts,
     * already split from convertDate output.
     */
    public final String buildDateTitle(boolean twoWays) {
        String departureDay, returnDay;
        if (!twoWays) {
            departureDay = departureParts[2];
            return getDayName(PriceFormatter.convertDate(searchRequest.getDepartureDate())) + "  " + FileUtils.localizeDigits(departureDay + " " + PriceFormatter.getMonthName(V(), departureParts[1]));

        }
        else {
            departureDay = departureParts[2];
            returnDay = returnParts[2];
            // In the two-way title a leading localized zero is dropped, so 05 becomes 5; replace
            // removes every such zero, which for days 01 to 09 is the only one. The one-way branch
            // keeps the zero.
            departureDay = departureDay.startsWith(FileUtils.localizeDigits("0")) ? departureDay.replace(FileUtils.localizeDigits("0"), "") : departureDay;
            returnDay = returnDay.startsWith(FileUtils.localizeDigits("0")) ? returnDay.replace(FileUtils.localizeDigits("0"), "") : returnDay;

            return getDayName(PriceFormatter.convertDate(searchRequest.getDepartureDate())) + "  " +
                    FileUtils.localizeDigits(departureDay + " " + PriceFormatter.getMonthName(V(), departureParts[1])) + "  -  " +
                    getDayName(PriceFormatter.convertDate(searchRequest.getReturnDate())) + "  " +
                    FileUtils.localizeDigits(returnDay + " " + PriceFormatter.getMonthName(V(), returnParts[1]));

        }
    }


    /**
     * Scans displayedProposals, so the result follows the active filter. For each proposal only
     * the first price whose pax type is Adult counts, using its per-passenger amount. Returns -1
     * when the list is empty or no proposal has an adult price. Example: adult prices 120 and 90
     * give 90.
     */
    public final long getLowestAdultPrice() {
        if (displayedProposals.size() != 0) {
            ArrayList<Long> prices = new ArrayList<>();
            for (int i = 0; i < displayedProposals.size(); i++) {
                for (int j = 0; j < displayedProposals.get(i).getPrices().size(); j++) {
                    if (displayedProposals.get(i).getPrices().get(j).getPaxType() == PaxType.Adult.getValue()) {
                        prices.add(displayedProposals.get(i).getPrices().get(j).getPerPassenger());
                        break;
                    }
                }
            }
            if (prices.size() == 0) return -1;
            else if (prices.size() == 1) return prices.get(0);
            else return Collections.min(prices);
        } else return -1;
    }

    public final void setPriceAlertVisible(boolean isVisible) {
        binding.priceAlert.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the price alert button and its showcase only when the detail reply succeeds with a
     * result whose enable flag is set. A null reply, a failure flag, a missing or disabled result,
     * or an error hides the button.
     */
    public ResponseObserver<PriceAlertDetailResponse> priceAlertCallback = new ResponseObserver<>(new ResponseListener() {
        @Override
        public void onSuccess(Object data) {
            PriceAlertDetailResponse response = (PriceAlertDetailResponse) data;
            if (response == null) setPriceAlertVisible(false);
            else if (response.isSuccess()) {
                if (response.getResult() != null && response.getResult().getEnable()) {
                    setPriceAlertVisible(true);
                    PriceFormatter.showShowCase(T(), binding.priceAlert, Z(R.string.price_alert_show_case), Z(R.string.headline_price_alert_show_case), Z(R.string.sub_headline_price_alert_show_case));
                } else setPriceAlertVisible(false);
            } else setPriceAlertVisible(false);
        }

        @Override
        public void onError(String error) {
            setPriceAlertVisible(false);
        }
    });

    /**
     * Rows for the sort popup, one map with title and icon per option. n0 adds five rows once,
     * plus a sixth for two-way searches; index 0 starts ticked.
     */
    public final ArrayList<HashMap<String, Object>> sortItems = new ArrayList<>();
    /**
     * Index in sortItems that currently carries the tick icon.
     */
    public int selectedSortItem = 0;
    /**
     * Active ordering; n0 initialises it from config and applySort updates it.
     */
    public SortType sortType = SortType.Default;
    /**
     * Set by ProposalCallback from the createProposal reply, then reused by
     * handleAvailableResponse to request best flights.
     */
    public String requestId;

    /**
     * Merges one availability batch into the screen. A null body shows the service error only if
     * nothing has been listed yet, so earlier batches stay visible, and then ends loading.
     */
    public final void handleAvailableResponse(final AvailableResponseModel body, String errMsg) {
        if (body == null) {
            if (proposals.size() == 0) {
                PriceFormatter.showError(binding.errorLayout.progressView, binding.errorLayout.errorContainer, binding.errorLayout.errorText, BundleKeys.ERROR_AVAILABLE, errMsg);
            }
            setLoading(true);
        } else if (body.getResult().getIsCompleted() && proposals.size() == 0 && body.getResult().getProposals().size() == 0) {
            PriceFormatter.showError(binding.errorLayout.progressView, binding.errorLayout.errorContainer, binding.errorLayout.errorText, BundleKeys.ERROR_AVAILABLE, Z(R.string.no_path_found));
            setLoading(true);
        } else {
            // Each new proposal is wrapped once, and the same object is added to both proposals
            // and displayedProposals, so a flag set later through one list shows in the other.
            if (body.getResult().getProposals().size() > 0) {
                for (int i = 0; i < body.getResult().getProposals().size(); i++) {
                    Proposal tmp = body.getResult().getProposals().get(i);
                    ProposalViewObject tmpVO = new ProposalViewObject(tmp);
                    proposals.add(tmpVO);
                    displayedProposals.add(tmpVO);

                }
            }
            // The adapter is rebuilt on every batch from proposals, using the measured listWidth
            // and an extra width of 16 dp in pixels plus sideWidth; at density 3 this is (int)
            // 48.5 = 48, plus sideWidth.
            binding.flightsRecyclerView.setLayoutManager(new LinearLayoutManager(V(),
                    RecyclerView.VERTICAL, false));

            adapter = new InternationalFlightAvailableAdapter(
                    this,
                    searchRequest.isTwoWays(),
                    proposals,
                    binding.flightsRecyclerView,
                    listWidth,
                    (int) ((16 * displayMetrics.density) + 0.5) + sideWidth

            );

            binding.flightsRecyclerView.setAdapter(adapter);
            binding.flightsRecyclerView.setVisibility(View.VISIBLE);

            // Only the final batch triggers sorting, the best-flight request, the search analytics
            // events and the price alert lookup.
            if (body.getResult().getIsCompleted()) {

                applySort(sortType);

                ApiClient.getInstance().create(InternationalFlightService.class)
                        .getBestFlights(requestId)
                        .i0(bestFlightCallback);

                AnalyticsTracker.logBusinessEvent(TrackerType.FIREBASE, BusinessType.InternationalFlight, "search_result_international_flight", null);
                AnalyticsTracker.logBusinessEvent(TrackerType.FIREBASE, BusinessType.InternationalFlight, "view_search_results", null);

                setLoading(true);

                // The price alert lookup runs only when some displayed proposal has a positive
                // adult price and the config's disabled features list lacks
                // InternationalFlightPriceAlert.
                if (getLowestAdultPrice() > 0) {
                    PriceAlertManager.Companion priceAlert = PriceAlertManager.Companion;
                    priceAlert.init();

                    if (!ConfigManager.getInstance().getConfig().getDisabledFeatures().contains("InternationalFlightPriceAlert")) {
                        priceAlert.init();
                        String origin = searchRequest.getOriginCityModel().getDomainCode();
                        String destination = searchRequest.getDestinationCityModel().getDomainCode();
                        // Double-checked creation of the shared PriceAlertRepository instance
                        // under a lock on its Companion, so concurrent callers create at most one.
                        if (PriceAlertRepository.instance == null) {
                            synchronized (PriceAlertRepository.Companion) {
                                if (PriceAlertRepository.instance == null) {
                                    PriceAlertRepository.instance = new PriceAlertRepository();
                                }
                            }
                        }
                        // Each completed search gets a fresh detail holder. It is stored on
                        // PriceAlertManager and observed with priceAlertCallback, and the price
                        // alert click later reads its result.
                        PriceAlertRepository.detail = new h0_2<>();
                        String business = BusinessType.InternationalFlight.name().toLowerCase();
                        ApiClient.getInstance().create(PriceAlertService.class)
                                .getPriceAlertDetail(business, origin, destination)
                                .i0(new PriceAlertDetailCallback());
                        (PriceAlertManager.priceAlertDetail = PriceAlertRepository.detail).f(this, priceAlertCallback);
                    }
                }


            }
        }
    }

    public ProposalCallback proposalCallback = new ProposalCallback(this);

    /**
     * First step of a search: handles the createProposal reply.
     */
    static class ProposalCallback extends ApiCallback<ProposalResponse> {

        InternationalFlightAvailableFragment owner;

        ProposalCallback(InternationalFlightAvailableFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onFailure(b_2<ProposalResponse> call, Throwable t, String errMsg) {
            owner.setLoading(true);
            PriceFormatter.showError(owner.binding.errorLayout.progressView, owner.binding.errorLayout.errorContainer, owner.binding.errorLayout.errorText, BundleKeys.ERROR_SERVICE, errMsg);
        }

        @Override
        public void onResponse(b_2<ProposalResponse> call, d0_2<ProposalResponse> response, String errMsg) {
            // A missing body is treated like an empty availability reply, which shows the error
            // only when nothing is listed.
            if (response.b == null) {
                owner.handleAvailableResponse(null, errMsg);
            } else {
                final ProposalResponse body = response.b;

                // Needs a success flag, a result and a request id. The id is stored before
                // availableRequest so the later best-flight call can reuse it.
                if (body.isSuccess() && body.getResult() != null
                        && body.getResult().getRequestId() != null) {

                    owner.requestId = body.getResult().getRequestId();
                    owner.availableRequest(body.getResult().getRequestId());

                } else {
                    owner.setLoading(true);
                    // Shows the server's error message when present, otherwise the generic
                    // false_service text.
                    PriceFormatter.showError(owner.binding.errorLayout.progressView, owner.binding.errorLayout.errorContainer, owner.binding.errorLayout.errorText, BundleKeys.ERROR_SERVICE, (body.getError() != null && body.getError().getMessage() != null) ? body.getError().getMessage() : owner.Z(R.string.false_service));
                }
            }
        }

    }

    /**
     * Last step of a search: marks the proposals the service names as best flights and republishes
     * the full list. Every outcome, including failure or an empty id list, ends the loading state.
     */
    static class BestFlightCallback extends ApiCallback<InternationalBestFlightModel> {

        private final InternationalFlightAvailableFragment owner;

        BestFlightCallback(InternationalFlightAvailableFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onFailure(b_2<InternationalBestFlightModel> call, Throwable t, String errMsg) {
            LogTree logger = AppLog.logger;
            owner.setLoading(true);
        }

        @Override
        public void onResponse(b_2<InternationalBestFlightModel> call, d0_2<InternationalBestFlightModel> response, String errMsg) {
            if (response.b == null) {
                owner.setLoading(true);
            } else {
                final InternationalBestFlightModel body = response.b;
                if (body.isSuccess() && body.getResult() != null && body.getResult().getProposalIds() != null
                        && body.getResult().getProposalIds().size() != 0) {
                    // mark the proposals that the service returned as best flights
                    for (int i = 0; i < owner.proposals.size(); i++) {
                        // For each listed proposal the inner loop stops at its first matching id.
                        // Example: ids A and C against proposals A, B and C mark A and C.
                        for (int j = 0; j < body.getResult().getProposalIds().size(); j++) {
                            if (owner.proposals.get(i).getProposalId().equals(body.getResult().getProposalIds().get(j))) {
                                owner.proposals.get(i).setBestFlight(true);
                                break;
                            }
                        }
                    }
                    // displayedProposals is rebuilt from a copy of all proposals before the lists
                    // are published.
                    ArrayList<ProposalViewObject> list = new ArrayList<>();
                    list.addAll(owner.proposals);
                    owner.displayedProposals.clear();
                    owner.displayedProposals.addAll(list);
                    InternationalFlightFilterParamsModel params = owner.filterParams;
                    // The logo map is filled and attached to filterParams before they are
                    // published, so the filter screen gets airline names with their logos.
                    owner.populateFlightNameLogos();
                    params.setFlightNameLogoMap(owner.flightNameLogoMap);
                    owner.availableViewModel.setFilterParams(owner.filterParams);
                    owner.availableViewModel.flightProposals.m(owner.proposals);
                    owner.adapter.h();
                }
                owner.setLoading(true);
            }
        }
    }

    /**
     * Second step: requests availability for the request id; the reply goes to
     * availableResponseCallback.
     */
    private void availableRequest(String requestId) {
        ApiClient.getInstance().create(InternationalFlightService.class)
                .getAvailable(requestId)
                .i0(availableResponseCallback);
    }

    /**
     * Callbacks are kept as fields so o0 can set their cancelled flags when the view goes away.
     */
    public AvailableResponseCallback availableResponseCallback = new AvailableResponseCallback(this);
    public BestFlightCallback bestFlightCallback = new BestFlightCallback(this);

    /**
     * Writes the date title and the localized passenger total to the toolbar; for example 2
     * adults, 1 child and 1 infant give 4 before the passenger word.
     */
    public final void updatePassengerSummary(boolean isTwoWays) {

        if (!isTwoWays) {

            binding.toolbar.dateInfo.setText(buildDateTitle(searchRequest.isTwoWays()) + "، "
                    + FileUtils.localizeDigits(String.valueOf((Integer.valueOf(searchRequest.getAdult())) + Integer.valueOf(searchRequest.getChild()) + Integer.valueOf(searchRequest.getInfant()))) + " مسافر");

        }
        else {

            binding.toolbar.dateInfo.setText(buildDateTitle(searchRequest.isTwoWays()) + "، " + FileUtils.localizeDigits(String.valueOf((Integer.valueOf(searchRequest.getAdult())) + Integer.valueOf(searchRequest.getChild()) + Integer.valueOf(searchRequest.getInfant()))) + " مسافر");
        }

    }

    /**
     * Passing true ends loading: the progress bars are hidden and the filter, sort and day buttons
     * become fully opaque and enabled. Passing false shows progress and dims those buttons to 0.3
     * alpha while disabling them.
     */
    public final void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        binding.horizontalProgressbarRv.setVisibility((isLoading) ? View.GONE : View.VISIBLE);

        binding.filterSortLayout.filter.setAlpha(isLoading ? 1f : 0.3f);
        binding.filterSortLayout.sort.setAlpha(isLoading ? 1f : 0.3f);
        binding.filterSortLayout.nextDay.setAlpha(isLoading ? 1f : 0.3f);
        binding.filterSortLayout.previousDay.setAlpha(isLoading ? 1f : 0.3f);

        binding.filterSortLayout.filter.setEnabled(isLoading);
        binding.filterSortLayout.sort.setEnabled(isLoading);
        binding.filterSortLayout.nextDay.setEnabled(isLoading);
        binding.filterSortLayout.previousDay.setEnabled(isLoading);

        binding.filterSortLayout.loadingView.setVisibility((isLoading) ? View.GONE : View.VISIBLE);

    }

    /**
     * Moves the one-way departure day by one and restarts the search. The calendar is seeded from
     * dStr only on the first call, accepting year, month and day separated by slashes or dashes;
     * later calls step from the stored day and ignore dStr.
     */
    public final void changeDate(String dStr, boolean isNext) {

        String[] dateParts = dStr.contains("/") ? dStr.replace("/", "-").split("-") : dStr.split("-");

        if (!dateInitialized) {
            dateCalendar.set(Integer.valueOf(dateParts[0]), Integer.valueOf(dateParts[1]) - 1, Integer.valueOf(dateParts[2]));
            dateInitialized = true;
        }

        // increment or decrement the day
        if (isNext) dateCalendar.add(Calendar.DATE, 1);
        else dateCalendar.add(Calendar.DATE, -1);

        boolean canGoBack = true;
        // A day whose time is before now is refused with a snackbar, and the step is undone below
        // so the calendar stays on the last accepted day. The time of day that dateCalendar kept
        // from its creation takes part in this comparison.
        if (dateCalendar.getTimeInMillis() < System.currentTimeMillis()) {
            canGoBack = false;
            String msg = Z(R.string.time_limitaion_international_flight);
            PriceFormatter.showSnackbar(binding.rootView, msg);
        }


        if (canGoBack) {

            // Filters are cleared and the badge hidden because results for a new day are about to
            // be fetched.
            resetFilters();
            binding.filterSortLayout.filterBadge.setVisibility(View.GONE);

            // empty recycler data
            RecyclerView.t_2 pool = binding.flightsRecyclerView.getRecycledViewPool();
            for (int i = 0; i < pool.a.size(); i++) {
                pool.a.valueAt(i).a.clear();
            }
            if (adapter != null)
                adapter.h();

            // format and split the new date
            searchRequest.setDepartureDate(
                    dateCalendar.get(Calendar.YEAR) + "-" +
                            String.valueOf(dateCalendar.get(Calendar.MONTH) + 1) + "-" +
                            dateCalendar.get(Calendar.DAY_OF_MONTH)
            );
            // The convertDate output is split into departureParts so buildDateTitle shows the new
            // day.
            String tmp = PriceFormatter.convertDate(searchRequest.getDepartureDate());
            departureParts[0] = tmp.split("/")[0];
            departureParts[1] = tmp.split("/")[1];
            departureParts[2] = tmp.split("/")[2];

            // The new day is sent as year-month-day, with month and day passed through padZero;
            // the month adds one back to Calendar's zero-based value.
            searchFlights(dateCalendar.get(Calendar.YEAR)
                    + "-" + PriceFormatter.padZero(String.valueOf(dateCalendar.get(Calendar.MONTH) + 1)) + "-" +
                    PriceFormatter.padZero(String.valueOf(dateCalendar.get(Calendar.DAY_OF_MONTH))));
            updatePassengerSummary(searchRequest.isTwoWays());

            AnalyticsTracker.logBusinessEvent(TrackerType.WEB_ENGAGE, BusinessType.InternationalFlight, "Searched - International Flights", InternationalFlightEventParams.searched(searchRequest));
        } else {
            // A refused step applies the opposite offset; for example, next moved the calendar
            // forward one day, so one day is subtracted.
            if (isNext) dateCalendar.add(Calendar.DATE, -1);
            else dateCalendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * Starts a search for a dash-separated date. It clears both proposal lists and the logo map,
     * fills proposalInfo with the dashes replaced by slashes, shows progress, hides the price
     * alert and sends createProposal. One-way searches send an empty return date.
     */
    public final void searchFlights(String date) {

        PriceFormatter.showProgress(binding.errorLayout.progressView);
        setLoading(false);

        departureDate = date;
        if (proposals != null)
            proposals.clear();
        if (displayedProposals != null)
            displayedProposals.clear();
        if (flightNameLogoMap != null)
            flightNameLogoMap.clear();

        proposalInfo.setOrigin(searchRequest.getOriginCityModel().getDomainCode());
        proposalInfo.setDestination(searchRequest.getDestinationCityModel().getDomainCode());
        proposalInfo.setDepartureDate(departureDate.replace("-", "/"));
        proposalInfo.setAdultNo(Integer.valueOf(searchRequest.getAdult()));
        proposalInfo.setChildNo(Integer.valueOf(searchRequest.getChild()));
        proposalInfo.setInfantNo(Integer.valueOf(searchRequest.getInfant()));
        proposalInfo.setFlightClass(String.valueOf(searchRequest.getClassType()));
        if (searchRequest.isTwoWays()) {
            proposalInfo.setReturnDate(searchRequest.getReturnDate().replace("-", "/"));
        } else {
            proposalInfo.setReturnDate("");
        }

        setLoading(false);
        lastRequestTime = System.currentTimeMillis();
        setPriceAlertVisible(false);

        ApiClient.getInstance().create(InternationalFlightService.class)
                .createProposal(proposalInfo)
                .i0(proposalCallback);
    }

    /**
     * Proposals after the filter screen's selection, or all of them. They are used for the lowest
     * adult price and to restore order under the Default sort.
     */
    public ArrayList<ProposalViewObject> displayedProposals = new ArrayList<>();

    /**
     * Builds the view and wires the screen only on the first call, while binding is null. Later
     * calls reuse the binding and only reattach focus and the back key listener.
     */
    @Override
    public final View n0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = FragmentInternationalFlightAvailableBinding.inflate(inflater, container, false);
            Logger.logView(binding.rootView);
            AnalyticsTracker.trackingInfo = BundleUtils.getTrackingInfo(g_4);

            pageViewModel = (BusSearchPageViewModel) Injector.inject(BusSearchPageViewModel.class).getValue();

            availableViewModel = new c1_2(T()).a(InternationalFlightSharedViewModel.class); // Scoping the viewModel to the activity

            // Any change to the filter settings re-enables the sort button.
            availableViewModel.filterSettings.f(T(), present -> binding.filterSortLayout.sort.setEnabled(true));

            // Filter results arrive here. A null list restores all proposals; otherwise the given
            // proposals replace displayedProposals before adapter.h() is called.
            availableViewModel.flightProposals.f(T(), propModel -> {
                displayedProposals.clear();
                if (propModel == null) {
                    displayedProposals.addAll(proposals);
                } else {
                    for (int i = 0; i < propModel.size(); i++) {
                        displayedProposals.add((ProposalViewObject) propModel.get(i));
                    }
                }
                if (adapter != null)
                    adapter.h();
            });

            availableViewModel.filterParamsData.f(T(), params -> {
                if (adapter != null)
                    adapter.h();
            });

            resetFilters();

            binding.filterSortLayout.filter.setOnClickListener(this);
            binding.filterSortLayout.sort.setOnClickListener(this);
            binding.toolbar.touchBack.setOnClickListener(this);
            binding.filterSortLayout.nextDay.setOnClickListener(this);
            binding.filterSortLayout.previousDay.setOnClickListener(this);
            binding.fakeView.setOnClickListener(this);
            binding.priceAlert.setOnClickListener(this);

            // The config value is an index into SortType.values(); a value outside the enum's
            // range throws ArrayIndexOutOfBoundsException.
            sortType = SortType.values()[ConfigManager.getInstance().getConfig().getInternationalFlightSort()];
            handler = new Handler();

            // Fills displayMetrics, whose density converts dp to pixels for the list and popup
            // widths.
            T().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            Collections.fill(filterParams.getCheckboxArrayFilter(), false);
            availableViewModel.setFilterParams(filterParams);

            formatCalendar = new DateCalendar();
            proposalInfo = new ProposalInfo();
            searchRequest = SearchInternationalFlightRequest.clone((SearchInternationalFlightRequest) g_4.getParcelable(BundleKeys.SEARCH_REQUEST));

            // Two-way searches hide the next and previous day buttons, so only one-way searches
            // reach changeDate from them.
            if (searchRequest.isTwoWays()) {
                departureParts = PriceFormatter.convertDate(searchRequest.getDepartureDate()).split("/");
                returnParts = PriceFormatter.convertDate(searchRequest.getReturnDate()).split("/");

                updatePassengerSummary(searchRequest.isTwoWays());
                binding.toolbar.directionIcon.setImageResource(R.drawable.ic_arrow_two_ways);
                binding.filterSortLayout.nextDay.setVisibility(View.GONE);
                binding.filterSortLayout.previousDay.setVisibility(View.GONE);

            } else {
                departureParts = PriceFormatter.convertDate(searchRequest.getDepartureDate()).split("/");

                updatePassengerSummary(searchRequest.isTwoWays());
            }

            // Uses the first display name when its language is fa-IR, otherwise the second if
            // there is more than one, else the first. An empty pick falls back to the city's name
            // below.
            String originCity = (searchRequest.getOriginCityModel().getCity().getDisplayName().get(0).getLanguage().equals("fa-IR")) ? searchRequest.getOriginCityModel().getCity().getDisplayName().get(0).getValue() :
                    (searchRequest.getOriginCityModel().getCity().getDisplayName().size() > 1) ? searchRequest.getOriginCityModel().getCity().getDisplayName().get(1).getValue() : searchRequest.getOriginCityModel().getCity().getDisplayName().get(0).getValue();

            String destinationCity = (searchRequest.getDestinationCityModel().getCity().getDisplayName().get(0).getLanguage().equals("fa-IR")) ? searchRequest.getDestinationCityModel().getCity().getDisplayName().get(0).getValue() :
                    (searchRequest.getDestinationCityModel().getCity().getDisplayName().size() > 1) ? searchRequest.getDestinationCityModel().getCity().getDisplayName().get(1).getValue() : searchRequest.getDestinationCityModel().getCity().getDisplayName().get(0).getValue();

            binding.toolbar.originCity.setText(originCity.isEmpty() ? searchRequest.getOriginCityModel().getCity().getName() : originCity);
            binding.toolbar.destinationCity.setText(destinationCity.isEmpty() ? searchRequest.getDestinationCityModel().getCity().getName() : destinationCity);

            // The first search starts here, before the sort rows exist; the rows are added right
            // after.
            departureDate = searchRequest.getDepartureDate();
            searchFlights(departureDate);

            addSortItem(R.drawable.ic_tick, "پیش فرض");
            addSortItem(R.drawable.ic_invisible, "کمترین مدت زمان سفر");
            addSortItem(R.drawable.ic_invisible, "کمترین قیمت");
            addSortItem(R.drawable.ic_invisible, "بیشترین قیمت");
            addSortItem(R.drawable.ic_invisible, "زمان پرواز رفت");
            if (searchRequest.isTwoWays())
                addSortItem(R.drawable.ic_invisible, "زمان پرواز برگشت");

            binding.toolbar.directionIcon.setImageResource(!searchRequest.isTwoWays() ? R.drawable.ic_chevron_left : R.drawable.ic_arrow_two_ways);

            // Two chained one-shot layout listeners: the dash line's width is read first, then the
            // arrival time's width. listWidth becomes the dash width minus the arrival width minus
            // 16 dp in pixels; 600 and 120 at density 2 give 600 - 120 - 32 = 448.
            binding.dashLineDeparture.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            listWidth = binding.dashLineDeparture.getWidth();
                            binding.dashLineDeparture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            binding.arrivalTime.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            sideWidth = binding.arrivalTime.getWidth();
                                            binding.arrivalTime.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                            listWidth = listWidth - sideWidth - (int) ((16 * displayMetrics.density) + 0.5);

                                        }
                                    }
                            );
                        }
                    }
            );
            ScreenLogger.log("internationalFlightAvailable");
        }

        // Runs on every call so the root view keeps focus and its BackKeyListener receives back
        // key presses.
        binding.rootView.setFocusableInTouchMode(true);
        binding.rootView.requestFocus();
        binding.rootView.setOnKeyListener(new BackKeyListener(this));

        return binding.rootView;
    }


    /**
     * Non-default types sort adapter.proposals in place with the matching comparator; Default
     * instead refills the list from displayedProposals, restoring their order. The adapter is
     * reattached, loading ends only for non-default types, and the sort button is enabled either
     * way.
     */
    public final void applySort(SortType sortType) {
        this.sortType = sortType;

        switch (sortType) {
            case DescendDurationTime:
                Collections.sort(adapter.proposals, new DurationComparator());
                break;
            case AscendPrice:
                Collections.sort(adapter.proposals, new AscendPriceComparator());
                break;
            case DescendPrice:
                Collections.sort(adapter.proposals, new DescendPriceComparator());
                break;
            case DescendReturnTime:
                Collections.sort(adapter.proposals, new ReturnTimeComparator());
                break;
            case DescendDepartureTime:
                Collections.sort(adapter.proposals, new DepartureTimeComparator());
                break;
            case Default:
                adapter.proposals.clear();
                adapter.proposals.addAll(displayedProposals);
                adapter.h();
                break;
            default:
                break;
        }

        binding.flightsRecyclerView.setAdapter(adapter);
        adapter.h();
        if (SortType.Default != sortType) setLoading(true);
        binding.filterSortLayout.sort.setEnabled(true);
    }

    /**
     * selectedProposal changes only when position is inside adapter.proposals.
     */
    public final void openProposalDetail(int position) {
        if (adapter != null)
            if (adapter.proposals.size() > position) {
                selectedProposal = adapter.proposals.get(position);
            }


        // Analytics failures are caught and only fetch the logger, so a tracking error does not
        // stop the detail screen from opening.
        try {
            Proposal p = selectedProposal;
            TrackerType webEngage = TrackerType.WEB_ENGAGE;
            BusinessType bType = BusinessType.InternationalFlight;
            AnalyticsTracker.logBusinessEvent(webEngage, bType, "Selected - International Flights", InternationalFlightEventParams.selected(p, searchRequest.isTwoWays(), searchRequest));

            LinkedHashMap results = EcommerceParams.buildSelectItemParams(adapter.proposals.get(position).getLeavingFlightGroup(), searchRequest, position, adapter.proposals.get(position).getTotal());
            AnalyticsTracker.logBusinessEvent(TrackerType.FIREBASE, bType, "select_content", results);
            AnalyticsTracker.logBusinessEvent(TrackerType.FIREBASE, bType, "select_product_international_flight", results);

        } catch (Exception e) {
            LogTree logger = AppLog.logger;
        }

        // Sends the search request, the selected proposal and its id, plus the extras from the
        // arguments, to InternationalFlightInfoActivity with the isMoreInfoCalled request code.
        Intent intent = new Intent(V(), InternationalFlightInfoActivity.class);

        intent.putExtra(BundleKeys.SEARCH_REQUEST, searchRequest);
        intent.putExtra(BundleKeys.PROPOSAL, selectedProposal);

        intent.putExtra("internationalFlightProposalId", adapter.proposals.get(position).getProposalId());
        intent.putExtras(BundleUtils.getExtras(g_4));

        startActivityForResult(intent, RequestCode.isMoreInfoCalled.getValue());


    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Builds the alert model from the route, the dates and the lowest displayed adult
            // price, which is -1 when none exists.
            case R.id.price_alert:
                PriceAlertManager.Companion.init();
                PriceAlertBottomSheet instance = new PriceAlertBottomSheet();
                PriceAlertDataModel alertModel = new PriceAlertDataModel();
                alertModel.lowestPrice = Long.parseLong(String.valueOf(getLowestAdultPrice()));
                alertModel.origin = searchRequest.getOriginCityModel().getDomainCode();
                alertModel.destination = searchRequest.getDestinationCityModel().getDomainCode();
                alertModel.originName = searchRequest.getOriginCityModel().getName();
                alertModel.destinationName = searchRequest.getDestinationCityModel().getName();
                alertModel.departureDate = searchRequest.getDepartureDate();
                alertModel.returnDate = searchRequest.isTwoWays() ? searchRequest.getReturnDate() : "";
                alertModel.routeType = (searchRequest.isTwoWays() ? RouteType.TWO_WAY : RouteType.ONE_WAY).getValue();
                alertModel.businessType = BusinessType.InternationalFlight;
                g0_2 fragmentManager = T().L();

                // Reads the detail stored by handleAvailableResponse; requireNonNull throws
                // NullPointerException if its result is null.
                alertModel.result = Objects.requireNonNull(PriceAlertManager.priceAlertDetail.d().getData().getResult());
                Bundle bundle = new Bundle();
                bundle.putParcelable("price_alert_data_model_key", alertModel);
                instance.L0(bundle);
                instance.W0(fragmentManager, instance.z);

                AnalyticsTracker.logEvent(TrackerType.FIREBASE, "price_alert_click", PriceAlertParams.buildClickParams(searchRequest.getOriginCityModel().getDomainCode(), searchRequest.getDestinationCityModel().getDomainCode(), BusinessType.InternationalFlight.name()));

                break;
            // Sort shows the fake overlay behind a popup list of sortItems. popupWindow.e gets 228
            // dp in pixels, 684 at density 3, and taps go to SortItemClickListener.
            case R.id.sort:
                binding.fakeView.setVisibility(View.VISIBLE);
                View view = binding.filterSortLayout.sortAnchor;
                popupWindow = new z0_2(V());

                SimpleAdapter arrayAdapter = new SimpleAdapter(V(),
                        sortItems, R.layout.custom_popup_window_sort,
                        new String[]{"title", "icon"},
                        new int[]{R.id.tv, R.id.icon});
                popupWindow.o = view;
                popupWindow.p(arrayAdapter);
                popupWindow.e = (int) ((228 * displayMetrics.density) + 0.5);
                popupWindow.p = new SortItemClickListener(this);
                popupWindow.a();
                break;
            case R.id.filter:
                // The logo map and the full proposal list are published before navigating, so the
                // filter screen starts from all results.
                populateFlightNameLogos();
                availableViewModel.flightProposals.m(proposals);
                NavigationHelper.findNavController(binding.rootView).p(R.id.action_internationalFlightAvailableFragment_to_internationalFlightFilterFragment, null, null);
                break;
            // Both day buttons pass the current departureDate, which changeDate reads only on its
            // first call.
            case R.id.next_day:
                changeDate(departureDate, true);
                break;
            case R.id.previous_day:
                changeDate(departureDate, false);
                break;
            // Tapping the overlay closes the sort popup and hides the overlay itself.
            case R.id.fake_view:
                if (binding.fakeView.getVisibility() == View.VISIBLE) {
                    binding.fakeView.setVisibility(View.GONE);
                    if (popupWindow != null) popupWindow.dismiss();
                }
                break;
            case R.id.touch_back:
                handleBack();
                break;
            default:
                break;
        }
    }

    @Override
    public final void i0(int requestCode, int resultCode, Intent data) {
        super.i0(requestCode, resultCode, data);
    }

    /**
     * Sets the cancelled flag on all four callbacks and removes every pending message from the
     * handler.
     */
    @Override
    public final void o0() {
        availableResponseCallback.cancelled = true;
        bestFlightCallback.cancelled = true;
        proposalCallback.cancelled = true;
        priceAlertCallback.cancelled = true;

        E = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Resets the IsTermAndConditionDownloaded preference to false.
     */
    @Override
    public final void x0() {
        AppPreferences.get().edit().putBoolean("IsTermAndConditionDownloaded", false).apply();
        E = true;
    }

    /**
     * Reports this screen to BusScreenTracker as INTERNATIONAL_FLIGHT_AVAILABLE.
     */
    @Override
    public final void z0() {
        E = true;
        BusScreenTracker.track(BusScreenTracker.Screen.INTERNATIONAL_FLIGHT_AVAILABLE);

    }
}
