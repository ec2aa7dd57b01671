/*
 * Lists the domestic flights for one leg of a search held in SearchSession. That leg is the
 * outbound leg, or the return leg in return mode. Each search goes through AvailableViewModel in
 * two steps: the first answer gives a request id, then the flights are polled by that id with
 * waits of 2 to 4 seconds until the server marks them complete or the retries run out. Each answer
 * is stored in SearchSession and copied into displayFlightList for the list. A week strip of
 * cheapest days is fetched around the searched day, and tapping a day, the day buttons or the week
 * arrows starts new searches. A finished one-way outbound search can also look up the lowest train
 * fare through the same two-step polling. Filters chosen in FlightFilterFragment travel through
 * public fields and SearchSession and are applied, with the sort, to displayFlightList; a chosen
 * flight is stored in SearchSession before the detail, return-leg or passenger screen opens.
 */
package ir.jalvetix.nationalflight.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v4.app.Fragment;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.adapter.BusListAdapter;
import ir.jalvetix.global.repository.ConfigManager;
import ir.jalvetix.global.data.SortOptionsProvider;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.FlightAgeType;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.global.observer.CallbackObserver;
import ir.jalvetix.global.model.CheapestBaseModel;
import ir.jalvetix.global.network.ApiResponse;
import ir.jalvetix.global.network.ApiResult;
import ir.jalvetix.global.network.FlightRequestParams;
import ir.jalvetix.global.callback.ResultCallback;
import ir.jalvetix.global.utils.ImageUtils;
import ir.jalvetix.global.utils.JustifyTextView;
import ir.jalvetix.global.viewmodel.AvailableViewModel;
import ir.jalvetix.helper.EcommerceTracker;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.train.model.AvailableTrain;
import ir.jalvetix.helper.api.train.model.available.TrainSearchResponse;
import ir.jalvetix.helper.api.train.model.search.TrainListResponse;
import ir.jalvetix.helper.retrofit.request.train.TrainSearchBody;
import ir.jalvetix.helper.retrofit.response.train.CitySearchResponse;
import ir.jalvetix.nationalflight.adapter.CheapestFlightAdapter;
import ir.jalvetix.nationalflight.enums.PromotedType;
import ir.jalvetix.nationalflight.enums.SortType;
import ir.jalvetix.nationalflight.fragment.FlightFilterFragment;
import ir.jalvetix.nationalflight.listener.RecyclerItemClickListener;
import ir.jalvetix.nationalflight.model.CheapestFlight;
import ir.jalvetix.nationalflight.model.CheapestRequestBodyBaseModel;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.nationalflight.model.DomesticFlightCheapestRequestBody;
import ir.jalvetix.nationalflight.model.DomesticFlightRequestIdModel;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.train.activity.TrainListActivity;
import ir.jalvetix.train.cache.TrainCityCache;
import ir.jalvetix.train.enums.TrainPassengerKind;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.FlightValidator;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.utils.persianmaterialdatetimepicker.TypefaceUtils;
import ir.jalvetix.widget.DataLoadListener;
import ir.jalvetix.widget.FlightSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FlightListActivity extends BaseActivity implements View.OnClickListener, RecyclerItemClickListener
        , DataLoadListener, FlightSelectListener {
    /**
     * Set by showAlert to the dialog it builds. Because the field is static, the cancel button's
     * listener reaches the dialog through it and dismisses the last one shown.
     */
    public static AlertDialog charterDialog;
    private RelativeLayout flightList;
    private TextView fromTxt;
    private TextView toTxt;
    private Button retryButton;
    private TextView dateTxt;
    private TextView filterTxt, sortTxt, previousDayTxt, nextDayTxt, nextMonthTxt, preMonthTxt;
    private RelativeLayout progressBarRv;
    private RecyclerView rv;
    private ImageView blueDotFilterIv, preWeek, nextWeek;
    private RecyclerView cheapestPriceRv;
    private ImageView backgroundImage;

    /**
     * The flights the list shows, in display order. fillRecyclerView builds the recycler adapter
     * from this list object, so every method changes it in place with clear and addAll and then
     * notifies the adapter, rather than replacing the reference.
     */
    private List<DomesticFlightAvailable.FlightInfo> displayFlightList = new ArrayList<>();
    /**
     * Working lists for filterResult. Each filter step copies the flights it keeps from
     * filteredFlightList into tmpFlightList and then moves them back. After each step
     * filteredFlightList holds the flights kept so far and tmpFlightList is empty again.
     */
    private List<DomesticFlightAvailable.FlightInfo> filteredFlightList = new ArrayList<>();
    private List<DomesticFlightAvailable.FlightInfo> tmpFlightList = new ArrayList<>();
    private TextView flightDepartureInfo, departureCurrency, departurePrice, currency;
    private TextView bestPrice, errorHelperTxt;
    private ImageView blur;
    private View anchor;
    private View touchBack;
    private TextView priceTitle;
    /**
     * Sort options for the popup, filled by loadCategories. The position of a tapped row is used
     * directly as the SortType index in sortResult.
     */
    private List<HashMap<String, Object>> sortCategory = new ArrayList<>();
    private DisplayMetrics metrics = new DisplayMetrics();
    private ListPopupWindow window;
    private CheapestFlightAdapter cheapestPriceAdapter;
    private DomesticFlightSearchRequestModel searchRequestModel;
    private RelativeLayout suggestionTop;
    private DomesticFlightAvailable flightAvailableResponse;
    private String selectedDate;
    private CitySearchResponse.CityItem fromCityItem, toCityItem;
    private BusListAdapter adapter;
    private Handler handler;
    private CitySearchResponse cities;
    private RelativeLayout cheapLayout;
    private RelativeLayout errorLayout;
    private ImageView arrowIcon;
    private View suggestionElevation;
    private View filterFakeView;
    private RelativeLayout errorCheapest, secondLoadingLayout;
    /**
     * maxPrice and minPrice are the strip's price range, -1 when no bookable future day has a
     * price. forwardDay and backwardDay are how far the strip reaches after and before its
     * reference day; both are 0 only before the first strip request. retryCount counts re-polls
     * and is shared by flight and train polling. cheaposIndex holds 10 until findIndex first
     * replaces it with the searched day's place in the strip. The retry delays are in
     * milliseconds.
     */
    private int maxPrice = -1, minPrice = -1, forwardDay = 0, backwardDay = 0, cellWidth, retryCount, currentCheapestDayIndex, dayIndex
            , sortType = SortType.Default.getValue(), cheaposIndex = 10, nextCounter = 0, retryDelay2 = 2000, retryDelay3 = 3000
            , retryDelay4 = 4000, maxRetryCount = 7, lastInsertedCount = 0;
    /**
     * isReturn is read from SessionHelper in initVariables and picks the leg everywhere. isFilled
     * mirrors the last enableCaptain call and is true once results are complete. isTrainSuggestion
     * is set when the intent carries isComeFromTrain.
     */
    private boolean isChoseDateInitialized = false, isReturn = false, isTrainSuggestion = false, hasLabel, isCompact = false
            , isNewPage = false, isFilled = false;
    private String requestID;
    private String trainRequestID;
    private ProgressBar transportationProgress;
    /**
     * dateCalendar holds the strip's reference day at 23:58. fromCal and toCal bracket the strip
     * shown, from the first day at 00:01 to the last day at 23:59. nextCalendar and preCalendar
     * are scratch days for the week arrows, and choseDateCal is the day stepped by the next-day
     * and previous-day buttons.
     */
    private Calendar dateCalendar, fromCal, toCal, nextCalendar, preCalendar, choseDateCal;
    private CheapestFlight cheapestResponse;

    private TextView transportProgress;
    private BusinessType flightType = BusinessType.DomesticFlight;
    /**
     * Class-type codes that filterClass compares against filter flags 2, 3 and 4, in that order.
     */
    private String firstCategory = "E", secondCategory = "B", thirdCategory = "F";
    private DataLoadListener dataLoadListener;

    private AvailableViewModel availableViewModel;

    /**
     * initViews runs first because every later step writes into its views. initVariables must run
     * before initFist and fillTransportationTitle, since it loads isReturn and the search request
     * they read. Listeners are attached last, after the first search has been sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_list);
        initViews();
        initViewModel();
        initVariables();
        initFist();
        fillTransportationTitle();
        initListeners();
        sendAnalyticsForScreenName();
        AnalyticsTracker.trackEvent(AnalyticsEvent.FLIGHT_LIST);
    }

    /**
     * Called only when a search finishes. A failure inside the analytics calls is logged and
     * swallowed, so the results are still shown.
     */
    private void sendFlightSearchAnalytics() {
        try {
            AnalyticsHelper.logEvent("view_search_results", AnalyticsHelper.getBusinessParams(BusinessType.DomesticFlight));
            AnalyticsHelper.logEvent("search_result_domestic_flight", AnalyticsHelper.getBusinessParams(BusinessType.DomesticFlight));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void sendAnalyticsForScreenName() {
        GlobalApplication.sendScreenName("DomesticFlightAvailable");
    }

    /**
     * Hides the train suggestion when it does not apply, then starts the flight search or shows
     * the stored return list. It also requests the cheapest-days strip for the leg's date and
     * loads the sort options.
     */
    private void initFist() {
        initTransportationSuggestion();
        getFirst();
        prepareDataForService();
        loadCategories();
    }

    /**
     * The strip is built around the return date on the return leg and around the departure date
     * otherwise.
     */
    private void prepareDataForService() {
        cheapLayout.setVisibility(View.VISIBLE);
        if (isReturn)
            requestDateForService(searchRequestModel.getReturnDate());
        else
            requestDateForService(searchRequestModel.getDepartureDate());
    }

    /**
     * The same four conditions, inverted, gate prepareTransportation, so the suggestion bar is
     * hidden exactly when no train search will run.
     */
    private void initTransportationSuggestion() {
        if (isReturn || isTrainSuggestion || searchRequestModel.isTwoWay() || !ConfigManager.getInstance().getConfigure().isDomesticFlightSuggestion()) {
            suggestionElevation.setVisibility(View.GONE);
            suggestionTop.setVisibility(View.GONE);
        }
    }

    /**
     * true means results are ready: the loading bar hides, and the filter, sort and day buttons
     * become fully opaque and clickable. false dims them to 0.3 alpha and disables them while a
     * search runs. The flag is kept in isFilled, which onRecyclerViewItemClicked checks on two-way
     * searches.
     */
    private void enableCaptain(boolean isEnable) {
        isFilled = isEnable;
        if (isFilled) {
            progressBarRv.setVisibility(View.GONE);
            filterTxt.setAlpha(1);
            sortTxt.setAlpha(1);
            nextDayTxt.setAlpha(1);
            previousDayTxt.setAlpha(1);
            filterTxt.setEnabled(true);
            sortTxt.setEnabled(true);
            nextDayTxt.setEnabled(true);
            previousDayTxt.setEnabled(true);
        } else {
            progressBarRv.setVisibility(View.VISIBLE);
            filterTxt.setAlpha((float) 0.3);
            sortTxt.setAlpha((float) 0.3);
            nextDayTxt.setAlpha((float) 0.3);
            previousDayTxt.setAlpha((float) 0.3);
            filterTxt.setEnabled(false);
            sortTxt.setEnabled(false);
            nextDayTxt.setEnabled(false);
            previousDayTxt.setEnabled(false);
        }
    }

    private void initViewModel() {
        availableViewModel = ViewModelProviders.of(this).get(AvailableViewModel.class);
    }

    /**
     * The outbound search of a two-way trip already stores the returning list in SearchSession
     * through processFlightCall. The return leg therefore shows that list at once instead of
     * sending a new search.
     */
    private void getFirst() {
        if (isReturn) {
            setResult(true);
        } else {
            startFlightSearch(createSearchRequest(searchRequestModel.getOrigin(), searchRequestModel.getDestination(), searchRequestModel.getDepartureDate(), searchRequestModel.getReturnDate(), searchRequestModel.isTwoWay()));
        }
    }

    /**
     * Looks up origin and destination by name in the train city list, which is cached in cities
     * after the first read. A city that matches the origin is not also tested against the
     * destination, and the last match in the list wins. The train search runs only when both
     * cities are found; otherwise the suggestion bar is hidden.
     */
    private void getTransportationAvailable(String requestDate) {
        transportationProgress.setVisibility(View.VISIBLE);
        currency.setVisibility(View.GONE);
        bestPrice.setVisibility(View.GONE);
        priceTitle.setVisibility(View.GONE);
        if (cities == null) {
            cities = TrainCityCache.getInstance().getCities();
        }
        if (cities == null) {
            suggestionTop.setVisibility(View.GONE);
            suggestionElevation.setVisibility(View.GONE);
        } else {
            fromCityItem = null;
            toCityItem = null;
            for (int index = 0; index < cities.getResult().getCities().size(); index++) {
                if (cities.getResult().getCities().get(index).getName().equals(searchRequestModel.getOrigin().getName())) {
                    fromCityItem = cities.getResult().getCities().get(index);
                } else if (cities.getResult().getCities().get(index).getName().equals(searchRequestModel.getDestination().getName())) {
                    toCityItem = cities.getResult().getCities().get(index);
                }
            }
            if (fromCityItem != null && toCityItem != null) {
                getTrainService(requestDate, fromCityItem.getCode(), toCityItem.getCode());
                suggestionTop.setVisibility(View.VISIBLE);
            } else {
                suggestionTop.setVisibility(View.GONE);
                suggestionElevation.setVisibility(View.GONE);
            }
        }
    }

    private void getTrainService(String requestDate, String source, String destination) {
        TrainSearchBody req = createTrainSearchBody(requestDate, source, destination);
        getSearchReq(req, BusinessType.DomesticTrain);
    }

    /**
     * A single-passenger family ticket with no exclusive compartment, for the given date and the
     * two cities' train codes.
     */
    private TrainSearchBody createTrainSearchBody(String requestDate, String source, String destination) {
        TrainSearchBody req = new TrainSearchBody();
        req.setTicketType(TrainPassengerKind.Family.name());
        req.setOrigin(source);
        req.setDestination(destination);
        req.setDepartureDate(requestDate);
        req.setExclusiveCompartment(false);
        req.setPassengerCount(1);
        return req;
    }

    /**
     * Second step of every search: polls by request id. The type decides where the answer goes, so
     * the flight and train searches share this path. A failure goes to
     * networkProblemWhenGetCheapest.
     */
    private void getSearchByQuery(String searchQuery, BusinessType type) {

        availableViewModel
                .loadResultsByQuery(type, searchQuery)
                .observe(this, new CallbackObserver<>(new ResultCallback<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        onCabinSelected(result, type);

                    }

                    @Override
                    public void onError(Exception e, String message) {
                        networkProblemWhenGetCheapest(message, type);
                    }
                }));
    }

    /**
     * Shows a fixed no-suggestion text at 14sp in place of a price and makes the bar unclickable,
     * so tapping it no longer opens the train list.
     */
    private void showTransportationSuggestionError() {
        bestPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bestPrice.setText("بدون پیشنهاد");
        bestPrice.setVisibility(View.VISIBLE);
        currency.setVisibility(View.INVISIBLE);
        priceTitle.setVisibility(View.GONE);
        suggestionTop.setClickable(false);
        transportationProgress.setVisibility(View.GONE);
    }

    /**
     * Train polls wait a fixed 7000 ms. retryCount is tested after it is raised, so with the
     * counter at 0, seven re-polls are scheduled and the eighth incomplete answer shows the
     * suggestion error. The counter is the same one flight polling uses.
     */
    private void retryProcessTransportationCall(final String requestId) {
        if (handler == null)
            handler = new Handler();
        retryCount++;
        if (retryCount > 7) {
            showTransportationSuggestionError();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSearchByQuery(requestId, BusinessType.DomesticTrain);
                }
            }, 7000);
        }
    }

    /**
     * clearFiltersPrams calls this with true: the full leg list is reloaded, the filter dot hidden
     * and the current sort applied again. With false, filterResult applies the filter screen's
     * choices. In both cases the size of filteredFlightList is recorded in SearchSession for the
     * leg.
     */
    @Override
    public void onFilterChanged(boolean isFilled) {
        ViewUtils.hideErrorLayout(errorLayout);
        if (isFilled) {
            displayFlightList.clear();
            filteredFlightList.clear();
            displayFlightList.addAll(getResult());
            adapter.notifyDataSetChanged();
            blueDotFilterIv.setVisibility(View.GONE);
            sortResult(sortType);
        } else {
            filterResult();
        }
        if (isReturn) {
            SearchSession.setReturnResultCount(filteredFlightList.size());
        } else {
            SearchSession.setDepartureResultCount(filteredFlightList.size());
        }
    }

    /**
     * True while retryCount is 7 or less, so the poll sent when the counter reaches 8 is the last
     * one.
     */
    private boolean checkProcessFlightCall() {
        return retryCount <= maxRetryCount;
    }

    /**
     * retryCount is raised before the delay is picked. The first re-poll therefore waits
     * retryDelay2 (2000 ms), the second 3000 ms and every later one 4000 ms. Each poll reuses
     * requestID from the first search step.
     */
    private void retryProcessFlightCall() {
        if (handler == null) {
            handler = new Handler();
        }
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSearchRequest(requestID);
            }
        }, getRetryDelay(retryCount));
    }

    // Polling delay grows with the number of attempts
    private int getRetryDelay(int delay) {
        // The argument is the retry count just reached: 1 gives 2000, 2 gives 3000 and any other
        // value gives 4000.
        if (delay == 1)
            return retryDelay2;
        else if (delay == 2)
            return retryDelay3;
        else
            return retryDelay4;
    }

    /**
     * After the animation helper runs, the visibility is set explicitly, so the layout ends up
     * visible exactly when isEnable is true.
     */
    private void enableSecondBar(boolean isEnable) {
        ViewUtils.animateVisibility(secondLoadingLayout, isEnable);
        if (isEnable)
            secondLoadingLayout.setVisibility(View.VISIBLE);
        else
            secondLoadingLayout.setVisibility(View.GONE);
    }

    private void processFlightCall(DomesticFlightAvailable response, boolean isFinished) {
        // A null poll leaves the stored result as it is; a final one shows what is listed.
        if (response == null) {
            if (isFinished)
                setResult(true);
            return;
        }

        // In the return leg the search is sent with origin and destination swapped, so the
        // server's departing list is the return flights. It is stored as returning on the flight
        // result already kept in SearchSession.
        if (isReturn)
            SearchSession.getFlightAvailable().getResult().setReturning(arrangePromotedWithIndex(response.getResult().getDeparting()));
        else {
            // Promoted flights are reordered and their display indexes set before the response is
            // stored, so every later reader of SearchSession sees the arranged order.
            response.getResult().setDeparting(arrangePromotedWithIndex(response.getResult().getDeparting()));
            if (response.getResult().getReturning() != null) {
                response.getResult().setReturning(arrangePromotedWithIndex(response.getResult().getReturning()));
            }
            SearchSession.setFlightAvailable(response);
        }

        // Checks the leg's list as now stored in SearchSession, not the raw response. While polls
        // are still arriving, an empty list changes nothing. An empty list on the final poll shows
        // the no-flight error, and a non-empty one is shown through setResult, which completes the
        // screen only when isFinished is true.
        if (SearchSession.getFlightAvailable().getResult() == null) {
            if (isFinished) {
                enableCaptain(true);
                ViewUtils.showErrorLayout(errorLayout, backgroundImage, errorHelperTxt, AppConfig.DEFAULT_ERROR, getString(R.string.no_flight_found));
            }
        } else {
            if (isReturn) {
                if (SearchSession.getFlightAvailable().getResult().getReturning() == null || SearchSession.getFlightAvailable().getResult().getReturning().size() == 0) {
                    if (isFinished) {
                        enableCaptain(true);
                        ViewUtils.showErrorLayout(errorLayout, backgroundImage, errorHelperTxt, AppConfig.DEFAULT_ERROR, getString(R.string.no_exist_flight));
                    }
                } else {
                    setResult(isFinished);
                }
            } else {
                if (SearchSession.getFlightAvailable().getResult().getDeparting() == null || SearchSession.getFlightAvailable().getResult().getDeparting().size() == 0) {
                    if (isFinished) {
                        enableCaptain(true);
                        ViewUtils.showErrorLayout(errorLayout, backgroundImage, errorHelperTxt, AppConfig.DEFAULT_ERROR, getString(R.string.no_exist_flight));
                    }
                } else {
                    setResult(isFinished);
                }
            }
        }
        // Runs for every non-null poll, so the title counts flights as they arrive.
        showProgressBar(response);
    }

    /**
     * Counts the current leg's flights in this poll alone and puts the number between two fixed
     * phrases in the title; for example, 12 departing flights put 12 there. A count of 0 leaves
     * the previous text.
     */
    private void showProgressBar(DomesticFlightAvailable response) {
        int count = 0;
        if (response.getResult() != null) {
            if (!isReturn && response.getResult().getDeparting() != null)
                count = response.getResult().getDeparting().size();
            if (isReturn && response.getResult().getReturning() != null)
                count = response.getResult().getReturning().size();
        }
        if (count != 0)
            transportProgress.setText(String.format("%s %d %s", "تاکنون", count, "پرواز یافت شده است ..."));

    }

    /**
     * Every click listener set in initListeners ends here, and the view id picks the action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The fake view covers the screen while the sort popup is open, so a tap outside the
            // popup closes both.
            case R.id.fake_view_sort:
                filterFakeView.setVisibility(View.GONE);
                if (window != null)
                    window.dismiss();
                break;
            case R.id.error_layout:
                transportProgress.setText(R.string.alibaba_is_searching_flight);
                // Retries only when no filter is active. With the filter dot visible, the error
                // layout means the filter left nothing, and a new search would reset that filter.
                if (blueDotFilterIv.getVisibility() == View.GONE) {
                    ViewUtils.hideErrorLayout(errorLayout);
                    // On the return leg the trip runs from destination to origin, so the cities
                    // are swapped and no return date is sent, as in selectDate.
                    startFlightSearch(createSearchRequest(isReturn ? searchRequestModel.getDestination() : searchRequestModel.getOrigin(), isReturn ? searchRequestModel.getOrigin() : searchRequestModel.getDestination(), selectedDate, isReturn ? null : searchRequestModel.getReturnDate(), searchRequestModel.isTwoWay()));
                }
                break;
            case R.id.touch_back:
                onBackPressed();
                break;

            case R.id.next_day:
                transportProgress.setText(R.string.alibaba_is_searching_flight);
                onNextMonthClick(true);
                break;

            case R.id.retry_current_cheapest:
                transportProgress.setText(R.string.alibaba_is_searching_flight);
                errorCheapest.setVisibility(View.GONE);
                enableSecondBar(true);
                if (isReturn)
                    requestDateForService(searchRequestModel.getReturnDate());
                else
                    requestDateForService(searchRequestModel.getDepartureDate());
                break;

            case R.id.filter:
                // The filter screen opens when flights are listed or a filter is already active,
                // so a filter that left an empty list can still be changed.
                if (displayFlightList.size() != 0 || blueDotFilterIv.getVisibility() == View.VISIBLE)
                    {
                    bindFilterState();
                    ViewUtils.addFragment(FlightListActivity.this, new FlightFilterFragment(), R.id.first_frag);
                }
                break;

            case R.id.sort:
                if (displayFlightList.size() != 0) {
                    loadPopUp(anchor);
                }
                break;

            case R.id.pre_week:
                GlobalApplication.sendEvent("Feature", "CheapestNextPre", String.valueOf(getString(R.string.previous_week)), 0);
                // fromCal is the strip's first day at 00:01, so moving back is allowed only while
                // that moment is still ahead of now. The requested day is the day before the
                // strip; requestDateForService finds it outside fromCal..toCal and fetches a new
                // strip around it.
                if (fromCal.getTimeInMillis() > System.currentTimeMillis()) {
                    nextCounter--;
                    preCalendar.set(Calendar.YEAR, fromCal.get(Calendar.YEAR));
                    preCalendar.set(Calendar.MONTH, fromCal.get(Calendar.MONTH));
                    preCalendar.set(Calendar.DATE, fromCal.get(Calendar.DATE));
                    preCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    requestDateForService(String.format(Locale.ENGLISH, "%s-%s-%s", preCalendar.get(Calendar.YEAR), ViewUtils.padZero(String.valueOf(preCalendar.get(Calendar.MONTH) + 1)), ViewUtils.padZero(String.valueOf(preCalendar.get(Calendar.DATE)))));
                }
                break;

            case R.id.next_week:
                // The day after toCal, the strip's last day, always lies outside the strip, so a
                // new strip around it is fetched. nextCounter counts week moves, and 0 means the
                // first strip is shown.
                nextCounter++;
                GlobalApplication.sendEvent("Feature", "CheapestNextPre", getString(R.string.next_week), 0);
                nextCalendar.set(Calendar.YEAR, toCal.get(Calendar.YEAR));
                nextCalendar.set(Calendar.MONTH, toCal.get(Calendar.MONTH));
                nextCalendar.set(Calendar.DATE, toCal.get(Calendar.DATE));
                nextCalendar.add(Calendar.DAY_OF_MONTH, 1);
                requestDateForService(String.format(Locale.ENGLISH, "%s-%s-%s", nextCalendar.get(Calendar.YEAR), String.valueOf(nextCalendar.get(Calendar.MONTH) + 1), ViewUtils.padZero(String.valueOf(nextCalendar.get(Calendar.DATE)))));
                break;

            case R.id.previous_day:
                transportProgress.setText(R.string.alibaba_is_searching_flight);
                onNextMonthClick(false);
                break;
            // Acts only when both train cities were found; the train list opens for the flight
            // search's departure date.
            case R.id.transportation_suggestion:
                if (fromCityItem != null && toCityItem != null) {
                    GlobalApplication.sendEvent("Feature", "TrainSuggestion", String.format(Locale.ENGLISH, "%s - %s", searchRequestModel.getOrigin().getDomainCode(), searchRequestModel.getDestination().getDomainCode()), 0);
                    navigateToSearchedCity(searchRequestModel.getDepartureDate());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a one-passenger family train request from the cities found in
     * getTransportationAvailable. Before opening the train list it stores that request and the
     * train business type in SearchSession as a one-way train search, and sets the
     * isComeFromFlight extra to true.
     */
    private void navigateToSearchedCity(String reqUrl) {
        Intent intent = new Intent(FlightListActivity.this, TrainListActivity.class);
        intent.putExtra("isComeFromFlight", true);
        SearchTrainRequest searchModel = new SearchTrainRequest();
        searchModel.setFromShowName(fromCityItem.getName());
        searchModel.setOrigin(fromCityItem.getCode());
        searchModel.setToShowName(toCityItem.getName());
        searchModel.setDestination(toCityItem.getCode());
        // Opens the train list for the flight's departure date. The request is passed through
        // SearchSession, not in the intent.
        searchModel.setDepartureDate(reqUrl);
        searchModel.setReturn(false);
        searchModel.setExclusiveCompartment(false);
        searchModel.setPassengers(String.valueOf(1));
        searchModel.setTicketType(String.valueOf(TrainPassengerKind.Family.getValue()));
        SearchSession.setTrainTwoWay(false);
        SearchSession.setTrainSearchRequest(searchModel);
        SearchSession.setBusinessType(BusinessType.DomesticTrain);
        startActivity(intent);
    }

    /**
     * Reports the tapped flight as an ecommerce click: one adult product at its list position,
     * under the domestic-flight list name.
     */
    private void sendFlightInfoTo(DomesticFlightAvailable.FlightInfo flightInfo, int position) {
        AnalyticsHelper.setItemPosition(position);
        EcommerceTracker.sendProductAction(
                AnalyticsHelper.createProduct(
                        flightInfo,
                        FlightAgeType.ADULT,
                        1,
                        ""),
                new com.google.android.gms.analytics.ecommerce.ProductAction("click").setProductActionList("DomesticFlight"),
                "DomesticFlightAvailable");
    }

    /**
     * Handles two kinds of tap, told apart by id: a day cell in the cheapest strip (day_layout)
     * and a flight row (root). For a day cell, position indexes cheapestResponse; for a flight
     * row, it indexes displayFlightList.
     */
    @Override
    public void onRecyclerViewItemClicked(final int position, int id, View view) {
        if (id == R.id.day_layout) {
            transportProgress.setText(R.string.alibaba_is_searching_flight);
            Calendar dayCalendar = Calendar.getInstance();
            // The cell's yyyy-MM-dd date is set at 23:59 with a zero-based month, so today still
            // counts as ahead of now and can be picked.
            dayCalendar.set(Integer.parseInt(cheapestResponse.getResult().get(position).getDepartureDate().split("-")[0]), Integer.parseInt(cheapestResponse.getResult().get(position).getDepartureDate().split("-")[1]) - 1, Integer.parseInt(cheapestResponse.getResult().get(position).getDepartureDate().split("-")[2]), 23, 59);
            GlobalApplication.sendEvent("Feature", "CheapestClickPosition", String.format(Locale.ENGLISH, "%s", String.valueOf(position)), 0);
            // On the first strip the event carries the distance from the searched day; for
            // example, position 5 with cheaposIndex 3 sends 2.
            if (nextCounter == 0)
                GlobalApplication.sendEvent("Feature", "DistanceCheapestClickPosition", String.format(Locale.ENGLISH, "%s )", String.valueOf(position - cheaposIndex)), 0);
            if (dayCalendar.getTimeInMillis() > System.currentTimeMillis()) {
                choseDateCal.set(Integer.valueOf(cheapestResponse.getResult().get(position).getDepartureDate().split("-")[0]), (Integer.valueOf(cheapestResponse.getResult().get(position).getDepartureDate().split("-")[1]) - 1), Integer.valueOf(cheapestResponse.getResult().get(position).getDepartureDate().split("-")[2]));
                // isValidDate checks the day against the trip's other date. When it refuses,
                // choseDateCal is set back to the day currently searched, so the day buttons keep
                // stepping from there.
                if (ViewUtils.isValidDate(choseDateCal, findViewById(R.id.root_layout), searchRequestModel.getDepartureDate(), searchRequestModel.getReturnDate(), isReturn, flightType)) {
                    // A new day starts a new search, so polling counts from zero. The strip is
                    // redrawn with the new day highlighted before selectDate sends the search and,
                    // if needed, a new strip request.
                    retryCount = 0;
                    selectedDate = cheapestResponse.getResult().get(position).getDepartureDate();
                    updateAdapter();
                    setDateText(cheapestResponse.getResult().get(position).getDepartureDate());
                    errorLayout.setVisibility(View.GONE);
                    enableCaptain(false);
                    suggestionElevation.setVisibility(View.VISIBLE);
                    selectDate(cheapestResponse.getResult().get(position).getDepartureDate(), true);
                    currentCheapestDayIndex = position;
                } else {
                    choseDateCal.set(Integer.valueOf(selectedDate.split("-")[0]), (Integer.valueOf(selectedDate.split("-")[1]) - 1), Integer.valueOf(selectedDate.split("-")[2]));
                }
            }
        } else if (id == R.id.root) {
            // On a two-way trip a flight can be chosen only after the search is complete, which
            // isFilled records.
            if ((searchRequestModel.isTwoWay() && !isFilled))
                return;
            // A flight with no seats left cannot be chosen.
            if (displayFlightList.get(position).getSeat() == 0) {
                ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.full_seat_flight));
                return;
            }
            try {
                sendFlightInfoTo(displayFlightList.get(position), position);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

            Intent intent;
            // isNewPage is set to false in initVariables and nowhere else, so this path opens
            // DomesticFlightDetailActivity.
            if (isNewPage)
                intent = new Intent(FlightListActivity.this, DomesticFlightDetailActivityNew.class);
            else
                intent = new Intent(FlightListActivity.this, DomesticFlightDetailActivity.class);
            // Two-way trips accept only flights that FlightValidator allows. On the return leg the
            // flight must also match the charter status of the departure flight already chosen. A
            // refused flight shows the alert, and nothing is stored or opened.
            if (SearchSession.getFlightSearchRequest().isTwoWay()) {
                if (FlightValidator.isCharterAllowed(displayFlightList.get(position).getIsCharter())
                        && FlightValidator.isAirlineAllowed(displayFlightList.get(position).getAirlineCode())) {
                    if (isReturn) {
                        if (FlightValidator.isCharterMatched(SearchSession.getDepartureFlight().getIsCharter(), displayFlightList.get(position).getIsCharter())) {
                            SearchSession.setReturnFlight(displayFlightList.get(position));
                        } else {
                            showAlert();
                            return;
                        }
                    } else {
                        SearchSession.setDepartureFlight(displayFlightList.get(position));
                    }
                } else {
                    showAlert();
                    return;
                }
            } else {
                SearchSession.setDepartureFlight(displayFlightList.get(position));
            }
            try {
                AnalyticsHelper.logEvent("select_content", AnalyticsHelper.getSelectContentParams(displayFlightList.get(position), position, isReturn));
                AnalyticsHelper.logEvent("select_product_domestic_flight", AnalyticsHelper.getSelectContentParams(displayFlightList.get(position), position, isReturn));
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            // Scene transitions exist from Lollipop on; there the tapped row's airline logo and
            // name are shared with the detail screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View airlineLogo = view.findViewById(R.id.airline_logo);
                View airLineTitle = view.findViewById(R.id.airline);
                Intent finalIntent = intent;
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        Pair.create(airlineLogo, getString(R.string.airplane_transition)),
                        Pair.create(airLineTitle, getString(R.string.airplane_transition_text)));
                startActivity(finalIntent, options.toBundle());
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * Closes whatever is on top first: the sort popup, then a fragment such as the filter screen,
     * and only then the screen itself.
     */
    @Override
    public void onBackPressed() {
        if (window != null && window.isShowing()) {
            filterFakeView.setVisibility(View.GONE);
            window.dismiss();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                getSupportFragmentManager().popBackStackImmediate();
            } else if (isReturn) {
                SessionHelper.setReturnMode(false);
                super.onBackPressed();
            } else {
                SessionHelper.setReturnMode(false);
                SessionHelper.setDepartureSelected(false);
                SessionHelper.setReturnSelected(false);
                if (isTrainSuggestion) {
                    SearchSession.setBusinessType(BusinessType.DomesticTrain);
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * Called by the list adapter with a row position; shows that flight's details over a blurred
     * copy of the screen.
     */
    @Override
    public void flightSelected(int position, int id, View view) {
        toggleBlur(true, position);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. Its accept button is hidden, and the
     * relabelled cancel button is the only way to close it.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.international_charter_alert, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        charterDialog = builder.create();
        charterDialog.show();

        TextView accept = dialogView.findViewById(R.id.accept);
        TextView cancel = dialogView.findViewById(R.id.cancel);
        TextView title = dialogView.findViewById(R.id.title);
        JustifyTextView message = dialogView.findViewById(R.id.description);
        title.setText(getString(R.string.domestic_flight_two_way_alert));
        message.setTypeFace(TypefaceUtils.getTypeface(FlightListActivity.this, "shabnam"));
        message.setAlpha((float) 0.54);
        message.applyTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        message.setLineSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        message.setText(getString(R.string.donot_allow_charter_and_mahan_two_ways));
        accept.setVisibility(View.GONE);
        cancel.setText(getString(R.string.accept));

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                charterDialog.dismiss();
            }
        });
    }

    /**
     * The current leg's list as stored in SearchSession; callers copy it into their own lists with
     * addAll. SearchSession must hold a result before this is called.
     */
    private List<DomesticFlightAvailable.FlightInfo> getResult() {
        if (isReturn) {
            return SearchSession.getFlightAvailable().getResult().getReturning();
        } else {
            return SearchSession.getFlightAvailable().getResult().getDeparting();
        }
    }

    /**
     * Only looks up views. The month labels and the pin count are also stored in the public fields
     * mNextMonth, mPreMonth and mPinNumber.
     */
    private void initViews() {
        transportationProgress = findViewById(R.id.progress_bar_flight);
        secondLoadingLayout = findViewById(R.id.second_loading_layout);
        fromTxt = findViewById(R.id.from);
        toTxt = findViewById(R.id.to);
        dateTxt = findViewById(R.id.date);
        touchBack = findViewById(R.id.touch_back);
        nextDayTxt = findViewById(R.id.next_day);
        previousDayTxt = findViewById(R.id.previous_day);
        nextWeek = findViewById(R.id.next_week);
        preWeek = findViewById(R.id.pre_week);
        rv = findViewById(R.id.flights_recycler_view);
        flightList = findViewById(R.id.departure_layout);


        nextMonthTxt = findViewById(R.id.next_month);
        preMonthTxt = findViewById(R.id.pre_month);
        mNextMonth = nextMonthTxt;
        mPreMonth = preMonthTxt;
        progressBarRv = findViewById(R.id.horizontal_progressbar_rv);
        filterTxt = findViewById(R.id.filter);
        sortTxt = findViewById(R.id.sort);
        transportProgress = findViewById(R.id.title_progress);
        blueDotFilterIv = findViewById(R.id.blue_dot_filter);
        errorHelperTxt = findViewById(R.id.error_message_top);
        errorCheapest = findViewById(R.id.cheapest_error_layout);
        retryButton = findViewById(R.id.retry_current_cheapest);
        anchor = findViewById(R.id.anchor);

        blur = findViewById(R.id.blur);
        cheapestPriceRv = findViewById(R.id.cheapest_price_rv);
        cheapLayout = findViewById(R.id.cheap_layout);
        backgroundImage = findViewById(R.id.error_background_image);
        errorLayout = findViewById(R.id.error_layout);

        flightDepartureInfo = findViewById(R.id.departure_flight_info);
        departureCurrency = findViewById(R.id.departure_currency);
        departurePrice = findViewById(R.id.departure_price);
        bestPrice = findViewById(R.id.best_flight_price);
        suggestionTop = findViewById(R.id.transportation_suggestion);
        currency = findViewById(R.id.flight_currency);
        priceTitle = findViewById(R.id.price_title);
        suggestionElevation = findViewById(R.id.suggestion_elevation);
        suggestionTop = findViewById(R.id.transportation_suggestion);
        filterFakeView = findViewById(R.id.fake_view_sort);
        arrowIcon = findViewById(R.id.ic_arrow);
        mPinNumber = findViewById(R.id.pin_number);

    }

    /**
     * Every listener is this activity, so all these clicks go through onClick.
     */
    private void initListeners() {
        touchBack.setOnClickListener(this);
        filterTxt.setOnClickListener(this);
        sortTxt.setOnClickListener(this);
        nextDayTxt.setOnClickListener(this);
        previousDayTxt.setOnClickListener(this);
        nextWeek.setOnClickListener(this);
        preWeek.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        suggestionTop.setOnClickListener(this);
        filterFakeView.setOnClickListener(this);
    }

    /**
     * Sets the header cities and seeds selectedDate for the leg. On a return leg the cities are
     * reversed, the return date is used and the chosen departure's summary row is shown; otherwise
     * the summary stays hidden. The flight list also gets its vertical layout manager here.
     */
    private void fillTransportationTitle() {
        if (SearchSession.getFlightSearchRequest().isTwoWay() && isReturn) {
            flightList.setVisibility(View.VISIBLE);
            fromTxt.setText(String.format(Locale.ENGLISH, "%s ", searchRequestModel.getDestination().getName()));
            toTxt.setText(String.format(Locale.ENGLISH, "%s", searchRequestModel.getOrigin().getName()));
            selectedDate = searchRequestModel.getReturnDate();
        } else if (SearchSession.getFlightSearchRequest().isTwoWay() && !isReturn) {
            flightList.setVisibility(View.GONE);
            fromTxt.setText(String.format(Locale.ENGLISH, "%s ", searchRequestModel.getOrigin().getName()));
            toTxt.setText(String.format(Locale.ENGLISH, "%s", searchRequestModel.getDestination().getName()));
            selectedDate = searchRequestModel.getDepartureDate();
        } else {
            flightList.setVisibility(View.GONE);
            fromTxt.setText(String.format(Locale.ENGLISH, "%s ", searchRequestModel.getOrigin().getName()));
            toTxt.setText(String.format(Locale.ENGLISH, "%s", searchRequestModel.getDestination().getName()));
            selectedDate = searchRequestModel.getDepartureDate();
        }

        rv.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        setDateText(selectedDate);
    }

    /**
     * Polls the flight search with the given request id.
     */
    private void getSearchRequest(String requestId) {
        getSearchByQuery(requestId, flightType);
    }

    /**
     * Keeps flights whose leave hour lies in the leg's hour range, with both ends included. The
     * hour is the text between T and the first colon, so a leave time ending T07:45:00 gives 7;
     * that flight is kept for the range 6 to 12 and dropped for 8 to 23.
     */
    public List<DomesticFlightAvailable.FlightInfo> filterByTime(List<DomesticFlightAvailable.FlightInfo> flights) {
        List<DomesticFlightAvailable.FlightInfo> filtered = new ArrayList<>();
        if (isReturn) {
            for (int index = 0; index < flights.size(); index++) {
                if (Integer.parseInt(flights.get(index).getLeaveDateTime().split("T")[1].split(":")[0]) >= SearchSession.getReturnMinHour()
                        && Integer.parseInt(flights.get(index).getLeaveDateTime().split("T")[1].split(":")[0]) <= SearchSession.getReturnMaxHour()) {
                    filtered.add(flights.get(index));
                }
            }
        } else {
            for (int index = 0; index < flights.size(); index++) {
                if (Integer.parseInt(flights.get(index).getLeaveDateTime().split("T")[1].split(":")[0]) >= SearchSession.getDepartureMinHour()
                        && Integer.parseInt(flights.get(index).getLeaveDateTime().split("T")[1].split(":")[0]) <= SearchSession.getDepartureMaxHour()) {
                    filtered.add(flights.get(index));
                }
            }
        }
        return filtered;
    }

    /**
     * Handles failure of the first search step. For a flight search the error layout is shown and
     * the controls come back; a train failure only shows the suggestion error.
     */
    private void networkProblemWhenGetAvailable(String message, BusinessType type) {
        if (flightType == type) {
            ViewUtils.showErrorLayout(errorLayout, backgroundImage, errorHelperTxt, AppConfig.DEFAULT_ERROR, message);
            enableCaptain(true);
        } else {
            showTransportationSuggestionError();
        }
    }

    /**
     * Handles failure of a poll. For flights the error layout is shown only when nothing is
     * listed, so flights from earlier polls stay visible.
     */
    private void networkProblemWhenGetCheapest(String message, BusinessType type) {
        if (flightType == type) {
            enableCaptain(true);
            if (displayFlightList.size() == 0)
                ViewUtils.showErrorLayout(errorLayout, backgroundImage, errorHelperTxt, AppConfig.DEFAULT_ERROR, message);
        } else {
            showTransportationSuggestionError();
        }
    }

    /**
     * Routes a poll result by the type it was sent with.
     */
    private void onCabinSelected(ApiResult resultList, BusinessType type) {
        if (flightType == type) {
            onFlightAvailableReceived(resultList);
        } else {
            onTrainAvailableReceived(resultList);
        }
    }

    /**
     * An incomplete train answer is polled again. A complete one shows the lowest cost among
     * trains with seats left; for example, costs 500 (no seats), 620 and 580 show 580. Every other
     * outcome shows the suggestion error.
     */
    private void onTrainAvailableReceived(ApiResult resultList) {
        TrainSearchResponse response = (TrainSearchResponse) resultList;
        if (response != null) {
            if (response.isSuccess()) {
                if (!response.getResult().isCompleted()) {
                    retryProcessTransportationCall(trainRequestID);
                } else {
                    if (response.getResult() != null && response.getResult().getDepartureTrains() != null && response.getResult().getDepartureTrains().size() != 0) {
                        bestPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        bestPrice.setVisibility(View.VISIBLE);
                        List<AvailableTrain> data = new ArrayList<>(response.getResult().getDepartureTrains());
                        ArrayList<Integer> availTrains = new ArrayList<>();
                        for (int index = 0; index < data.size(); index++) {
                            if (data.get(index).getRemainingSeats() != 0) {
                                // The cost is turned into text and parsed back as an int.
                                availTrains.add(Integer.parseInt(String.valueOf(data.get(index).getCost())));
                            }
                        }
                        if (availTrains.size() != 0) {
                            int min = Collections.min(availTrains);
                            transportationProgress.setVisibility(View.GONE);
                            bestPrice.setText(ViewUtils.formatPrice(TextFormatter.format(String.valueOf(min))));
                            currency.setVisibility(View.VISIBLE);
                            priceTitle.setVisibility(View.VISIBLE);
                            suggestionTop.setClickable(true);
                            suggestionTop.setVisibility(View.VISIBLE);
                        } else
                            showTransportationSuggestionError();
                    } else
                        showTransportationSuggestionError();
                }
            } else
                showTransportationSuggestionError();
        } else
            showTransportationSuggestionError();
    }

    /**
     * Decides after each flight poll whether to poll again or finish. A null answer polls again
     * while retries remain; once they run out it shows the no-flight error if nothing is listed,
     * or finishes with what is listed. A successful answer finishes when the server marks it
     * complete or the retries are out; otherwise it is shown as partial and polled again. An
     * unsuccessful answer finishes with the stored flights, or shows the server's message when
     * nothing is listed.
     */
    private void onFlightAvailableReceived(ApiResult result) {
        flightAvailableResponse = (DomesticFlightAvailable) result;
        if (flightAvailableResponse == null) {
            if (checkProcessFlightCall()) {
                retryProcessFlightCall();
                // With a null response that is not final, processFlightCall returns at once, so
                // this call changes nothing.
                processFlightCall(flightAvailableResponse, false);
            } else if (displayFlightList.size() == 0) {
                enableCaptain(true);
                ViewUtils.showErrorLayout(errorLayout, backgroundImage, errorHelperTxt, AppConfig.DEFAULT_ERROR, getString(R.string.no_flight_found));
                retryCount = 0;
            } else {
                processFlightCall(flightAvailableResponse, true);
                enableCaptain(true);
                retryCount = 0;
            }
            return;
        }
        if (flightAvailableResponse.getSuccess()) {
            // From a fresh counter, eight re-polls follow the first poll. The answer to the last
            // one is treated as final even when it is incomplete.
            if (flightAvailableResponse.getResult().getIsCompleted() || (!flightAvailableResponse.getResult().getIsCompleted() && !checkProcessFlightCall())) {
                processFlightCall(flightAvailableResponse, true);
                // The counter is reset after a finished search, so the next search or train poll
                // starts from zero.
                retryCount = 0;
            } else {
                processFlightCall(flightAvailableResponse, false);
                retryProcessFlightCall();
            }
        } else {
            enableCaptain(true);
            if (displayFlightList.size() == 0)
                ViewUtils.showErrorLayout(errorLayout, backgroundImage, errorHelperTxt, AppConfig.DEFAULT_ERROR, flightAvailableResponse.getError() == null || flightAvailableResponse.getError().getMessage() == null ? getString(R.string.false_service) : flightAvailableResponse.getError().getMessage());
            else {
                processFlightCall(flightAvailableResponse, true);
            }
        }
    }

    /**
     * Runs when a flight search finishes, so the train suggestion is looked up again for each new
     * day searched.
     */
    private void prepareTransportation() {
        if (!isReturn && !isTrainSuggestion && !searchRequestModel.isTwoWay() && ConfigManager.getInstance().getConfigure().isDomesticFlightSuggestion()) {
            getTransportationAvailable(selectedDate);
        }
    }

    /**
     * A new adapter is built each time because the strip's price range, cell width and highlighted
     * day are passed to its constructor.
     */
    private void updateAdapter() {
        cheapestPriceAdapter = new CheapestFlightAdapter(cheapestResponse, maxPrice, minPrice, cellWidth, selectedDate, flightType, false);
        cheapestPriceAdapter.setDataLoadListener(dataLoadListener);
        cheapestPriceRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cheapestPriceRv.setAdapter(cheapestPriceAdapter);
    }

    /**
     * Turns choseDateCal into the zero-padded yyyy-MM-dd form the rest of the screen parses; for
     * example, zero-based month index 2 and day 5 become -03-05. The strip and header are updated
     * to that day before it is returned.
     */
    public String selectDayForService() {
        selectedDate = choseDateCal.get(Calendar.YEAR) + "-" + ViewUtils.padZero(String.valueOf(choseDateCal.get(Calendar.MONTH) + 1)) + "-" + ViewUtils.padZero(String.valueOf(choseDateCal.get(Calendar.DATE)));
        cheapestPriceAdapter = new CheapestFlightAdapter(cheapestResponse, maxPrice, minPrice, cellWidth, selectedDate, flightType, false);
        cheapestPriceAdapter.setDataLoadListener(FlightListActivity.this);
        cheapestPriceRv.setAdapter(cheapestPriceAdapter);
        setDateText(selectedDate);
        return selectedDate;
    }

    public void setDateText(String date) {
        dateTxt.setText(DateFormatter.getPersianDate(date));
    }

    /**
     * Clears the list, searches the given day for the current leg and stores the day in the search
     * request, where findIndex later looks for it. With flag true, requestDateForService decides
     * whether the strip must be fetched again. With false the day lies inside the strip, and only
     * the strip's adapter is rebuilt.
     */
    public void selectDate(String date, boolean flag) {
        ViewUtils.hideErrorLayout(errorLayout);
        displayFlightList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (!isReturn) {
            // A two-way outbound search keeps the return date, so the answer can carry the
            // returning list that processFlightCall stores.
            startFlightSearch(createSearchRequest(searchRequestModel.getOrigin(), searchRequestModel.getDestination(), date, searchRequestModel.isTwoWay() ? searchRequestModel.getReturnDate() : null, searchRequestModel.isTwoWay()));
            searchRequestModel.setDepartureDate(date);
        } else {
            startFlightSearch(createSearchRequest(searchRequestModel.getDestination(), searchRequestModel.getOrigin(), date, null, searchRequestModel.isTwoWay()));
            searchRequestModel.setReturnDate(date);
        }
        if (flag) {
            requestDateForService(date);
        } else {
            cheapestPriceAdapter = new CheapestFlightAdapter(cheapestResponse, maxPrice, minPrice, cellWidth, selectedDate, flightType, false);
            cheapestPriceAdapter.setDataLoadListener(dataLoadListener);
            cheapestPriceRv.setAdapter(cheapestPriceAdapter);
        }
    }

    /**
     * Clears everything left from the previous search before sending a new one: controls are
     * disabled, the leg's filters and the filter dot are reset, both lists are emptied and the
     * stored response is dropped.
     */
    public void startFlightSearch(DomesticFlightSearchRequestModel modelBase) {
        enableCaptain(false);
        ViewUtils.resetFilters(isReturn);
        displayFlightList.clear();
        filteredFlightList.clear();
        blueDotFilterIv.setVisibility(View.GONE);
        suggestionElevation.setVisibility(View.VISIBLE);
        flightAvailableResponse = null;
        getSearchReq(modelBase, flightType);
    }

    /**
     * Every flight search built here asks for one adult.
     */
    private DomesticFlightSearchRequestModel createSearchRequest(ResponseCity.Result fromCity, ResponseCity.Result toCity, String departureDate, String returnDate, boolean twoWay) {
        DomesticFlightSearchRequestModel modelBase = new DomesticFlightSearchRequestModel();
        modelBase.setOrigin(fromCity);
        modelBase.setDestination(toCity);
        modelBase.setDepartureDate(departureDate);
        modelBase.setReturnDate(returnDate);
        modelBase.setTwoWay(twoWay);
        modelBase.setAdult(1);
        return modelBase;
    }

    /**
     * First step of every search, flight or train. Sends the request and, on success, passes the
     * answer to result along with the type it was sent for.
     */
    private void getSearchReq(FlightRequestParams req, BusinessType type) {
        availableViewModel
                .loadResults(type, req).observe(this, new CallbackObserver<>(new ResultCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse result) {
                        result(result, type);

                    }

                    @Override
                    public void onError(Exception e, String message) {
                        networkProblemWhenGetAvailable(message, type);
                    }
                }));

    }

    /**
     * The first step returns only a request id. It is kept as requestID for flights and
     * trainRequestID for trains, because later polls are made with it. A missing or failed answer
     * ends the search: flights show the error layout, trains show the suggestion error.
     */
    private void result(ApiResponse result, BusinessType type) {
        if (flightType == type) {
            DomesticFlightRequestIdModel response = (DomesticFlightRequestIdModel) result;
            if (response == null) {
                ViewUtils.showErrorLayout(errorLayout, backgroundImage, errorHelperTxt, AppConfig.DEFAULT_ERROR, "");
                enableCaptain(true);
            } else if (response.isSuccess()) {
                requestID = response.getResult().getRequestId();
                getSearchRequest(requestID);
            } else {
                enableCaptain(true);
                ViewUtils.showErrorLayout(errorLayout, backgroundImage, errorHelperTxt, AppConfig.DEFAULT_ERROR, response.getError() == null || response.getError().getMessage() == null ? getString(R.string.false_service) : response.getError().getMessage());
            }
        } else {
            TrainListResponse response = (TrainListResponse) result;
            if (response == null) {
                showTransportationSuggestionError();
            } else if (!response.isSuccess()) {
                showTransportationSuggestionError();
            } else if (response.getRequestId() == null) {
                showTransportationSuggestionError();
            } else {
                String request_id = response.getRequestId();
                trainRequestID = request_id;
                getSearchByQuery(request_id, BusinessType.DomesticTrain);
            }
        }
    }

    /**
     * The week strip is placed by weekday. The dayIndex from getDayIndex gives backwardDays =
     * dayIndex - 1 and forwardDays = 7 - dayIndex, so dayIndex 3 covers 2 days before and 4 after,
     * seven days in all. The first call always fetches. Later calls fetch only when the day lies
     * outside fromCal..toCal; otherwise only the loading bar is hidden.
     */
    private void requestDateForService(String date) {
        // The time is set near the end of the day, so the range test below includes both the
        // strip's first day (from 00:01) and its last day (to 23:59).
        dateCalendar.set(Integer.valueOf(date.split("-")[0]), Integer.valueOf(date.split("-")[1]) - 1, Integer.valueOf(date.split("-")[2]), 23, 58);
        dayIndex = DateFormatter.getDayIndex(dateCalendar.get(Calendar.DAY_OF_WEEK));
        if (forwardDay == 0 && backwardDay == 0) {
            backwardDay = backwardDays(dayIndex);
            forwardDay = forwardDays(dayIndex);
            enableSecondBar(true);
            DomesticFlightCheapestRequestBody body = createCheapestSearchBodyService(isReturn, searchRequestModel.getOrigin().getDomainCode(), searchRequestModel.getDestination().getDomainCode(), date);
            getCheapestRequest(body);
        } else {
            // A day already inside the shown strip needs no new request.
            if (dateCalendar.getTimeInMillis() >= fromCal.getTimeInMillis() && dateCalendar.getTimeInMillis() <= toCal.getTimeInMillis()) {
                enableSecondBar(false);
            } else {
                backwardDay = backwardDays(dayIndex);
                forwardDay = forwardDays(dayIndex);
                enableSecondBar(true);
                DomesticFlightCheapestRequestBody body = createCheapestSearchBodyService(isReturn, searchRequestModel.getOrigin().getDomainCode(), searchRequestModel.getDestination().getDomainCode(), date);
                getCheapestRequest(body);
            }
        }
    }

    /**
     * A null, unsuccessful or empty answer shows the cheapest-days error with its retry button. A
     * network error only hides the loading bar.
     */
    private void getCheapestRequest(final CheapestRequestBodyBaseModel body) {

        availableViewModel
                .loadCheapest(flightType, body)
                .observe(this, new CallbackObserver<>(new ResultCallback<CheapestBaseModel>() {
                    @Override
                    public void onSuccess(CheapestBaseModel baseModel) {
                        if (baseModel == null) {
                            enableSecondBar(false);
                            errorCheapest.setVisibility(View.VISIBLE);
                        } else {
                            enableSecondBar(false);
                            // Any non-null answer is kept in cheapestResponse, even an empty one;
                            // later strip redraws and day taps read it from there.
                            cheapestResponse = (CheapestFlight) baseModel;
                            if (cheapestResponse.getSuccess() && cheapestResponse.getResult() != null && cheapestResponse.getResult().size() != 0) {
                                setMiniDateService();
                            } else {
                                errorCheapest.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e, String message) {
                        enableSecondBar(false);
                    }
                }));

    }

    /**
     * Rebuilds the strip from cheapestResponse in this order: price range, the searched day's
     * price taken from the listed flights, the searched day's position, then the adapter. The
     * month labels come from the month part of the first and last entries' Jalali dates. fromCal
     * and toCal are set to the first day's 00:01 and the last day's 23:59 for the range tests.
     */
    private void setMiniDateService() {
        findMaxPriceAndMin();
        findCheapness();
        findIndex();
        updateAdapter();
        nextMonthTxt.setText(DateFormatter.getMonthName(Integer.parseInt(cheapestResponse.getResult().get(cheapestResponse.getResult().size() - 1).getJalaliDate().split("-")[1])));
        preMonthTxt.setText(DateFormatter.getMonthName(Integer.parseInt(cheapestResponse.getResult().get(0).getJalaliDate().split("-")[1])));
        fromCal.set(Integer.valueOf(cheapestResponse.getResult().get(0).getDepartureDate().split("-")[0]), (Integer.valueOf(cheapestResponse.getResult().get(0).getDepartureDate().split("-")[1]) - 1), Integer.valueOf(cheapestResponse.getResult().get(0).getDepartureDate().split("-")[2]), 0, 1);
        toCal.set(Integer.valueOf(cheapestResponse.getResult().get(cheapestResponse.getResult().size() - 1).getDepartureDate().split("-")[0]), (Integer.valueOf(cheapestResponse.getResult().get(cheapestResponse.getResult().size() - 1).getDepartureDate().split("-")[1]) - 1), Integer.valueOf(cheapestResponse.getResult().get(cheapestResponse.getResult().size() - 1).getDepartureDate().split("-")[2]), 23, 59);
        dayIndex = DateFormatter.getDayIndex(dateCalendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * The return leg flies from destination to origin, so the cities are swapped.
     */
    private DomesticFlightCheapestRequestBody createCheapestSearchBodyService(boolean isReturn, String fromCity, String toCity, String departureDate) {
        DomesticFlightCheapestRequestBody body = new DomesticFlightCheapestRequestBody();
        body.setReferenceDate(departureDate);
        body.setForwardDay(forwardDay);
        body.setBackwardDay(backwardDay);
        body.setOrigin(isReturn ? toCity : fromCity);
        body.setDestination(isReturn ? fromCity : toCity);
        return body;
    }

    /**
     * Loads the settings the rest of the screen reads: the sort type from config when present,
     * return mode, the shared search request and the calendars. Each strip cell gets a seventh of
     * the screen width minus 14 dp, rounded; on a 1080 px wide screen at density 3 that is 154 -
     * 42 = 112 px.
     */
    private void initVariables() {
        isCompact = false;
        isNewPage = false;
        dataLoadListener = this;
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        cellWidth = (metrics.widthPixels / 7) - ((int) ((14 * metrics.density) + 0.5));
        if (ConfigManager.getInstance().getConfigure() != null)
            sortType = ConfigManager.getInstance().getConfigure().getDomesticFlightSort();
        isReturn = SessionHelper.isReturnMode();
        arrowIcon.setImageResource(R.drawable.ic_flight_white_24dp);
        arrowIcon.setRotation(-90);
        searchRequestModel = SearchSession.getFlightSearchRequest();
        dateCalendar = Calendar.getInstance();
        fromCal = Calendar.getInstance();
        toCal = Calendar.getInstance();
        nextCalendar = Calendar.getInstance();
        preCalendar = Calendar.getInstance();
        choseDateCal = Calendar.getInstance();
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("isComeFromTrain", false)) {
                isTrainSuggestion = true;
            }
        }
        // The leg's filter flags start with every flag off for this screen.
        if (isReturn)
            Collections.fill(SearchSession.getReturnFilterFlags(), false);
        else
            Collections.fill(SearchSession.getDepartureFilterFlags(), false);

        // The return leg shows a summary of the departure flight already chosen. SearchSession
        // must hold that flight before this screen opens in return mode.
        if (isReturn) {
            flightDepartureInfo.setText(String.format(Locale.ENGLISH, "%s  %s", SearchSession.getDepartureFlight().getAirlineName(), DateFormatter.getTime(SearchSession.getDepartureFlight().getLeaveDateTime())));
            departureCurrency.setText(CurrencyUtil.getCurrency());
            departurePrice.setText(String.format(Locale.ENGLISH, "%s ", ViewUtils.formatPrice(TextFormatter.format(SearchSession.getDepartureFlight().getPriceAdult()))));
        }
        transportProgress.setText(R.string.alibaba_is_searching_flight);
    }

    /**
     * Moves choseDateCal one day forward or back. It is seeded once from selectedDate and kept
     * afterwards. A day that isValidDate refuses is undone by stepping back the other way.
     */
    public void onNextMonthClick(boolean isNext) {
        if (!isChoseDateInitialized) {
            choseDateCal.set(Integer.valueOf(selectedDate.split("-")[0]), (Integer.valueOf(selectedDate.split("-")[1]) - 1), Integer.valueOf(selectedDate.split("-")[2]));
            isChoseDateInitialized = true;
        }
        choseDateCal.add(Calendar.DAY_OF_MONTH, isNext ? 1 : (-1));
        if (ViewUtils.isValidDate(choseDateCal, findViewById(R.id.root_layout), searchRequestModel.getDepartureDate(), searchRequestModel.getReturnDate(), isReturn, flightType)) {
            retryCount = 0;
            // The comparison is strict and fromCal starts at 00:01, so reaching the first or last
            // day of the strip takes the else branch. Inside the strip only its adapter is
            // rebuilt; the else branch lets requestDateForService fetch a new strip when the day
            // lies outside the shown one.
            if (choseDateCal.getTimeInMillis() > fromCal.getTimeInMillis() && choseDateCal.getTimeInMillis() < toCal.getTimeInMillis()) {
                if (isNext) {
                    // currentCheapestDayIndex follows the chosen day's place in the strip.
                    currentCheapestDayIndex++;
                } else {
                    currentCheapestDayIndex--;
                }
                selectDate(selectDayForService(), false);
            } else {
                selectDate(selectDayForService(), true);
            }
        } else {
            choseDateCal.add(Calendar.DAY_OF_MONTH, isNext ? (-1) : 1);
        }
    }

    private void loadCategories() {
        sortCategory = SortOptionsProvider.getSortCategories(flightType);
    }

    /**
     * The backdrop is a blurred screenshot of the content view; cancelling the info dialog hides
     * it again.
     */
    public void toggleBlur(boolean isShowBlur, int position) {
        if (isShowBlur) {
            final View view = getWindow().getDecorView().findViewById(android.R.id.content);
            Bitmap image = ImageUtils.blur(ViewUtils.getScreenshot(view), getApplicationContext());
            BitmapDrawable drawable = new BitmapDrawable(getResources(), image);
            blur.setImageDrawable(drawable);
            blur.setVisibility(View.VISIBLE);
            showFlightInfoDialog(position);

        } else {
            blur.setVisibility(View.GONE);
        }
    }

    /**
     * FillVariables fills the dialog's details before it is shown, and the window uses a light 0.1
     * dim over the blurred backdrop.
     */
    private void showFlightInfoDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.flight_info_dialog, null);

        builder.setView(dialogView);
        FillVariables(dialogView, position);
        final AlertDialog dialog = builder.create();
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount((float) 0.1);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                blur.setVisibility(View.GONE);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Fills the info dialog from displayFlightList at position, so position must index the list as
     * it is currently shown.
     */
    private void FillVariables(View dialogView, final int position) {
        ImageView airlineIcon, shareFlight, first, second, third, fourth, fifth;
        TextView airline, systemKey, leaveTime, ArrivalTime, fromCity, toCity, fromCityAirport, toCityAirport, aircraft, flightNumber, adultPrice, childPrice, infantPrice, flightClassSring, ticketClassString, specialService, duration;
        Button selectTicket;

        airlineIcon = dialogView.findViewById(R.id.airlineIcon);
        shareFlight = dialogView.findViewById(R.id.share_flight);
        first = dialogView.findViewById(R.id.first_star);
        second = dialogView.findViewById(R.id.second_star);
        third = dialogView.findViewById(R.id.third_star);
        fourth = dialogView.findViewById(R.id.fourth_star);
        fifth = dialogView.findViewById(R.id.fifth_star);

        airline = dialogView.findViewById(R.id.airline);
        systemKey = dialogView.findViewById(R.id.systemKeyName);
        leaveTime = dialogView.findViewById(R.id.LeaveTime);
        ArrivalTime = dialogView.findViewById(R.id.ArrivalTime);
        fromCity = dialogView.findViewById(R.id.FromCity);
        toCity = dialogView.findViewById(R.id.ToCity);
        fromCityAirport = dialogView.findViewById(R.id.from_city_airport);
        toCityAirport = dialogView.findViewById(R.id.to_city_airport);
        aircraft = dialogView.findViewById(R.id.aircraft);
        flightNumber = dialogView.findViewById(R.id.flightNumber);
        adultPrice = dialogView.findViewById(R.id.adultPrice);
        childPrice = dialogView.findViewById(R.id.childPrice);
        infantPrice = dialogView.findViewById(R.id.childPriceInfant);
        flightClassSring = dialogView.findViewById(R.id.flight_class);
        ticketClassString = dialogView.findViewById(R.id.ticketClassInfo);
        specialService = dialogView.findViewById(R.id.special_service);
        duration = dialogView.findViewById(R.id.duration);

        selectTicket = dialogView.findViewById(R.id.select_ticket);


        airline.setText(displayFlightList.get(position).getAirlineCode());
        systemKey.setText(String.format(Locale.ENGLISH, "%s", displayFlightList.get(position).getIsCharter() ? getString(R.string.charter) : getString(R.string.system)));
        aircraft.setText(displayFlightList.get(position).getAircraft());
        flightNumber.setText(displayFlightList.get(position).getFlightNumber());
        flightClassSring.setText(ViewUtils.getClassTypeName(displayFlightList.get(position).getClassType()));
        ticketClassString.setText(displayFlightList.get(position).getClass_());
        specialService.setText("");
        airlineIcon.setImageDrawable(ViewUtils.getAirlineDrawable(this, ViewUtils.getAirlineLogo(displayFlightList.get(position).getAirlineCode())));
        adultPrice.setText(TextFormatter.format(ViewUtils.formatPrice(displayFlightList.get(position).getPriceAdult())));
        childPrice.setText(TextFormatter.format(ViewUtils.formatPrice(displayFlightList.get(position).getPriceChild())));
        infantPrice.setText(TextFormatter.format(ViewUtils.formatPrice(displayFlightList.get(position).getPriceInfant())));
        leaveTime.setText(ViewUtils.formatTime(displayFlightList.get(position).getLeaveDateTime()));
        ArrivalTime.setText(ViewUtils.formatTime(displayFlightList.get(position).getArrivalDateTime()));
        duration.setText(DateFormatter.getDuration(displayFlightList.get(position).getLeaveDateTime(), displayFlightList.get(position).getArrivalDateTime()));

        fromCity.setText(String.format(Locale.ENGLISH, "%s - ", displayFlightList.get(position).getOriginName()));
        toCity.setText(String.format(Locale.ENGLISH, "%s - ", displayFlightList.get(position).getDestinationName()));

        fromCityAirport.setText(displayFlightList.get(position).getOrigin());
        toCityAirport.setText(displayFlightList.get(position).getDestination());

        // Choosing the flight needs a logged-in user with a complete profile. Otherwise the login
        // screen or the profile prompt opens, and the flight is not chosen.
        selectTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LoginUtils.isLoggedIn()) {
                    Intent intent = new Intent(FlightListActivity.this, AuthenticatorActivity.class);
                    startActivityForResult(intent, RequestCode.Login.getValue());
                } else if (!LoginUtils.isProfileCompleted(true)) {
                    LoginUtils.showCompleteProfile(FlightListActivity.this);
                } else
                    selectFlight(position);
            }
        });


        // For charter flights, when FlightValidator says so, the infant price and its labels are
        // hidden and the charter note is shown.
        if (FlightValidator.isInfantHiddenForCharter() && displayFlightList.get(position).getIsCharter()) {
            infantPrice.setVisibility(View.GONE);
            TextView infantRials = dialogView.findViewById(R.id.txt_rials_3);
            TextView infantTicketPrice = dialogView.findViewById(R.id.ticket_price_infant);
            View infant = dialogView.findViewById(R.id.second_divider);
            infantRials.setVisibility(View.GONE);
            infantTicketPrice.setVisibility(View.GONE);
            infant.setVisibility(View.GONE);
            RelativeLayout charter = dialogView.findViewById(R.id.charter_info);
            charter.setVisibility(View.VISIBLE);
        }

        shareFlight.setVisibility(View.GONE);

        shareFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_flight_text) + AppConfig.getBaseUrl() + "api/GetFlightStatusByID?flightID=" + displayFlightList.get(position).getFlightId());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        ArrayList<ImageView> stars = new ArrayList<>();
        stars.add(first);
        stars.add(second);
        stars.add(third);
        stars.add(fourth);
        stars.add(fifth);
        // Stars are drawn from a count: 3 gives three yellow and two gray, and 0 hides all five.
        if (displayFlightList.get(position).getStars() != 0) {
            for (int i = 0; i < 5; i++) {
                if (i < displayFlightList.get(position).getStars()) {
                    stars.get(i).setImageResource(R.drawable.yelow_star);
                } else {
                    stars.get(i).setImageResource(R.drawable.gray_star);
                }
            }
        } else {
            for (int i = 0; i < 5; i++) {
                stars.get(i).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Chooses the flight from the info dialog. On a two-way outbound it is stored as the
     * departure, return mode is turned on and a new FlightListActivity opens, which reads that
     * mode in initVariables as its return leg. A return flight or a one-way flight goes on to the
     * passenger screen. The charter and airline rules of a row tap apply here too, reported by
     * toast.
     */
    public void selectFlight(int position) {
        if (SearchSession.getFlightSearchRequest().isTwoWay()) {
            if (FlightValidator.isCharterAllowed(displayFlightList.get(position).getIsCharter())
                    && FlightValidator.isAirlineAllowed(displayFlightList.get(position).getAirlineCode())) {
                if (isReturn) {
                    if (FlightValidator.isCharterMatched(SearchSession.getDepartureFlight().getIsCharter(), displayFlightList.get(position).getIsCharter())) {
                        SearchSession.setReturnFlight(displayFlightList.get(position));
                        SessionHelper.setReturnSelected(true);
                        goToBaseActivity();
                    } else {
                        Toast.makeText(this, R.string.do_not_allow_to_buy_system_charter_flight_ticket, Toast.LENGTH_LONG).show();
                    }
                } else {
                    SearchSession.setDepartureFlight(displayFlightList.get(position));
                    SessionHelper.setReturnMode(true);
                    Intent sendIntent = new Intent(this, FlightListActivity.class);
                    startActivity(sendIntent);
                }
            } else {
                Toast.makeText(FlightListActivity.this, R.string.donot_allow_charter_and_mahan_two_ways, Toast.LENGTH_LONG).show();
            }
        } else {
            SearchSession.setDepartureFlight(displayFlightList.get(position));
            goToBaseActivity();
        }
    }

    public void goToBaseActivity() {
        Intent intent = new Intent(this, AddPassengerActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the stored leg list. A partial poll only refreshes the list. The final poll also
     * starts the train suggestion, re-enables the controls, applies the sort, builds the filter
     * choices and writes the searched day's cheapest price into the strip.
     */
    private void setResult(boolean isFinished) {
        displayFlightList.clear();
        displayFlightList.addAll(getResult());
        if (SearchSession.getFlightAvailable().getResult() != null) {
            hasLabel = SearchSession.getFlightAvailable().getResult().getHasLabel();
        }
        fillRecyclerView(displayFlightList, hasLabel);
        adapter.setDataLoadListener(this);
        adapter.setFlightSelectListener(this);
        if (isFinished) {
            prepareTransportation();
            enableCaptain(true);
            sortResult(sortType);
            setCategory();
            if (cheapestResponse != null && cheapestResponse.getResult() != null && cheapestResponse.getResult().size() != 0) {
                findMaxPriceAndMin();
                findCheapness();
                updateAdapter();
            }
        }
        if (isFinished) {
            sendFlightSearchAnalytics();
        }
    }

    // Puts promoted flights first and records each flight's display position
    private List<DomesticFlightAvailable.FlightInfo> arrangePromotedWithIndex(List<DomesticFlightAvailable.FlightInfo> displayFlightList) {

        // Two passes keep the server order within each group, and each flight's display index is
        // its place in the new list. For example, with A, B, C, D where only B and D are promoted,
        // the result is B, D, A, C with indexes 0 to 3.
        List<DomesticFlightAvailable.FlightInfo> flightsSorted = new LinkedList<>();
        for (int index = 0; index < displayFlightList.size(); index++) {
            if (displayFlightList.get(index).getPromoted() == PromotedType.Promoted2.getValue()) {
                flightsSorted.add(displayFlightList.get(index));
                displayFlightList.get(index).setDisplayIndex(flightsSorted.size() - 1);
            }
        }

        for (int index = 0; index < displayFlightList.size(); index++) {
            if (displayFlightList.get(index).getPromoted() != 2) {
                flightsSorted.add(displayFlightList.get(index));
                displayFlightList.get(index).setDisplayIndex(flightsSorted.size() - 1);
            }
        }

        return flightsSorted;
    }

    /**
     * Gives the same order as arrangePromotedWithIndex but leaves the display indexes untouched.
     * Each sort runs it afterwards, so promoted flights stay on top whatever the sort.
     */
    private List<DomesticFlightAvailable.FlightInfo> arrangePromoted(List<DomesticFlightAvailable.FlightInfo> displayFlightList) {

        List<DomesticFlightAvailable.FlightInfo> flightsSorted = new LinkedList<>();
        for (int index = 0; index < displayFlightList.size(); index++) {
            if (displayFlightList.get(index).getPromoted() == PromotedType.Promoted2.getValue()) {
                flightsSorted.add(displayFlightList.get(index));
            }
        }

        for (int index = 0; index < displayFlightList.size(); index++) {
            if (displayFlightList.get(index).getPromoted() != 2) {
                flightsSorted.add(displayFlightList.get(index));
            }
        }

        return flightsSorted;
    }


    /**
     * Only non-empty days still ahead of now count. With no such day both values stay -1; with one
     * day both equal its price.
     */
    private void findMaxPriceAndMin() {
        minPrice = -1;
        maxPrice = -1;

        List<Integer> prices = new ArrayList<>();
        for (int index = 0; index < cheapestResponse.getResult().size(); index++) {
            if (!cheapestResponse.getResult().get(index).getIsEmpty() && parseTimestamp(cheapestResponse.getResult().get(index).getDepartureDate()) > System.currentTimeMillis()) {
                prices.add(Integer.parseInt(cheapestResponse.getResult().get(index).getPrice()));
            }
        }
        if (prices.size() == 1) {
            maxPrice = prices.get(0);
            minPrice = prices.get(0);
        } else if (prices.size() > 1) {
            maxPrice = Collections.max(prices);
            minPrice = Collections.min(prices);
        }
    }

    /**
     * End of the given yyyy-MM-dd day (23:59) in local time, so a day counts as future until it is
     * over.
     */
    private long parseTimestamp(String date) {
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.set(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1]) - 1, Integer.parseInt(date.split("-")[2]), 23, 59);
        return dateCalendar.getTimeInMillis();
    }

    /**
     * Finds the leg's searched day in the strip; splitting on T lets entries carry a time. If no
     * entry matches, currentCheapestDayIndex keeps its value. cheaposIndex is set from the first
     * match only, while it still holds 10.
     */
    private void findIndex() {
        for (int index = 0; index < cheapestResponse.getResult().size(); index++) {
            if (cheapestResponse.getResult().get(index).getDepartureDate().split("T")[0].equals(isReturn ? searchRequestModel.getReturnDate() : searchRequestModel.getDepartureDate())) {
                currentCheapestDayIndex = index;
                if (cheaposIndex == 10)
                    cheaposIndex = currentCheapestDayIndex;
                break;
            }
        }
    }

    /**
     * Writes the lowest bookable price of the listed flights into the searched day's strip cell,
     * marking an empty cell as filled, then recomputes the range and redraws. Nothing changes when
     * no flight has seats.
     */
    private void findCheapness() {
        int price = getCurrentDayPrice();
        if (price != -1 && currentCheapestDayIndex >= 0) {
            if (cheapestResponse.getResult().get(currentCheapestDayIndex).getIsEmpty()) {
                cheapestResponse.getResult().get(currentCheapestDayIndex).setPrice(String.valueOf(price));
                cheapestResponse.getResult().get(currentCheapestDayIndex).setIsEmpty(false);
            } else {
                if (cheapestResponse.getResult().size() > 0)
                    cheapestResponse.getResult().get(currentCheapestDayIndex).setPrice(String.valueOf(price));
            }
            findMaxPriceAndMin();
            updateAdapter();
        }
    }

    /**
     * Lowest adult price among flights with seats, or -1 when there are none; for example, prices
     * 900, 750 (no seats) and 820 give 820.
     */
    private int getCurrentDayPrice() {
        if (displayFlightList.size() != 0) {
            int price;
            ArrayList<Integer> prices = new ArrayList<>();
            for (int index = 0; index < displayFlightList.size(); index++) {
                if (displayFlightList.get(index).getSeat() != 0)
                    prices.add(Integer.valueOf(displayFlightList.get(index).getPriceAdult()));
            }
            if (prices.size() == 0) {
                return -1;
            } else if (prices.size() == 1) {
                price = prices.get(0);
            } else {
                price = Collections.min(prices);
            }
            return price;
        } else {
            return -1;
        }
    }

    /**
     * Fills the SearchSession lists that the filter screen offers: the airlines, aircraft and
     * prices of the listed flights.
     */
    private void setCategory() {
        filterAirline();
        filterAircraft();
        collectPrices();
    }

    /**
     * Each airline code is kept once, compared in lower case, so W5 and w5 give one entry. Codes,
     * names and checks are parallel lists where one index names the same airline in all three.
     * bindFilterState and doFilters rely on this to turn names into codes.
     */
    private void filterAirline() {
        if (isReturn) {
            SearchSession.getReturnAirlineCodes().clear();
            SearchSession.getReturnAirlineNames().clear();
            SearchSession.getReturnAirlineChecks().clear();
            for (int index = 0; index < displayFlightList.size(); index++) {
                if (!SearchSession.getReturnAirlineCodes().contains(displayFlightList.get(index).getAirlineCode().toLowerCase())) {
                    SearchSession.getReturnAirlineCodes().add(displayFlightList.get(index).getAirlineCode().toLowerCase());
                    SearchSession.getReturnAirlineNames().add(displayFlightList.get(index).getAirlineName());
                    SearchSession.getReturnAirlineChecks().add(false);
                }
            }
        } else {
            SearchSession.getDepartureAirlineCodes().clear();
            SearchSession.getDepartureAirlineNames().clear();
            SearchSession.getDepartureAirlineChecks().clear();
            for (int index = 0; index < displayFlightList.size(); index++) {
                if (!SearchSession.getDepartureAirlineCodes().contains(displayFlightList.get(index).getAirlineCode().toLowerCase())) {
                    SearchSession.getDepartureAirlineCodes().add(displayFlightList.get(index).getAirlineCode().toLowerCase());
                    SearchSession.getDepartureAirlineNames().add(displayFlightList.get(index).getAirlineName());
                    SearchSession.getDepartureAirlineChecks().add(false);
                }
            }
        }

    }

    /**
     * Aircraft names of two characters or fewer are left out. The check list is a single
     * SearchSession list for both legs and grows by one for each aircraft added.
     */
    private void filterAircraft() {
        if (isReturn) {
            SearchSession.getReturnAircrafts().clear();
            for (int index = 0; index < displayFlightList.size(); index++) {
                if (!SearchSession.getReturnAircrafts().contains(displayFlightList.get(index).getAircraft())) {
                    if (displayFlightList.get(index).getAircraft().length() > 2) {
                        SearchSession.getReturnAircrafts().add(displayFlightList.get(index).getAircraft());
                        SearchSession.getAircraftChecks().add(false);
                    }
                }
            }
        } else {
            SearchSession.getDepartureAircrafts().clear();
            for (int index = 0; index < displayFlightList.size(); index++) {
                if (!SearchSession.getDepartureAircrafts().contains(displayFlightList.get(index).getAircraft())) {
                    if (displayFlightList.get(index).getAircraft().length() > 2) {
                        SearchSession.getDepartureAircrafts().add(displayFlightList.get(index).getAircraft());
                        SearchSession.getAircraftChecks().add(false);
                    }
                }
            }
        }
    }

    /**
     * Adult prices of flights with seats, trimmed and parsed, for the filter screen's price range.
     */
    public void collectPrices() {
        if (isReturn) {
            SearchSession.getReturnPrices().clear();
            for (int index = 0; index < displayFlightList.size(); index++) {
                if (displayFlightList.get(index).getSeat() != 0)
                    SearchSession.getReturnPrices().add(Integer.parseInt(displayFlightList.get(index).getPriceAdult().trim()));
            }
        } else {
            SearchSession.getDeparturePrices().clear();
            for (int index = 0; index < displayFlightList.size(); index++) {
                if (displayFlightList.get(index).getSeat() != 0) {
                    SearchSession.getDeparturePrices().add(Integer.parseInt(displayFlightList.get(index).getPriceAdult().trim()));
                }
            }
        }
    }

    /**
     * Rebuilds the shown list from the leg's full list. Charter, class, airlines, aircraft and
     * price each narrow filteredFlightList in turn, and a step with nothing chosen keeps
     * everything; the hour range runs last, into tmpFlightList. The filter dot is then shown,
     * which sortResult reads as a filter being active.
     */
    public void filterResult() {
        displayFlightList.clear();
        filteredFlightList.clear();
        tmpFlightList.clear();
        List<Boolean> filterIndex = new ArrayList<>();
        int lowerFilter, upperFilter;
        if (isReturn) {
            filteredFlightList.addAll(SearchSession.getFlightAvailable().getResult().getReturning());
            filterIndex.addAll(SearchSession.getReturnFilterFlags());
            lowerFilter = SearchSession.getReturnMinPrice();
            upperFilter = SearchSession.getReturnMaxPrice();
        } else {
            filteredFlightList.addAll(SearchSession.getFlightAvailable().getResult().getDeparting());
            filterIndex.addAll(SearchSession.getDepartureFilterFlags());
            lowerFilter = SearchSession.getDepartureMinPrice();
            upperFilter = SearchSession.getDepartureMaxPrice();
        }
        filterCharter(filterIndex);
        filterClass(filterIndex);
        filterAirlines();
        filterFlightNumber();
        filterPrice(lowerFilter, upperFilter);
        passFilteredFlights(filteredFlightList);
        filteredFlightList.clear();
        filteredFlightList.addAll(tmpFlightList);
        tmpFlightList.clear();
        displayFlightList.clear();
        displayFlightList.addAll(filteredFlightList);
        blueDotFilterIv.setVisibility(View.VISIBLE);
        sortResult(sortType);
        adapter.notifyDataSetChanged();
        rv.setAdapter(adapter);
        // An empty result shows the error layout with a message to change the filter. onClick does
        // not treat that layout as a retry, because the dot is visible.
        if (adapter.getItemCount() == 0) {
            errorHelperTxt.setText(String.format(Locale.ENGLISH, "%s %s", getString(R.string.no_flight_found_with_this_filter), getString(R.string.please_change_filter)));
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void filterCharter(List<Boolean> filterIndex) {
        // Flag 0 keeps charter flights and flag 1 keeps the others. With both off, or both on, no
        // flight is dropped.
        if (filterIndex.get(0) || filterIndex.get(1)) {
            for (int index = 0; index < filteredFlightList.size(); index++) {
                if ((filteredFlightList.get(index).getIsCharter() && filterIndex.get(0)) || (!filteredFlightList.get(index).getIsCharter() && filterIndex.get(1))) {
                    tmpFlightList.add(filteredFlightList.get(index));
                }
            }
            filteredFlightList.clear();
            filteredFlightList.addAll(tmpFlightList);
            tmpFlightList.clear();
        }
    }

    private void filterClass(List<Boolean> filterIndex) {
        // Flags 2, 3 and 4 keep the classes firstCategory, secondCategory and thirdCategory; with
        // none on, all classes stay.
        if (filterIndex.get(2) || filterIndex.get(3) || filterIndex.get(4)) {
            for (int index = 0; index < filteredFlightList.size(); index++) {
                if ((filteredFlightList.get(index).getClassType().equals(firstCategory) && filterIndex.get(2)) ||
                        (filteredFlightList.get(index).getClassType().equals(secondCategory) && filterIndex.get(3)) ||
                        (filteredFlightList.get(index).getClassType().equals(thirdCategory) && filterIndex.get(4))) {
                    tmpFlightList.add(filteredFlightList.get(index));
                }
            }
            filteredFlightList.clear();
            filteredFlightList.addAll(tmpFlightList);
            tmpFlightList.clear();
        }
    }

    private void filterAirlines() {
        ArrayList<String> airlines = new ArrayList<>();
        airlines.addAll(isReturn ? SearchSession.getReturnSelectedAirlines() : SearchSession.getDepartureSelectedAirlines());
        // Selected codes are in lower case and are compared with each flight's lower-cased code.
        // The outer loop runs over airlines, so the result is grouped in the order the airlines
        // were selected.
        if (airlines.size() > 0) {
            for (int index = 0; index < airlines.size(); index++) {
                for (int index2 = 0; index2 < filteredFlightList.size(); index2++) {
                    if (filteredFlightList.get(index2).getAirlineCode().toLowerCase().equals(airlines.get(index))) {
                        tmpFlightList.add(filteredFlightList.get(index2));
                    }
                }
            }
            filteredFlightList.clear();
            filteredFlightList.addAll(tmpFlightList);
            tmpFlightList.clear();
        }
    }

    private void filterFlightNumber() {
        ArrayList<String> flightNumbers = new ArrayList<>();
        flightNumbers.addAll(isReturn ? SearchSession.getReturnSelectedAircrafts() : SearchSession.getDepartureSelectedAircrafts());
        // Keeps flights whose aircraft equals one selected in the filter screen, grouped in
        // selection order.
        if (flightNumbers.size() > 0) {
            for (int index = 0; index < flightNumbers.size(); index++) {
                for (int index2 = 0; index2 < filteredFlightList.size(); index2++) {
                    if (filteredFlightList.get(index2).getAircraft().equals((flightNumbers.get(index)))) {
                        tmpFlightList.add(filteredFlightList.get(index2));
                    }
                }
            }
            filteredFlightList.clear();
            filteredFlightList.addAll(tmpFlightList);
            tmpFlightList.clear();
        }
    }

    private void filterPrice(int lowerFilter, int upperFilter) {
        // 0 and 0 means no price filter; otherwise both bounds are inclusive.
        if (!(lowerFilter == 0 && upperFilter == 0)) {
            for (int index = 0; index < filteredFlightList.size(); index++) {
                if (Integer.valueOf(filteredFlightList.get(index).getPriceAdult()) >= lowerFilter && Integer.valueOf(filteredFlightList.get(index).getPriceAdult()) <= upperFilter) {
                    tmpFlightList.add(filteredFlightList.get(index));
                }
            }
            filteredFlightList.clear();
            filteredFlightList.addAll(tmpFlightList);
            tmpFlightList.clear();
        }
    }

    private void passFilteredFlights(List<DomesticFlightAvailable.FlightInfo> displayFlightList) {
        // The hour filter reads the flights passed in and adds the ones it keeps to tmpFlightList,
        // which filterResult then moves into filteredFlightList.
        tmpFlightList.addAll(filterByTime(displayFlightList));
    }

    /**
     * The popup is created once and reused, and the fake view shown with it catches taps outside.
     * A tapped row's position becomes the sort type.
     */
    private void loadPopUp(View anchorView) {
        if (window == null)
            window = new ListPopupWindow(FlightListActivity.this);
        SimpleAdapter adapter = new SimpleAdapter(this, sortCategory, R.layout.custom_popup_window_sort, new String[]{getString(R.string.title), getString(R.string.icon)}, new int[]{R.id.tv, R.id.icon});
        window.setAnchorView(anchorView);
        window.setAdapter(adapter);
        // 178 dp in pixels, rounded, which is 534 px at density 3.
        window.setWidth((int) (178 * metrics.density + 0.5));

        window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortResult(position);
                filterFakeView.setVisibility(View.GONE);
                window.dismiss();
            }
        });
        filterFakeView.setVisibility(View.VISIBLE);
        window.show();
    }

    /**
     * The first call creates the adapter from the list and turns off change animations, so rows
     * redrawn on every poll do not cross-fade. Later calls only notify the adapter.
     * lastInsertedCount keeps the size shown.
     */
    private void fillRecyclerView(List<DomesticFlightAvailable.FlightInfo> result, boolean hasTag) {
        if (adapter == null) {
            ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
            adapter = new BusListAdapter(flightType, isCompact, result, hasTag);
            rv.setAdapter(adapter);
        } else {
            adapter.notifyItemRangeInserted(lastInsertedCount, displayFlightList.size());
            adapter.notifyDataSetChanged();
        }

        lastInsertedCount = displayFlightList.size();
    }

    /**
     * ViewUtils marks the chosen option, then sortType is updated. Default reloads the server
     * order only while no filter is active, so a filtered list stays as it is. DescendPrice passes
     * 1, which puts the cheapest first; AscendPrice passes -1, which puts the dearest first.
     */
    private void sortResult(int position) {
        ViewUtils.updateSortSelection(position, sortType, sortCategory);
        sortType = position;
        switch (SortType.values()[sortType]) {
            case Default:
                if (blueDotFilterIv.getVisibility() == View.GONE) {
                    defaultSort();
                }
                break;
            case DescendDeparture:
                sortLeaveTimeContent();
                break;
            case DescendPrice:
                sortPriceContent(1);
                break;
            case AscendPrice:
                sortPriceContent(-1);
                break;
            default:
                break;
        }
    }

    /**
     * Server order with promoted flights first; the adapter is then refreshed through
     * fillRecyclerView.
     */
    private void defaultSort() {
        displayFlightList.clear();
        displayFlightList.addAll(getResult());
        List<DomesticFlightAvailable.FlightInfo> flightsSorted = new LinkedList<>();
        flightsSorted.addAll(arrangePromoted(displayFlightList));
        displayFlightList.clear();
        displayFlightList.addAll(flightsSorted);
        fillRecyclerView(displayFlightList, hasLabel);
    }

    private void sortLeaveTimeContent() {
        Collections.sort(displayFlightList, new Comparator() {

            @Override
            public int compare(Object t0, Object t1) {
                return compareByTime((DomesticFlightAvailable.FlightInfo) t0, (DomesticFlightAvailable.FlightInfo) t1);
            }

            // When both flights have seats, their leave times are compared as HHmm text, so 07:30
            // (0730) comes before 14:05 (1405). Otherwise seat counts are compared in reverse,
            // which puts a flight without seats after one with seats.
            public int compareByTime(DomesticFlightAvailable.FlightInfo left, DomesticFlightAvailable.FlightInfo right) {
                if (left.getSeat() != 0 && right.getSeat() != 0) {
                    return DateFormatter.getTime(left.getLeaveDateTime()).replace(":", "").compareTo(ViewUtils.formatTime(right.getLeaveDateTime()).replace(":", ""));
                } else {
                    return left.getSeat().compareTo(right.getSeat()) * -1;
                }
            }
        });
        List<DomesticFlightAvailable.FlightInfo> flightsSorted = new LinkedList<>();
        flightsSorted.addAll(arrangePromoted(displayFlightList));
        displayFlightList.clear();
        displayFlightList.addAll(flightsSorted);
        adapter.notifyDataSetChanged();
        rv.setAdapter(adapter);
    }

    public void sortPriceContent(final int order) {
        Collections.sort(displayFlightList, new Comparator() {
            @Override
            public int compare(Object t0, Object t1) {
                return compareByPrice((DomesticFlightAvailable.FlightInfo) t0, (DomesticFlightAvailable.FlightInfo) t1);
            }

            // When both flights have seats and a non-zero price, they compare by price times
            // order; with order 1, 950 against 1200 gives a negative value, so 950 comes first.
            // Otherwise seat counts are compared in reverse, as in the leave-time sort.
            public int compareByPrice(DomesticFlightAvailable.FlightInfo left, DomesticFlightAvailable.FlightInfo right) {
                if (left.getSeat() != 0 && right.getSeat() != 0 && !left.getPriceAdult().equals("0") &&
                        !right.getPriceAdult().equals("0")) {
                    Float leftPrice = Float.valueOf(left.getPriceAdult()), rightPrice = Float.valueOf(right.getPriceAdult());
                    return order * leftPrice.compareTo(rightPrice);
                } else {
                    return left.getSeat().compareTo(right.getSeat()) * -1;
                }
            }
        });

        List<DomesticFlightAvailable.FlightInfo> flightsSorted = new LinkedList<>();
        flightsSorted.addAll(arrangePromoted(displayFlightList));
        displayFlightList.clear();
        displayFlightList.addAll(flightsSorted);
        adapter.notifyDataSetChanged();
        rv.setAdapter(adapter);
    }

    /**
     * Pending poll runnables are removed, so no poll fires after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RequestCode.Login.getValue();
    }

    // The filter screen (FlightFilterFragment and its airline and aircraft lists) reads and writes
    // the leg's filter state through these; bindFilterState fills them, doFilters applies them.
    public List<Boolean> BoolanArryaFilter, BoolanArryaFilterBackup;
    /**
     * The hour range defaults to 0..23, the whole day.
     */
    public int mStartTimeRange, mEndTimeRange = 23, mStartPriceRange, mEndPriceRange;
    public int mStartTimeRangeBackup, mEndTimeRangeBackup = 23, mStartPriceRangeBackup, mEndPriceRangeBackup;
    public List<Integer> arrayListprice = new ArrayList<>();
    public ArrayList<String> selectedAirline = new ArrayList<>(), selectedAirlineBackup = new ArrayList<>();
    public ArrayList<String> selectedAircraft = new ArrayList<>(), selectedAircraftBackup = new ArrayList<>();
    /**
     * Both names refer to displayFlightList itself, so the filter screen sees the list as it
     * changes.
     */
    public List<DomesticFlightAvailable.FlightInfo> mAvailable = displayFlightList, mAvailableFlight = displayFlightList;
    public List<DomesticFlightAvailable.FlightInfo> flights = new ArrayList<>(), mAvailableFlightBackup = new ArrayList<>();
    public View mBlueDotFilter, spotlightViewFilter;
    public BusListAdapter mAdapter;

    /**
     * Copies the leg's filter state from SearchSession into the public fields before the filter
     * screen opens. The flag list and its backup are the same list object. Airline selections are
     * stored as codes but shown as names: a code's index in airlineCodes gives the name at the
     * same index in airlineNames. flights holds the full leg list for the filter screen's total.
     */
    private void bindFilterState() {
        SearchSession.FlightFilter filter = SearchSession.getFlightFilter(isReturn);
        BoolanArryaFilter = BoolanArryaFilterBackup = filter.flags;
        mStartTimeRange = mStartTimeRangeBackup = filter.minHour;
        mEndTimeRange = mEndTimeRangeBackup = filter.maxHour;
        mStartPriceRange = mStartPriceRangeBackup = filter.minPrice;
        mEndPriceRange = mEndPriceRangeBackup = filter.maxPrice;
        arrayListprice = filter.prices;
        selectedAirline.clear();
        for (String code : filter.selectedAirlines)
            selectedAirline.add(filter.airlineNames.get(filter.airlineCodes.indexOf(code)));
        selectedAirlineBackup = new ArrayList<>(selectedAirline);
        selectedAircraft.clear();
        selectedAircraft.addAll(filter.selectedAircrafts);
        selectedAircraftBackup = new ArrayList<>(selectedAircraft);
        flights = getResult();
        mAvailableFlightBackup = new ArrayList<>(flights);
        mBlueDotFilter = blueDotFilterIv;
        mAdapter = adapter;
    }

    /** The airlines of the listed flights, by name. */
    public ArrayList<String> getAirlines() {
        return new ArrayList<>(SearchSession.getFlightFilter(isReturn).airlineNames);
    }

    public ArrayList<String> getAircrafts() {
        // A new list holding the leg's aircraft names, so changes the caller makes do not reach
        // SearchSession.
        return new ArrayList<>(SearchSession.getFlightFilter(isReturn).aircrafts);
    }

    /** Applies the filter screen's choices to the list and shows how many flights are left. */
    public void doFilters(Fragment fragment) {
        SearchSession.FlightFilter filter = SearchSession.getFlightFilter(isReturn);
        filter.minHour = mStartTimeRange;
        filter.maxHour = mEndTimeRange;
        filter.minPrice = mStartPriceRange;
        filter.maxPrice = mEndPriceRange;
        filter.selectedAirlines.clear();
        // Names go back to codes through the same shared index used in bindFilterState.
        for (String name : selectedAirline)
            filter.selectedAirlines.add(filter.airlineCodes.get(filter.airlineNames.indexOf(name)));
        filter.selectedAircrafts.clear();
        filter.selectedAircrafts.addAll(selectedAircraft);
        onFilterChanged(false);
        // Puts the filtered count and the leg's total into the filter screen's result text in
        // Persian digits, then shows that card.
        if (fragment instanceof FlightFilterFragment) {
            ((FlightFilterFragment) fragment).mNumberResult.setText(TextFormatter.toPersianDigits(String.format(Locale.ENGLISH, "%d از %d پرواز", displayFlightList.size(), flights.size())));
            startResultAnim(((FlightFilterFragment) fragment).mResultCard, false);
        }
    }

    /** Back to no filter: every flight of the leg is listed again. */
    public void clearFiltersPrams() {
        ViewUtils.resetFilters(isReturn);
        mStartTimeRange = 0;
        mEndTimeRange = 23;
        // The price range goes back to the full span of collected prices. With no prices it
        // becomes 0 to 0, which filterPrice reads as no price filter.
        mStartPriceRange = arrayListprice.isEmpty() ? 0 : Collections.min(arrayListprice);
        mEndPriceRange = arrayListprice.isEmpty() ? 0 : Collections.max(arrayListprice);
        selectedAirline.clear();
        selectedAircraft.clear();
        onFilterChanged(true);
    }

    /** Shows (hide false) or hides the filter screen's count of matching flights. */
    public void startResultAnim(CardView card, boolean hide) {
        card.setVisibility(hide ? View.GONE : View.VISIBLE);
        ViewUtils.animateVisibility(card, !hide);
    }

    public void sortPrice(int order) {
        // order works as in sortPriceContent: 1 puts the cheapest first, -1 the dearest first.
        sortPriceContent(order);
    }

    // The cheapest strip's older cells (CheapestFlightAdapter) name the day by its Iranian date:
    // the day shown and its place in the strip, and the day's calendar while one is picked.
    public String mTrueFlightDate = "", flightDate;
    public int mSelectedCheapestPosition;
    public JalaliCalendar jalaliCalendar = new JalaliCalendar(), jalaliCalendarBackup;
    public boolean isCheapestAvailable;
    public TextView mNextMonth, mPreMonth;

    /** Whether the Iranian day may be chosen for the leg shown. */
    public boolean isDateRangeValied(JalaliCalendar day) {
        // The day's instant is checked by the same isValidDate rule the strip and the day buttons
        // use.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day.getTime());
        return ViewUtils.isValidDate(calendar, findViewById(R.id.root_layout), searchRequestModel.getDepartureDate(), searchRequestModel.getReturnDate(), isReturn, flightType);
    }

    /** Searches the flights of an Iranian day ("yyyy/MM/dd"). */
    public void initialFlight(String jalaliDate, boolean flag) {
        Calendar day = JalaliCalendar.getTrueGregorianDate(jalaliDate);
        // The Gregorian day becomes a zero-padded yyyy-MM-dd string, the form selectDate and the
        // date header parse.
        selectedDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
        selectDate(selectedDate, flag);
    }

    public void setDateTitle(String jalaliDate) {
        Calendar day = JalaliCalendar.getTrueGregorianDate(jalaliDate);
        // Only the header changes; no search is sent.
        setDateText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE)));
    }

    /** Shows fragment (the login dialog's sign up) over container, kept on the back stack. */
    public void setFragment(Fragment fragment, int container) {
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        ft.replace(container, fragment, fragment.toString());
        // The fragment is kept on the back stack, so onBackPressed pops it before leaving the
        // screen.
        ft.addToBackStack(null);
        ft.commit();
    }

    /** The login dialog's forgot password, opened over this screen. */
    public void forgotPassword() {
        MainActivity.forgotPassword(this);
    }

    /**
     * The login dialog's hook for a login asked from the pinned flights' list. This screen lists
     * no pinned flights (its flight dialog asks for login through AuthenticatorActivity), so there
     * is nothing to go on with.
     */
    public void callStartIntentOfPinFragment() {
    }

    // The older pinned flights (PinFragment and its list): the flights pinned on each leg and the
    // pin count shown.
    public List<ir.jalvetix.nationalflight.model.AvailableFlight> mDeparturePinFlights = new ArrayList<>(), mReturnPinFlights = new ArrayList<>();
    public TextView mPinNumber;

    /** A flight unpinned on the pinned list, whose adapter takes it off the leg's list it shows; this screen's own list marks no pins. */
    public void updatePin(String flightId) {
    }

    /** The older cheapest-days call's result (null when it could not be had), taken as the strip's own call takes it. */
    public void afterCheapestFlight(CheapestFlight cheapest) {
        enableSecondBar(false);
        cheapestResponse = cheapest;
        if (cheapest != null && cheapest.getSuccess() && cheapest.getResult() != null && cheapest.getResult().size() != 0)
            setMiniDateService();
        else
            errorCheapest.setVisibility(View.VISIBLE);
    }

    /**
     * The older search calls' results (null when they could not be had): a failure shows the error
     * layout; the flights listed are those of this screen's own search.
     */
    public void aftersSearchFlight(String response, boolean twoWays) {
        if (response == null)
            networkProblemWhenGetAvailable(getString(R.string.false_service), flightType);
    }

    public void afterGetFlightService(ir.jalvetix.nationalflight.model.GetFlightResponse response, boolean loadImmediately) {
        // A null answer goes through the poll-failure path, which shows the error layout only when
        // no flight is listed.
        if (response == null)
            networkProblemWhenGetCheapest(getString(R.string.false_service), flightType);
    }

    /** The older list's long press: shows the flight's details. */
    public void showFlightInfoDialogue(boolean isShow, ir.jalvetix.nationalflight.model.AvailableFlight flight, int position) {
        // Only the position is used; the flight shown comes from displayFlightList.
        toggleBlur(isShow, position);
    }

    /** Shows once where a pinned flight is listed (behind the pin count). */
    public void pinListShowCase() {
        // Runs only when initViews found the pin count view.
        if (mPinNumber != null)
            ir.jalvetix.utils.UiUtils.showCase(this, mPinNumber, "isFirstTimePin", getString(R.string.intl_pinned_proposals), getString(R.string.intl_pin_to_compare));
    }

    /** Tells the result of a password reset asked from this screen's login. */
    public static void afterForgotPassword(ir.jalvetix.nationalflight.model.ForgetPassword result) {
        MainActivity.afterForgotPassword(result);
    }

    /**
     * dayIndex 1 gives 0 days back and 6 forward, dayIndex 7 gives 6 back and 0 forward, so
     * together with forwardDays the strip always spans seven days.
     */
    private int backwardDays(int day) {
        return day - 1;
    }

    private int forwardDays(int day) {
        return 7 - day;
    }

}
