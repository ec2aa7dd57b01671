/*
 * Lets the user pick the origin or destination city of a domestic flight search and stores it in
 * SearchSession. onCreate binds the views, loads recent cities from preferences and fills the
 * result list from the CityCache singleton, fetching cities first when the cache is empty. Typing
 * filters cached cities by name prefix. A tapped result or recent city becomes origin or
 * destination according to isSelectingOrigin, and a tapped result is also saved as recent. With
 * the isAutoSelect extra, picking an origin shows it in a banner, drops it from both lists and
 * switches to destination selection; picking a destination returns RESULT_OK.
 */
package co.belrario.play.nationalflight.activity;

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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.belrario.play.config.FeatureFlags;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.AddBasketApi;
import co.belrario.play.nationalflight.adapter.RecentCitiesAdapter;
import co.belrario.play.nationalflight.adapter.SearchResultAdapter;
import co.belrario.play.nationalflight.cache.CityCache;
import co.belrario.play.nationalflight.model.ResponseCity;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.TextHelper;
import co.belrario.play.utils.ViewUtils;
import co.belrario.play.widget.RecyclerItemClickListener;

import com.google.gson.Gson;

import h.b_2;
import h.l;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchCityActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText searchInput;
    private RecyclerView searchResultList, recentList;
    private ImageView clearButton, touchBackButton, deleteItemButton, businessIcon, errorBackgroundImage;
    private RelativeLayout loadingLayout, errorLayout, selectedItemLayout;
    private CityCache cityCache;
    private View firstDivider;
    private TextView selectedItemText, errorMessage, popularCityTitle;
    /**
     * Recent cities parsed from preferences by clearCurrentActivity; recentList click positions
     * index into its result list, so any entry removed from it must also be notified to
     * recentAdapter.
     */
    private ResponseCity recentCities;
    private RecentCitiesAdapter recentAdapter;
    private SearchResultAdapter searchResultAdapter;
    /**
     * The list the result adapter currently shows; click positions index into it, so it is
     * replaced together with the adapter in afterTextChanged and updateStepper.
     */
    private ResponseCity searchResults;
    /**
     * True while the screen picks the origin; read from the "from" extra and changed by
     * updateSelectedItem, it decides which SearchSession field a tap sets and which hint the input
     * shows.
     */
    private boolean isSelectingOrigin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_city);
        setupWindow();
        // Loads the recent cities from preferences into recentList; setupWindow must already have
        // bound the views.
        clearCurrentActivity();
        showOneWayStepper();
        initApplication();
        GlobalApplication.sendScreen("DomesticFlightSearchCity");
    }

    private void setupWindow() {
        searchResultList = findViewById(R.id.result_list);
        recentList = findViewById(R.id.recent_search);
        clearButton = findViewById(R.id.clear_btn);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);
        searchInput = findViewById(R.id.keyword);
        touchBackButton = findViewById(R.id.touch_back);
        popularCityTitle = findViewById(R.id.popular_city_title);
        errorMessage = findViewById(R.id.error_message_top);
        errorBackgroundImage = findViewById(R.id.error_background_image);
        firstDivider = findViewById(R.id.first_divider);
        selectedItemLayout = findViewById(R.id.selected_item);
        businessIcon = findViewById(R.id.business_icon);
        selectedItemText = findViewById(R.id.selected_item_text);
        deleteItemButton = findViewById(R.id.delete_item);
    }

    private void showOneWayStepper() {

        // Starts with the soft keyboard hidden; the feature flag below may show it again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.search_city_status_bar_color));


        clearCurrentActivity();

        cityCache = CityCache.getInstance();

        // Without the "from" extra the screen starts in destination mode.
        isSelectingOrigin = getIntent().getBooleanExtra("from", false);

        bindOneWayStepperViews();

        searchResultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchResultList.setHasFixedSize(true);
        recentList.setHasFixedSize(true);
        searchInput.addTextChangedListener(this);

        popularCityTitle.setText(String.format(Locale.ENGLISH, "%s", getString(R.string.popular_city_flight)));



        // With no cached cities, fetchCities fills the list asynchronously and hides the loading
        // layout itself; otherwise the list is built at once from the cache.
        if (cityCache.getCities() == null)
            fetchCities();
        else {
            updateStepper();
            ViewUtils.showLoading(loadingLayout, false);


        }


        try {
            // Any exception while reading the flag falls back to hiding the keyboard.
            if (FeatureFlags.getInstance().getBoolean("search_city_show_keyboard"))
                ViewUtils.showKeyboard(this);
            else
                ViewUtils.hideKeyboard(this);
        } catch (Exception e) {
            ViewUtils.hideKeyboard(this);
        }

        bindStepperViews();

        // In destination mode with an origin already chosen, the origin is shown in the banner and
        // removed from both lists so it cannot be picked as destination too.
        if (!isSelectingOrigin && !TextUtils.isEmpty(SearchSession.getOrigin().getName())) {
            updateSelectedItem(true);
            removeSelectedFromLists();
        }

    }

    private void bindStepperViews() {

        searchResultList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped city is saved as recent before selectSearchResult, which may finish
                // the activity.
                addRecentCity(searchResults.getResult().get(position));
                selectSearchResult(position);
            }
        }));

        recentList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                selectRecentCity(position);
            }
        }));

    }

    /**
     * Keeps at most three recent cities, newest first, matched by name. A name already present
     * leaves the order as it is, though the list is still written back. Example: saved [A, B, C]
     * plus D gives [D, A, B]; plus B gives [A, B, C]. With nothing saved or an empty list, a new
     * list holding only this city is stored.
     */
    public void addRecentCity(ResponseCity.Result result) {

        ResponseCity cachedRecent = new Gson().fromJson(PrefsHelper.getRecentCities(), ResponseCity.class);

        if (cachedRecent != null && cachedRecent.getResult().size() > 0) {
            boolean contain = false;
            for (int i = 0; i < cachedRecent.getResult().size(); i++) {

                if (cachedRecent.getResult().get(i).getName().equals(result.getName())) {
                    contain = true;
                }
            }

            if (!contain) {
                // The oldest entry is dropped only when exactly three are stored, so a list
                // written with three or fewer stays within three after the insert.
                if (cachedRecent.getResult().size() == 3) {
                    cachedRecent.getResult().remove(cachedRecent.getResult().size() - 1);
                }
                cachedRecent.getResult().add(0, result);
            }
            PrefsHelper.saveRecentCities(new Gson().toJson(cachedRecent));
        } else {
            ResponseCity responseCity = new ResponseCity();
            List<ResponseCity.Result> results = new ArrayList<>();
            results.add(result);
            responseCity.setResult(results);
            PrefsHelper.saveRecentCities(new Gson().toJson(responseCity));
        }
    }

    private void selectSearchResult(int position) {
        if (isSelectingOrigin)
            SearchSession.setOrigin(searchResults.getResult().get(position));
        else {
            SearchSession.setDestination(searchResults.getResult().get(position));

        }
        clearSelection();
    }

    /**
     * Works like selectSearchResult but reads from recentCities; a recent city is not saved as
     * recent again.
     */
    private void selectRecentCity(int position) {
        if (isSelectingOrigin)
            SearchSession.setOrigin(recentCities.getResult().get(position));
        else {
            SearchSession.setDestination(recentCities.getResult().get(position));
        }
        clearSelection();
    }

    /**
     * Decides what follows a pick: without isAutoSelect the screen closes with no result set; with
     * it, an origin pick stays on screen and switches to destination mode, while a destination
     * pick returns RESULT_OK with an empty intent.
     */
    private void clearSelection() {

        if (getIntent().getBooleanExtra("isAutoSelect", false)) {

            if (isSelectingOrigin) {
                updateSelectedItem(true);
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
     * true shows the origin banner, switches to destination mode and clears any typed keyword;
     * false blanks the session origin and returns to origin mode. Both end by refreshing the hint.
     */
    private void updateSelectedItem(boolean isVisible) {
        if (isVisible) {
            selectedItemLayout.setVisibility(View.VISIBLE);
            isSelectingOrigin = false;
            selectedItemText.setText(String.format(Locale.ENGLISH, "%s: %s", getString(R.string.origin),
                    SearchSession.getOrigin().getName()));
            businessIcon.setImageResource(R.drawable.ic_flight_takeoff);
            searchInput.getText().clear();
        } else {
            // The origin object is kept and blanked, so the TextUtils.isEmpty checks on its name
            // and domain code treat it as unset.
            SearchSession.getOrigin().setDomainCode("");
            SearchSession.getOrigin()
                    .setName("");

            selectedItemLayout.setVisibility(View.GONE);
            isSelectingOrigin = true;
        }

        bindOneWayStepperViews();
    }


    /**
     * The hint follows isSelectingOrigin, so this has to run after each change of that flag.
     */
    private void bindOneWayStepperViews() {
        searchInput.setHint(String.format(Locale.ENGLISH, "%s",
                getString(isSelectingOrigin ? R.string.search_for_from : R.string.search_for_to)));

    }

    private void initApplication() {
        clearButton.setOnClickListener(this);
        touchBackButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        deleteItemButton.setOnClickListener(this);
    }

    /**
     * Rebuilds the result list with every cached city and requires cityCache.getCities() to be
     * non-null. The list is copied into a new ArrayList, so removing the origin from searchResults
     * later leaves the cache's own list intact.
     */
    private void updateStepper() {
        searchResults = new ResponseCity();
        searchResults.setResult(new ArrayList<>(cityCache.getCities().getResult()));
        searchResultAdapter = new SearchResultAdapter(searchResults);
        searchResultList.setAdapter(searchResultAdapter);
        searchResultList.setVisibility(View.VISIBLE);

    }

    private void setRecentVisible(boolean visible) {
        if (visible) {
            recentList.setVisibility(View.VISIBLE);
            popularCityTitle.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.VISIBLE);
        } else {
            recentList.setVisibility(View.GONE);
            popularCityTitle.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads recent cities from preferences; with none saved or an empty list, recentCities holds
     * that null or empty value, recentList is hidden and the previous adapter is left as it was.
     */
    private void clearCurrentActivity() {
        recentCities = new Gson().fromJson(PrefsHelper.getRecentCities(), ResponseCity.class);
        if (recentCities != null && recentCities.getResult().size() > 0) {
            recentAdapter = new RecentCitiesAdapter(recentCities);
            recentList.setAdapter(recentAdapter);
            recentList.setVisibility(View.VISIBLE);
        } else {
            recentList.setVisibility(View.GONE);
        }
    }


    // Removes the selected origin from the recent and result lists
    private void removeSelectedFromLists() {
        // Nothing happens until the origin has a domain code. Both lists are first rebuilt from
        // preferences and cache, then the first entry in each whose domain code equals the
        // origin's is removed. Only the in-memory lists change; the recent cities saved in
        // preferences keep the origin.
        if (!TextUtils.isEmpty(SearchSession.getOrigin().getDomainCode())) {
            clearSelectionState();

            if (recentCities != null) {
                for (int i = 0; i < recentCities.getResult().size(); i++) {
                    if (recentCities.getResult().get(i).getDomainCode().equals(SearchSession.getOrigin()
                            .getDomainCode())) {
                        recentCities.getResult().remove(i);
                        recentAdapter.notifyItemRemoved(i);
                        // Rebinds the rows that shifted up after the removal.
                        recentAdapter.notifyItemRangeChanged(i, recentCities.getResult().size());
                        break;
                    }
                }
            }

            if (searchResults != null) {
                for (int i = 0; i < searchResults.getResult().size(); i++) {
                    if (searchResults.getResult().get(i).getDomainCode().equals(SearchSession.getOrigin()
                            .getDomainCode())) {
                        searchResults.getResult().remove(i);
                        searchResultAdapter.notifyItemRemoved(i);
                        searchResultAdapter.notifyItemRangeChanged(i, searchResults.getResult().size());
                        break;
                    }
                }
            }
        }
    }

    private void clearSelectionState() {
        // Resets the session's city response, then rebuilds both lists from preferences and cache,
        // undoing any earlier removal of the origin.
        SearchSession.setCityResponse((ResponseCity) null);
        clearCurrentActivity();
        updateStepper();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                searchInput.getText().clear();
                break;
            case R.id.touch_back:
                ViewUtils.hideKeyboard(this);
                finish();
                break;
            // Retry after an error: fetch again if the cache is still empty, otherwise just
            // rebuild the list from it.
            case R.id.error_layout:
                ViewUtils.hideError(errorLayout);
                if (cityCache.getCities() == null)
                    fetchCities();
                else
                    updateStepper();
                break;
            // Clears the origin and returns to origin mode, then rebuilds both lists so the former
            // origin can be picked again.
            case R.id.delete_item:
                updateSelectedItem(false);
                clearSelectionState();
                break;
        }
    }

    /**
     * Shows the loading layout, requests the city list and stores a successful, non-empty response
     * in CityCache. Any other response or a failure shows the server-error layout, whose tap
     * retries through onClick.
     */
    private void fetchCities() {
        ViewUtils.showLoading(loadingLayout, true);

        RetrofitApi.getInstance().createPrimaryService(AddBasketApi.class)
                .getCities().a(new ApiCallback<ResponseCity>(false) {
            @Override
            public void onResponse(b_2<ResponseCity> call, l<ResponseCity> response, String message) {
                ViewUtils.showLoading(loadingLayout, false);
                // Error text is the callback's message when response.e() is null; otherwise the
                // body's error message, falling back to false_service.
                if (response.e() == null) {
                    ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConstants.SERVER_ERROR, message);
                } else {
                    ResponseCity body = response.e();
                    if (body == null || !body.isSuccess() || body.getResult() == null || body.getResult()
                            .size() == 0) {
                        ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConstants.SERVER_ERROR,
                                body.getError() != null && body.getError().getMessage() != null ? body.getError().getMessage() :
                                        getString(R.string.false_service));
                    } else {
                        cityCache.setCities(body);
                        updateStepper();
                        // In destination mode the chosen origin is removed from the freshly built
                        // lists once the cities arrive.
                        if (!isSelectingOrigin) {
                            removeSelectedFromLists();
                        }
                    }
                }
            }

            @Override
            public void onFailure(b_2<ResponseCity> call, Throwable throwable, String message) {
                ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConstants.SERVER_ERROR, message);
                ViewUtils.showLoading(loadingLayout, false);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Runs after each edit. A keyword that is not blank after trimming hides the recents and keeps
     * the cached cities whose name starts with the normalized, untrimmed keyword,
     * case-sensitively; e.g. "Ab" keeps "Abadan" but not "Babol". No match shows the no-result
     * error and hides the list. A blank keyword hides the error and shows the recents and the full
     * cached list.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String keyword = TextHelper.normalize(editable);

        ResponseCity response = new ResponseCity();
        List<ResponseCity.Result> results = new ArrayList<>();

        if (!(keyword.trim().length() == 0)) {
            setRecentVisible(false);
            if (cityCache.getCities() != null) {
                for (int i = 0; i < cityCache.getCities().getResult().size(); i++) {
                    if (cityCache.getCities().getResult().get(i).getName().startsWith(String.valueOf(keyword))) {
                        results.add(cityCache.getCities().getResult().get(i));
                    }
                }

            }

            response.setResult(results);

            if (response.getResult().size() > 0) {
                searchResults = response;
                searchResultList.setVisibility(View.VISIBLE);
            } else {
                ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessage, AppConstants.NO_RESULT, getString(R.string.no_result_found));
                // With no match, searchResults still points at the full cache so the adapter below
                // gets a list, though the list view stays hidden.
                searchResults = cityCache.getCities();
                searchResultList.setVisibility(View.GONE);
            }

        } else {
            ViewUtils.hideError(errorLayout);
            setRecentVisible(true);
            searchResults = cityCache.getCities();
            searchResultList.setVisibility(View.VISIBLE);
        }
        // A new adapter on each edit keeps click positions aligned with the current searchResults.
        searchResultList.setAdapter(new SearchResultAdapter(searchResults));

        // Uses the raw length, so a keyword of spaces still shows the clear button.
        if (editable.length() > 0)
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.GONE);

    }

}
