/*
 * Shows the list of airports whose flight boards can be opened, and opens the timetable screen for
 * the one the user taps. onCreate wires the binding, view model and adapter, shows the progress
 * bar and calls fetchAirports. fetchAirports enqueues the cities request with a callback wrapping
 * a fresh LiveData and observes that LiveData for this activity's lifecycle. A usable response
 * replaces viewModel.cities and the adapter's items. A null or failed response, or an empty list,
 * hides the progress bar and routes through showError. A row tap reads the same viewModel.cities
 * list by position, so the list and the adapter must stay in step.
 */
package com.dalrorix.app.domesticflight.view.activity.airportlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrorix.app.domesticflight.repository.model.ResponseCity;
import com.dalrorix.app.domesticflight.view.activity.airporttimetable.AirportTimetableActivity;
import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.helper.GlobalApplication;

import dr.ApiClient;

import er.FidsApi;

import f90.BundleKeys;
import f90.FileUtils;
import f90.PriceFormatter;

import ir.jalvetix.R;

import jr.PreferenceDefaults;
import jr.PreferencesHelper;

import k90.OnItemClickListener;

import ue.ActionClickListener;
import ue.ViewClickListener;

import wk.AirportListBinding;
import wk.ToolbarBinding;

import wq.ResponseListener;

import xm.AirportListViewModel;

import ym.AirportListAdapter;

import yq.ResponseObserver;

import z50.LiveDataCallback;

public class AirportListActivity extends BaseActivity implements OnItemClickListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Callback for RecyclerView Click
     *
     * @param position Position of Recycler Item
     * @param viewId   ID of View in Item which is Clicked
     */
    @Override
    public final void onItemClick(int position, int viewId) {
        // Only a tap on the row's root view navigates; taps on any other view id in the item do
        // nothing.
        if (viewId == R.id.root) {
            // The analytics property is set to the tapped airport's domain code here and reset to
            // an empty string in onCreate, so it reflects the last airport opened from this
            // screen.
            GlobalApplication.Companion.setAnalyticsProperty("FIDS", viewModel.cities.get(position).getDomainCode());
            Intent i = new Intent(new Intent(this, AirportTimetableActivity.class));
            // These extra keys must match the ones AirportTimetableActivity.onCreate reads; a
            // mismatch leaves its domain code and airport name null.
            i.putExtra("__fidsDomainCode", viewModel.cities.get(position).getDomainCode());
            i.putExtra("__fidsAirportName", viewModel.cities.get(position).getName());
            startActivity(i);
        }
    }

    /**
     * Assigned in onCreate; every later method dereferences it, so none may run before
     * setContentView.
     */
    public AirportListBinding binding;
    public AirportListAdapter adapter;
    /**
     * Holds the loaded cities; onItemClick indexes into this list, which is the same list object
     * handed to the adapter on success.
     */
    public AirportListViewModel viewModel;
    /**
     * Attached in onCreate to the toolbar back button, while retryClickListener goes on the error
     * view's retry button.
     */
    public ViewClickListener backClickListener = new ViewClickListener(7, this);
    public ActionClickListener retryClickListener = new ActionClickListener(4, this);

    public final void fetchAirports() {
        // A new LiveData is made per call, so each fetch gets its own observer and earlier
        // responses cannot be delivered to a later fetch.
        MutableLiveData liveData = new MutableLiveData<>();
        FileUtils.setEnabled(true);
        ApiClient.getInstance().create(FidsApi.class).getCities().enqueue(new LiveDataCallback(liveData));
        liveData.observe(this, new ResponseObserver<>(new ResponseListener() {
            @Override
            public final void onSuccess(Object response) {
                ResponseCity result = (ResponseCity) response;
                PriceFormatter.setVisible(binding.loadingView.progressBar, false);
                // A null body gets the generic false_service message.
                if (result == null) {
                    showError(getString(R.string.false_service));
                } else if (result.getResult().size() != 0 && result.isSuccess()) {
                    viewModel.cities = result.getResult();
                    adapter.items = viewModel.cities;
                    adapter.refresh();
                } else {
                    // The server's error message is used only when present and non-empty,
                    // otherwise the generic message is shown.
                    showError(result.getError() != null && !TextUtils.isEmpty(result.getError().getMessage())
                            ? result.getError().getMessage()
                            : getString(R.string.false_service));
                }
            }

            @Override
            public final void onError(String errorMsg) {
                // The progress bar is hidden on both the success and error paths before anything
                // else is shown.
                PriceFormatter.setVisible(binding.loadingView.progressBar, false);
                showError(TextUtils.isEmpty(errorMsg)
                        ? getString(R.string.false_service)
                        : errorMsg);
            }
        }));
    }


    /**
     * Any empty message is replaced by the generic false_service string, so callers can pass an
     * empty or null text safely for display.
     */
    public final void showError(String errorMessage) {
        ToolbarBinding toolbar = binding.errorView;
        PriceFormatter.showError(toolbar.retryButton, toolbar.errorContainer, toolbar.errorText,
                BundleKeys.DEFAULT_ERROR, TextUtils.isEmpty(errorMessage) ? getString(R.string.false_service) : errorMessage);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_airport_list);
        viewModel = new ViewModelProvider(this).get(AirportListViewModel.class);
        viewModel.title = GlobalApplication.context.getString(R.string.title_flight_tracker_info);
        binding.toolbar.title.setText(viewModel.title);
        adapter = new AirportListAdapter();
        // Setting this activity as the listener routes each row tap to onItemClick.
        adapter.itemClickListener = this;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        // Shown before the fetch starts; only the callbacks in fetchAirports hide it again.
        PriceFormatter.setVisible(binding.loadingView.progressBar, true);

        fetchAirports();

        binding.toolbar.backButton.setOnClickListener(backClickListener);
        binding.errorView.retryButton.setOnClickListener(retryClickListener);

        // The theme icon shows the sun drawable when the DarkModeFids preference is true, and the
        // moon-style drawable otherwise.
        boolean isDark = PreferencesHelper.getPreferences().getBoolean("DarkModeFids", PreferenceDefaults.DEFAULT_BOOLEAN);
        if (isDark) {
            binding.themeIcon.setImageResource(R.drawable.ic_sun_filled);
        } else {
            binding.themeIcon.setImageResource(R.drawable.vector_brightness_3_black_24dp);
        }


        GlobalApplication.Companion.setAnalyticsProperty("FIDS", "");

        Window window = this.getWindow();
        View decorView = this.getWindow().getDecorView().getRootView();
        // setSystemUiVisibility replaces flags rather than adding to them, so the later call keeps
        // the flags already set and adds its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android M and later, content is laid out behind a transparent status bar.
            View windowDecorView = window == null ? null : window.getDecorView();
            if (windowDecorView != null) {
                windowDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // 8192: light status bar icons
            if (decorView != null) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
            }
            if (window != null) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (window != null) {
            // Below M the status bar cannot be made transparent in this way, so it is tinted with
            // the primary colour instead.
            Context context = window.getContext();
            window.setStatusBarColor(c3.a_2.b(context, R.color.primary));
        }

    }
}
