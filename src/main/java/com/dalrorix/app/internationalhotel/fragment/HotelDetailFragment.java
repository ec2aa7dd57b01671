/*
 * Stores a hotel's four detail texts and writes them into the tab's views once both the texts and
 * the view exist, so showDetails can be called before or after the view is created.
 */
package com.dalrorix.app.internationalhotel.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.jalvetix.R;

/** The international hotel detail's detail tab: the hotel's name, stars, subtitle and region. */
public class HotelDetailFragment extends Fragment {

    private String[] details;

    public HotelDetailFragment() {
        super(R.layout.fragment_international_hotel_detail_info);
    }

    public void showDetails(String name, String starText, String subtitle, String region) {
        details = new String[]{name, starText, subtitle, region};
        show();
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        show();
    }

    private void show() {
        View view = getView();
        if (view == null || details == null)
            return;
        // The ids follow the order of the details array: name, star text, subtitle, region.
        int[] ids = {R.id.hotel_name_text, R.id.hotel_star_text, R.id.hotel_subtitle_text, R.id.hotel_region_text};
        for (int i = 0; i < ids.length; i++)
            ((TextView) view.findViewById(ids[i])).setText(details[i]);
    }
}
