package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dalrorix.app.domesticflight.activity.AirportTimetableActivity;
import com.google.android.material.tabs.TabLayout;

import ir.jalvetix.R;

/**
 * Binding of activity_airport_time_table for the program's timetable: the toolbar (title, search,
 * refresh and its spinner), the time since the last update, the arrival and departure tabs. The
 * layout also holds the older version's tabs, which this screen hides.
 */
public final class AirportTimetableActivityBinding extends LayoutBinding {

    public final AirportListActivityBinding.Toolbar toolbar;
    public final View searchLayout;
    public final EditText searchInput;
    public final View actionsLayout;
    public final ImageView refreshButton;
    public final ImageView refreshProgress;
    public final ImageView searchIcon;
    public final View lastUpdateLayout;
    public final TextView lastUpdateText;
    public final TabLayout tabs;
    public final ViewPager viewPager;
    private AirportTimetableActivity activity;

    public AirportTimetableActivityBinding(View root) {
        super(root);
        toolbar = new AirportListActivityBinding.Toolbar(root.findViewById(R.id.toolbar));
        searchLayout = root.findViewById(R.id.search_bar);
        searchInput = root.findViewById(R.id.search_input);
        actionsLayout = root.findViewById(R.id.toolbar_actions);
        refreshButton = root.findViewById(R.id.refresh_button);
        refreshProgress = root.findViewById(R.id.loading_icon);
        searchIcon = root.findViewById(R.id.search_icon);
        lastUpdateLayout = root.findViewById(R.id.last_update_layout);
        lastUpdateText = root.findViewById(R.id.last_update_text);
        tabs = root.findViewById(R.id.timetable_tabs);
        viewPager = root.findViewById(R.id.timetable_pager);
        root.findViewById(R.id.tab_layout).setVisibility(View.GONE);
        root.findViewById(R.id.view_pager).setVisibility(View.GONE);
    }

    public void setActivity(AirportTimetableActivity activity) {
        this.activity = activity;
        refreshButton.setOnClickListener(view -> activity.refresh());
        searchIcon.setOnClickListener(view -> activity.openSearch());
    }

    /** Sets up the pages and their tabs (the pages are the activity's fragment manager's). */
    public void setFragmentManager(FragmentManager fragmentManager) {
        AirportTimetableActivity.setupPager(viewPager, activity);
        AirportTimetableActivity.setupTabs(tabs, viewPager);
    }
}
