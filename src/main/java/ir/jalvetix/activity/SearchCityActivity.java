/*
 * Lets the user pick a city by typing a prefix, filtering a city list that is fetched once and
 * then reused from MainActivity.cityResponse. On create it reads the "from" and "to" extras to set
 * the hint and title, then either shows the cached list or starts a CityFetcher request.
 * onCitiesLoaded handles a fetched response: null shows the error layout, and tapping that layout
 * repeats the same cache-or-fetch choice. showCities fills cityNames, which is the list the
 * CityAdapter shows, and its text watcher rewrites that same list in place on every edit and
 * notifies the adapter.
 */
package ir.jalvetix.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.adapter.CityAdapter;
import ir.jalvetix.helper.AnalyticsApplication;
import ir.jalvetix.model.ResponseCity;
import ir.jalvetix.service.CityFetcher;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchCityActivity extends BaseActivity {
    private EditText searchInput;
    private ListView resultList;
    private ArrayList<String> cityNames;
    private CityAdapter adapter;
    private String keyword;
    /**
     * Both flags come from boolean extras and are passed to CityAdapter; only isFrom picks the
     * hint and title, so an intent without "from" set gets the "to" wording.
     */
    private boolean isFrom, isTo;
    private ImageView backButton;
    private TextView titleView;
    private ProgressBar progressBar;
    private RelativeLayout errorLayout;
    @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        isFrom = getIntent().getBooleanExtra("from", false);
        isTo = getIntent().getBooleanExtra("to", false);
        progressBar = (ProgressBar) findViewById(R.id.progress_list);
        errorLayout= (RelativeLayout) findViewById(R.id.error_layout);
        searchInput = (EditText) findViewById(R.id.keyword);
        backButton = (ImageView) findViewById(R.id.touch_back);
        titleView = (TextView) findViewById(R.id.title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (isFrom == true) {
            searchInput.setHint(getString(R.string.search_for_from));
            titleView.setText("پرواز از");
        } else {
            searchInput.setHint(getString(R.string.search_for_to));
           titleView.setText("پرواز به");
        }
        // When the cached response exists no fetch runs, so the progress bar is hidden at once.
        if (MainActivity.cityResponse == null)
        { new CityFetcher().fetchCities(this, this, null);}
        else{
            showCities(MainActivity.cityResponse);
            progressBar.setVisibility(View.GONE);
        }
        // Hides the error, shows the progress bar, then repeats the cache-or-fetch choice made in
        // onCreate.
        errorLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        if (MainActivity.cityResponse == null)
                        { new CityFetcher().fetchCities(SearchCityActivity.this, SearchCityActivity.this, null);}
                        else{
                            showCities(MainActivity.cityResponse);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    @Override
   protected void onResume() {
        super.onResume();
    }

    /**
     * cities is kept by the watcher as the full, unfiltered source, while cityNames only ever
     * holds the currently shown subset.
     */
    private void showCities(final ResponseCity cities) {
        // Get ListView object from xml
        resultList = (ListView) findViewById(R.id.resultList);

        // This list is the one handed to the adapter, so the later clear and addAll calls change
        // what it shows without building a new adapter.
        cityNames = new ArrayList<>();
        for(int i = 0;i<cities.getData().size();i++)
            cityNames.add(cities.getData().get(i).getText());

        adapter = new CityAdapter(SearchCityActivity.this, cityNames, isFrom, isTo);
        resultList.setAdapter(adapter);
        resultList.setVisibility(View.VISIBLE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means leading or trailing spaces never affect matching.
                keyword = s.toString().trim();
                // replace Arabic yeh and kaf with their Persian forms
                if (s.toString().contains("\u064a") || s.toString().contains("\u0643")) {
                    // Each character is checked against both forms in one pass, so a keyword that
                    // mixes them is fully converted.
                    char[] newKeywordchar = keyword.toCharArray();
                    for (int c = 0; c < newKeywordchar.length; c++) {
                        if (newKeywordchar[c] == '\u064a')
                            newKeywordchar[c] = '\u06cc';
                        if (newKeywordchar[c] == '\u0643')
                            newKeywordchar[c] = '\u06a9';
                    }
                    keyword = String.valueOf(newKeywordchar);
                }

                ArrayList<String> newCityList = new ArrayList<>();
                // Matching is a case-sensitive prefix test against the full list from cities, not
                // the filtered one, so deleting characters widens the results again.
                if (keyword.toString().trim().length() != 0) {

                    for (int i = 0; i < cities.getData().size(); i++) {

                        if (cities.getData().get(i).getText().startsWith(String.valueOf(keyword))) {
                            newCityList.add(cities.getData().get(i).getText());
                        }
                    }
                    // With no match, cityNames keeps its previous contents and only the list view
                    // is hidden; the next matching keyword refills it.
                    if (newCityList.size() > 0) {
                        cityNames.clear();
                        cityNames.addAll(newCityList);
                        adapter.notifyDataSetChanged();
                        resultList.setVisibility(View.VISIBLE);
                    } else {
                        resultList.setVisibility(View.GONE);
                    }
                } else {
                    // An empty keyword restores every city in its original order.
                    cityNames.clear();
                    for (int i = 0; i < cities.getData().size(); i++) {
                        cityNames.add(cities.getData().get(i).getText());
                    }
                    adapter.notifyDataSetChanged();
                    resultList.setVisibility(View.VISIBLE);
                }
            }
        });
        // Clearing the text fires the watcher's empty-keyword branch, which restores the full
        // list.
        ImageView cleanBtn = (ImageView) findViewById(R.id.clear_btn);
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");

            }
        });
    }
    public void onCitiesLoaded(ResponseCity response) {
        // Any exception while hiding these two views is swallowed, so handling of the response
        // still continues.
        try{
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);}
        catch (Exception ex){

        }
        if (response == null) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // "%d:%d" does no zero padding, so 9 hours and 5 minutes is sent as "9:5".
            String value = String.format("%d:%d", hour, minute);
            AnalyticsApplication.sendEvent("GetCity", "Failed", value,1L);
            AnalyticsApplication.sendGetCityFailedEventFirebase(value);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
          // Caching the response lets later opens of this screen and retries skip the fetch.
          MainActivity.setCityResponse(response);
           showCities(response);
        }
    }
}
