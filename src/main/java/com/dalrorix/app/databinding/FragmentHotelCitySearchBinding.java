/*
 * Looks up the city search screen's title, keyword field, progress, message and results list once
 * from one inflated root, and keeps them in final fields; inflate is the only public way to get an
 * instance.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of fragment_hotel_city_search: a hotel city search's keyword (searchEditText, or
 * keyword in the older search screen), state and places.
 */
public final class FragmentHotelCitySearchBinding implements ViewBinding {

    private final View root;
    public final TextView titleText;
    public final EditText searchEditText;
    public final EditText keyword;
    public final ProgressBar progress;
    public final TextView messageText;
    public final RecyclerView resultList;

    private FragmentHotelCitySearchBinding(View root) {
        this.root = root;
        titleText = root.findViewById(R.id.city_search_title);
        searchEditText = root.findViewById(R.id.city_search_keyword);
        // keyword is the same EditText object as searchEditText, not a second view, so text,
        // listeners or focus set through either name affect both.
        keyword = searchEditText;
        progress = root.findViewById(R.id.city_search_progress);
        messageText = root.findViewById(R.id.city_search_message);
        resultList = root.findViewById(R.id.city_search_results);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflates fragment_hotel_city_search and binds it; a view whose id is absent from that layout
     * leaves its field null.
     */
    public static FragmentHotelCitySearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentHotelCitySearchBinding(inflater.inflate(R.layout.fragment_hotel_city_search, parent, attachToParent));
    }
}
