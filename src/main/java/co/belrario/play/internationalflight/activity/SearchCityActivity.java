/*
 * Runs the international flight city picker: it loads recent picks from preferences and an
 * unfiltered city list, which is cached process-wide in CityCache after the first empty-query
 * fetch, then filters by typed text through a network search. Each text change cancels the
 * previous pending search and schedules a new one 500 ms later, and responses whose query no
 * longer matches the box are dropped. A chosen city goes into SearchSession as origin or
 * destination depending on originMode. When origin was picked first in auto-select flow, the
 * screen stays open, shows the origin as a removable chip and hides that city from both lists.
 */
package co.belrario.play.internationalflight.activity;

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

import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.AddPassengerService;
import co.belrario.play.helper.retrofit.model.city.CityResponse;
import co.belrario.play.internationalflight.adapter.CityResultAdapter;
import co.belrario.play.internationalflight.adapter.RecentCityAdapter;
import co.belrario.play.internationalflight.cache.CityCache;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;
import co.belrario.play.widget.OnRecyclerItemClickListener;

import com.google.gson.Gson;

import h.l;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchCityActivity extends BaseActivity implements View.OnClickListener, OnRecyclerItemClickListener {

    /**
     * True while choosing the origin; read from the "from" intent extra and flipped by
     * setOriginSelected, so one screen can pick origin then destination.
     */
    private boolean originMode = false;

    private ImageView touchBack, clearButton, errorBackgroundImage, deleteItem, businessIcon;
    private EditText keywordInput;
    private RecyclerView resultList, recentSearch;
    private RelativeLayout loadingLayout, errorLayout, selectedItemLayout;
    private TextView errorMessageTop, cityNameText, popularCityTitle;
    private View firstDivider;
    /**
     * Recent cities parsed from preferences, rebuilt by bindStepperViews and shared with the
     * recent adapter, so removals here must be followed by adapter notifications.
     */
    private co.belrario.play.helper.retrofit.model.city.CityResponse cachedResponse;
    private RecentCityAdapter recentAdapter;
    private CityResultAdapter resultAdapter;
    /**
     * Backing list handed to every CityResultAdapter; it is cleared and refilled in place, and
     * click positions index into it.
     */
    private List<CityResponse.CityItem> resultCities = new ArrayList<>();
    /**
     * Latest scheduled search; only its flag is flipped to cancel it, the thread itself keeps
     * running.
     */
    private DelayedSearch pendingSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be looked up before bindOneWayStepperViews uses them, and the text watcher is
        // added last so that clearing the text during setup does not trigger a search.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city_international);
        showTwoWayStepper();
        bindOneWayStepperViews();
        setClickListeners();
        showOneWayStepper();
        GlobalApplication.sendScreen("InternationalFlightSearchCity");
    }

    private void showOneWayStepper() {
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drops the stale results at once so old matches are not clickable while the new
                // search is pending.
                resultList.setAdapter(null);
                updateSearchVisibility();
                setupWindow();
            }
        });
    }

    /**
     * Debounce: typing "p","pa","par" quickly marks the first two searches inactive, so only "par"
     * is sent, 500 ms after the last key.
     */
    private void setupWindow() {
        if (pendingSearch != null) pendingSearch.active = false;

        pendingSearch = new DelayedSearch();
        pendingSearch.active = true;
        pendingSearch.start3();
    }

    /**
     * One scheduled search; the flag is written on the UI thread and read on the worker thread
     * after the sleep.
     */
    private class DelayedSearch {
        private boolean active = true;

        private void start3() {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupted sleep is ignored and the search still proceeds if active.
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                    if (active) {//wont be active if cancelled
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the box at firing time, not the text that started the
                                // timer.
                                searchCities(keywordInput.getText().toString().trim());
                            }
                        });
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Looks up every view this screen uses; nothing else here assigns these fields.
     */
    private void showTwoWayStepper() {
        resultList = (RecyclerView) findViewById(R.id.result_list);
        recentSearch = (RecyclerView) findViewById(R.id.recent_search);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        keywordInput = (EditText) findViewById(R.id.keyword);
        touchBack = (ImageView) findViewById(R.id.touch_back);
        errorMessageTop = (TextView) findViewById(R.id.error_message_top);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        errorBackgroundImage = (ImageView) findViewById(R.id.error_background_image);
        popularCityTitle = (TextView) findViewById(R.id.popular_city_title);
        firstDivider = findViewById(R.id.first_divider);
        selectedItemLayout = (RelativeLayout) findViewById(R.id.selected_item_international);
        cityNameText = (TextView) findViewById(R.id.tv_city_name);
        deleteItem = (ImageView) findViewById(R.id.delete_item);
        businessIcon = (ImageView) findViewById(R.id.business_icon);
    }

    /**
     * Reloads recent picks from preferences; a null or empty store leaves the list INVISIBLE and
     * recentAdapter untouched.
     */
    private void bindStepperViews() {
        Gson gson = new Gson();
        cachedResponse = gson.fromJson(PrefsHelper.getRecentCities(), co.belrario.play.helper.retrofit.model.city.CityResponse.class);
        if (cachedResponse != null && cachedResponse.getData().getCities().size() > 0) {
            recentSearch.setVisibility(View.VISIBLE);
            setupRecentAdapter();
        } else {
            recentSearch.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the mode, configures lists and hint, then paints the cached full list or fetches it
     * with an empty query before loading recent picks.
     */
    private void bindOneWayStepperViews() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(getResources().getColor(R.color.search_city_status_bar_color));
        Intent intent = getIntent();
        this.originMode = intent.getBooleanExtra("from", false);
        resultList.setHasFixedSize(true);
        recentSearch.setHasFixedSize(true);
        recentSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        updateHints();
        // The empty-query result is cached across screens, so only the first opening fetches it.
        if (CityCache.getInstance().getResponse()==null){
            searchCities("");
        }else{
            clearCurrentActivity();//paint existing
        }
        bindStepperViews();
        // In destination mode with an origin already chosen, show it as a chip and drop it from
        // the lists.
        if (!originMode && !TextUtils.isEmpty(ViewUtils.formatCity(SearchSession.getInstance().getOriginCityModel()))) {
            setOriginSelected(true);
            initApplication(); //disable the city that already selected as origin
        }
    }

    /**
     * disable the city that already selected as origin
     */
    private void initApplication() {
        // Rebuilds both lists via updateStepper, then removes the first entry whose city code
        // equals the origin's and notifies the adapter so the rows shift up.
        if (!TextUtils.isEmpty(SearchSession.getInstance().getOriginCityModel().getCityCode())) {
            updateStepper();
            if (cachedResponse != null) {
                for (int i = 0; i < cachedResponse.getData().getCities().size(); i++) {
                    if (cachedResponse.getData().getCities().get(i).getCityCode().equals(SearchSession.getInstance().getOriginCityModel().getCityCode())) {
                        cachedResponse.getData().getCities().remove(i);
                        recentAdapter.notifyItemRemoved(i);
                        recentAdapter.notifyItemRangeChanged(i, cachedResponse.getData().getCities().size());
                        break;
                    }
                }
            }
            if (resultCities != null) {
                for (int i = 0; i < resultCities.size(); i++) {
                    if (resultCities.get(i).getCityCode().equals(SearchSession.getInstance().getOriginCityModel().getCityCode())) {
                        resultCities.remove(i);
                        resultAdapter.notifyItemRemoved(i);
                        resultAdapter.notifyItemRangeChanged(i, resultCities.size());
                        break;
                    }
                }
            }
        }
    }

    private void updateStepper() {
        // Clears the session's cached response before rebuilding the recent list and repainting
        // the cached city list.
        SearchSession.setCachedResponse(null);
        bindStepperViews();
        clearCurrentActivity();
    }

    /**
     * Paints the cached unfiltered list without any network call; does nothing if no list has been
     * cached yet.
     */
    private void clearCurrentActivity(){
        if (CityCache.getInstance().getResponse()!=null) {
            showSearchResults(CityCache.getInstance().getResponse().getData().getCities());
        }
    }

    /**
     * Keeps at most three recent cities, newest first: with [A,B,C] stored, picking D gives
     * [D,A,B]; picking B leaves [A,B,C] unchanged. Duplicates are matched by getCode, unlike the
     * origin filter which uses getCityCode.
     */
    public void saveRecentCity(co.belrario.play.helper.retrofit.model.city.CityResponse.CityItem model) {
        Gson gson = new Gson();
        co.belrario.play.helper.retrofit.model.city.CityResponse cache = gson.fromJson(PrefsHelper.getRecentCities(), CityResponse.class);
        if (cache != null && cache.getData().getCities().size() > 0) {
            boolean remove = false;
            for (int i = 0; i < cache.getData().getCities().size(); i++) {
                if (cache.getData().getCities().get(i).getCode().equals(model.getCode())) {
                    remove = true;
                }
            }
            if (!remove) {
                // The list is capped at three, so exactly three means it is full and the oldest
                // (last) entry is dropped.
                if (cache.getData().getCities().size() == 3) {
                    cache.getData().getCities().remove(cache.getData().getCities().size() - 1);
                }
                cache.getData().getCities().add(0, model);
            }
            // Written back even when nothing changed.
            PrefsHelper.setRecentCities(gson.toJson(cache));
        } else {
            // First save, or store empty: builds a new one-item response wrapper so it parses the
            // same way next time.
            co.belrario.play.helper.retrofit.model.city.CityResponse cityResponse = new co.belrario.play.helper.retrofit.model.city.CityResponse();
            CityResponse.CityListHolder listHolder = new CityResponse.CityListHolder();
            List<co.belrario.play.helper.retrofit.model.city.CityResponse.CityItem> list = new ArrayList<>();
            list.add(model);
            listHolder.setCities(list);
            cityResponse.setData(listHolder);
            PrefsHelper.setRecentCities(gson.toJson(cityResponse));
        }
    }

    /**
     * Position indexes resultCities, which already excludes the origin in destination mode.
     */
    private void selectResultCity(int position) {
        if (originMode) {
            SearchSession.getInstance().setOriginCityModel(resultCities.get(position));
        } else {
            SearchSession.getInstance().setDestinationCityModel(resultCities.get(position));
        }
        finishWithSelection();
    }

    private void selectRecentCity(int position) {
        if (originMode) {
            SearchSession.getInstance().setOriginCityModel(cachedResponse.getData().getCities().get(position));
        } else {
            SearchSession.getInstance().setDestinationCityModel(cachedResponse.getData().getCities().get(position));
        }
        finishWithSelection();
    }

    /**
     * With "isAutoSelect" and an origin just picked, the screen stays open and switches to
     * destination; a destination pick returns RESULT_OK; without the extra it finishes with no
     * result set.
     */
    private void finishWithSelection() {
        if (getIntent().getBooleanExtra("isAutoSelect", false)) {
            if (originMode) {
                setOriginSelected(true);
                initApplication();
            } else {
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }
        } else finish();
    }

    private void setClickListeners() {
        clearButton.setOnClickListener(this);
        touchBack.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
    }

    /**
     * A new adapter is built each time because cachedResponse is replaced by every reload.
     */
    private void setupRecentAdapter() {
        recentAdapter = new RecentCityAdapter(cachedResponse);
        recentAdapter.setOnItemClickListener(this);
        recentSearch.setAdapter(recentAdapter);
        recentSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back: {
                ViewUtils.hideKeyboard(this);
                finish();
                break;
            }
            // Retries with the raw current text after resetting the error and loading views.
            case R.id.error_layout: {
                updateSearchVisibility();
                searchCities(keywordInput.getText().toString());
                break;
            }
            case R.id.clear_btn: {
                keywordInput.setText("");
                break;
            }
            // Removing the origin chip returns to origin mode and reloads both lists, which brings
            // the removed city back.
            case R.id.delete_item: {
                setOriginSelected(false);
                updateStepper();
                break;
            }
        }
    }

    /**
     * Selecting shows the chip and switches to destination mode; deselecting hides it, switches to
     * origin mode and clears the origin in SearchSession.
     */
    private void setOriginSelected(boolean selected) {
        if (selected) {
            selectedItemLayout.setVisibility(View.VISIBLE);
            this.originMode = false;
            // Shows location, country and code, e.g. name "Paris", country "France", code "PAR"
            // gives "Paris,France-PAR".
            cityNameText.setText(
                    String.format("%s,%s-%s",
                            SearchSession.getInstance().getOriginCityModel().getLocation().getName(),
                            SearchSession.getInstance().getOriginCityModel().getLocation().getCountry().getName(),
                            SearchSession.getInstance().getOriginCityModel().getCode()));
            businessIcon.setImageResource(R.drawable.ic_flight_takeoff);
            // Once the watcher is attached, clearing the box runs updateSearchVisibility and
            // schedules a new search.
            keywordInput.getText().clear();
        } else {
            selectedItemLayout.setVisibility(View.GONE);
            this.originMode = true;
            SearchSession.getInstance().setOriginCityModel(null);
        }
        updateHints();
    }

    /**
     * Title and hint follow originMode, so this is called whenever the mode changes.
     */
    private void updateHints() {
        if (originMode) {
            popularCityTitle.setText(getString(R.string.popular_origin));
            keywordInput.setHint(String.format(Locale.ENGLISH, "%s %s", getString(R.string.country_city_airport), getString(R.string.origin)));
        } else {
            popularCityTitle.setText(getString(R.string.popular_destination));
            keywordInput.setHint(String.format(Locale.ENGLISH, "%s %s", getString(R.string.country_city_airport), getString(R.string.destination)));
        }
    }

    /**
     * Shows loading in both branches; an empty box restores the popular and recent views and
     * repaints or fetches the full list, while typed text leaves the fetch to the delayed search.
     */
    private void updateSearchVisibility() {
        ViewUtils.hide(errorLayout);
        ViewUtils.setVisible(loadingLayout, true);
        boolean isEmpty = keywordInput.getText().toString().trim().isEmpty();
        if (isEmpty) {
            popularCityTitle.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
            if (cachedResponse != null && cachedResponse.getData().getCities().size() > 0) {
                recentSearch.setVisibility(View.VISIBLE);
            } else {
                recentSearch.setVisibility(View.GONE);
            }
            if (CityCache.getInstance().getResponse()==null){
                searchCities("");
            }else{
                clearCurrentActivity();//paint existing
            }
        } else {
            popularCityTitle.setVisibility(View.GONE);
            recentSearch.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both callbacks ignore responses whose trimmed query differs from the current trimmed text,
     * so a slow reply for "pa" cannot overwrite results for "par".
     */
    private void searchCities(final String query) {
        ViewUtils.hide(errorLayout);
        ViewUtils.setVisible(loadingLayout, true);
        // The text is inserted as is, e.g. "par" gives q={ct:"par"}; an empty query asks for the
        // unfiltered list.
        String q = "q={ct:\"FILTER_KEY\"}".replace("FILTER_KEY", query);
        RetrofitApi.getInstance().createPrimaryService(AddPassengerService.class)
                .getCityList(q, 1, 10)
                .a(new ApiCallback<CityResponse>(false) {
                    @Override
                    public void onResponse(h.b_2<CityResponse> call, l<CityResponse> response, String message) {
                        // Returns before touching any view when the box has changed since this
                        // request.
                        if (!query.trim().equals(keywordInput.getText().toString().trim())) return;
                        ViewUtils.setVisible(loadingLayout, false);
                        // When response.e() is null, the callback's message is shown as the error.
                        if (response.e() == null) {
                            ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop, AppConstants.SEARCH_ERROR_TYPE, message);
                            return;
                        }
                        CityResponse result = response.e();
                        if (result.isSuccess()) {
                            if (result.getData().getCities().size() == 0) {
                                ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop, AppConstants.SEARCH_ERROR_TYPE, getString(R.string.no_result_found));
                            } else {
                                // Only a non-empty result for an empty query is cached, and only
                                // once; filtered results are never cached.
                                if ((CityCache.getInstance().getResponse()==null)&&(TextUtils.isEmpty(query))&&(result.getData()!=null)&&(result.getData().getCities()!=null)&&(result.getData().getCities().size()!=0)){
                                    CityCache.getInstance().setResponse(result);
                                }
                                showSearchResults(result.getData().getCities());
                            }
                        } else {
                            // Falls back to a generic service-failure text when the server sends
                            // no error message.
                            ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop, AppConstants.SEARCH_ERROR_TYPE, result.getError().getMessage() != null ? result.getError().getMessage() : getString(R.string.false_service));
                        }
                    }

                    @Override
                    public void onFailure(h.b_2<CityResponse> call, Throwable t, String message) {
                        if (!query.trim().equals(keywordInput.getText().toString().trim())) return;
                        ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageTop, AppConstants.SEARCH_ERROR_TYPE, message);
                        ViewUtils.setVisible(loadingLayout, false);
                    }
                });
    }

    /**
     * Copies the given list rather than holding it, so removing the origin here does not alter the
     * cached CityCache list.
     */
    private void showSearchResults(List<CityResponse.CityItem> model) {
        resultCities.clear();
        resultCities.addAll(model);
        // In destination mode the chosen origin is removed (first match by city code) so the same
        // city cannot be both ends.
        if (!originMode && SearchSession.getInstance().getOriginCityModel() != null
                && !TextUtils.isEmpty(SearchSession.getInstance().getOriginCityModel().getCityCode())) {
            for (int i = 0; i < resultCities.size(); i++) {
                if (SearchSession.getInstance().getOriginCityModel().getCityCode().equals(resultCities.get(i).getCityCode())) {
                    resultCities.remove(i);
                    break;
                }
            }
        }
        // A fresh adapter receives the current text along with the list on every repaint.
        resultAdapter = new CityResultAdapter(resultCities, keywordInput.getText().toString());
        resultAdapter.setOnItemClickListener(this);
        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        resultList.setAdapter(resultAdapter);
    }

    /**
     * Result rows report R.id.root and recent rows R.id.root_recent; the position refers to the
     * list that matches that id.
     */
    @Override
    public void onRecyclerViewItemClicked(int position, int resourceId, View view) {
        switch (resourceId) {
            case R.id.root: {
                // Saved before selecting, because selection may finish the activity.
                saveRecentCity(resultCities.get(position));
                selectResultCity(position);
                break;
            }
            // Recent picks are not re-saved, so their order in the store stays as it was.
            case R.id.root_recent: {
                selectRecentCity(position);
                break;
            }
        }
    }
}
