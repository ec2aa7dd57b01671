/*
 * Holds the airport timetable screen's views. In setActivity it hands the pager and tabs to the
 * activity's static setup methods and wires the search icon and refresh button. The search icon
 * acts as a toggle driven by the activity's static viewModel, which is read at click time. The
 * fragment manager is only stored for other code to read back, and the binding itself runs nothing
 * after setActivity.
 */
package ir.jalvetix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.AirportTimetableActivity;

/**
 * The binding of layout activity_airport_time_table (as the data binding compiler writes it; the build has none). The
 * layout binds its activity: the pager and tabs are set up by it (setupViewPager, setupTabs), the
 * search icon opens the search (or leaves it) and the refresh button refreshes the lists.
 */
public class ActivityAirportTimeTableBinding extends ViewDataBinding {

    public final ToolbarBinding toolbar;
    public final ImageView searchIcon, refreshButton, loadingIcon;
    public final LinearLayout searchBar, toolbarActions, lastUpdateLayout;
    public final EditText searchInput;
    public final TextView lastUpdateText;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    private AirportTimetableActivity activity;
    private FragmentManager fragmentManager;

    public ActivityAirportTimeTableBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbar = new ToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar));
        searchIcon = (ImageView) root.findViewById(R.id.search_icon);
        refreshButton = (ImageView) root.findViewById(R.id.refresh_button);
        loadingIcon = (ImageView) root.findViewById(R.id.loading_icon);
        searchBar = (LinearLayout) root.findViewById(R.id.search_bar);
        toolbarActions = (LinearLayout) root.findViewById(R.id.toolbar_actions);
        lastUpdateLayout = (LinearLayout) root.findViewById(R.id.last_update_layout);
        searchInput = (EditText) root.findViewById(R.id.search_input);
        lastUpdateText = (TextView) root.findViewById(R.id.last_update_text);
        tabLayout = (TabLayout) root.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * Calling this again reruns both setup calls and replaces both click listeners.
     */
    public void setActivity(final AirportTimetableActivity activity) {
        this.activity = activity;
        // The pager is set up before the tabs, and both calls receive the same ViewPager, so
        // setupTabs sees a pager that setupViewPager has already handled.
        AirportTimetableActivity.setupViewPager(viewPager, activity);
        AirportTimetableActivity.setupTabs(tabLayout, viewPager);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSearchMode is checked on each click, not at bind time. In search mode the
                // click leaves search through handleBack; otherwise it opens search.
                if (AirportTimetableActivity.viewModel.isSearchMode())
                    activity.handleBack();
                else
                    activity.openSearch();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.refresh();
            }
        });
    }

    /**
     * Returns null until setActivity has run.
     */
    public AirportTimetableActivity getActivity() {
        return activity;
    }

    /**
     * Kept only for callers to read back through getFragmentManager; nothing in this binding uses
     * it.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Variables cannot be set by id, so setActivity and setFragmentManager are the only inputs.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
