package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.helper.retrofit.model.internationalhotel.BookAvailableRequestBody;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelAvailableParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelDetailParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.IntHotelBasketItemBodyRequest;
import com.dalrorix.app.helper.retrofit.response.hotel.HotelDetailResponse;
import com.dalrorix.app.helper.retrofit.response.hotel.HotelReviewResponse;
import com.dalrorix.app.helper.retrofit.response.internationalhotel.available.HotelSearchResponse;
import com.dalrorix.app.internationalhotel.model.BasketItemModel;
import com.dalrorix.app.internationalhotel.model.BookAvailableModel;
import com.dalrorix.app.internationalhotel.model.SearchDirectModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The international hotel calls, served through the program's one client (RetrofitClient). */
public interface InternationalHotelService {

    /** The hotels of a destination for the stay and rooms asked, sorted and filtered as asked. */
    @POST("api/v1/international-hotels/available")
    Call<HotelSearchResponse> getAvailable(@Body HotelAvailableParam param);

    /** A session for one hotel (the destination's id) for the stay and rooms asked. */
    @POST("api/v1/international-hotels/search-direct")
    Call<SearchDirectModel> searchDirect(@Body HotelSearchParam param);

    /** A hotel of a session: its info and the room packages for the session's stay. */
    @POST("api/v1/international-hotels/hotel-detail")
    Call<HotelDetailResponse> getDetail(@Body HotelDetailParam param);

    /** A hotel's guest reviews. */
    @GET("api/v1/international-hotels/reviews/{hotelId}")
    Call<HotelReviewResponse> getReviews(@Path("hotelId") String hotelId);

    /** Books a package of a session for its guests: the booking's order id. */
    @POST("api/v1/international-hotels/book-available")
    Call<BookAvailableModel> bookAvailable(@Body BookAvailableRequestBody body);

    /** Puts a booking (its order id as the provider item) into a new basket. */
    @POST("api/v1/international-hotels/basket")
    Call<BasketItemModel> addBasket(@Body IntHotelBasketItemBodyRequest body);
}
