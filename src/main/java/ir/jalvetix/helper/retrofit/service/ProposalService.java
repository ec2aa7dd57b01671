package ir.jalvetix.helper.retrofit.service;

import ir.jalvetix.helper.retrofit.model.internationalflight.data.detail.FlightDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * One international flight proposal in full, as the flight's detail screen shows it.
 */
public interface ProposalService {

    @GET("api/v1/international-flight/proposal/{proposalId}")
    Call<FlightDetailResponse> getProposalDetail(@Path("proposalId") String proposalId);
}
