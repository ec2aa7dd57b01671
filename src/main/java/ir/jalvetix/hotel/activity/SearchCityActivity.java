/*
 * Lets the user pick a city for a hotel search. On open it loads the full city list. As the user
 * types, it waits 500 ms after the last edit, then searches the server for the trimmed keyword, or
 * reloads the full list when the keyword is blank. Each request captures the current SearchTask,
 * and an answer is dropped once a newer task has replaced it, so only the latest request updates
 * the loading, error and list views. Both endpoints' cities become CityResult lists with null
 * header placeholders, shown through CityAdapter with this activity as its CityPickListener; a
 * pick is stored in HotelSearchParams.city and the screen finishes.
 */
package ir.jalvetix.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.CityApi;
import ir.jalvetix.helper.retrofit.model.hotel.CitySearchResponse;
import ir.jalvetix.helper.retrofit.model.hotel.CityListResponse;
import ir.jalvetix.hotel.adapter.CityAdapter;
import ir.jalvetix.hotel.fragment.HotelSearchParams;
import ir.jalvetix.hotel.listener.CityPickListener;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchCityActivity extends BaseActivity implements View.OnClickListener, CityPickListener {

    private RecyclerView recycler;
    private EditText keyword;
    private ImageView touchBack;
    private ImageView clearButton;
    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;
    private ImageView errorIcon;
    private TextView errorMessage;
    /**
     * The most recently scheduled SearchTask; it stays null until the first edit, and each network
     * callback compares its captured task to this field by identity to decide whether its answer
     * is still wanted.
     */
    private SearchTask searchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_hotel);
        // Views must be bound first, because every step after this one reads the fields set here.
        setupWindow();
        // Loads the full list before any typing; searchTask is still null here, so this answer is
        // accepted only if no edit has created a task by the time it arrives.
        clearCurrentActivity();
        bindTwoWayIcons();
        setListeners();
        GlobalApplication.sendScreenView("DomesticHotelSearchCity");
    }

    private void setupWindow() {

        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycler.setHasFixedSize(true);
        keyword = findViewById(R.id.keyword);
        loadingLayout = findViewById(R.id.loading_layout);
        touchBack = findViewById(R.id.touch_back);
        clearButton = findViewById(R.id.clear_btn);


        errorLayout = findViewById(R.id.error_layout);
        errorIcon = findViewById(R.id.error_icon);
        errorMessage = findViewById(R.id.error_message);

    }

    private void bindOneWayIcons() {
        // RESULT_OK is set only when the caller asked for auto select. The result intent carries
        // no data, because the city is handed over through HotelSearchParams. The screen finishes either
        // way.
        if (getIntent().getBooleanExtra("isAutoSelect", false)) {
            Intent result = new Intent();
            setResult(RESULT_OK, result);

        }

        finish();

    }

    private void bindTwoWayIcons() {

        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, which holds the same text; the clear button is
                // shown only while there is something to clear.
                if (TextUtils.isEmpty(keyword.getText().toString())) clearButton.setVisibility(View.GONE);
                else clearButton.setVisibility(View.VISIBLE);
                // Old results are removed at once, so a list for a previous keyword never stays
                // visible during the 500 ms wait and the request that follows.
                recycler.setAdapter(null);

                updateStepper();
                // Runs on every edit, including the empty text set by the clear button, which
                // leads to the full list being reloaded.
                initApplication();

            }
        });

    }

    //we search for something
    private void initApplication() {

        // Switching off the previous task means only the last edit within 500 ms sends a request.
        // Requests already sent are not cancelled; searchCity drops their answers once the keyword
        // has changed.
        if (searchTask != null)
            searchTask.active = false;

        searchTask = new SearchTask();
        searchTask.active = true;
        searchTask.runDelayedSearch();

    }

    /**
     * One pending debounced search; switching off active before the delay ends stops it from
     * reaching the UI thread at all.
     */
    private class SearchTask {

        /**
         * Written on the main thread and read on the worker thread after the sleep, so volatile is
         * what makes a switch-off visible to that thread.
         */
        private volatile boolean active = true;

        private void runDelayedSearch() {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The wait runs on a plain background thread so the main thread is never
                        // blocked; an interruption just ends the wait early.
                        Thread.sleep(500);
                    } catch (Exception ignored) {
                    }

                    // A task replaced during the wait returns here, so typing "abc" quickly sends
                    // one request for "abc" instead of three.
                    if (!active)
                        return;

                    // Views may only be touched on the main thread, and reading the keyword here
                    // gives the text as it is after the delay, not as it was when the edit
                    // happened.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A blank or whitespace-only keyword shows the full list instead of
                            // sending an empty search.
                            if (!keyword.getText().toString().trim().equals(""))
                                searchCity(keyword.getText().toString().trim());
                            else
                                clearCurrentActivity();
                        }
                    });

                }
            }).start();
        }


    }

    private void updateStepper() {
        ViewUtils.setViewVisibility(loadingLayout, true);
        ViewUtils.hide(errorLayout);
    }

    /**
     * Shows the loading view, then queries the search endpoint; the answer is applied only if it
     * belongs to the current task and the trimmed keyword still equals cityName.
     */
    private void searchCity(final String cityName) {

        updateStepper();

        CityApi cityApi = RetrofitApi.getInstance().createSecondaryService(CityApi.class);
        // Captured on the main thread when the request is sent, so the callback can later tell
        // whether a newer task has started since.
        final SearchTask task = searchTask;
        cityApi.searchCities(cityName).enqueue(new RetrofitCallback<CitySearchResponse>() {
            @Override
            public void onResponse(Call<CitySearchResponse> call, Response<CitySearchResponse> response, String message) {
                if (task != searchTask) return;
                if (!cityName.equals(keyword.getText().toString().trim()))
                    return;

                ViewUtils.setViewVisibility(loadingLayout, false);

                // With Retrofit, body() is null for a non-2xx reply, so that case shows the
                // message handed over by RetrofitCallback.
                CitySearchResponse citySearchResponse = response.body();

                if (citySearchResponse == null) {
                    ViewUtils.showError(
                            errorLayout,
                            errorIcon,
                            errorMessage,
                            R.drawable.ic_hotel_black_24dp,
                            message
                    );
                } else {
                    // A null or empty result list shows the no_item_found text instead of an empty
                    // list.
                    if (citySearchResponse.getResult() == null || citySearchResponse.getResult().size() == 0) {

                        ViewUtils.showError(
                                errorLayout,
                                errorIcon,
                                errorMessage,
                                R.drawable.ic_hotel_black_24dp,
                                getString(R.string.no_item_found)
                        );

                    } else {
                        ViewUtils.hide(errorLayout);
                        // Search results go through the same header step as the full list, so the
                        // adapter gets one shape from both endpoints.
                        showResults(addSectionHeaders(citySearchResponse.getResult()));
                    }
                }
            }

            @Override
            public void onFailure(Call<CitySearchResponse> call, Throwable error, String message) {
                // Failures get the same staleness checks as responses, so an old network error
                // never covers newer results.
                if (task != searchTask) return;
                if (!cityName.equals(keyword.getText().toString().trim()))
                    return;

                ViewUtils.setViewVisibility(loadingLayout, false);

                ViewUtils.showError(
                        errorLayout,
                        errorIcon,
                        errorMessage,
                        R.drawable.ic_hotel_black_24dp,
                        message
                );
            }
        });


    }

    /**
     * Loads the full city list; unlike searchCity, there is no keyword check, only the task
     * identity check.
     */
    private void clearCurrentActivity() {

        updateStepper();

        CityApi cityApi = RetrofitApi.getInstance().createSecondaryService(CityApi.class);
        final SearchTask task = searchTask;
        cityApi.getCities().enqueue(new RetrofitCallback<CityListResponse>() {
            @Override
            public void onResponse(Call<CityListResponse> call, Response<CityListResponse> response, String message) {
                if (task != searchTask) return;

                ViewUtils.setViewVisibility(loadingLayout, false);
                CityListResponse cityListResponse = response.body();

                if (cityListResponse == null) {
                    ViewUtils.showError(
                            errorLayout,
                            errorIcon,
                            errorMessage,
                            R.drawable.ic_hotel_black_24dp,
                            message
                    );
                } else {

                    // A reply with a body can still report isSuccess false, which is shown with
                    // the callback's message like a missing body.
                    if (cityListResponse.isSuccess()) {
                        ViewUtils.hide(errorLayout);
                        // The list endpoint's items are converted to search results first, so that
                        // addSectionHeaders and CityAdapter handle one item type.
                        List<CitySearchResponse.CityResult> citySearchResponseList = mapCities(cityListResponse.getResult().getCities());
                        citySearchResponseList = addSectionHeaders(citySearchResponseList);
                        showResults(citySearchResponseList);
                    } else {

                        ViewUtils.showError(
                                errorLayout,
                                errorIcon,
                                errorMessage,
                                R.drawable.ic_hotel_black_24dp,
                                message
                        );
                    }
                }

            }

            @Override
            public void onFailure(Call<CityListResponse> call, Throwable error, String message) {
                if (task != searchTask) return;

                ViewUtils.setViewVisibility(loadingLayout, false);

                ViewUtils.showError(
                        errorLayout,
                        errorIcon,
                        errorMessage,
                        R.drawable.ic_hotel_black_24dp,
                        message
                );

            }
        });

    }

    /**
     * Copies id, name and group of each item into a new CityResult, in the same order; the
     * returned ArrayList is one that addSectionHeaders can insert into.
     */
    private List<CitySearchResponse.CityResult> mapCities(List<CityListResponse.CityListItem> items) {

        List<CitySearchResponse.CityResult> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            CitySearchResponse.CityResult cityResult = new CitySearchResponse.CityResult();
            cityResult.setId(items.get(i).getId());
            cityResult.setName(items.get(i).getName());
            cityResult.setGroup(items.get(i).getGroup());
            result.add(cityResult);
        }
        return result;
    }

    /**
     * A new adapter is built for every result set, which replaces whatever list was shown before.
     */
    private void showResults(List<CitySearchResponse.CityResult> results) {

        CityAdapter cityAdapter = new CityAdapter(results, this);
        recycler.setAdapter(cityAdapter);

    }

    private void setListeners() {
        touchBack.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.touch_back:

                // Leaves without calling setResult, so the caller gets Android's default
                // RESULT_CANCELED and HotelSearchParams.city is left as it was.
                finish();

                break;
            case R.id.clear_btn:

                // Goes through afterTextChanged like a typed edit: the button hides, the list
                // clears and the full list loads after the delay.
                keyword.setText("");

                break;
        }

    }

    // Inserts a null placeholder before the items without a group and another before the grouped items
    private List<CitySearchResponse.CityResult> addSectionHeaders(List<CitySearchResponse.CityResult> citySearchResults) {

        // isHeader records that at least one item has no group, and isContent that at least one
        // has a group.
        boolean isHeader = false, isContent = false;
        // Starts at 1 to count the placeholder inserted at 0, so it ends as the number of
        // ungrouped items plus one, which is the index where grouped items begin once that
        // placeholder is in.
        int citySearchResultsSize = 1;
        for (int i = 0; i < citySearchResults.size(); i++) {
            if (citySearchResults.get(i).getGroup() == null) {
                citySearchResultsSize++;
                isHeader = true;
            } else {
                isContent = true;
            }
        }
        if (isHeader) citySearchResults.add(0, null);
        // For example, [A(no group), B(no group), C(group)] gives a count of 3 and becomes [null,
        // A, B, null, C]; the second index only falls between the sections when ungrouped items
        // come before grouped ones in the input.
        if (isContent)
            citySearchResults.add(isHeader ? citySearchResultsSize : 0, null);
        // The given list is changed in place and returned; an empty list gets no placeholders, and
        // a list with only grouped items gets a single null at 0.
        return citySearchResults;

    }


    @Override
    public void onCitySelected(CitySearchResponse.CityResult cityResult) {

        // The choice is stored before the screen finishes, so the caller reads it from HotelSearchParams.
        HotelSearchParams.city = cityResult;

        // The keyboard is hidden before the activity finishes.
        ViewUtils.hideKeyboard(this);

        bindOneWayIcons();

    }

}
