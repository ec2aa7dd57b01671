/*
 * Shows the details of one chosen bus trip and loads its seat map and refund rules before seat
 * selection. onCreate binds the layout, reads the departure product and search request from the
 * intent, fills the header, route and price views, and starts two network calls. The seat-map
 * callback lays seats into a column-by-row grid and enables the continue button. The
 * cancellation-policy callback shows either a single message or a horizontal list of rules.
 * openSeatSelection forwards the product, search fields, row count and loaded seat list to
 * DomesticBusSelectSeatActivity. The seat map and the refund rules can each be reloaded by tapping
 * the error view or the refund message.
 */
package com.dalrorix.app.domesticbus.view.activity.domesticbusinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrorix.app.analytics.AnalyticsHelper;
import com.dalrorix.app.analytics.ScreenName;
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.config.repository.AppConfigRepository;
import com.dalrorix.app.databinding.DomesticBusInfoBinding;
import com.dalrorix.app.deeplink.DeepLinkNavigator;
import com.dalrorix.app.domesticbus.repository.model.BusSeatMapModelLegacy;
import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult;
import com.dalrorix.app.domesticbus.repository.model.CancellationPolicyModel;
import com.dalrorix.app.domesticbus.repository.model.SearchDomesticBusRequest;
import com.dalrorix.app.domesticbus.view.activity.domesticbusselectseat.DomesticBusSelectSeatActivity;
import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.service.BusApiService;
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterButtonModel;
import com.dalrorix.app.tracker.ScreenData;
import com.dalrorix.app.tracker.Tracker;
import com.dalrorix.app.tracker.TrackerExtras;
import com.dalrorix.app.tracker.events.BusEventData;
import com.dalrorix.app.tracker.events.ScreenTracker;
import com.dalrorix.app.tracker.events.provider.TrackerProvider;
import com.dalrorix.app.utils.DigitUtils;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.utils.date.DateUtils;
import com.dalrorix.app.utils.IntentKeys;

import core.common.util.currency.format.CurrencyFormatter;
import core.common.util.ui.window.WindowHelper;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import retrofit2.b;
import retrofit2.q;

public class DomesticBusInfoActivity extends BaseActivity {

    private BusAvailableResult departureProduct;
    /**
     * Highest seat row in the loaded map; it is the grid's span count and is passed to seat
     * selection. It stays 0 until a map loads.
     */
    private int rowCount;
    private SearchDomesticBusRequest searchRequest;
    private DomesticBusInfoBinding binding;
    /**
     * Replaced by the server's seat list in showSeatMap and forwarded unchanged to the seat
     * selection screen.
     */
    private List<BusSeatMapResult> seatMapResults = new ArrayList<>();

    private void readProductFromIntent() {
        departureProduct = getIntent().getParcelableExtra("bus_departure_select_product_key");
        showPromotions();
    }

    private void trackAddToCart() {
        Tracker.INSTANCE.sendEvent(TrackerProvider.FIREBASE, BusinessType.DomesticBus, "add_to_cart_domestic_bus", null);
    }

    /**
     * Hides the line when there are no dropping points or the last one equals the destination
     * terminal. With points [A, B] and terminal B it is hidden; with terminal C it reads " <final
     * destination> : B".
     */
    private void showFinalDestination(List<String> droppingPoints, String destinationName) {
        if (droppingPoints == null || droppingPoints.size() == 0 || droppingPoints.get(droppingPoints.size() - 1).equals(destinationName))
            binding.finalDestinationText.setVisibility(View.GONE);
        else
            binding.finalDestinationText.setText(String.format(" %s : %s",
                    getString(R.string.final_destination), droppingPoints.get(droppingPoints.size() - 1)));
    }

    private void bindClickListeners() {
        binding.errorLayout.errorContainer.setOnClickListener(this::onRetryClick);
        binding.refundMessageText.setOnClickListener(this::onRefundClick);
        binding.toolbarLayout.backButton.setOnClickListener(this::onBackClick);
    }

