/*
 * Lets the user pick a bus origin or destination city from search results, a cached popular list,
 * or up to three recent picks kept in preferences. Each text change deactivates the pending
 * debounce task and starts a new one that calls searchCities after 500 ms. Every searchCities call
 * bumps searchSequence, so only the newest response updates the list, spinner and error view. A
 * chosen city is written into SearchSession, with originMode deciding between the origin and
 * destination fields, and destination queries are filtered by the saved origin id. After a pick
 * the screen finishes, returns RESULT_OK, or in auto-select mode moves from origin to destination
 * picking.
 */
package co.belrario.play.domesticbus.activity;

import android.content.Intent;
import android.graphics.Color;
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

import co.belrario.play.domesticbus.adapter.CityResultAdapter;
import co.belrario.play.domesticbus.adapter.RecentCityAdapter;
import co.belrario.play.domesticbus.model.CitySearchResponse;
import co.belrario.play.domesticbus.model.CityList;
import co.belrario.play.domesticbus.model.CityList.CityItem;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.BusOrderService;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;
import co.belrario.play.widget.OnRecyclerItemClickListener;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchCityActivity extends BaseActivity implements View.OnClickListener, OnRecyclerItemClickListener {
    private RecyclerView resultList, recentList;
    private TextView errorMessage, popularTitle, selectedText;
    private RelativeLayout errorLayout, loadingLayout, selectedLayout;
    private ImageView touchBack, clearButton, errorIcon, businessIcon, deleteButton;
    private EditText searchInput;

    private View firstDivider;
    /**
     * Copy of the list last shown in resultList; positions from the result adapter's clicks index
     * into it.
     */
    private final List<CityItem> cityResults = new ArrayList<>();
    /**
     * Recent picks read from preferences in bindStepperViews; backs both the recent adapter and
     * saveRecentSelection.
     */
    private CitySearchResponse recentResponse;
    /**
     * True while an origin is being chosen and false for a destination; set from the "from" extra
     * and flipped by setSelectedCityMode.
     */
    private boolean originMode = false;
    /**
     * The single pending debounce task; replaced on every text change, with the previous one
     * deactivated first.
     */
    private SearchDebounceTask searchTask;
    /**
     * Incremented by each searchCities call; a callback whose captured number no longer matches it
     * belongs to an outdated search.
     */
    private int searchSequence;
    /**
     * Popular-only subset built from the first empty-keyword origin response.
     */
    private CitySearchResponse selectedResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search_city);
        // On the same API levels this is overridden by the resource colour set in
        // bindOneWayStepperViews.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#E0E0E0"));
        }

        // Views must be found before anything else uses them, and the watcher is attached only
        // after bindOneWayStepperViews, so text cleared during that setup schedules no debounced
        // search.
        this.showTwoWayStepper();
        this.bindOneWayStepperViews();
        this.setClickListeners();
        this.setupSearchWatcher();
        this.bindStepperViews();

        GlobalApplication.sendScreen("DomesticBusSearchCity");
    }

    private void setupWindow() {
        // Deactivating the old task makes its sleeping thread skip its search. Typing "a" then "b"
        // quickly means the first task wakes, sees active false and does nothing, while the second
        // one searches "ab".
        if (searchTask != null) searchTask.active = false;
        searchTask = new SearchDebounceTask();
        searchTask.active = true;
        searchTask.scheduleSearch();
    }

    private void setupSearchWatcher() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Old results are cleared at once, before the debounced search can answer.
                resultList.setAdapter(null);
                updateSearchUi();
                setupWindow();
            }
        });
    }

    private void showTwoWayStepper() {
        resultList = (RecyclerView) findViewById(R.id.result_list);
        recentList = (RecyclerView) findViewById(R.id.recent_search);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        searchInput = (EditText) findViewById(R.id.keyword);
        touchBack = (ImageView) findViewById(R.id.touch_back);
        errorMessage = (TextView) findViewById(R.id.error_message);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        errorIcon = (ImageView) findViewById(R.id.error_icon);
        popularTitle = (TextView) findViewById(R.id.popular_city_title);
        firstDivider = findViewById(R.id.first_divider);
        selectedLayout = (RelativeLayout) findViewById(R.id.selected_item);
        businessIcon = (ImageView) findViewById(R.id.business_icon);
        selectedText = (TextView) findViewById(R.id.selected_item_text);
        deleteButton = (ImageView) findViewById(R.id.delete_item);
    }

    private void bindStepperViews() {
        // When nothing has been saved, Gson returns null for the missing JSON and the recent list
        // is made invisible, still taking its space.
        recentResponse = new Gson().fromJson(PrefsHelper.getRecentBusCities(), CitySearchResponse.class);
        if (recentResponse != null && recentResponse.getResult().getCities().size() > 0) {
            recentList.setVisibility(View.VISIBLE);
            showRecentList();
        } else recentList.setVisibility(View.INVISIBLE);
    }

    private void bindOneWayStepperViews() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(getResources().getColor(R.color.search_city_status_bar_color));
        }

        // The "from" extra chooses origin mode; when it is absent, a destination is being picked.
        originMode = getIntent().getBooleanExtra("from", false);

        resultList.setHasFixedSize(true);
        recentList.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recentList.setLayoutManager(linearLayoutManager);

        // Sets the popular title and search hint to match the mode just read.
        clearCurrentActivity();
        // Popular cities are fetched once with an empty keyword and afterwards served from
        // SearchSession.
        if (SearchSession.getPopularCities() == null) {
            searchCities("");
        } else {
            initApplication();
        }

        // Show the already selected origin while the destination is being picked
        if (!originMode && !TextUtils.isEmpty(SearchSession.getOriginName()))
            setSelectedCityMode(true);

    }


    private void initApplication(){
        // Expects the cached response to hold a result with a city list.
        showResults(SearchSession.getPopularCities().getResult().getCities());
    }

    public void addToRecentSearches(CityItem selectedItem) {
        // Reads the stored list afresh into a local that shadows the field, so the list already on
        // screen is not altered by this call.
        CitySearchResponse recentResponse = new Gson().fromJson(PrefsHelper.getRecentBusCities(), CitySearchResponse.class);
        if (recentResponse != null && recentResponse.getResult().getCities().size() > 0) {
            boolean duplicated = false;
            // Duplicates are detected by name only; a duplicate leaves the list and its order
            // unchanged.
            for (int i = 0; i < recentResponse.getResult().getCities().size(); i++)
                if (recentResponse.getResult().getCities().get(i).getName().equals(selectedItem.getName()))
                    duplicated = true;

            if (!duplicated) {
                // The list is capped at three. Picking D with [A, B, C] stored drops C and gives
                // [D, A, B], while picking B again leaves [A, B, C].
                if (recentResponse.getResult().getCities().size() == 3)
                    recentResponse.getResult().getCities().remove(recentResponse.getResult().getCities().size() - 1);
                recentResponse.getResult().getCities().add(0, selectedItem);
            }

            // Written back even when the pick was a duplicate and nothing changed.
            PrefsHelper.setRecentBusCities(new Gson().toJson(recentResponse));
        } else {
            // First pick, or an empty stored list, starts a new one-item list.
            recentResponse = new CitySearchResponse();
            CityList cityList = new CityList();
            List<CityItem> items = new ArrayList<>();
            items.add(selectedItem);
            cityList.setCities(items);
            recentResponse.setResult(cityList);
            PrefsHelper.setRecentBusCities(new Gson().toJson(recentResponse));
        }
    }

    private void saveSelectedResult(int index) {
        if (originMode) {
            SearchSession.setOriginName(cityResults.get(index).getName());
            SearchSession.setOriginId(String.valueOf(cityResults.get(index).getId()));
            SearchSession.setOriginIsTerminal(cityResults.get(index).isTerminal());
        } else {
            SearchSession.setDestinationName(cityResults.get(index).getName());
            SearchSession.setDestinationId(String.valueOf(cityResults.get(index).getId()));
            SearchSession.setDestinationIsTerminal(cityResults.get(index).isTerminal());
        }

        updateStepper();
    }

    /**
     * Positions here index recentResponse's list, the same list RecentCityAdapter was built from.
     */
    private void saveRecentSelection(int position) {
        if (originMode) {
            SearchSession.setOriginName(recentResponse.getResult().getCities().get(position).getName());
            SearchSession.setOriginId(String.valueOf(recentResponse.getResult().getCities().get(position).getId()));
            SearchSession.setOriginIsTerminal(recentResponse.getResult().getCities().get(position).isTerminal());
        } else {
            SearchSession.setDestinationName(recentResponse.getResult().getCities().get(position).getName());
            SearchSession.setDestinationId(String.valueOf(recentResponse.getResult().getCities().get(position).getId()));
            SearchSession.setDestinationIsTerminal(recentResponse.getResult().getCities().get(position).isTerminal());
        }

        updateStepper();
    }

    private void updateStepper() {

        // Without isAutoSelect any pick just closes the screen. With it, an origin pick moves on
        // to destination picking here, and a destination pick returns RESULT_OK with an empty
        // intent.
        if (getIntent().getBooleanExtra("isAutoSelect", false)) {
            if (originMode) {
                setSelectedCityMode(true);
                // setSelectedCityMode has just cleared the input and turned originMode off, so
                // this runs a destination search filtered by the newly saved origin.
                if (TextUtils.isEmpty(searchInput.getText().toString()))
                    searchCities(searchInput.getText().toString());
            } else {
                Intent intent = new Intent();
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
        } else
            this.finish();
    }

    private void setSelectedCityMode(boolean show) {
        if (show) {
            selectedLayout.setVisibility(View.VISIBLE);
            // Showing the chosen origin always switches to destination mode.
            originMode = false;
            selectedText.setText(String.format(Locale.ENGLISH, "%s: %s", getString(R.string.origin), SearchSession.getOriginName()));
            businessIcon.setImageResource(R.drawable.ic_directions_bus_black_24dp);
            searchInput.getText().clear();
        } else {
            // Removing the origin clears its id and name in SearchSession and returns to origin
            // mode.
            SearchSession.setOriginId("");
            SearchSession.setOriginName("");
            selectedLayout.setVisibility(View.GONE);
            originMode = true;
        }

        // Refreshes the title and hint for the mode just set.
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {

        if (originMode) {
            popularTitle.setText(getString(R.string.popular_origin_bus));
            this.searchInput.setHint(String.format(Locale.ENGLISH, "%s %s", getString(R.string.terminal_city_bus_search_hint), getString(R.string.origin)));
        } else {
            popularTitle.setText(getString(R.string.popular_destination_bus));
            this.searchInput.setHint(String.format(Locale.ENGLISH, "%s %s", getString(R.string.terminal_city_bus_search_hint), getString(R.string.destination)));
        }
    }

    private void setClickListeners() {
        this.clearButton.setOnClickListener(this);
        this.touchBack.setOnClickListener(this);
        this.errorLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void showRecentList() {
        RecentCityAdapter adapter = new RecentCityAdapter(recentResponse);
        adapter.setOnItemClickListener(this);
        recentList.setAdapter(adapter);
        recentList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.touch_back:
                ViewUtils.hideKeyboard(this);
                this.finish();
                break;
            case R.id.clear_btn:
                this.searchInput.setText("");
                // Clearing the text also fires the watcher, which schedules another search 500 ms
                // later; the sequence check keeps only the newest answer on screen.
                this.searchCities(this.searchInput.getText().toString().trim());
                break;

            case R.id.delete_item:
                setSelectedCityMode(false);
                // Repeats the search in origin mode now that the chosen origin has been removed.
                this.searchCities(this.searchInput.getText().toString().trim());
                break;
            case R.id.error_layout:
                // Retry from the error view hides the error and shows loading before running the
                // search again with the untrimmed text.
                updateSearchUi();
                this.searchCities(this.searchInput.getText().toString());
                break;

        }
    }

    private void updateSearchUi() {

        ViewUtils.hideView(errorLayout);
        ViewUtils.showLoading(loadingLayout, true);

        // An empty keyword shows the popular title, divider and any recent picks, then fills
        // results from the popular cache or fetches it. Any other text hides those and shows the
        // clear button.
        if (this.searchInput.getText().toString().trim().isEmpty()) {
            this.popularTitle.setVisibility(View.VISIBLE);
            this.firstDivider.setVisibility(View.VISIBLE);
            this.clearButton.setVisibility(View.GONE);
            if (recentResponse != null && recentResponse.getResult().getCities().size() > 0)
                recentList.setVisibility(View.VISIBLE);
            else recentList.setVisibility(View.GONE);
            if (SearchSession.getPopularCities() == null) {
                searchCities("");
            } else {
                initApplication();
            }
        } else {
            this.popularTitle.setVisibility(View.GONE);
            recentList.setVisibility(View.GONE);
            this.firstDivider.setVisibility(View.GONE);
            this.clearButton.setVisibility(View.VISIBLE);
        }
    }

    private void searchCities(final String keyword) {
        ViewUtils.showLoading(loadingLayout, true);
        // Captured per call so each callback can tell whether a newer search has started since.
        final int sequence = ++searchSequence;
        final String query;
        // Origin mode filters by the keyword argument. Destination mode uses the input text
        // instead and adds an equality filter on the saved origin id, so the text "te" with origin
        // id 5 gives q={ct:"te"},origin={"eq":5}.
        if (originMode)
            query = "q={ct:\"FILTER_KEY\"}".replace("FILTER_KEY", keyword);
        else
            query = "q={ct:\"FILTER_KEY\"}".replace("FILTER_KEY", this.searchInput.getText().toString()) + ",origin={\"eq\":" + SearchSession.getOriginId() + "}";
        RetrofitApi.getInstance()
                .createPrimaryService(BusOrderService.class)
                .findCities(query, 1, 50).enqueue(new ApiCallback<CitySearchResponse>(false) {

                    @Override
                    public void onApiResponse(Call<CitySearchResponse> call, Response<CitySearchResponse> response, String message) {
                        // Only the latest search's answer is shown; an older one arriving late is dropped.
                        if (sequence != searchSequence)
                            return;
                        ViewUtils.showLoading(loadingLayout, false);
                        CitySearchResponse result = response.body();
                        // The outcomes are: no body shows the callback message, success with
                        // cities shows the list, success with a missing or empty list shows the
                        // no-result error, and anything else shows the server's message or the
                        // generic service error.
                        if (response.body() == null) {
                            ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, message);
                        } else if (result.isSuccess() && result.getResult() != null && result.getResult().getCities() != null && result.getResult().getCities().size() != 0) {
                            // The popular subset is cached and shown only from the first
                            // empty-keyword response in origin mode. Other responses are shown in
                            // full.
                            if (originMode && SearchSession.getPopularCities() == null && keyword.isEmpty()) {
                                selectedResponse = filterSelectable(result);
                                SearchSession.setPopularCities(selectedResponse);
                                showResults(selectedResponse.getResult().getCities());
                            } else {
                                showResults(result.getResult().getCities());
                            }
                        } else if (result.isSuccess() && result.getResult() != null && (result.getResult().getCities() == null || result.getResult().getCities().size() == 0)) {
                            ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, getString(R.string.no_found_result));
                        } else {
                            ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, result.getError() != null && result.getError().getMessage() != null ? result.getError().getMessage() : getString(R.string.false_service));
                        }
                    }

                    @Override
                    public void onApiFailure(Call<CitySearchResponse> call, Throwable throwable, String message) {
                        // An outdated failure is ignored too, so it cannot hide a newer search's
                        // spinner or cover its results with an error.
                        if (sequence != searchSequence)
                            return;
                        ViewUtils.showLoading(loadingLayout, false);
                        ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, message);
                    }
                });
    }

    // Keeps only the popular cities of the response
    private CitySearchResponse filterSelectable(CitySearchResponse response) {
        // Builds a new response and leaves the input untouched; popular cities keep their order,
        // and if none is popular an empty list is what gets cached and later shown.
        CitySearchResponse newResponse = new CitySearchResponse();
        CityList cityList = new CityList();
        List<CityItem> items = new ArrayList<>();
        for (int i = 0; i < response.getResult().getCities().size(); i++)
            if (response.getResult().getCities().get(i).isPopular())
                items.add(response.getResult().getCities().get(i));
        cityList.setCities(items);
        newResponse.setResult(cityList);
        newResponse.setSuccess(true);
        return newResponse;
    }

    private void showResults(List<CityItem> results) {
        // The adapter gets the caller's list, while cityResults keeps its own copy for looking up
        // clicked positions.
        cityResults.clear();
        cityResults.addAll(results);
        CityResultAdapter adapter = new CityResultAdapter(results);
        adapter.setOnItemClickListener(this);
        // A new layout manager is set on every call.
        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        resultList.setAdapter(adapter);
    }

    @Override
    public void onRecyclerViewItemClicked(int position, int elementId, View v) {
        switch (elementId) {
            case R.id.root:
                // The item is taken before saving because, in auto-select origin mode, saving
                // clears the input and the watcher may refill cityResults with the popular list.
                // finish() does not stop this method, so the pick is still added to the recent
                // list.
                CityItem selectedItem = cityResults.get(position);
                saveSelectedResult(position);
                addToRecentSearches(selectedItem);
                break;
            case R.id.root_recent:
                // Picks from the recent list are not added to the recent list again.
                saveRecentSelection(position);
                break;
        }
    }

    // Searches after a short pause unless a newer task has replaced this one
    private class SearchDebounceTask {

        /**
         * Turned off by setupWindow when a newer task takes over; read by the background thread
         * after its pause.
         */
        private boolean active = true;

        private void scheduleSearch() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interruption is ignored, and the active check below still runs.
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }

                    if (active) {
                        SearchCityActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the input's trimmed text at wake-up time, not the text from
                                // when the task was scheduled.
                                searchCities(searchInput.getText().toString().trim());
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
