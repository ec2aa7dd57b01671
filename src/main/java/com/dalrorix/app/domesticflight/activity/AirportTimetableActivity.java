/*
 * Shows the arrival and departure timetables of one airport on two pages of a pager, with search
 * filtering, a refresh spinner and a "last updated" label. The airport's domain code and name
 * arrive as intent extras and go into a static view model. The static setupPager reads that view
 * model, so onCreate must set it first. Typed queries are matched against the repository's full
 * lists, and the filtered copies are written back into TimetableRepository's LiveData. A
 * self-reposting Runnable on a Handler refreshes the elapsed-time label every minute. The first
 * update-time value starts that loop, and later values stop the spinner.
 */
package com.dalrorix.app.domesticflight.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.databinding.AirportTimetableActivityBinding;
import com.dalrorix.app.domesticflight.adapter.TimetablePagerAdapter;
import com.dalrorix.app.domesticflight.enums.TimetableType;
import com.dalrorix.app.domesticflight.fragment.ArrivalsFragment;
import com.dalrorix.app.domesticflight.fragment.DeparturesFragment;
import com.dalrorix.app.domesticflight.repository.TimetableRepository;
import com.dalrorix.app.domesticflight.viewmodel.AirportTimetableViewModel;
import com.dalrorix.app.global.activity.BaseActivity;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.model.TimeTableResult;

import java.util.LinkedList;
import java.util.List;

public class AirportTimetableActivity extends BaseActivity implements TextWatcher {

    // -------------------------------------------------------------------------------------------- default
    private AirportTimetableActivityBinding binding;

    /**
     * Static so the static setupPager can read the domain code. It holds the view model of the
     * most recently created instance.
     */
    public static AirportTimetableViewModel viewModel;

    private TimetablePagerAdapter pagerAdapter;


    // -------------------------------------------------------------------------------------------- override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_airport_time_table);

        viewModel = ViewModelProviders.of(this).get(AirportTimetableViewModel.class);

        // Keys match the extras AirportListActivity puts on its intent.
        viewModel.setDomainCode(getIntent().getStringExtra("__fidsDomainCode"));
        viewModel.setAirportName(getIntent().getStringExtra("__fidsAirportName"));

        binding.setActivity(this);
        binding.setFragmentManager(getSupportFragmentManager());
        binding.toolbar.title.setText(viewModel.getAirportName());
        bindClickListeners();
        bindTextWatcher();

        observeUpdateTime();

