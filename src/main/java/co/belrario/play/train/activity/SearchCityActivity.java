/*
 * Lets the user pick a train origin or destination city and writes the choice into SearchSession.
 * The city can come from a cached full list, a typed-prefix filter of that list, or a short list
 * of recent picks kept in preferences. The full list is fetched once and held in CityRepository.
 * currentCities is kept matching what the result adapter shows, so tap positions index into it;
 * cityResponse plays the same role for the recent list. fromOrigin decides which side of the
 * session a pick fills, and in destination mode the chosen origin is removed from both lists. With
 * the isAutoSelect extra, picking an origin switches the screen to destination mode instead of
 * closing it.
 */
package co.belrario.play.train.activity;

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
import co.belrario.play.helper.retrofit.api.TrainApi;
import co.belrario.play.helper.retrofit.response.train.CityResponse;
import co.belrario.play.train.adapter.CityResultAdapter;
import co.belrario.play.train.adapter.RecentCityAdapter;
import co.belrario.play.train.repository.CityRepository;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.TextHelper;
import co.belrario.play.utils.ViewUtils;
import co.belrario.play.widget.RecyclerItemClickListener;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search city activity class
 */
public class SearchCityActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private ImageView businessIcon , touchBack;
    private EditText keywordInput;
    private ImageView clearButton;
    private ImageView deleteItem ;
    private TextView selectedItemText;
    private TextView popularCityTitle;
    private TextView errorMessage;
    private RecyclerView recentList;
    private RecyclerView resultList;
    private RelativeLayout selectedItemLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;
    private ImageView errorIcon;
    private View firstDivider;

    /**
     * The list the result adapter is built from. Result taps use their position as an index into
     * it, so each place that sets a new result adapter also sets this field.
     */
    private CityResponse currentCities;
    /**
     * Singleton cache of the full city list. A null response there means the list must be fetched.
     */
    private CityRepository cityRepository;

    /**
     * True while the user is choosing the origin, false while choosing the destination. It selects
     * which SearchSession fields a pick writes and whether the origin city is filtered out.
     */
    private boolean fromOrigin;
    private CityResultAdapter resultAdapter;
    private RecentCityAdapter recentAdapter;
    /**
     * Recent cities read back from preferences by initApplication. Recent-list taps index into it,
     * and updateStepper may remove the origin from it in place.
     */
    private CityResponse cityResponse;

    /**
     * The views must be looked up in setupWindow before initApplication and the later setup touch
     * them; click listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        fromOrigin = false;
        setupWindow();
        initApplication();
        showOneWayStepper();
        bindStepperViews();
        GlobalApplication.sendScreen("DomesticTrainSearchCity");
    }

    private void setupWindow() {
        resultList =  findViewById(R.id.result_list);
        recentList =  findViewById(R.id.recent_search);
        clearButton =  findViewById(R.id.clear_btn);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout =  findViewById(R.id.error_layout);
        keywordInput =  findViewById(R.id.keyword);
        touchBack =  findViewById(R.id.touch_back);
        popularCityTitle =  findViewById(R.id.popular_city_title);
        errorMessage = findViewById(R.id.error_message);
        errorIcon = findViewById(R.id.error_icon);
        firstDivider = findViewById(R.id.first_divider);
        selectedItemLayout = findViewById(R.id.selected_item);
        businessIcon = findViewById(R.id.business_icon);
        selectedItemText = findViewById(R.id.selected_item_text);
        deleteItem = findViewById(R.id.delete_item);

    }

    /**
     * Does most of the screen setup. It reads the mode from the "from" extra, wires the lists and
     * text watcher, and loads or reuses the city list. If a destination is being picked while an
     * origin is already set, it shows the origin banner and drops that city from both lists.
     */
    private void showOneWayStepper() {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.search_city_status_bar_color));

        initApplication();

        cityRepository = CityRepository.getInstance();

        // Defaults to destination mode when the caller passes no "from" extra.
        fromOrigin = getIntent().getBooleanExtra("from", false);
        updateHint();

        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        resultList.setHasFixedSize(true);
        recentList.setHasFixedSize(true);

        keywordInput.addTextChangedListener(this);
        popularCityTitle.setText(String.format(Locale.ENGLISH, "%s", getString(R.string.traffic_flight_city)));

        // With no cached list, the network fetch runs and binds later in handleCityResponse.
        // Otherwise the cached list is bound at once and the loading overlay is hidden.
        if (cityRepository.getCityResponse() == null)
            fetchCityList();
        else {
            bindOneWayStepperViews();
            ViewUtils.showLoading(loadingLayout, false);
        }

        ViewUtils.hideKeyboard(this);

        showTwoWayStepper();

        // Entering destination mode with an origin already chosen: show the origin in the banner
        // and filter it out of both lists.
        if (!fromOrigin && !TextUtils.isEmpty(SearchSession.getOriginName())){
            setOriginMode(true);
            updateStepper();

        }
    }

    /**
     * Result taps record the city as a recent pick before applying it. Recent taps apply it
     * directly, so reusing a recent city does not reorder the stored list.
     */
    private void showTwoWayStepper() {
        resultList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                saveRecentSearch(currentCities.getData().getCities().get(position));
                onCityResultPicked(position);
            }
        }));

        recentList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                onRecentCityPicked(position);
            }
        }));
    }

    /**
     * Keeps a most-recent-first list of up to three picked cities, stored as JSON of a
     * CityResponse in preferences and matched by name. Example: stored [A, B, C] and picking D
     * gives [D, A, B]; picking B leaves the list as it is.
     */
    public void saveRecentSearch(CityResponse.CityItem city) {

        boolean isNewCity = false;

        CityResponse tempCityResponse = new Gson().fromJson(PrefsHelper.getRecentTrainCities(), CityResponse.class);

        if (tempCityResponse != null && tempCityResponse.getData().getCities().size() > 0) {

            for (int i = 0; i < tempCityResponse.getData().getCities().size(); i++) {

                // The flag turns true when the picked name is already stored; only when it stays
                // false is the city added.
                if (tempCityResponse.getData().getCities().get(i).getName().equals(city.getName())) {
                    isNewCity = true;
                }
            }

            if (!isNewCity) {
                // The oldest entry is dropped only at exactly three, so a list built by this
                // method never grows past three.
                if (tempCityResponse.getData().getCities().size() == 3)
                    tempCityResponse.getData().getCities().remove(tempCityResponse.getData().getCities().size() - 1);

                tempCityResponse.getData().getCities().add(0, city);
            }

            // The list is written back even when nothing changed.
            PrefsHelper.setRecentTrainCities(new Gson().toJson(tempCityResponse));

        } else {

            // No usable stored list, so a new one is started holding just this city.
            CityResponse tempCityResponse2 = new CityResponse();
            CityResponse.CityList tempCityList2 = new CityResponse.CityList();

            List<CityResponse.CityItem> temp2 = new ArrayList<>();
            temp2.add(city);

            tempCityList2.setCities(temp2);
            tempCityResponse2.setData(tempCityList2);

            PrefsHelper.setRecentTrainCities(new Gson().toJson(tempCityResponse2));
        }
    }

    /**
     * Copies the tapped city's name and code into the origin or destination slot chosen by
     * fromOrigin. The tapped city comes from either the filtered or the full list.
     */
    private void onCityResultPicked(int position) {
        if (fromOrigin) {
            SearchSession.setOriginName(currentCities.getData().getCities().get(position).getName());
            SearchSession.setOriginCode(currentCities.getData().getCities().get(position).getCode());

        } else {
            SearchSession.setDestinationName(currentCities.getData().getCities().get(position).getName());
            SearchSession.setDestinationCode(currentCities.getData().getCities().get(position).getCode());
        }
        finishOrAutoSelect();
    }

    /**
     * Same as onCityResultPicked but reads from the recent list. Its positions stay aligned with
     * the recent adapter because updateStepper removes items from this same object and notifies
     * the adapter.
     */
    private void onRecentCityPicked(int position) {
        if (fromOrigin) {
            SearchSession.setOriginName(cityResponse.getData().getCities().get(position).getName());
            SearchSession.setOriginCode(cityResponse.getData().getCities().get(position).getCode());

        } else {
            SearchSession.setDestinationName(cityResponse.getData().getCities().get(position).getName());
            SearchSession.setDestinationCode(cityResponse.getData().getCities().get(position).getCode());

        }
        finishOrAutoSelect();
    }

    private void bindStepperViews() {
        clearButton.setOnClickListener(this);
        touchBack.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
    }

    /**
     * Resets the results to the full cached list, dropping any filter or origin exclusion that
     * currentCities held.
     */
    private void bindOneWayStepperViews() {
        currentCities = cityRepository.getCityResponse();

        resultAdapter = new CityResultAdapter(currentCities);
        resultList.setAdapter(resultAdapter);
        resultList.setVisibility(View.VISIBLE);
    }

    private void setSuggestionsVisible(boolean isVisible) {
        if (isVisible) {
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
     * Parses the stored recent cities. When none are stored, the list is hidden and recentAdapter
     * keeps whatever it held before.
     */
    private void initApplication() {
        cityResponse = new Gson().fromJson(PrefsHelper.getRecentTrainCities(), CityResponse.class);

        if (cityResponse != null && cityResponse.getData().getCities().size() > 0) {
            recentAdapter = new RecentCityAdapter(cityResponse);
            recentList.setAdapter(recentAdapter);
            recentList.setVisibility(View.VISIBLE);
        } else {
            recentList.setVisibility(View.GONE);
        }
    }

    /**
     * In destination mode, hides the chosen origin from both lists. It first rebuilds both
     * adapters from preferences and the cache, then removes from each the first entry whose code
     * matches the origin code. Nothing happens while no origin code is set.
     */
    private void updateStepper() {

        if (!TextUtils.isEmpty(SearchSession.getOriginCode())) {
            clearCurrentActivity();
            if (cityResponse != null) {
                for (int x = 0; x < cityResponse.getData().getCities().size(); x++) {

                    if (cityResponse.getData().getCities().get(x).getCode().equals(SearchSession.getOriginCode())) {
                        cityResponse.getData().getCities().remove(x);
                        recentAdapter.notifyItemRemoved(x);
                        recentAdapter.notifyItemRangeChanged(x, cityResponse.getData().getCities().size());
                        break;
                    }

                }
            }

            if (currentCities != null) {
                // Round-trips through Gson to get a separate copy. Removing the origin below then
                // does not remove it from the repository's shared list, which filtering and later
                // rebinds read.
                currentCities = new Gson().fromJson(new Gson().toJson(currentCities), CityResponse.class);
                resultAdapter = new CityResultAdapter(currentCities);
                resultList.setAdapter(resultAdapter);
                for (int x = 0; x < currentCities.getData().getCities().size(); x++) {

                    if (currentCities.getData().getCities().get(x).getCode().equals(SearchSession.getOriginCode())) {
                        currentCities.getData().getCities().remove(x);
                        // resultAdapter was just created above for this copy of the cached list.
                        resultAdapter.notifyItemRemoved(x);
                        resultAdapter.notifyItemRangeChanged(x, currentCities.getData().getCities().size());
                        break;
                    }

                }
            }
        }


    }

    /**
     * Clears the session's stored city response and rebuilds both lists from their sources,
     * undoing earlier in-place removals.
     */
    private void clearCurrentActivity() {
        SearchSession.setCityResponse(null);
        initApplication();
        bindOneWayStepperViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.delete_item:
                // Removing the origin banner clears the session origin and returns to origin mode.
                // The lists are rebuilt so the former origin reappears.
                setOriginMode(false);
                clearCurrentActivity();
                break;

            case R.id.touch_back:
                ViewUtils.hideKeyboard(this);
                finish();
                break;

            case R.id.clear_btn:
                // Clearing the text fires afterTextChanged, which restores the suggestions and the
                // full list.
                keywordInput.getText().clear();
                ViewUtils.hideError(errorLayout);
                break;

            // Tapping the error panel retries: it fetches when nothing is cached, and otherwise
            // just rebinds the cached list.
            case R.id.error_layout:
                ViewUtils.hideError(errorLayout);
                if (cityRepository.getCityResponse() == null) {
                    ViewUtils.showLoading(loadingLayout, true);
                    fetchCityList();
                } else {
                    bindOneWayStepperViews();
                }
        }
    }

    /**
     * With the isAutoSelect extra, picking an origin keeps the screen open and switches it to
     * destination mode, and picking a destination returns RESULT_OK. Without the extra, the
     * activity simply finishes without setting a result.
     */
    private void finishOrAutoSelect() {
        if (getIntent().getBooleanExtra("isAutoSelect", false)) {

            if (fromOrigin) {
                setOriginMode(true);
                updateStepper();
            } else {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * With true, it shows the chosen origin in the banner, moves to destination picking and clears
     * the typed keyword. With false, it hides the banner, moves back to origin picking and blanks
     * the session origin name and code. The hint follows the new mode.
     */
    private void setOriginMode(boolean isReturning) {
        if (isReturning) {
            selectedItemLayout.setVisibility(View.VISIBLE);
            fromOrigin = false;
            selectedItemText.setText(String.format(Locale.ENGLISH, "%s: %s", getString(R.string.origin), SearchSession.getOriginName()));
            businessIcon.setImageResource(R.drawable.train_origin);
            keywordInput.getText().clear();
        } else {
            selectedItemLayout.setVisibility(View.GONE);
            fromOrigin = true;
            SearchSession.setOriginCode("");
            SearchSession.setOriginName("");
        }
        updateHint();
    }

    private void updateHint() {
        keywordInput.setHint(String.format(Locale.ENGLISH, "%s", getString(fromOrigin ? R.string.search_for_from : R.string.search_for_to)));
    }

    /**
     * Requests the city list. A missing body and a failure both end in the error panel, whose tap
     * handler retries.
     */
    private void fetchCityList() {
        ViewUtils.showLoading(loadingLayout, true);

        RetrofitApi.getInstance().createPrimaryService(TrainApi.class).getCities(1, 1000, null, null)
                .enqueue(new ApiCallback<CityResponse>(false) {

                    @Override
                    public void onResponse(Call<CityResponse> call, Response<CityResponse> response, String errorMessage) {
                        handleCityResponse(response.body(), errorMessage);
                    }

                    @Override
                    public void onFailure(Call<CityResponse> call, Throwable t, String errorMessage) {
                        ViewUtils.showLoading(loadingLayout, false);
                        // The qualified field name is needed because the callback parameter
                        // errorMessage shadows the TextView field.
                        ViewUtils.showError(errorLayout, errorIcon, SearchCityActivity.this.errorMessage, R.drawable.ic_info_outline_black_24dp, errorMessage);
                    }
                });
    }

    /**
     * Caches a successful, non-empty list in the repository so later opens skip the request, then
     * binds it; in destination mode it also filters out the current origin. A failed or empty
     * answer shows the server's error text, or a generic string when there is none.
     */
    private void handleCityResponse(CityResponse cityResponse, String errorMessage) {
        ViewUtils.showLoading(loadingLayout, false);

        if (cityResponse == null)
            ViewUtils.showError(errorLayout, errorIcon, this.errorMessage, R.drawable.ic_info_outline_black_24dp, errorMessage);
        else if (cityResponse.isSuccess() && cityResponse.getData() != null && cityResponse.getData().getCities() != null && cityResponse.getData().getCities().size() != 0) {
            cityRepository.setCityResponse(cityResponse);
            bindOneWayStepperViews();
            if (!fromOrigin) updateStepper();
        } else
            ViewUtils.showError(errorLayout, errorIcon, this.errorMessage, R.drawable.ic_info_outline_black_24dp, cityResponse.getError() != null && cityResponse.getError().getMessage() != null ? cityResponse.getError().getMessage() : getString(R.string.false_service));
    }

    /**
     * Only afterTextChanged does work; this method and onTextChanged exist because TextWatcher
     * requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Rebuilds the result list on every edit from the normalized text. A non-blank keyword hides
     * the suggestions and keeps cached cities whose name starts with it (case-sensitive),
     * excluding the origin while picking a destination. Example: cities [Ab, Ac, Bd] with keyword
     * A give [Ab, Ac]. A blank keyword shows the full list again, with the origin removed in
     * destination mode.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String keyword = TextHelper.normalize(s);
        CityResponse tempResult = new CityResponse();
        CityResponse.CityList cityList = new CityResponse.CityList();
        List<CityResponse.CityItem> cityItems = new ArrayList<>();

        if (keyword.trim().length() != 0) {
            setSuggestionsVisible(false);

            if (cityRepository.getCityResponse() != null) {
                for (int i = 0; i < cityRepository.getCityResponse().getData().getCities().size(); i++)
                    if (cityRepository.getCityResponse().getData().getCities().get(i).getName().startsWith(String.valueOf(keyword))
                            && (fromOrigin || !cityRepository.getCityResponse().getData().getCities().get(i).getCode().equals(SearchSession.getOriginCode())))
                        cityItems.add(cityRepository.getCityResponse().getData().getCities().get(i));
            }

            cityList.setCities(cityItems);
            tempResult.setData(cityList);

            if (tempResult.getData().getCities().size() > 0) {
                currentCities = tempResult;
                resultList.setVisibility(View.VISIBLE);
                ViewUtils.hideError(errorLayout);
            } else {
                ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, getString(R.string.no_result_found));
                // On no match the error is shown and the list hidden. currentCities still falls
                // back to the full list, so it matches the adapter set below.
                currentCities = cityRepository.getCityResponse();
                resultList.setVisibility(View.GONE);
            }
        } else {
            setSuggestionsVisible(true);
            currentCities = cityRepository.getCityResponse();
            // updateStepper replaces currentCities with a copy lacking the origin, and the adapter
            // below then uses that copy.
            if (!fromOrigin) updateStepper();
            resultList.setVisibility(View.VISIBLE);
        }

        // A fresh adapter on each edit keeps the shown list in step with currentCities, which
        // result taps index into.
        CityResultAdapter adapter = new CityResultAdapter(currentCities);
        resultList.setAdapter(adapter);

        // Uses the raw text length, taken before normalizing and trimming, so this check can
        // differ from the blank-keyword check above.
        if (s.length() > 0)
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.GONE);
    }
}
