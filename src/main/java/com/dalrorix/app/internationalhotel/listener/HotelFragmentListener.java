package com.dalrorix.app.internationalhotel.listener;

import com.dalrorix.app.helper.retrofit.response.hotel.HotelDetailResponse;

/** Told the room package picked on the hotel detail's rooms tab. */
public interface HotelFragmentListener {

    void onPackageSelected(HotelDetailResponse.HotelPackageItem packageItem);
}
