package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.helper.retrofit.request.internationalhotel.HotelDetailRequest;
import ir.jalvetix.helper.retrofit.response.internationalhotel.HotelDetailResponse;
import ir.jalvetix.internationalhotel.model.HotelListResponse;
import ir.jalvetix.internationalhotel.model.HotelSearchResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The international hotel API: the hotels of a search, and one hotel with its room packages. */
public interface HotelApi {

    @POST("api/v1/international-hotels/search")
    Call<HotelListResponse> searchHotels(@Body HotelSearchResponse search);

    @POST("api/v1/international-hotels/detail")
    Call<HotelDetailResponse> getHotelDetail(@Body HotelDetailRequest request);
}
