/*
 * Shows a searchable list of countries loaded from a remote service and passes the chosen name and
 * code on to a listener set beforehand through setListener. onCreate reads the extras, gives both
 * lists empty results, binds the views, attaches listeners and the search watcher, then starts the
 * load. A successful load fills allCountries and filteredCountries and builds the adapter over
 * filteredCountries. Each edit of the keyword rebuilds the filtered list from the full one by
 * case-insensitive prefix match. A failed load shows an error layout, and tapping it hides the
 * layout and loads again.
 */
package com.dalrorix.app.global.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.global.adapter.CountryAdapter;
import com.dalrorix.app.global.listener.CountrySelectionListener;
import com.dalrorix.app.global.repository.model.Country;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.CountryService;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class CountryActivity extends BaseActivity implements View.OnClickListener, CountrySelectionListener {

    /**
     * Static, so setListener has to be called before a row is picked; onCountrySelected
     * dereferences it directly and passes each selection through unchanged.
     */
    private static CountrySelectionListener listener;
    private ImageView clearButton, errorIcon;
    private EditText keywordInput;
    private RecyclerView countryList;
    private CountryAdapter adapter;
    private ImageView backButton;
    private RelativeLayout loadingLayout, errorLayout;
    private TextView errorMessage;
    private String keyword;
    /**
     * Full downloaded list. The adapter is given the filteredCountries object itself, and the
     * search swaps that object's result list rather than replacing the object.
     */
    private Country allCountries;
    private Country filteredCountries;
    private boolean fromAddPassenger;
    public String selectedField;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        WindowUtils.setupWindow(getWindow(), getWindow().getDecorView().getRootView());

        // getExtras() is dereferenced directly, so the starting intent must carry extras;
        // fromAddPassenger falls back to false when its key is absent.
        selectedField = getIntent().getExtras().getString("selectedField");
        fromAddPassenger = getIntent().getExtras().getBoolean("fromAddPassengerFragment", false);
        // Empty result lists let later code call getResult() without null checks while the load is
        // still running.
        allCountries = new Country();
        filteredCountries = new Country();
        allCountries.setResult(new ArrayList<>());
        filteredCountries.setResult(new ArrayList<>());

        // Views must be found first, because the next two steps attach listeners to them.
        initGlobalApplication();
        registerClickListeners();
        setupSearch();
        loadCountries();
    }

    public static void setListener(CountrySelectionListener listener) {
        CountryActivity.listener = listener;
    }

    private void initGlobalApplication() {
        countryList = (RecyclerView) findViewById(R.id.rc_country);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        backButton = (ImageView) findViewById(R.id.touch_back);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        keywordInput = (EditText) findViewById(R.id.et_keyword);
        errorIcon = (ImageView) findViewById(R.id.error_icon);
        errorMessage = (TextView) findViewById(R.id.error_message);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
    }

    private void registerClickListeners() {
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    private void setupSearch() {
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed before matching, so " ir" becomes "ir" and keeps names starting with
                // "Ir", such as "Iran" and "Iraq", because both sides are lowercased.
                keyword = editable.toString().trim();
                // A fresh list on every edit, so matches from the previous keyword are dropped.
                filteredCountries.setResult(new ArrayList<Country.Result>());
                // Until a non-empty load has filled allCountries the adapter is still null, so
                // nothing is filtered or notified.
                if (allCountries.getResult().size() > 0) {
                    // An empty keyword, for example after the clear button, restores every
                    // country.
                    if (keyword.length() == 0)
                        filteredCountries.getResult().addAll(allCountries.getResult());
                    else {
                        for (int i = 0; i < allCountries.getResult().size(); i++) {
                            if (allCountries.getResult().get(i).getName().toLowerCase().startsWith(keyword.toLowerCase())) {
                                filteredCountries.getResult().add(allCountries.getResult().get(i));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadCountries() {
        // The loading layout stays visible until one of the two callbacks hides it.
        ViewUtils.setVisible(loadingLayout, true);

        CountryService countryService = RetrofitClient.getInstance().create(CountryService.class);
        countryService.getCountries().enqueue(new ApiCallback<Country>() {
            @Override
            public void onResponse(Call<Country> call, Response<Country> response, String msg) {
                ViewUtils.setVisible(loadingLayout, false);
                // A null body shows the error layout with the callback's message; tapping it
                // retries through onClick.
                if (response.body() == null) {
                    ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, msg);
                    return;
                }
                Country country = response.body();
                // An empty result shows only a snackbar and no error layout, so there is no
                // tap-to-retry in that case.
                if (country.getResult().size() > 0) showCountries(country);
                else Snackbar.make(findViewById(R.id.rootLayout), R.string.failed_response, Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<Country> call, Throwable t, String msg) {
                ViewUtils.setVisible(loadingLayout, false);
                ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, msg);
            }
        });

    }

    /**
     * Runs only after a non-empty response. It copies every item into both lists and then builds
     * the adapter and layout manager.
     */
    private void showCountries(Country countries) {
        for (Country.Result item : countries.getResult()) {
            allCountries.getResult().add(item);
            filteredCountries.getResult().add(item);
        }
        countryList.setHasFixedSize(true);
        adapter = new CountryAdapter(this, filteredCountries, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        countryList.setLayoutManager(layoutManager);
        countryList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.error_layout:
                // The error layout is hidden before retrying, so only the loading layout shows
                // during the new request.
                ViewUtils.hideView(errorLayout);
                loadCountries();
                break;
            case R.id.clear_btn:
                // Clearing the text fires afterTextChanged with an empty keyword, which refills
                // the filtered list with all countries.
                keywordInput.setText("");
                break;
        }
    }

    @Override
    public void onCountrySelected(String name, String code) {
        // The adapter calls this because it was given this activity as its listener. It only
        // forwards the selection and does not close the screen.
        this.listener.onCountrySelected(name, code);
    }
}
