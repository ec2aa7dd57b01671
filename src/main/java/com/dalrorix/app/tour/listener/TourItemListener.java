package com.dalrorix.app.tour.listener;

import com.dalrorix.app.helper.retrofit.model.tour.TourDataResponse;

/** Taps on the tour landing's strip: a tour, or a card after the tours. */
public interface TourItemListener {

    void onTourItemClick(TourDataResponse.TourItemModel item);

    void onTourDetailClick(TourDataResponse.TourDetailModel item);
}
