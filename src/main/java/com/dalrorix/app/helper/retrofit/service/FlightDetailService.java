package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.helper.retrofit.model.internationalflight.FlightListRequest;
import com.dalrorix.app.helper.retrofit.model.internationalflight.FlightSearchResponse;
import com.dalrorix.app.helper.retrofit.model.passenger.PassengerSubmitRequest;
import com.dalrorix.app.helper.retrofit.response.booking.BookingResponse;
import com.dalrorix.app.helper.retrofit.response.internationalflight.BestFlightResponse;
import com.dalrorix.app.helper.retrofit.response.internationalflight.FlightListResponse;
import com.dalrorix.app.helper.retrofit.response.internationalflight.InternationalAirportListResponse;
import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryName;

/**
 * International flights: the airport search (its query as the screen writes it, e.g.
 * q={ct:"Paris"}), a search that answers with a request id, that search's proposals (polled until
 * complete), its best flights, one proposal in full, and the passengers booked on a proposal (the
 * booking's id, from which the order is made).
 */
public interface FlightDetailService {

    @GET("api/v1/international-flights/airports")
    Call<InternationalAirportListResponse> searchAirports(@QueryName String query, @Query("page") int page, @Query("size") int size);

    @POST("api/v1/international-flights/search")
    Call<FlightListResponse> searchFlights(@Body FlightListRequest request);

    @GET("api/v1/international-flights/search/{requestId}")
    Call<FlightSearchResponse> getFlightList(@Path("requestId") String requestId);

    @GET("api/v1/international-flights/search/{requestId}/best-flights")
    Call<BestFlightResponse> getBestFlights(@Path("requestId") String requestId);

    @GET("api/v1/international-flights/proposal/{proposalId}")
    Call<InternationalFlightProposalResponse> getProposal(@Path("proposalId") String proposalId);

    @POST("api/v1/international-flights/passengers")
    Call<BookingResponse> addPassengers(@Body PassengerSubmitRequest request);
}
