/*
 * Shows a searchable list of countries fetched from CountryApi and passes the tapped country's
 * name and code to a listener registered statically. allCountries keeps the full download, while
 * filteredCountries is the list handed to the adapter. filteredCountries is rebuilt by a
 * case-insensitive prefix match on every search edit. A failed load shows the error layout, and
 * tapping it reloads.
 */
package ir.jalvetix.global.activity;

import android.os.Bundle;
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

import com.dalrorix.app.global.listener.CountrySelectionListener;
import com.dalrorix.app.global.repository.model.Country;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.global.adapter.CountryAdapter;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.CountryApi;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;

public class CountryActivity extends AppCompatActivity implements View.OnClickListener, CountrySelectionListener {
    /**
     * Read in onCreate, which dereferences getExtras() directly, so the launching intent must
     * carry extras.
     */
    public String selectedField;
    private RecyclerView countryList;
    private RelativeLayout loadingLayout;
    private ImageView backButton, clearButton;
    private EditText searchInput;
    private CountryAdapter adapter;
    /**
     * Both start with empty result lists so the filter and showCountries can add to them before
     * any data arrives.
     */
    private Country allCountries, filteredCountries;
    private String keyword;
    /**
     * Static, so it is shared by every instance. It must be set through setSelectionListener
     * before a country is tapped, because onCountrySelected calls it without a null check.
     */
    private static CountrySelectionListener selectionListener;
    private boolean fromAddPassenger;
    private RelativeLayout errorLayout;
    private ImageView errorIcon;
    private TextView errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        selectedField = getIntent().getExtras().getString("selectedField");
        fromAddPassenger = getIntent().getExtras().getBoolean("fromAddPassengerFragment", false);
        allCountries = new Country();
        filteredCountries = new Country();
        allCountries.setResult(new ArrayList<Country.Result>());
        filteredCountries.setResult(new ArrayList<Country.Result>());
        bindViews();
        setListeners();
        setupSearchFilter();
        loadCountries();
    }

    public static void setSelectionListener(CountrySelectionListener listener) {
        selectionListener = listener;
    }


    private void bindViews() {
        countryList = findViewById(R.id.rc_country);
        loadingLayout = findViewById(R.id.loading_layout);
        backButton = findViewById(R.id.touch_back);
        clearButton = findViewById(R.id.clear_btn);
        searchInput = findViewById(R.id.et_keyword);
        errorIcon = findViewById(R.id.error_icon);
        errorMessage = findViewById(R.id.error_message);
        errorLayout = findViewById(R.id.error_layout);
    }

    private void setListeners() {
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    private void setupSearchFilter() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString().trim();
                // The filtered list is rebuilt from scratch on each edit; the adapter holds the
                // filteredCountries object itself, so it sees the new list.
                filteredCountries.setResult(new ArrayList<Country.Result>());
                // allCountries is non-empty only after showCountries has created the adapter, so
                // this check also keeps notifyDataSetChanged off a null adapter while loading.
                if (allCountries.getResult().size() > 0) {
                    if (keyword.length() == 0)
                        filteredCountries.getResult().addAll(allCountries.getResult());
                    else {
                        for (int i = 0; i < allCountries.getResult().size(); i++) {
                            // Example: keyword "ir" matches "Iran" and "Iraq" but not "Kiribati";
                            // an empty keyword copies the whole list instead.
                            if ((allCountries.getResult().get(i).getName().toLowerCase().startsWith(keyword.toLowerCase()))) {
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
        ViewUtils.setVisible(loadingLayout, true);
        RetrofitApi.getInstance().createService(CountryApi.class).getCountries().enqueue(new RetrofitCallback<Country>() {
            @Override
            public void onResponse(Call<Country> call, Response<Country> response, String message) {
                ViewUtils.setVisible(loadingLayout, false);
                if (response.body() == null)
                    ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, message);
                else {
                    Country countries = response.body();
                    // An empty country list shows a snackbar instead of the list, and the search
                    // then has nothing to filter.
                    if (countries.getResult().size() > 0)
                        showCountries(countries);
                    else
                        Snackbar.make(findViewById(R.id.rootLayout), R.string.failed_response, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Country> call, Throwable t, String message) {
                ViewUtils.setVisible(loadingLayout, false);
                ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_outline_black_24dp, message);

            }
        });
    }

    private void showCountries(Country countries) {
        // The same items go into both lists, so the full list shows until the user types.
        allCountries.getResult().addAll(countries.getResult());
        filteredCountries.getResult().addAll(countries.getResult());
        countryList.setHasFixedSize(true);
        // The activity is its own CountrySelectionListener, so taps come back to
        // onCountrySelected.
        adapter = new CountryAdapter(this, filteredCountries, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        countryList.setLayoutManager(layoutManager);
        countryList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.clear_btn:
                // Emptying the field runs the watcher, which restores the full list.
                searchInput.setText("");
                break;
            case R.id.error_layout:
                ViewUtils.hideError(errorLayout);
                loadCountries();
        }
    }

    @Override
    public void onCountrySelected(String name, String code) {
        // Only forwards the selection; this activity stays open after a tap.
        selectionListener.onCountrySelected(name, code);
    }
}
