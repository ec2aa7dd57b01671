/*
 * Shows a hotel's address and description in its tab, and the map button asks for the fine
 * location permission under the LOCATION request id. The text can arrive before or after the view
 * exists: showAddress stores it, show writes it only when a view is there, and onViewCreated
 * writes whatever was stored.
 */
package com.dalrorix.app.internationalhotel.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrorix.app.global.enums.PermissionId;
import com.dalrorix.app.utils.PermissionUtils;
import com.google.android.gms.maps.model.LatLng;

import ir.jalvetix.R;

/**
 * The international hotel detail's address tab: the address and the description; its map button
 * asks for the location permission, whose answer the detail screen takes to open the navigation.
 */
public class HotelAddressFragment extends Fragment {

    private String address;
    private String description;

    public HotelAddressFragment() {
        super(R.layout.fragment_international_hotel_address);
    }

    public void showAddress(LatLng location, String address, String description) {
        this.address = address;
        this.description = description;
        show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.international_hotel_show_map).setOnClickListener(button ->
                PermissionUtils.request(requireActivity(), PermissionId.LOCATION.getValue(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
        show();
    }

    private void show() {
        // Before the view exists this returns without writing; onViewCreated writes the stored
        // text later.
        if (getView() == null)
            return;
        ((TextView) getView().findViewById(R.id.international_hotel_address)).setText(address);
        ((TextView) getView().findViewById(R.id.international_hotel_description)).setText(description);
    }
}
