/*
 * Shows a searchable list of countries fetched from the server and reports the chosen one to a
 * listener that was set statically beforehand. onCreate reads the intent extras, gives both
 * country holders empty lists, wires the views and the search watcher, then starts loadCountries.
 * A non-empty response fills allCountries and filteredCountries and builds the adapter over
 * filteredCountries. From then on, each text change rebuilds filteredCountries from allCountries
 * and refreshes the adapter. The adapter is given this activity as its CountryListener, and
 * onCountrySelected forwards the choice to the static listener.
 */
package co.belrario.play.global.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.belrario.play.global.adapter.CountryAdapter;
import co.belrario.play.global.listener.CountryListener;
import co.belrario.play.global.model.Country;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.CountryApi;
import co.belrario.play.utils.ViewUtils;

import h.b_2;
import h.l;

import ir.jalvetix.R;

import java.util.ArrayList;

public class CountryActivity extends AppCompatActivity implements View.OnClickListener, CountryListener {
    private RecyclerView countryList;
    private RelativeLayout loadingLayout;
    private ImageView backButton, clearButton;
    private EditText keywordInput;
    private String keyword;
    private Country allCountries;
    private Country filteredCountries;
    private CountryAdapter countryAdapter;
    private RelativeLayout errorLayout;
    private ImageView errorIcon;
    private TextView errorMessage;
    /**
     * Static, so it is shared by every instance and the last setListener call wins. It must be
     * non-null by the time a country is chosen.
     */
    private static CountryListener listener;
    public String selectedField;
    private boolean fromAddPassenger;

    public static void setListener(CountryListener listener) {
        CountryActivity.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        // getExtras() must be non-null, so the launching intent has to carry extras.
        selectedField = getIntent().getExtras().getString("selectedField");
        fromAddPassenger = getIntent().getExtras().getBoolean("fromAddPassengerFragment", false);

        // Both holders start with empty lists so the search watcher's size check works before any
        // data arrives.
        allCountries = new Country();
        filteredCountries = new Country();

        allCountries.setResult(new ArrayList<Country.Result>());
        filteredCountries.setResult(new ArrayList<Country.Result>());

        bindViews();
        setClickListeners();
        addSearchWatcher();
        loadCountries();
    }

    private void bindViews() {
        countryList = findViewById(R.id.rc_country);
        loadingLayout = findViewById(R.id.loading_layout);
        backButton = findViewById(R.id.touch_back);
        clearButton = findViewById(R.id.clear_btn);
        keywordInput = findViewById(R.id.et_keyword);
        errorIcon = findViewById(R.id.error_icon);
        errorMessage = findViewById(R.id.error_message);
        errorLayout = findViewById(R.id.error_layout);
    }

    private void setClickListeners() {
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    private void addSearchWatcher() {
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString().trim();

                // A fresh list replaces the filtered one on every change. The adapter was built
                // around the filteredCountries object itself, not around one of its lists.
                filteredCountries.setResult(new ArrayList<Country.Result>());

                // Nothing is filtered until countries have loaded. This also guarantees that
                // countryAdapter exists, since it is created in the same step that fills
                // allCountries.
                if (allCountries.getResult().size() > 0) {

                    if (keyword.length() == 0) {
                        filteredCountries.getResult().addAll(allCountries.getResult());
                    } else {
                        // Case-insensitive prefix match on the name: the keyword 'ir' keeps 'Iran'
                        // and 'Ireland' but not 'Syria'. An empty keyword copies the full list
                        // instead.
                        for (int cityIndex = 0; cityIndex < allCountries.getResult().size(); cityIndex++)
                            if (allCountries.getResult().get(cityIndex).getName().toLowerCase().startsWith(keyword.toLowerCase()))
                                filteredCountries.getResult().add(allCountries.getResult().get(cityIndex));
                    }

                    countryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadCountries() {
        ViewUtils.setLoading(loadingLayout, true);

        RetrofitApi
                .getInstance()
                .createPrimaryService(CountryApi.class)
                .getCountries()
                .a(new ApiCallback<Country>() {
                    @Override
                    public void onResponse(@NonNull b_2<Country> call, @NonNull l<Country> response, @Nullable String message) {
                        ViewUtils.setLoading(loadingLayout, false);

                        if (response.e() == null)
                            ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, message);
                        else {
                            Country country = response.e();
                            // An empty list is reported in a snackbar. Unlike a failure, it leaves
                            // no error layout to retry from.
                            if (country.getResult().size() > 0)
                                showCountries(country);
                            else
                                Snackbar.make(findViewById(R.id.rootLayout), R.string.failed_response, Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull b_2<Country> call, @NonNull Throwable throwable, @Nullable String message) {
                        ViewUtils.setLoading(loadingLayout, false);
                        ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, message);
                    }
                });
    }

    /**
     * Appends to both lists. They are still empty here, since a reload only follows an error, and
     * no error path adds anything.
     */
    private void showCountries(Country country) {
        allCountries.getResult().addAll(country.getResult());
        filteredCountries.getResult().addAll(country.getResult());

        countryList.setHasFixedSize(true);
        countryAdapter = new CountryAdapter(this, filteredCountries, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        countryList.setLayoutManager(layoutManager);
        countryList.setAdapter(countryAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_layout:
                // The error is hidden before retrying so the loader can show instead.
                ViewUtils.hideError(errorLayout);
                loadCountries();
                break;

            case R.id.clear_btn:
                // Clearing the text fires the search watcher, which restores the full list.
                keywordInput.setText("");
                break;

            case R.id.touch_back:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onCountrySelected(String locationTitle, String locationCode) {
        // Forwards the adapter's choice unchanged to whatever listener was last set.
        listener.onCountrySelected(locationTitle, locationCode);
    }
}
