/*
 * Shows the arrival and departure boards for one airport, identified by the domain code and name
 * passed in the launching intent. The view model and pager adapter are static fields so the static
 * helpers and both tab fragments' adapters can reach them. Typing in the search field filters the
 * full arrival and departure lists kept in the TimetableHolder singleton and writes the filtered
 * results back into that holder's current values. Back first leaves search mode and only finishes
 * the activity when search is already off. A lastUpdate observer drives the "minutes ago" label
 * and the loading spinner toggles the refresh icon.
 */
package com.dalrorix.app.domesticflight.view.activity.airporttimetable;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.dalrorix.app.domesticflight.repository.enums.TimetableType;
import com.dalrorix.app.domesticflight.repository.model.TimeTableResult;
import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.helper.GlobalApplication;

import an.TimetablePagerAdapter;

import bn.FirstTabFragment;

import f90.TextConverter;

import gn.SecondTabFragment;

import ir.jalvetix.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import ue.TimetableClickListener;

import vm.TimetableHolder;

import wk.AirportTimetableBinding;

import z1.ScreenTracker;

import zm.TimetableEvents;
import zm.TimetableObserver;
import zm.TimetableViewModel;

public class AirportTimetableActivity extends BaseActivity implements TextWatcher {
    /**
     * Static so updateLastUpdateLabel and the search code can reach it; each onCreate replaces it
     * with this activity's view model.
     */
    public static TimetableViewModel viewModel;
    public static TimetablePagerAdapter pagerAdapter;
    public AirportTimetableBinding binding;
    public Handler handler;
    public TimetableEvents events;
    public ObjectAnimator loadingAnimator;
    public TimetableClickListener backClickListener = new TimetableClickListener(3, this);

