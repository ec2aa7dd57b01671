/*
 * Keeps the pages in two parallel lists that stay the same length, because addFragment appends to
 * both at once, so position i pairs fragments.get(i) with titles.get(i). As a
 * FragmentStatePagerAdapter it may destroy off-screen pages and keep only their saved state. Pages
 * added after the pager already has the adapter need notifyDataSetChanged before they are seen.
 */
package ir.jalvetix.nationalflight.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabbed screen: each fragment with its tab title, in the order they were added.
 */
public class FlightListState extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FlightListState(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
