/*
 * Lets the user pick a train city as origin or destination from a full city list held in the
 * shared TrainCityCache, which is fetched from the server only when that cache is empty. Typing
 * filters the list by name prefix, and a separate list shows recent picks stored as JSON in
 * SessionHelper. A tap on either list writes the city's name and code into SearchSession, and
 * finishSelection then either closes the screen or moves on to picking the destination. The
 * fromOrigin flag holds the mode: true means the next pick fills the origin. setOriginMode flips
 * it and shows the chosen-origin bar, and in destination mode the chosen origin is removed from
 * both lists.
 */
package ir.jalvetix.train.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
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
import ir.jalvetix.helper.retrofit.api.TrainApi;
import ir.jalvetix.helper.retrofit.response.train.CitySearchResponse;
import ir.jalvetix.train.adapter.CityResultAdapter;
import ir.jalvetix.train.adapter.RecentCityAdapter;
import ir.jalvetix.train.cache.TrainCityCache;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.ItemClickTouchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * search for city to select origin or destination
 */
public class SearchCityActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private RecyclerView resultList, recentList;
    private RecentCityAdapter recentAdapter;
    private CityResultAdapter resultAdapter;
    private EditText searchInput;
    private ImageView clearButton, touchBack, deleteItem, businessIcon, errorIcon;
    private RelativeLayout loadingLayout, errorLayout, selectedItem;
    private TextView selectedItemText, popularCityTitle, errorMessage;
    private TrainCityCache cityCache;
    /**
     * searchResult is what the result list currently shows, and result-list tap positions index
     * into it; recentSearch backs the recent list the same way.
     */
    private CitySearchResponse searchResult, recentSearch;
    /**
     * True while the next pick fills the origin; read from the "from" extra, then flipped by
     * setOriginMode.
     */
    private boolean fromOrigin = false;
    private View firstDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);

        // Must run first, because every later step reads or writes these views.
        initViews();
        loadRecentSearches();
        setupScreen();
        bindClickListeners();
        GlobalApplication.sendScreenView("DomesticTrainSearchCity");
    }

    private void initViews(){

        resultList = findViewById(R.id.result_list);
        recentList = findViewById(R.id.recent_search);
        clearButton = findViewById(R.id.clear_btn);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);
        searchInput = findViewById(R.id.keyword);
        touchBack = findViewById(R.id.touch_back);
        popularCityTitle = findViewById(R.id.popular_city_title);
        errorMessage = findViewById(R.id.error_message);
        errorIcon = findViewById(R.id.error_icon);
        firstDivider = findViewById(R.id.first_divider);
        selectedItem = findViewById(R.id.selected_item);
        businessIcon = findViewById(R.id.business_icon);
        selectedItemText = findViewById(R.id.selected_item_text);
        deleteItem = findViewById(R.id.delete_item);

    }
    private void setupScreen() {
        // Opens with the keyboard hidden so the recent and full lists are visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.search_city_status_bar_color));
        }
        loadRecentSearches();

        cityCache = TrainCityCache.getInstance();
        fromOrigin = getIntent().getBooleanExtra("from", false);

        updateHintText();

        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        resultList.setHasFixedSize(true);
        recentList.setHasFixedSize(true);
        searchInput.addTextChangedListener(this);
        popularCityTitle.setText(String.format(Locale.ENGLISH, "%s", getString(R.string.traffic_flight_city)));

        // Fetch only when the shared cache is still empty; otherwise show the cached list at once
        // and hide the loading layout.
        if (cityCache.getCities() == null) {
            loadCities();
        } else {
            showResults();
            ViewUtils.setLoadingVisible(loadingLayout, false);
        }

        ViewUtils.hideKeyboard(this);

        setItemListeners();


        // Opened for the destination while an origin is already in the session: show the origin
        // bar and drop that origin from both lists.
        if (!fromOrigin && !TextUtils.isEmpty(SearchSession.getOriginName())) {
            setOriginMode(true);
            removeSelectedFromLists();
        }
    }

    private void setItemListeners() {
        // Positions index searchResult, which afterTextChanged swaps for the filtered list, so a
        // tap resolves against the rows on screen.
        resultList.addOnItemTouchListener(new ItemClickTouchListener(this, new ItemClickTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stored as a recent pick before the selection, because the selection may finish
                // the activity.
                saveRecentSearch(searchResult.getResult().getCities().get(position));
                isStepVisible(position);
            }
        }));

        recentList.addOnItemTouchListener(new ItemClickTouchListener(this, new ItemClickTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onRecentSelected(position);
            }
        }));
    }

    /**
     * Reads the recent list as JSON from SessionHelper, adds the city at the front unless one with
     * the same name is already there, and writes the list back. A duplicate leaves the order
     * unchanged. If nothing usable is stored, or the stored list is empty, it writes a fresh
     * one-element list.
     */
    public void saveRecentSearch(CitySearchResponse.CityItem cityItem) {

        CitySearchResponse citySearchResponse = new Gson().fromJson(SessionHelper.getRecentTrainCities(), CitySearchResponse.class);
        if ( citySearchResponse != null && citySearchResponse.getResult().getCities().size() > 0) {
            boolean isExist = false;
            for (int i = 0; i < citySearchResponse.getResult().getCities().size(); i++) {
                if (citySearchResponse.getResult().getCities().get(i).getName().equals(cityItem.getName())) isExist = true;
            }
            if (!isExist) {
                // Capped at three on insert: [A, B, C] plus D drops C and gives [D, A, B].
                if (citySearchResponse.getResult().getCities().size() == 3 )
                    citySearchResponse.getResult().getCities().remove(citySearchResponse.getResult().getCities().size()-1);

                citySearchResponse.getResult().getCities().add(0,cityItem);
            }
            SessionHelper.setRecentTrainCities(new Gson().toJson(citySearchResponse));
        } else {
            CitySearchResponse city = new CitySearchResponse();
            CitySearchResponse.CityList cityList = new CitySearchResponse.CityList();
            List<CitySearchResponse.CityItem> items = new ArrayList<>();
            items.add(cityItem);
            cityList.setCities(items);
            city.setResult(cityList);

            SessionHelper.setRecentTrainCities(new Gson().toJson(city));

        }
    }

    /**
     * Copies the name and code of the tapped row in searchResult into the origin or destination
     * slot, chosen by fromOrigin.
     */
    private void isStepVisible(int position) {
        if (fromOrigin) {
            SearchSession.setOriginName(searchResult.getResult().getCities().get(position).getName());
            SearchSession.setOriginCode(searchResult.getResult().getCities().get(position).getCode());
        } else {
            SearchSession.setDestinationName(searchResult.getResult().getCities().get(position).getName());
            SearchSession.setDestinationCode(searchResult.getResult().getCities().get(position).getCode());
        }

        finishSelection();
    }

    /**
     * Same as for search results, but indexes recentSearch.
     */
    private void onRecentSelected(int position) {
        if (fromOrigin) {
            SearchSession.setOriginName(recentSearch.getResult().getCities().get(position).getName());
            SearchSession.setOriginCode(recentSearch.getResult().getCities().get(position).getCode());
        } else {
            SearchSession.setDestinationName(recentSearch.getResult().getCities().get(position).getName());
            SearchSession.setDestinationCode(recentSearch.getResult().getCities().get(position).getCode());
        }

        finishSelection();
    }

    private void bindClickListeners() {
        clearButton.setOnClickListener(this);
        touchBack.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
    }

    private void showResults() {

        // Points searchResult back at the full cached response, dropping any typed filter.
        searchResult = cityCache.getCities();
        resultAdapter = new CityResultAdapter(searchResult);
        resultList.setAdapter(resultAdapter);
        resultList.setVisibility(View.VISIBLE);
    }

    /**
     * While the user types, the recent list, its heading and the divider are hidden so only
     * matches show.
     */
    private void updateStepperLayout(boolean show) {
        if (show) {
            recentList.setVisibility(View.VISIBLE);
            popularCityTitle.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.VISIBLE);

        } else {
            recentList.setVisibility(View.GONE);
            popularCityTitle.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
        }
    }

    private void loadRecentSearches() {
        // Rebuilt from the session each time; with nothing stored the list is only hidden and its
        // old adapter is kept.
        recentSearch = new Gson().fromJson(SessionHelper.getRecentTrainCities(),CitySearchResponse.class);
        if (recentSearch != null && recentSearch.getResult().getCities().size() > 0) {
            recentAdapter = new RecentCityAdapter(recentSearch);
            recentList.setAdapter(recentAdapter);
            recentList.setVisibility(View.VISIBLE);
        } else {
            recentList.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when no origin code is set. Otherwise it first resets both lists via
     * clearHistory, then removes the first entry matching the origin code from each list and
     * notifies that list's adapter. Only the first match in each list is removed.
     */
    private void removeSelectedFromLists() {
        if (TextUtils.isEmpty(SearchSession.getOriginCode())) return;

        clearHistory();
        if (recentSearch != null) {
            for (int i = 0; i < recentSearch.getResult().getCities().size(); i++) {
                if (recentSearch.getResult().getCities().get(i).getCode().equals(SearchSession.getOriginCode())) {
                    recentSearch.getResult().getCities().remove(i);
                    recentAdapter.notifyItemRemoved(i);
                    recentAdapter.notifyItemRangeChanged(i, recentSearch.getResult().getCities().size());
                    break;
                }
            }
        }
        if (searchResult != null) {
            for (int i = 0; i < searchResult.getResult().getCities().size(); i++) {
                if (searchResult.getResult().getCities().get(i).getCode().equals(SearchSession.getOriginCode())) {
                    searchResult.getResult().getCities().remove(i);
                    resultAdapter.notifyItemRemoved(i);
                    resultAdapter.notifyItemRangeChanged(i, searchResult.getResult().getCities().size());
                    break;
                }
            }
        }
    }

    /**
     * Clears the response held in SearchSession, rereads recents from the session and resets
     * the result list to the full cache.
     */
    private void clearHistory(){
        // Afterwards the lists again reflect the stored recents and the full cache.
        SearchSession.setCityResponse((CitySearchResponse) null);
        loadRecentSearches();
        showResults();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                // Clearing the text fires afterTextChanged with an empty string, which restores
                // the full list and the recent section.
                searchInput.getText().clear();
                ViewUtils.hideError(errorLayout);
                break;
            // The error layout doubles as a retry: refetch if the cache is still empty, otherwise
            // just show the cached list.
            case R.id.error_layout:
                ViewUtils.hideError(errorLayout);
                if (cityCache.getCities() == null) {
                    ViewUtils.setLoadingVisible(loadingLayout, true);
                    loadCities();
                } else {
                    showResults();
                }
                break;
            case R.id.touch_back:
                ViewUtils.hideKeyboard(SearchCityActivity.this);
                finish();
                break;
            // Removes the chosen origin: back to origin mode, origin cleared from the session, and
            // the lists rebuilt with that city included.
            case R.id.delete_item:
                setOriginMode(false);
                clearHistory();
                break;
        }
    }

    private void finishSelection() {
        // With "isAutoSelect", picking an origin keeps the screen open and switches to destination
        // mode, and picking a destination returns RESULT_OK. Without it, every pick simply closes
        // the screen.
        if (getIntent().getBooleanExtra("isAutoSelect", false)) {

            if (fromOrigin) {
                setOriginMode(true);
                removeSelectedFromLists();
            } else {
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * enable=true means an origin is chosen: show its bar, switch to destination mode and clear
     * the typed text. false returns to origin mode.
     */
    private void setOriginMode(boolean enable) {
        if (enable) {
            selectedItem.setVisibility(View.VISIBLE);
            fromOrigin = false;
            selectedItemText.setText(String.format(Locale.ENGLISH, "%s: %s", getString(R.string.origin), SearchSession.getOriginName()));
            businessIcon.setImageResource(R.drawable.train_origin);
            searchInput.getText().clear();
        } else {
            selectedItem.setVisibility(View.GONE);
            fromOrigin = true;
            // With the origin code empty, removeSelectedFromLists returns early and the typing
            // filter excludes no city.
            SearchSession.setOriginCode("");
            SearchSession.setOriginName("");
        }

        updateHintText();
    }

    private void updateHintText() {
        searchInput.setHint(String.format(Locale.ENGLISH, "%s", (fromOrigin) ? getString(R.string.search_for_from) : getString(R.string.search_for_to)));
    }

    private void loadCities() {
        ViewUtils.setLoadingVisible(loadingLayout, true);
        // The loading layout stays up until handleCityResponse or onFailure hides it.
        RetrofitApi.getInstance().createService(TrainApi.class)
                .getCities(1, 1000, null, null)
                .enqueue(new RetrofitCallback<CitySearchResponse>(false) {
                    @Override
                    public void onResponse(Call<CitySearchResponse> call, Response<CitySearchResponse> response, String message) {
                        CitySearchResponse body = response.body();
                        handleCityResponse(body, message);
                    }

                    @Override
                    public void onFailure(Call<CitySearchResponse> call, Throwable t, String message) {
                        ViewUtils.setLoadingVisible(loadingLayout, false);
                        ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, message);
                    }
                });
    }

    /**
     * A null body shows the callback's message. A failed or empty result shows the server's error
     * message, or false_service when the server gives none. Only a non-empty success is cached,
     * and in destination mode the origin is then removed from the lists.
     */
    private void handleCityResponse(CitySearchResponse body, String resultMessage) {
        ViewUtils.setLoadingVisible(loadingLayout, false);

        if (body == null) {
            ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, resultMessage);
        } else if (!body.isSuccess() || body.getResult() == null || body.getResult().getCities() == null || body.getResult().getCities().size() == 0) {
            ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp,
                    body.getError() != null && body.getError().getMessage() != null ? body.getError().getMessage() : getString(R.string.false_service));
        } else {
            cityCache.setCities(body);
            showResults();
            if (!fromOrigin) removeSelectedFromLists();
        }
    }


    @Override
    public void afterTextChanged(Editable editable) {

        // The typed text goes through CurrencyUtil.toText before matching.
        String s = CurrencyUtil.toText(editable);
        CitySearchResponse citySearchResponse = new CitySearchResponse();
        CitySearchResponse.CityList cityList = new CitySearchResponse.CityList();
        List<CitySearchResponse.CityItem> cityItems = new ArrayList<>();

        // Whitespace-only input counts as empty and restores the full list.
        if (s.trim().length() != 0) {
            updateStepperLayout(false);
            if (cityCache.getCities() != null)
                for (int i = 0; i < cityCache.getCities().getResult().getCities().size(); i++) {
                    // Case-sensitive prefix match on the name. In destination mode it also skips
                    // the origin's code, so typing "Ta" lists every cached city whose name starts
                    // with "Ta" except the origin.
                    if (cityCache.getCities().getResult().getCities().get(i).getName().startsWith(String.valueOf(s))
                            && (fromOrigin || !cityCache.getCities().getResult().getCities().get(i).getCode().equals(SearchSession.getOriginCode())))
                        cityItems.add(cityCache.getCities().getResult().getCities().get(i));
                }
            cityList.setCities(cityItems);
            citySearchResponse.setResult(cityList);

            if (citySearchResponse.getResult().getCities().size() > 0) {
                searchResult = citySearchResponse;
                resultList.setVisibility(View.VISIBLE);
                ViewUtils.hideError(errorLayout);
            } else {
                ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp,
                        getString(R.string.no_result_found));
                // With no match, searchResult falls back to the full cache while the list is
                // hidden.
                searchResult = cityCache.getCities();

                resultList.setVisibility(View.GONE);
            }
        } else {
            updateStepperLayout(true);
            searchResult = cityCache.getCities();
            resultList.setVisibility(View.VISIBLE);
            if (!fromOrigin) removeSelectedFromLists();
        }

        // A new adapter is built on every text change, over whichever response was chosen above.
        resultList.setAdapter(new CityResultAdapter(searchResult));

        // Uses the raw length, so whitespace alone still shows the clear button.
        if (editable.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }
}
