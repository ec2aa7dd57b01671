/*
 * Lets the user pick a country from a list loaded through CountryService and shown in a
 * RecyclerView, with a keyword field watched by SearchTextWatcher and a clear button. The fetched
 * results are copied into two Country containers, and the adapter is given filteredCountries.
 * Selections arrive through onCountrySelected, since the activity is a CountryListener, and are
 * passed on to the static listener. After a failed load, the error layout can be tapped to fetch
 * again.
 */
package com.dalrorix.app.global.activity.country;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.global.repository.model.Country;

import f90.PriceFormatter;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Objects;

import uk0.Response;

import wq.CountryListener;

import dr.ApiClient;
import dr.ResponseCallback;

import er.CountryService;

import io.SearchTextWatcher;

import po.CountryAdapter;

import c3.DrawableUtils;

import uk0.Call;

public class CountryActivity extends BaseActivity implements View.OnClickListener, CountryListener {
    /**
     * Static and shared by every instance; it must be set before a country is selected, because
     * onCountrySelected calls it without a null check.
     */
    public static CountryListener listener;
    public RecyclerView recyclerView;
    public CountryAdapter adapter;
    /**
     * Both containers receive the same fetched results; the adapter is given filteredCountries,
     * while allCountries keeps the full fetched list.
     */
    public Country allCountries, filteredCountries;
    public EditText keywordEdit;
    public ImageView backImage;
    public ImageView clearButton;
    public String keyword;
    public RelativeLayout loadingLayout;

    public RelativeLayout errorLayout;
    public ImageView errorIcon;
    public TextView errorText;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        Window window = getWindow();
        View decor = getWindow().getDecorView().getRootView();
        // Same status-bar setup as the other screens, except that the light-status-bar flag here
        // replaces the root view's flags instead of being OR-ed in.
        if (Build.VERSION.SDK_INT >= 23) {
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            if (decor != null) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            if (window != null) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            if (window != null) {
                window.setStatusBarColor(DrawableUtils.getColor(Objects.requireNonNull(window.getContext()), R.color.primary));
            }
        }

        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        String selectedField = getIntent().getExtras().getString("selectedField");
        boolean fromAddPassengerFragment = getIntent().getExtras().getBoolean("fromAddPassengerFragment", false);
        allCountries = new Country();
        filteredCountries = new Country();
        // The result lists start empty so the response handler can append with addAll without a
        // null check.
        allCountries.setResult(new ArrayList<>());
        filteredCountries.setResult(new ArrayList<>());
        recyclerView = findViewById(R.id.rc_country);
        loadingLayout = findViewById(R.id.loading_layout);
        backImage = findViewById(R.id.touch_back);
        clearButton = findViewById(R.id.clear_btn);
        keywordEdit = findViewById(R.id.et_keyword);

        errorIcon = findViewById(R.id.error_icon);
        errorText = findViewById(R.id.error_message);
        errorLayout = findViewById(R.id.error_layout);

        clearButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        errorLayout.setOnClickListener(this);

        // Each keyword change goes to SearchTextWatcher, which is given this activity.
        keywordEdit.addTextChangedListener(new SearchTextWatcher(this));

        loadCountries();

    }

    /**
     * Shows the loading layout, then fetches the country list, and each callback hides the loading
     * layout first. A null body or a transport failure shows the error layout with the callback's
     * tag. An empty list shows a snackbar, and a non-empty list is appended to both containers and
     * bound to a new adapter.
     */
    public final void loadCountries() {
        PriceFormatter.setVisible(loadingLayout, true);
        CountryService monthlyReservationService =
                ApiClient.getInstance().createService(CountryService.class);
        monthlyReservationService
                .getCountries()
                .i0(
                        new ResponseCallback<Country>() {
                            @Override
                            public final void onResponse(Call<Country> call, Response<Country> response, String tag) {
                                PriceFormatter.setVisible(loadingLayout, false);
                                if (response.b == null)
                                    PriceFormatter.showError(
                                            errorLayout, errorIcon, errorText, R.drawable.ic_info_circle, tag);
                                else if (((Country) response.b).getResult().size() > 0) {
                                    // Appends rather than replaces, so the lists grow with each
                                    // successful response.
                                    allCountries.getResult().addAll(((Country) (response.b)).getResult());
                                    filteredCountries.getResult().addAll(((Country) (response.b)).getResult());
                                    recyclerView.setHasFixedSize(true);
                                    // The activity is passed both as context and as the adapter's
                                    // CountryListener argument.
                                    adapter = new CountryAdapter(CountryActivity.this, filteredCountries, CountryActivity.this);
                                    final LinearLayoutManager layoutManager =
                                            new LinearLayoutManager(CountryActivity.this, LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    Snackbar.k(findViewById(R.id.rootLayout),
                                            findViewById(R.id.rootLayout).getResources().getText(R.string.failed_response), Snackbar.LENGTH_LONG).n();
                                }
                            }

                            @Override
                            public final void onFailure(Call<Country> call, Throwable t, String tag) {
                                PriceFormatter.setVisible(loadingLayout, false);
                                PriceFormatter.showError(
                                        errorLayout, errorIcon, errorText, R.drawable.ic_info_circle, tag);
                            }
                        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Setting empty text also fires the SearchTextWatcher, since TextWatchers are notified
            // by setText.
            case R.id.clear_btn:
                keywordEdit.setText("");
                break;
            case R.id.touch_back:
                onBackPressed();
                break;
            // Tapping the error layout hides it and runs the fetch again.
            case R.id.error_layout:
                PriceFormatter.hide(errorLayout);
                loadCountries();
                break;
        }
    }

    /**
     * Passes the selected name and ISO code on unchanged to the static listener.
     */
    @Override
    public final void onCountrySelected(String country, String iso) {
        listener.onCountrySelected(country, iso);
    }
}
