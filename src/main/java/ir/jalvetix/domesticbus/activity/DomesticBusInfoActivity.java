/*
 * Shows the bus stored as selected in SearchSession and lets the user go on to seat selection.
 * onCreate fills the static route, price and stop views straight from SearchSession, then starts
 * two asynchronous Retrofit requests: the seat map, and the refund rules when the remote config
 * enables them. A successful seat map is saved back into SearchSession, laid out as a grid, and
 * sets rowCount, which the accept button passes to DomesticBusSelectSeatActivity. Tapping the
 * error layout retries the seat map, and tapping the refund message retries the refund rules.
 */
package ir.jalvetix.domesticbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.domesticbus.adapter.DroppingPointAdapter;
import ir.jalvetix.domesticbus.adapter.RefundRulesAdapter;
import ir.jalvetix.domesticbus.adapter.SeatAdapter;
import ir.jalvetix.domesticbus.adapter.StopChipAdapter;
import ir.jalvetix.domesticbus.model.RefundResponse;
import ir.jalvetix.domesticbus.model.Seat;
import ir.jalvetix.domesticbus.model.SeatMapResponse;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.repository.ConfigManager;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.service.DomesticBusApi;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the selected bus held by SearchSession: route, price, stops, seat map and refund rules.
 * The accept button stays unclickable until a seat map loads successfully.
 */