    private void updateVisaVisibility() {
        if (searchRequest.isNeedVisa()) {
            binding.visaTitleText.setVisibility(View.VISIBLE);
            binding.visaDescriptionText.setVisibility(View.VISIBLE);
            binding.visaDivider.setVisibility(View.VISIBLE);
        } else {
            binding.visaTitleText.setVisibility(View.GONE);
            binding.visaDescriptionText.setVisibility(View.GONE);
            binding.visaDivider.setVisibility(View.GONE);
        }
    }

    private void trackViewItem() {
        AnalyticsHelper.trackScreen(ScreenName.DOMESTIC_BUS_INFO);
        Tracker.INSTANCE.sendEvent(TrackerProvider.FIREBASE, BusinessType.DomesticBus, "view_item", null);
    }

    /**
     * Rules scroll sideways; each string returned by the policy call becomes one item.
     */
    private void showRefundRules(List<String> result) {
        binding.refundRulesList.setHasFixedSize(true);
        binding.refundRulesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.refundRulesList.setAdapter(new com.dalrorix.app.domesticbus.view.activity.domesticbusinfo.adapter.refund.RefundRuleAdapter(result));
    }

    private void sendTrackerInfo() {
        ScreenData screenData = TrackerExtras.getScreenData(getIntent().getExtras());

        Tracker.INSTANCE.setScreenData(screenData);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the message layout keeps its space in the layout.
     */
    private void showRefundMessage(boolean isShowMessage, String message) {
        if (isShowMessage) {
            binding.refundMessageText.setText(message);
            binding.refundMessageLayout.setVisibility(View.VISIBLE);
        } else {
            binding.refundMessageLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void trackAddToCartWebEngage() {
        Tracker.INSTANCE.sendEvent(TrackerProvider.WEB_ENGAGE, BusinessType.DomesticBus, "Added To Cart - Bus", BusEventData.getAddToCartProperties(searchRequest, departureProduct));
    }

    /**
     * Builds a flat list with one cell per column-and-row slot, fills empty slots with a shared
     * "Blank" seat, and shows it in a grid whose span count is rowCount.
     */
    private void showSeatMap(BusSeatMapModelLegacy result) {
        seatMapResults = result.getResult();
        binding.seatMapLayout.setVisibility(View.VISIBLE);
        rowCount = findMaxRow(result);

        binding.seatMapList.setHasFixedSize(true);
        binding.seatMapList.setNestedScrollingEnabled(false);

        final int seatsPerRow = 5;
        // Five seat columns times the highest row gives the cell count; with 10 rows there are 50
        // cells, all null at first.
        List<BusSeatMapResult> seats = Arrays.asList(new BusSeatMapResult[seatsPerRow * rowCount]);
        BusSeatMapResult blankSeat = new BusSeatMapResult();
        blankSeat.setStatus("Blank");

        // each seat goes to its grid cell by column and row; cells left empty get a blank seat
        for (int column = seatsPerRow; column > 0; column--) {
            for (int seatColumn = 0; seatColumn < result.getResult().size(); seatColumn++) {
                if (result.getResult().get(seatColumn).getColumn() == column)
                    seats.set(((result.getResult().get(seatColumn).getColumn() - 1) * rowCount) + ((result.getResult().get(seatColumn).getRow() - 1)), result.getResult().get(seatColumn));
            }
        }

        // Any slot no seat claimed gets the single blank seat instance, so the adapter never
        // receives a null.
        for (int index = 0; index < seats.size(); index++)
            if (seats.get(index) == null)
                seats.set(index, blankSeat);

        // Span count equals rowCount, so each grid line holds one seat column; cell 12 with 10
        // rows is in the second line, third position.
        binding.seatMapList.setLayoutManager(new GridLayoutManager(GlobalApplication.context, rowCount));

        com.dalrorix.app.domesticbus.view.activity.domesticbusinfo.adapter.seatmap.BusSeatMapAdapter busSeatMapAdapter = new com.dalrorix.app.domesticbus.view.activity.domesticbusinfo.adapter.seatmap.BusSeatMapAdapter(seats);
        binding.seatMapList.setAdapter(busSeatMapAdapter);
        binding.seatMapList.setHasFixedSize(false);
        binding.seatMapList.setVisibility(View.VISIBLE);

        // Continue stays disabled from loadSeatMap until a map has been laid out here, so seat
        // selection always gets rowCount and the seat list.
        binding.continueButton.setEnabled(true);
        h.h.k.t.p0(binding.continueButton, androidx.core.content.a.e(DomesticBusInfoActivity.this, R.color.gray_600));
    }

    /**
     * Requests the refund policy for the proposal id with the search's destination and origin.
     * Failures and unusable replies show a message in the refund layout; tapping it calls
     * loadRefundRules again.
     */
    private void loadCancellationPolicy() {
        binding.refundProgress.setVisibility(View.VISIBLE);

        BusApiService client = ApiClient.getInstance()
                .create(BusApiService.class);

        client.getCancellationPolicy(departureProduct.getProposalId(),
                searchRequest.getDestination(), searchRequest.getOrigin())
                .o0(new ApiCallback<CancellationPolicyModel>() {
                    @Override
                    public void onRequestFailed(b<CancellationPolicyModel> call, Throwable t, String message) {
                        binding.refundProgress.setVisibility(View.GONE);
                        showRefundMessage(true, message);
                    }

                    @Override
                    public void onRequestCompleted(b<CancellationPolicyModel> call, q<CancellationPolicyModel> response, String message) {
                        binding.refundProgress.setVisibility(View.GONE);
                        // Branches on the value of response.a(): when it is missing the callback's
                        // message is shown, when it is unsuccessful the server error text or a
                        // generic service string is shown, when its result is null a "no rules"
                        // string is shown, and otherwise the result is shown.
                        if (response != null && response.a() != null) {
                            if (response.a().isSuccess()) {
                                if (response.a().getResult() != null) {
                                    // A single entry without ":" is treated as a plain message,
                                    // for example a lone "Non-refundable" line; an empty single
                                    // entry shows the "no rules" string. Any other result shows as
                                    // the rule list.
                                    if (response.a().getResult().size() == 1 && !response.a().getResult().get(0).contains(":"))
                                        showRefundMessage(true, TextUtils.isEmpty(response.a().getResult().get(0))
                                                ? getString(R.string.no_found_refund_rule_bus) : response.a().getResult().get(0));
                                    else
                                        showRefundRules(response.a().getResult());
                                } else
                                    showRefundMessage(true, getString(R.string.no_found_refund_rule_bus));
                            } else
                                showRefundMessage(true, response.a() != null
                                        && response.a().getError() != null
                                        && response.a().getError().getMessage() != null
                                        ? response.a().getError().getMessage()
                                        : getString(R.string.false_service));
                        } else
                            showRefundMessage(true, message);
                    }
                });
    }

    /**
     * The promotion strip is shown only when the intent carries a promotion list; a click opens
     * that promotion's deep link.
     */
    private void showPromotions() {
        ArrayList<ShapeShifterButtonModel> promotionList = getIntent()
                .getParcelableArrayListExtra("promotion_key");

        if (promotionList != null) {
            binding.promotionView.setVisibility(View.VISIBLE);

            binding.promotionView.setPromotions(promotionList, this::onPromotionClick);
        } else
            binding.promotionView.setVisibility(View.GONE);
    }

    /**
     * Scans every seat for the largest row number; with rows 1, 4 and 3 it returns 4, and it
     * returns 0 for an empty list.
     */
    private int findMaxRow(BusSeatMapModelLegacy busSeatMap) {
        int maxRow = 0;

        for (int i = 0; i < busSeatMap.getResult().size(); i++)
            if (busSeatMap.getResult().get(i).getRow() > maxRow)
                maxRow = busSeatMap.getResult().get(i).getRow();

        return maxRow;
    }

    private void openDeepLink(String deepLink) {
        DeepLinkNavigator.INSTANCE
                .navigate(Navigation.findNavController(binding.rootLayout), binding.rootLayout.getContext(), deepLink);
    }

    /**
     * Shows loading and disables continue, then fetches the seat map for the departure proposal.
     * Any failure shows the error view with a refresh icon, whose click runs retrySeatMap.
     */
    private void loadSeatMap() {
        ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, true);
        binding.continueButton.setEnabled(false);

        BusApiService clientApi = ApiClient.getInstance()
                .create(BusApiService.class);
        clientApi.getSeatMap(departureProduct.getProposalId())
                .o0(new ApiCallback<BusSeatMapModelLegacy>() {
                    @Override
                    public void onRequestFailed(b<BusSeatMapModelLegacy> call, Throwable t, String message) {
                        ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, false);
                        ViewUtils.showErrorView(binding.errorLayout.errorContainer, binding.errorLayout.errorImage, binding.errorLayout.errorText, R.drawable.ic_refresh, message);
                    }

                    @Override
                    public void onRequestCompleted(b<BusSeatMapModelLegacy> call, q<BusSeatMapModelLegacy> response, String message) {
                        ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, false);

                        BusSeatMapModelLegacy result = response.a();

                        // With no value from response.a(), the callback's own message is shown
                        // instead of the seat-map error string.
                        if (result == null) {
                            ViewUtils.showErrorView(binding.errorLayout.errorContainer, binding.errorLayout.errorImage, binding.errorLayout.errorText, R.drawable.ic_refresh, message);
                            return;
                        }

                        // An unsuccessful, null or empty seat list gets the fixed seat-map error
                        // text, so showSeatMap only ever sees a non-empty list.
                        if (!result.isSuccess() || result.getResult() == null || result.getResult().size() == 0)
                            ViewUtils.showErrorView(binding.errorLayout.errorContainer, binding.errorLayout.errorImage, binding.errorLayout.errorText, R.drawable.ic_refresh, getString(R.string.error_in_loading_map_of_bus_seats));
                        else
                            showSeatMap(result);
                    }
                });
    }