    /**
     * The label appears only once more than 60000 ms have passed since lastUpdate. For example,
     * 150000 ms gives 150000/1000/60 = 2, shown as "2" plus the miin_ago text. At 3600 minutes or
     * more the text is empty, and a null lastUpdate leaves the view unchanged.
     */
    public static void updateLastUpdateLabel(final AirportTimetableActivity activity) {
        if (viewModel.repository.lastUpdate.getValue() != null) {
            if ((System.currentTimeMillis() - viewModel.repository.lastUpdate.getValue()) > 60000) {
                activity.binding.lastUpdateContainer.setVisibility(View.VISIBLE);
                long elapsedMinutes = (System.currentTimeMillis() - viewModel.repository.lastUpdate.getValue()) / 1000 / 60;
                activity.binding.lastUpdateText.setText(TextConverter.localize(elapsedMinutes >= 1 && elapsedMinutes < 3600
                        ? String.format(Locale.ENGLISH, "%s %s", String.valueOf(elapsedMinutes),
                        GlobalApplication.context.getString(R.string.miin_ago)) : ""));
            } else {
                activity.binding.lastUpdateContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prefix-matches the phrase against the lower-cased IATA code, ICAO code and flight number. It
     * also checks the origin for arrivals or the destination for departures, plus the Farsi
     * airline name, without lower-casing. An empty phrase matches every entry. Any entry whose
     * fields throw, such as a null airline, is dropped rather than failing the whole filter.
     */
    public static LinkedList filter(List<TimeTableResult> list, String s, TimetableType tab) {
        final LinkedList<TimeTableResult> filteredListBasedOnPhrase = new LinkedList<>();
        for (int i = 0; i < list.size(); i++) {
            try {
                if (list.get(i).getAirline().getIata().toLowerCase().startsWith(s)
                        || list.get(i).getAirline().getIcao().toLowerCase().startsWith(s)
                        || (tab == TimetableType.ARRIVAL ? list.get(i).getOrigin().startsWith(s) : list.get(i).getDestination().startsWith(s))
                        || list.get(i).getAirline().getFarsi().startsWith(s)
                        || list.get(i).getFlightNumber().toLowerCase().startsWith(s)) {
                    filteredListBasedOnPhrase.add(list.get(i));
                }
            } catch (Exception ignored) {
                // entries that fail to match are skipped
            }
        }
        return filteredListBasedOnPhrase;
    }

    public final void handleBack() {
        ScreenTracker.track(this);
        // In search mode back only restores the normal toolbar and does not close the screen.
        if (viewModel.isSearchMode) {
            binding.searchIcon.setImageResource(R.drawable.ic_magnifier);
            binding.searchIcon.setVisibility(View.VISIBLE);
            binding.searchEditText.setVisibility(View.GONE);
            // Must run so both tab adapters leave search mode along with the view model.
            setSearchMode(false);
            binding.toolbar.title.setVisibility(View.VISIBLE);
            binding.closeSearchButton.setVisibility(View.GONE);
            binding.actionsContainer.setVisibility(View.VISIBLE);

            q3.f_2.a(binding.searchIcon, ColorStateList.valueOf(GlobalApplication.context.getResources().getColor(R.color.gray_600)));
            // Clearing the field fires afterTextChanged with an empty phrase, which restores the
            // full unfiltered lists.
            if (!TextUtils.isEmpty(binding.searchEditText.getText())) {
                Objects.requireNonNull(binding.searchEditText.getText()).clear();
            }
        } else {
            if (handler != null) {
                // Pending callbacks are dropped before finishing so none run on a closing
                // activity.
                handler.removeCallbacksAndMessages(null);
            }
            finish();
        }
    }

    /**
     * The casts assume the pager holds SecondTabFragment at index 1 and FirstTabFragment at index
     * 0.
     */
    public final void setSearchMode(boolean show) {
        viewModel.isSearchMode = show;
        ((SecondTabFragment) pagerAdapter.getFragment(1)).listAdapter.searchMode = viewModel.isSearchMode;
        ((FirstTabFragment) pagerAdapter.getFragment(0)).listAdapter.searchMode = viewModel.isSearchMode;
    }

    public final void setLoading(boolean show) {
        if (loadingAnimator == null) {
            // Built once on first use: a linear 700 ms full rotation of the loading icon that
            // repeats until cancelled.
            loadingAnimator = ObjectAnimator.ofFloat(binding.loadingIcon, "rotation", 0, 360).setDuration(700);
            loadingAnimator.setInterpolator(new LinearInterpolator());
            loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        if (show) {
            loadingAnimator.start();
            binding.refreshIcon.setVisibility(View.GONE);
            binding.loadingIcon.setVisibility(View.VISIBLE);
        } else {
            loadingAnimator.cancel();
            binding.refreshIcon.setVisibility(View.VISIBLE);
            binding.loadingIcon.setVisibility(View.GONE);
            // Hiding the spinner also hides the last-update label until the next lastUpdate change
            // shows it again.
            binding.lastUpdateContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The search icon is hidden only while the field is blank in search mode.
        if (TextUtils.isEmpty(s.toString().trim()) && viewModel.isSearchMode) {
            binding.searchIcon.setVisibility(View.GONE);
        } else {
            binding.searchIcon.setVisibility(View.VISIBLE);
        }
        String arrivalPhrase = TextConverter.normalize(s.toString());
        if (TimetableHolder.getInstance().arrivals.getValue() != null) {
            if (TimetableHolder.getInstance().arrivals.getValue().getData() != null) {
                // Filtering always starts from allArrivals rather than the current result, so both
                // shortening and lengthening the phrase give the right list.
                TimetableHolder.getInstance().arrivals.getValue().getData().setResult(filter(TimetableHolder.getInstance().allArrivals, arrivalPhrase, TimetableType.ARRIVAL));
                TimetableHolder.getInstance().arrivals.j(TimetableHolder.getInstance().arrivals.getValue());
            }
        }
        String departurePhrase = TextConverter.normalize(s.toString());
        if (TimetableHolder.getInstance().departures.getValue() != null) {
            if (TimetableHolder.getInstance().departures.getValue().getData() != null) {
                // The same filtering is applied to departures, starting from allDepartures.
                TimetableHolder.getInstance().departures.getValue().getData().setResult(filter(TimetableHolder.getInstance().allDepartures, departurePhrase, TimetableType.DEPARTURE));
                TimetableHolder.getInstance().departures.j(TimetableHolder.getInstance().departures.getValue());
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The system back key and the toolbar back button share the same two-stage logic.
        handleBack();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_airport_time_table);
        viewModel = new ViewModelProvider(this).get(TimetableViewModel.class);
        // The keys match those AirportListActivity puts; a launch without them leaves both fields
        // null.
        viewModel.domainCode = getIntent().getStringExtra("__fidsDomainCode");
        viewModel.airportName = getIntent().getStringExtra("__fidsAirportName");
        binding.setActivity(this);
        AirportTimetableBinding currentBinding = binding;
        prepareViews();
        currentBinding.bindViews();
        binding.toolbar.title.setText(viewModel.airportName);
        binding.toolbar.backButton.setOnClickListener(backClickListener);
        // This activity is its own TextWatcher, so every edit runs afterTextChanged.
        binding.searchEditText.addTextChangedListener(this);

        // The observer is tied to this activity's lifecycle, so it stops when the activity is
        // destroyed.
        viewModel.repository.lastUpdate.observe(this, new TimetableObserver(0, this));
        Window window = this.getWindow();
        View decorView = this.getWindow().getDecorView().getRootView();
        // The status-bar setup is the same as on the airport list screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
            Context context = window.getContext();
            window.setStatusBarColor(c3.a_2.b(context, R.color.primary));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears any callbacks still queued on the handler so none run after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
