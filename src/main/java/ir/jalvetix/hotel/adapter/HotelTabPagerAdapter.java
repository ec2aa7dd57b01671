/*
 * Holds the hotel detail screen's tab fragments in a list, and the position in that list is the
 * tab's index. getItem and getCount read that list directly.
 */
package ir.jalvetix.hotel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotel detail's tabs, one fragment each, in the order they are added.
 */
public class HotelTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * List order is tab order: the first fragment added is tab 0.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public HotelTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Nothing here calls notifyDataSetChanged, so every fragment should be added before the
     * adapter is set on the pager.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
