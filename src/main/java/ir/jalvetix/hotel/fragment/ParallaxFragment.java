/*
 * Shows one page of a hotel image pager: the image at the position given to newInstance, loaded by
 * Glide with centre cropping and a cross-fade. The position travels through the fragment
 * arguments, so it survives re-creation of the fragment. onCreate reads it back into pos. Without
 * arguments pos stays 0, the first image.
 */
package ir.jalvetix.hotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse;

public class ParallaxFragment extends Fragment {

    private ImageView mImage;
    private int pos;
    /**
     * Bundle key shared by newInstance and onCreate; both must use the same key.
     */
    private static String POSITION = "position";

    public static ParallaxFragment newInstance(int position) {
        ParallaxFragment pageFragment = new ParallaxFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        pageFragment.setArguments(args);
        return pageFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pos = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_parallax, container, false);
        mImage = rootView.findViewById(R.id.image);

        // The host must be a HotelDetailActivity whose hotelDetail is already loaded. The URL is
        // the base image URL followed by the image path at pos.
        Glide.with(getContext())
                .load(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getImageBaseUrl() + ((HotelDetailResponse.HotelImage) ((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getImages().get(pos)).getImagePath())
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImage);

        return rootView;
    }
}
