/*
 * Creates both timetable fragments together with the adapter and gives each the same airport code
 * under "domainCode" before either is attached. As a FragmentPagerAdapter it keeps each fragment
 * once it is made. Titles pair with pages by index, so both arrays must keep the same order and
 * length.
 */
package ir.jalvetix.nationalflight.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.jalvetix.nationalflight.fragment.ArrivalsFragment;
import ir.jalvetix.nationalflight.fragment.DeparturesFragment;

/** An airport's timetable pages: arrivals (index 0) and departures (index 1), made once. */
public class TimetablePagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] pages = {new ArrivalsFragment(), new DeparturesFragment()};
    private final String[] titles = {"ورودی", "خروجی"};

    public TimetablePagerAdapter(FragmentManager manager, String domainCode) {
        super(manager);
        for (Fragment page : pages) {
            Bundle arguments = new Bundle();
            // Each page gets its own Bundle, so changing one page's arguments leaves the other's
            // alone.
            arguments.putString("domainCode", domainCode);
            page.setArguments(arguments);
        }
    }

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
