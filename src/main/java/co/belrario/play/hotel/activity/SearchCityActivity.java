/*
 * Lets the user pick a city or hotel entry for a hotel search. On start it loads the full region
 * list; each edit of the keyword box clears the results and schedules a DelayedSearchTask. After
 * 500 ms that task runs a keyword search, or reloads the full list when the box is blank. The
 * searchTask field works as a shared token: every network callback checks its captured task
 * against the current one and drops stale results. Picking an entry stores it in SearchSession and
 * closes the screen.
 */
package co.belrario.play.hotel.activity;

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

import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.HotelApiService;
import co.belrario.play.helper.retrofit.response.hotel.CityListResponse;
import co.belrario.play.helper.retrofit.response.hotel.CityTreeResponse;
import co.belrario.play.hotel.adapter.CityAdapter;
import co.belrario.play.hotel.listener.CitySelectListener;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchCityActivity extends BaseActivity implements View.OnClickListener, CitySelectListener {
    private RecyclerView resultsRecycler;
    private EditText keywordInput;
    private RelativeLayout loadingLayout, errorLayout;
    private ImageView backButton, clearButton, errorIcon;
    /**
     * The most recently scheduled task, or null before the first edit; callbacks compare it by
     * identity to spot stale responses.
     */
    private DelayedSearchTask searchTask;
    private TextView errorMessageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_hotel);
        setupWindow();
        // Runs while searchTask is still null, so this first load's result is shown only if no
        // search has been scheduled since.
        initApplication();
        showTwoWayStepper();
        updateStepper();
        GlobalApplication.sendScreen("DomesticHotelSearchCity");
    }

    private void setupWindow() {
        resultsRecycler = (RecyclerView) findViewById(R.id.recycler);
        resultsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        resultsRecycler.setHasFixedSize(true);
        keywordInput = (EditText) findViewById(R.id.keyword);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        backButton = (ImageView) findViewById(R.id.touch_back);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        errorIcon = (ImageView) findViewById(R.id.error_icon);
        errorMessageText = (TextView) findViewById(R.id.error_message);
    }

    /**
     * Always closes the screen; RESULT_OK is set only when the caller passed isAutoSelect,
     * otherwise the activity's default cancelled result stands.
     */
    private void showOneWayStepper() {
        if (getIntent().getBooleanExtra("isAutoSelect", false))
            setResult(RESULT_OK, new Intent());
        finish();
    }

    private void showTwoWayStepper() {
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check is on untrimmed text, so a box holding only spaces still shows the
                // clear button.
                if (TextUtils.isEmpty(keywordInput.getText().toString()))
                    clearButton.setVisibility(View.GONE);
                else
                    clearButton.setVisibility(View.VISIBLE);

                // Old results are removed at once so they are not shown during the delay.
                resultsRecycler.setAdapter(null);

                bindOneWayStepperViews();
                bindStepperViews();

            }
        });
    }

    // Cancels any pending search and schedules a new one.
    private void bindStepperViews() {
        // Deactivating the old task does not stop its thread; it only keeps that thread from
        // posting a search when it wakes.
        if (searchTask != null)
            searchTask.searchActive = false;
        searchTask = new DelayedSearchTask();
        searchTask.searchActive = true;
        searchTask.schedule();
    }

    private void bindOneWayStepperViews() {
        ViewUtils.setLoading(loadingLayout, true);
        ViewUtils.hideError(errorLayout);
    }

    /**
     * The keyword arrives already trimmed from the delayed task.
     */
    private void searchCities(final String keyword) {
        bindOneWayStepperViews();
        final DelayedSearchTask task = searchTask;
        RetrofitApi.getInstance().createResellerService(HotelApiService.class).searchCity(keyword).enqueue(new ApiCallback<CityListResponse>() {
            @Override
            public void onSuccess(Call<CityListResponse> call, Response<CityListResponse> response, String message) {
                // A response is dropped if a newer task exists or the box text has changed; the
                // loading view is then left for the newer request to hide.
                if (task != searchTask) return;
                if (!keyword.equals(keywordInput.getText().toString().trim()))
                    return;
                ViewUtils.setLoading(loadingLayout, false);
                CityListResponse response1 = response.body();
                // A null body shows the callback's message; an empty or missing item list shows
                // the no-item string instead.
                if (response1 == null)
                    ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_hotel_black_24dp, message);
                else {
                    if (response1.getItems() == null || response1.getItems().size() == 0)
                        ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_hotel_black_24dp, getString(R.string.no_item_found));
                    else {
                        ViewUtils.hideError(errorLayout);
                        showResults(insertSectionHeaders(response1.getItems()));
                    }

                }
            }

            @Override
            public void onFailure(Call<CityListResponse> call, Throwable t, String message) {
                if (task != searchTask) return;
                if (!keyword.equals(keywordInput.getText().toString().trim()))
                    return;
                ViewUtils.setLoading(loadingLayout, false);
                ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_hotel_black_24dp, message);
            }
        });
    }

    private void initApplication() {
        bindOneWayStepperViews();
        // At start-up the captured task is null, which still matches as long as no edit has
        // happened.
        final DelayedSearchTask task = searchTask;
        RetrofitApi.getInstance().createResellerService(HotelApiService.class).getCities().enqueue(new ApiCallback<CityTreeResponse>() {
            @Override
            public void onSuccess(Call<CityTreeResponse> call, Response<CityTreeResponse> response, String message) {
                if (task != searchTask) return;
                ViewUtils.setLoading(loadingLayout, false);
                CityTreeResponse response1 = response.body();
                if (response1 == null)
                    ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_hotel_black_24dp, message);
                else {
                    // An unsuccessful response shows the callback's message; a successful one is
                    // expected to carry data with regions.
                    if (!response1.isSuccess())
                        ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_hotel_black_24dp, message);
                    else {
                        ViewUtils.hideError(errorLayout);
                        showResults(insertSectionHeaders(mapCityRegions(response1.getData().getRegions())));
                    }

                }
            }

            @Override
            public void onFailure(Call<CityTreeResponse> call, Throwable t, String message) {
                if (task != searchTask) return;
                ViewUtils.setLoading(loadingLayout, false);
                ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.ic_hotel_black_24dp, message);
            }
        });
    }

    /**
     * Copies name, key and city key from each region into a CityItem, keeping the order, so the
     * full list uses the same row type as search results.
     */
    private List<CityListResponse.CityItem> mapCityRegions(List<CityTreeResponse.CityRegion> cityRegions) {
        List<CityListResponse.CityItem> items = new ArrayList<>();
        for (int i = 0; i < cityRegions.size(); i++) {
            CityListResponse.CityItem cityItem = new CityListResponse.CityItem();
            cityItem.setName(cityRegions.get(i).getName());
            cityItem.setKey(cityRegions.get(i).getKey());
            cityItem.setCityKey(cityRegions.get(i).getCityKey());
            items.add(cityItem);
        }
        return items;
    }

    private void showResults(List<CityListResponse.CityItem> items) {
        CityAdapter adapter = new CityAdapter(items, this);
        resultsRecycler.setAdapter(adapter);
    }

    private void updateStepper() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back:
                finish();
                break;
            case R.id.clear_btn:
                keywordInput.setText("");
                break;
        }
    }

    // Inserts null header rows at the start of the hotel group and of the city group.
    private List<CityListResponse.CityItem> insertSectionHeaders(List<CityListResponse.CityItem> items) {

        // Counts the items with a null city key and puts a null header after them, then another at
        // index 0. For [A, B, C, D] where only C and D have keys, the count is 2, giving [A, B,
        // null, C, D] and then [null, A, B, null, C, D]. This assumes null-key items come first,
        // and the list must allow add.
        int sectionPosition = 0, cityPosition = 0;
        boolean hasHotelItem = false, hasCityItem = false;
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getCityKey() == null) {
                cityPosition += 1;
                sectionPosition = cityPosition;
                hasHotelItem = true;
            } else
                hasCityItem = true;

        if (hasCityItem)
            items.add(sectionPosition, null);

        if (hasHotelItem)
            items.add(0, null);

        return items;
    }

    @Override
    public void onCitySelected(CityListResponse.CityItem selectedCity) {
        // The selection is stored in SearchSession before the screen closes, for whoever reads the
        // session next.
        SearchSession.setSelectedCity(selectedCity);
        ViewUtils.hideKeyboard(this);
        showOneWayStepper();
    }

    // Runs the search 500 ms later unless a newer task has deactivated it.
    private class DelayedSearchTask {
        /**
         * Written on the UI thread and read on the background thread, so volatile makes a
         * cancellation visible to the sleeping thread.
         */
        private volatile boolean searchActive = true;

        private void schedule() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupted sleep is ignored and the flag is still checked.
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                    if (searchActive) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the box again when the task runs, not when it was
                                // scheduled; blank text reloads the full list instead of
                                // searching.
                                if (!keywordInput.getText().toString().trim().equals(""))
                                    searchCities(keywordInput.getText().toString().trim());
                                else
                                    initApplication();
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
