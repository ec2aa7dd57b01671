/*
 * Pages through the detail screen's hotel images, making one ParallaxFragment per position and
 * taking the page count from the activity's hotelImages list.
 */
package ir.jalvetix.hotel.slider;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.hotel.fragment.ParallaxFragment;

/**
 * The hotel's images in the detail header, one page each.
 */
public class HotelImageAdapter extends FragmentStatePagerAdapter {

    private final HotelDetailActivity activity;

    public HotelImageAdapter(FragmentManager fragmentManager, HotelDetailActivity activity) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the position is passed; the image itself is not handed over here.
        return ParallaxFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Read from the activity on every call, so hotelImages must be non-null by the time the
        // pager asks.
        return activity.hotelImages.size();
    }
}
