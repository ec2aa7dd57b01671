/*
 * Shows the details of one bus trip and prepares the seat selection step. onCreate reads the
 * chosen trip from the intent, then bindDetails reads the search request and fills the route,
 * price and company views. The seat map, visa and refund policy steps all need both of these
 * objects set first. The seat map is fetched by proposal id and, when it is not empty, laid into a
 * grid whose span is the largest row number, which also makes the select button clickable.
 * onSelectSeatClick passes the trip, the search fields, the row count and the raw seat list to
 * DomesticBusSelectSeatActivity.
 */
package com.dalrorix.app.domesticbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.tracking.TrackingHelper;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.databinding.DomesticBusInfoActivityBinding;
import com.dalrorix.app.domesticbus.adapter.BusDroppingPointAdapter;
import com.dalrorix.app.domesticbus.adapter.BusRouteAdapter;
import com.dalrorix.app.domesticbus.adapter.BusSeatMapAdapter;
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.model.BusSeatMapModel;
import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult;
import com.dalrorix.app.domesticbus.model.CancellationPolicyModel;
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.activity.BaseActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.BusApi;
import com.dalrorix.app.splash.ConfigureRepositoryLegacy;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticBusInfoActivity extends BaseActivity {

    private SearchDomesticBusRequest searchRequest;
    private BusAvailableResult availableResult;
    private DomesticBusInfoActivityBinding binding;

    /**
     * Replaced by the server's seat list in renderSeatMap and sent unchanged to the seat selection
     * screen.
     */
    private List<BusSeatMapResult> seatMapResults = new ArrayList<>();
    /**
     * Largest row number in the seat map, set by renderSeatMap. It is the grid span count here and
     * is passed as rowCount to the next screen.
     */
    private int rowCount;

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.BUS_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding.setActivity hands this activity to the data-bound layout; onSelectSeatClick is
        // public and is not called anywhere else in this class.
        binding = DataBindingUtil.setContentView(this, R.layout.domestic_bus_info_activity);
        binding.setActivity(this);
        WindowUtils.setupWindow(this.getWindow(), this.getWindow().getDecorView().getRootView());

        // Order matters: bindDetails needs availableResult from readIntentData and sets
        // searchRequest, which updateVisaVisibility and the refund policy request both read.
        readIntentData();

        bindDetails();
        loadSeatMap();
        loadRefundRuleIfNeeded();
        updateVisaVisibility();

        trackViewItem();
        bindClickListeners();
    }

    private void readIntentData() {
        availableResult = this.getIntent().getParcelableExtra("bus_departure_select_product_key");
    }

    private void bindDetails() {
        searchRequest = this.getIntent().getParcelableExtra(AppConstants.KEY_SEARCH_REQUEST);

        // The company code is upper-cased before the logo URL is built, with bus_place_holder
        // passed as the placeholder image.
        ViewUtils.loadImage(ViewUtils.getCompanyLogoUrl(availableResult.getCompanyCode().toUpperCase()), binding.companyLogo, R.drawable.bus_place_holder);

        binding.routeInfo.originText.setText(searchRequest.getOriginShowName());
        binding.routeInfo.destinationText.setText(searchRequest.getDestinationShowName());

        binding.routeInfo.departureDateText.setText(DateUtils.formatDate(searchRequest.getDepartureDate()));
        binding.departureTimeText.setText(NumberUtils.toLocalDigits(DateUtils.formatTime(availableResult.getDepartureDateTime())));
        binding.busTypeText.setText(NumberUtils.toLocalDigits(availableResult.getBusType()));

        binding.companyNameText.setText(NumberUtils.toLocalDigits(availableResult.getCompanyName()));

        if (TextUtils.isEmpty(availableResult.getDescription()))
            binding.descriptionText.setVisibility(View.GONE);

        else
            binding.descriptionText.setText(NumberUtils.toLocalDigits(availableResult.getDescription()));

        // The price is turned into local digits before ViewUtils.formatPrice is applied; the outer
        // format with a single %s only passes that string through.
        binding.priceText.setText(String.format(Locale.ENGLISH, "%s", ViewUtils.formatPrice(NumberUtils.toLocalDigits(String.valueOf(availableResult.getPrice())))));
        binding.currencyText.setText(CurrencyUtils.getCurrencyLabel());

        // The route list gets three entries: the origin city, an empty middle entry and the
        // destination city, along with the distance and both terminals.
        List<String> mockTime  = new ArrayList<>();
        mockTime.add(availableResult.getOrginCityName());
        mockTime.add("");
        mockTime.add(availableResult.getDestinationCityName());
        binding.routeList.setLayoutManager(new LinearLayoutManager(GlobalApplication.appContext, LinearLayoutManager.VERTICAL, false));
        binding.routeList.setAdapter(new BusRouteAdapter(mockTime, availableResult.getDistance(), availableResult.getOrginTerminal(), availableResult.getDestinationTerminal()));
        binding.routeList.setHasFixedSize(true);
        binding.routeList.setNestedScrollingEnabled(false);

        showDestination(availableResult.getDroppingPoints(), availableResult.getDestinationTerminal());
    }

    private void loadSeatMap() {
        // The select button is made unclickable here, and only renderSeatMap makes it clickable
        // again, so an error or empty result leaves it unclickable.
        ViewUtils.setProgressVisible(binding.loadingLayout.progressBar, true);
        binding.selectButton.setClickable(false);
        RetrofitClient.getInstance().create(BusApi.class).getSeatMap(availableResult.getProposalId())
                .enqueue(new ApiCallback<BusSeatMapModel>() {
                    @Override
                    public void onSuccess(Call<BusSeatMapModel> call, Response<BusSeatMapModel> response, String message) {
                        ViewUtils.setProgressVisible(binding.loadingLayout.progressBar, false);

                        BusSeatMapModel model = response.body();

                        // A null body shows the callback's message. A successful model with at
                        // least one seat renders the grid. Anything else shows the server's error
                        // message, or the false_service string when there is none.
                        if (model == null) {
                            ViewUtils.showError(binding.errorLayout.errorView, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, R.drawable.ic_info_outline_black_24dp, message);
                        }
                        else if (model.isSuccess() && model.getResult() != null && model.getResult().size() != 0) {
                            renderSeatMap(model);
                            return;
                        }
                        else {
                            ViewUtils
                                    .showError(binding.errorLayout.errorView, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, R.drawable.ic_info_outline_black_24dp, model.getError() != null && model.getError().getMessage() != null ? model.getError().getMessage() : getString(R.string.false_service));
                        }
                    }

                    @Override
                    public void onError(Call<BusSeatMapModel> call, Throwable throwable, String message) {
                        ViewUtils.setProgressVisible(binding.loadingLayout.progressBar, false);

                        // A network failure hides the progress bar and shows the callback message
                        // in the error view, which retries the fetch when tapped.
                        ViewUtils.showError(binding.errorLayout.errorView, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, R.drawable.ic_info_outline_black_24dp, message);
                    }
                });
    }

    private void loadCancellationPolicy() {
        binding.policyLoading.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().create(BusApi.class).getCancellationPolicy(availableResult.getProposalId(), searchRequest.getDestination(), searchRequest.getOrigin())
                .enqueue(new ApiCallback<CancellationPolicyModel>() {
                    @Override
                    public void onSuccess(Call<CancellationPolicyModel> call, Response<CancellationPolicyModel> response, String message) {
                        binding.policyLoading.setVisibility(View.GONE);

                        // Three outcomes: no body shows the callback message, a successful body
                        // shows either a single message or the rule list, and a failed body shows
                        // the server error or false_service.
                        if (response == null || response.body() == null) {
                            showPolicyMessage(true, message);
                        }
                        else if (response.body().isSuccess()) {
                            if (response.body().getResult() != null) {

                                // check first item on list for handle message structure
                                if (response.body().getResult().size() == 1 && !response.body().getResult().get(0).contains(":")) {
                                    showPolicyMessage(true, TextUtils.isEmpty(response.body().getResult().get(0)) ? getString(R.string.no_found_refund_rule_bus) : response.body().getResult().get(0));
                                }

                                else {
                                    // Show refund list
                                    showRefundPolicy(response.body().getResult());
                                }
                            }

                            else {
                                showPolicyMessage(true, getString(R.string.no_found_refund_rule_bus));
                            }
                        }
                        else {
                            showPolicyMessage(true, response.body() != null && response.body().getError() != null && response.body().getError().getMessage() != null ? response.body().getError().getMessage() : getString(R.string.false_service));
                        }
                    }

                    @Override
                    public void onError(Call<CancellationPolicyModel> call, Throwable throwable, String message) {
                        // On failure the message appears in the policy view, and tapping that view
                        // tries again through loadRefundRuleIfNeeded.
                        binding.policyLoading.setVisibility(View.GONE);
                        showPolicyMessage(true, message);
                    }
                });
    }

    private void updateVisaVisibility() {
        // The visa header, divider and info are always shown or hidden together, following the
        // search request's visa flag.
        if (this.searchRequest.isNeedVisa()) {
            binding.visaHeader.setVisibility(View.VISIBLE);
            binding.visaDivider.setVisibility(View.VISIBLE);
            binding.visaInfo.setVisibility(View.VISIBLE);
        }

        else {
            binding.visaHeader.setVisibility(View.GONE);
            binding.visaDivider.setVisibility(View.GONE);
            binding.visaInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Records the internal bus info event and a Firebase view_item event with no extra attributes.
     */
    private void trackViewItem() {
        Analytics.record(AnalyticsEvent.BUS_INFO_VIEW);
        AnalyticsTracker
                .track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "view_item", null);
    }

    private void onRetryClick(View view) {
        retrySeatMap();
    }

    private void bindClickListeners() {
        // Tapping the error view reloads the seat map, tapping the policy message reruns the
        // refund rule load, and the back button closes the screen.
        binding.errorLayout.errorView.setOnClickListener(view -> DomesticBusInfoActivity.this.onRetryClick(view));
        binding.policyMessageView.setOnClickListener(view -> DomesticBusInfoActivity.this.onPolicyClick(view));
        binding.routeInfo.backButton.setOnClickListener(view -> DomesticBusInfoActivity.this.onCloseClick(view));
    }

    private void onPolicyClick(View view) {
        loadRefundRuleIfNeeded();
    }

    private void onCloseClick(View view) {
        DomesticBusInfoActivity.this.finish();
    }

    private void showDestination(List<String> links, String terminalName) {
        // Only the last dropping point counts. With points [A, B] and terminal A, the view shows
        // the final_destination label and B. If the last point equals the terminal, or the list is
        // null or empty, the view is hidden.
        if (links != null && links.size() != 0 && !links.get(links.size() - 1).equals(terminalName)) {
            binding.finalDestinationView.setText(String.format(" %s : %s", getString(R.string.final_destination), links.get(links.size() - 1)));

        }
        else {
            binding.finalDestinationView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the policy container keeps its space in the layout while a new
     * request runs.
     */
    private void showPolicyMessage(boolean show, String message) {
        if (show) {
            binding.policyMessageView.setText(message);
            binding.policyContainer.setVisibility(View.VISIBLE);
        }
        else {
            binding.policyContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The rule strings are shown as they are in a horizontal list through BusDroppingPointAdapter.
     */
    private void showRefundPolicy(List<String> refundPolicyList) {

        binding.refundPolicyList.setHasFixedSize(true);
        binding.refundPolicyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.refundPolicyList.setAdapter(new BusDroppingPointAdapter(refundPolicyList));
    }

    private void renderSeatMap(BusSeatMapModel model) {
        this.seatMapResults = model.getResult();

        binding.seatMapContainer.setVisibility(View.VISIBLE);

        this.rowCount = computeRowCount(model);
        binding.seatMapList.setHasFixedSize(true);
        binding.seatMapList.setNestedScrollingEnabled(false);

        // Five slots per row number. Each seat goes to index (column - 1) * rowCount + (row - 1),
        // so every column fills one run of rowCount cells. With rowCount 10, a seat at column 2,
        // row 3 lands at 1 * 10 + 2 = 12, which the span-10 grid below shows as the second grid
        // line, third cell.
        List<BusSeatMapResult> mockSeatMapList = Arrays.asList(new BusSeatMapResult[rowCount * 5]);

        BusSeatMapResult blankSheet = new BusSeatMapResult();
        blankSheet.setStatus("Blank");

        // Only columns 5 down to 1 are matched, so a seat with any other column is left out. The
        // index depends only on column and row, so the loop order does not move seats; when two
        // seats share a position, the one later in the result list stays.
        for (int j = 5; j > 0; j--) {

            for (int i = 0; i < model.getResult().size(); i++) {
                if (model.getResult().get(i).getColumn() == j) {

                    mockSeatMapList.set(((model.getResult().get(i).getColumn() - 1) * rowCount) + (model.getResult().get(i).getRow() - 1), model.getResult().get(i));
                }
            }
        }

        // Every slot without a seat gets the same shared blankSheet object, whose status is Blank.
        for (int s = 0; s < mockSeatMapList.size(); s++) {
            if (mockSeatMapList.get(s) == null) {

                mockSeatMapList.set(s, blankSheet);
            }
        }

        // The span count is rowCount, so each grid line shows one seat column rather than one seat
        // row.
        binding.seatMapList.setLayoutManager(new GridLayoutManager(GlobalApplication.appContext,rowCount));
        BusSeatMapAdapter seatMapAdapter = new BusSeatMapAdapter(mockSeatMapList);
        binding.seatMapList.setAdapter(seatMapAdapter);
        binding.seatMapList.setHasFixedSize(false);
        binding.seatMapList.setVisibility(View.VISIBLE);
        // The select button is enabled and tinted dark gray only after a non-empty map is drawn.
        binding.selectButton.setClickable(true);
        ViewCompat.setBackgroundTintList(binding.selectButton, ContextCompat.getColorStateList(this, R.color.dark_gray));
    }

    /**
     * Returns the largest row value, which equals the row count because rows start at 1, as the
     * row - 1 indexing assumes: rows 1 to 12 give 12. An empty list gives 0, but renderSeatMap
     * only runs on a non-empty result.
     */
    private int computeRowCount(BusSeatMapModel model) {
        int rowCount = 0;
        for (int i = 0; i < model.getResult().size(); i++) {
            if (model.getResult().get(i).getRow() > rowCount) {
                rowCount = model.getResult().get(i).getRow();
            }
        }
        return rowCount;
    }

    /**
     * Sends the add-to-cart event to Firebase and WebEngage, then opens seat selection. Origin,
     * destination and date come from the search request rather than the trip, and the seat list
     * goes as a parcelable list.
     */
    public void onSelectSeatClick() {
        this.trackAddToCartFirebase();
        this.trackAddToCartWebEngage();

        Intent selectSeat = new Intent(this, DomesticBusSelectSeatActivity.class);
        selectSeat.putExtra("rowCount", rowCount);
        selectSeat.putExtra(AppConstants.KEY_DEPARTURE_DATE, this.searchRequest.getDepartureDate());
        selectSeat.putExtra(AppConstants.KEY_ORIGIN, this.searchRequest.getOrigin());
        selectSeat.putExtra("bus_departure_select_product_key", this.availableResult);
        selectSeat.putExtra(AppConstants.KEY_DESTINATION, this.searchRequest.getDestination());
        selectSeat.putParcelableArrayListExtra("bus_seat_map_key", (ArrayList<BusSeatMapResult>) this.seatMapResults);

        this.startActivity(selectSeat);
    }

    private void trackAddToCartFirebase() {
        AnalyticsTracker
                .track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "add_to_cart_domestic_bus", null);
    }

    private void trackAddToCartWebEngage() {
        // The WebEngage event carries attributes built from both the search request and the chosen
        // trip.
        AnalyticsTracker
                .track(AnalyticsProvider.WEB_ENGAGE, BusinessType.DomesticBus, "Added To Cart - Bus", TrackingHelper.buildBusAttributes(this.searchRequest, this.availableResult));
    }

    /**
     * Shows the progress bar and hides the error view before fetching again; loadSeatMap also
     * makes the select button unclickable.
     */
    public void retrySeatMap() {
        ViewUtils.setProgressVisible(binding.loadingLayout.progressBar, true);
        ViewUtils.hideErrorView(binding.errorLayout.errorView);
        loadSeatMap();
    }

    /**
     * Runs on create and on each tap of the policy message. It hides any earlier message first,
     * then either requests the policy or hides the refund list, header and divider. A
     * configuration that is not yet loaded counts as disabled.
     */
    public void loadRefundRuleIfNeeded() {
        showPolicyMessage(false, "");

        // Load the refund policy only when the configuration enables it
        if (ConfigureRepositoryLegacy.getInstance().getConfigure() != null && ConfigureRepositoryLegacy.getInstance().getConfigure().isBusRefundRule())
            loadCancellationPolicy();
        else {
            binding.refundPolicyList.setVisibility(View.GONE);
            binding.refundHeader.setVisibility(View.GONE);
            binding.refundDivider.setVisibility(View.GONE);
        }
    }
}