        WindowUtils.setupWindow(getWindow(), getWindow().getDecorView().getRootView());
    }

    //Live Data Observing
    private void observeUpdateTime() {
        viewModel.getLastUpdateTime().observe(this, this::onUpdateTimeChanged);
    }

    public Handler handler;
    /**
     * A null handler means this is the first value, so the minute loop is created and run once
     * right away. Every later value is taken as a finished reload, so only the spinner is stopped.
     */
    private void onUpdateTimeChanged(Long updateTime) {
        if (handler == null) {
            startRefreshTimer();
            refreshNow();
        } else {
            setLoading(false);
        }
    }

    // -------------------------------------------------------------------------------------------- refresh
    public void refresh() {
        // The spinner is turned off when the next update-time value reaches onUpdateTimeChanged.
        // The casts rely on the adapter keeping departures at index 0 and arrivals at index 1.
        setLoading(true);
        ((ArrivalsFragment) pagerAdapter.getItem(1)).refresh();
        ((DeparturesFragment) pagerAdapter.getItem(0)).refresh();
    }

    /**
     * The fragments receive the flag as read back from the view model after it is set.
     */
    public void setSearchMode(boolean boo) {
        viewModel.setSearchMode(boo);
        ((ArrivalsFragment) pagerAdapter.getItem(1)).setSearchMode(viewModel.isSearchMode());
        ((DeparturesFragment) pagerAdapter.getItem(0)).setSearchMode(viewModel.isSearchMode());
    }

    // set refresh progress bar state
    private void setLoading(boolean boo) {
        // The animator is built once on first use: one full turn every 700 ms at constant speed,
        // repeating until cancelled.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(binding.refreshProgress, "rotation", 0f, 360f)
                    .setDuration(700);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (boo) {
            rotateAnimator.start();
            binding.refreshButton.setVisibility(View.GONE);
            binding.refreshProgress.setVisibility(View.VISIBLE);
        } else {
            rotateAnimator.cancel();
            binding.refreshButton.setVisibility(View.VISIBLE);
            binding.refreshProgress.setVisibility(View.GONE);
            // The last-update label is hidden when loading ends. updateLastUpdatedLabel shows it
            // again on a later tick once the data is more than a minute old.
            binding.lastUpdateLayout.setVisibility(View.GONE);
        }
    }

    //Animation use to rotate refresh icon
    private ObjectAnimator rotateAnimator;

    // -------------------------------------------------------------------------------------------- adapter
    // set pager adapter
    public static void setupPager(ViewPager viewPager, AirportTimetableActivity activity) {
        TimetablePagerAdapter pagerAdapter = new TimetablePagerAdapter(activity.getSupportFragmentManager(), viewModel.getDomainCode());
        activity.pagerAdapter = pagerAdapter;
        // With a limit of 2, both pages stay alive off-screen, so refresh and setSearchMode can
        // reach both fragments. The pager then opens on the last page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
    }

    // set tab layout
    public static void setupTabs(TabLayout tabs, ViewPager pager) {
        tabs.setupWithViewPager(pager, true);
    }

    // -------------------------------------------------------------------------------------------- bind
    // bind click listener
    private void bindClickListeners() {
        // The toolbar back button goes through closeSearch, so it first leaves search mode before
        // it can finish the activity.
        binding.toolbar.backButton.setOnClickListener(searchCloseListener);
    }

    // bind text watcher
    private void bindTextWatcher() {
        binding.searchInput.addTextChangedListener(this);
    }

    // -------------------------------------------------------------------------------------------- view update
    // open top bar search view
    public void openSearch() {
        binding.toolbar.title.setVisibility(View.GONE);
        binding.searchIcon.setVisibility(View.GONE);
        binding.searchLayout.setVisibility(View.VISIBLE);
        binding.actionsLayout.setVisibility(View.GONE);

        // When search is already active, the text is only cleared, which fires afterTextChanged
        // with an empty query and restores the full lists. Otherwise the keyboard opens, the
        // fragments enter search mode and the icon becomes a close icon.
        if (viewModel.isSearchMode()) {
            if (binding.searchInput.getText() != null) binding.searchInput.getText().clear();
        } else {
            ViewUtils.showKeyboard(this);
            binding.searchInput.setVisibility(View.VISIBLE);
            setSearchMode(true);
            binding.searchIcon.setImageResource(R.drawable.ic_close_black_24dp);
            binding.searchInput.setFocusableInTouchMode(true);
            binding.searchInput.requestFocus();
        }
        viewModel.setSearchMode(true);
        ColorStateList style = ColorStateList.valueOf(GlobalApplication.context.getResources().getColor(R.color.black_54));
        ImageViewCompat.setImageTintList(binding.searchIcon, style);
    }

    // -------------------------------------------------------------------------------------------- click listener
    // close search listener
    private View.OnClickListener searchCloseListener = view -> onCloseSearchClick(view);

    // close search click
    private void onCloseSearchClick(View view) {
        closeSearch();
    }

    // close top bar search view
    public void closeSearch() {
        ViewUtils.hideKeyboard(this);

        // With search open, this only returns the toolbar to its title view. With search closed,
        // it stops the timer and finishes, so leaving from search takes two back presses.
        if (viewModel.isSearchMode()) {
            binding.searchIcon.setImageResource(R.drawable.ic_search_white);
            binding.searchIcon.setVisibility(View.VISIBLE);
            binding.searchInput.setVisibility(View.GONE);
            setSearchMode(false);

            binding.toolbar.title.setVisibility(View.VISIBLE);
            binding.searchLayout.setVisibility(View.GONE);
            binding.actionsLayout.setVisibility(View.VISIBLE);
            ColorStateList style = ColorStateList.valueOf(GlobalApplication.context.getResources().getColor(R.color.dark_gray));
            ImageViewCompat.setImageTintList(binding.searchIcon, style);

            // The text is cleared after search mode is turned off. The resulting afterTextChanged
            // call filters with an empty query and keeps the search icon visible.
            if (!TextUtils.isEmpty(binding.searchInput.getText()))
                binding.searchInput.getText().clear();
        } else {
            stopRefreshTimer();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; finishing happens inside closeSearch only when search mode is off.
        closeSearch();
    }

    // -------------------------------------------------------------------------------------------- text watcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The icon is hidden only while search mode is on and the query is blank.
        if (TextUtils.isEmpty(s.toString().trim()) && viewModel.isSearchMode()) {
            binding.searchIcon.setVisibility(View.GONE);
        } else {
            binding.searchIcon.setVisibility(View.VISIBLE);
        }
        // Digits are normalized once per list and passed to both filters.
        filterArrivals(NumberUtils.normalizeDigits(s.toString()));
        filterDepartures(NumberUtils.normalizeDigits(s.toString()));
    }

    private void filterArrivals(String query) {
        // Runs only when the LiveData holds a value with data. The displayed result is rebuilt
        // from the list getArrivals() returns, so widening a query brings back rows. Setting the
        // same object again re-notifies observers.
        if (TimetableRepository.getInstance().getArrivalsLiveData().getValue() != null && TimetableRepository.getInstance().getArrivalsLiveData().getValue().getData() != null) {
            TimetableRepository.getInstance().getArrivalsLiveData().getValue().getData().setResult(filterResults(TimetableRepository.getInstance().getArrivals(), query, TimetableType.ARRIVAL));
            TimetableRepository.getInstance().getArrivalsLiveData().setValue(TimetableRepository.getInstance().getArrivalsLiveData().getValue());
        }
    }

    private void filterDepartures(String query) {
        if (TimetableRepository.getInstance().getDeparturesLiveData().getValue() != null && TimetableRepository.getInstance().getDeparturesLiveData().getValue().getData() != null) {
            TimetableRepository.getInstance().getDeparturesLiveData().getValue().getData().setResult(filterResults(TimetableRepository.getInstance().getDepartures(), query, TimetableType.DEPARTURE));
            TimetableRepository.getInstance().getDeparturesLiveData().setValue(TimetableRepository.getInstance().getDeparturesLiveData().getValue());
        }
    }

    /**
     * This is a prefix match. IATA, ICAO and flight number are compared in lower case, while the
     * origin or destination and the Farsi airline name are compared against the raw query. For
     * example, "ab" matches flight number "AB123". An empty query matches every row. A row whose
     * checked field throws, for example on null, is logged and left out.
     */
    private List<TimeTableResult> filterResults(List<TimeTableResult> filteringResults, String query, TimetableType type) {
        List<TimeTableResult> results = new LinkedList<>();
        String lowerQuery = query.toLowerCase();
        for (int i = 0; i < filteringResults.size(); i++) {
            try {
                if (filteringResults.get(i).getAirline().getIata().toLowerCase().startsWith(lowerQuery)
                        || filteringResults.get(i).getAirline().getIcao().toLowerCase().startsWith(lowerQuery)
                        || (type == TimetableType.ARRIVAL ? filteringResults.get(i).getOrigin().startsWith(query) :
                        filteringResults.get(i).getDestination().startsWith(query))
                        || filteringResults.get(i).getAirline().getFarsi().startsWith(query)
                        || filteringResults.get(i).getFlightNumber().toLowerCase().startsWith(lowerQuery)
                        ) {
                    results.add(filteringResults.get(i));
                }
            } catch (Exception ex) {
                NetworkUtils.logException(ex);
            }
        }
        return results;
    }

    // -------------------------------------------------------------------------------------------- time clock

    public void startRefreshTimer() {
        // Both the handler and the task are created only once. Nothing is posted here; refreshNow
        // runs the task, and the task reposts itself.
        if (handler == null) handler = new Handler();

        if (refreshTask == null) {
            refreshTask = new Runnable() {
                public void run() {
                    try {
                        updateLastUpdatedLabel();
                    } finally {
                        // The finally block reposts even if the label update throws, keeping the
                        // one-minute loop alive.
                        handler.postDelayed(this, 60000);
                    }
                }
            };
        }

    }

    void refreshNow() {
        // startRefreshTimer must have run first, otherwise refreshTask is null.
        refreshTask.run();
    }

    void stopRefreshTimer() {
        if (handler != null) {
            // A null token removes every pending callback on this handler, which ends the
            // self-posting loop.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public Runnable refreshTask;

    private void updateLastUpdatedLabel() {
        // The label appears only when the data is over 60,000 ms old. For example, data 90,000 ms
        // old shows the formatted elapsed time with localized digits, while data 30,000 ms old
        // hides the label.
        if (viewModel.getLastUpdateTime().getValue() != null) {
            if (System.currentTimeMillis() - viewModel.getLastUpdateTime().getValue() > 60000) {
                binding.lastUpdateLayout.setVisibility(View.VISIBLE);
                binding.lastUpdateText.setText(NumberUtils.localizeDigits(DateUtils.formatElapsedTime(System.currentTimeMillis() - viewModel.getLastUpdateTime().getValue())));
            } else {
                binding.lastUpdateLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the reposting task so it does not keep firing after the activity is gone.
        stopRefreshTimer();
    }
}