    private void bindBusInfo() {
        // searchRequest is first set here, and loadRefundRules, updateVisaVisibility and
        // openSeatSelection all read it, so this must run before them.
        searchRequest = getIntent().getParcelableExtra("bus_search_params");
        // The logo URL is built from the uppercased company code; the bus icon is passed along
        // with it to the loader.
        ViewUtils.loadImage(ViewUtils.getCompanyLogoUrl(departureProduct.getCompanyCode().toUpperCase()),
                binding.companyLogoImage, R.drawable.ic_bus_filled);
        binding.toolbarLayout.originText.setText(searchRequest.getOriginShowName());
        binding.toolbarLayout.destinationText.setText(searchRequest.getDestinationShowName());
        binding.toolbarLayout.dateText.setText(DateUtils.formatDate(searchRequest.getDepartureDate()));
        binding.departureTimeText.setText(DigitUtils.localizeDigits(DateUtils.formatTime(departureProduct.getDepartureDateTime())));
        binding.busTypeText.setText(DigitUtils.localizeDigits(departureProduct.getBusType()));
        binding.companyNameText.setText(DigitUtils.localizeDigits(departureProduct.getCompanyName()));

        if (TextUtils.isEmpty(departureProduct.getDescription()))
            binding.descriptionText.setVisibility(View.GONE);
        else
            binding.descriptionText.setText(DigitUtils.localizeDigits(departureProduct.getDescription()));

        // The price is turned into a string, its digits localized, then passed through the
        // currency formatter.
        binding.priceText.setText(String.format(Locale.ENGLISH, "%s", CurrencyFormatter.format(DigitUtils.localizeDigits(String.valueOf(departureProduct.getPrice())))));
        binding.currencyText.setText(CurrencyUtils.getCurrencyName());

        // The route adapter gets three entries: origin city, an empty middle entry and destination
        // city, along with the distance and both terminals.
        List<String> travelPaths = new ArrayList<>();
        travelPaths.add(departureProduct.getOrginCityName());
        travelPaths.add("");
        travelPaths.add(departureProduct.getDestinationCityName());

        binding.routeList.setLayoutManager(new LinearLayoutManager(GlobalApplication.context, LinearLayoutManager.VERTICAL, false));
        binding.routeList.setAdapter(new com.dalrorix.app.domesticbus.view.activity.domesticbusinfo.adapter.route.RouteAdapter(travelPaths, departureProduct.getDistance()
                , departureProduct.getOrginTerminal(), departureProduct.getDestinationTerminal()));
        binding.routeList.setHasFixedSize(true);
        binding.routeList.setNestedScrollingEnabled(false);

        // The destination terminal, not the city, is compared with the last dropping point.
        showFinalDestination(departureProduct.getDroppingPoints(), departureProduct.getDestinationTerminal());
    }

