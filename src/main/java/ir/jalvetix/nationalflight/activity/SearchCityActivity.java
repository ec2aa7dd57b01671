/*
 * Lets the user pick a departure or arrival city for the domestic flight search, or a city for a
 * flight alert's route. The full list comes from CityCache and is fetched over the network only
 * when the cache is empty. Recent picks are kept as JSON in SessionHelper, at most three. Typing
 * filters the cached list by name prefix into currentCities, and every click indexes into
 * currentCities or recentCities, so each list must change together with its adapter. A pick goes
 * to SearchSession or RequestFilterFragment; the screen then closes or switches from origin to
 * destination picking.
 */
package ir.jalvetix.nationalflight.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.BasketApi;
import ir.jalvetix.nationalflight.adapter.CityAdapter;
import ir.jalvetix.nationalflight.fragment.RequestFilterFragment;
import ir.jalvetix.nationalflight.data.CityCache;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.ItemClickTouchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchCityActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private RecyclerView resultList;
    private RecyclerView recentList;
    private EditText keywordInput;
    private ImageView touchBackButton;
    private ImageView clearButton;
    private ImageView errorBackground;
    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;
    /**
     * Backs the result list's adapter; click positions index into it, so it is replaced whenever a
     * new adapter is set.
     */
    private ResponseCity currentCities;
    /**
     * Parsed from stored JSON. removeFromLists deletes from it only in memory, and
     * loadRecentCities re-reads it from storage.
     */
    private ResponseCity recentCities;
    private CityAdapter resultAdapter;
    private CityAdapter recentAdapter;
    private CityCache cityStore;
    /**
     * True while picking departure. It is read from the "from" extra and flipped by
     * updateStepperLayout, and the search hint follows it.
     */
    private boolean isOriginMode;
    private TextView popularTitle;
    private TextView selectedItemText;
    private ImageView businessIcon;
    private TextView errorMessage;
    private ImageView deleteButton;
    private RelativeLayout selectedItemLayout;
    private View firstDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        // Views must be bound first, since loadRecentCities and every later step use them.
        setupWindow();
        loadRecentCities();
        bindOneWayIcons();
        clearCurrentActivity();
        GlobalApplication.trackScreen("DomesticFlightSearchCity");
    }

    private void setupWindow() {
        resultList = (RecyclerView) findViewById(R.id.result_list);
        recentList = (RecyclerView) findViewById(R.id.recent_search);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        keywordInput = (EditText) findViewById(R.id.keyword);
        touchBackButton = (ImageView) findViewById(R.id.touch_back);
        popularTitle = (TextView) findViewById(R.id.popular_city_title);
        errorMessage = (TextView) findViewById(R.id.error_message_top);
        errorBackground = (ImageView) findViewById(R.id.error_background_image);
        firstDivider = findViewById(R.id.first_divider);
        selectedItemLayout = (RelativeLayout) findViewById(R.id.selected_item);
        businessIcon = (ImageView) findViewById(R.id.business_icon);
        selectedItemText = (TextView) findViewById(R.id.selected_item_text);
        deleteButton = (ImageView) findViewById(R.id.delete_item);
    }

    private void bindOneWayIcons() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.search_city_status_bar_color));
        }
        loadRecentCities();
        cityStore = CityCache.getInstance();
        isOriginMode = getIntent().getBooleanExtra("from", false);
        // isFilter is static, so it is set again from this intent each time the screen is created.
        isFilter = getIntent().getBooleanExtra("isFilter", false);
        updateStepper();
        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        resultList.setHasFixedSize(true);
        recentList.setHasFixedSize(true);
        keywordInput.addTextChangedListener(this);
        popularTitle.setText(String.format(Locale.ENGLISH, "%s", getString(R.string.popular_city_flight)));
        // The list is fetched only when the cache is empty; otherwise it is shown at once and the
        // loading view hidden.
        if (cityStore.getCities() == null) {
            fetchCities();
        } else {
            showResults();
            ViewUtils.setLoadingVisible(loadingLayout, false);
        }
        ViewUtils.hideKeyboard(this);
        bindTwoWayIcons();
        // When picking a destination for a normal search with an origin already chosen, the origin
        // is shown above the list and removed from it. If the list is still being fetched,
        // fetchCities does the removal once it arrives.
        if (!isFilter && !isOriginMode && !TextUtils.isEmpty(SearchSession.getFlightSearchRequest().getOrigin().getName())) {
            updateStepperLayout(true);
            removeFromLists();
        }
    }

    private void bindTwoWayIcons() {
        resultList.addOnItemTouchListener(new ItemClickTouchListener(SearchCityActivity.this, new ItemClickTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A pick from the result list is saved to recent cities before it is applied;
                // picks from the recent list are not saved again.
                saveRecentCity(currentCities.getResult().get(position));
                isStepVisible(position);
            }
        }));
        recentList.addOnItemTouchListener(new ItemClickTouchListener(SearchCityActivity.this, new ItemClickTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectRecent(position);
            }
        }));
    }

    /**
     * Changes only storage, not the shown recent list. Cities already stored, matched by name, are
     * skipped; otherwise the pick goes to the front, dropping the last when three are stored. With
     * A, B, C stored, picking D stores D, A, B, while picking B leaves A, B, C. Nothing stored, or
     * an empty stored list, starts a one-item list.
     */
    public void saveRecentCity(ResponseCity.Result result) {
        ResponseCity recentCityFilter = new Gson().fromJson(SessionHelper.getRecentCities(), ResponseCity.class);

        if (recentCityFilter != null && recentCityFilter.getResult().size() > 0) {
            boolean isDuplicateItem = false;
            for (int i = 0; i < recentCityFilter.getResult().size(); i++) {
                if (recentCityFilter.getResult().get(i).getName().equals(result.getName())) {
                    isDuplicateItem = true;
                }
            }
            // Keep at most three recent cities, newest first
            if (!isDuplicateItem) {
                if (recentCityFilter.getResult().size() == 3)
                    recentCityFilter.getResult().remove(recentCityFilter.getResult().size() - 1);
                recentCityFilter.getResult().add(0, result);
            }
            SessionHelper.setRecentCities(new Gson().toJson(recentCityFilter));
        } else {
            ResponseCity model = new ResponseCity();
            List<ResponseCity.Result> lstItem = new ArrayList<>();
            lstItem.add(result);
            model.setResult(lstItem);
            SessionHelper.setRecentCities(new Gson().toJson(model));
        }
    }

    /**
     * Applies a pick from the result list: to the alert route in filter mode, otherwise to
     * departure or arrival by mode. initApplication then decides whether to close.
     */
    private void isStepVisible(int position) {
        if (isFilter) {
            pickAlertCity(currentCities.getResult().get(position));
        } else if (isOriginMode) {
            SearchSession.setDepartureCity(currentCities.getResult().get(position));
        } else {
            SearchSession.setArrivalCity(currentCities.getResult().get(position));
        }
        initApplication();
    }

    private void selectRecent(int position) {
        if (isFilter) {
            pickAlertCity(recentCities.getResult().get(position));
        } else if (isOriginMode) {
            SearchSession.setDepartureCity(recentCities.getResult().get(position));
        } else {
            SearchSession.setArrivalCity(recentCities.getResult().get(position));
        }
        initApplication();
    }

    /** A flight alert's city (its route in RequestFilterFragment), apart from the search's. */
    private void pickAlertCity(ResponseCity.Result city) {
        // Origin mode fills the from name and id, otherwise the to pair; the city's domain code
        // serves as the id.
        if (isOriginMode) {
            RequestFilterFragment.fromName = city.getName();
            RequestFilterFragment.fromId = city.getDomainCode();
        } else {
            RequestFilterFragment.toName = city.getName();
            RequestFilterFragment.toId = city.getDomainCode();
        }
    }

    /**
     * Without "isAutoSelect" the screen just closes with no result. With it, a departure pick
     * keeps the screen open for the destination, showing the origin and removing it from both
     * lists. An arrival pick returns RESULT_OK with an empty intent and closes.
     */
    private void initApplication() {
        if (getIntent().getBooleanExtra("isAutoSelect", false)) {
            if (isOriginMode) {
                updateStepperLayout(true);
                removeFromLists();
            } else {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * true shows the chosen origin and switches to destination mode. false clears the origin's
     * name and code in SearchSession, hides it and returns to origin mode. Either way the hint is
     * refreshed for the new mode.
     */
    private void updateStepperLayout(boolean isSelected) {
        if (isSelected) {
            selectedItemLayout.setVisibility(View.VISIBLE);
            isOriginMode = false;
            selectedItemText.setText(String.format(Locale.ENGLISH, "%s: %s", getString(R.string.origin), SearchSession.getFlightSearchRequest().getOrigin().getName()));
            businessIcon.setImageResource(R.drawable.ic_flight_takeoff);
            // Clearing fires afterTextChanged with empty text, which brings back the suggestions
            // and the full list.
            keywordInput.getText().clear();
        } else {
            SearchSession.getFlightSearchRequest().getOrigin().setDomainCode("");
            SearchSession.getFlightSearchRequest().getOrigin().setName("");
            selectedItemLayout.setVisibility(View.GONE);
            isOriginMode = true;
        }
        updateStepper();
    }

    private void updateStepper() {
        keywordInput.setHint(String.format(Locale.ENGLISH, "%s",
                getString(isOriginMode ? R.string.search_for_from : R.string.search_for_to)));
    }

    private void clearCurrentActivity() {
        clearButton.setOnClickListener(this);
        touchBackButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Points currentCities and a new adapter back at the cached list, replacing any filtered list.
     */
    private void showResults() {
        currentCities = cityStore.getCities();
        resultAdapter = new CityAdapter(currentCities);
        resultList.setAdapter(resultAdapter);
        resultList.setVisibility(View.VISIBLE);
    }

    private void setSuggestionsVisible(boolean isVisible) {
        if (isVisible) {
            recentList.setVisibility(View.VISIBLE);
            popularTitle.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.VISIBLE);
        } else {
            recentList.setVisibility(View.GONE);
            popularTitle.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);

        }
    }

    /**
     * An empty stored list, or nothing stored, hides the recent list; the adapter is replaced only
     * when there is something to show.
     */
    private void loadRecentCities() {
        recentCities = new Gson().fromJson(SessionHelper.getRecentCities(), ResponseCity.class);
        if (recentCities != null && recentCities.getResult().size() > 0) {
            recentAdapter = new CityAdapter(recentCities);
            recentList.setAdapter(recentAdapter);
            recentList.setVisibility(View.VISIBLE);
        } else {
            recentList.setVisibility(View.GONE);
        }
    }

    // Removes the selected origin from both lists so it can't be picked as destination
    private void removeFromLists() {
        // Does nothing without an origin code. Both lists are first rebuilt by resetSelection,
        // then the first city whose domain code equals the origin's is removed from each. The
        // range notification rebinds the items that shifted up after it.
        if (!TextUtils.isEmpty(SearchSession.getFlightSearchRequest().getOrigin().getDomainCode())) {
            resetSelection();
            if (recentCities != null) {
                for (int i = 0; i < recentCities.getResult().size(); i++) {
                    if (recentCities.getResult().get(i).getDomainCode().equals(SearchSession.getFlightSearchRequest().getOrigin().getDomainCode())) {
                        recentCities.getResult().remove(i);
                        recentAdapter.notifyItemRemoved(i);
                        recentAdapter.notifyItemRangeChanged(i, recentCities.getResult().size());
                        break;
                    }
                }
            }
            if (currentCities != null) {
                for (int i = 0; i < currentCities.getResult().size(); i++) {
                    if (currentCities.getResult().get(i).getDomainCode().equals(SearchSession.getFlightSearchRequest().getOrigin().getDomainCode())) {
                        currentCities.getResult().remove(i);
                        resultAdapter.notifyItemRemoved(i);
                        resultAdapter.notifyItemRangeChanged(i, currentCities.getResult().size());
                        break;
                    }
                }
            }
        }
    }

    private void resetSelection() {
        // Clears SearchSession's city list, re-reads recent cities from storage, which brings back
        // anything removeFromLists took out of them, and rebuilds the result list from the cache.
        SearchSession.setCityList((ResponseCity) null);
        loadRecentCities();
        showResults();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_btn:
                keywordInput.getText().clear();
                break;
            case R.id.touch_back:
                ViewUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.error_layout:
                // Retry: tapping the error fetches again only if the cache is still empty.
                ViewUtils.hideError(errorLayout);
                if (cityStore.getCities() == null) {
                    fetchCities();
                } else {
                    showResults();
                }
                break;
            case R.id.delete_item:
                // Deleting the origin returns to origin mode, then both lists are rebuilt.
                updateStepperLayout(false);
                resetSelection();
                break;
            default:
                break;
        }
    }

    // The older city lists (SearchCityAdapter, RecentCityAdapter) read which search a picked city
    // is for ("NationalFlight" or "Train") and whether it is a flight alert's route.
    public static String mTransportationType = "NationalFlight";
    /**
     * Static, so other classes read the value this screen last took from its intent.
     */
    public static boolean isFilter;

    /** The older city call's result (null when it could not be had), taken as fetchCities takes it. */
    public void afterGetCityService(ResponseCity responseCity) {
        // Any failure, including an empty list, gets the generic service message; unlike
        // fetchCities, no origin is removed afterwards.
        ViewUtils.setLoadingVisible(loadingLayout, false);
        if (responseCity != null && responseCity.isSuccess() && responseCity.getResult() != null && responseCity.getResult().size() != 0) {
            cityStore.setCities(responseCity);
            showResults();
        } else
            ViewUtils.showError(errorLayout, errorBackground, errorMessage, AppConfig.ERROR_SERVICE, getString(R.string.false_service));
    }

    /** The older train city call's result (null when it could not be had): kept for the train search. */
    public void afterGetCityServiceTrain(ir.jalvetix.train.model.ResponseCityTrain responseCity) {
        ViewUtils.setLoadingVisible(loadingLayout, false);
        // Only a null result counts as failure; the loading view is hidden either way.
        if (responseCity != null)
            MainActivity.mTrainResponseCity = responseCity;
        else
            ViewUtils.showError(errorLayout, errorBackground, errorMessage, AppConfig.ERROR_SERVICE, getString(R.string.false_service));
    }

    private void fetchCities() {
        // The loading view stays up for the whole call and is hidden on both response and failure.
        ViewUtils.setLoadingVisible(loadingLayout, true);
        RetrofitApi.getInstance().createService(BasketApi.class).getCities().enqueue(new RetrofitCallback<ResponseCity>(false) {
            @Override
            public void onResponse(Call<ResponseCity> call, Response<ResponseCity> response, String message) {
                ViewUtils.setLoadingVisible(loadingLayout, false);
                // An empty body shows the callback's message. A body that is unsuccessful or has
                // no cities shows the server's error message when there is one, else the generic
                // one.
                if (response.body() == null) {
                    ViewUtils.showError(errorLayout, errorBackground, errorMessage, AppConfig.ERROR_SERVICE, message);
                } else {
                    ResponseCity responseCity = response.body();
                    if (responseCity != null && responseCity.isSuccess() && responseCity.getResult() != null && responseCity.getResult().size() != 0) {
                        cityStore.setCities(responseCity);
                        showResults();
                        // The list can arrive after bindOneWayIcons already tried to hide the
                        // origin, so destination picking in a normal search removes it here as
                        // well.
                        if (!isFilter && !isOriginMode) {
                            removeFromLists();
                        }
                    } else {
                        ViewUtils.showError(errorLayout, errorBackground, errorMessage, AppConfig.ERROR_SERVICE,
                                responseCity.getError() != null && responseCity.getError().getMessage() != null ? responseCity.getError().getMessage() : getString(R.string.false_service));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseCity> call, Throwable t, String message) {
                ViewUtils.showError(errorLayout, errorBackground, errorMessage, AppConfig.ERROR_SERVICE, message);
                ViewUtils.setLoadingVisible(loadingLayout, false);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Input is normalized before matching; the match is a case-sensitive prefix test against
        // each cached city name.
        String entered = CurrencyUtil.normalize(s);
        ResponseCity responseCity = new ResponseCity();
        List<ResponseCity.Result> lstCity = new ArrayList<>();
        // Blank input, such as a single space, brings back the recent list and the full cached
        // list. The clear button below still shows, because the raw text is not empty.
        if (entered.trim().length() == 0) {
            ViewUtils.hideError(errorLayout);
            setSuggestionsVisible(true);
            currentCities = cityStore.getCities();
            resultList.setVisibility(View.VISIBLE);
        } else {
            setSuggestionsVisible(false);
            if (cityStore.getCities() != null) {
                for (int i = 0; i < cityStore.getCities().getResult().size(); i++) {
                    if (cityStore.getCities().getResult().get(i).getName().startsWith(String.valueOf(entered))) {
                        lstCity.add(cityStore.getCities().getResult().get(i));
                    }
                }
            }

            responseCity.setResult(lstCity);
            // With no match the not-found error shows and the list hides, but currentCities
            // returns to the full list so it matches the adapter set below.
            if (responseCity.getResult().size() > 0) {
                currentCities = responseCity;
                resultList.setVisibility(View.VISIBLE);
            } else {
                ViewUtils.showError(errorLayout, errorBackground, errorMessage, AppConfig.ERROR_NOT_FOUND, getString(R.string.no_result_found));
                currentCities = cityStore.getCities();
                resultList.setVisibility(View.GONE);
            }
        }
        // A new adapter is set on every change, always from currentCities, keeping click positions
        // in step with what the list shows.
        resultList.setAdapter(new CityAdapter(currentCities));
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
