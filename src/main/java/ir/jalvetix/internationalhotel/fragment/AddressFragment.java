/*
 * Fills the address tab from the hosting InternationalHotelDetailActivity's hotel info and passes
 * taps on the map button to that activity's requestLocationPermission. The fragment must be
 * attached to that activity type, or the cast throws ClassCastException.
 */
package ir.jalvetix.internationalhotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.internationalhotel.activity.InternationalHotelDetailActivity;

/** The international hotel's address tab: the address, and a button that shows the hotel on the map. */
public class AddressFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_hotel_address, container, false);
        // The reference is final so the anonymous click listener below can capture it.
        final InternationalHotelDetailActivity activity = (InternationalHotelDetailActivity) getActivity();
        ((TextView) view.findViewById(R.id.international_hotel_address)).setText(activity.getHotelInfo().getAddress());
        view.findViewById(R.id.international_hotel_show_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only asks the activity for location permission. What follows is left to
                // the activity.
                activity.requestLocationPermission();
            }
        });
        return view;
    }
}