    /**
     * Typed to return Unit so it fits the promotion click callback; it returns null.
     */
    private Unit onPromotionClick(ShapeShifterButtonModel promotion) {
        openDeepLink(promotion.getAction());

        return null;
    }

    private void onRetryClick(View view) {
        retrySeatMap();
    }

    private void onRefundClick(View view) {
        loadRefundRules();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Clears any earlier message first. The policy is fetched only when the config exists and
     * enables bus refund rules. onCreate and the refund click both call this, so the flag check
     * applies on both paths.
     */
    public void loadRefundRules() {
        showRefundMessage(false, "");

        // A missing config is treated the same as a disabled flag, and the refund list, title and
        // divider are hidden.
        if (AppConfigRepository.getInstance().getConfig() != null && AppConfigRepository.getInstance().getConfig().isBusRefundRule())
            loadCancellationPolicy();
        else {
            binding.refundRulesList.setVisibility(View.GONE);
            binding.refundRulesTitle.setVisibility(View.GONE);
            binding.refundRulesDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the error view and shows loading before the request restarts, so the old error does
     * not stay visible while the reload runs.
     */
    public void retrySeatMap() {
        ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, true);
        ViewUtils.hideView(binding.errorLayout.errorContainer);

        loadSeatMap();
    }

    /**
     * Sends both add-to-cart events, then starts seat selection. It relies on showSeatMap having
     * set rowCount and seatMapResults, which the disabled continue button enforces.
     */
    public void openSeatSelection() {
        trackAddToCart();
        trackAddToCartWebEngage();

        Intent intent = new Intent(this, DomesticBusSelectSeatActivity.class);
        intent.putExtra("rowCount", rowCount);
        intent.putExtra(IntentKeys.DEPARTURE_DATE, searchRequest.getDepartureDate());
        intent.putExtra(IntentKeys.ORIGIN, searchRequest.getOrigin());
        intent.putExtra("bus_departure_select_product_key", departureProduct);
        intent.putExtra(IntentKeys.DESTINATION, searchRequest.getDestination());
        // The seat list is cast to a Parcelable list so it can travel in the intent.
        intent.putParcelableArrayListExtra("bus_seat_map_key", (ArrayList<? extends Parcelable>) seatMapResults);
        intent.putExtras(TrackerExtras.copyTrackerExtras(getIntent().getExtras()));

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen data is taken from the incoming extras and handed to the tracker before the
        // layout is built.
        sendTrackerInfo();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_domestic_bus_info);
        binding.setActivity(this);
        WindowHelper.INSTANCE.setup(getWindow(), getWindow().getDecorView().getRootView());

        // Order matters: binding must exist before readProductFromIntent shows promotions, and the
        // product must be read before bindBusInfo and the two loads use its fields and proposal
        // id.
        readProductFromIntent();
        bindBusInfo();
        loadSeatMap();
        loadRefundRules();
        updateVisaVisibility();
        trackViewItem();

        bindClickListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.track(ScreenTracker.DetailPage.BUS_DETAIL);
    }
}
