package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelAvailableParam;
import com.dalrorix.app.helper.retrofit.response.internationalhotel.available.HotelSearchResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The international hotel calls, served through the program's one client (RetrofitClient). */
public interface InternationalHotelService {

    /** The hotels of a destination for the stay and rooms asked, sorted and filtered as asked. */
    @POST("api/v1/international-hotels/available")
    Call<HotelSearchResponse> getAvailable(@Body HotelAvailableParam param);
}
