/*
 * Loads a hotel's reviews each time the tab's view is created and fills a list with one text row
 * per review, or shows a message instead. setHotelId must be called before the view is created,
 * because onViewCreated reads the id through requireArguments, which throws when no arguments are
 * set. Each path of the callback checks that the view still exists, so a reply that arrives after
 * the view is gone is dropped.
 */
package com.dalrorix.app.internationalhotel.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.response.hotel.HotelReviewResponse;
import com.dalrorix.app.helper.retrofit.service.InternationalHotelService;

import ir.jalvetix.R;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The international hotel detail's review tab: the hotel's guest reviews, or a message when there are none.
 * The hotel's id is kept in the arguments, so a tab made again (a turned device) asks for the same hotel.
 */
public class HotelReviewFragment extends Fragment {

    private static final String HOTEL_ID = "hotelId";

    public HotelReviewFragment() {
        super(R.layout.fragment_international_hotel_reviews);
    }

    public void setHotelId(String hotelId) {
        // A new Bundle is created on each call, so a second call replaces the first id.
        Bundle arguments = new Bundle();
        arguments.putString(HOTEL_ID, hotelId);
        setArguments(arguments);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RetrofitClient.getInstance().create(InternationalHotelService.class).getReviews(requireArguments().getString(HOTEL_ID))
                .enqueue(new ApiCallback<HotelReviewResponse>() {
                    @Override
                    public void onResponse(Call<HotelReviewResponse> call, Response<HotelReviewResponse> response, String message) {
                        HotelReviewResponse body = response.body();
                        // A missing body or an unsuccessful reply shows the message the callback
                        // supplies.
                        if (body == null || !body.isSuccess())
                            show(message);
                        else if (body.getReviews() == null || body.getReviews().isEmpty()) {
                            if (getView() != null)
                                show(getString(R.string.no_review));
                        } else
                            show(body);
                    }

                    @Override
                    public void onFailure(Call<HotelReviewResponse> call, Throwable t, String message) {
                        show(message);
                    }
                });
    }

    private void show(String message) {
        if (getView() != null)
            ((TextView) getView().findViewById(R.id.reviews_message)).setText(message);
    }

    private void show(HotelReviewResponse response) {
        if (getView() == null)
            return;
        // Clears the message line before the rows are added, so a list and a message are not shown
        // together.
        show("");
        LinearLayout list = getView().findViewById(R.id.reviews_list);
        for (HotelReviewResponse.Review review : response.getReviews()) {
            TextView row = new TextView(list.getContext());
            row.setText(getString(R.string.hotel_review_row, review.getName(), review.getScore(), review.getText()));
            list.addView(row);
        }
    }
}
