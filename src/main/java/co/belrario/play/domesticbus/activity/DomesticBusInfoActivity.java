/*
 * Detail screen for the bus chosen in SearchSession. It shows the route, time, company, price,
 * boarding and dropping points and stop cities, fetches the seat map and refund rules from
 * BusOrderService, and hands off to seat selection. onCreate must look up the views first, then
 * attach click listeners, fill the header from the session, start the seat-map request and finally
 * start the refund-rules request along with the visa notice. The accept button stays unclickable
 * until a usable seat map arrives, and seatColumnCount, set from that map, is passed to the next
 * screen.
 */
package co.belrario.play.domesticbus.activity;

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

import co.belrario.play.domesticbus.adapter.DroppingPointAdapter;
import co.belrario.play.domesticbus.adapter.RefundAdapter;
import co.belrario.play.domesticbus.adapter.SeatAdapter;
import co.belrario.play.domesticbus.adapter.StopCityAdapter;
import co.belrario.play.domesticbus.model.BusSeat;
import co.belrario.play.domesticbus.model.RefundRuleResponse;
import co.belrario.play.domesticbus.model.SeatMapResponse;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.config.AppConfigHolder;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.BusOrderService;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.TextHelper;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import h.l;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DomesticBusInfoActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView busMapList;
    private RecyclerView droppingPointList;
    private RecyclerView droppingPointChipsList;
    private RecyclerView refundList;
    private ImageView backButton;
    private Button acceptButton;
    private TextView fromText;
    private TextView toText;
    private TextView dateText;
    private TextView leaveTimeText;
    private TextView companyNameText;
    private TextView descriptionText;
    private TextView busTypeText;
    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;
    private ImageView errorIcon;
    private TextView errorMessageText;
    private TextView priceText;
    private ImageView logoImage;
    private TextView currencyText;
    private ImageView busFrame;
    private TextView refundText;
    private TextView noRefundText;
    private TextView stopCityTitle;
    private CardView refundListCard;
    private ProgressBar refundRuleProgress;
    /**
     * Largest column number found in the seat map. It stays 0 until showSeatMap runs and is sent
     * to DomesticBusSelectSeatActivity under the "rowCount" extra.
     */
    private int seatColumnCount;
    private TextView visaTitle;
    private TextView visaCaption;
    private TextView finalDestinationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domestic_bus_info);
        // Views are looked up first because every later step in onCreate writes to these fields.
        showTwoWayStepper();
        bindStepperViews();
        bindOneWayStepperViews();
        updateStepper();
        // Starts the refund-rules request and shows or hides the visa notice according to the
        // route.
        showOneWayStepper();
        setupWindow();
    }

    private void setupWindow() {
        GlobalApplication.sendScreen("DomesticBusDetail");
        AnalyticsTracker.track(TrackingEvent.BUS_DETAIL_VIEW);
        try {
            AnalyticsHelper.logEvent("view_item", AnalyticsHelper.getItemParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void showOneWayStepper() {
        initApplication();
        if (SearchSession.getRoute().requiresVisa()) {
            visaCaption.setVisibility(View.VISIBLE);
            visaTitle.setVisibility(View.VISIBLE);
        } else {
            visaCaption.setVisibility(View.GONE);
            visaTitle.setVisibility(View.GONE);
        }
    }

    private void showTwoWayStepper() {
        backButton = findViewById(R.id.touch_back);
        fromText = findViewById(R.id.from);
        toText = findViewById(R.id.to);
        dateText = findViewById(R.id.date);
        acceptButton = findViewById(R.id.accept);
        leaveTimeText = findViewById(R.id.leave_time);
        companyNameText = findViewById(R.id.company_name);
        busTypeText = findViewById(R.id.bus_type);
        descriptionText = findViewById(R.id.description);
        loadingLayout = findViewById(R.id.loading_layout);
        errorMessageText = findViewById(R.id.error_message);
        errorLayout = findViewById(R.id.error_layout);
        errorIcon = findViewById(R.id.error_icon);
        priceText = findViewById(R.id.price);
        busMapList = findViewById(R.id.bus_map_list);
        currencyText = findViewById(R.id.currency);
        droppingPointList = findViewById(R.id.dropping_point_list);
        droppingPointChipsList = findViewById(R.id.dropping_point_chips_list);
        logoImage = findViewById(R.id.logo);
        busFrame = findViewById(R.id.bus_frame);
        refundList = findViewById(R.id.refund_list);
        refundText = findViewById(R.id.bus_refund_txt);
        refundListCard = findViewById(R.id.refund_list_card);
        noRefundText = findViewById(R.id.no_refund_found);
        refundRuleProgress = findViewById(R.id.refund_rule_progress);
        stopCityTitle = findViewById(R.id.stop_city_title);
        visaTitle = findViewById(R.id.require_visa_title);
        visaCaption = findViewById(R.id.require_visa_caption);
        finalDestinationText = findViewById(R.id.final_destination);

    }

    private void bindStepperViews() {
        backButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        noRefundText.setOnClickListener(this);
    }

    private void bindOneWayStepperViews() {
        // The logo URL is built from the upper-cased company code, with a placeholder drawable
        // shown meanwhile.
        ViewUtils.loadImage(ViewUtils.getLogoUrl(SearchSession.getSelectedBus().getCompanyCode().toUpperCase()), logoImage, R.drawable.bus_place_holder);
        fromText.setText(SearchSession.getRoute().getFromName());
        toText.setText(SearchSession.getRoute().getToName());

        dateText.setText(DateUtils.formatDate(SearchSession.getRoute().getDate()));
        leaveTimeText.setText(NumberFormatter.toDisplayText(DateUtils.formatTime(SearchSession.getSelectedBus().getLeaveTime())));
        busTypeText.setText(NumberFormatter.toDisplayText(SearchSession.getSelectedBus().getBusType()));
        companyNameText.setText(NumberFormatter.toDisplayText(SearchSession.getSelectedBus().getCompanyName()));

        // An empty description hides its view; otherwise the text goes through NumberFormatter
        // like the other bus fields.
        if (TextUtils.isEmpty(SearchSession.getSelectedBus().getDescription()))
            descriptionText.setVisibility(View.GONE);
        else
            descriptionText.setText(NumberFormatter.toDisplayText(SearchSession.getSelectedBus().getDescription()));
        priceText.setText(String.format(Locale.ENGLISH, "%s", ViewUtils.formatPrice(NumberFormatter.toDisplayText(String.valueOf(SearchSession.getSelectedBus().getPrice())))));
        currencyText.setText(TextHelper.getCurrencySymbol());

        // The dropping-point list always holds three entries: the boarding point, an empty middle
        // entry and the dropping point. The adapter also receives the bus's default stop.
        List<String> droppingPointListStrings = new ArrayList<>();
        droppingPointListStrings.add(SearchSession.getSelectedBus().getBoardingPoint());
        droppingPointListStrings.add("");
        droppingPointListStrings.add(SearchSession.getSelectedBus().getDroppingPoint());
        droppingPointList.setLayoutManager(new LinearLayoutManager(GlobalApplication.getAppContext(), LinearLayoutManager.VERTICAL, false));
        droppingPointList.setAdapter(new DroppingPointAdapter(droppingPointListStrings, SearchSession.getSelectedBus().getDefaultStop()));
        droppingPointList.setHasFixedSize(true);
        droppingPointList.setNestedScrollingEnabled(false);

        // set stops list as chips
        List<String> stopCities = excludeValue(SearchSession.getSelectedBus().getStops(), SearchSession.getSelectedBus().getDroppingPoint());
        // Stops other than the dropping point become chips; for example, stops [A, B, C] with
        // dropping point C give [A, B]. When none are left, the title and chip list are hidden.
        if (stopCities.size() != 0) {
            droppingPointChipsList.setLayoutManager(new LinearLayoutManager(GlobalApplication.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
            droppingPointChipsList.setAdapter(new StopCityAdapter(stopCities));
            droppingPointChipsList.setHasFixedSize(true);
            droppingPointChipsList.setNestedScrollingEnabled(false);
            stopCityTitle.setVisibility(View.VISIBLE);
            droppingPointChipsList.setVisibility(View.VISIBLE);
        } else {
            stopCityTitle.setVisibility(View.GONE);
            droppingPointChipsList.setVisibility(View.GONE);
        }

        // The unfiltered stop list is passed here because the final destination is read from its
        // last entry.
        updateFinalDestination(SearchSession.getSelectedBus().getStops(), SearchSession.getSelectedBus().getDestination());
    }

    /**
     * Shows the last stop as the final destination only when it differs from the bus destination;
     * for example, stops [A, B] with destination C show B. A null or empty list, or a last stop
     * equal to the destination, hides the text, and nothing here makes it visible again.
     */
    private void updateFinalDestination(List<String> stopCities, String destination) {
        if (stopCities != null && stopCities.size() != 0 && !stopCities.get(stopCities.size() - 1).equals(destination))
            finalDestinationText.setText(String.format(" %s : %s", getString(R.string.final_destination), stopCities.get(stopCities.size() - 1)));
        else
            finalDestinationText.setVisibility(View.GONE);
    }

    /**
     * Returns a new list of the entries not equal to excluded, in their original order. Every
     * matching entry is dropped, not just the first, and a null input gives an empty list.
     */
    private List<String> excludeValue(List<String> items, String excluded) {
        int index = 0;
        List<String> arrSub = new LinkedList<>();
        if (items == null)
            return arrSub;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).equals(excluded)) {
                // index always equals the current size of arrSub, so each insert appends.
                arrSub.add(index++, items.get(i));
            }
        }
        return arrSub;
    }

    /**
     * Requests the refund rules for the chosen bus between the route's from and to ids, with the
     * small progress bar shown until either callback runs. Every failure path ends in
     * showRefundMessage, whose text view is tappable to retry.
     */
    private void initApplication() {
        refundRuleProgress.setVisibility(View.VISIBLE);
        RetrofitApi.getInstance().createPrimaryService(BusOrderService.class).getRefundRules(SearchSession.getSelectedBus().getBusId(),
                SearchSession.getRoute().getFromId(), SearchSession.getRoute().getToId())
                .a(new ApiCallback<RefundRuleResponse>() {
                    @Override
                    public void onResponse(h.b_2<RefundRuleResponse> call, l<RefundRuleResponse> response, String message) {
                        // The progress bar is hidden before any branch, so it disappears whatever
                        // the outcome.
                        refundRuleProgress.setVisibility(View.GONE);
                        if (response == null || response.e() == null) {
                            showRefundMessage(true, message);
                            return;
                        }
                        if (response.e().isSuccess()) {
                            if (response.e().getRules() != null) {
                                // A single rule without a colon is shown as a plain message rather
                                // than a list, and an empty single rule falls back to the no-rule
                                // string. For example, one entry "Non-refundable" is shown as
                                // text, while one entry containing a colon still goes to the list.
                                if (response.e().getRules().size() == 1 && !response.e().getRules().get(0).contains(":"))
                                    showRefundMessage(true,
                                            TextUtils.isEmpty(response.e().getRules().get(0)) ? getString(R.string.no_found_refund_rule_bus)
                                                    : response.e().getRules().get(0));
                                else
                                    showRefundList(response.e().getRules());
                            } else
                                showRefundMessage(true, getString(R.string.no_found_refund_rule_bus));

                        } else
                            showRefundMessage(true, response.e() != null && response.e().getError() != null && response.e().getError().getMessage() != null ? response.e().getError().getMessage()
                                    : getString(R.string.false_service));


                    }

                    @Override
                    public void onFailure(h.b_2<RefundRuleResponse> call, Throwable t, String message) {
                        refundRuleProgress.setVisibility(View.GONE);
                        showRefundMessage(true, message);
                    }
                });
    }

    /**
     * Passing false uses INVISIBLE, so the message keeps its layout space while hidden; passing
     * true sets the text and shows it.
     */
    private void showRefundMessage(boolean show, String msg) {
        if (show) {
            noRefundText.setText(msg);
            noRefundText.setVisibility(View.VISIBLE);
        } else {
            noRefundText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rules are shown in a horizontal list, with one adapter item per rule string.
     */
    private void showRefundList(List<String> refundRules) {
        refundList.setHasFixedSize(true);
        refundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        refundList.setAdapter(new RefundAdapter(refundRules));
    }

    /**
     * Starts the seat-map request for the chosen bus, showing the loading layout and disabling
     * accept until a result arrives. It is also called again when the error layout is tapped.
     */
    private void updateStepper() {
        ViewUtils.setLoading(loadingLayout, true);
        acceptButton.setClickable(false);
        RetrofitApi.getInstance().createPrimaryService(BusOrderService.class).getSeatMap(SearchSession.getSelectedBus().getBusId()).a(new ApiCallback<SeatMapResponse>() {
            @Override
            public void onResponse(h.b_2<SeatMapResponse> call, l<SeatMapResponse> response, String message) {
                ViewUtils.setLoading(loadingLayout, false);
                // A null body means no usable reply, so the callback's message is shown in the
                // error state.
                SeatMapResponse seatMapResponse = response.e();
                if (seatMapResponse == null) {
                    ViewUtils.showErrorState(errorLayout, errorIcon, errorMessageText, R.drawable.ic_info_outline_black_24dp, message);
                    return;
                }
                // An unsuccessful reply, or one with a null or empty seat list, shows the server's
                // error message when present and otherwise the generic service error.
                if (!seatMapResponse.isSuccess() || seatMapResponse.getSeats() == null || seatMapResponse.getSeats().size() == 0) {
                    ViewUtils.showErrorState(errorLayout, errorIcon, errorMessageText, R.drawable.ic_info_outline_black_24dp,
                            seatMapResponse.getError() != null && seatMapResponse.getError().getMessage() != null ? seatMapResponse.getError().getMessage()
                                    : getString(R.string.false_service));
                } else
                    showSeatMap(seatMapResponse);
            }

            @Override
            public void onFailure(h.b_2<SeatMapResponse> call, Throwable t, String message) {
                ViewUtils.setLoading(loadingLayout, false);

                ViewUtils.showErrorState(errorLayout, errorIcon, errorMessageText, R.drawable.ic_info_outline_black_24dp, message);
            }
        });
    }

    /**
     * Stores the seat map in SearchSession and lays its seats out on a grid of five rows by
     * seatColumnCount columns, filling the gaps with blank seats. Only this path makes the accept
     * button clickable.
     */
    private void showSeatMap(SeatMapResponse seatMapResponse) {
        busFrame.setVisibility(View.VISIBLE);
        SearchSession.setSeatMap(seatMapResponse);
        seatColumnCount = getMaxColumn(seatMapResponse);
        // No seat has a positive column, so no grid can be built; the error state is shown and
        // accept stays disabled.
        if (seatColumnCount == 0) {
            ViewUtils.showErrorState(errorLayout, errorIcon, errorMessageText, R.drawable.ic_info_outline_black_24dp, getString(R.string.false_service));
            return;
        }
        busMapList.setHasFixedSize(true);
        busMapList.setNestedScrollingEnabled(false);
        // Cells start as null, and a seat goes to index (row - 1) * columns + (column - 1); with 4
        // columns, a seat at row 2, column 3 lands at index 6.
        List<BusSeat> seatGrid = Arrays.asList(new BusSeat[seatColumnCount * 5]);
        BusSeat blank = new BusSeat();
        blank.setStatus("Blank");
        // Only rows 5 down to 1 are placed, so seats on any other row are skipped. When two seats
        // share a cell, the one later in the list wins within a row.
        for (int l = 5; l > 0; l--) {
            for (int k = 0; k < seatMapResponse.getSeats().size(); k++)
                if (seatMapResponse.getSeats().get(k).getRow() == l)
                    seatGrid.set(((seatMapResponse.getSeats().get(k).getRow() - 1) * seatColumnCount) + (seatMapResponse.getSeats().get(k).getColumn() - 1), seatMapResponse.getSeats().get(k));
        }
        // Every empty cell gets the same shared blank seat, so the adapter never receives null.
        for (int k = 0; k < seatGrid.size(); k++)
            if (seatGrid.get(k) == null)
                seatGrid.set(k, blank);

        // The span count equals the column count, so each grid line holds exactly one seat row.
        busMapList.setLayoutManager(new GridLayoutManager(GlobalApplication.getAppContext(), seatColumnCount));
        SeatAdapter imageTextAdapter = new SeatAdapter(seatGrid);
        busMapList.setAdapter(imageTextAdapter);
        busMapList.setHasFixedSize(false);

        busMapList.setVisibility(View.VISIBLE);
        // Accept is enabled only here, after a grid has been built.
        acceptButton.setClickable(true);
        acceptButton.setBackground(getResources().getDrawable(R.drawable.accent_btn_selector));
    }

    /**
     * Returns the largest column value among the seats, or 0 when the list is empty or no column
     * is positive.
     */
    private int getMaxColumn(SeatMapResponse seatMapResponse) {
        int maxColumn = 0;
        for (int k = 0; k < seatMapResponse.getSeats().size(); k++)
            if (seatMapResponse.getSeats().get(k).getColumn() > maxColumn)
                maxColumn = seatMapResponse.getSeats().get(k).getColumn();
        return maxColumn;
    }

    /**
     * Only logs the add_to_cart_domestic_bus analytics event; an exception goes to Crashlytics so
     * navigation still proceeds.
     */
    private void clearCurrentActivity() {
        try {
            AnalyticsHelper.logEvent("add_to_cart_domestic_bus", AnalyticsHelper.getCommonParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                finish();
                break;
            case R.id.accept:
                // Accept is clickable only after showSeatMap, so seatColumnCount is already set
                // when it is passed on.
                clearCurrentActivity();
                Intent intent = new Intent(this, DomesticBusSelectSeatActivity.class);
                intent.putExtra("rowCount", seatColumnCount);
                startActivity(intent);
                break;
            case R.id.error_layout:
                // Retrying hides the error layout and repeats the seat-map request.
                ViewUtils.setLoading(loadingLayout, true);
                ViewUtils.hideView(errorLayout);
                updateStepper();
                break;
            case R.id.no_refund_found:
                // Tapping the refund message hides it, then reloads the rules when the app config
                // enables bus refund rules; otherwise the whole refund section is hidden.
                showRefundMessage(false, "");
                if (AppConfigHolder.getConfig().getRefundConfig() != null && AppConfigHolder.getConfig().getRefundConfig().isBusRefundRule())
                    initApplication();
                else {
                    refundList.setVisibility(View.GONE);
                    refundText.setVisibility(View.GONE);
                    refundListCard.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }
}
