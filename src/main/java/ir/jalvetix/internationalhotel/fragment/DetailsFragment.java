/*
 * Inflates the details tab and sets its text to the description in the hosting
 * InternationalHotelDetailActivity's hotel info. The text is read once, when the view is created,
 * and the host must be of that activity type for the cast to work.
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

/** The international hotel's details tab: its description. */
public class DetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_hotel_details, container, false);
        ((TextView) view.findViewById(R.id.international_hotel_description)).setText(((InternationalHotelDetailActivity) getActivity()).getHotelInfo().getDescription());
        return view;
    }
}
