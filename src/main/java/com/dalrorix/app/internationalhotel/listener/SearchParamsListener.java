package com.dalrorix.app.internationalhotel.listener;

import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;

/** Told the search (dates, rooms) the user changed on the hotel detail's rooms tab. */
public interface SearchParamsListener {

    void onSearchParamsChanged(HotelSearchParam searchParams);
}
