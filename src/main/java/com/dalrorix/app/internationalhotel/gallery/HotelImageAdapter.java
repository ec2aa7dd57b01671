/*
 * Supplies one ImageFragment per image to a pager. getItem puts the image's URL into the new
 * fragment's arguments under "url", and ImageFragment reads it back when its view is created.
 * Passing it through arguments rather than a field lets the state pager recreate a page after
 * restoration, since the restored fragment is rebuilt from its arguments.
 */
package com.dalrorix.app.internationalhotel.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalrorix.app.helper.retrofit.response.hotel.HotelDetailResponse;
import com.dalrorix.app.utils.ViewUtils;

import java.util.List;

/** The hotel detail's header gallery: a page for each of the hotel's images. */
public class HotelImageAdapter extends FragmentStatePagerAdapter {

    private final List<HotelDetailResponse.HotelImageItem> images;

    public HotelImageAdapter(FragmentManager manager, List<HotelDetailResponse.HotelImageItem> images) {
        // Only the page on screen is resumed; the other pages stay at most started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is held, not copied, so getCount and getItem see any later change the caller
        // makes to it.
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment fragment = new ImageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", images.get(position).getUrl());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /** One image of the gallery. */
    public static class ImageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewUtils.loadImage(requireArguments().getString("url"), image);
            return image;
        }
    }
}
