package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/**
 * View binding of fragment_hotel_place: the places around a hotel under its toolbar, with the
 * button that shows them on the map.
 */
public final class FragmentHotelPlaceBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final RecyclerView recyclerView;
    public final Button fabShowMap;

    private FragmentHotelPlaceBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.place_toolbar);
        recyclerView = root.findViewById(R.id.place_list);
        fabShowMap = root.findViewById(R.id.place_show_map);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentHotelPlaceBinding bind(View root) {
        return new FragmentHotelPlaceBinding(root);
    }
}
