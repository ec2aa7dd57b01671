/*
 * Pages through the detail activity's imageUrls, making one ImageFragment for each position. Both
 * the page count and each URL are read live from activity.imageUrls on every call, so the list
 * must be filled before the pager shows it. Each fragment receives its URL in its arguments bundle
 * and loads it into the page's image with Glide, center-cropped.
 */
package ir.jalvetix.internationalhotel.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ir.jalvetix.R;
import ir.jalvetix.internationalhotel.activity.InternationalHotelDetailActivity;

/** The international hotel's images in the detail header, one page each. */
public class HotelImagePagerAdapter extends FragmentStatePagerAdapter {

    private final InternationalHotelDetailActivity activity;

    public HotelImagePagerAdapter(FragmentManager fragmentManager, InternationalHotelDetailActivity activity) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions from 0 to getCount() - 1, so get(position) stays
        // inside imageUrls.
        return ImageFragment.newInstance(activity.imageUrls.get(position));
    }

    @Override
    public int getCount() {
        // Reads the activity's list on each call, so the count follows whatever that list holds
        // now.
        return activity.imageUrls.size();
    }

    /** One image of the slider. */
    public static class ImageFragment extends Fragment {

        static ImageFragment newInstance(String url) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            // Kept in the arguments, not in a field, because FragmentStatePagerAdapter can
            // recreate the fragment from saved state and the arguments come back with it.
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_parallax, container, false);
            // Runs during onCreateView, when the fragment is attached and getContext() has a
            // value.
            Glide.with(getContext()).load(getArguments().getString("url")).centerCrop().into((ImageView) rootView.findViewById(R.id.image));
            return rootView;
        }
    }
}
