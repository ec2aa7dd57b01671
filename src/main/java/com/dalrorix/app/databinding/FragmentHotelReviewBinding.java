/*
 * Holds the review screen's views, each looked up once from one root. inflate creates the layout
 * from fragment_hotel_review and passes it to bind, so both ways in share the constructor's
 * lookups.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of fragment_hotel_review: the hotel's score over its reviews, with the loading,
 * message and retry views.
 */
public final class FragmentHotelReviewBinding implements ViewBinding {

    private final View root;
    public final TextView score;
    public final RecyclerView recyclerView;
    public final ProgressBar loading;
    public final TextView message;
    public final Button retry;

    /**
     * The binding only finds the views and sets no visibility or text, so the caller decides which
     * of the list, loading, message and retry views shows.
     */
    private FragmentHotelReviewBinding(View root) {
        this.root = root;
        score = root.findViewById(R.id.review_score);
        recyclerView = root.findViewById(R.id.review_list);
        loading = root.findViewById(R.id.review_loading);
        message = root.findViewById(R.id.review_message);
        retry = root.findViewById(R.id.review_retry);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentHotelReviewBinding bind(View root) {
        return new FragmentHotelReviewBinding(root);
    }

    /**
     * Passing attachToParent true hands bind the parent, because the inflater then returns parent
     * instead of the new view.
     */
    public static FragmentHotelReviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_hotel_review, parent, attachToParent));
    }
}
