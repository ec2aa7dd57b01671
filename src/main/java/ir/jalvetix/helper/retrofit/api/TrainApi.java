/*
 * The search and packages paths each pair a POST that sends the criteria with a GET keyed by a
 * requestId under the same path; path ids are Strings except the food menu's Integer.
 */
package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.helper.api.train.model.available.TrainSearchResponse;
import ir.jalvetix.helper.api.train.model.search.TrainListResponse;
import ir.jalvetix.helper.retrofit.model.train.AvailableTrainsRequest;
import ir.jalvetix.helper.retrofit.model.train.AvailableTrainsResponse;
import ir.jalvetix.helper.retrofit.model.train.TrainDetailResponse;
import ir.jalvetix.helper.retrofit.response.train.CitySearchResponse;
import ir.jalvetix.train.model.DomesticTrainSearchRequestBody;
import ir.jalvetix.train.model.TrainStationListModel;
import ir.jalvetix.helper.data.train.food.FoodMenu;
import ir.jalvetix.helper.retrofit.request.train.AddPassengersRequest;
import ir.jalvetix.helper.retrofit.request.train.TrainSearchBody;
import ir.jalvetix.helper.retrofit.response.passenger.AddPassengersResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Domestic train calls on the main API: the stations, a train search and its results, and the
 * train packages of a route.
 */
public interface TrainApi {

    /**
     * Retrofit drops a null keyword or sort from the URL rather than sending it empty; page and
     * size, being primitives, are always sent.
     */
    @GET("api/v1/train/stations")
    Call<CitySearchResponse> getCities(@Query("page") int page, @Query("size") int size,
                                       @Query("q") String keyword, @Query("sort") String sort);

    /**
     * Overloaded with the TrainSearchBody version below: both post to the same path, Java picks
     * one by the argument's static type, and Gson serializes whichever body class is passed.
     */
    @POST("api/v1/train/search")
    Call<TrainListResponse> searchTrains(@Body DomesticTrainSearchRequestBody body);

    /** The same search as the flight results screen sends it for its train suggestion. */
    @POST("api/v1/train/search")
    Call<TrainListResponse> searchTrains(@Body TrainSearchBody body);

    @GET("api/v1/train/search/{requestId}")
    Call<TrainSearchResponse> getAvailableTrains(@Path("requestId") String requestId);

    @POST("api/v1/train/packages")
    Call<AvailableTrainsResponse> searchPackages(@Body AvailableTrainsRequest request);

    @GET("api/v1/train/packages/{requestId}")
    Call<TrainDetailResponse> getPackages(@Path("requestId") String requestId);

    @GET("api/v1/train/{trainId}/stations")
    Call<TrainStationListModel> getStationList(@Path("trainId") String trainId);

    /**
     * A boxed Integer: a null trainId makes Retrofit throw when the method is called, since path
     * values must not be null.
     */
    @GET("api/v1/train/{trainId}/foods")
    Call<FoodMenu> getFoodMenu(@Path("trainId") Integer trainId);

    /**
     * Takes the train AddPassengersRequest but returns the same AddPassengersResponse as the
     * flight passenger calls.
     */
    @POST("api/v1/train/basket/passengers")
    Call<AddPassengersResponse> addPassengers(@Body AddPassengersRequest request);
}
