/*
 * Pages an airport's timetable between a departures fragment and an arrivals fragment. Both are
 * created with the adapter and given the same domain code argument. The titles follow the same
 * order as the pages.
 */
package com.dalrorix.app.domesticflight.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalrorix.app.domesticflight.fragment.ArrivalsFragment;
import com.dalrorix.app.domesticflight.fragment.DeparturesFragment;

/** An airport's timetable pages: departures (index 0) and arrivals (index 1), made once. */
public class TimetablePagerAdapter extends FragmentPagerAdapter {

    /**
     * getItem returns these same instances rather than new ones, so the arguments set in the
     * constructor stay on them.
     */
    private final Fragment[] pages = {new DeparturesFragment(), new ArrivalsFragment()};
    private final String[] titles = {"خروجی", "ورودی"};

    public TimetablePagerAdapter(FragmentManager manager, String domainCode) {
        // Only the page in view is resumed; the other is held no further than started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        for (Fragment page : pages) {
            Bundle arguments = new Bundle();
            arguments.putString("domainCode", domainCode);
            page.setArguments(arguments);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