public class DomesticBusInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton, errorIcon, busFrame, logo;
    private TextView fromText, toText, dateText, leaveTimeText, companyNameText, descriptionText,
            busTypeText, errorMessageText, priceText, stopCityTitle, currencyText, finalDestinationText,
            refundText, noRefundText, visaTitle, visaCaption;
    /**
     * Largest seat column found in the loaded seat map. It is used as the grid span count and sent
     * as the "rowCount" extra. It stays 0 until showSeatMap succeeds.
     */
    private int rowCount;
    private Button acceptButton;
    private RelativeLayout loadingLayout, errorLayout;
    private ProgressBar refundProgress;
    private RecyclerView busMapList, droppingPointList, droppingChipsList, refundList;
    private CardView refundListCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domestic_bus_info);
        findViews();
        // Must run before loadBusInfo: View.setOnClickListener makes a view clickable, so
        // loadBusInfo has to disable the accept button afterwards for it to stay unclickable while
        // the map loads.
        setClickListeners();
        // Reads SearchSession synchronously, so a selected bus and a bus search query must already
        // be stored before this activity starts.
        bindBusInfo();
        loadBusInfo();
        setupRefundAndVisa();
        sendAnalytics();
    }

    /**
     * Sends a screen view and a tracker event. The item-view log is wrapped so that any exception
     * from it goes to Crashlytics instead of aborting onCreate.
     */
    private void sendAnalytics() {
        GlobalApplication.sendScreenView("DomesticBusDetail");
        AnalyticsTracker.trackEvent(AnalyticsEvent.VIEW_BUS_DETAIL);
        try {
            AnalyticsHelper.logEvent("view_item", AnalyticsHelper.createItemBundle());
        } catch (Exception throwable) {
            Crashlytics.logException(throwable);
        }
    }

    /**
     * The refund section is requested only when the config flag is on; otherwise the list, its
     * title and its card are all removed from layout.
     */
    private void setupRefundAndVisa() {
        if (ConfigManager.getInstance().getConfig().isBusRefundRule())
            loadRefundRules();
        else {
            refundList.setVisibility(View.GONE);
            refundText.setVisibility(View.GONE);
            refundListCard.setVisibility(View.GONE);
        }


        // The visa title and caption are shown only when the current search query reports that a
        // visa is required.
        if (SearchSession.getBusSearchQuery().isVisaRequired()) {

            visaCaption.setVisibility(View.VISIBLE);
            visaTitle.setVisibility(View.VISIBLE);

        } else {
            visaCaption.setVisibility(View.GONE);
            visaTitle.setVisibility(View.GONE);
        }



    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.touch_back);
        fromText = (TextView) findViewById(R.id.from);
        toText = (TextView) findViewById(R.id.to);
        dateText = (TextView) findViewById(R.id.date);
        acceptButton = (Button) findViewById(R.id.accept);
        leaveTimeText = (TextView) findViewById(R.id.leave_time);
        companyNameText = (TextView) findViewById(R.id.company_name);
        busTypeText = (TextView) findViewById(R.id.bus_type);
        descriptionText = (TextView) findViewById(R.id.description);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        errorMessageText = (TextView) findViewById(R.id.error_message);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        errorIcon = (ImageView) findViewById(R.id.error_icon);
        priceText = (TextView) findViewById(R.id.price);
        busMapList = (RecyclerView) findViewById(R.id.bus_map_list);
        currencyText = (TextView) findViewById(R.id.currency);
        droppingPointList = (RecyclerView) findViewById(R.id.dropping_point_list);
        droppingChipsList = (RecyclerView) findViewById(R.id.dropping_point_chips_list);
        logo = (ImageView) findViewById(R.id.logo);
        busFrame = (ImageView) findViewById(R.id.bus_frame);
        refundList = (RecyclerView) findViewById(R.id.refund_list);
        refundText = (TextView) findViewById(R.id.bus_refund_txt);
        refundListCard = (CardView) findViewById(R.id.refund_list_card);
        noRefundText = (TextView) findViewById(R.id.no_refund_found);
        refundProgress = (ProgressBar) findViewById(R.id.refund_rule_progress);
        stopCityTitle = (TextView) findViewById(R.id.stop_city_title);
        visaTitle = (TextView) findViewById(R.id.require_visa_title);
        visaCaption = (TextView) findViewById(R.id.require_visa_caption);
        finalDestinationText = (TextView) findViewById(R.id.final_destination);
    }

    /**
     * All four views route to the single onClick below, which switches on the view id.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        noRefundText.setOnClickListener(this);
    }

    private void bindBusInfo() {
        // The provider code is uppercased before building the logo URL, and bus_place_holder is
        // passed as the placeholder drawable.
        ViewUtils.loadImage(ViewUtils.getLogoUrl(SearchSession.getSelectedBus().getProviderCode().toUpperCase()), logo, R.drawable.bus_place_holder);
        fromText.setText(SearchSession.getBusSearchQuery().getOriginName());
        toText.setText(SearchSession.getBusSearchQuery().getDestinationName());
        dateText.setText(DateFormatter.formatDate(SearchSession.getBusSearchQuery().getDepartureDate()));
        leaveTimeText.setText(TextFormatter.formatText(DateFormatter.formatTime(SearchSession.getSelectedBus().getDepartureDateTime())));
        busTypeText.setText(TextFormatter.formatText(SearchSession.getSelectedBus().getBusType()));
        companyNameText.setText(TextFormatter.formatText(SearchSession.getSelectedBus().getCompanyName()));
        // TextUtils.isEmpty treats null and "" alike, so a missing description hides the view
        // instead of showing empty text.
        if (TextUtils.isEmpty(SearchSession.getSelectedBus().getDescription()))
            descriptionText.setVisibility(View.GONE);
        else
            descriptionText.setText(TextFormatter.formatText(SearchSession.getSelectedBus().getDescription()));
        priceText.setText(String.format(Locale.ENGLISH, "%s", ViewUtils.formatPrice(TextFormatter.formatText(String.valueOf(SearchSession.getSelectedBus().getPrice())))));
        currencyText.setText(CurrencyUtil.getCurrencyUnit());
        // Three fixed entries: origin terminal, an empty middle entry, then destination terminal.
        // The adapter also receives the route info.
        List<String> droppingPointItems = new ArrayList<>();
        droppingPointItems.add(SearchSession.getSelectedBus().getOriginTerminal());
        droppingPointItems.add("");
        droppingPointItems.add(SearchSession.getSelectedBus().getDestinationTerminal());
        droppingPointList.setLayoutManager(new LinearLayoutManager(GlobalApplication.getAppContext(), LinearLayoutManager.VERTICAL, false));
        droppingPointList.setAdapter(new DroppingPointAdapter(droppingPointItems, SearchSession.getSelectedBus().getRouteInfo()));
        droppingPointList.setHasFixedSize(true);
        droppingPointList.setNestedScrollingEnabled(false);
        // Stop chips are the stops minus every entry equal to the destination terminal. For
        // example, stops [A, B, T] with destination terminal T give chips [A, B]. When nothing
        // remains, the title and the chip list are hidden.
        List<String> droppingChips = excludeValue(SearchSession.getSelectedBus().getStops(), SearchSession.getSelectedBus().getDestinationTerminal());
        if (droppingChips.size() != 0) {
            droppingChipsList.setLayoutManager(new LinearLayoutManager(GlobalApplication.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
            droppingChipsList.setAdapter(new StopChipAdapter(droppingChips));
            droppingChipsList.setHasFixedSize(true);
            droppingChipsList.setNestedScrollingEnabled(false);
            stopCityTitle.setVisibility(View.VISIBLE);
            droppingChipsList.setVisibility(View.VISIBLE);
        } else {
            stopCityTitle.setVisibility(View.GONE);
            droppingChipsList.setVisibility(View.GONE);
        }
        // This compares against the destination city, not the terminal used for the chips above.
        showFinalDestination(SearchSession.getSelectedBus().getStops(), SearchSession.getSelectedBus().getDestinationCity());
    }

    /**
     * Hides the label when there are no stops or when the last stop equals the destination city.
     * Otherwise it shows the last stop as the final destination. For example, stops [X, Y] with
     * city Z give " <final_destination> : Y", while stops [X, Z] hide it.
     */
    private void showFinalDestination(List<String> droppingPoints, String toCity) {
        if (droppingPoints == null || droppingPoints.size() == 0 || droppingPoints.get(droppingPoints.size() - 1).equals(toCity))
            finalDestinationText.setVisibility(View.GONE);
        else
            finalDestinationText.setText(String.format(" %s : %s", getString(R.string.final_destination), droppingPoints.get(droppingPoints.size() - 1)));
    }

    /**
     * Returns a new list and never null; a null input gives an empty list. Every element equal to
     * value is dropped, not only the first. Elements must be non-null, since equals is called on
     * each one.
     */
    private List<String> excludeValue(List<String> list, String value) {
        List<String> finalList = new LinkedList<>();
        if (list == null)
            return finalList;
        for (int i = 0; i < list.size(); i++)
            if (!list.get(i).equals(value))
                finalList.add(list.get(i));
        return finalList;
    }

    /**
     * Requests refund rules by bus id and search request id, with the progress bar shown until
     * either callback runs.
     */
    private void loadRefundRules() {
        refundProgress.setVisibility(View.VISIBLE);
        RetrofitApi.getInstance().createService(DomesticBusApi.class)
                .getRefundRules(SearchSession.getSelectedBus().getBusId(), SearchSession.getBusSearchQuery().getRequestId())
                .enqueue(new RetrofitCallback<RefundResponse>() {
                    @Override
                    public void onResponse(Call<RefundResponse> call, Response<RefundResponse> response, String message) {
                        refundProgress.setVisibility(View.GONE);
                        // With no body there is no server error to read, so the message supplied
                        // by RetrofitCallback is shown instead.
                        if (response == null || response.body() == null)
                            setRefundMessage(true, message);
                        else if (response.body().isSuccess()) {
                            // A successful reply with a null or empty rule list is shown as the
                            // no-rules message rather than as an empty list.
                            if (response.body().getRules() == null || response.body().getRules().size() == 0)
                                setRefundMessage(true, getString(R.string.no_found_refund_rule_bus));
                            else
                                showRefundRules(response.body().getRules());
                        } else
                            setRefundMessage(true, response.body() != null && response.body().getError() != null &&
                                    response.body().getError().getMessage() != null ?
                                    response.body().getError().getMessage() : getString(R.string.false_service));
                    }

                    @Override
                    public void onFailure(Call<RefundResponse> call, Throwable throwable, String message) {
                        refundProgress.setVisibility(View.GONE);
                        // On a network failure the callback message goes into noRefundText, which
                        // the user can tap to retry.
                        setRefundMessage(true, message);
                    }
                });
    }

    /**
     * When hiding, the message is ignored. INVISIBLE keeps the view's space in the layout, unlike
     * GONE.
     */
    private void setRefundMessage(boolean visible, String message) {
        if (visible) {
            noRefundText.setText(message);
            noRefundText.setVisibility(View.VISIBLE);
        } else
            noRefundText.setVisibility(View.INVISIBLE);
    }

    private void showRefundRules(List<String> refundRules) {
        refundList.setHasFixedSize(true);
        refundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        refundList.setAdapter(new RefundRulesAdapter(refundRules));
    }

    /**
     * Used both on create and on retry from the error layout: it shows loading and disables accept
     * before the seat-map request starts.
     */
    private void loadBusInfo() {
        ViewUtils.setLoadingVisible(loadingLayout, true);
        acceptButton.setClickable(false);
        RetrofitApi.getInstance().createService(DomesticBusApi.class)
                .getSeatMap(SearchSession.getSelectedBus().getBusId())
                .enqueue(new RetrofitCallback<SeatMapResponse>() {
                    @Override
                    public void onResponse(Call<SeatMapResponse> call, Response<SeatMapResponse> response, String message) {
                        ViewUtils.setLoadingVisible(loadingLayout, false);
                        // A null body shows the callback message. A successful body builds the
                        // map. An unsuccessful one shows the server's error message, or
                        // false_service when none is given.
                        SeatMapResponse result = response.body();
                        if (result == null) {
                            ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_info_outline_black_24dp, message);
                        } else {
                            if (result.isSuccess())
                                showSeatMap(result);
                            else
                                ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_info_outline_black_24dp,
                                        (result.getError() != null && result.getError().getMessage() != null) ?
                                                result.getError().getMessage() : getString(R.string.false_service));
                        }
                    }

                    @Override
                    public void onFailure(Call<SeatMapResponse> call, Throwable throwable, String message) {
                        ViewUtils.setLoadingVisible(loadingLayout, false);
                        ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_info_outline_black_24dp, message);
                    }
                });
    }

    private void showSeatMap(SeatMapResponse result) {
        busFrame.setVisibility(View.VISIBLE);
        // Saved before validation, so the session holds this response even when the zero-column
        // check below rejects it.
        SearchSession.saveSeatMap(result);
        rowCount = findMaxColumn(result);
        // Zero means there are no seats or no positive column numbers. The error is shown and
        // accept stays disabled.
        if (rowCount == 0) {
            ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_info_outline_black_24dp, getString(R.string.false_service));
            return;
        }
        busMapList.setHasFixedSize(true);
        busMapList.setNestedScrollingEnabled(false);
        // Grid of 5 rows; each seat goes to its (row, column) cell, empty cells get a blank seat
        List<Seat> seatMap = Arrays.asList(new Seat[rowCount * 5]);
        Seat blankSeat = new Seat();
        blankSeat.setStatus("Blank");
        // Only rows 1 to 5 are placed; a seat with any other row is never copied into the grid. If
        // two seats share a cell, the later one in the list wins.
        for (int row = 5; row > 0; row--)
            for (int i = 0; i < result.getSeats().size(); i++)
                if (result.getSeats().get(i).getRow() == row)
                    seatMap.set(((result.getSeats().get(i).getRow() - 1) * rowCount) + (result.getSeats().get(i).getColumn() - 1), result.getSeats().get(i));
        // Every unfilled cell receives the same shared blankSeat instance.
        for (int j = 0; j < seatMap.size(); j++)
            if (seatMap.get(j) == null)
                seatMap.set(j, blankSeat);
        // Span count equals rowCount, so the flat list of rowCount * 5 cells displays as 5 grid
        // rows, matching the index formula above.
        busMapList.setLayoutManager(new GridLayoutManager(GlobalApplication.getAppContext(), rowCount));
        SeatAdapter adapter = new SeatAdapter(seatMap);
        busMapList.setAdapter(adapter);
        busMapList.setHasFixedSize(false);
        busMapList.setVisibility(View.VISIBLE);
        // Accept becomes usable, with its accent background, only on this successful path.
        acceptButton.setClickable(true);
        acceptButton.setBackground(getResources().getDrawable(R.drawable.accent_btn_selector));
    }

    /**
     * Scans all seats for the largest column number. It returns 0 for an empty seat list or when
     * no column is positive.
     */
    private int findMaxColumn(SeatMapResponse result) {
        int maxColumn = 0;
        for (int i = 0; i < result.getSeats().size(); i++)
            if (result.getSeats().get(i).getColumn() > maxColumn)
                maxColumn = result.getSeats().get(i).getColumn();
        return maxColumn;
    }

    /**
     * Logging failures are sent to Crashlytics so the accept click still opens seat selection.
     */
    private void logAddToCart() {
        try {
            AnalyticsHelper.logEvent("add_to_cart_domestic_bus", AnalyticsHelper.createCartBundle());
        } catch (Exception throwable) {
            Crashlytics.logException(throwable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                finish();
                break;
            case R.id.accept:
                logAddToCart();
                Intent intent = new Intent(this, DomesticBusSelectSeatActivity.class);
                // Passes the column count computed in showSeatMap to the seat selection screen.
                intent.putExtra("rowCount", rowCount);
                startActivity(intent);
                break;
            case R.id.error_layout:
                // Retry: hides the error and runs loadBusInfo again, which re-disables accept
                // until the new map arrives.
                ViewUtils.setLoadingVisible(loadingLayout, true);
                ViewUtils.hideError(errorLayout);
                loadBusInfo();
                break;
            case R.id.no_refund_found:
                // Hides the old message first; a fresh request may show it again with new text.
                setRefundMessage(false, "");
                // Rechecks the config, here also guarding against a null config, before requesting
                // the rules again; otherwise the whole refund section is hidden.
                if (ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().isBusRefundRule())
                    loadRefundRules();
                else {
                    refundList.setVisibility(View.GONE);
                    refundText.setVisibility(View.GONE);
                    refundListCard.setVisibility(View.GONE);
                }
                break;
        }
    }
}
