/*
 * Lets the user pick a bus origin or destination city, either from server search results or from a
 * short list of recently picked cities. Each edit of the keyword box schedules a search through
 * SearchDebouncer, which after half a second calls searchCities on the UI thread; searchCities
 * queries DomesticBusApi and, if no newer search has started meanwhile, fills the result list
 * through showCities. Choices are written to SearchSession, and picked result-list cities are also
 * appended to the recent list that SessionHelper stores as JSON. With the "isAutoSelect" extra,
 * choosing an origin keeps the screen open and switches it to destination picking; otherwise a
 * choice closes it.
 */
package ir.jalvetix.domesticbus.activity;

import android.app.Activity;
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

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.domesticbus.adapter.CityAdapter;
import ir.jalvetix.domesticbus.adapter.CityRecentAdapter;
import ir.jalvetix.domesticbus.model.CityData;
import ir.jalvetix.domesticbus.model.CityResponse;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.service.DomesticBusApi;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.DataLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fixed buttons arrive through onClick, while rows of both adapters report clicks through the
 * DataLoadListener callback onRecyclerViewItemClicked.
 */
public class SearchCityActivity extends BaseActivity implements View.OnClickListener, DataLoadListener {


    private ImageView clearButton, backButton, errorIcon, deleteItem, businessIcon;
    private EditText keyword;
    private RecyclerView resultList, recentList;
    /**
     * True while the origin is being picked and false for the destination; it decides hints, which
     * SearchSession fields a choice fills and how searchCities builds its filter.
     */
    private boolean originMode = false;
    /**
     * Mirrors the list last given to the result adapter, so a clicked row position indexes the
     * same city here.
     */
    private List<CityData.City> cities = new ArrayList<>();
    private RelativeLayout loadingLayout, errorLayout, selectedItemLayout;
    private TextView errorMessage, selectedItemText, popularCityTitle;
    /**
     * Only the most recent debouncer is active; older ones are switched off so their pending
     * searches never run.
     */
    private SearchDebouncer searchTask;
    /**
     * Raised by every searchCities call; each request remembers its own value and ignores its
     * answer once this has moved on.
     */
    private int searchSequence;
    /**
     * recentCities is parsed once at start and is what the recent adapter shows; filteredResult
     * holds the available-only popular list.
     */
    private CityResponse recentCities, filteredResult;
    private View firstDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#E0E0E0"));
        }

        // Order matters: views must be found before updateStepper uses them, and the text watcher
        // is attached after updateStepper, so clearing the keyword there starts no debounced
        // search.
        bindTwoWayIcons();
        updateStepper();
        setClickListeners();
        bindOneWayIcons();
        initApplication();

        GlobalApplication.sendScreenView("DomesticBusSearchCity");
    }

    /**
     * Called on every keyword edit: the previous debouncer is disabled, so only the search from
     * the last edit within half a second is sent.
     */
    private void setupWindow() {
        if (searchTask != null)
            searchTask.active = false;
        searchTask = new SearchDebouncer();
        searchTask.active = true;
        searchTask.scheduleSearch();
    }

    private void bindOneWayIcons() {
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The old results are removed at once so a list for stale text is not clicked
                // while the new search is pending.
                resultList.setAdapter(null);
                refreshVisibility();
                setupWindow();
            }
        });
    }

    /**
     * Looks up every view the other setup methods use, so it has to run first.
     */
    private void bindTwoWayIcons() {
        resultList = (RecyclerView) findViewById(R.id.result_list);
        recentList = (RecyclerView) findViewById(R.id.recent_search);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        keyword = (EditText) findViewById(R.id.keyword);
        backButton = (ImageView) findViewById(R.id.touch_back);
        errorMessage = (TextView) findViewById(R.id.error_message);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        errorIcon = (ImageView) findViewById(R.id.error_icon);
        popularCityTitle = (TextView) findViewById(R.id.popular_city_title);
        firstDivider = findViewById(R.id.first_divider);

        selectedItemLayout = (RelativeLayout) findViewById(R.id.selected_item);
        businessIcon = (ImageView) findViewById(R.id.business_icon);
        selectedItemText = (TextView) findViewById(R.id.selected_item_text);
        deleteItem = (ImageView) findViewById(R.id.delete_item);
    }

    private void initApplication() {
        // Reads the stored recent-city JSON; when nothing is stored or the list is empty, the
        // recent list stays invisible.
        recentCities = new Gson().fromJson(SessionHelper.getRecentBusCities(), CityResponse.class);
        if (recentCities != null && recentCities.getData().getCities().size() > 0) {
            recentList.setVisibility(View.VISIBLE);
            showRecentAdapter();
        } else {
            recentList.setVisibility(View.INVISIBLE);
        }
    }

    private void updateStepper() {
        //hide keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.search_city_status_bar_color));
        }

        // The "from" extra selects origin mode; without it the screen starts by picking a
        // destination.
        originMode = getIntent().getBooleanExtra("from", false);

        // Initialize recyclerViews
        resultList.setHasFixedSize(true);
        recentList.setHasFixedSize(true);
        recentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        updateHints();

        // Popular cities are fetched once with an empty query and reused from SearchSession
        // afterwards.
        if (SearchSession.getPopularCities() == null)
            searchCities("");
        else
            clearCurrentActivity();

        // Opened for a destination while an origin already exists, the chosen origin is shown
        // above the list.
        if (!originMode && !TextUtils.isEmpty(SearchSession.getOriginName())) {
            updateStepperLayout(true);
        }
    }

    private void clearCurrentActivity() {
        // Requires the popular list to be cached already; callers check
        // SearchSession.getPopularCities() for null first.
        showCities(SearchSession.getPopularCities().getData().getCities());
    }

    /**
     * Cities are matched by name; a known name leaves the order unchanged. Example: stored [A, B,
     * C] and picking D removes C and inserts D first, giving [D, A, B], while picking B keeps [A,
     * B, C]. Only the stored JSON is updated; the recentCities field keeps the list loaded at
     * start.
     */
    public void saveRecentCity(CityData.City city) {
        CityResponse response = new Gson().fromJson(SessionHelper.getRecentBusCities(), CityResponse.class);
        if (response != null && response.getData().getCities().size() > 0) {
            boolean exist = false;
            for (int i = 0; i < response.getData().getCities().size(); i++) {
                if (response.getData().getCities().get(i).getName().equals(city.getName())) {
                    exist = true;
                }
            }
            if (!exist) {
                // Keep at most three recent cities, newest first
                if (response.getData().getCities().size() == 3) {
                    response.getData().getCities().remove(response.getData().getCities().size() - 1);
                }
                response.getData().getCities().add(0, city);
            }
            // Written back even when nothing changed.
            SessionHelper.setRecentBusCities(new Gson().toJson(response));
        } else {
            // No stored list or an empty one starts a new list holding just this city.
            CityResponse newResponse = new CityResponse();
            CityData data = new CityData();
            List<CityData.City> list = new ArrayList<>();
            list.add(city);
            data.setCities(list);
            newResponse.setData(data);
            SessionHelper.setRecentBusCities(new Gson().toJson(newResponse));
        }
    }

    /**
     * Copies the city at this position of the shown result list into the origin or destination
     * fields of SearchSession, then decides whether to close.
     */
    private void isStepVisible(int position) {
        if (originMode) {
            SearchSession.setOriginName(cities.get(position).getName());
            SearchSession.setOriginId(String.valueOf(cities.get(position).getId()));
            SearchSession.setOriginFlag(cities.get(position).getFlag().booleanValue());
        } else {
            SearchSession.setDestinationName(cities.get(position).getName());
            SearchSession.setDestinationId(String.valueOf(cities.get(position).getId()));
            SearchSession.setDestinationFlag(cities.get(position).getFlag().booleanValue());
        }
        finishWithSelection();
    }

    /**
     * Same as isStepVisible, but the position indexes the recent-city list loaded at start.
     */
    private void onRecentCitySelected(int position) {
        // Store the selected recent city as origin or destination
        if (originMode) {
            SearchSession.setOriginName(recentCities.getData().getCities().get(position).getName());
            SearchSession.setOriginId(String.valueOf(recentCities.getData().getCities().get(position).getId()));
            SearchSession.setOriginFlag(recentCities.getData().getCities().get(position).getFlag().booleanValue());
        } else {
            SearchSession.setDestinationName(recentCities.getData().getCities().get(position).getName());
            SearchSession.setDestinationId(String.valueOf(recentCities.getData().getCities().get(position).getId()));
            SearchSession.setDestinationFlag(recentCities.getData().getCities().get(position).getFlag().booleanValue());
        }
        finishWithSelection();
    }

    private void finishWithSelection() {
        // In auto-select mode, picking the origin moves on to picking the destination
        if (getIntent().getBooleanExtra("isAutoSelect", false)) {
            // After an origin is chosen, updateStepperLayout(true) switches to destination mode
            // and clears the keyword, which also fires the text watcher; the cleared text then
            // triggers an immediate destination search filtered by the new origin id.
            if (originMode) {
                // We want to stay in same page
                updateStepperLayout(true);

                if (TextUtils.isEmpty(keyword.getText().toString())) {
                    searchCities(keyword.getText().toString());
                }
            } else {
                // The empty result intent only signals that both origin and destination are now in
                // SearchSession.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        } else {
            // For else conditions, just finish the activity
            finish();
        }
    }

    /**
     * True shows the chosen origin and moves on to destination picking; false discards the origin
     * and returns to origin picking.
     */
    private void updateStepperLayout(boolean status) {
        if (status) {
            selectedItemLayout.setVisibility(View.VISIBLE);
            originMode = false;
            selectedItemText.setText(String.format(Locale.ENGLISH, "%s: %s", getString(R.string.origin), SearchSession.getOriginName()));
            businessIcon.setImageResource(R.drawable.ic_directions_bus_black_24dp);
            // Clearing the text fires the text watcher once it is attached, which starts a fresh
            // debounced search.
            keyword.getText().clear();
        } else {
            // Both name and id are emptied so the screen no longer treats an origin as chosen.
            SearchSession.setOriginId("");
            SearchSession.setOriginName("");
            selectedItemLayout.setVisibility(View.GONE);
            originMode = true;
        }

        updateHints();
    }

    private void updateHints() {
        if (originMode) {
            popularCityTitle.setText(getString(R.string.popular_origin_bus));
            keyword.setHint(String.format(Locale.ENGLISH, "%s %s", getString(R.string.terminal_city_bus_search_hint), getString(R.string.origin)));
        } else {
            popularCityTitle.setText(getString(R.string.popular_destination_bus));
            keyword.setHint(String.format(Locale.ENGLISH, "%s %s", getString(R.string.terminal_city_bus_search_hint), getString(R.string.destination)));
        }
    }

    private void setClickListeners() {
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
    }

    private void showRecentAdapter() {
        CityRecentAdapter adapter = new CityRecentAdapter(recentCities);
        adapter.setItemClickListener(this);
        recentList.setAdapter(adapter);
        recentList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Error tap retries the current text, the remove icon drops the origin and searches again
        // in origin mode, and the clear icon empties the box and searches at once.
        switch (v.getId()) {
            case R.id.touch_back:
                ViewUtils.hideKeyboard(this);
                finish();
                break;

            case R.id.error_layout:
                refreshVisibility();
                searchCities(keyword.getText().toString());
                break;

            case R.id.delete_item:
                updateStepperLayout(false);
                searchCities(keyword.getText().toString().trim());
                break;

            case R.id.clear_btn:
                // Setting empty text also fires the text watcher, so a debounced search follows
                // this immediate one; the sequence check keeps only the newest answer.
                keyword.setText("");
                searchCities(keyword.getText().toString().trim());
                break;
        }
    }

    /**
     * Hides any error and shows the loading indicator, which stays until a search answer hides it.
     * Empty text shows the popular-cities title, the recent list when it has entries and the
     * popular list; non-empty text hides those and shows the clear button.
     */
    private void refreshVisibility() {
        ViewUtils.hide(errorLayout);
        ViewUtils.setVisible(loadingLayout, true);

        if (keyword.getText().toString().trim().isEmpty()) {
            popularCityTitle.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);

            if (recentCities != null && recentCities.getData().getCities().size() > 0) {
                recentList.setVisibility(View.VISIBLE);
            } else {
                recentList.setVisibility(View.GONE);
            }
            // The popular list comes from the cache when present; otherwise it is fetched with an
            // empty query.
            if (SearchSession.getPopularCities() == null)
                searchCities("");
            else
                clearCurrentActivity();

        } else {
            popularCityTitle.setVisibility(View.GONE);
            recentList.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    private void searchCities(final String query) {
        ViewUtils.setVisible(loadingLayout, true);
        // Example: two quick calls get sequences 4 and 5; if the answer for 4 arrives after 5 was
        // sent, it is ignored.
        final int sequence = ++searchSequence;
        String keywordUrlA = "q={ct:\"FILTER_KEY\"}";
        String newQueryUrl;

        // In origin mode the filter uses query. Otherwise query is ignored, and the raw keyword
        // text is used together with the chosen origin id. Example: keyword "ab" and origin id 12
        // give q={ct:"ab"},origin={"eq":12}.
        // Backslashes and quotes in the text are escaped so they stay inside the quoted value.
        String text = (originMode ? query : keyword.getText().toString()).replace("\\", "\\\\").replace("\"", "\\\"");
        if (originMode) {
            newQueryUrl = keywordUrlA.replace("FILTER_KEY", text);
        } else {
            newQueryUrl = keywordUrlA.replace("FILTER_KEY", text) + ",origin={\"eq\":"
                    + SearchSession.getOriginId() + "}";
        }

        // The callback runs on the UI thread and may arrive after later searches have started.
        RetrofitApi.getInstance().createService(DomesticBusApi.class).getCities(newQueryUrl, 1, 50).enqueue(new RetrofitCallback<CityResponse>(false) {

            @Override
            public void onResponse(Call<CityResponse> call, Response<CityResponse> response, String responseInString) {
                // Only the latest search's answer is shown; an older one arriving late is dropped.
                if (sequence != searchSequence)
                    return;
                ViewUtils.setVisible(loadingLayout, false);
                // An unreadable body shows the raw response text as the error.
                CityResponse cityResponse = response.body();

                // check response null
                if (response.body() == null) {
                    ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, responseInString);
                    return;
                }

                // check service success and is not null or empty
                if (cityResponse.isSuccess() && cityResponse.getData() != null && cityResponse.getData().getCities() != null && cityResponse.getData().getCities().size() != 0) {
                    // The first empty-query success in origin mode caches only the available
                    // cities as the popular list and shows that list. Other responses are shown
                    // in full.
                    if (originMode && SearchSession.getPopularCities() == null && query.isEmpty()) {
                        filteredResult = filterAvailable(cityResponse);
                        SearchSession.setPopularCities(filteredResult);
                        showCities(filteredResult.getData().getCities());
                    } else {
                        showCities(cityResponse.getData().getCities());
                    }
                } else if (cityResponse.isSuccess() && cityResponse.getData() != null && (cityResponse.getData().getCities() == null || cityResponse.getData().getCities().size() == 0)) {
                    ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, getString(R.string.no_found_result));
                } else {
                    // A failed answer shows the server's error message when one is present,
                    // otherwise a generic service error.
                    ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp,
                            cityResponse.getError() != null && cityResponse.getError().getMessage() != null
                                    ? cityResponse.getError().getMessage() : getString(R.string.false_service));
                }
            }

            @Override
            public void onFailure(Call<CityResponse> call, Throwable error, String responseInString) {
                // A network failure is also ignored when a newer search has started.
                if (sequence != searchSequence)
                    return;
                ViewUtils.setVisible(loadingLayout, false);
                ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, responseInString);
            }
        });
    }

    /**
     * Builds a new successful response holding only available cities, in server order. Example: [A
     * available, B not, C available] gives [A, C]; if none are available the cached popular list
     * is empty.
     */
    private CityResponse filterAvailable(CityResponse cityResponse) {
        CityResponse newCityResponse = new CityResponse();
        CityData cityData = new CityData();
        List<CityData.City> newCities = new ArrayList<>();

        for (int i = 0; i < cityResponse.getData().getCities().size(); i++) {
            if (cityResponse.getData().getCities().get(i).isAvailable())
                newCities.add(cityResponse.getData().getCities().get(i));
        }

        cityData.setCities(newCities);
        newCityResponse.setData(cityData);
        newCityResponse.setSuccess(true);

        return newCityResponse;
    }

    /**
     * A new adapter is made on every call and replaces the old one, with this activity handling
     * its row clicks.
     */
    private void showCities(List<CityData.City> data) {
        cities.clear();
        cities.addAll(data);
        CityAdapter adapter = new CityAdapter(data);
        adapter.setItemClickListener(this);
        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        resultList.setAdapter(adapter);
    }

    @Override
    public void onRecyclerViewItemClicked(int position, int viewId, View view) {
        switch (viewId) {
            // Pick a city from the result list
            case R.id.root:
                // The city is read before isStepVisible runs, and it is saved to the recent list
                // afterwards.
                CityData.City city = cities.get(position);
                isStepVisible(position);
                saveRecentCity(city);
                break;

            case R.id.root_recent:
                onRecentCitySelected(position);
                break;
        }
    }

    /*
     * Waits 500 ms to see if any keystrokes are coming. Only after that is the network request performed.
     */
    private class SearchDebouncer {

        /**
         * Cleared by setupWindow when a newer edit arrives; it is checked only after the wait
         * ends.
         */
        private boolean active = true;

        /**
         * Each call starts its own thread that sleeps, then posts the search to the UI thread only
         * if this debouncer is still active.
         */
        private void scheduleSearch() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupted sleep is ignored and the active check still runs.
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                    // if nothing happened within half a sec start query
                    if (active) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The keyword is read when the search runs, so it reflects the
                                // text at that moment, trimmed.
                                searchCities(keyword.getText().toString().trim());
                            }
                        });

                    }
                }
            }).start();
        }
    }
}
