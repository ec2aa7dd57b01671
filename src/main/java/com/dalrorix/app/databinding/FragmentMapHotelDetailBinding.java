package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of fragment_map_hotel_detail: the map of a hotel and the places around it, their
 * list, the button that shows or hides it and the close button.
 */
public final class FragmentMapHotelDetailBinding implements ViewBinding {

    private final View root;
    public final RecyclerView placesListRv;
    public final Button fabShowMap;
    public final ImageButton closeMap;

    private FragmentMapHotelDetailBinding(View root) {
        this.root = root;
        placesListRv = root.findViewById(R.id.map_place_list);
        fabShowMap = root.findViewById(R.id.map_place_show_list);
        closeMap = root.findViewById(R.id.map_place_close);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentMapHotelDetailBinding bind(View root) {
        return new FragmentMapHotelDetailBinding(root);
    }
}
